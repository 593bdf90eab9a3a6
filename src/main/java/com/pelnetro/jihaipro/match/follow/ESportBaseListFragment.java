/*
 * Keeps a raw esport match list, builds league and game-type filter options from it, and shows a
 * filtered subset through subclass hooks. setMatches stores new data, rebuilds both option lists
 * and reapplies whichever filter filterType names. Menu clicks either open ESportFilterActivity
 * for leagues or types, or flip the bet/disclose toggles and refilter in place. onActivityResult
 * applies the returned selection and records the new filterType, or updates follow state after a
 * detail screen. selectedFilterIds holds league ids when filterType is 2 and type-id strings when
 * it is 3, and switching to bet/disclose mode (4) clears it.
 */
package com.pelnetro.jihaipro.match.follow;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BaseFilterActivity;
import com.pelnetro.jihaipro.activity.match.ESportFilterActivity;
import com.pelnetro.jihaipro.activity.match.ESportSetActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.entity.NormalFilterItem;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.base.MatchFragment;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.EsportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ESportBaseListFragment<T extends BaseDataAdapter<S>, S> extends BaseListFragment2<T, S> implements MatchFragment.MatchTabCallback, MenuPopup.OnMenuItemClickListener {
    protected boolean visible;
    /**
     * Parent page callback, filled lazily by getListener and dropped in onDestroy.
     */
    private ESportMatchFragment listener;
    protected List<ESportEntity> matches;
    protected List<ESportEntity> filteredMatches;
    protected ESportEntity selectedEntity;
    /**
     * Both option lists are rebuilt by each non-empty setMatches and are what the filter screen
     * offers.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueFilterItems;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> typeFilterItems;
    /**
     * Ids picked in the filter screen; their kind depends on filterType, so they are only
     * reapplied by the matching filter method.
     */
    protected ArrayList<String> selectedFilterIds;
    // 2: 联赛筛选, 3: 电竞项目筛选, 4: 投注/爆料筛选
    protected int filterType;

    public void setListener(ESportMatchFragment listener) {
        this.listener = listener;
    }

    @Override
    protected void init() {
        // Starts from the subclass value; the menu and filter results change it later.
        filterType = getFilterType();
    }

    protected abstract void initViews();

    protected abstract int getFilterType();

    protected ESportMatchFragment getListener() {
        // An explicitly set listener wins; otherwise the parent fragment is cached if it is an
        // ESportMatchFragment, else null is returned.
        Fragment fragment = getParentFragment();
        if (listener == null && fragment != null && fragment instanceof ESportMatchFragment) {
            listener = (ESportMatchFragment) fragment;
        }
        return listener;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_esport;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.match_follow_history:
                break;
            case R.id.match_setting:
                ESportSetActivity.startFromFragment(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is nulled below, so later callbacks such as the delayed reset in
        // onActivityResult check it for null before use.
        AppUtils.clearList(matches);
        AppUtils.clearList(filteredMatches);
        AppUtils.clearList(leagueFilterItems);
        AppUtils.clearList(typeFilterItems);
        AppUtils.clearList(selectedFilterIds);
        AppUtils.clearList(matches);

        listener = null;
        adapter.clear();
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void setTabVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 设置原始的比赛列表数据，需要初始化筛选条件数据
     *
     * @param matches
     */
    protected void setMatches(List<ESportEntity> matches) {
        // Empty input clears the shown rows, filteredMatches and this.matches.
        if (matches == null || matches.size() == 0) {
            // On this path typeFilterItems and leagueFilterItems keep their previous contents.
            this.matches = matches;
            filteredMatches = null;
            adapter.replaceAll(null);
            return;
        }
        this.matches = matches;

        // Counting maps keyed by id: each distinct id becomes one filter option whose count is the
        // number of matches carrying it.
        HashMap<String, NormalFilterItem> typeItemHashMap = new HashMap<String, NormalFilterItem>();
        HashMap<String, NormalFilterItem> leagueItemHashMap = new HashMap<String, NormalFilterItem>();

        ESportEntity entity;
        for (int i = 0; i < matches.size(); i++) {
            entity = matches.get(i);
            if (entity != null) {
                // Follow flags on fresh data start false.
                entity.isFollow = false;
                // 项目
                addFilterItem(typeItemHashMap, entity.getTypeName(), entity.getTypeId() + "", EsportUtils.mapGameType(entity.getTypeId()), "无赛事名");
                // 联赛
                addFilterItem(leagueItemHashMap, entity.getLeagueMatchName(), entity.getLeagueMatchId(), 0, "无赛事名");
            }
        }

        // Both lists use lotteryType 4, and their order follows HashMap iteration, not the match
        // order.
        typeFilterItems = buildFilterItems(typeItemHashMap, 4);
        leagueFilterItems = buildFilterItems(leagueItemHashMap, 4);

        // 投注/爆料筛选时
        if (filterType == 4) {
            if (selectedFilterIds != null) {
                selectedFilterIds.clear();
            }
            filteredMatches = filterByBetDisclose(isBetFilterOn(), isDiscloseFilterOn());
            showFilteredMatches(filteredMatches);
        } else if (selectedFilterIds != null && selectedFilterIds.size() > 0) {
            switch (filterType) {
                case 2:
                    filteredMatches = filterByLeague(selectedFilterIds);
                    showFilteredMatches(filteredMatches);
                    break;
                case 3:
                    filteredMatches = filterByType(selectedFilterIds);
                    showFilteredMatches(filteredMatches);
                    break;
            }
        } else {
            // With no selection the full list is shown; filteredMatches is the same list object as
            // matches.
            filteredMatches = matches;
            showFilteredMatches(filteredMatches);
        }
        // 赛事为非空，筛选后为空。提示用户
        if (this.matches != null && this.matches.size() > 0) {
            if (filteredMatches == null || filteredMatches.size() <= 0) {
                // The toast shows only while this tab is visible, so tabs loading in the
                // background stay silent.
                if (visible) {
                    AppUtils.showToast("暂无符合条件的赛事，请重新筛选。");
                }
            }
        }
    }

    protected abstract void showFilteredMatches(List<ESportEntity> filteredMatches);

    protected abstract String getFilterTitle();

    protected abstract boolean isBetFilterOn();

    protected abstract boolean isDiscloseFilterOn();

    /**
     * 按id统计筛选条目，id为空时归入默认名称。
     */
    protected final void addFilterItem(HashMap<String, NormalFilterItem> itemHashMap, String name, String id, float key, String defaultName) {
        // The raw id is looked up first; an empty id is replaced by defaultName and looked up
        // again, so every id-less match shares one bucket. Two matches with empty league ids give
        // one entry keyed "无赛事名" with count 2. The first name seen becomes the title; later
        // matches with the same id only raise the count.
        NormalFilterItem recentFilterItem = itemHashMap.get(id);
        if (TextUtils.isEmpty(id)) {
            id = defaultName;
            recentFilterItem = itemHashMap.get(id);
        }
        // 如果还键值没有 则添加。
        if (recentFilterItem == null) {
            recentFilterItem = new NormalFilterItem();
            recentFilterItem.count = 1;
            recentFilterItem.value = key;
            if (TextUtils.isEmpty(name)) {
                recentFilterItem.title = id;
            } else {
                recentFilterItem.title = name;
            }
            itemHashMap.put(id, recentFilterItem);
        } else {
            recentFilterItem.count++;
            itemHashMap.put(id, recentFilterItem);
        }
    }

    /**
     * 将统计的条目转换为筛选条目。
     *
     * @param lotteryType 筛选的具体实现类型
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> buildFilterItems(HashMap<String, NormalFilterItem> itemHashMap, int lotteryType) {
        // Returns null, not an empty list, when there is nothing to show.
        if (itemHashMap == null || itemHashMap.size() <= 0) {
            return null;
        }
        ArrayList<BaseFilterActivity.MatchFilterItem> resultList = new ArrayList<BaseFilterActivity.MatchFilterItem>();
        for (Map.Entry<String, NormalFilterItem> entry : itemHashMap.entrySet()) {
            String id = entry.getKey();
            NormalFilterItem recentFilterItem = entry.getValue();
            // The map key becomes the option id, so the ids the filter screen returns are these
            // keys.
            resultList.add(new BaseFilterActivity.MatchFilterItem(id, recentFilterItem.title,
                    recentFilterItem.count, recentFilterItem.value, lotteryType));
        }
        return resultList;
    }

    /**
     * Returns null when no league is selected; otherwise keeps matches whose league id is in the
     * selection, in their original order.
     */
    protected List<ESportEntity> filterByLeague(List<String> selectedLeagueIds) {
        if (selectedLeagueIds == null || selectedLeagueIds.size() <= 0) {
            return null;
        }
        if (matches == null || matches.size() < 0) {
            return null;
        }
        ArrayList<ESportEntity> result = new ArrayList<ESportEntity>();
        int size = matches.size();
        for (int i = 0; i < size; i++) {
            ESportEntity entity = matches.get(i);
            if (selectedLeagueIds.contains(entity.getLeagueMatchId())) {
                result.add(entity);
            }
        }

        return result;
    }

    protected List<ESportEntity> filterByType(List<String> selectedTypeIds) {
        if (selectedTypeIds == null || selectedTypeIds.size() <= 0) {
            return null;
        }
        if (matches == null || matches.size() < 0) {
            return null;
        }
        ArrayList<ESportEntity> result = new ArrayList<ESportEntity>();
        int size = matches.size();
        for (int i = 0; i < size; i++) {
            ESportEntity entity = matches.get(i);
            // 按项目id的字符串形式判断类型。
            String typeId = entity.getTypeId() + "";
            if (selectedTypeIds.contains(typeId +
                    "")) {
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Returns matches itself, not a copy, when both toggles are off.
     */
    protected List<ESportEntity> filterByBetDisclose(boolean isBet, boolean isDisclose) {
        if (matches == null || matches.size() < 0) {
            return null;
        }
        List<ESportEntity> result = new ArrayList<ESportEntity>();
        // 筛选条件都未选中。
        if (!isBet && !isDisclose) {
            result = matches;
        } else {
            int size = matches.size();
            ESportEntity entity;
            for (int i = 0; i < size; i++) {
                entity = matches.get(i);
                // Both toggles on require both conditions: a match with isBet 1 and disclose 0
                // passes the bet-only filter but not this one.
                if (isBet && isDisclose) {
                    if (entity.getIsBet() == 1 && entity.getDisclose() > 0) {
                        result.add(entity);
                    }
                } else if (isBet) {
                    if (entity.getIsBet() == 1) {
                        result.add(entity);
                    }
                } else if (isDisclose) {
                    if (entity.getDisclose() > 0) {
                        result.add(entity);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onMenuItemClick(View view) {
        switch (view.getId()) {
            case R.id.item_esport_filter:
                // The current selection is passed only when it is of the same kind; otherwise
                // null, so league ids are never preselected in the type screen or the reverse.
                if (filterType == 3) {
                    openTypeFilter(selectedFilterIds, "电竞筛选");
                } else {
                    openTypeFilter(null, "电竞筛选");
                }
                break;
            case R.id.item_league_match_filter:
                if (filterType == 2) {
                    openLeagueFilter(selectedFilterIds, "联赛筛选");
                } else {
                    openLeagueFilter((ArrayList<String>) null, "联赛筛选");
                }
                break;
            case R.id.item_bet_filter: {
                // 赛事筛选与投注筛选相冲突 清除赛事筛选的选中项
                if (selectedFilterIds != null) {
                    selectedFilterIds.clear();
                }
                setFilterType(4);
                // Both states are read before flipping. With bet off and disclose on,
                // setBetFilter(true) is called and filterByBetDisclose(true, true) keeps matches
                // with isBet 1 and disclose above 0.
                boolean betNow = isBetFilterOn();
                boolean disclose = isDiscloseFilterOn();
                setBetFilter(!betNow);
                filteredMatches = filterByBetDisclose(!betNow, disclose);
                showFilteredMatches(filteredMatches);
                filterType = 4;
                break;
            }
            case R.id.item_disclose_filter: {
                // 赛事筛选与投注筛选相冲突 清除赛事筛选的选中项
                if (selectedFilterIds != null) {
                    selectedFilterIds.clear();
                }
                setFilterType(4);
                boolean betState = isBetFilterOn();
                // Mirrors the bet case: the disclose flag is flipped while the bet state is kept.
                boolean disclosedNow = isDiscloseFilterOn();
                setDiscloseFilter(!disclosedNow);
                filteredMatches = filterByBetDisclose(betState, !disclosedNow);
                showFilteredMatches(filteredMatches);
                filterType = 4;
                break;
            }
        }
    }

    protected abstract void setBetFilter(boolean selected);

    protected abstract void setDiscloseFilter(boolean selected);

    private void openLeagueFilter(ArrayList<String> selectedFilterIds, String title) {
        // Request code 139 tells onActivityResult to apply a league filter, 140 a type filter.
        ESportFilterActivity.startFromFragment(this, filterType, leagueFilterItems, selectedFilterIds,
                title, getSportType(), false, 139);
    }


    private void openTypeFilter(ArrayList<String> selectedFilterIds, String title) {
        ESportFilterActivity.startFromFragment(this, filterType, typeFilterItems, selectedFilterIds,
                title, getSportType(), true, 140);
    }

    protected abstract int getSportType();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // 赛事筛选。
            case 506:
                if (data != null) {
                    // A missing flag counts as "all", so such a result resets to the full list;
                    // the early return skips super.onActivityResult.
                    boolean checkAll = data.getBooleanExtra(ESportFilterActivity.checkAllExtra, true);
                    // 全部赛事
                    if (checkAll) {
                        if (selectedFilterIds != null) {
                            selectedFilterIds.clear();
                        }
                        filteredMatches = matches;
                        showFilteredMatches(filteredMatches);
                        setDateTitle("");
                        return;
                    } else {
                        // The returned list replaces the selection outright; if it is null the
                        // filter methods return null.
                        selectedFilterIds = data.getStringArrayListExtra(ESportFilterActivity.filterExtra);
                        String filterName = ESportFilterActivity.joinNames(selectedFilterIds);
                        setDateTitle(filterName);

                        // filterType changes only after filtering, so a later setMatches reapplies
                        // the same kind of selection.
                        switch (requestCode) {
                            case 139:
                                filteredMatches = filterByLeague(selectedFilterIds);
                                showFilteredMatches(filteredMatches);
                                filterType = 2;
                                setFilterType(filterType);
                                break;
                            case 140:
                                filteredMatches = filterByType(selectedFilterIds);
                                showFilteredMatches(filteredMatches);
                                filterType = 3;
                                setFilterType(filterType);
                                break;
                        }
                    }
                }
                break;
            // 赛事详情。
            case 514:
                if (data != null && selectedEntity != null) {
                    // Without a "follow" extra the entity keeps its current follow state.
                    boolean follow = data.getBooleanExtra("follow", selectedEntity.isFollow);
                    // 选中项赋值。
                    selectedEntity.isFollow = follow;

                    String matchId = data.getStringExtra("match_id");
                    if (!TextUtils.isEmpty(matchId)) {
                        // 更改事件Map中的关注值。
                        ESportMatchFragment listener = getListener();
                        if (listener != null) {
                            listener.setFollowState(matchId, follow);
                            // 重新计算提示数据。
                            listener.onTabSelected();
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // 延迟清除选中状态
                if (listView != null) {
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
            // 设置页返回后刷新。
            case 508:
                // The settings screen's result reloads the first page.
                refreshFirstPage();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置筛选的显示标题。
     */
    protected abstract void setDateTitle(String title);

    /**
     * 设置筛选类型。
     */
    protected abstract void setFilterType(int type);
}
