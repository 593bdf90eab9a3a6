/*
 * Shows the logged-in user's followed esports matches for one month, grouped into day sections and
 * filtered by a saved mode. loadHistory asks the server for per-month follow counts, builds the
 * month menu in historyItems and picks a month. refreshByDate then fetches that month's matches,
 * sorts them by time string and passes them to setMatchData, which builds groups and
 * groupChildren. buildFilters derives the type and league options, and the saved filter mode picks
 * filteredLists for display. Menu clicks and ESportFilterActivity results change the filter later,
 * unfollowMatch removes rows, and MatchLiveReceiver feeds live updates into the adapter while the
 * screen is resumed.
 */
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
import com.pelnetro.jihaipro.adapter.MatchFollowHistoryDateAdapter;
import com.pelnetro.jihaipro.adapter.MatchResultExpandAdapter;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.MatchFollowExpandGroup;
import com.pelnetro.jihaipro.entity.NormalFilterItem;
import com.pelnetro.jihaipro.entity.json.MatchFollowEntity;
import com.pelnetro.jihaipro.entity.json.MatchMonthEntity;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.entity.match.ESportListEntity;
import com.pelnetro.jihaipro.entity.match.ESportParams;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.EsportSettingPopup;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.EsportUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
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
 * 关注历史里的电竞列表.
 */
public class EsportFollowHistoryActivity extends BaseFollowHistoryActivity<ESportEntity> implements MenuPopup.OnMenuItemClickListener {
    /**
     * Filled by buildFilters from the loaded matches and handed to ESportFilterActivity by
     * openTypeFilter; null when no child item with an entity was found.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> typeFilterItems;//电竞类型筛选项
    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueFilterItems;//联赛筛选项
    /**
     * Created in registerCallbacks and released in unregisterCallbacks, so it is null until
     * registration has run.
     */
    private MatchLiveReceiver liveReceiver;//当前直播消息广播接收器
    /**
     * Ordering is plain String order of getMatchTimeStr, so it follows time order only as far as
     * the strings share one fixed-width layout.
     */
    private final Comparator<ESportEntity> matchTimeComparator = new Comparator<ESportEntity>() {
        @Override
        public int compare(ESportEntity o1, ESportEntity o2) {
            return compareMatchTime(o1, o2);
        }

        /**
         * 按比赛时间排序.
         */
        public int compareMatchTime(ESportEntity o1, ESportEntity o2) {
            return o1.getMatchTimeStr().compareTo(o2.getMatchTimeStr());
        }
    };
    /**
     * Set true on any successful response from either request, even one with an error code, and
     * set back to false when the user turns out to be logged out.
     */
    private boolean historyLoaded = false;
    /**
     * Gate for refreshByDate: while it is false, no month list is requested.
     */
    private boolean canLoadMonthEvents = true;

    /**
     * Each reload re-registers for EventBus and reopens the canLoadMonthEvents gate, so a fresh
     * load can request a month list again.
     */
    @Override
    protected void loadData() {
        super.loadData();
        EventBusUtil.registerIfAbsent(this);
        historyLoaded = false;
        canLoadMonthEvents = true;
    }

    /**
     * The receiver listens on a single action; its payload is consumed in
     * MatchLiveReceiver.onReceive.
     */
    @Override
    protected void registerCallbacks() {
        liveReceiver = new MatchLiveReceiver();
        IntentFilter filter = new IntentFilter("com.pelnetro.jihai.live.");
        registerReceiver(liveReceiver, filter);
    }

