package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's share and sign-in SDK (com.umeng.socialize.bean.SHARE_MEDIA): the platforms
 * one signs in with.
 */
public enum SHARE_MEDIA {
    /**
     * Only WEIXIN here; the SDK lists many more.
     */
    WEIXIN
}
