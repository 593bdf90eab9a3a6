/*
 * Parses a table of per-team rows through the shared Gson instance, with parse building a new
 * entity and getData returning the rows. Every value, including team_id and total, is kept as the
 * String the server sent.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 资料库让球盘路
 */
public class DataLetBallEntity extends BaseEntity {
    /**
     * Rows keep their JSON order; nothing here sorts or ranks them.
     */
    private ArrayList<DataLetBallItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, DataLetBallEntity.class);
    }

    /**
     * All fields are Strings, so numeric use such as comparing totals needs parsing first, and an
     * absent key reads as null rather than 0.
     */
    public static class DataLetBallItem {
        private String team_icon;
        private String team_name;
        private String total;
        private String s;
        private String p;
        private String x;
        private String yp;
        private String zp;
        private String sp;
        private String zs;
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

        public String getS() {
            return s;
        }

        public String getP() {
            return p;
        }

        public String getX() {
            return x;
        }

        public String getYp() {
            return yp;
        }

        public String getZp() {
            return zp;
        }

        public String getSp() {
            return sp;
        }

        public String getZs() {
            return zs;
        }

        public String getTeam_id() {
            return team_id;
        }
    }

    public ArrayList<DataLetBallItem> getData() {
        return data;
    }
}
