package com.tencent;

/** Stand-in for Tencent IM's TIMGroupTipsElem: a group event such as a member joining. */
public class TIMGroupTipsElem extends TIMElem {

    public TIMGroupTipsElem() {
        super(TIMElemType.GroupTips);
    }
}
