/*
 * Static helpers that turn match data into display text and status flags. Integer status codes
 * defined here drive the status label, the score text, the end-time estimate and a set of boolean
 * status tests, so adding a code means checking each switch below. Float handicaps are shown as
 * numeric or Chinese text by splitting a quarter value into the two half-ball lines around it; the
 * Chinese form uses the lookup tables at the end of the class. Other helpers build request
 * parameters, send a follow broadcast, write an overtime summary into a view, and turn
 * substitution tags in text into image spans.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihaipro.entity.match.DataScheduleExplain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Match Text Utils.
 */

public class MatchTextUtils {

    /**
     * Sent as the type parameter by createRequestParams.
     */
    public static final String REQUEST_TYPE_FOOTBALL = "2";
    public static final String SEPARATOR_SLASH = "/";
    public static final String MINUS_SIGN = "-";
    public static final String PLUS_SIGN = "+";
    public static final String ZERO_TEXT = "0";

    /**
     * Put in front of the Chinese handicap text by formatHandicapChinese when the handicap is
     * negative.
     */
    public static final String HANDICAP_RECEIVE_TEXT = "受";
    public static final String LEVEL_TEXT = "平手";
    /**
     * Full terms returned by formatGoalsChinese for whole and half values from 0.5 to 10.
     * formatGoalsSingle reuses the half-value entries.
     */
    public static final String HALF_BALL = "半球";
    public static final String ONE_BALL = "一球";
    public static final String BALL_AND_HALF = "球半";
    public static final String TWO_BALLS = "两球";
    public static final String TWO_BALLS_AND_HALF = "两球半";
    public static final String THREE_BALLS = "三球";
    public static final String THREE_BALLS_AND_HALF = "三球半";

    public static long DEFAULT_TIMESTAMP = -1L;

    /**
     * Compared with the second character of a short name by parseWeekdayFromName. The order here
     * matches the returned weekday numbers 1 to 7.
     */
    private static final String ONE_NUMERAL = "一";
    private static final String TWO_NUMERAL = "二";
    private static final String THREE_NUMERAL = "三";
    private static final String FOUR_NUMERAL = "四";
    private static final String FIVE_NUMERAL = "五";
    private static final String SIX_NUMERAL = "六";
    private static final String SEVEN_NUMERAL = "日";

    public static final String FOUR_BALLS = "四球";
    public static final String FOUR_BALLS_AND_HALF = "四球半";
    public static final String FIVE_BALLS = "五球";
    public static final String FIVE_BALLS_AND_HALF = "五球半";
    public static final String SIX_BALLS = "六球";
    public static final String SIX_BALLS_AND_HALF = "六球半";
    public static final String SEVEN_BALLS = "七球";
    public static final String SEVEN_BALLS_AND_HALF = "七球半";
    public static final String EIGHT_BALLS = "八球";
    public static final String EIGHT_BALLS_AND_HALF = "八球半";
    public static final String NINE_BALLS = "九球";
    public static final String NINE_BALLS_AND_HALF = "九球半";
    public static final String TEN_BALLS = "十球";

    /**
     * Single-character forms that formatGoalsSingle returns for zero and for whole values. They
     * become the legs of a split Chinese handicap.
     */
    public static final String LEVEL_CHAR = "平";
    public static final String HALF_CHAR = "半";
    public static final String ONE_CHAR = "一";
    public static final String TWO_CHAR = "两";
    public static final String THREE_CHAR = "三";
    public static final String FOUR_CHAR = "四";
    public static final String FIVE_CHAR = "五";
    public static final String SIX_CHAR = "六";
    public static final String SEVEN_CHAR = "七";
    public static final String EIGHT_CHAR = "八";
    public static final String NINE_CHAR = "九";
    public static final String TEN_CHAR = "十";

    /**
     * Returned by selectValueOrDefault when its condition is false.
     */
    public static final int FALLBACK_VALUE = 1000;

    /**
     * Kept apart from STATUS_UNKNOWN. No status test below returns true for it, and resolveEndTime
     * gives it the one-hour default.
     */
    public static final int STATUS_NOT_SET = -100;
    /**
     * Codes 0 to 5 are the pre-match and in-play phases. The negative codes are finished or
     * irregular states, and the switches below group them by these values.
     */
    public static final int STATUS_NOT_STARTED = 0;//比赛未开始
    public static final int PLAYING_FIRST_HALF = 1;//上半场进行中
    public static final int HALF_TIME = 2;//半场休息中
    public static final int SECOND_HALF = 3;//下半场进行中
    public static final int EXTRA_TIME = 4;//加时赛
    public static final int PENALTY_SHOOTOUT = 5;//点球决胜
    public static final int STATUS_FINISHED = -1;//完场
    public static final int STATUS_CANCELLED = -10;//取消
    public static final int STATUS_PENDING = -11;//待定
    public static final int STATUS_MIDWAY_STOP = -12;//腰斩
    public static final int STATUS_INTERRUPTED = -13;//中断
    public static final int STATUS_POSTPONED = -14;//推迟
    public static final int STATUS_UNKNOWN = -99;

    public static final String VS_TEXT = "VS";
    public static final String NOT_OPENED_TEXT = "未开";
    public static final String FIRST_HALF_STOPPAGE_TEXT = "45+";
    public static final String SECOND_HALF_STOPPAGE_TEXT = "90+";
    public static final String FULL_TIME_TEXT = "完场";
    public static final String HALF_TIME_TEXT = "中场";
    public static final String EXTRA_TIME_TEXT = "加时";
    public static final String LINEUP_TEXT = "阵容";
    public static final String INTEL_TEXT = "情报";
    public static final String PENALTY_TEXT = "点球";

