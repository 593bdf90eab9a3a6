package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for Getui's GTIntentService: the app's service for push callbacks. Each started intent
 * is one callback: EXTRA_CLIENT_ID gives onReceiveClientId, EXTRA_PAYLOAD (bytes, with the
 * optional task/message id extras) gives onReceiveMessageData.
 */
public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_CLIENT_ID = "gt_client_id";
    public static final String EXTRA_PAYLOAD = "gt_payload";
    public static final String EXTRA_TASK_ID = "gt_task_id";
    public static final String EXTRA_MESSAGE_ID = "gt_message_id";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String cid = intent.getStringExtra(EXTRA_CLIENT_ID);
        if (cid != null) {
            onReceiveClientId(this, cid);
        }
        if (intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(getPackageName(),
                    PushManager.getInstance().getClientid(this), intent.getStringExtra(EXTRA_TASK_ID),
                    intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    /**
     * No intent handled by this stub leads to this callback or to the four after
     * onReceiveMessageData, whereas the SDK calls them on its own events.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
