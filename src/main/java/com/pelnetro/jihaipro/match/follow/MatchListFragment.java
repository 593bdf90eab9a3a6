/*
 * Shows one day's football matches in a pull-to-refresh list; subclasses supply the endpoint,
 * adapter, sort type and filter state. A load first fetches the list of match days, unless a day
 * is already chosen, and checks the first day; it then fetches that day's matches. Those matches
 * become list rows in items, are narrowed by sort type into allItems, are narrowed again by the
 * active filter into filteredItems, and are then sorted and split by day headers before reaching
 * the adapter. Filter option lists with per-option counts are rebuilt on every load, and filter
 * screen results return through onActivityResult, which repeats the same narrowing. Follow-state
 * events from the event bus change the shared match entities in place.
 */
package com.pelnetro.jihaipro.match.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BaseFilterActivity;
import com.pelnetro.jihaipro.activity.match.FootballFilterActivity;
import com.pelnetro.jihaipro.activity.match.FootballSetActivity;
import com.pelnetro.jihaipro.activity.match.MatchDateMenuActivity;
import com.pelnetro.jihaipro.adapter.MatchResultListAdapter;
import com.pelnetro.jihaipro.base.BaseRefreshListFragment;
import com.pelnetro.jihaipro.base.MatchFragment;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.event.EventMessage;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.NormalFilterItem;
import com.pelnetro.jihaipro.entity.json.MatchDateEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntityItem;
import com.pelnetro.jihaipro.entity.match.FootballListEntity;
import com.pelnetro.jihaipro.entity.match.MatchResultSplitItem;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.FootballSettingPopup;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

public abstract class MatchListFragment extends BaseRefreshListFragment<MatchResultListAdapter, BaseTypeItem> implements MatchFragment.MatchTabCallback, MenuPopup.OnMenuItemClickListener {
    protected FootballMatchFragment callback;
    /**
     * Every match of the loaded day, each wrapped as a type 0 row; it is replaced on each
     * successful load, and updateFollowState and the filter builders read it.
     */
    protected List<BaseTypeItem> items = new ArrayList<>();
    /**
     * items narrowed by the current sort type; this is the same list object as items when the sort
     * type is 5.
     */
    protected List<BaseTypeItem> allItems;
    /**
     * Output of the active filter and the input to groupItemsByDate; it can be the same list
     * object as allItems when no filter narrows it.
     */
    protected List<BaseTypeItem> filteredItems;

    /**
     * Active filter kind: 10 league ids, 11 handicap, 12 over/under, 13 bet/disclosed toggles; it
     * starts from getFilterType and is changed by filter results and menu toggles.
     */
    protected int filterMode;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> allLeagueFilters;
    /**
     * These five lists are rebuilt by buildAllFilters on each load and handed together to the
     * match filter screen; each is null when no match qualifies for it.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueFilters;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> levelOneLeagueFilters;//一级联赛
    protected ArrayList<BaseFilterActivity.MatchFilterItem> matchLotteryFilters;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> footballLotteryFilters;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> danChangFilters;//胆场
    /**
     * Rebuilt by buildHandicapFilters for the current sort type, so the counts cover only the
     * matches that the sort type keeps.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> handicapFilters;//盘口
    protected ArrayList<BaseFilterActivity.MatchFilterItem> overUnderFilters;//大小球
    /**
     * Ids picked in a filter screen: league ids in mode 10, handicap strings in 11, over/under
     * strings in 12; the list is cleared whenever the bet/disclosed filter takes over.
     */
    protected ArrayList<String> selectedFilterIds;
    /**
     * Set by setTabVisible; groupItemsByDate shows its "no matching match" toast only while this
     * is true.
     */
    protected boolean showEmptyTip;
    private View dateLineView;
    private View expandView;
    private TextView titleView;
    /**
     * The empty string means no day is chosen yet, which makes loadMatchDates fetch the day list
     * and refreshDateChecks pick the first day.
     */
    private String selectedDate = "";
    private ArrayList<MatchDateEntity.MatchDate> dateList;
    /**
     * Number of rows passed to groupItemsByDate, before headers are added; updateTitle shows it.
     */
    private int matchCount;
    protected FootballEntity currentEntity;
    /**
     * One comparator shared by all sorts; groupItemsByDate writes its sortType before every sort.
     */
    protected final MatchSortComparator sortComparator = new MatchSortComparator();

    public void setCallback(FootballMatchFragment callback) {
        this.callback = callback;
    }

