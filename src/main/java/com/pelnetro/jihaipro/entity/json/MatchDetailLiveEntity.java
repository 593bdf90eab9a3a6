/*
 * Models the live-detail JSON for one football match and turns a few packed text fields in it into
 * structured objects. parse deserializes the JSON with the shared Gson instance into a fresh
 * MatchDetailLiveEntity. It then reads the raw Let_goal_odds, total_score_odds and all_half
 * strings from that entity's MatchDetailLive and stores what Odds.parseOdds and
 * AllHalfResultCount.parseData build from them in the public asiaOdds, daXiaoOdds and
 * allHalfResultCount fields. getParams builds the request parameters for one match id. The nested
 * classes are holders that Gson fills by field name, and Odds and the corner-odds classes also
 * carry change flags that callers set by comparing one snapshot against another.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.BaseMatchEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 足球实时比分数据详情
 */
public class MatchDetailLiveEntity extends BaseEntity {

    /**
     * Request key under which getParams stores the match id; every other request key comes from
     * BaseEntity.createPublicParams.
     */
    private static final String MATCH_ID = "match_id";

    /**
     * Root of the response body, filled by Gson from the matching JSON member; it stays null when
     * that member is missing, and parse checks for that before any post-processing.
     */
    private MatchDetailLive data;

    /**
     * Deserializes into a new MatchDetailLiveEntity, not into this instance, so the receiver's own
     * data is never touched and callers must use the returned object. Gson returns null for a null
     * or empty input string, and then this method returns null. Gson throws on malformed JSON, and
     * nothing here catches it.
     */
    @Override
    public IEntity parse(String json) {
        MatchDetailLiveEntity entity = GsonFactory.getGson().fromJson(json, MatchDetailLiveEntity.class);
        if(entity != null) {
            // The three derived fields are filled only when data exists; when it is null the
            // entity comes back with data null and nothing else changed.
            MatchDetailLive data = entity.getData();
            if(data != null) {
                // Each raw string is decoded only when it is non-empty; otherwise the matching
                // derived field is not assigned here.
                String let_goal_odds = data.getLet_goal_odds();
                if(!TextUtils.isEmpty(let_goal_odds)) {
                    // parseOdds never reads the state of the Odds it is called on, so a throwaway
                    // instance serves as the receiver. The list it returns, possibly null, becomes
                    // asiaOdds.
                    MatchDetailLive.Odds model = new MatchDetailLive.Odds();
                    data.asiaOdds = model.parseOdds(let_goal_odds);
                }
                // Same steps for the total-score string, which goes through the same parser and so
                // must use the same comma and caret layout; the result goes into daXiaoOdds.
                String total_score_odds = data.getTotal_score_odds();
                if(!TextUtils.isEmpty(total_score_odds)) {
                    MatchDetailLive.Odds model = new MatchDetailLive.Odds();
                    data.daXiaoOdds = model.parseOdds(total_score_odds);
                }
                // parseData calls split on its argument without a null check, so this isEmpty
                // guard has to run first or a missing all_half member would throw.
                String all_half = data.getAll_half();
                if(!TextUtils.isEmpty(all_half)) {
                    MatchDetailLive.AllHalfResultCount resultCount = new MatchDetailLive.AllHalfResultCount();
                    // mCountItems can be null when the string splits into no groups, yet
                    // allHalfResultCount is still assigned, so consumers must check the map as
                    // well as the wrapper.
                    resultCount.mCountItems = MatchDetailLive.AllHalfResultCount.parseData(all_half);
                    data.allHalfResultCount = resultCount;
                }
            }
        }
        // Returns the new entity, which is null when Gson produced nothing.
        return entity;
    }

    /**
     * Starts from the shared public parameter map and adds the match id under MATCH_ID.
     * HashMap.put replaces any entry the public set already had under that key, and a null matchId
     * is stored as a null value, which HashMap permits.
     */
    public static HashMap<String, String> getParams(String matchId) {
        HashMap<String, String> paramsHashMap = BaseEntity.createPublicParams();
        paramsHashMap.put(MATCH_ID, matchId);
        return paramsHashMap;
    }

    public MatchDetailLive getData() {
        return data;
    }

    public void setData(MatchDetailLive data) {
        this.data = data;
    }

    /** 足球实时图表数据 */
    public static class FootballLiveChart {

        /**
         * Home-side series of chart points, each a FootballLiveChartItem x/y pair; null when the
         * JSON omits the member.
         */
        private List<FootballLiveChartItem> home;

        /**
         * Away-side series with the same item type; nothing here ties its length to the home list,
         * so readers must bound each list separately.
         */
        private List<FootballLiveChartItem> away;

        public List<FootballLiveChartItem> getHome() {
            return home;
        }

        public void setHome(List<FootballLiveChartItem> home) {
            this.home = home;
        }

        public List<FootballLiveChartItem> getAway() {
            return away;
        }

        public void setAway(List<FootballLiveChartItem> away) {
            this.away = away;
        }
    }

    /**
     * Pairs the chart's event markers with its point series; Gson fills it from the object held in
     * MatchDetailLive.xy_list.
     */
    public static class FootballLiveChartList {

        /**
         * Timeline markers drawn over the chart; each entry's kind and isHome use the codes listed
         * on FootballLiveChartEvent.
         */
        private List<FootballLiveChartEvent> event;

        private FootballLiveChart xy;

        public List<FootballLiveChartEvent> getEvent() {
            return event;
        }

        public void setEvent(List<FootballLiveChartEvent> event) {
            this.event = event;
        }

        public FootballLiveChart getXy() {
            return xy;
        }

        public void setXy(FootballLiveChart xy) {
            this.xy = xy;
        }
    }

    /**
     * One chart point. Both coordinates are floats, so fractional values in the JSON survive, and
     * a missing member leaves its coordinate at 0.
     */
    public static class FootballLiveChartItem {

        private float case_minutes;// "case_minutes":8, 对应图中x轴

        private float xy;// "xy":72,对应图中y轴

        public float getCase_minutes() {
            return case_minutes;
        }

        public void setCase_minutes(float case_minutes) {
            this.case_minutes = case_minutes;
        }

        public float getXy() {
            return xy;
        }

        public void setXy(float xy) {
            this.xy = xy;
        }
    }

