/*
 * Wraps the IM SDK and its TLS login helpers behind static calls that share the same app id,
 * account type and timeout. initImSdk and initTlsHelpers configure the SDK and the helper
 * singletons. Login, group messaging and group join or quit then act through the TIMManager or
 * TIMGroupManager singletons.
 */
package com.pelnetro.jihaipro.im;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import tencent.tls.platform.TLSAccountHelper;
import tencent.tls.platform.TLSLoginHelper;

/**
 * IMSDK帮助类
 */
public class ImSdkHelper {

    /** IM 服务的 SdkAppId */
    private static final int SDK_APP_ID = 0;
    /** IM 服务的账号类型 */
    private static final int ACCOUNT_TYPE = 0;
    /**
     * 8000 ms, that is 8 seconds, applied to both TLS helpers.
     */
    private static final int TIMEOUT_MS = 8000;

    public static final String TAG = "ImSdkHelper";

    private ImSdkHelper() {

    }

    public static TIMManager getIMManager() {
        return TIMManager.getInstance();
    }

    public static void initImSdk(Context context, boolean isTest) {
        // Initialization runs only in the main process. The reporting, storage and log settings
        // below are applied in every process that calls this method.
        if (MsfSdkUtils.isMainProcess(context)) {
            getIMManager().init(context);
        }
        getIMManager().disableAutoReport();
        getIMManager().disableCrashReport();
        getIMManager().disableStorage();
        // isTest true gives DEBUG logging; otherwise logging is turned off.
        getIMManager().setLogLevel(isTest?TIMLogLevel.DEBUG:TIMLogLevel.OFF);
    }

    public static void initTlsHelpers(Context context, String binPath) {
        // The application context is passed so that the helper singletons do not keep a
        // shorter-lived context.
        TLSLoginHelper.getInstance().init(context.getApplicationContext(), SDK_APP_ID, ACCOUNT_TYPE, binPath);
        TLSLoginHelper.getInstance().setTimeOut(TIMEOUT_MS);
        TLSAccountHelper.getInstance().init(context.getApplicationContext(), SDK_APP_ID, ACCOUNT_TYPE, binPath);
        TLSAccountHelper.getInstance().setTimeOut(TIMEOUT_MS);
    }

    public static void login(String account, String password, TIMCallBack timCallBack) {
        TIMUser timUser = new TIMUser();
        timUser.setIdentifier(account);
        // The account becomes the user identifier, and the password argument is passed in the SDK
        // login's credential position.
        getIMManager().login(SDK_APP_ID, timUser, password, timCallBack);
    }

    public static void sendGroupMessage(String groupId, TIMMessage message, TIMValueCallBack<TIMMessage> valueCallBack) {
        // The group conversation is looked up by id on every send, and the result or error arrives
        // on valueCallBack.
        TIMConversation conversation = getIMManager().getConversation(TIMConversationType.Group, groupId);
        conversation.sendMessage(message, valueCallBack);
    }

    public static void setOfflinePushListener(Context context, TIMOfflinePushListener listener) {
        // Does nothing for a null listener or when called outside the main process.
        if(MsfSdkUtils.isMainProcess(context) && listener != null) {
            // 设置离线推送监听
            getIMManager().setOfflinePushListener(listener);
        }
    }

    public static void joinGroup(String groupId, String reason, TIMCallBack callBack) {
        // reason is the text sent with the join application, and the outcome is reported through
        // callBack.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, callBack);
    }

    public static void quitGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }
}
