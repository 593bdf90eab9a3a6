package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class BasketballDetailLiveEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, BasketballDetailLiveEntity.class);
    }

    public static class BasketballDetailLiveData {

    }

    public static class LiveLetBallOdds {

    }

    public static class LiveScoreSummary {

    }

    public static class LiveSizeOdds {

    }

    public static class PlayerTechnicalItem {

    }

    public static class ScoreGainLossItem {

    }

    public static class ScoreMaxMinItem {

    }

    public static class TeamTechnicalItem {

    }
}
