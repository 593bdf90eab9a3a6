/*
 * An indicator receives the layout rectangles of every title once, then is moved by the pager's
 * scroll callbacks.
 */
package com.pelnetro.jihaipro.view.indicator;

import android.graphics.RectF;

import java.util.List;

/**
 * 标题下的指示器
 */
public interface IndicatorView {

    /**
     * 各标题在导航栏中的位置, 以及各标题文字的位置
     */
    void setTitlePositions(List<RectF> titleRects, List<RectF> textRects);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
