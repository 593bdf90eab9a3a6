package com.alivc.live.pusher;

/** Stand-in for Alivc live pusher's AlivcFpsEnum: the frame rate. */
public enum AlivcFpsEnum {
    FPS_20
}
