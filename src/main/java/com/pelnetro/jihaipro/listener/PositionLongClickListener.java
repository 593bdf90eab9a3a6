/*
 * Long-click listener that binds a position and item at creation and forwards them to a
 * PositionLongClickCallback, whose boolean result is returned to the view.
 */
package com.pelnetro.jihaipro.listener;

import android.view.View;

/**
 * 带数据和位置的长按监听器.
 */
public class PositionLongClickListener<T> implements View.OnLongClickListener {
    private int position;
    private T item;
    private PositionLongClickCallback<T> callback;

    public PositionLongClickListener(int position, T item, PositionLongClickCallback<T> callback) {
        this.position = position;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public boolean onLongClick(View v) {
        if (callback != null) {
            return callback.onItemLongClick(v, item, position);
        }
        // With no callback the long press is reported as not consumed.
        return false;
    }

    public interface PositionLongClickCallback<T> {
        public boolean onItemLongClick(View v, T item, int position);
    }
}
