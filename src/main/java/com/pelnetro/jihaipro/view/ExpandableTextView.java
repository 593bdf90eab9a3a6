/*
 * Shows text in a collapsible block: a TextView clamped to maxLines plus a toggle TextView, both
 * inflated in onFinishInflate. setText or bindText sets needMeasure, and the next onMeasure
 * measures the full text, decides whether the toggle is needed, and records the full and collapsed
 * heights. A click on either child flips collapsed and runs ExpandAnimation, which resizes this
 * layout and the content's max height on each frame. onInterceptTouchEvent swallows touches until
 * the animation ends. For list rows, bindText keeps each position's collapsed flag in a shared
 * SparseBooleanArray.
 */
package com.pelnetro.jihaipro.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener
{
	private static final int DEFAULT_MAX_LINES = 5;
	private static final int DEFAULT_ANIM_DURATION = 100;
	private static final float DEFAULT_ALPHA = 0.7f;

	public interface OnExpandStateChangeListener
	{
		/**
		 * Called when the expand/collapse animation has been finished
		 * 
		 * @param textView
		 *            - TextView being expanded/collapsed
		 * @param isExpanded
		 *            - true if the TextView has been expanded
		 */
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}

	protected TextView contentView;
	protected TextView expandCollapseView;

	private boolean collapsed = true;
	private int maxLines;
	private String expandHint;
	private String collapseHint;
	private int animDuration;
	private float alpha;
	private boolean expandable = false;

	/**
	 * Height of this layout in the collapsed state, captured in onMeasure and used as the end
	 * height of the collapse animation.
	 */
	private int collapsedHeight;
	private int fullHeight;
	private boolean animating;
	private boolean needMeasure;
	/**
	 * This layout's height minus the content view's height (toggle and padding), set by
	 * measureRunnable after layout; ExpandAnimation subtracts it so the text's max height follows
	 * the container.
	 */
	private int heightOffset;

	private OnExpandStateChangeListener expandStateListener;
	/**
	 * Shared per-position collapsed flags and this row's key into them, both set by bindText;
	 * while the map is null, state is not saved.
	 */
	private SparseBooleanArray expandStates;
	private int position;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	public ExpandableTextView(Context context)
	{
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void initAttributes(Context context, AttributeSet attrs)
	{
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		try
		{
			// Raw indices into the styleable array; they must stay in step with the attribute
			// order declared for ExpandableTextView.
			maxLines = typedArray.getInt(3, DEFAULT_MAX_LINES);
			expandHint = typedArray.getString(1);
			collapseHint = typedArray.getString(0);
			expandable = typedArray.getBoolean(2, false);
		} finally
		{
			typedArray.recycle();
		}

		animDuration = DEFAULT_ANIM_DURATION;
		alpha = DEFAULT_ALPHA;

		setOrientation(LinearLayout.VERTICAL);
		// Starts hidden; setText makes it visible only for non-empty text.
		setVisibility(GONE);
	}

	@Override
	public void onClick(View v)
	{
		if (expandCollapseView .getVisibility() != View.VISIBLE)
		{
			return;
		}

		// When expandable is false an expanded view stays expanded: the click is ignored instead
		// of collapsing it.
		if(!collapsed && !expandable)
		{
			return;
		}

		collapsed = !collapsed;
		expandCollapseView .setText(collapsed ? expandHint : collapseHint);

		if (expandStates != null)
		{
			expandStates.put(position, collapsed);
		}

		animating = true;

		Animation animation;
		if (collapsed)
		{
			animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
		} else
		{
			// The expanded target adds the hidden text height to the current height: layout 300,
			// content 200 and full text 500 give 300 + 500 - 200 = 600.
			animation = new ExpandAnimation(this, getHeight(), getHeight() + fullHeight - contentView.getHeight());
		}

		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				setViewAlpha(contentView, alpha);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				clearAnimation();

				animating = false;

				if (expandStateListener != null)
				{
					expandStateListener.onExpandStateChanged(contentView, !collapsed);
				}
			}
		});

		// Cancels any running animation so two ExpandAnimations never drive the height at once.
		clearAnimation();
		startAnimation(animation);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// True while animating, so children get no touches and no second toggle starts
		// mid-animation.
		return animating;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		initView();
	}

	private void initView()
	{
		// The two child views exist only after this runs, so setText, bindText and onClick need
		// the view to have been inflated from XML first.
		View view = View.inflate(getContext(), R.layout.view_expandable_text, this);
		contentView = (TextView) view.findViewById(R.id.tv_expandable_text);
		contentView.setOnClickListener(this);

		expandCollapseView = (TextView) view.findViewById(R.id.tv_expand_collapse);
		expandCollapseView .setText(collapsed ? expandHint : collapseHint);
		expandCollapseView .setOnClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Only the first measure after setText counts lines; later passes, and any while hidden,
		// measure normally.
		if (!needMeasure || getVisibility() == GONE)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		needMeasure = false;
		expandCollapseView .setVisibility(GONE);
		// The first pass lifts the line limit so getLineCount reports the whole text.
		contentView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Text that fits within maxLines keeps the toggle hidden and keeps this measurement.
		if (contentView.getLineCount() <= maxLines)
		{
			return;
		}

		fullHeight = getTextHeight(contentView);

		if (collapsed)
		{
			contentView.setMaxLines(maxLines);
		}

		expandCollapseView .setVisibility(VISIBLE);
		// The second pass measures with the toggle shown and, if collapsed, the lines clamped;
		// this gives collapsedHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (collapsed)
		{
			// heightOffset needs laid-out heights, so it is computed after this layout pass rather
			// than here.
			contentView.post(measureRunnable);
			collapsedHeight = getMeasuredHeight();
		}
	}

	public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener)
	{
		expandStateListener = listener;
	}

	public void setText(CharSequence text)
	{
		needMeasure = true;
		contentView.setText(text);
		setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}

	public void bindText(CharSequence text, SparseBooleanArray collapsedStates, int position)
	{
		this.expandStates = collapsedStates;
		this.position = position;

		// Positions not yet stored default to collapsed.
		boolean isCollapsed = collapsedStates.get(position, true);
		clearAnimation();
		collapsed = isCollapsed;
		expandCollapseView .setText(collapsed ? expandHint : collapseHint);
		setText(text);
		// Undoes the fixed pixel height an earlier ExpandAnimation left on the reused view; the
		// layout params must already be set.
		getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		requestLayout();
	}

	public CharSequence getText()
	{
		if (contentView == null)
		{
			return "";
		}
		return contentView.getText();
	}

	private static boolean isHoneycombOrLater()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void setViewAlpha(View v, float alpha)
	{
		if (isHoneycombOrLater())
		{
			v.setAlpha(alpha);
		} else
		{
			// Fallback before Honeycomb: a zero-length AlphaAnimation kept after its end holds the
			// alpha fixed.
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			v.startAnimation(animation);
		}
	}

	private static int getTextHeight(TextView textView)
	{
		Layout layout = textView.getLayout();
		// getLineTop(lineCount) is the bottom of the last line, so this is the full text height
		// plus compound padding; the Layout exists once super.onMeasure has run.
		return layout.getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
	}

	private class ExpandAnimation extends Animation
	{
		private final int startHeight;
		private final int endHeight;
		private final View target;

		public ExpandAnimation(View target, int startHeight, int endHeight)
		{
			this.target = target;
			this.startHeight = startHeight;
			this.endHeight = endHeight;
			setDuration(animDuration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			// Linear height between the two ends: from 300 to 600 at interpolatedTime 0.5 gives
			// 450.
			int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

			contentView.setMaxHeight(newHeight - heightOffset);

			if (Float.compare(alpha, 1.0f) != 0)
			{
				// Fades the text from alpha up to opaque: with 0.7, halfway gives 0.7 + 0.5 * 0.3
				// = 0.85.
				setViewAlpha(contentView, alpha + interpolatedTime * (1.0f - alpha));
			}
			target.getLayoutParams().height = newHeight;
			target.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight)
		{
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds()
		{
			return true;
		}
	}

	Runnable measureRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			heightOffset = getHeight() - contentView.getHeight();
		}
	};
}
