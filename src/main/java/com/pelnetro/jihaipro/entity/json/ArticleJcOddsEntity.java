/*
 * Maps the paged football odds reply. Gson fills the inherited data field with a single
 * ArticleJcOddsData, whose two groups of three odds strings, suffixed 3, 1 and 0, sit beside an
 * isRq flag and a numeric lotLose.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 获取的足球赔率列表response实体类
 */
public class ArticleJcOddsEntity extends BasePagingEngity<ArticleJcOddsEntity.ArticleJcOddsData> {

    @Override
    public IEntity parse(String jsonString) {
        // Returns a fresh instance built from the full string; this object is not modified.
        return GsonFactory.getGson().fromJson(jsonString,ArticleJcOddsEntity.class);
    }

    public static class ArticleJcOddsData {
        private String id;
        /**
         * Int flag; a missing key leaves 0.
         */
        private int isRq;
        /**
         * Declared float, unlike the String odds beside it, so a missing key yields 0.0f and
         * cannot be told apart from a real zero.
         */
        private float lotLose;
        /**
         * Odds are kept as text and are null when absent, so check for null before parsing to a
         * number.
         */
        private String spSpf3;
        private String spSpf1;
        private String spSpf0;
        private String spRsp3;
        private String spRsp1;
        private String spRsp0;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsRq() {
            return isRq;
        }

        public void setIsRq(int isRq) {
            this.isRq = isRq;
        }

        public float getLotLose() {
            return lotLose;
        }

        public void setLotLose(float lotLose) {
            this.lotLose = lotLose;
        }

        public String getSpSpf3() {
            return spSpf3;
        }

        public void setSpSpf3(String spSpf3) {
            this.spSpf3 = spSpf3;
        }

        public String getSpSpf1() {
            return spSpf1;
        }

        public void setSpSpf1(String spSpf1) {
            this.spSpf1 = spSpf1;
        }

        public String getSpSpf0() {
            return spSpf0;
        }

        public void setSpSpf0(String spSpf0) {
            this.spSpf0 = spSpf0;
        }

        public String getSpRsp3() {
            return spRsp3;
        }

        public void setSpRsp3(String spRsp3) {
            this.spRsp3 = spRsp3;
        }

        public String getSpRsp1() {
            return spRsp1;
        }

        public void setSpRsp1(String spRsp1) {
            this.spRsp1 = spRsp1;
        }

        public String getSpRsp0() {
            return spRsp0;
        }

        public void setSpRsp0(String spRsp0) {
            this.spRsp0 = spRsp0;
        }
    }
}
