/*
 * Serves a fixed-order list of fragments to a ViewPager, with a separate list of tab titles. The
 * fragment list belongs to the caller and is held by reference, so pages the caller adds to it
 * show up in getCount. Titles are copied into a private list, and addTitle appends one and calls
 * notifyDataSetChanged. Positions out of range give a null fragment or an empty title.
 */
package com.pelnetro.jihaipro.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 带标题的Fragment分页适配器, 页面列表与调用方共用, 调用方向列表添加页面后再 addTitle
 */
public class TitledPagerAdapter extends FragmentPagerAdapter {

    /**
     * This is the caller's own list, not a copy, so the caller and this adapter see the same
     * pages.
     */
    protected final List<Fragment> fragments;
    protected final List<String> titles = new ArrayList<>();

    public TitledPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        this(fm, fragments, Arrays.asList(titles));
    }

    public TitledPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        // The titles are copied, so a fixed-size list from Arrays.asList still leaves this list
        // growable.
        this.titles.addAll(titles);
    }

    @Override
    public Fragment getItem(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitleAt(position);
    }

    public String getTitleAt(int position) {
        // Titles may lag behind the fragments: 3 pages with 2 titles gives "" for position 2.
        return position >= 0 && position < titles.size() ? titles.get(position) : "";
    }

    public int getTitleCount() {
        return titles.size();
    }

    /**
     * 添加一页的标题(页面已加入列表), 并刷新
     */
    public void addTitle(String title) {
        titles.add(title);
        // Call this only after the page has been added to the shared list, so the refresh sees the
        // new count and the title together.
        notifyDataSetChanged();
    }

    public void setTitles(String[] newTitles) {
        titles.clear();
        titles.addAll(Arrays.asList(newTitles));
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        return fragments;
    }
}
