/*
 * Shows the signed-in user's followed e-sport matches in an expandable list, with one group per
 * day. loadFollowList requests the follow list and sorts it newest first. buildGroups splits it
 * into day groups and stores them in groups and childItems, oldest day first. onDataLoaded hands
 * those lists to setData, which drops empty days and feeds the adapter, then applyExpandState.
 * applyExpandState collapses the days before expandedGroupIndex and expands the rest. Tapping a
 * row's collect control calls cancelFollow, which removes that row and reports the change to the
 * parent ESportMatchFragment; tapping the row itself opens the detail screen.
 */
package com.pelnetro.jihaipro.match.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.match.ESportDetailActivity;
import com.pelnetro.jihaipro.activity.match.ESportSetActivity;
import com.pelnetro.jihaipro.activity.match.EsportFollowHistoryActivity;
import com.pelnetro.jihaipro.adapter.MatchResultExpandAdapter;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.MatchFollowExpandGroup;
import com.pelnetro.jihaipro.entity.json.MatchFollowEntity;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.entity.match.ESportListEntity;
import com.pelnetro.jihaipro.entity.match.ESportParams;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.base.BaseLoadMoreFragment;
import com.pelnetro.jihaipro.base.MatchFragment;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.EsportUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.TypefaceUtils;
import com.pelnetro.jihaipro.view.LoadMoreExpandListView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 我的关注的listview
 */
