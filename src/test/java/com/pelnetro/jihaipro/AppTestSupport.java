/*
 * Shared Robolectric test helpers. start(true) brings up a MockWebServer whose dispatcher records
 * every request body in bodies and answers from answers. pointHostsAt rewrites the app's host
 * fields to point at that server, and inForeground gives the app a running task. A test then acts,
 * calls settle to drain OkHttp calls and the main looper, and reads back with takeRequest or
 * bodies. The static view helpers measure, lay out or walk views and report what a user would see.
 */
package com.pelnetro.jihaipro;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.HttpManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The set-up the tests share: the app's servers (a MockWebServer on 127.0.0.1, or a port where
 * nothing listens), the app in the foreground (ResUtils toasts need a running task of it), letting
 * requests come back, the shown texts, a logged-in user and the server's client config.
 * An instance is a server answering each path with the JSON put under it in answers.
 */
public class AppTestSupport {
    /** This machine, on a port where nothing listens: every request fails. */
    public static final String NO_SERVER = "http://127.0.0.1:9";

    /**
     * Keyed by request path; a key that includes the query beats one without it.
     */
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    /** The last form body sent to each path (without its query). */
    public final Map<String, String> bodies = new ConcurrentHashMap<>();
    /** The cryptcode cookie every /captcha answer sets, as the server does with an image code. */
    public static final String CRYPTCODE = "c0de";
    /**
     * Set only by start(true); it stays null after start(false).
     */
    private MockWebServer server;

