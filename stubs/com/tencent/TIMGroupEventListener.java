package com.tencent;

/** Stand-in for Tencent IM's TIMGroupEventListener. */
public interface TIMGroupEventListener {

    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
