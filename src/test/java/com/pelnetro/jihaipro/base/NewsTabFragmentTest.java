/*
 * Opens MainTabActivity on the news tab through the Intent that MainTabActivity.launch makes,
 * against a mock server. The server answers the plate list from a volatile field, returns one
 * recommended author, and gives rows only to a news request for plate zq; everything else gets a
 * 404. The tests check that the four plates become tabs and pages in order, with the is_default
 * plate selected. They check selectPlate's rules, a selection asked before the plates arrive or by
 * a new Intent, the recommended-authors pop-up until it is closed twice, that tag's colour, and
 * the error and empty states with tap-to-retry. setUp marks the pop-up as done so it stays away,
 * except where a test resets the count.
 */
package com.pelnetro.jihaipro.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.find.RecommendBigStarActivity;
import com.pelnetro.jihaipro.activity.news.AuthorSearchActivity;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.fragment.NewsColumnFragment;
import com.pelnetro.jihaipro.fragment.NewsJokeFragment;
import com.pelnetro.jihaipro.fragment.news.NewsFeedFragment;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.NO_SERVER;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.pointHostsAt;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news tab: its plates (板块) from the server as tabs, the default and the asked plate
 * selected, the error state with a retry when the server fails, and what it opens: the
 * recommended authors and the author search.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabFragmentTest {

    /**
     * Four plates with view_type 1, 2, 4, 0. zq carries is_default, so index 1 starts selected,
     * and type 4 (专栏) sits at index 2.
     */
    private static final String PLATES = "{\"errno\":0,\"data\":["
            + "{\"id\":\"tuijian\",\"name\":\"推荐\",\"view_type\":1},"
            + "{\"id\":\"zq\",\"name\":\"足球\",\"view_type\":2,\"is_default\":1},"
            + "{\"id\":\"zhuanlan\",\"name\":\"专栏\",\"view_type\":4},"
            + "{\"id\":\"duanzi\",\"name\":\"段子\",\"view_type\":0}]}";

    private MockWebServer server;
    /** What the server answers to the plate list; null: 404 */
    private volatile String plateAnswer = PLATES;

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A null answer falls through to the other checks and, for the plate path, ends in
                // the 404.
                if (request.getPath().startsWith(ApiUrls.PLATE_API) && plateAnswer != null) {
                    return new MockResponse().setBody(plateAnswer);
                }
                if (request.getPath().equals("/common/api/recommend250")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":["
                            + "{\"uid\":\"1\",\"nickname\":\"大神\",\"show_tag\":\"近10中8\",\"type\":1}]}}");
                }
                // the default plate's own rows
                if (request.getPath().equals("/common/news") && request.getBody().readUtf8().contains("plate=zq")) {
                    // Only a /common/news request whose form body contains plate=zq gets rows: one
                    // item, "zq1", on a single page.
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"items\":[{\"id\":\"zq1\",\"type\":0}],"
                            + "\"_meta\":{\"totalCount\":1,\"pageCount\":1,\"currentPage\":1}}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        inForeground();
        // the recommended authors followed already: no pop-up over the tab
        AppPreferences.setHintAuthorRecommendPopupCount(RecommendBigStarActivity.FOLLOWED_FLAG);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsThePlatesWithTheDefaultOneAndSelectsByIdAndByType() throws Exception {
        // No plate id and type 0, so the is_default plate decides the selection.
        ActivityController<MainTabActivity> controller = openNewsTab(null, 0);
        NewsTabFragment news = newsTab(controller.get());
        ViewPager pager = (ViewPager) news.getView().findViewById(R.id.tab_pager);
        // The strip's first child holds one text view per plate.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) news.getView().findViewById(R.id.tab_strip)).getChildAt(0);

        assertEquals(4, tabs.getChildCount());
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("段子", ((TextView) tabs.getChildAt(3)).getText().toString());
        assertEquals(View.GONE, own(news, R.id.empty_view).getVisibility());
        // the plate marked is_default, not the first
        assertEquals(1, pager.getCurrentItem());
        Fragment[] pages = pages(pager);
        assertTrue(pages[0] instanceof NewsFeedFragment);
        // which loads its own rows
        ListView defaultList = (ListView) pages[1].getView().findViewById(R.id.listview);
        // The list wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter is
        // unwrapped to reach the plate's rows.
        NewsListAdapter defaultRows = (NewsListAdapter) ((HeaderViewListAdapter) defaultList.getAdapter()).getWrappedAdapter();
        assertEquals(1, defaultRows.getCount());
        assertEquals("zq1", defaultRows.getItem(0).getId());
        assertTrue(pages[2] instanceof NewsColumnFragment);
        assertTrue(pages[3] instanceof NewsJokeFragment);

        // duanzi is the fourth plate, index 3.
        news.selectPlate("duanzi", 0);
        assertEquals(3, pager.getCurrentItem());
        // an id wins over the type; without an id the type decides
        news.selectPlate("tuijian", 4);
        // tuijian is at index 0 even though type 4 would give index 2, so the id wins.
        assertEquals(0, pager.getCurrentItem());
        news.selectPlate(null, 4);
        // No id, so type 4 picks zhuanlan at index 2.
        assertEquals(2, pager.getCurrentItem());
        news.selectPlate("nosuchplate", 0);
        // An unknown id with type 0 leaves the pager on 2; type 0 does not fall back to duanzi,
        // whose view_type is 0.
        assertEquals(2, pager.getCurrentItem());
        // a user's tap on a tab
        tabs.getChildAt(1).performClick();
        // A tap on the second tab moves the pager to index 1.
        assertEquals(1, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void selectsThePlateAskedBeforeThePlatesArrive() throws Exception {
        // as the author-count row of a news list opens the news tab: plate type 4
        ActivityController<MainTabActivity> controller = openNewsTab(null, 4);
        NewsTabFragment news = newsTab(controller.get());
        ViewPager pager = (ViewPager) news.getView().findViewById(R.id.tab_pager);
        // Type 4 asked at launch, before the plate list arrived, ends on index 2 once the plates
        // are in.
        assertEquals(2, pager.getCurrentItem());
        controller.pause().stop().destroy();

        // by id, asked while the plate request is still out
        controller = Robolectric.buildActivity(MainTabActivity.class, launchIntent(null, 0)).setup();
        // idle only runs queued main-thread tasks and does not wait for the plate response, so
        // selectPlate below is called before the plates arrive.
        shadowOf(Looper.getMainLooper()).idle();
        news = newsTab(controller.get());
        news.selectPlate("duanzi", 0);
        settle();
        pager = (ViewPager) news.getView().findViewById(R.id.tab_pager);
        assertEquals(3, pager.getCurrentItem());

        // and through the app's own route once the tab is there
        controller.newIntent(launchIntent("tuijian", 0));
        // The new Intent, asking for plate tuijian, is handled by the tab that already exists,
        // moving the pager to index 0.
        settle();
        assertEquals(0, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void opensTheRecommendedAuthorsUntilClosedTwiceAndTheAuthorSearch() throws Exception {
        // A count of 0 lets the pop-up show again.
        AppPreferences.setHintAuthorRecommendPopupCount(0);
        // Two openings, each starting the pop-up and closing it with its close icon. The third
        // opening below starts nothing.
        for (int shown = 0; shown < 2; shown++) {
            ActivityController<MainTabActivity> controller = openNewsTab(null, 0);
            Intent popup = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(RecommendBigStarActivity.class.getName(), popup.getComponent().getClassName());
            Robolectric.buildActivity(RecommendBigStarActivity.class, popup).setup().get()
                    .findViewById(R.id.icon_close).performClick();
            controller.pause().stop().destroy();
        }
        ActivityController<MainTabActivity> controller = openNewsTab(null, 0);
        MainTabActivity activity = controller.get();
        // null: the third opening started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        newsTab(activity).getView().findViewById(R.id.tv_search).performClick();
        assertEquals(AuthorSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRecommendedAuthorsTagReadsOnItsColour() throws Exception {
        // Built with no Intent; the recommend250 answer gives one author whose tag reads 近10中8.
        Activity popup = Robolectric.buildActivity(RecommendBigStarActivity.class).setup().get();
        settle();
        TextView tag = (TextView) ((ListView) popup.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.tv_author_tag);
        assertEquals("近10中8", tag.getText().toString());
        // NATIVE graphics mode makes draw paint real pixels; the pixel at (1, 1), by the tag's
        // edge, is compared with the text colour.
        Bitmap drawn = Bitmap.createBitmap(tag.getWidth(), tag.getHeight(), Bitmap.Config.ARGB_8888);
        tag.draw(new Canvas(drawn));
        // the tag's ground beside its word is not the word's colour
        assertNotEquals(tag.getCurrentTextColor(), drawn.getPixel(1, 1));
    }

    @Test
    public void showsTheErrorAndLoadsAgainOnATap() throws Exception {
        // the server down
        String host = ApiUrls.NEWS_HOST;
        // NEWS_HOST is saved just above and restored below once the server should be reachable
        // again.
        pointHostsAt(NO_SERVER);
        ActivityController<MainTabActivity> controller = openNewsTab(null, 0);
        NewsTabFragment news = newsTab(controller.get());
        View emptyView = own(news, R.id.empty_view);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(string(R.string.empty_failed_reload), emptyText.getText().toString());

        // the server up, refusing with its own message
        pointHostsAt(host);
        // The server answers errno 1: its errmsg is toasted, while the empty view stays up with
        // the reload text.
        plateAnswer = "{\"errno\":1,\"errmsg\":\"服务维护中\"}";
        emptyView.performClick();
        settle();
        assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(string(R.string.empty_failed_reload), emptyText.getText().toString());

        // no plates at all
        plateAnswer = "{\"errno\":0,\"data\":[]}";
        // A successful but empty list switches the text to R.string.empty instead of the failure
        // text.
        emptyView.performClick();
        settle();
        assertEquals(string(R.string.empty), emptyText.getText().toString());

        // The full plate list again: the empty view goes away, the content shows, and the pager
        // holds all four plates.
        plateAnswer = PLATES;
        emptyView.performClick();
        settle();
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(View.VISIBLE, news.getView().findViewById(R.id.linear_content).getVisibility());
        assertEquals(4, ((ViewPager) news.getView().findViewById(R.id.tab_pager)).getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    /**
     * Builds the activity from the launch Intent and settles, so the plate request has been
     * answered before the test reads the tab.
     */
    private ActivityController<MainTabActivity> openNewsTab(String plateId, int plateType) throws Exception {
        ActivityController<MainTabActivity> controller =
                Robolectric.buildActivity(MainTabActivity.class, launchIntent(plateId, plateType)).setup();
        settle();
        return controller;
    }

    /** The Intent that MainTabActivity.launch makes. */
    private static Intent launchIntent(String plateId, int plateType) {
        // A throwaway caller: launch starts MainTabActivity from it, and its shadow hands back
        // that Intent unstarted.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainTabActivity.launch(caller, R.id.tab_news, plateId, plateType);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static NewsTabFragment newsTab(MainTabActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsTabFragment) {
                return (NewsTabFragment) fragment;
            }
        }
        throw new AssertionError("no news tab");
    }

    /** A view of the tab itself, not of a plate's list inside its pager (they share ids). */
    private static View own(NewsTabFragment news, int id) {
        // Only direct children of the content's parent are searched, because plate pages hold
        // views with the same ids. A missing view throws AssertionError.
        ViewGroup root = (ViewGroup) news.getView().findViewById(R.id.linear_content).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no view " + id);
    }

    private static Fragment[] pages(ViewPager pager) {
        // The pager's adapter is cast to FragmentPagerAdapter and asked getItem for each position;
        // any other adapter type throws ClassCastException.
        Fragment[] pages = new Fragment[pager.getAdapter().getCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        }
        return pages;
    }

    private static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
