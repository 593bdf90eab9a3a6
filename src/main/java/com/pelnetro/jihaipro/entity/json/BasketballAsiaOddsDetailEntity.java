/*
 * Maps a reply whose data is a list of basketball odds rows. parse passes the JSON to Gson, which
 * builds each BasketballAsiaOddsDetailItemData with three float values and a text update_time.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

public class BasketballAsiaOddsDetailEntity extends BaseEntity {
    /**
     * Null when the key is absent, so check it before iterating.
     */
    private ArrayList<BasketballAsiaOddsDetailItemData> data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance; this object keeps its own fields.
        return GsonFactory.getGson().fromJson(jsonString, BasketballAsiaOddsDetailEntity.class);
    }

    public ArrayList<BasketballAsiaOddsDetailItemData> getData() {
        return data;
    }

    public void setData(ArrayList<BasketballAsiaOddsDetailItemData> data) {
        this.data = data;
    }

    public static class BasketballAsiaOddsDetailItemData {
        /**
         * Floats default to 0.0f when missing, so an absent price looks the same as zero.
         */
        private float home_odds;
        private float odds;
        private float away_odds;
        /**
         * Raw text, not parsed into a time.
         */
        private String update_time;

        public float getHome_odds() {
            return home_odds;
        }

        public void setHome_odds(float home_odds) {
            this.home_odds = home_odds;
        }

        public float getOdds() {
            return odds;
        }

        public void setOdds(float odds) {
            this.odds = odds;
        }

        public float getAway_odds() {
            return away_odds;
        }

        public void setAway_odds(float away_odds) {
            this.away_odds = away_odds;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
