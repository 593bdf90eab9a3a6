/*
 * Draws a drawable resource inline with text, sized to two thirds of the text height and centred
 * on the text. Both getSize and draw first rescale the drawable from the paint's font metrics
 * through getScaledDrawable. The width getSize reports and the offset draw uses therefore always
 * match the current text size.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 赔率升降箭头图片, 与所在行文字垂直居中, 高度跟随文字
 */
public class OddsImageSpan extends ImageSpan {

    public OddsImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The span's advance width is the scaled width, which is the right edge of the bounds set
        // by getScaledDrawable.
        Drawable drawable = getScaledDrawable(paint);
        // Copying the paint's own metrics means the image never makes the line taller or shorter
        // than the plain text.
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getScaledDrawable(paint);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // y is the baseline, and (descent + ascent) / 2 is the text's vertical centre measured
        // from it. Example: y 100, ascent -30, descent 8 gives a centre at 89; a drawable 25 high
        // then starts at 89 - 12 = 77.
        int transY = y + (metrics.descent + metrics.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    private Drawable getScaledDrawable(Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Example: ascent -30, descent 8 gives a text height of 38, and 38 * 2 / 3 truncates to
        // 25; the floor of 1 keeps tiny fonts from giving an empty drawable.
        int height = Math.max(1, (metrics.descent - metrics.ascent) * 2 / 3);
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // The width keeps the aspect ratio: an intrinsic 20x40 image scaled to height 25 gives 20
        // * 25 / 40 = 12. Drawables with no intrinsic height are drawn square.
        int width = intrinsicHeight > 0 ? drawable.getIntrinsicWidth() * height / intrinsicHeight : height;
        drawable.setBounds(0, 0, Math.max(1, width), height);
        return drawable;
    }
}
