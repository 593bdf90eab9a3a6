package com.alivc.live.pusher;

/** Stand-in for Alivc live pusher's AlivcAudioAACProfileEnum: the AAC profile. */
public enum AlivcAudioAACProfileEnum {
    AAC_LC
}
