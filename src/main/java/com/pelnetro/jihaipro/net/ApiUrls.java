/*
 * Holds the relative endpoint paths, text-file paths, page paths and host roots used to build the
 * app's request and page URLs, plus static helpers that join a host with a path or assemble query
 * strings. Host fields and some paths are non-final statics, so a reassignment is seen by the
 * helper methods, which read them on every call. The four page-URL constants built from H5_HOST
 * are different: they are fixed once, when the class is initialized. The four build*Query helpers
 * return plain text with no hashing and no URL encoding. Each of them puts its keys in a fixed
 * order and ends with SIGN_KEY_SUFFIX.
 */
package com.pelnetro.jihaipro.net;

import android.text.TextUtils;

import com.pelnetro.jihaipro.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载网络数据的链接
 */
public class ApiUrls {

    /**
     * Every path here begins with a slash and has no scheme or host, so a caller puts one of the
     * *_HOST fields in front of it, for example with joinStrings.
     */
    public static final String CLIENT_API = "/api/client";
    public static final String DEVICE_TOKEN_API = "/api/andDeviceToken";
    public static final String DEVICE_USER_API = "/api/andDeviceUser";
    public static final String USER_FOLLOW_MATCH_LIST_API = "/live/getUserFollowMatchList";
    public static final String MATCH_FOLLOW_YEAR_NUM_API = "/live/getMatchFollowYearNum";
    public static final String RESULT_GROUP_DAY_NUM_API =  "/match/resultGroupDayNum";
    public static final String FUTURE_GROUP_DAY_NUM_API =  "/match/futureGroupDayNum";
    /**
     * The .txt entries use the same relative form as the API paths and name text resources rather
     * than endpoints; they still need a host in front.
     */
    public static final String MATCH_NEWS_FILE = "/match_news.txt";
    public static final String MATCH_NEWS_LQ_FILE = "/match_news_lq.txt";
    public static final String MATCH_NEWS_API = "/match/news";
    public static final String MATCH_NEWS_GROUP_DAY_NUM_API =  "/match/newsGroupDayNum";

    public static final String MATCH_LIVE_API = "/match/live";
    public static final String MATCH_EVENT_API = "/match/event";
    public static final String MATCH_EVENT_XY_API = "/match/eventXy";
    public static final String MATCH_DATA_API = "/match/data";
    public static final String MATCH_HISTORY_API = "/match/history";
    public static final String MATCH_PROBABILITY_API = "/match/probability";
    public static final String MATCH_INFORMATION_API = "/match/information";
    public static final String MATCH_COMPANY_NAME_API = "/match/getCompanyName";
    public static final String ODDS_INFO_API = "/odds/getInfo";


    public static final String MATCH_HEADER_API = "/match/header";
    public static final String MATCH_LIVE_ADDRESS_API = "/match/getLiveAddress";
    public static final String ODDS_ANALYSIS_DETAIL_API = "/odds/getAnalysisOddsDetail";
    public static final String ODDS_CORNER_DETAIL_API = "/odds/getCornerDetail";
    public static final String ODDS_STANDARD_DETAIL_API = "/odds/getStandardDetail";
    public static final String ODDS_LET_GOAL_DETAIL_API = "/odds/getLetGoalDetail";
    /**
     * Not final, unlike most paths here, so it can be reassigned at runtime; URLs built from it
     * only change if they are built after the reassignment.
     */
    public static String PASSPORT_HOST = "https://passport.scoreapp.example";


    public static final String BASKETBALL_EVENT_NUM_API = "/basketball/eventNum";
    public static final String MATCH_BB_INFO_API = "/match/bbinfo";

    public static final String ESPORT_HEADER_API = "/esport/header";
    public static final String ESPORT_EVENT_DETAILS_API = "/esport/getEventDetails";
    public static final String ESPORT_FOLLOW_EVENT_API = "/esport/followEvent";

