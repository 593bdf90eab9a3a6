package com.pelnetro.jihaipro.constants;

/**
 * 投注模式代码.
 */
public interface MatchModeCodes {

    //单场模式
    public static final int MODE_SINGLE = 0;
    //混合模式
    public static final int MODE_MIXED = 1;
    //多场模式
    public static final int MODE_MULTI = 2;
}
