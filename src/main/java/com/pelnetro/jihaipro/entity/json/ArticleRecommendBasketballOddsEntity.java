/*
 * Maps a paged basketball odds reply whose data groups rows into three lists, SF, RFSF and DXF,
 * each with its own row type. parse gives the JSON to Gson, which resolves the generic data field
 * to ArticleRecommendBasketballOddsData and fills each list with BasketballSfOddsItem,
 * BasketballRfsfOddsItem or BasketballDxfOddsItem rows. Every row repeats event_id, company_id,
 * company and update_time, then carries first values next to current ones. The RFSF and DXF rows
 * add a third set prefixed zd_.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 获取的篮球赔率response实体类
 */
public class ArticleRecommendBasketballOddsEntity extends BasePagingEngity<ArticleRecommendBasketballOddsEntity.ArticleRecommendBasketballOddsData> {

    @Override
    public IEntity parse(String jsonString) {
        // Creates a new instance from the string; the fields of the receiver stay as they were.
        return GsonFactory.getGson().fromJson(jsonString,ArticleRecommendBasketballOddsEntity.class);
    }

    /**
     * Each list is null when its key is missing and may be empty when present, so callers handle
     * both cases before iterating.
     */
    public static class ArticleRecommendBasketballOddsData {
        /**
         * Under Gson's default field naming, the upper-case field names match the JSON keys.
         * Renaming any of these three without an annotation would leave that list null.
         */
        private List<BasketballSfOddsItem> SF;
        private List<BasketballRfsfOddsItem> RFSF;
        private List<BasketballDxfOddsItem> DXF;

        /**
         * Returns the list itself, so any change a caller makes is seen by every other holder of
         * this object.
         */
        public List<BasketballSfOddsItem> getSF() {
            return SF;
        }

        /**
         * Replaces the list reference; null is accepted and stored as is.
         */
        public void setSF(List<BasketballSfOddsItem> SF) {
            this.SF = SF;
        }

        public List<BasketballRfsfOddsItem> getRFSF() {
            return RFSF;
        }

        public void setRFSF(List<BasketballRfsfOddsItem> RFSF) {
            this.RFSF = RFSF;
        }

        public List<BasketballDxfOddsItem> getDXF() {
            return DXF;
        }

        public void setDXF(List<BasketballDxfOddsItem> DXF) {
            this.DXF = DXF;
        }
    }

    /**
     * 胜负赔率
     */
    public static class BasketballSfOddsItem {
        /**
         * Snake-case names mirror the JSON keys, and all values, including odds, stay as strings.
         */
        private String event_id ;
        /**
         * company_id and company together identify the source company of a row. Nothing here
         * enforces one row per company, so duplicates pass through as sent.
         */
        private String company_id ;
        /**
         * The first_ values sit beside the current home_win and away_win pair and are filled
         * independently, so either may be null if the server omits it.
         */
        private String first_home_win ;
        private String first_away_win ;
        private String home_win ;
        private String away_win ;
        /**
         * Raw timestamp text, not parsed here.
         */
        private String update_time ;
        /**
         * Display name sent along with company_id; both arrive as strings.
         */
        private String company ;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getFirst_home_win() {
            return first_home_win;
        }

        public void setFirst_home_win(String first_home_win) {
            this.first_home_win = first_home_win;
        }

        public String getFirst_away_win() {
            return first_away_win;
        }

        public void setFirst_away_win(String first_away_win) {
            this.first_away_win = first_away_win;
        }

        public String getHome_win() {
            return home_win;
        }

        public void setHome_win(String home_win) {
            this.home_win = home_win;
        }

        public String getAway_win() {
            return away_win;
        }

        public void setAway_win(String away_win) {
            this.away_win = away_win;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }

    /**
     * 让分胜负赔率
     */
    public static class BasketballRfsfOddsItem {
        /**
         * event_id is text, so compare it with equals.
         */
        private String event_id;
        private String company_id;
        /**
         * first_odds, first_home_odds and first_away_odds form one group of three, repeated by the
         * unprefixed and zd_ groups below.
         */
        private String first_odds;
        private String first_home_odds;
        private String first_away_odds;
        /**
         * The only float in this row. A missing key becomes 0.0f, so a zero here may mean absent,
         * while the String fields beside it become null.
         */
        private float odds;
        private String home_odds;
        private String away_odds;
        /**
         * The zd_ group is a third triple of text values, each null when omitted.
         */
        private String zd_odds;
        private String zd_home_odds ;
        private String zd_away_odds ;
        private String update_time;
        private String company;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getFirst_odds() {
            return first_odds;
        }

