/*
 * Base class that tells a navigator three things: how many titles to show, which view draws the
 * title at each index, and which indicator, if any, sits under the titles.
 */
package com.pelnetro.jihaipro.view.indicator;

import android.content.Context;

import com.pelnetro.jihaipro.view.indicator.title.IPagerTitleView;

/**
 * 为导航栏提供标题和指示器
 */
public abstract class IndicatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * @return 指示器, 为null时不显示
     */
    public abstract IndicatorView getIndicator(Context context);
}
