/*
 * A Glide BitmapTransformation that draws the source as a rounded rectangle of corner radius
 * radius into a same-size pooled bitmap, using a BitmapShader so only the area inside the shape
 * gets image pixels.
 */
package com.pelnetro.jihaipro.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角变换：按变换模式把图片的角裁成半径为radius的圆角
 */
public class ImageTransformations extends BitmapTransformation {

    /** 变换模式 */
    public enum TransformMode {
        /** 四个角都为圆角 */
        ALL
    }

    /**
     * Used as both rx and ry of the rounded rectangle, in pixels.
     */
    private final int radius;
    /**
     * Only ALL exists, and the chosen mode is written into the cache id.
     */
    private final TransformMode mode;

    public ImageTransformations(Context context, int radius, TransformMode mode) {
        super(context);
        this.radius = radius;
        this.mode = mode;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP tiling with no matrix places the shader at the origin, so it lines up with the
        // rectangle covering the whole bitmap.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Pixels outside the rounded corners are never drawn.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Radius and mode both feed the cache key, so different values are cached apart.
        return "ImageTransformations(radius=" + radius + ", mode=" + mode + ")";
    }
}
