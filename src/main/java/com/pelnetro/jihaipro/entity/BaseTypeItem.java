/*
 * Base for list items that do not expand, holding a view type and whether the item is the last of
 * its type.
 */
package com.pelnetro.jihaipro.entity;

/**
 * 所有不可展开Item的 父类
 */
public class BaseTypeItem {

    public BaseTypeItem(int type, boolean isLastInType) {
        this.type = type;
        this.isLastInType = isLastInType;
    }

    /**
     * Leaves isLastInType false.
     */
    public BaseTypeItem(int type) {
        this.type = type;
        this.isLastInType = false;
    }

    public boolean isLastInType;
    public int type;

}
