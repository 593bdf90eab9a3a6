package com.pelnetro.jihaipro.net.request;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.net.response.ResponseHandler;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET请求，参数拼接到地址的查询串上
 *
 */
public class GetRequest extends RequestFactory {

    public GetRequest(String url, Object tag, Map<String, String> params, IEntity entity, int requestType) {
        super(url, tag, params, entity, requestType);
    }

    @Override
    public Request createRequest(ResponseHandler handler) {
        // HttpUrl.get throws IllegalArgumentException for a url it cannot parse, before any
        // parameter is added.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return newBuilder().url(urlBuilder.build()).get().build();
    }
}
