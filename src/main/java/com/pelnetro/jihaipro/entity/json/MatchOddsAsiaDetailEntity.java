/*
 * Parses the history of handicap changes as a list of rows. Each row has up, odds and down floats,
 * a convertOdds string and a raw date string. getFormatDate turns that date into display text and
 * delegates to DateUtils when the match start time is known.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.ArrayList;

/**
 * 亚盘变化明细
 */
public class MatchOddsAsiaDetailEntity extends BaseEntity {
    private ArrayList<MatchOddsAsiaDetailItemEntity> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MatchOddsAsiaDetailEntity.class);
    }

    public static class MatchOddsAsiaDetailItemEntity {
        private String date;
        private float up;
        private String convertOdds;
        private float down;
        private float odds;

        public float getUp() {
            return up;
        }

        public String getConvertOdds() {
            return convertOdds;
        }

        public float getDown() {
            return down;
        }

        /**
         * 变盘时间按比赛开始时间格式化为比赛进程文字，没有开始时间时显示"MM-dd HH:mm"
         */
        public String getFormatDate(long matchTime) {
            if (matchTime <= 0) {
                // With no start time (0 or negative), this slices fixed positions of date. For a
                // string of 12 or more characters, indices 4-5, 6-7, 8-9 and 10-11 are joined as
                // "AB-CD EF:GH", so "xxxxABCDEFGH" gives "AB-CD EF:GH". A null or shorter string
                // gives "".
                return date != null && date.length() >= 12 ? date.substring(4, 6) + "-" + date.substring(6, 8) + " "
                        + date.substring(8, 10) + ":" + date.substring(10, 12) : "";
            }
            return DateUtils.formatMatchStatusText(date, matchTime, true);
        }

        public float getOdds() {
            return odds;
        }
    }

    public ArrayList<MatchOddsAsiaDetailItemEntity> getData() {
        return data;
    }
}
