/*
 * Holds one list entry with its nested user_info, follownum, isFollowed and userid. The follow
 * state and follower count are the only values callers can change after parsing.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 大咖列表项
 */
public class BigStarItem {
    private UserInfoItem user_info;
    private int follownum;
    private int isFollowed;
    private String userid;

    public UserInfoItem getUser_info() {
        return user_info;
    }

    public int getFollownum() {
        return follownum;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * isFollowed and follownum are changed independently, so callers that flip one also update the
     * other themselves.
     */
    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setFollownum(int follownum) {
        this.follownum = follownum;
    }
}
