/*
 * Checks under Robolectric which odds companies the football match detail shows and how the odds
 * settings screen reorders, deletes and returns them. AppTestSupport serves canned JSON by path,
 * and setUp fills that table before the server starts. Each test saves or clears NewsSettings for
 * a kind before opening a screen; the shown code pairs kind 3 with the Asia page and kind 2 with
 * the size page. openDetail and oddsPage lead from the detail activity to the odds tab and then to
 * one kind's page. The settings tests start MatchOddsSetActivity from a bare fragment, then read
 * its result intent and what it saved.
 */
package com.pelnetro.jihaipro.match.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelnetro.jihaipro.AppTestSupport;
import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballOddsDetailActivity;
import com.pelnetro.jihaipro.activity.match.MatchOddsSetActivity;
import com.pelnetro.jihaipro.adapter.MatchOddsAdapter;
import com.pelnetro.jihaipro.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelnetro.jihaipro.AppTestSupport.config;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The football odds companies: the Asia and size pages show the companies saved in NewsSettings in
 * saved order, or all when none are saved; the custom tab of the odds settings lists the saved
 * companies in saved order and hands back the order the user drags them into, less those deleted;
 * a company tapped on the Asia page opens its odds changes (FootballOddsDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class OddsCompaniesTest {
    /**
     * Answers must be put into its table before start; a test may add more before it opens a
     * screen.
     */
    private final AppTestSupport server = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        // zq_odds is set in the client config before any screen opens.
        config("{\"zq_odds\":1}");
        server.answers.put("/match/header", "{\"errno\":0,\"data\":{\"match_id\":\"1001\",\"match_state\":0,"
                + "\"sub_league\":\"英超\",\"home_name_j\":\"阿森纳\",\"away_name_j\":\"切尔西\"}}");
        // The same three companies serve both let_goal and total_score, so only the saved settings
        // make the two pages differ.
        String odds = "[{\"name_cn\":\"澳门\",\"odds_id\":\"1\",\"up\":0.9,\"odds\":0.5,\"down\":0.95},"
                + "{\"name_cn\":\"皇冠\",\"odds_id\":\"2\",\"up\":0.92,\"odds\":0.5,\"down\":0.9},"
                + "{\"name_cn\":\"立博\",\"odds_id\":\"3\",\"up\":0.85,\"odds\":0.75,\"down\":1.0}]";
        server.answers.put("/odds/getInfo", "{\"errno\":0,\"data\":{\"let_goal\":" + odds + ",\"total_score\":" + odds + "}}");
        // The company list that the settings screen can offer.
        server.answers.put("/odds/getOddsCompanyList", "{\"errno\":0,\"data\":["
                + "{\"type\":\"1\",\"tab\":\"澳门\",\"name\":\"澳门\",\"id\":\"1\"},"
                + "{\"type\":\"1\",\"tab\":\"皇冠\",\"name\":\"皇冠\",\"id\":\"2\"},"
                + "{\"type\":\"1\",\"tab\":\"立博\",\"name\":\"立博\",\"id\":\"3\"}]}");
        server.start(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The companies the odds page lists under its custom part, top to bottom. */
    private static List<String> listedCompanies(Fragment page) {
        // Walks the adapter's items and skips entries without odds, so only company rows are
        // named.
        ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.list_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only entry items that carry odds are company rows.
            if (item instanceof MatchOddsAdapter.OddsEntryItem && ((MatchOddsAdapter.OddsEntryItem) item).odds != null) {
                names.add(((MatchOddsAdapter.OddsEntryItem) item).odds.getName_cn());
            }
        }
        return names;
    }

    @Test
    public void asiaAndSizePagesShowTheSavedCompaniesInSavedOrderOrAll() throws Exception {
        // For the Asia kind: one name that the odds answer lacks, which must not show, and two
        // that it has, saved in the reverse of server order.
        NewsSettings.saveOddsCompanies(Arrays.asList("立博", "威廉", "澳门"), 3);
        // Null clears the size kind, so that page lists all three companies in server order.
        NewsSettings.saveOddsCompanies(null, 2);
        ActivityController<FootballDetailActivity> controller = openDetail();
        assertEquals(Arrays.asList("立博", "澳门"), listedCompanies(oddsPage(controller.get(), R.id.asia_odds)));
        assertEquals(Arrays.asList("澳门", "皇冠", "立博"), listedCompanies(oddsPage(controller.get(), R.id.daxiao)));
        controller.pause().stop().destroy();
    }

    @Test
    public void aCompanyOnTheAsiaPageOpensItsOddsChangesFromTheServer() throws Exception {
        // Two changes for the detail screen, newest first.
        server.answers.put("/odds/getLetGoalDetail", "{\"errno\":0,\"data\":["
                + "{\"date\":\"20261220193000\",\"up\":0.95,\"convertOdds\":\"半球\",\"down\":0.85,\"odds\":0.5},"
                + "{\"date\":\"20261220120000\",\"up\":0.9,\"convertOdds\":\"平/半\",\"down\":0.95,\"odds\":0.25}]}");
        ActivityController<FootballDetailActivity> controller = openDetail();
        Fragment asia = oddsPage(controller.get(), R.id.asia_odds);
        ListView companies = (ListView) asia.getView().findViewById(R.id.list_view);
        // Finds the second company's row and taps its company view.
        for (int i = 0; i < companies.getAdapter().getCount(); i++) {
            Object item = companies.getAdapter().getItem(i);
            if (item instanceof MatchOddsAdapter.OddsEntryItem && ((MatchOddsAdapter.OddsEntryItem) item).odds != null
                    && "皇冠".equals(((MatchOddsAdapter.OddsEntryItem) item).odds.getName_cn())) {
                companies.getAdapter().getView(i, null, companies).findViewById(R.id.company).performClick();
            }
        }
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FootballOddsDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FootballOddsDetailActivity> detail =
                Robolectric.buildActivity(FootballOddsDetailActivity.class, intent).setup();
        settle();
        // The body pairs the match id from the header answer with the tapped company's odds_id 2.
        String body = server.takeRequest("/odds/getLetGoalDetail").getBody().readUtf8();
        assertTrue(body, body.contains("match_id=1001") && body.contains("odds_id=2"));
        // Newest first; a value above the one before it is red, below green.
        ListView rows = (ListView) detail.get().findViewById(R.id.listview);
        View newest = rows.getChildAt(0);
        // The newest row shows up, handicap text, down and a shortened time.
        assertEquals(Arrays.asList("0.95", "半球", "0.85", "12-20 19:30"), shownTexts(newest));
        // Up went from 0.9 to 0.95, so it is red.
        assertEquals(AppUtils.getColorRes(R.color.text_red_color),
                ((android.widget.TextView) newest.findViewById(R.id.tv_item_up)).getCurrentTextColor());
        // Down went from 0.95 to 0.85, so it is green.
        assertEquals(AppUtils.getColorRes(R.color.text_green_color),
                ((android.widget.TextView) newest.findViewById(R.id.tv_item_down)).getCurrentTextColor());
        // The older row keeps its own handicap text.
        assertEquals("平/半", ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.tv_item_odds)).getText().toString());
        // The odds detail is closed before the match detail it was started from.
        detail.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** The detail screen opened on a match, settled. */
    private static ActivityController<FootballDetailActivity> openDetail() throws InterruptedException {
        // Match id 1001, which the header answer also names.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FootballDetailActivity.class)
                .putExtra(FootballDetailActivity.KEY_MATCH_ID, "1001");
        ActivityController<FootballDetailActivity> controller =
                Robolectric.buildActivity(FootballDetailActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** The page the odds tab shows after a tap on one of its kinds (asia_odds, daxiao). */
    private static Fragment oddsPage(FootballDetailActivity activity, int kind) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.tab_pager)).setCurrentItem(FootballDetailActivity.oddsTabIndex);
        // Switches to the odds tab and waits before reading it.
        settle();
        // The odds tab fragment is fetched by the same index the pager was moved to.
        MatchOddsTabFragment oddsTab = (MatchOddsTabFragment) activity.getFragmentAt(FootballDetailActivity.oddsTabIndex);
        ((RadioButton) oddsTab.getView().findViewById(kind)).performClick();
        settle();
        // The chosen kind's page is the child fragment in fragment_content.
        return oddsTab.getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void customTabListsTheSavedCompaniesAndReturnsTheDraggedOrder() throws Exception {
        // Four names saved for kind 3; the second of them is not among the companies passed to
        // start below.
        NewsSettings.saveOddsCompanies(Arrays.asList("立博", "威廉", "澳门", "皇冠"), 3);
        // Opened as the Asia odds page opens it, with the companies that have odds.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare fragment attached to a host gives start a fragment to launch from; the host's
        // shadow then catches the intent.
        Fragment page = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "asia").commitNow();
        // Kind 3 and the companies that have odds, as the Asia page passes them.
        MatchOddsSetActivity.start(page, 3, new ArrayList<>(Arrays.asList("澳门", "皇冠", "立博")));
        Intent intent = shadowOf(host).getNextStartedActivity();

        ActivityController<MatchOddsSetActivity> controller =
                Robolectric.buildActivity(MatchOddsSetActivity.class, intent).setup();
        MatchOddsSetActivity activity = controller.get();
        settle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        // With companies saved, the screen opens on the custom tab, index 0.
        assertEquals(0, pager.getCurrentItem());
        View custom = activity.getPageFragment(0).getView();

        AdapterView<?> grid = (AdapterView<?>) custom.findViewById(R.id.grid);
        // Saved order, keeping only the names that were passed in, so the second saved name is
        // gone.
        assertEquals(Arrays.asList("立博", "澳门", "皇冠"), gridNames(grid));

        // A long press on 立博, a drag down onto 澳门, a tap on 澳门's delete, and the page closed.
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // The long press starts the drag.
        grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
        long now = SystemClock.uptimeMillis();
        // The centre of the second cell is the drop point.
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        // A move and then an up at the same point drop the first cell onto the second.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // The first two have swapped.
        assertEquals(Arrays.asList("澳门", "立博", "皇冠"), gridNames(grid));
        // Deleting the cell now first removes it.
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        settle();
        assertEquals(Arrays.asList("立博", "皇冠"), gridNames(grid));
        // The close button must be laid out before it is tapped.
        assertTrue(activity.findViewById(R.id.close).getWidth() > 0);
        activity.findViewById(R.id.close).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // The result is OK and lists the remaining order, which is also what is saved for kind 3.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("立博", "皇冠"),
                shadow.getResultIntent().getStringArrayListExtra(MatchOddsSetActivity.EXTRA_CUSTOM_COMPANYS));
        assertEquals(Arrays.asList("立博", "皇冠"), NewsSettings.getOddsCompanies(3));
        controller.destroy();
    }

    @Test
    public void withNoneSavedTheCompanyListOpensAndATappedCompanyIsReturned() throws Exception {
        // Nothing is saved for kind 2.
        NewsSettings.saveOddsCompanies(null, 2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "size").commitNow();
        MatchOddsSetActivity.start(page, 2, new ArrayList<>(Arrays.asList("澳门", "皇冠", "立博")));

        ActivityController<MatchOddsSetActivity> controller = Robolectric.buildActivity(MatchOddsSetActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        MatchOddsSetActivity activity = controller.get();
        settle();
        // With nothing saved, the screen opens on the company list, index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.tab_pager)).getCurrentItem());
        ListView list = (ListView) activity.getPageFragment(1).getView().findViewById(R.id.listview);
        // Only children that are laid out are searched; adding firstVisiblePosition turns a child
        // index into an adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shownTexts(row).contains("皇冠")) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
            }
        }
        activity.findViewById(R.id.close).performClick();
        // Only the tapped company is returned, and it is saved for kind 2.
        assertEquals(Arrays.asList("皇冠"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(MatchOddsSetActivity.EXTRA_CUSTOM_COMPANYS));
        assertEquals(Arrays.asList("皇冠"), NewsSettings.getOddsCompanies(2));
        controller.destroy();
    }

    private static List<String> gridNames(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        // Only cells that are laid out are read, top to bottom.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(String.valueOf(((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.company)).getText()));
        }
        return names;
    }
}
