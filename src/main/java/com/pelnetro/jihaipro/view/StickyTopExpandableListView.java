/*
 * Pins a header over the top of an ExpandableListView that shows the group currently at the top,
 * filled in by an adapter that must also implement StickyHeaderAdapter. Scroll and layout
 * callbacks turn the first visible flat position into a group and child. getHeaderState picks
 * gone, visible or pushed-up, and updateStickyHeader has the adapter fill the header, then
 * measures it, lays it out and sets headerVisible. dispatchDraw paints the header over the rows,
 * and dispatchTouchEvent sends taps on it to up to three child views or toggles the top group.
 * Expand state lives in the adapter, and expandEnabled gates every expand and collapse.
 */
package com.pelnetro.jihaipro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * <b>顶部可折叠列表</b><br>
 */
@SuppressLint("NewApi")
public class StickyTopExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {

    public enum ExpandType {
        TYPE_COLLIPSE, TYPE_EXPAND
    }

    /**
     * Implemented by the same object passed to setAdapter, which casts it to this type; it stores
     * each group's expand type and fills the header view for a group, child and alpha.
     */
    public interface StickyHeaderAdapter {

        public void setGroupExpandType(int groupPosition, ExpandType expandType);

        public ExpandType getGroupExpandType(int groupposition);

        public void configureHeader(StickyTopExpandableListView expandableListView, View header, int groupPosition,
                int childPosition, int alpha, boolean isExpanded);

        enum HeaderState {
            NO_LAYOUT, HEADER_GONE, HEADER_VISIBLE, HEADER_PUSHED_UP
        }
    }

    /**
     * Null until setAdapter runs, so the header code paths that reach this field without a null
     * check need an adapter set first.
     */
    private StickyHeaderAdapter adapter;
    private View stickyHeader;
    private View headerChildView1;
    private View headerChildView2;
    private View headerChildView3;
    private float downX;
    private float downY;
    /**
     * True only after updateStickyHeader chose the visible or pushed-up state; it decides both
     * whether the header is drawn and whether touches are intercepted.
     */
    private boolean headerVisible;
    /**
     * Receives scroll events forwarded from this view, which registers itself as its own
     * AbsListView scroll listener.
     */
    ScrollCallback scrollListener; // delegate
    /**
     * When false, the task posted by initView expands every group and then clears expandEnabled,
     * so groups can no longer be toggled.
     */
    boolean needExpandAndCollapse = true;
    boolean expandEnabled = true;
    private static final int ALPHA_OPAQUE = 255;
    private int headerWidth;
    private int headerHeight;
    private Rect offsetRect = new Rect();
    /**
     * Scratch rectangle reused by both hit tests, so a touch event allocates nothing.
     */
    private Rect hitRect = new Rect();

    /**
     * Last state seen by onLayout; the header is laid out at the top only when this changes.
     */
    StickyHeaderAdapter.HeaderState headerState = StickyHeaderAdapter.HeaderState.NO_LAYOUT;
    /**
     * Starts at a value no group position or -1 can equal, so the first update always counts as a
     * group change and re-measures the header.
     */
    private int lastHeaderGroup = -100;

    public StickyTopExpandableListView(Context context) {
        super(context);
        initView();
    }

