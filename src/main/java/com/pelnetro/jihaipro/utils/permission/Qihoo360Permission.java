/*
 * Checks the overlay permission with the shared AppOps query and opens the settings app's overlay
 * page; the "$" in the class name marks a nested class.
 */
package com.pelnetro.jihaipro.utils.permission;

import android.content.Context;

/**
 * 360ROM的悬浮窗权限检查和设置页
 */
public class Qihoo360Permission {

    public static boolean checkPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.startPermissionPage(context, "com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity", "");
    }
}
