package com.tencent;

/** Stand-in for Tencent IM's TIMGroupSystemElem: a group notice carrying the server's user data. */
public class TIMGroupSystemElem extends TIMElem {

    private byte[] userData = new byte[0];

    public TIMGroupSystemElem() {
        super(TIMElemType.GroupSystem);
    }

    public byte[] getUserData() {
        return userData;
    }

    public void setUserData(byte[] userData) {
        this.userData = userData;
    }
}
