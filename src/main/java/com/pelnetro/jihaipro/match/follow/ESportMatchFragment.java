/*
 * Runs the esports match tab, which hosts four child pages (current, finished, schedule, followed)
 * and keeps the user's followed match ids in filterMap. Follow ids are fetched from the server,
 * then copied onto the current and schedule match lists through two id-to-position indexes,
 * hintTypeIndex and hintIdIndex. Live score changes are polled on a timer that starts once current
 * matches arrive, merged into those matches, and turned into sorted hints for the adapters. Follow
 * changes arrive through a broadcast receiver and EventBus, both registered in loadData and
 * released in onDestroy, so loadData must run before destruction.
 */
package com.pelnetro.jihaipro.match.follow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.ESportAdapter;
import com.pelnetro.jihaipro.adapter.MatchListAdapter;
import com.pelnetro.jihaipro.adapter.MatchResultExpandAdapter;
import com.pelnetro.jihaipro.adapter.pager.ArrayTitledPagerAdapter;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.base.MatchFragment;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowIdsEntity;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.entity.match.ESportLiveEntity;
import com.pelnetro.jihaipro.entity.match.ESportLiveListEntity;
import com.pelnetro.jihaipro.entity.match.ImmediateDiscloseEntity;
import com.pelnetro.jihaipro.entity.match.ImmediateDiscloseListEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.MatchTitlePopup;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.EsportUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 电竞界面
 */
public class ESportMatchFragment extends MatchTabFragmentBase{
  /**
   * Used unchanged as the action of the live-list broadcast sent while this fragment is inactive;
   * the list travels under EXTRA_MATCH_LIVE_LIST.
   */
  public final static String ACTION_LIVE_PREFIX = "com.pelnetro.jihai.live.";
  public static final String EXTRA_MATCH_LIVE_LIST = "match_live_list";
  /**
   * Action FollowReceiver listens for; its intents carry "match_id" and an int "is_follow_match".
   */
  public final static String ACTION_FOLLOW_MATCH = "com.pelnetro.jihai.follow.match";
  public final static String ACTION_HINT_ESPORT = "com.pelnetro.jihai.hint.esport";
  public static final String EXTRA_ESPORT_HINT_LIST = "esport_hint_list";
  public final static MatchHint placeholderHint = new MatchHint();
  /**
   * Created and registered in loadData and unregistered in onDestroy.
   */
  private FollowReceiver followReceiver;
  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The shared base layout is reused, with the title icon swapped for the esports one and the
    // data bank entry hidden.
    View view = super.createView(inflater, container, savedInstanceState);
    ((IconTextView)view.findViewById(R.id.match)).setIconText(R.string.ic_electronic_text);
    view.findViewById(R.id.itv_data_bank).setVisibility(View.GONE);
    tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(final int position) {
        boolean changed = true;
        // Index 3 is the follow page in the order built by createPagerAdapter; a guest is sent to
        // registration with request code 102 instead of staying there.
        if(position == 3) { //关注tab
          if(!UserSession.isLoggedIn()) {
            MainRegisterActivity.startForResultFromFragment(ESportMatchFragment.this, 102);
            changed = false;
            // The swipe is undone after 500 ms. currentTab was not updated, so it still holds the
            // previous page: a guest on tab 1 who swipes to 3 is moved back to 1.
            tabStrip.postDelayed(new Runnable() {
              @Override
              public void run() {
                viewPager.setCurrentItem(currentTab);
              }
            }, 500);
          }
        }
        if(changed) {
          currentTab = position;
        }
        // Each page type gets its own refresh when it comes into view.
        MatchFragment.MatchTabCallback fragment = getCurrentFragment();
        boolean hideFilter = false;
        // The current page also reloads follow ids, so its follow marks reflect the server, and
        // redraws scores through onTabSelected.
        if(fragment instanceof MatchListFragment2) {
          ((MatchListFragment2) fragment).refreshList();
          //如果变成可关注的页面，重新加载列表以获得新的关注状态
          loadMatches();
          onTabSelected();
        } else if(fragment instanceof FinishedMatchFragment){
          ((FinishedMatchFragment) fragment).reloadIfEmpty();
        } else if(fragment instanceof MatchFollowFragment2) {
          // The follow page has no filter, so the filter icon gives way to the follow history
          // icon.
          hideFilter = true;
          ((MatchFollowFragment2) fragment).reload();
        }
        updateTabState();
        if(hideFilter) {
          filterIcon.setVisibility(View.GONE);
          followHistoryIcon.setVisibility(View.VISIBLE);
        } else {
          filterIcon.setVisibility(View.VISIBLE);
          followHistoryIcon.setVisibility(View.GONE);
        }
        // One analytics event per page index; any other index logs nothing.
        switch (position) {
          case 0:
            MobclickAgent.onEvent(getContext(), "esport_stay_current");
            break;
          case 1:
            MobclickAgent.onEvent(getContext(), "esport_stay_finished");
            break;
          case 2:
            MobclickAgent.onEvent(getContext(), "esport_stay_schedule");
            break;
          case 3:
            MobclickAgent.onEvent(getContext(), "esport_stay_followed");
            break;
        }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    return view;
  }

