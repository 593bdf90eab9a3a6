/*
 * Checks the Huawei overlay permission with the shared AppOps query in RomUtils, and opens the
 * system manager's overlay monitor page with no intent action.
 */
package com.pelnetro.jihaipro.utils.permission;

import android.content.Context;

/**
 * 华为ROM的悬浮窗权限检查和设置页
 */
public class HuaweiPermission {

    public static boolean checkPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        // The empty action makes RomUtils build an explicit Intent from the package and class
        // alone.
        RomUtils.startPermissionPage(context, "com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity", "");
    }
}
