/*
 * Models an esports match push message decoded from JSON by Gson. The static parse turns any
 * decoding failure into null, and the match fields are read through getParams().
 */
package com.pelnetro.jihaipro.entity.match;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BasePushEntity;

/**
 * 电竞比赛推送
 */
public class ESportPushEntity extends BasePushEntity {
    /**
     * Null if the pushed JSON has no params object, so check getParams() before use.
     */
    private ESportPushParams params;

    /**
     * @return json无法解析时返回null
     */
    public static ESportPushEntity parse(String jsonString) {
        // Static, unlike the instance parse of BaseEntity subclasses. Every exception is caught,
        // so malformed JSON returns null instead of throwing, and callers must null-check the
        // result.
        try {
            return GsonFactory.getGson().fromJson(jsonString, ESportPushEntity.class);
        } catch (Exception e) {
            // The failure is only printed; no error reaches the caller beyond the null return.
            e.printStackTrace();
        }
        return null;
    }

    public ESportPushParams getParams() {
        return params;
    }

    /**
     * Filled by Gson only. event_state and game_id are ints while scores are strings, so a
     * non-numeric value under an int key makes the whole parse return null.
     */
    public static class ESportPushParams {
        private int game_id;
        private String game_name;
        private String tournaments_name;
        private String event_type;
        private String home_name;
        private int event_state;
        private String home_score;
        private String away_score;
        private String away_name;

        public int getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getTournaments_name() {
            return tournaments_name;
        }

        public String getEvent_type() {
            return event_type;
        }

        public String getHome_name() {
            return home_name;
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

        public String getAway_name() {
            return away_name;
        }
    }
}
