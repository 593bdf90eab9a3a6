/*
 * Decodes the list of news categories: parse has the shared Gson instance build a new entity whose
 * payload is an ArrayList with one NewsCategoryItem per category.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 资讯分类
 */

public class NewsCategoryEntity extends BaseDataEntity<ArrayList<NewsCategoryEntity.NewsCategoryItem>> {

    /**
     * Returns a new entity built from the string; the receiver is left as it was.
     */
    @Override
    public IEntity parse(String string) {
        return GsonFactory.getGson().fromJson(string,NewsCategoryEntity.class);
    }

    /**
     * The four int fields are read straight from the JSON; an absent key leaves 0, which cannot be
     * told apart from an explicit 0.
     */
    public static class NewsCategoryItem{

        /**
         * Kept as a String, so a numeric id from the JSON arrives as text and must be compared
         * with equals, not by value.
         */
        private String id;

        private String name;

        private int view_type;

        private int show_banner;

        private int show_tofu;

        private int is_default;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getView_type() {
            return view_type;
        }

        public void setView_type(int view_type) {
            this.view_type = view_type;
        }

        public int getShow_banner() {
            return show_banner;
        }

        public void setShow_banner(int show_banner) {
            this.show_banner = show_banner;
        }

        public int getShow_tofu() {
            return show_tofu;
        }

        public void setShow_tofu(int show_tofu) {
            this.show_tofu = show_tofu;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