    public static final int NUMBER_FIVE = 5;
    public static final int NUMBER_SIX = 6;
    public static final int NUMBER_SEVEN = 7;
    public static final int NUMBER_EIGHT = 8;
    public static final int NUMBER_NINE = 9;
    public static final int NUMBER_TEN = 10;
    public static final int NUMBER_ELEVEN = 11;
    public static final int NUMBER_TWELVE = 12;
    public static final int NUMBER_THIRTEEN = 13;

    public static final int PHASE_FIRST_HALF = 1;
    public static final int PHASE_HALF_TIME = 2;
    public static final int PHASE_SECOND_HALF = 3;
    public static final int PHASE_EXTRA_TIME = 4;
    /**
     * Index-aligned with SUBSTITUTION_ICONS. Every tag is exactly four characters long, which
     * buildIconSpannedText relies on when it matches and skips a tag. The tag's index also becomes
     * the placeholder text under the icon.
     */
    private static final String[] SUBSTITUTION_TAGS = { "[下场]", "[上场]" };
    private static final int[] SUBSTITUTION_ICONS = { R.drawable.match_event_change_player_down, R.drawable.match_event_change_player_up };
    /**
     * List view of the tags, so indexOf can find a tag and give its position in both arrays.
     */
    private static final List<String> SUBSTITUTION_TAG_LIST = Arrays.asList(SUBSTITUTION_TAGS);

    /**
     * Maps a status code to a short label. Only the two half phases compute a live minute from the
     * server clock, and every unlisted code falls back to VS_TEXT.
     */
    public static String parseMatchStatusText(int matchStatus, long startTime, int lineupStatus, int penaltyStatus) {
        String statusText;
        switch (matchStatus) {
            case STATUS_NOT_STARTED:
                // The penalty flag is checked before the lineup flag, so when both are 1 the intel
                // text is shown.
                if (penaltyStatus == 1) {
                    statusText = MatchTextUtils.INTEL_TEXT;
                } else if (lineupStatus == 1) {
                    statusText = MatchTextUtils.LINEUP_TEXT;
                } else {
                    statusText = MatchTextUtils.NOT_OPENED_TEXT;
                }
                break;
            case PLAYING_FIRST_HALF:
                // Whole minutes elapsed since startTime by the server clock, truncated by integer
                // division: 12 min 59 s shows "12", exactly 45 shows "45", and 46 shows "45+". A
                // startTime ahead of server time gives a negative number.
                int minutes = (int) ((DateUtils.getServerTimeMillis() - startTime) / 60000L);
                statusText = minutes > 45 ? MatchTextUtils.FIRST_HALF_STOPPAGE_TEXT : String.valueOf(minutes);
                break;
            case HALF_TIME:
                statusText = MatchTextUtils.HALF_TIME_TEXT;
                break;
            case SECOND_HALF:
                // The elapsed minutes are offset by 45: 20 minutes since startTime shows "65", and
                // 46 or more gives 91+ and shows "90+".
                int value = (int)((DateUtils.getServerTimeMillis() - startTime)/60000L) + 45;
                statusText = value > 90 ? MatchTextUtils.SECOND_HALF_STOPPAGE_TEXT : String.valueOf(value);
                break;
            case EXTRA_TIME:
                statusText = MatchTextUtils.EXTRA_TIME_TEXT;
                break;
            case PENALTY_SHOOTOUT:
                statusText = MatchTextUtils.PENALTY_TEXT;
                break;
            case STATUS_FINISHED:
                statusText = MatchTextUtils.FULL_TIME_TEXT;
                break;
            case STATUS_CANCELLED:
                statusText = "取消";
                break;
            case STATUS_PENDING:
                statusText = "待定";
                break;
            case STATUS_MIDWAY_STOP:
                statusText = "腰斩";
                break;
            case STATUS_INTERRUPTED:
                statusText = "中断";
                break;
            case STATUS_POSTPONED:
                statusText = "推迟";
                break;
            // STATUS_NOT_SET, STATUS_UNKNOWN and any code not listed above land here.
            default:
                statusText = MatchTextUtils.VS_TEXT;
                break;
        }
        return statusText;
    }

    /**
     * The score is shown for the same eight statuses that isActiveStatus accepts; every other code
     * gives VS_TEXT. Plain concatenation is used, so a null score string shows up as the text
     * null.
     */
    public static String formatScoreText(int status, String homeScore, String awayScore) {
        String scoreTxt;
        switch (status) {
            case STATUS_INTERRUPTED:
            case STATUS_MIDWAY_STOP:
            case STATUS_FINISHED:
            case PLAYING_FIRST_HALF:
            case HALF_TIME:
            case SECOND_HALF:
            case EXTRA_TIME:
            case PENALTY_SHOOTOUT:
                scoreTxt = homeScore + ":" + awayScore;
                break;
            case STATUS_CANCELLED:
            case STATUS_PENDING:
            case STATUS_POSTPONED:
            case STATUS_NOT_STARTED:
            default:
                scoreTxt = MatchTextUtils.VS_TEXT;
                break;
        }
        return scoreTxt;
    }

    //亚盘(主队0.5球或-0.5球主队受0.5 球)
    public static String formatHandicapFromString(String value) {
        // Null or empty input gives null, and so does any parse failure because the exception is
        // caught. Callers must be ready for null.
        if (TextUtils.isEmpty(value)) return null;
        try {
            return formatHandicapNumeric(Float.parseFloat(value));
        } catch (Exception ex) {
            return null;
        }
    }

