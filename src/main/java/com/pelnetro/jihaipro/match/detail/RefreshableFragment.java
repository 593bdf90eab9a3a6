/*
 * Adapts BaseFragment to MatchListPage for basketball detail tabs. It holds the swipe-refresh
 * layout, a request key and the match params, and maps loading to the refresh spinner.
 */
package com.pelnetro.jihaipro.match.detail;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.constants.MatchListPage;
import com.pelnetro.jihaipro.entity.match.BasketballParams;

/**
 * 篮球详情Fragment包装类.
 */
public abstract class RefreshableFragment extends BaseFragment implements MatchListPage {
    private String matchId;
    protected SwipeRefreshLayout refreshLayout;
    private BasketballParams params;

    @Override
    public void showLoading() {
        // Switches the spinner on only when it is not already running. Without a layout, nothing
        // happens.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setSelected(boolean isSelect) {

    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public String getRequestKey() {
        // Returns whatever setTitle last stored.
        return matchId;
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void setTitle(String title) {
        // The title is stored as the request key.
        matchId = title;
    }

    @Override
    public BasketballParams getParams() {
        return params;
    }

    @Override
    public void setParams(BasketballParams params) {
        this.params = params;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public boolean isRefreshing() {
        // Ignores the spinner. It is true only when params exist and both team ids are non-empty.
        BasketballParams params = getParams();
        return params != null && !TextUtils.isEmpty(params.homeId) && !TextUtils.isEmpty(params.awayId);
    }
}
