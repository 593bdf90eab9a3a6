package com.pelnetro.jihaipro.activity.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.FootballExpandAdapter;
import com.pelnetro.jihaipro.adapter.MatchFollowHistoryDateAdapter;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.MatchFollowExpandGroup;
import com.pelnetro.jihaipro.entity.NormalFilterItem;
import com.pelnetro.jihaipro.entity.json.FootballFollowEntity;
import com.pelnetro.jihaipro.entity.match.FollowHistoryDateEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntityItem;
import com.pelnetro.jihaipro.entity.match.FootballListEntity;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.popu.FootballSettingPopup;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 足球关注的比赛历史页面
 */
public class FootballFollowHistoryActivity extends BaseFollowHistoryActivity<FootballEntity> implements
        MenuPopup.OnMenuItemClickListener {

    /**
     * Option lists for the filter screens: the five league lists are rebuilt by buildFilterGroups
     * and yaPanFilters/daXiaoBallFilters by buildHandicapFilters on every successful load. Any of
     * them is null rather than empty when no match fed its map, because buildFilterList returns
     * null for an empty map. They are passed as they stand to FootballFilterActivity in
     * onMenuItemClick.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueFilters, levelOneLeagueFilters, matchLotteryFilters,
            footballLotteryFilters, danChangFilters, yaPanFilters, daXiaoBallFilters;
    /**
     * Created and registered in registerCallbacks and unregistered in unregisterCallbacks; null
     * until registerCallbacks has run.
     */
    private FootballFollowHistoryActivity.LiveMatchReceiver matchLiveReceiver;
    /**
     * Ascending by the natural compareTo of the match-time values, so sortByMatchTime puts earlier
     * values first; a null match time on the left-hand entity would throw from compareTo.
     */
    private final Comparator<FootballEntity> matchTimeComparator = new Comparator<FootballEntity>() {
        @Override
        public int compare(FootballEntity lhs, FootballEntity rhs) {
            return lhs.getMatchTime().compareTo(rhs.getMatchTime());
        }
    };

    /**
     * The parameter only decides whether setup runs; the adapter is attached to the listView
     * field, and is given that list so it can act on it directly.
     */
    @Override
    protected void onListReady(ListView listView) {
        if (listView != null) {
            FootballExpandAdapter adapter = new FootballExpandAdapter();
            this.listView.setAdapter(adapter);
            adapter.setListView(this.listView);
            // Stored in the shared expandAdapter field; the rest of this class casts that field to
            // FootballExpandAdapter, so it must stay an instance of that type.
            expandAdapter = adapter;
        }
    }

    /**
     * isReportDirect false means the call came from a title click and should end in the date menu
     * or a toast; true means the page should choose a date itself and load it. The title-click
     * case reuses cached historyItems when present and makes no request.
     */
    @Override
    protected void loadHistory(final boolean isReportDirect) {
        if (!isReportDirect) {
            if (null != historyItems && historyItems.size() > 0) {
                MatchHistoryDateMenuActivity.start(this, currentDate, historyItems, getStickyOffset());
                // No request runs on this path, so onFinish will not reset the flag; it is cleared
                // here instead.
                clickingTitle = false;
                return;
            }
        }
        FollowHistoryDateEntity entity = new FollowHistoryDateEntity();
        HashMap<String, String> param = MatchTextUtils.createRequestParams();
        // The date list request carries only the common parameters from createRequestParams; it is
        // not tied to currentDate.
        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/live/getMatchFollowYearNum");
        HttpRequest hr = new HttpRequest(url, pageName, param, entity, 0);
        hr.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestType) {
                // Runs after success or failure, so the title-click guard is released whichever
                // way the request ends.
                clickingTitle = false;
            }

            @Override
            public void onFailure(Call call, Exception e, int requestType) {
                // Only the empty/error text is updated; historyItems and the shown list are left
                // untouched.
                NetworkUtils.showEmptyOrErrorText(emptyText);
            }

            @Override
            public void onBeforeRequest(Response response, int requestType) {
            }

            @Override
            public void onSuccess(IEntity response, int requestType) {
                FollowHistoryDateEntity historyList = (FollowHistoryDateEntity)response;
                if (historyList == null) {
                    return;
                }
                List<FollowHistoryDateEntity.FollowHistoryDate> tmpList = historyList.getData();
                // An empty date list changes nothing on screen; only a title click gets the toast,
                // and a direct load returns silently.
                if (tmpList == null || tmpList.size() <= 0) {
                    if (!isReportDirect) {
                        AppUtils.showToast("您没有关注的历史");
                    }
                    return;// 直接返回
                }
                // Clearing rather than appending keeps dates from a previous fetch from mixing
                // with the new ones.
                if (null == historyItems) {
                    historyItems = new ArrayList<>();
                } else {
                    historyItems.clear();
                }
                boolean isTodayData = false;
                String today = getTodayDate();
                int listSize = tmpList.size();
                for (int i = 0; i < listSize; ++i) {
                    FollowHistoryDateEntity.FollowHistoryDate temp = tmpList.get(i);
                    // Dates whose count parses to zero or less are dropped, so a date the server
                    // lists with no follows never appears in the menu or gets auto-selected.
                    if (null != temp && StringUtils.parseIntOrZero(temp.getNum()) > 0) {
                        MatchFollowHistoryDateAdapter.MatchFollowHistoryItem item = new MatchFollowHistoryDateAdapter.MatchFollowHistoryItem();
                        item.title = temp.getMatch_time();
                        item.matchCount = temp.getNum();
                        // Selection rule: with no currentDate only the first item whose title
                        // equals today is marked, and the others keep the item's default; with a
                        // currentDate the matching item gets 1 and every other item is explicitly
                        // set to 0. Example: currentDate empty and titles [X, T, T] with T today,
                        // so only the item at index 1 gets selected = 1.
                        if (TextUtils.isEmpty(currentDate)) {
                            if (!isTodayData && today.equals(item.title)) { // 当前日期没有被选中
                                item.selected = 1;
                                isTodayData = true;
                            }
                        } else if (currentDate.equals(item.title)) {
                            item.selected = 1;
                        } else {
                            item.selected = 0;
                        }
                        historyItems.add(item);
                    }
                }
                // A title click ends in the date menu, unless every entry was dropped by the count
                // check, in which case the toast is shown.
                if (!isReportDirect) { // 手动触发的需要弹出菜单
                    if (historyItems.isEmpty()) {
                        AppUtils.showToast("您没有关注的历史");
                    } else {
                        MatchHistoryDateMenuActivity.start(FootballFollowHistoryActivity.this, currentDate,
                                historyItems, getStickyOffset());
                    }
                } else {
                    // 设置指定的值，没有获取到值则设置当前时间
                    if (isTodayData) {
                        titleView.setText(today + "关注的赛事");
                        refreshByDate(today);
                    } else {
                        if (TextUtils.isEmpty(currentDate)) {
                            if (null != historyItems && historyItems.size() > 0) {
                                MatchFollowHistoryDateAdapter.MatchFollowHistoryItem item = historyItems.get(0);
                                if (null != item) {
                                    titleView.setText(item.title + "关注的赛事");
                                    refreshByDate(item.title);
                                }
                            }
                        } else {
                            titleView.setText(currentDate + "关注的赛事");
                            refreshByDate(currentDate);
                        }
                    }
                }
            }
        });
    }



    /**
     * Loads the followed matches for one date ("ym" parameter) and rebuilds the groups, the filter
     * options and the filtered view. An empty date returns at once, so no request is made and the
     * screen is not cleared.
     */
    @Override
    protected void refreshByDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        // Calling again with the same date keeps the persisted filters and selectedMatchNames, so
        // a reload reapplies the active filter; only a new date wipes them.
        if (!date.equals(currentDate)) { // 日期改变了，则需要重置筛选条件
            AppPreferences.resetFollowHistoryFilters();
            if (null != selectedMatchNames) {
                selectedMatchNames.clear();
                // historyType is put back to 10 only when selectedMatchNames exists; when it is
                // null the previous historyType is kept.
                historyType = 10;
            }
            currentDate = date;
        }
        HashMap<String, String> param = MatchTextUtils.createRequestParams();
        param.put("ym", date);
        FootballListEntity entity = new FootballListEntity();
        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/live/getUserFollowMatchList");
        HttpRequest hr = new HttpRequest(url, pageName, param, entity, 0);
        hr.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestType) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int requestType) {
                NetworkUtils.showEmptyOrErrorText(emptyText);
            }

            @Override
            public void onBeforeRequest(Response response, int requestType) {
                // showLoading runs in onBeforeRequest and hideLoading in onFinish, so the
                // indicator covers the whole request whether it succeeds or fails.
                showLoading();
            }

            @Override
            public void onSuccess(IEntity response, int requestType) {
                FootballListEntity entity = (FootballListEntity) response;
                List<FootballEntity> list = entity.getMatchList();
                // Sorting must come before setMatchData, which starts a new group whenever the day
                // changes between neighbouring entries; unsorted input such as days D1, D2, D1
                // would produce three groups instead of two.
                sortByMatchTime(list);
                // With no matches the groups are cleared through updateGroups(null, null), so the
                // previous date's rows do not remain; groups and groupChildren themselves are not
                // cleared on this path.
                if (list == null || list.size() == 0) {
                    // 更新 view
                    updateGroups(null, null);
                    if (emptyText != null) {
                        emptyText.setText(R.string.empty);
                    }
                } else {
                    // Order matters: setMatchData fills groupChildren, filterByType reads it to
                    // make sourceLists, and the build methods also read groupChildren, so each
                    // must follow setMatchData.
                    int showType = AppPreferences.getFollowHistoryShowType();
                    setMatchData(list);
                    sourceLists = filterByType(showType);
                    // 根据类型的不同，构建筛选条件
                    buildLeagueFilters();
                    buildFilterGroups();
                    // 构建让球/大小的筛选
                    buildHandicapFilters(showType);
                    // 筛选后的目标集
                    int filterMode = AppPreferences.getFollowHistoryFilterMode();
                    // Mode 13 ignores any league/handicap/size selection and clears it, because
                    // the two kinds of filter are not combined.
                    if (filterMode == 13) { // 根据投注/公布筛选
                        boolean isFilterBet = AppPreferences.getFollowHistoryFilterByBet();
                        boolean isFilterDisclosure = AppPreferences.getFollowHistoryFilterByDisclose();
                        filteredLists = filterByBetAndDisclose(isFilterBet, isFilterDisclosure);
                        if (null != selectedMatchNames) { // 投注和公布筛选要重置联赛筛选
                            selectedMatchNames.clear();
                        }
                    } else {
                        // With a saved selection the mode chooses the filter method: 10
                        // filterByLeagueIds, 11 filterByHandicap, 12 filterBySize. Any other mode
                        // leaves filteredLists as it was; with no selection the unfiltered
                        // sourceLists are shown.
                        if (selectedMatchNames != null && selectedMatchNames.size() > 0) {
                            switch (filterMode) {
                                case 10: // 按联赛筛选
                                    filteredLists = filterByLeagueIds(selectedMatchNames);
                                    break;
                                case 11: // 按照投注盘筛选
                                    filteredLists = filterByHandicap(selectedMatchNames);
                                    break;
                                case 12: // 按照投注大小筛选
                                    filteredLists = filterBySize(selectedMatchNames);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            filteredLists = sourceLists;
                        }
                    }
                    // 显示页面数据
                    showPageData(groups, filteredLists, showType);
                    // Selects the first group, which after setMatchData's reversal is the latest
                    // day, then starts or stops live refresh according to the todayGroupIndex that
                    // setMatchData computed.
                    listView.setSelectedGroup(0);
                    loadCachedData();
                    if (emptyText != null) {
                        emptyText.setText(R.string.empty);
                    }
                }
            }
        });
    }

    /**
     * Splits a time-sorted entity list into day groups: neighbouring entities with the same
     * compactToDay value share a children list, and a group is closed when the day changes or the
     * list ends. The title holds the day and its match count. Groups are then added in reverse so
     * the latest day is first, with groups and groupChildren kept index-aligned. Example: days D1,
     * D1, D2 give tmpGroup [D1 (2), D2 (1)], then groups [D2, D1]; if D2 is today, todayGroupIndex
     * is 0.
     */
    @Override
    public void setMatchData(List<FootballEntity> entityList) {
        groups.clear();
        groupChildren.clear();

        if (null != entityList && entityList.size() > 0) {
            List<BaseExpandGroup> tmpGroup = new ArrayList<>();
            List<List<BaseTypeItem>> tmpGroupChild = new ArrayList<>();

            List<BaseTypeItem> children = new ArrayList<>();

            int size = entityList.size();
            FootballEntity oldEntity = null;
            for (int i = 0; i < size; ++i) {
                FootballEntity ent = entityList.get(i);

                // A day comparison needs both the current and the previous entity; after a null
                // entry oldEntity is null, so the next entity joins the open children list without
                // a comparison.
                if (ent != null && null != oldEntity) {
                    String date = oldEntity != null ? DateUtils.compactToDay(oldEntity.getMatchTime()) : null;
                    String tempDate = DateUtils.compactToDay(ent.getMatchTime());
                    if (!date.equals(tempDate)) {
                        // The closed group is labelled from oldEntity, the last entity of the day
                        // being closed, not from the entity that starts the new day.
                        date = MatchTextUtils.formatTimeString(oldEntity.getMatchTime());
                        String title = MatchTextUtils.formatMatchTitle(date, children.size());
                        tmpGroup.add(new MatchFollowExpandGroup(title, false, date));
                        tmpGroupChild.add(children);
                        children = new ArrayList<>();
                    }
                }
                if (ent != null) {
                    // Every entity here comes from the user's follow list, so it starts as
                    // followed; the collect button in setupViews toggles this flag.
                    ent.isFollow = true;
                    children.add(new FootballEntityItem(0, ent));
                }
                oldEntity = ent;
            }

            // Flushes the last open day, which the loop never closes because no later entity
            // changes the day.
            if (oldEntity != null) {
                String date = MatchTextUtils.formatTimeString(oldEntity.getMatchTime());
                String title = MatchTextUtils.formatMatchTitle(date, children.size());
                tmpGroup.add(new MatchFollowExpandGroup(title, false, date));
                tmpGroupChild.add(children);
            }

            // -1 means no group is for today; loadCachedData then stops live refresh instead of
            // starting it.
            todayGroupIndex = -1;
            int listSize = tmpGroup.size();
            // The server time is formatted so it can be compared with each group's dayAndWeek
            // string, which was built by formatTimeString.
            String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
            // 倒序添加
            for (int i = listSize - 1; i >= 0; --i) {
                BaseExpandGroup group = tmpGroup.get(i);
                if (null != group) {
                    MatchFollowExpandGroup matchGroup = (MatchFollowExpandGroup) group;
                    groups.add(matchGroup);
                    groupChildren.add(tmpGroupChild.get(i));
                    if (today.equals(matchGroup.dayAndWeek)) {
                        // Taken after the add, so the index refers to the reversed order used by
                        // groups.
                        todayGroupIndex = groups.size() - 1;
                    }
                }
            }
            if (null != expandAdapter) {
                ((FootballExpandAdapter) expandAdapter).setSelectedGroup(todayGroupIndex);
            }
        }
    }

    /**
     * The page index is handed to the adapter as its sort type; it is ignored when no
     * FootballExpandAdapter is attached.
     */
    @Override
    protected void setPageIndex(int pageIndex) {
        if (null != expandAdapter && expandAdapter instanceof FootballExpandAdapter) {
            ((FootballExpandAdapter) expandAdapter).setSortType(pageIndex);
        }
    }

    /**
     * Wires row clicks: the follow button cancels the follow (after a login check), and the row
     * body opens match detail. expandAdapter must already be set by onListReady, since
     * setGroupListener is called on it without a null check.
     */
    @Override
    protected void setupViews() {
        ClickListenerWithData.ClickCallback<FootballEntity> clickCallback = new ClickListenerWithData.ClickCallback<FootballEntity>() {

            @Override
            public void onItemClick(View view, FootballEntity data, int groupPos, int childPos) {
                switch (view.getId()) {
                    case R.id.collect_ly:
                        if (!UserSession.isLoggedIn()) {
                            // A logged-out user is sent to login with request code 102 and the
                            // follow state is left unchanged.
                            MainRegisterActivity.startForResult(FootballFollowHistoryActivity.this, 102);
                            return;
                        }
                        // The flag is flipped and the list redrawn before the request, so the
                        // button changes at once; cancelFollowMatch sets it to false and removes
                        // the row when the server answers.
                        data.isFollow = !data.isFollow;
                        expandAdapter.notifyDataSetChanged();
                        cancelFollowMatch(data, groupPos, childPos);
                        break;
                    case R.id.match_list_item:
                        if (data != null) {
                            // The detail screen gets the match id, true and whether the match has
                            // a bet (isBet == 1), plus the current follow state marked as coming
                            // from this list. It is started for a result, which onActivityResult
                            // handles by result code.
                            FootballDetailActivity.LaunchOptions launchOptions =
                                    new FootballDetailActivity.LaunchOptions(data.getMatchId(), true,
                                            data.getIsBet() == 1);
                            launchOptions.follow = data.isFollow;
                            launchOptions.followStatusFromList = true;
                            FootballDetailActivity.startForResult(FootballFollowHistoryActivity.this, launchOptions);
                            ((FootballExpandAdapter) expandAdapter).setSelectedPosition(groupPos, childPos); // 更新选中
                        }
                        // Analytics event for opening a detail screen; it is sent even when data
                        // is null and no screen opens.
                        MobclickAgent.onEvent(FootballFollowHistoryActivity.this, "mat_open_detail_from_finished");  //点击赛事进入详情
                        expandAdapter.setSelectedPosition(groupPos, childPos);
                        break;
                }
            }

        };
        expandAdapter.setGroupListener(clickCallback);
    }

    /**
     * Count-and-value variant: the handicap value is kept for the option and the sort flag is
     * fixed at 1000.
     */
    protected final void addFilterEntry(HashMap<String, NormalFilterItem> map, String title, String key, float value,
            String defaultKey) {
        addFilterEntryWithSort(map, title, key, value, defaultKey, 1000);
    }

    /**
     * Count-only variant: the value is 0 and the caller supplies the sort flag.
     */
    protected final void addFilterEntryWithoutValue(HashMap<String, NormalFilterItem> map, String title, String key,
            String defaultKey, int sortByNameFlag) {
        addFilterEntryWithSort(map, title, key, 0f, defaultKey, sortByNameFlag);
    }

    /**
     * Counts occurrences per key into the map. An empty key is counted under defaultKey. The first
     * occurrence fixes the entry's title (the key when title is empty), value and sort flag; later
     * ones only add 1 to count. Example: keys "L1", "L1", "" with default D give L1 count 2 and D
     * count 1, D's title being whatever title came with the empty key, or D itself if that title
     * was empty too.
     */
    protected final void addFilterEntryWithSort(HashMap<String, NormalFilterItem> map, String title, String key,
            float value, String defaultKey, int sortByNameFlag) {
        NormalFilterItem countTimeEntry = map.get(key);
        if (TextUtils.isEmpty(key)) {
            countTimeEntry = map.get(defaultKey);
            key = defaultKey;
        }
        if (countTimeEntry == null) {
            countTimeEntry = new NormalFilterItem();
            countTimeEntry.count = 1;
            countTimeEntry.value = value;
            countTimeEntry.sortByNameFlag = sortByNameFlag;
            if (TextUtils.isEmpty(title)) {
                countTimeEntry.title = key;
            } else {
                countTimeEntry.title = title;
            }
            map.put(key, countTimeEntry);
        } else {
            countTimeEntry.count = countTimeEntry.count + 1;
            map.put(key, countTimeEntry);
        }
    }

    /**
     * Turns each map entry into a MatchFilterItem tagged with type, keeping key, title, count,
     * value and sort flag. The order is HashMap iteration order, not sorted here. A null or empty
     * map gives null, not an empty list.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> buildFilterList(HashMap<String, NormalFilterItem> map, int type) {
        if (map != null && map.size() > 0) {
            ArrayList<BaseFilterActivity.MatchFilterItem> filterList = new ArrayList<BaseFilterActivity.MatchFilterItem>();

            Iterator<Map.Entry<String, NormalFilterItem>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, NormalFilterItem> entry = iter.next();
                String key = entry.getKey();
                NormalFilterItem val = entry.getValue();
                filterList.add(new BaseFilterActivity.MatchFilterItem(key, val.title, val.count, val.value, type,
                        val.sortByNameFlag));
            }

            return filterList;
        }
        return null;
    }

    /**
     * Counts matches per league id over every group into matchFilterItems.
     */
    protected final void buildLeagueFilters() {
        // Reads groupChildren, every match for the date, rather than sourceLists, so the counts do
        // not depend on the current show type.
        if (groupChildren == null || groupChildren.size() < 0) {
            return;
        }

        int size = groupChildren.size();
        HashMap<String, NormalFilterItem> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            List<BaseTypeItem> children = groupChildren.get(i);
            if (children != null && children.size() > 0) {
                int childrenSize = children.size();
                for (int j = 0; j < childrenSize; j++) {
                    FootballEntityItem item = (FootballEntityItem) children.get(j);
                    if (item != null) {
                        FootballEntity entity = item.entity;
                        if (entity != null) {
                            int sortIndex = MatchTextUtils.selectValueOrDefault(entity.isLevelOneLeague(),
                                    entity.getSortByLeagueLevelFlag());
                            // Matches with no league id are counted under the default key given
                            // here, the same key buildFilterGroups uses.
                            addFilterEntryWithoutValue(map, entity.getLeagueName(), entity.getLeagueMatchId(), "无赛事名", sortIndex);
                        }
                    }
                }
            }
        }

        // Tagged with type 1; null when no matches were counted.
        matchFilterItems = buildFilterList(map, 1);
    }

    /**
     * One pass over all matches of the date fills five league-count maps: all leagues, level-one
     * leagues, football-lottery, match-lottery and danChang matches. A match is counted in every
     * map whose flag it has; e.g. a level-one match with matchLottery 1 adds 1 to map, map1 and
     * mapMatchLottery.
     */
    protected final void buildFilterGroups() {
        if (groupChildren == null || groupChildren.size() < 0) {
            return;
        }

        int size = groupChildren.size();
        HashMap<String, NormalFilterItem> map = new HashMap<>();
        HashMap<String, NormalFilterItem> map1 = new HashMap<>();
        HashMap<String, NormalFilterItem> mapFootballLottery = new HashMap<>();
        HashMap<String, NormalFilterItem> mapMatchLottery = new HashMap<>();
        HashMap<String, NormalFilterItem> mapDanChang = new HashMap<>();
        for (int i = 0; i < size; i++) {
            List<BaseTypeItem> children = groupChildren.get(i);
            if (children != null && children.size() > 0) {
                int childrenSize = children.size();
                for (int j = 0; j < childrenSize; j++) {
                    FootballEntityItem item = (FootballEntityItem) children.get(j);
                    if (item != null) {
                        FootballEntity entity = item.entity;
                        if (entity != null) {
                            // The sort flag comes from selectValueOrDefault applied to the
                            // level-one flag and the entity's league-level flag, and is stored
                            // only with the first occurrence of each league.
                            int sortIndex = MatchTextUtils.selectValueOrDefault(entity.isLevelOneLeague(),
                                    entity.getSortByLeagueLevelFlag());
                            addFilterEntryWithSort(map, entity.getLeagueName(), entity.getLeagueMatchId(), 0f, "无赛事名", sortIndex);
                            if (entity.isLevelOneLeague()) {
                                addFilterEntryWithSort(map1, entity.getLeagueName(), entity.getLeagueMatchId(), 0f, "无赛事名", sortIndex);
                            }
                            if (entity.getFootBallLottery() == 1) {// 足彩赛事
                                addFilterEntryWithSort(mapFootballLottery, entity.getLeagueName(), entity.getLeagueMatchId(),
                                        0f, "无赛事名", sortIndex);
                            }
                            if (entity.getMatchLottery() == 1) {
                                addFilterEntryWithSort(mapMatchLottery, entity.getLeagueName(), entity.getLeagueMatchId(), 0f,
                                        "无赛事名", sortIndex);
                            }
                            if (entity.getDanChang() == 1) {
                                addFilterEntryWithSort(mapDanChang, entity.getLeagueName(), entity.getLeagueMatchId(), 0f,
                                        "无赛事名", sortIndex);
                            }
                        }
                    }
                }
            }
        }

        leagueFilters = buildFilterList(map, 1);
        // Level-one options are tagged with type 3; the other four lists use type 1.
        levelOneLeagueFilters = buildFilterList(map1, 3);
        footballLotteryFilters = buildFilterList(mapFootballLottery, 1);
        matchLotteryFilters = buildFilterList(mapMatchLottery, 1);
        danChangFilters = buildFilterList(mapDanChang, 1);
    }

    /**
     * Counts handicap (yaPan) and over/under (daXiaoBall) lines, but only for matches in the given
     * show type, using the same rules as filterByType: 4 level-one, 5 all, 6 matchLottery == 1, 7
     * danChang == 1, 8 footBallLottery == 1. Any other type leaves both maps empty, so both lists
     * become null. Each option keys on the line's display string and keeps the numeric line from
     * its first occurrence.
     */
    protected final void buildHandicapFilters(int type) {
        if (groupChildren == null || groupChildren.size() < 0) {
            return;
        }
        int size = groupChildren.size();
        HashMap<String, NormalFilterItem> map = new HashMap<>();
        HashMap<String, NormalFilterItem> map1 = new HashMap<>();
        for (int i = 0; i < size; i++) {
            List<BaseTypeItem> children = groupChildren.get(i);
            if (children != null && children.size() > 0) {
                int childrenSize = children.size();
                for (int j = 0; j < childrenSize; j++) {
                    FootballEntityItem item = (FootballEntityItem) children.get(j);
                    if (item != null) {
                        FootballEntity entity = item.entity;
                        if (entity != null) {
                            switch (type) {
                                case 4:
                                    if (entity.isLevelOneLeague()) {
                                        // The display string is both title and key, so matches
                                        // showing the same line text share one option, and a match
                                        // with no line text falls under the default key.
                                        addFilterEntry(map, entity.getYaPanStr(), entity.getYaPanStr(),
                                                entity.getYaPan(), "无盘口");
                                        addFilterEntry(map1, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(),
                                                entity.getDaXiaoBall(), "无盘口");
                                    }
                                    break;

                                case 5:
                                    addFilterEntry(map, entity.getYaPanStr(), entity.getYaPanStr(),
                                            entity.getYaPan(), "无盘口");
                                    addFilterEntry(map1, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(),
                                            entity.getDaXiaoBall(), "无盘口");
                                    break;
                                case 6:
                                    if (entity.getMatchLottery() == 1) {
                                        addFilterEntry(map, entity.getYaPanStr(), entity.getYaPanStr(),
                                                entity.getYaPan(), "无盘口");
                                        addFilterEntry(map1, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(),
                                                entity.getDaXiaoBall(), "无盘口");
                                    }
                                    break;

                                case 7:
                                    if (entity.getDanChang() == 1) {
                                        addFilterEntry(map, entity.getYaPanStr(), entity.getYaPanStr(),
                                                entity.getYaPan(), "无盘口");
                                        addFilterEntry(map1, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(),
                                                entity.getDaXiaoBall(), "无盘口");
                                    }
                                    break;

                                case 8:
                                    if (entity.getFootBallLottery() == 1) {
                                        addFilterEntry(map, entity.getYaPanStr(), entity.getYaPanStr(),
                                                entity.getYaPan(), "无盘口");
                                        addFilterEntry(map1, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(),
                                                entity.getDaXiaoBall(), "无盘口");
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }

        // Both lists are tagged with type 2, unlike the league lists.
        yaPanFilters = buildFilterList(map, 2);
        daXiaoBallFilters = buildFilterList(map1, 2);
    }

    /**
     * 根据筛选的赛事ID筛选数据
     */
    protected List<List<BaseTypeItem>> filterByLeagueIds(List<String> leagueIds) {
        // Returns null for an empty selection; refreshByDate only calls it with a non-empty
        // selection, and onActivityResult calls it on its not-all-selected path.
        if (leagueIds == null || leagueIds.size() <= 0) {
            return null;
        }
        if (sourceLists == null || sourceLists.size() < 0) {
            return null;
        }

        // Filters sourceLists, which is already narrowed by show type, so the league filter stacks
        // on top of the type filter. Each kept match gets a new FootballEntityItem wrapping the
        // same entity, so follow-state changes on the entity show in both lists.
        List<List<BaseTypeItem>> tmpGroupChild = new ArrayList<List<BaseTypeItem>>();
        int groupSize = sourceLists.size();
        List<BaseTypeItem> children;
        // 遍历每一个分组
        for (int i = 0; i < groupSize; i++) {
            children = sourceLists.get(i);
            if (children != null && children.size() > 0) {
                List<BaseTypeItem> tmpChildren = new ArrayList<BaseTypeItem>();
                int childrenSize = children.size();
                // 遍历每一项儿子结点
                for (int j = 0; j < childrenSize; j++) {
                    FootballEntityItem item = (FootballEntityItem) children.get(j);
                    if (null != item) {
                        FootballEntity entity = item.entity;
                        if (entity != null) {
                            // An exact string match on the league id taken from the filter
                            // screen's selected keys.
                            if (leagueIds.contains(entity.getLeagueMatchId())) {
                                tmpChildren.add(new FootballEntityItem(item.type, entity));
                            }
                        }
                    }
                }
                // 即使空集也加入，标记这个赛事被全部过滤
                tmpGroupChild.add(tmpChildren);
            }
        }

        return tmpGroupChild;
    }

    /**
     * 根据筛选的盘口，进行筛选
     */
    protected List<List<BaseTypeItem>> filterByHandicap(List<String> names) {
        if (names == null || names.size() <= 0) {
            return null;
        }
        if (sourceLists == null || sourceLists.size() < 0) {
            return null;
        }

        List<List<BaseTypeItem>> tmpGroupChild = new ArrayList<List<BaseTypeItem>>();
        int groupSize = sourceLists.size();
        List<BaseTypeItem> children;
        // 遍历每一个分组
        for (int i = 0; i < groupSize; i++) {
            children = sourceLists.get(i);
            if (children != null && children.size() > 0) {
                List<BaseTypeItem> tmpChildren = new ArrayList<BaseTypeItem>();
                int childrenSize = children.size();
                // 遍历每一项儿子结点
                for (int j = 0; j < childrenSize; j++) {
                    FootballEntityItem item = (FootballEntityItem) children.get(j);
                    if (null != item) {
                        FootballEntity entity = item.entity;
                        if (entity != null) {
                            String yaPanStr = entity.getYaPanStr();
                            // An empty handicap string is compared under the same default key that
                            // buildHandicapFilters uses for such matches, so choosing that option
                            // selects them.
                            if (TextUtils.isEmpty(yaPanStr)) {
                                yaPanStr = "无盘口";
                            }
                            if (names.contains(yaPanStr)) {
                                tmpChildren.add(new FootballEntityItem(item.type, entity));
                            }
                        }
                    }
                }
                // 即使空集也加入，标记这个赛事被全部过滤
                tmpGroupChild.add(tmpChildren);
            }
        }

        return tmpGroupChild;
    }

    /**
     * 根据大小球来筛选
     */
    protected List<List<BaseTypeItem>> filterBySize(List<String> names) {
        if (names == null || names.size() <= 0) {
            return null;
        }
        if (sourceLists == null || sourceLists.size() < 0) {
            return null;
        }

        List<List<BaseTypeItem>> tmpGroupChild = new ArrayList<List<BaseTypeItem>>();
        int groupSize = sourceLists.size();
        List<BaseTypeItem> children;
        // 遍历每一个分组
        for (int i = 0; i < groupSize; i++) {
            children = sourceLists.get(i);
            if (children != null && children.size() > 0) {
                List<BaseTypeItem> tmpChildren = new ArrayList<BaseTypeItem>();
                int childrenSize = children.size();
                // 遍历每一项儿子结点
                for (int j = 0; j < childrenSize; j++) {
                    FootballEntityItem item = (FootballEntityItem) children.get(j);
                    if (null != item) {
                        FootballEntity entity = item.entity;
                        if (entity != null) {
                            String daXiaoStr = entity.getDaXiaoBallStr();
                            // Same default key as in filterByHandicap, applied to the over/under
                            // string.
                            if (TextUtils.isEmpty(daXiaoStr)) {
                                daXiaoStr = "无盘口";
                            }
                            if (names.contains(daXiaoStr)) {
                                tmpChildren.add(new FootballEntityItem(item.type, entity));
                            }
                        }
                    }
                }
                // 即使空集也加入，标记这个赛事被全部过滤
                tmpGroupChild.add(tmpChildren);
            }
        }

        return tmpGroupChild;
    }

    /**
     * 根据投注/公布筛选
     */
    protected List<List<BaseTypeItem>> filterByBetAndDisclose(boolean filterByBet, boolean filterByDisclosure) {
        // Works on sourceLists, so the bet/disclose flags narrow the type-filtered matches; a
        // selected league or line is not applied at the same time.
        if (sourceLists == null || sourceLists.size() < 0) {
            return null;
        }

        List<List<BaseTypeItem>> tmpGroupChild = new ArrayList<List<BaseTypeItem>>();
        // 如果都为false，则直接使用原始
        if (!filterByBet && !filterByDisclosure) {
            // With both flags off the result is sourceLists itself, not a copy.
            tmpGroupChild = sourceLists;
        } else {
            int groupSize = sourceLists.size();
            List<BaseTypeItem> children;
            // 遍历每一个分组
            for (int i = 0; i < groupSize; i++) {
                children = sourceLists.get(i);
                if (children != null && children.size() > 0) {
                    List<BaseTypeItem> tmpChildren = new ArrayList<BaseTypeItem>();
                    int childrenSize = children.size();
                    // 遍历每一项儿子结点
                    for (int j = 0; j < childrenSize; j++) {
                        FootballEntityItem item = (FootballEntityItem) children.get(j);
                        if (null != item) {
                            FootballEntity entity = item.entity;
                            if (entity != null) {
                                // Both flags set need isBet == 1 and disclose > 0 together.
                                // Example: a match with isBet 1 and disclose 0 is kept by the
                                // bet-only filter but dropped when both flags are on.
                                if (filterByBet && filterByDisclosure) { // 两个都勾选要满足两个条件才能显示
                                    if (entity.getIsBet() == 1 && entity.getDisclose() > 0) {
                                        tmpChildren.add(new FootballEntityItem(item.type, entity));
                                    }
                                } else if (filterByBet) { // 只筛选投注
                                    if (entity.getIsBet() == 1) {
                                        tmpChildren.add(new FootballEntityItem(item.type, entity));
                                    }
                                } else { // 只根据公布筛选
                                    if (entity.getDisclose() > 0) {
                                        tmpChildren.add(new FootballEntityItem(item.type, entity));
                                    }
                                }
                            }
                        }
                    }
                    // 即使空集也加入，标记这个赛事被全部过滤
                    tmpGroupChild.add(tmpChildren);
                }
            }
        }

        return tmpGroupChild;
    }

    /**
     * Returns groupChildren itself, not a copy, for type 5 or when there are no groups; otherwise
     * keeps only matches passing the same type rules used by buildHandicapFilters. An unknown type
     * keeps no match but still adds an empty list for each group. Keeping empty lists keeps
     * position i matched to groups.get(i) when every source group has children.
     */
    protected List<List<BaseTypeItem>> filterByType(int type) {
        if ((type == 5 || null == groupChildren || groupChildren.size() <= 0)) {
            return groupChildren;
        }
        List<List<BaseTypeItem>> tmpGroupChild = new ArrayList<>();
        int groupSize = groupChildren.size();
        List<BaseTypeItem> children;
        // 遍历每一个分组
        for (int i = 0; i < groupSize; i++) {
            children = groupChildren.get(i);
            if (children != null && children.size() > 0) {
                List<BaseTypeItem> tmpChildren = new ArrayList<>();
                int childrenSize = children.size();
                // 遍历每一项儿子结点
                for (int j = 0; j < childrenSize; j++) {
                    FootballEntityItem item = (FootballEntityItem) children.get(j);
                    if (null != item) {
                        FootballEntity entity = item.entity;
                        if (entity != null) {
                            boolean addChild = false;
                            switch (type) {
                                case 4:
                                    if (entity.isLevelOneLeague()) {
                                        addChild = true;
                                    }
                                    break;
                                case 8:
                                    if (entity.getFootBallLottery() == 1) {// 足彩赛事
                                        addChild = true;
                                    }
                                    break;
                                case 6:
                                    if (entity.getMatchLottery() == 1) {
                                        addChild = true;
                                    }
                                    break;
                                case 7:
                                    if (entity.getDanChang() == 1) {
                                        addChild = true;
                                    }
                                    break;
                            }
                            if (addChild) {
                                tmpChildren.add(new FootballEntityItem(item.type, entity));
                            }
                        }
                    }
                }
                // 即使空集也加入，标记这个赛事被全部过滤
                tmpGroupChild.add(tmpChildren);
            }
        }
        return tmpGroupChild;
    }

    /**
     * 根据比赛时间排序,肯定是小-->大的
     */
    private void sortByMatchTime(final List<FootballEntity> entities) {
        if (entities == null || entities.size() <= 0) {
            return;
        }

        if (matchTimeComparator != null) {
            Collections.sort(entities, matchTimeComparator);
        }
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an instance already on the back stack is brought forward with
     * the activities above it removed, and gets the intent through onNewIntent instead of being
     * created again. A null fragment is ignored.
     */
    public static void start(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        Intent intent = new Intent(fragment.getContext(), FootballFollowHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
    }


    /**
     * Forwards the "match_live_list" parcelable list to the adapter, but only while the activity
     * is resumed; broadcasts that arrive while paused are dropped.
     */
    class LiveMatchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (resumed) {
                ArrayList matchLiveList = intent.getParcelableArrayListExtra("match_live_list");
                if (expandAdapter != null) {
                    ((FootballExpandAdapter) expandAdapter).updateLiveMatches(matchLiveList);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chooses by result code, not request code: 509 clears the selected row after 300 ms and
        // reloads the date list directly; 501 reloads currentDate; 506 applies a filter screen's
        // result, where the request code says which filter was used.
        switch (resultCode) {
            case 509:
                // The 300 ms delay runs the selection reset after the list has been redrawn;
                // loadHistory(true) then reloads the dates and, through refreshByDate, the
                // matches.
                listView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        expandAdapter.setSelectedPosition(-1, -1);
                        expandAdapter.notifyDataSetChanged();
                    }
                }, 300L);
                loadHistory(true);
                break;
            case 501:
                refreshByDate(currentDate);
                break;
            case 506: // 筛选的结果
                if (data != null) {
                    selectedMatchNames = data.getStringArrayListExtra(FootballFilterActivity.filterExtra);
                    boolean isCheckAll = data.getBooleanExtra(FootballFilterActivity.checkAllExtra, true);
                    // 如果类型改变了，盘口的筛选也要跟着变
                    int type;
                    // Only the league filter (request 118) can change the show type: the type, 5
                    // when the extra is missing, is persisted, and sourceLists and the handicap
                    // options are rebuilt for it before the selection is applied.
                    if (requestCode == 118) {
                        type = data.getIntExtra(FootballFilterActivity.EXTRA_MATCH_TYPE, 5);
                        AppPreferences.setFollowHistoryShowType(type);
                        // 遍历处理已经关注的比赛
                        sourceLists = filterByType(type);
                        // 构建让球/大小的筛选
                        buildHandicapFilters(type);
                    } else {
                        type = AppPreferences.getFollowHistoryShowType();
                    }
                    // 筛选结果
                    if (isCheckAll) {
                        filteredLists = sourceLists;
                        // 显示页面数据
                        replacePageData(groups, filteredLists, type);
                        selectedMatchNames.clear();
                        AppPreferences.setFollowHistoryFilterList("");
                        return;
                    } else {
                        // The selection and its mode are persisted, and historyType is kept in
                        // step. refreshByDate can then reapply them on the next load.
                        String list = FootballFilterActivity.joinNames(selectedMatchNames);
                        AppPreferences.setFollowHistoryFilterList(list);
                        // Request code gives the filter and the persisted mode: 118 leagues with
                        // mode 10, 119 handicap with 11, 120 over/under with 12. Another request
                        // code saves the list but changes neither filteredLists nor the mode.
                        switch (requestCode) {
                            case 118: // 按赛事筛选
                                filteredLists = filterByLeagueIds(selectedMatchNames);
                                replacePageData(groups, filteredLists, type);
                                AppPreferences.setFollowHistoryFilterMode(10);
                                historyType = 10;
                                break;
                            case 119: // 按照盘口筛选
                                filteredLists = filterByHandicap(selectedMatchNames);
                                replacePageData(groups, filteredLists, type);
                                AppPreferences.setFollowHistoryFilterMode(11);
                                historyType = 11;
                                break;
                            case 120: // 按照筛选大小球筛选
                                filteredLists = filterBySize(selectedMatchNames);
                                replacePageData(groups, filteredLists, type);
                                AppPreferences.setFollowHistoryFilterMode(12);
                                historyType = 12;
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMenuItemClick(View view) {
        // The bet and disclose items each flip one persisted flag, keep the other, and refilter at
        // once; the other items open filter screens.
        switch (view.getId()) {
            case R.id.item_match: // 赛事筛选
                // The previous selection is passed back only when the last filter was by league;
                // otherwise null opens the screen with nothing preselected, because the selection
                // would hold line strings rather than league ids.
                if (historyType == 10) { // 记忆之前的选中结果
                    FootballFilterActivity.startFromActivityWithTabs(this, leagueFilters, levelOneLeagueFilters,
                            footballLotteryFilters, matchLotteryFilters, danChangFilters, selectedMatchNames, "赛事筛选",
                            5);
                } else { // 重新初始化
                    FootballFilterActivity.startFromActivityWithTabs(this, leagueFilters, levelOneLeagueFilters,
                            footballLotteryFilters, matchLotteryFilters, danChangFilters, null, "赛事筛选",
                            5);
                }
                break;
            case R.id.item_plate: // 让球筛选
                // Unlike the league screen, the current selection is passed whatever historyType
                // is.
                FootballFilterActivity.startFromActivity(this, yaPanFilters, selectedMatchNames, "让球筛选",
                        119, 11, 5);
                break;
            case R.id.item_size: // 大小球筛选
                FootballFilterActivity.startFromActivity(this, daXiaoBallFilters, selectedMatchNames, "大小筛选",
                        120, 12, 5);
                break;
            // Example: stored bet flag false and disclose flag true give a new bet flag true, so
            // only matches with isBet == 1 and disclose > 0 stay. The toggled flag is saved only
            // after the list has been refiltered.
            case R.id.item_bet_filter: // 投注筛选
                AppPreferences.setFollowHistoryFilterMode(13);
                boolean isBetFilter = AppPreferences.getFollowHistoryFilterByBet();
                isBetFilter = !isBetFilter;
                boolean isDiscloseFilter = AppPreferences.getFollowHistoryFilterByDisclose();
                if (isBetFilter) {
                    MobclickAgent.onEvent(this, "match_schedule_only_filter_bet");  //投注赛事筛选
                }
                filteredLists = filterByBetAndDisclose(isBetFilter, isDiscloseFilter);
                // 显示页面数据
                replacePageData(groups, filteredLists, AppPreferences.getFollowHistoryShowType());
                AppPreferences.setFollowHistoryFilterByBet(isBetFilter);
                if (null != selectedMatchNames) { // 投注和公布筛选要重置联赛筛选
                    selectedMatchNames.clear();
                }
                historyType = 13;
                break;
            case R.id.item_disclose_filter: // 只显示公布
                AppPreferences.setFollowHistoryFilterMode(13);
                boolean isBetFilterBet = AppPreferences.getFollowHistoryFilterByBet();
                boolean isAllowDisclose = AppPreferences.getFollowHistoryFilterByDisclose();
                isAllowDisclose = !isAllowDisclose;
                if (isAllowDisclose) {
                    MobclickAgent.onEvent(this, "match_schedule_only_filter_disclose");  //公布赛事筛选
                }
                filteredLists = filterByBetAndDisclose(isBetFilterBet, isAllowDisclose);
                // 显示页面数据
                replacePageData(groups, filteredLists, AppPreferences.getFollowHistoryShowType());
                AppPreferences.setFollowHistoryFilterByDisclose(isAllowDisclose);
                if (null != selectedMatchNames) { // 投注和公布筛选要重置联赛筛选
                    selectedMatchNames.clear();
                }
                historyType = 13;
                break;
        }
    }

    /**
     * Sends the unfollow request for one match. Any non-null parsed response counts as success:
     * the entity is marked unfollowed, its row removed, the group title recounted and a follow
     * broadcast sent with the match id and 0. groupPos and childPos are the adapter positions from
     * the click.
     */
    protected void cancelFollowMatch(final FootballEntity entity, final int groupPos, final int childPos) {
        if (entity == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) { // 准备登录
            MainRegisterActivity.startForResult(this, 102);
            return;
        }

        FootballFollowEntity response = new FootballFollowEntity();
        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/live/userFollowMatch");
        final String matchId = entity.getMatchId();
        // The request parameters come from FootballFollowEntity.getParamMap with the match id and
        // "2".
        HttpRequest hr = new HttpRequest(url, pageName, FootballFollowEntity.getParamMap(entity.getMatchId(), "2"), response, 0);
        hr.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestType) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception error, int requestType) {

            }

            @Override
            public void onSuccess(IEntity response, int requestType) {
                FootballFollowEntity data = (FootballFollowEntity) response;
                if (data != null) {
                    AppUtils.showToast("取消关注成功");
                    entity.isFollow = false;
                    expandAdapter.removeChild(groupPos, childPos);
                    BaseExpandGroup tmpGroup = expandAdapter.getGroup(groupPos);
                    if (null != tmpGroup && tmpGroup instanceof MatchFollowExpandGroup) {
                        MatchFollowExpandGroup group = (MatchFollowExpandGroup) tmpGroup;
                        // The title is rebuilt from the day and the count left after the removal;
                        // e.g. a day of 3 matches is relabelled for 2.
                        int size = expandAdapter.getChildrenCount(groupPos);
                        group.title = MatchTextUtils.formatMatchTitle(group.dayAndWeek, size);
                    }
                    expandAdapter.notifyDataSetChanged();
                    // 发送广播
                    MatchTextUtils.sendFollowBroadcast(FootballFollowHistoryActivity.this, matchId, 0);
                } else {
                    AppUtils.showToast("取消关注失败");
                }
            }

            @Override
            public void onFinish(int requestType) {
                hideLoading();
            }
        });
    }

    @Override
    protected void registerCallbacks() {
        // register broadcast
        matchLiveReceiver = new LiveMatchReceiver();
        // Listens for the "com.pelnetro.jihai.live.match" action. Each call registers a new receiver
        // and replaces the field.
        IntentFilter matchLiveFilter = new IntentFilter("com.pelnetro.jihai.live.match");
        registerReceiver(matchLiveReceiver, matchLiveFilter);
    }

    @Override
    protected void unregisterCallbacks() {
        // The null check avoids passing null when registerCallbacks never ran.
        if (matchLiveReceiver != null) {
            unregisterReceiver(matchLiveReceiver);
        }
    }

    /**
     * The joined selection that onActivityResult saved, or the empty value it writes when "all" is
     * chosen.
     */
    @Override
    protected String getFilterParam() {
        return AppPreferences.getFollowHistoryFilterList();
    }

    @Override
    protected void onFilterClick(View view) {
        // Opens the settings popup with argument 5, anchored to the clicked view.
        new FootballSettingPopup(this, 5).showAligned(view);
    }

    @Override
    protected int getHistoryType() {
        // Reads the persisted filter mode rather than the historyType field, so it reflects what
        // was saved even when the two differ.
        return AppPreferences.getFollowHistoryFilterMode();
    }

    /**
     * Live refresh runs only when setMatchData found a group for today; for any other date it is
     * stopped, so an older page does not keep refreshing.
     */
    @Override
    protected void loadCachedData() {
        if (todayGroupIndex >= 0) {
            if (expandAdapter != null) {
                ((FootballExpandAdapter) expandAdapter).startLiveRefresh();
            }
        } else {
            releaseResources();
        }
    }

    @Override
    protected void releaseResources() {
        if (expandAdapter != null) {
            ((FootballExpandAdapter) expandAdapter).stopLiveRefresh();
        }
    }

    /**
     * Moves the adapter's selection to the given group; the index refers to groups, newest day
     * first.
     */
    @Override
    protected void scrollToIndex(int groupIndex) {
        if (expandAdapter != null) {
            ((FootballExpandAdapter) expandAdapter).setSelectedGroup(groupIndex);
        }
    }
}
