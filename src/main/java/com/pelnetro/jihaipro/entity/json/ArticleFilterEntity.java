/*
 * Parses the options for filtering articles: parse returns a new instance whose data holds a list
 * of status choices and a list of plate choices, and each item carries a public isChecked flag
 * that callers toggle directly.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 文章筛选条件（状态、板块）
 */
public class ArticleFilterEntity extends BaseEntity {
    private ArticleFilterData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ArticleFilterEntity.class);
    }

    public static class ArticleFilterData {
        private List<ArticleFilterStatusItem> status;
        private List<ArticleFilterPlateItem> plate;

        public List<ArticleFilterStatusItem> getStatus() {
            return status;
        }

        public List<ArticleFilterPlateItem> getPlate() {
            return plate;
        }
    }

    public static class ArticleFilterPlateItem {
        /**
         * Public and writable, so a selection can be flipped without a setter; it parses as false
         * unless the JSON sends isChecked.
         */
        public boolean isChecked;

        private String id;
        private String mp_name;

        public String getId() {
            return id;
        }

        public String getMp_name() {
            return mp_name;
        }
    }

    public static class ArticleFilterStatusItem {
        public boolean isChecked;

        /**
         * Status choices are keyed by an int, while plate choices use a String id.
         */
        private int status;
        private String name;

        public int getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }
    }

    public ArticleFilterData getData() {
        return data;
    }
}
