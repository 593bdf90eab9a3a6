/*
 * Parses a list of MatchMonth rows, each holding the two strings n and m, into data. parse returns
 * a new entity, and getData() is null when the response has no data key.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 关注历史的月份
 */
public class MatchMonthEntity extends BaseEntity {
    private ArrayList<MatchMonth> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MatchMonthEntity.class);
    }

    public static class MatchMonth {
        private String n;
        private String m;

        public String getN() {
            return n;
        }

        public String getM() {
            return m;
        }
    }

    public ArrayList<MatchMonth> getData() {
        return data;
    }
}
