/*
 * Holds the integer status codes for a match, plus stateless helpers built on them. getStatusText
 * turns a known status into a localized string resource, and getResultText turns a result code
 * into display text. The predicates test whether a status, or a status and result pair, falls into
 * a fixed set of codes; several of these sets overlap and differ by a single code.
 */
package com.pelnetro.jihaipro.binding;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.pelnetro.jihaipro.R;

/**
 * 比赛状态常量类
 */
public final class MatchStatus {

    // ===== status 常量 =====
    public static final int NOT_STARTED = 0;    // 未开始
    public static final int FIRST_HALF = 1;     // 上半场
    public static final int HALF_TIME = 2;      // 中场
    public static final int SECOND_HALF = 3;    // 下半场
    public static final int ADD_TIME = 4;       // 加时
    public static final int OVER = 99;          // 结束

    // 特殊状态
    public static final int CANCELLED = -10;    // 取消
    public static final int UNDETERMINED = -11; // 待确定
    public static final int ABORTED = -12;      // 中断
    public static final int BREAK_OFF = -13;    // 暂停
    public static final int DELAYED = -14;      // 延期

    /**
     * Each known code reads its own string resource. Any other code, for example 5, returns ""
     * without touching context.
     */
    public static String getStatusText(Context context, int status) {
        Resources resources;
        switch (status) {
            case OVER:
                resources = context.getResources();
                return resources.getString(R.string.over);

            case BREAK_OFF:
                resources = context.getResources();
                return resources.getString(R.string.break_off);

            case DELAYED:
                resources = context.getResources();
                return resources.getString(R.string.deley);

            case ABORTED:
                resources = context.getResources();
                return resources.getString(R.string.aborted);

            case UNDETERMINED:
                resources = context.getResources();
                return resources.getString(R.string.undetermined);

            case CANCELLED:
                resources = context.getResources();
                return resources.getString(R.string.cancel);

            case NOT_STARTED:
                resources = context.getResources();
                return resources.getString(R.string.not_start);

            case FIRST_HALF:
                resources = context.getResources();
                return resources.getString(R.string.first_half);

            case HALF_TIME:
                resources = context.getResources();
                return resources.getString(R.string.half_time);

            case SECOND_HALF:
                resources = context.getResources();
                return resources.getString(R.string.second_half);

            case ADD_TIME:
                resources = context.getResources();
                return resources.getString(R.string.add_time);
        }
        return "";
    }

    /**
     * 格式化比赛结果为显示文本
     *
     * @param result 原始结果字符串 ("0"=负, "1"=平, "3"=胜)
     * @return 格式化后的结果文本，空/null 返回空串
     */
    public static String getResultText(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        } else if (result.equals("0")) {
            return "\u8d1f";
        } else if (result.equals("1")) {
            return "\u5e73";
        } else if (result.equals("3")) {
            return "\u80dc";
        } else {
            // A non-empty code not in the mapping passes through unchanged, so "2" returns "2".
            return result;
        }
    }

    /**
     * 根据 int 结果值（0=负/1=平/3=胜）获取中文文本
     */
    public static String getResultTextFromCode(int resultCode) {
        // Converts to decimal text first, so 3 takes the "3" branch and 2 comes back as "2".
        return getResultText(String.valueOf(resultCode));
    }

    /**
     * 判断是否为活跃状态（非中断、取消、结束）
     */
    public static boolean isActiveStatus(int status) {
        // Only three codes are excluded, so BREAK_OFF, DELAYED, UNDETERMINED and any unlisted code
        // count as active.
        return status != ABORTED && status != CANCELLED && status != OVER;
    }

    /**
     * 未开始且结果为 1、2 或 3 时返回 true
     */
    public static boolean isResultReady(int status, int result) {
        if (status == NOT_STARTED) {
            // Only NOT_STARTED can pass. A result of 0 gives false even then, and any other status
            // gives false for every result.
            return (result == 0x01 || result == 0x03 || result == 0x02);
        }
        return false;
    }

    /**
     * 判断是否正在进行或暂停
     */
    public static boolean isInPlayOrBreak(int status) {
        // Same as isInPlay plus BREAK_OFF.
        return status == FIRST_HALF || status == HALF_TIME || status == SECOND_HALF || status == ADD_TIME || status == BREAK_OFF;
    }

    /**
     * 判断是否已结束并有结果
     */
    public static boolean isEndedResult(int status, int result) {
        if (result == 0x01 || result == 0x03 || result == 0x02) {
            // A result of 1, 2 or 3 with OVER gives true. A result of 0 gives false even when the
            // match is over.
            return status == OVER;
        }
        return false;
    }

    /**
     * 判断是否正在进行中
     */
    public static boolean isInPlay(int status) {
        // Excludes BREAK_OFF, unlike isInPlayOrBreak.
        return status == FIRST_HALF || status == HALF_TIME || status == SECOND_HALF || status == ADD_TIME;
    }

    /**
     * 判断是否已终止
     */
    public static boolean isTerminated(int status) {
        // BREAK_OFF counts as terminated here, while DELAYED and UNDETERMINED do not.
        return status == ABORTED || status == CANCELLED
                || status == BREAK_OFF || status == OVER;
    }

    /**
     * 判断是否已开始（进行中、暂停或已结束）
     */
    public static boolean isActiveMatch(int status) {
        // False for NOT_STARTED and for every negative code except BREAK_OFF.
        return status == FIRST_HALF || status == HALF_TIME
                || status == SECOND_HALF || status == ADD_TIME
                || status == BREAK_OFF || status == OVER;
    }

    /**
     * 判断是否已开始（进行中、暂停或已结束）
     */
    public static boolean isRunning(int status) {
        // Accepts exactly the same set of codes as isActiveMatch.
        return status == FIRST_HALF || status == HALF_TIME
                || status == SECOND_HALF || status == ADD_TIME
                || status == BREAK_OFF || status == OVER;
    }

    /**
     * 判断是否可玩
     */
    public static boolean isPlayable(int status) {
        // NOT_STARTED, the four in-play codes and any unlisted code such as 5 return true.
        return status != ABORTED
                && status != CANCELLED
                && status != UNDETERMINED
                && status != BREAK_OFF
                && status != DELAYED
                && status != OVER;
    }

    /**
     * 判断是否已完场
     */
    public static boolean isOver(int status) {
        return status == OVER;
    }

}
