/*
 * Models the JSON detail response for one esports match. Gson builds the object, and the match
 * fields sit in the nested ESportDetailData object returned by getData().
 */
package com.pelnetro.jihaipro.entity.match;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 电竞比赛详情
 */
public class ESportDetailEntity extends BaseEntity {
    /**
     * Null until Gson fills it from the response's data object, so callers must check it before
     * reading match fields.
     */
    private ESportDetailData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance built by Gson rather than filling the receiver, so callers must
        // use the returned object. Malformed JSON makes Gson throw out of this method, unlike
        // ESportPushEntity.parse, which catches the error and returns null.
        return GsonFactory.getGson().fromJson(jsonString, ESportDetailEntity.class);
    }

    /**
     * Filled only by Gson reflection and has no setters. Scores and event_type arrive as strings,
     * while game_id, event_state and live are ints, so a non-numeric value under one of those keys
     * makes parsing fail.
     */
    public static class ESportDetailData {
        private int game_id;
        private String event_time;
        private String home_icon;
        private String away_icon;
        private String home_name;
        private String away_name;
        private int event_state;
        private String home_score;
        private String away_score;
        private String tournaments_icon;
        private String tournaments_name;
        private String event_type;
        private int live;
        private String event_id;

        public int getGame_id() {
            return game_id;
        }

        public String getEvent_time() {
            return event_time;
        }

        public String getHome_icon() {
            return home_icon;
        }

        public String getAway_icon() {
            return away_icon;
        }

        public String getHome_name() {
            return home_name;
        }

        public String getAway_name() {
            return away_name;
        }

        public int getEvent_state() {
            return event_state;
        }

        public String getHome_score() {
            return home_score;
        }

        public String getAway_score() {
            return away_score;
        }

        public String getTournaments_icon() {
            return tournaments_icon;
        }

        public String getTournaments_name() {
            return tournaments_name;
        }

        public String getEvent_type() {
            return event_type;
        }

        public int getLive() {
            return live;
        }

        public String getEvent_id() {
            return event_id;
        }
    }

    public ESportDetailData getData() {
        return data;
    }
}
