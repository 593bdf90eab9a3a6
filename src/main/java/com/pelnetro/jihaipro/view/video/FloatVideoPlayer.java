/*
 * Wraps a BaseVideoPlayer in a FloatLayout that it creates itself, so callers place
 * getFloatLayout() rather than the player. A tap on the outer layout shows the close text and
 * restarts a timer whose runnable hides the text again. hideControls and releasePlayer cancel that
 * runnable, so it cannot fire late. The close text stops VideoPlayerService. Visibility and
 * attachment are read or set on the outer layout, not on the player.
 */
package com.pelnetro.jihaipro.view.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.service.VideoPlayerService;
import com.pelnetro.jihaipro.view.FloatLayout;

/**
 * 悬浮窗播放器: 放在可拖动的FloatLayout中, 点击显示关闭按钮, 几秒后自动隐藏
 */
public class FloatVideoPlayer extends BaseVideoPlayer {

    /**
     * Milliseconds from the last tap until the close text is hidden.
     */
    private static final long HIDE_DELAY = 3000;

    private final FloatLayout floatLayout;
    private final TextView closeView;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public FloatVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(20);
        closeView.setPadding(16, 0, 16, 0);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().stopService(new Intent(getContext(), VideoPlayerService.class));
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        floatLayout = new FloatLayout(context);
        // The player fills the outer layout, so the layout's size decides the player's size.
        floatLayout.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        floatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls();
                startHideTimer();
            }
        });
    }

    public View getFloatLayout() {
        return floatLayout;
    }

    public boolean isAttached() {
        // Checks the outer layout rather than the player, since the player only sits inside it.
        return floatLayout.isAttachedToWindow();
    }

    public void showControls() {
        closeView.setVisibility(VISIBLE);
    }

    public void hideControls() {
        // Cancels any pending hide, so a hide done by hand is not followed by a stray second run.
        removeCallbacks(hideRunnable);
        closeView.setVisibility(GONE);
    }

    /**
     * 几秒后隐藏关闭按钮
     */
    public void startHideTimer() {
        // Removing first keeps only one pending hide. Two taps 1 s apart hide the text 3 s after
        // the second tap, not after the first.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    public void setPlayerVisibility(int visibility) {
        floatLayout.setVisibility(visibility);
    }

    public void resumePlaying() {
        start();
    }

    public void releasePlayer() {
        // Cancelled before release, so the hide runnable does not run against a released player.
        removeCallbacks(hideRunnable);
        release();
    }
}
