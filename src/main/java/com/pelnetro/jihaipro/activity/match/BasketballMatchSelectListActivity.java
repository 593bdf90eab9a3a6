/*
 * Shows a date's basketball matches so the user can pick one as the subject of a recommended
 * article. On first load it fetches the list of match dates, selects a date and then fetches that
 * date's matches. buildFilterItems turns the matches into league filter items, filterByLeague
 * applies any chosen league ids, and the adapter shows the result with date header rows inserted.
 * Date and league choices come back through onActivityResult and drive new requests or
 * re-filtering. Tapping a match sends a history check, and only a zero errno opens the article
 * editor or returns the match to the caller.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.news.ArticleEditActivity;
import com.pelnetro.jihaipro.adapter.BasketballMatchSelectAdapter;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.event.EventMessage;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ArticleMatchHistoryEntity;
import com.pelnetro.jihaipro.entity.json.MatchDateEntity;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.entity.match.BasketballListEntity;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择推荐文章篮球赛事列表界面
 */
public class BasketballMatchSelectListActivity extends BaseFragmentActivity {

    /**
     * Extra keys read in initViews and written by the static start methods; startForResult sets
     * only the lottery flag.
     */
    public static final String KEY_IS_JIN_CAI = "is_jin_cai";
    public static final String KEY_PLATE_ID = "plate_id";
    public static final String KEY_VIEW_TYPE = "view_type";
    /** 请求显示赛事的时间 如:2017-06-20 */
    private String curDate = "";
    /** 竞彩界面标识 竞彩进入为true */
    private boolean isJinCai = false;
    /** 竞彩赛事排序器,仅竞彩进入时使用 */
    private LotteryOrderComparator lotteryComparator;
    /**
     * Serves both as pull-to-refresh and as the loading indicator driven by showLoading and
     * hideLoading.
     */
    private MySwipeRefreshLayout refreshLayout;
    /** 日期分割线 */
    private View dateLine;
    /** 赛事日期文本 */
    private TextView dateView;
    private ListView listView;
    private TextView emptyText;
    private BasketballMatchSelectAdapter adapter;
    /**
     * Chooses the outcome of a pick in handleHistoryResult: when non-empty the article editor
     * opens, otherwise the match is returned as this activity's result.
     */
    private String plateId;
    /**
     * Read with a default of 0 and passed unchanged to ArticleEditActivity.start.
     */
    private int viewType;
    /** 当前的赛事列表,即所有赛事(不经过筛选) */
    private List<BasketballEntity> matches = new ArrayList<>();
    /** 经过筛选后的赛事列表*/
    private List<BasketballEntity> filteredMatches;
    /**
     * Set on tap before the history request, and compared with the request's match id when the
     * response arrives.
     */
    private BasketballEntity selectedMatch;
    /** 所有赛事筛选条目 */
    private ArrayList<BaseFilterActivity.MatchFilterItem> allLeagueItems;
    /** 一级赛事筛选条目 */
    private ArrayList<BaseFilterActivity.MatchFilterItem> levelOneItems;
    /** 竞彩赛事筛选条目 */
    private ArrayList<BaseFilterActivity.MatchFilterItem> lotteryItems;
    /** NBA赛事筛选条目 */
    private ArrayList<BaseFilterActivity.MatchFilterItem> nbaItems;
    /**
     * Date list from the server; setMatchDates and markDateChecked keep its isChecked flags in
     * step with curDate, and it is passed to the date menu.
     */
    private ArrayList<MatchDateEntity.MatchDate> matchDates;
    /** 已筛选的赛事联赛编号列表 */
    private ArrayList<String> selectedLeagueIds;
    /** 赛事数量 */
    private int matchCount;