        public void setFirst_odds(String first_odds) {
            this.first_odds = first_odds;
        }

        public String getFirst_home_odds() {
            return first_home_odds;
        }

        public void setFirst_home_odds(String first_home_odds) {
            this.first_home_odds = first_home_odds;
        }

        public String getFirst_away_odds() {
            return first_away_odds;
        }

        public void setFirst_away_odds(String first_away_odds) {
            this.first_away_odds = first_away_odds;
        }

        /**
         * Returns 0.0f when the JSON had no odds key.
         */
        public float getOdds() {
            return odds;
        }

        public void setOdds(float odds) {
            this.odds = odds;
        }

        public String getHome_odds() {
            return home_odds;
        }

        public void setHome_odds(String home_odds) {
            this.home_odds = home_odds;
        }

        public String getAway_odds() {
            return away_odds;
        }

        public void setAway_odds(String away_odds) {
            this.away_odds = away_odds;
        }

        public String getZd_odds() {
            return zd_odds;
        }

        public void setZd_odds(String zd_odds) {
            this.zd_odds = zd_odds;
        }

        public String getZd_home_odds() {
            return zd_home_odds;
        }

        public void setZd_home_odds(String zd_home_odds) {
            this.zd_home_odds = zd_home_odds;
        }

        public String getZd_away_odds() {
            return zd_away_odds;
        }

        public void setZd_away_odds(String zd_away_odds) {
            this.zd_away_odds = zd_away_odds;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }

    /**
     * 大小球赔率
     */
    public static class BasketballDxfOddsItem {
        /**
         * Same layout as BasketballRfsfOddsItem, with big and small in place of home and away.
         */
        private String event_id;
        private String company_id ;
        private String first_odds;
        private String first_big_odds;
        private String first_small_odds;
        /**
         * This is a String, while the same-named field in BasketballRfsfOddsItem is a float, so
         * code shared across both row types must convert this one itself.
         */
        private String odds;
        private String big_odds;
        private String small_odds;
        /**
         * The zd_ triple is text and can be null, like the rest of the row.
         */
        private String zd_odds;
        private String zd_big_odds;
        private String zd_small_odds;
        /**
         * Raw text; ordering rows by time requires parsing it first.
         */
        private String update_time;
        private String company;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getFirst_odds() {
            return first_odds;
        }

        public void setFirst_odds(String first_odds) {
            this.first_odds = first_odds;
        }

        public String getFirst_big_odds() {
            return first_big_odds;
        }

        public void setFirst_big_odds(String first_big_odds) {
            this.first_big_odds = first_big_odds;
        }

        public String getFirst_small_odds() {
            return first_small_odds;
        }

        public void setFirst_small_odds(String first_small_odds) {
            this.first_small_odds = first_small_odds;
        }

        /**
         * Returns null when the key is absent, rather than 0 as getOdds does in the RFSF row.
         */
        public String getOdds() {
            return odds;
        }

        public void setOdds(String odds) {
            this.odds = odds;
        }

        public String getBig_odds() {
            return big_odds;
        }

        public void setBig_odds(String big_odds) {
            this.big_odds = big_odds;
        }

        public String getSmall_odds() {
            return small_odds;
        }

        public void setSmall_odds(String small_odds) {
            this.small_odds = small_odds;
        }

        public String getZd_odds() {
            return zd_odds;
        }

        public void setZd_odds(String zd_odds) {
            this.zd_odds = zd_odds;
        }

        public String getZd_big_odds() {
            return zd_big_odds;
        }

        public void setZd_big_odds(String zd_big_odds) {
            this.zd_big_odds = zd_big_odds;
        }

        public String getZd_small_odds() {
            return zd_small_odds;
        }

        public void setZd_small_odds(String zd_small_odds) {
            this.zd_small_odds = zd_small_odds;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }

}
