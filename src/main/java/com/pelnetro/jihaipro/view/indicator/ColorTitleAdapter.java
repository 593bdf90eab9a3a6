/*
 * Indicator adapter whose title views are IndicatorTitleView instances. Each one shows the page
 * title in the normal or selected colour and moves the pager to its page when clicked. Titles and
 * page count come from the TitledPagerAdapter given to the superclass.
 */
package com.pelnetro.jihaipro.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.view.indicator.title.IPagerTitleView;
import com.pelnetro.jihaipro.view.indicator.title.IndicatorTitleView;

/**
 * 选中标题变色的导航适配器, 点击标题切换到对应页
 */
public class ColorTitleAdapter extends CommonTitleAdapter {

    /**
     * Used only by the click listeners of the titles, which switch the page.
     */
    protected final ViewPager viewPager;
    /**
     * Both colours are 0 until setColors is called.
     */
    protected int normalColor;
    protected int selectedColor;

    public ColorTitleAdapter(ViewPager viewPager, TitledPagerAdapter pagerAdapter) {
        super(pagerAdapter);
        this.viewPager = viewPager;
    }

    /**
     * Colours are copied into each title view when it is created, so the new colours reach only
     * title views built after this call.
     */
    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index, TitledPagerAdapter pagerAdapter) {
        IndicatorTitleView titleView = new IndicatorTitleView(context);
        titleView.setText(pagerAdapter.getTitleAt(index));
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }
}
