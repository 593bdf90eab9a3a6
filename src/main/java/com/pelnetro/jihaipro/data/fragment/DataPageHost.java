/*
 * Contract for a data page: reload, expose its fragment, load league data with or without a
 * season, report loading state, handle back presses.
 */
package com.pelnetro.jihaipro.data.fragment;

import com.pelnetro.jihaipro.base.BaseFragment;

public interface DataPageHost {

    void reload();

    BaseFragment getFragment();

    void loadData(String leagueId, String season);

    void loadData(String leagueId);

    void hasMore();

    boolean isLoading();

    boolean isRefreshing();

    boolean onBackPressed();
}
