/*
 * Lays out every adapter item side by side in one row and scrolls them by moving the children.
 * rebuild inflates all items up front, on setAdapter and on every data change, so a child's index
 * equals its adapter position. A GestureDetector turns touches into drags, flings and taps. Drags
 * and fling steps both go through scrollToOffset, which clamps the offset to the content width
 * measured in onLayout and shifts all children by the difference. A fling is run by the Scroller
 * and advanced from computeScroll.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表, 支持拖动、快速滑动和点击项
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Distance in pixels the row is scrolled to the left, kept between 0 and getMaxOffset.
     */
    private int scrollOffset;
    /**
     * Total width of the children plus horizontal padding, recomputed in each onLayout. Until the
     * first layout it is 0, so the maximum offset is 0.
     */
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Any new touch stops a running fling at once.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which increases the offset and
                // moves the content left.
                scrollToOffset(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The Scroller works in offset units, so the velocity is negated: a leftward fling
                // (negative velocityX) raises the offset, bounded to 0..getMaxOffset.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, getMaxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Hit test on x only, against the children's current positions; since every item
                // is a child, the child index is used as the adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollOffset = 0;
        rebuild();
    }

    private void rebuild() {
        // All old views are dropped and every item is re-inflated with no convertView, so the cost
        // grows with the item count.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Adding scrollOffset to the child's current left gives a target that puts the item's
            // left edge at the view's left edge. E.g. with padding 10 and the item 200 px into the
            // content, the target offset is 210.
            scrollToOffset(getChildAt(position).getLeft() + scrollOffset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Children get the exact height when the parent fixes it and otherwise measure freely;
        // widths come from a positive lp.width or are unconstrained.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width always takes the spec's size; height is the tallest child plus padding, resolved
        // against the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions start shifted left by scrollOffset, so a relayout keeps the current scroll.
        int left = getPaddingLeft() - scrollOffset;
        contentWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
            contentWidth += child.getMeasuredWidth();
        }
        // After a data change or resize the content may be shorter, so the offset is pulled back
        // into range.
        if (scrollOffset > getMaxOffset()) {
            scrollToOffset(getMaxOffset());
        }
    }

    private int getMaxOffset() {
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollToOffset(int offset) {
        int clamped = Math.max(0, Math.min(getMaxOffset(), offset));
        // Children move by the old offset minus the new one: going from 0 to 30 gives dx -30,
        // moving every child 30 px left.
        int dx = scrollOffset - clamped;
        scrollOffset = clamped;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame moves to the Scroller's current x and schedules the next
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event means children never receive touches; the detector sees
        // ACTION_DOWN here.
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After interception the down event also arrives here, and later events arrive only here.
        // Skipping ACTION_DOWN therefore feeds each event to the detector exactly once.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
