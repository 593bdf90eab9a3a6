/*
 * Maps the JSON reply for the team page header onto nested objects. The entity holds one
 * TeamNewsHeaderData, which carries a description string and a list of TeamNewsAuthorItem records,
 * each pairing an author's betting totals with a UserInfoItem. parse only deserializes: no values
 * are computed or checked, so every amount and rate stays the string the server sent.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 球队界面：头部区域(头像和名字，投注统计区域)
 */
public class TeamNewsHeaderEntity extends BaseEntity {

    /** data */
    private TeamNewsHeaderData data;

    @Override
    public IEntity parse(String value) {
        // Returns a new Gson-built entity rather than filling this one, so the receiver's data
        // stays untouched.
        return GsonFactory.getGson().fromJson(value, TeamNewsHeaderEntity.class);
    }

    public TeamNewsHeaderData getData() {
        return data;
    }

    public void setData(TeamNewsHeaderData data) {
        this.data = data;
    }

    /**
     * 该类描述了作者统计信息对象。
     */
    public static class TeamNewsAuthorItem {

        /** 作者id */
        private String authorid;
        /** 投注金额 */
        private String totalBetFee;
        /** 盈利金额 */
        private String totalWinFee;
        /** 回报率 */
        private String returnRate;
        /** 总数 */
        private String totalCount;
        /** 作者信息 */
        private UserInfoItem author_info;

        public String getAuthorid() {
            return authorid;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public String getTotalBetFee() {
            return totalBetFee;
        }

        public void setTotalBetFee(String totalBetFee) {
            this.totalBetFee = totalBetFee;
        }

        public String getTotalWinFee() {
            return totalWinFee;
        }

        public void setTotalWinFee(String totalWinFee) {
            this.totalWinFee = totalWinFee;
        }

        /**
         * Returned as sent; no ratio is computed from totalBetFee and totalWinFee here.
         */
        public String getReturnRate() {
            return returnRate;
        }

        public void setReturnRate(String returnRate) {
            this.returnRate = returnRate;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Nested object that Gson builds from the author_info key; it is null when the reply omits
         * that key.
         */
        public UserInfoItem getAuthor_info() {
            return author_info;
        }

        public void setAuthor_info(UserInfoItem author_info) {
            this.author_info = author_info;
        }
    }

    /**
     * 该类描述了头部区域总数据
     */
    public static class TeamNewsHeaderData {

        /** 描述 */
        private String desc;
        /** 列表数据 */
        private List<TeamNewsAuthorItem> record;

        /**
         * Null when the reply has no record key, so callers should check it before iterating; an
         * empty JSON array gives an empty list.
         */
        public List<TeamNewsAuthorItem> getRecord() {
            return record;
        }

        public void setRecord(List<TeamNewsAuthorItem> record) {
            this.record = record;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
