/*
 * Shows the discovery web page inside the inherited web fragment and fades in a floating title bar
 * as the page scrolls. init sets the page address and flags before the base setup runs. createView
 * measures the title once it is laid out and passes each vertical scroll offset to
 * updateTitleAlpha. The measured title height is state shared between the layout runnable and the
 * scroll callback, and reloadOnShow makes the title transparent again.
 */
package com.pelnetro.jihaipro.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.view.SwitchWebView;

public class DiscoveryFragment extends WebFragment {

    private View floatingTitle;

    private int titleHeight;

    public static DiscoveryFragment newInstance() {
        Bundle bundle = new Bundle();
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // The page URL is joined from the H5 host and a fixed path, and these parameters are set
        // before super.init is called.
        setParams(ApiUrls.joinStrings(new String[]{ApiUrls.H5_HOST, "/page/discovery"}),
                false, true, 0, true);
        super.init();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = super.createView(inflater, parent, savedInstanceState);

        floatingTitle = v.findViewById(R.id.title_floating_layout);
        floatingTitle.setVisibility(View.VISIBLE);
        // Made visible but fully transparent, so the bar takes part in layout and can be measured
        // while it still shows nothing.
        floatingTitle.setAlpha(0);
        // The height is only known after layout, so it is read in a posted runnable; until then
        // titleHeight stays 0.
        floatingTitle.post(new Runnable() {
            @Override
            public void run() {
                titleHeight = floatingTitle.getHeight();
            }
        });

        webView.setOnScrollChangedCallback(new SwitchWebView.OnScrollChangedCallback() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                updateTitleAlpha(t, titleHeight);
            }
        });

        // Returning true consumes the long press, so the web view's default long-press handling
        // does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        return v;
    }

    @Override
    protected void onPageStarted(SwitchWebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    protected void onTitleReceived(SwitchWebView webView, String title) {
        super.onTitleReceived(webView, title);
    }

    @Override
    protected void onProgressChanged(SwitchWebView webView, int progress) {
        super.onProgressChanged(webView, progress);
    }

    @Override
    public void reloadOnShow() {
        super.reloadOnShow();
        if (floatingTitle != null) {
            floatingTitle.setAlpha(0);
        }
    }

    /**
     * Maps the scroll offset to an alpha: 0 at or above the top, linear up to maxScroll, then 1.
     * With maxScroll 120, a scroll of 30 gives 0.25 and a scroll of 150 gives 1. A maxScroll of 0,
     * as before measuring, makes any positive scroll give 1.
     */
    private void updateTitleAlpha(int currentScroll, int maxScroll) {

        float alpha = 0;
        if (currentScroll > 0) {
            if (maxScroll > 0 && currentScroll < maxScroll) {
                alpha = 1.0f * currentScroll / maxScroll;
            } else {
                alpha = 1;
            }
        }
        if (floatingTitle != null) {
            floatingTitle.setAlpha(alpha);
        }
    }
}
