/*
 * Draws a score bar in two colours: the left share grows from the left edge and the right share
 * from the right edge, each sized by its value's part of the sum. setProgress stores the targets,
 * resets both shares to zero and posts startAnimation to the UI thread. A countdown timer then
 * raises each side by a thirtieth of its target per tick until both arrive. applyProgress stores
 * the values and schedules a redraw.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.ResUtils;

/**
 * 比分条
 */
public class ClashBarView extends View {
	/** 动画总时长(ms) **/
	private final int durationMs = 1300;
	/** 动画显示间隔(ms) **/
	private final int intervalMs = 10;

	private Paint paint;
	private CountDownTimer timer;

	/** 左侧颜色 **/
	private int leftColor;
	/** 右侧颜色 **/
	private int rightColor;

	/** 左侧当前进度 **/
	private float leftProgress;
	/** 左侧动画步长 **/
	private float leftStep;
	/** 左侧目标进度 **/
	private float targetLeft;

	/** 右侧当前进度 **/
	private float rightProgress;
	/** 右侧动画步长 **/
	private float rightStep;
	/** 右侧目标进度 **/
	private float targetRight;

	/** 进度总和 **/
	private float totalProgress;

	public ClashBarView(Context context) {
		this(context, null);
	}

	public ClashBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClashBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClashBarView);

		// 属性下标: 0 左侧颜色, 1 右侧颜色
		leftColor = a.getColor(0, ResUtils.getColorRes(R.color.main_blue_color));
		rightColor = a.getColor(1, ResUtils.getColorRes(R.color.text_black_color));
		a.recycle();

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn until setProgress gives a positive sum, which also keeps the division
		// below away from zero.
		if (totalProgress > 0) {
			int width = getWidth();
			int height = getHeight();

			// With targets 3 and 1 on a 400 px bar, the left ends at 300 px and the right at 100
			// px; mid-animation the background shows through the gap between them.
			float wl = leftProgress / totalProgress * width;
			paint.setColor(leftColor);
			canvas.drawRect(0, 0, wl, height, paint);

			float wr = rightProgress / totalProgress * width;
			paint.setColor(rightColor);
			canvas.drawRect(width - wr, 0, width, height, paint);
		}

	}

	/**
	 * postInvalidate only schedules a redraw, so this may also be called from the timer's
	 * callbacks.
	 */
	private synchronized void applyProgress(float left, float right) {
		leftProgress = left;
		rightProgress = right;
		postInvalidate();
	}

	public synchronized void setProgress(float left, float right) {
		// Calling again with the same values does not restart the animation.
		if (targetLeft == left && targetRight == right)
			return;

		targetLeft = left;
		targetRight = right;

		totalProgress = targetLeft + targetRight;
		leftProgress = 0;
		rightProgress = 0;

		post(new Runnable() {
			@Override
			public void run() {
				startAnimation();
			}
		});
	}

	public void startAnimation() {
		if (timer == null) {
			// The timer is created once and reused; each start reads the current targets and
			// steps.
			timer = new CountDownTimer(durationMs, intervalMs) {

				@Override
				public void onTick(long millisUntilFinished) {
					boolean next = false;

					// A side moves by its step only while that would not overshoot; otherwise it
					// snaps to its target. A side therefore lands on about the thirtieth tick.
					if (leftProgress + leftStep < targetLeft) {
						leftProgress += leftStep;
						next = true;
					} else {
						leftProgress = targetLeft;
					}

					if (rightProgress + rightStep < targetRight) {
						rightProgress += rightStep;
						next = true;
					} else {
						rightProgress = targetRight;
					}

					// Once neither side moved, the final values are drawn and the timer is stopped
					// early.
					if (!next) {
						applyProgress(leftProgress, rightProgress);
						stopAnimation();
					} else {
						applyProgress(leftProgress, rightProgress);
					}
				}

				@Override
				public void onFinish() {
					// Forces the targets in case time runs out before the steps reach them.
					applyProgress(targetLeft, targetRight);
				}
			};
		}

		// For example, a target of 3 gives a step of 0.1 per tick.
		leftStep = targetLeft / 30.0f;
		rightStep = targetRight / 30.0f;
		// Cancelling first makes a call arriving mid-animation restart from zero.
		timer.cancel();
		timer.start();
	}

	public void stopAnimation() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
