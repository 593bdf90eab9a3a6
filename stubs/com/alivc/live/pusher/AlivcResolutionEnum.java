package com.alivc.live.pusher;

/** Stand-in for Alivc live pusher's AlivcResolutionEnum: the video resolution. */
public enum AlivcResolutionEnum {
    RESOLUTION_540P
}
