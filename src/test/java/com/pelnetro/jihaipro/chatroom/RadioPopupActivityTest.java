/*
 * Checks the radio flow. A MockWebServer dispatcher answers the stream list with one live row and
 * one upcoming row, the app is marked as in the foreground, and connectivity reports a connected
 * WiFi network. The test taps the main screen's play icon, catches the Intent for
 * RadioPopupActivity and builds it. It then taps play on the live row and checks that
 * RadioPlayerService was started with that row's id and URL. After the main looper runs, the row's
 * flag should show an animated drawable and its button should read pause. The row helper searches
 * only laid-out children, so a row is looked up again after the list redraws.
 */
package com.pelnetro.jihaipro.chatroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.chatroom.RadioPopupActivity;
import com.pelnetro.jihaipro.service.RadioPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radio: the main screen's play button opens the list of streams; on WiFi, pressing play on a
 * live row starts the player service with its stream and shows the row as playing.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPopupActivityTest {

    /**
     * Created in setUp and shut down in tearDown, so each test gets a fresh server.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matched by prefix, so a query string after the path still hits this branch.
                if (request.getPath().startsWith("/stream/getStreamList")) {
                    // The first row has status 1 and a play URL, making it the live one. The
                    // second has status 0, an empty URL and an alert count, making it upcoming.
                    // Only the first can be played.
                    return new MockResponse().setBody("{\"errno\":0,\"data\":["
                            + "{\"status\":1,\"id\":\"r1\",\"play_url\":\"rtmp://127.0.0.1/live/r1\",\"nickname\":\"主播甲\","
                            + "\"online_num\":120,\"notice_title\":\"英超直播\",\"notice_begin_time\":\"2026-12-20 20:00:00\"},"
                            + "{\"status\":0,\"id\":\"r2\",\"play_url\":\"\",\"nickname\":\"主播乙\",\"alert_num\":3,"
                            + "\"notice_title\":\"西甲前瞻\",\"notice_begin_time\":\"2026-12-21 19:00:00\"}]}");
                }
                // Any other path gets a 404, so an unexpected request fails instead of returning
                // data.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Marks the app as in the foreground before any activity is built.
        inForeground();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports WiFi as connected. This is the condition under which play on a live row is
        // expected to start the service straight away.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void playOnALiveRowStartsItsStreamAndShowsItPlaying() throws Exception {
        // The controller is kept so the main screen can be paused, stopped and destroyed at the
        // end.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.get().findViewById(R.id.ly_play_icon).performClick();
        // Under Robolectric the click only records the Intent. The popup is built from it below.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(RadioPopupActivity.class.getName(), intent.getComponent().getClassName());

        RadioPopupActivity radio = Robolectric.buildActivity(RadioPopupActivity.class, intent).setup().get();
        // Waits for the stream list to load and the rows to lay out before they are searched.
        settle();
        ListView listView = (ListView) radio.findViewById(R.id.listview);
        // The row is picked by its title, so the test does not depend on row order. play_state is
        // the play control inside it.
        row(listView, "英超直播").findViewById(R.id.play_state).performClick();

        // Takes the service Intent that the click recorded on the application's shadow.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RadioPlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals("r1", service.getStringExtra(RadioPlayerService.EXTRA_RADIO_ID));
        assertEquals("rtmp://127.0.0.1/live/r1", service.getStringExtra(RadioPlayerService.EXTRA_LIVE_URL));

        // Runs pending main-thread work, so the list's playing-state refresh lands before the row
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again rather than reused, since the refresh may rebind or replace the row
        // views.
        View row = row(listView, "英超直播");
        ImageView flag = (ImageView) row.findViewById(R.id.play_flag);
        assertTrue(flag.isShown());
        assertTrue(flag.getDrawable() instanceof AnimationDrawable);
        assertEquals(radio.getString(R.string.ic_pause), ((TextView) row.findViewById(R.id.play_state)).getText().toString());
        // Tears the main screen down, so it does not outlive the test.
        main.pause().stop().destroy();
    }

    /** The laid-out row whose title is the given text. */
    private static View row(ListView listView, String title) {
        // Only children the ListView has laid out are scanned, so an offscreen row is not found.
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView titleView = (TextView) listView.getChildAt(i).findViewById(R.id.title);
            // contentEquals compares against the CharSequence as returned, with no toString. A
            // null title view is skipped.
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return listView.getChildAt(i);
            }
        }
        // Fails with the missing title instead of returning null.
        throw new AssertionError("no row " + title);
    }
}
