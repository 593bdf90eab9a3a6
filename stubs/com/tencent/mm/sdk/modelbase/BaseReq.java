package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.modelbase.BaseReq): a request sent to WeChat.
 */
public abstract class BaseReq {
}
