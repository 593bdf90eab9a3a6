package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class ArticleFilterEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ArticleFilterEntity.class);
    }

    public static class ArticleFilterData {

    }

    public static class ArticleFilterPlateItem {

    }

    public static class ArticleFilterStatusItem {

    }
}
