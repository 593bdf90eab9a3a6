/*
 * Constant build switches; MainApplication passes IS_DEBUG_BUILD to ImSdkHelper.initImSdk.
 */
package com.pelnetro.jihaipro;

public class DebugFlags {
    public static final boolean IS_DEBUG_BUILD = false;

    public static final boolean IS_TEST_BUILD = false;
}
