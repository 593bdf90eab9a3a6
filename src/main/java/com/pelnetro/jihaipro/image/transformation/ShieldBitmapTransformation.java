/*
 * A Glide BitmapTransformation that fills a shield-shaped path with the source image through a
 * BitmapShader. The path has a flat top and straight sides, then curves down to a point at the
 * bottom center, and areas outside it are left undrawn.
 */
package com.pelnetro.jihaipro.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 盾形裁剪：上边平直，两侧向下收拢到底部尖角
 */
public class ShieldBitmapTransformation extends BitmapTransformation {

    public ShieldBitmapTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // On a 100x100 image the path runs (0,0) to (100,0) and then to (100,60). It curves with
        // control point (100,85) to the tip at (50,100), and with control point (0,85) back to
        // (0,60). close() returns it to the start.
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        // The straight part of the sides ends at 60% of the height; the quadratic curves take the
        // rest.
        path.lineTo(width, height * 0.6f);
        path.quadTo(width, height * 0.85f, width / 2f, height);
        path.quadTo(0, height * 0.85f, 0, height * 0.6f);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader is not transformed, so image pixels map one to one onto the path.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public String getId() {
        // The shape depends only on the image size, so a fixed id is enough.
        return "ShieldBitmapTransformation()";
    }
}
