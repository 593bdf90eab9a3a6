/*
 * Rebinds the account to a new mobile number, using the old number, the new number and a
 * 6-character SMS code. loadData fetches an image captcha when the screen opens. Tapping the
 * image, or a rejected SMS send, fetches a fresh one. Sending the code posts the new number (plus
 * the captcha answer and cryptcode cookie when the captcha row is shown) and, once the server
 * accepts, starts a 120-second countdown on the send button. Completing posts all three values to
 * the modify-mobile endpoint. On success it opens AccountSeurityActvity and finishes.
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
import com.pelnetro.jihaipro.view.ClearableEditText;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

public class ChangePhoneNumActivity extends BaseFragmentActivity{

    ClearableEditText oldPhoneEdit;
    ClearableEditText newPhoneEdit;
    ClearableEditText verifyCodeEdit;
    /**
     * Row holding the captcha input and image; while it is shown, the send-code click refuses to
     * proceed without a captcha answer.
     */
    private LinearLayout photoCodeLayout;
    private ClearableEditText photoCodeEdit;   //请求短信验证码图片验证码
    private ImageView photoCodeImage;    //请求短信验证码的图片
    /**
     * The single countdown for the send button: null until the first successful send and reset to
     * null when a run ends, so the next startCountDown builds a fresh one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Doubles as the countdown display: its text shows the remaining seconds while disabled and
     * goes back to the retry label when the timer finishes.
     */
    private Button sendCodeButton;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.mine_change_phonenum_layout,ResUtils.getStringRes(R.string.title_change_phonenum),null);
        oldPhoneEdit = (ClearableEditText) findViewById(R.id.edt_old_phonenum);
        newPhoneEdit = (ClearableEditText) findViewById(R.id.edt_new_phonenum);
        verifyCodeEdit = (ClearableEditText) findViewById(R.id.edt_verity_code);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        // The send, complete and captcha-image views all use this activity as listener; onClick
        // dispatches on the view id.
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        photoCodeLayout = (LinearLayout) findViewById(R.id.linear_photo_code);
        photoCodeEdit = (ClearableEditText) findViewById(R.id.edit_photo_code);
        photoCodeImage = (ImageView)findViewById(R.id.iv_photo_code);
        photoCodeImage.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_complete:{
                // Only emptiness and an exact length of 11 are checked for both numbers here; the
                // first failing check shows its toast and stops.
                String oldCode = oldPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(oldCode)) {
                    ResUtils.showToast("请输入旧手机号");
                    return;
                }
                if (oldCode.length() != 11) {
                    ResUtils.showToast("请输入11位正确的旧手机号");
                    return;
                }
                String newCode = newPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newCode)) {
                    ResUtils.showToast("请输入新手机号");
                    return;
                }
                if (newCode.length() != 11) {
                    ResUtils.showToast("请输入11位正确的新手机号");
                    return;
                }
                String verifyCode = verifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ResUtils.showToast("验证码不能为空");
                    return;
                }
                // The SMS code must be exactly 6 characters after trimming; e.g. "12345" or
                // "1234567" stop here with a toast.
                if (verifyCode.length() != 6) {
                    ResUtils.showToast("请输入长度为6的验证码");
                    return;
                }
                submitNewPhone(oldCode, newCode, verifyCode);
            }
            break;

            case R.id.btn_send_code:{
                // The SMS code goes to the new number, since that is the number being verified.
                String phoneNumber = newPhoneEdit.getText().toString().trim();
                // If InputValidator rejects the number, this method returns without a toast of its
                // own.
                if(!InputValidator.checkPhoneNumber(phoneNumber)) {
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    ResUtils.showToast("请输入新手机号");
                    return;
                }
                if (phoneNumber.length() != 11) {
                    ResUtils.showToast("请输入11位正确的新手机号");
                    return;
                }
                // An empty answer tells sendSmsCode to leave out both code and cryptcode.
                String photoCode = "";
                // isShown is true only when the row and all its ancestors are visible, so a hidden
                // row skips the captcha requirement.
                if(photoCodeLayout.isShown()){
                    photoCode = photoCodeEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(photoCode)){
                        ResUtils.showToastRes(R.string.hint_photo_code);
                        return;
                    }
                }
                sendSmsCode(phoneNumber,photoCode);
            }
            break;

            case R.id.iv_photo_code:{
                loadPhotoCode();
            }
            break;

            case R.id.lly_left:{
                this.finish();
            }
            break;
        }
    }

    @Override
    protected void loadData() {
        // The captcha image is fetched once on load, so it is ready if the captcha row is shown.
        loadPhotoCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running countdown so its ticks and finish callback stop touching the button
        // after the screen is gone.
        cancelCountDown();
    }

    /**
     * 开始计时
     */
    private void startCountDown() {
        // Disabled before the timer exists, so a second send cannot start while the countdown is
        // being set up or running.
        sendCodeButton.setEnabled(false);
        if (countDownTimer == null) {
            // 120 000 ms in total, ticking every 1000 ms; with 119 500 ms left, integer division
            // gives 119, and that is the number on the label.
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
                    // Clearing the field makes the next successful send create a new timer rather
                    // than reuse this finished one.
                    countDownTimer = null;
                }
            };
        }
        // Cancelling first makes a repeated call restart the same timer from 120 s instead of
        // leaving an earlier run going.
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
        // The same URL serves the captcha image and is the key for reading the cryptcode cookie in
        // sendSmsCode, so both uses must stay identical.
        return ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST,"/captcha?scene=default");
    }

    /**
     * 提交新手机号
     */
    private void submitNewPhone(String oldCode,String newCode,String verifyCode){
        BaseEntity baseEntity = new BaseEntity();
        // Starts from the shared public parameters and adds the old number, the new number and the
        // SMS code.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("oldmobile", oldCode);
        params.put("newmobile", newCode);
        params.put("smscode", verifyCode);
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/user/modmobile");
        // Loading is shown in onBeforeRequest and hidden in onFinish; failures only toast, so the
        // user can edit and press complete again.
        new HttpRequest(url, pageName, params, baseEntity, 0).build().execute(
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
                        // errno 0 means success; the server message is preferred, with a local
                        // success text when it is empty.
                        if (baseEntity.getErrno() == 0) {
                            if (!TextUtils.isEmpty(message)) {
                                ResUtils.showToast(message);
                            }else{
                                ResUtils.showToast("更换手机号成功");
                            }
                            // After success the user is sent to the security screen and this
                            // screen is removed from the back stack.
                            AccountSeurityActvity.launch(ChangePhoneNumActivity.this);
                            ChangePhoneNumActivity.this.finish();
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ResUtils.showToast(message);
                            } else {
                                ResUtils.showToastRes(R.string.request_error);
                            }
                        }
                    }
                });
    }

    /**
     * 请求发送短信验证码
     */
    private void sendSmsCode(String phoneNumber,String photoCode){
        GetSmsVerifyCodeEntity getSmsVerifyCodeEntity = new GetSmsVerifyCodeEntity();
        // Builds the request for the given number; the "m" argument here is the only difference
        // from the send in VerifyCodeSetPasswordActivity, which passes "b".
        HashMap<String,String> map = getSmsVerifyCodeEntity.getParamMap(getSmsVerifyCodeEntity.createRequestParams(phoneNumber,"m"));
        if(!TextUtils.isEmpty(photoCode)){
            map.put("code",photoCode);
            // The cookie is read from the store for the captcha URL and sent next to the answer;
            // if it is missing, only code is added.
            String cookieCryptString = HttpManager.getCookie(getCaptchaUrl(),"cryptcode");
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
                    public void onSuccess(IEntity response, int flag) {
                        GetSmsVerifyCodeEntity getSmsVerifyCodeEntity = (GetSmsVerifyCodeEntity) response;
                        // A null response does nothing here; loading is still hidden by onFinish.
                        if (getSmsVerifyCodeEntity != null) {
                            if(getSmsVerifyCodeEntity.getErrno() == 0){
                                // The countdown starts only after the server accepts, so a
                                // rejected send leaves the button usable.
                                startCountDown();
                            }else {
                                // On rejection the server message and the request_error resource
                                // go to saveIntPref, and a new captcha image replaces the one that
                                // was used.
                                saveIntPref(getSmsVerifyCodeEntity.getErrmsg(),R.string.request_error);
                                loadPhotoCode();
                            }
                        }
                    }

                    @Override
                    public void onFinish(int flag) {
                        hideLoading();
                    }
                });
    }

    /**
     * 请求图片验证码
     */
    private void loadPhotoCode(){
        String url = getCaptchaUrl();
        PhotoCodeEntity baseEntity = new PhotoCodeEntity();
        // No parameters are sent; BitmapResponseHandler delivers the decoded image to onSuccess.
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
                // Guards against the image view being absent before the bitmap is set.
                if (photoCodeImage != null) {
                    photoCodeImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    public static void launch(Activity activity) {
        // A null activity makes the call a no-op.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ChangePhoneNumActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task, clearing the
        // activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

}
