/*
 * Pairs an icon resource id with a platform name to describe one row of the share panel; both are
 * set in the constructor and can be replaced through the setters.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 分享页面条目
 */
public class UmengShareItem {
    /** 图标资源id */
    private int shareIconResId;
    /** 分享平台名 */
    private String sharePlatformName;

    public UmengShareItem(int shareIconResId, String sharePlatformName) {
        this.shareIconResId = shareIconResId;
        this.sharePlatformName = sharePlatformName;
    }

    public int getShareIconResId() {
        return shareIconResId;
    }

    public void setShareIconResId(int shareIconResId) {
        this.shareIconResId = shareIconResId;
    }

    public String getSharePlatformName() {
        return sharePlatformName;
    }

    public void setSharePlatformName(String sharePlatformName) {
        this.sharePlatformName = sharePlatformName;
    }
}
