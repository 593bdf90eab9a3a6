/*
 * Decodes a user-info reply with the shared Gson into a GetUserInfoEntity whose data, typed
 * through BaseDataEntity, is a User.
 */
package com.pelnetro.jihaipro.entity.json;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 功能描述:获取用户信息实体
 */
public class GetUserInfoEntity extends BaseDataEntity<User> {

    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        return gson.fromJson(jsonStr, GetUserInfoEntity.class);
    }
}
