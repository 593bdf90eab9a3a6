package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class NewsColumnFollowUserEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, NewsColumnFollowUserEntity.class);
    }

    public static class NewsColumnFollowUserData {

    }

    public static class NewsColumnFollowUserItem {

    }
}
