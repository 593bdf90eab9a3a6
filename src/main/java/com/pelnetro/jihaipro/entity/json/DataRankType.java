/*
 * Holds one rank category's name and key as read from JSON, plus a public isChecked flag that
 * callers may toggle and that starts false when the response omits it.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 资料库榜单类型
 */
public class DataRankType {
    public boolean isChecked;

    private String name;
    private String key;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
