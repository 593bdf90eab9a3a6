/*
 * Deserializes a football match push message whose payload sits under params. Unlike the response
 * entities, parse is a static factory: it catches every exception from Gson, prints the stack
 * trace and returns null. Callers must therefore check for null before reading params. MatchPush
 * carries team names, goals, half-time and red-card values as strings, and event, is_home and
 * status as ints.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BasePushEntity;

/**
 * 足球比赛推送
 */
public class PushMatchEntity extends BasePushEntity {
    private MatchPush params;

    /**
     * @return json无法解析时返回null
     */
    public static PushMatchEntity parse(String jsonString) {
        // Catching Exception, not just parse errors, keeps a malformed push from throwing into the
        // caller. Empty input also comes back null, from Gson itself.
        try {
            return GsonFactory.getGson().fromJson(jsonString, PushMatchEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MatchPush getParams() {
        return params;
    }

    public static class MatchPush {
        private String name;
        private String home_name;
        private String away_name;
        /**
         * event, is_home and status are ints. A missing key leaves its value 0, which cannot be
         * told apart from a 0 that was sent.
         */
        private int event;
        private int is_home;
        private String home_goal;
        private String away_goal;
        private int status;
        private String happen_time;
        private String home_half;
        private String away_half;
        private String home_red;
        private String away_red;

        public String getName() {
            return name;
        }

        public String getHome_name() {
            return home_name;
        }

        public String getAway_name() {
            return away_name;
        }

        public int getEvent() {
            return event;
        }

        public int getIs_home() {
            return is_home;
        }

        public String getHome_goal() {
            return home_goal;
        }

        public String getAway_goal() {
            return away_goal;
        }

        public int getStatus() {
            return status;
        }

        public String getHappen_time() {
            return happen_time;
        }

        public String getHome_half() {
            return home_half;
        }

        public String getAway_half() {
            return away_half;
        }

        public String getHome_red() {
            return home_red;
        }

        public String getAway_red() {
            return away_red;
        }
    }
}