    public static final String ESPORT_EVENT_LIST_FILE = "/est_event_list.txt";
    public static final String ESPORT_EVENT_CHANGE_FILE = "/est_event_change.txt";
    /**
     * Holds the same path as ESPORT_FOLLOW_EVENT_API, so either name reaches the same endpoint.
     */
    public static final String ESPORT_FOLLOW_EVENT_ACTION_API = "/esport/followEvent";
    public static final String ESPORT_FOLLOW_EVENT_LIST_API = "/esport/followEventList";
    public static final String ESPORT_FOLLOW_EVENT_NUM_API = "/esport/followEventNum";
    public static final String ESPORT_EVENT_LIST_API = "/esport/eventList";
    public static final String ESPORT_EVENT_NUM_API = "/esport/eventNum";

    public static final String USER_FOLLOWED_API = "/user/followed";
    public static final String USER_UNFOLLOW_API = "/user/unfollow";
    //----------oauth---------------
    public static final String OAUTH_LOGIN_API = "/oauth/login";
    public static final String OAUTH_BIND_API = "/oauth/bind";
    //----------user-------------
    public static final String USER_MOD_NICKNAME_API = "/user/modnickname";
    public static final String USER_MOD_INTRO_API = "/user/modintro";
    public static final String USER_INFO_API = "/user/info";
    public static final String USER_MOD_MOBILE_API = "/user/modmobile";
    public static final String USER_BIND_MOBILE_API = "/user/bindmobile";
    //----------captcha-------------
    public static final String CAPTCHA_REG_API = "/captcha?scene=reg";
    public static final String CAPTCHA_MOD_PWD_API = "/captcha?scene=modpwd";
    public static final String CAPTCHA_LOGIN_API = "/captcha?scene=login";
    public static final String CAPTCHA_FIND_PWD_WAP_API = "/captcha?scene=findpwdwap";
    public static final String CAPTCHA_DEFAULT_API = "/captcha?scene=default";

    public static final String ODDS_TOTAL_SCORE_DETAIL_API = "/odds/getTotalScoreDetail";
    public static final String ODDS_COMPANY_LIST_API = "/odds/getOddsCompanyList";


    //-------------img_source-------------
    public static final String LIVE_END_IMAGE = "/h5/image/liveend.jpg";
    public static final String NOT_START_IMAGE = "/pc/img/not_start.jpg";

    public static final String SCHEDULE_RECOMMEND_FILE = "/schedule_recommend.txt";
    public static final String MATCH_NEWS_SUPPORT_API = "/common/news/match-news-support";
    public static final String MATCH_INFO_API = "/match/info";
    public static final String GAME_BUY_API = "/game/buy";
    public static final String GAME_CHECK_ORDER_API = "/game/checkOrder";
    public static final String ACCOUNT_INFO_API = "/account/getInfo";

    /**
     * The path ends in a #home fragment, so anything appended directly after it becomes part of
     * the fragment rather than the query.
     */
    public static String MATCH_HOME_PAGE = "/page/match#home";
    /**
     * The type=2 query comes before the #home fragment, which is the order a URL needs for the
     * server to receive that parameter.
     */
    public static String MATCH_HOME_PAGE_TYPE2 = "/page/match?type=2#home";


    //-------------basketball-----------
    public static final String BASKETBALL_EVENT_LIST_FILE = "/bkb_event_list.txt";
    public static final String BASKETBALL_CHANGE_LIST_FILE = "/bkb_change_list.txt";
    public static final String BASKETBALL_FOLLOW_EVENT_API = "/basketball/followEvent";
    public static final String BASKETBALL_HEADER_API = "/basketball/header";
    public static final String BASKETBALL_ANALYSIS_API = "/basketball/analysis";
    public static final String BASKETBALL_LIVE_API = "/basketball/live";
    public static final String BASKETBALL_ODDS_API = "/basketball/odds";
    public static final String BASKETBALL_TEXT_LIVE_API = "/basketball/getTextLive";
    public static final String BASKETBALL_RT_ODDS_DETAIL_API = "/basketball/getRtOddsDetail";
    public static final String BASKETBALL_COMPANY_LIST_API = "/basketball/getOddsCompanyList";
    /**
     * Same value as BASKETBALL_FOLLOW_EVENT_API, so both constants name one endpoint.
     */
    public static final String BASKETBALL_FOLLOW_EVENT_ALT_API = "/basketball/followEvent";
    public static final String BASKETBALL_FOLLOW_EVENT_LIST_API = "/basketball/followEventList";
    public static final String BASKETBALL_FOLLOW_EVENT_NUM_API = "/basketball/followEventNum";
    public static final String BASKETBALL_EVENT_LIST_API = "/basketball/eventList";

