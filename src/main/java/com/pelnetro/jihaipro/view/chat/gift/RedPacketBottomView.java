/*
 * Shows a bottom banner for pending red packets in a chat, plus the dialog used to open and grab
 * one. The bound data is a list of packet items; the first item supplies the avatar and name, and
 * the list size supplies the count. Tapping the banner calls requestRedPacketInfo, whose success
 * opens showRedPacketDialog. Tapping the split icon plays a flip animation and calls grabRedPacket
 * 300 ms later; that request's result either opens the detail screen or rewrites the dialog
 * through showDialogMessage. Handled packets are removed from the list by onRedPacketAction and
 * re-bound with setData. Keyboard changes hide the banner and re-bind it when the keyboard closes.
 */
package com.pelnetro.jihaipro.view.chat.gift;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.chatroom.RedPacketDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.dialog.AppDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatRedPacketListEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatUserInfo;
import com.pelnetro.jihaipro.entity.chatroom.RedPacketInfoEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.ChatRoomManager;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.KeyboardVisibilityListener;
import com.pelnetro.jihaipro.utils.Md5Util;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.Rotate3dAnimation;
import com.pelnetro.jihaipro.view.recommend.BaseBannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class RedPacketBottomView extends BaseBannerView implements View.OnClickListener {
    /**
     * Created once and reused for every packet; dialogView keeps the last inflated content so
     * showDialogMessage can rewrite it in place.
     */
    private AppDialog dialog;
    private View dialogView;
    /**
     * Host callbacks: a loading indicator around the info request, and a notice when the panel is
     * shown.
     */
    private RedPacketBottomListener listener;
    private View contentLayout;

    /**
     * Non-null while a flip is running. It is cleared when the animation ends, when the dialog is
     * dismissed, or when the grab request finishes, and it blocks a second tap.
     */
    private Rotate3dAnimation splitAnimation;
    /**
     * Kept from the keyboard listener so updateRedPackets can stay hidden while the keyboard is
     * open.
     */
    private boolean keyboardShown;

    public RedPacketBottomView(Activity context, ViewGroup rootView, RedPacketBottomListener listener) {
        super(context, rootView);
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_red_packet_bottom_layout;
    }

    @Override
    protected void initViews(View view) {
        contentLayout = view.findViewById(R.id.linear_red_packet_content);
        view.findViewById(R.id.linear_bottom_content).setOnClickListener(this);

        // Starts hidden until data arrives; INVISIBLE keeps the banner's layout space, unlike
        // GONE.
        setVisibility(View.INVISIBLE);

        // The global-layout listener reports keyboard changes, which hide the banner or re-bind
        // it.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(view) {
                    @Override
                    public void onKeyboardVisibilityChanged(boolean visible, @Nullable KeyboardVisibilityListener.KeyboardInfo keyboardInfo) {
                        keyboardShown = visible;
                        onKeyboardChanged(visible);
                    }
                }
        );
    }

    @Override
    protected void bindData(Object data) {
        // Unchecked cast; setData must be given a list of ChatRedPacketListItem.
        List<ChatRedPacketListEntity.ChatRedPacketListItem> data1 = (List<ChatRedPacketListEntity.ChatRedPacketListItem>) data;
        updateRedPackets(data1);
    }

    public void updateRedPackets(List<ChatRedPacketListEntity.ChatRedPacketListItem> data) {
        // Null data, an empty list or an open keyboard all hide the banner.
        if (data == null || data.isEmpty() || keyboardShown) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            ChatRedPacketListEntity.ChatRedPacketListItem item = data.get(0);
            if (item != null) {
                // The badge shows the number of pending packets, as formatted by
                // ChatUtils.formatCount.
                int count = data.size();
                ViewHelper.setText(getView(), R.id.tv_number, ChatUtils.formatCount(count));
                ViewHelper.setAvatarUrl(getView(), R.id.iv_avatar, item.getAvatar(), AppUtils.getColorRes(R.color.avatar_ring_color));
                ViewHelper.setText(getView(), R.id.tv_name, item.getNickname());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_bottom_content:
                // Reads the same bound list, and only its first packet is opened.
                List<ChatRedPacketListEntity.ChatRedPacketListItem> data = (List<ChatRedPacketListEntity.ChatRedPacketListItem>) getData();
                if (data == null || data.isEmpty())
                    return;

                ChatRedPacketListEntity.ChatRedPacketListItem item = data.get(0);
                if (item != null && !TextUtils.isEmpty(item.getRp_id())) {
                    openRedPacket(item.getRp_id());

                    MobclickAgent.onEvent(getActivity(), "chat_red_packet_bottom_wait");
                }
                break;
        }
    }

    /**
     * Overridden to return only the red packet panel, so code that needs the whole layout calls
     * getView instead.
     */
    public View getContentView() {
        return contentLayout;
    }

    /**
     * The whole inflated layout; getContentView is only the red packet panel.
     */
    protected View getView() {
        return super.getContentView();
    }

    public void setPanelVisible(boolean visible) {
        if (contentLayout != null) {
            if (visible) {
                contentLayout.setVisibility(View.VISIBLE);
                List<ChatRedPacketListEntity.ChatRedPacketListItem> data = (List<ChatRedPacketListEntity.ChatRedPacketListItem>) getData();
                // The badge here is one more than the list size, e.g. two pending items show 3,
                // and one is shown when the list is empty or null.
                int count = 1;
                if (data != null && !data.isEmpty())
                    count += data.size();
                ViewHelper.setText(getView(), R.id.tv_number, ChatUtils.formatCount(count));

                if (listener != null) {
                    // onShown is sent only when the panel becomes visible.
                    listener.onShown();
                }
            } else {
                contentLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void openRedPacket(final String rpId) {
        // The dialog is never opened directly: it appears only after a successful info request.
        requestRedPacketInfo(rpId);
    }

    private void showRedPacketDialog(final String rpId, RedPacketInfoEntity.RedPacketInfoData data) {
        // Returns silently on missing data, packet info or user info, or when the activity is gone
        // or finishing.
        if (data == null)
            return;

        RedPacketInfoEntity.RedPacketInfoItem packetInfo = data.getRed_packet_info();
        ChatUserInfo userInfo = data.getUser_info();
        if (packetInfo == null || userInfo == null)
            return;

        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (dialog == null) {
            dialog = AppDialog.create(getActivity(), 0.8f);
        }

        // If a dialog is already on screen, the new packet is ignored.
        if (dialog.isShowing())
            return;

        // Dismissing stops any running flip and clears the field, so playSplitAnimation will
        // accept a tap on the next dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (splitAnimation != null) {
                    splitAnimation.cancel();
                    splitAnimation = null;
                }
            }
        });

        RedPacketInfoEntity.SelfGetInfo selfGetInfo = data.getGet_info();
        // The user counts as having grabbed this packet only when their own amount is greater than
        // zero.
        final boolean hasGet = selfGetInfo != null && selfGetInfo.getMoney() > 0;
        final int packetType = packetInfo.getType();
        final int packetStatus = packetInfo.getStatus();

        int finalRankIcon;

        View view = AppUtils.inflateView(R.layout.view_red_packet_get_dialog);
        // Kept so a later grab error can rewrite this same view.
        dialogView = view;
        ViewHelper.setImageUrlWithSizesAndFlag(view, R.id.iv_avatar, userInfo.getAvatar(),
                R.drawable.default_avatar, AppUtils.getColorRes(R.color.text_white_color), -1, false);

        finalRankIcon = ChatUtils.getLevelIconRes(userInfo.getMp_rank());
        // -1 means the rank has no icon, so the icon view is hidden.
        if (finalRankIcon != -1) {
            ViewHelper.setImageResource(view, R.id.iv_mp_rank, finalRankIcon);
            ViewHelper.setViewVisibility(view, R.id.iv_mp_rank, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(view, R.id.iv_mp_rank, View.GONE);
        }

        ViewHelper.setText(view, R.id.tv_name, userInfo.getNickname());

        String labelIcon = ChatRoomManager.getInstance().getLabelIcon(userInfo.getLabel_id());
        if (!TextUtils.isEmpty(labelIcon)) {
            ViewHelper.setViewVisibility(view, R.id.iv_label_icon, View.VISIBLE);
            ViewHelper.setImageUrlWithScale(view, R.id.iv_label_icon, labelIcon, -1, ImageView.ScaleType.FIT_CENTER, false);
        } else {
            ViewHelper.setViewVisibility(view, R.id.iv_label_icon, View.GONE);
        }

        LinearLayout dataLayout = (LinearLayout) view.findViewById(R.id.linear_data);
        final ImageView splitIcon = (ImageView) view.findViewById(R.id.iv_get);
        TextView smallDesc = (TextView) view.findViewById(R.id.tv_desc_small);
        TextView bigDesc = (TextView) view.findViewById(R.id.tv_desc_big);
        TextView contentDesc = (TextView) view.findViewById(R.id.tv_content);
        TextView detailDesc = (TextView) view.findViewById(R.id.tv_detail);

        // Every path except an unclaimed status-1 packet calls onRedPacketAction right away to
        // drop the packet from the banner. The unclaimed path keeps it and waits for the split
        // tap.
        switch (packetStatus) {
            case 1: { //可领取
                if (hasGet) {
                    dataLayout.setBackgroundResource(R.drawable.red_packet_get_bg);
                    smallDesc.setVisibility(View.VISIBLE);
                    bigDesc.setVisibility(View.GONE);
                    splitIcon.setVisibility(View.GONE);
                    contentDesc.setVisibility(View.VISIBLE);
                    contentDesc.setText(R.string.red_packet_has_get_tips);
                    detailDesc.setTextColor(AppUtils.getColorRes(R.color.text_black_color));

                    onRedPacketAction(packetType, rpId);
                } else {
                    dataLayout.setBackgroundResource(R.drawable.red_packet_split_bg_normal);
                    smallDesc.setVisibility(View.GONE);
                    bigDesc.setVisibility(View.VISIBLE);
                    splitIcon.setVisibility(View.VISIBLE);
                    splitIcon.setImageResource(R.drawable.red_packet_split);
                    contentDesc.setVisibility(View.GONE);

                    // The split icon is the only way to grab; its listener starts the flip, and
                    // the flip triggers the grab request.
                    splitIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSplitAnimation(splitIcon, packetType, rpId);

                            MobclickAgent.onEvent(getActivity(), "chat_red_packet_split");
                        }
                    });
                    detailDesc.setTextColor(AppUtils.getColorRes(R.color.text_yellow_color2));
                }
                detailDesc.setVisibility(View.VISIBLE);
                detailDesc.setText(R.string.look_get_detail_to);
            }
            break;
            case 2: {  //已被领完
                dataLayout.setBackgroundResource(R.drawable.red_packet_get_bg);
                smallDesc.setVisibility(View.VISIBLE);
                bigDesc.setVisibility(View.GONE);
                splitIcon.setVisibility(View.GONE);

                contentDesc.setVisibility(View.VISIBLE);
                contentDesc.setText("红包已经被领完了");
                detailDesc.setTextColor(AppUtils.getColorRes(R.color.text_black_color));
                detailDesc.setVisibility(View.VISIBLE);
                detailDesc.setText(R.string.look_everybody_hand_to);

                onRedPacketAction(packetType, rpId);
            }
            break;
            case 3: { //超时未领取
                dataLayout.setBackgroundResource(R.drawable.red_packet_get_bg);
                smallDesc.setVisibility(View.VISIBLE);
                bigDesc.setVisibility(View.GONE);
                splitIcon.setVisibility(View.GONE);

                contentDesc.setVisibility(View.VISIBLE);
                // Packet type 2 gets its own timeout text; other types use the shared resource.
                if (packetType == 2) {
                    contentDesc.setText("红包超时未领取");
                } else {
                    contentDesc.setText(R.string.red_packet_overtime_tips);
                }

                detailDesc.setTextColor(AppUtils.getColorRes(R.color.text_black_color));
                detailDesc.setVisibility(View.VISIBLE);
                detailDesc.setText(R.string.look_everybody_hand_to);

                onRedPacketAction(packetType, rpId);
            }
            break;
            default: { //其它未知状态
                dataLayout.setBackgroundResource(R.drawable.red_packet_get_bg);
                smallDesc.setVisibility(View.VISIBLE);
                bigDesc.setVisibility(View.GONE);
                splitIcon.setVisibility(View.GONE);

                contentDesc.setVisibility(View.VISIBLE);
                contentDesc.setText("该红包无法领取");
                detailDesc.setTextColor(AppUtils.getColorRes(R.color.text_black_color));
                detailDesc.setVisibility(View.VISIBLE);
                detailDesc.setText(R.string.look_everybody_hand_to);

                onRedPacketAction(packetType, rpId);
            }
            break;
        }
        view.findViewById(R.id.icon_text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // The detail link opens the detail screen for this rpId and closes the dialog; the
        // analytics event differs for claimable and finished packets.
        detailDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketDetailActivity.start(getActivity(), rpId);
                closeDialog();

                if (packetStatus == 1) {
                    MobclickAgent.onEvent(getActivity(), "chat_red_packet_look_detail");
                } else {
                    MobclickAgent.onEvent(getActivity(), "chat_red_packet_look_others");
                }
            }
        });
        dialog.setView(view);
        // Touches outside do not dismiss, so the dialog closes only through the close icon, the
        // detail link or a grab result.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void playSplitAnimation(final ImageView icon, final int packetType, final String rpId) {
        // When offline a toast is shown, and neither the animation nor the request starts.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppUtils.showToastRes(R.string.network_not_connected_tips);
            return;
        }
        // Taps are ignored while a flip is still running.
        if (splitAnimation != null && !splitAnimation.hasEnded())
            return;

        icon.setImageResource(R.drawable.red_packet_split_coin);
        // Flips 0 to 180 degrees around the icon centre every 300 ms and repeats forever. It stops
        // only when cancelled, by the grab request's onFinish or by the dialog dismiss.
        splitAnimation = new Rotate3dAnimation(0, 180, icon.getWidth() / 2.0f,
                icon.getHeight() / 2, 0.0f, true);
        splitAnimation.setDuration(300);
        splitAnimation.setRepeatCount(Animation.INFINITE);
        splitAnimation.setInterpolator(new LinearInterpolator());
        splitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                icon.clearAnimation();
                icon.setVisibility(View.GONE);
                if (splitAnimation != null) {
                    splitAnimation = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        icon.startAnimation(splitAnimation);
        // The grab request goes out after one 300 ms flip cycle, and the spin continues until that
        // request finishes.
        icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                grabRedPacket(packetType, rpId);
            }
        }, 300);
    }

    /**
     * Switches the existing dialog content to the finished layout with the server message, and
     * shows the dialog again if it was dismissed; it does nothing if no dialog was ever built.
     */
    private void showDialogMessage(String message) {
        if (dialog == null)
            return;

        final View view = dialogView;
        if (view == null)
            return;

        LinearLayout dataLayout = (LinearLayout) view.findViewById(R.id.linear_data);
        TextView smallDesc = (TextView) view.findViewById(R.id.tv_desc_small);
        TextView bigDesc = (TextView) view.findViewById(R.id.tv_desc_big);
        ImageView splitIcon = (ImageView) view.findViewById(R.id.iv_get);
        TextView contentDesc = (TextView) view.findViewById(R.id.tv_content);
        TextView detailDesc = (TextView) view.findViewById(R.id.tv_detail);

        dataLayout.setBackgroundResource(R.drawable.red_packet_get_bg);
        smallDesc.setVisibility(View.VISIBLE);
        bigDesc.setVisibility(View.GONE);
        splitIcon.setVisibility(View.GONE);

        contentDesc.setVisibility(View.VISIBLE);
        contentDesc.setText(message);
        detailDesc.setTextColor(AppUtils.getColorRes(R.color.text_black_color));
        detailDesc.setVisibility(View.VISIBLE);
        detailDesc.setText(R.string.look_everybody_hand_to);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onKeyboardChanged(boolean keyboardShown) {
        if (keyboardShown) {
            setVisibility(View.INVISIBLE);
        } else {
            // Re-binding the current data runs updateRedPackets with keyboardShown already false,
            // so the banner comes back only if packets remain.
            setData(getData());
        }
    }

    private void onRedPacketAction(int packetType, String rpId) {
        // Type 2 packets go to onRedPacketExpired and leave the list unchanged.
        if (packetType == 2) {
            onRedPacketExpired(rpId);
            return;
        }
        List<ChatRedPacketListEntity.ChatRedPacketListItem> data = (List<ChatRedPacketListEntity.ChatRedPacketListItem>) getData();
        if (data == null || data.isEmpty())
            return;

        // Removes the first item with a matching rp_id from the bound list in place. It then
        // re-binds even when there is no match, so the badge and avatar refresh.
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(rpId, data.get(i).getRp_id())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            data.remove(index);
        }

        setData(data);
    }

    /**
     * Empty here; public and non-final, so it can be overridden to handle type 2 packets.
     */
    public void onRedPacketExpired(String rpId) {
    }

    private void requestRedPacketInfo(final String rpId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("rp_id", rpId);
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/RedPacket/info");
        HttpRequest request = new HttpRequest(url, requestTag, params, new RedPacketInfoEntity(), 0);
        // The listener's loading indicator is shown in onBeforeRequest and hidden in onFinish;
        // network failures are silent, and a non-zero errno shows the server message with a
        // resource fallback.
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int code) {
                if (listener != null) {
                    listener.showLoading();
                }
            }

            @Override
            public void onSuccess(IEntity entity, int code) {
                RedPacketInfoEntity result = (RedPacketInfoEntity) entity;
                if (result == null)
                    return;

                if (result.getErrno() == 0) {
                    showRedPacketDialog(rpId, result.getData());
                } else {
                    AppUtils.showToastWithResFallback(result.getErrmsg(), R.string.request_error);
                }
            }

            @Override
            public void onFinish(int code) {
                if (listener != null) {
                    listener.hideLoading();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int code) {
            }
        });
    }

    private void grabRedPacket(final int packetType, final String rpId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // The timestamp is server time in whole seconds. The sign is the MD5 of rpId, uid,
        // timestamp and a constant suffix joined with "-", sent as rp_sign next to rp_time.
        String timestamp = "" + DateUtils.getServerTimeMillis() / 1000;
        String key = Md5Util.md5Encode(rpId + "-" + UserSession.getUid() + "-" + timestamp + "-" + "SIGN_SALT_PLACEHOLDER");

        params.put("rp_id", rpId);
        params.put("rp_time", timestamp);
        params.put("rp_sign", key);
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/RedPacket/get");
        HttpRequest request = new HttpRequest(url, requestTag, params, new BaseEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int code) {
                // On network failure the user sees a toast and the dialog closes, but the packet
                // stays in the banner list.
                AppUtils.showToastRes(R.string.request_error);
                closeDialog();
            }

            @Override
            public void onSuccess(IEntity entity, int code) {
                BaseEntity result = (BaseEntity) entity;
                if (result == null)
                    return;

                // Success opens the detail screen and closes the dialog; an error keeps the dialog
                // open with the server message. Either way the packet is then dropped from the
                // banner.
                if (result.getErrno() == 0) {
                    RedPacketDetailActivity.start(getActivity(), rpId);
                    closeDialog();
                } else {
                    showDialogMessage(result.getErrmsg());
                }
                onRedPacketAction(packetType, rpId);
            }

            @Override
            public void onFinish(int code) {
                // Stops the endlessly repeating flip whatever the outcome, and frees the guard for
                // a later tap.
                if (splitAnimation != null) {
                    splitAnimation.cancel();
                    splitAnimation = null;
                }
            }
        });
    }

    public interface RedPacketBottomListener {
        void showLoading();

        void hideLoading();

        void onShown();
    }
}
