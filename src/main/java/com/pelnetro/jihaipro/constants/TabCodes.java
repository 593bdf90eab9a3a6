/*
 * Integer codes 1 to 3 identifying the three first-level tabs.
 */
package com.pelnetro.jihaipro.constants;

/**
 * 一级tab代码.
 */
public interface TabCodes {
    public static final int TAB_FIRST = 1;
    public static final int TAB_SECOND = 2;
    public static final int TAB_THIRD = 3;
}
