/*
 * Football match detail screen: a collapsible header shows one of four content pages (match head,
 * animation page, live-end page or video player) above a pager of tabs for recommend, info,
 * analysis, live, odds and an optional bet page. initViews reads the launch extras, initData
 * builds the views, pager and broadcast receivers, and loadData sends the header and live-address
 * requests. The header response goes through bindMatchInfo into one shared MatchDetailState that
 * every tab fragment reads. Follow state can come from the extras, the header, the follow request,
 * EventBus messages or a broadcast, and each path ends in updateFollowButton. On leaving,
 * prepareResult hands the match id and follow state back to the caller.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.databank.FootballLeagueActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.base.WebFragment;
import com.pelnetro.jihaipro.match.detail.BaseDetailFragment;
import com.pelnetro.jihaipro.match.detail.MatchAnalyzeTabFragment;
import com.pelnetro.jihaipro.match.detail.MatchBetFragment;
import com.pelnetro.jihaipro.match.detail.MatchHeadFragment;
import com.pelnetro.jihaipro.match.detail.MatchInfoTabFragment;
import com.pelnetro.jihaipro.match.detail.MatchLiveFragment;
import com.pelnetro.jihaipro.match.detail.MatchOddsTabFragment;
import com.pelnetro.jihaipro.match.detail.MatchVideoFragment;
import com.pelnetro.jihaipro.match.detail.RecommendTabFragment;
import com.pelnetro.jihaipro.constants.OnIndexChangedListener;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FootballFollowEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailInfoEntity;
import com.pelnetro.jihaipro.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihaipro.entity.match.FootballLiveEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.model.Category;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.event.EventMessage;
import com.pelnetro.jihaipro.model.TaskRecord;
import com.pelnetro.jihaipro.listener.OnViewLayoutListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.MatchHintPopup;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.X5WebUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;
import com.pelnetro.jihaipro.view.StagedScrollLayout;
import com.pelnetro.jihaipro.view.TouchMoveFrameLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 足球赛事详情界面
 */
public class FootballDetailActivity extends BaseFragmentActivity {

    /**
     * Extras keys read by initViews and written by putOptions. KEY_MATCH_ID and KEY_FOLLOW are
     * also reused as the keys of the result intent built in prepareResult.
     */
    public static final String KEY_MATCH_ID = "match_id";
    public static final String KEY_SHOW_FOLLOW = "show_follow";
    public static final String KEY_TAB = "tab";
    public static final String KEY_ANALYZE_TAB = "analyze_tab";
    public static final String KEY_SHOW_BET = "show_bet";

    public static final String KEY_FOLLOW = "follow";
    public static final String KEY_FOLLOW_STATUS_FROM_LIST = "follow_status_from_list";
    /**
     * initViews reads these two keys, but putOptions never writes them, so a caller that wants
     * auto-play must put them on the intent itself. bindMatchInfo uses them once, and only when
     * the match is live.
     */
    public static final String KEY_IS_PLAY = "is_play";
    public static final String KEY_PLAY_URL = "play_url";

    /**
     * Tab positions in the pager, held in static fields and so shared by every instance of this
     * activity. createTabAdapter rewrites the index of each tab it builds. A tab it skips
     * (recommend or odds) keeps whatever value it held before. gameTabIndex is set only when the
     * forced bet tab is appended after layout.
     */
    public static int recommendTabIndex;                                          //推荐
    public static int infoTabIndex;                                               //情报
    public static int analyzeTabIndex;                                            //分析
    public static int liveTabIndex;                                               //直播
    public static int oddsTabIndex;                                               //赔率
    public static int gameTabIndex;                                               //游戏

    private boolean followed = false;                // 是否关注
    private boolean followStatusFromList = false;    // 是否从列表中获取到关注状态
    private boolean showFollow = false;              // 是否显示关注
    /**
     * Set in followMatch's onBeforeRequest and cleared on every outcome. While it is true, follow
     * clicks only show a toast and requestMatchHeader returns early, so a header refresh cannot
     * overwrite the follow state mid-request.
     */
    private boolean followPending = false;           // 是否正在请求关注接口
    private boolean showBet = false;                 // 是否显示投注
    /**
     * Cleared when the intent carries a tab, so that bindMatchInfo does not move the pager to a
     * computed default on the first load.
     */
    private boolean useDefaultTab = true;            // 是否需要切换到默认tab
    private boolean autoPlay;                        // 是否需要自动播放直播
    private String playUrl;                          // 直播播放地址

    private View rootView;                           // 根布局
    private View headerBgView;                       // 头部背景

    private TextView matchNameView;                  // 顶部赛事名称

    private StagedScrollLayout stagedScrollLayout;   // 阶段折叠布局
    private MySwipeRefreshLayout swipeRefreshLayout; // 下拉刷新布局

    private ViewPager tabPager;                      // 分页
    private TitledPagerAdapter tabAdapter;           // 分页适配器
    private PagerSlidingTabStrip tabStrip;           // tab
    protected List<String> tabTitles;                // tab标题
    private List<Fragment> tabFragments;             // tab列表

    private IconTextView followButton;               // 关注按钮

    private MatchDetailInfoEntity.MatchDetailInfo matchDetailInfo;         // 赛事信息

    private ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses; // 直播地址

    private MatchLiveFragment liveTabFragment;       // 直播tab fragment

    private MatchBetFragment gameTabFragment;        // 游戏fragment

    private MatchHeadFragment matchInfoFragment;     // 赛事信息fragment

    private MatchVideoFragment liveVideoFragment;    // 视频直播

    private BaseFragment currentTabFragment;         // 当前显示的fragment

    private WebFragment liveEndFragment;             // 直播已结束fragment
    private WebFragment animationFragment;           // 动画直播fragment

    /**
     * consumeBackPressed uses this value to pick which content fragment handles the back key. Only
     * switchContent writes it, and only after a replace has been committed.
     */
    private int currentPageType = 0;                 // 当前显示的页面类型(0默认 1动画 2直播结束 3视频直播)

    private boolean webPageShown = false;            // 是否显示网页(动画直播或直播结束)

    private boolean liveVideoShown = false;          // 是否显示视频直播

    private FollowReceiver followReceiver;           // 用于接收赛事关注取消关注(01)的广播

    /**
     * onNewIntent sets this to true and nothing in this class sets it back. After that, every page
     * selection refreshes the tab it lands on, even when the tab reports it does not need a
     * refresh.
     */
    private boolean fromNewIntent;                   // 标记这次请求是否从onNewIntent方法调用的

    private String videoUrl;                         // 视频直播地址

    /**
     * scrollY and headerHeight both feed updateHeaderAlpha. headerHeight is computed lazily as the
     * fragment content height minus the header background height once layout has sizes. scrollY is
     * the top value reported by the staged layout.
     */
    private float scrollY = 0;                       // 阶段头部布局的滑动距离

    private float headerHeight = 0;                  // 阶段头部布局的总高度

    /**
     * Non-null only when the forced bet tab was added. It then receives every header scroll as the
     * pair (header height, current top).
     */
    private OnIndexChangedListener headerScrollListener; // 阶段头部布局的滑动监听

    private int matchState = 0;                      // 赛事状态码

    private String shortHomeName;                    // 主队短名称

    private String shortAwayName;                    // 客队短名称

    private String leagueName = "--";                // 联赛名称

    private String titleText = "--";                 // 头部标题

    /**
     * One state object is handed to every tab fragment. bindMatchInfo and applyLiveData change it
     * in place, so fragments that hold the reference see new values on their next read without
     * being handed a new object.
     */
    private final MatchDetailState matchDetailState = new MatchDetailState(); // 赛事详情状态

    private String matchId;                          // 赛事id

    private String matchTimeText = ""; // 赛事比赛时间

    private long matchTime; // 赛事比赛时间

    private long matchStartTime; // 赛事开赛时间

    private boolean firstLoad = true;                // 是否是首次加载数据

    /**
     * Passed to the analyze fragment when createTabAdapter builds it. R.id.basic is used when the
     * intent carries no value.
     */
    private int analyzeTabId = R.id.basic;           // 分析默认显示的tab

    private MatchHintPopup hintPopup;                // 赛事提示hintPopup

    /**
     * Gates MatchHintReceiver, so hint popups and sounds only play between onResume and onStop.
     */
    private boolean resumed = false;                 // 是否处于resume状态

