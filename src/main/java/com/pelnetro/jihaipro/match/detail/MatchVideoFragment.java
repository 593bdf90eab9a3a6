/*
 * Shows the live video area of a match detail screen and drives a LiveMatchPlayer through the
 * fragment lifecycle. Match id, play URL, state and type come from the arguments or from setData.
 * createView uses the state checks for the match type to either build the player in the video
 * container or show a still image, and loadData then starts playback. onPause, onStop, onResume
 * and onDestroy pause, resume and release the player, while EventBus Category events and the
 * result from the native player activity can reload, switch, pause, restart or stop the stream. A
 * back press tries to hand playback to a floating-window service, and the VideoFragmentListener is
 * told when the video is closed, resumed or finished.
 */
package com.pelnetro.jihaipro.match.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.MatchVideoNativeActivity;
import com.pelnetro.jihaipro.model.Category;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.service.VideoPlayerService;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.EsportUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.permission.OverlayPermissionHelper;
import com.pelnetro.jihaipro.view.video.LiveMatchPlayer;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 赛事视频
 */

public class MatchVideoFragment extends BaseFragment {

    /**
     * These identify the stream and are passed as they are to the player, the native player
     * activity and the floating-window service.
     */
    private String matchId;
    private String playUrl;
    /**
     * 赛程状态值
     */
    private int matchState;
    /**
     * 赛事类型
     */
    private int matchType = 1;
    /**
     * 无视频时的提示图
     */
    private ImageView noVideoImage;
    /**
     * 播放容器
     */
    private ViewGroup videoContainer;
    /**
     * 播放控制器
     */
    private LiveMatchPlayer playerController;
    /**
     * The host callback may be null, so every use is guarded, and it is forwarded to the player
     * whenever the player exists.
     */
    private VideoFragmentListener listener;

