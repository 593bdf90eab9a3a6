/*
 * Parses a picture captcha response with Gson into a new instance. The class adds no fields of its
 * own.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 图片验证码
 */
public class PhotoCodeEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, PhotoCodeEntity.class);
    }
}
