/*
 * Lets a list scroll inside a ScrollView only while its whole height is on screen. While the list
 * is partly hidden, the intercept step takes the gesture and onTouchEvent drops it, so only the
 * ScrollView moves. While the list is fully shown, it stops the ScrollView from intercepting. It
 * hands control back to the ScrollView when a drag overscrolls past the top, and it switches an
 * optional SwipeRefreshLayout on or off depending on the first visible row. The two flags carry
 * state from the intercept and overscroll callbacks into onTouchEvent.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.pelnetro.jihaipro.utils.LogUtil;

/**
 * 可在ScrollView内部滚动的ListView.
 * 实现方式是当列表完全可见时拦截ScrollView的事件.
 */
public class ScrollInnerListView extends LoadMoreListView {

    private ScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Set on every intercept check; when false, onTouchEvent swallows the rest of the gesture
     * without scrolling the list.
     */
    private boolean innerTouchActive;
    /**
     * True after the list was clamped at Y scroll position 0; cleared by any real scroll change
     * and at the end of each gesture.
     */
    private boolean atTopOverscroll;

    public ScrollInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void bindParents(ScrollView scrollView, SwipeRefreshLayout layout) {
        this.scrollView = scrollView;
        this.refreshLayout = layout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Example: a 600 px tall list with only 400 px on screen is not fully visible, so the else
        // branch runs.
        if (isFullyVisible(ev)) {
            innerTouchActive = true;
            setParentScrollAble(false); //拦截父容器滑动事件
            return super.onInterceptTouchEvent(ev);
        } else {
            //列表未完全显示时, 列表自身不滚动, 交给父容器处理.
            setParentScrollAble(true);  //开启父容器滑动事件
            innerTouchActive = false;
            // Returning true routes the rest of the gesture to this view's onTouchEvent, which,
            // with the flag false, consumes it without scrolling.
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!innerTouchActive) {
            return true; //外部已经在处理touch事件了, 直到手指抬起为止.
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setParentScrollAble(false); //拦截父容器滑动事件
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setParentScrollAble(true);  //开启父容器滑动事件
                atTopOverscroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a downward drag hits the top edge, the ScrollView may intercept again, so
                // pulling further scrolls the outer page instead.
                if (atTopOverscroll) {
                    setParentScrollAble(true);  //开启父容器滑动事件
                } else {
                    setParentScrollAble(false); //拦截父容器滑动事件
                }
                if (refreshLayout != null) {
                    // Pull-to-refresh is allowed only while the first row after the headers is the
                    // first visible one.
                    if (getFirstVisiblePosition() == getHeaderViewsCount()) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private Rect visibleRect2 = new Rect();

    private boolean isFullyVisible(MotionEvent event) {
        getGlobalVisibleRect(visibleRect2);
        // Any clipping of the view, for example by the ScrollView's edge, makes the on-screen
        // height smaller than the full height.
        if (visibleRect2.bottom - visibleRect2.top < getHeight()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        atTopOverscroll = false;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        LogUtil.logDebug("ScrollInnerListView", "scrollY:" + scrollY + " clampedY:" + clampedY);
        if (scrollY == 0 && clampedY) {  //the list view is on top, and touched to top.
            atTopOverscroll = true;
        }
    }

    /**
     * enable or disable the parent scroll view intercept touch event.
     * @param enable enable touch event or not. *important*
     */
    private void setParentScrollAble(boolean enable) {
        // Does nothing until a ScrollView is supplied through setScrollView or bindParents; the
        // ScrollView also passes the request on to its own parents.
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(!enable);
        }
    }
}
