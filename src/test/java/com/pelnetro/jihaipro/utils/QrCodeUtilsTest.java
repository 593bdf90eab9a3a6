/*
 * Renders a page URL into a 200 by 200 QR bitmap and checks its size. It also checks that the
 * image holds both pure black pixels and other pixels, and that content with no characters
 * produces no bitmap.
 */
package com.pelnetro.jihaipro.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The QR code that an author's page shares: a bitmap of the asked size, dark modules on light.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilsTest {

    @Test
    public void drawsTheQrCodeOfAPage() {
        Bitmap bitmap = QrCodeUtils.createQrCodeBitmap("http://127.0.0.1/author/12", 200, 200);
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        int dark = 0;
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        for (int pixel : pixels) {
            // Only exact Color.BLACK counts as dark, so antialiased or grey pixels would count as
            // light.
            if (pixel == Color.BLACK) {
                dark++;
            }
        }
        // Neither zero nor all dark: an image that is all one colour fails.
        assertTrue(dark > 0 && dark < pixels.length);
        assertNull(QrCodeUtils.createQrCodeBitmap("", 200, 200));
    }
}
