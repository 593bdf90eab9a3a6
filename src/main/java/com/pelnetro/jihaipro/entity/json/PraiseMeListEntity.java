/*
 * Deserializes a page of praise notices through the paging base class. Its type argument,
 * PraiseMeListData, holds the items and the _meta PagingData block. Each item pairs a user_info
 * and a topic_info object with board, uid and happened strings. parse returns a new Gson-built
 * instance.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 赞我的列表
 */
public class PraiseMeListEntity extends BasePagingEngity<PraiseMeListEntity.PraiseMeListData> {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, PraiseMeListEntity.class);
    }

    public static class PraiseMeItemEntity {
        /**
         * Each item has its own board field, and this nested topic object has a separate board.
         * The two are read independently and are not reconciled.
         */
        private TopicInfoItem topic_info;
        private String board;
        private String uid;
        private UserInfoItem user_info;
        private String happened;

        public TopicInfoItem getTopic_info() {
            return topic_info;
        }

        public String getBoard() {
            return board;
        }

        public String getUid() {
            return uid;
        }

        public UserInfoItem getUser_info() {
            return user_info;
        }

        public String getHappened() {
            return happened;
        }
    }

    public static class TopicInfoItem {
        private String board;
        private String topic;
        private String title;
        private String picture;

        public String getBoard() {
            return board;
        }

        public String getTopic() {
            return topic;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }
    }

    public static class PraiseMeListData {
        private List<PraiseMeItemEntity> items;
        /**
         * Named _meta to match the JSON key, and the accessor get_meta mirrors that name.
         */
        private PagingData _meta;

        public List<PraiseMeItemEntity> getItems() {
            return items;
        }

        public PagingData get_meta() {
            return _meta;
        }
    }
}
