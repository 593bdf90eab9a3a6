/*
 * Maps a paged follower list: the base class is typed with FansList, which carries the items plus
 * currentPage and pageCount as plain ints. Each FansItemEntity is read-only except for isFollowed
 * and followNum, which have setters so a caller can reflect a follow change on an item in place
 * without reparsing. parse delegates to Gson.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 粉丝列表
 */
public class FansListEntity extends BasePagingEngity<FansListEntity.FansList> {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FansListEntity.class);
    }

    /**
     * One follower row; isFollowed is a string flag while followNum is a primitive, so a missing
     * count reads as 0.
     */
    public static class FansItemEntity {
        private String uid;
        private String isFollowed;
        private int followNum;
        private String avatar;
        private String mp;
        private String mp_rank;
        private String isv;
        private String nickName;
        private String intro;

        public String getUid() {
            return uid;
        }

        public String getIsFollowed() {
            return isFollowed;
        }

        public int getFollowNum() {
            return followNum;
        }

        /**
         * Changes the flag locally only; nothing here sends anything to the server or keeps
         * followNum in step, so callers must update both together.
         */
        public void setIsFollowed(String isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getAvatar() {
            return avatar;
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

        public String getNickName() {
            return nickName;
        }

        public String getIntro() {
            return intro;
        }

        /**
         * Overwrites the count with no bounds check, so a caller decrementing from 0 gets -1.
         */
        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }
    }

    /**
     * currentPage and pageCount default to 0 when absent, so a check like currentPage < pageCount
     * is false for a response with no paging keys.
     */
    public static class FansList {
        private List<FansItemEntity> items;
        private int currentPage;
        private int pageCount;

        public List<FansItemEntity> getItems() {
            return items;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }
    }
}
