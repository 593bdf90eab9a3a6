/*
 * A single-line, centered text title that shows its state through color and scale. onSelectPercent
 * is the one place that blends the text color and sets the scale. onSelected and onDeselected call
 * it with 1 or 0 and, when enabled, also switch the typeface between bold and normal.
 */
package com.pelnetro.jihaipro.view.indicator.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字标题: 选中时变色(可加粗), 未选中时按最小比例缩小, 翻页时颜色与大小渐变
 */
public class IndicatorTitleView extends TextView implements IPagerTitleView {

    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    /**
     * The default scale of 1 means the title never shrinks.
     */
    private float minScale = 1f;
    private boolean selectedTextBold;

    public IndicatorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(normalColor);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // The normal color is applied at once. setSelectedColor below takes effect only on the
        // next selection callback.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        // Applies the deselected size and color at once, so the new minimum shows before any
        // selection callback.
        onSelectPercent(0);
    }

    public void setSelectedTextBold(boolean selectedTextBold) {
        this.selectedTextBold = selectedTextBold;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        onSelectPercent(1);
        // The typeface is switched only when bold is enabled. Turning the flag off while a title
        // is bold leaves it bold.
        if (selectedTextBold) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        onSelectPercent(0);
        if (selectedTextBold) {
            setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void onSelectPercent(float percent) {
        setTextColor(blendColor(normalColor, selectedColor, percent));
        // Scale goes linearly from minScale at 0 to 1 at 1. For example, minScale 0.8 at percent
        // 0.5 gives 0.8 + 0.2 × 0.5 = 0.9.
        float scale = minScale + (1f - minScale) * percent;
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Per-channel linear blend with truncation. For example, a red channel of 0 blended toward 255
     * at 0.5 becomes 127.
     */
    static int blendColor(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
