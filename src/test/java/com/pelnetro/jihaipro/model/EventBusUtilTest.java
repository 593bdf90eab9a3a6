package com.pelnetro.jihaipro.model;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getRequestUrl().encodedPath());
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String host = server.url("/").toString().replaceAll("/$", "");
        for (Field field : ApiUrls.class.getFields()) {
            if (field.getName().endsWith("_HOST") && !Modifier.isFinal(field.getModifiers())) {
                field.set(null, host);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, MainTabActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() throws IOException {
        UserSession.logout();
        server.shutdown();
    }

    @Test
    public void aPostedMessageReachesTheOpenScreensOfBothKinds() throws Exception {
        UserSession.login(GsonFactory.getGson().fromJson("{\"uid\":\"1001\",\"JH\":\"abc123\"}", User.class));
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        controller.get().findViewById(R.id.tab_mine).performClick();
        settle();

        // After a login on the register screens: the main screen fetches its match settings again.
        paths.clear();
        EventBusUtil.post(new Message2(4097));
        settle();
        assertTrue(paths.contains("/api/client"));
        // From a web page (JsBridge) once the user's data changed: the mine tab reloads the user.
        paths.clear();
        EventBusUtil.post(new Message2(4148));
        settle();
        assertTrue(paths.contains("/user/info"));

        // Closed screens hear no more.
        List<Object> subscribers = new ArrayList<Object>(controller.get().getSupportFragmentManager().getFragments());
        subscribers.add(controller.get());
        controller.pause().stop().destroy();
        for (Object subscriber : subscribers) {
            assertFalse(EventBus.getDefault().isRegistered(subscriber));
        }
    }

    /** Lets the requests go out and the main thread run what they post. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }
}
