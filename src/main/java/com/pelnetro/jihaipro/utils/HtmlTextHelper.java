/*
 * Renders an HTML string into a TextView, loading each img tag's source as a drawable resource id
 * drawn at its own size; any failure is swallowed.
 */
package com.pelnetro.jihaipro.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * html文本帮助类.
 */

public class HtmlTextHelper {

    private static Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {


            // A source that is not a number throws here, and setHtmlText then catches it and
            // leaves the view's text unchanged.
            int id  = Integer.parseInt(source);

            Drawable d = ResUtils.getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    public static void setHtmlText(TextView textView, String htmlText) {
        try {
            textView.setText(Html.fromHtml(htmlText, imageGetter, null));
        }catch (Exception e) {

        }

    }

}
