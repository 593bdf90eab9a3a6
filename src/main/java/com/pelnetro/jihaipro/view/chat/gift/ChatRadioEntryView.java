/*
 * Shows a chat-screen entry for live radio streams that opens the stream list when tapped and
 * reflects the latest stream status. startPolling runs a CountDownTimer that calls
 * requestStreamInfo on each one-minute tick. Each successful response goes through setData to
 * bindData and then updateStatus, which switches the label, the rotating icon and a one-time tips
 * popup. The tipsShown flag is shared by updateStatus and the delayed runnable in showTipsPopup,
 * so later polls do not bring the popup back. release stops polling and hides the popup, so it
 * must be called when the view goes away.
 */
package com.pelnetro.jihaipro.view.chat.gift;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.chatroom.RadioPopupActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatRoomConfigEntity;
import com.pelnetro.jihaipro.entity.json.ChatRadioInfoEntity;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.ChatRadioTipsPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.ChatRoomManager;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.recommend.BaseBannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Class desc: 聊天界面直播入口
 */
public class ChatRadioEntryView extends BaseBannerView {
    /**
     * Total timer length: 86,400,000 ms still fits in an int, and polling stops on its own after
     * one day unless startPolling is called again.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * Tick interval of the poll timer, so one stream-info request is sent per minute.
     */
    private static final int ONE_MINUTE_MILLIS = 60 * 1000;

    private View playIconLayout;
    private ImageView playIcon;
    private TextView playCountText;
    private CountDownTimer pollTimer;

    private ChatRadioTipsPopup tipsPopup;
    /**
     * Becomes true once a popup has been shown or the current state needs no popup; nothing shown
     * here resets it.
     */
    private boolean tipsShown;

    public ChatRadioEntryView(Activity context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_radio;
    }

