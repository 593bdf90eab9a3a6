/*
 * Deserializes one page of followed authors. data wraps the record list along with currentPage and
 * pageCount. Each record is a flat author row with profile strings, the for_sale int and the
 * latest item's title and time. parse builds a new instance with Gson and returns it, leaving the
 * receiver unmodified. Nothing is computed or checked here, since every value comes straight from
 * a JSON key.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 关注的作者
 */
public class NewsColumnFollowUserEntity extends BaseEntity {
    private NewsColumnFollowUserData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, NewsColumnFollowUserEntity.class);
    }

    public static class NewsColumnFollowUserData {
        private List<NewsColumnFollowUserItem> record;
        /**
         * These paging keys are camelCase (currentPage, pageCount), unlike the curpage and
         * pagecount keys in the collect and joke lists. Each wrapper must therefore match the
         * names its own response uses.
         */
        private int currentPage;
        private int pageCount;

        public List<NewsColumnFollowUserItem> getRecord() {
            return record;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }
    }

    public static class NewsColumnFollowUserItem {
        private String uid;
        private String avatar;
        private String nickname;
        private String intro;
        /**
         * Kept as a String, like every field here except for_sale. Any numeric text must be parsed
         * by the caller.
         */
        private String mp;
        private String mp_rank;
        private String isv;
        /**
         * for_sale is the only int in the row; if the key is missing it stays 0, which cannot be
         * told apart from a 0 that was sent.
         */
        private int for_sale;
        private String final_title;
        private String final_time;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIntro() {
            return intro;
        }

        public String getMp() {
            return mp;
        }

        public String getMp_rank() {
            return mp_rank;
        }

        public String getIsv() {
            return isv;
        }

        public int getFor_sale() {
            return for_sale;
        }

        public String getFinal_title() {
            return final_title;
        }

        public String getFinal_time() {
            return final_time;
        }
    }

    public NewsColumnFollowUserData getData() {
        return data;
    }
}
