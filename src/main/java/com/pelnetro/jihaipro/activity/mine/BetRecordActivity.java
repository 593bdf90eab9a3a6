/*
 * Shows the bet record hub with three rows, for my bets, the account record and the exchange
 * record, each of which opens a web page in MatchBetBrowserActivity. The page addresses come from
 * MatchListConfig at tap time. A row whose address is empty does nothing and logs no event.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 投注记录
 *
 */
public class BetRecordActivity extends BaseFragmentActivity {
    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Inflates the layout with the game record title; the click listeners below need its
        // views, so it runs first.
        setContentViewWithArgs(R.layout.activity_bet_record, ResUtils.getStringRes(R.string.game_record), null);
        findViewById(R.id.linear_my_bet).setOnClickListener(this);
        findViewById(R.id.linear_account_record).setOnClickListener(this);
        findViewById(R.id.linear_exchange_record).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_my_bet:
                String myBet = MatchListConfig.getGameRecordBet();
                // The analytics event is logged only when a page actually opens, so taps with no
                // configured address are not counted.
                if(!TextUtils.isEmpty(myBet)) {
                    MatchBetBrowserActivity.openBetPage(this, myBet);
                    MobclickAgent.onEvent(this, "mine_tab_my_bet");
                }
                break;
            case R.id.linear_account_record:
                String betDetail = MatchListConfig.getGameRecordDetail();
                if(!TextUtils.isEmpty(betDetail)) {
                    MatchBetBrowserActivity.openBetPage(this, betDetail);
                    MobclickAgent.onEvent(this, "usr_my_recharge");
                }
                break;
            case R.id.linear_exchange_record:
                String exchange = MatchListConfig.getGameRecordExchange();
                if(!TextUtils.isEmpty(exchange)) {
                    MatchBetBrowserActivity.openBetPage(this, exchange);
                    MobclickAgent.onEvent(this, "mine_tab_exchange_detail");
                }
                break;
            // The title bar's left button acts like the system back key.
            case R.id.lly_left:
                super.onBackPressed();
                break;
        }
    }

    /**
     * 跳转到投注记录的activity
     */
    public static void start(Activity activity) {
        // A null caller is ignored rather than starting the screen.
        if( activity == null){
            return;
        }
        Intent intent = new Intent(activity, BetRecordActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task is reused and activities
        // above it are closed, instead of a duplicate being pushed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
