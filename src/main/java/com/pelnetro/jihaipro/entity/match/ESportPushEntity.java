package com.pelnetro.jihaipro.entity.match;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BasePushEntity;

public class ESportPushEntity extends BasePushEntity {
    public static ESportPushEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ESportPushEntity.class);
    }

    public static class ESportPushParams {

    }
}
