/*
 * Holds one decoded European-odds detail response: parse has the shared Gson instance build a new
 * object whose data list carries one item per odds row. Each item keeps three current figures, r,
 * three k-prefixed figures and a raw date string, and offers two ways to render that date.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.ArrayList;

/**
 * 欧赔详情信息
 */

public class MatchOddsEuropeDetailEntity extends BaseEntity {

    /**
     * Null when the JSON has no data key; getData hands out this same list, not a copy.
     */
    private ArrayList<MatchOddsEuropeDetailItemEntity> data;

    /**
     * Returns a new instance built from the string and leaves the receiver unchanged, so callers
     * must use the returned value.
     */
    @Override
    public IEntity parse(String string) {
        return GsonFactory.getGson().fromJson(string, MatchOddsEuropeDetailEntity.class);
    }

    public ArrayList<MatchOddsEuropeDetailItemEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MatchOddsEuropeDetailItemEntity> data) {
        this.data = data;
    }

    /**
     * Float fields take JSON numbers; a key missing from a row leaves its field at 0.
     */
    public static class MatchOddsEuropeDetailItemEntity {
        private float home_win;
        private float stand_off;
        private float guest_win;
        private float r;

        private float k_home_win;
        private float k_stand_off;
        private float k_guest_win;

        private String date;

        public float getHome_win() {
            return home_win;
        }

        public void setHome_win(float home_win) {
            this.home_win = home_win;
        }

        public float getStand_off() {
            return stand_off;
        }

        public void setStand_off(float stand_off) {
            this.stand_off = stand_off;
        }

        public float getGuest_win() {
            return guest_win;
        }

        public void setGuest_win(float guest_win) {
            this.guest_win = guest_win;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getR() {
            return r;
        }

        public void setR(float r) {
            this.r = r;
        }

        public float getK_home_win() {
            return k_home_win;
        }

        public void setK_home_win(float k_home_win) {
            this.k_home_win = k_home_win;
        }

        public float getK_stand_off() {
            return k_stand_off;
        }

        public void setK_stand_off(float k_stand_off) {
            this.k_stand_off = k_stand_off;
        }

        public float getK_guest_win() {
            return k_guest_win;
        }

        public void setK_guest_win(float k_guest_win) {
            this.k_guest_win = k_guest_win;
        }

        /**
         * Slices a date of at least 12 characters at fixed positions into an "xx-xx xx:xx" shape,
         * e.g. "012345678901" gives "45-67 89:01"; the first four characters and anything past
         * index 11 are dropped, and a null, empty or shorter string returns an empty string
         * instead of throwing.
         */
        public String getFormatDate() {
            if (!TextUtils.isEmpty(date) && date.length() >= 12) {
                StringBuilder sb = new StringBuilder(13);
                sb.append(date.substring(4, 6));
                sb.append("-");
                sb.append(date.substring(6, 8));
                sb.append(" ");
                sb.append(date.substring(8, 10));
                sb.append(":");
                sb.append(date.substring(10, 12));
                return sb.toString();
            }
            return "";
        }

        /**
         * A matchTime of zero or less falls back to the fixed-slice form above; otherwise the raw
         * date, matchTime and true go to DateUtils.formatMatchStatusText with no length or null
         * check here.
         */
        public String getFormatDate(long matchTime) {
            if (matchTime <= 0) {
                return getFormatDate();
            }
            return DateUtils.formatMatchStatusText(date, matchTime, true);
        }
    }
}
