package com.pelnetro.jihaipro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.json.SimpleUser;
import com.pelnetro.jihaipro.utils.JsonUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;
import java.util.Random;

/**
 * SharedPreferences缓存类
 */
public class AppPreferences {
    private static final String FIRST_RUN_KEY = "first_run";
    private static final String SHORT_CUT_KEY = "short_cut";
    private static final String MATCH_KEY = "match";
    private static final String RANDOM_NUM_KEY = "random_num";
    private static final String APP_VER_KEY = "app_ver";
    private static final String LOCAL_CHECK_VER_KEY = "local_check_ver";
    private static final String DEVICE_ID_KEY = "device_id";
    private static final String SHOW_TYPE_KEY = "show_type";
    private static final String FILTER_MODE_KEY = "filter_mode";
    private static final String FILTER_LIST_KEY = "filter_list";
    private static final String FILTER_BY_BET = "filter_by_bet";
    private static final String FILTER_BY_DISCLOSE = "filter_by_disclose";
    private static final String RESULT_SHOW_TYPE_KEY = "result_show_type";
    private static final String RESULT_FILTER_MODE_KEY = "result_filter_mode";
    private static final String RESULT_FILTER_LIST_KEY = "result_filter_list";
    private static final String RESULT_FILTER_BY_BET = "result_filter_by_bet";
    private static final String RESULT_FILTER_BY_DISCLOSE = "result_filter_by_disclose";
    private static final String SCHEDULE_SHOW_TYPE_KEY = "schedule_show_type";
    private static final String SCHEDULE_FILTER_MODE_KEY = "schedule_filter_mode";
    private static final String SCHEDULE_FILTER_LIST_KEY = "schedule_filter_list";
    private static final String SCHEDULE_FILTER_BY_BET = "schedule_filter_by_bet";
    private static final String SCHEDULE_FILTER_BY_DISCLOSE = "schedule_filter_by_disclose";
    private static final String FOLLOW_HISTORY_FILTER_MODE = "follow_history_filter_mode";
    private static final String FOLLOW_HISTORY_FILTER_LIST = "follow_history_filter_list";
    private static final String FOLLOW_HISTORY_SHOW_TYPE = "follow_history_show_type";
    private static final String FOLLOW_HISTORY_FILTER_BY_BET = "follow_history_filter_by_bet";
    private static final String FOLLOW_HISTORY_FILTER_BY_DISCLOSE = "follow_history_filter_by_disclose";
    private static final String BSKTB_FILTER_MODE = "bsktb_filter_mode";
    private static final String BSKTB_FILTER_LIST = "bsktb_filter_list";
    private static final String BSKTB_SHOW_TYPE = "bsktb_show_type";
    private static final String BSKTB_FILTER_BY_BET = "bsktb_filter_by_bet";
    private static final String BSKTB_FILTER_BY_DISCLOSE = "bsktb_filter_by_disclose";
    private static final String BSKTB_R_FILTER_MODE = "bsktb_r_filter_mode";
    private static final String BSKTB_R_FILTER_LIST = "bsktb_r_filter_list";
    private static final String BSKTB_R_SHOW_TYPE = "bsktb_r_show_type";
    private static final String BSKTB_R_FILTER_BY_BET = "bsktb_r_filter_by_bet";
    private static final String BSKTB_R_FILTER_BY_DISCLOSE = "bsktb_r_filter_by_disclose";
    private static final String BSKTB_S_FILTER_MODE = "bsktb_s_filter_mode";
    private static final String BSKTB_S_FILTER_LIST = "bsktb_s_filter_list";
    private static final String BSKTB_S_SHOW_TYPE = "bsktb_s_show_type";
    private static final String BSKTB_S_FILTER_BY_BET = "bsktb_s_filter_by_bet";
    private static final String BSKTB_S_FILTER_BY_DISCLOSE = "bsktb_s_filter_by_disclose";
    private static final String BSKTB_FOLLOW_HISTORY_FILTER_MODE = "bsktb_f_history_filter_mode";
    private static final String BSKTB_FOLLOW_HISTORY_FILTER_LIST = "bsktb_f_history_filter_list";
    private static final String BSKTB_FOLLOW_HISTORY_SHOW_TYPE = "bsktb_f_history_show_type";
    private static final String BSKTB_FOLLOW_HISTORY_FILTER_BY_BET = "bsktb_f_history_filter_by_bet";
    private static final String BSKTB_FOLLOW_HISTORY_FILTER_BY_DISCLOSE = "bsktb_f_history_filter_by_disclose";
    private static final String ESPORT_FILTER_MODE_KEY = "esport_filter_mode";
    private static final String ESPORT_FILTER_LIST_KEY = "esport_filter_list";
    private static final String ESPORT_FILTER_BY_BET = "esport_filter_by_bet";
    private static final String ESPORT_FILTER_BY_DISCLOSE = "esport_filter_by_disclose";
    private static final String ESPORT_R_FILTER_MODE_KEY = "esport_r_filter_mode";
    private static final String ESPORT_R_FILTER_LIST_KEY = "esport_r_filter_list";
    private static final String ESPORT_R_FILTER_BY_BET = "esport_r_filter_by_bet";
    private static final String ESPORT_R_FILTER_BY_DISCLOSE = "esport_r_filter_by_disclose";
    private static final String ESPORT_S_FILTER_MODE_KEY = "esport_s_filter_mode";
    private static final String ESPORT_S_FILTER_LIST_KEY = "esport_s_filter_list";
    private static final String ESPORT_S_FILTER_BY_BET = "esport_s_filter_by_bet";
    private static final String ESPORT_S_FILTER_BY_DISCLOSE = "esport_s_filter_by_disclose";
    private static final String ESPORT_FOLLOW_HISTORY_FILTER_MODE = "esport_f_history_filter_mode";
    private static final String ESPORT_FOLLOW_HISTORY_FILTER_LIST = "esport_f_history_filter_list";
    private static final String ESPORT_FOLLOW_HISTORY_FILTER_BY_BET = "esport_f_history_filter_by_bet";
    private static final String ESPORT_FOLLOW_HISTORY_FILTER_BY_DISCLOSE = "esport_f_history_filter_by_disclose";
    private static final String FILTER_KEY = "filter";
    private static final String MATCH_IDS_KEY = "match_ids";
    private static final String PREFS_NAME = "AppSettings";
    private static SharedPreferences prefs = null;

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = MainApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 清理本地缓存
     */
    public static void clearPrefs() {
        if (prefs != null) {
            prefs.edit().clear().commit();
            prefs = null;
        }
    }

    public static boolean getFirstRun() {
        return getPrefs().getBoolean(FIRST_RUN_KEY, true);
    }

    public static void setFirstRun(boolean flag) {
        getPrefs().edit().putBoolean(FIRST_RUN_KEY, flag).commit();

    }

    public static boolean getShortCut() {
        return getPrefs().getBoolean(SHORT_CUT_KEY, true);
    }

    public static void setShortCut(boolean flag) {
        getPrefs().edit().putBoolean(SHORT_CUT_KEY, flag).commit();
    }

    public static int getRandomNum() {
        int num = getPrefs().getInt(RANDOM_NUM_KEY, 0);
        if (num <= 0) {
            num = generateRandomNum();
        }
        return num;
    }

    private static int generateRandomNum() {
        Random rand = new Random();
        int num = (rand.nextInt(100) + 1);
        LogUtil.logDebug(AppPreferences.class, num + "");
        getPrefs().edit().putInt(RANDOM_NUM_KEY, num).commit();
        return num;
    }

