/*
 * A FrameLayout that wraps one inner title so a badge can be layered on it. Selection callbacks
 * are forwarded to the inner title, and each is skipped while no inner title is set.
 */
package com.pelnetro.jihaipro.view.indicator.title;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可带角标的标题容器, 选中状态交给内部标题
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView innerPagerTitleView;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // The old inner title is removed from the layout only if it is a View, because a non-View
        // title was never added.
        if (this.innerPagerTitleView instanceof View) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            // Index 0 puts the title under any other children in drawing order, so a badge added
            // later is drawn on top. The title is centered and as tall as this container.
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onSelectPercent(float percent) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelectPercent(percent);
        }
    }
}
