package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BasePushEntity;

public class PushMatchEntity extends BasePushEntity {
    public static PushMatchEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, PushMatchEntity.class);
    }

    public static class MatchPush {

    }
}
