/*
 * Runs MainTabActivity against a mock server that answers user info from a volatile field and
 * serves fixed counts for NUMS_API and /user/my; everything else gets a 404. Logged out, a tap on
 * the mine tab starts the register screen for a result and never adds MineFragment. Logged in, the
 * fragment shows the server's profile, counts, red points and grid cells that open the browser.
 * The test then changes the answer to an error and taps away and back: the user is logged out and
 * the main screen is started again on the mine tab. setUp and tearDown both log out, so every test
 * starts and ends without a session.
 */
package com.pelnetro.jihaipro.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.windowRect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "我的"标签：未登录时点标签去登录首页，登录后 MineFragment 显示服务器返回的用户信息、计数和红点，登录失效时登出。
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MockWebServer server;
    /**
     * Written by the test thread and read by the dispatcher thread; setting it mid-test changes
     * only the answers that follow.
     */
    private volatile String userInfoAnswer;

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Prefix matches, so query strings do not matter.
                if (path.startsWith("/user/info")) {
                    return new MockResponse().setBody(userInfoAnswer);
                }
                if (path.startsWith(ApiUrls.NUMS_API)) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"dynamicCount\":\"5\","
                            + "\"followedNum\":\"6\",\"followerNum\":\"7\"}}");
                }
                if (path.startsWith("/user/my")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"replayNew\":0,\"like\":0,"
                            + "\"sys\":0,\"sysMp\":0,\"follower\":3,\"followed\":0}}");
                }
                // Everything else the main screen asks for is not there, as in the start test.
                return new MockResponse().setResponseCode(404);
            }
        });
        inForeground();
        UserSession.logout();
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logout();
        server.shutdown();
    }

    @Test
    public void loggedOutTheMineTabAsksForALogin() throws Exception {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        // Lets the main screen's startup requests, all answered 404 here, finish before the tab is
        // tapped.
        settle(10);
        activity.findViewById(R.id.tab_mine).performClick();
        settle(10);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(MainRegisterActivity.class.getName(), started.intent.getComponent().getClassName());
        // No MineFragment was ever added to the fragment manager, so the lookup finds none.
        assertNull(mineFragment(activity));
        // Takes the activity through its closing lifecycle before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void loggedInTheMineTabShowsTheUserAndLogsOutWhenTheSessionIsGone() throws Exception {
        // The local nickname differs from the server's, so the checks below show the server answer
        // both displayed and stored in UserSession.
        logIn("{\"uid\":\"42\",\"nickname\":\"本地昵称\",\"JH\":\"s3ss10n\",\"mp\":\"-1\"}");
        // The first grid name holds "%s" and an amount of 120, shown below as "金币 120". The second
        // has no amount and is shown as its name alone.
        userInfoAnswer = "{\"errno\":0,\"data\":{\"uid\":\"42\",\"nickname\":\"服务器昵称\",\"intro\":\"老球迷\","
                + "\"mp\":\"-1\",\"exp_level\":12,\"my_grids\":[{\"name\":\"金币 %s\",\"amount\":\"120\","
                + "\"url\":\"http://jihai.test/coin\"},{\"name\":\"观赛券\",\"url\":\"http://jihai.test/ticket\"}]}}";
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        settle(10);
        activity.findViewById(R.id.tab_mine).performClick();
        settle(10);

        MineFragment mine = mineFragment(activity);
        assertNotNull(mine);
        assertTrue(mine.isVisible());
        View view = mine.getView();
        assertEquals("服务器昵称", text(view, R.id.nickname));
        assertEquals("老球迷", text(view, R.id.intro));
        assertEquals("12", text(view, R.id.tv_user_level_flag));
        // The three counts 5, 6 and 7 come from the NUMS_API answer.
        assertEquals("5", text(view, R.id.speak_count));
        assertEquals("6", text(view, R.id.follow_count));
        assertEquals("7", text(view, R.id.fans_count));
        // 3 followers against none seen before: the fans point and the tab point are on.
        assertEquals(View.VISIBLE, view.findViewById(R.id.fans_red_point).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_red_point).getVisibility());
        assertEquals("服务器昵称", UserSession.getNickname());
        // the level light on its badge; the red dots draw, the fans dot clear of the count
        assertEquals(Color.WHITE, ((TextView) view.findViewById(R.id.tv_user_level_flag)).getCurrentTextColor());
        for (int dot : new int[]{R.id.fans_red_point, R.id.view_my_message_red_point, R.id.system_msg_red_point}) {
            assertNotNull(view.findViewById(dot).getBackground());
        }
        // The two views' rectangles in window coordinates must not overlap.
        assertFalse(Rect.intersects(windowRect(view.findViewById(R.id.fans_red_point)), windowRect(view.findViewById(R.id.fans_count))));
        // 金币 and 观赛券: a tap on the row holding the word opens its page
        shadowOf(activity).clearNextStartedActivities();
        assertEquals("金币 120", text(view, R.id.tv_grid_top_left));
        ((View) view.findViewById(R.id.tv_grid_top_left).getParent()).performClick();
        assertEquals("http://jihai.test/coin", shadowOf(activity).getNextStartedActivity().getStringExtra(BrowserActivity.URL_KEY));
        assertEquals("观赛券", text(view, R.id.tv_grid_top_right));
        ((View) view.findViewById(R.id.tv_grid_top_right).getParent()).performClick();
        assertEquals("http://jihai.test/ticket", shadowOf(activity).getNextStartedActivity().getStringExtra(BrowserActivity.URL_KEY));

        // Back on the tab with the session gone on the server: logged out and sent to the main screen.
        userInfoAnswer = "{\"errno\":-1,\"errmsg\":\"请重新登录\"}";
        // Leaving the tab and coming back makes the mine tab ask for the user info again, now
        // answered with errno -1.
        activity.findViewById(R.id.tab_news).performClick();
        settle(10);
        // Cleared so the next started activity is the relaunch, not anything the tab switch
        // started.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.tab_mine).performClick();
        settle(10);
        assertFalse(UserSession.isLoggedIn());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // 0 is the fallback if the extra is missing, so this proves the relaunch names the mine
        // tab.
        assertEquals(R.id.tab_mine, main.getIntExtra(MainTabActivity.TAB_EXTRA, 0));
        controller.pause().stop().destroy();
    }

    private static MineFragment mineFragment(MainTabActivity activity) {
        // Scans the fragments added to the support manager; returns null if no MineFragment is
        // among them.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return (MineFragment) fragment;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
