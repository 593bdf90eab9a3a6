/*
 * Shows one basketball match: a header view loads and auto-refreshes the match, and a tabbed pager
 * holds the recommend, analysis, live, odds and optional bet pages. Each detail result arrives in
 * onDetailResult, which updates the title, refills the shared BasketballParams, sets the bet
 * button and follow icon, picks the first tab once, and passes the params to the current page.
 * Scrolling the staged layout fades the header bar in and the match header out. Live links open as
 * a web fragment, a native video fragment, a browser or another activity. Follow changes go to the
 * server and are then posted on the event bus so other screens showing the same match stay in
 * sync; hint broadcasts show popups with a sound.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.ChoiceListActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.constants.MatchListPage;
import com.pelnetro.jihaipro.constants.OnIndexChangedListener;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballDetailEntity;
import com.pelnetro.jihaipro.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.model.Category;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.base.WebFragment;
import com.pelnetro.jihaipro.match.detail.AnalysisFragment;
import com.pelnetro.jihaipro.match.detail.BasketballBetFragment;
import com.pelnetro.jihaipro.match.detail.LiveDetailFragment;
import com.pelnetro.jihaipro.match.detail.MatchVideoFragment;
import com.pelnetro.jihaipro.match.detail.OddsTabFragment;
import com.pelnetro.jihaipro.match.detail.RecommendFragment;
import com.pelnetro.jihaipro.listener.OnViewLayoutListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.MatchHintPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.utils.ShareUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;
import com.pelnetro.jihaipro.view.StagedScrollLayout;
import com.pelnetro.jihaipro.view.recommend.BasketballHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 篮球赛事详情页.
 */
public class BasketballDetailActivity extends BaseFragmentActivity implements BasketballHeaderView.HeaderActionListener {
    /**
     * Fragment-manager tags for the native player and the web live page. showLiveFragment looks a
     * fragment up by its tag, so each kind is added once and afterwards only shown again.
     */
    private static final String videoLiveTag = "video_live_tag";
    private static final String videoWebLiveTag = "video_web_live_tag";

    /**
     * Page indexes, not page kinds: when the recommend tab is configured, index 0 is recommend and
     * analysis moves to 1; without it, index 0 is analysis.
     */
    private static final int TAB_FIRST = 0;
    private static final int TAB_SECOND = 1;
    private static final int TAB_THIRD = 2;
    private static final int TAB_FOURTH = 3;

    /**
     * Intent extra keys. matchIdExtra and followExtra are also the keys of the result intent built
     * in setResultForCaller. The start helpers below never set isPlayExtra or playUrlExtra.
     */
    public static final String matchIdExtra = "match_id";
    public static final String paramsExtra = "basketball_params";
    public static final String followExtra = "follow";
    public static final String isPlayExtra = "is_play";
    public static final String playUrlExtra = "play_url";
    private MySwipeRefreshLayout refreshLayout;
    private StagedScrollLayout scrollLayout;

    private TitledPagerAdapter tabAdapter;
    private ViewPager tabPager;
    private PagerSlidingTabStrip tabStrip;
    private BasketballHeaderView matchPresenter;

    private String matchId;
    /**
     * Taken from the launching intent and may be null. fillBasketballParams creates it if needed
     * and overwrites it on every detail result, and tab pages receive it through setParams.
     */
    private BasketballParams basketballParams;
    /**
     * Read from the intent first, then replaced by the live match state in onDetailResult;
     * setupTabs and the video fragment read it.
     */
    private int matchStatus;
    private String title;
    /**
     * Stays null until the first detail result arrives. While it is null, a follow tap is ignored,
     * a tap on the header container reloads, and onDetailResult still chooses the starting tab.
     */
    private BasketballDetailEntity.BasketballDetailData detailData;
    /**
     * Local copy of the follow state. setFollowState writes it, and the event-bus handler,
     * setResultForCaller and the video player read it.
     */
    private boolean followed;
    /**
     * When true, the follow icon stays visible even after the match has finished.
     */
    private boolean forcedShowFollow;
    /**
     * Pager index of the appended bet tab; -1 means no bet tab exists, so selectBetTab does
     * nothing and trackTabEvent never logs the bet event.
     */
    private int betTabIndex = -1;
    /**
     * Page currently shown, or null when the selected pager item is not a MatchListPage. The
     * scroll detector and onBackPressed both depend on it.
     */
    private MatchListPage currentFragment;
    private int currentTab = TAB_SECOND;
    private int screenWidth = DisplayUtils.getStatusBarHeight();
    // 竞猜入口外层布局.
    private View betBar;
    // 赛事竞猜布局.
    private FrameLayout betLayout;
    private IconTextView followIcon;

    /**
     * True only while the native player fragment is in charge. Both back paths then hand the press
     * to that fragment instead of closing the activity.
     */
    private boolean videoMode = false;

    // 视频直播的Fragment.
    private MatchVideoFragment videoFragment;
    private MatchHintPopup hintPopup;
    private HintReceiver hintReceiver;
    /**
     * The list passed to TitledPagerAdapter in createTabAdapter. The bet page is appended to this
     * same list after layout.
     */
    private List<Fragment> fragments;

    /**
     * One-shot autoplay request from the intent. onDetailResult clears playFlag, and also playUrl
     * once it has been used, so later refreshes do not start playback again.
     */
    private boolean playFlag;
    private String playUrl;

