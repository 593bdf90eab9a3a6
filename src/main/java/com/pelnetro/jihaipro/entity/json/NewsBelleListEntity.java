/*
 * Parses a page of image items and marks each one as read or unread from local storage. parse lets
 * Gson build the entity, then walks data.record and sets each item's isReaded from
 * NewsSettings.isBelleRead using its bid. The flag therefore always reflects local state, never
 * the JSON. data also carries total, curpage and pagecount for paging. Items expose setters for
 * their like, support and against counts.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 美女图片列表
 */
public class NewsBelleListEntity extends BaseEntity {
    private NewsBelleData data;

    @Override
    public IEntity parse(String jsonString) {
        NewsBelleListEntity entity = GsonFactory.getGson().fromJson(jsonString, NewsBelleListEntity.class);
        // Each level is checked because Gson returns null for an empty body and leaves data or
        // record null when their keys are missing. Without these checks parse would throw a
        // NullPointerException instead of returning.
        if (entity != null && entity.data != null && entity.data.record != null) {
            for (NewsBelleItem item : entity.data.record) {
                // 已读状态保存在本地
                item.isReaded = NewsSettings.isBelleRead(item.getBid());
            }
        }
        return entity;
    }

    public static class NewsBelleData {
        private int total;
        private List<NewsBelleItem> record;
        private int curpage;
        private int pagecount;

        public int getTotal() {
            return total;
        }

        public List<NewsBelleItem> getRecord() {
            return record;
        }

        public int getCurpage() {
            return curpage;
        }

        public int getPagecount() {
            return pagecount;
        }
    }

    public static class NewsBelleItem {
        /**
         * Public, and parse overwrites it after Gson runs, so a key of the same name in the JSON
         * has no lasting effect.
         */
        public boolean isReaded;

        private int like;
        private int support;
        private String bid;
        private int against;
        private String type;
        private String title;
        private String url;

        public int getLike() {
            return like;
        }

        public int getSupport() {
            return support;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public String getBid() {
            return bid;
        }

        public int getAgainst() {
            return against;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public void setAgainst(int against) {
            this.against = against;
        }
    }

    public NewsBelleData getData() {
        return data;
    }
}