    public static int getAppVer() {
        return getPrefs().getInt(APP_VER_KEY, 0);
    }

    public static void setAppVer(int appVer) {
        getPrefs().edit().putInt(APP_VER_KEY, appVer).commit();

    }

    public static int getLocalCheckVer() {
        return getPrefs().getInt(LOCAL_CHECK_VER_KEY, 0);
    }

    public static void setLocalCheckVer(int version) {
        getPrefs().edit().putInt(LOCAL_CHECK_VER_KEY, version).commit();
    }

    public static String getDeviceId() {
        return getPrefs().getString(DEVICE_ID_KEY, "");
    }

    public static void setDeviceId(String deviceId) {
        getPrefs().edit().putString(DEVICE_ID_KEY, deviceId).commit();
    }

    public static int getMatch() {
        return getPrefs().getInt(MATCH_KEY, 1);
    }

    public static void setMatch(int match) {
        getPrefs().edit().putInt(MATCH_KEY, match).commit();
    }

    /**
     * 语音提示
     */
    private static final String HINT_VOICE_KEY = "hint_voice";//语音播放

    public static boolean getHintVoice() {
        return getPrefs().getBoolean(HINT_VOICE_KEY, true);
    }

    public static void setHintVoice(boolean flag) {
        getPrefs().edit().putBoolean(HINT_VOICE_KEY, flag).commit();
    }

    /**
     * 震动提示
     */
    private static final String HINT_BY_SHAKE_KEY = "hint_by_shake";

    public static boolean getHintByShake() {
        return getPrefs().getBoolean(HINT_BY_SHAKE_KEY, true);
    }

    public static void setHintByShake(boolean flag) {
        getPrefs().edit().putBoolean(HINT_BY_SHAKE_KEY, flag).commit();
    }

    /**
     * 弹出窗口
     */
    private static final String HINT_BY_WINDOW_KEY = "hint_by_window";

    public static boolean getHintByWindow() {
        return getPrefs().getBoolean(HINT_BY_WINDOW_KEY, true);
    }

    public static void setHintByWindow(boolean flag) {
        getPrefs().edit().putBoolean(HINT_BY_WINDOW_KEY, flag).commit();
    }

    /**
     * 推荐红牌比赛 语音
     */
    private static final String HINT_RCARD_VOICE_KEY = "hint_rcard_voice";//语音播放

    public static boolean getHintRcardVoice() {
        return getPrefs().getBoolean(HINT_RCARD_VOICE_KEY, true);
    }

    public static void setHintRcardVoice(boolean flag) {
        getPrefs().edit().putBoolean(HINT_RCARD_VOICE_KEY, flag).commit();
    }

    /**
     * 推荐红牌震动
     */
    private static final String HINT_RCARD_BY_SHAKE_KEY = "hint_rcard_by_shake";

    public static boolean getHintRcardByShake() {
        return getPrefs().getBoolean(HINT_RCARD_BY_SHAKE_KEY, true);
    }

    public static void setHintRcardByShake(boolean flag) {
        getPrefs().edit().putBoolean(HINT_RCARD_BY_SHAKE_KEY, flag).commit();
    }

    /**
     * 推荐红牌弹出窗口
     */
    private static final String HINT_RCARD_BY_WINDOW_KEY = "hint_rcard_by_window";

    public static boolean getHintRcardByWindow() {
        return getPrefs().getBoolean(HINT_RCARD_BY_WINDOW_KEY, true);
    }

    public static void setHintRcardByWindow(boolean flag) {
        getPrefs().edit().putBoolean(HINT_RCARD_BY_WINDOW_KEY, flag).commit();
    }

    /**
     * 我的关注 守候消息过滤
     */
    private static final String HINT_MY_FOLLOWED_KEY = "hint_my_followed";

    public static boolean getHintMyFollowed() {
        return getPrefs().getBoolean(HINT_MY_FOLLOWED_KEY, true);
    }

    public static void setHintMyFollowed(boolean flag) {
        getPrefs().edit().putBoolean(HINT_MY_FOLLOWED_KEY, flag).commit();
    }

    /**
     * 初始化默认模式 显示排名
     */
    private static final String SHOW_PAI_MING_KEY = "show_pai_ming";

    public static boolean getShowPaiMing() {
        return getPrefs().getBoolean(SHOW_PAI_MING_KEY, false);
    }

    public static void setShowPaiMing(boolean flag) {
        getPrefs().edit().putBoolean(SHOW_PAI_MING_KEY, flag).commit();
    }

    /**
     * 初始化默认模式 显示角球
     */
    private static final String SHOW_JIAO_QIU_KEY = "show_jiao_qiu";

    public static boolean getShowJiaoQiu() {
        return getPrefs().getBoolean(SHOW_JIAO_QIU_KEY, true);
    }

    public static void setShowJiaoQiu(boolean flag) {
        getPrefs().edit().putBoolean(SHOW_JIAO_QIU_KEY, flag).commit();
    }

    //======================篮球间隔 语音开关==================================

    /**
     * 篮球语音
     */
    private static final String BSKT_HINT_VOICE_KEY = "bskt_hint_voice";

    public static boolean getBsktHintVoice() {
        return getPrefs().getBoolean(BSKT_HINT_VOICE_KEY, true);
    }

    public static void setBsktHintVoice(boolean flag) {
        getPrefs().edit().putBoolean(BSKT_HINT_VOICE_KEY, flag).commit();
    }

    /**
     * 篮球震动
     */
    private static final String BSKT_HINT_BY_SHAKE_KEY = "bskt_hint_by_shake";

    public static boolean getBsktHintByShake() {
        return getPrefs().getBoolean(BSKT_HINT_BY_SHAKE_KEY, true);
    }

    public static void setBsktHintByShake(boolean flag) {
        getPrefs().edit().putBoolean(BSKT_HINT_BY_SHAKE_KEY, flag).commit();
    }

    /**
     * 篮球弹出窗口
     */
    private static final String BSKT_HINT_BY_WINDOW_KEY = "bskt_hint_by_window";

    public static boolean getBsktHintByWindow() {
        return getPrefs().getBoolean(BSKT_HINT_BY_WINDOW_KEY, true);
    }

    public static void setBsktHintByWindow(boolean flag) {
        getPrefs().edit().putBoolean(BSKT_HINT_BY_WINDOW_KEY, flag).commit();
    }

    /**
     * 我的关注 守候消息过滤
     */
    private static final String HINT_BSKT_FOLLOWED_KEY = "hint_bskt_followed";

    public static boolean getHintBsktFollowed() {
        return getPrefs().getBoolean(HINT_BSKT_FOLLOWED_KEY, true);
    }

    public static void setHintBsktFollowed(boolean flag) {
        getPrefs().edit().putBoolean(HINT_BSKT_FOLLOWED_KEY, flag).commit();
    }

    //======================篮球间隔 铃声==================================
    private static final String BSKT_RING_KEY = "bskt_ring";

    public static void setBsktRing(int ring) {
        getPrefs().edit().putInt(BSKT_RING_KEY, ring).commit();
    }

    public static int getBsktRing() {
        return getPrefs().getInt(BSKT_RING_KEY, R.raw.whistle);
    }

    private static final String BSKT_RING_NAME_KEY = "bskt_ring_name";

    public static void setBsktRingName(String ringName) {
        getPrefs().edit().putString(BSKT_RING_NAME_KEY, ringName).commit();
    }

    public static String getBsktRingName() {
        return getPrefs().getString(BSKT_RING_NAME_KEY, String.valueOf("默认版"));
    }

    /**
     * 是否推送关注比赛
     */
    private static final String PUSH_MY_FOLLOWED_KEY = "push_my_followed";

