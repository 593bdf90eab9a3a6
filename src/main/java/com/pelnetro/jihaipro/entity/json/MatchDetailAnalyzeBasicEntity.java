/*
 * Turns the match-analysis response into display-ready objects in two passes. First, Gson binds
 * the JSON into MatchDetailAnalyzeBasicEntity and its nested MatchDetailAnalyze. Then parse walks
 * the bound object and hands each packed text field to the static parseData method of a nested
 * class. Each packed field holds records separated by "!" with fields separated by "^". Each
 * parseData splits these, reads fields by fixed position and stores typed results in public fields
 * beside the raw strings, which only parse fills.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihaipro.activity.match.FootballDetailActivity.MatchOutcome;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.BaseMatchEntity;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 比赛详情分析，包含基本面的解析类.
 */
public class MatchDetailAnalyzeBasicEntity extends BaseEntity {

    /**
     * Root object that Gson binds from the response; parse post-processes it in place after
     * binding.
     */
    private MatchDetailAnalyze data;

    public MatchDetailAnalyze getData() {
        return data;
    }

    public void setData(MatchDetailAnalyze data) {
        this.data = data;
    }

    @Override
    public IEntity parse(String json) {
        // Gson builds a fresh instance from the text, so the instance parse is called on is never
        // changed and callers must use the returned object. If Gson yields null, the checks below
        // skip all post-processing and null is returned.
        MatchDetailAnalyzeBasicEntity entity = GsonFactory.getGson().fromJson(json, MatchDetailAnalyzeBasicEntity.class);
        if (entity != null) {
            MatchDetailAnalyze data = entity.getData();
            // Each block below stands alone: an empty raw string leaves its parsed field null, so
            // one section can be present while another is missing, and views have to null-check
            // each parsed field on its own.
            if (data != null) {
                // 对战历史记录.
                String vs_history = data.getVs_history();
                if (!TextUtils.isEmpty(vs_history)) {
                    // Only the head-to-head text goes through the MatchVsHistoryZhanJi parser,
                    // whose field order differs from the team-history layout; swapping the two
                    // parsers would put half scores, team ids and handicap results in the wrong
                    // fields.
                    data.vsHistoryList = MatchDetailAnalyze.MatchVsHistoryZhanJi.parseData(vs_history);
                }

                // 主队近期战绩.
                String home_history = data.getHome_history();
                if (!TextUtils.isEmpty(home_history)) {
                    // Home and away recent form share one record layout and are both read by
                    // MatchHistoryZhanJi.parseData.
                    data.homeHistoryList = MatchDetailAnalyze.MatchHistoryZhanJi.parseData(home_history);
                }

                // 客队近期战绩.
                String away_history = data.getAway_history();
                if (!TextUtils.isEmpty(away_history)) {
                    data.awayHistoryList = MatchDetailAnalyze.MatchHistoryZhanJi.parseData(away_history);
                }

                // 主客队相同盘口历史
                MatchDetailAnalyze.SameOddsHistoryData odds_history = data.getOdds_history();
                // odds_history is a Gson-bound object rather than a string; its home and away
                // strings are parsed separately, so one side can end up with a list while the
                // other stays null.
                if (odds_history != null) {
                    String homeOddsHistory = odds_history.home;
                    if (!TextUtils.isEmpty(homeOddsHistory)) {
                        odds_history.homeOddsHistoryList = MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory.parseData(homeOddsHistory);
                    }
                    String awayOddsHistory = odds_history.away;
                    if (!TextUtils.isEmpty(awayOddsHistory)) {
                        odds_history.awayOddsHistoryList = MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory.parseData(awayOddsHistory);
                    }
                }

                // 主客队联赛积分排名.
                MatchDetailAnalyze.LeagueIntegralRank leagueIntegralRank = data.sclass_rank;
                // LeagueIntegralRankItem.parseData can still return null for a non-empty string
                // (too few records, or a record with an empty first field), so homeIntegralRank
                // and awayIntegralRank may be null even when home and away hold text.
                if (leagueIntegralRank != null) {
                    if (!TextUtils.isEmpty(leagueIntegralRank.home)) {
                        leagueIntegralRank.homeIntegralRank = MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem.parseData(leagueIntegralRank.home);
                    }
                    if (!TextUtils.isEmpty(leagueIntegralRank.away)) {
                        leagueIntegralRank.awayIntegralRank = MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem.parseData(leagueIntegralRank.away);
                    }
                }

                // 主客队联赛走势图.
                MatchDetailAnalyze.LeaguePanluTrend leaguePanluTrend = data.sclass_chart;
                // The trend parser requires exactly four records; any other count leaves
                // homePanluTrend or awayPanluTrend null.
                if (leaguePanluTrend != null) {
                    if (!TextUtils.isEmpty(leaguePanluTrend.home)) {
                        leaguePanluTrend.homePanluTrend = MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup.parseData(leaguePanluTrend.home);
                    }
                    if (!TextUtils.isEmpty(leaguePanluTrend.away)) {
                        leaguePanluTrend.awayPanluTrend = MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup.parseData(leaguePanluTrend.away);
                    }
                }

                // 主客队未来3场比赛.
                MatchDetailAnalyze.FutureMatch futureMatch = data.sclass_future_3;
                if (futureMatch != null) {
                    if (!TextUtils.isEmpty(futureMatch.home)) {
                        futureMatch.homeMatchItem = MatchDetailAnalyze.FutureMatch.FutureMatchItem.parseData(futureMatch.home);
                    }
                    if (!TextUtils.isEmpty(futureMatch.away)) {
                        futureMatch.awayMatchItem = MatchDetailAnalyze.FutureMatch.FutureMatchItem.parseData(futureMatch.away);
                    }
                }

                // 杯赛排名
                String cupRank = data.getCup_rank();
                // cupRankList is only assigned here, so it stays null when cup_rank is empty even
                // though it also has a public setter.
                if (!TextUtils.isEmpty(cupRank)) {
                    data.cupRankList = MatchDetailAnalyze.CupRank.parseData(cupRank);
                }

                // 攻防对位
                String feature = data.getFeature();
                // Feature.parseData reads its fourth record with Integer.parseInt and nothing here
                // catches a NumberFormatException, so a non-numeric value there makes parse itself
                // throw instead of returning the entity.
                if (!TextUtils.isEmpty(feature)) {
                    data.featureObj = MatchDetailAnalyze.Feature.parseData(feature);
                }
            }
        }
        // history20, injury, contrast and odds are returned exactly as Gson bound them; only the
        // string-packed sections get derived fields.
        return entity;
    }

