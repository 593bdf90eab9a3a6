/*
 * Builds a POST request with a form-encoded body. FormBody encodes each pair whose key and value
 * are both non-null, in the map's iteration order, and a null map also sends an empty form.
 */
package com.pelnetro.jihaipro.net.request;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.net.response.ResponseHandler;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST表单请求，参数为空时提交空表单
 *
 */
public class HttpRequest extends RequestFactory {

    public HttpRequest(String url, Object tag, Map<String, String> params, IEntity entity, int requestType) {
        super(url, tag, params, entity, requestType);
    }

    @Override
    public Request createRequest(ResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        // url(String) throws IllegalArgumentException for a url it cannot parse.
        return newBuilder().url(url).post(body.build()).build();
    }
}
