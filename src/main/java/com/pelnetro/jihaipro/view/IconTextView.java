/*
 * TextView whose text, from XML or setIconText, is passed to TypefaceUtils.setIconHtml.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.TypefaceUtils;

public class IconTextView extends TextView {
    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getText() here returns the text set from the layout attributes; the Context-only
        // constructor skips this step.
        TypefaceUtils.setIconHtml(this, getText().toString());
    }

    public void setIconText(String string) {
        TypefaceUtils.setIconHtml(this, string);
    }

    public void setIconText(int resId) {
        TypefaceUtils.setIconHtml(this, AppUtils.getStringRes(resId));
    }
}
