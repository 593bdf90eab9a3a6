package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Getui's PushManager. There is no push server: initialize starts the app's push
 * service, and once that service turns push on, this process's client id (made once, kept in the
 * app's preferences) goes to the registered GTIntentService. Pushes reach that service only as
 * intents started by a test (see GTIntentService).
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userService) {
        context.startService(new Intent(context, userService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** Called by the app's push service when it runs: hands the client id to the intent service. */
    public void turnOnPush(Context context) {
        if (intentService != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
        }
    }

    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("gt_push", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    /** Receipt for a delivered message; with no server it is only checked. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }
}
