/*
 * Runs the basketball tab of the match screen. It builds four child pages and keeps three things
 * in step as data arrives: the full match list, a list of followed matches, and a set of followed
 * match ids. Child pages hand in their lists and adapters through the setters. indexMatches and
 * indexFollowMatches map each match id to its list position, and score changes, disclose text and
 * follow changes use those maps to find and change an entity in place. Follow changes arrive by a
 * broadcast receiver and by EventBus, both registered in loadData and removed in onDestroy.
 */
package com.pelnetro.jihaipro.match.follow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.BasketballListAdapter;
import com.pelnetro.jihaipro.adapter.BasketballMatchAdapter;
import com.pelnetro.jihaipro.adapter.BasketballMatchListAdapter;
import com.pelnetro.jihaipro.adapter.pager.ArrayTitledPagerAdapter;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowIdsEntity;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.entity.match.BasketballLiveEntity;
import com.pelnetro.jihaipro.entity.match.BasketballLiveListEntity;
import com.pelnetro.jihaipro.entity.match.ImmediateDiscloseEntity;
import com.pelnetro.jihaipro.entity.match.ImmediateDiscloseListEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.base.MatchFragment;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.MatchTitlePopup;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

/**
 * 篮球主界面
 */

public class BasketballMatchFragment extends MatchTabFragmentBase {

    // 直播广播
    public static final String LIVE_ACTION = "com.pelnetro.jihai.live.basketball";
    /**
     * Extra key for the ArrayList of BasketballLiveEntity parcelables that broadcastLiveList sends
     * with LIVE_ACTION when this fragment is not active.
     */
    public static final String LIVE_LIST_EXTRA = "match_live_list";

    // 篮球关注变更广播
    public static final String FOLLOW_ACTION = "com.pelnetro.jihai.follow.basketball";

    // 篮球比分变更广播
    public static final String HINT_ACTION = "com.pelnetro.jihai.hint.basketball";
    /**
     * Extra key for the ArrayList of MatchHint that broadcastHintList sends with HINT_ACTION.
     */
    public static final String HINT_LIST_EXTRA = "basketball_hint_list";

    public static final MatchHint DEFAULT_HINT = new MatchHint();

    /**
     * matchList is indexed by hintTypeIndex and followMatchList by hintIdIndex. liveMatchList is
     * only stored and cleared here. Entities in these lists are changed in place, so adapters are
     * told to redraw rather than given new lists.
     */
    protected List<BasketballEntity> matchList, liveMatchList, followMatchList;

    /**
     * Supplied by the child pages through the setters, so they may still be null when data
     * arrives; most uses check for null first.
     */
    BasketballListAdapter liveAdapter;
    BasketballMatchListAdapter followAdapter;
    BasketballMatchAdapter hintAdapter;

