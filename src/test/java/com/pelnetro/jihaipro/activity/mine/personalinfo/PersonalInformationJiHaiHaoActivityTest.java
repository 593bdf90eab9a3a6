/*
 * Walks the personal-info screen against a MockWebServer whose dispatcher keeps each request body
 * by path and answers the profile load, the profile change and the avatar change. setUp starts the
 * server first and then logs in; tearDown logs out and then shuts the server down. The first test
 * goes from the main tab to the info screen and edits the nickname in SetNicknameActivity. It
 * passes that screen's result back by hand, confirms the save and reads the posted form. The
 * second test calls submitAvatar directly, once with a url the server refuses and once with one it
 * accepts.
 */
package com.pelnetro.jihaipro.activity.mine.personalinfo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 即嗨号个人信息：从"我的"进入，昵称一行打开昵称编辑，改过的昵称与头像、简介一起保存提交。
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationJiHaiHaoActivityTest {

    /**
     * Created by serve from the dispatcher in setUp, and shut down in tearDown.
     */
    private MockWebServer server;
    /** The bodies of the requests, by path. */
    private final Map<String, String> posted = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The body can be read only once, so it is stored here and the avatar branch reads
                // it back from the map. A later request to the same path replaces the earlier
                // body, so each path keeps only its last body.
                posted.put(path, request.getBody().readUtf8());
                // startsWith lets a query string follow the path. The map is keyed by the full
                // path, though, so the test's lookup of "/mp/modInfo" finds the body only when no
                // query string was sent.
                if (path.startsWith("/mp/getApplyInfo")) {
                    // The profile the info screen loads. The first test expects its intro and
                    // avatar to be sent back unchanged with the edited nickname.
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"nickname\":\"老虎\",\"intro\":\"球评人\","
                            + "\"avatar\":\"http://127.0.0.1:9/a.png\",\"status\":\"1\",\"audit\":\"1\",\"modify\":\"1\"}}");
                }
                if (path.startsWith("/mp/modInfo")) {
                    return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"已提交审核\"}");
                }
                if (path.startsWith("/user/modavatar")) {
                    // The answer depends on the request body: a body containing "refused", as the
                    // second test's first url does, gets errno 1 with a message, and any other
                    // body gets errno 0.
                    return new MockResponse().setBody(posted.get(path).contains("refused")
                            ? "{\"errno\":1,\"errmsg\":\"头像不合规\"}" : "{\"errno\":0}");
                }
                // Every other path gets a 404, so no unexpected request gets a success body.
                return new MockResponse().setResponseCode(404);
            }
        });
        inForeground();
        logIn("{\"uid\":\"42\",\"nickname\":\"老虎\",\"JH\":\"s3ss10n\",\"mp\":\"1\"}");
    }

    @After
    public void tearDown() throws Exception {
        // Logged out before the server stops, so the next test starts without this session.
        UserSession.logout();
        server.shutdown();
    }

    @Test
    public void theNicknameRowEditsTheNameThatIsSavedWithTheOtherFields() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle(10);
        main.findViewById(R.id.tab_mine).performClick();
        settle(10);
        // Cleared so that the next started activity read below is the one the info row starts, not
        // one queued while the tabs were set up.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.my_info_layout).performClick();
        settle(10);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalInformationJiHaiHaoActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so the info screen is
        // built from the captured intent.
        PersonalInformationJiHaiHaoActivity info = Robolectric.buildActivity(PersonalInformationJiHaiHaoActivity.class, intent)
                .setup().get();
        assertEquals("老虎", text(info, R.id.tv_nickname));
        // Before any edit the save button (fly_right) is hidden; the test expects it to appear
        // only once the nickname changes.
        assertEquals(View.GONE, info.findViewById(R.id.fly_right).getVisibility());

        // The nickname row opens its editor, which hands the typed name back.
        info.findViewById(R.id.layout_nickname).performClick();
        // Taken as a for-result start so that the editor's answer can be fed back to this screen
        // with receiveResult.
        ShadowActivity.IntentForResult editor = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SetNicknameActivity.class.getName(), editor.intent.getComponent().getClassName());
        SetNicknameActivity set = Robolectric.buildActivity(SetNicknameActivity.class, editor.intent).setup().get();
        ((EditText) set.findViewById(R.id.edt_set_nickname)).setText("新老虎");
        set.findViewById(R.id.btn_complete).performClick();
        assertTrue(set.isFinishing());
        // Results are not carried between activities automatically, so the editor's result code
        // and intent are passed to the info screen here, matched to the request intent.
        shadowOf(info).receiveResult(editor.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals("新老虎", text(info, R.id.tv_nickname));
        assertEquals(View.VISIBLE, info.findViewById(R.id.fly_right).getVisibility());

        // Saved after the confirmation, the new name goes with the loaded avatar and synopsis.
        info.findViewById(R.id.fly_right).performClick();
        // Saving asks for confirmation first, and the positive button of the newest dialog gives
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        settle(10);
        // The form body is URL-encoded, so it is decoded before the substring checks compare the
        // Chinese values as text.
        String body = URLDecoder.decode(posted.get("/mp/modInfo"), "UTF-8");
        assertTrue(body, body.contains("nickname=新老虎") && body.contains("intro=球评人")
                && body.contains("avatar=http://127.0.0.1:9/a.png"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void anAvatarTheServerRefusesKeepsTheScreenOpenAndTheOldAvatar() throws Exception {
        String before = UserSession.getInstance().getUser().getAvatar();
        // Opened directly with the is_jihai_hao extra set to false, not from the info screen.
        SetAvatarActivity set = Robolectric.buildActivity(SetAvatarActivity.class,
                new Intent().putExtra("is_jihai_hao", false)).setup().get();
        // As the upload's handler does with the stored picture's url.
        set.submitAvatar("http://127.0.0.1:9/refused.png");
        settle(10);
        assertFalse(set.isFinishing());
        // A refusal leaves the session's avatar as it was read before the call.
        assertEquals(before, UserSession.getInstance().getUser().getAvatar());

        // An accepted one closes the screen and hands its url back to the info page.
        set.submitAvatar("http://127.0.0.1:9/b.png");
        settle(10);
        assertTrue(set.isFinishing());
        // The accepted url comes back under AVATAR_URL_EXTRA with result code 505, which is the
        // result the info screen receives.
        assertEquals(505, shadowOf(set).getResultCode());
        assertEquals("http://127.0.0.1:9/b.png", shadowOf(set).getResultIntent().getStringExtra(SetAvatarActivity.AVATAR_URL_EXTRA));
    }

    private static String text(PersonalInformationJiHaiHaoActivity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the view is absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
