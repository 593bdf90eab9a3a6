/*
 * Deserializes a page of reply notices through the paging base class. ReplyMeListData holds the
 * items and the _meta PagingData block. Each item carries reply_-prefixed strings for the replying
 * user (uid, avatar, nickname, level and others) and for the reply time and text. It also has a
 * separate content field, board, topic and isReply. parse returns a new Gson-built instance.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 回复我的列表
 */
public class ReplyMeListEntity extends BasePagingEngity<ReplyMeListEntity.ReplyMeListData> {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ReplyMeListEntity.class);
    }

    public static class ReplyMeItemEntity {
        private String reply_uid;
        private String board;
        /**
         * isReply is a String, not a boolean, so callers must compare its text rather than test it
         * directly.
         */
        private String isReply;
        private String topic;
        private String reply_avatar;
        private String reply_mp;
        private String reply_mp_rank;
        private String reply_level;
        private String reply_nickname;
        private String reply_time;
        private String reply_content;
        /**
         * Kept apart from reply_content; the two come from different JSON keys and nothing here
         * links them.
         */
        private String content;

        public String getReply_uid() {
            return reply_uid;
        }

        public String getBoard() {
            return board;
        }

        public String getIsReply() {
            return isReply;
        }

        public String getTopic() {
            return topic;
        }

        public String getReply_avatar() {
            return reply_avatar;
        }

        public String getReply_mp() {
            return reply_mp;
        }

        public String getReply_mp_rank() {
            return reply_mp_rank;
        }

        public String getReply_level() {
            return reply_level;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public String getReply_time() {
            return reply_time;
        }

        public String getReply_content() {
            return reply_content;
        }

        public String getContent() {
            return content;
        }
    }

    public static class ReplyMeListData {
        private List<ReplyMeItemEntity> items;
        /**
         * The same _meta key and PagingData type as the praise list, so both pages read their
         * paging the same way.
         */
        private PagingData _meta;

        public List<ReplyMeItemEntity> getItems() {
            return items;
        }

        public PagingData get_meta() {
            return _meta;
        }
    }
}