    public static boolean getPushMyFollowed() {
        return getPrefs().getBoolean(PUSH_MY_FOLLOWED_KEY, true);
    }

    public static void setPushMyFollowed(boolean flag) {
        getPrefs().edit().putBoolean(PUSH_MY_FOLLOWED_KEY, flag).commit();
    }

    /**
     * false:扰民模式 true：非打扰模式
     */
    private static final String NO_BOTHER_MODE_KEY = "no_bother_Mode";

    public static boolean getNoBotherMode() {
        return getPrefs().getBoolean(NO_BOTHER_MODE_KEY, false);
    }

    public static void setNoBotherMode(boolean flag) {
        getPrefs().edit().putBoolean(NO_BOTHER_MODE_KEY, flag).commit();
    }

    /**
     * 已中奖提醒
     */
    private static final String WIN_PRIZE_HINT_KEY = "win_prize_hint";

    public static boolean getWinPrizeHint() {
        return getPrefs().getBoolean(WIN_PRIZE_HINT_KEY, true);
    }

    public static void setWinPrizeHint(boolean flag) {
        getPrefs().edit().putBoolean(WIN_PRIZE_HINT_KEY, flag).commit();
    }

    /**
     * 推送新消息设置信息设置
     */
    private static final String PUSH_NEWS_MSG_KEY = "push_news_msg";

    public static boolean getPushNewsMsg() {
        return getPrefs().getBoolean(PUSH_NEWS_MSG_KEY, true);
    }

    public static void setPushNewsMsg(boolean flag) {
        getPrefs().edit().putBoolean(PUSH_NEWS_MSG_KEY, flag).commit();
    }

    /**
     * 新消息回复设置信息设置
     */
    private static final String PUSH_REPLY_MSG_KEY = "push_reply_msg";

    public static boolean getPushReplyMsg() {
        return getPrefs().getBoolean(PUSH_REPLY_MSG_KEY, true);
    }

    public static void setPushReplyMsg(boolean flag) {
        getPrefs().edit().putBoolean(PUSH_REPLY_MSG_KEY, flag).commit();
    }

    /**
     * 推送红包消息设置信息设置
     */
    private static final String PUSH_RED_PACKET_MSG_KEY = "push_red_packet_msg";

    public static boolean getPushRedPacketMsg() {
        return getPrefs().getBoolean(PUSH_RED_PACKET_MSG_KEY, true);
    }

    public static void setPushRedPacketMsg(boolean flag) {
        getPrefs().edit().putBoolean(PUSH_RED_PACKET_MSG_KEY, flag).commit();
    }

    /**
     * 是否已经提示过某个关注足球比赛的推送提醒
     */
    private static final String MATCH_PUSH_PROMPT_KEY = "match_push_prompt";

    public static long getMatchPushPrompt(String matchId) {
        return getPrefs().getLong(MATCH_PUSH_PROMPT_KEY + "_" + matchId, 0);
    }

    public static boolean setMatchPushPrompt(String matchId, long followMatchId) {
        return getPrefs().edit().putLong(MATCH_PUSH_PROMPT_KEY + "_" + matchId, followMatchId).commit();
    }

    /**
     * 是否推送关注的篮球比赛
     */
    private static final String PUSH_BSKT_FOLLOWED_KEY = "push_bskt_followed";

    public static boolean getPushBsktFollowed() {
        return getPrefs().getBoolean(PUSH_BSKT_FOLLOWED_KEY, true);
    }

    public static void setPushBsktFollowed(boolean flag) {
        getPrefs().edit().putBoolean(PUSH_BSKT_FOLLOWED_KEY, flag).commit();
    }

    /**
     * 是否推送关注的电竞比赛
     */
    private static final String PUSH_ESPORT_FOLLOWED_KEY = "push_esport_followed";

    public static boolean getPushEsportFollowed() {
        return getPrefs().getBoolean(PUSH_ESPORT_FOLLOWED_KEY, true);
    }

    public static void setPushEsportFollowed(boolean flag) {
        getPrefs().edit().putBoolean(PUSH_ESPORT_FOLLOWED_KEY, flag).commit();
    }

    private static final String LOAD_IMG_IN_3G_KEY = "load_img_in_3g";

    /**
     * 3g网络下是否加载图片
     */
    public static boolean getLoadImgIn3g() {
        return getPrefs().getBoolean(LOAD_IMG_IN_3G_KEY, true);
    }

    public static void setLoadImgIn3g(boolean flag) {
        getPrefs().edit().putBoolean(LOAD_IMG_IN_3G_KEY, flag).commit();
    }

    /**
     * web页面是否使用x5核心，默认true
     */
    private static final String IS_USE_X5_WEB_CORE_KEY = "is_use_x5_web_core";
    public static boolean getUseX5WebCore() {
        return getPrefs().getBoolean(IS_USE_X5_WEB_CORE_KEY, true);
    }

    public static boolean setUseX5WebCore(boolean flag) {
        return getPrefs().edit().putBoolean(IS_USE_X5_WEB_CORE_KEY, flag).commit();
    }

    /**
     * 足球间隔 我的关注 铃声
     */
    private static final String HOME_RING_KEY = "home_ring";

    public static void setHomeRing(int ring) {
        getPrefs().edit().putInt(HOME_RING_KEY, ring).commit();
    }

    public static int getHomeRing() {
        return getPrefs().getInt(HOME_RING_KEY, R.raw.whistle);
    }

    private static final String HOME_RING_NAME_KEY = "home_ring_name";

    public static void setHomeRingName(String ringName) {
        getPrefs().edit().putString(HOME_RING_NAME_KEY, ringName).commit();
    }

    public static String getHomeRingName() {
        return getPrefs().getString(HOME_RING_NAME_KEY, String.valueOf("默认版"));
    }

    private static final String AWAY_RING_KEY = "away_ring";

    public static void setAwayRing(int ring) {
        getPrefs().edit().putInt(AWAY_RING_KEY, ring).commit();
    }

    public static int getAwayRing() {
        return getPrefs().getInt(AWAY_RING_KEY, R.raw.whistle);
    }

    private static final String AWAY_RING_NAME_KEY = "away_ring_name";

    public static void setAwayRingName(String ringName) {
        getPrefs().edit().putString(AWAY_RING_NAME_KEY, ringName).commit();
    }

    public static String getAwayRingName() {
        return getPrefs().getString(AWAY_RING_NAME_KEY, String.valueOf("默认版"));
    }

    /**
     * 足球间隔 我的关注 红名球队铃声
     */
    private static final String RED_HOME_RING_KEY = "red_home_ring";

    public static void setRedHomeRing(int ring) {
        getPrefs().edit().putInt(RED_HOME_RING_KEY, ring).commit();
    }

    public static int getRedHomeRing() {
        return getPrefs().getInt(RED_HOME_RING_KEY, R.raw.whistle);
    }

    private static final String RED_HOME_RING_NAME_KEY = "red_home_ring_name";

    public static void setRedHomeRingName(String ringName) {
        getPrefs().edit().putString(RED_HOME_RING_NAME_KEY, ringName).commit();
    }

    public static String getRedHomeRingName() {
        return getPrefs().getString(RED_HOME_RING_NAME_KEY, String.valueOf("默认版"));
    }

    private static final String RED_AWAY_RING_KEY = "red_away_ring";

    public static void setRedAwayRing(int ring) {
        getPrefs().edit().putInt(RED_AWAY_RING_KEY, ring).commit();
    }

    public static int getRedAwayRing() {
        return getPrefs().getInt(RED_AWAY_RING_KEY, R.raw.whistle);
    }