    //------指数类API-----
    public static String DC_HOST = "https://dc.scoreapp.example";
    public static final String INDEX_RECOMMEND_API = "/common/index/recommend";
    public static final String INDEX_RECOMMEND_LIST_LQ_API = "/common/index/recommend-list-lq";

    //----专栏类API----
    public static String ANDROID_NEWS_API = "/androidv1/news";
    public static String CELEBRITY_RECOMMEND_LIST_API = "/androidv1/celebrity/recommend-list";
    public static String CELEBRITY_ISV_LIST_API = "/androidv1/celebrity/isv-list";
    public static String CELEBRITY_DAREN_LIST_API = "/androidv1/celebrity/daren-list";
    public static String MY_NEWS_API = "/androidv1/news/my-news";
    public static final String COMMENT_ADD_API = "/comments/add";
    public static final String MATCH_NEWS_ARTICLE_API = "/common/news/match-news";
    public static String USER_NEWS_API = "/androidv1/news/get-news-by-user";
    public static String FOLLOW_UID_NUMS_API = "/common/api/get-nums-by-follow-uid";
    public static final String RECOMMEND_NEW_API = "/common/api/recommend-new";
    public static final String RECOMMEND_250_API = "/common/api/recommend250";

    //----hao主板块API----
    public static final String USER_FOLLOW_BATCH_API = "/user/followBatch";
    public static final String INDEX_API = "/common/index";
    public static final String INDEX_MATCH_CARD_API = "/common/index/match-card";
    public static final String FIND_COPY_FILE = "/find_copy.txt";
    public static final String RECOMMEND_INTERFACE_FILE = "/recommend_interface.txt";

    //----跳转类API-----
    public static final String BALL_PAGE = "/page/ball";
    /**
     * The #stepNN part is a fragment, so it selects a state inside the new_my page rather than a
     * separate path.
     */
    public static final String NEW_MY_STEP23_PAGE = "/page/new_my#step23";
    public static final String NEW_MY_STEP20_PAGE = "/page/new_my#step20";
    public static final String JHHAO_PAGE = "/page/jhhao";
    public static final String POINTS_PAGE = "/page/points";
    public static String NUMS_API = "/common/api/get-nums";
    public static String VERSION_GET_ONE_API = "/androidv1/version/get-one";
    public static final String USER_MOD_GENDER_API = "/user/modgender";
    public static final String USER_MOD_AVATAR_API = "/user/modavatar";
    public static final String USER_FOLLOWER_API = "/user/follower";
    public static final String USER_FOLLOW_API = "/user/follow";
    /**
     * Same value as USER_UNFOLLOW_API.
     */
    public static final String USER_UNFOLLOW_ALT_API = "/user/unfollow";
    public static final String USER_MOD_PWD_API = "/user/modpwd";
    public static String FEED_BACK_API = "/common/api/feed-back";
    public static final String USER_REPLY_LIST_API = "/user/getReplyList";
    public static final String HOME_REPLY_LIST_API = "/common/home/get-reply-list";
    public static final String USER_LIKE_LIST_API =  "/user/getLikeList";
    public static final String HOME_LIKE_LIST_API =  "/common/home/get-like-list";
    public static final String USER_SYSTEM_LIST_API = "/user/getSystemList";
    public static final String MESSAGES_LIST_API = "/hao/messages/app-get-list";
    public static final String USER_MY_API = "/user/my";

