/*
 * Carries the per-company trend list from a match-detail reply, with nothing added after Gson
 * deserializes it. getParams and getBasketballParams map a numeric type to a one-letter "t"
 * request parameter. MatchOddsCompanyListComparator orders companies by their numeric type.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 比赛详情趋势图 及公司列表 json
 */
public class MatchDetailOddsCompanyEntity extends BaseEntity {

    private ArrayList<MatchDetailOddsCompany> data;

    @Override
    public IEntity parse(String json) {
        // Returns the Gson result directly, so data is null when the reply lacks it.
        return GsonFactory.getGson().fromJson(json, MatchDetailOddsCompanyEntity.class);
    }

    public ArrayList<MatchDetailOddsCompany> getData() {
        return data;
    }

    public void setData(ArrayList<MatchDetailOddsCompany> data) {
        this.data = data;
    }

    /**
     * Maps 1 to "s", 2 to "d" and 3 to "l"; any other type sends no "t" parameter at all.
     */
    public static HashMap<String, String> getParams(int type) {
        HashMap<String, String> baseMap = BaseEntity.createPublicParams();
        switch (type) {
            case 1:
                baseMap.put("t", "s");
                break;
            case 2:
                baseMap.put("t", "d");
                break;
            case 3:
                baseMap.put("t", "l");
                break;
        }
        return baseMap;
    }

    /**
     * Same as getParams except that 2 and 3 are swapped, so 2 maps to "l" and 3 to "d".
     */
    public static HashMap<String, String> getBasketballParams(int type) {
        HashMap<String, String> baseMap = BaseEntity.createPublicParams();
        switch (type) {
            case 1:
                baseMap.put("t", "s");
                break;
            case 2:
                baseMap.put("t", "l");
                break;
            case 3:
                baseMap.put("t", "d");
                break;
        }
        return baseMap;
    }

    /**
     * 每个公司的趋势信息
     */
    public static class MatchDetailOddsCompany {
        /**
         * Numeric code kept as a string; the comparator parses it for sorting.
         */
        private String type;
        /**
         * 趋势图tab
         */
        private String tab;
        /**
         * 公司名称
         */
        private String name;
        /**
         * 类型id
         */
        private String id;

        /**
         * 0: 是默认的 公司列表，默认为0；<br>
         * 1: 非默认的公司列表，默认为1；<br>
         */
        public int isCustom = 0;

        /**
         * 0: 表示没有数据，<br>
         * 1: 表示有数据，<br>
         */
        public int isHaveData = 0;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }

    /**
     * 比赛详情公司列表排序类
     */
    public static class MatchOddsCompanyListComparator implements Comparator<MatchDetailOddsCompany> {

        @Override
        public int compare(MatchDetailOddsCompany lhs, MatchDetailOddsCompany rhs) {
            // Types are compared as ints, so "2" sorts before "10", the reverse of a plain string
            // comparison. Equal types return 0, leaving their relative order to the sort routine.
            int lhsType = StringUtils.parseIntOrZero(lhs.getType()), rhsType = StringUtils.parseIntOrZero(rhs.getType());
            if (lhsType > rhsType) {
                return 1;
            } else if (lhsType < rhsType) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
