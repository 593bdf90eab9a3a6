/*
 * Collects a new nickname and checks that it is 2 to 10 characters long. When is_jihai_hao is
 * true, the name goes straight back with result code 503; otherwise it is posted to
 * /user/modnickname. A successful post updates the cached session user and returns the same 503
 * result. Errno 8107 returns 510, and other errors keep the screen open. start passes the
 * is_jihai_hao flag, which initViews reads before the views are built.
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
 * 设置昵称Activity
 */
public class SetNicknameActivity extends BaseFragmentActivity {

    public static final String NICKNAME_EXTRA = "nickname";

    private ClearableEditText nicknameInput;
    /** 为true时只返回结果,不提交到服务器 */
    private boolean isJihaiHao;

    @Override
    protected void initViews() {
        isJihaiHao = getIntent().getBooleanExtra("is_jihai_hao", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null right-hand title is passed; confirmation comes from btn_complete in the layout.
        setContentViewWithTitle(R.layout.mine_set_nickname, ResUtils.getString(R.string.title_set_nickname), null);
        nicknameInput = (ClearableEditText) findViewById(R.id.edt_set_nickname);
        findViewById(R.id.btn_complete).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                String nickname = nicknameInput.getText().toString();
                // The empty check comes first so it gets its own message. Length is
                // String.length(), which counts UTF-16 units: "ab" (2) passes, while "a" (1) or an
                // 11-character name fails.
                if (TextUtils.isEmpty(nickname)) {
                    ResUtils.showToast("用户名不能为空");
                } else if (nickname.length() > 10 || nickname.length() < 2) {
                    ResUtils.showToast("用户名长度为2-10个字符");
                } else {
                    // In isJihaiHao mode the name is returned with 503 and no server call is made.
                    if (isJihaiHao) {
                        setResult(503, new Intent().putExtra(NICKNAME_EXTRA, nickname));
                        finish();
                    } else {
                        submitNickname(nickname);
                    }
                }
                break;
            case R.id.lly_left:
                finish();
                break;
        }
    }

    /**
     * 提交昵称
     */
    private void submitNickname(final  String nickname) {
        // An empty name sends nothing.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }

        BaseEntity baseEntity = new BaseEntity();

        // The request carries the public parameters plus the nickname, posted to /user/modnickname
        // on the passport host. Loading shows before the request and hides in onFinish.
        HashMap<String, String> httpParamsMap = BaseEntity.createPublicParams();
        httpParamsMap.put("nickname", nickname);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/modnickname"});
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
                // On errno 0, the session user is updated before 503 is returned with the
                // nickname, so later reads of the session see the new name.
                if (errno == 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        ResUtils.showToast(msg);
                    } else {
                        ResUtils.showToast("修改昵称成功");
                    }
                    User user = UserSession.getInstance().getUser();
                    if (user != null) {
                        user.setNickname(nickname);
                    }
                    setResult(503, new Intent().putExtra(NICKNAME_EXTRA, nickname));
                    finish();
                } else if (errno == 8107) {
                    setResult(510);
                    ResUtils.showToast(msg);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ResUtils.showToast(msg);
                    } else {
                        ResUtils.showToast("修改昵称失败");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int id1) {
                ResUtils.showToast("修改昵称失败");
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }

    /**
     * 启动设置昵称的Activity
     *
     * @param activity       要启动该Activity的Activity
     * @param isNotJihaihao  写入is_jihai_hao,为true时只返回结果,不提交到服务器
     * @param requestCode    根据是否需要接收返回结果来传入一个请求码
     */
    public static void start(Activity activity, boolean isNotJihaihao, int requestCode) {
        // A null activity is ignored. The flags reuse an existing instance rather than stacking
        // another.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetNicknameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("is_jihai_hao", isNotJihaihao);
        activity.startActivityForResult(intent, requestCode);
    }
}