    public static final String FEED_BACK_LIST_API = "/common/api/feed-back-list";
    public static final String FEED_BACK_DETAIL_API = "/common/api/feed-back-detail";
    public static final String OFFICIAL_CALL_API = "/common/api/official-call";

    //----收藏APIs
    public static final String COLLECTION_LIST_API = "/common/collection/lists";
    public static final String COLLECTION_ADD_API = "/collection/add";
    public static final String COLLECTION_CANCEL_API = "/collection/cancel";


    //----index-新版本用----
    public static String ANDROID_INDEX_API = "/androidv1/index/index";
    public static String ANDROID_INDEX_NEW_API = "/androidv1/index/index-new";
    public static final String BARRAGE_INDEX_ROLL_API = "/barrage/indexRoll";
    public static final String INDEX_RECOMMEND_LIST_API = "/common/index/recommend-list";

    //--new-site----
    public static String NEWS_HOST = "https://news.scoreapp.example";
    public static final String COMMENT_UNLIKE_API = "/comments/unlike";
    public static final String USER_FOLLOWER_AUTHOR_API = "/user/getFollowerAuthor";
    public static final String USER_FOLLOWER_AUTHOR_NEWS_NUM_API = "/user/getFollowerAuthorNewsNum";
    public static final String USER_FOLLOWER_AUTHOR_TOP_API = "/user/getFollowerAuthorTop";
    public static final String HOME_DYNAMIC_API = "/common/home/dynamic";
    public static final String HOME_RECOMMEND_API = "/common/home/recommend";
    public static final String HOME_READ_API = "/common/home/read";
    public static final String HOME_READ_HEAD_API = "/common/home/read-head";
    public static final String HOME_TAB_SUMMARY_API = "/common/home/tab-summary";
    public static final String HOME_AUTHOR_DATA_INFO_API = "/common/home/author-data-info";
    public static final String MP_APPLY_INFO_API = "/mp/getApplyInfo";
    public static final String MP_APPLY_INIT_POINTS_API = "/mp/applyInitializePoints";
    public static final String SEARCH_API = "/common/api/search";
    public static final String NEWS_ADD_MATCH_API = "/hao/news/add-match";
    public static final String NEWS_PRE_MATCH_API = "/hao/news/pre-match-news";
    public static final String ODDS_DETAIL_BY_MATCH_ID_API = "/odds/getDetailByMatchId";
    public static final String NEWS_PLATE_API = "/hao/news/plate";
    public static final String DATA_STATUS_API = "/hao/data/status";
    public static final String NEWS_HISTORY_API = "/common/news/history";
    public static final String ODDS_JC_API = "/odds/jcOdds";
    public static final String NEWS_MOBILE_MATCH_NUM_API = "/hao/news/mobile-match-num";
    public static final String NEWS_MOBILE_SEARCH_MATCH_LQ_API = "/hao/news/mobile-search-match-lq";
    public static final String NEWS_ODDS_LQ_API = "/hao/news/get-odds-lq";
    public static final String NEWS_MOBILE_ODDS_JC_LQ_API = "/hao/news/mobile-odds-jc-lq";

    public static final String HOME_SCREEN_CONDITION_API = "/common/home/screen-condition";
    public static final String HOME_MY_NEWS_API = "/common/home/my-news";

    public static final String ES_API = "/es";

    public static final String DISCOVERY_PAGE = "/page/discovery";
    public static final String MATCH_PAGE = "/page/match";

    public static final String NEW_MY_STEP10_PAGE = "/page/new_my#step10";

