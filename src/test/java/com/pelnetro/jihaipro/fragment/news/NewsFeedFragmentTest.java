/*
 * Drives MainTabActivity's news tab under Robolectric against a MockWebServer and checks what
 * NewsFeedFragment lists, requests and opens. The dispatcher answers the plate, banner, card and
 * news endpoints by path. Football pages carry extra blocks that the adapter turns into inserted
 * rows. Basketball answers depend on a volatile field that each test sets before it triggers a
 * load. Every /common/news request is recorded, so tests can count requests and read their form
 * bodies. Each test opens the tab through openNewsTab, reaches the feed through the pager adapter
 * and destroys its own activity; tearDown resets the config, sticky events and server.
 */
package com.pelnetro.jihaipro.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.find.RecommendBigStarActivity;
import com.pelnetro.jihaipro.activity.find.NewsDetailActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.base.NewsTabFragment;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.view.SwitchWebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.config;
import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A plate's news list: its first page with the talent, author-count, card and hot-author rows put
 * in, the next page, and what a tap on a row opens (the news detail among them).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFragmentTest {

    /**
     * Started in setUp and shut down in tearDown, so each test gets a fresh server.
     */
    private MockWebServer server;
    /**
     * The server's base URL; newsPage builds the jump URLs from it, so detail URLs can be compared
     * exactly.
     */
    private String host;
    /**
     * Synchronized because the dispatcher adds from the server's thread while the test reads from
     * the main thread; it holds requests in arrival order.
     */
    private final List<RecordedRequest> newsRequests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    /**
     * The first recommend-list request opens it, and the football first page waits on it. Its
     * count is 1, so it stays open for any later first page in the same test, such as the one
     * after logout.
     */
    private final CountDownLatch cardsServed = new CountDownLatch(1);
    /** The basketball plate's list: null, the server fails; else its total and its items */
    private volatile String[] basketball;
    /** The football plate's page count */
    private volatile int pageCount = 2;

    @Before
    public void setUp() throws Exception {
        // Unmatched paths fall through to a 404.
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                if (path.startsWith(ApiUrls.PLATE_API)) {
                    // Football is listed first and is the default, so pager index 0 is the
                    // football feed and index 1 is basketball; feed() and the plate test rely on
                    // this.
                    return ok("{\"errno\":0,\"data\":[{\"id\":\"zq\",\"name\":\"足球\",\"view_type\":2,\"is_default\":1},"
                            + "{\"id\":\"lq\",\"name\":\"篮球\",\"view_type\":1}]}");
                } else if (path.startsWith("/common/banner/news-plate")) {
                    // The banner answer has empty carousel and tofu lists.
                    return ok("{\"errno\":0,\"data\":{\"carousel\":[],\"tofu\":[]}}");
                } else if (path.startsWith("/common/index/recommend-list")) {
                    // Counts down before answering, which releases a first-page request that is
                    // waiting.
                    cardsServed.countDown();
                    return ok("{\"errno\":0,\"data\":[" + card("m1") + "," + card("m2") + ","
                            + card("m3") + "," + card("m4") + "]}");
                } else if (path.equals("/common/news")) {
                    newsRequests.add(request);
                    // Reads from a clone of the body buffer, so the recorded request's body is
                    // still unread when tests call readUtf8 on it later.
                    String body = request.getBody().clone().readUtf8();
                    if (body.contains("plate=lq")) {
                        // Null gives a 500, which makes the feed show its error view; otherwise
                        // the array becomes a plain page.
                        return basketball == null ? new MockResponse().setResponseCode(500) : ok(plainPage(basketball));
                    } else if (body.contains("page=2")) {
                        // Three items on page 2, so 12 rows become 15 with n11 last.
                        return ok(newsPage(2, "n9", "n10", "n11"));
                    }
                    // the cards come back first, as the list waits on nothing
                    cardsServed.await(3, TimeUnit.SECONDS);
                    // await only proves the cards were requested, so the extra 300 ms gives their
                    // answer time to reach the app before the list does.
                    Thread.sleep(300);
                    // Eight items. Inserted rows go after the 2nd, 4th and 6th, with two after the
                    // 4th, so there are 12 rows.
                    return ok(newsPage(1, "n1", "n2", "n3", "n4", "n5", "n6", "n7", "n8"));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        host = hostOf(server);
        inForeground();
        // the recommended authors followed already: no pop-up over the tab
        AppPreferences.setHintAuthorRecommendPopupCount(RecommendBigStarActivity.FOLLOWED_FLAG);
        // the client config from the server: the card album (集卡) on
        config("{\"errno\":0,\"jh_card\":1}");
    }

    @After
    public void tearDown() throws Exception {
        // Puts back a config without jh_card, so the card album is off for whatever runs next.
        config("{\"errno\":0}");
        // Clears sticky events, such as the follow message in aTapOnARowOpensWhatItNames, which
        // the next test's subscribers would otherwise receive on registering.
        EventBus.getDefault().removeAllStickyEvents();
        server.shutdown();
    }

    @Test
    public void loadsTheFirstPageWithItsSpecialRowsThenTheNextPage() throws Exception {
        ActivityController<MainTabActivity> controller = openNewsTab();
        NewsFeedFragment feed = feed(controller.get());
        ListView listView = (ListView) feed.getView().findViewById(R.id.listview);
        NewsListAdapter adapter = adapter(listView);

        // The first request must be the default plate's first page.
        String body = newsRequests.get(0).getBody().readUtf8();
        assertTrue(body, body.contains("page=1") && body.contains("plate=zq"));
        // talent board after the 2nd, author count and cards after the 4th, hot authors after the 6th
        assertEquals(Arrays.asList("n1", "n2", "12", "n3", "n4", "13", "6", "n5", "n6", "4", "n7", "n8"), rows(adapter));
        // The author count comes from jihaiNum, which is 5 in newsPage.
        assertEquals(5, adapter.getItem(5).authorCount);
        // The four cards m1 to m4 from recommend-list.
        assertEquals(4, adapter.getItem(6).matchCardItems.size());
        // The hot-author row keeps the order of ten_win_club, so a1 comes first.
        assertEquals("a1", adapter.getItem(9).hotAuthorItems.get(0).getUid());
        assertEquals("达人榜", adapter.getItem(2).talentData.getTitle());
        // each row draws
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes every row inflate fresh, so each inserted type must have a
            // view of its own.
            assertNotNull(adapter.getView(i, null, listView));
        }
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) feed.getView().findViewById(R.id.refresh);
        // The refresh indicator must be stopped once the first page is shown.
        assertFalse(refresh.isRefreshing());
        TextView footer = (TextView) listView.findViewById(R.id.load_more);
        // With page 1 of 2 loaded, the footer offers more.
        assertEquals(string(R.string.load_more), footer.getText().toString());

        // the next page, by a tap on the footer: appended as it comes
        listView.findViewById(R.id.load_more_layout).performClick();
        settle(30);
        assertEquals(2, newsRequests.size());
        // Page 2 adds no inserted rows, so the count is 12 + 3 = 15.
        assertEquals(15, adapter.getCount());
        assertEquals("n11", adapter.getItem(14).getId());
        // currentPage 2 equals pageCount 2, so the footer reports no more.
        assertEquals(string(R.string.no_more), footer.getText().toString());
        listView.findViewById(R.id.load_more_layout).performClick();
        settle(30);
        // A tap after the last page sends nothing, so the count stays at 2.
        assertEquals(2, newsRequests.size());

        // signed out (the hot authors' follow marks change): the first page anew
        UserSession.logout();
        // Logging out reloads page 1, which is the third request.
        settle(30);
        assertEquals(3, newsRequests.size());
        // The list is replaced, not appended: back to 12 rows and not 27.
        assertEquals(12, adapter.getCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void aSecondTapOnTheFooterWhileTheNextPageComesAsksForItOnce() throws Exception {
        // Three pages, so after page 2 the footer still offers more; a single request therefore
        // can't come from having reached the end.
        pageCount = 3;
        ActivityController<MainTabActivity> controller = openNewsTab();
        NewsFeedFragment feed = feed(controller.get());
        ListView listView = (ListView) feed.getView().findViewById(R.id.listview);
        NewsListAdapter adapter = adapter(listView);
        assertEquals(1, newsRequests.size());

        // two taps, the second before the next page has come: page 2 once, appended once
        listView.findViewById(R.id.load_more_layout).performClick();
        // Tapped before settle, so the first page-2 request is still unanswered.
        listView.findViewById(R.id.load_more_layout).performClick();
        settle(30);
        assertEquals(2, newsRequests.size());
        assertTrue(newsRequests.get(1).getBody().readUtf8().contains("page=2"));
        // 15 rather than 18, so the page was appended once.
        assertEquals(15, adapter.getCount());
        assertEquals("n11", adapter.getItem(14).getId());
        controller.pause().stop().destroy();
    }

    @Test
    public void aTapOnARowOpensWhatItNames() throws Exception {
        ActivityController<MainTabActivity> controller = openNewsTab();
        MainTabActivity activity = controller.get();
        NewsFeedFragment feed = feed(activity);
        ListView listView = (ListView) feed.getView().findViewById(R.id.listview);
        NewsListAdapter adapter = adapter(listView);
        // performItemClick positions count the ListView's headers while adapter indexes don't, so
        // headers is added to each adapter index.
        int headers = listView.getHeaderViewsCount();

        // a news row: its detail, and the row marked read
        assertFalse(adapter.getItem(0).isRead);
        listView.performItemClick(adapter.getView(0, null, listView), headers, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The url extra is the jump_info URL that newsPage built for n1.
        assertEquals(host + "/info/n1.html", detail.getStringExtra("url"));
        // The click marks the adapter's own item as read.
        assertTrue(adapter.getItem(0).isRead);

        // the author-count row: the news tab's column plate
        listView.performItemClick(adapter.getView(5, null, listView), 5 + headers, 0);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(R.id.tab_news, tab.getIntExtra(MainTabActivity.TAB_EXTRA, 0));
        assertEquals(4, tab.getIntExtra(MainTabActivity.NEWS_PLATE_TYPE_EXTRA, 0));

        // follow on a hot author, not logged in: the register page
        View hotAuthors = adapter.getView(9, null, listView);
        hotAuthors.findViewById(R.id.icon_tv_follow).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainRegisterActivity.class.getName(), register.getComponent().getClassName());

        // followed on the author's page: the row shows it
        EventBusUtil.postSticky(new Message2(4146, "a2"));
        assertEquals(0, adapter.getItem(9).hotAuthorItems.get(0).getIsFollowed());
        assertEquals(1, adapter.getItem(9).hotAuthorItems.get(1).getIsFollowed());
        // The detail intent captured earlier outlives this activity and is reused below.
        controller.pause().stop().destroy();

        // the detail as it opens: the page of the row, without pictures off wifi when so set
        AppPreferences.setLoadImgIn3g(false);
        // The captured intent opens the detail directly.
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        SwitchWebView webView = (SwitchWebView) page.findViewById(R.id.web_view);
        String url = webView.getUrl();
        // The detail adds query parameters to the row's URL, and with pictures off outside wifi
        // the URL must end in &noimg=1.
        assertTrue(url, url.startsWith(host + "/info/n1.html?") && url.endsWith("&noimg=1"));
    }

    @Test
    public void aPlateChosenLaterLoadsThenAndAgainOnATapOrAPull() throws Exception {
        ActivityController<MainTabActivity> controller = openNewsTab();
        NewsTabFragment news = newsTab(controller.get());
        ViewPager pager = (ViewPager) news.getView().findViewById(R.id.tab_pager);
        NewsFeedFragment feed = (NewsFeedFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        ListView listView = (ListView) feed.getView().findViewById(R.id.listview);
        // made beside the shown plate, but not loaded while unseen
        assertEquals(1, newsRequests.size());

        // chosen, with the server failing: the error, then a tap on it loads again
        pager.setCurrentItem(1);
        settle(30);
        assertEquals(2, newsRequests.size());
        View emptyView = feed.getView().findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(string(R.string.empty_failed_reload),
                ((TextView) emptyView.findViewById(R.id.tv_empty)).getText().toString());
        // Total 10 with three ids, which plainPage turns into three items.
        basketball = new String[]{"10", "b1", "b2", "b3"};
        emptyView.performClick();
        settle(30);
        // Plain pages carry no extra blocks, so there are no inserted rows.
        assertEquals(Arrays.asList("b1", "b2", "b3"), rows(adapter(listView)));
        assertEquals(View.GONE, emptyView.getVisibility());

        // a pull: the first page anew, with a word on how many articles came since
        basketball = new String[]{"15", "b0", "b1", "b2", "b3"};
        // Called directly, as a pull would call it.
        feed.onRefresh();
        settle(30);
        assertEquals(Arrays.asList("b0", "b1", "b2", "b3"), rows(adapter(listView)));
        TextView prompt = (TextView) listView.findViewById(R.id.tv_message);
        // 15 − 10 = 5: the prompt counts the growth in the total.
        assertEquals("为你推荐了5篇新文章", prompt.getText().toString());
        assertEquals(View.VISIBLE, listView.findViewById(R.id.linear_message).getVisibility());
        controller.pause().stop().destroy();
    }

    private ActivityController<MainTabActivity> openNewsTab() throws Exception {
        // A throwaway caller, because launch only starts an activity; its shadow captures the
        // intent that carries the tab choice.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainTabActivity.launch(caller, R.id.tab_news, null, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        // Lets the plate, card and first-page answers arrive before the test reads the list.
        settle(30);
        return controller;
    }

    private static NewsFeedFragment feed(MainTabActivity activity) {
        // Index 0 is the default football plate.
        ViewPager pager = (ViewPager) newsTab(activity).getView().findViewById(R.id.tab_pager);
        return (NewsFeedFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    private static NewsTabFragment newsTab(MainTabActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsTabFragment) {
                return (NewsTabFragment) fragment;
            }
        }
        // Reached only if no NewsTabFragment is attached.
        throw new AssertionError("no news tab");
    }

    private static NewsListAdapter adapter(ListView listView) {
        // The ListView wraps the adapter in a HeaderViewListAdapter because of its header and
        // footer, so it is unwrapped here.
        return (NewsListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    /** Each row: a news item's id, an inserted row's type. */
    private static List<String> rows(NewsListAdapter adapter) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            NewsListEntity.NewsItem item = adapter.getItem(i);
            // The four inserted types, as the first test's assertions pair them: 12 talent board,
            // 13 author count, 6 cards, 4 hot authors.
            boolean inserted = item.itemType == 12 || item.itemType == 13 || item.itemType == 6 || item.itemType == 4;
            rows.add(inserted ? String.valueOf(item.itemType) : item.getId());
        }
        return rows;
    }

    /**
     * Reads pageCount when the server answers, so a test must set it before opening the tab. The
     * page carries two unfollowed hot authors, a talent board and jihaiNum 5, and totalCount is
     * always 11.
     */
    private String newsPage(int page, String... ids) {
        StringBuilder items = new StringBuilder();
        for (String id : ids) {
            // Puts a comma before every item but the first.
            if (items.length() > 0) {
                items.append(',');
            }
            items.append("{\"id\":\"").append(id).append("\",\"type\":0,\"title\":\"标题").append(id)
                    .append("\",\"authorid\":\"au").append(id).append("\",\"jump_info\":{\"jumptype\":2,\"url\":\"")
                    .append(host).append("/info/").append(id).append(".html\"}}");
        }
        return "{\"errno\":0,\"data\":{\"items\":[" + items + "],"
                + "\"_meta\":{\"totalCount\":11,\"pageCount\":" + pageCount + ",\"currentPage\":" + page + "},"
                + "\"ten_win_club\":[{\"uid\":\"a1\",\"isFollowed\":0,\"user_info\":{\"nickname\":\"甲\"}},"
                + "{\"uid\":\"a2\",\"isFollowed\":0,\"user_info\":{\"nickname\":\"乙\"}}],"
                + "\"daren\":{\"title\":\"达人榜\",\"return_rate\":[{\"uid\":\"t1\",\"user_info\":{\"nickname\":\"丙\"}}]},"
                + "\"jihaiNum\":5}}";
    }

    /** A page of plain news: the total, then the ids. */
    private static String plainPage(String[] totalAndIds) {
        StringBuilder items = new StringBuilder();
        // Index 0 is the total, so ids start at 1: {"10","b1","b2","b3"} gives three items with
        // totalCount 10.
        for (int i = 1; i < totalAndIds.length; i++) {
            items.append(i > 1 ? "," : "").append("{\"id\":\"").append(totalAndIds[i]).append("\",\"type\":0}");
        }
        // pageCount is always 1, so a basketball list never offers a next page.
        return "{\"errno\":0,\"data\":{\"items\":[" + items + "],"
                + "\"_meta\":{\"totalCount\":" + totalAndIds[0] + ",\"pageCount\":1,\"currentPage\":1}}}";
    }

    private static String card(String matchId) {
        return "{\"matchID\":\"" + matchId + "\",\"bet_url\":\"http://127.0.0.1/bet/" + matchId + "\"}";
    }

    private static MockResponse ok(String body) {
        return new MockResponse().setBody(body);
    }

    /**
     * Resolves a string resource so footer and error texts are compared against the app's own
     * strings.
     */
    private static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
