/*
 * Parses the in-play odds history into an ordered list of rows through the shared Gson instance.
 * parse builds a new entity and getData returns the list as delivered. Each row mixes String
 * values (name, score, odds, time and the two convert fields) with float home_odds and away_odds.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 篮球滚球指数明细
 */
public class BasketballLiveOddsDetailEntity extends BaseEntity {
    /**
     * Rows are in JSON order; the list is null when data is absent.
     */
    private ArrayList<BasketballLiveOddsItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, BasketballLiveOddsDetailEntity.class);
    }

    /**
     * The convert fields and odds are Strings while home_odds and away_odds are floats; no
     * conversion between the two forms happens here, so each is read as delivered.
     */
    public static class BasketballLiveOddsItem {
        private String name;
        private String score;
        private String convertHomeOdds;
        private String odds;
        private String convertAwayOdds;
        private String time;
        private float home_odds;
        private float away_odds;

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public String getConvertHomeOdds() {
            return convertHomeOdds;
        }

        public String getOdds() {
            return odds;
        }

        public String getConvertAwayOdds() {
            return convertAwayOdds;
        }

        public String getTime() {
            return time;
        }

        public float getHome_odds() {
            return home_odds;
        }

        public float getAway_odds() {
            return away_odds;
        }
    }

    public ArrayList<BasketballLiveOddsItem> getData() {
        return data;
    }
}
