/*
 * Non-expanding list group with a title and subtitle, under a view type from BaseTypeItem.
 */
package com.pelnetro.jihaipro.entity;

/**
 * 带 title和 subTitle的 分组实体
 */
public class NormalGroup extends BaseTypeItem {

    public String title;
    public String subTitle = "";

    /**
     * isLastInType stays false and subTitle stays "".
     */
    public NormalGroup(int type, String title) {
        super(type);
        this.title = title;
    }

    public NormalGroup(int type, String title, String subTitle) {
        super(type);
        this.title = title;
        this.subTitle = subTitle;
    }
}
