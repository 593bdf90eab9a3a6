/*
 * Maps a team-detail JSON response onto TeamDetailData through the shared Gson. All detail values
 * are strings, including is_fans and fans_num. setFans_num is the only mutator, so the fan count
 * is the one value a caller can change after parsing.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 球队详情
 */
public class TeamDetailEntity extends BaseEntity {
    private TeamDetailData data;

    /**
     * Builds a fresh instance from JSON and returns it, leaving the receiver untouched.
     */
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, TeamDetailEntity.class);
    }

    public static class TeamDetailData {
        private String team_name_j;
        private String team_icon;
        private String tab;
        private String bg_image;
        /**
         * Both values are kept as strings, so any check or arithmetic needs a parse by the caller.
         */
        private String is_fans;
        private String team_id;
        private String fans_num;

        public String getTeam_name_j() {
            return team_name_j;
        }

        public String getTeam_icon() {
            return team_icon;
        }

        public String getTab() {
            return tab;
        }

        public String getBg_image() {
            return bg_image;
        }

        public String getIs_fans() {
            return is_fans;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getFans_num() {
            return fans_num;
        }

        /**
         * Lets a caller replace the fan count in place on the parsed object. No other field has a
         * setter.
         */
        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }
    }

    public TeamDetailData getData() {
        return data;
    }
}
