/*
 * Turns a league schedule response into objects: DataScheduleEntity holds one DataScheduleData,
 * which carries the match rows, the sub-round selector entries and the current and total round.
 * parse is the entry point; Gson fills the private fields reflectively, so renaming a field
 * changes which key it binds. The getters only read back what parsing stored, and setExplainData
 * is the one way to change a row afterwards.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.DataScheduleExplain;

import java.util.ArrayList;

/**
 * 资料库赛程
 */
public class DataScheduleEntity extends BaseEntity {
    private DataScheduleData data;

    /**
     * Builds and returns a new instance and leaves this one untouched, so callers must keep the
     * return value; Gson yields null for null or empty input and throws on malformed JSON.
     */
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, DataScheduleEntity.class);
    }

    /**
     * One match row; scores and state stay strings, so a missing key reads as null rather than 0
     * and callers must parse numbers themselves.
     */
    public static class DataScheduleItem {
        private String explain;
        private String match_time;
        private String home_name;
        private String home_icon;
        private String away_icon;
        private String away_name;
        private String match_state;
        private String home_score;
        private String away_score;
        /**
         * Nothing here derives this from explain; it is set only if the response carries a
         * matching key or a caller uses setExplainData.
         */
        private DataScheduleExplain explainData;
        private String match_id;

        public String getMatch_time() {
            return match_time;
        }

        public String getHome_name() {
            return home_name;
        }

        public String getHome_icon() {
            return home_icon;
        }

        public String getAway_icon() {
            return away_icon;
        }

        public String getAway_name() {
            return away_name;
        }

        public String getMatch_state() {
            return match_state;
        }

        public String getHome_score() {
            return home_score;
        }

        public String getAway_score() {
            return away_score;
        }

        public DataScheduleExplain getExplainData() {
            return explainData;
        }

        public String getMatch_id() {
            return match_id;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplainData(DataScheduleExplain explainData) {
            this.explainData = explainData;
        }
    }

    /**
     * Selector entry for a sub-competition; its round pair is per entry and separate from the pair
     * on DataScheduleData.
     */
    public static class SubRoundItem {
        private String subid;
        private String title;
        private String flag;
        private String curr_round;
        private String total_round;

        public String getSubid() {
            return subid;
        }

        public String getTitle() {
            return title;
        }

        public String getFlag() {
            return flag;
        }

        public String getCurr_round() {
            return curr_round;
        }

        public String getTotal_round() {
            return total_round;
        }
    }

    /**
     * Payload root; list and sub are null, not empty, when their keys are absent, so check before
     * iterating.
     */
    public static class DataScheduleData {
        private ArrayList<DataScheduleItem> list;
        private ArrayList<SubRoundItem> sub;
        private String total_round;
        private String curr_round;

        public ArrayList<DataScheduleItem> getList() {
            return list;
        }

        public ArrayList<SubRoundItem> getSub() {
            return sub;
        }

        public String getTotal_round() {
            return total_round;
        }

        public String getCurr_round() {
            return curr_round;
        }
    }

    public DataScheduleData getData() {
        return data;
    }
}
