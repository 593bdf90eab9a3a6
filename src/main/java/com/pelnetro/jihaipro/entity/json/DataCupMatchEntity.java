/*
 * Parses a cup competition response with Gson into groups, standings rows and schedule items. It
 * then walks the schedule and turns each item's explain text into a DataScheduleExplain that is
 * attached to that item. Gson fills the nested classes by reflection, so unless the shared Gson is
 * configured otherwise, field names act as the JSON keys. The schedule items reuse the shared
 * schedule item type and add only a group name.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.DataScheduleExplain;

import java.util.ArrayList;

/**
 * 杯赛赛程Entity
 */
public class DataCupMatchEntity extends BaseEntity {

    private DataCupMatchData data;

    /**
     * Returns the new Gson-built instance, not this one. It is null when Gson yields null, for
     * example on empty input.
     */
    @Override
    public IEntity parse(String jsonStr) {
        DataCupMatchEntity entity = GsonFactory.getGson().fromJson(jsonStr, DataCupMatchEntity.class);
        // Each level is null-checked because the entity, its data or the schedule list may be
        // absent. In that case the loop is skipped and the entity is returned exactly as Gson
        // built it.
        if (entity != null) {
            DataCupMatchData data = entity.getData();
            if (data != null) {
                ArrayList<DataCupScheduleItem> list = data.getSaicheng();
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        DataCupScheduleItem item = list.get(i);
                        // Runs after Gson parsing because explain arrives as raw text. The parsed
                        // form is stored on the item through setExplainData, so later readers do
                        // not need to parse it again.
                        DataScheduleExplain explainData = DataScheduleExplain.parse(item.getExplain());
                        item.setExplainData(explainData);
                    }
                }
            }
        }
        return entity;
    }

    public DataCupMatchData getData() {
        return data;
    }

    public void setData(DataCupMatchData data) {
        this.data = data;
    }

    /**
     * Holds the three arrays of the response: group, jifen and saicheng. Only saicheng is
     * post-processed by parse.
     */
    public static class DataCupMatchData {
        private ArrayList<DataCupGroupItem> group;

        private ArrayList<DataCupScoreBoardItem> jifen;

        private ArrayList<DataCupScheduleItem> saicheng;

        public ArrayList<DataCupGroupItem> getGroup() {
            return group;
        }

        public void setGroup(ArrayList<DataCupGroupItem> group) {
            this.group = group;
        }

        public ArrayList<DataCupScoreBoardItem> getJifen() {
            return jifen;
        }

        public void setJifen(ArrayList<DataCupScoreBoardItem> jifen) {
            this.jifen = jifen;
        }

        public ArrayList<DataCupScheduleItem> getSaicheng() {
            return saicheng;
        }

        public void setSaicheng(ArrayList<DataCupScheduleItem> saicheng) {
            this.saicheng = saicheng;
        }
    }

    /**
     * One group entry; all three of its values are kept as strings.
     */
    public static class DataCupGroupItem {
        private String group_id;
        private String group_name;
        private String group_flag;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_flag() {
            return group_flag;
        }

        public void setGroup_flag(String group_flag) {
            this.group_flag = group_flag;
        }
    }

    /**
     * One standings row. Every value, including rank and the short-named columns, is a string, so
     * any arithmetic or numeric sorting must parse it first.
     */
    public static class DataCupScoreBoardItem {
        private String group_name;
        private String rank;
        private String team_id;
        private String team_name;
        private String colour;
        private String team_icon;
        private String total;
        private String s;
        private String p;
        private String f;
        private String dq;
        private String sq;
        private String zs;
        private String jh;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public String getColour() {
            return colour;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

        public String getTeam_icon() {
            return team_icon;
        }

        public void setTeam_icon(String team_icon) {
            this.team_icon = team_icon;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getS() {
            return s;
        }

        public void setS(String s) {
            this.s = s;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getF() {
            return f;
        }

        public void setF(String f) {
            this.f = f;
        }

        public String getDq() {
            return dq;
        }

        public void setDq(String dq) {
            this.dq = dq;
        }

        public String getSq() {
            return sq;
        }

        public void setSq(String sq) {
            this.sq = sq;
        }

        public String getZs() {
            return zs;
        }

        public void setZs(String zs) {
            this.zs = zs;
        }

        public String getJh() {
            return jh;
        }

        public void setJh(String jh) {
            this.jh = jh;
        }
    }

    /**
     * Adds a group name to the shared schedule item, so cup schedules keep the inherited explain
     * fields that parse fills.
     */
    public static class DataCupScheduleItem extends DataScheduleEntity.DataScheduleItem {
        private String group_name;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }
    }
}
