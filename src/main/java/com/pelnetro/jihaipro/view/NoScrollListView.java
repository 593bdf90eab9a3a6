/*
 * Keeps a ListView from scrolling by letting it grow tall enough to show every item, so that an
 * outer scrolling container does the scrolling instead.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView, 高度撑开到显示全部内容, 用于嵌在可滚动的容器中
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec ignores the parent's limit and grants a huge AT_MOST size, so the list
        // lays out every row and takes the sum as its height; the shift by 2 keeps the number
        // inside the 30 size bits of a MeasureSpec, so the mode bits stay intact.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
