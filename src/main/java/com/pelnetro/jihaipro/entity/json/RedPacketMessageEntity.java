/*
 * Turns red-packet message JSON into an entity whose nested data holds one integer, show; parse
 * returns a new object built by the shared Gson from GsonFactory rather than filling in the one it
 * is called on.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 红包消息
 */
public class RedPacketMessageEntity extends BaseEntity {
    private RedPacketMessageData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, RedPacketMessageEntity.class);
    }

    public static class RedPacketMessageData {
        private int show;

        public int getShow() {
            return show;
        }
    }

    public RedPacketMessageData getData() {
        return data;
    }
}
