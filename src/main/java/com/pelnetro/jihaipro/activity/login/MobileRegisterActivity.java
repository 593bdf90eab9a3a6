/*
 * First step of phone registration. The user accepts the protocol, enters a number and, once the
 * server demanded it, a picture captcha; the screen then asks passport /int/send for an SMS code
 * of type "r". On errno 0 it opens SetPasswordActivity under code 105. Errnos 100100 and 100104
 * reveal the captcha row, and 210 offers to switch to LoginActivity under code 104. A 501 from 104
 * or a 502 from 105 closes this screen with 501, the value MainRegisterActivity checks for request
 * 103.
 */
package com.pelnetro.jihaipro.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetSmsVerifyCodeEntity;
import com.pelnetro.jihaipro.entity.json.PhotoCodeEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.BitmapResponseHandler;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.InputValidator;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.ClearableEditText;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手机号注册页面
 */
public class MobileRegisterActivity extends BaseFragmentActivity {

    EditText phoneEdit;
    /**
     * Toggled only by its own click listener; it must be checked before the next button does
     * anything.
     */
    CheckedTextView protocolCheck;

    /**
     * Captcha row, hidden until a 100100 or 100104 reply makes it visible; isShown on it decides
     * whether captcha text is required.
     */
    LinearLayout codeLayout;
    ClearableEditText authCodeEdit;
    ImageView photoCodeImage;
    /**
     * Captcha text read in onClick while the row is shown and sent by sendSmsCode whenever it is
     * non-empty.
     */
    String captchaCode;
    /**
     * Kept so that a second errno 210 reply does not open another dialog while one is still
     * showing.
     */
    private CommonDialog registeredDialog;// 用户已注册Dialog

