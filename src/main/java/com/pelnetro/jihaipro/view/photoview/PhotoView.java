/*
 * An ImageView that keeps its own Matrix and moves the image in response to touch. A pinch zooms
 * around the fingers, a one-finger drag pans, a double tap switches between the fit scale and
 * twice the fit scale, and a single tap becomes a click. Every gesture edits the shared matrix and
 * then calls applyMatrix. applyMatrix centers the image on an axis where it is smaller than
 * getBoundsRect, and removes any gap at an edge where it is larger. resetMatrix restores the
 * fitted, centered state whenever the drawable, the frame or the zoomable flag changes. Subclasses
 * change the limits by overriding getMinScale and getBoundsRect.
 */
package com.pelnetro.jihaipro.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大/还原的图片控件
 */
public class PhotoView extends ImageView {

    /**
     * Upper limit of the scale relative to the drawable's intrinsic size, not relative to the fit
     * scale.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * When false, touches get plain ImageView handling and the image stays at its fitted position.
     */
    private boolean zoomable = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes ImageView draw with whatever is passed to setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // The factor is clamped so the resulting scale stays between getMinScale() and
                // MAX_SCALE. For example, at scale 2.5 a factor of 1.5 is cut to 3 / 2.5 = 1.2.
                factor = Math.max(getMinScale() / scale, Math.min(MAX_SCALE / scale, factor));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances point opposite to the finger's movement, so they are
                // negated to make the image follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below twice the fit scale the image zooms to twice the fit scale, otherwise it
                // returns to fit. With a fit of 0.5: at 0.5 the target is 1.0, a factor of 2. At
                // 1.2 the target is 0.5.
                float target = scale < getMinScale() * 2 ? getMinScale() * 2 : getMinScale();
                matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With zooming on, onTouchEvent never reaches the ImageView's own click handling,
                // so a confirmed single tap is turned into a click here.
                return performClick();
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            resetMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable always starts at the fitted, centered position.
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The matrix is refitted only when the frame actually changed, so a layout pass with the
        // same size keeps the user's zoom.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event. The gesture detector is skipped during a pinch so
        // that the moving focus point is not also applied as a pan.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (getParent() != null) {
            // While the image is zoomed beyond fit, the parent is asked not to intercept, so drags
            // pan the image. The 0.01 margin absorbs float rounding, so that at fit scale the
            // parent can take the swipe.
            getParent().requestDisallowInterceptTouchEvent(getScale() > getMinScale() + 0.01f);
        }
        return true;
    }

    /**
     * 图片可缩小到的比例(相对原始尺寸): 默认完整显示在控件内
     */
    protected float getMinScale() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            // Falls back to 1 before layout, and for drawables with no intrinsic size, such as one
            // that reports -1.
            return 1f;
        }
        // The smaller ratio makes the whole image fit. For example, a 1080x1920 view and a
        // 2160x1080 image give min(0.5, 1.78) = 0.5.
        return Math.min(getWidth() * 1f / d.getIntrinsicWidth(), getHeight() * 1f / d.getIntrinsicHeight());
    }

    /**
     * 图片不可移出的区域: 默认为整个控件
     */
    protected RectF getBoundsRect() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    protected float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the X scale is read, because every scale here is uniform and no rotation is ever
        // applied.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片当前在控件中的位置
     */
    protected RectF getDisplayRect() {
        Drawable d = getDrawable();
        // Fills and returns the shared displayRect field, so the next call overwrites what a
        // caller holds.
        displayRect.set(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void resetMatrix() {
        if (matrix == null) {
            // ImageView的构造中设置图片时本类的字段还未初始化
            return;
        }
        Drawable d = getDrawable();
        matrix.reset();
        if (d != null && getWidth() > 0) {
            float scale = getMinScale();
            matrix.postScale(scale, scale);
            // Centers the scaled image. With a 1080x1920 view and a 2160x1080 image at 0.5, the
            // image is 1080x540, so dx = 0 and dy = (1920 - 540) / 2 = 690.
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
                    (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        }
        // Applied even with no drawable or before layout, leaving the identity matrix.
        setImageMatrix(matrix);
    }

    /**
     * 约束位置后应用: 图片小于边界时居中, 大于边界时不露出边界
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        RectF bounds = getBoundsRect();
        float dx = 0, dy = 0;
        // Each axis is handled on its own. If the image fits, it is centered. If not, an edge that
        // has moved inside the bounds is snapped back. For example, with bounds 0..1080 and the
        // image at 200..2200, dx = -200.
        if (rect.width() <= bounds.width()) {
            dx = bounds.centerX() - rect.centerX();
        } else if (rect.left > bounds.left) {
            dx = bounds.left - rect.left;
        } else if (rect.right < bounds.right) {
            dx = bounds.right - rect.right;
        }
        if (rect.height() <= bounds.height()) {
            dy = bounds.centerY() - rect.centerY();
        } else if (rect.top > bounds.top) {
            dy = bounds.top - rect.top;
        } else if (rect.bottom < bounds.bottom) {
            dy = bounds.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
