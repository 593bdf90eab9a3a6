/*
 * Shows the betting options for one basketball match and keeps them current. A bet-info request
 * fills the fragment's match state, team names and the `hasGame` and `canBetNow` flags. The inner
 * `BeforeOpenPanel` uses these to render up to three markets (SF, RFSF, DXF), each as two
 * checkable option views tagged with a `Selection`. Tapping an option hands that `Selection` to
 * the `BetPanel` bottom bar, which places the bet and triggers a balance reload. While the
 * fragment is selected and the match state is not a finished one, a countdown timer re-requests
 * bet info every two seconds. `matchState` starts at -100 and is first set either by
 * `initMatchState` or by the first successful response, and either path starts the timer.
 */
package com.pelnetro.jihaipro.match.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.BasketballDetailActivity;
import com.pelnetro.jihaipro.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihaipro.constants.OnIndexChangedListener;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballBetInfoEntity;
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
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.basketball.adapter.BetPanel;
import com.umeng.analytics.MobclickAgent;

/**
 * State here is shared between the network callbacks, the polling timer and the inner panel; all
 * of them run on the UI thread through view and timer callbacks, so the flags are plain fields.
 */
public class BasketballBetFragment extends RefreshableFragment {
    private ScrollView scrollView;
    private View bottomView;
    private BetPanel bottomBar;
    //选中的阵营
    private CheckedTextView selectedView;
    /**
     * Shown instead of `rootView` whenever there is no playable game, the match is finished or the
     * request failed; tapping it runs `refresh`.
     */
    private View emptyView;
    private TextView emptyText;
    private View betListButton;
    private TextView balanceText;

    //标题高度
    private int headerHeight;
    /**
     * Second-line separators for option labels: `lineIndent` precedes the odds in the checked
     * text, and `lineDash` replaces the odds in the disabled text.
     */
    private String lineIndent = "\n  ";
    private String lineDash = "\n--";
    /**
     * Set to true by `bindBeforeOpen` as soon as any market group exists in the response; only a
     * failed request sets it back to false.
     */
    private boolean hasGame = false;
    // 比赛是否处于可下注时间范围
    private boolean canBetNow = false;
    /**
     * Raised in `onStop` when the app left the foreground, and consumed by the next `onResume` to
     * force a full reload.
     */
    private boolean pendingRefresh = false;

    private View rootView;
    /**
     * Height of the whole inflated view, measured once after the first layout pass; it stays 0
     * until then, which the height listener also relies on.
     */
    private int contentHeight;
    /**
     * Created lazily by `getHeightListener` so the host always receives the same instance.
     */
    private OnIndexChangedListener heightListener;
    /**
     * Last vertical offset reported by the host, as index minus header offset.
     */
    private int scrollOffset;
    /**
     * Height of the balance strip, subtracted from every root height calculation.
     */
    private int balanceHeight;

    /**
     * One shared instance: it is created lazily in `startTimer`, set to null when it runs out or
     * in `onDestroy`, and rebuilt on the next start.
     */
    private CountDownTimer refreshTimer;

    /**
     * 一天的毫秒数
     */
    private final int dayMillis = 24 * 60 * 60 * 1000;

    /**
     * Poll period for bet info. Over the timer's one-day span of 86,400,000 ms, this gives at most
     * 43,200 ticks.
     */
    private final int pollIntervalMs = 2000;

    // -100 表示尚未获取比赛状态
    private int matchState = -100;

