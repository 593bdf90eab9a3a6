/*
 * Static helpers for the betting screens. They map score-grid view ids to numeric values and
 * labels, classify play-type and match-status codes, and build styled text for balances and odds.
 * They also fill rows of checked text views for odds. fillOddsRow inflates a row layout into a
 * caller's container and builds the second cell with cloneTextView, addDivider and
 * createWeightParams; fillOddsGrid uses the same pieces plus getCornerDrawable to pick a rounded
 * background by position. Nothing is kept between calls: every builder returns a new map or
 * SpannableString, and colors are resolved through AppUtils at call time.
 */
package com.pelnetro.jihaipro.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.view.OddsImageSpan;

import java.util.HashMap;

/**
 * 竞猜Helper类
 */
public class BetHelper {

    /**
     * Signs for an odds change. buildOddsText compares its direction with VALUE_POSITIVE to choose
     * the up arrow; any other non-zero direction gives the down arrow.
     */
    public static final int VALUE_POSITIVE = 1;
    public static final int VALUE_NEGATIVE = -1;
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_INVALID = -10000;

    /**
     * 竞猜状态码
     */
    public interface StatusCodes {

        int STATUS_UNKNOWN = -1;
        int STATUS_NOT_STARTED = 0;
        int STATUS_OPEN = 1;
        /**
         * isBettable and isPending both return false for this value.
         */
        int STATUS_CLOSED = 2;
    }

    /**
     * 竞猜玩法编码
     */
    public interface PlayTypeCodes {

        /**
         * Codes are compared with exact, case-sensitive String.equals. Only the GQ codes count in
         * isGqPlayType.
         */
        String PLAY_SPF = "SPF";
        String PLAY_RQSF = "RQSF";
        String PLAY_DXQ = "DXQ";
        String PLAY_GQ100 = "GQ100";
        String PLAY_GQ130 = "GQ130";
        String PLAY_GQ140 = "GQ140";
        String PLAY_GQ410 = "GQ410";
        String PLAY_GQ350 = "GQ350";
        String PLAY_GQ110 = "GQ110";
        String PLAY_GQ120 = "GQ120";
        String PLAY_SF = "SF";
        String PLAY_RFSF = "RFSF";
        String PLAY_DXF = "DXF";
    }

    /**
     * 过关简化编码
     */
    public interface GqCodeValues {

        /**
         * Numeric forms of the GQ play codes, each equal to the digits after "GQ" in
         * PlayTypeCodes.
         */
        int CODE_100 = 100;
        int CODE_110 = 110;
        int CODE_120 = 120;
        int CODE_130 = 130;
        int CODE_140 = 140;
        int CODE_350 = 350;
        int CODE_410 = 410;
    }

    /**
     * 判断是否为过关玩法
     *
     * @param playTypeCode 玩法编码
     * @return 过关玩法返回true, 否则返回false
     */
    public static boolean isGqPlayType(String playTypeCode) {
        // Null or empty codes return false before any equals call. Otherwise the code must match
        // one of the seven GQ constants exactly, so "gq100" or " GQ100" gives false.
        return !TextUtils.isEmpty(playTypeCode) && (playTypeCode.equals(PlayTypeCodes.PLAY_GQ100) || playTypeCode.equals
                (PlayTypeCodes.PLAY_GQ110) || playTypeCode.equals(PlayTypeCodes.PLAY_GQ120) || playTypeCode.equals
                (PlayTypeCodes.PLAY_GQ130) || playTypeCode.equals(PlayTypeCodes.PLAY_GQ140) || playTypeCode.equals
                (PlayTypeCodes.PLAY_GQ410) || playTypeCode.equals(PlayTypeCodes.PLAY_GQ350));
    }

