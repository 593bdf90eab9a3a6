package com.tencent;

/** Stand-in for Tencent IM's TIMOfflinePushListener; offline pushes never come in this process. */
public interface TIMOfflinePushListener {
}