    private MatchHintReceiver hintReceiver;                 // 系统通知广播接收器

    private MatchUpdateReceiver matchUpdateReceiver;        // 更新赛事详情头广播接收器

    /**
     * The initializer reads the static liveTabIndex at construction time. That is the value left
     * by the last createTabAdapter run, or 0 if none has run. initViews overwrites it when the
     * intent names a tab.
     */
    private int currentTab = liveTabIndex;           // 当前tab

    /**
     * Truncates the float height to an int. It returns 0 until one of the layout callbacks has
     * measured the header.
     */
    public int getHeaderHeight() {
        return (int) headerHeight;
    }

    @Override
    protected void initViews() {
        MobclickAgent.onEvent(this, "football_detail_view");

        // 获取Intent中传过来的信息
        Bundle bundle = getIntent().getExtras();
        // With no extras at all the activity calls finish(), but this method still runs to the
        // end. matchId stays null, so requestMatchHeader returns early and no header request is
        // sent.
        if (bundle != null) {
            matchId = bundle.getString(KEY_MATCH_ID);
            showFollow = bundle.getBoolean(KEY_SHOW_FOLLOW, true);

            // -100 is the sentinel meaning no tab was requested, used both here and as the default
            // of LaunchOptions.tab. Any other value becomes the starting tab and turns off the
            // default-tab choice in bindMatchInfo.
            int tab = bundle.getInt(KEY_TAB, -100);
            if (tab != -100) {
                currentTab = tab;
                useDefaultTab = false;
            }

            analyzeTabId = bundle.getInt(KEY_ANALYZE_TAB, R.id.basic);
            followStatusFromList = bundle.getBoolean(KEY_FOLLOW_STATUS_FROM_LIST, false);
            // The intent's follow flag is used only when the list says it knows the follow state.
            // Otherwise followed stays false until bindMatchInfo reads it from the header
            // response.
            if (followStatusFromList) {
                followed = bundle.getBoolean(KEY_FOLLOW, true);
            }
            showBet = bundle.getBoolean(KEY_SHOW_BET, false);
            autoPlay = bundle.getBoolean(KEY_IS_PLAY, false);
            playUrl = bundle.getString(KEY_PLAY_URL);
        } else {
            finish();
        }

        // matchState holds -10 until the header response or a live push replaces it. The shared
        // state gets the same value, so tab fragments that read it early start from it too.
        matchState = -10;
        matchDetailState.setMatchId(matchId);
        matchDetailState.setMatchState(matchState);
        matchDetailState.setLeagueName(leagueName);

        // Clears data held by tab fragments built earlier, so reused fragments do not show another
        // match's data. When no tab list exists yet, the loop is skipped.
        if (tabFragments != null && tabFragments.size() > 0) {
            for (int i = 0, size = tabFragments.size(); i < size; i++) {
                Fragment fragment = tabFragments.get(i);
                if (fragment instanceof BaseDetailFragment) {
                    ((BaseDetailFragment) fragment).resetData();
                } else if (fragment instanceof RecommendTabFragment) {
                    ((RecommendTabFragment) fragment).clearAdapter();
                }

            }
        }
    }

    /**
     * Builds the whole screen: the header views, the tab pager, the staged scroll layout, three
     * broadcast receivers and the floating bet button. It ends by showing the head fragment. That
     * final switchContent(0) creates matchInfoFragment, which onResume, onStop,
     * requestLiveAddress, followMatch and bindMatchInfo later use without a null check.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.match_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        EventBusUtil.registerIfAbsent(this);
        findViewById(R.id.match_back).setOnClickListener(this);
        findViewById(R.id.error_correction).setOnClickListener(this);
        followButton = (IconTextView) findViewById(R.id.follow);
        followButton.setOnClickListener(this);
        followButton.setVisibility(View.GONE);
        // When the list supplied the follow state, the button can be shown right away instead of
        // waiting for bindMatchInfo.
        if (followStatusFromList) {
            updateFollowButton();
        }
        matchNameView = (TextView) findViewById(R.id.match_name);
        matchNameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The league shortcut works only after the header response has set
                // matchDetailInfo; taps before that do nothing. updateHeaderAlpha also disables
                // this view while the header is fully collapsed.
                if (matchDetailInfo != null) {
                    FootballLeagueActivity.start(FootballDetailActivity.this,
                            matchDetailInfo.getSub_league_id(),
                            matchDetailInfo.getLeagueName());
                }
            }
        });
        // A pull only re-requests the header. Tab content is refreshed afterwards through
        // refreshTabs, when the response succeeds.
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestMatchHeader();
                }
            });
        }
        // The answer given to the refresh layout depends only on whether the staged layout sits at
        // scroll position 0. The child tab's own scroll state is not consulted here.
        swipeRefreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                return stagedScrollLayout.getScrollY() == 0;
            }
        });
        headerBgView = findViewById(R.id.header_bg);
        // The header background starts fully transparent, and updateHeaderAlpha fades it in as the
        // staged layout scrolls. Requesting focus here puts the initial focus on this view instead
        // of on a child inside the pager.
        headerBgView.setAlpha(0);
        headerBgView.setFocusable(true);
        headerBgView.setFocusableInTouchMode(true);
        headerBgView.requestFocus();
        rootView = findViewById(R.id.root);
        final View fragmentContent = findViewById(R.id.fragment_content);
        // tabPager 的监听器
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setCurrentTab runs first, so live polling and the bet refresh timer follow the
                // new page before its data load starts.
                setCurrentTab(position);

                BaseFragment fragment = getFragmentAt(position);
                if (fragment != null) {
                    if (fragment instanceof BaseDetailFragment) { // 切换tab时加载数据
                        BaseDetailFragment tabFragment = (BaseDetailFragment) fragment;
                        tabFragment.setMatchDetailState(matchDetailState);
                        // A detail tab reloads when it reports that it needs to, or on every
                        // selection once onNewIntent has fired. The recommend tab always gets
                        // reloadOnShow, and a full refresh only after onNewIntent. Both kinds
                        // receive the shared state before loading.
                        if (tabFragment.needsRefresh()) {
                            tabFragment.refreshData();
                        } else {
                            if (fromNewIntent) {
                                tabFragment.refreshData();
                            }
                        }
                    } else if (fragment instanceof RecommendTabFragment) {
                        RecommendTabFragment tabFragment = (RecommendTabFragment) fragment;
                        tabFragment.setMatchDetailState(matchDetailState);
                        if (fromNewIntent) {
                            tabFragment.refresh();
                        }
                        tabFragment.reloadOnShow();
                    }
                }

                // 根据不同的标签, 统计不同的事件
                if (position == recommendTabIndex) {
                    MobclickAgent.onEvent(FootballDetailActivity.this, "match_details_tab_recommend");
                } else if (position == infoTabIndex) {
                    MobclickAgent.onEvent(FootballDetailActivity.this, "match_details_tab_info");
                } else if (position == analyzeTabIndex) {
                    MobclickAgent.onEvent(FootballDetailActivity.this, "match_details_tab_analyze");
                } else if (position == liveTabIndex) {
                    MobclickAgent.onEvent(FootballDetailActivity.this, "match_details_tab_live");
                } else if (position == oddsTabIndex) {
                    MobclickAgent.onEvent(FootballDetailActivity.this, "match_details_tab_odds");
                } else if (position == gameTabIndex) {
                    MobclickAgent.onEvent(FootballDetailActivity.this, "match_details_tab_bet");
                }
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        // 全屏按钮
        fullScreenView = findViewById(R.id.full_screen);
        fullScreenView.setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        tabStrip.setOnPageChangeListener(onPageChangeListener);
        tabPager = (ViewPager) findViewById(R.id.tab_pager);
        tabAdapter = createTabAdapter();
        tabPager.setAdapter(tabAdapter);
        // The offscreen limit equals the tab count, so every tab fragment stays alive once
        // created. With recommend and odds both enabled, five pages are kept.
        tabPager.setOffscreenPageLimit(tabAdapter.getTitleCount());
        tabStrip.setViewPager(tabPager);

        // Moves the pager to currentTab. At this point that is either the intent's tab or the
        // value currentTab received at construction.
        restoreTab();

        // Runs after the first layout pass, when view heights are known. headerHeight is filled
        // here unless the scroll callback has already done so.
        tabPager.post(new Runnable() {
            @Override
            public void run() {
                adjustPagerHeight();
                if (headerHeight <= 0) {
                    headerHeight = fragmentContent.getHeight() - headerBgView.getHeight();
                }
                // 如果强制显示H5投注页面
                if (gameTabFragment == null && MatchListConfig.isForcedH5Bet()) {
                    MatchBetFragment fragment = new MatchBetFragment();
                    fragment.setMatchDetailState(matchDetailState);
                    if (tabFragments != null) {
                        tabFragments.add(fragment);
                        gameTabFragment = fragment;
                        tabAdapter.addTitle(ResUtils.getStringRes(R.string.game));

                        headerScrollListener = fragment.getScrollListener();
                        gameTabIndex = tabAdapter.getTitleCount() - 1;
                        tabStrip.notifyDataSetChanged();
                    }
                }
            }
        });

        View stickyView = findViewById(R.id.sticky_view);
        stagedScrollLayout = (StagedScrollLayout) findViewById(R.id.staged_scroll);
        stagedScrollLayout.setAnchorView(stickyView);
        // The staged layout scrolls the header away until the anchor view reaches the top, then
        // passes further scrolling to the pager.
        stagedScrollLayout.setScrollableView(tabPager);
        stagedScrollLayout.setScrollDetector(new StagedScrollLayout.ScrollDetector() {

            @Override
            public boolean canScroll() {
                BaseFragment fragment = getFragmentAt(tabPager.getCurrentItem());
                if (fragment != null && fragment instanceof BaseDetailFragment) {
                    BaseDetailFragment tabFragment = (BaseDetailFragment) fragment;
                    return tabFragment.canScrollUp();
                } else if (fragment != null && fragment instanceof RecommendTabFragment) {
                    RecommendTabFragment tabFragment = (RecommendTabFragment) fragment;
                    return tabFragment.isAttached();
                }
                return false;
            }
        });

        stagedScrollLayout.setMyOnScrollChangeListener(new OnViewLayoutListener() {

            @Override
            public void onViewLayout(View v, int left, int top, int right, int bottom) {
                // Same lazy header height as in the post above; whichever runs first fills it.
                // Until both views are laid out the value can stay 0, and updateHeaderAlpha then
                // keeps the alpha at 0.
                if (headerHeight <= 0) {
                    headerHeight = fragmentContent.getHeight() - headerBgView.getHeight();
                }
                // The top reported by the layout is used as the scroll distance. For example, a
                // top of 200 with a header height of 400 gives an alpha of 0.5.
                scrollY = top;
                updateHeaderAlpha();
                if (headerScrollListener != null) {
                    headerScrollListener.onIndexChanged((int) headerHeight, top);
                }
            }
        });

        // 提示弹窗
        hintPopup = new MatchHintPopup(this, tabPager);

        // 系统通知广播接收器
        hintReceiver = new MatchHintReceiver();
        // The three receivers are registered with plain action strings and all removed in
        // onDestroy. The follow and update receivers ignore broadcasts for other match ids, while
        // the hint receiver checks resumed instead.
        IntentFilter hintFilter = new IntentFilter("com.pelnetro.jihai.hint.match");
        registerReceiver(hintReceiver, hintFilter);

        // 更新赛事详情头广播接收器
        matchUpdateReceiver = new MatchUpdateReceiver();
        IntentFilter matchUpdateFilter = new IntentFilter("com.pelnetro.jihai.update.match.detail");
        registerReceiver(matchUpdateReceiver, matchUpdateFilter);

        // 注册广播接收器
        followReceiver = new FollowReceiver();
        IntentFilter filter = new IntentFilter("com.pelnetro.jihai.follow.football");
        registerReceiver(followReceiver, filter);

        betContainer = findViewById(R.id.ly_bet);
        betContainer.setVisibility(View.INVISIBLE);
        betLayout = (TouchMoveFrameLayout) findViewById(R.id.frame_bet_layout);
        // Runs after layout, when sizes are known. The bet button is placed 16dp from the right
        // and 20dp from the bottom of its container. For example, a 1080x1800 px container, a
        // 150x150 px button and offsets of 48 and 60 px give x 882 and y 1590. The container stays
        // invisible until updateBetButton finds a bet URL.
        betLayout.post(new Runnable() {
            @Override
            public void run() {
                AbsoluteLayout.LayoutParams layoutParams
                        = (AbsoluteLayout.LayoutParams) betLayout.getLayoutParams();
                layoutParams.x = betContainer.getWidth()
                        - betLayout.getWidth() - ResUtils.getDimensionOffset(R.dimen.dp16);
                layoutParams.y = betContainer.getHeight()
                        - betLayout.getHeight() - ResUtils.getDimensionOffset(R.dimen.dp20);
                betLayout.setLayoutParams(layoutParams);
            }
        });

        // Shows the head fragment first. This call also creates matchInfoFragment, which later
        // methods use without null checks.
        switchContent(0, null, false);
    }

    /**
     * The two requests run independently. Live addresses are pushed into matchInfoFragment
     * whenever they arrive, while the header response drives the tab choice, the title and the
     * content page.
     */
    @Override
    protected void loadData() {
        requestLiveAddress();

        requestMatchHeader();
    }

