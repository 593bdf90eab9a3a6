/*
 * Takes JSON commands from web pages shown in a WebView and turns each numeric code into a native
 * action, such as login, WeChat or Alipay payment, opening screens, sharing, follow toggles, title
 * changes, event-bus posts or loading a new URL. A BrowserActivity or a WebFragment hosts the
 * bridge, and most branches use the activity first and fall back to the fragment or its activity.
 * The page address kept in url, and replaced through setUrl, gates every call, because only
 * internal URLs are served. Each call also saves the callback name and refresh flag in static
 * fields, so the latest call from any instance is what getCallback and isRefresh return. Android
 * calls JavascriptInterface methods on a WebView background thread, so UI work is posted to a
 * main-looper Handler.
 */
package com.pelnetro.jihaipro.binding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.NewsMessageSettings;
import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.databank.FootballTeamActivity;
import com.pelnetro.jihaipro.activity.find.NewsCommentActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.BasketballDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.activity.mine.MyMpPointsDetailActivity;
import com.pelnetro.jihaipro.activity.mine.security.ChangePasswordActivity;
import com.pelnetro.jihaipro.activity.share.UmengShareActivity;
import com.pelnetro.jihaipro.base.WebFragment;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.pelnetro.jihaipro.model.Banner;
import com.pelnetro.jihaipro.model.ChannelItem;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.payment.alipay.AliPay;
import com.pelnetro.jihaipro.pay.wechat.WXPayManager;
import com.pelnetro.jihaipro.service.UpdateApkService;
import com.pelnetro.jihaipro.utils.JsonUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.utils.WebViewUtils;
import com.pelnetro.jihaipro.view.SwitchWebView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import pay.Pay;

public class JsBridge {

    /**
     * Values of the request's code field. Each one selects a case of the switch in runOnAppJs, and
     * several are also reused as activity request codes.
     */
    private static final int CODE_JUMP = 300;
    private static final int CODE_BACK = 301;
    private static final int CODE_RESULT = 302;
    private static final int CODE_400 = 400;
    /**
     * Status strings passed back to the page through sendCommentToJs when a payment callback
     * fires.
     */
    private static final String STATUS_OK = "ok";
    private static final String STATUS_ERROR = "error";
    private static final String STATUS_CANCEL = "cancel";
    /**
     * Keys read from the outer request object, which has the form
     * {"code":..,"params":..,"callback":..,"refresh":..}, where params is itself a JSON string
     * that each case parses.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_REFRESH = "refresh";
    private static final String KEY_CALLBACK = "callback";
    /**
     * Static and overwritten by every runOnAppJs call on any instance, so readers only ever see
     * the most recent request's callback.
     */
    private static String callback;
    /**
     * Static like callback. It is set to true when JsonUtils.getInt returns 0 for the refresh key,
     * so {"refresh":0} gives true and {"refresh":1} gives false.
     */
    private static boolean refresh;

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread even though
     * runOnAppJs is entered on the WebView's bridge thread. Posts run in FIFO order.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 微信支付
    private static final int CODE_PAY_WECHAT = 200;
    // 支付宝支付
    private static final int CODE_PAY_ALI = 201;
    /**
     * Request whose params carry a pay_info string that is handed to startPay.
     */
    private static final int CODE_PAY_INFO = 203;
    // 球队详情
    private static final int CODE_TEAM_DETAIL = 173;
    // 新闻收藏
    private static final int CODE_COLLECT_NEWS = 174;
    // 跳转到升级
    private static final int CODE_APK_UPDATE = 175;

    private static final int RESULT_DEFAULT = 0;
    private static final int RESULT_ONE = 1;

    private static final int CODE_BASKETBALL_DETAIL = 9;
    private static final int CODE_100 = 100;
    private static final int CODE_101 = 101;
    private static final int CODE_102 = 102;
    private static final int CODE_103 = 103;
    private static final int CODE_104 = 104;
    private static final int CODE_110 = 110;
    /**
     * Codes from 150 to 164 route to news, community and tab functions.
     */
    private static final int CODE_NEWS_COMMENT = 150;
    private static final int CODE_NEWS_SHARE = 151;
    private static final int CODE_PERSONAL = 152;
    private static final int CODE_FOLLOW_USER = 153;
    private static final int CODE_SET_TITLE = 154;
    private static final int CODE_FOLLOW_USER_TIP33 = 155;
    private static final int CODE_FOLLOW_MATCH = 156;
    private static final int CODE_LIKE_COMMENT = 157;
    private static final int CODE_158 = 158;
    private static final int CODE_CUT = 159;
    private static final int CODE_TAB_FIND = 160;
    private static final int CODE_TAB_MINE = 161;
    private static final int CODE_162 = 162;
    private static final int CODE_TAB_MATCH = 163;
    private static final int CODE_MATCH_DETAIL = 164;
    private static final int CODE_LOAD_URL = 170;
    private static final int CODE_TEAM_CHANNEL = 172;

