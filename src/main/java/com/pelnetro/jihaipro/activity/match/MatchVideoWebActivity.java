/*
 * Shows a match's live video inside a web page and adapts the page's own full-screen player.
 * initViews sets the flags inherited from BrowserActivity and reads the match id. initData
 * registers a receiver for match-detail broadcasts and a decor-view layout listener. While the
 * decor view is full-screen width, the listener hides the first views labelled "QQ浏览器" and "缓存"
 * and watches for the page title; once the title has been seen, leaving full screen closes the
 * activity. setFullScreenView adds a "数据" button over the full-screen layout and lets taps show or
 * hide that layout's children through requestStoragePermission. onStop and onResume pause and
 * resume the WebView as a pair.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.entity.match.FootballLiveEntity;
import com.pelnetro.jihaipro.popu.VideoLiveDataPopup;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.view.SwitchWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页视频直播
 */

public class MatchVideoWebActivity extends BrowserActivity {

    /** 比赛id */
    public static final String EXTRA_MATCH_ID = "match_id";

    private String matchId;
    private MatchDetailReceiver detailReceiver;
    /**
     * Set only when onStop has paused the WebView, so that onResume resumes only a WebView this
     * class paused itself.
     */
    private boolean pausedByStop;

    /**
     * Holds the children of the full-screen FrameLayout, including the added stats button, so that
     * they are all shown or hidden together.
     */
    private List<View> hiddenViews = new ArrayList<>();
    /**
     * Becomes true once a view containing pageTitle appears in full screen. After that the
     * listener stops searching, and the next layout that is not full screen closes the activity.
     */
    private boolean pageTextFound = false;

    /**
     * 是否已隐藏 缓存 / QQ浏览器 控件
     */
    private boolean cacheHidden = false;
    private boolean qqBrowserHidden = false;

    /**
     * Created at most once; the null check in setFullScreenView prevents adding a second button.
     */
    private TextView statsButton = null;

    /**
     * The view two levels above the one passed to setFullScreenView, which receives the taps that
     * toggle the controls.
     */
    private View fullScreenParent = null;

    @Override
    protected void initViews() {
        super.initViews();
        useWebTitle = false;
        hasShareData = true;
        // getExtras() is read directly, so this activity expects to be started with extras, as
        // openVideoPage does.
        matchId = getIntent().getExtras().getString(EXTRA_MATCH_ID);
        showShare = false;
        interceptNavigation = true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        detailReceiver = new MatchDetailReceiver();

        // Broadcasts with this action are handled by MatchDetailReceiver until onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter("com.pelnetro.jihai.update.match.detail");
        registerReceiver(detailReceiver, filter);

        View decorView = getWindow().getDecorView();
        decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                if (Build.VERSION.SDK_INT >= 14) {
                    // The parameters are new left, top, right and bottom, followed by the old
                    // ones, so i2 - i is the new width.
                    int width = i2 - i;
                    // 全屏时 DecorView 宽度为屏幕长边加导航栏高度
                    boolean fullScreen = width == DisplayUtils.getScreenLongSide() + DisplayUtils
                            .getNavigationBarHeight();

                    if (!fullScreen) {
                        // 已找到目标并退出全屏
                        if (pageTextFound) {
                            closeActivity();
                        }
                        return;
                    }

                    if (pageTextFound) {
                        return;
                    }

                    ArrayList<View> outViews = new ArrayList<>();
                    View decorView = getWindow().getDecorView();

                    if (!qqBrowserHidden) {
                        // findViewsWithText collects views whose text contains the string. Only
                        // the first match is hidden, and the flag stops later layouts from
                        // searching again.
                        decorView.findViewsWithText(outViews, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                        if (outViews.size() > 0) {
                            View cacheView = outViews.get(0);
                            cacheView.setVisibility(View.GONE);
                            qqBrowserHidden = true;
                        }
                    }

                    // 隐藏 '缓存' 控件
                    if (!cacheHidden) {
                        // The list is cleared so that results from the previous search are not
                        // mixed with this one.
                        outViews.clear();
                        decorView.findViewsWithText(outViews, "缓存", View.FIND_VIEWS_WITH_TEXT);
                        if (outViews.size() > 0) {
                            View cacheView = outViews.get(0);
                            cacheView.setVisibility(View.GONE);
                            cacheHidden = true;
                        }
                    }

                    // An empty pageTitle is skipped, because it would never set pageTextFound.
                    if (!pageTextFound) {
                        if (!TextUtils.isEmpty(pageTitle)) {
                            outViews.clear();
                            decorView.findViewsWithText(outViews, pageTitle, View.FIND_VIEWS_WITH_TEXT);
                            if (outViews.size() > 0) {
                                pageTextFound = true;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置全屏显示的组件
     * 
     * @param view
     */
    public void setFullScreenView(View view) {
        if (view == null) {
            return;
        }
        ViewParent rootParent = view.getParent();
        // Walks two parents up from the given view; if any level is missing or is not a View, the
        // method does nothing.
        if (rootParent == null || !(rootParent instanceof View)) {
            return;
        }
        ViewParent topParent = ((View) rootParent).getParent();
        if (topParent == null || !(topParent instanceof View)) {
            return;
        }

        fullScreenParent = (View) topParent;

        // 设置全屏模式 大页面的点击事件
        fullScreenParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no stats button there is nothing to toggle, so taps are ignored. If the
                // button is visible, a tap hides all saved views. Otherwise it shows them, and
                // after 5000 ms they are hidden again.
                if (statsButton != null) {
                    if (statsButton.getVisibility() == View.VISIBLE) {
                        requestStoragePermission(false);
                    } else {
                        requestStoragePermission(true);

                        statsButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestStoragePermission(false);
                            }
                        }, 5000);
                    }
                }
            }
        });

        ViewParent superParent = topParent.getParent();
        if (superParent == null || !(superParent instanceof View)) {
            return;
        }

        // 是全屏模式
        View superView = (View) superParent;
        // 根据宽度来判断
        if (superView.getWidth() == DisplayUtils.getScreenLongSide() && superView instanceof FrameLayout && statsButton == null) {
            FrameLayout superLayout = (FrameLayout) superView;

            // 添加控件 显示数据
            statsButton = new TextView(this);
            statsButton.setText("数据");
            statsButton.setBackgroundResource(R.color.half_transparent);
            int padding = DisplayUtils.dpToPx(10f);
            statsButton.setPadding(padding, padding, padding, padding);
            statsButton.setTextColor(Color.WHITE);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            superLayout.addView(statsButton, params);

            // 全屏控件
            int fullCount = superLayout.getChildCount();

            // 保存到目标
            if (hiddenViews != null) {
                hiddenViews.clear();
                for (int i = 0; i < fullCount; i++) {
                    hiddenViews.add(superLayout.getChildAt(i));
                }

            }

            // 添加数据按钮点击监听
            statsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 弹出数据窗口 关闭后再短暂显示全屏控件
                    requestStoragePermission(false);
                    VideoLiveDataPopup popupWindow = new VideoLiveDataPopup(null);
                    popupWindow.showAtAnchor(v);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            requestStoragePermission(true);
                            if (statsButton != null) {
                                statsButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestStoragePermission(false);
                                    }
                                }, 4000);
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * 显示或隐藏全屏模式下保存的控件
     * 
     * @param isCheck
     */
    private void requestStoragePermission(boolean isCheck) {
        // The null check matters because onDestroy sets the list to null while delayed runnables
        // may still call this method.
        if (hiddenViews != null && hiddenViews.size() > 0) {
            for (View view : hiddenViews) {
                if (isCheck) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // The WebView is resumed only when this class's own onStop paused it, and the flag is
            // then reset.
            if (pausedByStop) {
                webView.onResume();
            }
        }
        pausedByStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onPause();
            pausedByStop = true;
        }
    }

