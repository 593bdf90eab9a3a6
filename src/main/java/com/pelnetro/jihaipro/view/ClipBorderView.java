/*
 * Draws the crop frame: a square whose side is the view width minus twice the horizontal padding,
 * centred vertically. The four bands outside the square are filled with a translucent colour, and
 * the square is outlined in the border colour. All geometry is recomputed in onDraw from the
 * current size, so the setters take effect on the next redraw; they do not request one themselves.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 自定义的View，负责绘制矩形边框，以及内外不同背景色
 */
public class ClipBorderView extends View {
	/**
	 * 裁剪框的水平内边距
	 */
	private int horizontalPadding;
	/**
	 * 裁剪框的垂直内边距
	 */
	private int verticalPadding;
	/**
	 * 裁剪框矩形的宽度
	 */
	private int squareSize;
	/**
	 * 边框的颜色，默认为白色
	 */
	private int borderColor = Color.WHITE;
	/**
	 * 剪裁框外部的背景色，默认为半透明的黑色
	 */
	private int outBorderColor = Color.parseColor("#aa000000");
	/**
	 * 边框的宽度 单位dp
	 */
	private int borderWidth = 1;
	private Paint paint;

	public ClipBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The 1 dp default is converted to pixels once; on a screen with density 3 it becomes 3
		// px.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				borderWidth, getResources().getDisplayMetrics());
		// 初始化画笔
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public ClipBorderView(Context context) {
		this(context, null);
	}

	public ClipBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获得剪裁矩形的边长
		squareSize = getWidth() - 2 * horizontalPadding;
		// Example: a 1080×1920 view with padding 20 gives a 1040 px square and a vertical padding
		// of 440.
		verticalPadding = (getHeight() - squareSize) / 2;
		// 绘制矩形框外部的背景
		paint.setColor(outBorderColor);
		paint.setStyle(Paint.Style.FILL);
		int rightOuter = getWidth() - horizontalPadding;
		int bottomOuter = getHeight() - verticalPadding;
		// 左边部分
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		// 右边部分
		canvas.drawRect(rightOuter, 0, getWidth(), getHeight(), paint);
		// 上边部分
		canvas.drawRect(horizontalPadding, 0, rightOuter, verticalPadding, paint);
		// 下边部分
		canvas.drawRect(horizontalPadding, bottomOuter, rightOuter, getHeight(),
				paint);
		// 绘制矩形边框
		paint.setColor(borderColor);
		// The stroke is centred on the square's edge, so half of its width falls inside the crop
		// area.
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, verticalPadding, rightOuter,
				bottomOuter, paint);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setOutBorderColor(int outBorderColor) {
		this.outBorderColor = outBorderColor;
	}
}
