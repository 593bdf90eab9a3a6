package com.tencent;

/** Stand-in for Tencent IM's TIMCustomElem: bytes the app defines. */
public class TIMCustomElem extends TIMElem {

    private byte[] data = new byte[0];

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
