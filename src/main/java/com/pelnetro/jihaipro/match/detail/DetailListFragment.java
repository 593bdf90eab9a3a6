/*
 * Base for basketball detail tabs that show grouped data in an expandable list with a sticky group
 * header. createView wires the list, the header, an empty footer, a group-click toggle, the
 * adapter from createAdapter, and an empty view that refreshes when tapped. Subclasses push data
 * through setData or setDataAndExpand. Expanded state is kept both in the list view and in the
 * adapter, and every expand or collapse here updates both. isShowing and needsData report whether
 * the list is at its top and whether it has any groups.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BasketballExpandGroupAdapter;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球详情页分组列表Fragment基类.
 */
public abstract class DetailListFragment extends RefreshableFragment {
    protected StickyTopExpandableListView expandList;
    protected BasketballExpandGroupAdapter adapter;
    protected TextView emptyText1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_basketball_detail_expand_list, inflater, container, null, null, null);
        expandList = (StickyTopExpandableListView) view.findViewById(R.id.sticky_expand_list_view);
        expandList.setFocusable(false);
        expandList.setGroupIndicator(null);
        // Subclasses choose this layout through getGroupLayoutRes. It becomes the sticky header
        // only when the list has no header views yet.
        View groupView = inflater.inflate(getGroupLayoutRes(), null);
        if (expandList.getHeaderViewsCount() <= 0) {
            expandList.setStickyHeaderView(groupView);
        }
        View footer = inflater.inflate(R.layout.view_basketball_detail_list_footer_empty, null);
        expandList.addFooterView(footer);
        // Returning true marks the click as handled, so the list does not toggle the group a
        // second time on its own. The adapter is updated with the same state.
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    adapter.setGroupExpanded(groupPosition, false);
                } else {
                    parent.expandGroup(groupPosition);
                    adapter.setGroupExpanded(groupPosition, true);
                }
                return true;
            }
        });
        // The adapter outlives view recreation, so createAdapter runs once and the old groups come
        // back on the new list.
        if (adapter == null) {
            adapter = createAdapter();
        }
        expandList.setAdapter(adapter);
        View emptyView = view.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyText1 = (TextView) emptyView.findViewById(R.id.tv_empty);
            // Tapping the empty view calls refresh.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
            expandList.setEmptyView(emptyView);
        }
        return view;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean isShowing() {
        // Until the view is created, this reports that the list is not showing.
        if (expandList == null) {
            return false;
        }
        View firstChild = expandList.getChildAt(0);
        int top = firstChild != null ? firstChild.getTop() : 0;
        // Counts as at the top only when the first visible position is 0 and the first child sits
        // within 3 px of the padding. Example: padding 8 and top 10 give gap 2, so true; top 12
        // gives gap 4, so false. With no child, top is taken as 0.
        int gap = Math.abs(top - expandList.getListPaddingTop());
        return gap < 3 && expandList.getFirstVisiblePosition() == 0;
    }

    @Override
    public boolean needsData() {
        // Also true before the adapter exists.
        return adapter == null || adapter.getGroupCount() == 0;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init() {

    }

    /**
     * 展开全部一级列表项
     */
    public void expandAllGroups() {
        // Does nothing if there are no groups or no list view.
        if (adapter == null || adapter.getGroupCount() <= 0) {
            return;
        }
        if (expandList == null) {
            return;
        }
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandList.expandGroup(i);
            adapter.setGroupExpanded(i, true);
        }
    }

    @Override
    protected void setEmptyText(int resid) {
        // Does nothing until createView has found the empty text view.
        if (emptyText1 != null) {
            emptyText1.setText(resid);
        }
    }

    protected void showLoadingEmpty() {
        setEmptyText(R.string.empty_load);
    }

    protected void showEmpty() {
        setEmptyText(R.string.empty);
    }

    protected void showNetworkError() {
        // The helper decides which text to put in the empty view.
        NetworkUtils.showEmptyOrErrorText(emptyText1);
    }

    /**
     * 更新UI数据页面，并展开全部项
     */
    protected <T> void setData(T data) {
        setDataAndExpand(data, true);
    }

    /**
     * 更新UI数据页面，并决定是否展开全部项
     */
    protected <T> void setDataAndExpand(T data, boolean expand) {
        // Null data or a missing adapter is ignored, and the old data stays.
        if (data == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // The adapter gets the current match params before the data.
        adapter.bindParams(getParams());
        // Groups the user closed stay closed when the data comes again (the live tab asks every
        // 5 s); they are found by their titles.
        List<String> closed = new ArrayList<String>();
        // Titles must be read before setData, because the indexes refer to the old groups.
        for (int i = 0; expandList != null && i < adapter.getGroupCount(); i++) {
            if (!expandList.isGroupExpanded(i)) {
                closed.add(((NormalExpandGroup) adapter.getGroup(i)).title);
            }
        }
        adapter.setData(data);
        // Groups are matched by title, so a group with a new title opens, and all groups sharing a
        // closed title stay closed. When expand is false the saved titles are not used.
        if (expand) {
            expandAllGroups();
            for (int i = 0; expandList != null && i < adapter.getGroupCount(); i++) {
                if (closed.contains(((NormalExpandGroup) adapter.getGroup(i)).title)) {
                    expandList.collapseGroup(i);
                    adapter.setGroupExpanded(i, false);
                }
            }
        }
    }

    /**
     * Called once, on the first createView.
     */
    protected abstract BasketballExpandGroupAdapter createAdapter();

    protected int getGroupLayoutRes() {
        return R.layout.basketball_detail_list_group;
    }
}
