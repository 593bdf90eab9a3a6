/*
 * Changes the account password after the user enters the old password, a new one and a picture
 * captcha. refreshCaptcha loads the image from the modpwd captcha URL. submitChangePassword reads
 * the cryptcode cookie for that same URL, so the image has to load first, and without the cookie
 * no request is sent. Both passwords are sent as AppUtils.md5Encode results. On success the
 * session is logged out, LoginActivity is opened, and this screen finishes with result 507; after
 * a server error a new captcha is fetched for the next try.
 */
package com.pelnetro.jihaipro.activity.mine.security;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.login.LoginActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.PhotoCodeEntity;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.BitmapResponseHandler;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.ClearableEditText;
import com.pelnetro.jihaipro.view.IconTextView;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

public class ChangePasswordActivity extends BaseFragmentActivity {

    IconTextView oldPasswordToggle;
    IconTextView newPasswordToggle;
    ClearableEditText oldPasswordInput;
    ClearableEditText newPasswordInput;
    ClearableEditText authCodeInput;
    ImageView photoCodeImage;

    /**
     * Track whether each password field currently shows plain text; initViews sets both to hidden.
     */
    boolean oldPasswordVisible, newPasswordVisible;

    @Override
    protected void initViews() {
        oldPasswordVisible = false;
        newPasswordVisible = false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.mine_change_password_layout, AppUtils.getStringRes(R.string.modify_password), null);

        oldPasswordToggle = (IconTextView) findViewById(R.id.ic_old_password_visibility);
        newPasswordToggle = (IconTextView) findViewById(R.id.ic_new_password_visibility);
        oldPasswordInput = (ClearableEditText) findViewById(R.id.edt_old_password);
        newPasswordInput = (ClearableEditText) findViewById(R.id.edt_new_password);
        authCodeInput = (ClearableEditText) findViewById(R.id.edt_authcode);
        photoCodeImage = (ImageView) findViewById(R.id.iv_photocode);

        oldPasswordToggle.setOnClickListener(this);
        newPasswordToggle.setOnClickListener(this);
        photoCodeImage.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Inputs are trimmed, so leading or trailing spaces never become part of a
                // password.
                String oldPwd = oldPasswordInput.getText().toString().trim();
                String newPwd = newPasswordInput.getText().toString().trim();
                String authCode = authCodeInput.getText().toString().trim();
                // Checks run in order: old password, new password, captcha, then equality; the
                // first failure shows its hint and stops.
                if(TextUtils.isEmpty(oldPwd)) {
                    AppUtils.showToastRes(R.string.hint_old_password);
                    return;
                }
                if(TextUtils.isEmpty(newPwd)) {
                    AppUtils.showToastRes(R.string.hint_new_password);
                    return;
                }
                if(TextUtils.isEmpty(authCode)) {
                    AppUtils.showToastRes(R.string.hint_photo_code);
                    return;
                }
                // Identical passwords are refused locally after trimming, e.g. "abc" and " abc "
                // both become "abc" and are rejected.
                if(TextUtils.equals(oldPwd, newPwd)){
                    AppUtils.showToast("新密码不能与旧密码相同");
                    return;
                }
                submitChangePassword(oldPwd, newPwd, authCode);
                break;
            case R.id.ic_old_password_visibility:
                // Each tap flips the flag. Hidden mode uses the text class with the password
                // variation, shown mode sets the visible-password variation, and the icon text is
                // swapped to match.
                if (oldPasswordVisible) {
                    oldPasswordVisible = false;
                    oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    oldPasswordToggle.setIconText(R.string.ic_pwd_hide);
                } else {
                    oldPasswordVisible = true;
                    oldPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    oldPasswordToggle.setIconText(R.string.ic_pwd_show);
                }
                break;
            case R.id.ic_new_password_visibility:
                // Same toggle as the old-password field, applied to the new password.
                if (newPasswordVisible) {
                    newPasswordVisible = false;
                    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPasswordToggle.setIconText(R.string.ic_pwd_hide);
                } else {
                    newPasswordVisible = true;
                    newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPasswordToggle.setIconText(R.string.ic_pwd_show);
                }
                break;
            case R.id.iv_photocode:
                refreshCaptcha();
                break;
            case R.id.lly_left:
                finish();
                break;
            default:
                break;
        }

    }

    private void submitChangePassword(final String oldPwd, final String newPwd, final String code){
        BaseEntity entity = new BaseEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/modpwd"});
        // Has to be the same URL that refreshCaptcha fetches, because the cookie is looked up by
        // URL.
        String cookieUrl = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/captcha?scene=modpwd"});
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String cyptco = HttpManager.getCookie(cookieUrl, "cryptcode");
        // Without a cryptcode cookie, e.g. when the captcha never loaded, nothing is submitted and
        // only a toast is shown.
        if(TextUtils.isEmpty(cyptco)) {
            AppUtils.showToast("cookies is null");
            return;
        }
        params.put("cryptcode", cyptco);
        // Both passwords are sent only in hashed form; the captcha code is sent as typed, next to
        // the cryptcode.
        params.put("oldpwd", AppUtils.md5Encode(oldPwd));
        params.put("newpwd", AppUtils.md5Encode(newPwd));
        params.put("code", code);

        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                // On either outcome errmsg is shown when present; otherwise a fixed success text
                // or the request_error string is shown.
                BaseEntity baseEntity = (BaseEntity) result;
                String str = baseEntity.getErrmsg();
                if(baseEntity.getErrno() == 0){
                    if(!TextUtils.isEmpty(str))
                        AppUtils.showToast(str);
                    else
                        AppUtils.showToast("修改密码成功");

                    //注销账号
                    UserSession.logout();

                    //跳登陆
                    LoginActivity.startForResult(ChangePasswordActivity.this, 104);
                    
                    //关闭activity
                    setResult(507);
                    // Result 507 tells AccountSeurityActvity to close too, since the user is now
                    // logged out; it is set before finish so that the caller receives it.
                    finish();

                }else{
                    if (!TextUtils.isEmpty(str))
                        AppUtils.showToast(str);
                    else
                        AppUtils.showToastRes(R.string.request_error);

                    // Every rejected attempt loads a new captcha image, so the retry uses a fresh
                    // code.
                    refreshCaptcha();
                }
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {
                AppUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }

        });


    }

    @Override
    protected void loadData() {
        // Loads the captcha as soon as the screen's data loads, which also provides the cookie
        // that submitChangePassword needs.
        refreshCaptcha();
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    /**
     * Called on load, on an image tap and after a rejected submit; the image view must already be
     * bound by initData, because onSuccess does not check it for null.
     */
    public void refreshCaptcha(){
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/captcha?scene=modpwd"});
        PhotoCodeEntity entity = new PhotoCodeEntity();
        // No parameters are sent; BitmapResponseHandler decodes the response body into a Bitmap.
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
                photoCodeImage.setImageBitmap(result);
            }

        });
    }

    /**
     * start and launch build the same intent and both start this screen for a result; callers
     * match the requestCode against their own constant, such as 125.
     */
    public static void start(Activity activity, int requestCode){
        if(activity == null) return;
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    //启动修改密码
    public static void launch(Activity activity, int requestCode){
        if(null == activity){
            return;
        }
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The fragment variant delivers the result to the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, int requestCode){
        if(fragment == null) return;
        Intent intent = new Intent(fragment.getContext(), ChangePasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, requestCode);
    }
}
