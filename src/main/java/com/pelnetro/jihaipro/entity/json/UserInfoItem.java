/*
 * A user summary row for lists, with every value kept as a string, including mp and mp_rank. This
 * suits the string-rank overloads of User.setJiHaiHaoAndLevel.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 列表中的用户信息
 */
public class UserInfoItem {
    private String avatar;
    private String mp;
    /**
     * A string, so callers convert it (for example through the String overloads in User) before
     * any rank comparison.
     */
    private String mp_rank;
    private String level;
    private String nickname;
    private String intro;

    public String getAvatar() {
        return avatar;
    }

    public String getMp() {
        return mp;
    }

    public String getMp_rank() {
        return mp_rank;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntro() {
        return intro;
    }
}