  @Override
  public void onClick(View view) {
    // The base handles its clicks first; every click except the type selector is then passed on to
    // the visible page.
    super.onClick(view);
    int id = view.getId();
    if(id != R.id.ly_match_select){
      MatchFragment.MatchTabCallback fragment = getCurrentFragment();
      if (null != fragment) {
        fragment.onClick(view);
      }
    }else {
      // The selector opens a sport-type menu anchored on matchDropIcon. Basketball maps to type 2,
      // electronic to 3 and anything else to 1, and the parent MatchFragment switches type;
      // nothing happens when the parent is not a MatchFragment.
      new MatchTitlePopup(new MenuPopup.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(View view) {
          int id = view.getId();
          int type;
          switch (id){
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
          MatchFragment matchFragment = getParentTabFragment();
          if(matchFragment != null) {
            matchFragment.selectType(type);
          }
        }
      }).showAligned(matchDropIcon);
    }
  }

  @Override
  protected void loadData() {
    // Each call creates and registers a new receiver and stores it in followReceiver, which is the
    // one onDestroy unregisters.
    loadMatches();
    followReceiver = new FollowReceiver();
    IntentFilter filter2 = new IntentFilter(ACTION_FOLLOW_MATCH);
    getActivity().registerReceiver(followReceiver, filter2);
    EventBusUtil.registerIfAbsent(this);
  }

  @Override
  protected TitledPagerAdapter createPagerAdapter() {
    // Page order fixes the indices used by the page listener: 0 current, 1 finished, 2 schedule, 3
    // follow. Only the current and follow pages get this fragment as their listener.
    List<Fragment> fragments = new ArrayList<>();
    MatchListFragment2 currentFragment = new MatchListFragment2();
    currentFragment.setListener(this);
    fragments.add(currentFragment);
    MatchListType2Fragment finishedFragment = new MatchListType2Fragment();
    finishedFragment.setListener(null);
    fragments.add(finishedFragment);

    MatchListType3Fragment futureMatchFragment = new MatchListType3Fragment();
    futureMatchFragment.setListener(null);
    fragments.add(futureMatchFragment);

    MatchFollowFragment2 followFragment = new MatchFollowFragment2();
    followFragment.setListener(this);
    fragments.add(followFragment);
    pagerAdapter = new ArrayTitledPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
    return pagerAdapter;
  }

  /**
   * Only messages with code 4099 act here; they reset all local follow state through onRefresh,
   * and other codes are ignored.
   */
  @Subscribe public void onEventMainThread(Message2 entity){
    if(entity.getCode() == 4099){
      onRefresh();
    }
  }

  /**
   * 回到第一页
   */
  public void scrollToFirstPage(){
    // viewPager is nulled in onDestroy, so a late call does nothing.
    if(null != viewPager){
      viewPager.setCurrentItem(0);
    }
  }

  @Override
  public void onDestroy() {
    // Event, broadcast and timer sources are shut off before the lists, maps and adapters below
    // are cleared.
    EventBusUtil.unregisterIfRegistered(this);
    if(hintPopup != null) {
      hintPopup.release();
    }
    // Android throws IllegalArgumentException when unregistering a receiver that is not
    // registered, which is why loadData must have run first.
    getActivity().unregisterReceiver(followReceiver);
    stopTimer();
    tabStrip = null;
    viewPager.clearAnimation();
    viewPager = null;
    pagerAdapter = null;
    AppUtils.clearList(currentMatches);
    AppUtils.clearList(finishedMatches);
    AppUtils.clearList(scheduleMatches);
    AppUtils.clearMap(hintTypeIndex);
    AppUtils.clearMap(hintIdIndex);
    AppUtils.clearList(matchHints);
    AppUtils.clearMap(filterMap);
    if(currentAdapter != null) {
      currentAdapter.clear();
      currentAdapter = null;
    }
    if(finishedAdapter != null) {
      finishedAdapter.clear();
      finishedAdapter = null;
    }
    if(scheduleAdapter != null) {
      // The schedule adapter is emptied with clearAll, the other two with clear.
      scheduleAdapter.clearAll();
      scheduleAdapter = null;
    }
    super.onDestroy();
  }

