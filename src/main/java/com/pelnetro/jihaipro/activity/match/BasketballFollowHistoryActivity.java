/*
 * Shows the logged-in user's followed basketball matches for one month at a time. A month-count
 * request lists the months that have follows and either opens a date menu or picks a month. A list
 * request for that month then loads its matches, which are sorted by time, grouped by day with the
 * newest day first, and handed to the expandable adapter. After each load the league statistics
 * are rebuilt into filter item lists. The shown children are narrowed first by the stored show
 * type, then by bet/disclose flags or by selected league ids, depending on the stored filter mode.
 * Filter-screen results, popup menu clicks and unfollow taps rewrite the inherited groups,
 * sourceLists, filteredLists and selectedMatchNames fields and re-render, while live refresh runs
 * only while a group for today exists.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.adapter.BasketballMatchAdapter;
import com.pelnetro.jihaipro.adapter.MatchFollowHistoryDateAdapter;
import com.pelnetro.jihaipro.basketball.adapter.MixedMatchBinder;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.event.EventMessage;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.MatchFollowExpandGroup;
import com.pelnetro.jihaipro.entity.json.MatchFollowEntity;
import com.pelnetro.jihaipro.entity.json.MatchMonthEntity;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.entity.match.BasketballListEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.popu.BasketballSettingPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

/**
 * Basketball version of the follow-history screen; it also receives the popup menu's item clicks
 * through onMenuItemClick.
 */
public class BasketballFollowHistoryActivity extends BaseFollowHistoryActivity<BasketballEntity> implements MenuPopup.OnMenuItemClickListener  {

