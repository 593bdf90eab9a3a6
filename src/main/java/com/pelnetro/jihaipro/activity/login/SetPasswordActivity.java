/*
 * Runs the second step of phone sign-up, where the user types the SMS code and a password for the
 * number passed in by start or startForResult. On entry it starts a 120-second countdown that
 * keeps the resend button disabled. If a resend is refused, it reveals an image captcha that must
 * be filled in before the next send. The "complete" button checks the inputs and posts them to the
 * sign-up endpoint. On success it logs the user in, sets result 502 and closes.
 */
package com.pelnetro.jihaipro.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetSmsVerifyCodeEntity;
import com.pelnetro.jihaipro.entity.json.PhotoCodeEntity;
import com.pelnetro.jihaipro.entity.json.RegisterEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.BitmapResponseHandler;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.InputValidator;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.ClearableEditText;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @描述 手机注册时输入密码页面
 *
 */
public class SetPasswordActivity extends BaseFragmentActivity {

    /**
     * Intent key written by both start methods and read back in initViews.
     */
    private static String MOBILE_NO_EXTRA = "mobile_no";


    String mobileNo;
    ClearableEditText verityCodeInput;
    ClearableEditText passwordInput;
    private Button sendCodeButton;
    private CountDownTimer countDownTimer;

    private LinearLayout photoCodeLayout;
    private ClearableEditText photoCodeInput;
    private ImageView photoCodeImage;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // The number is read only here, and every later request uses it; the send and register
        // paths quietly do nothing if it is empty.
        mobileNo = intent.getStringExtra(MOBILE_NO_EXTRA);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.register_set_password, AppUtils.getStringRes(R.string.set_password),null);

        // Uses mobileNo from initViews; for an 11-digit number the colored range is 4 to 15, which
        // covers the whole number after the four-character prefix.
        TextView hintTextView = (TextView)findViewById(R.id.hint);
        // 号码紧跟在前4个字符之后，着色显示
        hintTextView.setText(StringUtils.colorRange("已向手机" + mobileNo + "发送验证码", 4, mobileNo.length() + 4,
                AppUtils.getColorRes(R.color.main_blue_color)));
        verityCodeInput = (ClearableEditText) findViewById(R.id.verity_code);
        sendCodeButton = (Button) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
        passwordInput = (ClearableEditText)findViewById(R.id.password);
        findViewById(R.id.complete).setOnClickListener(this);
        //图形验证码
        photoCodeLayout = (LinearLayout)findViewById(R.id.linear_photo_code);
        photoCodeInput = (ClearableEditText)findViewById(R.id.edit_photo_code);
        photoCodeImage= (ImageView)findViewById(R.id.iv_photo_code);
        // Tapping the captcha image fetches a new one, since the server issues a fresh image on
        // each request.
        photoCodeImage.setOnClickListener(this);
        //初次的时候隐藏图形验证码
        photoCodeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // The countdown starts as soon as the page loads, matching the hint that a code was
        // already sent, so the resend button is disabled for the first 120 seconds.
        startCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer ticks and updates a button belonging to a destroyed
        // activity.
        cancelCountDown();
    }

    public static void start(Activity activity, String mobileNo) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra(MOBILE_NO_EXTRA, mobileNo);
        // With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task is brought to the front
        // with the activities above it cleared, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Unlike start, this has no null check on activity; callers that need the 502 result from a
     * successful sign-up must use this entry.
     */
    public static void startForResult(Activity activity, int requestCode, String mobileNo) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra(MOBILE_NO_EXTRA, mobileNo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }


    /*
    * 获取captcha的url地址；
    * */
    private String getCaptchaUrl(){
        // The same URL is used to load the captcha image and to look up its cryptcode cookie in
        // sendSmsCode, so both places must keep building it the same way.
        String captchaUrl = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST,"/captcha?scene=default"});
        return captchaUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code://获取验证码
                if (TextUtils.isEmpty(mobileNo)){
                    break;
                }
                String code="";
                // The captcha layout becomes visible only after a failed send, so a captcha answer
                // is required only from then on.
                if (photoCodeLayout.isShown()) {
                    code = photoCodeInput.getText().toString().trim();
                    if(TextUtils.isEmpty(code)){
                        AppUtils.showToastRes(R.string.hint_photo_code);
                        return;
                    }
                }
                sendSmsCode(mobileNo,code);
                break;
            case R.id.complete:
                String verityCode = verityCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(verityCode)) {
                    AppUtils.showToast("验证码不能为空");
                    return;
                }
                // Accepts exactly six characters after trimming; "12345" and "1234567" are both
                // rejected here, before any request is made.
                if (verityCode.length()!=6) {
                    AppUtils.showToast("请输入长度为6的验证码");
                    return;
                }

                String password = passwordInput.getText().toString().trim();
                // register runs only if checkPasswordRules accepts the trimmed password; otherwise
                // this handler just returns.
                if (!InputValidator.checkPasswordRules(password)) {
                    return;
                }
                register(password, verityCode);
                break;
            case R.id.lly_left://返回
                finish();
                break;
            case R.id.iv_photo_code://图形验证码
                loadPhotoCode();
                break;
        }
    }
    //处理图形验证码
    private void loadPhotoCode() {
        String url = getCaptchaUrl();
        PhotoCodeEntity entity = new PhotoCodeEntity();
        // Fetches the captcha as a bitmap, with the loading indicator shown before the request and
        // hidden in onFinish.
        new HttpRequest(url,pageName,null,entity,0).build().execute(new BitmapResponseHandler(){

            @Override
            public void onBeforeRequest(Response response, int id) {
                SetPasswordActivity.this.showLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                AppUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onFinish(int id) {
                SetPasswordActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(Bitmap bitmap, int id) {
                // Guards against the view field not being set when the response arrives.
                if(null!=photoCodeImage){
                    photoCodeImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    private void sendSmsCode(String mobile, String code) {
        if (TextUtils.isEmpty(mobile)){
            return;
        }
        GetSmsVerifyCodeEntity entity = new GetSmsVerifyCodeEntity();
        // Request parameters come from the entity's builder, given the mobile number and the
        // literal "m".
        HashMap<String, String> params = entity.getParamMap(entity.createRequestParams(mobile, "m"));
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
            // The captcha answer is sent with the cryptcode cookie stored for the captcha URL, the
            // URL loadPhotoCode requested. This links the typed answer to the image that was
            // shown.
            String cookie = HttpManager.getCookie(getCaptchaUrl(), "cryptcode");
            if (!TextUtils.isEmpty(cookie)) {
                params.put("cryptcode", cookie);
            }
        }
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/int/send"});
        new HttpRequest(url, pageName, params, entity, 0).build().execute(
                new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response response, int id) {
                        SetPasswordActivity.this.showLoading();
                    }

                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        AppUtils.showToastRes(R.string.request_error);
                    }

                    @Override
                    public void onSuccess(final IEntity response, int id) {
                        GetSmsVerifyCodeEntity result = (GetSmsVerifyCodeEntity) response;
                        if (result != null) {
                            // An errno of 0 means the code was sent; the countdown then restarts
                            // from 120 seconds.
                            if (result.getErrno() == 0) {
                                // 发送验证码成功，开始倒计时
                                AppUtils.showToast("验证码发送成功");
                                startCountDown();
                            } else {
                                //获取验证码失败，显示图形验证码并重新获取
                                saveIntPref(result.getErrmsg(),R.string.request_error);
                                if (sendCodeButton != null) {
                                    sendCodeButton.setEnabled(true);
                                }
                                if(photoCodeLayout!=null){
                                    photoCodeLayout.setVisibility(View.VISIBLE);
                                    loadPhotoCode();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish(int id) {
                        SetPasswordActivity.this.hideLoading();
                    }
                });
    }

    private void register(String password, String verifyCode) {
        if (TextUtils.isEmpty(mobileNo)){
            return;
        }
        RegisterEntity entity = new RegisterEntity();
        HashMap<String, String> params = entity.getParamMap(entity.createRequestParams(mobileNo, password, verifyCode));
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/signup"});
        new HttpRequest(url, pageName, params, entity, 0).build().execute(
                new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response response, int id) {
                        SetPasswordActivity.this.showLoading();
                    }

                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        AppUtils.showToastRes(R.string.request_error);
                    }

                    @Override
                    public void onSuccess(final IEntity response, int id) {
                        RegisterEntity result = (RegisterEntity) response;
                        String msg = result.getErrmsg();
                        // An errno of 0 means sign-up succeeded: the returned data starts the
                        // session, and the server message is shown, or a default text if it is
                        // empty.
                        if (result.getErrno() == 0) {
                            UserSession.login(result.getData());
                            if (!TextUtils.isEmpty(msg)) {
                                AppUtils.showToast(msg);
                            } else {
                                AppUtils.showToast("注册成功");
                            }
                            // The caller receives result code 502 only through startForResult; a
                            // plain start ignores it.
                            setResult(502);
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                AppUtils.showToast(msg);
                            } else {
                                AppUtils.showToastRes(R.string.request_error);
                            }
                        }
                    }

                    @Override
                    public void onFinish(int id) {
                        SetPasswordActivity.this.hideLoading();
                    }
                });
    }

    /**
     * Disables the resend button and (re)starts the shared timer. One timer instance is reused
     * while it runs and rebuilt after it finishes.
     */
    private void startCountDown() {
        sendCodeButton.setEnabled(false);
        if (countDownTimer == null) {
            // Total time is 120000 ms with a tick every 1000 ms; a tick at 119500 ms shows "119",
            // because integer division drops the fraction.
            countDownTimer = new CountDownTimer(120 * 1000L, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (sendCodeButton != null) {
                        String timeString = millisUntilFinished / 1000 + "";
                        String text = getString(R.string.current_seconds, timeString);
                        sendCodeButton.setText(text);
                    }
                }

                @Override
                public void onFinish() {
                    if (sendCodeButton != null) {
                        sendCodeButton.setText(getString(R.string.msg_again));
                        sendCodeButton.setEnabled(true);
                    }
                    // Clearing the field makes the next startCountDown build a new timer instead
                    // of reusing the finished one.
                    countDownTimer = null;
                }
            };
        }
        // Cancelling first makes a call made during a running countdown restart the full 120
        // seconds instead of overlapping.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
