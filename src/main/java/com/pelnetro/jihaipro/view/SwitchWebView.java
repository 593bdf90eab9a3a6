/*
 * Wraps one of two web engines, the platform-based MyWebview or X5WebView, in a FrameLayout and
 * forwards a common API to whichever one was created. The constructor picks the engine once, from
 * X5WebUtils.isX5Enabled or by falling back when building the X5 view throws, and the
 * useSystemWebView flag then routes every call. Callers register engine-neutral
 * WebViewClientCallback and WebChromeClientCallback subclasses. Per-engine adapters turn each
 * engine event into a call on them, passing this wrapper as the view, and bind the live inner view
 * as owner so the default callback bodies can call its refreshState and handleJsPrompt. Settings
 * and cookie helpers come in parallel system and X5 versions that write the same values.
 */
package com.pelnetro.jihaipro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.DeviceUtils;
import com.pelnetro.jihaipro.utils.WebViewUtils;
import com.pelnetro.jihaipro.utils.X5WebUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds exactly one child web view for its whole life. initWebView runs only from the constructor,
 * so only the field that matches useSystemWebView is set and the other stays null. Every public
 * method branches on that flag to reach the live view.
 */
public class SwitchWebView extends FrameLayout {

    //true系统  false 腾讯
    private boolean useSystemWebView;
    //腾讯webview
    private X5WebView x5WebView;
    //系统webview
    private MyWebview systemWebView;
    private OnScrollChangedCallback onScrollChangedCallback;

    public SwitchWebView(@NonNull Context context) {
        this(context,null);
    }

    public SwitchWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SwitchWebView(@NonNull Context context,  @Nullable AttributeSet attrs,@android.support.annotation.AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, so the inner view exists before any delegating method can be
        // called; none of those methods checks for null.
        initWebView();
    }

    /**
     * X5不可用或创建失败时使用系统webview
     */
    private void initWebView() {
        // The flag starts from X5 availability; when X5 is disabled the platform view is built
        // directly and no X5 view is ever instantiated.
        useSystemWebView = !X5WebUtils.isX5Enabled();
        // Clearing children first keeps the frame holding only the single engine view added below.
        removeAllViews();
        if (useSystemWebView){
            createSystemWebView();
        }else {
            // Throwable rather than Exception is caught, so errors raised while building the X5
            // view also fall back to the platform view. The flag is flipped only after that view
            // exists, so later calls route to the view that was actually created.
            try {
                createX5WebView();
            }catch (Throwable e){
                e.printStackTrace();
                createSystemWebView();
                useSystemWebView = true;
            }
        }
    }

    /**
     * Returns the context cast to Activity when it is one, otherwise null; the two creators below
     * use this to choose the constructor argument type.
     */
    private Activity getActivity(){
        Context context = getContext();
        if (context instanceof Activity){
            return (Activity)context;
        }
        return null;
    }

    private void createSystemWebView(){
        // Both branches pass the view's own context object; when it is an Activity it is passed
        // with that static type.
        if (getActivity() != null){
            systemWebView = new MyWebview(getActivity());
        }else {
            systemWebView = new MyWebview(getContext());
        }
        // With no layout params given, FrameLayout's defaults apply, and those fill the frame in
        // both directions.
        addView(systemWebView);
    }

    private void createX5WebView(){
        if (getActivity() != null){
            x5WebView = new X5WebView(getActivity());
        }else {
            x5WebView = new X5WebView(getContext());
        }
        addView(x5WebView);
    }

    /**
     * Returns Object because the two engines share no common type; callers must check for and cast
     * to MyWebview or X5WebView themselves.
     */
    public Object getWebView(){
        if (useSystemWebView){
            return systemWebView;
        }else {
            return x5WebView;
        }
    }

    /**
     * The wrapper does not observe the host lifecycle, so the hosting screen must forward onResume
     * and onPause itself.
     */
    public void onResume(){
        if (useSystemWebView){
            systemWebView.onResume();
        }else {
            x5WebView.onResume();
        }
    }

    public void onPause(){
        if (useSystemWebView){
            systemWebView.onPause();
        }else {
            x5WebView.onPause();
        }
    }

