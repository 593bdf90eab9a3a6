/*
 * Maps the team page's player reply onto a tree of plain objects. TeamPlayerData carries
 * squad-wide figures, a TopPlayerItem for the season's leading scorer and assist maker, and the
 * full list of TeamPlayerListItem rows. ScoreItem and AssistsItem share the same four fields but
 * stay separate types, so each binds to its own JSON key under top_player. Nothing is computed
 * after deserialization: every value, including ages, heights and counts, remains the string the
 * server sent.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 球队界面：球员列表
 */
public class TeamPlayerEntity extends BaseEntity {

    /** data */
    private TeamPlayerData data;

    @Override
    public IEntity parse(String value) {
        // Gson builds and returns a new entity, and this instance is not filled in, so callers
        // must use the return value.
        return GsonFactory.getGson().fromJson(value, TeamPlayerEntity.class);
    }

    /**
     * Null when the reply lacks a data key, so views should check it before reaching into its
     * nested objects.
     */
    public TeamPlayerData getData() {
        return data;
    }

    public void setData(TeamPlayerData data) {
        this.data = data;
    }

    /**
     * 该类描述了球员信息对象。
     */
    public static class TeamPlayerListItem {

        /** 球员id */
        private String player_id;
        /** 球员图标 */
        private String player_icon;
        /** 球员衣服号码 */
        private String player_number;
        /** 球员简体名 */
        private String player_name_j;
        /** 球员繁體名 */
        private String player_name_f;
        /** 年龄 */
        private String age;
        /** 生日 */
        private String birthday;
        /** 身高 */
        private String tallness;
        /** 体重 */
        private String weight;
        /** 位置 */
        private String place;
        /** 国家名称简体 */
        private String country_name_j;
        /** 国家名称繁體 */
        private String country_name_f;
        /** 身價 */
        private String expected_value;
        /** 合同日期 */
        private String end_date_contract;
        /** 首發 */
        private String first_times;
        /**
         * Stored unparsed beside first_times; Gson fills it only from a JSON key named exactly
         * first_score, so renaming the field would leave it null.
         */
        private String first_score;
        /** 替補 */
        private String second_times;
        /**
         * Follows the same rule as first_score: the field name is the JSON key, and an absent key
         * leaves the field null.
         */
        private String second_score;
        /** 助攻 */
        private String assists_times;

        /**
         * Each getter in this row type returns the raw string Gson copied; none converts or
         * validates, so a missing key yields null rather than an empty string.
         */
        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayer_icon() {
            return player_icon;
        }

        public void setPlayer_icon(String player_icon) {
            this.player_icon = player_icon;
        }

        public String getPlayer_number() {
            return player_number;
        }

        public void setPlayer_number(String player_number) {
            this.player_number = player_number;
        }

        /**
         * The simplified and traditional name variants arrive as separate keys, and choosing one
         * for display is left to the caller.
         */
        public String getPlayer_name_j() {
            return player_name_j;
        }

        public void setPlayer_name_j(String player_name_j) {
            this.player_name_j = player_name_j;
        }

        public String getPlayer_name_f() {
            return player_name_f;
        }

        public void setPlayer_name_f(String player_name_f) {
            this.player_name_f = player_name_f;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getTallness() {
            return tallness;
        }

        public void setTallness(String tallness) {
            this.tallness = tallness;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getCountry_name_j() {
            return country_name_j;
        }

        public void setCountry_name_j(String country_name_j) {
            this.country_name_j = country_name_j;
        }

        public String getCountry_name_f() {
            return country_name_f;
        }

        public void setCountry_name_f(String country_name_f) {
            this.country_name_f = country_name_f;
        }

        /**
         * Player value as delivered; this class handles no currency or unit.
         */
        public String getExpected_value() {
            return expected_value;
        }

        public void setExpected_value(String expected_value) {
            this.expected_value = expected_value;
        }

        public String getEnd_date_contract() {
            return end_date_contract;
        }

        public void setEnd_date_contract(String end_date_contract) {
            this.end_date_contract = end_date_contract;
        }

        /**
         * Appearance counters such as this one and second_times stay strings, so sorting rows by
         * them needs a numeric conversion first.
         */
        public String getFirst_times() {
            return first_times;
        }

        public void setFirst_times(String first_times) {
            this.first_times = first_times;
        }

        public String getFirst_score() {
            return first_score;
        }

        public void setFirst_score(String first_score) {
            this.first_score = first_score;
        }

        public String getSecond_times() {
            return second_times;
        }

        public void setSecond_times(String second_times) {
            this.second_times = second_times;
        }

        public String getSecond_score() {
            return second_score;
        }

        public void setSecond_score(String second_score) {
            this.second_score = second_score;
        }

        public String getAssists_times() {
            return assists_times;
        }

        public void setAssists_times(String assists_times) {
            this.assists_times = assists_times;
        }

        /**
         * Age is stored as a string independent of birthday, and nothing here keeps the two
         * consistent.
         */
        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }
    }

