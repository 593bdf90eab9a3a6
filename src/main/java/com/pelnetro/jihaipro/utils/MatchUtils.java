/*
 * Collects helpers for basketball match screens: integer status codes with predicates and display
 * text, parsers that turn server strings into analysis entities, clock and date formatting, common
 * request parameters, a follow broadcast and a rapid-click check. Each parser splits its payload
 * into records on '!' and each record into fields on '^', then copies fields by fixed position and
 * skips records that are too short. The status helpers compare only against constants declared
 * here, so a new status code must be added to every switch that should know it. lastActionTime is
 * the one piece of shared mutable state, and isRecentlyClicked reads it.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.json.BasketballAnalyzeEntity;
import com.pelnetro.jihaipro.entity.json.BasketballAnalyzeEntity.LeagueFutureItem;
import com.pelnetro.jihaipro.entity.json.BasketballAnalyzeEntity.VsHistoryRecordItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球比赛工具类.
 */
public class MatchUtils {

    /**
     * Sends the follow state under a fixed action string. Receivers must read the extras by the
     * exact keys "match_id" and "is_follow_match", the second one as an int.
     */
    public static void sendFollowBroadcast(Context context, String match_id, int is_follow_match) {
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.follow.basketball");
        intent.putExtra("match_id", match_id);
        intent.putExtra("is_follow_match", is_follow_match);
        context.sendBroadcast(intent);
    }

    // ======================= 数据相关----begin ======================

    public static final int PERIOD_COUNT = 4;
    public static final int PERIOD_1 = 1;
    public static final int PERIOD_2 = 2;
    public static final int PERIOD_3 = 3;
    public static final int PERIOD_4 = 4;
    public static final int GROUP_1 = 1;
    public static final int GROUP_2 = 2;
    public static final int GROUP_3 = 3;

    /** 赛事分类: 篮球 */
    public static final String TYPE_BASKETBALL = "2";
    /** 字段分隔符：^（转义后字符在正则里面代表开头位置，所以要把斜杠也加上） */
    public static final String FIELD_SEPARATOR = "\\^";
    /** 记录分隔符：！ */
    public static final String RECORD_SEPARATOR = "!";
    /** 结果字符串：赢. */
    public static final String WIN_TEXT = "赢";
    /** 结果字符串：走. */
    public static final String PUSH_TEXT = "走";
    /** 结果字符串：输. */
    public static final String LOSE_TEXT = "输";
    /** 结果字符串：大. */
    public static final String BIG_TEXT = "大";
    /** 结果字符串：小. */
    public static final String SMALL_TEXT = "小";
    public static final int SCORE_LEVEL_1 = 1;
    public static final int SCORE_LEVEL_2 = 2;
    public static final int SCORE_LEVEL_3 = 3;

    /** 中文数字一. */
    private static final String CN_DIGIT_1 = "一";
    /** 中文数字二. */
    private static final String CN_DIGIT_2 = "二";
    /** 中文数字三. */
    private static final String CN_DIGIT_3 = "三";
    /** 中文数字四. */
    private static final String CN_DIGIT_4 = "四";
    /** 中文数字五. */
    private static final String CN_DIGIT_5 = "五";
    /** 中文数字六. */
    private static final String CN_DIGIT_6 = "六";
    /** 中文字符日. */
    private static final String CN_DAY = "日";
    public static final int MAX_SCORE_SENTINEL = 9999;
    /** 上次操作时间，用于防快速点击. */
    public static long lastActionTime = -1;

    // ======================= 数据相关----end ======================


    // ======================= 篮球相关----begin ====================

