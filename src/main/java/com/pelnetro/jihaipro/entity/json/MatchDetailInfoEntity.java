/*
 * Turns the match-detail base-info JSON reply into a MatchDetailInfo object and derives two
 * millisecond timestamps from it. Gson fills the raw fields. parse then converts match_time and
 * start_time with DateUtils and passes the match state and both times to
 * MatchTextUtils.resolveEndTime, storing the results in the public matchTime and matchStartTime
 * fields. getLeagueName, getHomeName and getAwayName read the shared MatchListConfig.gameType to
 * pick a name variant, falling back to a default variant when the chosen one is empty. getParams
 * builds the request map for this reply.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DeviceUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;

import java.util.HashMap;

/**
 * 比赛详情基础信息 json
 */
public class MatchDetailInfoEntity extends BaseEntity {
    /**
     * Null when the reply has no data object, in which case parse skips the time conversion.
     */
    private MatchDetailInfo data;

    @Override
    public IEntity parse(String json) {
        MatchDetailInfoEntity entity = GsonFactory.getGson().fromJson(json, MatchDetailInfoEntity.class);
        if (null != entity) {
            MatchDetailInfo matchDetailInfo = entity.getData();
            if (null != matchDetailInfo) {
                // matchTime must be set before the resolveEndTime call below, because that call
                // reads it as an argument.
                matchDetailInfo.matchTime = DateUtils.parseShortDateTimeMillis(matchDetailInfo.getMatch_time());
                // Kept only in a local; the raw start_time string stays on the object, and only
                // the resolved value is stored.
                long startTime = DateUtils.parseShortDateTimeMillis(matchDetailInfo.getStart_time());
                // resolveEndTime decides which value lands in matchStartTime from the match state,
                // the converted start time and the converted match time.
                matchDetailInfo.matchStartTime = MatchTextUtils.resolveEndTime(matchDetailInfo.match_state, startTime,matchDetailInfo.matchTime);
            }
        }
        return entity;
    }

    /**
     * Adds the match id, a source value from getRequestSrc and the device id to the shared public
     * parameters; the odds-statistics request in this package sends only the match id.
     */
    public static HashMap<String, String> getParams(String matchId) {
        HashMap<String, String> baseMap = BaseEntity.createPublicParams();
        baseMap.put("match_id", matchId);
        baseMap.put("src", getRequestSrc());
        baseMap.put("device", DeviceUtils.getDeviceId());
        return baseMap;
    }


    public MatchDetailInfo getData() {
        return data;
    }

    public void setData(MatchDetailInfo data) {
        this.data = data;
    }

    /**
     * Flat mirror of the data object. Goals, red cards and orders are kept as strings, so any
     * numeric use needs conversion by the caller.
     */
    public static class MatchDetailInfo {
        private String bet_game;
        private String home_half_goals;
        private String away_half_goals;
        private String home_whole_goals;
        private String away_whole_goals;
        private String home_icon;
        private String away_icon;
        private String home_red_card;
        private String away_red_card;
        private String home_order;
        private String away_order;
        /**
         * Team names come in four variants with suffixes j, f, e and h; the j variant is the
         * fallback for getHomeName and getAwayName.
         */
        private String home_name_j;
        private String away_name_j;
        private String home_name_f;
        private String away_name_f;
        private String home_name_e;
        private String away_name_e;
        private String home_name_h;
        private String away_name_h;
        /**
         * When a key is missing from the reply, the int and boolean fields in this class keep
         * their Java defaults of 0 and false.
         */
        private int follow;
        private String location;
        private String weather;
        private String temperature;
        private String match_id;
        private String match_season;
        /**
         * Used in this class only as an argument to resolveEndTime in parse.
         */
        private int match_state;
        /**
         * Raw time strings. Only parse turns them into milliseconds, so setMatch_time and
         * setStart_time leave matchTime and matchStartTime unchanged.
         */
        private String match_time;
        private String start_time;
        /**
         * League name variants; getLeagueName picks among sub_league, sub_league_f and
         * sub_league_e.
         */
        private String sub_league;
        private String sub_league_id;
        private String sub_league_f;
        private String sub_league_e;
        private String curr_round;
        private String group;
        private String animation;
        private int recommend;
        private int away_id;
        private int home_id;
        private String bet_total;
        private String jc_issue;
        private String home_sclass_id;
        private String away_sclass_id;
        private String bet_url;
        private boolean neutral;
        /**
         * Derived in parse rather than read as-is; any value Gson placed here is overwritten
         * whenever the data object is present.
         */
        public long matchTime;
        public long matchStartTime;
        /**
         * Nested JSON object holding two strings, mapped to MatchBetTitleItem.
         */
        private MatchBetTitleItem ball_title;