    /**
     * Left empty and without a call to super, so no view or fragment state is written to the saved
     * bundle for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.match_back: {
                // The on-screen back button follows the same order as onBackPressed. The current
                // tab may consume the event first, then the content page (animation, live-end or
                // video). Only if neither does is the result set and the activity finished.
                BaseFragment fragment = getFragmentAt(tabPager.getCurrentItem());
                if (fragment != null && fragment.onBackPressed()) {
                    return;
                }

                if (consumeBackPressed()) {
                    return;
                }

                prepareResult();
                finish();
                break;
            }
            case R.id.follow: { // 关注赛事
                // Blocks overlapping follow requests. The current followed value picks the request
                // type: 2 when already followed (unfollow), 1 otherwise (follow).
                if (followPending) {
                    ResUtils.showToast("请勿频繁操作");
                    return;
                }
                MobclickAgent.onEvent(this, "mat_follow_from_detail");
                followMatch(followed ? 2 : 1);
                break;
            }
            case R.id.error_correction: { // 纠错
                MobclickAgent.onEvent(this, "match_detail_correct_data_error", "足球纠错");
                // A logged-out user is sent to register with request code 145. onActivityResult
                // then opens the error page once registration returns result code 501.
                if (UserSession.isLoggedIn()) {
                    BrowserActivity.launchForResult(this, ApiUrls.getDataErrorUrl(1, matchId), 0);
                } else {
                    MainRegisterActivity.startForResult(this, 145);
                }
                break;
            }
            case R.id.full_screen: { // 视频全屏
                // videoUrl holds the URL of the live-end or video page, but only when
                // switchContent offered the full-screen button. Otherwise it is an empty string.
                MatchVideoWebActivity.openVideoPage(this, videoUrl, matchId);
                MobclickAgent.onEvent(this, "match_detail_video_fullscreen");
                break;
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Only marks this instance. The new intent is neither stored nor parsed, so its extras are
        // ignored; the only change is the refresh behaviour on page selection.
        super.onNewIntent(intent);
        fromNewIntent = true;
    }

    @Override
    protected void onResume() {
        // matchInfoFragment always exists here, because initData ended with switchContent(0). Its
        // timer runs from resume to stop and is also stopped in onDestroy.
        matchInfoFragment.startTimer();
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        matchInfoFragment.stopTimer();
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // Removes everything initData registered: the popup, the three receivers and the EventBus
        // subscription. Live tab polling is stopped and its reference dropped, so later callbacks
        // such as setCurrentTab skip it.
        if (hintPopup != null) {
            hintPopup.release();
        }
        matchInfoFragment.stopTimer();
        unregisterReceiver(hintReceiver);
        unregisterReceiver(matchUpdateReceiver);
        unregisterReceiver(followReceiver);
        if (liveTabFragment != null) {
            liveTabFragment.stopPolling();
            liveTabFragment = null;
        }
        EventBusUtil.unregisterIfRegistered(this);
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // Turns the spinner on only if it is not already showing, so a request started by a user
        // pull does not restart the animation.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 刷新关注状态方法(在赛事关注接口成功后通过EventBus的方式发送)
     * @param post 通过EventBus发送的属性类
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(EventMessage post) {
        // Applies follow changes made elsewhere in the app, for this match only. With no
        // threadMode on @Subscribe, EventBus delivers on the posting thread. The followed checks
        // make the event posted by followMatch a no-op here, because the flag already matches.
        switch (post.getCode()) {
            case 4152: // 关注
            case 4162: {
                if (!TextUtils.isEmpty(post.getText())
                        && post.getText().equals(matchId)
                        && !followed) {
                    followed = true;
                    updateFollowButton();
                }
                break;
            }
            case 4153: // 取消关注
            case 4163: {
                if (!TextUtils.isEmpty(post.getText())
                        && post.getText().equals(matchId)
                        && followed) {
                    followed = false;
                    updateFollowButton();
                }
                break;
            }
        }
    }

    /**
     * 恢复指定的tab
     */
    private void restoreTab() {
        // setCurrentTab is called directly, so polling and timers follow currentTab even when the
        // pager reports no page change, as happens when the requested item is already selected.
        tabPager.setCurrentItem(currentTab);
        setCurrentTab(currentTab);
    }

