/*
 * Paints colour behind a translucent status bar and navigation bar. The constructor adds two plain
 * views to the window's decor view, one at the top as tall as the status bar and one at the bottom
 * as tall as the navigation bar. Both start hidden. The setters then set their background and show
 * or hide them.
 */
package com.pelnetro.jihaipro.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 半透明状态栏/导航栏着色: 在窗口的decor view中状态栏、导航栏的位置各放一个着色的view
 */
public class StatusBarTintManager {

    private final View statusBarTintView;
    private final View navigationBarTintView;

    public StatusBarTintManager(Activity activity) {
        // The decor view must accept FrameLayout params with gravity, because the tint views are
        // pinned to the top and to the bottom through them.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = addTintView(activity, decorView, getSystemBarHeight(activity, "status_bar_height"), Gravity.TOP);
        navigationBarTintView = addTintView(activity, decorView, getSystemBarHeight(activity, "navigation_bar_height"), Gravity.BOTTOM);
    }

    /**
     * The view is added after the decor view's existing children, so it is drawn on top of them at
     * its edge.
     */
    private static View addTintView(Activity activity, ViewGroup decorView, int height, int gravity) {
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        // Hidden until the matching setTint...Enabled(true) call, so a new manager changes nothing
        // on screen.
        view.setVisibility(View.GONE);
        decorView.addView(view);
        return view;
    }

    private static int getSystemBarHeight(Activity activity, String name) {
        Resources res = activity.getResources();
        // The height is looked up by name in the platform's dimen resources; if none is found the
        // identifier is 0 and the tint view gets height 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintResource(int resId) {
        statusBarTintView.setBackgroundResource(resId);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintResource(int resId) {
        navigationBarTintView.setBackgroundResource(resId);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
