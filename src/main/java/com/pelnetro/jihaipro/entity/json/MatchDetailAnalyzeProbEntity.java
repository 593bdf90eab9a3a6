/*
 * Turns the match-detail odds-statistics JSON reply into an entity, then splits its delimited
 * strings into typed records. Gson fills three pairs of raw strings on the inner holder. parse
 * then sends each _z string through ProbabilityOddsCount.parseOdds to get a summary row, and the
 * matching _i string through ProbabilityOdds.parseOdds to get a list of per-match rows. Both
 * results are stored in public fields on that same holder. getParams builds the request map for
 * this reply.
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
 * 比赛详情 -  数据 - 欧亚数据 json
 */
public class MatchDetailAnalyzeProbEntity extends BaseEntity {
    /**
     * Null when the reply has no data object, and parse then returns the entity without further
     * work.
     */
    private AnalyzeProbability data;

    public AnalyzeProbability getData() {
        return data;
    }

    public void setData(AnalyzeProbability data) {
        this.data = data;
    }

    @Override
    public IEntity parse(String result) {
        // Gson fills only the raw string fields here; the six derived public fields on the inner
        // holder stay null until the lines below run.
        MatchDetailAnalyzeProbEntity entity = GsonFactory.getGson().fromJson(result, MatchDetailAnalyzeProbEntity.class);
        if (null != entity) {
            AnalyzeProbability data = entity.getData();
            if (null != data) {
                Bet365 bet365 = data.getBet365();
                // The three markets are parsed independently, so an empty raw string leaves only
                // its own count or list null. For example, standard_z feeds europeCount and
                // standard_i feeds europeOddsList, the let_goal pair feeds the asia fields, and
                // the total_score pair feeds the daXiao fields.
                if (null != bet365) {
                    bet365.europeCount = Bet365.ProbabilityOddsCount.parseOdds(bet365.standard_z);
                    bet365.europeOddsList = Bet365.ProbabilityOdds.parseOdds(bet365.standard_i);
                    bet365.asiaCount = Bet365.ProbabilityOddsCount.parseOdds(bet365.let_goal_z);
                    bet365.asiaOddsList = Bet365.ProbabilityOdds.parseOdds(bet365.let_goal_i);
                    bet365.daXiaoCount = Bet365.ProbabilityOddsCount.parseOdds(bet365.total_score_z);
                    bet365.daXiaoOddsList = Bet365.ProbabilityOdds.parseOdds(bet365.total_score_i);
                }
            }
        }
        return entity;
    }

    public static class AnalyzeProbability {
        private Bet365 bet365;

        public Bet365 getBet365() {
            return bet365;
        }

        public void setBet365(Bet365 bet365) {
            this.bet365 = bet365;
        }
    }

    /**
     * Holds the raw strings as received plus the six fields derived from them in parse. The
     * setters do not refresh the derived fields, so a changed raw string needs parseOdds to be
     * called again.
     */
    public static class Bet365 {
        private String standard_z;
        private String standard_i;
        private String let_goal_z;
        private String let_goal_i;
        private String total_score_z;
        private String total_score_i;
        public ProbabilityOddsCount europeCount;
        public List<ProbabilityOdds> europeOddsList;
        public ProbabilityOddsCount asiaCount;
        public List<ProbabilityOdds> asiaOddsList;
        public ProbabilityOddsCount daXiaoCount;
        public List<ProbabilityOdds> daXiaoOddsList;

        public String getStandard_z() {
            return standard_z;
        }

        public void setStandard_z(String standard_z) {
            this.standard_z = standard_z;
        }

        public String getStandard_i() {
            return standard_i;
        }

        public void setStandard_i(String standard_i) {
            this.standard_i = standard_i;
        }

        public String getLet_goal_z() {
            return let_goal_z;
        }

        public void setLet_goal_z(String let_goal_z) {
            this.let_goal_z = let_goal_z;
        }

        public String getLet_goal_i() {
            return let_goal_i;
        }

        public void setLet_goal_i(String let_goal_i) {
            this.let_goal_i = let_goal_i;
        }

        public String getTotal_score_z() {
            return total_score_z;
        }

        public void setTotal_score_z(String total_score_z) {
            this.total_score_z = total_score_z;
        }

        public String getTotal_score_i() {
            return total_score_i;
        }

        public void setTotal_score_i(String total_score_i) {
            this.total_score_i = total_score_i;
        }

        /**
         * Summary row for one market, built from a single caret-separated string whose first five
         * fields are read.
         */
        public static class ProbabilityOddsCount extends BaseMatchEntity {
            /**
             * 55-39-6
             */
            public String matchCount;

            /**
             * 63%
             */
            public String winRadio;

            /**
             * 20%
             */
            public String drawRadio;

            /**
             * 15%
             */
            public String failRadio;

