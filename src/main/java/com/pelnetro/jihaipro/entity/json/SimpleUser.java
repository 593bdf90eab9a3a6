/*
 * Describes one user in a chat room's list of blocked users, holding an id, a nickname, an avatar
 * and two flags. Each accessor only stores or returns its field.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 聊天室屏蔽的用户
 */
public class SimpleUser {
    private String uid;
    private String nickname;
    private String avatar;
    private boolean sheild;
    /**
     * There is no setter, so isJiHaiHao returns Java's default false unless something fills this
     * field directly.
     */
    private boolean jiHaiHao;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSheild(boolean sheild) {
        this.sheild = sheild;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isJiHaiHao() {
        return jiHaiHao;
    }

    public boolean isSheild() {
        return sheild;
    }
}
