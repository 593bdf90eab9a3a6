/*
 * Reads the login response into a UserInfo payload holding the account's id, profile and timing
 * fields, all as strings. parse delegates to Gson and getters expose the values unchanged.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 微信登录
 */
public class LoginWeiXinEntity extends BaseEntity {
    private UserInfo data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, LoginWeiXinEntity.class);
    }

    /**
     * Every field, level and sex included, is a string; a missing key reads as null rather than a
     * default.
     */
    public static class UserInfo {
        private String uid;
        private String nickname;
        private String avatar;
        private String regtime;
        private String usertype;
        private String sex;
        private String logintime;
        private String src;
        private String intro;
        private String level;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRegtime() {
            return regtime;
        }

        public String getUsertype() {
            return usertype;
        }

        public String getSex() {
            return sex;
        }

        public String getLogintime() {
            return logintime;
        }

        public String getSrc() {
            return src;
        }

        public String getIntro() {
            return intro;
        }

        public String getLevel() {
            return level;
        }
    }

    /**
     * Null when the response carries no data object, so callers should check it before reading the
     * uid.
     */
    public UserInfo getData() {
        return data;
    }
}
