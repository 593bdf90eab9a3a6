/*
 * Reaches TestActivity the way a user would: a logged-in user (uid 42) opens the Mine tab of
 * MainTabActivity and clicks its hidden test row. The intent that click starts is used to build
 * TestActivity. Each button is then clicked and checked by its toast or by the intent it starts.
 * Hosts point at a closed port. tearDown logs out because the session is static and outlives the
 * test.
 */
package com.pelnetro.jihaipro.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.chatroom.UserCardPopupActivity;
import com.pelnetro.jihaipro.base.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetro.jihaipro.AppTestSupport.NO_SERVER;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.pointHostsAt;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试页：由"我的"页隐藏的测试行打开，它的按钮打开各个演示页面。
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() throws Exception {
        pointHostsAt(NO_SERVER);
        inForeground();
        // This uid is what the user card intent must carry.
        logIn("{\"uid\":\"42\",\"nickname\":\"me\",\"JH\":\"s3ss10n\"}");
    }

    @After
    public void tearDown() {
        UserSession.logout();
    }

    @Test
    public void theHiddenRowOfTheMineTabOpensTheTestScreenAndItsButtons() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Lets the failed start-up requests finish before the tab click.
        settle(10);
        main.findViewById(R.id.tab_mine).performClick();
        settle(10);
        View mine = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // If several MineFragments are listed, the last one is used.
            if (fragment instanceof MineFragment) {
                mine = fragment.getView();
            }
        }
        assertNotNull(mine);
        View row = mine.findViewById(R.id.test);
        // The row is GONE, yet performClick still runs its listener.
        assertEquals(View.GONE, row.getVisibility());
        // Drops activities started while the main screen came up, so the next one read is the one
        // the row starts.
        shadowOf(main).clearNextStartedActivities();
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());

        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        test.findViewById(R.id.t1).performClick();
        assertEquals("t1被点击", ShadowToast.getTextOfLatestToast());
        // The user card of the user logged in.
        test.findViewById(R.id.user_card).performClick();
        Intent card = shadowOf(test).getNextStartedActivity();
        assertEquals(UserCardPopupActivity.class.getName(), card.getComponent().getClassName());
        // Comes from the user logged in by setUp.
        assertEquals("42", card.getStringExtra("userId"));
        // A video site's page in the browser.
        test.findViewById(R.id.test_btn_cctv).performClick();
        Intent page = shadowOf(test).getNextStartedActivity();
        assertEquals("http://app.cntv.cn/special/cbox/newlive/index.html?channel=cctv5",
                page.getStringExtra(BrowserActivity.URL_KEY));
    }
}
