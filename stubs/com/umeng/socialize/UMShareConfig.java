package com.umeng.socialize;

/**
 * Stand-in for Umeng's share and sign-in SDK (com.umeng.socialize.UMShareConfig): whether fetching
 * the user's info asks for authorization each time.
 */
public class UMShareConfig {

    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        // Only stored; nothing here reads it.
        needAuthOnGetUserInfo = need;
        return this;
    }
}