        public String getBet_game() {
            return bet_game;
        }

        public void setBet_game(String bet_game) {
            this.bet_game = bet_game;
        }

        public String getMatch_id() {
            return match_id;
        }

        public void setMatch_id(String match_id) {
            this.match_id = match_id;
        }

        public String getSub_league_id() {
            return sub_league_id;
        }

        public void setSub_league_id(String sub_league_id) {
            this.sub_league_id = sub_league_id;
        }

        public String getSub_league() {
            return sub_league;
        }

        /**
         * Chooses by MatchListConfig.gameType: 3 selects sub_league_e, 1 selects sub_league_f, and
         * any other value, including 2, selects sub_league. Example: gameType 1 with an empty
         * sub_league_f returns sub_league. The result is still null or empty when sub_league
         * itself is.
         */
        public String getLeagueName() {
            String name;
            switch (MatchListConfig.gameType) {
                case 3:
                    name = sub_league_e;
                    break;
                case 1:
                    name = sub_league_f;
                    break;
                default:
                    name = sub_league;
                    break;
            }
            if (TextUtils.isEmpty(name)) {
                name = sub_league;
            }
            return name;
        }

        public void setSub_league(String sub_league) {
            this.sub_league = sub_league;
        }

        public int getHome_id() {
            return home_id;
        }

        public void setHome_id(int home_id) {
            this.home_id = home_id;
        }

        public String getHome_name_j() {
            return home_name_j;
        }

        /**
         * Same scheme as getLeagueName with four variants: 1 gives home_name_f, 2 home_name_h, 3
         * home_name_e, and anything else home_name_j, with an empty choice falling back to
         * home_name_j. Because gameType is a shared setting, the same object returns a different
         * name after that setting changes.
         */
        public String getHomeName() {
            String name;
            switch (MatchListConfig.gameType) {
                case 1:
                    name = home_name_f;
                    break;
                case 2:
                    name = home_name_h;
                    break;
                case 3:
                    name = home_name_e;
                    break;
                default:
                    name = home_name_j;
                    break;
            }
            if (TextUtils.isEmpty(name)) {
                name = home_name_j;
            }
            return name;
        }

        public void setHome_name_j(String home_name_j) {
            this.home_name_j = home_name_j;
        }

        public String getHome_name_f() {
            return home_name_f;
        }

        public void setHome_name_f(String home_name_f) {
            this.home_name_f = home_name_f;
        }

        public int getAway_id() {
            return away_id;
        }

        public void setAway_id(int away_id) {
            this.away_id = away_id;
        }

        public String getAway_name_j() {
            return away_name_j;
        }

        /**
         * Mirrors getHomeName for the away side with away_name_j as fallback, so both sides follow
         * the same gameType choice but fall back independently.
         */
        public String getAwayName() {
            String name;
            switch (MatchListConfig.gameType) {
                case 1:
                    name = away_name_f;
                    break;
                case 2:
                    name = away_name_h;
                    break;
                case 3:
                    name = away_name_e;
                    break;
                default:
                    name = away_name_j;
                    break;
            }
            if (TextUtils.isEmpty(name)) {
                name = away_name_j;
            }
            return name;
        }

        public void setAway_name_j(String away_name_j) {
            this.away_name_j = away_name_j;
        }

        public String getAway_name_f() {
            return away_name_f;
        }

        public void setAway_name_f(String away_name_f) {
            this.away_name_f = away_name_f;
        }

        /**
         * Returns the raw string; the millisecond form is the public matchTime field filled by
         * parse.
         */
        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }


        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public int getMatch_state() {
            return match_state;
        }

        public void setMatch_state(int match_state) {
            this.match_state = match_state;
        }

        public String getHome_whole_goals() {
            return home_whole_goals;
        }