    @Override
    protected void initViews(View view) {
        playIconLayout = view.findViewById(R.id.ly_play_icon);
        playIcon = (ImageView) view.findViewById(R.id.play_icon);
        playCountText = (TextView) view.findViewById(R.id.play_count);
        // Default label shown until the first stream info arrives.
        playCountText.setText(R.string.chat_radio_look_program_list);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRadioList();
            }
        });

        // Visibility comes only from the chat room config and is checked at creation; callers must
        // call updateVisibility again if the config changes.
        updateVisibility();
    }

    /**
     * 更新可见性
     */
    public void updateVisibility() {
        ChatRoomManager manager = ChatRoomManager.getInstance();
        ChatRoomConfigEntity.ChatRoomConfigData config = manager.getConfig();
        // A missing config hides the entry as well, so only listen_live equal to 1 shows it.
        if (config == null || config.getListen_live() != 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindData(Object data) {
        // The cast assumes setData receives the ChatRadioInfo that requestStreamInfo passes in.
        ChatRadioInfoEntity.ChatRadioInfo info = (ChatRadioInfoEntity.ChatRadioInfo) data;
        updateStatus(info);
    }

    /**
     * 打开直播列表
     */
    public void openRadioList() {
        RadioPopupActivity.start(getActivity());

        MobclickAgent.onEvent(getActivity(), "chat_radio_list");
    }

    /**
     * 请求直播状态
     */
    public void requestStreamInfo() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // The id parameter is sent only when matchDetailUrl is non-empty.
        if (!TextUtils.isEmpty(MatchListConfig.matchDetailUrl)) {
            params.put("id", MatchListConfig.matchDetailUrl);
        }

        String url = ApiUrls.joinStrings(ApiUrls.COMMENT_HOST, "/stream/getStreamInfo");
        HttpRequest request = new HttpRequest(url, requestTag, params, new ChatRadioInfoEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int code) {
                ChatRadioInfoEntity streamInfo = (ChatRadioInfoEntity) entity;
                // A non-zero errno is ignored, and onFailure below does nothing, so a failed poll
                // leaves the last shown state in place.
                if (streamInfo == null || streamInfo.getErrno() != 0)
                    return;

                setData(streamInfo.getData());
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int code) {
            }
        });
    }

    /**
     * 更新数据
     * 有直播时展示在线数
     * 没直播时根据是否有节目列表展示提示
     */
    protected void updateStatus(ChatRadioInfoEntity.ChatRadioInfo info) {
        int onlineCount = info.getOnline_num();
        //电台没在播放
        if (onlineCount <= 0) {
            if (info.getList_num() > 0) {
                playCountText.setText(R.string.chat_radio_look_program_list);
                if (!tipsShown) {
                    // The order tip is queued only while tipsShown is false, so at most one popup
                    // appears across repeated polls.
                    showTipsPopup(AppUtils.getStringRes(R.string.chat_radio_popup_order_tips));
                }
            } else {
                playCountText.setText(R.string.chat_radio_no_program);
                // With no programs there is nothing to suggest, so the popup is suppressed for
                // good.
                tipsShown = true;
            }
            playIconLayout.clearAnimation();
            playIcon.setVisibility(View.GONE);

            return;
        }

        // Room-count mode is used only when matchDetailUrl is set and selectedLeagueId is 0;
        // otherwise the live online count is shown.
        if (!TextUtils.isEmpty(MatchListConfig.matchDetailUrl) && MatchListConfig.selectedLeagueId == 0) {
            //房间数
            int roomCount = info.getOnline_room_num();
            String roomCountText;
            // Large counts are scaled to ten-thousands, e.g. 25000 rooms gives 2.5f, which
            // StringUtils.formatDouble formats before it is put into format_ten_thousand.
            if (roomCount >= 10000) {
                String formatStr = StringUtils.formatDouble((float) roomCount / 10000.0F);
                roomCountText = AppUtils.getFormattedString(R.string.format_ten_thousand, formatStr);
            } else if (roomCount > 0) {
                roomCountText = roomCount + "";
            } else {
                roomCountText = "0";
            }
            String tipsText;
            // With zero rooms the label falls back to the program-list hint.
            if (roomCount > 0) {
                tipsText = AppUtils.getFormattedString(R.string.chat_radio_program_playing, roomCountText);
            } else {
                tipsText = AppUtils.getStringRes(R.string.chat_radio_look_program_list);
            }
            playCountText.setText(tipsText);

            if (null != playIcon) {
                if (!TextUtils.isEmpty(MatchListConfig.selectedLeagueName)) {
                    ImageLoader.loadCircleImage(playIcon, MatchListConfig.selectedLeagueName, R.drawable.default_avatar, false);
                    playIcon.setVisibility(View.VISIBLE);
                    EventBusUtil.postSticky(new Message2(4176, MatchListConfig.selectedLeagueName));
                } else
                    playIcon.setVisibility(View.GONE);
            }

            // The current animation is reused, so a rotation that is already running is not
            // restarted on every poll.
            Animation rotateAnimation = playIconLayout.getAnimation();
            if (rotateAnimation == null) {
                rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }
            // The rotation is started only if it has never started or has already ended.
            if (!rotateAnimation.hasStarted() || rotateAnimation.hasEnded()) {
                playIconLayout.startAnimation(rotateAnimation);
            }
            tipsShown = true;
        } else {
            // Live-stream branch: the online count is shown, the icon stops rotating and is
            // hidden, and a one-time join tip shows the user count.
            String userCountText = AppUtils.getFormattedString(R.string.chat_radio_program_living, onlineCount);
            playCountText.setText(userCountText);
            playIconLayout.clearAnimation();
            playIcon.setVisibility(View.GONE);
            if (!tipsShown) {
                int userCount = info.getOnline_user_num();
                if (userCount > 0) {
                    String userCountStr;
                    if (userCount >= 10000) {
                        String formatStr = StringUtils.formatDouble((float) userCount / 10000.0F);
                        userCountStr = AppUtils.getFormattedString(R.string.format_ten_thousand, formatStr);
                    } else {
                        userCountStr = userCount + "";
                    }
                    String tipsText = AppUtils.getFormattedString(R.string.chat_radio_popup_join_tips, userCountStr);
                    showTipsPopup(tipsText);
                } else {
                    // With no users there is no join tip to show, so the popup is suppressed.
                    tipsShown = true;
                }
            }
        }
    }

    @Override
    public void release() {
        // Polling is stopped first, so no timer tick can issue a request after the view is
        // released.
        stopPolling();
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.hideTips();
        }
        super.release();
    }

    /**
     * 开启轮询请求
     */
    public void startPolling() {
        // The timer is created lazily and then reused by later calls.
        if (pollTimer == null) {
            pollTimer = new CountDownTimer(ONE_DAY_MILLIS, ONE_MINUTE_MILLIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    requestStreamInfo();
                }

                @Override
                public void onFinish() {

                }
            };
        }
        // Cancelling before starting restarts the countdown, so repeated calls never leave two
        // timers running.
        pollTimer.cancel();
        pollTimer.start();
    }

    /**
     * 停止轮询请求
     */
    public void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }


    private void showTipsPopup(final String tipsText) {
        final View anchor = getContentView();
        // With no content view there is nothing to anchor to, and the tip is dropped without
        // setting tipsShown.
        if (anchor == null)
            return;

        // The popup is shown 600 ms later, created once and reused; tipsShown is set only when it
        // was actually shown.
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipsPopup == null)
                    tipsPopup = new ChatRadioTipsPopup(getContext());

                if (!tipsPopup.isShowing()) {
                    tipsPopup.showTips(anchor, tipsText);
                    tipsShown = true;
                }
            }
        }, 600);
    }

}
