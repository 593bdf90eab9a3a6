/*
 * Moves the container's whole content by its own scroll offset, between 0 and the anchor view's
 * top. Dragging up slides the upper part away until the anchor pins at the top, and dragging down
 * brings it back. onInterceptTouchEvent watches each gesture and takes it over once it is mostly
 * vertical and shouldIntercept allows it for the current state; onTouchEvent then moves the
 * content through dragContent. On release, a fast enough gesture starts a Scroller animation to
 * one edge, which computeScroll drives frame by frame. The state field links these steps across
 * gestures, and dragging works only when both anchorView and scrollableView are set.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pelnetro.jihaipro.listener.OnViewLayoutListener;

import java.util.ArrayList;

/**
 * 可上下滑动的的容器，手指按下时在指定区域上滑或下滑能引起整体滚动，内部有一个可滚动的区域。
 */
public class StagedScrollLayout extends LinearLayout implements ScrollTouchInterceptor {

    /**
     * STAGED means the offset reached the anchor's top; FLINGING lasts until computeScroll sees
     * the Scroller finish.
     */
    private static final int STATE_IDLE = 0; //静止状态
    private static final int STATE_SCROLLING = 1; //滑动中
    private static final int STATE_STAGED = 2; //停在顶部
    private static final int STATE_FLINGING = 3; //拖到释放自动定位到某一处

    /**
     * Duration in milliseconds for the full distance from 0 to the anchor's top; shorter moves get
     * a proportional share.
     */
    private static final double MAX_SCROLL_DURATION = 500;

    protected int pendingState;
    private int state = STATE_IDLE;

    /**
     * Positions are in this view's coordinates; the down values are the reference for direction
     * checks during the whole gesture, and the last values hold the previous event.
     */
    private int downY;
    private int downX;
    private int lastY;
    private int lastX;
    private int touchSlop;

    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private Scroller scroller;

    private View anchorView; //停止位置的view
    private View scrollableView; //可滚动的View

    /**
     * Checked only while idle; a touch inside any of these views is left to the children.
     */
    private ArrayList<View> ignoredViews = new ArrayList<View>(); //不能拖动的View
    /**
     * Scratch rectangle shared by the ignored-view hit test and the global test in
     * interceptsTouch.
     */
    private Rect hitRect = new Rect();

    private ScrollDetector scrollDetector;

