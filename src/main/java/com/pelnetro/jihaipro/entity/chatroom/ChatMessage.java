/*
 * Base wrapper around a TIMMessage for the chat room, holding the sender, send state, display
 * flags and overrides for id and time. getMessage picks a subclass from the type of the first
 * element. The base constructor reads the sender from a JSON "user" object in a trailing custom
 * element. convertHistoryMessages rebuilds TIMMessages from stored JSON bodies and passes them
 * through getMessage, then drops invalid or shielded ones and stamps each with the stored id and a
 * seconds timestamp. In getMessageId and timestamp these overrides take precedence over the
 * TIMMessage's own values.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import android.text.TextUtils;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.json.SimpleUser;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p><b>类名：</b>ChatMessage</p>
 * <p><b>功能描述：</b>聊天消息实体基类</p>
 */
public class ChatMessage {
    //隔5分钟产生时间碎片
    private static final long TIME_DIVIDER = 300;
    /**
     * May be null after the no-argument constructor until setMessage is called; timestamp and
     * isSelf check for that.
     */
    protected TIMMessage message;
    /**
     * Changed only through setMessageType; isShield reads this field directly, not getMessageType.
     */
    private int messageType;
    private int sendStatus;
    /**
     * Overrides the SDK id when non-empty; history conversion sets it from the stored msg_id.
     */
    private String messageId;
    private ChatUser chatUser;
    private boolean showTime;
    private boolean isInvalid;
    /**
     * Seconds value; when positive it overrides the SDK message's timestamp.
     */
    private long timestamp;
    private boolean isSendAgainEnabled = true;

    public ChatMessage(){
    }

