/*
 * Shows the football detail screen's hint pop-up with live hints and checks how each hint kind is
 * drawn. First, basketball's pop-up switch is clicked off in BasketballSetActivity. Then the
 * detail screen is launched the way MainTabActivity launches it. Hints arrive as a broadcast
 * carrying a list of MatchHint, and the main looper is idled so the screen's receiver runs before
 * the pop-up's rows are inspected. The row limit, eviction of the oldest row and the timed close
 * are all checked on the same pop-up instance.
 */
package com.pelnetro.jihaipro.popu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.match.BasketballSetActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.pelnetro.jihaipro.AppTestSupport.NO_SERVER;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.pointHostsAt;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The match hint pop-up of the football detail screen: a pushed goal (2), red card (1) or
 * yellow card (0) shows as a hint with its own animated icon and colours, at most two at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchHintPopupTest {

    @Before
    public void setUp() throws Exception {
        pointHostsAt(NO_SERVER);
        inForeground();
    }

    @Test
    public void pushedGoalRedAndYellowCardsShowAsHints() throws Exception {
        // Basketball's pop-up turned off with the 弹窗 switch of its settings, shown for a user to tap.
        View window = Robolectric.buildActivity(BasketballSetActivity.class).setup().get().findViewById(R.id.set_window);
        // Idling lets layout run, so the width check below proves the switch is laid out and can
        // be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.getWidth() > 0);
        window.performClick();

        // The detail screen as a match list opens it.
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).get();
        // start only records the launch intent on the host; building the activity from that intent
        // is what hands the LaunchOptions extras to the screen.
        FootballDetailActivity.start(host, new FootballDetailActivity.LaunchOptions("1001", true, true));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<FootballDetailActivity> controller =
                Robolectric.buildActivity(FootballDetailActivity.class, intent).setup();
        FootballDetailActivity activity = controller.get();
        settle();

        // With basketball's pop-up turned off, a goal of the home team and a red card of the away
        // team, pushed together: both show, as the red card has its own switch.
        push(activity, hint(MatchHint.TYPE_FOOTBALL_GOAL, MatchHint.TARGET_HOME, "1", "0"),
                hint(MatchHint.TYPE_FOOTBALL_RED_CARD, MatchHint.TARGET_AWAY, "1", "0"));
        // The pop-up is looked up from the application's shadow, because the screen does not
        // expose it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup hints = (ViewGroup) popup.getContentView();
        // Rows appear in the order the hints were pushed: the goal at index 0, the red card at
        // index 1.
        assertEquals(2, hints.getChildCount());
        View goal = hints.getChildAt(0);
        assertEquals(View.VISIBLE, goal.findViewById(R.id.ball).getVisibility());
        // The ball's background animation is already running once the row is shown.
        assertTrue(((AnimationDrawable) goal.findViewById(R.id.ball).getBackground()).isRunning());
        int red = AppUtils.getColorRes(R.color.text_red_color);
        int white = AppUtils.getColorRes(R.color.white);
        // The team that scored or was carded gets the red score colour; for the goal this is the
        // home side.
        assertEquals(red, ((TextView) goal.findViewById(R.id.home_score)).getCurrentTextColor());
        assertEquals("主队", ((TextView) goal.findViewById(R.id.home_team)).getText().toString());
        View redCard = hints.getChildAt(1);
        // Card rows hide the ball and animate the person icon instead.
        assertEquals(View.GONE, redCard.findViewById(R.id.ball).getVisibility());
        assertTrue(((AnimationDrawable) redCard.findViewById(R.id.person).getBackground()).isRunning());
        assertEquals(white, ((TextView) redCard.findViewById(R.id.home_score)).getCurrentTextColor());
        // The red card targeted the away team, so only the away score turns red and the home score
        // stays white.
        assertEquals(red, ((TextView) redCard.findViewById(R.id.away_score)).getCurrentTextColor());

        // A yellow card while both are up: the oldest (the goal) makes way.
        push(activity, hint(MatchHint.TYPE_FOOTBALL_YELLOW_CARD, MatchHint.TARGET_HOME, "1", "0"));
        // The third hint keeps the count at two: the goal row is dropped and the red card moves up
        // to index 0.
        assertEquals(2, hints.getChildCount());
        assertEquals(redCard, hints.getChildAt(0));
        View yellow = hints.getChildAt(1);
        // A yellow card on the home team colours the home score with the yellow text colour.
        assertEquals(AppUtils.getColorRes(R.color.text_yellow_color),
                ((TextView) yellow.findViewById(R.id.home_score)).getCurrentTextColor());
        assertTrue(((AnimationDrawable) yellow.findViewById(R.id.person).getBackground()).isRunning());

        // Five seconds after the last hint the pop-up closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(5100, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());
        // Takes the screen through the rest of its lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /**
     * Only type, target and scores vary between hints; matchId "1001" is the same id the detail
     * screen was opened with.
     */
    private static MatchHint hint(int type, int target, String homeScore, String awayScore) {
        MatchHint hint = new MatchHint();
        hint.hintType = type;
        hint.hintTarget = target;
        hint.leagueMatchName = "英超";
        hint.time = "35'";
        hint.homeTeam = "主队";
        hint.awayTeam = "客队";
        hint.homeScore = homeScore;
        hint.awayScore = awayScore;
        hint.matchId = "1001";
        return hint;
    }

    /** The push receiver's broadcast, as the app sends it for a followed match. */
    private static void push(Context context, MatchHint... hints) {
        ArrayList<MatchHint> list = new ArrayList<>();
        Collections.addAll(list, hints);
        // The action string and the "match_hint_list" extra key are what the receiver matches on;
        // if either differs, nothing is shown.
        context.sendBroadcast(new Intent("com.pelnetro.jihai.hint.match").putParcelableArrayListExtra("match_hint_list", list));
        // Broadcast receivers run on the main looper, so idling here delivers the hints before the
        // caller checks the pop-up.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
