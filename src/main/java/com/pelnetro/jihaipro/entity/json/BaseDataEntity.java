/*
 * Generic holder of a response's data payload, which getData reads and setData replaces.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.entity.BaseEntity;

/**
 * 带data字段的返回实体基类，子类通过泛型指定data的类型并重写parse
 */
public class BaseDataEntity<T> extends BaseEntity {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
