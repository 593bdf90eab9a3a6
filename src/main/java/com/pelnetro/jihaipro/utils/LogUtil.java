/*
 * Wraps android.util.Log behind a level gate: each method logs only when logLevel is at or below
 * that method's level. The tag comes from an explicit string, from a class's simple name, or from
 * the caller's stack frame through callerTag. logLevel starts at LEVEL_ASSERT, which is above
 * every level checked, so as written no method writes anything. Lowering logLevel opens that level
 * and every higher one.
 */
package com.pelnetro.jihaipro.utils;

import android.util.Log;

/**
 * 日志类
 */
@SuppressWarnings("unused")
public class LogUtil {

    /**
     * Returns a constant false and does not read logLevel.
     */
    public static boolean isEnabled() {
        return false;
    }

    /** Level for verbose output; uses Log.v. */
    private static final int LEVEL_VERBOSE = 1;
    /** Level for debug output; uses Log.d. */
    private static final int LEVEL_DEBUG = 2;
    /** Level for info output; uses Log.i. */
    private static final int LEVEL_INFO = 3;
    /** Level for warning output; uses Log.w. */
    private static final int LEVEL_WARN = 4;
    /** Level for error output; uses Log.e. */
    private static final int LEVEL_ERROR = 5;
    /** Highest level; above all output levels, so nothing is logged. */
    private static final int LEVEL_ASSERT = 6;

    /** Current minimum level that is logged. */
    private static int logLevel = LEVEL_ASSERT;

    /**
     * 获取调用该方法的类名，方法名及所在行号
     */
    public static String callerTag() {
        // The fixed depth of 4 assumes callerTag is reached through one of the single-argument log
        // methods, so the frame chosen is the code that called that log method. Calling callerTag
        // directly reports a different frame.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String className = caller.getClassName();
        if (className.contains("."))
            className = className.substring(className.lastIndexOf('.') + 1);
        String methodName = caller.getMethodName();
        int lineNumber = caller.getLineNumber();
        return className + "." + methodName + "():" + lineNumber;
    }

    /**
     * The tag is built from the stack only after the level check passes, so the stack walk is
     * skipped while this level is off.
     */
    public static void logVerbose(String message) {
        if (logLevel <= LEVEL_VERBOSE) {
            Log.v(callerTag(), message);
        }
    }

    public static void logVerbose(Class<?> cls, String message) {
        if (logLevel <= LEVEL_VERBOSE) {
            Log.v(cls.getSimpleName(), message);
        }
    }

    /**
     * Explicit-tag overloads pass the tag through unchanged. The three-argument forms also log the
     * throwable's stack trace after the message.
     */
    public static void logVerbose(String tag, String message) {
        if (logLevel <= LEVEL_VERBOSE) {
            Log.v(tag, message);
        }
    }

    public static void logVerbose(String tag, String message, Throwable throwable) {
        if (logLevel <= LEVEL_VERBOSE) {
            Log.v(tag, message, throwable);
        }
    }

    public static void logDebug(String message) {
        if (logLevel <= LEVEL_DEBUG) {
            Log.d(callerTag(), message);
        }
    }

    public static void logDebug(Class<?> cls, String message) {
        if (logLevel <= LEVEL_DEBUG) {
            Log.d(cls.getSimpleName(), message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (logLevel <= LEVEL_DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void logDebug(String tag, String message, Throwable throwable) {
        if (logLevel <= LEVEL_DEBUG) {
            Log.d(tag, message, throwable);
        }
    }

    public static void logInfo(String message) {
        if (logLevel <= LEVEL_INFO) {
            Log.i(callerTag(), message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (logLevel <= LEVEL_INFO) {
            Log.i(tag, message);
        }
    }

    public static void logInfo(Class<?> cls, String message) {
        if (logLevel <= LEVEL_INFO) {
            Log.i(cls.getSimpleName(), message);
        }
    }

    public static void logInfo(String tag, String message, Throwable throwable) {
        if (logLevel <= LEVEL_INFO) {
            Log.i(tag, message, throwable);
        }
    }

    public static void logWarn(String message) {
        if (logLevel <= LEVEL_WARN) {
            Log.w(callerTag(), message);
        }
    }

    public static void logWarn(String tag, String message) {
        if (logLevel <= LEVEL_WARN) {
            Log.w(tag, message);
        }
    }

    public static void logWarn(Class<?> cls, String message) {
        if (logLevel <= LEVEL_WARN) {
            Log.w(cls.getSimpleName(), message);
        }
    }

    public static void logWarn(String tag, String message, Throwable throwable) {
        if (logLevel <= LEVEL_WARN) {
            Log.w(tag, message, throwable);
        }
    }

    /**
     * Passes only the throwable, so Log.w prints its stack trace under the tag with no message
     * text.
     */
    public static void logWarn(String tag, Throwable throwable) {
        if (logLevel <= LEVEL_WARN) {
            Log.w(tag, throwable);
        }
    }

    public static void logError(String message) {
        if (logLevel <= LEVEL_ERROR) {
            Log.e(callerTag(), message);
        }
    }

    public static void logError(String tag, String message) {
        if (logLevel <= LEVEL_ERROR) {
            Log.e(tag, message);
        }
    }

    public static void logError(Class<?> cls, String message) {
        if (logLevel <= LEVEL_ERROR) {
            Log.e(cls.getSimpleName(), message);
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        if (logLevel <= LEVEL_ERROR) {
            Log.e(tag, message, throwable);
        }
    }
}
