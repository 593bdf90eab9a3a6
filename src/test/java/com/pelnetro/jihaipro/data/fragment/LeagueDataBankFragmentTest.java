/*
 * Tests for LeagueDataBankFragment against a MockWebServer that the dispatcher answers by path
 * prefix. setUp clears the cached prefs and points ApiUrls.DC_HOST at the server. It then saves
 * the followed ids 7 and 3, so the data bank pager holds the cup at page 0 and the league at page
 * 1. Three volatile flags switch /match/sclassTab and /match/cupsaicheng into failing modes during
 * a test. Every request is logged as "path body" into requests, which sent searches. Helper
 * methods find views by class or exact text, read the five tab buttons, click a tab and run the
 * main looper, and return the child fragment shown in fragment_content.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.databank.DataBankActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static com.pelnetro.jihaipro.AppTestSupport.gapBetween;
import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownTexts;
import static com.pelnetro.jihaipro.AppTestSupport.startServer;
import static com.pelnetro.jihaipro.base.DataBankFragmentTest.MATCH_INFO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A league page of the data bank: LeagueDataBankFragment puts the server's tabs on rb1..rb5
 * (first and last on rb1/rb5, middle ones on rb2-rb4, the rest hidden), shows the page of the
 * checked tab (cup pages for kind 2), offers a cup group that failed to load again, reloads its
 * pages for a picked season, and with the server down shows its retry view.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueDataBankFragmentTest {

    /** /match/sclassTab of the cup 7: 积分榜, 赛程, 盘路. */
    private static final String CUP_TABS = "{\"errno\":0,\"data\":[{\"id\":1,\"name\":\"积分榜\"},"
            + "{\"id\":4,\"name\":\"赛程\"},{\"id\":5,\"name\":\"盘路\"}]}";
    /** /match/sclassTab of the league 3: all five tabs. */
    private static final String LEAGUE_TABS = "{\"errno\":0,\"data\":[{\"id\":1,\"name\":\"积分榜\"},"
            + "{\"id\":2,\"name\":\"球员榜\"},{\"id\":3,\"name\":\"球队榜\"},{\"id\":4,\"name\":\"赛程\"},"
            + "{\"id\":5,\"name\":\"盘路\"}]}";
    /** /match/jifen: one team, ranked in the colour of its legend item. */
    private static final String POINTS = "{\"errno\":0,\"data\":{\"list\":[{\"colour\":\"#ff0000\",\"rank\":\"1\","
            + "\"team_name\":\"曼城\",\"total\":\"38\",\"team_id\":\"1\"}],\"explain\":[{\"colour\":\"#ff0000\",\"name\":\"欧冠\"}]}}";
    /** /match/panlu: one team with its rates in percent. */
    private static final String LET_BALL = "{\"errno\":0,\"data\":[{\"team_name\":\"曼城\",\"total\":\"29\","
            + "\"yp\":\"58.6%\",\"zp\":\"10.3%\",\"sp\":\"31.0%\",\"team_id\":\"1\"}]}";
    /** /match/daxiao: one team with its 大/走/小 counts and rates. */
    private static final String SIZE = "{\"errno\":0,\"data\":[{\"team_name\":\"曼城\",\"total\":\"29\",\"d\":\"13\","
            + "\"z\":\"3\",\"x\":\"13\",\"dl\":\"44.8%\",\"zl\":\"10.3%\",\"xl\":\"44.8%\",\"team_id\":\"1\"}]}";

    /** /match/cupsaicheng of the cup 7: two groups, the page showing the last one. */
    private static final String CUP_GROUPS = "{\"errno\":0,\"data\":{\"group\":[{\"group_id\":\"1\",\"group_name\":\"A组\"},"
            + "{\"group_id\":\"2\",\"group_name\":\"B组\"}],\"jifen\":[{\"group_name\":\"B组\",\"rank\":\"1\",\"team_name\":\"曼城\"}]}}";

    private MockWebServer server;
    /** While true /match/cupsaicheng fails (500). */
    private volatile boolean groupsDown;
    /** While true the server drops every /match/sclassTab connection. */
    private volatile boolean tabsDown;
    /** While true /match/sclassTab answers an error (errno 1). */
    private volatile boolean tabsRefused;
    /** Each request the server got, as "path body". */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The followed ids live in a static cache of the app's prefs, which outlives one test.
        NewsSettings.clearPrefs();
        server = startServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The body is cloned before reading, so the buffer stays full. The sclassTab
                // branch reads it again below, and the first test's takeRequest reads it after the
                // dispatcher has run.
                requests.add(path + " " + request.getBody().clone().readUtf8());
                // Prefix matching lets a path with a query string still hit its branch.
                if (path.startsWith("/match/infoIndex")) {
                    return new MockResponse().setBody(MATCH_INFO);
                }
                if (path.startsWith("/match/sclassTab")) {
                    // tabsDown is checked before tabsRefused. A dropped connection gives the
                    // client an I/O failure, while a refusal is a normal reply carrying errno 1
                    // and an errmsg.
                    if (tabsDown) {
                        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                    }
                    if (tabsRefused) {
                        return new MockResponse().setBody("{\"errno\":1,\"errmsg\":\"赛季不存在\"}");
                    }
                    String body = request.getBody().clone().readUtf8();
                    // Only a body naming sclass_id=7, the cup, gets the three cup tabs. Any other
                    // league gets all five.
                    return new MockResponse().setBody(body.contains("sclass_id=7") ? CUP_TABS : LEAGUE_TABS);
                }
                if (path.startsWith("/match/jifen")) {
                    return new MockResponse().setBody(POINTS);
                }
                if (path.startsWith("/match/cupsaicheng")) {
                    return groupsDown ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(CUP_GROUPS);
                }
                if (path.startsWith("/match/panlu")) {
                    return new MockResponse().setBody(LET_BALL);
                }
                if (path.startsWith("/match/daxiao")) {
                    return new MockResponse().setBody(SIZE);
                }
                // Paths without a branch, /match/saicheng among them, get a 404 but are still
                // logged above, and the season test relies only on that log.
                return new MockResponse().setResponseCode(404);
            }
        });
        // DC_HOST is static, so setting it here sends the fragment's data requests to this server.
        ApiUrls.DC_HOST = hostOf(server);
        inForeground(DataBankActivity.class);
        // The cup first, then the league.
        NewsSettings.saveLeagueIds(Arrays.asList(7, 3));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The phone-sized qualifier and native graphics give real text measurement, which the
     * line-count, width, height and gap checks below depend on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void serverTabsFillTheButtonsAndEachCheckedTabShowsItsPage() throws Exception {
        DataBankActivity activity = openDataBank();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);

        // The cup (kind 2), first tab: three tabs, only rb2 of the middle ones shown.
        LeagueDataBankFragment cup = page(pager, 0);
        // The first request is /match/infoIndex, and the tab request comes after it, which is why
        // two requests are taken in order.
        assertEquals("/match/infoIndex", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        String sent = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(sent, sent.contains("sclass_id=7") && sent.contains("season=2024"));
        // With three tabs, the first goes on rb1 and the last on rb5. The one middle tab, 赛程,
        // takes rb2, and rb3 and rb4 stay empty.
        assertEquals(Arrays.asList("积分榜", "赛程", "", "", "盘路"), texts(cup));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE), visibilities(cup));
        // Only the divider beside rb2 is visible, following the buttons that are shown.
        assertEquals(View.VISIBLE, cup.getView().findViewById(R.id.divider2).getVisibility());
        assertEquals(View.GONE, cup.getView().findViewById(R.id.divider3).getVisibility());
        assertEquals(View.GONE, cup.getView().findViewById(R.id.divider4).getVisibility());
        assertEquals("2024", ((TextView) cup.getView().findViewById(R.id.tv_season_text)).getText().toString());
        // For the cup, kind 2, the first tab shows DataScoreBoardFragment. For the league it is
        // DataScoreBoardFragment2, as checked further down.
        assertEquals(DataScoreBoardFragment.class, shownPage(cup).getClass());
        // rb2 carries 赛程 here, so the cup's schedule page is shown.
        check(cup, R.id.rb2);
        assertEquals(CupScheduleFragment.class, shownPage(cup).getClass());
        check(cup, R.id.rb5);
        assertEquals(DataBankPanluFragment.class, shownPage(cup).getClass());
        check(cup, R.id.rb1);
        assertEquals(DataScoreBoardFragment.class, shownPage(cup).getClass());

        // The league (kind 1), chosen in the tab strip: five tabs, the plain pages.
        pager.setCurrentItem(1, false);
        // Showing page 1 makes the league fragment ask for its five tabs, and settle waits for
        // them.
        settle();
        LeagueDataBankFragment league = page(pager, 1);
        assertEquals(Arrays.asList("积分榜", "球员榜", "球队榜", "赛程", "盘路"), texts(league));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE), visibilities(league));
        assertEquals(DataScoreBoardFragment2.class, shownPage(league).getClass());
        // Each tab reads on one line beside the season picker, the picked one in its own colour.
        for (int id : BUTTONS) {
            // A line count of 1 only means something with native graphics, where text is really
            // measured and wrapped.
            assertEquals(1, ((TextView) league.getView().findViewById(id)).getLineCount());
        }
        // The checked rb1 and the unchecked rb2 must differ in text colour.
        assertTrue(((TextView) league.getView().findViewById(R.id.rb1)).getCurrentTextColor()
                != ((TextView) league.getView().findViewById(R.id.rb2)).getCurrentTextColor());
        // The points table names its columns, its legend shows its colour, the drop marks are arrows.
        View points = shownPage(league).getView();
        assertTrue(shownTexts(points).containsAll(Arrays.asList("排名", "球队", "赛", "胜", "平", "负", "进/失", "积分")));
        // A positive height means the legend item from the explain list was laid out.
        assertTrue(points.findViewById(R.id.shape_tv_explain).getHeight() > 0);
        assertEquals("▼", ((TextView) points.findViewById(R.id.icon_tv_select)).getText().toString());
        assertEquals("▼", ((TextView) league.getView().findViewById(R.id.icon_tv_select)).getText().toString());
        check(league, R.id.rb2);
        assertEquals(DataPlayerBoardFragment.class, shownPage(league).getClass());
        check(league, R.id.rb3);
        assertEquals(DataTeamBoardFragment.class, shownPage(league).getClass());
        check(league, R.id.rb4);
        assertEquals(DataScheduleFragment.class, shownPage(league).getClass());
        assertEquals("▼", ((TextView) shownPage(league).getView().findViewById(R.id.icon_tv_select)).getText().toString());
        // The 让球 table names its columns and shows a rate on one line.
        check(league, R.id.rb5);
        // The 盘路 page loads /match/panlu, and settle waits for it before its views are read.
        settle();
        View letBall = shownPage(league).getView();
        assertTrue(shownTexts(letBall).containsAll(Arrays.asList("球队", "上盘", "赢盘", "净胜")));
        // 58.6% is the first rate of the only team row in LET_BALL.
        assertEquals(1, ((TextView) find(letBall, "58.6%")).getLineCount());
        // The 大小 table names its columns and keeps its rates apart.
        ((ViewPager) letBall.findViewById(R.id.tab_pager)).setCurrentItem(1, false);
        // The second inner page of the 盘路 fragment loads /match/daxiao.
        settle();
        // find returns the first TextView showing 44.8%, searching depth first, and its parent is
        // taken as the row. Both 大% and 小% show 44.8%, so the first one found is used.
        View sizeRow = (View) find(letBall, "44.8%").getParent();
        assertTrue(shownTexts(letBall).containsAll(Arrays.asList("大", "走", "小", "大%", "走%", "小%")));
        // gapBetween must report at least 4 between the 大% and 走% rates, so adjacent rates do not
        // run together.
        assertTrue(gapBetween((TextView) find(sizeRow, "44.8%"), (TextView) find(sizeRow, "10.3%")) >= 4);
    }

    @Test
    public void serverDownOrRefusingShowsTheRetryViewAndATapBringsTheTabs() throws Exception {
        tabsDown = true;
        // With tabsDown set, the tab request is dropped, so the cup page never gets tabs.
        DataBankActivity activity = openDataBank();
        LeagueDataBankFragment cup = page((ViewPager) activity.findViewById(R.id.tab_pager), 0);
        View root = cup.getView();
        View emptyView = root.findViewById(R.id.empty_view);
        // A failed tab load leaves the empty view up and the content hidden, and no child page is
        // added.
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.content_view).getVisibility());
        assertEquals(null, cup.getChildFragmentManager().findFragmentById(R.id.fragment_content));

        // The server answers with an error: its message is shown, the page stays empty.
        tabsDown = false;
        tabsRefused = true;
        // A tap on the empty view asks for the tabs again, this time getting the errno 1 reply.
        emptyView.performClick();
        settle();
        // The server's errmsg is what the toast shows.
        assertEquals("赛季不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.content_view).getVisibility());
        // After a refusal, the empty view shows the plain empty text.
        assertEquals(activity.getString(R.string.empty),
                ((TextView) root.findViewById(R.id.tv_empty)).getText().toString());

        tabsRefused = false;
        // With both flags off, the next tap loads the cup's three tabs and its first page.
        emptyView.performClick();
        settle();
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.content_view).getVisibility());
        assertEquals(Arrays.asList("积分榜", "赛程", "", "", "盘路"), texts(cup));
        assertEquals(DataScoreBoardFragment.class, shownPage(cup).getClass());
    }

    @Test
    public void aCupGroupThatFailsToLoadIsAskedAgainOnTheNextTap() throws Exception {
        DataBankActivity activity = openDataBank();
        LeagueDataBankFragment cup = page((ViewPager) activity.findViewById(R.id.tab_pager), 0);
        // The load-more footer belongs to the cup's first page. It starts at load_more because
        // CUP_GROUPS has two groups and the page shows only the last.
        TextView footer = (TextView) shownPage(cup).getView().findViewById(R.id.load_more);
        // The clickable footer is two levels up from its text.
        View loadMore = (View) footer.getParent().getParent();
        assertEquals(activity.getString(R.string.load_more), footer.getText().toString());

        // The next group (A) fails to load: the footer offers it again.
        groupsDown = true;
        // With groupsDown set, /match/cupsaicheng answers 500.
        loadMore.performClick();
        settle();
        // After the failure, the footer goes back to offering the load.
        assertEquals(activity.getString(R.string.load_more), footer.getText().toString());

        groupsDown = false;
        // The log is cleared so only the retry's request is searched.
        requests.clear();
        loadMore.performClick();
        settle();
        // The retry asks for group_id=1 again, the group that failed, rather than moving on.
        assertTrue(requests.toString(), sent("/match/cupsaicheng", "group_id=1"));
    }

    @Test
    public void aPickedSeasonReloadsTheShownPageAndLaterTheOthers() throws Exception {
        // Following only league 3 puts the league at page 0.
        NewsSettings.saveLeagueIds(Arrays.asList(3));
        DataBankActivity activity = openDataBank();
        LeagueDataBankFragment league = page((ViewPager) activity.findViewById(R.id.tab_pager), 0);
        TextView seasonText = (TextView) league.getView().findViewById(R.id.tv_season_text);
        assertEquals("2024", seasonText.getText().toString());
        // rb4 is the league's schedule, which requests /match/saicheng.
        check(league, R.id.rb4);
        // Its request reaches the server before the points replace the schedule (which cancels its calls).
        settle();
        check(league, R.id.rb1);
        settle();
        // Both requests carried the first season, even though /match/saicheng got a 404.
        assertTrue(requests.toString(), sent("/match/saicheng", "season=2024") && sent("/match/jifen", "season=2024"));

        // The season bar opens the picker on 2024; 2023 is picked and confirmed.
        league.getView().findViewById(R.id.linear_season_select).performClick();
        // The picker is a PopupWindow, so it is read from the application shadow's latest popup.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        NumberPicker wheel = find(picker.getContentView(), NumberPicker.class);
        // The wheel opens at index 0, the season shown, 2024. Index 1 is the season shown as 2023
        // after confirming.
        assertEquals(0, wheel.getValue());
        wheel.setValue(1);
        // The confirm button is found by its text.
        find(picker.getContentView(), "确定").performClick();
        settle();
        assertEquals("2023", seasonText.getText().toString());
        assertTrue(requests.toString(), sent("/match/jifen", "season=2023"));
        // The hidden schedule has not asked for 2023 yet: only the shown page reloads at once.
        assertTrue(requests.toString(), !sent("/match/saicheng", "season=2023"));

        // The schedule, hidden meanwhile, loads the new season when it is shown again.
        check(league, R.id.rb4);
        // The same schedule class is shown again, and settle then lets it send its request for
        // 2023.
        assertEquals(DataScheduleFragment.class, shownPage(league).getClass());
        settle();
        assertTrue(requests.toString(), sent("/match/saicheng", "season=2023"));
    }

    /**
     * The param can match anywhere in the logged "path body" line. For example, "/match/jifen
     * sclass_id=3&season=2023" matches sent("/match/jifen", "season=2023"). It returns false when
     * no line matches.
     */
    private boolean sent(String path, String param) {
        for (String request : requests) {
            if (request.startsWith(path) && request.contains(param)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The text must equal the TextView's text exactly. The search is depth first, the first match
     * wins, and null is returned if no view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * setup takes the activity through create, start and resume, and settle then lets its first
     * requests finish before any fragment is read.
     */
    private static DataBankActivity openDataBank() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataBankActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        DataBankActivity activity = Robolectric.buildActivity(DataBankActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static LeagueDataBankFragment page(ViewPager pager, int index) {
        // getItem on the pager's TitledPagerAdapter gives the page fragment at that index, cast to
        // the league fragment.
        return (LeagueDataBankFragment) ((TitledPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * The order rb1 to rb5 matches the order of the expected lists in texts and visibilities.
     */
    private static final int[] BUTTONS = {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5};

    /**
     * Hidden buttons are included, so unused slots show up as empty strings.
     */
    private static List<String> texts(LeagueDataBankFragment page) {
        List<String> texts = new ArrayList<>();
        for (int id : BUTTONS) {
            texts.add(((RadioButton) page.getView().findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<Integer> visibilities(LeagueDataBankFragment page) {
        List<Integer> visibilities = new ArrayList<>();
        for (int id : BUTTONS) {
            visibilities.add(page.getView().findViewById(id).getVisibility());
        }
        return visibilities;
    }

    /**
     * Idling the main looper runs the posted work started by the click, such as swapping the child
     * page, before shownPage reads it.
     */
    private static void check(LeagueDataBankFragment page, int id) {
        page.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shownPage(LeagueDataBankFragment page) {
        // This returns null when no page has been added, as after a failed tab load.
        return page.getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }
}
