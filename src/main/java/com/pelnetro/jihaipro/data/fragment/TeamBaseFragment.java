/*
 * Base for team pages: holds the team id, season and stage set from outside, builds a list with an
 * empty view, and leaves the adapter and the request to subclasses. A load happens only when a
 * team id is set and either the page is visible to the user or reload has asked for one. Loading
 * is shown on a SwipeRefreshLayout passed in through setRefreshLayout.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.databank.FootballTeamActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

/**
 * 数据银行(球队)Fragment基类
 */

public abstract class TeamBaseFragment<T extends BaseDataAdapter<S>, S> extends BaseListFragment2<T, S> {

    protected String teamId;
    protected String season;
    protected String stage;
    /**
     * Set by reload so the next requestData loads even when the page is not visible; it is cleared
     * once that load has been started.
     */
    private boolean needsReload = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Inside FootballTeamActivity refresh is turned off. The flag is assigned before
        // super.onActivityCreated, so any base setup run there already sees false.
        if(getActivity() instanceof FootballTeamActivity) {
            refreshEnabled = false;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.fragment_team_base_item, inflater, container, null, null, null);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listview);
        bindEmptyView(contentView);

        // The empty-state image is pushed down 120dp; the cast assumes its parent is a
        // LinearLayout.
        ImageView emptyImage = (ImageView) contentView.findViewById(R.id.iv_empty_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyImage.getLayoutParams();
        params.topMargin = DisplayUtils.dpToPx(120f);
        emptyImage.setLayoutParams(params);

        // Order matters for subclasses: the header hook runs first, then the adapter from
        // createAdapter is attached, and onViewReady runs last, when the list already has its
        // adapter.
        onCreateHeader(inflater, container, savedInstanceState);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        onViewReady(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    protected void init() {
    }

    @Override
    public boolean isTabEnabled() {
        // True while there is no adapter or the adapter has no rows.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    protected void requestData() {
        if(TextUtils.isEmpty(teamId)) {
            return;
        }
        // An invisible page skips the request unless reload set needsReload, so a hidden tab does
        // not fetch until it is shown or reloaded.
        if(isUserVisible() || needsReload) {
            loadData(teamId);
            needsReload = false;
        }
    }

    public void reload() {
        needsReload = true;
        refreshFirstPage();
    }

    @Override
    public void onClick(View v) {
    }

    public void setRefreshLayout(SwipeRefreshLayout layout) {
        this.refreshLayout = layout;
    }

    @Override
    public void showLoading() {
        // Turns the spinner on only when it is not already spinning; with no refresh layout
        // attached, loading is not shown at all.
        if(refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setRefreshLayoutEnabled(boolean enabled) {
        if(refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    protected void onCreateHeader(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected abstract T createAdapter();

    protected abstract void loadData(String teamId);

    protected void onViewReady(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    public void setHeaderVisible(boolean visible) {
    }

    public void setFooterVisible(boolean visible) {
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