    /**
     * Only the last element is inspected. A custom element there is decoded as UTF-8 JSON, and its
     * "user" object becomes the chat user. Malformed JSON, a missing "user" key or a null Gson
     * result leave chatUser unset instead of throwing.
     */
    public ChatMessage(TIMMessage message) {
        this.message = message;

        int elmCount = (int)message.getElementCount();
        if (elmCount <= 0) {
            return;
        }
        TIMElem elem = message.getElement(elmCount - 1);
        if (elem.getType() == TIMElemType.Custom) {
            TIMCustomElem customElem = (TIMCustomElem)elem;
            String data = parseMessageData(customElem.getData());
            if (data == null) {
                return;
            }
            String userJson = "";
            try {
                JSONObject customInfoObj = new JSONObject(data);
                JSONObject customUserObj = customInfoObj.optJSONObject("user");
                if (customUserObj != null) {
                    userJson = customUserObj.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(userJson)) {
                return;
            }
            // The object is turned back into a string so Gson can map it onto ChatUser.
            ChatUser chatUser = GsonFactory.getGson().fromJson(userJson, ChatUser.class);
            if (chatUser == null) {
                return;
            }
            setChatUser(chatUser);
        }
    }

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getMessageId() {
        // A non-empty explicit id wins; otherwise the SDK message id is returned.
        if (!TextUtils.isEmpty(messageId)) {
            return messageId;
        }
        return message.getMsgId();
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public ChatUser getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * 判断是否显示时间
     */
    public void setShowTime(ChatMessage prevMessage) {
        // Shows the time when more than TIME_DIVIDER seconds separate this message from the
        // previous one, in either direction. For example, timestamps 1000 and 1301 differ by 301,
        // so the time is shown, while a gap of exactly 300 is not. With no previous message the
        // time is hidden.
        if (prevMessage == null) {
            this.showTime = false;
        } else {
            this.showTime = Math.abs(timestamp() - prevMessage.timestamp()) > TIME_DIVIDER;
        }
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    public boolean isSendAgainEnabled() {
        return isSendAgainEnabled;
    }

    public void setSendAgainEnabled(boolean sendAgainEnabled) {
        isSendAgainEnabled = sendAgainEnabled;
    }

    public boolean isShield() {
        // Codes 2, 3 and 4 are never shielded. For other codes, the sender's uid is compared with
        // each entry of the stored shield list. A missing user, an empty uid, or an absent or
        // empty list means not shielded, and null list entries are skipped.
        switch (messageType) {
            case 2:
            case 3:
            case 4:
                return false;
        }
        if (chatUser == null) {
            return false;
        }
        String uid = chatUser.getUid();
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        List<SimpleUser> shieldUserList = AppPreferences.getShieldUser();
        if (shieldUserList == null || shieldUserList.isEmpty()) {
            return false;
        }
        boolean isShield = false;
        for (int i = 0; i < shieldUserList.size(); i++) {
            SimpleUser user = shieldUserList.get(i);
            if (user != null && (TextUtils.equals(uid, user.getUid()))) {
                isShield = true;
                break;
            }
        }
        return isShield;
    }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "message=" + message +
                ", messageType=" + messageType +
                ", sendStatus=" + sendStatus +
                ", messageId='" + messageId + '\'' +
                ", chatUser=" + chatUser +
                ", showTime=" + showTime +
                ", isInvalid=" + isInvalid +
                ", timestamp=" + timestamp +
                '}';
    }

    public long timestamp() {
        // Prefers a positive explicit timestamp, then the SDK message's, and returns 0 when
        // neither exists.
        if (this.timestamp > 0) {
            return this.timestamp;
        }
        if (message != null) {
            return message.timestamp();
        }
        return 0;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSelf() {
        // The chat user's own flag wins over the SDK message's check.
        if (chatUser != null) {
            return chatUser.isSelf();
        }
        if (message != null) {
            return message.isSelf();
        }
        return false;
    }

    /**
     * 获取具体类型的聊天信息
     */
    public static ChatMessage getMessage(TIMMessage message) {
        // Dispatches on the first element only: Text and Face both become ChatTextMessage. Any
        // other type, a null message, no elements or a null first element yields null. Subclass
        // constructors may still scan further elements.
        if (message == null) {
            return null;
        }
        if (message.getElementCount() <= 0) {
            return null;
        }
        TIMElem elem = message.getElement(0);
        if (elem == null) {
            return null;
        }
        TIMElemType elemType = elem.getType();
        ChatMessage chatMessage;
        switch (elemType) {
            case Text:
            case Face:
                chatMessage = new ChatTextMessage(message);
                break;
            case Image:
                chatMessage = new ChatImageMessage(message);
                break;
            case GroupSystem:
                chatMessage = new ChatSystemMessage(message);
                break;
            case Custom:
                chatMessage = new ChatCustomMessage(message);
                break;
            default:
                chatMessage = null;
                break;
        }
        return chatMessage;
    }

    /**
     * 解析数据
     */
    public static String parseMessageData(byte[] data) {
        String dataStr = null;
        try {
            // The unsupported-encoding case is caught and leaves the result null.
            dataStr = new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    /**
     * 获取子类发送参数，需要用的时候再重写
     */
    public String getSendJsonParams() {
        // Base messages return null; subclasses override it with their JSON body.
        return null;
    }

    /**
     * 把ChatHistoryMessageEntity转换未ChatMessage列表
     */
    public static List<ChatMessage> convertHistoryMessages(List<ChatHistoryMessageListEntity.ChatHistoryMessageItem> historyItems) {
        // Output keeps input order. Skipped items are null items, bodies that do not rebuild into
        // a known message type, and invalid or shielded messages. The stored uid is applied as
        // sender on the rebuilt TIMMessage before dispatch.
        List<ChatMessage> historyMessageList = new ArrayList<>();
        for (int i = 0; i < historyItems.size(); i++) {
            ChatHistoryMessageListEntity.ChatHistoryMessageItem item = historyItems.get(i);
            if (item == null) {
                continue;
            }
            String msgBody = item.getMsg_body();
            TIMMessage timMessage = getHistoryTimMessage(msgBody);
            if (timMessage == null) {
                continue;
            }
            String sender = item.getUid();
            timMessage.setSender(sender);
            ChatMessage chatMessage = getMessage(timMessage);
            if (chatMessage == null) {
                continue;
            }
            if (chatMessage.isInvalid() || chatMessage.isShield()) {
                continue;
            }
            // Image details come from the raw body, because getHistoryTimMessage adds only an
            // empty image element.
            if (chatMessage instanceof ChatImageMessage) {
                setHistoryImageMessage((ChatImageMessage) chatMessage, msgBody);
            }
            //填充时间
            long time = DateUtils.parseMillis(item.getHappen_time(),
                "yyyy-MM-dd HH:mm:ss") / 1000;
            // happen_time is parsed to milliseconds and divided by 1000, so the stored value is in
            // whole seconds, the unit setShowTime compares against TIME_DIVIDER.
            chatMessage.setTimestamp(time);
            chatMessage.setMessageId(item.getMsg_id());
            historyMessageList.add(chatMessage);
        }
        return historyMessageList;
    }

    /**
     * 历史消息body转换为TIMMessage对象
     */
    private static TIMMessage getHistoryTimMessage(String msgBody) {
        // Returns null for an empty body or text that is not a JSON array. Otherwise it returns a
        // TIMMessage with one element per recognised MsgType, in array order, and unknown types
        // are skipped. An array with no recognised entries gives a message with no elements, which
        // getMessage then rejects.
        if (TextUtils.isEmpty(msgBody)) {
            return null;
        }
        TIMMessage timMessage = null;
        try{
            JSONArray jsonArray = new JSONArray(msgBody);
            timMessage = new TIMMessage();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String msgType = object.optString("MsgType");
                JSONObject msgContent = object.optJSONObject("MsgContent");
                if (TextUtils.equals(msgType, "TIMTextElem")) {
                    TIMTextElem textElem = new TIMTextElem();
                    textElem.setText(msgContent.optString("Text"));
                    timMessage.addElement(textElem);
                } else if (TextUtils.equals(msgType, "TIMFaceElem")) {
                    TIMFaceElem faceElem = new TIMFaceElem();
                    faceElem.setIndex(msgContent.optInt("Index"));
                    // Face and custom data are stored as the string's bytes in the platform
                    // default charset; a missing Data key gives an empty array.
                    faceElem.setData(msgContent.optString("Data", "").getBytes());
                    timMessage.addElement(faceElem);
                } else if (TextUtils.equals(msgType, "TIMCustomElem")) {
                    TIMCustomElem customElem = new TIMCustomElem();
                    customElem.setData(msgContent.optString("Data", "").getBytes());
                    timMessage.addElement(customElem);
                } else if (TextUtils.equals(msgType, "TIMImageElem")) {
                    // Left empty; URLs, sizes and format are filled later by
                    // setHistoryImageMessage on the wrapping ChatImageMessage.
                    TIMImageElem imageElem = new TIMImageElem();
                    timMessage.addElement(imageElem);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return timMessage;
    }

    /**
     * 给图片消息设置别的信息
     */
    private static void setHistoryImageMessage(ChatImageMessage chatMessage, String msgBody) {
        // For each TIMImageElem entry, variants of Type 1 and 3 replace the message's original and
        // thumbnail images, and other types are ignored. UUID and ImageFormat are then copied in,
        // using "" and 0 when the keys are missing. With several image entries the last one wins.
        if (TextUtils.isEmpty(msgBody)) {
            return;
        }
        try{
            JSONArray jsonArray = new JSONArray(msgBody);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String msgType = object.optString("MsgType");
                JSONObject msgContent = object.optJSONObject("MsgContent");
                if (TextUtils.equals(msgType, "TIMImageElem")) {
                    String uuid = msgContent.optString("UUID");
                    int imageFormat = msgContent.optInt("ImageFormat");
                    JSONArray imageArray = msgContent.optJSONArray("ImageInfoArray");
                    if (imageArray != null && imageArray.length() > 0) {
                        for (int j = 0; j < imageArray.length(); j++) {
                            JSONObject imageJSON = imageArray.optJSONObject(j);
                            // Missing keys read as 0 or ""; the int values widen into ChatImage's
                            // long fields.
                            int type = imageJSON.optInt("Type");
                            int size = imageJSON.optInt("Size");
                            int width = imageJSON.optInt("Width");
                            int height = imageJSON.optInt("Height");
                            String url = imageJSON.optString("URL");
                            // 1为原图，3为缩略图
                            switch (type) {
                                case 1:
                                    chatMessage.setOriginalImage(new ChatImageMessage.ChatImage(TIMImageType.Original, url, size, height, width));
                                    break;
                                case 3:
                                    chatMessage.setThumbImage(new ChatImageMessage.ChatImage(TIMImageType.Thumb, url, size, height, width));
                                    break;
                            }
                        }
                    }
                    chatMessage.setFileName(uuid);
                    chatMessage.setImageFormat(imageFormat);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息发送状态
     */
    public interface MessageSendStatus {
        //发送中
        int SENDING = 1;
        //发送失败
        int FAILED = 2;
        //发送成功
        int SUCCESS = 3;
    }
}
