/*
 * Shows the settings menu. initData wires five rows to this activity's onClick. Four rows open a
 * sub-screen and log their own analytics event, and the logout row opens a confirmation dialog
 * kept in logoutDialog. Confirming ends the session and closes the screen.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.mine.security.AccountSeurityActvity;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置页面
 * @see GeneralActivity
 * @see PushSetActivity
 */
public class SetActivity extends BaseFragmentActivity {

    //退出登录
    private CommonDialog logoutDialog;

    @Override
    protected void initViews() { }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.mine_setting_layout, ResUtils.getStringRes(R.string.setting), null);
        // The activity itself is the click listener for every row, so all routing happens in the
        // onClick switch.
        findViewById(R.id.account_safety).setOnClickListener(this);
        findViewById(R.id.general).setOnClickListener(this);
        findViewById(R.id.push_set).setOnClickListener(this);
        findViewById(R.id.about_jihai).setOnClickListener(this);
        findViewById(R.id.exit_login).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left://返回
                finish();
                break;
            case R.id.account_safety://账号与安全
                AccountSeurityActvity.launch(this);
                MobclickAgent.onEvent(this, "mine_tab_account_safe");
                break;
            case R.id.general://通用
                GeneralActivity.start(this);
                MobclickAgent.onEvent(this, "mine_tab_common");
                break;
            case R.id.push_set://推送设置
                PushSetActivity.start(this);
                MobclickAgent.onEvent(this, "mine_tab_push_settings");
                break;
            case R.id.about_jihai://关于
                AboutActivity.start(this);
                MobclickAgent.onEvent(this, "mine_tab_about_us");
                break;
            case R.id.exit_login://退出登录
                showLogoutDialog();
                // The logout event is logged when the dialog is shown, not when the user confirms,
                // so it counts both cancelled and confirmed attempts.
                MobclickAgent.onEvent(this, "usr_login_out_current");
                break;
        }
    }

    /**
     * Returns early while the previous dialog is still showing, so repeated taps do not stack
     * dialogs. Otherwise a new dialog replaces the field each time.
     */
    private void showLogoutDialog() {
        if (logoutDialog != null && logoutDialog.isShowing()) {
            return;
        }
        logoutDialog = CommonDialog.create(this);
        logoutDialog.setTitle(getResources().getString(R.string.exit_hint));
        logoutDialog.setMessage("确定退出登录？");
        logoutDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Logout runs before dismiss and finish. If any step throws, the exception is only
                // printed, so the dialog can stay open and the screen stays alive.
                try {
                    UserSession.logout();
                    dialogInterface.dismiss();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismisses through the field, which holds the dialog created in this same call.
                logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
    }

    /**
     * 打开设置页面
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing settings screen in the task has the screens
        // above it removed and is reused rather than a second copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