    public StickyTopExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickyTopExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
        // Deferred with post so that setIsNeedExpendAndCollapse and setAdapter, called after
        // construction, are seen when the task runs.
        post(new Runnable() {
            public void run() {
                if (!needExpandAndCollapse) {
                    if (adapter != null && adapter instanceof ExpandableListAdapter) {
                        int count = ((ExpandableListAdapter) adapter).getGroupCount();
                        for (int position = 0; position < count; position++) {
                            // Runs while expandEnabled is still true, because the overridden
                            // expandGroup does nothing once it is false.
                            expandGroup(position);
                        }
                        expandEnabled = false;
                    } else {
                        expandEnabled = true;
                    }
                } else {
                    expandEnabled = true;
                }
            }
        });
    }

    /**
     * Takes effect only if called before the task posted by initView runs.
     */
    public void setIsNeedExpendAndCollapse(boolean needExpendAndCollapse) {
        needExpandAndCollapse = needExpendAndCollapse;
    }

    /**
     * 设置悬停的标题view
     */
    public void setStickyHeaderView(View stickyHeader) {
        this.stickyHeader = stickyHeader;
        // Full width and wrapped height, so measureChild sizes the header like a list row.
        this.stickyHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        if (this.stickyHeader != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /**
     * 设置标题中可点击的子view
     */
    public void setHeaderChildViews(View headerChildView1, View headerChildView2, View headerChildView3) {
        this.headerChildView1 = headerChildView1;
        this.headerChildView2 = headerChildView2;
        this.headerChildView3 = headerChildView3;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While no header is shown, every event goes straight to the list.
        if (headerVisible) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event still reaches super below, so the list can start a scroll or
                // press as usual.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                int offsetX = (int) ev.getX();
                int offsetY = (int) ev.getY();
                float dx = Math.abs(offsetX - downX);
                float dy = Math.abs(offsetY - downY);
                // The up event counts as a header tap only if it lands within the header's
                // measured size and moved less than that size since the down event. For a 1080x150
                // header, an up at y=200, or one 180 px below its down point, falls through to the
                // list.
                if (offsetX > headerWidth || offsetY > headerHeight || dx > headerWidth || dy > headerHeight)
                    break;
                if (stickyHeader != null) {
                    // Child views are tried in order and the first hit consumes the event; the
                    // header body toggles only when no child was hit.
                    if (headerChildView1 != null && isInsideOffsetView(headerChildView1, offsetX, offsetY)) {
                        headerChildView1.performClick();
                        return true;
                    }
                    if (headerChildView2 != null && isInsideOffsetView(headerChildView2, offsetX, offsetY)) {
                        headerChildView2.performClick();
                        return true;
                    }
                    if (headerChildView3 != null && isInsideOffsetView(headerChildView3, offsetX, offsetY)) {
                        headerChildView3.performClick();
                        return true;
                    }
                    if (isInsideView(stickyHeader, offsetX, offsetY)) {
                        toggleTopGroup();
                    }
                }
                // An up inside the header bounds is consumed even when nothing was hit, so the row
                // underneath does not also get a click.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isInsideOffsetView(View view, int offsetX, int offsetY) {
        if (view == null)
            return false;
        // Takes the child's visible rectangle in window coordinates and shifts it by offsetRect's
        // left and top before testing the point.
        view.getGlobalVisibleRect(hitRect);
        hitRect.left -= offsetRect.left;
        hitRect.right -= offsetRect.left;
        hitRect.top -= offsetRect.top;
        hitRect.bottom -= offsetRect.top;
        if (hitRect.contains(offsetX, offsetY)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isInsideView(View view, int offsetX, int offsetY) {
        if (view == null)
            return false;
        // The header is laid out relative to this list, so its own bounds are already in the same
        // coordinates as the touch point.
        hitRect.left = view.getLeft();
        hitRect.right = view.getRight();
        hitRect.top = view.getTop();
        hitRect.bottom = view.getBottom();
        if (hitRect.contains(offsetX, offsetY)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * toggle top group when sticky header view is clicked
     */
    public void toggleTopGroup() {
        if (!expandEnabled) {
            return;
        }
        // Group of the first visible row; the packed group is negative when there is no such row,
        // which ends the method.
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = getPackedPositionGroup(pos);
        if (groupPosition < 0) {
            return;
        }
        // The adapter's stored type is read, not isGroupExpanded, and it is updated after the
        // expand or collapse call.
        if (adapter.getGroupExpandType(groupPosition) == ExpandType.TYPE_EXPAND) {
            collapseGroup(groupPosition);
            adapter.setGroupExpandType(groupPosition, ExpandType.TYPE_COLLIPSE);
        } else {
            expandGroup(groupPosition);
            adapter.setGroupExpandType(groupPosition, ExpandType.TYPE_EXPAND);
        }
        // Scrolls so the toggled group's row sits at the top.
        setSelectedGroup(groupPosition);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Throws ClassCastException if the adapter does not also implement StickyHeaderAdapter.
        this.adapter = (StickyHeaderAdapter) adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Expansion state is kept in the adapter through setGroupExpandType. A group reporting
        // neither type is left as it is.
        if (adapter.getGroupExpandType(groupPosition) == ExpandType.TYPE_COLLIPSE) {
            adapter.setGroupExpandType(groupPosition, ExpandType.TYPE_EXPAND);
            parent.expandGroup(groupPosition);
            parent.setSelectedGroup(groupPosition);
        } else if (adapter.getGroupExpandType(groupPosition) == ExpandType.TYPE_EXPAND) {
            adapter.setGroupExpandType(groupPosition, ExpandType.TYPE_COLLIPSE);
            parent.collapseGroup(groupPosition);
        }
        // Returning true stops the list's default toggle, since this method has already done the
        // expand or collapse.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (stickyHeader != null) {
            // The header is not a real child, so it is measured here with the list's own specs,
            // and its size is cached for layout and for the touch bounds check.
            measureChild(stickyHeader, widthMeasureSpec, heightMeasureSpec);
            if (headerChildView1 != null)
                measureChild(headerChildView1, widthMeasureSpec, heightMeasureSpec);
            headerWidth = stickyHeader.getMeasuredWidth();
            headerHeight = stickyHeader.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (stickyHeader == null) {
            return;
        }
        // Recomputed after the rows are laid out. onLayout is true in the call below, which makes
        // a visible header re-lay itself at the top.
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int position = getPackedPositionGroup(pos);
        int childPosition = getPackedPositionChild(pos);
        StickyHeaderAdapter.HeaderState headerStateNew = getHeaderState(position, childPosition);
        if (stickyHeader != null && adapter != null && headerStateNew != headerState) {
            headerState = headerStateNew;
            stickyHeader.layout(0, 0, headerWidth, headerHeight);
        }
        updateStickyHeader(position, childPosition, true);
    }

    /**
     * Looks at the row of the next group. If that row is off screen, the header shows unless the
     * top row is a collapsed group's own row. If it is on screen and its top is at or above the
     * header height, the header is pushed up: a 120 px header with the next group at 80 px gives
     * HEADER_PUSHED_UP. A header of height 0 is never pushed up.
     */
    public StickyHeaderAdapter.HeaderState getHeaderState(int groupPosition, int childPosition) {
        if (groupPosition < 0) {
            return StickyHeaderAdapter.HeaderState.HEADER_GONE;
        }
        // Index among the visible children; getChildAt returns null when it is out of range.
        int childPos = getFlatListPosition(getPackedPositionForGroup(groupPosition + 1)) - getFirstVisiblePosition();
        View currentGroupView = getChildAt(childPos);
        if (currentGroupView == null) {
            if (childPosition == -1 && !isGroupExpanded(groupPosition)) {
                return StickyHeaderAdapter.HeaderState.HEADER_GONE;
            } else {
                return StickyHeaderAdapter.HeaderState.HEADER_VISIBLE;
            }
        } else {
            int headerHeight = stickyHeader.getHeight();
            int nextGroupTop = currentGroupView.getTop();
            if (headerHeight != 0 && headerHeight >= nextGroupTop) {
                return StickyHeaderAdapter.HeaderState.HEADER_PUSHED_UP;
            } else {
                if (childPosition == -1 && !isGroupExpanded(groupPosition)) {
                    return StickyHeaderAdapter.HeaderState.HEADER_GONE;
                } else {
                    return StickyHeaderAdapter.HeaderState.HEADER_VISIBLE;
                }
            }
        }
    }

    public void updateStickyHeader(int groupPosition, int childPosition, boolean onLayout) {
        if (stickyHeader == null || adapter == null) {
            return;
        }
        // With no groups there is nothing to show, and the header state stays as it was.
        if (((ExpandableListAdapter) adapter).getGroupCount() == 0) {
            return;
        }
        if (((ExpandableListAdapter) adapter).getGroupCount() == 0) {
            return;
        }
        StickyHeaderAdapter.HeaderState headerStateNew = getHeaderState(groupPosition, childPosition);
        int childNextGroupPos;
        int nextGroupTop;
        int height;
        int top;
        int alpha;
        switch (headerStateNew) {
        case HEADER_GONE:
            headerVisible = false;
            // A header still at height 0 is filled for group 0, then measured and laid out, so
            // later pushed-up checks that use getHeight have a real height.
            if (stickyHeader.getHeight() == 0 && lastHeaderGroup != groupPosition) {
                adapter.configureHeader(this, stickyHeader, 0, childPosition, ALPHA_OPAQUE,
                        isGroupExpanded(groupPosition));
                int headerWidthSpec = MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY);
                stickyHeader.measure(headerWidthSpec, headerHeight);
                headerHeight = stickyHeader.getMeasuredHeight();
                stickyHeader.layout(0, 0, headerWidth, headerHeight);
            }
            break;

        case HEADER_VISIBLE:
            adapter.configureHeader(this, stickyHeader, groupPosition, childPosition, ALPHA_OPAQUE,
                    isGroupExpanded(groupPosition));
            // Re-measured only when the top group changes, since the header's content and height
            // may change with it.
            if (lastHeaderGroup != groupPosition) {
                int headerWidthSpec = MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY);
                stickyHeader.measure(headerWidthSpec, headerHeight);
                headerHeight = stickyHeader.getMeasuredHeight();
            }
            // Laid out again at the top if the pushed-up state had moved it, or on every layout
            // pass.
            if (stickyHeader.getTop() != 0 || onLayout) {
                stickyHeader.layout(0, 0, headerWidth, headerHeight);
            }
            headerVisible = true;
            break;

        case HEADER_PUSHED_UP:
            View firstChild;
            childNextGroupPos = getFlatListPosition(getPackedPositionForGroup(groupPosition + 1))
                    - getFirstVisiblePosition();
            firstChild = getChildAt(childNextGroupPos);
            nextGroupTop = 0;
            top = 0;
            alpha = ALPHA_OPAQUE;
            if (firstChild != null) {
                nextGroupTop = firstChild.getTop();
                height = stickyHeader.getHeight();
                // Slides the header up by its overlap and fades it in proportion. With height 120
                // and nextGroupTop 80, top is -40 and alpha is (120-40)*255/120 = 170 by integer
                // division. If the next group is at or below the header height, top stays 0 and
                // alpha stays 255.
                if (nextGroupTop < height) {
                    top = nextGroupTop - height;
                    alpha = (height + top) * ALPHA_OPAQUE / height;
                }
            }
            adapter.configureHeader(this, stickyHeader, groupPosition, childPosition, alpha, isGroupExpanded(groupPosition));
            if (stickyHeader.getTop() != top) {
                stickyHeader.layout(0, top, headerWidth, headerHeight + top);
            }
            headerVisible = true;
            break;
        }
        // Remembered so the next call re-measures only on a group change.
        lastHeaderGroup = groupPosition;
        // Starts a new layout pass, in which onLayout calls this method again with onLayout true.
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so the header covers them.
            drawChild(canvas, stickyHeader, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Same mapping as in onLayout, but onLayout is false, so a visible header is re-laid only
        // if it has moved.
        long pos = getExpandableListPosition(firstVisibleItem);
        int groupPosition = getPackedPositionGroup(pos);
        int childPosition = getPackedPositionChild(pos);
        updateStickyHeader(groupPosition, childPosition, false);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * An overload taking ScrollCallback; the platform scroll listener stays set to this view by
     * initView, and events reach l through onScroll and onScrollStateChanged.
     */
    public void setOnScrollListener(ScrollCallback l) {
        scrollListener = l;
    }

    @Override
    public boolean expandGroup(int groupPos) {
        // Returns false and changes nothing while disabled; toggleTopGroup and onGroupClick both
        // go through this override.
        if (expandEnabled) {
            return super.expandGroup(groupPos);
        }
        return false;
    }

    @Override
    public boolean collapseGroup(int groupPos) {
        if (expandEnabled) {
            return super.collapseGroup(groupPos);
        }
        return false;
    }

    public interface ScrollCallback {

        public void onScroll(AbsListView paramAbsListView, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        public void onScrollStateChanged(AbsListView view, int scrollState);
    }

}