    /**
     * 跳转到游戏
     */
    public void switchToGameTab() {
        // gameTabIndex has a proper value only when the forced bet tab was added. Otherwise it
        // holds whatever an earlier instance left, or 0.
        currentTab = gameTabIndex;
        restoreTab();
    }

    /**
     * 折叠头
     */
    public void collapseHeader() {
        // animateToEdge(false) collapses the header and animateToEdge(true) expands it. The video
        // listener calls expandHeader when playback resumes, so the player comes back into view.
        if (stagedScrollLayout != null) {
            stagedScrollLayout.animateToEdge(false);
        }
    }

    /**
     * 展开头
     */
    public void expandHeader() {
        if (stagedScrollLayout != null) {
            stagedScrollLayout.animateToEdge(true);
        }
    }

    /**
     * 调整pager的高度
     */
    private void adjustPagerHeight() {
        // The pager height is the root height minus the tab strip, so a fully collapsed header
        // leaves the pager filling the rest of the screen. The new height is written into the
        // existing params object, so it takes effect on the next layout.
        int pagerHeight = rootView.getHeight() - tabStrip.getHeight();
        ViewGroup.LayoutParams params = tabPager.getLayoutParams();
        params.height = pagerHeight;
    }

    /**
     * 切换内容
     * @param type 切换的类型
     * @param url 链接地址
     * @param isHandleResult 是否处理了跳转返回信息
     */
    public void switchContent(int type, String url, boolean isHandleResult) {
        // Type 0, and any unknown type, shows the head fragment; 1 shows the animation page, 2 the
        // live-end page and 3 the video player. Each page fragment is created once and reused,
        // with a reload on later switches. The old page is replaced inside R.id.fragment_content.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        BaseFragment oldFragment = currentTabFragment;
        BaseFragment newFragment = null;

        // These are cleared before the switch, so only the chosen branch sets them. An early
        // return below leaves them cleared while the old fragment stays on screen.
        videoUrl = "";
        boolean showFullScreen = false;
        webPageShown = false;
        liveVideoShown = false;
        switch (type) {
            case 1: // 动画直播
                if (animationFragment == null) {
                    if (matchDetailInfo != null) {
                        String animationUrl = matchDetailInfo.getAnimation();
                        // The animation page needs the header response. Without matchDetailInfo
                        // the fragment is not created, newFragment stays null, and the method
                        // returns at the null check further down.
                        if (TextUtils.isEmpty(animationUrl)) { // 判空直接返回
                            return;
                        }

                        animationFragment = new WebFragment();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("matchId", matchId);
                        params.put("unshow", "1");
                        // matchId and unshow=1 are added to the animation URL through
                        // NetworkUtils.appendQueryParams before the WebFragment is given its load
                        // parameters.
                        String loadUrl = NetworkUtils.appendQueryParams(animationUrl, params);
                        animationFragment.setLoadParams(loadUrl, false, false, 3);
                    }
                } else {
                    animationFragment.reloadPage();
                }
                newFragment = animationFragment;
                webPageShown = true;
                break;
            case 2: // 直播结束
                // With no URL passed in, an image path under S_HOST is chosen: the not-started
                // image for postponed or pending matches, the live-end image otherwise. With no
                // header data the URL stays empty and the method returns without changing the
                // page.
                if (TextUtils.isEmpty(url)) { // 如果传过来的url为空, 则根据赛事状态使用默认图片地址
                    if (matchDetailInfo != null) {
                        if (MatchTextUtils.isPostponedOrPending(matchDetailInfo.getMatch_state())) {
                            url = ApiUrls.joinStrings(new String[]{ApiUrls.S_HOST, "/pc/img/not_start.jpg"});
                        } else {
                            url = ApiUrls.joinStrings(new String[]{ApiUrls.S_HOST, "/h5/image/liveend.jpg"});
                        }
                    }
                    if (TextUtils.isEmpty(url)) { // 判空直接返回
                        return;
                    }
                }
                // isHandleResult true means the switch comes from handling a returned result. In
                // that case the full-screen button stays hidden and videoUrl stays empty.
                if (!isHandleResult) {
                    showFullScreen = true;
                    videoUrl = url;
                }
                if (liveEndFragment == null) {
                    liveEndFragment = new WebFragment();
                    liveEndFragment.setLoadParams(url, false, false, 2);
                } else {
                    // The reused fragment is given the new URL before reloadPage, so a different
                    // image can load. The animation fragment, by contrast, reloads whatever it
                    // first loaded.
                    liveEndFragment.setLoadParams(url, false, false, 2);
                    liveEndFragment.reloadPage();
                }
                newFragment = liveEndFragment;
                webPageShown = true;
                break;
            case 3: // 视频直播
                if (TextUtils.isEmpty(url)) { // 判空直接返回
                    return;
                }
                if (!isHandleResult) {
                    showFullScreen = true;
                    videoUrl = url;
                }
                if (liveVideoFragment == null) {
                    // The first video switch creates the fragment and attaches its listener; later
                    // switches only pass new data and keep that listener. Closing the video
                    // returns to the head page, resuming it expands the header, and finishing it
                    // sets the activity result.
                    liveVideoFragment = MatchVideoFragment.newInstance(matchId, url, matchState, 1);
                    liveVideoFragment.setListener(new MatchVideoFragment.VideoFragmentListener() {

                        @Override
                        public void onVideoStarted() {
                            if (liveVideoFragment != null) {
                                liveVideoFragment.openNativePlayer(followed, showFollow);
                            }
                        }

                        @Override
                        public void onVideoResumed() {
                            expandHeader();
                        }

                        @Override
                        public void onVideoClosed() {
                            switchContent(0, null, false);
                        }

                        @Override
                        public void onVideoFinished() {
                            prepareResult();
                        }
                    });
                } else {
                    liveVideoFragment.setData(matchId, url, matchState, 1);
                }
                newFragment = liveVideoFragment;
                liveVideoShown = true;
                break;
            default:
                if (matchInfoFragment == null) {
                    matchInfoFragment = new MatchHeadFragment();
                    matchInfoFragment.setMatchId(matchId);
                }
                matchInfoFragment.setMatchDetailInfo(matchDetailInfo);
                newFragment = matchInfoFragment;
                break;
        }

        // Reached only when the animation page could not be built. The transaction begun above is
        // then left uncommitted.
        if (newFragment == null) {
            return;
        }

        // 切换时暂停旧的网页fragment
        if (oldFragment != null && oldFragment instanceof WebFragment) {
            ((WebFragment) oldFragment).pauseWebView();
        }

        // commitAllowingStateLoss lets the switch run after state has been saved, for example from
        // a video callback after onStop. Since onSaveInstanceState saves nothing here, no saved
        // state is lost by this.
        ft.replace(R.id.fragment_content, newFragment);
        ft.commitAllowingStateLoss();
        currentTabFragment = newFragment;
        currentPageType = type;
        // Full-screen is offered only for live-end and video pages opened without a result, and
        // only when X5WebUtils reports X5 disabled.
        if (showFullScreen && !X5WebUtils.isX5Enabled()) {
            fullScreenView.setVisibility(View.VISIBLE);
        } else {
            fullScreenView.setVisibility(View.GONE);
        }
        updateHeaderAlpha();
    }

