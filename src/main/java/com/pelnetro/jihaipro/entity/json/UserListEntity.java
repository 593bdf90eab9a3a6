/*
 * Maps a paged user-list response through the shared Gson into UserListData. That holds the
 * records with the current page and the page count. Each UserItem carries display values plus mp,
 * mp_rank and isv as strings, which match the String overloads of User.setJiHaiHaoAndLevel.
 * isFollowed is the only value with a setter, so follow state can be changed in place on a parsed
 * item.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 用户列表（付费用户）
 */
public class UserListEntity extends BaseEntity {
    private UserListData data;

    /**
     * Returns a newly built object, not this instance.
     */
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, UserListEntity.class);
    }

    public static class UserItem {
        /**
         * An int flag with a setter, so a caller can flip the follow state on a parsed item
         * without parsing the list again.
         */
        private int isFollowed;
        private String uid;
        private String avatar;
        private String nickname;
        private String intro;
        private String mp;
        private String mp_rank;
        private String isv;

        public int getIsFollowed() {
            return isFollowed;
        }

        public String getUid() {
            return uid;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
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
    }

    /**
     * Paging state as sent. Both ints default to 0 when missing, and record stays null.
     */
    public static class UserListData {
        private List<UserItem> record;
        private int currentPage;
        private int pageCount;

        public List<UserItem> getRecord() {
            return record;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }
    }

    public UserListData getData() {
        return data;
    }
}