    /**
     * 构建请求参数.
     *
     * @param clientId 比赛id.
     * @return 请求参数.
     */
    public static HashMap<String, String> getParams(String clientId) {
        // Starts from the shared parameters that createPublicParams returns and adds the match id
        // under the key match_id; the argument is stored as given, and HashMap accepts a null
        // value.
        HashMap<String, String> map = createPublicParams();
        map.put("match_id", clientId);
        return map;
    }

    /**
     * 比赛分析详情.(解析).
     */
    public static class MatchDetailAnalyze {
        /**
         * Raw packed head-to-head text, turned into vsHistoryList by the outer parse; the string
         * itself is kept unchanged.
         */
        private String vs_history;     // 对战历史.
        private String home_history;     // 主队近期战绩
        private String away_history;     // 客队近期战绩
        /**
         * Bound directly by Gson; MatchHistoryZhanJi.LatelyZhanJi2MatchHistoryZhanJi can convert
         * items of this older shape into the same type the parsed history lists use.
         */
        private LatelyZhanJiEntity.LatelyZhanJi history20;      // 历史近20场.
        /**
         * Bound directly by Gson and not post-processed by parse.
         */
        private Injury injury;     // 伤停.
        private LeagueIntegralRank sclass_rank;     // 联赛积分排名.
        private LeaguePanluTrend sclass_chart;     // 联赛走势图.
        private FutureMatch sclass_future_3;     // 未来3场比赛.
        /**
         * Bound directly by Gson from two arrays; parse leaves it untouched.
         */
        private DataContrast contrast;     // 数据对比.
        private MatchOdds odds;   //  盘口
        /**
         * Bound object holding two packed strings; parse fills its two public lists in place.
         */
        private SameOddsHistoryData odds_history;     // 主客队相同盘路历史.
        private String cup_rank;     // 杯赛积分排名.
        /**
         * Packed text parsed into featureObj; featureObj has no getter, so callers read the public
         * field directly.
         */
        private String feature;      // 攻防对位.


        public LatelyZhanJiEntity.LatelyZhanJi getHistory20() {
            return history20;
        }

        public void setHistory20(LatelyZhanJiEntity.LatelyZhanJi history20) {
            this.history20 = history20;
        }

        public String getCup_rank() {
            return cup_rank;
        }

