/*
 * Robolectric tests for the news column screens, run against a MockWebServer. Its dispatcher
 * builds the /common/column/author reply from the request body; every other path is answered from
 * the path-keyed answers map that each test fills before building an activity. setUp starts the
 * server and calls inForeground before any screen is created. tearDown logs out and shuts the
 * server down, so no session or server carries into the next test. The first test follows the
 * column list from the group it opens to the authors of a picked column. The second walks from
 * JiHaiHaoActivity to MyNewsColumnActivity and checks the articles and the publish dialog.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.adapter.NewsColumnUserAdapter;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.dialog.CustomProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The columns (专栏) with their authors, the column chosen by the user; and an author's own
 * articles (我的文章) from 我的即嗨号, with the article types offered for a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnActivityTest {

    private MockWebServer server;
    /**
     * The test thread writes this map and the dispatcher reads it on MockWebServer's own threads,
     * which is why a concurrent map is used. A path with no entry gets a 404, so a screen asking
     * for anything unset sees a failure rather than an empty body.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read once here, because readUtf8 drains the buffer.
                String body = request.getBody().readUtf8();
                if (request.getPath().equals("/common/column/author")) {
                    // a column's authors: one, named after the column asked for
                    String column = body.replaceAll(".*column_id=([^&]*).*", "$1");
                    // totalCount, pageCount and currentPage are all 1, so the list sees a single,
                    // complete page.
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"items\":[{\"author_id\":\"a1\","
                            + "\"user_info\":{\"nickname\":\"" + column + "作者\"}}],\"_meta\":{\"totalCount\":1,\"pageCount\":1,\"currentPage\":1}}}");
                }
                String answer = answers.get(request.getPath());
                return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer);
            }
        });
        inForeground();
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logout();
        server.shutdown();
    }

    @Test
    public void showsTheAuthorsOfTheColumnChosen() throws Exception {
        // a column without sub-columns ahead of the others
        answers.put("/common/column", "{\"errno\":0,\"data\":[{\"id\":\"g0\",\"name\":\"热门\"},"
                + "{\"id\":\"g1\",\"name\":\"足球专家\",\"children\":[{\"id\":\"c1\",\"type\":1,\"name\":\"英超\"}]},"
                + "{\"id\":\"g2\",\"name\":\"连红榜\",\"children\":[{\"id\":\"c2\",\"type\":2,\"name\":\"十连红\"}]}]}");

        // as the talent row of a news list opens it: the 连红 group first
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The true flag is what makes the screen open on the 连红 group, as the comment above says.
        NewsColumnActivity.start(caller, true);
        // The activity is built from the intent that the caller's shadow recorded, so the extras
        // set by start reach it.
        NewsColumnActivity columns = Robolectric.buildActivity(NewsColumnActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // settle lets the column and author requests finish before any view is read.
        settle();
        ExpandableListView groups = (ExpandableListView) columns.findViewById(R.id.lv_column_expand_list);
        // Group indexes count 热门, which has no children, as 0. So 足球专家 is group 1 and stays
        // closed, while 连红榜 is group 2 and opens.
        assertFalse(groups.isGroupExpanded(1));
        assertTrue(groups.isGroupExpanded(2));
        ListView authors = (ListView) columns.findViewById(R.id.listview);
        // The authors were asked for column c2, the only child of the opened group, so the one
        // nickname is "c2作者".
        assertEquals(Arrays.asList("c2作者"), nicknames(authors));

        // the user opens the other group and picks its column
        groups.performItemClick(null, groups.getHeaderViewsCount() + 1, 0);
        // The flat position is read after the expanding click, because expanding group 1 puts its
        // child at flat position 2, ahead of group 2. The header count is added, as for the click
        // above.
        int child = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        groups.performItemClick(null, groups.getHeaderViewsCount() + child, 0);
        settle();
        // The same ListView instance now holds the authors of c1.
        assertEquals(Arrays.asList("c1作者"), nicknames(authors));
    }

    @Test
    public void myArticlesFromMyJiHaiHaoAndTheTypesForANewOne() throws Exception {
        // The session is set from this JSON so the author screens run as a logged-in user;
        // tearDown's logout clears it.
        logIn("{\"uid\":\"42\",\"nickname\":\"作者\",\"JH\":\"s3ss10n\",\"mp\":\"1\",\"mp_points\":10}");
        answers.put("/common/home/my-news", "{\"errno\":0,\"data\":{\"items\":["
                + "{\"id\":\"my1\",\"type\":0,\"title\":\"曼联前瞻\"},{\"id\":\"my2\",\"type\":0,\"title\":\"切尔西复盘\"}],"
                + "\"_meta\":{\"totalCount\":2,\"pageCount\":1,\"currentPage\":1}}}");
        answers.put("/hao/news/plate", "{\"errno\":0,\"data\":[{\"view_type\":12,\"app_name\":\"篮球推荐\",\"id\":\"t12\"}]}");

        // 我的即嗨号 → 我的文章
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JiHaiHaoActivity.start(caller);
        JiHaiHaoActivity jiHaiHao = Robolectric.buildActivity(JiHaiHaoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The click records the next activity on jiHaiHao's shadow, and that intent builds
        // MyNewsColumnActivity.
        jiHaiHao.findViewById(R.id.my_article).performClick();
        MyNewsColumnActivity mine = Robolectric.buildActivity(MyNewsColumnActivity.class,
                shadowOf(jiHaiHao).getNextStartedActivity()).setup().get();
        settle();
        ViewPager pager = (ViewPager) mine.findViewById(R.id.view_pager);
        // The count in this text comes from the server's totalCount of 2, and shownTexts finds it
        // anywhere in the pager.
        assertTrue(shownTexts(pager).contains("共计发布2篇文章"));
        ListView articles = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.listview);
        // The list wraps its NewsListAdapter in a HeaderViewListAdapter, so rows are read from the
        // wrapped adapter and header or footer views are not counted.
        NewsListAdapter rows = (NewsListAdapter) ((HeaderViewListAdapter) articles.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        // Rows keep the server's order: my2 is second.
        assertEquals("切尔西复盘", rows.getItem(1).getTitle());

        // 发布文章: the server's types on the dialog, and the loading for them gone
        assertTrue(shownTexts(mine.findViewById(R.id.fly_right)).contains(mine.getString(R.string.publish_article)));
        // The click asks /hao/news/plate for the article types, and settle waits for the answer.
        mine.findViewById(R.id.fly_right).performClick();
        settle();
        // The types dialog is the one shown last, after the loading dialog.
        Dialog types = ShadowDialog.getLatestDialog();
        assertTrue(types.isShowing());
        assertEquals("篮球推荐", ((RadioButton) types.findViewById(R.id.radio_basketball_right)).getText().toString());
        Dialog loading = null;
        // All shown dialogs are scanned, because the loading dialog is no longer the latest one;
        // the loop keeps the last CustomProgressDialog it finds.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomProgressDialog) {
                loading = dialog;
            }
        }
        assertNotNull(loading);
        // The loading dialog has been shown and then dismissed once the types arrived.
        assertFalse(loading.isShowing());
    }

    private static List<String> nicknames(ListView list) {
        // Names are read from the adapter's items rather than from the views, so rows scrolled out
        // of sight still count.
        NewsColumnUserAdapter adapter = (NewsColumnUserAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getUser_info().getNickname());
        }
        return names;
    }
}
