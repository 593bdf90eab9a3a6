/*
 * A divider entry for a typed list that carries a date string; its type value is passed to the
 * BaseTypeItem constructor.
 */
package com.pelnetro.jihaipro.entity.match;

import com.pelnetro.jihaipro.entity.BaseTypeItem;

/**
 * 赛果分割条Item
 */
public class MatchResultSplitItem extends BaseTypeItem {
    public String date;

    public MatchResultSplitItem(int type, String date) {
        super(type);
        this.date = date;
    }
}
