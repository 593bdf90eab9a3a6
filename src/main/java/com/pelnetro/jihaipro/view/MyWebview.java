/*
 * WebView that forwards scroll changes to a callback and keeps the last known URL and title for
 * when the engine returns null. It also records every object added with addJavascriptInterface so
 * that a JavaScript prompt can call its methods. handleJsPrompt and invokeJsInterface parse the
 * prompt message as "object.method" and call a public single-String method on the registered
 * object by reflection.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统内核的webview, X5不可用时SwitchWebView使用
 */
public class MyWebview extends WebView {

    /**
     * Sentinel meaning no matching method was found; it is distinct from a method that returns
     * null, which still confirms the prompt.
     */
    static final Object NOT_HANDLED = new Object();

    private SwitchWebView.OnScrollChangedCallback onScrollChangedCallback;
    //addJavascriptInterface注册的对象, 供JS prompt调用
    private final Map<String, Object> jsInterfaces = new HashMap<>();
    private String lastUrl;
    private String lastTitle;

    public MyWebview(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedCallback(SwitchWebView.OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * 内容的滚动距离
     */
    public int getContentScrollY() {
        return getScrollY();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // A second object registered under the same name replaces the first in this map.
        jsInterfaces.put(name, object);
    }

    /**
     * 记下当前页面的地址和标题, 页面切换过程中内核暂时取不到时返回它们
     */
    public void refreshState() {
        // Only non-null values overwrite the cache, so a page in transition keeps the previous
        // ones; the cache is filled only when callers invoke this method.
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
    public boolean handleJsPrompt(MyWebview view, String url, String message, String defaultValue, JsPromptResult result) {
        Object value = invokeJsInterface(jsInterfaces, message, defaultValue);
        if (value == NOT_HANDLED) {
            // Returning false leaves the prompt unanswered so the caller can handle it another
            // way.
            return false;
        }
        // Non-String results are turned into text; a null result confirms with null.
        result.confirm(value == null ? null : String.valueOf(value));
        return true;
    }

    static Object invokeJsInterface(Map<String, Object> interfaces, String message, String argument) {
        // Rejects messages with no dot or starting with one. The split is at the first dot, so
        // "app.a.b" looks up object "app" and method "a.b", which fails.
        if (message == null || message.indexOf('.') <= 0) {
            return NOT_HANDLED;
        }
        Object target = interfaces.get(message.substring(0, message.indexOf('.')));
        if (target == null) {
            return NOT_HANDLED;
        }
        try {
            // getMethod finds only public methods taking exactly one String, and the method must
            // also carry @JavascriptInterface.
            Method method = target.getClass().getMethod(message.substring(message.indexOf('.') + 1), String.class);
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                return NOT_HANDLED;
            }
            return method.invoke(target, argument);
        } catch (Exception e) {
            return NOT_HANDLED;
        }
    }
}
