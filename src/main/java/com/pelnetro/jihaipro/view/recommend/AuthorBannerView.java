/*
 * Shows a scrolling author count and hides itself when the count is zero or negative; initViews
 * hides it up front, and bindData expects an Integer that showCount passes to the scroll layout.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.view.TextScrollLayout;

/**
 * 作者数量banner
 */
public class AuthorBannerView extends BaseBannerView {

	private TextScrollLayout scrollLayout;

	public AuthorBannerView(Activity activity, ViewGroup parent) {
		super(activity,parent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_news_list_author_banner;
	}

	@Override
	protected void initViews(View view) {
		scrollLayout = (TextScrollLayout) view.findViewById(R.id.text_author_count_layout);
		setVisibility(View.GONE);
	}

	@Override
	protected void bindData(Object obj) {
		showCount((Integer) obj);
	}

	protected void showCount(Integer authorCount) {
		// Zero counts as nothing to show, so 0 hides the banner and 1 or more shows it.
		if (authorCount <= 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			scrollLayout.setNumber(authorCount);
		}
	}
}