    /** 比赛状态值：未开 */
    public static final int NOT_STARTED = 0;
    /** 比赛状态值：一节 */
    public static final int QUARTER_1 = 1;
    /** 比赛状态值：二节 */
    public static final int QUARTER_2 = 2;
    /** 比赛状态值：三节 */
    public static final int QUARTER_3 = 3;
    /** 比赛状态值：四节 */
    public static final int QUARTER_4 = 4;
    /** 比赛状态值：加时1 */
    public static final int OVERTIME_1 = 5;
    /** 比赛状态值：加时2 */
    public static final int OVERTIME_2 = 6;
    /** 比赛状态值：加时3 */
    public static final int OVERTIME_3 = 7;
    /** 比赛状态值：中场 */
    public static final int HALF_TIME = 50;
    /** 比赛状态值：完场 */
    public static final int FINISHED = -1;
    /** 比赛状态值：中断 */
    public static final int INTERRUPTED = -3;
    /** 比赛状态值：取消 */
    public static final int CANCELLED = -4;
    /** 比赛状态值：待定 */
    public static final int PENDING = -2;
    /** 比赛状态值：推迟 */
    public static final int POSTPONED = -5;
    /** 比赛状态值：未知 */
    public static final int INVALID_CODE = -100;
    /** 比赛状态文字 */
    public static final String NOT_STARTED_TEXT = "未开";
    /**
     * getStatusText and getPeriodText return these texts. getStatusText also appends the overtime
     * count to OVERTIME_TEXT.
     */
    public static final String FULL_TIME_TEXT = "完场";
    public static final String HALF_TIME_TEXT = "中场";
    public static final String OVERTIME_TEXT = "加时";
    public static final String QUARTER_1_TEXT = "第1节";
    public static final String QUARTER_2_TEXT = "第2节";
    public static final String QUARTER_3_TEXT = "第3节";
    public static final String QUARTER_4_TEXT = "第4节";
    public static final int DEFAULT_SCORE_LEVEL = 2;

    /**
     * 根据比赛状态显示状态文字.
     *
     * @param status 比赛状态
     * @param overtime 加时次数
     * @param roundType 比赛类型
     * @return 状态文字
     */
    public static String getStatusText(int status, int overtime,
                                       int roundType) {
        // Half time is tested before the switch, so code 50 always yields HALF_TIME_TEXT whatever
        // the values of overtime and roundType.
        if (status != HALF_TIME) {
            switch (status) {
                case QUARTER_1:
                    return QUARTER_1_TEXT;

                case QUARTER_2:
                    // With roundType 2, status codes 2, 3 and 4 show as 第1节, 第2节 and 第2节. Any
                    // other roundType shows the quarter that matches the code.
                    return roundType == 2 ? QUARTER_1_TEXT : QUARTER_2_TEXT;

                case QUARTER_3:
                    return roundType == 2 ? QUARTER_2_TEXT : QUARTER_3_TEXT;

                case QUARTER_4:
                    return roundType == 2 ? QUARTER_2_TEXT : QUARTER_4_TEXT;

                case OVERTIME_1:
                case OVERTIME_2:
                case OVERTIME_3:
                    // All three overtime codes share one text, and the count comes from the
                    // overtime argument. For example, overtime 2 gives "加时2" and 0 gives "加时".
                    return (overtime > 0) ? OVERTIME_TEXT + overtime : OVERTIME_TEXT;

                case FINISHED:
                    return FULL_TIME_TEXT;

                case PENDING:
                    return "待定";

                case INTERRUPTED:
                    return "中断";

                case CANCELLED:
                    return "取消";

                case POSTPONED:
                    return "推迟";

                case NOT_STARTED:
                default:
                    // Unknown codes, INVALID_CODE among them, fall through to the not-started
                    // text.
                    return NOT_STARTED_TEXT;
            }
        } else {
            return HALF_TIME_TEXT;
        }
    }

    /**
     * 判断比赛是否活跃，即是否完赛, 是进行中还是未开始
     * @param status 比赛状态码.
     * @return false： 说明未开或者非正常初始状态, true： 说明进行中或者完赛
     */
    public static boolean isMatchActive(int status) {
        // True for FINISHED and for every code that isRunningState accepts, half time included.
        // Not started, pending, interrupted, cancelled and postponed give false.
        return ((status == MatchUtils.FINISHED || isRunningState(status)) ? true : false);
    }

