/*
 * Expandable group with a title and subtitle. The constructors differ in whether they set
 * subTitle, type or the expanded flag; all but the last start collapsed.
 */
package com.pelnetro.jihaipro.entity;

/**
 * 带 title和 subTitle的 ExpandGroup实体
 */
public class NormalExpandGroup extends BaseExpandGroup {

    public String title;
    /**
     * Defaults to "", so constructors that omit it leave it non-null.
     */
    public String subTitle = "";

    public NormalExpandGroup(String title) {
        super(false);
        this.title = title;
    }

    /**
     * Starts collapsed and sets the inherited type field.
     */
    public NormalExpandGroup(String title, int type) {
        super(false);
        this.title = title;
        this.type = type;
    }

    public NormalExpandGroup(String title, String subTitle) {
        super(false);
        this.title = title;
        this.subTitle = subTitle;
    }

    public NormalExpandGroup(String title, boolean isExpand) {
        super(isExpand);
        this.title = title;
        this.isExpand = isExpand;
    }
}
