/*
 * Base for league data pages that keep a league id from their arguments, a season, an optional
 * home/away team pair and a list adapter. A host passes the season in through loadData(String).
 * That call marks the page stale when an earlier non-empty season differs, and isLoading reports
 * the mark. isRefreshing reports a missing or empty adapter, so the host can use both checks to
 * decide whether to call hasMore, which only calls reload. Subclasses assign adapter and
 * refreshListView and call the loading helpers from their request callbacks.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.view.RefreshListView;

public abstract class BaseLeagueFragment<T> extends BaseFragment implements DataPageHost {

    public static final String KEY_LEAGUE_ID = "league_id";
    protected String leagueId;  // 联赛ID
    protected BaseDataAdapter<T> adapter;
    protected RefreshListView refreshListView;
    protected String season;    // 赛季ID
    private boolean refreshNeeded;

    private String homeId;
    private String awayId;

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            leagueId = bundle.getString(KEY_LEAGUE_ID);
        }
    }

    @Override
    protected void loadData() {
        reload();
    }

    @Override
    public void loadData(String season) {
        // The first call leaves the flag false, because this.season is still empty. A later call
        // with a different value, for example A then B, sets it. Passing the same value again
        // clears it, which is how a host marks the page as up to date again.
        this.refreshNeeded = !TextUtils.isEmpty(this.season) && !this.season.equals(season);
        this.season = season;
    }

    @Override
    public boolean isLoading() {
        return refreshNeeded;
    }

    @Override
    public void loadData(String homeId, String awayId) {
        this.homeId = homeId;
        this.awayId = awayId;
    }

    @Override
    public void hasMore() {
        reload();
    }

    @Override
    public boolean isRefreshing() {
        // True until the subclass creates its adapter, so a page that has just been created counts
        // as having no data.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public boolean onBackPressed() {
        // A back press first cancels a pull-to-refresh that is running and is consumed here; only
        // otherwise does it reach BaseFragment.
        if (refreshListView != null && refreshListView.isRefreshing()) {
            refreshListView.setRefreshing(false);
            return true;
        }
        return super.onBackPressed();
    }

    protected String getSeason() {
        return season;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getAwayId() {
        return awayId;
    }

    protected void startLoading() {
        if (refreshListView != null) {
            refreshListView.showLoadingEmptyText();
            refreshListView.startRefreshing();
        }
    }

    protected void stopLoading() {
        if (refreshListView != null) {
            refreshListView.stopRefreshing();
        }
    }

    protected void finishLoadMore() {
        if (refreshListView != null) {
            refreshListView.applyEmptyTextStyle();
        }
    }

    protected void showListEmptyText() {
        if (refreshListView != null) {
            refreshListView.showEmptyText();
        }
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }
}
