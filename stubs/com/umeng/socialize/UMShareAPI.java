package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng's share and sign-in SDK (com.umeng.socialize.UMShareAPI). No platform app is
 * installed here and sign-in is refused: getPlatformInfo answers onError.
 */
public class UMShareAPI {

    public static final int ACTION_GET_INFO = 2;

    private static UMShareAPI instance;

    private UMShareConfig shareConfig = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Always false here, whatever the platform, unlike Umeng's SDK, which reports whether that
        // platform's app is on the device.
        return false;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            shareConfig = config;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        // onError follows onStart at once, on the caller's thread, where the SDK would answer
        // later, after the platform's app returns.
        listener.onError(platform, ACTION_GET_INFO, new IllegalStateException("sign-in with " + platform + " is not available"));
    }

    /** No platform activity is ever started here, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
