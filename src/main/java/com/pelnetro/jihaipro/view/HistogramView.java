/*
 * Draws a bar chart straight onto the canvas from the arrays given by the setters, each of which
 * triggers a redraw. onDraw splits the padded width into equal slots, one per value. Every bar is
 * scaled against the larger of maxDataSize and the largest value. The formatted value is written
 * above each bar and the optional name below it.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 柱状图: 每个数据一根柱子, 柱高按最大值比例, 柱顶显示数值, 柱下显示名称
 */
public class HistogramView extends View {

    private float[] datas = new float[0];
    private String[] dataNames;
    private int[] barColors;
    /**
     * Lower bound for the scale rather than a fixed maximum: values above it raise the scale. With
     * it at 100 and values 20 and 50, the bars are 20% and 50% of the full height; a value of 150
     * makes 150 the top.
     */
    private float maxDataSize;
    private DataToTextListener dataToTextListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDatas(float[] datas) {
        this.datas = datas == null ? new float[0] : datas;
        invalidate();
    }

    public void setDataNames(String[] dataNames) {
        this.dataNames = dataNames;
        invalidate();
    }

    public void setBarColors(int[] barColors) {
        this.barColors = barColors;
        invalidate();
    }

    public void setMaxDataSize(float maxDataSize) {
        this.maxDataSize = maxDataSize;
        invalidate();
    }

    public void setDataToTextListener(DataToTextListener dataToTextListener) {
        this.dataToTextListener = dataToTextListener;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = datas.length;
        if (count == 0) {
            return;
        }
        float max = maxDataSize;
        for (float data : datas) {
            max = Math.max(max, data);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float barWidth = slot / 2;
        // Bar base line. One text line is kept free below it only when names are given, and
        // maxBarHeight keeps another line free above the tallest bar for its value.
        float bottom = getHeight() - getPaddingBottom() - (dataNames != null ? textHeight : 0);
        float maxBarHeight = bottom - getPaddingTop() - textHeight;
        for (int i = 0; i < count; i++) {
            float centerX = getPaddingLeft() + slot * i + slot / 2;
            // If the scale is zero or negative, all bars are flat, which also avoids dividing by
            // zero.
            float barHeight = max > 0 ? maxBarHeight * datas[i] / max : 0;
            // The colour and name arrays may be shorter than the data; missing colours fall back
            // to grey and missing names are skipped.
            int color = barColors != null && i < barColors.length ? barColors[i] : Color.GRAY;
            paint.setColor(color);
            canvas.drawRect(centerX - barWidth / 2, bottom - barHeight, centerX + barWidth / 2, bottom, paint);
            String value = dataToTextListener != null ? dataToTextListener.format(datas[i]) : String.valueOf(datas[i]);
            // The baseline sits one descent above the bar, so the value text rests just on top of
            // it. The name's baseline at bottom minus ascent puts the top of the name at the bar
            // base.
            canvas.drawText(value, centerX, bottom - barHeight - fm.descent, paint);
            if (dataNames != null && i < dataNames.length && dataNames[i] != null) {
                canvas.drawText(dataNames[i], centerX, bottom - fm.ascent, paint);
            }
        }
    }

    /**
     * 柱顶数值的显示文字
     */
    public interface DataToTextListener {
        String format(float dataValue);
    }
}
