/*
 * Shows the football matches of one day, in lottery ("jc") mode or normal mode, and lets the user
 * pick one match, which then opens the article editor or is returned to the calling screen.
 * Loading runs in two steps: loadDates fetches the list of available days while no day is chosen
 * and selects the first, then loadMatches fetches that day's matches. Each match is wrapped as a
 * list item, per-league filter counts are rebuilt and any league selection is applied before
 * showItems adds day splitter rows. The filter screen and the date menu report back through result
 * codes in onActivityResult, which refilter or reload. Tapping a match first asks the news service
 * whether it may be used, and it goes on only when both error codes in the reply are zero.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.news.ArticleEditActivity;
import com.pelnetro.jihaipro.adapter.MatchResultListAdapter;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.NormalFilterItem;
import com.pelnetro.jihaipro.entity.json.ArticleMatchHistoryEntity;
import com.pelnetro.jihaipro.entity.json.MatchDateEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntityItem;
import com.pelnetro.jihaipro.entity.match.FootballListEntity;
import com.pelnetro.jihaipro.entity.match.MatchResultSplitItem;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：选赛事的界面
 */
public class MatchSelectListActivity extends BaseFragmentActivity {
    /**
     * Intent extra keys read in initViews and written by the static start helpers, so both sides
     * must use these constants.
     */
    public final static String EXTRA_IS_JIN_CAI = "is_jin_cai";
    public static final String EXTRA_PLATE_ID = "plate_id";
    public static final String EXTRA_VIEW_TYPE = "view_type";

    /** 列表 */
    protected ListView listView;
    /**
     * Holds the rows actually shown: match rows of type 0 mixed with day splitter rows of type 1.
     */
    protected MatchResultListAdapter adapter;
    /** 下拉刷新控件 */
    protected SwipeRefreshLayout refreshLayout;
    /** 空提示 */
    protected TextView emptyText;
    /** 正在加载 */
    protected boolean isLoading= false;
    /** 下拉刷新是否可用 */
    protected boolean canRefresh= true;
    /** 全部赛事数据 */
    protected List<BaseTypeItem> allItems= new ArrayList<>();
    /**
     * Either the same list object as allItems or a new list built by filterByLeague for the
     * selected league ids.
     */
    protected List<BaseTypeItem> filteredItems;

    /** 筛选*/
    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueFilters;
    /**
     * Per-league entries with match counts, handed to FootballFilterActivity when the filter
     * button is tapped.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> filterItems;
    /**
     * League ids returned by the filter screen; a non-empty list is applied again after every
     * match reload until a new day is picked.
     */
    protected ArrayList<String> selectedLeagueIds;

    /**
     * Number of match rows (splitter rows not counted) that the date title shows as the match
     * count.
     */
    private int matchCount;
    /** 当前赛事选择的时间 */
    private String selectedDate= "";
    /**
     * Available days from the last date request; their check flags and weekday text are set here
     * before the date menu receives them.
     */
    private ArrayList<MatchDateEntity.MatchDate> matchDates;
    private TextView dateText;
    private View dateLine;
    private View expandView;

    /**
     * Match from the most recent tap; checkArticleHistory compares it with the id it asked about.
     */
    private FootballEntity selectedMatch;
    private String plateId;     // 栏目ID
    private int viewType;
    /**
     * Sent as jc=1 or jc=0 on both the date and the match requests, and also selects the adapter
     * display mode and the sort.
     */
    private boolean isJinCai= false;      // 是否为竞彩模式
    /**
     * Set only in lottery mode; while it stays null, insertDateSplits keeps the server order.
     */
    private MatchLotteryComparator sortComparator;

