/*
 * Maps the paged basketball odds reply. parse hands the JSON to Gson, which fills the inherited
 * data field with one ArticleJcBasketballOddsData object, typed by the generic argument given to
 * BasePagingEngity.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 获取的竞彩篮球赔率response实体类
 */
public class ArticleJcBasketballOddsEntity extends BasePagingEngity<ArticleJcBasketballOddsEntity.ArticleJcBasketballOddsData> {
    @Override
    public IEntity parse(String jsonString) {
        // Produces a new object; the receiver is left untouched.
        return GsonFactory.getGson().fromJson(jsonString,ArticleJcBasketballOddsEntity.class);
    }

    /**
     * Every field is a String, so odds arrive as text and any arithmetic needs explicit parsing by
     * the caller. Absent keys stay null rather than zero.
     */
    public static class ArticleJcBasketballOddsData {
        /**
         * Unlike the float lotLose in ArticleJcOddsData, this one is text, so the two classes
         * cannot share conversion code unchanged.
         */
        private String lotLose;
        private String id;
        private String mid;
        private String spSfc2;
        private String spSfc1;
        private String spRsf2;
        private String spRsf1;
        private String spDxf1;
        private String spDxf2;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLotLose() {
            return lotLose;
        }

        public void setLotLose(String lotLose) {
            this.lotLose = lotLose;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getSpSfc2() {
            return spSfc2;
        }

        public void setSpSfc2(String spSfc2) {
            this.spSfc2 = spSfc2;
        }

        public String getSpSfc1() {
            return spSfc1;
        }

        public void setSpSfc1(String spSfc1) {
            this.spSfc1 = spSfc1;
        }

        public String getSpRsf2() {
            return spRsf2;
        }

        public void setSpRsf2(String spRsf2) {
            this.spRsf2 = spRsf2;
        }

        public String getSpRsf1() {
            return spRsf1;
        }

        public void setSpRsf1(String spRsf1) {
            this.spRsf1 = spRsf1;
        }

        public String getSpDxf1() {
            return spDxf1;
        }

        public void setSpDxf1(String spDxf1) {
            this.spDxf1 = spDxf1;
        }

        public String getSpDxf2() {
            return spDxf2;
        }

        public void setSpDxf2(String spDxf2) {
            this.spDxf2 = spDxf2;
        }
    }
}
