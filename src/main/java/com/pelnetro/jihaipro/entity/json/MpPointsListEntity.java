package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class MpPointsListEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MpPointsListEntity.class);
    }

    public static class MpPointsFansData {

    }

    public static class MpPointsListData {

    }

    public static class MpPointsListItem {

    }
}
