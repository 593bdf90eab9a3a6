/*
 * A list page built on BaseDialogFragment. setup starts a reload, which posts fetchData to the
 * list view. Subclasses fetch the items and pass them to setData, which replaces the adapter's
 * contents and refreshes the list.
 */
package com.pelnetro.jihaipro.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;

import java.util.List;

public abstract class BaseListFragment<T extends BaseDataAdapter<S>, S> extends
		BaseDialogFragment {

	protected ListView listView;

	protected T adapter;

	protected TextView emptyText;

	/**
	 * reload sets this to true, and nothing in this class resets it.
	 */
	protected boolean reloading = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void setup() {
		reload();
	}

	public void reload() {
		reloading = true;
		// When listView is still null nothing is fetched, even though reloading has already been
		// set.
		if (listView != null) {
			listView.post(new Runnable() {
				@Override
				public void run() {
					BaseListFragment.this.fetchData();
				}
			});
		}
	}

	protected void setData(List<S> items) {
		if (adapter == null) {
			return;
		}
		adapter.replaceAll(items);
		adapter.notifyDataSetChanged();
	}

	public boolean isEmpty() {
		// It is true when there is no adapter or the adapter has no rows.
		return adapter == null || adapter.getCount() <= 0;
	}

	/**
	 * 列表是否滚动到顶部
	 */
	public final boolean isListAtTop() {
		if (listView == null) {
			return false;
		}
		int firstItemTop = 0;
		int listPadding = listView.getListPaddingTop();
		int firstItemPosition = listView.getFirstVisiblePosition();
		if (listView.getChildAt(0) != null) {
			firstItemTop = listView.getChildAt(0).getTop();
		}
		// The list counts as at the top when position 0 is the first visible one and the first
		// child's top is within 2 px of the top padding. For example, padding 8 and top 6 give
		// |6-8| = 2 < 3, so the result is true.
		return Math.abs(firstItemTop - listPadding) < 3
				&& firstItemPosition == 0;
	}

	protected void bindEmptyView(View root) {
		if (root == null) {
			return;
		}
		ImageView emptyImage = (ImageView) root
				.findViewById(R.id.iv_empty_view);
		int emptyImageResId = getEmptyImageResId();
		// An image id of -1 leaves whatever image the layout already has.
		if (emptyImageResId != -1 && emptyImage != null) {
			emptyImage.setImageResource(emptyImageResId);
		}
		emptyText = (TextView) root.findViewById(R.id.tv_empty);
		View emptyView = root.findViewById(R.id.empty_view);
		if (emptyView != null) {
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reload();
				}
			});
			// listView must already be set whenever the layout contains an empty view, and tapping
			// that view calls reload.
			listView.setEmptyView(emptyView);
		}
	}

	protected void setEmptyText(int resid) {
		if (emptyText != null) {
			emptyText.setText(resid);
		}
	}

	protected abstract void fetchData();

	protected int getEmptyImageResId() {
		return -1;
	}
}
