/*
 * Launches an activity intent that arrives wrapped in a broadcast extra, but only when it resolves
 * to an activity inside this app's own package; otherwise the broadcast is dropped.
 */
package com.pelnetro.jihaipro.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 点击页面接收器，处理点击后的事情
 */
public class ClickReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICK = "com.pelnetro.jihaipro.Click";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_REAL_INTENT = "realIntent";

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra(EXTRA_MSG_ID);
        Intent realIntent = intent.getParcelableExtra(EXTRA_REAL_INTENT);
        if (realIntent == null) {
            return;
        }
        ComponentName component = realIntent.resolveActivity(context.getPackageManager());
        if (component == null || !context.getPackageName().equals(component.getPackageName())) {
            return;
        }
        // The resolved component is set explicitly and the URI read and write grant flags are
        // cleared, so the launched activity receives no URI permission grants carried by the
        // wrapped intent.
        realIntent.setComponent(component);
        realIntent.setFlags(realIntent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        context.startActivity(realIntent);
    }
}
