/*
 * Checks the feedback list screen against a MockWebServer whose dispatcher answers the
 * feed-back-list request with the page named in its form body, and answers errno 0 to every other
 * path. The test opens the list from the feedback page's title bar, loads page 1 and scrolls to
 * the end to append page 2. It then checks that a last page stops further requests, refreshes to
 * replace everything with a new page 1, and opens an unread item to see it marked read. The pages
 * map is filled by the test and read by the dispatcher, and ids reads the adapter back as a
 * comma-joined string.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.FeedbackEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的反馈列表：从反馈页进入，第 1 页替换列表、第 2 页追加，点开已回复未读的反馈后标为已读。
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest {

    /**
     * Created by serve in setUp and shut down in tearDown, so each test has its own server and its
     * own request count.
     */
    private MockWebServer server;
    /** The feed-back-list answer for each page number. */
    private final Map<String, String> pages = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/common/api/feed-back-list")) {
                    String body = request.getBody().readUtf8();
                    // The regex keeps only the digits after page= at the start of the body or
                    // after an &: a body of uid=42&page=2&size=10 gives 2. A body with no page
                    // field is left whole, and that string then finds no entry in the map.
                    String page = body.replaceAll(".*(?:^|&)page=(\\d+).*", "$1");
                    // The map is concurrent because this lookup runs on the server's thread while
                    // the test thread puts pages.
                    String answer = pages.get(page);
                    // A page not put in the map is answered with errno 1 in place of a list.
                    return new MockResponse().setBody(answer != null ? answer : "{\"errno\":1}");
                }
                // Every request other than the list gets errno 0 with no data.
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        inForeground();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one list answer whose items all have status 1 and read_status 0, the handled but
     * unread case the test opens later. totalCount is always 9, while pageCount and currentPage
     * come from the arguments, so page(2, 2, "b1") puts its one item on the last page.
     */
    private static String page(int page, int pageCount, String... ids) {
        StringBuilder items = new StringBuilder();
        for (String id : ids) {
            items.append(items.length() > 0 ? "," : "").append("{\"id\":\"").append(id)
                    .append("\",\"status\":\"1\",\"read_status\":\"0\",\"content\":\"反馈").append(id)
                    .append("\",\"type\":\"2\",\"createtime\":\"2026-12-01 10:00:00\"}");
        }
        return "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"items\":[" + items + "],\"_meta\":{\"totalCount\":9,"
                + "\"pageCount\":" + pageCount + ",\"currentPage\":" + page + "}}}";
    }

    @Test
    public void firstPageReplacesTheListAndTheNextPageAppends() throws Exception {
        // 我的反馈 is opened from the title bar of the feedback page.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.tv_title_bar_right).performClick();
        Intent intent = shadowOf(feedback).getNextStartedActivity();
        assertNotNull("我的反馈 opens nothing", intent);
        assertEquals(FeedbackListActivity.class.getName(), intent.getComponent().getClassName());

        // Pages are put before the list activity is built, since the first load runs during its
        // setup.
        pages.put("1", page(1, 2, "a1", "a2"));
        pages.put("2", page(2, 2, "b1"));
        FeedbackListActivity activity = Robolectric.buildActivity(FeedbackListActivity.class, intent).setup().get();
        settle(10);
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        assertEquals("a1,a2", ids(activity));

        // Scrolling to the end of the list loads page 2 under it.
        AbsListView.OnScrollListener scroll = shadowOf(listView).getOnScrollListener();
        int count = listView.getAdapter().getCount();
        // Reporting all count items visible from position 0 puts the last item on screen; the idle
        // state change that follows is what starts the next load.
        scroll.onScroll(listView, 0, count, count);
        scroll.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle(10);
        assertEquals("a1,a2,b1", ids(activity));

        // The last page reached, scrolling asks for nothing more.
        int requests = server.getRequestCount();
        // With currentPage now equal to pageCount, the same scroll must leave the server's request
        // count unchanged.
        count = listView.getAdapter().getCount();
        scroll.onScroll(listView, 0, count, count);
        scroll.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle(10);
        assertEquals(requests, server.getRequestCount());

        // Pulling to refresh brings page 1 back in place of all that was loaded.
        pages.put("1", page(1, 2, "c1"));
        // onRefresh is called directly in place of a pull; the new page 1 holds only c1, so the
        // two earlier pages must be dropped rather than merged.
        activity.onRefresh();
        settle(10);
        assertEquals("c1", ids(activity));

        // A handled but unread feedback opens its detail and is marked read soon after.
        View unread = listView.getChildAt(0).findViewById(R.id.view_read_flag);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertNotNull("the unread mark draws nothing", unread.getBackground());
        // The stored unread count is set to 2 so that opening one unread item can be seen to take
        // it down by one, to 1.
        AppPreferences.setMyFeedbackNum(2);
        // The click starts the detail with the item's id as feedback_id; the read mark is checked
        // only after settling, because it follows the click.
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra("feedback_id"));
        settle(10);
        assertEquals("1", ((FeedbackEntity.FeedbackItem) listView.getAdapter().getItem(0)).getRead_status());
        assertEquals(1, AppPreferences.getMyFeedbackNum());
    }

    /**
     * Joins the ids of the adapter's FeedbackItem entries and skips any other kind of entry, so a
     * list holding only c1 gives "c1".
     */
    private static String ids(FeedbackListActivity activity) {
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object item = listView.getAdapter().getItem(i);
            if (item instanceof FeedbackEntity.FeedbackItem) {
                ids.append(ids.length() > 0 ? "," : "").append(((FeedbackEntity.FeedbackItem) item).getId());
            }
        }
        return ids.toString();
    }
}
