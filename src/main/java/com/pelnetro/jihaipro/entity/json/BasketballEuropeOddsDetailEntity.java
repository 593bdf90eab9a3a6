/*
 * Parses the change history of European odds into a list of rows through the shared Gson instance,
 * with parse building a new entity and getData returning the rows in delivered order. Each row
 * records home and away prices, home_k and away_k, refund and update_time. Nothing is sorted,
 * computed or checked here.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 篮球欧赔变化明细
 */
public class BasketballEuropeOddsDetailEntity extends BaseEntity {
    /**
     * Kept in JSON order, with no sorting by update_time; null when the key is missing.
     */
    private ArrayList<BasketballEuropeOddsDetailItemData> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, BasketballEuropeOddsDetailEntity.class);
    }

    /**
     * Prices are floats defaulting to 0 when absent; refund and update_time are raw Strings with
     * no parsing, and home_k/away_k are ints.
     */
    public static class BasketballEuropeOddsDetailItemData {
        private float home;
        private float away;
        private String refund;
        private int home_k;
        private int away_k;
        private String update_time;

        public float getHome() {
            return home;
        }

        public float getAway() {
            return away;
        }

        public String getRefund() {
            return refund;
        }

        public int getHome_k() {
            return home_k;
        }

        public int getAway_k() {
            return away_k;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }

    public ArrayList<BasketballEuropeOddsDetailItemData> getData() {
        return data;
    }
}
