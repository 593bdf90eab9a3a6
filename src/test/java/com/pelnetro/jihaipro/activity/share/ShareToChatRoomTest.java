/*
 * Drives the article publish result page against a mock server. The last cell of its share board
 * copies the article's web link to the clipboard. Its chat room button first asks for
 * confirmation, then posts the article to the chat share endpoint, then offers to enter the room.
 * setUp starts the server, brings the app to the foreground, logs a user in and switches the chat
 * room on. tearDown undoes these in reverse order. The dispatcher runs off the test thread and
 * records each share body in a blocking queue, so the test can wait for the background request.
 */
package com.pelnetro.jihaipro.activity.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.chatroom.ChatRoomActivity;
import com.pelnetro.jihaipro.activity.news.ArticlePublishResultActivity;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.pelnetro.jihaipro.AppTestSupport.config;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 分享：文章发布结果页的分享面板复制文章链接，"分享到聊天室"经服务器分享后进入聊天室。
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToChatRoomTest {

    private MockWebServer server;
    /**
     * Filled by the dispatcher thread and read by the test thread. A timed poll lets the test wait
     * for the share request without fixed sleeps.
     */
    private final LinkedBlockingQueue<String> shared = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The share endpoint is matched on its exact path; every other request the page
                // makes gets a 404.
                if (request.getPath().equals(ApiUrls.CHAT_SHARE_NEWS_API)) {
                    shared.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"errno\":0}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        inForeground();
        logIn("{\"uid\":\"42\",\"nickname\":\"me\",\"JH\":\"s3ss10n\"}");
        // The server's client config turns the chat room (嗨吧) on.
        config("{\"haiba\":1}");
    }

    @After
    public void tearDown() throws Exception {
        // Turns the chat room back off before logging out and stopping the server.
        config("{\"haiba\":0}");
        UserSession.logout();
        server.shutdown();
    }

    @Test
    public void thePublishedArticleIsSharedByLinkAndToTheChatRoom() throws Exception {
        // As the preview page opens it once the article is published.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The article id "20261201345" is what the copied link is built from: the link check below
        // expects "/info/20261201/345.html", so the first eight characters become a directory and
        // the rest the page name.
        ArticlePublishResultActivity.start(caller, 135, 2, "20261201345", "切尔西客场不败", 3, 20);
        // The page is started for a result, so its Intent, with the extras set by start, is taken
        // from that queue and used to build the real page.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ArticlePublishResultActivity page = Robolectric.buildActivity(ArticlePublishResultActivity.class, intent)
                .setup().get();
        // Lets the page's startup work run before the board is read.
        settle(2);

        // 复制链接, the last of the share board: the article's page.
        GridView board = (GridView) page.findViewById(R.id.share_grid);
        // Position count - 1 is the last cell; no view and id 0 are passed because only the
        // position is needed.
        board.performItemClick(null, board.getAdapter().getCount() - 1, 0);
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ApiUrls.H5_HOST + "/info/20261201/345.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // To the chat room: asked first, then sent for this article.
        View toChatRoom = page.findViewById(R.id.btn_share_chat_room);
        assertEquals(View.VISIBLE, toChatRoom.getVisibility());
        toChatRoom.performClick();
        // Still empty: the first tap only opens the confirm dialog and sends nothing.
        assertTrue(shared.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // poll returns null after 3 seconds, so a request that never arrives fails this line too.
        // The body must carry the article id.
        assertTrue(shared.poll(3, TimeUnit.SECONDS).contains("id=20261201345"));
        // Lets the share response be handled, which brings up the second dialog used next.
        settle(10);
        // Shared: entering the room closes the page with its result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The room is the next activity the page starts, and the page then finishes with RESULT_OK
        // for its caller.
        assertEquals(ChatRoomActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
