/*
 * Plays a live match stream in a floating window that a service owns. onCreate creates the player,
 * places it on screen, and registers for event-bus, phone and system-dialog broadcasts. Start or
 * bind intents supply the match id, stream URL and type, which are stored and played. Category
 * events posted on the event bus then show, switch, hide, restart or stop the player by position
 * code. Phone calls and home, recent-apps or lock actions hide it. onDestroy undoes every
 * registration and releases the player and its window.
 */
package com.pelnetro.jihaipro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.model.Category;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.FloatWindow;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.view.FloatLayout;
import com.pelnetro.jihaipro.view.video.FloatVideoPlayer;

import org.greenrobot.eventbus.Subscribe;

/**
 * 视频直播service
 */

public class VideoPlayerService extends Service {
    protected final String className = getClass().getName();
    private FloatVideoPlayer player;
    private String matchId;//比赛id
    private String liveUrl;//当前播放的直播地址
    private PhoneBroadcastReceiver phoneReceiver;//电话状态广播，用来控制通话时播放器的状态
    /**
     * Set when a call goes off-hook and hides the player; cleared when the call ends.
     */
    private boolean pausedByCall = false;//是否因为电话而停止播放
    /**
     * Passed to the player on every play; 1 when the intent lacks the extra.
     */
    private int matchType;//播放视频的直播类型
    private HomeWatcherReceiver homeWatcher;

