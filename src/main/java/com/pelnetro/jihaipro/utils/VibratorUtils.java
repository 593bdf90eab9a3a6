/*
 * Vibrates for the given number of milliseconds through the application context's Vibrator
 * service, and does nothing on devices without a vibrator.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;
import android.os.Vibrator;

import com.pelnetro.jihaipro.MainApplication;

/**
 * 震动提醒
 */
public class VibratorUtils {

    /**
     * @param milliseconds 震动时长
     */
    public static void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) MainApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
