package com.tencent;

import java.util.List;

/** Stand-in for Tencent IM's TIMMessageListener; true from onNewMessages stops the later listeners. */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> messages);
}
