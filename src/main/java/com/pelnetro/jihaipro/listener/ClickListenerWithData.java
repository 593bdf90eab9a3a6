/*
 * Click listener that binds a list position, sub-position and item when it is created and passes
 * them, with the clicked view, to a ClickCallback; a null callback makes clicks do nothing.
 */
package com.pelnetro.jihaipro.listener;

import android.view.View;

/**
 * 带数据和位置的点击监听器.
 */

public class ClickListenerWithData<T> implements View.OnClickListener {
    private int position;
    private int subPosition;
    private T item;
    private ClickCallback<T> callback;

    public ClickListenerWithData(int position, int subPosition, T item, ClickCallback callback) {
        this.position = position;
        this.subPosition = subPosition;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onItemClick(v, item, position, subPosition);
        }
    }

    public interface ClickCallback<T> {
        public void onItemClick(View v, T item, int position, int subPosition);
    }
}
