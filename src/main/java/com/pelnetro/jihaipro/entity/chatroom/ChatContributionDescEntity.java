package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class ChatContributionDescEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ChatContributionDescEntity.class);
    }

    public static class ChatContributionDescData {

    }
}
