/*
 * Robolectric tests of UserSession against a MockWebServer that stands in for the passport host.
 * setUp starts the server with no dispatcher, so answers come from enqueue in order. It points
 * every other host at NO_SERVER and runs restart, so each test begins with empty statics. The
 * tests log in through LoginActivity or logIn. They then use send to make a real request through
 * HttpRequest and check its Cookie header, and use restart to drop what is in memory while prefs
 * and cookies stay.
 */
package com.pelnetro.jihaipro;

import android.content.Context;
import android.widget.EditText;

import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.login.LoginActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.request.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.NO_SERVER;
import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.pointHostsAt;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user session: a login kept (the user encrypted in prefs, the JH cookie in the cookie jar)
 * across a restart of the app and sent with later requests, a logout that clears both, and the
 * main screen ending a login that the server no longer knows.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    /**
     * Started with a queue in setUp; the second test swaps in a dispatcher.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer(null);
        // The passport server is the mock one; nothing listens for the others.
        pointHostsAt(NO_SERVER);
        ApiUrls.PASSPORT_HOST = hostOf(server);
        inForeground();
        // Run here because static state would otherwise carry over from the previous test.
        restart();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void keepsTheLoginAcrossARestartAndLogoutClearsIt() throws Exception {
        // Queued before the click, since the queue answers the next request. The cookie lasts
        // 2592000 s, that is 30 days.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "JH=abc123; Max-Age=2592000; Path=/")
                .setBody("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"uid\":\"1001\",\"nickname\":\"球迷\","
                        + "\"JH\":\"abc123\",\"mp_rank\":\"\",\"my_grids\":\"\"}}"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_no)).setText("13800138000");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        login.findViewById(R.id.login).performClick();
        // Waits up to 5 s; if no request came, takeRequest gives null and getPath throws.
        assertEquals("/login", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        settle(10);
        assertEquals(501, shadowOf(login).getResultCode());
        assertTrue(UserSession.isLoggedIn());
        assertEquals("1001", UserSession.getUid());
        // The user is stored encrypted, not as readable JSON.
        String stored = login.getSharedPreferences("JiHaiLogin", Context.MODE_PRIVATE).getString("login_user", "");
        // Fails when nothing was stored, or when the uid or the JH value shows in plain text.
        assertFalse(stored.isEmpty() || stored.contains("1001") || stored.contains("abc123"));

        // After a restart, only what was saved can bring the session back.
        restart();
        assertTrue(UserSession.isLoggedIn());
        assertEquals("1001", UserSession.getUid());
        assertEquals("球迷", UserSession.getNickname());
        // The login cookie came back with the cookie jar and goes out with the next request.
        assertEquals("JH=abc123", send("/user/info").getHeader("Cookie"));

        // Checked at once and again after a restart, so logout must clear both memory and what was
        // saved.
        UserSession.logout();
        assertFalse(UserSession.isLoggedIn());
        assertNull(UserSession.getInstance().getUser());
        assertNull(send("/user/info").getHeader("Cookie"));
        restart();
        assertFalse(UserSession.isLoggedIn());
        assertNull(UserSession.getInstance().getUser());
        assertNull(send("/user/info").getHeader("Cookie"));
    }

    @Test
    public void theMainScreenEndsALoginTheServerNoLongerKnows() throws Exception {
        // Logged in without the network, so only the main screen's own request can end the login.
        logIn("{\"uid\":\"1001\",\"JH\":\"abc123\"}");
        // A copy-on-write list, because the dispatcher runs on the server's thread while the test
        // reads on its own thread.
        final List<RecordedRequest> userInfo = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"/user/info".equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                userInfo.add(request);
                return new MockResponse().setBody("{\"errno\":-1,\"errmsg\":\"登录已失效\"}");
            }
        });
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle(10);
        // get(0) throws if the main screen sent no /user/info. The old cookie must still go out
        // with that request.
        assertEquals("JH=abc123", userInfo.get(0).getHeader("Cookie"));
        assertFalse(UserSession.isLoggedIn());
        assertNull(UserSession.getUid());
        // Takes the activity through to its end before the next test.
        controller.pause().stop().destroy();
    }

    /** Sends a request through the app's HTTP layer and returns it as the server got it. */
    private RecordedRequest send(String path) throws InterruptedException {
        // Queued first, so the request made below gets this answer.
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        // The path is joined onto PASSPORT_HOST, so the request lands on the mock server.
        new HttpRequest(ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, path), "MineFragment",
                BaseEntity.createPublicParams(), new BaseEntity(), 0).build().execute(null);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // Lets the app handle the answer on the main thread before the test goes on.
        settle(10);
        return request;
    }

    /**
     * A new start of the app: what it held in memory is gone, what it saved stays, and
     * MainApplication makes its HTTP client (with the cookie jar read from prefs) again. Robolectric
     * keeps the app's static singletons from test to test, so each test starts this way too.
     */
    private static void restart() throws Exception {
        // Both UserSession statics are cleared, so the next use has to rebuild the session from
        // what was saved.
        for (String name : new String[]{"instance", "currentUser"}) {
            Field field = UserSession.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field instance = HttpManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Cleared first, so no earlier HttpManager survives the restart.
        instance.set(null, null);
        Method init = MainApplication.class.getDeclaredMethod("initHttpClient");
        init.setAccessible(true);
        // initHttpClient is private, so it is called through reflection on the running
        // Application.
        init.invoke(RuntimeEnvironment.getApplication());
    }
}
