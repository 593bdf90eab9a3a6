/*
 * Holds two strings and an int fixed by the constructor: board is read through getName, id through
 * getCode and like through getSortOrder.
 */
package com.pelnetro.jihaipro.model;

/**
 * 网页中点赞后的结果：板块、条目id、1顶 2踩
 */
public class ChannelItem {
    private String name;
    private String code;
    private int sortOrder;

    public ChannelItem(String board, String id, int like) {
        this.name = board;
        this.code = id;
        this.sortOrder = like;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
