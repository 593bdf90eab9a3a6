/*
 * Shared base for basketball match list fragments: applyEntities takes a full match list, splits
 * it into level-one, lottery and nba subsets, and tallies matches per league into filter items for
 * the filter screen. The subclass's getSelectedType picks which subset becomes currentEntities.
 * That subset is then narrowed into displayEntities, either by selected league ids (filterType 2)
 * or by bet/disclose flags (filterType 3), and handed to the subclass's showEntities. Menu clicks
 * and results from the filter screen rewrite selectedLeagueIds and filterType and rerun the same
 * narrowing. EventBus messages, registered in loadData and unregistered in onDestroy, update
 * follow flags in place.
 */
package com.pelnetro.jihaipro.match.follow;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BaseFilterActivity;
import com.pelnetro.jihaipro.activity.match.BasketballFilterActivity;
import com.pelnetro.jihaipro.activity.match.BasketballSetActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.base.BaseRefreshListFragment;
import com.pelnetro.jihaipro.base.MatchFragment;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 篮球列表的共用部分
 * */
public abstract class BaseBasketballListFragment<T extends BaseDataAdapter<S>, S> extends BaseRefreshListFragment<T ,S> implements MatchFragment.MatchTabCallback,MenuPopup.OnMenuItemClickListener {
    /**全部的数据*/
    protected List<BasketballEntity> allEntities;
    /**只包含一级联赛的数据*/
    protected List<BasketballEntity> levelOneEntities;
    /**只有彩票类比赛的数据*/
    protected List<BasketballEntity> lotteryEntities;
    /**NBA类比赛的数据*/
    protected List<BasketballEntity> nbaEntities;
    /**当前选中类型(包括全部/一级/彩票/NBA)对应的数据*/
    protected List<BasketballEntity> currentEntities;
    /**实际显示数据*/
    protected List<BasketballEntity> displayEntities;

    /**全部的筛选项**/
    protected ArrayList<BaseFilterActivity.MatchFilterItem> allFilterItems;

    /**
     * Per-league items over every entity, where leagues that are not level-one carry sort flag
     * 9999; passed to the filter screen as its first list.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueFilterItems;

    /**
     * Level-one league items, built with flag 3 instead of 1; null when no level-one match exists.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> levelOneFilterItems;

    protected ArrayList<BaseFilterActivity.MatchFilterItem> lotteryFilterItems;

    protected ArrayList<BaseFilterActivity.MatchFilterItem> nbaFilterItems;

    /** 获取所有被选中对应的id(由赛事筛选页返回) **/
    protected ArrayList<String> selectedLeagueIds;

    protected BasketballEntity selectedEntity;

    /** 筛选类型{@link BasketballFilterActivity} **/
    protected int filterType;

    /**
     * Set only through setTabVisible; applyEntities reads it so the empty-result toast appears
     * only on the visible tab.
     */
    protected boolean visibleToUser;

    /**
     * Sets host directly, and getParentMatchFragment then returns it without looking at the parent
     * fragment.
     */
    public void setHost(BasketballMatchFragment fragment){
        host = fragment;
    }
    @Override
    protected void init() {
        // Seeds filterType from the subclass, so the first applyEntities already picks the
        // matching display branch.
        filterType = getDefaultFilterType();
    }

    /**
     * Cached host, either injected or resolved lazily from the parent; released in onDestroy.
     */
    private BasketballMatchFragment host;
    protected BasketballMatchFragment getParentMatchFragment(){
        Fragment parent = getParentFragment();
        // The parent is consulted only while host is unset, and only if it is a
        // BasketballMatchFragment; otherwise the result is null.
        if(host == null && parent != null && parent instanceof BasketballMatchFragment){
            host = (BasketballMatchFragment)parent;
        }
        return host;
    }

