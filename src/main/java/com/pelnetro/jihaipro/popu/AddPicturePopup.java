/*
 * Shows a full-screen, half-transparent popup with two choices, take a photo or pick from the
 * album, and a cancel button, all sliding up from the bottom. init wraps the inflated menu in a
 * FrameLayout that fills the window and pins the menu to its bottom edge. A tap on the backdrop or
 * the cancel button runs the overridden dismiss, which plays a slide-out animation before the
 * window really closes and then calls onDismissed. Showing through showAtLocation or
 * showAsDropDown starts a slide-in animation. Picking a menu item closes the popup the same
 * animated way but skips onDismissed, then calls onTakePhoto or onPickFromAlbum.
 */
package com.pelnetro.jihaipro.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.DisplayUtils;

public class AddPicturePopup extends PopupWindow implements View.OnClickListener {
	private View contentView;
	private Context context;
	private PopupCallback listener;
	/**
	 * Shared by the cancel button and the full-screen backdrop. It goes through the overridden
	 * dismiss, so both paths animate out and notify onDismissed.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * @param context
	 *            上下文
	 */
	public AddPicturePopup(Context context) {
		this(context, null);
	}

	public AddPicturePopup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 构造函数，构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 * @param defStyle
	 *            样式
	 */
	public AddPicturePopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	private void init(Context context) {
		this.context = context;
		FrameLayout parent = new FrameLayout(this.context);
		parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// When the root is not null, View.inflate attaches the layout to that new FrameLayout and
		// returns the FrameLayout itself. contentView is therefore that wrapper, and it gets the
		// bottom gravity and the animations.
		contentView =View.inflate(this.context, R.layout.view_menu_add_picture, new FrameLayout(this.context));
		TextView takePhotoTextView = (TextView) contentView.findViewById(R.id.tv_take_photo);
		TextView photoAlbumTextView = (TextView) contentView.findViewById(R.id.tv_photo_album);
		Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		final int margin = DisplayUtils.dpToPx(10.0F);
		LinearLayout.LayoutParams parentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		parentLp.leftMargin = margin;
		parentLp.rightMargin = margin;
		// Top and bottom get half the side margin by integer division, so an odd pixel count such
		// as 25 gives 12.
		parentLp.bottomMargin = parentLp.topMargin = margin / 2;
		cancelButton.setLayoutParams(parentLp);
		takePhotoTextView.setOnClickListener(this);
		photoAlbumTextView.setOnClickListener(this);
		cancelButton.setOnClickListener(cancelListener);
		FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		contentView.setLayoutParams(contentLp);
		// The backdrop fills the window around the menu, so a tap outside the menu lands here and
		// closes the popup.
		parent.setFocusable(true);
		parent.setFocusableInTouchMode(true);
		parent.setOnClickListener(cancelListener);
		parent.addView(contentView);
		// Full-window size lets the half-transparent background drawable dim the whole screen
		// behind the menu.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setContentView(parent);
		setAnimationStyle(R.style.PopupStyle);
		ColorDrawable drawable = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));
		setBackgroundDrawable(drawable);
		update();
	}

	@Override
	public void onClick(View v) {
		// Only the two choice items reach this switch; the cancel button has its own listener.
		switch (v.getId()) {
		case R.id.tv_take_photo:
			// Passing false skips onDismissed, so the caller hears only about the choice. The
			// choice callback fires right away, before the slide-out finishes and the window
			// closes.
			dismissWithAnimation(false);
			if (this.listener != null) {
				this.listener.onTakePhoto(this);
			}
			break;
		case R.id.tv_photo_album:
			dismissWithAnimation(false);
			if (this.listener != null) {
				this.listener.onPickFromAlbum(this);
			}
			break;
		}
	}

	
	/**
	 * 设置弹出菜单的回调
	 * 
	 * @param listener
	 */
	public void setListener(PopupCallback listener) {
		this.listener = listener;
	}

	/**
	 * 显示PopupWindow条状菜单;
	 * 
	 * @param anchor
	 *            显示的参照view
	 */
	public void showAtBottom(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 显示PopupWindow条状菜单;
	 * 
	 * @param anchor
	 *            显示的参照view
	 * @param xOffset
	 *            x偏移量
	 * @param yOffset
	 *            y偏移量
	 */
	public void showAtBottomWithOffset(View anchor, int xOffset, int yOffset) {
		showAtLocation(anchor, Gravity.BOTTOM, xOffset, yOffset);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The window is shown first so contentView is attached when its enter animation starts.
		super.showAtLocation(parent, gravity, x, y);
		startEnterAnimation();
	}

	@Override
	public void showAsDropDown(View anchor) {
		this.showAsDropDown(anchor, 0, 0);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		startEnterAnimation();
	}

	/**
	 * 启动进入动画
	 */
	private void startEnterAnimation() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_push_bottom_in);
		animation.setFillAfter(true);
		contentView.setAnimation(animation);
		animation.start();
	}

	@Override
	public void dismiss() {
		// Every call to dismiss on this object animates out first and may notify onDismissed.
		dismissWithAnimation(true);
	}

	private void dismissWithAnimation(final boolean notifyListener) {
		// The cast needs the out-animation resource to have a set as its root element, or it
		// throws ClassCastException.
		AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(context,
                R.anim.anim_push_bottom_out);
		animationSet.setFillAfter(true);
		// Clears the enter animation, which fill-after may still be holding, so the exit animation
		// replaces it.
		contentView.clearAnimation();
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A Handler built with no arguments uses the current thread's looper. Posting runs
				// the real close after the animation callback returns, instead of inside it.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Calling the superclass dismiss skips the override, so the exit animation
						// is not started a second time.
						AddPicturePopup.super.dismiss();
						if (listener != null && notifyListener) {
							listener.onDismissed();
						}
					}
				});
			}
		});
		contentView.setAnimation(animationSet);
		contentView.invalidate();
		animationSet.startNow();
	}

	/**
	 * 弹出窗体菜单的回调
	 */
	public interface PopupCallback {
		/**
		 * 窗体被关闭了
		 */
		void onDismissed();

		/**
		 * 窗体拍照按钮被点击事件
		 */
		void onTakePhoto(PopupWindow popupWIndow);

		/**
		 * 窗体从相册选择按钮被点击事件
		 */
		void onPickFromAlbum(PopupWindow popupWindow);
	}

}
