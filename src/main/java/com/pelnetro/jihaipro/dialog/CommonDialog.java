/*
 * Builds an app dialog from one inflated layout whose title, check box, content frame and two
 * buttons start hidden or empty and are switched on by setters called before show(). The first
 * message setter called creates a single scroll-wrapped text view inside the content frame, and
 * later message calls only replace its text. A posted runnable then caps the scroll height at half
 * the screen's long side. Both buttons share one click handler that routes by view id to the
 * stored positive or negative DialogInterface listener. Static helpers keep a weak reference to
 * the last dialog they showed and dismiss it before building another, while showWithTag and
 * dismiss share a static tag set so a tagged dialog is not shown twice at once.
 */
package com.pelnetro.jihaipro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 自定义Dialog，支持标题，内容，是，否按钮的显示和隐藏
 */
public class CommonDialog extends Dialog {

	/**
	 * Receives message scroll views and custom content; setContentLayout clears it, while the
	 * message setters and addContent append to it.
	 */
	private FrameLayout contentLayout;

	private TextView positiveButton;
	private TextView negativeButton;
	private TextView titleView;
	/**
	 * Stays null until the first message setter builds it, so whichever setter runs first fixes
	 * padding, gravity and scroll layout for this dialog's lifetime.
	 */
	private TextView messageView;

	/**
	 * Called by buttonClickListener with BUTTON_POSITIVE; when null, a click does nothing, not
	 * even dismiss.
	 */
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	private CheckedTextView checkBox;
	private View splitLine;

	/**
	 * Set only by showWithTag and read by dismiss to release the entry in shownTags.
	 */
	private String tag;

	// The dialog last shown by one of the static show methods
	private static WeakReference<CommonDialog> currentDialog;

	private boolean centerMessage = false;

	/**
	 * Dialog width as a fraction of the screen's short side, e.g. a 1080 px short side gives
	 * (int)(1080 * 0.72) = 777 px.
	 */
	private static final float widthRatio = 0.72f;
	/**
	 * Cap on message scroll height as a fraction of the screen's long side, e.g. 1920 px gives 960
	 * px.
	 */
	private static final float heightRatio = 0.5f;
	/**
	 * Passed to TextView.setTextSize(float), which reads it as scaled pixels.
	 */
	private static final float textSize = 14;

	// Tags of dialogs currently shown through showWithTag
	private static HashSet<String> shownTags = new HashSet<String>();

