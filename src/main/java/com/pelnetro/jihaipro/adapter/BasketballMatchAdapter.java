/*
 * Adapts basketball matches to an expandable list whose groups show a title, a subtitle and an
 * expand icon, and whose children are match rows drawn by BasketballSelectableItem or date
 * separator rows. Only the selected group is indexed: matchPositions maps each match id to its row
 * and is rebuilt after the data-changing overrides that may touch that group. updateLiveData uses
 * this index to patch entities with live data, then re-sorts the selected group with the shared
 * BasketballMatchComparator and refreshes. MixedMatchBinder receives the selected group, hint ids
 * and list view, and runs the countdown that startLiveRefresh starts only when the group has a
 * match in quarter status.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.basketball.adapter.BasketballSelectableItem;
import com.pelnetro.jihaipro.basketball.adapter.MixedMatchBinder;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.entity.match.BasketballLiveEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.entity.match.MatchResultSplitItem;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球赛事的列表适配器
 */

public class BasketballMatchAdapter extends ExpandGroupAdapter implements StickyTopExpandableListView.StickyHeaderAdapter {
    /**
     * Child view type values that getChildView switches on; only TYPE_MATCH and TYPE_DATE have a
     * branch there.
     */
    public static final int TYPE_MATCH = 0;     // 赛事
    public static final int TYPE_DATE = 1;      // 日期
    public static final int TYPE_HINT = 2;      // 赛事提醒
    protected final MixedMatchBinder listController;

    /**
     * Plain pair stored as the value in matchPositions.
     */
    public static class GroupChildPosition {
        public int groupIndex;
        public int childIndex;

