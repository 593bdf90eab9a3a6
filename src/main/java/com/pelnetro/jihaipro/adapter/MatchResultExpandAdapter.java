/*
 * Backs an expandable match-result list with a sticky header. Groups are leagues, and children are
 * either date-divider rows (type 7) or MatchItem rows wrapping an ESportEntity, which an
 * ESportListItemProvider renders. For one expanded group at a time, a map from match id to group
 * and child position is kept. It is rebuilt after each data change and re-sort, so that live
 * updates can find and patch entities directly. A MixedMatchBinder handles countdown-driven
 * refreshes, hint ids and the list view. Callers must call setExpandedGroup before live updates or
 * startLiveRefresh can do anything.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.basketball.adapter.ESportListItemProvider;
import com.pelnetro.jihaipro.basketball.adapter.MixedMatchBinder;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.entity.match.ESportLiveEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.entity.match.MatchResultSplitItem;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 赛果列表的适配器.
 */
public class MatchResultExpandAdapter extends ExpandGroupAdapter implements StickyTopExpandableListView.StickyHeaderAdapter {

    // 日期分割线子项的类型
    public static final int DATE_ITEM_TYPE = 7;

    // 子项类型总数
    public static final int CHILD_TYPE_COUNT = 8;

    // 当前展开的联赛组索引（-1 表示未展开）
    private int expandedGroup = -1;

    // 比赛项排序比较器
    private final MatchItemComparator itemComparator = new MatchItemComparator();

    /**
     * Works as in the flat match adapter: the first notifyDataSetChanged after construction or
     * after setMatchHints skips the live controller's refreshItems.
     */
    private boolean dataSetNotified = false;

    protected final ESportListItemProvider itemBinder;

    protected final MixedMatchBinder liveController;

    private List<String> matchHintIds;

    private ExpandableListView listView;

    /**
     * Maps matchId to its position, for children of expandedGroup only. Matches in other groups
     * are absent, so updateLiveEntities ignores them. A duplicate id keeps the later child's
     * position.
     */
    private HashMap<String, GroupChildPosition> matchIdPositions;

    public MatchResultExpandAdapter(int layoutMode) {
        super(null, null);
        itemBinder = new ESportListItemProvider(inflater, layoutMode);
        liveController = new MixedMatchBinder(this);
        // Field initializers have run by this point, so expandedGroup is -1 and the call just
        // creates an empty map.
        rebuildMatchIndex();
    }

    @Override
    public void configureHeader(StickyTopExpandableListView header, View headerView, int groupPosition, int offsetX,
                                int offsetY, boolean isExpand) {
        if (headerView == null) {
            return;
        }

        // The cast assumes every group is a NormalExpandGroup.
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {
            // The sticky header hides an empty title, while getGroupView only sets the text. A
            // missing subtitle stays invisible in both, so the layout does not shift.
            ViewHelper.setTextOrHide(headerView, R.id.title, group.title);
            ViewHelper.setTextOrInvisible(headerView, R.id.subtitle, group.subTitle);
        }

        IconTextView ivExpand = (IconTextView) ViewHelper.findView(headerView, R.id.expand);
        if (ivExpand != null) {
            // The header's icon follows the isExpand argument passed by the list view, not the
            // group's own isExpand field.
            if (isExpand) {
                ivExpand.setIconText(R.string.ic_group_expand);
                ivExpand.setTextSize(expandIconSize);
            } else {
                ivExpand.setIconText(R.string.ic_group_close);
                ivExpand.setTextSize(closeIconSize);
            }
        }
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        View groupView = view == null ? inflater.inflate(R.layout.match_result_list_group, null) : view;
        if (group != null) {
            ViewHelper.setText(groupView, R.id.title, group.title);
            ViewHelper.setTextOrInvisible(groupView, R.id.subtitle, group.subTitle);

            IconTextView ivExpand = (IconTextView) ViewHelper.findView(groupView, R.id.expand);
            if (ivExpand != null) {
                // The group row reads its expanded state from the group object. The icon and text
                // size are set in both branches so a recycled view is fully reset.
                if (group.isExpand) {
                    ivExpand.setIconText(R.string.ic_group_expand);
                    ivExpand.setTextSize(expandIconSize);
                } else {
                    ivExpand.setIconText(R.string.ic_group_close);
                    ivExpand.setTextSize(closeIconSize);
                }
            }
        }

        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        int type = getChildType(groupPosition, childPosition);

        // 优先处理日期分隔线类型
        if (type == DATE_ITEM_TYPE) {
            return getDateChildView(groupPosition, childPosition, isLastChild, view, parent);
        }

        BaseTypeItem child = getChild(groupPosition, childPosition);

        // A null child or entity returns a blank match row, or the recycled view, without binding
        // any data.
        if (child == null) {
            return view == null ? inflater.inflate(R.layout.bifen_esport_list_item, parent, false) : view;
        }

        MatchItem labelItem = (MatchItem) child;
        ESportEntity item = labelItem.entity;

        if (item == null) {
            return view == null ? inflater.inflate(R.layout.bifen_esport_list_item, parent, false) : view;
        } else {
            return itemBinder.createItemView(groupPosition, childPosition, type, view, parent, item);
        }
    }

