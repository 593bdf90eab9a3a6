/*
 * Lets the page decide when pull-to-refresh may start by replacing SwipeRefreshLayout's
 * child-scroll check with a callback.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 由页面决定能否下拉刷新的SwipeRefreshLayout：回调答true(如列表已在顶部)时可下拉刷新
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private CanChildScrollUpCallback canChildScrollUpCallback;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback callback) {
        this.canChildScrollUpCallback = callback;
    }

    @Override
    public boolean canChildScrollUp() {
        if (canChildScrollUpCallback != null) {
            // The callback's answer is inverted: true makes canChildScrollUp false, which the
            // layout takes to mean the content is at its top, so a pull starts a refresh. Without
            // a callback, the stock check is used.
            return !canChildScrollUpCallback.canChildScrollUp();
        }
        return super.canChildScrollUp();
    }

    public interface CanChildScrollUpCallback {
        boolean canChildScrollUp();
    }
}
