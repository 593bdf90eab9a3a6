/*
 * Deserializes the news column tree. data is a list of top-level columns; each has an id, a name
 * and a list of child columns, and each child has its own id, name and int type. parse returns a
 * fresh instance built by Gson rather than filling this one.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 资讯栏目
 */
public class NewsColumnEntity extends BaseEntity {
    private List<NewsColumnItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, NewsColumnEntity.class);
    }

    public static class NewsColumnChildItem {
        private String id;
        /**
         * Only child columns carry an int type; top-level columns have no type field.
         */
        private int type;
        private String name;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }

    public static class NewsColumnItem {
        private String name;
        /**
         * Null when a column's JSON has no children key, so callers that iterate it need a null
         * check.
         */
        private List<NewsColumnChildItem> children;
        private String id;

        public String getName() {
            return name;
        }

        public List<NewsColumnChildItem> getChildren() {
            return children;
        }

        public String getId() {
            return id;
        }
    }

    public List<NewsColumnItem> getData() {
        return data;
    }
}
