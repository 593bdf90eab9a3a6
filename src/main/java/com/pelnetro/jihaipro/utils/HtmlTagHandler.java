/*
 * Adds list and strike-through tags to Html.fromHtml, which calls handleTag for each opening and
 * closing tag it does not handle itself and passes the text built so far. List tags only insert
 * line breaks and bullets. Strike tags put a zero-length marker span at the opening position, and
 * the closing tag replaces that marker with a real span over the text in between.
 */
package com.pelnetro.jihaipro.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml不支持的标签：列表(ul/ol/li)换行加圆点，del/s/strike加删除线
 */
public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Lower-casing lets "UL" and "ul" match alike.
        String name = tag.toLowerCase();
        if ("ul".equals(name) || "ol".equals(name)) {
            appendNewLine(output);
        } else if ("li".equals(name)) {
            // An li gets a break before it on opening and after it on closing. appendNewLine skips
            // the break when the text already ends in one, so "<ul><li>a</li><li>b</li></ul>"
            // gives "• a\n• b\n" with no blank lines.
            appendNewLine(output);
            if (opening) {
                output.append("• ");
            }
        } else if ("del".equals(name) || "s".equals(name) || "strike".equals(name)) {
            if (opening) {
                // A zero-length span flagged SPAN_MARK_MARK records where the struck text begins;
                // the closing tag finds the marker by this flag.
                output.setSpan(new StrikethroughSpan(), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
            } else {
                StrikethroughSpan[] spans = output.getSpans(0, output.length(), StrikethroughSpan.class);
                // Scanning from the end picks the most recently opened marker, so nested strike
                // tags are closed innermost first.
                for (int i = spans.length - 1; i >= 0; i--) {
                    if (output.getSpanFlags(spans[i]) == Spannable.SPAN_MARK_MARK) {
                        int start = output.getSpanStart(spans[i]);
                        output.removeSpan(spans[i]);
                        // If no text came between the tags, the marker is only removed and no span
                        // is set.
                        if (start < output.length()) {
                            output.setSpan(new StrikethroughSpan(), start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    }
                }
            }
        }
    }

    private static void appendNewLine(Editable output) {
        // No break is added on empty output, so a list at the very start does not begin with a
        // blank line.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
