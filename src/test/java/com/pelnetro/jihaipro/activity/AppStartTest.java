package com.pelnetro.jihaipro.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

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
        for (Field field : ApiUrls.class.getFields()) {
            if (field.getName().endsWith("_HOST") && !Modifier.isFinal(field.getModifiers())) {
                field.set(null, "http://127.0.0.1:9");
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app is in the foreground, as on a device while it is used.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, MainTabActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void startsFromTheLauncherThroughTheGuideToEachTab() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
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
        int[] tabs = {R.id.tab_match, R.id.tab_news, R.id.tab_find, R.id.tab_mine, R.id.tab_match};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            settle();
            Fragment shown = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    shown = fragment;
                }
            }
            assertNotNull(shown);
            assertTrue(shown.getView() != null && shown.getView().isShown());
        }
        controller.pause().stop().destroy();
    }

    /** Lets the failed requests come back and the main thread run what they post. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }
}
