package com.pelnetro.jihaipro.activity.match;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's servers for the match detail tests: a MockWebServer answering each path with the JSON
 * put under it (404 for the others), or, once down, every host pointed where nothing listens.
 */
public class DetailServer {
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private MockWebServer server;

    /** Points the hosts at a fresh server (up) or at a closed port (down); the app in the foreground. */
    public void start(boolean up) throws Exception {
        String host = "http://127.0.0.1:9";
        if (up) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String path = request.getPath();
                    paths.add(path);
                    String body = answers.get(path);
                    return body == null ? new MockResponse().setResponseCode(404)
                            : new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
                }
            });
            server.start();
            host = server.url("/").toString().replaceAll("/$", "");
        }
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

    public void shutdown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    /** The switches the server's config sends (MatchListConfig), e.g. "zq_odds":1. */
    public static void config(String json) {
        MatchListConfig.applyEntity((MatchListInfoEntity) new MatchListInfoEntity().parse(json));
    }

    /** Lets the requests come back and the main thread run what they post. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The texts of the shown TextViews under a view. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
