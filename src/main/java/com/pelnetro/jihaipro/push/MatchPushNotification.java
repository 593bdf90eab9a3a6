/*
 * Turns a match-event push into a notification, using the MatchPush params carried by the entity.
 * dispatch first picks a sound URI with getLeadSound and a flag with isSilent. It then takes one
 * of two paths, chosen by isNotificationEnabled(): buildMatchText makes a single line of text, or
 * fillMatchViews fills the match_event_notify layout. Both paths give up when the match name or
 * either team name is empty, so nothing is posted. The event and status codes they switch on are
 * the int constants declared further down.
 */
package com.pelnetro.jihaipro.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.PushMatchEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 赛事消息通知
 */
public class MatchPushNotification extends BasePushNotifier<PushMatchEntity>{
    public MatchPushNotification(Context context, PushMatchEntity jsonEntity) {
        super(context, jsonEntity);
    }

    @Override
    public void dispatch() {
        super.dispatch();
        // Same precondition as the other notifiers: the base dispatch must have left a usable
        // intent and a parsed entity.
        if (intent == null || entity == null){
            return;
        }
        PushMatchEntity.MatchPush matchPush = entity.getParams();
        if (matchPush == null){
            return;
        }
        // Null for events other than goals and red cards, or when the matching hint-voice
        // preference is off. With null, the helper falls back to the system notification ringtone.
        String soundString = getLeadSound(matchPush);
        // The result goes into the helper's onlyAlertOnce parameter, where true lets the chosen
        // sound URI be attached to the notification.
        boolean onlyAlertOnce = isSilent();
        if (!isNotificationEnabled()){
            String text = buildMatchText(matchPush);
            // buildMatchText gives null for missing names and "" for events it does not handle, or
            // for goals and red cards outside the two halves; both stop here.
            if (TextUtils.isEmpty(text)){
                return;
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means an earlier PendingIntent with code 0
            // and an equal intent has its extras replaced by this one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,  intent,  PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = NotificationHelper.buildNotificationWithSound(context, "即嗨比分", text, pendingIntent, soundString,
                    onlyAlertOnce);
            NotificationHelper.postNotification(context, notification);
            MobclickAgent.onEvent(context, "match_live_push");
        } else {
            RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.match_event_notify);
            // False only for null params or an empty name, so every event code, including unknown
            // ones, gets a layout once the names are present.
            boolean isCreated = fillMatchViews(notificationView, matchPush);
            if (isCreated){
                // The entity title and content go to the builder, while the details are shown by
                // the custom view; this path also adds NEW_TASK and CLEAR_TOP to the intent.
                Notification notification = NotificationHelper.buildIntentNotificationWithSound(context, entity.getTitle(), entity.getContent(),
                        intent, 0, notificationView, soundString, onlyAlertOnce);
                NotificationHelper.postNotification(context, notification);
                MobclickAgent.onEvent(context, "match_live_push");
            }
        }
    }

    /**
     * Builds the one-line summary used when the custom layout is not shown. Example for a kickoff
     * with name "L", home "A" and away "B": the padded label gives "L 开赛 A vs B". A home goal with
     * status 1 and happen time "23" gives "L 上23 A(进球) 1:0 B".
     */
    private String buildMatchText(PushMatchEntity.MatchPush matchPush) {
        if (matchPush == null){
            return null;
        }
        String msg = "";
        String name = matchPush.getName();
        String homeName = matchPush.getHome_name();
        String awayName = matchPush.getAway_name();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(homeName) || TextUtils.isEmpty(awayName)){
            return null;
        }
        switch (matchPush.getEvent()){
            case EVENT_KICKOFF:
            case EVENT_CUT_SHORT:
            case EVENT_CANCELLED:
            case EVENT_TBD:
            case EVENT_INTERRUPTED:
            case EVENT_POSTPONED:
                //开赛 取消 待定 腰斩 中断 推迟
                String eventLabel = getEventLabel(matchPush.getEvent());
                // getEventLabel is non-empty for all six codes listed above, so this check only
                // guards against the two switches falling out of step.
                if (!TextUtils.isEmpty(eventLabel)){
                    msg = matchPush.getName() + eventLabel + matchPush.getHome_name() + " vs " + matchPush.getAway_name();
                }
                break;
            case EVENT_GOAL:
                // 进球
                String scoreStr;
                // is_home equal to 1 marks the home side; any other value puts the marker after
                // the away name.
                if (matchPush.getIs_home() == 1) {
                    scoreStr = matchPush.getHome_name() + "(进球) " + matchPush.getHome_goal() + ":" + matchPush.getAway_goal()
                            + " " + matchPush.getAway_name();
                } else {
                    scoreStr = matchPush.getHome_name() + " " + matchPush.getHome_goal() + ":" + matchPush.getAway_goal() + " "
                            + matchPush.getAway_name() + "(进球)";
                }
                // A goal pushed with status break, finished or unknown leaves msg empty, and
                // dispatch then posts nothing.
                if (matchPush.getStatus() == STATUS_FIRST_HALF) {
                    msg = matchPush.getName() + " 上" + matchPush.getHappen_time() + " " + scoreStr;
                } else if (matchPush.getStatus() == STATUS_SECOND_HALF) {
                    msg = matchPush.getName() + " 下" + matchPush.getHappen_time() + " " + scoreStr;
                }
                break;
            case EVENT_RED_CARD:
                // 红卡
                String redCard;
                if (matchPush.getIs_home() == 1) {
                    redCard = matchPush.getHome_name() + "(红牌) " + matchPush.getHome_goal() + ":" + matchPush.getAway_goal() + " "
                            + matchPush.getAway_name();
                } else {
                    redCard = matchPush.getHome_name() + " " + matchPush.getHome_goal() + ":" + matchPush.getAway_goal() + " "
                            + matchPush.getAway_name() + "(红牌)";
                }
                // Same half-based prefix as goals: "上" for the first half, "下" for the second, and
                // nothing for other statuses.
                if (matchPush.getStatus() == STATUS_FIRST_HALF) {
                    msg = matchPush.getName() + " 上" + matchPush.getHappen_time()  + " " + redCard;
                } else if (matchPush.getStatus() == STATUS_SECOND_HALF) {
                    msg = matchPush.getName() + " 下" + matchPush.getHappen_time() + " " + redCard;
                }
                break;
            case EVENT_HALF_TIME:
                msg = matchPush.getName() + " " + "中场 " + matchPush.getHome_name() + " " + matchPush.getHome_goal() + ":"
                        + matchPush.getAway_goal() + " " + matchPush.getAway_name();
                break;
            case EVENT_FULL_TIME:
                // Full time adds the half-time score in brackets, e.g. "L 完场 A 2:1 B(半场：1:0)".
                msg = matchPush.getName() + " " + "完场 " + matchPush.getHome_name() + " " + matchPush.getHome_goal() + ":"
                        + matchPush.getAway_goal() + " " + matchPush.getAway_name() + "(半场：" + matchPush.getHome_half() + ":" + matchPush.getAway_half() + ")";
                break;
            // EVENT_UNKNOWN and any unlisted code return "", which dispatch treats as nothing to
            // post.
            default:
                break;
        }
        return msg;
    }

    /**
     * Writes the push into the custom layout. It returns true once the names are present, whatever
     * the event. The state text starts as the happen time and is replaced for status events, half
     * time and full time.
     */
    private boolean fillMatchViews(RemoteViews notificationView, PushMatchEntity.MatchPush matchPush){
        if (matchPush == null){
            return false;
        }
        String name = matchPush.getName();
        String homeName = matchPush.getHome_name();
        String awayName = matchPush.getAway_name();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(homeName) || TextUtils.isEmpty(awayName)){
            return false;
        }
        notificationView.setTextViewText(R.id.match_name, name);
        notificationView.setTextViewText(R.id.state, matchPush.getHappen_time());
        // Colours the state text by match status: red when finished, blue at the break, black
        // during either half. Other statuses keep the layout's default colour.
        switch (matchPush.getStatus()){
            case STATUS_FINISHED:
                notificationView.setTextColor(R.id.state, AppUtils.getColorRes(R.color.text_red_color));
                break;
            case STATUS_BREAK:
                notificationView.setTextColor(R.id.state, AppUtils.getColorRes(R.color.text_blue_color));
                break;
            case STATUS_FIRST_HALF:
            case STATUS_SECOND_HALF:
                notificationView.setTextColor(R.id.state, AppUtils.getColorRes(R.color.text_black_color));
                break;
            default:
                break;
        }
        switch (matchPush.getEvent()){
            case EVENT_KICKOFF:
            case EVENT_CUT_SHORT:
            case EVENT_CANCELLED:
            case EVENT_TBD:
            case EVENT_INTERRUPTED:
            case EVENT_POSTPONED:
                // 开赛 取消 待定 腰斩 中断 推迟
                notificationView.setTextViewText(R.id.state, getEventLabel(matchPush.getEvent()).trim());
                // The score backgrounds are hidden for every event except a red card, where only
                // the offending side's background shows.
                notificationView.setViewVisibility(R.id.home_score_bg, View.INVISIBLE);
                notificationView.setTextViewText(R.id.home_score, matchPush.getHome_goal());
                notificationView.setTextColor(R.id.home_score, AppUtils.getColorRes(R.color.text_black_color));
                notificationView.setViewVisibility(R.id.away_score_bg, View.INVISIBLE);
                notificationView.setTextViewText(R.id.away_score, matchPush.getAway_goal());
                notificationView.setTextColor(R.id.away_score, AppUtils.getColorRes(R.color.text_black_color));
                break;
            case EVENT_GOAL:
                // 进球
                notificationView.setViewVisibility(R.id.home_score_bg, View.INVISIBLE);
                notificationView.setTextViewText(R.id.home_score, matchPush.getHome_goal());
                notificationView.setViewVisibility(R.id.away_score_bg, View.INVISIBLE);
                notificationView.setTextViewText(R.id.away_score, matchPush.getAway_goal());
                // The scoring side's number is red and the other side's is black.
                if (matchPush.getIs_home() == 1) {
                    notificationView.setTextColor(R.id.home_score, AppUtils.getColorRes((R.color.text_red_color)));
                    notificationView.setTextColor(R.id.away_score, AppUtils.getColorRes(R.color.text_black_color));
                } else {
                    notificationView.setTextColor(R.id.home_score, AppUtils.getColorRes((R.color.text_black_color)));
                    notificationView.setTextColor(R.id.away_score, AppUtils.getColorRes(R.color.text_red_color));
                }
                break;
            case EVENT_RED_CARD:
                // 红卡
                notificationView.setTextViewText(R.id.home_score, matchPush.getHome_red());
                notificationView.setTextViewText(R.id.away_score, matchPush.getAway_red());
                if (matchPush.getIs_home() == 1) {
                    notificationView.setViewVisibility(R.id.home_score_bg, View.VISIBLE);
                    notificationView.setViewVisibility(R.id.away_score_bg, View.INVISIBLE);
                    notificationView.setTextColor(R.id.home_score, AppUtils.getColorRes(R.color.text_white_color));
                    notificationView.setTextColor(R.id.away_score, AppUtils.getColorRes(R.color.text_black_color));
                } else {
                    notificationView.setViewVisibility(R.id.home_score_bg, View.INVISIBLE);
                    notificationView.setViewVisibility(R.id.away_score_bg, View.VISIBLE);
                    notificationView.setTextColor(R.id.home_score, AppUtils.getColorRes(R.color.text_black_color));
                    notificationView.setTextColor(R.id.away_score,AppUtils.getColorRes(R.color.text_white_color));
                }
                break;
            case EVENT_HALF_TIME:
                // 中场
                notificationView.setTextViewText(R.id.state, "中场");
                notificationView.setViewVisibility(R.id.home_score_bg, View.INVISIBLE);
                notificationView.setTextViewText(R.id.home_score, matchPush.getHome_goal());
                notificationView.setTextColor(R.id.home_score, AppUtils.getColorRes(R.color.text_black_color));
                notificationView.setViewVisibility(R.id.away_score_bg, View.INVISIBLE);
                notificationView.setTextViewText(R.id.away_score, matchPush.getAway_goal());
                notificationView.setTextColor(R.id.away_score, AppUtils.getColorRes(R.color.text_black_color));
                break;
            case EVENT_FULL_TIME:
                // 完场
                notificationView.setTextViewText(R.id.state, "完场");
                notificationView.setViewVisibility(R.id.home_score_bg, View.INVISIBLE);
                notificationView.setTextViewText(R.id.home_score, matchPush.getHome_goal());
                notificationView.setTextColor(R.id.home_score, AppUtils.getColorRes(R.color.text_black_color));
                notificationView.setViewVisibility(R.id.away_score_bg, View.INVISIBLE);
                notificationView.setTextViewText(R.id.away_score, matchPush.getAway_goal());
                notificationView.setTextColor(R.id.away_score, AppUtils.getColorRes(R.color.text_black_color));
                break;
            default:
                break;
        }
        // Team names are set last, so even the default branch shows both teams.
        notificationView.setTextViewText(R.id.home_name, homeName);
        notificationView.setTextViewText(R.id.away_name, awayName);
        return true;
    }

    /**
     * Event codes compared with getEvent(). The negative codes cover a match not going ahead
     * normally. EVENT_UNKNOWN has no case in any switch, so it always takes the default branch.
     */
    public static final int EVENT_CANCELLED = -10;//取消
    public static final int EVENT_TBD = -11;//待定
    public static final int EVENT_CUT_SHORT= -12;//腰斩
    public static final int EVENT_INTERRUPTED = -13;//中断
    public static final int EVENT_POSTPONED = -14;//推迟
    public static final int EVENT_UNKNOWN = -99;
    public static final int EVENT_GOAL = 1;//进球
    public static final int EVENT_RED_CARD = 2;//红卡
    public static final int EVENT_HALF_TIME = 3;//中场
    public static final int EVENT_FULL_TIME = 4;//完场
    public static final int EVENT_KICKOFF = 0;// 开赛

    /**
     * Status codes compared only with getStatus(); STATUS_FINISHED shares the value 4 with
     * EVENT_FULL_TIME but the two are separate fields.
     */
    public static final int STATUS_FINISHED = 4;// 完场
    public static final int STATUS_FIRST_HALF = 1;//上半场
    public static final int STATUS_BREAK = 2;//中场
    public static final int STATUS_SECOND_HALF = 3;//下半场

    /**
     * 进球、红牌提示音
     * @param matchPush 赛事信息
     * @return 提示音Uri，无则为null
     */
    private String getLeadSound(PushMatchEntity.MatchPush matchPush) {
        String leadSoundUri = null;
        // matchPush must be non-null here; dispatch checks it before calling.
        switch (matchPush.getEvent()){
            case EVENT_GOAL:
                // Goals use preference switch 2 and red cards switch 1, each with a per-side ring
                // resource chosen by is_home.
                if (matchPush.getIs_home() == 1){
                    leadSoundUri = getLabelIfEnabled(2, AppPreferences.getHomeRing());
                } else {
                    leadSoundUri = getLabelIfEnabled(2, AppPreferences.getAwayRing());
                }
                break;
            case EVENT_RED_CARD:
                if (matchPush.getIs_home() == 1){
                    leadSoundUri = getLabelIfEnabled(1, AppPreferences.getRedHomeRing());
                } else {
                    leadSoundUri = getLabelIfEnabled(1, AppPreferences.getRedAwayRing());
                }
                break;
            default:
                break;
        }
        return leadSoundUri;
    }

    /**
     * @param user
     *            判断设置类型
     * @param defSoundResId
     *            声音资源id
     * @return 若返回代表能用到设置的默认声音，若无则无声音
     */
    public String getLabelIfEnabled(int user, int defSoundResId) {
        // Starts as true, so a code other than 1, 2 or 3 always returns the sound URI.
        boolean enabled = true;
        switch (user) {
            case 1:
                enabled = AppPreferences.getHintRcardVoice();
                break;
            case 2:
                enabled = AppPreferences.getHintVoice();
                break;
            case 3:
                enabled = AppPreferences.getBsktHintVoice();
                break;
        }
        if (enabled) {
            // The resource id becomes a URI string, which the helper later turns back into a Uri
            // with Uri.parse.
            return AppUtils.getResourceUriString(defSoundResId);
        } else {
            return null;
        }
    }

    /**
     * When MatchListConfig.privilegeC is true this always returns false, ignoring the base result.
     * Otherwise it returns true if the base says silent or if the match preference is anything but
     * 1. Example: privilegeC false, base false and getMatch() 0 give true.
     */
    @Override
    protected boolean isSilent() {
        boolean silent = super.isSilent();
        if (!MatchListConfig.privilegeC) {
            if (silent) {
                return silent;
            }
            int st = AppPreferences.getMatch();
            if (st != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Labels carry a leading and a trailing space so that plain concatenation in buildMatchText
     * spaces the words out. Goal, red card, half time, full time and unknown codes get "".
     */
    private String getEventLabel(int event){
        String label = "";
        switch (event){
            case EVENT_KICKOFF:
                label = " 开赛 ";
                break;
            case EVENT_TBD:
                label = " 待定 ";
                break;
            case EVENT_POSTPONED:
                label = " 推迟 ";
                break;
            case EVENT_CUT_SHORT:
                label = " 腰斩 ";
                break;
            case EVENT_INTERRUPTED:
                label = " 中断 ";
                break;
            case EVENT_CANCELLED:
                label = " 取消 ";
                break;
        }
        return label;
    }

}