    /**
     * 根据比赛状态显示篮球比分.
     *
     * @param status 比赛状态
     * @param home_score 主队比分
     * @param away_score 客队比分
     * @return 没开赛就是"VS", 否则是实际比分, eg. 10:20
     */
    public static String getScoreText(int status, String home_score,
                                      String away_score) {
        switch (status) {
            case QUARTER_1:
            case QUARTER_2:
            case QUARTER_3:
            case QUARTER_4:
            case OVERTIME_1:
            case OVERTIME_2:
            case OVERTIME_3:
            case HALF_TIME:
            case FINISHED:
                // The scores are joined as given, so "98" and "102" become "98:102". Half time and
                // full time still show the score.
                return home_score + ":" + away_score;

            case PENDING:
            case INTERRUPTED:
            case CANCELLED:
            case POSTPONED:
            case NOT_STARTED:
            default:
                // Suspended codes and unknown codes show "VS", the same as a match that has not
                // started.
                return "VS";
        }
    }

    /**
     * 解析文本第二个字符所表示的中文数字.
     *
     * @param round 待解析文本
     * @return 一至六分别对应 1~6, 日对应 7, 其它为 -1
     */
    public static int parseRoundNumber(String round) {

        // 非空性判断，防止空指针
        if (TextUtils.isEmpty(round) || round.length() < 2) {
            // Text shorter than two characters has no second character, so the method returns -1
            // before substring is called.
            return -1;
        }

        // 获取第二个字符
        String temp = round.substring(1, 2);

        // Only the character at index 1 is read. For example, "周三" yields "三" and returns 3, while
        // "星期三" yields "期" and returns -1.
        if (CN_DIGIT_1.equals(temp)) {
            return 1;
        } else if (CN_DIGIT_2.equals(temp)) {
            return 2;
        } else if (CN_DIGIT_3.equals(temp)) {
            return 3;
        } else if (CN_DIGIT_4.equals(temp)) {
            return 4;
        } else if (CN_DIGIT_5.equals(temp)) {
            return 5;
        } else if (CN_DIGIT_6.equals(temp)) {
            return 6;
        } else if (CN_DAY.equals(temp)) {
            return 7;
        } else {
            return -1;
        }
    }

    // ======================= 篮球相关----end ====================


    // ======================= 数据操作----begin ====================

    /**
     * 获取表单的公共参数
     *
     * @return 参数表
     */
    public static HashMap<String, String> buildCommonParams() {
        // Starts from the shared public parameters, then puts type "2" and the device id. put
        // replaces any existing values for those two keys.
        HashMap<String, String> tMap = BaseEntity.createPublicParams();
        tMap.put("type", TYPE_BASKETBALL);

        tMap.put("device", DeviceUtils.getDeviceId());

        return tMap;
    }

    /**
     * 格式化标题（含比赛数）.
     *
     * @param groupName 标题
     * @param cnt 比赛数
     * @return 标题 + 比赛场数
     */
    public static String formatTitleWithCount(String groupName, int cnt) {
        // Example: ("联赛", 5) gives "联赛 (共5场)" followed by three tab characters.
        return groupName + " (共" + cnt + "场)\t\t\t";
    }

    /**
     * 格式化时间文本.
     *
     * @param compactDateTime 待格式化时间
     * @return 格式化后的时间
     */
    public static String formatTimestamp(String compactDateTime) {
        if (!TextUtils.isEmpty(compactDateTime)) {
            // DateUtils does the parsing and formatting. A null or empty input returns null and is
            // not parsed.
            return formatDateTime(DateUtils.parseCompactMillis(compactDateTime));
        }

        return null;
    }

    /**
     * 格式化时间戳.
     *
     * @param timestamp 待格式化时间
     * @return 格式化后的时间
     */
    public static String formatDateTime(long timestamp) {
        // Joins the DateUtils date text and the full weekday text with one space.
        return DateUtils.formatDate(timestamp) + " " + DateUtils.formatFullWeekday(timestamp);
    }

