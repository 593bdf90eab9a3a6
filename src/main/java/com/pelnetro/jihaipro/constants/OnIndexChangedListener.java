/*
 * Callback reporting a changed position as an index plus sub-index pair.
 */
package com.pelnetro.jihaipro.constants;

/**
 * 位置改变监听器.
 */
public interface OnIndexChangedListener {
    public void onIndexChanged(int index, int subIndex);
}
