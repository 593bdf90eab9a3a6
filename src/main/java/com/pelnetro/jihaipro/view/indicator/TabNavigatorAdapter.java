/*
 * A tab-style navigator adapter that reuses its parent's colored titles and adds a line indicator.
 * The line is sized to the title text and painted in the selected color.
 */
package com.pelnetro.jihaipro.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;

/**
 * 选项卡式导航适配器: 选中标题变色, 下方有选中色的指示线
 */
public class TabNavigatorAdapter extends ColorTitleAdapter {

    public TabNavigatorAdapter(ViewPager viewPager, TitledPagerAdapter pagerAdapter) {
        super(viewPager, pagerAdapter);
    }

    @Override
    public IndicatorView getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The line spans only the text rectangles, not the full title cells.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        // The single color passed here means the blend in LinePagerIndicator always goes from this
        // color to the same color, so the line never changes color while the pager scrolls.
        indicator.setColors(selectedColor);
        return indicator;
    }
}
