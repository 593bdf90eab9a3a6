/*
 * RadioButton whose label, from XML or setIconText, goes through TypefaceUtils.setIconHtml rather
 * than plain setText.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.TypefaceUtils;

public class IconRadioButton extends RadioButton {
    public IconRadioButton(Context context) {
        super(context);
    }

    public IconRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceUtils.setIconHtml(this, getText().toString());
    }

    public void setIconText(String string) {
        TypefaceUtils.setIconHtml(this, string);
    }

    public void setIconText(int resId) {
        // Resolves the resource through AppUtils.getStringRes, then applies the same conversion as
        // the String overload.
        TypefaceUtils.setIconHtml(this, AppUtils.getStringRes(resId));
    }
}
