/*
 * Exercises four views as the app's screens use them. A MockWebServer answers the handpick list
 * path with 30 generated picks and every other path with 404. The grid test builds the league edit
 * screen from intent extras holding one league more than the minimum, then walks it through a long
 * press, a deletion in edit mode, a refused deletion and leaving edit mode. The refresh test sends
 * made-up touch sequences through the activity's window, and the ratio bar test records every text
 * draw with an overriding Canvas. The private helpers build the handpick JSON, the pull gesture
 * and a relayout at a view's current bounds.
 */
package com.pelnetro.jihaipro.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.databank.FootballLeagueActivity;
import com.pelnetro.jihaipro.activity.databank.FootballLeagueEditActivity;
import com.pelnetro.jihaipro.activity.match.MatchDataHandpickActivity;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Views as their screens use them: DragSortGridView's edit mode and refused delete,
 * MySwipeRefreshLayout refreshing only when the page is at its top, TitleBarHelper leaving a
 * screen's own title alone, HorizontalRatioBar's text colour.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsOnScreensTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // startsWith still matches when a query string follows the path.
                if (request.getPath().startsWith("/schedule_recommend.txt")) {
                    return new MockResponse().setBody(handpicks());
                }
                // Any other request fails with 404, so these screens get no other server data.
                return new MockResponse().setResponseCode(404);
            }
        });
        inForeground();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void leagueGridEntersEditModeAndRefusesToDropBelowTheMinimum() throws Exception {
        AppPreferences.setShowEditFollowMatchHelp(true);
        ArrayList<DataBankMatchInfoEntity.LeagueMatch> follows = new ArrayList<>();
        // The asserts below expect 9 cells and a refusal at 8, so this loop gives ids 1 to 9,
        // named 联赛1 to 联赛9, one deletion above the minimum.
        for (int i = 1; i <= FootballLeagueEditActivity.MIN_FOLLOW_COUNT + 1; i++) {
            DataBankMatchInfoEntity.LeagueMatch league = new DataBankMatchInfoEntity.LeagueMatch();
            league.setLeagueId(i);
            league.setNameShort("联赛" + i);
            follows.add(league);
        }
        DataBankMatchInfoEntity info = new DataBankMatchInfoEntity();
        // One empty area and one empty country fill the lists the screen takes as extras, and the
        // followed leagues are also passed as the full league list.
        info.setAreaList(new ArrayList<>(Collections.singletonList(new DataBankMatchInfoEntity.AreaItem())));
        info.setCountryList(new ArrayList<>(Collections.singletonList(new DataBankMatchInfoEntity.CountryItem())));
        info.setLeagueMatchList(new ArrayList<>(follows));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FootballLeagueEditActivity.class)
                .putExtra(FootballLeagueEditActivity.EXTRA_AREA_LIST, info.getAreaList())
                .putExtra(FootballLeagueEditActivity.EXTRA_COUNTRY_LIST, info.getCountryList())
                .putExtra(FootballLeagueEditActivity.EXTRA_LEAGUE_MATCH_LIST, info.getLeagueMatchList())
                .putExtra(FootballLeagueEditActivity.EXTRA_FOLLOW_LIST, follows);
        FootballLeagueEditActivity activity = Robolectric.buildActivity(FootballLeagueEditActivity.class, intent)
                .setup().get();
        // Runs the tasks queued on the main looper so the grid is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        DragSortGridView grid = (DragSortGridView) activity.findViewById(R.id.grid);
        // All 9 followed leagues.
        assertEquals(9, grid.getAdapter().getCount());
        // Outside edit mode each cell's delete mark is invisible.
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());

        // A long press starts a drag and with it the edit mode.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        // Runs what the long press posted.
        shadowOf(Looper.getMainLooper()).idle();
        // An ACTION_UP ends the drag the long press began; the checks below show the grid stays in
        // edit mode afterwards.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_complete).getVisibility());
        // While editing, edit_complete shows and sort_del is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.sort_del).getVisibility());
        // Lays the cells out again so they show the delete marks of edit mode.
        layout(grid);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());

        // In edit mode a tap deletes: 9 -> 8, then the minimum of 8 refuses the next one.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(8, grid.getAdapter().getCount());
        // The first cell, 联赛1, is gone and 联赛2 has moved to position 0.
        assertEquals("联赛2", ((DataBankMatchInfoEntity.LeagueMatch) grid.getAdapter().getItem(0)).getNameShort());
        layout(grid);
        // At 8, the minimum, this tap is refused: the count stays, a toast names the minimum and
        // the screen stays open.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("删除失败，最少需关注8场赛事", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // "完成" leaves edit mode: a tap opens the league again instead of deleting it.
        activity.findViewById(R.id.edit_complete).performClick();
        // Lays the cells out again so they drop their delete marks.
        layout(grid);
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());
        // Outside edit mode a tap picks the league: the screen finishes with that league's id in
        // its result, 2 for 联赛2.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(8, grid.getAdapter().getCount());
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultIntent()
                .getIntExtra(FootballLeagueEditActivity.EXTRA_LEAGUE_MATCH_ID, -1));
    }

    @Test
    public void pullToRefreshOnlyWhenTheListIsAtItsTop() throws Exception {
        MatchDataHandpickActivity activity = Robolectric.buildActivity(MatchDataHandpickActivity.class).setup().get();
        settle();
        MySwipeRefreshLayout refresh = (MySwipeRefreshLayout) activity.findViewById(R.id.refresh);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // More than 20 of the 30 served picks, enough rows for the list to scroll away from its
        // top.
        assertTrue(list.getAdapter().getCount() > 20);
        assertFalse(refresh.isRefreshing());
        // A rate shows in its ring, which has a height to draw in.
        assertTrue(activity.findViewById(R.id.data_value_radio).getHeight() > 0);

        // At the top, a pull on the list starts the refresh.
        pullDown(activity, list);
        assertTrue(refresh.isRefreshing());
        // Reset so the second pull's outcome is read on its own.
        refresh.setRefreshing(false);

        // Further down the list, the same pull only scrolls the list.
        list.setSelection(25);
        // Lets the layout that follows the selection run before the first visible row is checked.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(list.getFirstVisiblePosition() > 0);
        // The same gesture, now with rows above the top; the refresh must stay off.
        pullDown(activity, list);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void titleBarLeavesTheTitleAScreenSetsItself() throws Exception {
        // Built but not set up: it only serves as the context for start(), and the intent that
        // start() launches is captured, not run.
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).get();
        FootballLeagueActivity.start(host, "36", "英超");
        // The intent start() built, carrying league 36 and the name 英超.
        Intent intent = shadowOf(host).getNextStartedActivity();
        FootballLeagueActivity league = Robolectric.buildActivity(FootballLeagueActivity.class, intent).setup().get();
        settle();
        TextView title = (TextView) league.findViewById(R.id.tv_title);
        // The league screen sets its own title to the name passed in.
        assertEquals("英超", title.getText().toString());
        assertTrue(title.isShown());

        // A screen that hands its title to the helper: shown on the left, no right button.
        MatchDataHandpickActivity handpick = Robolectric.buildActivity(MatchDataHandpickActivity.class).setup().get();
        // This screen hands its title to TitleBarHelper, which puts it in tv_left and hides
        // fly_right.
        assertEquals("快球每日数据精选", ((TextView) handpick.findViewById(R.id.tv_left)).getText().toString());
        assertTrue(handpick.findViewById(R.id.tv_left).isShown());
        assertEquals(View.GONE, handpick.findViewById(R.id.fly_right).getVisibility());
    }

    @Test
    public void ratioBarDrawsItsLabelsInTheTextColour() {
        // A bare activity only supplies a Context for the view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The text colour is red, apart from the blue and black segments and the green background,
        // so a red label can only come from the textColor attribute.
        HorizontalRatioBar bar = new HorizontalRatioBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.backgroundColor, "#ff00ff00")
                .addAttribute(R.attr.textColor, "#ffff0000")
                .addAttribute(R.attr.textSize, "12sp")
                .build());
        // Two segments, 40% and 60% of the width, each with its own colour and label.
        bar.setData(new float[]{0.4f, 0.6f}, new int[]{Color.BLUE, Color.BLACK}, new String[]{"40%", "60%"});
        // Measured and laid out at 300 by 30 px so the bar has room to draw.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 300, 30);
        final List<Integer> textColors = new ArrayList<>();
        // A Canvas over a bitmap that records the paint colour of every drawText call before
        // drawing it.
        bar.draw(new Canvas(Bitmap.createBitmap(300, 30, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                textColors.add(paint.getColor());
                super.drawText(text, x, y, paint);
            }
        });
        // One label per segment, both drawn in the attribute's red rather than in the segment
        // colours.
        assertEquals(2, textColors.size());
        assertEquals(Color.RED, (int) textColors.get(0));
        assertEquals(Color.RED, (int) textColors.get(1));
    }

    /** 30 of the day's picks, as the server's schedule_recommend.txt lists them: a rate, then rankings. */
    private static String handpicks() {
        StringBuilder json = new StringBuilder("{\"xuanshu\":[");
        for (int i = 0; i < 30; i++) {
            // Pick i gets schedule_id 1000+i and t1 i. The first pick (i=0) has type shenglv, the
            // rate, and the other 29 have type paiming. All of them share sort_num 1, t0 60% and
            // max 0.6. For example, i=1 gives schedule_id 1001, type paiming, home_team 主1 and
            // guest_team 客1.
            json.append(i == 0 ? "" : ",").append("{\"schedule_id\":\"").append(1000 + i)
                    .append("\",\"type\":\"").append(i == 0 ? "shenglv" : "paiming").append("\",\"sort_num\":1,\"t1\":\"").append(i).append("\",\"t0\":\"60%\",\"max\":0.6,")
                    .append("\"home_team\":\"主").append(i).append("\",\"guest_team\":\"客").append(i).append("\"}");
        }
        return json.append("]}").toString();
    }

    /** A finger put on the list and drawn 300px down, through the window as a user's touch comes. */
    private static void pullDown(Activity activity, View list) {
        int[] at = new int[2];
        // Coordinates in the window, because the events go to the activity's window and not
        // straight to the list.
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        // Starts 10 px below the list's top edge, at its horizontal centre.
        float y = at[1] + 10;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each 30 px lower, reaching y+300 at 100 ms.
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        // The finger lifts at 120 ms, at the last point of the moves.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    private static void layout(View view) {
        // Remeasures at the view's current size and lays it out in its current bounds, so the
        // children are laid out again without any change of size; a view never laid out would get
        // 0 by 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
