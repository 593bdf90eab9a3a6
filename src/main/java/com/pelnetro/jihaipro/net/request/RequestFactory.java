/*
 * Base for building OkHttp requests from a URL, an optional tag, string parameters, an IEntity and
 * an int request type. A subclass's createRequest starts from newBuilder, which first calls
 * HttpManager's saveCookie with the site root and then applies the tag. The subclass then adds the
 * method, URL and body itself. build wraps the factory in the net package's HttpRequest, which has
 * to be named in full because this package has its own HttpRequest.
 */
package com.pelnetro.jihaipro.net.request;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.response.ResponseHandler;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 请求参数：地址、标签(用于取消请求)、参数、返回实体和请求类型，由子类生成okhttp的Request
 *
 */
public abstract class RequestFactory {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected IEntity entity;
    protected int requestType;

    public RequestFactory(String url, Object tag, Map<String, String> params, IEntity entity, int requestType) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.entity = entity;
        this.requestType = requestType;
    }

    /**
     * 生成请求
     * @param handler 和请求关联的回调，可以为null
     */
    public abstract Request createRequest(ResponseHandler handler);

    /**
     * 生成可执行的请求
     */
    public com.pelnetro.jihaipro.net.HttpRequest build() {
        return new com.pelnetro.jihaipro.net.HttpRequest(this);
    }

    public int getRequestType() {
        return requestType;
    }

    public IEntity getEntity() {
        return entity;
    }

    protected Request.Builder newBuilder() {
        // 登录后的JH交给cookie jar，随请求发出
        HttpManager.getDefaultInstance().saveCookie(HttpUrl.get(url).resolve("/").toString());
        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }
}
