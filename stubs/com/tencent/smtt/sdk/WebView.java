// Stand-in for Tencent X5's WebView: a FrameLayout holding a platform android.webkit.WebView and
// handing each call on to it; the X5 clients are called from platform clients installed on it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import java.util.Map;

public class WebView extends android.widget.FrameLayout {

    private final android.webkit.WebView webView;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Only the inner platform view scrolls, never this frame, so its scroll changes
                // are passed to this view's own onScrollChanged for any subclass that overrides
                // it.
                WebView.this.onScrollChanged(l, t, oldl, oldt);
            }
        };
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(webView.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            webView.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(WebView.this, url, isReload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            webView.setWebChromeClient(null);
            return;
        }
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
                // The X5 client fills an X5 transport; its web view is handed to the platform one.
                final WebViewTransport transport = new WebViewTransport();
                // The X5 client is handed a new message on a main-looper handler, whose obj is an
                // X5 transport. When the client sends that message, the handler copies the inner
                // platform view of the X5 view it chose into the platform's transport and then
                // sends the platform's message. A client that never sends its message therefore
                // never answers the platform, so no window opens.
                Message message = Message.obtain(new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (transport.getWebView() != null) {
                            ((android.webkit.WebView.WebViewTransport) resultMsg.obj).setWebView(transport.getWebView().webView);
                        }
                        resultMsg.sendToTarget();
                    }
                });
                message.obj = transport;
                return client.onCreateWindow(WebView.this, isDialog, isUserGesture, message);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        callback.onReceiveValue(value);
                    }
                }, new WebChromeClient.FileChooserParams(params));
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                      final android.webkit.JsPromptResult result) {
                return client.onJsPrompt(WebView.this, url, message, defaultValue,
                        new com.tencent.smtt.export.external.interfaces.JsPromptResult() {
                            @Override
                            public void confirm(String value) {
                                result.confirm(value);
                            }

                            @Override
                            public void cancel() {
                                result.cancel();
                            }
                        });
            }
        });
    }

    public void loadUrl(String url, Map<String, String> headers) { webView.loadUrl(url, headers); }

    public void addJavascriptInterface(Object object, String name) { webView.addJavascriptInterface(object, name); }

    public void onResume() { webView.onResume(); }

    public void onPause() { webView.onPause(); }

    public void reload() { webView.reload(); }

    public String getUrl() { return webView.getUrl(); }

    public String getTitle() { return webView.getTitle(); }

    public boolean canGoBack() { return webView.canGoBack(); }

    public void goBack() { webView.goBack(); }

    public void stopLoading() { webView.stopLoading(); }

    public void clearHistory() { webView.clearHistory(); }

    public void clearCache(boolean includeDiskFiles) { webView.clearCache(includeDiskFiles); }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    public int getWebScrollY() { return webView.getScrollY(); }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        webView.setOnLongClickListener(l);
    }

    public class WebViewTransport {
        private WebView target;

        public synchronized void setWebView(WebView webView) {
            target = webView;
        }

        public synchronized WebView getWebView() {
            return target;
        }
    }
}