            /**
             * 全部
             */
            public String name;

            public float firstDraw;
            public float firstFail;
            public float firstWin;

            /**
             * Returns null for null or empty input, for input made only of carets, and when the
             * first field is empty; otherwise it reads fields 0 to 4 by index through getString,
             * passing the array length along. Example: "55-39-6^63%^20%^15%^全部" gives matchCount
             * "55-39-6", winRadio "63%", drawRadio "20%", failRadio "15%" and name "全部".
             */
            public static ProbabilityOddsCount parseOdds(String originData) {
                if (TextUtils.isEmpty(originData)) {
                    return null;
                }
                // The caret is escaped because split takes a regular expression, where a bare ^
                // anchors at the start instead of matching the character.
                String[] baseDatas = originData.split("\\^");
                // String.split never returns null. The length test catches input such as "^^",
                // whose pieces are all empty and are dropped as trailing empties.
                if (null != baseDatas && baseDatas.length != 0) {
                    int length = baseDatas.length;
                    String str = getString(0, baseDatas, length);
                    if (TextUtils.isEmpty(str)) {
                        return null;
                    }
                    ProbabilityOddsCount bean = new ProbabilityOddsCount();
                    bean.matchCount = getString(0, baseDatas, length);
                    bean.winRadio = getString(1, baseDatas, length);
                    bean.drawRadio = getString(2, baseDatas, length);
                    bean.failRadio = getString(3, baseDatas, length);
                    bean.name = getString(4, baseDatas, length);
                    return bean;
                }
                return null;
            }
        }

        /**
         * One past-match row: league and team names, both scores, two sets of three odds values
         * and a result string.
         */
        public static class ProbabilityOdds extends BaseMatchEntity {
            /**
             * 两次相遇-联赛；英冠。
             */
            public String matchName;
            /**
             * 两次相遇-主队；丹比。这里为空则表示是未发生的比赛
             */
            public String homeName;
            /**
             * 两次相遇-客队 米亚。这里为空则表示是未发生的比赛
             */
            public String awayName;

            /**
             * 两次相遇-比分；1.
             */
            public int homeScore;
            /**
             * 两次相遇-比分；1。
             */
            public int awayScore;
            /**
             * 0.85
             */
            public float chupanUp;
            /**
             * 0.88
             */
            public float chupanGoal;
            /**
             * 0.95
             */
            public float chupanDown;
            /**
             * 0.85
             */
            public float jishiUp;
            /**
             * 0.88
             */
            public float jishiGoal;
            /**
             * 0.95。
             */
            public float jishiDown;
            public String result;

            /**
             * Records are separated by "!" and fields inside a record by "^". Fields 0 to 2 are
             * read as strings and 3 and 4 through getInt. Fields 5 to 10 are read through getFloat
             * with 0 as its last argument, and field 11 is read as a string. The list keeps the
             * input's record order; null or empty input returns null.
             */
            public static List<ProbabilityOdds> parseOdds(String originData) {
                if (TextUtils.isEmpty(originData)) {
                    return null;
                }
                String[] oddsDatas = originData.split("!");
                if (null != oddsDatas && oddsDatas.length != 0) {
                    ProbabilityOdds bean;
                    List<ProbabilityOdds> list = new ArrayList<>();
                    for (int i = 0; i < oddsDatas.length; i++) {
                        String[] baseDatas = oddsDatas[i].split("\\^");
                        int length = baseDatas.length;
                        // A record made only of carets splits to an empty array, and the whole
                        // call then returns null rather than the records parsed before it.
                        if (length == 0) {
                            return null;
                        }
                        bean = new ProbabilityOdds();
                        bean.matchName = getString(0, baseDatas, length);
                        bean.homeName = getString(1, baseDatas, length);
                        bean.awayName = getString(2, baseDatas, length);

                        bean.homeScore = getInt(3, baseDatas, length);
                        bean.awayScore = getInt(4, baseDatas, length);

                        bean.chupanUp = getFloat(5, baseDatas, length, 0);
                        bean.chupanGoal = getFloat(6, baseDatas, length, 0);
                        bean.chupanDown = getFloat(7, baseDatas, length, 0);

                        bean.jishiUp = getFloat(8, baseDatas, length, 0);
                        bean.jishiGoal = getFloat(9, baseDatas, length, 0);
                        bean.jishiDown = getFloat(10, baseDatas, length, 0);
                        bean.result = getString(11, baseDatas, length);

                        list.add(bean);
                    }
                    return list;

                }
                return null;
            }


        }
    }

    /**
     * Starts from the shared public parameters and adds only the match id.
     */
    public static HashMap<String, String> getParams(String matchId) {
        HashMap<String, String> baseMap = BaseEntity.createPublicParams();
        baseMap.put("match_id", matchId);
        return baseMap;
    }
}
