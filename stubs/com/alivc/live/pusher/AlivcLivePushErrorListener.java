package com.alivc.live.pusher;

/** Stand-in for Alivc live pusher's AlivcLivePushErrorListener. */
public interface AlivcLivePushErrorListener {

    void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error);

    void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error);
}
