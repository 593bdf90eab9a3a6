/*
 * Detects vendor ROMs from Build.MANUFACTURER, plus Build.DISPLAY for Flyme, and holds two helpers
 * shared by the per-ROM permission classes. One is an AppOps overlay check reached by reflection;
 * the other launches a vendor settings page. The per-ROM classes pass only the package, class and
 * action names, and the extras and flags are added here.
 */
package com.pelnetro.jihaipro.utils.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import com.pelnetro.jihaipro.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * 厂商ROM判断，及各ROM悬浮窗权限共用的检查和跳转
 */
public class RomUtils {
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        // Meizu is also recognized by a Flyme build display string, for devices whose manufacturer
        // string differs.
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    public static boolean is360() {
        return "qiku".equalsIgnoreCase(Build.MANUFACTURER) || "360".equals(Build.MANUFACTURER);
    }

    /**
     * 通过AppOpsManager检查悬浮窗权限，无法检查时视为已授权
     */
    static boolean checkOverlayOp(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The checkOp overload that takes an int op is not public API, so it is found by
            // reflection.
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid, so the check applies to the app itself.
            Object mode = method.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            // Only MODE_ALLOWED counts as granted; the ignored, errored and default modes all
            // return false.
            return AppOpsManager.MODE_ALLOWED == (Integer) mode;
        } catch (Exception e) {
            LogUtil.logError("RomUtils", "checkOp failed", e);
        }
        return true;
    }

    /**
     * 打开ROM的权限设置页，打不开时返回false
     */
    static boolean startPermissionPage(Context context, String packageName, String className, String action) {
        // An empty action gives a plain Intent aimed only by setClassName; an action with an empty
        // class gives an implicit Intent.
        Intent intent = TextUtils.isEmpty(action) ? new Intent() : new Intent(action);
        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(packageName, className);
        }
        // The app's package is sent under two extra keys, for pages that read either name.
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("extra_pkgname", context.getPackageName());
        // NEW_TASK allows the page to be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Covers errors such as ActivityNotFoundException when this ROM has no such page; the
            // caller gets false instead.
            LogUtil.logError("RomUtils", "permission page not found", e);
        }
        return false;
    }
}
