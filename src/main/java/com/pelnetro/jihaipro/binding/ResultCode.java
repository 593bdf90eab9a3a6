/*
 * Groups integer result codes as public static final int constants. The compiler copies each value
 * into any class that reads it, so a changed value only reaches callers once they are recompiled.
 * The class has no state and no methods.
 */
package com.pelnetro.jihaipro.binding;

/**
 * Description:返回结果编码。
 */
public class ResultCode {
    public static final int STATUS_NONE = 0;
    public static final int CODE_9001 = 9001;
    public static final int STATUS_ERROR = -1;
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 =203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;
    public static final int CODE_206 = 206;
    public static final int CODE_8107 = 8107;
    public static final int CODE_8100 = 8100;
    public static final int CODE_8102 = 8102;
    public static final int CODE_8103 = 8103;
    public static final int CODE_2202 = 2202;
    public static final int CODE_100100 = 100100;
    public static final int CODE_100104 = 100104;
    /**
     * CODE_2202_ALT holds the same value as CODE_2202, so a comparison cannot tell them apart, and
     * a switch cannot list both as case labels.
     */
    public static final int CODE_2202_ALT = 2202;
    public static final int CODE_8307 = 8307;
    public static final int CODE_8308 = 8308;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1101 = 1101;
}