    /**
     * 创建比分投注item id to value map
     *
     * @return id to value map
     */
    public static HashMap<Integer, Integer> buildScoreIdMap() {

        // Keys are view ids from the score grid, and a new map is built on each call. For a view
        // bf_ab, with a and b each from 0 to 6, the value is (b + 1) * 10000 + (a + 1); bf_21
        // gives 2 * 10000 + 3 = 20003. The three "other" cells use the small values 2, 3 and 4,
        // which cannot collide with any score value.
        HashMap<Integer, Integer> scoreIdToValueMap = new HashMap<>();

        scoreIdToValueMap.put(R.id.bf_w_other, 2);

        scoreIdToValueMap.put(R.id.bf_d_other, 3);
        scoreIdToValueMap.put(R.id.bf_l_other, 4);

        scoreIdToValueMap.put(R.id.bf_00, 10001);
        scoreIdToValueMap.put(R.id.bf_10, 10002);
        scoreIdToValueMap.put(R.id.bf_20, 10003);
        scoreIdToValueMap.put(R.id.bf_30, 10004);
        scoreIdToValueMap.put(R.id.bf_40, 10005);
        scoreIdToValueMap.put(R.id.bf_50, 10006);
        scoreIdToValueMap.put(R.id.bf_60, 10007);

        scoreIdToValueMap.put(R.id.bf_01, 20001);
        scoreIdToValueMap.put(R.id.bf_11, 20002);
        scoreIdToValueMap.put(R.id.bf_21, 20003);
        scoreIdToValueMap.put(R.id.bf_31, 20004);
        scoreIdToValueMap.put(R.id.bf_41, 20005);
        scoreIdToValueMap.put(R.id.bf_51, 20006);
        scoreIdToValueMap.put(R.id.bf_61, 20007);

        scoreIdToValueMap.put(R.id.bf_02, 30001);
        scoreIdToValueMap.put(R.id.bf_12, 30002);
        scoreIdToValueMap.put(R.id.bf_22, 30003);
        scoreIdToValueMap.put(R.id.bf_32, 30004);
        scoreIdToValueMap.put(R.id.bf_42, 30005);
        scoreIdToValueMap.put(R.id.bf_52, 30006);
        scoreIdToValueMap.put(R.id.bf_62, 30007);

        scoreIdToValueMap.put(R.id.bf_03, 40001);
        scoreIdToValueMap.put(R.id.bf_13, 40002);
        scoreIdToValueMap.put(R.id.bf_23, 40003);
        scoreIdToValueMap.put(R.id.bf_33, 40004);
        scoreIdToValueMap.put(R.id.bf_43, 40005);
        scoreIdToValueMap.put(R.id.bf_53, 40006);
        scoreIdToValueMap.put(R.id.bf_63, 40007);

        scoreIdToValueMap.put(R.id.bf_04, 50001);
        scoreIdToValueMap.put(R.id.bf_14, 50002);
        scoreIdToValueMap.put(R.id.bf_24, 50003);
        scoreIdToValueMap.put(R.id.bf_34, 50004);
        scoreIdToValueMap.put(R.id.bf_44, 50005);
        scoreIdToValueMap.put(R.id.bf_54, 50006);
        scoreIdToValueMap.put(R.id.bf_64, 50007);

        scoreIdToValueMap.put(R.id.bf_05, 60001);
        scoreIdToValueMap.put(R.id.bf_15, 60002);
        scoreIdToValueMap.put(R.id.bf_25, 60003);
        scoreIdToValueMap.put(R.id.bf_35, 60004);
        scoreIdToValueMap.put(R.id.bf_45, 60005);
        scoreIdToValueMap.put(R.id.bf_55, 60006);
        scoreIdToValueMap.put(R.id.bf_65, 60007);

        scoreIdToValueMap.put(R.id.bf_06, 70001);
        scoreIdToValueMap.put(R.id.bf_16, 70002);
        scoreIdToValueMap.put(R.id.bf_26, 70003);
        scoreIdToValueMap.put(R.id.bf_36, 70004);
        scoreIdToValueMap.put(R.id.bf_46, 70005);
        scoreIdToValueMap.put(R.id.bf_56, 70006);
        scoreIdToValueMap.put(R.id.bf_66, 70007);

        return scoreIdToValueMap;
    }

