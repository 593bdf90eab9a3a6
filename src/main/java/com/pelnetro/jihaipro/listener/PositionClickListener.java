/*
 * Click listener that fixes one position and item at creation and hands them, with the clicked
 * view, to a PositionClickCallback; without a callback the click is ignored.
 */
package com.pelnetro.jihaipro.listener;

import android.view.View;

/**
 * 带数据和位置的点击监听器.
 */
public class PositionClickListener<T> implements View.OnClickListener {
    private int position;
    private T item;
    private PositionClickCallback callback;

    public PositionClickListener(int position, T item, PositionClickCallback callback) {
        this.position = position;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onItemClick(v, item, position);
        }
    }

    public interface PositionClickCallback<T> {
        public void onItemClick(View v, T item, int position);
    }
}
