/*
 * Tests the main tab's match lists against a MockWebServer. It serves the football, basketball and
 * e-sport schedule text files and the lottery day list, and sends /live/ and
 * /esport/followEventList requests to follows, which plays the follow server. Most tests open a
 * sport through openMatchTab, which stores it in AppPreferences, builds MainTabActivity and
 * searches the fragment tree for the expected list; close or tearDown then takes the controller
 * down. Rows are read by laying the ListView out at 1080 by 1920 and joining the shown texts with
 * '|'. followRequest is shared by the dispatcher and the tests: the last follow body decides what
 * the followed lists return. The schedules are stamped with the current time so their matches fall
 * on today.
 */
package com.pelnetro.jihaipro.match.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.news.ArticleEditActivity;
import com.pelnetro.jihaipro.activity.match.FootballFilterActivity;
import com.pelnetro.jihaipro.activity.match.FootballFollowHistoryActivity;
import com.pelnetro.jihaipro.activity.match.MatchHistoryDateMenuActivity;
import com.pelnetro.jihaipro.activity.match.MatchSelectListActivity;
import com.pelnetro.jihaipro.adapter.MatchFollowHistoryDateAdapter;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.assertCounts;
import static com.pelnetro.jihaipro.AppTestSupport.cell;
import static com.pelnetro.jihaipro.AppTestSupport.NO_SERVER;
import static com.pelnetro.jihaipro.AppTestSupport.config;
import static com.pelnetro.jihaipro.AppTestSupport.gapBetween;
import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.pointHostsAt;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The match tab's current lists (football, basketball, e-sport) load the server's schedule and show
 * its matches, show the failure state when the server is down, and keep the leagues the filter picks;
 * each list's menu keeps its own bet filter; a row's star follows its match, which the followed page
 * and the follow history by month then show.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchListLoadTest {

    private MockWebServer server;
    /**
     * openMatchTab sets this field. close tears it down and nulls it, so tearDown only destroys a
     * controller that a test left open.
     */
    private ActivityController<MainTabActivity> controller;
    /** The last follow request's body: the server's follows are its match when it says status=1. */
    private volatile String followRequest = "";
    /** The server's answer to a follow request. */
    private volatile String followAnswer = "{\"errno\":0}";

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Paths are matched by prefix in order, and a path that matches none gets a 404.
                if (path.startsWith("/schedule_0_0.txt")) {
                    return new MockResponse().setBody(footballSchedule());
                } else if (path.startsWith("/bkb_event_list.txt")) {
                    return new MockResponse().setBody(basketballSchedule());
                } else if (path.startsWith("/est_event_list.txt")) {
                    return new MockResponse().setBody(esportSchedule());
                } else if (path.startsWith("/match/newsGroupDayNum")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":[{\"day\":\"2026-12-19\",\"num\":\"2\"}]}");
                } else if (path.startsWith("/match/news")) {
                    return new MockResponse().setBody(lotterySchedule());
                } else if (path.startsWith("/live/") || path.startsWith("/esport/followEventList")) {
                    // The body is read here and passed to follows, which uses it to record follow
                    // requests and to spot the January 2025 query.
                    return new MockResponse().setBody(follows(path, request.getBody().readUtf8()));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // inForeground runs before any activity is built in the tests.
        inForeground();
    }

    @After
    public void tearDown() throws Exception {
        // A test that fails before close leaves its activity alive, so it is taken down here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void footballListShowsTheScheduleMatches() throws Exception {
        // openMatchTab has already asserted that the list exists and has a view.
        Fragment list = openMatchTab(1, CurrentMatchFragment.class);
        String texts = rowTexts(list);
        assertTrue(texts, texts.contains("巴塞罗那") && texts.contains("皇家马德里"));
        assertTrue(texts, texts.contains("拜仁慕尼黑"));
        // The league and the time beside it keep a gap between their texts.
        View row = rowWith((ListView) list.getView().findViewById(R.id.listview), "巴塞罗那");
        // The gap between the league name and the match time must be at least 2, as measured by
        // gapBetween.
        assertTrue(gapBetween((TextView) row.findViewById(R.id.league_match_name), (TextView) row.findViewById(R.id.match_time)) >= 2);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void basketballListShowsTheScheduleMatches() throws Exception {
        // The 360dp-wide qualifier and native graphics make the line counts and left edges below
        // reflect real text measurement.
        ListView rows = (ListView) openMatchTab(2, BasketballCurrentListFragment.class).getView().findViewById(R.id.listview);
        String texts = rowTexts(rows);
        assertTrue(texts, texts.contains("湖人") && texts.contains("凯尔特人"));
        // At a phone's width each game's scores read on one line beside its team names, and the
        // quarters and totals of the live game and the finished one stand in the same columns.
        View live = rowWith(rows, "凯尔特人");
        View row = rowWith(rows, "勇士");
        for (View each : new View[]{live, row}) {
            // Each row is measured again at the window's width, with an unspecified height, so the
            // row is laid out at the phone's width.
            each.measure(View.MeasureSpec.makeMeasureSpec(each.getRootView().getWidth(), View.MeasureSpec.EXACTLY), 0);
            each.layout(0, 0, each.getMeasuredWidth(), each.getMeasuredHeight());
        }
        // The live game has reported two quarters, so its row shows two home/away score pairs and
        // then the totals. The finished game's row shows four pairs.
        assertEquals("湖人 28 25 24 23 52 48 凯尔特人", String.join(" ", shownTexts((View) live.findViewById(R.id.ly_total).getParent())));
        assertEquals("勇士 30 22 25 28 27 30 28 24 110 104 掘金", String.join(" ", shownTexts((View) row.findViewById(R.id.ly_total).getParent())));
        for (int id : new int[]{R.id.home_team_name, R.id.home_first_score, R.id.away_first_score, R.id.home_second_score,
                R.id.away_second_score, R.id.home_score, R.id.away_score, R.id.away_team_name}) {
            assertEquals(1, ((TextView) live.findViewById(id)).getLineCount());
        }
        assertEquals(1, ((TextView) row.findViewById(R.id.away_score)).getLineCount());
        for (int id : new int[]{R.id.ly_section1, R.id.ly_section2, R.id.ly_section3, R.id.ly_section4, R.id.ly_total}) {
            // Each quarter block and the totals start at the same left edge in both rows, whatever
            // the number of quarters filled.
            assertEquals(row.findViewById(id).getLeft(), live.findViewById(id).getLeft());
        }
    }

    @Test
    public void esportListShowsTheScheduleMatches() throws Exception {
        // The e-sport team names arrive URL-encoded and must show decoded.
        String texts = rowTexts(openMatchTab(3, MatchListFragment2.class));
        assertTrue(texts, texts.contains("战队甲") && texts.contains("战队乙"));
    }

    @Test
    public void footballLeagueFilterKeepsThePickedLeagues() throws Exception {
        Fragment list = openMatchTab(1, CurrentMatchFragment.class);
        // All three football matches are shown before any filter is applied.
        assertEquals(3, shownCount(list));
        MainTabActivity main = controller.get();
        // The title row leaves the filter icon room on screen, so a user can tap it.
        assertTrue(main.findViewById(R.id.match_filter).getWidth() > 0);
        main.findViewById(R.id.match_filter).performClick();
        // The filter icon opens a popup, and its item_match entry starts FootballFilterActivity
        // for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_match).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        FootballFilterActivity filter = Robolectric.buildActivity(FootballFilterActivity.class, request.intent).setup().get();
        GridView grid = (GridView) filter.findViewById(R.id.grid);
        CheckedTextView selectAll = (CheckedTextView) filter.findViewById(R.id.select_all);
        // assertCounts reads the shown and hidden match counts; at first all three are shown.
        assertCounts(filter, "3", "0");
        // Hiding a league moves its match to the hidden count and unticks select-all.
        cell(grid, "德甲").performClick();
        // Hiding 德甲 takes its one match away and unticks select-all.
        assertFalse(selectAll.isChecked());
        assertCounts(filter, "2", "1");
        // Another tab shows its own leagues, all picked; back on "all" the choice is still there.
        ((RadioButton) filter.findViewById(R.id.level_one)).setChecked(true);
        // The level_one tab lists its own leagues, all picked, so select-all is ticked and the
        // counts are full.
        assertTrue(selectAll.isChecked());
        assertCounts(filter, "3", "0");
        ((RadioButton) filter.findViewById(R.id.all)).setChecked(true);
        // The "all" tab still remembers that 德甲 was hidden.
        assertFalse(selectAll.isChecked());
        assertCounts(filter, "2", "1");
        filter.findViewById(R.id.confirm).performClick();
        ShadowActivity result = shadowOf(filter);
        // Confirming finishes the filter with result code 506, which the main screen receives
        // next.
        assertEquals(506, result.getResultCode());
        // The result is delivered to the main activity by hand, as Robolectric does not return it.
        shadowOf(main).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        settle();
        String texts = rowTexts(list);
        // Only the two 西甲 matches remain after the filter.
        assertEquals(2, shownCount(list));
        assertTrue(texts, texts.contains("巴塞罗那") && !texts.contains("拜仁慕尼黑"));
    }

    @Test
    public void lotteryMatchPickerListsSaturdaysMatchesBeforeMondays() throws Exception {
        // The article editor opens the picker for a lottery match.
        Activity editor = Robolectric.buildActivity(ArticleEditActivity.class).get();
        // The editor is only created, not set up, as the caller. startForResult records the
        // picker's intent on its shadow.
        MatchSelectListActivity.startForResult(editor, true);
        ActivityController<MatchSelectListActivity> picker = Robolectric.buildActivity(
                MatchSelectListActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        settle();
        String texts = rowTexts((ListView) picker.get().findViewById(R.id.listview));
        assertTrue(texts, texts.contains("巴塞罗那") && texts.contains("拜仁慕尼黑"));
        // The server lists 周六001 before 周一001, and the picker keeps 巴塞罗那 ahead of 拜仁慕尼黑.
        assertTrue(texts, texts.indexOf("巴塞罗那") < texts.indexOf("拜仁慕尼黑"));
        picker.pause().stop().destroy();
    }

    @Test
    public void listsShowTheFailureStateWhenTheServerIsDown() throws Exception {
        // pointHostsAt sends requests to NO_SERVER, so every load fails.
        pointHostsAt(NO_SERVER);
        Context context = RuntimeEnvironment.getApplication();
        // Football tells it in a toast and stops the refresh indicator.
        Fragment football = openMatchTab(1, CurrentMatchFragment.class);
        // Football reports the failure as the request_error toast, and its list stays empty.
        assertEquals(context.getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) football.getView().findViewById(R.id.refresh)).isRefreshing());
        assertEquals(0, shownCount(football));
        // Each sport is closed before the next opens, so only one MainTabActivity is live at a
        // time.
        close();
        // Basketball and e-sport say it in the list's empty view, which a tap reloads.
        for (int type = 2; type <= 3; type++) {
            // Type 2 is basketball and type 3 is e-sport, each with its own list class.
            Fragment list = openMatchTab(type, type == 2 ? BasketballCurrentListFragment.class : MatchListFragment2.class);
            TextView emptyText = (TextView) list.getView().findViewById(R.id.tv_empty);
            assertEquals(context.getString(R.string.empty_failed_reload), emptyText.getText().toString());
            // isShown confirms the empty text and all of its parents are visible.
            assertTrue(emptyText.isShown());
            assertEquals(0, shownCount(list));
            close();
        }
    }

    @Test
    public void aLoggedInUsersListsLoadWhenItsFollowsCannotBeHad() throws Exception {
        logIn("{\"uid\":\"u1\",\"JH\":\"c00kie\"}");
        // The follows come from DC_HOST, which is down; the schedules still come.
        ApiUrls.DC_HOST = NO_SERVER;
        try {
            // The counts 3, 2 and 1 are the match counts in the football, basketball and e-sport
            // schedules, so each list loaded in full without its follows.
            assertEquals(3, shownCount(openMatchTab(1, CurrentMatchFragment.class)));
            close();
            assertEquals(2, shownCount(openMatchTab(2, BasketballCurrentListFragment.class)));
            close();
            assertEquals(1, shownCount(openMatchTab(3, MatchListFragment2.class)));
        } finally {
            // The logout is in a finally block so the session does not reach later tests even when
            // an assertion fails.
            UserSession.logout();
        }
    }

    @Test
    public void esportLiveTabReloadsWhenShownAgainEmptyAndLeavesWithTheType() throws Exception {
        // The first load fails: the live tab stays empty.
        pointHostsAt(NO_SERVER);
        // The first load hits NO_SERVER, so the live list starts empty.
        Fragment list = openMatchTab(3, MatchListFragment2.class);
        assertEquals(0, shownCount(list));
        // The server is back; the user looks at the results tab and comes back to the live one.
        pointHostsAt(hostOf(server));
        ESportMatchFragment esport = (ESportMatchFragment) list.getParentFragment();
        // Leaving for page 1 and coming back to page 0 is what makes the live list load again
        // while it is empty.
        esport.getViewPager().setCurrentItem(1);
        settle();
        esport.getViewPager().setCurrentItem(0);
        settle();
        // The reload found the one e-sport match now that the server is back.
        assertEquals(1, shownCount(list));
        // Picking football in the title menu replaces the e-sport tab, which stops hearing events.
        controller.get().findViewById(R.id.ly_match_select).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.football).performClick();
        settle();
        assertTrue(find(controller.get().getSupportFragmentManager(), CurrentMatchFragment.class) != null);
        // The replaced ESportMatchFragment has unregistered from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(esport));
    }

    @Test
    public void eachListsMenuShowsTheBetFilterTurnedOnInIt() throws Exception {
        // The app config set here stays until the finally block resets it to "{}".
        config("{\"setting\":1}");
        Context context = RuntimeEnvironment.getApplication();
        String on = context.getString(R.string.ic_cirlce_check_on);
        String off = context.getString(R.string.ic_cirlce_check_off);
        // Football's results and schedule, e-sport's live, results and schedule, then basketball's
        // live list: each menu shows 只看投注 off until the user turns it on in that list.
        int[][] lists = {{1, MatchTabFragmentBase.TAB_RESULT}, {1, MatchTabFragmentBase.TAB_SCHEDULE},
                {3, MatchTabFragmentBase.TAB_LIVE}, {3, MatchTabFragmentBase.TAB_RESULT},
                {3, MatchTabFragmentBase.TAB_SCHEDULE}, {2, MatchTabFragmentBase.TAB_LIVE}};
        try {
            // Each entry is a sport and the tab index within it. A new MainTabActivity is built
            // for each pair, so every menu starts from stored state.
            for (int[] list : lists) {
                AppPreferences.setMatch(list[0]);
                controller = Robolectric.buildActivity(MainTabActivity.class).setup();
                settle();
                ((MatchTabFragmentBase) find(controller.get().getSupportFragmentManager(), MatchTabFragmentBase.class))
                        .getViewPager().setCurrentItem(list[1]);
                settle();
                String where = "sport " + list[0] + " tab " + list[1];
                // The where text names the sport and tab in a failure message.
                assertEquals(where, off, betIcon(menu()));
                // menu() opens the popup afresh on each call, and the second call reads the state
                // after the toggle.
                menu().findViewById(R.id.item_bet_filter).performClick();
                settle();
                assertEquals(where, on, betIcon(menu()));
                close();
            }
        } finally {
            // The settings outlive the test (the app keeps them), so the next tests start afresh.
            AppPreferences.getPrefs().edit().clear().commit();
            // The config is reset to "{}" after the preferences are cleared, so later tests see
            // neither setting.
            config("{}");
        }
    }

    @Test
    public void aFollowedRowShowsOnTheFollowedPageAndInTheHistoryByMonth() throws Exception {
        // Following needs a session, and the finally block logs it out again.
        logIn("{\"uid\":\"u1\",\"JH\":\"c00kie\"}");
        AppPreferences.setShowMatchFollowHelp(true);
        try {
            // The star on 巴塞罗那's row.
            ListView rows = (ListView) openMatchTab(1, CurrentMatchFragment.class).getView().findViewById(R.id.listview);
            // The star sends a /live/userFollowMatch request, whose body follows stores in
            // followRequest.
            rowWith(rows, "巴塞罗那").findViewById(R.id.collect_ly).performClick();
            settle();
            // status=1 on match 1001 makes follows return 巴塞罗那's match for the followed lists from
            // now on.
            assertTrue(followRequest, followRequest.contains("matchId=1001") && followRequest.contains("status=1"));

            // The followed page lists it alone.
            ((MatchTabFragmentBase) find(controller.get().getSupportFragmentManager(), FootballMatchFragment.class))
                    .getViewPager().setCurrentItem(MatchTabFragmentBase.TAB_FOLLOW);
            settle();
            // The followed page's request is not a follow or month request and carries no
            // ym=2025-01. Because followRequest holds status=1, it gets 巴塞罗那's match alone.
            Fragment followed = find(controller.get().getSupportFragmentManager(), MatchFollowFragment3.class);
            String texts = rowTexts((ListView) followed.getView().findViewById(R.id.match_listview));
            assertTrue(texts, texts.contains("巴塞罗那") && !texts.contains("拜仁慕尼黑"));

            // The history icon opens this month's follows.
            controller.get().findViewById(R.id.match_follow_history).performClick();
            // The history icon starts FootballFollowHistoryActivity; its intent is checked, then
            // used to build it.
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(FootballFollowHistoryActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<FootballFollowHistoryActivity> history =
                    Robolectric.buildActivity(FootballFollowHistoryActivity.class, intent).setup();
            settle();
            FootballFollowHistoryActivity page = history.get();
            // The title starts with the current month as yyyy-MM, which is the first month that
            // getMatchFollowYearNum returns.
            assertEquals(thisMonth() + "关注的赛事", ((TextView) page.findViewById(R.id.title)).getText().toString());
            ListView historyRows = (ListView) page.findViewById(R.id.listview);
            assertTrue(rowTexts(historyRows), rowTexts(historyRows).contains("巴塞罗那"));

            // The title's month menu: picking January 2025 shows that month's follows.
            page.findViewById(R.id.title_layout).performClick();
            ShadowActivity.IntentForResult menu = shadowOf(page).getNextStartedActivityForResult();
            MatchHistoryDateMenuActivity months = Robolectric.buildActivity(MatchHistoryDateMenuActivity.class, menu.intent).setup().get();
            GridView grid = (GridView) months.findViewById(R.id.grid);
            // The grid cell whose title is 2025-01 is clicked through its adapter view, which sets
            // the menu activity's result.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if ("2025-01".equals(((MatchFollowHistoryDateAdapter.MatchFollowHistoryItem) grid.getAdapter().getItem(i)).title)) {
                    grid.getAdapter().getView(i, null, grid).performClick();
                }
            }
            // The month menu's result is handed to the history page by hand.
            shadowOf(page).receiveResult(menu.intent, shadowOf(months).getResultCode(), shadowOf(months).getResultIntent());
            settle();
            assertEquals("2025-01关注的赛事", ((TextView) page.findViewById(R.id.title)).getText().toString());
            texts = rowTexts(historyRows);
            // The history now asks with ym=2025-01, and follows answers with 马德里竞技's match only.
            assertTrue(texts, texts.contains("马德里竞技") && !texts.contains("巴塞罗那"));
            history.pause().stop().destroy();
        } finally {
            UserSession.logout();
        }
    }

    @Test
    public void anUnfollowInTheHistoryThatGetsAnEmptyReplySaysItFailed() throws Exception {
        logIn("{\"uid\":\"u1\",\"JH\":\"c00kie\"}");
        AppPreferences.setShowMatchFollowHelp(true);
        // The user follows 巴塞罗那 already; the server answers the next follow request with nothing.
        followRequest = "matchId=1001&status=1";
        // An empty body is what the next follow or unfollow request receives.
        followAnswer = "";
        try {
            openMatchTab(1, CurrentMatchFragment.class);
            controller.get().findViewById(R.id.match_follow_history).performClick();
            ActivityController<FootballFollowHistoryActivity> history = Robolectric.buildActivity(
                    FootballFollowHistoryActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup();
            settle();
            ListView historyRows = (ListView) history.get().findViewById(R.id.listview);
            // The star on a history row sends the unfollow request.
            rowWith(historyRows, "巴塞罗那").findViewById(R.id.collect_ly).performClick();
            settle();
            // Tapping an already followed match sends status=2.
            assertTrue(followRequest, followRequest.contains("status=2"));
            assertEquals("取消关注失败", ShadowToast.getTextOfLatestToast());
            // A failed unfollow shows the toast and leaves the history page open.
            assertFalse(history.get().isFinishing());
            history.pause().stop().destroy();
        } finally {
            UserSession.logout();
        }
    }

    @Test
    public void esportFollowedTabOpensTheDayWithAMatchNotStartedAndFoldsTheEarlierDay() throws Exception {
        logIn("{\"uid\":\"u1\",\"JH\":\"c00kie\"}");
        try {
            // The e-sport list's parent fragment owns the pager that holds the follow tab.
            ESportMatchFragment esport = (ESportMatchFragment) openMatchTab(3, MatchListFragment2.class).getParentFragment();
            // The follow tab's request goes to /esport/followEventList, which follows answers with
            // one finished match and one to come.
            esport.getViewPager().setCurrentItem(MatchTabFragmentBase.TAB_FOLLOW);
            settle();
            Fragment followed = find(controller.get().getSupportFragmentManager(), MatchFollowFragment2.class);
            // The day of IG's match, not started yet, is open; the earlier day, whose match is over, is folded.
            String texts = rowTexts((ListView) followed.getView().findViewById(R.id.match_listview));
            // Only the open day's rows are laid out with texts, so the folded day's EDG does not
            // appear.
            assertTrue(texts, texts.contains("IG") && !texts.contains("EDG"));
        } finally {
            UserSession.logout();
        }
    }

    /** The follow server: follows (the followed match, or January 2025's), the months, follow requests, and the
     * e-sport follows (EDG's match ended two days ago, IG's starts in two days). */
    private String follows(String path, String body) {
        // The branches are checked in order. Follow requests are recorded and answered with
        // followAnswer, the month list comes next, and the January 2025 query is checked before
        // the e-sport and today's follows.
        if (path.startsWith("/live/userFollowMatch")) {
            followRequest = body;
            return followAnswer;
        } else if (path.startsWith("/live/getMatchFollowYearNum")) {
            return "{\"errno\":0,\"data\":[{\"match_time\":\"" + thisMonth() + "\",\"num\":\"1\"},"
                    + "{\"match_time\":\"2025-01\",\"num\":\"1\"}]}";
        } else if (body.contains("ym=2025-01")) {
            return "西甲^36^1$$0999^36^-1^20250112200000^20250112200000^马德里竞技^塞维利亚";
        } else if (path.startsWith("/esport/followEventList")) {
            long seconds = System.currentTimeMillis() / 1000;
            // EDG's match has state -1 and started 2 days (2 × 86400 seconds) ago. IG's has state
            // 0 and starts 2 days ahead, so each falls on a different day.
            return "^1^LoL$$^51^LPL$$3002^1^BO3^-1^51^" + (seconds - 2 * 86400) + "^EDG^RNG"
                    + "!3003^1^BO3^0^51^" + (seconds + 2 * 86400) + "^IG^WE";
        } else if (followRequest.contains("status=1")) {
            String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            return "西甲^36^1$$1001^36^0^" + now + "^" + now + "^巴塞罗那^皇家马德里";
        }
        return "";
    }

    private static String thisMonth() {
        // yyyy-MM has the same form as the menu's "2025-01" titles and the history page's title.
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    /** The match tab's menu, opened by its filter icon. */
    private View menu() {
        // Each call clicks the filter icon again and returns the newest popup's content, so stale
        // views are not read.
        controller.get().findViewById(R.id.match_filter).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String betIcon(View menu) {
        // The icon is a text glyph, compared with the ic_cirlce_check_on and ic_cirlce_check_off
        // strings.
        return ((TextView) menu.findViewById(R.id.bet_filter_icon)).getText().toString();
    }

    private void close() {
        // Nulling the controller keeps tearDown from destroying it a second time.
        controller.pause().stop().destroy();
        controller = null;
    }

    private static int shownCount(Fragment list) {
        ListView listView = (ListView) list.getView().findViewById(R.id.listview);
        // The wrapped adapter's count leaves out header and footer views, so it counts matches
        // only.
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Starts the main screen with the given sport stored as the last one shown, returns its current list. */
    private Fragment openMatchTab(int type, Class<? extends Fragment> listClass) throws Exception {
        // The sport is stored as the last one shown, so the new main screen opens on it.
        AppPreferences.setMatch(type);
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle();
        Fragment list = find(controller.get().getSupportFragmentManager(), listClass);
        // The list must exist and have its view created, otherwise the calling test fails here
        // with the class named.
        assertTrue("no " + listClass.getSimpleName(), list != null && list.getView() != null);
        return list;
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        // The search is depth first through each fragment's child manager, and the first instance
        // found in getFragments order is returned.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static String rowTexts(Fragment list) {
        return rowTexts((ListView) list.getView().findViewById(R.id.listview));
    }

    /** The row (laid out as on a screen) that shows a text. */
    private static View rowWith(ListView listView, String text) {
        // rowTexts is called for its layout, which makes the ListView create the child rows
        // searched below.
        rowTexts(listView);
        for (int i = 0; i < listView.getChildCount(); i++) {
            StringBuilder builder = new StringBuilder();
            collect(listView.getChildAt(i), builder);
            if (builder.toString().contains(text)) {
                return listView.getChildAt(i);
            }
        }
        // Only rows laid out within the 1920-pixel height can be found; otherwise this throws.
        throw new AssertionError("no row with " + text);
    }

    /** The texts the list's rows show, laid out as on a screen. */
    private static String rowTexts(ListView listView) {
        // An exact 1080 by 1920 measure and layout makes the ListView create rows for the items
        // that fit. Items past that height are not read.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 1920);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listView.getChildCount(); i++) {
            collect(listView.getChildAt(i), builder);
        }
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        // Hidden texts are skipped, and each shown text ends with '|', so the joined string keeps
        // texts apart.
        if (view instanceof TextView && view.isShown()) {
            builder.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), builder);
            }
        }
    }

    /** Football: league records (name^id^level) $$ match records (id^league^state^time^start^home^away). */
    private static String footballSchedule() {
        // Stamping the current time puts all three matches on today's list.
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // Two leagues, 36 and 8. Two matches fall in 36 and one in 8, so hiding 德甲 leaves 2 shown
        // and 1 hidden.
        return "西甲^36^1!德甲^8^1"
                + "$$1001^36^0^" + now + "^" + now + "^巴塞罗那^皇家马德里"
                + "!1003^36^0^" + now + "^" + now + "^马德里竞技^塞维利亚"
                + "!1002^8^0^" + now + "^" + now + "^拜仁慕尼黑^多特蒙德";
    }

    /** A lottery day's list, in the server's order: Saturday's 001 (周六001), then Monday's 001 (周一001). */
    private static String lotterySchedule() {
        return "西甲^36^1$$" + lotteryMatch("1001", "巴塞罗那", "皇家马德里", "周六001")
                + "!" + lotteryMatch("1002", "拜仁慕尼黑", "多特蒙德", "周一001");
    }

    /** A match record whose field 25 marks it a lottery match and field 26 names its session. */
    private static String lotteryMatch(String id, String home, String away, String session) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // There are 27 fields, indexes 0 to 26. The unset ones are empty, so the ^-joined record
        // keeps every position.
        String[] fields = new String[27];
        java.util.Arrays.fill(fields, "");
        fields[0] = id;
        fields[1] = "36";
        fields[2] = "0";
        fields[3] = now;
        fields[4] = now;
        fields[5] = home;
        fields[6] = away;
        fields[25] = "1";
        fields[26] = session;
        return String.join("^", fields);
    }

    /** Basketball: leagues (id^name^level) $$ matches (id^league^rules^colour^unix time^left^state^homeId^awayId^total^let^home^away
     * [^home and away scores, then home and away per quarter]); the first is in its second quarter (2), the second finished (-1). */
    private static String basketballSchedule() {
        long seconds = System.currentTimeMillis() / 1000;
        // The first game's state 2 makes it live, with two quarters of scores. The second game's
        // state -1 makes it finished, with all four.
        return "1^NBA^1^0$$2001^1^4^#ff0000^" + seconds + "^^2^11^12^200.5^-3.5^湖人^凯尔特人^52^48^28^25^24^23"
                + "!2002^1^4^#ff0000^" + seconds + "^^-1^13^14^200.5^-3.5^勇士^掘金^110^104^30^22^25^28^27^30^28^24";
    }

    /** E-sport: types (^id^name) $$ leagues (^id^name) $$ matches (id^type^rules^state^league^unix time^home^away). */
    private static String esportSchedule() throws RuntimeException {
        long seconds = System.currentTimeMillis() / 1000;
        try {
            // Type, league and team names are URL-encoded, and the list is expected to show them
            // decoded.
            return "^1^" + URLEncoder.encode("英雄联盟", "UTF-8") + "$$^51^" + URLEncoder.encode("职业联赛", "UTF-8")
                    + "$$3001^1^BO3^0^51^" + seconds + "^" + URLEncoder.encode("战队甲", "UTF-8") + "^"
                    + URLEncoder.encode("战队乙", "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only wraps a checked exception that
            // is not expected to occur.
            throw new RuntimeException(e);
        }
    }
}
