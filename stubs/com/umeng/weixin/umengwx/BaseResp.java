package com.umeng.weixin.umengwx;

/**
 * Stand-in for the WeChat answer inside Umeng's WeChat module (com.umeng.weixin.umengwx, short name
 * b_2): a is the error code, 0 when WeChat did what was asked.
 */
public class BaseResp {

    public int a;
}
