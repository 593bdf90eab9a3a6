/*
 * Maps a paged list of user activity entries: the base class is typed with DynamicList, which
 * holds the items and a PagingData block. Each DynamicItem carries a few strings plus an optional
 * nested topic_info object. parse returns a new instance built by Gson from the whole string; all
 * fields are read-only after that.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 用户动态列表
 */
public class DynamicEntity extends BasePagingEngity<DynamicEntity.DynamicList> {
    /**
     * Returns a new object and does not populate this one, so the caller must use the returned
     * value; null or empty input yields null.
     */
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, DynamicEntity.class);
    }

    public static class DynamicItem {
        private String board;
        /**
         * Nested object that is null when the entry has no topic information, so check it before
         * reading its id or picture.
         */
        private DynamicItem.DynamicInfoBean topic_info;
        private String topic;
        private String uid;
        private String happened;
        private String content;

        public static class DynamicInfoBean {
            private String id;
            private String picture;
            private String title;
            private String type;

            public String getId() {
                return id;
            }

            public String getPicture() {
                return picture;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }
        }

        public String getBoard() {
            return board;
        }

        public DynamicItem.DynamicInfoBean getTopic_info() {
            return topic_info;
        }

        public String getTopic() {
            return topic;
        }

        public String getUid() {
            return uid;
        }

        public String getHappened() {
            return happened;
        }

        public String getContent() {
            return content;
        }
    }

    public static class DynamicList {
        private List<DynamicItem> items;
        /**
         * Paging state travels inside the list payload here, under a field name starting with an
         * underscore that Gson binds by name.
         */
        private PagingData _meta;

        public List<DynamicItem> getItems() {
            return items;
        }

        public PagingData get_meta() {
            return _meta;
        }
    }
}
