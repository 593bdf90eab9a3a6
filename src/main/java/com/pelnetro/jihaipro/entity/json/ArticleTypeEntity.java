/*
 * Parses the list of article types: parse returns a new instance whose data is the JSON array
 * under data, with each item giving an id, an app_name and a view_type.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 文章类型
 */
public class ArticleTypeEntity extends BaseEntity {
    private List<ArticleTypeItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ArticleTypeEntity.class);
    }

    public static class ArticleTypeItem {
        /**
         * An int that reads as 0 when the key is missing.
         */
        private int view_type;
        private String app_name;
        private String id;

        public int getView_type() {
            return view_type;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getId() {
            return id;
        }
    }

    public List<ArticleTypeItem> getData() {
        return data;
    }
}
