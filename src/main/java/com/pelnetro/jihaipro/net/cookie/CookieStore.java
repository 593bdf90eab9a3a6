/*
 * Contract for saving the cookies of a response URL and returning those that apply to a request
 * URL; clear drops them all.
 */
package com.pelnetro.jihaipro.net.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * cookie存储
 *
 */
public interface CookieStore {

    void add(HttpUrl url, List<Cookie> cookies);

    /**
     * @return 对url有效且未过期的cookie
     */
    List<Cookie> get(HttpUrl url);

    void clear();
}