    private static final String RED_AWAY_RING_NAME_KEY = "red_away_ring_name";

    public static void setRedAwayRingName(String ringName) {
        getPrefs().edit().putString(RED_AWAY_RING_NAME_KEY, ringName).commit();
    }

    public static String getRedAwayRingName() {
        return getPrefs().getString(RED_AWAY_RING_NAME_KEY, String.valueOf("默认版"));
    }

    // 自定义过滤器 filter_mode, filter_list, filter_by_bet, filter_by_disclose, show_type
    public static void setFilterMode(int value) {
        getPrefs().edit().putInt(FILTER_MODE_KEY, value).commit();
    }
    // 没有结果时默认返回 9
    public static int getFilterMode() {
        return getPrefs().getInt(FILTER_MODE_KEY, 9);
    }
    public static void setFilterList(String value) {
        getPrefs().edit().putString(FILTER_LIST_KEY, value).commit();
    }
    public static String getFilterList() {
        return getPrefs().getString(FILTER_LIST_KEY, "");
    }
    public static void setFilterByBet(boolean value) {
        getPrefs().edit().putBoolean(FILTER_BY_BET, value).commit();
    }
    public static boolean getFilterByBet() {
        return getPrefs().getBoolean(FILTER_BY_BET, false);
    }
    public static void setFilterByDisclose(boolean value) {
        getPrefs().edit().putBoolean(FILTER_BY_DISCLOSE, value).commit();
    }
    public static boolean getFilterByDisclose() {
        return getPrefs().getBoolean(FILTER_BY_DISCLOSE, false);
    }
    // 没有结果时默认返回 5
    public static void setShowType(int value) {
        getPrefs().edit().putInt(SHOW_TYPE_KEY, value).commit();
    }
    public static int getShowType() {
        return getPrefs().getInt(SHOW_TYPE_KEY, 5);
    }


    public static void setMatchIds(String value) {
        getPrefs().edit().putString(MATCH_IDS_KEY, value).commit();
    }
    public static String getMatchIds() {
        return getPrefs().getString(MATCH_IDS_KEY, "");
    }


    //匹配条件保存
    public static void setFilter(List<String> filter) {
        getPrefs().edit().putString(FILTER_KEY, StringUtils.joinWithComma(filter)).commit();
    }
    //获取足球匹配条件
    public static List<String> getFilter() {
        return StringUtils.splitByComma(getPrefs().getString(FILTER_KEY, ""));
    }


    // 重置“截止推荐”历史单子过滤条件
    public static void resetFollowHistoryFilters() {
        setFollowHistoryFilterMode(10);
        setFollowHistoryFilterList("");
        setFollowHistoryShowType(5);
        setFollowHistoryFilterByBet(false);
    }

    /*
    「截止推荐」自定义过滤器 follow_history_filter_mode, follow_history_filter_list,
     follow_history_filter_by_bet, follow_history_show_type
      */
    public static void setFollowHistoryFilterMode(int value) {
        getPrefs().edit().putInt(FOLLOW_HISTORY_FILTER_MODE, value).commit();
    }

    public static int getFollowHistoryFilterMode() {
        return getPrefs().getInt(FOLLOW_HISTORY_FILTER_MODE, 9);
    }

    public static void setFollowHistoryFilterList(String value) {
        getPrefs().edit().putString(FOLLOW_HISTORY_FILTER_LIST, value).commit();
    }

    public static String getFollowHistoryFilterList() {
        return getPrefs().getString(FOLLOW_HISTORY_FILTER_LIST, "");
    }

    public static void setFollowHistoryShowType(int value) {
        getPrefs().edit().putInt(FOLLOW_HISTORY_SHOW_TYPE, value).commit();
    }

    public static int getFollowHistoryShowType() {
        return getPrefs().getInt(FOLLOW_HISTORY_SHOW_TYPE, 5);
    }

    public static void setFollowHistoryFilterByBet(boolean value) {
        getPrefs().edit().putBoolean(FOLLOW_HISTORY_FILTER_BY_BET, value).commit();
    }

    public static boolean getFollowHistoryFilterByBet() {
        return getPrefs().getBoolean(FOLLOW_HISTORY_FILTER_BY_BET, false);
    }

    public static void setFollowHistoryFilterByDisclose(boolean value) {
        getPrefs().edit().putBoolean(FOLLOW_HISTORY_FILTER_BY_DISCLOSE, value).commit();
    }

    public static boolean getFollowHistoryFilterByDisclose() {
        return getPrefs().getBoolean(FOLLOW_HISTORY_FILTER_BY_DISCLOSE, false);
    }


    // filter_mode, filter_list, filter_by_bet, filter_by_disclose, show_type
    public static void setResultFilterMode(int value) {
        getPrefs().edit().putInt(RESULT_FILTER_MODE_KEY, value).commit();
    }
    public static int getResultFilterMode() {
        return getPrefs().getInt(RESULT_FILTER_MODE_KEY, 9);
    }
    public static void setResultFilterList(String value) {
        getPrefs().edit().putString(RESULT_FILTER_LIST_KEY, value).commit();
    }
    public static String getResultFilterList() {
        return getPrefs().getString(RESULT_FILTER_LIST_KEY, "");
    }
    public static void setResultShowType(int value) {
        getPrefs().edit().putInt(RESULT_SHOW_TYPE_KEY, value).commit();
    }
    public static int getResultShowType() {
        return getPrefs().getInt(RESULT_SHOW_TYPE_KEY, 5);
    }

    public static void setResultFilterByBet(boolean value) {
        getPrefs().edit().putBoolean(RESULT_FILTER_BY_BET, value).commit();
    }
    public static boolean getResultFilterByBet() {
        return getPrefs().getBoolean(RESULT_FILTER_BY_BET, false);
    }
    public static void setResultFilterByDisclose(boolean value) {
        getPrefs().edit().putBoolean(RESULT_FILTER_BY_DISCLOSE, value).commit();
    }
    public static boolean getResultFilterByDisclose() {
        return getPrefs().getBoolean(RESULT_FILTER_BY_DISCLOSE, false);
    }


    public static void setScheduleFilterMode(int value) {
        getPrefs().edit().putInt(SCHEDULE_FILTER_MODE_KEY, value).commit();
    }
    public static int getScheduleFilterMode() {
        return getPrefs().getInt(SCHEDULE_FILTER_MODE_KEY, 9);
    }
    public static void setScheduleFilterList(String value) {
        getPrefs().edit().putString(SCHEDULE_FILTER_LIST_KEY, value).commit();
    }
    public static String getScheduleFilterList() {
        return getPrefs().getString(SCHEDULE_FILTER_LIST_KEY, "");
    }
    public static void setScheduleShowType(int value) {
        getPrefs().edit().putInt(SCHEDULE_SHOW_TYPE_KEY, value).commit();
    }
    public static int getScheduleShowType() {
        return getPrefs().getInt(SCHEDULE_SHOW_TYPE_KEY, 5);
    }

    public static void setScheduleFilterByBet(boolean value) {
        getPrefs().edit().putBoolean(SCHEDULE_FILTER_BY_BET, value).commit();
    }
    public static boolean getScheduleFilterByBet() {
        return getPrefs().getBoolean(SCHEDULE_FILTER_BY_BET, false);
    }
    public static void setScheduleFilterByDisclose(boolean value) {
        getPrefs().edit().putBoolean(SCHEDULE_FILTER_BY_DISCLOSE, value).commit();
    }
    public static boolean getScheduleFilterByDisclose() {
        return getPrefs().getBoolean(SCHEDULE_FILTER_BY_DISCLOSE, false);
    }

