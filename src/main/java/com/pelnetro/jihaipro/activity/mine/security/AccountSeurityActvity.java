/*
 * Shows whether the signed-in user has a bound phone and a bound WeChat account, and sends taps to
 * the phone, password and WeChat binding flows. Each load posts to /user/info with the session
 * cookie and stores the returned User in UserSession. refreshBindStatus then redraws the rows from
 * that session copy, so the session has to be updated before the redraw. hasMobile and mobile are
 * set only by that redraw, and they decide where the phone and password rows lead. Child screens
 * report back through onActivityResult: request 124 reloads, request 125 closes this screen on
 * result 507, and every other code goes to the login helper.
 */
package com.pelnetro.jihaipro.activity.mine.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetUserInfoEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.wxapi.ThirdPlatformLoginHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

public class AccountSeurityActvity extends BaseFragmentActivity {

    LinearLayout bindPhoneStatusLayout;
    LinearLayout changePasswordLayout;
    TextView tvWechatNickname;
    TextView tvBindPhoneStatus;
    Button btBindWechat;

    /**
     * Written only by refreshBindStatus, so both stay false and null until the first successful
     * load; a tap on either row before then opens phone binding.
     */
    boolean hasMobile;
    String mobile;

    /**
     * Created in initViews and unregistered in onDestroy; when it reports that login finished, a
     * toast is shown and the user info is reloaded so the new WeChat nickname appears.
     */
    private ThirdPlatformLoginHelper thirdPlatformLoginHelper;

    @Override
    protected void initViews() {
        thirdPlatformLoginHelper = new ThirdPlatformLoginHelper(this) {
            @Override
            public void onLoginFinished() {
                AppUtils.showToast("绑定成功");
                loadUserInfo(UserSession.getInstance().getCookie());
            }
        };
    }

    @Override
    protected void initData(Bundle bundle) {
        setContentViewWithTitle(R.layout.mine_account_seurity_layout, AppUtils.getStringRes(R.string.title_account_seurity), null);
        bindPhoneStatusLayout = (LinearLayout) findViewById(R.id.bind_phone_status_layout);
        changePasswordLayout = (LinearLayout) findViewById(R.id.change_password_layout);
        tvWechatNickname = (TextView) findViewById(R.id.tv_wechat_nickname);
        tvBindPhoneStatus = (TextView) findViewById(R.id.tv_bind_phone_status);
        btBindWechat = (Button) findViewById(R.id.bt_bind_wechat);
        bindPhoneStatusLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        btBindWechat.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        loadUserInfo(UserSession.getInstance().getCookie());
    }

    /**
     * Reads the User from UserSession rather than from the response, so it shows whatever
     * loadUserInfo just stored; with no cached user nothing on screen changes.
     */
    private void refreshBindStatus() {
        User user = UserSession.getInstance().getUser();
        if(user == null) return;

        mobile = user.getMobile();
        // A null mobile and an empty one both count as unbound, e.g. "" shows 未设置 and sets
        // hasMobile to false.
        if(mobile == null || mobile.equals("")){
            tvBindPhoneStatus.setText("未设置");
            hasMobile = false;
        }else{
            tvBindPhoneStatus.setText(user.getMobile());
            hasMobile = true;
        }

        // With no wx object at all, neither view's visibility is touched, so both keep the state
        // the layout gave them.
        if(user.getWx() != null){
            // A null or empty nickname means WeChat is unbound, so the bind button replaces the
            // nickname text.
            if(user.getWx().getNickname() == null || user.getWx().getNickname().equals("")){
                tvWechatNickname.setVisibility(View.GONE);
                btBindWechat.setVisibility(View.VISIBLE);
            }else{
                tvWechatNickname.setVisibility(View.VISIBLE);
                btBindWechat.setVisibility(View.GONE);
                tvWechatNickname.setText(user.getWx().getNickname());
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Unregisters the helper's receiver before the activity is torn down.
        if (thirdPlatformLoginHelper != null) {
            thirdPlatformLoginHelper.unregisterReceiver();
        }
        super.onDestroy();
    }


    private void loadUserInfo(final String cookie) {
        // Without a cookie there is no session to query, so no request is made and the screen
        // keeps its current values.
        if (TextUtils.isEmpty(cookie)) return;

        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/info"});
        GetUserInfoEntity entity = new GetUserInfoEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                showLoading();
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                GetUserInfoEntity userInfoEntity = (GetUserInfoEntity) result;
                // Only errno 0 with a non-null data object updates the session and the rows; a
                // nonzero errno shows errmsg, with the request_error string as the default.
                if (userInfoEntity != null) {
                    if (userInfoEntity.getErrno() == 0) {
                        User user = userInfoEntity.getData();
                        if(user != null){
                            UserSession.getInstance().updateUser(user);
                            refreshBindStatus();
                        }
                    } else {
                        AppUtils.showToastOrDefault(userInfoEntity.getErrmsg(), AppUtils.getStringRes(R.string.request_error));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bind_phone_status_layout:
                // A bound phone opens the number screen with the current mobile; otherwise binding
                // starts under request code 124, which onActivityResult answers by reloading.
                if(hasMobile){
                    PhoneNumberActivity.launch(this, mobile);
                }
                else
                    BindMobilePhoneActivity.start(this, 124);
                break;
            case R.id.change_password_layout:
                // A password change needs a bound phone; without one the user is sent to binding
                // first, under the same request code 124.
                if(hasMobile){
                    MobclickAgent.onEvent(this, "usr_password_manager_current");
                    ChangePasswordActivity.launch(this, 125);
                }
                else
                    BindMobilePhoneActivity.start(this, 124);
                break;
            case R.id.bt_bind_wechat:
                // Starts WeChat authorization; its result comes back through the default branch of
                // onActivityResult.
                if (thirdPlatformLoginHelper != null) {
                    thirdPlatformLoginHelper.startAuthorizeMode(SHARE_MEDIA.WEIXIN, true);
                }
                break;
            case R.id.lly_left:
                finish();
                break;
        }
    }

    /**
     * 启动账号安全页
     * @param activity
     */
    public static void launch(Activity activity){
        if(null == activity){
            return;
        }
        Intent intent = new Intent(activity, AccountSeurityActvity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an instance already on the back stack instead
        // of stacking a second one; the analytics event is logged after the start call.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity, "usr_account_safe_current");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            // Phone binding returned; the reload runs only on RESULT_OK so that the new number
            // shows.
            case 124:
                if (resultCode == RESULT_OK){
                    loadUserInfo(UserSession.getInstance().getCookie());
                }
                break;
            case 125:
                // ChangePasswordActivity returns 507 after a successful change has logged the user
                // out, so this screen closes as well.
                if(resultCode == 507){
                    finish();
                }
                break;
            default:
                // Every other request code is handed to the helper to finish the WeChat
                // authorization.
                if (thirdPlatformLoginHelper != null) {
                    thirdPlatformLoginHelper.handleActivityResult(requestCode, resultCode, data);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
