/*
 * Plays a live audio stream in a foreground service and keeps the rest of the app informed of its
 * state. Start intents, binds and EventBus NotifyInfo events all lead to playRadio. Every state
 * change passes through onPlayStateChanged. That method writes the shared MatchListConfig fields,
 * posts sticky events, reports listening to ChatRoomManager, runs or cancels a status poll and
 * refreshes the notification. A phone-state listener pauses playback during calls, and the poll
 * stops the service once the server says the stream is no longer live.
 */
package com.pelnetro.jihaipro.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.chatroom.ChatRoomActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ChatRadioInfoEntity;
import com.pelnetro.jihaipro.model.Category;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.model.NotifyInfo;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.ChatRoomManager;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * @description 电台播放服务
 */
public class RadioPlayerService extends Service {
    /**
     * 电台id
     */
    private String radioId;
    /**
     * 播放地址
     */
    private String liveUrl;
    /**
     * 图标链接
     */
    private String playIcon;
    /**
     * 播放器
     */
    private AliVcMediaPlayer mediaPlayer;
    /**
     * Registered in onCreate for phone-state and outgoing-call broadcasts, and unregistered in
     * onDestroy.
     */
    private PhoneBroadcastReceiver phoneReceiver;
    protected final String className = getClass().getName();
    /**
     * pausedByCall is set only when a call pauses active playback, so the idle callback resumes
     * only what a call interrupted.
     */
    private boolean isStarted = false, pausedByCall = false;
    /**
     * 检查直播状态的定时器
     */
    private CountDownTimer statusTimer;

    /**
     * 通知的id
     */
    public static final int NOTIFICATION_ID = Integer.MAX_VALUE - 1;
    /**
     * 通知分组
     */
    private static final String NOTIFICATION_GROUP = DateUtils.getServerCompactTime();

    /**
     * Both values go to the status CountDownTimer in startStatusTimer: 30000 ms and 86400000 ms,
     * which is 2880 intervals of 30 s in 24 hours.
     */
    private static final int TIMER_INTERVAL_MS = 30 * 1000;
    private static final int TIMER_DURATION_MS = 24 * 60 * 60 * 1000;

    /**
     * Extra keys written by startRadio and read by onStartCommand and onBind.
     */
    public static final String EXTRA_RADIO_ID = "radio_id";
    public static final String EXTRA_LIVE_URL = "live_url";
    public static final String EXTRA_PLAY_ICON = "play_icon";

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration comes first so NotifyInfo commands from the UI reach this instance. The
        // player is created once per service instance.
        EventBusUtil.registerIfAbsent(this);
        initPlayer();
        //电话监听器
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        phoneReceiver = new PhoneBroadcastReceiver();
        // The receiver only arms phoneStateListener when a broadcast arrives; the call handling
        // itself happens in the listener.
        registerReceiver(phoneReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // With START_STICKY the system may recreate the service with a null intent, in which case
        // no playback is started.
        if (intent != null) {
            String url = intent.getStringExtra(EXTRA_LIVE_URL);
            playRadio(intent.getStringExtra(EXTRA_RADIO_ID), url, intent.getStringExtra(EXTRA_PLAY_ICON));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra(EXTRA_LIVE_URL);
            playRadio(intent.getStringExtra(EXTRA_RADIO_ID), url, intent.getStringExtra(EXTRA_PLAY_ICON));
        }
        // Binding starts playback from the extras just like a start command, but returns no
        // binder, so clients cannot call into the service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding stops an active stream but leaves the service and player alive.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Listeners are detached before the player is stopped and released, so no call or event
        // callback reaches it afterwards.
        unregisterReceiver(phoneReceiver);
        TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        EventBusUtil.unregisterIfRegistered(this);
        stopPlayback();
        releasePlayer();
        super.onDestroy();
    }

    /**
     * 播放直播
     *
     * @param radioId 直播id
     * @param radioPath 电台的地址
     * @param playIcon ICON图标
     */
    private void playRadio(String radioId, String radioPath, String playIcon) {
        // Playback starts when the path is non-empty and either differs from liveUrl or the player
        // is idle. The same path while already playing does nothing. Example: while "a" plays,
        // playRadio(id, "b", icon) switches streams, but playRadio(id, "a", icon) is ignored.
        if (!TextUtils.isEmpty(radioPath) && !radioPath.equals(this.liveUrl)) {
            this.radioId = radioId;
            this.liveUrl = radioPath;
            this.playIcon = playIcon;
            startPlayback();

        } else if (!TextUtils.isEmpty(radioPath) && !mediaPlayer.isPlaying()) {
            this.radioId = radioId;
            this.liveUrl = radioPath;
            this.playIcon = playIcon;
            startPlayback();
        }
    }

