package com.umeng.weixin.umengwx;

/**
 * Stand-in for WeChat's sign-in answer inside Umeng's WeChat module (com.umeng.weixin.umengwx, short
 * name i): e is the code that the app's server trades for the user.
 */
public class SendAuthResp extends BaseResp {

    public String e;
}
