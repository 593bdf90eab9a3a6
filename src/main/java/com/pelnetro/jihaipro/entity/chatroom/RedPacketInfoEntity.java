package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class RedPacketInfoEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, RedPacketInfoEntity.class);
    }

    public static class AuthorTagItem {

    }

    public static class NewsInfoItem {

    }

    public static class NewsMatchInfo {

    }

    public static class RedPacketInfoData {

    }

    public static class RedPacketInfoItem {

    }

    public static class SelfGetInfo {

    }
}
