/*
 * Tracks whether the X5 web core is in use. initX5 always sets the flag to false, so isX5Enabled
 * returns false and hideBrowserButtons returns early, which leaves the system WebView path in
 * effect.
 */
package com.pelnetro.jihaipro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;

/**
 * 腾讯X5内核：内核由腾讯SDK下载加载，加载成功前(或本构建不带内核时)使用系统WebView
 */
public class X5WebUtils {
    private static boolean x5Enabled;

    /**
     * 初始化X5内核加载；本构建不带X5内核，保持使用系统WebView
     */
    public static void initX5(Context context) {
        x5Enabled = false;
        LogUtil.logDebug(X5WebUtils.class, "X5 core not available, system WebView is used");
    }

    /**
     * @return X5内核是否可用
     */
    public static boolean isX5Enabled() {
        return x5Enabled;
    }

    /**
     * X5播放视频时隐藏浏览器自带按钮，需要窗口半透明格式；系统WebView无此按钮
     */
    public static void hideBrowserButtons(Activity activity, boolean hide) {
        if (activity == null || !x5Enabled) {
            return;
        }
        // The window uses a translucent format while the buttons are hidden and an opaque one when
        // they are shown again.
        activity.getWindow().setFormat(hide ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);
    }
}
