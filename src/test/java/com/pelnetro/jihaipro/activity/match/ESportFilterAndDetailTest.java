/*
 * Drives the e-sport list in the main tab against a MockWebServer whose dispatcher answers the
 * schedule, the detail header and the event details by path, and 404s anything else. setUp starts
 * the server, builds the main tab on the e-sport lists and finds the list fragment, checking that
 * it shows all three scheduled matches. Each test then opens the league filter through the tab's
 * popup menu, or opens a row's detail. It builds that activity from the started intent and hands
 * its result back to the main tab with receiveResult, checking the list afterwards.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.match.follow.MatchListFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.assertCounts;
import static com.pelnetro.jihaipro.AppTestSupport.cell;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the e-sport list: the league filter screen (tapping cells, select-all, the shown/hidden counts,
 * the result back on the list) and the match detail (header, result back to the list).
 */
@RunWith(RobolectricTestRunner.class)
public class ESportFilterAndDetailTest {

    /**
     * Built fresh in setUp and torn down in tearDown; list is the fragment whose wrapped adapter
     * the helpers read.
     */
    private MockWebServer server;
    private ActivityController<MainTabActivity> controller;
    private MatchListFragment2 list;

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes any query string, so endpoints are matched by prefix.
                String path = request.getPath();
                if (path.startsWith("/est_event_list.txt")) {
                    return new MockResponse().setBody(schedule());
                } else if (path.startsWith("/esport/header")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"event_id\":\"3002\",\"game_id\":1,"
                            + "\"home_name\":\"战队丙\",\"away_name\":\"战队丁\",\"event_state\":0,"
                            + "\"tournaments_name\":\"职业联赛\"}}");
                } else if (path.startsWith("/esport/getEventDetails")) {
                    // Two meetings of 战队丙 and 战队丁; 战队丙 won both, the second as the record's away side.
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"vs_history\":["
                            + "{\"home_name_e\":\"战队丙\",\"away_name_e\":\"战队丁\",\"home_score\":2,\"away_score\":1},"
                            + "{\"home_name_e\":\"战队丁\",\"away_name_e\":\"战队丙\",\"home_score\":0,\"away_score\":2}]}}");
                }
                // Any other request gets a 404, so screens that call other endpoints see a failure
                // rather than data.
                return new MockResponse().setResponseCode(404);
            }
        });
        inForeground();
        // The match tab opens on the e-sport lists.
        AppPreferences.setMatch(3);
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle();
        // Searches the whole fragment tree, because the list can sit inside a child fragment
        // manager.
        list = (MatchListFragment2) find(controller.get().getSupportFragmentManager(), MatchListFragment2.class);
        // Guard: all three matches, two in league 51 and one in league 52, are shown before any
        // filter is applied.
        assertEquals(3, shownMatches().size());
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void leagueFilterFlipsCellsCountsAndFiltersTheList() throws Exception {
        MainTabActivity main = controller.get();
        // The filter icon of the match tab, then the league item of its menu.
        main.findViewById(R.id.match_filter).performClick();
        // The menu is a PopupWindow, not a view of the activity, so it is fetched from the
        // application's shadow as the latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.item_league_match_filter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ESportFilterActivity.class.getName(), request.intent.getComponent().getClassName());

        // The filter is built from the intent the main tab started, so it sees the same extras.
        ESportFilterActivity filter = Robolectric.buildActivity(ESportFilterActivity.class, request.intent).setup().get();
        GridView grid = (GridView) filter.findViewById(R.id.grid);
        CheckedTextView selectAll = (CheckedTextView) filter.findViewById(R.id.select_all);
        // Every league starts shown: 2 + 1 matches.
        assertTrue(selectAll.isChecked());
        assertCounts(filter, "3", "0");

        // Tapping a league hides its matches; tapping it again shows them.
        View second = cell(grid, "次级联赛");
        // Hiding league 52 hides its single match 3003, so the counts go from 3 shown and 0 hidden
        // to 2 and 1.
        second.performClick();
        assertFalse(selectAll.isChecked());
        assertCounts(filter, "2", "1");
        // The cell's background marks its state: the blue stroke drawable while hidden, the light
        // blue solid drawable while shown.
        assertEquals(R.drawable.corner5_blue_stroke, shadowOf(second.getBackground()).getCreatedFromResId());
        second.performClick();
        assertTrue(selectAll.isChecked());
        assertCounts(filter, "3", "0");
        assertEquals(R.drawable.corner5_light_blue_solid, shadowOf(second.getBackground()).getCreatedFromResId());

        // Select-all off hides everything, then only the first league is picked.
        selectAll.performClick();
        assertFalse(selectAll.isChecked());
        assertCounts(filter, "0", "3");
        // Picking league 51 alone shows its two matches, 3001 and 3002, and leaves 3003 hidden.
        cell(grid, "职业联赛").performClick();
        assertCounts(filter, "2", "1");
        filter.findViewById(R.id.confirm).performClick();
        assertTrue(filter.isFinishing());
        ShadowActivity shadowFilter = shadowOf(filter);
        // The filter's result is read from its shadow and handed to the main tab by hand below,
        // with the original request intent, because the two activities are built separately.
        Intent result = shadowFilter.getResultIntent();
        // 506 is the code the filter sets on confirm; it is passed on unchanged to receiveResult.
        assertEquals(506, shadowFilter.getResultCode());
        // The default is true, so the assertion fails when the extra is missing as well as when it
        // is true.
        assertFalse(result.getBooleanExtra(BaseFilterActivity.checkAllExtra, true));

        // Back on the list only that league's matches stay.
        shadowOf(main).receiveResult(request.intent, shadowFilter.getResultCode(), result);
        settle();
        ArrayList<String> teams = new ArrayList<>();
        for (ESportEntity match : shownMatches()) {
            teams.add(match.getHomeTeamName());
        }
        // The home teams of 3001 and 3002, in schedule order.
        assertEquals("[战队甲, 战队丙]", teams.toString());
    }

    @Test
    public void matchRowOpensTheDetailWhichReturnsTheMatch() throws Exception {
        MainTabActivity main = controller.get();
        ListView listView = (ListView) list.getView().findViewById(R.id.listview);
        // ListView positions count the header rows, so the adapter index is shifted by
        // getHeaderViewsCount(); the position stays -1 if 3002 is not shown.
        int position = -1;
        for (int i = 0; i < shownMatches().size(); i++) {
            if ("3002".equals(shownMatches().get(i).getMatchId())) {
                position = i + listView.getHeaderViewsCount();
            }
        }
        // Even with a null view, performItemClick calls the list's item click listener, which
        // starts the detail for a result.
        listView.performItemClick(null, position, position);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ESportDetailActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("3002", request.intent.getStringExtra("match_id"));

        ESportDetailActivity detail = Robolectric.buildActivity(ESportDetailActivity.class, request.intent).setup().get();
        // Reads the queue until the header request appears, skipping others; its parameters are in
        // the body, so the event id is looked for there.
        RecordedRequest header = takeRequest("/esport/header");
        assertNotNull(header);
        assertTrue(header.getBody().readUtf8().contains("event_id=3002"));
        // Lets the header answer reach the views before the team names are read.
        settle();
        assertEquals("战队丙", ((TextView) detail.findViewById(R.id.tv_home_name)).getText().toString());
        assertEquals("战队丁", ((TextView) detail.findViewById(R.id.tv_away_name)).getText().toString());

        // A width above zero shows the back button was laid out, not just inflated.
        assertTrue(detail.findViewById(R.id.back).getWidth() > 0);
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
        ShadowActivity shadowDetail = shadowOf(detail);
        Intent result = shadowDetail.getResultIntent();
        assertEquals("3002", result.getStringExtra("match_id"));
        // The list highlighted the opened row; the detail's result clears it.
        int row = position - listView.getHeaderViewsCount();
        // The row index is converted back to the adapter index, since the helper asks the wrapped
        // adapter directly; until the result returns, the opened row keeps the pressed background.
        assertEquals(R.drawable.btn_item_pressed, rowBackground(listView, row));
        shadowOf(main).receiveResult(request.intent, shadowDetail.getResultCode(), result);
        settle();
        // The detail's result carries match_id 3002, and after it is received the same row is back
        // on the white background.
        assertEquals(R.drawable.btn_item_white, rowBackground(listView, row));
    }

    /** A tall screen, so that the detail's list has room below its header. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void detailCountsHeadToHeadWinsByTeamWhicheverSideItPlayed() throws Exception {
        // Opens 3002 the same way as the row test does, passing the adapter index as the id.
        MainTabActivity main = controller.get();
        ListView listView = (ListView) list.getView().findViewById(R.id.listview);
        for (int i = 0; i < shownMatches().size(); i++) {
            if ("3002".equals(shownMatches().get(i).getMatchId())) {
                listView.performItemClick(null, i + listView.getHeaderViewsCount(), i);
            }
        }
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        ESportDetailActivity detail = Robolectric.buildActivity(ESportDetailActivity.class, open).setup().get();
        settle();
        java.util.List<String> shown = shownTexts(detail.getWindow().getDecorView());
        // 战队丙 won 2-1 at home and 2-0 as the away side, so counting by team gives 2胜 for 战队丙 and
        // 0胜 for 战队丁; counting by the record's home side would give 1 and 1 instead.
        assertTrue(shown.toString(), shown.contains("2胜") && shown.contains("0胜"));
    }

    private static int rowBackground(ListView listView, int row) {
        // Asks the wrapped adapter for a fresh view of the row, so the background reflects the
        // adapter's current state even if the row on screen was not redrawn.
        View view = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getView(row, null, listView);
        return shadowOf(view.findViewById(R.id.item).getBackground()).getCreatedFromResId();
    }

    private RecordedRequest takeRequest(String path) throws InterruptedException {
        RecordedRequest request;
        // Waits up to 5 s for each queued request and drops those with other paths; returns null
        // once nothing arrives within 5 s.
        while ((request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (request.getPath().startsWith(path)) {
                return request;
            }
        }
        return null;
    }

    private java.util.List<ESportEntity> shownMatches() {
        ListView listView = (ListView) list.getView().findViewById(R.id.listview);
        // Because the list has header views it holds a HeaderViewListAdapter; the wrapped adapter
        // holds only the matches, indexed from 0.
        android.widget.ListAdapter adapter = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        ArrayList<ESportEntity> matches = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            matches.add((ESportEntity) adapter.getItem(i));
        }
        return matches;
    }

    /**
     * Depth-first over the fragment tree: a fragment of the type is returned before its own
     * children are searched, and null means none matched.
     */
    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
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

    /** Types (^id^name) $$ leagues (^id^name) $$ matches (id^type^rules^state^league^unix time^home^away). */
    private static String schedule() {
        // Matches start now, 60 s later and 120 s later, in id order 3001, 3002, 3003.
        long seconds = System.currentTimeMillis() / 1000;
        // Names are URL-encoded; for example, record 3002 has type 1, rules BO3, state 0, league
        // 51, time seconds + 60, and teams 战队丙 and 战队丁.
        return "^1^" + encode("英雄联盟") + "$$^51^" + encode("职业联赛") + "!^52^" + encode("次级联赛")
                + "$$3001^1^BO3^0^51^" + seconds + "^" + encode("战队甲") + "^" + encode("战队乙")
                + "!3002^1^BO3^0^51^" + (seconds + 60) + "^" + encode("战队丙") + "^" + encode("战队丁")
                + "!3003^1^BO3^0^52^" + (seconds + 120) + "^" + encode("战队戊") + "^" + encode("战队己");
    }

    private static String encode(String text) {
        try {
            // Every JVM supports UTF-8, so the checked exception is only rethrown unchecked.
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