        public GroupChildPosition(int groupIndex, int childIndex) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }
    }

    /**
     * Holds entries only for the selected group and stays empty while selectedGroup is -1.
     */
    private HashMap<String, GroupChildPosition> matchPositions; // 从matchId映射到group、child的位置的map
    private List<String> matchHintIds;                      // 已经设置赛事提醒的比赛ID列表
    /**
     * -1 means no group is selected, so rebuildMatchPositions leaves the index empty and
     * startLiveRefresh returns at once.
     */
    private int selectedGroup = -1;                                 // 选中的组位置
    protected final BasketballSelectableItem itemRenderer;
    /**
     * The one comparator this adapter hands out; setSortMode changes its sortMode in place, so
     * every later sort uses the new mode.
     */
    private final BasketballMatchComparator sortComparator = new BasketballMatchComparator();
    private ExpandableListView listView;
    /**
     * 构造函数
     */
    public BasketballMatchAdapter(int contentType) {
        // No initial data; the inflater used on the next line comes from the superclass.
        super(null, null);
        itemRenderer = new BasketballSelectableItem(inflater, contentType);
        listController = new MixedMatchBinder(this);
        // Only creates the empty map here because selectedGroup is still -1, which lets
        // updateLiveData call containsKey before any group is selected.
        rebuildMatchPositions();
    }


    @Override
    public int getChildTypeCount() {
        // Must match the values getChildType returns, kept in the range 0 to 1, or the list view
        // cannot recycle child views by type.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    /**
     * 按比赛完赛状态比较2个比赛的顺序
     */
    public static class BasketballMatchComparator implements Comparator {
        /**
         * 6 sorts by lottery week then number, 7 by single-match session, and any other value,
         * including this default 5, by match time string.
         */
        public int sortMode = 5;       // 排序方式

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareItems((BaseTypeItem) lhs, (BaseTypeItem) rhs);
        }

        /**
         * Both items must be BasketballTypeItem, or the casts fail; in every mode a nonzero
         * finish-state result wins and the mode only breaks ties.
         */
        public int compareItems(BaseTypeItem lData, BaseTypeItem rData) {
            BasketballEntity lhs = ((MixedMatchBinder.BasketballTypeItem) lData).entity;
            BasketballEntity rhs = ((MixedMatchBinder.BasketballTypeItem) rData).entity;
            final int preResult = compareByFinishState(lhs, rhs);      // 由比赛状态保持完赛比赛在排序队列的底部
            int result;
            switch (sortMode) {
                case 6:
                    if (preResult == 0) {       // 排序标志相同
                        // 同一周次时按编号从小到大排序
                        if (lhs.getSortByMatchLotteryWeek() == rhs.getSortByMatchLotteryWeek()) {
                            // For two matches in the same week numbered 3 and 7 this gives 3 - 7 =
                            // -4, so number 3 comes first.
                            result = lhs.getSortByMatchLotteryNumber() - rhs.getSortByMatchLotteryNumber();
                        } else {
                            result = compareWeek(lhs.getSortByMatchLotteryWeek(), rhs.getSortByMatchLotteryWeek());
                        }
                    } else {
                        result = preResult;
                    }
                    break;
                case 7:
                    if (preResult == 0) {
                        // 单场比赛按场次从小到大排列
                        result = lhs.getSortByDanChangSession() - rhs.getSortByDanChangSession();
                    } else {
                        result = preResult;
                    }
                    break;
                default:
                    if (preResult == 0) {
                        // Lexicographic string order, which matches time order only when both
                        // strings share one fixed-width format.
                        result = lhs.getMatchTimeStr().compareTo(rhs.getMatchTimeStr());
                    } else {
                        result = preResult;
                    }
                    break;
            }
            return result;
        }

        /**
         * 由比赛状态保持完赛比赛在排序队列的底部
         */
        public int compareByFinishState(final BasketballEntity lhs, final BasketballEntity rhs) {
            // -100L marks an entity with no finish time. A match that finished within 30 of the
            // server clock still sorts with flag 0; once that window has passed, the compare
            // itself clears its finish time, so later compares use its real flag. Example: lhs has
            // flag 2 and finished 10 earlier, rhs has flag 0, so the result is 0 - 0 = 0 and the
            // secondary key decides.
            int preResult2 = lhs.getSortFlag();
            // 刚完赛不久的比赛仍按排序标志0处理，超时后清除完赛时间
            if (lhs.getFinishTime() != -100L) {
                if (DateUtils.getServerTimeMillis() - lhs.getFinishTime() <= 30L) {
                    preResult2 = 0;
                } else {
                    lhs.setFinishTime(-100L);
                }
            }
            int preResult3 = rhs.getSortFlag();
            if (rhs.getFinishTime() != -100L) {
                if (DateUtils.getServerTimeMillis() - rhs.getFinishTime() > 30L) {
                    rhs.setFinishTime(-100L);
                } else {
                    preResult3 = 0;
                }
            }
            return preResult2 - preResult3;
        }

        /**
         * 比较比赛的周次
         */
        public int compareWeek(int lWeek, int rWeek) {
            // Both weeks are remapped by the same rule: 1 counts as 8 and 2 as 9 when the other
            // week is 6 or more, or when both weeks are 2 or less. For lWeek 7 and rWeek 1 the
            // result is 7 - 8 = -1, so week 7 sorts first, and for lWeek 1 and rWeek 7 it is
            // 8 - 7 = 1. For lWeek 3 and rWeek 1 it is 3 - 1 = 2.
            int week = 9;
            // 右侧周次为1、2时，在此情况下分别按8、9比较
            if (lWeek >= 6) {
                if (rWeek > 2) {
                    week = rWeek;
                } else if (rWeek != 1) {
                    if (rWeek != 2) {
                        week = rWeek;
                    }
                } else {
                    week = 8;
                }
            } else if (lWeek > 2 || rWeek > 2) {
                week = rWeek;
            } else if (rWeek != 1) {
                if (rWeek != 2) {
                    week = rWeek;
                }
            } else {
                week = 8;
            }
            // 左侧周次按同样的规则换算
            int lRelWeek = lWeek;
            if ((lWeek == 1 || lWeek == 2) && (rWeek >= 6 || rWeek <= 2)) {
                lRelWeek = lWeek + 7;
            }
            // Weeks 3 to 5 on the other side turn the remap off: lWeek 1 against rWeek 4 gives 1 -
            // 4 = -3. With both weeks 2 or less, lWeek 2 against rWeek 1 gives 9 - 8 = 1.
            return lRelWeek - week;
        }

    }

    @Override
    public Comparator<BaseTypeItem> getChildComparator() {
        // Returns the same instance whose sortMode setSortMode changes.
        return sortComparator;
    }

    /**
     * 设置排序方式
     *
     * @param sortMode 排序方式
     */
    public void setSortMode(int sortMode) {
        // Changes only how later sorts and row renders behave; nothing is re-sorted here.
        if (sortComparator != null) {
            sortComparator.sortMode = sortMode;
        }
        if (itemRenderer != null) {
            itemRenderer.setListType(sortMode);
        }
    }

    /**
     * 重建 matchId 到 数据位置的索引map, 在变更了 数据的group或child后需重新生成
     */
    private void rebuildMatchPositions() {
        // Clears the whole map and refills it from the selected group only; if two children share
        // a match id, the later child index overwrites the earlier one.
        if (matchPositions == null) {
            matchPositions = new HashMap<>();
        }
        matchPositions.clear();
        if (selectedGroup == -1) {
            return;
        }
        int childCount = getChildrenCount(selectedGroup);
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            MixedMatchBinder.BasketballTypeItem child = (MixedMatchBinder.BasketballTypeItem) getChild(selectedGroup, childIndex);
            if (child != null) {
                BasketballEntity matchEntity = child.entity;
                if (matchEntity != null) {
                    matchPositions.put(matchEntity.getMatchId(), new GroupChildPosition(selectedGroup, childIndex));
                }
            }
        }
    }

    @Override
    public void addGroup(BaseExpandGroup group, List<BaseTypeItem> children) {
        super.addGroup(group, children);
        // Rebuilt whichever group was added, since an added group may change the selected group's
        // contents.
        rebuildMatchPositions();
    }

    @Override
    public void addChild(int groupIndex, BaseTypeItem child) {
        super.addChild(groupIndex, child);
        // Only the selected group is indexed, so changes to other groups need no rebuild.
        if (groupIndex == selectedGroup) {
            rebuildMatchPositions();
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View contentView, ViewGroup parent) {
        final NormalExpandGroup groupItem = (NormalExpandGroup) getGroup(groupPosition);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.match_result_list_group, null);
        }
        if (groupItem != null) {
            ViewHelper.setText(contentView, R.id.title, groupItem.title);
            ViewHelper.setTextOrInvisible(contentView, R.id.subtitle, groupItem.subTitle);
            IconTextView expandFlag = (IconTextView) ViewHelper.findView(contentView, R.id.expand);
            if (expandFlag != null) {
                // The icon glyph and size follow the group's own isExpand flag, with
                // expandIconSize and closeIconSize coming from the superclass.
                if (groupItem.isExpand) {
                    expandFlag.setIconText(R.string.ic_group_expand);
                    expandFlag.setTextSize(expandIconSize);
                } else {
                    expandFlag.setIconText(R.string.ic_group_close);
                    expandFlag.setTextSize(closeIconSize);
                }
            }
        }

        return contentView;
    }

    /**
     * Used for TYPE_DATE children; the child at this position must be a MatchResultSplitItem.
     */
    public View getDateItemView(int groupPosition, int childPosition, boolean isLastChild, View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        }
        final MatchResultSplitItem item = (MatchResultSplitItem) getChild(groupPosition, childPosition);
        if (item != null) {
            ViewHelper.setText(contentView, R.id.date, item.date);
        }
        return contentView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View contentView, ViewGroup parent) {
        // A child type with no case here leaves contentView as it was passed in.
        switch (getChildType(groupPosition, childPosition)) {
            case TYPE_MATCH: {
                if (contentView == null) {
                    contentView = inflater.inflate(R.layout.bifen_basketball_list_item, parent, false);
                }
                BaseTypeItem baseTypeItem = getChild(groupPosition, childPosition);
                // A null item or entity returns the view without binding, so a recycled view keeps
                // what it last showed.
                if (baseTypeItem == null) {
                    return contentView;
                }
                MixedMatchBinder.BasketballTypeItem dataItem = (MixedMatchBinder.BasketballTypeItem) baseTypeItem;
                BasketballEntity typeEntity = dataItem.entity;
                if (typeEntity == null) {
                    return contentView;
                }
                // The renderer may return a different view from the one passed, and that result is
                // what the list receives.
                contentView = itemRenderer.bindItemView(groupPosition, childPosition, contentView, parent, typeEntity);
                break;
            }
            case TYPE_DATE: {
                contentView = getDateItemView(groupPosition, childPosition, isLastChild, contentView, parent);
                break;
            }
        }
        return contentView;
    }

    @Override
    public void setChildren(int groupPosition, List<BaseTypeItem> children) {
        super.setChildren(groupPosition, children);
        if (groupPosition == selectedGroup) {
            rebuildMatchPositions();
        }
    }

    @Override
    public void setData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        super.setData(groups, children);
        rebuildMatchPositions();
    }

    @Override
    public void appendData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        super.appendData(groups, children);
        rebuildMatchPositions();
    }

    @Override
    public void setSelectedPosition(int groupPosition, int childPosition) {
        super.setSelectedPosition(groupPosition, childPosition);
        // Forwarded so the renderer can draw the selected row's state.
        itemRenderer.setSelected(groupPosition, childPosition);
    }

    @Override
    public void setGroupListener(ClickListenerWithData.ClickCallback listener) {
        super.setGroupListener(listener);
        // The same callback also handles clicks inside match rows drawn by the renderer.
        itemRenderer.setItemClickCallback(listener);
    }

    public void setSelectedGroup(int selectedGroup) {
        // The matchId index is rebuilt for the newly selected group.
        this.selectedGroup = selectedGroup;
        rebuildMatchPositions();
        // The binder is told the new group index after the index map has been rebuilt for it.
        if (listController != null) {
            listController.setGroupIndex(selectedGroup);
        }
    }

    /**
     * When false, the next notifyDataSetChanged only sets it and skips
     * listController.refreshItems. It starts false and is reset by setMatchHints.
     */
    private boolean notified = false;

    public void setMatchHints(List<MatchHint> hints) {
        // A null or empty hint list leaves the previous ids and the binder untouched.
        if (hints != null && hints.size() > 0) {
            if (matchHintIds == null) {
                matchHintIds = new ArrayList<>();
            }
            matchHintIds.clear();
            // Calls the superclass notify directly, so the notified flag is not consumed here.
            notifyIfNotEmpty();
            for (int i = 0, c = hints.size(); i < c; i++) {
                matchHintIds.add(hints.get(i).matchId);
            }

            if (listController != null) {
                // The list passed is the adapter's own, which the next call clears and refills in
                // place.
                listController.setPendingIds(matchHintIds);
            }
            notified = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The first call after construction or after setMatchHints only sets the flag; each later
        // call refreshes the binder's items before the superclass notifies.
        if (!notified) {
            notified = true;
        } else {
            if (listController != null) {
                listController.refreshItems();
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * 用直播数据更新赛事列表的数据
     *
     * @param liveDataList 比分等直播数据
     */
    public void updateLiveData(List<BasketballLiveEntity> liveDataList) {
        // liveDataList must be non-null. The loop stops at the first entry with an empty match id,
        // so for entries [A, empty, B] only A is applied, and ids missing from the selected
        // group's index are skipped.
        int length = liveDataList.size();
        for (int i = 0; i < length; i++) {
            BasketballLiveEntity liveData = liveDataList.get(i);
            String matchId = liveData.getMatchId();
            if (!TextUtils.isEmpty(matchId)) {
                if (matchPositions.containsKey(matchId)) {
                    GroupChildPosition gc = matchPositions.get(matchId);
                    if (gc != null) {
                        MixedMatchBinder.BasketballTypeItem dataItem =
                                (MixedMatchBinder.BasketballTypeItem) getChild(gc.groupIndex, gc.childIndex);
                        if (dataItem != null && dataItem.entity != null) {
                            dataItem.entity.updateLiveProperty(liveData);
                        }
                    }
                }
            } else {
                break;
            }
        }
        // Sorts and notifies whenever the list is non-empty, even if no entry matched.
        if (length > 0) {
            sortChildren(selectedGroup);
            notifyIfNotEmpty();
        }
    }

    /**
     * Unlike getGroupView, a missing title hides the title view here, and the icon follows
     * contentItem rather than the group's isExpand flag.
     */
    @Override
    public void configureHeader(StickyTopExpandableListView stickyList, View headerView, int groupPosition, int firstVisibleItem, int headerHeight, boolean contentItem) {
        if (headerView == null) {
            return;
        }

        final NormalExpandGroup groupItem = (NormalExpandGroup) getGroup(groupPosition);
        if (groupItem != null) {
            ViewHelper.setTextOrHide(headerView, R.id.title, groupItem.title);
            ViewHelper.setTextOrInvisible(headerView, R.id.subtitle, groupItem.subTitle);
        }

        IconTextView expandFlag = (IconTextView) ViewHelper.findView(headerView, R.id.expand);
        if (expandFlag != null) {
            if (contentItem) {
                expandFlag.setIconText(R.string.ic_group_expand);
                expandFlag.setTextSize(expandIconSize);
            } else {
                expandFlag.setIconText(R.string.ic_group_close);
                expandFlag.setTextSize(closeIconSize);
            }
        }
    }

    /**
     * 选中的组中是否有进行中的比赛
     */
    private boolean hasOngoingMatch() {
        // Scans the selected group's children and returns true at the first whose match state
        // MatchUtils.isQuarterStatus accepts.
        List<BaseTypeItem> children = getChildren(selectedGroup);
        if (children != null && children.size() > 0) {
            for (int i = 0, counti = children.size(); i < counti; i++) {
                MixedMatchBinder.BasketballTypeItem matchItem = (MixedMatchBinder.BasketballTypeItem) children.get(i);
                if (matchItem != null && MatchUtils.isQuarterStatus(matchItem.entity.getMatchState())) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Kept here and also handed to the binder.
     */
    public void bindListView(ExpandableListView listView) {
        this.listView = listView;
        if (listController != null) {
            listController.setListView(listView);
        }
    }

    /**
     * Skips notification when the adapter reports empty, and bypasses the notified/refreshItems
     * logic in the override.
     */
    public void notifyIfNotEmpty() {
        if (!isEmpty()) {
            super.notifyDataSetChanged();
        }
    }

    /**
     * 开始启动计时器刷新
     */
    public void startLiveRefresh() {
        // The countdown starts only when a group is selected and it holds at least one match in
        // quarter status; stopLiveRefresh has no such check.
        if (selectedGroup < 0) {
            return;
        }
        if (!hasOngoingMatch()) {
            return;
        }
        if (listController != null) {
            listController.startCountDown();
        }
    }

    /**
     * 停止定时刷新
     */
    public void stopLiveRefresh() {
        if (listController != null) {
            listController.stopCountDown();
        }
    }
}
