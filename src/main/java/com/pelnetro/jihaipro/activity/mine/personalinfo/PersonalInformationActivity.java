/*
 * Shows the logged-in user's profile and edits it field by field. initViews sets the starting
 * gender choice from the session user's sex code, and initData binds the views and a gender picker
 * whose selection posts to /user/modgender. loadData fetches /user/info when a session cookie
 * exists, fills the views and keeps the returned User in the user field. Avatar, nickname and
 * intro are edited in child screens launched with request codes 113, 111 and 112. onActivityResult
 * applies their results to both the views and the user field, and the back button in the title bar
 * (lly_left) writes that field back into the session.
 */
package com.pelnetro.jihaipro.activity.mine.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetUserInfoEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/****************************************************
 * 功能         ：完善个人信息
 ****************************************************/
public class PersonalInformationActivity extends BaseFragmentActivity {

    /** 头像 */
    ImageView avatarView;

    /** 昵称 */
    TextView nicknameView;

    /** 性别 */
    TextView genderView;

    /** 所在城市 */
    TextView cityView;

    /** 个人简介 */
    TextView synopsisView;

    /** 性别选项 */
    ArrayList<String> genderOptions;

    /** 性别选择器 */
    private OptionsPickerView<String> genderPicker;

    /** 选择的性别 */
    int genderIndex = 0;
    
    /**
     * This stays null until loadUserInfo succeeds, and onActivityResult edits it in place
     * afterwards.
     */
    private User user;

