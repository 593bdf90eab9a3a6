package com.alivc.live.pusher;

/** Stand-in for Alivc live pusher's AlivcLivePushNetworkListener: the push connection's events. */
public interface AlivcLivePushNetworkListener {

    void onConnectFail(AlivcLivePusher pusher);

    void onSendMessage(AlivcLivePusher pusher);
}
