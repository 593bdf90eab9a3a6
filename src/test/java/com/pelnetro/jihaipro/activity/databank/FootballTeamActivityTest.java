/*
 * Robolectric tests for the team page, each opening it through FootballTeamActivity.start from a
 * throwaway activity and building the page from the intent that start recorded. setUp starts a
 * mock server whose dispatcher answers the team home request with the tab held in the tab field
 * and an empty team name, answers the lineup with one player, and sends 404 for anything else.
 * Each test points ApiUrls.DC_HOST at that server, or at NO_SERVER, before opening the page. The
 * tests then check the pager's index and page class, the requests the server recorded (through
 * teamRequested) and the header title after a scroll (through scrolledTitle).
 */
package com.pelnetro.jihaipro.activity.databank;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.data.fragment.TeamInfoFragment;
import com.pelnetro.jihaipro.data.fragment.TeamScheduleFragment;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.NO_SERVER;
import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownTexts;
import static com.pelnetro.jihaipro.AppTestSupport.startServer;
import static com.pelnetro.jihaipro.AppTestSupport.windowRect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A team's page, opened as the app opens it (FootballTeamActivity.start with the team id and
 * name, SINGLE_TOP): it asks the server for the team, turns to the tab the server names, keeps the
 * name it was opened with as its title when the server gives none or is down, and rebuilds its
 * pages when another team is opened on top of it.
 */
@RunWith(RobolectricTestRunner.class)
public class FootballTeamActivityTest {

    /**
     * Started afresh in setUp and shut down in tearDown, so recorded requests never carry over
     * from one test to the next.
     */
    private MockWebServer server;
    /** The tab the server's team answer names. */
    private volatile String tab = "4";

