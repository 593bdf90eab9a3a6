/*
 * Shrinks and fades each ViewPager page by its distance from the center position, with the effect
 * capped at one page away.
 */
package com.pelnetro.jihaipro.view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片翻页效果: 当前页正常显示, 两侧的页面缩小并变淡
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // At position ±0.5 the offset is 0.5, giving scale 0.925 and alpha 0.8. At ±1 or beyond,
        // the page stays at 0.85 and 0.6.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
