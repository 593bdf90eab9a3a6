/*
 * Robolectric test that follows one path through three activities: a route jump opens the special,
 * a click on its only row opens the news detail, and a call through the detail's JavaScript bridge
 * opens the comment screen. Each activity is built from the intent the previous one recorded as
 * started, so the test checks the intents the app really builds. The mock server answers the
 * special's brief and article list, and puts every body posted to /comments/add into the comments
 * queue before answering with STORED. The test reads that queue to check what was sent, then feeds
 * the comment screen's result back into the detail page.
 */
package com.pelnetro.jihaipro.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.news.NewsSpecialDetailActivity;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.binding.JsBridge;
import com.pelnetro.jihaipro.utils.PageRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.form;
import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A news special (专题) opened from a row's jump, its articles, one of them in the news detail, and
 * a comment posted from the detail's page: the page hears the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    /** The comment as the comment server stores it and answers it. */
    private static final String STORED = "{\"errno\":0,\"data\":{\"id\":\"c9\",\"content\":\"说得对\"}}";

    private MockWebServer server;
    /**
     * Assigned as soon as the server starts; the dispatcher only reads it while answering the
     * article list, which cannot happen before setUp has finished.
     */
    private String host;
    /**
     * A blocking queue, so the test thread can wait with poll for a body that the server thread
     * adds.
     */
    private final LinkedBlockingQueue<String> comments = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The brief is only sent when the body carries id=s1, so the brief showing on the
                // page proves the jump handed the special's id through to its request.
                if (path.equals("/common/news/special-info") && request.getBody().readUtf8().contains("id=s1")) {
                    return ok("{\"errno\":0,\"data\":{\"brief\":\"世界杯前瞻\"}}");
                } else if (path.equals("/common/news/special-news")) {
                    // The article's jump holds a URL on this server; the detail page's WebView is
                    // later expected to load it.
                    return ok("{\"errno\":0,\"data\":{\"items\":[{\"id\":\"sp1\",\"type\":0,\"title\":\"揭幕战\","
                            + "\"jump_info\":{\"jumptype\":2,\"url\":\"" + host + "/info/sp1.html\"}}],"
                            + "\"_meta\":{\"totalCount\":1,\"pageCount\":1,\"currentPage\":1}}}");
                } else if (path.equals("/comments/add")) {
                    // The raw form body is kept for the test to parse with form.
                    comments.add(request.getBody().readUtf8());
                    return ok(STORED);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        host = hostOf(server);
        inForeground();
    }

    @After
    public void tearDown() throws Exception {
        // The test logs in, so logging out here keeps the session from reaching other tests.
        UserSession.logout();
        server.shutdown();
    }

    @Test
    public void readsASpecialsArticleAndPostsAComment() throws Exception {
        // a row whose jump names the special (route 507)
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The special's id travels in the parameter string id=s1, the value the special-info
        // branch matches.
        PageRouter.jumpByType(caller, 1, "507", "id=s1", "", "");
        Intent specialIntent = shadowOf(caller).getNextStartedActivity();
        NewsSpecialDetailActivity special = Robolectric.buildActivity(NewsSpecialDetailActivity.class, specialIntent).setup().get();
        settle();
        assertEquals("世界杯前瞻", ((TextView) special.findViewById(R.id.tv_intro)).getText().toString());
        ListView list = (ListView) special.findViewById(R.id.listview);
        // The list carries a header, so its adapter is a HeaderViewListAdapter; the rows are read
        // from the adapter it wraps.
        NewsListAdapter rows = (NewsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("揭幕战", rows.getItem(0).getTitle());

        // the article: its detail page
        list.performItemClick(rows.getView(0, null, list), list.getHeaderViewsCount(), 0);
        // The click above used position getHeaderViewsCount, the first row after the header, so it
        // lands on the article and not on the header.
        Intent detailIntent = shadowOf(special).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, detailIntent).setup().get();
        WebView webView = webView(detail.findViewById(R.id.web_view));
        // startsWith allows extra text after the page path; the message argument shows the actual
        // URL if it fails.
        assertTrue(webView.getUrl(), webView.getUrl().startsWith(host + "/info/sp1.html"));

        // the page's comment button, for a logged-in user: the comment screen
        logIn("{\"uid\":\"42\",\"nickname\":\"球迷\",\"JH\":\"s3ss10n\"}");
        // Logging in first makes the comment call open the comment screen; the bridge is found
        // under the JavaScript name JHAppJs on the WebView.
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("JHAppJs");
        // params is JSON text held in a string field, not a nested object; callback names the
        // function the page expects to be called with the answer.
        String call = new JSONObject().put("code", 150).put("callback", "onComment").put("params",
                new JSONObject().put("board", "news").put("topic", "sp1").put("topic_uid", "a1").toString()).toString();
        // runOnAppJs is expected to return true for code 150.
        assertTrue(bridge.runOnAppJs(call));
        Intent commentIntent = shadowOf(detail).getNextStartedActivity();
        NewsCommentActivity comment = Robolectric.buildActivity(NewsCommentActivity.class, commentIntent).setup().get();
        ((EditText) comment.findViewById(R.id.comment)).setText("  说得对 ");
        comment.findViewById(R.id.send).performClick();
        settle();

        // sent on the article, trimmed; the screen closes with the answer for the page
        Map<String, String> sent = form(comments.poll(3, TimeUnit.SECONDS));
        // poll waits up to three seconds for the server thread to record the post, and form splits
        // the URL-encoded body into its fields.
        assertEquals("news", sent.get("board"));
        assertEquals("sp1", sent.get("topic"));
        assertEquals("a1", sent.get("topic_uid"));
        // The text was typed with spaces around it, so the comment sent must be the trimmed text.
        assertEquals("说得对", sent.get("content"));
        assertTrue(comment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        Intent result = shadowOf(comment).getResultIntent();
        assertEquals(STORED, result.getStringExtra(NewsCommentActivity.EXTRA_COMMENT_RESULT));
        // The result goes back to the detail page together with the intent that started the
        // comment screen; after that the page must load a javascript: URL that calls onComment
        // with STORED.
        shadowOf(detail).receiveResult(commentIntent, Activity.RESULT_OK, result);
        settle(2);
        assertEquals("javascript:onComment('" + STORED + "')", shadowOf(webView).getLastLoadedUrl());
    }

    /** The platform WebView inside the app's SwitchWebView. */
    private static WebView webView(View view) {
        // Descends through first children until it meets the WebView; every level above it must be
        // a ViewGroup, or the cast fails.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (WebView) view;
    }

    private static MockResponse ok(String body) {
        return new MockResponse().setBody(body);
    }
}
