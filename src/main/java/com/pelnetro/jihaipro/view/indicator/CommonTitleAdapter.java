/*
 * Supplies a navigator with one title per page of a TitledPagerAdapter and never supplies an
 * indicator. Subclasses build each title view from the index and the pager adapter passed to them.
 */
package com.pelnetro.jihaipro.view.indicator;

import android.content.Context;

import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.view.indicator.title.IPagerTitleView;

/**
 * 标题取自分页适配器的导航适配器, 不带指示器
 */
public abstract class CommonTitleAdapter extends IndicatorAdapter {

    private final TitledPagerAdapter pagerAdapter;

    public CommonTitleAdapter(TitledPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public int getCount() {
        return pagerAdapter.getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // Passes the pager adapter held here to the three-argument overload, so subclasses can
        // read page titles without keeping their own reference.
        return getTitleView(context, index, pagerAdapter);
    }

    public abstract IPagerTitleView getTitleView(Context context, int index, TitledPagerAdapter pagerAdapter);

    @Override
    public IndicatorView getIndicator(Context context) {
        return null;
    }
}
