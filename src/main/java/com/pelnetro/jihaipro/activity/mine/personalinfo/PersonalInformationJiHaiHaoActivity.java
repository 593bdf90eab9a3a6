/*
 * Shows and edits a profile's avatar, nickname and introduction. The profile either arrives as a
 * parcelable extra through start or is fetched from the passport host when that extra is absent.
 * bindInfo copies it into the avatarUrl, nickname and intro working fields and into the views.
 * Tapping a row opens a child editor, but only if canModifyInfo allows it. The editor's result in
 * onActivityResult updates a working field, and hasChanges then compares the working fields with
 * jihaiHaoInfo to show or hide Save. Save passes through a confirmation dialog to saveInfo, which
 * posts the working fields and, on an accepted reply, writes them back into jihaiHaoInfo and
 * finishes.
 */
package com.pelnetro.jihaipro.activity.mine.personalinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

public class PersonalInformationJiHaiHaoActivity extends BaseFragmentActivity {
    public static final String EXTRA_IS_JIHAI_HAO = "is_jihai_hao";

    /**
     * Key under which start stores the profile and initViews reads it back.
     */
    private static final String EXTRA_JIHAIHAO_INFO = "jihaihao";

    /**
     * Working copies of the three editable values: bindInfo seeds them from jihaiHaoInfo,
     * onActivityResult overwrites them, and saveInfo sends them.
     */
    private String avatarUrl;
    private String nickname;
    private String intro;

    private View saveView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView synopsisView;

    private TextView noticeView;
    private View headCheckView;
    private View introduceCheckView;

    private View avatarLayout;
    private View nicknameLayout;
    private View synopsisLayout;
    private CommonDialog confirmDialog;
    /**
     * Source of the chosen avatar as reported by the avatar editor; it stays 0 until an avatar
     * result arrives and decides which default avatar position saveInfo stores.
     */
    private int avatarMode = 0;

    /**
     * Server-side profile used as the baseline hasChanges compares against; null until it comes
     * from the intent or from fetchInfo.
     */
    private GetJiHaiHaoInfoEntity.JiHaiHaoInfo jihaiHaoInfo;

    @Override
    protected void initViews() {
        // May be null when start was called without info, in which case loadData fetches it.
        jihaiHaoInfo = getIntent().getParcelableExtra(EXTRA_JIHAIHAO_INFO);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title bar's right-hand action is the fly_right view fetched next, which onClick
        // routes to the confirmation dialog.
        setContentViewWithTitle(R.layout.mine_personal_information_jihaihao_layout, AppUtils.getStringRes(R.string.jihaihao_info), "保存");
        saveView = findViewById(R.id.fly_right);
        // Save stays hidden until onActivityResult finds a difference from the loaded profile.
        saveView.setVisibility(View.GONE);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        synopsisView = (TextView) findViewById(R.id.tv_synopsis);
        noticeView = (TextView) findViewById(R.id.notice);
        avatarLayout = findViewById(R.id.layout_avatar);
        nicknameLayout = findViewById(R.id.layout_nickname);
        synopsisLayout = findViewById(R.id.layout_synopsis);
        headCheckView = findViewById(R.id.head_check);
        introduceCheckView = findViewById(R.id.introduce_check);
    }

    @Override
    protected void loadData() {
        // A passed-in profile is shown directly without a network round trip.
        if (jihaiHaoInfo == null) {
            fetchInfo();
        } else {
            bindInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.fly_right:
                showConfirmDialog();
                break;
            case R.id.layout_nickname:
                // Every edit row requires a loaded profile and a pass from canModifyInfo; the
                // request codes 111, 112 and 113 are the ones onActivityResult switches on.
                if (jihaiHaoInfo != null && canModifyInfo()) {
                    SetNicknameActivity.start(this, true, 111);
                }
                break;
            case R.id.layout_synopsis:
                if (jihaiHaoInfo != null && canModifyInfo()) {
                    // The current introduction text is passed so the editor can start from it.
                    SetSynopsisActivity.start(this, true, getSynopsisText(), 112);
                }
                break;
            case R.id.layout_avatar:
                if (jihaiHaoInfo != null && canModifyInfo()) {
                    SetAvatarActivity.start(this, true, 113);
                }
                break;
        }
    }

    private String getSynopsisText() {
        return synopsisView != null ? synopsisView.getText().toString().trim() : "";
    }

