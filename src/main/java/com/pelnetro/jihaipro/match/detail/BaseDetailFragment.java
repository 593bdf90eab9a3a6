/*
 * Keeps the shared state and the loading behaviour that every football detail tab inherits.
 * needsRefresh and resetData default to the subclass's isListEmpty and refreshAdapter. Loading is
 * shown through swipeRefreshLayout, which subclasses are expected to set in bindActivity; until
 * then showLoading and hideLoading do nothing.
 */
package com.pelnetro.jihaipro.match.detail;

import android.support.v4.widget.SwipeRefreshLayout;

import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.base.BaseFragment;

/**
 * 足球详情的tab页基类. FootballDetailActivity hands each tab the shared match state, asks it to
 * refresh, to clear its data and whether its content sits at the top; the tab borrows the
 * activity's pull-to-refresh layout for its loading state.
 */
public abstract class BaseDetailFragment extends BaseFragment {
    /**
     * 赛事状态，由详情页设置
     */
    protected FootballDetailActivity.MatchDetailState matchInfo;
    /**
     * 详情页的下拉刷新控件
     */
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 详情页当前显示的tab位置
     */
    protected int currentTabIndex = -1;

    /**
     * Holds a reference to the state object it is given; nothing here copies or checks it.
     */
    public void setMatchDetailState(FootballDetailActivity.MatchDetailState matchInfo) {
        this.matchInfo = matchInfo;
    }

    /**
     * currentTabIndex stays -1 until the detail page calls this.
     */
    public void setCurrentTab(int tabIndex) {
        this.currentTabIndex = tabIndex;
    }

    /**
     * The first load runs once the view exists: the tab binds to its activity there.
     */
    @Override
    protected void loadData() {
        bindActivity();
    }

    /**
     * 绑定详情页（取下拉刷新控件等）
     */
    protected abstract void bindActivity();

    /**
     * 重新请求数据
     */
    public abstract void refreshData();

    /**
     * 内容是否在顶部（详情页据此决定头部能否滑动）
     */
    public abstract boolean canScrollUp();

    public abstract boolean isListEmpty();

    /**
     * 清空已显示的数据
     */
    public abstract void refreshAdapter();

    /**
     * 切换到该tab时是否需要请求数据
     */
    public boolean needsRefresh() {
        // By default a tab asks for data only while its list is empty; subclasses can override
        // this to re-request more often.
        return isListEmpty();
    }

    /**
     * 换了比赛时清空旧数据
     */
    public void resetData() {
        // The default reset is just clearing the adapter; subclasses with extra cached state
        // override this.
        refreshAdapter();
    }

    /**
     * 是否自带刷新动作（true时详情页不用下拉刷新它）
     */
    public boolean hasRefreshAction() {
        // Defaults to false, so the detail page's pull-to-refresh also covers this tab.
        return false;
    }

    @Override
    public void showLoading() {
        // Skipped while a refresh is already showing, so repeated calls do not restart the
        // indicator. A null layout, before bindActivity has run, makes this a no-op.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        // Always sets refreshing to false when the layout exists, even if it was not refreshing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
