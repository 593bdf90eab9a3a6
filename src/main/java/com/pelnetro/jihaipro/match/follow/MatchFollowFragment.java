/*
 * Shows the signed-in user's followed basketball matches as an expandable list, with one
 * collapsible group per match day, and optionally a strip of followed teams above it.
 * refreshMatches fetches the match list and sorts it newest first. buildGroups splits it into day
 * groups in earliest-first order, and setGroups hands them to the adapter and sets which groups
 * are expanded. The parent BasketballMatchFragment is found lazily through initLoadMore and is
 * told about unfollows and scroll requests. EventBus messages, activity results and tab callbacks
 * all lead back into refreshMatches or reload, and live refresh runs only while a group for today
 * exists.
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
import com.pelnetro.jihaipro.activity.match.BasketballDetailActivity;
import com.pelnetro.jihaipro.activity.match.BasketballFollowHistoryActivity;
import com.pelnetro.jihaipro.activity.match.BasketballSetActivity;
import com.pelnetro.jihaipro.adapter.BasketballMatchAdapter;
import com.pelnetro.jihaipro.adapter.FollowTeamAdapter2;
import com.pelnetro.jihaipro.basketball.adapter.MixedMatchBinder;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.MatchFollowExpandGroup;
import com.pelnetro.jihaipro.entity.json.FollowTeamListEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowEntity;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.entity.match.BasketballListEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.base.BaseLoadMoreFragment;
import com.pelnetro.jihaipro.base.MatchFragment.MatchTabCallback;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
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

/**
 * Tab fragment for followed matches; the adapter's groups are day headers and its children wrap
 * each BasketballEntity in a type item.
 */