    /**
     * 解析、封装全部历史交锋数据.
     *
     * @param data 全部历史交锋的数据实体
     * @return 全部历史交锋
     */
    public static List<BasketballAnalyzeEntity.VsHistoryRecordItem> parseVsHistory(String data) {

        // Empty input returns null, but input with no usable record returns an empty list, so
        // callers must handle both cases.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        /* 用于存放解析完毕的历史交锋数据 */
        List<BasketballAnalyzeEntity.VsHistoryRecordItem> tList = new ArrayList<>();

        /** 拆分列表，将一串字符串解析成一条条历史交锋记录 */
        String[] tRecords = data.split(RECORD_SEPARATOR);

        /** 拆分每条记录里面的字段，将每条记录里信息拆分，并放到 {@link tList} 中 */
        String[] tFields;

        for (String i : tRecords) {
            // String.split drops trailing empty strings, so a record whose last fields are empty
            // can fall below the required count and be skipped.
            tFields = i.split(FIELD_SEPARATOR);

            // Records with fewer than nine fields are dropped without any error. The field order
            // is: time, league, home name, score, away name, odds, home id, away id, league id.
            // Index 9 is never read.
            if (tFields.length >= 9) {

                BasketballAnalyzeEntity.VsHistoryRecordItem tRecord = new BasketballAnalyzeEntity.VsHistoryRecordItem();

                tRecord.setEventTime(tFields[0]);
                tRecord.setLeagueName(tFields[1]);
                tRecord.setHomeName(tFields[2]);

                // The score field is expected to contain '-'. For example, "98-102" gives home 98
                // and away 102. Without '-' the array has one element and the away score is 0.
                String[] tScore = tFields[3].split("-");

                tRecord.setHomeScore(StringUtils.parseIntOrZero(tScore[0]));
                tRecord.setAwayScore(tScore.length > 1 ? StringUtils.parseIntOrZero(tScore[1]) : 0);

                tRecord.setAwayName(tFields[4]);
                tRecord.setScoreOdds(tFields[5]);
                tRecord.setHomeId(tFields[6]);
                tRecord.setAwayId(tFields[7]);
                tRecord.setLeagueId(tFields[8]);
                // Index 10 is optional, and shorter records leave the total score odds unset.
                if(tFields.length >= 11 ){
                    tRecord.setTotalScoreOdds(tFields[10]);
                }

                tList.add(tRecord);
            }
        }

        return tList;
    }

