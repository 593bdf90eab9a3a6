/*
 * Drives two tab widgets inside real screens under Robolectric, with every request answered by a
 * MockWebServer that records each request's path and body in a shared list. Each test builds its
 * activity and settles, then clears the recorded requests. It then clicks one tab and settles
 * again, so only the requests the tab change caused are left for the last check. Both tests then
 * check the pager's current item, the tab text colours, and that the newly selected page asked the
 * server for its data.
 */
package com.pelnetro.jihaipro.view;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.find.BigStarActivity;
import com.pelnetro.jihaipro.activity.mine.MyFollowActivity;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tab strips: a click on a tab of PagerSlidingTabStrip / TabPagerIndicator (CommonNavigator)
 * turns the screen's ViewPager to that page and the screen hears which page it is.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerTabsTest {

    /**
     * Set in setUp and shut down in tearDown, once for each test.
     */
    private MockWebServer server;
    /** Path and body of each request the app made. */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // dispatch runs on the server's own threads while the test thread reads and clears
                // the list, hence the copy-on-write list.
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                // Every path gets the same empty success answer, so the screens load with no rows
                // and the tests only look at which requests were made.
                return new MockResponse().setBody("{\"errno\":0,\"data\":[]}");
            }
        });
        inForeground();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void slidingTabStripTurnsThePagerAndTheScreenReloadsThatPage() throws Exception {
        BigStarActivity activity = Robolectric.buildActivity(BigStarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BigStarActivity.class)).setup().get();
        settle();
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) activity.findViewById(R.id.tab_strip);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        // The strip's first child holds one view per tab: three on this screen, the third titled
        // 达人.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("达人", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Drops the requests from the first load so the check after the click sees only what the
        // click caused.
        requests.clear();

        tabs.getChildAt(2).performClick();
        settle();

        // The clicked third tab is index 2.
        assertEquals(2, pager.getCurrentItem());
        // The selected tab takes main_blue_color, and the first tab, no longer selected, shows
        // some other colour.
        int selected = ContextCompat.getColor(activity, R.color.main_blue_color);
        assertEquals(selected, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertTrue(selected != ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        // The page the strip reports is the one reloaded: the "达人" list.
        assertTrue(requests.toString(), requested(ApiUrls.CELEBRITY_DAREN_LIST_API));
        activity.finish();
    }

    @Test
    public void tabPagerIndicatorTurnsThePagerAndTheScreenReloadsThatPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowActivity.class)
                .putExtra("user_id", "1234");
        // The followed-teams request made after the click must carry this user_id.
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class, intent).setup().get();
        settle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        ViewGroup titles = titleContainer(activity.findViewById(R.id.tab_indicator));
        assertEquals(2, titles.getChildCount());
        int hint = ContextCompat.getColor(activity, R.color.text_hint_color);
        int black = ContextCompat.getColor(activity, R.color.text_black_color);
        // Before any click the first title is selected in text_black_color and the second is in
        // text_hint_color; the click below swaps them.
        assertEquals(black, ((TextView) titles.getChildAt(0)).getCurrentTextColor());
        assertEquals(hint, ((TextView) titles.getChildAt(1)).getCurrentTextColor());
        requests.clear();

        titles.getChildAt(1).performClick();
        settle();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(hint, ((TextView) titles.getChildAt(0)).getCurrentTextColor());
        assertEquals(black, ((TextView) titles.getChildAt(1)).getCurrentTextColor());
        // The team page, reported by the indicator, reloads this user's followed teams.
        assertTrue(requests.toString(), requested("/team/getFollowTeam") && requests.toString().contains("1234"));
        activity.finish();
    }

    /** The row of titles: TabPagerIndicator > CommonNavigator > scroll view > content > titles. */
    private static ViewGroup titleContainer(android.view.View indicator) {
        ViewGroup group = (ViewGroup) indicator;
        // Descends through first children until it reaches a group whose first child is a
        // TextView; an empty group on the way ends in a NullPointerException on the next pass.
        while (!(group.getChildAt(0) instanceof TextView)) {
            group = (ViewGroup) group.getChildAt(0);
        }
        return group;
    }

    private boolean requested(String path) {
        for (String request : requests) {
            // Matches when the text appears anywhere in a request's recorded path or body.
            if (request.startsWith(path) || request.contains(path)) {
                return true;
            }
        }
        // False when nothing matching was recorded since the last clear.
        return false;
    }
}
