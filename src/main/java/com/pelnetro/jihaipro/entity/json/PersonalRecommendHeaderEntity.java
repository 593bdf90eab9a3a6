package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class PersonalRecommendHeaderEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, PersonalRecommendHeaderEntity.class);
    }

    public static class PersonalRecommendCount {

    }

    public static class PersonalRecommendGoodMatch {

    }

    public static class PersonalRecommendHeaderData {

    }

    public static class RecommendSevenRate {

    }

    public static class RecommendTrendData {

    }

    public static class SeveralWin {

    }
}
