/*
 * Bridges the IM SDK's message, group-event and user-status callbacks into the app's
 * ChatMessageCallback. Constructing the listener registers it with the shared TIMManager. From
 * then on, each batch of incoming messages is converted and filtered, then split between
 * red-packet notifications and the normal message list, and counted for unread display. Being
 * forced offline and an expired signature both become onOffline. detach clears the callback and
 * removes the message listener.
 */
package com.pelnetro.jihaipro.im;

import com.pelnetro.jihaipro.entity.chatroom.ChatImageMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatSystemMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatSystemMessageEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatTextMessage;
import com.tencent.TIMGroupEventListener;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息监听器
 */
public class ChatMessageListener implements TIMMessageListener, TIMUserStatusListener, TIMGroupEventListener {

    /**
     * Set to null by detach. Every use checks for null first, so events arriving after detach are
     * dropped.
     */
    private ChatMessageCallback callback;

    public ChatMessageListener(ChatMessageCallback callback) {
        this.callback = callback;
        ImSdkHelper.getIMManager().addMessageListener(this);
        ImSdkHelper.getIMManager().setGroupEventListener(this);
        ImSdkHelper.getIMManager().setUserStatusListener(this);
    }

    /**
     * Every path returns false, including when messages were delivered. Example: a batch holding a
     * text from another user (not type 5), a system message that matches no red-packet rule, and a
     * text sent by this user gives a list of two and an unread count of 1.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if(list == null || list.isEmpty()) {
            return false;
        }
        List<ChatMessage> messageList = new ArrayList<ChatMessage>();
        int count = 0;
        for(int i = 0; i < list.size(); i++) {
            TIMMessage msg = list.get(i);
            // Messages the SDK marks as deleted are skipped before any conversion.
            if (msg.status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            ChatMessage chatMsg = ChatMessage.getMessage(msg);
            // Null conversions and messages flagged invalid or shielded never reach either
            // callback.
            if(chatMsg == null || chatMsg.isInvalid() || chatMsg.isShield()) {
                continue;
            }
            //多人红包的系统消息单独回调
            boolean isNewRedPacketMsg = false;
            if (chatMsg instanceof ChatSystemMessage) {
                ChatSystemMessageEntity messageEntity = ((ChatSystemMessage) chatMsg).getMessageEntity();
                // A system message without a parsed entity is dropped entirely rather than added
                // to the list.
                if (messageEntity == null) {
                    continue;
                }
                // For types 2, 3 and 4, each read through its own item getter, an item whose own
                // type is 2 goes to onRedPacketMessage and is kept out of the list. Other system
                // messages of these types continue on to the list.
                switch (chatMsg.getMessageType()) {
                    case 2: {
                        ChatSystemMessageEntity.RedPacketAppearItem item = messageEntity.getRedPacketAppearItem();
                        if (item != null && item.getType() == 2) {
                            isNewRedPacketMsg = true;
                            if (callback != null) {
                                callback.onRedPacketMessage(chatMsg);
                            }
                        }
                        break;
                    }
                    case 3: {
                        ChatSystemMessageEntity.RedPacketGetEmptyItem item = messageEntity.getRedPacketGetEmptyItem();
                        if (item != null && item.getType() == 2) {
                            isNewRedPacketMsg = true;
                            if (callback != null) {
                                callback.onRedPacketMessage(chatMsg);
                            }
                        }
                        break;
                    }
                    case 4: {
                        ChatSystemMessageEntity.RedPacketGetDetailItem item = messageEntity.getRedPacketGetDetailItem();
                        if (item != null && item.getType() == 2) {
                            isNewRedPacketMsg = true;
                            if (callback != null) {
                                callback.onRedPacketMessage(chatMsg);
                            }
                        }
                        break;
                    }

                }
            }
            //红包消息，以及自己发送的文字和图片消息，不加入列表
            if (isNewRedPacketMsg || chatMsg.isSelf() && (chatMsg instanceof ChatTextMessage
                    || chatMsg instanceof ChatImageMessage)) {
                // Because && binds tighter than ||, this skips routed red-packet messages from any
                // sender. Text and image messages are skipped only when isSelf is true, so
                // self-sent system messages still pass.
                continue;
            }
            //统计未读消息数目
            if (!(chatMsg instanceof ChatSystemMessage) && chatMsg.getMessageType() != 5) {
                // System messages and type 5 messages are listed but not counted, so unreadCount
                // can be smaller than the list size.
                count++;
            }
            messageList.add(chatMsg);
        }
        if(messageList.isEmpty()) {
            return false;
        }
        if(callback == null) {
            return false;
        }
        callback.onMessagesReceived(messageList, count);
        return false;
    }

    /**
     * Removes only the message listener. The group-event and user-status listeners set in the
     * constructor stay registered, and their handlers then see a null callback and do nothing.
     */
    public void detach() {
        if(callback != null) {
            callback = null;
        }
        ImSdkHelper.getIMManager().removeMessageListener(this);
    }

    @Override
    public void onForceOffline() {
        if(callback != null) {
            callback.onOffline();
        }
    }

    @Override
    public void onUserSigExpired() {
        //用户签名过期
        if(callback != null) {
            callback.onOffline();
        }
    }

    @Override
    public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
        //此处监听不处理
    }


    public interface ChatMessageCallback {

        /**
         * 收到新消息
         * @param chatMessageList 聊天消息列表
         * @param unreadCount 未读消息数目
         */
        void onMessagesReceived(List<ChatMessage> chatMessageList, int unreadCount);

        /**
         * 被踢下线或签名过期
         */
        void onOffline();

        /**
         * 收到红包消息
         */
        void onRedPacketMessage(ChatMessage redPacketMessage);
    }
}
