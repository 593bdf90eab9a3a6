/*
 * Checks that events posted through EventBusUtil reach MainTabActivity and its mine tab, seen
 * through the requests each subscriber sends to a MockWebServer whose dispatcher records every
 * path and answers 404. The test logs in, opens the main screen on the mine tab, and clears paths
 * before each post, so only the requests caused by that event are checked. After the screen is
 * destroyed, neither the activity nor any of its fragments may stay registered on the default
 * EventBus.
 */
package com.pelnetro.jihaipro.model;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * EventBusUtil's messages reaching the app's subscribers: a Message2 posted by one screen reaches
 * both the Message2 subscriber (MainTabActivity) and the EventMessage subscriber (its mine tab),
 * until they close.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusUtilTest {

    private MockWebServer server;
    /** The paths the app asked the server for. */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the encoded path is kept, without the query, so contains() matches the
                // exact path.
                paths.add(request.getRequestUrl().encodedPath());
                // A 404 is enough, since the test checks only that the request was sent.
                return new MockResponse().setResponseCode(404);
            }
        });
        inForeground();
    }

    @After
    public void tearDown() throws IOException {
        // Logging out here keeps the login from this test out of the next ones.
        UserSession.logout();
        server.shutdown();
    }

    @Test
    public void aPostedMessageReachesTheOpenScreensOfBothKinds() throws Exception {
        logIn("{\"uid\":\"1001\",\"JH\":\"abc123\"}");
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Opening the mine tab creates its fragment, which is the EventMessage subscriber.
        controller.get().findViewById(R.id.tab_mine).performClick();
        settle(10);

        // After a login on the register screens: the main screen fetches its match settings again.
        paths.clear();
        EventBusUtil.post(new Message2(4097));
        settle(10);
        assertTrue(paths.contains("/api/client"));
        // From a web page (JsBridge) once the user's data changed: the mine tab reloads the user.
        paths.clear();
        EventBusUtil.post(new Message2(4148));
        settle(10);
        assertTrue(paths.contains("/user/info"));

        // Closed screens hear no more.
        List<Object> subscribers = new ArrayList<Object>(controller.get().getSupportFragmentManager().getFragments());
        subscribers.add(controller.get());
        controller.pause().stop().destroy();
        for (Object subscriber : subscribers) {
            assertFalse(EventBus.getDefault().isRegistered(subscriber));
        }
    }
}
