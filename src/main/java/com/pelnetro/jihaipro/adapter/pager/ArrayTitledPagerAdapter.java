/*
 * Keeps a badge string per tab alongside the fixed titles, and appends it whenever a title is
 * read.
 */
package com.pelnetro.jihaipro.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 标题固定为数组的分页适配器, 每个标题后可跟一个角标文字(如关注数)
 */
public class ArrayTitledPagerAdapter extends TitledPagerAdapter {

    private final String[] badges;

    public ArrayTitledPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
        badges = new String[titles.length];
    }

    /**
     * 设置标题的角标, 空串即不显示
     */
    public void setTitleAt(int position, String badge) {
        // Positions outside the title array are ignored.
        if (position >= 0 && position < badges.length) {
            badges[position] = badge;
        }
    }

    @Override
    public String getTitleAt(int position) {
        String title = super.getTitleAt(position);
        if (position >= 0 && position < badges.length && badges[position] != null) {
            // The badge follows the title with no separator: "关注" and "(3)" give "关注(3)". A null
            // badge returns the title alone.
            return title + badges[position];
        }
        return title;
    }
}
