/*
 * Drives third-party login or account binding from an activity. startAuthorize asks the Umeng
 * share API for platform info. WXEntryActivity broadcasts the WeChat auth code, and the receiver
 * registered in the constructor passes it to loginWithCode. loginWithCode posts the code to the
 * passport server and, on success, stores the user in UserSession and calls onLoginFinished.
 * isBind, set by startAuthorizeMode and left set for later calls, chooses the endpoint and the
 * cancel and failure texts. Callers must forward activity results through handleActivityResult and
 * call unregisterReceiver when done.
 */
package com.pelnetro.jihaipro.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.LoginWeiXinEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 第三方登录辅助。
 */

public abstract class ThirdPlatformLoginHelper {

    /**
     * May be null; every use checks it, and then no receiver is registered while authorization,
     * result forwarding and the loading view are skipped.
     */
    private BaseFragmentActivity activity;
    private WxCodeReceiver wxCodeReceiver;
    /**
     * Defaults to false and is read when the code arrives, so its value at broadcast time decides
     * between bind and login.
     */
    private boolean isBind;

    /**
     * 第三方登录辅助构造器，注册用于微信登录使用的BraodCastReceiver。
     *
     * @param activity activity。
     */
    public ThirdPlatformLoginHelper(BaseFragmentActivity activity) {
        this.activity = activity;
        if (this.activity != null) {
            wxCodeReceiver = new WxCodeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WXEntryActivity.ACTION_WX_CODE);
            // On API 33 and later the overload with RECEIVER_NOT_EXPORTED is used, so the receiver
            // is not exported to other apps.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(wxCodeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(wxCodeReceiver, intentFilter);
            }
        }
    }

    /**
     * 取消注册三方登录用到的BraodCastReceiver。
     */
    public void unregisterReceiver() {
        if (this.activity != null) {
            // Call at most once per helper whose constructor registered the receiver; Android
            // throws IllegalArgumentException when unregistering a receiver that is not
            // registered.
            activity.unregisterReceiver(wxCodeReceiver);
        }
    }

    /**
     * 开始进行授权(第三方登录)。
     *
     * @param platform 授权平台。
     */
    public void startAuthorize(SHARE_MEDIA platform) {
        if (activity != null) {
            UMShareAPI mShareAPI = UMShareAPI.get(activity);
            // Only WeChat is checked for installation; any other platform goes straight to
            // getPlatformInfo.
            if(platform == SHARE_MEDIA.WEIXIN && !mShareAPI.isInstall(activity, platform)) {
                ResUtils.showToastRes(R.string.wechat_not_install_tips);
                return;
            }

            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            // The config is set on the shared API before getPlatformInfo so that this request uses
            // it.
            mShareAPI.setShareConfig(config);
            mShareAPI.getPlatformInfo(activity, platform, authListener);
        }
    }

    /**
     * 开始进行授权(第三方登录)。
     *
     * @param platform 授权平台。
     * @param isBind   是否是绑定操作。
     */
    public void startAuthorizeMode(SHARE_MEDIA platform, boolean isBind) {
        this.isBind = isBind;
        startAuthorize(platform);
    }

    /**
     * 回调处理(第三方登录)，将结果转交给UMShareAPI。
     *
     * @param requestCode 请求码。
     * @param resultCode  返回码。
     * @param data        返回数据。
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity != null) {
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    public abstract void onLoginFinished();

    /**
     * Only onCancel acts here; the login itself proceeds from the code that WxCodeReceiver
     * receives.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ResUtils.showToast(isBind ? "绑定取消" : "登录取消");
        }
    };

    public class WxCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check ignores any other intent; a missing extra gives a null code that is
            // still passed to loginWithCode.
            if (WXEntryActivity.ACTION_WX_CODE.equals(intent.getAction())) {
                String code = intent.getStringExtra(WXEntryActivity.EXTRA_WX_CODE);
                loginWithCode(code);
            }
        }
    }

    /**
     * Copies the server's user info into a session User. logintime maps to lastlogintime, and
     * level is turned into a String by concatenation, so level 3 becomes "3".
     */
    private User toUser(LoginWeiXinEntity.UserInfo userInfo) {
        User user = new User();
        user.setUid(userInfo.getUid());
        user.setNickname(userInfo.getNickname());
        user.setAvatar(userInfo.getAvatar());
        user.setRegtime(userInfo.getRegtime());
        user.setUsertype(userInfo.getUsertype());
        user.setSex(userInfo.getSex());
        user.setLastlogintime(userInfo.getLogintime());
        user.setSrc(userInfo.getSrc());
        user.setIntro(userInfo.getIntro());
        user.setLevel("" + userInfo.getLevel());
        return user;
    }

    /**
     * Adds src, type "wx", the code and a fixed channel to the public parameters. It picks
     * /oauth/bind or /oauth/login from isBind and joins that path to PASSPORT_HOST.
     */
    private void loginWithCode(String code) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("src", BaseEntity.getRequestSrc());
        params.put("type", "wx");
        params.put("code", code);
        params.put("login_channel", "wx_001");
        String apiURL = isBind ? "/oauth/bind" : "/oauth/login";
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, apiURL});
        // Without an activity, the class name is used as the page name.
        String pageName = activity != null ? activity.getPageName() : ThirdPlatformLoginHelper.class.getName();
        new HttpRequest(url, pageName, params, new LoginWeiXinEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                if (activity != null) {
                    activity.showLoading();
                }
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                LoginWeiXinEntity loginWeiXinEntity = (LoginWeiXinEntity) entity;
                if (loginWeiXinEntity != null) {
                    // errno 0 counts as success; if the data is null, onLoginFinished is still
                    // called but the session is not changed. Any other errno goes to
                    // showToastOrDefault with errmsg and the bind or login failure text as the
                    // default.
                    if (loginWeiXinEntity.getErrno() == 0) {
                        LoginWeiXinEntity.UserInfo userInfo = loginWeiXinEntity.getData();
                        if (userInfo != null) {
                            UserSession.login(toUser(userInfo));
                        }
                        onLoginFinished();
                    } else {
                        ResUtils.showToastOrDefault(loginWeiXinEntity.getErrmsg(), isBind ? "绑定失败" : "登录失败");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
            }

            @Override
            public void onFinish(int id) {
                // Hides the loading view that onBeforeRequest showed.
                if (activity != null) {
                    activity.hideLoading();
                }
            }
        });
    }
}
