/*
 * Runs an audio-only live stream: it takes a push URL from the launching intent or the server,
 * configures an AlivcLivePusher, previews on a SurfaceView and lets buttons start, pause, resume,
 * restart and stop the push. The push, restart and music taps go through permission requests whose
 * codes 1, 2 and 3 are routed by onPermissionGranted to startPush, restartPush or the music
 * dialog. Pusher callbacks report through showToastOnUiThread and showErrorDialog, which post to
 * the UI thread, and they set the paused flag that the pause button reads. A phone-state receiver
 * stops the push once a call goes off-hook, and onDestroy unregisters it and destroys the pusher.
 */
package com.pelnetro.jihaipro.activity.push;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushLogLevel;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetPushUrlEntity;
import com.pelnetro.jihaipro.chatroom.MusicDialog;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.AppUtils;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 视频推流Activity.
 */
public class LivePushActivity extends BaseFragmentActivity {

    /**
     * SurfaceView展示视频以及日志Button
     */
    private SurfaceView previewView;
    /**
     * pushButton's selected state marks a push started from this screen; together with isPushing()
     * it decides whether a tap on it stops or starts.
     */
    private TextView pushUrlView;
    private TextView pushButton;
    private TextView pauseButton;

    /**
     * 推流实例
     */
    private AlivcLivePusher livePusher;

    /**
     * 推流地址
     */
    private String pushUrl;

    /**
     * 来电广播接收.
     */
    private PhoneBroadcastReceiver phoneReceiver;

    private CommonDialog exitDialog;
    private CommonDialog stopDialog;
    private MusicDialog musicDialog;
    /**
     * Written by the pusher's info callbacks (true on pause and stop, false on start and resume)
     * and read by the pause button to choose between resuming and pausing.
     */
    private boolean paused = false;


