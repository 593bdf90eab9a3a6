/*
 * Runs the first step of a password reset. On open it loads a captcha image, then asks the server
 * to text a verification code once the user has entered a valid phone number and the captcha text.
 * A successful send disables the send button for a 120-second countdown. A valid phone number and
 * a six-character code are then handed to FindPasswordActivityNext under request code 107, and a
 * RESULT_OK coming back under that code closes this screen too. photoCode is written in onClick
 * and read in sendSmsCode, and countDownHelper is shared by startCountDown, cancelCountdown and
 * the timer's own onFinish.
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

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetSmsVerifyCodeEntity;
import com.pelnetro.jihaipro.entity.json.PhotoCodeEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.BitmapResponseHandler;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.InputValidator;
import com.pelnetro.jihaipro.view.ClearableEditText;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 重置密码页面
 */
public class FindPasswordActivity extends BaseFragmentActivity {

    /**
     * 手机号码输入框
     */
    ClearableEditText mobileInput;
    /**
     * 验证码输入框
     */
    ClearableEditText verifyCodeInput;

    /**
     * 图形验证码输入框
     */
    ClearableEditText photoCodeInput;

    /**
     * 发送验证码按钮
     */
    Button sendCodeButton;

    /**
     * 图形验证码图片
     */
    ImageView photoCodeImage;

    /**
     * 倒计时类对象
     */
    CountDownTimer countDownHelper;

    /**
     * 输入的图形验证码
     */
    String photoCode;

