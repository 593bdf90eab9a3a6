/*
 * Parses the in-play handicap odds history as a flat list directly under data. Each row has
 * happen_time, modify_time and score strings, the numeric home_odds, pan_kou and away_odds, and
 * convert-prefixed string versions sent by the server. parse returns a new entity and leaves the
 * receiver untouched.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 足球滚球指数明细
 */
public class MatchLiveOddsDetailEntity extends BaseEntity {
    private ArrayList<MatchLiveOddsDetailItemEntity> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MatchLiveOddsDetailEntity.class);
    }

    public static class MatchLiveOddsDetailItemEntity {
        private String happen_time;
        private String modify_time;
        private String score;
        private String convertHomeOdds;
        private String convertStatus;
        private String convertAwayOdds;
        /**
         * Floats default to 0 when missing, so a 0 may mean no value rather than a real price. The
         * convert strings are separate fields and are not derived from these in this class.
         */
        private float home_odds;
        private float pan_kou;
        private float away_odds;

        public String getHappen_time() {
            return happen_time;
        }

        public String getModify_time() {
            return modify_time;
        }

        public String getScore() {
            return score;
        }

        public String getConvertHomeOdds() {
            return convertHomeOdds;
        }

        public String getConvertStatus() {
            return convertStatus;
        }

        public String getConvertAwayOdds() {
            return convertAwayOdds;
        }

        public float getHome_odds() {
            return home_odds;
        }

        public float getPan_kou() {
            return pan_kou;
        }

        public float getAway_odds() {
            return away_odds;
        }
    }

    public ArrayList<MatchLiveOddsDetailItemEntity> getData() {
        return data;
    }
}
