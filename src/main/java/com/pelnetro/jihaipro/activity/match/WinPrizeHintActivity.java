/*
 * Shows a prize notice after a winning bet. The prize extra is a string amount in fen, which
 * initData divides by 100 and shows with two decimals. For example, "12345" becomes 123.45, and
 * text that does not parse falls back to 0. The close button just finishes; the look button opens
 * the order page for the bet number and finishes only if that number is present.
 */
package com.pelnetro.jihaipro.activity.match;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 中奖提示
 */

public class WinPrizeHintActivity extends BaseFragmentActivity {
    /** 单位分钱 */
    public static final String EXTRA_PRIZE = "prize";
    public static final String EXTRA_BET_NO = "bet_no";

    private String prize;
    private String betNo;

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();

        // Without extras both fields stay null, so no prize is shown and the look button does
        // nothing except log its event.
        if (bundle != null) {
            prize = bundle.getString(EXTRA_PRIZE);
            betNo = bundle.getString(EXTRA_BET_NO);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.match_win_prize_hint);

        TextView tvPrize = (TextView) findViewById(R.id.prize);

        // An empty prize leaves whatever text the layout sets.
        if (!TextUtils.isEmpty(prize)) {
            float value = StringUtils.parseFloatOrDefault(prize, 0.0f) / 100.0f;
            tvPrize.setText(StringUtils.formatDouble(value, 2, false));
        }

        findViewById(R.id.look).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            finish();
        } else if (id == R.id.look) {
            // With an empty bet number the screen stays open, but the analytics event below is
            // still logged.
            if (!TextUtils.isEmpty(betNo)) {
                MatchBetBrowserActivity.openBetPage(this, ApiUrls.getMyOrderPageUrl(betNo));
                finish();
            }
            MobclickAgent.onEvent(this, "win_prize_window_look");
        }
    }

}
