/*
 * Checks the Meizu overlay permission with the shared AppOps query and opens the security app's
 * per-app page using both its action and its explicit class.
 */
package com.pelnetro.jihaipro.utils.permission;

import android.content.Context;

/**
 * 魅族ROM的悬浮窗权限检查和设置页
 */
public class MeizuPermission {

    public static boolean checkPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.startPermissionPage(context, "com.meizu.safe", "com.meizu.safe.security.AppSecActivity", "com.meizu.safe.security.SHOW_APPSEC");
    }
}