    /**
     * 创建比分投注item id to label map
     *
     * @return id to label map
     */
    public static HashMap<Integer, String> buildScoreLabelMap() {

        // Holds the same 52 view ids as buildScoreIdMap, so one id looks up both maps. For bf_ab
        // the label is "a:b"; bf_21 maps to "2:1" here and to 20003 there.
        HashMap<Integer, String> scoreIdToLabelMap = new HashMap<>();

        scoreIdToLabelMap.put(R.id.bf_w_other, "胜其他");

        scoreIdToLabelMap.put(R.id.bf_d_other, "平其他");
        scoreIdToLabelMap.put(R.id.bf_l_other, "负其他");

        scoreIdToLabelMap.put(R.id.bf_00, "0:0");
        scoreIdToLabelMap.put(R.id.bf_10, "1:0");
        scoreIdToLabelMap.put(R.id.bf_20, "2:0");
        scoreIdToLabelMap.put(R.id.bf_30, "3:0");
        scoreIdToLabelMap.put(R.id.bf_40, "4:0");
        scoreIdToLabelMap.put(R.id.bf_50, "5:0");
        scoreIdToLabelMap.put(R.id.bf_60, "6:0");

        scoreIdToLabelMap.put(R.id.bf_01, "0:1");
        scoreIdToLabelMap.put(R.id.bf_11, "1:1");
        scoreIdToLabelMap.put(R.id.bf_21, "2:1");
        scoreIdToLabelMap.put(R.id.bf_31, "3:1");
        scoreIdToLabelMap.put(R.id.bf_41, "4:1");
        scoreIdToLabelMap.put(R.id.bf_51, "5:1");
        scoreIdToLabelMap.put(R.id.bf_61, "6:1");

        scoreIdToLabelMap.put(R.id.bf_02, "0:2");
        scoreIdToLabelMap.put(R.id.bf_12, "1:2");
        scoreIdToLabelMap.put(R.id.bf_22, "2:2");
        scoreIdToLabelMap.put(R.id.bf_32, "3:2");
        scoreIdToLabelMap.put(R.id.bf_42, "4:2");
        scoreIdToLabelMap.put(R.id.bf_52, "5:2");
        scoreIdToLabelMap.put(R.id.bf_62, "6:2");

        scoreIdToLabelMap.put(R.id.bf_03, "0:3");
        scoreIdToLabelMap.put(R.id.bf_13, "1:3");
        scoreIdToLabelMap.put(R.id.bf_23, "2:3");
        scoreIdToLabelMap.put(R.id.bf_33, "3:3");
        scoreIdToLabelMap.put(R.id.bf_43, "4:3");
        scoreIdToLabelMap.put(R.id.bf_53, "5:3");
        scoreIdToLabelMap.put(R.id.bf_63, "6:3");

        scoreIdToLabelMap.put(R.id.bf_04, "0:4");
        scoreIdToLabelMap.put(R.id.bf_14, "1:4");
        scoreIdToLabelMap.put(R.id.bf_24, "2:4");
        scoreIdToLabelMap.put(R.id.bf_34, "3:4");
        scoreIdToLabelMap.put(R.id.bf_44, "4:4");
        scoreIdToLabelMap.put(R.id.bf_54, "5:4");
        scoreIdToLabelMap.put(R.id.bf_64, "6:4");

        scoreIdToLabelMap.put(R.id.bf_05, "0:5");
        scoreIdToLabelMap.put(R.id.bf_15, "1:5");
        scoreIdToLabelMap.put(R.id.bf_25, "2:5");
        scoreIdToLabelMap.put(R.id.bf_35, "3:5");
        scoreIdToLabelMap.put(R.id.bf_45, "4:5");
        scoreIdToLabelMap.put(R.id.bf_55, "5:5");
        scoreIdToLabelMap.put(R.id.bf_65, "6:5");

        scoreIdToLabelMap.put(R.id.bf_06, "0:6");
        scoreIdToLabelMap.put(R.id.bf_16, "1:6");
        scoreIdToLabelMap.put(R.id.bf_26, "2:6");
        scoreIdToLabelMap.put(R.id.bf_36, "3:6");
        scoreIdToLabelMap.put(R.id.bf_46, "4:6");
        scoreIdToLabelMap.put(R.id.bf_56, "5:6");
        scoreIdToLabelMap.put(R.id.bf_66, "6:6");

        return scoreIdToLabelMap;
    }

