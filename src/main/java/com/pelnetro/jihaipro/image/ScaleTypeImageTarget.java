/*
 * A Glide bitmap target that shows the placeholder with one ImageView scale type and the loaded
 * bitmap with another. On load, it can resize the view's layout params to match the bitmap's
 * aspect ratio, either height from width or width from height.
 */
package com.pelnetro.jihaipro.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ScaleTypeImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

    private ImageView.ScaleType placeholderScaleType;
    private ImageView.ScaleType loadedScaleType;
    private boolean adjustHeightToAspect;
    private boolean adjustWidthToAspect;

    public ScaleTypeImageTarget(ImageView imageView, ImageView.ScaleType placeholderScaleType, ImageView.ScaleType loadedScaleType, boolean adjustHeightToAspect, boolean adjustWidthToAspect) {
        super(imageView);
        this.placeholderScaleType = placeholderScaleType;
        this.loadedScaleType = loadedScaleType;
        this.adjustHeightToAspect = adjustHeightToAspect;
        this.adjustWidthToAspect = adjustWidthToAspect;
    }

    /**
     * Returns the placeholder scale type; loadImageCore uses it when it shows only the
     * placeholder.
     */
    public ImageView.ScaleType getScaleType() {
        return placeholderScaleType;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        // The scale type is set before super draws the placeholder, so the placeholder appears
        // with it.
        view.setScaleType(placeholderScaleType);
        super.onLoadStarted(drawable);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        if (resource != null) {
            float width = resource.getWidth();
            float height = resource.getHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Height adjustment takes priority over width. For example, a 400x200 bitmap in a view
            // 300 wide sets height to (200/400)*300 = 150. A zero dimension keeps the current
            // height.
            if (adjustHeightToAspect) {
                if (width > 0 && height > 0) {
                    params.height = (int) ((height / width) * view.getWidth());
                } else {
                    params.height = view.getHeight();
                }
            } else if (adjustWidthToAspect) {
                if (width > 0 && height > 0) {
                    // For example, a 200x400 bitmap in a view 300 high sets width to (200/400)*300
                    // = 150.
                    params.width = (int) ((width / height) * view.getHeight());
                } else {
                    params.width = view.getWidth();
                }
            }
            // The params are set again even when neither adjustment applies. A null resource skips
            // resizing and the scale-type change but still goes to super.
            view.setLayoutParams(params);
            view.setScaleType(loadedScaleType);
        }
        super.onResourceReady(resource, glideAnimation);
    }
}