    /**
     * 用户默认头像ID位置
     */
    private static final String USER_DEFAULT_AVATAR_POSITION = "user_default_avatar_position";

    public static void setUserDefaultAvatarPosition(int value) {
        getPrefs().edit().putInt(USER_DEFAULT_AVATAR_POSITION, value).commit();
    }

    public static int getUserDefaultAvatarPosition() {
        return getPrefs().getInt(USER_DEFAULT_AVATAR_POSITION, 0);
    }

    // 篮球自定义过滤器 filter_mode, filter_list, filter_by_bet, filter_by_disclose, show_type
    public static void setBsktbFilterMode(int value) {
        getPrefs().edit().putInt(BSKTB_FILTER_MODE, value).commit();
    }

    public static int getBsktbFilterMode() {
        return getPrefs().getInt(BSKTB_FILTER_MODE, 1);
    }

    public static void setBsktbFilterList(String value) {
        getPrefs().edit().putString(BSKTB_FILTER_LIST, value).commit();
    }

    public static String getBsktbFilterList() {
        return getPrefs().getString(BSKTB_FILTER_LIST, "");
    }

    public static void setBsktbShowType(int value) {
        getPrefs().edit().putInt(BSKTB_SHOW_TYPE, value).commit();
    }

    public static int getBsktbShowType() {
        return getPrefs().getInt(BSKTB_SHOW_TYPE, 1);
    }

    public static void setBsktbFilterByBet(boolean value) {
        getPrefs().edit().putBoolean(BSKTB_FILTER_BY_BET, value).commit();
    }

    public static boolean getBsktbFilterByBet() {
        return getPrefs().getBoolean(BSKTB_FILTER_BY_BET, false);
    }

    public static void setBsktbFilterByDisclose(boolean value) {
        getPrefs().edit().putBoolean(BSKTB_FILTER_BY_DISCLOSE, value).commit();
    }

    public static boolean getBsktbFilterByDisclose() {
        return getPrefs().getBoolean(BSKTB_FILTER_BY_DISCLOSE, false);
    }

    // 篮球 比赛结果 自定义过滤器 filter_mode, filter_list, filter_by_bet, filter_by_disclose, show_type
    public static void setBsktbRFilterMode(int value) {
        getPrefs().edit().putInt(BSKTB_R_FILTER_MODE, value).commit();
    }

    public static int getBsktbRFilterMode() {
        return getPrefs().getInt(BSKTB_R_FILTER_MODE, 1);
    }

    public static void setBsktbRFilterList(String value) {
        getPrefs().edit().putString(BSKTB_R_FILTER_LIST, value).commit();
    }

    public static String getBsktbRFilterList() {
        return getPrefs().getString(BSKTB_R_FILTER_LIST, "");
    }

    public static void setBsktbRShowType(int value) {
        getPrefs().edit().putInt(BSKTB_R_SHOW_TYPE, value).commit();
    }

    public static int getBsktbRShowType() {
        return getPrefs().getInt(BSKTB_R_SHOW_TYPE, 1);
    }

    public static void setBsktbRFilterByBet(boolean value) {
        getPrefs().edit().putBoolean(BSKTB_R_FILTER_BY_BET, value).commit();
    }

    public static boolean getBsktbRFilterByBet() {
        return getPrefs().getBoolean(BSKTB_R_FILTER_BY_BET, false);
    }

    public static void setBsktbRFilterByDisclose(boolean value) {
        getPrefs().edit().putBoolean(BSKTB_R_FILTER_BY_DISCLOSE, value).commit();
    }

    public static boolean getBsktbRFilterByDisclose() {
        return getPrefs().getBoolean(BSKTB_R_FILTER_BY_DISCLOSE, false);
    }

    // 篮球 比赛日程 自定义过滤器 filter_mode, filter_list, filter_by_bet, filter_by_disclose, show_type
    public static void setBsktbSFilterMode(int value) {
        getPrefs().edit().putInt(BSKTB_S_FILTER_MODE, value).commit();
    }

    public static int getBsktbSFilterMode() {
        return getPrefs().getInt(BSKTB_S_FILTER_MODE, 1);
    }

    public static void setBsktbSFilterList(String value) {
        getPrefs().edit().putString(BSKTB_S_FILTER_LIST, value).commit();
    }

    public static String getBsktbSFilterList() {
        return getPrefs().getString(BSKTB_S_FILTER_LIST, "");
    }

    public static void setBsktbSShowType(int value) {
        getPrefs().edit().putInt(BSKTB_S_SHOW_TYPE, value).commit();
    }

    public static int getBsktbSShowType() {
        return getPrefs().getInt(BSKTB_S_SHOW_TYPE, 1);
    }

    public static void setBsktbSFilterByBet(boolean value) {
        getPrefs().edit().putBoolean(BSKTB_S_FILTER_BY_BET, value).commit();
    }

    public static boolean getBsktbSFilterByBet() {
        return getPrefs().getBoolean(BSKTB_S_FILTER_BY_BET, false);
    }

    public static void setBsktbSFilterByDisclose(boolean value) {
        getPrefs().edit().putBoolean(BSKTB_S_FILTER_BY_DISCLOSE, value).commit();
    }

    public static boolean getBsktbSFilterByDisclose() {
        return getPrefs().getBoolean(BSKTB_S_FILTER_BY_DISCLOSE, false);
    }

    // 重置篮球“截止推荐”历史单子过滤条件
    public static void resetBsktbFollowHistoryFilters() {
        setBsktbFHistoryFilterMode(1);
        setBsktbFHistoryFilterList("");
        setBsktbFHistoryShowType(1);
        setBsktbFHistoryFilterByBet(false);
    }

    public static void setBsktbFHistoryFilterMode(int value) {
        getPrefs().edit().putInt(BSKTB_FOLLOW_HISTORY_FILTER_MODE, value).commit();
    }

    public static int getBsktbFHistoryFilterMode() {
        return getPrefs().getInt(BSKTB_FOLLOW_HISTORY_FILTER_MODE, 1);
    }

    public static void setBsktbFHistoryFilterList(String value) {
        getPrefs().edit().putString(BSKTB_FOLLOW_HISTORY_FILTER_LIST, value).commit();
    }

    public static String getBsktbFHistoryFilterList() {
        return getPrefs().getString(BSKTB_FOLLOW_HISTORY_FILTER_LIST, "");
    }

    public static void setBsktbFHistoryShowType(int value) {
        getPrefs().edit().putInt(BSKTB_FOLLOW_HISTORY_SHOW_TYPE, value).commit();
    }

    public static int getBsktbFHistoryShowType() {
        return getPrefs().getInt(BSKTB_FOLLOW_HISTORY_SHOW_TYPE, 1);
    }

    public static void setBsktbFHistoryFilterByBet(boolean value) {
        getPrefs().edit().putBoolean(BSKTB_FOLLOW_HISTORY_FILTER_BY_BET, value).commit();
    }

    public static boolean getBsktbFHistoryFilterByBet() {
        return getPrefs().getBoolean(BSKTB_FOLLOW_HISTORY_FILTER_BY_BET, false);
    }

    public static void setBsktbFHistoryFilterByDisclose(boolean value) {
        getPrefs().edit().putBoolean(BSKTB_FOLLOW_HISTORY_FILTER_BY_DISCLOSE, value).commit();
    }

    public static boolean getBsktbFHistoryFilterByDisclose() {
        return getPrefs().getBoolean(BSKTB_FOLLOW_HISTORY_FILTER_BY_DISCLOSE, false);
    }

