package com.alivc.live.pusher;

/** Stand-in for Alivc live pusher's AlivcPreviewOrientationEnum: the preview orientation. */
public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT
}
