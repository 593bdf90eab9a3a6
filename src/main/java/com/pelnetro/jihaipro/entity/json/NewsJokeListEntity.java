/*
 * Deserializes a page of jokes and then merges in locally stored read state. After Gson builds the
 * entity, parse walks every record and sets isReaded from NewsSettings using the item's cid. The
 * data wrapper carries total, curpage and pagecount alongside the records. The vote counts have
 * setters, so a caller can change an item in place without parsing again.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 段子列表
 */
public class NewsJokeListEntity extends BaseEntity {
    private NewsJokeData data;

    @Override
    public IEntity parse(String jsonString) {
        NewsJokeListEntity entity = GsonFactory.getGson().fromJson(jsonString, NewsJokeListEntity.class);
        // Each level is checked because Gson yields null for empty input and leaves absent objects
        // null. If any level is null, the read-state pass is skipped and the entity, possibly
        // null, is returned as is.
        if (entity != null && entity.data != null && entity.data.record != null) {
            for (NewsJokeItem item : entity.data.record) {
                // 已读状态保存在本地
                item.isReaded = NewsSettings.isJokeRead(item.getCid());
            }
        }
        return entity;
    }

    public static class NewsJokeData {
        private int total;
        private List<NewsJokeItem> record;
        private int curpage;
        private int pagecount;

        public int getTotal() {
            return total;
        }

        public List<NewsJokeItem> getRecord() {
            return record;
        }

        public int getCurpage() {
            return curpage;
        }

        public int getPagecount() {
            return pagecount;
        }
    }

    public static class NewsJokeItem {
        /**
         * Public and assigned by parse after deserialization, so the locally stored flag
         * overwrites any same-named value in the JSON.
         */
        public boolean isReaded;

        private int like;
        private int support;
        /**
         * cid is the key used to look up read state. Items with the same cid therefore always
         * share one read flag.
         */
        private String cid;
        private int against;
        private String type;
        private String content;
        private String imgurl;

        public int getLike() {
            return like;
        }

        public int getSupport() {
            return support;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public String getCid() {
            return cid;
        }

        public int getAgainst() {
            return against;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public void setAgainst(int against) {
            this.against = against;
        }
    }

    public NewsJokeData getData() {
        return data;
    }
}