    public void reload(){
        if (useSystemWebView){
            systemWebView.reload();
        }else {
            x5WebView.reload();
        }
    }

    public String getUrl(){
        if (useSystemWebView){
            return systemWebView.getUrl();
        }else {
            return x5WebView.getUrl();
        }
    }

    /**
     * canGoBack and goBack both read the history of the same live engine, so a back-key handler
     * can test and then navigate with matching results.
     */
    public boolean canGoBack(){
        if (useSystemWebView){
            return systemWebView.canGoBack();
        }else {
            return x5WebView.canGoBack();
        }
    }

    public void goBack(){
        if (useSystemWebView){
            systemWebView.goBack();
        }else {
            x5WebView.goBack();
        }
    }

    public void stopLoading(){
        if (useSystemWebView){
            systemWebView.stopLoading();
        }else {
            x5WebView.stopLoading();
        }
    }

    public String getTitle(){
        if (useSystemWebView){
            return systemWebView.getTitle();
        }else {
            return x5WebView.getTitle();
        }
    }

    /**
     * Passing null clears the engine's chrome client. Otherwise the callback is first bound to the
     * live inner view and then wrapped in an engine-specific adapter that swaps the engine view
     * argument for this wrapper, so one callback subclass serves both engines.
     */
    public void setWebChromeClient(final WebChromeClientCallback client){
        if (client == null){
           if (useSystemWebView){
               systemWebView.setWebChromeClient(null);
           }else {
               x5WebView.setWebChromeClient(null);
           }

            return;
        }

        if (useSystemWebView){
            client.bindOwner(systemWebView);
            systemWebView.setWebChromeClient(new WebChromeClient(){

                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // The new-window request is answered with the requesting view itself as the
                    // transport target, and the message is sent before the base method's result is
                    // returned.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(view);
                    resultMsg.sendToTarget();
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The callback's default body refreshes the owner's state on every progress
                    // step.
                    client.onProgressChanged(SwitchWebView.this,newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    client.onReceivedTitle(SwitchWebView.this,title);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, FileChooserParams fileChooserParams) {
                    // The platform FileChooserParams type selects the callback's first
                    // onShowFileChooser overload; its result goes back unchanged, and by the
                    // platform contract true obliges the callback to invoke uploadFile later.
                    return client.onShowFileChooser(SwitchWebView.this,uploadFile,fileChooserParams);
                }

                // Declared without @Override, these three methods add members to the anonymous
                // class and forward to the callback methods with the same names.
                public void openFileChooser4(ValueCallback<Uri> valueCallback) {
                    client.openFileChooser4(valueCallback);
                }

                public void openFileChooser3(ValueCallback<Uri> valueCallback, String acceptType) {
                    client.openFileChooser3(valueCallback,acceptType);
                }

                public void openFileChooser2(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    client.openFileChooser2(valueCallback,acceptType,capture);
                }

                @Override
                public boolean onJsPrompt(WebView webView, String s, String s1, String s2, android.webkit.JsPromptResult jsPromptResult) {
                    // The platform JsPromptResult type selects the callback's system-engine
                    // onJsPrompt; true means the prompt was handled and the engine shows no
                    // dialog.
                    return client.onJsPrompt(SwitchWebView.this,s,s1,s2,jsPromptResult);
                }
            });
        }else {
            // The X5 branch binds the X5 view as owner, so the callback's default bodies take
            // their X5 paths.
            client.bindOwner(x5WebView);

            x5WebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient(){

                @Override
                public boolean onCreateWindow(com.tencent.smtt.sdk.WebView webView, boolean b, boolean b1, Message message) {
                    com.tencent.smtt.sdk.WebView.WebViewTransport transport = (com.tencent.smtt.sdk.WebView.WebViewTransport) message.obj;
                    transport.setWebView(webView);
                    message.sendToTarget();
                    return super.onCreateWindow(webView, b, b1, message);
                }

                @Override
                public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                    client.onProgressChanged(SwitchWebView.this,i);
                }

                @Override
                public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s) {
                    client.onReceivedTitle(SwitchWebView.this,s);
                }

                @Override
                public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    // The X5 client's three-argument openFileChooser maps onto openFileChooser2,
                    // the callback method with the same parameter list.
                    client.openFileChooser2(valueCallback,acceptType,capture);
                }