    @Override
    protected void initViews() {
        genderOptions = new ArrayList<>();
        genderOptions.add("");
        genderOptions.add("");
        genderOptions.add("");
        
        // This is a local variable, so it does not set the user field. It is only used to choose
        // the picker's starting index.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            String gender = user.getSex();
            if (!TextUtils.isEmpty(gender)) {
                // The sex codes "0", "1" and "2" map to indexes 0 to 2. An empty or unrecognised
                // code leaves genderIndex at 0.
                if (gender.equals("0")) {
                    genderIndex = 0;
                } else if (gender.equals("1")) {
                    genderIndex = 1;
                } else if (gender.equals("2")) {
                    genderIndex = 2;
                }
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.mine_personal_information_layout, ResUtils.getStringRes(R.string.personal_information), null);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        genderView = (TextView) findViewById(R.id.tv_gender);
        cityView = (TextView) findViewById(R.id.tv_city);
        synopsisView = (TextView) findViewById(R.id.tv_synopsis);
        genderPicker = new OptionsPickerView<>(this);
        genderPicker.setTitle("");
        genderPicker.setPicker(genderOptions);
        genderPicker.setCyclic(false);
        // The initial selection uses genderIndex from initViews, and it is applied after setPicker
        // has supplied the options.
        genderPicker.setSelectOptions(genderIndex, 0, 0);
        genderPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes genderOptions. The chosen text is shown at once and then
                // submitted, so the view changes even if the request later fails.
                String gender = genderOptions.get(options1);
                genderView.setText(gender);
                submitGender(gender);
            }
        });
        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.layout_nickname).setOnClickListener(this);
        findViewById(R.id.layout_gender).setOnClickListener(this);
        findViewById(R.id.layout_city).setOnClickListener(this);
        // 隐藏所在城市
        findViewById(R.id.layout_city).setVisibility(View.GONE);
        findViewById(R.id.layout_synopsis).setOnClickListener(this);
    }
    /**
     * 更新个人信息
     */
    private void submitGender(String gender) {
        // An empty value returns without sending any request.
        if(TextUtils.isEmpty(gender)){
            return;
        }
        
        if(gender.equals("")){
            gender = "";
        }else if(gender.equals("")){
            gender = "";
        }else if(gender.equals("")){
            gender = "";
        }
        BaseEntity entity = new BaseEntity();
        // The request carries the shared public parameters plus "gender", with request id 0.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("gender", gender);
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/user/modgender");
        new HttpRequest(url, pageName, params, entity, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response url, int id) {
                // The loading indicator shown here is hidden in onFinish.
                showLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                BaseEntity baseEntity = (BaseEntity) entity;
                String errmsg = baseEntity.getErrmsg();
                // An errno of 0 means success, and a non-empty errmsg from the server is shown in
                // place of the default message.
                if (baseEntity.getErrno() == 0) {
                    if (!TextUtils.isEmpty(errmsg)) {
                        ResUtils.showToast(errmsg);
                    }else{
                        ResUtils.showToast("设置性别成功");
                    }
                    // The session user receives the label currently shown in genderView, not a
                    // numeric code.
                    User user = UserSession.getInstance().getUser();
                    if (user != null) {
                        user.setSex(genderView.getText().toString().trim());
                    }
                } else {
                    if (!TextUtils.isEmpty(errmsg)) {
                        ResUtils.showToast(errmsg);
                    } else {
                        ResUtils.showToast("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                // A network failure only shows a toast, so genderView keeps the label the user
                // picked.
                ResUtils.showToast("");
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_avatar:    // 设置头像
                // The request codes 113, 111 and 112 must match the cases in onActivityResult.
                SetAvatarActivity.start(this,false, 113);
                break;
            case R.id.layout_nickname:  // 设置昵称
                SetNicknameActivity.start(this,false, 111);
                break;
            case R.id.layout_gender:    // 设置性别
                genderPicker.show();
                break;
            case R.id.layout_synopsis:   //设置个人简介
                SetSynopsisActivity.start(this,false,getIntro(), 112);
                break;
            case R.id.lly_left: //返回
                // The user field is pushed back into the session before closing, carrying any
                // edits made through the child screens.
                UserSession.getInstance().updateUser(user);
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {
        // The cookie comes from the session. When it is empty, loadUserInfo sends no request and
        // the views stay unfilled.
        loadUserInfo(UserSession.getInstance().getCookie());
    }
    /**
     * 获取个人简介
     */
    private String getIntro() {
        // This returns an empty string when synopsisView is not yet bound, so the intro screen
        // opens with no text.
        String intro = "";

        if (null != synopsisView) {
            intro = synopsisView.getText().toString().trim();
        }

        return intro;
    }

    /**
     * 加载用户信息
     *
     * @param cookie 本地登录session
     */
    private void loadUserInfo(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        GetUserInfoEntity entity = new GetUserInfoEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/user/info");
        new HttpRequest(url, pageName, params, entity, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response url, int id) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                GetUserInfoEntity getUserInfoEntity = (GetUserInfoEntity) entity;
                String errmsg = getUserInfoEntity.getErrmsg();
                if (getUserInfoEntity.getErrno() == 0) {
                    // The server copy replaces the user field, and later child results modify this
                    // object.
                    user = getUserInfoEntity.getData();
                    if (user == null) {
                        ResUtils.showToast("获取个人信息失败");
                    } else {
                        // 头像
                        ImageLoader.loadThumbnailWithBorder(avatarView, user.getAvatar(), R.drawable.default_avatar, -1, 2.0F, false);
                        // 昵称
                        nicknameView.setText(user.getNickname());
                        // 性别
                        String gender = user.getSex();
                        // Codes "0" to "2" each set a label, while any other non-empty code leaves
                        // genderView unchanged. An empty code sets the text explicitly.
                        if (!TextUtils.isEmpty(gender)) {
                            if (gender.equals("0")) {
                                genderView.setText("");
                            } else if (gender.equals("1")) {
                                genderView.setText("");
                            } else if (gender.equals("2")) {
                                genderView.setText("");
                            }
                        } else {
                            genderView.setText("");
                        }
                        // 所在城市
                        cityView.setText("");
                        // 个人简介
                        synopsisView.setText(user.getIntro());
                    }
                } else {
                    if (!TextUtils.isEmpty(errmsg)) {
                        ResUtils.showToast(errmsg);
                    } else {
                        ResUtils.showToast("获取个人信息失败");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {}

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        // Back first closes an open gender picker. Only when the picker is not showing does it
        // leave the screen.
        if (genderPicker != null && genderPicker.isShowing()) {
            genderPicker.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 启动设置页面
     */
    public static void start(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), PersonalInformationActivity.class);
        // Together with SINGLE_TOP, this reuses an existing instance in the task and clears the
        // activities above it. The result comes back to the fragment under request code 0.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 503, 504 and 505 carry the nickname, intro and avatar_url extras. A 510 from any
        // child is passed on through setResult and closes this screen as well.
        switch (requestCode) {
            case 111:
                if(resultCode == 503){
                    String nickname = null;
                    if (data != null) {
                        nickname = data.getStringExtra("nickname");
                    }
                    // A missing or empty extra is ignored, leaving both the view and the user
                    // field unchanged.
                    if (!TextUtils.isEmpty(nickname)) {
                        nicknameView.setText(nickname);
                        if (user != null) {
                            user.setNickname(nickname);
                        }
                    }
                }else if(resultCode == 510){
                    setResult(resultCode);
                    finish();
                }
                break;
            case 112:  //设置简介回调
                if (resultCode == 504) {//修改简介成功
                    String intro = null;
                    if (data != null) {
                        intro = data.getStringExtra("intro");
                    }

                    if (!TextUtils.isEmpty(intro)) {
                        synopsisView.setText(intro);
                        if (user != null) {
                            user.setIntro(intro);
                        }
                    }
                }else if(resultCode == 510){
                    setResult(resultCode);
                    finish();
                }
                break;
            case 113:
                if(resultCode == 505){
                    String avatar_path = null;
                    if(data!=null){
                        avatar_path = data.getStringExtra("avatar_url");
                    }
                    if(!TextUtils.isEmpty(avatar_path)){
                        ImageLoader.loadThumbnailWithBorder(avatarView, avatar_path, R.drawable.default_avatar, -1, 2.0F, false);
                        if (user != null) {
                            user.setAvatar(avatar_path);
                        }
                    }
                }else if(resultCode == 510){
                    setResult(resultCode);
                    finish();
                }
                break;
        }
        // Calling super after the switch still lets the base class and any fragments receive the
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
