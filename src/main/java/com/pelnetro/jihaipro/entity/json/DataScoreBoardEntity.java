/*
 * Turns a standings response into objects: one DataScoreBoardData holding the table rows, colour
 * legend entries, sub-competition entries and an intro text. parse hands the whole string to Gson,
 * which fills the private fields by reflection; getters only expose them. A row's colour string
 * and a legend entry's colour string are separate values, and this code never links them, so any
 * matching between the two happens in the caller.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 资料库积分榜
 */
public class DataScoreBoardEntity extends BaseEntity {
    private DataScoreBoardData data;

    /**
     * Returns a fresh instance rather than filling this one; null or empty input gives null, and
     * malformed JSON throws from Gson.
     */
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, DataScoreBoardEntity.class);
    }

    /**
     * One legend entry pairing a colour string with a name; nothing here checks the colour's
     * format.
     */
    public static class DataExplainItem {
        private String colour;
        private String name;

        public String getColour() {
            return colour;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One table row; every column, rank and total included, is a string, so sorting by rank needs
     * numeric parsing, because as strings "10" sorts before "9".
     */
    public static class DataScoreBoardItem {
        private String colour;
        private String rank;
        private String team_icon;
        private String team_name;
        private String total;
        /**
         * The short column names are kept exactly as the response keys them; Gson binds each by
         * field name.
         */
        private String s;
        private String p;
        private String f;
        private String df;
        private String sf;
        private String jf;
        private String team_id;

        public String getColour() {
            return colour;
        }

        public String getRank() {
            return rank;
        }

        public String getTeam_icon() {
            return team_icon;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTotal() {
            return total;
        }

        public String getS() {
            return s;
        }

        public String getP() {
            return p;
        }

        public String getF() {
            return f;
        }

        public String getDf() {
            return df;
        }

        public String getSf() {
            return sf;
        }

        public String getJf() {
            return jf;
        }

        public String getTeam_id() {
            return team_id;
        }
    }

    /**
     * Selector entry listing a sub-competition's title, flag and subid, with no round counts
     * unlike the schedule's entry type.
     */
    public static class DataSubItem {
        private String title;
        private String flag;
        private String subid;

        public String getTitle() {
            return title;
        }

        public String getFlag() {
            return flag;
        }

        public String getSubid() {
            return subid;
        }
    }

    /**
     * Any of the three lists is null when its key is missing, not an empty list.
     */
    public static class DataScoreBoardData {
        private ArrayList<DataScoreBoardItem> list;
        private ArrayList<DataExplainItem> explain;
        private ArrayList<DataSubItem> sub;
        private String intro;

        public ArrayList<DataScoreBoardItem> getList() {
            return list;
        }

        public ArrayList<DataExplainItem> getExplain() {
            return explain;
        }

        public ArrayList<DataSubItem> getSub() {
            return sub;
        }

        public String getIntro() {
            return intro;
        }
    }

    public DataScoreBoardData getData() {
        return data;
    }
}