	/**
	 * Private, so instances come from create or the static show helpers; initView runs here, so
	 * every widget field is assigned before any setter can be called.
	 */
	private CommonDialog(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Create a new instance of CommonDialog.
	 *
	 * @param context the application environment.
	 */
	public static synchronized CommonDialog create(Context context) {
		return new CommonDialog(context);
	}

	/**
	 * Shared default for the one-argument button setters; it dismisses whichever dialog it is
	 * handed, so one static instance serves all dialogs.
	 */
	private static DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * <p>
	 * init dialog view and widgets.
	 * </p>
	 * 
	 * @param context
	 *            the context
	 */
	private final void initView(Context context) {
		View view = AppUtils.getLayoutInflater().inflate(R.layout.dialog_custom, null);
		getContext().setTheme(R.style.JiHiDialog);
		setContentView(view);
		// Only outside touches are blocked here; cancelling with the back key is left unchanged.
		setCanceledOnTouchOutside(false);

		titleView = (TextView) findViewById(R.id.title);
		// The title starts hidden and appears only through a setTitle variant.
		setTitleVisibility(View.GONE);

		checkBox = (CheckedTextView) findViewById(R.id.check);
		// CheckedTextView does not toggle itself on click, so this listener flips the checked
		// state by hand.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = !checkBox.isChecked();
				checkBox.setChecked(isChecked);
			}
		});

		contentLayout = (FrameLayout) findViewById(R.id.content);
		positiveButton = (TextView) findViewById(R.id.btn_positive);
		positiveButton.setOnClickListener(buttonClickListener);
		// A button becomes visible only after a setPositiveButton or setNegativeButton call.
		positiveButton.setVisibility(View.GONE);

		splitLine = (View) findViewById(R.id.split_line);
		negativeButton = (TextView) findViewById(R.id.btn_negative);
		negativeButton.setOnClickListener(buttonClickListener);
		negativeButton.setVisibility(View.GONE);

		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// Only the width is forced; the height keeps whatever the window attributes already
			// hold.
			layoutParams.width = (int) (DisplayUtils.getScreenShortSide() * widthRatio);
			window.setAttributes(layoutParams);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void setTitleVisibility(int v) {
		titleView.setVisibility(v);
	}

	@Override
	public void setTitle(int titleId) {
		// Always shows the title, unlike the CharSequence overload, which hides it for empty text.
		setTitleVisibility(View.VISIBLE);
		titleView.setText(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Null or empty text hides the title view.
		if (!TextUtils.isEmpty(title)) {
			setTitleVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			setTitleVisibility(View.GONE);
		}
	}

	public void setTitleWithGravity(CharSequence title, int gravity) {
		// Empty text leaves the title's visibility, text and gravity unchanged.
		if (!TextUtils.isEmpty(title)) {
			setTitleVisibility(View.VISIBLE);
			titleView.setText(title);
			titleView.setGravity(gravity);
		}
	}

	public void setTitleColor(int color) {
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}

	public void setMessageCentered(boolean center) {
		this.centerMessage = center;
		if (messageView != null) {
			messageView.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Formats through Resources.getString with the given arguments, then goes through the
	 * plain-text message path.
	 */
	public void setMessageFormat(int stringId, Object... formatArgs) {
		this.setMessage(getContext().getResources().getString(stringId, formatArgs));
	}

	public void setMessageRes(int messageId) {
		this.setMessage(AppUtils.getStringRes(messageId));
	}

	/**
	 * <p>
	 * Set dialog content
	 * </p>
	 *
	 * @param message the message
	 */
	public void setMessage(CharSequence message) {
		// A spacing of 0 selects the padding branch that depends on title visibility.
		setMessageWithLineSpacing(message, 0);
	}

	public void setMessageWithLineSpacing(CharSequence message, float lineSpacingExtra) {
		// The view is built once, so later calls with a different lineSpacingExtra change only the
		// text, not spacing or padding.
		if (messageView == null) {
			final ScrollView scrollView = new ScrollView(getContext());
			scrollView.setBackgroundDrawable(null);
			scrollView.setVerticalScrollBarEnabled(false);
			int paddingVer = AppUtils.getDimensionOffset(R.dimen.ui_16px);
			scrollView.setPadding(0, paddingVer, 0, paddingVer);
			// With clipToPadding off, the text scrolls into the vertical padding instead of being
			// cut at its edge.
			scrollView.setClipToPadding(false);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(lp);

			messageView = new TextView(getContext());
			messageView.setTextColor(getContext().getResources().getColor(R.color.text_black_color));
			messageView.setTextSize(textSize);
			// Positive spacing is added in pixels with multiplier 1, and padding becomes, for
			// paddingVer = 16, left 32, top 16, right 32, bottom 16.
			if (lineSpacingExtra > 0) {
				messageView.setLineSpacing(lineSpacingExtra, 1);
				messageView.setPadding(paddingVer * 2, paddingVer, paddingVer * 2, paddingVer);
			} else {
				// Title visibility is read only at build time, so setTitle must come first; with
				// paddingVer = 16 a visible title gives bottom padding 48, otherwise 32 on all
				// sides.
				if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
					messageView.setPadding(paddingVer * 2, paddingVer, paddingVer * 2, paddingVer * 3);
				} else {
					messageView.setPadding(paddingVer * 2, paddingVer * 2, paddingVer * 2, paddingVer * 2);
				}
			}

			scrollView.addView(messageView);

			contentLayout.addView(scrollView);

			// This is the same params object set above, so the gravity change takes effect before
			// the first layout pass.
			final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
			params.gravity = Gravity.CENTER;
			// Posting defers the check until the view is attached and laid out, so getHeight
			// reports real content height; a 1200 px tall scroll on a 1920 px screen is clamped to
			// 960, a shorter one keeps WRAP_CONTENT.
			scrollView.post(new Runnable() {

				@Override
				public void run() {

					int textMaxHeight = (int) (DisplayUtils.getScreenLongSide() * heightRatio);
					if (scrollView.getHeight() > textMaxHeight) {
						params.height = textMaxHeight;
					}
					scrollView.setLayoutParams(params);
				}
			});
		}
		// A null message throws on toString, and converting to String drops any spans in the
		// CharSequence.
		messageView.setText(message.toString());
	}

	public TextView getMessageView() {
		return this.messageView;
	}

	/**
	 * Same lazy build, but with spacing_large padding on every side and the caller's gravity; once
	 * messageView exists, the gravity argument has no effect.
	 */
	public void setMessageWithGravity(CharSequence message, int gravity) {
		if (messageView == null) {
			final ScrollView scrollView = new ScrollView(getContext());
			scrollView.setBackgroundDrawable(null);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(lp);
			int paddingVer = AppUtils.getDimensionOffset(R.dimen.spacing_large);
			messageView = new TextView(getContext());
			messageView.setTextColor(getContext().getResources().getColor(R.color.text_black_color));
			messageView.setTextSize(textSize);
			messageView.setPadding(paddingVer, paddingVer, paddingVer, paddingVer);
			scrollView.addView(messageView);
			contentLayout.addView(scrollView);

			final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
			params.gravity = gravity;
			scrollView.post(new Runnable() {

				@Override
				public void run() {

					int textMaxHeight = (int) (DisplayUtils.getScreenLongSide() * heightRatio);
					if (scrollView.getHeight() > textMaxHeight) {
						params.height = textMaxHeight;
					}
					scrollView.setLayoutParams(params);
				}
			});
		}
		messageView.setText(message.toString());

	}

	public void setMessageHtml(CharSequence message) {
		if (messageView == null) {
			final ScrollView scrollView = new ScrollView(getContext());
			scrollView.setBackgroundDrawable(null);
			// Unlike the other message paths, the scroll view fills the content frame instead of
			// wrapping its text.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			scrollView.setLayoutParams(lp);
			int paddingVer = AppUtils.getDimensionOffset(R.dimen.spacing_large);
			messageView = new TextView(getContext());
			messageView.setTextColor(getContext().getResources().getColor(R.color.text_black_color));
			messageView.setTextSize(textSize);
			messageView.setPadding(paddingVer, paddingVer, paddingVer, paddingVer);
			scrollView.addView(messageView);
			contentLayout.addView(scrollView);

			final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
			params.gravity = Gravity.CENTER;
			scrollView.post(new Runnable() {

				@Override
				public void run() {

					int textMaxHeight = (int) (DisplayUtils.getScreenLongSide() * heightRatio);
					if (scrollView.getHeight() > textMaxHeight) {
						params.height = textMaxHeight;
					}
					scrollView.setLayoutParams(params);
				}
			});
		}
		// Html.fromHtml renders tags such as bold and collapses raw newlines and whitespace, so
		// line breaks need br tags.
		messageView.setText(Html.fromHtml(message.toString()));
	}

	/**
	 * Puts an icon to the left of HTML-parsed text, with the text view centred and spacing_large
	 * margins around the scroll view.
	 */
	public void setMessageWithIcon(int resId, CharSequence message) {
		if (messageView == null) {
			int paddingHor = getContext().getResources().getDimensionPixelSize(R.dimen.spacing_large);
			final ScrollView scrollView = new ScrollView(getContext());
			scrollView.setBackgroundDrawable(null);
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT);
			lp.gravity = Gravity.CENTER;
			lp.rightMargin = paddingHor;
			lp.leftMargin = paddingHor;
			scrollView.setLayoutParams(lp);
			messageView = new TextView(getContext());
			messageView.setGravity(Gravity.CENTER);
			messageView.setTextColor(getContext().getResources().getColor(R.color.text_black_color));
			messageView.setTextSize(textSize);
			messageView.setPadding(paddingHor, paddingHor, paddingHor, paddingHor);
			scrollView.addView(messageView);
			contentLayout.addView(scrollView);
			final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
			params.gravity = Gravity.CENTER;

			scrollView.post(new Runnable() {

				@Override
				public void run() {

					int textMaxHeight = (int) (DisplayUtils.getScreenLongSide() * heightRatio);
					if (scrollView.getHeight() > textMaxHeight) {
						params.height = textMaxHeight;
					}
					scrollView.setLayoutParams(params);
				}
			});

		}

		// An unknown resource id makes getDrawable throw rather than return null; the icon is
		// replaced on every call, even when the view is reused.
		Drawable dia = getContext().getResources().getDrawable(resId);

		if (dia != null) {
			// setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied
			// first.
			dia.setBounds(0, 0, dia.getIntrinsicWidth(), dia.getIntrinsicHeight());
		}
		messageView.setCompoundDrawables(dia, null, null, null);
		// The gap of 8 is in raw pixels, not scaled for density.
		messageView.setCompoundDrawablePadding(8);
		messageView.setText(Html.fromHtml(message.toString()));
	}

	/**
	 * <p>
	 * Set the check box text and show the check box
	 * </p>
	 * 
	 * @param resId
	 *            the resource id of the check box text
	 */
	public void setCheckText(int resId) {
		if (checkBox != null) {
			checkBox.setText(resId);
			// Only this call makes the check box visible.
			checkBox.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reports false if the check box view was not found.
	 */
	public boolean isChecked() {
		if (checkBox == null) {
			return false;
		}
		return checkBox.isChecked();
	}

	public void setChecked(boolean isChecked) {
		if (checkBox != null) {
			checkBox.setChecked(isChecked);
		}
	}

	/**
	 * <p>
	 * Set positive button text; clicking it dismisses the dialog
	 * </p>
	 *
	 * @param textId the text id of the positive button
	 */
	public void setPositiveButton(int textId) {
		setPositiveButton(textId, dismissListener);
	}

	/**
	 * <p>
	 * Set positive button text and it's onClickListener
	 * </p>
	 *
	 * @param textId   the text id of the positive button
	 * @param listener the onClickListener of the positive button
	 */
	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		positiveButton.setText(textId);
		positiveButton.setVisibility(View.VISIBLE);
		// Replaces any earlier listener; passing null leaves the button visible but inert.
		positiveListener = listener;
	}

	/**
	 * <p>
	 * Set positive button text and it's onClickListener; an empty text hides the button
	 * </p>
	 * 
	 * @param textId
	 *            the text of the positive button
	 * @param listener
	 *            the onClickListener of the positive button
	 */
	public void setPositiveButton(String textId, DialogInterface.OnClickListener listener) {
		positiveButton.setText(textId);
		positiveButton.setVisibility(View.VISIBLE);
		positiveListener = listener;
		// Emptiness decides the final visibility, so null or "" hides the button while the
		// listener is still stored.
		if (TextUtils.isEmpty(textId)) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the divider and gives the positive button the single-button background; the negative
	 * button is not touched, so call this only when it stays hidden.
	 */
	public void setOneButtonStyle() {
		splitLine.setVisibility(View.GONE);
		positiveButton.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.dialog_one_btn));
	}

	public void setPositiveEnabled(boolean enable) {
		positiveButton.setEnabled(enable);
	}

	public void setPositiveTextColor(int color) {
		positiveButton.setTextColor(color);
	}

	public void setPositiveBackground(Drawable drawable) {
		positiveButton.setBackgroundDrawable(drawable);
	}

	/**
	 * <p>
	 * Set negative button text; clicking it dismisses the dialog
	 * </p>
	 * 
	 * @param textId
	 *            the text id of the negative button
	 */
	public void setNegativeButton(int textId) {
		setNegativeButton(textId, dismissListener);
	}

	/**
	 * <p>
	 * Set negative button text and it's onClickListener
	 * </p>
	 * 
	 * @param textId
	 *            the text id of the negative button
	 * @param listener
	 *            the onClickListener of the negative button
	 */
	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		negativeButton.setText(textId);
		negativeButton.setVisibility(View.VISIBLE);
		negativeListener = listener;
	}

	/**
	 * <p>
	 * Set negative button text and it's onClickListener
	 * </p>
	 * 
	 * @param textId
	 *            the text of the negative button
	 * @param listener
	 *            the onClickListener of the negative button
	 */
	public void setNegativeButton(String textId, DialogInterface.OnClickListener listener) {
		// Unlike the positive String overload, empty text still leaves the button visible.
		negativeButton.setText(textId);
		negativeButton.setVisibility(View.VISIBLE);
		negativeListener = listener;
	}

	public void setContentLayout(int layoutId) {
		// Also removes a message scroll view, but messageView keeps pointing to it, so later
		// message setters update a view no longer on screen.
		contentLayout.removeAllViews();
		// Inflating with contentLayout as root attaches the new views to it directly.
		getLayoutInflater().inflate(layoutId, contentLayout);
	}

	public void addContent(View view) {
		// Defaults to full width and wrapped height.
		addContent(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void addContent(View view, FrameLayout.LayoutParams params) {
		contentLayout.addView(view, params);
	}

	/**
	 * <p>
	 * Positive and negative button click
	 * </p>
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The labelled block exits after the first matching id; clicks from any other view are
			// ignored.
			checkId: {
				if (v.getId() == R.id.btn_positive) {
					if (positiveListener != null) {
						positiveListener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
					}
					break checkId;
				}
				if (v.getId() == R.id.btn_negative) {
					if (negativeListener != null) {
						negativeListener.onClick(CommonDialog.this, DialogInterface.BUTTON_NEGATIVE);
					}
					break checkId;
				}
			}
		}
	};

	/**
	 * Show the dialog unless a dialog with the same tag is already showing.
	 */
	public void showWithTag(String tag) {
		this.tag = tag;
		if (shownTags.contains(this.tag)) {
			return;
		}
		try {
			// The tag is recorded before show(), so a nested call with the same tag during show is
			// already refused.
			shownTags.add(this.tag);
			show();
		} catch (Exception e) {
			// If show() throws, for example when the window token is no longer valid, the tag is
			// released so a later attempt can show.
			shownTags.remove(this.tag);
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		// Every dismissal that goes through this override, including the default button listener,
		// frees the tag for the next showWithTag.
		if (!TextUtils.isEmpty(tag) && shownTags.contains(tag)) {
			shownTags.remove(tag);
		}
		// Tag cleanup runs before super.dismiss(), so the tag is released even when the window was
		// never shown.
		super.dismiss();
	}

	/**
	 * The previous helper dialog is dismissed before the null-context check, so a null context
	 * still closes it and returns null.
	 */
	public static synchronized CommonDialog showTwoButtonDialog(Context context, String title, String content, int okbutton, DialogInterface.OnClickListener onoklistener,
																int cancelbutton, DialogInterface.OnClickListener oncancellistener) {

		if (currentDialog != null && currentDialog.get() != null) {
			currentDialog.get().dismiss();
		}

		if (context == null) {
			return null;
		}

		final CommonDialog dialog = create(context);
		// A weak reference lets the dialog and its context be collected once nothing else holds
		// them.
		currentDialog = new WeakReference<CommonDialog>(dialog);
		// Setting the title before the message makes the message padding take the title-visible
		// branch.
		dialog.setTitle(title);
		dialog.setMessage(content);
		// Both button labels are resource ids, so each button is always shown, and null listeners
		// leave it inert.
		dialog.setNegativeButton(cancelbutton, oncancellistener);
		dialog.setPositiveButton(okbutton, onoklistener);
		dialog.show();
		return dialog;
	}

	public static synchronized CommonDialog showOneButtonDialog(Context context, String title, String content, int okbutton,
                                                                DialogInterface.OnClickListener onoklistener) {

		if (currentDialog != null && currentDialog.get() != null) {
			currentDialog.get().dismiss();
		}

		if (context == null) {
			return null;
		}

		final CommonDialog dialog = create(context);
		currentDialog = new WeakReference<CommonDialog>(dialog);
		dialog.setTitle(title);
		// The content is parsed as HTML, and the one-button style is applied after the positive
		// button is set.
		dialog.setMessageHtml(content);
		dialog.setPositiveButton(okbutton, onoklistener);
		dialog.setOneButtonStyle();
		dialog.show();
		return dialog;
	}

	public static synchronized CommonDialog showOneButtonDialogText(Context context, String title, String content, String okbutton,
																	DialogInterface.OnClickListener onoklistener) {

		if (currentDialog != null && currentDialog.get() != null) {
			currentDialog.get().dismiss();
		}

		if (context == null) {
			return null;
		}

		final CommonDialog dialog = create(context);
		currentDialog = new WeakReference<CommonDialog>(dialog);
		dialog.setTitle(title);
		dialog.setMessageHtml(content);
		// The label is a plain String here, so an empty label hides the only button.
		dialog.setPositiveButton(okbutton, onoklistener);
		dialog.setOneButtonStyle();
		dialog.show();
		return dialog;
	}

	public static synchronized void dismissCurrent() {
		if (currentDialog != null && currentDialog.get() != null) {
			currentDialog.get().dismiss();
			// Clearing makes later calls see a null referent and skip dismissal.
			currentDialog.clear();
		}
	}

}
