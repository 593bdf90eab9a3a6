/*
 * Shows a full-screen gift panel at the bottom of a chat room, loads the gift list and balance
 * from the server, and sends gifts in tapped "combos". `show` plays the slide-in animation, reads
 * the balance from the local user session and then requests the gift config. The first successful
 * load builds pages of ten gifts with a dot indicator. Each tap on send deducts the price locally,
 * reports a message through `GiftSendListener` and restarts a short countdown. Tapping again
 * before it ends continues the combo. When the countdown ends, a different gift is picked, the
 * balance runs short or the 99 limit is hit, `resetSendState` reports the combo total and clears
 * the counter and unique id.
 */
package com.pelnetro.jihaipro.popu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.adapter.ChatGiftAdapter;
import com.pelnetro.jihaipro.adapter.ViewListPagerAdapter;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatGiftEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatGiftMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatRoomConfigEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatUser;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.ChatRoomManager;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.Md5Util;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼物的PopupWindow
 */

public class ChatGiftPopup extends PopupWindow implements View.OnClickListener {
    //连续赠送的最大次数
    private static final int MAX_CONTINUOUS_SEND = 99;
    private static final String requestTag = "";
    //礼物列表
    private List<ChatGiftEntity.ChatGiftItem> presentItems;
    //控件
    private ViewPager viewPager;
    private TextView balanceText;
    private TextView sendText;
    private View contentView;
    //圆点间隔
    private int pointSpacing;
    //UUID
    private String uniqueId;
    //赠送礼物次数
    private int sendCount;
    //余额
    private double balance;
    //发送数量计时器
    private CountDownTimer countDownTimer;
    //是否正在倒计时-发送按钮的倒计时
    private boolean sendCountingDown;
    //选择的礼物
    private ChatGiftEntity.ChatGiftItem selectedItem;
    //listener
    private GiftSendListener giftListener;

    public ChatGiftPopup(Context context) {
        this(context, null);
    }

