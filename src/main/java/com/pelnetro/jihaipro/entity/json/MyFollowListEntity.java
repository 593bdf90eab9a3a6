/*
 * Parses one page of users followed by the current user. The type argument of BasePagingEngity
 * names MyFollowList as the page payload, which holds the record list together with currentPage
 * and pageCount. parse returns a new MyFollowListEntity from Gson. Each FollowUserItem carries
 * profile strings plus a follow state and a follow count.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 我关注的用户
 */
public class MyFollowListEntity extends BasePagingEngity<MyFollowListEntity.MyFollowList> {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MyFollowListEntity.class);
    }

    public static class FollowUserItem {
        private String isFollowed;
        private String uid;
        /**
         * An absent followNum reads as 0.
         */
        private int followNum;
        private String avatar;
        private String nickName;
        private String intro;
        private String mp;
        private String mp_rank;
        private String isv;

        public String getIsFollowed() {
            return isFollowed;
        }

        public String getUid() {
            return uid;
        }

        public int getFollowNum() {
            return followNum;
        }

        /**
         * isFollowed and followNum have setters, so an item can be changed in place after a follow
         * action without reparsing the page. isFollowed is a String, so it is compared as text
         * rather than as a boolean.
         */
        public void setIsFollowed(String isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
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

        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }
    }

    public static class MyFollowList {
        private List<FollowUserItem> record;
        private int currentPage;
        private int pageCount;

        public List<FollowUserItem> getRecord() {
            return record;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }
    }
}
