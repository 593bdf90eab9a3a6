package com.tencent.mm.sdk.constants;

/**
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.constants.ConstantsAPI): the request type codes
 * that WXPayManager compares a response's type with.
 */
public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