    /**
     * 填充赔付率数据, 目前只处理两项的情况
     *
     * @param container CheckedText列表容器
     * @param count     赔付率(和胜平负)数量
     */
    public static void fillOddsRow(LinearLayout container, int count) {
        // Zero or negative counts add nothing. A count of 1, or any count above 2, falls through
        // the switch with no views added.
        if (count <= 0) {
            return;
        }
        switch (count) {
            case 1:
                break;
            case 2:
                // Inflates the row layout against the given container. The left cell is the ctv1
                // view from that layout; the right cell is built in code as a copy of it.
                LinearLayout layout = (LinearLayout) AppUtils.inflateViewWithParent(R.layout.bet_linear_layout,
                        container);
                LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.root);
                CheckedTextView leftTextView = (CheckedTextView) layout.findViewById(R.id.ctv1);
                leftTextView.setBackgroundResource(R.drawable.ctv_corner_left_transparent_orange);
                // The divider is appended to root before the right cell, so it sits between the
                // two cells.
                addDivider(linearLayout);
                CheckedTextView rightTextView = cloneTextView(leftTextView);
                rightTextView.setBackgroundResource(R.drawable.ctv_corner_right_transparent_orange);
                // Zero width with weight 1 makes the clone's width come from the row's spare
                // space.
                linearLayout.addView(rightTextView, createWeightParams());
                break;
        }
    }

    /**
     * 填充网格投注数据, 数量大于2时使用
     *
     * @param container CheckedText列表容器
     * @param count     赔付率(和胜平负)数量
     */
    private static void fillOddsGrid(LinearLayout container, int count) {
        // Counts up to 2 are handled by fillOddsRow. A null container returns before any
        // inflation.
        if (count <= 2 || container == null) {
            return;
        }
        // Runs count - 1 times, for positions 1 to count - 1. A divider goes into the outer
        // container before each odd position; with count 4 that happens at i = 1 and i = 3.
        for (int i = 1; i < count; i++) {
            LinearLayout layout = (LinearLayout) AppUtils.inflateViewWithParent(R.layout.bet_linear_layout,
                    container);
            LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.root);
            CheckedTextView leftTextView = (CheckedTextView) layout.findViewById(R.id.ctv1);
            if (i % 2 == 1) {
                addDivider(container);
            }
            CheckedTextView rightTextView = cloneTextView(leftTextView);
            // The background depends on the cell's position; see getCornerDrawable.
            rightTextView.setBackgroundResource(getCornerDrawable(count, i));
        }
    }

    /**
     * 获取圆角背景资源
     *
     * @param count    赔付率(和胜平负)数量
     * @param position 赔付率(和胜平负)Item位置(first pos = 0)
     * @return 返回指定数量position位置的圆角样式资源id
     */
    private static int getCornerDrawable(int count, int position) {
        // The choice treats cells as two per row: positions 0 and 1 get the top corners and the
        // last row gets the bottom corners. With count 5, position 4 is alone in the last row and
        // gets the full-bottom drawable, while 2 and 3 stay square. With count 4, position 2 gets
        // left-bottom and 3 gets right-bottom. A count of 2 or less, or a position outside the
        // count, falls back to the fully rounded drawable.
        if (count > 2 && position < count) {
            int resource = R.drawable.ctv_transparent_orange;
            if (position == 0) {
                resource = R.drawable.ctv_corner_left_top_transparent_orange;
            } else if (position == 1) {
                resource = R.drawable.ctv_corner_right_top_transparent_orange;
            } else {
                if (count % 2 == 1) {
                    if (position == count - 1) {
                        resource = R.drawable.ctv_corner_bottom_transparent_orange;
                    }
                } else {
                    if (position == count - 1) {
                        resource = R.drawable.ctv_corner_right_bottom_transparent_orange;
                    } else if (position == count - 2) {
                        resource = R.drawable.ctv_corner_left_bottom_transparent_orange;
                    }
                }
            }
            return resource;
        }
        return R.drawable.ctv_corner_orange;
    }

    /**
     * 克隆CheckedTextView
     *
     * @param textView 另一个CheckedTextView
     * @return 克隆的CheckedTextView对象
     */
    private static CheckedTextView cloneTextView(CheckedTextView textView) {
        if (textView != null) {
            // Only line spacing, text size, text colors and max lines are set on the copy.
            // Background, padding, gravity and text are not copied, and the clone has no layout
            // params until it is added.
            CheckedTextView clone = new CheckedTextView(textView.getContext());
            clone.setLineSpacing(0, 1.2f);
            // getTextSize returns pixels, so passing it with COMPLEX_UNIT_PX keeps the same size
            // without scaling by density a second time.
            clone.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
            clone.setTextColor(textView.getTextColors());
            clone.setMaxLines(2);
            return clone;
        }
        // A null source returns null.
        return null;
    }

    /**
     * 添加分隔条
     */
    private static void addDivider(LinearLayout container) {
        if (container != null) {
            View divider = new View(container.getContext());
            // One pixel wide and as tall as the container, so it shows as a vertical line in a
            // horizontal row. A null container is ignored.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams
                    .MATCH_PARENT);
            divider.setBackgroundResource(R.color.divide_line);
            container.addView(divider, layoutParam);
        }
    }

    /**
     * 创建指定宽度并且居中layout params
     *
     * @return layout params
     */
    private static LinearLayout.LayoutParams createWeightParams() {
        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                .MATCH_PARENT);
        weightParams.weight = 1;
        // This is the child's layout gravity inside the LinearLayout, not the gravity of its text.
        weightParams.gravity = Gravity.CENTER;
        return weightParams;
    }

    /**
     * 创建金币和筹码button text
     *
     * @param goldCoins 金币
     * @param betNumbers 筹码
     * @return 金币和筹码标红的SpannableString
     */
    public static SpannableString buildBalanceText(double goldCoins, int betNumbers) {
        // The coin value is formatted by StringUtils and the bet count by plain concatenation, and
        // both fill the balance string resource. An empty result returns an empty SpannableString.
        String coins = StringUtils.formatDouble(goldCoins);
        String betNumText = "" + betNumbers;
        String guessBtnText = AppUtils.getFormattedString(R.string.balance, new Object[]{coins, betNumText});
        if (TextUtils.isEmpty(guessBtnText)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(guessBtnText);
        // The coin span starts at the first occurrence of the formatted coin text, so that text
        // must not appear earlier in the string.
        int coinStartIndex = guessBtnText.indexOf(coins);
        // The bet count is taken to start just after the last colon. With no colon, lastIndexOf
        // returns -1, the index becomes 0 and the red span starts at the beginning of the string.
        int betNumStartIndex = guessBtnText.lastIndexOf(":") + 1;
        if (coinStartIndex >= 0) {
            // EXCLUSIVE_INCLUSIVE makes text inserted right after the coins take the red color
            // too.
            spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColorRes(R.color.red)), coinStartIndex,
                    coinStartIndex + coins.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (betNumStartIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColorRes(R.color.red)), betNumStartIndex,
                    betNumStartIndex + betNumText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 创建赔率标准样式
     *
     * @param odd       赔率数值
     * @param selected  是否选中
     * @param direction 变化方向: show up or down arrow for trend of odds (0-don't show, 1-up, other-down)
     * @param isRf      是否让球
     * @return 带样式的SpannableString
     */
    public static SpannableString buildOddsText(String odd, boolean selected, int direction, boolean isRf) {
        // Null or empty odds return an empty SpannableString.
        if (TextUtils.isEmpty(odd)) {
            return new SpannableString("");
        }
        // Without an arrow, the two spaces after the line break are dropped. With an arrow they
        // stay, so the image span below can cover the break and the character after it.
        if (direction == 0 && odd.contains("\n  ")) {
            odd = odd.replace("\n  ", "\n");
        }
        SpannableString spannableString = new SpannableString(odd);
        // Only the first "+" and the first "-" are found. The checks below treat an index of 0 the
        // same as not found.
        int start = odd.indexOf("+");
        int negative = odd.indexOf("-");
        int lineBreak = odd.indexOf("\n");
        int end = odd.length();
        // All styling needs a line break, so single-line odds come back with no spans. Text before
        // the break is the first line and text from the break on is the second line.
        if (lineBreak >= 0) {
            if (isRf) {
                // For handicap odds, the sign's color runs from the sign through the line break,
                // so the sign is expected on the first line.
                if (start > 0) {
                    spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColorRes(R.color.bet_rf_plus)), start, lineBreak + 1,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (negative > 0) {
                    spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColorRes(R.color.bet_rf_minus)), negative, lineBreak + 1,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            if (direction != 0) {
                // A direction of 1 gives the up arrow; -1 or any other non-zero value gives the
                // down arrow. For the text "ab\n  cd" the break is at index 2, so the image covers
                // indexes 2 and 3: the newline and the first space.
                int resource = direction == BetHelper.VALUE_POSITIVE ? R.drawable.odds_up : R.drawable.odds_down;
                spannableString.setSpan(new OddsImageSpan(MainApplication.getAppContext(), resource),
                        lineBreak, lineBreak + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The second line is drawn at 85% size and the first line in bold.
            spannableString.setSpan(new RelativeSizeSpan(0.85f), lineBreak, end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, lineBreak,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // A selected cell turns the whole text white, with this span set after the sign
            // colors. An unselected cell greys only the second line and leaves the first line's
            // color as it is.
            if (selected) {
                spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColorRes(R.color.text_white_color)), 0,
                        odd.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColorRes(R.color.text_hint_color)), lineBreak,
                        odd.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 超过8个字符时截取前8个字符并追加"..."
     *
     * @param text team name to be truncated
     * @return text truncated
     */
    public static String truncateText(String text) {
        // Null and empty input both give "". Longer text keeps its first 8 chars, so a 10-char
        // name becomes 8 chars plus "..." (11 in all); text of 8 chars or fewer comes back
        // unchanged.
        if (!TextUtils.isEmpty(text)) {
            String result = text;
            int maxLength = 8;
            if (result.length() > maxLength) {
                result = result.substring(0, maxLength) + "...";
            }
            return result;
        }
        return "";
    }

    /**
     * 获取状态描述
     *
     * @param status 比赛状态码
     * @return 比赛状态描述
     */
    public static String getMatchStatusText(int status) {
        // Codes 7 and 9 return the same text as the default branch. So any unlisted code,
        // including STATUS_CLOSED (2) and STATUS_UNKNOWN, shows that text too; 3 and 4 show the
        // closed text.
        switch (status) {
            case 7:
            case 9:
                return "封盘中...";
            case StatusCodes.STATUS_NOT_STARTED:
                return "未开盘";
            case StatusCodes.STATUS_OPEN:
                return "可投注";
            case 3:
            case 4:
                return "已关闭";
        }
        return "封盘中...";
    }

    /**
     * 判断当前游戏状态是否可投注
     *
     * @param status 比赛状态码
     * @return 可投注返回true,否则返回false
     */
    public static boolean isBettable(int status) {
        // Only STATUS_OPEN counts. A match that has not started returns false here but true in
        // isPending.
        return status == StatusCodes.STATUS_OPEN;
    }

    /**
     * 判断当前状态是否为未开盘或可投注
     *
     * @param status 比赛状态码
     * @return 未开盘或可投注返回true,否则返回false
     */
    public static boolean isPending(int status) {
        return status == StatusCodes.STATUS_NOT_STARTED || status == StatusCodes.STATUS_OPEN;
    }
}
