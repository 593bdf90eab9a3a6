/*
 * Checks that the main tab's basketball list, once its three served rows are laid out, starts the
 * help activity for a result with the third row's height and its window top less the status bar
 * height. It then checks that the help sizes its top block and hole from those extras and finishes
 * on OK. setUp fills the answer server and stores the match preference before any activity exists,
 * so the first setup reads them. A second start of the main tab must then open no help, which
 * rests on what the first showing left in AppPreferences.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.AppTestSupport;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.match.follow.BasketballCurrentListFragment;
import com.pelnetro.jihaipro.utils.DisplayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list help overlay: the match tab's basketball list, once its rows are on the screen, opens
 * the help over its third row; the help places its hole at that row, and comes only once.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketballListHelpActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server; setUp fills its
     * answers before start and tearDown shuts it.
     */
    private final AppTestSupport server = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        // Every served match is stamped with the current time in Unix seconds.
        long seconds = System.currentTimeMillis() / 1000;
        StringBuilder matches = new StringBuilder();
        String[][] teams = {{"湖人", "凯尔特人"}, {"勇士", "火箭"}, {"热火", "尼克斯"}};
        // Builds three '^'-separated records joined by '!', with ids 2001 to 2003; for i = 0 the
        // record is 2001^1^4^#ff0000^<seconds>^^0^11^12^200.5^-3.5^ followed by the first pair's
        // two names.
        for (int i = 0; i < teams.length; i++) {
            matches.append(i > 0 ? "!" : "").append(2001 + i).append("^1^4^#ff0000^").append(seconds)
                    .append("^^0^11^12^200.5^-3.5^").append(teams[i][0]).append('^').append(teams[i][1]);
        }
        // The body is one record, then '$$', then the match records; at least three rows are
        // needed because the test reads child 2 of the list.
        server.answers.put("/bkb_event_list.txt", "1^NBA^1^0$$" + matches);
        server.start(true);
        // Stored before the activity is built so that the first setup reads it; the value is used
        // as it stands.
        AppPreferences.setMatch(2);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listWithRowsOpensItsHelpOverTheThirdRowOnce() throws Exception {
        // setup() runs the activity through create, start, resume and visible, so the list's rows
        // get laid out and measured before they are read.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        // Lets the list's load and the help launch run before the started intent is read; without
        // it no help may have been started yet.
        settle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no help opened", started);
        Intent help = started.intent;
        ListView listView = (ListView) find(main.getSupportFragmentManager()).getView().findViewById(R.id.listview);
        // getChildAt counts only views on screen, so index 2 is the third visible row, the row the
        // help is expected to point at.
        View row = listView.getChildAt(2).findViewById(R.id.match_list_item);
        int[] location = new int[2];
        row.getLocationInWindow(location);
        assertEquals(BasketballListHelpActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(row.getHeight() > 0);
        assertEquals(row.getHeight(), help.getIntExtra("item_height", -1));
        // item_top is the row's window y minus the status bar height; for example, a row at y 300
        // under a 25 px bar gives 275.
        assertEquals(location[1] - DisplayUtils.getStatusBarHeight(), help.getIntExtra("item_top", -1));
        // Asserted true once the help has opened; the second start below must open none.
        assertTrue(AppPreferences.getShowBsktbHelp());

        BasketballListHelpActivity activity = Robolectric.buildActivity(BasketballListHelpActivity.class, help).setup().get();
        // The help's top block takes item_top as its height and its middle view takes the row
        // height, so the hole lines up with the row.
        assertEquals(help.getIntExtra("item_top", -1), activity.findViewById(R.id.linear_top).getLayoutParams().height);
        assertEquals(row.getHeight(), activity.findViewById(R.id.view_middle).getLayoutParams().height);
        activity.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
        // The first main tab is fully torn down before a second one is built, so only one lives at
        // a time.
        controller.pause().stop().destroy();

        // Shown once: the next start of the list opens no help.
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        controller.pause().stop().destroy();
    }

    /**
     * Depth-first search: each fragment is checked and, failing that, its child fragments are
     * searched; it returns the first BasketballCurrentListFragment, or null when none is attached.
     */
    private static Fragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = fragment instanceof BasketballCurrentListFragment ? fragment
                    : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
