/*
 * Walks two flows under Robolectric: phone sign-up (MainRegisterActivity, MobileRegisterActivity,
 * SetPasswordActivity) and password reset (LoginActivity, FindPasswordActivity,
 * FindPasswordActivityNext). Each step builds the next activity from the Intent the previous one
 * started and checks its request code. Results are then fed back with receiveResult to check how
 * the earlier screen passes them on. The AppTestSupport instance serves canned bodies from its
 * answers map and records each request body by path in bodies. Tests fill answers before the click
 * that needs them and read bodies after settle.
 */
package com.pelnetro.jihaipro.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppTestSupport;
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

import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 手机号注册（登录首页 → 手机号注册 → 设置密码）与找回密码（登录页 → 找回密码 → 重置密码）。
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndFindPasswordTest {

    /**
     * answers and bodies are both keyed by request path. A later request to the same path replaces
     * what bodies holds for it.
     */
    private final AppTestSupport server = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        server.start(true);
        // Both tests send an SMS code through /int/send, so its success answer is set for every
        // test.
        server.answers.put("/int/send", "{\"errno\":0,\"errmsg\":\"\"}");
        UserSession.logout();
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logout();
        server.shutdown();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Pops the next activity started for result and asserts its class and request code. Each call
     * consumes one entry, so calls must follow the order in which the screen started activities.
     */
    private static ShadowActivity.IntentForResult started(Activity activity, Class<?> expected, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    @Test
    public void registerByPhoneSendsTheCodeThenSignsUpAndLogsIn() throws Exception {
        MainRegisterActivity register = Robolectric.buildActivity(MainRegisterActivity.class).setup().get();
        register.findViewById(R.id.mobile_register).performClick();
        Intent mobileIntent = started(register, MobileRegisterActivity.class, 103).intent;
        MobileRegisterActivity mobile = Robolectric.buildActivity(MobileRegisterActivity.class, mobileIntent)
                .setup().get();

        // Without the protocol box ticked nothing is sent.
        type(mobile, R.id.phone_number, "13800138000");
        mobile.findViewById(R.id.next).performClick();
        assertEquals(AppUtils.getStringRes(R.string.protocol_hint), ShadowToast.getTextOfLatestToast());
        // Once the protocol box is ticked, the same next click goes through and sends the code
        // request.
        mobile.findViewById(R.id.check).performClick();
        mobile.findViewById(R.id.next).performClick();
        settle(10);
        String send = server.bodies.get("/int/send");
        // scene=r marks the sign-up send; the reset flow below expects scene=f on the same path.
        assertTrue(send, send.contains("mobile=13800138000") && send.contains("scene=r"));

        // After the code is sent, the phone page starts SetPasswordActivity for 105. The hint
        // shows the number carried over, and send_code stays disabled because a code was just
        // sent.
        Intent setIntent = started(mobile, SetPasswordActivity.class, 105).intent;
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, setIntent).setup().get();
        assertEquals("已向手机13800138000发送验证码",
                ((TextView) set.findViewById(R.id.hint)).getText().toString());
        assertFalse(set.findViewById(R.id.send_code).isEnabled());

        // Registered just before the click, so the /signup request made by complete gets this
        // body.
        server.answers.put("/signup", "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"uid\":\"77\","
                + "\"nickname\":\"新球迷\",\"JH\":\"n3w\"}}");
        type(set, R.id.verity_code, "123456");
        type(set, R.id.password, "abc123");
        set.findViewById(R.id.complete).performClick();
        settle(10);
        String signup = server.bodies.get("/signup");
        // The password is sent as md5Encode of the typed text, next to the mobile number and the
        // SMS code.
        assertTrue(signup, signup.contains("mobile=13800138000") && signup.contains("smscode=123456")
                && signup.contains("password=" + AppUtils.md5Encode("abc123")));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.isLoggedIn());
        assertEquals("77", UserSession.getUid());
        // SetPasswordActivity reports sign-up with 502, which the phone page turns into 501 as
        // checked below.
        assertEquals(502, shadowOf(set).getResultCode());
        assertTrue(set.isFinishing());

        // The phone page reports the sign-up to the login home as a login.
        shadowOf(mobile).receiveResult(setIntent, 502, null);
        assertEquals(501, shadowOf(mobile).getResultCode());
        assertTrue(mobile.isFinishing());
    }

    @Test
    public void findPasswordSendsTheCodeWithTheCaptchaThenResetsAndLogsIn() throws Exception {
        // Built with no Intent. find_pwd starts FindPasswordActivity with plain startActivity, so
        // getNextStartedActivity is used rather than the for-result variant.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.find_pwd).performClick();
        Intent findIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), findIntent.getComponent().getClassName());
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, findIntent).setup().get();
        // Lets whatever FindPasswordActivity requests on create finish before typing. The send
        // body later must carry AppTestSupport.CRYPTCODE.
        settle(10);

        type(find, R.id.mobile_no, "13800138000");
        type(find, R.id.edt_authcode, "x7k2");
        find.findViewById(R.id.send_code).performClick();
        settle(10);
        String send = server.bodies.get("/int/send");
        // The reset send carries the typed captcha code and the cryptcode cookie value as well as
        // scene=f.
        assertTrue(send, send.contains("scene=f") && send.contains("code=x7k2")
                && send.contains("cryptcode=" + AppTestSupport.CRYPTCODE));
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // A successful send disables send_code, as on the sign-up path.
        assertFalse(find.findViewById(R.id.send_code).isEnabled());

        type(find, R.id.verity_code, "654321");
        find.findViewById(R.id.next).performClick();
        Intent nextIntent = started(find, FindPasswordActivityNext.class, 107).intent;
        FindPasswordActivityNext next = Robolectric.buildActivity(FindPasswordActivityNext.class, nextIntent)
                .setup().get();

        // the show/hide toggle beside the password, with its word and room to tap
        TextView toggle = (TextView) next.findViewById(R.id.pwd_show_state1);
        assertEquals(AppUtils.getStringRes(R.string.ic_pwd_hide), toggle.getText().toString());
        // A width above zero requires the toggle to have been laid out with room, not collapsed.
        assertTrue(toggle.getWidth() > 0);
        server.answers.put("/login/findpwd", "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"uid\":\"42\","
                + "\"nickname\":\"球迷\",\"JH\":\"s3ss10n\"}}");
        type(next, R.id.password1, "new123");
        next.findViewById(R.id.confirm).performClick();
        settle(10);
        String reset = server.bodies.get("/login/findpwd");
        assertTrue(reset, reset.contains("mobile=13800138000") && reset.contains("smscode=654321")
                && reset.contains("newpwd=" + AppUtils.md5Encode("new123")));
        assertEquals("找回成功", ShadowToast.getTextOfLatestToast());
        assertEquals("42", UserSession.getUid());
        // A successful reset stores the returned uid and returns RESULT_OK. Delivering that result
        // makes FindPasswordActivity finish as well.
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
        assertTrue(next.isFinishing());

        shadowOf(find).receiveResult(nextIntent, Activity.RESULT_OK, null);
        assertTrue(find.isFinishing());
    }
}
