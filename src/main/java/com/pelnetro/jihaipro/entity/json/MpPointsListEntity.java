/*
 * Parses one page of points records. data holds the record list, a fans summary with its own
 * details and points, and currentPage and pageCount for paging. parse returns a new entity from
 * Gson, and callers read everything through getData().
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 极海号积分明细
 */
public class MpPointsListEntity extends BaseEntity {
    private MpPointsListData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MpPointsListEntity.class);
    }

    public static class MpPointsFansData {
        private String details;
        private int points;

        public String getDetails() {
            return details;
        }

        public int getPoints() {
            return points;
        }
    }

    public static class MpPointsListData {
        private ArrayList<MpPointsListItem> record;
        private MpPointsFansData fans;
        /**
         * Both ints read 0 when their keys are absent, so a response without paging info looks
         * like page 0 of 0.
         */
        private int currentPage;
        private int pageCount;

        public ArrayList<MpPointsListItem> getRecord() {
            return record;
        }

        public MpPointsFansData getFans() {
            return fans;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }
    }

    public static class MpPointsListItem {
        private String details;
        private String finish_time;
        private int points;

        public String getDetails() {
            return details;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public int getPoints() {
            return points;
        }

        /**
         * These setters let a caller rewrite a row in place after parsing, for example to change
         * its text or points locally without another request.
         */
        public void setDetails(String details) {
            this.details = details;
        }

        public void setPoints(int points) {
            this.points = points;
        }
    }

    public MpPointsListData getData() {
        return data;
    }
}
