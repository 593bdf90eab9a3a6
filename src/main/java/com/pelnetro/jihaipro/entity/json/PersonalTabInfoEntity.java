/*
 * Deserializes tab information for a personal page. data carries recommend, read and type, all as
 * strings straight from the JSON. parse returns a new Gson-built instance, and data is null if the
 * key is missing.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 个人主页标签信息
 */
public class PersonalTabInfoEntity extends BaseEntity {
    private PersonalTabInfo data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, PersonalTabInfoEntity.class);
    }

    public static class PersonalTabInfo {
        private String recommend;
        private String read;
        private String type;

        public String getRecommend() {
            return recommend;
        }

        public String getRead() {
            return read;
        }

        public String getType() {
            return type;
        }
    }

    public PersonalTabInfo getData() {
        return data;
    }
}
