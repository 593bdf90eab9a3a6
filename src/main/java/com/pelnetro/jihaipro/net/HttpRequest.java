/*
 * Builds and runs a single OkHttp call from a RequestFactory, with optional per-request timeouts.
 * createCall asks the factory for the Request and then either uses HttpManager's shared client or
 * derives a copy with the requested timeouts. enqueue and execute(handler) hand the call to
 * HttpManager for asynchronous delivery, while execute() runs it synchronously on the caller's
 * thread.
 */
package com.pelnetro.jihaipro.net;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.net.request.RequestFactory;
import com.pelnetro.jihaipro.net.response.ResponseHandler;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求封装：可设置请求的超时时间，比如 {@link #setConnectTimeout(long)} 等。
 *
 */
public class HttpRequest {
    private RequestFactory params;
    private Call call;
    private Request request;
    private OkHttpClient client;
    /**
     * Timeouts are in milliseconds; a value of 0 or less means unset.
     */
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;

    public HttpRequest(RequestFactory params) {
        this.params = params;
    }

    public HttpRequest setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequest setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpRequest setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    /**
     * 创建请求Call
     * @param handler 和请求关联的回调，用于生成request，可以为null
     * @return 新的httpCall
     */
    public Call createCall(ResponseHandler handler) {
        // Each call builds a fresh Request and Call and replaces the stored ones, since an OkHttp
        // Call can run only once.
        this.request = buildRequest(handler);
        // If any timeout is set, the unset ones fall back to DEFAULT_TIMEOUT. For example, calling
        // only setReadTimeout(30000) gives connect 10000, read 30000 and write 10000 ms. The
        // fields are overwritten with these values, so a later createCall sees all three as set.
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
            connectTimeout = connectTimeout > 0 ? connectTimeout : HttpManager.DEFAULT_TIMEOUT;
            readTimeout = readTimeout > 0 ? readTimeout : HttpManager.DEFAULT_TIMEOUT;
            writeTimeout = writeTimeout > 0 ? writeTimeout : HttpManager.DEFAULT_TIMEOUT;
            // newBuilder keeps the shared client's dispatcher, connection pool and cookie jar, so
            // HttpManager.cancel still finds this call.
            client = HttpManager.getDefaultInstance().getClient().newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
            call = client.newCall(request);
        } else {
            call = HttpManager.getDefaultInstance().getClient().newCall(request);
        }
        return call;
    }

    private Request buildRequest(ResponseHandler handler) {
        return this.params.createRequest(handler);
    }

    /**
     * 异步执行请求
     * @param handler 回调函数
     */
    public void enqueue(ResponseHandler handler) {
        // Order matters: createCall must run first so that HttpManager.execute finds a call.
        // params must be non-null here, because getParams() is dereferenced.
        createCall(handler);
        if (handler != null) {
            // Called on the current thread before the call is queued; no response exists yet.
            handler.onBeforeRequest(null, getParams().getRequestType());
        }
        HttpManager.getDefaultInstance().execute(this, handler);
    }

    /**
     * 异步执行请求，同 {@link #enqueue(ResponseHandler)}
     */
    public void execute(ResponseHandler handler) {
        enqueue(handler);
    }

    public Call getCall() {
        return call;
    }

    /**
     * @return 请求对象
     */
    public Request getRequest() {
        return request;
    }

    public RequestFactory getParams() {
        return params;
    }

    /**
     * @return 请求类型，没有请求参数时返回-1
     */
    public int getRequestType() {
        // -1 is the marker for having no factory.
        if (params != null) {
            return params.getRequestType();
        }
        return -1;
    }

    /**
     * @return 请求实体
     */
    public IEntity getEntity() {
        if (params != null) {
            return params.getEntity();
        }
        return null;
    }

    /**
     * 同步操作
     * @return 返回okhttp的Response
     * @throws IOException
     */
    public Response execute() throws IOException {
        // Builds the request with a null handler and blocks the calling thread. The caller must
        // close the returned Response.
        createCall(null);
        return call.execute();
    }

    /**
     * 操作取消
     */
    public void cancel() {
        // Has no effect before createCall has run; after that, it cancels only the most recent
        // call.
        if (call != null) {
            call.cancel();
        }
    }
}
