/*
 * Drives the bottom red-packet-rain banner through its stages for a queue of packets.
 * updateRedPackets takes the first packet off the given list, keeps the rest as pendingRedPackets,
 * and fetches that packet's details. showRedPacketInfo then renders by status: a countdown with a
 * remind button, a grab button, or an end message. Three timers move the state on. countDownTimer
 * counts down to the begin time and re-renders in the grab state. expireTask marks the packet
 * status 3 at its end time and re-renders. showNextRound, posted after the end, resets the view
 * and feeds the pending list back through setData. currentInfo, closed, reminded and autoGrab are
 * shared by all these paths.
 */
package com.pelnetro.jihaipro.view.chat.gift;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatRedPacketListEntity;
import com.pelnetro.jihaipro.entity.chatroom.RedPacketInfoEntity;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 底部红包雨布局界面
 */
public class RedPacketRainView extends RedPacketBottomView {
    private static final long MILLIS_PER_SECOND = 1000;
    private CountDownTimer countDownTimer;
    /**
     * The caller's own list, with the current packet already removed. Each pass through
     * updateRedPackets removes one more item from it.
     */
    private List<ChatRedPacketListEntity.ChatRedPacketListItem> pendingRedPackets;
    /**
     * Last rendered packet details. The countdown and expireTask re-render from this, and
     * isCurrentRedPacket compares ids against it.
     */
    private RedPacketInfoEntity.RedPacketInfoData currentInfo;
    private boolean reminded;
    /**
     * Set when the user taps close. While it holds for the same packet id, renders only re-arm
     * timers and keep the banner hidden.
     */
    private boolean closed = false;
    /**
     * When true, the next render that reaches the grab state opens the packet at once and clears
     * the flag. updateCountdown sets it when the countdown reaches zero.
     */
    private boolean autoGrab;
    private Runnable showNextRound = new Runnable() {
        @Override
        public void run() {
            /***加载下一个红包状态**/
            setVisibility(View.GONE);
            // Cancels the countdown, removes both posted tasks and clears currentInfo before the
            // next packet is fed in.
            reset();
            if (pendingRedPackets != null && !pendingRedPackets.isEmpty()) {
                setData(pendingRedPackets);
            }
        }
    };
    private Runnable expireTask = new Runnable() {

        @Override
        public void run() {
            // No request is made here: the cached info is marked status 3 locally and rendered
            // again, which shows the end message and schedules the next round.
            if (currentInfo != null) {
                RedPacketInfoEntity.RedPacketInfoItem info = currentInfo.getRed_packet_info();
                if (info != null) {
                    info.setStatus(3);
                    showRedPacketInfo(currentInfo);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_red_packet_rain_layout;
    }

    @Override
    protected void bindData(Object data) {
        updateRedPackets((List<ChatRedPacketListEntity.ChatRedPacketListItem>) data);
    }

    public RedPacketRainView(Activity act, ViewGroup contentView, RedPacketBottomListener listener) {
        super(act, contentView, listener);
    }

    @Override
    protected void initViews(View view) {
        view.setOnClickListener(this);
        view.findViewById(R.id.icon_text_close_rain).setOnClickListener(this);
        setVisibility(View.GONE);
    }

    @Override
    public void updateRedPackets(List<ChatRedPacketListEntity.ChatRedPacketListItem> datas) {
        if (datas == null || datas.isEmpty()) {
            setVisibility(View.GONE);
            pendingRedPackets = null;
        } else {
            //默认显示第一个
            ChatRedPacketListEntity.ChatRedPacketListItem item = datas.remove(0);
            // The first item was removed from the caller's list, and the remainder becomes the
            // pending queue, so each call advances the same list by one.
            pendingRedPackets = datas;
            String rpId = item.getRp_id();
            // A closed banner stays closed for the packet it already shows. The pending queue is
            // still updated before this return.
            if (closed && isCurrentRedPacket(rpId)) {
                return;
            }
            closed = false;
            // An alert value of 1 means the remind button is shown already confirmed.
            reminded = item.getAlert() == 1;
            // Delegates to onRedPacketExpired, which here only fetches the packet's details.
            onRedPacketExpired(rpId);
        }
    }

    @Override
    public void onClick(View v) {
        // Closing cancels the countdown but leaves expireTask and showNextRound posted. The closed
        // branch of showRedPacketInfo then keeps rescheduling without showing anything.
        if (v.getId() == R.id.icon_text_close_rain) {
            setVisibility(View.GONE);
            cancelCountdown();
            closed = true;
            MobclickAgent.onEvent(getActivity(), "chat_red_packet_rain_close");
        }
    }

    public void reset() {
        cancelCountdown();
        if (getView() != null) {
            getView().removeCallbacks(showNextRound);
            getView().removeCallbacks(expireTask);
        }
        if (currentInfo != null) {
            currentInfo = null;
        }
    }

    @Override
    public void onRedPacketExpired(String rpId) {
        fetchRedPacketInfo(rpId);
    }

    public void setAutoGrab(boolean autoGrab) {
        this.autoGrab = autoGrab;
    }

    private boolean isCurrentRedPacket(String rpId) {
        String currentId = "";
        if (currentInfo != null) {
            RedPacketInfoEntity.RedPacketInfoItem info = currentInfo.getRed_packet_info();
            if (info != null) {
                currentId = info.getRp_id();
            }
        }
        return TextUtils.equals(rpId, currentId);
    }

    private String formatBeginTime(String beginTime) {
        return DateUtils.convertDateFormat(beginTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
    }

    /**
     * Begin time minus server time, negative once the round has started.
     */
    private long remainingMillis(String beginTime) {
        long beginMillis = DateUtils.parseMillis(beginTime, "yyyy-MM-dd HH:mm:ss");
        return beginMillis - DateUtils.getServerTimeMillis();
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds; 3725 becomes 01:02:05. Zero or
     * less returns empty, which callers treat as started.
     */
    private String formatCountdown(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return (hour >= 10 ? hour : "0" + hour)
                + ":"
                + (minute >= 10 ? minute : "0" + minute)
                + ":"
                + (second >= 10 ? second : "0" + second);
    }

    private void showRedPacketInfo(RedPacketInfoEntity.RedPacketInfoData data) {
        if (data == null) {
            return;
        }
        // Nothing renders without user info, even though only packet and get info are read below.
        if (data.getUser_info() == null) {
            return;
        }
        RedPacketInfoEntity.RedPacketInfoItem info = data.getRed_packet_info();
        if (info == null) {
            return;
        }
        // Hidden after close for this same packet: only the timer matching the status is re-armed,
        // so the packet still expires and the queue still advances.
        if (closed && isCurrentRedPacket(info.getRp_id())) {
            switch (info.getStatus()) {
                case 1:
                    scheduleExpire(info.getEnd_time());
                    break;
                case 2: {
                    String lastGetTime = info.getLast_get_time();
                    // Status 2 times the next round from the last grab when the server sends one,
                    // otherwise from the end time.
                    scheduleNextRound(TextUtils.isEmpty(lastGetTime) ? info.getEnd_time() : lastGetTime);
                    break;
                }
                case 3:
                    scheduleNextRound(info.getEnd_time());
                    break;
            }
            return;
        }
        // Stored before rendering so timer callbacks re-render this same data.
        currentInfo = data;
        final View content = getView();
        final TextView title = (TextView) content.findViewById(R.id.tv_title);
        final TextView contentText = (TextView) content.findViewById(R.id.tv_content);
        final TextView getButton = (TextView) content.findViewById(R.id.tv_get);
        final TextView remindButton = (TextView) content.findViewById(R.id.tv_remind);
        final ImageView redPacketLogo = (ImageView) content.findViewById(R.id.iv_red_packet_logo);
        final FrameLayout redPacketFrame = (FrameLayout) content.findViewById(R.id.frame_red_packet_rain);
        ImageLoader.loadImage(redPacketLogo, info.getAd_icon(), R.drawable.red_packet_rain_default, false);
        // Both buttons and the frame's listener are reset on each render, so nothing from an
        // earlier status stays active.
        getButton.setVisibility(View.GONE);
        remindButton.setVisibility(View.GONE);
        if (redPacketFrame.hasOnClickListeners()) {
            redPacketFrame.setOnClickListener(null);
        }
        // Total money is divided by 100 before formatting; "12345" becomes 123.45, and an
        // unparseable value becomes 0.0.
        double parsedMoney = StringUtils.parseDoubleOrDefault(info.getTotal_money(), 0.0) / 100;
        String beginTime = info.getBegin_time();
        String money = StringUtils.formatDouble(parsedMoney, 2, true);
        String contentValue = "";
        String from = "";
        final String rpId = info.getRp_id();
        switch (info.getStatus()) {
            case 1: {
                setVisibility(View.VISIBLE);
                RedPacketInfoEntity.SelfGetInfo getInfo = data.getGet_info();
                double gainMoney = 0;
                String getTime = "";
                if (getInfo != null) {
                    gainMoney = getInfo.getMoney();
                    getTime = DateUtils.convertDateFormat(getInfo.getGet_time(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                }
                // If this user already grabbed money, the result message is shown with no
                // countdown or buttons, and only expiry is scheduled.
                if (gainMoney > 0) {
                    from = "您已于" + getTime + "成功抢到 " + StringUtils.formatDouble(gainMoney / 100, 2, true) + " 嗨币!";
                } else {
                    long remainingMillis = remainingMillis(beginTime);
                    String countdown = "";
                    // Under one second left, for example 400 ms, gives 0 seconds and an empty
                    // countdown, so the packet is shown in the grab state.
                    if (remainingMillis > 0) {
                        long remainingSeconds = remainingMillis / MILLIS_PER_SECOND;
                        countdown = formatCountdown(remainingSeconds);
                    }
                    if (!TextUtils.isEmpty(countdown)) {
                        from = formatBeginTime(beginTime) + "，"
                                + money
                                + "嗨币等你抢，快来围观";
                        contentValue = "倒计时 " + countdown;
                        // The timer runs for the full remaining time already shown.
                        // For example, 65,400 ms left shows 00:01:05 and the timer runs 65,400 ms.
                        startCountdown(remainingMillis);
                        remindButton.setVisibility(View.VISIBLE);
                        if (reminded) {
                            remindButton.setText("提醒成功");
                            remindButton.setEnabled(false);
                        } else {
                            remindButton.setText("提醒我");
                            remindButton.setEnabled(true);
                            remindButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestRemind(rpId);
                                    MobclickAgent.onEvent(getActivity(), "chat_red_packet_rain_remind");
                                }
                            });
                            redPacketFrame.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestRemind(rpId);
                                }
                            });
                        }
                    } else {
                        from = "即嗨" + money + "嗨币红包雨已经开抢啦";
                        getButton.setVisibility(View.VISIBLE);
                        getButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openRedPacket(rpId);
                                MobclickAgent.onEvent(getActivity(), "chat_red_packet_rain_get");
                            }
                        });
                        redPacketFrame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openRedPacket(rpId);
                            }
                        });
                        // Opens once on its own when the countdown has just ended, then clears the
                        // flag so later renders wait for a tap.
                        if (autoGrab) {
                            openRedPacket(rpId);
                            autoGrab = false;
                        }
                    }
                }
                setTitleAndContent(title, contentText, from, contentValue);
                // Every status-1 path arms expireTask at the end time.
                scheduleExpire(info.getEnd_time());
                break;
            }
            case 2: {
                setVisibility(View.VISIBLE);
                from = money + "嗨币红包雨已被抢光啦~";
                // The next begin time comes from the first pending packet; with none queued, a
                // stay-tuned line is shown instead.
                String nextTime = nextRoundTime();
                contentValue = TextUtils.isEmpty(nextTime) ? "下期敬请期待" : ("下期红包雨将于" + nextTime + "再次来袭！");
                setTitleAndContent(title, contentText, from, contentValue);
                String lastGetTime = info.getLast_get_time();
                scheduleNextRound(TextUtils.isEmpty(lastGetTime) ? info.getEnd_time() : lastGetTime);
                break;
            }
            case 3: {
                setVisibility(View.VISIBLE);
                from = "本期红包雨已结束";
                String nextTime = nextRoundTime();
                contentValue = TextUtils.isEmpty(nextTime) ? "下期敬请期待" : ("下期红包雨将于" + nextTime + "再次来袭！");
                setTitleAndContent(title, contentText, from, contentValue);
                scheduleNextRound(info.getEnd_time());
                break;
            }
            // Any other status hides the banner and schedules nothing.
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    private String nextRoundTime() {
        String nextBeginTime = "";
        if (pendingRedPackets != null && !pendingRedPackets.isEmpty()) {
            nextBeginTime = pendingRedPackets.get(0).getBegin_time();
        }
        if (!TextUtils.isEmpty(nextBeginTime)) {
            nextBeginTime = DateUtils.convertDateFormat(nextBeginTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
        }
        return nextBeginTime;
    }

    private void setTitleAndContent(TextView title, TextView content, String from, String contentValue) {
        if (!TextUtils.isEmpty(from)) {
            title.setVisibility(View.VISIBLE);
            title.setText(from);
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentValue)) {
            content.setVisibility(View.VISIBLE);
            content.setText(contentValue);
        } else {
            content.setVisibility(View.GONE);
        }
    }

    /**
     * Waits until five minutes after the given time. Ended 2 minutes ago gives a 3-minute delay;
     * ending 1 minute from now gives 6 minutes. Once five or more minutes have passed, the delay
     * stays at five minutes.
     */
    private void scheduleNextRound(String endTime) {
        long endMillis = DateUtils.parseMillis(endTime, "yyyy-MM-dd HH:mm:ss");
        long elapsedMillis = DateUtils.getServerTimeMillis() - endMillis;
        long delayMillis = 1000 * 60 * 5;
        if (elapsedMillis < 1000 * 60 * 5) {
            delayMillis = 1000 * 60 * 5 - elapsedMillis;
        }
        View content = getView();
        if(content != null){
            // Removing first keeps only one pending next-round task.
            content.removeCallbacks(showNextRound);
            content.postDelayed(showNextRound, delayMillis);
        }
    }

    private void scheduleExpire(String endTime) {
        long endMillis = DateUtils.parseMillis(endTime, "yyyy-MM-dd HH:mm:ss");
        // Delay until the end time: ending in 30 s gives -30000 here, turned into a 30000 ms
        // delay. An end time already passed gives 0, so the task runs at once.
        long delayMillis = DateUtils.getServerTimeMillis() - endMillis;
        delayMillis = delayMillis <= 0 ? Math.abs(delayMillis) : 0;
        View content = getView();
        if(content != null){
            content.removeCallbacks(expireTask);
            content.postDelayed(expireTask, delayMillis);
        }
    }

    private void showRemindSuccess(String message) {
        AppUtils.showToast(TextUtils.isEmpty(message) ? "关注成功，嗨币开抢前1分钟通知您" : message);
        // Recorded so later renders of this packet show the confirmed state.
        reminded = true;
        final View content = getView();
        if (content == null) {
            return;
        }
        final TextView remindButton = (TextView) content.findViewById(R.id.tv_remind);
        final FrameLayout redPacketFrame = (FrameLayout) content.findViewById(R.id.frame_red_packet_rain);
        remindButton.setText("提醒成功");
        remindButton.setEnabled(false);
        // The frame's remind listener is removed so a tap on it cannot send the request again.
        if (redPacketFrame.hasOnClickListeners()) {
            redPacketFrame.setOnClickListener(null);
        }
    }

    private void updateCountdown(long millisUntilFinished) {
        final View view = getView();
        if(view == null){
            return;
        }
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        TextView remindButton = (TextView) view.findViewById(R.id.tv_remind);
        TextView getButton = (TextView) view.findViewById(R.id.tv_get);

        long remainingSeconds = 0;
        String countdown = "";
        if (millisUntilFinished > 0) {
            remainingSeconds = millisUntilFinished / MILLIS_PER_SECOND;
            countdown = formatCountdown(remainingSeconds);
        }
        // Each tick rewrites the countdown text. At zero, the view switches to the grab button,
        // sets autoGrab and re-renders currentInfo, which takes the started branch and opens the
        // packet.
        if (!TextUtils.isEmpty(countdown)) {
            content.setText("倒计时 " + countdown);
            content.setVisibility(View.VISIBLE);
            getButton.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            remindButton.setVisibility(View.GONE);
            getButton.setVisibility(View.VISIBLE);
            autoGrab = true;
            if(currentInfo != null){
                showRedPacketInfo(currentInfo);
            }
        }
    }

    private void startCountdown(long millisUntilFinished) {
        // A non-positive duration skips the timer and goes straight to the zero state.
        if (millisUntilFinished <= 0) {
            updateCountdown(0);
            return;
        }
        // Any running countdown is cancelled first, so only one timer updates the text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(millisUntilFinished, MILLIS_PER_SECOND) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateCountdown(0);
                // Cleared after the final update so the next startCountdown creates a fresh timer.
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void fetchRedPacketInfo(String rpId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("rp_id", rpId);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/RedPacket/info"});
        new HttpRequest(url, requestTag, params, new RedPacketInfoEntity(), 0)
                .build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onSuccess(IEntity response, int msgType) {
                        RedPacketInfoEntity data = (RedPacketInfoEntity) response;
                        if (data == null) {
                            return;
                        }
                        // Only errno 0 renders. Other codes show the server message or a fallback
                        // string, and network failures are ignored.
                        if (data.getErrno() == 0) {
                            showRedPacketInfo(data.getData());
                        } else {
                            AppUtils.showToastOrRes(data.getErrmsg(), R.string.request_error);
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call request, Exception ex, int msgType) {
                    }
                });
    }

    private void requestRemind(String rpId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("rp_id", rpId);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/RedPacket/alert"});
        new HttpRequest(url, requestTag, params, new BaseEntity(), 0)
                .build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onSuccess(IEntity response, int msgType) {
                        BaseEntity data = (BaseEntity) response;
                        if (data == null) {
                            return;
                        }
                        // Success passes the server message, which showRemindSuccess replaces with
                        // a default toast text when empty.
                        if (data.getErrno() == 0) {
                            showRemindSuccess(data.getErrmsg());
                        } else {
                            AppUtils.showToastOrRes(data.getErrmsg(), R.string.request_error);
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call request, Exception ex, int msgType) {
                    }
                });
    }
}