    /**
     * The comparator is created only in lottery mode, so insertDateSplitters sorts only then.
     * Event bus registration here pairs with the unregister call in onDestroy.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        isJinCai = intent.getBooleanExtra(KEY_IS_JIN_CAI, false);
        if (isJinCai) {
            lotteryComparator = new LotteryOrderComparator();
        }
        plateId = intent.getStringExtra(KEY_PLATE_ID);
        viewType = intent.getIntExtra(KEY_VIEW_TYPE, 0);
        EventBusUtil.registerIfAbsent(this);
    }

    /**
     * Wires clicks to onClick, sets up pull-to-refresh and the empty view, and makes tapping a
     * match start the history check.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_basketball_match_select_list);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.title_bar).setOnClickListener(this);
        findViewById(R.id.match_filter).setOnClickListener(this);
        //下拉刷新
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        // A pull reloads the current date, or the date list when no date has been chosen yet.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMatchData();
            }
        });
        // The callback reports the result of isListAtTop, which is true only when the first row
        // sits at the top of the list.
        refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {

            @Override
            public boolean canChildScrollUp() {
                return isListAtTop();
            }
        });
        dateView = (TextView) findViewById(R.id.date);
        findViewById(R.id.date_layout).setOnClickListener(this);
        dateLine = findViewById(R.id.date_line);
        listView = (ListView) findViewById(R.id.listview);
        ImageView emptyImage = (ImageView) findViewById(R.id.iv_empty_view);
        emptyImage.setImageResource(R.drawable.empty_football);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        // The empty view is optional in the layout; when present, tapping it retries the load and
        // the list shows it whenever the adapter is empty.
        View emptyView = findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMatchData();
                }
            });
            listView.setEmptyView(emptyView);
        }
        listView.setFocusable(false);
        adapter = new BasketballMatchSelectAdapter(null, 6);
        listView.setAdapter(adapter);
        // Lottery mode uses adapter mode 3, and every other entry uses mode 1.
        if (isJinCai) {
            adapter.setMode(3);
        } else {
            adapter.setMode(1);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift ListView positions, so they are subtracted before indexing the
                // adapter.
                int realPosition = position - listView.getHeaderViewsCount();
                BasketballEntity entity = adapter.getItem(realPosition);
                // Only type 0 rows are matches; type 1 rows are the date headers added by
                // insertDateSplitters and do nothing when tapped.
                if (entity != null && entity.type == 0) {
                    selectedMatch = entity;
                    requestHistory(entity.getMatchId());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadMatchData();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.title_bar: {
                // A double tap on the title bar scrolls to the top and then forces a reload of the
                // current date.
                if (AppUtils.isDoubleClick()) {
                    reloadIfVisible(true);
                }
                break;
            }
            case R.id.match_filter: {
                // The filter lists stay null until a match list has been built; the current league
                // selection is passed so the filter screen can show it.
                BasketballFilterActivity.startSportFilterForActivity(this, allLeagueItems, levelOneItems, nbaItems, lotteryItems, selectedLeagueIds, "赛事筛选", 6);
                break;
            }
            case R.id.date_layout: {
                //显示赛事日期选择菜单
                updateDateTitle(matchCount, false);
                int[] location = new int[2];
                dateLine.getLocationInWindow(location);
                int statusHeight = DisplayUtils.getStatusBarHeight();
                // The menu is placed just below the date line, in coordinates without the status
                // bar. For example, a window y of 300, a line height of 2 and a status bar of 60
                // give 242.
                int contentY = location[1] + dateLine.getHeight() - statusHeight;
                MatchDateMenuActivity.launch(this, matchDates, curDate, contentY);
                break;
            }
        }
    }

    /**
     * 收到指定事件时关闭界面
     */
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        // Event code 4164 closes this screen; all other codes are ignored.
        int code = message.getCode();
        switch (code) {
            case 4164: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterIfRegistered(this);
    }