    /**
     * 创建tab的Adapter
     * @return tab的Adapter
     */
    private TitledPagerAdapter createTabAdapter() {
        // Rebuilds the tab list in a fixed order: recommend (if enabled), info, analyze, live,
        // then odds (if enabled). tabCount starts at -1 and each tab takes ++tabCount. With both
        // optional tabs the indexes are 0 to 4; with neither, info, analyze and live are 0, 1 and
        // 2.
        if (tabFragments == null) {
            tabFragments = new ArrayList<>();
        } else {
            tabFragments.clear();
        }
        List<String> titles = new ArrayList<>();
        int tabCount = -1;

        if (MatchListConfig.isZqDetailNews()) { // 资讯推荐tab
            RecommendTabFragment fragment = new RecommendTabFragment();
            fragment.setMatchDetailState(matchDetailState);
            tabFragments.add(fragment);
            titles.add("推荐");
            recommendTabIndex = 0;
            tabCount = 0;
        }

        MatchInfoTabFragment infoFragment = new MatchInfoTabFragment();
        infoFragment.setMatchDetailState(matchDetailState);
        tabFragments.add(infoFragment);
        titles.add("情报");
        infoTabIndex = ++tabCount;

        MatchAnalyzeTabFragment analyzeFragment = new MatchAnalyzeTabFragment();
        analyzeFragment.setMatchDetailState(matchDetailState);
        analyzeFragment.setDefaultTabId(analyzeTabId);
        tabFragments.add(analyzeFragment);
        titles.add("数据");
        analyzeTabIndex = ++tabCount;

        // 直播Tab
        liveTabFragment = new MatchLiveFragment();
        liveTabFragment.setMatchDetailState(matchDetailState);
        tabFragments.add(liveTabFragment);
        titles.add("直播");
        liveTabIndex = ++tabCount;

        if (MatchListConfig.isZqOdds()) { // 赔率
            MatchOddsTabFragment oddsFragment = new MatchOddsTabFragment();
            oddsFragment.setMatchDetailState(matchDetailState);
            tabFragments.add(oddsFragment);
            titles.add("赔率");
            oddsTabIndex = ++tabCount;
        }

        // The adapter uses tabFragments, the same list the bet fragment is appended to later. That
        // fragment therefore appears once addTitle and the strip's notifyDataSetChanged run.
        return new TitledPagerAdapter(getSupportFragmentManager(), tabFragments, titles);
    }

