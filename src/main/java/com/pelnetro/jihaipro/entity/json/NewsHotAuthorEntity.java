/*
 * Deserializes the hot author list. Here data is a plain JSON array whose entries hold only a
 * nickname and a uid. parse returns a new Gson-built instance, and data stays null when the key is
 * missing.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 热门作者
 */
public class NewsHotAuthorEntity extends BaseEntity {
    private List<NewsHotAuthorItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, NewsHotAuthorEntity.class);
    }

    public static class NewsHotAuthorItem {
        private String nickname;
        private String uid;

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }
    }

    public List<NewsHotAuthorItem> getData() {
        return data;
    }
}
