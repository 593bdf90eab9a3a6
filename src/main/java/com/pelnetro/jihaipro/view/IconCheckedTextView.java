/*
 * CheckedTextView whose text, from XML or from setIconText, is handed to TypefaceUtils.setIconHtml
 * instead of being set directly.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.TypefaceUtils;

public class IconCheckedTextView extends CheckedTextView {
    public IconCheckedTextView(Context context) {
        super(context);
    }

    public IconCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor converts text set in XML; the Context-only constructor leaves it
        // unconverted.
        TypefaceUtils.setIconHtml(this, getText().toString());
    }

    public void setIconText(String string) {
        TypefaceUtils.setIconHtml(this, string);
    }

    public void setIconText(int resId) {
        TypefaceUtils.setIconHtml(this, AppUtils.getStringRes(resId));
    }
}
