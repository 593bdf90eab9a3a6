/*
 * Checks the MIUI overlay permission with the shared AppOps query and opens the security center's
 * permission editor, targeting both its action and its explicit class.
 */
package com.pelnetro.jihaipro.utils.permission;

import android.content.Context;

/**
 * 小米ROM的悬浮窗权限检查和设置页
 */
public class MiuiPermission {

    public static boolean checkPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.startPermissionPage(context, "com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity", "miui.intent.action.APP_PERM_EDITOR");
    }
}
