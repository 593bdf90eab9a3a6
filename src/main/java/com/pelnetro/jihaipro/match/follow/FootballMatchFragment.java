/*
 * Hosts the football match pager with four child tabs (current, finished, future and followed) and
 * holds the state they share. That state is the live and finished match lists, their
 * matchId-to-position indexes (hintTypeIndex, hintIdIndex), and filterMap, which holds the ids of
 * followed matches. Once logged in, loadMatches fetches the user's followed ids and sets isFollow
 * on both lists. Later changes arrive through FollowReceiver broadcasts, and an EventBus Message2
 * with code 4099 clears every follow mark. refreshScores pulls score changes and applies them to
 * live entries through the index, then builds match hints. It shows those hints directly when the
 * tab is active, and otherwise sends them, plus the scores and per-match detail updates, as
 * broadcasts. onDestroy unregisters listeners and empties every list, map and adapter.
 */
package com.pelnetro.jihaipro.match.follow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.databank.DataBankActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.FootballExpandAdapter;
import com.pelnetro.jihaipro.adapter.FootballListAdapter;
import com.pelnetro.jihaipro.adapter.MatchResultListAdapter;
import com.pelnetro.jihaipro.adapter.pager.ArrayTitledPagerAdapter;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.FootballListEntity;
import com.pelnetro.jihaipro.entity.match.FootballLiveEntity;
import com.pelnetro.jihaipro.entity.match.FootballLiveListEntity;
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
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

/**
 * 足球比赛tab
 */
public class FootballMatchFragment extends MatchTabFragmentBase {
    /**
     * Action FollowReceiver listens for; senders put the id under "match_id" and 0 or 1 under
     * "is_follow_match".
     */
    public static final String FOLLOW_ACTION = "com.pelnetro.jihai.follow.football";
    /**
     * Broadcast while this tab is inactive, carrying the filtered hint list under HINT_LIST_EXTRA.
     */
    public static final String HINT_ACTION = "com.pelnetro.jihai.hint.match";
    public static final String HINT_LIST_EXTRA = "match_hint_list";
    /**
     * Broadcast while inactive with the whole score-change list under LIVE_LIST_EXTRA.
     */
    public static final String LIVE_ACTION = "com.pelnetro.jihai.live.match";
    public static final String LIVE_LIST_EXTRA = "match_live_list";
    /**
     * Broadcast once per live entry, including entries not in the live list, while inactive.
     */
    public static final String DETAIL_UPDATE_ACTION = "com.pelnetro.jihai.update.match.detail";
    public static final String DETAIL_HEADER_EXTRA = "match_detail_header";
    public static final MatchHint PLACEHOLDER_HINT = new MatchHint();

    /** 正在比赛列表 */
    protected List<FootballEntity> liveMatches;
    /** 未开赛比赛列表 */
    protected List<FootballEntity> scheduleMatches;
    /** 已完场列表 - 以备在已完场里关注 */
    protected List<FootballEntity> finishedMatches;
    /**
     * Injected by a child tab through setLiveAdapter and null until then, so each use below checks
     * for null.
     */
    FootballListAdapter liveAdapter;
    MatchResultListAdapter finishedAdapter;
    FootballExpandAdapter hintAdapter;
    /**
     * Created in loadData and unregistered in onDestroy without a null check, so loadData must run
     * before onDestroy.
     */
    private FollowReceiver followReceiver;