    /**
     * 该类描述了头部信息对象
     */
    public static class TopPlayerItem {
        /** 数据所在赛季 */
        private String match_season;
        /**
         * Object under the score key; Gson builds a ScoreItem from it, or leaves the field null
         * when the key is missing.
         */
        private ScoreItem score;
        /**
         * Built in the same way from the assists key, as an AssistsItem.
         */
        private AssistsItem assists;

        /**
         * Season label for the top-player figures, returned exactly as the server sent it.
         */
        public String getMatch_season() {
            return match_season;
        }

        public void setMatch_season(String match_season) {
            this.match_season = match_season;
        }

        /**
         * Callers reading the top scorer should check for null first, because the reply may omit
         * the score object.
         */
        public ScoreItem getScore() {
            return score;
        }

        public void setScore(ScoreItem score) {
            this.score = score;
        }

        public AssistsItem getAssists() {
            return assists;
        }

        public void setAssists(AssistsItem assists) {
            this.assists = assists;
        }
    }

    /**
     * 该类描述了进球球员信息对象。
     */
    public static class ScoreItem {
        /** 球员id */
        private String player_id;
        /** 球员头像 */
        private String player_icon;
        /** 球员姓名 */
        private String player_name_j;
        /** 几球 */
        private String num;

        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayer_icon() {
            return player_icon;
        }

        public void setPlayer_icon(String player_icon) {
            this.player_icon = player_icon;
        }

        public String getPlayer_name_j() {
            return player_name_j;
        }

        public void setPlayer_name_j(String player_name_j) {
            this.player_name_j = player_name_j;
        }

        /**
         * Goal count as a string; converting it to a number, and handling a non-numeric value, is
         * left to the caller.
         */
        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * 该类描述了助攻球员信息对象。
     */
    public static class AssistsItem {
        /** 球员id */
        private String player_id;
        /** 球员头像 */
        private String player_icon;
        /** 球员姓名 */
        private String player_name_j;
        /** 助攻数 */
        private String num;

        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayer_icon() {
            return player_icon;
        }

        public void setPlayer_icon(String player_icon) {
            this.player_icon = player_icon;
        }

        public String getPlayer_name_j() {
            return player_name_j;
        }

        public void setPlayer_name_j(String player_name_j) {
            this.player_name_j = player_name_j;
        }

        /**
         * Assist count, kept as a string like the goal count in ScoreItem.
         */
        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * 该类描述了球员页总数据
     */
    public static class TeamPlayerData {

        /** 身价 */
        private String expected_value;
        /** 身高 */
        private String tallness;
        /** 体重 */
        private String weight;
        /** 平均年龄 */
        private String age;
        /** 国家：几个国家 */
        private String country_num;
        /** 头部信息对象 */
        private TopPlayerItem top_player;
        /** 列表数据 */
        private ArrayList<TeamPlayerListItem> list;


        /**
         * The squad-wide figures in this class are plain strings copied by Gson; no average or
         * total is worked out from the list rows here.
         */
        public String getExpected_value() {
            return expected_value;
        }

        public void setExpected_value(String expected_value) {
            this.expected_value = expected_value;
        }

        public String getTallness() {
            return tallness;
        }

        public void setTallness(String tallness) {
            this.tallness = tallness;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getCountry_num() {
            return country_num;
        }

        public void setCountry_num(String country_num) {
            this.country_num = country_num;
        }

        /**
         * Null unless the reply includes top_player, so the header area should be guarded before
         * calling getScore or getAssists.
         */
        public TopPlayerItem getTop_player() {
            return top_player;
        }

        public void setTop_player(TopPlayerItem top_player) {
            this.top_player = top_player;
        }

        /**
         * Declared as ArrayList, so Gson creates that concrete type; it is null when the list key
         * is absent and empty for an empty JSON array.
         */
        public ArrayList<TeamPlayerListItem> getList() {
            return list;
        }

        /**
         * Replaces the list reference outright and makes no copy, so later changes to the passed
         * list show through.
         */
        public void setList(ArrayList<TeamPlayerListItem> list) {
            this.list = list;
        }
    }

}
