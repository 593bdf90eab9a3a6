package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class RedPacketGetListEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, RedPacketGetListEntity.class);
    }

    public static class RedPacketGetItem {

    }

    public static class RedPacketGetListData {

    }
}
