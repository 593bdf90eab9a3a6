/*
 * Parses a follow-feed response whose data holds a list of followed authors, a list of NewsItem
 * rows and an int num. It then passes the news list to NewsListUtils.setItemTypes, the same step
 * NewsListEntity.parse applies to its items.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.NewsListUtils;

import java.util.List;

public class NewsUserFollowDataEntity extends BaseDataEntity<NewsUserFollowDataEntity.NewsUserFollowData> {
    public static class NewsUserFollowData {

        private List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> author;
        private List<NewsListEntity.NewsItem> news;//消息列表
        private int num;

        public List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> getAuthor() {
            return author;
        }

        public void setAuthor(List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> author) {
            this.author = author;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<NewsListEntity.NewsItem> getNews() {
            return news;
        }

        public void setNews(List<NewsListEntity.NewsItem> news) {
            this.news = news;
        }
    }

    /**
     * Returns null when Gson yields null. If the data object is missing, the entity comes back
     * without the item step. When the news key is absent, getNews() is null and that null is
     * passed on.
     */
    @Override
    public IEntity parse(String jsonData) {
        NewsUserFollowDataEntity entity = GsonFactory.getGson().fromJson(jsonData, NewsUserFollowDataEntity.class);
        if (entity!=null){
            NewsUserFollowData data=entity.getData();
            if (data!=null){
                NewsListUtils.setItemTypes( data.getNews());
            }
        }
        return entity;
    }
}