    /**
     * Already carries ?ordertype=buy, so further parameters must start with &.
     */
    public static final String NEW_PAY_BUY_PAGE = "/page/new_pay?ordertype=buy";
    public static final String NEW_MY_RANK_PAGE = "/page/new_my_rank";
    public static final String NEW_MY_STEP41_PAGE = "/page/new_my#step41" ;
    public static final String EXP_DETAIL_PAGE = "/page/exp_detail";
    public static final String BUY_PAGE = "/page/buy";
    public static final String PLATE_API = "/common/api/plate";

    //--news-new-api--
    public static final String BANNER_NEWS_PLATE_API = "/common/banner/news-plate";
    public static final String NEWS_API = "/common/news";
    public static final String NEWS_LIST_API = "/common/news/list";
    public static final String NEWS_TOP_RETURN_API = "/common/news/top-return";
    public static final String NEWS_SERIES_WIN_API = "/common/news/series-win";
    public static final String NEWS_TOP_RETURN_FREE_API = "/common/news/top-return-free";
    public static final String NEWS_RECOMMEND_PLATE_API = "/common/news/recommend-plate";
    public static final String NEWS_SPECIAL_API = "/common/news/special";
    public static final String NEWS_SPECIAL_INFO_API = "/common/news/special-info";
    public static final String NEWS_SPECIAL_NEWS_API = "/common/news/special-news";
    public static final String COLUMN_API = "/common/column";
    public static final String COLUMN_AUTHOR_API = "/common/column/author";
    public static final String COLUMN_HOT_API = "/common/column/hot";
    public static final String NEWS_DZ_LIST_API = "/common/news/dz-list";
    public static final String NEWS_BEAUTY_LIST_API = "/common/news/beauty-list";

    public static final String COMMENT_LIKE_API = "/comments/like";

    public static String SC_HOST = "https://sc.scoreapp.example";
    public static final String SAVE_USER_FOLLOW_LEAGUE_API = "/match/saveUserFollowLeague";
    public static final String USER_FOLLOW_LEAGUE_API = "/match/getUserFollowLeague";
    public static final String SCLASS_TAB_API = "/match/sclassTab";
    public static final String PLAYER_RANK_API = "/match/playerRank";
    public static final String TEAM_RANK_API = "/match/teamRank";
    public static final String CHAT_CONF_API = "/chat/conf";
    public static final String CHAT_JOIN_ROOM_API = "/chat/joinRoom";
    public static final String CHAT_QUIT_ROOM_API = "/chat/quitRoom";

    public static final String CHAT_SEND_API = "/chat/send";
    public static final String RED_PACKET_CREATE_API = "/RedPacket/create";
    public static final String RED_PACKET_WAIT_LIST_API = "/RedPacket/getWaitList";
    public static final String RED_PACKET_GET_API = "/RedPacket/get";
    public static final String RED_PACKET_INFO_API = "/RedPacket/info";
    public static final String RED_PACKET_DETAILS_API = "/RedPacket/getDetails";
    public static final String RED_PACKET_ALERT_API = "/RedPacket/alert";
    public static final String CHAT_PRESENT_CONF_API = "/chat/getPresentConf";
    public static final String CHAT_PRESENT_API = "/chat/present";
    public static final String CHAT_USER_INFO_API = "/chat/getUserInfo";
    public static final String CHAT_HISTORY_API = "/chat/history";
    public static final String CHAT_SHARE_NEWS_API = "/chat/shareNews";
    public static final String CHAT_SHARE_API = "/chat/share";
    public static final String CHAT_TOP_LIST_API = "/chat/getTopList";
    public static final String CHAT_USER_LIST_API = "/chat/getUserList";
    public static final String CHAT_AUTHOR_LIST_API = "/chat/getAuthorList";
    public static final String CHAT_TOP_API = "/chat/top";

