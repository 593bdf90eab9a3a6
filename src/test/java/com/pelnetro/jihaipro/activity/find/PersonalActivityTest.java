/*
 * Robolectric tests for the author's page, opened through PersonalActivity.start from a throwaway
 * activity. The mock server answers the profile, the tab summary, the read header and the two tab
 * lists only when the request names author a1. It records each follow or unfollow request as path
 * plus body in calls and answers it with followAnswer, which the tests change between clicks. One
 * test checks the profile, the tab picked from the summary, the list rows and the layout; the
 * other steps the follow button through a logged-out user, the author and another user, each on a
 * freshly opened page.
 */
package com.pelnetro.jihaipro.activity.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownTexts;
import static com.pelnetro.jihaipro.AppTestSupport.windowRect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An author's page (作者主页): the profile and first tab from the server, and following and
 * unfollowing the author, logged in or not.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private MockWebServer server;
    /**
     * Synchronized because the server thread adds to it while the test thread reads it.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** What the server answers to a follow or an unfollow */
    private volatile String followAnswer = "{\"errno\":0}";

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Read once into a local, because reading the body uses it up and every branch
                // below tests it.
                String body = request.getBody().readUtf8();
                if (path.startsWith(ApiUrls.FOLLOW_UID_NUMS_API) && body.contains("followUid=a1")) {
                    // The profile starts with 12 fans and isFollowed 0, which the follow tests
                    // count up from and back to.
                    return ok("{\"errno\":0,\"data\":{\"followUid\":\"a1\",\"nickName\":\"足球老炮\",\"intro\":\"只看英超\","
                            + "\"followedNum\":\"3\",\"followerNum\":\"12\",\"isFollowed\":0,\"mp\":\"1\",\"mp_rank\":2}}");
                } else if (path.startsWith("/common/home/tab-summary") && body.contains("uid=a1")) {
                    // type 1 with recommend 0 and read 5; the test expects this summary to leave
                    // the pager on the refined reads tab.
                    return ok("{\"errno\":0,\"data\":{\"type\":\"1\",\"recommend\":\"0\",\"read\":\"5\"}}");
                } else if (path.startsWith("/common/home/read-head") && body.contains("uid=a1")) {
                    // total 7 and the top article's title are what the refined reads header is
                    // expected to show.
                    return ok("{\"errno\":0,\"data\":{\"summary\":{\"total\":\"7\",\"browse\":\"3200\"},"
                            + "\"topBrowse\":{\"id\":\"r1\",\"title\":\"英超前瞻\"}}}");
                } else if (path.equals("/common/home/read") && body.contains("uid=a1")) {
                    return ok("{\"errno\":0,\"data\":{\"items\":[{\"id\":\"r1\",\"title\":\"英超前瞻\"},"
                            + "{\"id\":\"r2\",\"title\":\"西甲观察\"}],\"_meta\":{\"currentPage\":1,\"pageCount\":1}}}");
                } else if (path.equals("/common/home/dynamic") && body.contains("uid=a1")) {
                    // The second item has no topic_info, so it is expected to be left out of the
                    // dynamic list.
                    return ok("{\"errno\":0,\"data\":{\"items\":[{\"board\":\"news\",\"topic_info\":{\"id\":\"d1\",\"title\":\"动态一\"}},"
                            + "{\"board\":\"news\"}],\"_meta\":{\"currentPage\":1,\"pageCount\":1}}}");
                } else if (path.equals("/user/follow") || path.equals("/user/unfollow")) {
                    // Stored as the path, a space, then the form body, so the tests can check both
                    // the endpoint and the fuid field.
                    calls.add(path + " " + body);
                    return ok(followAnswer);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        inForeground();
    }

    @After
    public void tearDown() throws Exception {
        // The follow test logs in, so logging out here keeps later tests logged out.
        UserSession.logout();
        // the follow marks it posts for other pages
        EventBus.getDefault().removeAllStickyEvents();
        server.shutdown();
    }

    @Test
    public void showsTheAuthorAndItsFirstTab() throws Exception {
        ActivityController<PersonalActivity> controller = open("a1");
        PersonalActivity page = controller.get();
        assertEquals("足球老炮", text(page, R.id.nickname));
        assertEquals("只看英超", text(page, R.id.intro));
        assertEquals("12", text(page, R.id.fans_count));
        // isFollowed 0 in the profile, so the button shows the add-follow icon text.
        assertEquals(string(R.string.ic_add_follow_new), text(page, R.id.follow));
        assertEquals(string(R.string.ic_top_back), text(page, R.id.person_back));
        // the title in its bar above the tabs, back clear of the avatar, the counts with their words
        assertTrue(rect(page, R.id.person_name).bottom <= rect(page, R.id.sticky_view).top);
        assertFalse(Rect.intersects(rect(page, R.id.person_back), rect(page, R.id.iv_view_avatar)));
        assertTrue(shownTexts(page.findViewById(R.id.fans_layout)).contains("粉丝"));
        // type 1 asks for the recommendations first; with none, the refined reads
        ViewPager pager = (ViewPager) page.findViewById(R.id.tab_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(PersonalActivity.TAB_REFINED_READ, pager.getCurrentItem());
        // the dynamics: only those with a topic; the refined reads under their summary
        assertEquals(1, rows(listOf(pager, PersonalActivity.TAB_DYNAMIC)));
        ListView reads = listOf(pager, PersonalActivity.TAB_REFINED_READ);
        assertEquals(2, rows(reads));
        // The 7 comes from summary.total in the read-head answer.
        assertEquals("总精读7篇", ((TextView) reads.findViewById(R.id.tv_total_article_count)).getText().toString());
        assertEquals("阅读量最高的文章：《英超前瞻》", ((TextView) reads.findViewById(R.id.tv_read_highest)).getText().toString());
        // scrolled until the tabs stick, they stay below the bar
        page.findViewById(R.id.scroll).scrollTo(0, page.findViewById(R.id.sticky_view).getTop());
        // The strip's first child, then that child's first child, is the first tab as it is drawn.
        View firstTab = ((ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_strip)).getChildAt(0)).getChildAt(0);
        // After a scroll to the sticky view's top, the tabs must still start below the header's
        // background.
        assertTrue(rect(page, R.id.header_bg).bottom <= windowRect(firstTab).top);
        // Each opened page is taken down before the next opens, so only one page is alive at a
        // time.
        controller.pause().stop().destroy();
    }

    @Test
    public void followsAndUnfollowsTheAuthor() throws Exception {
        // not logged in: the register page, nothing sent
        ActivityController<PersonalActivity> controller = open("a1");
        PersonalActivity page = controller.get();
        // Logged out, a click must open the register page and send nothing to the server.
        page.findViewById(R.id.follow).performClick();
        Intent register = shadowOf(page).getNextStartedActivity();
        assertEquals(MainRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(calls.isEmpty());
        controller.pause().stop().destroy();

        // the author's own page: no follow button
        logIn("{\"uid\":\"a1\",\"JH\":\"c00kie\"}");
        // Logged in as the author, the page hides the follow button entirely.
        controller = open("a1");
        assertEquals(View.GONE, controller.get().findViewById(R.id.follow).getVisibility());
        controller.pause().stop().destroy();

        logIn("{\"uid\":\"me\",\"JH\":\"c00kie\"}");
        controller = open("a1");
        page = controller.get();
        // refused by the server: its word, nothing changed
        followAnswer = "{\"errno\":1,\"errmsg\":\"操作太频繁\"}";
        // errno 1 makes the page toast the server's errmsg and keep the button and the count of 12
        // as they were.
        page.findViewById(R.id.follow).performClick();
        settle();
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.ic_add_follow_new), text(page, R.id.follow));
        assertEquals("12", text(page, R.id.fans_count));

        followAnswer = "{\"errno\":0}";
        page.findViewById(R.id.follow).performClick();
        settle();
        // The refused follow was the first call, so the successful follow is at index 1.
        assertEquals(2, calls.size());
        assertTrue(calls.get(1), calls.get(1).startsWith("/user/follow ") && calls.get(1).contains("fuid=a1"));
        assertEquals(string(R.string.ic_has_follow_new), text(page, R.id.follow));
        // Once the server accepts, the count goes from 12 to 13 and the button turns to the
        // followed icon.
        assertEquals("13", text(page, R.id.fans_count));
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.refresh)).isRefreshing());

        // unfollow asks first
        page.findViewById(R.id.follow).performClick();
        // Unfollowing opens a confirm dialog first; nothing is sent until its positive button is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_positive).performClick();
        settle();
        assertEquals(3, calls.size());
        assertTrue(calls.get(2), calls.get(2).startsWith("/user/unfollow ") && calls.get(2).contains("fuid=a1"));
        assertEquals(string(R.string.ic_add_follow_new), text(page, R.id.follow));
        // The count drops back from 13 to 12 after the unfollow.
        assertEquals("12", text(page, R.id.fans_count));
        controller.pause().stop().destroy();
    }

    /** The author's page as PersonalActivity.start opens it. */
    private ActivityController<PersonalActivity> open(String uid) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalActivity.start(caller, uid);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class, intent).setup();
        // settle lets the profile, summary and list requests finish before the page is returned.
        settle();
        return controller;
    }

    private static ListView listOf(ViewPager pager, int tab) {
        Fragment fragment = ((TitledPagerAdapter) pager.getAdapter()).getItem(tab);
        // The fragment's view exists only once its page has been set up and settled; before that
        // this throws.
        return (ListView) fragment.getView().findViewById(R.id.listview);
    }

    /** A list's rows, less its header and footer. */
    private static int rows(ListView listView) {
        // The wrapped adapter's count leaves out the list's header and footer views.
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Where a view is in the window. */
    private static Rect rect(Activity activity, int id) {
        return windowRect(activity.findViewById(id));
    }

    private static MockResponse ok(String body) {
        return new MockResponse().setBody(body);
    }

    private static String string(int resId) {
        // Icon texts are compared with the app's own string resources, so the tests follow those
        // values.
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
