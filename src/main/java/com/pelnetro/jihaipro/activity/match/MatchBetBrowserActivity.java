/*
 * A BrowserActivity for match betting pages that takes its title from the web page, shows load
 * progress and turns off both the refresh button and pull-to-refresh. Links whose URL contains the
 * ball or basketball page path open in a new instance of this activity; other URLs go to the base
 * handling. Back presses step through the web history, but a counter that resets on each
 * navigation closes the page after four back steps in a row. The share button sends the page's
 * share data to the share screen and logs an analytics event.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.share.UmengShareActivity;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.umeng.analytics.MobclickAgent;

public class MatchBetBrowserActivity extends BrowserActivity {
    /**
     * Counts back steps taken through web history since the last navigation; shouldOverrideUrl
     * sets it back to 0.
     */
    private int backPressCount = 0;
    public static final String BALL_PAGE_PATH = "/page/ball";
    public static final String BASKETBALL_PAGE_PATH = "/page/basketball";
    private static final int MAX_BACK_PRESSES = 4;

    @Override
    protected void initViews() {
        super.initViews();
        useWebTitle = true;
        showProgress = true;
        showRefresh = false;
        pullRefresh = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                onBackPressed();
                break;
            case R.id.fly_right:
                manualRefresh = true;
                webView.reload();
                break;
            case R.id.lly_right_expend:
                // Sharing needs both a title and content; the URL and image URL may be empty.
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent)) {
                    BaseShareEntity shareEntity = new BaseShareEntity(shareTitle, shareContent, shareUrl,
                            shareImageUrl);
                    shareEntity.setImageDrawableId(R.drawable.jihai_icon);
                    shareEntity.setSource(shareSource);
                    UmengShareActivity.startShare(this, shareEntity);
                    MobclickAgent.onEvent(this, "match_bet_share");
                }
                break;
            default:
                break;
        }
    }

    // 连续后退达到上限时直接关闭页面
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            backPressCount++;
            // Example: with history left, the first three presses each go back one page, and the
            // fourth closes the activity even though more history remains.
            if (backPressCount >= MAX_BACK_PRESSES) {
                closeActivity();
            } else {
                webView.goBack();
            }
        } else {
            closeActivity();
        }
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        // Any URL that passes through here counts as a new navigation and clears the back-press
        // count.
        if (backPressCount > 0) {
            backPressCount = 0;
        }
        // A substring match anywhere in the URL, query included; returning true stops this WebView
        // from loading it, because a new page instance shows it instead.
        if (!TextUtils.isEmpty(url) && (url.contains(BALL_PAGE_PATH) || url.contains(BASKETBALL_PAGE_PATH))) {
            openBetPage(this, url);
            return true;
        } else {
            return super.shouldOverrideUrl(url);
        }
    }

    public static void openBetPage(Activity activity, String url) {
        openBetPageWithTitle(activity, url, "");
    }

    public static void openBetPageWithTitle(Activity activity, String url, String title) {
        // A null activity or an empty URL does nothing; openBetPage passes an empty title.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, MatchBetBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity, "match_bet");
    }
}