    public static final String NEWS_REPORT_API = "/common/news/report";
    public static final String MP_INCOME_API = "/mp/getIncome";
    public static final String NEWS_ODDS_DESC_FILE = "/news_odds_desc.txt";
    public static final String NEWS_ODDS_DESC_LQ_FILE = "/lq_news_odds_desc.txt";
    public static final String MP_FANS_SUPPORT_LIST_API = "/mp/getFansSupportList";
    public static final String MP_POINTS_DETAIL_API = "/mp/getPointsDetail";
    public static final String BUY_NEWS_API = "/v1/news/buy-news";
    public static final String HOT_SEARCH_AUTHOR_API = "/user/hotSearchAuthor";
    public static final String MATCH_INFO_INDEX_API = "/match/infoIndex";

    public static final String MATCH_ARCHER_API = "/match/archer";
    public static final String MATCH_PANLU_API = "/match/panlu";
    public static final String MATCH_DAXIAO_API = "/match/daxiao";

    public static final String MATCH_SAICHENG_API = "/match/saicheng";
    public static final String MATCH_JIFEN_API = "/match/jifen";
    public static final String MATCH_CUP_SAICHENG_API = "/match/cupsaicheng";

    public static final String TEAM_HOME_API = "/team/home";
    public static final String TEAM_LINEUP_API = "/team/lineup";
    public static final String TEAM_SCHEDULE_API = "/team/schedule";
    public static final String TEAM_INFORMATION_API = "/team/information";
    public static final String TEAM_FOLLOW_API = "/team/follow";
    public static final String TEAM_FOLLOW_LIST_API = "/team/getFollowTeam";
    public static final String TEAM_FOLLOW_SCHEDULE_API = "/team/followTeamSchedule";
    public static final String TEAM_UNFOLLOW_SCHEDULE_API = "/team/unFollowTeamSchedule";
    public static final String TEAM_FANS_LIST_API = "/team/getFansList";


    public static final String TEAM_NEWS_API = "/common/news/team-news";
    public static final String TEAM_NEWS_TAG_API = "/common/news/team-news-tag";
    public static final String TEAM_NEWS_HEADER_API = "/common/news/team-news-header";

    public static String COMMENT_HOST = "https://comment.scoreapp.example";
    public static final String CHAT_CHECK_RED_PACKET_API = "/chat/checkRedPacket";
    public static final String CHAT_CONTRIBUTION_DESC_API = "/chat/getContributionDesc";
    public static final String CHAT_SHARE_ROOM_API = "/chat/shareRoom";

    public static final String STREAM_LIST_API = "/stream/getStreamList";
    public static final String STREAM_ALERT_API = "/stream/alert";
    public static final String STREAM_INFO_API = "/stream/getStreamInfo";
    public static final String STREAM_PUSH_URL_API = "/stream/getPushStreamUrl";
    public static final String STREAM_LISTEN_API = "/stream/listen";
    public static final String STREAM_STOP_LISTEN_API = "/stream/stopListen";

    public static final String BANNER_POPUP_API = "/common/banner/popup";
    public static final String BANNER_SHARE_API = "/common/banner/share";

    // 購買小遊戲押注訂單 跳轉到我的頁面 路徑
    private static final String MY_PAGE_PATH = "/page/my";
    // 購買小遊戲押注訂單 跳轉到支付页面 路径
    private static final String BET_GAME_PAY_PAGE_PATH = "/page/pay?ordertype=betgame";

    /**
     * Begins with &, so it joins onto the last key=value pair, and every build*Query method
     * appends it at the very end.
     */
    private static final String SIGN_KEY_SUFFIX = "&key=YOUR_SIGN_KEY";
    //-------base---------
    public static String NEWS_SITE_HOST = "https://news.scoreapp.example";
    public static String API_HOST = "https://api.playhub.example";
    public static String DATA_ERROR_PAGE = "/page/data_error";
    /**
     * Read at class initialization by the page-URL constants below, and read on every call by
     * getExInfoUrl, getExInfoPageUrl, getPreMatchInfoUrl, getInfoPageUrl and getDataErrorUrl.
     */
    public static String H5_HOST = "https://h5.scoreapp.example";
    public static String H6_HOST = "https://h6.scoreapp.example";
    public static String S_HOST = "https://s.scoreapp.example";
    public static String APIES_HOST = "https://apies.scoreapp.example";
    /**
     * Root for the order and bet-game pay URLs returned by getMyOrderPageUrl and getBetGamePayUrl.
     */
    public static String H5_GAMES_HOST = "https://h5.playhub.example";
    public static final String INT_SEND_API = "/int/send";
    public static final String SIGNUP_API = "/signup";
    public static final String LOGIN_API = "/login";
    public static final String FIND_PWD_API = "/login/findpwd";
    public static final String CURRENT_TIME_API = "/int/getcurtime";
    public static String BANNER_LIST_API = "/androidv1/banner/list";
    public static final String MP_MOD_INFO_API = "/mp/modInfo";

