package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BasePushEntity;

public class BasketballPushEntity extends BasePushEntity {
    public static BasketballPushEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, BasketballPushEntity.class);
    }

    public static class BasketballPushParams {

    }
}