    @Override
    protected void initViews() {
        // Reads the launch options; initData later relies on isJinCai already holding its value to
        // choose the display mode.
        Intent intent= getIntent();
        isJinCai= intent.getBooleanExtra(EXTRA_IS_JIN_CAI, false);
        if (isJinCai) {
            sortComparator= new MatchLotteryComparator();
        }
        plateId = intent.getStringExtra(MatchSelectListActivity.EXTRA_PLATE_ID);
        viewType = intent.getIntExtra(MatchSelectListActivity.EXTRA_VIEW_TYPE, 0);
    }

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.match_select_list);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.title_bar).setOnClickListener(this);
        findViewById(R.id.match_filter).setOnClickListener(this);
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh);
        // Pull-to-refresh goes through loadDates, which reloads only the matches once a day has
        // been chosen.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDates();
            }
        });
        ((MySwipeRefreshLayout) refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                // The refresh layout asks this callback, which returns isListAtTop.
                return isListAtTop();
            }
        });
        dateText = (TextView) findViewById(R.id.date);
        findViewById(R.id.date_layout).setOnClickListener(this);
        dateLine = findViewById(R.id.date_line);
        expandView = findViewById(R.id.expand);

        listView= (ListView) findViewById(R.id.listview);
        ((ImageView) findViewById(R.id.iv_empty_view)).setImageResource(R.drawable.empty_football);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        // Tapping the empty view retries the same load chain as pull-to-refresh.
        View emptyView= findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDates();
                }
            });
            listView.setEmptyView(emptyView);
        }
        listView.setFocusable(false);

        // Registers for Message2 events; onDestroy unregisters.
        EventBusUtil.registerIfAbsent(this);

        // The constructor receives mode 6, and the next lines set mode 6 in lottery mode and mode
        // 5 otherwise.
        adapter= new MatchResultListAdapter(null, 6);
        listView.setAdapter(adapter);        //根据模式显示不同样式
        if (isJinCai) {
            adapter.setDisplayMode(6);
        }else {
            adapter.setDisplayMode(5);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                    long id) {
                // Converts the list position to an adapter index by subtracting header rows, so
                // header rows give a negative index.
                int realPosition = position - listView.getHeaderViewsCount();
                BaseTypeItem item =  adapter.getItem(realPosition);
                // Only match rows respond; splitter rows have type 1 and are ignored.
                if (item != null && item.type == 0) {          //足球列表信息
                    FootballEntityItem entity = (FootballEntityItem) item;
                    selectedMatch = entity.entity;
                    if (selectedMatch != null) {
                        // The choice finishes only after the history check succeeds, so a tap
                        // alone does not change screens.
                        checkArticleHistory(selectedMatch.getMatchId());
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadDates();
    }

    @Override
    public void onClick(View v) {
        int id= v.getId();
        switch (id) {
            case R.id.back :
                finish();
                break;
            case R.id.title_bar:
                // A double tap on the title scrolls to the top and then reloads the current day.
                if (AppUtils.isDoubleClick()) {
                    reloadAfterLayout(true);
                }
                break;
            case R.id.match_filter :
                // Opens the league filter with the per-league counts; the answer returns through
                // onActivityResult with result code 506.
                FootballFilterActivity.startFromActivityWithTabs(this, filterItems,
                        null, null, null, null,
                        selectedLeagueIds, "赛事筛选", 6);
                break;
            case R.id.date_layout:
                // Shows the title without the count while the date menu is open; result code 511
                // brings the count back.
                updateDateTitle(matchCount, false);
                //转换坐标，获取popwindow展示的位置
                int[] location = new int[2];
                dateLine.getLocationInWindow(location);
                // Computes the menu's vertical position as the bottom of the date divider in
                // window coordinates minus the status bar height. For example, divider top 200,
                // height 2 and status bar 50 give y = 152.
                int y = location[1] + dateLine.getHeight() - DisplayUtils.getStatusBarHeight();
                MatchDateMenuActivity.launch(this, matchDates, selectedDate, y);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(Message2 message) {
        switch (message.getCode()) {
            // Message code 4164 closes this screen.
            case 4164:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterIfRegistered(this);
    }

    public void reloadAfterLayout(final boolean autoReload) {
        if (listView == null) {
            return;
        }
        // The reload starts only after the scroll to the top has finished, so the new rows appear
        // from the top.
        AppUtils.scrollToTop(listView, new AppUtils.ScrollCallback() {
            @Override
            public void onComplete() {
                if (autoReload) {
                    loadMatches(selectedDate);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the spinner shows, the first back press only stops the spinner and a second press
        // closes the screen.
        if ((refreshLayout != null) && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            finish();
        }
    }

    @Override
    public void showLoading() {
        // Skips the call when the spinner is already running, for example when the date request
        // chains into the match request.
        if (refreshLayout != null&&!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Takes a string resource id; called with empty_load while a request runs and with empty
     * afterward.
     */
    protected void showEmptyMessage(int id) {
        if (emptyText != null) {
            emptyText.setText(id);
        }
    }

    /** 设置日期选择控件的选中状态 */
    private void updateDateChecks() {
        // With no dates there is nothing to mark, and selectedDate stays as it is.
        if (matchDates == null||matchDates.size() <= 0) {
            return;
        }
        int count= matchDates.size();
        MatchDateEntity.MatchDate date= null;
        // When no day has been chosen yet, the entry at index 0 is checked and becomes
        // selectedDate; if that entry is null, selectedDate stays empty.
        boolean parseRet= TextUtils.isEmpty(selectedDate);
        for (int index= 0; index < count; index++)  {
            date= matchDates.get(index);
            if (date == null) {
                continue;
            }
            date.week= DateUtils.getFullWeekdayName(date.getDay());
            // Every non-null entry also gets its weekday text filled in here before the menu shows
            // it.
            if (parseRet) {
                if (index == 0) {
                    date.isChecked= 1;
                    selectedDate= date.getDay();
                }else {
                    date.isChecked= 0;
                }
            }else {
                if (selectedDate.equals(date.getDay())) {
                    date.isChecked= 1;
                }else {
                    date.isChecked= 0;
                }
            }
        }
    }

    /** 设置日期选择控件的选中状态 */
    private void markDateChecked(String day) {
        // Sets the check flag on every entry whose day equals the given day and clears it on every
        // other entry; unlike updateDateChecks it leaves selectedDate and the weekday text
        // unchanged.
        if (TextUtils.isEmpty(day)) {
            return;
        }
        if (matchDates == null||matchDates.size() <= 0) {
            return;
        }
        int count= matchDates.size();
        MatchDateEntity.MatchDate date= null;
        for (int index= 0; index < count; index++)  {
            date= matchDates.get(index);
            if (date == null) {
                continue;
            }
            if (day.equals(date.getDay())) {
                date.isChecked= 1;
            }else {
                date.isChecked= 0;
            }
        }
    }

    /**
     * 获取可用的日期
     */
    protected void loadDates() {
        // After a day is chosen, the date list is not fetched again and only the matches are
        // reloaded.
        if (!TextUtils.isEmpty(selectedDate)) {
            loadMatches(selectedDate);
            return;
        }
        MatchDateEntity entity= new MatchDateEntity();
        HashMap<String, String> params= BaseEntity.createPublicParams();
        if (isJinCai) {
            params.put("jc", "1");
        }else {
            params.put("jc", "0");
        }

        // Asks for the days that have matches, filtered by the jc flag.
        String url= ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/newsGroupDayNum"});
        HttpRequest request= new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int tag) {}

            @Override
            public void onBeforeRequest(Response response, int tag) {
                // The spinner shows before the request; onSuccess or the match request hides it.
                showLoading();
                showEmptyMessage(R.string.empty_load);
            }

            @Override
            public void onFailure(Call call, Exception e, int tag) {
                hideLoading();
                NetworkUtils.showEmptyOrErrorText(emptyText);
            }

            @Override
            public void onSuccess(IEntity response, int tag) {
                // A null reply or a reply without a usable first day ends the chain with the empty
                // message and a hidden spinner, because no match request follows to hide it.
                MatchDateEntity entity= (MatchDateEntity) response;
                if (entity != null) {
                    matchDates= entity.getData();
                    updateDateChecks();
                    // updateDateChecks has just filled selectedDate from the first entry, so this
                    // normally continues with that day's matches.
                    if (!TextUtils.isEmpty(selectedDate)) {
                        loadMatches(selectedDate);
                    }else {
                        showEmptyMessage(R.string.empty);
                        hideLoading();
                    }
                }else {
                    showEmptyMessage(R.string.empty);
                    hideLoading();
                }
            }
        });
    }

    /**
     * 从后台加载数据
     */
    protected void loadMatches(String day) {
        // Without a day there is no request and the current list stays on screen.
        if (TextUtils.isEmpty(day)) {           //空日期不请求数据
            return;
        }
        FootballListEntity entity= new FootballListEntity();
        HashMap<String, String> params= BaseEntity.createPublicParams();
        params.put("date", day);
        if (isJinCai) {
            params.put("jc", "1");
        }else {
            params.put("jc", "0");
        }

        String url= ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/news"});
        HttpRequest request= new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int tag) {
                // Runs after success or failure, so the spinner shown before the request is
                // always hidden.
                hideLoading();
            }

            @Override
            public void onBeforeRequest(Response response, int tag) {
                showLoading();
                showEmptyMessage(R.string.empty_load);
            }

            @Override
            public void onFailure(Call call, Exception e, int tag) {
                // The spinner is hidden by onFinish, so this only sets the error or empty text.
                NetworkUtils.showEmptyOrErrorText(emptyText);
            }

            @Override
            public void onSuccess(IEntity response, int tag) {
                // A null reply and an empty match list are handled alike: count 0 in the title and
                // the empty message.
                if (response == null) {
                    showItems(null);
                    matchCount = 0;
                    updateDateTitle(matchCount, true);
                    showEmptyMessage(R.string.empty);
                    return;
                }
                FootballListEntity listEntity = (FootballListEntity) response;
                List<FootballEntity> list= listEntity.getMatchList();
                if(list == null ||list.size() == 0){
                    showItems(null);
                    matchCount = 0;
                    updateDateTitle(matchCount, true);
                    showEmptyMessage(R.string.empty);
                    return;
                }
                // From here the day's full list, both league filter lists and the filtered list
                // are rebuilt from the new matches.
                allItems.clear();
                allItems = toItems(list); //生成所有的数据
                buildLeagueFilters();
                buildFilterList();
                // A league selection made on this day stays in force after a refresh or a
                // double-tap reload.
                if (selectedLeagueIds != null && selectedLeagueIds.size() > 0) {
                    filteredItems = filterByLeague(selectedLeagueIds);           //过滤后的list改变了数据
                } else {
                    filteredItems = allItems;
                }
                showItems(filteredItems);
                if (listView != null) {
                    // Jumps to the first row so the new day starts at the top.
                    listView.setSelection(0);
                }
                // Sets the empty text to empty afterward, so a filter that matches nothing shows
                // empty instead of loading.
                showEmptyMessage(R.string.empty);
            }
        });
    }

    /**
     * Mapper from {@link FootballEntity} to the models used in ListView
     */
    public List<BaseTypeItem> toItems(List<FootballEntity> entities) {
        // Returns null instead of an empty list when there are no entities; callers pass the
        // result straight into showItems.
        if (entities == null || entities.size() == 0) {
            return null;
        }
        int size = entities.size();
        List<BaseTypeItem> items = new ArrayList<>();
        FootballEntity entity;
        for (int index = 0; index < size; index++) {
            entity = entities.get(index);
            // Type 0 marks a match row; the item click listener and the adapter depend on it.
            items.add(new FootballEntityItem(
                    0,
                    entity
            ));
        }
        return items;
    }

    /**
     * Sorts the items when a comparator is set and inserts date splitters between them
     */
    public List<BaseTypeItem> insertDateSplits(List<BaseTypeItem> items) {
        // Null and empty input are returned unchanged, without splitters.
        if (items == null || items.size() <= 0) {
            return items;
        }
        // Sorts the given list in place, so in lottery mode the caller's list (allItems or
        // filteredItems) is reordered too.
        if (sortComparator != null) {
            Collections.sort(items, sortComparator);
        }
        // Every entry in items must be a FootballEntityItem, because each one is cast below.
        List<BaseTypeItem> list = new ArrayList<>();
        String preTime = null;
        String curTime = null;
        FootballEntityItem preItem = null;
        FootballEntityItem curItem = null;
        int size = items.size();
        for (int index = 0; index < size; index++) {
            // A null entry is skipped and does not become preItem, so the next day comparison uses
            // the last non-null match.
            curItem = (FootballEntityItem) items.get(index);
            if (curItem != null) {
                if (preItem != null) {
                    preTime = DateUtils.compactToDay(preItem.entity.getMatchTime());
                    curTime = DateUtils.compactToDay(curItem.entity.getMatchTime());
                    // A splitter goes before a match whose compact day differs from the previous
                    // match's day, unless the match has a suspended state. The first match never
                    // gets one. For example, days A, A, B give A, A, splitter(B), B.
                    if (!MatchTextUtils.isSuspendedStatus(curItem.entity.getMatchState()) &&
                            !((preTime != null) ? preTime.equals(curTime) : (curTime == null))) {
                        long time = DateUtils.parseCompactMillis(curItem.entity.getMatchTime());
                        String yearAndMonth = DateUtils.formatDate(time);
                        String weekday = DateUtils.formatFullWeekday(time);
                        MatchResultSplitItem splitItem = new MatchResultSplitItem(
                                1, yearAndMonth + " " + weekday);
                        list.add(splitItem);
                    }
                }
                // Each match is appended after any splitter, so the output holds every non-null
                // input item in order plus the splitter rows.
                list.add(curItem);
                preItem = curItem;
            }
        }
        return list;
    }

    /** 动态显示比分列表数据 */
    protected void showItems(final List<BaseTypeItem> items) {
        if (adapter == null) {
            return;
        }
        // The count is taken before splitters are added. For example, 5 matches over 2 days fill 6
        // adapter rows while the title says 5.
        if (items != null && items.size() > 0) {
            matchCount = items.size();
        } else {
            matchCount = 0;
        }
        updateDateTitle(matchCount, true);
        // Replaces the adapter content with the split list, so a null items list goes to the
        // adapter as null.
        adapter.replaceAll(insertDateSplits(items));
        adapter.notifyDataSetChanged();
    }

    /** 更新日期栏 */
    private void updateDateTitle(int count, boolean isCount) {
        if (dateText != null) {
            // Builds "day weekday (共N场)"; when isCount is false the count part is left out.
            if (isCount) {
                dateText.setText(selectedDate + " " + getSelectedWeekText() + " (共" + count + "场)");;
            }else {
                dateText.setText(selectedDate + " " + getSelectedWeekText());;
            }
        }
    }

    /** 获取星期 */
    private String getSelectedWeekText() {
        // Gives an empty string while no day is chosen, so the title then starts with spaces.
        if (!TextUtils.isEmpty(selectedDate)) {
            return DateUtils.getFullWeekdayName(selectedDate);
        } else {
            return "";
        }
    }

    /** 生成赛事筛选条目 */
    protected final void buildLeagueFilters() {
        if (allItems == null || allItems.size() < 0) {
            return;
        }

        // Key is the league id; the value collects the display title and the number of matches for
        // that league.
        HashMap<String, NormalFilterItem> map = new HashMap<>();
        BaseTypeItem baseItem;
        FootballEntity entity;
        int size= allItems.size();
        for (int index= 0; index < size; index++) {
            baseItem= allItems.get(index);
            if (baseItem == null) {
                continue;
            }
            FootballEntityItem footItem= (FootballEntityItem) baseItem;
            entity= footItem.entity;
            if (entity == null) {
                continue;
            }

            // Matches without a league id are counted together under the key 无赛事名.
            addLeagueCount(map, entity.getLeagueName(), entity.getLeagueMatchId(), 0, "无赛事名");
        }

        // Tab index 1 is copied into every entry.
        leagueFilters =toFilterItems(map, 1);
    }

    /** 判断是否滑倒列表顶部 */
    public final boolean isListAtTop() {
        // With no list, the answer is false.
        if (listView == null) {
            return false;
        }
        // When the list has no child views, the top is taken as 0.
        int firstVisibleItemTop= listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;
        int paddingTop = listView.getListPaddingTop();
        int firstVisibleItem= listView.getFirstVisiblePosition();
        // Counts as at the top only when position 0 is first and its top is within 3 px of the
        // list's top padding. For example, top 10 and padding 8 give a difference of 2, which
        // passes.
        return Math.abs(firstVisibleItemTop - paddingTop) < 3 && firstVisibleItem == 0;
    }


    /**
     * 生成所有的筛选条目
     */
    protected final void buildFilterList() {
        if (allItems == null || allItems.size() < 0) {
            return;
        }

        // Counts matches per league id in the same way as buildLeagueFilters; the result goes to
        // filterItems, the list the filter screen receives.
        HashMap<String, NormalFilterItem> leagueItemMap = new HashMap<>();
        BaseTypeItem baseItem;
        FootballEntity entity;
        int size = allItems.size();
        for (int index = 0; index < size; index++) {
            baseItem = allItems.get(index);
            if (baseItem == null) {
                continue;
            }

            FootballEntityItem footItem = (FootballEntityItem) baseItem;
            entity = footItem.entity;
            if (entity == null) {
                continue;
            }
            addLeagueCount(leagueItemMap, entity.getLeagueName(), entity.getLeagueMatchId(), 0, "无赛事名");
        }
        filterItems = toFilterItems(leagueItemMap, 1);
    }

    /**
     * 统计对应筛选条件的数量
     * @param filterMap 筛选map
     * @param leagueName 赛事名称
     * @param key 赛事key
     * @param sortByNumber 按照默认顺序排序的值
     * @param noNameValue 没有赛事名时候的赛事名，或者关键字
     */
    protected final void addLeagueCount(HashMap<String, NormalFilterItem> filterMap, String leagueName, String key, float sortByNumber, String noNameValue) {
        // The lookup uses the original key first, and an empty key is then replaced by noNameValue
        // so that all unnamed leagues share one entry.
        NormalFilterItem item= filterMap.get(key);
        if (TextUtils.isEmpty(key)) {
            key= noNameValue;
            item= filterMap.get(key);
        }
        // The first match of a key creates the entry with count 1 and uses the league name as
        // title, or the key when the name is empty; later matches only raise the count. For
        // example, three matches with league id "12" give one entry with count 3.
        if (item == null) {
            item= new NormalFilterItem();
            item.count= 1;
            item.value= sortByNumber;
            if (TextUtils.isEmpty(leagueName)) {
                item.title= key;
            }else {
                item.title= leagueName;
            }
            filterMap.put(key, item);
        }else {
            item.count= item.count+ 1;
            filterMap.put(key, item);
        }
    }

    /**
     * 将筛选条件的map转换为展示list
     * @param map 筛选条件
     * @return 筛选条件的展示list
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> toFilterItems(HashMap<String, NormalFilterItem> map, int index) {
        if (map == null||map.size()<= 0) {
            return null;
        }
        ArrayList<BaseFilterActivity.MatchFilterItem> list= new ArrayList<>();
        // HashMap iteration has no fixed order, so the entries come out neither sorted by count
        // nor sorted by name.
        Iterator<Map.Entry<String, NormalFilterItem>> iterator= map.entrySet().iterator();
        BaseFilterActivity.MatchFilterItem matchItem;
        NormalFilterItem item;
        Map.Entry<String, NormalFilterItem> entry;
        while (iterator.hasNext()) {
            entry= iterator.next();
            String key = entry.getKey();
            item= entry.getValue();
            // Copies the key, title, count, sort value and name-sort flag into the type the filter
            // screen expects, together with the given tab index.
            matchItem= new BaseFilterActivity.MatchFilterItem(key, item.title, item.count, item.value, index,item.sortByNameFlag);
            list.add(matchItem);
        }
        return list;
    }

    /**
     * 赛事筛选
     * @param ids 赛事ID list
     * @return 该赛事集合的比分
     */
    protected List<BaseTypeItem> filterByLeague(List<String> ids) {
        // An empty id list gives null, not an empty list.
        if (ids == null || ids.size() <= 0) {
            return null;
        }
        if (allItems == null || allItems.size() < 0) {
            return null;
        }
        int size= allItems.size();
        List<BaseTypeItem> result= new ArrayList<>();
        FootballEntityItem item;
        FootballEntity entity;
        for (int index= 0; index < size; index++) {
            item= (FootballEntityItem) allItems.get(index);
            if (item == null) {
                continue;
            }
            entity= item.entity;
            if (entity == null) {
                continue;
            }

            // Keeps a match when its raw league id is one of the selected ids.
            String baseId= entity.getLeagueMatchId();
            if (ids.contains(baseId)) {
                // Wraps the same entity in a new item, so the result list is separate from
                // allItems and can be sorted on its own.
                result.add(new FootballEntityItem(item.type, entity));
            }
        }
        return result;
    }


    /**
     * 按竞彩周次和编号排序
     * **/
    public static class MatchLotteryComparator implements Comparator{
        /**
         * Raw Comparator: each argument is cast to BaseTypeItem before comparing.
         */
        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((BaseTypeItem) o1,(BaseTypeItem) o2);
        }

        /**
         * Orders by lottery week and then by lottery number inside a week.
         */
        public int compareItems(BaseTypeItem item1, BaseTypeItem item2) {
            if (item1 instanceof FootballEntityItem && item2 instanceof FootballEntityItem) {
                FootballEntityItem entityItem1 = (FootballEntityItem) item1;
                FootballEntityItem entityItem2 = (FootballEntityItem) item2;
                FootballEntity entity1 = entityItem1.entity;
                FootballEntity entity2 = entityItem2.entity;
                int week1 = entity1.getSortByMatchLotteryWeek();
                int week2 = entity2.getSortByMatchLotteryWeek();
                // For the same week the difference of the numbers decides; for example, numbers 3
                // and 5 give -2, so 3 comes first.
                if (week1 == week2) {
                    int number1 = entity1.getSortByMatchLotteryNumber();
                    int number2 = entity2.getSortByMatchLotteryNumber();
                    return number1 - number2;
                } else {
                    return compareWeeks(week1,week2);
                }
            } else {
                // A pair that is not two match items counts as equal, so its order is left to the
                // sort.
                return 0;
            }
        }

        /**
         * Both weeks are remapped: 1 counts as 8 and 2 as 9 when the other week is 6 or more, or
         * when both weeks are 2 or less; otherwise the week is used as is. For example,
         * compareWeeks(7, 1) gives 7 - 8 = -1, and compareWeeks(3, 1) gives 3 - 1 = 2.
         */
        private static int remapWeek(int other, int week) {
            return ((week == 1 || week == 2) && (other >= 6 || other <= 2)) ? week + 7 : week;
        }

        /**
         * Remaps week2 by the same rule that remapWeek applies to week1 and returns the
         * difference. For example, compareWeeks(1, 6) gives value 6 and remapped week1 8, so 8 - 6
         * = 2, and week 1 sorts after week 6.
         */
        public int compareWeeks (int week1, int week2) {
            // 在需要时把week2的1、2按8、9参与比较
            int value = 9;
            // When week2 is 1, value becomes 8, and when week2 is 2, value keeps its starting 9;
            // any other week2 is used as it is.
            if (week1 >= 6) {
                if (week2 > 2) {
                    value = week2;
                } else if (week2 != 1) {
                    if (week2 != 2) {
                        value = week2;
                    }
                } else {
                    value = 8;
                }
            } else if (week1 > 2 || week2 > 2) {
                value = week2;
            } else if (week2 != 1) {
                if (week2 != 2) {
                    value = week2;
                }
            } else {
                value = 8;
            }
            // The remap of week1 depends on week2 in the same way, so both sides of the difference
            // are treated alike.
            return remapWeek(week2, week1) - value;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code; requestCode is checked only inside the 506 case.
        switch (resultCode) {
            case 506:
                if (data != null) {
                    selectedLeagueIds = data.getStringArrayListExtra(FootballFilterActivity.filterExtra);
                    // A missing check-all flag counts as true, which shows all matches again.
                    boolean isClearAll= data.getBooleanExtra(FootballFilterActivity.checkAllExtra, true);
                    // Clearing the filter shows allItems and empties the selection, and this path
                    // returns before super.onActivityResult runs.
                    if (isClearAll) {
                        filteredItems = allItems;
                        refreshItems(filteredItems);
                        selectedLeagueIds.clear();
                        return;
                    }else {
                        // Stores the joined league ids in the preferences; the list is filtered
                        // only when the request code is 118.
                        AppPreferences.setFollowHistoryFilterList(FootballFilterActivity.joinNames(selectedLeagueIds));
                        if (requestCode == 118) {
                            filteredItems = filterByLeague(selectedLeagueIds);           //改变了数据
                            refreshItems(filteredItems);
                        }
                    }
                }
                break;
            // Result code 508 reloads the matches of the current day.
            case 508:
                loadMatches(selectedDate);
                break;
            // The date menu returns with result code 511, and the title first gets its count back
            // after updateDateTitle(count, false) in onClick.
            case 511:              //日期选择返回
                updateDateTitle(matchCount, true);
                if (data != null) {
                    String day = data.getStringExtra("cur_date");
                    // Only a different, non-empty day triggers a reload; picking the same day
                    // keeps the list as it is.
                    if (!TextUtils.isEmpty(day) && !day.equals(selectedDate)) {
                        // A league selection belongs to one day, so it is cleared before the new
                        // day's matches load.
                        if (selectedLeagueIds != null) {
                            selectedLeagueIds.clear();
                        }
                        selectedDate = day;
                        markDateChecked(selectedDate);
                        loadMatches(selectedDate);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used after filtering; both branches set the count and the title.
     */
    public void refreshItems(List<BaseTypeItem> items) {
        if (items != null && items.size() > 0) {
            // showItems already sets the count and the title, so the next lines set them again
            // with the same size.
            showItems(items);
            matchCount = items.size();
            updateDateTitle(matchCount, true);
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        } else {
            matchCount = 0;
            updateDateTitle(matchCount, true);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 在确认是否发布过推荐文章
     *
     * @param matchId 比赛ID
     */
    private void checkArticleHistory(final String matchId) {
        // Asks the news service about this match with type 2; the answer decides whether the match
        // may be used.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        params.put("type", "2");

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/news/history"});
        ArticleMatchHistoryEntity entity = new ArticleMatchHistoryEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int tag) {
                hideLoading();
            }

            @Override
            public void onBeforeRequest(Response response, int tag) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity response, int tag) {
                ArticleMatchHistoryEntity entity = (ArticleMatchHistoryEntity) response;
                if (entity != null) {
                    // The outer errno concerns the request itself, while the errno inside data
                    // concerns this match.
                    if (entity.getErrno() == 0) {
                        if (entity.getData() != null) {
                            if (entity.getData().getErrno() == 0) {
                                // selectedMatch changes with every tap, so a reply for a match
                                // that is no longer selected is ignored.
                                if (selectedMatch == null) {
                                    return;
                                }
                                if (TextUtils.isEmpty(matchId) || !matchId.equals(selectedMatch.getMatchId())) {
                                    return;
                                }
                                // With a plate id, the article editor opens with this match;
                                // without one, as when the screen was opened by startForResult,
                                // the match goes back to the caller as match_data.
                                if (!TextUtils.isEmpty(plateId)) {
                                    ArticleEditActivity.start(MatchSelectListActivity.this, plateId, viewType,
                                            ArticleMatchData.convert(selectedMatch), true);
                                } else {
                                    Intent intent= new Intent();
                                    intent.putExtra("match_data", ArticleMatchData.convert(selectedMatch));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                // Shows the inner error message, or 已发布过推荐文章 when it has none.
                                AppUtils.showToastWithFallback(entity.getData().getErrmsg(), "已发布过推荐文章");
                            }
                        }
                    } else {
                        // Shows the outer error message, or the generic request_error text when it
                        // has none.
                        AppUtils.showToastWithFallback(entity.getErrmsg(),
                                MatchSelectListActivity.this.getString(R.string.request_error));
                    }
                }
            }

            // A failed check shows nothing; onFinish still hides the spinner.
            @Override
            public void onFailure(Call call, Exception e, int tag) {
            }
        });
    }

    /**
     * Opens the screen from a fragment with the mode, plate id and view type; a null fragment does
     * nothing.
     */
    public static void start(Fragment fragment, boolean isJinCai, String plateId, int viewType) {
        if (fragment == null) {
            return;
        }
        Intent intent= new Intent(fragment.getContext(), MatchSelectListActivity.class);
        intent.putExtra(MatchSelectListActivity.EXTRA_IS_JIN_CAI, isJinCai);
        intent.putExtra(MatchSelectListActivity.EXTRA_PLATE_ID, plateId);
        intent.putExtra(MatchSelectListActivity.EXTRA_VIEW_TYPE, viewType);
        // CLEAR_TOP together with SINGLE_TOP reuses an instance already on top of the stack
        // instead of starting another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
    }

    /**
     * Same as the fragment version, started from an activity.
     */
    public static void start(Activity activity, boolean isJinCai, String plateId, int viewType) {
        if (activity == null) {
            return;
        }
        Intent intent= new Intent(activity, MatchSelectListActivity.class);
        intent.putExtra(MatchSelectListActivity.EXTRA_IS_JIN_CAI, isJinCai);
        intent.putExtra(MatchSelectListActivity.EXTRA_PLATE_ID, plateId);
        intent.putExtra(MatchSelectListActivity.EXTRA_VIEW_TYPE, viewType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Passes no plate id, so choosing a match returns it to the caller instead of opening the
     * editor.
     */
    public static void startForResult(Activity activity, boolean isJinCai) {
        if (activity == null) {
            return;
        }
        Intent intent= new Intent(activity, MatchSelectListActivity.class);
        intent.putExtra(MatchSelectListActivity.EXTRA_IS_JIN_CAI, isJinCai);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 133 identifies this screen's result in the caller's onActivityResult.
        activity.startActivityForResult(intent, 133);
    }
}
