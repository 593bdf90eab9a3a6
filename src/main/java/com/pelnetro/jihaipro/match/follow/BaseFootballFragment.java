/*
 * Base for the football match-list tabs. It keeps the full match list plus sublists per match
 * type, and points currentMatches at one of them by type code. From those lists it counts league,
 * handicap and over/under values into HashMaps and turns them into MatchFilterItem lists for the
 * filter screen. When that screen returns, onActivityResult narrows currentMatches into
 * displayMatches and pushes them to the adapter. EventBus follow events change the follow flag on
 * entities in allMatches, and onDestroy unregisters from EventBus and empties every list.
 * selectMatchesByType has to run before buildOddsFilters or any filterBy method, because those
 * read currentMatches.
 */
package com.pelnetro.jihaipro.match.follow;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BaseFilterActivity.MatchFilterItem;
import com.pelnetro.jihaipro.activity.match.FootballFilterActivity;
import com.pelnetro.jihaipro.activity.match.FootballFollowHistoryActivity;
import com.pelnetro.jihaipro.activity.match.FootballSetActivity;
import com.pelnetro.jihaipro.adapter.FootballListAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.base.MatchFragment;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.NormalFilterItem;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFootballFragment extends BaseListFragment2<FootballListAdapter, FootballEntity> implements MatchFragment.MatchTabCallback {
    /**
     * When this is 0, matchesDayFilter passes every match; any other value accepts that day number
     * and the two days after it.
     */
    protected int filterDay = 0;
    /**
     * Set directly through setCallback, or resolved lazily from the parent fragment by
     * getCallback; onDestroy sets it to null.
     */
    private FootballMatchFragment callback;
    /**
     * Holds the last value passed to setTabVisible.
     */
    protected boolean visibleToUser;
    protected FootballEntity selectedEntity;
    protected List<FootballEntity> allMatches;               //全部比赛列表

    protected List<FootballEntity> levelOneMatches;          //一级联赛列表
    protected List<FootballEntity> lotteryMatches; //竞彩列表
    protected List<FootballEntity> footballLotteryMatches;  //足彩的比赛
    protected  List<FootballEntity>  danChangMatches; //单场比赛

    /**
     * Assigned by reference in selectMatchesByType, so it is the same list object as one of the
     * lists above, not a copy.
     */
    protected List<FootballEntity> currentMatches;       //按类型选出的比赛
    /**
     * Either currentMatches itself, when nothing is filtered, or a new list built by one of the
     * filterBy methods.
     */
    protected List<FootballEntity> displayMatches;       //当前展现比赛
    protected ArrayList<MatchFilterItem> leagueFilterItems, dateFilterItems; //联赛刷选和时间筛选
    protected ArrayList<MatchFilterItem> matchTimeFilterItems, leagueSelectFilterItems, roundFilterItems,teamFilterItems,yaPanFilterItems,overUnderFilterItems;//其他维度的筛选
    /**
     * Loaded from preferences in init; onActivityResult sets it to 10, 11 or 12 and saves the same
     * value back to preferences.
     */
    protected int filterMode;
    /**
     * Holds the names of the filter items chosen in FootballFilterActivity; it is cleared when the
     * user chooses to show everything.
     */
    protected ArrayList<String> selectedFilters;
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000, used by isWithinOneDay as a window on either
     * side of server time.
     */
    private final long oneDayMillis = 86400000L;

    public void setCallback(FootballMatchFragment callback) {
        this.callback = callback;
    }

    @Override
    protected void init() {
        filterMode = AppPreferences.getFilterMode();
    }


    /**
     * Resolves the parent fragment only while no callback is set, so a callback given through
     * setCallback takes priority; it returns null if the parent is not a FootballMatchFragment.
     */
    protected FootballMatchFragment getCallback() {
        Fragment parentFragment = getParentFragment();

        if (callback == null) {
            if (parentFragment != null && parentFragment instanceof FootballMatchFragment) {
                callback = (FootballMatchFragment) parentFragment;
            }
        }
        return callback;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Registration follows the base data load; the matching unregister is the first step of
        // onDestroy.
        EventBusUtil.registerIfAbsent(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts live refresh when the fragment comes back, then redraws rows so that state
        // changed while paused shows up.
        startAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.match_setting:            //设置
                FootballSetActivity.start(this);
                break;
            case R.id.match_follow_history:     //关注历史
                // The analytics event is logged before the history screen opens.
                MobclickAgent.onEvent(getActivity(), "match_follow_history");
                FootballFollowHistoryActivity.start(this);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(Message2 message) {
        String matchId = message.getText();
        int code = message.getCode();

        switch (code) {
            case 4152://关注
                updateFollowState(matchId,true);
                break;
            case 4153://取消关注
                updateFollowState(matchId,false);
                break;
        }
    }
    /**
     * Searches only allMatches and changes the entity's isFollow flag in place, then refreshes the
     * adapter. It stops at the first entity whose id matches. An empty id or a null list does
     * nothing.
     */
    private void updateFollowState(String matchId,boolean state){
        if (!TextUtils.isEmpty(matchId) && allMatches != null) {
            for (FootballEntity entity : allMatches) {
                if (entity != null && entity.getMatchId().equals(matchId)) {
                    entity.isFollow = state;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no follow event can reach updateFollowState while the lists
        // below are being emptied.
        EventBusUtil.unregisterIfRegistered(this);

        AppUtils.clearList(allMatches);
        AppUtils.clearList(levelOneMatches);
        AppUtils.clearList(lotteryMatches);
        AppUtils.clearList(footballLotteryMatches);
        AppUtils.clearList(danChangMatches);
        AppUtils.clearList(currentMatches);
        AppUtils.clearList(displayMatches);
        AppUtils.clearList(leagueFilterItems);
        AppUtils.clearList(dateFilterItems);
        AppUtils.clearList(matchTimeFilterItems);
        AppUtils.clearList(leagueSelectFilterItems);
        AppUtils.clearList(roundFilterItems);
        AppUtils.clearList(teamFilterItems);
        AppUtils.clearList(yaPanFilterItems);
        AppUtils.clearList(overUnderFilterItems);
        AppUtils.clearList(selectedFilters);
        AppUtils.clearList(allMatches);
        AppUtils.clearList(allMatches);
        AppUtils.clearList(allMatches);
        AppUtils.clearList(allMatches);
        AppUtils.clearList(allMatches);

        callback = null;

        // The adapter's data is cleared before the reference is dropped, so the base class's
        // onDestroy runs with no adapter.
        adapter.clear();
        adapter = null;

        super.onDestroy();
    }

    @Override
    public void setTabVisible(boolean tabEnabled) {
        visibleToUser = tabEnabled;
        if (tabEnabled && !isTabEnabled()) {
            startAdapter();
        } else {
            stopAdapter();
        }
    }

    /**
     * An adapter with no rows is left alone, so live refresh never starts on an empty list.
     */
    protected void startAdapter() {
        if (adapter != null && adapter.getCount() > 0) {
            adapter.startLiveRefresh();
        }
    }

    protected void stopAdapter() {
        if (adapter != null && adapter.getCount() > 0) {
            adapter.stopLiveRefresh();
        }
    }


    /**
     * Codes 4 to 8 pick the level-one, all, lottery, single-match and football-lottery lists. Any
     * other code leaves currentMatches as it was. Because the list is assigned, not copied, later
     * filtering reads the source list directly.
     */
    protected void selectMatchesByType(int matchType){

        switch (matchType){
            case 4:
                currentMatches = levelOneMatches;
                break;
            case 5:
                currentMatches = allMatches;
                break;

            case 6:
                currentMatches = lotteryMatches;
                break;
            case 7://单场比赛
                currentMatches = danChangMatches;
                break;
            case 8://足彩
                currentMatches = footballLotteryMatches;
                break;
        }
    }


    /**
     * 根据全部比赛生成联赛筛选列表
     */
    protected final void buildLeagueFilters() {
        // Groups matches by league id and uses the league name as the title. Matches with an empty
        // id fall into one "无赛事名" item. The sort flag of the first match seen for a league is the
        // one kept. The resulting items have filter type 1, and an empty allMatches leaves
        // leagueFilterItems as it was.
        if (allMatches != null && allMatches.size() > 0) {
            int size = allMatches.size();

            HashMap<String, NormalFilterItem> itemHashMap = new HashMap<>();
            for (int i = 0; i < size; i++) {
                FootballEntity entity = allMatches.get(i);
                String leagueName = entity.getLeagueName();
                // The league id is the map key, so two leagues with the same name but different
                // ids stay as separate items.
                addFilterItemWithoutValue(itemHashMap, leagueName, entity.getLeagueMatchId(), "无赛事名", MatchTextUtils.selectValueOrDefault(entity.isLevelOneLeague(), entity.getSortByLeagueLevelFlag()));
            }

            leagueFilterItems = buildFilterItems(itemHashMap, 1);
        }
    }

    /**
     * 按照不同的赛事类型生成盘口筛选条件
     */
    protected final void buildOddsFilters(int matchType) {
        // Counts handicap and over/under strings across currentMatches into two maps. Both maps
        // get filter type 2 items with sort flag 1000. Example: handicap strings "半球", "半球" and ""
        // give "半球" with count 2 and "无盘口" with count 1. For type 5 every match counts; types 4,
        // 6, 7 and 8 count a match only if its own flag for that type is set. Any other type
        // leaves both maps empty, so both result lists become null.
        if (currentMatches != null && currentMatches.size() > 0) {

            int size = currentMatches.size();
            HashMap<String, NormalFilterItem> oddsItemHashMap = new HashMap<>();
            HashMap<String, NormalFilterItem> overUnderItemHashMap = new HashMap<>();

            for (int i = 0; i < size; i++) {
                FootballEntity entity = currentMatches.get(i);

                switch (matchType) {
                    case 5://全部比赛
                        addFilterItem(oddsItemHashMap, entity.getYaPanStr(), entity.getYaPanStr(),entity.getYaPan(), "无盘口");
                        addFilterItem(overUnderItemHashMap, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(), entity.getDaXiaoBall(),"无盘口");

                        break;
                    case 4://一级联赛
                        if(entity.isLevelOneLeague()){
                            addFilterItem(oddsItemHashMap, entity.getYaPanStr(), entity.getYaPanStr(), entity.getYaPan(), "无盘口");
                            addFilterItem(overUnderItemHashMap, entity.getDaXiaoBallStr(),entity.getDaXiaoBallStr(), entity.getDaXiaoBall(), "无盘口");
                        }
                        break;
                    case 6://竞彩
                        if (entity.getMatchLottery() == 1) {//竞彩比赛
                            addFilterItem(oddsItemHashMap, entity.getYaPanStr(), entity.getYaPanStr(), entity.getYaPan(),"无盘口");
                            addFilterItem(overUnderItemHashMap, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(), entity.getDaXiaoBall(),"无盘口");
                        }
                        break;
                    case 7://单场比赛
                        if (entity.getDanChang() == 1) {//单场比赛
                            addFilterItem(oddsItemHashMap, entity.getYaPanStr(), entity.getYaPanStr(), entity.getYaPan(),"无盘口");
                            addFilterItem(overUnderItemHashMap, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(), entity.getDaXiaoBall(),"无盘口");
                        }
                        break;
                    case 8://足彩
                        if (entity.getFootBallLottery() == 1) {//足彩比赛
                            addFilterItem(oddsItemHashMap, entity.getYaPanStr(), entity.getYaPanStr(), entity.getYaPan(),"无盘口");
                            addFilterItem(overUnderItemHashMap, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(), entity.getDaXiaoBall(),"无盘口");
                        }
                        break;
                }
            }

            yaPanFilterItems = buildFilterItems(oddsItemHashMap, 2);
            overUnderFilterItems = buildFilterItems(overUnderItemHashMap, 2);
        }
    }

    /**
     * Items with a value all share sort flag 1000.
     */
    protected final void addFilterItem(HashMap<String, NormalFilterItem> itemHashMap, String title, String name, float value,String defaultName) {
        addFilterItemSorted(itemHashMap, title, name,value, defaultName,1000);
    }

    /**
     * League items carry no numeric value, so 0 is stored and ordering depends on the flag passed
     * in.
     */
    protected final void addFilterItemWithoutValue(HashMap<String, NormalFilterItem> itemHashMap, String title, String name, String defaultName,int sortByNameFlag) {
        addFilterItemSorted(itemHashMap, title, name,0f, defaultName,sortByNameFlag);
    }
    /**
     * @param itemHashMap     筛选数据集合
     * @param title           筛选Item标题
     * @param name            筛选Item名称
     * @param value           筛选项的值
     * @param fallbackName    默认筛选项名称
     */
    protected final void addFilterItemSorted(HashMap<String, NormalFilterItem> itemHashMap, String title, String name, float value, String fallbackName,int sortByNameFlag) {
        // Looks the key up once; if the key is empty it swaps in the fallback name and looks that
        // up instead, so every keyless entry merges into one item. A new item starts at count 1,
        // and its title falls back to the key when the given title is empty. Later hits only
        // increase the count, keeping the value, flag and title from the first entry.
        NormalFilterItem filterItem = itemHashMap.get(name);

        if (TextUtils.isEmpty(name)) {
            name = fallbackName;
            filterItem = itemHashMap.get(name);
        }

        if (filterItem == null) {
            filterItem = new NormalFilterItem();
            filterItem.count = 1;
            filterItem.value = value;
            filterItem.sortByNameFlag = sortByNameFlag;

            if (TextUtils.isEmpty(title)) {
                filterItem.title = name;
            } else {
                filterItem.title = title;
            }
            itemHashMap.put(name, filterItem);
        } else {
            ++filterItem.count;
            itemHashMap.put(name, filterItem);
        }
    }

    /**
     * Wraps each map entry as a MatchFilterItem, with the map key as the item name. The order
     * follows HashMap iteration and is not sorted here. A null or empty map returns null, not an
     * empty list.
     */
    protected ArrayList<MatchFilterItem> buildFilterItems(HashMap<String, NormalFilterItem> filterItems, int filterType) {
        if (filterItems != null && filterItems.size() > 0) {
            ArrayList<MatchFilterItem> arrayList = new ArrayList<>();
            for (Map.Entry<String, NormalFilterItem> item : filterItems.entrySet()) {
                String name = item.getKey();
                NormalFilterItem filterItem = item.getValue();
                MatchFilterItem matchFilterItem = new MatchFilterItem(name, filterItem.title, filterItem.count, filterItem.value, filterType, filterItem.sortByNameFlag);
                arrayList.add(matchFilterItem);
            }

            return arrayList;
        }

        return null;
    }

    /**
     * Keeps the names of items whose selected field is 1. An input with no selected items gives an
     * empty list, while a null or empty input gives null.
     */
    protected List<String> extractFilterNames(ArrayList<MatchFilterItem> filterItems) {
        if (filterItems != null && filterItems.size() > 0) {
            List<String> selectedFilterNameList = new ArrayList<>();
            for (MatchFilterItem filterItem : filterItems) {
                if (filterItem.selected == 1) {
                    selectedFilterNameList.add(filterItem.name);
                }
            }

            return selectedFilterNameList;
        }

        return null;
    }

    /**
     * Keeps matches in their currentMatches order when their league id is among the selected
     * names. An empty or null selection returns null.
     */
    protected List<FootballEntity> filterByLeagueIds(List<String> selectedFilterNameList) {
        if (selectedFilterNameList != null && selectedFilterNameList.size() > 0 ) {
            if (currentMatches != null && currentMatches.size() >= 0) {
                List<FootballEntity> filterEntities = new ArrayList<>();
                int size = currentMatches.size();
                for (int i = 0; i < size; i++) {
                    FootballEntity entity = currentMatches.get(i);
                    String leagueMatchId = entity.getLeagueMatchId();
                    if (selectedFilterNameList.contains(leagueMatchId)) {
                        filterEntities.add(entity);
                    }
                }
                return filterEntities;
            }
        }

        return null;
    }

    /**
     * 按让球盘口过滤数据
     * @param selectedFilterNameList 被选中的盘口展现数据
     */
    protected List<FootballEntity> filterByHandicap(List<String> selectedFilterNameList) {
        if (selectedFilterNameList != null && selectedFilterNameList.size() > 0 ) {
            if (currentMatches != null && currentMatches.size() >= 0) {
                List<FootballEntity> filterEntities = new ArrayList<>();
                int size = currentMatches.size();
                for (int i = 0; i < size; i++) {
                    FootballEntity entity = currentMatches.get(i);
                    String yaPanStr = entity.getYaPanStr();
                    // An empty handicap string is mapped to "无盘口" so it matches the key
                    // addFilterItemSorted created for such matches.
                    if (TextUtils.isEmpty(yaPanStr)) {
                        yaPanStr = "无盘口";
                    }
                    if (selectedFilterNameList.contains(yaPanStr)) {
                        filterEntities.add(entity);
                    }
                }
                return filterEntities;
            }
        }

        return null;
    }

    /**
     * 按大小球盘口过滤数据
     * @param selectedFilterNameList 被选中的盘口展现数据
     */
    protected List<FootballEntity> filterByOverUnder(List<String> selectedFilterNameList) {
        if (selectedFilterNameList != null && selectedFilterNameList.size() > 0 ) {
            if (currentMatches != null && currentMatches.size() >= 0) {
                List<FootballEntity> filterEntities = new ArrayList<>();
                int size = currentMatches.size();
                for (int i = 0; i < size; i++) {
                    FootballEntity entity = currentMatches.get(i);
                    String daXiaoBallStr = entity.getDaXiaoBallStr();
                    // Same mapping as the handicap filter, so a selected "无盘口" item brings back
                    // matches with no over/under line.
                    if (TextUtils.isEmpty(daXiaoBallStr)) {
                        daXiaoBallStr = "无盘口";
                    }
                    if (selectedFilterNameList.contains(daXiaoBallStr)) {
                        filterEntities.add(entity);
                    }
                }
                return filterEntities;
            }
        }

        return null;
    }



    /**
     * 根据下注和公示条件过滤同时成立或其中一个成立的比赛
     * @param isBet  是否下注
     * @param isAdopt 是否公示
     * @return 返回整合后的比赛集合
     */
    protected List<FootballEntity> filterByBetAndDisclose(boolean isBet, boolean isAdopt) {
        // With neither flag set, it returns currentMatches itself, not a copy. With both flags
        // set, a match needs getIsBet() == 1 and getDisclose() > 0. With one flag, only that
        // condition applies. Example: a match with isBet 1 and disclose 0 passes when only isBet
        // is set, but fails when both are set.
        if (currentMatches != null && currentMatches.size() >= 0) {
            List<FootballEntity> filterEntities = new ArrayList<>();

            if (!isBet && !isAdopt) {//没有筛选下注和公示
                filterEntities = currentMatches;
            } else {
                int size = currentMatches.size();
                for (int i = 0; i < size; i++) {
                    FootballEntity entity = currentMatches.get(i);
                    if (isBet && isAdopt) {
                        if (entity.getIsBet() == 1 && entity.getDisclose() > 0) {
                            filterEntities.add(entity);
                        }
                    } else if (isBet) {//增加我的下注赛事
                        if (entity.getIsBet() == 1) {
                            filterEntities.add(entity);
                        }
                    } else if (isAdopt) {//增加我的公示赛事
                        if (entity.getDisclose() > 0) {
                            filterEntities.add(entity);
                        }
                    }
                }
            }

            return filterEntities;
        }

        return null;
    }


    /**
     * Returns a new formatter on each call, because SimpleDateFormat keeps mutable state and is
     * not safe to share across threads; the pattern gives a 14-digit year-to-second string.
     */
    public static SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat("yyyyMMddHHmmss");
    }

    /**
     * 判断日筛选
     *
     * @param matchTimeString 比赛时间
     * @return 是否在一日区间
     */
    public boolean isWithinOneDay(String matchTimeString) {
        // Compares the match time with server time in both directions, using an inclusive bound of
        // 86,400,000 ms. Example: a match 3 hours ahead differs by 10,800,000 ms and passes; one
        // 25 hours back differs by 90,000,000 ms and fails.
        long matchTime = DateUtils.parseCompactMillis(matchTimeString);
        long serverTime = DateUtils.getServerTimeMillis();
        return (serverTime >= matchTime && (serverTime - matchTime) <= oneDayMillis) ||
                (serverTime < matchTime && (matchTime - serverTime) <= oneDayMillis);
    }

    /**
     * 判断周筛选
     * 当前小时在11点前时，只匹配星期为前一天的比赛；其余时间匹配同一天的比赛，
     * 或满足 isMatchingPair 的前一天比赛。星期为1时，前一天为7。
     *
     * @param currentHour  当前小时
     * @param weekDay      筛选星期
     * @param matchWeekDay 比赛星期,-1表示无效
     * @return 是否满足筛选
     */
    public boolean matchesWeekFilter(int year, int day, int hour, int currentYear, int currentDay, int currentHour, int weekDay, int matchWeekDay) {
        // A match with no valid weekday never passes this filter.
        if (matchWeekDay == -1) {
            return false;
        }

        // Example before 11: weekDay 1 accepts only matchWeekDay 7, and weekDay 4 accepts only 3;
        // a match on weekDay itself fails in this window.
        if (currentHour >= 0 && currentHour < 11) {
            if (weekDay == 1 ? matchWeekDay == 7 : matchWeekDay == weekDay - 1) {
                return true;
            }
        } else {
            // Example from 11 on: weekDay 4 accepts matchWeekDay 4 at once. It accepts 3 only if
            // isMatchingPair holds, and rejects every other day.
            if (weekDay == matchWeekDay) {
                return true;
            }
            if (weekDay == 1) {
                if (matchWeekDay != 7) {
                    return false;
                }
            } else if (matchWeekDay != weekDay - 1) {
                return false;
            }
            // The year, day and hour arguments are used only here, to decide whether the previous
            // weekday's match still counts.
            if (isMatchingPair(year, day, hour, currentYear, currentDay, currentHour)) {
                return true;
            }
        }

        return false;
    }

    public boolean matchesDayFilter(String timeFormatString) {
        if (filterDay == 0) {
            return true;
        }
        if (TextUtils.isEmpty(timeFormatString)) {
            return false;
        }

        // The whole string is parsed with Integer.parseInt, so a string that is not a number
        // throws NumberFormatException. Example: with filterDay 12, day values 12, 13 and 14 pass
        // and 15 fails.
        int matchDay = Integer.parseInt(timeFormatString);
        return filterDay == matchDay || matchDay == filterDay + 1 || matchDay == filterDay + 2;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int status = resultCode;
        int matchType = 5;
        boolean checkAll = true;

        switch (status) {
            case 508:// 刷新第一页
                refreshFirstPage();
                break;
            case 509:// 重置选中状态
                if (listView != null) {
                    // Clearing the selection waits 500 ms and checks the adapter again inside the
                    // Runnable, because onDestroy may have set it to null by then.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.setSelectedPosition(-1);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 500);
                }
                break;
            case 506:
                if (data != null) {
                    // If the extra is missing, the result is treated as "show all".
                    checkAll = data.getBooleanExtra(FootballFilterActivity.checkAllExtra, true);

                    if (checkAll) {
                        if (selectedFilters != null) {
                            selectedFilters.clear();
                        }
                    } else {
                        selectedFilters = data.getStringArrayListExtra(FootballFilterActivity.filterExtra);
                    }

                    // Only request 118 carries a new match type; it is saved and then used to
                    // reselect currentMatches and rebuild the odds filters. Other requests reuse
                    // the saved show type and leave currentMatches as it is.
                    if (requestCode == 118) {//选择赛事列表
                        matchType = data.getIntExtra(FootballFilterActivity.EXTRA_MATCH_TYPE, 5);
                        AppPreferences.setShowType(matchType);
                        selectMatchesByType(matchType);
                        buildOddsFilters(matchType);
                    }else {
                        matchType = AppPreferences.getShowType();
                    }

                     if (checkAll) {//全部
                         // displayMatches shares the currentMatches list here, and the saved
                         // filter list is reset to an empty string.
                         displayMatches = currentMatches;
                         adapter.setSortType(matchType);
                         adapter.replaceAll(displayMatches);

                         AppPreferences.setFilterList("");
                         return;
                     } else {//筛选
                         if(selectedFilters == null || selectedFilters.size() == 0){//没有选择上数据的过滤
                             displayMatches = currentMatches;
                             adapter.setSortType(matchType);
                             adapter.replaceAll(displayMatches);
                             return;
                         }

                         adapter.setSortType(matchType);
                         // The chosen names are saved joined into one string before filtering, so
                         // the choice is stored even if the request code matches no case below.
                         AppPreferences.setFilterList(FootballFilterActivity.joinNames(selectedFilters));
                        // Requests 118, 119 and 120 filter by league id, handicap and over/under,
                        // and set filterMode to 10, 11 and 12. Any other request code leaves
                        // displayMatches and the adapter contents unchanged.
                        switch (requestCode){
                            case 118://选择赛事列表
                                displayMatches = filterByLeagueIds(selectedFilters);
                                adapter.replaceAll(displayMatches);
                                AppPreferences.setFilterMode(10);
                                filterMode = 10;
                                break;
                            case 119://让球盘口赛事
                                displayMatches = filterByHandicap(selectedFilters);
                                adapter.replaceAll(displayMatches);
                                AppPreferences.setFilterMode(11);
                                filterMode = 11;
                                break;
                            case 120://显示大小盘口赛事
                                displayMatches = filterByOverUnder(selectedFilters);
                                adapter.replaceAll(displayMatches);
                                AppPreferences.setFilterMode(12);
                                filterMode = 12;
                                break;
                        }
                     }

                }

                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void setupFollowListener();

    public boolean isMatchingPair(int year, int day, int hour, int currentYear, int currentDay, int currentHour) {
        // Example: with the same year and day, hour 8 or later returns true and hour 7 returns
        // false; a different day always returns false.
        return year == currentYear && day == currentDay && hour >= 8;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_football;
    }
}
