/*
 * Collects a phone number, plus a picture captcha when the captcha row is on screen, and asks the
 * server to send an SMS code to it. After that it opens VerifyCodeSetPasswordActivity under
 * request code 124. The captcha image comes from the default-scene captcha URL. That request
 * leaves a cryptcode cookie, which sendSmsCode reads back from the same URL and sends with the
 * typed code, so the image has to load before a submit. When the verification screen returns
 * RESULT_OK, this screen returns RESULT_OK to its own caller and closes; it first posts an event
 * bus message if it was opened with source BIND_SRC_SECURITY.
 */
package com.pelnetro.jihaipro.activity.mine.security;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetSmsVerifyCodeEntity;
import com.pelnetro.jihaipro.entity.json.PhotoCodeEntity;
import com.pelnetro.jihaipro.net.response.BitmapResponseHandler;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.InputValidator;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.ClearableEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

public class BindMobilePhoneActivity extends BaseFragmentActivity{
    ClearableEditText phoneInput;
    Button nextButton;

    /**
     * The source value that makes a successful bind also post an event bus message; start and
     * startFromFragment pass 0 instead.
     */
    public static final int BIND_SRC_SECURITY = 1;

    private static final String BIND_SRC_KEY = "bind_src";
    /**
     * Read from the launch extras in initViews; stays 0 when there are no extras.
     */
    private int bindSource;

    private LinearLayout photoCodeLayout;
    private ClearableEditText photoCodeInput;
    private ImageView photoCodeImage;

    @Override
    protected void initViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bindSource = extras.getInt(BIND_SRC_KEY);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentViewWithTitle(R.layout.mine_bind_mobile_phone_layout, AppUtils.getStringRes(R.string.title_bind_phonenum), null);
        phoneInput = (ClearableEditText) findViewById(R.id.edt_set_phonenum);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        photoCodeLayout = (LinearLayout) findViewById(R.id.linear_photo_code);
        photoCodeInput = (ClearableEditText) findViewById(R.id.edit_photo_code);
        photoCodeImage = (ImageView) findViewById(R.id.iv_photo_code);
        photoCodeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String phoneNum = phoneInput.getText().toString().trim();
                // An invalid number stops here, before any request is made.
                if(!InputValidator.checkPhoneNumber(phoneNum)) return;

                String code = "";
                // A captcha code is required only while the captcha row is shown; when the row is
                // hidden an empty code is passed, and sendSmsCode then adds neither code nor
                // cryptcode.
                if(photoCodeLayout.isShown()){
                    code = photoCodeInput.getText().toString().trim();
                    if(TextUtils.isEmpty(code)){
                        AppUtils.showToastRes(R.string.hint_photo_code);
                        return;
                    }
                }

                sendSmsCode(phoneNum, code);
                break;
            // Tapping the image fetches a fresh captcha from the same URL.
            case R.id.iv_photo_code:
                loadPhotoCode();
                break;
            case R.id.lly_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        loadPhotoCode();
    }

    /**
     * Shared by loadPhotoCode and sendSmsCode, so the cookie lookup uses exactly the URL the
     * captcha was fetched from; changing one without the other breaks the cryptcode lookup.
     */
    private String buildCaptchaUrl(){
        return ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/captcha?scene=default"});
    }

    private void loadPhotoCode(){
        String url = buildCaptchaUrl();
        PhotoCodeEntity entity = new PhotoCodeEntity();
        // No parameters are sent; the BitmapResponseHandler delivers the response body as a Bitmap
        // instead of parsing it into the entity.
        HttpRequest request = new HttpRequest(url, pageName, null, entity, 0);
        request.build().execute(new BitmapResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {
                AppUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }

            @Override
            public void onSuccess(Bitmap result, int requestCode) {
                if(photoCodeImage != null)
                    photoCodeImage.setImageBitmap(result);
            }
        });
    }


    private void sendSmsCode(final String phoneNum, String photoCode) {
        // An empty number sends nothing; onClick has already checked the format.
        if(TextUtils.isEmpty(phoneNum)) return;

        GetSmsVerifyCodeEntity entity = new GetSmsVerifyCodeEntity();
        // The literal "b" is passed to createRequestParams as is, and the resulting map is then
        // extended with the captcha fields.
        GetSmsVerifyCodeEntity.RequestParams params = entity.createRequestParams(phoneNum, "b");

        HashMap<String, String> realParams = entity.getParamMap(params);
        // Captcha fields are added only when a code was typed; cryptcode is added only when its
        // cookie exists, so a missing cookie still sends the code by itself.
        if(!TextUtils.isEmpty(photoCode)){
            realParams.put("code", photoCode);
            String cryptcode = HttpManager.getCookie(buildCaptchaUrl(), "cryptcode");
            if(!TextUtils.isEmpty(cryptcode)){
                realParams.put("cryptcode", cryptcode);
            }

        }


        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/int/send"});
        final HttpRequest httpRequest = new HttpRequest(url, pageName, realParams, entity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {
                AppUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                GetSmsVerifyCodeEntity loginEntity = (GetSmsVerifyCodeEntity) result;
                if (loginEntity != null) {
                    if (loginEntity.getErrno() == 0) {
                        // On errno 0 the verification screen opens for a result with code 124 and
                        // the number, and its outcome comes back to onActivityResult below.
                        VerifyCodeSetPasswordActivity.launchForResult(BindMobilePhoneActivity.this,
                                124, phoneNum);
                    } else {
                        //此处要更改错误信息和信码的刷新
                        saveIntPref(loginEntity.getErrmsg(), R.string.request_error);
                        // After a server error a new captcha is loaded, so the next attempt uses a
                        // fresh image.
                        loadPhotoCode();
                    }
                }

            }
        });
    }

    /**
     * Starts for a result with source 0, so a later success posts no event bus message.
     */
    public static void start(Activity activity, int requestCode){
        startWithSource(activity, requestCode, 0);
    }

    public static void startWithSource(Activity activity, int requestCode, int src){
        if(activity == null) return;
        Intent intent = new Intent(activity, BindMobilePhoneActivity.class);
        intent.putExtra(BIND_SRC_KEY, src);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started for a result so that the caller receives RESULT_OK after a successful bind; the
        // analytics event is logged after the launch.
        activity.startActivityForResult(intent, requestCode);
        MobclickAgent.onEvent(activity, "usr_bound_cellphoneno_current");
    }

    public static void startFromFragment(Fragment fragment, int requestCode){
        startFromFragmentWithSource(fragment, requestCode, 0);
    }

    public static void startFromFragmentWithSource(Fragment fragment, int requestCode, int src){
        if(fragment == null) return;
        // Builds the intent from the fragment's context and starts it from the fragment, so the
        // result is delivered to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getContext(), BindMobilePhoneActivity.class);
        intent.putExtra(BIND_SRC_KEY, src);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, requestCode);
        MobclickAgent.onEvent(fragment.getContext(), "usr_bound_cellphoneno_current");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 124:
                if (resultCode == RESULT_OK){
                    // Only binds opened with BIND_SRC_SECURITY post the Message2 event; every
                    // source then returns RESULT_OK and closes, while any other result keeps this
                    // screen open for another try.
                    if (bindSource == BIND_SRC_SECURITY){
                        EventBusUtil.post(new Message2(4149));
                    }
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