    /**
     * Only code 4099 is handled: live refresh stops, then the adapter and both group lists are
     * emptied, leaving a blank page until the next load.
     */
    @Subscribe
    public void onEventMainThread(Message2 message) {
        if (message.getCode() == 4099) {
            if (expandAdapter != null) {
                ((MatchResultExpandAdapter) expandAdapter).stopLiveRefresh();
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
     * 取消注册广播.
     */
    @Override
    protected void unregisterCallbacks() {
        // The receiver is null when registerCallbacks never ran. Unregistering a receiver that was never
        // registered throws on Android.
        if (liveReceiver != null) {
            unregisterReceiver(liveReceiver);
        }
    }

    /**
     * 获取缓存的筛选项
     */
    @Override
    protected String getFilterParam() {
        return AppPreferences.getEsportFHistoryFilterList();
    }

    /**
     * 筛选图标点击.
     */
    @Override
    protected void onFilterClick(View v) {
        EsportSettingPopup settingPopup = new EsportSettingPopup(this, 5);
        settingPopup.showAligned(v);
    }

    /**
     * 获取缓存的筛选模式
     */
    @Override
    protected int getHistoryType() {
        return AppPreferences.getEsportFHistoryFilterMode();
    }

    @Override
    protected void loadHistory(final boolean init) {
        // Without a login no request is sent; the empty view shows a prompt and historyLoaded is
        // cleared so the page does not count as loaded.
        if (!UserSession.isLoggedIn()) {
            emptyText.setText("请登录后查看");
            if (historyLoaded) {
                historyLoaded = false;
            }
            return;
        }
        // The menu path (init false) reuses months already fetched and opens the date menu at
        // once. clickingTitle is reset here because no request runs, so onFinish never runs to
        // reset it.
        if (!init && historyItems != null && historyItems.size() > 0) {
            MatchHistoryDateMenuActivity.start(this, currentDate, historyItems, getStickyOffset());
            clickingTitle = false;
            return;
        }
        HashMap<String, String> params = BaseEntity.createPublicParams();
        MatchMonthEntity baseEntity = new MatchMonthEntity();
        params.put("uid", UserSession.getUid());
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/esport/followEventNum"});
        EntityResponseHandler callback = new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                hideLoading();
                NetworkUtils.showEmptyOrErrorText(emptyText);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                // Marked loaded before errno is checked, so even an error reply counts as a
                // completed load.
                historyLoaded = true;
                if (response == null) {
                    return;
                }
                MatchMonthEntity entity = (MatchMonthEntity) response;
                // A server error is reported by toast only on the menu path; during init it is
                // silent and no month is loaded.
                if (entity.getErrno() != 0) {//请求错误
                    if (!init) {
                        AppUtils.showToast("您没有关注的历史");
                    }
                    return;
                }
                ArrayList<MatchMonthEntity.MatchMonth> times = entity.getData();
                if (times != null && times.size() > 0) {//构造关注历史
                    // The list is cleared rather than replaced, so any holder of the same
                    // historyItems reference sees the rebuilt months.
                    if (historyItems == null) {
                        historyItems = new ArrayList<>();
                    } else {
                        historyItems.clear();
                    }
                    boolean findFirstRecord = false;
                    final String today = getTodayDate();
                    for (int i = 0, size = times.size(); i < size; i++) {
                        MatchMonthEntity.MatchMonth time = times.get(i);
                        // Months whose count does not parse to a positive number stay out of the
                        // menu; for example, an n of "0" drops that month.
                        if (time != null && StringUtils.parseIntOrZero(time.getN()) > 0) {
                            MatchFollowHistoryDateAdapter.MatchFollowHistoryItem history = new MatchFollowHistoryDateAdapter.MatchFollowHistoryItem();
                            history.title = time.getM();
                            history.matchCount = time.getN();
                            // With no month chosen yet, only the entry equal to getTodayDate is
                            // marked selected, and findFirstRecord stops a second match. With a
                            // chosen month, that entry gets 1 and every other entry gets 0.
                            if (TextUtils.isEmpty(currentDate)) {//默认加载当前月(或者第一条记录)
                                if (!findFirstRecord && today.equals(history.title)) {
                                    findFirstRecord = true;
                                    history.selected = 1;
                                }
                            } else if (currentDate.equals(history.title)) {//加载已选中的月份
                                history.selected = 1;
                            } else {
                                history.selected = 0;
                            }
                            historyItems.add(history);
                        }
                    }
                    // On the menu path the menu opens, or a toast appears if every month was
                    // filtered out. On init the month to load is picked in priority order: today's
                    // month if listed, then the first listed month when nothing was chosen, then
                    // the chosen currentDate.
                    if (!init) {
                        if (historyItems.isEmpty()) {
                            AppUtils.showToast("您没有关注的历史");
                        } else {
                            MatchHistoryDateMenuActivity.start(EsportFollowHistoryActivity.this, currentDate, historyItems, getStickyOffset());
                        }
                    } else if (findFirstRecord) {
                        titleView.setText(today + "关注的赛事");
                        refreshByDate(today);
                    } else if (TextUtils.isEmpty(currentDate)) {
                        // For example, with months A and B listed, no current choice and neither
                        // equal to today, A is titled and loaded.
                        if (historyItems != null && historyItems.size() > 0) {
                            MatchFollowHistoryDateAdapter.MatchFollowHistoryItem item = historyItems.get(0);
                            if (item != null) {
                                titleView.setText(item.title + "关注的赛事");
                                refreshByDate(item.title);
                            }
                        }
                    } else {
                        titleView.setText(currentDate + "关注的赛事");
                        refreshByDate(currentDate);
                    }
                } else if (!init) {
                    AppUtils.showToast("您没有关注的历史");
                }
            }

            @Override
            public void onFinish(int id) {
                clickingTitle = false;
            }
        };
        new HttpRequest(url, pageName, params, baseEntity, 0).build().enqueue(callback);
    }

    @Override
    protected void refreshByDate(String date) {
        if (!UserSession.isLoggedIn()) {
            emptyText.setText("请登录后查看");
            if (historyLoaded) {
                historyLoaded = false;
            }
            return;
        }
        // While the gate is closed, or the date is empty, nothing is requested and the shown list
        // stays as it was.
        if (!canLoadMonthEvents) return;
        if (TextUtils.isEmpty(date)) return;
        // Moving to a different month resets the saved esport history filters and the selected
        // names, so the new month starts unfiltered. Reloading the same month keeps its filters.
        // historyType becomes 2 only when a name list exists.
        if (!date.equals(currentDate)) {
            AppPreferences.resetEsportFollowHistoryFilters();
            if (selectedMatchNames != null) {
                selectedMatchNames.clear();
                historyType = 2;
            }
            currentDate = date;
        }
        ESportListEntity entity = new ESportListEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // currentDate already holds the requested month here, because the block above updates it
        // whenever the date differs.
        params.put("month", currentDate);//按月
        params.put("uid", UserSession.getUid());//UID
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/esport/followEventList"});
        EntityResponseHandler callback = new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
                // The empty view shows loading text while the request runs and is set back to the
                // empty text once a result arrives.
                emptyText.setText(R.string.empty_load);
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                LogUtil.logDebug("关注列表请求失败");
                NetworkUtils.showEmptyOrErrorText(emptyText);
                emptyText.setText(R.string.empty);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                historyLoaded = true;
                if (response == null) {
                    return;
                }
                ESportListEntity entity = (ESportListEntity) response;
                List<ESportEntity> matchList = entity.getMatchList();
                // Sorting puts matches of the same day next to each other, which setMatchData
                // needs, because it opens a new group whenever the day changes between neighbours.
                sortMatches(matchList);//按比赛时间升序排序
                if (matchList == null || matchList.size() == 0) {//没有数据源
                    // An empty month clears the displayed groups instead of leaving the previous
                    // month's rows.
                    updateGroups(null, null);
                    if (emptyText != null) {
                        emptyText.setText(R.string.empty);
                    }
                    return;
                }
                setMatchData(matchList);
                // sourceLists is the same list object as groupChildren, not a copy; every filter
                // reads from it.
                sourceLists = groupChildren;
                buildFilters();//构建筛选项
                //设置默认筛选
                int filterMode = AppPreferences.getEsportFHistoryFilterMode();
                // Mode 4 applies the saved bet and disclose switches and discards any name
                // selection. A name selection is applied in league mode 2 and type mode 3. With no
                // names selected, the full list is shown.
                if (filterMode == 4) {
                    boolean bet = AppPreferences.getEsportFHistoryFilterByBet();
                    boolean disclose = AppPreferences.getEsportFHistoryFilterByDisclose();
                    filteredLists = filterByBetAndDisclose(bet, disclose);
                    if (selectedMatchNames != null) {
                        selectedMatchNames.clear();
                    }
                } else if (selectedMatchNames != null && selectedMatchNames.size() > 0) {
                    if (filterMode == 2) {
                        filteredLists = filterByLeagueIds(selectedMatchNames);
                    } else if (filterMode == 3) {
                        filteredLists = filterByTypeIds(selectedMatchNames);
                    } else {
                        filteredLists = sourceLists;
                    }
                } else {
                    filteredLists = sourceLists;
                }
                // Each filtered list keeps one child list per source group, possibly empty, so its
                // indexes line up with groups. setMatchData never builds an empty group.
                showPageData(groups, filteredLists, 0);//展示页面数据
                // Group 0 is the newest day, because setMatchData stores groups in reverse date
                // order.
                listView.setSelectedGroup(0);
                // Starts or stops live refresh depending on whether setMatchData found a today or
                // not-started group.
                loadCachedData();
                if (emptyText != null) {
                    emptyText.setText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        };
        new GetRequest(url, pageName, params, entity, 0).build().enqueue(callback);
    }

    /**
     * 构建数据源
     */
    @Override
    public void setMatchData(List<ESportEntity> entities) {
        // Both output lists are cleared first, so null or empty input leaves no groups.
        groups.clear();
        groupChildren.clear();
        if (entities == null || entities.size() <= 0) {
            return;
        }
        List<BaseExpandGroup> groupList = new ArrayList<>();
        List<List<BaseTypeItem>> childLists = new ArrayList<>();
        List<BaseTypeItem> typeList = new ArrayList<>();
        ESportEntity groupEntity = null;
        boolean isHaveMatchNotStart = false;
        for (int i = 0, size = entities.size(); i < size; i++) {//遍历比赛，归组
            ESportEntity entity = entities.get(i);
            if (entity == null) continue;
            if (!isHaveMatchNotStart && EsportUtils.isZero(entity.getMatchState())) {
                isHaveMatchNotStart = true;
            }
            if (groupEntity != null) {
                // groupEntity is the previous non-null entity; its day is compared with the
                // current one to find the boundary.
                String date1 = DateUtils.compactToDay(groupEntity != null ? groupEntity.getMatchTimeStr() : null);
                String date2 = DateUtils.compactToDay(entity.getMatchTimeStr());
                if (!date1.equals(date2)) {
                    // The closing group's title uses the previous entity's date and the count of
                    // items gathered so far; for example, 3 items give a title formatted with 3.
                    String text = MatchTextUtils.formatDateTime(groupEntity.getMatchTime());
                    String title = MatchTextUtils.formatMatchTitle(text, typeList.size());
                    MatchFollowExpandGroup group = new MatchFollowExpandGroup(title, false, text);
                    group.isHaveMatchNotStart = isHaveMatchNotStart;
                    groupList.add(group);
                    childLists.add(typeList);
                    typeList = new ArrayList<>();
                    isHaveMatchNotStart = false;
                }
            }
            // Every entity here comes from the followed-events list, so each is marked followed
            // before display.
            entity.isFollow = true;
            //增加子项
            typeList.add(new MatchResultExpandAdapter.MatchItem(entity.type, entity));
            groupEntity = entity;
        }
        // The last open group has no following day change to close it, so it is added after the
        // loop.
        if (groupEntity != null) {
            String text = MatchTextUtils.formatDateTime(groupEntity.getMatchTime());
            String title = MatchTextUtils.formatMatchTitle(text, typeList.size());
            MatchFollowExpandGroup group = new MatchFollowExpandGroup(title, false, text);
            group.isHaveMatchNotStart = isHaveMatchNotStart;
            groupList.add(group);
            childLists.add(typeList);
        }
        todayGroupIndex = -1;
        int todayPosition = -1;
        boolean todayFoundFlag = false;
        BaseExpandGroup group;
        MatchFollowExpandGroup expandGroup;
        // Today is formatted with the same formatDateTime as each group's dayAndWeek, so the two
        // strings compare directly.
        String today = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
        for (int i = groupList.size() - 1; i >= 0; i--) {
            group = groupList.get(i);
            if (group != null) {
                expandGroup = (MatchFollowExpandGroup) group;
                groups.add(expandGroup);
                groupChildren.add(childLists.get(i));//将每一组子项放入groupChildren中
                // For example, stored groups [D3 finished, D2 with a not-started match, D1] give
                // todayGroupIndex 1; if none qualifies it stays -1.
                if (!todayFoundFlag) {
                    ++todayPosition;
                    if (expandGroup.isHaveMatchNotStart || today.equals(expandGroup.dayAndWeek)) {//如果是今天或者含有未开始的比赛
                        todayFoundFlag = true;
                        todayGroupIndex = todayPosition;
                    }
                }
            }
        }
        // The adapter expands the chosen group; -1 is passed when no group qualified.
        if (expandAdapter != null) {
            ((MatchResultExpandAdapter) expandAdapter).setExpandedGroup(todayGroupIndex);
        }
    }

    @Override
    protected void setupViews() {
        // Without an adapter from onListReady, no click callback is installed and rows do nothing.
        if (expandAdapter == null) return;
        ClickListenerWithData.ClickCallback<ESportEntity> clickCallback = new ClickListenerWithData.ClickCallback<ESportEntity>() {
            @Override
            public void onItemClick(View view, ESportEntity entity, int position, int subPosition) {
                // A row tap opens match details. A tap on the collect view flips the follow flag
                // on screen at once and then asks the server to unfollow.
                switch (view.getId()) {
                    case R.id.match_list_item:
                        if (entity == null) break;
                        ESportParams params = new ESportParams();
                        params.gameType = entity.getTypeId();
                        params.isForcedShowFollow = true;
                        ESportDetailActivity.startFromActivity(EsportFollowHistoryActivity.this, entity.getMatchId(), params);
                        ((MatchResultExpandAdapter) expandAdapter).setSelectedPosition(position, subPosition);
                        MobclickAgent.onEvent(EsportFollowHistoryActivity.this, "esport_detail_from_history");
                        break;
                    case R.id.collect:
                        // The flag is flipped locally before the server answers; the row is
                        // removed only after unfollowMatch gets errno 0.
                        boolean isFollow = entity.isFollow;
                        entity.isFollow = !isFollow;
                        expandAdapter.notifyDataSetChanged();
                        unfollowMatch(entity, position, subPosition);
                        break;
                }
            }
        };
        expandAdapter.setGroupListener(clickCallback);
    }

    @Override
    protected void onListReady(ListView listView) {
        if (listView == null) return;
        // The adapter is created here and given the list view; setupViews and every adapter cast
        // in this class rely on it being a MatchResultExpandAdapter.
        MatchResultExpandAdapter adapter = new MatchResultExpandAdapter(5);
        this.listView.setAdapter(adapter);
        adapter.setListView(this.listView);
        expandAdapter = adapter;
    }

    /**
     * No paging: refreshByDate sends no page parameter, and a month's list arrives in one
     * response.
     */
    @Override
    protected void setPageIndex(int index) {

    }

    /**
     * 排序.
     */
    private void sortMatches(List<ESportEntity> entities) {
        // Sorts the response list in place; null or empty lists are left alone.
        if (entities != null && entities.size() > 0 && matchTimeComparator != null) {
            Collections.sort(entities, matchTimeComparator);
        }
    }

    /**
     * 启动方法
     */
    public static void launch(Fragment fragment) {
        // With CLEAR_TOP and SINGLE_TOP together, an instance already in the task is brought to
        // the top and reused, and activities above it are cleared.
        if (fragment == null) return;
        Intent intent = new Intent(fragment.getContext(), EsportFollowHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
    }

    /**
     * 构造筛选项
     */
    protected final void addFilterItem(HashMap<String, NormalFilterItem> items, String title, String name, float type, String defaultName) {
        NormalFilterItem item = items.get(name);
        if (TextUtils.isEmpty(name)) {
            name = defaultName;
            item = items.get(name);
        }
        if (item == null) {
            item = new NormalFilterItem();
            item.count = 1;
            item.value = type;
            if (TextUtils.isEmpty(title)) {
                item.title = name;
            } else {
                item.title = title;
            }
            items.put(name, item);
        } else {
            ++item.count;
            items.put(name, item);
        }
    }

    /**
     * 构造筛选项
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> buildFilterItems(HashMap<String, NormalFilterItem> items, int type) {
        if (items == null || items.size() <= 0) {
            return null;
        }
        ArrayList<BaseFilterActivity.MatchFilterItem> filterItems = new ArrayList<>();
        //{name, item}
        for (Map.Entry<String, NormalFilterItem> pair : items.entrySet()) {
            String id = pair.getKey();
            NormalFilterItem item = pair.getValue();
            filterItems.add(new BaseFilterActivity.MatchFilterItem(id, item.title, item.count, item.value, type));
        }
        return filterItems;
    }

    /**
     * 构造筛选项
     */
    protected final void buildFilters() {
        if (groupChildren == null || groupChildren.size() < 0) {//规避空指针
            return;
        }
        int groupCount = groupChildren.size();
        HashMap<String, NormalFilterItem> typeItems = new HashMap<>();
        HashMap<String, NormalFilterItem> leagueItems = new HashMap<>();
        for (int groupPosition = 0; groupPosition < groupCount; groupPosition++) {
            List<BaseTypeItem> childList = groupChildren.get(groupPosition);
            if (childList != null && childList.size() > 0) {
                int childCount = childList.size();
                for (int childPosition = 0; childPosition < childCount; childPosition++) {
                    //规避空指针
                    MatchResultExpandAdapter.MatchItem childItem = (MatchResultExpandAdapter.MatchItem) childList.get(childPosition);
                    if (childItem == null) continue;
                    ESportEntity entity = childItem.entity;
                    if (entity == null) continue;
                    // Type options are keyed by the type id as a string and carry mapGameType as
                    // their value. League options are keyed by league id with value 0. Both lists
                    // share the same default key for missing ids.
                    addFilterItem(typeItems, entity.getTypeName(), entity.getTypeId() + "", EsportUtils.mapGameType(entity.getTypeId()), "无赛事名");
                    addFilterItem(leagueItems, entity.getLeagueMatchName(), entity.getLeagueMatchId(), 0, "无赛事名");
                }
            }
        }
        // Both option lists pass 4 as the item type to MatchFilterItem.
        typeFilterItems = buildFilterItems(typeItems, 4);
        leagueFilterItems = buildFilterItems(leagueItems, 4);
    }

    /**
     * Keeps children whose league id is in ids, wrapping each kept entity in a new MatchItem. Null
     * or empty ids return null rather than an unfiltered list.
     */
    protected List<List<BaseTypeItem>> filterByLeagueIds(List<String> ids) {
        if (ids == null || ids.size() <= 0) return null;
        if (sourceLists == null || sourceLists.size() < 0) return null;
        List<List<BaseTypeItem>> localLists = new ArrayList<>();
        List<BaseTypeItem> childLists;
        int groupCount = sourceLists.size();
        for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
            childLists = sourceLists.get(groupIndex);
            if (childLists == null || childLists.size() <= 0) continue;
            List<BaseTypeItem> childList = new ArrayList<>();
            for (int i = 0, size = childLists.size(); i < size; i++) {
                MatchResultExpandAdapter.MatchItem item = (MatchResultExpandAdapter.MatchItem) childLists.get(i);
                if (item == null) continue;
                ESportEntity match = item.entity;
                if (match == null) continue;
                if (ids.contains(match.getLeagueMatchId())) {
                    childList.add(new MatchResultExpandAdapter.MatchItem(item.type, match));
                }
            }
            localLists.add(childList);
        }
        return localLists;
    }

    /**
     * Type ids are compared as strings built the same way as the keys in buildFilters (typeId +
     * ""), so ids chosen from typeFilterItems match.
     */
    protected List<List<BaseTypeItem>> filterByTypeIds(List<String> ids) {
        if (ids == null || ids.size() <= 0) return null;
        if (sourceLists == null || sourceLists.size() < 0) return null;
        List<List<BaseTypeItem>> localLists = new ArrayList<>();
        List<BaseTypeItem> childLists;
        int groupCount = sourceLists.size();
        for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
            childLists = sourceLists.get(groupIndex);
            if (childLists == null || childLists.size() <= 0) continue;
            List<BaseTypeItem> childList = new ArrayList<>();
            for (int i = 0, size = childLists.size(); i < size; i++) {
                MatchResultExpandAdapter.MatchItem item = (MatchResultExpandAdapter.MatchItem) childLists.get(i);
                if (item == null) continue;
                ESportEntity match = item.entity;
                if (match == null) continue;
                if (ids.contains(String.valueOf(match.getTypeId() + ""))) {
                    childList.add(new MatchResultExpandAdapter.MatchItem(item.type, match));
                }
            }
            localLists.add(childList);
        }
        return localLists;
    }

