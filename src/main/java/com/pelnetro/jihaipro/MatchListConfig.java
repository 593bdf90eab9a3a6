/*
 * Holds the app-wide match-list state as static fields: UI selections, such as the tab, league and
 * match the user picked, and feature switches sent by the server. applyEntity copies a server
 * MatchListInfoEntity into the private switches and URLs, and may replace the H5 and H6 hosts in
 * ApiUrls. The public getters only read the values applyEntity last stored, so until it runs every
 * switch reads false and every URL reads null. MainApplication.onCreate sets gameType and gameMode
 * from AppPreferences. ui108Px and debugEnabled are computed once, when the class is first loaded.
 */
package com.pelnetro.jihaipro;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.ResUtils;

/**
 * 赛事列表页面参数
 * 增加了默认选中的联赛ID，默认的Tab页面等其他参数信息。
 *
 */
public class MatchListConfig {

    /** 是否显示引导页面frameActivity */
    public static boolean isFrameActivity = false;

    /** 默认选中的Tab **/
    public static int defaultTabId = R.id.tab_match;

    /** 浮窗播放的比赛id、直播地址，及浮窗是否已在后台隐藏(1隐藏 0显示) **/
    public static String inputPresenter;
    public static String redPacketRainView;
    public static int authorJoinView;
    public static String matchDate = null;

    public static String jhcsSetting;

    /**
     * Set by applyEntity from a string field, not a number: only the exact text "1" makes it true.
     * Read through forcedMp.
     */
    private static boolean mp;

    /** 是否允许展示H5 */
    private static boolean h5;

    /** 是否允许展示设置功能 */
    private static boolean setting;

    /** 是否强制使用H5投注 */
    private static boolean forcedH5Bet;

    /**
     * 是否竞猜
     */
    private static boolean guessing;

    /**
     * Starts at -1, before any league has been chosen.
     */
    public static int selectedLeagueId = -1;

    public static String selectedLeagueName = null;

    /**
     * 用户选中的 Tab 的 index。
     */
    public static int selectedTabIndex = 0;

    /**
     * 上次点击的赛程的id
     */
    public static String lastMatchId = null;

    /**
     * 正在看的赛程id
     */
    public static String matchIdText = null;

    /**
     * Starts at -1, before any match has been chosen.
     */
    public static int selectedMatchIndex = -1;

    public static String matchDetailUrl;

    /**
     * Resolved once at class initialization, so resources must be reachable whenever this class is
     * first touched.
     */
    public static float ui108Px = ResUtils.getDimensionSize(R.dimen.ui_108px);

    /** 足球详情资讯 */
    private static boolean zqDetailNews = false;

    /** 足球详情分析及赔率 */
    private static boolean zqAnalysisOdds = false;

    /** 足球详情玩法及赔率 */
    private static boolean zqPlayOdds = false;

    /** 足球赔率 */
    private static boolean zqOdds = false;

    /** 足球直播 */
    private static boolean zqLive = false;

    /** 足球数据中心 */
    private static boolean zqDataCenter = false;

    /** 篮球详情资讯 */
    private static boolean lqDetailNews = false;

    /** 篮球详情玩法及赔率 */
    private static boolean lqPlayOdds = false;

    /** 篮球赔率 */
    private static boolean lqOdds = false;

    /** 篮球直播 */
    private static boolean lqLive = false;

    /** 集卡卡册 */
    private static boolean jhCard = false;

    /** 大数据 */
    private static boolean bigData = false;

    /** 集卡找卡ICON */
    private static boolean findCard = false;

    /** 支付明细 */
    private static boolean payRecord = false;

    /** 进球游戏 */
    private static boolean jcGame = false;

    /** 我的 -- 等级 */
    private static boolean mineLevel = false;

    /** 邀请、分享 */
    private static boolean invite = false;

    /** 海吧 */
    private static boolean haiba = false;

    /** 邀请页面描述 */
    private static String inviteDescribe;

    /** 邀请按钮跳转url */
    private static String inviteUrl;

    /** 进球游戏跳转url */
    private static String gameUrl;

    /**进球游戏投注记录*/
    private static String gameRecordBet;

    /**进球游戏记录详情*/
    private static String gameRecordDetail;

    /**进球游戏投注兑换*/
    private static String gameRecordExchange;

    /**上次刷新时间*/
    public static long lastRefreshTime;

