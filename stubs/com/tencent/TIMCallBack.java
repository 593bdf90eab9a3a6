package com.tencent;

/** Stand-in for Tencent IM's TIMCallBack: the answer to a login, join or quit. */
public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
