/*
 * Full-screen player that lays a back text and a follow-state text over BaseVideoPlayer; the back
 * text calls the activity's onBackPressed. eventStatus and restorePlayback pair up around the page
 * going away and coming back. playingBeforePause carries, between those two calls, whether
 * playback was running, so only a video this class paused is restarted.
 */
package com.pelnetro.jihaipro.view.video;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 全屏直播播放器: 左上角返回, 右上角显示关注状态; 页面进入后台时暂停, 回来后恢复
 */
public class LiveFullScreenPlayer extends BaseVideoPlayer {

    private final TextView followView;
    /**
     * Set only by eventStatus and cleared only by restorePlayback.
     */
    private boolean playingBeforePause;

    public LiveFullScreenPlayer(final Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        TextView backView = new TextView(activity);
        backView.setText("<");
        backView.setTextColor(Color.WHITE);
        backView.setTextSize(22);
        backView.setPadding(24, 12, 24, 12);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        followView = new TextView(activity);
        followView.setTextColor(Color.WHITE);
        followView.setPadding(24, 12, 24, 12);
        addView(followView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public View getContentView() {
        return this;
    }

    public void updateFollowVisibility(boolean followed, boolean showFollow) {
        followView.setVisibility(showFollow ? VISIBLE : GONE);
        // The text is refreshed even while the view is hidden, so it is already right when shown.
        setFollowed(followed);
    }

    public void setFollowed(boolean followed) {
        followView.setText(followed ? "已关注" : "未关注");
    }

    /**
     * 页面暂停时记下播放状态并暂停
     */
    public void eventStatus() {
        // A video that was already paused leaves the flag alone, so restorePlayback will not start
        // it.
        if (isPlaying()) {
            playingBeforePause = true;
            pause();
        }
    }

    /**
     * 页面恢复时继续之前在进行的播放
     */
    public void restorePlayback() {
        if (playingBeforePause) {
            // Cleared before start, so a second restore without a new pause does nothing.
            playingBeforePause = false;
            start();
        }
    }
}
