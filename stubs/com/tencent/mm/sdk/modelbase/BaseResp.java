package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's answer to a request,
 * errCode 0 when it succeeded.
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();

    /**
     * Only two error codes are here; the SDK also defines ERR_OK, ERR_SENT_FAILED, ERR_AUTH_DENIED
     * and others.
     */
    public interface ErrCode {
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
