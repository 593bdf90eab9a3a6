/*
 * A FrameLayout that holds at most one CommonNavigator as its full-size child and relays a
 * ViewPager's page-change callbacks to it. Each callback goes to the navigator first, then to an
 * optional OnIndicatorChangeListener. setNavigator and setViewPager can be called in either order.
 * When a ViewPager is attached, the navigator, if one is already present, is synced to the current
 * page.
 */
package com.pelnetro.jihaipro.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 放置导航栏(CommonNavigator)的容器, 把ViewPager的翻页交给导航栏和页面切换监听
 */
public class TabPagerIndicator extends FrameLayout {

    private CommonNavigator navigator;
    private OnIndicatorChangeListener onIndicatorChangeListener;

    public TabPagerIndicator(Context context) {
        this(context, null);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early, so the child is not removed and
        // re-added.
        if (this.navigator == navigator) {
            return;
        }
        // Any previous child is dropped first; passing null leaves the container empty.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnIndicatorChangeListener(OnIndicatorChangeListener listener) {
        this.onIndicatorChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Removing before adding means that calling this again with the same pager does not
        // register the listener twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (navigator != null) {
            // Syncs the navigator to the pager's current page right away, without waiting for the
            // next page change.
            navigator.onPageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * One shared listener instance, which is what lets setViewPager remove it by identity.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (navigator != null) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            if (onIndicatorChangeListener != null) {
                onIndicatorChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (navigator != null) {
                navigator.onPageSelected(position);
            }
            if (onIndicatorChangeListener != null) {
                onIndicatorChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Scroll-state changes are sent only to the external listener; the navigator is never
            // told about them.
            if (onIndicatorChangeListener != null) {
                onIndicatorChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * 页面切换监听, 翻页过程的两个回调可按需覆写
     */
    public static abstract class OnIndicatorChangeListener {

        public abstract void onPageSelected(int position);

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}
