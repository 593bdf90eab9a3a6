/*
 * Gives a TextView a background made of one GradientDrawable, built from a fill colour, a stroke,
 * either one corner radius or four separate ones, and an intrinsic size. The three-argument
 * constructor reads these values from layout attributes, then calls apply() to build the drawable
 * and install it as the background. The chained setters only change fields, so a caller must call
 * apply() afterwards before a change appears. setBackgroundColor instead recolours the existing
 * drawable directly.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;

/**
 * 带形状背景的TextView.
 */
public class ShapeTextView extends TextView {

    /**
     * Intrinsic size handed to the drawable in apply(); 0 when the attributes are absent.
     */
    private int sizeWidth;
    private int sizeHeight;

    //填充的颜色
    private int solidColor;
    //边框粗细
    private int strokeWidth;
    //边框颜色
    private int strokeColor;
    /**
     * A positive value overrides the four per-corner radii below.
     */
    private float radius;
    private float radiusLeftTop;
    private float radiusLeftBottom;
    private float radiusRightTop;
    private float radiusRightBottom;

    /**
     * Created once by apply() and reused on every later call, so earlier settings persist unless
     * overwritten.
     */
    private GradientDrawable drawable;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        // Only attributes actually present in the layout are visited, so fields for absent
        // attributes keep the Java default of 0; for example, a missing fill colour stays fully
        // transparent.
        int count = array.getIndexCount();
        try {
            for (int i = 0; i < count; i++) {
                int attr = array.getIndex(i);
                // Case values are positions in the ShapeTextView styleable array, so they follow
                // that array's order, not any order chosen here.
                switch (array.getIndex(i)) {
                    case 0:
                        radiusLeftBottom = array.getDimension(attr, 0);
                        break;
                    case 1:
                        radiusRightBottom = array.getDimension(attr, 0);
                        break;
                    case 2:
                        radius = array.getDimension(attr, 0);
                        break;
                    case 3:
                        // getDimension yields pixels; size and stroke width are truncated to int,
                        // so 2.7 px becomes 2.
                        sizeHeight = (int) array.getDimension(attr, 0);
                        break;
                    case 4:
                        sizeWidth = (int) array.getDimension(attr, 0);
                        break;
                    case 5:
                        solidColor = array.getColor(attr, Color.WHITE);
                        break;
                    case 6:
                        strokeColor = array.getColor(attr, Color.WHITE);
                        break;
                    case 7:
                        strokeWidth = (int) array.getDimension(attr, 0);
                        break;
                    case 8:
                        radiusLeftTop = array.getDimension(attr, 0);
                        break;
                    case 9:
                        radiusRightTop = array.getDimension(attr, 0);
                        break;
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading a value throws.
            array.recycle();
        }
        apply();
    }

    public void apply() {
        if (drawable == null) {
            drawable = new GradientDrawable();
        }
        drawable.setColor(solidColor);
        // Example: radius 0 with radiusLeftTop 8 and the other corners 0 builds {8,8,0,0,0,0,0,0},
        // rounding only the top-left corner.
        if (radius > 0) {
            drawable.setCornerRadius(radius);
        } else {
            //每个角两个值, 顺序: 左上, 右上, 右下, 左下
            float[] radii = {radiusLeftTop, radiusLeftTop, radiusRightTop, radiusRightTop,
                    radiusRightBottom, radiusRightBottom, radiusLeftBottom, radiusLeftBottom};
            drawable.setCornerRadii(radii);
        }
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setSize(sizeWidth, sizeHeight);
        // Installs the same drawable instance each time apply() runs.
        setBackgroundDrawable(drawable);
    }

    @Override
    public int getSolidColor() {
        return solidColor;
    }

    /**
     * Like every setter below, this changes only the field and returns this for chaining; nothing
     * is redrawn until apply() is called.
     */
    public ShapeTextView setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public ShapeTextView setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public ShapeTextView setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * A positive radius takes precedence over the per-corner values at the next apply().
     */
    public ShapeTextView setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public float getTopLeftRadius() {
        return radiusLeftTop;
    }

    public ShapeTextView setTopLeftRadius(float radiusLeftTop) {
        this.radiusLeftTop = radiusLeftTop;
        return this;
    }

    public float getTopRightRadius() {
        return radiusRightTop;
    }

    public ShapeTextView setTopRightRadius(float radiusRightTop) {
        this.radiusRightTop = radiusRightTop;
        return this;
    }

    public float getBottomLeftRadius() {
        return radiusLeftBottom;
    }

    public ShapeTextView setBottomLeftRadius(float radiusLeftBottom) {
        this.radiusLeftBottom = radiusLeftBottom;
        return this;
    }

    public float getBottomRightRadius() {
        return radiusRightBottom;
    }

    public ShapeTextView setBottomRightRadius(float radiusRightBottom) {
        this.radiusRightBottom = radiusRightBottom;
        return this;
    }

    public int getSizeWidth() {
        return sizeWidth;
    }

    public ShapeTextView setSizeWidth(int sizeWidth) {
        this.sizeWidth = sizeWidth;
        return this;
    }

    public int getSizeHeight() {
        return sizeHeight;
    }

    public ShapeTextView setSizeHeight(int sizeHeight) {
        this.sizeHeight = sizeHeight;
        return this;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (drawable != null) {
            drawable.setColor(color);
        }
    }
}
