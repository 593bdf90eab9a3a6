/*
 * Decodes the reply that carries a push URL. parse builds a GetPushUrlEntity with the shared Gson,
 * and callers read the address as getData().getUrl(). data is null if the reply lacks a data key,
 * and url is null if data lacks a url key.
 */
package com.pelnetro.jihaipro.entity.json;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 功能描述:获取PushUrl实体类
 */
public class GetPushUrlEntity extends BaseEntity {
    private GetPushUrl data;

    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        return gson.fromJson(jsonStr, GetPushUrlEntity.class);
    }

    public GetPushUrl getData() {
        return data;
    }

    public void setData(GetPushUrl data) {
        this.data = data;
    }

    public static class GetPushUrl{
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
