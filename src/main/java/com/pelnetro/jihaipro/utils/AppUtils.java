package com.pelnetro.jihaipro.utils;

/**
 * 应用通用工具，同 {@link ResUtils}
 */
public class AppUtils extends ResUtils {
}
