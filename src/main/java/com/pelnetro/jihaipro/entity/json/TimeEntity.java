/*
 * Holds a server time value parsed from a plain numeric string rather than JSON; parse fills this
 * same instance and returns it.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 描述时间返回实体类
 */
public class TimeEntity implements IEntity {

    /** 服务器返回值 */
    protected long serverTime = -1;

    @Override
    public IEntity parse(String value) {
        if( !TextUtils.isEmpty(value) ) {
            // Null or empty input leaves the previous value in place, which is -1 on a new object;
            // non-numeric text throws NumberFormatException.
            serverTime = Long.parseLong(value);
        }
        return this;
    }

    /**
     * 获取服务器返回时间
     */
    public long getServerTime() {
        return serverTime;
    }

    /**
     * 设置服务器返回值
     */
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