    //中文盘口描述
    public static String formatHandicapChineseFromString(String value) {
        // Same null rules as formatHandicapFromString, but the parsed value goes to the Chinese
        // formatter.
        if (TextUtils.isEmpty(value)) return null;
        try {
            return formatHandicapChinese(Float.parseFloat(value));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 数字盘口, 如 0.5/1 或 -0.5/1
     */
    public static String formatHandicapNumeric(float value) {
        String result;
        if (value == 0) {
            return MatchTextUtils.ZERO_TEXT;
        }
        // The absolute value is split into a truncated integer and a fraction. The fraction
        // decides whether the handicap sits between two half-ball lines: 1.75 gives integer 1 and
        // fraction 0.75.
        float absValue = Math.abs(value);
        float intPart = (int) absValue;
        float decimalPart = absValue - intPart;
        float leftNum;
        float rightNum;
        // A fraction above 0.5 pairs n+0.5 with n+1, so 0.75 gives 0.5 and 1. Any fraction
        // strictly between 0 and 0.5 pairs n with n+0.5, so 0.1 and 0.25 both give 0 and 0.5.
        if (decimalPart > 0.5) {
            leftNum = intPart + 0.5f;
            rightNum = intPart + 1;
        } else if (decimalPart > 0 && decimalPart < 0.5) {
            leftNum = intPart;
            rightNum = intPart + 0.5f;
        } else {
            // Fraction exactly 0 or 0.5: the value is not split and is formatted as one number
            // from the signed value.
            return StringUtils.formatDouble(value, 1, true);
        }
        String left = StringUtils.formatDouble(leftNum, 1, true);
        String right = StringUtils.formatDouble(rightNum, 1, true);
        // The sign is added back only as a leading minus. A positive handicap gets no plus, so
        // -0.75 gives a minus before the 0.5 and 1 legs joined by a slash, while 0.75 gives the
        // legs alone.
        if (value > 0) {
            if (rightNum > 0f) {
                result = "" + left + MatchTextUtils.SEPARATOR_SLASH + right;
            } else {
                result = "" + left;
            }
        } else {
            if (rightNum > 0f) {
                result = MatchTextUtils.MINUS_SIGN + left + MatchTextUtils.SEPARATOR_SLASH + right;
            } else {
                result = MatchTextUtils.MINUS_SIGN + left;
            }
        }
        return result;
    }

    /**
     * 反向带符号的数字盘口: 正数前加"-", 负数前加"+"
     */
    public static String formatHandicapInverted(float handicap) {
        // Zero gives "-0". Otherwise the value is split as in formatHandicapNumeric, but the sign
        // printed is the opposite: 1 gives a minus before the formatted 1, and -0.25 gives a plus
        // before the 0 and 0.5 legs.
        if (handicap == 0f) {
            return MatchTextUtils.MINUS_SIGN + MatchTextUtils.ZERO_TEXT;
        }

        float value = Math.abs(handicap);
        float intPart = (int) value;
        float decimalPart = value - intPart;
        float leftNum;
        float rightNum;

        if (decimalPart > 0.5F) {
            leftNum = intPart + 0.5F;
            rightNum = intPart + 1.0F;
        } else {
            // Reached when the fraction is exactly 0 or 0.5. Unlike formatHandicapNumeric, the
            // absolute value is formatted and the inverted sign is added by hand.
            if (!(decimalPart > 0.0F) || !(decimalPart < 0.5F)) {
                if (handicap > 0.0F) {
                    return MatchTextUtils.MINUS_SIGN + StringUtils.formatDouble(value, 1, true);
                }
                return MatchTextUtils.PLUS_SIGN + StringUtils.formatDouble(value, 1, true);
            }

            leftNum = intPart;
            rightNum = intPart + 0.5F;
        }

        String left = StringUtils.formatDouble(leftNum, 1, true);
        String right = StringUtils.formatDouble(rightNum, 1, true);
        if (handicap > 0.0F) {
            if (rightNum > 0f) {
                return MatchTextUtils.MINUS_SIGN + left + MatchTextUtils.SEPARATOR_SLASH + right;
            }
            return MatchTextUtils.MINUS_SIGN + left;
        }
        if (rightNum > 0f) {
            return MatchTextUtils.PLUS_SIGN + left + MatchTextUtils.SEPARATOR_SLASH + right;
        }
        return MatchTextUtils.PLUS_SIGN + left;
    }

    //带符号的数字盘口: 正数前加"+", 负数前加"-"
    static public String formatHandicapSigned(float handicap) {
        String result;
        // Zero gives "+0". Otherwise the value is split as in formatHandicapInverted, but the
        // handicap's own sign is kept: 0.75 gives a plus before the 0.5 and 1 legs, and -1.5 gives
        // a minus before the formatted 1.5.
        if (handicap == 0f) {
            return MatchTextUtils.PLUS_SIGN + MatchTextUtils.ZERO_TEXT;
        }

        float value = Math.abs(handicap);
        float intPart = (int) value;
        float decimalPart = value - intPart;
        float leftNum;
        float rightNum;

        if (decimalPart > 0.5F) {
            leftNum = intPart + 0.5F;
            rightNum = intPart + 1.0F;
        } else {
            if (!(decimalPart > 0.0F) || !(decimalPart < 0.5F)) {
                if (handicap > 0.0F) {
                    return MatchTextUtils.PLUS_SIGN + StringUtils.formatDouble(value, 1, true);
                }
                return MatchTextUtils.MINUS_SIGN + StringUtils.formatDouble(value, 1, true);
            }

            leftNum = intPart;
            rightNum = intPart + 0.5F;
        }

        String left = StringUtils.formatDouble(leftNum, 1, true);
        String right = StringUtils.formatDouble(rightNum, 1, true);
        if (handicap > 0.0F) {
            if (rightNum > 0f) {
                result = MatchTextUtils.PLUS_SIGN + left + MatchTextUtils.SEPARATOR_SLASH + right;
            } else {
                result = MatchTextUtils.PLUS_SIGN + left;
            }
        } else {
            if (rightNum > 0f) {
                result = MatchTextUtils.MINUS_SIGN + left + MatchTextUtils.SEPARATOR_SLASH + right;
            } else {
                result = MatchTextUtils.MINUS_SIGN + left;
            }
        }

        return result;
    }

    //格式为0.5/1的时候不带+或-号
    static public String formatHandicapUnsigned(float value) {
        String result;
        if (value == 0) {
            return MatchTextUtils.ZERO_TEXT;
        }
        // Split values lose their sign entirely, so 0.75 and -0.75 both give the 0.5 and 1 legs.
        float absValue = Math.abs(value);
        float intPart = (int) absValue;
        float decimalPart = absValue - intPart;
        float leftNum;
        float rightNum;
        if (decimalPart > 0.5) {
            leftNum = intPart + 0.5f;
            rightNum = intPart + 1;
        } else if (decimalPart > 0 && decimalPart < 0.5) {
            leftNum = intPart;
            rightNum = intPart + 0.5f;
        } else {
            // Unlike the split branch, this passes the signed value to formatDouble, so -1.5 is
            // formatted as a negative number.
            return StringUtils.formatDouble(value, 1, true);
        }
        String left = StringUtils.formatDouble(leftNum, 1, true);
        String right = StringUtils.formatDouble(rightNum, 1, true);
        if (rightNum > 0f) {
            result = "" + left + MatchTextUtils.SEPARATOR_SLASH + right;
        } else {
            result = "" + left;
        }
        return result;
    }

    /**
     * 盘口的中文显示
     * 一球,半球
     */
    public static String formatHandicapChinese(float value) {
        // Zero is a level handicap and gives LEVEL_TEXT before any splitting.
        if (value == 0) {
            return LEVEL_TEXT;
        }

        float absValue = Math.abs(value);
        float leftNum = (int) absValue;
        float decimalPart = absValue - leftNum;
        float rightNum;

        // rightNum is taken from the truncated integer before leftNum moves up by 0.5, so 1.75
        // gives legs 1.5 and 2. A fraction strictly between 0 and 0.5 gives legs n and n+0.5; for
        // example 0.25 gives 0 and 0.5.
        if (decimalPart > 0.5F) {
            rightNum = leftNum + 1.0F;
            leftNum += 0.5F;
        } else {
            // Fraction exactly 0 or 0.5 means absValue is an exact whole or half number, so the
            // exact equality tests in formatGoalsChinese match every such value up to 10. For
            // example, -1.5 gives HANDICAP_RECEIVE_TEXT followed by BALL_AND_HALF. Values above 10
            // find no entry and give an empty string.
            if (!(decimalPart > 0.0F) || !(decimalPart < 0.5F)) {
                if (value < 0) {
                    return HANDICAP_RECEIVE_TEXT + formatGoalsChinese(absValue);
                }
                return formatGoalsChinese(absValue);
            }
            rightNum = leftNum + 0.5F;
        }

        // The legs use formatGoalsSingle: 0.25 gives LEVEL_CHAR and HALF_CHAR joined by a slash,
        // and 0.75 gives HALF_CHAR and ONE_CHAR. A negative value gets HANDICAP_RECEIVE_TEXT in
        // front. A leg above 10 becomes an empty string.
        if (value > 0) {
            if (rightNum > 0f) {
                return formatGoalsSingle(leftNum) + MatchTextUtils.SEPARATOR_SLASH + formatGoalsSingle(rightNum);
            }
            return formatGoalsChinese(leftNum);
        }
        if (rightNum > 0f) {
            return HANDICAP_RECEIVE_TEXT + formatGoalsSingle(leftNum) + MatchTextUtils.SEPARATOR_SLASH + formatGoalsSingle(rightNum);
        }
        return HANDICAP_RECEIVE_TEXT + formatGoalsChinese(leftNum);
    }

    /**
     * Two decimals, with false as the flag where the handicap formatters pass true.
     */
    public static String formatDecimalTwo(float value) {
        return StringUtils.formatDouble(value, 2, false);
    }

    /**
     * Returns the run of ASCII digits at the end of the string in square brackets, for example
     * "ab012" gives "[012]". Null, empty input, or a string ending in a non-digit gives "".
     * Scanning backwards and inserting each digit at index 0 keeps the original digit order.
     */
    public static String wrapTrailingDigits(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        List<String> digits = new ArrayList<>();
        for (int i = value.length() - 1; i >= 0; i--) {
            char ch = value.charAt(i);
            if (ch < '0' || ch > '9') {
                break;
            }
            digits.add(0, String.valueOf(ch));
        }

        StringBuilder result = new StringBuilder();
        if (digits.size() > 0) {
            result.append("[");
            for (String digit : digits) {
                result.append(digit);
            }
            result.append("]");
        }

        return result.toString();
    }

    /**
     * 赛事中周几
     * 1 周一
     * 7 周日
     */
    public static int parseWeekdayFromName(String nameShort) {

        // Returns -1 for null or empty input, for a single character, and for a second character
        // that matches none of the seven numeral constants.
        if (TextUtils.isEmpty(nameShort)) {
            return -1;
        }

        if (nameShort.length() < 2) {
            return -1;
        }

        // Only the second character is read, so the first character and anything after the second
        // never affect the result.
        String tempName = nameShort.substring(1, 2);

        if (ONE_NUMERAL.equals(tempName)) {
            return 1;
        }
        if (TWO_NUMERAL.equals(tempName)) {
            return 2;
        }
        if (THREE_NUMERAL.equals(tempName)) {
            return 3;
        }
        if (FOUR_NUMERAL.equals(tempName)) {
            return 4;
        }
        if (FIVE_NUMERAL.equals(tempName)) {
            return 5;
        }
        if (SIX_NUMERAL.equals(tempName)) {
            return 6;
        }
        if (SEVEN_NUMERAL.equals(tempName)) {
            return 7;
        }

        return -1;
    }

    /**
     * Visibility depends only on the three has-flags of explain. When the block is shown, isLive,
     * derived from matchStatus, decides the penalty wording and whether a winner is named.
     */
    public static void showOvertimeExplain(View rootView, int matchStatus, DataScheduleExplain explain, String homeName,
                                     String awayName) {
        boolean isLive = MatchTextUtils.isLiveStatus(matchStatus);
        if (explain == null || (!explain.isHasTwoBout() && !explain.isHasOvertime() && !explain.isHasPenalty())) {
            ViewHelper.setViewVisibility(rootView, R.id.linear_overtime, View.GONE);
        } else {
            ViewHelper.setViewVisibility(rootView, R.id.linear_overtime, View.VISIBLE);
            ViewHelper.setText(rootView, R.id.tv_overtime_explain, buildOvertimeExplain(explain, isLive, homeName, awayName));
        }
    }

    /**
     * Builds a comma-separated summary. It always starts with the regulation score, then may add,
     * in this order, the second-leg score, an overtime line, a penalty line and the winner. Each
     * optional part gets its comma only when it is added.
     */
    private static String buildOvertimeExplain(DataScheduleExplain explain, boolean isLive, String homeName, String awayName) {
        StringBuilder builder = new StringBuilder();
        builder.append(AppUtils.getFormattedString(R.string.match_overtime_90_str, explain.getHomeScore(), explain.getAwayScore()));

        if (explain.isHasTwoBout()) {
            builder.append(",");
            builder.append(AppUtils.getFormattedString(R.string.match_overtime_two_bout_str, explain.getTwoBoutHomeScore(),
                    explain.getTwoBoutAwayScore()));
        }

        String overtimeGoal = null;
        // Overtime status codes 1, 2 and 3 pick different string resources for the same two
        // overtime scores. Any other code leaves overtimeGoal null and adds nothing, even when
        // isHasOvertime is true.
        switch (explain.getOvertimeStatus()) {
            case 1:
                overtimeGoal = AppUtils.getFormattedString(R.string.match_overtime_120_str, explain.getOvertimeHomeScore(),
                        explain.getOvertimeAwayScore());
                break;
            case 2:
                overtimeGoal = AppUtils.getFormattedString(R.string.match_overtime_str, explain.getOvertimeHomeScore(),
                        explain.getOvertimeAwayScore());
                break;
            case 3:
                overtimeGoal = AppUtils.getFormattedString(R.string.match_overtime_going_str, explain.getOvertimeHomeScore(),
                        explain.getOvertimeAwayScore());
                break;
        }
        if (!TextUtils.isEmpty(overtimeGoal)) {
            builder.append(",");
            builder.append(overtimeGoal);
        }

        if (explain.isHasPenalty()) {
            String penaltyExplain;
            // While the match is live the penalty line uses the in-progress resource; otherwise it
            // uses the final one.
            if (isLive) {
                penaltyExplain = AppUtils.getFormattedString(R.string.match_overtime_penalty_going_str, explain.getPenaltyHomeScore(),
                        explain.getPenaltyAwayScore());
            } else {
                penaltyExplain = AppUtils.getFormattedString(R.string.match_overtime_penalty_str, explain.getPenaltyHomeScore(),
                        explain.getPenaltyAwayScore());
            }
            builder.append(",");
            builder.append(penaltyExplain);
        }

        int matchResult = explain.getMatchResult();
        // A winner is added only when the match is not live and the result is 1, which names
        // homeName, or 2, which names awayName. Other result codes add no winner.
        if (!isLive && (matchResult == 1 || matchResult == 2)) {
            builder.append(",");
            String winTeam = matchResult == 1 ? homeName : awayName;
            builder.append(AppUtils.getFormattedString(R.string.match_result_win_str, winTeam));
        }

        return builder.toString();
    }

    /**
     * Starts from the map returned by BaseEntity.createPublicParams. HashMap.put replaces any type
     * or device entry already in it.
     */
    public static HashMap<String, String> createRequestParams() {
        HashMap<String, String> requestParams = BaseEntity.createPublicParams();
        requestParams.put("type", MatchTextUtils.REQUEST_TYPE_FOOTBALL);
        requestParams.put("device", DeviceUtils.getDeviceId());
        return requestParams;
    }

    /**
     * Implicit broadcast. A receiver must register for this exact action and read match_id as a
     * String extra and is_follow_match as an int extra.
     */
    public static void sendFollowBroadcast(Context context, String matchId, int followState) {
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.follow.football");
        intent.putExtra("match_id", matchId);
        intent.putExtra("is_follow_match", followState);
        context.sendBroadcast(intent);
    }

    /**
     * A name "X" with count 3 gives "X (共3场)" followed by three tab characters.
     */
    public static String formatMatchTitle(String hdpName, int matchCount) {
        return hdpName + " (共" + matchCount + "场)\t\t\t";
    }

    /**
     * Returns null for null or empty input. Otherwise DateUtils.parseCompactMillis parses the
     * string and formatDateTime renders the result.
     */
    public static String formatTimeString(String value) {
        if (!TextUtils.isEmpty(value)) {
            long timestamp = DateUtils.parseCompactMillis(value);
            return formatDateTime(timestamp);
        }
        return null;
    }

    public static String formatDateTime(long timestamp) {
        // Date text, a single space, then the full weekday for the same timestamp.
        return DateUtils.formatDate(timestamp) + " " + DateUtils.formatFullWeekday(timestamp);
    }

    /**
     * Joins league ids with "!" and skips null entries, so ids 3, null, 7 give "3!7". A null or
     * empty list gives "".
     */
    public static String joinLeagueIds(List<DataBankMatchInfoEntity.LeagueMatch> leagueList) {
        if (leagueList != null && leagueList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            int leagueIdCount = 0;
            for (int i = 0; i < leagueList.size(); i++) {
                DataBankMatchInfoEntity.LeagueMatch leagueMatch = leagueList.get(i);
                if (leagueMatch != null) {
                    builder.append(leagueMatch.getLeagueId());
                    builder.append("!");
                    leagueIdCount++;
                }
            }
            // The trailing separator is removed only if at least one id was appended. A list of
            // only null entries leaves the builder empty, and deleteCharAt(-1) would throw.
            if (leagueIdCount > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * A timeStatus of -2 gives the match-over string whatever the minute is. Otherwise 0 gives
     * "0'" and any negative minute gives "".
     */
    public static String formatMinute(int minute, int timeStatus) {
        return timeStatus == -2 ? AppUtils.getStringRes(R.string.match_over) :
                (minute >= 0 ? (minute + "'") : "");
    }

    /**
     * Replaces each substitution tag with a space, an image-span placeholder and a space, and
     * copies every other character unchanged. For example, "A[上场]B" becomes A, space, placeholder
     * "1" under the up icon, space, B.
     */
    public static CharSequence buildIconSpannedText(String text) {
        if (TextUtils.isEmpty(text)) {
            return SpannableString.valueOf("");
        }

        // Text without "[" cannot contain a tag, so it is returned as plain spannable text without
        // scanning.
        if (!text.contains("[")) {
            return SpannableString.valueOf(text);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int length = text.length();
        for (int index = 0; index < length; index++) {
            // The window check keeps substring inside the string. Within the last three characters
            // no tag can start, so those characters are copied one at a time.
            if (index + 4 <= length) {
                String subText = text.substring(index, index + 4);
                int tagIndex = SUBSTITUTION_TAG_LIST.indexOf(subText);
                if (tagIndex != -1) {
                    // start is read after the leading space, so the span covers only the
                    // placeholder and not the surrounding spaces.
                    builder.append(" ");
                    int start = builder.length();
                    int imgRes = SUBSTITUTION_ICONS[tagIndex];
                    appendIconSpan(builder, tagIndex, imgRes, start);
                    builder.append(" ");
                    // Skips the rest of the four-character tag; the loop's own increment moves
                    // past the fourth character.
                    index += 3;
                    continue;
                }
            }
            builder.append(text.substring(index, index + 1));
        }
        return builder;
    }

    /**
     * Decodes iconRes and scales its intrinsic size by screen density bucket. It then appends the
     * decimal text of number and covers exactly those characters with a bottom-aligned ImageSpan.
     */
    private static void appendIconSpan(SpannableStringBuilder builder, int number, int iconRes, int start) {
        Bitmap bitmap = BitmapFactory.decodeResource(AppUtils.getResources(), iconRes);
        BitmapDrawable drawable = new BitmapDrawable(AppUtils.getResources(), bitmap);
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics();
        int drawableWidth, drawableHeight;
        // Scale factors by density: up to 2.5 gives 0.5x; above 2.5 and below 3 gives 0.8x; 3 up
        // to 4 gives 1x; 4 up to 5 gives 1.5x; 5 and above gives 2x. An icon 40 px wide at density
        // 2.0 is drawn 20 px wide.
        if (metrics.density <= 2.5) {
            drawableWidth = (int) (drawable.getIntrinsicWidth() * 0.5f);
            drawableHeight = (int) (drawable.getIntrinsicHeight() * 0.5f);
        } else if (metrics.density > 2.5 && metrics.density < 3.0) {
            drawableWidth = (int) (drawable.getIntrinsicWidth() * 0.8f);
            drawableHeight = (int) (drawable.getIntrinsicHeight() * 0.8f);
        } else if (metrics.density >= 3.0 && metrics.density < 4.0) {
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
        } else if (metrics.density >= 4.0 && metrics.density < 5.0) {
            drawableWidth = (int) (drawable.getIntrinsicWidth() * 1.5f);
            drawableHeight = (int) (drawable.getIntrinsicHeight() * 1.5f);
        } else {
            drawableWidth = (int) (drawable.getIntrinsicWidth() * 2.0f);
            drawableHeight = (int) (drawable.getIntrinsicHeight() * 2.0f);
        }
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // The placeholder is the tag index, "0" or "1". The image hides it, but it stays in the
        // text content.
        String sourceStr = String.valueOf(number);
        builder.append(sourceStr);
        // An exclusive-exclusive span does not grow when the trailing space is appended right
        // after it.
        builder.setSpan(imageSpan, start, start + sourceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * false returns FALLBACK_VALUE, 1000, whatever value is passed.
     */
    public static int selectValueOrDefault(boolean condition, int value) {
        return condition ? value : FALLBACK_VALUE;
    }

    /**
     * Any positive endTime is returned unchanged. A zero or negative endTime is estimated from
     * startTime according to the status.
     */
    public static long resolveEndTime(int status, long endTime, long startTime) {
        if (endTime > 0L) {
            return endTime;
        }
        switch (status) {
            // Statuses before or during the first half, plus cancelled, postponed, pending and
            // unknown, use startTime itself as the end time.
            case STATUS_NOT_STARTED:
            case PLAYING_FIRST_HALF:
            case HALF_TIME:
            case STATUS_CANCELLED:
            case STATUS_POSTPONED:
            case STATUS_PENDING:
            case STATUS_UNKNOWN:
                return startTime;
            // Second half, extra time, penalties, finished, midway stop, interrupted,
            // STATUS_NOT_SET and any unlisted code come here. A start of T gives T + 3,600,000 ms.
            default:
                return startTime + 3600000L; // one hour after the start time
        }
    }

    /**
     * True for the same eight codes for which formatScoreText shows a score.
     */
    public static boolean isActiveStatus(int status) {
        switch (status) {
            case PLAYING_FIRST_HALF:
            case HALF_TIME:
            case SECOND_HALF:
            case EXTRA_TIME:
            case PENALTY_SHOOTOUT:
            case STATUS_INTERRUPTED:
            case STATUS_MIDWAY_STOP:
            case STATUS_FINISHED:
                return true;
            default:
                return false;
        }
    }

    /**
     * The in-play phases plus STATUS_NOT_STARTED. This is the only difference from isLiveStatus.
     */
    public static boolean isPlayingStatus(int status) {
        switch (status) {
            case STATUS_NOT_STARTED:
            case PLAYING_FIRST_HALF:
            case HALF_TIME:
            case SECOND_HALF:
            case EXTRA_TIME:
            case PENALTY_SHOOTOUT:
                return true;
            default:
                return false;
        }
    }

    /**
     * The five in-play phases. showOvertimeExplain uses this to choose the penalty wording and to
     * decide whether a winner is named.
     */
    public static boolean isLiveStatus(int status) {
        switch (status) {
            case PLAYING_FIRST_HALF:
            case HALF_TIME:
            case SECOND_HALF:
            case EXTRA_TIME:
            case PENALTY_SHOOTOUT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Postponed, midway stop, interrupted, finished, cancelled and pending. It differs from
     * isSuspendedStatus only by also accepting STATUS_FINISHED.
     */
    public static boolean isAbnormalStatus(int status) {
        switch (status) {
            case STATUS_POSTPONED:
            case STATUS_MIDWAY_STOP:
            case STATUS_INTERRUPTED:
            case STATUS_FINISHED:
            case STATUS_CANCELLED:
            case STATUS_PENDING:
                return true;
            default:
                return false;
        }
    }

    /**
     * The irregular negative codes without STATUS_FINISHED and STATUS_UNKNOWN.
     */
    public static boolean isSuspendedStatus(int status) {
        switch (status) {
            case STATUS_POSTPONED:
            case STATUS_MIDWAY_STOP:
            case STATUS_INTERRUPTED:
            case STATUS_CANCELLED:
            case STATUS_PENDING:
                return true;
            default:
                return false;
        }
    }

    public static boolean isPostponedOrPending(int status) {
        // Also true for STATUS_NOT_STARTED, not only for the postponed and pending codes.
        return status == STATUS_POSTPONED || status == STATUS_PENDING || status == STATUS_NOT_STARTED;
    }

    /**
     * Exact float equality works because every caller passes a whole or half number built from a
     * truncated int plus 0, 0.5 or 1. There is no entry for zero, and anything above 10 gives "".
     */
    private static String formatGoalsChinese(float value) {
        if (value == 0.5f) {
            return MatchTextUtils.HALF_BALL;
        }
        if (value == 1f) {
            return MatchTextUtils.ONE_BALL;
        }
        if (value == 1.5f) {
            return MatchTextUtils.BALL_AND_HALF;
        }
        if (value == 2f) {
            return MatchTextUtils.TWO_BALLS;
        }
        if (value == 2.5f) {
            return MatchTextUtils.TWO_BALLS_AND_HALF;
        }
        if (value == 3f) {
            return MatchTextUtils.THREE_BALLS;
        }
        if (value == 3.5f) {
            return MatchTextUtils.THREE_BALLS_AND_HALF;
        }
        if (value == 4f) {
            return MatchTextUtils.FOUR_BALLS;
        }
        if (value == 4.5f) {
            return MatchTextUtils.FOUR_BALLS_AND_HALF;
        }
        if (value == 5f) {
            return MatchTextUtils.FIVE_BALLS;
        }
        if (value == 5.5f) {
            return MatchTextUtils.FIVE_BALLS_AND_HALF;
        }
        if (value == 6f) {
            return MatchTextUtils.SIX_BALLS;
        }
        if (value == 6.5f) {
            return MatchTextUtils.SIX_BALLS_AND_HALF;
        }
        if (value == 7f) {
            return MatchTextUtils.SEVEN_BALLS;
        }
        if (value == 7.5f) {
            return MatchTextUtils.SEVEN_BALLS_AND_HALF;
        }
        if (value == 8f) {
            return MatchTextUtils.EIGHT_BALLS;
        }
        if (value == 8.5f) {
            return MatchTextUtils.EIGHT_BALLS_AND_HALF;
        }
        if (value == 9f) {
            return MatchTextUtils.NINE_BALLS;
        }
        if (value == 9.5f) {
            return MatchTextUtils.NINE_BALLS_AND_HALF;
        }
        if (value == 10f) {
            return MatchTextUtils.TEN_BALLS;
        }
        return "";
    }

    /**
     * Used for the legs of a split handicap. Zero and whole values give single characters such as
     * LEVEL_CHAR or TWO_CHAR, half values reuse the full half-ball terms, and anything above 10
     * gives "".
     */
    private static String formatGoalsSingle(float value) {
        if (value == 0) {
            return MatchTextUtils.LEVEL_CHAR;
        }
        if (value == 0.5f) {
            return MatchTextUtils.HALF_CHAR;
        }
        if (value == 1f) {
            return MatchTextUtils.ONE_CHAR;
        }
        if (value == 1.5f) {
            return MatchTextUtils.BALL_AND_HALF;
        }
        if (value == 2f) {
            return MatchTextUtils.TWO_CHAR;
        }
        if (value == 2.5f) {
            return MatchTextUtils.TWO_BALLS_AND_HALF;
        }
        if (value == 3f) {
            return MatchTextUtils.THREE_CHAR;
        }
        if (value == 3.5f) {
            return MatchTextUtils.THREE_BALLS_AND_HALF;
        }
        if (value == 4f) {
            return MatchTextUtils.FOUR_CHAR;
        }
        if (value == 4.5f) {
            return MatchTextUtils.FOUR_BALLS_AND_HALF;
        }
        if (value == 5f) {
            return MatchTextUtils.FIVE_CHAR;
        }
        if (value == 5.5f) {
            return MatchTextUtils.FIVE_BALLS_AND_HALF;
        }
        if (value == 6f) {
            return MatchTextUtils.SIX_CHAR;
        }
        if (value == 6.5f) {
            return MatchTextUtils.SIX_BALLS_AND_HALF;
        }
        if (value == 7f) {
            return MatchTextUtils.SEVEN_CHAR;
        }
        if (value == 7.5f) {
            return MatchTextUtils.SEVEN_BALLS_AND_HALF;
        }
        if (value == 8f) {
            return MatchTextUtils.EIGHT_CHAR;
        }
        if (value == 8.5f) {
            return MatchTextUtils.EIGHT_BALLS_AND_HALF;
        }
        if (value == 9f) {
            return MatchTextUtils.NINE_CHAR;
        }
        if (value == 9.5f) {
            return MatchTextUtils.NINE_BALLS_AND_HALF;
        }
        if (value == 10f) {
            return MatchTextUtils.TEN_CHAR;
        }
        return "";
    }

    public static boolean isNotStarted(int status) {
        return status == STATUS_NOT_STARTED;
    }

    public static boolean isHalfPlaying(int status) {
        // True only for the two half phases, the same two for which parseMatchStatusText computes
        // a live minute.
        return (PLAYING_FIRST_HALF == status || SECOND_HALF == status);
    }

    public static boolean isInterrupted(int status) {
        // Midway stop and interrupted; other irregular codes such as postponed are excluded.
        switch (status) {
            case STATUS_MIDWAY_STOP:
            case STATUS_INTERRUPTED:
                return true;
            default:
                return false;
        }
    }

    public static boolean isUnknownStatus(int statusCode) {
        // Only -99. STATUS_NOT_SET, -100, is not counted as unknown here.
        return STATUS_UNKNOWN == statusCode;
    }

    /**
     * 是否为有效的竞彩期号(非空且不为"0")
     */
    public static boolean isLotteryNum(String lotteryNum) {
        return !TextUtils.isEmpty(lotteryNum) && !ZERO_TEXT.equals(lotteryNum);
    }

    /**
     * Maps an event code to a drawable. Codes 1 to 3, 7 to 9, 11 and 13 to 18 have icons; every
     * other code, including 4, 5, 6, 10 and 12, gets match_event_default.
     */
    public static int getEventIconRes(int eventType) {

        int iconResId;

        switch (eventType) {
            case 1:
                iconResId = R.drawable.match_event_jin_qiu;
                break;
            case 2:
                iconResId = R.drawable.card_red;
                break;
            case 3:
                iconResId = R.drawable.card_yellow;
                break;
            case 7:
                iconResId = R.drawable.match_event_dian_qiu;
                break;
            case 8:
                iconResId = R.drawable.match_event_wu_long;
                break;
            case 9:
                iconResId = R.drawable.match_hong_huang_card;
                break;
            case 11:
                iconResId = R.drawable.match_change_player;
                break;
            case 13:
                iconResId = R.drawable.match_event_dian_qiu_she_shi;
                break;
            case 14:
                iconResId = R.drawable.match_event_whistle;
                break;
            case 15:
                iconResId = R.drawable.card_corner;
                break;
            case 16:
                iconResId = R.drawable.match_event_goal_ball;
                break;
            case 17:
                iconResId = R.drawable.match_event_free_ball;
                break;
            case 18:
                iconResId = R.drawable.match_event_foul_ball;
                break;
            default:
                iconResId = R.drawable.match_event_default;
                break;
        }

        return iconResId;
    }

}
