/*
 * Turns a group-system IM message into a typed chat-room event. The constructor reads the first
 * element's user data as JSON and picks a payload class from its "type". It deserializes "content"
 * with Gson into that class and stores the result in a ChatSystemMessageEntity. It then maps the
 * type to the display code given to setMessageType. Any missing data, parse failure or unknown
 * type marks the message invalid via setInvalid(true), and the constructor returns early.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.tencent.TIMElem;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSystemMessage extends ChatMessage {

    /**
     * Null once the message is marked invalid; otherwise holds the type plus the one payload
     * object that matches it.
     */
    private ChatSystemMessageEntity messageEntity;

    public ChatSystemMessage(TIMMessage message) {
        setMessage(message);
        // Only element 0 is read; any further elements in the message are ignored.
        TIMElem element = message.getElement(0);
        TIMGroupSystemElem systemElem = (TIMGroupSystemElem) element;
        if (systemElem == null) {
            setInvalid(true);
            return;
        }

        // parseMessageData is inherited and turns the raw bytes into the JSON text; an empty
        // result means there is nothing to parse.
        byte[] userData = systemElem.getUserData();
        String data = parseMessageData(userData);
        LogUtil.logDebug("ImSdkHelper", "ChatSystemMessage-data:" + data);
        if (TextUtils.isEmpty(data)) {
            setInvalid(true);
            return;
        }

        try {
            JSONObject root = new JSONObject(data);
            // optInt yields 0 when "type" is absent or not numeric, and 0 matches no MessageType
            // case, so such a payload ends up invalid in the second switch.
            int type = root.optInt("type");
            JSONObject contentObject = root.optJSONObject("content");
            // "content" must be a JSON object; a string, array or missing value becomes "", and
            // the message is rejected before any entity is built.
            String content = contentObject != null ? contentObject.toString() : "";
            if (TextUtils.isEmpty(content)) {
                setInvalid(true);
                return;
            }

            messageEntity = new ChatSystemMessageEntity();
            messageEntity.setType(type);
            // There is no default branch, so an unknown type keeps a non-null entity that carries
            // only its type; the default of the later switch is what rejects it.
            switch (type) {
                case MessageType.JOIN_CHAT_ROOM:
                case MessageType.SYSTEM_SHARE_CHAT_ROOM:
                    ChatUser chatUser = GsonFactory.getGson().fromJson(content, ChatUser.class);
                    if (chatUser == null) {
                        messageEntity = null;
                        break;
                    }
                    messageEntity.setChatUser(chatUser);
                    break;
                case MessageType.RED_PACKET_APPEAR:
                    ChatSystemMessageEntity.RedPacketAppearItem redPacketAppearItem = GsonFactory.getGson().fromJson(content, ChatSystemMessageEntity.RedPacketAppearItem.class);
                    if (redPacketAppearItem == null) {
                        messageEntity = null;
                        break;
                    }
                    // The red-packet payload carries its sender's fields flat, so a ChatUser is
                    // rebuilt from them with no label; JOIN_CHAT_ROOM and SYSTEM_SHARE_CHAT_ROOM
                    // get a user straight from Gson, and the other types get none.
                    ChatUser redPacketAppearUser = new ChatUser(redPacketAppearItem.getUid(),
                            redPacketAppearItem.getNickname(),
                            redPacketAppearItem.getAvatar(),
                            redPacketAppearItem.getMp_rank(),
                            redPacketAppearItem.getExp_level(),
                            null);
                    messageEntity.setChatUser(redPacketAppearUser);
                    messageEntity.setRedPacketAppearItem(redPacketAppearItem);
                    break;
                case MessageType.RED_PACKET_GET_EMPTY:
                    ChatSystemMessageEntity.RedPacketGetEmptyItem redPacketGetEmptyItem = GsonFactory.getGson().fromJson(content, ChatSystemMessageEntity.RedPacketGetEmptyItem.class);
                    if (redPacketGetEmptyItem == null) {
                        messageEntity = null;
                        break;
                    }
                    messageEntity.setRedPacketGetEmptyItem(redPacketGetEmptyItem);
                    break;
                case MessageType.RED_PACKET_GET:
                    ChatSystemMessageEntity.RedPacketGetDetailItem redPacketGetDetailItem = GsonFactory.getGson().fromJson(content, ChatSystemMessageEntity.RedPacketGetDetailItem.class);
                    if (redPacketGetDetailItem == null) {
                        messageEntity = null;
                        break;
                    }
                    messageEntity.setRedPacketGetDetailItem(redPacketGetDetailItem);
                    break;
                case MessageType.USER_SILENCE:
                    ChatSystemMessageEntity.SilenceUserItem silenceUserItem = GsonFactory.getGson().fromJson(content, ChatSystemMessageEntity.SilenceUserItem.class);
                    if (silenceUserItem == null) {
                        messageEntity = null;
                        break;
                    }
                    messageEntity.setSilenceUserItem(silenceUserItem);
                    break;
                case MessageType.SYSTEM_NOTICE:
                    ChatSystemMessageEntity.SystemNoticeItem systemNoticeItem = GsonFactory.getGson().fromJson(content, ChatSystemMessageEntity.SystemNoticeItem.class);
                    if (systemNoticeItem == null) {
                        messageEntity = null;
                        break;
                    }
                    messageEntity.setSystemNoticeItem(systemNoticeItem);
                    break;
            }
        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
            messageEntity = null;
        }

        // This is null after a JSONException, which is thrown before the entity is created, after
        // a Gson parse failure, or when Gson returned null for the content.
        if (messageEntity == null) {
            setInvalid(true);
            return;
        }
        // For the red-packet-taken, empty, silence and notice types this passes null, since those
        // branches never set a user.
        setChatUser(messageEntity.getChatUser());
        // The display code is not the wire type for every case: for example wire type 5
        // (USER_SILENCE) becomes 9, 9 becomes 10 and 10 becomes 11, while 1 to 4 keep their value.
        int messageType = 1;
        switch (messageEntity.getType()) {
            case MessageType.JOIN_CHAT_ROOM:
                messageType = 1;
                break;
            case MessageType.RED_PACKET_APPEAR:
                messageType = 2;
                break;
            case MessageType.RED_PACKET_GET_EMPTY:
                messageType = 3;
                break;
            case MessageType.RED_PACKET_GET:
                messageType = 4;
                break;
            case MessageType.USER_SILENCE:
                messageType = 9;
                break;
            case MessageType.SYSTEM_NOTICE:
                messageType = 10;
                break;
            case MessageType.SYSTEM_SHARE_CHAT_ROOM:
                messageType = 11;
                break;
            default:
                setInvalid(true);
                return;
        }
        setMessageType(messageType);
    }

    public ChatSystemMessageEntity getMessageEntity() {
        return messageEntity;
    }

    public void setMessageEntity(ChatSystemMessageEntity messageEntity) {
        this.messageEntity = messageEntity;
    }

    /**
     * Values of the "type" field in the system message JSON.
     */
    private interface MessageType {
        // joinChatRoom    用户进入聊天室
        // redPacketAppear 红包出现
        // redPacketGet    红包被抢
        // redPacketGetEmpty    抢空红包
        // userSilence    有用户禁言
        // systemNotice    系统公告
        // systemShareChatRoom 系统分享聊天室
        int JOIN_CHAT_ROOM = 1; // 用户进入聊天室
        int RED_PACKET_APPEAR = 2;// 红包来了
        int RED_PACKET_GET_EMPTY = 3;// 抢空了
        int RED_PACKET_GET = 4;// 有人抢了红包
        int USER_SILENCE = 5;// 有用户禁言

        int SYSTEM_NOTICE = 9;
        int SYSTEM_SHARE_CHAT_ROOM = 10;
    }
}
