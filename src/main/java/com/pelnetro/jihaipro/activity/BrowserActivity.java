/*
 * Hosts a WebView screen that loads a url from the Intent extras, tags it with a src query
 * parameter, and wires page events back into the title bar, the share button, pull-to-refresh and
 * cookie syncing. The lifecycle hooks initViews, initData and loadData run in that order: the
 * first reads the extras, the second builds the title bar and refresh layout, and the last calls
 * setupWebView and seeds urlHistory. A JsBridge and the page can push share data and titles
 * through the public setters. File inputs on the page are answered through a picture popup, a
 * permission request, the image selector and finally onActivityResult. The static launch helpers
 * fill the same extra keys that initViews reads.
 */
package com.pelnetro.jihaipro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.JsBridge;
import com.pelnetro.jihaipro.activity.share.UmengShareActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.pelnetro.jihaipro.popu.AddPicturePopup;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.WebViewUtils;
import com.pelnetro.jihaipro.utils.X5WebUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.pelnetro.jihaipro.view.SwitchWebView;
import com.pelnetro.jihaipro.view.muli_image_selector.ImageSelectorBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * WebView 浏览器
 *
 */
public class BrowserActivity extends BaseFragmentActivity {

    /**
     * Request code for the single-Uri upload callback used by the three openFileChooser variants;
     * it is also the initial pictureRequestCode.
     */
    private static final int ROTATION_REQUEST_CODE = 1;
    /**
     * Request code for the Uri[] callback handed over by onShowFileChooser, so onActivityResult
     * can tell which callback to answer.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 2;

    /**
     * Extra keys written by the static launch helpers and read back in initViews.
     */
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String USE_WEB_TITLE_KEY = "use_web_title";
    public static final String SHOW_REFRESH_KEY = "show_refresh";
    public static final String SHOW_SHARE_KEY = "show_share";
    public static final String PULL_REFRESH_KEY = "pull_refresh";
    public static final String SHOW_PROGRESS_KEY = "show_progress";
    public static final String SHARE_DATA_KEY = "share_data";
    /**
     * 刷新控件
     */
    protected MySwipeRefreshLayout refreshLayout;
    /**
     * WebView
     */
    protected SwitchWebView webView;
    /**
     * 分享标题
     */
    protected String shareTitle;
    /**
     * 分享内容
     */
    protected String shareContent;
    /**
     * 分享的链接
     */
    protected String shareUrl;
    /**
     * 分享的图片
     */
    protected String shareImageUrl;
    /**
     * 分享来源
     */
    protected String shareSource;
    /**
     * 分享新闻id
     */
    protected String shareNewsId;
    /**
     * 页面title
     */
    protected String pageTitle;
    /**
     * 文件上传回调
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * 文件路径回调
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Last paths returned by the image selector; they are passed back to the selector as
     * preselected items the next time it opens.
     */
    private ArrayList<String> selectedPaths;
    /**
     * 添加图片用PopupWindow
     */
    private AddPicturePopup addPicturePopup;
    /**
     * 待加载的url
     */
    private String pendingUrl;

    /**
     * 标题
     */
    protected String title;
    /**
     * 浏览器载入url
     */
    protected String url;
    /**
     * 显示分享按钮的视图
     */
    protected View rightExpendView;
    /**
     * 是否有分享数据， 初始化时外部设置了分享数据
     */
    protected boolean hasShareData = false;
    /**
     * 使用网页的title，否则使用外部传入的
     */
    protected boolean useWebTitle = true;
    /**
     * 载入进度条
     */
    protected boolean showProgress = true;
    /**
     * 显示分享按钮
     */
    protected boolean showShare = true;
    /**
     * 显示刷新按钮
     */
    protected boolean showRefresh = false;
    /**
     * 下拉刷新
     */
    protected boolean pullRefresh = false;
    /**
     * 手动刷新
     */
    protected boolean manualRefresh = false;
    /**
     * url记录
     */
    protected ArrayList<String> urlHistory = new ArrayList<String>();
    /**
     * 图片是否需要裁剪
     */
    private boolean cropEnabled = true;
    /**
     * Passed to clearWebCache in setupWebView; this class only reads it, so it stays false unless
     * a subclass sets it.
     */
    protected boolean interceptNavigation = false;
    /**
     * 图片选择请求码
     */
    private int pictureRequestCode = ROTATION_REQUEST_CODE;
    /**
     * 图片选择界面是否已打开
     */
    private boolean imageSelectorOpen = false;

