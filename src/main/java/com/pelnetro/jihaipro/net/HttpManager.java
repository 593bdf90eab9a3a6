/*
 * Wraps one shared OkHttpClient in a process-wide singleton that runs requests asynchronously and
 * hands results back through a Handler-backed executor. A caller first builds the Call in
 * HttpRequest, and then execute enqueues it. The OkHttp callback turns the response body into a
 * bitmap stream, a file stream or a string, according to the handler's response type, and lets the
 * handler parse it on the network thread. It then posts onSuccess or onFailure, followed by
 * onFinish, to the executor. Cancellation walks the client's dispatcher by request tag, and the
 * cookie helpers read and write the same client's cookie jar.
 */
package com.pelnetro.jihaipro.net;

import android.os.Handler;
import android.text.TextUtils;

import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.net.cookie.CookieStore;
import com.pelnetro.jihaipro.net.cookie.PersistentCookieJar;
import com.pelnetro.jihaipro.net.request.RequestFactory;
import com.pelnetro.jihaipro.net.response.FileResponseHandler;
import com.pelnetro.jihaipro.net.response.ResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络通信框架封装
 *
 */
public class HttpManager {

    /**
     * Milliseconds: 10 * 1000 = 10000. HttpRequest uses this for any timeout it leaves unset.
     */
    public static final long DEFAULT_TIMEOUT = 10*1000;
    private OkHttpClient client;
    /**
     * This field is static but assigned in the constructor, so it exists only after the first
     * getInstance call; every callback from this class goes through it.
     */
    private static MainThreadExecutor callbackExecutor;

    private static volatile HttpManager instance;

    private HttpManager(OkHttpClient client) {
        if (client == null) {
            this.client = new OkHttpClient();
        } else {
            this.client = client;
        }
        // new Handler() binds to the looper of the thread running this constructor. Callbacks are
        // therefore delivered on whichever thread first creates the singleton, and that thread
        // must have a looper.
        callbackExecutor = new MainThreadExecutor(new Handler());
    }

