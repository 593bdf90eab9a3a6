/*
 * Posts a plain notification with the entity's title and content, opening the intent prepared by
 * the base dispatch, then logs an analytics event.
 */
package com.pelnetro.jihaipro.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.pelnetro.jihaipro.entity.BasePushEntity;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:  普通消息推送通知
 */
public class NormalMessageNotification extends BasePushNotifier<BasePushEntity> {


    public NormalMessageNotification(Context context, BasePushEntity jsonEntity) {
        super(context, jsonEntity);
    }


    @Override
    public void dispatch() {
        super.dispatch();
        if (intent == null || entity == null){
            return;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means an earlier PendingIntent with code 0 and
        // an equal intent gets this push's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,  intent,  PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = NotificationHelper.buildSoundNotification(context, entity.getTitle(), entity.getContent(), pendingIntent, null);
        NotificationHelper.postNotification(context, notification);
        MobclickAgent.onEvent(context, "normal_message_push");
    }
}
