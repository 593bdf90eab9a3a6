/*
 * Reads the app's version code and name from PackageManager for its own package. When the
 * application context is missing or the package lookup fails, it falls back to BuildConfig values.
 * The channel is the build flavor, and appendParams passes a URL and BaseEntity's public
 * parameters to NetworkUtils.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnetro.jihaipro.BuildConfig;
import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.entity.BaseEntity;

/**
 * 应用版本、渠道信息
 */
public class AppInfoUtils {

    private static PackageInfo getPackageInfo() {
        Context context = MainApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for basic package info only; a NameNotFoundException is printed and
            // turns into null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读不到包信息时用构建时的版本号
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : BuildConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // The BuildConfig fallback also applies when package info exists but has no versionName.
        return info != null && info.versionName != null ? info.versionName : BuildConfig.VERSION_NAME;
    }

    /**
     * 渠道号，即构建的渠道名
     */
    public static String getChannel() {
        return BuildConfig.FLAVOR;
    }

    /**
     * 给地址加上公共参数(版本、渠道、设备等)
     */
    public static String appendParams(String url) {
        return NetworkUtils.appendQueryParams(url, BaseEntity.createPublicParams());
    }
}