    /**
     * 更新关注按钮
     */
    private void updateFollowButton() {
        // The icon follows followed and the visibility follows showFollow, so a hidden button
        // still carries the right icon if it is shown later.
        if (followed) {
            followButton.setIconText(R.string.ic_have_collect);
        } else {
            followButton.setIconText(R.string.ic_not_collect);
        }
        if (showFollow) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isShowFollow() {
        return showFollow;
    }

    /**
     * 请求赛事信息
     */
    public void requestMatchHeader() {
        // Skipped when there is no match id, and while a follow request is in flight.
        if(TextUtils.isEmpty(matchId) || followPending) {
            return;
        }

        MatchDetailInfoEntity entity = new MatchDetailInfoEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/header"});
        // The spinner goes on before the request and off in onFinish. Only errno 0 changes state.
        // bindMatchInfo must run before refreshTabs, so the refreshed tab reads the new shared
        // state; showHelpIfNeeded comes last.
        new HttpRequest(url, pageName, MatchDetailInfoEntity.getParams(matchId), entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int requestCode) {
                showLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception error, int requestCode) {
                LogUtil.logDebug("赛事详情头信息请求失败");
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                if (entity == null) { // 判空直接返回
                    return;
                }

                MatchDetailInfoEntity result = (MatchDetailInfoEntity) entity;
                String errmsg = result.getErrmsg();

                if (result.getErrno() == 0) {
                    matchDetailInfo = result.getData();
                    bindMatchInfo();
                    refreshTabs();
                    showHelpIfNeeded();
                } else {
                    if (TextUtils.isEmpty(errmsg)) {
                        LogUtil.logDebug("赛事详情头信息请求失败");
                    }
                    LogUtil.logDebug(errmsg);
                }
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }
        });
    }

    /**
     * 请求直播地址
     */
    protected void requestLiveAddress() {
        // Skipped when the live feature is off in MatchListConfig. Failure is silent, and the head
        // fragment keeps whatever addresses it had before.
        if (!MatchListConfig.isZqLive()) {
            return;
        }

        MatchLiveAddressEntity entity = new MatchLiveAddressEntity();
        Map<String, String> map = entity.getParamMap(matchId);
        map.put("type", "1");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/getLiveAddress"});
        new HttpRequest(url, pageName, map, entity, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onFinish(int requestCode) {
            }

            @Override
            public void onBeforeRequest(okhttp3.Response response, int requestCode) {
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception error, int requestCode) {
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                if (result != null) {
                    MatchLiveAddressEntity liveAddressEntity = (MatchLiveAddressEntity) result;
                    liveAddresses = liveAddressEntity.getData();
                    matchInfoFragment.setLiveAddresses(liveAddresses);
                }
            }
        });

    }

    /**
     * 只允许登录后关注赛事
     * @param type 1 关注 2 取消关注
     */
    protected void followMatch(final int type) {
        // A logged-out user is sent to register with request code 102, and no request is made. A
        // result code of 501 from that screen makes onActivityResult re-request the header.
        if (!UserSession.isLoggedIn()) {
            MainRegisterActivity.startForResult(this, 102);
            return;
        }
        FootballFollowEntity entity = new FootballFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/live/userFollowMatch"});
        new HttpRequest(url, pageName, FootballFollowEntity.getParamMap(matchId, "" + type), entity, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(okhttp3.Response response, int requestCode) {
                showLoading();
                followPending = true;
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception error, int requestCode) {
                followPending = false;
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                // followPending is cleared in every callback, including onFinish, so the button
                // unlocks even when the response cannot be used.
                followPending = false;
                FootballFollowEntity followEntity = (FootballFollowEntity) result;
                if (followEntity != null) {
                    if (followEntity.getErrno() == 0) { // 成功
                        if (type == 1) { // 关注
                            followButton.setIconText(R.string.ic_have_collect);
                            followed = true;
                            ResUtils.showToast("关注成功");
                        } else { // 取消关注
                            followButton.setIconText(R.string.ic_not_collect);
                            followed = false;
                            ResUtils.showToast("取消关注成功");
                        }
                        // Posts the new state so other screens update. This activity receives the
                        // same event, but ignores it because followed already matches.
                        EventBusUtil.post(new EventMessage(followed ? 4152 : 4153, matchId));
                    } else { // 失败
                        ResUtils.showToast(followEntity.getErrmsg());
                    }
                }
            }

            @Override
            public void onFinish(int requestCode) {
                followPending = false;
                hideLoading();
            }
        });
        // Runs as soon as the request is queued, before any response arrives. The head timer stays
        // stopped until the next onResume restarts it.
        matchInfoFragment.stopTimer();
    }

    /**
     * 刷新tab页
     */
    private void refreshTabs() {
        // Only the visible tab is refreshed. The others load when selected, through needsRefresh
        // in onPageSelected.
        BaseFragment fragment = getFragmentAt(tabPager.getCurrentItem());
        if (fragment != null && fragment instanceof BaseDetailFragment) {
            BaseDetailFragment tabFragment = (BaseDetailFragment) fragment;
            tabFragment.setMatchDetailState(matchDetailState);
            tabFragment.refreshData();
        } else if (fragment != null && fragment instanceof RecommendTabFragment) {
            RecommendTabFragment tabFragment = (RecommendTabFragment) fragment;
            tabFragment.refresh();
        }


        // The bet tab gets the latest match state even when it is not the visible tab.
        if (gameTabFragment != null && matchDetailState != null) {
            gameTabFragment.setInitialMatchState(matchDetailState.getMatchState());
        }
    }

    /**
     * 应用最新的赛事详情状态
     */
    private void applyLiveData(FootballLiveEntity liveEntity) {
        // Applies a pushed live update. Pushes are ignored until the header response has set
        // matchDetailInfo, because the scores are written into that object.
        if (liveEntity == null || matchDetailInfo == null) {
            return;
        }
        matchState = liveEntity.getMatchState();
        matchDetailInfo.setMatch_state(matchState);
        matchDetailInfo.setHome_whole_goals(liveEntity.getHomeScore());
        matchDetailInfo.setAway_whole_goals(liveEntity.getAwayScore());
        matchDetailInfo.setHome_half_goals(liveEntity.getHomeHalfScore());
        matchDetailInfo.setAway_half_goals(liveEntity.getAwayHalfScore());
        long startTime = DateUtils.parseCompactMillis(liveEntity.getMatchStartTime());
        // The stored start time is what MatchTextUtils.resolveEndTime returns for the new state,
        // the parsed push time and the scheduled matchTime taken from the header.
        matchStartTime = MatchTextUtils.resolveEndTime(matchState, startTime, matchTime);
        matchDetailInfo.matchStartTime = matchStartTime;

        matchDetailState.setMatchState(matchState);
        matchDetailState.setHomeScore(liveEntity.getHomeScore());
        matchDetailState.setAwayScore(liveEntity.getAwayScore());

        // updateTitle rebuilds the title with the new score. The head fragment and the live tab
        // receive the update directly.
        updateTitle();
        if (matchInfoFragment != null) {
            matchInfoFragment.updateLiveScore(liveEntity);
        }
        if (liveTabFragment != null) {
            liveTabFragment.setMatchDetailState(matchDetailState);
        }
    }

    /**
     * 绑定赛事赛事信息
     */
    private void bindMatchInfo() {
        // Copies the header response into fields and into the shared state, picks the first tab,
        // and may start the video. The server's follow value (1 means followed) replaces any value
        // that came from the list.
        if (matchDetailInfo == null) {
            return;
        }
        followed = matchDetailInfo.getFollow() == 1;
        updateFollowButton();

        leagueName = matchDetailInfo.getLeagueName();
        matchNameView.setText(leagueName);

        matchDetailState.setShowBet(showBet);
        matchDetailState.setShowFollow(showFollow);

        matchDetailState.setLeagueName(leagueName);
        matchState = matchDetailInfo.getMatch_state();
        matchDetailState.setMatchState(matchState);
        matchDetailState.setHomeId(matchDetailInfo.getHome_id());
        matchDetailState.setAwayId(matchDetailInfo.getAway_id());
        matchDetailState.setHomeIcon(matchDetailInfo.getHome_icon());
        matchDetailState.setAwayIcon(matchDetailInfo.getAway_icon());
        matchDetailState.setHomeScore(matchDetailInfo.getHome_whole_goals());
        matchDetailState.setAwayScore(matchDetailInfo.getAway_whole_goals());
        matchDetailState.setHomeName(matchDetailInfo.getHomeName());
        matchDetailState.setAwayName(matchDetailInfo.getAwayName());
        matchTimeText = matchDetailInfo.getMatch_time();
        matchDetailState.setMatchTimeText(matchTimeText);
        matchTime = matchDetailInfo.matchTime;
        matchStartTime = matchDetailInfo.matchStartTime;
        matchDetailState.setMatchTime(matchTime);
        matchDetailState.setMatchStartTime(matchStartTime);
        matchDetailState.setLeagueName(matchDetailInfo.getLeagueName());
        matchDetailState.setSubLeagueId(matchDetailInfo.getSub_league_id());
        matchDetailState.setHomeSclassId(matchDetailInfo.getHome_sclass_id());
        matchDetailState.setAwaySclassId(matchDetailInfo.getAway_sclass_id());
        matchDetailState.setJcIssue(matchDetailInfo.getJc_issue());

        int oldCurrentTab = currentTab;
        // The default tab is the live tab for active matches and the analyze tab otherwise. On
        // first load, a match with recommend 1 and state 0 goes to the recommend tab instead; for
        // example state 0 and recommend 1 selects recommendTabIndex.
        int lastTab = MatchTextUtils.isActiveStatus(matchState) ? liveTabIndex : analyzeTabIndex;
        if (firstLoad && matchDetailInfo.getRecommend() == 1 && matchState == 0) { // 如果标记为重点推荐且未开赛
            lastTab = recommendTabIndex;
        }

        // Only the first successful response moves the pager, and only when the intent named no
        // tab. Later refreshes keep whatever tab the user is on.
        if (firstLoad && useDefaultTab) { // 只在第一次加载数据时切换到默认tab
            currentTab = lastTab;
            restoreTab();
        }

        // Position 1 is the info tab when the recommend tab exists, and the analyze tab otherwise.
        // That fragment gets the shared state even when it is not visible.
        BaseFragment fragment = getFragmentAt(1);
        if (fragment != null && fragment instanceof BaseDetailFragment) {
            ((BaseDetailFragment) fragment).setMatchDetailState(matchDetailState);
        }

        updateTitle();
        updateBetButton(matchDetailInfo);
        // Cleared after the tab choice above, so later header refreshes never pick the tab again
        // or re-run the recommend rule.
        firstLoad = false;

        matchInfoFragment.bindMatchInfo(matchDetailInfo);

        if (liveTabFragment != null) {
            liveTabFragment.setMatchDetailState(matchDetailState);
        }

        // A sticky post keeps the latest id, state, score and start time available to subscribers
        // that register later.
        EventBusUtil.postSticky(new TaskRecord(matchId, matchState, matchDetailInfo.getHome_whole_goals(), matchDetailInfo.getAway_whole_goals(), matchStartTime));

        // Video auto-play runs only for a live match. The intent's play URL is used once: autoPlay
        // and playUrl are cleared, so a refresh does not restart it. Otherwise, the URL remembered
        // by MatchListConfig plays when the list recorded this same match at selectedMatchIndex 0;
        // a Category sticky event is posted first.
        if (MatchTextUtils.isLiveStatus(matchState)) { // 比赛进行中
            if (autoPlay) { // 需要自动播放直播
                autoPlay = false;
                if (!TextUtils.isEmpty(playUrl)) { // 播放地址不为空
                    switchContent(3, playUrl, false);
                    playUrl = null;
                }
            } else {
                // 列表记录的直播地址属于本场比赛时直接播放
                if(MatchListConfig.selectedMatchIndex == 0 && matchId.equals(MatchListConfig.lastMatchId) && !TextUtils.isEmpty(MatchListConfig.matchIdText)) {
                    EventBusUtil.postSticky(new Category(Category.defaultType, "", "", -1));
                    switchContent(3, MatchListConfig.matchIdText, false);
                }
            }
        }
    }

    public MatchDetailInfoEntity.MatchDetailInfo getMatchDetailInfo() {
        return matchDetailInfo;
    }

    /**
     * 设置当前tab
     */
    private void setCurrentTab(int position) {
        // Polling and the bet refresh timer run only while their own tab is current, so switching
        // away stops the network work of the hidden tab.
        currentTab = position;

        if (liveTabFragment != null) { // 只在直播tab显示时轮询
            liveTabFragment.setCurrentTab(currentTab);
            if (currentTab == liveTabIndex) {
                liveTabFragment.startPolling();
            } else {
                liveTabFragment.stopPolling();
            }
        }

        if (gameTabFragment != null) {
            gameTabFragment.setCurrentTab(currentTab);
            if (currentTab == gameTabIndex) {
                gameTabFragment.startRefreshTimer();
            } else {
                gameTabFragment.stopRefreshTimer();
            }
        }
    }

    public MySwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        if (matchDetailInfo == null) {
            return;
        }
        // Short names are computed once. Names longer than 5 characters are cut to 5 plus "...",
        // so "Riverside" becomes "River...". The away name is computed only when the home name is
        // non-empty.
        if (TextUtils.isEmpty(shortHomeName)) {
            String homeName = matchDetailInfo.getHomeName();
            if (!TextUtils.isEmpty(homeName)) {
                if (homeName.length() > 5) {
                    shortHomeName = homeName.substring(0, 5) + "...";
                } else {
                    shortHomeName = homeName;
                }

                String awayName = matchDetailInfo.getAwayName();
                if (awayName.length() > 5) {
                    shortAwayName = awayName.substring(0, 5) + "...";
                } else {
                    shortAwayName = awayName;
                }
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        // An active match shows the score, for example "River... 2:1 Lakes"; other states show
        // "River... VS Lakes". The shared state and the header are updated only when the text
        // actually changes.
        if (MatchTextUtils.isActiveStatus(matchDetailInfo.getMatch_state())) {
            stringBuilder.append(shortHomeName);
            stringBuilder.append(" ");
            stringBuilder.append(matchDetailInfo.getHome_whole_goals());
            stringBuilder.append(":");
            stringBuilder.append(matchDetailInfo.getAway_whole_goals());
            stringBuilder.append(" ");
            stringBuilder.append(shortAwayName);
        } else {
            stringBuilder.append(shortHomeName);
            stringBuilder.append(" VS ");
            stringBuilder.append(shortAwayName);
        }
        String text = stringBuilder.toString();
        if (!TextUtils.isEmpty(text) && !text.equals(titleText)) {
            titleText = text;
            matchDetailState.setTitle(titleText);
            updateHeaderAlpha();
        }
    }

    /**
     * 设置头部背景透明度
     */
    private void updateHeaderAlpha() {
        // While scrolled less than the header height, alpha is scrollY/headerHeight; for example
        // 100/400 gives 0.25. The title then shows only over a web or video page, and the head
        // page shows the league name. At or past the header height, alpha is 1, the title shows,
        // and the league name view is disabled.
        if (headerHeight == 0 || scrollY < headerHeight) {
            if (headerHeight <= 0) {
                headerBgView.setAlpha(0);
            } else {
                headerBgView.setAlpha(scrollY / headerHeight);
            }
            if (webPageShown || liveVideoShown) { // 显示webFragment(liveEndFragment或animationFragment或liveVideoFragment)
                if (TextUtils.isEmpty(titleText)) { // 标题为空, 则显示赛事名称
                    matchNameView.setText(leagueName);
                } else {
                    matchNameView.setText(titleText);
                }
            } else {
                matchNameView.setText(leagueName);
            }
            matchNameView.setEnabled(true);
        } else {
            headerBgView.setAlpha(1);
            matchNameView.setEnabled(false);
            if (TextUtils.isEmpty(titleText)) { // 标题为空, 则显示赛事名称
                matchNameView.setText(leagueName);
            } else {
                matchNameView.setText(titleText);
            }
        }
    }

    public BaseFragment getFragmentAt(int index) {
        // Returns the adapter's fragment cast to BaseFragment. Every tab comes from
        // createTabAdapter or the appended bet fragment.
        if (tabAdapter.getItem(index) == null) {
            return null;
        }
        return (BaseFragment) tabAdapter.getItem(index);
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = getFragmentAt(tabPager.getCurrentItem());
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }

        if (consumeBackPressed()) {
            return;
        }

        prepareResult();
        super.onBackPressed();
    }

    /**
     * 处理内容区的back事件，返回true时不再继续处理back事件
     * @return 返回是否消耗back事件
     */
    private boolean consumeBackPressed() {
        // For a web or video page the back key is always consumed. If the fragment handles it
        // itself, for example through page history, the page stays; otherwise the screen returns
        // to the head page. On the head page this returns false and back continues.
        switch (currentPageType) {
            case 1: // 动画直播
                if (animationFragment != null) {
                    if (!animationFragment.onBackPressed()) {
                        switchContent(0, null, false);
                    }
                    return true;
                }
                break;
            case 2: // 直播结束
                if (liveEndFragment != null) {
                    if (!liveEndFragment.onBackPressed()) {
                        switchContent(0, null, false);
                    }
                    return true;
                }
                break;
            case 3: // 视频直播
                MobclickAgent.onEvent(this, "match_live_back");

                if (liveVideoFragment != null) {
                    if (!liveVideoFragment.onBackPressed()) {
                        switchContent(0, null, false);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 设置返回值(关注状态)
     */
    private void prepareResult() {
        // Stops the spinner, then sets result code 509 with the match id and the current follow
        // state, so the caller can update its list entry.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_MATCH_ID, matchId);
        intent.putExtra(KEY_FOLLOW, followed);
        setResult(509, intent);
    }

    /**
     * 显示详情页帮助
     */
    private void showHelpIfNeeded() {
        // Launches the help screen 300 ms after a successful header response, and only while the
        // preference is unset. The flag is set right after launch, so later responses skip it.
        if (!AppPreferences.getShowMatchDetailHelp2()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MatchDetailHelpActivity.launch(FootballDetailActivity.this);
                    AppPreferences.setShowMatchDetailHelp2(true);
                }
            }, 300);
        }
    }

/****************************************************************************** 投注 ***********************************************************************/

    private View betContainer;

    private TouchMoveFrameLayout betLayout;

    /**
     * 更新投注按钮
     */
    private void updateBetButton(MatchDetailInfoEntity.MatchDetailInfo detailInfo) {
        // The bet button stays invisible unless guessing is enabled in MatchListConfig and the
        // header carries a bet URL. A click opens that URL in the bet browser.
        if (betContainer == null || betLayout == null) {
            return;
        }

        if (!MatchListConfig.isGuessing()) {
            betContainer.setVisibility(View.INVISIBLE);
            return;
        }

        final String betUrl = detailInfo.getBet_url();
        if (!TextUtils.isEmpty(betUrl)) {
            betLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MatchBetBrowserActivity.openBetPage(FootballDetailActivity.this, betUrl);
                    MobclickAgent.onEvent(FootballDetailActivity.this, "football_detail_bet");
                }
            });
            betContainer.setVisibility(View.VISIBLE);
        } else {
            betContainer.setVisibility(View.INVISIBLE);
        }
    }

