package com.tencent;

/**
 * Stand-in for Tencent IM's TIMConversation: sending hands the message to TIMManager, which passes
 * a group message on to the listeners when the group is joined.
 */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().deliver(message, type == TIMConversationType.Group ? peer : null, callBack);
    }
}
