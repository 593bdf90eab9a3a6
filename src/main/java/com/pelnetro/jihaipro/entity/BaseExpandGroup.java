/*
 * Base for list groups that can expand, holding the expanded flag and a view type.
 */
package com.pelnetro.jihaipro.entity;

/**
 * 所有可展开Item的 父类
 */
public class BaseExpandGroup {

    public BaseExpandGroup(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean isExpand;
    public int type;
}