    @Before
    public void setUp() throws Exception {
        // The dispatcher runs on the server's thread and reads tab only when it answers, so a test
        // that changes tab before opening the page changes the team answer. The empty team_name_j
        // leaves the page nothing but the opened name to use as its title.
        server = startServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A prefix match, so the request still matches if the app adds a query string to
                // the path.
                if (request.getPath().startsWith("/team/home")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"team_id\":\"101\","
                            + "\"team_name_j\":\"\",\"team_icon\":\"\",\"tab\":\"" + tab + "\",\"is_fans\":\"0\"}}");
                }
                if (request.getPath().startsWith("/team/lineup")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":[{\"player_id\":\"1\","
                            + "\"player_name_j\":\"拉什福德\",\"player_number\":\"10\",\"place\":\"前锋\"}]}}");
                }
                // Requests the tests don't script get an error status instead of data.
                return new MockResponse().setResponseCode(404);
            }
        });
        inForeground(FootballTeamActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void opensOnTheServersTabAndKeepsItsTitleWhenTheServerGivesNoName() throws Exception {
        // Set before openTeam so the page's very first request already reaches the mock server.
        ApiUrls.DC_HOST = hostOf(server);
        FootballTeamActivity team = openTeam();

        assertTrue(teamRequested("101"));
        ViewPager pager = (ViewPager) team.findViewById(R.id.tab_pager);
        // The server answers tab "4", and the pager sits on index 3, the team info page; an empty
        // tab or no answer at all leaves it on index 2, the schedule.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(TeamInfoFragment.class, ((TitledPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getClass());
        // Back stands apart from the name and +关注, on the header's own background.
        Rect back = windowRect(team.findViewById(R.id.icon_tv_back));
        // Both rects are in window coordinates, so overlap is tested where the views are actually
        // drawn, whatever their parents.
        assertFalse(Rect.intersects(back, windowRect(team.findViewById(R.id.icon_text_follow))));
        assertFalse(Rect.intersects(back, windowRect(team.findViewById(R.id.tv_team_name))));
        // The header's background is checked on the first child of top_view, which must carry a
        // drawable.
        assertNotNull(((ViewGroup) team.findViewById(R.id.top_view)).getChildAt(0).getBackground());
        // The lineup names its columns.
        pager.setCurrentItem(1, false);
        // settle lets the lineup page's /team/lineup request be answered and its rows laid out
        // before the header height and texts are read.
        settle();
        // getItem(1) is the lineup fragment the adapter holds; its view only exists because that
        // page has been shown and settled.
        View lineup = ((TitledPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertTrue(lineup.findViewById(R.id.linear_header).getHeight() > 0);
        assertTrue(shownTexts(lineup).containsAll(Arrays.asList("球员", "号码", "出场", "进球", "身价")));
        // The server sent an empty name, so the title can only come from the name passed to start
        // in openTeam.
        assertEquals("曼联", scrolledTitle(team));
    }

    @Test
    public void opensOnTheScheduleWhenTheServerNamesNoTab() throws Exception {
        // Changed before openTeam, since the dispatcher reads the field at the moment it answers
        // the team request.
        tab = "";
        ApiUrls.DC_HOST = hostOf(server);
        FootballTeamActivity team = openTeam();

        assertTrue(teamRequested("101"));
        ViewPager pager = (ViewPager) team.findViewById(R.id.tab_pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(TeamScheduleFragment.class, ((TitledPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getClass());
    }

    @Test
    public void withTheServerDownItStaysOnTheScheduleUnderItsTitle() throws Exception {
        // Nothing answers at NO_SERVER, so the page keeps its defaults: the schedule at index 2
        // and the opened name as its title.
        ApiUrls.DC_HOST = NO_SERVER;
        FootballTeamActivity team = openTeam();

        ViewPager pager = (ViewPager) team.findViewById(R.id.tab_pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(TeamScheduleFragment.class, ((TitledPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getClass());
        assertEquals("曼联", scrolledTitle(team));
        // The page draws its own back and title: no action bar covers them, and back closes the page.
        assertNull(team.getActionBar());
        team.findViewById(R.id.icon_tv_back).performClick();
        assertTrue(team.isFinishing());
    }

    @Test
    public void anotherTeamOpenedOnTopGetsItsOwnPagesAndTitle() throws Exception {
        ApiUrls.DC_HOST = hostOf(server);
        // Opened by hand rather than through openTeam, because the test needs the
        // ActivityController to hand this same instance a new intent later.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FootballTeamActivity.start(from, "101", "曼联");
        ActivityController<FootballTeamActivity> controller =
                Robolectric.buildActivity(FootballTeamActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        settle();
        FootballTeamActivity team = controller.get();

        // A link on the page opens another team: SINGLE_TOP hands the intent to this instance.
        FootballTeamActivity.start(team, "202", "切尔西");
        // newIntent hands the second intent to the existing instance, as SINGLE_TOP does; settle
        // lets the request for team 202 be answered.
        controller.newIntent(shadowOf(team).getNextStartedActivity());
        settle();
        // teamRequested reads past the earlier request for 101 until it finds the one for 202.
        assertTrue(teamRequested("202"));
        ViewPager pager = (ViewPager) team.findViewById(R.id.tab_pager);
        TitledPagerAdapter adapter = (TitledPagerAdapter) pager.getAdapter();
        // The loop below requires every page the adapter hands out to be added and to have its
        // view inside this pager, so the pages shown must be the rebuilt ones.
        assertEquals(4, pager.getChildCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment page = adapter.getItem(i);
            assertTrue(page.isAdded() && page.getView() != null && page.getView().getParent() == pager);
        }
        // The dispatcher answers tab "4" whatever team is asked for, so the rebuilt pager again
        // turns to index 3.
        assertEquals(3, pager.getCurrentItem());
        // With the server's name still empty, the title has to follow the name carried by the new
        // intent.
        assertEquals("切尔西", scrolledTitle(team));
    }

    /** Whether /team/home was asked for this team (other requests are skipped). */
    private boolean teamRequested(String teamId) throws InterruptedException {
        // takeRequest returns null after five seconds with no request, which ends the loop with
        // false; a match returns at once. The requests read here are used up, so a later call only
        // sees the ones that come after them.
        for (RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS); request != null;
                request = server.takeRequest(5, TimeUnit.SECONDS)) {
            // The team id is looked for in the form body, as team_id=..., not in the path.
            if (request.getPath().startsWith("/team/home")
                    && request.getBody().readUtf8().contains("team_id=" + teamId)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the team page the way the data pages do, from their activity, with the team id and name. */
    private static FootballTeamActivity openTeam() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FootballTeamActivity.start(from, "101", "曼联");
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The start helper must target FootballTeamActivity itself, so the test opens the page the
        // same way the app does.
        assertEquals(FootballTeamActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the page through create, start and resume; settle then lets its first server
        // request finish before the page is returned.
        FootballTeamActivity team = Robolectric.buildActivity(FootballTeamActivity.class, intent).setup().get();
        settle();
        return team;
    }

    /** The title as the header shows it once the page is scrolled up. */
    private static String scrolledTitle(FootballTeamActivity team) throws InterruptedException {
        // The title is read only after settle, so any update the scroll posts to the header has
        // already run.
        team.findViewById(R.id.staged_scroll).scrollTo(0, 40);
        settle();
        return ((TextView) team.findViewById(R.id.tv_title)).getText().toString();
    }
}