    /**
     * Chart marker whose happenTime is an int, unlike the String happenTime of
     * MatchDetailLiveEvent, so the two event types carry time in different forms.
     */
    public static class FootballLiveChartEvent {

        private int kind;// "kind":1,//1进球,2黄牌,3越位,4换人,5角球,6红牌,7点球，11扑点，12进球（点球），13乌龙，14进球（任意球）

        private int happenTime;// "happenTime":11

        private int isHome;// "isHome":0,0客队，1主队

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public int getHappenTime() {
            return happenTime;
        }

        public void setHappenTime(int happenTime) {
            this.happenTime = happenTime;
        }

        public int getIsHome() {
            return isHome;
        }

        public void setIsHome(int isHome) {
            this.isHome = isHome;
        }
    }

    /** 足球实时比分文本事件数据 */
    public static class FootballLiveTextEventItem {

        /**
         * Same kind, happenTime and isHome fields as FootballLiveChartEvent, plus text content.
         * The int fields default to 0 when the JSON omits them, so an absent isHome reads the same
         * as an explicit 0, which the chart event comments give as the away side.
         */
        private int kind;

        private int happenTime;

        /**
         * Event text; null when absent, since only the ints have a default.
         */
        private String content;

        private int isHome;

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public int getHappenTime() {
            return happenTime;
        }

        public void setHappenTime(int happenTime) {
            this.happenTime = happenTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIsHome() {
            return isHome;
        }

        public void setIsHome(int isHome) {
            this.isHome = isHome;
        }
    }

    /**
     * Holds the whole data object of the response. The private fields mirror JSON members and are
     * set by Gson. The three public fields at the end are derived from all_half, Let_goal_odds and
     * total_score_odds, and MatchDetailLiveEntity.parse is the code here that fills them, so an
     * instance built any other way has them null.
     */
    public static class MatchDetailLive {

        /**
         * Per-type home/away statistics rows; as an array it is null, not empty, when the member
         * is missing.
         */
        private MatchDetailLiveStatistics[] statistics;

        /**
         * Form and referee aggregates for both sides, read through the SkillStatistics accessors;
         * null when absent.
         */
        private SkillStatistics jt;

        /**
         * Raw half/full-time counts packed as '!'-separated groups of '^'-separated numbers; parse
         * decodes it into allHalfResultCount.
         */
        private String all_half;

        private MatchDetailLiveCorner corner;

        /**
         * Match events with player names and times kept as Strings; null when the member is
         * missing.
         */
        private MatchDetailLiveEvent[] list_items;

        /**
         * Name, home value and away value rows from the technical analysis block.
         */
        private MatchDetailLiveTechnologyAnalyze[] list_items_tech;

        /**
         * The field starts with a capital L while its accessors do not. Gson maps by field name
         * unless it is configured otherwise, so renaming this field changes which JSON member
         * fills it.
         */
        private String Let_goal_odds;

        /**
         * Raw over/under odds string in the same comma and caret layout as Let_goal_odds, decoded
         * by parse into daXiaoOdds.
         */
        private String total_score_odds;

        private MatchDetailLiveLineup lineup;

        private MatchDetailLiveJinShiQiu gl;

        private MatchDetailLiveCornerOdds corner_odds;

        /**
         * Text commentary events, held as a List unlike the array-typed event fields above, so a
         * missing member gives null rather than an empty list.
         */
        private List<FootballLiveTextEventItem> event_list;

        /**
         * Chart events and point series for the live graph.
         */
        private FootballLiveChartList xy_list;

        /** 解析之后的亚盘赔率列表 */
        public List<Odds> asiaOdds;

        /** 解析之后的大小球赔率列表 */
        public List<Odds> daXiaoOdds;

        /** 解析得到的半场/全场结果统计数据 */
        public AllHalfResultCount allHalfResultCount;

        public MatchDetailLiveStatistics[] getStatistics() {
            return statistics;
        }

        public void setStatistics(MatchDetailLiveStatistics[] statistics) {
            this.statistics = statistics;
        }

        public SkillStatistics getJt() {
            return jt;
        }

        public void setJt(SkillStatistics jt) {
            this.jt = jt;
        }

        public String getAll_half() {
            return all_half;
        }

        public void setAll_half(String all_half) {
            this.all_half = all_half;
        }

        public MatchDetailLiveCorner getCorner() {
            return corner;
        }

        public void setCorner(MatchDetailLiveCorner corner) {
            this.corner = corner;
        }

        public MatchDetailLiveEvent[] getList_items() {
            return list_items;
        }

        public void setList_items(MatchDetailLiveEvent[] list_items) {
            this.list_items = list_items;
        }

        public MatchDetailLiveTechnologyAnalyze[] getList_items_tech() {
            return list_items_tech;
        }

        public void setList_items_tech(MatchDetailLiveTechnologyAnalyze[] list_items_tech) {
            this.list_items_tech = list_items_tech;
        }

        public String getLet_goal_odds() {
            return Let_goal_odds;
        }

        public void setLet_goal_odds(String let_goal_odds) {
            Let_goal_odds = let_goal_odds;
        }

        public String getTotal_score_odds() {
            return total_score_odds;
        }

        public void setTotal_score_odds(String total_score_odds) {
            this.total_score_odds = total_score_odds;
        }

        public MatchDetailLiveLineup getLineup() {
            return lineup;
        }

        public void setLineup(MatchDetailLiveLineup lineup) {
            this.lineup = lineup;
        }

        public MatchDetailLiveJinShiQiu getGl() {
            return gl;
        }

        public void setGl(MatchDetailLiveJinShiQiu gl) {
            this.gl = gl;
        }

        public MatchDetailLiveCornerOdds getCorner_odds() {
            return corner_odds;
        }

        public void setCorner_odds(MatchDetailLiveCornerOdds corner_odds) {
            this.corner_odds = corner_odds;
        }

        public List<FootballLiveTextEventItem> getEvent_list() {
            return event_list;
        }

        public void setEvent_list(List<FootballLiveTextEventItem> event_list) {
            this.event_list = event_list;
        }

        public FootballLiveChartList getXy_list() {
            return xy_list;
        }

        public void setXy_list(FootballLiveChartList xy_list) {
            this.xy_list = xy_list;
        }

        /** 比赛技术统计 */
        public static class MatchDetailLiveStatistics {

