/*
 * Draws a circular progress indicator: a full background circle, a foreground arc proportional to
 * progress over maxProgress, and optional centered percentage text. setProgressAndMax stores a
 * clamped target in pendingProgress, resets progress to 0, and posts startAnimation.
 * startAnimation runs a CountDownTimer that raises progress in fixed steps through updateProgress
 * until it reaches the target. updateProgress rebuilds progressText with updateText and can
 * request a redraw with postInvalidate, and onDraw then reads progress, the text, and the color or
 * gradient settings. The progress getters and setters share one lock.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.ResUtils;

/**
 * 圆环打开动画
 */
public class RingProgressBar extends View {


    // 圆环的颜色
    private int ringColor;
    // 圆环进度的颜色
    private int progressColor;
    // 中间进度百分比颜色的字符串的颜色
    private int textColor;
    // 默认中间进度百分比颜色的字符串的颜色：外界可能会设置进度文字显示的颜色
    private int defaultTextColor;
    // 中间进度百分比的大号字符串字体
    private float textSize;
    // 中间进度百分比的小号字符串字体
    private float smallTextSize;
    // 是否显示中间的进度
    private boolean showText;
    // 圆环的宽度
    private float roundWidth;

    // 绘制圆环背景画笔
    private Paint ringPaint;
    // 绘制中间进度百分比画笔
    private Paint textPaint;
    // 绘制中间进度百分比小号画笔
    private Paint smallTextPaint;
    // 进度文字中线上偏移值
    private float textOffset;
    // 圆环所在矩形
    private RectF ringRect;
    // 扫过角度渐变色:使得绘制扫过圆形的角度更具有立体感
    private SweepGradient sweepGradient;
    // 扫过角度渐变色数组:只有一个颜色时为纯色
    private int[] gradientColors;

    // 当前进度:中间文字
    private String progressText;
    // 定制文字
    private String customText;
    // 百分比符号
    private final String percentSign = "%";
    // 百分比符号大字体:默认为百分比符号
    private String unitText = percentSign;
    // 最大进度
    private float maxProgress = 100;
    // 当前进度:渐变显示定时器赋值
    private float progress = 0;
    // 待显示进度
    private float pendingProgress = 0;
    // 是否显示小号字体:如果显示百分比符号,则用小号字体绘制
    private boolean showSmallText = false;
    // 进度百分比动画执行时间(毫秒)
    private final int animDuration = 1500;
    // 进度百分比动画执行时间间隔(毫秒)
    private final int animInterval = 10;
    // 每次递增的进度：总进度除以50下
    private float progressStep;
    // 是否进行增加动画
    private boolean updateAnim = false;
    // 进度动画定时器
    private CountDownTimer progressTimer;


    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styled attributes are read by index from the RingProgressBar styleable, and resource or
     * color defaults apply when an attribute is absent.
     */
    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 拿到xml属性配置的默认属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        // 获取自定义属性和默认值
        ringColor = typedArray.getColor(4, ResUtils.getColorRes(R.color.match_progress_bg));
        progressColor = typedArray.getColor(3, Color.GREEN);
        textColor = typedArray.getColor(7, Color.GREEN);
        defaultTextColor = textColor;
        textSize = typedArray.getDimension(8, ResUtils.getDimensionSize(R.dimen.sp10));
        smallTextSize = typedArray.getDimension(6, ResUtils.getDimensionSize(R.dimen.sp8));
        showText = typedArray.getBoolean(0, true);
        roundWidth = typedArray.getDimension(5, ResUtils.getDimensionSize(R.dimen.dp5));
        // These starting values are drawn directly, without animation, until setProgressAndMax
        // changes them.
        progress = typedArray.getFloat(2, 0);
        maxProgress = typedArray.getFloat(1, 100);

        // Recycling must come after the last attribute read, because a recycled TypedArray can be
        // reused elsewhere.
        typedArray.recycle();

