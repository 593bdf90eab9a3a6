/*
 * Runs the betting tab of a football match page. It fetches the match's bet info and the logged-in
 * user's balance, turns in-play and pre-match markets into tappable odds options, and hands a
 * tapped option to a bottom BetPanel for staking. loadBetInfo feeds bindData, which binds in-play
 * groups first (setting hasRunningBall), then pre-match markets (which read that flag), then the
 * panel shortcuts. The hasBetSection flag gathered during binding becomes hasBetInfo, which
 * together with matchState chooses between the content and the empty view. A CountDownTimer
 * re-fetches every two seconds while this tab is current, the app is in the foreground and the
 * match status is not abnormal, and the lifecycle callbacks stop and restart it. Each option view
 * carries its Selection as its tag, so click, reset and rebind all read the same object, and
 * selectedOption tracks the one checked view.
 */
package com.pelnetro.jihaipro.match.detail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihaipro.adapter.SelectionAdapter;
import com.pelnetro.jihaipro.constants.OnIndexChangedListener;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FootballBetInfoEntity;
import com.pelnetro.jihaipro.entity.json.Selection;
import com.pelnetro.jihaipro.entity.json.UserBalanceEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.BetHelper;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.KeyboardVisibilityListener;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.basketball.adapter.BetPanel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 足彩页面.
 */
public class MatchBetFragment extends BaseDetailFragment {

    /**
     * Set by BeforeOpenHolder.bindBeforeOpen from the pre-match bet state. It decides whether the
     * count labels show bet totals or the closed text, and it is copied into each pre-match
     * Selection as its isCanBet flag.
     */
    private boolean betOpen = false;
    private boolean hasBetInfo = false; // 有否投注比赛信息
    private boolean hasBetSection = false; // 有否投注项
    private boolean hasRunningBall = false; // 有否滚球
    private boolean resumeRefresh = false; // 有否要resume
    /**
     * -100 means the state is not known yet. Whichever of setInitialMatchState or the first
     * successful bet-info response sees it first stores the real state and starts the refresh
     * timer. After that, only later responses overwrite it.
     */
    private int matchState = -100;
    /**
     * Set in onFinish of every bet-info request, whether it succeeded or failed. The timer's ticks
     * fetch only once this is true, so timed fetches begin only after the first request has
     * finished.
     */
    private boolean dataLoaded = false; // 已加载过数据（页面可用）

    // views:
    private TextView emptyText;
    private View btnBetList;
    private View emptyView;
    private TextView balanceText; // 用户余额（红包）
    private View rootView; // root内容布局
    private View bottomView; // 底部投注栏
    private View runningBallLayout; // 滚球父布局
    private ScrollView scrollView;
    private BetPanel bottomBar;

    private BeforeOpenHolder beforeOpenHolder;
    private BfHolder bfGroup;
    private RunningBallGroup spfGroup;
    private RunningBallGroup rqsfGroup;
    private RunningBallGroup dxqGroup;
    private RunningBallGroup nextGoalGroup;
    private RunningBallGroup jqsGroup;
    private RunningBallGroup danShuangGroup;

    private String homeTeamName;
    private String awayTeamName;
    /**
     * showText puts the odds on a second line after rowSeparator. disableText puts "--" after
     * priceSeparator where the odds would go, so a closed option still shows its label.
     */
    private String rowSeparator = "\n  ";
    private String priceSeparator = "\n--";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the timer's total run, after which onFinish drops it.
     * With tickInterval at 2,000 ms that allows up to 43,200 timed fetches.
     */
    private final int refreshInterval = 24 * 60 * 60 * 1000; // 刷新总时长毫秒数
    private final int tickInterval = 2 * 1000; // 倒计时间隔毫秒数
    private CountDownTimer refreshTimer; // 刷新定时器
    /**
     * Holds at most one option. resetSelection unchecks and redraws it before another one becomes
     * selected, and onBackPressed clears it through the same reset.
     */
    private CheckedTextView selectedOption; // 最近选中（点击）的投注项

    /**
     * contentHeight, headerHeight and balanceHeight are measured once in the runnable posted from
     * createView. The scroll listener reuses contentHeight and balanceHeight to resize rootView
     * while the header collapses.
     */
    private int contentHeight;
    private int headerHeight;
    private int balanceHeight; // 余额高度
    private int scrollOffset; // 滚动偏移量（fling时该值在变化中）
    private OnIndexChangedListener scrollListener;