    /**
     *注册事件监听，子类可以覆盖此方法
     * */
    @Override
    protected void loadData() {
        // Subclasses overriding this must keep the registration, or the @Subscribe handler below
        // never receives follow updates.
        EventBusUtil.registerIfAbsent(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.match_follow_history: {
                break;
            }
            // Opens the basketball settings screen, started from this fragment so its result comes
            // back to onActivityResult.
            case R.id.match_setting:{
                BasketballSetActivity.startFromFragment(this);
                break;
            }
        }
    }

    /**
     * The message text carries a match id; code 4168 marks that match followed, 4169 unfollowed,
     * and any other code is ignored.
     */
    @Subscribe
    public void onEventMainThread(Message2 nsgEvent) {
        String matchId = nsgEvent.getText();
        switch (nsgEvent.getCode()){
            case 4168:{
                setFollowState(matchId,true);
                break;
            }
            case 4169:{
                setFollowState(matchId,false);
                break;
            }
        }
    }

    /**
     * 设置关注状态
     * @param matchId 比赛id
     * @param isFollow  是否关注
     * */
    private void setFollowState(String matchId,boolean isFollow){
        // Before the first non-empty load, allEntities is null, so events are dropped rather than
        // stored.
        if(TextUtils.isEmpty(matchId) || allEntities == null){
            return;
        }
        for(BasketballEntity entity:allEntities){
            // Only the first entity with the id is changed. The subsets hold the same entity
            // objects, so the flag shows in whichever list is displayed; the adapter redraw is
            // skipped once onDestroy has nulled it.
            if(entity != null && entity.getMatchId().equals(matchId)){
                entity.isFollow = isFollow;
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching the lists while they are being cleared.
        // currentEntities and displayEntities can be the very same list objects as a subset, so
        // clearing one of them affects the others.
        EventBusUtil.unregisterIfRegistered(this);
        AppUtils.clearList(allEntities);
        AppUtils.clearList(levelOneEntities);
        AppUtils.clearList(lotteryEntities);
        AppUtils.clearList(nbaEntities);
        AppUtils.clearList(currentEntities);
        AppUtils.clearList(displayEntities);

        AppUtils.clearList(allFilterItems);
        AppUtils.clearList(leagueFilterItems);
        AppUtils.clearList(levelOneFilterItems);
        AppUtils.clearList(lotteryFilterItems);
        AppUtils.clearList(nbaFilterItems);
        AppUtils.clearList(selectedLeagueIds);
        // After adapter is nulled, refreshList, setFollowState and the delayed reset in
        // onActivityResult skip it through their null checks.
        host = null;
        adapter.clear();
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void setTabVisible(boolean isVisibleToUser) {
        // Only stored here; applyEntities reads it for the empty-data toast.
        visibleToUser = isVisibleToUser;
    }

    /**
     * 获取当前标题
     *
     * @return 当前标题
     */
    protected abstract String getPageTag();

    /**
     * 获取默认选择列表类型
     *
     * @return 默认选择列表类型
     */
    protected abstract int getDefaultFilterType();

    /**
     * 获取当前选择的列表类型
     *
     * @return 选择列表类型
     */
    protected abstract int getSelectedType();

    /**
     * 设置选定列表类型
     */
    protected void selectListByType(int type) {

        // currentEntities becomes an alias of the chosen subset, not a copy. Types outside 1 to 4
        // leave currentEntities as it was.
        switch (type) {
            case 1: {
                currentEntities = allEntities;
                break;
            }
            case 2: {
                currentEntities = levelOneEntities;
                break;
            }
            case 3: {
                currentEntities = lotteryEntities;
                break;
            }
            case 4: {
                currentEntities = nbaEntities;
                break;
            }
        }
    }

    /**
     * Unlike leagueFilterItems, every league here gets getLevelOneSortFlag as its sort flag, even
     * when it is not level-one. With no data it returns early, and allFilterItems keeps its
     * previous value.
     */
    protected final void buildLeagueFilters() {
        if (allEntities == null || allEntities.size() <= 0) {
            return;
        }
        int count = allEntities.size();
        BasketballEntity entity;
        HashMap<String, MatchUtils.MatchStats> allLeagueStats = new HashMap<>();
        for (int i = 0; i < count; i++) {
            entity = allEntities.get(i);
            addLeagueCount(allLeagueStats, entity.getLeagueName(), entity.getLeagueMatchId(), 0, "",entity.getLevelOneSortFlag());
        }

        allFilterItems = buildFilterItems(allLeagueStats, 1);
    }

    /**
     * 解析当前数据
     */
    protected void applyEntities(List<BasketballEntity> list) {
        // Null or empty input shows nothing, but allEntities and the subsets keep the previous
        // load's contents.
        if(list == null || list.size() == 0){
            displayEntities = null;
            showEntities(null);
            return;
        }
        // The caller's list is kept by reference; later follow updates mutate its entities.
        allEntities = list;
        /**一级联赛*/
        if(levelOneEntities == null){
            // Existing subset lists are cleared in place, which also empties currentEntities if it
            // aliases one of them, until selectListByType reassigns it below.
            levelOneEntities = new ArrayList<>();
        }else{
            levelOneEntities.clear();
        }
        /**彩票类*/
        if(lotteryEntities == null){
            lotteryEntities = new ArrayList<>();
        }else{
            lotteryEntities.clear();
        }
        /**NBA类*/
        if(nbaEntities == null){
            nbaEntities = new ArrayList<>();
        }else{
            nbaEntities.clear();
        }

        /**按联赛id统计全部比赛(存储显示标签和数量)*/
        HashMap<String, MatchUtils.MatchStats> allLeagueStats = new HashMap<>();
       /**分别统计: 一级联赛 \彩票类比赛 \NBA类比赛*/
        HashMap<String, MatchUtils.MatchStats> levelOneStats = new HashMap<>();
        HashMap<String, MatchUtils.MatchStats> lotteryStats = new HashMap<>();
        HashMap<String, MatchUtils.MatchStats> nbaStats = new HashMap<>();
        BasketballEntity entity;
        int count = list.size();
        String leagueName,leagueMatchId;
        for (int i = 0; i < count; i++) {
            entity = list.get(i);
            // Null entries are skipped here but stay in allEntities.
            if (entity == null) {
                continue;
            }

            // Follow flags are reset on every load; only later follow events set them again.
            entity.isFollow = false;
            leagueName = entity.getLeagueName();
            leagueMatchId = entity.getLeagueMatchId();
            /**比赛在联赛中对应的排序*/
            int levelOneSortFlag = entity.getLevelOneSortFlag();
            // Level-one matches keep their own flag in every stats map; all others use 9999. For
            // example, a level-one match with flag 5 records 5 in the all, lottery and nba maps,
            // while a non-level-one lottery match records 9999.
            int rightSortFlag;
            /**是否为一级联赛*/
            if (entity.isLevelOneLeague()) {
                levelOneEntities.add(entity);
                // For level-one stats the sort flag is also passed as winRate, so the item's rate
                // equals its flag.
                addLeagueCount(levelOneStats, leagueName, leagueMatchId, levelOneSortFlag, "",levelOneSortFlag);
                rightSortFlag = levelOneSortFlag;
            }else{
                rightSortFlag = 9999;
            }

            // Every non-null entity is counted here. One match can also fall into both the lottery
            // and nba subsets.
            addLeagueCount(allLeagueStats, leagueName, leagueMatchId, 0, "",rightSortFlag);

            if(entity.isMatchLottery()){
                lotteryEntities.add(entity);
                addLeagueCount(lotteryStats, leagueName, leagueMatchId, 0, "",rightSortFlag);
            }

            if(entity.isNba()){
                nbaEntities.add(entity);
                addLeagueCount(nbaStats, leagueName,  leagueMatchId,0, "",rightSortFlag);
            }
        }

        // The last argument becomes each item's flag: 1 for the all, lottery and nba lists, 3 for
        // the level-one list. An empty map yields null.
        leagueFilterItems = buildFilterItems(allLeagueStats, 1);
        levelOneFilterItems = buildFilterItems(levelOneStats, 3);
        lotteryFilterItems = buildFilterItems(lotteryStats, 1);
        nbaFilterItems = buildFilterItems(nbaStats, 1);

        /**选择当前比赛列表*/
        int type = getSelectedType();
        // The subset must be chosen before updateSortType, so sorting applies to the list that is
        // about to be shown.
        selectListByType(type);
        buildLeagueFilters();
        // 按照选择的类型进行排序
        updateSortType(type);

        // The bet/disclose mode drops any league selection, so the two filter modes never combine.
        if (filterType == 3) {
            // 体彩,披露筛选 - 清空联赛id列表
            if(selectedLeagueIds != null){
                selectedLeagueIds.clear();
            }
            displayEntities = filterEntities(isBetFilterOn(), isDiscloseFilterOn());
            showEntities(displayEntities);
        } else if (selectedLeagueIds == null || selectedLeagueIds.size() <= 0) {
            displayEntities = currentEntities;
            showEntities(displayEntities);
        } else if (filterType == 2) {
            // 符合联赛id列表
            displayEntities = filterByLeagueIds(selectedLeagueIds);
            showEntities(displayEntities);
        }

        /**空数据提示信息*/
        if (((allEntities != null && allEntities.size() > 0)
                || (levelOneEntities != null && levelOneEntities.size() > 0)
                || (nbaEntities != null && nbaEntities.size() > 0))
                && (displayEntities == null || displayEntities.size() <= 0)
                && visibleToUser) {
            // Raised only when some data was loaded, nothing survived the filter, and this tab is
            // visible.
            AppUtils.showToast("");
        }
    }

    /**
     * Receives null when applyEntities gets an empty list.
     */
    protected abstract void showEntities(List<BasketballEntity> entities);

    /**
     * 将比赛名称添加到统计中
     */
    protected final void addLeagueCount(HashMap<String, MatchUtils.MatchStats> leagueStats, String leagueName,
                                        String leagueMatchId, float winRate, String prefix,int sortFlag) {
        // Stats are keyed by league id; an empty id falls back to prefix as key and label, so with
        // "" all id-less matches share one bucket. winCount counts matches, while totalCount keeps
        // the sort flag of the first match seen for that league. For example, three matches of one
        // league give winCount 3.
        MatchUtils.MatchStats stats = leagueStats.get(leagueMatchId);

        if (TextUtils.isEmpty(leagueMatchId)) {
            stats = leagueStats.get(prefix);
            leagueMatchId = prefix;
        }
        if (stats == null) {
            stats = new MatchUtils.MatchStats();
            stats.winCount = 1;
            stats.winRate = winRate;
            // The label falls back to the key when the league name is empty.
            if (TextUtils.isEmpty(leagueName)) {
                stats.label = leagueMatchId;
            } else {
                stats.label = leagueName;
            }
            stats.totalCount = sortFlag;
            leagueStats.put(leagueMatchId, stats);
        } else {
            stats.winCount = stats.winCount + 1;
            leagueStats.put(leagueMatchId, stats);
        }
    }

    /**
     * Returns null for a null or empty map. Item order follows HashMap iteration, not the order of
     * matches.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> buildFilterItems(HashMap<String, MatchUtils.MatchStats> stats, int flag) {
        if (stats == null || stats.size() <= 0) {
            return null;
        }

        ArrayList<BaseFilterActivity.MatchFilterItem> items = new ArrayList<>();

        String leagueId;
        MatchUtils.MatchStats mStats;
        for (Map.Entry<String, MatchUtils.MatchStats> entry : stats.entrySet()) {
            // 获取联赛id
            leagueId = entry.getKey();
            // 获取统计信息
            mStats = entry.getValue();
            items.add(new BaseFilterActivity.MatchFilterItem(leagueId, mStats.label, mStats.winCount, mStats.winRate, flag,mStats.totalCount));
        }
        return items;
    }

    /**
     * 筛选当前联赛ID
     *
     * @param leagueIds 联赛id列表
     * @return 筛选结果
     */
    protected List<BasketballEntity> filterByLeagueIds(List<String> leagueIds) {
        // Returns null when no ids are given or there is no current subset; otherwise a new list,
        // which is empty if nothing matches.
        if (leagueIds == null || leagueIds.size() <= 0) {
            return null;
        }
        if (currentEntities == null || currentEntities.size() < 0) {
            return null;
        }
        String leagueId;
        List<BasketballEntity> entities = new ArrayList<>();
        BasketballEntity entity;
        int count = currentEntities.size();
        for (int i = 0; i < count; i++) {
            entity = currentEntities.get(i);
            leagueId = entity.getLeagueMatchId();
            // contains is a linear search over the id list for each entity.
            if (leagueIds.contains(leagueId)) {
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * 按体彩/披露条件筛选数据
     *
     * @param isBetFilter      是否体彩筛选
     * @param isDiscloseFilter 是否披露筛选
     */
    protected List<BasketballEntity> filterEntities(boolean isBetFilter, boolean isDiscloseFilter) {
        // With no current subset the result is null, which showEntities then receives.
        if (currentEntities == null || currentEntities.size() < 0) {
            return null;
        }

        List<BasketballEntity> entities = new ArrayList<>();
        // With both filters off, the current subset itself is returned, so displayEntities aliases
        // it instead of copying it.
        if (!isBetFilter && !isDiscloseFilter) {
            entities = currentEntities;
            return entities;
        }

        BasketballEntity entity;
        int count = currentEntities.size();
        for (int i = 0; i < count; i++) {
            entity = currentEntities.get(i);
            // With both filters on, a match must satisfy both: isBet equal to 1 and disclose
            // greater than 0.
            if (isBetFilter && isDiscloseFilter) {
                if (entity.getIsBet() == 1 && entity.getDisclose() > 0) {
                    entities.add(entity);
                }
            } else if (isBetFilter) {
                if (entity.getIsBet() == 1) {
                    entities.add(entity);
                }
            } else if (isDiscloseFilter) {
                if (entity.getDisclose() > 0) {
                    entities.add(entity);
                }
            }
        }
        return entities;
    }

    /**
     * 是否体彩筛选
     */
    protected abstract boolean isBetFilterOn();

    /**
     * 是否披露筛选
     */
    protected abstract boolean isDiscloseFilterOn();

    /**
     * Passed unchanged to the filter screen when it is opened from the menu.
     */
    protected abstract int getFilterSource();

    /**
     * 设置体彩筛选是否选中
     */
    protected abstract void setBetFilterChecked(boolean checked);

    /**
     * 设置披露筛选是否选中
     */
    protected abstract void setDiscloseFilterChecked(boolean checked);

    /**
     * 菜单
     */
    @Override
    public void onMenuItemClick(View v) {
        switch (v.getId()) {
            case R.id.item_match: {

                // The current league selection is passed only in league-filter mode, so the filter
                // screen starts preselected; otherwise it opens with nothing selected.
                if (filterType == 2) {
                    // 将已有的赛事选择列表给过去
                    BasketballFilterActivity.startSportFilterForFragment(this, leagueFilterItems, levelOneFilterItems,
                            nbaFilterItems,lotteryFilterItems, selectedLeagueIds, "",getFilterSource());
                } else {
                    BasketballFilterActivity.startSportFilterForFragment(this, leagueFilterItems, levelOneFilterItems,
                            nbaFilterItems,lotteryFilterItems, null, "",getFilterSource());
                }

                break;
            }

            case R.id.item_bet_filter: {

                // Toggling bet switches to the bet/disclose mode and discards any league
                // selection.
                if ((selectedLeagueIds != null)) {
                    selectedLeagueIds.clear();
                }

                selectFilterTab(3);

                // Only the bet switch flips; disclose keeps its state. For example, with bet off
                // and disclose on, the click filters with both true, leaving only matches with
                // isBet 1 and disclose greater than 0.
                boolean isBetFilter = !isBetFilterOn();
                boolean isDiscloseFilter = isDiscloseFilterOn();

                setBetFilterChecked(isBetFilter);
                displayEntities = filterEntities(isBetFilter, isDiscloseFilter);
                showEntities(displayEntities);
                // Recorded so the next applyEntities reapplies the bet/disclose filter to fresh
                // data.
                filterType = 3;
                break;
            }

            case R.id.item_disclose_filter: {
                if ((selectedLeagueIds != null)) {
                    selectedLeagueIds.clear();
                }

                selectFilterTab(3);

                boolean isBetFilter = isBetFilterOn();
                // Mirror of the bet case: only the disclose switch flips.
                boolean isDiscloseFilter = !isDiscloseFilterOn();

                setDiscloseFilterChecked(isDiscloseFilter);
                displayEntities = filterEntities(isBetFilter, isDiscloseFilter);
                showEntities(displayEntities);
                filterType = 3;
                break;
            }
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode; requestCode matters only inside the filter-screen branch.
        switch (resultCode) {
            case 506: {
                // BasketballFilterActivity 筛选回来
                if (data != null) {
                    // A missing extra counts as selecting all leagues.
                    boolean isAllFilter = data.getBooleanExtra(BasketballFilterActivity.checkAllExtra, true);
                    if (isAllFilter) {
                        // 过滤当前所有
                        if ((selectedLeagueIds != null)) {
                            selectedLeagueIds.clear();
                        }
                    } else {
                        // 过滤所选的联赛
                        selectedLeagueIds = data.getStringArrayListExtra(BasketballFilterActivity.filterExtra);
                    }
                    int type;
                    // For request 137 the returned list type is applied and the current subset
                    // switches to it. For any other request the selected type and subset are kept.
                    if (requestCode == 137) {
                        type = data.getIntExtra(BasketballFilterActivity.EXTRA_MATCH_TYPE,1);
                        applyListType(type);
                        // 选择类型需要重新过滤
                        selectListByType(type);
                    } else {
                        type = getSelectedType();
                    }

                    if (isAllFilter) {
                        // These early returns skip super.onActivityResult.
                        displayEntities = currentEntities;
                        updateSortType(type);
                        showEntities(displayEntities);
                        setFilterSummary("");
                        return;
                    } else {
                        if (selectedLeagueIds == null || selectedLeagueIds.size() == 0) {

                            displayEntities = currentEntities;
                            updateSortType(type);
                            showEntities(displayEntities);
                            return;
                        } else {
                            updateSortType(type);
                            setFilterSummary(BasketballFilterActivity.joinNames(selectedLeagueIds));
                            // For requests other than 137 the summary and sort are updated, but
                            // displayEntities is not re-filtered here, and filterType stays
                            // unchanged.
                            if (requestCode == 137) {
                                displayEntities = filterByLeagueIds(selectedLeagueIds);
                                showEntities(displayEntities);
                                selectFilterTab(2);
                                filterType = 2;
                            }
                        }
                    }
                }
                break;
            }
            case 508:{
                // Result 508 triggers a full reload through the base refresh fragment.
                reload();
                break;
            }
            case 513:{
                // After 500 ms the adapter selection is reset to -1 and the list redrawn. The
                // adapter null check covers onDestroy running before the delay ends.
                if (listView != null) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(adapter != null){
                                adapter.setSelectedPosition(-1);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    },500);
                }
                break;
            }
        }
        // Reached for 508, 513, other result codes and the filtered path of 506, but not after the
        // early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置统计数据
     */
    protected abstract void setFilterSummary(String summary);

    /**
     * 显示筛选层
     */
    protected abstract void selectFilterTab(int filterType);

    /**
     * 重新按照选择导航进行排序 并重新设置数据
     */
    protected abstract void updateSortType(int type);

    /**
     * 通过选择设置对应的数据集合
     */
    protected abstract void applyListType(int type);

    protected abstract void onFilterChanged();

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.empty_basketball;
    }
}
