/*
 * Decodes a basketball push message into a BasketballPushEntity whose params carry the match
 * state, scores, team names and league name. Unlike the BaseEntity parsers, parse here is static
 * and never throws on bad JSON, so callers only need a null check before reading params.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BasePushEntity;

/**
 * 篮球比赛推送
 */
public class BasketballPushEntity extends BasePushEntity {
    /**
     * May be null even after a successful parse when the message has no params key.
     */
    private BasketballPushParams params;

    /**
     * @return json无法解析时返回null
     */
    public static BasketballPushEntity parse(String jsonString) {
        try {
            return GsonFactory.getGson().fromJson(jsonString, BasketballPushEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasketballPushParams getParams() {
        return params;
    }

    public static class BasketballPushParams {
        /**
         * Scores are Strings while event_type and match_state are ints that default to 0 when
         * missing.
         */
        private int event_type;
        private String league_name;
        private int match_state;
        private String home_score;
        private String away_score;
        private String home_name;
        private String away_name;

        public int getEvent_type() {
            return event_type;
        }

        public String getLeague_name() {
            return league_name;
        }

        public int getMatch_state() {
            return match_state;
        }

        public String getHome_score() {
            return home_score;
        }

        public String getAway_score() {
            return away_score;
        }

        public String getHome_name() {
            return home_name;
        }

        public String getAway_name() {
            return away_name;
        }
    }
}