    /**
     * Points the hosts at a server answering from answers (under the path, or the path without its query), 404 for
     * other paths (up), or at NO_SERVER; the app in the foreground.
     */
    public void start(boolean up) throws Exception {
        if (up) {
            server = serve(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String path = request.getPath();
                    // Everything from the first '?' on is cut, so "/a?x=1" becomes "/a".
                    String bare = path.replaceAll("\\?.*", "");
                    // A clone of the body is read, leaving the recorded request's own body unread
                    // for later getBody calls. A request without a body stores an empty string,
                    // and a later request to the same path overwrites the earlier one.
                    bodies.put(bare, request.getBody().clone().readUtf8());
                    // Checked before answers, so an entry under /captcha is never used.
                    if (bare.equals("/captcha")) {
                        return new MockResponse().addHeader("Set-Cookie", "cryptcode=" + CRYPTCODE);
                    }
                    // For "/a?x=1", an entry under "/a?x=1" wins, else "/a" is tried; no entry
                    // gives 404.
                    String body = answers.containsKey(path) ? answers.get(path) : answers.get(bare);
                    return body == null ? new MockResponse().setResponseCode(404)
                            : new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
                }
            });
        } else {
            // With no server, every host points at the closed port.
            pointHostsAt(NO_SERVER);
        }
        // Runs in both branches.
        inForeground();
    }

    public void shutdown() throws IOException {
        if (server != null) {
            server.shutdown();
        }
    }

    /** The next request the server (start(true)) got for a path, skipping those to other paths; null after 5 s. */
    public RecordedRequest takeRequest(String path) throws InterruptedException {
        RecordedRequest request;
        // Requests to other paths are consumed and lost. The match is by prefix, so "/user" also
        // takes "/user/info". This needs start(true), since server is null otherwise.
        while ((request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (request.getPath().startsWith(path)) {
                return request;
            }
        }
        return null;
    }

    /** Every ApiUrls *_HOST field the app may change. */
    public static void pointHostsAt(String host) throws IllegalAccessException {
        for (Field field : ApiUrls.class.getFields()) {
            // Final fields cannot be set, so they are skipped. The set(null, ...) call relies on
            // the remaining fields being static.
            if (field.getName().endsWith("_HOST") && !Modifier.isFinal(field.getModifiers())) {
                field.set(null, host);
            }
        }
    }

    /** The server's address as the hosts hold it, without the trailing slash. */
    public static String hostOf(MockWebServer server) {
        return server.url("/").toString().replaceAll("/$", "");
    }

    /** A MockWebServer started on 127.0.0.1, answering through the dispatcher (null: its queue). */
    public static MockWebServer startServer(Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        if (dispatcher != null) {
            server.setDispatcher(dispatcher);
        }
        // Port 0 lets the system pick a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    /** startServer, with every host pointed at it. */
    public static MockWebServer serve(Dispatcher dispatcher) throws IOException, IllegalAccessException {
        MockWebServer server = startServer(dispatcher);
        // Hosts are pointed only after the server has started, since its URL needs the chosen
        // port.
        pointHostsAt(hostOf(server));
        return server;
    }

    public static void inForeground() {
        inForeground(MainTabActivity.class);
    }

    /** The app in the foreground with this activity on top, as on a device while it is used. */
    public static void inForeground(Class<?> topActivity) {
        Context context = RuntimeEnvironment.getApplication();
        // Granted so the app's checks for these two permissions succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, topActivity);
        // Replaces any earlier task list with this single task.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Lets the requests come back and the main thread run what they post. */
    public static void settle() throws InterruptedException {
        settle(20);
    }

    public static void settle(int rounds) throws InterruptedException {
        // Each round sleeps 50 ms of real time for network threads and moves the main looper's
        // clock 100 ms. 20 rounds give at least 1 s of real time and 2 s of looper time.
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // On a loaded machine an answer may come later: wait for it (up to 10 s) with the clock
        // held, then run what it posted.
        okhttp3.Dispatcher calls = HttpManager.getDefaultInstance().getClient().dispatcher();
        // At most 200 waits of 50 ms, that is 10 s. idle() runs what is already due without moving
        // the clock.
        for (int i = 0; i < 200 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last pass runs whatever the final finished call posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user as the login answer hands it to the session. */
    public static void logIn(String userJson) {
        UserSession.login(GsonFactory.getGson().fromJson(userJson, User.class));
    }

    /** The switches the server's client config sends (MatchListConfig), e.g. "zq_odds":1. */
    public static void config(String json) {
        MatchListConfig.applyEntity((MatchListInfoEntity) new MatchListInfoEntity().parse(json));
    }

    /** A request's form body as its decoded fields. */
    public static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            // The limit of 2 keeps any '=' inside a value. A pair with no '=' maps to "", a
            // repeated key keeps its last value, and an empty body gives one entry from "" to "".
            form.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return form;
    }

    /** A filter screen's shown and hidden match counts. */
    public static void assertCounts(Activity filter, String shown, String hidden) {
        assertEquals(shown, ((TextView) filter.findViewById(R.id.match_show_count)).getText().toString());
        assertEquals(hidden, ((TextView) filter.findViewById(R.id.match_hide_count)).getText().toString());
    }

    /** The filter grid's cell that shows the given text, laid out as on a screen. */
    public static View cell(GridView grid, String text) {
        // A fixed 1080 by 1920 layout makes the grid create its child views; only children that
        // fit are searched.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            CharSequence childText = ((TextView) grid.getChildAt(i)).getText();
            // The first match wins. Each text that does not match goes into the failure message,
            // separated by '|'.
            if (text.contentEquals(childText)) {
                return grid.getChildAt(i);
            }
            shown.append(childText).append('|');
        }
        throw new AssertionError("no cell " + text + " in " + shown);
    }

    /** The room between the end of one laid-out text and the start of the next one's in the same row. */
    public static float gapBetween(TextView first, TextView next) {
        // Both texts start at their left edge plus left padding; the first text ends after the
        // width of its first line. Example: left 0, padding 10 and width 50 end at 60; the next at
        // left 80 with padding 10 starts at 90, so the gap is 30. The first view must already be
        // laid out, so it has a layout.
        return next.getLeft() + next.getPaddingLeft() - first.getLeft() - first.getPaddingLeft() - first.getLayout().getLineWidth(0);
    }

    /** The colour a user sees behind a view's words: its background's, as tinted for its state. */
    public static int shownColour(View view) {
        if (view.getBackgroundTintList() != null) {
            // A tint list wins and is resolved for the view's current state, giving 0 if the list
            // has no entry for that state.
            return view.getBackgroundTintList().getColorForState(view.getDrawableState(), 0);
        }
        // getCurrent picks the drawable that a state list shows now.
        Drawable background = view.getBackground() == null ? null : view.getBackground().getCurrent();
        // Any other drawable, or none, counts as white.
        return background instanceof GradientDrawable ? ((GradientDrawable) background).getColor().getDefaultColor() : Color.WHITE;
    }

    /** A view's bounds on the window. */
    public static Rect windowRect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Built from the view's window position plus its width and height.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The texts of the shown TextViews under a view. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks ancestors, and a hidden view's whole subtree is skipped.
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Subclasses such as Button and EditText also count.
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first, parent before its children, children in order.
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
