/*
 * Robolectric tests of the followed-league editor against a MockWebServer on DC_HOST that answers
 * only /match/infoIndex, with nine leagues. openDataBank builds DataBankActivity, and openEditor
 * clicks its add button and builds the editor from the started intent. The tests act on the
 * editor's grid through clickItem. Results are handed back with receiveResult using that same
 * intent, and then the data bank's pager tabs and current item are checked.
 */
package com.pelnetro.jihaipro.activity.databank;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity.LeagueMatch;
import com.pelnetro.jihaipro.net.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.startServer;
import static com.pelnetro.jihaipro.base.DataBankFragmentTest.pager;
import static com.pelnetro.jihaipro.base.DataBankFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the followed leagues from the data bank: FootballLeagueEditActivity keeps at least 8 of
 * them and hands is_edited / follow_list / league_match_id back to DataBankFragment (request 128).
 */
@RunWith(RobolectricTestRunner.class)
public class FootballLeagueEditActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // /match/infoIndex: nine leagues L1..L9 (ids 1..9), all of them the server defaults.
        StringBuilder leagues = new StringBuilder();
        // id 1 gives "1^10^League1^L1^1^2024"; each later league is joined on with '!', so the
        // short names run from L1 to L9.
        for (int id = 1; id <= 9; id++) {
            leagues.append(id == 1 ? "" : "!").append(id).append("^10^League").append(id).append("^L").append(id).append("^1^2024");
        }
        final String matchInfo = "1!2!3!4!5!6!7!8!9$$1^欧洲$$10^1^英格兰$$" + leagues;
        // The followed ids live in a static cache of the app's prefs, which outlives one test.
        NewsSettings.clearPrefs();
        server = startServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matched by prefix, so any query on the path is accepted.
                if (request.getPath().startsWith("/match/infoIndex")) {
                    return new MockResponse().setBody(matchInfo);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        ApiUrls.DC_HOST = hostOf(server);
        // The editor is on top of the fake task, as when it is open on a device.
        inForeground(FootballLeagueEditActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void deletionStopsAtEightFollowedLeagues() throws Exception {
        DataBankActivity dataBank = openDataBank();
        FootballLeagueEditActivity editor = openEditor(dataBank).editor;
        GridView grid = (GridView) editor.findViewById(R.id.grid);
        // All nine leagues are listed.
        assertEquals(9, grid.getAdapter().getCount());

        // After this click, each grid click removes the league clicked.
        editor.findViewById(R.id.sort_del).performClick();
        // Removes L1, so the count goes from 9 to 8.
        clickItem(grid, 0);
        assertEquals(8, grid.getAdapter().getCount());
        // At eight, the click is refused with the toast and nothing is removed.
        clickItem(grid, 0);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("删除失败，最少需关注8场赛事", ShadowToast.getTextOfLatestToast());
        // L2 moved to the front once L1 was gone.
        assertEquals("L2", ((LeagueMatch) grid.getAdapter().getItem(0)).getNameShort());
    }

    @Test
    public void theEditsAndTheTappedLeagueGoBackToTheDataBank() throws Exception {
        DataBankActivity dataBank = openDataBank();
        // Nine tabs, one per league.
        assertEquals(9, pager(dataBank).getAdapter().getCount());
        // The user is on L5's tab.
        pager(dataBank).setCurrentItem(4, false);
        settle();

        // Delete L1, finish editing (not logged in: the register page opens), then back.
        Opened opened = openEditor(dataBank);
        FootballLeagueEditActivity editor = opened.editor;
        GridView grid = (GridView) editor.findViewById(R.id.grid);
        editor.findViewById(R.id.sort_del).performClick();
        clickItem(grid, 0);
        editor.findViewById(R.id.edit_complete).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.edit_complete).getVisibility());
        editor.onBackPressed();
        ShadowActivity shadowEditor = shadowOf(editor);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowEditor.getResultCode());
        Intent result = shadowEditor.getResultIntent();
        assertTrue(result.getBooleanExtra("is_edited", false));
        // 0, since no league was tapped.
        assertEquals(0, result.getIntExtra("league_match_id", -1));
        List<LeagueMatch> followed = result.getParcelableArrayListExtra("follow_list");
        assertEquals(8, followed.size());
        // The saved ids lose 1 at once, before the data bank gets the result.
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9), NewsSettings.getLeagueMatchIds());

        // Delivered with the editor's start intent, which matches the result to the call that
        // opened the editor.
        shadowOf(dataBank).receiveResult(opened.request, Activity.RESULT_OK, result);
        settle();
        assertEquals(Arrays.asList("L2", "L3", "L4", "L5", "L6", "L7", "L8", "L9"), titles(pager(dataBank)));
        // Still on L5, now the fourth tab, and its page is the new one, shown in the pager.
        assertEquals(3, pager(dataBank).getCurrentItem());
        Fragment page = ((TitledPagerAdapter) pager(dataBank).getAdapter()).getItem(3);
        // The page must be attached, with its view directly inside the pager rather than a page
        // left over from before the edit.
        assertTrue(page.isAdded() && page.getView() != null && page.getView().getParent() == pager(dataBank));

        // Open the editor again and tap L8: the data bank turns to L8's tab, the tabs stay.
        opened = openEditor(dataBank);
        grid = (GridView) opened.editor.findViewById(R.id.grid);
        assertEquals(8, grid.getAdapter().getCount());
        // Position 6 among L2 to L9 is L8.
        clickItem(grid, 6);
        assertTrue(opened.editor.isFinishing());
        result = shadowOf(opened.editor).getResultIntent();
        // Tapping a league alone is no edit, so the default of true must be overwritten with
        // false.
        assertFalse(result.getBooleanExtra("is_edited", true));
        assertEquals(8, result.getIntExtra("league_match_id", 0));
        shadowOf(dataBank).receiveResult(opened.request, Activity.RESULT_OK, result);
        settle();
        // L8 is index 6 among L2 to L9.
        assertEquals(6, pager(dataBank).getCurrentItem());
        assertEquals(8, pager(dataBank).getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFollowPageShowsEachAreaLabelWhole() throws Exception {
        // NATIVE graphics measure text for real, so the widths below match real rendering.
        FootballLeagueEditActivity editor = openEditor(openDataBank()).editor;
        editor.findViewById(R.id.add).performClick();
        // The follow screen must be the top activity before it is built.
        inForeground(FootballLeagueFollowActivity.class);
        FootballLeagueFollowActivity follow = Robolectric.buildActivity(FootballLeagueFollowActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        settle();
        RadioGroup areas = (RadioGroup) follow.findViewById(R.id.area);
        for (int i = 0; i < areas.getChildCount(); i++) {
            RadioButton area = (RadioButton) areas.getChildAt(i);
            assertEquals(area.getText().toString(), 1, area.getLineCount());
            // The text must fit between the compound paddings without wrapping.
            assertTrue(area.getText().toString(), area.getPaint().measureText(area.getText().toString())
                    <= area.getWidth() - area.getCompoundPaddingLeft() - area.getCompoundPaddingRight());
        }
    }

    private static DataBankActivity openDataBank() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataBankActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        DataBankActivity activity = Robolectric.buildActivity(DataBankActivity.class, intent).setup().get();
        // Lets the infoIndex answer arrive and the tabs get built.
        settle();
        return activity;
    }

    /**
     * Keeps the start intent with the editor, since receiveResult needs that intent to match the
     * request.
     */
    private static class Opened {
        Intent request;
        FootballLeagueEditActivity editor;
    }

    /** Taps the data bank's add button and starts the editor with the intent it asked for. */
    private static Opened openEditor(DataBankActivity dataBank) throws InterruptedException {
        dataBank.findViewById(R.id.icon_tv_add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(dataBank).getNextStartedActivityForResult();
        assertEquals(FootballLeagueEditActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because the support library adds a fragment's own
        // index above them when a fragment starts an activity for a result.
        assertEquals(128, started.requestCode & 0xffff);
        Opened opened = new Opened();
        opened.request = started.intent;
        opened.editor = Robolectric.buildActivity(FootballLeagueEditActivity.class, started.intent).setup().get();
        settle();
        return opened;
    }

    private static void clickItem(GridView grid, int position) {
        // Children are numbered from the first visible item: position 6 with item 0 at the top is
        // child 6.
        View child = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // Calls the grid's item click listener with the adapter's id for that position.
        grid.performItemClick(child, position, grid.getAdapter().getItemId(position));
    }
}