    /**
     * 列表滚动到顶部,需要时重新加载赛事列表
     */
    public void reloadIfVisible(final boolean forcedReload) {
        if (listView == null) {
            return;
        }
        AppUtils.scrollToTop(listView, new AppUtils.ScrollCallback() {
            @Override
            public void onComplete() {
                if (forcedReload) {
                    requestMatches(curDate, isJinCai);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a refresh is showing, back only stops the spinner; a second press closes the
        // screen.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            finish();
        }
    }

    @Override
    public void showLoading() {
        // Skips the call when the spinner is already running, so overlapping requests do not
        // restart it.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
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
     * 调用此方法可修改界面的赛事空显示文本(加载中等)
     */
    private void showEmptyText(@StringRes int textId) {
        if (emptyText != null) {
            emptyText.setText(textId);
        }
    }

    /**
     * 更新日期标题(日期、星期及赛事数量)
     */
    private void updateDateTitle(int matchCount, boolean showCount) {
        // Nothing changes until curDate is set, so the title keeps its old text before the first
        // date is known.
        if (dateView == null) {
            return;
        }
        String timeStr = curDate;
        if (TextUtils.isEmpty(timeStr)) {
            return;
        }
        String week = DateUtils.getFullWeekdayName(timeStr);
        if (TextUtils.isEmpty(week)) {
            week = "";
        }
        String dateStr;
        if (showCount) {
            // For example, curDate "2017-06-20" and 12 matches give "2017-06-20 <weekday> (共12场)".
            dateStr = timeStr + " " + week + " (共" + matchCount + "场)";
        } else {
            dateStr = timeStr + " " + week;
        }
        dateView.setText(dateStr);
    }

    /**
     * Returns false when the list is missing, and true only when position 0 is first visible and
     * its top lies within 3 pixels of the list's top padding.
     */
    private boolean isListAtTop() {
        if (listView == null) {
            return false;
        }
        View view = listView.getChildAt(0);
        // An empty list has no child, so top defaults to 0 and the check compares the padding
        // alone.
        int top = (view == null) ? 0 : view.getTop();
        int firstTop = listView.getListPaddingTop();
        int firstPosition = listView.getFirstVisiblePosition();
        return Math.abs(top - firstTop) < 3 &&  firstPosition == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch uses resultCode, while requestCode is checked only inside the 506 branch;
        // every path still reaches the super call.
        switch (resultCode) {
            case 511: {
                // Puts the count back after the date menu hid it, whether or not a new date was
                // chosen.
                updateDateTitle(matchCount, true);
                if (data != null) {
                    String matchDate = data.getStringExtra("cur_date");
                    if (!TextUtils.isEmpty(matchDate)) {
                        boolean changed = true;
                        // Picking the date already shown triggers no request.
                        if (matchDate.equals(curDate)) {
                            changed = false;
                        }
                        if (changed) {
                            // Previously chosen league ids belong to the old date's matches, so
                            // they are cleared before the new date loads.
                            if (selectedLeagueIds != null) {
                                selectedLeagueIds.clear();
                            }
                            curDate = matchDate;
                            markDateChecked(curDate);
                            requestMatches(matchDate, isJinCai);
                        }
                    }
                }
                break;
            }
            case 508: {
                // Result code 508 reloads the current date with the current filters kept.
                requestMatches(curDate, isJinCai);
                break;
            }
            case 506: {
                if (data != null) {
                    selectedLeagueIds = data.getStringArrayListExtra(BaseFilterActivity.filterExtra);
                    //竞彩赛事筛选
                    if (requestCode == 137) {
                        // Only request code 137 re-filters right away; for other request codes the
                        // ids are stored and applied by setMatches on the next load.
                        filteredMatches = filterByLeague(selectedLeagueIds);
                        showFilteredMatches(filteredMatches);
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载赛事数据,没有日期时先请求日期列表
     */
    private void loadMatchData() {
        // With no date yet, the date list is requested first, and its success handler then
        // requests the matches.
        boolean isJincai = isJinCai;
        String matchData = curDate;
        if (TextUtils.isEmpty(matchData)) {
            requestDateList(isJincai);
        } else {
            requestMatches(matchData, isJincai);
        }
    }

    /**
     * 设置赛事日期列表
     */
    private void setMatchDates(ArrayList<MatchDateEntity.MatchDate> matchDateList) {
        // A null or empty list is ignored, leaving the previous dates and curDate unchanged.
        if (matchDateList == null || matchDateList.isEmpty()) {
            return;
        }
        this.matchDates = matchDateList;
        //有进入的赛事日期
        boolean hasDate = !TextUtils.isEmpty(curDate);
        int size = matchDateList.size();
        for (int i = 0; i < size; ++i) {
            MatchDateEntity.MatchDate matchDate = matchDateList.get(i);
            if (matchDate == null) {
                continue;
            }
            String date = matchDate.getDay();
            String week = DateUtils.getFullWeekdayName(date);
            matchDate.week = week;
            // When a date is already set, only the entry equal to it is checked. Otherwise the
            // first entry is checked and becomes curDate, even if a later entry would have
            // matched.
            if (hasDate) {
                if (TextUtils.equals(curDate, matchDate.getDay())) {
                    matchDate.isChecked = 1;
                } else {
                    matchDate.isChecked = 0;
                }
            } else if (i == 0) {
                matchDate.isChecked = 1;
                curDate = matchDate.getDay();
            } else {
                matchDate.isChecked = 0;
            }
        }
    }

    /**
     * 设置赛事列表
     */
    private void setMatches(List<BasketballEntity> matchList) {
        // The full list is kept in matches so that later league filtering always starts from the
        // unfiltered data.
        this.matches = matchList;
        //生成所有赛事的筛选条目
        buildFilterItems(matchList);
        //有选择过
        if (selectedLeagueIds != null && selectedLeagueIds.size() > 0) {
            filteredMatches = filterByLeague(selectedLeagueIds);
        } else {
            filteredMatches = matches;
        }
        //显示赛事数据
        showMatches(filteredMatches);
    }

    /**
     * 构造赛事筛选的联赛条目列表(包括所有赛事的筛选、体育竞技一级赛事的筛选等)
     * @param allMatches 所有赛事
     */
    private void buildFilterItems(List<BasketballEntity> allMatches) {
        // One pass fills four maps keyed by league id: all leagues, level-one leagues, lottery
        // leagues and NBA leagues. A match can add to several of them.
        HashMap<String, MatchUtils.MatchStats> allLeagueMap = new HashMap<>();
        HashMap<String, MatchUtils.MatchStats> levelOneMap = new HashMap<>();
        HashMap<String, MatchUtils.MatchStats> lotteryMap = new HashMap<>();
        HashMap<String, MatchUtils.MatchStats> nbaMap = new HashMap<>();
        for (int i = 0; i < allMatches.size(); i++) {
            BasketballEntity entity = allMatches.get(i);
            if (entity != null) {
                String leagueId = entity.getLeagueMatchId();//赛事联赛编号
                String leagueAlias = entity.getLeagueName();//赛事联赛简称
                int levelOneSortFlag = entity.getLevelOneSortFlag();
                /** 体育竞技一级赛事 */
                if (entity.isLevelOneLeague()) {
                    //生成一级赛事条目列表
                    accumulateLeague(levelOneMap, leagueAlias, leagueId, levelOneSortFlag, "无赛事名", levelOneSortFlag);
                } else {
                    //非一级赛事排在最后
                    levelOneSortFlag = 9999;
                }
                //生成全部赛事联赛条目列表
                accumulateLeague(allLeagueMap, leagueAlias, leagueId, 0, "无赛事名", levelOneSortFlag);
                /** 竞彩赛事 */
                if (entity.isMatchLottery()) {
                    //生成竞彩赛事条目列表
                    accumulateLeague(lotteryMap, leagueAlias, leagueId, 0, "无赛事名", levelOneSortFlag);
                }
                /** NBA赛事 */
                if (entity.isNba()) {
                    //生成nba赛事条目列表
                    accumulateLeague(nbaMap, leagueAlias, leagueId, 0, "无赛事名", levelOneSortFlag);
                }
            }
        }
        // Each list is null when its map is empty, for example nbaItems when the date has no NBA
        // matches.
        allLeagueItems = toFilterItems(allLeagueMap, 1);
        levelOneItems = toFilterItems(levelOneMap, 1);
        lotteryItems = toFilterItems(lotteryMap, 1);
        nbaItems = toFilterItems(nbaMap, 1);
    }

    /**
     * 通过已选择的的赛事联赛id集合,过滤出来相关的联赛比赛
     */
    private List<BasketballEntity> filterByLeague(List<String> leagueMatchIds) {
        // Returns null when no ids are given or no matches are loaded, and an empty list when none
        // of the matches belong to the chosen leagues.
        if (leagueMatchIds != null && leagueMatchIds.size() > 0) {
            List<BasketballEntity> resutlList = null;
            List<BasketballEntity> allMatches = matches;
            if (allMatches != null && allMatches.size() > 0) {
                resutlList = new ArrayList<>();
                for (int i = 0; i < allMatches.size(); i++) {
                    BasketballEntity matchEntity = allMatches.get(i);
                    String matchId = matchEntity.getLeagueMatchId();
                    if (leagueMatchIds.contains(matchId)) {
                        resutlList.add(matchEntity);
                    }
                }
            }
            return resutlList;
        }
        return null;
    }

    /**
     * 哈希映射 --> 赛事筛选条目列表
     * @param itemType 条目类型
     */
    private ArrayList<BaseFilterActivity.MatchFilterItem> toFilterItems(HashMap<String, MatchUtils.MatchStats> map, int itemType) {
        // HashMap iteration order is not defined, so the item order is not set here.
        if (map != null && map.size() > 0) {
            ArrayList<BaseFilterActivity.MatchFilterItem> leagueItems = new ArrayList<>();
            for (Map.Entry<String, MatchUtils.MatchStats> entry : map.entrySet()) {
                String leagueId = entry.getKey();
                MatchUtils.MatchStats stats = entry.getValue();
                // Each stats field is passed by position: the league id, label, winCount, winRate,
                // item type and totalCount.
                BaseFilterActivity.MatchFilterItem item = new BaseFilterActivity.MatchFilterItem(leagueId, stats.label, stats.winCount, stats.winRate, itemType, stats.totalCount);
                leagueItems.add(item);
            }
            return leagueItems;
        }
        return null;
    }

    /**
     * 赛事筛选[联赛]统计累计
     */
    private void accumulateLeague(HashMap<String, MatchUtils.MatchStats> map, String leagueAlias, String leagueId, float winRate, String defaultLeagueId, int levelOneSortFlag) {
        // Counts matches per league key. Entries keep the label, winRate and totalCount from the
        // first match seen, and each later match adds 1 to winCount.
        MatchUtils.MatchStats item = map.get(leagueId);
        String id = leagueId;
        //空联赛
        if (TextUtils.isEmpty(leagueId)) {
            id = defaultLeagueId;
            item = map.get(defaultLeagueId);
        }
        // For example, three matches in one league leave a single entry with winCount 3 and the
        // values of the first match.
        if (item == null) {
            item = new MatchUtils.MatchStats();
            item.winCount = 1;
            item.winRate = winRate;
            //空赛事名
            if (TextUtils.isEmpty(leagueAlias)) {
                // With no alias, the map key is used as the label, which is the default key when
                // the league id is also empty.
                leagueAlias = id;
            }
            item.label = leagueAlias;
            item.totalCount = levelOneSortFlag;
            map.put(id, item);
        } else {
            item.winCount = item.winCount + 1;
            map.put(id, item);
        }
        map.put(id, item);
    }

    /**
     * 显示赛事列表
     */
    private void showMatches(List<BasketballEntity> matchList) {
        // The count is taken before headers are inserted, so the title counts matches only.
        if (adapter == null) {
            return;
        }
        if (matchList != null && matchList.size() > 0) {
            matchCount = matchList.size();
        } else {
            matchCount = 0;
        }
        //更新日期显示
        updateDateTitle(matchCount, true);
        //显示赛事列表
        matchList = insertDateSplitters(matchList);
        adapter.replaceAll(matchList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新赛事日期列表的选中状态
     */
    private void markDateChecked(String date) {
        // An empty date or missing date list changes nothing. Otherwise exactly the entries whose
        // day equals date become checked.
        if (TextUtils.isEmpty(date)) {
            return;
        }
        if (matchDates == null || matchDates.isEmpty()) {
            return;
        }
        for (int i = 0; i < matchDates.size(); ++i) {
            MatchDateEntity.MatchDate matchDate = matchDates.get(i);
            if (matchDate == null) {
                continue;
            }
            if (date.equals(matchDate.getDay())) {
                matchDate.isChecked = 1;
            } else {
                matchDate.isChecked = 0;
            }
        }
    }

    /**
     * 插入赛事日期分割标题条目
     */
    private List<BasketballEntity> insertDateSplitters(List<BasketballEntity> matchList) {
        //插入日期标题后的赛事列表
        List<BasketballEntity> listItemList = matchList;
        if (matchList != null && matchList.size() > 0) {
            //竞彩时先按竞彩周次和编号排序
            if (lotteryComparator != null) {
                // Sorting changes the caller's list, which can be the matches field itself when no
                // league filter is active.
                Collections.sort(matchList, lotteryComparator);
            }
            listItemList = new ArrayList<>();
            BasketballEntity lastEntity = null;
            for (int i = 0; i < matchList.size(); i++) {
                BasketballEntity entity = matchList.get(i);
                if (entity == null) {
                    continue;
                }
                // No header goes before the first match; a header is added only between two
                // neighbours whose compact days differ.
                if (lastEntity != null) {
                    String lastDate = DateUtils.compactToDay(lastEntity.getMatchTimeStr());
                    String date = DateUtils.compactToDay(entity.getMatchTimeStr());
                    // A match in a suspended group never gets a header before it, even when its
                    // day differs from the previous match.
                    boolean shouldSwitchGroup = MatchUtils.isSuspendedGroup(entity.getMatchState());
                    //当前赛事的日期跟上一场赛事不同时插入日期标题
                    if (!shouldSwitchGroup && !lastDate.equals(date)) {
                        //日期标题条目
                        long matchLongTime = entity.getMatchTime();
                        String dateStr = DateUtils.formatDate(matchLongTime);
                        String week = DateUtils.formatFullWeekday(matchLongTime);
                        BasketballEntity item = new BasketballEntity();
                        item.type = 1;
                        item.setSplitItemTitle(dateStr + " " + week);
                        listItemList.add(item);
                    }
                }
                //赛事条目
                listItemList.add(entity);
                //记录上一场赛事,以做过渡比较
                lastEntity = entity;
            }
        }
        return listItemList;
    }

    /**
     * 显示转换筛选后的赛事列表
     */
    private void showFilteredMatches(List<BasketballEntity> filteredMatches) {
        // A null or empty result clears the adapter and shows a zero count instead of passing the
        // empty list through showMatches.
        if (filteredMatches != null && filteredMatches.size() > 0) {
            showMatches(filteredMatches);
        } else {
            //清空数据
            matchCount = 0;
            updateDateTitle(matchCount, true);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing happens if the pick changed or was cleared while the request ran, since the
     * response's match id must equal selectedMatch's id.
     */
    private void handleHistoryResult(ArticleMatchHistoryEntity.ArticleMatchHistoryData data, String matchId) {
        if (data == null) {
            return;
        }
        if (data.getErrno() == 0) {
            BasketballEntity temp = selectedMatch;
            if (temp == null) {
                return;
            }
            if (TextUtils.isEmpty(matchId) || !matchId.equals(temp.getMatchId())) {
                return;
            }
            //启动文章编辑界面
            if (!TextUtils.isEmpty(plateId)) {
                ArticleEditActivity.start(this, plateId, viewType, ArticleMatchData.convert(temp), true);
            } else {
                Intent intent = new Intent();
                intent.putExtra("match_data", ArticleMatchData.convert(temp));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // A non-zero errno in the inner data shows its message, or the fallback text when the
            // message is empty.
            AppUtils.showToastWithFallback(data.getErrmsg(), "已发布过推荐文章");
        }
    }

    /**
     * Clears the list and sets the title count to zero.
     */
    private void showEmptyState() {
        showMatches(null);
        matchCount = 0;
        updateDateTitle(matchCount, true);
    }

    /**
     * 请求赛事日期列表
     * @param isJinCai 竞彩标识
     */
    private void requestDateList(boolean isJinCai) {
        // "jc" is "1" in lottery mode and "0" otherwise. The loading spinner stays on through
        // success, because requestMatches takes over when a date was chosen.
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("jc", isJinCai ? "1" : "0");
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/hao/news/mobile-match-num"});
        MatchDateEntity matchDateEntity = new MatchDateEntity();
        HttpRequest request = new HttpRequest(requestUrl, pageName, paramMap, matchDateEntity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestId) {
                BasketballMatchSelectListActivity.this.showLoading();
                showEmptyText(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity entity, int requestId) {
                MatchDateEntity data = (MatchDateEntity) entity;
                if (data != null) {
                    setMatchDates(data.getData());
                    //默认加载当前日期
                    if (!TextUtils.isEmpty(curDate)) {
                        requestMatches(curDate, BasketballMatchSelectListActivity.this.isJinCai);
                    } else {
                        showEmptyText(R.string.empty);
                        hideLoading();
                    }
                } else {
                    showEmptyText(R.string.empty);
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int requestId) {
                hideLoading();
                NetworkUtils.showEmptyOrErrorText(emptyText);
            }
        });
    }

    /**
     * An empty date sends nothing. Otherwise the same "jc" flag as the date request is sent along
     * with the date.
     */
    private void requestMatches(final String matchDate, boolean isJinCai) {
        if (TextUtils.isEmpty(matchDate)) {
            return;
        }
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("date", matchDate);
        paramMap.put("jc", isJinCai ? "1" : "0");
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/hao/news/mobile-search-match-lq"});
        BasketballListEntity infoEntity = new BasketballListEntity();
        GetRequest request = new GetRequest(requestUrl, pageName, paramMap, infoEntity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestId) {
                // The spinner is stopped and the empty text reset here, so the success and failure
                // handlers do not need to do it.
                BasketballMatchSelectListActivity.this.hideLoading();
                showEmptyText(R.string.empty);
            }

            @Override
            public void onBeforeRequest(Response response, int requestId) {
                BasketballMatchSelectListActivity.this.showLoading();
                showEmptyText(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity entity, int requestId) {
                BasketballListEntity infoEntity = (BasketballListEntity) entity;
                if (infoEntity != null) {
                    List<BasketballEntity> matchList = infoEntity.getMatchList();
                    if (matchList == null || matchList.size() == 0) {
                        showEmptyState();
                        return;
                    }
                    //显示列表
                    setMatches(matchList);
                    if (listView != null) {
                        // Each new load jumps back to the top row.
                        listView.setSelection(0);
                    }
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int requestId) {
                // Only the error text is set here; stopping the spinner is left to onFinish.
                NetworkUtils.showEmptyOrErrorText(emptyText);
            }
        });
    }

    /**
     * The request carries the match id with type "12". Only a zero errno at both the outer and
     * inner level leads on to the article step.
     */
    private void requestHistory(final String matchId) {
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        paramsMap.put("match_id", matchId);
        paramsMap.put("type", "12");
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/news/history"});
        ArticleMatchHistoryEntity historyEntity = new ArticleMatchHistoryEntity();
        HttpRequest request = new HttpRequest(requestUrl, pageName, paramsMap, historyEntity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }

            @Override
            public void onBeforeRequest(Response response, int requestId) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int requestId) {
                ArticleMatchHistoryEntity historyEntity = (ArticleMatchHistoryEntity) entity;
                if (historyEntity != null) {
                    if (historyEntity.getErrno() == 0) {
                        handleHistoryResult(historyEntity.getData(), matchId);
                    } else {
                        AppUtils.showToastWithFallback(historyEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int requestId) {
                
            }
        });
    }

    /**
     * Does nothing without a fragment context. CLEAR_TOP with SINGLE_TOP reuses an existing
     * instance above which other screens are cleared.
     */
    public static void startFromFragment(Fragment fragment, boolean isJinCai, String plateId, int viewType) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), BasketballMatchSelectListActivity.class);
        intent.putExtra(KEY_IS_JIN_CAI, isJinCai);
        intent.putExtra(KEY_PLATE_ID, plateId);
        intent.putExtra(KEY_VIEW_TYPE, viewType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
    }

    public static void startFromActivity(Activity activity, boolean isJinCai, String plateId, int viewType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, BasketballMatchSelectListActivity.class);
        intent.putExtra(KEY_IS_JIN_CAI, isJinCai);
        intent.putExtra(KEY_PLATE_ID, plateId);
        intent.putExtra(KEY_VIEW_TYPE, viewType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Passes no plate id, so a confirmed pick is returned as the result for request code 133.
     */
    public static void startForResult(Activity activity, boolean isJinCai) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, BasketballMatchSelectListActivity.class);
        intent.putExtra(KEY_IS_JIN_CAI, isJinCai);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 133);
    }

    /**
     * 竞彩赛事排序器(按竞彩周次、编号排序)
     */
    private static class LotteryOrderComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByLotteryOrder((BasketballEntity)o1, (BasketballEntity)o2);
        }

        public int compareByLotteryOrder(BasketballEntity entity1, BasketballEntity entity2) {
            if (entity1.getSortByMatchLotteryWeek() == entity2.getSortByMatchLotteryWeek()) {
                // Within the same week the ascending number decides, for example 3 minus 5 gives
                // -2, so number 3 comes first.
                return entity1.getSortByMatchLotteryNumber() - entity2.getSortByMatchLotteryNumber();
            } else {
                return compareWeek(entity1.getSortByMatchLotteryWeek(), entity2.getSortByMatchLotteryWeek());
            }
        }

        /**
         * When one week is a weekend, a Monday (1) or Tuesday (2) on the other side becomes 8 or 9
         * so it sorts after the weekend. For example, week1 = 6 and week2 = 1 gives 6 - 8 = -2, so
         * the Saturday match comes first. It is reached only when the two weeks differ.
         */
        private int compareWeek(int week1, int week2) {
            if (week1 >= 6) {
                if (week2 <=2) {
                    switch (week2) {
                        case 1:
                            week2 = 8;
                            break;
                        case 2:
                            week2 = 9;
                            break;
                    }
                }
            } else if (week1 <= 2 && week2 >= 6) {
                switch (week1) {
                    case 1:
                        week1 = 8;
                        break;
                    case 2:
                        week1 = 9;
                        break;
                }
            }
            return week1 - week2;
        }
    }
}
