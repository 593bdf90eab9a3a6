/*
 * Opens BasketballDetailActivity with the Intent that BasketballDetailActivity.startForResult
 * builds, against an AppTestSupport server. setUp fills the server's answers with header,
 * analysis, live, odds and match-news bodies. A test may override one answer before server.start,
 * then builds the activity, settles, and uses showTab to move the ViewPager and collect the texts
 * shown on that page. Most assertions check those text lists. Others check window rectangles,
 * alpha, started Intents, group expansion and, through reflection, the sticky list's pinned
 * heading.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelnetro.jihaipro.AppTestSupport;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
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
 * The basketball match detail as the match list opens it: the header and each tab (recommend,
 * analysis, text live, odds) with the server's data, and with the server down. A tall screen, so
 * that the lists lay out all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BasketballDetailActivityTest {
    /**
     * answers is consulted per request path, so setUp fills the defaults and a test can replace
     * one before calling start.
     */
    private final AppTestSupport server = new AppTestSupport();

    @Before
    public void setUp() {
        config("{\"lq_detail_news\":1,\"lq_odds\":1,\"lq_live\":1,\"lq_play_odds\":1,\"guessing\":1}");
        server.answers.put("/basketball/header", "{\"errno\":0,\"data\":{\"event_id\":\"2002\",\"match_state\":0,"
                + "\"league_id\":\"1\",\"league_name_j\":\"NBA\",\"match_time\":\"2026-12-20 08:00:00\","
                + "\"home_id\":\"h1\",\"away_id\":\"a2\",\"home_name_j\":\"湖人\",\"away_name_j\":\"勇士\",\"bet_url\":\"http://127.0.0.1:9/bet\"}}");
        // The test looks for 走 and 小, which appear only in the last ^-separated segment of
        // sclass_chart's home value, so that segment must be parsed and shown.
        server.answers.put("/basketball/analysis", "{\"errno\":0,\"data\":{\"vs_history\":"
                + "\"2025-01-01^NBA^湖人^102-98^勇士^-3.5^h1^a2^1\",\"sclass_chart\":{\"home\":"
                + "\"10^2^3^66%^8^1^6^53%!5^1^1^71%^4^0^3^57%!5^1^2^62%^4^1^3^50%!赢^输^走^赢^赢^输^大^小^大^大^小^大\"}}}");
        // The shown odds must be -4.5 and 212.5, the current values, not the first_ ones. The
        // single text record with scores 2 and 0 should read [2-0] followed by its text, next to
        // its last_time.
        server.answers.put("/basketball/live", "{\"errno\":0,\"data\":{"
                + "\"rq\":{\"first_home_odds\":0.9,\"first_odds\":-3.5,\"first_away_odds\":0.9,\"home_odds\":0.85,\"odds\":-4.5,\"away_odds\":0.95},"
                + "\"dx\":{\"first_big_odds\":0.9,\"first_odds\":210.5,\"first_small_odds\":0.9,\"big_odds\":0.88,\"odds\":212.5,\"small_odds\":0.92},"
                + "\"txt_live\":["
                + "{\"record_id\":\"1\",\"match_state\":1,\"last_time\":\"10:25\",\"type\":1,"
                + "\"home_score\":\"2\",\"away_score\":\"0\",\"text_live\":\"詹姆斯上篮得分\"}]}}");
        // The one sf row's name, 澳门, must appear on the odds tab when the server answers and be
        // absent when it is down.
        server.answers.put("/basketball/odds", "{\"errno\":0,\"data\":{\"sf\":["
                + "{\"name\":\"澳门\",\"id\":\"1\",\"first_home\":1.5,\"first_away\":2.5,\"home\":1.6,\"away\":2.4}]}}");
        // The item's betKind LQSF is expected to show as 赛事胜负 on the recommend tab, next to the
        // author's nickname.
        server.answers.put("/common/news/match-news", "{\"errno\":0,\"data\":{\"items\":["
                + "{\"id\":\"b1\",\"type\":12,\"title\":\"湖人主胜\",\"betKind\":\"LQSF\","
                + "\"user_info\":{\"nickname\":\"篮球王\"},\"match_info\":{\"isWin\":2}}],"
                + "\"_meta\":{\"totalCount\":1,\"pageCount\":1,\"currentPage\":1}}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The Intent the current basketball list puts when a row is tapped (BasketballCurrentListFragment). */
    private static Intent listIntent() {
        // Hosts a plain Fragment in a bare FragmentActivity so startForResult can be called with a
        // fragment, as the list does.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = new Fragment();
        // commitNow attaches the fragment at once; a fragment not yet attached to an activity
        // cannot start one.
        host.getSupportFragmentManager().beginTransaction().add(list, "list").commitNow();
        BasketballParams params = new BasketballParams();
        params.eventStatus = 0;
        params.isForcedShowFollow = true;
        BasketballDetailActivity.startForResult(list, "2002", params);
        // A fragment starts activities through its host, so the Intent is read from the host's
        // shadow.
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Moves the pager to index, settles so that page's fragment is created and its request
     * answered, then collects the page's texts.
     */
    private static List<String> showTab(BasketballDetailActivity activity, int index) throws InterruptedException {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        pager.setCurrentItem(index);
        settle();
        // Relies on the adapter's getItem returning the fragment instance the pager shows, since a
        // newly made fragment would have no view.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return shownTexts(page.getView());
    }

    @Test
    public void opensFromTheListWithTheHeaderAndEachTabFromTheServer() throws Exception {
        server.start(true);
        ActivityController<BasketballDetailActivity> controller =
                Robolectric.buildActivity(BasketballDetailActivity.class, listIntent()).setup();
        BasketballDetailActivity activity = controller.get();
        // Lets the header request and the tab loads it triggers finish before anything is read.
        settle();

        List<String> header = shownTexts(activity.findViewById(R.id.fragment_content));
        assertTrue(header.toString(), header.contains("湖人") && header.contains("勇士") && header.contains("NBA"));
        // The title bar's back sits above the header's league, and the header stays shown after a small scroll.
        assertTrue(windowRect(activity.findViewById(R.id.icon_tv_back)).bottom <= windowRect(activity.findViewById(R.id.tv_league_name)).top);
        // A 40 px scroll is small enough that the header must still be fully opaque.
        activity.findViewById(R.id.staged_scroll).scrollTo(0, 40);
        settle();
        assertEquals(1f, activity.findViewById(R.id.fragment_content).getAlpha(), 0f);
        activity.findViewById(R.id.staged_scroll).scrollTo(0, 0);
        // The floating bet button shows its word and opens the bet page.
        assertTrue(shownTexts(activity.findViewById(R.id.frame_bet_layout)).contains("竞猜"));
        activity.findViewById(R.id.frame_bet_layout).performClick();
        // The header answer carries a bet_url, and tapping the floating button must start
        // MatchBetBrowserActivity.
        assertEquals(MatchBetBrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A match not begun opens on the analysis tab (推荐, 分析, 直播, 赔率).
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        assertEquals(1, pager.getCurrentItem());

        List<String> analysis = showTab(activity, 1);
        assertTrue(analysis.toString(), analysis.contains("对赛往绩") && analysis.contains("联赛盘路走势"));
        assertTrue(analysis.toString(), analysis.contains("走") && analysis.contains("小"));
        assertTrue(analysis.toString(), analysis.contains("同主客"));
        List<String> live = showTab(activity, 2);
        assertTrue(live.toString(), live.contains("[2-0] 詹姆斯上篮得分") && live.contains("10:25"));
        // The pinned heading stands on the page's colour, so no row shows through it, and is as tall as the group row it covers.
        ViewGroup list = (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.sticky_expand_list_view);
        // stickyHeader is a private field of StickyTopExpandableListView. Renaming it breaks this
        // lookup with NoSuchFieldException.
        Field pinned = StickyTopExpandableListView.class.getDeclaredField("stickyHeader");
        pinned.setAccessible(true);
        View heading = (View) pinned.get(list);
        // Both backgrounds are cast to ColorDrawable, so either one becoming another drawable type
        // fails the cast before the colours are compared.
        assertEquals(((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor(), ((ColorDrawable) heading.getBackground()).getColor());
        // Child 0 is the first visible group row, whose height the pinned heading must match.
        assertEquals(list.getChildAt(0).getHeight(), heading.getHeight());
        // The handicap and total blocks hold their word and odds, and a tap opens the odds changes.
        assertTrue(live.toString(), live.contains("让分") && live.contains("-4.5") && live.contains("总分") && live.contains("212.5"));
        View let = activity.findViewById(R.id.linear_let_odds);
        // Heights above zero show both odds blocks were laid out and not left GONE.
        assertTrue(let.getHeight() > 0 && activity.findViewById(R.id.linear_total_odds).getHeight() > 0);
        let.performClick();
        assertEquals(BasketballLiveOddsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<String> odds = showTab(activity, 3);
        assertTrue(odds.toString(), odds.contains("澳门"));
        List<String> recommend = showTab(activity, 0);
        assertTrue(recommend.toString(), recommend.contains("篮球王") && recommend.contains("赛事胜负"));
        controller.pause().stop().destroy();
    }

    @Test
    public void teamDataWithNoAttemptsYetShowsZeroPercent() throws Exception {
        // Early in a match neither side has taken a free throw, and the home side no three yet.
        server.answers.put("/basketball/live", "{\"errno\":0,\"data\":{\"team_technical\":["
                + "{\"is_home\":1,\"shoot_hit\":1,\"shoot\":2,\"threemin_hit\":0,\"threemin\":0,\"punishball_hit\":0,\"punishball\":0},"
                + "{\"is_home\":0,\"shoot_hit\":0,\"shoot\":1,\"threemin_hit\":0,\"threemin\":1,\"punishball_hit\":0,\"punishball\":0}]}}");
        server.start(true);
        ActivityController<BasketballDetailActivity> controller =
                Robolectric.buildActivity(BasketballDetailActivity.class, listIntent()).setup();
        settle();
        List<String> live = showTab(controller.get(), 2);
        // Worked numbers: home shots 1 of 2 give 1/2(50%), away threes 0 of 1 give 0/1(0%), and
        // free throws 0 of 0 must show 0/0(0%) rather than fail on the zero count.
        assertTrue(live.toString(), live.contains("1/2(50%)") && live.contains("0/1(0%)") && live.contains("0/0(0%)"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aGroupClosedOnTheLiveTabStaysClosedWhenTheLiveDataComesAgain() throws Exception {
        // Switching match_state from 0 to 1 marks the match as under way, which starts the timed
        // refresh relied on below.
        server.answers.put("/basketball/header", server.answers.get("/basketball/header").replace("\"match_state\":0", "\"match_state\":1"));
        server.start(true);
        AppTestSupport.inForeground(BasketballDetailActivity.class);
        ActivityController<BasketballDetailActivity> controller =
                Robolectric.buildActivity(BasketballDetailActivity.class, listIntent()).setup();
        BasketballDetailActivity activity = controller.get();
        settle();
        showTab(activity, 2);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        ExpandableListView list = (ExpandableListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.sticky_expand_list_view);
        assertTrue(list.isGroupExpanded(0));
        // Group 0 starts expanded. Clicking its row at position 0 collapses it before the refresh
        // arrives.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(list.isGroupExpanded(0));
        // The live tab asks again every 5 s while the match is under way.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        settle();
        assertFalse(list.isGroupExpanded(0));
        // Group 1 still being expanded shows the refresh kept each group's own state rather than
        // collapsing or resetting them all.
        assertTrue(list.isGroupExpanded(1));
        controller.pause().stop().destroy();
    }

    @Test
    public void withTheServerDownEachTabStillShows() throws Exception {
        // start(false) gives the server-down case this test covers.
        server.start(false);
        ActivityController<BasketballDetailActivity> controller =
                Robolectric.buildActivity(BasketballDetailActivity.class, listIntent()).setup();
        BasketballDetailActivity activity = controller.get();
        settle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        List<String> shown = new ArrayList<>();
        // All four tabs must exist even when no data arrives.
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            shown.addAll(showTab(activity, i));
            // The pager accepting each index shows no page fails to open without data.
            assertEquals(i, pager.getCurrentItem());
        }
        // Without the header the tabs ask nothing; the recommend tab shows its empty row.
        assertTrue(shown.toString(), shown.contains("暂无数据"));
        // 欧赔 is expected on the odds tab even with no rows, while 澳门, which only comes from the
        // odds answer, must not appear.
        assertTrue(shown.toString(), shown.contains("欧赔") && !shown.contains("澳门"));
        assertTrue(!activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
