/*
 * Posts a news notification that opens NewsDetailActivity with the pushed url. Unlike the other
 * notifiers it skips the base dispatch and builds its own intent. It posts only when the app
 * version lies inside the entity's range and the entity's src targets this install's channel.
 */
package com.pelnetro.jihaipro.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnetro.jihaipro.activity.find.NewsDetailActivity;
import com.pelnetro.jihaipro.entity.BasePushEntity;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 资讯推送
 */
public class NewsPushNotification extends BasePushNotifier<BasePushEntity>{
    public NewsPushNotification(Context context, BasePushEntity jsonEntity) {
        super(context, jsonEntity);
    }

    @Override
    public void dispatch() {
        if (entity == null){
            return;
        }
        int version = AppInfoUtils.getVersionCode();
        // Both bounds are inclusive: with a range of 100 to 150, versions 100, 120 and 150 pass.
        if (version >= entity.getMin_version() && version <= entity.getMax_version()){
            String src = entity.getSrc();
            if (TextUtils.isEmpty(src)){
                return;
            }
            // contains() is a substring match on src, so a src listing several channels in one
            // string matches any of them.
            if ("all".equals(src) || src.contains(AppInfoUtils.getChannel())){
                String url = entity.getUrl();
                intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", url);
                if (intent == null){
                    intent = PageRouter.buildIntentByClassName("com.pelnetro.jihaipro.activity.push.PushDialogActivity", context);
                }
                if (intent == null || entity == null){
                    return;
                }
                // A random request code gives each news push its own PendingIntent, so
                // FLAG_UPDATE_CURRENT does not overwrite an earlier push's url.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.randomId(),  intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = NotificationHelper.buildSoundNotification(context, entity.getTitle(), entity.getContent(), pendingIntent, null);
                NotificationHelper.postNotification(context, notification);
                MobclickAgent.onEvent(context, "jihai_news_push");
            }
        }
    }
}
