/*
 * Drives real requests through HttpRequest and GetRequest against a local mock server, then checks
 * what reached the server and what the screen's handler received. Each request is built, executed
 * with a handler, and its callbacks arrive later through the main looper. So every check first
 * takes the recorded request off the server, then pumps the main looper until the handler has
 * finished. The Recorder handler keeps the order of its callbacks, the parsed entity, the error
 * and the thread of onSuccess. One server per test is shared through the static
 * ApiUrls.PASSPORT_HOST, which is reassigned before each test.
 */
package com.pelnetro.jihaipro.net;

import android.graphics.Bitmap;
import android.os.Looper;

import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.LoginEntity;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.BitmapResponseHandler;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HTTP layer as the screens use it: a request made from RequestFactory, its answer parsed into
 * the screen's entity and handed to the screen's handler on the main thread, or the failure instead.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for every test, so responses queued by one test never reach the next.
        server = startServer(null);
        // The static host is reassigned here, so every URL that joinStrings builds from it goes to
        // this test's server.
        ApiUrls.PASSPORT_HOST = hostOf(server);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void sendsTheParamsAndHandsTheParsedAnswerToTheScreen() throws Exception {
        // A login as LoginActivity sends it: a form POST; the answer also sets the image code's cookie.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "cryptcode=c0de; Path=/")
                .setBody("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"uid\":\"1001\",\"nickname\":\"球迷\"}}"));
        HashMap<String, String> params = new HashMap<>();
        params.put("account", "13800138000");
        Recorder login = new Recorder();
        // The request code 7 is passed through to every callback, which lets the recorded calls
        // show it as "success 7" and "start 7".
        new HttpRequest(ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/login"), "LoginActivity", params,
                new LoginEntity(), 7).build().execute(login);
        // The five-second timeout keeps a request that never arrives from blocking the run
        // forever; a null result would then fail on the next line.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/login", request.getPath());
        // A single parameter keeps the expected form body free of HashMap's unspecified iteration
        // order.
        assertEquals("account=13800138000", request.getBody().readUtf8());
        login.await();
        // Callback order is fixed: onBeforeRequest first, then onSuccess or onFailure, and
        // onFinish (recorded as "start") last.
        assertEquals(Arrays.asList("response", "success 7", "start 7"), login.calls);
        // onSuccess must run on the main looper's thread, because screens touch views in it.
        assertSame(Looper.getMainLooper().getThread(), login.thread);
        assertEquals("1001", ((LoginEntity) login.result).getData().getUid());
        // The next login with an image code reads that cookie back from the client's cookie jar.
        assertEquals("c0de", HttpManager.getCookie(
                ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/captcha?scene=modpwd"), "cryptcode"));

        // A GET puts the params on the query string.
        server.enqueue(new MockResponse().setBody("{\"errno\":\"3\",\"errmsg\":\"未登录\"}"));
        Recorder card = new Recorder();
        new GetRequest(ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/user/card"), "UserCardPopupActivity",
                params, new BaseEntity(), 0).build().execute(card);
        request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertEquals("/user/card?account=13800138000", request.getPath());
        card.await();
        // The server sent errno as the quoted string "3", and the entity still reports the integer
        // 3.
        assertEquals(3, ((BaseEntity) card.result).getErrno());
        assertEquals("未登录", ((BaseEntity) card.result).getErrmsg());

        // The image code comes back as a picture.
        Bitmap code = Bitmap.createBitmap(80, 30, Bitmap.Config.ARGB_8888);
        Buffer png = new Buffer();
        code.compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(png));
        // A one-element array, because the anonymous handler can only write to an effectively
        // final local.
        final Bitmap[] picture = new Bitmap[1];
        new HttpRequest(ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/captcha?scene=login"), "LoginActivity",
                null, new BaseEntity(), 0).build().execute(new BitmapResponseHandler() {
            @Override
            public void onSuccess(Bitmap bitmap, int requestCode) {
                picture[0] = bitmap;
            }

            @Override
            public void onFailure(Call call, Exception e, int requestCode) {
            }
        });
        // Up to 100 rounds of 50 ms, about five seconds, each idling the main looper so the posted
        // bitmap callback can run.
        for (int i = 0; i < 100 && picture[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(80, picture[0].getWidth());
        assertEquals(30, picture[0].getHeight());
    }

    @Test
    public void handsFailuresToTheScreen() throws Exception {
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/user/info");
        // The server answers with an error status.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"errno\":0}"));
        Recorder failed = new Recorder();
        new HttpRequest(url, "MineFragment", null, new BaseEntity(), 0).build().execute(failed);
        failed.await();
        assertEquals(Arrays.asList("response", "failure 0", "start 0"), failed.calls);
        assertTrue(failed.error instanceof IOException);

        // The page closes while its request waits: BaseFragmentActivity cancels its page name.
        server.enqueue(new MockResponse().setBody("{\"errno\":0}").setHeadersDelay(3, TimeUnit.SECONDS));
        Recorder cancelled = new Recorder();
        new HttpRequest(url, "MineFragment", null, new BaseEntity(), 0).build().execute(cancelled);
        // Waiting until the server has received the request makes the cancel hit a running call
        // rather than one not yet sent.
        server.takeRequest(5, TimeUnit.SECONDS);
        // Cancelling by the page name given to the request ends it with onFailure, and onFinish
        // still follows.
        HttpManager.getDefaultInstance().cancel("MineFragment");
        cancelled.await();
        assertEquals(Arrays.asList("response", "failure 0", "start 0"), cancelled.calls);

        // No server at all.
        server.shutdown();
        Recorder unreachable = new Recorder();
        new HttpRequest(url, "MineFragment", null, new BaseEntity(), 0).build().execute(unreachable);
        unreachable.await();
        assertEquals(Arrays.asList("response", "failure 0", "start 0"), unreachable.calls);
    }

    /** A screen's handler: what it was called with, in order, and on which thread. */
    private static class Recorder extends EntityResponseHandler {
        final List<String> calls = new ArrayList<>();
        IEntity result;
        Exception error;
        Thread thread;

        @Override
        public void onBeforeRequest(Response response, int requestCode) {
            calls.add("response");
        }

        @Override
        public void onSuccess(IEntity object, int requestCode) {
            calls.add("success " + requestCode);
            result = object;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(Call call, Exception e, int requestCode) {
            calls.add("failure " + requestCode);
            error = e;
        }

        @Override
        public void onFinish(int requestCode) {
            calls.add("start " + requestCode);
        }

        /** Lets the answer come back and the main thread run what the layer posts to it. */
        void await() throws InterruptedException {
            // Stops as soon as onFinish has been recorded for request code 0 or 7, the only codes
            // used here, or after about five seconds; any other code would always wait the full
            // time.
            for (int i = 0; i < 100 && !calls.contains("start 0") && !calls.contains("start 7"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
