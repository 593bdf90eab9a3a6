/*
 * Shows the logged-in user's followed football matches as day groups in an expandable list, with a
 * horizontal strip of followed teams as the list header. loadData marks the view ready and calls
 * fetchData, which sends two independent HTTP requests. The match response is sorted and split
 * into days by groupMatchesByDay into the shared groups and groupChildren lists, then handed to
 * the adapter by setData and expanded by syncGroupExpansion. The team response only shows or hides
 * the header views. The parent FootballMatchFragment, found lazily by initLoadMore, is used for
 * touch interception, scrolling to top and syncing follow state, and visibleToUser gates reloads
 * on resume and on bus events.
 */
package com.pelnetro.jihaipro.match.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.activity.databank.FootballTeamActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballFollowHistoryActivity;
import com.pelnetro.jihaipro.activity.match.FootballSetActivity;
import com.pelnetro.jihaipro.activity.match.MatchFollowHelpActivity;
import com.pelnetro.jihaipro.adapter.FootballExpandAdapter;
import com.pelnetro.jihaipro.adapter.FollowTeamAdapter2;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.MatchFollowExpandGroup;
import com.pelnetro.jihaipro.entity.json.FollowTeamListEntity;
import com.pelnetro.jihaipro.entity.json.FootballFollowEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntityItem;
import com.pelnetro.jihaipro.entity.match.FootballListEntity;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.base.BaseLoadMoreFragment;
import com.pelnetro.jihaipro.base.MatchFragment.MatchTabCallback;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.TypefaceUtils;
import com.pelnetro.jihaipro.view.HorizontalListView;
import com.pelnetro.jihaipro.view.LoadMoreExpandListView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class MatchFollowFragment3 extends BaseLoadMoreFragment<FootballExpandAdapter, BaseExpandGroup, BaseTypeItem> implements MatchTabCallback {

    /**
     * Filled by groupMatchesByDay and appended to by setData, in the same index order as
     * groupChildren, so index i of one list belongs to index i of the other.
     */
    protected final List<BaseExpandGroup> groups = new ArrayList();
    protected final List<List<BaseTypeItem>> groupChildren = new ArrayList();
    /**
     * Shared empty-state label whose text switches between a login prompt, a loading text, a
     * no-data hint and a network error.
     */
    protected TextView emptyText8;
    /**
     * Set only by setTabVisible; onResume, the bus handler and the help page all do nothing while
     * this is false.
     */
    protected boolean visibleToUser;
    protected FootballMatchFragment tabFragment;
    private View groupHeaderView;
    private FollowTeamAdapter2 teamAdapter;
    private HorizontalListView teamListView;
    private View teamTitleLayout;
    /**
     * Index of the group whose dayAndWeek equals today's server date, or -1 when no group matches;
     * syncGroupExpansion collapses groups before it and expandTodayGroup starts live refresh only
     * when it is not negative.
     */
    private int todayGroupIndex;
    private View matchTitleLayout;
    private TextView followMatchTitle;
    /**
     * True only after a non-empty team list arrived while the adapter already had groups; the
     * match callback then shows the match title, and hideTeamViews resets it.
     */
    private boolean hasFollowedTeams = false;
    /**
     * Stays false until loadData runs, so a load triggered earlier (for example by onResume)
     * returns without a request.
     */
    private boolean viewCreated = false;
    /**
     * matchLoaded and teamLoaded record that data arrived, so a later logged-out load clears the
     * list and scrolls to top only once.
     */
    private boolean matchLoaded = false;
    private boolean teamLoaded = false;
    /**
     * Orders matches latest first by comparing time strings; groupMatchesByDay relies on this so
     * matches of one day sit next to each other.
     */
    private final Comparator<FootballEntity> matchTimeComparator = new Comparator() {

        @Override
        public int compare(Object object1, Object object2) {
            FootballEntity match1 = (FootballEntity) object1;
            FootballEntity match2 = (FootballEntity) object2;
            return compareMatchTime(match1, match2);
        }

        // Plain string comparison matches time order only when every match time uses the same
        // fixed-width layout; arguments are swapped to get descending order.
        public int compareMatchTime( FootballEntity match1, FootballEntity match2 ) {
            String time1 = match1.getMatchTime();
            String time2 = match2.getMatchTime();
            return time2.compareTo( time1 );
        }

    };

    /**
     * Lets the parent inject itself; when this is never called, initLoadMore falls back to
     * getParentFragment.
     */
    public void setTabFragment(FootballMatchFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // A pull to refresh reloads only the matches; the team strip is refreshed by onResume or
        // fetchData.
        View root = inflateView(R.layout.match_follow_list, inflater, parent, null, null, null);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    loadFollowMatches();
                }
            });
        }
        listView = (LoadMoreExpandListView) root.findViewById(R.id.match_listview);
        View emptyView = root.findViewById(R.id.empty_view);
        emptyText8 = (TextView) root.findViewById(R.id.tv_empty);
        // Tapping the empty view reloads, which also works as a retry after a network error.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reload();
            }
        });
        listView.setEmptyView(emptyView);
        listView.setFocusable(false);
        listView.setGroupIndicator(null);
        // Load-more is disabled, so the footer only serves as a hint label whose icon markup is
        // rendered by setIconHtml.
        listView.setLoadMoreEnable(false);
        String text = "关注的其他赛事请点" + AppUtils.getStringRes(R.string.ic_follow_list) + "查看！";
        TypefaceUtils.setIconHtml(listView.getLoadMoreTextView(), text);
        groupHeaderView = inflater.inflate(R.layout.match_result_list_group, null);
        // Checked before addHeaderView below, so on a fresh list the count is zero and the sticky
        // group header is installed.
        if (listView.getHeaderViewsCount() <= 0) {
            listView.setStickyHeaderView(groupHeaderView);
        }
        // The sticky header opens or closes whichever group is currently pinned at the top.
        groupHeaderView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.toggleTopGroup();
            }
        });
        // The team strip and the two section titles live in one list header, so they scroll away
        // with the matches.
        View listHeaderView = AppUtils.inflateViewWithParent(R.layout.match_follow_team_list, (ViewGroup) null);
        teamListView = (HorizontalListView) listHeaderView.findViewById(R.id.listview);
        teamTitleLayout = listHeaderView.findViewById(R.id.team_title_layout);
        matchTitleLayout = listHeaderView.findViewById(R.id.match_title_layout);
        followMatchTitle = (TextView) listHeaderView.findViewById(R.id.follow_match_title);
        teamAdapter = new FollowTeamAdapter2(null);
        teamListView.setAdapter(teamAdapter);
        // Returning false leaves the strip's own scrolling intact while this listener only toggles
        // the parent interception.
        teamListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 拦截总的listView和外部velpager的touch事件
                        refreshLayout.setEnabled(false);
                        listView.requestDisallowInterceptTouchEvent(true);
                        FootballMatchFragment fmf = initLoadMore();
                        if (fmf != null) {
                            ViewPager vp = fmf.getViewPager();
                            if (vp != null) {
                                vp.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                    // 取消拦截touch事件
                    case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like up so interception is restored even when the gesture
                    // is taken away, otherwise refresh and page swiping would stay blocked.
                    case MotionEvent.ACTION_UP:
                        refreshLayout.setEnabled(true);
                        listView.requestDisallowInterceptTouchEvent(false);
                        fmf = initLoadMore();
                        if (fmf != null) {
                            ViewPager vp = fmf.getViewPager();
                            if (vp != null) {
                                vp.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem can return null for an out-of-range position, in which case the tap is
                // ignored.
                Object object = teamAdapter.getItem(position);
                if (object != null) {
                    FollowTeamListEntity.FollowTeamItem item = (FollowTeamListEntity.FollowTeamItem) object;
                    FootballTeamActivity.start(getActivity(), item.getTeam_id(), item.getTeam_name());
                }
            }
        });
        listView.addHeaderView(listHeaderView);
        adapter = new FootballExpandAdapter();
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        // Returning true consumes the click so the list does not toggle the group a second time,
        // and the adapter's expanded flag is kept equal to the list state.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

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
        // Must run after the adapter is created, because setupItemClickListener returns early when
        // adapter is null.
        setupItemClickListener();
        return root;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        // Setting viewCreated first is what lets the two load methods below send their requests.
        viewCreated = true;
        FootballMatchFragment fff = initLoadMore();
        if (fff != null) {
            // The parent gets this adapter, so it can reach the match list this tab shows.
            fff.setHintAdapter(adapter);
        }
        EventBusUtil.registerIfAbsent(this);
        // Both flags are reset so a logout detected later clears only lists that have been loaded
        // since this call.
        matchLoaded = false;
        teamLoaded = false;
        fetchData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_follow_history:
                MobclickAgent.onEvent(getActivity(), "match_follow_history");
                // The history and settings screens are started from this fragment, so their
                // results come back to onActivityResult.
                FootballFollowHistoryActivity.start(this);
                break;
            case R.id.match_setting:
                FootballSetActivity.start(this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return so flags changed by other screens on the shared entities show up.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (visibleToUser) {
            loadFollowTeams();
            loadFollowMatches();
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
    public void onEventMainThread(Message2 msg) {
        // Both codes trigger a match reload, but only while the tab is visible to the user; other
        // codes are ignored.
        switch (msg.getCode()) {
            case 4152:
            case 4153:
                if (visibleToUser) {
                    loadFollowMatches();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no bus event can arrive after the lists and adapter are released.
        EventBusUtil.unregisterIfRegistered(this);
        AppUtils.clearList(groupChildren);
        AppUtils.clearList(groups);
        adapter.clearAll();
        // Network callbacks that arrive later check adapter for null, so clearing it here makes
        // them skip their updates.
        adapter = null;
        super.onDestroy();
    }

    @Override
    protected void fetchData() {
        loadFollowMatches();
        loadFollowTeams();
    }

    @Override
    public void setTabEnabled(final boolean enabled) {
        if (listView == null) {
            return;
        }
        // The reload runs only after the scroll to top completes, and only when enabled is true;
        // with a null list nothing happens.
        AppUtils.scrollToTopDelayed(listView, new AppUtils.ScrollCallback() {

            @Override
            public void onComplete() {
                if (enabled) {
                    reload();
                }
            }
        });
    }

    /**
     * Caches the parent on first success, so later calls skip the lookup; returns null while
     * neither the setter nor a FootballMatchFragment parent supplied one.
     */
    protected FootballMatchFragment initLoadMore() {
        Fragment pf = getParentFragment();
        if (tabFragment == null && pf != null && pf instanceof FootballMatchFragment) {
            tabFragment = (FootballMatchFragment) pf;
        }
        return tabFragment;
    }

    @Override
    public void setTabVisible(boolean visible) {
        visibleToUser = visible;
        if (visible && !isTabEnabled()) {
            expandTodayGroup();
        } else {
            collapseAllGroups();
        }
    }

    @Override
    public boolean isTabEnabled() {
        // Reports true when there is no adapter or it has no rows, which setTabVisible reads as
        // having nothing to expand.
        return adapter != null ? adapter.isEmpty() : true;
    }

    @Override
    public boolean onBackPressed() {
        // Back cancels a running refresh and consumes the press; otherwise the host handles it.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return true;
        }
        return false;
    }

    protected void setupItemClickListener() {
        if (adapter == null) {
            return;
        }
        ClickListenerWithData.ClickCallback<FootballEntity> callback = new ClickListenerWithData.ClickCallback<FootballEntity>() {

            @Override
            public void onItemClick(View v, FootballEntity item, int groupPosition, int childPosition) {
                switch (v.getId()) {
                    case R.id.collect_ly:
                        if (!UserSession.isLoggedIn()) {
                            // Request code 102 is used for both login prompts in this fragment.
                            MainRegisterActivity.startForResultFromFragment(MatchFollowFragment3.this, 102);
                            return;
                        }
                        // The row flips its follow flag and redraws at once, before the server
                        // answers; unfollowMatch then sends the unfollow and removes the row on
                        // success.
                        item.isFollow = !item.isFollow;
                        adapter.notifyDataSetChanged();
                        unfollowMatch(item, groupPosition, childPosition);
                        MobclickAgent.onEvent(getActivity(), "mat_follow_from_followed");
                        break;
                    case R.id.match_list_item:
                        if (item != null) {
                            // The detail screen receives the row's current follow flag and is told
                            // it came from this list.
                            FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions(item.getMatchId(), true, item.getIsBet() == 1);
                            options.follow = item.isFollow;
                            options.followStatusFromList = true;
                            FootballDetailActivity.startFromFragment(MatchFollowFragment3.this, options);
                            // The selected position marks the opened row in the adapter;
                            // onActivityResult clears it for result 509.
                            adapter.setSelectedPosition(groupPosition, childPosition);
                        }
                        MobclickAgent.onEvent(getActivity(), "mat_open_detail_from_followed");
                        adapter.setSelectedPosition(groupPosition, childPosition);
                        break;
                }
            }
        };
        adapter.setGroupListener(callback);
    }

    public void loadFollowTeams() {
        // A logged-out user sees the login prompt; the list is cleared only if teams had been
        // loaded, and teamLoaded is reset so this happens once per logout.
        if (!UserSession.isLoggedIn()) {
            emptyText8.setText("请登录后查看");
            if (teamLoaded) {
                if (adapter != null) {
                    adapter.clearAll();
                }
                initLoadMore().scrollToTop();
                teamLoaded = false;
            }
            return;
        }
        // Before loadData runs there is no list to fill, so the request is skipped.
        if (!viewCreated) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            hideTeamViews();
            return;
        }
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        // The team list is fetched for the current user's uid added to the shared public
        // parameters.
        paramMap.put("uid", UserSession.getUid());
        FollowTeamListEntity entity = new FollowTeamListEntity();
        String url = ApiUrls.joinStrings(new String[] { ApiUrls.DC_HOST, "/team/getFollowTeam" });
        new HttpRequest(url, pageName, paramMap, entity, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onFinish(int requestCode) {
            }

            @Override
            public void onSuccess(com.pelnetro.jihaipro.entity.IEntity entity, int code) {
                // Marked loaded even for a null or empty result, so a later logout still triggers
                // the clear above.
                teamLoaded = true;
                FollowTeamListEntity teamEntity = (FollowTeamListEntity) entity;
                if (teamEntity == null) {
                    hideTeamViews();
                    return;
                }
                List<FollowTeamListEntity.FollowTeamItem> teams = teamEntity.getData();
                if (teams != null && teams.size() > 0) {
                    if (teamAdapter != null) {
                        teamAdapter.setItems(teams);
                    }
                    if (teamTitleLayout != null) {
                        teamTitleLayout.setVisibility(View.VISIBLE);
                    }
                    if (teamListView != null) {
                        teamListView.setVisibility(View.VISIBLE);
                    }
                    if (adapter != null) {
                        // The match section title is shown only when matches are already in the
                        // adapter; when matches arrive later, the match callback shows it through
                        // hasFollowedTeams.
                        if (adapter.getGroupCount() > 0) {
                            if (matchTitleLayout != null) {
                                matchTitleLayout.setVisibility(View.VISIBLE);
                            }
                            hasFollowedTeams = true;
                        }
                    }
                    // Keeps the list visible even with no matches, so the team header stays on
                    // screen instead of the empty view.
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No followed teams: the header collapses and the adapter redraws so the list
                    // falls back to its own empty state.
                    hideTeamViews();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                // A failed team request just hides the strip; the match list is left as it is.
                hideTeamViews();
            }

            @Override
            public void onBeforeRequest(Response response, int id) {

            }
        });
    }

    private void hideTeamViews() {
        // Clears the flag together with the views, so a later match load will not show the match
        // title on its own.
        hasFollowedTeams = false;
        if (teamTitleLayout != null) {
            teamTitleLayout.setVisibility(View.GONE);
        }
        if (teamListView != null) {
            teamListView.setVisibility(View.GONE);
        }
        if (matchTitleLayout != null) {
            matchTitleLayout.setVisibility(View.GONE);
        }
    }

    public void loadFollowMatches() {
        // Same logout handling as loadFollowTeams, tracked by matchLoaded.
        if (!UserSession.isLoggedIn()) {
            emptyText8.setText("请登录后查看");
            if (matchLoaded) {
                if (adapter != null) {
                    adapter.clearAll();
                }
                initLoadMore().scrollToTop();
                matchLoaded = false;
            }
            return;
        }
        if (!viewCreated) {
            return;
        }
        // Built from match-specific parameters, unlike the team request, with ym set to current.
        HashMap<String, String> paramMap = MatchTextUtils.createRequestParams();
        paramMap.put("ym", "current");
        FootballListEntity listEntity = new FootballListEntity();
        String url = ApiUrls.joinStrings(new String[] { ApiUrls.DC_HOST, "/live/getUserFollowMatchList" });
        new HttpRequest(url, pageName, paramMap, listEntity, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onFinish(int requestCode) {
                // Paired with showLoading in onBeforeRequest; runs after either success or
                // failure.
                hideLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int code) {
                // The help page may open here, on the first successful load while visible.
                matchLoaded = true;
                showFollowHelpOnce();
                FootballListEntity listEntity = (FootballListEntity) entity;
                if (listEntity != null) {
                    List<FootballEntity> entities = listEntity.getMatchList();
                    // Sorted before grouping, since groupMatchesByDay starts a new group only when
                    // the day of two adjacent matches differs.
                    sortMatchesByTime(entities);
                    if (entities == null || entities.size() == 0) {
                        // With both arguments null, setData skips filtering and hands the adapter
                        // two empty lists, so todayGroupIndex becomes -1.
                        setData(null, null);
                        if (emptyText8 != null) {
                            String icon = AppUtils.getStringRes(R.string.ic_follow_list);
                            TypefaceUtils.setIconHtml(emptyText8, "暂无数据<br>关注的其他赛事请点" + icon + "查看！");
                        }
                        // With teams present the list stays visible to show the team header above
                        // the empty match area.
                        if (teamAdapter != null && !teamAdapter.isEmpty()) {
                            if (listView != null) {
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (followMatchTitle != null) {
                            followMatchTitle.setText("赛事");
                        }
                        return;
                    }
                    if (followMatchTitle != null) {
                        // The title counts every returned match, for example 5 matches give a
                        // count of 5 in the text.
                        followMatchTitle.setText("赛事(共" + entities.size() + "场)");
                    }
                    // Read before grouping and applied to the adapter in setGroupDataWithPosition,
                    // only when there are child rows.
                    int sortType = AppPreferences.getFollowHistoryShowType();
                    groupMatchesByDay(entities);
                    // Only shown together with the team strip; without followed teams the match
                    // title stays as hideTeamViews left it.
                    if (hasFollowedTeams) {
                        if (matchTitleLayout != null) {
                            matchTitleLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    setGroupDataWithPosition(groups, groupChildren, sortType);
                    // Starts live refresh when a today group exists and stops it otherwise.
                    expandTodayGroup();
                }
                // Sets the no-data hint in advance for the case where the list later becomes
                // empty, such as after unfollowing every match.
                if (emptyText8 != null) {
                    String icon = AppUtils.getStringRes(R.string.ic_follow_list);
                    TypefaceUtils.setIconHtml(emptyText8, "暂无数据<br>关注的其他赛事请点" + icon + "查看！");
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                LogUtil.logDebug("关注列表请求失败");
                // The empty view then shows a network or error text, and tapping it calls reload.
                NetworkUtils.showEmptyOrErrorText(emptyText8);
                showFollowHelpOnce();
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
                if (emptyText8 != null) {
                    emptyText8.setText(R.string.empty_load);
                }
            }
        });

    }

    /**
     * 取消关注
     */
    protected void unfollowMatch(final FootballEntity entity, final int groupPosition, final int childPosition) {
        // A null entity returns before any request; a logged-out user is sent to login with
        // request code 102.
        if (entity == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            MainRegisterActivity.startForResultFromFragment(this, 102);
            return;
        }
        final FootballFollowEntity followEntity = new FootballFollowEntity();
        String url = ApiUrls.joinStrings(new String[] { ApiUrls.DC_HOST, "/live/userFollowMatch" });
        final String matchId = entity.getMatchId();
        // The match id and type 2 form the request sent to the follow endpoint.
        HashMap<String, String> paramMap = FootballFollowEntity.getParamMap(entity.getMatchId(), "2");
        new HttpRequest(url, pageName, paramMap, followEntity, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }

            @Override
            public void onSuccess(IEntity resultEntity, int code) {
                FootballFollowEntity result = (FootballFollowEntity) resultEntity;
                // Nothing is changed when the result is null or the fragment was destroyed and the
                // adapter released.
                if (result != null && adapter != null) {
                    if (result.getErrno() == 0) {
                        AppUtils.showToast("取消关注成功");
                        entity.isFollow = false;
                        // After the child is removed, the group title is rebuilt from the new
                        // child count, for example three matches become two.
                        adapter.removeChild(groupPosition, childPosition);
                        BaseExpandGroup groupData = adapter.getGroup(groupPosition);
                        if (groupData != null && groupData instanceof MatchFollowExpandGroup) {
                            MatchFollowExpandGroup followGroup = (MatchFollowExpandGroup) groupData;
                            String title = MatchTextUtils.formatMatchTitle(followGroup.dayAndWeek, adapter.getChildrenCount(groupPosition));
                            followGroup.title = title;
                        }
                        FootballMatchFragment matchFragment = initLoadMore();
                        if (matchFragment != null) {
                            // Tells the parent so other tabs holding the same match id drop their
                            // follow mark.
                            matchFragment.setFollowState(matchId, false);
                        }
                        adapter.notifyDataSetChanged();
                        // When the last match is gone but teams remain, the list stays visible for
                        // the team header and the empty match title is hidden.
                        if (adapter.isEmpty() && !teamAdapter.isEmpty()) {
                            if (listView != null) {
                                listView.setVisibility(View.VISIBLE);
                                matchTitleLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A non-zero errno shows the server's message and leaves the list
                        // unchanged, including the flag flipped by the click handler.
                        AppUtils.showToast(result.getErrmsg());
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int id) {
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
            }
        });
    }

    private void sortMatchesByTime( List<FootballEntity> entities ) {
        // Null or empty lists are left alone, so callers can pass the raw server list.
        if (entities != null && entities.size() > 0) {
            if (matchTimeComparator != null) {
                Collections.sort( entities, matchTimeComparator );
            }
        }
    }

    protected void expandTodayGroup() {
        // A today group means live scores can change, so the adapter's live refresh runs;
        // otherwise it is stopped.
        if (todayGroupIndex >= 0) {
            if (adapter != null) {
                adapter.startLiveRefresh();
            }
        } else {
            collapseAllGroups();
        }
    }

    protected void collapseAllGroups() {
        if (adapter != null) {
            adapter.stopLiveRefresh();
        }
    }

    @Override
    protected void setData(List<BaseExpandGroup> data, List<List<BaseTypeItem>> childrenData) {
        if (adapter == null) {
            return;
        }
        List<BaseExpandGroup> filterGroups = new ArrayList<BaseExpandGroup>();
        List<List<BaseTypeItem>> filterChildren = new ArrayList();
        // Groups are kept only when their child list is non-empty, and each kept title is rebuilt
        // with the child count; groups past the end of childrenData are dropped.
        if (data != null || childrenData != null) {
            int groupSize = data.size();
            int childSize = childrenData.size();
            int count = groupSize;
            int i = 0;
            while (i < count) {
                if (i < childSize) {
                    List<BaseTypeItem> children = childrenData.get(i);
                    if (children != null && children.size() > 0) {
                        MatchFollowExpandGroup item = (MatchFollowExpandGroup) data.get(i);
                        String title = MatchTextUtils.formatMatchTitle(item.dayAndWeek, children.size());
                        item.title = title;
                        filterGroups.add(item);
                        filterChildren.add(children);
                    }
                }
                i++;
            }
        }
        // The reverse loop appends the kept groups to the shared lists in reverse order and
        // records today's index there.
        todayGroupIndex = -1;
        int count = filterGroups.size();
        int i = count - 1;
        final String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
        while (i >= 0) {
            BaseExpandGroup item = filterGroups.get(i);
            if (item != null) {
                MatchFollowExpandGroup group = (MatchFollowExpandGroup) item;
                groups.add(group);
                groupChildren.add(filterChildren.get(i));
                if (today.equals(group.dayAndWeek)) {
                    todayGroupIndex = groups.size() - 1;
                }
            }
            i--;
        }
        if (adapter != null) {
            // findTodayGroupIndex then overwrites todayGroupIndex with today's position in
            // filterGroups, the order the adapter receives, so expansion uses adapter indexes.
            i = findTodayGroupIndex(filterGroups);
            adapter.setSelectedGroup(i);
            adapter.setData(filterGroups, filterChildren);
            adapter.notifyDataSetChanged();
        }
    }

    public void setGroupDataWithPosition(List<BaseExpandGroup> groupList, List<List<BaseTypeItem>> childList, int sortType) {
        // The sort type is applied only when there are child rows; setData and syncGroupExpansion
        // run in every case.
        if(childList != null && childList.size()>0){
            if(adapter != null){
                adapter.setSortType(sortType);
            }
        }
        setData(groupList, childList);
        syncGroupExpansion();
    }

    public void updateGroupData(List<BaseExpandGroup> groupDataList, List<List<BaseTypeItem>> childDataList, int sortType) {
        if (adapter != null) {
            // With no child rows the adapter is emptied directly instead of going through setData;
            // nothing happens without an adapter.
            if (childDataList != null && childDataList.size() > 0) {
                if (adapter != null) {
                    adapter.setSortType(sortType);
                }
                setData(groupDataList, childDataList);
                syncGroupExpansion();
            } else {
                adapter.clearAll();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void syncGroupExpansion() {
        if (adapter != null && adapter.getGroupCount() > 0) {
            int totalGroups = adapter.getGroupCount();
            for (int i = 0; i < totalGroups; i++) {
                // Groups before today collapse and today and later expand; with 3 groups and today
                // at 1, group 0 collapses and groups 1 and 2 expand, and with -1 all expand.
                if (i < todayGroupIndex) {
                    listView.collapseGroup(i);
                    adapter.setGroupExpanded(i, false);
                } else {
                    listView.expandGroup(i);
                    adapter.setGroupExpanded(i, true);
                }
            }
        } else {
            return;
        }
    }

    /**
     * Returns the first group whose dayAndWeek equals today's formatted server date and stores it
     * in todayGroupIndex, or -1; null entries are skipped.
     */
    private int findTodayGroupIndex(List<BaseExpandGroup> groups) {
        int count = groups.size();
        todayGroupIndex = -1;
        final String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
        for (int i = 0; i < count; i++) {
            BaseExpandGroup item = groups.get(i);
            if (item != null) {
                MatchFollowExpandGroup group = (MatchFollowExpandGroup) item;
                if (today.equals(group.dayAndWeek)) {
                    todayGroupIndex = i;
                    break;
                }
            }
        }
        return todayGroupIndex;
    }

    /**
     * 按天分组
     */
    public void groupMatchesByDay(List<FootballEntity> entities) {
        // The shared lists are cleared first, so an empty or null input leaves both empty and
        // todayGroupIndex unchanged.
        groups.clear();
        groupChildren.clear();
        if (entities == null || entities.size() <= 0) {
            return;
        }
        List<BaseExpandGroup> lastGroups = new ArrayList();
        List<List<BaseTypeItem>> lastGroupChildren = new ArrayList();
        FootballEntity prevMatch = null;
        List<BaseTypeItem> tmpItemList = new ArrayList();
        int length = entities.size();

        int index = 0;
        while (index < length) {
            FootballEntity entity3 = entities.get(index);
            // A group is closed only when the previous match's day differs from this one's; the
            // first match and null entries never close a group.
            if (entity3 != null && prevMatch != null && entity3 != null) {
                String matchDay = null;
                if (prevMatch != null) {
                    matchDay = DateUtils.compactToDay(prevMatch.getMatchTime());
                }
                String day2 = DateUtils.compactToDay(entity3.getMatchTime());
                if (!matchDay.equals(day2)) {
                    String dateTime = MatchTextUtils.formatTimeString(prevMatch.getMatchTime());
                    String groupTitle = MatchTextUtils.formatMatchTitle(dateTime, tmpItemList.size());
                    // The closed group is titled with the previous match's date and the size of
                    // the collected list, and a new list is started.
                    lastGroups.add(new MatchFollowExpandGroup(groupTitle, false, dateTime));
                    lastGroupChildren.add(tmpItemList);
                    tmpItemList = new ArrayList();
                }
            }
            // Each kept match is marked followed and wrapped as a row of type 0.
            if (entity3 != null) {
                entity3.isFollow = true;
                FootballEntityItem item = new FootballEntityItem(0, entity3);
                tmpItemList.add(item);
            }
            index++;
            prevMatch = entity3;
        }
        // The last run of matches is closed after the loop, because no later day change closes it.
        if (prevMatch != null) {
            String dateTime = MatchTextUtils.formatTimeString(prevMatch.getMatchTime());
            String groupTitle = MatchTextUtils.formatMatchTitle(dateTime, tmpItemList.size());
            lastGroups.add(new MatchFollowExpandGroup(groupTitle, false, dateTime));
            lastGroupChildren.add(tmpItemList);
        }
        todayGroupIndex = -1;
        int count = lastGroups.size();
        // The input is sorted latest first, so reversing puts days in ascending order: matches A
        // and B on day D2 and C on the earlier day D1 give groups [D1 with 1, D2 with 2]; when
        // today is D2, todayGroupIndex becomes 1.
        int i = count - 1;
        final String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
        while (i >= 0) {
            BaseExpandGroup item = lastGroups.get(i);
            if (item != null) {
                MatchFollowExpandGroup group = (MatchFollowExpandGroup) item;
                groups.add(group);
                groupChildren.add(lastGroupChildren.get(i));
                if (today.equals(group.dayAndWeek)) {
                    todayGroupIndex = groups.size() - 1;
                }
            }
            i--;
        }
        if (adapter != null) {
            // The adapter's selected group is today's index here, or -1 when today has no matches.
            adapter.setSelectedGroup(todayGroupIndex);
        }
    }

    /**
     * 第一个数据的位置是否为列表的顶部
     * 
     * @return true if at top
     */
    public final boolean isListAtTop() {
        if (listView == null) {
            return false;
        }
        // An empty list counts as a top of 0, so with no rows the check depends only on padding
        // and position.
        int top = listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;
        int paddingTop = listView.getListPaddingTop();
        int pos = listView.getFirstVisiblePosition();
        // Allows less than 3 pixels of drift: a first child top of 12 with padding 10 differs by 2
        // and counts as at top when the first visible position is 0.
        return Math.abs(top - paddingTop) < 3 && pos == 0;
    }

    /**
     * 显示用户关注帮助页
     */
    private void showFollowHelpOnce() {
        // The flag is saved before the launch, so the help page opens at most once and only while
        // the tab is visible.
        if (!AppPreferences.getShowMatchFollowHelp() && visibleToUser) {
            AppPreferences.setShowMatchFollowHelp(true);
            if (refreshLayout != null) {
                // Posted to the refresh layout so the activity starts after the current layout
                // pass; without a refresh layout nothing opens.
                refreshLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        MatchFollowHelpActivity.start(MatchFollowFragment3.this);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode rather than requestCode, so any screen started from here that
        // returns 508 or 509 has that effect.
        switch (resultCode) {
            case 508:
                reload();
                break;
            case 509:
                if (adapter != null) {
                    // The selection is cleared after a 300 ms delay, then the rows are redrawn
                    // without the highlight.
                    listView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            adapter.setSelectedPosition(-1, -1);
                            adapter.notifyDataSetChanged();
                        }
                    }, 300);
                }
                break;
            default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
