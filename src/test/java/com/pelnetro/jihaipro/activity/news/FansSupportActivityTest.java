/*
 * Checks the author's supporter pages against a dispatcher with two paths: the fans list with its
 * total, and an article's buyers. The buyers' nickname is built from the article id found in the
 * request, so the list proves which id the page sent. The single test opens the fans list from the
 * author's page. It then reaches the buyers page through PageRouter, using the same caller
 * activity.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.adapter.FansSupportAdapter;
import com.pelnetro.jihaipro.adapter.UserFollowListAdapter;
import com.pelnetro.jihaipro.utils.PageRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An author's supporters: the fans support list (粉丝贡献榜) from 我的即嗨号 with the total paid, and
 * the users who paid for one article, opened by its route.
 */
@RunWith(RobolectricTestRunner.class)
public class FansSupportActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                if (request.getPath().equals("/mp/getFansSupportList")) {
                    // total_money is 12345 fen, and the test expects the screen to show 123.45
                    // yuan. The two rows' 9900 and 2445 add up to the same 12345.
                    return ok("{\"errno\":0,\"data\":{\"record\":[{\"uid\":\"f1\",\"nickname\":\"铁粉\",\"pay_money\":9900},"
                            + "{\"uid\":\"f2\",\"nickname\":\"路人\",\"pay_money\":2445}],\"currentPage\":1,\"pageCount\":1,\"total_money\":12345}}");
                } else if (request.getPath().equals("/v1/news/buy-news")) {
                    // the buyers of the article asked for
                    String newsId = body.replaceAll(".*(^|&)id=([^&]*).*", "$2");
                    // The regex keeps the value of a parameter named id at the start of the body
                    // or after an "&". For "id=n7&page=1" it gives "n7", so the nickname is
                    // "n7的读者". If no such parameter is present, replaceAll matches nothing and the
                    // whole body is used.
                    return ok("{\"errno\":0,\"data\":{\"record\":[{\"uid\":\"u1\",\"nickname\":\"" + newsId + "的读者\",\"isFollowed\":1}],"
                            + "\"currentPage\":1,\"pageCount\":1}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        inForeground();
        // An author session with mp_points, as the author's page is opened from it.
        logIn("{\"uid\":\"42\",\"nickname\":\"作者\",\"JH\":\"s3ss10n\",\"mp\":\"1\",\"mp_points\":10}");
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logout();
        server.shutdown();
    }

    @Test
    public void listsTheFansWithTheirTotalAndTheBuyersOfAnArticle() throws Exception {
        // 我的即嗨号 → 粉丝贡献榜
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JiHaiHaoActivity.start(caller);
        // Built from the intent that start recorded on the caller, since started activities are
        // not launched by Robolectric.
        JiHaiHaoActivity jiHaiHao = Robolectric.buildActivity(JiHaiHaoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        jiHaiHao.findViewById(R.id.fans_support).performClick();
        FansSupportActivity fans = Robolectric.buildActivity(FansSupportActivity.class,
                shadowOf(jiHaiHao).getNextStartedActivity()).setup().get();
        // Lets the fans request finish before the total and rows are read.
        settle();
        // the total in yuan, from the fen the server counts in
        assertEquals("123.45", ((TextView) fans.findViewById(R.id.total_money)).getText().toString());
        ListView fanList = (ListView) fans.findViewById(R.id.listview);
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
        // the wrapped adapter is taken out to read the rows.
        FansSupportAdapter fanRows = (FansSupportAdapter) ((HeaderViewListAdapter) fanList.getAdapter()).getWrappedAdapter();
        assertEquals(2, fanRows.getCount());
        // The rows keep the server's order, so the first is the larger payer.
        assertEquals("铁粉", fanRows.getItem(0).getNickname());

        // an article's paid users, by the route a page or a push names (502)
        PageRouter.jumpByType(caller, 1, "502", "news_id=n7", "", "");
        // The route is expected to start NewsPaidUserActivity, with news_id=n7 passed through as
        // the article id.
        NewsPaidUserActivity paid = Robolectric.buildActivity(NewsPaidUserActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        settle();
        ListView buyerList = (ListView) paid.findViewById(R.id.listview);
        UserFollowListAdapter buyers = (UserFollowListAdapter) ((HeaderViewListAdapter) buyerList.getAdapter()).getWrappedAdapter();
        assertEquals(1, buyers.getCount());
        // This name is only produced if the request carried id=n7, so the article id reached the
        // buyers request.
        assertEquals("n7的读者", buyers.getItem(0).getNickname());
    }

    private static MockResponse ok(String body) {
        // The body with the default 200 status.
        return new MockResponse().setBody(body);
    }
}
