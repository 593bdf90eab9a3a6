package com.tencent;

/** Stand-in for Tencent IM's TIMMessageStatus. */
public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