    /**
     * Inflates the layout, wires the click targets, builds the bet panel and installs a keyboard
     * listener; the root height is fixed up after layout in a posted runnable.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflateView(R.layout.basketball_detail_bet, inflater, container, null, null, null);

        emptyView = view.findViewById(R.id.empty_view);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);

        betListButton = view.findViewById(R.id.btn_bet_list);
        betListButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        // Declared `final` because the posted runnable reads its height after layout.
        final View balanceLayout = view.findViewById(R.id.ly_balance);
        // 主体区域点击
        view.findViewById(R.id.bet_main) .setOnClickListener(this);
        view.findViewById(R.id.bet_main_icon).setOnClickListener(this);

        // 余额区域
        balanceText = (TextView) view.findViewById(R.id.balance_red_pocket);
        balanceText.setOnClickListener(this);
        view.findViewById(R.id.balance_red_pocket_icon).setOnClickListener(this);

        rootView = view.findViewById(R.id.root);

        // Posted so that it runs after layout, when `getHeight` returns real values. Example:
        // content 1800, header 400 and balance 120 give a root height of 1280. If the fragment is
        // already detached, `getActivity` is null and the height stays unchanged.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                contentHeight = view.getHeight();
                balanceHeight = balanceLayout.getHeight();

                BasketballDetailActivity activity = (BasketballDetailActivity) getActivity();
                if (activity != null) {
                    android.view.ViewGroup.LayoutParams params = rootView.getLayoutParams();
                    headerHeight = activity.getHeaderOffset();
                    params.height = contentHeight - headerHeight - balanceHeight;
                    rootView.setLayoutParams(params);
                    rootView.requestLayout();
                }
            }
        });

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        bottomView = view.findViewById(R.id.bottom_view);

        // The bet panel owns the bottom bar and its expanding area, and gets the page name to tag
        // its requests.
        bottomBar = new BetPanel(view.findViewById(R.id.bottom_bar), bottomView, getActivity(), false, pageName);

        // The loading overlay covers the bet request itself; after a finished bet the balance is
        // reloaded so that the strip reflects the stake.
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

        // 监听键盘的show 和 hidden
        view.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(view) {
            // When the keyboard opens, the panel is padded by the keyboard height and the host
            // activity's scrolling is locked. When it closes, the padding is removed.
            @Override
            public void onKeyboardVisibilityChanged(boolean visible, @android.support.annotation.Nullable KeyboardVisibilityListener.KeyboardInfo keyboardInfo) {
                if (visible) { // show 键盘
                    if (bottomBar != null) {
                        bottomBar.setPlaceholderHeight((int) keyboardInfo.keyboardHeight);
                        ((BasketballDetailActivity) getActivity()).lockScroll();
                    }
                } else {
                    if (bottomBar != null) {
                        bottomBar.hidePlaceholder();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Routes taps. The main area, its icon and the bet-list button all open the same game URL, but
     * log different analytics events. The balance area depends on the login state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bet_main: // 主体区域点击
            case R.id.bet_main_icon:
                MatchBetBrowserActivity.openBetPage(getActivity(), MatchListConfig.getGameUrl());
                MobclickAgent.onEvent(getActivity(), "basketball_detail_bet_h5");
                break;
            case R.id.btn_bet_list:
                MatchBetBrowserActivity.openBetPage(getActivity(), MatchListConfig.getGameUrl());
                MobclickAgent.onEvent(getActivity(), "basketball_detail_more_bet_h5");
                break;
            // The empty view doubles as a retry button after a failure.
            case R.id.empty_view:
                refresh();
                break;
            case R.id.balance_red_pocket: // 余额
            case R.id.balance_red_pocket_icon:
                // Logged-out users go to registration with request code 102. `onActivityResult`
                // reacts to result code 501 and does not check this request code.
                if (UserSession.isLoggedIn()) {
                    MatchBetBrowserActivity.openBetPage(getActivity(), MatchListConfig.getGameRecordBet());
                } else {
                    MainRegisterActivity.startForResultFromFragment(BasketballBetFragment.this, 102);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to set up here; the data work starts in `loadData`.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        refresh();
    }

    @Override
    public boolean needsData() {
        return true;
    }

    /**
     * Restarts polling, which is a no-op unless the fragment is selected and the match is not
     * finished. A refresh deferred by `onStop` runs now.
     */
    @Override
    public void onResume() {
        super.onResume();
        startTimer();
        if (pendingRefresh) { // 刷新
            pendingRefresh = false;
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * Only when `AppUtils` reports that the app is no longer active in the foreground is a full
     * reload queued for the next resume; polling stops in either case.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!AppUtils.isAppActiveForeground()) { // 重新唤醒时刷新数据
            pendingRefresh = true;
        }
        stopTimer();
    }

