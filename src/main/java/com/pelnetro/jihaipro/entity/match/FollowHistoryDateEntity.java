/*
 * Models the JSON list of dates in the football follow history. Gson builds the whole object, and
 * each FollowHistoryDate pairs a count with a match time.
 */
package com.pelnetro.jihaipro.entity.match;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 足球关注历史的日期
 */
public class FollowHistoryDateEntity extends BaseEntity {
    private List<FollowHistoryDate> data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new Gson-built instance; the receiver itself is never filled.
        return GsonFactory.getGson().fromJson(jsonString, FollowHistoryDateEntity.class);
    }

    /**
     * num and match_time are both kept as the strings the JSON delivers; nothing here parses them
     * into numbers or dates.
     */
    public static class FollowHistoryDate {
        private String num;
        private String match_time;

        public String getNum() {
            return num;
        }

        public String getMatch_time() {
            return match_time;
        }
    }

    public List<FollowHistoryDate> getData() {
        return data;
    }
}
