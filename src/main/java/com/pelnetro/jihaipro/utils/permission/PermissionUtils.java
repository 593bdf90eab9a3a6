/*
 * Static helpers for runtime permissions and related settings screens. Below API 23 every grant
 * check reports true. The methods fit one cycle: check or collect denied permissions, request them
 * from an Activity or Fragment, test the results with isAllGranted, and on denial send the user to
 * the app's settings.
 */
package com.pelnetro.jihaipro.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求帮助类.
 */
public class PermissionUtils {

    /**
     * Below API 23 permissions are granted at install time, so the answer is always true.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty list yields true.
     */
    public static boolean arePermissionsGranted(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the input order; below API 23 the list is always empty because every check passes.
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String perm : permissions) {
            if (!isPermissionGranted(context, perm)) {
                deniedPermissions.add(perm);
            }
        }
        return deniedPermissions;
    }

    /**
     * Returns true for an empty array. For {GRANTED, DENIED}, the loop stops at the second entry
     * and returns false.
     */
    public static boolean isAllGranted(int[] grantResults) {
        boolean granted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    public static void handlePermissionDenied(Activity context, String[] permissions) {
        for (String permission : permissions) {
            // False means the system will not explain this permission again, for example after the
            // user denied it with don't-ask-again. The first such permission shows a toast and
            // opens settings once, and then the loop stops.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                ResUtils.showToastRes(R.string.request_permission_remind);
                openAppSettings(context);
                break;
            }
        }
    }

    public static void requestPermissions(Activity context, int requestCode, String... permissions) {
        // Does nothing for a null or finishing activity, so no result callback follows.
        if (context == null || context.isFinishing()) {
            return;
        }
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }

    public static void requestPermissions(Fragment context, int requestCode, String... permissions) {
        if (context == null) {
            return;
        }
        // The result arrives in the fragment's own onRequestPermissionsResult.
        context.requestPermissions(permissions, requestCode);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's details page; a launch failure is printed and ignored.
        try {
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean canInstallUnknownApps(Context context) {
        // From API 26, installing from unknown sources needs a per-app grant; earlier versions
        // report true.
        if (Build.VERSION.SDK_INT >= 26) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    public static void openUnknownSourcesSettings(Activity context, int requestCode) {
        // Below API 26 nothing starts, so no result arrives for requestCode.
        if (Build.VERSION.SDK_INT >= 26) {
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            context.startActivityForResult(intent, requestCode);
        }
    }

}
