/*
 * Callback receiving a view together with its left, top, right and bottom layout bounds.
 */
package com.pelnetro.jihaipro.listener;

import android.view.View;

public interface OnViewLayoutListener {
    public void onViewLayout(View v, int l, int t, int r, int b);
}
