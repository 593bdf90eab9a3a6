/*
 * Base for holders that share a set of text colors, a "0" default string, and the inflater and
 * layout mode passed in by each subclass constructor.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.LayoutInflater;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;

/**
 * 颜色值持有者基类，包含一些通用颜色值以及一个默认值字符
 */
public abstract class BaseColorHolder {

	protected final String defaultValue = "0";

	protected int layoutMode = 1;
	protected LayoutInflater inflater;

	/**
	 * These field initializers run before the constructor body, so each instance looks up every
	 * color resource once at creation.
	 */
	protected final int hintColor = AppUtils.getColorRes(R.color.text_hint_color);
	protected final int redColor = AppUtils.getColorRes(R.color.text_red_color);
	protected final int greenColor = AppUtils.getColorRes(R.color.text_green_color);
	protected final int blueColor = AppUtils.getColorRes(R.color.text_blue_color);
	protected final int blackColor = AppUtils.getColorRes(R.color.text_black_color);
	protected final int whiteColor = AppUtils.getColorRes(R.color.text_white_color);

	public BaseColorHolder(LayoutInflater inflater, int layoutMode) {
		this.layoutMode = layoutMode;
		this.inflater = inflater;
	}

}
