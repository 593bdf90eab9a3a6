/*
 * Pages over a fixed list of ImageViews, adding each to the ViewPager when its page is created and
 * removing it when destroyed, with an optional title per position.
 */
package com.pelnetro.jihaipro.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片分页适配器
 *
 */
public class ImagePagerAdapter extends PagerAdapter {

	private List<ImageView> images;
	private List<String> titles;

	public ImagePagerAdapter(List<ImageView> images,List<String> titles){
		this.images = images;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return this.images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the ImageView itself, which instantiateItem returns.
		return view == object;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(images.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// When titles are given there must be one for each image position.
		if (titles != null) {
			return this.titles.get(position);
		}
		return null;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(images.get(position));
		return images.get(position);
	}

}
