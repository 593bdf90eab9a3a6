/*
 * Tracks whether the Umeng share SDK has been set up. init gets the UMShareAPI instance for the
 * context and sets the initialized flag. onProcessKill only clears that flag, so init must run
 * again afterwards.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;

import com.umeng.socialize.UMShareAPI;

/**
 * 友盟统计和分享的初始化
 */
public class UmengManager {
    private static boolean initialized;
    private static boolean debugMode;

    /**
     * @param debug 是否输出调试日志
     */
    public static void init(Context context, boolean debug) {
        debugMode = debug;
        UMShareAPI.get(context);
        initialized = true;
        LogUtil.logDebug(UmengManager.class, "init debug=" + debug);
    }

    /**
     * 进程结束前调用，之后需重新初始化
     */
    public static void onProcessKill(Context context) {
        if (!initialized) {
            return;
        }
        initialized = false;
        // The debug flag saved by init decides whether teardown is logged.
        if (debugMode) {
            LogUtil.logDebug(UmengManager.class, "onProcessKill");
        }
    }
}
