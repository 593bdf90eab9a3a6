/*
 * Drives the account-and-password login screen under Robolectric against a MockWebServer. The
 * server's dispatcher answers /login with whatever the current test stored in loginAnswer, answers
 * /captcha with a generated PNG and a cryptcode cookie, and answers every other path with errno 0.
 * Each test reaches LoginActivity the way the app does: it clicks login on MainRegisterActivity
 * and builds the screen from the captured Intent, then types into fields and clicks. settle lets
 * the request and its main-thread callback finish before the assertions. takeRequest either reads
 * what was sent or, with a short timeout, shows that nothing was sent.
 */
package com.pelnetro.jihaipro.activity.login;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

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
 * 账号密码登录：从登录首页进入 LoginActivity，号码校验、errno 0 登录成功回传 501、errno 100100 出图形验证码。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private MockWebServer server;
    /** What /login answers; the captcha always answers a picture and a cryptcode cookie. */
    private volatile String loginAnswer;

    @Before
    public void setUp() throws Exception {
        // Branches match by path prefix, so a /login or /captcha path that carries a query string
        // still reaches its branch.
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/login")) {
                    return new MockResponse().setBody(loginAnswer);
                }
                if (path.startsWith("/captcha")) {
                    // The cookie value set here is what the captcha test later expects to find as
                    // cryptcode in the next /login body.
                    return new MockResponse().addHeader("Set-Cookie", "cryptcode=c0de; Path=/")
                            .setBody(new Buffer().write(png()));
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        inForeground();
        // Logging out before and after each test keeps a session stored by one test from
        // satisfying the isLoggedIn checks of another.
        UserSession.logout();
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logout();
        server.shutdown();
    }

    /** The login screen as the app opens it: "登录" on MainRegisterActivity, for request 104. */
    private LoginActivity openLogin(MainRegisterActivity[] mainRegister) {
        // Builds the register screen, clicks its login button and checks that LoginActivity was
        // started for request code 104. LoginActivity is then built from that exact Intent, so its
        // extras arrive as they would in the app. mainRegister is an optional one-slot
        // out-parameter: when it is non-null, the register activity is handed back so a test can
        // later feed it LoginActivity's result.
        MainRegisterActivity register = Robolectric.buildActivity(MainRegisterActivity.class).setup().get();
        register.findViewById(R.id.login).performClick();
        ShadowActivity.IntentForResult started = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(104, started.requestCode);
        if (mainRegister != null) {
            mainRegister[0] = register;
        }
        return Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void anInvalidNumberSendsNoRequest() throws Exception {
        LoginActivity activity = openLogin(null);
        // Ten digits, one short of the eleven-digit number used elsewhere, so the number check
        // fails with a toast.
        type(activity, R.id.mobile_no, "1380013800");
        type(activity, R.id.password, "abc123");
        activity.findViewById(R.id.login).performClick();
        settle(10);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

        // With a valid number the password check is reached next, and an empty password gives its
        // own toast.
        type(activity, R.id.mobile_no, "13800138000");
        type(activity, R.id.password, "");
        activity.findViewById(R.id.login).performClick();
        settle(10);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // A request count of zero proves that neither rejected attempt reached the server, even
        // after settle gave background work time to run.
        assertEquals(0, server.getRequestCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void errnoZeroStoresTheSessionAndReturns501() throws Exception {
        loginAnswer = "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"uid\":\"42\",\"nickname\":\"球迷\",\"JH\":\"s3ss10n\"}}";
        MainRegisterActivity[] register = new MainRegisterActivity[1];
        LoginActivity activity = openLogin(register);
        type(activity, R.id.mobile_no, "13800138000");
        type(activity, R.id.password, "abc123");
        activity.findViewById(R.id.login).performClick();

        // Blocks up to five seconds for the click's request. A null result would mean the click
        // sent nothing.
        RecordedRequest login = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(login);
        assertEquals("/login", login.getPath());
        String body = login.getBody().readUtf8();
        assertTrue(body, body.contains("account=13800138000"));
        // The password must go out as AppUtils.md5Encode of the typed text. No code field is sent
        // because no captcha has been asked for yet.
        assertTrue(body, body.contains("password=" + AppUtils.md5Encode("abc123")));
        assertFalse(body, body.contains("code="));
        // settle comes only after the request is taken, so the response handler has run before the
        // session assertions.
        settle(10);

        assertTrue(UserSession.isLoggedIn());
        assertEquals("s3ss10n", UserSession.getInstance().getCookie());
        assertEquals("42", UserSession.getUid());
        assertEquals(501, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // The login home passes the 501 on to its own caller and closes once the device is bound.
        shadowOf(register[0]).receiveResult(shadowOf(register[0]).peekNextStartedActivity(), 501, null);
        settle(10);
        assertEquals(501, shadowOf(register[0]).getResultCode());
        assertTrue(register[0].isFinishing());
    }

    @Test
    public void errno100100ShowsTheImageCodeAndSendsItNextTime() throws Exception {
        // errno 100100 must reveal code_layout, which starts GONE, and trigger a captcha fetch.
        // The two takeRequest calls, in order, show that /login goes out before
        // /captcha?scene=login.
        loginAnswer = "{\"errno\":100100,\"errmsg\":\"请输入图片验证码\"}";
        LoginActivity activity = openLogin(null);
        View codeLayout = activity.findViewById(R.id.code_layout);
        assertEquals(View.GONE, codeLayout.getVisibility());
        type(activity, R.id.mobile_no, "13800138000");
        type(activity, R.id.password, "abc123");
        activity.findViewById(R.id.login).performClick();
        assertEquals("/login", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        settle(10);

        assertEquals(View.VISIBLE, codeLayout.getVisibility());
        RecordedRequest captcha = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/captcha?scene=login", captcha.getPath());
        settle(10);
        ImageView photoCode = (ImageView) activity.findViewById(R.id.iv_photocode);
        // A BitmapDrawable holding a non-null bitmap shows that the PNG bytes from png() were
        // decoded and set on iv_photocode.
        assertTrue(photoCode.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) photoCode.getDrawable()).getBitmap());
        assertFalse(UserSession.isLoggedIn());
        assertFalse(activity.isFinishing());

        // With the code row shown, an empty code stops the login.
        activity.findViewById(R.id.login).performClick();
        settle(10);
        assertEquals(AppUtils.getStringRes(R.string.hint_photo_code), ShadowToast.getTextOfLatestToast());
        // With the code row visible, an empty code gives the hint_photo_code toast. A 300 ms wait
        // returning null shows no /login was sent.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        // The typed code travels with the cryptcode cookie the captcha answer set.
        type(activity, R.id.edt_authcode, "x7k2");
        activity.findViewById(R.id.login).performClick();
        // The body must carry both the typed code and the cookie value from the captcha answer's
        // Set-Cookie.
        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(body, body.contains("code=x7k2"));
        assertTrue(body, body.contains("cryptcode=c0de"));
        settle(10);
    }

    /**
     * Encodes a blank 40x16 RGB image as PNG in memory with ImageIO. dispatch cannot throw checked
     * exceptions, so they are rethrown as IllegalStateException. A new body is built for every
     * captcha request.
     */
    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(40, 16, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
