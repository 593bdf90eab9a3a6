package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class BasketballDetailOddsEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, BasketballDetailOddsEntity.class);
    }

    public static class AsiaOddsItemData {

    }

    public static class BasketballDetailOddsData {

    }

    public static class EuropeOddsItemData {

    }

    public static class SizeOddsItemData {

    }
}
