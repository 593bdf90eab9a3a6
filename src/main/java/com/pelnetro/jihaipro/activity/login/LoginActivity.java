/*
 * Password login screen. It checks the phone number and password, and also a picture captcha once
 * the server has asked for one, then posts them to the passport /login endpoint. On errno 0 it
 * stores the returned user in UserSession, returns result 501 and closes. On errno 100100 it shows
 * the captcha row and loads an image; any other error refreshes the image. The captchaCode field
 * carries the typed captcha from onClick into doLogin, and the static starters open the screen
 * with CLEAR_TOP and SINGLE_TOP.
 */
package com.pelnetro.jihaipro.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.LoginEntity;
import com.pelnetro.jihaipro.entity.json.PhotoCodeEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.BitmapResponseHandler;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.InputValidator;
import com.pelnetro.jihaipro.view.ClearableEditText;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 账号密码登录
 */
public class LoginActivity extends BaseFragmentActivity {

    ClearableEditText mobileNoEdit;
    ClearableEditText passwordEdit;

    LinearLayout codeLayout;
    ClearableEditText authCodeEdit;
    ImageView photoCodeImage;

    /**
     * Last captcha text read in onClick, which writes it only while the captcha row is shown;
     * doLogin sends it whenever it is non-empty, so the value from an earlier attempt stays in use
     * until it is read again.
     */
    String captchaCode;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.login, AppUtils.getStringRes(R.string.login), null);
        mobileNoEdit = (ClearableEditText) findViewById(R.id.mobile_no);
        passwordEdit = (ClearableEditText) findViewById(R.id.password);
        codeLayout = (LinearLayout) findViewById(R.id.code_layout);
        authCodeEdit = (ClearableEditText) findViewById(R.id.edt_authcode);
        photoCodeImage = (ImageView) findViewById(R.id.iv_photocode);
        // The activity itself is the click listener for the login button, the find-password link
        // and the captcha image, so all three are routed through onClick.
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.find_pwd).setOnClickListener(this);
        photoCodeImage.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Each validation failure ends the click without sending a request; only the
                // captcha check shows its own toast here.
                String mobileNo = mobileNoEdit.getText().toString().trim();
                if (!InputValidator.checkPhoneNumber(mobileNo)) {
                    return;
                }

                final String password = passwordEdit.getText().toString().trim();
                if (!InputValidator.checkPasswordRules(password)) {
                    return;
                }

                // isShown is true only when the row and all its ancestors are visible, so the
                // captcha is demanded only after a 100100 reply made the row visible; nothing in
                // this class hides it again.
                if (codeLayout.isShown()) {
                    captchaCode = authCodeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(captchaCode)) {
                        AppUtils.showToastRes(R.string.hint_photo_code);
                        return;
                    }
                }
                doLogin(mobileNo, password);
                break;

            case R.id.find_pwd:
                FindPasswordActivity.start(this);//找回密码
                break;
            case R.id.lly_left:
                finish();
                break;

            case R.id.iv_photocode:
                refreshPhotoCode();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the login parameters through LoginEntity and sends one request; an empty number
     * returns before anything is sent.
     */
    private void doLogin(final String mobileNo, String password) {
        if (TextUtils.isEmpty(mobileNo)) {
            return;
        }
        final LoginEntity loginEntity = new LoginEntity();
        final HashMap<String, String> params = loginEntity.getParamMap(loginEntity.createRequestParams(mobileNo, password));
        // With a captcha present, both "code" and the "cryptcode" cookie that HttpManager holds
        // for the captcha URL are added; if that cookie is missing, the method returns with no
        // request, loading indicator or message.
        if (!TextUtils.isEmpty(captchaCode)) {
            params.put("code", captchaCode);
            //cryptCode
            String cryptCode = HttpManager.getCookie(ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/captcha?scene=modpwd"), "cryptcode");
            if (TextUtils.isEmpty(cryptCode)) {
                return;
            }
            params.put("cryptcode", cryptCode);
        }
        String loginUrl = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/login");
        // Request id 0; onBeforeRequest shows the loading indicator and onFinish hides it,
        // bracketing the success and failure callbacks.
        new HttpRequest(loginUrl, pageName, params, loginEntity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response request, int requestId) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                AppUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                LoginEntity loginResult = (LoginEntity) response;
                String errmsg = loginResult.getErrmsg();
                // Errno routing: 0 is success, 100100 means a captcha is now required, and any
                // other value shows the server's errmsg (or a generic error) and refreshes the
                // captcha image.
                if (loginResult.getErrno() == 0) {
                    UserSession.login(loginResult.getData());
                    AppUtils.showToast("登录成功");
                    // Result 501 is the value MainRegisterActivity checks for request code 104
                    // before it binds the device and fetches user info.
                    setResult(501);
                    finish();
                } else if (loginResult.getErrno() == 100100) {
                    if (!TextUtils.isEmpty(errmsg)) {
                        AppUtils.showToast(errmsg);
                    }
                    // Example: a first attempt gets 100100, the row becomes visible and an image
                    // loads, so the next tap of login is blocked until captcha text is typed.
                    codeLayout.setVisibility(View.VISIBLE);
                    refreshPhotoCode();
                } else {
                    if (!TextUtils.isEmpty(errmsg)) {
                        AppUtils.showToast(errmsg);
                    } else {
                        AppUtils.showToastRes(R.string.request_error);
                    }
                    refreshPhotoCode();
                }
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }
        });
    }

    /**
     * Fetches the login-scene captcha with no parameters and shows the returned bitmap; it is
     * called on a tap of the image and after every failed login reply.
     */
    public void refreshPhotoCode() {
        String captchaUrl = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/captcha?scene=login");
        final PhotoCodeEntity PhotoCodeEntity = new PhotoCodeEntity();
        new HttpRequest(captchaUrl, pageName, null, PhotoCodeEntity, 0).build().execute(new BitmapResponseHandler() {
            @Override
            public void onBeforeRequest(Response request, int requestId) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                AppUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }

            @Override
            public void onSuccess(Bitmap response, int id) {
                photoCodeImage.setImageBitmap(response);
            }
        });
    }

    /**
     * A null activity is ignored. setFlags replaces any existing flags with CLEAR_TOP, and
     * addFlags then ORs in SINGLE_TOP, so an instance already on top of the task is reused instead
     * of stacked.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent starter = new Intent(activity, LoginActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(starter);
    }

    /**
     * Same intent as start, but the caller receives this screen's result (501 on success) under
     * requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent starter = new Intent(activity, LoginActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(starter, requestCode);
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

        // The intent is built from the fragment's context, and the result is delivered to the
        // fragment's onActivityResult.
        Intent starter = new Intent(fragment.getContext(), LoginActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(starter, requestCode);
    }
}
