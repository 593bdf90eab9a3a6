/*
 * Adds expand handling to the group/child adapter for a sticky-header expandable list, with
 * BaseExpandGroup groups and BaseTypeItem children. Two kinds of state are kept: the sticky
 * header's ExpandType per group position in stickyTypeMap, and each group's isExpand flag on the
 * group object itself. Separate calls set these two, and nothing here keeps them in sync. Row
 * types are read straight from the items' type fields.
 */
package com.pelnetro.jihaipro.adapter;

import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView.ExpandType;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView.StickyHeaderAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class ExpandGroupAdapter extends GroupChildAdapter<BaseExpandGroup, BaseTypeItem> implements StickyHeaderAdapter {

    /**
     * Filled only through setGroupExpandType; a position that was never set reads as
     * TYPE_COLLIPSE.
     */
    protected HashMap<Integer, ExpandType> stickyTypeMap = new HashMap<>();

    public ExpandGroupAdapter(List<BaseExpandGroup> gList, List<List<BaseTypeItem>> cList) {
        super(gList, cList);
    }

    @Override
    public void setGroupExpandType(int groupPosition, ExpandType groupState) {
        stickyTypeMap.put(groupPosition, groupState);
    }

    @Override
    public ExpandType getGroupExpandType(int groupPosition) {
        if (stickyTypeMap.containsKey(groupPosition)) {
            return stickyTypeMap.get(groupPosition);
        }
        return ExpandType.TYPE_COLLIPSE;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Returns -1 when there are no child lists at all or when the group's list is empty;
        // otherwise childPosition must be inside that list.
        if (children.size() > 0) {
            List<BaseTypeItem> list = children.get(groupPosition);
            BaseTypeItem itemData;
            if (list.size() > 0) {
                itemData = list.get(childPosition);
                return itemData.type;
            }
        }

        return -1;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // getGroup returns null for an out-of-range position, which gives -1 here.
        BaseExpandGroup groupEntity = getGroup(groupPosition);
        if (groupEntity != null) {
            return groupEntity.type;
        }

        return -1;
    }

    /**
     * Changes only the group's isExpand flag; it neither expands the list view nor notifies it.
     */
    public void setGroupExpanded(int groupPosition, boolean expand) {
        BaseExpandGroup groupEntity = getGroup(groupPosition);
        if (groupEntity != null) {
            groupEntity.isExpand = expand;
        }
    }

    public void toggleGroup(int groupPosition) {
        BaseExpandGroup groupEntity = getGroup(groupPosition);
        if (groupEntity != null) {
            groupEntity.isExpand = !groupEntity.isExpand;
        }
    }

    public boolean isGroupExpanded(int groupPosition) {
        BaseExpandGroup groupEntity = getGroup(groupPosition);
        if (groupEntity != null) {
            return groupEntity.isExpand;
        }

        return false;
    }
}
