/*
 * Parses the match-history check made when publishing an article; parse returns a new instance
 * whose data holds only an errno code and errmsg text.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 发布文章时比赛的历史推荐
 */
public class ArticleMatchHistoryEntity extends BaseEntity {
    private ArticleMatchHistoryData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ArticleMatchHistoryEntity.class);
    }

    public static class ArticleMatchHistoryData {
        /**
         * Reads as 0 when the key is absent, so 0 cannot tell a missing code from a real zero.
         */
        private int errno;
        private String errmsg;

        public int getErrno() {
            return errno;
        }

        public String getErrmsg() {
            return errmsg;
        }
    }

    public ArticleMatchHistoryData getData() {
        return data;
    }
}
