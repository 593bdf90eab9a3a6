/*
 * Converts between dp and px, reports screen, status bar and navigation bar sizes, classifies
 * screen density and tints the status bar on KitKat and later. initDisplayMetrics must run before
 * the conversion helpers and getDensityLevel, because they read the static density and
 * scaledDensity fields it fills, and until then both are zero. The size queries read fresh
 * DisplayMetrics or system resources on each call and do not depend on that setup.
 */
package com.pelnetro.jihaipro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.view.StatusBarTintManager;

public class DisplayUtils {
    /**
     * Holds densityDpi, a dots-per-inch value such as 320, not the scale factor; only
     * getDensityLevel and getDensity read it.
     */
    private static float density;             //DPI
    /**
     * Font scale factor, used by every dp and px conversion here, so results follow the user's
     * font size setting as well as the screen density.
     */
    private static float scaledDensity;             //缩放DPI

    private static DisplayMetrics displayMetrics = null;

    /**
     * 调整dp
     */
    public static float toAdjustedDp(float dp) {
        // Scales dp by 0.96 and then divides by scaledDensity; for example, 100 with scaledDensity
        // 2.0 gives 96 / 2.0 = 48.
        return pxToDp(0.96f * dp);
    }

    /**
     * 调整dp
     */
    public static float toAdjustedDpAlt(float dp) {
        // Same computation as toAdjustedDp.
        return pxToDp(0.96f * dp);
    }

    /**
     * 初始化DisplayMetrics，请勿重复调用
     */
    public static void initDisplayMetrics(Context context) {
        displayMetrics = new DisplayMetrics();
        // The DisplayMetrics allocated above is replaced at once by the metrics from the
        // application context's Resources.
        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();

        density = displayMetrics.densityDpi;
        scaledDensity = displayMetrics.scaledDensity;

        LogUtil.logDebug("dmDensityDpi:" + density + "scale:" + displayMetrics.scaledDensity);
    }

    /**
     * 获取屏幕信息
     */
    public static DisplayMetrics getDisplayMetrics() {
        return  MainApplication.getAppContext().getResources().getDisplayMetrics();
    }

    /**
     * 获取屏幕的短边
     */
    public static int getScreenShortSide() {
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics();

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Example: a 1080x1920 screen gives 1080 in either orientation.
        return width > height ? height : width;
    }

    /**
     * 获取屏幕的长边
     */
    public static int getScreenLongSide() {
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics();

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width > height ? width : height;
    }

    /**
     * 获取屏幕的长、短边数组
     */
    public static int[] getScreenSize() {
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics();

        int width  = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Index 0 holds the short side and index 1 the long side, whatever the orientation.
        int[] size = new int[2];
        if (width > height) {
            size[0] = height;
            size[1] = width;
        } else {
            size[0] = width;
            size[1] = height;
        }
        return size;
    }

    /**
     * 获取屏幕状态栏高度
     */
    public static int getStatusBarHeight() {
        int resourceId = ResUtils.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, and the height is then 0.
        return (resourceId > 0) ? ResUtils.getResources().getDimensionPixelSize(resourceId) : 0;
    }
    /**
     * 获取字体缩放比例
     */
    public static float getScaledDensity() {
        // Gives 1.0 before initDisplayMetrics, whereas the conversion methods read the raw field
        // and see 0.
        if (displayMetrics == null) { //没有初始化前, 首先早成1.0
            return 1.0f;
        }
        return displayMetrics.scaledDensity;
    }

    //密度等级
    public enum DensityLevel {
        LOW_DENSITY,      //低密度
        MEDIUM_DENSITY,   //中等密度: 120dpi-160dpi
        HIGH_DENSITY,     //高密度: 160dpi-240dpi
        HIGER_DENSITY;   //超高密度: 240dpi-320dpi
    }

