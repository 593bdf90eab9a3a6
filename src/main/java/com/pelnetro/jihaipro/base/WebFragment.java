/*
 * Hosts a web page in a fragment with a title bar, an optional share button and optional
 * pull-to-refresh around a SwitchWebView. loadData caches the activity and calls setupWebView,
 * which registers a JsBridge, installs page and chrome callbacks and loads url. The callbacks keep
 * login cookies in step with each URL, clear share data when a page starts, stop the refresh
 * spinner when it finishes and log navigated URLs into history, which goBackInWeb consumes when
 * the X5 engine is off. url and the flags must be set through setParams or setLoadParams before
 * init runs, because init rewrites url. When the fragment is torn down, releaseWebView switches
 * the entry URL to guest cookies and destroys the view.
 */
package com.pelnetro.jihaipro.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihaipro.activity.share.UmengShareActivity;
import com.pelnetro.jihaipro.binding.JsBridge;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.WebViewUtils;
import com.pelnetro.jihaipro.utils.X5WebUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.pelnetro.jihaipro.view.SwitchWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WebFragment extends BaseFragment {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_LIVE = 3;
    /**
     * When true, the page's own title replaces the title bar text, both in onReceivedTitle and
     * again in onPageFinished.
     */
    protected boolean updateTitleFromWeb = false;
    protected SwitchWebView webView;
    protected MySwipeRefreshLayout refreshLayout;
    // WebView是否刷新的标志，默认刷新
    protected boolean refreshEnabled = true;
    protected boolean showTitleBar = true;
    /**
     * WebView加载的URL地址
     */
    protected String url;
    /**
     * One of the TYPE_ constants. TYPE_VIDEO pauses the web view in onStop, resumes and reloads it
     * in onResume, and logs an analytics event on share.
     */
    private int mode;
    private View shareButton;
    private String source;
    private String newsId;
    protected String shareTitle;
    protected String shareContent;
    protected String shareUrl;
    protected String shareImageUrl;
    private View rootView2;
    /**
     * Last non-empty title applied to the bar. goBackInWeb restores it when stepping back onto the
     * entry URL.
     */
    private String pageTitle;
    /**
     * When true, navigating to any URL other than the entry url opens it in a separate bet page
     * instead of this web view.
     */
    protected boolean matchBetMode = false;
    /**
     * Stays null until loadData, so cookie sync and reloadOnShow do nothing before the page is
     * first loaded.
     */
    private Activity activity;
    private ArrayList<String> history = new ArrayList<>();

    @Override
    protected void init() {
        // A later setParams call overwrites url without the src parameter, so the parameters must
        // be set before this runs.
        url = BrowserActivity.appendSrcParam(url);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String icon = AppUtils.getStringRes(R.string.ic_share_blod);
        setTitleSize(18);
        rootView2 = inflateView(R.layout.fragment_bet, inflater, null, null, pageTitle, icon);
        View title = rootView2.findViewById(R.id.title);
        if (showTitleBar) {
            title.setVisibility(View.VISIBLE);
        }else{
            title.setVisibility(View.GONE);
        }
        shareButton = rootView2.findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.GONE);
        webView = (SwitchWebView) rootView2.findViewById(R.id.web_view);
        refreshLayout = (MySwipeRefreshLayout) rootView2.findViewById(R.id.refresh_layout);
        if (refreshEnabled) {
            // The layout asks whether the child can scroll up, and the answer comes from
            // isWebViewAtTop, which tests for a vertical scroll offset of 0.
            refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp() {
                    return isWebViewAtTop();
                }
            });
            //刷新
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull reloads the entry url rather than the current page; after navigating
                    // from A to B, refreshing shows A again.
                    webView.loadUrl(url);
                }
            });
        } else {
            // With the gesture disabled, onBackPressed and onPageFinished leave the refreshing state
            // alone, because both check isEnabled first.
            refreshLayout.setEnabled(false);
        }
        X5WebUtils.hideBrowserButtons(getActivity(), false);
        return rootView2;
    }

    /**
     * Same as setLoadParams, but also sets matchBetMode; setLoadParams leaves that flag unchanged.
     */
    public void setParams(String url, boolean showTitleBar, boolean refreshEnabled, int mode, boolean matchBetMode) {
        this.url = url;
        this.refreshEnabled = refreshEnabled;
        this.showTitleBar = showTitleBar;
        this.mode = mode;
        this.matchBetMode = matchBetMode;
    }
    public void setLoadParams(String url, boolean showTitleBar, boolean refreshEnabled, int mode) {
        this.url = url;
        this.refreshEnabled = refreshEnabled;
        this.showTitleBar = showTitleBar;
        this.mode = mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Also true once releaseWebView has nulled the view.
     */
    public boolean isWebViewAtTop() {
        return webView == null || webView.getWebScrollY() == 0;
    }

    /**
     * 重新加载页面数据
     */
    public void reloadPage() {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void loadData() {
        // Cached before setupWebView because the cookie sync inside it returns early on a null
        // context.
        activity = getActivity();
        setupWebView(url);
        // The history list starts with the entry url. shouldOverrideUrlLoading appends to it and
        // goBackInWeb removes from its end.
        history.add(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                // The back arrow only steps back in web history. It does not close the fragment
                // when there is nothing to go back to.
                if(webView != null && webView.canGoBack()){
                    webView.goBack();
                }
                break;
            case R.id.share:
                // Title and content are required to share, while URL and image may be empty.
                // updateShareVisibility also requires the URL before it shows the button.
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent)) {
                    BaseShareEntity entity = new BaseShareEntity(shareTitle, shareContent, shareUrl, shareImageUrl);
                    entity.setImageDrawableId(R.drawable.jihai_icon);
                    if(!TextUtils.isEmpty(newsId)){
                        entity.setNewsId(newsId);
                    }
                    if(!TextUtils.isEmpty(source)){
                        entity.setSource(source);
                    }
                    UmengShareActivity.startShare(getActivity(), entity);
                    if (mode == TYPE_VIDEO) {
                        MobclickAgent.onEvent(getActivity(), "match_detail_video_share");
                    }
                } else {
                    AppUtils.showToast("未获取到分享内容");
                }
                break;
        }
    }

    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Refreshes login cookies for whatever page is showing, in case the login state
            // changed while the fragment was hidden.
            syncCookies(activity, webView.getUrl());
        }
        if (mode == TYPE_VIDEO && webView != null) {
            webView.onResume();
            webView.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onStop() {
        super.onStop();
        if (mode == TYPE_VIDEO){
            pauseWebView();
        }
    }
    public void pauseWebView() {
        if(webView != null){
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroy calls releaseWebView again, and the null check there makes that second call a
        // no-op.
        releaseWebView();
    }

    @Override
    public void reloadOnShow() {
        // Reloads the entry url, not the current page, and only after loadData has set activity.
        if(activity != null && !TextUtils.isEmpty(url)){
            syncCookies(activity, url);
            webView.loadUrl(url);
        }
    }

    public void updateShareVisibility() {
        if (getActivity() == null) {
            return;
        }
        // Posted to the UI thread so it can be called from any thread. It returns silently when
        // the fragment is detached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareButton != null) {
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareUrl)) {
                        shareButton.setVisibility(View.VISIBLE);
                    } else {
                        shareButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Only stores the values; the button changes only on updateShareVisibility. onPageStarted
     * clears all four on every page load.
     */
    public void setShareInfo(String title, String content, String url, String imageUrl) {
        shareTitle = title;
        shareContent = content;
        shareUrl = url;
        shareImageUrl = imageUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public SwitchWebView getWebView() {
        return webView;
    }

    @Override
    public boolean onBackPressed() {
        // While a refresh is running, the first back press only cancels the spinner and the
        // loading indicator; a later press navigates.
        if(refreshLayout != null && refreshLayout.isEnabled() && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
            hideLoading();
            return true;
        }
        boolean back = false;
        try {
            back = goBackInWeb();
            // Falls through to the base class only when the web view could not go back; any
            // exception makes the press count as unhandled.
            return back ||  super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With the X5 engine, it uses the engine's own goBack. Otherwise it pops the last logged URL
     * and calls goBack only when that URL is the one showing. Example: history [A, B] while B is
     * shown pops B, goes back to A, and leaves [A]; popping the entry url restores the original
     * title. It returns false when the view is gone, cannot go back, or history is empty.
     */
    public boolean goBackInWeb() {
        if (webView == null || !webView.canGoBack()) {
            return false;
        }
        if (X5WebUtils.isX5Enabled()) {
            webView.goBack();
            return true;
        }
        if (history != null && history.size() > 0) {
            String removeUrl = history.get(history.size() - 1);
            WebViewUtils.shouldOverrideUrl(getActivity(), webView, removeUrl);
            if (removeUrl.equals(webView.getUrl())){
                webView.goBack();
            }
            history.remove(history.size() - 1);
            if (removeUrl.equals(url)) {
                setTitleBarItem(pageTitle);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        hideLoading();
        releaseWebView();
        super.onDestroy();
    }

    /**
     * Order matters: guest cookies are applied while webView is still non-null (removeCookies
     * calls into it), the view is detached before being destroyed, and clients are unhooked so no
     * callbacks reach this fragment. A failure in destroy is only logged, and the field is nulled
     * so later calls skip all of this.
     */
    protected void releaseWebView(){
        if(webView != null){
            webView.clearCache(true);
            removeCookies(activity, url);
            final ViewParent parent = webView.getParent();
            if(parent != null && parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable t) {
               t.printStackTrace();
            }
            webView = null;
        }
    }

    /**
     * Runs on the UI thread and ignores empty titles, so a blank page title never clears the bar.
     */
    public void updateTitle(final String title) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(title)){
                    applyTitle(title);
                }
            }
        });
    }

    private void applyTitle(final String title) {
        if (!TextUtils.isEmpty(title)){
            pageTitle = title;
            setTitleBarItem(title);
        }
    }

    /**
     * Skips a null context or empty URL, otherwise delegates to the web view's login cookie sync.
     * webView must not be null here.
     */
    protected void syncCookies(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.syncLoginCookies(context, url);
    }

    /**
     * Applies the guest cookie set for url through the web view, with the same early returns as
     * syncCookies.
     */
    protected void removeCookies(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.syncGuestCookies(context, url);
    }

    /**
     * Does nothing before the view exists. The bridge is exposed to page scripts under the name
     * JHAppJs and is told each new URL, so its calls act on the current page.
     */
    protected void setupWebView(String url) {
        if(webView == null){
            return;
        }
        webView.requestFocus();
        webView.clearWebCache(activity, false);
        final JsBridge bridge = new JsBridge(null, this, url);
        webView.addJavascriptInterface(bridge, "JHAppJs");
        syncCookies(activity, url);
        webView.setWebViewClient(new SwitchWebView.WebViewClientCallback() {
            @Override
            public void onPageStarted(SwitchWebView view, String url, Bitmap favicon) {
                syncCookies(activity, url);
                super.onPageStarted(view, url, favicon);
                bridge.setUrl(url);
                // Share data and source are cleared at every page start, so each page must supply
                // them again, and the button stays hidden until it does.
                setShareInfo(null, null, null, null);
                setSource(null);
                if (shareButton != null) {
                    shareButton.setVisibility(View.GONE);
                }
                WebFragment.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(SwitchWebView view, String url) {
                syncCookies(activity, url);
                super.onPageFinished(view, url);
                bridge.setUrl(url);
                // Guarded so a disabled layout's refreshing state is left untouched.
                if (refreshLayout.isEnabled()) {
                    refreshLayout.setRefreshing(false);
                }
                if (updateTitleFromWeb) {
                    applyTitle(view.getTitle());
                }
                // The hook receives the page URL in its title parameter.
                onTitleReceived(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(SwitchWebView view, String url) {
                // Every intercepted URL is logged, including ones then handed to the bet page or
                // to WebViewUtils.
                history.add(url);
                bridge.setUrl(url);
                if(matchBetMode && !TextUtils.equals(WebFragment.this.url, url)){
                    MatchBetBrowserActivity.openBetPage(getActivity(), url);
                    return true;
                }
                return WebViewUtils.shouldOverrideUrl(getActivity(), view, url);
            }
        });
        webView.setWebChromeClient(new SwitchWebView.WebChromeClientCallback() {
            @Override
            public void onProgressChanged(SwitchWebView view, int newProgress) {
                WebFragment.this.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(SwitchWebView view, String title) {
                if (updateTitleFromWeb) {
                    applyTitle(view.getTitle());
                }
                super.onReceivedTitle(view, title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result pair triggers a cookie resync; the page reloads only when the
        // bridge reports a pending refresh.
        if(requestCode == 102 && resultCode == 501) {
            syncCookies(activity, webView.getUrl());
            if(JsBridge.isRefresh()){
                webView.reload();
            }
        }
    }

    /**
     * Empty hooks that subclasses override to follow progress, finished pages and page starts.
     */
    protected void onProgressChanged(SwitchWebView view, int newProgress) {
    }

    protected void onTitleReceived(SwitchWebView view, String title) {

    }

    protected void onPageStarted(SwitchWebView view, String url, Bitmap favicon) {
    }

}
