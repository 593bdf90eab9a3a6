/*
 * A Glide BitmapTransformation that shrinks the image by SAMPLING and applies a box blur.
 * transform scales down, runs blur once along rows and once along columns through a temporary
 * buffer, and writes the pixels into a pooled bitmap. The result keeps the reduced size and does
 * not match outWidth or outHeight.
 */
package com.pelnetro.jihaipro.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 模糊变换：在缩小4倍的图上做半径为radius的盒式模糊(横竖各一遍)
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * Each side is divided by this factor before blurring, so the blur touches one sixteenth of
     * the pixels.
     */
    private static final int SAMPLING = 4;
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max keeps each side at least 1 pixel; for example a 3x10 source becomes 1x2.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // Horizontal pass: each of the height rows is walked as a line, with a step of 1 within
        // the row and a step of width between rows, writing into temp.
        blur(pixels, temp, width, height, 1, width);
        // Vertical pass, with the roles swapped: the width columns are walked, with a step of
        // width within a column and 1 between columns, reading temp and writing back into pixels.
        blur(temp, pixels, height, width, width, 1);
        // A pooled bitmap is tried first, and a new one is created only when the pool has none of
        // that size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 沿一个方向的盒式模糊；step为同一行相邻像素的间隔，lineStep为相邻行的间隔
     */
    private void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        // A radius below 1 is treated as 1, so even radius 0 averages three pixels in the middle
        // of a line.
        int r = Math.max(1, radius);
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // The window is clipped at the line ends, and count divides by the pixels actually
                // summed; with r=2, pixel 0 averages pixels 0 to 2, three values instead of five.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha from sign-extending when the top bit is set.
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    green += (c >> 8) & 0xFF;
                    blue += c & 0xFF;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
    }

    @Override
    public String getId() {
        // The id includes the radius so that results for different radii are cached separately.
        return "BlurTransformation(radius=" + radius + ")";
    }
}