    @Override
    protected void initViews() {
        // Null when started through launch(), which puts no extra; fetchPushUrl can fill the field
        // later from the server.
        pushUrl = getIntent().getStringExtra("push_url");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.live_push, "", null);
        pushButton = (TextView) findViewById(R.id.push);
        pushButton.setOnClickListener(this);
        pushButton.setSelected(false);
        findViewById(R.id.repush).setOnClickListener(this);
        findViewById(R.id.stop).setOnClickListener(this);
        findViewById(R.id.music).setOnClickListener(this);
        pauseButton = (TextView) findViewById(R.id.pause);
        pauseButton.setOnClickListener(this);
        pushUrlView = (TextView) findViewById(R.id.push_url);
        if (!TextUtils.isEmpty(pushUrl)) {
            pushUrlView.setText(pushUrl);
        }
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        // Registered before initPusher runs; surfaceCreated skips the preview while livePusher is
        // still null.
        previewView.getHolder().addCallback(surfaceCallback);
        initPusher();
        //注册来电广播
        IntentFilter phoneStateFilter = new IntentFilter();
        // Both phone-state changes and outgoing calls reach the receiver, and each broadcast makes
        // it attach its PhoneStateListener.
        phoneStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneStateFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        phoneReceiver = new PhoneBroadcastReceiver();
        // Matched by the unregisterReceiver call in onDestroy.
        registerReceiver(phoneReceiver, phoneStateFilter);
    }

    @Override
    public void onClick(View v) {
        // Every action except back and music first checks pushUrl, so nothing reaches the pusher
        // until a URL was passed in or fetched.
        switch (v.getId()) {
            case R.id.lly_left:
                onBackPressed();
                break;
            case R.id.push:
                if (TextUtils.isEmpty(pushUrl)) {
                    AppUtils.showToast("推流地址为空");
                    break;
                }
                // Both must hold to offer stopping: a button still selected after the pusher
                // stopped on its own goes back through the permission path and starts again.
                if (pushButton.isSelected() && isPushing()) {
                    showStopDialog();
                } else {
                    // Request code 1; onPermissionGranted starts the push once RECORD_AUDIO is
                    // granted.
                    requestPushPermission();
                }
                break;
            case R.id.repush:
                if (TextUtils.isEmpty(pushUrl)) {
                    AppUtils.showToast("推流地址为空");
                    break;
                }
                // Request code 2; onPermissionGranted calls restartPush after the audio
                // permission.
                requestRestartPermission();
                break;
            case R.id.stop:
                if (TextUtils.isEmpty(pushUrl)) {
                    AppUtils.showToast("推流地址为空");
                    break;
                }
                // stopPush does nothing unless the pusher reports pushing, and the push button's
                // text and selection are left unchanged here.
                stopPush();
                break;
            case R.id.music:
                requestMusicPermission();
                break;
            case R.id.pause:
                if (TextUtils.isEmpty(pushUrl)) {
                    AppUtils.showToast("推流地址为空");
                    break;
                }
                if (isPushing()) {
                    // paused follows the last start, pause, resume or stop callback, so the choice
                    // tracks what the pusher reported rather than how many times the button was
                    // tapped.
                    if (paused && isPushing()) {
                        resumePush();
                        pauseButton.setText("");
                    } else {
                        pausePush();
                        pauseButton.setText("");
                    }
                } else {
                    AppUtils.showToast("直播未开始或已停止");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each numeric code ties a request to a case in onPermissionGranted; changing one means
     * changing the matching case.
     */
    private void requestPushPermission() {
        checkAndRequestPermissionsWithCode(1, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    private void requestRestartPermission() {
        checkAndRequestPermissionsWithCode(2, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    private void requestMusicPermission() {
        // Storage access is requested before opening the music dialog, which is handed the pusher
        // for background music.
        checkAndRequestPermissionsWithCode(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Code 1 selects the push button right away, before the asynchronous start reports back;
        // showErrorDialog clears the selection if an error arrives instead.
        switch (requestCode) {
            case 1:
                startPush();
                pushButton.setText("");
                pauseButton.setText("");
                pushButton.setSelected(true);
                break;
            case 2:
                restartPush();
                break;
            case 3:
                // Created once and kept with its pusher reference, so later taps reuse the same
                // dialog fragment.
                if (musicDialog == null) {
                    musicDialog = MusicDialog.newInstance();
                    musicDialog.setPusher(livePusher);
                }
                // getDialog() is null before the fragment has been shown, so the first tap shows
                // it through the fragment manager and later taps re-show the existing dialog.
                Dialog dialog = musicDialog.getDialog();
                if (dialog == null) {
                    musicDialog.show(getSupportFragmentManager(), "music_dialog");
                } else {
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected void loadData() {
        // Asks the server for a push URL, or opens registration when no user is logged in.
        fetchPushUrl();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initData; the pusher is destroyed before the base class
        // tears the activity down.
        unregisterReceiver(phoneReceiver);
        destroyPusher();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 正在直播才提示
        if (!isPushing()) {
            super.onBackPressed();
            return;
        }
        // While pushing, back is held until the user confirms in the exit dialog.
        showExitDialog();
    }

    /**
     * 显示退出dialog
     */
    private void showExitDialog() {
        // Built lazily and reused; if it is already on screen the call returns instead of
        // resetting and showing it again.
        if (exitDialog == null) {
            exitDialog = CommonDialog.create(this);
        } else if (exitDialog.isShowing()) {
            return; //已经存在
        }
        //重新设置弹层数据
        exitDialog.setTitle(getResources().getString(R.string.exit_hint));
        // 正在直播
        exitDialog.setMessage("退出将停止直播，确认退出？");
        exitDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The push is stopped before finish() so the stream ends with the screen; any
                    // exception is only logged.
                    stopPush();
                    dialog.dismiss();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        exitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field, which is the same dialog the callback receives.
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * 显示停止直播dialog
     */
    private void showStopDialog() {
        // Same lazy, reused dialog pattern as showExitDialog.
        if (stopDialog == null) {
            stopDialog = CommonDialog.create(this);
        } else if (stopDialog.isShowing()) {
            return;
        }
        //重新设置弹层数据
        stopDialog.setTitle(getResources().getString(R.string.exit_hint));
        // 正在直播
        stopDialog.setMessage("");
        stopDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Clearing the selection after stopping sends the next push tap back through
                    // the permission request and startPush.
                    stopPush();
                    pushButton.setText("");
                    pushButton.setSelected(false);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        stopDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        stopDialog.show();
    }

    /**
     * Only surface creation matters here: the preview starts once the surface exists, while size
     * changes and destruction are ignored.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (livePusher != null) {
                try {
                    startPreview();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    /**
     * 在主线程提示消息，空消息不提示.
     *
     * @param message 提示内容
     */
    private synchronized void showToastOnUiThread(final String message) {
        // Empty messages are dropped, so callbacks that pass an empty string show nothing to the
        // user.
        if (!TextUtils.isEmpty(message)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A loading indicator opened by startPush or fetchPushUrl is hidden when the
                    // next non-empty pusher message arrives.
                    if (progressShowing) {
                        hideLoading();
                    }
                    AppUtils.showToast(message);
                }
            });
        }
    }

    /**
     * Builds the push config, creates the pusher and wires its error, info, network and
     * background-music listeners; called once from initData after the views exist.
     */
    private void initPusher() {
        // 创建直播推流配置类
        AlivcLivePushConfig config = new AlivcLivePushConfig();
        // 分辨率540P
        config.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
        // 帧率20
        config.setFps(AlivcFpsEnum.FPS_20);
        config.setEnableBitrateControl(true);
        // 预览方向为竖屏
        config.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        // 设置AAC的profile
        config.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);
        // 启用码率控制
        config.setEnableBitrateControl(true);
        // 设置是否需要视频 这边是音频
        config.setAudioOnly(true);
        // 初始化直播推流类
        livePusher = new AlivcLivePusher();
        livePusher.init(getApplicationContext(), config);
        try {
            livePusher.init(getApplicationContext(), config);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Init failures are shown through the error dialog, which also clears the push
            // button's selection.
            showErrorDialog(e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            showErrorDialog(e.getMessage());
        }

        // Background music picked from the music dialog repeats when it reaches the end.
        livePusher.setBGMLoop(true);
        //设置log级别
        livePusher.setLogLevel(AlivcLivePushLogLevel.AlivcLivePushLogLevelFatal);
        livePusher.setLogLevel(AlivcLivePushLogLevel.AlivcLivePushLogLevelFatal);
        // 设置错误监听
        livePusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {
            public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
                // A null error yields an empty message, which the dialog shows as blank; otherwise
                // the message is followed directly by the numeric code.
                String errorCodeMsg = error!=null?error.getMsg()+""+error.getCode(): "";
                showErrorDialog(errorCodeMsg);
            }

            public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
                String errorCodeMsg = error!=null?error.getMsg()+""+error.getCode(): "";
                showErrorDialog(errorCodeMsg);
            }
        });
        // 设置直播消息监听
        livePusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {
            public void onPreviewStarted(AlivcLivePusher pusher) {
            }

            public void onPreviewStoped(AlivcLivePusher pusher) {
            }

            public void onFirstFramePreviewed(AlivcLivePusher pusher) {
            }

            public void onPushStarted(AlivcLivePusher pusher) {
                // The empty string shows nothing; the callback's effect is clearing paused so the
                // next pause tap pauses.
                showToastOnUiThread("");
                paused = false;
            }

            public void onPushPauesed(AlivcLivePusher pusher) {
                showToastOnUiThread("");
                // Set true so the next pause tap resumes instead of pausing again.
                paused = true;
            }

            public void onPushResumed(AlivcLivePusher pusher) {
                showToastOnUiThread("");
                paused = false;
            }

            public void onPushStoped(AlivcLivePusher pusher) {
                showToastOnUiThread("");
                // A stop also leaves paused true; onPushStarted clears it again on the next start.
                paused = true;

            }

            public void onPushRestarted(AlivcLivePusher pusher) {
                // Shown on the UI thread, and it also hides any loading indicator left by restart.
                showToastOnUiThread("重新开始直播");
            }

            public void onAdjustBitRate(AlivcLivePusher pusher, int currentBR, int targetBR) {
            }

            public void onAdjustFps(AlivcLivePusher pusher, int currentFps, int targetFps) {
            }

            @Override
            public void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft) {
            }
        });
        // 设置网络监听
        livePusher.setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
            public void onNetworkPoor(AlivcLivePusher pusher) {
                showToastOnUiThread("");

            }

            public void onNetworkRecovery(AlivcLivePusher pusher) {
                showToastOnUiThread("");


            }

            public void onSendDataTimeout(AlivcLivePusher pusher) {

                showToastOnUiThread("发送数据超时");


            }

            public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
                // Returning null gives the pusher no replacement URL when the push URL's
                // authentication expires.
                return null;
            }

            public void onConnectFail(AlivcLivePusher pusher) {
                showToastOnUiThread("");
            }

            public void onReconnectStart(AlivcLivePusher pusher) {
                // Reconnect start and success are the network events that produce a visible toast
                // here.
                showToastOnUiThread("网络开始重连");
            }

            public void onReconnectFail(AlivcLivePusher pusher) {
                showToastOnUiThread("");
            }

            public void onReconnectSucceed(AlivcLivePusher pusher) {
                showToastOnUiThread("网络重连成功");
            }

            @Override
            public void onSendMessage(AlivcLivePusher pusher) {
            }
        });
        // These callbacks come from background music started through the music dialog.
        livePusher.setLivePushBGMListener(new AlivcLivePushBGMListener() {
            @Override
            public void onStarted() {
                showToastOnUiThread("");
            }

            @Override
            public void onStoped() {
                showToastOnUiThread("");
            }

            @Override
            public void onPaused() {
                showToastOnUiThread("");
            }

            @Override
            public void onResumed() {
                showToastOnUiThread("");
            }

            @Override
            public void onProgress(long curPosition, long duration) {
                // Progress positions are posted to the UI thread and forwarded to the music dialog
                // if it was ever created.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (musicDialog != null) {
                            musicDialog.onProgressUpdate(curPosition, duration);
                        }
                    }
                });
            }

            @Override
            public void onCompleted() {
                showToastOnUiThread("");
            }

            @Override
            public void onDownloadTimeout() {
                showToastOnUiThread("");
            }

            @Override
            public void onOpenFailed() {
                showToastOnUiThread("");
            }
        });
    }

    /**
     * Runs on the UI thread: hides loading, shows a one-button dialog with the message, and
     * unselects the push button so the next tap tries to start again.
     */
    private void showErrorDialog(final String errorCodeMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressShowing) {
                    hideLoading();
                }
                // 显示错误弹出框
                CommonDialog.showOneButtonDialogText(LivePushActivity.this, "", errorCodeMsg, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The null check lets the reset be skipped if the button field is not yet
                // assigned.
                if (pushButton != null) {
                    pushButton.setText("");
                    pushButton.setSelected(false);
                }
            }
        });

    }

    private void fetchPushUrl() {
        // Not logged in: registration opens and no request is sent, so pushUrl stays as the intent
        // gave it.
        if (!UserSession.isLoggedIn()) {
            MainRegisterActivity.start(this);
            return;
        }
        GetPushUrlEntity getPushUrlEntity = new GetPushUrlEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/stream/getPushStreamUrl"});
        // Response id 0; onBeforeRequest shows loading and onFinish hides it whatever the outcome.
        new HttpRequest(url, pageName, null, getPushUrlEntity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int responseId) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int responseId) {
                if (entity == null) {
                    AppUtils.showToast("");
                    return;
                }
                GetPushUrlEntity getPushUrlEntity = (GetPushUrlEntity) entity;
                // errno 0 with a non-empty URL stores it, shows it and returns early; every other
                // case falls through to toast the server's errmsg, including a blank URL after the
                // view shows that none was received.
                if (getPushUrlEntity.getErrno() == 0) {
                    GetPushUrlEntity.GetPushUrl getPushUrl = getPushUrlEntity.getData();
                    if (getPushUrl != null) {
                        if (!TextUtils.isEmpty(getPushUrl.getUrl())) {
                            pushUrl = getPushUrl.getUrl();
                            pushUrlView.setText(pushUrl);
                            return;
                        } else {
                            pushUrlView.setText("未获取到直播推流地址");
                        }
                    }
                }
                AppUtils.showToast(getPushUrlEntity.getErrmsg());
            }

            @Override
            public void onFailure(Call call, Exception exception, int responseId) {
                AppUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onFinish(int responseId) {
                hideLoading();
            }
        });
    }

    private void startPreview() {
        try {
            if (livePusher != null && previewView != null) {
                // Needs both the pusher and the view; the preview is drawn onto the SurfaceView
                // asynchronously and any exception is only logged.
                livePusher.startPreviewAysnc(previewView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPreview() {
        try {
            if (livePusher != null) {
                livePusher.stopPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPush() {
        try {
            // The loading indicator shown here is hidden by the next non-empty pusher message or
            // by the error dialog.
            if (!TextUtils.isEmpty(pushUrl) && livePusher != null) {
                showLoading();
                livePusher.startPushAysnc(pushUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start clears the push button's selection through the error dialog.
            showErrorDialog("");
        }
    }

    private void pausePush() {
        try {
            if (livePusher != null) {
                // The paused flag changes only when the pusher reports back through onPushPauesed.
                livePusher.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumePush() {
        try {
            if (livePusher != null) {
                // Resuming is asynchronous; onPushResumed clears paused when it completes.
                livePusher.resumeAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPush() {
        try {
            // Guarded by isPushing, so calls from the click handler, both dialogs and the phone
            // listener do nothing when no push is running.
            if (livePusher != null && isPushing()) {
                livePusher.stopPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restartPush() {
        try {
            if (livePusher != null) {
                // Reports success through onPushRestarted; an exception here clears the push
                // button's selection through the error dialog.
                livePusher.restartPushAync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog("");
        }
    }

    private void destroyPusher() {
        try {
            if (livePusher != null) {
                // Called from onDestroy; errors are logged so teardown continues.
                livePusher.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false when the pusher is null or the call throws, so callers treat an unready pusher
     * as not pushing.
     */
    private boolean isPushing() {
        try {
            if (livePusher != null) {
                return livePusher.isPushing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inner class so its listener can call stopPush and reach pushButton directly.
     */
    public class PhoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Each broadcast registers the same listener for call-state changes; the stopping is
            // done in the listener, not here.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        PhoneStateListener phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                // 接通电话时停止推流
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    stopPush();
                    pushButton.setText("");
                    pushButton.setSelected(false);
                }
            }

        };
    }

    /**
     * Puts no push_url extra, so the URL comes from fetchPushUrl; CLEAR_TOP with SINGLE_TOP reuses
     * an instance already on top of the task instead of stacking a new one.
     */
    public static void launch(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LivePushActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void launchWithUrl(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LivePushActivity.class);
        // Stored under the key that initViews reads back into pushUrl.
        intent.putExtra("push_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    private void noop() {}
}
