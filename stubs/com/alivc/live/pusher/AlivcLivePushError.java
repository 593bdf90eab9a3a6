package com.alivc.live.pusher;

/** Stand-in for Alivc live pusher's AlivcLivePushError: a code and its message. */
public class AlivcLivePushError {

    private final int code;
    private final String msg;

    public AlivcLivePushError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