    /**
     * Returns silently on a null activity; otherwise it reuses an existing instance through
     * CLEAR_TOP plus SINGLE_TOP.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets the layout along with a title string taken from resources.
        setContentViewWithArgs(R.layout.find_pwd, AppUtils.getStringRes(R.string.find_pwd), null);
        mobileInput = (ClearableEditText) findViewById(R.id.mobile_no);
        verifyCodeInput = (ClearableEditText) findViewById(R.id.verity_code);
        photoCodeInput = (ClearableEditText) findViewById(R.id.edt_authcode);
        photoCodeImage = (ImageView) findViewById(R.id.iv_photocode);
        // Tapping the captcha image reloads it, giving a new captcha on demand.
        photoCodeImage.setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        sendCodeButton = (Button) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // A click on lly_left closes this step without any result.
        if (i == R.id.lly_left) {
            finish();
        } else if (i == R.id.send_code) {
            String mobileNoText = mobileInput.getText().toString().trim();
            // An invalid phone number stops here before any request is made.
            if (!InputValidator.checkPhoneNumber(mobileNoText)) {
                return;
            }
            // Kept in a field because sendSmsCode reads it to attach code and cryptcode.
            photoCode = photoCodeInput.getText().toString().trim();
            // An empty captcha shows a hint and sends nothing.
            if (TextUtils.isEmpty(photoCode)) {
                AppUtils.showToastRes(R.string.hint_photo_code);
                return;
            }

            // 请求服务端发送短信验证码
            sendSmsCode(mobileNoText);
        } else if (i == R.id.next) {
            String mobileNoText = mobileInput.getText().toString().trim();
            if (!InputValidator.checkPhoneNumber(mobileNoText)) {
                return;
            }
            String verifyCode = verifyCodeInput.getText().toString().trim();
            // The code is trimmed first, so it must be non-empty and exactly six characters long;
            // "12345" and "1234567" are both rejected with a toast.
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                return;
            } else if (verifyCode.length() != 6) {
                AppUtils.showToast("\u8bf7\u8f93\u5165\u957f\u5ea6\u4e3a6\u7684\u9a8c\u8bc1\u7801");
                return;
            }
            // Request code 107 must match the check in onActivityResult, or this screen will not
            // close after a successful reset.
            FindPasswordActivityNext.startForResult(this, 107
                    , mobileNoText, verifyCode);

        } else if (i == R.id.iv_photocode) {
            // Clicking the image reloads the captcha through the same path loadData uses.
            loadPhotoCode();
        }
    }

    @Override
    protected void loadData() {
        // Fetches the first captcha as soon as the screen loads its data.
        loadPhotoCode();
    }

    /**
     * 加载图形验证码
     */
    public void loadPhotoCode() {
        // The request carries no parameters; the scene is part of the URL's query string.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/captcha?scene=findpwdwap"});
        PhotoCodeEntity photoCodeEntity = new PhotoCodeEntity();
        // The body is decoded as an image by BitmapResponseHandler, so the entity passed here does
        // not produce the result.
        HttpRequest httpRequest = new HttpRequest(url, pageName, null, photoCodeEntity, 0);
        httpRequest.build()
                .execute(new BitmapResponseHandler() {

                    @Override
                    public void onBeforeRequest(Response response, int method) {
                        showLoading();
                    }

                    @Override
                    public void onFailure(Call call, Exception error, int method) {
                        AppUtils.showToastRes(R.string.request_error);
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap, int method) {
                        // Shows the new captcha; a failed load keeps the old image and shows an
                        // error toast instead.
                        photoCodeImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFinish(int method) {
                        hideLoading();
                    }
                });
    }

    /**
     * 向服务器推送手机号码，让服务器推送短信验证码
     */
    private void sendSmsCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        GetSmsVerifyCodeEntity getSmsVerifyCodeEntity = new GetSmsVerifyCodeEntity();
        // Builds the SMS request parameters from the phone number plus the fixed "f" argument.
        HashMap<String, String> commonParams = getSmsVerifyCodeEntity.getParamMap(getSmsVerifyCodeEntity.createRequestParams(mobile, "f"));

        // Called from onClick, photoCode is already known to be non-empty, so this block runs on
        // that path.
        if (!TextUtils.isEmpty(photoCode)) {
            commonParams.put("code", photoCode);
            String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/captcha?scene=modpwd"});
            // Reads the "cryptcode" cookie stored for the passport host's modpwd captcha URL and
            // sends it next to the typed captcha.
            String value = HttpManager.getCookie(url, "cryptcode");
            // With no cookie, a toast is shown and no SMS request is sent.
            if (TextUtils.isEmpty(value)) {
                AppUtils.showToast("cookies is null");
                return;
            }
            commonParams.put("cryptcode", value);
        }
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/int/send"});
        HttpRequest httpRequest = new HttpRequest(url, pageName, commonParams, getSmsVerifyCodeEntity, 0);
        httpRequest.build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onFinish(int method) {
                        hideLoading();
                    }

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
                        GetSmsVerifyCodeEntity getSmsVerifyCodeEntity = (GetSmsVerifyCodeEntity) entity;
                        if (getSmsVerifyCodeEntity == null) {
                            return;
                        }
                        // On errno 0 the countdown starts; any other errno shows the server
                        // message and loads a new captcha.
                        if (getSmsVerifyCodeEntity.getErrno() == 0) {
                            AppUtils.showToast("\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f");
                            startCountDown();
                        } else {
                            AppUtils.showToastOrDefault(getSmsVerifyCodeEntity.getErrmsg(), AppUtils.getStringRes(R.string.request_error));
                            // A rejected send loads a new captcha, so the user has to type the new
                            // image's text before retrying.
                            loadPhotoCode();
                        }
                    }
                });
    }

    /**
     * 开始发送验证码按钮的倒计时
     */
    private void startCountDown() {
        // The button stays disabled until the timer's onFinish enables it again.
        sendCodeButton.setEnabled(false);

        if (countDownHelper == null) {
            // Counts down 120000 ms in steps of 1000 ms, which gives about 120 ticks.
            countDownHelper = new CountDownTimer(120000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (sendCodeButton != null) {
                        // Shows whole seconds left; for example, 119500 ms divided by 1000 gives
                        // 119.
                        String text = getString(R.string.current_seconds, "" + millisUntilFinished / 1000L);
                        sendCodeButton.setText(text);
                    }
                }

                @Override
                public void onFinish() {
                    if (sendCodeButton != null) {
                        sendCodeButton.setText(getString(R.string.msg_again));
                        sendCodeButton.setEnabled(true);
                    }
                    // Clearing the field makes the next startCountDown build a new timer.
                    countDownHelper = null;
                }
            };
        }
        // Cancelling before starting restarts the countdown from the full 120 seconds when a timer
        // is already running.
        countDownHelper.cancel();
        countDownHelper.start();
    }

    /**
     * 取消倒计时
     */
    private void cancelCountdown() {
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep ticking and updating the button after the activity
        // is destroyed.
        cancelCountdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result falls through to the base handling, and this screen
        // stays open.
        if (requestCode == 107
                && resultCode == RESULT_OK) {
            finish(); // 忘记密码成功
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
