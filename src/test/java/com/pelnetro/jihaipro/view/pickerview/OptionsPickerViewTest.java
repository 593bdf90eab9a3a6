/*
 * Checks the two-wheel round picker on the league schedule page against a MockWebServer that
 * records each request's path and body. The server answers every request with the same two-stage
 * season. The schedule fragment is given the season through loadData and added to a bare
 * FragmentActivity. The test opens the picker by clicking the current round and turns the wheels
 * through NumberPicker's private setValueInternal so their change listeners fire. It then confirms
 * and checks the round label and the reload request.
 */
package com.pelnetro.jihaipro.view.pickerview;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.data.fragment.DataScheduleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OptionsPickerView in the league schedule: the round picker's second wheel follows the first,
 * and "确定" hands the chosen indexes back through onOptionsSelect.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsPickerViewTest {

    /** A season in two stages: 小组赛 (3 rounds, now at round 2) and 淘汰赛 (4 rounds). */
    private static final String SCHEDULE = "{\"errno\":0,\"data\":{\"list\":[],\"sub\":["
            + "{\"subid\":\"11\",\"title\":\"小组赛\",\"flag\":\"1\",\"curr_round\":\"2\",\"total_round\":\"3\"},"
            + "{\"subid\":\"12\",\"title\":\"淘汰赛\",\"flag\":\"0\",\"curr_round\":\"0\",\"total_round\":\"4\"}]}}";

    private MockWebServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Stored as path, "?", body, so the form fields of a POST read like a query
                // string, which the last check relies on.
                requests.add(request.getPath() + "?" + request.getBody().readUtf8());
                // Every request, including the reload after the choice, gets the same two stages.
                return new MockResponse().setBody(SCHEDULE);
            }
        });
        inForeground();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void roundPickerLinksItsWheelsAndHandsTheChosenIndexesBack() throws Exception {
        // As the league page shows its schedule tab: the page, given the season, in the content.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataScheduleFragment fragment = DataScheduleFragment.newInstance("36");
        fragment.loadData("2026");
        // commitNow adds the fragment at once, so its view exists when it is read below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        TextView roundText = (TextView) fragment.getView().findViewById(R.id.tv_round_text);
        // The label starts at 小组赛's curr_round of 2.
        assertEquals("第2轮", roundText.getText().toString());

        fragment.getView().findViewById(R.id.linear_current_round).performClick();
        // The picker is a PopupWindow, so the latest popup on the shadow application is the one
        // just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof OptionsPickerView && popup.isShowing());
        ViewGroup root = (ViewGroup) popup.getContentView();
        // The content's second child holds the wheels; its first child is the button bar used for
        // 确定 below.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        NumberPicker stage = (NumberPicker) wheels.getChildAt(0);
        NumberPicker round = (NumberPicker) wheels.getChildAt(1);
        assertArrayEquals(new String[]{"小组赛", "淘汰赛"}, stage.getDisplayedValues());
        // Wheel values count from zero: stage 0 is 小组赛 and round 1 is its 第2轮.
        assertEquals(0, stage.getValue());
        assertEquals(1, round.getValue());

        // The user turns the first wheel to 淘汰赛: the second now lists its 4 rounds.
        turn(stage, 1);
        assertEquals(Arrays.asList("第1轮", "第2轮", "第3轮", "第4轮"), Arrays.asList(round.getDisplayedValues()));
        // Index 2 of the four rounds, 第3轮.
        turn(round, 2);
        requests.clear();
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();   // 确定

        assertFalse(popup.isShowing());
        // The label changes as soon as 确定 is pressed; the reload request is only looked at after
        // settle.
        assertEquals("第3轮", roundText.getText().toString());
        settle();
        String request = requests.get(0);
        // Stage index 1 maps to subid 12, and round index 2 maps to round=3.
        assertTrue(request, request.startsWith("/match/saicheng") && request.contains("sub_id=12")
                && request.contains("round=3"));
    }

    /** As a fling on the wheel ends: the value changes and the wheel tells its listener. */
    private static void turn(NumberPicker wheel, int value) throws Exception {
        // setValueInternal is private; true as its second argument notifies the
        // OnValueChangedListener, which the public setValue does not do.
        Method setValue = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValue.setAccessible(true);
        setValue.invoke(wheel, value, true);
    }
}
