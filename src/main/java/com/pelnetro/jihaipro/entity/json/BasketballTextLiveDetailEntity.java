/*
 * Parses a text-live page through the shared Gson instance into a list of BasketballTextLiveItem
 * records plus an info block. The info block reuses BasketballDetailEntity's data type, so both
 * arrive in one parse and share the other entity's field layout.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 篮球文字直播
 */
public class BasketballTextLiveDetailEntity extends BaseEntity {
    private BasketballTextLiveDetailData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, BasketballTextLiveDetailEntity.class);
    }

    public static class BasketballTextLiveDetailData {
        /**
         * Records keep their delivered order; the list is null when missing.
         */
        private List<BasketballTextLiveItem> list;
        /**
         * Typed as BasketballDetailEntity's nested data class, so a field change there changes
         * what is read from this payload too.
         */
        private BasketballDetailEntity.BasketballDetailData info;

        public List<BasketballTextLiveItem> getList() {
            return list;
        }

        public BasketballDetailEntity.BasketballDetailData getInfo() {
            return info;
        }
    }

    public BasketballTextLiveDetailData getData() {
        return data;
    }
}
