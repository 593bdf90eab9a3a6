/*
 * Base for paged replies; each subclass fixes the data type T, which lets Gson resolve it from the
 * subclass's type argument.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.entity.BaseEntity;

import java.util.HashMap;

/**
 * 带分页格式的基类
 */
public class BasePagingEngity<T> extends BaseEntity {
    private T data;

    /**
     * Adds page after the shared parameters, overriding any page key already there; 3 becomes "3".
     */
    public static HashMap<String, String> getParamMap(int pageNum) {
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        paramsMap.put("page", String.valueOf(pageNum));
        return paramsMap;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