public class MatchFollowFragment extends BaseLoadMoreFragment<BasketballMatchAdapter,// Adapter
        BaseExpandGroup, // Group
        BaseTypeItem> implements MatchTabCallback {
    /**
     * Team strip views; every use of them is null-checked, so the follow-team code runs even when
     * they are not set.
     */
    private View teamLayout;
    private HorizontalListView teamListView;
    private FollowTeamAdapter2 teamAdapter;
    private View dividerView;
    /**
     * Parent fragment, cached on first lookup by initLoadMore and reused after that.
     */
    protected BasketballMatchFragment callback;
    /**
     * Day groups and their children as built by buildGroups; the two lists are kept index-aligned,
     * so childGroups.get(i) holds the matches of groups.get(i).
     */
    protected final List<BaseExpandGroup> groups = new ArrayList<>();
    protected final List<List<BaseTypeItem>> childGroups = new ArrayList<>();
    /**
     * Last visibility passed to setTabVisible; onResume refreshes only when this is true.
     */
    protected boolean userVisible2;
    protected TextView emptyText6;
    private TextView tabTitle;

    private View stickyHeader;

    /**
     * Position of the group whose dayAndWeek equals today's formatted server date, or -1 when
     * there is none; expandToday and applyExpandState both read it.
     */
    private int todayGroupIndex;
    /**
     * True only after the team list loaded while the match list already had groups; refreshMatches
     * then shows the divider.
     */
    private boolean hasFollowTeams = false;
    /**
     * Gate for both network loads; loadData sets it back to true.
     */
    private boolean loadEnabled = true;

    /**
     * Set after each successful match load, so the next logged-out refresh clears the list and
     * scrolls the parent once, then resets itself.
     */
    private boolean needsReload = false;

    // 按照比赛时间比较的比较器
    private final Comparator<BasketballEntity> matchTimeComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareMatchTime((BasketballEntity) o1, (BasketballEntity) o2);
        }

        /**
         * 比较两个比赛对象的比赛时间字符串，按时间倒序
         */
        public int compareMatchTime(BasketballEntity o1, BasketballEntity o2) {
            // Plain string comparison with the arguments swapped, so a string that sorts later
            // comes first: "B" is placed before "A". This matches time order only if every match
            // time string has the same fixed-width format.
            return o2.getMatchTimeStr().compareTo(o1.getMatchTimeStr());
        }
    };

    public void setCallback(BasketballMatchFragment callback) {
        this.callback = callback;
    }

    /**
     * 创建界面
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three trailing nulls are passed straight through to inflateView; the view ids read
        // below must exist in match_follow_list.
        View view = inflateView(R.layout.match_follow_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The refresh layout is optional in the layout, but onBackPressed also checks it before
        // use.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshMatches();
                }
            });
        }

        listView = (LoadMoreExpandListView) view.findViewById(R.id.match_listview);
        View emptyView = view.findViewById(R.id.empty_view);
        emptyText6 = (TextView) view.findViewById(R.id.tv_empty);
        // Tapping the empty placeholder retries the load, which also covers the login and error
        // messages written to emptyText6.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        listView.setEmptyView(emptyView);
        ImageView ivEmptyView = (ImageView) view.findViewById(R.id.iv_empty_view);
        ivEmptyView.setImageResource(R.drawable.empty_basketball);

        listView.setFocusable(false);
        listView.setGroupIndicator(null);
        // Load-more is turned off, so the footer text only serves as a hint that points the user
        // to the follow list icon.
        listView.setLoadMoreEnable(false);
        TypefaceUtils.setIconHtml(listView.getLoadMoreTextView(), "关注的其他赛事请点" + AppUtils.getStringRes(R.string.ic_follow_list) + "查看！");

        stickyHeader = inflater.inflate(R.layout.match_result_list_group, null);
        // The sticky group header is attached only when the list has no header views yet. Tapping
        // it collapses or expands whichever group is at the top.
        if (listView.getHeaderViewsCount() <= 0) {
            listView.setStickyHeaderView(stickyHeader);
        }
        stickyHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.toggleTopGroup();
            }
        });

        // The adapter is bound to the list before setAdapter so it can drive expansion and live
        // refresh on that list.
        adapter = new BasketballMatchAdapter(4);
        adapter.bindListView(listView);
        listView.setAdapter(adapter);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The adapter's own expanded flag is set before the list changes, so both stay in
                // step. Returning true stops ExpandableListView from toggling the group a second
                // time.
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
        initItemClick();
        return view;
    }
    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        // Re-enables loading, makes sure the parent link and its hint adapter are set, and
        // registers for EventBus messages before the first fetch.
        this.loadEnabled = true;
        BasketballMatchFragment callback = initLoadMore();
        if (callback != null) {
            callback.setHintAdapter(adapter);
        }
        EventBusUtil.registerIfAbsent(this);

        // A fresh load starts with no pending logged-out clear.
        needsReload = false;
        refreshMatches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_setting:
                // Click targets for settings and follow history; the history route also records an
                // analytics event.
                BasketballSetActivity.startFromFragment(this);
                break;
            case R.id.match_follow_history:
                BasketballFollowHistoryActivity.start(this);
                MobclickAgent.onEvent(getActivity(), "basketball_follow_history");
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Redraws the rows before the base class resumes, then re-fetches only if this tab was
        // last marked visible.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
        // 如果用户可以见到这个界面， 则应该重新加载数据
        if (userVisible2) {
            refreshMatches();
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

    /**
     * 接受到 Eventbus 的消息相应操作
     *
     * @param message 消息
     */
    @Subscribe
    public void onEventMainThread(Message2 message) {
        // Codes 4168 and 4169 both trigger a re-fetch. Code 4099 stops live refresh and drops all
        // adapter and local group data without loading anything.
        switch (message.getCode()) {
            case 4168:
                refreshMatches();
                break;

            case 4099:
                if (adapter != null) {
                    adapter.stopLiveRefresh();
                    adapter.clearAll();
                }
                if (groups != null) {
                    groups.clear();
                }
                if (childGroups != null) {
                    childGroups.clear();
                }
                break;

            case 4169:
                refreshMatches();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no message can reach the fragment after its lists and adapter are
        // gone. Later code checks adapter for null because it is cleared here.
        EventBusUtil.unregisterIfRegistered(this);
        AppUtils.clearList(childGroups);
        AppUtils.clearList(groups);
        adapter.clearAll();
        adapter = null;
        super.onDestroy();
    }

    @Override
    protected void fetchData() {
        refreshMatches();
    }

    @Override
    public void setTabEnabled(final boolean enabled) {
        // Before the view exists there is nothing to scroll. Otherwise the list scrolls to the top
        // after a delay and reloads only when enabled is true.
        if (null == listView) {
            return;
        }

        AppUtils.scrollToTopDelayed(listView, new AppUtils.ScrollCallback() {

            @Override
            public void onComplete() {
                if (enabled) {
                    reload();
                }
            }
        });
    }

    protected BasketballMatchFragment initLoadMore() {
        // Resolves the parent only while callback is still null, so a callback from setCallback
        // takes priority. The result is null when the parent is not a BasketballMatchFragment.
        Fragment parent = getParentFragment();
        if (callback == null) {
            if (parent != null && parent instanceof BasketballMatchFragment) {
                callback = (BasketballMatchFragment) parent;
            }
        }

        return callback;
    }

    @Override
    public void setTabVisible(boolean visible) {
        // isTabEnabled is true when the adapter is missing or empty. So live refresh starts only
        // when the tab becomes visible with data, and every other case stops it.
        this.userVisible2 = visible;
        if (visible && !isTabEnabled()) {
            expandToday();
        } else {
            resetAdapterState();
        }
    }

    @Override
    public boolean isTabEnabled() {
        return null == adapter ? true : adapter.isEmpty();
    }

    @Override
    public boolean onBackPressed() {
        // 正在刷新时停止刷新并返回 true
        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return true;
        }
        return false;
    }

    /**
     * 初始化列表各项单击事件
     */
    protected void initItemClick() {
        // Handles child clicks with their group and child positions: the follow icon unfollows,
        // and the row opens the match detail.
        if (adapter != null) {
            adapter.setGroupListener(new ClickListenerWithData.ClickCallback<BasketballEntity>() {
                @Override
                public void onItemClick(View view, BasketballEntity entity, int groupPos, int childPos) {
                    switch (view.getId()) {
                        case R.id.collect:
                            // The follow flag is flipped and redrawn before the request goes out,
                            // so the icon changes at once; cancelFollow then removes the row only
                            // if the server reports success.
                            entity.isFollow = !entity.isFollow;
                            adapter.notifyDataSetChanged();
                            cancelFollow(entity, groupPos, childPos);
                            break;
                        case R.id.match_list_item:
                            if (entity != null) {
                                // The detail screen is opened for a result with the match state,
                                // and always shows the follow control; onActivityResult handles
                                // the codes it returns.
                                BasketballParams params = new BasketballParams();
                                params.eventStatus = entity.getMatchState();
                                params.isForcedShowFollow = true;
                                BasketballDetailActivity.startForResult(MatchFollowFragment.this, entity.getMatchId(), params);
                                adapter.setSelectedPosition(groupPos, childPos);
                            }
                            MobclickAgent.onEvent(getActivity(), "basketball_detail_from_followed");
                            // The selected position is set again even when entity is null, so the
                            // tapped row is still highlighted.
                            adapter.setSelectedPosition(groupPos, childPos);

                            break;

                        default:
                            break;
                    }
                }

            });
        }
    }

    // ================================== 关注的球队 START
    /**
     * 加载关注的球队
     */
    public void loadFollowTeams() {
        // Guards on loadEnabled and login. Logged-out users and failed, empty or null responses
        // all end in hideFollowTeams.
        if (!loadEnabled) return;

        if (!UserSession.isLoggedIn()) {
            hideFollowTeams();
            return;
        }

        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        String uid = UserSession.getUid();
        paramsMap.put("uid", uid);
        FollowTeamListEntity entity = new FollowTeamListEntity();
        // GET of followed teams for the current uid from the DC host, added to the shared public
        // params.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/team/getFollowTeam"});
        new HttpRequest(url, pageName, paramsMap, entity, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onFailure(okhttp3.Call arg0, Exception arg1, int arg2) {
                hideFollowTeams();
            }

            @Override
            public void onSuccess(IEntity entity, int arg1) {
                FollowTeamListEntity e = (FollowTeamListEntity) entity;
                if (e == null) {
                    hideFollowTeams();
                    return;
                }

                List<FollowTeamListEntity.FollowTeamItem> list = e.getData();
                // With at least one team, the team strip and the list are shown. The divider and
                // hasFollowTeams are set only when match groups already exist, so the divider is
                // not shown without matches under it.
                if (list != null && list.size() > 0) {
                    // 显示关注的球队
                    if (teamAdapter != null) {
                        teamAdapter.setItems(list);
                    }
                    if (teamLayout != null) {
                        teamLayout.setVisibility(View.VISIBLE);
                    }
                    if (teamListView != null) {
                        teamListView.setVisibility(View.VISIBLE);
                    }
                    // 有比赛就显示分割线
                    if (adapter != null && adapter.getGroupCount() > 0) {
                        if (dividerView != null) {
                            dividerView.setVisibility(View.VISIBLE);
                        }
                        hasFollowTeams = true;
                    }

                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }

                } else {
                    hideFollowTeams();
                    // The rows are redrawn after the strip is hidden, so the list reflects the
                    // change.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinish(int arg0) {

            }

            @Override
            public void onBeforeRequest(Response arg0, int arg1) {

            }
        });
    }

    /**
     * 隐藏关注的球队部分
     */
    private void hideFollowTeams() {
        // Clears hasFollowTeams together with the views, so a later match load will not show the
        // divider again.
        hasFollowTeams = false;
        if (teamLayout != null) {
            teamLayout.setVisibility(View.GONE);
        }
        if (teamListView != null) {
            teamListView.setVisibility(View.GONE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
    }

    // ================================== 关注的球队 END

    /**
     * 刷新关注赛事
     */
    public void refreshMatches() {
        // Logged-out path: show the login hint, and if a load had finished since the last clear,
        // empty the adapter and ask the parent to scroll to the top. needsReload is then reset so
        // this happens once per logout.
        if (!UserSession.isLoggedIn()) {
            emptyText6.setText("请登录后查看");
            if (needsReload) {
                if (adapter != null) {
                    adapter.clearAll();

                }
                // 最外层的Fragment为BasketballMatchFragment，在该Fragment滚动到顶部
                initLoadMore().scrollToTop();
                needsReload = false;
            }
            return;
        }

        if (!loadEnabled) return;
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        // Requests the current month of followed events for the user.
        paramsMap.put("month", "current");
        String uid = UserSession.getUid();
        paramsMap.put("uid", uid);
        BasketballListEntity basketball = new BasketballListEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/followEventList"});
        new HttpRequest(url, pageName, paramsMap, basketball, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onFinish(int arg0) {
                hideLoading();
            }

            @Override
            public void onBeforeRequest(Response arg0, int arg1) {
                // Before the request, the loading indicator is shown and the empty text changes to
                // the loading message, so a blank list does not look like "no data".
                showLoading();
                if (emptyText6 != null) {
                    emptyText6.setText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call arg0, Exception arg1, int arg2) {

                NetworkUtils.showEmptyOrErrorText(emptyText6);
            }

            @Override
            public void onSuccess(IEntity entity, int arg1) {
                // Marks that data was loaded, so a later logged-out refresh knows it must clear
                // the list.
                needsReload = true;
                BasketballListEntity listEntity = (BasketballListEntity) entity;
                if (listEntity != null) {

                    List<BasketballEntity> matchList = listEntity.getMatchList();
                    // Sorting happens before the empty check, and sortMatches itself returns early
                    // on null or empty input.
                    sortMatches(matchList);
                    if (matchList == null || matchList.size() == 0) {
                        // No matches: setData(null, null) clears the adapter side. The list stays
                        // visible when followed teams exist, and the tab title drops its count.
                        setData(null, null);
                        if (emptyText6 != null) {
                            String icon = AppUtils.getStringRes(R.string.ic_follow_list);
                            TypefaceUtils.setIconHtml(emptyText6, "暂无数据<br>关注的其他赛事请点" + icon + "查看！");
                        }
                        // 有关注球队但没有关注比赛时，仍需显示listview
                        if (teamAdapter != null && !teamAdapter.isEmpty() && listView != null) {

                            listView.setVisibility(View.VISIBLE);
                        }
                        if (tabTitle != null) {
                            tabTitle.setText("赛事");
                        }

                        return;
                    } else {
                        if (tabTitle != null) {
                            // Shows the total count; for 5 matches the title becomes "赛事(共5场)".
                            tabTitle.setText("赛事(共" + matchList.size() + "场)");
                        }
                    }

                    // 读取展示样式
                    int showType = AppPreferences.getFollowHistoryShowType();
                    // 构建分组数据
                    buildGroups(matchList);
                    // 有关注球队时显示分割线
                    if (hasFollowTeams && dividerView != null) {

                        dividerView.setVisibility(View.VISIBLE);

                    }
                    // buildGroups has already filled groups and childGroups, and these fields are
                    // what get passed here. expandToday then starts or stops live refresh
                    // depending on todayGroupIndex.
                    setGroups(groups, childGroups, showType);
                    expandToday();
                }
                if (emptyText6 != null) {
                    // After a successful load the empty text is reset to the no-data hint, so it
                    // is correct if the list later becomes empty through unfollows.
                    String icon = AppUtils.getStringRes(R.string.ic_follow_list);
                    TypefaceUtils.setIconHtml(emptyText6, "暂无数据<br>关注的其他赛事请点" + icon + "查看！");
                }
            }

        });

    }

    /**
     * 取消关注
     */
    protected void cancelFollow(final BasketballEntity entity, final int groupPos, final int childPos) {
        // The request is skipped for a null entity or a logged-out user. In that case the
        // optimistic toggle made by the click handler stays as it is.
        if (null == entity) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            return;
        }
        MatchFollowEntity un = new MatchFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/followEvent"});
        final String matchId = entity.getMatchId();
        // Sends the match id with the action value "2" to the follow endpoint.
        new HttpRequest(url, pageName, MatchFollowEntity.getParamMap(matchId, "2"), un, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onFinish(int arg0) {
                hideLoading();
            }

            @Override
            public void onBeforeRequest(Response arg0, int arg1) {
                showLoading();
            }

            @Override
            public void onFailure(okhttp3.Call arg0, Exception arg1, int arg2) {

            }

            @Override
            public void onSuccess(IEntity result, int arg1) {
                if (null == result) {
                    return;
                }
                MatchFollowEntity e = (MatchFollowEntity) result;
                // errno 0 means success. Any other value shows the server's errmsg as a toast and
                // leaves the list unchanged.
                if (e.getErrno() == 0 && adapter != null) {
                    AppUtils.showToast("取消关注成功");

                    entity.isFollow = false;
                    // groupPos and childPos were captured at click time, so they must still point
                    // at this match when the response arrives.
                    adapter.removeChild(groupPos, childPos);
                    BaseExpandGroup group = adapter.getGroup(groupPos);

                    if (group != null && group instanceof MatchFollowExpandGroup) {
                        MatchFollowExpandGroup mg = (MatchFollowExpandGroup) group;
                        // The group title is rebuilt from the remaining child count; if 3 matches
                        // drop to 2, the count in the title changes to match.
                        mg.title = MatchTextUtils.formatMatchTitle(mg.dayAndWeek, adapter.getChildrenCount(groupPos));

                    }
                    // Tells the parent fragment that this match is no longer followed.
                    BasketballMatchFragment loadmore = initLoadMore();
                    if (loadmore != null) {
                        loadmore.setFollowState(matchId, false);
                    }

                    adapter.notifyDataSetChanged();

                    // When the last match is gone but followed teams remain, the list stays
                    // visible for the team strip and the divider is hidden.
                    if (adapter.isEmpty() && null != teamAdapter && !teamAdapter.isEmpty()) {
                        if (listView != null) {
                            listView.setVisibility(View.VISIBLE);
                            dividerView.setVisibility(View.GONE);
                        }
                    }

                } else {
                    AppUtils.showToast(e.getErrmsg());
                }
            }
        });
    }

    // 按比赛时间倒序排序
    private void sortMatches(List<BasketballEntity> list) {
        // Sorts the list in place, latest match time first, using matchTimeComparator.
        if (list == null || list.size() <= 0) {
            return;
        }
        if (matchTimeComparator != null) {
            Collections.sort(list, matchTimeComparator);
        }
    }

    protected void expandToday() {
        // Live score refresh runs only while a today group exists; otherwise it is stopped.
        if (todayGroupIndex >= 0) {
            if (adapter != null) {
                adapter.startLiveRefresh();
            }
        } else {
            resetAdapterState();
        }
    }

    protected void resetAdapterState() {
        if (adapter != null) {
            adapter.stopLiveRefresh();
        }
    }

    @Override
    protected void setData(List<BaseExpandGroup> newGroups, List<List<BaseTypeItem>> newChildren) {
        // Rebuilds the adapter data from a groups/children pair. Only pairs whose children list is
        // non-empty are kept, and each kept title is redone with its child count.
        if (adapter == null) {
            return;
        }
        List<BaseExpandGroup> groups = new ArrayList<>();
        List<List<BaseTypeItem>> cs = new ArrayList<>();
        if (newGroups != null || newChildren != null) {
            int size = newGroups.size();
            int size2 = newChildren.size();
            for (int i = 0; i < size; i++) {
                if (i < size2) {
                    List<BaseTypeItem> children = newChildren.get(i);
                    if (children != null && children.size() > 0) {
                        MatchFollowExpandGroup group = (MatchFollowExpandGroup) newGroups.get(i);
                        group.title = MatchTextUtils.formatMatchTitle(group.dayAndWeek, children.size());
                        groups.add(group);
                        cs.add(children);
                    }
                }
            }
        }
        // Copies the kept groups into the group and child fields in reverse order, and records
        // today's index in that reversed order.
        todayGroupIndex = -1;
        int size = groups.size();
        String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
        // set data to group
        for (int i = size - 1; i >= 0; i--) {

            BaseExpandGroup group = groups.get(i);
            if (group != null) {
                MatchFollowExpandGroup g = (MatchFollowExpandGroup) group;
                this.groups.add(g);
                this.childGroups.add(cs.get(i));

                if (today.equals(g.dayAndWeek)) {
                    todayGroupIndex = this.groups.size() - 1;
                }
            }
        }

        // 通知 adapter 组数据发生了变化
        if (adapter != null) {
            // findTodayIndex overwrites todayGroupIndex with today's position in the order the
            // adapter receives, and marks that group as selected.
            adapter.setSelectedGroup(findTodayIndex(groups));
            adapter.setData(groups, cs);
            adapter.notifyDataSetChanged();
        }
    }

    public void setGroups(List<BaseExpandGroup> newGroups, List<List<BaseTypeItem>> newChildren, int showType) {
        // The sort mode is changed only when there are children to show; setData then runs in
        // every case, followed by the expand rules.
        if (newChildren != null && newChildren.size() > 0 && adapter != null) {
            adapter.setSortMode(showType);
        }
        setData(newGroups, newChildren);
        applyExpandState();
    }

    public void replaceGroups(List<BaseExpandGroup> newGroups, List<List<BaseTypeItem>> newChildren, int showType) {
        if (adapter == null) {
            return;
        }

        // Empty or null children clear the adapter instead of calling setData.
        if (newChildren != null && newChildren.size() > 0) {
            if (adapter != null) {
                adapter.setSortMode(showType);
            }
            setData(newGroups, newChildren);
            applyExpandState();

        } else {
            adapter.clearAll();
            adapter.notifyDataSetChanged();
        }
    }

    public final void applyExpandState() {
        // Groups before todayGroupIndex are collapsed and today and later are expanded. When the
        // index is -1, every group is expanded; for example with index 2 and five groups, groups 0
        // and 1 collapse and 2 to 4 expand.
        if (adapter == null || adapter.getGroupCount() <= 0) {
            return;
        }

        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            if (i < todayGroupIndex) {
                listView.collapseGroup(i);
                adapter.setGroupExpanded(i, false);
            } else {
                listView.expandGroup(i);
                adapter.setGroupExpanded(i, true);
            }
        }
    }

    private int findTodayIndex(List<BaseExpandGroup> list) {
        // Linear search from the start for the first group whose dayAndWeek equals today's
        // formatted server time. The result is stored in todayGroupIndex and returned, or -1 if no
        // group matches.
        int len = list.size();
        todayGroupIndex = -1;
        String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
        for (int i = 0; i < len; i++) {
            BaseExpandGroup group = list.get(i);
            if (group != null && today.equals(((MatchFollowExpandGroup) group).dayAndWeek)) {
                todayGroupIndex = i;
                break;
            }
        }

        return todayGroupIndex;
    }

    /**
     * 遍历计算处 groups、children
     */
    public void buildGroups(List<BasketballEntity> entities) {
        // Both output fields are cleared first, so null or empty input leaves no groups.
        groups.clear();
        childGroups.clear();

        if (entities == null || entities.size() <= 0) {
            return;
        }

        List<BaseExpandGroup> tmpGroups = new ArrayList<>();
        List<List<BaseTypeItem>> tmpChildren = new ArrayList<>();
        List<BaseTypeItem> tmp = new ArrayList<>();

        BasketballEntity last = null;
        int size = entities.size();
        // Walks the list, which is newest first, and closes a group each time the compacted day
        // differs from the previous match. A null entry sets last to null, so the next match joins
        // the current group without a day check.
        for (int i = 0; i < size; i++) {
            BasketballEntity entity = entities.get(i);
            if (entity != null && last != null && !DateUtils.compactToDay(last.getMatchTimeStr()).equals(DateUtils.compactToDay(entity.getMatchTimeStr()))) {
                // 与上一场不是同一天时，为上一天的比赛创建分组
                String day = MatchTextUtils.formatDateTime(last.getMatchTime());
                String title = MatchTextUtils.formatMatchTitle(day, tmp.size());
                tmpGroups.add(new MatchFollowExpandGroup(title, false, day));
                tmpChildren.add(tmp);
                tmp = new ArrayList<>();
            }

            if (entity != null) {
                // Every listed match is a followed one, so its follow flag is set to true here.
                entity.isFollow = true;
                tmp.add(new MixedMatchBinder.BasketballTypeItem(0, entity));
            }
            last = entity;
        }
        // Flushes the last open group. Days D3, D3, D1 become groups [D3 with 2, D1 with 1].
        if (last != null) {
            String day = MatchTextUtils.formatDateTime(last.getMatchTime());
            String title = MatchTextUtils.formatMatchTitle(day, tmp.size());
            tmpGroups.add(new MatchFollowExpandGroup(title, false, day));
            tmpChildren.add(tmp);
        }

        todayGroupIndex = -1;
        // set data to group
        int len = tmpGroups.size();
        String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
        // Copies the groups in reverse, so the fields end up earliest day first: [D1, D3] from the
        // example. todayGroupIndex is taken from this reversed order.
        for (int i = len - 1; i >= 0; i--) {
            BaseExpandGroup group = tmpGroups.get(i);
            if (group != null) {
                MatchFollowExpandGroup g = (MatchFollowExpandGroup) group;
                this.groups.add(g);

                this.childGroups.add(tmpChildren.get(i));
                if (today.equals(g.dayAndWeek)) {
                    todayGroupIndex = this.groups.size() - 1;
                }
            }
        }

        // 通知 adapter 组数据发生了变化
        if (adapter != null) {
            // Only the selected group is set here; the data reaches the adapter later through
            // setGroups.
            adapter.setSelectedGroup(todayGroupIndex);
        }
    }

    public final boolean isListAtTop() {
        if (listView == null) {
            return false;
        }

        // A child top within 3 pixels of the list's top padding, with position 0 as the first
        // visible row, counts as at the top. For example, top -2 with padding 0 gives 2 < 3, so
        // the result is true.
        int top = listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;
        int top0 = listView.getListPaddingTop();
        int firstVisiblePosition = listView.getFirstVisiblePosition();

        return Math.abs(top - top0) < 3 && firstVisiblePosition == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode, not requestCode. 508 reloads the data. 513 clears the
        // highlighted row after 300 ms, and by then the adapter may be null, so it is not
        // re-checked.
        switch (resultCode) {
            case 508:
                reload();
                break;

            case 513:
                if (adapter != null) {

                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setSelectedPosition(-1, -1);
                            adapter.notifyDataSetChanged();
                        }
                    }, 300L);
                }
                break;

            default:

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
