/*
 * Drives the football detail screen against canned match answers, moves its pager to the game tab
 * and checks the bet fragment: its score block, its in-play 胜平负 grid and the bet panel that a pick
 * fills. setUp puts the /match/header and /match/info answers into the support server before each
 * test, and the test then starts that server, builds the activity and settles after every step
 * that loads data. tearDown resets the config and shuts the server down, so no answer or setting
 * outlives the test.
 */
package com.pelnetro.jihaipro.activity.match;

import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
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
import org.robolectric.annotation.GraphicsMode;

import static com.pelnetro.jihaipro.AppTestSupport.config;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Betting in the match detail: the bet tab shows the in-play score (比分) options the server
 * offers, each on the option of its score, the others shut; picking one puts it with its odds
 * and stake limit on the bet panel. Drawn with native graphics, so that texts measure as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp")
public class MatchBetFragmentTest {
    /**
     * Holds the per-path answers the test server returns; they are put in setUp before the
     * activity is built, so the first loads already find them.
     */
    private final AppTestSupport server = new AppTestSupport();

    @Before
    public void setUp() {
        // Sets forced_h5_bet to 1 for this test only; tearDown sets the config back to an empty
        // object so later tests do not run with it.
        config("{\"forced_h5_bet\":1}");
        server.answers.put("/match/header", "{\"errno\":0,\"data\":{\"match_id\":\"1001\",\"match_state\":1,"
                + "\"match_time\":\"26-12-20 20:00:00\",\"sub_league\":\"英超\",\"home_name_j\":\"阿森纳\",\"away_name_j\":\"切尔西\"}}");
        // Two running-ball markets: rule 100 with three selections, where 主胜 has back_odds 1.85
        // below its last_back_odds 1.95, and rule 140 with the 1:0 and 胜其他 scores. Every stake
        // limit is 50000.
        server.answers.put("/match/info", "{\"errno\":0,\"data\":{\"matchID\":\"1001\",\"matchState\":1,"
                + "\"homeTeamName\":\"阿森纳\",\"awayTeamName\":\"切尔西\",\"runningBall\":[{\"rule_type\":100,\"state\":1,\"selection\":["
                + "{\"selection_id\":1,\"selection_name\":\"主胜\",\"back_odds\":1.85,\"last_back_odds\":1.95,\"max_stake_limit\":50000},"
                + "{\"selection_id\":2,\"selection_name\":\"平\",\"back_odds\":3.2,\"last_back_odds\":3.2,\"max_stake_limit\":50000},"
                + "{\"selection_id\":3,\"selection_name\":\"客胜\",\"back_odds\":4.1,\"last_back_odds\":4.1,\"max_stake_limit\":50000}]},"
                + "{\"rule_type\":140,\"state\":1,"
                + "\"selection\":[{\"selection_id\":10002,\"selection_name\":\"1:0\",\"back_odds\":6.5,\"last_back_odds\":6.5,"
                + "\"max_stake_limit\":50000},{\"selection_id\":2,\"selection_name\":\"胜其他\",\"back_odds\":15,"
                + "\"last_back_odds\":15,\"max_stake_limit\":50000}]}]}}");
    }

    @After
    public void tearDown() throws Exception {
        config("{}");
        server.shutdown();
    }

    @Test
    public void scoreBlockShowsTheOfferedScoresAndPickingOneFillsThePanel() throws Exception {
        server.start(true);
        ActivityController<FootballDetailActivity> controller =
                Robolectric.buildActivity(FootballDetailActivity.class, FootballDetailActivityTest.listIntent()).setup();
        FootballDetailActivity activity = controller.get();
        // Settling after setup lets the match requests answer before the pager is moved.
        settle();
        ((ViewPager) activity.findViewById(R.id.tab_pager)).setCurrentItem(FootballDetailActivity.gameTabIndex);
        settle();
        // The fragment at gameTabIndex is only read after the pager has been moved to it and
        // settled, so its view exists.
        View bet = activity.getFragmentAt(FootballDetailActivity.gameTabIndex).getView();

        assertEquals(View.VISIBLE, bet.findViewById(R.id.ly_bf).getVisibility());
        CheckedTextView oneNil = (CheckedTextView) bet.findViewById(R.id.bf_10);
        // Odds show with two decimals under the selection name: 6.5 becomes 6.50 here, and 15
        // becomes 15.00 two lines below.
        assertEquals("1:0\n6.50", oneNil.getText().toString());
        assertTrue(oneNil.isEnabled());
        assertEquals("胜其他\n15.00", ((TextView) bet.findViewById(R.id.bf_w_other)).getText().toString());
        // A score the server does not offer shows shut.
        CheckedTextView nilNil = (CheckedTextView) bet.findViewById(R.id.bf_00);
        // With no offered selection the option keeps its score label and shows -- in place of
        // odds.
        assertEquals("0:0\n--", nilNil.getText().toString());
        assertFalse(nilNil.isEnabled());

        // The in-play 胜平负 grid (客胜, 平, 主胜) is as tall as its cells, 主胜's fallen odds with their arrow too,
        // the odds in the code's grey readable on white.
        GridView spf = (GridView) bet.findViewById(R.id.gq_spf_grid);
        // Child 2 is the third cell, which is 主胜 in the grid's order 客胜, 平, 主胜.
        CheckedTextView homeWin = (CheckedTextView) spf.getChildAt(2).findViewById(R.id.ctv);
        assertEquals("主胜", homeWin.getText().toString().split("\n")[0]);
        assertTrue(spf.getChildAt(2).getHeight() <= spf.getHeight());
        // Every coloured span in the cell, the odds and any arrow, must reach a contrast of at
        // least 2.5 against the colour the cell shows.
        for (ForegroundColorSpan odds : ((Spanned) homeWin.getText()).getSpans(0, homeWin.length(), ForegroundColorSpan.class)) {
            assertTrue(ColorUtils.calculateContrast(odds.getForegroundColor(), shownColour(homeWin)) >= 2.5);
        }

        oneNil.performClick();
        assertTrue(oneNil.isChecked());
        // The picked option's words, which the code turns white, stand on a deep colour.
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, shownColour(oneNil)) >= 3);
        assertEquals("1:0@6.50", ((TextView) bet.findViewById(R.id.play)).getText().toString());
        // The limit of 50000 from the answer appears on the panel as 500钻石.
        assertEquals("500钻石", ((TextView) bet.findViewById(R.id.max_money)).getText().toString());
        assertTrue(bet.findViewById(R.id.bottom_bar).isShown());
        // Picking 主胜 in the grid must show the same white-on-colour contrast of at least 3 as the
        // score option.
        homeWin.performClick();
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, shownColour(homeWin)) >= 3);
        // Pausing, stopping and destroying the activity ends its work before tearDown shuts the
        // server.
        controller.pause().stop().destroy();
    }
}
