/*
 * Drives a WeChat app payment through the WeChat SDK. init creates and registers the IWXAPI. pay
 * checks that WeChat is installed and recent enough, turns the server's JSON order into a PayReq
 * and sends it. The result comes back later, when an Intent from WeChat is passed to handleIntent.
 * The stored callback links the two halves, and onResp reports the outcome once and then clears
 * it.
 */
package com.pelnetro.jihaipro.pay.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayManager {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WXPayManager instance;

    /**
     * The instance is created lazily; init must still be called on it before use.
     */
    public static WXPayManager getInstance() {
        if (instance == null) {
            synchronized (WXPayManager.class) {
                if (instance == null) {
                    instance = new WXPayManager();
                }
            }
        }
        return instance;
    }

    private WXPayManager() {
    }

    // IWXAPI是第三方app和微信通信的openapi接口
    private IWXAPI api;

    // 微信支付回调
    private PayCallback callback;

    /**
     * Must run before isPaySupported or handleIntent, which both use api directly; pay instead
     * returns silently while api is null. Uses the application context rather than the given one.
     */
    public WXPayManager init(Context context) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, false);
        // 将该app注册到微信
        api.registerApp(APP_ID);
        return this;
    }

    public boolean isPaySupported() {
        // True when the installed WeChat supports an API level at least as high as the SDK's
        // payment level.
        return api.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
    }

    public boolean handleIntent(Intent intent) {
        return api.handleIntent(intent, eventHandler);
    }

    public void pay(String payInfo, PayCallback callback) {
        if (api == null) return;

        // Replaces any earlier callback, so only the latest pay call receives a result.
        this.callback = callback;
        if (!api.isWXAppInstalled() && this.callback != null) {
            this.callback.onNotInstalled();
            return;
        }
        if (!isPaySupported() && this.callback != null) {
            this.callback.onNotSupported();
            return;
        }

        try {
            // payInfo must be a JSON object with string fields appid, partnerid, prepayid,
            // noncestr, timestamp, package and sign; a missing key throws JSONException.
            JSONObject json = new JSONObject(payInfo);

            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");

            // Returns without waiting; the outcome arrives through handleIntent.
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.callback != null) {
                // A malformed payInfo is reported with code -3 and the parser's message.
                this.callback.onError(-3, e.getMessage());
            }
        }
    }

    /**
     * 微信支付回调
     */
    private final IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq baseReq) {
        }

        @Override
        public void onResp(BaseResp resp) {
            // Only pay responses are handled; other response types are ignored.
            switch (resp.getType()) {
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    if (callback != null) {
                        // errCode 0 means success and ERR_USER_CANCEL means cancel; any other code
                        // goes to onError with the SDK's error text.
                        if (resp.errCode == 0) {
                            callback.onSuccess();
                        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                            callback.onCancel();
                        } else {
                            callback.onError(resp.errCode, resp.errStr);
                        }
                        // Clearing the callback makes each payment report at most once, even if a
                        // response is delivered again.
                        callback = null;
                    }
                    break;
            }
        }
    };

    public interface PayCallback {
        void onSuccess();
        void onCancel();
        void onError(int errCode, String errMsg);
        void onNotInstalled();
        void onNotSupported();
    }
}
