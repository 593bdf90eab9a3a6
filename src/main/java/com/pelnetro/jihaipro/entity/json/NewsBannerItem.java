/*
 * Holds one news banner with the same six fields as MatchListInfoEntity.MatchListBanner: image
 * URL, title, and jumptype with its code, params and url, all read-only after reflection sets
 * them.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 资讯轮播图
 */
public class NewsBannerItem {
    private String imgurl;
    private String title;
    private int jumptype;
    private String code;
    private String params;
    private String url;

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public int getJumptype() {
        return jumptype;
    }

    public String getCode() {
        return code;
    }

    public String getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }
}