    /**
     * Host references. Branches test browserActivity first, so when both are set the activity
     * wins, and the fragment is only used when the activity is null.
     */
    private BrowserActivity browserActivity;
    private WebFragment fragment;
    /**
     * Address of the page now loaded. runOnAppJs checks it with WebViewUtils.isInternalUrl on
     * every call, and CODE_RESULT uses it to detect the data-error page.
     */
    private String url;

    /**
     * Either host may be null. The url given here is the first address the internal-URL check will
     * see.
     */
    public JsBridge(BrowserActivity browserActivity, WebFragment fragment, String url) {
        this.browserActivity = browserActivity;
        this.fragment = fragment;
        this.url = url;
    }

    /**
     * Has to be kept in step with WebView navigation, or the internal-URL check and the error-page
     * check in CODE_RESULT judge a stale address.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 供网页 JS 调用，按 code 分发到对应的 app 功能
     */
    @JavascriptInterface
    public boolean runOnAppJs(String jsonStr) {
        // Returns true only where a case explicitly returns true. A non-internal page, empty
        // input, malformed JSON, an unknown code or missing params all end in false.
        try {
            // This gate runs before anything is parsed, so a page outside the internal set cannot
            // change the static callback or refresh values.
            boolean internalUrl = WebViewUtils.isInternalUrl(url);
            if (!internalUrl || TextUtils.isEmpty(jsonStr)) {
                return false;
            }
            // A malformed jsonStr, or a malformed nested params string in any case, throws
            // JSONException. That is caught at the bottom and the call returns false.
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = JsonUtils.getInt(jsonObject, KEY_CODE);
            String params = JsonUtils.getString(jsonObject, KEY_PARAMS);
            // callback and refresh are stored before dispatch, even for codes that then do
            // nothing, such as 400 or 162.
            callback = JsonUtils.getString(jsonObject, KEY_CALLBACK);
            refresh = JsonUtils.getInt(jsonObject, KEY_REFRESH) == 0;
            switch (code) {
                // Codes 100 and 101 both open the registration screen with request code 102, so
                // the host's result handler can tell when it returns. The fragment path starts it
                // from the fragment so the result comes back there.
                case CODE_100:
                case CODE_101:
                    if (browserActivity != null) {
                        MainRegisterActivity.startForResult(browserActivity, CODE_102);
                        return true;
                    } else if (fragment != null) {
                        MainRegisterActivity.startForResultFromFragment(fragment, CODE_102);
                        return true;
                    }
                    break;
                // Opens the points detail screen. On the fragment path it is skipped when the
                // fragment is no longer attached to an activity.
                case CODE_110:
                    if (browserActivity != null) {
                        MyMpPointsDetailActivity.launch(browserActivity);
                        return true;
                    } else if (fragment != null&&fragment.getActivity()!=null) {
                        MyMpPointsDetailActivity.launch(fragment.getActivity());
                        return true;
                    }
                    break;
                // The params string goes to WXPayManager unchanged. Every callback shows a toast
                // and, for an activity host, sends ok, error or cancel to the page. Both
                // onNotSupported and onNotInstalled report cancel.
                case CODE_PAY_WECHAT:
                    if (TextUtils.isEmpty(params)) {
                        return false;
                    }
                    // instanceof is false for null, so on a fragment-hosted page the callbacks
                    // below only show toasts and send nothing back to the page.
                    WXPayManager.getInstance().init(browserActivity).pay(params, new
                            WXPayManager.PayCallback() {
                        @Override
                        public void onSuccess() {
                            ResUtils.showToast("支付成功");
                            if (browserActivity instanceof BrowserActivity) {
                                browserActivity.sendCommentToJs(STATUS_OK);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            ResUtils.showToast("支付失败");
                            if (browserActivity instanceof BrowserActivity) {
                                browserActivity.sendCommentToJs(STATUS_ERROR);
                            }
                        }

                        @Override
                        public void onCancel() {
                            ResUtils.showToast("支付已取消");
                            if (browserActivity instanceof BrowserActivity) {
                                browserActivity.sendCommentToJs(STATUS_CANCEL);
                            }
                        }

                        @Override
                        public void onNotSupported() {
                            ResUtils.showToast("请安装微信最新版本");
                            if (browserActivity instanceof BrowserActivity) {
                                browserActivity.sendCommentToJs(STATUS_CANCEL);
                            }
                        }

                        @Override
                        public void onNotInstalled() {
                            ResUtils.showToast("请安装微信最新版本");
                            if (browserActivity instanceof BrowserActivity) {
                                browserActivity.sendCommentToJs(STATUS_CANCEL);
                            }
                        }
                    });
                    return true;
                // params has to be a JSON object with a non-empty urlparams string, for example
                // {"urlparams":"x"}, and that string alone goes to AliPay.
                case CODE_PAY_ALI:
                    if (TextUtils.isEmpty(params)) {
                        return false;
                    }
                    // optString returns an empty string when the key is absent, so a missing
                    // urlparams takes the empty check below and returns false.
                    JSONObject paramsJSON = new JSONObject(params);
                    String urlParams = paramsJSON.optString("urlparams");
                    if (TextUtils.isEmpty(urlParams)) {
                        return false;
                    }

                    AliPay.getInstance().pay(browserActivity, urlParams, new AliPay
                            .AliPayCallback() {

                        @Override
                        public void onError(String resultInfo, String resultStatus) {
                            ResUtils.showToast("支付失败");
                            if (browserActivity instanceof BrowserActivity) {
                                browserActivity.sendCommentToJs(STATUS_ERROR);
                            }
                        }

                        @Override
                        public void onSuccess(String resultInfo, String resultStatus) {
                            ResUtils.showToast("支付成功");
                            if (browserActivity instanceof BrowserActivity) {
                                browserActivity.sendCommentToJs(STATUS_OK);
                            }
                        }

                        @Override
                        public void onCancel(String resultInfo, String resultStatus) {
                            ResUtils.showToast("支付已取消");
                            if (browserActivity instanceof BrowserActivity) {
                                browserActivity.sendCommentToJs(STATUS_CANCEL);
                            }
                        }

                        // A pending payment is reported to the page as ok, the same as success,
                        // and only the toast differs.
                        @Override
                        public void onPending(String resultInfo, String resultStatus) {

                            ResUtils.showToast("支付等待确认中");
                            if (browserActivity instanceof BrowserActivity) {
                                browserActivity.sendCommentToJs(STATUS_OK);
                            }
                        }
                    });

                    break;
                // The value of pay_info inside params is passed to startPay with browserActivity.
                // startPay returns false for a null activity, so a fragment-hosted page gets false
                // here.
                case CODE_PAY_INFO:
                    if (TextUtils.isEmpty(params)) {
                        return false;
                    } else {
                        return startPay(browserActivity, JsonUtils.getString(new

                                JSONObject(params), "pay_info"));
                    }
                // The APK URL is read from params.apk_url. The update service starts with the
                // activity host if there is one, and otherwise with the fragment's activity.
                // Nothing starts when apk_url is empty.
                case CODE_APK_UPDATE:
                    if (!TextUtils.isEmpty(params)) {
                        String apkUrl = JsonUtils.getString(new JSONObject(params), "apk_url");
                        if (!TextUtils.isEmpty(apkUrl)) {
                            if (browserActivity == null) {
                                if (fragment != null) {
                                    UpdateApkService.start(fragment.getActivity(), apkUrl);
                                }
                            } else {
                                UpdateApkService.start(browserActivity, apkUrl);
                            }
                        }
                    }
                    break;
                // Accepted code with no action, so the call returns false.
                case CODE_400:
                    break;
                // The team screen needs a non-empty teamId and some activity. teamName may be
                // empty. The context is the activity host, or the fragment's activity, or null.
                case CODE_TEAM_DETAIL:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonParams = new JSONObject(params);
                        String teamId = JsonUtils.getString(jsonParams, "teamId");
                        String teamName = JsonUtils.getString(jsonParams, "teamName");
                        FragmentActivity teamContext = browserActivity != null ? browserActivity
                                : (fragment != null ? fragment.getActivity() : null);
                        if (!TextUtils.isEmpty(teamId) && teamContext != null) {
                            FootballTeamActivity.start(teamContext, teamId, teamName);
                            return true;
                        }
                    }
                    break;
                // For example {"newsid":"n1","status":"1"} posts Message2(4160,"n1") and logs
                // news_detail_collect. Any other status, including a missing one, posts 4161 and
                // logs the cancel event. Analytics events are only logged when an activity hosts
                // the bridge.
                case CODE_COLLECT_NEWS:
                    // status 为 "1" 时收藏，否则取消收藏
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonParams = new JSONObject(params);
                        final String newsId = JsonUtils.getString(jsonParams, "newsid");
                        String status = JsonUtils.getString(jsonParams, "status");
                        if (TextUtils.isEmpty(newsId)) {
                            return false;
                        }
                        int collect;
                        if ("1".equals(status)) {
                            collect = 4160;
                        } else {
                            collect = 4161;
                        }
                        // collect is assigned in two branches, so it cannot be captured by the
                        // anonymous Runnable. This final copy is what the Runnable reads.
                        final int action = collect;
                        // The post goes through the main-looper handler, so subscribers get the
                        // message on the UI thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBusUtil.postSticky(new Message2(action, newsId));
                            }
                        });
                        if (browserActivity != null) {
                            if (action == 4160) {
                                MobclickAgent.onEvent(browserActivity, "news_detail_collect");
                            } else {
                                MobclickAgent.onEvent(browserActivity,
                                        "news_detail_cancel_collect");
                            }
                        }
                        return true;
                    }
                    break;
                // Posts a Banner built from board, id, support and against to the event bus on the
                // UI thread. board and id are both required, and a missing one returns false
                // before anything is posted.
                case CODE_TEAM_CHANNEL:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonParams = new JSONObject(params);
                        final String id = JsonUtils.getString(jsonParams, "id");
                        final String board = JsonUtils.getString(jsonParams, "board");
                        final int support = JsonUtils.getInt(jsonParams, "support");
                        final int against = JsonUtils.getInt(jsonParams, "against");
                        if (TextUtils.isEmpty(board) || TextUtils.isEmpty(id)) {
                            return false;
                        }
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                EventBusUtil.post(new Banner(board, id, support, against));
                            }
                        });
                        return true;
                    }
                    break;
                // params holds a second layer of keys: jumptype, code, params, title and url. All
                // of them go to PageRouter.jumpByType, which does the routing by type.
                case CODE_JUMP:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject2 = new JSONObject(params);
                        String jumptype = JsonUtils.getString(jsonObject2, "jumptype");
                        String code2 = JsonUtils.getString(jsonObject2, "code");
                        String params2 = JsonUtils.getString(jsonObject2, "params");
                        String title = JsonUtils.getString(jsonObject2, "title");
                        // This local url shadows the field inside this case, so the jump target
                        // never replaces the page address used by the internal check.
                        String url = JsonUtils.getString(jsonObject2, "url");
                        // jumptype comes as a string and is converted through
                        // StringUtils.parseIntOrZero before routing.
                        int jumpType = StringUtils.parseIntOrZero(jumptype);
                        if (browserActivity != null) {
                            PageRouter.jumpByType(browserActivity, jumpType, code2, params2, title,
                                    url);
                            return true;
                        } else if (fragment != null) {
                            PageRouter.jumpByType(fragment.getActivity(), jumpType, code2, params2
                                    , title, url);
                        }
                    }
                    break;
                // The three tab codes reopen MainTabActivity on the matching tab id, from the
                // activity host or the fragment's activity.
                case CODE_TAB_MATCH:
                    if (browserActivity != null) {
                        MainTabActivity.launch(browserActivity, R.id.tab_match);
                        return true;
                    } else if (fragment != null) {
                        MainTabActivity.launch(fragment.getActivity(), R.id.tab_match);
                        return true;
                    }
                    break;
                case CODE_TAB_FIND:
                    if (browserActivity != null) {
                        MainTabActivity.launch(browserActivity, R.id.tab_find);
                        return true;
                    } else if (fragment != null) {
                        MainTabActivity.launch(fragment.getActivity(), R.id.tab_find);
                        return true;
                    }
                    break;
                case CODE_TAB_MINE:
                    if (browserActivity != null) {
                        MainTabActivity.launch(browserActivity, R.id.tab_mine);
                        return true;
                    } else if (fragment != null) {
                        MainTabActivity.launch(fragment.getActivity(), R.id.tab_mine);
                        return true;
                    }
                    break;
                // The braces give this case its own scope for jsonObject1 and options. The match
                // id is read from params.matchid and goes into LaunchOptions with two true flags,
                // started for result from the activity or from the fragment.
                case CODE_MATCH_DETAIL: {
                    JSONObject jsonObject1 = new JSONObject(params);
                    String matchid = JsonUtils.getString(jsonObject1, "matchid");
                    if (browserActivity != null) {
                        FootballDetailActivity.LaunchOptions options = new FootballDetailActivity
                                .LaunchOptions(matchid, true, true);
                        FootballDetailActivity.startForResult(browserActivity, options);
                        return true;
                    } else if (fragment != null) {
                        FootballDetailActivity.LaunchOptions options = new FootballDetailActivity
                                .LaunchOptions(matchid, true, true);
                        FootballDetailActivity.startFromFragment(fragment, options);
                        return true;
                    }
                    break;
                }
                // Needs non-empty params. A missing matchid is still passed on, as whatever
                // JsonUtils.getString returns.
                case CODE_BASKETBALL_DETAIL:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject3 = new JSONObject(params);
                        String matchId = JsonUtils.getString(jsonObject3, "matchid");
                        if (browserActivity != null) {
                            BasketballDetailActivity.start(browserActivity, matchId);
                            return true;
                        } else if (fragment != null && fragment.getActivity() != null) {
                            BasketballDetailActivity.start(fragment.getActivity(), matchId);
                            return true;
                        }
                    }
                    break;
                // Only an activity host is served. "cut":"1" turns cropping on, and any other
                // value, including an absent key, turns it off.
                case CODE_CUT:
                    if (!TextUtils.isEmpty(params) && browserActivity instanceof BrowserActivity) {
                        JSONObject jsonObject4 = new JSONObject(params);
                        String imgLoadType = JsonUtils.getString(jsonObject4, "cut");
                        if ("1".equals(imgLoadType)) {
                            browserActivity.setCropEnabled(true);
                        } else {
                            browserActivity.setCropEnabled(false);
                        }
                        return true;
                    }
                    break;
                // Posted because onBackPressed and WebView navigation have to run on the UI
                // thread. The activity host handles back as a normal back press, and the fragment
                // host steps back in its WebView.
                case CODE_BACK:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (browserActivity != null) {
                                browserActivity.onBackPressed();
                            } else if (fragment != null) {
                                fragment.goBackInWeb();
                            }
                        }
                    });
                    break;
                case CODE_162:
                    break;
                // Opens the change-password screen with request code 122, from the activity or
                // from the fragment, so the result comes back to whichever host started it.
                case CODE_103:
                    if (browserActivity != null) {
                        ChangePasswordActivity.launch(browserActivity, 122);
                        return true;
                    } else if (fragment != null) {
                        ChangePasswordActivity.startFromFragment(fragment, 122);
                        return true;
                    }
                    break;
                // For example {"matchid":"m1","isfollow":1} sends a follow broadcast for m1 with
                // isFollow 1. The value is passed on unchanged, and nothing is sent when matchid
                // is empty.
                case CODE_FOLLOW_MATCH:
                    if (!TextUtils.isEmpty(params)) {
                        Context context = (browserActivity != null) ? browserActivity : fragment
                                .getContext();
                        JSONObject jsonObject1 = new JSONObject(params);
                        int isFollow = JsonUtils.getInt(jsonObject1, "isfollow");
                        String matchId = JsonUtils.getString(jsonObject1, "matchid");
                        if (!TextUtils.isEmpty(matchId)) {
                            MatchTextUtils.sendFollowBroadcast(context, matchId, isFollow);
                        }
                    }
                    break;
                // Posts Message2(4148) to the event bus on the UI thread. No params are read.
                case CODE_158:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventBusUtil.post(new Message2(4148));
                        }
                    });
                    break;
                // The message is read from params.message. On the data-error page with an activity
                // host, it is returned to the caller activity instead of shown. Otherwise it is
                // shown as a toast.
                case CODE_RESULT:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject4 = new JSONObject(params);
                        final String result = JsonUtils.getString(jsonObject4, "message");
                        if (!TextUtils.isEmpty(result)) {
                            if (url.contains(ApiUrls.DATA_ERROR_PAGE)) {
                                if (browserActivity != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The result intent carries the text under the key
                                            // "message" with result code 516. setResult comes
                                            // before onBackPressed so the result is attached
                                            // before the activity closes.
                                            Intent intent = new Intent();
                                            intent.putExtra("message", result);
                                            browserActivity.setResult(516, intent);
                                            browserActivity.onBackPressed();
                                        }
                                    });
                                }
                            } else {
                                ResUtils.showToast(result);
                            }
                        }
                    }
                    break;
                // Needs params.topic. A logged-in user gets the comment editor, started for result
                // with request code 110. Anyone else is sent to registration with request code
                // 102. board, replyid, replyname and topic_uid are passed through and may be
                // empty.
                case CODE_NEWS_COMMENT:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject6 = new JSONObject(params);
                        String board = JsonUtils.getString(jsonObject6, "board");
                        String id = JsonUtils.getString(jsonObject6, "topic");
                        String replyId = JsonUtils.getString(jsonObject6, "replyid");
                        String replyName = JsonUtils.getString(jsonObject6, "replyname");
                        String replyUid = JsonUtils.getString(jsonObject6, "topic_uid");
                        if (!TextUtils.isEmpty(id)) {
                            if (UserSession.isLoggedIn()) {
                                if (browserActivity != null) {
                                    NewsCommentActivity.startForResult(browserActivity, board, id,
                                            replyId, replyName, replyUid, CODE_110);
                                    return true;
                                } else if (fragment != null) {
                                    NewsCommentActivity.startForResult(fragment, board, id,
                                            replyId, replyName, replyUid, CODE_110);
                                    return true;
                                }
                            } else {
                                if (browserActivity != null) {
                                    MainRegisterActivity.startForResult(browserActivity, CODE_102);
                                    return true;
                                } else if (fragment != null) {
                                    MainRegisterActivity.startForResultFromFragment(fragment,
                                            CODE_102);
                                    return true;
                                }
                            }
                        }
                    }
                    break;
                // Needs a non-empty link. The share entity gets the app icon drawable, the newsid
                // and the source, and the share screen and analytics event both use the activity
                // picked just below.
                case CODE_NEWS_SHARE:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject7 = new JSONObject(params);
                        String title = JsonUtils.getString(jsonObject7, "title");
                        String desc = JsonUtils.getString(jsonObject7, "desc");
                        String imageUrl = JsonUtils.getString(jsonObject7, "imgUrl");
                        String url = JsonUtils.getString(jsonObject7, "link");
                        String source = JsonUtils.getString(jsonObject7, "source");
                        String newsId = JsonUtils.getString(jsonObject7, "newsid");

                        if (!TextUtils.isEmpty(url)) {
                            FragmentActivity activity = null;
                            if (browserActivity != null) {
                                activity = browserActivity;
                            } else if (fragment != null) {
                                activity = fragment.getActivity();
                            }
                            BaseShareEntity baseShareEntity = new BaseShareEntity(title, desc, url,
                                    imageUrl);
                            baseShareEntity.setImageDrawableId(R.drawable.jihai_icon);
                            baseShareEntity.setNewsId(newsId);
                            baseShareEntity.setSource(source);
                            UmengShareActivity.startShare(activity, baseShareEntity);
                            MobclickAgent.onEvent(activity, "dis_perusal_share_from_finished");
                            return true;
                        }
                    }
                    break;
                // Copies title, desc, link, imgUrl, source and newsid into the host's share state
                // and refreshes its share visibility. Nothing is launched, and it returns true
                // once a host took the data.
                case CODE_FOLLOW_USER:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject8 = new JSONObject(params);
                        String title = JsonUtils.getString(jsonObject8, "title");
                        String desc = JsonUtils.getString(jsonObject8, "desc");
                        String imageUrl = JsonUtils.getString(jsonObject8, "imgUrl");
                        String url = JsonUtils.getString(jsonObject8, "link");
                        String source = JsonUtils.getString(jsonObject8, "source");
                        String newsId = JsonUtils.getString(jsonObject8, "newsid");
                        if (browserActivity != null && browserActivity instanceof
                                BrowserActivity) {
                            BrowserActivity browser = browserActivity;
                            browser.setShareData(title, desc, url, imageUrl);
                            browser.setShareSource(source);
                            browser.setShareNewsId(newsId);
                            browser.updateShareVisibility();
                            return true;
                        } else if (fragment != null && fragment instanceof WebFragment) {
                            WebFragment webFragment = fragment;
                            webFragment.setShareInfo(title, desc, url, imageUrl);
                            webFragment.setSource(source);
                            webFragment.setNewsId(newsId);
                            webFragment.updateShareVisibility();
                            return true;
                        }
                    }
                    break;
                // Sets the activity's title or the fragment's title from params.title.
                case CODE_SET_TITLE: // 设置标题
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject5 = new JSONObject(params);
                        String title = JsonUtils.getString(jsonObject5, "title");
                        if (browserActivity != null && browserActivity instanceof BrowserActivity) {
                            browserActivity.showTitle(title);
                            return true;
                        } else if (fragment != null && fragment instanceof WebFragment) {
                            fragment.updateTitle(title);
                            return true;
                        }
                    }
                    break;
                // Needs a non-empty uid. The fragment path also needs the fragment to still have
                // an activity.
                case CODE_PERSONAL:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject8 = new JSONObject(params);
                        String uid = JsonUtils.getString(jsonObject8, "uid");
                        if (!TextUtils.isEmpty(uid)) {
                            if (browserActivity != null) {
                                PersonalActivity.start(browserActivity, uid);
                                return true;
                            } else if (fragment != null) {
                                if (fragment.getActivity() != null) {
                                    PersonalActivity.start(fragment.getActivity(), uid);
                                    return true;
                                }
                            }
                        }
                    }
                    break;
                // Posts ChannelItem(board, id, like) to the event bus on the UI thread. board and
                // id are required, and like is passed as read.
                case CODE_LIKE_COMMENT:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject9 = new JSONObject(params);
                        final String board = JsonUtils.getString(jsonObject9, "board");
                        final String id = JsonUtils.getString(jsonObject9, "id");
                        final int like = JsonUtils.getInt(jsonObject9, "like");
                        if (TextUtils.isEmpty(board) || TextUtils.isEmpty(id)) {
                            return false;
                        }
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                EventBusUtil.post(new ChannelItem(board, id, like));
                            }
                        });
                        return true;
                    }

                    break;
                // The context comes from the activity host, or else from the fragment. Each of the
                // follow and unfollow branches shows its explanatory dialog only the first time
                // and then stores a preference flag, so later calls show just a toast.
                case CODE_FOLLOW_USER_TIP33:
                    if (!TextUtils.isEmpty(params)) {
                        Context context = (browserActivity != null) ? browserActivity : fragment
                                .getContext();

                        JSONObject jsonObject1 = new JSONObject(params);
                        // 1:关注,其他:取消关注
                        int isFollow = JsonUtils.getInt(jsonObject1, "isfollow");
                        String uid = JsonUtils.getString(jsonObject1, "uid");

                        // isfollow 1 means follow. Any other value, including 0 or an absent key,
                        // takes the unfollow branch.
                        if (isFollow == 1) {
                            if (!AppPreferences.getHintFollowCanPush()) {
                                CommonDialog.showOneButtonDialogText(context, ResUtils
                                                .getStringRes(R.string.has_follow_success)
                                        , ResUtils.getStringRes(R.string.user_follow_success_tips)
                                        , ResUtils.getStringRes(R.string.has_known_hint), new
                                                DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                // Saving the flag right after the dialog is shown means a second
                                // follow skips the dialog and shows the follow_success toast.
                                AppPreferences.setHintFollowCanPush(true);
                            } else {
                                ResUtils.showToastRes(R.string.follow_success);
                            }

                            // The follow event carries code 4146 and the uid. This post is made on
                            // the calling thread, not through handler.
                            EventBusUtil.post(new Message2(4146, uid));
                        } else {
                            if (!AppPreferences.getHintCancelFollowNoPush()) {
                                CommonDialog.showOneButtonDialogText(context, ResUtils
                                                .getStringRes(R.string.has_cancel_follow_success)
                                        , ResUtils.getStringRes(R.string
                                                .user_cancel_follow_success_tips), ResUtils
                                                .getStringRes(R.string.has_known_hint), new
                                                DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                AppPreferences.setHintCancelFollowNoPush(true);
                            } else {
                                ResUtils.showToastRes(R.string.cancel_follow_success);
                            }
                            // On unfollow, recommend/read data and stored news messages for that
                            // uid are cleared before the 4147 event is posted.
                            NewsSettings.clearRecommendAndRead(uid);
                            NewsMessageSettings.removeNewsMessage(uid);

                            EventBusUtil.post(new Message2(4147, uid));
                        }
                    }
                    break;
                // Loads params.url into the host's WebView on the UI thread, after its history is
                // cleared. The title is read but not used.
                case CODE_LOAD_URL:
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject10 = new JSONObject(params);
                        JsonUtils.getString(jsonObject10, "title");
                        String loadUrl = JsonUtils.getString(jsonObject10, "url");
                        if (!TextUtils.isEmpty(loadUrl)) {
                            if (browserActivity != null && browserActivity instanceof BrowserActivity) {
                                loadUrlOnUi(browserActivity.getWebView(), loadUrl);
                                return true;
                            } else if (fragment != null && fragment instanceof WebFragment) {
                                loadUrlOnUi(fragment.getWebView(), loadUrl);
                                return true;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached by every case that ends in break, by the default case and after a caught parse
        // error.
        return false;
    }

    /**
     * Static, so it returns the callback from the most recent runOnAppJs call on any instance, or
     * null if no call has stored one yet.
     */
    public static String getCallback() {
        return callback;
    }

    /**
     * Static, and false until the first runOnAppJs call has stored a value.
     */
    public static boolean isRefresh() {
        return refresh;
    }

    /**
     * 开始支付
     */
    private boolean startPay(final Activity activity, final String jsonStr) {
        // Needs an activity and a non-empty pay_info string. Otherwise it returns false without
        // doing anything.
        if (activity == null || TextUtils.isEmpty(jsonStr)) {
            return false;
        }

        // back_url is read before payType is checked, so it is already captured when the worker
        // thread below runs. It stays null when jsonStr is not valid JSON.
        String url = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            String bfb_ali = json.optString("payType");
            String pay_url = json.optString("pay_url");
            url = json.optString("back_url");
            // For example {"payType":"bfb_ali","pay_url":"p"} opens "p" in a new BrowserActivity
            // and returns true, with no loading indicator and no worker thread. Any other payType,
            // or an empty pay_url, goes on to Pay.startPay.
            if (TextUtils.equals("bfb_ali", bfb_ali) && !TextUtils.isEmpty(pay_url)) {
                BrowserActivity.launch(activity, pay_url);
                return true;
            }
        } catch (Exception e) {
            // A parse failure is only logged, and control still falls through to Pay.startPay with
            // the raw string.
            e.printStackTrace();
        }
        // The loading indicator is posted before the thread starts. The handler runs posts in
        // order, so this show always comes before the hide the thread posts later.
        showLoading(activity);
        // url is reassigned inside the try, so the Runnable needs this final copy.
        final String callbackUrl = url;
        // Pay.startPay runs on a new thread so the bridge thread returns at once. Whether it
        // succeeds or throws, the loading indicator is hidden and back_url is handed to openUrl
        // afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Pay.startPay(activity, jsonStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from Pay.startPay shows the wechat_not_install_tips string,
                    // posted to the UI thread.
                    showToast(R.string.wechat_not_install_tips);
                }
                hideLoading(activity);

                openUrl(activity, callbackUrl);
            }
        }).start();
        return true;
    }

    /**
     * Called from the payment worker thread. It only stores the address through setPendingUrl on a
     * BrowserActivity and does not load it here. An empty url or another activity type is ignored.
     */
    private void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).setPendingUrl(url);
        }
    }

    /**
     * Posted to the UI thread. Only BaseFragmentActivity hosts show anything, and other activities
     * are skipped.
     */
    private void showLoading(final Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).showLoading();
                }
            }
        });
    }

    /**
     * Posted through the same handler as showLoading, so it runs after the matching show even when
     * called from the worker thread.
     */
    private void hideLoading(final Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).hideLoading();
                }
            }
        });
    }

    /**
     * Lets the payment worker thread show a string-resource toast by running it on the UI thread.
     */
    private void showToast(final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ResUtils.showToastRes(resId);
            }
        });
    }

    /**
     * WebView methods have to be called on the UI thread, so both calls are posted. History is
     * cleared before the new URL is loaded, so earlier back entries are dropped.
     */
    private void loadUrlOnUi(final SwitchWebView webView, final String loadUrl) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
                webView.loadUrl(loadUrl);
            }
        });
    }
}
