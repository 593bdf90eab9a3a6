package com.tencent;

/** Stand-in for Tencent IM's TIMElem: one part of a message, of a fixed type. */
public abstract class TIMElem {

    private final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
