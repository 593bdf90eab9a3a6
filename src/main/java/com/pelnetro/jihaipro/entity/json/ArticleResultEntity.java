/*
 * Parses the reply to publishing an article; parse returns a new instance whose data gives the new
 * article's id and two counts, total and fansNum.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 发布文章的结果
 */
public class ArticleResultEntity extends BaseEntity {
    private ArticleResultData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ArticleResultEntity.class);
    }

    public static class ArticleResultData {
        private String id;
        /**
         * Both counts read as 0 if absent, the same value as a real zero.
         */
        private int total;
        private int fansNum;

        public String getId() {
            return id;
        }

        public int getTotal() {
            return total;
        }

        public int getFansNum() {
            return fansNum;
        }
    }

    public ArticleResultData getData() {
        return data;
    }
}
