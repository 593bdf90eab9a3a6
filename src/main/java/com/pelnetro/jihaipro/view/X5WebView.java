/*
 * A WebView built on the com.tencent.smtt SDK that adds a scroll callback, a record of the
 * registered JavaScript objects, and a fallback for URL and title. The objects passed to
 * addJavascriptInterface are kept by name so that handleJsPrompt can route prompt messages to them
 * through MyWebview.invokeJsInterface. refreshState saves the URL and title, and getUrl and
 * getTitle return these saved values whenever the engine returns null.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 腾讯X5内核的webview, SwitchWebView在X5可用时使用
 */
public class X5WebView extends WebView {

    private SwitchWebView.OnScrollChangedCallback onScrollChangedCallback;
    //addJavascriptInterface注册的对象, 供JS prompt调用
    private final Map<String, Object> jsInterfaces = new HashMap<>();
    private String lastUrl;
    private String lastTitle;

    public X5WebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Only one callback is kept; setting another replaces it, and null turns it off.
     */
    public void setOnScrollChangedCallback(SwitchWebView.OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // The object is also recorded locally, so prompt-based calls can reach it by the same name
        // as the bridge.
        jsInterfaces.put(name, object);
    }

    /**
     * 设置参数后按需清除缓存
     */
    public void applySettings(boolean clearCache) {
        if (clearCache) {
            // The true argument asks the engine to clear disk files as well as the in-memory
            // cache.
            clearCache(true);
        }
    }

    /**
     * 记下当前页面的地址和标题, 页面切换过程中内核暂时取不到时返回它们
     */
    public void refreshState() {
        // A null from the engine never erases the saved value, so it stays the last non-null one
        // seen.
        if (super.getUrl() != null) {
            lastUrl = super.getUrl();
        }
        if (super.getTitle() != null) {
            lastTitle = super.getTitle();
        }
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Returns the saved URL only when the engine returns null; it is still null if
        // refreshState never saw a URL.
        return url != null ? url : lastUrl;
    }

    @Override
    public String getTitle() {
        String title = super.getTitle();
        return title != null ? title : lastTitle;
    }

    /**
     * JS prompt("对象名.方法名", 参数) 调用addJavascriptInterface注册对象的同名单参数方法
     */
    public boolean handleJsPrompt(X5WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // NOT_HANDLED is compared by identity, so only that exact marker object means the message
        // was not a call to a registered object.
        Object value = MyWebview.invokeJsInterface(jsInterfaces, message, defaultValue);
        if (value == MyWebview.NOT_HANDLED) {
            return false;
        }
        // Returning true after confirm tells the engine the prompt was answered here; the return
        // value is sent to JavaScript as a string, or as null.
        result.confirm(value == null ? null : String.valueOf(value));
        return true;
    }
}