    /**
     * Binds a divider row showing the date of a MatchResultSplitItem. A null child leaves the
     * recycled text as it was.
     */
    public View getDateChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        }

        MatchResultSplitItem child = (MatchResultSplitItem) getChild(groupPosition, childPosition);
        if (child != null) {
            ViewHelper.setText(view, R.id.date, child.date);
        }

        return view;
    }

    @Override
    public void setSelectedPosition(int groupPosition, int childPosition) {
        super.setSelectedPosition(groupPosition, childPosition);
        // The selection is mirrored into the item binder, which draws the selected state while
        // rendering rows.
        itemBinder.setSelectedPosition(groupPosition, childPosition);
    }

    @Override
    public void setGroupListener(ClickListenerWithData.ClickCallback callback) {
        super.setGroupListener(callback);
        // The callback is also given to the item binder, because the binder attaches click
        // handlers to the rows it creates.
        itemBinder.setListener(callback);
    }

    public void updateLiveEntities(List<ESportLiveEntity> liveEntities) {
        // Each live entry is matched through matchIdPositions, so only matches in the expanded
        // group are patched.
        int count = liveEntities.size();

        for(int i = 0; i < count; i++) {
            ESportLiveEntity liveEntity = liveEntities.get(i);
            String matchId = liveEntity.getMatchId();

            if (TextUtils.isEmpty(matchId)) {
                // This is a break, not a continue: the first entry with an empty matchId ends the
                // loop, and later entries in the list are not applied.
                break;
            }

            if (matchIdPositions.containsKey(matchId)) {
                GroupChildPosition position = matchIdPositions.get(matchId);
                if (position != null) {
                    MatchItem matchItem = (MatchItem) getChild(position.groupIndex, position.childIndex);
                    if (matchItem != null) {
                        ESportEntity entity = matchItem.entity;
                        if (entity != null) {
                            entity.updateLiveProperty(liveEntity);
                        }
                    }
                }
            }
        }

        // A live update can change sort flags, so the expanded group is re-sorted. The index is
        // rebuilt after that because sorting moves children to new positions. Both are skipped for
        // an empty list.
        if (count > 0) {
            sortChildren(expandedGroup);
            rebuildMatchIndex();
            notifyIfNotEmpty();
        }
    }

    public void setMatchHints(List<MatchHint> matchHints) {
        if (matchHints != null && matchHints.size() > 0) {
            if (matchHintIds == null) {
                matchHintIds = new ArrayList<>();
            }
            matchHintIds.clear();
            // Unlike the flat list adapter, this goes through notifyIfNotEmpty to the base notify.
            // It bypasses the override below, so dataSetNotified is not touched here.
            notifyIfNotEmpty();

            int count = matchHints.size();
            for(int i = 0; i < count; i++) {
                matchHintIds.add(matchHints.get(i).matchId);
            }

            if (liveController != null) {
                liveController.setPendingIds(matchHintIds);
            }

            // Cleared after the controller gets the new ids, so the next notifyDataSetChanged only
            // re-arms the flag.
            dataSetNotified = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (dataSetNotified) {
            if (liveController != null) {
                liveController.refreshItems();
            }
        } else {
            dataSetNotified = true;
        }

        super.notifyDataSetChanged();
    }

    @Override
    public void addChild(int group, BaseTypeItem item) {
        super.addChild(group, item);
        // Adding a child to a group that is not expanded cannot move any indexed position, so the
        // rebuild is skipped.
        if (group == expandedGroup) {
            rebuildMatchIndex();
        }
    }

    @Override
    public void addGroup(BaseExpandGroup group, List<BaseTypeItem> children) {
        // These methods change the group list as a whole, so the index is rebuilt whichever group
        // is expanded.
        super.addGroup(group, children);
        rebuildMatchIndex();
    }

    @Override
    public void appendData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        super.appendData(groups, children);
        rebuildMatchIndex();
    }

    @Override
    public void setChildren(int groupPosition, List<BaseTypeItem> children) {
        super.setChildren(groupPosition, children);
        if (groupPosition == expandedGroup) {
            rebuildMatchIndex();
        }
    }

    @Override
    public void setData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        super.setData(groups, children);
        rebuildMatchIndex();
    }

    public void setExpandedGroup(int group) {
        expandedGroup = group;
        // Pass -1 to collapse. The index is then left empty, and startLiveRefresh returns at once.
        rebuildMatchIndex();
        if (liveController != null) {
            liveController.setGroupIndex(group);
        }
    }

    /**
     * Fills the map from scratch for expandedGroup only. Every child of that group is cast to
     * MatchItem, and entries with a null child or entity are skipped.
     */
    private void rebuildMatchIndex() {
        if (matchIdPositions == null) {
            matchIdPositions = new HashMap<>();
        }

        matchIdPositions.clear();

        if (expandedGroup == -1) {
            return;
        }

        int childCount = getChildrenCount(expandedGroup);
        for(int i = 0; i < childCount; i++) {
            MatchItem child = (MatchItem) getChild(expandedGroup, i);
            if (child != null) {
                ESportEntity entity = child.entity;
                if (entity != null) {
                    matchIdPositions.put(entity.getMatchId(), new GroupChildPosition(expandedGroup, i));
                }
            }
        }
    }

    @Override
    public Comparator<BaseTypeItem> getChildComparator() {
        return itemComparator;
    }

    /**
     * 判断当前展开的联赛组内是否存在需要实时刷新的比赛（状态为 1 或 3）。
     */
    private boolean hasOngoingMatch() {
        // In the expanded group, only match states 1 and 3 count as needing a live refresh, while
        // the flat adapter checks only state 1.
        List<BaseTypeItem> filterData = getChildren(expandedGroup);
        if (filterData != null && filterData.size() > 0) {
            int count = filterData.size();
            for(int i = 0; i < count; i++) {
                MatchItem item = (MatchItem) filterData.get(i);
                if (item != null && item.entity != null) {
                    int flag = item.entity.getMatchState();
                    if (flag == 1 || flag == 3) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public int getChildTypeCount() {
        // Types 0 to 6 are match row layouts and 7 is the date divider. Every child type must lie
        // in 0 to 7 for view recycling.
        return CHILD_TYPE_COUNT;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
        if (liveController != null) {
            liveController.setListView(listView);
        }
    }

    public void notifyIfNotEmpty() {
        // Calls the base notify directly, so the dataSetNotified flag and the controller's
        // refreshItems are both skipped. Nothing happens when the adapter is empty.
        if (!isEmpty()) {
            super.notifyDataSetChanged();
        }
    }

    public void startLiveRefresh() {
        // The countdown starts only with a group expanded and at least one match in state 1 or 3
        // in it.
        if (expandedGroup < 0) {
            return;
        }

        if (!hasOngoingMatch()) {
            return;
        }

        if (liveController != null) {
            liveController.startCountDown();
        }
    }

    public void stopLiveRefresh() {
        if (liveController != null) {
            liveController.stopCountDown();
        }
    }

    /**
     * A child row that carries a match entity. Its type field picks the row layout from 0 to 6,
     * which the item binder renders.
     */
    public static class MatchItem extends BaseTypeItem {
        public ESportEntity entity;

        public MatchItem(int type, ESportEntity entity) {
            super(type);
            this.entity = entity;
        }
    }

    /**
     * 赛果列表比较器：按排序标志比较，刚完赛的比赛暂按 0 处理，标志相同时按比赛时间排序。
     */
    public static class MatchItemComparator implements Comparator {
        /**
         * Uses the raw Comparator type, so both arguments are cast to BaseTypeItem and then to
         * MatchItem. A date divider passed in throws ClassCastException.
         */
        @Override
        public int compare(Object lhsObj, Object rhsObj) {
            BaseTypeItem lhs = (BaseTypeItem) lhsObj;
            BaseTypeItem rhs = (BaseTypeItem) rhsObj;

            return compareItems(lhs, rhs);
        }

        public int compareItems(BaseTypeItem lhs, BaseTypeItem rhs) {
            ESportEntity lhsItem = ((MatchItem)lhs).entity;
            ESportEntity rhsItem = ((MatchItem)rhs).entity;

            int status = compareEntities(lhsItem, rhsItem);
            if (status == 0) {
                // Equal flags fall back to comparing the match time strings as text.
                return lhsItem.getMatchTimeStr().compareTo(rhsItem.getMatchTimeStr());
            } else {
                return status;
            }
        }

        public int compareEntities(ESportEntity lhsItem, ESportEntity rhsItem) {
            int lhsFlag = lhsItem.getSortFlag();
            // A finish time other than -100 marks a recently finished match. Within the threshold
            // below, it sorts with flag 0. Past it, the finish time is reset to -100, so comparing
            // changes the entities.
            if (lhsItem.getFinishTime() != -100L) {
                if (DateUtils.getServerTimeMillis() - lhsItem.getFinishTime() <= 30L) {
                    lhsFlag = 0;
                } else {
                    lhsItem.setFinishTime(-100L);
                }
            }

            int rhsFlag = rhsItem.getSortFlag();
            if (rhsItem.getFinishTime() != -100L) {
                if (DateUtils.getServerTimeMillis() - rhsItem.getFinishTime() <= 30L) {
                    rhsFlag = 0;
                } else {
                    rhsItem.setFinishTime(-100L);
                }
            }

            // A lower flag sorts first. For example, flags 0 and 2 give -2, so lhs comes first.
            return lhsFlag - rhsFlag;
        }
    }

    /**
     * A mutable pair of indexes, stored as the values of matchIdPositions.
     */
    public static class GroupChildPosition {
        public int groupIndex;
        public int childIndex;

        public GroupChildPosition(int groupIndex, int childIndex) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }
    }
}
