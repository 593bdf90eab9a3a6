/*
 * Base for match analysis tabs that show their data in an expandable list with a sticky group
 * header, a footer and a tap-to-retry empty view. createView builds the list and asks the subclass
 * for its adapter through createExpandAdapter only while none exists, so a rebuilt view reuses the
 * adapter and its data. bindActivity and taps on the empty view both call refreshData. A user tap
 * on a group toggles it and sets groupToggled, which subclasses can read to stop expanding groups
 * automatically.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.NormalExpandAdapter;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

public abstract class BaseAnalyzeListFragment extends BaseDetailFragment
{
    /**
     * Set once the user toggles any group; nothing in this class resets it.
     */
    private boolean groupToggled;
    protected StickyTopExpandableListView listView;
    protected TextView emptyText;
    protected NormalExpandAdapter expandableAdapter;

    @Override
    protected void init()
    {
        //need to do nothing.
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflateView(R.layout.match_detail_expand_list, inflater, container, null, null, null);
        listView = (StickyTopExpandableListView) root.findViewById(R.id.listview);
        listView.setFocusable(false);
        listView.setGroupIndicator(null);
        // The sticky header uses getGroupLayoutRes, so subclasses can change its layout.
        View groupView = inflater.inflate(getGroupLayoutRes(), null);
        // The sticky header is set only while the list has no header views.
        if (listView.getHeaderViewsCount() <= 0)
        {
            listView.setStickyHeaderView(groupView);
        }
        //listview footer视图。
        View footer = inflater.inflate(R.layout.match_detail_list_footer, null);
        listView.addFooterView(footer);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // The list and the adapter's own expanded flag are updated together so they stay
                // in step. Returning true stops the list's default toggle, which would otherwise
                // flip the group a second time.
                if (parent.isGroupExpanded(groupPosition))
                {
                    parent.collapseGroup(groupPosition);
                    expandableAdapter.setGroupExpanded(groupPosition, false);
                } else
                {
                    parent.expandGroup(groupPosition);
                    expandableAdapter.setGroupExpanded(groupPosition, true);
                }
                groupToggled = true;
                return true;
            }
        });
        if (expandableAdapter == null)
        {
            // Only when no adapter exists is createExpandAdapter called; a rebuilt view keeps the
            // existing adapter and its groups.
            expandableAdapter = createExpandAdapter(matchInfo);
        }
        listView.setAdapter(expandableAdapter);
        View emptyView = root.findViewById(R.id.empty_view);
        emptyText = (TextView) root.findViewById(R.id.tv_empty);
        if (emptyView != null)
        {
            emptyView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    refreshData();
                }
            });
            listView.setEmptyView(emptyView);
        }
        return root;
    }

    @Override
    protected void bindActivity()
    {
        refreshData();
    }

    @Override
    public boolean hasRefreshAction()
    {
        return false;
    }

    @Override
    public boolean isListEmpty()
    {
        // The list counts as empty when no adapter exists or the adapter has no groups.
        return expandableAdapter == null || expandableAdapter.getGroupCount() <= 0;
    }

    @Override
    public void refreshAdapter()
    {
        if (expandableAdapter != null)
        {
            // Removes every group and redraws, leaving the list empty.
            expandableAdapter.clearAll();
            expandableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean canScrollUp()
    {
        if (listView == null)
        {
            return false;
        }
        // Returns true only when position 0 is the first visible item and the first child's top is
        // within 3 pixels of the top padding. For example, top 10 with padding 8 differs by 2 and
        // passes. An empty list uses 0 as its top.
        int top = (listView.getChildAt(0) == null) ? 0 : listView.getChildAt(0).getTop();
        int listPadding = listView.getListPaddingTop();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        return Math.abs(top - listPadding) < 3 && firstVisiblePosition == 0;
    }

    @Override
    public void onClick(View v)
    {
    }

    protected int getGroupLayoutRes()
    {
        return R.layout.match_list_analyze_basic_group;
    }

    public final void expandAllGroups()
    {
        // Does nothing before the list, the adapter or any group exists. Otherwise each group is
        // expanded in both the list and the adapter.
        if (expandableAdapter == null || expandableAdapter.getGroupCount() <= 0 || listView == null)
        {
            return;
        }
        int count = expandableAdapter.getGroupCount();
        for (int i = 0; i < count; i++)
        {
            listView.expandGroup(i);
            expandableAdapter.setGroupExpanded(i, true);
        }
    }

    /**
     * Called from createView after listView is assigned, so implementations can use listView. The
     * state passed in may be null if matchInfo is not set yet.
     */
    protected abstract NormalExpandAdapter createExpandAdapter(FootballDetailActivity.MatchDetailState state);

    public boolean isGroupToggled()
    {
        return groupToggled;
    }
}
