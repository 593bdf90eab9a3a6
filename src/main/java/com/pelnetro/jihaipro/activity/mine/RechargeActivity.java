/*
 * Shows a recharge screen where the user picks one of two payment types and can open the user
 * agreement in the in-app browser. payType holds the choice. onClick routes the two payment rows
 * to selectPayType, which updates the field and the two check views together. start opens the
 * screen with clear-top and single-top flags.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.net.ApiUrls;

/**
 * 充值
 */
public class RechargeActivity extends BaseFragmentActivity {

    /**
     * Codes stored in payType and compared by onClick and selectPayType.
     */
    public final static int PAY_ALIPAY = 1;
    public final static int PAY_WECHAT = 2;

    private CheckedTextView alipayCheck;
    private CheckedTextView wechatCheck;

    /**
     * Starts as PAY_ALIPAY, the same value initData passes to selectPayType.
     */
    private int payType = PAY_ALIPAY;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_recharge, "充值", null);
        alipayCheck = (CheckedTextView) findViewById(R.id.check_tv_alipay);
        wechatCheck = (CheckedTextView) findViewById(R.id.check_tv_wechat_pay);
        findViewById(R.id.linear_alipay).setOnClickListener(this);
        findViewById(R.id.linear_wechat_pay).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        selectPayType(PAY_ALIPAY);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                this.finish();
                break;
            case R.id.linear_alipay:
                selectPayType(PAY_ALIPAY);
                break;
            case R.id.linear_wechat_pay:
                selectPayType(PAY_WECHAT);
                break;
            case R.id.tv_user_agreement:
                BrowserActivity.launch(this, ApiUrls.LOGIN_PAGE_URL);
                break;
            case R.id.btn_pay:
                if (payType == PAY_ALIPAY) {

                } else if (payType == PAY_WECHAT) {

                }
                break;
            default:
                break;
        }

    }

    private void selectPayType(int payType) {
        // Choosing the type already held does nothing. Otherwise exactly one check view is set for
        // either known code, then the field is updated; for example, PAY_WECHAT checks
        // wechatCheck, clears alipayCheck and stores 2.
        if (this.payType == payType) return;
        if (payType == PAY_ALIPAY) {
            alipayCheck.setChecked(true);
            wechatCheck.setChecked(false);
        } else if (payType == PAY_WECHAT) {
            alipayCheck.setChecked(false);
            wechatCheck.setChecked(true);
        }
        this.payType = payType;
    }

    public static void start(Activity context) {
        // A null context is ignored, and the flags reuse an instance already in the task.
        if (context == null) return;
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
