/*
 * ViewPager whose swipe paging can be switched off, and which can hand a gesture to a page that is
 * handling a click. Both flags are read only by the two touch overrides.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager, 也可作卡片式(两侧露出相邻页)显示
 */
public class MyViewPager extends ViewPager {

    private boolean scanScroll = true;
    private boolean click;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否允许手势滑动翻页
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    /**
     * 页面是否正在处理点击; 处理中不拦截触摸, 页面处理完点击后置为false
     */
    public void setClick(boolean click) {
        this.click = click;
    }

    /**
     * 卡片式翻页: 不裁剪子视图, 相邻页面在两侧露出, 并使用给定的翻页动画
     */
    public void setCardPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        setClipChildren(false);
        // At least three pages on each side are kept alive, so the neighbours exposed by the
        // unclipped layout exist to be drawn.
        setOffscreenPageLimit(Math.max(getOffscreenPageLimit(), 3));
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the whole gesture to the page; click stays true until the page
        // resets it.
        if (!scanScroll || click) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When swiping is disabled, returning false also ignores events that reach the pager
        // itself.
        return scanScroll && super.onTouchEvent(ev);
    }
}