    /**
     * Copies every server switch and URL from entity into the static fields. A null entity returns
     * at once and leaves all earlier values in place.
     */
    public static void applyEntity(MatchListInfoEntity entity) {
        if (entity == null) {
            return;
        }
        // TextUtils.equals is null-safe, so a missing mp value gives false rather than an
        // exception.
        mp = TextUtils.equals("1", entity.getMp());
        jhcsSetting = entity.getJhcs();
        // Each numeric switch is true only when its value is exactly 1. For example 0, 2 or -1 all
        // store false.
        h5 = (entity.getH5() == 1);
        setting = (entity.getSetting() == 1);
        forcedH5Bet = (entity.getForced_h5_bet() == 1);
        guessing = (entity.getGuessing() == 1);
        zqDetailNews = (entity.getZq_detail_news() == 1);
        zqAnalysisOdds = (entity.getZq_analysis_odds() == 1);
        zqPlayOdds = (entity.getZq_play_odds() == 1);
        zqOdds = (entity.getZq_odds() == 1);
        zqLive = (entity.getZq_live() == 1);
        zqDataCenter = (entity.getZq_data_center() == 1);

        lqDetailNews = (entity.getLq_detail_news() == 1);
        lqPlayOdds = (entity.getLq_play_odds() == 1);
        lqOdds = (entity.getLq_odds() == 1);
        lqLive = (entity.getLq_live() == 1);
        jhCard = (entity.getJh_card() == 1);
        bigData = (entity.getBig_data() == 1);
        findCard = (entity.getFind_card() == 1);
        haiba = (entity.getHaiba() == 1);
        jcGame = (entity.getJc_game() == 1);
        mineLevel = (entity.getMine_level() == 1);
        invite = (entity.getInvite() == 1);
        payRecord = (entity.getPay_record() == 1);
        // The invite and game strings below are stored as received, so a null from the server
        // replaces any value held before.
        inviteDescribe = entity.getInvite_describe();
        inviteUrl = entity.getInvite_url();
        String h5Url = entity.getH5_url();
        // The host in ApiUrls is only replaced when the server sends a non-empty value. Otherwise
        // the host already in place is kept.
        if (!TextUtils.isEmpty(h5Url)) {
            ApiUrls.H5_HOST = h5Url;
        }

        String h6Url = entity.getH6_url();
        if(!TextUtils.isEmpty(h6Url)){
            ApiUrls.H6_HOST = h6Url;
        }

        // Game URLs are overwritten without an emptiness check, unlike the two hosts above.
        gameUrl = entity.getGame_url();
        gameRecordBet = entity.getGame_record_bet();
        gameRecordDetail = entity.getGame_record_detail();
        gameRecordExchange = entity.getGame_record_exchange();
    }

    /**
     * Returns the value that applyEntity parsed from the string mp field.
     */
    public static boolean forcedMp(){
        return mp;
    }

    /** 是否允许展示H5 */
    public static boolean isH5(){
        return h5;
    }

    /** 是否允许展示设置功能 */
    public static boolean isSetting() {
        return setting;
    }

    /** 是否强制使用H5投注 */
    public static boolean isForcedH5Bet() {
        return forcedH5Bet;
    }

    /** 是否竞猜 */
    public static boolean isGuessing() {
        return guessing;
    }

    /** 足球详情资讯 */
    public static boolean isZqDetailNews() {
        return zqDetailNews;
    }

    /** 足球详情分析及赔率 */
    public static boolean isZqAnalysisOdds() {
        return zqAnalysisOdds;
    }

    /** 足球详情玩法及赔率 */
    public static boolean isZqPlayOdds() {
        return zqPlayOdds;
    }

    /** 足球赔率 */
    public static boolean isZqOdds() {
        return zqOdds;
    }

    /** 足球直播 */
    public static boolean isZqLive() {
        return zqLive;
    }

    /** 足球数据中心 */
    public static boolean isZqDataCenter() {
        return zqDataCenter;
    }

    /** 篮球详情资讯 */
    public static boolean isLqDetailNews() {
        return lqDetailNews;
    }

    /** 篮球详情玩法及赔率 */
    public static boolean isLqPlayOdds() {
        return lqPlayOdds;
    }

    /** 篮球赔率 */
    public static boolean isLqOdds() {
        return lqOdds;
    }

    /** 篮球直播 */
    public static boolean isLqLive() {
        return lqLive;
    }

    /** 集卡卡册 */
    public static boolean isJhCard() {
        return jhCard;
    }

    /** 大数据 */
    public static boolean isBigData() {
        return bigData;
    }

    /** 集卡找卡ICON */
    public static boolean isFindCard() {
        return findCard;
    }

    /** 支付明细 */
    public static boolean isPayRecord(){
        return payRecord;
    }

    /** 进球游戏 */
    public static boolean isJcGame(){
        return jcGame;
    }

    /** 我的 -- 等级 */
    public static boolean isMineLevel(){
        return mineLevel;
    }

    /** 邀请、分享 */
    public static boolean isInvite(){
        return invite;
    }

    /** 邀请页面描述 */
    public static String getInviteDescribe(){
        // Null until applyEntity has stored a value.
        return inviteDescribe;
    }

    /** 邀请按钮跳转url */
    public static String getInviteUrl(){
        return inviteUrl;
    }

    /** 海吧 */
    public static boolean isHaiba(){
        return haiba;
    }

    /**进球游戏跳转url*/
    public static String getGameUrl(){
        return gameUrl;
    }

    /**进球游戏投注记录*/
    public static String getGameRecordBet(){
        return gameRecordBet;
    }

    /**进球游戏记录详情*/
    public static String getGameRecordDetail(){
        return gameRecordDetail;
    }

    /**进球游戏投注兑换*/
    public static String getGameRecordExchange(){
        return gameRecordExchange;
    }

    /**
     * Both are assigned in MainApplication.onCreate from AppPreferences.getFtbLanguage and
     * getBsktbLanguage.
     */
    public static int gameType;
    public static int gameMode;

    /**
     * Final and read once at class load from AppPreferences.getIsFirstShowHelp, so later changes
     * to that preference are not seen until the process restarts.
     */
    public static final boolean debugEnabled = AppPreferences.getIsFirstShowHelp();

    /**
     * Start false, and nothing in this class sets them.
     */
    public static boolean privilegeA = false;
    public static boolean privilegeB = false;
    public static boolean privilegeC = false;
    public static boolean privilegeD = false;

}
