/*
 * Parses the match odds response into three arrays of bookmaker rows and builds the request
 * parameters for it. A caller sends getParams(matchId), passes the response body to parse, then
 * reads getData(). parse returns a new MatchDetailOddsEntity built by Gson and does not fill the
 * receiver. europe rows carry three-way prices, while total_score and let_goal share the AsiaOdds
 * shape. Every row holds an opening set, the first_ fields, and a current set, so a movement is
 * the difference between each pair.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;

/**
 * 足球比赛指数（亚盘、大小球、欧赔）
 */
public class MatchDetailOddsEntity extends BaseEntity {
    private MatchDetailOdds data;

    @Override
    public IEntity parse(String jsonString) {
        // Gson writes the private fields by reflection, so no setters are needed. Keys missing
        // from the JSON leave the arrays null and the floats at 0, which look the same as a real
        // zero price.
        return GsonFactory.getGson().fromJson(jsonString, MatchDetailOddsEntity.class);
    }

    public static class MatchDetailOdds {
        private EuropeOdds[] europe;
        /**
         * Uses the same row type as let_goal: up and down sit on either side of the odds value,
         * and each has a first_ counterpart.
         */
        private AsiaOdds[] total_score;
        private AsiaOdds[] let_goal;

        public EuropeOdds[] getEurope() {
            return europe;
        }

        public static class EuropeOdds {
            private String name_cn;
            private float first_home;
            private float first_draw;
            private float first_away;
            private float home;
            private float draw;
            private float away;
            private String odds_id;

            public String getName_cn() {
                return name_cn;
            }

            public float getFirst_home() {
                return first_home;
            }

            public float getFirst_draw() {
                return first_draw;
            }

            public float getFirst_away() {
                return first_away;
            }

            public float getHome() {
                return home;
            }

            public float getDraw() {
                return draw;
            }

            public float getAway() {
                return away;
            }

            public String getOdds_id() {
                return odds_id;
            }
        }

        public static class AsiaOdds {
            private String name_cn;
            private String odds_id;
            private float first_up;
            private float first_odds;
            private float first_down;
            private float up;
            private float odds;
            private float down;

            public String getName_cn() {
                return name_cn;
            }

            public String getOdds_id() {
                return odds_id;
            }

            public float getFirst_up() {
                return first_up;
            }

            public float getFirst_odds() {
                return first_odds;
            }

            public float getFirst_down() {
                return first_down;
            }

            public float getUp() {
                return up;
            }

            public float getOdds() {
                return odds;
            }

            public float getDown() {
                return down;
            }
        }

        public AsiaOdds[] getTotal_score() {
            return total_score;
        }

        public AsiaOdds[] getLet_goal() {
            return let_goal;
        }
    }

    public MatchDetailOdds getData() {
        return data;
    }

    /**
     * Adds match_id to the map from createPublicParams(). A match_id key already in that map is
     * overwritten with matchId. A null matchId is stored as a null value, because HashMap accepts
     * nulls.
     */
    public static HashMap<String, String> getParams(String matchId) {
        HashMap<String, String> params = createPublicParams();
        params.put("match_id", matchId);
        return params;
    }
}
