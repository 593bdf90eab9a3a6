/*
 * Draws a ring split into colored arcs, one per value in a ratio array, each sized by its share of
 * the array's sum, with optional fixed center text and a fixed angular gap between nonzero
 * sections. setRadios stores the targets and their sum, then posts startAnimation. startAnimation
 * resets currentValues to zeros and uses a CountDownTimer to grow each value by one fiftieth of
 * its target per tick. Each tick passes currentValues to updateRadios, which notifies the
 * listener, stores them as displayRadios, and requests a redraw. onDraw places the arcs using
 * targetRadios but sizes them from displayRadios, so each section grows inside its final slot.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.ResUtils;

/**
 * 如果需要根据比例显示图形数据:
 * 1.比例值相加不为整数
 * 2.动画加载需要绘制绑定圆上
 * 3.各项之间存在间隔值,而且动画加载或者变化根据比例有同比例增大减小效果
 */
public class RingRadioView extends View {
    /** 圆环背景颜色 */
    private int ringColor;
    /** 圆环中间文字颜色 */
    private int textColor;
    /** 圆环中间文字字体大小 */
    private float textSize;
    /** 是否显示中间的文字 */
    private boolean showText;
    /** 圆环中间文字 */
    private String text;
    /** 圆环的宽度 */
    private float ringWidth;

    /** 绘制圆环背景画笔 */
    private Paint ringPaint;
    /** 绘制中间文字画笔 */
    private Paint textPaint;
    /** 文字中线上偏移值 */
    private float textBaseline;
    /** 圆环所在矩形 */
    private RectF ringRect;

    // 各项比例颜色
    private int[] radioColors;
    // 图形：比例值各项动画递增值
    protected float[] stepValues;
    // 图形：显示当前值
    protected float[] currentValues;
    // 图形：显示目标值
    private float[] targetRadios;
    // 图形：显示目标值总值
    private float totalRadio;
    // 图形：显示当前值
    private float[] displayRadios;
    // 未绘制角度间隔值
    private float sectionGap;
    // 进度百分比动画执行时间(毫秒)
    private final int animDuration = 1500;
    // 进度百分比动画执行时间间隔(毫秒)
    private final int animInterval = 10;
    // 动画显示值改变监听
    private OnRadioAnimChangeListener animChangeListener;
    // 进度动画定时器
    private CountDownTimer animTimer;


    public RingRadioView(Context context) {
        this(context, null);
    }