    /**
     * 播放声音
     */
    private void startPlayback() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.prepareAndPlay(liveUrl);
                onPlayStateChanged(0, playIcon);
                // Two sticky Category events are posted after each start; being sticky, they also
                // reach subscribers that register later.
                EventBusUtil.postSticky(new Category(Category.defaultType, "", "", -1));
                EventBusUtil.postSticky(new Category(Category.idCounter, "", "", 1));
                LogUtil.logError("开始播放");
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    private void initPlayer() {
        mediaPlayer = new AliVcMediaPlayer(getApplicationContext());
        // PlayerCallbacks is registered for errors and completion.
        mediaPlayer.setErrorListener(new PlayerCallbacks());
        mediaPlayer.setCompletedListener(new PlayerCallbacks());
        mediaPlayer.enableNativeLog();
        mediaPlayer.disableNativeLog();
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.pause();
                onPlayStateChanged(1, null);
                LogUtil.logError("暂停播放");
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.stop();
                onPlayStateChanged(2, null);
                LogUtil.logError("结束播放");
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * 恢复播放
     */
    private void resumePlayback() {
        try {
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                mediaPlayer.play();
                onPlayStateChanged(0, playIcon);
                LogUtil.logError("恢复播放");
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * 继续播放 (接电话回来后用)
     */
    private void continuePlayback() {
        try {
            if (null != mediaPlayer) {
                // Called by the phone listener and by a type-0 NotifyInfo event for the current
                // stream. It calls play without checking isPlaying, so a paused stream resumes.
                mediaPlayer.play();
                onPlayStateChanged(0, playIcon);
                LogUtil.logError("继续播放");
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * 销毁直播
     */
    private void releasePlayer() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.stop();
                mediaPlayer.destroy();
                onPlayStateChanged(-1, null);
                MatchListConfig.matchDetailUrl = null;
                LogUtil.logError("销毁");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从头重新播放
     */
    private void restartPlayback() {
        stopPlayback();
        // Stops and then prepares the current liveUrl anew, so the stream plays from its
        // beginning.
        startPlayback();
        AppUtils.showToast("从头重新播放");
        LogUtil.logError("从头重新播放");
    }

    /**
     * 播放中状态 改变时
     */
    private void onPlayStateChanged(int radioStatus, String playIcon) {
        // Play state and icon are published through selectedLeagueId and selectedLeagueName. The
        // states are 0 playing, 1 paused, 2 stopped and -1 released, and the icon is kept only
        // while playing.
        MatchListConfig.selectedLeagueId = radioStatus;
        MatchListConfig.selectedLeagueName = playIcon;
        if (radioStatus == 0) {
            // Only the playing state keeps the live-status poll running; every other state cancels
            // it, so a paused or stopped stream is never checked against the server.
            EventBusUtil.postSticky(new Message2(4165, liveUrl));
            MatchListConfig.matchDetailUrl = radioId;
            startStatusTimer();
            ChatRoomManager.getInstance().requestListen(radioId, true);
        } else {
            stopStatusTimer();
            // matchDetailUrl keeps the radio id for paused and stopped states and is cleared only
            // on release.
            if (radioStatus == -1) {
                MatchListConfig.matchDetailUrl = null;
            } else {
                MatchListConfig.matchDetailUrl = radioId;
            }
            EventBusUtil.postSticky(new Message2(4166, liveUrl));
            ChatRoomManager.getInstance().requestListen(radioId, false);
        }
        updateNotification(radioStatus);
    }

    @Subscribe
    public void onEventMainThread(NotifyInfo event) {
        if (event == null) {
            return;
        }
        final int type = event.getType();
        // Type -1 stops the service regardless of id or path. Other types need a non-empty id
        // (carried in url) and stream path (carried in title).
        if (type == -1) {
            stopSelf();
            return;
        }
        final String id = event.getUrl();
        final String radioPath = event.getTitle();
        if (!TextUtils.isEmpty(radioPath) && !TextUtils.isEmpty(id)) {
            switch (type) {
                case -1:
                    stopSelf();
                    break;
                case 0:
                    // Type 0 for the current id and path resumes the stream. A different id or
                    // path goes through playRadio, which switches or restarts.
                    if (id.equals(radioId) && radioPath.equals(liveUrl)) {
                        continuePlayback();
                    } else {
                        playRadio(id, radioPath, event.getContent());
                    }
                    break;
                case 1:
                    // Pause, stop and restart act only when the event targets the current radioId;
                    // events for other radios are ignored.
                    if (id.equals(radioId)) {
                        pausePlayback();
                    }
                    break;
                case 2:
                    if (id.equals(radioId)) {
                        stopPlayback();
                    }
                    break;
                case 3:
                    if (id.equals(radioId)) {
                        restartPlayback();
                    }
                    break;
            }
        }
    }

    /**
     * The url argument is stored as the radio id extra and radioLevel as the live URL extra. Both
     * must be non-empty, or no start is sent.
     */
    public static void startRadio(Context context, String url, String radioLevel, String icon) {
        if (null == context || TextUtils.isEmpty(radioLevel) || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, RadioPlayerService.class);
        intent.putExtra(EXTRA_RADIO_ID, url);
        intent.putExtra(EXTRA_LIVE_URL, radioLevel);
        intent.putExtra(EXTRA_PLAY_ICON, icon);
        context.startService(intent);
    }

    public static void stopRadio(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, RadioPlayerService.class);
        context.stopService(intent);
    }

    private class PlayerErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        @Override
        public void onError(int errorCode, String errorMsg) {
        }
    }

    /**
     * 播放器的回调
     */
    private class PlayerCallbacks implements MediaPlayer.MediaPlayerCompletedListener,
            MediaPlayer.MediaPlayerErrorListener, MediaPlayer.MediaPlayerPreparedListener,
            MediaPlayer.MediaPlayerSeekCompleteListener {
        @Override
        public void onError(int errorCode, String errorMsg) {
            // A playback error shows a toast and stops the stream but keeps the service running.
            AppUtils.showToast("播放失败");
            stopPlayback();
        }

        @Override
        public void onSeekCompleted() {

        }

        @Override
        public void onCompleted() {
            EventBusUtil.postSticky(new Message2(4167, liveUrl));
            // When the stream ends, the service stops itself, so playing again needs a new start.
            stopSelf();
        }

        @Override
        public void onPrepared() {

        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 启动streamService的定时器，用来检查直播状态
     */
    public void startStatusTimer() {
        // The timer is created once and reused. Cancelling before start makes repeated calls
        // restart the 24-hour window instead of running two timers.
        if (null == statusTimer) {
            statusTimer = new CountDownTimer(TIMER_DURATION_MS, TIMER_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    checkLiveStatus();
                }

                @Override
                public void onFinish() {
                }
            };
        }
        statusTimer.cancel();
        statusTimer.start();
    }

    /**
     * 停止streamService的定时器
     */
    public void stopStatusTimer() {
        if (null != statusTimer) {
            statusTimer.cancel();
        }
    }

    /**
     * 更新通知栏消息的不断变化内容
     */
    private void updateNotification(int radioStatus) {
        String title = AppUtils.getStringRes(R.string.app_name);
        String buttonString = "";
        // Statuses 0 and 3 produce notification text. Any other status leaves it empty, which
        // makes showNotification drop foreground mode and remove the notification.
        switch (radioStatus) {
            case 0:
                buttonString = "正在收听星河电台";
                break;
            case 3:
                buttonString = "正在收听星河电台";
                break;
            default:
                break;
        }
        showNotification(this, title, buttonString);
    }

    /**
     * 显示通知栏消息
     */
    private void showNotification(Context context, String title, String ticker) {
        // 没有提示文字时移除前台通知
        if (TextUtils.isEmpty(ticker)) {
            stopForeground(true);
            return;
        }
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using NOTIFICATION_ID as the request code with FLAG_UPDATE_CURRENT keeps one
        // PendingIntent that is updated on each refresh.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(ticker)
                .setSmallIcon(R.drawable.jihai_icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setTicker(ticker)
                .setGroup(NOTIFICATION_GROUP)
                .build();
        // Assigning flags replaces those set by the builder; NO_CLEAR and ONGOING_EVENT keep the
        // notification from being swiped away.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        // Calling startForeground again with the same id replaces the shown notification rather
        // than adding another.
        startForeground(NOTIFICATION_ID, notification);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 电话来电监听器
     */
    public class PhoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
            if (tm != null) {
                // Call-state listening begins only after the first such broadcast; onDestroy
                // detaches it with LISTEN_NONE.
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Off-hook (answering or dialing) pauses only when the shared status is 0,
                    // meaning playing.
                    if (MatchListConfig.selectedLeagueId == 0) {
                        pausePlayback();
                        pausedByCall = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Back at idle, playback resumes only if this listener paused it and the
                    // status is still 1; the flag is cleared either way. Example: a call during
                    // play moves 0 to 1 on off-hook, then continuePlayback runs on idle; a call
                    // while stopped (2) changes nothing. Ringing is not handled.
                    if (pausedByCall) {
                        if (MatchListConfig.selectedLeagueId == 1) {
                            continuePlayback();
                        }
                    }
                    pausedByCall = false;
                    break;
            }
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 检查直播状态
     */
    public void checkLiveStatus() {
        ChatRadioInfoEntity entity = new ChatRadioInfoEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        if (!TextUtils.isEmpty(radioId)) {
            params.put("id", radioId + "");
        }
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/stream/getStreamInfo"});
        HttpRequest httpRequest = new HttpRequest(url, className, params, entity, 0);
        httpRequest.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFailure(Call call, Exception e, int id) {

            }

            @Override
            public void onSuccess(IEntity pusher, int id) {
                if (pusher != null) {
                    ChatRadioInfoEntity chatRadioInfoEntity = (ChatRadioInfoEntity) pusher;
                    ChatRadioInfoEntity.ChatRadioInfo chatRadioInfo = chatRadioInfoEntity.getData();
                    // Any status other than 1 means the stream has ended, so the player is
                    // released, the user is told and the service stops. Failures and missing data
                    // leave playback running.
                    if (chatRadioInfo != null && chatRadioInfo.getStatus() != 1) {
                        releasePlayer();
                        AppUtils.showToast("直播已停止");
                        stopSelf();
                    }
                }
            }
        });
    }

}
