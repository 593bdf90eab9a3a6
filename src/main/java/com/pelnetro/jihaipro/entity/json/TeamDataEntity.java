package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class TeamDataEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, TeamDataEntity.class);
    }

    public static class RankDataItem {

    }

    public static class SummaryCup {

    }

    public static class SummaryLeague {

    }

    public static class TeamDataData {

    }

    public static class TeamDataInfo {

    }
}
