package com.tencent;

/** Stand-in for Tencent IM's TIMUser: the account that logs in. */
public class TIMUser {

    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