    //电竞 过滤首选项
    //过滤器 esport_filter_mode, esport_filter_list
    public static void setEsportFilterMode(int value){
        getPrefs().edit().putInt(ESPORT_FILTER_MODE_KEY,value).commit();
    }

    public static int getEsportFilterMode(){
        return getPrefs().getInt(ESPORT_FILTER_MODE_KEY, 1);
    }

    public static void setEsportFilterList(String value){
        getPrefs().edit().putString(ESPORT_FILTER_LIST_KEY,value).commit();
    }

    public static String getEsportFilterList(){
        return getPrefs().getString(ESPORT_FILTER_LIST_KEY,"");
    }

    public static void setEsportFilterByBet(boolean value){
        getPrefs().edit().putBoolean(ESPORT_FILTER_BY_BET,value).commit();
    }

    public static boolean getEsportFilterByBet(){
        return getPrefs().getBoolean(ESPORT_FILTER_BY_BET,false);
    }

    public static void setEsportFilterByDisclose(boolean value){
        getPrefs().edit().putBoolean(ESPORT_FILTER_BY_DISCLOSE,value).commit();
    }

    public static boolean getEsportFilterByDisclose(){
        return getPrefs().getBoolean(ESPORT_FILTER_BY_DISCLOSE,false);
    }

    //电竞赛果 过滤首选项
    public static void setEsportRFilterMode(int value){
        getPrefs().edit().putInt(ESPORT_R_FILTER_MODE_KEY,value).commit();
    }

    public static int getEsportRFilterMode(){
        return getPrefs().getInt(ESPORT_R_FILTER_MODE_KEY,1);
    }
    public static void setEsportRFilterList(String value){
        getPrefs().edit().putString(ESPORT_R_FILTER_LIST_KEY,value).commit();
    }

    public static String getEsportRFilterList(){
        return getPrefs().getString(ESPORT_R_FILTER_LIST_KEY,"");
    }

    public static void setEsportRFilterByBet(boolean value){
        getPrefs().edit().putBoolean(ESPORT_R_FILTER_BY_BET,value).commit();
    }
    public static boolean getEsportRFilterByBet(){
        return getPrefs().getBoolean(ESPORT_R_FILTER_BY_BET,false);
    }
    public static void setEsportRFilterByDisclose(boolean value){
        getPrefs().edit().putBoolean(ESPORT_R_FILTER_BY_DISCLOSE,value).commit();
    }
    public static boolean getEsportRFilterByDisclose(){
        return getPrefs().getBoolean(ESPORT_R_FILTER_BY_DISCLOSE,false);
    }
    //过滤器 esport_s_filter_mode, esport_s_filter_list
    public static void setEsportSFilterMode(int value){
        getPrefs().edit().putInt(ESPORT_S_FILTER_MODE_KEY,value).commit();
    }
    public static int getEsportSFilterMode(){
        return getPrefs().getInt(ESPORT_S_FILTER_MODE_KEY,1);
    }
    public static void setEsportSFilterList(String value){
        getPrefs().edit().putString(ESPORT_S_FILTER_LIST_KEY,value).commit();
    }
    public static String getEsportSFilterList(){
        return getPrefs().getString(ESPORT_S_FILTER_LIST_KEY,"");
    }
    public static void setEsportSFilterByBet(boolean value){
        getPrefs().edit().putBoolean(ESPORT_S_FILTER_BY_BET,value).commit();
    }
    public static boolean getEsportSFilterByBet(){
        return getPrefs().getBoolean(ESPORT_S_FILTER_BY_BET,false);
    }
    public static void setEsportSFilterByDisclose(boolean value){
        getPrefs().edit().putBoolean(ESPORT_S_FILTER_BY_DISCLOSE,value).commit();
    }
    public static boolean getEsportSFilterByDisclose(){
        return getPrefs().getBoolean(ESPORT_S_FILTER_BY_DISCLOSE,false);
    }
    //重置esport_f_history filter条件
    public static void resetEsportFollowHistoryFilters(){
        setEsportFHistoryFilterMode(1);
        setEsportFHistoryFilterList("");
        setEsportFHistoryFilterByBet(false);
    }
    //过滤器
    public static void setEsportFHistoryFilterMode(int value){
        getPrefs().edit().putInt(ESPORT_FOLLOW_HISTORY_FILTER_MODE, value).commit();
    }
    public static int getEsportFHistoryFilterMode(){
        return getPrefs().getInt(ESPORT_FOLLOW_HISTORY_FILTER_MODE, 1);
    }
    public static void setEsportFHistoryFilterList(String value){
        getPrefs().edit().putString(ESPORT_FOLLOW_HISTORY_FILTER_LIST, value).commit();
    }
    public static String getEsportFHistoryFilterList(){
        return getPrefs().getString(ESPORT_FOLLOW_HISTORY_FILTER_LIST, "");
    }
    public static void setEsportFHistoryFilterByBet(boolean value){
        getPrefs().edit().putBoolean(ESPORT_FOLLOW_HISTORY_FILTER_BY_BET, value).commit();
    }
    public static boolean getEsportFHistoryFilterByBet(){
        return getPrefs().getBoolean(ESPORT_FOLLOW_HISTORY_FILTER_BY_BET, false);
    }
    public static void setEsportFHistoryFilterByDisclose(boolean value){
        getPrefs().edit().putBoolean(ESPORT_FOLLOW_HISTORY_FILTER_BY_DISCLOSE, value).commit();
    }
    public static boolean getEsportFHistoryFilterByDisclose(){
        return getPrefs().getBoolean(ESPORT_FOLLOW_HISTORY_FILTER_BY_DISCLOSE, false);
    }


    /**
     * 新手帮助
     */
    //是否是第一次显示帮助
    private static final String IS_FIRST_SHOW_HELP = "is_first_show_help";

    public static void setIsFirstShowHelp(boolean isFirstHelp) {
        getPrefs().edit().putBoolean(IS_FIRST_SHOW_HELP, isFirstHelp).commit();
    }

    public static boolean getIsFirstShowHelp() {
        return getPrefs().getBoolean(IS_FIRST_SHOW_HELP, true);
    }

    //比赛界面, 是否显示左右滑动帮助
    private static final String SHOW_MATCH_HELP = "show_match_help";

    public static void setShowMatchHelp(boolean isShowMatchHelp) {
        getPrefs().edit().putBoolean(SHOW_MATCH_HELP, isShowMatchHelp).commit();
    }

    public static boolean getShowMatchHelp() {
        return getPrefs().getBoolean(SHOW_MATCH_HELP, false);
    }

    //篮球比赛帮助，显示
    private static final String SHOW_BSKTB_HELP = "show_bsktb_help";

    public static void setShowBsktbHelp(boolean show) {
        getPrefs().edit().putBoolean(SHOW_BSKTB_HELP, show).commit();
    }

    public static boolean getShowBsktbHelp() {
        return getPrefs().getBoolean(SHOW_BSKTB_HELP, false);
    }

    //电竞比赛帮助，显示
    private static final String SHOW_ESPORT_HELP = "show_esport_help";

    public static void setShowEsportHelp(boolean show) {
        getPrefs().edit().putBoolean(SHOW_ESPORT_HELP, show).commit();
    }

    public static boolean getShowEsportHelp() {
        return getPrefs().getBoolean(SHOW_ESPORT_HELP, false);
    }

    //是否显示比赛 >我的关注的帮助提示
    private static final String SHOW_MATCH_FOLLOW_HELP = "show_match_follow_help";

    public static void setShowMatchFollowHelp(boolean isShowMatchFollowHelp) {
        getPrefs().edit().putBoolean(SHOW_MATCH_FOLLOW_HELP, isShowMatchFollowHelp).commit();
    }