public class MatchFollowFragment2 extends
        BaseLoadMoreFragment<MatchResultExpandAdapter, BaseExpandGroup, BaseTypeItem> implements MatchFragment.MatchTabCallback {
    /**
     * Day groups and their child rows, kept index-aligned: childItems.get(i) holds the rows of
     * groups.get(i). buildGroups fills both, and both are cleared on event code 4099 and on
     * destroy.
     */
    protected final List<BaseExpandGroup> groups = new ArrayList<>();
    protected final List<List<BaseTypeItem>> childItems = new ArrayList<>();

    /**
     * Parent fragment that receives the adapter and follow-state changes; initLoadMore fills it
     * from the parent fragment when setListener was not called.
     */
    protected ESportMatchFragment listener;
    /**
     * Written by setTabVisible and read by onResume, which reloads the list only while this is
     * true.
     */
    protected boolean userVisible3;
    /**
     * Text inside the empty view; its wording changes among loading, login prompt, error and
     * no-data states.
     */
    protected TextView emptyText7;

    private View stickyHeader;
    /**
     * Index of the first day group to expand, or -1 when no group qualifies. showList starts live
     * refresh only when this is 0 or more, and applyExpandState collapses every group before it.
     */
    private int expandedGroupIndex;
    /**
     * Set to true on every successful list response, and reset by loadData and by the logged-out
     * path once it has scrolled.
     */
    private boolean dataLoaded = false; // 数据是否已加载（用于判断是否需要滚动到第一页）
    /**
     * Orders matches by their time string in reverse lexicographic order, so the larger string
     * comes first.
     */
    private final Comparator<ESportEntity> matchTimeComparator = new Comparator<ESportEntity>() {
        @Override
        public int compare(ESportEntity left, ESportEntity right) {
            return right.getMatchTimeStr().compareTo(left.getMatchTimeStr());
        }
    };

    /**
     * If this is not called, initLoadMore falls back to the parent fragment.
     */
    public void setListener(ESportMatchFragment listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide the swipe layout, list, empty view, empty text and empty image
        // ids looked up below; the empty view and image are dereferenced without null checks.
        View contentView = inflateView(R.layout.match_follow_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        if (refreshLayout != null) {
            // Pull-to-refresh reloads the follow list directly rather than going through reload().
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadFollowList();
                }
            });
        }
        listView = (LoadMoreExpandListView) contentView.findViewById(R.id.match_listview);
        View emptyView = contentView.findViewById(R.id.empty_view);
        emptyText7 = (TextView) contentView.findViewById(R.id.tv_empty);
        // Tapping the empty placeholder retries the whole load, which is how a user recovers after
        // a failed request.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        listView.setEmptyView(emptyView);
        ImageView emptyImage = (ImageView) contentView.findViewById(R.id.iv_empty_view);
        emptyImage.setImageResource(R.drawable.empty_esport);


        listView.setFocusable(false);
        listView.setGroupIndicator(null);
        listView.setLoadMoreEnable(false);
        listView.getLoadMoreTextView().setVisibility(View.GONE);
        // The sticky header is attached only when the list has no header views yet, so a recreated
        // view does not get a second one.
        stickyHeader = inflater.inflate(R.layout.match_result_list_group, null);
        if (listView.getHeaderViewsCount() <= 0) {
            listView.setStickyHeaderView(stickyHeader);
        }
        // Tapping the pinned header expands or collapses whichever group is currently at the top.
        stickyHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.toggleTopGroup();
            }
        });
        // The adapter is created before bindItemListener runs, because that method returns early
        // when adapter is null.
        adapter = new MatchResultExpandAdapter(4);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Keeps the adapter's own expanded flag in step with the list before each toggle;
            // returning true consumes the click so the list's default toggle does not run a second
            // time.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    adapter.setGroupExpanded(groupPosition, false);
                    parent.collapseGroup(groupPosition);
                } else {
                    adapter.setGroupExpanded(groupPosition, true);
                    parent.expandGroup(groupPosition);
                }
                return true;
            }
        });
        bindItemListener();
        return contentView;
    }

    @Override
    protected void loadData() {
        // Hands this adapter to the parent fragment and registers for EventBus messages only if
        // not already registered, so repeated loads do not subscribe twice.
        super.loadData();
        ESportMatchFragment fragment = initLoadMore();
        if (fragment != null) {
            fragment.setScheduleAdapter(adapter);

        }
        EventBusUtil.registerIfAbsent(this);
        dataLoaded = false;
    }

    @Override
    public void onClick(View v) {
        // Routes the history and settings buttons to their screens; any other id is ignored.
        switch (v.getId()) {
            case R.id.match_follow_history:
                EsportFollowHistoryActivity.launch(this);
                break;
            case R.id.match_setting:
                ESportSetActivity.startFromFragment(this);
                break;
        }
    }

    @Override
    public void onResume() {
        // 每次进来都刷新页面
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        super.onResume();
        if (userVisible3) {
            loadFollowList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onEventMainThread(Message2 event) {
        // Only code 4099 is handled: live refresh stops and the adapter and both lists are
        // emptied; every other code is ignored.
        if (event.getCode() == 4099) {
            if (adapter != null) {
                adapter.stopLiveRefresh();
                adapter.clearAll();
            }
            if (groups != null) {
                groups.clear();
            }
            if (childItems != null) {
                childItems.clear();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before clearing data so no event can reach the cleared adapter; the adapter
        // is set to null afterwards.
        EventBusUtil.unregisterIfRegistered(this);
        AppUtils.clearList(childItems);
        AppUtils.clearList(groups);
        adapter.clearAll();
        adapter = null;
        super.onDestroy();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void fetchData() {
        loadFollowList();
    }

    @Override
    public void setTabEnabled(final boolean visible) {
        if (listView == null) return;
        // Scrolls to the top first and reloads only after the scroll finishes and only when
        // visible is true; it returns at once if the view was never created.
        AppUtils.scrollToTopDelayed(listView, new AppUtils.ScrollCallback() {
            @Override
            public void onComplete() {
                if (visible) {
                    reload();
                }
            }
        });
    }

    protected ESportMatchFragment initLoadMore() {
        Fragment parentFragment = getParentFragment();
        // Resolves the parent only once; it returns null when neither setListener nor the parent
        // fragment supplies an ESportMatchFragment.
        if (listener == null && parentFragment != null && parentFragment instanceof ESportMatchFragment) {
            listener = (ESportMatchFragment) parentFragment;
        }
        return listener;
    }

    @Override
    public void setTabVisible(boolean visible) {
        // Live refresh starts only when the tab is visible and isTabEnabled reports false, which
        // means the adapter is non-empty; every other case stops it.
        userVisible3 = visible;
        if (visible && !isTabEnabled()) {
            showList();
        } else {
            hideList();
        }
    }

    @Override
    public boolean isTabEnabled() {
        if (adapter != null) {
            // Returns whether the adapter is empty, and true when there is no adapter yet.
            return adapter.isEmpty();
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // When refreshLayout.isRefreshing() holds, the spinner is stopped and true returned. Otherwise
        // nothing changes.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return true;
        }
        return false;
    }

    protected void bindItemListener() {
        if (adapter == null) {
            return;
        }
        ClickListenerWithData.ClickCallback<ESportEntity> groupListener = new ClickListenerWithData.ClickCallback<ESportEntity>() {
            @Override
            public void onItemClick(View view, ESportEntity matchEntity, int matchPosition, int childPosition) {
                // matchPosition and childPosition are the group and child indexes that
                // cancelFollow later passes to removeChild.
                switch (view.getId()) {
                    case R.id.collect: // 取消关注
                        // The flag is flipped and redrawn before the request is sent, so the icon
                        // changes at once; the row itself is removed only when the server
                        // confirms.
                        matchEntity.isFollow = !matchEntity.isFollow;
                        adapter.notifyDataSetChanged();
                        cancelFollow(matchEntity, matchPosition, childPosition);
                        break;
                    case R.id.match_list_item:
                        if (matchEntity != null) {

                            // Opens detail with the game type and forces the follow control to
                            // show, then marks the tapped row as selected until onActivityResult
                            // clears it.
                            ESportParams otherParams = new ESportParams();
                            otherParams.gameType = matchEntity.getTypeId();
                            otherParams.isForcedShowFollow= true;

                            ESportDetailActivity.startFromFragment(MatchFollowFragment2.this, matchEntity.getMatchId(), otherParams);

                            adapter.setSelectedPosition(matchPosition, childPosition);
                            MobclickAgent.onEvent(getActivity(), "esport_detail_from_followed");
                        }
                        break;
                }
            }
        };
        adapter.setGroupListener(groupListener);
    }

    public void loadFollowList() {
        // Without a session no request is made: the empty text asks the user to sign in, and if a
        // list had been shown the parent scrolls to its first page.
        if (!UserSession.isLoggedIn()) {
            emptyText7.setText("请登录后查看");
            if (dataLoaded) {
                initLoadMore().scrollToFirstPage();
                dataLoaded = false;
            }
            return;
        }
        // Requests the current month's followed events for this user id; the response is parsed
        // into a new ESportListEntity.
        HashMap<String, String> params = MatchTextUtils.createRequestParams();
        params.put("month", "current");
        params.put("uid", UserSession.getUid());
        ESportListEntity workerEntity = new ESportListEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/esport/followEventList"});
        HttpRequest loadRequest = new HttpRequest(url, pageName, params, workerEntity, 0);
        loadRequest.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity responseData, int id) {
                // Any non-null response marks data as loaded, including an empty list.
                dataLoaded = true; // 标记数据已加载
                ESportListEntity followResult = (ESportListEntity) responseData;
                if (followResult != null) {
                    List<ESportEntity> matchList = followResult.getMatchList();
                    // Sorting happens before the empty check; sortMatches itself skips null or
                    // empty lists.
                    sortMatches(matchList);
                    if (matchList == null || matchList.size() == 0) {
                        // Passing null for both lists makes setData hand empty lists to the
                        // adapter, which shows the empty view with the no-data text below.
                        setData(null, null);
                        if (emptyText7 != null) {
                            String fontStr = AppUtils.getStringRes(R.string.ic_follow_list);
                            String string = "暂无数据<br>关注的其他赛事请点" + fontStr + "查看！";
                            TypefaceUtils.setIconHtml(emptyText7, string);
                        }
                        return;
                    }

                    // Read from preferences and passed on, but onDataLoaded does not use it.
                    int currentDate = AppPreferences.getFollowHistoryShowType();

                    // Fills groups, childItems and expandedGroupIndex, and onDataLoaded then
                    // passes those same lists to setData.
                    buildGroups(matchList);

                    onDataLoaded(groups, childItems, currentDate);
                    showList();
                }
                // The no-data text is also set after a successful non-empty load, so it is ready
                // if rows are later removed and the empty view appears.
                if (emptyText7 != null) {
                    String fontStr = AppUtils.getStringRes(R.string.ic_follow_list);
                    String string = "暂无数据<br>关注的其他赛事请点" + fontStr + "查看！";
                    TypefaceUtils.setIconHtml(emptyText7, string);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                // On a network failure only the empty text changes; the adapter keeps whatever it
                // showed before.
                NetworkUtils.showEmptyOrErrorText(emptyText7);
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                // The loading spinner and loading text are shown before the request goes out;
                // onFinish hides the spinner.
                showLoading();
                if (emptyText7 != null) {
                    emptyText7.setText(R.string.empty_load);
                }
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();

            }
        });
    }

    protected void cancelFollow(final ESportEntity matchEntity, final int groupPosition, final int childPosition) {
        // Nothing is sent for a null match or when logged out. groupPosition and childPosition
        // must still point at this match in the adapter when the reply arrives, because that row
        // is then removed by index.
        if (matchEntity == null || !UserSession.isLoggedIn()) {
            return;
        }
        MatchFollowEntity cancelFollow = new MatchFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST,"/esport/followEvent"});
        final String idStr = matchEntity.getMatchId();
        // The request carries the match id with the value "2" built by
        // MatchFollowEntity.getParamMap.
        HttpRequest cancelRequest = new HttpRequest(url, pageName,
                MatchFollowEntity.getParamMap(idStr, "2"), cancelFollow, 0);
        cancelRequest.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity responseData, int id) {
                if (responseData == null) {
                    return;
                }
                MatchFollowEntity result = (MatchFollowEntity) responseData;
                // Only errno 0 counts as success; any other value shows the server's errmsg as a
                // toast.
                if (result.getErrno() == 0) {
                    AppUtils.showToast("取消关注成功");
                    matchEntity.isFollow = false;
                    if (adapter != null) {
                        // After the row is removed, the day title is rebuilt from the new child
                        // count; for example, a day showing 3 matches shows 2 after one is
                        // removed.
                        adapter.removeChild(groupPosition, childPosition);
                        // 更新该天的场数
                        BaseExpandGroup group = adapter.getGroup(groupPosition);
                        if (group != null && group instanceof MatchFollowExpandGroup) {
                            MatchFollowExpandGroup ex = (MatchFollowExpandGroup) group;
                            ex.title = MatchTextUtils.formatMatchTitle(ex.dayAndWeek, adapter.getChildrenCount(groupPosition));
                        }
                    }
                    ESportMatchFragment fragment = initLoadMore();
                    if (fragment != null) {
                        // Tells the parent fragment that this match id is no longer followed.
                        fragment.setFollowState(idStr, false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    AppUtils.showToast(result.getErrmsg());
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();

            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }
        });
    }

    /**
     * Sorts in place; a null or empty list is left untouched.
     */
    private void sortMatches(List<ESportEntity> list) {
        if (list != null && list.size() > 0) {
            if (matchTimeComparator != null) {
                Collections.sort(list, matchTimeComparator);
            }
        }
    }

    protected void showList() {
        // Live refresh runs only when some day group qualified for expansion; otherwise it is
        // stopped.
        if (expandedGroupIndex >= 0) {
            if (adapter != null) {
                adapter.startLiveRefresh();
            }
        } else {
            hideList();
        }
    }

    protected void hideList() {
        if (adapter != null) {
            adapter.stopLiveRefresh();
        }
    }

    @Override
    protected void setData(List<BaseExpandGroup> matchGroups, List<List<BaseTypeItem>> matchItems) {
         // Drops every group whose child list is null or empty, or whose index has no child list,
         // and renames each kept group with its child count. The kept groups go to the adapter in
         // the order given. With no adapter it does nothing.
         if (adapter == null) return;

        List<BaseExpandGroup> tempGroups = new ArrayList<>();
        List<List<BaseTypeItem>> tempItems = new ArrayList<>();
        // Both arguments null skips filtering, so the adapter receives empty lists.
        if (matchGroups != null || matchItems != null) {
            int groupCount = matchGroups.size();
            int itemCount = matchItems.size();

            // 过滤掉子列表为空的空组
            for (int i = 0; i < groupCount; i++) {
                // 边界检查，防止索引越界
                if (i >= itemCount) {
                    continue;
                }
                List<BaseTypeItem> children = matchItems.get(i);
                if (children != null && children.size() > 0) {
                    MatchFollowExpandGroup group = (MatchFollowExpandGroup) matchGroups.get(i);
                    group.title = MatchTextUtils.formatMatchTitle(group.dayAndWeek, children.size());
                    tempGroups.add(group);
                    tempItems.add(children);
                }
            }
        }
        
        // This index is worked out again here and then replaced by findTodayGroupIndex over the
        // filtered list just before the adapter is updated.
        expandedGroupIndex = -1;
        
        int groupCount = tempGroups.size();
        String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
        boolean foundExpandedDate = false;
        
        // 倒序加入
        for (int i = groupCount - 1; i >= 0; i--) {
            BaseExpandGroup bObj = tempGroups.get(i);
            if (bObj != null) {
                final MatchFollowExpandGroup group = (MatchFollowExpandGroup)bObj;
                groups.add(group);
                childItems.add(tempItems.get(i)); // 添加子项目数据
                
                // 找到需要展开的日期（有未开始的比赛或今天）
                if (!foundExpandedDate && (group.isHaveMatchNotStart || today.equals(group.dayAndWeek))) {
                    expandedGroupIndex = groups.size() - 1;
                    foundExpandedDate = true;
                    // 不使用break，因为需要加入所有组的数据
                }
            }
        }
        
        if (adapter != null) {
            // The expanded group handed to the adapter is the first qualifying index in
            // tempGroups, which is the same order the adapter receives.
            adapter.setExpandedGroup(findTodayGroupIndex(tempGroups));
            adapter.setData(tempGroups, tempItems);
            adapter.notifyDataSetChanged();
        }
    }

     public void onDataLoaded(List<BaseExpandGroup> matchGroups, List<List<BaseTypeItem>> matchItems, int currentDate) {
         // Fills the adapter, then applies expand and collapse from expandedGroupIndex.
         setData(matchGroups, matchItems);
         applyExpandState();
     }

    /**
     * 重新设置数据，没有子项目时清空列表
     * @param newGroups 新的组数据
     * @param newItems 新的项目数据
     * @param availableDate 未使用
     */
    public void onDataRefreshed(List<BaseExpandGroup> newGroups, List<List<BaseTypeItem>> newItems, int availableDate) {
        // An empty or null item list clears the adapter instead of calling setData; availableDate
        // is not read.
        if (adapter != null) {
            if ((newItems != null) && newItems.size() > 0) {
                setData(newGroups, newItems);
                applyExpandState();
            } else {
                adapter.clearAll();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 按expandedGroupIndex设置各组的展开状态
     */
    public final void applyExpandState() {
        // With expandedGroupIndex at -1 every group is expanded, because no index is below -1. For
        // example, with 4 groups and index 2, groups 0 and 1 collapse and 2 and 3 expand.
        if ( adapter != null && adapter.getGroupCount() > 0) {
            int groupCount = adapter.getGroupCount();
            
            // 遍历所有组，根据expandedGroupIndex折叠或展开
            for (int i = 0; i < groupCount; i++) {
                if (i < expandedGroupIndex) {
                    // 不应该展开的组折叠
                    listView.collapseGroup(i);
                    adapter.setGroupExpanded(i, false);
                } else {
                    // 应该展开的组展开
                    listView.expandGroup(i);
                    adapter.setGroupExpanded(i, true);
                }

            }
        }
    }

    /**
     * 查找应该展开的组索引
     * @param newGroups 组数据
     * @return 应该展开的组索引
     */
    private int findTodayGroupIndex(List<BaseExpandGroup> newGroups) {
        // Returns the first group, in list order, that has a match not yet started or whose day
        // string equals today's formatted server date, or -1. It also stores the result in
        // expandedGroupIndex.
        int groupCount = newGroups.size();
        expandedGroupIndex = -1;
        String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
        
        // 找到第一个有未开始的比赛或为今天的组
        for (int i = 0; i < groupCount; i++) {
            BaseExpandGroup bObj = newGroups.get(i);
            if (bObj != null) {
                final MatchFollowExpandGroup group = (MatchFollowExpandGroup)bObj;
                if (group.isHaveMatchNotStart || today.equals(group.dayAndWeek)) {
                    expandedGroupIndex = i;
                    break;
                }
            }
        }
        return expandedGroupIndex;
    }

    // 构建日期分组
    public void buildGroups(List<ESportEntity> matchList) {
        // Both shared lists are cleared first, so an empty or null input leaves them empty and
        // expandedGroupIndex unchanged.
        groups.clear();
        childItems.clear();
        
        if (matchList == null || matchList.size() <= 0) {
            return;
        }
        
        List<BaseExpandGroup> tampGroups = new ArrayList<>();
        List<List<BaseTypeItem>> tampChildren = new ArrayList<>();
        
        // 按照matchTime排序后分组
        List<BaseTypeItem> currentItems = new ArrayList<>();
        
        // Despite its name, this holds the previous non-null match; a new group starts when its
        // day key from DateUtils.compactToDay differs from the current match's.
        ESportEntity firstMatchOfDay = null;
        // True once the current day has any match whose state EsportUtils.isZero accepts; it
        // becomes that group's isHaveMatchNotStart flag.
        boolean collapse = false;
        
        for (int i = 0, count = matchList.size(); i < count; ++i) {
            ESportEntity entity = matchList.get(i);
            if (entity == null) {
                continue;
            }
            
            // 按天分组
            if (firstMatchOfDay != null && !(firstMatchOfDay != null ? DateUtils.compactToDay(firstMatchOfDay.getMatchTimeStr()) : null).equals(DateUtils.compactToDay(entity.getMatchTimeStr()))) {
                // 当前日期不匹配，保存之前的结果
                String dayStr = MatchTextUtils.formatDateTime(firstMatchOfDay.getMatchTime());
                // Closes the previous day: the title uses its day string and row count, and its
                // not-started flag is copied from collapse before the next day begins.
                String title = MatchTextUtils.formatMatchTitle(dayStr, currentItems.size());
                MatchFollowExpandGroup group = new MatchFollowExpandGroup(title, false, dayStr);
                group.isHaveMatchNotStart = collapse;
                tampGroups.add(group);
                tampChildren.add(currentItems);
                
                // A fresh row list and a cleared flag start the new day.
                currentItems = new ArrayList<>();
                collapse = false;
            }
            
            // 判断当前组是否有未开始的比赛（isHaveMatchNotStart）
            if (!collapse && EsportUtils.isZero(entity.getMatchState())) {
                collapse = true;
            }
            
            // 添加实体到当前组
            entity.isFollow = true;
            currentItems.add(new MatchResultExpandAdapter.MatchItem(entity.type, entity));
            firstMatchOfDay = entity;
        }
        
        // 保存最后一组
        if (firstMatchOfDay != null) {
            String dayStr = MatchTextUtils.formatDateTime(firstMatchOfDay.getMatchTime());
            String title = MatchTextUtils.formatMatchTitle(dayStr, currentItems.size());
            MatchFollowExpandGroup group = new MatchFollowExpandGroup(title, false, dayStr);
            group.isHaveMatchNotStart = collapse;
            tampGroups.add(group);
            tampChildren.add(currentItems);
        }
        
        // 设置当前展开的组索引
        expandedGroupIndex = -1;
        
        int groupCount = tampGroups.size();
        String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
        boolean foundExpandedDate = false;
        
        // 倒序加入
        for (int i = groupCount - 1; i >= 0; i--) {
            BaseExpandGroup bObj = tampGroups.get(i);
            if (bObj != null) {
                final MatchFollowExpandGroup group = (MatchFollowExpandGroup)bObj;
                groups.add(group);
                childItems.add(tampChildren.get(i));
                
                // 找到需要展开的日期（有未开始的比赛或今天）
                if (!foundExpandedDate && (group.isHaveMatchNotStart || today.equals(group.dayAndWeek))) {
                    expandedGroupIndex = groups.size() - 1;
                    foundExpandedDate = true;
                    // 继续遍历，不break，因为需要加入所有组的数据
                }
            }
        }
        
        if (adapter != null) {
            // The adapter gets this index now; setData sets it again when the data is applied.
            adapter.setExpandedGroup(expandedGroupIndex);
        }
    }

    public final boolean isAtTop() {
        // Returns false when there is no list view.
        if (listView == null) return false;
        final View childAt = listView.getChildAt(0);
        int top = 0;
        if (childAt != null) {
            top = listView.getChildAt(0).getTop();
        }
        final int listPaddingTop = listView.getListPaddingTop();
        final int firstVisiblePosition = listView.getFirstVisiblePosition();
        // Counts as at the top when the first visible position is 0 and the first child's top is
        // within 3 pixels of the list's top padding. For example, a top of 12 with padding 10
        // gives a difference of 2, so it returns true.
        return Math.abs(top - listPaddingTop) < 3 && firstVisiblePosition == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode: 138 clears the selected row after 300 ms,
        // 508 reloads the list, and any other code changes nothing here.
        switch (resultCode) {
            case 138:
                if (adapter != null) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setSelectedPosition(-1, -1);
                            adapter.notifyDataSetChanged();
                        }
                    },300L);

                }
                break;
            case 508:
                reload();
                break;
            default:
                break;
        }

        // The superclass still receives every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
