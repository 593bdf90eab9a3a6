/*
 * Maps the announcement entries for the discovery page: each item carries display text plus a
 * jumptype and code, params and url strings describing where a tap leads. parse delegates to Gson;
 * interpreting the jump fields is left to callers.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 发现页广播
 */
public class FindBroadcastEntity extends BaseEntity {
    private List<FindBroadcastItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FindBroadcastEntity.class);
    }

    public static class FindBroadcastItem {
        private String content;
        /**
         * Primitive int, so an item without the key reads as 0, which callers cannot tell apart
         * from an explicit 0.
         */
        private int jumptype;
        private String code;
        private String params;
        private String url;

        public String getContent() {
            return content;
        }

        public int getJumptype() {
            return jumptype;
        }

        public String getCode() {
            return code;
        }

        public String getParams() {
            return params;
        }

        public String getUrl() {
            return url;
        }
    }

    public List<FindBroadcastItem> getData() {
        return data;
    }
}