    public static boolean getShowMatchFollowHelp() {
        return getPrefs().getBoolean(SHOW_MATCH_FOLLOW_HELP, false);
    }

    //比赛tab，是否显示过右上角banner
    private static final String SHOW_MATCH_BANNER = "show_match_banner";

    public static void setShowMatchBanner(boolean isShowTopRightBanner) {
        getPrefs().edit().putBoolean(SHOW_MATCH_BANNER, isShowTopRightBanner).commit();
    }

    public static boolean getShowMatchBanner() {
        return getPrefs().getBoolean(SHOW_MATCH_BANNER, false);
    }

    //是否显示编辑我的关注界面帮助
    private static final String SHOW_EDIT_FOLLOW_MATCH_HELP = "show_edit_follow_match_help";

    public static void setShowEditFollowMatchHelp(boolean isShow) {
        getPrefs().edit().putBoolean(SHOW_EDIT_FOLLOW_MATCH_HELP, isShow).commit();
    }

    public static boolean getShowEditFollowMatchHelp() {
        return getPrefs().getBoolean(SHOW_EDIT_FOLLOW_MATCH_HELP, false);
    }

    //是否显示比赛详情帮助提示
    private static final String SHOW_MATCH_DETAIL_HELP_2 = "show_match_detail_help_2";

    public static boolean setShowMatchDetailHelp2(boolean isShow) {
        return getPrefs().edit().putBoolean(SHOW_MATCH_DETAIL_HELP_2, isShow).commit();
    }

    public static boolean getShowMatchDetailHelp2() {
        return getPrefs().getBoolean(SHOW_MATCH_DETAIL_HELP_2, false);
    }

    //比赛界面额外帮助遮罩
    private static final String SHOW_MATCH_HELP_EXTRA = "show_match_help_extra";

    public static boolean setShowMatchHelpExtra(boolean show) {
        return getPrefs().edit().putBoolean(SHOW_MATCH_HELP_EXTRA, show).commit();
    }

    public static boolean getShowMatchHelpExtra() {
        return getPrefs().getBoolean(SHOW_MATCH_HELP_EXTRA, false);
    }


    //篮球赛事, 是否显示过右上角banner
    private static final String SHOW_BAKETBALL_BANNER = "show_baketball_banner";

    public static void setShowBaketballBanner(boolean show) {
        getPrefs().edit().putBoolean(SHOW_BAKETBALL_BANNER, show).commit();
    }

    public static boolean getShowBaketballBanner() {
        return getPrefs().getBoolean(SHOW_BAKETBALL_BANNER, false);
    }

    //电竞赛事, 是否显示过右上角banner
    private static final String SHOW_ESPORT_BANNER = "show_esport_banner";

    public static void setShowEsportBanner(boolean show) {
        getPrefs().edit().putBoolean(SHOW_ESPORT_BANNER, show).commit();
    }

    public static boolean getShowEsportBanner() {
        return getPrefs().getBoolean(SHOW_ESPORT_BANNER, false);
    }

    /*
    只在WIFI环境下提醒
     */
    private static final String UPDATE_REMIND_MODE = "UpdateRemindMode";

    public static void setUpdateRemindMode(boolean isOnWifiEnvironment) {
        getPrefs().edit().putBoolean(UPDATE_REMIND_MODE, isOnWifiEnvironment).commit();
    }

    public static boolean getUpdateRemindMode() {
        return getPrefs().getBoolean(UPDATE_REMIND_MODE, false);
    }

    //记录之前提示过的版本号
    private static final String OLD_REMIND_UPDATE_VERSION = "old_remind_update_version";

    public static void setOldRemindUpdateVersion(int versionCode) {
        getPrefs().edit().putInt(OLD_REMIND_UPDATE_VERSION, versionCode).commit();
    }

    public static int getOldRemindUpdateVersion() {
        return getPrefs().getInt(OLD_REMIND_UPDATE_VERSION, 0);
    }

    /**
     * 提示引导用户有效推荐的标记
     */
    private static final String HINT_RECOMMEND = "hint_recommend";

    public static void setHintRecommend(boolean isHint) {
        getPrefs().edit().putBoolean(HINT_RECOMMEND, isHint).commit();
    }

    public static boolean getHintRecommend() {
        return getPrefs().getBoolean(HINT_RECOMMEND, false);
    }

    /**
     * 关注推荐弹窗次数
     */
    private static final String HINT_AUTHOR_RECOMMEND_POPUP_COUNT = "hint_author_recommend_popup_count";

    // 更新本地关注推荐弹窗次数
    public static void setHintAuthorRecommendPopupCount(int count) {
        getPrefs().edit().putInt(HINT_AUTHOR_RECOMMEND_POPUP_COUNT, count).apply();
    }

    public static int getHintAuthorRecommendPopupCount() {
        return getPrefs().getInt(HINT_AUTHOR_RECOMMEND_POPUP_COUNT, 0);
    }

    /**
     * 比赛tab 推荐按敏感排序 显示
     */
    private final static String HINT_MATCH_RECOMMEND_SORT_POPUP = "hint_match_recommend_sort_popup";

    // 比赛tab 推荐按敏感排序 显示 标记， true 显示过，or 没有显示
    public static void setHintMatchRecommendSortPopup(boolean isShow) {
        getPrefs().edit().putBoolean(HINT_MATCH_RECOMMEND_SORT_POPUP, isShow).apply();
    }

    public static boolean getHintMatchRecommendSortPopup() {
        return getPrefs().getBoolean(HINT_MATCH_RECOMMEND_SORT_POPUP, false);
    }

    /**
     * 兴趣卡（足球）首次 【可推送】提示
     */
    private static final String HINT_FOLLOW_CAN_PUSH = "hint_follow_can_push";

    public static void setHintFollowCanPush(boolean flag) {
        getPrefs().edit().putBoolean(HINT_FOLLOW_CAN_PUSH, flag).commit();
    }

    public static boolean getHintFollowCanPush() {
        return getPrefs().getBoolean(HINT_FOLLOW_CAN_PUSH, false);
    }

    /**
     * 兴趣卡（足球）首次 【不再推送】提示
     */
    private static final String HINT_CANCEL_FOLLOW_NO_PUSH = "hint_cancel_follow_no_push";

    public static void setHintCancelFollowNoPush(boolean flag) {
        getPrefs().edit().putBoolean(HINT_CANCEL_FOLLOW_NO_PUSH, flag).commit();
    }

    public static boolean getHintCancelFollowNoPush() {
        return getPrefs().getBoolean(HINT_CANCEL_FOLLOW_NO_PUSH, false);
    }

    /**
     * 回复我的
     */
    private static final String REPLAY_ME_NUM = "replay_me_num";

    public static void setReplayMeNum(int unreadNum) {
        getPrefs().edit().putInt(REPLAY_ME_NUM, unreadNum).commit();
    }

    public static int getReplayMeNum() {
        return getPrefs().getInt(REPLAY_ME_NUM, 0);
    }

    /**
     * 赞我的
     */
    private static final String PRAISE_ME_NUM = "praise_me_num";

    public static void setPraiseMeNum(int unreadNum) {
        getPrefs().edit().putInt(PRAISE_ME_NUM, unreadNum).commit();
    }

    public static int getPraiseMeNum() {
        return getPrefs().getInt(PRAISE_ME_NUM, 0);
    }

    /**
     * 总消息数
     */
    private static final String TOTAL_MSG_NUM = "total_msg_num";