    /**
     * Returns before starting anything if the context is null or the match id or URL is empty.
     */
    public static void start(Context context, String matchId, String liveUrl, int matchType) {
        if (context == null || TextUtils.isEmpty(liveUrl) || TextUtils.isEmpty(matchId)) return;
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayerService.class);
        intent.putExtra("match_id", matchId);
        intent.putExtra("live_url", liveUrl);
        intent.putExtra("match_type", matchType);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for onEventMainThread to receive Category events.
        EventBusUtil.registerIfAbsent(this);
        player = new FloatVideoPlayer(this, null);
        //注册拨打电话广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // On each of these broadcasts, the receiver attaches its call-state listener.
        this.phoneReceiver = new PhoneBroadcastReceiver();
        registerReceiver(phoneReceiver, filter);
        //注册HOME键、最近任务、锁屏广播
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeWatcher = new HomeWatcherReceiver();
        registerReceiver(homeWatcher, homeFilter);
        int playerWidth = AppUtils.getDimensionOffset(R.dimen.ui_316px);
        int playerHeight = AppUtils.getDimensionOffset(R.dimen.ui_180px);
        int bottomThirdTabHeight = AppUtils.getDimensionOffset(R.dimen.ui_148px);
        int softBarHeight = DisplayUtils.hasSoftNavigationBar() ? DisplayUtils.getNavigationBarHeight() : 0;
        // Places the player at the right edge of the short side. With a long side of 1920, height
        // 180, tab 148, no soft bar and a 60 status bar, y = 1920 − 180 − 148 − 0 − 60 = 1532,
        // just above the bottom tabs.
        int offsetIconX = DisplayUtils.getScreenShortSide() - playerWidth;
        int offsetIconY = DisplayUtils.getScreenLongSide() - playerHeight - bottomThirdTabHeight - softBarHeight - DisplayUtils.getStatusBarHeight();
        FloatWindow.showFloatView(getApplicationContext(), (FloatLayout) player.getFloatLayout(), offsetIconX, offsetIconY);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // After a sticky restart the intent can be null; then the window stays up but nothing is
        // played.
        if (intent != null) {
            this.matchId = intent.getStringExtra("match_id");
            this.liveUrl = intent.getStringExtra("live_url");
            matchType = intent.getIntExtra("match_type", 1);
            playUrl(matchId, liveUrl);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding plays in the same way as starting; no binder is returned.
        if (intent != null) {
            this.matchId = intent.getStringExtra("match_id");
            this.liveUrl = intent.getStringExtra("live_url");
            matchType = intent.getIntExtra("match_type", 1);
            playUrl(matchId, liveUrl);
        }
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops playback only when the player is attached.
        if (player.isAttached()) {//暂停播放
            player.stop();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(phoneReceiver);
        TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        if (tm != null) {
            // The receiver attaches this listener on each phone broadcast, so it is detached here
            // as well.
            tm.listen(phoneReceiver.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        unregisterReceiver(homeWatcher);
        EventBusUtil.unregisterIfRegistered(this);
        // Playback is stopped and released before the floating view is removed.
        stopPlayer();
        releaseFloatWindow();
        FloatWindow.removeFloatView();
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(Category category) {
        if (category == null) return;
        if (category.getId() != Category.defaultType) return;
        if (player == null) return;
        int type = category.getPosition();
        if (type == -1 || type == 2) {
            stopSelf();
            return;
        }
        String matchId = category.getName();
        String liveUrl = category.getIcon();
        if (TextUtils.isEmpty(liveUrl) || TextUtils.isEmpty(matchId)) return;
        switch (type) {
            case 0:
                // The same match and URL only shows the player; anything else replaces the stored
                // values and plays the new stream.
                if (matchId.equals(this.matchId) && liveUrl.equals(this.liveUrl)) {
                    showPlayer();
                } else {
                    this.matchId = matchId;
                    this.liveUrl = liveUrl;
                    playUrl(matchId, liveUrl);
                }
                break;
            case 1:
                if (matchId.equals(this.matchId)) {
                    hidePlayer();
                }
                break;
            case 3:
                if (matchId.equals(this.matchId)) {
                    restartPlayer();
                }
                break;
        }
    }

    /**
     * The hide timer is started after each play.
     */
    private void playUrl(String matchId, String liveUrl) {
        if (player != null) {
            player.play(matchId, liveUrl,matchType);
            player.startHideTimer();
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayer() {
        if (player != null)
            player.pause();
    }

    /**
     * 隐藏播放控件
     */
    private void hidePlayer() {
        if(player!=null) {
            player.hideControls();
            player.setPlayerVisibility(View.GONE);
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayer() {
        if (player != null)
            player.stop();
    }

    /**
     * 继续播放
     */
    private void resumePlayer() {
        if (player != null)
            player.resumePlaying();
    }

    private void showPlayer() {
        if(player!=null) {
            player.showControls();
            player.setPlayerVisibility(View.VISIBLE);
        }
    }

    /**
     * 释放播放器资源
     */
    private void releaseFloatWindow() {
        if (player != null)
            player.releasePlayer();
    }


    public class PhoneBroadcastReceiver extends BroadcastReceiver {

        /**
         * Off-hook hides the player only when selectedLeagueId is 0. Idle shows it again only if a
         * call hid it and selectedLeagueId is 1, and it always clears the flag. Ringing does
         * nothing.
         */
        PhoneStateListener phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING: // 来电

                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: // 拨打电话
                        if (MatchListConfig.selectedLeagueId == 0) {
                            hidePlayer();
                            pausedByCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE: // 挂断电话
                        if (pausedByCall && MatchListConfig.selectedLeagueId == 1) {
                            showPlayer();
                        }
                        pausedByCall = false;
                        break;
                }
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
            if (tm != null) {
                // Attaching the listener again on each broadcast still leaves only this one
                // listener receiving call states.
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String TAG = "HomeWatcherReceiver";
        private static final String EXTRA_REASON = "reason";
        private static final String REASON_RECENT_APPS = "recentapps";
        private static final String REASON_LOCK = "lock";
        private static final String REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(EXTRA_REASON);
                // Hides without pausing for these three reasons; other dialog closes are ignored.
                if (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason) || REASON_LOCK.equals(reason)) {
                    hidePlayer();
                }
            }
        }

    }

    /**
     * Restarts the stored stream from the beginning with the stored match id and URL, then tells
     * the user and logs it.
     */
    private void restartPlayer() {
        stopPlayer();
        pausePlayer();
        playUrl(matchId, liveUrl);
        AppUtils.showToast("从头重新播放");
        LogUtil.logError("从头重新播放");
    }

    /**
     * 停止直播
     */
    public static void stop(Context context) {
        // A null context does nothing; otherwise the service is stopped and onDestroy cleans up.
        if (context == null) return;
        context.stopService(new Intent(context, VideoPlayerService.class));
    }
}
