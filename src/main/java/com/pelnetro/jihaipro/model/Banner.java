/*
 * Holds two strings and two ints passed to the constructor, with no setters. The parameters map in
 * order: board to getImageUrl, id to getLinkUrl, support to getWidth and against to getHeight.
 */
package com.pelnetro.jihaipro.model;

/**
 * 网页中顶/踩后的结果：板块、条目id、顶数、踩数
 */
public class Banner {
    private String imageUrl;
    private String linkUrl;
    private int width;
    private int height;

    public Banner(String board, String id, int support, int against) {
        this.imageUrl = board;
        this.linkUrl = id;
        this.width = support;
        this.height = against;
    }

    /** 板块 */
    public String getImageUrl() {
        return imageUrl;
    }

    /** 条目id */
    public String getLinkUrl() {
        return linkUrl;
    }

    /** 顶数 */
    public int getWidth() {
        return width;
    }

    /** 踩数 */
    public int getHeight() {
        return height;
    }
}
