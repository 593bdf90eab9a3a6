/*
 * Shrinks the text size so the text fits the view's width on one line. It measures with a private
 * copy of the paint, so trying sizes never changes what is drawn. Each fit starts again from the
 * size the view had when it was built, and runs again whenever the text or the width changes.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动调整文字尺寸的TextView
 */

public class AutoResizeTextView extends TextView{
	private Paint paint;
	private float minTextSize;
	private float maxTextSize;
	
	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	private void initPaint(){
		paint=new Paint();
		paint.set(getPaint());
		// The size at construction is the upper bound, so text that was shrunk can grow back when
		// shorter text arrives.
		maxTextSize=getTextSize();
	}
	
	/**
	 * 缩放TextView字体
	 * @param text  要绘制的字符串
	 * @param textWidth  TextView的宽度
	 */
	private void resizeText(String text,int textWidth){
		if(textWidth>0){
			int available=textWidth-getPaddingLeft()-getPaddingRight();
			float trySize=maxTextSize;
			paint.setTextSize(trySize);
			// Steps down one pixel at a time until the text fits or the lower bound is reached;
			// e.g. from 40 px, a line that first fits at 36 px takes four steps.
			while((trySize > minTextSize) && (paint.measureText(text) > available)){
				trySize -=1;
				if(trySize<=minTextSize){
					trySize=minTextSize;
					break;
				}
				paint.setTextSize(trySize);
			}
			// 尺寸以像素计算，按像素设置
			setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
		}
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		 super.onTextChanged(text, start, lengthBefore, lengthAfter);
		 // getWidth() is 0 before layout, so nothing is fitted here until onSizeChanged supplies a
		 // real width.
		 resizeText(text.toString(), getWidth());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the width matters to the fit, so a change in height alone is ignored.
		if(w!=oldw){
			resizeText(getText().toString(), w);
		}
	}
}
