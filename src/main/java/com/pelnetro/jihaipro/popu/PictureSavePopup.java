/*
 * Bottom sheet that offers save and cancel for a picture, drawn over a half-transparent
 * full-screen backdrop. menuView slides in each time the popup is shown and slides out before the
 * window really closes. dismiss is overridden to run the exit animation, and only then does a
 * posted task call the platform dismiss. Tapping save plays the same exit without calling
 * onDismiss and calls onSave at once. Cancel, a tap on the backdrop, or any other dismiss call
 * closes the popup and then calls onDismiss.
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
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;

/**
 * 选择图片保存 弹出框
 */
public class PictureSavePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Kept so the show and exit animations can be loaded after construction.
     */
    private Context context;

    /**
     * This is the view that animates; the full-screen root around it stays still.
     */
    private View menuView;

    /**
     * Optional; every use checks it for null first.
     */
    private SaveActionListener saveListener;

    public PictureSavePopup(Context context) {
        this(context, null);
    }

    public PictureSavePopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureSavePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The root fills the window so taps outside the sheet land on it and close the popup.
        FrameLayout rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With a non-null root, View.inflate attaches the layout to that new FrameLayout and
        // returns the frame, so menuView is this wrapper, not the layout's own root.
        menuView = View.inflate(context, R.layout.view_menu_save_picture, new FrameLayout(context));

        TextView saveTextView = (TextView) menuView.findViewById(R.id.tv_save);
        TextView cancelTextView = (TextView) menuView.findViewById(R.id.tv_cancel);
        saveTextView.setOnClickListener(this);
        // Cancel goes through the overridden dismiss, so it animates out and then reports
        // onDismiss.
        cancelTextView.setOnClickListener(dismissListener);
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // This pins the wrapper to the bottom centre of the full-screen root, which makes it a
        // bottom sheet.
        menuParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        menuView.setLayoutParams(menuParams);

        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnClickListener(dismissListener);
        rootView.addView(menuView);

        // 设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setContentView(rootView);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupStyle);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
        update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save starts the exit with notifyListener false, so onDismiss is not called. onSave
            // runs right away, before the window has actually closed.
            case R.id.tv_save:
                startDismissAnimation(false);
                if (saveListener != null) {
                    saveListener.onSave(this);
                }
                break;
        }
    }

    public void setSaveListener(SaveActionListener saveListener) {
        this.saveListener = saveListener;
    }

    // 定义底部取消按钮监听器
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        // Field initializers run before the constructor body, so this listener already exists when
        // initView wires it, even though it is declared lower.
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    // 显示在底部
    public void showAtBottom(View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The animation starts after super.showAtLocation so menuView is already attached to the
        // showing window.
        startShowAnimation();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // This is routed to the two-offset overload so this form of the call also plays the show
        // animation.
        this.showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        startShowAnimation();
    }

    private void startShowAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_push_bottom_in);
        // Fill-after holds the sheet at its final slid-in position once the animation ends.
        animation.setFillAfter(true);
        menuView.setAnimation(animation);
        animation.start();
    }

    @Override
    public void dismiss() {
        // Any call to dismiss animates first and reports onDismiss; the real close happens when
        // the exit animation ends.
        startDismissAnimation(true);
    }

    private void startDismissAnimation(final boolean notifyListener) {
        // The cast requires the exit animation resource to have a set at its root; a single
        // animation would throw ClassCastException.
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.anim_push_bottom_out);
        animationSet.setFillAfter(true);
        // Clearing the running show animation lets the exit animation take over from it.
        menuView.clearAnimation();
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The close is posted so the window is removed after this animation callback
                // returns, not from inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // This calls PopupWindow's own dismiss; calling this.dismiss here would
                        // restart the exit animation instead of closing the window.
                        PictureSavePopup.super.dismiss();
                        if (saveListener != null && notifyListener) {
                            saveListener.onDismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        menuView.setAnimation(animationSet);
        menuView.invalidate();
        // startNow begins the exit at once instead of waiting for the next draw to set its start
        // time.
        animationSet.startNow();
    }

    /**
     * onSave receives this popup; onDismiss is called for every close except the one that follows
     * a save.
     */
    public interface SaveActionListener {
        void onSave(PopupWindow popupWindow);

        void onDismiss();
    }
}
