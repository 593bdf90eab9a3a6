/*
 * Maps numeric route codes and server-supplied jump descriptors onto app screens, in-app web pages
 * or the system browser. openRoute starts the target screen directly from an Activity, while
 * buildRouteIntent returns an Intent for a similar set of codes without starting it; the two
 * switches do not handle exactly the same codes, so a code can work in one and give false or null
 * in the other. The jumpBy* adapters each copy type, code, params, title and url out of a
 * different entity and pass them to jumpByType, which parses params with parseQueryToBundle and
 * then either calls openRoute or opens a URL. No state is kept in this class; the only shared
 * state touched is the match sport type written to AppPreferences by the match-tab routes in
 * openRoute.
 */
package com.pelnetro.jihaipro.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.chatroom.ChatRoomActivity;
import com.pelnetro.jihaipro.activity.chatroom.RedPacketDetailActivity;
import com.pelnetro.jihaipro.activity.chatroom.RedPacketSendActivity;
import com.pelnetro.jihaipro.activity.databank.DataBankActivity;
import com.pelnetro.jihaipro.activity.databank.FootballLeagueActivity;
import com.pelnetro.jihaipro.activity.databank.FootballTeamActivity;
import com.pelnetro.jihaipro.activity.find.BigStarActivity;
import com.pelnetro.jihaipro.activity.find.NewsDetailActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.LoginActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.BasketballDetailActivity;
import com.pelnetro.jihaipro.activity.match.ESportDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihaipro.activity.match.MatchVideoWebActivity;
import com.pelnetro.jihaipro.activity.mine.ReplyMeActivity;
import com.pelnetro.jihaipro.activity.mine.personalinfo.PersonalInformationJiHaiHaoActivity;
import com.pelnetro.jihaipro.activity.news.MyNewsColumnActivity;
import com.pelnetro.jihaipro.activity.news.NewsPaidUserActivity;
import com.pelnetro.jihaipro.activity.news.NewsSpecialDetailActivity;
import com.pelnetro.jihaipro.entity.BasePushEntity;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.pelnetro.jihaipro.entity.json.FindBroadcastEntity;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.entity.json.NewsBannerItem;
import com.pelnetro.jihaipro.entity.json.SystemMsgEntity;
import com.pelnetro.jihaipro.net.ApiUrls;

import java.util.HashMap;

/**
 * Title: 页面路由工具<br>
 * Description: 包含推送、h5跳转等<br>
 */
public class PageRouter {

    /**
     * Route codes in the 3xx and 5xx ranges used by the switches below; every constant used as a
     * case label in one switch must have a distinct value, or the switch will not compile.
     */
    private static final int ROUTE_REGISTER = 302;
    private static final int ROUTE_REPLY_ME = 303;
    private static final int ROUTE_NEWS_TAB = 501;
    private static final int ROUTE_NEWS_PAID = 502;
    private static final int ROUTE_CHAT_ROOM = 503;
    private static final int ROUTE_FOOTBALL_TEAM = 504;
    private static final int ROUTE_RED_PACKET_SEND = 505;
    private static final int ROUTE_RED_PACKET_DETAIL = 506;
    private static final int ROUTE_NEWS_SPECIAL = 507;
    /**
     * 足球比赛详情
     */
    public static final int ROUTE_FOOTBALL_DETAIL = 5;
    /**
     * 个人详情
     */
    public static final int ROUTE_PERSONAL = 201;

    private static final int ROUTE_MATCH_TYPE_1 = 1;
    private static final int ROUTE_MATCH_TYPE_2 = 2;
    private static final int ROUTE_MATCH_TYPE_3 = 3;

    /**
     * Codes 1 to 14 cover match, betting and chat-room features; 13 and 14 have cases only in
     * buildRouteIntent, so openRoute returns false for them.
     */
    private static final int ROUTE_FOOTBALL_MATCH_TAB = 1;// 比赛，足球
    private static final int ROUTE_BET_BROWSER = 2;// 打开投注浏览器
    private static final int ROUTE_BET_NUMBER = 3;// 跳转订单，投注号
    private static final int ROUTE_MATCH_PAGE = 4;// 跳转比赛盘
    private static final int ROUTE_DATA_BANK = 6;// 跳转数据库
    private static final int ROUTE_FOOTBALL_LEAGUE = 7;// 跳转联赛
    private static final int ROUTE_MATCH_TAB_2 = 8;// 比赛，篮球
    private static final int ROUTE_BASKETBALL_DETAIL = 9;// 篮球比赛详情页面
    private static final int ROUTE_MATCH_TAB_3 = 10;// 比赛，电竞
    private static final int ROUTE_ESPORT_DETAIL = 11;// 电竞比赛详情页面
    private static final int ROUTE_MATCH_VIDEO = 12;/* 比赛系列，视频直播 */
    private static final int ROUTE_CHAT_RED_PACKET_RAIN = 13;// 聊天室的红包雨
    private static final int ROUTE_CHAT_RADIO = 14;// 聊天室的电台


