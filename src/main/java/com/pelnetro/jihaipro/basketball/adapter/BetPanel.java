/*
 * Drives a match detail page's betting panel. A selection from the page fills betInfo, the odds
 * and the stake cap, while the stake field, the shortcut grid and the submit button keep each
 * other in step. submitBet then posts the order. A successful order either shows a result dialog
 * at once or, for play kinds that BetHelper.isGqPlayType accepts, shows a five-second countdown
 * dialog and then calls verifyOrder, which shows the same result dialog on success. betInfo, odds,
 * maxStake and the submitting flag are shared by these paths, and Callback reports request start,
 * request end and a finished bet to the page.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.BasketballDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.ShortcutAdapter;
import com.pelnetro.jihaipro.dialog.AppDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchBetEntity;
import com.pelnetro.jihaipro.entity.json.MatchBetInfo;
import com.pelnetro.jihaipro.entity.json.Selection;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.BetHelper;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 交易板
 */
public class BetPanel  {
    /** 滴猛购买接口 */
    private static final String API_GAME_BUY = "/game/buy";
    /** 验证订单接口 */
    private static final String API_GAME_CHECK_ORDER = "/game/checkOrder";


    private View placeholder;
    /** 赛事ID */
    private final String matchId;
    /** 是否存在快捷购买的选项 */
    private boolean hasShortcuts = false;
    /** 购买上限 */
    private int maxStake = 1000;
    /** 订单下单数据 */
    private MatchBetInfo betInfo;
    /** 赔率 */
    private double odds = 1;
    /** 交易面板 */
    private final View panel;
    /** 交易面板父容器 */
    private final View container;
    /** 玩法名称 */
    private TextView playText;
    /** 购买上限显示控件 */
    private TextView maxMoneyText;
    /** 购买数量 */
    private EditText betCountInput;
    /** 立即下单按钮 */
    private TextView betNowButton;
    /** 快速购买选项列表 */
    private GridView shortcutGrid;
    /**
     * Starts empty until loadShortcuts fills it, and is told the current stake through
     * selectByValue by the text watcher and by updateBetButton.
     */
    private ShortcutAdapter shortcutAdapter;
    /** 当前Activity */
    private Activity activity;
    /** 是否正在请求 */
    private boolean submitting = false;

    /** 交易面板的事件监听器 */
    private Callback listener;
    /** 验证订单交易结果的确认弹出框 */
    private AppDialog dialog;
    /** 验证订单交易结果的倒计时 */
    private CountDownTimer countdownTimer;
    /** 验证订单交易结果的倒计时控件 */
    private TextView countdownText;

