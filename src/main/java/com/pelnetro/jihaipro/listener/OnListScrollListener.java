/*
 * Scroll callback with the same two methods and parameters as AbsListView.OnScrollListener, kept
 * as its own interface.
 */
package com.pelnetro.jihaipro.listener;

import android.widget.AbsListView;

/**
 * 列表滚动监听器.
 */
public interface OnListScrollListener {

    public void onScrollStateChanged(AbsListView view, int scrollState);

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