    @Override
    protected void init() {
        // Seeds filterMode from the subclass; later filter results and menu toggles overwrite it.
        filterMode = getFilterType();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.match_list_date, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        ((MySwipeRefreshLayout) refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                // The swipe layout asks this callback whether to allow a refresh gesture, and the
                // answer is delegated to isListAtTop.
                return isListAtTop();
            }
        });

        titleView = (TextView) view.findViewById(R.id.title);
        //点击选择日期
        View dateLayout = view.findViewById(R.id.date_layout);
        dateLayout.setOnClickListener(this);
        dateLineView = view.findViewById(R.id.date_line);
        expandView = view.findViewById(R.id.expand);

        listView = (ListView) view.findViewById(R.id.listview);
        bindEmptyView(view);
        listView.setFocusable(false);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                // Header views count as list positions, so the count is subtracted to index the
                // adapter's own rows.
                position = position - listView.getHeaderViewsCount();
                BaseTypeItem typeItem = adapter.getItem(position);
                // Only type 0 rows are matches; type 1 rows are the day headers added by
                // groupItemsByDate and ignore clicks.
                if (typeItem != null && typeItem.type == 0) {
                    FootballEntity entity = ((FootballEntityItem) typeItem).entity;
                    onMatchClicked(entity, position);
                }
            }
        });
        return view;
    }

    @Override
    protected void loadData() {
        // Registers before loading so that follow events reach onEventMainThread while this list
        // is shown.
        EventBusUtil.registerIfAbsent(this);
        fetchData();
        // The success handler of loadMatchesByDate reads these ids to decide which league,
        // handicap or over/under filter to apply again.
        selectedFilterIds = FootballFilterActivity.splitNames(getFilterKey());
    }

    @Override
    protected void fetchData() {
        loadMatchDates();
    }

    @Override
    public void onResume() {
        // Redraws the rows on return, so entity fields changed elsewhere, such as isFollow, are
        // shown.
        if (adapter != null) adapter.notifyDataSetChanged();
        super.onResume();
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
    public void onEventMainThread(EventMessage msg) {
        String text = msg.getText();
        int code = msg.getCode();
        // The message text carries a match id; code 4152 marks that match followed and code 4153
        // marks it unfollowed.
        switch (code) {
            case 4152:
                updateFollowState(text, true);
                break;
            case 4153:
                updateFollowState(text, false);
                break;
            default:
                break;
        }
    }

    /**
     * Searches the full items list and flips isFollow on the first entity whose match id equals
     * the given id; an empty id or a null list does nothing.
     */
    private void updateFollowState(String matchId, boolean followState) {
        if (TextUtils.isEmpty(matchId) || items == null) return;
        // Searching items is enough because allItems, filteredItems and the displayed rows wrap
        // the same FootballEntity objects, so one field change shows everywhere.
        for (BaseTypeItem typeItem : items) {
            if (typeItem.type == 0) {
                if (typeItem instanceof FootballEntityItem) {
                    FootballEntityItem entityItem = (FootballEntityItem) typeItem;
                    if (entityItem.entity != null && matchId.equals(entityItem.entity.getMatchId())) {
                        entityItem.entity.isFollow = followState;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Stops at the first hit, so a second row carrying the same match id would
                        // not be visited.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event arrives while the lists below are being emptied.
        EventBusUtil.unregisterIfRegistered(this);
        ArrayList<ArrayList<BaseFilterActivity.MatchFilterItem>> filterLists = new ArrayList<>();
        filterLists.add(allLeagueFilters);
        filterLists.add(allLeagueFilters);
        filterLists.add(leagueFilters);
        filterLists.add(levelOneLeagueFilters);
        filterLists.add(matchLotteryFilters);
        filterLists.add(footballLotteryFilters);
        filterLists.add(danChangFilters);
        filterLists.add(handicapFilters);
        filterLists.add(overUnderFilters);
        for (ArrayList<BaseFilterActivity.MatchFilterItem> list : filterLists) {
            AppUtils.clearList(list);
        }
        AppUtils.clearList(items);
        AppUtils.clearList(allItems);
        AppUtils.clearList(filteredItems);
        AppUtils.clearList(selectedFilterIds);
        AppUtils.clearList(dateList);
        callback = null;
        // The adapter is cleared and set to null; showItems, reloadIfEmpty and other callers check
        // it for null.
        adapter.clear();
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_layout://选择日期
                // Drops the "(共N场)" count from the title while the date menu is open; result 511
                // in onActivityResult puts it back.
                updateTitle(matchCount, false);
                int[] location = new int[2];
                dateLineView.getLocationInWindow(location);
                // The menu's top edge is the bottom of the date line in window coordinates minus
                // the status bar, e.g. window y 300, line height 2 and status bar 60 give 242.
                int y = location[1] + dateLineView.getHeight() - DisplayUtils.getStatusBarHeight();
                MatchDateMenuActivity.launchFromFragment(this, dateList, selectedDate, y);
                break;
            case R.id.match_setting://赛事设置
                FootballSetActivity.start(this);
                break;
            case R.id.match_filter://筛选
                new FootballSettingPopup(this, getPopupType()).showAligned(v);
                break;
        }
    }

    @Override
    public void setTabEnabled(final boolean enabled) {
        if (listView == null) return;
        // Scrolls the list to the top first; only when that completes, and only if enabled is
        // true, does it reload.
        AppUtils.scrollToTop(listView, new AppUtils.ScrollCallback() {
            @Override
            public void onComplete() {
                if (enabled) {
                    //回顶加载最新数据
                    reload();
                }
            }
        });
    }

    /**
     * Reloads when the adapter is gone or has no rows; otherwise it keeps the current list.
     */
    public void reloadIfEmpty() {
        if (adapter == null || adapter.isEmpty()) {
            reload();
        }
    }

    @Override
    public void setTabVisible(boolean visible) {
        // Remembers whether this tab is visible, which limits the empty-filter toast to the
        // visible tab.
        showEmptyTip = visible;
    }

    /**
     * Fetches the matches of one day and rebuilds items, allItems, all filter lists and
     * filteredItems, then shows the grouped result; an empty date does nothing.
     */
    protected void loadMatchesByDate(String date) {
        if (TextUtils.isEmpty(date)) return;
        final FootballListEntity matchListEntity = new FootballListEntity();
        HashMap<String, String> map = BaseEntity.createPublicParams();
        map.put("date", date);
        // Sends the public parameters plus the date to the subclass endpoint, and the response is
        // parsed into matchListEntity.
        new HttpRequest(getListUrl(), pageName, map, matchListEntity, 0).build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response request, int id) {
                        showLoading();
                        setEmptyText(R.string.empty_load);
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int id) {
                        // Only the error text is set here; the loading view is hidden by onFinish
                        // below.
                        NetworkUtils.showEmptyOrErrorText(emptyText4);
                    }

                    @Override
                    public void onSuccess(IEntity entity, int id) {
                        // A null or empty response clears the list and sets the title count to 0
                        // without touching the filter lists, which keep the previous day's
                        // options.
                        if (entity == null) {
                            setData(null);
                            matchCount = 0;
                            updateTitle(matchCount, true);
                            setEmptyText(R.string.empty);
                        } else {
                            FootballListEntity matchList = (FootballListEntity) entity;
                            List<FootballEntity> entities = matchList.getMatchList();
                            if (entities == null || entities.size() == 0) {
                                setData(null);
                                matchCount = 0;
                                updateTitle(matchCount, true);
                                setEmptyText(R.string.empty);
                            } else {
                                // The subclass hook sees the raw entities before they are wrapped.
                                onListLoaded(entities);
                                List<BaseTypeItem> items = toItems(entities);
                                // The old list is emptied before it is replaced, and allItems and
                                // filteredItems may point to that same object, so they are empty
                                // until reassigned below.
                                MatchListFragment.this.items.clear();
                                int sortType = getSortType();
                                MatchListFragment.this.items = items;
                                // filterByType must run after items is replaced, because it reads
                                // the field and not the local list.
                                MatchListFragment.this.allItems = filterByType(sortType);

                                // The league lists count every match of the day, while the
                                // handicap and over/under lists count only the matches the sort
                                // type keeps.
                                buildLeagueFilters();
                                buildAllFilters();
                                buildHandicapFilters(sortType);

                                // Reads the subclass's filter type, not the filterMode field, to
                                // decide which stored filter to apply again.
                                int filterType = getFilterType();
                                // Type 13 means the bet/disclosed toggles rule, so the stored id
                                // selection is dropped and the toggle states are applied again.
                                if (filterType == 13) {
                                    if (selectedFilterIds != null) {
                                        selectedFilterIds.clear();
                                    }
                                    boolean only = isBetOnly();
                                    boolean disclosed = isDisclosedOnly();
                                    filteredItems = filterByBetAndDisclose(only, disclosed);
                                } else if (selectedFilterIds != null && selectedFilterIds.size() > 0) {
                                    switch (filterType) {
                                        case 10:
                                            filteredItems = filterByLeagueIds(selectedFilterIds);
                                            break;
                                        case 11:
                                            filteredItems = filterByHandicap(selectedFilterIds);
                                            break;
                                        case 12:
                                            filteredItems = filterByOverUnder(selectedFilterIds);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // With no stored ids the whole sort-narrowed list is shown.
                                    filteredItems = allItems;
                                }
                                // 按照时间分组
                                setDataWithPosition(groupItemsByDate(filteredItems), sortType);
                                if (listView != null) {
                                    // Jumps back to the first row because the content has been
                                    // replaced.
                                    listView.setSelection(0);
                                }
                                setEmptyText(R.string.empty);
                            }
                        }
                    }

                    @Override
                    public void onFinish(int id) {
                        hideLoading();
                    }
                });
    }

    /**
     * Empty hook that subclasses may override to inspect each successful non-empty response.
     */
    protected void onListLoaded(List<FootballEntity> list) {
    }

    protected abstract MatchResultListAdapter createAdapter();

    /**
     * Endpoint that loadMatchesByDate sends the date parameter to.
     */
    protected abstract String getListUrl();

    /**
     * Chooses between the result and the future day-count endpoints in loadMatchDates.
     */
    protected abstract boolean isResultPage();

    /**
     * Split by FootballFilterActivity.splitNames into selectedFilterIds during loadData.
     */
    protected abstract String getFilterKey();

    /**
     * Read in init to seed filterMode and again on each successful load: 13 applies the
     * bet/disclosed toggles again, 10 to 12 apply the stored ids again.
     */
    protected abstract int getFilterType();

    /**
     * Drives filterByType, the handicap lists, the comparator and the adapter display mode; 5
     * keeps every match.
     */
    protected abstract int getSortType();

    protected abstract boolean isBetOnly();

    /**
     * The menu toggles flip this value and pass the new value explicitly, because the setter runs
     * after filtering.
     */
    protected abstract boolean isDisclosedOnly();

    /**
     * Receives the adapter position, which is already corrected for header views.
     */
    protected abstract void onMatchClicked(FootballEntity entity, int position);

    /**
     * Passed to the settings popup and to every filter screen launch.
     */
    protected abstract int getPopupType();

    /**
     * With a chosen day it loads that day's matches directly; otherwise it first fetches the day
     * list and lets refreshDateChecks choose a day.
     */
    protected void loadMatchDates() {
        if (!TextUtils.isEmpty(selectedDate)) {
            loadMatchesByDate(selectedDate);
        } else {
            MatchDateEntity matchDateEntity = new MatchDateEntity();
            // Result pages and future pages read their day lists from different paths on the same
            // host.
            String url = isResultPage() ? "/match/resultGroupDayNum" : "/match/futureGroupDayNum";
            url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, url});
            new HttpRequest(url, pageName, null, matchDateEntity, 0).build().execute(new EntityResponseHandler() {
                @Override
                public void onBeforeRequest(Response request, int id) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }

                @Override
                public void onFailure(okhttp3.Call call, Exception e, int id) {
                    // onFinish is empty here, so every path that does not chain into
                    // loadMatchesByDate must hide the loading view itself.
                    hideLoading();
                    NetworkUtils.showEmptyOrErrorText(emptyText4);
                }

                @Override
                public void onSuccess(IEntity entity, int id) {
                    MatchDateEntity dateEntity = (MatchDateEntity) entity;
                    if (dateEntity != null) {
                        dateList = dateEntity.getData();
                        // This may set selectedDate to the first day when none was chosen yet,
                        // which enables the branch below.
                        refreshDateChecks();
                        if (!TextUtils.isEmpty(selectedDate)) {
                            // This path leaves the loading view to the onFinish of
                            // loadMatchesByDate.
                            loadMatchesByDate(selectedDate);
                        } else {
                            setEmptyText(R.string.empty);
                            hideLoading();
                        }
                    } else {
                        setEmptyText(R.string.empty);
                        hideLoading();
                    }
                }

                @Override
                public void onFinish(int id) {
                }
            });
        }
    }

    /**
     * Fills each day's weekday name and sets the check flags; with no day chosen it checks index 0
     * and takes that day as selectedDate, and every other day is unchecked.
     */
    private void refreshDateChecks() {
        if (dateList == null || dateList.size() <= 0) return;
        int len = dateList.size();
        boolean init = TextUtils.isEmpty(selectedDate);//未选择任何日期
        for (int i = 0; i < len; i++) {
            MatchDateEntity.MatchDate matchDate = dateList.get(i);
            if (matchDate == null) continue;
            matchDate.week = DateUtils.getFullWeekdayName(matchDate.getDay());
            if (init) {
                if (i == 0) {//默认勾选第一天
                    matchDate.isChecked = 1;
                    selectedDate = matchDate.getDay();
                } else {
                    matchDate.isChecked = 0;
                }
            } else {
                if (selectedDate.equals(matchDate)) {//选择的日期
                    matchDate.isChecked = 1;
                } else {
                    matchDate.isChecked = 0;
                }
            }
        }
    }

    /**
     * Checks the entry whose day equals date and unchecks all others; an empty date or day list
     * changes nothing.
     */
    private void checkDate(String date) {
        if (TextUtils.isEmpty(date)) return;
        if (dateList == null || dateList.size() <= 0) return;
        int len = dateList.size();
        for (int i = 0; i < len; i++) {
            MatchDateEntity.MatchDate matchDate = dateList.get(i);
            if (matchDate == null) continue;
            if (date.equals(matchDate.getDay())) {//选择的日期
                matchDate.isChecked = 1;
            } else {
                matchDate.isChecked = 0;
            }
        }
    }

    /**
     * The display mode is changed only when there are rows, so an empty result keeps the adapter's
     * previous mode.
     */
    public void setDataWithPosition(List<BaseTypeItem> items, int sortType) {
        if (items != null && items.size() > 0 && adapter != null) {
            adapter.setDisplayMode(sortType);
        }
        setData(items);
    }


    /**
     * With showCount true and 12 matches the title is the date, a space, the weekday name and "
     * (共12场)"; without it only the date and the weekday are shown.
     */
    private void updateTitle(int matchCount, boolean showCount) {
        if (titleView != null) {
            if (showCount) {
                titleView.setText(selectedDate + " " + getDateTitle() + " (" + "共" + matchCount + "场)");
            } else {
                titleView.setText(selectedDate + " " + getDateTitle());
            }
        }
    }

    /**
     * Returns the weekday name of selectedDate, or an empty string when no day is chosen.
     */
    private String getDateTitle() {
        String date = "";
        if (!TextUtils.isEmpty(selectedDate)) {
            date = DateUtils.getFullWeekdayName(selectedDate);
        }
        return date;
    }

    /**
     * Unlike setDataWithPosition, this also notifies the adapter, and on an empty list it sets the
     * count to 0 and clears the adapter.
     */
    public void showItems(List<BaseTypeItem> items, int sortType) {
        if (adapter == null) return;
        if (items != null && items.size() > 0) {
            if (adapter instanceof MatchResultListAdapter) {
                adapter.setDisplayMode(sortType);
            }
            setData(items);
            // Checked again after setData, just before the adapter is used.
            if (adapter == null) return;
            adapter.notifyDataSetChanged();
        } else {
            matchCount = 0;
            updateTitle(matchCount, true);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps each entity as a type 0 FootballEntityItem in the same order; null or empty input
     * gives null, not an empty list.
     */
    public List<BaseTypeItem> toItems(List<FootballEntity> entities) {
        if (entities != null && entities.size() != 0) {
            int len = entities.size();
            List<BaseTypeItem> temp = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                FootballEntity entity = entities.get(i);
                BaseTypeItem typeItem = new FootballEntityItem(0, entity);
                temp.add(typeItem);
            }
            return temp;
        }
        return null;
    }

    /**
     * Counts matches per league id over the whole day into allLeagueFilters with filter type 1.
     */
    protected final void buildLeagueFilters() {
        if (items == null || items.size() < 0) return;
        HashMap<String, NormalFilterItem> lf = new HashMap<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            FootballEntityItem item = (FootballEntityItem) items.get(i);
            if (item == null) continue;
            FootballEntity entity = item.entity;
            if (entity == null) continue;
            String unknown = "无赛事名";
            // Matches with an empty league id are counted under the "无赛事名" bucket.
            addFilterEntry(lf, entity.getLeagueName(), entity.getLeagueMatchId(), unknown, MatchTextUtils.selectValueOrDefault(entity.isLevelOneLeague(), entity.getSortByLeagueLevelFlag()));
        }
        allLeagueFilters = toFilterList(lf, 1);
    }

    /**
     * Makes one pass over the day's matches and fills five maps at once: every league, level-one
     * leagues, and leagues that have football lottery, match lottery or danchang flags equal to 1.
     */
    protected final void buildAllFilters() {
        if (items == null || items.size() < 0) return;
        HashMap<String, NormalFilterItem> lf = new HashMap<>();
        HashMap<String, NormalFilterItem> llf = new HashMap<>();
        HashMap<String, NormalFilterItem> flf = new HashMap<>();
        HashMap<String, NormalFilterItem> mlf = new HashMap<>();
        HashMap<String, NormalFilterItem> dcf = new HashMap<>();

        int size = items.size();
        for (int i = 0; i < size; i++) {
            FootballEntityItem item = (FootballEntityItem) items.get(i);
            if (item == null) continue;
            FootballEntity entity = item.entity;
            if (entity == null) continue;
            String unknown = "无赛事名";
            // Each match adds the same league sort number to every map it enters.
            int sortNumber = entity.getSortByLeagueLevelFlag();
            addFilterEntry(lf, entity.getLeagueName(), entity.getLeagueMatchId(), unknown, sortNumber);
            if (entity.isLevelOneLeague()) {
                addFilterEntry(llf, entity.getLeagueName(), entity.getLeagueMatchId(), unknown, sortNumber);
            }
            if (entity.getFootBallLottery() == 1) {
                addFilterEntry(flf, entity.getLeagueName(), entity.getLeagueMatchId(), unknown, sortNumber);
            }
            if (entity.getMatchLottery() == 1) {
                addFilterEntry(mlf, entity.getLeagueName(), entity.getLeagueMatchId(), unknown, sortNumber);
            }
            if (entity.getDanChang() == 1) {
                addFilterEntry(dcf, entity.getLeagueName(), entity.getLeagueMatchId(), unknown, sortNumber);
            }
        }
        leagueFilters = toFilterList(lf, 1);
        // Level-one leagues get filter type 3; the other four lists use type 1.
        levelOneLeagueFilters = toFilterList(llf, 3);
        footballLotteryFilters = toFilterList(flf, 1);
        matchLotteryFilters = toFilterList(mlf, 1);
        danChangFilters = toFilterList(dcf, 1);
    }

    /**
     * Counts handicap and over/under options only for the matches that the sort type keeps, so the
     * options match what filterByType shows.
     */
    protected final void buildHandicapFilters(int sortType) {
        if (items == null || items.size() < 0) return;
        HashMap<String, NormalFilterItem> hf = new HashMap<>();
        HashMap<String, NormalFilterItem> ob = new HashMap<>();

        int size = items.size();
        for (int i = 0; i < size; i++) {
            FootballEntityItem item = (FootballEntityItem) items.get(i);
            if (item == null) continue;
            FootballEntity entity = item.entity;
            if (entity == null) continue;
            String unknown = "无盘口";
            // The cases follow filterByType: 4 level-one, 5 all, 6 match lottery, 7 danchang, 8
            // football lottery; any other type counts nothing, which leaves both lists null.
            switch (sortType) {
                case 4:
                    if (entity.isLevelOneLeague()) {//按照一级联赛进行统计盘口和大小球
                        // The display string is both the key and the title, and the numeric line
                        // is stored as the option's value.
                        addFilterEntry(hf, entity.getYaPanStr(), entity.getYaPanStr(), entity.getYaPan(), unknown);
                        addFilterEntry(ob, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(), entity.getDaXiaoBall(), unknown);
                    }
                    break;
                case 5:
                    addFilterEntry(hf, entity.getYaPanStr(), entity.getYaPanStr(), entity.getYaPan(), unknown);
                    addFilterEntry(ob, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(), entity.getDaXiaoBall(), unknown);
                    break;
                case 6:
                    if (entity.getMatchLottery() == 1) {
                        addFilterEntry(hf, entity.getYaPanStr(), entity.getYaPanStr(), entity.getYaPan(), unknown);
                        addFilterEntry(ob, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(), entity.getDaXiaoBall(), unknown);
                    }
                    break;
                case 7:
                    if (entity.getDanChang() == 1) {//按照胆场进行统计盘口和大小球
                        addFilterEntry(hf, entity.getYaPanStr(), entity.getYaPanStr(), entity.getYaPan(), unknown);
                        addFilterEntry(ob, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(), entity.getDaXiaoBall(), unknown);
                    }
                    break;
                case 8:
                    if (entity.getFootBallLottery() == 1) {
                        addFilterEntry(hf, entity.getYaPanStr(), entity.getYaPanStr(), entity.getYaPan(), unknown);
                        addFilterEntry(ob, entity.getDaXiaoBallStr(), entity.getDaXiaoBallStr(), entity.getDaXiaoBall(), unknown);
                    }
                    break;
                default:
                    break;
            }
        }
        // Both option lists get filter type 2.
        handicapFilters = toFilterList(hf, 2);
        overUnderFilters = toFilterList(ob, 2);
    }

    /**
     * Used for handicap and over/under options, which all get sort number 1000.
     */
    protected final void addFilterEntry(HashMap<String, NormalFilterItem> lf, String name,
                                        String key, float value, String unknown) {
        addFilterEntry(lf, name, key, value, unknown, 1000);
    }

    /**
     * Used for league options, which have no numeric value and so store 0.
     */
    protected final void addFilterEntry(HashMap<String, NormalFilterItem> lf, String name,
                                        String key, String unknown, int sortNumber) {
        addFilterEntry(lf, name, key, 0.0f, unknown, sortNumber);
    }

    /**
     * Adds one match to the option stored under key; the map collects one entry per distinct key
     * with a running count.
     */
    protected final void addFilterEntry(HashMap<String, NormalFilterItem> lf, String name, String key, float value, String unknown, int sortNumber) {
        NormalFilterItem filterItem = lf.get(key);
        // An empty key goes to the unknown bucket, e.g. two matches with league id A and one with
        // none give A count 2 and the unknown label count 1.
        if (TextUtils.isEmpty(key)) {
            key = unknown;
            filterItem = lf.get(key);
        }
        // The first match seen for a key fixes the option's value, sort number and title; the
        // title falls back to the key when the name is empty.
        if (filterItem == null) {
            filterItem = new NormalFilterItem();
            filterItem.count = 1;
            filterItem.value = value;
            filterItem.sortByNameFlag = sortNumber;
            if (TextUtils.isEmpty(name)) {
                name = key;
            }
            filterItem.title = name;
            lf.put(key, filterItem);
        } else {
            // Later matches only raise the count; their name and value are ignored.
            filterItem.count++;
            lf.put(key, filterItem);
        }
    }

    /**
     * Turns each map entry into a filter item with the map key as its id; an empty or null map
     * gives null.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> toFilterList(HashMap<String, NormalFilterItem> lf, int filterType) {
        if (lf == null || lf.size() <= 0) return null;
        ArrayList<BaseFilterActivity.MatchFilterItem> flist = new ArrayList<>();
        // The list follows HashMap iteration order, not the order the matches arrived in.
        Set<Map.Entry<String, NormalFilterItem>> entries = lf.entrySet();
        for (Map.Entry<String, NormalFilterItem> entry : entries) {
            String id = entry.getKey();
            NormalFilterItem filterItem = entry.getValue();
            BaseFilterActivity.MatchFilterItem mf = new BaseFilterActivity.MatchFilterItem(
                    id, filterItem.title, filterItem.count, filterItem.value, filterType, filterItem.sortByNameFlag);
            flist.add(mf);
        }
        return flist;
    }

    /**
     * Collects the name of every item whose selected flag is 1; a null or empty input gives null.
     */
    protected List<String> extractSelectedIds(ArrayList<BaseFilterActivity.MatchFilterItem> filterItems) {
        if (filterItems == null || filterItems.size() <= 0) return null;
        List<String> temp = new ArrayList<>();
        for (BaseFilterActivity.MatchFilterItem item : filterItems) {
            if (item.selected == 1) {
                temp.add(item.name);
            }
        }
        return temp;
    }

    /**
     * Keeps allItems entries whose league id is in selectedIds, wrapped in new rows that share the
     * same entity; null or empty ids give null.
     */
    protected List<BaseTypeItem> filterByLeagueIds(List<String> selectedIds) {
        if (selectedIds == null || selectedIds.size() <= 0) return null;
        if (allItems == null || allItems.size() < 0) return null;
        int size = allItems.size();
        List<BaseTypeItem> temp = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            FootballEntityItem item = (FootballEntityItem) allItems.get(i);
            if (item == null) continue;
            FootballEntity entity = item.entity;
            if (entity == null) continue;
            String id = entity.getLeagueMatchId();
            if (selectedIds.contains(id)) {
                FootballEntityItem entityItem = new FootballEntityItem(item.type, entity);
                temp.add(entityItem);
            }
        }
        return temp;
    }

    /**
     * Keeps allItems entries whose handicap string is among the selected ids; null or empty ids
     * give null.
     */
    protected List<BaseTypeItem> filterByHandicap(List<String> selectedIds) {
        if (selectedIds == null || selectedIds.size() <= 0) return null;
        if (allItems == null || allItems.size() < 0) return null;
        List<BaseTypeItem> temp = new ArrayList<>();
        int size = allItems.size();
        for (int i = 0; i < size; i++) {
            FootballEntityItem item = (FootballEntityItem) allItems.get(i);
            if (item == null) continue;
            FootballEntity entity = item.entity;
            if (entity == null) continue;
            String yapan = entity.getYaPanStr();
            // An empty handicap is compared as "无盘口", the same unknown key that
            // buildHandicapFilters counts, so selecting that option returns those matches.
            if (TextUtils.isEmpty(yapan)) {
                yapan = "无盘口";
            }
            if (selectedIds.contains(yapan)) {
                FootballEntityItem entityItem = new FootballEntityItem(item.type, entity);
                temp.add(entityItem);
            }
        }
        return temp;
    }

    /**
     * Keeps allItems entries whose over/under string, or "无盘口" when it is empty, is among the
     * selected ids.
     */
    protected List<BaseTypeItem> filterByOverUnder(List<String> selectedIds) {
        if (selectedIds == null || selectedIds.size() <= 0) return null;
        if (allItems == null || allItems.size() < 0) return null;
        List<BaseTypeItem> temp = new ArrayList<>();
        int size = allItems.size();
        for (int i = 0; i < size; i++) {
            FootballEntityItem item = (FootballEntityItem) allItems.get(i);
            if (item == null) continue;
            FootballEntity entity = item.entity;
            if (entity == null) continue;
            String id = "无盘口";
            String daxiao = entity.getDaXiaoBallStr();
            if (!TextUtils.isEmpty(daxiao)) {
                id = daxiao;
            }
            if (selectedIds.contains(id)) {
                FootballEntityItem entityItem = new FootballEntityItem(item.type, entity);
                temp.add(entityItem);
            }
        }
        return temp;
    }

    /**
     * Applies the two toggles: both on needs isBet 1 and disclose above 0, one on needs only its
     * own test.
     */
    protected List<BaseTypeItem> filterByBetAndDisclose(boolean isBet, boolean disclosed) {
        if (allItems == null || allItems.size() < 0) return null;
        List<BaseTypeItem> temp = new ArrayList<>();
        if (!isBet && !disclosed) {//都不勾选
            // With both toggles off it returns the allItems object itself, not a copy.
            temp = allItems;
        } else {
            int size = allItems.size();
            for (int i = 0; i < size; i++) {
                FootballEntityItem item = (FootballEntityItem) allItems.get(i);
                if (item == null) continue;
                FootballEntity entity = item.entity;
                if (entity == null) continue;
                if (isBet && disclosed) {//都选
                    if (entity.getIsBet() == 1 && entity.getDisclose() > 0) {
                        FootballEntityItem entityItem = new FootballEntityItem(item.type, entity);
                        temp.add(entityItem);
                    }
                } else if (isBet) {//选择投注
                    if (entity.getIsBet() == 1) {
                        FootballEntityItem entityItem = new FootballEntityItem(item.type, entity);
                        temp.add(entityItem);
                    }
                } else {//选择发布
                    if (entity.getDisclose() > 0) {
                        FootballEntityItem entityItem = new FootballEntityItem(item.type, entity);
                        temp.add(entityItem);
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Narrows items by sort type: 4 level-one leagues, 6 match lottery 1, 7 danchang 1, 8 football
     * lottery 1.
     */
    protected List<BaseTypeItem> filterByType(int sortType) {

        // Sort type 5, or no items, returns the items object itself, so later clears of items also
        // empty the result.
        if (sortType == 5 || items == null || items.size() <= 0) {
            return items;
        }
        int size = items.size();
        List<BaseTypeItem> temp = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            FootballEntityItem item = (FootballEntityItem) items.get(i);
            if (item == null) continue;
            FootballEntity entity = item.entity;
            if (entity == null) continue;
            switch (sortType) {
                case 4:
                    if (entity.isLevelOneLeague()) {//按照一级联赛分类
                        FootballEntityItem entityItem = new FootballEntityItem(item.type, entity);
                        temp.add(entityItem);
                    }
                    break;
                case 6:
                    if (entity.getMatchLottery() == 1) {
                        FootballEntityItem entityItem = new FootballEntityItem(item.type, entity);
                        temp.add(entityItem);
                    }
                    break;
                case 7:
                    if (entity.getDanChang() == 1) {//按照胆场
                        FootballEntityItem entityItem = new FootballEntityItem(item.type, entity);
                        temp.add(entityItem);
                    }
                    break;
                case 8:
                    if (entity.getFootBallLottery() == 1) {
                        FootballEntityItem entityItem = new FootballEntityItem(item.type, entity);
                        temp.add(entityItem);
                    }
                    break;
                // A sort type outside 4 to 8 keeps no match and returns an empty list.
                default:
                    break;
            }
        }
        return temp;
    }

    /**
     * Uses the callback set by setCallback; if it is null, it takes the parent fragment when that
     * is a FootballMatchFragment and keeps it.
     */
    protected FootballMatchFragment getParentCallback() {
        Fragment parentFragment = getParentFragment();
        if (callback == null && parentFragment != null && parentFragment instanceof FootballMatchFragment) {
            callback = (FootballMatchFragment) parentFragment;
        }
        return callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The switch is on resultCode, and requestCode only tells apart which filter screen
        // answered.
        switch (resultCode) {
            // Filter screen result: it carries the chosen ids and whether "all" was chosen.
            case 506:
                if (intent != null) {
                    selectedFilterIds = intent.getStringArrayListExtra(FootballFilterActivity.filterExtra);
                    // When the extra is missing it counts as "all", which drops the filter.
                    boolean checkAll = intent.getBooleanExtra(FootballFilterActivity.checkAllExtra, true);
                    int sortType;
                    // Only the match filter screen can change the sort type, so only here are
                    // allItems and the handicap options rebuilt before filtering.
                    if (requestCode == 118) {//赛事筛选
                        sortType = intent.getIntExtra(FootballFilterActivity.EXTRA_MATCH_TYPE, 5);
                        applySortType(sortType);
                        allItems = filterByType(sortType);
                        buildHandicapFilters(sortType);
                    } else {//单独盘口或大小球筛选
                        sortType = getSortType();
                    }
                    // "All" shows the whole sort-narrowed list, clears the ids and the summary,
                    // and returns without calling super.onActivityResult.
                    if (checkAll) {
                        filteredItems = allItems;
                        showItems(groupItemsByDate(filteredItems), sortType);
                        selectedFilterIds.clear();
                        setFilterSummary("");
                        return;
                    }
                    // The summary shows the chosen names joined by
                    // FootballFilterActivity.joinNames.
                    String summary = FootballFilterActivity.joinNames(selectedFilterIds);
                    setFilterSummary(summary);
                    // Each screen applies its own filter and then records its mode, so the next
                    // load applies the same filter again.
                    switch (requestCode) {
                        case 118:
                            filteredItems = filterByLeagueIds(selectedFilterIds);
                            showItems(groupItemsByDate(filteredItems), sortType);
                            setFilterTab(10);
                            filterMode = 10;
                            break;
                        case 119:
                            filteredItems = filterByHandicap(selectedFilterIds);
                            showItems(groupItemsByDate(filteredItems), sortType);
                            setFilterTab(11);
                            filterMode = 11;
                            break;
                        case 120:
                            filteredItems = filterByOverUnder(selectedFilterIds);
                            showItems(groupItemsByDate(filteredItems), sortType);
                            setFilterTab(12);
                            filterMode = 12;
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 508:
                // Result 508 loads the current day again.
                loadMatchesByDate(selectedDate);
                break;
            case 509:
                if (adapter != null) {
                    // After 500 ms the adapter's selected row is reset to -1 and the list redrawn;
                    // the delay is posted on the list view.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setSelectedPosition(-1);
                            adapter.notifyDataSetChanged();
                        }
                    }, 500);
                }
                break;
            case 511:
                // Result 511 puts back the counted title removed when the date menu opened, and a
                // new non-empty day is checked and loaded.
                updateTitle(matchCount, true);
                if (intent != null) {
                    String date = intent.getStringExtra("cur_date");
                    if (!TextUtils.isEmpty(date) && !date.equals(selectedDate)) {
                        selectedDate = date;
                        checkDate(selectedDate);
                        loadMatchesByDate(selectedDate);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected abstract void setFilterSummary(String summary);

    protected abstract void setBetFilterState(boolean checked);

    protected abstract void setDisclosedFilterState(boolean checked);

    protected abstract void setFilterTab(int type);

    /**
     * Handles the filter popup: the first three items open filter screens, and the last two toggle
     * the bet/disclosed filter in place.
     */
    @Override
    public void onMenuItemClick(View view) {
        switch (view.getId()) {
            case R.id.item_match://赛事分类
                // Current ids are passed only in league mode, so handicap or over/under ids are
                // never preselected as leagues.
                if (filterMode == 10) {
                    FootballFilterActivity.startFromFragmentWithTabs(this, leagueFilters, levelOneLeagueFilters, footballLotteryFilters,
                            matchLotteryFilters, danChangFilters, selectedFilterIds, "赛事筛选", getPopupType());
                } else {
                    FootballFilterActivity.startFromFragmentWithTabs(this, leagueFilters, levelOneLeagueFilters, footballLotteryFilters,
                            matchLotteryFilters, danChangFilters, null, "赛事筛选", getPopupType());
                }
                break;
            case R.id.item_plate://过滤盘口
                // Request 119 with filter type 11; the result comes back through onActivityResult
                // case 119.
                FootballFilterActivity.startFromFragment(this, handicapFilters, selectedFilterIds, "让球筛选", 119, 11, getPopupType());
                break;
            case R.id.item_size://过滤大小球
                FootballFilterActivity.startFromFragment(this, overUnderFilters, selectedFilterIds, "大小筛选", 120, 12, getPopupType());
                break;
            case R.id.item_disclose_filter://过滤已公布
                // The bet/disclosed filter replaces any id filter, so the ids are cleared and the
                // mode becomes 13.
                setFilterTab(13);
                boolean disclose = !isDisclosedOnly();
                if (disclose) {
                    MobclickAgent.onEvent(getActivity(), "match_result_only_filter_disclose");
                }
                // The toggled value is passed directly because setDisclosedFilterState runs only
                // afterwards.
                filteredItems = filterByBetAndDisclose(isBetOnly(), disclose);
                showItems(groupItemsByDate(filteredItems), getSortType());
                setDisclosedFilterState(disclose);
                if (selectedFilterIds != null) {
                    selectedFilterIds.clear();
                }
                filterMode = 13;
                break;
            case R.id.item_bet_filter://过滤已投注
                setFilterTab(13);
                boolean bet = !isBetOnly();
                // Same order as the disclosed toggle: filter with the new value, then store it,
                // then clear the ids.
                filteredItems = filterByBetAndDisclose(bet, isDisclosedOnly());
                showItems(groupItemsByDate(filteredItems), getSortType());
                setBetFilterState(bet);
                if (selectedFilterIds != null) {
                    selectedFilterIds.clear();
                }
                filterMode = 13;
                break;
        }
    }

    /**
     * Raw Comparator over list rows; the sort that uses it sets sortType first.
     */
    public static class MatchSortComparator implements Comparator {
        public int sortType = 5;

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((BaseTypeItem) o1, (BaseTypeItem) o2);
        }

        public int compareItems(BaseTypeItem ot1, BaseTypeItem ot2) {
            // If either row is not a match row, the pair compares equal and keeps its order.
            if (!(ot1 instanceof FootballEntityItem) || !(ot2 instanceof FootballEntityItem)) {
                return 0;
            }
            FootballEntityItem fl = (FootballEntityItem) ot1;
            FootballEntityItem fr = (FootballEntityItem) ot2;
            FootballEntity le = fl.entity;
            FootballEntity re = fr.entity;
            switch (sortType) {
                case 6:
                    // Sort type 6 orders by lottery week through compareWeek and, within the same
                    // week, by lottery number ascending.
                    if (le.getSortByMatchLotteryWeek() == re.getSortByMatchLotteryWeek()) {
                        return le.getSortByMatchLotteryNumber() - re.getSortByMatchLotteryNumber();
                    }
                    return compareWeek(le.getSortByMatchLotteryWeek(), re.getSortByMatchLotteryWeek());
                case 7://胆场
                    //按照场次从小到大排序
                    return le.getSortByDanChangSession() - re.getSortByDanChangSession();
                // Other sort types compare equal, and Collections.sort is stable, so the server
                // order stays.
                default:
                    return 0;
            }
        }

        public int compareWeek(int currentWeek, int otherWeek) {
            // days 1 and 2 of the other week are moved behind the late days so that they sort after them
            int curWeek = 9;
            // For currentWeek 6 or more, otherWeek 1 compares as 8 and otherWeek 2 as 9: 7 against
            // 1 gives 7-8=-1, so 7 comes first.
            if (currentWeek >= 6) {
                if (otherWeek > 2) {
                    curWeek = otherWeek;
                } else if (otherWeek == 1) {
                    curWeek = 8;
                } else if (otherWeek != 2) {
                    curWeek = otherWeek;
                }
            } else if ((currentWeek == 1 || currentWeek == 2) && otherWeek >= 6) {
                return currentWeek + 7 - otherWeek;
            } else {
                curWeek = otherWeek;
            }
            return currentWeek - curWeek;
        }
    }

    /**
     * Sorts a copy of the rows and adds a day header row before each change of day; null or empty
     * input sets the count to 0 and returns null.
     */
    public List<BaseTypeItem> groupItemsByDate(List<BaseTypeItem> items) {
        if (items == null || items.size() <= 0) {
            matchCount = 0;
            updateTitle(matchCount, true);
            // The toast appears only when the day has matches but the filter left none, and only
            // on the visible tab.
            if (this.items != null && this.items.size() > 0 && showEmptyTip) {
                AppUtils.showToast("暂无符合条件的赛事，请重新筛选。");
            }
            return null;
        }
        List<BaseTypeItem> entityList = new ArrayList<>();
        int size = items.size();
        // The count is taken before headers are added, so it counts matches only.
        matchCount = size;
        updateTitle(matchCount, true);
        // Sorting a copy leaves allItems and filteredItems in their original order.
        entityList.addAll(items);
        if (size > 0) {
            sortComparator.sortType = getSortType();
            if (sortComparator != null) {
                Collections.sort(entityList, sortComparator);
            }
        }

        List<BaseTypeItem> results = new ArrayList<>();
        FootballEntityItem lastItem = null;
        for (int i = 0; i < size; i++) {
            FootballEntityItem item = (FootballEntityItem) entityList.get(i);
            if (item == null) continue;
            String matchDay = DateUtils.compactToDay(item.entity.getMatchTime());

            String lastDay;
            // The first match is compared with the day of selectedDate, and later matches with the
            // previous row's day; a match whose state is suspended never gets a header.
            if (lastItem == null) {
                lastDay = DateUtils.dateToDayOfMonth(selectedDate);
            } else {
                lastDay = DateUtils.compactToDay(lastItem.entity.getMatchTime());
            }
            // a header row goes before the first match of each new day
            if (!MatchTextUtils.isSuspendedStatus(item.entity.getMatchState())
                    && !(lastDay != null ? lastDay.equals(matchDay) : matchDay == null)) {
                // The header text is the match's date and full weekday, taken from its match time.
                long millis = DateUtils.parseCompactMillis(item.entity.getMatchTime());
                String date = DateUtils.formatDate(millis);
                String weekDay = DateUtils.formatFullWeekday(millis);
                String value = date + " " + weekDay;
                // Header rows have type 1, so item clicks skip them.
                MatchResultSplitItem itemSplit = new MatchResultSplitItem(1, value);
                results.add(itemSplit);
            }
            results.add(item);
            // A suspended match also becomes the last row, so the next match is compared with its
            // day.
            lastItem = item;
        }
        return results;
    }


    /**
     * Called for match filter results before allItems is recomputed, so that the subclass's sort
     * type agrees with the new list.
     */
    protected abstract void applySortType(int sortType);
}
