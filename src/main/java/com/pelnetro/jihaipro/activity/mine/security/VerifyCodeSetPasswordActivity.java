/*
 * Binds a mobile number and sets a password in one step. The number arrives through
 * launchForResult, and the hint text tells the user a code was sent to it. Opening the screen
 * loads a captcha image and starts the 120-second resend countdown at once. The captcha row starts
 * hidden and is revealed only after the server rejects a resend; from then on, resends need an
 * answer. Completing checks the 6-character SMS code and the password rules, then posts the
 * number, the code and the MD5 of the password. On success it returns RESULT_OK to the caller and
 * closes.
 */
package com.pelnetro.jihaipro.activity.mine.security;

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
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetSmsVerifyCodeEntity;
import com.pelnetro.jihaipro.entity.json.PhotoCodeEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.BitmapResponseHandler;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.InputValidator;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.ClearableEditText;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

public class VerifyCodeSetPasswordActivity extends BaseFragmentActivity {

    ClearableEditText verifyCodeEdit;
    ClearableEditText passwordEdit;

    /**
     * The unmasked number from the intent, set only in initViews; the hint, resends and the bind
     * request all use it.
     */
    String phoneNumber;
    private CountDownTimer countDownTimer;
    private Button sendCodeButton;
    private LinearLayout photoCodeLayout;
    private ClearableEditText photoCodeEdit;   //请求短信验证码图片验证码
    private ImageView photoCodeImage;    //请求短信验证码的图片
    /**
     * Extra key written by launchForResult and read in initViews.
     */
    private static String KEY_MOBILE_NO = "mobile_no";

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.mine_bind_mobile_set_password,
                ResUtils.getStringRes(R.string.title_bind_phonenum), null);
        TextView hintText = (TextView) findViewById(R.id.hint);
        // The hint prefix before the number is four characters long, so the number starts at index
        // 4.
        String initialHintMsg = "已向手机" + phoneNumber + "发送验证码";
        // For an 11-digit number the range 4 to 15 is colored main blue; phoneNumber must be
        // non-null here, or length() throws.
        CharSequence targetHintMsg = StringUtils.colorRange(initialHintMsg, 4, 4 + phoneNumber.length(), ResUtils.getColorRes(R.color.main_blue_color));
        hintText.setText(targetHintMsg);

        verifyCodeEdit = (ClearableEditText) findViewById(R.id.verity_code);
        sendCodeButton = (Button) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
        passwordEdit = (ClearableEditText) findViewById(R.id.password);
        findViewById(R.id.complete).setOnClickListener(this);
        photoCodeLayout = (LinearLayout) findViewById(R.id.linear_photo_code);
        photoCodeEdit = (ClearableEditText) findViewById(R.id.edit_photo_code);
        photoCodeImage = (ImageView)findViewById(R.id.iv_photo_code);
        photoCodeImage.setOnClickListener(this);
        // The row starts hidden, so the first resend needs no captcha; sendSmsCode reveals it
        // after a rejection.
        photoCodeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        phoneNumber = getIntent().getStringExtra(KEY_MOBILE_NO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_code:{
                // With no number from the intent, the send click does nothing.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    String photoCode = "";
                    if(photoCodeLayout.isShown()){
                        photoCode = photoCodeEdit.getText().toString().trim();
                        if(TextUtils.isEmpty(photoCode)){
                            ResUtils.showToastRes(R.string.hint_photo_code);
                            return;
                        }
                    }
                    sendSmsCode(phoneNumber, photoCode);
                }
            }
            break;

            case R.id.complete:{
                // Same 6-character rule as in ChangePhoneNumActivity; the password is checked
                // later, in bindMobile.
                String vericationCode = verifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(vericationCode)) {
                    ResUtils.showToast("验证码不能为空");
                    return;
                }

                if (vericationCode.length() != 6) {
                    ResUtils.showToast("请输入长度为6的验证码");
                    return;
                }
                bindMobile(vericationCode);
            }
            break;

            case R.id.lly_left:{
                this.finish();
            }
            break;

            case R.id.iv_photo_code:{
                loadPhotoCode();
            }
            break;
        }
    }

    @Override
    protected void loadData() {

        //打开页面时就请求一次图片验证码
        loadPhotoCode();

        // The hint says a code was already sent, so the countdown starts at once and the send
        // button stays disabled for the first 120 s.
        startCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    /**
     * 开始计时
     */
    private void startCountDown() {
        sendCodeButton.setEnabled(false);
        if (countDownTimer == null) {
            // 120 000 ms in total, ticking every 1000 ms; with 65 400 ms left the label shows 65.
            countDownTimer = new CountDownTimer(120 * 1000, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (sendCodeButton != null) {
                        String seconds = millisUntilFinished / 1000 + "";
                        String currentSeconds = getString(R.string.current_seconds, seconds);
                        sendCodeButton.setText(currentSeconds);
                    }
                }

                @Override
                public void onFinish() {
                    if (sendCodeButton != null) {
                        sendCodeButton.setText(getString(R.string.msg_again));
                        sendCodeButton.setEnabled(true);
                    }
                    // Clearing the field lets the next successful send create a fresh timer.
                    countDownTimer = null;
                }
            };
        }
        // Cancelling first makes a repeated call restart the countdown from 120 s.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * 释放或移除一些不用的资源.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 获取图片验证码的url
     */
    private String getCaptchaUrl(){
        // Must match the URL used to read the cryptcode cookie, since the cookie is looked up by
        // this exact address.
        return ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST,"/captcha?scene=default");
    }

    /**
     * 请求图片验证码
     */
    private void loadPhotoCode(){
        String url = getCaptchaUrl();
        PhotoCodeEntity baseEntity = new PhotoCodeEntity();
        new HttpRequest(url, pageName, null, baseEntity, 0)
                .build().execute(new BitmapResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int flag) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception error, int flag) {
                ResUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onFinish(int flag) {
                hideLoading();
            }

            @Override
            public void onSuccess(Bitmap bitmap, int code) {
                if (photoCodeImage != null) {
                    photoCodeImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 请求发送短信验证码
     */
    private void sendSmsCode(String phoneNumber,String photoCode){
        // Repeats the empty-number guard, so callers other than onClick also cannot send without a
        // number.
        if(TextUtils.isEmpty(phoneNumber)){
            return;
        }
        GetSmsVerifyCodeEntity getSmsVerifyCodeEntity = new GetSmsVerifyCodeEntity();
        // The "b" argument is the only difference from ChangePhoneNumActivity's send, which passes
        // "m".
        HashMap<String,String> map = getSmsVerifyCodeEntity.getParamMap(getSmsVerifyCodeEntity.createRequestParams(phoneNumber,"b"));
        if(!TextUtils.isEmpty(photoCode)){
            map.put("code", photoCode);
            // The cookie set by the captcha response is read back and sent next to the answer; if
            // it is absent, only code is sent.
            String cookieCryptString = HttpManager.getCookie(getCaptchaUrl(), "cryptcode");
            if(!TextUtils.isEmpty(cookieCryptString)){
                map.put("cryptcode",cookieCryptString);
            }
        }
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST,"/int/send");
        new HttpRequest(url,pageName,map,getSmsVerifyCodeEntity,0).build().execute(
                new EntityResponseHandler() {

                    @Override
                    public void onBeforeRequest(Response response, int flag) {
                        showLoading();
                    }

                    @Override
                    public void onFailure(Call call, Exception error, int flag) {
                        ResUtils.showToastRes(R.string.request_error);
                    }

                    @Override
                    public void onFinish(int flag) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(IEntity response, int flag) {
                        GetSmsVerifyCodeEntity getSmsVerifyCodeEntity = (GetSmsVerifyCodeEntity) response;
                        if (getSmsVerifyCodeEntity != null) {
                            if(getSmsVerifyCodeEntity.getErrno() == 0){
                                // The countdown starts only after the server accepts the send.
                                ResUtils.showToast("验证码发送成功");
                                startCountDown();
                            }else {
                                // On rejection the server message is shown, with request_error as
                                // the fallback. The button is re-enabled, the captcha row is
                                // revealed and a new image is fetched. Every later send must then
                                // include an answer.
                                ResUtils.showToastWithResFallback(getSmsVerifyCodeEntity.getErrmsg(),R.string.request_error);
                                if(sendCodeButton != null){
                                    sendCodeButton.setEnabled(true);
                                }
                                if(photoCodeLayout != null){
                                    photoCodeLayout.setVisibility(View.VISIBLE);
                                    loadPhotoCode();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 上报绑定手机号
     * @param verifyCode  验证码
     */
    private void bindMobile(String verifyCode) {
        if(TextUtils.isEmpty(phoneNumber)){
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        // If the password fails InputValidator's rules, nothing is sent and this method shows no
        // toast of its own.
        if(!InputValidator.checkPasswordRules(password)){
            return;
        }
        BaseEntity baseEntity = new BaseEntity();
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("mobile", phoneNumber);
        paramMap.put("smscode", verifyCode);
        // Only the md5Encode result of the trimmed password goes into the request, not the typed
        // text.
        paramMap.put("newpwd", ResUtils.md5Encode(password));
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST,"/user/bindmobile");
        new HttpRequest(url, pageName, paramMap, baseEntity, 0).build().execute(
                new EntityResponseHandler() {

                    @Override
                    public void onBeforeRequest(Response response, int flag) {
                        showLoading();
                    }

                    @Override
                    public void onFailure(Call call, Exception error, int flag) {
                        ResUtils.showToastRes(R.string.request_error);
                    }

                    @Override
                    public void onFinish(int flag) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(IEntity response, int flag) {
                        BaseEntity baseEntity = (BaseEntity) response;
                        String message = baseEntity.getErrmsg();
                        // On errno 0 the server message and a local success text go to
                        // saveStringPref. RESULT_OK is set for the caller's onActivityResult, and
                        // the screen closes. Other errno values pass the message and request_error
                        // to saveIntPref and keep the screen open.
                        if (baseEntity.getErrno() == 0) {
                            saveStringPref(message,"绑定手机号成功");
                            setResult(RESULT_OK);
                            VerifyCodeSetPasswordActivity.this.finish();
                        } else {
                            saveIntPref(message, R.string.request_error);
                        }
                    }

                });
    }

    /**
     * 从指定的Activity跳转到当前Activity.
     *
     * @param activity	被跳转的Activity
     */
    public static void launchForResult(Activity activity,int requestCode, String phoneNumber) {
        // The caller gets the outcome in onActivityResult under requestCode; the flags reuse an
        // existing instance as in the other launch methods.
        Intent intent = new Intent(activity, VerifyCodeSetPasswordActivity.class);
        intent.putExtra(KEY_MOBILE_NO,phoneNumber);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent,requestCode);
    }
}
