/*
 * Maps a paged feedback list; the base class is typed with FeedbackListData, which holds the items
 * and a PagingData block. Each FeedbackItem is read-only apart from read_status, which a caller
 * can update in place. parse builds a new entity through Gson and does not modify the receiver.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈列表
 */
public class FeedbackEntity extends BaseDataEntity<FeedbackEntity.FeedbackListData> {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FeedbackEntity.class);
    }

    /**
     * One feedback summary; the fields match those of the detail payload apart from id and
     * read_status, and the reply text is absent here.
     */
    public static class FeedbackItem {
        private String id;
        private String status;
        private String read_status;
        private String content;
        private ArrayList<String> pictures;
        private String type;
        private String createtime;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getRead_status() {
            return read_status;
        }

        /**
         * Local change only; nothing here reports it back, so a reload replaces it with whatever
         * the server returns.
         */
        public void setRead_status(String read_status) {
            this.read_status = read_status;
        }

        public String getContent() {
            return content;
        }

        public ArrayList<String> getPictures() {
            return pictures;
        }

        public String getType() {
            return type;
        }

        public String getCreatetime() {
            return createtime;
        }
    }

    public static class FeedbackListData {
        private List<FeedbackItem> items;
        /**
         * Paging state travels inside the payload under a leading-underscore name, bound by Gson
         * to this field.
         */
        private PagingData _meta;

        public List<FeedbackItem> getItems() {
            return items;
        }

        public PagingData get_meta() {
            return _meta;
        }
    }
}
