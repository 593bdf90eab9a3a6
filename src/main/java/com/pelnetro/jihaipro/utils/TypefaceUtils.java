/*
 * Sets HTML-formatted text on a TextView; a null view is ignored and null html clears the text.
 */
package com.pelnetro.jihaipro.utils;

import android.text.Html;
import android.widget.TextView;

/**
 * 图标文字：文本按html显示，其中的图标字符用字体显示
 */
public class TypefaceUtils {

    public static void setIconHtml(TextView textView, String html) {
        if (textView == null) {
            return;
        }
        textView.setText(html == null ? "" : Html.fromHtml(html));
    }
}
