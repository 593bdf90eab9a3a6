package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class DataScoreBoardEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, DataScoreBoardEntity.class);
    }

    public static class DataExplainItem {

    }

    public static class DataScoreBoardItem {

    }

    public static class DataSubItem {

    }
}
