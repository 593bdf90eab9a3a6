/*
 * Keeps OkHttp cookies in memory, grouped by the host of the URL they came from, and mirrors each
 * host's group into SharedPreferences as newline-separated Cookie.toString lines. The constructor
 * reloads every stored host. add merges a response's cookies into its host group and rewrites that
 * host's stored string. get scans every host group, so a domain cookie saved under one host can
 * match requests to another host. All public methods are synchronized on the store.
 */
package com.pelnetro.jihaipro.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * cookie保存在内存中，同时按域名写入SharedPreferences，重启应用后仍然有效
 *
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";

    private final SharedPreferences prefs;
    /** 域名 -> (名称|域|路径 -> cookie) */
    private final Map<String, Map<String, Cookie>> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String host = entry.getKey();
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            if (url == null || !(entry.getValue() instanceof String)) {
                continue;
            }
            Map<String, Cookie> hostCookies = new LinkedHashMap<>();
            for (String line : ((String) entry.getValue()).split("\n")) {
                Cookie cookie = TextUtils.isEmpty(line) ? null : Cookie.parse(url, line);
                if (cookie != null) {
                    hostCookies.put(keyOf(cookie), cookie);
                }
            }
            cookies.put(host, hostCookies);
        }
    }

    private static String keyOf(Cookie cookie) {
        // Example: a cookie named sid with domain a.com and path / gets the key "sid|a.com|/". The
        // same name under another path becomes a separate entry.
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> list) {
        if (list == null) {
            return;
        }
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(url.host(), hostCookies);
        }
        for (Cookie cookie : list) {
            // A cookie already past its expiry, as a server sends to delete one, removes the
            // stored entry with the same key instead of being added.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                hostCookies.remove(keyOf(cookie));
            } else {
                hostCookies.put(keyOf(cookie), cookie);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Cookie cookie : hostCookies.values()) {
            builder.append(cookie.toString()).append('\n');
        }
        // The whole host group is rewritten, not appended to; apply() does the write in the
        // background.
        prefs.edit().putString(url.host(), builder.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Cookie> hostCookies : cookies.values()) {
            Iterator<Cookie> iterator = hostCookies.values().iterator();
            while (iterator.hasNext()) {
                Cookie cookie = iterator.next();
                // Expired cookies are removed from memory only. The stored string keeps them until
                // the next add for that host rewrites it.
                if (cookie.expiresAt() < now) {
                    iterator.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
        prefs.edit().clear().apply();
    }
}
