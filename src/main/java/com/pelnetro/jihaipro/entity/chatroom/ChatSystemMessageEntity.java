/*
 * Builds a container for chatroom system messages by hand. It has no parse, so a caller creates
 * it, sets an int type and fills whichever payload slots apply among the red-packet, notice,
 * silence and user items. Every slot starts null, and nothing here ties a type value to a slot or
 * clears the other slots. Readers should therefore choose the slot by type and still null-check
 * it. The nested item classes have only getters, except RedPacketGetDetailItem, which lets uid,
 * nickname and money be overwritten after creation.
 */
package com.pelnetro.jihaipro.entity.chatroom;

/**
 * 聊天室系统消息（红包、禁言、公告）的内容
 */
public class ChatSystemMessageEntity {
    private RedPacketAppearItem redPacketAppearItem;
    private RedPacketGetEmptyItem redPacketGetEmptyItem;
    private RedPacketGetDetailItem redPacketGetDetailItem;
    private SystemNoticeItem systemNoticeItem;
    private ChatUser chatUser;
    private SilenceUserItem silenceUserItem;
    /**
     * Stays 0 until setType is called, and it is the only field that tells readers which payload
     * slot to expect.
     */
    private int type;

    /**
     * Has its own type field, separate from the outer type, so the two values can differ.
     */
    public static class RedPacketAppearItem {
        private int type;
        private String nickname;
        private String uid;
        private String avatar;
        private int mp_rank;
        private int exp_level;

        public int getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getMp_rank() {
            return mp_rank;
        }

        public int getExp_level() {
            return exp_level;
        }
    }

    /**
     * Claim record in which money is a String, so amounts show as received and any arithmetic must
     * parse them first.
     */
    public static class RedPacketGetDetailItem {
        private int type;
        private String uid;
        private String rp_uid;
        private String rp_name;
        private String nickname;
        private int get_num;
        private String rp_id;
        private String money;

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getRp_uid() {
            return rp_uid;
        }

        public String getRp_name() {
            return rp_name;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGet_num() {
            return get_num;
        }

        public String getRp_id() {
            return rp_id;
        }

        public String getMoney() {
            return money;
        }

        /**
         * uid, nickname and money are the only writable fields here, so a caller can rewrite who
         * claimed and how much while rp_id, rp_uid and get_num keep their values.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    /**
     * Carries only the packet owner's rp_uid and rp_name, with no amount and no claimer.
     */
    public static class RedPacketGetEmptyItem {
        private int type;
        private String rp_uid;
        private String rp_name;

        public int getType() {
            return type;
        }

        public String getRp_uid() {
            return rp_uid;
        }

        public String getRp_name() {
            return rp_name;
        }
    }

    public static class SilenceUserItem {
        private String uid;
        private String nickname;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }
    }

    public static class SystemNoticeItem {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public RedPacketAppearItem getRedPacketAppearItem() {
        return redPacketAppearItem;
    }

    public RedPacketGetEmptyItem getRedPacketGetEmptyItem() {
        return redPacketGetEmptyItem;
    }

    public RedPacketGetDetailItem getRedPacketGetDetailItem() {
        return redPacketGetDetailItem;
    }

    public SystemNoticeItem getSystemNoticeItem() {
        return systemNoticeItem;
    }

    public ChatUser getChatUser() {
        return chatUser;
    }

    public SilenceUserItem getSilenceUserItem() {
        return silenceUserItem;
    }

    /**
     * The setters return void and cannot be chained, and none of them resets the other slots, so
     * an instance reused across messages keeps stale payloads.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
    }

    public void setRedPacketAppearItem(RedPacketAppearItem redPacketAppearItem) {
        this.redPacketAppearItem = redPacketAppearItem;
    }

    public void setRedPacketGetEmptyItem(RedPacketGetEmptyItem redPacketGetEmptyItem) {
        this.redPacketGetEmptyItem = redPacketGetEmptyItem;
    }

    public void setRedPacketGetDetailItem(RedPacketGetDetailItem redPacketGetDetailItem) {
        this.redPacketGetDetailItem = redPacketGetDetailItem;
    }

    public void setSilenceUserItem(SilenceUserItem silenceUserItem) {
        this.silenceUserItem = silenceUserItem;
    }

    public void setSystemNoticeItem(SystemNoticeItem systemNoticeItem) {
        this.systemNoticeItem = systemNoticeItem;
    }

    public int getType() {
        return type;
    }
}
