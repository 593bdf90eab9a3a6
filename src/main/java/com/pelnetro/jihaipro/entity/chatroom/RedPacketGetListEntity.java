/*
 * Parses one page of a red packet's claim records: parse returns a new instance whose data holds
 * the record list plus cur_page and page_count for paging.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 红包领取记录
 */
public class RedPacketGetListEntity extends BaseEntity {
    private RedPacketGetListData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, RedPacketGetListEntity.class);
    }

    public static class RedPacketGetItem {
        private String avatar;
        private String nickname;
        /**
         * A long rather than a String, unlike the time fields in the other red-packet classes, so
         * it can be compared or formatted as a number directly.
         */
        private long get_time;
        /**
         * The amount is a String, whereas SelfGetInfo.money in RedPacketInfoEntity is a double.
         */
        private String money;
        private String uid;
        private String label_id;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public long getGet_time() {
            return get_time;
        }

        public String getMoney() {
            return money;
        }

        public String getUid() {
            return uid;
        }

        public String getLabel_id() {
            return label_id;
        }
    }

    public static class RedPacketGetListData {
        private List<RedPacketGetItem> record;
        /**
         * Both page counters read as 0 when missing, and nothing here checks that cur_page stays
         * within page_count.
         */
        private int cur_page;
        private int page_count;

        public List<RedPacketGetItem> getRecord() {
            return record;
        }

        public int getCur_page() {
            return cur_page;
        }

        public int getPage_count() {
            return page_count;
        }
    }

    public RedPacketGetListData getData() {
        return data;
    }
}
