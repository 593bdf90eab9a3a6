/*
 * Deserializes a list of saved articles. parse runs Gson on the whole JSON, builds a new instance
 * and returns it without changing the receiver. getData exposes the page wrapper, which holds the
 * item list and its paging numbers.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 收藏的文章
 */
public class NewsCollectListEntity extends BaseEntity {
    private NewsCollectData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, NewsCollectListEntity.class);
    }

    public static class NewsCollectData {
        /**
         * Items reuse the NewsListEntity.NewsItem shape. The list is null when the record key is
         * absent.
         */
        private List<NewsListEntity.NewsItem> record;
        private int curpage;
        private int pagecount;

        public List<NewsListEntity.NewsItem> getRecord() {
            return record;
        }

        public int getCurpage() {
            return curpage;
        }

        public int getPagecount() {
            return pagecount;
        }
    }

    public NewsCollectData getData() {
        return data;
    }
}
