/*
 * Hosts three football analysis tabs: model, basic and same odds. A RadioGroup picks the tab, and
 * the matching child fragment is placed in R.id.fragment_content. A tab fragment is made on first
 * selection, given the match state, logged as a Umeng event and stored in fragmentCache, so later
 * switches reuse it. refreshData and refreshAdapter go to every cached tab. loadAnalyze,
 * canScrollUp and isListEmpty look only at the current tab. The first tab is attached in
 * bindActivity, after the activity's swipe refresh layout is picked up.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MatchAnalyzeTabFragment extends BaseDetailFragment {
    public static final int TAB_MODEL = R.id.model;
    public static final int TAB_BASIC = R.id.basic;
    public static final int TAB_SAME_ODDS = R.id.same_odds;
    private RadioGroup tabGroup;
    /**
     * Keyed by radio button id. It holds each tab fragment made so far, so returning to a tab
     * reuses the same instance and its loaded rows.
     */
    private HashMap<Integer, BaseAnalyzeListFragment> fragmentCache = new HashMap<>();
    /**
     * Starts on the basic tab. setDefaultTabId can change it, but only takes effect when called
     * before createView and bindActivity read it.
     */
    private int currentTab = TAB_BASIC;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.match_detail_analyze_list, inflater, container, null, null, null);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.tab);
        // The button is checked before the listener is set, so this first check does not call
        // switchTab; bindActivity attaches the first fragment.
        tabGroup.check(currentTab);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentTab = checkedId;
                switchTab(checkedId);
            }
        });
        tabGroup.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The tab row is hidden when the config flag is off. The current tab is still attached by
        // bindActivity.
        if (MatchListConfig.isZqAnalysisOdds()) {
            tabGroup.setVisibility(View.VISIBLE);
        } else {
            tabGroup.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void bindActivity() {
        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
        if (activity != null) {
            swipeRefreshLayout = activity.getSwipeRefreshLayout();
        }
        switchTab(currentTab);
    }

    public void setDefaultTabId(int checkId) {
        // Only stores the id; it neither checks a radio button nor switches fragments.
        this.currentTab = checkId;
    }

    @Override
    public void onClick(View v) {

    }

    public void loadAnalyze() {
        // Does nothing until the current tab has been made by switchTab.
        BaseAnalyzeListFragment tabFragment = getCachedFragment(currentTab);
        if (tabFragment != null) {
            tabFragment.refreshData();
        }
    }

    private BaseAnalyzeListFragment getCachedFragment(int tab) {
        // Returns null when nothing is cached yet or the tab has no entry.
        if (fragmentCache == null || fragmentCache.size() == 0) {
            return null;
        }
        return fragmentCache.containsKey(tab) ? fragmentCache.get(tab) : null;
    }

    private void switchTab(int tab) {
        BaseAnalyzeListFragment tabFragment = null;
        if (fragmentCache != null) {
            if (fragmentCache.containsKey(tab)) {
                tabFragment = fragmentCache.get(tab);
            }
        }
        if (tabFragment == null) {
            // Each new tab gets the match state and logs its own analytics event before it is
            // cached.
            switch (tab) {
                case TAB_MODEL:
                    tabFragment = new MatchAnalyzeDataFragment();
                    tabFragment.setMatchDetailState(matchInfo);
                    MobclickAgent.onEvent(getContext(), "football_detail_model");
                    break;
                case TAB_BASIC:
                    tabFragment = new MatchAnalyzeBasicFragment();
                    tabFragment.setMatchDetailState(matchInfo);
                    MobclickAgent.onEvent(getContext(), "football_detail_basic");
                    break;
                case TAB_SAME_ODDS:
                    tabFragment = new SameOddsFragment();
                    tabFragment.setMatchDetailState(matchInfo);
                    MobclickAgent.onEvent(getContext(), "football_detail_same_odds");
                    break;
            }
            // The fragment is stored under its tab id, so the next switchTab call for this tab
            // reuses it.
            fragmentCache.put(tab, tabFragment);
        }
        currentTab = tab;
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_content);
        LogUtil.logDebug(this.getClass(), "fragment:" + fragment);
        FragmentTransaction transaction = null;
        // The first switch uses add into the empty container and later ones use replace. replace
        // removes the old fragment from the container, but the cache keeps the instance.
        // commitAllowingStateLoss allows the commit even after state is saved, at the cost that
        // such a change may not survive restoration.
        if (null == fragment) {
            transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content, tabFragment);
            transaction.commitAllowingStateLoss();
        } else {
            transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_content, tabFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean canScrollUp() {
        if (fragmentCache == null || fragmentCache.size() <= 0) {
            return false;
        }
        // Only the current tab decides; with no cached fragment for it, the answer is false.
        BaseAnalyzeListFragment tabFragment = fragmentCache.get(currentTab);
        if (tabFragment != null) {
            return tabFragment.canScrollUp();
        }
        return false;
    }

    @Override
    public boolean isListEmpty() {
        BaseAnalyzeListFragment tabFragment = getCachedFragment(currentTab);
        if (tabFragment != null) {
            return tabFragment.isListEmpty();
        }
        // With no fragment yet for the current tab, the list counts as empty.
        return true;
    }

    @Override
    public void refreshData() {
        if (fragmentCache != null) {
            // Every cached tab is refreshed, including ones not on screen.
            for (BaseAnalyzeListFragment tabFragment : fragmentCache.values()) {
                if (tabFragment != null) {
                    tabFragment.refreshData();
                }
            }
        }
    }

    @Override
    public void refreshAdapter() {
        for (BaseAnalyzeListFragment tabFragment : fragmentCache.values()) {
            if (tabFragment != null) {
                tabFragment.refreshAdapter();
            }
        }
    }

    @Override
    public void showLoading() {
        // Refreshing is only switched on when it is off, so a running refresh is left as it is.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