    private OnViewLayoutListener scrollChangeListener;

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    public void setScrollDetector(ScrollDetector scrollDetector) {
        this.scrollDetector = scrollDetector;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public StagedScrollLayout(Context context) {
        this(context, null);
    }

    public StagedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration) / 2;
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(getContext());
        setOrientation(VERTICAL);
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 判断是否要拦截touch事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During an edge animation, the default ViewGroup decision applies instead of the drag
        // logic below.
        if (state == STATE_FLINGING) {
            return super.onInterceptTouchEvent(event);
        }
        if (state == STATE_IDLE) {
            for (View view : ignoredViews) {
                view.getHitRect(hitRect);
                if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                    return false;
                }
            }
        }
        boolean result = false;
        int action = event.getAction();
        int y = (int) event.getY();
        int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = y;
                lastX = downX = x;
                resetVelocityTracker();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                ensureVelocityTracker();
                velocityTracker.addMovement(event);
                // The slop test uses lastY, the previous event's position, so interception starts
                // one move after the finger passes the slop.
                if (Math.abs(lastY - downY) > touchSlop && shouldIntercept(event)) {
                    state = STATE_SCROLLING;
                    result = true;
                }
                lastY = y;
                lastX = x;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                resetTouchState();
                break;
            case MotionEvent.ACTION_UP:
                ensureVelocityTracker();
                velocityTracker.addMovement(event);
                // An up seen here means the gesture was never taken over, yet a quick vertical
                // swipe can still fling to an edge.
                tryFling(event);
                recycleVelocityTracker();
                resetTouchState();
                break;
        }
        return result;
    }

    /**
     * 尝试惯性滚动
     */
    private void tryFling(MotionEvent event) {
        if (shouldIntercept(event)) {
            // Velocity is in pixels per second, capped at the platform maximum; a positive Y
            // velocity means the finger moved down, which animates back to offset 0.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float velocityY = velocityTracker.getYVelocity();
            if (Math.abs(velocityY) >= minFlingVelocity) {
                state = STATE_FLINGING;
                animateToEdge(velocityY > 0);
            }
        }
    }

    public void animateToEdge(boolean isTopEdge) {
        int toY;
        if (isTopEdge) {
            // toY is a delta from the current offset, not a target: with anchor top 300 and offset
            // 120 it is 180 toward the anchor, or -120 toward the top.
            toY = 0 - getScrollY();
        } else {
            if (anchorView != null) {
                toY = anchorView.getTop() - getScrollY();
            } else {
                toY = 0;
            }
        }
        // Duration example: a 180 px move with anchor top 300 lasts 180/300 × 500 = 300 ms.
        // invalidate() triggers the first computeScroll.
        scroller.startScroll(getScrollX(), getScrollY(), getScrollX(), toY, computeDuration(Math.abs(toY)));
        invalidate();
    }

    private int computeDuration(int dy) {
        int anchor;
        if (anchorView != null) {
            anchor = anchorView.getTop();
        } else {
            anchor = 0;
        }
        // The ratio is computed in double so short moves keep a fractional share before truncation
        // to whole milliseconds.
        return (int) (dy / (double) anchor * MAX_SCROLL_DURATION);
    }

    @Override
    public void computeScroll() {
        // Each frame jumps to the Scroller's current position and invalidates to request the next
        // frame; once the animation is over, the final offset decides the state.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
            invalidate();
        } else {
            updateStateFromScroll();
        }
    }

    private void updateStateFromScroll() {
        // Offsets strictly between 0 and the anchor's top leave the state unchanged.
        if (getScrollY() <= 0) {
            state = STATE_IDLE;
        } else if (getScrollY() >= anchorView.getTop()) {
            state = STATE_STAGED;
        }
    }

    private boolean shouldIntercept(MotionEvent event) {
        float dYToDown = event.getY() - downY;
        float dXToDown = event.getX() - downX;
        // A move that is mostly horizontal relative to the down point is never taken, leaving it
        // to the children.
        if (Math.abs(dYToDown) < Math.abs(dXToDown)) {
            return false;
        }
        boolean startScrollUp = dYToDown < 0;
        boolean result;
        switch (state) {
            case STATE_IDLE: //静止不滚动, 下拉不拦截
                // At offset 0, only an upward drag is taken; once the content is partly scrolled,
                // either direction is.
                result = startScrollUp || getScrollY() > 0;
                break;
            case STATE_SCROLLING: //滚动中一定要拦截
                result = true;
                break;
            case STATE_STAGED: //停留在顶部时候只有向下拉的时候才拦截事件
                // The detector can veto the drag; without a detector, it is always allowed.
                result = !startScrollUp && checkScrollDetector();
                break;
            // FLINGING, and any other value, never intercepts.
            default:
                result = false;
        }
        return result;
    }

    private boolean checkScrollDetector() {
        return scrollDetector != null ? scrollDetector.canScroll() : true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves are ignored while an edge animation runs, but the events are still consumed.
        if (state == STATE_FLINGING) {
            return true;
        }
        // Down events are not handled here; downY and downX come from onInterceptTouchEvent.
        if (scrollableView != null && anchorView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    ensureVelocityTracker();
                    velocityTracker.addMovement(event);
                    dragContent(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // Falls through so that a release also recycles the tracker and resets the
                    // gesture state.
                    tryFling(event);
                case MotionEvent.ACTION_CANCEL:
                    recycleVelocityTracker();
                    resetTouchState();
                    break;
            }
            // Stored after dragContent so the next delta is measured from this event.
            lastY = (int) event.getY();
            lastX = (int) event.getX();
        }
        return super.onTouchEvent(event);
    }

    private void resetTouchState() {
        // STAGED survives the reset so the next gesture knows content is pinned at the anchor.
        // FLINGING survives too, until the finished animation resolves it.
        if (state != STATE_STAGED && state != STATE_FLINGING) {
            state = STATE_IDLE;
        }
        // Only the Y positions are cleared; the X ones keep their values until the next down.
        downY = lastY = 0;
    }

    private void dragContent(MotionEvent event) {
        // dy is the movement since the previous event, and topY is the distance left before the
        // anchor reaches the top.
        float dy = event.getY() - lastY;
        int topY = anchorView != null ? anchorView.getTop() - getScrollY() : 0;
        int adjustedDy = (int) Math.abs(dy);
        // Upward example: anchor top 300, offset 280 and dy -35 give topY 20, so the content moves
        // only 20 px and becomes STAGED.
        if (dy < 0 && topY > 0) {
            if (topY <= adjustedDy) {
                scrollBy(getScrollX(), topY);
                state = STATE_STAGED;
            } else {
                scrollBy(getScrollX(), adjustedDy);
            }
        } else if (dy >= 0 && getScrollY() >= 0) {
            if (state == STATE_STAGED) {
                state = STATE_SCROLLING;
            }
            if (getScrollY() <= adjustedDy) {
                scrollBy(getScrollX(), -getScrollY());
            } else {
                scrollBy(getScrollX(), -adjustedDy);
            }
        }
    }

    private void updateScrollableHeight() {
        if (scrollableView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollableView.getLayoutParams();
            // Layout params change only when the height differs, because setLayoutParams requests
            // another layout that would otherwise repeat on every pass.
            if (lp.height != getScrollableHeight()) {
                lp.height = getScrollableHeight();
                scrollableView.setLayoutParams(lp);
            }
        }
    }

    private int getScrollableHeight() {
        // Container height minus the anchor's height, e.g. 1000 - 120 = 880, the space left below
        // an anchor pinned at the top.
        return anchorView != null ? getHeight() - anchorView.getHeight() : getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the children are placed, so getHeight and the anchor's height are current.
        updateScrollableHeight();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Children can block this layout's interception only during a mostly horizontal gesture;
        // otherwise the request is dropped so vertical drags can still be taken. With no movement
        // yet, both differences are 0 and the request is dropped.
        if (Math.abs(lastY - downY) < Math.abs(lastX - downX)) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean interceptsTouch(MotionEvent event) {
        // Compares the event's raw coordinates with the scrollable view's global visible
        // rectangle. A touch inside it is refused when the detector reports no scroll; every other
        // touch is accepted only while the offset is 0.
        scrollableView.getGlobalVisibleRect(hitRect);
        if (hitRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            if (!checkScrollDetector()) {
                return false;
            }
        }
        return getScrollY() == 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            // Scroll positions are passed through the layout listener as new and old left and top
            // values.
            scrollChangeListener.onViewLayout(this, l, t, oldl, oldt);
        }
    }

    public void setMyOnScrollChangeListener(OnViewLayoutListener listener) {
        this.scrollChangeListener = listener;
    }

    /**
     * FLINGING and any unknown value yield an empty string.
     */
    private String stateName(int state) {
        switch (state) {
            case STATE_IDLE:
                return "IDLE";
            case STATE_SCROLLING:
                return "SCROLLING";
            case STATE_STAGED:
                return "STAGED";
        }
        return "";
    }

    /**
     * Consulted before taking a downward drag out of the pinned state and in interceptsTouch; a
     * null detector counts as able to scroll.
     */
    public static interface ScrollDetector {
        public boolean canScroll();
    }
}
