/*
 * A black FrameLayout that holds a full-size VideoView and plays one stream address for a match.
 * play stores matchId, playUrl and matchType so that reload, and start after stop, can replay the
 * same source. A playback error only sets pendingRetry and is consumed, and a successful prepare
 * clears it. Subclasses react through onVideoPrepared and onVideoCompleted.
 */
package com.pelnetro.jihaipro.view.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 直播播放器的公共部分: 用平台的VideoView播放直播地址, 播放出错后等待重试
 */
public class BaseVideoPlayer extends FrameLayout {

    protected final VideoView videoView;
    protected String matchId;
    protected String playUrl;
    protected int matchType;
    /** 播放出错, 等待重新加载 */
    protected boolean pendingRetry;
    /**
     * Starts true so that a start before any play goes through reload. play clears it and stop
     * sets it.
     */
    private boolean stopped = true;

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pendingRetry = false;
                onVideoPrepared();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pendingRetry = true;
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the completion callback does not fire.
                return true;
            }
        });
    }

    public void play(String matchId, String playUrl, int matchType) {
        // Stored even when the address is empty, so a later reload uses them but returns early
        // again.
        this.matchId = matchId;
        this.playUrl = playUrl;
        this.matchType = matchType;
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        pendingRetry = false;
        stopped = false;
        videoView.setVideoURI(Uri.parse(playUrl));
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        if (videoView.canPause()) {
            videoView.pause();
        }
    }

    /**
     * 继续播放; 已停止时重新加载
     */
    public void start() {
        // stopPlayback releases the player, so resuming after stop has to set the address again
        // through reload.
        if (stopped) {
            reload();
        } else {
            videoView.start();
        }
    }

    /**
     * 重新加载当前地址
     */
    public void reload() {
        play(matchId, playUrl, matchType);
    }

    /**
     * 从头播放
     */
    public void restart() {
        videoView.seekTo(0);
        videoView.start();
    }

    public void stop() {
        videoView.stopPlayback();
        stopped = true;
    }

    public void release() {
        stop();
        // Clears the video address after playback has been stopped.
        videoView.setVideoURI(null);
    }

    protected void onVideoPrepared() {
    }

    protected void onVideoCompleted() {
    }
}
