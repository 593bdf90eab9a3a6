/*
 * Shows a number in a centred TextView and animates it counting from the previous value to a new
 * one over 800 ms. Each setNumber call cancels any running animation and starts a new one from the
 * last target.
 */
package com.pelnetro.jihaipro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 数字滚动显示: 设置数字后从上次的数字滚动变化到新数字
 */
public class TextScrollLayout extends FrameLayout {

    private final TextView textView;
    private ValueAnimator animator;
    /**
     * The last target passed to setNumber, not the value on screen, so a call made mid-animation
     * starts counting from the earlier target.
     */
    private int number;

    public TextScrollLayout(Context context) {
        this(context, null);
    }

    public TextScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText("0");
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setNumber(Integer value) {
        // A null value is shown as 0.
        setNumber(value == null ? 0 : value.intValue());
    }

    public void setNumber(int value) {
        if (animator != null) {
            // Cancelling first stops two animators from writing into the same TextView at once.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(number, value);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        number = value;
        // The final value is written at once, so the text is correct even if the animation never
        // plays its frames.
        textView.setText(String.valueOf(value));
        animator.start();
    }
}
