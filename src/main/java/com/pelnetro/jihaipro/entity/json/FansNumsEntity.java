/*
 * Reads a user's activity, following and follower counts from one data object; all three stay
 * strings, and parse leaves the mapping to Gson.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 用户的动态、关注、粉丝数
 */
public class FansNumsEntity extends BaseEntity {
    private FansNumsData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FansNumsEntity.class);
    }

    public static class FansNumsData {
        /**
         * Strings, not numbers, so adding to a count requires parsing and a missing key reads as
         * null.
         */
        private String dynamicCount;
        private String followedNum;
        private String followerNum;

        public String getDynamicCount() {
            return dynamicCount;
        }

        public String getFollowedNum() {
            return followedNum;
        }

        public String getFollowerNum() {
            return followerNum;
        }
    }

    public FansNumsData getData() {
        return data;
    }
}
