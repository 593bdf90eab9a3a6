/*
 * Receives WeChat responses through the Umeng callback activity. When a response carries an auth
 * code, it broadcasts the code within the app for ThirdPlatformLoginHelper's receiver and closes
 * itself. Other responses go to the superclass handling.
 */
package com.pelnetro.jihaipro.wxapi;

import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.umeng.weixin.umengwx.BaseResp;
import com.umeng.weixin.umengwx.SendAuthResp;

public class WXEntryActivity extends WXCallbackActivity {

    /**
     * Both constants must match the filter action and extra key that ThirdPlatformLoginHelper
     * uses.
     */
    public static final String ACTION_WX_CODE = "com.pelnetro.jihaipro.weixin.code.action";
    public static final String EXTRA_WX_CODE = "wx_code";

    @Override
    public void a(BaseResp baseResp) {
        String code = null;
        try{
            // Only a response with a equal to 0 that is a SendAuthResp yields a code, taken from e. Any
            // exception leaves code null.
            if(baseResp.a == 0 && baseResp instanceof SendAuthResp){
                SendAuthResp authResp = (SendAuthResp) baseResp;
                code = authResp.e;
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        // An empty code also falls back to super.a, so only a non-empty code skips the library's
        // own handling.
        if(!TextUtils.isEmpty(code)){
            sendLoginCode(code);
            finish();
        } else {
            super.a(baseResp);
        }
    }


    private void sendLoginCode(String code) {
        Intent intent = new Intent(ACTION_WX_CODE);
        // Setting the package limits delivery to this app, which fits the non-exported receiver.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_WX_CODE, code);
        sendBroadcast(intent);
    }
}