            /**
             * Named codes for type_id. The set is sparse, so a type_id outside it matches none of
             * these constants and callers need a default branch.
             */
            public static final int TYPE_GOGAL = 1;

            public static final int TYPE_SHOOT_WIDE = 2;

            public static final int TYPE_SHOOT_TOTAL = 3;

            public static final int TYPE_SHOOT_STRAIGHT = 4;

            public static final int TYPE_CORNER = 6;

            public static final int TYPE_YELLOW_CARD = 11;

            public static final int TYPE_RED_CARD = 13;

            public static final int TYPE_BALL_POSSESSION = 14;

            public static final int TYPE_ATTACK = 43;

            public static final int TYPE_DANGEROUS_ATTACK = 44;

            /**
             * Negative sentinel kept apart from the positive codes above.
             */
            public static final int TYPE_INVALID = -1;

            /**
             * Stays 0 when the JSON omits it, and 0 matches none of the named codes, TYPE_INVALID
             * included.
             */
            private int type_id;
            /**
             * Gson builds this class through its implicit no-argument constructor, so these
             * initializers run: absent counts read as 0 and an absent name reads as an empty
             * string. An explicit JSON null still overwrites type_name with null.
             */
            private int home_value = 0;
            private int away_value = 0;
            private String type_name = "";
            /**
             * Public and false by default. As a non-transient field, Gson also fills it when the
             * JSON carries a member of the same name.
             */
            public boolean isEmptyData = false;

            public int getType_id() {
                return type_id;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public int getHome_value() {
                return home_value;
            }

            public void setHome_value(int home_value) {
                this.home_value = home_value;
            }

            public int getAway_value() {
                return away_value;
            }

            public void setAway_value(int away_value) {
                this.away_value = away_value;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }
        }

        /** 技巧统计 */
        public static class SkillStatistics {

            /**
             * Every statistic here is a float that defaults to 0 when absent, so a missing value
             * cannot be told apart from a real 0. The _h and _g suffixes pair home-side and
             * guest-side fields, and the 3 and 10 suffixes mark the two match windows named in the
             * field comments.
             */
            private float WinPanPrecent;

            /**
             * 主队进球数 [近三场]
             */
            private float Goals_h3;

            /**
             * 主队失球 [近三场]
             */
            private float LossGoals_h3;

            /**
             * 主队射门数 [近三场]
             */
            private float BeShot_h3;

            /**
             * 主队角球数 [近三场]
             */
            private float Corner_h3;

            /**
             * 主队黄牌数 [近三场]
             */
            private float Yellow_h3;

            /**
             * 主队犯规 [近三场]
             */
            private float Fouls_h3;

            /**
             * Uncommented companion of the _h3 counts; like the rest it is 0 when missing.
             */
            private float ControlPrecent_h3;

            /**
             * 主队进球数 [近十场]
             */
            private float Goals_h10;

            /**
             * 主队失球 [近十场]
             */
            private float LossGoals_h10;

            /**
             * 主队射门数 [近十场]
             */
            private float BeShot_h10;

            /**
             * 主队角球数 [近十场]
             */
            private float Corner_h10;

            /**
             * 主队黄牌数 [近十场]
             */
            private float Yellow_h10;

            /**
             * 主队犯规 [近十场]
             */
            private float Fouls_h10;

            private float ControlPrecent_h10;

            /**
             * HasHome, HasGuest and HasReferee are floats, not booleans, so any test on them has
             * to compare numbers.
             */
            private float HasHome;

            private float HasGuest;

            /**
             * 客队进球数 [近三场]
             */
            private float Goals_g3;
            /**
             * 客队失球 [近三场]
             */
            private float LossGoals_g3;
            /**
             * 客队射门数 [近三场]
             */
            private float BeShot_g3;
            /**
             * 客队角球数 [近三场]
             */
            private float Corner_g3;

            /**
             * 客队黄牌数 [近三场]
             */
            private float Yellow_g3;

            /**
             * 客队犯规 [近三场]
             */
            private float Fouls_g3;

            private float ControlPrecent_g3;

            /**
             * 客队进球数 [近十场]
             */
            private float Goals_g10;
            /**
             * 客队失球 [近十场]
             */
            private float LossGoals_g10;
            /**
             * 客队射门数 [近十场]
             */
            private float BeShot_g10;
            /**
             * 客队角球数 [近十场]
             */
            private float Corner_g10;

            /**
             * 客队黄牌数 [近十场]
             */
            private float Yellow_g10;

            /**
             * 客队犯规 [近十场]
             */
            private float Fouls_g10;

            private float ControlPrecent_g10;

            private float HasReferee;

            /**
             * Win, draw and loss figures split by _h and _g suffix, the same side suffixes as the
             * counts above; each is 0 when absent.
             */
            private float RefereeWin_h;

            private float RefereeDraw_h;

            private float RefereeLoss_h;

            private float RefereeWin_g;

            private float RefereeDraw_g;

            private float RefereeLoss_g;

            /**
             * Three name variants held as Strings, so each is null when absent, unlike the float
             * fields.
             */
            private String RefereeNameCn;

            private String RefereeNameBig;

            private String RefereeNameEn;

            private float YellowAvg;

            public float getGoals_h3() {
                return Goals_h3;
            }

            public void setGoals_h3(float goals_h3) {
                Goals_h3 = goals_h3;
            }

            public float getLossGoals_h3() {
                return LossGoals_h3;
            }

            public void setLossGoals_h3(float lossGoals_h3) {
                LossGoals_h3 = lossGoals_h3;
            }

            public float getBeShot_h3() {
                return BeShot_h3;
            }

            public void setBeShot_h3(float beShot_h3) {
                BeShot_h3 = beShot_h3;
            }

            public float getCorner_h3() {
                return Corner_h3;
            }

            public void setCorner_h3(float corner_h3) {
                Corner_h3 = corner_h3;
            }

            public float getYellow_h3() {
                return Yellow_h3;
            }

            public void setYellow_h3(float yellow_h3) {
                Yellow_h3 = yellow_h3;
            }

            public float getFouls_h3() {
                return Fouls_h3;
            }

            public void setFouls_h3(float fouls_h3) {
                Fouls_h3 = fouls_h3;
            }