    public RingRadioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styled attributes are read by index from the RingRadioView styleable. sectionGap is used
     * later as a number of degrees.
     */
    public RingRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 拿到xml属性配置的默认属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingRadioView);
        // 获取自定义属性和默认值
        ringColor = typedArray.getColor(2, ResUtils.getColorRes(R.color.match_progress_bg));
        textColor = typedArray.getColor(5, Color.GREEN);
        textSize = typedArray.getDimension(6, ResUtils.getDimensionSize(R.dimen.sp10));
        showText = typedArray.getBoolean(0, true);
        text = typedArray.getString(4);
        ringWidth = typedArray.getDimension(3, ResUtils.getDimensionSize(R.dimen.dp5));
        sectionGap = typedArray.getFloat(1, 0);
        typedArray.recycle();

        // 圆环
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE); // 不填充,只描边
        ringPaint.setStrokeWidth(ringWidth); // 描边宽度
        // Unlike RingProgressBar there are no round caps, so arcs end flush and need no trimming.
        ringPaint.setAntiAlias(true); // 抗锯齿


        // 中间大字体文字
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE); // 不填充,只描边
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half the sum of the font-metric top and bottom puts the text's vertical middle on the
        // ring center.
        textBaseline = Math.abs(fontMetrics.bottom + fontMetrics.top) / 2f;


        ringRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 中心点位置
        int center = getWidth() / 2;
        // 圆环半径
        int radius = (int) (center - ringWidth / 2f);

        // 绘制圆环背景
        ringPaint.setColor(ringColor);
        // Example: width 200 and ringWidth 10 give center 100 and radius 95.
        canvas.drawCircle(center, center, radius, ringPaint);

        // 如果显示文字,且文字内容不为空
        if (showText && !TextUtils.isEmpty(text)) {
            float rectWidth = textPaint.measureText(text);   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText(text, center - rectWidth / 2f, center + textBaseline, textPaint);
        }

        // 如果没有动画值
        if (displayRadios == null || displayRadios.length == 0) {
            return;
        }
        // 如果比例颜色为空或相对于比例个数过少
        if (radioColors == null || radioColors.length < displayRadios.length) {
            return;
        }

        ringRect.left = center - radius;
        ringRect.top = ringRect.left;
        ringRect.right = center + radius;
        ringRect.bottom = ringRect.right;
        // 不同颜色分块之间需要应用间隔
        int radioLength = Math.min(displayRadios.length, targetRadios.length);
        float sectionNum = 0;
        for (int i = 0; i < radioLength; i++) {
            if (targetRadios[i] != 0) {
                sectionNum++;
            }
        }
        // 如果只有一项数据,则不需要展示间隔值
        sectionNum = sectionNum == 1 ? 0 : sectionNum;
        float sectionSumGap = sectionGap * sectionNum;
        // 存在相对间隔膨胀半径
        float inflateRadio = 360f * totalRadio / (360f - sectionSumGap);
        float curveStartD = -90;
        // Drawing starts at twelve o'clock, and a nonzero first section is preceded by one gap.
        if (targetRadios[0] != 0) {
            curveStartD += sectionGap;
        }
        // 绘制弧形时画笔宽度略微加宽
        ringPaint.setStrokeWidth(ringWidth + 0.6f);
        for (int i = 0; i < radioLength; i++) {
            ringPaint.setColor(radioColors[i]);
            // 不显示0比例小图标
            float sweepAngle = 360f * displayRadios[i] / inflateRadio;
            if (sweepAngle != 0) {
                canvas.drawArc(ringRect, curveStartD, sweepAngle, false, ringPaint); // 根据进度画圆弧
            }
            // 曲线起始角度是当前数据和下一个数据之间相对于总值比例位于那个点
            // 当为末尾时,不需要间隔值往后扩大
            float gap = 0;
            // A gap follows a section only when the next section is nonzero. Tracing {30, 0, 70}:
            // start -85, draw 105 to 20, the zero section adds 0 plus a gap to reach 25, then draw
            // 245 to 270, which is back at the top.
            if (i + 1 < radioLength && targetRadios[i + 1] != 0) {
                gap = sectionGap;
            }
            // The start advances by the target share, not the displayed one, so later arcs keep
            // their final positions during animation.
            curveStartD += 360f * targetRadios[i] / inflateRadio + gap;
        }
        ringPaint.setStrokeWidth(ringWidth);
    }

    public synchronized float getMaxProgress() {
        return totalRadio;
    }

    public synchronized float[] getRadios() {
        // Returns the array last passed to updateRadios; during animation this is currentValues
        // itself, which keeps changing.
        return displayRadios;
    }

    /**
     * 更新显示图形数据
     *
     * @param displayRadios 动画渐变数据
     */
    private synchronized void updateRadios(float[] displayRadios) {
        // The listener hears every update, including ones that are then ignored.
        if (animChangeListener != null) {
            animChangeListener.onRadiosChanged(displayRadios);
        }
        if ((displayRadios == null || displayRadios.length <= 0)) {
            return;
        }
        this.displayRadios = displayRadios;
        postInvalidate();
    }

    public synchronized void setRadios(float[] radios) {
        // Passing the same array object again is ignored, so values changed in place do not
        // restart the animation.
        if (radios == null || radios.length <= 0
                || this.targetRadios == radios) {
            return;
        }
        int radiosLength = radios.length;
        boolean radiosLengthEquals = false;
        if (this.targetRadios != null && this.targetRadios.length == radiosLength) {
            radiosLengthEquals = true;
        }
        boolean radiaValueEquals = radiosLengthEquals;
        float totalRadio = 0;
        for (int i = 0; i < radiosLength; i++) {
            float value = radios[i];
            // A negative value throws before any field is changed.
            if (value < 0) {
                // 比例非负
                throw new IllegalArgumentException("radio not less than 0");
            }
            totalRadio += value;
            if (radiosLengthEquals && radios[i] != this.targetRadios[i]) {
                radiaValueEquals = false;
            }
        }
        // 内容没有变化,不进行动画
        if (radiaValueEquals && totalRadio == this.totalRadio) {
            return;
        }
        // The caller's array is kept, not copied, so later changes to it move the arcs in onDraw.
        this.targetRadios = radios;
        this.totalRadio = totalRadio;
        post(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        });
    }

    /**
     * 设置各项比例颜色区分
     *
     * @param radioColors 各项比例颜色区分
     */
    public synchronized void setRadioColors(int[] radioColors) {
        // No redraw is requested; the colors apply from the next frame.
        this.radioColors = radioColors;
    }

    public int getRingColor() {
        return ringColor;
    }

    public void setRingColor(int ringColor) {
        // Takes effect at the next redraw.
        this.ringColor = ringColor;
    }

    public float getRingWidth() {
        return ringWidth;
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
        // onDraw also derives the radius from ringWidth, so the ring size changes with it.
        ringPaint.setStrokeWidth(ringWidth);
    }

    public void startAnimation() {
        if (animTimer == null) {
            // The timer is built once and reused by later animations.
            animTimer = new CountDownTimer(animDuration, animInterval) {

                @Override
                public void onTick(long millisUntilFinished) {
                    stepRadios(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // 最后不论是否完成,直接设置当前进度
                    updateRadios(targetRadios);
                }

                // Stops without updating if setRadios or a restart has replaced the arrays with
                // shorter ones partway through.
                private synchronized void stepRadios(long millisUntilFinished) {
                    if (targetRadios == null) {
                        return;
                    }
                    int radioLength = targetRadios.length;
                    // 是否需要继续递增
                    boolean hasNext = false;
                    for (int i = 0; i < radioLength; i++) {
                        // 数据已变化时直接返回
                        if (targetRadios == null || currentValues == null || stepValues == null
                                || i >= targetRadios.length || i >= currentValues.length || i >= stepValues.length) {
                            return;
                        }
                        float currentProgress = currentValues[i];
                        float progressStep = stepValues[i];
                        float radioTarget = targetRadios[i];

                        // Values that would pass their target are set to the target exactly.
                        // hasNext stays true while any value is still short.
                        if (currentProgress + progressStep < radioTarget) {
                            currentValues[i] = currentProgress + progressStep;
                            hasNext = true;
                        } else {
                            currentValues[i] = radioTarget;
                        }
                    }
                    // Both branches publish the values, but only the final one stops the timer.
                    // onFinish runs only if all 1500 ms pass first.
                    if (hasNext) {
                        updateRadios(currentValues);
                    } else {
                        // 如果没有下一次递增内容了,则停止定时器
                        updateRadios(currentValues);
                        stopAnimation();
                    }
                }

            };
        }

        // Cancelling first stops ticks from a previous run before the arrays are replaced.
        animTimer.cancel();
        // 初始化递增数据
        int radiosLength = targetRadios.length;
        // Fresh zero arrays make every animation grow from empty. Example: a target of 30 steps by
        // 0.6, which takes about 50 ticks of 10 ms.
        currentValues = new float[radiosLength];
        // 每次递增的进度：总进度除以50下
        stepValues = new float[radiosLength];
        for (int i = 0; i < radiosLength; i++) {
            stepValues[i] = targetRadios[i] / 50;
        }
        animTimer.start();
    }

    public void stopAnimation() {
        if (animTimer != null) {
            // Leaves displayRadios wherever the animation stopped.
            animTimer.cancel();
        }
    }

    /**
     * 设置动画长度改变监听
     *
     * @param animChangeListener 动画长度改变监听
     */
    public void setOnRadioAnimChangeListener(OnRadioAnimChangeListener animChangeListener) {
        // Called on every animation step and at the final step.
        this.animChangeListener = animChangeListener;
    }


    /**
     * 动画显示改变监听
     */
    public static interface OnRadioAnimChangeListener {

        /**
         * 当前显示各项比例动画
         *
         * @param displayRadios 当前显示各项比例
         */
        public void onRadiosChanged(float[] displayRadios);
    }
}