  @Override
  public void onTabSelected() {
    //刷新比分
    if(currentTab == 0 && currentAdapter != null) {
      currentAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 获取父级Fragment
   */
  private MatchFragment getParentTabFragment() {
    // Returns null when this fragment is not nested inside a MatchFragment.
    Fragment parent = getParentFragment();
    if(parent != null && parent instanceof MatchFragment) {
      return (MatchFragment)parent;
    }
    return null;
  }

  /**
   * 发送直播列表广播
   */
  private void broadcastLiveList(List<ESportLiveEntity> liveEntities) {
    // The intent names only an action, so any receiver registered for it gets the list. The cast
    // means callers must pass an ArrayList, or a ClassCastException is thrown.
    Intent intent = new Intent();
    intent.setAction(ACTION_LIVE_PREFIX);
    intent.putParcelableArrayListExtra(EXTRA_MATCH_LIVE_LIST, (ArrayList) liveEntities);
    Activity activity = getActivity();
    // With no attached activity, the broadcast is dropped.
    if(activity != null) {
      activity.sendBroadcast(intent);
    }
  }

  /**
   * 已完赛列表
   */
  protected List<ESportEntity> finishedMatches;
  public void setFinishedMatches(List<ESportEntity> matches) {
    // Only the reference is stored; no index is built and follow marks are not applied to finished
    // matches.
    this.finishedMatches = matches;
  }

  /**
   * 滚球时待更新的比赛
   */
  protected List<ESportEntity> currentMatches;
  /**
   * The index is rebuilt before startScoreRefresh so that live updates arriving once the timer runs
   * can find their matches. pendingRefresh stays true until a non-empty score update comes in.
   */
  public void setCurrentMatches(List<ESportEntity> matches) {
    this.currentMatches = matches;
    pendingRefresh = true;
    buildCurrentIndex();
    startScoreRefresh();
  }

  /**
   * 将滚球列表key与index对应起来方便更新
   */
  public void buildCurrentIndex(){
    // Maps match id to list position. With duplicate ids the last position wins: ids [a, b, a]
    // give a to 2 and b to 1. A null or empty list leaves the previous index as it was.
    if(currentMatches != null && currentMatches.size() > 0) {
      if(hintTypeIndex == null) {
        hintTypeIndex = new HashMap<>();
      } else {
        hintTypeIndex.clear();
      }
      int len = currentMatches.size();
      for(int i = 0; i < len; ++i) {
        ESportEntity item = currentMatches.get(i);
        hintTypeIndex.put(item.getMatchId(), i);
      }
    }
    // Follow marks are applied even when the index was not rebuilt.
    applyFollowToCurrent();
  }

  /**
   * 把关注应用到当前比赛
   */
  private void applyFollowToCurrent() {
    // Only sets isFollow to true. Clearing it is left to setFollowState and onRefresh.
    if(currentMatches != null && currentMatches.size() > 0) {
      if(filterMap != null && filterMap.size() != 0) {
        if (hintTypeIndex != null) {
          for (String matchId : filterMap.values()) {
            if (hintTypeIndex.containsKey(matchId)) {
              // Example: filterMap holding "x", with hintTypeIndex mapping "x" to 4, marks
              // currentMatches[4] as followed.
              int index = hintTypeIndex.get(matchId);
              currentMatches.get(index).isFollow = true;
            }
          }
        }
      }
    }
  }

  /**
   * 滚球列表适配器
   */
  MatchListAdapter currentAdapter;
  public void setCurrentAdapter(MatchListAdapter adapter) {
    this.currentAdapter = adapter;
  }

  /**
   * 已完赛适配器
   */
  ESportAdapter finishedAdapter;
  public void setFinishedAdapter(ESportAdapter adapter) {
    this.finishedAdapter = adapter;
  }

  /**
   * 赛程列表适配器
   */
  MatchResultExpandAdapter scheduleAdapter;
  public void setScheduleAdapter(MatchResultExpandAdapter adapter) {
    this.scheduleAdapter = adapter;
  }

  @Override
  public void setFilterList(List<String> filter) {
    // filterMap is used as a set: each id is both key and value. A null or empty list leaves it
    // empty, yet hasFilterList still turns true to mark that follow ids were loaded.
    if(filterMap == null) {
      filterMap = new HashMap<>();
    } else {
      filterMap.clear();
    }
    if(filter != null && filter.size() > 0) {
      for(String item : filter) {
        filterMap.put(item, item);
      }
    }
    hasFilterList = true;
  }

  @Override
  public void setFollowState(String code, boolean isFollow) {
    //关注到全部比赛
    if(isFollow) {
      filterMap.put(code, code);
    } else {
      filterMap.remove(code);
    }
    updateFilterBadge();

    //更新当前列表
    if(hintTypeIndex.containsKey(code)) {
      int index = hintTypeIndex.get(code);
      // The bounds check guards against an index built for a longer list than the one now held.
      if(currentMatches != null && index < currentMatches.size() && index >= 0) {
        ESportEntity item = currentMatches.get(index);
        if(item != null) {
          item.isFollow = isFollow;
          currentAdapter.notifyDataSetChanged();
        }
      }
    }
    //更新列表
    if(hintIdIndex.containsKey(code)) {
      int index = hintIdIndex.get(code);
      if(scheduleMatches != null && index < scheduleMatches.size() && index >= 0) {
        ESportEntity item = scheduleMatches.get(index);
        if(item != null) {
          item.isFollow = isFollow;
          finishedAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  public void onRefresh() {
    // Resets follow state locally only, with no server request: the id set is emptied and every
    // flag on the current and schedule lists is cleared.
    if(filterMap != null) {
      filterMap.clear();
    }
    updateFilterBadge();
    if(currentMatches != null && currentMatches.size() > 0) {
      for(int i = 0, len = currentMatches.size(); i < len; ++i) {
        currentMatches.get(i).isFollow = false;
      }
      currentAdapter.notifyDataSetChanged();
    }
    if(scheduleMatches != null && scheduleMatches.size() > 0) {
      for(int i = 0, len = scheduleMatches.size(); i < len; ++i) {
        scheduleMatches.get(i).isFollow = false;
      }
      finishedAdapter.notifyDataSetChanged();
    }
  }

  /**
   * An is_follow_match of 1 follows, 0 unfollows, and a missing value reads as -1 and changes no
   * state. In every case the visible page is still refreshed afterwards.
   */
  class FollowReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String matchId = intent.getStringExtra("match_id");
      int followResult = intent.getIntExtra("is_follow_match", -1);
      if(followResult == 0){
        setFollowState(matchId, false);
      }else if(followResult == 1){
        setFollowState(matchId, true);
      }
      MatchFragment.MatchTabCallback fragment = getCurrentFragment();
      if(fragment instanceof MatchListFragment2){
        ((MatchListFragment2)fragment).notifyAdapterChanged();
      }else if(fragment instanceof MatchFollowFragment2){
        ((MatchFollowFragment2)fragment).loadFollowList();
      }else if(fragment instanceof FutureMatchFragment){
        ((FutureMatchFragment)fragment).refreshDateChecks();
      }
    }
  }

  /**
   * 赛程列表中的比赛
   */
  protected List<ESportEntity> scheduleMatches;
  public void setScheduleMatches(List<ESportEntity> matches) {
    // The index is rebuilt and known follows are applied as soon as the schedule arrives.
    this.scheduleMatches = matches;
    buildScheduleIndex();
  }

  /**
   * 建立Key与index对应
   */
  public void buildScheduleIndex(){
    // Same id-to-position mapping as buildCurrentIndex: the last duplicate wins, and an empty list
    // keeps the old index.
    if(scheduleMatches != null && scheduleMatches.size() > 0) {
      if(hintIdIndex == null){
        hintIdIndex = new HashMap<>();
      } else {
        hintIdIndex.clear();
      }
      int len = scheduleMatches.size();
      for(int i = 0; i < len; ++i) {
        ESportEntity item = scheduleMatches.get(i);
        hintIdIndex.put(item.getMatchId(), i);
      }
    }
    applyFollowToSchedule();
  }

  /**
   * 把关注应用到赛程列表
   */
  private void applyFollowToSchedule() {
    if(scheduleMatches != null && scheduleMatches.size() > 0) {
      if(filterMap != null && filterMap.size() != 0) {
        if (hintIdIndex != null) {
          for (String matchId : filterMap.values()) {
            if (hintIdIndex.containsKey(matchId)) {
              int index = hintIdIndex.get(matchId);
              scheduleMatches.get(index).isFollow = true;
            }
          }
        }
      }
    }
  }

  @Override
  public void refreshScores() {
    // Polls the change feed once per timer tick. A failure is only logged, and a null response or
    // empty change list leaves everything unchanged.
    ESportLiveListEntity entity = new ESportLiveListEntity();
    String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/est_event_change.txt");
    new GetRequest(url, pageName, null, entity, 0).build().execute(new EntityResponseHandler() {
      @Override
      public void onFailure(okhttp3.Call call, Exception e, int code) {
        LogUtil.logDebug("请求失败");
      }

      @Override
      public void onSuccess(IEntity response, int code) {
        LogUtil.logDebug("请求成功");
        if(response == null) {
          return;
        }
        ESportLiveListEntity listEntity = (ESportLiveListEntity)response;
        List<ESportLiveEntity> liveEntities = listEntity.getMatchLiveList();
        if(liveEntities != null && liveEntities.size() > 0) {
          updateLiveHints(liveEntities);
          // When isActive() is false, the raw change list is also broadcast so other screens can
          // apply it.
          if(!isActive()) { //广播数据
            broadcastLiveList(liveEntities);
          }
          // Records the server time of this applied update in the shared static
          // EsportUtils.lastClickTime.
          EsportUtils.lastClickTime = DateUtils.getServerTimeMillis();
          // The first non-empty update clears the pending flag set by setCurrentMatches.
          if(pendingRefresh) {
            pendingRefresh = false;
          }
        }
      }
    });
  }

  /**
   * 把变化数据应用于列表和简报
   */
  public List<MatchHint> updateLiveHints(List<ESportLiveEntity> liveEntities) {
    // Rebuilds matchHints from scratch on each call. Each change whose id is found in
    // hintTypeIndex is applied to its current match by updateLiveProperty, which may return a
    // hint. hasHints turns true for any matched match, even one with no hint, so adapters are
    // refreshed whenever something matched. hintTypeIndex and matchHints must be non-null here.
    if (matchHints != null) {
      matchHints.clear();
    }
    int len = liveEntities.size();
    boolean hasHints = false;
    for (int i = 0; i < len; ++i) {
      ESportLiveEntity liveEntity = liveEntities.get(i);
      if (liveEntity != null) {
        String matchId = liveEntity.getMatchId();
        if (!TextUtils.isEmpty(matchId)
            && hintTypeIndex.containsKey(matchId)) {
          Integer itemIndex = hintTypeIndex.get(matchId);
          // Skips an index left over from a longer list.
          if (itemIndex != null
              && currentMatches != null
              && itemIndex < currentMatches.size()) {
            ESportEntity item = currentMatches.get(itemIndex);
            MatchHint hint =
                item.updateLiveProperty(liveEntity);
            if (hint != null) {
              matchHints.add(hint);
            }
            hasHints = true;
          }
        }
      }
    }
    if (hasHints && len > 0) {//有更新
      if (currentAdapter != null) {
        // Scores can change the order, so the current list is re-sorted before it gets the hints.
        // The schedule adapter also gets the raw changes for its play data.
        currentAdapter.sortData();  //数据发送变化，需要重新排序
        currentAdapter.setMatchHints(matchHints);
      }
      if (scheduleAdapter != null) {
        scheduleAdapter.setMatchHints(matchHints);
        //更新玩法数据
        scheduleAdapter.updateLiveEntities(liveEntities);
      }
    }
    if (matchHints.size() > 0) {
      // Hints are ordered by hintComparator before being returned.
      Collections.sort(matchHints, hintComparator);
    }
    return matchHints;
  }

  /**
   * 获取即时披露信息
   */
  public void loadImmediateDisclose() {
    // Disclose data applies only to current matches, so the request is skipped when there are none
    // to show.
    if(currentAdapter == null || currentAdapter.isEmpty()) return;
    ImmediateDiscloseListEntity entity = new ImmediateDiscloseListEntity();
    String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/match_news.txt");
    new GetRequest(url, pageName, null, entity, 0).build().execute(new EntityResponseHandler() {
      @Override
      public void onFinish(int code) {
        // The loading view is hidden when this background request finishes, so it does not stay up
        // over the list.
        hideLoading();
      }

      @Override
      public void onFailure(okhttp3.Call call, Exception e, int code) {
      }

      @Override
      public void onBeforeRequest(Response response, int code) {
      }

      @Override
      public void onSuccess(IEntity response, int code) {
        ImmediateDiscloseListEntity discloseListEntity = (ImmediateDiscloseListEntity) response;
        if(discloseListEntity == null) {
          return;
        }
        List<ImmediateDiscloseEntity> list = discloseListEntity.getMatchDiscloseList();
        if(list == null ||list.size() == 0) {
          return;
        }
        applyDisclose(list);
      }
    });

  }

  /**
   * 应用数据
   */
  public void applyDisclose(List<ImmediateDiscloseEntity> list) {
    // Sets disclose text on current matches found by id. Null items, empty ids and ids not in
    // hintTypeIndex are skipped, and the adapter is notified once at the end.
    for(int i = 0, size = list.size(); i < size; ++i){
      ImmediateDiscloseEntity item = list.get(i);
      if(item == null) continue;
      String matchId = item.getMatchId();
      if(TextUtils.isEmpty(matchId)){
        continue;
      }
      if(this.hintTypeIndex.containsKey(matchId)) {
        Integer index = this.hintTypeIndex.get(matchId);
        if(index != null) {
          if (currentMatches != null && index < currentMatches.size()) {
            currentMatches.get(index).setDisclose(item.getDisclose());
          }
        }
      }
    }
    if(currentAdapter !=null) {
      currentAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void loadMatches() {
    // Follow ids exist only for logged-in users, so for a guest filterMap keeps its current
    // contents.
    if(!UserSession.isLoggedIn()){
      return;
    }
    MatchFollowIdsEntity entity = new MatchFollowIdsEntity();
    HashMap<String, String> param = MatchFollowIdsEntity.getParamMap();
    // Asks for follow ids of this user for the current month.
    param.put("type", "id");
    param.put("uid", UserSession.getUid());
    param.put("month", "current");
    String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/esport/followEventList");
    new HttpRequest(url, pageName, param, entity, 0)
        .build().execute(new EntityResponseHandler() {
      @Override
      public void onFinish(int code) {
        super.onFinish(code);
      }

      @Override
      public void onFailure(okhttp3.Call call, Exception e, int code) {
        LogUtil.logDebug("关注列表请求失败");
      }

      @Override
      public void onSuccess(IEntity response, int code) {
        if(response == null) {
          return;
        }
        MatchFollowIdsEntity entity = (MatchFollowIdsEntity) response;
        // A non-zero errno is ignored, so the follow set already held stays.
        if(entity.getErrno() != 0) {
          return;
        }
        List<MatchFollowIdsEntity.MatchFollowId> data = entity.getData();
        List<String> filterList = new ArrayList<>();
        if(data != null && data.size() > 0) {
          for(int i = 0, size = data.size(); i < size; ++i){
            MatchFollowIdsEntity.MatchFollowId item = data.get(i);
            if(item != null) {
              String event_id = item.getEvent_id();
              // Entries with empty event ids are dropped.
              if (!TextUtils.isEmpty(event_id)) {
                filterList.add(event_id);
              }
            }
          }
        }
        // The new id set replaces the old one as a whole and is then applied to both lists, with
        // each adapter redrawn.
        setFilterList(filterList);
        //应用筛选结果
        applyFollowToCurrent();
        if(currentAdapter != null) {
          currentAdapter.notifyDataSetChanged();
        }
        applyFollowToSchedule();
        if(finishedAdapter != null) {
          finishedAdapter.notifyDataSetChanged();
        }
        updateFilterBadge();
        applyFollowToSchedule();
      }
    });

  }
  /**
   * 广播简报数据
   */
  private void broadcastHints(List<MatchHint> matchHints) {
    // Sends the hint list the same way broadcastLiveList sends live changes: by action only,
    // requiring an ArrayList, and skipped when detached.
    Intent intent = new Intent();
    intent.setAction(ACTION_HINT_ESPORT);
    intent.putParcelableArrayListExtra(EXTRA_ESPORT_HINT_LIST, (ArrayList) matchHints);
    Activity activity = getActivity();
    if(activity != null) {
      activity.sendBroadcast(intent);
    }
  }

  @Override
  protected void startScoreRefresh() {
    // The timer is started only when current matches exist, so an empty current list means no
    // score polling.
    startTimer();
    if(countDownTimer != null) {
      if(currentMatches!= null && currentMatches.size() > 0) {
        countDownTimer.start();
      }
    }
  }

  @Override
  protected void stopTimer() {
    // The timer is only cancelled, not discarded, so startScoreRefresh can start it again.
    if(countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  @Override
  protected int getRefreshInterval() {
    // Score polling interval in milliseconds: one request every 5 seconds.
    return 5000;
  }
}
