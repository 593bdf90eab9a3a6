/*
 * Deserializes the info block of a news special. data holds a detail picture, a list picture and a
 * brief text, all kept as the raw strings from the JSON. parse returns a fresh Gson-built instance
 * rather than filling the receiver.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 资讯专题
 */
public class NewsSpecialInfoEntity extends BaseEntity {
    private NewsSpecialInfoData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, NewsSpecialInfoEntity.class);
    }

    public static class NewsSpecialInfoData {
        /**
         * The detail and list pictures are separate strings, so each view reads its own field.
         * Both stay null if absent.
         */
        private String picture_detail;
        private String picture_list;
        private String brief;

        public String getPicture_detail() {
            return picture_detail;
        }

        public String getPicture_list() {
            return picture_list;
        }

        public String getBrief() {
            return brief;
        }
    }

    public NewsSpecialInfoData getData() {
        return data;
    }
}
