/*
 * Login home screen offering WeChat login, phone registration and password login. Phone
 * registration starts under request code 103 and password login under 104. When either returns
 * 501, this screen also returns 501, binds the device to the user, refreshes the user info and
 * posts Message2(4097). WeChat authorization goes through ThirdPlatformLoginHelper, whose
 * onLoginFinished callback also sets 501 and binds the device. Any other request code is passed to
 * the helper, and bindDevice is what closes the screen.
 */
package com.pelnetro.jihaipro.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetUserInfoEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DeviceUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.wxapi.ThirdPlatformLoginHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * 登录首页
 */
public class MainRegisterActivity extends BaseFragmentActivity {

    /**
     * Built in initViews as an anonymous subclass whose onLoginFinished reports WeChat success;
     * its receiver is unregistered in onDestroy.
     */
    private ThirdPlatformLoginHelper loginHelper;

    @Override
    protected void initViews() {
        loginHelper = new ThirdPlatformLoginHelper(this) {
            @Override
            public void onLoginFinished() {
                setResult(501);
                AppUtils.showToast("微信登录成功");
                bindDevice();
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.register_main);
        findViewById(R.id.weixin_register).setOnClickListener(this);
        findViewById(R.id.mobile_register).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_register:
                if (loginHelper != null) {
                    loginHelper.startAuthorize(SHARE_MEDIA.WEIXIN);
                }
                // The analytics event is logged even when the helper is null.
                MobclickAgent.onEvent(this, "user_login_main_wei_xin");
                break;

            case R.id.mobile_register:
                MobileRegisterActivity.startForResult(this, 103);
                MobclickAgent.onEvent(this, "user_login_main_mobile_login");
                break;

            case R.id.login:
                LoginActivity.startForResult(this, 104);
                MobclickAgent.onEvent(this, "user_login_main_mobile_register");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (loginHelper != null) {
            loginHelper.unregisterReceiver();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 103:
            case 104:
                // Result 501 comes from LoginActivity on login success and from
                // MobileRegisterActivity once registration or a redirected login completes.
                if(resultCode == 501) {
                    setResult(501);
                    // bindDevice ends by finishing the screen, while fetchUserInfo and the event
                    // post are started in this same call.
                    bindDevice();
                    //获取用户信息
                    fetchUserInfo();
                    EventBusUtil.post(new Message2(4097));
                }
                break;
            default:
                // Request codes other than 103 and 104, such as third-party authorization results,
                // are handed to the helper.
                if (loginHelper != null) {
                    loginHelper.handleActivityResult(requestCode, resultCode, data);//第三方平台授权回调处理
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        // Each early exit finishes the screen, so it closes even when no session or uid exists to
        // bind.
        if (!UserSession.isLoggedIn()) {
            finish();
            return;
        }
        User user = UserSession.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            finish();
            return;
        }
        String device = DeviceUtils.getDeviceId();
        // Server time is converted to whole seconds, e.g. 12345678 ms becomes "12345".
        String t = String.valueOf(DateUtils.getServerTimeMillis() / 1000);
        String uid = user.getUid();

        // The public parameters are copied into an insertion-ordered map, and "device" is removed
        // so that the put below places the fresh id after them.
        LinkedHashMap<String, String> params = new LinkedHashMap<>(BaseEntity.createPublicParams());
        if (params.containsKey("device")) {
            params.remove("device");
        }
        params.put("device", device);
        params.put("t", t);
        params.put("uid", uid);
        // The sign is the MD5 of a query built from the same device, t and uid values added above.
        String sign = StringUtils.md5Encode(ApiUrls.buildUserSignQuery(device, t, uid));
        params.put("sign", sign);

        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/api/andDeviceUser");

        new HttpRequest(url, pageName, params, new BaseEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity response, int id) {
                BaseEntity result = (BaseEntity) response;
                if (result != null && result.getErrno() == 0) {
                    LogUtil.logDebug("用户id与设备绑定成功");
                }
            }

            // onFinish closes the screen whether the binding succeeded or failed, and failures
            // produce no message.
            @Override
            public void onFinish(int requestId) {
                finish();
            }

            @Override
            public void onFailure(Call call, Exception ex, int requestId) {
            }
        });
    }


    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        // Skips the request when logged out; the session user is replaced only when errno is 0 and
        // data is non-null, and failures are ignored.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/user/info");
        new HttpRequest(url, pageName, params, new GetUserInfoEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity response, int id) {
                GetUserInfoEntity result = (GetUserInfoEntity) response;
                if (result != null && result.getErrno() == 0 && result.getData() != null) {
                    UserSession.getInstance().updateUser(result.getData());
                }
            }

            @Override
            public void onFailure(Call call, Exception ex, int requestId) {
            }
        });
    }


    /**
     * 启动登录首页
     *
     * @param activity
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        // Also logs the "user_login_main" analytics event after the launch; the two starters below
        // do the same.
        Intent starter = new Intent(activity, MainRegisterActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(starter);
        MobclickAgent.onEvent(activity ,"user_login_main");
    }

    public static void startForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent starter = new Intent(activity, MainRegisterActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(starter, requestCode);
        MobclickAgent.onEvent(activity ,"user_login_main");
    }

    /**
     * fragment 中使用
     *
     * @param fragment
     */
    public static void startForResultFromFragment(Fragment fragment, int requestCode) {
        if (fragment == null) {
            return;
        }

        // The intent is built from the fragment's host activity, and the result is delivered to
        // the fragment.
        Intent starter = new Intent(fragment.getActivity(), MainRegisterActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(starter, requestCode);
        MobclickAgent.onEvent(fragment.getActivity(),"user_login_main");
    }

}
