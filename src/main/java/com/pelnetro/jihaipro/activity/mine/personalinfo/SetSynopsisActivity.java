/*
 * Edits the user's intro text, limited to 20 characters. When is_jihai_hao is true, the text is
 * returned with result code 504; otherwise it is posted to /user/modintro. The field is prefilled
 * from the intro extra passed to start, falling back to the cached session user's intro. A
 * successful post updates that cached user and returns the same 504 result. Errno 8107 returns
 * 510, and other errors keep the screen open.
 */
package com.pelnetro.jihaipro.activity.mine.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.ClearableEditText;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 设置个人简介Activity
 */
public class SetSynopsisActivity extends BaseFragmentActivity {

    public static final String INTRO_EXTRA = "intro";

    private ClearableEditText introInput;
    /** 为true时只返回结果,不提交到服务器 */
    private boolean isJihaiHao;
    /**
     * Intro passed by the caller; when prefilling, it takes priority over the session copy.
     */
    private String intro;

    @Override
    protected void initViews() {
        // Both extras are read in initViews, before initData builds the input that uses them.
        Intent intent = getIntent();
        isJihaiHao = intent.getBooleanExtra("is_jihai_hao", false);
        intro = intent.getStringExtra(INTRO_EXTRA);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.mine_set_synopsis_layout, ResUtils.getString(R.string.title_set_synopsis),
                ResUtils.getString(R.string.complete));
        introInput = (ClearableEditText) findViewById(R.id.edt_set_synopsis);
        // moveCursorToEnd puts the caret after the prefilled text. When neither source has text,
        // the field stays empty.
        if (!TextUtils.isEmpty(intro)) {
            introInput.setText(intro);
            introInput.moveCursorToEnd();
        } else {
            User user = UserSession.getInstance().getUser();
            if (user != null) {
                // This local shadows the intro field and holds the session value.
                String intro = user.getIntro();
                if (!TextUtils.isEmpty(intro)) {
                    introInput.setText(intro);
                    introInput.moveCursorToEnd();
                }
            }
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // fly_right triggers this screen's confirm action: validate, then return or submit.
            case R.id.fly_right:
                String synopsis = introInput.getText().toString();
                if (TextUtils.isEmpty(synopsis)) {
                    ResUtils.showToast("个人简介不能为空");
                    return;
                }
                // For example, a 20-character intro passes and a 21-character one is rejected. The
                // empty case is caught above with its own message.
                if (synopsis.length() > 20 || synopsis.length() < 1) {
                    ResUtils.showToast("最多只能设置20个字符");
                    return;
                }
                // In isJihaiHao mode the text is returned with 504 and no server call is made.
                if (isJihaiHao) {
                    setResult(504, new Intent().putExtra(INTRO_EXTRA, synopsis));
                    finish();
                } else {
                    submitIntro(synopsis);
                }
                break;
            case R.id.lly_left:
                finish();
                break;
        }
    }

    /**
     *修改个人简介
     */
    public void submitIntro(final String intro) {
        // An empty intro sends nothing.
        if (TextUtils.isEmpty(intro)) {
            return;
        }

        BaseEntity baseEntity = new BaseEntity();

        // The request carries the public parameters plus the intro, posted to /user/modintro on
        // the passport host. Loading shows before the request and hides in onFinish.
        HashMap<String, String> httpParamsMap = BaseEntity.createPublicParams();
        httpParamsMap.put("intro", intro);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/modintro"});
        HttpRequest httpRequest = new HttpRequest(url, pageName, httpParamsMap, baseEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id1) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int id1) {
                BaseEntity responseBaseEntity = (BaseEntity) entity;
                String msg = responseBaseEntity.getErrmsg();
                int errno = responseBaseEntity.getErrno();
                if (errno == 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        ResUtils.showToast(msg);
                    } else {
                        ResUtils.showToast("修改个人简介成功");
                    }
                    // The result is set and the session user updated before finish, so both the
                    // caller and later session reads get the new intro.
                    setResult(504, new Intent().putExtra(INTRO_EXTRA, intro));
                    User user = UserSession.getInstance().getUser();
                    if (user != null) {
                        user.setIntro(intro);
                    }
                    finish();
                } else if (errno == 8107) {
                    setResult(510);
                    ResUtils.showToast(msg);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ResUtils.showToast(msg);
                    } else {
                        ResUtils.showToast("修改个人简介失败");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int id1) {
                ResUtils.showToast("修改个人简介失败");
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }

    /**
     * 启动设置个人简介的Activity
     *
     * @param activity       要启动该Activity的Activity
     * @param isNotJihaihao  写入is_jihai_hao,为true时只返回结果,不提交到服务器
     * @param requestCode    根据是否需要接收返回结果来传入一个请求码
     */
    public static void start(Activity activity, boolean isNotJihaihao, String intro, int requestCode) {
        // A null activity is ignored. The intro extra seeds the input field, and the flags reuse
        // an existing instance rather than stacking a new one.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetSynopsisActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("is_jihai_hao", isNotJihaihao);
        intent.putExtra(INTRO_EXTRA, intro);
        activity.startActivityForResult(intent, requestCode);
    }
}
