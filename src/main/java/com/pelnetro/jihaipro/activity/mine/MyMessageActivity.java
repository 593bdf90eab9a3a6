/*
 * Shows the message hub, with entries for praise, replies and collections and a red badge for new
 * praise and new replies. The launch intent carries the two totals. loadData compares each total
 * with the count stored in AppPreferences and shows the difference as a badge. Opening the praise
 * or reply entry stores its current total, so the next visit counts new items from that point.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseFragmentActivity {
    private static final String PRAISE_COUNT_EXTRA = "praise_message_count";
    private static final String REPLY_COUNT_EXTRA = "reply_message_count";
    /**
     * Totals from the launch intent; each defaults to 0 when its extra is absent.
     */
    private int praiseCount;
    private int replyCount;
    private View praiseIcon;
    private View replyIcon;
    private TextView praiseRedPoint;
    private TextView replyRedPoint;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        praiseCount = intent.getIntExtra(PRAISE_COUNT_EXTRA, 0);
        replyCount = intent.getIntExtra(REPLY_COUNT_EXTRA, 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.activity_my_message, "我的消息", null);
        praiseIcon = findViewById(R.id.icon_text_praise);
        replyIcon = findViewById(R.id.icon_text_reply);
        praiseRedPoint = (TextView) findViewById(R.id.tv_praise_red_point);
        replyRedPoint = (TextView) findViewById(R.id.tv_reply_red_point);
        findViewById(R.id.linear_praise).setOnClickListener(this);
        findViewById(R.id.linear_reply).setOnClickListener(this);
        findViewById(R.id.linear_my_collection).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                super.onBackPressed();
                break;
            case R.id.linear_praise:
                PraiseMeActivity.start(this);
                //调存储方法
                AppPreferences.setPraiseMeNum(praiseCount);
                praiseIcon.setVisibility(View.VISIBLE);
                praiseRedPoint.setVisibility(View.GONE);
                MobclickAgent.onEvent(this, "mine_tab_praise_me");
                break;
            case R.id.linear_reply:
                ReplyMeActivity.start(this);
                //调存储方法
                AppPreferences.setReplayMeNum(replyCount);
                replyIcon.setVisibility(View.VISIBLE);
                replyRedPoint.setVisibility(View.GONE);
                MobclickAgent.onEvent(this, "mine_tab_reply_me");
                break;
            case R.id.linear_my_collection:
                MyCollectionActivity.start(this);
                MobclickAgent.onEvent(this, "mine_tab_my_collect");
                break;
        }
    }

    @Override
    protected void loadData() {
        // The badge shows only when the total is above the stored seen count. For example, a total
        // of 15 with 3 stored gives 12, shown as "12" on the wide background. A difference of 5
        // uses the circle, and 130 shows "99+".
        if (praiseCount > AppPreferences.getPraiseMeNum()) {

            praiseIcon.setVisibility(View.GONE);
            praiseRedPoint.setVisibility(View.VISIBLE);

            int praiseCa = praiseCount - AppPreferences.getPraiseMeNum();
            if (praiseCa > 99) {
                // 数字大于99显示
                praiseRedPoint.setText("99+");
                praiseRedPoint.setBackgroundResource(R.drawable.corner12_red_solid_40x28);
            } else {
                // 显示数字
                praiseRedPoint.setText(String.valueOf(praiseCa));

                if (praiseCa >= 10) {
                    praiseRedPoint.setBackgroundResource(R.drawable.corner12_red_solid_40x28);
                } else {
                    praiseRedPoint.setBackgroundResource(R.drawable.circle_red_30x30);
                }
            }
        } else {
            // When the total is not above the stored count, for example after it has fallen, the
            // stored value is reset to the total so later differences are measured from it.
            praiseIcon.setVisibility(View.VISIBLE);
            praiseRedPoint.setVisibility(View.GONE);

            //调存储方法
            AppPreferences.setPraiseMeNum(praiseCount);

        }

        // Same badge rules as for praise, measured against the reply count stored in
        // AppPreferences.
        if (replyCount > AppPreferences.getReplayMeNum()) {

            replyIcon.setVisibility(View.GONE);
            replyRedPoint.setVisibility(View.VISIBLE);

            int replyCa = replyCount - AppPreferences.getReplayMeNum();
            if (replyCa > 99) {
                // 数字大于99显示
                replyRedPoint.setText("99+");
                replyRedPoint.setBackgroundResource(R.drawable.corner12_red_solid_40x28);
            } else {
                // 显示数字
                replyRedPoint.setText(String.valueOf(replyCa));

                if (replyCa >= 10) {
                    replyRedPoint.setBackgroundResource(R.drawable.corner12_red_solid_40x28);
                } else {
                    replyRedPoint.setBackgroundResource(R.drawable.circle_red_30x30);
                }
            }

        } else {
            replyIcon.setVisibility(View.VISIBLE);
            replyRedPoint.setVisibility(View.GONE);

            //调存储方法
            AppPreferences.setReplayMeNum(replyCount);
        }
    }

    /**
     * Null activity does nothing. setFlags replaces any flags with CLEAR_TOP before SINGLE_TOP is
     * added; together they bring an existing instance in the back stack to the top instead of
     * stacking a new one.
     */
    public static void launch(Activity activity, int praiseCount, int replyCount) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyMessageActivity.class);
        intent.putExtra(PRAISE_COUNT_EXTRA, praiseCount);
        intent.putExtra(REPLY_COUNT_EXTRA, replyCount);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
