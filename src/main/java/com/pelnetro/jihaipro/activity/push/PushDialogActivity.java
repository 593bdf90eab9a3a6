/*
 * Hosts a single dialog that asks the user to update the app, and finishes itself as soon as that
 * dialog is dismissed.
 */
package com.pelnetro.jihaipro.activity.push;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.dialog.CommonDialog;

/**
 * 推送弹框界面: 点击跳转类型为弹框、或本版本打不开目标的推送时打开, 提示更新到最新版本
 */
public class PushDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created and shown in onCreate, so it appears as soon as the screen opens.
        CommonDialog dialog = CommonDialog.create(this);
        dialog.setMessageRes(R.string.please_update);
        dialog.setPositiveButton(R.string.has_known_tips);
        // 弹框关闭后界面随之关闭
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }
}