    public FootballMatchFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds tabStrip and viewPager, which must exist before the listener is
        // attached.
        View view = super.createView(inflater, container, savedInstanceState);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                boolean allowSwitch = true;
                boolean hideFilter = false;
                // 关注TAB
                if (position == 3 && !UserSession.isLoggedIn()) {
                    allowSwitch = false;
                    // 需要登录
                    MainRegisterActivity.startForResultFromFragment(FootballMatchFragment.this, 102);
                    // After 500 ms, if the user is still logged out, the pager goes back to
                    // currentTab, which was not updated for the refused switch.
                    tabStrip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!UserSession.isLoggedIn()) {
                                viewPager.setCurrentItem(currentTab);
                            }
                        }
                    }, 500);
                }

                // currentTab advances only for an allowed switch, so it keeps pointing at the tab
                // to fall back to.
                if (allowSwitch) {
                    currentTab = position;
                }
                // This dispatch still runs when the switch was refused, so the followed tab
                // reloads even while login is showing.
                MatchFragment.MatchTabCallback currentFragment = getCurrentFragment();
                if (currentFragment instanceof CurrentMatchFragment) {
                    ((CurrentMatchFragment) currentFragment).refreshMatches();
                    // The current tab also fetches the followed ids again, and onTabSelected
                    // reloads match news.
                    loadMatches();
                    onTabSelected();
                } else if (currentFragment instanceof FinishedMatchFragment) {
                    ((FinishedMatchFragment) currentFragment).reloadIfEmpty();
                } else if (currentFragment instanceof MatchFollowFragment3) {
                    ((MatchFollowFragment3) currentFragment).reload();
                    // Only the followed tab hides the filter icon and shows the history icon;
                    // every other tab does the reverse.
                    hideFilter = true;
                }
                updateTabState();
                if (hideFilter) {
                    filterIcon.setVisibility(View.GONE);
                    followHistoryIcon.setVisibility(View.VISIBLE);
                } else {
                    filterIcon.setVisibility(View.VISIBLE);
                    followHistoryIcon.setVisibility(View.GONE);
                }

                // umeng
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(getContext(), "mat_stay_current");
                        break;

                    case 1:
                        MobclickAgent.onEvent(getContext(), "mat_stay_finished");
                        break;

                    case 2:
                        MobclickAgent.onEvent(getContext(), "mat_stay_schedule");
                        break;

                    case 3:
                        MobclickAgent.onEvent(getContext(), "mat_stay_followed");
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
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ly_match_select: // 选择赛事分类
                // Maps the chosen item to a sport type: basketball gives 2, electronic gives 3,
                // and anything else gives 1. The type goes to the parent MatchFragment, and
                // nothing happens if the parent is not a MatchFragment.
                MatchTitlePopup menuPopup = new MatchTitlePopup(new MenuPopup.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(View view) {
                        int id = view.getId();
                        int type;
                        switch (id) {
                            case R.id.basketball: // 篮球
                                type = 2;
                                break;

                            case R.id.electronic: // 电竞
                                type = 3;
                                break;

                            default: // 足球
                                type = 1;
                                break;
                        }
                        MatchFragment fragment = getParentTabFragment();
                        if (fragment != null) {
                            fragment.selectType(type);
                        }
                    }
                });
                menuPopup.showAligned(matchDropIcon);
                break;

            case R.id.itv_data_bank: // 数据中心
                // Logged-out users go to login with request code 142; onActivityResult then opens
                // the data bank if the result is 501. The event is logged in both cases.
                if (UserSession.isLoggedIn()) {
                    DataBankActivity.start(getActivity());
                } else {
                    MainRegisterActivity.startForResultFromFragment(this, 142);
                }
                MobclickAgent.onEvent(getContext(), "data_bank_index");
                break;

            case R.id.title_layout: // 刷新
                // The body runs only when AppUtils.isDoubleClick returns true; a click that gets
                // false does nothing.
                if (AppUtils.isDoubleClick()) { // 防重复、防抖
                    MatchFragment.MatchTabCallback currentFragment = getCurrentFragment();
                    if (currentFragment != null) {
                        currentFragment.setTabEnabled(true);
                    }
                    MobclickAgent.onEvent(getActivity(), "match_tab_top_jihai_text");
                }
                break;

            default:
                // Any view id not handled here is passed on to the visible child tab.
                MatchFragment.MatchTabCallback currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onClick(v);
                }
                break;
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // load match list
        loadMatches();
        // register follow receiver
        followReceiver = new FollowReceiver();
        IntentFilter intentFilter = new IntentFilter(FOLLOW_ACTION);
        getActivity().registerReceiver(followReceiver, intentFilter);
        // registerIfAbsent keeps repeated loadData calls from subscribing this fragment twice.
        EventBusUtil.registerIfAbsent(this);
    }

    @Override
    protected TitledPagerAdapter createPagerAdapter() {
        // The order of insertion fixes the tab positions (0 current, 1 finished, 2 future, 3
        // followed) that onPageSelected and onTabSelected test by number.
        List<Fragment> fragments = new ArrayList<>();
        // current
        CurrentMatchFragment currentMatchFragment = new CurrentMatchFragment();
        currentMatchFragment.setCallback(this);
        fragments.add(currentMatchFragment);
        // finished
        FinishedMatchFragment finishedMatchFragment = new FinishedMatchFragment();
        finishedMatchFragment.setCallback(this);
        fragments.add(finishedMatchFragment);
        // future
        FutureMatchFragment futureMatchFragment = new FutureMatchFragment();
        futureMatchFragment.setCallback(this);
        fragments.add(futureMatchFragment);
        // follow
        MatchFollowFragment3 matchFollowFragment = new MatchFollowFragment3();
        // The followed tab gets a reference to this fragment through setTabFragment, not the
        // setCallback used by the other three.
        matchFollowFragment.setTabFragment(this);
        fragments.add(matchFollowFragment);

        pagerAdapter = new ArrayTitledPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        return pagerAdapter;
    }

    @Subscribe
    public void onEventMainThread(final Message2 message) {
        // Only code 4099 is handled; it clears all follow state through onRefresh.
        if (message.getCode() == 4099) {
            onRefresh();
        }
    }

    /**
     * 滚动到第一个Tab
     */
    public void scrollToTop() {
        // Checked because onDestroy sets viewPager to null.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        // The EventBus subscription and broadcast receiver are removed before the state is torn
        // down, so no callback arrives into cleared lists.
        EventBusUtil.unregisterIfRegistered(this);
        if (hintPopup != null) {
            hintPopup.release();
        }
        // getActivity() must still return the host here, since it is dereferenced directly.
        getActivity().unregisterReceiver(followReceiver);

        stopTimer();

        tabStrip = null;
        viewPager.clearAnimation();
        viewPager = null;
        pagerAdapter = null;

        // setLiveMatches and setFinishedMatches store the caller's list references, so clearing
        // here empties those caller-owned lists as well.
        AppUtils.clearList(liveMatches);
        AppUtils.clearList(scheduleMatches);
        AppUtils.clearList(finishedMatches);
        AppUtils.clearMap(hintTypeIndex);
        AppUtils.clearMap(hintIdIndex);
        AppUtils.clearList(matchHints);
        AppUtils.clearMap(filterMap);

        if (liveAdapter != null) {
            liveAdapter.clear();
            liveAdapter = null;
        }
        if (finishedAdapter != null) {
            finishedAdapter.clear();
            finishedAdapter = null;
        }
        if (hintAdapter != null) {
            hintAdapter.clearAll();
            hintAdapter = null;
        }

        super.onDestroy();
    }

    @Override
    public void onTabSelected() {
        // Acts only when tab 0 is showing and a live adapter has been injected; loadMatchNews also
        // returns early if that adapter is empty.
        if (currentTab == 0 && liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
            loadMatchNews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reaching the data bank needs login request 142 and result 501; the screen then opens 200
        // ms later through a Handler on the current thread.
        if (requestCode == 142 && resultCode == 501) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataBankActivity.start(getActivity());
                }
            }, 200);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private MatchFragment getParentTabFragment() {
        Fragment fragment = getParentFragment();
        // Returns null when there is no parent, or when the parent is not a MatchFragment.
        if ((fragment != null) && (fragment instanceof MatchFragment)) {
            return (MatchFragment) fragment;
        }
        return null;
    }

    /**
     * Only stored: no index is built and no follow flags are set for this list.
     */
    public void setScheduleMatches(List<FootballEntity> scheduleList) {
        scheduleMatches = scheduleList;
    }

    /**
     * 设置目前列表
     */
    public void setLiveMatches(List<FootballEntity> list) {
        // The list is kept by reference. pendingRefresh makes the next successful refreshScores
        // update data but skip hint notification. For example, after a new list is set, the first
        // score response updates scores only, and the second one may show hints.
        liveMatches = list;

        pendingRefresh = true;
        indexLiveMatches();
        startScoreRefresh();
    }

    /**
     * 索引目前比赛列表
     */
    public void indexLiveMatches() {
        // Builds matchId to position, so [A, B, C] gives {A:0, B:1, C:2}. A repeated id keeps its
        // last position. On a null or empty list the previous index is left untouched.
        if (liveMatches != null && liveMatches.size() > 0) {
            if (hintTypeIndex == null) {
                hintTypeIndex = new HashMap<>();
            } else {
                hintTypeIndex.clear();
            }
            int size = liveMatches.size();
            for (int i = 0; i < size; i++) {
                hintTypeIndex.put(liveMatches.get(i).getMatchId(), i);
            }
        }

        // Runs even when the index was not rebuilt; markLiveFollowed checks its own preconditions.
        markLiveFollowed();
    }

    /** 标记目前列表中的关注项 */
    private void markLiveFollowed() {
        // Sets isFollow to true for each followed id found in the index and never sets it to
        // false; unfollowing is handled by setFollowState and onRefresh.
        if (liveMatches != null && liveMatches.size() > 0) {
            if (filterMap == null || filterMap.size() == 0) {
                // With no followed ids there is nothing to mark.
                return;
            }
            if (hintTypeIndex != null) {
                int i;
                Collection<String> values = filterMap.values();
                for (String value : values) {
                    if (hintTypeIndex.containsKey(value)) {
                        // The position comes from an index built over this same list, so it is
                        // taken as within range without a bounds check.
                        i = hintTypeIndex.get(value);
                        liveMatches.get(i).isFollow = true;
                    }
                }
            }
        }
    }

    public void setLiveAdapter(FootballListAdapter liveAdapter) {
        this.liveAdapter = liveAdapter;
    }

    public void setFinishedAdapter(MatchResultListAdapter finishedAdapter) {
        this.finishedAdapter = finishedAdapter;
    }

    public void setHintAdapter(FootballExpandAdapter hintAdapter) {
        this.hintAdapter = hintAdapter;
    }

    @Override
    public void setFollowState(String matchId, boolean isFollowed) {
        // filterMap uses the match id as both key and value, which is why other code can search
        // values() or containsValue.
        if (isFollowed) {
            filterMap.put(matchId, matchId);
        } else {
            filterMap.remove(matchId);
        }
        // The badge is refreshed before the list flags so that it reflects the new follow count
        // even when the match is in neither list.
        updateFilterBadge();

        // 目前列表中的比赛关注更新
        if (hintTypeIndex.containsKey(matchId)) {
            int i = hintTypeIndex.get(matchId);
            // The bounds check guards against an index left over after the list was replaced by a
            // shorter one.
            if (liveMatches != null && i < liveMatches.size() && i >= 0) {
                FootballEntity footballLiveEntity = liveMatches.get(i);
                if (footballLiveEntity != null) {
                    footballLiveEntity.isFollow = isFollowed;

                    if (liveAdapter != null) {
                        liveAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // Same update for the finished list through its own index; one match id can be in both
        // lists and is updated in each.
        if (hintIdIndex.containsKey(matchId)) {
            int i = hintIdIndex.get(matchId);
            if (finishedMatches != null && i < finishedMatches.size() && i >= 0) {
                FootballEntity footballEntity = finishedMatches.get(i);
                if (footballEntity != null) {
                    footballEntity.isFollow = isFollowed;

                    if (finishedAdapter != null) {
                        finishedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public void setFinishedMatches(List<FootballEntity> finishedMatches) {
        this.finishedMatches = finishedMatches;
        // Rebuilds hintIdIndex and marks the followed entries at once, so the new list shows the
        // correct follow flags.
        this.indexFinishedMatches();
    }

    public void indexFinishedMatches() {
        // Same indexing scheme as indexLiveMatches, applied to the finished list and stored in
        // hintIdIndex.
        if (finishedMatches != null && finishedMatches.size() > 0) {
            if (hintIdIndex == null) {
                hintIdIndex = new HashMap<>();
            } else {
                hintIdIndex.clear();
            }

            int size = finishedMatches.size();
            for (int i = 0; i < size; i++) {
                hintIdIndex.put(finishedMatches.get(i).getMatchId(), i);
            }
        }

        markFinishedFollowed();
    }

    /**
     * Same as markLiveFollowed, applied to the finished list; it only sets isFollow to true.
     */
    private void markFinishedFollowed() {
        if (finishedMatches != null && finishedMatches.size() > 0) {
            if (filterMap == null || filterMap.size() == 0) {
                return;
            }
            if (hintIdIndex != null) {
                int i;
                Collection<String> values = filterMap.values();
                for (String value : values) {
                    if (hintIdIndex.containsKey(value)) {
                        i = hintIdIndex.get(value);
                        finishedMatches.get(i).isFollow = true;
                    }
                }
            }
        }
    }

    @Override
    public void refreshScores() {
        FootballLiveListEntity entity = new FootballLiveListEntity();
        // Score changes come from a GET on SC_HOST "/changelive.txt"; a failure is only logged and
        // leaves every list unchanged.
        String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/changelive.txt");
        new GetRequest(url, pageName, null, entity, 0).build().enqueue(new EntityResponseHandler() {

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                LogUtil.logDebug("请求失败");
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                LogUtil.logDebug("请求成功");
                FootballLiveListEntity response = (FootballLiveListEntity) result;
                List<FootballLiveEntity> matchLiveList = response.getMatchLiveList();

                // An empty response changes nothing: no broadcast and no timestamp update.
                if (matchLiveList != null && matchLiveList.size() > 0) {
                    List<MatchHint> matchHints = updateLiveMatches(matchLiveList);

                    // 广播通知更新
                    if (!isActive()) {
                        broadcastLiveMatches(matchLiveList);
                    }

                    // The default timestamp is moved to server time on each non-empty response.
                    MatchTextUtils.DEFAULT_TIMESTAMP = DateUtils.getServerTimeMillis();
                    // This consumes the flag set by setLiveMatches, so the first response after a
                    // new list raises no hints.
                    if (pendingRefresh) {
                        pendingRefresh = false;
                    } else {
                        if (matchHints != null && matchHints.size() > 0) {
                            // When only followed matches should raise hints, having no follows
                            // means none are shown. Otherwise hints for unfollowed ids are
                            // removed, so with filterMap {m1} and hints for m1 and m2, only m1
                            // remains. Null hints are kept.
                            if (AppPreferences.getHintMyFollowed()) { // 只看关注，过滤一下
                                if (filterMap == null || filterMap.size() <= 0) {
                                    return;
                                }
                                Iterator<MatchHint> iterator = matchHints
                                        .iterator();
                                MatchHint matchHint;
                                while (iterator.hasNext()) {
                                    matchHint = iterator.next();
                                    if (matchHint != null && !filterMap
                                            .containsValue(matchHint.matchId)) {
                                        // This edits the same list object that updateLiveMatches
                                        // handed to the adapters.
                                        iterator.remove();
                                    }
                                }
                            }
                            if (matchHints.size() == 0) {
                                return;
                            }
                            // Active means the hints are shown here; inactive means they are
                            // broadcast instead.
                            if (isActive()) {
                                notifyHints(matchHints);
                            } else {
                                broadcastHints(matchHints);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新数据
     */
    public List<MatchHint> updateLiveMatches(List<FootballLiveEntity> matchLiveList) {
        // The shared matchHints list is reused and emptied, so each call returns only this round's
        // hints.
        if (matchHints != null) {
            matchHints.clear();
        }

        int size = matchLiveList.size();
        FootballLiveEntity liveEntity;
        FootballEntity matchEntity;
        String matchId;
        MatchHint matchHint;
        Integer integer;
        for (int i = 0; i < size; i++) {
            liveEntity = matchLiveList.get(i);
            if (liveEntity == null) {
                continue;
            }

            matchId = liveEntity.getMatchId();
            if (TextUtils.isEmpty(matchId)) {
                continue;
            }

            // Only matches in the live index are updated; updateLiveProperty returns a hint for
            // the change or null when there is none.
            if (hintTypeIndex.containsKey(matchId)) {
                integer = hintTypeIndex.get(matchId);
                if (integer != null && liveMatches != null && integer < liveMatches.size()) {
                    matchEntity = liveMatches.get(integer);
                    matchHint = matchEntity.updateLiveProperty(liveEntity);
                    if (matchHint != null) {
                        matchHints.add(matchHint);
                    }
                }
            }

            // 广播通知更新
            if (!isActive()) {
                broadcastMatchDetail(liveEntity);
            }

        }
        // Adapters are updated only for a non-empty input; the live list is re-sorted before the
        // new hints are passed on.
        if (size > 0) {
            if (liveAdapter != null) {
                liveAdapter.sortData();
                liveAdapter.setMatchHints(matchHints);
            }
            if (hintAdapter != null) {
                hintAdapter.setMatchHints(matchHints);
                hintAdapter.updateLiveMatches(matchLiveList);
            }
        }
        // The hints are sorted with hintComparator after they have been handed to the adapters,
        // and the sorted list is returned.
        if (matchHints.size() > 0) {
            Collections.sort(matchHints, hintComparator);
        }

        return matchHints;
    }

    /**
     * 加载快讯
     */
    public void loadMatchNews() {
        // News is requested only when there are live rows to attach it to.
        if (liveAdapter == null || liveAdapter.isEmpty()) {
            return;
        }
        ImmediateDiscloseListEntity entity = new ImmediateDiscloseListEntity();
        // News comes from a GET on SC_HOST "/match_news.txt". A null or empty response is ignored,
        // and failures are silent.
        String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/match_news.txt");
        new GetRequest(url, pageName, null, entity, 0).build().enqueue(new EntityResponseHandler() {

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                ImmediateDiscloseListEntity response = (ImmediateDiscloseListEntity) result;
                List<ImmediateDiscloseEntity> matchNewsList;

                if (response == null) {
                    return;
                }
                matchNewsList = response.getMatchDiscloseList();
                if (matchNewsList == null || matchNewsList.size() == 0) {
                    return;
                }
                applyDisclose(matchNewsList);
            }

            @Override
            public void onFinish(int requestCode) {
                // Loading is hidden on finish, whether the request succeeded or failed.
                hideLoading();
            }

            @Override
            public void onBeforeRequest(Response response, int requestCode) {
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
            }
        });
    }

    /**
     * For each news entry whose id is in the live index and within range, its disclose value is
     * copied onto the live entity. For example, with {m7:2}, news for m7 updates liveMatches[2].
     * The adapter is notified once at the end.
     */
    public void applyDisclose(List<ImmediateDiscloseEntity> disclosedEntityList) {
        int size = disclosedEntityList.size();
        ImmediateDiscloseEntity disclosedEntity;
        String matchId;
        Integer index;

        for (int i = 0; i < size; i++) {
            disclosedEntity = disclosedEntityList.get(i);
            if (disclosedEntity == null) {
                continue;
            }
            matchId = disclosedEntity.getMatchId();
            // Check if match id exists.
            if (!TextUtils.isEmpty(matchId)
                    && hintTypeIndex.containsKey(matchId)) {
                index = hintTypeIndex.get(matchId);
                if (index == null || liveMatches == null || index >= liveMatches.size()) {
                    continue;
                }
                FootballEntity matchEntity = liveMatches.get(index);
                matchEntity.setDisclose(disclosedEntity.getDisclose());
            }
        }
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        }
    }


    /***********************************************************
     * 过滤相关操作
     ************************************************************/
    @Override
    public void loadMatches() {
        // Logged out: no request is made and the follow set stays as it is.
        if (!UserSession.isLoggedIn()) { // 还未登录
            return;
        }
        HashMap<String, String> params = MatchTextUtils.createRequestParams();
        // The request uses the shared parameters with ym set to "current", sent to DC_HOST
        // "/live/getUserFollowMatchList".
        params.put("ym", "current");

        // 登录——取关注列表
        FootballListEntity result = new FootballListEntity();
        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/live/getUserFollowMatchList");
        new HttpRequest(url, pageName, params, result, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                LogUtil.logDebug("关注列表请求失败");
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                FootballListEntity response = (FootballListEntity) result;
                List<FootballEntity> matchEntityList = response.getMatchList();
                // Collects only non-empty ids from non-null entries. An empty or missing list
                // still reaches setFilterList as an empty list.
                List<String> matchFilterIds = new ArrayList<>();
                FootballEntity matchEntity;
                String matchId;
                if (matchEntityList != null && matchEntityList.size() > 0) {
                    int size = matchEntityList.size();
                    for (int i = 0; i < size; i++) {
                        matchEntity = matchEntityList.get(i);
                        if (matchEntity != null) {
                            matchId = matchEntity.getMatchId();
                            if (!TextUtils.isEmpty(matchId)) {
                                matchFilterIds.add(matchId);
                            }
                        }
                    }
                }
                setFilterList(matchFilterIds);
                // Marking only sets isFollow to true, so rows already flagged keep their flag even
                // if this response no longer lists them.
                markLiveFollowed();
                if (liveAdapter != null) {
                    liveAdapter.notifyDataSetChanged();
                }
                markFinishedFollowed();
                if (finishedAdapter != null) {
                    finishedAdapter.notifyDataSetChanged();
                }
                updateFilterBadge();
                markFinishedFollowed();
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
            }
        });

    }

    /**
     * 广播比赛提示
     *
     * @param hints
     */
    private void broadcastHints(List<MatchHint> hints) {
        Intent intent = new Intent();
        intent.setAction(HINT_ACTION);
        // The list is passed through a raw ArrayList cast into the intent extra.
        intent.putParcelableArrayListExtra(HINT_LIST_EXTRA, (ArrayList) hints);
        Activity activity = getActivity();
        // A detached fragment has no activity, and the broadcast is then dropped.
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 广播比分变化
     */
    private void broadcastLiveMatches(List<FootballLiveEntity> liveMatches) {
        Intent intent = new Intent();
        intent.setAction(LIVE_ACTION);
        intent.putParcelableArrayListExtra(LIVE_LIST_EXTRA, (ArrayList) liveMatches);
        Activity activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    private void broadcastMatchDetail(FootballLiveEntity header) {
        Intent intent = new Intent();
        intent.setAction(DETAIL_UPDATE_ACTION);
        // Carries a single live entry, unlike the list-based broadcasts above.
        intent.putExtra(DETAIL_HEADER_EXTRA, header);
        Activity activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 开始定时刷新
     */
    @Override
    protected void startScoreRefresh() {
        // The base timer is started, but the countdown runs only once live matches exist.
        startTimer(); // 定时刷新比分列表
        if (countDownTimer != null && liveMatches != null && liveMatches.size() > 0) {
            countDownTimer.start();
        }
    }

    /**
     * 停止刷新
     */
    @Override
    protected void stopTimer() {
        // Only cancels the countdown; it can be started again through startScoreRefresh.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 清空关注状态
     */
    @Override
    public void onRefresh() {
        // 清空数据，并且UI界面修改
        if (filterMap != null) {
            // Clears every follow: the set is emptied, and each live and finished entry gets
            // isFollow false with its adapter notified.
            filterMap.clear();
        }
        updateFilterBadge();

        // 全部改为非关注状态
        if (liveMatches != null && liveMatches.size() > 0) {
            int size = liveMatches.size();
            for (int i = 0; i < size; i++) {
                liveMatches.get(i).isFollow = false;
            }
            if (liveAdapter != null) {
                liveAdapter.notifyDataSetChanged();
            }
        }

        if (finishedMatches != null && finishedMatches.size() > 0) {
            int size = finishedMatches.size();
            for (int i = 0; i < size; i++) {
                finishedMatches.get(i).isFollow = false;
            }
            if (finishedAdapter != null) {
                finishedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getRefreshInterval() {
        // Refresh interval this tab supplies to its base class.
        return 5000;
    }

    class FollowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A value of 0 unfollows and 1 follows. A missing extra gives -1 and changes nothing,
            // but the visible child tab is still refreshed.
            String matchId = intent.getStringExtra("match_id");
            int isFollowed = intent.getIntExtra("is_follow_match", -1);
            if (isFollowed == 0) {
                setFollowState(matchId, false);
            } else if (isFollowed == 1) {
                setFollowState(matchId, true);
            }

            // After the shared state is updated, the visible child refreshes itself. The finished
            // tab has no branch and relies on finishedAdapter being notified in setFollowState.
            MatchFragment.MatchTabCallback currentFragment = getCurrentFragment();
            if (currentFragment instanceof CurrentMatchFragment) {
                ((CurrentMatchFragment) currentFragment).notifyAdapterChanged();
            } else if (currentFragment instanceof MatchFollowFragment3) {
                ((MatchFollowFragment3) currentFragment).loadFollowMatches();
            } else if (currentFragment instanceof FutureMatchFragment) {
                ((FutureMatchFragment) currentFragment).refreshDateChecks();
            }
        }
    }
}
