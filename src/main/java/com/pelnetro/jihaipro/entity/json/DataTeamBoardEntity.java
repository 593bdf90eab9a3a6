/*
 * Maps a team ranking response: DataTeam holds the available rank categories and one DataTeamList,
 * which names the category its rows belong to and carries those rows. parse delegates to Gson;
 * nothing here ties the selected rank_type to an entry of rank_types, so marking one as checked is
 * left to callers through DataRankType's public flag.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 资料库球队榜
 */
public class DataTeamBoardEntity extends BaseEntity {
    private DataTeam data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, DataTeamBoardEntity.class);
    }

    public static class DataTeam {
        /**
         * Each DataRankType starts with isChecked false unless the response sets that key.
         */
        private List<DataRankType> rank_types;
        private DataTeamList list;

        public List<DataRankType> getRank_types() {
            return rank_types;
        }

        public DataTeamList getList() {
            return list;
        }
    }

    public static class DataTeamItem {
        private String team_icon;
        private String team_name;
        /**
         * Primitive int, so an absent score reads as 0; a non-numeric value makes Gson throw
         * during parse.
         */
        private int score;
        private String team_id;

        public String getTeam_icon() {
            return team_icon;
        }

        public String getTeam_name() {
            return team_name;
        }

        public int getScore() {
            return score;
        }

        public String getTeam_id() {
            return team_id;
        }
    }

    public static class DataTeamList {
        /**
         * The category these rows were ranked by, delivered alongside the rows rather than looked
         * up from rank_types.
         */
        private DataRankType rank_type;
        private List<DataTeamItem> list;

        public DataRankType getRank_type() {
            return rank_type;
        }

        public List<DataTeamItem> getList() {
            return list;
        }
    }

    public DataTeam getData() {
        return data;
    }
}
