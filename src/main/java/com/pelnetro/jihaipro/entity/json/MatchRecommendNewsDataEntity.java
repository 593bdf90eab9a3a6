/*
 * Parses grouped recommendation data. Each MatchRecommendNewsData has a betKind, a title and a
 * list of MatchRecommendNewsDataItem entries, and each entry holds the ints v and k and a name.
 * parse returns a new entity, and getData() gives the groups, or null when the response omits
 * them.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 比赛相关的推荐文章
 */
public class MatchRecommendNewsDataEntity extends BaseEntity {
    private List<MatchRecommendNewsData> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MatchRecommendNewsDataEntity.class);
    }

    public static class MatchRecommendNewsData {
        private String betKind;
        private String title;
        private List<MatchRecommendNewsDataItem> items;

        public String getBetKind() {
            return betKind;
        }

        public String getTitle() {
            return title;
        }

        public List<MatchRecommendNewsDataItem> getItems() {
            return items;
        }
    }

    public static class MatchRecommendNewsDataItem {
        /**
         * Missing v or k read as 0, which cannot be told apart from a 0 the server sent.
         */
        private int v;
        private String name;
        private int k;

        public int getV() {
            return v;
        }

        public String getName() {
            return name;
        }

        public int getK() {
            return k;
        }
    }

    public List<MatchRecommendNewsData> getData() {
        return data;
    }
}