    public ChatGiftPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGiftPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The root fills the whole window so a tap anywhere outside the panel reaches its click
        // listener and closes the popup.
        FrameLayout layoutRoot = new FrameLayout(context);
        layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout is inflated into a throwaway parent and then pinned to the bottom of the root
        // with its own layout params.
        contentView = View.inflate(context, R.layout.view_chat_gift_popup, new FrameLayout(context));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        contentView.setLayoutParams(layoutParams);
        layoutRoot.setFocusable(true);
        layoutRoot.setFocusableInTouchMode(true);
        //添加到区域
        layoutRoot.addView(contentView);

        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatGiftPopup.this.dismiss();
            }
        });
        // An empty listener consumes taps on the panel so they do not fall through to the root and
        // close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        balanceText = (TextView) contentView.findViewById(R.id.tv_balance);
        sendText = (TextView) contentView.findViewById(R.id.tv_send);
        balanceText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        //发送按钮不可点击
        sendText.setEnabled(false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        setContentView(layoutRoot);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.PopupStyle);
        setBackgroundDrawable(new ColorDrawable(AppUtils.getColorRes(R.color.transparent)));
        update();
    }

    @Override
    public void dismiss() {
        playExitAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                //赠送礼物
                if (selectedItem == null) {
                    return;
                }
                //检查弹幕
                String danmuText = null;
                ChatRoomConfigEntity.ChatRoomConfigData configData = ChatRoomManager.getInstance().getConfig();
                if (configData != null) {
                    danmuText = configData.getSend_gift();
                }
                if (!TextUtils.isEmpty(danmuText) && !TextUtils.equals("show", danmuText)
                        && !TextUtils.equals("hide", danmuText)) {
                    //弹幕提示
                    AppUtils.showToast(danmuText);
                } else {
                    //处理正常弹幕
                    ChatGiftEntity.ChatGiftItem chatGiftItem = this.selectedItem;
                    //扣除礼物价格后的余额
                    double tmpBalance = this.balance - chatGiftItem.getPrice() / 100.0;
                    if (tmpBalance < 0) {
                        showRechargeDialog();
                        //处理连续赠送的情况
                        if (this.sendCount > 0) {
                            cancelCountDown();
                            resetSendState();
                        }
                        return;
                    }
                    this.balance = tmpBalance;
                    updateBalanceText(balance);
                    if (giftListener != null) {
                        int giftId = chatGiftItem.getId();
                        String giftName = chatGiftItem.getName();
                        // The last two counts are the value before and after this tap; e.g. the
                        // third tap of a combo passes 2 and 3.
                        ChatGiftMessage chatGiftMessage = new ChatGiftMessage(ChatUser.buildSelfUser(),
                                chatGiftItem.getId(), giftName, chatGiftItem.getPrice(), chatGiftItem.getRank(),
                                sendCount, sendCount + 1);
                        //生成UUID的KEY
                        String keyUUID = Md5Util.md5Encode(giftId + giftName);
                        //判断本地的UUID是否存在
                        if (TextUtils.isEmpty(uniqueId) || !uniqueId.contains(keyUUID)) {
                            //生成UUID
                            String idStr = keyUUID + "@" + DateUtils.getServerTimeMillis();
                            uniqueId = idStr;
                        }
                        chatGiftMessage.setUniqueId(uniqueId);
                        giftListener.onGiftMessage(chatGiftMessage);
                    }
                    //记录赠送次数
                    if (sendCount > 1) {
                        MobclickAgent.onEvent(v.getContext(), "chat_gift_send_continuity");
                    } else {
                        MobclickAgent.onEvent(v.getContext(), "chat_gift_send");
                    }
                    // For the gift this check matches, there is no combo: the state is reset and
                    // the panel closed straight after one send.
                    if (ChatUtils.isLastGiftIndex(chatGiftItem.getId() - 1)) {
                        resetSendState();
                        dismiss();
                        return;
                    }
                    //赠送此礼物
                    sendCount++;
                    //限制最大次数
                    if (sendCount == MAX_CONTINUOUS_SEND) {
                        if (sendText != null) {
                            sendText.setEnabled(false);
                        }
                        cancelCountDown();
                        resetSendState();
                        dismiss();
                        return;
                    }
                    // Each tap restarts the countdown, so the combo lasts as long as the user
                    // keeps tapping within the window.
                    startCountDown();
                }
                break;
            case R.id.tv_balance:
                //查看余额
                Context context = v.getContext();
                // The recharge page needs an Activity to start from; with any other context only
                // the analytics event is recorded.
                if (context instanceof Activity) {
                    openRechargePage((Activity) context);
                }
                MobclickAgent.onEvent(context, "chat_gift_balance_detail");
                break;
            default:
                break;
        }
    }

    /**
     * 屏幕底部展示
     */
    public void show(View view) {
        // The window is shown before the data loads, so the balance and the gift pages fill in
        // once the request returns.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        playEnterAnimation();
        refreshData();
    }

    /**
     * 礼物赠送的监听
     */
    public void setGiftSendListener(GiftSendListener giftListener) {
        this.giftListener = giftListener;
    }

    /**
     * 开启动画
     */
    private void playEnterAnimation() {
        if (this.contentView == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(MainApplication.getAppContext(), R.anim.anim_push_bottom_in);
        // Fill-after keeps the panel at its end position once the slide-in finishes.
        animation.setFillAfter(true);
        this.contentView.setAnimation(animation);
        animation.start();
    }

    /**
     * 退出动画
     */
    private void playExitAnimation() {
        if (contentView == null) {
            return;
        }
        // Any running enter animation is cleared so the exit animation starts from the panel's
        // current state.
        contentView.clearAnimation();
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(MainApplication.getAppContext(),
                R.anim.anim_push_bottom_out);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismiss is posted rather than called directly, so the window is removed
                // after the animation callback has returned.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatGiftPopup.super.dismiss();
                    }
                });
                //选择情况
                if (selectedItem != null && selectedItem.isSelected() && sendText != null) {
                    sendText.setEnabled(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.setAnimation(animationSet);
        contentView.invalidate();
        animationSet.start();
    }

    /**
     * 更新数据
     */
    private void refreshData() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            //获取余额-数值进行转换
            double points = StringUtils.parseDoubleOrDefault(user.getPoints(), 0.0);
            // Shows the locally cached balance at once; `handleGiftData` overwrites it with the
            // server value when the request succeeds.
            this.balance = points / 100.0;
            updateBalanceText(balance);
        }
        //加载礼物
        if (presentItems == null || presentItems.isEmpty()) {
            requestGiftConfig(false);
        } else {
            //重新加载一下
            requestGiftConfig(true);
        }
    }

    /**
     * 更新金额
     */
    private void updateBalanceText(double balance) {
        if (balanceText != null) {
            // The balance is formatted with two decimals, e.g. 3.5 becomes "3.50" inside the
            // ticket string.
            balanceText.setText(AppUtils.getFormattedString(R.string.chat_gift_ticket_str,
                    StringUtils.formatDouble(balance, 2, false)));
        }
    }

    /**
     * 设置礼物信息
     */
    private void handleGiftData(ChatGiftEntity.ChatGiftData data, boolean reload) {
        if (data == null) {
            return;
        }
        //余额
        this.balance = data.getPoints() / 100.0;
        updateBalanceText(balance);
        if (reload) {
            return;
        }
        //礼物配置信息
        List<ChatGiftEntity.ChatGiftItem> giftItems = data.getPresent();
        if (giftItems == null || giftItems.isEmpty()) {
            return;
        }
        //去掉不存在的礼物
        for (int index = 0; index < giftItems.size(); index++) {
            ChatGiftEntity.ChatGiftItem giftItem = giftItems.get(index);
            if (ChatUtils.getGiftIconRes(giftItem.getId() - 1) == -1) {
                giftItems.remove(giftItem);
                index--;
            }
        }

        //设置礼物列表
        presentItems = giftItems;
        setupGiftPages(giftItems);
    }

    /**
     * 礼物Page
     */
    private void setupGiftPages(final List<ChatGiftEntity.ChatGiftItem> giftItems) {
        if (contentView == null) {
            return;
        }
        final Context context = contentView.getContext();
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        int giftItemSize = giftItems.size();
        int pageSize = 10;
        //礼物页数
        int pageCount = giftItemSize % pageSize == 0 ? (giftItemSize / pageSize) : (giftItemSize / pageSize + 1);

        List<View> pageList = new ArrayList<>();
        View pageView;
        //取商品展示列表
        for (int index = 0; index < pageCount; index++) {
            //Item
            pageView = AppUtils.inflateView(R.layout.item_chat_gift_page_layout);
            bindGiftPage(pageView, giftItems, giftItemSize, index, pageCount, pageSize);
            pageList.add(pageView);
        }

        //适配器
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pageList);
        //圆点
        final FrameLayout frameLayoutPoint = (FrameLayout) contentView.findViewById(R.id.frame_point);
        final View viewCurrentPoint = contentView.findViewById(R.id.view_point_current);
        // Keeping every page alive means each grid adapter, and so each gift's selection look,
        // survives paging.
        viewPager.setOffscreenPageLimit(pageCount);
        //圆点效果
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (frameLayoutPoint.getVisibility() == View.VISIBLE) {
                    // Moves the highlight dot in step with the scroll, e.g. spacing 32, position 1
                    // and offset 0.5 give a left margin of 48.
                    int pointPixels = (int) (pointSpacing * positionOffset) + position * pointSpacing;
                    FrameLayout.LayoutParams viewLayoutParams = (FrameLayout.LayoutParams) viewCurrentPoint.getLayoutParams();
                    viewLayoutParams.leftMargin = pointPixels;
                    viewCurrentPoint.setLayoutParams(viewLayoutParams);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        // With a single page the dots stay invisible, so `onPageScrolled` leaves the highlight dot
        // alone.
        if (pageCount > 1) {
            frameLayoutPoint.setVisibility(View.VISIBLE);
            final LinearLayout linearLayoutPoint = (LinearLayout) contentView.findViewById(R.id.linear_point);
            //获取圆点间隔
            final ViewTreeObserver observer = linearLayoutPoint.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    linearLayoutPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (linearLayoutPoint.getChildCount() > 1) {
                        pointSpacing = linearLayoutPoint.getChildAt(1).getLeft() - linearLayoutPoint.getChildAt(0).getLeft();
                    }
                }
            });

            int pointWidth = AppUtils.getDimensionOffset(R.dimen.ui_12px);
            int spacing = AppUtils.getDimensionOffset(R.dimen.ui_20px);
            //移除原有的圆点
            linearLayoutPoint.removeAllViews();
            LinearLayout.LayoutParams layoutParams;
            View pointView;
            //添加圆点
            for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                pointView = new View(context);
                pointView.setBackgroundResource(R.drawable.circle_gray);
                layoutParams = new LinearLayout.LayoutParams(pointWidth, pointWidth);
                // Only dots after the first get a left margin, so the distance between dot lefts
                // is dot width plus margin.
                if (pageIndex > 0) {
                    layoutParams.leftMargin = spacing;
                }
                pointView.setLayoutParams(layoutParams);
                //添加到父控件
                linearLayoutPoint.addView(pointView);
            }
        } else {
            frameLayoutPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定Page数据
     */
    private void bindGiftPage(View pageView, final List<ChatGiftEntity.ChatGiftItem> giftItems,
                              int giftItemSize, int currentPage, int pageCount, int pageSize) {
        int currentStart = currentPage * pageSize;
        //当前的结束位置
        int currentEnd;
        //非最后一页
        if (currentPage != pageCount - 1) {
            currentEnd = pageSize * (currentPage + 1);
        } else {
            currentEnd = giftItemSize;
        }
        GridView gridViewGoodsList = (GridView) ViewHelper.findView(pageView, R.id.gv_gift_list);
        List<ChatGiftEntity.ChatGiftItem> viewItems = new ArrayList<>();
        //取数据
        for (int index = currentStart; index < currentEnd; index++) {
            viewItems.add(giftItems.get(index));
        }
        //适配器
        final ChatGiftAdapter chatGiftAdapter = new ChatGiftAdapter(viewItems);
        //Item点击事件
        chatGiftAdapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<ChatGiftEntity.ChatGiftItem>() {
            @Override
            public void onItemClick(View view, ChatGiftEntity.ChatGiftItem itemData, int position) {
                //正在倒计时-赠送礼物的时候-点击其他礼物
                if (sendCountingDown) {
                    cancelCountDown();
                    sendCountingDown = false;
                    resetSendState();
                }
                if (itemData == null) {
                    return;
                }
                //遍历所有的数据
                int gId = itemData.getId();
                // Walks the full list, not just this page, so at most one gift is selected across
                // all pages; tapping the selected gift again clears it.
                for (int index = 0; index < giftItems.size(); index++) {
                    ChatGiftEntity.ChatGiftItem giftItem = giftItems.get(index);
                    //点击的礼物切换选中状态,其它的未选中状态
                    if (gId == giftItem.getId()) {
                        giftItem.setSelected(!itemData.isSelected());
                        continue;
                    }
                    giftItem.setSelected(false);
                }
                //刷新列表
                chatGiftAdapter.notifyDataSetChanged();
                if (viewPager != null) {
                    PagerAdapter wrapper = viewPager.getAdapter();
                    if (wrapper != null) {
                        wrapper.notifyDataSetChanged();
                    }
                }
                //设置选中的礼物
                updateSelection(itemData);
            }
        });
        //设置适配器
        gridViewGoodsList.setAdapter(chatGiftAdapter);
    }

    /**
     * 设置选中的礼物
     */
    private void updateSelection(ChatGiftEntity.ChatGiftItem itemData) {
        //发送按钮不存在
        if (sendText == null) {
            return;
        }
        //已经选中
        if (itemData.isSelected()) {
            selectedItem = itemData;
            sendText.setEnabled(true);
        } else {
            selectedItem = null;
            sendText.setEnabled(false);
        }
    }

    /**
     * 重置发送状态
     */
    private void resetSendState() {
        if (sendText != null) {
            sendText.setText(R.string.send);
        }
        //相关的信息
        if (sendCount <= 0) {
            sendCount = 1;
        }
        if (selectedItem == null) {
            return;
        }
        if (giftListener != null) {
            int giftId = selectedItem.getId();
            //礼物数量
            giftListener.onGiftSent(giftId, sendCount);
        }
        sendCount = 0;
        if (uniqueId != null) {
            uniqueId = null;
        }
    }

    /**
     * 礼券不够的处理
     */
    private void showRechargeDialog() {
        if (contentView == null) {
            return;
        }
        final Context context = contentView.getContext();
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        CommonDialog commonDialog = CommonDialog.create(context);
        commonDialog.setMessageRes(R.string.chat_dialog_gift_ticket_not_enough_tips);
        //取消按钮
        commonDialog.setNegativeButton(R.string.recharge_not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //确定按钮
        commonDialog.setPositiveButton(R.string.recharge_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openRechargePage((Activity) context);
                //关闭操作
                ChatGiftPopup.super.dismiss();
            }
        });

        commonDialog.show();
    }

    /**
     * 打开充值页面
     */
    private void openRechargePage(Activity context) {
        BrowserActivity.launch(context, ApiUrls.joinStrings(ApiUrls.H5_HOST, "/page/buy", "?talkroom=gift"));
    }

    /**
     * 开启倒计时
     */
    private void startCountDown() {
        if (sendText == null) {
            return;
        }
        // The countdown text is only shown while the button is enabled.
        if (sendText.isEnabled()) {
            sendText.setText(String.valueOf(30));
        }
        // The timer is created lazily and set back to null when it finishes or is cancelled, so a
        // fresh one is built for each new combo.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(3000, 100) {
                @Override
                public void onTick(long millisTime) {
                    if (sendText == null) {
                        return;
                    }
                    if (sendText.isEnabled()) {
                        // E.g. 2500 ms left gives 25 and 900 ms gives "09"; values are padded to
                        // two digits.
                        long second = millisTime / 100;
                        String secondStr = second >= 10 ? second + "" : "0" + second;
                        sendText.setText(secondStr);
                        sendCountingDown = true;
                        return;
                    }
                    //取消事件
                    cancelCountDown();
                    resetSendState();
                }

                @Override
                public void onFinish() {
                    countDownTimer = null;
                    sendCountingDown = false;
                    //重置状态
                    resetSendState();
                }
            };
        }
        // Cancel then start again restarts the window from the full duration on every tap.
        countDownTimer.cancel();
        countDownTimer.startAfter(100);
        sendCountingDown = true;
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        sendCountingDown = false;
    }

    private void requestGiftConfig(final boolean reload) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(ApiUrls.COMMENT_HOST, "/chat/getPresentConf");
        HttpRequest httpRequest = new HttpRequest(url, requestTag, params, new ChatGiftEntity(), 0);

        httpRequest.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int requestId) {
                ChatGiftEntity chatGiftEntity = (ChatGiftEntity) entity;
                if (chatGiftEntity == null) {
                    return;
                }
                if (chatGiftEntity.getErrno() == 0) {
                    handleGiftData(chatGiftEntity.getData(), reload);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestId) {

            }
        });
    }

    /**
     * `onGiftMessage` fires on every send tap; `onGiftSent` fires once when a combo ends, with its
     * total count.
     */
    public interface GiftSendListener {
        /**
         * 礼物赠送
         */
        void onGiftSent(int giftId, int giftCount);

        /**
         * 礼物消息
         */
        void onGiftMessage(ChatGiftMessage giftMessage);
    }
}
