/*
 * Response type that keeps the raw response text unparsed.
 */
package com.pelnetro.jihaipro.entity;

/**
 * 用于返回String的实体
 *
 */

public class StringEntity implements IEntity {
    protected String text;

    @Override
    public IEntity parse(String jsonString) {
        // Stores the raw string on this instance and returns this, unlike the Gson-based entities
        // that return new objects.
        text = jsonString;
        return this;
    }

    public String getText() {
        return text;
    }
}