    /**
     * The four values go into the arguments Bundle under the same keys init reads back, so they
     * survive fragment re-creation.
     */
    public static MatchVideoFragment newInstance(String matchId, String playUrl, int matchState, int matchType) {
        MatchVideoFragment fragment = new MatchVideoFragment();
        Bundle args = new Bundle();
        args.putString("match_id", matchId);
        args.putString("play_url", playUrl);
        args.putInt("match_state", matchState);
        args.putInt("match_type", matchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // Precondition: the fragment must be built with newInstance, because the Bundle is read
        // without a null check.
        Bundle bundle = getArguments();
        matchId = bundle.getString("match_id");
        playUrl = bundle.getString("play_url");
        matchState = bundle.getInt("match_state");
        matchType = bundle.getInt("match_type");
    }

    /**
     * These values overwrite the ones from the arguments. Later play calls read matchId, playUrl
     * and matchType again, but the choice between player and still image is made only in
     * createView.
     */
    public void setData(String matchId, String playUrl, int matchState, int matchType) {
        this.matchId = matchId;
        this.playUrl = playUrl;
        this.matchState = matchState;
        this.matchType = matchType;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.inflateView(R.layout.fragment_match_video, inflater, container, null, null, null);
        videoContainer = (ViewGroup) contentView.findViewById(R.id.video_content);
        noVideoImage = (ImageView) contentView.findViewById(R.id.no_video);
        // This flag stays true only while playback is possible, and it decides below whether the
        // player is created at all.
        boolean isCounting = true;

        if (!isVideoAvailable()) {
            noVideoImage.setVisibility(View.VISIBLE);
            // The state check for the match type picks the still image: a not-yet-begun state
            // shows the not-started picture, and any other unplayable state shows the ended
            // picture.
            if (isMatchStarted()) {
                //赛事未开始
                noVideoImage.setImageResource(R.drawable.video_not_start);
            } else {
                //赛事结束
                noVideoImage.setImageResource(R.drawable.video_end);
            }
            isCounting = false;
        }else {
            noVideoImage.setVisibility(View.GONE);
        }

        // When no player is created, playerController stays null and every lifecycle and event
        // handler below does nothing.
        if (isCounting) {
            videoContainer.setVisibility(View.VISIBLE);
            playerController = new LiveMatchPlayer(getActivity(), videoContainer);
            // The listener may still be null here; setListener forwards a later listener to this
            // player.
            playerController.setListener(listener);
        }else {
            videoContainer.setVisibility(View.GONE);
        }

        View closeButton = contentView.findViewById(R.id.close);
        // The fragment itself is the click listener, and onClick reacts only to the close button.
        closeButton.setOnClickListener(this);
        return contentView;
    }

    public void openNativePlayer(boolean isLandscape, boolean isFloat) {
        MatchVideoNativeActivity.startFromActivity(getActivity(), matchId, playUrl, isLandscape, isFloat, matchType);
    }

    /**
     * 该赛事还没开赛
     *
     * @return
     */
    private boolean isMatchStarted() {
        // Each match type has its own state encoding, so the check is delegated per type: type 1
        // to MatchTextUtils, type 2 to MatchUtils and type 3 to EsportUtils.
        switch (matchType) {
            case 1:
                return MatchTextUtils.isNotStarted(matchState);
            case 2:
                return MatchUtils.isNotKickedOff(matchState);
            case 3:
                return EsportUtils.isZero(matchState);
        }
        return false;
    }

    /**
     * 该赛事可播放视频
     *
     * @return
     */
    private boolean isVideoAvailable() {
        // This uses the same per-type delegation. Any other type falls through to true, so the
        // player is built without a state check.
        switch (matchType) {
            case 1:
                return MatchTextUtils.isLiveStatus(matchState);
            case 2:
                return MatchUtils.isRunningState(matchState);
            case 3:
                return EsportUtils.isCsgo(matchState);
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            if (listener != null) {
                listener.onVideoClosed();
            }
            // The analytics event is sent for every close click, whether or not a listener is set.
            MobclickAgent.onEvent(getContext(), "match_live_close");
        }
    }

    @Override
    protected void loadData() {
        if (playerController != null) {
            // A sticky default Category event is posted before play, the same step the URL-switch
            // path in onEventMainThread takes.
            EventBusUtil.postSticky(new Category(Category.defaultType, "", "", -1));
            playerController.play(matchId, playUrl, matchType);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing in both onStop and onPause means the player is paused at whichever comes first;
        // it is resumed only in onResume.
        if (playerController != null) {
            playerController.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerController != null) {
            playerController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerController != null) {
            playerController.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerController != null) {
            // playerController keeps its reference after release, including when it was already
            // released for the floating window.
            playerController.release();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 515 is handled. Playback restarts when the isPlaying extra is true or
        // missing (the default is true), and the listener is told the video resumed in either
        // case.
        if (resultCode == 515) {
            if (data != null && data.getBooleanExtra("isPlaying", true)) {
                if (playerController != null) {
                    //返回后重新播放视频
                    playerController.start();
                    // start() is followed by play() so the stream is requested again with the
                    // current id, URL and type.
                    playerController.play(matchId, playUrl, matchType);
                }
            }

            if (listener != null) {
                listener.onVideoResumed();
            }
        }
    }

    /**
     * 返回键处理.
     *
     * @return 返回true表示已处理
     */
    @Override
    public boolean onBackPressed() {
        handleFloatWindow();
        // The back press is always reported as handled; handleFloatWindow decides whether the
        // screen actually closes.
        return true;
    }

    public void setListener(VideoFragmentListener listener) {
        this.listener = listener;
        if (playerController != null) {
            playerController.setListener(listener);
        }
    }

    /**
     * These are the host callbacks. onVideoClosed comes from the close button or a missing overlay
     * permission, onVideoResumed after the 515 result, and onVideoFinished from closeVideo. The
     * player receives the same listener.
     */
    public static interface VideoFragmentListener {

        void onVideoStarted();

        void onVideoResumed();

        void onVideoClosed();

        void onVideoFinished();
    }

    /**
     * Created lazily on the first back press that reaches the permission check, then reused.
     */
    OverlayPermissionHelper floatWindowManager;

    private void handleFloatWindow() {
        MobclickAgent.onEvent(getContext(), "match_live_float_window");

        // If the video cannot play, or the player is missing or waiting to retry, there is nothing
        // to float, so the screen just closes.
        if (!isVideoAvailable()) {
            closeVideo();
            return;
        }

        if (playerController == null || playerController.isPendingRetry()) {
            closeVideo();
            return;
        }

        //悬浮窗权限
        if (floatWindowManager == null) {
            floatWindowManager = new OverlayPermissionHelper(new OverlayPermissionHelper.OverlayRefuseListener() {
                @Override
                public void onRefuse() {

                }
            });
        }
        // With permission, the service takes the same id, URL and type. The local player is
        // released so only the service keeps playing, and then the screen closes.
        if (floatWindowManager.checkOverlayPermission(getActivity())) {
            //开启service显示悬浮窗播放视频
            VideoPlayerService.start(getActivity(), matchId, playUrl, matchType);
            playerController.release();
            closeVideo();
        } else {
            // Without permission: if the remind preference is set, nothing more happens and the
            // screen stays open; otherwise the host is told the video was closed.
            if (AppPreferences.getRemindFloatWindow()) {
                return;
            }
            if (listener != null) {
                listener.onVideoClosed();
            }
        }
    }

    /**
     * Finishing depends on the listener. With no listener nothing happens; with one, it is told
     * the video finished, and the activity finishes unless it is gone or already finishing.
     */
    private void closeVideo() {
        if (listener != null) {
            listener.onVideoFinished();
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.finish();
        }
    }

    /**
     * Category events act as player commands. Only events whose id equals Category.idCounter are
     * handled, and the position picks the command: -1 stops, 0 reloads or switches the URL, 1
     * pauses, 2 starts and 3 restarts.
     */
    @Subscribe
    public void onEventMainThread(Category category) {
        if (category == null) {
            return;
        }

        if (category.getId() != Category.idCounter) {
            return;
        }

        if (playerController == null) {
            return;
        }

        int position = category.getPosition();
        //停止播放并关闭服务
        if (position == -1) {
            // This stops the host service as well as releasing the local player.
            if (playerController != null) {
                playerController.stopHostService();
                playerController.release();
            }
            return;
        }

        // Pause and start need no id or URL. The method goes on to the checks below, which do
        // nothing further for positions 1 and 2.
        if (position == 1) {
            playerController.pause();
        } else if (position == 2) {
            playerController.start();
        }

        // The name carries the match id and the icon carries the stream URL. An event missing
        // either one ends here, so positions 0 and 3 need both.
        String matchId = category.getName();
        String url = category.getIcon();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(matchId)) {
            return;
        }

        if (position == 0) {//当前赛事重新加载视频流
            // If both the id and the URL match, the current stream reloads. Otherwise the event's
            // URL plays under this fragment's own matchId, and playUrl keeps its old value.
            if (matchId.equals(this.matchId) && url.equals(playUrl)) {
                if (playerController != null) {
                    playerController.reload();
                }
            } else {
                //换用指定的视频地址播放
                if (playerController != null) {
                    EventBusUtil.postSticky(new Category(Category.defaultType, "", "", -1));
                    playerController.play(this.matchId, url, matchType);
                }
            }
        } else if (position == 3) {//当前赛事从头重新播放
            // Only the match id must match for a restart; the URL is not compared.
            if (matchId.equals(this.matchId) && playerController != null) {
                playerController.start();
                playerController.restart();
                AppUtils.showToast("从头重新播放");
                LogUtil.logError("从头重新播放");
            }
        }
    }

}