    /**
     * 获取单例对象
     * @return HttpManager对象
     */
    public static HttpManager getInstance(OkHttpClient client) {
        // Double-checked creation on the volatile instance. The client argument matters only on
        // the very first call; any later argument, including a different client, is ignored and
        // the existing instance is returned.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(client);
                }
            }
        }
        return instance;
    }

    public static HttpManager getDefaultInstance() {
        return getInstance(null);
    }

    /**
     * 获取OkHttpClient对象
     * @return OkHttpClient
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 获取得到主线程的执行器
     * @return 主线程执行器
     */
    public Executor getExecutor() {
        return callbackExecutor;
    }

    /**
     * 异步执行请求，结果在主线程回调
     */
    public void execute(HttpRequest httpRequest, ResponseHandler handler) {
        // A null handler is swapped for ResponseHandler.EMPTY. The callbacks below therefore
        // always have a handler, and notifySuccess and notifyFailure never take their null path
        // from here.
        ResponseHandler result = handler == null ? ResponseHandler.EMPTY : handler;

        RequestFactory requestFactory = httpRequest.getParams();

        final ResponseHandler handler1 = result;

        final int requestType = requestFactory.getRequestType();

        final IEntity entity = httpRequest.getParams().getEntity();

        // Precondition: httpRequest.createCall must already have run, as HttpRequest.enqueue
        // ensures; otherwise getCall returns null.
        Call call = httpRequest.getCall();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(call, e, handler1, requestType);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A call cancelled after its response arrived is still reported as a failure,
                    // so a cancelled request never reaches onSuccess.
                    if (call.isCanceled()) {
                        notifyFailure(call, new IOException("Canceled!"), handler1, requestType);
                        return;
                    }

                    if (response.isSuccessful()) {
                        Object parsed = null;
                        // parse runs here on OkHttp's background thread, and only the parsed
                        // result crosses to the executor. A response type not listed below leaves
                        // parsed null and is still reported as a success.
                        switch (handler1.getResponseType()) {
                            case BITMAP:
                                // The stream belongs to the body, which the finally block closes,
                                // so parse must finish consuming it before it returns.
                                InputStream byteStream = response.body().byteStream();
                                parsed = handler1.parse(byteStream,entity,requestType);
                                break;
                            case FILE:
                                FileResponseHandler.StreamSource streamSource = new FileResponseHandler.StreamSource();
                                streamSource.stream = response.body().byteStream();
                                streamSource.contentLength = response.body().contentLength();
                                parsed = handler1.parse(streamSource,entity,requestType);
                                break;
                            case STRING:
                                String string = response.body().string();
                                parsed = handler1.parse(string,entity,requestType);
                                break;
                        }
                        notifySuccess(parsed, handler1, requestType);
                    } else {
                        // Non-2xx codes become failures. For example, a 404 gives an IOException
                        // whose message ends with 404.
                        notifyFailure(call, new IOException("request failed , reponse's code is : " + response.code()), handler1, requestType);
                    }
                } catch (Exception e) {
                    // Exceptions from reading or parsing, including the handler's own parse
                    // errors, are turned into failures instead of escaping the OkHttp callback.
                    notifyFailure(call, e, handler1, requestType);
                    e.printStackTrace();
                } finally {
                    // Closes the body on every path, including the cancel and error paths.
                    response.body().close();
                }
            }
        });
    }

    /**
     * 通知请求失败，回调在主线程执行
     * @param call Call
     * @param e Exception
     */
    public void notifyFailure(final Call call, final Exception e, final ResponseHandler handler, final int requestType) {
        // onFinish follows onFailure in the same posted task, so the handler always gets onFinish
        // after whichever result callback ran.
        if (handler == null) {
            return;
        }
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(call, e, requestType);
                handler.onFinish(requestType);
            }
        });
    }

    /**
     * 通知请求成功，回调在主线程执行
     */
    public void notifySuccess(final Object obj, final ResponseHandler handler, final int requestType) {
        if (handler == null) {
            return;
        }
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(obj, requestType);
                handler.onFinish(requestType);
            }
        });
    }

    /**
     * 根据Tag取消请求
     * @param tag Tag
     */
    public void cancel(Object tag) {
        // tag must not be null, because equals is called on it. Both running and queued calls are
        // scanned, so a request is cancelled whether or not it has started. Calls made by
        // HttpRequest's per-request clients are found too, because newBuilder keeps this
        // dispatcher.
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        // Cancels every call on this client's dispatcher. Each enqueued call then ends in
        // notifyFailure, through either onFailure or the isCanceled check.
        for (Call call : client.dispatcher().runningCalls()) {
            call.cancel();
        }

        for (Call call : client.dispatcher().queuedCalls()) {
            call.cancel();
        }
    }

    /**
     * 获取服务端存储cookie的值(普通cookie)
     * @param url 服务端地址
     * @param name cookie名称
     * @return cookie
     */
    public static String getCookie(String url, String name) {
        // Returns null for an empty url or name, or when no cookie of that name is loaded.
        // Otherwise it returns the value of the first cookie in the jar's list with exactly that
        // name.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return null;
        }
        HttpUrl requestUrl = HttpUrl.parse(url);
        // Because this method is static, it always reads the default instance's jar.
        List<Cookie> cookies = HttpManager.getDefaultInstance().getClient().cookieJar().loadForRequest(requestUrl);
        if (cookies != null && cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                if (name.equals(cookie.name())) {
                    return cookie.value();
                }
            }
        }
        return null;
    }

    /**
     * 手动添加cookie
     * @param url http://
     */
    public void saveCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        // Nothing is stored when UserSession yields no cookie for this url.
        Cookie sessionCookie = UserSession.getInstance().createCookieHeader(httpUrl);
        if (sessionCookie == null) {
            return;
        }
        CookieJar cookieJar = getClient().cookieJar();
        List<Cookie> cookies = cookieJar.loadForRequest(httpUrl);
        if (cookies == null) {
            cookies = new ArrayList<>();
        }
        // contains uses Cookie equality, which compares all attributes, not just the name. The
        // loop removes and adds inside an index loop, and the break stops it right after the first
        // swap.
        if (cookies.contains(sessionCookie)) {
            // JH的值为空或为deleted时，替换成新的cookie
            for (int i=0; i<cookies.size(); i++) {
                Cookie cookie = cookies.get(i);
                if (cookie != null && TextUtils.equals(cookie.name(), "JH")) {
                    String cookieValue = cookie.value();
                    if (TextUtils.isEmpty(cookieValue) || cookieValue.equals("deleted")) {
                        cookies.remove(cookie);
                        cookies.add(sessionCookie);
                        break;
                    }
                }
            }
        } else {
            // When no equal cookie is present, the session cookie is appended beside the existing
            // ones.
            cookies.add(sessionCookie);
        }
        // The whole merged list goes back to the jar, so what is kept depends on that jar's
        // saveFromResponse.
        cookieJar.saveFromResponse(httpUrl, cookies);
    }

    /**
     * Returns null unless the client was built with a PersistentCookieJar.
     */
    public CookieStore getCookieStore() {
        CookieJar cookieJar = getClient().cookieJar();
        CookieStore store = null;
        if (cookieJar instanceof PersistentCookieJar) {
            store = ((PersistentCookieJar)cookieJar).getStore();
        }
        return store;
    }

    static class MainThreadExecutor implements Executor {

        private Handler handler;

        public MainThreadExecutor(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable command) {
            // With a null handler, the command is silently dropped.
            if (handler != null) {
                handler.post(command);
            }
        }
    }

    public enum HttpMethod {
        HEAD("HEAD"),
        DELETE("DELETE"),
        PUT("PUT"),
        PATCH("PATCH");

        private final String method;

        HttpMethod(String method) {
            this.method = method;
        }
    }
}
