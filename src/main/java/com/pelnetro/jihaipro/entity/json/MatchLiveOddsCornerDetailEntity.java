/*
 * Parses the corner in-play odds history. Unlike MatchLiveOddsDetailEntity, the list sits one
 * level down in data.detail, so callers use getData().getDetail(). Each row pairs the raw floats
 * home_odds, goal and away_odds with the convert-prefixed strings sent alongside them. Each row
 * also carries corner and date strings.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 足球角球滚球指数明细
 */
public class MatchLiveOddsCornerDetailEntity extends BaseEntity {
    private MatchLiveOddsCornerDataEntity data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MatchLiveOddsCornerDetailEntity.class);
    }

    public static class MatchLiveOddsCornerDataEntity {
        /**
         * Null when the data object lacks detail, and getData() is null when data itself is
         * absent, so both levels need a check.
         */
        private ArrayList<MatchLiveOddsCornerDetailItemEntity> detail;

        public ArrayList<MatchLiveOddsCornerDetailItemEntity> getDetail() {
            return detail;
        }
    }

    public static class MatchLiveOddsCornerDetailItemEntity {
        private String corner;
        private String convertHomeOdds;
        private String convertStatus;
        private String convertAwayOdds;
        private String date;
        /**
         * Absent keys leave these floats at 0, which cannot be told apart from a real 0.
         */
        private float home_odds;
        private float goal;
        private float away_odds;

        public String getCorner() {
            return corner;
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

        public String getDate() {
            return date;
        }

        public float getHome_odds() {
            return home_odds;
        }

        public float getGoal() {
            return goal;
        }

        public float getAway_odds() {
            return away_odds;
        }
    }

    public MatchLiveOddsCornerDataEntity getData() {
        return data;
    }
}
