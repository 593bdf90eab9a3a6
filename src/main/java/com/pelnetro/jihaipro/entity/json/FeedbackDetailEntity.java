/*
 * Reads the detail of one feedback thread: the original content, type, status, creation time,
 * attached picture strings and a reply in back_content. parse delegates to Gson and the getters
 * expose the fields unchanged.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 反馈详情（对话记录）
 */
public class FeedbackDetailEntity extends BaseEntity {
    private FeedbackDetailData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FeedbackDetailEntity.class);
    }

    public static class FeedbackDetailData {
        /**
         * Null rather than empty when the response has no pictures key, so callers must check
         * before iterating.
         */
        private ArrayList<String> pictures;
        private String createtime;
        private String content;
        private String type;
        private String status;
        /**
         * The reply text, null when the key is absent; nothing here ties it to status.
         */
        private String back_content;

        public ArrayList<String> getPictures() {
            return pictures;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getBack_content() {
            return back_content;
        }
    }

    public FeedbackDetailData getData() {
        return data;
    }
}
