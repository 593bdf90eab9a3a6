/*
 * Maps a team-profile JSON response onto nested read-only holders through the shared Gson.
 * TeamDataData groups basic info, an honor table, one league summary, a list of cup summaries and
 * an introduction text. A league summary holds three RankDataItem rows, and a cup summary holds
 * two league summaries, so a cup row is reached as cup, then SummaryLeague, then RankDataItem.
 * Every nested value stays null when its key is absent.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队资料
 */
public class TeamDataEntity extends BaseEntity {
    private TeamDataData data;

    /**
     * Returns a new object built by Gson, not this instance, so read results from the return
     * value.
     */
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, TeamDataEntity.class);
    }

    /**
     * A named row whose values are kept as a list of strings in JSON order, with no numeric
     * conversion.
     */
    public static class RankDataItem {
        private ArrayList<String> sum;

        private String name;

        public String getName() {
            return name;
        }

        public ArrayList<String> getSum() {
            return sum;
        }
    }

    /**
     * Pairs two SummaryLeague values, so each cup entry nests three levels deep down to
     * RankDataItem.
     */
    public static class SummaryCup {
        private SummaryLeague gg;
        private SummaryLeague bs;

        public SummaryLeague getGg() {
            return gg;
        }

        public SummaryLeague getBs() {
            return bs;
        }
    }

    /**
     * Holds three RankDataItem rows under the keys s, gg and bs.
     */
    public static class SummaryLeague {
        private RankDataItem s;
        private RankDataItem gg;
        private RankDataItem bs;

        public RankDataItem getS() {
            return s;
        }

        public RankDataItem getGg() {
            return gg;
        }

        public RankDataItem getBs() {
            return bs;
        }
    }

    /**
     * Root of the data payload. honor is a list of string rows, and summary_cup is a list because
     * a team can have several cup entries.
     */
    public static class TeamDataData {
        private TeamDataInfo info;
        private List<ArrayList<String>> honor;
        private SummaryLeague summary_league;
        private List<SummaryCup> summary_cup;
        private String introduce;

        public TeamDataInfo getInfo() {
            return info;
        }

        public List<ArrayList<String>> getHonor() {
            return honor;
        }

        public SummaryLeague getSummary_league() {
            return summary_league;
        }

        public List<SummaryCup> getSummary_cup() {
            return summary_cup;
        }

        public String getIntroduce() {
            return introduce;
        }
    }

    /**
     * Basic team info, kept entirely as strings, including found_date and sclass_id, so no date or
     * number parsing happens here.
     */
    public static class TeamDataInfo {
        private String area;
        private String found_date;
        private String gymnasium;
        private String sclass_id;

        public String getArea() {
            return area;
        }

        public String getFound_date() {
            return found_date;
        }

        public String getGymnasium() {
            return gymnasium;
        }

        public String getSclass_id() {
            return sclass_id;
        }
    }

    public TeamDataData getData() {
        return data;
    }
}
