/*
 * Maps a paged list of supporters ranked by payment, typed to the base class through
 * FansSupportList, which adds the current page, page count and a total amount to the record list.
 * parse builds the entity with Gson; getParams is a static helper that builds the request map for
 * a given page before any instance exists.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 粉丝打赏榜
 */
public class FansSupportListEntity extends BasePagingEngity<FansSupportListEntity.FansSupportList> {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FansSupportListEntity.class);
    }

    public static class FansSupportEntity {
        private String uid;
        private String avatar;
        private String mp;
        private String mp_rank;
        private String nickname;
        /**
         * Primitive int, so an absent amount reads as 0 and a fractional value in the JSON makes
         * Gson throw.
         */
        private int pay_money;
        private String last_time;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMp() {
            return mp;
        }

        public String getMp_rank() {
            return mp_rank;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPay_money() {
            return pay_money;
        }

        public String getLast_time() {
            return last_time;
        }
    }

    public static class FansSupportList {
        private List<FansSupportEntity> record;
        private int currentPage;
        private int pageCount;
        /**
         * Separate from the records; nothing here sums pay_money to check it against this total.
         */
        private int total_money;

        public List<FansSupportEntity> getRecord() {
            return record;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getTotal_money() {
            return total_money;
        }
    }

    /**
     * Only forwards the page number to the inherited getParamMap and returns its map unchanged, so
     * all keys come from that helper.
     */
    public static HashMap<String, String> getParams(int page) {
        return getParamMap(page);
    }
}
