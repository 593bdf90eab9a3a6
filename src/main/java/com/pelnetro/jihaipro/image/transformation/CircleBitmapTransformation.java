/*
 * A Glide BitmapTransformation that crops the centered square of the image into a circle and
 * optionally strokes a ring around it. The source is drawn through a shader shifted so the
 * square's center lands in the output, and a stroke is added only when borderWidth is positive.
 */
package com.pelnetro.jihaipro.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形裁剪(取中间的正方形)，可带一圈边框
 */
public class CircleBitmapTransformation extends BitmapTransformation {
    private final int borderColor;
    private final float borderWidth;

    public CircleBitmapTransformation(Context context) {
        // Width 0 means the border branch in transform is never taken.
        this(context, 0, 0);
    }

    /**
     * @param borderColor 边框颜色
     * @param borderWidth 边框宽度(px)
     */
    public CircleBitmapTransformation(Context context, int borderColor, float borderWidth) {
        super(context);
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The side of the output is the shorter source side; for 200x100 it is 100.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the centered square starts at the origin; for 200x100 the offset is
        // (-50, 0), which drops 50 pixels from each side.
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // Zero or negative widths skip the border entirely.
        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centered on its path, so the radius is reduced by half the width to keep
            // the ring inside the bitmap; with size 100 and width 4 it spans radius 46 to 50.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Both border values are part of the cache key, so different borders produce separate
        // cache entries.
        return "CircleBitmapTransformation(color=" + borderColor + ", width=" + borderWidth + ")";
    }
}
