/*
 * A line along the bottom edge of the view that slides between titles as the pager scrolls.
 * setTitlePositions supplies the rectangles, and onPageScrolled interpolates the line's left and
 * right edges and its color between the current page and the next one. onDraw then paints the
 * stored rectangle. The mode picks whether the line spans the whole title cell or only the title's
 * text.
 */
package com.pelnetro.jihaipro.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 直线指示器, 随翻页在标题间移动, 颜色在相邻两页的颜色间渐变
 */
public class LinePagerIndicator extends View implements IndicatorView {

    /** 线宽与标题同宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 线宽与标题文字同宽 */
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private int[] colors = {0xFF000000};
    private List<RectF> titleRects = new ArrayList<>();
    private List<RectF> textRects = new ArrayList<>();
    private final RectF lineRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicator(Context context) {
        super(context);
        // The default thickness is 3dp, converted to pixels with the screen density; for example,
        // 3 × 2.0 gives 6px.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * Null or empty input is ignored, so colors always holds at least one entry and the modulo in
     * onPageScrolled never divides by zero.
     */
    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    @Override
    public void setTitlePositions(List<RectF> titleRects, List<RectF> textRects) {
        // The lists are stored as given, so later changes the caller makes to them show up on the
        // next scroll callback.
        this.titleRects = titleRects;
        this.textRects = textRects;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // If no rectangles have been set yet, the line keeps its last position and color.
        List<RectF> rects = mode == MODE_WRAP_CONTENT ? textRects : titleRects;
        if (rects.isEmpty()) {
            return;
        }
        // Both indices are clamped to the list. With 3 titles at position 2, current and next are
        // both index 2, so the line does not move past the last title whatever the offset.
        RectF current = rects.get(Math.max(0, Math.min(position, rects.size() - 1)));
        RectF next = rects.get(Math.max(0, Math.min(position + 1, rects.size() - 1)));
        // The line's edges move linearly. For example, current left 0 and next left 100 at offset
        // 0.25 give left 25. The line's top is set lineHeight above the view's bottom.
        lineRect.set(current.left + (next.left - current.left) * positionOffset, getHeight() - lineHeight,
                current.right + (next.right - current.right) * positionOffset, getHeight());
        // Colors repeat by page. With {red, blue}, page 2 uses red and blends toward page 3's
        // blue.
        int color = colors[position % colors.length];
        int nextColor = colors[(position + 1) % colors.length];
        paint.setColor(blend(color, nextColor, positionOffset));
        invalidate();
    }

    /**
     * Interpolates each ARGB channel separately and truncates toward zero. For example, a channel
     * going from 0 to 255 at fraction 0.5 gives 127. The unsigned shift keeps the alpha byte from
     * being sign-extended.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (((from >>> 24) & 0xFF) + ((((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * fraction));
        int r = (int) (((from >> 16) & 0xFF) + ((((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * fraction));
        int g = (int) (((from >> 8) & 0xFF) + ((((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * fraction));
        int b = (int) ((from & 0xFF) + (((to & 0xFF) - (from & 0xFF)) * fraction));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is half the line height, so both ends of the line are fully rounded.
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
    }
}
