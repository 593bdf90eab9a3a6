/*
 * Builds a chat message from a TIMMessage whose first element carries a custom JSON payload with
 * "type", "user" and "content" objects. The constructor decodes the bytes, parses the user into a
 * ChatUser and the content into the item class picked by type, then maps that type to a chat
 * message type. A missing element, empty payload, absent user or content, null content parse or
 * unknown type marks the message invalid and stops, so callers should check the invalid flag
 * before use.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import android.text.TextUtils;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息实体
 *
 */
public class ChatCustomMessage extends ChatMessage {
    private ChatCustomMessageEntity messageEntity;

    public ChatCustomMessageEntity getMessageEntity() {
        return messageEntity;
    }

    public void setMessageEntity(ChatCustomMessageEntity messageEntity) {
        this.messageEntity = messageEntity;
    }

    public ChatCustomMessage(TIMMessage message) {
        setMessage(message);
        // Only element 0 is read; a null element marks the message invalid.
        TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
        if (customElem == null) {
            setInvalid(true);
            return;
        }
        byte[] data = customElem.getData();
        // parseMessageData is inherited; an empty or null result marks the message invalid.
        String dataString = parseMessageData(data);
        if (TextUtils.isEmpty(dataString)) {
            setInvalid(true);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            int type = jsonObject.optInt("type");
            JSONObject userObject = jsonObject.optJSONObject("user");
            JSONObject contentObject = jsonObject.optJSONObject("content");

            String userString = userObject != null ? userObject.toString() : "";
            String contentString = contentObject != null ? contentObject.toString() : "";
            // user and content must both be JSON objects; a missing or non-object value yields "",
            // and the message is marked invalid.
            if (TextUtils.isEmpty(userString) || TextUtils.isEmpty(contentString)) {
                setInvalid(true);
                return;
            }
            messageEntity = new ChatCustomMessageEntity();
            messageEntity.setType(type);

            ChatUser chatUser = GsonFactory.getGson().fromJson(userString, ChatUser.class);
            messageEntity.setChatUser(chatUser);

            // Types other than the three constants leave messageEntity holding only type and user;
            // the mapping below then marks them invalid.
            switch (type) {
                case MessageType.GIFT_APPEAR:
                    ChatCustomMessageEntity.ChatGiftAppearItem giftAppearItem = GsonFactory.getGson()
                            .fromJson(contentString, ChatCustomMessageEntity.ChatGiftAppearItem.class);
                    if (giftAppearItem == null) {
                        // Content that Gson parses to null drops the entity, so the message ends
                        // up invalid.
                        messageEntity = null;
                    } else {
                        messageEntity.setGiftAppearItem(giftAppearItem);
                    }
                    break;
                case MessageType.SHARE_NEWS:
                    ChatCustomMessageEntity.ShareNewsItem newsItem = GsonFactory.getGson()
                            .fromJson(contentString, ChatCustomMessageEntity.ShareNewsItem.class);
                    if (newsItem == null) {
                        messageEntity = null;
                    } else {
                        messageEntity.setShareNewsItem(newsItem);
                    }
                    break;
                case MessageType.SHARE_DEFAULT:
                    ChatCustomMessageEntity.ShareItem shareItem = GsonFactory.getGson()
                            .fromJson(contentString, ChatCustomMessageEntity.ShareItem.class);
                    if (shareItem == null) {
                        messageEntity = null;
                    } else {
                        messageEntity.setShareItem(shareItem);
                    }
                    break;
            }
        } catch (JSONException e) {
            // If JSON parsing fails before messageEntity is set, it stays null and the message is
            // marked invalid below.
            e.printStackTrace();
        }
        if (messageEntity == null) {
            setInvalid(true);
        } else {
            // The chat user is copied to the message before the type check, so even a message
            // marked invalid by the default case carries it.
            setChatUser(messageEntity.getChatUser());
            // 自定义消息类型映射为聊天消息类型
            int messageType;
            // For shares the chat type equals the custom type (7 stays 7 and 8 stays 8), but gift
            // type 6 becomes 5.
            switch (messageEntity.getType()) {
                case MessageType.SHARE_NEWS:
                    messageType = 7;
                    break;
                case MessageType.SHARE_DEFAULT:
                    messageType = 8;
                    break;
                case MessageType.GIFT_APPEAR:
                    messageType = 5;
                    break;
                default:
                    setInvalid(true);
                    return;
            }
            setMessageType(messageType);
        }
    }

    /**
     * Values of the payload's "type" field that the constructor recognises.
     */
    private interface MessageType {
        int GIFT_APPEAR = 6;        //礼物消息
        int SHARE_NEWS = 7;         //新闻分享消息
        int SHARE_DEFAULT= 8;       //默认分享消息
    }
}