    /**
     * Created and registered in loadData and unregistered in onDestroy.
     */
    private FollowStateReceiver followReceiver;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the layout. Here the header shows the basketball icon and the data
        // bank entry is hidden.
        View view = super.createView(inflater, container, savedInstanceState);
        IconTextView itvHeaderIcon = (IconTextView) view.findViewById(R.id.match);
        itvHeaderIcon.setIconText(R.string.ic_basketball_text);
        view.findViewById(R.id.itv_data_bank).setVisibility(View.GONE);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                boolean updateSubtitle = true, updateFilterIcon = false;
                // Position 3 is the MatchFollowFragment page and needs a login. The register
                // screen opens with request code 102. After 500 ms, if the user is still logged
                // out, the pager is sent back to currentTab, which still holds the previous page
                // because updateSubtitle is false.
                if (position == 3 && !UserSession.isLoggedIn()) {
                    MainRegisterActivity.startForResultFromFragment(BasketballMatchFragment.this, 102);
                    tabStrip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!UserSession.isLoggedIn()) { // 仍未登录
                                viewPager.setCurrentItem(currentTab);
                            }
                        }
                    }, 500);
                    updateSubtitle = false;
                }
                // currentTab only moves to pages the user may stay on. For example, choosing page
                // 3 from page 1 while logged out leaves currentTab at 1, so the delayed check
                // returns there.
                if (updateSubtitle) {
                    currentTab = position;
                }

                // The page now shown decides what reloads.
                MatchFragment.MatchTabCallback currentFragment = getCurrentFragment();
                if (currentFragment instanceof BasketballCurrentListFragment) {
                    BasketballCurrentListFragment fragment = (BasketballCurrentListFragment) currentFragment;
                    // For the current-match page: fill the list if it is empty, fetch the followed
                    // ids again, and fetch disclose data through onTabSelected.
                    fragment.refreshIfEmpty();
                    loadMatches();
                    onTabSelected();
                } else if (currentFragment instanceof FinishedMatchFragment) {
                    FinishedMatchFragment fragment = (FinishedMatchFragment) currentFragment;
                    fragment.reloadIfEmpty();
                } else if (currentFragment instanceof MatchFollowFragment) {
                    MatchFollowFragment fragment = (MatchFollowFragment) currentFragment;
                    // The followed page always reloads, and it swaps the filter icon for the
                    // follow history icon.
                    fragment.reload();
                    updateFilterIcon = true;
                }

                updateTabState();
                if (updateFilterIcon) {
                    filterIcon.setVisibility(View.GONE);
                    followHistoryIcon.setVisibility(View.VISIBLE);
                } else {
                    filterIcon.setVisibility(View.VISIBLE);
                    followHistoryIcon.setVisibility(View.GONE);
                }
                // Records one analytics event for each page index; an index outside 0 to 3 records
                // nothing.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(getContext(), "basketball_stay_current");
                        break;
                    case 1:
                        MobclickAgent.onEvent(getContext(), "basketball_stay_finished");
                        break;
                    case 2:
                        MobclickAgent.onEvent(getContext(), "basketball_stay_schedule");
                        break;
                    case 3:
                        MobclickAgent.onEvent(getContext(), "basketball_stay_followed");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Override
    protected void loadData() {
        // Follow ids are only fetched when the user is logged in. onDestroy unregisters both the
        // receiver and EventBus, so it relies on this method having run.
        loadMatches();
        followReceiver = new FollowStateReceiver();
        IntentFilter filter = new IntentFilter(FOLLOW_ACTION);
        getActivity().registerReceiver(followReceiver, filter);

        // Once registered, Message2 events are delivered to onEventMainThread.
        EventBusUtil.registerIfAbsent(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks on anything but the match selector go to the child page currently shown, if there
        // is one.
        if (v.getId() != R.id.ly_match_select) {
            MatchFragment.MatchTabCallback currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onClick(v);
            }
            return;
        }
        // Each selector menu item maps to a sport type: basketball gives 2, electronic gives 3,
        // anything else gives 1. The parent MatchFragment is then asked to switch; if this
        // fragment is not nested in one, nothing happens.
        MatchTitlePopup popup = new MatchTitlePopup(new MenuPopup.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view) {
                int type;
                switch (view.getId()) {
                    case R.id.basketball:
                        type = 2;
                        break;
                    case R.id.electronic:
                        type = 3;
                        break;
                    default:
                        type = 1;
                        break;
                }
                MatchFragment matchFragment = getParentMatchFragment();
                if (matchFragment != null) {
                    matchFragment.selectType(type);
                }
            }
        });
        popup.showAligned(matchDropIcon);
    }

    @Override
    protected TitledPagerAdapter createPagerAdapter() {
        // The order here fixes the positions used in onPageSelected: 0 is the current-match page,
        // 1 results, 2 the BasketballFollowListFragment, 3 the MatchFollowFragment. Only the
        // current-match page gets this fragment as host.
        List<Fragment> fragments = new ArrayList<Fragment>();
        BasketballCurrentListFragment currentFragment = new BasketballCurrentListFragment();
        currentFragment.setHost(this);
        fragments.add(currentFragment);
        BasketballResultListFragment resultFragment = new BasketballResultListFragment();
        resultFragment.setHost((BasketballMatchFragment) null);
        fragments.add(resultFragment);
        BasketballFollowListFragment followFragment = new BasketballFollowListFragment();
        followFragment.setHost((BasketballMatchFragment) null);
        fragments.add(followFragment);
        MatchFollowFragment matchFollowFragment = new MatchFollowFragment();
        matchFollowFragment.setCallback((BasketballMatchFragment) null);
        fragments.add(matchFollowFragment);
        // The adapter is kept in pagerAdapter so onDestroy can drop it.
        pagerAdapter = new ArrayTitledPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        return pagerAdapter;
    }

    @Subscribe
    public void onEventMainThread(Message2 message) {
        // Only code 4099 is handled; it triggers onRefresh, which clears every follow mark.
        if (message.getCode() == 4099) {
            onRefresh();
        }
    }

    public void scrollToTop() {
        // viewPager is set to null in onDestroy, hence the guard.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        // The listeners are unregistered first, so no event or broadcast reaches the fragment
        // after its lists and adapters are cleared below. The timer is stopped before the views
        // and collections are released, and super.onDestroy runs last.
        EventBusUtil.unregisterIfRegistered(this);
        if (hintPopup != null) {
            hintPopup.release();
        }
        getActivity().unregisterReceiver(followReceiver);
        stopTimer();
        tabStrip = null;
        viewPager.clearAnimation();
        viewPager = null;
        pagerAdapter = null;
        AppUtils.clearList(matchList);
        AppUtils.clearList(liveMatchList);
        AppUtils.clearList(followMatchList);
        AppUtils.clearMap(hintTypeIndex);
        AppUtils.clearMap(hintIdIndex);
        AppUtils.clearList(matchHints);
        AppUtils.clearMap(filterMap);
        if (liveAdapter != null) {
            liveAdapter.clear();
            liveAdapter = null;
        }
        if (followAdapter != null) {
            followAdapter.clear();
            followAdapter = null;
        }
        if (hintAdapter != null) {
            hintAdapter.clearAll();
            hintAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTabSelected() {
        // Only the current-match page (tab 0) redraws its live list and fetches disclose data, and
        // only once its live adapter has been supplied.
        if (currentTab == 0) {
            if (liveAdapter != null) {
                liveAdapter.notifyDataSetChanged();
                loadDiscloseData();
            }
        }
    }

    private MatchFragment getParentMatchFragment() {
        Fragment fragment = getParentFragment();
        // Returns null when this fragment is not nested in a MatchFragment.
        if (fragment != null && fragment instanceof MatchFragment) {
            return (MatchFragment) fragment;
        }
        return null;
    }

    private void broadcastLiveList(List<BasketballLiveEntity> matchList) {
        Intent intent = new Intent();
        intent.setAction(LIVE_ACTION);
        // The cast needs the caller's list to be an ArrayList, or a ClassCastException is thrown.
        // The broadcast is only sent while the fragment is attached to an activity.
        intent.putParcelableArrayListExtra(LIVE_LIST_EXTRA, (ArrayList<? extends Parcelable>) matchList);
        Activity host = getActivity();
        if (host != null) {
            host.sendBroadcast(intent);
        }
    }

    public void setLiveMatchList(List<BasketballEntity> matchList) {
        liveMatchList = matchList;
    }

    public void setMatchList(List<BasketballEntity> matchList) {
        // pendingRefresh makes the next successful refreshScores apply the new scores but return
        // before any hint is shown. The list is then indexed and the refresh timer started.
        this.matchList = matchList;
        pendingRefresh = true;
        indexMatches();
        startScoreRefresh();
    }

    /**
     * 建立匹配表，用于更新比分数据
     */
    public void indexMatches() {
        // A null or empty list leaves the old index as it was. Example: ids [A, B, C] give {A:0,
        // B:1, C:2}; a repeated id keeps its last position.
        if (matchList != null && matchList.size() > 0) {
            if (hintTypeIndex == null) {
                hintTypeIndex = new HashMap<String, Integer>();
            } else {
                hintTypeIndex.clear();
            }
            int len = matchList.size();
            for (int i = 0; i < len; i++) {
                BasketballEntity bask = matchList.get(i);
                hintTypeIndex.put(bask.getMatchId(), i);
            }
        }
        markFollowedMatches();
    }

    /**
     * 标记已关注的赛事
     */
    private void markFollowedMatches() {
        // Marking only sets flags to true and never clears old ones; clearing is done by
        // setFollowState and onRefresh.
        if (matchList == null || matchList.size() <= 0) {
            return;
        }
        if (filterMap == null || filterMap.size() == 0) {
            return;
        }
        if (hintTypeIndex != null) {
            // filterMap stores each id as both key and value, so its values are the followed ids.
            // Example: followed {B} with index {A:0, B:1, C:2} sets matchList.get(1).isFollow to
            // true.
            for (String matchId : filterMap.values()) {
                if (hintTypeIndex.containsKey(matchId)) {
                    int index = hintTypeIndex.get(matchId);
                    matchList.get(index).isFollow = true;
                }
            }
        }
    }

    /**
     * The three setters store the adapters of the child pages. The redraw, sort and hint calls in
     * this class reach those pages through them.
     */
    public void setLiveAdapter(BasketballListAdapter adapter) {
        this.liveAdapter = adapter;
    }

    public void setFollowAdapter(BasketballMatchListAdapter adapter) {
        this.followAdapter = adapter;
    }

    public void setHintAdapter(BasketballMatchAdapter hintAdapter) {
        this.hintAdapter = hintAdapter;
    }

    @Override
    public void setFilterList(List<String> filterList) {
        // Replaces the followed set as a whole; a null or empty list leaves it empty.
        // hasFilterList records that a list has arrived, even an empty one.
        if (filterMap == null) {
            filterMap = new HashMap<String, String>();
        } else {
            filterMap.clear();
        }
        if (filterList != null && filterList.size() > 0) {
            for (String matchId : filterList) {
                filterMap.put(matchId, matchId);
            }
        }
        hasFilterList = true;
    }

    @Override
    public void setFollowState(String matchId, boolean follow) {
        // Updates the id set and badge first. Then the flag flips in whichever of the two lists
        // indexes this id; an id can appear in both.
        if (follow) {
            filterMap.put(matchId, matchId);
        } else {
            filterMap.remove(matchId);
        }
        updateFilterBadge();
        // The index map and the list are set separately, so the position is checked against the
        // current list size before use.
        if (hintTypeIndex.containsKey(matchId)) {
            int index = hintTypeIndex.get(matchId);
            if (matchList != null) {
                if (index < matchList.size()) {
                    if (index >= 0) {
                        BasketballEntity match = matchList.get(index);
                        if (match != null) {
                            match.isFollow = follow;
                            liveAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        if (hintIdIndex.containsKey(matchId)) {
            int index = hintIdIndex.get(matchId);
            if (followMatchList != null) {
                if (index < followMatchList.size()) {
                    if (index >= 0) {
                        BasketballEntity match = followMatchList.get(index);
                        if (match != null) {
                            match.isFollow = follow;
                            followAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Forgets every followed id and unmarks every entity in both lists, redrawing each list
        // that has entries.
        if (filterMap != null) {
            filterMap.clear();
        }
        // 清空关注比赛
        updateFilterBadge();
        if (matchList != null && matchList.size() > 0) {
            int len = matchList.size();
            for (int i = 0; i < len; i++) {
                BasketballEntity match = matchList.get(i);
                match.isFollow = false;
            }
            liveAdapter.notifyDataSetChanged();
        }
        if (followMatchList != null && followMatchList.size() > 0) {
            int len = followMatchList.size();
            for (int i = 0; i < len; i++) {
                BasketballEntity match = followMatchList.get(i);
                match.isFollow = false;
            }
            followAdapter.notifyDataSetChanged();
        }
    }

    public void setFollowList(List<BasketballEntity> followList) {
        // The follow-list twin of setMatchList: it stores and indexes the list but starts no
        // timer.
        followMatchList = followList;
        indexFollowMatches();
    }

    public void indexFollowMatches() {
        // hintIdIndex maps each match id to its position in followMatchList. A null or empty list
        // keeps the old map.
        if (followMatchList != null && followMatchList.size() > 0) {
            if (hintIdIndex == null) {
                hintIdIndex = new HashMap<String, Integer>();
            } else {
                hintIdIndex.clear();
            }
            int len = followMatchList.size();
            for (int i = 0; i < len; i++) {
                BasketballEntity bask = followMatchList.get(i);
                hintIdIndex.put(bask.getMatchId(), i);
            }
        }
        markFollowedFollowList();
    }


    /**
     * Does the same as markFollowedMatches, but for followMatchList through hintIdIndex.
     */
    private void markFollowedFollowList() {
        if (followMatchList == null || followMatchList.size() <= 0) {
            return;
        }
        if (filterMap == null || filterMap.size() == 0) {
            return;
        }
        if (hintIdIndex != null) {
            for (String matchId : filterMap.values()) {
                if (hintIdIndex.containsKey(matchId)) {
                    int index = hintIdIndex.get(matchId);
                    followMatchList.get(index).isFollow = true;
                }
            }
        }
    }

    @Override
    public void refreshScores() {
        BasketballLiveListEntity data = new BasketballLiveListEntity();
        // Fetches the list of score changes from the score host; the response is parsed into a
        // BasketballLiveListEntity.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.SC_HOST, "/bkb_change_list.txt"});
        new GetRequest(url, pageName, null, data, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int id) {
                LogUtil.logDebug("请求失败");
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                LogUtil.logDebug("请求成功");
                BasketballLiveListEntity data = (BasketballLiveListEntity) entity;
                List<BasketballLiveEntity> liveList = data.getMatchLiveList();
                // When there are no changes, nothing is updated, including lastActionTime.
                if (liveList == null || liveList.size() <= 0) {
                    return;
                }
                // Applies the changes to matchList through the id index and collects the hints
                // they produce.
                List<MatchHint> hints = updateLiveMatches(liveList);
                // When this fragment is not shown, the raw changes are broadcast so LIVE_ACTION
                // receivers can apply them.
                if (!isActive()) {
                    broadcastLiveList(liveList);
                }
                // Stores the server time of the last applied change in the shared
                // MatchUtils.lastActionTime.
                MatchUtils.lastActionTime = DateUtils.getServerTimeMillis();
                // The first refresh after setMatchList clears the flag and stops here, so scores
                // update without any hint.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    return;
                }
                if (hints != null && hints.size() > 0) { // 需要提醒
                    // When this preference is on, hints are limited to followed matches. With no
                    // followed ids nothing is shown; otherwise hints for other ids are removed.
                    // Example: hints for A and B with followed {B} leave only B's hint.
                    if (AppPreferences.getHintBsktFollowed()) {
                        if (filterMap == null || filterMap.size() <= 0) {
                            return;
                        }
                        Iterator<MatchHint> iterator = hints.iterator();
                        while (iterator.hasNext()) {
                            MatchHint matchHint = iterator.next();
                            if (matchHint != null && !filterMap.containsValue(matchHint.matchId)) {
                                iterator.remove();
                            }
                        }
                    }
                    if (hints.size() == 0) {
                        return;
                    }
                    // While active, hints are shown in place; otherwise they are broadcast with
                    // HINT_ACTION.
                    if (isActive()) {
                        notifyHints(hints);
                    } else {
                        broadcastHintList(hints);
                    }
                }
            }
        });
    }

    public List<MatchHint> updateLiveMatches(List<BasketballLiveEntity> liveList) {
        // matchHints is reused and cleared on each call. The returned list is that same field, so
        // when refreshScores removes hints it also changes the field.
        if (matchHints != null) {
            matchHints.clear();
        }
        boolean updated = false;
        int len = liveList.size();
        for (int i = 0; i < len; i++) {
            BasketballLiveEntity liveEntity = liveList.get(i);
            if (liveEntity == null) {
                continue;
            }
            String matchId = liveEntity.getMatchId();
            if (TextUtils.isEmpty(matchId)) {
                continue;
            }
            // Entries with a null or empty id, or an id not in hintTypeIndex, are skipped.
            if (hintTypeIndex.containsKey(matchId)) { // 更新比赛数据
                Integer index = hintTypeIndex.get(matchId);
                if (index != null && matchList != null && index < matchList.size()) {
                    updated = true;
                    BasketballEntity match = matchList.get(index);
                    // updateLiveProperty changes the entity in place and returns either a hint or
                    // null; only non-null hints are kept.
                    MatchHint matchHint = match.updateLiveProperty(liveEntity);
                    if (matchHint != null) {
                        matchHints.add(matchHint);
                    }
                }
            }
        }
        // The live adapter re-sorts and both adapters get the new hints only when at least one
        // match in matchList changed.
        if (updated && len > 0) {
            if (liveAdapter != null) {
                liveAdapter.sortData();
                liveAdapter.setMatchHints(matchHints);
            }
            if (hintAdapter != null) {
                hintAdapter.setMatchHints(matchHints);
                hintAdapter.updateLiveData(liveList);
            }
        }
        // Sorted with hintComparator before it is returned or shown.
        if (matchHints.size() > 0) {
            Collections.sort(matchHints, hintComparator);
        }
        return matchHints;
    }

    public void loadDiscloseData() {
        // With no live adapter, or an empty one, there is no match to attach disclose text to, so
        // no request is sent.
        if (liveAdapter == null || liveAdapter.isEmpty()) {
            return;
        }
        ImmediateDiscloseListEntity data = new ImmediateDiscloseListEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.SC_HOST, "/match_news_lq.txt"});
        new GetRequest(url, pageName, null, data, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFinish(int id) {
                hideLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                ImmediateDiscloseListEntity data = (ImmediateDiscloseListEntity) entity;
                if (data == null) {
                    return;
                }
                List<ImmediateDiscloseEntity> discloses = data.getMatchDiscloseList();
                if (discloses == null || discloses.size() == 0) {
                    return;
                }
                applyDisclose(discloses);
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int id) {
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
            }
        });
    }

    public void applyDisclose(List<ImmediateDiscloseEntity> data) {
        // Matches each disclose entry to a match through hintTypeIndex, like updateLiveMatches.
        // Null entries, empty ids and unknown ids are skipped, and the list redraws once after the
        // loop.
        int len = data.size();
        for (int i = 0; i < len; i++) {
            ImmediateDiscloseEntity disclose = data.get(i);
            if (disclose == null) {
                continue;
            }
            String matchId = disclose.getMatchId();
            if (TextUtils.isEmpty(matchId)) {
                continue;
            }
            if (hintTypeIndex.containsKey(matchId)) { // 更新比赛数据
                Integer index = hintTypeIndex.get(matchId);
                if (index != null && matchList != null && index < matchList.size()) {
                    BasketballEntity match = matchList.get(index);
                    match.setDisclose(disclose.getDisclose());
                }
            }
        }
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMatches() {
        // Logged-out users have no followed ids, so the current marks stay as they are.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        MatchFollowIdsEntity data = new MatchFollowIdsEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/followEventList"});
        // Asks for the ids of this user's followed basketball events for the current month.
        HashMap<String, String> params = MatchFollowIdsEntity.getParamMap();
        params.put("type", "id");
        params.put("uid", UserSession.getUid());
        params.put("month", "current");
        new HttpRequest(url, pageName, params, data, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFinish(int id) {
                super.onFinish(id);
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                if (entity == null) {
                    return;
                }
                MatchFollowIdsEntity result = (MatchFollowIdsEntity) entity;
                // A non-zero errno leaves the followed set unchanged.
                if (result.getErrno() != 0) {
                    return;
                }
                List<MatchFollowIdsEntity.MatchFollowId> dataList = result.getData();
                // Null entries and empty ids are dropped. An empty result still replaces the
                // followed set with an empty one, though flags already set on entities stay set.
                List<String> followIds = new ArrayList<String>();
                if (dataList != null && dataList.size() > 0) {
                    int len = dataList.size();
                    for (int i = 0; i < len; i++) {
                        MatchFollowIdsEntity.MatchFollowId followId = dataList.get(i);
                        if (followId != null) {
                            String eventId = followId.getEvent_id();
                            if (!TextUtils.isEmpty(eventId)) {
                                followIds.add(eventId);
                            }

                        }
                    }
                }
                // Replaces the followed set, marks matching entities in both lists, redraws both
                // lists and updates the badge.
                setFilterList(followIds);
                markFollowedMatches();
                if (liveAdapter != null) {
                    liveAdapter.notifyDataSetChanged();
                }
                markFollowedFollowList();
                if (followAdapter != null) {
                    followAdapter.notifyDataSetChanged();
                }
                updateFilterBadge();
                markFollowedFollowList();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int id) {
                LogUtil.logDebug("关注列表请求失败");
            }
        });
    }

    private void broadcastHintList(List<MatchHint> hints) {
        Intent intent = new Intent();
        intent.setAction(HINT_ACTION);
        // The cast needs the list to be an ArrayList; the broadcast is only sent while attached to
        // an activity.
        intent.putParcelableArrayListExtra(HINT_LIST_EXTRA, (ArrayList<MatchHint>) hints);
        Activity host = getActivity();
        if (host != null) {
            host.sendBroadcast(intent);
        }
    }

    @Override
    protected void startScoreRefresh() {
        // startTimer runs first. countDownTimer only starts when it exists and there are matches
        // to refresh.
        startTimer();
        if (countDownTimer != null && matchList != null && matchList.size() > 0) {
            countDownTimer.start();
        }
    }

    @Override
    protected void stopTimer() {
        // Only cancels the timer; the object is kept, so startScoreRefresh can start it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected int getRefreshInterval() {
        return 2000;
    }

    /**
     * Reads match_id and is_follow_match from a FOLLOW_ACTION broadcast. 0 unfollows and 1
     * follows; a missing or other value (default -1) changes no state. In every case the page
     * currently shown is refreshed.
     */
    class FollowStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String matchId = intent.getStringExtra("match_id");
            int isFollowMatch = intent.getIntExtra("is_follow_match", -1);
            if (isFollowMatch == 0) {
                setFollowState(matchId, false);
            } else if (isFollowMatch == 1) {
                setFollowState(matchId, true);
            }

            // Refreshes the page now shown by the call that suits its type; other page types are
            // left alone.
            MatchFragment.MatchTabCallback currentFragment = getCurrentFragment();
            if (currentFragment instanceof BasketballCurrentListFragment) { // 更新当前列表
                BasketballCurrentListFragment fragment = (BasketballCurrentListFragment) currentFragment;
                fragment.refreshList();
            } else if (currentFragment instanceof MatchFollowFragment) {
                MatchFollowFragment fragment = (MatchFollowFragment) currentFragment;
                fragment.refreshMatches();
            } else if (currentFragment instanceof FutureMatchFragment) {
                FutureMatchFragment fragment = (FutureMatchFragment) currentFragment;
                fragment.refreshDateChecks();
            }
        }
    }
}
