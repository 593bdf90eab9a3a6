/*
 * Parses a paged system-message response with the shared Gson from GsonFactory into an instance of
 * this class. Paging comes from BasePagingEngity, typed with SystemMsg. SystemMsg carries a page
 * count and a list of SystemMsgItem. Each item holds display content plus a set of jump_* values
 * that callers read together.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 系统消息
 */
public class SystemMsgEntity extends BasePagingEngity<SystemMsgEntity.SystemMsg> {
    /**
     * Builds and returns a new instance from the JSON, ignoring the receiver's own fields, so
     * callers must use the returned object rather than the one parse was called on.
     */
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, SystemMsgEntity.class);
    }

    /**
     * One page of messages. A record missing from the JSON stays null, and a missing pageCount
     * stays 0.
     */
    public static class SystemMsg {
        private int pageCount;

        private List<SystemMsgItem> record;

        public List<SystemMsgItem> getRecord() {
            return record;
        }

        public int getPageCount() {
            return pageCount;
        }
    }

    /**
     * One message. All jump_* fields are read-only here and come only from the JSON, with
     * jump_type kept as an int and the rest as strings.
     */
    public static class SystemMsgItem {
        private String img;
        private String content;
        private String ctime;
        private int jump_type;
        private String jump_code;
        private String jump_params;
        private String jump_title;
        private String jump_url;

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public int getJump_type() {
            return jump_type;
        }

        public String getJump_code() {
            return jump_code;
        }

        public String getJump_params() {
            return jump_params;
        }

        public String getJump_title() {
            return jump_title;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
