/*
 * Holds the per-team rows of a totals table: the payload is a list directly, not a wrapper object.
 * parse delegates to Gson, which fills private fields reflectively, and getters only read them
 * back.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 资料库大小球盘路
 */
public class DataSizeEntity extends BaseEntity {
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    private ArrayList<DataSizeItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, DataSizeEntity.class);
    }

    /**
     * Every column, counts and the short-named ones alike, stays a string, so arithmetic needs
     * parsing and a missing key reads as null.
     */
    public static class DataSizeItem {
        private String team_icon;
        private String team_name;
        private String total;
        private String d;
        private String z;
        private String x;
        private String dl;
        private String zl;
        private String xl;
        private String team_id;

        public String getTeam_icon() {
            return team_icon;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTotal() {
            return total;
        }

        public String getD() {
            return d;
        }

        public String getZ() {
            return z;
        }

        public String getX() {
            return x;
        }

        public String getDl() {
            return dl;
        }

        public String getZl() {
            return zl;
        }

        public String getXl() {
            return xl;
        }

        public String getTeam_id() {
            return team_id;
        }
    }

    public ArrayList<DataSizeItem> getData() {
        return data;
    }
}
