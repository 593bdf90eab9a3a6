/*
 * Android service that turns on Getui push on every start command and asks the system to keep it
 * running; it cannot be bound.
 */
package com.pelnetro.jihaipro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.PushManager;

/**
 * 个推推送服务, 个推sdk在此服务中运行(PushSetup.initPush启动)
 */
public class UserPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // 开启推送, 个推把clientId交给注册的PushReceiverIntentService
        PushManager.getInstance().turnOnPush(this);
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