/****************************************************************************** 投注 ***********************************************************************/

    private View fullScreenView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode rather than requestCode. 501 re-requests the header and, for
        // request code 145, reopens the error page. 515 is forwarded to the video fragment only if
        // it is the current page. 516 shows the "message" extra as a toast.
        switch (resultCode) {
            case 501:
                requestMatchHeader();

                if(requestCode == 145) { // 来自纠错的处理
                    BrowserActivity.launchForResult(this, ApiUrls.getDataErrorUrl(1, matchId), 0);
                }
                break;
            case 515:
                if(currentTabFragment != null && currentTabFragment instanceof MatchVideoFragment) {
                    ((MatchVideoFragment) currentTabFragment).handleActivityResult(requestCode, resultCode, data);
                }
                break;
            case 516:
                if (data != null) {
                    String msg = data.getStringExtra("message");
                    if (!TextUtils.isEmpty(msg)) {
                        ResUtils.showToast(msg);
                    }
                }
                break;
        }
    }

    /**
     * Holder for match data shared by the tab fragments. Setters marked private can still be
     * called from the enclosing activity, because Java lets an outer class reach a nested class's
     * private members. Other classes can read every value, but can only write the fields whose
     * setters are public.
     */
    public static class MatchDetailState {

        // 赛事关注标记
        private boolean showFollow;

        public boolean isShowFollow() {
            return showFollow;
        }

        public void setShowFollow(boolean showFollow) {
            this.showFollow = showFollow;
        }

        // 投注显示标记
        private boolean showBet;

        public boolean isShowBet() {
            return showBet;
        }

        public void setShowBet(boolean showBet) {
            this.showBet = showBet;
        }

        // 主队id
        private int homeId;

        public int getHomeId() {
            return homeId;
        }

        public void setHomeId(int homeId) {
            this.homeId = homeId;
        }

        // 客队id
        private int awayId;

        public int getAwayId() {
            return awayId;
        }

        public void setAwayId(int awayId) {
            this.awayId = awayId;
        }

        // 主队logo地址
        private String homeIcon;

        public String getHomeIcon() {
            return homeIcon;
        }

        private void setHomeIcon(String homeIcon) {
            this.homeIcon = homeIcon;
        }

        // 客队logo地址
        private String awayIcon;

        public String getAwayIcon() {
            return awayIcon;
        }

        private void setAwayIcon(String awayIcon) {
            this.awayIcon = awayIcon;
        }

        // 主队名称
        private String homeName;

        public String getHomeName() {
            return homeName;
        }

        private void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        // 客队名称
        private String awayName;

        public String getAwayName() {
            return awayName;
        }

        private void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        // 主队得分
        private String homeScore = "0";

        /**
         * The score defaults to "0", so tabs that read it before the header arrives see 0:0.
         */
        public String getHomeScore() {
            return homeScore;
        }

        private void setHomeScore(String homeScore) {
            this.homeScore = homeScore;
        }

        // 客队得分
        private String awayScore = "0";

        public String getAwayScore() {
            return awayScore;
        }

        private void setAwayScore(String awayScore) {
            this.awayScore = awayScore;
        }

        // 赛事状态
        private int matchState = 0;

        public int getMatchState() {
            return matchState;
        }

        private void setMatchState(int matchState) {
            this.matchState = matchState;
        }

        private String leagueName = "--";

        public String getLeagueName() {
            return leagueName;
        }

        public void setLeagueName(String leagueName) {
            this.leagueName = leagueName;
        }

        private String title = "--";

        public String getTitle() {
            return title;
        }

        private void setTitle(String title) {
            this.title = title;
        }

        private String matchId; // 赛事id

        public String getMatchId() {
            return matchId;
        }

        private void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        private String matchTimeText = ""; // 赛事比赛时间

        public String getMatchTimeText() {
            return matchTimeText;
        }

        private void setMatchTimeText(String matchTimeText) {
            this.matchTimeText = matchTimeText;
        }

        private long matchTime; // 赛事比赛时间

        private void setMatchTime(long matchTime) {
            this.matchTime = matchTime;
        }

        public long getMatchTime() {
            return matchTime;
        }

        private long matchStartTime; // 赛事开赛时间

        public long getMatchStartTime() {
            return matchStartTime;
        }

        private void setMatchStartTime(long matchStartTime) {
            this.matchStartTime = matchStartTime;
        }

        private String homeSclassId;

        public String getHomeSclassId() {
            return homeSclassId;
        }

        public void setHomeSclassId(String homeSclassId) {
            this.homeSclassId = homeSclassId;
        }

        private String awaySclassId;

        public String getAwaySclassId() {
            return awaySclassId;
        }

        public void setAwaySclassId(String awaySclassId) {
            this.awaySclassId = awaySclassId;
        }

        private String subLeagueId;

        public String getSubLeagueId() {
            return subLeagueId;
        }

        public void setSubLeagueId(String subLeagueId) {
            this.subLeagueId = subLeagueId;
        }

        private String jcIssue;

        public String getJcIssue() {
            return jcIssue;
        }

        public void setJcIssue(String jcIssue) {
            this.jcIssue = jcIssue;
        }

    }

    class FollowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles follow changes sent by broadcast for this match id only. is_follow_match 0
            // unfollows and 1 follows. A missing extra defaults to -1 and, like any other value,
            // leaves the state unchanged.
            String matchId = intent.getStringExtra("match_id");
            if (!TextUtils.isEmpty(FootballDetailActivity.this.matchId)
                    && FootballDetailActivity.this.matchId.equals(matchId)) {
                int isFollowMatch = intent.getIntExtra("is_follow_match", -1);
                if (isFollowMatch == 0) {
                    followed = false;
                    updateFollowButton();
                } else if (isFollowMatch == 1) {
                    followed = true;
                    updateFollowButton();
                }
            }
        }
    }

    class MatchUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the parcelable for the current match id is passed to applyLiveData. Broadcasts
            // with no entity, or for other matches, are dropped.
            FootballLiveEntity liveEntity = intent.getParcelableExtra("match_detail_header");
            if (liveEntity != null) {
                String matchId = liveEntity.getMatchId();
                if (!TextUtils.isEmpty(FootballDetailActivity.this.matchId)
                        && FootballDetailActivity.this.matchId.equals(matchId)) { // 只接收当前比赛的推送
                    applyLiveData(liveEntity);
                }
            }
        }
    }

    /**
     * 赛事推送提醒
     */
    class MatchHintReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs only while the screen is resumed. With two or more hints, the first two are
            // shown and the sound is chosen from both. If either of them is null, nothing is shown
            // and the doorbell sound plays. With one hint, its own sound is used.
            if (hintPopup != null && resumed) {
                List<MatchHint> hintList = intent.getParcelableArrayListExtra("match_hint_list");
                int resId = R.raw.doorbell;
                if (hintList.size() > 1) {
                    MatchHint hintItem = hintList.get(0);
                    MatchHint hintItem2 = hintList.get(1);
                    if (hintItem != null && hintItem2 != null) {
                        resId = MatchHintPopup.getSoundId(hintItem, hintItem2);
                        hintPopup.showHint(hintItem);
                        hintPopup.showHint(hintItem2);
                    }
                } else {
                    MatchHint hintItem = hintList.get(0);
                    resId = MatchHintPopup.getHintResource(hintItem);
                    hintPopup.showHint(hintItem);
                }
                hintPopup.playSound(2, resId);
                hintPopup.delayIfEnabled(2);
            }
        }
    }

    /**************************************************** 静态方法相关 ********************************************************/

    /**
     * 跳转到赛事详情页
     * @param activity Activity
     * @param options 启动参数
     */
    public static void start(Activity activity, LaunchOptions options) {
        // Does nothing when the activity, the options or the match id is missing. The intent
        // carries every LaunchOptions field as an extra.
        if (activity == null || options == null || TextUtils.isEmpty(options.matchId)) { // 判空
            return;
        }

        Intent intent = new Intent(activity, FootballDetailActivity.class);
        putOptions(intent, options);
        activity.startActivity(intent);
    }

    /**
     * 跳转到赛事详情页并等待返回结果
     * @param activity Activity
     * @param options 启动参数
     */
    public static void startForResult(Activity activity, LaunchOptions options) {
        if (activity == null || options == null || TextUtils.isEmpty(options.matchId)) { // 判空
            return;
        }

        Intent intent = new Intent(activity, FootballDetailActivity.class);
        putOptions(intent, options);
        // Both for-result starters use request code 117. The detail screen answers with result
        // code 509 from prepareResult.
        activity.startActivityForResult(intent, 117);
    }

    /**
     * 跳转到赛事详情页
     * @param fragment Fragment
     * @param options 启动参数
     */
    public static void startFromFragment(Fragment fragment, LaunchOptions options) {
        if (fragment == null || options == null || TextUtils.isEmpty(options.matchId)) { // 判空
            return;
        }

        // The intent is built with the fragment's activity as context, and the result goes back to
        // the fragment's own onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), FootballDetailActivity.class);
        putOptions(intent, options);
        fragment.startActivityForResult(intent, 117);
    }

    /**
     * 赛事详情启动参数
     */
    public static class LaunchOptions {

        public boolean follow = false;

        public boolean showFollow = false;

        /**
         * Defaults: the bet flag is on, plainLaunch true means no intent flags are set, and tab
         * -100 means no tab was requested.
         */
        public boolean showBet = true;

        public boolean clearTop = false;

        public boolean plainLaunch = true;

        public boolean followStatusFromList = false;

        public String matchId = "";

        public int tab = -100;

        public int analyzeTab = R.id.basic;

        /**
         * The follow argument sets showFollow, not follow. The follow field stays false unless the
         * caller sets it directly, and it is read only when followStatusFromList is true.
         */
        public LaunchOptions(String matchId, boolean follow, boolean showBet) {
            this.matchId = matchId;
            this.showFollow = follow;
            this.showBet = showBet;
        }

    }

    /**
     * 数据赋值到Intent
     * @param intent 转换目标
     * @param options 属性类
     */
    private static void putOptions(Intent intent, LaunchOptions options) {
        if (options == null) { // 判空
            return;
        }

        intent.putExtra(FootballDetailActivity.KEY_MATCH_ID, options.matchId);
        intent.putExtra(FootballDetailActivity.KEY_TAB, options.tab);
        intent.putExtra(FootballDetailActivity.KEY_ANALYZE_TAB, options.analyzeTab);
        intent.putExtra(FootballDetailActivity.KEY_SHOW_BET, options.showBet);
        intent.putExtra(FootballDetailActivity.KEY_SHOW_FOLLOW, options.showFollow);
        intent.putExtra(FootballDetailActivity.KEY_FOLLOW, options.follow);
        intent.putExtra(FootballDetailActivity.KEY_FOLLOW_STATUS_FROM_LIST, options.followStatusFromList);

        // Flags apply only when plainLaunch is false: clearTop gives CLEAR_TOP plus SINGLE_TOP,
        // otherwise SINGLE_TOP alone. Either way, an instance already on top gets onNewIntent,
        // which here only sets fromNewIntent.
        if (!options.plainLaunch) {
            if (options.clearTop) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }
    }

    /**
     * 足球赔率趋势OddsTrend
     */
    public enum OddsTrend {
        RISE,
        LOWER,
        SAME
    }

    /**
     * 比赛结果
     */
    public enum MatchOutcome {
        WIN,  //胜
        DRAW,  //平
        FAIL  //负
    }

    private MatchDetailState getMatchDetailState() {
        return matchDetailState;
    }
}
