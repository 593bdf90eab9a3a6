/*
 * Wraps a LoadMoreListView in a FrameLayout and floats one section header view over the top of the
 * list. Every scroll callback runs updateStickyHeader, which maps the first visible row to a
 * section through the SectionedListAdapter. It then gets or rebinds that section's header and
 * shifts it upward as the next section's header row reaches it. Finally the callback is forwarded
 * to any scroll listener set from outside.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.pelnetro.jihaipro.adapter.SectionedListAdapter;

/**
 * 分组列表, 当前分组的头部固定在顶部, 下一个分组的头部到来时把它顶上去
 */
public class HeaderStickyListView extends FrameLayout implements AbsListView.OnScrollListener {

    private final LoadMoreListView listView;
    private SectionedListAdapter adapter;
    private AbsListView.OnScrollListener onScrollListener;
    private View stickyHeader;
    /**
     * Section the floating header currently shows; -1 forces a rebuild on the next scroll, which
     * setAdapter relies on.
     */
    private int stickySection = -1;

    public HeaderStickyListView(Context context) {
        this(context, null);
    }

    public HeaderStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new LoadMoreListView(context);
        // The list's scroll listener belongs to this view; callers register theirs through
        // setOnScrollListener here to still receive events.
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LoadMoreListView getListView() {
        return listView;
    }

    public void setAdapter(SectionedListAdapter adapter) {
        this.adapter = adapter;
        stickySection = -1;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * 滚动到指定项, offset为该项距顶部的距离
     */
    public void scrollToPosition(int position, int offset) {
        listView.setSelectionFromTop(position, offset);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateStickyHeader(firstVisibleItem);
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void updateStickyHeader(int firstVisibleItem) {
        // Rows added with addHeaderView come before the adapter's rows, so they are subtracted;
        // while one of them is first visible, the floating header is hidden.
        int position = firstVisibleItem - listView.getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            if (stickyHeader != null) {
                stickyHeader.setVisibility(GONE);
            }
            return;
        }
        int section = adapter.getSectionIndex(position);
        if (section != stickySection || stickyHeader == null) {
            // The current header is offered as convertView. If the adapter rebinds and returns it,
            // it stays in place; otherwise the old view is swapped for the new one.
            View header = adapter.getHeaderView(section, stickyHeader, this);
            if (header != stickyHeader) {
                if (stickyHeader != null) {
                    removeView(stickyHeader);
                }
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                stickyHeader = header;
            }
            stickySection = section;
        }
        stickyHeader.setVisibility(VISIBLE);
        // 下一项是下一个分组的头部时, 把固定头部往上推
        float translation = 0;
        // Child 1 is the row after the first visible one; if it starts the next section, the
        // floating header is pushed up by the overlap. E.g. header height 40 and that row's top at
        // 25 give a translation of -15; once the row's top is 40 or lower, the translation is 0.
        if (listView.getChildCount() > 1 && adapter.isHeaderPosition(position + 1)) {
            int nextTop = listView.getChildAt(1).getTop();
            translation = Math.min(0, nextTop - stickyHeader.getHeight());
        }
        stickyHeader.setTranslationY(translation);
    }
}
