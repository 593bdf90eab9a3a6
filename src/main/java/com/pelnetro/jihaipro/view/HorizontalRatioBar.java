/*
 * Draws a horizontal bar split into colored segments whose lengths follow the ratios passed to
 * setData, with half-circle caps at both ends and optional labels centered in each segment.
 * setData stores the arrays and requests a redraw. onDraw checks them with isDataValid, widens
 * segments too narrow for their labels through clampRatios, then paints the background, the
 * segments from left to right and the two end caps. clampRatios edits the stored ratios array in
 * place, so the caller's array holds the adjusted values after a draw.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.DisplayUtils;

/**
 * 横向百分比横条，长度表示百分比，2端圆角
 */
public class HorizontalRatioBar extends View {
    private float radius;// 曲线的半径
    private int backgroundColor;// 横条的背景色
    private boolean showText;
    private float textSize;// 文字显示大小
    private int textColor;// 文字颜色
    private float textBaseline;// 文字垂直居中的基线偏移

    private float[] ratios;//占比
    private int[] colors;//颜色
    private String[] labels;// 标签

    private Paint barPaint;// 画横条画笔
    private Paint textPaint;// 画文字画笔
    private RectF arcRect;// 画两端弧的矩形

    public HorizontalRatioBar(Context context) {
        this(context, null);
    }

    public HorizontalRatioBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRatioBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index within R.styleable.HorizontalRatioBar. Without them the bar
        // is gray, text is white and shown, and text size and radius are zero.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalRatioBar);
        try {
            backgroundColor = a.getColor(0, Color.GRAY);
            textSize = a.getDimension(5, 0);
            textColor = a.getColor(4, Color.WHITE);
            showText =  a.getBoolean(3, true);
            radius = a.getDimension(1, 0);
        } finally {
            a.recycle();
        }
        initPaints();
    }


    /**
     * 初始化画笔
     */
    private void initPaints() {
        // 画矩形的画笔
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 写字的画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        // 计算文字高度
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // With top -40 and bottom 10, the glyph box's middle sits 15 above the baseline, so
        // textBaseline is 15. Drawing at height/2 + 15 centers the text vertically.
        textBaseline = Math.abs((fm.top + fm.bottom) / 2);

        // 圆的范围矩形
        arcRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDataValid()) {
            return;
        }
        // This is the span left for segments once both end caps of the given radius are taken off;
        // each segment is width * ratio long.
        float width = getWidth() - radius * 2;
        float height = getHeight();

        if (showText) {//算文字信息，调整图和字不冲突
            float max = 0;
            for (int i = 0; i < ratios.length; i++) {
                String label = labels[i];
                float strWidth = textPaint.measureText(label);
                max = max > 0 ? Math.max(strWidth, max) : strWidth;
            }
            max += DisplayUtils.dpToPx(4);
            // Every segment must be at least as wide as the widest label plus 4dp, given as a
            // fraction of width. For example, a 60px label with 8px padding on a 680px width gives
            // a minimum of 0.1.
            clampRatios(ratios, max / width);
        }
        barPaint.setColor(backgroundColor);

        float preRatioX = 0;
        canvas.drawRect(radius, 0, width, height, barPaint);
        //画根据比例的颜色
        for (int i = 0; i < ratios.length; i++) {
            barPaint.setColor(colors[i]);
            // 开始画
            if (0 == i) {
                // 画左边的弧
                arcRect.left = 0;
                arcRect.right = radius * 2;
                arcRect.top = 0;
                arcRect.bottom = height;
                // The arc starts at the top (-90) and sweeps 180 degrees counterclockwise, and
                // useCenter fills it as a half disc in the first segment's color. preRatioX then
                // moves past the cap.
                canvas.drawArc(arcRect, -90, -180, true, barPaint);

                preRatioX += radius;
            }

            float ratioHeight = width * ratios[i];
            // 绘制矩形
            canvas.drawRect(preRatioX, 0, ratioHeight + preRatioX, height, barPaint);

            // 画字
            if (showText) {
                String label = labels[i];
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, preRatioX + ratioHeight / 2,
                        height / 2 + textBaseline, textPaint);
            }

            // 结束画的话，加写弧度
            if (i == ratios.length - 1) {
                // 右弧
                arcRect.left = ratioHeight + preRatioX - radius;
                arcRect.top = 0;
                arcRect.right = ratioHeight + preRatioX + radius;
                arcRect.bottom = height;

                // The right cap is a circle of the given radius centered on the last segment's
                // end, swept 180 degrees clockwise from the top so that only its outer half shows.
                canvas.drawArc(arcRect, -90, 180, true, barPaint);

            }

            preRatioX += ratioHeight;
        }
    }

    /**
     * 检查数据有效性
     */
    private boolean isDataValid() {
        return ratios != null && colors != null&&labels!=null &&
                ratios.length == colors.length && ratios.length == labels.length;
    }

    /**
     * 设置数据
     * @param ratios 数据百分比，总和为1
     * @param colors 每段显示颜色
     * @param labels 显示文字
     */
    public synchronized void setData(float[] ratios, int[] colors , String[] labels) {
        // The arrays are kept by reference, not copied, and mismatched lengths only make onDraw
        // draw nothing. postInvalidate allows calls from threads other than the UI thread.
        this.ratios = ratios;
        this.colors = colors;
        this.labels = labels;
        postInvalidate();
    }



    /**
     * 把过小的占比提升到最小占比，再按比例缩减其余较大的占比，使总和仍为1
     */
    private void clampRatios(final float[] sector, final float minWidthRatio) {
        float sum = 0;
        float aboveMinWidth = 0;
        for (int i = 0; i < sector.length; i++) {
            // Zero ratios are skipped, so empty segments get no width.
            if (sector[i] > 0f && sector[i] < minWidthRatio) {
                aboveMinWidth += minWidthRatio - sector[i];
                sector[i] = minWidthRatio;
            }
        }
        if (aboveMinWidth > 0f) {
            for (int i = 0; i < sector.length; i++) {
                if (sector[i] > minWidthRatio) {
                    sector[i] *= (1f - aboveMinWidth);
                }
                sum += sector[i];
                // For {0.9, 0.05, 0.05} with a minimum of 0.1, both 0.05 entries become 0.1 and
                // aboveMinWidth is 0.1. Then 0.9 is scaled to 0.81 and the running sum reaches
                // 1.01, so the last entry absorbs -0.01 and ends at 0.09, making the total exactly
                // 1.
                if (i == sector.length - 1) {
                    sector[i] += (1f - sum);
                }
            }
        }
    }
}
