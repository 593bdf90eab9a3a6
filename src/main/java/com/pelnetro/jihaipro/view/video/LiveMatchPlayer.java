/*
 * Live player that adds itself to the given container, filling it, at construction. It reports to
 * a MatchVideoFragment.VideoFragmentListener: started once per play() call, resumed, and finished.
 * The started flag, reset in play and set in onVideoPrepared, keeps a repeated prepare from
 * reporting a second start.
 */
package com.pelnetro.jihaipro.view.video;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.match.detail.MatchVideoFragment;
import com.pelnetro.jihaipro.service.VideoPlayerService;

/**
 * 比赛详情页内的直播播放器, 放入给定的容器中
 */
public class LiveMatchPlayer extends BaseVideoPlayer {

    private MatchVideoFragment.VideoFragmentListener listener;
    private boolean started;

    public LiveMatchPlayer(Activity activity, ViewGroup container) {
        super(activity, null);
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(MatchVideoFragment.VideoFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void play(String matchId, String playUrl, int matchType) {
        started = false;
        super.play(matchId, playUrl, matchType);
    }

    /**
     * 页面回到前台时继续播放
     */
    public void resume() {
        // Does nothing before any play URL is known or while a retry is pending.
        if (playUrl != null && !pendingRetry) {
            start();
            if (listener != null) {
                listener.onVideoResumed();
            }
        }
    }

    public boolean isPendingRetry() {
        return pendingRetry;
    }

    /**
     * 关闭悬浮窗播放的服务
     */
    public void stopHostService() {
        getContext().stopService(new Intent(getContext(), VideoPlayerService.class));
    }

    @Override
    protected void onVideoPrepared() {
        // With no listener the flag stays false, so a listener set later still hears the next
        // prepare.
        if (!started && listener != null) {
            started = true;
            listener.onVideoStarted();
        }
    }

    @Override
    protected void onVideoCompleted() {
        if (listener != null) {
            listener.onVideoFinished();
        }
    }
}
