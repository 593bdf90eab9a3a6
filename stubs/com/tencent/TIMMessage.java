package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent IM's TIMMessage: an ordered list of elements with its sender. Id, time and
 * status are set by TIMManager when the message is sent.
 */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private String sender;
    String msgId = "";
    long time;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Sent by the user logged in to TIMManager. */
    public boolean isSelf() {
        String self = TIMManager.getInstance().getLoginUser();
        return self != null && self.equals(sender);
    }
}
