/*
 * Lets the user drag a floating window: touch moves update the WindowManager layout params given
 * to setParams, and a short tap without movement goes to the listener stored by
 * setOnClickListener.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatLayout extends FrameLayout {
    private float downX;
    private float downY;

    /**
     * Params of the window holding this view; setParams must supply them before any drag, because
     * the move branch writes to them.
     */
    private WindowManager.LayoutParams layoutParams;
    private final WindowManager windowManager;

    private OnClickListener clickListener;
    private boolean moved = false;

    private long downTime;
    private long upTime;

    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Drags only when the finger has moved more than 3 pixels on both axes from the
                // down point.
                if (Math.abs(downX - moveX) > 3 && Math.abs(downY - moveY) > 3) {
                    // Raw screen position minus the touch offset inside the view keeps the grabbed
                    // point under the finger: rawX 500 with downX 40 puts the window at x 460.
                    layoutParams.x = (int) (rawX - downX);
                    layoutParams.y = (int) (rawY - downY);
                    windowManager.updateViewLayout(this, layoutParams);
                    moved = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // 未拖动且按下时间很短时视为点击
                if (!moved && (upTime - downTime) < 200L && clickListener != null) {
                    clickListener.onClick(this);
                }
                moved = false;
                break;
            default:
                moved = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Kept here instead of being handed to View, so the listener is called from the tap check
        // in onTouchEvent rather than by View's own click handling.
        clickListener = l;
    }

    public boolean isMoved() {
        return moved;
    }
}