    /**
     * Dropping the timer reference means a later `startTimer` builds a fresh instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        refreshTimer = null;
    }

    /**
     * Consumes the back press only while the bet panel is open: it un-checks the chosen option,
     * then collapses the panel.
     */
    @Override
    public boolean handleBackPress() {
        if (bottomBar != null && bottomBar.isPanelShown()) {
            clearSelection();
            bottomBar.hideSelection();
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        return scrollView.getScrollY() == 0;
    }

    /**
     * 重新载入数据
     */
    @Override
    public void refresh() {
        // A non-timer load, so the loading indicator and the loading text are shown; the balance
        // is fetched in parallel.
        loadBetInfo(false);
        loadBalance();
    }

    /**
     * The host reports scroll positions through this listener, and the root height follows them.
     * Example: content 1800, index 500 and headerOffset 100 give an offset of 400; with a balance
     * height of 120 the root becomes 1280.
     */
    public OnIndexChangedListener getHeightListener() {
        if (heightListener == null) {
            heightListener = new OnIndexChangedListener() {
                @Override
                public void onIndexChanged(int index, int headerOffset) {
                    if (rootView != null) {
                        android.view.ViewGroup.LayoutParams params = rootView.getLayoutParams();
                        scrollOffset = index - headerOffset;
                        params.height = contentHeight - scrollOffset - balanceHeight;
                        rootView.setLayoutParams(params);
                        rootView.requestLayout();
                    }
                }
            };
        }
        return heightListener;
    }

    /**
     * Only the first known state is accepted, and then polling starts. A bet-info response that
     * arrives first takes this role instead, and later values come from responses.
     */
    public void initMatchState(int matchState) {
        if (this.matchState == -100) { // 第一次进入界面, 初始化matchState
            this.matchState = matchState;
            startTimer();
        }
    }

    /**
     * Mirrors the host's selection of this page; the timer checks it on every start and every
     * tick.
     */
    private boolean visibleToUser;

    /**
     * Page selection toggles polling directly, so unselected pages make no periodic requests.
     */
    @Override
    public void setSelected(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * Returns early unless the page is selected and `matchState` is not a finished one. The -100
     * initial value is also passed to `isFinishedGroup`. Each call cancels and restarts the single
     * shared timer.
     */
    public void startTimer() {
        if (!visibleToUser) {
            return;
        }

        if (!visibleToUser || MatchUtils.isFinishedGroup(matchState)) {
            return;
        }

        // The countdown spans a full day, so it is effectively a repeating 2-second poll.
        if (refreshTimer == null) {
            refreshTimer = new CountDownTimer(dayMillis, pollIntervalMs) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!AppUtils.isAppActiveForeground()) {
                        stopTimer();
                    } else if (!visibleToUser || MatchUtils.isFinishedGroup(matchState)) {
                        stopTimer();
                    } else if (loaded) { // 界面已加载并且需要刷新
                        loadBetInfo(true);
                    }
                }

                // Once the full day has elapsed, the reference is dropped so that `startTimer`
                // creates a new timer.
                @Override
                public void onFinish() {
                    refreshTimer = null;
                }
            };
        }

