/*
 * Covers WeChat login from the register screen. A MockWebServer answers any /oauth/ path with the
 * oauthAnswer field, which each test sets before the request, and answers other paths with a plain
 * success. setUp and tearDown both log out, so the user session starts and ends empty. The helper
 * answer() starts WXEntryActivity with the extras WeChat sends back; the tests then settle, take
 * the recorded request from the server and check the session, the register screen's result and the
 * toast.
 */
package com.pelnetro.jihaipro.wxapi;

import android.content.Intent;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 微信登录：没装微信时只提示；微信带回的授权码经 WXEntryActivity 广播给登录首页，换成 /oauth/login 的登录结果。
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private MockWebServer server;
    /**
     * volatile because the test thread writes it and the server's dispatcher thread reads it; null
     * until a test sets it.
     */
    private volatile String oauthAnswer;

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/oauth/")) {
                    return new MockResponse().setBody(oauthAnswer);
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        inForeground();
        // Each test starts logged out.
        UserSession.logout();
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logout();
        server.shutdown();
    }

    /** WeChat's answer page, started as WeChat starts it after the user's choice. */
    private WXEntryActivity answer(int errCode, String code) {
        // The error code is always sent; the auth code is left out when null, as on a cancel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_errcode", errCode);
        if (code != null) {
            intent.putExtra("_wxapi_auth_code", code);
        }
        // setup() takes the activity through creation and resume, so it handles the answer at
        // once.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void withoutWeChatTheButtonOnlySaysSo() throws Exception {
        MainRegisterActivity register = Robolectric.buildActivity(MainRegisterActivity.class).setup().get();
        register.findViewById(R.id.weixin_register).performClick();
        settle(10);
        assertEquals(AppUtils.getStringRes(R.string.wechat_not_install_tips), ShadowToast.getTextOfLatestToast());
        // No request at all reached the server.
        assertEquals(0, server.getRequestCount());
        assertFalse(register.isFinishing());
    }

    @Test
    public void theCodeWeChatBringsBackIsTradedForTheUser() throws Exception {
        oauthAnswer = "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"uid\":\"77\",\"nickname\":\"微信用户\",\"level\":\"3\","
                + "\"logintime\":\"2026-12-01 10:00:00\"}}";
        MainRegisterActivity register = Robolectric.buildActivity(MainRegisterActivity.class).setup().get();

        // Success with code 0a1b2c: the answer page finishes at once and passes the code on.
        WXEntryActivity entry = answer(0, "0a1b2c");
        assertTrue(entry.isFinishing());
        settle(10);
        // Waits up to 5 seconds for the request to arrive at the server.
        RecordedRequest oauth = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("the code reached no one", oauth);
        assertEquals("/oauth/login", oauth.getPath());
        String body = oauth.getBody().readUtf8();
        assertTrue(body, body.contains("code=0a1b2c"));
        assertTrue(body, body.contains("type=wx"));
        // Settles again so the server's answer is applied before the session is read.
        settle(10);

        assertEquals("77", UserSession.getUid());
        assertEquals("微信用户", UserSession.getNickname());
        assertEquals("3", UserSession.getInstance().getUser().getLevel());
        // On a successful login the register screen sets result code 501 and finishes.
        assertEquals(501, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());
    }

    @Test
    public void aCancelOrARefusalLeavesTheUserOut() throws Exception {
        MainRegisterActivity register = Robolectric.buildActivity(MainRegisterActivity.class).setup().get();

        // The user cancels in WeChat: no code, nothing sent.
        WXEntryActivity entry = answer(-2, null);
        assertTrue(entry.isFinishing());
        settle(10);
        // A cancel carries no code, so nothing arrives within 300 ms.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        // The server refuses the code: its message is shown and the login screen stays.
        oauthAnswer = "{\"errno\":100001,\"errmsg\":\"授权已过期\"}";
        answer(0, "stale");
        settle(10);
        // The stale code is still sent; only the answer refuses it.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        settle(10);
        assertEquals("授权已过期", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getUid());
        assertFalse(UserSession.isLoggedIn());
        assertFalse(register.isFinishing());
    }
}
