package com.tencent.mm.sdk.constants;

/**
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.constants.Build): the lowest WeChat API level that
 * can pay, compared with IWXAPI.getWXAppSupportAPI().
 */
public final class Build {

    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}
