/*
 * Holds the sender profile shown with a chat message: id, nickname, avatar, author rank,
 * experience level, badge and listen state. Gson fills it from system message content, it is
 * rebuilt from red-packet payloads, or it is built for the logged-in user from UserSession. Its
 * helpers compare the id with the session uid and classify the author rank.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import android.text.TextUtils;

import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.utils.ChatRoomManager;

public class ChatUser {
    private String uid;
    private String nickname;
    private String avatar;
    private int mp_rank;               // 作者等级，1～3 为作者
    private int exp_level;             //	经验等级
    private String label_id;           //	当前用户勋章

    /**
     * Not part of the six-argument constructor; buildSelfUser sets it separately.
     */
    private int listen_flag;           // 收听状态 1：收听中，0：未收听

    public ChatUser() {
    }

    /**
     * Red-packet system messages pass null for label_id here.
     */
    public ChatUser(String uid, String nickname, String avatar, int mp_rank, int exp_level, String label_id) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.mp_rank = mp_rank;
        this.exp_level = exp_level;
        this.label_id = label_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMp_rank() {
        return mp_rank;
    }

    public void setMp_rank(int mp_rank) {
        this.mp_rank = mp_rank;
    }

    public int getExp_level() {
        return exp_level;
    }

    public void setExp_level(int exp_level) {
        this.exp_level = exp_level;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public int getListen_flag() {
        return listen_flag;
    }

    public void setListen_flag(int listen_flag) {
        this.listen_flag = listen_flag;
    }

    @Override
    public String toString() {
        return "ChatUser{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mp_rank=" + mp_rank +
                ", exp_level=" + exp_level +
                ", label_id='" + label_id + '\'' +
                ", listen_flag=" + listen_flag +
                '}';
    }

    /**
     * Returns null when no user is logged in, so messages built from editor input can carry no
     * sender. listen_flag is 1 when ChatRoomManager reports listening, else 0.
     */
    public static ChatUser buildSelfUser() {
        User user = UserSession.getInstance().getUser();
        ChatUser chatUser = null;
        if (user != null) {
            chatUser = new ChatUser(user.getUid(),
                    user.getNickname(),
                    user.getAvatar(),
                    user.getMp_rank(),
                    user.getExp_level(),
                    user.getLabel_id());

            chatUser.setListen_flag(ChatRoomManager.getInstance().isListening() ? 1 : 0);
        }
        return chatUser;
    }

    /**
     * 是否为自己
     *
     * @return true:自己的消息，false:其他人的消息
     */
    public boolean isSelf() {
        // With no session uid the answer is false even if this user's uid is also empty, so a
        // logged-out client treats no message as its own.
        String uid = UserSession.getUid();
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        return TextUtils.equals(uid, this.uid);
    }

    // 是否为高级作者
    public boolean isSeniorAuthor() {
        return mp_rank == 3;
    }

    /**
     * 根据作者等级是否为作者
     *
     * @return true 是作者，false 非作者
     */
    public boolean isAuthor() {
        // Ranks 1 to 3 count as authors; 0, the default for an unset rank, and any other value do
        // not.
        return mp_rank == 1 || mp_rank == 2 || mp_rank == 3;
    }
}