    @Override
    public void onDestroy() {
        // References to views are dropped before super.onDestroy(), and the list is nulled so that
        // later delayed runnables find nothing to toggle.
        statsButton = null;
        fullScreenParent = null;
        if (hiddenViews != null) {
            hiddenViews.clear();
            hiddenViews = null;
        }

        super.onDestroy();

        unregisterReceiver(detailReceiver);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through closeActivity, the same path the layout listener uses after
        // full screen ends.
        closeActivity();
    }

    /** 处理比赛状态 */
    private void handleMatchState(FootballLiveEntity entityHeader) {
        if (entityHeader != null) {
            int status = entityHeader.getMatchState();

            StringBuilder builder = new StringBuilder();
            boolean isStart = MatchTextUtils.isActiveStatus(status);
        }
    }

    @Override
    protected void onUrlLoaded(final SwitchWebView web, String url) {
        // Posting to the WebView delays the script until the current message has finished. The
        // script calls play() on the first three video elements and on the element with id
        // "ifr_player", each only if it exists.
        web.post(new Runnable() {
            @Override
            public void run() {
                web.loadUrl("javascript: var v1=document.getElementsByTagName('video')[0]; if(v1){v1.play();}" +
                        "var v2=document.getElementsByTagName('video')[1]; if(v2){v2.play();}" +
                        "var v4=document.getElementById(\"ifr_player\"); if(v4){v4.play();}" +
                        "var v3=document.getElementsByTagName('video')[2]; if(v3){v3.play();}");
            }
        });
    }

    public static void openVideoPage(Activity activity, String url, String matchId) {
        if (activity == null) {
            return;
        }
        // A null activity or a blank or whitespace-only URL opens nothing. The analytics event
        // "match_live_play" is logged only when the page is started.
        if (url != null && url.trim().length() > 0) {
            Intent intent = new Intent(activity, MatchVideoWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra(MatchVideoWebActivity.EXTRA_MATCH_ID, matchId);
            activity.startActivity(intent);
            MobclickAgent.onEvent(activity, "match_live_play");
        }
    }

    class MatchDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FootballLiveEntity entityHeader = intent.getParcelableExtra("match_detail_header");
            if (entityHeader != null) {
                String mId = entityHeader.getMatchId();// 比赛ID
                // An empty matchId ignores every broadcast, and otherwise only headers whose id
                // equals this screen's matchId are passed on.
                if (!TextUtils.isEmpty(matchId) && matchId.equals(mId)) {
                    handleMatchState(entityHeader);
                }
            }
        }
    }

    @Override
    protected void setStatusBarStyle() {
        // 不做处理
    }
}
