package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class DataTeamBoardEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, DataTeamBoardEntity.class);
    }

    public static class DataTeam {

    }

    public static class DataTeamItem {

    }

    public static class DataTeamList {

    }
}