    /**
     * Set true by showSelection even when the selection is null, set false only by hideSelection,
     * and read through isPanelShown.
     */
    private boolean panelShown;
    /**
     *
     * @param panel 交易面板
     * @param container 交易面板父容器
     * @param activity 当前Activity
     * @param isFootball 是否是足球
     * @param matchId 赛事ID
     */
    public BetPanel(View panel, View container, Activity activity, final boolean isFootball, String matchId) {
        this.activity = activity;
        this.matchId = matchId;
        this.panel = panel;
        this.container = container;
        // betInfo.src and betType are filled once here. betType is "zq" or "lq" and later picks
        // the analytics event in submitBet.
        betInfo = new MatchBetInfo();
        betInfo.src = BaseEntity.getRequestSrc();
        if (isFootball){
            betInfo.betType = "zq";    // 足球
        }else {
            betInfo.betType = "lq";    // 篮球
        }

        // With no panel only betInfo and the plain fields are set and every view field stays null,
        // which is why setMaxStake, setOdds and updateBetButton check the views before use.
        if (panel == null) {
            return;
        }
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不向下传递
            }
        });
        playText = (TextView) panel.findViewById(R.id.play);
        maxMoneyText = (TextView) panel.findViewById(R.id.max_money);
        betCountInput = (EditText) panel.findViewById(R.id.bet_count);
        betNowButton = (TextView) panel.findViewById(R.id.bet_now);
        shortcutGrid = (GridView) panel.findViewById(R.id.shortcut_grid);
        shortcutAdapter = new ShortcutAdapter(null);
        shortcutGrid.setAdapter(shortcutAdapter);
        // 快速购买项的点击事件
        shortcutGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShortcutAdapter.ShortcutItem item = shortcutAdapter.getItem(position);
                shortcutAdapter.setSelectedIndex(position);
                if (item != null) {
                    // Writing the value into the field also fires the text watcher below, which
                    // re-selects the shortcut and refreshes the button.
                    betCountInput.setText(item.value + "");
                }
                /** 增加滴猛购买确认的友盟统计事件 */
                if (position == 0) {
                    if (isFootball) {
                        MobclickAgent.onEvent(BetPanel.this.activity, "football_detail_bet_haibi1");
                    } else {
                        MobclickAgent.onEvent(BetPanel.this.activity, "basketball_detail_bet_haibi1");//滴猛购买确认
                    }
                } else if (position == 1) {
                    if (isFootball) {
                        MobclickAgent.onEvent(BetPanel.this.activity, "football_detail_bet_haibi2");
                    } else {
                        MobclickAgent.onEvent(BetPanel.this.activity, "basketball_detail_bet_haibi2");//滴猛购买确认
                    }
                } else if (position == 2) {
                    if (isFootball) {
                        MobclickAgent.onEvent(BetPanel.this.activity, "football_detail_bet_haibi3");
                    } else {
                        MobclickAgent.onEvent(BetPanel.this.activity, "basketball_detail_bet_haibi3");//滴猛购买确认
                    }
                } else {
                    if (isFootball) {
                        MobclickAgent.onEvent(BetPanel.this.activity, "football_detail_bet_haibi4");
                    } else {
                        MobclickAgent.onEvent(BetPanel.this.activity, "basketball_detail_bet_haibi4");//滴猛购买确认
                    }
                }
            }
        });
        betNowButton.setOnClickListener(
                // 滴猛购买确认
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBet();
            }
        });
        placeholder = panel.findViewById(R.id.placeholder);
        betCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                double value = 0;
                if (TextUtils.isEmpty(edit) == false) {
                    value = Double.parseDouble(edit.toString());
                    // Capping rewrites the field with maxStake, which re-enters this watcher. The
                    // second pass sees a value not above the cap, so the rewrite happens once,
                    // e.g. with cap 500, a typed 800 becomes 500.
                    if (value > maxStake) {
                        value = maxStake;
                        betCountInput.setText(maxStake + "");
                    }
                    shortcutAdapter.selectByValue(value);
                    // 把光标置到当前输入框内容的最后
                    betCountInput.setSelection(betCountInput.getText().length());
                } else {
                    // An empty field counts as 0 here and in updateBetButton, which then disables
                    // the button.
                    shortcutAdapter.selectByValue(value);
                }
                updateBetButton();
            }
        });
        betCountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        InputMethodManager imm = (InputMethodManager) BetPanel.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(betCountInput.getWindowToken(), 0);
                        break;
                }
                // Returning false leaves the IME action to its default handling after the keyboard
                // has been hidden.
                return false;
            }
        });
    }

    // 保存下单状态信息
    private void applySelection(Selection selection) {
        // Copies the selection's kind, id, odds and panKou into betInfo for submitBet, then
        // updates the shown odds and cap.
        if (selection != null) {
            betInfo.betKind = selection.betKind;
            betInfo.betCode = selection.getSelection_id() + "";
            betInfo.betOdds = selection.getBack_odds();
            betInfo.panKou = selection.panKou;
            setOdds(selection.getSelection_name(), selection.getBack_odds());
            // The limit is divided by 100 in int arithmetic, e.g. 150000 gives 1500, and 50 gives
            // 0, which setMaxStake raises to 1.
            setMaxStake(selection.getMax_stake_limit() / 100);
        }
    }

    /**
     * Resets only kind, code and odds. panKou, betMatchId and the shown odds and cap keep their
     * last values.
     */
    public void clearSelection() {
        betInfo.betKind=null;
        betInfo.betCode=null;
        betInfo.betOdds=0;

    }

    /**
     * The constructor's matchId only goes to HttpRequest. The match id inside the bet parameters
     * comes only from here.
     */
    public void setMatchId(String matchId) {
        betInfo.betMatchId = matchId;
    }

    public boolean hasShortcuts() {
        return hasShortcuts;
    }

    /**
     * 加载快速购买数据
     */
    public void loadShortcuts(String jsonConfig, int defSelection) {
        if (TextUtils.isEmpty(jsonConfig) == false) {
            String[] list = jsonConfig.split(",");
            if (list != null) {
                List<ShortcutAdapter.ShortcutItem> items = new ArrayList<>();
                int startIndex = 0;
                // Only the last four entries are kept, e.g. "10,20,50,100,200" gives 20, 50, 100
                // and 200. Empty entries are skipped after that cut, so they shrink the list
                // rather than pull in earlier values.
                if (list.length > 4) // 超过4项则只显示后4项
                {
                    startIndex = list.length - 4;
                }
                for (int i = startIndex; i < list.length; i++) {
                    String item = list[i];
                    if (TextUtils.isEmpty(item) == false) {
                        ShortcutAdapter.ShortcutItem shortcutItem = new ShortcutAdapter.ShortcutItem();
                        // Each kept entry must be an integer string, or Integer.parseInt throws.
                        shortcutItem.value = Integer.parseInt(item);
                        shortcutItem.checked = false;
                        items.add(shortcutItem);
                    }
                }
                if (items.size() > 0) {
                    hasShortcuts = true;
                    // defSelection indexes the kept items, so with the example above 0 preselects
                    // 20. An index past the end leaves the stake as it is.
                    if (defSelection < items.size()) {
                        setBetCount(items.get(defSelection).value);
                    }
                }
                // hasShortcuts is set true only above and stays true even if a later call loads an
                // empty list.
                shortcutAdapter.replaceAll(items);
            }
        }
    }

    /**
     * 更新立即购买按钮的状态
     */
    public void updateBetButton() {
        if (betNowButton != null) {
            String countStr = betCountInput.getText().toString();
            double count = 0;
            if (TextUtils.isEmpty(countStr) == false) {
                count = Double.parseDouble(countStr);
                if (count<=0)
                {
                    count=0;
                }
            }
            // The button is enabled only when the stake is above 0 and the odds are positive.
            // Negative stakes are treated as 0 above.
            if (count > 0 && odds > 0) {
                betNowButton.setEnabled(true);
            } else {
                betNowButton.setEnabled(false);
            }
            // The expected return is odds times stake, e.g. odds 1.85 and stake 100 give 185,
            // formatted by StringUtils.formatDouble.
            betNowButton.setText("立即参与(预计返还" + StringUtils.formatDouble(odds * count) + "钻石)");
            shortcutAdapter.selectByValue(count);
        }
    }

    /**
     * 设置购买数量
     */
    private void setBetCount(int count) {
        // Values below 1, including 0 and negatives, are shown as 1.
        if (count < 1) {
            betCountInput.setText("1");
        } else {
            betCountInput.setText(count + "");
        }
    }

    /**
     * 设置购买上限
     */
    public void setMaxStake(int maxMoney) {
        // Non-positive caps become 1, and an existing stake above the new cap is cut down to it,
        // e.g. a stake of 800 under a cap of 500 becomes 500.
        if (maxMoney <= 0) {
            maxMoney = 1;
        }
        maxStake = maxMoney;
        if (maxMoneyText != null) {
            maxMoneyText.setText(maxMoney + "钻石");
        }
        if (betCountInput != null) {
            String edit = betCountInput.getText().toString();
            if (TextUtils.isEmpty(edit) == false) {
                double money = Double.parseDouble(edit);
                if (money > maxStake) {
                    betCountInput.setText(maxStake + "");
                }
            }
        }
    }

    public void setOdds(String play, double odds) {
        // The field changes even without a panel, but the label and the button refresh only when
        // the views exist.
        this.odds = odds;
        if (playText != null) {
            playText.setText(play + "@" + StringUtils.formatDouble(odds));
            updateBetButton();
        }
    }

    public void showSelection(Selection selection) {
        panelShown = true;
        // A null selection clears the bet fields but leaves visibility unchanged and still marks
        // the panel as shown.
        if (selection == null) {
            clearSelection();
            return;
        }
        applySelection(selection);
        // 显示交易板
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
            // 父容器的尺寸与交易板一致
            if (container != null && container.getHeight() != panel.getHeight()) {
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = panel.getHeight();
                container.setLayoutParams(layoutParams);
            }
        }
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            container.requestLayout();
        }
    }

    public void hideSelection() {
        panelShown = false;
        clearSelection();
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        if (container != null) {
            container.setVisibility(View.GONE);
            container.requestLayout();
        }
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    /**
     * 设置占位元素的高度并显示
     */
    public void setPlaceholderHeight(int placeholderHeight) {
        if (placeholder != null) {
            ViewGroup.LayoutParams layoutParams = placeholder.getLayoutParams();
            layoutParams.height = placeholderHeight;
            // 让交易板占位元素显示出来
            placeholder.setVisibility(View.VISIBLE);
        }
    }

    /** 隐藏交易板占位元素 */
    public void hidePlaceholder() {
        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
        }
    }

    /** 提交交易请求 */
    public void submitBet() {

        // submitting is raised in onBeforeRequest and lowered in onFailure and onFinish, so a tap
        // while a request is under way is dropped.
        if (submitting == true) {
            return;
        }

        //先做登陆处理，
        if (!UserSession.isLoggedIn()){
            // Without a login the user is sent to MainRegisterActivity and no request is made.
            MainRegisterActivity.start(activity);
            return;
        }
        if (betInfo != null && betInfo.betOdds > 0 && TextUtils.isEmpty(betInfo.betKind) &&
                TextUtils.isEmpty(betInfo.betCode)) {
            return;
        }

        // Taken before the request so that the callback uses the play kind at submit time, even if
        // the selection is changed or cleared meanwhile.
        final boolean isGqPlay = BetHelper.isGqPlayType(betInfo.betKind);

        MatchBetEntity betEntity = new MatchBetEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.API_HOST, API_GAME_BUY});
        String countStr = betCountInput.getText().toString();
        double count = 0;     // 玩法购买钻石的数量
        if (TextUtils.isEmpty(countStr) == false) {
            count = Double.parseDouble(countStr);
            if (count<=0)
            {
                count=0; // 玩法购买钻石数小于0，按0来处理
            }
        }
        if (count < 0) {
            return;
        }

        //滴猛购买确认
        if (betInfo.betType.equals("zq")) {
            MobclickAgent.onEvent(activity, "football_detail_bet_new");//足球滴猛购买确认
        } else {
            MobclickAgent.onEvent(activity, "basketball_detail_bet_new");//篮球滴猛购买确认
        }
        // The order carries betInfo's kind, code and match id together with the entered stake and
        // the zq/lq type.
        HashMap<String, String> map = betEntity.getParamMap(betInfo.betKind, betInfo.betCode,
                betInfo.betMatchId, count, betInfo.betType);
        HttpRequest request = new HttpRequest(url, matchId, map, betEntity, 0);
        request.build().enqueue(
                new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response response, int id) {
                        if (listener != null) {
                            listener.onBetRequestStarted();
                        }
                        submitting = true;
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int id) {
                        submitting = false;
                    }

                    @Override
                    public void onSuccess(IEntity entity, int id) {
                        if (entity == null) {
                            return;
                        }
                        MatchBetEntity matchBetEntity = (MatchBetEntity) entity;
                        String errmsg = matchBetEntity.getErrmsg();
                        int errno = matchBetEntity.getErrno();
                        // Code 0 with an order number either starts the verification countdown,
                        // for kinds that isGqPlayType accepts, or shows the result dialog. Both
                        // paths reach finishDetailActivity, and an empty order number does
                        // nothing.
                        if (errno == 0)
                        {
                            String orderNo = matchBetEntity.getData().getOrderNo();
                            if (TextUtils.isEmpty(orderNo) == false) {
                                if (isGqPlay == true) {
                                    startVerifyCountdown(orderNo);
                                    finishDetailActivity();
                                } else {
                                    showSuccessDialog(orderNo);
                                }
                            }
                        } else if (errno == 2202)
                        {
                            // With an order number, the page from getBetGamePayUrl is opened in
                            // BrowserActivity with the selection's odds and panKou. Any code other
                            // than 0 or 2202 shows errmsg as a toast.
                            String orderNo = matchBetEntity.getData().getOrderNo();
                            if (TextUtils.isEmpty(orderNo) == false) {
                                String url = ApiUrls.getBetGamePayUrl(orderNo, betInfo.betOdds, betInfo.panKou);
                                LogUtil.logError(url);
                                BrowserActivity.launch(activity, url);
                            }
                        } else {
                            AppUtils.showToast(errmsg);
                        }
                    }

                    @Override
                    public void onFinish(int id) {
                        submitting = false;
                        if (listener != null) {
                            listener.onBetRequestFinished();
                        }
                    }
                }
        );
    }

    /**
     * 验证订单
     */
    public void verifyOrder(final String orderId) {
        // Checks the order on the passport host instead of the betting host. Code 0 shows the
        // result dialog and any other code shows errmsg. Start and finish are reported to the
        // listener, but submitting is left alone.
        if (TextUtils.isEmpty(orderId) == true) {
            return;
        }
        BaseEntity baseEntity = new BaseEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, API_GAME_CHECK_ORDER});
        HashMap<String, String> map = BaseEntity.createPublicParams();
        map.put("id", orderId);
        HttpRequest request = new HttpRequest(url, matchId, map, baseEntity, 0);
        request.build().enqueue(
                new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response response, int id) {
                        if (listener != null) {
                            listener.onBetRequestStarted();
                        }
                    }

                    @Override
                    public void onSuccess(IEntity entity, int id) {
                        if (entity == null) {
                            return;
                        }
                        BaseEntity result = (BaseEntity) entity;
                        String errmsg = result.getErrmsg();
                        int errCode = result.getErrno();
                        if (errCode == 0) {
                            showSuccessDialog(orderId);
                        } else {
                            AppUtils.showToast(errmsg);
                        }

                    }

                    @Override
                    public void onFinish(int id) {
                        if (listener != null) {
                            listener.onBetRequestFinished();
                        }

                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * 开启购买结果验证倒计时
     */
    public void startVerifyCountdown(final String orderId) {
        // No dialog or timer is started once the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = AppDialog.create(activity);
        View dialogView = AppUtils.inflateView(R.layout.dialog_bet_berify);
        countdownText = (TextView) dialogView.findViewById(R.id.second);
        dialog.setView(dialogView);
        // The dialog cannot be cancelled, so it stays open until the timer's onFinish dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();
        countdownTimer = new CountDownTimer(5000L, 1000L) {
            // Each tick lowers remaining before showing it, so the first tick shows (4s).
            private int remaining = 5;
            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownText != null) {
                    remaining--;
                    countdownText.setText("(" + remaining + "s)");
                }
            }

            @Override
            public void onFinish() {
                // The shared fields are cleared and the countdown dialog is dismissed before
                // verifyOrder, whose success dialog then takes its place.
                countdownTimer = null;
                countdownText = null;
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                verifyOrder(orderId);
            }
        };
        countdownTimer.start();
    }

    /**
     * 弹出购买成功的提示框
     */
    private void showSuccessDialog(final String orderNo) {
        // The detail page is refreshed and onBetFinished is sent before any check, so both happen
        // even when no dialog can be shown.
        finishDetailActivity();
        if (betInfo == null ) {
            return;
        }
        // The stake is read again from the input field, so the bonus uses whatever amount the
        // field holds now.
        String countStr = betCountInput.getText().toString();
        double count = 0;
        if (TextUtils.isEmpty(countStr) == false) {
            count = Double.parseDouble(countStr);
            if (count<=0)
            {
               count=0;
            }
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The three buttons close this local dialog, not the dialog field used by the countdown.
        final AppDialog dialog = AppDialog.create(activity);
        View dialogView = AppUtils.inflateView(R.layout.dialog_bet_success);
        View close = dialogView.findViewById(R.id.close);
        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(dialog);
                    }
                }
        );
        TextView bonus = (TextView) dialogView.findViewById(R.id.bonus);
        // The payout is stake times betInfo.betOdds, e.g. 100 × 1.85 = 185.
        bonus.setText(StringUtils.formatDouble(count * betInfo.betOdds));

        View showDetailButton = dialogView.findViewById(R.id.btn_show_detail);
        showDetailButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = ApiUrls.getMyOrderPageUrl(orderNo);
                        BrowserActivity.launch(activity, url);
                        dismissDialog(dialog);
                    }
                }
        );
        View continueBetButton = dialogView.findViewById(R.id.btn_continue_bet);
        continueBetButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(dialog);
                    }
                }
        );
        dialog.setView(dialogView).show();
    }

    /**
     * 隐藏Dialog
     */
    private void dismissDialog(final Dialog dialog) {
        try {
            // Any Throwable from dismiss is printed and swallowed, so a failing dismiss does not
            // reach the click handler.
            dialog.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** 刷新赛事详情页并通知监听器 */
    private void finishDetailActivity() {
        // Football pages reload their header and basketball pages reload their data. For any other
        // activity only the listener is told.
        if (activity instanceof FootballDetailActivity) {
            ((FootballDetailActivity) activity).requestMatchHeader();
        } else if (activity instanceof BasketballDetailActivity) {
            ((BasketballDetailActivity) activity).reloadData();
        }
        if (listener != null) {
            listener.onBetFinished();
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /** 在对投注进行相关操作时触发的回调事件 */
    public interface Callback {
        /**
         * onBetRequestStarted and onBetRequestFinished bracket both the buy request and the
         * order-check request. onBetFinished comes from finishDetailActivity after a successful
         * order.
         */
        public void onBetRequestStarted();
        public void  onBetRequestFinished();
        public void onBetFinished();
    }
}
