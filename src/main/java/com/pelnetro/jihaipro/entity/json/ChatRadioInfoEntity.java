/*
 * Gson-parsed response carrying radio-room counts: total online users, online rooms, users inside
 * rooms, the list size and a status code.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 电台数量等信息结果协议
 */
public class ChatRadioInfoEntity extends BaseEntity {

    private ChatRadioInfo data;

    @Override
    public IEntity parse(String result) {
        // Returns a fresh instance from Gson, or null for null or empty input; the receiver is
        // never filled.
        return GsonFactory.getGson().fromJson(result, ChatRadioInfoEntity.class);
    }

    public ChatRadioInfo getData() {
        return data;
    }

    public void setData(ChatRadioInfo data) {
        this.data = data;
    }

    /**
     * Count payload; any int missing from the JSON stays 0, because Gson leaves absent fields at
     * their defaults.
     */
    public static class ChatRadioInfo {

        /**
         * 总在线人数
         **/
        private int online_num;
        /**
         * 在线直播间
         **/
        private int online_room_num;
        /**
         * 直播间在线人数
         **/
        private int online_user_num;
        /**
         * 直播间列表个数
         **/
        private int list_num;
        /**
         * 状态
         */
        private int status;

        public int getOnline_num() {
            return online_num;
        }

        public void setOnline_num(int online_num) {
            this.online_num = online_num;
        }

        public int getOnline_room_num() {
            return online_room_num;
        }

        public void setOnline_room_num(int online_room_num) {
            this.online_room_num = online_room_num;
        }

        public int getList_num() {
            return list_num;
        }

        public void setList_num(int list_num) {
            this.list_num = list_num;
        }

        /**
         * The status value is passed through as received; nothing in this class interprets it.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getOnline_user_num() {
            return online_user_num;
        }

        public void setOnline_user_num(int online_user_num) {
            this.online_user_num = online_user_num;
        }
    }
}
