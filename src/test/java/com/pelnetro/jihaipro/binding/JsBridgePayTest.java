/*
 * Drives JsBridge from a BrowserActivity page and from the discovery tab's WebView under
 * Robolectric. Each test finds the WebView in the view tree with find(), takes the object
 * registered under "JHAppJs", and sends it codes through call(). call() wraps code, params and
 * callback the way the page's script does and runs runOnAppJs off the main thread. settle() then
 * lets the main looper run whatever the bridge posted, after which the test reads the WebView's
 * last loaded URL, the latest toast or the next started activity. setUp must run before any
 * activity is built, since it sets the hosts and the foreground state.
 */
package com.pelnetro.jihaipro.binding;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.databank.FootballTeamActivity;
import com.pelnetro.jihaipro.base.DiscoveryFragment;
import com.pelnetro.jihaipro.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.pointHostsAt;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 网页里发起的支付（JsBridge 200 微信、201 支付宝、203 pay_info）：这里没有能付款的一方，每种都以未付款告诉网页/用户。
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgePayTest {

    /**
     * Base of every page URL opened here; setUp also passes it to pointHostsAt so the app's hosts
     * and the pages share it.
     */
    private static final String H5 = "http://127.0.0.1:9";

    @Before
    public void setUp() throws Exception {
        pointHostsAt(H5);
        inForeground();
    }

    @Test
    public void everyPayCodeEndsUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.URL_KEY, H5 + "/page/recharge");
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        BrowserActivity activity = controller.get();
        // Lets queued main-looper work run so the page and its bridge are in place before the view
        // tree is searched.
        settle(10);
        WebView webView = find(activity.getWindow().getDecorView());
        assertNotNull(webView);
        // Null here means the activity added no interface under that name, which the next assert
        // catches.
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("JHAppJs");
        assertNotNull(bridge);

        // WeChat pay: WeChat is not installed, the page hears "cancel".
        JSONObject order = new JSONObject().put("appid", "wx1").put("partnerid", "p").put("prepayid", "pp")
                .put("noncestr", "n").put("timestamp", "1").put("package", "Sign=WXPay").put("sign", "s");
        // With a callback name, the result comes back as javascript:onPaid('…') loaded into the
        // WebView, which getLastLoadedUrl reads back after the looper settles.
        assertTrue(call(bridge, 200, order, "onPaid"));
        settle(10);
        assertEquals("javascript:onPaid('cancel')", shadowOf(webView).getLastLoadedUrl());

        // Alipay: the order is not paid, the user is told and the page hears "error".
        call(bridge, 201, new JSONObject().put("urlparams", "biz_content=1&sign=2"), "onAli");
        settle(10);
        // The 201 call's return value is not checked; only the toast and the callback URL are.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:onAli('error')", shadowOf(webView).getLastLoadedUrl());

        // pay_info: the payment service is not there; the user is told, and the page's back_url
        // opens when the user comes back to this screen.
        String backUrl = H5 + "/page/payresult?order=9";
        // pay_info goes as a JSON string inside params, which call() itself turns into a string,
        // so this object is encoded twice by the time the bridge reads it.
        String payInfo = new JSONObject().put("payType", "wx").put("back_url", backUrl).toString();
        assertTrue(call(bridge, 203, new JSONObject().put("pay_info", payInfo), null));
        settle(10);
        assertEquals(AppUtils.getStringRes(R.string.wechat_not_install_tips), ShadowToast.getTextOfLatestToast());
        // Drops activities started so far, so the one read after resume can only be the back_url
        // page.
        shadowOf(activity).clearNextStartedActivities();
        // A real WebView's getUrl() stays the page's own; Robolectric's gives the last javascript: one.
        webView.loadUrl(H5 + "/page/recharge");
        // Pause then resume stands for the user coming back to the screen; on resume the activity
        // starts a BrowserActivity carrying back_url under URL_KEY.
        controller.pause().resume();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(BrowserActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(backUrl, back.getStringExtra(BrowserActivity.URL_KEY));
        controller.pause().stop().destroy();
    }

    @Test
    public void aTeamOnTheDiscoveryPageOpensItsPage() throws Exception {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        settle();
        activity.findViewById(R.id.tab_find).performClick();
        settle();
        WebView webView = null;
        // Every DiscoveryFragment in the manager is searched; if more than one were attached, the
        // last one's WebView would be used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscoveryFragment) {
                webView = find(fragment.getView());
            }
        }
        assertNotNull(webView);
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("JHAppJs");
        // Clears earlier starts so the next started activity is the one the bridge call causes.
        shadowOf(activity).clearNextStartedActivities();

        // The page's team link (173): the team's page opens.
        assertTrue(call(bridge, 173, new JSONObject().put("teamId", "101").put("teamName", "曼联"), null));
        // Code 173 carries the team as text; the assert below expects the same "101" string as
        // EXTRA_TEAM_ID, not a number.
        settle();
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertNotNull(team);
        assertEquals(FootballTeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("101", team.getStringExtra(FootballTeamActivity.EXTRA_TEAM_ID));
        controller.pause().stop().destroy();
    }

    /** The page's script calls the bridge on the WebView's own thread, not the main one. */
    private static boolean call(final JsBridge bridge, int code, JSONObject params, String callback) throws Exception {
        // Gives {"code":n,"params":"<params as text>","callback":name}. org.json's put drops a key
        // whose value is null, so for a null callback no callback key is sent at all.
        final String json = new JSONObject().put("code", code).put("params", params.toString())
                .put("callback", callback).toString();
        // A one-element array lets the anonymous Runnable hand back its result, since a captured
        // local cannot be assigned.
        final boolean[] result = new boolean[1];
        Thread js = new Thread(new Runnable() {
            @Override
            public void run() {
                result[0] = bridge.runOnAppJs(json);
            }
        });
        js.start();
        // Waits at most 5000 ms; if the bridge has not returned by then, result[0] is still false
        // and the caller's assertTrue fails instead of hanging.
        js.join(5000);
        return result[0];
    }

    /**
     * Depth-first search in child order: returns the first WebView met, or null when the tree
     * holds none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
