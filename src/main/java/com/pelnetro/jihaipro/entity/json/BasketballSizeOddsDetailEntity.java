/*
 * Parses the change history of totals odds into a list of rows through the shared Gson instance.
 * parse builds a new entity and getData returns the rows in delivered order. Each row holds big
 * and small prices around a line, plus update_time as a raw String.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 篮球大小分变化明细
 */
public class BasketballSizeOddsDetailEntity extends BaseEntity {
    /**
     * Order is as delivered; null when the data key is missing.
     */
    private ArrayList<BasketballSizeOddsDetailItemData> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, BasketballSizeOddsDetailEntity.class);
    }

    /**
     * All three prices are floats that read 0 when absent, so a 0 cannot be told apart from a
     * missing value.
     */
    public static class BasketballSizeOddsDetailItemData {
        private float big_odds;
        private float odds;
        private float small_odds;
        private String update_time;

        public float getBig_odds() {
            return big_odds;
        }

        public float getOdds() {
            return odds;
        }

        public float getSmall_odds() {
            return small_odds;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }

    public ArrayList<BasketballSizeOddsDetailItemData> getData() {
        return data;
    }
}
