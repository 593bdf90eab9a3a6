/*
 * Runs the feedback page's image flow: opening the multi-image selector, picking from a fake
 * album, handing the result back and picking again from it. It then opens a picture full screen
 * from the feedback detail page. The album is a static list of real PNG files written in setUp.
 * MediaStoreProvider, registered under the "media" authority, serves that list to the selector's
 * query. The detail page's JSON comes from the AppTestSupport server's answers map, and each step
 * settles the main looper before checking views.
 */
package com.pelnetro.jihaipro.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.pelnetro.jihaipro.AppTestSupport;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.mine.FeedBackActivity;
import com.pelnetro.jihaipro.activity.mine.FeedbackDetailActivity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.view.muli_image_selector.ImagePreviewActivity;
import com.pelnetro.jihaipro.view.muli_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选图和看图：反馈页打开多图选择，相册里勾选的图片交回反馈页显示；反馈详情里点图片看大图。
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickAndPreviewTest {

    /** The album: paths, newest first, as the media store lists them. */
    private static final List<String> album = new ArrayList<>();

    /** The media store's images as the selector queries them. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values in each row are positional, so the selector's projection must list these
            // seven columns in the order noted below, or addRow will fail or mismatch.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection and sort order are ignored; rows always come back in album order.
            for (String path : album) {
                // _data, _display_name, date_added, width, height, _size, mime_type
                cursor.addRow(new Object[]{path, new File(path).getName(), 1700000000L, 64, 48,
                        new File(path).length(), "image/png"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final AppTestSupport server = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        // Starts the helper's local server, whose answers map supplies the detail page's response.
        server.start(true);
        // Granted up front so the selector can read external images without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        album.clear();
        // Written newest first, so album.get(0) is IMG_3.png.
        for (String name : new String[]{"IMG_3.png", "IMG_2.png", "IMG_1.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            album.add(file.getAbsolutePath());
        }
        // Registered under "media", the authority of MediaStore content URIs, so the selector's
        // query reaches this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void picturesPickedComeBackToTheFeedbackPageAndATappedOneOpensFullScreen() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        settle(2);
        RecyclerView images = (RecyclerView) feedback.findViewById(R.id.recycler_view);
        // With nothing picked yet, only the add tile is shown.
        assertEquals(1, images.getAdapter().getItemCount());
        // The add tile opens the selector for up to three pictures.
        images.getChildAt(0).findViewById(R.id.iv_content).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());

        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent)
                .setup().get();
        // Ten settle rounds give the album load time to fill the grid.
        settle(10);
        // The grid is the first child of the image_grid container.
        GridView grid = (GridView) ((ViewGroup) selector.findViewById(R.id.image_grid)).getChildAt(0);
        Button send = (Button) selector.findViewById(R.id.btn_send);
        // Send stays disabled until at least one picture is checked.
        assertFalse(send.isEnabled());
        // The camera first, then the album; the first and the third picture checked.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);
        // The label shows checked over maximum: two of three.
        assertEquals("完成(2/3)", send.getText().toString());
        send.performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent data = shadowOf(selector).getResultIntent();
        // The result lists the paths in the order they were checked.
        assertEquals(Arrays.asList(album.get(0), album.get(2)),
                data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_SELECT_RESULT));

        // Handed back: two pictures before the add tile; picking again starts from them.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, data);
        settle(2);
        // Two pictures plus the add tile, which is now at index 2.
        assertEquals(3, images.getAdapter().getItemCount());
        images.getChildAt(2).findViewById(R.id.iv_content).performClick();
        pick = shadowOf(feedback).getNextStartedActivityForResult();
        // The already chosen paths are passed back as the default list, so the selector opens with
        // them checked.
        assertEquals(Arrays.asList(album.get(0), album.get(2)),
                pick.intent.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_LIST));

        // A feedback's pictures on its detail page: the one tapped opens full screen, a tap closes it.
        String pictures = ApiUrls.NEWS_HOST + "/pic/";
        // The server answers the detail request with two pictures, so the second one can be
        // tapped.
        server.answers.put("/common/api/feed-back-detail", "{\"errno\":0,\"data\":{\"content\":\"闪退\","
                + "\"pictures\":[\"" + pictures + "1.png\",\"" + pictures + "2.png\"],\"type\":\"2\",\"status\":\"0\","
                + "\"createtime\":\"2026-12-01 10:00:00\"}}");
        FeedbackDetailActivity.launch(feedback, "f7");
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class,
                shadowOf(feedback).getNextStartedActivity()).setup().get();
        settle(10);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // getView builds row 0 directly, without laying out the list; iv_image2 is the second
        // picture.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_image2).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the tapped picture's own URL, 2.png, not the first one.
        assertEquals(pictures + "2.png", preview.getStringExtra("image_url"));
        ImagePreviewActivity full = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        full.findViewById(R.id.iv_image).performClick();
        assertTrue(full.isFinishing());
    }
}