    /**
     * Blocks editing with a toast in three cases, checked in order: status "0", audit "0", and a
     * modify count of zero or less. Example: status "1", audit "1", modify "1" returns true; the
     * same with modify empty is read as 0 and returns false.
     */
    private boolean canModifyInfo() {
        if (jihaiHaoInfo != null) {
            if ("0".equals(jihaiHaoInfo.getStatus())) {
                AppUtils.showToast("您的即嗨号申请正在审核中，不能修改个人信息");
                return false;
            }
            if ("0".equals(jihaiHaoInfo.getAudit())) {
                AppUtils.showToast("您的个人信息正在审核中，不能修改");
                return false;
            }
            int modify = 0;
            String modifyStr = jihaiHaoInfo.getModify();
            // A missing count is treated as no edits left.
            if (!TextUtils.isEmpty(modifyStr)) {
                modify = Integer.parseInt(modifyStr);
            }
            if (modify <= 0) {
                AppUtils.showToast("每三个月只能修改一次");
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否有修改
     */
    private boolean hasChanges() {
        // Returns false when no profile is loaded. A field counts as changed when the server value
        // is empty but the working value is not, or when a non-empty server value differs from it.
        // Example: server nickname "abc" with working "abd" gives true; server avatar empty with
        // working avatar empty counts as no change for that field.
        if (jihaiHaoInfo != null) {
            String avatarStr = jihaiHaoInfo.getAvatar();
            if (TextUtils.isEmpty(avatarStr)) {
                if (!TextUtils.isEmpty(avatarUrl)) {
                    return true;
                }
            } else if (!avatarStr.equals(avatarUrl)) {
                return true;
            }

            String nicknameStr = jihaiHaoInfo.getNickname();
            if (TextUtils.isEmpty(nicknameStr)) {
                if (!TextUtils.isEmpty(nickname)) {
                    return true;
                }
            } else if (!nicknameStr.equals(nickname)) {
                return true;
            }

            String introStr = jihaiHaoInfo.getIntro();
            if (TextUtils.isEmpty(introStr)) {
                if (!TextUtils.isEmpty(intro)) {
                    return true;
                }
            } else if (!introStr.equals(intro)) {
                return true;
            }
        }

        return false;
    }

    private void fetchInfo() {
        // Without a session cookie no request is sent, so the screen stays empty and the edit rows
        // get no click listeners.
        if (TextUtils.isEmpty(UserSession.getInstance().getCookie())) {
            return;
        }
        GetJiHaiHaoInfoEntity entity = new GetJiHaiHaoInfoEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // Reads the current profile from the passport host using only the shared public
        // parameters.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/mp/getApplyInfo"});
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response request, int id) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception ex, int id) {

            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                GetJiHaiHaoInfoEntity getJiHaiHaoInfoEntity = (GetJiHaiHaoInfoEntity) entity;
                if (getJiHaiHaoInfoEntity == null) {
                    return;
                }
                // Only errno 0 with non-null data replaces the profile; any other reply, and every
                // transport failure, leaves the screen as it was.
                if (getJiHaiHaoInfoEntity.getErrno() == 0) {
                    GetJiHaiHaoInfoEntity.JiHaiHaoInfo infoData = getJiHaiHaoInfoEntity.getData();
                    if (infoData != null) {
                        PersonalInformationJiHaiHaoActivity.this.jihaiHaoInfo = infoData;
                        bindInfo();
                    }
                }
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }

    /**
     * 保存修改
     */
    private void saveInfo() {
        // An empty nickname or avatar stops the save before any request; the introduction may be
        // empty.
        if (TextUtils.isEmpty(nickname)) {
            AppUtils.showToast("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            AppUtils.showToast("头像不能为空");
            return;
        }
        BaseEntity entity = new BaseEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("nickname", nickname);
        params.put("avatar", avatarUrl);
        params.put("intro", intro);
        // Posts all three working values together, so unchanged fields are resent as they are.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/mp/modInfo"});
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response request, int id) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception ex, int id) {

            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                BaseEntity baseEntity = (BaseEntity) entity;
                if (baseEntity == null) {
                    AppUtils.showToast("保存失败");
                    return;
                }
                String errmsg = baseEntity.getErrmsg();
                int errno = baseEntity.getErrno();
                // These four errno values are all handled as an accepted save; any other value
                // shows the server's message and keeps the screen open.
                if (errno == 8100 || errno == 0 || errno == 8103 || errno == 8102) {
                    // Uploaded or camera avatars store MODE_PIRLO as the default avatar position;
                    // any other mode is stored as it is, including 0 when no avatar was picked.
                    if (avatarMode == SetAvatarActivity.MODE_LOCAL_UPLOAD || avatarMode == SetAvatarActivity.MODE_CAMERA) {
                        AppPreferences.setUserDefaultAvatarPosition(SetAvatarActivity.MODE_PIRLO);
                    } else {
                        AppPreferences.setUserDefaultAvatarPosition(avatarMode);
                    }
                    // The saved values are written into jihaiHaoInfo before finish, so the
                    // in-memory profile matches what was sent.
                    PersonalInformationJiHaiHaoActivity.this.jihaiHaoInfo.setAvatar(avatarUrl);
                    PersonalInformationJiHaiHaoActivity.this.jihaiHaoInfo.setNickname(nickname);
                    PersonalInformationJiHaiHaoActivity.this.jihaiHaoInfo.setIntro(intro);
                    AppUtils.showToast(errmsg);
                    finish();
                } else {
                    AppUtils.showToast(errmsg);
                }
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }

        });
    }

    private void showConfirmDialog() {
        // Prevents stacking a second dialog when Save is tapped repeatedly.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = CommonDialog.create(this);
        confirmDialog.setTitle(getResources().getString(R.string.app_name));
        confirmDialog.setMessage("每三个月仅可修改一次即嗨号相关信息，请确认是否修改？");
        confirmDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming starts saveInfo and closes the dialog whether or not its validation
                // passes.
                saveInfo();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void bindInfo() {
        if (jihaiHaoInfo == null) {
            return;
        }
        // Click listeners for the edit rows are attached only here, so the rows do nothing until a
        // profile is bound.
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        synopsisLayout.setOnClickListener(this);
        String errMsg = jihaiHaoInfo.getErr_msg();
        String audit = jihaiHaoInfo.getAudit();
        // Audit "0" shows the pending-review markers. Audit "2" or "3" shows the server's error
        // message as a rejection or cancellation notice, and only when that message is non-empty.
        if ("0".equals(audit)) {
            headCheckView.setVisibility(View.VISIBLE);
            introduceCheckView.setVisibility(View.VISIBLE);
        } else if ("2".equals(audit)) {
            if (!TextUtils.isEmpty(errMsg)) {
                noticeView.setText("修改被驳回：" + errMsg);
            }

        } else if ("3".equals(audit)) {
            if (!TextUtils.isEmpty(errMsg)) {
                noticeView.setText("修改被取消：" + errMsg);
            }
        }
        // Re-seeding the working fields from the profile makes hasChanges report no change right
        // after binding.
        avatarUrl = jihaiHaoInfo.getAvatar();
        nickname = jihaiHaoInfo.getNickname();
        intro = jihaiHaoInfo.getIntro();
        ImageLoader.loadThumbnailWithBorder(avatarView, avatarUrl, R.drawable.default_avatar, -1, 2.0F, false);
        nicknameView.setText(nickname);
        synopsisView.setText(intro);
    }

    public static void start(Activity context, GetJiHaiHaoInfoEntity.JiHaiHaoInfo info) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PersonalInformationJiHaiHaoActivity.class);
        intent.putExtra(EXTRA_JIHAIHAO_INFO, info);
        // CLEAR_TOP removes activities above an existing instance of this screen, and with
        // SINGLE_TOP the intent is delivered to that instance rather than recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code accepts only its editor's matching result code (503, 504 or 505) when
        // data is present; an empty returned value leaves the working field unchanged.
        switch (requestCode) {
            case 111:
                // 昵称
                if (resultCode == 503
                        && data != null) {
                    String name = data.getStringExtra("nickname");
                    if (!TextUtils.isEmpty(name)) {
                        nicknameView.setText(name);
                        nickname = name;
                    }
                }
                break;

            case 112:
                // 简介
                if (resultCode == 504
                        && data != null) {
                    String synopsis = data.getStringExtra("intro");
                    if (!TextUtils.isEmpty(synopsis)) {
                        synopsisView.setText(synopsis);
                        intro = synopsis;
                    }
                }
                break;

            case 113:
                // 头像
                if (resultCode == 505 && data != null) {
                    // The mode is taken even when no URL comes back, and it later decides the
                    // default avatar position saved in saveInfo.
                    avatarMode = data.getIntExtra("avatar_mode", 0);
                    // 返回头像的地址
                    String avatarUrlStr = data.getStringExtra("avatar_url");
                    if (!TextUtils.isEmpty(avatarUrlStr)) {
                        avatarUrl = avatarUrlStr;
                        ImageLoader.loadThumbnailWithBorder(avatarView, avatarUrlStr, R.drawable.default_avatar, -1, 2.0F, false);
                    }
                }
                break;
        }

        // Runs after every result, including cancelled ones, so Save always reflects the current
        // working fields against the loaded profile.
        if (hasChanges()) {
            saveView.setVisibility(View.VISIBLE);
        } else {
            saveView.setVisibility(View.GONE);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
