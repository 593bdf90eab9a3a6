/*
 * Parses the list of red packets currently in a chatroom; parse returns a new instance whose data
 * list comes straight from the JSON array under data.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 聊天室当前红包列表
 */
public class ChatRedPacketListEntity extends BaseEntity {
    /**
     * Null when the payload has no data key, so check it before iterating.
     */
    private List<ChatRedPacketListItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ChatRedPacketListEntity.class);
    }

    public static class ChatRedPacketListItem {
        private int type;
        private String avatar;
        private String nickname;
        /**
         * Kept as a String, like begin_time, so the identifier and the time pass through as sent,
         * with no numeric parsing.
         */
        private String rp_id;
        private int alert;
        private String begin_time;

        public int getType() {
            return type;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRp_id() {
            return rp_id;
        }

        public int getAlert() {
            return alert;
        }

        public String getBegin_time() {
            return begin_time;
        }
    }

    public List<ChatRedPacketListItem> getData() {
        return data;
    }
}
