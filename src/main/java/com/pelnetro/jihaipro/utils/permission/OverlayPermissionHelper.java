/*
 * Checks whether the app may draw overlay windows and, if not, asks the user through a dialog that
 * leads to the matching settings page. Below API 23, MIUI, Meizu, Huawei and 360 ROMs use their
 * own vendor check and request helpers. Otherwise the platform canDrawOverlays is called by
 * reflection. Every request goes through promptOverlayPermission, which shows the dialog only
 * while the remind preference is on. The dialog's buttons update that preference and run a result
 * callback, and a refusal also notifies the listener.
 */
package com.pelnetro.jihaipro.utils.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * 悬浮框权限帮助类.
 */

public class OverlayPermissionHelper {

    /**
     * The latest prompt. It is kept so that a new prompt is skipped while this one is showing, and
     * the button handlers read its checkbox.
     */
    private CommonDialog dialog;
    /**
     * Told only when the user presses the negative button; may be null.
     */
    private OverlayRefuseListener listener;

    public OverlayPermissionHelper(OverlayRefuseListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when permission is already held. Otherwise it starts the prompt and
     * returns false at once, so the caller learns the user's choice only through the listener or a
     * later call.
     */
    public boolean checkOverlayPermission(Context context) {
        if (hasOverlayPermission(context)) {
            return true;
        }
        requestOverlayPermission(context);
        return false;
    }

    private boolean hasOverlayPermission(Context context) {
        // Vendor checks apply only below API 23. Other ROMs there fall through to
        // checkDefaultOverlay, which then returns true unless the ROM is Meizu.
        if (Build.VERSION.SDK_INT < 23) {
            if (RomUtils.isMiui()) {
                return isMiuiGranted(context);
            } else if (RomUtils.isMeizu()) {
                return isMeizuGranted(context);
            } else if (RomUtils.isHuawei()) {
                return isHuaweiGranted(context);
            } else if (RomUtils.is360()) {
                return is360Granted(context);
            }
        }
        return checkDefaultOverlay(context);
    }

    private boolean isHuaweiGranted(Context context) {
        return HuaweiPermission.checkPermission(context);
    }

    private boolean isMiuiGranted(Context context) {
        return MiuiPermission.checkPermission(context);
    }

    private boolean isMeizuGranted(Context context) {
        return MeizuPermission.checkPermission(context);
    }

    private boolean is360Granted(Context context) {
        return Qihoo360Permission.checkPermission(context);
    }

    private boolean checkDefaultOverlay(Context context) {
        // Meizu is checked with its own helper on every API level.
        if (RomUtils.isMeizu()) {
            return isMeizuGranted(context);
        } else {
            // Starts as true, so permission is reported as held below API 23 or when the
            // reflective call throws.
            Boolean result = true;
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    Class clazz = Settings.class;
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                    // canDrawOverlays is static, hence the null receiver; its boolean comes back
                    // boxed.
                    result = (Boolean) canDrawOverlays.invoke(null, context);
                } catch (Exception e) {
                    LogUtil.logError(Log.getStackTraceString(e));
                }
            }
            return result;
        }
    }

    private void requestOverlayPermission(final Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            if (RomUtils.isMiui()) {
                requestMiuiOverlay(context);
            } else if (RomUtils.isMeizu()) {
                requestMeizuOverlay(context);
            } else if (RomUtils.isHuawei()) {
                requestHuaweiOverlay(context);
            } else if (RomUtils.is360()) {
                request360Overlay(context);
            }
        }
        // Runs after any vendor request too. On Meizu below 23 this reaches requestMeizuOverlay a
        // second time, and showOverlayDialog drops that call while the first dialog is showing.
        // For other ROMs below 23 it does nothing.
        requestDefaultOverlay(context);
    }

    /**
     * Each vendor request shows the shared prompt and, if the user accepts, hands off to that
     * vendor's apply method; a refusal is only logged.
     */
    private void request360Overlay(Context context) {
        promptOverlayPermission(context, new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    Qihoo360Permission.applyPermission(context);
                } else {
                    LogUtil.logError("ROM:360, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestHuaweiOverlay(Context context) {
        promptOverlayPermission(context, new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    HuaweiPermission.applyPermission(context);
                } else {
                    LogUtil.logError("ROM:huawei, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestMeizuOverlay(Context context) {
        promptOverlayPermission(context, new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    MeizuPermission.applyPermission(context);
                } else {
                    LogUtil.logError("ROM:meizu, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestMiuiOverlay(Context context) {
        promptOverlayPermission(context, new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    MiuiPermission.applyPermission(context);
                } else {
                    LogUtil.logError("ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestDefaultOverlay(final Context context) {
        if (RomUtils.isMeizu()) {
            requestMeizuOverlay(context);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                promptOverlayPermission(context, new ResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                // Needed because the context may not be an Activity, and starting
                                // an activity from a non-Activity context without this flag fails.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                LogUtil.logError(Log.getStackTraceString(e));
                            }
                        } else {
                            LogUtil.logDebug("user manually refuse OVERLAY_PERMISSION");
                        }
                    }
                });
            }
        }
    }

    private void promptOverlayPermission(Context context, ResultCallback callback) {
        // When the remind preference is off, no dialog appears and the callback never runs, so no
        // settings page opens and the listener is not told.
        if (AppPreferences.getRemindFloatWindow()) {
            String message = "您的手机没有授予悬浮窗权限，请开启后再试";
            showOverlayDialog(context, message, callback);
        }
    }

    private void showOverlayDialog(final Context context, String message, final ResultCallback callback) {
        // Only one prompt at a time: a call made while the dialog is showing is dropped, together
        // with its callback.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = CommonDialog.create(context);
        dialog.setCheckText(R.string.update_remind);
        dialog.setChecked(false);
        dialog.setMessage(message);
        dialog.setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                try {
                    dlg.dismiss();
                    // A ticked checkbox turns off future prompts, and the same checkbox value is
                    // also stored as the update remind mode.
                    AppPreferences.setRemindFloatWindow(!dialog.isChecked());
                    AppPreferences.setUpdateRemindMode(dialog.isChecked());
                    callback.onResult(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
                // The negative path stores only the remind flag, not the update remind mode.
                AppPreferences.setRemindFloatWindow(!dialog.isChecked());
                callback.onResult(false);
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        });
        dialog.show();
    }

    /**
     * Carries the user's choice: true for the positive button, false for the negative one.
     */
    private interface ResultCallback {
        void onResult(boolean result);
    }

    public interface OverlayRefuseListener {
        void onRefuse();
    }
}
