/*
 * Shows at most one overlay view at a time by holding the current FloatLayout and its
 * WindowManager in static fields. showFloatView always calls removeFloatView first, so a second
 * call detaches the earlier view before the new one is added. The layout params built here are
 * handed to the view through setParams before addView, so the view can later move itself with the
 * same params. removeFloatView clears the reference even when removal fails.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.pelnetro.jihaipro.view.FloatLayout;

/**
 * 悬浮窗：把FloatLayout加到WindowManager上，同一时间只有一个
 */
public class FloatWindow {
    private static FloatLayout floatView;
    private static WindowManager windowManager;

    /**
     * 在屏幕(x, y)处显示悬浮窗，已有悬浮窗时先移除
     */
    @SuppressWarnings("deprecation")
    public static void showFloatView(Context context, FloatLayout view, int x, int y) {
        // Detaching first keeps the single-view rule; the old view is removed through the
        // windowManager saved by the previous call, before that field is overwritten.
        removeFloatView();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The overlay window type depends on the API level: TYPE_APPLICATION_OVERLAY from 26 on,
        // TYPE_PHONE below it.
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and the soft keyboard stay with the app underneath the
        // overlay.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Left|top gravity makes x and y pixel offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = x;
        params.y = y;
        view.setParams(params);
        windowManager.addView(view, params);
        floatView = view;
    }

    public static void removeFloatView() {
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeView(floatView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        floatView = null;
    }
}
