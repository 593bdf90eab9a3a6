package com.alivc.live.pusher;

/** Stand-in for Alivc live pusher's AlivcLivePushBGMListener: the background music's events. */
public interface AlivcLivePushBGMListener {

    void onStarted();

    void onStoped();

    void onPaused();

    void onResumed();

    void onProgress(long position, long duration);

    void onCompleted();

    void onDownloadTimeout();

    void onOpenFailed();
}
