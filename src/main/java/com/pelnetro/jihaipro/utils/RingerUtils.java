/*
 * Reads the device ringer mode through the system AudioManager, fetched from the application
 * context on each call. The two predicates compare that mode with the platform constants.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;
import android.media.AudioManager;

import com.pelnetro.jihaipro.MainApplication;

/**
 * 铃声模式工具.
 */
public class RingerUtils {

    /**
     * 获取当前的手机模式
     * 
     * @return 0:静音   1:震动   2:正常
     */
    public static int getRingerMode() {
        // The mode is read fresh on every call, so the results follow any changes made in the
        // system settings.
        AudioManager tAudioManager = (AudioManager) MainApplication.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);

        return tAudioManager.getRingerMode();
    }
    /**
     * 判断是否是正常模式
     */
    public static boolean isNormalMode() {
        int ringerMode = getRingerMode();
        return ringerMode == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * 判断是否是震动模式
     */
    public static boolean isVibrateMode() {
        int ringerMode = getRingerMode();
        return ringerMode == AudioManager.RINGER_MODE_VIBRATE;
    }

}
