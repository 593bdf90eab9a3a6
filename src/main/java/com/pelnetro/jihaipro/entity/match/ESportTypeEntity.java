/*
 * Parses one esports type record from a string split on BaseMatchEntity's MATCH_PROPERTY into an
 * int id and a URL-decoded name.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.StringUtils;

/**
 * 电竞类型，与联赛记录同样以"^"分隔：第1位类型ID，第2位类型名称
 */
public class ESportTypeEntity extends BaseMatchEntity {
    private int typeId;
    private String typeName;

    @Override
    public IEntity parse(String result) {
        // Empty or null input keeps the previous typeId and typeName.
        if (!TextUtils.isEmpty(result)) {
            String[] params = result.split(MATCH_PROPERTY);
            int length = params.length;
            // The id is read from index 1 and the name from index 2; index 0 is not read.
            typeId = getInt(1, params, length); // 类型ID
            // The raw field is extracted first and then passed through StringUtils.urlDecode.
            typeName = StringUtils.urlDecode(getString(2, params, length)); // 类型名称
        }
        return this;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
