/*
 * Static helpers that give the igexin PushManager the application context rather than the
 * caller's: initPush registers UserPushService, and registerIntentService registers
 * PushReceiverIntentService as the intent service for push messages.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.content.Context;

import com.pelnetro.jihaipro.service.PushReceiverIntentService;
import com.pelnetro.jihaipro.service.UserPushService;
import com.igexin.sdk.PushManager;

/**
 * 配置个推sdk, 初始化以及设置信息
 */
public class PushSetup {

    /**
     * 初始化sdk
     */
    public static void initPush(final Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext(), UserPushService.class);
    }

    /**
     * 注册
     */
    public static void registerIntentService(Context context) {
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), PushReceiverIntentService.class);

    }

}
