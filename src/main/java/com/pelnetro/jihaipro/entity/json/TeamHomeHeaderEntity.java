/*
 * Maps the team home-page header JSON onto TeamHomeHeaderData through the shared Gson. The three
 * counts are ints, which default to 0 when missing, while hitRate stays a string exactly as sent.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 球队主页头部
 */
public class TeamHomeHeaderEntity extends BaseEntity {
    private TeamHomeHeaderData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new Gson-built object rather than filling this instance.
        return GsonFactory.getGson().fromJson(jsonString, TeamHomeHeaderEntity.class);
    }

    public static class TeamHomeHeaderData {
        private int authorCount;
        private int newsCount;
        private int winCount;
        /**
         * A string rather than a number, so any formatting in the JSON is kept as sent.
         */
        private String hitRate;

        public int getAuthorCount() {
            return authorCount;
        }

        public int getNewsCount() {
            return newsCount;
        }

        public int getWinCount() {
            return winCount;
        }

        public String getHitRate() {
            return hitRate;
        }
    }

    public TeamHomeHeaderData getData() {
        return data;
    }
}