        refreshTimer.cancel();
        refreshTimer.start();
    }

    public void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * A timer that was never created, or was dropped, counts as finished.
     */
    private boolean isTimerFinished() {
        if (refreshTimer != null) {
            return refreshTimer.isCancelled();
        }
        return true;
    }

    /**
     * Becomes true after the first bet-info request completes or fails, and gates the timer's
     * polling.
     */
    private boolean loaded = false;

    /**
     * Loads bet info for the key from `getRequestKey` and does nothing when that key is empty.
     * `isTimer` selects between a visible load (loading overlay, loading text) and a silent
     * background update.
     */
    public void loadBetInfo(final boolean isTimer) {
        String ids = getRequestKey();
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        BasketballBetInfoEntity entity = new BasketballBetInfoEntity();
        String matchesUrl = ApiUrls.joinStrings(ApiUrls.API_HOST, "/match/bbinfo");
        new HttpRequest(matchesUrl, pageName, BasketballBetInfoEntity.getParams(ids), entity, 0).build().execute(new EntityResponseHandler() {
            // Picks the empty text: game over only if a game existed and the state is finished,
            // otherwise "no game". Content is shown only when a game exists and the match is not
            // finished; otherwise the empty view and the bet-list button are shown.
            @Override
            public void onFinish(int id) {
                hideLoading();
                if (MatchUtils.isFinishedGroup(matchState) && hasGame) {
                    emptyText.setText(R.string.game_over);
                } else {
                    emptyText.setText(R.string.no_game);
                }
                if (hasGame && !MatchUtils.isFinishedGroup(matchState)) {
                    rootView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    betListButton.setVisibility(View.GONE);
                } else {
                    rootView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    betListButton.setVisibility(View.VISIBLE);
                }
                loaded = true;
            }

            // A failure clears `hasGame` and shows the retry text in the empty view. It also marks
            // the page as loaded, so polling can continue afterwards.
            @Override
            public void onFailure(okhttp3.Call call, Exception ex, int id) {
                emptyText.setText(R.string.empty_failed_reload);
                hasGame = false;
                rootView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                loaded = true;
            }

            // Only a response with errno 0 updates state. A null entity or an error code leaves
            // the current options as they are. On the first response (state still -100), the new
            // state also starts the timer.
            @Override
            public void onSuccess(IEntity entity, int id) {
                if (entity == null) {
                    return;
                }
                BasketballBetInfoEntity betInfoResponse = (BasketballBetInfoEntity) entity;
                if (betInfoResponse.getErrno() == 0) {
                    BasketballBetInfoEntity.BasketballBetData data = betInfoResponse.getData();
                    if (matchState == -100) { // 第一次进入界面
                        matchState = data.getMatch_state();
                        startTimer();
                    } else {
                        matchState = data.getMatch_state();
                    }
                    bindBetData(data);
                }
            }

            // Visible loads reset the empty area to the loading text. Timer loads leave the
            // current content alone and only restore the "no game" text and button while no game
            // is known.
            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                if (!isTimer) {
                    showLoading();
                    emptyText.setText(R.string.empty_load);
                    betListButton.setVisibility(View.GONE);
                } else {
                    if (!hasGame) {
                        emptyText.setText(R.string.no_game);
                        betListButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Binds the pre-match markets. Views are looked up lazily from the scroll view, and every
     * option view shares one click listener. Each option's `Selection` is stored as its tag, so
     * that clicks and `clearSelection` can re-render it.
     */
    public class BeforeOpenPanel {
        private View beforeMatchLayout;

        private View sfLayout;

        private TextView sfCountText;

        private CheckedTextView sfHomeWin;

        private CheckedTextView sfAwayWin;

        private View rfsfLayout;

        private TextView rfsfCountText;

        private CheckedTextView rfsfHomeWin;

        private CheckedTextView rfsfAwayWin;

        private View dxfLayout;

        private TextView dxfCountText;

        private CheckedTextView dxfOverWin;

        private CheckedTextView dxfUnderWin;

        /**
         * Requires the scroll view from `createView`. If the pre-match layout is missing, every
         * field stays null and later binding skips the option views.
         */
        private void bindViews() {
            if (scrollView == null) {
                return;
            }
            beforeMatchLayout = scrollView.findViewById(R.id.ly_before_match);
            if (beforeMatchLayout != null) {
                sfLayout = beforeMatchLayout.findViewById(R.id.ly_sf);
                sfCountText = (TextView) beforeMatchLayout.findViewById(R.id.count_spf);
                sfHomeWin = findOptionView(R.id.ctv_sf_home_win);
                sfAwayWin = findOptionView(R.id.ctv_sf_away_win);

                rfsfLayout = beforeMatchLayout.findViewById(R.id.ly_rfsf);
                rfsfCountText = (TextView) beforeMatchLayout.findViewById(R.id.count_rfsf);
                rfsfHomeWin = findOptionView(R.id.ctv_rfsf_home_win);
                rfsfAwayWin = findOptionView(R.id.ctv_rfsf_away_win);

                dxfLayout = beforeMatchLayout.findViewById(R.id.ly_dxf);
                dxfCountText = (TextView) beforeMatchLayout.findViewById(R.id.count_dxf);
                dxfOverWin = findOptionView(R.id.ctv_dxf_home_win);
                dxfUnderWin = findOptionView(R.id.ctv_dxf_home_lose);
            }
        }

        /**
         * Attaches the shared listener while looking the view up, so every found option reacts to
         * taps.
         */
        private CheckedTextView findOptionView(int viewId) {
            if (beforeMatchLayout != null) {
                CheckedTextView optionView = (CheckedTextView) beforeMatchLayout.findViewById(viewId);
                if (optionView != null) {
                    optionView.setOnClickListener(optionClickListener);
                    return optionView;
                }
            }
            return null;
        }

        /**
         * Ignores anything that is not a `CheckedTextView`, since only those carry a checked state
         * and a `Selection` tag.
         */
        private View.OnClickListener optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof CheckedTextView) {
                    onOptionClicked((CheckedTextView) v);
                }
            }
        };

        /**
         * Toggles the tapped option. Checking a different option first resets the old one, so at
         * most one option is checked. The panel shows or hides the tagged `Selection`. Un-checking
         * leaves `selectedView` pointing at the view. The view is then re-rendered with its new
         * checked state.
         */
        private void onOptionClicked(CheckedTextView view) {
            if (view == null) {
                return;
            }
            boolean checked = !view.isChecked();
            view.setChecked(checked);
            Object tag = view.getTag();
            Selection selection = null;
            if (tag != null && tag instanceof Selection) {
                selection = (Selection) tag;
            }
            if (checked) {
                if (selectedView != view) { // 选中区域交换,先清空之前的选中区域
                    clearSelection();
                }
                selectedView = view;
                // 显示选中阵营
                if (selection != null && bottomBar != null) {
                    bottomBar.showSelection(selection);
                }
            } else {
                bottomBar.hideSelection();
            }
            bindOption(view, selection);
        }

        /**
         * A zero or negative price, or `isCanBet` being false, disables the option and shows its
         * disabled text. Otherwise the text carries a trend: old 1.80 and new 1.95 give 1, 1.95
         * and 1.80 give -1, and equal prices give 0. The `Selection` is stored as the tag last.
         */
        private void bindOption(CheckedTextView view, Selection matchOption) {
            if (view == null || matchOption == null) {
                return;
            }

            double oldValue = matchOption.getLast_back_odds();
            double currentValue = matchOption.getBack_odds();
            if (currentValue <= 0 || !matchOption.isCanBet) { // 比赛状态不可下注,禁用按钮
                view.setEnabled(false);
                view.setText(BetHelper.buildOddsText(matchOption.disableText, view.isChecked(), 0, false));
            } else {
                int state = currentValue > oldValue ? 1 : (currentValue < oldValue ? -1 : 0);
                view.setEnabled(true);
                view.setText(BetHelper.buildOddsText(matchOption.showText, view.isChecked(), state, false));
            }
            view.setTag(matchOption);
        }

        /**
         * A null block hides the whole pre-match area. `canBetNow` is recomputed on each call from
         * the bet state and copied into every `Selection`. Views are bound once and only for an
         * unfinished match.
         */
        private void bindBeforeOpen(BasketballBetInfoEntity.BasketballBeforeOpen beforeOpen) {
            if (beforeOpen == null) {
                if (beforeMatchLayout != null) {
                    beforeMatchLayout.setVisibility(View.GONE);
                }
                return;
            }

            boolean matchHasEnded = MatchUtils.isFinishedGroup(matchState);  // 比赛是否已经结束

            // 比赛是否处于可以下注时间范围
            if (BetHelper.isPending(beforeOpen.getBetState())) {
                // Decided per response, so a market that closes between polls switches to the
                // closed text and disabled options on the next tick.
                canBetNow = true;
            } else {
                canBetNow = false;
            }

            if (!matchHasEnded && beforeMatchLayout == null) {
                bindViews();
            }

            // Both the kinds and the info block are needed. The kinds supply prices and lines, and
            // the info supplies participant counts.
            final BasketballBetInfoEntity.BsketballBetInfo betInfo = beforeOpen.getBetInfo();
            BasketballBetInfoEntity.BasketballBetKind betKind = beforeOpen.getBetKind();
            if (betKind != null && betInfo != null) {
                if (beforeMatchLayout != null) {
                    beforeMatchLayout.setVisibility(View.VISIBLE);
                }
                // SF
                BasketballBetInfoEntity.KindSf sf = betKind.getSF();
                // The first market found in a finished match sets `hasGame` and returns, so the
                // later markets are not processed at all.
                if (sf != null) {
                    hasGame = true;
                    if (matchHasEnded) { // 比赛已经结束
                        return;
                    }
                    sfLayout.setVisibility(View.VISIBLE);
                    // The same stake limit applies to both sides of this market.
                    final int maxStakeLimit = sf.getMax_stake_limit();
                    if (canBetNow) {
                        sfCountText.setText(betInfo.getSF().getBetTotalNum() + "人已参与");
                    } else {
                        sfCountText.setText(R.string.match_game_has_closed);
                    }

                    // Three labels per side: the full text becomes the selection name shown by the
                    // bet panel, the truncated text with odds is the checked button text, and the
                    // truncated name with a dash is used when disabled.
                    String homerShowText = homeName + " 胜";
                    String homecheckedText = BetHelper.truncateText(homeName) + lineIndent + "胜 " + StringUtils.formatDouble(sf.getGameHomeWin());
                    String homeDisableText = BetHelper.truncateText(homeName) + lineDash;

                    // SF selections carry a fixed `panKou` value of -10000.0 instead of a line
                    // from the response. The home and away sides differ by selection id (3 and 0).
                    Selection homeSelection = createSelection(maxStakeLimit, 3, "SF", sf.getGameHomeWin(), sf.getLastHomeWin(), homerShowText, homecheckedText, homeDisableText, -10000.0, canBetNow);
                    bindOption(sfHomeWin, homeSelection);

                    String awayShowText = awayName + " 胜";
                    String awaycheckedText = BetHelper.truncateText(awayName) + lineIndent + "胜 " + StringUtils.formatDouble(sf.getGameGuestWin());
                    String awayDisableText = BetHelper.truncateText(awayName) + lineDash;

                    Selection awaySelection = createSelection(maxStakeLimit, 0, "SF", sf.getGameGuestWin(), sf.getLastGuestWin(), awayShowText, awaycheckedText, awayDisableText, -10000.0, canBetNow);
                    bindOption(sfAwayWin, awaySelection);
                } else if (sfLayout != null) {
                    sfLayout.setVisibility(View.GONE);
                }

                // RFSF
                BasketballBetInfoEntity.KindRfsf rfsf = betKind.getRFSF();
                // Same early return as SF: once a finished match is seen, the RFSF views are left
                // as they were.
                if (rfsf != null) {
                    hasGame = true;
                    if (matchHasEnded) { // 比赛结束 , 游戏区域不再显示
                        return;
                    }

                    rfsfLayout.setVisibility(rfsfLayout.VISIBLE);
                    if (canBetNow) {
                        rfsfCountText.setText(betInfo.getRFSF().getBetTotalNum() + "人已参与");
                    } else {
                        rfsfCountText.setText(R.string.match_game_has_closed);
                    }
                    final int rfsfMaxStakeLimit = rfsf.getMax_stake_limit();

                    // The home label formats the line as received and the away label formats its
                    // negated value, so the two sides show the same line from opposite points of
                    // view.
                    double basketBallPankou = rfsf.getGameOdds();
                    String a = MatchTextUtils.formatHandicapInverted((float) basketBallPankou);
                    String b = MatchTextUtils.formatHandicapInverted((float) -basketBallPankou);


                    String homeHeadShowText = homeName + " " + a + "分";
                    String homeHeadcheckedTText =  BetHelper.truncateText(homeName) + " " + a + "分" + lineIndent + "胜 " + StringUtils.formatDouble(rfsf.getGameHomeOdds());
                    String homeHeadDisableText = BetHelper.truncateText(homeName) + lineDash;
                    Selection rfsfHomeSelection = createSelection(rfsfMaxStakeLimit, 2, "RFSF", rfsf.getGameHomeOdds(), rfsf.getLastHomeOdds(), homeHeadShowText, homeHeadcheckedTText, homeHeadDisableText, rfsf.getGameOdds(), canBetNow);
                    bindOption(rfsfHomeWin, rfsfHomeSelection);

                    String awayHeadShowText = awayName + " " + b + "分";
                    String awayHeadcheckedTText = BetHelper.truncateText(awayName) + " " + b + "分" + lineIndent + "胜 " + StringUtils.formatDouble(rfsf.getGameAwayOdds());
                    String awayHeadshowDisableText = BetHelper.truncateText(awayName) + lineDash;
                    Selection rfsfAwaySelection = createSelection(rfsfMaxStakeLimit, 1, "RFSF", rfsf.getGameAwayOdds(), rfsf.getLastAwayOdds(), awayHeadShowText, awayHeadcheckedTText, awayHeadshowDisableText, rfsf.getGameOdds(), canBetNow);
                    bindOption(rfsfAwayWin, rfsfAwaySelection);

                } else if (rfsfLayout != null) {
                    rfsfLayout.setVisibility(View.GONE);
                }

                // DXF
                BasketballBetInfoEntity.KindDxf dxf = betKind.getDXF();
                // Over and under share one unsigned line, and their checked texts omit the team
                // names because the market is about the combined score.
                if (dxf != null) {
                    hasGame = true;
                    if (matchHasEnded) { // 比赛结束 , 游戏区域不再显示
                        return;
                    }
                    dxfLayout.setVisibility(View.VISIBLE);

                    if (canBetNow) {
                        dxfCountText.setText(betInfo.getDXF().getBetTotalNum() + "人已参与");
                    } else {
                        dxfCountText.setText(R.string.match_game_has_closed);
                    }
                    final int maxStakeLimit = dxf.getMax_stake_limit();
                    // Both DXF selections also keep the raw line in `panKou`, and use selection
                    // ids 2 and 1 for over and under.
                    String pankou = MatchTextUtils.formatHandicapUnsigned((float) dxf.getGameOdds());
                    String overHeadShowText = "大于" + pankou + "分";
                    String overHeadCheckedText = overHeadShowText + lineIndent + StringUtils.formatDouble(dxf.getGameBigOdds());
                    String overHeadDisableText = overHeadShowText + lineDash;

                    Selection dxfOverSelection = createSelection(maxStakeLimit, 2, "DXF", dxf.getGameBigOdds(), dxf.getLastBigOdds(), overHeadShowText, overHeadCheckedText, overHeadDisableText, dxf.getGameOdds(), canBetNow);
                    bindOption(dxfOverWin, dxfOverSelection);
                    String underHeadShowText = "小于" + pankou + "分";
                    String underHeadCheckedText = underHeadShowText + lineIndent + StringUtils.formatDouble(dxf.getGameSmallOdds());
                    String underHeadDisableText = underHeadShowText + lineDash;

                    Selection dxfUnderSelection = createSelection(maxStakeLimit, 1, "DXF", dxf.getGameSmallOdds(), dxf.getLastSmallOdds(), underHeadShowText, underHeadCheckedText, underHeadDisableText, dxf.getGameOdds(), canBetNow);
                    bindOption(dxfUnderWin, dxfUnderSelection);
                } else if (dxfLayout != null) {
                    dxfLayout.setVisibility(View.GONE);
                }
            } else if (beforeMatchLayout != null) {
                beforeMatchLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Builds one option model. The full label goes into `selection_name`, while the `showText`
         * field receives the checked text, not the full label. The last flag becomes `isCanBet`.
         */
        private Selection createSelection(int maxStake, int selectionId, String betKind, double backOdds, double lastOdds, String selectionName, String checkedText, String disableText, double pankou, boolean match) {
            Selection matchOption = new Selection();
            matchOption.setMax_stake_limit(maxStake);
            matchOption.setSelection_id(selectionId);
            matchOption.setBack_odds(backOdds);
            matchOption.setLast_back_odds(lastOdds);
            matchOption.setSelection_name(selectionName);
            matchOption.showText = checkedText;
            matchOption.disableText = disableText;
            matchOption.betKind = betKind;
            matchOption.panKou = pankou;
            matchOption.isCanBet = match;
            return matchOption;
        }
    }

    /**
     * Team names are updated before the panel binds, because every option label is built from
     * them. The panel instance is created once and reused across polls, and shortcuts are offered
     * after the panel has bound.
     */
    private void bindBetData(BasketballBetInfoEntity.BasketballBetData data) {
        if (data != null) {

            awayName = data.getAway_name_j();
            homeName = data.getHome_name_j();
            if (bottomBar != null) {
                bottomBar.setMatchId(data.getEvent_id());
            }
            BasketballBetInfoEntity.BasketballBeforeOpen beforeOpen = data.getBeforeOpen();
            if (beforeOpen != null) {
                if (beforeOpenPanel == null) {
                    beforeOpenPanel = new BeforeOpenPanel();
                }
                beforeOpenPanel.bindBeforeOpen(beforeOpen);
            }
            bindBetShortcuts(data);
        }
    }

    /**
     * Shortcut amounts are loaded into the panel only once; later polls skip this step once the
     * panel reports that it has shortcuts.
     */
    private void bindBetShortcuts(BasketballBetInfoEntity.BasketballBetData betData) {
        if (betData == null || bottomBar == null) {
            return;
        }

        if (!bottomBar.hasShortcuts()) { // 加载shortcuts数据
            bottomBar.loadShortcuts(betData.getBetShortcuts(), betData.getBetDefault());
        }
    }

    /**
     * Returns the previously checked option to its unchecked rendering, using the same disabled
     * and trend rules as `bindOption`, and then clears the panel's selection. `selectedView` is
     * reset only when the view's tag is a `Selection`.
     */
    private void clearSelection() {
        // 重置之前选中阵营状态为初始值,cache选中的按钮
        if (selectedView != null) {
            Object selectObject = selectedView.getTag();
            if (selectObject != null && selectObject instanceof Selection) {
                Selection matchOption = (Selection) selectObject;
                selectedView.setChecked(false);
                //判断是否是RQSF
                boolean isRFSFCheckedText = matchOption.betKind.equals("RQSF");
                // Whether `betKind` equals "RQSF" is passed as the last argument of
                // `buildOddsText`, where `bindOption` always passes false.
                double oldBackOdds = matchOption.getLast_back_odds(); // 之前赔率
                double newBackOdds = matchOption.getBack_odds(); // 最新赔率

                // Trend values match `bindOption`: 1 for a rise, -1 for a fall, 0 when unchanged.
                if (matchOption.getBack_odds() <= 0 || !matchOption.isCanBet) {
                    selectedView.setEnabled(false); // 重置enabled
                    selectedView.setText(BetHelper.buildOddsText(matchOption.disableText, false, 0, isRFSFCheckedText)); // 清空之前选择状态
                } else {
                    int currentState;  // 赔率涨跌状态
                    if (newBackOdds > oldBackOdds) {
                        currentState = 1; // 上升
                    } else if (newBackOdds < oldBackOdds) {
                        currentState = -1; // 下降
                    } else {
                        currentState = 0; // 平稳
                    }
                    selectedView.setEnabled(true); // 重置enabled
                    selectedView.setText(BetHelper.buildOddsText(matchOption.showText, false, currentState, isRFSFCheckedText)); // 清空之前选择状态
                }
                selectedView = null;
            }
        }
        if (bottomBar != null) {
            bottomBar.clearSelection();
        }
    }

    /**
     * Reacts to result code 501 from any launched screen by reloading the balance; other result
     * codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) { //结果码为501时刷新余额信息
            case 501:
                loadBalance();
                break;
            default:
                break;
        }
    }

    /**
     * 加载余额
     */
    public void loadBalance() {
        // Logged-out users keep the strip's current text, and no request is made.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        UserBalanceEntity entity = new UserBalanceEntity();
        String accountUrl = ApiUrls.joinStrings(ApiUrls.API_HOST, "/account/getInfo");
        // Any failure, null entity, error code or missing balance or coupon block falls back to
        // the default label.
        new HttpRequest(accountUrl, pageName, UserBalanceEntity.getParams(), entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {

            }

            @Override
            public void onFailure(okhttp3.Call call, Exception ex, int id) {
                resetBalanceText();
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                if (entity == null) {
                    resetBalanceText();
                    return;
                }
                UserBalanceEntity balanceResponse = (UserBalanceEntity) entity;
                if (balanceResponse.getErrno() == 0) {
                    UserBalanceEntity.UserBalance userBalance = balanceResponse.getData();
                    if (userBalance != null) {
                        UserBalanceEntity.Coupon coupon = userBalance.getCoupon();
                        if (coupon != null) {
                            // The balance arrives in hundredths and is shown divided by 100.0 (for
                            // example, 12345 becomes 123.45), together with the coupon's use
                            // count.
                            balanceText.setText(BetHelper.buildBalanceText(userBalance.getBalance() / 100.0, coupon.getUse_num()));
                        } else {
                            resetBalanceText();
                        }
                    } else {
                        resetBalanceText();
                    }
                } else {
                    resetBalanceText();
                }
            }
        });
    }

    /**
     * Null-checked because the balance callback can complete before or after the view exists.
     */
    private void resetBalanceText() {
        if (balanceText != null) {
            balanceText.setText(R.string.my_game);
        }
    }

    /**
     * Created on the first response that contains a pre-match block; the team names are
     * overwritten by every successful response.
     */
    private BeforeOpenPanel beforeOpenPanel;
    private String homeName;
    private String awayName;
}
