/*
 * Adds no behavior to ExpandGroupAdapter: it forwards the group list and the per-group child lists
 * unchanged.
 */
package com.pelnetro.jihaipro.adapter;

import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;

import java.util.List;

/**
 * 可展开列表Adapter基类，同 {@link ExpandGroupAdapter}
 */
public abstract class BaseExpandAdapter extends ExpandGroupAdapter {

    public BaseExpandAdapter(List<BaseExpandGroup> gList, List<List<BaseTypeItem>> cList) {
        super(gList, cList);
    }
}