    /**
     * 解析赔率走势图数据.
     *
     * @param oddsSequence 赔率走势图的数据实体
     * @return 赔率胜负数, 走势图外盘走势
     */
    public static BasketballAnalyzeEntity.LeagueOddsChartData parseLeagueOdds(String oddsSequence) {

        // Returns null only for empty input. With fewer than four records the method still returns
        // an empty chart object with nothing set.
        if (TextUtils.isEmpty(oddsSequence)) {
            return null;
        }

        BasketballAnalyzeEntity.LeagueOddsChartData tData = new BasketballAnalyzeEntity.LeagueOddsChartData();

        String[] tRecords = oddsSequence.split(RECORD_SEPARATOR);

        /** 一共是4行数据, 前三行是数据, 第四行是结果 */
        if (tRecords.length >= 4) {

            /** 拆分每条记录里面的字段 */
            String[] tFields;

            // Rows 0, 1 and 2 fill all, home and away. A row with fewer than eight fields leaves
            // its slot unset, and the other rows are still parsed.
            for (int i = 0; i < 3; i++) {
                tFields = tRecords[i].split(FIELD_SEPARATOR);

                if (tFields.length >= 8) {

                    BasketballAnalyzeEntity.LeagueOddsChartItem tItem = new BasketballAnalyzeEntity.LeagueOddsChartItem();

                    // Fields 0-2 go to the win, go and fail counts, and field 3 goes to the win
                    // ratio as raw text. Fields 4-6 fill the big, size-go and small counts, and
                    // field 7 fills the big ratio text.
                    tItem.setWinOddsCount(StringUtils.parseIntOrZero(tFields[0]));
                    tItem.setGoOddsCount(StringUtils.parseIntOrZero(tFields[1]));
                    tItem.setFailOddsCount(StringUtils.parseIntOrZero(tFields[2]));
                    tItem.setWinOddsRadio(tFields[3]);

                    tItem.setBigOddsCount(StringUtils.parseIntOrZero(tFields[4]));
                    tItem.setSizeGoOddsCount(StringUtils.parseIntOrZero(tFields[5]));
                    tItem.setSmallOddsCount(StringUtils.parseIntOrZero(tFields[6]));
                    tItem.setBigOddsRadio(tFields[7]);

                    /** 一共是3行, 第一行是所有球队，第二行是主队，第三行是客队 */
                    if (i == 0) {
                        tData.setAll(tItem);

                    } else if (i == 1) {
                        tData.setHome(tItem);

                    } else if (i == 2) {
                        tData.setAway(tItem);
                    }

                }
            }

            // Record 3 is the result row and needs at least twelve fields. Fields 0 to 11 are
            // copied in order to result0 through result11, and any extra fields or records are
            // ignored.
            tFields = tRecords[3].split(FIELD_SEPARATOR);

            if (tFields.length >= 12) {
                BasketballAnalyzeEntity.LeagueOddsChartResultItem tResultItem = new BasketballAnalyzeEntity.LeagueOddsChartResultItem();

                tResultItem.setResult0(tFields[0]);
                tResultItem.setResult1(tFields[1]);
                tResultItem.setResult2(tFields[2]);
                tResultItem.setResult3(tFields[3]);
                tResultItem.setResult4(tFields[4]);
                tResultItem.setResult5(tFields[5]);
                tResultItem.setResult6(tFields[6]);
                tResultItem.setResult7(tFields[7]);
                tResultItem.setResult8(tFields[8]);
                tResultItem.setResult9(tFields[9]);
                tResultItem.setResult10(tFields[10]);
                tResultItem.setResult11(tFields[11]);

                tData.setResult(tResultItem);
            }
        }

        return tData;
    }

    /**
     * 解析、封装部分历史交锋数据.
     *
     * @param data 部分历史交锋的数据实体
     * @return 部分历史交锋
     */
    public static List<BasketballAnalyzeEntity.VsHistoryRecordItem> parseVsHistoryShort(String data) {

        // Follows the same null and empty-list rules as parseVsHistory, but the field order
        // differs. League comes before time, then both team names, then the home and away scores
        // as separate fields, then the odds and the two team ids.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        /* 用于存放解析完毕的历史交锋数据 */
        List<VsHistoryRecordItem> tList = new ArrayList<>();

        /** 拆分列表，将一串字符串解析成一条条历史交锋记录 */
        String[] tRecords = data.split(RECORD_SEPARATOR);

        /** 拆分每条记录里面的字段，将每条记录里信息拆分，并放到 {@link tList} 中 */
        String[] tFields;

        for (String i : tRecords) {
            tFields = i.split(FIELD_SEPARATOR);

            // Nine fields are required and exactly nine are read. League id and total score odds
            // stay unset in this format.
            if (tFields.length >= 9) {

                VsHistoryRecordItem tRecord = new VsHistoryRecordItem();

                tRecord.setLeagueName(tFields[0]);
                tRecord.setEventTime(tFields[1]);
                tRecord.setHomeName(tFields[2]);
                tRecord.setAwayName(tFields[3]);
                tRecord.setHomeScore(StringUtils.parseIntOrZero(tFields[4]));
                tRecord.setAwayScore(StringUtils.parseIntOrZero(tFields[5]));
                tRecord.setScoreOdds(tFields[6]);
                tRecord.setHomeId(tFields[7]);
                tRecord.setAwayId(tFields[8]);

                tList.add(tRecord);
            }
        }

        return tList;
    }

    /**
     * A plain holder with public fields. Nothing here derives winRate from winCount and
     * totalCount, so whoever fills it must set each field.
     */
    public static class MatchStats {
        public int winCount;
        public int totalCount;
        public float winRate;
        public String label;
    }


