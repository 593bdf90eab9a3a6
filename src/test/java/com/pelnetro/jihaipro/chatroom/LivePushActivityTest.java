/*
 * Drives the live push screen under Robolectric. A fake server answers the push URL request, and
 * two audio rows are put into the media store. The screen is launched the way the chat room
 * launches it. The test then checks four things: the URL shown, that leaving while pushing asks
 * first, that the music dialog lists only the larger song with its name split at the dash, and
 * that leaving after a stop finishes at once. Setup logs a user in and grants the audio and
 * storage permissions before any activity is built. Teardown logs out and shuts the support down,
 * so no session or server carries into the next test.
 */
package com.pelnetro.jihaipro.chatroom;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppTestSupport;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.push.LivePushActivity;
import com.pelnetro.jihaipro.adapter.MusicListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live push, as the chat room's more menu opens it: the push URL comes from the server, the push
 * starts and stops, and the background music lists the songs of the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePushActivityTest {

    /**
     * One support per test. Its answers map is keyed by request path, so an answer must be put in
     * before the activity that requests it is set up.
     */
    private final AppTestSupport support = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start(true);
        // Logs in as uid 1001 before any activity is built, so the screen opens with a session
        // already in place.
        logIn("{\"uid\":\"1001\",\"nickname\":\"me\",\"JH\":\"cookie-1001\"}");
        // Granted up front, so neither the microphone nor the media store read stops at a
        // permission prompt during the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Logs out before shutdown, so the static session does not leak into the next test class.
        UserSession.logout();
        support.shutdown();
    }

    @Test
    public void theServersUrlIsPushedAndStoppedWithTheMediaStoresSongs() throws Exception {
        // Registered before launch, because the URL request goes out while the activity is being
        // set up.
        support.answers.put("/stream/getPushStreamUrl", "{\"errno\":0,\"data\":{\"url\":\"rtmp://127.0.0.1/live/88\"}}");
        // The first song, at 4,300,000 bytes, is over the 800000-byte cut. The second, at 20,000
        // bytes, is under it, so the list should end up with one row.
        addSong("周杰伦-晴天.mp3", 269000L, 4300000L);
        addSong("提示音.mp3", 1000L, 20000L);

        // A plain Activity plays the room. launch then only records its Intent on this activity's
        // shadow, where it is caught below.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LivePushActivity.launch(room);
        // The caught Intent is built into the real screen, so any extras that launch puts on it
        // come along.
        Intent intent = shadowOf(room).getNextStartedActivity();
        LivePushActivity activity = Robolectric.buildActivity(LivePushActivity.class, intent).setup().get();
        // Lets the URL request come back and reach the view before its text is read.
        settle(10);
        assertEquals("rtmp://127.0.0.1/live/88", ((TextView) activity.findViewById(R.id.push_url)).getText().toString());

        // Pushing: leaving asks first.
        activity.findViewById(R.id.push).performClick();
        // Lets the push start, so back is pressed while the screen is in its pushing state.
        settle(5);
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Choosing the negative button dismisses the dialog and keeps the screen running, which
        // the next assertion checks.
        exit.findViewById(R.id.btn_negative).performClick();
        assertFalse(activity.isFinishing());

        // Background music: the songs of the media store over 800000 bytes, "singer-name" split.
        assertTrue(activity.findViewById(R.id.music).getWidth() > 0);
        // Clicked only after the button is shown to have a laid-out width.
        activity.findViewById(R.id.music).performClick();
        settle(5);
        // Found by its tag. If the dialog was never shown, music is null and the next line fails.
        DialogFragment music = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("music_dialog");
        // It stands on its own background, not loose over the push page.
        assertNotNull(music.getView().getBackground());
        ListView list = (ListView) music.getDialog().findViewById(R.id.listview);
        // Of the two rows inserted, only the large song passes the size cut.
        assertEquals(1, list.getAdapter().getCount());
        MusicListAdapter.MusicItem song = (MusicListAdapter.MusicItem) list.getAdapter().getItem(0);
        // The display name is split at the dash. The part before it becomes the singer; the rest,
        // extension included, becomes the song name.
        assertEquals("周杰伦", song.singer);
        assertEquals("晴天.mp3", song.musicName);
        music.getDialog().findViewById(R.id.close).performClick();

        // Stopped, the page closes without asking.
        activity.findViewById(R.id.stop).performClick();
        settle(5);
        activity.onBackPressed();
        // Once stopped, onBackPressed finishes directly and no dialog is shown.
        assertTrue(activity.isFinishing());
    }

    /** A song in the device's media store. */
    private static void addSong(String displayName, long durationMillis, long bytes) {
        // Only name, duration and size are set. The one-row expectation above rests on size alone.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Audio.Media.DURATION, durationMillis);
        values.put(MediaStore.Audio.Media.SIZE, bytes);
        // Inserted through the application's resolver into the external audio table, where it
        // stays for the rest of this test.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }
}
