/*
 * Helpers for WebView pages. initWebSettings applies common settings to a system WebView.
 * isInternalUrl compares a URL's host with the server hosts in ApiUrls to decide whether the page
 * may use the app's JS interface. shouldOverrideUrl suits a WebViewClient's override hook: it
 * keeps http(s) links in the SwitchWebView and sends other schemes to the system.
 */
package com.pelnetro.jihaipro.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.view.SwitchWebView;

/**
 * WebView的设置和链接处理
 */
public class WebViewUtils {

    /**
     * 系统WebView的通用设置
     */
    public static void initWebSettings(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // A wide viewport together with overview mode lays pages out at their viewport width and
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The app cache only works once a path is set; here it is the app's cache directory.
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
    }

    /**
     * 是否是本应用服务器的页面，只有这些页面可以调用app的JS接口
     */
    public static boolean isInternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only the host is compared, ignoring case; scheme, port and path are ignored, so the http
        // and https forms of a configured host both match.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] hosts = {ApiUrls.PASSPORT_HOST, ApiUrls.DC_HOST, ApiUrls.NEWS_HOST, ApiUrls.SC_HOST,
                ApiUrls.COMMENT_HOST, ApiUrls.NEWS_SITE_HOST, ApiUrls.API_HOST, ApiUrls.H5_HOST,
                ApiUrls.H6_HOST, ApiUrls.S_HOST, ApiUrls.APIES_HOST, ApiUrls.H5_GAMES_HOST};
        for (String appHost : hosts) {
            // Each configured entry is parsed as a URL too; a null entry, or one whose host cannot
            // be parsed, never matches.
            if (appHost != null && host.equalsIgnoreCase(Uri.parse(appHost).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * http(s)链接在当前WebView中打开，其它协议(电话、短信、第三方app)交给系统处理
     * @return 是否已处理
     */
    public static boolean shouldOverrideUrl(Activity activity, SwitchWebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (webView != null) {
                webView.loadUrl(url);
            }
            // Returns true even when webView is null, so the URL counts as handled and is not
            // loaded elsewhere.
            return true;
        }
        if (url.startsWith("about:") || url.startsWith("javascript:")) {
            // Returning false leaves about: and javascript: URLs to the WebView itself.
            return false;
        }
        // Any other scheme, such as tel:, sms: or an app link, goes to an ACTION_VIEW intent. If
        // no app handles it, the exception is logged and the URL is still reported as handled, so
        // the WebView never tries to load it.
        if (activity != null) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
