/*
 * Turns a prize push into a posted notification whose title shows the prize amount. After the
 * inherited dispatch runs, it needs the inherited intent and entity to be non-null. The entity
 * title holds the amount in hundredths, and the content is shown as it is. isNotificationEnabled()
 * chooses between a plain sound notification and the match_bet_win_prize custom layout.
 */
package com.pelnetro.jihaipro.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.BasePushEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:  中奖推送
 */
public class BetPrizeNotification extends BasePushNotifier<BasePushEntity>{
    public BetPrizeNotification(Context context, BasePushEntity jsonEntity) {
        super(context, jsonEntity);
    }

    @Override
    public void dispatch() {
        super.dispatch();
        if (intent == null || entity == null){
            return;
        }
        String prizeValue = entity.getTitle();
        String content = entity.getContent();
        String prizeText = "";
        if (!TextUtils.isEmpty(prizeValue)){
            // Example: a title of "1250" parses to 1250 and divides to 12.5, which formatDouble
            // then formats with the arguments 2 and false. Unparseable text falls back to 0, and
            // an empty title leaves the amount text empty.
            prizeText = StringUtils.formatDouble(StringUtils.parseFloatOrDefault(prizeValue, 0f) / 100f, 2, false);
        }
        String title = AppUtils.getFormattedString(R.string.win_prize_push_title, new Object[]{prizeText});
        Notification notification;
        if (!isNotificationEnabled()){
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,  intent,  PendingIntent.FLAG_UPDATE_CURRENT);
            // This builder returns null when the title or content is empty, which is why the post
            // below checks for null.
            notification = NotificationHelper.buildSoundNotification(context, title, content, pendingIntent, null);
        } else {
            // Only the custom layout gets its digits coloured red; the builder still receives the
            // uncoloured title.
            SpannableString coloredTitle = StringUtils.colorAllNumbers(title, AppUtils.getColorRes(R.color.text_red_color));
            RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.match_bet_win_prize);
            notificationView.setTextViewText(R.id.title, coloredTitle);
            notificationView.setTextViewText(R.id.content, content);
            notification = NotificationHelper.buildIntentNotification(context, title, content, intent, 0, notificationView, null);
        }
        if (notification != null){
            NotificationHelper.postNotification(context, notification);
        }
        // The event is sent whenever intent and entity are present, even when no notification was
        // built.
        MobclickAgent.onEvent(context, "bet_prize_push");
    }

}
