/*
 * Runs the second step of a password reset. It takes the phone number and verification code passed
 * in by FindPasswordActivity, lets the user type a new password and toggle whether it is visible,
 * and posts all three to /login/findpwd. On errno 0 it logs the user in with the returned data,
 * shows a toast, and returns RESULT_OK so that the first step also finishes.
 */
package com.pelnetro.jihaipro.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FindPwdEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.InputValidator;
import com.pelnetro.jihaipro.view.ClearableEditText;
import com.pelnetro.jihaipro.view.IconTextView;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 修改密码界面（重置密码第二步）
 */
public class FindPasswordActivityNext extends BaseFragmentActivity {

    /**
     * Extra keys shared by startForResult, which writes them, and initViews, which reads them.
     */
    public static String EXTRA_MOBILE_NO = "mobile_no";
    public static String EXTRA_VERIFY_CODE = "verify_code";

    private ClearableEditText passwordInput;
    private IconTextView showPasswordIcon;

    private String mobileNo;
    private String verifyCode;

    /**
     * Starts false, matching the masked password field, and is flipped by every click on the eye
     * icon.
     */
    private boolean passwordVisible = false; // 密码是否可见

    public static void startForResult(Activity activity, int requestCode, String mobileNo, String verifyCode) {
        Intent intent = new Intent(activity, FindPasswordActivityNext.class);
        intent.putExtra(EXTRA_MOBILE_NO, mobileNo);
        intent.putExtra(EXTRA_VERIFY_CODE, verifyCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result comes back to the caller's onActivityResult with the requestCode given here;
        // FindPasswordActivity uses 107.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        // Either extra may be null. resetPassword returns early on an empty value.
        Intent intent = getIntent();
        mobileNo = intent.getStringExtra(EXTRA_MOBILE_NO);
        verifyCode = intent.getStringExtra(EXTRA_VERIFY_CODE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets the layout together with the "modify password" title.
        setContentViewWithArgs(R.layout.find_pwd_next, AppUtils.getStringRes(R.string.modify_password), null);
        passwordInput = (ClearableEditText) findViewById(R.id.password1);
        showPasswordIcon = (IconTextView) findViewById(R.id.pwd_show_state1);

        showPasswordIcon.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.lly_left) {
            finish();
        } else if (i == R.id.pwd_show_state1) {
            // When the password is visible, the field is masked again and the hide icon is shown;
            // otherwise the password is shown as plain text with the show icon.
            if (passwordVisible) { // 密码可见
                showPasswordIcon.setIconText(AppUtils.getStringRes(R.string.ic_pwd_hide));
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                showPasswordIcon.setIconText(AppUtils.getStringRes(R.string.ic_pwd_show));
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        } else if (i == R.id.confirm) {
            String passwordStr = passwordInput.getText().toString().trim();
            // A password that fails the rule check sends no request.
            if (!InputValidator.checkPasswordRules(passwordStr)) {
                return;
            }
            resetPassword(passwordStr);
        }
    }

    /**
     * 向服务器推送手机号码，密码，验证码，做重置密码操作
     */
    private void resetPassword(String password) {
        // Returns without a request if the phone number, the code or the password is empty, which
        // also covers null extras.
        if (TextUtils.isEmpty(mobileNo) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(password)) {
            return;
        }
        FindPwdEntity ffindPwdEntity = new FindPwdEntity();
        // Builds the request parameters from the phone number, the code and the new password.
        HashMap<String, String> commonParams = ffindPwdEntity.getParamMap(ffindPwdEntity.createRequestParams(mobileNo, verifyCode, password));
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/login/findpwd"});
        HttpRequest httpRequest = new HttpRequest(url, pageName, commonParams, ffindPwdEntity, 0);
        httpRequest.build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onBeforeRequest(Response response, int method) {
                        showLoading();
                    }

                    @Override
                    public void onFailure(Call call, Exception error, int method) {
                        AppUtils.showToastRes(R.string.request_error);
                    }

                    @Override
                    public void onSuccess(IEntity entity, int method) {
                        FindPwdEntity getSmsVerifyCodeEntity = (FindPwdEntity) entity;
                        // The server's errmsg is used as the toast text in both the success and
                        // the failure branches.
                        String toast = getSmsVerifyCodeEntity.getErrmsg(); // 服务端下发的toast文案
                        if (getSmsVerifyCodeEntity.getErrno() == 0) {
                            // A successful reset also logs the user in with the data the server
                            // returned.
                            UserSession.login(getSmsVerifyCodeEntity.getData());
                            if (!TextUtils.isEmpty(toast)) {
                                AppUtils.showToast(toast);
                            } else {
                                // If the server sends no message, a fixed success toast is shown
                                // instead.
                                AppUtils.showToast("\u627e\u56de\u6210\u529f");
                            }
                            // RESULT_OK makes FindPasswordActivity finish as well, which ends both
                            // steps.
                            setResult(RESULT_OK);
                            finish();
                        } else if (!TextUtils.isEmpty(toast)) {
                            AppUtils.showToast(toast);
                        } else {
                            AppUtils.showToastRes(R.string.request_error);
                        }
                    }

                    @Override
                    public void onFinish(int method) {
                        // Hides the loading indicator that was shown in onBeforeRequest.
                        hideLoading();
                    }
                });
    }

    @Override
    protected void loadData() {
    }
}
