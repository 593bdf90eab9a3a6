/*
 * Feeds push payloads into PushReceiverIntentService as the push SDK would, and checks the
 * notifications and activity launches that follow. push wraps the JSON as byte extras and runs the
 * intent service synchronously. latest then checks the running notification count and returns the
 * newest one by its when timestamp. The won-bet case steers the foreground check through the
 * shadow ActivityManager's process and task lists. The client id case runs the SDK's setup path,
 * then checks the upload that reaches the mock server at ApiUrls.DC_HOST.
 */
package com.pelnetro.jihaipro.service;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.find.NewsDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.activity.match.WinPrizeHintActivity;
import com.pelnetro.jihaipro.activity.push.PushDialogActivity;
import com.pelnetro.jihaipro.basketball.adapter.PushSetup;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: a payload handed to PushReceiverIntentService posts the notification its type asks for,
 * and the client id the push SDK hands over is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverIntentServiceTest {

    /**
     * Fields shared by the payloads that should be shown: any source and a version range wide
     * enough to include the app.
     */
    private static final String COMMON = "\"src\":\"all\",\"min_version\":1,\"max_version\":9999";

    private MockWebServer server;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = startServer(null);
        // The client id upload goes to DC_HOST, so it is pointed at this test's server.
        ApiUrls.DC_HOST = hostOf(server);
        app = RuntimeEnvironment.getApplication();
        // The notification shadow keeps every notification posted during the test, which the count
        // checks rely on.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eachPayloadTypePostsItsNotification() {
        // 热点资讯: opens the news page of its url
        push("{\"type\":3," + COMMON + ",\"title\":\"头条\",\"content\":\"转会新闻\",\"url\":\"http://n.example/info/1\"}");
        // Each latest call also asserts the running total, so every step proves that exactly one
        // new notification was posted.
        Notification news = latest(1);
        assertEquals("头条", news.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("转会新闻", news.extras.getString(Notification.EXTRA_TEXT));
        Intent newsIntent = shadowOf(news.contentIntent).getSavedIntent();
        assertEquals(NewsDetailActivity.class.getName(), newsIntent.getComponent().getClassName());
        assertEquals("http://n.example/info/1", newsIntent.getStringExtra("url"));

        // 聊天室回复 with jump_type 2: the browser on its url
        push("{\"type\":6," + COMMON + ",\"jump_type\":2,\"title\":\"回复\",\"content\":\"有人回复了你\","
                + "\"url\":\"http://h5.example/reply\",\"point_uk\":\"uk-6\"}");
        // With jump_type 2 the tap target is the browser, and point_uk is passed on as
        // push_unique_id.
        Intent replyIntent = shadowOf(latest(2).contentIntent).getSavedIntent();
        assertEquals(BrowserActivity.class.getName(), replyIntent.getComponent().getClassName());
        assertEquals("http://h5.example/reply", replyIntent.getStringExtra("url"));
        assertEquals("uk-6", replyIntent.getStringExtra("push_unique_id"));

        // 足球提醒: the match layout, opening the match by the route in jump_code/jump_params
        push("{\"type\":1," + COMMON + ",\"jump_type\":1,\"jump_code\":5,\"jump_params\":\"matchId=778\","
                + "\"title\":\"进球\",\"content\":\"主队进球\",\"params\":{\"name\":\"英超\",\"home_name\":\"主队\","
                + "\"away_name\":\"客队\",\"event\":1,\"is_home\":1,\"home_goal\":\"1\",\"away_goal\":\"0\","
                + "\"status\":1,\"happen_time\":\"23'\"}}");
        Notification match = latest(3);
        // A football reminder uses a custom content view rather than only a title and text.
        assertNotNull(match.contentView);
        assertEquals(R.layout.match_event_notify, match.contentView.getLayoutId());
        Intent matchIntent = shadowOf(match.contentIntent).getSavedIntent();
        assertEquals(FootballDetailActivity.class.getName(), matchIntent.getComponent().getClassName());
        // The match id comes from parsing "matchId=778" in jump_params.
        assertEquals("778", matchIntent.getStringExtra("match_id"));

        // Out of the version range, or a basketball reminder with no one logged in: nothing.
        push("{\"type\":3,\"src\":\"all\",\"min_version\":9000,\"max_version\":9999,\"title\":\"新版\",\"content\":\"x\"}");
        push("{\"type\":7," + COMMON + ",\"title\":\"篮球\",\"content\":\"开赛\"}");
        // A switched-off kind is not shown either.
        com.pelnetro.jihaipro.AppPreferences.setPushNewsMsg(false);
        push("{\"type\":3," + COMMON + ",\"title\":\"关闭\",\"content\":\"不显示\",\"url\":\"http://n.example/info/2\"}");
        // Still three: the out-of-range push, the basketball reminder and the switched-off news
        // push each posted nothing.
        assertEquals(3, notifications.getAllNotifications().size());
    }

    @Test
    public void aWonBetOpensTheHintInFrontAndNotifiesBehind() {
        String won = "{\"type\":2," + COMMON + ",\"jump_type\":5,\"title\":\"1250\",\"content\":\"竞猜单已派奖\","
                + "\"jump_params\":\"betNo=B77\"}";
        // The app in front: the hint page opens at once, no notification.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // The app's own process marked as in the foreground, with MainTabActivity on top of its
        // task, makes the service treat the app as in front.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainTabActivity.class);
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Collections.singletonList(process));
        activityManager.setTasks(Collections.singletonList(task));
        push(won);
        Intent hint = shadowOf(app).getNextStartedActivity();
        assertNotNull(hint);
        assertEquals(WinPrizeHintActivity.class.getName(), hint.getComponent().getClassName());
        // The activity receives the raw prize "1250" and the bet number parsed from "betNo=B77".
        assertEquals("1250", hint.getStringExtra("prize"));
        assertEquals("B77", hint.getStringExtra("bet_no"));
        assertEquals(0, notifications.getAllNotifications().size());

        // The app behind: a notification with the prize in yuan.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        push(won);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        Notification notification = latest(1);
        // The prize arrives in hundredths, so "1250" is shown as 12.50.
        assertEquals("恭喜你竞猜中奖12.50", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.layout.match_bet_win_prize, notification.contentView.getLayoutId());
        // Its jump type is the dialog: tapping it opens the push dialog page.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushDialogActivity.class.getName(), tap.getComponent().getClassName());
        PushDialogActivity dialogPage = Robolectric.buildActivity(PushDialogActivity.class, tap).setup().get();
        // The push dialog page shows a CommonDialog whose message is the please_update string.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.please_update),
                ((CommonDialog) dialog).getMessageView().getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button finishes the hosting page after the main looper runs the click's
        // work.
        assertTrue(dialogPage.isFinishing());
    }

    @Test
    public void theClientIdIsUploaded() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\"}"));
        // As SplashActivity sets push up: the SDK's service starts, then hands the client id over.
        PushSetup.initPush(app);
        PushSetup.registerIntentService(app);
        Intent sdkService = shadowOf(app).getNextStartedService();
        assertEquals(UserPushService.class.getName(), sdkService.getComponent().getClassName());
        // Starting UserPushService leads it to start PushReceiverIntentService with the client id,
        // picked up on the next line.
        Robolectric.buildService(UserPushService.class, sdkService).create().startCommand(0, 1);
        Intent cidIntent = shadowOf(app).getNextStartedService();
        assertEquals(PushReceiverIntentService.class.getName(), cidIntent.getComponent().getClassName());
        // handleIntent runs the intent service on the test thread, so the upload has been sent
        // before takeRequest.
        Robolectric.buildIntentService(PushReceiverIntentService.class, cidIntent).create().handleIntent();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/api/andDeviceToken", request.getPath());
        // The body is form-encoded, so it is decoded before the token is looked for.
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        String cid = PushManager.getInstance().getClientid(app);
        // The body is passed as the failure message, so a mismatch shows what was actually sent.
        assertTrue(body, body.contains("token=" + cid));
        assertTrue(body, body.contains("sign="));
    }

    /** The SDK hands the payload over by starting the service, as GTIntentService receives it. */
    private void push(String payload) {
        // Pushes come seconds apart (the notification id is drawn from the clock).
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The task and message ids are set alongside the payload bytes, which the service reads
        // from EXTRA_PAYLOAD.
        Intent intent = new Intent(app, PushReceiverIntentService.class)
                .putExtra(GTIntentService.EXTRA_TASK_ID, "task").putExtra(GTIntentService.EXTRA_MESSAGE_ID, "msg")
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes());
        Robolectric.buildIntentService(PushReceiverIntentService.class, intent).create().handleIntent();
        // Drains work the service posted to the main looper, such as starting an activity, before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification latest(int expectedCount) {
        // The list's order is not used; the newest is picked by its when field, and on a tie the
        // earlier entry is kept.
        List<Notification> all = notifications.getAllNotifications();
        assertEquals(expectedCount, all.size());
        Notification newest = all.get(0);
        for (Notification n : all) {
            if (n.when > newest.when) {
                newest = n;
            }
        }
        return newest;
    }
}
