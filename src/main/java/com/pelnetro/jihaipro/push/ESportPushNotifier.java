/*
 * Builds and posts a notification for an esports match push. After the base dispatch resolves the
 * Intent, it shows either a custom layout with game icon, game and tournament names, event text,
 * teams and a state-dependent score, or the system default style. Silence follows the base rule,
 * and the group stays the base null because getNotificationGroup is not overridden.
 */
package com.pelnetro.jihaipro.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.match.ESportPushEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.EsportUtils;

/**
 * 电竞消息通知分发.
 */
public class ESportPushNotifier extends BasePushNotifier<ESportPushEntity>{

    /**
     * 是否使用自定义的通知样式. [true使用自定义的，false使用系统默认的]
     */
    private boolean useCustomView;

    public ESportPushNotifier(Context context, ESportPushEntity entity) {
        // Without the flag, the system notification style is used.
        this(context, entity, false);
    }

    public ESportPushNotifier(Context context, ESportPushEntity entity, boolean useCustomView) {
        super(context, entity);
        this.useCustomView = useCustomView;
    }

    @Override
    public void dispatch() {
        super.dispatch();
        // A null intent means the base dispatch rejected the push.
        if(intent == null || entity == null){
            return;
        }

        ESportPushEntity.ESportPushParams params = entity.getParams();
        if (params == null) {
            return;
        }

        String ticker = entity.getTitle();
        String content = entity.getContent();
        String groupId = getNotificationGroup();

        boolean silent = isSilent();
        Notification notification;
        // The custom layout is used only when the flag is set and isNotificationEnabled allows it.
        if (useCustomView && isNotificationEnabled()) {
            RemoteViews remoteViews = buildCustomView(context, params);
            notification = NotificationHelper.buildIntentNotificationWithSound(context, ticker, content, intent, NotificationHelper.randomId(), remoteViews, groupId, silent);
        } else {
            //使用系统默认的样式.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.randomId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A separate random request code keeps each PendingIntent distinct, so
            // FLAG_UPDATE_CURRENT does not replace the target of earlier notifications.
            notification = NotificationHelper.buildNotificationWithSound(context, ticker, content, pendingIntent, groupId, silent);
        }

        // Nothing is posted if the helper returns null.
        if(notification == null){
            return ;
        }

        NotificationHelper.postNotification(context, notification);
    }

    /**
     * 构建自定义的通知View.
     */
    private RemoteViews buildCustomView(Context context, ESportPushEntity.ESportPushParams params) {
        RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.view_esport_push_notify_layout);
        remoteView.setImageViewResource(R.id.iv_game_logo, EsportUtils.getGameLittleIconRes(params.getGame_id()));//游戏logo.
        remoteView.setTextViewText(R.id.tv_game_name, params.getGame_name());//游戏名称.
        remoteView.setTextViewText(R.id.tv_league_name, params.getTournaments_name());//联赛名称.
        remoteView.setTextViewText(R.id.tv_match_type, params.getEvent_type());//赛事事件.
        // The event text goes to tv_match_type, and this view is cleared.
        remoteView.setTextViewText(R.id.tv_match_event, "");//赛事事件.
        remoteView.setTextViewText(R.id.tv_home_name, params.getHome_name());//主队名称.
        int eventState = params.getEvent_state();
        String score = "VS";
        // The score replaces VS only for states matching isCsgo or isMinusOne; home 2 and away 1
        // show as 2 : 1.
        if (EsportUtils.isCsgo(eventState) || EsportUtils.isMinusOne(eventState)) {
            score = params.getHome_score() + " : " + params.getAway_score();
        }
        remoteView.setTextViewText(R.id.tv_match_status, score);//赛事状态.
        remoteView.setTextColor(R.id.tv_match_status, getColorForState(eventState));
        remoteView.setTextViewText(R.id.tv_away_name, params.getAway_name());//客队名称.
        return remoteView;
    }

    private int getColorForState(int eventState) {
        int color;
        // isCsgo is tested first, so it wins green over red if both match; states that show VS
        // fail both checks and get black.
        if (EsportUtils.isCsgo(eventState)) {
            color = AppUtils.getColorRes(R.color.text_green_color);
        } else if (EsportUtils.isMinusOne(eventState)) {
            color = AppUtils.getColorRes(R.color.text_red_color);
        } else {
            color = AppUtils.getColorRes(R.color.text_black_color);
        }
        return color;
    }
}
