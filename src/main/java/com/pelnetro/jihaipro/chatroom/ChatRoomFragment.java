/*
 * Runs a live chat room screen around a single message list. It fetches the room config, logs in
 * to IM through ImSdkHelper, joins the IM group and then the server room, and loads history, red
 * packets, banner, radio and top users. Messages arrive through ChatMessageListener callbacks and
 * are routed by type to the gift, red packet and author-join overlays. Each message gets a
 * time-label flag measured against a shared reference message and is added to the messages list
 * behind ChatMessageAdapter. Pulling down at the top prepends older history, using lastMessageId
 * as the cursor. Leaving while the activity finishes quits the IM group and then the server room.
 */
package com.pelnetro.jihaipro.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.chatroom.UserCardPopupActivity;
import com.pelnetro.jihaipro.adapter.ChatMessageAdapter;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatCustomMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatCustomMessageEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatGiftMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatHistoryMessageListEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatImageExtra;
import com.pelnetro.jihaipro.entity.chatroom.ChatImageMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatRedPacketListEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatRoomConfigEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatShareExtra;
import com.pelnetro.jihaipro.entity.chatroom.ChatSystemMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatSystemMessageEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatUser;
import com.pelnetro.jihaipro.entity.json.GetUserInfoEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.im.ChatMessageListener;
import com.pelnetro.jihaipro.im.ImSdkHelper;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.listener.PositionLongClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.ChatContentMenuPopup;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.ChatRoomManager;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.pelnetro.jihaipro.view.chat.gift.AuthorJoinView;
import com.pelnetro.jihaipro.view.chat.gift.ChatBannerView;
import com.pelnetro.jihaipro.view.chat.gift.ChatInputBar;
import com.pelnetro.jihaipro.view.chat.gift.ChatRadioEntryView;
import com.pelnetro.jihaipro.view.chat.gift.ChatTopUserView;
import com.pelnetro.jihaipro.view.chat.gift.GiftContentView;
import com.pelnetro.jihaipro.view.chat.gift.KnockOutGiftView;
import com.pelnetro.jihaipro.view.chat.gift.RedPacketBottomView;
import com.pelnetro.jihaipro.view.chat.gift.RedPacketCenterView;
import com.pelnetro.jihaipro.view.chat.gift.RedPacketRainView;
import com.tencent.TIMCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天室
 */
