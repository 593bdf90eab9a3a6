/*
 * Parses the odds shown for a recommended football article: parse returns a new instance whose
 * data holds one list per market, RQSF and DXQ, and each item gives one company's name and values.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 推荐文章的足球赔率（让球胜平负、大小球）
 */
public class ArticleRecommendOddsEntity extends BaseEntity {
    private ArticleRecommendOddsData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ArticleRecommendOddsEntity.class);
    }

    public static class ArticleRecommendOddsCompanyDxqItem {
        private String name;
        /**
         * goal, big and small are all Strings, so the line and both prices display as sent.
         */
        private String goal;
        private String big;
        private String small;

        public String getName() {
            return name;
        }

        public String getGoal() {
            return goal;
        }

        public String getBig() {
            return big;
        }

        public String getSmall() {
            return small;
        }
    }

    public static class ArticleRecommendOddsCompanyRqsfItem {
        private String name;
        /**
         * odds is a float while home and away stay Strings, so only odds can be compared
         * numerically without parsing.
         */
        private float odds;
        private String home;
        private String away;

        public String getName() {
            return name;
        }

        public float getOdds() {
            return odds;
        }

        public String getHome() {
            return home;
        }

        public String getAway() {
            return away;
        }
    }

    public static class ArticleRecommendOddsData {
        /**
         * These upper-case field names bind to upper-case JSON keys; if they are renamed, the
         * lists stay null unless the shared Gson maps names.
         */
        private List<ArticleRecommendOddsCompanyRqsfItem> RQSF;
        private List<ArticleRecommendOddsCompanyDxqItem> DXQ;

        public List<ArticleRecommendOddsCompanyRqsfItem> getRQSF() {
            return RQSF;
        }

        public List<ArticleRecommendOddsCompanyDxqItem> getDXQ() {
            return DXQ;
        }
    }

    public ArticleRecommendOddsData getData() {
        return data;
    }
}