    /**
     * With both switches off, the result is sourceLists itself, not a copy. Otherwise a match
     * stays when its isBet is 1, its disclose is positive, or both when both switches are on. For
     * example, bet on and disclose off keeps only isBet == 1 rows.
     */
    protected List<List<BaseTypeItem>> filterByBetAndDisclose(boolean bet, boolean disclose) {
        if (sourceLists == null || sourceLists.size() < 0) return null;
        List<List<BaseTypeItem>> localLists = new ArrayList<>();
        if (!bet && !disclose) {//两项都不选
            localLists = sourceLists;
        } else {
            List<BaseTypeItem> childLists;
            int groupCount = sourceLists.size();
            for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                childLists = sourceLists.get(groupIndex);
                if (childLists == null || childLists.size() <= 0) continue;
                List<BaseTypeItem> childList = new ArrayList<>();
                for (int i = 0, size = childLists.size(); i < size; i++) {
                    MatchResultExpandAdapter.MatchItem item = (MatchResultExpandAdapter.MatchItem) childLists.get(i);
                    if (item == null) continue;
                    ESportEntity match = item.entity;
                    if (match == null) continue;
                    if (bet && disclose) {//两项都选
                        if (match.getIsBet() == 1 && match.getDisclose() > 0) {
                            childList.add(new MatchResultExpandAdapter.MatchItem(item.type, match));
                        }
                    } else if (bet) {
                        if (match.getIsBet() == 1) {
                            childList.add(new MatchResultExpandAdapter.MatchItem(item.type, match));
                        }
                    } else {
                        if (match.getDisclose() > 0) {
                            childList.add(new MatchResultExpandAdapter.MatchItem(item.type, match));
                        }
                    }
                }
                localLists.add(childList);
            }
        }
        return localLists;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == 506) {//筛选返回
            if (data != null) {
                boolean filterAllFlag = data.getBooleanExtra(BaseFilterActivity.checkAllExtra, true);
                if (filterAllFlag) {
                    if (selectedMatchNames != null) {
                        selectedMatchNames.clear();
                    }
                    // groupChildren is the same object as sourceLists, so this shows the
                    // unfiltered month. The saved name list is emptied, but the saved mode stays
                    // unchanged.
                    filteredLists = groupChildren;
                    replacePageData(groups, filteredLists, 0);
                    AppPreferences.setEsportFHistoryFilterList("");
                    return;
                } else {
                    this.selectedMatchNames = data.getStringArrayListExtra(BaseFilterActivity.filterExtra);
                    String param = BaseFilterActivity.joinNames(selectedMatchNames);
                    AppPreferences.setEsportFHistoryFilterList(param);
                    switch (requestCode) {
                        case 139:
                            filteredLists = filterByLeagueIds(selectedMatchNames);
                            replacePageData(groups, filteredLists, 0);
                            historyType = 2;
                            AppPreferences.setEsportFHistoryFilterMode(historyType);
                            break;
                        case 140:
                            filteredLists = filterByTypeIds(selectedMatchNames);
                            replacePageData(groups, filteredLists, 0);
                            historyType = 3;
                            AppPreferences.setEsportFHistoryFilterMode(historyType);
                            break;
                    }
                }
            }
        } else if (resultCode == 514) {
            // Result 514 clears the row highlight after 300 ms and reloads the months at once
            // through the init path, which also reloads the current month.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandAdapter.setSelectedPosition(-1, -1);
                    expandAdapter.notifyDataSetChanged();
                }
            }, 300);
            loadHistory(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The type and league filters open with the current names preselected only when the active
     * mode is that same filter. The bet and disclose items each toggle one saved switch, apply
     * mode 4 and clear any name selection.
     */
    @Override
    public void onMenuItemClick(View view) {
        switch (view.getId()) {
            case R.id.item_esport_filter://电竞筛选
                if (historyType == 3) {
                    openTypeFilter(selectedMatchNames, "电竞筛选");
                } else {
                    openTypeFilter(null, "电竞筛选");
                }
                break;
            case R.id.item_league_match_filter://联赛筛选
                if (historyType == 2) {
                    openLeagueFilter(selectedMatchNames, "联赛筛选");
                } else {
                    openLeagueFilter((ArrayList<String>) null, "联赛筛选");
                }
                break;
            case R.id.item_bet_filter:
            {
                // Mode 4 is saved before filtering. The list is built from the toggled value,
                // which is then saved. For example, bet off and disclose on, after tapping bet,
                // give both on, so only isBet == 1 rows with positive disclose remain.
                AppPreferences.setEsportFHistoryFilterMode(4);
                boolean bet = AppPreferences.getEsportFHistoryFilterByBet();
                bet = !bet;
                boolean disclose = AppPreferences.getEsportFHistoryFilterByDisclose();
                filteredLists = filterByBetAndDisclose(bet, disclose);
                replacePageData(groups, filteredLists, 0);
                AppPreferences.setEsportFHistoryFilterByBet(bet);
                //清空此前的筛选
                if (selectedMatchNames != null) {
                    selectedMatchNames.clear();
                }
                historyType = 4;
            }
            break;
            case R.id.item_disclose_filter:
            {
                AppPreferences.setEsportFHistoryFilterMode(4);
                boolean bet = AppPreferences.getEsportFHistoryFilterByBet();
                boolean disclose = AppPreferences.getEsportFHistoryFilterByDisclose();
                disclose = !disclose;
                filteredLists = filterByBetAndDisclose(bet, disclose);
                replacePageData(groups, filteredLists, 0);
                AppPreferences.setEsportFHistoryFilterByDisclose(disclose);
                //清空此前的筛选
                if (selectedMatchNames != null) {
                    selectedMatchNames.clear();
                }
                historyType = 4;
            }
            break;
        }
    }

    private void openLeagueFilter(final ArrayList<String> names, String title) {
        // Request code 139 is what onActivityResult maps back to the league filter and mode 2.
        ESportFilterActivity.startFromActivity(EsportFollowHistoryActivity.this, historyType, leagueFilterItems, names, title, 5, false, 139);
    }

    private void openTypeFilter(final ArrayList<String> names, String title) {
        // Request code 140 is what onActivityResult maps back to the type filter and mode 3.
        ESportFilterActivity.startFromActivity(EsportFollowHistoryActivity.this, historyType, typeFilterItems, names, title, 5, true, 140);
    }

    /**
     * 取消关注
     */
    protected void unfollowMatch(final ESportEntity entity, final int groupPosition, final int subPosition) {
        // A null entity or a logged-out user sends no request.
        if (entity == null || !UserSession.isLoggedIn()) return;
        MatchFollowEntity matchFollowEntity = new MatchFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/esport/followEvent"});
        final String matchId = entity.getMatchId();
        new HttpRequest(url, pageName, MatchFollowEntity.getParamMap(matchId, "2"), matchFollowEntity, 0).build()//取消关注参数
                .enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                if (response == null) {
                    return;
                }
                MatchFollowEntity followEntity = (MatchFollowEntity) response;
                if (followEntity.getErrno() == 0 && expandAdapter != null) {
                    if (followEntity != null) {
                        AppUtils.showToast("取消关注成功");
                        entity.isFollow = false;
                        // After errno 0, the row is removed and the group title is rebuilt from
                        // the new child count; for example, a group of 3 is retitled for 2. The
                        // list is then redrawn and the follow state 0 for this match id is
                        // broadcast.
                        expandAdapter.removeChild(groupPosition, subPosition);
                        BaseExpandGroup expandGroup = expandAdapter.getGroup(groupPosition);
                        if (expandGroup != null && expandGroup instanceof MatchFollowExpandGroup) {
                            MatchFollowExpandGroup matchFollowExpandGroup = (MatchFollowExpandGroup) expandGroup;
                            matchFollowExpandGroup.title = buildGroupTitle(matchFollowExpandGroup.dayAndWeek, expandAdapter.getChildrenCount(groupPosition));
                        }
                        expandAdapter.notifyDataSetChanged();
                        EsportUtils.sendMatchFollowBroadcast(EsportFollowHistoryActivity.this, matchId, 0);//发送关注状态广播
                    } else {
                        AppUtils.showToast(followEntity.getErrmsg());
                    }
                } else {
                    AppUtils.showToast(followEntity.getErrmsg());
                }
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    protected void loadCachedData() {
        // Live refresh runs only while some group is today or has a not-started match; otherwise
        // it is stopped.
        if (todayGroupIndex >= 0) {//筹备直播信息更新
            if (expandAdapter != null) {
                ((MatchResultExpandAdapter) expandAdapter).startLiveRefresh();
            }
        } else {
            releaseResources();
        }
    }

    @Override
    protected void releaseResources() {
        if (expandAdapter != null) {
            ((MatchResultExpandAdapter) expandAdapter).stopLiveRefresh();
        }
    }

    @Override
    protected void scrollToIndex(int todayGroupIndex) {
        if (expandAdapter != null) {
            ((MatchResultExpandAdapter) expandAdapter).setExpandedGroup(todayGroupIndex);
        }
    }

    /**
     * 比赛直播广播接收器
     */
    class MatchLiveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates are applied only while resumed. Broadcasts that arrive while the screen is
            // paused are dropped, not queued.
            if (resumed) {
                // The extra is read as a raw ArrayList and handed to the adapter unchanged.
                ArrayList entities = intent.getParcelableArrayListExtra("match_live_list");
                if (expandAdapter != null) {
                    ((MatchResultExpandAdapter) expandAdapter).updateLiveEntities(entities);
                }
            }
        }
    }
}
