/*
 * Connects OkHttp's CookieJar callbacks to a CookieStore: response cookies go to add, and request
 * cookies come from get. Both methods lock the jar, and getStore returns that same store instance.
 */
package com.pelnetro.jihaipro.net.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 把服务端返回的cookie交给CookieStore保存，请求时从中取出
 *
 */
public class PersistentCookieJar implements CookieJar {
    private final CookieStore store;

    public PersistentCookieJar(CookieStore store) {
        this.store = store;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return store.get(url);
    }

    public CookieStore getStore() {
        return store;
    }
}
