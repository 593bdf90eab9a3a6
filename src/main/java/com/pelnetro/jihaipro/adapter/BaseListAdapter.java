/*
 * Adds no behavior to BaseDataAdapter: the constructor passes the list straight through.
 */
package com.pelnetro.jihaipro.adapter;

import java.util.List;

/**
 * 列表Adapter基类，同 {@link BaseDataAdapter}
 */
public abstract class BaseListAdapter<T> extends BaseDataAdapter<T> {

    public BaseListAdapter(List<T> dataList) {
        super(dataList);
    }
}
