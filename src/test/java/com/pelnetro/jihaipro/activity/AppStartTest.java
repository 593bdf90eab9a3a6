/*
 * Walks the launch flow with Robolectric. The splash, started from a launcher intent, must start
 * the guide; the guide's start button must start MainTabActivity; each tab click must leave a
 * visible fragment with a shown view. Each started intent is taken from the shadow and passed to
 * the next buildActivity, so every activity is created with the intent the app made.
 */
package com.pelnetro.jihaipro.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pelnetro.jihaipro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.pelnetro.jihaipro.AppTestSupport.NO_SERVER;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.pointHostsAt;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as Android's launcher makes it: SplashActivity, the guide on a first run, then
 * MainTabActivity and each of its tabs, with the app's servers not there.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // The servers: this machine, on a port where nothing listens, so every request fails.
        pointHostsAt(NO_SERVER);
        // The app is in the foreground, as on a device while it is used.
        inForeground();
    }

    @Test
    public void startsFromTheLauncherThroughTheGuideToEachTab() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Lets the splash's failed requests and posted work finish before its next activity is
        // read.
        settle();
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideMainActivity.class.getName(), guide.getComponent().getClassName());

        GuideMainActivity guideActivity = Robolectric.buildActivity(GuideMainActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.btn_start).performClick();
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, main).setup();
        MainTabActivity activity = controller.get();
        settle();
        // tab_match appears twice, so going back to a tab that already exists is checked too.
        int[] tabs = {R.id.tab_match, R.id.tab_news, R.id.tab_find, R.id.tab_mine, R.id.tab_match};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            settle();
            Fragment shown = null;
            // The last visible fragment in the manager's list counts as the shown one.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    shown = fragment;
                }
            }
            assertNotNull(shown);
            // isShown fails if the view or any of its ancestors is hidden.
            assertTrue(shown.getView() != null && shown.getView().isShown());
        }
        // Runs the activity down, so its work does not go on into later tests.
        controller.pause().stop().destroy();
    }
}