    /**
     * Filter items for every league found in the loaded matches, rebuilt by buildAllFilters on
     * each successful list load and passed to the filter screen; null when no match was counted.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueFilterItems;
    /**
     * Like the other three lists, this becomes null when buildFilterItems gets an empty map.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> levelOneFilterItems;               //一级赛事
    protected ArrayList<BaseFilterActivity.MatchFilterItem> lotteryFilterItems;                //体彩
    protected ArrayList<BaseFilterActivity.MatchFilterItem> nbaFilterItems;                    //NBA
    /**
     * Created in registerCallbacks; the null check in unregisterCallbacks covers the case where
     * registration never ran.
     */
    private FollowChangeReceiver followChangeReceiver;
    /**
     * Orders matches ascending by comparing their match-time strings character by character, so
     * the result is chronological only when every string uses the same fixed-width format.
     */
    private final Comparator<BasketballEntity> matchTimeComparator = new Comparator<BasketballEntity>() {

        @Override
        public int compare(BasketballEntity o1, BasketballEntity o2) {
            return compareMatchTime(o1, o2);
        }

        public int compareMatchTime(BasketballEntity arg0, BasketballEntity arg1) {
            // Both match-time strings must be non-null, since compareTo is called on one and given
            // the other.
            return arg0.getMatchTimeStr().compareTo(arg1.getMatchTimeStr());
        }

    };
    /**
     * Set to true when either request's onSuccess runs, even with a null or error payload, and set
     * back to false when a load finds the user logged out.
     */
    private boolean followDataLoaded = false;
    /**
     * When false, refreshByDate returns before any request; initData sets it back to true.
     */
    private boolean listLoadable = true;


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // registerIfAbsent keeps repeated initData calls from subscribing this activity twice to
        // the event bus.
        EventBusUtil.registerIfAbsent(this);
        // Each initialisation starts with nothing loaded and list loading allowed.
        followDataLoaded = false;
        listLoadable = true;
    }


    /**
     * Under the event bus's default thread mode this runs on the thread that posts the event. Only
     * code 4099 is handled: it stops live refresh and empties the adapter, groups and
     * groupChildren together, so no view keeps pointing at rows that were removed.
     */
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        if (message.getCode() == 4099) {
            // Live refresh is stopped before clearAll so the adapter does not go on updating rows
            // that no longer exist.
            if (expandAdapter != null) {
                ((BasketballMatchAdapter) expandAdapter).stopLiveRefresh();
                expandAdapter.clearAll();
            }

            if (groups != null) {
                groups.clear();
            }

            if (groupChildren != null) {
                groupChildren.clear();
            }
        }
    }

    /**
     * With refresh true, fetches the month counts and then loads the list for today, the current
     * month or the first month returned. With refresh false (a title click), opens the date menu
     * at once from cached items, or fetches them first. Both branches clear clickingTitle.
     */
    @Override
    protected void loadHistory(final boolean refresh) {
        // When logged out, only the empty text changes; cached month items and the displayed list
        // are left as they are.
        if (!UserSession.isLoggedIn()) {
            emptyText.setText("请登录后查看");

            if (followDataLoaded) {
                followDataLoaded = false;
            }


            return;
        }

        // Example: refresh false with three cached months skips the network and takes the else
        // branch, which opens the menu directly.
        if (refresh || historyItems == null || historyItems.size() <= 0) { // 刷新或无数据
            HashMap<String, String> params = BaseEntity.createPublicParams();
            MatchMonthEntity entity = new MatchMonthEntity();
            params.put("uid", UserSession.getUid());
            String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/followEventNum"});
            HttpRequest httpRequest = new HttpRequest(url, pageName, params, entity, 0);
            httpRequest.build().execute(new EntityResponseHandler() {
                @Override
                public void onBeforeRequest(Response request, int requestCode) {
                    showLoading();
                }

                @Override
                public void onFailure(Call call, Exception exception, int requestCode) {
                    hideLoading();
                    NetworkUtils.showEmptyOrErrorText(emptyText);

                }

                @Override
                public void onSuccess(IEntity iEntity, int requestCode) {
                    // Set before any payload check, so a null or error response also counts as
                    // loaded.
                    followDataLoaded = true;
                    if (iEntity == null) {
                        return;
                    }
                    final MatchMonthEntity historyEntity = (MatchMonthEntity) iEntity;
                    // An error code or empty data stops here before historyItems is cleared, so
                    // earlier cached months survive; only the menu path (refresh false) shows a
                    // toast.
                    if (historyEntity.getErrno() != 0) {

                        if (!refresh) {
                            AppUtils.showToast("您没有关注的历史");
                        }
                        return;

                    }

                    final ArrayList<MatchMonthEntity.MatchMonth> groups = historyEntity.getData();
                    if (groups == null || groups.size() <= 0) {

                        if (!refresh) {
                            AppUtils.showToast("您没有关注的历史");
                        }
                        return;

                    }

                    // The existing list is reused and cleared rather than replaced.
                    if(historyItems == null){
                        historyItems = new ArrayList<MatchFollowHistoryDateAdapter.MatchFollowHistoryItem>();
                    }else{
                        historyItems.clear();
                    }

                    String today = getTodayDate();
                    boolean foundToday = false;

                    int size = groups.size();
                    for (int i = 0; i < size; ++i) {
                        final MatchMonthEntity.MatchMonth group = groups.get(i);
                        // Months whose count does not parse to a value above zero get no menu
                        // item. Example: counts "4" and "0" give one item, for the first month
                        // only.
                        if (group != null && StringUtils.parseIntOrZero(group.getN()) > 0) {
                            MatchFollowHistoryDateAdapter.MatchFollowHistoryItem item = new MatchFollowHistoryDateAdapter.MatchFollowHistoryItem();
                            item.title = group.getM();
                            item.matchCount = group.getN();

                            // With no current date, only the first item equal to today is
                            // selected, and foundToday stops later duplicates from being selected
                            // too. Other items keep their default selection value. With a current
                            // date, the matching item gets 1 and every other item gets 0.
                            if (TextUtils.isEmpty(currentDate)) {
                                if (!foundToday && today.equals(item.title)) {
                                    item.selected = 1;
                                    foundToday = true;
                                }
                            } else if (currentDate.equals(item.title)) {
                                item.selected = 1;
                            } else {
                                item.selected = 0;
                            }

                            historyItems.add(item);
                        }
                    }


                    // historyItems can be empty here when every month had a zero count, even
                    // though the server returned months.
                    if (!refresh) { // 显示弹窗，供用户选择日期
                        if (historyItems.isEmpty()) {
                            AppUtils.showToast("您没有关注的历史");
                            return;
                        }

                        // The menu receives the freshly built items with the current selection
                        // marks.
                        MatchHistoryDateMenuActivity.start(BasketballFollowHistoryActivity.this, currentDate, historyItems, getStickyOffset());
                        return;
                    }

                    // 获取请求回来的数据，更新标题；并衔接下一阶段数据加载
                    if (foundToday) { // 有今天关注，显示今天
                        titleView.setText(today + "关注的赛事");
                        refreshByDate(today);
                    } else if (TextUtils.isEmpty(currentDate)) { // 直接加载首条历史数据
                        // historyItems keeps the server's order, so index 0 is the first month
                        // returned that has a positive count.
                        if (historyItems != null && historyItems.size() > 0) {
                            MatchFollowHistoryDateAdapter.MatchFollowHistoryItem matchHistoryDateItem = historyItems.get(0);
                            if (matchHistoryDateItem != null) {
                                titleView.setText(matchHistoryDateItem.title + "关注的赛事");
                                // 关注数据接口
                                refreshByDate(matchHistoryDateItem.title);
                            }
                        }
                    } else {
                        titleView.setText(currentDate + "关注的赛事");
                        // 关注数据接口
                        refreshByDate(currentDate);
                    }

                }


                @Override
                public void onFinish(int requestCode) {
                    // Cleared once the request finishes, the same way the cached path below clears
                    // it after opening the menu.
                    clickingTitle = false;
                }
            });

        } else {
            // Cached path: the menu opens without a network call, and clickingTitle is cleared
            // right away because no callback will run.
            MatchHistoryDateMenuActivity.start(BasketballFollowHistoryActivity.this, currentDate, historyItems, getStickyOffset());
            clickingTitle = false;
        }
    }


    /**
     * Loads the followed matches for one month, rebuilds groups and filter statistics, then
     * applies the stored show type and filter mode before displaying them. Logged-out users and a
     * disabled list only get an early return; an empty date does nothing.
     */
    @Override
    protected void refreshByDate(String date) {
        if (!UserSession.isLoggedIn()) {
            emptyText.setText("请登录后查看");

            if (followDataLoaded) {
                followDataLoaded = false;
            }

            return;
        }

        // 不能列表接口
        if(!listLoadable){
            return;
        }

        if (TextUtils.isEmpty(date))
            return;

        // Switching to a different month resets the stored basketball history filters, empties the
        // league selection (and sets historyType to 2) and stores the new month. Reloading the
        // same month keeps the user's filter. After this block currentDate always equals date, so
        // the request parameter below uses it.
        if (!date.equals(currentDate)) {
            // 重新请求数据，清除保存的数据
            AppPreferences.resetBsktbFollowHistoryFilters();
            if (selectedMatchNames != null) {
                selectedMatchNames.clear();
                historyType = 2;
            }
            currentDate = date;
        }

        BasketballListEntity entity = new BasketballListEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("month", currentDate);
        params.put("uid", UserSession.getUid());

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/followEventList"});
        GetRequest getRequest = new GetRequest(url, pageName, params, entity, 0);
        getRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response request, int requestCode) {
                showLoading();
                // The loading string stays as the empty text while the request is in flight; every
                // success path replaces it with the plain empty string.
                emptyText.setText(R.string.empty_load);
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {
                LogUtil.logDebug("关注列表请求失败");
                NetworkUtils.showEmptyOrErrorText(emptyText);
                emptyText.setText(R.string.empty);
            }

            @Override
            public void onSuccess(IEntity iEntity, int requestCode) {
                followDataLoaded = true;
                if (iEntity == null) {
                    return;
                }

                BasketballListEntity matchEntity = (BasketballListEntity) iEntity;

                List<BasketballEntity> matchList = matchEntity.getMatchList();

                // Sorting must come before setMatchData, which starts a new group only where the
                // day changes between neighbours; unsorted input would split one day into several
                // groups. sortMatches itself skips null or empty lists.
                sortMatches(matchList);

                if (matchList == null || matchList.size() == 0) {
                    // An empty month clears the displayed list, but the filter item lists from the
                    // previous load are not rebuilt and stay as they were.
                    updateGroups(null, null);

                    if(emptyText != null){
                        emptyText.setText(R.string.empty);
                    }

                    return;
                }

                // Order matters. setMatchData fills groups and groupChildren, filterByType narrows
                // them into sourceLists, and the filter lists are counted from the full
                // groupChildren. Filter items therefore cover every match of the month whatever
                // the show type.
                int showType = AppPreferences.getBsktbFHistoryShowType();
                setMatchData(matchList);
                sourceLists = filterByType(showType);

                buildLeagueFilter();
                buildAllFilters();
                // This local variable hides the historyType field, so reading the stored mode here
                // leaves the field unchanged. Mode 3 uses the stored bet/disclose flags and drops
                // any league selection. With a selection, only mode 2 reassigns filteredLists.
                // With no selection, the type-filtered lists are shown unfiltered.
                int historyType = AppPreferences.getBsktbFHistoryFilterMode();
                if (historyType == 3) {
                    // 按照投注 披露 过滤
                    boolean betChecked = AppPreferences.getBsktbFHistoryFilterByBet();
                    boolean discloseChecked = AppPreferences.getBsktbFHistoryFilterByDisclose();
                    filteredLists = filterByBetAndDisclose(betChecked, discloseChecked);

                    if (selectedMatchNames != null) {
                        selectedMatchNames.clear();
                    }
                } else if (selectedMatchNames != null && selectedMatchNames.size() > 0) { // 有自定义过滤
                    if (historyType == 2) {
                        // 按关注赛事过滤
                        filteredLists = filterByLeagueIds(selectedMatchNames);
                    }
                } else {
                    filteredLists = sourceLists;
                }

                // After rendering, the list view selects group 0, the newest day, because groups
                // are stored newest first.
                showPageData(groups, filteredLists, showType);
                listView.setSelectedGroup(0);

                // Must run after setMatchData, since it reads the todayGroupIndex that
                // setMatchData just computed.
                loadCachedData();

                if(emptyText != null){
                    emptyText.setText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }
        });

    }

    /**
     * Rebuilds groups and groupChildren from a time-sorted list. Consecutive matches on the same
     * day form one group titled with its date and child count. Groups are then stored in reverse,
     * newest day first. Example: day1 a, day1 b, day2 c gives groups day2(1), day1(2), and if day2
     * is today todayGroupIndex is 0. Both lists are cleared first, so a null or empty input leaves
     * them empty without scrolling.
     */
    @Override
    public void setMatchData(List<BasketballEntity> list) {
        groups.clear();
        groupChildren.clear();
        if (list != null && list.size() > 0) {
            List<BaseExpandGroup> oldGroups = new ArrayList<BaseExpandGroup>();
            List<List<BaseTypeItem>> oldGroupData = new ArrayList<List<BaseTypeItem>>();
            List<BaseTypeItem> children = new ArrayList<BaseTypeItem>();
            BasketballEntity preEntity = null;
            int size = list.size();
            for (int i = 0; i < size; i++) { // 按照日期对列表进行分组
                BasketballEntity entity = list.get(i);

                // This local hides the inherited currentDate field and only holds the day of the
                // current entry for the boundary check.
                String preEntityDate = null;
                String currentDate = null;
                // A day boundary is tested only when both this entry and the previous one are
                // non-null.
                if (entity != null && preEntity != null) {
                    preEntityDate = DateUtils.compactToDay(preEntity != null ? preEntity.getMatchTimeStr() : null);
                    currentDate = DateUtils.compactToDay(entity.getMatchTimeStr());
                }

                if (entity != null && preEntity != null && !preEntityDate.equals(currentDate)) {
                    // The group being closed belongs to the previous entry, so its date labels the
                    // title, and the title's count is the number of children gathered so far.
                    String dayAndWeek = MatchUtils.formatDateTime(preEntity.getMatchTime());
                    String title = MatchUtils.formatTitleWithCount(dayAndWeek, children.size());

                    // 生成上一个标题
                    oldGroups.add(new MatchFollowExpandGroup(title, false, dayAndWeek));
                    oldGroupData.add(children);

                    // 更换孩子
                    children = new ArrayList<BaseTypeItem>();
                }

                // 添加孩子
                if (entity != null) {
                    // Every match in this list is followed, so the row's follow toggle starts on.
                    entity.isFollow = true;
                    children.add(new MixedMatchBinder.BasketballTypeItem(0, entity));
                }
                preEntity = entity;
            }

            // The last run of children has no following boundary, so its group is closed after the
            // loop.
            if (preEntity != null) {
                String dayAndWeek = MatchUtils.formatDateTime(preEntity.getMatchTime());
                String title = MatchUtils.formatTitleWithCount(dayAndWeek, children.size());
                oldGroups.add(new MatchFollowExpandGroup(title, false, dayAndWeek));
                oldGroupData.add(children);
            }

            // Stays -1 unless a group's date matches today.
            todayGroupIndex = -1;

            // 添加到组和孩子数据中(倒序添加)
            int groupSize = oldGroups.size();
            // Today's label goes through the same formatDateTime as each group's dayAndWeek, using
            // server time, so the equality check compares like with like.
            String title = MatchUtils.formatDateTime(DateUtils.getServerTimeMillis());
            // Walking backwards reverses the order. todayGroupIndex is read right after add, so it
            // is the index in the new newest-first order.
            for (int i = groupSize - 1; i >= 0; i--) {
                BaseExpandGroup group = oldGroups.get(i);
                if (group != null) {
                    MatchFollowExpandGroup currentGroup = (MatchFollowExpandGroup) group;
                    groups.add(currentGroup);
                    groupChildren.add(oldGroupData.get(i));

                    if (title.equals(currentGroup.dayAndWeek)) {
                        todayGroupIndex = groups.size() - 1;
                    }
                }
            }


            // Called with -1 when no group is today; the value goes to the adapter unchanged.
            scrollToIndex(todayGroupIndex);

        }
    }


    /**
     * The page index becomes the adapter's sort mode; nothing happens when the adapter is missing
     * or of another type.
     */
    @Override
    protected void setPageIndex(int index) {
        if (expandAdapter != null && expandAdapter instanceof BasketballMatchAdapter) {
            ((BasketballMatchAdapter)expandAdapter).setSortMode(index);
        }
    }

    @Override
    protected void setupViews() {
        // If the adapter has not been created yet, no row listener is installed.
        if (expandAdapter != null) {
            ClickListenerWithData.ClickCallback<BasketballEntity> callback = new ClickListenerWithData.ClickCallback<BasketballEntity>() {
                @Override
                public void onItemClick(View convertView, BasketballEntity data, int groupPos, int chilPos) {
                    switch (convertView.getId()) {
                        // Follow icon: the row's state flips and redraws at once, then the
                        // unfollow request is sent. On success the row is removed in cancelFollow.
                        case R.id.collect:
                            data.isFollow = !data.isFollow;

                            expandAdapter.notifyDataSetChanged();

                            cancelFollow(data, groupPos, chilPos);

                            break;

                        // Row tap: opens the match detail with its state and forced follow
                        // display, records the selected row and logs an analytics event.
                        case R.id.match_list_item:
                            if (data != null) {
                                BasketballParams basketballParams = new BasketballParams();
                                basketballParams.eventStatus = data.getMatchState();
                                basketballParams.isForcedShowFollow = true;
                                BasketballDetailActivity.start(BasketballFollowHistoryActivity.this, data.getMatchId(), basketballParams);
                                ((BasketballMatchAdapter) expandAdapter).setSelectedPosition(groupPos, chilPos);
                            }

                            MobclickAgent.onEvent(BasketballFollowHistoryActivity.this, "basketball_detail_from_history");
                            expandAdapter.setSelectedPosition(groupPos, chilPos);
                            break;
                    }
                }
            };
            expandAdapter.setGroupListener(callback);
        }


    }


    /**
     * Sorts in place with matchTimeComparator, so the list must be mutable.
     */
    private void sortMatches(List<BasketballEntity> list) {
        if (list != null && list.size() > 0 && matchTimeComparator != null) {
            Collections.sort(list, matchTimeComparator);
        }
    }


    /**
     * Does nothing for a null fragment. CLEAR_TOP together with SINGLE_TOP reuses an existing
     * instance of this activity in the task, clearing the activities above it, instead of creating
     * a new one.
     */
    public static void start(Fragment fragment) {
        if (fragment == null)
            return;

        Intent intent = new Intent(fragment.getContext(), BasketballFollowHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);

    }



    /**
     * Adds one match to a statistics map. The key is the league id, or the anonymous label when
     * the id is empty. The first match for a key creates the entry with winCount 1, the given
     * winRate, the league name (or the key when the name is empty) as label, and sortFlag as
     * totalCount. Later matches only increment winCount. Example: three matches of league L1 named
     * X give winCount 3 and label X, with winRate and totalCount from the first match.
     */
    protected final void countLeague(HashMap<String, MatchUtils.MatchStats> stats, String leagueName, String leagueId, float winRate, String anonymous, int sortFlag) {
        MatchUtils.MatchStats matchStats = stats.get(leagueId);

        String groupId = leagueId; //   默认分类ID
        if(TextUtils.isEmpty(leagueId)){
            matchStats = stats.get(anonymous);
            groupId = anonymous;
        }

        if (matchStats == null) { //   无该赛事统计
            matchStats = new MatchUtils.MatchStats();

            matchStats.winCount = 1;
            matchStats.winRate = winRate;
            if (TextUtils.isEmpty(leagueName)) { //无赛事名称
                matchStats.label = groupId;
            } else {    // 存在赛事名取赛事名
                matchStats.label = leagueName;
            }

            matchStats.totalCount = sortFlag;
            stats.put(groupId, matchStats);
        } else {
            ++matchStats.winCount;
            stats.put(groupId, matchStats);
        }
    }

    /**
     * One MatchFilterItem per map entry, keyed by the map key, with winCount and totalCount passed
     * through. HashMap iteration gives no fixed order. A null or empty map returns null, which is
     * how the filter list fields become null.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> buildFilterItems(HashMap<String, MatchUtils.MatchStats> leagueStats, int type) {
        if (leagueStats != null && leagueStats.size() > 0) {
            ArrayList<BaseFilterActivity.MatchFilterItem> list = new ArrayList<BaseFilterActivity.MatchFilterItem>();
            for (Map.Entry<String, MatchUtils.MatchStats> entry : leagueStats.entrySet()) {
                String matchId = entry.getKey();
                MatchUtils.MatchStats record = entry.getValue();
                list.add(new BaseFilterActivity.MatchFilterItem(matchId, record.label, record.winCount, record.winRate, type, record.totalCount));
            }
            return list;
        }

        return null;
    }

    /**
     * Counts every match in groupChildren (unfiltered) into one map and stores the items as
     * matchFilterItems with type 1. Each child is cast to BasketballTypeItem, which holds for
     * lists built by setMatchData.
     */
    protected final void buildLeagueFilter() {
        if (groupChildren == null || groupChildren.size() < 0) {
            return;
        }

        HashMap<String, MatchUtils.MatchStats> leagueStats = new HashMap<String, MatchUtils.MatchStats>();
        int size = groupChildren.size();
        for (int i = 0; i < size; ++i) {
            List<BaseTypeItem> groups = groupChildren.get(i);
            if (groups != null && groups.size() > 0) {
                int gSize = groups.size();
                for (int j = 0; j < gSize; ++j) {
                    MixedMatchBinder.BasketballTypeItem typeItem = (MixedMatchBinder.BasketballTypeItem) groups.get(j);

                    if(typeItem == null)
                        continue;

                    BasketballEntity entity = typeItem.entity;
                    if(entity == null)
                        continue;

                    countLeague(leagueStats, entity.getLeagueName(), entity.getLeagueMatchId(), 0.0F, "无赛事名", entity.getLevelOneSortFlag());
                }
            }
        }

        // 构建过滤数据
        matchFilterItems = buildFilterItems(leagueStats, 1);
    }


    /**
     * One pass over all unfiltered children fills four maps: all leagues, level-one leagues,
     * lottery matches and NBA matches.
     */
    protected final void buildAllFilters() {
        if (groupChildren == null || groupChildren.size() < 0) {
            return;
        }

        HashMap<String, MatchUtils.MatchStats> leagueStats = new HashMap<String, MatchUtils.MatchStats>();
        HashMap<String, MatchUtils.MatchStats> levelOneLeagueStats = new HashMap<String, MatchUtils.MatchStats>();
        HashMap<String, MatchUtils.MatchStats> lotteryLeagueStats = new HashMap<String, MatchUtils.MatchStats>();
        HashMap<String, MatchUtils.MatchStats> nbaLeagueStats = new HashMap<String, MatchUtils.MatchStats>();

        int size = groupChildren.size();
        for (int i = 0; i < size; ++i) {
            List<BaseTypeItem> groups = groupChildren.get(i);
            if (groups != null && groups.size() > 0) {
                int gSize = groups.size();
                for (int j = 0; j < gSize; ++j) {
                    MixedMatchBinder.BasketballTypeItem typeItem = (MixedMatchBinder.BasketballTypeItem) groups.get(j);

                    if(typeItem == null)
                        continue;

                    BasketballEntity entity = typeItem.entity;
                    if (entity == null)
                        continue;

                    String leagueName = entity.getLeagueName();
                    String leagueId = entity.getLeagueMatchId();
                    int sortFlag = entity.getLevelOneSortFlag();
                    boolean isLevelOne = entity.isLevelOneLeague();
                    if (isLevelOne) { // 一级赛事
                        // Level-one matches pass their sort flag both as winRate (converted to
                        // float) and as totalCount. Example: sort flag 2 gives a level-one item
                        // with winRate 2.0 and totalCount 2.
                        countLeague(levelOneLeagueStats, leagueName, leagueId, sortFlag, "无赛事名", sortFlag);
                    } else {
                        // Reassigned after the level-one count, so the all, lottery and NBA maps
                        // receive 9999 for every non-level-one match and the real flag for
                        // level-one ones.
                        sortFlag = 9999;
                    }

                    countLeague(leagueStats, leagueName, leagueId, 0.0F, "无赛事名", sortFlag);

                    // 体彩
                    if (entity.isMatchLottery()) {
                        countLeague(lotteryLeagueStats, leagueName, leagueId, 0.0F, "无赛事名", sortFlag);
                    }

                    if(entity.isNba()){
                        countLeague(nbaLeagueStats, leagueName, leagueId, 0.0F, "无赛事名", sortFlag);
                    }
                }
            }
        }


        // 构建过滤数据
        leagueFilterItems = buildFilterItems(leagueStats, 1);
        // Level-one items are built with type 3; the other three lists use type 1.
        levelOneFilterItems = buildFilterItems(levelOneLeagueStats, 3);
        lotteryFilterItems = buildFilterItems(lotteryLeagueStats, 1);
        nbaFilterItems = buildFilterItems(nbaLeagueStats, 1);
    }


    /**
     * Keeps only matches whose league id is in leagueIds and wraps each one in a new item around
     * the same entity object. Null or empty source groups are skipped, so the result can have
     * fewer entries than sourceLists. A non-empty group with no kept match still adds an empty
     * list. Returns null for a null or empty selection.
     */
    protected List<List<BaseTypeItem>> filterByLeagueIds(List<String> leagueIds) {
        if (leagueIds == null || leagueIds.size() <= 0){
            return null;
        }

        if(sourceLists == null || sourceLists.size() < 0){
            return null;
        }

        List<List<BaseTypeItem>> filtereds = new ArrayList<List<BaseTypeItem>>();

        int size = sourceLists.size();
        for (int i = 0; i < size; ++i) {
            List<BaseTypeItem> groups = sourceLists.get(i);
            if (groups != null && groups.size() > 0) {
                List<BaseTypeItem> filteredGroups = new ArrayList<BaseTypeItem>();
                int gSize = groups.size();
                for (int j = 0; j < gSize; ++j) {
                    MixedMatchBinder.BasketballTypeItem typeItem = (MixedMatchBinder.BasketballTypeItem) groups.get(j);
                    if(typeItem == null)
                        continue;

                    BasketballEntity entity = typeItem.entity;
                    if(entity == null)
                        continue;

                    // List.contains compares ids with equals, one by one through the selection.
                    if (leagueIds.contains(entity.getLeagueMatchId())) { // 包含
                        filteredGroups.add(new MixedMatchBinder.BasketballTypeItem(typeItem.type, entity));
                    }
                }

                filtereds.add(filteredGroups);
            }
        }

        return filtereds;
    }

    /**
     * With neither flag set, returns sourceLists itself rather than a copy. Otherwise it builds
     * new lists per non-empty group in the same way as filterByLeagueIds.
     */
    protected List<List<BaseTypeItem>> filterByBetAndDisclose(boolean bet, boolean disclose) {
        if(sourceLists == null || sourceLists.size() < 0){
            return null;
        }

        List<List<BaseTypeItem>> filteredLists = new ArrayList<List<BaseTypeItem>>();
        if(bet || disclose){
            // 指定了投注，过滤出来投注
            int size = sourceLists.size();
            for (int i = 0; i < size; ++i) {
                List<BaseTypeItem> groups = sourceLists.get(i);
                if (groups != null && groups.size() > 0) {
                    List<BaseTypeItem> filteredGroups = new ArrayList<BaseTypeItem>();
                    int gSize = groups.size();
                    for (int j = 0; j < gSize; ++j) {
                        MixedMatchBinder.BasketballTypeItem typeItem = (MixedMatchBinder.BasketballTypeItem) groups.get(j);
                        if(typeItem == null)
                            continue;

                        BasketballEntity entity = typeItem.entity;
                        if(entity == null)
                            continue;

                        // Both flags keep only matches that are bet (isBet 1) and disclosed
                        // (disclose above 0). Example: bet true and disclose false keep every
                        // match whose isBet is 1, disclosed or not.
                        if(bet && disclose){
                            if (entity.getIsBet() == 1 && entity.getDisclose() > 0) { // 投注且有披露
                                filteredGroups.add(new MixedMatchBinder.BasketballTypeItem(typeItem.type, entity));
                            }
                        }else if(bet){
                            if (entity.getIsBet() == 1) { // 只添加投注
                                filteredGroups.add(new MixedMatchBinder.BasketballTypeItem(typeItem.type, entity));
                            }
                        }else{
                            if (entity.getDisclose() > 0) { // 只添加披露
                                filteredGroups.add(new MixedMatchBinder.BasketballTypeItem(typeItem.type, entity));
                            }
                        }
                    }

                    filteredLists.add(filteredGroups);
                }
            }
        }else{
            filteredLists = sourceLists;
        }

        return filteredLists;
    }



    /**
     * Show type 1, or no data, returns groupChildren itself. Type 2 keeps level-one leagues, type
     * 3 keeps matches with a non-empty lottery issue, and type 4 keeps NBA matches. Any other type
     * gives an empty list for each non-empty group. Null or empty groups are skipped.
     */
    protected List<List<BaseTypeItem>> filterByType(int type) {
        if(type == 1 || groupChildren == null || groupChildren.size() <= 0)
            return groupChildren;

        List<List<BaseTypeItem>> filteredLists = new ArrayList<List<BaseTypeItem>>();

        int size = groupChildren.size();

        for(int i = 0; i < size; ++i){
            List<BaseTypeItem> groups = groupChildren.get(i);
            if(groups == null || groups.size() <= 0)
                continue;

            List<BaseTypeItem> filtereds = new ArrayList<BaseTypeItem>();
            int groupSize = groups.size();
            for(int j = 0; j < groupSize; ++j){
                MixedMatchBinder.BasketballTypeItem item = (MixedMatchBinder.BasketballTypeItem)groups.get(j);
                if(item == null)
                    continue;

                BasketballEntity entity = item.entity;
                if(entity == null)
                    continue;

                switch (type){
                    case 2:
                        if(entity.isLevelOneLeague()){
                            filtereds.add(new MixedMatchBinder.BasketballTypeItem(item.type, entity));
                        }
                        break;
                    case 3:
                        // This test uses the lottery issue string, while buildAllFilters sorts
                        // lottery matches with isMatchLottery.
                        if(!TextUtils.isEmpty(entity.getMatchLotteryIssue())){
                            filtereds.add(new MixedMatchBinder.BasketballTypeItem(item.type, entity));
                        }
                        break;
                    case 4:
                        if(entity.isNba()){
                            filtereds.add(new MixedMatchBinder.BasketballTypeItem(item.type, entity));
                        }
                        break;
                    default:
                        break;
                }
            }

            filteredLists.add(filtereds);
        }

        return filteredLists;
    }







    /**
     * Result 506 carries a filter choice. Only request 137 also stores the show type and
     * re-narrows sourceLists; other requests keep the stored type. Choosing all shows sourceLists,
     * clears the selection and stored filter string, and returns before super.onActivityResult
     * runs. A specific choice is always stored, but only request 137 recomputes the lists and
     * switches the mode to 2. Result 513 clears the selected row after a delay and reloads the
     * months with refresh true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (resultCode == 506) { // 筛选
            if (data != null) {
                // A missing extra counts as choosing all.
                boolean checkAll = data.getBooleanExtra(FootballFilterActivity.checkAllExtra, true);
                int showType;
                if(requestCode == 137){
                    // 设置筛选类型
                    showType = data.getIntExtra(BasketballFilterActivity.EXTRA_MATCH_TYPE, 1);
                    AppPreferences.setBsktbFHistoryShowType(showType);
                    sourceLists = filterByType(showType);
                } else {
                    showType = AppPreferences.getBsktbFHistoryShowType();
                }

                // 选择 全部
                if (checkAll) {
                    filteredLists = sourceLists;
                    replacePageData(groups, filteredLists, showType);
                    if (selectedMatchNames != null) {
                        selectedMatchNames.clear();
                    }
                    AppPreferences.setBsktbFHistoryFilterList("");
                    return;
                    // 选择过滤列表
                } else {
                    selectedMatchNames = data.getStringArrayListExtra(BaseFilterActivity.filterExtra);
                    AppPreferences.setBsktbFHistoryFilterList(BaseFilterActivity.joinNames(selectedMatchNames));
                    if(requestCode == 137){
                        filteredLists = filterByLeagueIds(selectedMatchNames);
                        replacePageData(groups, filteredLists, showType);

                        AppPreferences.setBsktbFHistoryFilterMode(2);
                        historyType = 2;
                    }
                }
            }
        } else if (resultCode == 513) { // 关注状态改变
            // The 300 ms delay defers clearing the selected row and redrawing to a later pass of
            // the list view's message queue.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandAdapter.setSelectedPosition(-1, -1);
                    expandAdapter.notifyDataSetChanged();
                }
            }, 300L);
            // Refresh mode reloads the month counts and then the current month's list, so the
            // unfollowed match disappears.
            loadHistory(true);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMenuItemClick(View view) {
        // The two filter items flip only their own stored flag, read the other unchanged, switch
        // the mode to 3 and recompute from sourceLists, dropping any league selection. The filter
        // runs with the new value before it is saved. Example: bet stored false and disclose
        // stored true, tapping bet filters with true/true and then stores bet true.
        switch (view.getId()) {
            case R.id.item_disclose_filter:
                // 设置历史类型
                AppPreferences.setBsktbFHistoryFilterMode(3);
                boolean bet = AppPreferences.getBsktbFHistoryFilterByBet();
                boolean disclose = !AppPreferences.getBsktbFHistoryFilterByDisclose();
                filteredLists = filterByBetAndDisclose(bet, disclose);
                replacePageData(groups, filteredLists, AppPreferences.getBsktbFHistoryShowType());
                AppPreferences.setBsktbFHistoryFilterByDisclose(disclose);
                if (selectedMatchNames != null) {
                    selectedMatchNames.clear();
                }
                historyType = 3;

                break;
            case R.id.item_bet_filter:
                AppPreferences.setBsktbFHistoryFilterMode(3);

                bet = !AppPreferences.getBsktbFHistoryFilterByBet();
                disclose = AppPreferences.getBsktbFHistoryFilterByDisclose();
                filteredLists = filterByBetAndDisclose(bet, disclose);
                replacePageData(groups, filteredLists, AppPreferences.getBsktbFHistoryShowType());
                AppPreferences.setBsktbFHistoryFilterByBet(bet);
                if (selectedMatchNames != null) {
                    selectedMatchNames.clear();
                }
                historyType = 3;
                break;

            case R.id.item_match:
                // The current league selection is passed to the filter screen only in mode 2; in
                // other modes it opens with none selected.
                if (historyType == 2) {
                    BasketballFilterActivity.startSportFilterForActivity(this, leagueFilterItems, levelOneFilterItems, nbaFilterItems, lotteryFilterItems, selectedMatchNames, "赛事筛选", 5);
                } else {
                    BasketballFilterActivity.startSportFilterForActivity(this, leagueFilterItems, levelOneFilterItems, nbaFilterItems, lotteryFilterItems, null, "赛事筛选", 5);
                }
                break;
        }
    }


    /**
     * Sends an unfollow request for the match id with "2". On success it removes the row at the
     * positions captured when tapped, renumbers that group's title and broadcasts the change with
     * 0. An error code or missing adapter shows the server message. Failure does nothing beyond
     * onFinish hiding the loading indicator. Null entities and logged-out users send nothing.
     */
    protected void cancelFollow(final BasketballEntity entity, final int groupPos, final int chilPos) {
        if (entity == null || !UserSession.isLoggedIn()) {
            return;
        }

        MatchFollowEntity followEntity = new MatchFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/followEvent"});
        final String mainId = entity.getMatchId();
        HttpRequest httpRequest = new HttpRequest(url, pageName, MatchFollowEntity.getParamMap(mainId,
                "2"), followEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response request, int requestCode) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity iEntity, int requestCode) {
                if (iEntity == null)
                    return;

                MatchFollowEntity matchFollowEntity = (MatchFollowEntity) iEntity;
                if (matchFollowEntity.getErrno() != 0 || expandAdapter == null) {
                    AppUtils.showToast(matchFollowEntity.getErrmsg());
                    return;
                }

                if (matchFollowEntity != null) {

                    AppUtils.showToast("取消关注成功");
                    entity.isFollow = false;

                    // The row is removed before the group title is rebuilt, so getChildrenCount
                    // already excludes it. Example: a group with 3 rows is retitled with count 2.
                    expandAdapter.removeChild(groupPos, chilPos);

                    BaseExpandGroup expandGroup = expandAdapter.getGroup(groupPos);

                    if (expandGroup != null && expandGroup instanceof MatchFollowExpandGroup) {
                        MatchFollowExpandGroup group = (MatchFollowExpandGroup) expandGroup;
                        group.title = MatchUtils.formatTitleWithCount(group.dayAndWeek, expandAdapter.getChildrenCount(groupPos));
                    }


                    expandAdapter.notifyDataSetChanged();
                    // The broadcast lets other screens update their follow state for this match
                    // id.
                    MatchUtils.sendFollowBroadcast(BasketballFollowHistoryActivity.this,mainId, 0);
                } else {
                    AppUtils.showToast(matchFollowEntity.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {

            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }
        });

    }

    @Override
    protected void registerCallbacks() {
        // Listens for the live basketball broadcast action; unregisterCallbacks releases the same
        // receiver.
        followChangeReceiver = new FollowChangeReceiver();
        IntentFilter followFilter = new IntentFilter("com.pelnetro.jihai.live.basketball");
        registerReceiver(followChangeReceiver, followFilter);
    }

    @Override
    protected void unregisterCallbacks() {
        if(followChangeReceiver != null){
            unregisterReceiver(followChangeReceiver);
        }
    }

    @Override
    protected String getFilterParam() {
        // The stored filter string is the comma-joined league selection written in
        // onActivityResult, or empty after choosing all.
        return AppPreferences.getBsktbFHistoryFilterList();
    }

    @Override
    protected void onFilterClick(View anchor) {
        // The popup starts with the currently stored bet and disclose flags.
        BasketballSettingPopup popup = new BasketballSettingPopup(BasketballFollowHistoryActivity.this, AppPreferences.getBsktbFHistoryFilterByBet(), AppPreferences.getBsktbFHistoryFilterByDisclose());
        popup.showAligned(anchor);
    }

    @Override
    protected int getHistoryType() {
        // Reads the stored mode (2 for league filter, 3 for bet/disclose) rather than the
        // historyType field.
        return AppPreferences.getBsktbFHistoryFilterMode();
    }


    @Override
    protected void onListReady(ListView listView) {
        if(listView != null) {
            BasketballMatchAdapter basketballAdapter = new BasketballMatchAdapter(5);
            this.listView.setAdapter(basketballAdapter);
            basketballAdapter.bindListView(this.listView);
            expandAdapter = basketballAdapter;
        }
    }

    @Override
    protected void loadCachedData() {
        // Live refresh runs only when setMatchData found a group for today; otherwise any running
        // refresh is stopped.
        if(todayGroupIndex >= 0) {    // 存在今天的分组
            if(expandAdapter != null){
                ((BasketballMatchAdapter)expandAdapter).startLiveRefresh();
            }
        } else {
            releaseResources();
        }
    }

    @Override
    protected void releaseResources() {
        if(expandAdapter != null) {
            ((BasketballMatchAdapter) expandAdapter).stopLiveRefresh();
        }
    }

    @Override
    protected void scrollToIndex(int index) {
        if(expandAdapter != null) {
            ((BasketballMatchAdapter) expandAdapter).setSelectedGroup(index);
        }
    }

    /**
     * Description:比赛实况数据更新时的广播
     */
    class FollowChangeReceiver extends BroadcastReceiver {


        /**
         * Live data is applied only while the screen is resumed; the parcelable list under
         * "match_live_list" goes to the adapter as a raw ArrayList.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (resumed) {
                ArrayList list = intent.getParcelableArrayListExtra("match_live_list");
                if (expandAdapter != null) {
                    ((BasketballMatchAdapter) expandAdapter).updateLiveData(list);
                }
            }

        }

    }
}