    @Override
    protected void initViews() {
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title bar is set with the mobile_register string; the activity is the click listener
        // for the protocol text, the next button and the captcha image.
        setContentViewWithTitle(R.layout.register_mobile, AppUtils.getStringRes(R.string.mobile_register), null);

        phoneEdit = (EditText) findViewById(R.id.phone_number);
        TextView gotoProtocol = (TextView) findViewById(R.id.protocol_msg);
        StringUtils.setHtmlTextFromResource(gotoProtocol, true, R.string.user_protocol);
        gotoProtocol.setOnClickListener(this);
        protocolCheck = (CheckedTextView) findViewById(R.id.check);
        protocolCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变自己的选中状态
                protocolCheck.setChecked(!protocolCheck.isChecked());
            }
        });
        findViewById(R.id.next).setOnClickListener(this);

        codeLayout = (LinearLayout) findViewById(R.id.code_layout);
        authCodeEdit = (ClearableEditText) findViewById(R.id.edt_authcode);
        photoCodeImage = (ImageView) findViewById(R.id.iv_photocode);
        photoCodeImage.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Checks run in order: protocol accepted, valid number, then captcha text if the
                // row is visible; any failure stops before a request.
                if (!protocolCheck.isChecked()) {
                    AppUtils.showToastRes(R.string.protocol_hint);
                    return;
                }
                String mobileNum = phoneEdit.getText().toString();
                if (!InputValidator.checkPhoneNumber(mobileNum)) {
                    return;
                }
                if (codeLayout.isShown()) {
                    captchaCode = authCodeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(captchaCode)) {
                        AppUtils.showToastRes(R.string.hint_photo_code);
                        return;
                    }
                }
                sendSmsCode(mobileNum);
                break;

            case R.id.iv_photocode:
                refreshPhotoCode();
                break;

            case R.id.lly_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the SMS parameters for the number with type "r", attaches the captcha when present,
     * then posts them.
     */
    private void sendSmsCode(final String mobile) {
        GetSmsVerifyCodeEntity getSmsVerifyCodeEntity = new GetSmsVerifyCodeEntity();
        final HashMap<String, String> params = getSmsVerifyCodeEntity.getParamMap(getSmsVerifyCodeEntity.createRequestParams(mobile, "r"));
        // As in the login flow, a typed captcha also needs the "cryptcode" cookie stored for the
        // captcha URL; without it the method returns silently and nothing is sent.
        if (!TextUtils.isEmpty(captchaCode)) {
            params.put("code", captchaCode);
            //cryptCode
            String cryptCode = HttpManager.getCookie(ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/captcha?scene=modpwd"), "cryptcode");
            if (TextUtils.isEmpty(cryptCode)) {
                return;
            }
            params.put("cryptcode", cryptCode);
        }
        String requestUrlString = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/int/send");
        new HttpRequest(requestUrlString, pageName, params, getSmsVerifyCodeEntity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response request, int requestId) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception ex, int id) {
                AppUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                // Replies of any other entity type are ignored, leaving only the loading indicator
                // to be hidden in onFinish.
                if (response instanceof GetSmsVerifyCodeEntity) {
                    GetSmsVerifyCodeEntity tempEntity = (GetSmsVerifyCodeEntity) response;
                    int errno = tempEntity.getErrno();
                    String errmsg = tempEntity.getErrmsg();
                    // Example: errno 210 falls to default and opens the already-registered dialog;
                    // 100104 shows errmsg, reveals the captcha row and loads a new image.
                    switch (tempEntity.getErrno()) {
                        case 0:
                            // The number is passed on; a 502 result from that screen under 105 is
                            // handled in onActivityResult.
                            SetPasswordActivity.startForResult(MobileRegisterActivity.this, 105, mobile);
                            break;
                        case 100100:
                        case 100104:
                            if (!TextUtils.isEmpty(errmsg)) {
                                AppUtils.showToast(errmsg);
                            }
                            codeLayout.setVisibility(View.VISIBLE);
                            refreshPhotoCode();
                            break;
                        default:
                            if (errno == 210) {
                                showRegisteredDialog();
                            } else if (!TextUtils.isEmpty(errmsg)) {
                                AppUtils.showToast(errmsg);
                            } else {
                                AppUtils.showToastRes(R.string.request_error);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }
        });
    }

    /**
     * 显示已注册dialog
     */
    private void showRegisteredDialog() {
        // Returns while a dialog is showing; otherwise a new dialog replaces the field.
        if (registeredDialog != null && registeredDialog.isShowing()) {
            return;
        }
        registeredDialog = CommonDialog.create(this);
        registeredDialog.setTitle(getResources().getString(R.string.app_name));
        registeredDialog.setMessage("该手机号已被注册，是否直接登录？");
        registeredDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Confirming logs out the current session before opening password login under
                    // 104; any exception here is swallowed.
                    UserSession.getInstance().logout();
                    dialog.dismiss();
                    LoginActivity.startForResult(MobileRegisterActivity.this, 104);
                } catch (Exception ignore) {
                }
            }
        });

        registeredDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                registeredDialog.dismiss();
            }
        });
        registeredDialog.show();
    }

    /**
     * Loads the registration-scene captcha into the image; it is triggered by tapping the image or
     * by a captcha-required reply.
     */
    public void refreshPhotoCode() {
        String captchaUrl = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/captcha?scene=reg");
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches translate a child's success into 501 so the caller checks a single code.
        switch (requestCode) {
            case 104:
                if(resultCode == 501) {
                    setResult(501);
                    finish();
                }
                break;

            case 105:
                // SetPasswordActivity reports success as 502; any other result leaves this screen
                // open.
                if(resultCode == 502) {
                    setResult(501);
                    finish();
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null activity is ignored; CLEAR_TOP with SINGLE_TOP reuses an instance already on top.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent starter = new Intent(activity, MobileRegisterActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(starter);
    }

    /**
     * Used by MainRegisterActivity with code 103; this screen returns 501 under that code.
     */
    public static void startForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent starter = new Intent(activity, MobileRegisterActivity.class);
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

        // The intent is built from the fragment's context, and the result goes to the fragment.
        Intent starter = new Intent(fragment.getContext(), MobileRegisterActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(starter, requestCode);
    }
}
