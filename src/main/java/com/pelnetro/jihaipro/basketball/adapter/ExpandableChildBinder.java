/*
 * Base for binders that refresh the visible child rows of one group in an ExpandableListView.
 * setListView and setGroupIndex must be called before refreshItems. Until then, refreshItems stops
 * the inherited countdown and does nothing more. Each refresh maps every visible row to its group
 * and child and rebinds only this group's children through bindChild. onBlinkStart makes the
 * adapter redraw the whole list.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelnetro.jihaipro.adapter.GroupChildAdapter;

/**
 * 绑定可扩展列表子列表的基类
 */
public abstract class ExpandableChildBinder<G, C> extends BaseMatchItemHolder<Object> {
    protected int groupIndex = -1;
    protected ExpandableListView listView;
    protected GroupChildAdapter<G, C> adapter;

    public ExpandableChildBinder(GroupChildAdapter adapter) {
        this.adapter = adapter;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void refreshItems() {
        // A missing list, group or adapter ends the refresh cycle instead of retrying on each
        // tick.
        if (listView == null || groupIndex < 0 || adapter == null) {
            stopCountDown();
            return;
        }
        if (!listView.isGroupExpanded(groupIndex)) {
            return;
        }
        // pageIndex is set to the header count only while it is zero, so a later change to the
        // headers does not update it.
        if (pageIndex == 0) {
            pageIndex = listView.getHeaderViewsCount();
        }
        pageCount = listView.getChildCount();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        for (int i = 0; i < pageCount; ++i) {
            View child = listView.getChildAt(i);
            if (child == null) {
                break;
            }
            C data = null;
            // A visible row's flat position is the first visible position plus its index among the
            // list's children.
            long packedPosition = listView.getExpandableListPosition(firstVisiblePosition + i);
            if (packedPosition != ExpandableListView.PACKED_POSITION_TYPE_NULL) {
                int groupIndex = ExpandableListView.getPackedPositionGroup(packedPosition);
                // Rows from other groups or headers leave data null and are skipped.
                if (groupIndex >= 0 && groupIndex == this.groupIndex) {
                    int childIndex = ExpandableListView.getPackedPositionChild(packedPosition);
                    data = adapter.getChild(groupIndex, childIndex);
                }
            }
            if (data != null) {
                bindChild(child, data);
            }
        }
    }

    @Override
    protected void onBlinkStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract void bindChild(View view, C data);
}