    //根据DPI获取密度等级
    public static DensityLevel getDensityLevel() {
        // Each range is open below and closed above: over 240 up to 320 dpi is HIGER_DENSITY, over
        // 160 up to 240 is HIGH, over 120 up to 160 is MEDIUM. Everything else stays LOW,
        // including 120 or less, 0 before initialization and anything above 320, so 480 dpi
        // reports LOW_DENSITY.
        DensityLevel densityLevel = DensityLevel.LOW_DENSITY;
        if (density > DisplayMetrics.DENSITY_HIGH && density <= DisplayMetrics.DENSITY_XHIGH) {
            densityLevel = DensityLevel.HIGER_DENSITY;
        } else if (density > DisplayMetrics.DENSITY_DEFAULT && density <= DisplayMetrics.DENSITY_HIGH) {
            densityLevel = DensityLevel.HIGH_DENSITY;
        } else if (density > DisplayMetrics.DENSITY_LOW && density <= DisplayMetrics.DENSITY_DEFAULT) {
            densityLevel = DensityLevel.MEDIUM_DENSITY;
        }

        return densityLevel;
    }

    /**
     * 获取DPI
     */
    public static float getDensity() {
        return density;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        // Adds 0.5 before truncating, which rounds non-negative results: 10.3 dp at scaledDensity
        // 2.0 gives 20.6 + 0.5 = 21.1, which truncates to 21.
        return (int) (dpValue * scaledDensity + 0.5f);
    }

    /**
     * 根据手机的分辨率将 px(像素) 的单位 转成为 dp(四舍五入)
     */
    public static int pxToDpRounded(float pxValue) {
        // Example: 25 px at scaledDensity 2.0 gives 12.5 + 0.5 = 13.0, which truncates to 13.
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * 根据手机的分辨率将 px(像素) 的单位 转成为 dp, float
     */
    public static float pxToDp(final float pxValue) {
        return pxValue / scaledDensity;
    }

    /**
     * PX转DP，四舍五入，int
     */
    public static int pxToDpInt(float pxValue) {
        // Same computation as pxToDpRounded.
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * PX转DP，直接强转，float
     */
    public static float pxToDpFloat(float pxValue) {
        // Same computation as pxToDp.
        return pxValue / scaledDensity;
    }

    /**
     * DP转PX
     */
    public static float dpToPxFloat(float dpValue) {
        return dpValue * scaledDensity;
    }

    /**
     * tintStatusBarTranslucent方法的封装, 只设置状态栏.
     *
     * @param activity         所要设置的activity
     * @param tintColorResId 需着色的颜色
     * @return 是否成功
     */
    public static boolean tintStatusBar(Activity activity, int tintColorResId) {
        return tintStatusBarTranslucent(activity, tintColorResId, false);

    }

    /**
     * 状态栏着色.根据需要同时设置导航栏半透明并着色.
     *
     * @param activity       所要设置的activity
     * @param tintColorResId 需着色的颜色
     * @param isTranslucent  是否同时设置导航栏半透明并着色
     * @return 是否成功
     */
    public static boolean tintStatusBarTranslucent(Activity activity, int tintColorResId, boolean isTranslucent) {
        // Below KitKat nothing is changed and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.addFlags(flags);
            if (isTranslucent) {
                flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.addFlags(flags);
            }
            StatusBarTintManager tintManager = new StatusBarTintManager(activity);
            tintManager.setStatusBarTintResource(tintColorResId);
            tintManager.setStatusBarTintEnabled(true);
            if (isTranslucent) {
                tintManager.setNavigationBarTintResource(tintColorResId);
                tintManager.setNavigationBarTintEnabled(true);
            }
            return true;
        }
        return false;
    }

    /**
     * 讀取虛擬栏的高度.
     *
     * @return 虛擬栏的高度
     */
    public static int getNavigationBarHeight() {
        Resources res = ResUtils.getResources();
        int actualHeight = 0;
        // Only whether the config_showNavigationBar resource exists is tested, not its boolean
        // value.
        boolean hasNavigation = res.getIdentifier("config_showNavigationBar", "bool", "android") != 0;
        if (hasNavigation) {
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            actualHeight = res.getDimensionPixelSize(resourceId);
        }
        LogUtil.logVerbose("navigation bar>>>", "height:" + actualHeight);

        return actualHeight;
    }

    /**
     * 根据是否有菜单键和返回键判断是否有虛擬栏
     *
     * @return true 表示有虛擬栏; false表示没有虛拟拦
     */
    public static boolean hasSoftNavigationBar() {
        boolean hasMenuKey = ViewConfiguration.get(MainApplication.getAppContext()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // True only when neither a permanent menu key nor a back key is reported.
        return !hasMenuKey && !hasBackKey;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // Display.getSize exists from API 13; older releases use getWidth and getHeight instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.set(display.getWidth(), display.getHeight());
        }
        return size;
    }

}
