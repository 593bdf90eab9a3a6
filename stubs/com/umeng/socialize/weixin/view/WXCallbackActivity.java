package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.weixin.umengwx.BaseResp;
import com.umeng.weixin.umengwx.SendAuthResp;

/**
 * Stand-in for Umeng's WeChat callback page (com.umeng.socialize.weixin.view.WXCallbackActivity),
 * the page WeChat starts to bring its answer back. There is no WeChat here, so nothing starts it
 * but a test: an intent with EXTRA_ERR_CODE (and EXTRA_CODE for a sign-in) is handed to a(), any
 * other start just closes the page.
 */
public class WXCallbackActivity extends Activity {

    public static final String EXTRA_ERR_CODE = "_wxapi_errcode";
    public static final String EXTRA_CODE = "_wxapi_auth_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            finish();
            return;
        }
        BaseResp resp;
        if (intent.hasExtra(EXTRA_CODE)) {
            SendAuthResp authResp = new SendAuthResp();
            authResp.e = intent.getStringExtra(EXTRA_CODE);
            resp = authResp;
        } else {
            resp = new BaseResp();
        }
        // The -1 default never applies, because the guard above already requires EXTRA_ERR_CODE.
        resp.a = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        a(resp);
    }

    /** Handles WeChat's answer: with nothing else to do with it here, the page closes. */
    public void a(BaseResp resp) {
        finish();
    }
}