            public float getControlPrecent_h3() {
                return ControlPrecent_h3;
            }

            public void setControlPrecent_h3(float controlPrecent_h3) {
                ControlPrecent_h3 = controlPrecent_h3;
            }

            public float getGoals_h10() {
                return Goals_h10;
            }

            public void setGoals_h10(float goals_h10) {
                Goals_h10 = goals_h10;
            }

            public float getLossGoals_h10() {
                return LossGoals_h10;
            }

            public void setLossGoals_h10(float lossGoals_h10) {
                LossGoals_h10 = lossGoals_h10;
            }

            public float getBeShot_h10() {
                return BeShot_h10;
            }

            public void setBeShot_h10(float beShot_h10) {
                BeShot_h10 = beShot_h10;
            }

            public float getCorner_h10() {
                return Corner_h10;
            }

            public void setCorner_h10(float corner_h10) {
                Corner_h10 = corner_h10;
            }

            public float getYellow_h10() {
                return Yellow_h10;
            }

            public void setYellow_h10(float yellow_h10) {
                Yellow_h10 = yellow_h10;
            }

            public float getFouls_h10() {
                return Fouls_h10;
            }

            public void setFouls_h10(float fouls_h10) {
                Fouls_h10 = fouls_h10;
            }

            public float getControlPrecent_h10() {
                return ControlPrecent_h10;
            }

            public void setControlPrecent_h10(float controlPrecent_h10) {
                ControlPrecent_h10 = controlPrecent_h10;
            }

            public float getGoals_g3() {
                return Goals_g3;
            }

            public void setGoals_g3(float goals_g3) {
                Goals_g3 = goals_g3;
            }

            public float getLossGoals_g3() {
                return LossGoals_g3;
            }

            public void setLossGoals_g3(float lossGoals_g3) {
                LossGoals_g3 = lossGoals_g3;
            }

            public float getBeShot_g3() {
                return BeShot_g3;
            }

            public void setBeShot_g3(float beShot_g3) {
                BeShot_g3 = beShot_g3;
            }

            public float getCorner_g3() {
                return Corner_g3;
            }

            public void setCorner_g3(float corner_g3) {
                Corner_g3 = corner_g3;
            }

            public float getYellow_g3() {
                return Yellow_g3;
            }

            public void setYellow_g3(float yellow_g3) {
                Yellow_g3 = yellow_g3;
            }

            public float getFouls_g3() {
                return Fouls_g3;
            }

            public void setFouls_g3(float fouls_g3) {
                Fouls_g3 = fouls_g3;
            }

            public float getControlPrecent_g3() {
                return ControlPrecent_g3;
            }

            public void setControlPrecent_g3(float controlPrecent_g3) {
                ControlPrecent_g3 = controlPrecent_g3;
            }

            public float getGoals_g10() {
                return Goals_g10;
            }

            public void setGoals_g10(float goals_g10) {
                Goals_g10 = goals_g10;
            }

            public float getLossGoals_g10() {
                return LossGoals_g10;
            }

            public void setLossGoals_g10(float lossGoals_g10) {
                LossGoals_g10 = lossGoals_g10;
            }

            public float getBeShot_g10() {
                return BeShot_g10;
            }

            public void setBeShot_g10(float beShot_g10) {
                BeShot_g10 = beShot_g10;
            }

            public float getCorner_g10() {
                return Corner_g10;
            }

            public void setCorner_g10(float corner_g10) {
                Corner_g10 = corner_g10;
            }

            public float getYellow_g10() {
                return Yellow_g10;
            }

            public void setYellow_g10(float yellow_g10) {
                Yellow_g10 = yellow_g10;
            }

            public float getFouls_g10() {
                return Fouls_g10;
            }

            public void setFouls_g10(float fouls_g10) {
                Fouls_g10 = fouls_g10;
            }

            public float getControlPrecent_g10() {
                return ControlPrecent_g10;
            }

            public void setControlPrecent_g10(float controlPrecent_g10) {
                ControlPrecent_g10 = controlPrecent_g10;
            }

            public float getRefereeWin_h() {
                return RefereeWin_h;
            }

            public void setRefereeWin_h(float refereeWin_h) {
                RefereeWin_h = refereeWin_h;
            }

            public float getRefereeDraw_h() {
                return RefereeDraw_h;
            }

            public void setRefereeDraw_h(float refereeDraw_h) {
                RefereeDraw_h = refereeDraw_h;
            }

            public float getRefereeLoss_h() {
                return RefereeLoss_h;
            }

            public void setRefereeLoss_h(float refereeLoss_h) {
                RefereeLoss_h = refereeLoss_h;
            }

            public float getRefereeWin_g() {
                return RefereeWin_g;
            }

            public void setRefereeWin_g(float refereeWin_g) {
                RefereeWin_g = refereeWin_g;
            }

            public float getRefereeDraw_g() {
                return RefereeDraw_g;
            }

            public void setRefereeDraw_g(float refereeDraw_g) {
                RefereeDraw_g = refereeDraw_g;
            }

            public float getRefereeLoss_g() {
                return RefereeLoss_g;
            }

            public void setRefereeLoss_g(float refereeLoss_g) {
                RefereeLoss_g = refereeLoss_g;
            }

            public String getRefereeNameCn() {
                return RefereeNameCn;
            }

            public void setRefereeNameCn(String refereeNameCn) {
                RefereeNameCn = refereeNameCn;
            }

            public String getRefereeNameBig() {
                return RefereeNameBig;
            }

            public void setRefereeNameBig(String refereeNameBig) {
                RefereeNameBig = refereeNameBig;
            }

            public String getRefereeNameEn() {
                return RefereeNameEn;
            }

            public void setRefereeNameEn(String refereeNameEn) {
                RefereeNameEn = refereeNameEn;
            }

            public float getWinPanPrecent() {
                return WinPanPrecent;
            }

            public void setWinPanPrecent(float winPanPrecent) {
                WinPanPrecent = winPanPrecent;
            }

            public float getYellowAvg() {
                return YellowAvg;
            }

            public void setYellowAvg(float yellowAvg) {
                YellowAvg = yellowAvg;
            }

            public float getHasHome() {
                return HasHome;
            }

            public void setHasHome(float hasHome) {
                HasHome = hasHome;
            }

            public float getHasGuest() {
                return HasGuest;
            }

