package com.pelnetro.jihaipro.constants;

/**
 * 赛果Type代码.
 */
public interface ResultTypeCodes {

    //胜
    public static final int RESULT_TYPE_A = 0;
    //平
    public static final int RESULT_TYPE_B = 1;
    //负
    public static final int RESULT_TYPE_C = 2;
    //取消
    public static final int RESULT_TYPE_D = 3;
}
