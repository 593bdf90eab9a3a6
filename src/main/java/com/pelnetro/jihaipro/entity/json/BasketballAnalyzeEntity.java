package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class BasketballAnalyzeEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, BasketballAnalyzeEntity.class);
    }

    public static class BasketballAnalyzeData {

    }

    public static class HomeAwayItem {

    }

    public static class LeagueFutureItem {

    }

    public static class LeagueOddsChartData {

    }

    public static class LeagueOddsChartItem {

    }

    public static class LeagueOddsChartResultItem {

    }

    public static class VsHistoryRecordItem {

    }
}