                @Override
                public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
                    // Passing X5's FileChooserParams selects the second onShowFileChooser
                    // overload, so subclasses override that overload to handle X5 uploads.
                    return client.onShowFileChooser(SwitchWebView.this,valueCallback,fileChooserParams);
                }

                @Override
                public boolean onJsPrompt(com.tencent.smtt.sdk.WebView webView, String s, String s1, String s2, com.tencent.smtt.export.external.interfaces.JsPromptResult jsPromptResult) {
                    // The X5 JsPromptResult type selects the X5 onJsPrompt overload of the
                    // callback.
                    return client.onJsPrompt(SwitchWebView.this,s,s1,s2,jsPromptResult);
                }
            });
        }
    }

    /**
     * Follows the same pattern as setWebChromeClient. Null clears the engine client; otherwise the
     * callback is bound to the live view and wrapped, so each forwarded event reaches it with this
     * wrapper as the view.
     */
    public void setWebViewClient(final WebViewClientCallback client){
        if (client == null){
            if (useSystemWebView){
                systemWebView.setWebViewClient(null);
            }else {
                x5WebView.setWebViewClient(null);
            }

            //noinspection UnnecessaryReturnStatement
            return;
        }

        if (useSystemWebView){
            client.bindOwner(systemWebView);
            systemWebView.setWebViewClient(new WebViewClient() {
                // Only these five events are forwarded; the engine's other WebViewClient methods
                // keep their default behavior.
                @Override
                public void onLoadResource(WebView webView, String s) {
                    client.onLoadResource(SwitchWebView.this,s);
                }

                @Override
                public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                    client.doUpdateVisitedHistory(SwitchWebView.this,s,b);
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    client.onPageStarted(SwitchWebView.this,s,bitmap);
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    client.onPageFinished(SwitchWebView.this,s);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // The callback's boolean goes straight back to the engine; true means the
                    // engine does not load the url itself.
                    return client.shouldOverrideUrlLoading(SwitchWebView.this,url);
                }
            });
        }else {
            client.bindOwner(x5WebView);

            x5WebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {

                @Override
                public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String s) {
                    client.onLoadResource(SwitchWebView.this,s);
                }

                @Override
                public void doUpdateVisitedHistory(com.tencent.smtt.sdk.WebView webView, String s, boolean b) {
                    client.doUpdateVisitedHistory(SwitchWebView.this,s,b);
                }

                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                    return client.shouldOverrideUrlLoading(SwitchWebView.this,s);
                }

                @Override
                public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                    client.onPageStarted(SwitchWebView.this,s,bitmap);
                }

                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                    client.onPageFinished(SwitchWebView.this,s);
                }

            });
        }
    }

    public void clearHistory(){
        if (useSystemWebView){
            systemWebView.clearHistory();
        }else {
            x5WebView.clearHistory();
        }
    }

    /**
     * The wrapper keeps its reference after destroy and keeps routing calls to that view, so no
     * other method should be called after this one.
     */
    public void destroy(){
        if (useSystemWebView){
            systemWebView.destroy();
        }else {
            x5WebView.destroy();
        }
    }

    public void clearCache(boolean includeDiskFiles){
        if (useSystemWebView){
            systemWebView.clearCache(includeDiskFiles);
        }else {
            x5WebView.clearCache(includeDiskFiles);
        }
    }

    /**
     * The platform binds interfaces when a page loads, so the interface must be added before the
     * page that uses the name is loaded.
     */
    public void addJavascriptInterface(Object object, String name){
        if (useSystemWebView){
            systemWebView.addJavascriptInterface(object,name);
        }else {
            x5WebView.addJavascriptInterface(object,name);
        }
    }

    public void loadUrl(String url){
        // The one-argument form always attaches a fixed Referer header and delegates to the
        // two-argument form; a caller who wants other headers uses loadUrl(url, headers) directly.
        Map<String,String> mHeaders = new HashMap<>();
        mHeaders.put("Referer", "http://info.sportsapp.example");
        loadUrl(url,mHeaders);
    }

    public void loadUrl(String url,Map<String,String> headers){
        if (useSystemWebView){
            systemWebView.loadUrl(url, headers);
        }else {
            x5WebView.loadUrl(url, headers);
        }
    }

    /**
     * configureSettings also turns JavaScript on, so a false value set here is undone by a later
     * clearWebCache call.
     */
    public void setJavaScriptEnabled(boolean value){
        if (useSystemWebView){
            systemWebView.getSettings().setJavaScriptEnabled(value);
        }else {
            x5WebView.getSettings().setJavaScriptEnabled(value);
        }
    }

    /**
     * 获取滚动距离
     */
    public int getWebScrollY(){
        // The two engines expose the scroll offset through different accessors: getContentScrollY
        // on MyWebview and getWebScrollY on X5WebView.
        if (useSystemWebView){
            return systemWebView.getContentScrollY();
        }else {
            return x5WebView.getWebScrollY();
        }
    }

    /**
     * The callback is handed to the inner view and not kept here, so it reports scrolling of the
     * engine view itself.
     */
    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback){
        if (useSystemWebView){
            systemWebView.setOnScrollChangedCallback(onScrollChangedCallback);
        }else {
            x5WebView.setOnScrollChangedCallback(onScrollChangedCallback);
        }
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        // Overridden so the listener lands on the inner web view, which receives the touches; the
        // frame itself never gets a long-click listener.
        if (useSystemWebView){
            systemWebView.setOnLongClickListener(l);
        }else {
            x5WebView.setOnLongClickListener(l);
        }
    }

    /**
     * 配置当前webview的参数
     */
    public void clearWebCache(Context context, boolean clearCache) {
        // Applies settings to the live engine. The system path runs WebViewUtils.initWebSettings
        // and then configureSettings and ignores clearCache. The X5 path configures first and then
        // passes clearCache to applySettings.
        if (useSystemWebView){
            WebViewUtils.initWebSettings(context, systemWebView);
            configureSettings(systemWebView);
        }else {
            configureSettings(x5WebView);
            x5WebView.applySettings(clearCache);
        }
    }

    /**
     * 配置系统webview具体参数
     */
    private void configureSettings(MyWebview webView) {
        // The custom token is prepended to whatever agent string is current, so each call adds it
        // once more in front.
        WebSettings settings = webView.getSettings();

        //加了个自定义的UA参数
        settings.setUserAgentString(getWebUserAgentString() + settings.getUserAgentString());

        settings.setPluginState(WebSettings.PluginState.ON);

        // Lets JavaScript open windows, while setSupportMultipleWindows(false) further down keeps
        // multiple-window support switched off.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setAllowFileAccess(true);

        settings.setDefaultTextEncodingName("UTF-8");

        settings.setBuiltInZoomControls(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        settings.setSaveFormData(true);

        settings.setJavaScriptEnabled(true);

        settings.setGeolocationEnabled(true);

        // Geolocation data is kept in the app's private databases directory, whose path is built
        // from the package name.
        settings.setGeolocationDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");

        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);
        // Mixed content mode exists only from API 21 on, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            //android 5.0以后加载的混合模式，https页面中仍加载http的图片和音视频，不运行http脚本
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 配置腾讯webview具体参数
     */
    private void configureSettings(X5WebView webView) {
        // Mirrors the system configureSettings value for value, using the X5 settings types.
        com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();

        //加了个自定义的UA参数
        settings.setUserAgentString(getWebUserAgentString() + settings.getUserAgentString());

        settings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setAllowFileAccess(true);

        settings.setDefaultTextEncodingName("UTF-8");

        settings.setBuiltInZoomControls(true);

        settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        settings.setSaveFormData(true);

        settings.setJavaScriptEnabled(true);

        settings.setGeolocationEnabled(true);

        settings.setGeolocationDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");

        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= 21) {
            //android 5.0以后加载的混合模式，https页面中仍加载http的图片和音视频，不运行http脚本
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 记录jh cookie
     * @param cookie
     */
    public void syncLoginCookies(Context context , String cookie) {
        // A null context or an empty string returns without touching any cookie store.
        if(context == null || TextUtils.isEmpty(cookie)){
            return ;
        }

        if(useSystemWebView){
            setSystemLoginCookies(context,cookie);
        }else {
            setX5LoginCookies(context,cookie);
        }
    }

    /**
     * 记录jh cookie以guest身份
     * @param cookie
     */
    public void syncGuestCookies(Context context , String cookie) {
        if(context == null || TextUtils.isEmpty(cookie)){
            return ;
        }

        if(useSystemWebView){
            setSystemGuestCookies(context,cookie);
        }else {
            setX5GuestCookies(context,cookie);
        }
    }

    /**
     * 给系统webview设置登陆后JH cookie,设置域
     * @param cookie
     */
    private void setSystemLoginCookies(Context context , String cookie){
        // createInstance must run before CookieSyncManager.getInstance, which throws
        // IllegalStateException otherwise; the final sync pushes the written cookies to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // The cookie argument serves as the URL the cookies are stored under, and getCookieDomain
        // parses it as a URL too. Only the JH entry carries Domain and Path attributes; the other
        // entries are scoped by that URL alone.
        cookieManager.setCookie(cookie, getCloudControlString());
        cookieManager.setCookie(cookie, "appid=" + context.getPackageName());
        cookieManager.setCookie(cookie, "jsv=" + AppInfoUtils.getVersionCode());
        cookieManager.setCookie(cookie, "deviceid=" + DeviceUtils.getDeviceId());
        // JH takes the session's cookie value followed by the attribute suffix. For example, the
        // value abc with a host outside the second domain gives JH=abc;Domain= followed by the
        // default domain and ;Path=/.
        cookieManager.setCookie(cookie, "JH=" + UserSession.getInstance().getCookie() + getCookieDomain(cookie));

        CookieSyncManager.getInstance().sync();
    }

    /**
     * 给腾讯webview设置登陆后JH cookie
     * @param cookie
     */
    private void setX5LoginCookies(Context context , String cookie){
        // Same sequence as the system version, using the X5 cookie manager and sync manager.
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(cookie, getCloudControlString());
        cookieManager.setCookie(cookie, "appid=" + context.getPackageName());
        cookieManager.setCookie(cookie, "jsv=" + AppInfoUtils.getVersionCode());
        cookieManager.setCookie(cookie, "deviceid=" + DeviceUtils.getDeviceId());
        cookieManager.setCookie(cookie, "JH=" + UserSession.getInstance().getCookie() + getCookieDomain(cookie));

        com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
    }

    /**
     * 给系统webview设置JH cookie,guest登录
     * @param cookie
     */
    private void setSystemGuestCookies(Context context , String cookie){
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(cookie, getCloudControlString());
        cookieManager.setCookie(cookie, "appid=" + context.getPackageName());
        cookieManager.setCookie(cookie, "jsv=" + AppInfoUtils.getVersionCode());
        cookieManager.setCookie(cookie, "deviceid=" + DeviceUtils.getDeviceId());
        // The guest variant writes JH with an empty value followed only by the attributes, so no
        // session value is stored.
        cookieManager.setCookie(cookie, "JH=" + getCookieDomain(cookie));

        CookieSyncManager.getInstance().sync();
    }

    /**
     * 给腾讯webview设置JH cookie,guest登录
     * @param cookie
     */
    private void setX5GuestCookies(Context context , String cookie){
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(cookie, getCloudControlString());
        cookieManager.setCookie(cookie, "appid=" + context.getPackageName());
        cookieManager.setCookie(cookie, "jsv=" + AppInfoUtils.getVersionCode());
        cookieManager.setCookie(cookie, "deviceid=" + DeviceUtils.getDeviceId());
        // Same empty JH entry as the system guest version, written through the X5 cookie manager.
        cookieManager.setCookie(cookie, "JH=" + getCookieDomain(cookie));

        com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
    }

    /**
     * Starts from the default domain and switches to the second literal only when the parsed host
     * contains it, so a null, empty or host-less URL keeps the default. For a host made of a
     * subdomain plus the second literal, the result is ;Domain= followed by that literal and
     * ;Path=/.
     */
    private String getCookieDomain(String url) {
        String domain = "sportsapp.example";
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri!=null) {
                String strDomain = uri.getHost();
                if (!TextUtils.isEmpty(strDomain) && strDomain.contains("gamesite.example")) {
                    domain = "gamesite.example";
                }
            }
        }
        return ";Domain=" + domain + ";Path=/";
    }

    private String getCloudControlString(){
        // Each flag is inverted to 1 or 0 and the three values are joined with a pipe. For
        // example, isGuessing false, isBigData true and isFindCard false give
        // jh_cloud_control=1|0|1.
        int live = (!MatchListConfig.isGuessing() ? 1 : 0);
        int jclq = (!MatchListConfig.isBigData() ? 1 : 0);
        int score = (!MatchListConfig.isFindCard() ? 1 : 0);
        return "jh_cloud_control=" + live + "|" + jclq + "|" + score;
    }

    private String getWebUserAgentString(){
        // The trailing semicolon is the only separator between this prefix and the engine's own
        // agent string.
        return "sportsappan;";
    }

    /**
     * Engine-neutral page-event callback. SwitchWebView sets owner before wrapping the callback,
     * and owner is held as Object so either engine view fits.
     */
    public static abstract class WebViewClientCallback{
        private Object owner;
        /**
         * Package-private, so only code in this package binds the owner; a second call rebinds the
         * callback to the newer view.
         */
        void bindOwner(Object ownerClient){
            owner = ownerClient;
        }

        /**
         * Notify the host application that the WebView will load the resource
         * specified by the given url.
         *
         * @param view The WebView that is requesting the resource.
         * @param url The raw url of the resource.
         */
        public void onLoadResource(SwitchWebView view, String url){
            // Default body: refreshes the owner's state whichever engine it is, and prints and
            // swallows any exception. A null or unrelated owner does nothing. Subclasses that
            // override this should call super to keep the refresh.
            try {
                if (owner instanceof MyWebview){
                    MyWebview myWebview = (MyWebview)owner;
                    myWebview.refreshState();
                }else if (owner instanceof X5WebView){
                    X5WebView x5WebView = (X5WebView)owner;
                    x5WebView.refreshState();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Notify the host application to update its visited links database.
         *
         * @param view The WebView that is initiating the callback.
         * @param url The url being visited.
         * @param isReload True if this url is being reloaded.
         */
        public void doUpdateVisitedHistory(SwitchWebView view, String url, boolean isReload){
            // Runs the same owner refresh each time the engine updates its visited history.
            try {
                if (owner instanceof MyWebview){
                    MyWebview myWebview = (MyWebview)owner;
                    myWebview.refreshState();
                }else if (owner instanceof X5WebView){
                    X5WebView x5WebView = (X5WebView)owner;
                    x5WebView.refreshState();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Notify the host application that a page has started loading.
         *
         * @param webView The WebView that is initiating the callback.
         * @param s The url of the page.
         * @param bitmap The icon of the page.
         */
        public void onPageStarted(SwitchWebView webView , String s, Bitmap bitmap){
            // Refreshes the owner's state as soon as a page starts loading, before any of its
            // content arrives.
            try {
                if (owner instanceof MyWebview){
                    MyWebview myWebview = (MyWebview)owner;
                    myWebview.refreshState();
                }else if (owner instanceof X5WebView){
                    X5WebView x5WebView = (X5WebView)owner;
                    x5WebView.refreshState();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Notify the host application that a page has finished loading.
         *
         * @param view The WebView that is initiating the callback.
         * @param url The url of the page.
         */
        public void onPageFinished(SwitchWebView view, String url){
            // Refreshes the owner's state once more when loading completes, so state read
            // afterwards reflects the finished page.
            try {
                if (owner instanceof MyWebview){
                    MyWebview myWebview = (MyWebview)owner;
                    myWebview.refreshState();
                }else if (owner instanceof X5WebView){
                    X5WebView x5WebView = (X5WebView)owner;
                    x5WebView.refreshState();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Give the host application a chance to take over the control when a new
         * url is about to be loaded in the current WebView. Return true
         * means the host application handles the url, while return false means the
         * current WebView handles the url.
         *
         * @param view The view to initiate the callback.
         * @param url The URL that wants to be loaded.
         * @return True to override, false for default behavior.
         */
        public abstract boolean shouldOverrideUrlLoading(SwitchWebView view,String url);

    }

    /**
     * Engine-neutral counterpart for chrome events, with the same owner binding as
     * WebViewClientCallback.
     */
    public static abstract class WebChromeClientCallback{
        private Object owner;
        void bindOwner(Object owner){
            this.owner = owner;
        }

        /**
         * 当前加载的进度
         */
        public void onProgressChanged(SwitchWebView view, int newProgress){
            // Refreshes the owner's state on each progress report, and prints and swallows any
            // exception.
            try {
                if (owner instanceof MyWebview){
                    MyWebview myWebview = (MyWebview)owner;
                    myWebview.refreshState();
                }else if (owner instanceof X5WebView){
                    X5WebView x5WebView = (X5WebView)owner;
                    x5WebView.refreshState();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * 获取网页标题
         * @param view
         * @param s
         */
        public void onReceivedTitle(SwitchWebView view, String s) {
            // Refreshes the owner's state whenever a title arrives; the title itself is not used
            // here.
            try {
                if (owner instanceof MyWebview){
                    MyWebview myWebview = (MyWebview)owner;
                    myWebview.refreshState();
                }else if (owner instanceof X5WebView){
                    X5WebView x5WebView = (X5WebView)owner;
                    x5WebView.refreshState();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * 上传文件
         * @param uploadFile
         */
        public boolean onShowFileChooser(SwitchWebView view, ValueCallback<Uri[]> uploadFile, WebChromeClient.FileChooserParams fileChooserParams){
            // The default false declines the chooser; the X5 overload below behaves the same way.
            return false;
        }

        /**
         * 上传文件
         * @param uploadFile
         */
        public boolean onShowFileChooser(SwitchWebView view, ValueCallback<Uri[]> uploadFile, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams){
            return false;
        }

        /**
         * 上传文件
         * @param uploadFile
         */
        public void openFileChooser4(ValueCallback<Uri> uploadFile){

        }

        /**
         * 上传文件
         * @param uploadFile
         */
        public void openFileChooser3(ValueCallback<Uri> uploadFile, String acceptType){
        }

        /**
         * 上传文件
         * @param uploadFile
         */
        public void openFileChooser2(ValueCallback<Uri> uploadFile, String acceptType, String capture){

        }

        /**
         * 交给系统webview处理JS prompt
         */
        public boolean onJsPrompt(SwitchWebView view, String s, String s1, String s2, android.webkit.JsPromptResult jsPromptResult){
            // Only a MyWebview owner can claim the prompt. With an X5 owner or no owner, this
            // overload returns false and the engine handles the prompt itself.
            try {
                if (owner instanceof MyWebview){
                    MyWebview myWebview = (MyWebview)owner;
                    if (myWebview.handleJsPrompt(myWebview,s,s1,s2,jsPromptResult)){
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return false;
        }

        /**
         * 交给腾讯webview处理JS prompt
         * @param view
         * @param url
         * @param message
         * @param defaultValue
         * @param result
         */
        public boolean onJsPrompt(SwitchWebView view, String url, String message, String defaultValue, com.tencent.smtt.export.external.interfaces.JsPromptResult result){
            // Mirror of the system overload: only an X5WebView owner's handleJsPrompt can return
            // true, and any other owner yields false.
            try {
                if (owner instanceof X5WebView){
                    X5WebView x5WebView = (X5WebView)owner;
                    if (x5WebView.handleJsPrompt(x5WebView,url,message,defaultValue,result)){
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Implemented by callers and handed to the inner view through setOnScrollChangedCallback; that
     * view supplies the four values.
     */
    public interface OnScrollChangedCallback {
        // 监听WebView滚动变化
        void onScrollChanged(int newX, int newY, int l, int t);
    }
}