    public static final String ADVERT_REGISTER_API = "/Advert/register";

    public static final String CHANGE_LIVE_FILE = "/changelive.txt";
    public static final String SCHEDULE_FILE = "/schedule_0_0.txt";
    public static final String MATCH_RESULT_API = "/match/result";
    public static final String MATCH_FUTURE_API = "/match/future";
    public static final String USER_FOLLOW_MATCH_API = "/live/userFollowMatch";

    // built from H5_HOST, so they are declared after it
    public static final String LOGIN_PAGE_URL = H5_HOST + "/page/login#step99";
    /**
     * These final constants are computed once from H5_HOST's value at class initialization, so a
     * later reassignment of H5_HOST leaves them unchanged, while the helper methods pick up the
     * new value.
     */
    public static final String APP_INFO_PAGE_URL = H5_HOST + "/page/text?type=appinfo";
    public static final String ABSTRACT_PAGE_URL = H5_HOST + "/page/text?type=abstract";
    public static final String SHARE_PAGE_URL = H5_HOST + "/page/share?down=1";


    //-------------------------------------------------------------------------------------------------------------
    //------------------------------------------- common -------------------------------------------
    //-------------------------------------------------------------------------------------------------------------

    public static String joinStrings(String... strings) {
        // Concatenates the arguments in order with no separator. No arguments give an empty
        // string, and a null element is appended as the text "null".
        StringBuilder joinStr = new StringBuilder();
        for (String str: strings) {
            joinStr.append(str);
        }
        return joinStr.toString();
    }

    //-------------------------------------------------------------------------------------------------------------
    //------------------------------------------- 订单 -------------------------------------------
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 订单列表
     */
    public static String getMyOrderPageUrl(String orderId){
        // The orderId is inserted as given, with no encoding, and the query comes before the
        // #step2 fragment. For example, "A1" gives H5_GAMES_HOST + "/page/my?orderId=A1#step2".
        return H5_GAMES_HOST + MY_PAGE_PATH + "?" + "orderId=" + orderId + "#step2";
    }

    /**
     * 购买小游戏押注 订单
     */
    public static String getBetGamePayUrl(String no,double odds,double handicap){
        // The base path already has ?ordertype=betgame, so the parameters are added with &. Only a
        // handicap exactly equal to -10000 drops the handicap pair. For no="N1", odds=1.5 and
        // handicap=-10000 the tail is "&no=N1&odds=1.5"; with handicap=-0.5 it also gets
        // "&handicap=-0.5". The doubles print through Double.toString, so 2 becomes "2.0".
        return handicap == -10000 ? H5_GAMES_HOST + BET_GAME_PAY_PAGE_PATH  + "&no=" + no + "&odds=" + odds:
                H5_GAMES_HOST + BET_GAME_PAY_PAGE_PATH  + "&no=" + no + "&odds=" + odds+"&handicap="+handicap;
    }

    /**
     * 用户参数签名
     */
    public static String buildUserSignQuery(String device, String t, String uid) {
        // Keys come in the fixed order device, t, uid, followed by the key suffix. For device="a",
        // t="100", uid="7" the result is "device=a&t=100&uid=7" plus SIGN_KEY_SUFFIX. Values are
        // not encoded, and a null value appears as "null".
        return "device="+ device + "&t=" + t +
                "&uid=" + uid +
                SIGN_KEY_SUFFIX;
    }