        // 圆环
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE); // 不填充,只描边
        ringPaint.setStrokeWidth(roundWidth); // 描边宽度
        ringPaint.setAntiAlias(true); // 抗锯齿
        // Round caps extend each end of the arc by half the stroke width, and onDraw trims the
        // sweep to make up for this.
        ringPaint.setStrokeCap(Paint.Cap.ROUND); // 圆环收尾处为圆角


        // 中间大字体百分比
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE); // 不填充,只描边
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        // 中间小字体百分比
        smallTextPaint = new Paint();
        smallTextPaint.setStyle(Paint.Style.STROKE); // 不填充,只描边
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setTextSize(smallTextSize);
        smallTextPaint.setColor(textColor);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative and bottom positive, so half their sum is how far the glyph box center
        // sits from the baseline. Example: top -12 and bottom 3 give 4.5, so the baseline goes at
        // center + 4.5. The small text reuses this offset so both strings share one baseline.
        textOffset = Math.abs(fontMetrics.bottom + fontMetrics.top) / 2f;


        ringRect = new RectF();

        updateText();
    }


    /**
     * 设置进度显示文本内容
     *
     * @param customText 进度显示文本内容
     */
    public void setText(String customText) {
        // Replaces the computed percentage while it is non-empty. It appears only at the next
        // redraw, and only when progress is not 0.
        this.customText = customText;
    }

    /**
     * 圆环大字显示百分比数字，小图形显示%号
     *
     * @param showSmallText 是否显示大字百分比：%号的展示
     */
    public void setShowSmallText(boolean showSmallText) {
        // When true, the number is drawn without "%" and unitText is drawn beside it in the small
        // paint. progressText changes only at the next updateText.
        this.showSmallText = showSmallText;
    }


    /**
     * 设置扫描渐变颜色
     *
     * @param gradientColors 渐变颜色数组
     */
    public void setSweepGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        // Clearing the cached shader makes onDraw rebuild it from the new colors.
        sweepGradient = null;
        postInvalidate();
    }

    /**
     * 更新百分比进度文本:取整
     */
    private void updateText() {
        if (maxProgress > 0) {
            // Example: progress 45 with maxProgress 60 gives (int)75.0 = 75, so the text is "75%"
            // or "75". A maxProgress of 0 or less gives an empty string.
            int intProgress = (int) (progress / maxProgress * 100);
            if (!showSmallText) {
                // 显示百分号
                progressText = intProgress + "%";
            } else {
                progressText = intProgress + "";
            }
        } else {
            progressText = "";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 200 and roundWidth 10 give center 100 and radius 95, so the stroke's
        // outer edge touches the view edge. Only the width is used, so the ring is laid out as if
        // the view were square.
        super.onDraw(canvas);

        // 中心点位置
        int center = getWidth() / 2;
        // 圆环半径
        int radius = (int) (center - roundWidth / 2f);

        // 绘制圆环背景
        ringPaint.setColor(ringColor);
        // The shader is cleared because the same paint may still carry the gradient from the
        // previous frame's arc.
        ringPaint.setShader(null);
        canvas.drawCircle(center, center, radius, ringPaint);

        // 显示字体且进度不为0时绘制文本
        if (showText && progress != 0) {
            String curText;
            if (!TextUtils.isEmpty(customText)) {
                curText = customText;
            } else {
                curText = progressText;
            }
            if (!TextUtils.isEmpty(curText)) {
                float rectWidth = textPaint.measureText(curText);   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
                if (!showSmallText) {
                    canvas.drawText(curText, center - rectWidth / 2f, center + textOffset, textPaint);
                } else {
                    // 需要绘制小字体文字
                    if (!TextUtils.isEmpty(unitText)) {
                        float smallWidth = smallTextPaint.measureText(unitText);
                        // Example: center 100, rectWidth 40, smallWidth 10. The number is drawn
                        // from 75 to 115 and the unit starts at 115, so the pair spans 75 to 125
                        // around the center.
                        canvas.drawText(curText, center - (rectWidth + smallWidth) / 2f, center + textOffset, textPaint);
                        canvas.drawText(unitText, center + (rectWidth - smallWidth) / 2f, center + textOffset, smallTextPaint);
                    } else {
                        // 显示大号字体:不需要显示小号字体
                        canvas.drawText(curText, center - rectWidth / 2f, center + textOffset, textPaint);
                    }
                }
            }
        }

        // 绘制弧形时画笔宽度略微加宽
        if (progress != 0) {
            // A square box around the ring's own circle, so the arc lies on the background circle.
            ringRect.left = center - radius;
            ringRect.top = ringRect.left;
            ringRect.right = center + radius;
            ringRect.bottom = ringRect.right;
            // The arc stroke is 0.6 wider than the background so it covers the ring's edges; 754
            // restores the width.
            ringPaint.setStrokeWidth(roundWidth + 0.6f);

            // The gradient is built once, lazily, around the view center and then reused. A single
            // color is drawn flat, and with no colors at all progressColor is used.
            if (sweepGradient != null) {
                ringPaint.setShader(sweepGradient);
            } else if (gradientColors != null && gradientColors.length > 0) {
                // 如果只有一个颜色,则不能进行渐变
                if (gradientColors.length == 1) {
                    ringPaint.setColor(gradientColors[0]);
                    ringPaint.setShader(null);
                } else {
                    sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, gradientColors, null);
                    ringPaint.setShader(sweepGradient);
                }
            } else {
                // 使用单色
                ringPaint.setColor(progressColor);
                ringPaint.setShader(null);
            }

            // roundWidth 圆环宽度,radius 圆环半径
            float arcH = roundWidth / 2.0f, arcR = radius;
            // curveD is the angle in degrees covered by one round cap. Example: radius 95 and
            // roundWidth 10 give 5 / 596.9 * 360 ≈ 3.02. The arc starts that far past -90, which
            // is twelve o'clock.
            float curveD = (float) ((arcH / (2 * Math.PI * arcR)) * 360);
            float curveStartD = curveD - 90.0f;
            float sweepAngle;
            // 扣除弧形两端圆角多出的弧度范围
            sweepAngle = progress * 360f / maxProgress - (curveD * 2);
            // 如果到达100%,则两端覆盖实心
            if (progress == maxProgress) {
                // Example: progress 50 of 100 sweeps 180 - 6.03 = 173.97 degrees, so the caps end
                // exactly at the half mark. At full progress the whole 360 degrees is drawn so the
                // ring closes.
                sweepAngle = progress * 360f / maxProgress;
            }
            if (sweepAngle != 0) {
                canvas.drawArc(ringRect, curveStartD, sweepAngle, false, ringPaint); // 根据进度画圆弧
            }
            ringPaint.setStrokeWidth(roundWidth);
        }
    }

    public synchronized float getMaxProgress() {
        return maxProgress;
    }

    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 设置待显示进度
     *
     * @param progress 待显示进度
     */
    public synchronized void setProgressBeforeShow(float progress) {
        // Clamps to the current maximum without animating; the value is shown the next time
        // startAnimation runs.
        if (progress < 0) {
            // 进度非负
            throw new IllegalArgumentException("progress less than 0");
        }
        this.pendingProgress = progress > maxProgress ? maxProgress : progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress 更新进度
     */
    private synchronized void updateProgress(float progress) {
        // Values above the maximum are clamped and only rebuild the text. In-range values also
        // call postInvalidate, which can request a redraw from a non-UI thread.
        if (progress < 0) {
            // 进度非负
            throw new IllegalArgumentException("progress less than 0");
        }
        if (progress > maxProgress) {
            this.progress = maxProgress;
            // 更新显示文本
            updateText();
        } else {
            this.progress = progress;
            // 更新显示文本
            if (!showSmallText) {
                progressText = this.progress + "%";
            } else {
                progressText = this.progress + "";
            }
            // 更新显示文本
            updateText();

            // 刷新UI
            postInvalidate();
        }

    }

    /**
     * Unless updateAnim is set, an unchanged target and maximum return early. Otherwise the
     * arguments are validated, progress is reset to 0 so the animation replays from empty, and
     * startAnimation is posted to the UI thread. Example: (150, 100) sets a target of 100.
     */
    public synchronized void setProgressAndMax(float curProgress, float maxProgress) {
        if (!updateAnim) {
            if (curProgress == pendingProgress && this.maxProgress == maxProgress) {
                // 进度未发生变化
                return;
            }
        }
        if (curProgress < 0) {
            // 进度非负
            throw new IllegalArgumentException("progress less than 0");
        }
        if (maxProgress <= 0) {
            // 最大进度非负
            throw new IllegalArgumentException("maxProgress less than 0");
        }

        this.maxProgress = maxProgress;
        this.pendingProgress = curProgress > this.maxProgress ? this.maxProgress : curProgress;
        this.progress = 0;
        post(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        });
    }

    public int getRingColor() {
        return ringColor;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Both paints are updated so the number and the unit keep the same color; the change shows
        // at the next redraw.
        textPaint.setColor(textColor);
        smallTextPaint.setColor(textColor);
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        // onDraw also reads roundWidth to compute the radius and the cap angle, so the ring
        // geometry changes too.
        ringPaint.setStrokeWidth(roundWidth);
    }

    /**
     * 是否更新进行动画
     *
     * @param updateAnim 是否更新进行动画
     */
    public void setUpdateAnim(boolean updateAnim) {
        // When true, setProgressAndMax replays the animation even when its values are unchanged.
        this.updateAnim = updateAnim;
    }

    public void startAnimation() {
        // The timer is created once and reused. Progress continues from its current value, which
        // setProgressAndMax has reset to 0.
        if (progressTimer == null) {
            progressTimer = new CountDownTimer(animDuration, animInterval) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The last step jumps to the target and stops the timer, so the ring never
                    // shows more than the target.
                    if (progress + progressStep < pendingProgress) {
                        updateProgress(progress + progressStep);
                    } else {
                        updateProgress(pendingProgress);
                        stopAnimation();
                    }
                }

                @Override
                public void onFinish() {
                    // 最后不论是否完成,直接设置当前进度
                    updateProgress(pendingProgress);
                }

            };
        }
        // Example: a target of 80 gives a step of 1.6. About 50 ticks at 10 ms reach it in roughly
        // 500 ms, well inside the 1500 ms duration, and onFinish sets the target again if the
        // timer runs to the end.
        progressStep = pendingProgress / 50;
        // Cancelling first restarts the countdown from its full duration.
        progressTimer.cancel();
        progressTimer.start();
    }

    public void stopAnimation() {
        if (progressTimer != null) {
            // Progress stays wherever the animation stopped.
            progressTimer.cancel();
        }
    }

}
