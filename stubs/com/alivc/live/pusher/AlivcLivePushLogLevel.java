package com.alivc.live.pusher;

/** Stand-in for Alivc live pusher's AlivcLivePushLogLevel: the log level. */
public enum AlivcLivePushLogLevel {
    AlivcLivePushLogLevelFatal
}
