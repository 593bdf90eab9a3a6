/*
 * Parses the list of followed match ids, where each MatchFollowId exposes a single event_id
 * string. getParamMap supplies only the common parameters.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 关注的比赛id
 */
public class MatchFollowIdsEntity extends BaseEntity {
    /**
     * Null when the response has no data key; an empty JSON array yields an empty list instead.
     */
    private List<MatchFollowId> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MatchFollowIdsEntity.class);
    }

    public static class MatchFollowId {
        private String event_id;

        public String getEvent_id() {
            return event_id;
        }
    }

    public List<MatchFollowId> getData() {
        return data;
    }

    /**
     * 获取关注比赛id列表的公共参数，调用方再写入type、uid、month
     */
    public static HashMap<String, String> getParamMap() {
        // Returns the createPublicParams() map unchanged, with nothing added here.
        return createPublicParams();
    }
}