    /**
     * 解析、封装未来赛事数据.
     *
     * @param data 未来赛事的数据实体
     * @return 未来赛事
     */
    public static List<BasketballAnalyzeEntity.LeagueFutureItem> parseLeagueFuture(String data) {

        // Empty input returns null. Otherwise the list holds one item per record with at least
        // seven fields, in record order.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        /* 用于存放解析完毕的未来赛事 */
        List<LeagueFutureItem> tList = new ArrayList<>();

        /** 拆分列表，将一串字符串解析成一条条未来赛事数据 */
        String[] tRecords = data.split(RECORD_SEPARATOR);

        /** 拆分每条记录里面的字段，将每条记录里信息拆分，并放到 {@link tList} 中 */
        String[] tFields;

        for (String i : tRecords) {
            tFields = i.split(FIELD_SEPARATOR);

            if (tFields.length >= 7) {

                /** 字段解释：赛事时间^赛事名称^主队名称^客队名称^间隔天数^主场球队id^客场球队id */

                LeagueFutureItem tItem = new LeagueFutureItem();

                tItem.setEventTime(tFields[0]);
                tItem.setLeagueName(tFields[1]);
                tItem.setHomeName(tFields[2]);
                tItem.setAwayName(tFields[3]);
                // The interval stays as raw text and is not parsed into a number.
                tItem.setIntervalDays(tFields[4]);
                tItem.setHomeId(tFields[5]);
                tItem.setAwayId(tFields[6]);

                tList.add(tItem);
            }
        }

        return tList;
    }
    // ======================= 数据操作----end ====================

    /**
     * 根据篮球时钟文本，返回时钟秒数.
     *
     * @param text 时钟文本, 格式: "06:17"
     * @return 时钟秒数
     */
    public static int parseClockSeconds(String text) {
        // Example: "06:17" gives 6 * 60 + 17 = 377. Empty text, or text without ':', gives 0.
        // Parts after the second are ignored, so "1:02:03" gives 62.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        String[] parts = text.split(":");
        if (parts.length < 2) {
            return 0;
        }

        return StringUtils.parseIntOrZero(parts[0]) * 60 + StringUtils.parseIntOrZero(parts[1]);
    }

    /**
     * 根据篮球时钟秒数，返回时钟文本.
     *
     * @param clockSeconds 篮球时钟秒数
     * @return 时钟文本, 格式: "06:17"
     */
    public static String formatClock(int clockSeconds) {
        // Zero and negative values give an empty string, not "00:00".
        if (clockSeconds <= 0) {
            return "";
        }

        int minute = clockSeconds / 60;
        int second = clockSeconds % 60;

        // Both parts are padded to two digits, so 377 seconds splits into 6 and 17 and gives
        // "06:17". Minutes above 99 print in full, so 6000 seconds gives "100:00".
        String minuteText = (minute > 0) ? (minute < 10 ? "0" + minute : minute + "") : "00";
        String secondText = (second > 0) ? (second < 10 ? "0" + second : second + "") : "00";
        return minuteText + ":" + secondText;
    }

    /**
     * 防快速点击.
     *
     * @return true 是快速点击, false 不是快速点击。
     */
    public static boolean isRecentlyClicked(){
        // Uses server time, not the device clock. Any gap below 2000 ms since lastActionTime
        // counts as a recent click, and so does a lastActionTime that is ahead of server time.
        return (DateUtils.getServerTimeMillis() - lastActionTime) < 2000 ? true : false ;
    }

    // ==================== 比赛状态判断工具 ====================

    /**
     * 判断比赛是否正在进行中.
     *
     * @param code 比赛code
     * @return true: 比赛正在进行中  false: 比赛不在进行中（包括完赛，取消，推迟等状态）
     */
    public static boolean isRunningState(int code) {
        // Half time counts as running here, unlike in isQuarterStatus. FINISHED, not started and
        // the suspended codes do not count.
        switch (code) {
            case QUARTER_1:
            case QUARTER_2:
            case QUARTER_3:
            case QUARTER_4:
            case OVERTIME_1:
            case OVERTIME_2:
            case OVERTIME_3:
            case HALF_TIME:
                return true;

            default:
                return false;

        }
    }