public class ChatRoomFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ChatMessageListener.ChatMessageCallback, ChatInputBar.ChatInputListener,
        RedPacketBottomView.RedPacketBottomListener, RedPacketCenterView.Listener {

    /**
     * 是否自动显示红包雨
     */
    public static final String ARG_AUTO_SHOW_RED_PACKET_RAIN = "auto_show_red_packet_rain";
    /**
     * Bundle key for the ChatShareExtra parcelable; handleShareExtra reads its type and may offer
     * to share a news item.
     */
    public static final String ARG_CHAT_SHARE_EXTRA = "chat_share_extra";
    /**
     * Bundle key for isRadio; when it is true, loadData opens the radio list right away.
     */
    public static final String ARG_CHAT_RADIO = "chat_radio";
    /**
     * Saved-state key for the unsent input text, written in onSaveInstanceState and read back in
     * createView.
     */
    private static final String KEY_INPUT_TEXT = "input_text";
    /**
     * 最近一条显示时间的消息
     */
    private ChatMessage lastTimeMessage;
    /**
     * Fallback reference for time labels: the last message of the first history batch that shows a
     * time. Live messages use it while lastTimeMessage is still null, so the first live message is
     * compared against history instead of always showing its time.
     */
    private ChatMessage timeBaseMessage;
    /**
     * 在列表头部滑动刷新历史记录
     */
    private MySwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ChatMessageAdapter adapter;
    /**
     * 是否自动显示红包雨
     */
    private boolean autoShowRedPacketRain;
    /**
     * Share request from the arguments. It may be null, and then handleShareExtra does nothing.
     */
    private ChatShareExtra shareExtra;
    /**
     * Created on the first long press by showContentMenu and reused afterwards; its message and
     * report listener are replaced on every show.
     */
    private ChatContentMenuPopup menuPopup;
    /**
     * 消息监听
     */
    private ChatMessageListener messageListener;
    /**
     * 是否在消息列表底部
     */
    private boolean atBottom;
    /**
     * Running count of messages that arrived while the list was not at its bottom.
     * showNewMessageBanner adds to it, and hideNewMessageBanner resets it to 0.
     */
    private int newMessageCount;
    /**
     * Paging cursor for loadHistory, sent as msg_id. It starts as "0" for the first load and is
     * then set to the id of the first message of each history batch.
     */
    private String lastMessageId = "0";
    private boolean isRadio = false;
    /**
     * Handed to the adapter at creation. Live messages are appended at the end and history batches
     * are inserted at index 0; each change is followed by notifyDataSetChanged.
     */
    private List<ChatMessage> messages = new ArrayList<>();

    /**
     * @param autoShowRedPacketRain 是否自动显示红包雨
     * @return 聊天室页面
     */
    public static ChatRoomFragment newInstance(boolean autoShowRedPacketRain, ChatShareExtra extra, boolean isRadio) {
        // Values go into the arguments bundle rather than fields, so init can read them back after
        // the fragment is recreated.
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_AUTO_SHOW_RED_PACKET_RAIN, autoShowRedPacketRain);
        bundle.putParcelable(ARG_CHAT_SHARE_EXTRA, extra);
        bundle.putBoolean(ARG_CHAT_RADIO, isRadio);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // Without arguments the fields keep false, null and false, so there is no rain auto-grab,
        // no share prompt and no radio list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            autoShowRedPacketRain = bundle.getBoolean(ARG_AUTO_SHOW_RED_PACKET_RAIN);
            shareExtra = bundle.getParcelable(ARG_CHAT_SHARE_EXTRA);
            isRadio = bundle.getBoolean(ARG_CHAT_RADIO);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the chat room layout; each FrameLayout found below is handed to one helper view
        // object that draws into it.
        View root = inflateViewNoContainer(R.layout.fragment_chat_room, inflater, null, null, null);
        refreshLayout = (MySwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
        listView = (ListView) root.findViewById(R.id.list_view);

        FrameLayout redPacketRainFrame = (FrameLayout) root.findViewById(R.id.frame_red_packet_rain);//红包雨
        FrameLayout authorJoinFrame = (FrameLayout) root.findViewById(R.id.frame_author_join);//资深作者加入
        FrameLayout bottomFrame = (FrameLayout) root.findViewById(R.id.frame_bottom);//底部操作栏

        FrameLayout redPacketCenterFrame = (FrameLayout) root.findViewById(R.id.frame_red_packet_center);//中间红包区域
        FrameLayout redPacketBottomFrame = (FrameLayout) root.findViewById(R.id.frame_red_packet_bottom);//底部红包区域

        FrameLayout giftFrame = (FrameLayout) root.findViewById(R.id.frame_gift);//礼物
        FrameLayout giftSpecialFrame = (FrameLayout) root.findViewById(R.id.frame_gift_special);//特殊礼物
        newMessageView = root.findViewById(R.id.linear_new_message);
        // A pull-down on the refresh layout calls onRefresh, which loads the history page before
        // lastMessageId.
        refreshLayout.setOnRefreshListener(this);
        root.findViewById(R.id.icon_text_back).setOnClickListener(this);

        View emptyView = root.findViewById(R.id.empty_view);
        // The empty view shows while the adapter has no items.
        listView.setEmptyView(emptyView);

        // The listener reports messages back through this fragment's ChatMessageCallback methods
        // and is detached in onDestroy.
        messageListener = new ChatMessageListener(this);
        adapter = new ChatMessageAdapter(messages);
        // Clicks on child views inside a row arrive here with that row's message;
        // handleMessageClick picks the action from the clicked view's id.
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<ChatMessage>() {
            @Override
            public void onItemClick(View view, ChatMessage chatMessage, int position) {
                if (chatMessage == null) {
                    return;
                }
                handleMessageClick(view, chatMessage, position);
            }
        });
        // Long presses on a child view of a row. Only the image view can lead to a menu, and
        // returning false leaves the event unconsumed.
        adapter.setOnItemLongClickListener(new PositionLongClickListener.PositionLongClickCallback<ChatMessage>() {
            @Override
            public boolean onItemLongClick(View view, ChatMessage chatMessage, int position) {
                if (chatMessage == null) {
                    return false;
                }
                handleImageLongPress(view, position, chatMessage);
                return false;
            }
        });
        // Long press on a whole row. With no adapter data or no message at the position it returns
        // true to consume the press; otherwise it opens the message menu and returns false.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null || adapter.isEmpty()) {
                    return true;
                }
                ChatMessage message = adapter.getItem(position);
                if (message == null) {
                    return true;
                }
                showMessageMenu(parent, view, position, message);
                return false;
            }
        });

        listView.setAdapter(adapter);
        // Adds the touch and scroll listeners that collapse the input bar, toggle pull-to-refresh
        // and keep atBottom current.
        setupListViewListeners(listView);
        //注册事件
        EventBusUtil.registerIfAbsent(this);
        FragmentActivity activity = getActivity();
        // The rain view gets the auto-show argument through setAutoGrab right after it is
        // created.
        redPacketRainView = new RedPacketRainView(activity, redPacketRainFrame, this);
        redPacketRainView.setAutoGrab(autoShowRedPacketRain);
        // Each overlay view below owns its own frame. The ones given this fragment report back
        // through the listener interfaces it implements.
        authorJoinView = new AuthorJoinView(activity, authorJoinFrame);
        redPacketCenterView = new RedPacketCenterView(activity, redPacketCenterFrame, this);
        redPacketBottomView = new RedPacketBottomView(activity, redPacketBottomFrame, this);
        giftContentView = new GiftContentView(activity, giftFrame);
        knockOutGiftView = new KnockOutGiftView(activity, giftSpecialFrame);
        chatInputBar = new ChatInputBar(activity, bottomFrame, this);
        chatInputBar.setFragment(this);
        FrameLayout radioEntryFrame = (FrameLayout) root.findViewById(R.id.frame_radio);
        radioEntryView = new ChatRadioEntryView(activity, radioEntryFrame);
        FrameLayout topUserFrame = (FrameLayout) root.findViewById(R.id.frame_user);
        topUserView = new ChatTopUserView(activity, topUserFrame);
        FrameLayout bannerFrame = (FrameLayout) root.findViewById(R.id.frame_banner);
        bannerView = new ChatBannerView(activity, bannerFrame);
        // May show the share-article dialog as soon as the view is built.
        handleShareExtra(shareExtra);
        // Restores only non-empty text, matching onSaveInstanceState, which saves only non-empty
        // text.
        if (savedInstanceState != null) {
            CharSequence inputText = savedInstanceState.getCharSequence(KEY_INPUT_TEXT);
            if (!TextUtils.isEmpty(inputText)) {
                //恢复输入框的内容
                chatInputBar.setInputText(inputText);
            }
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled: it calls the activity's onBackPressed, and does nothing
        // when the fragment has no activity.
        switch (v.getId()) {
            case R.id.icon_text_back:
                if (getActivity() == null) {
                    return;
                }
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Starts the join chain. requestChatConfig leads to applyRoomConfig, then IM login, IM
        // group join and the server join, each step started from the previous step's success
        // callback.
        requestChatConfig();
        if (bannerView != null) {
            bannerView.requestBanner();
        }
        // The radio list opens only when the fragment was created with isRadio true.
        if (radioEntryView != null && isRadio) {
            radioEntryView.openRadioList();
        }
        // Resumes ChatRoomManager listening on every data load.
        ChatRoomManager.getInstance().resumeListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is reloaded on every resume and stored in UserSession by loadUserInfo.
        loadUserInfo();
        if (radioEntryView != null) {
            radioEntryView.startPolling();
        }
        if (topUserView != null) {
            topUserView.startRefresh();
        }
        // privilegeC is true from onResume until onStop. The pair is onResume and onStop, not
        // onPause, so the flag stays true while the page is paused.
        MatchListConfig.privilegeC = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (radioEntryView != null) {
            radioEntryView.stopPolling();
        }
        if (topUserView != null) {
            topUserView.stopRefresh();
        }
        MatchListConfig.privilegeC = false;
    }

    /**
     * 消息事件处理
     *
     * @param event 事件消息
     */
    @Subscribe
    public void onEventMainThread(Message2 event) {
        if (event == null) {
            return;
        }
        // Codes are compared as plain numbers. 4152, 4153, 4168 and 4169 reload the banner, 4165
        // to 4167 refresh the radio stream info, and every other code is ignored.
        switch (event.getCode()) {
            case 4152:
            case 4153:
            case 4168:
            case 4169:
                //刷新横幅
                if (bannerView != null || !TextUtils.isEmpty(event.getText())) {
                    bannerView.requestBanner();
                }
                break;
            case 4165:
            case 4166:
            case 4167:
                //刷新直播信息
                if (radioEntryView != null) {
                    radioEntryView.requestStreamInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The room is quit only when the activity is finishing, so a pause from switching apps
        // keeps the room joined.
        if (getActivity() != null && getActivity().isFinishing()) {
            //退出聊天室
            quitRoomOnExit();
        }
    }


    /**
     * 返回键处理，交给输入栏判断
     */
    @Override
    public boolean onBackPressed() {
        // The input bar reports whether it handled the back press, and the result is inverted
        // before returning; without an input bar the base class decides.
        if (chatInputBar != null) {
            return !chatInputBar.handleBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Undoes what createView set up: it detaches the message listener, releases or resets each
        // overlay view and removes the EventBus registration.
        if (messageListener != null) {
            messageListener.detach();
        }
        if (chatInputBar != null) {
            chatInputBar.release();
        }
        if (giftContentView != null) {
            giftContentView.release();
        }
        if (bannerView != null) {
            bannerView.stopTimers();
        }
        if (redPacketRainView != null) {
            redPacketRainView.reset();
        }
        if (authorJoinView != null) {
            authorJoinView.release();
        }
        if (topUserView != null) {
            topUserView.reset();
        }
        if (radioEntryView != null) {
            radioEntryView.release();
        }
        EventBusUtil.unregisterIfRegistered(this);
        // Clears the message list before the super call.
        if (messages != null) {
            messages.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 returns the selected images under the select_detail_result extra, which
        // the input bar then sends. Code 143 with RESULT_OK drops a red packet in the centre.
        // Other codes reach only the super call.
        switch (requestCode) {
            case 1:
                // A cancelled or empty result sends nothing.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    break;
                }
                //选取多张图片
                ArrayList details = data.getParcelableArrayListExtra("select_detail_result");
                if (chatInputBar != null) {
                    chatInputBar.sendImages(details);
                }
                break;

            case 143:
                if (resultCode == Activity.RESULT_OK) {
                    updateRedPacketCenter();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Loads the page before lastMessageId in the current room; prependHistory moves the cursor
        // once the page arrives.
        loadHistory(ChatRoomManager.getInstance().getRoomId(), lastMessageId);
    }

    @Override
    public void onMessagesReceived(List<ChatMessage> newMessages, int unreadCount) {
        // Live messages compare their time against lastTimeMessage. Before any live message it
        // falls back to timeBaseMessage from history.
        if (lastTimeMessage == null) {
            lastTimeMessage = timeBaseMessage;
        }
        for (int i = 0; i < newMessages.size(); i++) {
            ChatMessage message = newMessages.get(i);
            // Routing by type only triggers side effects such as overlays; every message is still
            // appended to the list below.
            switch (message.getMessageType()) {
                case 5:
                    // Type 5 is handled only when the object really is a ChatCustomMessage;
                    // handleCustomMessage may then show a gift animation.
                    if (message instanceof ChatCustomMessage) {
                        handleCustomMessage((ChatCustomMessage) message);
                    }
                    break;
                case 2:
                    //红包显示
                    handleRedPacketAppear(message);
                    break;
                case 3:
                    if (message instanceof ChatSystemMessage) {
                        //系统信息
                        handleSystemMessage((ChatSystemMessage) message);
                    }
                    break;
                case 1:
                    //资深作者加入
                    ChatUser chatUser = message.getChatUser();
                    // Only senior authors trigger the join banner, and only when the view exists.
                    if (chatUser != null && chatUser.isSeniorAuthor() && authorJoinView != null) {
                        //资深作者
                        authorJoinView.showUser(chatUser);
                    }
                    break;
                default:
                    break;
            }
            //是否显示时间
            if (lastTimeMessage == null) {
                // With no reference at all, the message shows its time and becomes the reference.
                // Otherwise setShowTime decides from the reference, and only a message that shows
                // its time replaces it. For example, in A, B, C where B does not show its time, C
                // is still checked against A.
                message.setShowTime(true);
                lastTimeMessage = message;
            } else {
                message.setShowTime(lastTimeMessage);
                if (message.isShowTime()) {
                    lastTimeMessage = message;
                }
            }
        }
        // Appending may merge a message into the current last one; see appendMessages.
        appendMessages(newMessages);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // At the bottom, the list follows new messages. Elsewhere, unreadCount is added to the
            // new-message banner and the position is kept.
            if (atBottom) {
                scrollToBottom();
            } else {
                showNewMessageBanner(unreadCount);
            }
        }
    }

    @Override
    public void onRedPacketMessage(ChatMessage message) {
        // Red packet related messages delivered on their own path. Only the overlay and wait-list
        // handling run here, and nothing is added to messages.
        switch (message.getMessageType()) {
            case 2:
                //红包显示
                handleRedPacketAppear(message);
                break;
            case 3:
                if (message instanceof ChatSystemMessage) {
                    //系统信息
                    handleSystemMessage((ChatSystemMessage) message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBegin() {
        // The bottom red packet panel is hidden between onBegin and onEnd.
        if (redPacketBottomView != null) {
            redPacketBottomView.setPanelVisible(false);
        }
    }

    @Override
    public void onEnd() {
        if (redPacketBottomView != null) {
            redPacketBottomView.setPanelVisible(true);
        }
    }

    @Override
    public void onOffline() {

    }

    @Override
    public void onShown() {
        // Reloads the waiting red packet list; handleRedPacketAppear and handleSystemMessage also
        // call this.
        loadRedPacketWaitList();
    }

    @Override
    public void onGiftSent(ChatGiftMessage giftMessage) {
        // Same split as for received gifts: the last gift index goes to the special view,
        // everything else to the gift banner. The id is turned into a 0-based index first.
        if (ChatUtils.isLastGiftIndex(giftMessage.getId() - 1)) {
            // For example, id 3 is checked as index 2. If that is the last index, the knock-out
            // view shows the gift; otherwise the banner does. Because of the else-if, a last-index
            // gift is dropped when the knock-out view is null.
            if (knockOutGiftView != null) {
                knockOutGiftView.showGift(giftMessage);
            }
        } else if (giftContentView != null) {
            giftContentView.showGift(giftMessage);
        }
    }

    @Override
    public void onMessageUpdated(final ChatMessage message) {
        //新消息加入列表并更新时间显示
        boolean addMark = false;
        // contains compares by equals, so a message already in the list is only refreshed on
        // screen, not added again.
        if (!messages.contains(message)) {
            addMark = true;
            // New local messages get the server clock in seconds; for example, 12,345,678 ms
            // becomes 12,345.
            message.setTimestamp(DateUtils.getServerTimeMillis() / 1000);
            if (lastTimeMessage == null) {
                lastTimeMessage = timeBaseMessage;
            }
            if (lastTimeMessage == null) {
                message.setShowTime(true);
                lastTimeMessage = message;
            } else {
                message.setShowTime(lastTimeMessage);
                if (message.isShowTime()) {
                    lastTimeMessage = message;
                }
            }
            // Appended directly, without the merge that appendMessages applies to received
            // messages.
            messages.add(message);
        }
        if (listView != null) {
            //在主线程刷新列表
            final boolean shouldScroll = addMark;
            // The refresh always runs, but scrolling happens only when a new message was added, so
            // an update to an existing message leaves the position alone.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        if (shouldScroll) {
                            //滚动到消息列表底部
                            scrollToBottom();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onModeChanged(ChatInputBar.InputMode mode) {
        // Opening the text, emoticon or more panel scrolls to the last message after 150 ms; other
        // modes, such as NONE, leave the list alone.
        switch (mode) {
            case TEXT:
            case EMOTICON:
            case MORE:
                final View rootView = getView();
                if (rootView == null) {
                    return;
                }
                //延迟滚动到底部
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 150);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String reason) {
        // Errors reported through this callback close the page and log the user out; see
        // exitOnError.
        exitOnError(reason);
    }

    @Override
    public void onPermissionRequest(int requestCode, String... permission) {
        // Forwards the request with its code; onPermissionGranted maps codes 0, 1 and 2 back to
        // input bar actions.
        requestPermissions(requestCode, permission);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (chatInputBar != null) {
            // Code 0 starts a live session, and codes 1 and 2 open the image selector with false
            // and true; other codes, or a missing input bar, do nothing.
            switch (requestCode) {
                case 0:
                    chatInputBar.startLive();
                    break;
                case 1:
                    chatInputBar.openImageSelector(false);
                    break;
                case 2:
                    chatInputBar.openImageSelector(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty text is not saved, so createView finds no key and leaves the input bar unchanged.
        if (chatInputBar != null) {
            CharSequence inputText = chatInputBar.getInputText();
            if (!TextUtils.isEmpty(inputText)) {
                outState.putCharSequence(KEY_INPUT_TEXT, inputText);
            }
        }
    }

    /**
     * 展示加载中
     */
    private void showRefreshing() {
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            return;
        }
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);

    }

    private View newMessageView;

    /**
     * 显示未读消息数
     */
    private void showNewMessageBanner(int newMessageNum) {
        // Counts accumulate across calls until hideNewMessageBanner resets them; for example,
        // calls with 3 and then 2 show "5条新消息".
        if (newMessageView == null) {
            return;
        }
        newMessageCount += newMessageNum;
        // A total of zero or less leaves the banner as it is.
        if (newMessageCount <= 0) {
            return;
        }
        String text = newMessageCount + "条新消息";
        TextView tv = (TextView) newMessageView.findViewById(R.id.tv_new_message);
        tv.setText(text);
        // Tapping the banner jumps to the last message, then hides the banner and clears the
        // count.
        newMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
                hideNewMessageBanner();
            }
        });
        newMessageView.setVisibility(View.VISIBLE);
    }

    private void hideNewMessageBanner() {
        if (newMessageView != null) {
            newMessageView.setVisibility(View.GONE);
        }
        newMessageCount = 0;
    }

    /**
     * 滚动到消息列表底部
     */
    private void scrollToBottom() {
        if (listView == null) {
            return;
        }
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        // Selects the last adapter position, which brings it into view. An empty adapter would
        // give -1, so the method returns before that.
        listView.setSelection(adapter.getCount() - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListViewListeners(ListView listView) {
        // Any touch-down on the list collapses the input bar to NONE. Returning false lets the
        // list still scroll and handle clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //点击聊天内容区域，关闭输入框
                    if (chatInputBar != null) {
                        chatInputBar.setMode(ChatInputBar.InputMode.NONE);
                    }
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View topView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only while the first item sits at the very top, so
                // the pull gesture cannot start mid-list.
                if (firstVisibleItem == 0 && (topView == null || topView.getTop() == 0)) {
                    //在列表顶部，启用下拉刷新
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(true);
                    }
                } else {
                    //不在顶部，禁用下拉刷新
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(false);
                    }
                }
                // atBottom is true when the last item is visible; for example, first 40 plus 10
                // visible equals 50 total. onMessagesReceived reads it to choose between scrolling
                // and the banner.
                atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
                // Reaching the bottom while the banner shows hides it and resets the count.
                if (newMessageView != null && newMessageView.getVisibility() != View.GONE) {
                    if (atBottom) {
                        hideNewMessageBanner();
                    }
                }
            }
        });
    }

    //region 红包

    private RedPacketRainView redPacketRainView;//红包雨
    private RedPacketCenterView redPacketCenterView;//中间掉落红包
    private AuthorJoinView authorJoinView;//资深作者加入



    /**
     * 中间红包掉落
     */
    private void updateRedPacketCenter() {
        // The count starts at 1 for the packet being dropped and adds each waiting item in the
        // bottom view; for example, 3 waiting items give 4.
        int leftCount = 1;
        if (redPacketBottomView != null) {
            List<ChatRedPacketListEntity.ChatRedPacketListItem> items = (List<ChatRedPacketListEntity.ChatRedPacketListItem>) redPacketBottomView.getData();
            if (items != null) {
                leftCount += items.size();
            }
        }
        if (redPacketCenterView != null) {
            if (redPacketBottomView != null) {
                // The center view gets the bottom panel's content view before the drop is shown.
                redPacketCenterView.setCenterView(redPacketBottomView.getContentView());
            }
            redPacketCenterView.showRedPacket(leftCount);
        }
    }

    /**
     * 底部红包
     */
    private RedPacketBottomView redPacketBottomView;

    /**
     * Only ChatSystemMessage objects carry the appear item; other message classes are ignored.
     */
    private void handleRedPacketAppear(ChatMessage message) {
        if (message instanceof ChatSystemMessage) {
            ChatSystemMessageEntity messageEntity = ((ChatSystemMessage) message).getMessageEntity();
            if (messageEntity == null) {
                return;
            }
            ChatSystemMessageEntity.RedPacketAppearItem appearItem = messageEntity.getRedPacketAppearItem();
            if (appearItem == null) {
                return;
            }
            //红包出现
            if (appearItem.getType() == 2) {
                //重新加载红包列表
                onShown();
                return;
            }
            if (message.isSelf()) {
                //自己发的红包不掉落
                return;
            }
            // The drop uses the waiting count from the bottom view, so it reflects the list as
            // last loaded.
            updateRedPacketCenter();
        }
    }

    /**
     * Turns another user's gift message into a ChatGiftMessage for animation. It returns early
     * when the entity, user or gift item is missing, when the sender is this user, or when the
     * gift id fails the icon check.
     */
    private void handleCustomMessage(final ChatCustomMessage message) {
        ChatCustomMessageEntity messageEntity = message.getMessageEntity();
        if (messageEntity == null) {
            return;
        }
        ChatUser chatUser = message.getChatUser();
        if (chatUser == null) {
            return;
        }
        if (chatUser.isSelf()) {
            return;
        }
        ChatCustomMessageEntity.ChatGiftAppearItem giftAppearItem = messageEntity.getGiftAppearItem();
        if (giftAppearItem == null) {
            return;
        }
        int id = giftAppearItem.getId();
        // The check uses a 0-based index; for example, id 1 is checked as index 0.
        if (ChatUtils.isGiftIconInvalid(id - 1)) {
            //礼物id无效，直接返回
            return;
        }
        ChatGiftMessage giftMessage = new ChatGiftMessage();
        giftMessage.setChatUser(chatUser);
        giftMessage.setId(id);
        giftMessage.setName(giftAppearItem.getName());
        giftMessage.setPrice(giftAppearItem.getPrice());
        giftMessage.setRank(giftAppearItem.getRank());
        giftMessage.setBeginNum(giftAppearItem.getBegin_num());
        giftMessage.setEndNum(giftAppearItem.getEnd_num());
        // The gift at the last index gets the special knock-out animation. All others are shown
        // in the normal gift view.
        if (ChatUtils.isLastGiftIndex(giftMessage.getId() - 1)) {
            //特殊礼物
            if (knockOutGiftView != null) {
                knockOutGiftView.showGift(giftMessage);
            }
        } else if (giftContentView != null) {
            giftContentView.showGift(giftMessage);
        }
    }

    /**
     * Only a system message that carries an empty-grab item reloads the wait list; any other
     * system message is ignored here.
     */
    private void handleSystemMessage(ChatSystemMessage message) {
        ChatSystemMessageEntity messageEntity = message.getMessageEntity();
        if (messageEntity == null) {
            return;
        }
        //领空红包，需要刷新列表
        ChatSystemMessageEntity.RedPacketGetEmptyItem emptyItem = messageEntity.getRedPacketGetEmptyItem();
        if (emptyItem == null) {
            return;
        }
        onShown();
    }


    //endregion

    //region 礼物

    /**
     * 特殊礼物
     */
    private KnockOutGiftView knockOutGiftView;
    /**
     * 普通礼物
     */
    private GiftContentView giftContentView;
    //endregion

    //region 消息点击，长按
    private void handleMessageClick(View view, ChatMessage chatMessage, int position) {
        LogUtil.logDebug("ImSdkHelper", "chatMessage:" + chatMessage.toString() + ",position:" + position);
        // The action depends on which child view was clicked. The avatar opens the user card, the
        // image opens the preview, the message body opens a shared link for custom types 7 and 8,
        // and the resend button hands the message back to the input bar.
        switch (view.getId()) {
            //用户头像
            case R.id.frame_avatar:
                ChatUser chatUser = chatMessage.getChatUser();
                if (chatUser != null) {
                    String uid = chatUser.getUid();
                    if (!TextUtils.isEmpty(uid)) {
                        UserCardPopupActivity.start(getActivity(), uid);
                    }
                }
                break;
            case R.id.iv_image:
                //图片预览
                if (chatMessage instanceof ChatImageMessage) {
                    // The preview gets every adapter message plus the tapped image. An empty list
                    // returns before the analytics event is sent.
                    ChatImageExtra checked = ChatUtils.toImageExtra((ChatImageMessage) chatMessage);
                    List<ChatMessage> listMessages = null;
                    if (adapter != null) {
                        listMessages = adapter.getData();
                    }
                    if (listMessages == null || listMessages.isEmpty()) {
                        return;
                    }
                    ChatUtils.openImagePreview(getActivity(), listMessages, checked);
                }
                // This event fires for any tap on iv_image, even when the message is not a
                // ChatImageMessage.
                MobclickAgent.onEvent(getContext(), "chat_message_picture_preview");
                break;
            case R.id.layout_message:
                //不同消息点击处理
                if (chatMessage instanceof ChatCustomMessage) {
                    ChatCustomMessage customMessage = (ChatCustomMessage) chatMessage;
                    // Types 7 and 8 read their URL from different items of the entity. A missing
                    // entity, item or URL ends the click quietly, and other types do nothing.
                    switch (customMessage.getMessageType()) {
                        case 7:
                            //分享，打开页面
                            ChatCustomMessageEntity entity = customMessage.getMessageEntity();
                            if (entity == null) {
                                return;
                            }
                            ChatCustomMessageEntity.ShareNewsItem shareNewsItem = entity.getShareNewsItem();
                            if (shareNewsItem == null) {
                                return;
                            }
                            String jumpUrl = shareNewsItem.getUrl();
                            if (TextUtils.isEmpty(jumpUrl)) {
                                return;
                            }
                            BrowserActivity.launch(getActivity(), jumpUrl);
                            break;
                        case 8:
                            //文章分享,打开页面
                            ChatCustomMessageEntity messageEntity = customMessage.getMessageEntity();
                            if (messageEntity == null) {
                                return;
                            }
                            ChatCustomMessageEntity.ShareItem shareItem = messageEntity.getShareItem();
                            if (shareItem == null) {
                                return;
                            }
                            String url = shareItem.getUrl();
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            BrowserActivity.launch(getActivity(), url);
                            break;
                    }
                }
                break;
            case R.id.tv_send_again:
                //点击重发按钮
                if (chatInputBar != null) {
                    // The message object itself is handed back to the input bar for sending.
                    chatInputBar.sendMessage(chatMessage);
                }
                MobclickAgent.onEvent(getContext(), "chat_message_send_again");
                break;
            default:
                break;
        }
    }

    private void showMessageMenu(AdapterView<?> parent, View view, int position, ChatMessage message) {
        if (view == null) {
            return;
        }
        // The menu anchors to the message body inside the row; a row without one gets no menu.
        View target = view.findViewById(R.id.layout_message);
        if (target == null) {
            return;
        }
        // Type 0 messages always get the menu and type 6 only when sent by another user; other
        // types get none.
        switch (message.getMessageType()) {
            case 0:
                showContentMenu(target, message);
                break;
            case 6:
                if (!message.isSelf()) {
                    //他人的消息
                    showContentMenu(target, message);
                }
                break;
        }
    }

    /**
     * 长按图片弹出菜单
     */
    private void handleImageLongPress(View view, int position, ChatMessage message) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        // Only a long press on the image view of another user's message continues.
        if (id != R.id.iv_image || message.isSelf()) {
            //自己发的图片，不允许做任何操作
            return;
        }
        showContentMenu(view, message);
    }

    private void showContentMenu(View view, ChatMessage message) {
        // One popup is reused. Its message and listener are reset on each show, so a report goes
        // to reportNews with the current message.
        if (menuPopup == null) {
            menuPopup = new ChatContentMenuPopup(getContext());
        }
        menuPopup.setMessage(message);
        menuPopup.setListener(new ChatContentMenuPopup.ReportCallback() {
            @Override
            public void onReport(String id, String reason) {
                reportNews(id, reason);
            }
        });
        menuPopup.showAbove(view);
    }

    //endregion

    private void handleShareExtra(ChatShareExtra extra) {
        // Only type 1 with a non-empty news id is acted on.
        if (extra == null) {
            return;
        }
        int type = extra.getType();
        switch (type) {
            case 1:
                //分享推荐的文章
                String newsId = extra.getNewsId();
                if (TextUtils.isEmpty(newsId)) {
                    return;
                }
                showShareNewsDialog(newsId);
                break;
            default:
                break;
        }
    }

    private ChatInputBar chatInputBar;

    private void showShareNewsDialog(final String newsId) {
        // No dialog is shown once the activity is gone or finishing.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final CommonDialog dialog = CommonDialog.create(activity);
        dialog.setMessage(ResUtils.getStringRes(R.string.is_share_the_publish_article));
        dialog.setNegativeButton(R.string.share_not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.share_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Sharing starts only from the positive button; the negative button just
                // dismisses.
                shareNews(newsId);
            }
        });
        dialog.show();
    }

    /**
     * Leaves the IM group first and notifies the server only after that succeeds. An IM error
     * skips the server call, and the server's result is not read.
     */
    private void quitRoomOnExit() {
        ImSdkHelper.quitGroup(ChatRoomManager.getInstance().getRoomId(), new TIMCallBack() {
            @Override
            public void onError(int code, String s) {
            }

            @Override
            public void onSuccess() {
                quitChatRoom(UserSession.getUid(), ChatRoomManager.getInstance().getRoomId());
            }
        });
    }


    /**
     * 直播入口视图
     */
    private ChatRadioEntryView radioEntryView;

    private ChatTopUserView topUserView;
    private ChatBannerView bannerView;

    /**
     * Validates the config, stores it, refreshes the views that depend on it and logs in to IM. A
     * null config, or an empty identifier, user sign or room id, starts requestChatConfig again
     * from count 0, and so does a login error. The history load at the end starts at once and does
     * not wait for login.
     */
    private void applyRoomConfig(final ChatRoomConfigEntity.ChatRoomConfigData config) {
        if (config == null) {
            requestChatConfig();
            return;
        }
        String identifier = config.getIdentifier();
        String userSign = config.getUser_sign();
        final String roomId = config.getRoom_id();
        if (TextUtils.isEmpty(identifier)
                || TextUtils.isEmpty(userSign)
                || TextUtils.isEmpty(roomId)) {
            requestChatConfig();
            return;
        }
        //保存配置
        ChatRoomManager.getInstance().setConfig(config);
        if (chatInputBar != null) {
            chatInputBar.updateConfig();
        }
        if (radioEntryView != null) {
            radioEntryView.updateVisibility();
        }
        ImSdkHelper.login(identifier, userSign, new TIMCallBack() {
            @Override
            public void onError(int errCode, String errMsg) {
                requestChatConfig();
            }

            @Override
            public void onSuccess() {
                joinImGroup(roomId);
            }
        });

        //加载历史消息
        loadHistory(roomId, lastMessageId);
    }

    /**
     * Joins the IM group and, only on success, the server room with the current uid. An IM error
     * is dropped, so the server join and everything after it do not run.
     */
    private void joinImGroup(final String roomId) {
        ImSdkHelper.joinGroup(roomId, null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                joinChatRoom(UserSession.getUid(), roomId);
            }
        });
    }

    /**
     * Splits the waiting list by item type: type 1 items go to the bottom view, type 2 items go to
     * the rain view, and other types are dropped. A null list changes nothing, while an empty list
     * passes empty lists to both views.
     */
    private void distributeRedPackets(List<ChatRedPacketListEntity.ChatRedPacketListItem> datas) {
        if (datas == null) {
            return;
        }
        List<ChatRedPacketListEntity.ChatRedPacketListItem> randoms = new ArrayList<>();
        List<ChatRedPacketListEntity.ChatRedPacketListItem> centers = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ChatRedPacketListEntity.ChatRedPacketListItem item = datas.get(i);
            switch (item.getType()) {
                case 1:
                    randoms.add(item);
                    break;
                case 2:
                    centers.add(item);
                    break;
                default:
                    break;
            }
        }
        if (redPacketRainView != null) {
            redPacketRainView.updateRedPackets(centers);
        }
        if (redPacketBottomView != null) {
            redPacketBottomView.setData(randoms);
        }
    }


    /**
     * 添加聊天消息，注意不同类型的消息是否需要合并
     *
     * @param messages 新消息
     */
    private void appendMessages(List<ChatMessage> messages) {
        // Each new message is compared with the current last one, and when mergeSameMessage says
        // they merge, the new one replaces the last. For example, [A, B] plus C that merges with B
        // gives [A, C]; a non-merging D then gives [A, C, D].
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msg = messages.get(i);
            if (this.messages.isEmpty()) {
                this.messages.add(msg);
            } else {
                int index = this.messages.size() - 1;
                ChatMessage lastMsg = this.messages.get(index);
                if (ChatUtils.mergeSameMessage(msg, lastMsg)) {
                    this.messages.set(index, msg);
                } else {
                    this.messages.add(msg);
                }
            }
        }
    }

    /**
     * Converts a history page, sets its time labels, moves the paging cursor and inserts the page
     * at the top of the list.
     */
    private void prependHistory(List<ChatHistoryMessageListEntity.ChatHistoryMessageItem> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        List<ChatMessage> messages = ChatMessage.convertHistoryMessages(datas);
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Inside the batch, the first message always shows its time, and each later one is checked
        // against the last message that showed it. For example, in A, B, C where B does not show,
        // C is checked against A.
        ChatMessage showTimeBase = null;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msg = messages.get(i);
            if (showTimeBase == null) {
                msg.setShowTime(true);
            } else {
                msg.setShowTime(showTimeBase);
                if (!msg.isShowTime()) {
                    continue;
                }
            }
            showTimeBase = msg;
        }
        // After the loop, showTimeBase is the last message of the batch that shows a time. It
        // becomes timeBaseMessage only on the first batch.
        if (timeBaseMessage == null) {
            timeBaseMessage = showTimeBase;
        }
        // The first message of the converted page becomes msg_id for the next pull.
        this.lastMessageId = messages.get(0).getMessageId();
        // The batch is skipped when all of its messages are already present, for example when the
        // same page is requested twice.
        if (!this.messages.containsAll(messages)) {
            this.messages.addAll(0, messages);
        }
        if (adapter != null) {
            //主动刷新
            adapter.notifyDataSetChanged();
            if (listView != null) {
                // Selecting the last inserted item keeps the reader near the messages seen before
                // the load; with 20 inserted, position 19 is selected.
                listView.setSelection(messages.size() - 1);
            }
        }
    }

    /**
     * 优化本地数据存储，最多显示一万条近期聊天信息
     */
    private void trimMessages() {
        int maxTimes = 10000;
        int size = messages.size();
        if (size > maxTimes) {
            messages = messages.subList(size / 2, size - 1);
            lastMessageId = messages.get(0).getMessageId();
            //更新第一条需要显示时间的消息
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage timeBase = messages.get(i);
                if (timeBase.isShowTime()) {
                    timeBaseMessage = timeBase;
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    //region 请求接口


    /**
     * 获取直播间配置信息，失败后重试
     */
    private void requestChatConfig() {
        // Starts a new retry sequence with the count at 0.
        requestChatConfigWithRetry(0);
    }

    /**
     * Shows the reason when there is one, finishes the activity unless it is already finishing,
     * and logs the user out in every case.
     */
    private void exitOnError(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            ResUtils.showToast(reason);
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        UserSession.logout();
    }

    /**
     * @param retryTimes 已经重试的次数
     * @see #requestChatConfig()
     */
    private void requestChatConfigWithRetry(final int retryTimes) {
        Map<String, String> map = BaseEntity.createPublicParams();
        // The config comes from /chat/conf on the comment host and is sent with only the public
        // params.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/chat/conf"});
        new HttpRequest(url, pageName, map, new ChatRoomConfigEntity(), retryTimes).build()
                .execute(new EntityResponseHandler() {
                    // Set in onBeforeRequest to the retry value the request reports; onFinish uses
                    // it to bound the retries.
                    int retryCount;
                    /**
                     * 是否已经成功处理
                     */
                    boolean ok = false;

                    @Override
                    public void onBeforeRequest(Response response, int retry) {
                        retryCount = retry;
                    }

                    @Override
                    public void onSuccess(IEntity entity, int retry) {
                        ChatRoomConfigEntity realEntity = (ChatRoomConfigEntity) entity;
                        if (realEntity == null) {
                            return;
                        }
                        int errno = realEntity.getErrno();
                        if (errno == 0) {
                            ChatRoomConfigEntity.ChatRoomConfigData data = realEntity.getData();
                            // ok becomes true whenever errno is 0, whatever applyRoomConfig does
                            // with the data. A null or incomplete config is handled by
                            // applyRoomConfig starting its own new request.
                            applyRoomConfig(data);
                            ok = true;
                            retryCount = 0;
                        }
                    }

                    @Override
                    public void onFinish(int retry) {
                        if (ok) {
                            return;
                        }
                        // Without success, another request is scheduled after 1000 ms with the
                        // incremented count, as long as the count is below 5 and the view still
                        // exists; a count of 4 schedules an attempt with 5. From 5 on, only an
                        // error toast appears. Any errno other than 0 also ends up here.
                        if (retryCount < 5) {
                            if (getView() != null) {
                                getView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestChatConfigWithRetry(++retryCount);
                                    }
                                }, 1000);
                            }
                        } else {
                            ResUtils.showToastRes(R.string.request_error);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, int retry) {

                    }
                });
    }

    /**
     * Starts the server join with a retry count of 0.
     */
    private void joinChatRoom(String uid, String room_id) {
        joinChatRoomWithRetry(uid, room_id, 0);
    }

    /**
     * Registers the uid in the server room. errno 0 marks success, and onFinish then loads the red
     * packet wait list and top users. errno -1 shows the message, closes the page and logs out.
     * Any other outcome retries after 1000 ms while the count is below 3 and the view exists.
     */
    private void joinChatRoomWithRetry(final String uid, final String room_id, final int retryTimes) {
        Map<String, String> params = BaseEntity.createPublicParams();
        params.put("uid", uid);
        params.put("room_id", room_id);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/chat/joinRoom"});
        new HttpRequest(url, pageName, params, new ChatRoomConfigEntity(),
                retryTimes).build().execute(new EntityResponseHandler() {
            boolean ok = false;
            private int retryCount;

            @Override
            public void onBeforeRequest(Response response, int retry) {
                retryCount = retry;
            }

            @Override
            public void onSuccess(IEntity entity, int retry) {
                ChatRoomConfigEntity realEntity = (ChatRoomConfigEntity) entity;
                if (realEntity == null) {
                    return;
                }
                if (realEntity.getErrno() == 0) {
                    ok = true;
                } else if (realEntity.getErrno() == -1) {
                    // Setting the counter to the cap of 3 keeps onFinish from scheduling another
                    // join after the page was closed.
                    retryCount = 3;
                    String reason = realEntity.getErrmsg();
                    exitOnError(reason);
                }
            }

            @Override
            public void onFinish(int retry) {
                if (ok) {
                    loadRedPacketWaitList();
                    if (topUserView != null) {
                        topUserView.loadTopUsers();
                    }
                } else {
                    //失败后延迟一秒重试，最多三次
                    if (retryCount < 3) {
                        if (getView() != null) {
                            getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    joinChatRoomWithRetry(uid, room_id, ++retryCount);
                                }
                            }, 1000);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int retry) {
            }
        });
    }

    /**
     * Sends /chat/quitRoom with the uid and room id under its own page name. No response handler
     * is passed, so the outcome is not checked.
     */
    private void quitChatRoom(String uid, String room_id) {
        Map<String, String> params = BaseEntity.createPublicParams();
        params.put("uid", uid);
        params.put("room_id", room_id);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/chat/quitRoom"});
        new HttpRequest(url, "quitChatRoom", params, new ChatRoomConfigEntity(), 0).build()
                .execute(null);
    }

    /**
     * 加载聊天室待领取的红包列表
     */
    private void loadRedPacketWaitList() {
        // Uses the passport host, unlike the chat endpoints. Only errno 0 updates the views, and
        // no retry is made.
        Map<String, String> map = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/RedPacket/getWaitList"});
        new HttpRequest(url, pageName, map, new ChatRedPacketListEntity(), 0).build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onSuccess(IEntity entity, int retry) {
                        ChatRedPacketListEntity realEntity = (ChatRedPacketListEntity) entity;
                        if (realEntity == null) {
                            return;
                        }
                        if (realEntity.getErrno() == 0) {
                            List<ChatRedPacketListEntity.ChatRedPacketListItem> datas = realEntity.getData();
                            distributeRedPackets(datas);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, int retry) {

                    }
                });
    }

    /**
     * @param topId 最早一条消息的id
     */
    private void loadHistory(String roomId, String topId) {
        // room_id and msg_id select the page; callers pass lastMessageId, which starts at "0".
        Map<String, String> params = BaseEntity.createPublicParams();
        params.put("room_id", roomId);
        params.put("msg_id", topId);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/chat/history"});
        new HttpRequest(url, pageName, params, new ChatHistoryMessageListEntity(), 0).build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onSuccess(IEntity entity, int retry) {
                        ChatHistoryMessageListEntity realEntity = (ChatHistoryMessageListEntity) entity;
                        if (realEntity == null) {
                            return;
                        }
                        List<ChatHistoryMessageListEntity.ChatHistoryMessageItem> items = realEntity.getData();
                        // prependHistory ignores a null or empty page, so such a response only
                        // stops the spinner in onFinish.
                        prependHistory(items);
                    }

                    @Override
                    public void onFinish(int retry) {
                        // Runs in onFinish, so the spinner stops and the list is shown whatever
                        // the errno or content of the response.
                        hideRefreshing();
                        if (listView != null) {
                            listView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, int retry) {

                    }
                });
    }

    /**
     * 分享推荐文章
     *
     * @param newsId id
     */
    private void shareNews(String newsId) {
        // Sends the news id to /chat/shareNews. A loading indicator shows from onBeforeRequest
        // until onFinish.
        Map<String, String> map = BaseEntity.createPublicParams();
        map.put("id", newsId);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/chat/shareNews"});
        new HttpRequest(url, pageName, map, new BaseEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int retry) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int retry) {
                BaseEntity realEntity = (BaseEntity) entity;
                if (realEntity == null) {
                    return;
                }
                if (realEntity.getErrno() == 0) {
                    ResUtils.showToastRes(R.string.share_success);
                } else {
                    // A non-zero errno shows the server's errmsg through showToastWithResFallback,
                    // with request_error as the fallback resource.
                    ResUtils.showToastWithResFallback(realEntity.getErrmsg(), R.string.request_error);
                }
            }

            @Override
            public void onFinish(int retry) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int retry) {

            }
        });
    }

    /**
     * 上报举报信息
     *
     * @param newsId id
     * @param reason 原因
     */
    private void reportNews(String newsId, String reason) {
        // Reports to the news host with newsId, reason and a fixed type of "2", then toasts either
        // success or the server's message.
        Map<String, String> map = BaseEntity.createPublicParams();
        map.put("newsId", newsId);
        map.put("reason", reason);
        map.put("type", "2");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/news/report"});
        new HttpRequest(url, pageName, map, new BaseEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int retry) {
                BaseEntity realEntity = (BaseEntity) entity;
                if (realEntity == null) {
                    return;
                }
                if (realEntity.getErrno() == 0) {
                    ResUtils.showToastRes(R.string.report_success);
                } else {
                    ResUtils.showToastWithResFallback(realEntity.getErrmsg(), R.string.request_error);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int retry) {

            }
        });
    }

    /**
     * 加载用户最新信息
     */
    private void loadUserInfo() {
        // Stores the returned user in UserSession only when errno is 0 and data is present;
        // failures are ignored.
        Map<String, String> map = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/info"});

        new HttpRequest(url, pageName, map, new GetUserInfoEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int retry) {
                GetUserInfoEntity basicEntity = (GetUserInfoEntity) entity;
                if (basicEntity == null) {
                    return;
                }
                if (basicEntity.getErrno() == 0) {
                    User data = basicEntity.getData();
                    if (data != null) {
                        UserSession.getInstance().updateUser(data);
                    }

                }
            }

            @Override
            public void onFailure(Call call, Exception e, int retry) {

            }
        });
    }

    //endregion


}
