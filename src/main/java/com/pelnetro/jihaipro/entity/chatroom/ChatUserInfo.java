/*
 * Read-only user details for red-packet data; RedPacketInfoEntity uses this type for both the
 * packet's user_info and its luck_user.
 */
package com.pelnetro.jihaipro.entity.chatroom;

/**
 * 红包相关的聊天室用户信息
 */
public class ChatUserInfo {
    private String avatar;
    private int mp_rank;
    private String nickname;
    private String label_id;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public int getMp_rank() {
        return mp_rank;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLabel_id() {
        return label_id;
    }

    public String getUid() {
        return uid;
    }
}