            public void setHasGuest(float hasGuest) {
                HasGuest = hasGuest;
            }

            public float getHasReferee() {
                return HasReferee;
            }

            public void setHasReferee(float hasReferee) {
                HasReferee = hasReferee;
            }
        }

        /** 角球统计 */
        public static class MatchDetailLiveCorner {

            /**
             * The counts arrive as Strings, not ints, so callers must parse them and handle a null
             * or non-numeric value themselves. The half fields pack two counts around a colon, and
             * nothing in this class splits them.
             */
            private String home;// "home":"5",//主队角球数

            private String homeHalf;// "homeHalf":"1:4",开始至半场主队角球数:开始至全场主队角球数

            private String guest;// "guest":"9",//客队角球数

            private String guestHalf;// "guestHalf": "1:2",开始至半场客队角球数:开始至全场客队角球数

            /**
             * Per-corner timing entries; an array that is null when the member is missing.
             */
            private LiveDetail[] detail;// "detail":[{"min": 23,"ifHome": 1},{"min": 30,"ifHome": 0}]

            public LiveDetail[] getDetail() {
                return detail;
            }

            public void setDetail(LiveDetail[] detail) {
                this.detail = detail;
            }

            public String getHome() {
                return home;
            }

            public void setHome(String home) {
                this.home = home;
            }

            public String getHomeHalf() {
                return homeHalf;
            }

            public void setHomeHalf(String homeHalf) {
                this.homeHalf = homeHalf;
            }

            public String getGuest() {
                return guest;
            }

            public void setGuest(String guest) {
                this.guest = guest;
            }

            public String getGuestHalf() {
                return guestHalf;
            }

            public void setGuestHalf(String guestHalf) {
                this.guestHalf = guestHalf;
            }

            /**
             * Holds one corner's minute and side. min is a String while the JSON carries a number,
             * and Gson's string adapter accepts numeric tokens, so 23 is stored as "23".
             */
            public static class LiveDetail {

                private String min;// "min": 23,//角球发生时间

                private int ifHome;// "ifHome": 1//0为客队，1为主队
            }
        }

        /**
         * One match event. Kind starts with a capital K, which matters for Gson's name-based
         * mapping while its accessors are getKind and setKind. happenTime is kept as a String.
         */
        public static class MatchDetailLiveEvent {

            private int Kind;

            private int isHome;

            private String PlayerNameJ;

            private String PlayerName2J;

            private String happenTime;

            public int getKind() {
                return Kind;
            }

            public void setKind(int kind) {
                Kind = kind;
            }

            public int getIsHome() {
                return isHome;
            }

            public void setIsHome(int isHome) {
                this.isHome = isHome;
            }

            public String getPlayerNameJ() {
                return PlayerNameJ;
            }

            public void setPlayerNameJ(String playerNameJ) {
                PlayerNameJ = playerNameJ;
            }

            public String getPlayerName2J() {
                return PlayerName2J;
            }

            public void setPlayerName2J(String playerName2J) {
                PlayerName2J = playerName2J;
            }

            public String getHappenTime() {
                return happenTime;
            }

            public void setHappenTime(String happenTime) {
                this.happenTime = happenTime;
            }
        }

        /**
         * 数据分析
         */
        public static class MatchDetailLiveTechnologyAnalyze {

            /**
             * One analysis row: a label with home and away values. All three are Strings, so
             * numbers arrive unparsed and callers convert them.
             */
            private String Name;

            private String HomeData;

            private String AwayData;

            public String getHomeData() {
                return HomeData;
            }

            public void setHomeData(String homeData) {
                HomeData = homeData;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getAwayData() {
                return AwayData;
            }

            public void setAwayData(String awayData) {
                AwayData = awayData;
            }
        }

        /**
         * One odds snapshot: time, score, state, the chupan and jishi up/goal/down values, and
         * three change flags. The entries in asiaOdds and daXiaoOdds come from parseOdds, not from
         * Gson, so the layout of the packed text decides their contents.
         */
        public static class Odds extends BaseMatchEntity {
            /** 盘口状态 */
            private String oddsState;

            /** 赔率发生时间 */
            private String time;

            /** 赔率发生比分 */
            private String score;

            /** 初盘上盘 */
            private float chupanUp;

            /** 初盘盘口 */
            private float chupanGoal;

            /** 初盘下盘 */
            private float chupanDown;

            /** 即时上盘 */
            private float jishiUp;

            /** 即时盘口 */
            private float jishiGoal;

            /** 即时下盘 */
            private float jishiDown;

            /** 即时赔率上盘是否发生变化 */
            public boolean isJiShiUpChanged = false;

            /** 即时赔率盘口是否发生变化 */
            public boolean isJishiGoalChanged = false;

            /**即时赔率下盘是否发生变化*/
            public boolean isJishiDownChanged = false;

