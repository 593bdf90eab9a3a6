/*
 * Parses a player ranking response with Gson. data holds the available rank types and one ranked
 * player list, and that list also records the rank type it was sorted by. parse returns a new
 * object rather than filling this one, and any part missing from the response stays null.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 数据榜-球员榜.
 */
public class DataPlayerBoardEntity extends BaseEntity {

    private DataPlayer data;

    @Override
    public IEntity parse(String jsonStr) {
        return GsonFactory.getGson().fromJson(jsonStr, DataPlayerBoardEntity.class);
    }

    public DataPlayer getData() {
        return data;
    }

    public void setData(DataPlayer data) {
        this.data = data;
    }

    /**
     * rank_types lists every sort option, while list.rank_type names the option applied to the
     * current items.
     */
    public static class DataPlayer {
        /**
         * 排序
         */
        private List<DataRankType> rank_types;
        /**
         * 球员榜
         */
        private DataPlayerList list;

        public List<DataRankType> getRank_types() {
            return rank_types;
        }

        public void setRank_types(List<DataRankType> rank_types) {
            this.rank_types = rank_types;
        }

        public DataPlayerList getList() {
            return list;
        }

        public void setList(DataPlayerList list) {
            this.list = list;
        }
    }

    /**
     * The inner list field has no access modifier, so other classes in this package can read it
     * without going through the getter.
     */
    public static class DataPlayerList {

        /**
         * 排序标签
         */
        private DataRankType rank_type;

        /**
         * 榜单
         */
        List<DataPlayerItem> list;


        public List<DataPlayerItem> getList() {
            return list;
        }

        public void setList(List<DataPlayerItem> list) {
            this.list = list;
        }

        public DataRankType getRank_type() {
            return rank_type;
        }

        public void setRank_type(DataRankType rank_type) {
            this.rank_type = rank_type;
        }
    }

    public static class DataPlayerItem {
        private String player_name;

        private String player_icon;

        /**
         * score is an int, unlike the string fields around it.
         */
        private int score;

        private String team_name;


        public String getPlayer_name() {
            return player_name;
        }

        public void setPlayer_name(String player_name) {
            this.player_name = player_name;
        }

        public String getPlayer_icon() {
            return player_icon;
        }

        public void setPlayer_icon(String player_icon) {
            this.player_icon = player_icon;
        }

        public String getTeam_name() {
            return team_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
