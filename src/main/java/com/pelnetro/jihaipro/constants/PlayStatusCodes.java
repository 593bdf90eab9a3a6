/*
 * Betting status codes for a play use 0 to 3 for real states, with STATUS_NONE at -1 outside that
 * range.
 */
package com.pelnetro.jihaipro.constants;

/**
 * 玩法投注状态.
 */
public interface PlayStatusCodes {

    //投注可用
    public static final int STATUS_A = 0;
    //投注失败
    public static final int STATUS_B = 1;
    //无投注
    public static final int STATUS_C = 2;
    //不可投注
    public static final int STATUS_D = 3;

    public static final int STATUS_NONE = -1;
}
