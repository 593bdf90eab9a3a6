/*
 * Shows five push-notification switches, each a CheckedTextView that mirrors one AppPreferences
 * flag. initData reads every flag into its view, then gives each view a listener that inverts the
 * view's current state and writes the new value straight back. Each tap is therefore saved at
 * once, with no save step. The back arrow finishes the screen.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.utils.ResUtils;

/**
 * 推送设置
 */
public class PushSetActivity extends BaseFragmentActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.mine_push_set, ResUtils.getStringRes(R.string.push_set), null);

        // The listener reads the view's checked state at click time, not the preference, flips it,
        // and writes the same value to both. For example, a checked view becomes unchecked and
        // false is saved. The local view is captured by the anonymous class, so it must stay
        // effectively final.
        CheckedTextView  win_prize_push = (CheckedTextView) findViewById(R.id.win_prize_push);
        win_prize_push.setChecked(AppPreferences.getWinPrizeHint());
        win_prize_push.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            boolean isChecked = !win_prize_push.isChecked();
            win_prize_push.setChecked(isChecked);
            AppPreferences.setWinPrizeHint(isChecked);
            }
        });

        CheckedTextView  news_push = (CheckedTextView) findViewById(R.id.news_push);
        news_push.setChecked(AppPreferences.getPushNewsMsg());
        news_push.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            boolean isChecked = !news_push.isChecked();
            news_push.setChecked(isChecked);
                AppPreferences.setPushNewsMsg(isChecked);
            }
        });

        CheckedTextView  reply_push = (CheckedTextView) findViewById(R.id.reply_push);
        reply_push.setChecked(AppPreferences.getPushReplyMsg());
        reply_push.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            boolean isChecked = !reply_push.isChecked();
            reply_push.setChecked(isChecked);
                AppPreferences.setPushReplyMsg(isChecked);
            }
        });

        CheckedTextView  red_packet_push = (CheckedTextView) findViewById(R.id.red_packet_push);
        red_packet_push.setChecked(AppPreferences.getPushRedPacketMsg());
        red_packet_push.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            boolean isChecked = !red_packet_push.isChecked();
            red_packet_push.setChecked(isChecked);
                AppPreferences.setPushRedPacketMsg(isChecked);
            }
        });

        // The no-bother switch follows the same flip-and-save pattern as the four push switches
        // above.
        CheckedTextView  no_bother = (CheckedTextView) findViewById(R.id.no_bother_mode);
        no_bother.setChecked(AppPreferences.getNoBotherMode());
        no_bother.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            boolean isChecked = !no_bother.isChecked();
            no_bother.setChecked(isChecked);
                AppPreferences.setNoBotherMode(isChecked);
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here; the switches use their own listeners.
        if (v.getId() == R.id.lly_left) {
            this.finish();
        }
    }

    /**
     * A null context is ignored, and CLEAR_TOP with SINGLE_TOP reuses an instance already in the
     * task. No analytics event is sent.
     */
    public static void start(Activity context) {
        if (context == null) return;
        Intent intent = new Intent(context, PushSetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
