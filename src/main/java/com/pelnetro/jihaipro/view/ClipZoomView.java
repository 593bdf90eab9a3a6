/*
 * PhotoView subclass for cropping. It overrides the bounds-rectangle and minimum-scale hooks so
 * the zoomable image cannot be shrunk or dragged far enough to leave part of a centered square
 * empty. clip renders the whole view to a bitmap and cuts that square out of it.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.pelnetro.jihaipro.view.photoview.PhotoView;

/**
 * 裁剪图片时可缩放、拖动的图片, 图片始终盖满中间的正方形裁剪框
 */
public class ClipZoomView extends PhotoView {

    private int horizontalPadding;

    public ClipZoomView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int padding) {
        this.horizontalPadding = padding;
    }

    @Override
    protected RectF getBoundsRect() {
        // The square's side is the view width minus the padding on both sides, centered
        // vertically: a 1080x1920 view with padding 40 gives a 1000 square starting at (40, 460).
        float size = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - size) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + size, top + size);
    }

    @Override
    protected float getMinScale() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            // Returns 1 before layout or when the drawable has no size, which avoids dividing by
            // zero.
            return 1f;
        }
        float size = getWidth() - 2 * horizontalPadding;
        // The larger ratio is used so that the shorter image side fills the square: a 2000x500
        // image in a 1000 square needs scale 2.
        return Math.max(size / d.getIntrinsicWidth(), size / d.getIntrinsicHeight());
    }

    /**
     * 裁剪出裁剪框中的图片
     */
    public Bitmap clip() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn as it appears on screen, so the result has screen resolution, not the
        // source image's.
        draw(new Canvas(bitmap));
        RectF bounds = getBoundsRect();
        // The float bounds are truncated to ints for the crop.
        return Bitmap.createBitmap(bitmap, (int) bounds.left, (int) bounds.top, (int) bounds.width(), (int) bounds.height());
    }

    /**
     * 裁剪后缩放到指定宽度(正方形), width不大于0时不缩放
     */
    public Bitmap clip(int width) {
        Bitmap bitmap = clip();
        if (bitmap == null || width <= 0) {
            return bitmap;
        }
        // Passing true filters the bitmap so the scaled result is smoother.
        return Bitmap.createScaledBitmap(bitmap, width, width, true);
    }
}