        public void setHome_whole_goals(String home_whole_goals) {
            this.home_whole_goals = home_whole_goals;
        }

        public String getAway_whole_goals() {
            return away_whole_goals;
        }

        public void setAway_whole_goals(String away_whole_goals) {
            this.away_whole_goals = away_whole_goals;
        }

        public String getHome_half_goals() {
            return home_half_goals;
        }

        public void setHome_half_goals(String home_half_goals) {
            this.home_half_goals = home_half_goals;
        }

        public String getAway_half_goals() {
            return away_half_goals;
        }

        public void setAway_half_goals(String away_half_goals) {
            this.away_half_goals = away_half_goals;
        }

        public String getHome_red_card() {
            return home_red_card;
        }

        public void setHome_red_card(String home_red_card) {
            this.home_red_card = home_red_card;
        }

        public String getAway_red_card() {
            return away_red_card;
        }

        public void setAway_red_card(String away_red_card) {
            this.away_red_card = away_red_card;
        }

        public String getHome_order() {
            return home_order;
        }

        public void setHome_order(String home_order) {
            this.home_order = home_order;
        }

        public String getAway_order() {
            return away_order;
        }

        public void setAway_order(String away_order) {
            this.away_order = away_order;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getMatch_season() {
            return match_season;
        }

        public void setMatch_season(String match_season) {
            this.match_season = match_season;
        }

        public String getCurr_round() {
            return curr_round;
        }

        public void setCurr_round(String curr_round) {
            this.curr_round = curr_round;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public boolean isNeutral() {
            return neutral;
        }

        public void setNeutral(boolean neutral) {
            this.neutral = neutral;
        }

        public String getHome_icon() {
            return home_icon;
        }

        public void setHome_icon(String home_icon) {
            this.home_icon = home_icon;
        }

        public String getAway_icon() {
            return away_icon;
        }

        public void setAway_icon(String away_icon) {
            this.away_icon = away_icon;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public String getBet_total() {
            return bet_total;
        }

        public void setBet_total(String bet_total) {
            this.bet_total = bet_total;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public String getHome_sclass_id() {
            return home_sclass_id;
        }

        public void setHome_sclass_id(String home_sclass_id) {
            this.home_sclass_id = home_sclass_id;
        }

        public String getAway_sclass_id() {
            return away_sclass_id;
        }

        public void setAway_sclass_id(String away_sclass_id) {
            this.away_sclass_id = away_sclass_id;
        }

        public String getJc_issue() {
            return jc_issue;
        }

        public void setJc_issue(String jc_issue) {
            this.jc_issue = jc_issue;
        }

        public MatchBetTitleItem getBall_title() {
            return ball_title;
        }

        public void setBall_title(MatchBetTitleItem ball_title) {
            this.ball_title = ball_title;
        }

        public String getSub_league_f() {
            return sub_league_f;
        }

        public void setSub_league_f(String sub_league_f) {
            this.sub_league_f = sub_league_f;
        }

        public String getSub_league_e() {
            return sub_league_e;
        }

        public void setSub_league_e(String sub_league_e) {
            this.sub_league_e = sub_league_e;
        }

        public String getHome_name_e() {
            return home_name_e;
        }

        public void setHome_name_e(String home_name_e) {
            this.home_name_e = home_name_e;
        }

        public String getHome_name_h() {
            return home_name_h;
        }

        public void setHome_name_h(String home_name_h) {
            this.home_name_h = home_name_h;
        }

        public String getAway_name_e() {
            return away_name_e;
        }

        public void setAway_name_e(String away_name_e) {
            this.away_name_e = away_name_e;
        }

        public String getAway_name_h() {
            return away_name_h;
        }

        public void setAway_name_h(String away_name_h) {
            this.away_name_h = away_name_h;
        }

        public String getBet_url() {
            return bet_url;
        }

        public void setBet_url(String bet_url) {
            this.bet_url = bet_url;
        }
    }

    /**
     * Holds the two strings of the ball_title object; this class stores them without interpreting
     * them.
     */
    public static class MatchBetTitleItem {
        private String one;

        private String two;

        public String getOne() {
            return one;
        }

        public void setOne(String one) {
            this.one = one;
        }

        public String getTwo() {
            return two;
        }

        public void setTwo(String two) {
            this.two = two;
        }
    }
}