    /**
     * Reads the launch extras. Share data passed in the Intent sets hasShareData, which keeps the
     * share button visible and stops onPageStarted from clearing the share fields.
     */
    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString(URL_KEY);
            title = bundle.getString(TITLE_KEY);
            showRefresh = bundle.getBoolean(SHOW_REFRESH_KEY, false);
            showProgress = bundle.getBoolean(SHOW_PROGRESS_KEY, true);
            pullRefresh = bundle.getBoolean(PULL_REFRESH_KEY, false);
            useWebTitle = bundle.getBoolean(USE_WEB_TITLE_KEY, true);
            BaseShareEntity shareData = bundle.getParcelable(SHARE_DATA_KEY);
            if (shareData != null) {
                setShareData(shareData.getTitle(), shareData.getContent(), shareData.getUrl(), shareData.getImageUrl());
                hasShareData = true;
            }
        }
        // Without a url there is nothing to load, so the screen is asked to close.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        // Every start url gets the src parameter before it is loaded or compared in onPageFinished
        // and tryGoBack.
        url = appendSrcParam(url);
        LogUtil.logDebug(url);
    }

    /**
     * Builds the title bar. The refresh icon text is passed only when showRefresh is set, and a
     * null opText leaves that slot empty.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        String opText = null;
        if (showRefresh) {
            opText = AppUtils.getStringRes(R.string.ic_refresh);
            setHelperTextSize(18.0f);
        }
        String rightExpendText = AppUtils.getStringRes(R.string.ic_share_blod);
        setHelperPadding(18.0f);
        setContentViewWithTitle(R.layout.activity_browser, title, opText, rightExpendText);
        // 有分享数据时才设为可见
        rightExpendView = findViewById(R.id.lly_right_expend);
        rightExpendView.setVisibility(View.GONE);
        webView = (SwitchWebView) findViewById(R.id.web_view);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // 允许下拉刷新
        if (pullRefresh) {
            refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp() {
                    // 如果web已经到了顶部，则可以下拉刷新
                    return isWebTop();
                }
            });
            // A pull reloads the page, and onPageFinished turns the spinner off.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    webView.reload();
                }
            });
        } else {
            // With the layout disabled, the isEnabled check in onBackPressed ignores the swipe
            // spinner.
            refreshLayout.setEnabled(false);
        }
        // Only share data from the Intent shows the button at this point; share data supplied
        // later goes through updateShareVisibility.
        if (hasShareData) {
            rightExpendView.setVisibility(View.VISIBLE);
        }
        setStatusBarStyle();
    }

    /**
     * 设置状态栏样式
     */
    protected void setStatusBarStyle() {
        X5WebUtils.hideBrowserButtons(this, true);
    }

    /**
     * loadData runs after initData, so webView already exists when setupWebView is called. The
     * start url is the first urlHistory entry, which tryGoBack compares against url to restore the
     * Intent title.
     */
    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(title)) {
            setHelperTarget(title);
        }
        setupWebView(url);
        urlHistory.add(url);
        // With pull refresh, later onPageStarted calls skip showLoading and the swipe spinner is
        // the only indicator.
        if (pullRefresh) {
            showProgress = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                // 优先返回页面上一页面
                if (!tryGoBack()) {
                    closeActivity();
                }
                break;
            // Sharing needs only a title and content; url and image may be empty, and the news id
            // and source are attached only when present.
            case R.id.lly_right_expend:
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent)) {
                    BaseShareEntity shareData = new BaseShareEntity(shareTitle, shareContent, shareUrl, shareImageUrl);
                    shareData.setImageDrawableId(R.drawable.jihai_icon);
                    if (!TextUtils.isEmpty(shareNewsId)) {
                        shareData.setNewsId(shareNewsId);
                    }
                    if (!TextUtils.isEmpty(shareSource)) {
                        shareData.setSource(shareSource);
                    }
                    UmengShareActivity.startShare(this, shareData);
                } else {
                    AppUtils.showToast("未获取到分享内容");
                }
                break;
            // The manualRefresh flag keeps the current share data through onPageStarted and
            // freezes updateShareVisibility until onPageFinished clears the flag.
            case R.id.fly_right:
                // 手动刷新
                manualRefresh = true;
                webView.reload();
                break;
        }
    }

    /**
     * Builds src as the request source and the version code joined by "_". For example, a source
     * "app" with version code 12 gives src=app_12, which NetworkUtils.appendQueryParams adds to
     * the url.
     */
    public static String appendSrcParam(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("src", BaseEntity.getRequestSrc() + "_" + AppInfoUtils.getVersionCode());
        String urlTemp = NetworkUtils.appendQueryParams(url, params);
        return urlTemp;
    }

    /**
     * 根据分享数据显示或隐藏分享按钮
     */
    public void updateShareVisibility() {
        // Posts to the UI thread so callers on other threads can use it. The button is shown only
        // when the title, content and url are all non-empty, which is stricter than the click
        // check. It does nothing before the views exist or during a manual refresh.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rightExpendView == null) {
                    return;
                }
                if (manualRefresh) {
                    return;
                }
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareUrl)) {
                    rightExpendView.setVisibility(View.VISIBLE);
                } else {
                    rightExpendView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设置分享内容
     *
     * @param shareTitle
     * @param shareContent
     * @param shareUrl
     * @param shareImageUrl
     */
    public void setShareData(String shareTitle, String shareContent, String shareUrl, String shareImageUrl) {
        // Only stores the values and leaves the button unchanged; call updateShareVisibility to
        // apply them. Passing all nulls clears the share data, as onPageStarted does.
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImageUrl;
    }

    /**
     * The entity must be non-null. Source and news id are left as they were.
     */
    public void setShareData(BaseShareEntity shareData) {
        shareTitle = shareData.getTitle();
        shareContent = shareData.getContent();
        shareUrl = shareData.getUrl();
        shareImageUrl = shareData.getImageUrl();
    }

    /**
     * 设置分享来源
     *
     * @param shareSource
     */
    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    /**
     * 设置分享新闻id
     *
     * @param shareNewsId
     */
    public void setShareNewsId(String shareNewsId) {
        this.shareNewsId = shareNewsId;
    }

    /**
     * 获取WebView
     *
     * @return
     */
    public SwitchWebView getWebView() {
        return webView;
    }

    /**
     * 获取当前webUrl
     *
     * @return
     */
    public String getCurrentUrl() {
        // Returns an empty string once onDestroy has released the view.
        if (webView != null) {
            return webView.getUrl();
        }
        return "";
    }

    /**
     * 监听Back键
     */
    @Override
    public void onBackPressed() {
        // A back press during a swipe refresh or while the loading dialog shows (progressShowing)
        // only cancels that indicator. The user must press back again to navigate.
        if (refreshLayout != null
                && ((refreshLayout.isEnabled() && refreshLayout.isRefreshing()) || progressShowing)) {
            refreshLayout.setRefreshing(false);
            hideLoading();
            return;
        }
        // Web history is tried first, and the screen closes only when tryGoBack returns false. Any
        // exception is logged and swallowed.
        try {
            // 优先返回页面上一页面
            if (!tryGoBack()) {
                closeActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Each resume re-applies login cookies for the page on screen.
            syncCookie(this, webView.getUrl());
        }
        // A Uri[] callback that is still pending while no selector is open means the user came
        // back without choosing. Answering null releases the page's file input so it can ask
        // again.
        if (filePathCallback != null && !imageSelectorOpen) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        // A url queued with setPendingUrl opens in a new BrowserActivity on resume.
        openPendingUrl();
    }

    /**
     * 重写返回上一页
     */
    public boolean tryGoBack() {
        // When the view can go back and isX5Enabled() is true, native history is used. Otherwise
        // the last urlHistory entry is replayed through WebViewUtils, native goBack runs only if
        // that entry equals the current url, and the entry is popped. For example, with history
        // [start, B] a back press handles B and leaves [start]. Popping the start url itself
        // restores the Intent title. The method returns true whenever an entry was popped, even if
        // no navigation happened.
        if (webView != null && webView.canGoBack()) {
            if (X5WebUtils.isX5Enabled()) {
                webView.goBack();
                return true;
            } else if (urlHistory != null && urlHistory.size() > 0) {
                String backUrl = urlHistory.get(urlHistory.size() - 1);
                WebViewUtils.shouldOverrideUrl(this, webView, backUrl);
                if (backUrl.equals(webView.getUrl())) {
                    webView.goBack();
                }
                urlHistory.remove(urlHistory.size() - 1);
                // 如果是一开始的头部url，改变导航标题
                if (backUrl.equals(url)) {
                    setHelperTarget(title);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent first, then stopped, cut off from its clients and
        // JavaScript, and destroyed, so no callback reaches this finishing activity. Errors are
        // swallowed, and the field is nulled so getters and isWebTop stay usable afterwards.
        hideLoading();
        if (webView != null) {
            pageTitle = null;
            try {
                ViewParent parent = webView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 关闭界面操作
     */
    protected void closeActivity() {
        // Before finishing, the cache is cleared and the start url's cookies are switched to the
        // guest set.
        if (webView != null) {
            webView.clearCache(true);
            clearCookie(this, url);
        }
        closeInputMethod(findViewById(R.id.lly_left));
        finish();
    }

    /**
     * web是否在顶部
     */
    public boolean isWebTop() {
        // With no view, this counts as being at the top.
        return webView == null || webView.getWebScrollY() == 0;
    }

    /**
     * 改变标题显示
     */
    public void showTitle(final String title) {
        // Runs on the UI thread and ignores empty titles. Unlike updateTitle, it does not store
        // the title in the title field.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(title)) {
                    setHelperTarget(title);
                }
            }
        });
    }

    /**
     * 更新标题
     */
    private void updateTitle(String webTitle) {
        // Stores the web title in title as well, so later code that restores title uses it.
        if (!TextUtils.isEmpty(webTitle)) {
            title = webTitle;
            setHelperTarget(webTitle);
        }
    }

    /**
     * URL地址是否是infoDetail
     */
    protected boolean isInfoPage() {
        // Checks the start url, not the current page.
        return !TextUtils.isEmpty(url) && url.contains("/info/");
    }

    /**
     * 同步Cookie
     */
    protected void syncCookie(Context context, String url) {
        // Requires webView to be non-null, which the callers here check or get from the view's own
        // callbacks.
        webView.syncLoginCookies(context, url);
    }

    /**
     * 清除Cookie
     */
    protected void clearCookie(Context context, String url) {
        webView.syncGuestCookies(context, url);
    }

    /**
     * 设置WebView
     *
     * @param targetUrl
     */
    protected void setupWebView(String targetUrl) {
        // The order matters: the cache is cleared, the bridge is registered as "JHAppJs", and
        // cookies are synced before loadUrl so the first request carries them. The clients are
        // installed before the load so no event is missed.
        if (webView == null) {
            return;
        }
        webView.requestFocus();
        webView.clearWebCache(this, interceptNavigation);
        final JsBridge jsBridge = new JsBridge(this, null, targetUrl);
        // 添加javascript方法
        webView.addJavascriptInterface(jsBridge, "JHAppJs");
        syncCookie(this, targetUrl);
        webView.setWebViewClient(new SwitchWebView.WebViewClientCallback() {
            @Override
            public void onPageStarted(SwitchWebView view, String url, Bitmap favicon) {
                // 页面加载开始调用
                syncCookie(BrowserActivity.this, url);
                super.onPageStarted(view, url, favicon);
                jsBridge.setUrl(url);
                if (showProgress) {
                    showLoading();
                }
                // 非手动刷新时清除分享数据
                if (!manualRefresh && !hasShareData) {
                    BrowserActivity.this.setShareData(null, null, null, null);
                    BrowserActivity.this.setShareSource(null);
                    BrowserActivity.this.rightExpendView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(SwitchWebView view, String url) {
                syncCookie(BrowserActivity.this, url);
                super.onPageFinished(view, url);
                jsBridge.setUrl(url);
                hideLoading();
                refreshLayout.setRefreshing(false);
                // If the web title is used, the document title replaces the header. Otherwise the
                // Intent title comes back when the start url finishes loading.
                if (useWebTitle) {
                    updateTitle(view.getTitle());
                } else {
                    if (BrowserActivity.this.url.equals(url)) {
                        setHelperTarget(BrowserActivity.this.title);
                    }
                }
                // 关闭手动刷新标识
                manualRefresh = false;
                // The subclass hook runs last, after the flags and title are settled.
                onUrlLoaded(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(SwitchWebView view, String url) {
                // url存放到堆栈中供返回使用
                urlHistory.add(url);
                jsBridge.setUrl(url);
                // 子Class继承处理
                if (shouldOverrideUrl(url)) {
                    return true;
                }
                return WebViewUtils.shouldOverrideUrl(BrowserActivity.this, view, url);
            }

        });

        webView.setWebChromeClient(new SwitchWebView.WebChromeClientCallback() {
            @Override
            public void openFileChooser4(ValueCallback<Uri> uploadFile) {
                // All three legacy variants ignore the accept type and capture arguments and take
                // the same single-image path.
                openFileChooser(uploadFile);
            }

            @Override
            public void openFileChooser3(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            @Override
            public void openFileChooser2(ValueCallback<Uri> uploadMsg, String accepType, String capture) {
                openFileChooser(uploadMsg);
            }

            @Override
            public void onReceivedTitle(SwitchWebView view, String title) {
                // On info pages the title is left alone here and only changes when onPageFinished
                // calls updateTitle.
                pageTitle = title;
                if (useWebTitle && !isInfoPage()) {
                    updateTitle(view.getTitle());
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(SwitchWebView view, int newProgress) {
                // 进度条
            }

            @Override
            public boolean onShowFileChooser(SwitchWebView view, ValueCallback<Uri[]> filePathCallback,
                                              WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept until onActivityResult or onResume answers it. Returning
                // true tells the WebView the app will deliver the result.
                BrowserActivity.this.filePathCallback = filePathCallback;
                showPicturePopup(webView, FILE_CHOOSER_REQUEST_CODE);
                return true;
            }
        });

        webView.loadUrl(targetUrl);
    }

    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        fileUploadCallback = uploadMsg;
        showPicturePopup(webView, ROTATION_REQUEST_CODE);
    }

    /**
     * 显示添加图片Popup
     */
    private void showPicturePopup(View anchorView, int requestCode) {
        // The request code is set before the finishing check, so a later cancel still reaches the
        // right callback.
        pictureRequestCode = requestCode;
        if (isFinishing()) {
            return;
        }
        // The popup is created once and reused, and its listener is replaced on every show.
        if (addPicturePopup == null) {
            addPicturePopup = new AddPicturePopup(this);
        }
        addPicturePopup.setListener(new AddPicturePopup.PopupCallback() {
            @Override
            public void onTakePhoto(PopupWindow popupWindow) {
                requestStoragePermission(true);
            }

            @Override
            public void onPickFromAlbum(PopupWindow popupWindow) {
                requestStoragePermission(false);
            }

            @Override
            public void onDismissed() {
                // Closing the popup is reported as a cancelled result, which answers the pending
                // callback with null.
                onActivityResult(pictureRequestCode, Activity.RESULT_CANCELED, null);
            }
        });
        addPicturePopup.showAtBottom(anchorView);
    }

    /**
     * 图片是否需要裁剪
     */
    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission(boolean fromTakePhoto) {
        // Request code 0 means camera and 1 means album; onPermissionGranted maps them back.
        if (fromTakePhoto) {
            checkAndRequestPermissionsWithCode(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
            checkAndRequestPermissionsWithCode(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 0) {
            openImageSelector(true);
        } else {
            openImageSelector(false);
        }
    }

    private void openImageSelector(boolean needCamera) {
        // This flag stops onResume from answering the Uri[] callback with null while the selector
        // is running; onActivityResult clears it.
        imageSelectorOpen = true;
        // Allows a single image, with earlier picks preselected. Cropping and a fixed ratio follow
        // cropEnabled, the width is 480 and there is no compression. The result comes back under
        // pictureRequestCode.
        ImageSelectorBuilder.create().showCamera(needCamera).openCamera(needCamera).single().selected(selectedPaths)
                .crop(cropEnabled).cropFixedRatio(cropEnabled).imageWidth(480).compress(false)
                .start(this, pictureRequestCode);
    }

    /**
     * 发送评论文字给js
     */
    public void sendCommentToJs(final String commentText) {
        if (webView == null) {
            return;
        }
        // 转义文本，避免破坏js字符串
        final String escapedText = String.valueOf(commentText).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The function name comes from JsBridge.getCallback(), and the text is passed as a
                // single-quoted string.
                webView.loadUrl("javascript:" + JsBridge.getCallback() + "('" + escapedText + "')");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cleared for every result, including the cancel sent by the popup's onDismissed.
        imageSelectorOpen = false;
        switch (requestCode) {
            // 110 returns comment text, which is forwarded to the page.
            case 110:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String commentText = intent.getStringExtra("comment_result");
                    sendCommentToJs(commentText);
                }
                break;
            // 102 with result 501 re-syncs cookies and reloads only if JsBridge.isRefresh() is
            // set.
            case 102:
                if (resultCode == 501) {
                    syncCookie(this, webView.getUrl());
                    if (JsBridge.isRefresh()) {
                        webView.reload();
                    }
                }
                break;
            // Only the first selected path is used, as a file: Uri. Cancel, no data or an empty
            // path answers null. The callback is dropped after answering so it is answered once.
            case ROTATION_REQUEST_CODE:
                if (fileUploadCallback != null) {
                    Uri result = null;
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        selectedPaths = intent.getStringArrayListExtra("select_result");
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            String filePath = selectedPaths.get(0);
                            if (!TextUtils.isEmpty(filePath)) {
                                result = Uri.parse("file:///" + filePath);
                            }
                        }
                    }
                    try {
                        fileUploadCallback.onReceiveValue(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fileUploadCallback = null;
                }
                break;
            // Same as the single-Uri case, but the answer is wrapped in a one-element array, or
            // null.
            case FILE_CHOOSER_REQUEST_CODE:
                if (filePathCallback != null) {
                    Uri[] results = null;
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        selectedPaths = intent.getStringArrayListExtra("select_result");
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            String filePath = selectedPaths.get(0);
                            if (!TextUtils.isEmpty(filePath)) {
                                results = new Uri[]{Uri.parse("file:///" + filePath)};
                            }
                        }
                    }
                    try {
                        filePathCallback.onReceiveValue(results);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    filePathCallback = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置待打开的Url
     *
     * @param url
     */
    public void setPendingUrl(String url) {
        // The url opens at the next onResume and is then cleared.
        this.pendingUrl = url;
    }

    /**
     * 打开待打开的Url
     */
    private void openPendingUrl() {
        if (!TextUtils.isEmpty(pendingUrl)) {
            launch(this, pendingUrl);
            pendingUrl = null;
        }
    }

    /**
     * Passes only the url and an empty title, so the other options keep the defaults in initViews.
     */
    public static void launchForResult(Activity activity, String url, int requestCode) {
        if (activity == null) {
            return;
        }
        // A null or blank url shows a toast and starts nothing; the other launchers do the same.
        if (url == null || url.trim().length() <= 0) {
            AppUtils.showToast("URL链接无效");
            return;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, "");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the url with an empty title and default options.
     */
    public static void launch(Activity activity, String url) {
        launchWithTitle(activity, url, "");
    }

    /**
     * 根据提供的URL和标题启动浏览器界面
     *
     * @param activity 当前activity
     * @param url      加载的URL
     * @param title    标题
     */
    public static void launchWithTitle(Activity activity, String url, String title) {
        if (activity == null) {
            return;
        }
        if (url == null || url.trim().length() <= 0) {
            AppUtils.showToast("URL链接无效");
            return;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        activity.startActivity(intent);
    }

    /**
     * 根据提供的URL和标题启动浏览器界面
     *
     * @param activity
     * @param url
     * @param title
     * @param useWebTitle
     */
    public static void launchWithRefresh(Activity activity, String url, String title, boolean useWebTitle) {
        // Passes false for pullRefresh, showShare and showRefresh.
        launchWithOptions(activity, url, title, useWebTitle, false, false, false);
    }

    public static void launchWithOptions(Activity activity, String url, String title, boolean useWebTitle,
                                         boolean pullRefresh, boolean showShare, boolean showRefresh) {
        launchClass(activity, BrowserActivity.class, url, title, useWebTitle, pullRefresh, showShare, showRefresh);
    }

    /**
     * 指定Class创建
     *
     * @param activity    当前activity
     * @param url         加载的URL
     * @param title       标题
     * @param useWebTitle 是否使用web页标题
     * @param pullRefresh 是否下拉刷新
     * @param showShare   显示分享按钮
     * @param showRefresh 显示刷新按钮
     */
    protected static void launchClass(Activity activity, Class activityClass, String url, String title, boolean useWebTitle, boolean pullRefresh, boolean showShare, boolean showRefresh) {
        if (activity == null) {
            return;
        }
        if (url == null || url.trim().length() <= 0) {
            AppUtils.showToast("URL链接无效");
            return;
        }
        // Taking the class lets a subclass screen reuse the same extra keys.
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(BrowserActivity.URL_KEY, url);
        intent.putExtra(BrowserActivity.TITLE_KEY, title);
        intent.putExtra(BrowserActivity.USE_WEB_TITLE_KEY, useWebTitle);
        intent.putExtra(BrowserActivity.PULL_REFRESH_KEY, pullRefresh);
        intent.putExtra(BrowserActivity.SHOW_SHARE_KEY, showShare);
        intent.putExtra(BrowserActivity.SHOW_REFRESH_KEY, showRefresh);
        activity.startActivity(intent);
    }

    /**
     * 根据提供的URL启动浏览器界面
     *
     * @param activity    当前activity
     * @param url         加载的URL
     * @param pullRefresh 是否下拉刷新
     */
    public static void launchWithFlags(Activity activity, String url, boolean pullRefresh, boolean showShare, boolean showRefresh) {
        if (activity == null) {
            return;
        }
        if (url == null || url.trim().length() <= 0) {
            AppUtils.showToast("URL链接无效");
            return;
        }
        // No title is passed and useWebTitle is forced on, so the header comes from the page.
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(BrowserActivity.URL_KEY, url);
        intent.putExtra(BrowserActivity.USE_WEB_TITLE_KEY, true);
        intent.putExtra(BrowserActivity.PULL_REFRESH_KEY, pullRefresh);
        intent.putExtra(BrowserActivity.SHOW_SHARE_KEY, showShare);
        intent.putExtra(BrowserActivity.SHOW_REFRESH_KEY, showRefresh);
        activity.startActivity(intent);
    }

    /**
     * 子Class重写
     *
     * @param view
     * @param url
     */
    protected void onUrlLoaded(SwitchWebView view, String url) {

    }

    /**
     * 子Class继承处理
     */
    protected boolean shouldOverrideUrl(String url) {
        // By default no url is claimed, so WebViewUtils handles every navigation.
        return false;
    }

}
