/*
 * A floating frame that the user can drag around inside an AbsoluteLayout and that acts as a click
 * when it is not dragged. It takes every touch from its children and moves itself by rewriting its
 * AbsoluteLayout position. Under any other parent layout it behaves as a normal FrameLayout.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

/**
 * 可用手指拖动位置的悬浮布局(放在AbsoluteLayout中), 未拖动时按点击处理
 */
@SuppressWarnings("deprecation")
public class TouchMoveFrameLayout extends FrameLayout {

    /**
     * Platform distance in pixels a finger may travel before the gesture counts as a drag instead
     * of a tap.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    /**
     * Layout position at touch-down; drag positions are computed from it, not added up step by
     * step.
     */
    private int downX;
    private int downY;
    private boolean moved;

    public TouchMoveFrameLayout(Context context) {
        this(context, null);
    }

    public TouchMoveFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches, so taps on them reach this view and are turned into
        // performClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getLayoutParams() instanceof AbsoluteLayout.LayoutParams)) {
            return super.onTouchEvent(event);
        }
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift coordinates local to the view.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once past the slop, the move stays a drag to the end, even if the finger comes
                // back near where it started.
                if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                    View parent = (View) getParent();
                    // The position is kept inside the parent: a parent 1080 wide and a view 200
                    // wide limit x to 0..880. If the view is wider than its parent, it is pinned
                    // at 0.
                    params.x = Math.max(0, Math.min(parent.getWidth() - getWidth(), (int) (downX + dx)));
                    params.y = Math.max(0, Math.min(parent.getHeight() - getHeight(), (int) (downY + dy)));
                    setLayoutParams(params);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a press and release with no drag; any drag cancels the click.
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Consuming every event keeps this view the target of the whole gesture.
        return true;
    }
}