    /**
     * 判断比赛是否处于小节进行时（不包括中场）.
     *
     * @param code 比赛code
     * @return true: 小节进行时  false: 小节不进行时
     */
    public static boolean isQuarterStatus(int code) {
        // Accepts only the seven period codes, so half time (50) returns false.
        switch (code) {
            case QUARTER_1:
            case QUARTER_2:
            case QUARTER_3:
            case QUARTER_4:
            case OVERTIME_1:
            case OVERTIME_2:
            case OVERTIME_3:
                return true;

            default:
                return false;
        }
    }

    /**
     * 是否完赛状态范围（包括完场，中断，取消，推迟，待定）.
     *
     * @param code 比赛code
     * @return true: 完赛状态
     */
    public static boolean isFinishedGroup(int code) {
        // Differs from isSuspendedGroup only in also accepting FINISHED.
        switch (code) {
            case FINISHED:
            case INTERRUPTED:
            case CANCELLED:
            case POSTPONED:
            case PENDING:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否中断，取消，推迟，待定.
     *
     * @param code 比赛code
     * @return true: 中断，取消，推迟，待定
     */
    public static boolean isSuspendedGroup(int code) {
        switch (code) {
            case INTERRUPTED:
            case CANCELLED:
            case PENDING:
            case POSTPONED:
                return true;

            default:
                return false;
        }
    }

    /**
     * 是否还未开赛.
     *
     * @param code 比赛code
     * @return true: 还未开赛
     */
    public static boolean isNotKickedOff(int code) {
        // POSTPONED and PENDING count as not kicked off here, although isFinishedGroup and
        // isSuspendedGroup also accept them. A single code can therefore match both kinds of
        // check. Only isNotStarted checks NOT_STARTED alone.
        return (code == NOT_STARTED) || (code == POSTPONED) || (code == PENDING);
    }

    /**
     * 是否未开始.
     *
     * @param code 比赛code
     * @return true: 未开始
     */
    public static boolean isNotStarted(int code) {
        return (code == NOT_STARTED);
    }

    /**
     * 是否中断.
     *
     * @param code 比赛code
     * @return true: 中断
     */
    public static boolean isInterrupted(int code) {
        return (code == INTERRUPTED);
    }

    /**
     * 是否完场.
     *
     * @param code 比赛code
     * @return true: 完场
     */
    public static boolean isFinished(int code) {
        return (code == FINISHED);
    }

    /**
     * 是否处于中场.
     *
     * @param code 比赛code
     * @return true: 中场
     */
    public static boolean isHalfTime(int code) {
        return (code == HALF_TIME);
    }

    /**
     * 比赛阶段文字.
     */
    public static String getPeriodText(int periodCode) {
        // Codes other than the seven periods, half time and finished included, return an empty
        // string. Unlike getStatusText, this method does no roundType remapping and adds no
        // overtime count.
        String periodText = "";
        if (periodCode == MatchUtils.QUARTER_1) {
            periodText = MatchUtils.QUARTER_1_TEXT;
        } else if (periodCode == MatchUtils.QUARTER_2) {
            periodText = MatchUtils.QUARTER_2_TEXT;
        } else if (periodCode == MatchUtils.QUARTER_3) {
            periodText = MatchUtils.QUARTER_3_TEXT;
        } else if (periodCode == MatchUtils.QUARTER_4) {
            periodText = MatchUtils.QUARTER_4_TEXT;
        } else if (periodCode == MatchUtils.OVERTIME_1 || periodCode == MatchUtils.OVERTIME_2 || periodCode == MatchUtils.OVERTIME_3) {
            periodText = MatchUtils.OVERTIME_TEXT;
        }

        return periodText;
    }
}
