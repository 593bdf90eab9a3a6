/*
 * Shows a CommonDialog saying the network is unavailable, with a cancel button and a button that
 * opens the system wireless settings.
 */
package com.pelnetro.jihaipro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.pelnetro.jihaipro.R;

/**
 * 无网络连接提示，可前往系统网络设置
 */
public class NetErrDialog {

    public static void show(final Context context) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        CommonDialog dialog = CommonDialog.create(context);
        dialog.setMessage("网络连接不可用，请检查网络设置");
        dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // Needed because the context may not be an activity, and starting an activity from
                // another kind of context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        dialog.setNegativeButton(R.string.cancel);
        dialog.showWithTag("net_error");
    }
}