    /**
     * 客户端时间参数签名
     */
    public static String buildClientTimeQuery(String clientTime) {
        // A single client_time pair followed by the key suffix. For example, "1700" gives
        // "client_time=1700" plus SIGN_KEY_SUFFIX.
        return "client_time="+ clientTime + SIGN_KEY_SUFFIX;
    }

    /**
     * devicetoken签名
     */
    public static String buildDeviceTokenQuery(String device, String t, String token) {
        // Same layout as buildUserSignQuery, but the third key is token instead of uid; the order
        // stays device, t, token, then the suffix.
        return "device="+ device + "&t=" + t +
                "&token=" + token +
                SIGN_KEY_SUFFIX;
    }

    /**
     * deviceuser签名
     */
    public static String buildDeviceUserQuery(String device_no, String idfa, String t) {
        // Order is device_no, idfa, t, then the suffix. Note that t comes last here, unlike the
        // other builders, and the values are inserted raw.
        return "device_no="+ device_no + "&idfa=" + idfa +
                "&t=" + t +
                SIGN_KEY_SUFFIX;
    }

    /**
     * 获取event详情页面
     */
    public static String getExInfoUrl(String matchId, String eventId) {
        // For matchId "m1" and eventId "e2" this gives H5_HOST + "/exinfo/m1/e2.html"; neither
        // argument is checked or encoded.
        return  H5_HOST + "/exinfo/" + matchId + "/" + eventId + ".html";
    }

    public static String getExInfoPageUrl(String matchId, String eventId) {
        // Builds exactly the same string as getExInfoUrl from the same two arguments.
        return  H5_HOST + "/exinfo/" + matchId + "/" + eventId + ".html";
    }

    public static String getPreMatchInfoUrl(String matchId) {
        // Appends the match id directly with no check and no file extension; a null id yields the
        // text "null" in the path.
        return  H5_HOST + "/haopreinfo/" + matchId;
    }

    /**
     * Returns an info-page URL that splits the match id after its first eight characters, or an
     * empty string when the id is too short.
     */
    public static String getInfoPageUrl(String matchId) {
        // Stays empty for a null, empty or shorter-than-eight-character id, so callers get ""
        // rather than an exception from substring.
        String infoPageUrl = "" ;
        if(!TextUtils.isEmpty(matchId)&&matchId.length()>=8){
            // The first eight characters become one path segment and the rest become the file
            // name. "ABCDEFGH123" gives H5_HOST + "/info/ABCDEFGH/123.html", while an id of
            // exactly eight characters gives "/info/ABCDEFGH/.html".
            infoPageUrl= joinStrings(H5_HOST,"/info/",matchId.substring(0,8),"/",matchId.substring(8)) + ".html" ;
        }
        return infoPageUrl ;
    }

    /**
     * Builds the data-error page URL with match_id and type query parameters, or returns an empty
     * string when there is no match id.
     */
    public static String getDataErrorUrl(int errorType,String matchId){
        String dataErrorUrl = "" ;
        // With a null or empty matchId the errorType is ignored and "" is returned.
        if(!TextUtils.isEmpty(matchId)){
            Map<String,String> param = new HashMap<>();
            param.put("match_id",matchId) ;
            // The int is turned into its decimal text, so 3 becomes "3".
            param.put("type",errorType+"") ;
            // The base is the same text as DATA_ERROR_PAGE appended to H5_HOST. Adding the query
            // is left to NetworkUtils.appendQueryParams, and because HashMap keeps no iteration
            // order, the order of match_id and type depends on how that method walks the map.
            dataErrorUrl = NetworkUtils.appendQueryParams(H5_HOST+"/page/data_error",param) ;
        }
        return dataErrorUrl;
    }

}
