/*
 * Lets an inline image in a TextView act like a link: subclasses implement onSpanClick, and the
 * nested movement method, once set on the TextView, finds the span under a touch. It selects the
 * span on press and calls it on release. A regular ClickableSpan at the same character offset
 * takes precedence over an image span.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 可点击的ImageSpan
 */
public abstract class ClickableImageSpan extends ImageSpan {

	public ClickableImageSpan(Drawable drawable) {
		super(drawable);
	}

	public ClickableImageSpan(Context context, int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment);
	}

	/**
	 * 当点击后被调用
	 * @param widget 被点击的TextView
	 */
	public abstract void onSpanClick(View widget);

	public static class SpanLinkMovementMethod extends LinkMovementMethod {

		private static SpanLinkMovementMethod sInstance;

		/**
		 * Lazily creates one shared instance; it holds no per-view state, so every TextView can
		 * use it.
		 */
		public static SpanLinkMovementMethod getInstance() {
			if (sInstance == null)
				sInstance = new SpanLinkMovementMethod();
			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
									MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				// Touch coordinates are shifted by padding and scroll into layout space, then
				// mapped to a line and a character offset.
				int x = (int) event.getX();
				int y = (int) event.getY();
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();
				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
				ClickableImageSpan[] imageSpans = buffer.getSpans(off, off, ClickableImageSpan.class);
				if (links.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						links[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
					}
					return true;
				} else if (imageSpans.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						imageSpans[0].onSpanClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(buffer, buffer.getSpanStart(imageSpans[0]),
								buffer.getSpanEnd(imageSpans[0]));
					}
					return true;
				} else {
					// A touch on plain text clears the selection. This case, like every action
					// other than down or up, returns false without calling the superclass.
					Selection.removeSelection(buffer);
				}
			}
			return false;
		}
	}
}