    public static void setTotalMsgNum(int totalMsgNum) {
        getPrefs().edit().putInt(TOTAL_MSG_NUM, totalMsgNum).commit();
    }

    public static int getTotalMsgNum() {
        return getPrefs().getInt(TOTAL_MSG_NUM, 0);
    }

    /**
     * 我的消息数
     */
    private static final String MY_MSG_NUM_KEY = "my_msg_num";

    public static void setMyMsgNum(int myMsgNum) {
        getPrefs().edit().putInt(MY_MSG_NUM_KEY, myMsgNum).commit();
    }

    public static int getMyMsgNum() {
        return getPrefs().getInt(MY_MSG_NUM_KEY, 0);
    }

    /**
     * 系统通知（系统消息）未读数
     */
    private static final String SYSTEM_MSG_NUM_KEY = "system_msg_num";

    public static void setSystemMsgNum(int systemMsgNumKey) {
        getPrefs().edit().putInt(SYSTEM_MSG_NUM_KEY, systemMsgNumKey).commit();
    }

    public static int getSystemMsgNum() {
        return getPrefs().getInt(SYSTEM_MSG_NUM_KEY, 0);
    }

    /**
     * 我的粉丝未读数
     */
    private static final String MY_FANS_NUM_KEY = "my_fans_num";

    public static void setMyFansNum(int myFansNum) {
        getPrefs().edit().putInt(MY_FANS_NUM_KEY, myFansNum).commit();
    }

    public static int getMyFansNum() {
        return getPrefs().getInt(MY_FANS_NUM_KEY, 0);
    }

    //我的反馈未读数
    private static final String MY_FEEDBACK_NUM = "my_feedback_num";

    public static void setMyFeedbackNum(int myFansNum) {
        getPrefs().edit().putInt(MY_FEEDBACK_NUM, myFansNum).commit();
    }

    public static int getMyFeedbackNum() {
        return getPrefs().getInt(MY_FEEDBACK_NUM, 0);
    }

    //新版提议板
    private static final String MY_FEEDBACK_FEEDBACK_NUM = "my_feedback_feedback_num";

    public static void setMyFeedbackFeedbackNum(int myFansNum) {
        getPrefs().edit().putInt(MY_FEEDBACK_FEEDBACK_NUM, myFansNum).commit();
    }

    //新版提议板
    public static int getMyFeedbackFeedbackNum() {
        return getPrefs().getInt(MY_FEEDBACK_FEEDBACK_NUM, 0);
    }

    /**
     * 主页弹窗广告
     */
    private static final String HOME_ADS_POPUP_KEY = "home_ads_popup";

    /**
     * 更新首页广告弹窗信息，格式 adsId,popupCount
     */
    public static void setHomeAdsPopup(String adsId, int popupCount) {
        if (TextUtils.isEmpty(adsId) || popupCount < 0) {
            return;
        }
        getPrefs().edit().putString(HOME_ADS_POPUP_KEY, adsId + "," + popupCount).apply();
    }

    public static String getHomeAdsPopup() {
        return getPrefs().getString(HOME_ADS_POPUP_KEY, "");
    }

    public static String getHomeAdsPopupId() {
        String value = getHomeAdsPopup();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] values = value.split(",");
        if (values.length < 2) {
            return null;
        }
        return values[0];
    }

    public static int getHomeAdsPopupCount() {
        String value = getHomeAdsPopup();
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String[] values = value.split(",");
        if (values.length < 2) {
            return 0;
        }
        return StringUtils.parseIntOrZero(values[1]);
    }

// ############## For user reactivation  ##############

    private static final String IS_APP_ACTIVATION = "is_app_activation";

    // 标记应用是否已激活
    public static void setIsAppActivation(boolean flag) {
        getPrefs().edit().putBoolean(IS_APP_ACTIVATION, flag).apply();
    }

    public static boolean getIsAppActivation() {
        return getPrefs().getBoolean(IS_APP_ACTIVATION, false);
    }

    // ############## 充值中心 ##############

    //充值中心tab文案
    private static final String MINE_TAB_RECHARGE_TEXT = "mine_tab_recharge_text";

    public static void setMineTabRechargeText(String text) {
        getPrefs().edit().putString(MINE_TAB_RECHARGE_TEXT, text).apply();
    }

    // 充值中心tab 返回tab文案
    public static String getMineTabRechargeText() {
        return getPrefs().getString(MINE_TAB_RECHARGE_TEXT, "");
    }

    //商城tab文案
    private static final String MINE_TAB_SHOP_TEXT = "mine_tab_shop_text";

    public static void setMineTabShopText(String text) {
        getPrefs().edit().putString(MINE_TAB_SHOP_TEXT, text).apply();
    }

    //商城tab 返回tab文案
    public static String getMineTabShopText() {
        return getPrefs().getString(MINE_TAB_SHOP_TEXT, "");
    }

    // ############## For shield user  ##############

    private static final String SHIELD_USER = "shield_user";

    /**
     * 屏蔽某些类型的用户
     */
    public static void setShieldUser(List<SimpleUser> list) {
        if (list == null || list.size() == 0) {
            getPrefs().edit().putString(SHIELD_USER, "").commit();
            return;
        }
        String json = JsonUtils.toJson(list);
        if (!TextUtils.isEmpty(json)) {
            getPrefs().edit().putString(SHIELD_USER, json).commit();
        }
    }

    // 获取可能被屏蔽的用户列表
    public static List<SimpleUser> getShieldUser() {
        String json = getPrefs().getString(SHIELD_USER, "");
        if (!TextUtils.isEmpty(json)) {
            return GsonFactory.getGson().fromJson(json, new TypeToken<List<SimpleUser>>() {
            }.getType());
        }
        return null;
    }


    // ############## For ftb matchlist language ##############

    private static final String MATCH_LIST_USE_FTB_LANGUAGE = "ftb_language";

    /**
     * 足球比赛列表语言设置，同时更新内存中的值
     */
    public static void setFtbLanguage(int flag) {
        MatchListConfig.gameType = flag;
        getPrefs().edit().putInt(MATCH_LIST_USE_FTB_LANGUAGE, flag).commit();
    }

    public static int getFtbLanguage() {
        return getPrefs().getInt(MATCH_LIST_USE_FTB_LANGUAGE, 0);
    }

    // ############## For bsktb matchlist language ##############

    private static final String MATCH_LIST_USE_BSKTB_LANGUAGE = "bsktb_language";

    public static void setBsktbLanguage(int flag) {
        MatchListConfig.gameMode = flag;
        getPrefs().edit().putInt(MATCH_LIST_USE_BSKTB_LANGUAGE, flag).commit();
    }

    public static int getBsktbLanguage() {
        return getPrefs().getInt(MATCH_LIST_USE_BSKTB_LANGUAGE, 0);
    }

    // ############## For chat listen radio ##############
    private static final String CHAT_LISTEN_RADIO = "chat_listen_radio_id";

    public static void setChatListenRadioId(String radioId) {
        getPrefs().edit().putString(CHAT_LISTEN_RADIO, radioId).apply();
    }

    public static String getChatListenRadioId() {
        return getPrefs().getString(CHAT_LISTEN_RADIO, "");
    }

    // 浮窗弹出提醒，默认为true，提醒
    private static final String REMIND_FLOAT_WINDOW = "remind_float_window";
    public static void setRemindFloatWindow(boolean isRemind) {
        getPrefs().edit().putBoolean(REMIND_FLOAT_WINDOW, isRemind).commit();
    }

    public static boolean getRemindFloatWindow() {
        return getPrefs().getBoolean(REMIND_FLOAT_WINDOW, true);
    }

}