            /**
             * Splits the text into records on ',' and each record into tokens on '^', then maps
             * tokens 1 to 10 onto a new Odds; token 0 is never read. For the record
             * "a^67^2^1^s^0.9^0.5^1.0^0.85^0.75^1.05", token 1 "67" goes to setTime through
             * getString, tokens 2 and 3 ("2" and "1") are joined as the score, token 4 "s" feeds
             * the state, tokens 5 to 7 feed the chupan trio and tokens 8 to 10 the jishi trio
             * through getFloat. Empty input returns null.
             */
            public List<Odds> parseOdds(String oddsData) {
                if(TextUtils.isEmpty(oddsData)) {
                    return null;
                }
                // String.split never returns null and drops trailing empty strings, so the length
                // check below only fires for input made of commas alone, such as ",,".
                String[] items = oddsData.split(",");
                if(items == null || items.length == 0) {
                    return null;
                }
                // A fresh list for each call; the receiver's own fields are never written.
                List<Odds> oddsList = new ArrayList<Odds>();
                Odds odds;
                String[] itemText;
                int leng;
                // Records are handled in input order, so index i of the returned list matches the
                // i-th comma-separated record.
                for(int i= 0;i < items.length;i++) {
                    // The caret is a regex metacharacter, hence the escape. An empty record, such
                    // as the middle of "x,,y", still splits into one empty token, so leng is 1,
                    // not 0.
                    itemText = items[i].split("\\^");
                    leng = itemText.length;
                    // leng is 0 only for a record made entirely of carets. The whole call then
                    // returns null, and the odds already built for earlier records are discarded.
                    if(leng == 0) {
                        return null;
                    }
                    // A new Odds for each record; its change flags start false and change only
                    // through compareJiShiOdds.
                    odds = new Odds();
                    // Each helper receives the token array and its length along with the index it
                    // reads, so the index/length pairing decides what a short record yields.
                    odds.setTime(getString(1, itemText, leng));
                    // The score is built by string concatenation: tokens "2" and "1" give "2-1",
                    // and whatever getString returns for a missing token is concatenated the same
                    // way.
                    odds.setScore(getString(2, itemText, leng) + "-" + getString(3, itemText, leng));
                    odds.setOddsState(getString(4, itemText, leng));
                    // Every float read passes 0.0F as getFloat's last argument, for both the
                    // chupan indexes 5 to 7 and the jishi indexes 8 to 10.
                    odds.setChupanUp(getFloat(5, itemText, leng, 0.0F));
                    odds.setChupanGoal(getFloat(6, itemText, leng, 0.0F));
                    odds.setChupanDown(getFloat(7, itemText, leng, 0.0F));
                    odds.setJishiUp(getFloat(8, itemText, leng, 0.0F));
                    odds.setJishiGoal(getFloat(9, itemText, leng, 0.0F));
                    odds.setJishiDown(getFloat(10, itemText, leng, 0.0F));
                    oddsList.add(odds);
                }
                return oddsList;
            }

            /**
             * 对比即时指标
             * @param odds 当次的即时赔率数据
             */
            public void compareJiShiOdds(Odds odds) {
                // Compares this object's three jishi values with those of the argument by exact
                // float equality and stores the results on this object, so the receiver must be
                // the snapshot whose changes are to be shown. For example, 0.85 against 0.85
                // leaves isJiShiUpChanged false, and 0.85 against 0.86 sets it true. A null
                // argument leaves all flags as they were; any non-null call overwrites all three.
                if(odds != null) {
                    //比较即时赔率主队变化
                    if(this.jishiUp == odds.getJishiUp()) {
                        isJiShiUpChanged = false;
                    }else {
                        isJiShiUpChanged = true;
                    }
                    //比较即时赔率goal变化
                    if(this.jishiGoal == odds.getJishiGoal()) {
                        isJishiGoalChanged = false;
                    }else {
                        isJishiGoalChanged = true;
                    }
                    //比较即时赔率客队变化
                    if(this.jishiDown == odds.getJishiDown()) {
                        isJishiDownChanged = false;
                    }else {
                        isJishiDownChanged = true;
                    }
                }
            }

            public String getOddsState() {
                return oddsState;
            }

            public void setOddsState(String oddsState) {
                this.oddsState = oddsState;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public float getChupanUp() {
                return chupanUp;
            }

            public void setChupanUp(float chupanUp) {
                this.chupanUp = chupanUp;
            }

            public float getChupanGoal() {
                return chupanGoal;
            }

            public void setChupanGoal(float chupanGoal) {
                this.chupanGoal = chupanGoal;
            }

            public float getChupanDown() {
                return chupanDown;
            }

            public void setChupanDown(float chupanDown) {
                this.chupanDown = chupanDown;
            }

            public float getJishiUp() {
                return jishiUp;
            }

            public void setJishiUp(float jishiUp) {
                this.jishiUp = jishiUp;
            }

            public float getJishiGoal() {
                return jishiGoal;
            }

            public void setJishiGoal(float jishiGoal) {
                this.jishiGoal = jishiGoal;
            }

            public float getJishiDown() {
                return jishiDown;
            }

            public void setJishiDown(float jishiDown) {
                this.jishiDown = jishiDown;
            }
        }

        public static class MatchDetailLiveJinShiQiu {

            /**
             * Count held alongside the two unit arrays; nothing here checks it against their
             * lengths.
             */
            private int JSQ_Count;

            /**
             * Home and guest unit arrays, each null rather than empty when the JSON omits it.
             */
            private JinShiQiuUnit[] JSQ_Home;

            private JinShiQiuUnit[] JSQ_Guest;

            public int getJSQ_Count() {
                return JSQ_Count;
            }

            public void setJSQ_Count(int JSQ_Count) {
                this.JSQ_Count = JSQ_Count;
            }

            public JinShiQiuUnit[] getJSQ_Home() {
                return JSQ_Home;
            }

            public void setJSQ_Home(JinShiQiuUnit[] JSQ_Home) {
                this.JSQ_Home = JSQ_Home;
            }

            public JinShiQiuUnit[] getJSQ_Guest() {
                return JSQ_Guest;
            }

            public void setJSQ_Guest(JinShiQiuUnit[] JSQ_Guest) {
                this.JSQ_Guest = JSQ_Guest;
            }

            /**
             * One time-slot entry. All three members are Strings, so counts and clock-style times
             * both arrive as text and must be parsed by the caller.
             */
            public static class JinShiQiuUnit {

                private String JQ;// "JQ":"6",//进攻

                private String SQ;// "SQ":"2",//射球

                private String Time;// "Time":"1:30",

                public String getJQ() {
                    return JQ;
                }

                public void setJQ(String JQ) {
                    this.JQ = JQ;
                }

                public String getSQ() {
                    return SQ;
                }

                public void setSQ(String SQ) {
                    this.SQ = SQ;
                }

                public String getTime() {
                    return Time;
                }

                public void setTime(String time) {
                    Time = time;
                }
            }
        }

        /** 主队和客队阵容数据 */
        public static class MatchDetailLiveLineup {

            /**
             * Four player arrays: Home, Guest and their _bak counterparts. Each is null rather
             * than empty when the JSON omits it, so every one needs its own check.
             */
            private MatchLineup[] Home;

            private MatchLineup[] Guest;

            private MatchLineup[] Home_bak;

            private MatchLineup[] Guest_bak;

            public MatchLineup[] getHome() {
                return Home;
            }

            public void setHome(MatchLineup[] home) {
                Home = home;
            }

            public MatchLineup[] getGuest() {
                return Guest;
            }

            public void setGuest(MatchLineup[] guest) {
                Guest = guest;
            }

            public MatchLineup[] getHome_bak() {
                return Home_bak;
            }

