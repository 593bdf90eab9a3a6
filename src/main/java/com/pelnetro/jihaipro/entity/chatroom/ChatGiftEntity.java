package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class ChatGiftEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ChatGiftEntity.class);
    }

    public static class ChatGiftData {

    }

    public static class ChatGiftItem {

    }
}
