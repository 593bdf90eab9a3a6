package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class PersonalRefinedReadHeaderEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, PersonalRefinedReadHeaderEntity.class);
    }

    public static class PersonalRefinedReadBrowse {

    }

    public static class PersonalRefinedReadHeaderData {

    }

    public static class PersonalRefinedReadPayNews {

    }

    public static class PersonalRefinedReadSummary {

    }
}