    private BasketballBetFragment gameFragment;
    /**
     * Set only when the bet page exists; the scroll listener passes it the header offset and the
     * current scroll top.
     */
    private OnIndexChangedListener scrollListener;

    /**
     * Reads the launch extras. When the params extra is present, it supplies the initial match
     * status used by resolveInitialTab in setupTabs and the forced-follow switch.
     */
    @Override
    protected void initViews() {
        MobclickAgent.onEvent(this, "basketball_detail_view");
        Intent intent = getIntent();
        matchId = intent.getStringExtra(matchIdExtra);
        basketballParams = intent.getParcelableExtra(paramsExtra);
        playFlag = intent.getBooleanExtra(isPlayExtra, false);
        playUrl = intent.getStringExtra(playUrlExtra);
        // The params are absent when the screen is opened through start(context, matchId) or
        // startForResult without params.
        if (basketballParams != null) {
            matchStatus = basketballParams.eventStatus;
            forcedShowFollow = basketballParams.isForcedShowFollow;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binds the views and wires the scroll, refresh and tab behaviour. It builds the tabs and
        // registers the hint receiver and the event-bus subscription; onDestroy undoes both
        // registrations.
        setContentView(R.layout.activity_basketball_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        View stickyView = findViewById(R.id.sticky_view);
        scrollLayout = (StagedScrollLayout) findViewById(R.id.staged_scroll);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        tabPager = (ViewPager) findViewById(R.id.tab_pager);
        final LinearLayout fragmentContainer = (LinearLayout) findViewById(R.id.fragment_content);
        final View headerBgView = findViewById(R.id.header_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        matchPresenter = new BasketballHeaderView(this, fragmentContainer);
        matchPresenter.setVisibility(View.VISIBLE);
        // Header background and title start fully transparent; the scroll listener raises their
        // alpha as the content scrolls up.
        headerBgView.setAlpha(0);
        titleView.setAlpha(0);
        findViewById(R.id.error_correction).setOnClickListener(this);
        followIcon = (IconTextView) findViewById(R.id.icon_follow);
        betBar = findViewById(R.id.ly_bet);
        // INVISIBLE rather than GONE keeps the bar's layout space, so the post below can measure
        // it; updateBetButton shows it only when a bet URL exists.
        betBar.setVisibility(View.INVISIBLE);
        betLayout = (FrameLayout) findViewById(R.id.frame_bet_layout);
        // Posted so both views are measured first. The button goes to the bottom-right corner of
        // the bar, inset by dp16 and dp20. Example: bar 1080x1800, button 150x150, dp16 = 48 px,
        // dp20 = 60 px gives x = 882 and y = 1590.
        betLayout.post(new Runnable() {
            @Override
            public void run() {
                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) betLayout
                        .getLayoutParams();
                layoutParams.x = betBar.getWidth() - betLayout.getWidth()
                        - AppUtils.getDimensionOffset(R.dimen.dp16);
                layoutParams.y = betBar.getHeight() - betLayout.getHeight()
                        - AppUtils.getDimensionOffset(R.dimen.dp20);
                betLayout.setLayoutParams(layoutParams);
            }
        });

        findViewById(R.id.icon_tv_back).setOnClickListener(this);
        followIcon.setOnClickListener(this);
        fragmentContainer.setOnClickListener(this);
        matchPresenter.setListener(this);
        // Posted so the container is measured. headerOffset is the scroll distance over which the
        // header fades, for example 600 - 200 = 400. The bet page is appended only once, guarded
        // by gameFragment being null, and only when the forced-H5-bet flag is set.
        tabPager.post(new Runnable() {
            @Override
            public void run() {
                headerOffset =fragmentContainer.getHeight() - headerBgView.getHeight();
                if (gameFragment == null && MatchListConfig.isForcedH5Bet()){
                    gameFragment = new BasketballBetFragment();
                    gameFragment.setSwipeRefreshLayout(refreshLayout);
                    gameFragment.setTitle(matchId);
                    fragments.add(gameFragment.getFragment());
                    scrollListener = gameFragment.getHeightListener();

                    tabAdapter.addTitle(AppUtils.getStringRes(R.string.game));
                    tabStrip.notifyDataSetChanged();
                    // The bet tab is the last title, so with four titles its index is 3.
                    betTabIndex = tabAdapter.getTitleCount() - 1;
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads only the header data; the pages follow through
                // onDetailResult.
                loadData();
            }
        });
        refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                return scrollLayout.getScrollY() == 0;
            }
        });
        scrollLayout.setAnchorView(stickyView);
        scrollLayout.setScrollableView(tabPager);
        // Staged scrolling is allowed only while the current page is a MatchListPage that reports
        // itself as showing; otherwise, including when currentFragment is null, it is refused.
        scrollLayout.setScrollDetector(new StagedScrollLayout.ScrollDetector() {
            @Override
            public boolean canScroll() {
                if(currentFragment != null && currentFragment.isShowing()){
                    return true;
                }
                return false;
            }
        });
        scrollLayout.setMyOnScrollChangeListener(new OnViewLayoutListener() {
            @Override
            public void onViewLayout(View v, int left, int top, int oldLeft, int oldTop) {

                // Below the offset the header alpha follows scroll progress: headerOffset 400 and
                // top 100 give 0.25. At or past the offset the header and title are opaque and the
                // match header container is hidden through alpha 0.
                if (top < headerOffset) {
                    float percent = top / (float) headerOffset;
                    headerBgView.setAlpha(percent);
                    titleView.setAlpha(percent);
                    fragmentContainer.setAlpha(1f);
                }else{
                    headerBgView.setAlpha(1f);
                    titleView.setAlpha(1f);
                    fragmentContainer.setAlpha(0f);
                }
                // Reapplies the last built title on every scroll; updateTitleText ignores an empty
                // title.
                updateTitleText(title);
                if(scrollListener != null){
                    // Lets the bet page follow how far the header has scrolled.
                    scrollListener.onIndexChanged(headerOffset, top);
                }
            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Params are pushed before refresh, so the page reloads with the latest match
                // fields. Only pages that still need their data are refreshed here.
                // currentFragment becomes null if the item is not a MatchListPage.
                MatchListPage fragment = getFragmentAt(position);
                if (fragment != null) {
                    fragment.setParams(basketballParams);
                    if(fragment.needsData()){
                        fragment.refresh();
                    }
                    setFragmentSelected(position);
                }
                // Analytics, currentFragment and currentTab are updated even when the selected
                // item is not a MatchListPage.
                trackTabEvent(position);
                currentFragment = fragment;
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Needs refreshLayout and matchStatus set above, because each page receives the refresh
        // layout and the starting tab is taken from the status.
        setupTabs();
        // The hint popup is anchored to the tab pager.
        hintPopup = new MatchHintPopup(this, tabPager);

        hintReceiver = new HintReceiver();
        // The receiver must stay registered until onDestroy, which unregisters it unconditionally;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter("com.pelnetro.jihai.hint.basketball");
        registerReceiver(hintReceiver, filter);
        EventBusUtil.registerIfAbsent(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the data-error, back, header-container and follow taps.
        switch (v.getId()){
            case R.id.error_correction:
                MobclickAgent.onEvent(BasketballDetailActivity.this, "match_detail_correct_data_error", "篮球纠错");
                // Logged-in users open the data-error web page with type 2 and this match id;
                // others are sent to register with request code 145 first.
                if (UserSession.isLoggedIn()) {
                    String url = ApiUrls.getDataErrorUrl(2, matchId);
                    BrowserActivity.launchForResult(this, url, 0);
                } else {
                    MainRegisterActivity.startForResult(this, 145);
                }
                break;
            case R.id.icon_tv_back:
                // In video mode the back icon only closes the player and never finishes the
                // activity, matching onBackPressed.
                if (videoMode) {
                    if (videoFragment != null) {
                        videoFragment.onBackPressed();
                    }
                    return;
                }
                if (matchPresenter != null && matchPresenter.getVisibility() != View.VISIBLE) {
                    matchPresenter.setVisibility(View.VISIBLE);
                }
                // The caller receives the match id and the latest follow state before the activity
                // closes.
                setResultForCaller();
                super.onBackPressed();
                break;
            case R.id.fragment_content:
                // Tapping the header retries the load only while no detail has been received yet.
                if (detailData == null) {
                    loadData();
                }
                break;
            case R.id.icon_follow:
                if (!UserSession.isLoggedIn()) {
                    MainRegisterActivity.startForResult(this, 102);
                    break;
                }
                // Follow toggles are ignored until the detail has loaded, so that followed
                // reflects the server value.
                if (detailData == null) {
                    break;
                }
                requestFollow(matchId, UserSession.getUid(), !followed);
                break;
        }
    }

    @Override
    protected void loadData() {
        // All detail loading goes through the header view; the tab pages are updated from its
        // result in onDetailResult.
        matchPresenter.setEventId(matchId);
        matchPresenter.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(matchPresenter != null){
            // Auto refresh runs only while the activity is in the foreground; onPause stops it.
            matchPresenter.startAutoRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(matchPresenter != null){
            matchPresenter.stopAutoRefresh();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(matchPresenter != null){
            // On returning from the background, the header view decides for itself whether its
            // data needs a refresh.
            matchPresenter.refreshIfInactive();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (matchPresenter != null) {
            matchPresenter.release();
        }
        if (hintPopup != null) {
            hintPopup.release();
        }
        // Pairs with the registerReceiver and registerIfAbsent calls in initData.
        unregisterReceiver(hintReceiver);
        EventBusUtil.unregisterIfRegistered(this);
    }

    /**
     * Moves the header view up by top and the sticky title down by the same amount, then sets the
     * container and relative header top margins to exactly top. The first two changes add up
     * across calls: two calls with 50 shift the header by 100, while the last two stay at 50.
     */
    private void adjustMargins(View headerView, View fragmentContainer, int top) {
        if (headerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            layoutParams.topMargin -= top;
            headerView.setLayoutParams(layoutParams);
            View tmpView = findViewById(R.id.view_sticky_title);
            if (tmpView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
                layoutParams1.topMargin += top;
                tmpView.setLayoutParams(layoutParams1);
            }
        }
        if(fragmentContainer.getLayoutParams() instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
            layoutParams.topMargin = top;
            fragmentContainer.setLayoutParams(layoutParams);
        }
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.relative_header);
        if(relativeLayout.getLayoutParams() instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.topMargin = top;
            relativeLayout.setLayoutParams(layoutParams);
        }
    }

    private void setupTabs() {
        tabAdapter = createTabAdapter();
        tabPager.setAdapter(tabAdapter);
        // The offscreen limit equals the page count at setup, so every initial page is kept alive
        // and keeps its state between tab switches.
        tabPager.setOffscreenPageLimit(tabAdapter.getCount());
        tabStrip.setViewPager(tabPager);

        // No recommend flag is known yet, so false is passed; onDetailResult picks the tab again
        // once the detail arrives.
        currentTab = resolveInitialTab(matchStatus, false);
        tabPager.setCurrentItem(currentTab, false);
        currentFragment = getFragmentAt(currentTab);
    }

    /**
     * 创建带有标题的Tab适配器.
     */
    private TitledPagerAdapter createTabAdapter() {
        // Builds the pages in a fixed order: recommend (if configured), analysis, live, odds (if
        // configured). With both flags on there are four pages, with analysis at 1 and live at 2;
        // with both off there are two, with analysis at 0 and live at 1.
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();
        if(MatchListConfig.isLqDetailNews()){
            // 推荐
            MatchListPage recommendFragment = new RecommendFragment();
            recommendFragment.setSwipeRefreshLayout(refreshLayout);
            recommendFragment.setTitle(matchId);
            fragments.add(recommendFragment.getFragment());
            titles.add("推荐");
        }
        // 分析.
        MatchListPage analysisFragment = new AnalysisFragment();
        analysisFragment.setSwipeRefreshLayout(refreshLayout);
        analysisFragment.setTitle(matchId);
        fragments.add(analysisFragment.getFragment());
        titles.add("分析");
        // 直播
        MatchListPage liveDetailFragment = new LiveDetailFragment();
        liveDetailFragment.setSwipeRefreshLayout(refreshLayout);
        liveDetailFragment.setTitle(matchId);
        fragments.add(liveDetailFragment.getFragment());
        titles.add("直播");
        if (MatchListConfig.isLqOdds()) {
            // 赔率
            MatchListPage oddsFragment = new OddsTabFragment();
            oddsFragment.setSwipeRefreshLayout(refreshLayout);
            oddsFragment.setTitle(matchId);
            fragments.add(oddsFragment.getFragment());
            titles.add("赔率");
        }

        return new TitledPagerAdapter(getSupportFragmentManager(), fragments, titles);
    }

    private int headerOffset = 0;
    public int getHeaderOffset(){
        return headerOffset;
    }
    private TextView titleView;

    /**
     * Returns null when there is no adapter, when the adapter is empty, or when the item is not a
     * MatchListPage, so callers must check for null.
     */
    private MatchListPage getFragmentAt(int position) {
        if (tabAdapter == null || tabAdapter.getCount() == 0) {
            return null;
        }
        Fragment fragment = tabAdapter.getItem(position);
        if (fragment instanceof MatchListPage) {
            return (MatchListPage) fragment;
        }
        return null;
    }

    /**
     * 通知Fragment选中和非选中.
     *
     * @param selectedTab 当前选中的Tab的位置.
     */
    private void setFragmentSelected(int selectedTab) {
        // Tells every MatchListPage whether it is the selected one; exactly the page at
        // selectedTab gets true.
        if (tabAdapter == null) {
            return;
        }
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            Fragment fragment = tabAdapter.getItem(i);
            if (fragment instanceof MatchListPage) {
                ((MatchListPage) fragment).setSelected(i == selectedTab);
            }
        }
    }

    @Override
    public void showLoading() {
        // The guard avoids restarting the spinner while a refresh is already showing.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Checks run in order and each one can consume the press: a running refresh spinner is
        // cancelled first, then the current page may handle it, then the native player, and only
        // after that does the activity finish with a result.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (currentFragment != null && currentFragment.handleBackPress()) {
            return;
        }
        if (videoMode) {
            if (videoFragment != null) {
                videoFragment.onBackPressed();
            }
            return;
        }
        if (matchPresenter != null && matchPresenter.getVisibility() != View.VISIBLE) {
            matchPresenter.setVisibility(View.VISIBLE);
        }
        setResultForCaller();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code first and the request code second. Unknown combinations
        // fall through, and super is always called afterwards.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // A chosen live line is handled only after the detail has loaded, because its
                    // jump depends on the match state.
                    case 131:
                        // 切换直播线路.
                        if (data != null) {
                            MatchLiveAddressEntity.MatchLiveAddress liveAddress = (MatchLiveAddressEntity.MatchLiveAddress) data.getParcelableExtra("live_address");
                            if (detailData != null) {
                                handleLiveAddress(liveAddress, detailData.getMatch_state());
                            }
                        }
                        break;
                }
                break;
            case 501:
                // Reloads the detail. Only when the request code is also 501 does it continue to
                // the data-error page, as after the login prompt for error correction.
                loadData();
                if (requestCode == 501) {
                    String url = ApiUrls.getDataErrorUrl(2, matchId);
                    BrowserActivity.launchForResult(this, url, 0);
                }
                break;
            case 515:
                // The player receives the result only while it is active.
                if (videoMode && videoFragment != null) {
                    videoFragment.handleActivityResult(requestCode, resultCode, data);
                }
                break;
            case 516:
                if (data != null) {
                    // Shows the returned message; a missing or empty message shows nothing.
                    String msg = data.getStringExtra("message");
                    if (!TextUtils.isEmpty(msg)) {
                        AppUtils.showToast(msg);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nothing is put in the bundle and super is not called, so this override saves no view or
     * fragment state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRequestStarted() {
        showLoading();
    }

    @Override
    public void onRequestFinished() {
        hideLoading();
    }

    @Override
    public void onDetailResult(BasketballDetailEntity.BasketballDetailData entity, boolean refresh) {
        // A null result is ignored and leaves every field unchanged.
        if (entity == null) {
            return;
        }
        int eventState = entity.getMatch_state();
        // 标题显示.
        matchStatus = eventState;
        title = buildTitle(entity);
        updateTitleText(title);
        // 初始化数据.
        fillBasketballParams(entity);
        // 竞猜.
        updateBetButton(entity);
        // 收藏.
        updateFollowVisibility(entity);
        // TAB控制.
        if (detailData == null) {
            // The tab is picked only for the first result, because detailData is assigned after
            // this check. Example: a finished match, recommend tab configured, getRecommend() not
            // 1 gives TAB_SECOND, the analysis page.
            currentTab = resolveInitialTab(eventState, entity.getRecommend() == 1);
            tabPager.setCurrentItem(currentTab, false);
            currentFragment = getFragmentAt(currentTab);
        }
        detailData = entity;
        if(currentFragment != null){
            // The current page always receives the refreshed params, but it reloads only when the
            // header asks for a refresh.
            currentFragment.setParams(basketballParams);
            if(refresh){
                currentFragment.refresh();
            }
            setFragmentSelected(currentTab);
        }

        // 判断赛事状态.
        if (MatchUtils.isRunningState(eventState)) {
            // Autoplay requested by the launching intent runs only once and only when a URL was
            // supplied.
            if (playFlag) {
                playFlag = false;
                if (!TextUtils.isEmpty(playUrl)) {
                    resolveAndShowLive(playUrl, eventState, false);
                    playUrl = null;
                }
            } else if (MatchListConfig.selectedMatchIndex == 0 && matchId.equals(MatchListConfig.lastMatchId)
                    && !TextUtils.isEmpty(MatchListConfig.matchIdText)) {
                EventBusUtil.postSticky(new Category(Category.defaultType, "", "", -1));
                resolveAndShowLive(playUrl, eventState, false);
            }
        }
        if (gameFragment != null){
            // The bet page receives every new match state.
            gameFragment.initMatchState(eventState);
        }
    }

    @Subscribe
    public void onEventMainThread(Message2 msg) {
        // Follow (4168) and unfollow (4169) events for this match id update the icon.
        // requestFollow sets followed before it posts, so this screen's own event finds the state
        // already equal and does nothing.
        switch (msg.getCode()) {
            case 4168:
                if (TextUtils.isEmpty(msg.getText())) {
                    break;
                }
                if (msg.getText().equals(matchId)) {
                    if (!followed) {
                        followed = true;
                        setFollowState(followed);
                    }
                }
                break;
            case 4169:
                if (TextUtils.isEmpty(msg.getText())) {
                    break;
                }
                if (msg.getText().equals(matchId)) {
                    if (followed) {
                        followed = false;
                        setFollowState(followed);
                    }
                }
                break;
        }
    }

    /**
     * 开启竞猜页.
     */
    public void selectBetTab() {
        // Does nothing until the bet tab has been appended; smooth scrolling to it fires
        // onPageSelected.
        if (betTabIndex != -1) {
            tabPager.setCurrentItem(betTabIndex);
            currentFragment = getFragmentAt(currentTab);
        }
    }

    /**
     * 竞猜页滚动事件.
     */
    public void lockScroll(){
        if (scrollLayout != null){
            // Locking animates the staged layout to the edge selected by false, and unlockScroll
            // to the edge selected by true; the native player calls unlock when playback resumes.
            scrollLayout.animateToEdge(false);
        }
    }

    public void unlockScroll(){
        if (scrollLayout != null){
            scrollLayout.animateToEdge(true);
        }
    }

    @Override
    public void openLive(BasketballDetailEntity.BasketballDetailData detailEntity, List<MatchLiveAddressEntity.MatchLiveAddress> liveAddressList) {
        // An empty or null list does nothing. Two or more lines open a chooser whose pick comes
        // back with request code 131. A single line is handled directly using the match state of
        // the given entity.
        if (liveAddressList == null || liveAddressList.size() <= 0){
            return;
        }
        if (liveAddressList.size() > 1){
            ChoiceListActivity.launch(this, new ArrayList<MatchLiveAddressEntity.MatchLiveAddress>(liveAddressList));
        } else {
            handleLiveAddress(liveAddressList.get(0), detailEntity.getMatch_state());
        }
    }

    @Override
    public void openAnimation(BasketballDetailEntity.BasketballDetailData detailEntity, String url) {
        // Animation links always open as a web live page; resolveAndShowLive is bypassed, so no
        // status image replaces the URL.
        showLiveFragment(url, true);
    }

    private void updateTitleText(String title){
        if(titleView == null){
            return;
        }
        // An empty title keeps the text already shown.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    /**
     * 确定初始显示的TAB.
     *
     * @param eventState    match status.
     * @param hasRecommend  是否有推荐.
     */
    private int resolveInitialTab(int eventState, boolean hasRecommend) {
        // Examples with the recommend tab: an active match starts at TAB_THIRD (live); an inactive
        // one starts at TAB_SECOND (analysis) when there is no recommend content, otherwise at
        // TAB_FIRST. Without the recommend tab, an active match starts at TAB_SECOND (live) and an
        // inactive one at TAB_FIRST (analysis).
        int initPosition;
        boolean recommendExists = MatchListConfig.isLqDetailNews();
        if (MatchUtils.isMatchActive(eventState)){
            initPosition = recommendExists ? TAB_THIRD : TAB_SECOND;
        } else {
            initPosition = (recommendExists && !hasRecommend) ? TAB_SECOND : TAB_FIRST;
        }
        return clampTabIndex(initPosition);
    }

    /**
     * 保证TAB的合法性.
     */
    private int clampTabIndex(int position) {
        // Returns TAB_FIRST when the adapter is missing or the position is negative or greater
        // than the page count.
        return tabAdapter == null || position < 0 || position > tabAdapter.getCount() ? TAB_FIRST : position;
    }

    private void setResultForCaller() {
        Intent result = new Intent();
        result.putExtra(matchIdExtra, matchId);
        result.putExtra(followExtra, followed);
        // Result code 513 carries the match id and whether the match is followed; it is set on
        // both back paths and when the video finishes.
        setResult(513, result);
    }

    /**
     * 生成标题.
     */
    private String buildTitle(final BasketballDetailEntity.BasketballDetailData detailEntity) {
        String homeName = detailEntity.getHomeTeamName();
        String awayName = detailEntity.getAwayTeamName();
        // Names longer than eight characters are cut to eight plus an ellipsis, for example
        // "Golden State Warriors" becomes "Golden S...".
        if (!TextUtils.isEmpty(homeName) && homeName.length() > 8) {
            homeName = homeName.substring(0, 8) + "...";
        }
        if (!TextUtils.isEmpty(awayName) && awayName.length() > 8) {
            awayName = awayName.substring(0, 8) + "...";
        }

        StringBuilder sb = new StringBuilder();
        // Active matches show the score, as in "Home 98-95 Away"; other states show "Home VS
        // Away".
        if (MatchUtils.isMatchActive(detailEntity.getMatch_state())) {
            sb.append(homeName).append(" ").append(detailEntity.getHome_score()).append("-").append(detailEntity.getAway_score()).append(" ").append(awayName);
        } else {
            sb.append(homeName).append(" VS ").append(awayName);
        }
        return sb.toString();
    }

    /**
     * 填充BasketballParams.
     */
    private void fillBasketballParams(BasketballDetailEntity.BasketballDetailData entity) {
        // Each result overwrites every listed field, so tab pages always receive the newest match
        // data in the params.
        if (basketballParams == null) {
            basketballParams = new BasketballParams();
        }
        basketballParams.eventId = entity.getEvent_id();
        basketballParams.eventStatus = entity.getMatch_state();
        basketballParams.homeId = entity.getHome_id();
        basketballParams.awayId = entity.getAway_id();
        basketballParams.homeName = entity.getHomeTeamName();
        basketballParams.awayName = entity.getAwayTeamName();
        basketballParams.homeLogo = entity.getHome_icon();
        basketballParams.awayLogo = entity.getAway_icon();
        basketballParams.leagueId = entity.getLeague_id();
        basketballParams.leagueName = entity.getLeague_name_j();
        basketballParams.homeNameShort = entity.getHome_name_s();
        basketballParams.awayNameShort = entity.getAway_name_s();
        basketballParams.matchTime = entity.getMatch_time();
        basketballParams.jcId = entity.getCp_item();

    }

    /**
     * 按跳转类型处理直播地址.
     */
    private void handleLiveAddress(MatchLiveAddressEntity.MatchLiveAddress liveAddress, int matchStatus) {
        if (liveAddress == null) {
            return;
        }
        String url = liveAddress.getUrl();
        int jumpType = liveAddress.getJumptype();
        // Jump type 1 opens a web live page that uses status images; 2 opens the URL in a browser;
        // 3 opens the video web activity; 4 uses the built-in player. Any other type does nothing.
        switch (jumpType) {
            case 1:
                resolveAndShowLive(url, matchStatus, true);
                break;
            case 2:
                PageRouter.openUrlInBrowser(this, url);
                break;
            case 3:
                MatchVideoWebActivity.openVideoPage(this, url, matchId);
                break;
            case 4:
                // 内置播放.
                if (!TextUtils.isEmpty(url)) {
                    // When privilegeB is false and the device is not on WiFi, playback first asks
                    // for confirmation; an empty URL does nothing.
                    if (!MatchListConfig.privilegeB && !NetworkUtils.isWifiConnected()){
                        showNonWifiDialog(url, matchStatus);
                    }else {
                        resolveAndShowLive(url, matchStatus, false);
                    }
                }
                break;
        }
    }

    private void showNonWifiDialog(final String url, final int matchStatus) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        CommonDialog dialog = CommonDialog.create(this);
        dialog.setTitle("播放提示");
        dialog.setMessage("当前为非WiFi环境，是否继续播放？");
        dialog.setNegativeButton("暂不播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming sets MatchListConfig.privilegeA before starting playback; cancelling
                // only closes the dialog.
                MatchListConfig.privilegeA = true;
                resolveAndShowLive(url, matchStatus, false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 校验地址合法性并显示视频.
     *
     * @param flag        true为网页直播，否则为视频播放器.
     */
    private void resolveAndShowLive(String url, int eventStatus, boolean flag) {
        // For web live, a finished match shows the end image and a match not yet started shows the
        // not-started image instead of the given URL; only web live aborts on an empty URL.
        if (flag) {
            if (MatchUtils.isFinished(eventStatus)) {
                url = ApiUrls.joinStrings(new String[]{ApiUrls.S_HOST, "/h5/image/liveend.jpg"});
            } else if (MatchUtils.isNotKickedOff(eventStatus)) {
                url = ApiUrls.joinStrings(new String[]{ApiUrls.S_HOST, "/pc/img/not_start.jpg"});
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }
        showLiveFragment(url, flag);
    }

    /**
     * 显示视频页面.
     *
     * @param url      直播地址.
     * @param flag     true为网页直播，否则为视频播放器.
     */
    private void showLiveFragment(String url, boolean flag) {
        // The match header is hidden while a live fragment covers its container; the back paths
        // make it visible again.
        if (matchPresenter != null) {
            matchPresenter.setVisibility(View.GONE);
        }

        String tag = flag ? videoWebLiveTag : videoLiveTag;
        // Only the native player sets video mode; a web live page leaves back handling unchanged.
        if (!flag) {
            videoMode = true;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);
        // The first time, the fragment is added to the header container and to the back stack
        // under its tag. Later calls show the existing fragment, and the native player is given
        // the new URL and match state.
        if (fragment == null) {
            BaseFragment wrapperFragment;
            if (flag) {
                wrapperFragment = new WebFragment();
                ((WebFragment) wrapperFragment).setParams(url, false, false, 2, false);
            } else {
                videoFragment = MatchVideoFragment.newInstance(matchId, url, matchStatus, 2);
                videoFragment.setListener(new MatchVideoFragment.VideoFragmentListener() {
                    @Override
                    public void onVideoStarted() {
                        if (followIcon != null) {
                            // When playback starts, the player learns whether the match is
                            // followed and whether the follow icon is visible.
                            videoFragment.openNativePlayer(isFollowed(), followIcon.getVisibility() == View.VISIBLE);
                        }
                    }

                    @Override
                    public void onVideoResumed() {
                        unlockScroll();
                    }

                    @Override
                    public void onVideoClosed() {
                        // videoMode is cleared first so that onBackPressed takes the normal back
                        // path instead of sending the press to the player again.
                        videoMode = false;
                        onBackPressed();
                    }

                    @Override
                    public void onVideoFinished() {
                        videoMode = false;
                        setResultForCaller();
                    }
                });
                wrapperFragment = videoFragment;
            }
            transaction.add(R.id.fragment_content, wrapperFragment, tag);
            transaction.addToBackStack(tag);
        } else {
            if (!flag && videoFragment != null) {
                videoFragment.setData(matchId, url, matchStatus, 2);
            }
            transaction.show(fragment);
        }
        // Allowing state loss lets the transaction commit even after the activity's state has been
        // saved, for example when a result arrives late.
        transaction.commitAllowingStateLoss();
    }

    private void trackTabEvent(int index) {
        // The event for an index depends on whether the recommend tab is present. Example:
        // recommend off and odds on give analysis, live and odds at 0 to 2; a bet tab appended at
        // 3 then logs the odds event in case TAB_FOURTH and also the bet event below.
        switch (index) {
            case 0 :
                if(MatchListConfig.isLqDetailNews()){
                    MobclickAgent.onEvent(BasketballDetailActivity.this, "basketball_detail_tab_recommend");
                    break;
                }
                MobclickAgent.onEvent(BasketballDetailActivity.this, "basketball_detail_tab_analyze");
                break;
            case TAB_SECOND:
                if(MatchListConfig.isLqDetailNews()){
                    MobclickAgent.onEvent(BasketballDetailActivity.this, "basketball_detail_tab_analyze");
                    break;
                }
                MobclickAgent.onEvent(BasketballDetailActivity.this, "basketball_detail_tab_live");
                break;
            case TAB_THIRD:
                if(MatchListConfig.isLqDetailNews()){
                    MobclickAgent.onEvent(BasketballDetailActivity.this, "basketball_detail_tab_live");
                    break;
                }
                MobclickAgent.onEvent(BasketballDetailActivity.this, "basketball_detail_tab_odds");
                break;
            case TAB_FOURTH:
                MobclickAgent.onEvent(BasketballDetailActivity.this, "basketball_detail_tab_odds");
                break;
        }
        if (index == betTabIndex) {
            MobclickAgent.onEvent(BasketballDetailActivity.this, "basketball_detail_tab_bet");
        }
    }

    /**
     * 是否已关注.
     */
    public boolean isFollowed() {
        return followed;
    }

    /**
     * 关注与不关注IconView状态修改.
     */
    private void updateFollowVisibility(BasketballDetailEntity.BasketballDetailData entity) {
        if (followIcon == null) {
            return;
        }
        // A finished match hides the icon unless the intent forced it to show; otherwise is_follow
        // equal to 1 means followed.
        if (!forcedShowFollow && MatchUtils.isFinished(entity.getMatch_state())) {
            followIcon.setVisibility(View.GONE);
            return;
        }
        followIcon.setVisibility(View.VISIBLE);
        boolean follow = entity.getIs_follow() == 1;
        setFollowState(follow);
    }

    /**
     * 切换关注状态视图.
     */
    private void setFollowState(boolean follow) {
        // The flag is stored even when the icon is missing, so isFollowed and the result intent
        // stay correct.
        followed = follow;
        if (followIcon == null) {
            return;
        }
        if (follow) {
            followIcon.setIconText(R.string.ic_have_collect);
        } else {
            followIcon.setIconText(R.string.ic_not_collect);
        }
    }

    /**
     * 更新竞猜按钮.
     */
    private void updateBetButton(BasketballDetailEntity.BasketballDetailData entity) {
        if (betBar == null || betLayout == null) {
            return;
        }
        // With guessing switched off, or with no bet URL, the bar stays INVISIBLE. A non-empty URL
        // makes the floating button open the bet page.
        if (!MatchListConfig.isGuessing()) {
            betBar.setVisibility(View.INVISIBLE);
            return;
        }
        final String betUrl = entity.getBet_url();
        if (!TextUtils.isEmpty(betUrl)) {
            betLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MatchBetBrowserActivity.openBetPage(BasketballDetailActivity.this, betUrl);
                    MobclickAgent.onEvent(BasketballDetailActivity.this, "basketball_detail_bet");
                }
            });
            betBar.setVisibility(View.VISIBLE);
        } else {
            betBar.setVisibility(View.INVISIBLE);
        }
    }

    public void reloadData() {
        if(matchPresenter != null){
            matchPresenter.refresh();
        }
    }

    /**
     * 关注比赛.
     */
    private void requestFollow(String matchId, String uid, final boolean follow) {
        // Login is checked again because this can also be reached from other paths.
        if (!UserSession.isLoggedIn()) {
            MainRegisterActivity.startForResult(this, 102);
            return;
        }
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", matchId);
        params.put("uid", uid);
        // Type "1" follows the match and "2" unfollows it.
        params.put("type", follow ? "1" : "2");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/followEvent"});
        BaseEntity entity = new BaseEntity();
        new HttpRequest(url, pageName, params, entity, 0)
                .build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onBeforeRequest(okhttp3.Response request, int requestId) {
                        showLoading();
                    }

                    @Override
                    public void onFailure(Call call, Exception exception, int requestId) {
                    }

                    @Override
                    public void onSuccess(IEntity entity, int requestId) {
                        BaseEntity entity1 = (BaseEntity) entity;
                        if (entity1 != null) {
                            // Only errno 0 changes state: the cached detail gets is_follow 1 or 2,
                            // the icon updates, and an event-bus message tells other screens.
                            // Other codes show the server message or a default error; a failed
                            // call changes nothing.
                            if (entity1.getErrno() == 0) {
                                if (follow) {
                                    AppUtils.showToastRes(R.string.follow_success);
                                } else {
                                    AppUtils.showToastRes(R.string.cancel_follow_success);
                                }
                                if (detailData != null) {
                                    detailData.setIs_follow(follow ? 1 : 2);
                                }
                                setFollowState(follow);
                                Message2 msg = new Message2(follow ? 4168 : 4169, BasketballDetailActivity.this.matchId);
                                EventBusUtil.post(msg);
                            } else {
                                AppUtils.showToastWithResFallback(entity1.getErrmsg(), R.string.request_error);
                            }
                        }
                    }

                    @Override
                    public void onFinish(int requestId) {
                        hideLoading();
                    }
                });
    }

    /**
     * 创建分享实体类.
     */
    private BaseShareEntity createShareEntity() {
        // Returns null until the detail has loaded; otherwise the share entity is built from the
        // two team names with type 2.
        return detailData != null ? ShareUtils.buildShareEntity(detailData.getHomeTeamName(),
                detailData.getAwayTeamName(), 2) : null;
    }

    public static void startForResult(Fragment fragment, String matchId) {
        startForResult(fragment, matchId, null);
    }

    public static void startForResult(Fragment fragment, String matchId, BasketballParams params) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), BasketballDetailActivity.class);
        intent.putExtra(matchIdExtra, matchId);
        intent.putExtra(paramsExtra, params);
        // Request code 136 tells the caller that the result came from this screen; a null fragment
        // does nothing.
        fragment.startActivityForResult(intent, 136);
    }

    public static void startForResult(final Activity activity, String matchId, BasketballParams params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, BasketballDetailActivity.class);
        intent.putExtra(matchIdExtra, matchId);
        intent.putExtra(paramsExtra, params);
        activity.startActivityForResult(intent, 136);
    }

    public static void start(Context context, String matchId) {
        start(context, matchId, null);
    }

    public static void start(Context context, String matchId, BasketballParams params) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BasketballDetailActivity.class);
        intent.putExtra(matchIdExtra, matchId);
        intent.putExtra(paramsExtra, params);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    class HintReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hints are shown only while the popup exists and the activity is active. An empty
            // list, or one whose first entry is null, does nothing.
            if(hintPopup != null && isActive){
                List<MatchHint> matchHintList = intent.getParcelableArrayListExtra("basketball_hint_list");
                if (matchHintList == null || matchHintList.isEmpty() || matchHintList.get(0) == null) {
                    return;
                }
                int soundRes = R.raw.doorbell;
                // With two or more hints, only the first two are shown and the sound is chosen
                // from that pair. If either of them is null, nothing is shown but the doorbell
                // sound still plays.
                if(matchHintList.size() > 1){
                    MatchHint matchHint1 = matchHintList.get(0);
                    MatchHint matchHint2 = matchHintList.get(1);
                    if(matchHint1 != null && matchHint2 != null){
                        soundRes = MatchHintPopup.getSoundId(matchHint1, matchHint2);
                        hintPopup.showHint(matchHint1);
                        hintPopup.showHint(matchHint2);
                    }
                }else{
                    soundRes = MatchHintPopup.getHintResource(matchHintList.get(0));
                    hintPopup.showHint(matchHintList.get(0));
                }
                // The sound and the popup delay both use the value 3.
                hintPopup.playSound(3, soundRes);
                hintPopup.delayIfEnabled(3);
            }
        }
    }
}
