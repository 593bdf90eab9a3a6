/*
 * Exercises the data bank screen against a mock server. DC_HOST starts at NO_SERVER, so unless a
 * test calls serveMatchInfo every data request fails. serveMatchInfo points DC_HOST at the mock
 * server and installs a dispatcher that answers the league index with MATCH_INFO. Each test opens
 * DataBankActivity with the same Intent start builds and settles. It then reads the tab titles
 * through the pager's adapter and the visibility of the screen's own empty view. setUp clears the
 * saved league ids first, because they sit in a static cache that would otherwise carry over
 * between tests.
 */
package com.pelnetro.jihaipro.base;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.databank.DataBankActivity;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.NO_SERVER;
import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data bank tab: DataBankFragment builds one league tab per followed id (saved ids first,
 * server defaults otherwise), in the followed order, unknown ids dropped; with the server down it
 * shows the retry view.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBankFragmentTest {

    /** /match/infoIndex: defaults 5!3, one area, one country, leagues 3 英超, 5 英冠, 7 足总杯 (a cup). */
    public static final String MATCH_INFO = "5!3$$1^欧洲$$10^1^英格兰$$"
            + "3^10^英格兰超级联赛^英超^1^2024,2023!5^10^英格兰冠军联赛^英冠^1^2024!7^10^英格兰足总杯^足总杯^2^2024";

    /**
     * Started in setUp with a null dispatcher argument, and stopped in tearDown.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // The followed ids live in a static cache of the app's prefs, which outlives one test.
        NewsSettings.clearPrefs();
        server = startServer(null);
        // Until serveMatchInfo runs, data requests go to an unreachable host, which is what the
        // retry test relies on.
        ApiUrls.DC_HOST = NO_SERVER;
        inForeground(DataBankActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void tabsFollowTheSavedIdsInTheirOrderAndDropUnknownIds() throws Exception {
        serveMatchInfo();
        // Saved 7, 99, 3. League 99 is not among MATCH_INFO's leagues 3, 5 and 7, so it is
        // dropped. The rest keep the saved order: 7 足总杯, then 3 英超.
        NewsSettings.saveLeagueIds(Arrays.asList(7, 99, 3));
        DataBankActivity activity = openDataBank();

        // takeRequest waits up to 5 seconds and returns null on timeout, which also fails here.
        // The path carries no query string.
        assertEquals("/match/infoIndex", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(Arrays.asList("足总杯", "英超"), titles(pager(activity)));
        assertEquals(View.GONE, emptyView(activity).getVisibility());
        // The shadow hinting at more tabs lies beside the tab titles, not over them.
        View shadow = activity.findViewById(R.id.iv_tab_top_shadow);
        // The shadow must have width and start at or right of the tab indicator's right edge.
        assertTrue(shadow.getWidth() > 0 && activity.findViewById(R.id.tab_indicator).getRight() <= shadow.getLeft());
    }

    @Test
    public void withoutSavedIdsTheServerDefaultsGiveTheTabs() throws Exception {
        serveMatchInfo();
        DataBankActivity activity = openDataBank();

        // With nothing saved, the defaults "5!3" at the head of MATCH_INFO give 5 英冠, then 3 英超,
        // in that order.
        assertEquals(Arrays.asList("英冠", "英超"), titles(pager(activity)));
    }

    @Test
    public void serverDownShowsTheRetryViewAndATapLoadsAgain() throws Exception {
        // No serveMatchInfo here, so the index request goes to NO_SERVER and fails.
        DataBankActivity activity = openDataBank();

        View emptyView = emptyView(activity);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(View.GONE, pager(activity).getVisibility());
        // A null adapter means no tabs were built from the failed load.
        assertNull(pager(activity).getAdapter());
        String shown = ((TextView) activity.findViewById(R.id.tv_empty)).getText().toString();
        // Either the reload text or the request error text is accepted as the failure message; the
        // message is put in the assertion so a mismatch shows it.
        assertTrue(shown, shown.equals(activity.getString(R.string.empty_failed_reload))
                || shown.equals(activity.getString(R.string.request_error)));

        // The server is back: tapping the empty view asks again and the tabs come.
        serveMatchInfo();
        // serveMatchInfo ran just before, so the request made by this tap reaches the mock server.
        emptyView.performClick();
        settle();
        assertEquals(Arrays.asList("英冠", "英超"), titles(pager(activity)));
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(View.VISIBLE, pager(activity).getVisibility());
    }

    /** Answers /match/infoIndex with MATCH_INFO, anything else with 404. */
    private void serveMatchInfo() {
        ApiUrls.DC_HOST = hostOf(server);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A prefix match, so the request still matches if it carries a query string.
                if (request.getPath().startsWith("/match/infoIndex")) {
                    return new MockResponse().setBody(MATCH_INFO);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /** Opens the data bank as DataBankActivity.start does. */
    private static DataBankActivity openDataBank() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataBankActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        DataBankActivity activity = Robolectric.buildActivity(DataBankActivity.class, intent).setup().get();
        // Lets the index request and its answer finish before the test reads the screen.
        settle();
        return activity;
    }

    public static ViewPager pager(DataBankActivity activity) {
        return (ViewPager) activity.findViewById(R.id.tab_pager);
    }

    /** The data bank's own empty view, the pager's sibling (each league page holds one too). */
    static View emptyView(DataBankActivity activity) {
        // Only the pager's siblings are searched, so the empty view inside a league page is never
        // returned; null if none is found.
        ViewGroup frame = (ViewGroup) pager(activity).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getId() == R.id.empty_view) {
                return frame.getChildAt(i);
            }
        }
        return null;
    }

    public static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter yields an empty list. Titles pass through String.valueOf, so a null title
        // reads as "null".
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        return titles;
    }
}
