/*
 * Checks that both live match adapters flash a hinted row the same way. Each test parses two
 * matches from caret-separated strings and shows them in a ListView on a Robolectric activity. It
 * then hands that list to the adapter, and checkFlashes runs the shared sequence. Two plain
 * refreshes flash nothing. After setMatchHints, the first refresh only arms the flag; after a
 * relayout, the next refresh flashes the hinted row. Idling the main looper ends the flash, and a
 * further refresh does not flash it again. A flash is detected from the row's background drawable
 * resource id, not from adapter state.
 */
package com.pelnetro.jihaipro.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live lists flash the rows of matches a score update hinted: setMatchHints, then the first refresh
 * only arms the flag and the later ones re-bind the shown rows, flashing each hinted match once.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchHintFlashTest {

    @Test
    public void footballListFlashesHintedMatches() {
        // Start times come from the current clock, in the same 14-digit form the parsed strings
        // carry in their fourth and fifth fields.
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        List<FootballEntity> matches = new ArrayList<>();
        matches.add((FootballEntity) new FootballEntity().parse("1001^36^0^" + now + "^" + now + "^巴塞罗那^皇家马德里"));
        matches.add((FootballEntity) new FootballEntity().parse("1002^36^0^" + now + "^" + now + "^拜仁慕尼黑^多特蒙德"));
        FootballListAdapter adapter = new FootballListAdapter(matches, 1);
        ListView listView = show(adapter);
        // The adapter is handed the list only after show has attached and laid it out.
        adapter.setListView(listView);
        checkFlashes(adapter, listView, "1002");
    }

    @Test
    public void esportListFlashesHintedMatches() {
        // Epoch seconds; the second match starts 60 seconds after the first.
        long seconds = System.currentTimeMillis() / 1000;
        List<ESportEntity> matches = new ArrayList<>();
        matches.add((ESportEntity) new ESportEntity().parse("3001^1^BO3^0^51^" + seconds + "^A^B"));
        matches.add((ESportEntity) new ESportEntity().parse("3002^1^BO3^0^51^" + (seconds + 60) + "^C^D"));
        MatchListAdapter adapter = new MatchListAdapter(matches, 1);
        ListView listView = show(adapter);
        adapter.setListView(listView);
        checkFlashes(adapter, listView, "3002");
    }

    private static void checkFlashes(BaseDataAdapter<?> adapter, ListView listView, String hinted) {
        MatchHint hint = new MatchHint();
        hint.matchId = hinted;
        // Before any hint a refresh flashes nothing.
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        assertEquals("[]", flashed(listView).toString());
        // Each check is followed by a relayout, so the next check reads rows bound by the latest
        // refresh.
        relayout(listView);

        invokeSetMatchHints(adapter, Collections.singletonList(hint));
        adapter.notifyDataSetChanged();
        assertEquals("first refresh only arms", "[]", flashed(listView).toString());
        relayout(listView);
        // The second refresh after the hint is the one that flashes: only match "1002" or "3002"
        // is reported.
        adapter.notifyDataSetChanged();
        assertEquals("[" + hinted + "]", flashed(listView).toString());
        // The flash ends by itself, and a hinted match flashes only once.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals("[]", flashed(listView).toString());
        // Same hint list, another refresh: the match already flashed stays plain.
        adapter.notifyDataSetChanged();
        assertEquals("[]", flashed(listView).toString());
    }

    /**
     * setMatchHints is not on BaseDataAdapter, so the concrete type is chosen here. Anything not a
     * FootballListAdapter is cast to MatchListAdapter.
     */
    private static void invokeSetMatchHints(BaseDataAdapter<?> adapter, List<MatchHint> hints) {
        if (adapter instanceof FootballListAdapter) {
            ((FootballListAdapter) adapter).setMatchHints(hints);
        } else {
            ((MatchListAdapter) adapter).setMatchHints(hints);
        }
    }

    /**
     * Attaches the list to a fresh activity and lays it out once, so rows exist before the first
     * check.
     */
    private static ListView show(android.widget.BaseAdapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        activity.setContentView(listView);
        relayout(listView);
        return listView;
    }

    /** Lays the list out as a frame would, which re-binds every row. */
    private static void relayout(ListView listView) {
        // Runs pending main-thread tasks first, so posted updates land before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed exact size keeps measure and layout independent of the test window.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 1920);
    }

    /** Ids of the shown rows whose background is the flash one. */
    private static List<String> flashed(ListView listView) {
        List<String> ids = new ArrayList<>();
        // Only children currently laid out are inspected. Child i maps to adapter position
        // getFirstVisiblePosition() + i.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View item = listView.getChildAt(i).findViewById(R.id.item);
            // Compares the resource id the row background was inflated from with the flash
            // drawable.
            if (shadowOf(item.getBackground()).getCreatedFromResId() == R.drawable.btn_item_pressed) {
                Object match = listView.getAdapter().getItem(listView.getFirstVisiblePosition() + i);
                // Any item that is not a FootballEntity is cast to ESportEntity.
                ids.add(match instanceof FootballEntity ? ((FootballEntity) match).getMatchId() : ((ESportEntity) match).getMatchId());
            }
        }
        return ids;
    }
}
