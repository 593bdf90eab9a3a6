/*
 * Plays one match's live stream full screen in a native LiveFullScreenPlayer. The two static
 * starters check their arguments and pack the match id, play URL, follow flags and match type into
 * extras, which initViews reads back with defaults. initData builds the full-screen window and the
 * player, registers an accelerometer listener and joins the event bus, and then loadData starts
 * playback. Pause and stop report player status, resume restores playback, and destroy unregisters
 * everything and releases the player. The back key stores whether the player is still playing in
 * the result, and bus messages keep the follow button in step with the match id.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.view.video.LiveFullScreenPlayer;

import org.greenrobot.eventbus.Subscribe;

/**
 * 比赛视频播放界面
 */

public class MatchVideoNativeActivity extends BaseFragmentActivity {
    private String matchId;
    private String playUrl;
    private LiveFullScreenPlayer playerView;
    private boolean showFollow = false;
    private boolean isFollow = false;
    private int matchType = 1;
    private SensorManager sensorManager;
    private SensorEventListener sensorListener;

    /**
     * 直播入口
     */
    public static void startFromFragment(Fragment fragment, String matchId, String playUrl, boolean isFollow, boolean showFollow, int matchType) {
        // A null fragment or an empty id or URL launches nothing, because the player needs both
        // strings to start.
        if(fragment == null || TextUtils.isEmpty(matchId) || TextUtils.isEmpty(playUrl)){
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), MatchVideoNativeActivity.class);
        // These extra keys must match the ones read in initViews, or the fields fall back to their
        // defaults.
        intent.putExtra("match_id", matchId);
        intent.putExtra("play_url", playUrl);
        intent.putExtra("is_show_follow", showFollow);
        intent.putExtra("is_follow", isFollow);
        intent.putExtra("match_type", matchType);
        // Starting for a result lets the caller receive the "isPlaying" extra that
        // finishWithPlayState sets on back press.
        fragment.startActivityForResult(intent, 0);
    }

    public static void startFromActivity(Activity activity, String matchId, String playUrl, boolean isFollow, boolean showFollow, int matchType) {
        if(activity == null || TextUtils.isEmpty(matchId) || TextUtils.isEmpty(playUrl)){
            return;
        }
        Intent intent = new Intent(activity, MatchVideoNativeActivity.class);
        intent.putExtra("match_id", matchId);
        intent.putExtra("play_url", playUrl);
        intent.putExtra("is_show_follow", showFollow);
        intent.putExtra("is_follow", isFollow);
        intent.putExtra("match_type", matchType);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        matchId = intent.getStringExtra("match_id");
        playUrl = intent.getStringExtra("play_url");
        showFollow = intent.getBooleanExtra("is_show_follow", false);
        isFollow = intent.getBooleanExtra("is_follow", false);
        // A missing match_type falls back to 1, the same value as the field's initializer.
        matchType = intent.getIntExtra("match_type", 1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView below, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        playerView = new LiveFullScreenPlayer(this, null);
        setContentView(playerView.getContentView());
        // Uses the follow flags that initViews copied from the intent.
        playerView.updateFollowVisibility(isFollow, showFollow);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new MatchVideoLiveActivity.OrientationSensorListener(this);
        // The listener is kept in a field so that onDestroy can unregister it, and the
        // accelerometer delivers updates at UI rate.
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        // onResume calls this again, so registration is requested on every resume.
        EventBusUtil.registerIfAbsent(this);
    }

    @Override
    protected void loadData() {
        // Starts the stream with the id, URL and type taken from the intent.
        playerView.play(matchId, playUrl, matchType);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Only records the result and does not close the screen; onBackPressed calls it just before
     * super.onBackPressed() finishes the activity. The extra is left out when there is no player.
     */
    public void finishWithPlayState() {
        Intent intent = new Intent();
        if (playerView != null) {
            intent.putExtra("isPlaying", playerView.isPlaying());
        }
        // The caller receives result code 515 with the play state in "isPlaying".
        setResult(515, intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(playerView != null){
            // eventStatus runs from both onPause and onStop, so one move to the background calls
            // it twice in a row.
            playerView.eventStatus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(playerView != null){
            playerView.eventStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(playerView != null){
            // Playback is restored on every resume, including the first one after creation.
            playerView.restorePlayback();
        }
        EventBusUtil.registerIfAbsent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterIfRegistered(this);
        // Unregistering the sensor listener releases the accelerometer, which would otherwise keep
        // sending updates after the screen is gone.
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if(playerView != null){
            playerView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed() finishes the activity, or the caller
        // never sees it.
        finishWithPlayState();
        super.onBackPressed();
    }

    @Subscribe
    public void onEventMainThread(Message2 message) {
        // Codes 4152 and 4153 set the follow state to true and false. Each applies only when the
        // message text equals this screen's matchId; for example, code 4152 with the current id
        // calls setFollowed(true), while any other id or code is ignored.
        switch (message.getCode()) {
            case 4152:
                if (!TextUtils.isEmpty(message.getText()) && message.getText()
                        .equals(matchId)) {
                    isFollow = true;
                    if (playerView != null) {
                        playerView.setFollowed(isFollow);
                    }
                }
                break;
            case 4153:
                if (!TextUtils.isEmpty(message.getText()) && message.getText()
                        .equals(matchId)) {
                    isFollow = false;
                    if (playerView != null) {
                        playerView.setFollowed(isFollow);
                    }
                }
                break;
        }
    }

    /**
     * 方向监听
     */
    public static class OrientationListener extends OrientationEventListener {
        private Activity activity;

        public OrientationListener(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        public OrientationListener(Activity activity, int rate) {
            super(activity, rate);
            this.activity = activity;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            //根据当前手机方向调整屏幕方向
            int ori = activity.getResources().getConfiguration().orientation;
            // OrientationEventListener passes degrees 0 to 359, or -1 when the device lies flat.
            // The value -1 falls into neither range, so nothing changes. A reading of 90 requests
            // reverse landscape, and 200 requests landscape.
            if ((orientation >= 0 && orientation < 135) || orientation >= 315) {
                if (ori != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    //横屏
                    int p = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    activity.setRequestedOrientation(p);
                }
            } else if (orientation >= 135 && orientation < 315) {
                if (ori != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    //横屏
                    int p = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    activity.setRequestedOrientation(p);
                }
            }
        }
    }


}
