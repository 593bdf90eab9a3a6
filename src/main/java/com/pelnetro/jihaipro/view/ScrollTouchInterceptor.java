/*
 * Decides whether a container takes a touch event to scroll as a whole.
 */
package com.pelnetro.jihaipro.view;

import android.view.MotionEvent;

/**
 * 判断容器是否拦截这次触摸来整体滚动
 */
public interface ScrollTouchInterceptor {
    boolean interceptsTouch(MotionEvent event);
}