        public void setCup_rank(String cup_rank) {
            this.cup_rank = cup_rank;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public MatchOdds getOdds() { return odds;}

        public void setOdds(MatchOdds odds) { this.odds = odds; }

        public Injury getInjury() {
            return injury;
        }

        public void setInjury(Injury injury) {
            this.injury = injury;
        }

        public LeagueIntegralRank getSclass_rank() {
            return sclass_rank;
        }

        public void setSclass_rank(LeagueIntegralRank sclass_rank) {
            this.sclass_rank = sclass_rank;
        }

        public LeaguePanluTrend getSclass_chart() {
            return sclass_chart;
        }

        public void setSclass_chart(LeaguePanluTrend sclass_chart) {
            this.sclass_chart = sclass_chart;
        }

        public FutureMatch getSclass_future_3() {
            return sclass_future_3;
        }

        public void setSclass_future_3(FutureMatch sclass_future_3) {
            this.sclass_future_3 = sclass_future_3;
        }

        public String getVs_history() {
            return vs_history;
        }

        public void setVs_history(String vs_history) {
            this.vs_history = vs_history;
        }

        public String getHome_history() {
            return home_history;
        }

        public void setHome_history(String home_history) {
            this.home_history = home_history;
        }

        public String getAway_history() {
            return away_history;
        }

        public void setAway_history(String away_history) {
            this.away_history = away_history;
        }

        public DataContrast getContrast() {
            return contrast;
        }

        public void setContrast(DataContrast contrast) {
            this.contrast = contrast;
        }

        public SameOddsHistoryData getOdds_history() {
            return odds_history;
        }

        public void setOdds_history(SameOddsHistoryData odds_history) {
            this.odds_history = odds_history;
        }

        /**
         * Returns the list filled by parse; it is null when cup_rank was empty or parse never ran
         * on this object.
         */
        public List<CupRank> getCupRankList() {
            return cupRankList;
        }

        public void setCupRankList(List<CupRank> cupRankList) {
            this.cupRankList = cupRankList;
        }


        /******************************************直接读取的解析数据********************************************/

        public List<MatchHistoryZhanJi> vsHistoryList;     // 对战历史.
        /**
         * These public fields hold parsed results that the outer parse assigns after Gson binding,
         * so they are null until then and whenever their raw string is empty. vsHistoryList holds
         * MatchVsHistoryZhanJi instances under the base-class element type.
         */
        public List<MatchHistoryZhanJi> homeHistoryList;     // 主队近期战绩
        public List<MatchHistoryZhanJi> awayHistoryList;     // 客队近期战绩
        /**
         * Filled by parse from cup_rank; also reachable through getCupRankList and setCupRankList.
         */
        public List<CupRank> cupRankList;
        /**
         * Filled by parse from feature; null when the feature text is empty or rejected by
         * Feature.parseData.
         */
        public Feature featureObj;

        /**
         * 历史对战数据.
         */
        public static class MatchVsHistoryZhanJi extends MatchHistoryZhanJi {
            /**
             * Field 12 of a head-to-head record; this class declares no getter for it.
             */
            private String leagueId;

            /**
             * Splits the head-to-head text into records on "!" and each record into fields on "^",
             * producing one MatchVsHistoryZhanJi per record in input order. It returns null for
             * empty input and otherwise a list, which may be empty.
             */
            public static List<MatchHistoryZhanJi> parseData(String vsHistoryStr) {
                if (TextUtils.isEmpty(vsHistoryStr)) {
                    return null;
                }
                // String.split drops trailing empty strings, so "a!b!" yields two records, while
                // an empty record in the middle, as in "a!!b", stays in the array and is handled
                // by the check below.
                String[] dataList = vsHistoryStr.split("!");
                if (dataList == null || dataList.length == 0) {
                    return null;
                }
                int count = dataList.length;
                List<MatchHistoryZhanJi> vsHistoryZhanJiList = new ArrayList<>();
                MatchVsHistoryZhanJi vsHistoryZhanJi;
                String dataString;
                for (int i = 0; i < count; i++) {
                    dataString = dataList[i];
                    // An empty record ends the loop instead of being skipped, so "a!!b" yields
                    // only the record for "a", and text that starts with "!" yields an empty list.
                    if (TextUtils.isEmpty(dataString)) {
                        break;
                    }
                    // The caret is escaped because split takes a regex; a record made only of
                    // carets splits to length 0 and also ends the loop.
                    String[] split = dataString.split("\\^");
                    int length = split.length;
                    if (length == 0) {
                        break;
                    }
                    vsHistoryZhanJi = new MatchVsHistoryZhanJi();
                    // Head-to-head layout: 0 time, 1 league, 2 home, 3 away, 4-5 full-time score,
                    // 6-7 half-time score, 8-9 team ids, 10 handicap result code, 11 handicap
                    // line, 12 league id. Team-history records order fields 6 to 12 differently.
                    vsHistoryZhanJi.matchTime = getString(0, split, length);
                    vsHistoryZhanJi.leagueName = getString(1, split, length);
                    vsHistoryZhanJi.homeName = getString(2, split, length);
                    vsHistoryZhanJi.awayName = getString(3, split, length);
                    // Both scores are read with 0 passed as the fallback argument, and the result
                    // is taken from the home side's view: 2 and 1 give WIN, 1 and 1 give DRAW, 0
                    // and 3 give FAIL.
                    int homeScore = getInt(4, split, length, 0);
                    int awayScore = getInt(5, split, length, 0);
                    vsHistoryZhanJi.homeOverallScore = homeScore;
                    vsHistoryZhanJi.awayOverallScore = awayScore;
                    if (homeScore > awayScore) {
                        vsHistoryZhanJi.matchResultType = MatchOutcome.WIN;
                    } else if (homeScore < awayScore) {
                        vsHistoryZhanJi.matchResultType = MatchOutcome.FAIL;
                    } else {
                        vsHistoryZhanJi.matchResultType = MatchOutcome.DRAW;
                    }
                    // Half-time text is built from two integers joined by a hyphen, so fields "1"
                    // and "0" give "1-0".
                    vsHistoryZhanJi.halfScore = getInt(6, split, length, 0) + "-" + getInt(7, split, length, 0);
                    vsHistoryZhanJi.homeId = getInt(8, split, length, 0);
                    vsHistoryZhanJi.awayId = getInt(9, split, length, 0);
                    vsHistoryZhanJi.panLuResult = getString(10, split, length);
                    vsHistoryZhanJi.panLu = getString(11, split, length);
                    vsHistoryZhanJi.leagueId = getString(12, split, length);
                    // Codes W and L become panLuType WIN and FAIL and panLuResult is rewritten to
                    // 赢 and 输, the same texts MatchHistoryZhanJi.parseData compares against. 走 is
                    // kept as is, and any other value, including an empty one, leaves panLuType
                    // null.
                    if ("W".equals(vsHistoryZhanJi.panLuResult)) {
                        vsHistoryZhanJi.panLuType = MatchOutcome.WIN;
                        vsHistoryZhanJi.panLuResult = "赢";
                    } else if ("L".equals(vsHistoryZhanJi.panLuResult)) {
                        vsHistoryZhanJi.panLuType = MatchOutcome.FAIL;
                        vsHistoryZhanJi.panLuResult = "输";
                    } else if ("走".equals(vsHistoryZhanJi.panLuResult)) {
                        vsHistoryZhanJi.panLuType = MatchOutcome.DRAW;
                    }
                    // Year and month-day come from the stored time text via DateUtils, with month
                    // and day joined by a hyphen into matchMounthDay.
                    String matchTime = vsHistoryZhanJi.getMatchTime();
                    vsHistoryZhanJi.matchYear = DateUtils.compactToYear(matchTime);
                    vsHistoryZhanJi.matchMounthDay = DateUtils.compactToMonth(matchTime) + "-" + DateUtils.compactToDay(matchTime);
                    vsHistoryZhanJiList.add(vsHistoryZhanJi);
                }

                return vsHistoryZhanJiList;
            }

        }

        /**
         * 球队历史比赛数据.
         */
        public static class MatchHistoryZhanJi extends BaseMatchEntity {
            /**
             * These fields are protected and set only by the static builders in this class and by
             * the head-to-head subclass parser; halfScore is the only one with a setter.
             */
            protected String matchTime;     // 时间.
            protected String matchYear;     // 年份.
            protected String matchMounthDay;     // 月-日.
            protected String matchId;   // 比赛id.
            protected String leagueName;    // 联赛名称.
            /**
             * Both builders in this class and the subclass parser always set this to WIN, FAIL or
             * DRAW, judged from the home side's score.
             */
            protected MatchOutcome matchResultType;  //  比赛结果 赢/输/平
            protected String homeName;     // 主队.
            protected String awayName;     // 客队.
            protected int homeOverallScore; // 主队比分.
            /**
             * Away full-time score; together with homeOverallScore it decides matchResultType.
             */
            protected int awayOverallScore;
            /**
             * The converter leaves the team ids at 0 when the source item has no id text.
             */
            protected int homeId;    // 主队id.
            protected int awayId;    // 客队id.
            /**
             * Text such as "1-0"; the parsers build it from two integers, while the converter
             * copies the item's own text.
             */
            protected String halfScore;  // 半场比分.
            /**
             * Handicap outcome text; for head-to-head records it holds 赢 or 输 after the W/L
             * conversion.
             */
            protected String panLuResult;    // 盘路结果 输赢走
            /**
             * Stays null when panLuResult is not one of the recognised texts.
             */
            protected MatchOutcome panLuType;
            protected String panLu;  // 盘口.

            /**
             * Reads one team's recent matches, with records on "!" and fields on "^". An empty
             * record ends parsing, so later records are lost; a record made only of carets (length
             * 0) is skipped instead, because the add sits inside the length check.
             */
            public static List<MatchHistoryZhanJi> parseData(String historyStr) {
                if (TextUtils.isEmpty(historyStr)) {
                    return null;
                }
                String[] dataList = historyStr.split("!");
                if (dataList == null || dataList.length == 0) {
                    return null;
                }
                int count = dataList.length;
                List<MatchHistoryZhanJi> historyZhanJiList = new ArrayList<>();
                MatchHistoryZhanJi historyZhanJi;
                String dataString;
                for (int i = 0; i < count; i++) {
                    dataString = dataList[i];
                    if (TextUtils.isEmpty(dataString)) {
                        break;
                    }
                    String[] split = dataString.split("\\^");
                    // The object is created before the length check, so a skipped record simply
                    // discards it.
                    historyZhanJi = new MatchHistoryZhanJi();
                    int length = split.length;
                    if (length > 0) {
                        historyZhanJi.matchTime = getString(0, split, length);
                        historyZhanJi.leagueName = getString(1, split, length);
                        historyZhanJi.homeName = getString(2, split, length);
                        historyZhanJi.awayName = getString(3, split, length);
                        int homeScore = getInt(4, split, length, 0);
                        int awayScore = getInt(5, split, length, 0);
                        historyZhanJi.homeOverallScore = homeScore;
                        historyZhanJi.awayOverallScore = awayScore;
                        if (homeScore > awayScore) {
                            historyZhanJi.matchResultType = MatchOutcome.WIN;
                        } else if (homeScore < awayScore) {
                            historyZhanJi.matchResultType = MatchOutcome.FAIL;
                        } else {
                            historyZhanJi.matchResultType = MatchOutcome.DRAW;
                        }
                        // Team-history layout after the score: 6 handicap result text, 7-8 team
                        // ids, 9-10 half-time score, 11 handicap line, 12 match id.
                        historyZhanJi.panLuResult = getString(6, split, length);
                        historyZhanJi.homeId = getInt(7, split, length, 0);
                        historyZhanJi.awayId = getInt(8, split, length, 0);
                        historyZhanJi.halfScore = getInt(9, split, length, 0) + "-" + getInt(10, split, length, 0);
                        historyZhanJi.panLu = getString(11, split, length);
                        historyZhanJi.matchId = getString(12, split, length);
                        // Here the result already arrives as 赢, 输 or 走 text and is not rewritten;
                        // anything else leaves panLuType null.
                        if ("赢".equals(historyZhanJi.panLuResult)) {
                            historyZhanJi.panLuType = MatchOutcome.WIN;
                        } else if ("输".equals(historyZhanJi.panLuResult)) {
                            historyZhanJi.panLuType = MatchOutcome.FAIL;
                        } else if ("走".equals(historyZhanJi.panLuResult)) {
                            historyZhanJi.panLuType = MatchOutcome.DRAW;
                        }
                        String matchTime = historyZhanJi.getMatchTime();
                        historyZhanJi.matchYear = DateUtils.compactToYear(matchTime);
                        historyZhanJi.matchMounthDay = DateUtils.compactToMonth(matchTime) + "-" + DateUtils.compactToDay(matchTime);
                        historyZhanJiList.add(historyZhanJi);
                    }
                }
                return historyZhanJiList;
            }

            /**
             * 旧版数据源 升级到新版数据源 转换
             *
             * @param item item
             * @return MatchHistoryZhanJi
             */
            public static MatchHistoryZhanJi LatelyZhanJi2MatchHistoryZhanJi(LatelyZhanJiEntity.LatelyZhanJi.LatelyZhanJiItem item) {
                // A null item gives null. Otherwise the older item shape is copied into the same
                // fields that parseData fills, and matchResultType and panLuType are derived with
                // the same rules.
                if (item == null) {
                    return null;
                }
                MatchHistoryZhanJi historyZhanJi = new MatchHistoryZhanJi();
                historyZhanJi.matchTime = item.getMatchTime();
                historyZhanJi.leagueName = item.getSclassName();
                historyZhanJi.homeName = item.getHomeTeam();
                historyZhanJi.awayName = item.getAwayTeam();
                historyZhanJi.homeOverallScore = item.getHomeScore();
                historyZhanJi.awayOverallScore = item.getAwayScore();
                // halfScore is copied as the item's own text rather than rebuilt from two numbers.
                historyZhanJi.halfScore = item.getHalfScore();
                // Team ids are parsed only when non-empty and stay 0 otherwise; a non-numeric id
                // makes Integer.parseInt throw NumberFormatException, which this method does not
                // catch.
                if (!TextUtils.isEmpty(item.getH_TeamID())) {
                    historyZhanJi.homeId = Integer.parseInt(item.getH_TeamID());
                }
                if (!TextUtils.isEmpty(item.getA_TeamID())) {
                    historyZhanJi.awayId = Integer.parseInt(item.getA_TeamID());
                }
                // Only the texts 赢, 输 and 走 set panLuType below; unlike the head-to-head parser,
                // no W/L code conversion happens here.
                historyZhanJi.panLuResult = item.getResult();
                historyZhanJi.panLu = item.getPanKou();
                historyZhanJi.matchId = item.getScheID();
                if (historyZhanJi.homeOverallScore > historyZhanJi.awayOverallScore) {
                    historyZhanJi.matchResultType = MatchOutcome.WIN;
                } else if (historyZhanJi.homeOverallScore < historyZhanJi.awayOverallScore) {
                    historyZhanJi.matchResultType = MatchOutcome.FAIL;
                } else {
                    historyZhanJi.matchResultType = MatchOutcome.DRAW;
                }
                if ("赢".equals(historyZhanJi.panLuResult)) {
                    historyZhanJi.panLuType = MatchOutcome.WIN;
                } else if ("输".equals(historyZhanJi.panLuResult)) {
                    historyZhanJi.panLuType = MatchOutcome.FAIL;
                } else if ("走".equals(historyZhanJi.panLuResult)) {
                    historyZhanJi.panLuType = MatchOutcome.DRAW;
                }
                // Year and month-day are derived exactly as in parseData, from the copied time
                // text.
                String matchTime = historyZhanJi.getMatchTime();
                historyZhanJi.matchYear = DateUtils.compactToYear(matchTime);
                historyZhanJi.matchMounthDay = DateUtils.compactToMonth(matchTime) + "-" + DateUtils.compactToDay(matchTime);
                return historyZhanJi;
            }

            public String getMatchId() {
                return matchId;
            }

            public String getMatchTime() {
                return matchTime;
            }

            public String getLeagueName() {
                return leagueName;
            }

            public String getHomeName() {
                return homeName;
            }

            public String getAwayName() {
                return awayName;
            }

            public int getHomeOverallScore() {
                return homeOverallScore;
            }

            public int getAwayOverallScore() {
                return awayOverallScore;
            }

            public int getHomeId() {
                return homeId;
            }

            public int getAwayId() {
                return awayId;
            }

            /**
             * 赢/输/走字符
             */
            public String getPanLuResult() {
                return panLuResult;
            }

            public String getPanLu() {
                return panLu;
            }

            public MatchOutcome getMatchResultType() {
                return matchResultType;
            }

            public MatchOutcome getPanLuType() {
                return panLuType;
            }

            public String getMatchYear() {
                return matchYear;
            }

            /**
             * Month and day joined by a hyphen, as built by the parsers and the converter.
             */
            public String getMatchMounthDay() {
                return matchMounthDay;
            }

            public String getHalfScore() {
                return halfScore;
            }

            /**
             * The only setter on this class; it lets callers replace the half-time text after
             * parsing.
             */
            public void setHalfScore(String halfScore) {
                this.halfScore = halfScore;
            }
        }

        /**
         * 球队总体实力对比.
         */
        public static class DataContrast {

            /**
             * Either array may be null when the response omits it, since parse does not
             * post-process this object.
             */
            private DataContrastItem[] listAway;       // 客队.
            private DataContrastItem[] listHome;       // 主队.

            public DataContrastItem[] getListAway() {
                return listAway;
            }

            public void setListAway(DataContrastItem[] listAway) {
                this.listAway = listAway;
            }

            public DataContrastItem[] getListHome() {
                return listHome;
            }

            public void setListHome(DataContrastItem[] listHome) {
                this.listHome = listHome;
            }

            public static class DataContrastItem {
                private String TeamID;      // 球队id
                private String Obtain;      // 进球.
                /**
                 * Defaults to "0"; the class has an implicit no-argument constructor, so Gson runs
                 * this initializer and the value survives when the JSON omits the key.
                 */
                private String AvgObtain = "0";     // 场均进球.
                private String TotalMatch;      // 总场数.
                private String WinScale;        // 胜率.
                private String DrawScale;       // 平率.
                private String LoseScale;       // 负率.
                private String Lose;
                private String Net;

                public String getTeamID() {
                    return TeamID;
                }

                public void setTeamID(String teamID) {
                    TeamID = teamID;
                }

                public String getAvgObtain() {
                    return AvgObtain;
                }

                public void setAvgObtain(String avgObtain) {
                    AvgObtain = avgObtain;
                }

                public String getDrawScale() {
                    return DrawScale;
                }

                public void setDrawScale(String drawScale) {
                    DrawScale = drawScale;
                }

                public String getLose() {
                    return Lose;
                }

                public void setLose(String lose) {
                    Lose = lose;
                }

                public String getLoseScale() {
                    return LoseScale;
                }

                public void setLoseScale(String loseScale) {
                    LoseScale = loseScale;
                }

                public String getObtain() {
                    return Obtain;
                }

                public void setObtain(String obtain) {
                    Obtain = obtain;
                }

                public String getTotalMatch() {
                    return TotalMatch;
                }

                public void setTotalMatch(String totalMatch) {
                    TotalMatch = totalMatch;
                }

                public String getWinScale() {
                    return WinScale;
                }

                public void setWinScale(String winScale) {
                    WinScale = winScale;
                }

                public String getNet() {
                    return Net;
                }

                public void setNet(String net) {
                    Net = net;
                }

            }

        }


        /**
         * 伤停信息.
         */
        public static class Injury {

            /**
             * Four player arrays bound by Gson; parse does not touch them, so each may be null
             * independently.
             */
            private TeamMember[] Home_S;	// 主队伤停
            private TeamMember[] Guest_S;	// 客队伤停
            private TeamMember[] Home_T;	// 主队停赛
            private TeamMember[] Guest_T; 	// 客队停赛

            public TeamMember[] getHome_S() {
                return Home_S;
            }

            public void setHome_S(TeamMember[] home_S) {
                Home_S = home_S;
            }

            public TeamMember[] getGuest_S() {
                return Guest_S;
            }

            public void setGuest_S(TeamMember[] guest_S) {
                Guest_S = guest_S;
            }

            public TeamMember[] getHome_T() {
                return Home_T;
            }

            public void setHome_T(TeamMember[] home_T) {
                Home_T = home_T;
            }

            public TeamMember[] getGuest_T() {
                return Guest_T;
            }

            public void setGuest_T(TeamMember[] guest_T) {
                Guest_T = guest_T;
            }

            public static class TeamMember {
                private String Num;
                private String Name;
                private String NameJ;
                private String NameF;
                private String NameSB;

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


        /**
         * 联赛积分排名.
         */
        public static class LeagueIntegralRank {
            /**
             * Raw packed tables; parse turns them into the two public lists below, which stay null
             * when the text is empty or rejected by LeagueIntegralRankItem.parseData.
             */
            private String home;        // 主队积分.
            private String away;        // 客队积分.
            public List<LeagueIntegralRankItem> homeIntegralRank;       // 主队积分.
            public List<LeagueIntegralRankItem> awayIntegralRank;       // 客队积分.

            public String getHome() {
                return home;
            }

            public void setHome(String home) {
                this.home = home;
            }

            public String getAway() {
                return away;
            }

            public void setAway(String away) {
                this.away = away;
            }

            public static class LeagueIntegralRankItem extends BaseMatchEntity {
                public String scene;         // 场景.
                public String match;         // 比赛.
                public String win;       // 胜.
                public String draw;      // 平.
                public String fail;      // 负.
                public String get;       // 进球.
                public String lose;  // 丢球.
                public String retained;  // 净胜.
                public String score;     // 积分.
                public String rank;      // 排名.
                public String winRadio;      // 胜率.


                /**
                 * Builds one row per "!" record in input order. The whole result is null when
                 * there are fewer than four records or any record has an empty first field, so a
                 * partial table is never returned from those cases.
                 */
                public static List<LeagueIntegralRankItem> parseData(String jifenMingCiStr) {
                    if (TextUtils.isEmpty(jifenMingCiStr)) {
                        return null;
                    }
                    String[] dataList = jifenMingCiStr.split("!");
                    if (dataList == null || dataList.length == 0) {
                        return null;
                    }
                    int count = dataList.length;
                    // For example "a!b!c" gives three records and returns null; trailing "!"
                    // characters do not raise the count, because split drops trailing empty
                    // strings.
                    if (count < 4) {
                        return null;
                    }
                    List<LeagueIntegralRankItem> panLuTrendList = new ArrayList<>();
                    LeagueIntegralRankItem panLuTrend;
                    String dataString;
                    for (int i = 0; i < count; i++) {
                        panLuTrend = new LeagueIntegralRankItem();
                        dataString = dataList[i];
                        String[] split = dataString.split("\\^");
                        int length = split.length;
                        // A record made only of carets ends the loop, returning the rows gathered
                        // so far.
                        if (length == 0) {
                            break;
                        }
                        // A record whose first field is empty discards every row already built and
                        // makes the method return null.
                        if (TextUtils.isEmpty(getString(0,split,length))){
                            return null;
                        }
                        panLuTrend.scene = getString(0, split, length);
                        panLuTrend.match = getString(1, split, length);
                        panLuTrend.win = getString(2, split, length);
                        panLuTrend.draw = getString(3, split, length);
                        panLuTrend.fail = getString(4, split, length);
                        // Goals for and against are read as integers so the goal difference can be
                        // computed: 30 and 12 give retained "18". Both counts are then stored back
                        // as text.
                        int get = getInt(5, split, length);
                        panLuTrend.get = get + "";
                        int lose = getInt(6, split, length);
                        panLuTrend.lose = lose + "";
                        panLuTrend.retained = (get - lose) + "";
                        // Layout: 0 scene, 1 matches, 2-4 win/draw/loss, 5-6 goals for/against, 7
                        // points, 8 rank, 9 win rate.
                        panLuTrend.score = getString(7, split, length);
                        panLuTrend.rank = getString(8, split, length);
                        panLuTrend.winRadio = getString(9, split, length);
                        panLuTrendList.add(panLuTrend);
                    }

                    return panLuTrendList;
                }
            }
        }


        /**
         * 盘路走势.
         */
        public static class LeaguePanluTrend {
            /**
             * Raw packed trend text for each side; parse fills homePanluTrend and awayPanluTrend
             * from it.
             */
            private String home;        // 主队走势.
            private String away;        // 客队走势.
            public LeaguePanluTrendGroup homePanluTrend;        // 主队走势.
            public LeaguePanluTrendGroup awayPanluTrend;        // 客队走势.

            public String getHome() {
                return home;
            }

            public void setHome(String home) {
                this.home = home;
            }

            public String getAway() {
                return away;
            }

            public void setAway(String away) {
                this.away = away;
            }

            public static class LeaguePanluTrendGroup extends BaseMatchEntity {
                public PanluTrend allTrend; // 全盘路走势.
                public PanluTrend homeTrend;        // 本场主队盘路走势.
                public PanluTrend awayTrend;        // 本场客队盘路走势.
                public PanluTrendCount panLuTrentCount;        // 盘路统计.

                /**
                 * Expects exactly four records in fixed order: the whole-league trend, this
                 * match's home-side trend, the away-side trend, then a twelve-field summary. A
                 * record made only of carets leaves its own slot null while the other slots are
                 * still filled.
                 */
                public static LeaguePanluTrendGroup parseData(String panluZouShiStr) {
                    if (TextUtils.isEmpty(panluZouShiStr)) {
                        return null;
                    }
                    String[] dataList = panluZouShiStr.split("!");
                    if (dataList == null || dataList.length == 0) {
                        return null;
                    }
                    int count = dataList.length;
                    // For example "a!b!c!d!e" has five records and is rejected, while "a!b!c!d!"
                    // still counts four because split drops the trailing empty string.
                    if (count != 4) {
                        return null;
                    }
                    LeaguePanluTrendGroup trendGroup = new LeaguePanluTrendGroup();
                    PanluTrend panluShui;
                    String dataString;

                    // 全盘路.
                    panluShui = new PanluTrend();
                    dataString = dataList[0];
                    String[] split = dataString.split("\\^");
                    int length = split.length;
                    if (length != 0) {
                        // Each trend record shares one layout: 0 handicap wins, 1 pushes, 2
                        // handicap losses, 3 win rate, 4 over count, 5 over rate, 6 under count, 7
                        // under rate. The win rate sits after all three counts.
                        panluShui.winPan = getString(0, split, length);
                        panluShui.zhouShui = getString(1, split, length);
                        panluShui.failPan = getString(2, split, length);
                        panluShui.winPanRadio = getString(3, split, length);
                        panluShui.daQiu = getString(4, split, length);
                        panluShui.daQiuRadio = getString(5, split, length);
                        panluShui.xiaoQiu = getString(6, split, length);
                        panluShui.xiaoQiuRadio = getString(7, split, length);
                        trendGroup.allTrend = panluShui;
                    }
                    //  本场主队盘路走势.
                    panluShui = new PanluTrend();
                    dataString = dataList[1];
                    split = dataString.split("\\^");
                    length = split.length;
                    if (length != 0) {
                        panluShui.winPan = getString(0, split, length);
                        panluShui.zhouShui = getString(1, split, length);
                        panluShui.failPan = getString(2, split, length);
                        panluShui.winPanRadio = getString(3, split, length);
                        panluShui.daQiu = getString(4, split, length);
                        panluShui.daQiuRadio = getString(5, split, length);
                        panluShui.xiaoQiu = getString(6, split, length);
                        panluShui.xiaoQiuRadio = getString(7, split, length);
                        trendGroup.homeTrend = panluShui;
                    }
                    //  本场客队盘路走势.
                    panluShui = new PanluTrend();
                    dataString = dataList[2];
                    split = dataString.split("\\^");
                    length = split.length;
                    if (length != 0) {
                        panluShui.winPan = getString(0, split, length);
                        panluShui.zhouShui = getString(1, split, length);
                        panluShui.failPan = getString(2, split, length);
                        panluShui.winPanRadio = getString(3, split, length);
                        panluShui.daQiu = getString(4, split, length);
                        panluShui.daQiuRadio = getString(5, split, length);
                        panluShui.xiaoQiu = getString(6, split, length);
                        panluShui.xiaoQiuRadio = getString(7, split, length);
                        trendGroup.awayTrend = panluShui;
                    }
                    //  盘路统计.
                    dataString = dataList[3];
                    split = dataString.split("\\^");
                    length = split.length;
                    if (length != 0) {
                        // The summary fills result1 to result6 from fields 0-5 and daXiao1 to
                        // daXiao6 from fields 6-11. Unlike the trend objects, it is only created
                        // when its record is non-empty.
                        PanluTrendCount panluTongji = new PanluTrendCount();
                        panluTongji.result1 = getString(0, split, length);
                        panluTongji.result2 = getString(1, split, length);
                        panluTongji.result3 = getString(2, split, length);
                        panluTongji.result4 = getString(3, split, length);
                        panluTongji.result5 = getString(4, split, length);
                        panluTongji.result6 = getString(5, split, length);
                        panluTongji.daXiao1 = getString(6, split, length);
                        panluTongji.daXiao2 = getString(7, split, length);
                        panluTongji.daXiao3 = getString(8, split, length);
                        panluTongji.daXiao4 = getString(9, split, length);
                        panluTongji.daXiao5 = getString(10, split, length);
                        panluTongji.daXiao6 = getString(11, split, length);
                        trendGroup.panLuTrentCount = panluTongji;
                    }

                    return trendGroup;
                }

                /**
                 * 盘路统计辅助类.
                 */
                public static class PanluTrendCount {
                    /**
                     * The twelve summary values are kept as received text in the positions set by
                     * parseData.
                     */
                    public String result1;
                    public String result2;
                    public String result3;
                    public String result4;
                    public String result5;
                    public String result6;
                    public String daXiao1;
                    public String daXiao2;
                    public String daXiao3;
                    public String daXiao4;
                    public String daXiao5;
                    public String daXiao6;
                }

                /**
                 * 盘路走势辅助类.
                 */
                public static class PanluTrend {
                    /**
                     * All values stay as received text; no rates are computed here.
                     */
                    public String winPan;       // 赢盘.
                    public String zhouShui;     // 走水.
                    public String failPan;      // 输盘.
                    public String daQiu;        // 大球.
                    public String xiaoQiu;      // 小球.
                    public String winPanRadio;      // 本队赢盘率.
                    public String daQiuRadio;      // 本队大球率.
                    public String xiaoQiuRadio;      // 本队小球率.

                }
            }
        }


        /**
         * 未来3场比赛.
         */
        public static class FutureMatch {
            /**
             * Raw packed text for each side's upcoming matches; parse fills homeMatchItem and
             * awayMatchItem from it.
             */
            private String home;        // 主队未来3场比赛.
            private String away;        // 客队未来3场比赛.
            public List<FutureMatch.FutureMatchItem> homeMatchItem;        // 主队未来3场比赛.
            public List<FutureMatch.FutureMatchItem> awayMatchItem;        // 客队未来3场比赛.

            public String getHome() {
                return home;
            }

            public void setHome(String home) {
                this.home = home;
            }

            public String getAway() {
                return away;
            }

            public void setAway(String away) {
                this.away = away;
            }

            public static class FutureMatchItem extends BaseMatchEntity {
                public String matchTime;       // 时间
                public String leagueName;         // 联赛名称.
                public String homeName;     // 主队.
                public String awayName;          // 客队.
                public String homeId;          // 主队id
                public String awayId;          // 客队id
                public String interval;          // 间隔.
                public String matchId;          // 比赛ID.

                /**
                 * Builds one item per "!" record in input order and returns null only for empty
                 * input. A record made only of carets is skipped with continue rather than ending
                 * the loop, and an empty record is not checked, so it still produces an item.
                 */
                public static List<FutureMatch.FutureMatchItem> parseData(String matchStr) {
                    if (TextUtils.isEmpty(matchStr)) {
                        return null;
                    }
                    String[] dataList = matchStr.split("!");
                    if (dataList == null || dataList.length == 0) {
                        return null;
                    }
                    int count = dataList.length;
                    List<FutureMatch.FutureMatchItem> matchList = new ArrayList<>();
                    FutureMatch.FutureMatchItem match;
                    String dataString;
                    for (int i = 0; i < count; i++) {
                        match = new FutureMatch.FutureMatchItem();
                        dataString = dataList[i];
                        String[] split = dataString.split("\\^");
                        int length = split.length;
                        if (length == 0) {
                            continue;
                        }
                        // Layout: 0 time, 1 league, 2 home, 3 away, 4 interval, 5-6 team ids, 7
                        // match id. The ids stay text here, unlike the integer ids of
                        // MatchHistoryZhanJi.
                        match.matchTime = getString(0, split, length);
                        match.leagueName = getString(1, split, length);
                        match.homeName = getString(2, split, length);
                        match.awayName = getString(3, split, length);
                        match.interval = getString(4, split, length);
                        match.homeId = getString(5, split, length);
                        match.awayId = getString(6, split, length);
                        match.matchId = getString(7, split, length);//比赛ID

                        matchList.add(match);
                    }

                    return matchList;
                }
            }
        }


        /**
         * 杯赛积分排名.
         */
        public static class CupRank extends BaseMatchEntity {
            public String rank;       // 排名.
            public String other1;         // 不明字段.
            public String team_name;     // 球队.
            public String total;          // 总场数.
            public String win;          // 胜场数.
            public String draw;          // 平场数.
            public String fail;          // 负场数
            public String get;          // 进.
            public String lose;          // 失.
            public String retained;          // 净.
            public String score;          // 积分.
            public String other2;          // 不明字段.

            /**
             * Uses the same record handling as FutureMatchItem.parseData: caret-only records are
             * skipped and only empty input returns null. Fields 1 and 10 are kept untouched in
             * other1 and other2.
             */
            public static List<CupRank> parseData(String cupRankStr) {
                if (TextUtils.isEmpty(cupRankStr)) {
                    return null;
                }
                String[] dataList = cupRankStr.split("!");
                if (dataList == null || dataList.length == 0) {
                    return null;
                }
                int count = dataList.length;
                List<CupRank> cupRankList = new ArrayList<>();
                CupRank cupRank;
                String dataString;
                for (int i = 0; i < count; i++) {
                    cupRank = new CupRank();
                    dataString = dataList[i];
                    String[] split = dataString.split("\\^");
                    int length = split.length;
                    if (length == 0) {
                        continue;
                    }
                    cupRank.rank = getString(0, split, length);
                    cupRank.other1 = getString(1, split, length);
                    cupRank.team_name = getString(2, split, length);
                    cupRank.total = getString(3, split, length);
                    cupRank.win = getString(4, split, length);
                    cupRank.draw = getString(5, split, length);
                    cupRank.fail = getString(6, split, length);
                    // Goal difference is derived, not read. If fields 7 and 8 read as 9 and 4, get
                    // is "9", lose is "4" and retained is "5", while score comes from field 9.
                    int get = getInt(7, split, length);
                    cupRank.get = get + "";
                    int lose = getInt(8, split, length);
                    cupRank.lose = lose + "";
                    cupRank.retained = (get - lose) + "";
                    cupRank.score = getString(9, split, length);
                    cupRank.other2 = getString(10, split, length);
                    cupRankList.add(cupRank);
                }

                return cupRankList;
            }
        }


        /**
         * 攻防对位.
         */
        public static class Feature extends BaseMatchEntity {
            /**
             * Each item carries a built title plus win, draw and loss text; all four are filled
             * only when parseData returns a Feature.
             */
            public FeatureItem homeBeforeDuiZhen;
            public FeatureItem homeAfterDuiZhen;
            public FeatureItem awayBeforeDuiZhen;
            public FeatureItem awayAfterDuiZhen;

            /**
             * Needs at least four records: home split, away split, a third record that is not
             * read, and the count N in the fourth. On each side, fields 0-2 fill the 前N名 item and
             * fields 3-5 fill the 后N名 item.
             */
            public static Feature parseData(String featureStr) {
                if (TextUtils.isEmpty(featureStr)) {
                    return null;
                }
                String[] dataList = featureStr.split("!");
                if (dataList == null || dataList.length == 0) {
                    return null;
                }
                int count = dataList.length;
                if (count < 4) {
                    return null;
                }
                // N is parsed before any record is examined; a blank or non-numeric fourth record
                // throws NumberFormatException out of this method and out of the outer parse.
                int topTeamCount = Integer.parseInt(dataList[3]);
                Feature feature = new Feature();
                String dataString;

                // 主队数据.
                dataString = dataList[0];
                String[] split = dataString.split("\\^");
                int length = split.length;
                if (length > 0) {
                    // The home record must have a non-empty first field, or the whole result is
                    // null. The away record gets no such check, and its items are always built
                    // from whatever getString yields.
                    if (TextUtils.isEmpty(getString(0,split,length))) {
                        return null;
                    }
                    FeatureItem item;
                    item = new FeatureItem();
                    // Titles embed N, so N = 6 gives 主队对阵前6名 and 主队对阵后6名.
                    item.title = "主队对阵前" + topTeamCount + "名";
                    item.win = getString(0, split, length);
                    item.draw = getString(1, split, length);
                    item.fail = getString(2, split, length);
                    feature.homeBeforeDuiZhen = item;
                    item = new FeatureItem();
                    item.title = "主队对阵后" + topTeamCount + "名";
                    item.win = getString(3, split, length);
                    item.draw = getString(4, split, length);
                    item.fail = getString(5, split, length);
                    feature.homeAfterDuiZhen = item;
                } else {
                    return null;
                }

                // 客队数据.
                dataString = dataList[1];
                split = dataString.split("\\^");
                length = split.length;
                FeatureItem item;
                item = new FeatureItem();
                item.title = "客队对阵前" + topTeamCount + "名";
                item.win = getString(0, split, length);
                item.draw = getString(1, split, length);
                item.fail = getString(2, split, length);
                feature.awayBeforeDuiZhen = item;
                item = new FeatureItem();
                item.title = "客队对阵后" + topTeamCount + "名";
                item.win = getString(3, split, length);
                item.draw = getString(4, split, length);
                item.fail = getString(5, split, length);
                feature.awayAfterDuiZhen = item;
                return feature;
            }

            /**
             * Plain holder: title is built by parseData and the counts are kept as raw text.
             */
            public static class FeatureItem {
                public String title;
                public String win;
                public String draw;
                public String fail;
            }
        }

        /**
         * 主客队相同盘路历史.
         */
        public static class SameOddsHistoryData {
            /**
             * Raw packed history for each side; parse fills the two public lists, and each stays
             * null when its string is empty.
             */
            private String home;        // 主队相同盘口历史.
            private String away;        // 客队相同盘口历史.
            public List<SameOddsHistory> homeOddsHistoryList;        // 主队相同盘口历史.
            public List<SameOddsHistory> awayOddsHistoryList;        // 客队相同盘口历史.

            public String getHome() {
                return home;
            }

            public void setHome(String home) {
                this.home = home;
            }

            public String getAway() {
                return away;
            }

            public void setAway(String away) {
                this.away = away;
            }

            public static class SameOddsHistory extends BaseMatchEntity {
                protected String leagueName;       // 联赛.
                protected String matchTime;        // 时间.
                protected String upOdds;        // 上盘赔率.
                protected String chuPan;         // 初盘.
                protected String downOdds;          // 下盘赔率.
                protected String homeScore;          // 主队比分.
                protected String awayScore;          // 客队比分.
                protected String panLu;      // 盘路结果.
                protected MatchOutcome matchResultType;           //  比赛结果 赢/输/平
                protected MatchOutcome panLuType;               // 盘路结果 赢/输/走

                /**
                 * Builds one item per "!" record and returns null only for empty input. A record
                 * made only of carets ends the loop, keeping the items gathered so far.
                 */
                public static List<SameOddsHistory> parseData(String oddsHistoryStrStr) {
                    if (TextUtils.isEmpty(oddsHistoryStrStr)) {
                        return null;
                    }
                    String[] dataList = oddsHistoryStrStr.split("!");
                    if (dataList == null || dataList.length == 0) {
                        return null;
                    }
                    List<SameOddsHistory> oddsHistoryList = new ArrayList<>();
                    String dataString;
                    for (int i = 0; i < dataList.length; i++) {
                        dataString = dataList[i];
                        String[] split = dataString.split("\\^");
                        int length = split.length;
                        if (length == 0) {
                            break;
                        }
                        SameOddsHistory item = new SameOddsHistory();
                        item.leagueName = getString(0, split, length);
                        String time = getString(1, split, length);
                        // The date is rebuilt as short year, month and day joined by hyphens
                        // through DateUtils, so matchTime no longer holds the raw field text.
                        item.matchTime = DateUtils.compactToShortYear(time) + "-" + DateUtils.compactToMonth(time) + "-" + DateUtils.compactToDay(time);
                        // Fields 3 and 6 are not read. The layout is 0 league, 1 time, 2
                        // upper-side odds, 4 opening line, 5 lower-side odds, 7-8 score and 9
                        // handicap result.
                        item.upOdds = getString(2, split, length);
                        item.chuPan = getString(4, split, length);
                        item.downOdds = getString(5, split, length);
                        int homeScore = getInt(7, split, length);
                        int awayScore = getInt(8, split, length);
                        item.homeScore = homeScore + "";
                        item.awayScore = awayScore + "";
                        // The score is kept both as text and as a home-view result, so 0 and 0
                        // give DRAW and 2 and 1 give WIN.
                        if (homeScore > awayScore) {
                            item.matchResultType = MatchOutcome.WIN;
                        } else if (homeScore < awayScore) {
                            item.matchResultType = MatchOutcome.FAIL;
                        } else {
                            item.matchResultType = MatchOutcome.DRAW;
                        }
                        item.panLu = getString(9, split, length);
                        // Unlike the history parsers, anything other than 赢 or 输 becomes DRAW,
                        // including 走 and an empty field, so panLuType is never null here.
                        if ("赢".equals(item.panLu)) {
                            item.panLuType = MatchOutcome.WIN;
                        } else if ("输".equals(item.panLu)) {
                            item.panLuType = MatchOutcome.FAIL;
                        } else {
                            item.panLuType = MatchOutcome.DRAW;
                        }
                        oddsHistoryList.add(item);
                    }

                    return oddsHistoryList;
                }

                public String getLeagueName() {
                    return leagueName;
                }

                public void setLeagueName(String leagueName) {
                    this.leagueName = leagueName;
                }

                public String getMatchTime() {
                    return matchTime;
                }

                public void setMatchTime(String matchTime) {
                    this.matchTime = matchTime;
                }

                public String getUpOdds() {
                    return upOdds;
                }

                public void setUpOdds(String upOdds) {
                    this.upOdds = upOdds;
                }

                public String getChuPan() {
                    return chuPan;
                }

                public void setChuPan(String chuPan) {
                    this.chuPan = chuPan;
                }

                public String getDownOdds() {
                    return downOdds;
                }

                public void setDownOdds(String downOdds) {
                    this.downOdds = downOdds;
                }

                public String getHomeScore() {
                    return homeScore;
                }

                public void setHomeScore(String homeScore) {
                    this.homeScore = homeScore;
                }

                public String getAwayScore() {
                    return awayScore;
                }

                public void setAwayScore(String awayScore) {
                    this.awayScore = awayScore;
                }

                public String getPanLu() {
                    return panLu;
                }

                public void setPanLu(String panLu) {
                    this.panLu = panLu;
                }

                public MatchOutcome getMatchResultType() {
                    return matchResultType;
                }

                public void setMatchResultType(MatchOutcome matchResultType) {
                    this.matchResultType = matchResultType;
                }

                public MatchOutcome getPanLuType() {
                    return panLuType;
                }

                public void setPanLuType(MatchOutcome panLuType) {
                    this.panLuType = panLuType;
                }
            }
        }

    }


}
