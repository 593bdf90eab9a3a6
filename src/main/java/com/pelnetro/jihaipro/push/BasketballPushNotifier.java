/*
 * Builds and posts a notification for a basketball match push. After the base dispatch resolves
 * the Intent, it records the push's event type and decides silence and a sound group. It then
 * shows either a custom layout with league, event label, teams and scores coloured by match state,
 * or the system default style. The event type sets the label text and, for quarter and overtime
 * starts, a group taken from the user's basketball ring preference.
 */
package com.pelnetro.jihaipro.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.BasketballPushEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;

/**
 * 篮球消息通知分发.
 */
public class BasketballPushNotifier extends BasePushNotifier<BasketballPushEntity>{

    //中场
    private static final int HALF_TIME_EVENT = 50;
    //开赛
    private static final int EVENT_START = 1;
    //第二节
    private static final int EVENT_SECOND_HALF = 2;
    //第三节
    private static final int EVENT_THIRD = 3;
    //第四节
    private static final int EVENT_FOURTH = 4;
    //加时一
    private static final int EVENT_EXTRA = 5;
    //加时二
    private static final int EVENT_SIX = 6;
    //加时三
    private static final int EVENT_SEVEN = 7;
    //完场
    private static final int EVENT_END = -1;

    /**
     * 是否使用自定义的通知样式. [true使用自定义的，false使用系统默认的]
     */
    private boolean useCustomView;

    /**
     * The two-argument form always uses the system notification style.
     */
    public BasketballPushNotifier(Context context, BasketballPushEntity entity) {
        this(context, entity, false);
    }

    public BasketballPushNotifier(Context context, BasketballPushEntity entity, boolean useCustomView) {
        super(context, entity);
        this.useCustomView = useCustomView;
    }

    private int eventType;

    @Override
    public void dispatch() {
        super.dispatch();
        // A null intent means the base dispatch filtered the push out.
        if(intent == null || entity == null){
            return;
        }

        BasketballPushEntity.BasketballPushParams params = entity.getParams();
        if (params == null) {
            return;
        }

        String ticker = entity.getTitle();
        String content = entity.getContent();
        String groupId;

        // This must be assigned before getNotificationGroup on the next lines, because that
        // override picks the group from this field.
        eventType = params.getEvent_type();
        boolean silent = isSilent();
        groupId = getNotificationGroup();

        Notification notification;
        // The custom layout needs both the constructor flag and isNotificationEnabled; otherwise
        // the default style is used.
        if (useCustomView && isNotificationEnabled()) {
            RemoteViews remoteView = buildCustomView(context, params);
            //显示自定义通知.
            notification = NotificationHelper.buildIntentNotificationWithSound(context, ticker, content, intent, NotificationHelper.randomId(), remoteView, groupId, silent);
        } else {
            //使用系统通知样式.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.randomId(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The PendingIntent above gets its request code from randomId; PendingIntents with
            // different request codes are kept apart, so FLAG_UPDATE_CURRENT does not overwrite
            // the extras of an earlier notification.
            notification = NotificationHelper.buildNotificationWithSound(context, ticker, content, pendingIntent, groupId, silent);
        }

        // When the helper returns no notification, nothing is posted.
        if(notification == null){
            return ;
        }

        NotificationHelper.postNotification(context, notification);
    }

    /**
     * 构建自定义的通知view.
     */
    private RemoteViews buildCustomView(Context context, BasketballPushEntity.BasketballPushParams params) {
        RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.view_basketball_push_notify_layout);
        remoteView.setTextViewText(R.id.tv_league_name, params.getLeague_name());//联赛名称.
        remoteView.setTextViewText(R.id.tv_match_event, getEventLabel(params.getEvent_type()));//赛事事件.
        // One colour is shared by the event label and both scores.
        int color = getColorForState(params.getMatch_state());
        remoteView.setTextColor(R.id.tv_match_event, color);
        remoteView.setTextViewText(R.id.tv_home_score, params.getHome_score() + "");//主队比分
        remoteView.setTextViewText(R.id.tv_away_score, params.getAway_score() + "");//客队比分
        remoteView.setTextColor(R.id.tv_home_score, color);
        remoteView.setTextColor(R.id.tv_away_score, color);
        remoteView.setTextViewText(R.id.tv_home_name, params.getHome_name());//主队名称.
        remoteView.setTextViewText(R.id.tv_away_name, params.getAway_name());//客队名称.
        return remoteView;
    }

    private int getColorForState(int state) {
        int color;
        // Half time is checked inside the running branch, so a running half-time state is blue and
        // other running states green; finished is red, anything else black.
        if (MatchUtils.isRunningState(state)) {
            if (MatchUtils.isHalfTime(state)) {
                color = AppUtils.getColorRes(R.color.text_blue_color);
            } else {
                color = AppUtils.getColorRes(R.color.text_green_color);
            }
        } else if (MatchUtils.isFinished(state)) {
            color = AppUtils.getColorRes(R.color.text_red_color);
        } else {
            color = AppUtils.getColorRes(R.color.text_black_color);
        }
        return color;
    }

    @Override
    protected boolean isSilent() {
        boolean silent = super.isSilent();
        // With privilegeC set, notifications always have sound. Otherwise a push is silent
        // whenever the base rule says so, and even when it does not, it stays silent unless
        // AppPreferences.getMatch returns 2.
        if (!MatchListConfig.privilegeC) {
            if (!silent) {
                silent = AppPreferences.getMatch() != 2;
            }
            return silent;
        }
        return false;
    }

    @Override
    protected String getNotificationGroup() {
        return getEventChannel(eventType);
    }

    /**
     * 根据事件类型返回消息渠道.
     * @return GroupId
     */
    private String getEventChannel(int eventType) {
        String groupId = null;
        // Only events 2 to 7, the later quarter and overtime starts, get a group from the
        // basketball ring preference; start, end, half time and unknown events return null.
        switch (eventType){
            case EVENT_SECOND_HALF:
            case EVENT_THIRD:
            case EVENT_FOURTH:
            case EVENT_EXTRA:
            case EVENT_SIX:
            case EVENT_SEVEN:
                groupId = AppUtils.getResourceUriString(AppPreferences.getBsktRing());
        }
        return groupId;
    }

    /**
     * 获取赛事类型的描述信息.
     */
    private String getEventLabel(int eventType) {
        String label = "";
        // Unknown event types give an empty label, and the three overtime events share one label.
        switch (eventType) {
            case EVENT_START:
                label += "开赛";break;
            case EVENT_SECOND_HALF:
                label += "第2节开始";break;
            case EVENT_THIRD:
                label += "第3节开始";break;
            case EVENT_FOURTH:
                label += "第4节开始";break;
            //加时的，只留加时赛开始.
            case EVENT_EXTRA:
            case EVENT_SIX:
            case EVENT_SEVEN:
                label += "加时赛开始";break;
            //完场的显示完场标题.
            case EVENT_END:
                label += "完场";break;
            case HALF_TIME_EVENT:
                label += "中场";break;
            default:
                break;
        }
        return label;
    }

}
