/*
 * Checks the home ads pop-up from the main screen onward. A MockWebServer answers
 * /common/banner/popup with one ad whose imgurl points back at the same server, serves a 60x90 PNG
 * at /ads.png and returns 404 for anything else. MainTabActivity is set up and settled until it
 * has started AdsPopupActivity. The pop-up is then built from that Intent, its sizes are checked,
 * and after closing it AppPreferences must hold the ad's id and a count of one.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Intent;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.utils.DisplayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static com.pelnetro.jihaipro.AppTestSupport.hostOf;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ads pop-up: the main screen asks /common/banner/popup, loads the ad's picture and opens the
 * pop-up, which sizes the ad to 80 % of the screen's short side with the picture's proportions;
 * closing it counts one showing of that ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsPopupActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Sixty wide by ninety tall gives a height ratio of 1.5, so the check shows the picture's
        // own proportions were applied rather than a square.
        ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "png", png);
        // clone is used per response because writing a Buffer out consumes it; the original stays
        // full for any later request.
        final Buffer picture = new Buffer().write(png.toByteArray());
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/common/banner/popup")) {
                    // hostOf(server) reads the field inside dispatch, which runs only when
                    // requests arrive, after serve has returned and the field is assigned.
                    return new MockResponse().setBody("{\"errno\":0,\"data\":[{\"id\":\"77\",\"title\":\"新赛季\","
                            + "\"imgurl\":\"" + hostOf(server) + "/ads.png\",\"url\":\"http://127.0.0.1/a\",\"jumptype\":1}]}");
                } else if (path.equals("/ads.png")) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(picture.clone());
                }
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
    public void mainScreenOpensTheAdSizedToThePictureAndClosingCountsIt() throws Exception {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Forty rounds, more than the other tests use, because the ad list and then its picture
        // must both load before the pop-up is started.
        settle(40);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull("no ad opened", intent);
        assertEquals(AdsPopupActivity.class.getName(), intent.getComponent().getClassName());

        AdsPopupActivity ads = Robolectric.buildActivity(AdsPopupActivity.class, intent).setup().get();
        assertTrue(!ads.isFinishing());
        // Worked example: with a short side of 1000 px the width is 800, and the expected image
        // height is (int)(800 * 1.5) = 1200.
        int width = (int) (DisplayUtils.getScreenShortSide() * 0.80f);
        ViewGroup.LayoutParams image = ads.findViewById(R.id.iv_ads_image).getLayoutParams();
        assertEquals(width, ads.findViewById(R.id.relative_ads).getLayoutParams().width);
        assertEquals(width, image.width);
        assertEquals((int) (width * (90f / 60f)), image.height);

        ads.findViewById(R.id.icon_tv_close).performClick();
        assertTrue(ads.isFinishing());
        // Closing stores the shown ad's id from the popup answer and counts one showing.
        assertEquals("77", AppPreferences.getHomeAdsPopupId());
        assertEquals(1, AppPreferences.getHomeAdsPopupCount());
        // Ends MainTabActivity's lifecycle so it does not keep running after the server is shut
        // down.
        controller.pause().stop().destroy();
    }
}
