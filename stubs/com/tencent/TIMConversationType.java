package com.tencent;

/** Stand-in for Tencent IM's TIMConversationType. */
public enum TIMConversationType {
    C2C, Group
}
