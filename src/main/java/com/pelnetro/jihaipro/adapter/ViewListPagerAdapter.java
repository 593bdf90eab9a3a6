/*
 * Pages a ViewPager over a list of prebuilt views: instantiateItem adds the view at the position
 * to the container and returns that view as its own key, destroyItem removes it, and
 * isViewFromObject compares the two by identity.
 */
package com.pelnetro.jihaipro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 供viewPager适配的PagerAdapter(view 列表);
 *
 */
public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> pageViews;

    public ViewListPagerAdapter(List<View> pageViews) {
        super();
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        if(pageViews != null) {
            return pageViews.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list keeps the views between visits, so a view must not already have another parent
        // when it is added, or addView throws.
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so
        // changes to the view list appear after a refresh.
        return POSITION_NONE;
    }

}