    /**
     * Codes for the discovery area (1xx) and the personal or star pages (2xx); 101 has no case in
     * either switch, so both methods treat it as unhandled.
     */
    private static final int ROUTE_FIND_TAB = 100;
    private static final int ROUTE_RESERVED_101 = 101;
    private static final int ROUTE_NEWS_DETAIL = 102;

    private static final int ROUTE_BIG_STAR = 200;
    private static final int ROUTE_MY_NEWS_COLUMN = 202;
    private static final int ROUTE_PERSONAL_INFO = 203;

    private static final int ROUTE_MINE_TAB = 300;
    private static final int ROUTE_LOGIN = 301;

    /**
     * 路由打开
     *
     * @param route_code 路由码
     * @param activity   上下文
     * @param param      路由参数
     * @return true，已经处理；false-未处理
     */
    public static boolean openRoute(int route_code, Activity activity, Bundle param) {
        // Negative codes are rejected up front; jumpByType relies on this, because an unparseable
        // code becomes -1 and must fall through to its URL fallback.
        if (route_code < 0 || null == activity) {
            return false;
        }
        // Each case either starts a screen and returns true, or breaks to the final return false
        // when a required parameter is missing or empty, so the caller can try another way to open
        // the target.
        switch (route_code) {
            case ROUTE_FIND_TAB:
                MainTabActivity.launch(activity, R.id.tab_find);
                return true;

            // A missing bundle is allowed here: plateId stays null and the news tab is opened
            // without a preselected plate, so this code always reports success.
            case ROUTE_NEWS_TAB: {
                String plateId = null;
                if (null != param) {
                    plateId = param.getString("newsPlateId");
                }
                MainTabActivity.launch(activity, R.id.tab_news, plateId);
            }
            return true;

            case ROUTE_MINE_TAB:
                MainTabActivity.launch(activity, R.id.tab_mine);
                return true;

            // The sport type (1 football, 2 basketball, 3 e-sport) is written to AppPreferences
            // before the match tab is launched; buildRouteIntent passes the same number as the
            // match_type_id extra instead.
            case ROUTE_FOOTBALL_MATCH_TAB:// 比赛，足球
                AppPreferences.setMatch(1);
                MainTabActivity.launch(activity, R.id.tab_match);
                return true;
            case ROUTE_MATCH_TAB_2:// 比赛，篮球
                AppPreferences.setMatch(2);
                MainTabActivity.launch(activity, R.id.tab_match);
                return true;
            case ROUTE_MATCH_TAB_3:// 比赛，电竞
                AppPreferences.setMatch(3);
                MainTabActivity.launch(activity, R.id.tab_match);
                return true;

            // Needs no parameters; the URL is the fixed games host joined with the match home page
            // path.
            case ROUTE_BET_BROWSER: {
                MatchBetBrowserActivity.openBetPage(activity,
                        ApiUrls.joinStrings(ApiUrls.H5_GAMES_HOST,
                                ApiUrls.MATCH_HOME_PAGE));
            }
            return true;

            // The betNo value is passed to getMyOrderPageUrl without an emptiness check; only a
            // null bundle makes this route unhandled.
            case ROUTE_BET_NUMBER: {
                if (null != param) {
                    String betNumber = param.getString("betNo");
                    String orderUrl = ApiUrls.getMyOrderPageUrl(betNumber);
                    MatchBetBrowserActivity.openBetPage(activity, orderUrl);
                    return true;
                }
            }
            break;

            // Builds the H6 host plus "/page/ball" and appends matchId as a query parameter;
            // matchId can be null here because only the bundle itself is checked.
            case ROUTE_MATCH_PAGE: {
                if (null != param) {
                    String matchId = param.getString("matchId");
                    HashMap<String, String> argsMap = new HashMap<>();
                    argsMap.put("matchId", matchId);
                    String path = ApiUrls.joinStrings(ApiUrls.H6_HOST, "/page/ball");
                    path = NetworkUtils.appendQueryParams(path, argsMap);
                    MatchBetBrowserActivity.openBetPage(activity, path);
                    return true;
                }
            }
            break;

            // Never returns false: a logged-out user is sent to registration instead of the data
            // bank, and that still counts as handled.
            case ROUTE_DATA_BANK: {
                if (UserSession.isLoggedIn()) {
                    DataBankActivity.start(activity);
                } else {
                    MainRegisterActivity.start(activity);
                }
            }
            return true;

            // League, football, basketball and e-sport detail routes share one pattern: they need
            // a non-null bundle and a non-empty id, otherwise they break and return false.
            case ROUTE_FOOTBALL_LEAGUE: {
                if (null != param) {
                    String leagueId = param.getString("leagueId");
                    if (!TextUtils.isEmpty(leagueId)) {
                        FootballLeagueActivity.start(activity, leagueId, null);
                        return true;
                    }
                }
            }
            break;

            // The football detail page is started for a result with both boolean options set to
            // true; buildRouteIntent mirrors this with the show_follow and show_bet extras.
            case ROUTE_FOOTBALL_DETAIL: {
                if (null != param) {
                    String matchId = param.getString("matchId");
                    if (!TextUtils.isEmpty(matchId)) {
                        FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions(matchId, true, true);
                        FootballDetailActivity.startForResult(activity, options);
                        return true;
                    }
                }
            }
            break;

            case ROUTE_BASKETBALL_DETAIL: {
                if (null != param) {
                    String matchId = param.getString("matchId");
                    if (!TextUtils.isEmpty(matchId)) {
                        BasketballDetailActivity.start(activity, matchId);
                        return true;
                    }
                }
            }
            break;

            case ROUTE_ESPORT_DETAIL: {
                if (null != param) {
                    String matchId = param.getString("matchId");
                    if (!TextUtils.isEmpty(matchId)) {
                        ESportDetailActivity.startFromContext(activity, matchId);
                        return true;
                    }
                }
            }
            break;

            // Both matchId and liveUrl must be non-empty; if either is missing the route is
            // unhandled.
            case ROUTE_MATCH_VIDEO: {/* 比赛系列，视频直播 */
                if (null != param) {
                    String matchId = param.getString("matchId");
                    String matchUrl = param.getString("liveUrl");
                    if (!TextUtils.isEmpty(matchId) && !TextUtils.isEmpty(matchUrl)) {
                        MatchVideoWebActivity.openVideoPage(activity, matchUrl, matchId);
                        return true;
                    }
                }
            }
            break;

            // Paid-news, team, red-packet detail and special-topic routes read snake_case keys
            // (news_id, team_id, rp_id, id), unlike the camelCase keys of the match routes, so the
            // params string must use these exact names.
            case ROUTE_NEWS_PAID: {
                if (null != param) {
                    String newsId = param.getString("news_id");
                    if (!TextUtils.isEmpty(newsId)) {
                        NewsPaidUserActivity.start(activity, newsId);
                        return true;
                    }
                }
            }
            break;

            // Requires a non-empty url; title may be null and is passed as is.
            case ROUTE_NEWS_DETAIL: {
                if (null != param) {
                    String url = param.getString("url");
                    String title = param.getString("title");
                    if (!TextUtils.isEmpty(url)) {
                        NewsDetailActivity.openWithBrowser(activity, url, title);
                        return true;
                    }
                }
            }
            break;

            // Chat room and red-packet send screens take no parameters, so these routes are always
            // handled.
            case ROUTE_CHAT_ROOM: {
                ChatRoomActivity.start(activity);
            }
            return true;

            // team_name is optional; only team_id decides whether the route is handled.
            case ROUTE_FOOTBALL_TEAM: {
                if (null != param) {
                    String teamId = param.getString("team_id");
                    String teamName = param.getString("team_name");
                    if (!TextUtils.isEmpty(teamId)) {
                        FootballTeamActivity.start(activity, teamId, teamName);
                        return true;
                    }
                }
            }
            break;

            case ROUTE_RED_PACKET_SEND: {
                RedPacketSendActivity.start(activity);
            }
            return true;

            // rp_id is the only key read; an empty value makes this route return false.
            case ROUTE_RED_PACKET_DETAIL: {
                if (null != param) {
                    String rpId = param.getString("rp_id");
                    if (!TextUtils.isEmpty(rpId)) {
                        RedPacketDetailActivity.start(activity, rpId);
                        return true;
                    }
                }
            }
            break;

            // The bundle key is the generic "id"; buildRouteIntent forwards the same value under
            // the special_id extra.
            case ROUTE_NEWS_SPECIAL: {
                if (null != param) {
                    String specialId = param.getString("id");
                    if (!TextUtils.isEmpty(specialId)) {
                        NewsSpecialDetailActivity.start(activity, specialId);
                        return true;
                    }
                }
            }
            break;

            // Login and register open their screens with no login check and no parameters.
            case ROUTE_LOGIN: {
                LoginActivity.start(activity);
                return true;
            }

            case ROUTE_REGISTER: {
                MainRegisterActivity.start(activity);
                return true;
            }

            // Like the data bank route, a logged-out user is redirected to registration and the
            // route still reports true.
            case ROUTE_REPLY_ME: {
                if (UserSession.isLoggedIn()) {
                    ReplyMeActivity.start(activity);
                } else {
                    MainRegisterActivity.start(activity);
                }
            }
            return true;

            case ROUTE_MY_NEWS_COLUMN: {
                MyNewsColumnActivity.start(activity);
            }
            return true;

            // person_id is tried first and user_id is the fallback; for example a bundle holding
            // only user_id=42 opens PersonalActivity with "42". buildRouteIntent reads only
            // person_id.
            case ROUTE_PERSONAL: {
                if (null != param) {
                    String personId = param.getString("person_id");
                    if (TextUtils.isEmpty(personId)) {
                        // Bundle.getString returns null for an absent key, so this line runs when
                        // person_id is missing or empty.
                        personId = param.getString("user_id");
                    }
                    if (!TextUtils.isEmpty(personId)) {
                        PersonalActivity.start(activity, personId);
                        return true;
                    }
                }
            }
            break;

            case ROUTE_BIG_STAR:
                BigStarActivity.start(activity);
                return true;

            case ROUTE_PERSONAL_INFO:
                PersonalInformationJiHaiHaoActivity.start(activity, null);
                return true;
        }

        // Reached for unknown codes and for every case that broke out because its parameters were
        // missing.
        return false;
    }