    @Override
    @TargetApi(23)
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateView(R.layout.match_detail_bet, inflater, container, null, null, null);
        emptyView = root.findViewById(R.id.empty_view);
        emptyText = (TextView) root.findViewById(R.id.tv_empty);
        btnBetList = root.findViewById(R.id.btn_bet_list);
        btnBetList.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        View balanceView = root.findViewById(R.id.ly_balance); // 我的余额View
        root.findViewById(R.id.bet_main).setOnClickListener(this);
        root.findViewById(R.id.bet_main_icon).setOnClickListener(this);
        balanceText = (TextView) root.findViewById(R.id.balance_red_pocket);
        balanceText.setOnClickListener(this);
        root.findViewById(R.id.balance_red_pocket_icon).setOnClickListener(this);
        rootView = root.findViewById(R.id.root);
        // Posted so the heights are read after the views have been laid out; read directly here
        // they would still be zero. rootView is sized to fill what remains under the activity
        // header and the balance row, e.g. 1800 − 400 − 120 = 1280 px.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                contentHeight = root.getHeight();
                balanceHeight = balanceView.getHeight();
                FootballDetailActivity activity = (FootballDetailActivity) getActivity();
                if (activity != null) {
                    ViewGroup.LayoutParams params = rootView.getLayoutParams();
                    headerHeight = activity.getHeaderHeight();
                    params.height = contentHeight - headerHeight - balanceHeight;
                    rootView.setLayoutParams(params);
                    rootView.requestLayout();
                }
        }});

        scrollView = (ScrollView) root.findViewById(R.id.scroll_view);
        bottomView = root.findViewById(R.id.bottom_view);
        // BetPanel drives the bottom staking bar. Its callbacks reuse the swipe-refresh spinner as
        // the indicator for bet requests, and they reload the balance once a bet completes so the
        // shown balance takes the stake into account.
        bottomBar = new BetPanel(root.findViewById(R.id.bottom_bar), bottomView, getActivity(), true, pageName);
        bottomBar.setListener(new BetPanel.Callback() {
            @Override
            public void onBetRequestStarted() {
                showLoading();
            }

            @Override
            public void onBetRequestFinished() {
                hideLoading();
            }

            @Override
            public void onBetFinished() {
                loadBalance();
            }
        });
        runningBallLayout = root.findViewById(R.id.ly_running_ball);

        // 监听虚拟键盘显示/隐藏:
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(root) {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible,
                    @android.support.annotation.Nullable KeyboardVisibilityListener.KeyboardInfo info) {
                if (visible) { // 显示键盘:
                    if (bottomBar != null) {
                        if (info != null) {
                            // 填充虚拟键盘的高度:
                            bottomBar.setPlaceholderHeight((int) info.keyboardHeight);
                        }
                        // 收起Header:
                        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
                        activity.collapseHeader();
                    }
                } else { // 隐藏键盘:
                    if (bottomBar != null) {
                        bottomBar.hidePlaceholder();
                    }
                }
            }
        });
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view: // 空的视图
                refreshData();
                break;

            case R.id.btn_bet_list:
            case R.id.bet_main:
            case R.id.bet_main_icon:
                // All three bet entry points open the same game page. They differ only in the
                // analytics event id that is logged afterwards.
                MatchBetBrowserActivity.openBetPage(getActivity(), MatchListConfig.getGameUrl());
                String eventId = (v.getId() == R.id.btn_bet_list) ? "football_detail_more_bet_h5"
                        : "football_detail_bet_h5";
                MobclickAgent.onEvent(getActivity(), eventId);
                break;

            case R.id.balance_red_pocket:
            case R.id.balance_red_pocket_icon:
                // Opening the bet record needs a session; otherwise the login screen is started
                // for a result with request code 102. onActivityResult reacts to result code 501,
                // not to this request code.
                if (UserSession.isLoggedIn()) { // 已登录:
                    MatchBetBrowserActivity.openBetPage(getActivity(), MatchListConfig.getGameRecordBet());
                } else { // 否则先去登录
                    MainRegisterActivity.startForResultFromFragment(this, 102);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void bindActivity() {
        // Borrows the activity's SwipeRefreshLayout so that showLoading and hideLoading drive the
        // shared spinner, then runs the first load. Without an activity both spinner methods do
        // nothing, because each checks for null.
        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
        if (activity != null) {
            swipeRefreshLayout = activity.getSwipeRefreshLayout();
        }
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts on every resume. A full refresh runs only when onStop saw the app
        // leave the foreground.
        startRefreshTimer();
        if (resumeRefresh) {
            resumeRefresh = false;
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRefreshTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A refresh is flagged for the next onResume only when the app itself is no longer in the
        // foreground. The timer is stopped in either case.
        if (!AppUtils.isAppActiveForeground()) {
            resumeRefresh = true;
        }
        stopRefreshTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshTimer();
        // With the reference dropped, a later startRefreshTimer call builds a fresh timer instead
        // of restarting this one.
        refreshTimer = null;
    }

    /**
     * 静默刷新.
     */
    @Override
    public void refreshData() {
        // Loads as a non-timer fetch, so onBeforeRequest shows the spinner and the loading text.
        // The balance request is sent alongside it and does nothing while the user is logged out.
        loadBetInfo(false);
        loadBalance();
    }

    /**
     * 开始刷新（整屏刷新）.
     */
    @Override
    public void showLoading() {
        // Skips setRefreshing(true) when the spinner is already running, so overlapping starts
        // from bet requests and data loads do not re-trigger it. Any single hideLoading clears it.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true); // 出现刷新状态
        }
    }

    /**
     * 停止刷新（整屏刷新）.
     */
    @Override
    public void hideLoading() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false); // 去除刷新状态
        }
    }

    @Override
    public boolean canScrollUp() {
        // Returns true only when the scroll view exists and sits at offset 0. Any scrolled
        // position, or a missing view, returns false.
        if (scrollView != null && scrollView.getScrollY() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // 优先处理键盘面板的收起:
        if (bottomBar != null && bottomBar.isPanelShown()) {
            resetSelection(); // 清除上一个Selection的选中状态
            bottomBar.hideSelection(); // 隐藏键盘
            return true;
        }
        return false;
    }

    public void setInitialMatchState(int state) {
        // Only the first known state is accepted here. A state already set by a bet-info response
        // is kept, and the timer is not started again.
        if (matchState == -100) {
            matchState = state;
            startRefreshTimer();
        }
    }

    @Override
    protected void init() {
        // Nothing to do.
    }

    @Override
    public void refreshAdapter() {
        // Nothing to do.
    }

    /**
     * 拉取投注信息.
     * @param fromRefresh 是否为定时刷新
     */
    public void loadBetInfo(final boolean fromRefresh) {
        // Reset before the early return and before the request, so that hasBetSection reflects
        // only the sections bound from this response. onSuccess copies it into hasBetInfo.
        hasBetSection = false;
        // Without a match id no request is sent, so no callback updates the empty view or
        // dataLoaded.
        if (matchInfo == null || TextUtils.isEmpty(matchInfo.getMatchId())) {
            return;
        }

        FootballBetInfoEntity entity = new FootballBetInfoEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.API_HOST, "/match/info"});
        HttpRequest httpRequest = new HttpRequest(url, pageName, FootballBetInfoEntity.getParams(matchInfo.getMatchId()),
                entity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int id) {
                // The page is chosen from hasBetInfo and matchState. An abnormal status with bet
                // info shows game_over; every other case shows no_game. Content shows only when
                // bet info exists and the status is normal. For example, bet info with an abnormal
                // status hides the content and shows game_over together with the bet-list button.
                hideLoading();
                // 设置空页面的文本
                if (MatchTextUtils.isAbnormalStatus(matchState) && hasBetInfo) {
                    emptyText.setText(R.string.game_over);
                } else {
                    emptyText.setText(R.string.no_game);
                }
                if (!hasBetInfo || MatchTextUtils.isAbnormalStatus(matchState)) {
                    rootView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    btnBetList.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    btnBetList.setVisibility(View.GONE);
                }

                // Marks the page usable whatever the outcome, which lets timer ticks start
                // fetching.
                dataLoaded = true;
            }

            @Override
            public void onSuccess(IEntity baseEntity, int id) {
                if (baseEntity == null) {
                    return;
                }

                FootballBetInfoEntity entity = (FootballBetInfoEntity) baseEntity;
                // A response with a non-zero errno leaves matchState, the views and hasBetInfo as
                // they were.
                if (entity.getErrno() == 0) { // Success:
                    FootballBetInfoEntity.FootballBetData dataEntity = entity.getData();
                    // The first known state also starts the refresh timer, which refuses to start
                    // while the state is abnormal.
                    if (matchState == -100) { // 初始赛程设置
                        matchState = dataEntity.getMatchState();
                        startRefreshTimer();
                    } else {
                        matchState = dataEntity.getMatchState();
                    }

                    // bindData sets hasBetSection when it binds an in-play group or finds a
                    // pre-match market. hasBetInfo is therefore true when this response held at
                    // least one of them.
                    bindData(dataEntity);
                    hasBetInfo = hasBetSection;
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                // Loads started by the user show the spinner and the loading text and hide the
                // list button. Timer loads leave the page alone unless there is no bet info, in
                // which case they keep the no_game text and the button visible.
                if (!fromRefresh) {
                    showLoading();
                    emptyText.setText(R.string.empty_load);
                    btnBetList.setVisibility(View.GONE);
                } else if (!hasBetInfo) {
                    emptyText.setText(R.string.no_game);
                    btnBetList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                // 设置空页面的文本
                emptyText.setText(R.string.empty_failed_reload);
                // A failed fetch clears hasBetInfo, so the empty view with the retry text replaces
                // the content even if data was shown before. Tapping the empty view calls
                // refreshData again.
                hasBetInfo = false;
                rootView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 加载余额 / 我的红包.
     */
    public void loadBalance() {
        // While logged out no request is sent, and the balance label keeps whatever text it
        // already has.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        UserBalanceEntity entity = new UserBalanceEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.API_HOST, "/account/getInfo"});
        HttpRequest httpRequest = new HttpRequest(url, pageName, UserBalanceEntity.getParams(), entity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity baseEntity, int id) {
                if (baseEntity == null) {
                    // A missing entity, missing data, missing coupon or non-zero errno all fall
                    // back to the same my_game label.
                    showNoBalance();
                    return;
                }

                UserBalanceEntity balanceEntity = (UserBalanceEntity) baseEntity;
                if (balanceEntity.getErrno() == 0) { // Success:
                    UserBalanceEntity.UserBalance balance = balanceEntity.getData();
                    if (balance != null) {
                        UserBalanceEntity.Coupon coupon = balance.getCoupon();
                        // The coupon supplies the use count. The balance is divided by 100.0
                        // before display, e.g. 1250 becomes 12.5, and BetHelper combines it with
                        // that count into one label.
                        if (coupon != null) {
                            // 余额由分换算为元:
                            balanceText.setText(BetHelper.buildBalanceText(balance.getBalance() / 100.0, coupon.getUse_num()));
                        } else {
                            showNoBalance();
                        }
                    } else {
                        showNoBalance();
                    }
                } else {
                    showNoBalance();
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                showNoBalance();
            }
        });
    }

    private void showNoBalance() {
        // Guards against balanceText not having been bound yet.
        if (balanceText != null) {
            balanceText.setText(R.string.my_game);
        }
    }

    /**
     * 绑定数据.
     */
    private void bindData(FootballBetInfoEntity.FootballBetData data) {
        // The team names are stored first because the pre-match option texts are built from them.
        if (data == null) {
            return;
        }

        awayTeamName = data.getAwayTeamName();
        homeTeamName = data.getHomeTeamName();
        if (bottomBar != null) {
            bottomBar.setMatchId(data.getMatchID());
        }

        // In-play groups are bound before the pre-match markets because bindBeforeOpen reads
        // hasRunningBall, set here, to decide whether to hide a closed pre-match section.
        bindRunningBalls(data.getRunningBall()); // 滚球

        FootballBetInfoEntity.FootballBeforeOpen beforeOpen = data.getBeforeOpen(); // 赛前投注
        if (beforeOpen != null) {
            // The holder is created lazily on the first pre-match data. A response without
            // pre-match data leaves an existing holder's views as they were.
            if (beforeOpenHolder == null) {
                beforeOpenHolder = new BeforeOpenHolder();
            }
            beforeOpenHolder.bindBeforeOpen(beforeOpen);
        }

        bindBetShortcuts(data); // 绑定快速投注设置
    }

    /**
     * 绑定滚球.
     */
    private void bindRunningBalls(List<FootballBetInfoEntity.RunningBall> balls) {
        // With no groups, or with an abnormal status, the whole in-play area is hidden and
        // hasRunningBall is cleared. A closed pre-match section may then still show.
        if (balls == null || balls.size() <= 0 || MatchTextUtils.isAbnormalStatus(matchState)) {
            runningBallLayout.setVisibility(View.GONE);
            hasRunningBall = false;
            return;
        }

        // hasBall is never reset inside the loop, so once one group binds, the area stays visible
        // for the remaining items. Balls whose rule type is not listed, or that have no
        // selections, are skipped.
        boolean hasBall = false; // 有滚球
        int size = balls.size();
        FootballBetInfoEntity.RunningBall ball;
        for (int i = 0; i < size; i++) {
            ball = balls.get(i);
            if (ball == null) {
                continue;
            }

            // Each group is created once, on its first ball, with its view ids and rule type.
            // Later responses only rebind it.
            switch(ball.getRule_type()) {
                case 350: // 下一进球
                    if (!hasSelections(ball)) {
                        break;
                    }
                    if (nextGoalGroup == null) {
                        nextGoalGroup = new RunningBallGroup(R.id.ly_next_goal, R.id.expand_next_goal, R.id.next_goal_grid,
                                R.id.next_goal_content, 350);
                        // Forwards false to the adapter's setAscending. Only the 350 and 100
                        // groups get this call.
                        nextGoalGroup.setGridFolded(false);
                    }
                    nextGoalGroup.bind(ball);
                    hasBall = true;
                    break;

                case 410: // 进球数
                    if (!hasSelections(ball)) {
                        break;
                    }
                    if (jqsGroup == null) {
                        jqsGroup = new RunningBallGroup(R.id.ly_jqs, R.id.expand_jqs, R.id.jqs_grid,
                                R.id.jqs_content, 410);
                    }
                    jqsGroup.bind(ball);
                    hasBall = true;
                    break;

                case 130: // 单双
                    if (!hasSelections(ball)) {
                        break;
                    }
                    if (danShuangGroup == null) {
                        danShuangGroup = new RunningBallGroup(R.id.ly_dan_shuang, R.id.expand_dan_shuang,
                                R.id.dan_shuang_grid, R.id.dan_shuang_content,
                                130);
                    }
                    danShuangGroup.bind(ball);
                    hasBall = true;
                    break;

                case 140: // 比分
                    if (!hasSelections(ball)) {
                        break;
                    }
                    if (bfGroup == null) {
                        // Score markets use a fixed grid of option views instead of an
                        // adapter-backed grid.
                        bfGroup = new BfHolder();
                    }
                    bfGroup.bind(ball);
                    hasBall = true;
                    break;

                case 100: // 胜平负
                    if (!hasSelections(ball)) {
                        break;
                    }
                    if (spfGroup == null) {
                        spfGroup = new RunningBallGroup(R.id.ly_gq_spf, R.id.expand_gq_spf, R.id.gq_spf_grid,
                                R.id.gg_spf_content, 100);
                        spfGroup.setGridFolded(false);
                    }
                    spfGroup.bind(ball);
                    hasBall = true;
                    break;

                case 110: // 让球胜平负
                    if (!hasSelections(ball)) {
                        break;
                    }
                    if (rqsfGroup == null) {
                        rqsfGroup = new RunningBallGroup(R.id.ly_gq_rqsf, R.id.expand_gq_rqsf, R.id.gq_rqsf_grid,
                                R.id.gg_rqsf_content, 110);
                    }
                    rqsfGroup.bind(ball);
                    hasBall = true;
                    break;

                case 120: // 大小球
                    if (!hasSelections(ball)) {
                        break;
                    }
                    if (dxqGroup == null) {
                        dxqGroup = new RunningBallGroup(R.id.ly_gq_dxq, R.id.expand_gq_dxq, R.id.gq_dxq_grid,
                                R.id.gg_dxq_content, 120);
                        dxqGroup.clearComparator();
                    }
                    dxqGroup.bind(ball);
                    hasBall = true;
                    break;

                default:
                    break;
            }

            if (hasBall) {
                hasRunningBall = true;
                runningBallLayout.setVisibility(View.VISIBLE);
                hasBetSection = true; // 标记有投注项
            } else {
                hasRunningBall = false;
                runningBallLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 确定Running Ball是否有Selection.
     */
    private boolean hasSelections(FootballBetInfoEntity.RunningBall ball) {
        // A null ball, a null list and an empty list all count as having no selections.
        if (ball != null) {
            List<Selection> selections = ball.getSelection();
            if (selections != null && selections.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 绑定快捷投注设置.
     */
    private void bindBetShortcuts(FootballBetInfoEntity.FootballBetData data) {
        if (data == null || bottomBar == null) {
            return;
        }

        // Shortcuts come from the first response that reaches here. Later responses do not replace
        // them once the panel has some.
        if (!bottomBar.hasShortcuts()) { // 还未设置快捷投注设置：
            bottomBar.loadShortcuts(data.getBetShortcuts(), data.getBetDefault());
        }
    }

    public class BeforeOpenHolder {

        /**
         * Pre-match block: three market kinds built by hand from per-kind odds into Selection
         * objects, then bound to fixed CheckedTextViews that are found once inside the scroll
         * view.
         */
        private View beforeOpenLayout; // 赛前投注View
        // 胜平负:
        private View spfLayout; // 胜平负父布局
        private TextView spfCountText; // 胜平负注数
        private CheckedTextView spfHomeWinView;
        private CheckedTextView spfDrawView;
        private CheckedTextView spfAwayWinView;
        // 让球胜平负:
        private View rqsfLayout; // 让球胜平负父布局
        private TextView rqsfCountText; // 让球胜平负注数
        private CheckedTextView rqsfHomeWinView;
        private CheckedTextView rqsfAwayWinView;
        // 大小球:
        private View dxqLayout; // 大小球父布局
        private TextView dxqCountText; // 大小球注数
        private CheckedTextView dxqOverView; // 大于x球
        private CheckedTextView dxqUnderView; // 小于x球

        private void findViews() {
            // Lookups run only on a bind with a normal status and only while the layout is still
            // unfound. Each option view gets the shared option click listener.
            if (scrollView == null) {
                return;
            }

            beforeOpenLayout = (View) scrollView.findViewById(R.id.ly_before_match);
            if (beforeOpenLayout != null) {
                spfLayout = beforeOpenLayout.findViewById(R.id.ly_spf);
                spfCountText = (TextView) beforeOpenLayout.findViewById(R.id.count_spf);
                spfHomeWinView = findCheckedText(R.id.ctv_spf_home_win);
                spfDrawView = findCheckedText(R.id.ctv_spf_draw);
                spfAwayWinView = findCheckedText(R.id.ctv_spf_away_win);

                rqsfLayout = beforeOpenLayout.findViewById(R.id.ly_rqsf);
                rqsfCountText = (TextView) beforeOpenLayout.findViewById(R.id.count_rqsf);
                rqsfHomeWinView = findCheckedText(R.id.ctv_rqsf_home_win);
                rqsfAwayWinView = findCheckedText(R.id.ctv_rqsf_away_win);

                dxqLayout = beforeOpenLayout.findViewById(R.id.ly_dxq);
                dxqCountText = (TextView) beforeOpenLayout.findViewById(R.id.count_dxq);
                dxqOverView = findCheckedText(R.id.ctv_dxq_home_win);
                dxqUnderView = findCheckedText(R.id.ctv_dxq_home_lose);
            }
        }

        /**
         * Returns null when the layout or the id is missing. bindSelection ignores null views, so
         * an absent option is simply skipped.
         */
        private CheckedTextView findCheckedText(int id) {
            CheckedTextView view;
            if (beforeOpenLayout != null) {
                view = (CheckedTextView) beforeOpenLayout.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(optionClickListener);
                    return view;
                }
            }
            return null;
        }

        private void bindBeforeOpen(FootballBetInfoEntity.FootballBeforeOpen beforeOpen) {
            if (beforeOpen == null) {
                if (beforeOpenLayout != null) {
                    beforeOpenLayout.setVisibility(View.GONE);
                }
                return;
            }

            // An abnormal status hides the block, but binding goes on far enough to set
            // hasBetSection; each market then returns before it touches any view.
            boolean isAbnormal = MatchTextUtils.isAbnormalStatus(matchState);
            if (isAbnormal) { // 比赛状态异常时隐藏
                if (beforeOpenLayout != null) {
                    beforeOpenLayout.setVisibility(View.GONE);
                }
            }

            // betOpen is a fragment field that the count labels and each Selection below also
            // read.
            if (BetHelper.isPending(beforeOpen.getBetState())) { // 开售:
                betOpen = true;
            } else { // 关售:
                betOpen = false;
                // When pre-match sales are closed and in-play groups exist, the pre-match block is
                // hidden and only the in-play groups remain.
                if (hasRunningBall) { // 关售且有滚球时隐藏
                    if (beforeOpenLayout != null) {
                        beforeOpenLayout.setVisibility(View.GONE);
                    }
                    return;
                }
            }

            // Views are not looked up while the status is abnormal. In that case the market code
            // below returns before it uses them.
            if (!isAbnormal && beforeOpenLayout == null) {
                findViews();
            }

            FootballBetInfoEntity.FootballBetInfo betInfo = beforeOpen.getBetInfo();
            FootballBetInfoEntity.FootballBetKind betKind = beforeOpen.getBetKind();
            // Both the bet totals and the kinds are needed; if either is missing the block is
            // hidden.
            if (betKind == null || betInfo == null) {
                if (beforeOpenLayout != null) {
                    beforeOpenLayout.setVisibility(View.GONE);
                }
                return;
            } else {
                if (beforeOpenLayout != null) {
                    beforeOpenLayout.setVisibility(View.VISIBLE);
                }
            }

            // 胜平负:
            FootballBetInfoEntity.KindSpf spf = betKind.getSPF();
            if (spf != null) {
                // Counted before the abnormal check so that onFinish still sees bet info and shows
                // game_over rather than no_game.
                hasBetSection = true;
                if (isAbnormal) {
                    return;
                }

                int priceLimit = spf.getMax_stake_limit(); // 投注上限
                spfLayout.setVisibility(View.VISIBLE);
                // Open sales show the running bet count; closed sales show the closed text.
                if (betOpen) {
                    spfCountText.setText(betInfo.getSPF().getBetTotalNum() + "");
                } else {
                    spfCountText.setText(R.string.match_game_has_closed);
                }

                String selectionName = homeTeamName + "";
                // showText is the truncated team name with the odds on the next line, and
                // disableText is the same name over "--". The untruncated name goes to the panel
                // as the selection name.
                String homeShowText = BetHelper.truncateText(homeTeamName) + rowSeparator + "" + StringUtils.formatDouble(spf.getGameHomeWin());
                String homeDisableText = BetHelper.truncateText(homeTeamName) + priceSeparator;
                // Home win, draw and away win use selection ids 3, 1 and 0 with panKou -10000, and
                // all three take betOpen as their bettable flag.
                Selection selection = buildSelection(priceLimit, 3, "", spf.getGameHomeWin(),
                        spf.getLastHomeWin(), selectionName, homeShowText, homeDisableText, -10000, betOpen);
                bindSelection(spfHomeWinView, selection);

                // The draw has an empty label, so its text is only the separator and the odds.
                String drawShowText = "" + rowSeparator + StringUtils.formatDouble(spf.getGameStandoff());
                String drawDisableText = "" + priceSeparator;
                selection = buildSelection(priceLimit, 1, "", spf.getGameStandoff(),
                        spf.getLastStandoff(), "", drawShowText, drawDisableText, -10000, betOpen);
                bindSelection(spfDrawView, selection);

                selectionName = awayTeamName + "";
                String awayShowText = BetHelper.truncateText(awayTeamName) + rowSeparator + "" + StringUtils.formatDouble(spf.getGameGuestWin());
                String awayDisableText = BetHelper.truncateText(awayTeamName) + priceSeparator;
                selection = buildSelection(priceLimit, 0, "", spf.getGameGuestWin(),
                        spf.getLastGuestWin(), selectionName, awayShowText, awayDisableText, -10000, betOpen);
                bindSelection(spfAwayWinView, selection);
            } else if (spfLayout != null) {
                spfLayout.setVisibility(View.GONE);
            }

            // 让球胜平负:
            FootballBetInfoEntity.KindRqsf rqsf = betKind.getRQSF();
            if (rqsf != null) {
                hasBetSection = true;
                if (isAbnormal) {
                    return;
                }

                rqsfLayout.setVisibility(View.VISIBLE);
                if (betOpen) {
                    rqsfCountText.setText(betInfo.getRQSF().getBetTotalNum() + "");
                } else {
                    rqsfCountText.setText(R.string.match_game_has_closed);
                }

                int priceLimit = rqsf.getMax_stake_limit(); // 投注上限
                // The same handicap is shown inverted on the home option and signed on the away
                // option, and the raw game odds go into panKou for both.
                float handicap = (float) rqsf.getGameOdds();
                String handicapText = MatchTextUtils.formatHandicapInverted(handicap);
                // 主队赢:
                String selectionName = homeTeamName + " " + handicapText;
                String homeShowText = BetHelper.truncateText(homeTeamName) + " " + handicapText + rowSeparator + ""
                        + StringUtils.formatDouble(rqsf.getGameHomeOdds());
                String homeDisableText = BetHelper.truncateText(homeTeamName) + priceSeparator;
                // The home and away options use selection ids 2 and 1.
                Selection selection = buildSelection(priceLimit, 2, "", rqsf.getGameHomeOdds(),
                        rqsf.getLastHomeOdds(), selectionName, homeShowText, homeDisableText, rqsf.getGameOdds(), betOpen);
                bindSelection(rqsfHomeWinView, selection);
                // 客队赢:
                String awayHandicapText = MatchTextUtils.formatHandicapSigned(handicap);
                selectionName = awayTeamName + " " + awayHandicapText;
                String awayShowText = BetHelper.truncateText(awayTeamName) + " " + awayHandicapText + rowSeparator + ""
                        + StringUtils.formatDouble(rqsf.getGameAwayOdds());
                String awayDisableText = BetHelper.truncateText(awayTeamName) + priceSeparator;
                selection = buildSelection(priceLimit, 1, "", rqsf.getGameAwayOdds(),
                        rqsf.getLastAwayOdds(), selectionName, awayShowText, awayDisableText, rqsf.getGameOdds(), betOpen);
                bindSelection(rqsfAwayWinView, selection);
            } else if (rqsfLayout != null) {
                rqsfLayout.setVisibility(View.GONE);
            }

            // 大小球:
            FootballBetInfoEntity.KindDxq dxq = betKind.getDXQ();
            if (dxq != null) {
                hasBetSection = true;
                if (isAbnormal) {
                    return;
                }

                dxqLayout.setVisibility(View.VISIBLE);
                if (betOpen) {
                    dxqCountText.setText(betInfo.getDXQ().getBetTotalNum() + "");
                } else {
                    dxqCountText.setText(R.string.match_game_has_closed);
                }

                int priceLimit = dxq.getMax_stake_limit(); // 投注上限
                float handicap = (float) dxq.getGameOdds();
                // Over and under share the unsigned line text as their name. They differ only in
                // their odds and in selection id, 2 versus 1.
                String handicapText = MatchTextUtils.formatHandicapUnsigned(handicap);
                // 大于x球:
                String selectionName = "" + handicapText + "";
                String homeShowText = selectionName + rowSeparator + "" + StringUtils.formatDouble(dxq.getGameBigOdds());
                String homeDisableText = selectionName + priceSeparator;
                Selection selection = buildSelection(priceLimit, 2, "", dxq.getGameBigOdds(),
                        dxq.getLastBigOdds(), selectionName, homeShowText, homeDisableText, dxq.getGameOdds(), betOpen);
                bindSelection(dxqOverView, selection);
                // 小于x球:
                selectionName = "" + handicapText + "";
                String awayShowText = selectionName + rowSeparator + "" + StringUtils.formatDouble(dxq.getGameSmallOdds());
                String awayDisableText = selectionName + priceSeparator;
                selection = buildSelection(priceLimit, 1, "", dxq.getGameSmallOdds(),
                        dxq.getLastSmallOdds(), selectionName, awayShowText, awayDisableText, dxq.getGameOdds(), betOpen);
                bindSelection(dxqUnderView, selection);
            } else if (dxqLayout != null) {
                dxqLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Copies the arguments into a new Selection, with type becoming betKind; every caller here
         * passes an empty type.
         */
        private Selection buildSelection(int maxStakeLimit, int selectionId, String type, double backOdds,
                                         double lastBackOdds, String name, String showText, String disableText,
                                         double panKou, boolean isCanBet) {
            Selection selection = new Selection();
            selection.setMax_stake_limit(maxStakeLimit);
            selection.setSelection_id(selectionId);
            selection.setBack_odds(backOdds);
            selection.setLast_back_odds(lastBackOdds);
            selection.setSelection_name(name);
            selection.showText = showText;
            selection.disableText = disableText;
            selection.betKind = type;
            selection.panKou = panKou;
            selection.isCanBet = isCanBet;
            return selection;
        }

    }

    /**
     * 全场比分Holder.
     */
    public class BfHolder {

        private View bfLayout; // 全场比分父布局
        private View bfExpandView; // 展开/收起按钮
        private View bfContentLayout; // 全场比分展开内容布局
        /**
         * Starts expanded. The expand button starts the arrow animation with the current value and
         * then toggles it.
         */
        private boolean bfExpanded = true; // 全场比分是否展开
        private TextView bfHintText; // 全场比分提示
        // 全场比分选项views:
        private final HashMap<Integer, CheckedTextView> optionViewMap = new HashMap<Integer, CheckedTextView>();
        /**
         * optionNameMap gives the label shown when the server sends no selection for a cell.
         * optionIdMap turns a view id into the server's selection id.
         */
        private final HashMap<Integer, String> optionNameMap = BetHelper.buildScoreLabelMap(); // 比分mapping(id, text)
        private final HashMap<Integer, Integer> optionIdMap = BetHelper.buildScoreIdMap(); // 服务端返回id mapping
        /**
         * 52 cells: three "other" results plus a 7 × 7 grid of scores, each looked up once in
         * findViews.
         */
        private int[] optionIds = { // 全场比分id集合
                R.id.bf_w_other, R.id.bf_d_other, R.id.bf_l_other,
                R.id.bf_00, R.id.bf_10, R.id.bf_20, R.id.bf_30, R.id.bf_40, R.id.bf_50, R.id.bf_60,
                R.id.bf_01, R.id.bf_11, R.id.bf_21, R.id.bf_31, R.id.bf_41, R.id.bf_51, R.id.bf_61,
                R.id.bf_02, R.id.bf_12, R.id.bf_22, R.id.bf_32, R.id.bf_42, R.id.bf_52, R.id.bf_62,
                R.id.bf_03, R.id.bf_13, R.id.bf_23, R.id.bf_33, R.id.bf_43, R.id.bf_53, R.id.bf_63,
                R.id.bf_04, R.id.bf_14, R.id.bf_24, R.id.bf_34, R.id.bf_44, R.id.bf_54, R.id.bf_64,
                R.id.bf_05, R.id.bf_15, R.id.bf_25, R.id.bf_35, R.id.bf_45, R.id.bf_55, R.id.bf_65,
                R.id.bf_06, R.id.bf_16, R.id.bf_26, R.id.bf_36, R.id.bf_46, R.id.bf_56, R.id.bf_66
        };

        private void findViews() {
            if (scrollView == null) {
                return;
            }

            bfLayout = (View) scrollView.findViewById(R.id.ly_bf);
            if (bfLayout != null) {
                bfExpandView = bfLayout.findViewById(R.id.expand_bf);
                bfContentLayout = (View) bfLayout.findViewById(R.id.ly_bf_content);
                bfHintText = (TextView) bfLayout.findViewById(R.id.gq_bf_hint);
                // 遍历全场比分views:
                CheckedTextView view;
                // Ids missing from the layout are left out of optionViewMap, so bind visits only
                // cells that exist.
                for (int i = 0; i < optionIds.length; i++) {
                    view = (CheckedTextView) bfLayout.findViewById(optionIds[i]);
                    if (view != null) {
                        optionViewMap.put(optionIds[i], view);
                        view.setOnClickListener(optionClickListener);
                    }
                }

                // 设置展开/收起监听:
                bfExpandView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (bfExpanded) { // 折叠
                            bfContentLayout.setVisibility(View.GONE);
                        } else {
                            bfContentLayout.setVisibility(View.VISIBLE);
                        }
                        // Rotates according to the state before the toggle: expanded turns 0→180°,
                        // collapsed turns back.
                        rotateArrow(bfExpandView, bfExpanded);
                        bfExpanded = !bfExpanded;
                    }
                });
            }
        }

        /**
         * 设置全场比分投注数据.
         */
        public void bind(FootballBetInfoEntity.RunningBall ball) {
            if (ball == null) {
                if (bfLayout != null) {
                    bfLayout.setVisibility(View.GONE);
                }
                return;
            }

            // Views are looked up on the first ball that has selections.
            int state = ball.getState();
            boolean isCanBet = BetHelper.isBettable(state); // 可投注
            // 设置数据:
            List<Selection> selections = ball.getSelection();
            if (selections != null && selections.size() > 0) {
                if (bfLayout == null) {
                    findViews(); // 有投注项时，才去找View
                }

                if (isCanBet) {
                    bfHintText.setVisibility(View.GONE);
                } else {
                    bfHintText.setVisibility(View.VISIBLE);
                }

                bfLayout.setVisibility(View.VISIBLE);
                int size = selections.size();
                Selection selection;
                HashMap<Integer, Selection> selectionIdMap = new HashMap<Integer, Selection>(); // 服务端选项id
                                                                                                // 和选项的mapping
                // 构建selectionIdMap:
                for (int i = 0; i < size; i++) {
                    selection = selections.get(i);
                    if (selection != null) {
                        selectionIdMap.put(selection.getSelection_id(), selection);
                    }
                }

                int selectionId;
                CheckedTextView optionTextView;
                String optionText;
                for (Integer optionId : optionViewMap.keySet()) { // 遍历比分选项View:
                    if (!optionIdMap.containsKey(optionId)) { // 无对应服务端id的跳过
                        continue;
                    }
                    selectionId = optionIdMap.get(optionId);
                    optionTextView = optionViewMap.get(optionId);
                    // Each cell is disabled first, and bindSelection re-enables it only when its
                    // odds are above zero and betting is allowed. A cell with no matching
                    // selection shows its fixed label over "--".
                    optionTextView.setEnabled(false);
                    if (selectionIdMap.containsKey(selectionId)) { // 有从服务端返回id
                        selection = selectionIdMap.get(selectionId);
                        // Score selections come straight from the response, so their display
                        // fields are filled in place before binding.
                        selection.betKind = "";
                        selection.panKou = -10000;
                        selection.showText = selection.getSelection_name() + rowSeparator + StringUtils.formatDouble(selection.getBack_odds());
                        selection.disableText = selection.getSelection_name() + priceSeparator;
                        selection.isCanBet = isCanBet;
                        bindSelection(optionTextView, selection);
                    } else {
                        optionTextView.setEnabled(false);
                        optionText = optionNameMap.get(optionId);
                        optionTextView.setText(optionText + priceSeparator);
                    }
                }
            } else {
                bfLayout.setVisibility(View.GONE); // 无盘口
            }
        }
    }

    /**
     * RunningBall组（外层View、展开View、Content、提示及GridView）.
     */
    public class RunningBallGroup {

        private boolean expanded = true;
        private int columnCount = 2; // 默认两列
        private View groupLayout;
        private View groupContentLayout;
        private View groupExpandView;
        private TextView groupHintText;
        private GridView groupGridView;
        private SelectionAdapter groupAdapter;

        RunningBallGroup(int groupId, int expandId, int groupViewId, int contentViewId, int ruleType) {
            int hintViewId;
            String selectionType;
            // Column counts by rule type: 3 for 350 and 100, 4 for 410, and 2 for the rest. That
            // includes unknown types, which also reuse the 350 hint id.
            columnCount = 2;
            switch(ruleType) {
                case 350:
                    columnCount = 3;
                    hintViewId = R.id.gq_next_goal_hint;
                    selectionType = "";
                    break;

                case 130:
                    columnCount = 2;
                    hintViewId = R.id.gq_dan_shuang_hint;
                    selectionType = "";
                    break;

                case 410:
                    columnCount = 4;
                    hintViewId = R.id.gq_jqs_hint;
                    selectionType = "";
                    break;

                case 110:
                    columnCount = 2;
                    hintViewId = R.id.gq_rqsf_hint;
                    selectionType = "";
                    break;

                case 120:
                    columnCount = 2;
                    hintViewId = R.id.gq_dxq_hint;
                    selectionType = "";
                    break;

                case 100:
                    columnCount = 3;
                    hintViewId = R.id.gq_spf_hint;
                    selectionType = "";
                    break;

                default:
                    hintViewId = R.id.gq_next_goal_hint;
                    selectionType = "";
                    break;
            }

            // If the scroll view is missing nothing is found. bind checks each view before using
            // it.
            if (scrollView == null) {
                return;
            }

            groupLayout = (View) scrollView.findViewById(groupId);
            if (groupLayout != null) {
                groupContentLayout = (View) groupLayout.findViewById(contentViewId);
                groupExpandView = groupLayout.findViewById(expandId);

                // 设置展开/收起监听:
                groupExpandView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (expanded) { // 折叠
                            groupContentLayout.setVisibility(View.GONE);
                        } else {
                            groupContentLayout.setVisibility(View.VISIBLE);
                        }
                        rotateArrow(groupExpandView, expanded);
                        expanded = !expanded;
                    }
                });

                groupHintText = (TextView) groupLayout.findViewById(hintViewId);
                groupGridView = (GridView) groupLayout.findViewById(groupViewId);
                // The adapter starts without data and bind fills it. Its item clicks go through
                // the same option listener as the fixed views.
                groupAdapter = new SelectionAdapter(null, selectionType, columnCount);
                groupGridView.setAdapter(groupAdapter);
                groupGridView.setNumColumns(columnCount);
                groupAdapter.setItemClickListener(optionClickListener);
            }
        }

        /**
         * 设置投注数据.
         */
        public void bind(FootballBetInfoEntity.RunningBall ball) {
            // An abnormal status hides the group even when the ball has selections.
            if (ball == null || MatchTextUtils.isAbnormalStatus(matchState)) {
                if (groupLayout != null) {
                    groupLayout.setVisibility(View.GONE);
                }
                return;
            }

            if (groupLayout != null) {
                groupLayout.setVisibility(View.VISIBLE);
            }

            int state = ball.getState();
            boolean isCanBet = BetHelper.isBettable(state); // 可投注
            // 设置数据:
            if (groupHintText != null) {
                if (isCanBet) {
                    groupHintText.setVisibility(View.GONE);
                } else {
                    groupHintText.setVisibility(View.VISIBLE);
                    groupHintText.setText(BetHelper.getMatchStatusText(state));
                }
            }

            if (groupGridView != null) { // grid view
                groupAdapter.setCanBet(isCanBet);
                groupAdapter.replaceAll(ball.getSelection());
                // Fewer items than columns shrinks the grid. For example, two options in the
                // three-column 350 group give a two-column row.
                if (groupAdapter.getCount() < columnCount) {
                    groupGridView.setNumColumns(groupAdapter.getCount()); // 如果元素较少（不足一行）时需要重设置列数
                } else {
                    groupGridView.setNumColumns(columnCount);
                }
            }
        }

        /**
         * 设置Grid列表的排序方式.
         */
        public void setGridFolded(boolean fold) {
            if (groupAdapter != null) {
                groupAdapter.setAscending(fold);
            }
        }

        /**
         * 清除Comparator，采用服务端默认的排序.
         */
        public void clearComparator() {
            if (groupAdapter != null) {
                groupAdapter.clearComparator();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keys on the result code alone, so any returning screen that sets 501 makes the balance
        // reload.
        switch (resultCode) {
            case 501:
                loadBalance();
                break;

            default:
                break;
        }
    }

    /**
     * 旋转箭头.
     */
    public void rotateArrow(View arrow, boolean folded) {
        if (arrow == null) {
            return;
        }

        RotateAnimation animation;
        // The pivot is the arrow's centre, e.g. a 24 × 24 px arrow turns about (12, 12).
        float px = arrow.getWidth() / 2.0f;
        float py = arrow.getHeight() / 2.0f;
        if (folded) {
            animation = new RotateAnimation(0f, 180f, px, py);
        } else {
            animation = new RotateAnimation(180f, 0f, px, py);
        }
        animation.setDuration(300);
        animation.setFillAfter(true); // 设置动画停留在结束位置
        arrow.startAnimation(animation);
    }

    private void onOptionClicked(CheckedTextView optionView) {
        if (optionView == null) {
            return;
        }

        // Toggles first and then reads the tag. bindSelection draws the view from its own checked
        // state.
        boolean checked = !optionView.isChecked();
        optionView.setChecked(checked);
        Object option = optionView.getTag();
        Selection selection = null;
        if (option != null && option instanceof Selection) {
            selection = (Selection) option;
        }

        // 选中:
        if (checked) { // 设置选中状态(后续需要恢复上个值)
            // Switching to another option restores the previous one and clears the panel before
            // the new selection is shown.
            if (selectedOption != optionView) {
                resetSelection();
            }
            selectedOption = optionView;

            if (selection != null && bottomBar != null) {
                bottomBar.showSelection(selection);
            }
        } else { // 关闭投注项
            // Unchecking hides the panel but leaves selectedOption pointing at this view, so the
            // next reset redraws it unchecked once more.
            bottomBar.hideSelection();
        }

        // Redraws the tapped view with its new checked state. A tag that is not a Selection makes
        // this call do nothing.
        bindSelection(optionView, selection);
    }

    /**
     * Shared by the fixed option views and the grid adapters. Clicks on anything other than a
     * CheckedTextView are ignored.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v instanceof CheckedTextView) {
                CheckedTextView option = (CheckedTextView) v;
                onOptionClicked(option);
            }
        }
    };

    /**
     * 确保已选择的选项还原.
     */
    private void resetSelection() {
        // Redraws the previous option unchecked using the same enabled and disabled rules as
        // bindSelection. It passes whether betKind is empty to buildOddsText, where bindSelection
        // passes false.
        if (selectedOption != null) {
            Object option = selectedOption.getTag();
            if (option != null && option instanceof Selection) {
                Selection selection = (Selection) option;
                selectedOption.setChecked(false);
                // 显示
                boolean isEmptyKind = selection.betKind.equals("");
                double last = selection.getLast_back_odds();
                double odds = selection.getBack_odds();
                if (selection.getBack_odds() <= 0 || !selection.isCanBet) { // 不可投注
                    selectedOption.setEnabled(false);
                    selectedOption.setText(BetHelper.buildOddsText(selection.disableText, false, 0, isEmptyKind));
                } else {
                    int state = (odds > last) ? 1 : (odds < last ? -1 : 0);
                    selectedOption.setEnabled(true);
                    selectedOption.setText(BetHelper.buildOddsText(selection.showText, false, state, isEmptyKind));
                }
                selectedOption = null;
            }
        }

        // 清空面板内容
        if (bottomBar != null) {
            // The panel is cleared even when no option was selected.
            bottomBar.clearSelection();
        }
    }

    /**
     * 双向绑定选项和mapping.
     * @param view 选项view
     */
    private void bindSelection(CheckedTextView view, Selection selection) {
        if (view == null || selection == null) {
            return;
        }

        double last = selection.getLast_back_odds();
        double odds = selection.getBack_odds();
        // Odds of zero or less, or a market that cannot take bets, disable the view and show
        // disableText with no trend.
        if (selection.getBack_odds() <= 0 || !selection.isCanBet) { // 不可投注
            view.setEnabled(false);
            view.setText(BetHelper.buildOddsText(selection.disableText, view.isChecked(), 0, false));
        } else {
            // The trend compares current with last odds: 2.10 against 1.95 gives 1, 1.80 against
            // 1.95 gives -1, and equal odds give 0.
            int state = (odds > last) ? 1 : (odds < last ? -1 : 0);
            view.setEnabled(true);
            view.setText(BetHelper.buildOddsText(selection.showText, view.isChecked(), state, false));
        }
        // Click and reset read the Selection back from this tag, so it is set on every bind.
        view.setTag(selection); // 双向绑定
    }

    public void startRefreshTimer() {
        // Runs only while a match is known and this fragment's tab is the game tab.
        if (matchInfo == null || currentTabIndex != FootballDetailActivity.gameTabIndex) {
            return;
        }

        // An abnormal status never starts the timer.
        if (currentTabIndex == FootballDetailActivity.gameTabIndex
                && !MatchTextUtils.isAbnormalStatus(matchState)) { // 足彩Tab展示时
            if (refreshTimer == null) { // 倒计时一天，每隔tickInterval刷新
                // One timer instance is reused. The cancel and start below restart the full
                // one-day countdown on each call.
                refreshTimer = new CountDownTimer(refreshInterval, tickInterval) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks stop the timer themselves when the app leaves the foreground, the
                        // tab changes or the status turns abnormal. onResume or
                        // setInitialMatchState can start it again.
                        if (!AppUtils.isAppActiveForeground()) {
                            stopRefreshTimer();
                            return;
                        }
                        if (currentTabIndex != FootballDetailActivity.gameTabIndex
                                || MatchTextUtils.isAbnormalStatus(matchState)) {
                            stopRefreshTimer(); // 不是足彩Tab，或比赛状态异常，不需要再刷新
                            return;
                        }

                        if (dataLoaded) { // 已加载过数据时才刷新
                            loadBetInfo(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Cleared so that the next start builds a new timer.
                        refreshTimer = null;
                    }
                };
            }
            refreshTimer.cancel();
            refreshTimer.start();
        }
    }

    public void stopRefreshTimer() {
        // Cancel keeps the instance, which startRefreshTimer reuses.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    public OnIndexChangedListener getScrollListener() {
        // Created once and cached, so the host gets the same listener every time.
        if (scrollListener == null) {
            scrollListener = new OnIndexChangedListener() {
                @Override
                public void onIndexChanged(int curIndex, int diff) {
                    if (rootView != null) { // Header被收起时，调整内容的布局：
                        ViewGroup.LayoutParams params = rootView.getLayoutParams();
                        // The offset is curIndex minus diff, e.g. 300 − 100 = 200. With
                        // contentHeight 1800 and balanceHeight 120 the content becomes 1800 − 200
                        // − 120 = 1480 px.
                        scrollOffset = curIndex - diff;
                        params.height = contentHeight - scrollOffset - balanceHeight;
                        rootView.setLayoutParams(params);
                        rootView.requestLayout();
                    }
                }
            };
        }
        return scrollListener;
    }
}
