package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class ArticleRecommendOddsEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ArticleRecommendOddsEntity.class);
    }

    public static class ArticleRecommendOddsCompanyDxqItem {

    }

    public static class ArticleRecommendOddsCompanyRqsfItem {

    }

    public static class ArticleRecommendOddsData {

    }
}
