/*
 * Abstract fragment base that keeps match parameters and an event id and uses a SwipeRefreshLayout
 * as its loading indicator. Subclasses assign refreshLayout and implement refreshData, isEmpty and
 * isListAtTop.
 */
package com.pelnetro.jihaipro.match.detail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.entity.match.ESportParams;

/**
 * 基础的可以触发加载的 fragment
 *
 */
public abstract class BaseLoadFragment extends BaseFragment {

    /**
     * 参数
     */
    private ESportParams esportParams;
    /**
     * 赛事ID
     */
    private String eventId;
    /**
     * 加载
     */
    protected SwipeRefreshLayout refreshLayout;

    /**
     * 显示加载loading
     */
    @Override
    public void showLoading() {
        // Does nothing until a layout has been set, and skips the call when a refresh is already
        // showing.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * 隐藏loading
     */
    @Override
    public void hideLoading() {
        // With no layout there is no indicator to hide, so the call does nothing.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public ESportParams getEsportParams() {
        return esportParams;
    }

    public void setEsportParams(ESportParams esportParams) {
        this.esportParams = esportParams;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 参数中的主队名是否有效
     */
    public boolean hasValidTeams() {
        ESportParams params = getEsportParams();
        return params != null && !TextUtils.isEmpty(params.homeName) && !TextUtils.isEmpty(params.homeName);
    }

    /**
     * 加载数据，请求网络数据
     */
    public abstract void refreshData();

    public abstract boolean isEmpty();

    public abstract boolean isListAtTop();

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }

}