    /**
     * Builds, but does not start, an Intent for a route code; returns null for a negative code, a
     * null context, an unknown code or a case whose required parameters are missing. Codes for the
     * mine tab, login, register, news column, paid news, live video and personal info have no case
     * here and so also yield null.
     */
    public static Intent buildRouteIntent(int route_code, Context activity, Bundle param) {
        if (route_code < 0 || null == activity) {
            return null;
        }

        // Cases that end with break rely on this staying null when their parameter checks fail, so
        // the final return gives null.
        Intent intent = null;
        switch (route_code) {
            // setFlags replaces any flags already on the Intent, so it must come before the
            // addFlags calls; CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of
            // stacking a new one, and NEW_TASK lets a non-Activity context start it.
            case ROUTE_FIND_TAB: {
                intent = new Intent(activity, MainTabActivity.class);
                intent.putExtra("tab_id", R.id.tab_find);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;

            // The plate id is put as an extra even when null; no NEW_TASK flag is added in this
            // case.
            case ROUTE_NEWS_TAB: {
                String plateId = null;
                if (null != param) {
                    plateId = param.getString("newsPlateId");
                }
                intent = new Intent(activity, MainTabActivity.class);
                intent.putExtra("tab_id", R.id.tab_news);
                intent.putExtra("tab_news_plate_id", plateId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            return intent;

            // The sport number travels as the match_type_id extra here rather than through
            // AppPreferences.
            case ROUTE_FOOTBALL_MATCH_TAB:// 比赛，足球
                return buildMatchTabIntent(activity, 1);
            case ROUTE_MATCH_TAB_2:// 比赛，篮球
                return buildMatchTabIntent(activity, 2);
            case ROUTE_MATCH_TAB_3:// 比赛，电竞
                return buildMatchTabIntent(activity, 3);

            case ROUTE_BET_BROWSER: {
                intent = new Intent(activity, MatchBetBrowserActivity.class);
                intent.putExtra("url", ApiUrls.joinStrings(ApiUrls.H5_GAMES_HOST,
                        ApiUrls.MATCH_HOME_PAGE));
            }
            return intent;

            // Only a null bundle leads to the break; the bet number itself is not checked.
            case ROUTE_BET_NUMBER: {
                if (null != param) {
                    String betNumber = param.getString("betNo");
                    String orderUrl = ApiUrls.getMyOrderPageUrl(betNumber);
                    intent = new Intent(activity, MatchBetBrowserActivity.class);
                    intent.putExtra("url", orderUrl);
                    return intent;
                }
            }
            break;

            // Same URL construction as in openRoute, with an extra emptiness check on the
            // resulting path before the Intent is created.
            case ROUTE_MATCH_PAGE: {
                if (null != param) {
                    String matchId = param.getString("matchId");
                    HashMap<String, String> argsMap = new HashMap<>();
                    argsMap.put("matchId", matchId);
                    String path = ApiUrls.joinStrings(ApiUrls.H6_HOST, "/page/ball");
                    path = NetworkUtils.appendQueryParams(path, argsMap);
                    if (!TextUtils.isEmpty(path)) {
                        intent = new Intent(activity, MatchBetBrowserActivity.class);
                        intent.putExtra("url", path);
                        return intent;
                    }
                }
            }
            return intent;

            // The target class depends on the login state when the Intent is built, not when it is
            // later started.
            case ROUTE_DATA_BANK: {
                if (UserSession.isLoggedIn()) {
                    intent = new Intent(activity, DataBankActivity.class);
                } else {
                    intent = new Intent(activity, MainRegisterActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;

            // A missing or empty leagueId leaves intent null, and the break leads to the shared
            // return at the end.
            case ROUTE_FOOTBALL_LEAGUE: {
                if (null != param) {
                    String leagueId = param.getString("leagueId");
                    if (!TextUtils.isEmpty(leagueId)) {
                        intent = new Intent(activity, FootballLeagueActivity.class);
                        intent.putExtra("league_id", leagueId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }
            break;

            // Extras mirror the LaunchOptions(matchId, true, true) used by openRoute.
            case ROUTE_FOOTBALL_DETAIL: {
                if (null != param) {
                    String matchId = param.getString("matchId");
                    if (!TextUtils.isEmpty(matchId)) {
                        intent = new Intent(activity, FootballDetailActivity.class);
                        intent.putExtra("match_id", matchId);
                        intent.putExtra("show_follow", true);
                        intent.putExtra("show_bet", true);
                    }
                }
            }
            break;

            case ROUTE_BASKETBALL_DETAIL: {
                if (null != param) {
                    String matchId = param.getString("matchId");
                    if (!TextUtils.isEmpty(matchId)) {
                        intent = new Intent(activity, BasketballDetailActivity.class);
                        intent.putExtra("match_id", matchId);
                    }
                }
            }
            break;

            case ROUTE_ESPORT_DETAIL: {
                if (null != param) {
                    String matchId = param.getString("matchId");
                    if (!TextUtils.isEmpty(matchId)) {
                        intent = new Intent(activity, ESportDetailActivity.class);
                        intent.putExtra("match_id", matchId);
                    }
                }
            }
            break;

            // Red-packet rain and radio both open the chat room with a boolean extra telling it
            // which feature to show.
            case ROUTE_CHAT_RED_PACKET_RAIN: {/* 聊天室红包雨 */
                intent = new Intent(activity, ChatRoomActivity.class);
                intent.putExtra("auto_show_red_packet_rain", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            break;
            case ROUTE_CHAT_RADIO: {/* 聊天室的电台 */
                intent = new Intent(activity, ChatRoomActivity.class);
                intent.putExtra("chat_radio", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            break;

            // Rejects whitespace-only URLs by trimming, unlike openRoute which only checks for
            // empty; a null bundle breaks silently with no toast.
            case ROUTE_NEWS_DETAIL: {
                if (null != param) {
                    String url = param.getString("url");
                    String title = param.getString("title");
                    if (url != null && url.trim().length() > 0) {
                        intent = new Intent(activity, NewsDetailActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        intent.putExtra("use_web_title", false);
                        intent.putExtra("pull_refresh", false);
                        intent.putExtra("show_share", false);
                        intent.putExtra("show_refresh", false);
                    } else {
                        // Shows a toast and returns null immediately, skipping the shared return
                        // below.
                        AppUtils.showToast("URL链接无效");
                        return null;
                    }
                }
            }
            break;

            // Chat room and red-packet send Intents need no parameters and are always built.
            case ROUTE_CHAT_ROOM: {
                intent = new Intent(activity, ChatRoomActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            break;

            case ROUTE_FOOTBALL_TEAM: {
                if (null != param) {
                    String teamId = param.getString("team_id");
                    String teamName = param.getString("team_name");
                    if (!TextUtils.isEmpty(teamId)) {
                        intent = new Intent(activity, FootballTeamActivity.class);
                        intent.putExtra("team_id", teamId);
                        intent.putExtra("team_name", teamName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
            }
            break;

            case ROUTE_RED_PACKET_SEND: {
                intent = new Intent(activity, RedPacketSendActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            break;

            case ROUTE_RED_PACKET_DETAIL: {
                if (null != param) {
                    String rpId = param.getString("rp_id");
                    if (!TextUtils.isEmpty(rpId)) {
                        intent = new Intent(activity, RedPacketDetailActivity.class);
                        intent.putExtra("id", rpId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
            }
            break;

            case ROUTE_NEWS_SPECIAL: {
                if (null != param) {
                    String specialId = param.getString("id");
                    if (!TextUtils.isEmpty(specialId)) {
                        intent = new Intent(activity, NewsSpecialDetailActivity.class);
                        intent.putExtra("special_id", specialId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
            }
            break;

            // Builds the reply screen Intent with no login check.
            case ROUTE_REPLY_ME: {
                intent = new Intent(activity, ReplyMeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            break;

            // Reads only person_id and forwards it as the user_id extra.
            case ROUTE_PERSONAL: {
                if (null != param) {
                    String personId = param.getString("person_id");
                    if (!TextUtils.isEmpty(personId)) {
                        intent = new Intent(activity, PersonalActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("user_id", personId);
                    }
                }
            }
            break;

            // Needs no parameters; same flag set as the find tab.
            case ROUTE_BIG_STAR: {
                intent = new Intent(activity, BigStarActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            break;
        }

        // Null when the code is unknown or a parameter check failed.
        return intent;
    }

    /**
     * Adds the match-tab extras and flag set that buildMatchTabIntent applies to an existing
     * Intent; setFlags clears any flags the caller had already set.
     */
    public static void putMatchTabExtras(Intent intent, int matchTypeId) {
        intent.putExtra("tab_id", R.id.tab_match);
        intent.putExtra("match_type_id", matchTypeId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Copies the five jump fields from a system message into jumpByType; a null item does nothing.
     */
    public static void jumpBySystemMsg(Activity activity, SystemMsgEntity.SystemMsgItem msgItem) {
        if (null == msgItem) {
            return;
        }
        int jump_type = msgItem.getJump_type();
        String jump_code = msgItem.getJump_code();
        String jump_params = msgItem.getJump_params();
        String jump_title = msgItem.getJump_title();
        String jump_url = msgItem.getJump_url();
        jumpByType(activity, jump_type, jump_code, jump_params, jump_title, jump_url);
    }

    /**
     * Same adapter for a jump-list item; only the getter names differ.
     */
    public static void jumpByJumpItem(Activity activity, JumpListEntity.JumpItem item) {
        if (null == item) {
            return;
        }
        int type = item.getJumptype();
        String code = item.getCode();
        String params = item.getParams();
        String title = item.getTitle();
        String url = item.getUrl();
        jumpByType(activity, type, code, params, title, url);
    }

    public static void jumpByNewsBanner(Activity activity, NewsBannerItem bannerItem) {
        if (null == bannerItem) {
            return;
        }
        int type = bannerItem.getJumptype();
        String code = bannerItem.getCode();
        String params = bannerItem.getParams();
        String title = bannerItem.getTitle();
        String url = bannerItem.getUrl();
        jumpByType(activity, type, code, params, title, url);
    }

    public static void jumpByMatchBanner(Activity activity, MatchListInfoEntity.MatchListBanner matchListBanner) {
        if (null == matchListBanner) {
            return;
        }
        int type = matchListBanner.getJumptype();
        String code = matchListBanner.getCode();
        String params = matchListBanner.getParams();
        String title = matchListBanner.getTitle();
        String url = matchListBanner.getUrl();
        jumpByType(activity, type, code, params, title, url);
    }

    /**
     * Broadcast items are passed with an empty title, so any browser opened from them gets no
     * title from here.
     */
    public static void jumpByBroadcast(Activity activity, FindBroadcastEntity.FindBroadcastItem bannerItem) {
        if (null == bannerItem) {
            return;
        }
        int type = bannerItem.getJumptype();
        String code = bannerItem.getCode();
        String params = bannerItem.getParams();
        // Empty string rather than null as the title.
        String title = "";
        String url = bannerItem.getUrl();
        jumpByType(activity, type, code, params, title, url);
    }

    /**
     * Handles a URI whose query carries code=201 and a uid; for example "...?code=201&uid=7" gives
     * a PersonalActivity Intent with user_id "7". Any other code, a missing uid or an empty query
     * yields null.
     */
    public static Intent buildPersonalIntentFromUri(Context activity, Uri uri) {
        if (null == activity || null == uri) {
            return null;
        }
        // Checked before getQueryParameter so a URI with no query returns null early.
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        String code = uri.getQueryParameter("code");
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        // A non-numeric code becomes 0, which matches no case and so returns null.
        int code_int = StringUtils.parseIntOrZero(code);
        Intent intent = null;
        switch (code_int) {
            case ROUTE_PERSONAL: {
                String userId = uri.getQueryParameter("uid");
                if (!TextUtils.isEmpty(userId)) {
                    intent = new Intent(activity, PersonalActivity.class);
                    // Starting an activity from a non-Activity context needs NEW_TASK; an Activity
                    // context does not.
                    if (!(activity instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("user_id", userId);
                }
            }
            break;
        }
        return intent;
    }

    /**
     * Dispatches on type: 1 tries an in-app route and falls back to the url, 2 opens the url in an
     * in-app web page chosen by its path, 3 hands the url to the system browser; any other type
     * does nothing. An empty url where one is needed shows the please_update toast.
     */
    public static void jumpByType(Activity activity, int type, String code, String params, String title, String url) {
        // The -1 default for a missing or non-numeric code makes openRoute reject it at its
        // negative check, so type 1 falls back to the url.
        int code_int = StringUtils.parseIntOrDefault(code, -1);
        switch (type) {
            case 1:/* 内嵌页面 */ {
                Bundle args = parseQueryToBundle(params);
                // params are parsed only for this type; a null bundle is fine because openRoute
                // checks it per route.
                if (!PageRouter.openRoute(code_int, activity, args)) {
                    if (!TextUtils.isEmpty(url)) {
                        BrowserActivity.launchWithTitle(activity, url, title);
                    } else {
                        AppUtils.showToastRes(R.string.please_update);
                    }
                }
            }
            break;

            // The URL path decides the screen: "/info/" opens the news detail page with an empty
            // title, "/page/ball" or "/page/basketball" opens the bet browser, anything else the
            // generic browser. The "/info/" test runs first, so a URL containing both kinds of
            // path goes to news.
            case 2: {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("/info/")) {/* 新闻 */
                        NewsDetailActivity.openWithBrowser(activity, url, "");
                    } else if (url.contains("/page/ball") || url.contains("/page/basketball")) {/* 投注页面 */
                        MatchBetBrowserActivity.openBetPage(activity, url);
                    } else {/* 其它页面 */
                        BrowserActivity.launchWithTitle(activity, url, title);
                    }
                } else {
                    AppUtils.showToastRes(R.string.please_update);
                }
            }
            break;

            // Type 3 leaves the app: openUrlInBrowser fires an ACTION_VIEW Intent.
            case 3:/* 外链接 */ {
                if (!TextUtils.isEmpty(url)) {
                    openUrlInBrowser(activity, url);
                } else {
                    AppUtils.showToastRes(R.string.please_update);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * 使用浏览器打开URL
     *
     * @param context 上下文
     * @param url     url
     */
    public static void openUrlInBrowser(Context context, String url) {
        // A null context returns silently, while an empty URL shows a toast.
        if (null == context) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            AppUtils.showToast("URL链接无效");
            return;
        }
        // NEW_TASK lets this run from a non-Activity context; if no installed app can handle
        // ACTION_VIEW for the URI, startActivity throws ActivityNotFoundException and a toast is
        // shown.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToastRes(R.string.forward_browser_error);
        }
    }

    /**
     * Opens the in-app browser with a share payload; an empty URL returns silently, with no toast.
     */
    public static void openBrowserWithShare(Context context, String url, BaseShareEntity shareEntity) {
        if (null == context) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("share_data", shareEntity);
        // NEW_TASK is added only for non-Activity contexts, as in buildPersonalIntentFromUri.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 构建一个路由Intent
     *
     * @param className intent类名
     * @param context   上下文
     * @return intent
     */
    public static Intent buildIntentByClassName(String className, Context context) {
        // Resolves an activity class by its fully qualified name; any failure, such as an unknown
        // class name, is caught and null is returned.
        if (TextUtils.isEmpty(className) || null == context) {
            return null;
        }
        Intent intent = null;
        try {
            // Class.forName needs the full package path, for example
            // com.pelnetro.jihaipro.activity.BrowserActivity, not a simple name.
            Class<?> theClass = Class.forName(className);
            intent = new Intent(context, theClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Builds a system ACTION_VIEW Intent for the URL with NEW_TASK; the context argument is not
     * read.
     */
    public static Intent buildViewIntent(Context activity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Push payloads are routed only by their url, into the in-app browser; a null payload or null
     * context gives null.
     */
    public static Intent buildPushIntent(Context activity, BasePushEntity pushEntity) {
        if (null == pushEntity) {
            return null;
        }
        String url = pushEntity.getUrl();
        return buildBrowserIntent(activity, url);
    }

    /**
     * The url extra is not checked, so a null or empty url is forwarded as is to BrowserActivity.
     */
    public static Intent buildBrowserIntent(Context activity, String url) {
        if (null == activity) {
            return null;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * 构建使用系统浏览打开链接的Intent
     *
     * @param activity 上下文
     * @param url      要打开的链接
     * @return intent
     */
    public static Intent buildUrlViewIntent(Context activity, String url) {
        // Uri.parse and constructing the Intent do not start an activity, so the result still has
        // to be started by the caller.
        if (null == activity) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (ActivityNotFoundException e) {
            AppUtils.showToastRes(R.string.forward_browser_error);
        }
        return null;
    }

    /**
     * Match tab Intent with the sport number as match_type_id (1 football, 2 basketball, 3 e-sport
     * as used by buildRouteIntent) and the CLEAR_TOP, SINGLE_TOP, NEW_TASK flag set.
     */
    public static Intent buildMatchTabIntent(Context activity, int matchType) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.putExtra("tab_id", R.id.tab_match);
        intent.putExtra("match_type_id", matchType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 解析Query字符串到键值对中
     *
     * @param query Query字符串(arg1=value1#arg2=value2#arg3=value3#...#argN=valueN)
     * @return 键值对集合
     */
    public static Bundle parseQueryToBundle(String query) {
        // Empty or null input gives null, not an empty Bundle; callers pass the result straight to
        // openRoute, which handles null per route.
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        try {
            // '#' is the main separator; when the text has no '#', '&' is used instead. For
            // "a=1&b=2" this gives a=1 and b=2; for "a=1&b=2#c=3" the '#' split wins and a gets
            // the value "1&b=2".
            String[] query_array = query.split("#");
            if (query_array.length <= 0 || !query.contains("#")) {
                query_array = query.split("&");
            }
            // Pieces without '=' or empty pieces are skipped, so input with no '=' at all returns
            // an empty Bundle rather than null.
            if (query_array.length > 0) {
                int index = -1;
                int query_len = 0;
                Bundle argMap = new Bundle();
                for (String aQuery_array : query_array) {
                    if (!TextUtils.isEmpty(aQuery_array)) {
                        // Only the first '=' splits a piece, so "url=x?y=1" gives name "url" and
                        // value "x?y=1".
                        index = aQuery_array.indexOf("=");
                        if (index >= 0) {
                            query_len = aQuery_array.length();
                            if (index < query_len) {
                                // Name and value are trimmed; "k=" stores an empty string and "=v"
                                // stores v under an empty name.
                                String name = aQuery_array.substring(0, index);
                                name = name.trim();
                                String value = aQuery_array.substring(index + 1);
                                value = value.trim();
                                // A repeated name overwrites the earlier value, so the last
                                // occurrence wins.
                                argMap.putString(name, value);
                            }
                        }
                    }
                }
                return argMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
