/*
 * Contract that lets a container drive every match list page the same way: refresh it and ask
 * whether it is refreshing, swap its BasketballParams and SwipeRefreshLayout, mark it selected or
 * set its title, reach its Fragment and request key, and offer it the back press.
 */
package com.pelnetro.jihaipro.constants;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pelnetro.jihaipro.entity.match.BasketballParams;

/**
 * 表示match列表页面，用于统一各种控制和操作.
 */
public interface MatchListPage {

    public SwipeRefreshLayout getSwipeRefreshLayout();

    public void refresh();

    public Fragment getFragment();

    public boolean isShowing();

    public String getRequestKey();

    public BasketballParams getParams();

    public boolean handleBackPress();

    public boolean isRefreshing();

    public boolean needsData();

    public void setParams(BasketballParams params);

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout);

    public void setSelected(boolean selected);

    public void setTitle(String title);
}
