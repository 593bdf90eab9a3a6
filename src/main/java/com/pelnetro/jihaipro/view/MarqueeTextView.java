/*
 * TextView that reports itself as focused at all times.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 始终视为已获得焦点
	 */
	@Override
	public boolean isFocused() {
		// TextView's marquee ellipsizing scrolls only while the view is focused or selected, so
		// always answering true keeps it scrolling without real focus.
		return true;
	}
}
