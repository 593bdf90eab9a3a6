/*
 * Wraps a response whose data is a single int count: parse has the shared Gson build a fresh
 * entity, and data stays 0 if the key is absent.
 */
package com.pelnetro.jihaipro.entity.json;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 首页未读资讯数实体
 */
public class UserFollowAuthorNewsCountEntity extends BaseEntity {

    /**
     * 未读资讯数
     */
    private int data;

    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        return gson.fromJson(jsonStr, UserFollowAuthorNewsCountEntity.class);
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
