/*
 * Shows a menu of four spending-record entries, each opening a web page in MatchBetBrowserActivity
 * and sending an analytics event. initData registers the activity itself as the click listener for
 * the rows, and onClick maps each view id to its page. The back arrow falls through to
 * onBackPressed.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.umeng.analytics.MobclickAgent;

/*
*支出记录
 */
public class PayRecordActivity extends BaseFragmentActivity {


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_pay_record, ResUtils.getStringRes(R.string.mine_pay_record), null);
        findViewById(R.id.linear_my_reward).setOnClickListener(this);
        findViewById(R.id.linear_pay_read).setOnClickListener(this);
        findViewById(R.id.linear_data_monthly).setOnClickListener(this);
        findViewById(R.id.linear_account_record).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Each page URL is ApiUrls.H5_HOST joined with the same /page/new_my path and a different
        // #step fragment, so the rows differ only in that fragment and in the event name they log.
        switch (v.getId()) {
            case R.id.linear_my_reward: // 我的打赏
                MatchBetBrowserActivity.openBetPage(PayRecordActivity.this, ApiUrls.joinStrings(ApiUrls.H5_HOST,"/page/new_my#step20"));
                MobclickAgent.onEvent(PayRecordActivity.this, "usr_my_reward");
                break;
            case R.id.linear_pay_read:  // 付费阅读
                MatchBetBrowserActivity.openBetPage(PayRecordActivity.this, ApiUrls.joinStrings(ApiUrls.H5_HOST,"/page/new_my#step23"));
                MobclickAgent.onEvent(PayRecordActivity.this, "usr_my_pay_read");
                break;
            case R.id.linear_data_monthly: // 数据月刊
                MatchBetBrowserActivity.openBetPage(PayRecordActivity.this, ApiUrls.joinStrings(ApiUrls.H5_HOST,"/page/new_my#step41"));
                MobclickAgent.onEvent(PayRecordActivity.this,"mine_tab_data_monthly");
                break;
            case R.id.linear_account_record: // 账户明细
                MatchBetBrowserActivity.openBetPage(PayRecordActivity.this, ApiUrls.joinStrings(ApiUrls.H5_HOST,"/page/new_my#step10"));
                MobclickAgent.onEvent(PayRecordActivity.this, "usr_my_recharge");
                break;
            // The back arrow runs the superclass back handling rather than finish().
            case R.id.lly_left:
                super.onBackPressed();
                break;
            default:
                break;

        }
    }

    /**
     * A null context is ignored, and CLEAR_TOP with SINGLE_TOP reuses an existing instance of this
     * screen in the task. Unlike the menu rows, opening this screen sends no analytics event.
     */
    public static void start(Activity context) {
        if (context == null) return;
        Intent intent = new Intent(context, PayRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