            public void setHome_bak(MatchLineup[] home_bak) {
                Home_bak = home_bak;
            }

            public MatchLineup[] getGuest_bak() {
                return Guest_bak;
            }

            public void setGuest_bak(MatchLineup[] guest_bak) {
                Guest_bak = guest_bak;
            }

            public static class MatchLineup {

                /**
                 * Num is a String, so numbers compared as text sort "10" before "2" unless they
                 * are converted first.
                 */
                private String Num;// "Num": "1",//编号

                private String Name;

                private String NameJ;// 简写

                private String NameF;// 繁写

                private String NameSB;// 球衣

                public String getNum() {
                    return Num;
                }

                public void setNum(String num) {
                    Num = num;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String name) {
                    Name = name;
                }

                public String getNameJ() {
                    return NameJ;
                }

                public void setNameJ(String nameJ) {
                    NameJ = nameJ;
                }

                public String getNameF() {
                    return NameF;
                }

                public void setNameF(String nameF) {
                    NameF = nameF;
                }

                public String getNameSB() {
                    return NameSB;
                }

                public void setNameSB(String nameSB) {
                    NameSB = nameSB;
                }
            }
        }

        /** 角球赔率 */
        public static class MatchDetailLiveCornerOdds {

            /**
             * Holds the two corner markets. Either may be null, and compareCornerOdds checks each
             * one before use.
             */
            private MatchDetailLiveCornerOddsRf Rf_Odds;

            private MatchDetailLiveCornerOddsDaXiao Dx_Odds;

            public MatchDetailLiveCornerOddsRf getRf_Odds() {
                return Rf_Odds;
            }

            public void setRf_Odds(MatchDetailLiveCornerOddsRf rf_Odds) {
                Rf_Odds = rf_Odds;
            }

            public MatchDetailLiveCornerOddsDaXiao getDx_Odds() {
                return Dx_Odds;
            }

            public void setDx_Odds(MatchDetailLiveCornerOddsDaXiao dx_Odds) {
                Dx_Odds = dx_Odds;
            }

            /**
             * Passes the comparison down to each market this object holds. A null argument changes
             * nothing, and a null market on this side is skipped. A null market on the argument's
             * side still reaches that market's compare method, which then leaves its flags
             * unchanged.
             */
            public void compareCornerOdds(MatchDetailLiveCornerOdds liveCornerOdds) {
                if(liveCornerOdds != null) {
                    if(Rf_Odds != null) {
                        Rf_Odds.compareCornerOddsRf(liveCornerOdds.getRf_Odds());
                    }
                    if(Dx_Odds != null) {
                        // The over/under class also names its method compareCornerOddsRf; since
                        // Dx_Odds is of that type, the call goes to its own method and compares
                        // the Up/Goal/Down fields.
                        Dx_Odds.compareCornerOddsRf(liveCornerOdds.getDx_Odds());
                    }
                }
            }

            /** 即时大小角球赔率 */
            public static class MatchDetailLiveCornerOddsDaXiao {

                /**
                 * Floats default to 0 when missing, so a Js value absent from one snapshot and
                 * present in the other shows up as a change when the two are compared.
                 */
                private float Cp_Up;// "Cp_Up":0.89, 角球大小初盘上盘

                private float Cp_Goal;// "Cp_Goal":1.50, 角球大小初盘盘口

                private float Cp_Down;// "Cp_Down":0.95, 角球大小初盘下盘

                private float Js_Up;// "Js_Up":0.99, 角球大小即时上盘

                private float Js_Goal;// "Js_Goal":1.50, 角球大小即时盘口

                private float Js_Down;// "Js_Down":0.85, 角球大小即时下盘

                /**
                 * 即时指标上盘发生变化
                 */
                public boolean isJsUpChanged = false;

                /**
                 * 即时指标goal发生变化
                 */
                public boolean isJsGoalChanged = false;

                /**
                 * 即时指标下盘发生变化
                 */
                public boolean isJsDownChanged = false;

                /**
                 * 对比即时角球指标数据
                 * @param dxLiveOdds 当前发送来的数据
                 */
                public void compareCornerOddsRf(MatchDetailLiveCornerOddsDaXiao dxLiveOdds) {
                    // Same rule as Odds.compareJiShiOdds: exact float equality per field, flags
                    // stored on this object, null argument ignored. For example, Js_Goal 1.50 here
                    // against 1.75 in the argument sets isJsGoalChanged true, while equal Js_Up
                    // and Js_Down values leave their flags false.
                    if(dxLiveOdds != null) {
                        if(this.Js_Up == dxLiveOdds.getJs_Up()) {
                            isJsUpChanged = false;
                        }else {
                            isJsUpChanged = true;
                        }
                        if(this.Js_Goal == dxLiveOdds.getJs_Goal()) {
                            isJsGoalChanged = false;
                        }else {
                            isJsGoalChanged = true;
                        }
                        if(this.Js_Down == dxLiveOdds.getJs_Down()) {
                            isJsDownChanged = false;
                        }else {
                            isJsDownChanged = true;
                        }
                    }
                }

                public float getCp_Up() {
                    return Cp_Up;
                }

                public void setCp_Up(float cp_Up) {
                    Cp_Up = cp_Up;
                }

                public float getCp_Goal() {
                    return Cp_Goal;
                }

                public void setCp_Goal(float cp_Goal) {
                    Cp_Goal = cp_Goal;
                }

                public float getCp_Down() {
                    return Cp_Down;
                }

                public void setCp_Down(float cp_Down) {
                    Cp_Down = cp_Down;
                }

                public float getJs_Up() {
                    return Js_Up;
                }

                public void setJs_Up(float js_Up) {
                    Js_Up = js_Up;
                }

                public float getJs_Goal() {
                    return Js_Goal;
                }

                public void setJs_Goal(float js_Goal) {
                    Js_Goal = js_Goal;
                }

                public float getJs_Down() {
                    return Js_Down;
                }

                public void setJs_Down(float js_Down) {
                    Js_Down = js_Down;
                }
            }

            /**
             * 即时角球亚盘赔率
             */
            public static class MatchDetailLiveCornerOddsRf {

                /**
                 * Uses Home/Goal/Guest where the over/under class uses Up/Goal/Down; the
                 * comparison logic is the same in both.
                 */
                private float Cp_Home;// "Cp_Home":0.80, 角球亚盘初盘主盘

