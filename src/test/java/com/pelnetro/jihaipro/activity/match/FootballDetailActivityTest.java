/*
 * Exercises the football detail activity, built from the intent the match list would start,
 * against an AppTestSupport answer server. setUp fills the server with header, information,
 * history, live, event, odds and news bodies. Each test may replace a body or the config flags,
 * then starts the server with or without data and builds the activity. After settling, it reads
 * the shown texts of the header, or of a tab after paging the ViewPager to it. The helpers find a
 * text in the view tree and climb to its list row, so rows are found by what they show, not by
 * their position.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppTestSupport;
import com.pelnetro.jihaipro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.pelnetro.jihaipro.AppTestSupport.config;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownTexts;
import static com.pelnetro.jihaipro.AppTestSupport.windowRect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The football match detail as the match list opens it: the header and each tab (recommend,
 * info, analysis, live events and the text live page, odds) with the server's data, and with the
 * server down; the header's live lines, asked for the match, open the video page. A tall screen,
 * so that the lists lay out all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FootballDetailActivityTest {
    /**
     * A new server for each test; setUp fills its answers map, and a test may overwrite an entry
     * before start.
     */
    private final AppTestSupport server = new AppTestSupport();

    @Before
    public void setUp() {
        // Flags set before every test; tests that need an extra flag call config again with the
        // whole set plus theirs before building the activity.
        config("{\"zq_detail_news\":1,\"zq_odds\":1,\"zq_live\":1,\"guessing\":1}");
        // Match 1001 in state 1 with a 1-0 score; the tests expect this match to open on the live
        // tab and the live tab to ask again while it runs.
        server.answers.put("/match/header", "{\"errno\":0,\"data\":{\"match_id\":\"1001\",\"match_state\":1,"
                + "\"match_time\":\"26-12-20 20:00:00\",\"sub_league\":\"英超\",\"sub_league_id\":\"36\","
                + "\"home_name_j\":\"阿森纳\",\"away_name_j\":\"切尔西\",\"home_id\":19,\"away_id\":20,\"bet_url\":\"http://127.0.0.1:9/bet\","
                + "\"home_whole_goals\":\"1\",\"away_whole_goals\":\"0\"}}");
        // Two items of different type; the info tab is expected to show only the type 1 item's
        // content.
        server.answers.put("/match/information", "{\"errno\":0,\"data\":{\"information\":["
                + "{\"type\":1,\"title\":\"主力复出\",\"content\":\"阿森纳主力中卫复出\"},"
                + "{\"type\":0,\"title\":\"客队伤停\",\"content\":\"切尔西门将伤停\"}]}}");
        server.answers.put("/match/history", "{\"errno\":0,\"data\":{\"vs_history\":"
                + "\"25-03-01 20:00:00^英超^阿森纳^切尔西^2^1^1^0^19^20^W^0.5^36\","
                + "\"home_history\":\"25-03-01 20:00:00^英超^阿森纳^切尔西^2^1^赢^19^20^1^0^0.5^36\","
                + "\"away_history\":\"25-03-01 20:00:00^英超^阿森纳^切尔西^2^1^赢^19^20^1^0^0.5^36\"}}");
        server.answers.put("/match/live", "{\"errno\":0,\"data\":{"
                + "\"statistics\":[{\"type_id\":14,\"home_value\":58,\"away_value\":42},"
                + "{\"type_id\":44,\"home_value\":31,\"away_value\":17}],\"event_list\":["
                + "{\"kind\":0,\"happenTime\":-1,\"content\":\"比赛开始\",\"isHome\":1},"
                + "{\"kind\":1,\"happenTime\":37,\"content\":\"阿森纳进球\",\"isHome\":1}]}}");
        // The event endpoint answers with the same body as live, so both read the same statistics
        // and events.
        server.answers.put("/match/event", server.answers.get("/match/live"));
        server.answers.put("/odds/getInfo", "{\"errno\":0,\"data\":{\"europe\":[{\"name_cn\":\"澳门\"}],"
                + "\"let_goal\":[{\"name_cn\":\"澳门\",\"odds_id\":\"1\",\"up\":0.9,\"odds\":0.5,\"down\":0.95}]}}");
        server.answers.put("/common/news/match-news", "{\"errno\":0,\"data\":{\"items\":["
                + "{\"id\":\"n1\",\"type\":2,\"title\":\"阿森纳主胜\",\"betKind\":\"SPF\",\"seriesWin\":\"3连红\","
                + "\"user_info\":{\"nickname\":\"老王\",\"mp\":\"1\",\"mp_rank\":\"2\"},\"match_info\":{\"isWin\":1}},"
                + "{\"id\":\"n2\",\"type\":0,\"title\":\"切尔西客场难胜\",\"user_info\":{\"nickname\":\"小李\"}}],"
                + "\"_meta\":{\"totalCount\":2,\"pageCount\":1,\"currentPage\":1}}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The Intent the current match list puts when a row is tapped (CurrentMatchFragment). */
    static Intent listIntent() {
        // startFromFragment needs a fragment attached to an activity, so a bare FragmentActivity
        // hosts an empty fragment, added with commitNow so it is attached at once. The resulting
        // intent is read back from the host's shadow rather than built by hand.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(list, "list").commitNow();
        // The same launch options the list passes; follow and followStatusFromList are set before
        // the start so they travel in the intent.
        FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions("1001", true, false);
        options.follow = false;
        options.followStatusFromList = true;
        FootballDetailActivity.startFromFragment(list, options);
        return shadowOf(host).getNextStartedActivity();
    }

    private static List<String> showTab(FootballDetailActivity activity, int index) throws InterruptedException {
        // Paging to the tab is followed by settle, so the page's data can arrive before its texts
        // are read.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        pager.setCurrentItem(index);
        settle();
        return shownTexts(activity.getFragmentAt(index).getView());
    }

    /** The list row holding a text (the view under the list that holds it). */
    private static View rowOf(View root, String text) {
        // Climbs from the matching text through its parents until the parent is an AbsListView, so
        // the view returned is the row itself; fails when the text is absent or not inside a list.
        for (View view = findText(root, text); view != null; view = (View) view.getParent()) {
            if (view.getParent() instanceof AbsListView) {
                return view;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static View findText(View view, String text) {
        // Depth-first, it returns the first TextView whose whole text equals the given one; a
        // partial match does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensFromTheListWithTheHeaderAndEachTabFromTheServer() throws Exception {
        // Started with answers, so every endpoint set in setUp is served.
        server.start(true);
        ActivityController<FootballDetailActivity> controller =
                Robolectric.buildActivity(FootballDetailActivity.class, listIntent()).setup();
        FootballDetailActivity activity = controller.get();
        settle();

        assertEquals("英超", ((TextView) activity.findViewById(R.id.match_name)).getText().toString());
        // Widths above zero show the back and correction buttons were laid out, not just inflated.
        assertTrue(activity.findViewById(R.id.match_back).getWidth() > 0 && activity.findViewById(R.id.error_correction).getWidth() > 0);
        List<String> header = shownTexts(activity.findViewById(R.id.fragment_content));
        assertTrue(header.toString(), header.contains("阿森纳") && header.contains("切尔西"));
        // The title bar (< 英超) sits above the header's own league, not over it.
        assertTrue(windowRect(activity.findViewById(R.id.match_name)).bottom <= windowRect(activity.findViewById(R.id.tv_league)).top);
        // The floating bet button shows its word and opens the bet page.
        assertTrue(shownTexts(activity.findViewById(R.id.frame_bet_layout)).contains("竞猜"));
        activity.findViewById(R.id.frame_bet_layout).performClick();
        // The bet page is a plain start, read with getNextStartedActivity rather than the
        // for-result variant.
        assertEquals(MatchBetBrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A match under way opens on the live tab.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        assertEquals(FootballDetailActivity.liveTabIndex, pager.getCurrentItem());

        List<String> analysis = showTab(activity, FootballDetailActivity.analyzeTabIndex);
        assertTrue(analysis.toString(), analysis.contains("对赛往绩"));
        // The head-to-head group's same home/away switch shows its word.
        assertTrue(analysis.toString(), analysis.contains("同主客"));
        // The record's rings and the strength comparison's bar and rings have a height to draw in.
        View analyzePage = activity.getFragmentAt(FootballDetailActivity.analyzeTabIndex).getView();
        assertTrue(analyzePage.findViewById(R.id.win_ring).getHeight() > 0);
        assertTrue(analyzePage.findViewById(R.id.zhan_li_radio).getHeight() > 0 && analyzePage.findViewById(R.id.clash).getHeight() > 0);
        List<String> info = showTab(activity, FootballDetailActivity.infoTabIndex);
        assertTrue(info.toString(), String.valueOf(info).contains("阿森纳主力中卫复出"));
        // The type 0 item's content must stay off the info tab.
        assertTrue(info.toString(), !String.valueOf(info).contains("切尔西门将伤停"));
        List<String> live = showTab(activity, FootballDetailActivity.liveTabIndex);
        // The event at happenTime 37 shows as 37'.
        assertTrue(live.toString(), live.contains("37'") && String.valueOf(live).contains("阿森纳进球"));
        // 58 is the home value of statistic type 14, and 17 is the away value of type 44.
        assertTrue(live.toString(), live.contains("数据总概") && live.contains("58") && live.contains("17"));
        View livePage = activity.getFragmentAt(FootballDetailActivity.liveTabIndex).getView();
        assertTrue(livePage.findViewById(R.id.control_radio).getHeight() > 0 && livePage.findViewById(R.id.clash).getHeight() > 0);
        // The pinned headings (copies of the group rows) stand on the page's colour, so no row shows through them.
        int page = ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
        // Each group layout is inflated on its own, so the background its layout sets is what gets
        // checked.
        for (int group : new int[] {R.layout.match_list_live_group, R.layout.match_list_analyze_basic_group}) {
            Drawable heading = activity.getLayoutInflater().inflate(group, null).getBackground();
            assertTrue(heading instanceof ColorDrawable && ((ColorDrawable) heading).getColor() == page);
        }
        // "More" opens the text live page: 37 shows as 37', the kick-off (minute -1) shows no minute.
        findText(activity.getFragmentAt(FootballDetailActivity.liveTabIndex).getView(), "查看更多").performClick();
        // The live tab's more row starts the text live page as a plain start, with no result.
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(FootballTextLiveDetailActivity.class.getName(), more.getComponent().getClassName());
        ActivityController<FootballTextLiveDetailActivity> textLive =
                Robolectric.buildActivity(FootballTextLiveDetailActivity.class, more).setup();
        settle();
        View list = textLive.get().findViewById(R.id.load_more_list_view);
        assertTrue(shownTexts(list).toString(), shownTexts(list).contains("37'"));
        // isShown is false if the view or any parent is not visible, so the kick-off row's minute
        // field must not be visible.
        assertFalse(rowOf(list, "比赛开始").findViewById(R.id.tv_time).isShown());
        // The text live page is torn down before the test goes back to the detail's tabs.
        textLive.pause().stop().destroy();

        List<String> odds = showTab(activity, FootballDetailActivity.oddsTabIndex);
        assertTrue(odds.toString(), String.valueOf(odds).contains("澳门"));
        View company = rowOf(activity.getFragmentAt(FootballDetailActivity.oddsTabIndex).getView(), "澳门");
        // gapBetween, from AppTestSupport, measures the space between the company name and the
        // first odds column; at least 2 is required.
        assertTrue(AppTestSupport.gapBetween((TextView) company.findViewById(R.id.company), (TextView) company.findViewById(R.id.cp_home)) >= 2);
        List<String> recommend = showTab(activity, FootballDetailActivity.recommendTabIndex);
        assertTrue(recommend.toString(), recommend.contains("老王") && recommend.contains("小李"));
        // 3连红 comes straight from seriesWin, while 赛事胜平负 appears nowhere in the body, so the page
        // derives it from the item's fields.
        assertTrue(recommend.toString(), recommend.contains("赛事胜平负") && recommend.contains("3连红"));
        // The streak tag's word is light on its red.
        TextView streak = (TextView) findText(activity.getFragmentAt(FootballDetailActivity.recommendTabIndex).getView(), "3连红");
        // Relative luminance runs from 0 to 1, so above 0.5 means a light text colour.
        assertTrue(ColorUtils.calculateLuminance(streak.getCurrentTextColor()) > 0.5);
        controller.pause().stop().destroy();
    }

    @Test
    public void aSuspendedHandicapRowOnTheLiveTabShowsItClosed() throws Exception {
        // Adds zq_play_odds to the flags and then replaces the live body with two comma-separated
        // '^' records only; the second record has 60 as its second field and 封 as its fifth.
        config("{\"zq_detail_news\":1,\"zq_odds\":1,\"zq_live\":1,\"guessing\":1,\"zq_play_odds\":1}");
        // At 60' the handicap is closed (封); its last live odds were 0.85.
        server.answers.put("/match/live", "{\"errno\":0,\"data\":{\"Let_goal_odds\":"
                + "\"1^早^0^0^^0.9^0.5^0.95^0.9^0.5^0.95,2^60^1^0^封^0.9^0.5^0.95^0.85^0.75^1.0\"}}");
        server.start(true);
        ActivityController<FootballDetailActivity> controller =
                Robolectric.buildActivity(FootballDetailActivity.class, listIntent()).setup();
        FootballDetailActivity activity = controller.get();
        settle();
        // rowOf matches the exact text 60, so the row found is the second record's.
        View row = rowOf(activity.getFragmentAt(FootballDetailActivity.liveTabIndex).getView(), "60");
        assertEquals("封", ((TextView) row.findViewById(R.id.jishi_up)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void theModelTabShowsTheBetfairTotalAndTheHalfFullCounts() throws Exception {
        config("{\"zq_detail_news\":1,\"zq_odds\":1,\"zq_live\":1,\"guessing\":1,\"zq_analysis_odds\":1}");
        // 1.5亿 traded in all; the half/full counts stop after the full-time wins.
        server.answers.put("/match/data", "{\"errno\":0,\"data\":{\"odds\":{\"BFOdds\":{\"cjl_home\":\"100000000\","
                + "\"cjl_draw\":\"30000000\",\"cjl_guest\":\"20000000\"}},\"all_half\":\"3^1^2^1!1^0^0^1!0^0^1^2\"}}");
        // The three cjl values add up to 100,000,000 + 30,000,000 + 20,000,000 = 150,000,000,
        // which is shown as 1.50亿, since 亿 is 10^8.
        server.start(true);
        ActivityController<FootballDetailActivity> controller =
                Robolectric.buildActivity(FootballDetailActivity.class, listIntent()).setup();
        FootballDetailActivity activity = controller.get();
        settle();
        showTab(activity, FootballDetailActivity.analyzeTabIndex);
        // The model switch sits on the analysis page, so that tab is shown first; settle then lets
        // the model view fill.
        activity.getFragmentAt(FootballDetailActivity.analyzeTabIndex).getView().findViewById(R.id.model).performClick();
        settle();
        List<String> model = shownTexts(activity.getFragmentAt(FootballDetailActivity.analyzeTabIndex).getView());
        assertTrue(model.toString(), model.contains("1.50亿") && model.contains("半胜/全胜"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aGroupClosedOnTheLiveTabStaysClosedWhenTheLiveDataComesAgain() throws Exception {
        server.start(true);
        AppTestSupport.inForeground(FootballDetailActivity.class);
        ActivityController<FootballDetailActivity> controller =
                Robolectric.buildActivity(FootballDetailActivity.class, listIntent()).setup();
        FootballDetailActivity activity = controller.get();
        settle();
        ExpandableListView list = (ExpandableListView) activity.getFragmentAt(FootballDetailActivity.liveTabIndex).getView().findViewById(R.id.listview);
        View overview = rowOf(list, "数据总概");
        // indexOfChild equals the flat position only while the list is at its top, which the tall
        // screen keeps true; clicking group 0's row collapses it.
        list.performItemClick(overview, list.indexOfChild(overview), 0);
        assertFalse(list.isGroupExpanded(0));
        // The live tab asks again every 10 s while the match is under way.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // Lets the repeated live answer arrive and be applied before the group states are read
        // again.
        settle();
        assertFalse(list.isGroupExpanded(0));
        // Group 1 is still open, so the refresh keeps each group's own state rather than resetting
        // all of them.
        assertTrue(list.isGroupExpanded(1));
        controller.pause().stop().destroy();
    }

    @Test
    public void theHeaderListsTheMatchsLinesWhichOpenTheVideo() throws Exception {
        // The line's URL is built from AppTestSupport.NO_SERVER; only the URL the player loads is
        // checked, not any content.
        String page = AppTestSupport.NO_SERVER + "/live/1001.html";
        server.answers.put("/match/getLiveAddress", "{\"errno\":0,\"data\":["
                + "{\"memo\":\"高清线路\",\"url\":\"" + page + "\",\"jumptype\":3}]}");
        server.start(true);
        ActivityController<FootballDetailActivity> controller =
                Robolectric.buildActivity(FootballDetailActivity.class, listIntent()).setup();
        FootballDetailActivity activity = controller.get();
        // The lines asked for are the football ones of this match.
        String asked = server.takeRequest("/match/getLiveAddress").getBody().readUtf8();
        // The line request's parameters are read from its body before settling.
        assertTrue(asked, asked.contains("match_id=1001") && asked.contains("type=1"));
        settle();

        ListView lines = (ListView) activity.findViewById(R.id.lv_live_address);
        View line = rowOf(lines, "高清线路");
        // As with the groups, the row's index among the children stands for its position, which
        // holds while the list is at its top.
        lines.performItemClick(line, lines.indexOfChild(line), 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchVideoWebActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1001", video.getStringExtra(MatchVideoWebActivity.EXTRA_MATCH_ID));
        ActivityController<MatchVideoWebActivity> player = Robolectric.buildActivity(MatchVideoWebActivity.class, video).setup();
        settle();
        // The player's web_view is a container, and the WebView is its first child.
        WebView web = (WebView) ((ViewGroup) player.get().findViewById(R.id.web_view)).getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The player appends a query to the line's URL, so the loaded URL must start with the page
        // followed by '?'.
        assertTrue(loaded, loaded.startsWith(page + "?"));
        player.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void withTheServerDownEachTabStillShows() throws Exception {
        // Started with false, which this test treats as the server being down for every request.
        server.start(false);
        ActivityController<FootballDetailActivity> controller =
                Robolectric.buildActivity(FootballDetailActivity.class, listIntent()).setup();
        FootballDetailActivity activity = controller.get();
        settle();
        // With no header answer, the title shows '--' instead of a league.
        assertEquals("--", ((TextView) activity.findViewById(R.id.match_name)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Checked before paging to each tab, so every tab's page must already have a view;
            // showTab then pages to it and gathers its texts.
            assertTrue(activity.getFragmentAt(i).getView() != null);
            shown.addAll(showTab(activity, i));
        }
        // The tabs that asked the server say it failed; the recommend tab shows its empty row.
        assertTrue(shown.toString(), shown.contains("网络请求失败，请稍后重试"));
        assertTrue(shown.toString(), shown.contains("加载失败，点击重新加载"));
        assertTrue(shown.toString(), shown.contains("暂无数据"));
        controller.pause().stop().destroy();
    }
}
