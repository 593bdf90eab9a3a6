/*
 * A Glide BitmapTransformation that tints an image with one color by drawing the source through a
 * PorterDuff filter. The output is a pooled bitmap of the same size, and the source's transparent
 * areas stay transparent.
 */
package com.pelnetro.jihaipro.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 颜色覆盖变换：图片不透明的部分叠上指定颜色
 */
public class ColorFilterTransformation extends BitmapTransformation {
    private final int color;

    public ColorFilterTransformation(Context context, int color) {
        super(context);
        this.color = color;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Same-size pooled bitmap if one exists, otherwise a new one.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_ATOP paints the color only where the source pixel has alpha and keeps that alpha, so
        // the image's shape survives while its colors are replaced.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // The color is part of the cache key, so each tint gets its own cache entry.
        return "ColorFilterTransformation(color=" + color + ")";
    }
}