                private float Cp_Goal;// "Cp_Goal":5.00,角球亚盘初盘盘口

                private float Cp_Guest;// "Cp_Guest":0.83, 角球亚盘初盘客盘

                private float Js_Home;// "Js_Home":0.84, 角球亚盘即时主盘

                private float Js_Goal;// "Js_Goal":5.00,角球亚盘即时盘口

                private float Js_Guest;// "Js_Guest":0.84, 角球亚盘即时客盘

                /**
                 * 即时指标主盘发生变化
                 */
                public boolean isJsHomeChanged = false;

                /**
                 * 即时指标盘口发生变化
                 */
                public boolean isJsGoalChanged = false;

                /**
                 * 即时指标客盘发生变化
                 */
                public boolean isJsGuestChanged = false;

                /**
                 * 对比即时赔率数据
                 * @param content 当前的返回来的即时赔率数据
                 */
                public void compareCornerOddsRf(MatchDetailLiveCornerOddsRf content) {
                    // Only the three Js fields are compared, so a change in the Cp values never
                    // sets a flag.
                    if(content != null) {
                        if(this.Js_Home == content.getJs_Home()) {
                            isJsHomeChanged = false;
                        }else {
                            isJsHomeChanged = true;
                        }
                        if(this.Js_Goal == content.getJs_Goal()) {
                            isJsGoalChanged = false;
                        }else {
                            isJsGoalChanged = true;
                        }
                        if(this.Js_Guest == content.getJs_Guest()) {
                            isJsGuestChanged = false;
                        }else {
                            isJsGuestChanged = true;
                        }
                    }
                }

                public float getCp_Home() {
                    return Cp_Home;
                }

                public void setCp_Home(float cp_Home) {
                    Cp_Home = cp_Home;
                }

                public float getCp_Goal() {
                    return Cp_Goal;
                }

                public void setCp_Goal(float cp_Goal) {
                    Cp_Goal = cp_Goal;
                }

                public float getCp_Guest() {
                    return Cp_Guest;
                }

                public void setCp_Guest(float cp_Guest) {
                    Cp_Guest = cp_Guest;
                }

                public float getJs_Home() {
                    return Js_Home;
                }

                public void setJs_Home(float js_Home) {
                    Js_Home = js_Home;
                }

                public float getJs_Goal() {
                    return Js_Goal;
                }

                public void setJs_Goal(float js_Goal) {
                    Js_Goal = js_Goal;
                }

                public float getJs_Guest() {
                    return Js_Guest;
                }

                public void setJs_Guest(float js_Guest) {
                    Js_Guest = js_Guest;
                }
            }
        }

        /**
         * Wrapper for the decoded half/full-time counts; parse fills mCountItems from
         * MatchDetailLive.all_half.
         */
        public static class AllHalfResultCount extends BaseMatchEntity {
            /** 以半场/全场结果为键的统计数据 */
            public HashMap<String, AllHalfResultCountItem> mCountItems;

            /**
             * Splits the input on '!' into groups and each group on '^' into tokens, labelling
             * each group by its position: group 0 becomes "半胜/全胜", group 4 "半平/全平" and group 8
             * "半负/全负". The input must not be null, because split is called on it directly. For
             * "3^1^0^2!...", the first entry gets tokens "3", "1", "0" and "2", which getInt reads
             * at indexes 0 to 3 for its four counts.
             */
            public static HashMap<String, AllHalfResultCountItem> parseData(String countData) {
                String[] rawItem = countData.split("!");
                // As in parseOdds, split never returns null and gives an empty array only when the
                // input is all separators, such as "!!".
                if(rawItem == null || rawItem.length == 0) {
                    return null;
                }
                // HashMap keeps no insertion order, so readers must look items up by label rather
                // than iterate and expect the nine positions in sequence.
                HashMap<String , AllHalfResultCountItem> map = new HashMap<String, AllHalfResultCountItem>();
                int leng = rawItem.length;
                AllHalfResultCountItem countItem;
                String[] itemText;
                int itemLeng;
                for(int i= 0;i < leng;i++) {
                    countItem = new AllHalfResultCountItem();
                    itemText = rawItem[i].split("\\^");
                    itemLeng = itemText.length;
                    // Only positions 0 to 8 get a label. A tenth or later group leaves countType
                    // null and is stored under the null key, and each further group replaces the
                    // previous one there.
                    switch (i) {
                        case 0:
                            countItem.countType = "半胜/全胜";
                            break;
                        case 1 :
                            countItem.countType = "半平/全胜";
                            break;
                        case 2 :
                            countItem.countType = "半负/全胜";
                            break;
                        case 3 :
                            countItem.countType = "半胜/全平";
                            break;
                        case 4 :
                            countItem.countType = "半平/全平";
                            break;
                        case 5 :
                            countItem.countType = "半负/全平";
                            break;
                        case 6 :
                            countItem.countType = "半胜/全负";
                            break;
                        case 7 :
                            countItem.countType = "半平/全负";
                            break;
                        case 8 :
                            countItem.countType = "半负/全负";
                            break;
                    }
                    // The four counts come from token indexes 0 to 3 through getInt; tokens after
                    // the fourth are not read.
                    countItem.homeTeamHomeScene = getInt(0, itemText, itemLeng);
                    countItem.homeTeamAwayScene = getInt(1, itemText, itemLeng);
                    countItem.awayTeamHomeScene = getInt(2, itemText, itemLeng);
                    countItem.awayTeamAwayScene = getInt(3, itemText, itemLeng);
                    // The labels for positions 0 to 8 are distinct, so those nine entries never
                    // overwrite each other.
                    map.put(countItem.countType, countItem);
                }
                return map;
            }

            /**
             * Record filled by parseData; its int fields default to 0, and countType stays null
             * for groups past position 8.
             */
            public static class AllHalfResultCountItem {
                /** 半场/全场的结果 */
                public String countType;
                /** 主队主场发生情况*/
                public int homeTeamHomeScene;
                /** 主队客场发生情况 */
                public int homeTeamAwayScene;
                /** 客队主场发生情况*/
                public int awayTeamHomeScene;
                /** 客队客场发生情况 */
                public int awayTeamAwayScene;
            }
        }
    }

}
