/*
 * A single-page list with pull-to-refresh. A swipe or a call to reload sets refreshing and calls
 * fetchData, and subclasses hand the result to setData, which replaces all items. The swipe
 * spinner stands in for BaseFragment's loading dialog. The empty view is bound here rather than in
 * BaseFragment, and tapping it reloads.
 */
package com.pelnetro.jihaipro.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;

import java.util.List;

public abstract class BaseRefreshListFragment<T extends BaseDataAdapter<S>, S>
        extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected ListView listView;

	protected T adapter;

	protected SwipeRefreshLayout refreshLayout;

	protected TextView emptyText4;

	protected boolean refreshing = false;
	
	/**
	 * Set it to false before onActivityCreated to skip wiring up the swipe colors and listener.
	 */
	protected boolean refreshEnabled = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The wiring is done before super.onActivityCreated posts loadData.
		if (refreshEnabled && refreshLayout != null) {
	        refreshLayout.setColorSchemeResources(
	                R.color.holo_blue_bright, R.color.holo_green_light,
	                R.color.holo_orange_light, R.color.holo_red_light
	        );
	        refreshLayout.setOnRefreshListener(this);
		}
		super.onActivityCreated(savedInstanceState);
	}

	public void reload() {
		refreshing = true;
		// Unlike in BaseListFragment, fetchData is called directly here rather than posted to the
		// list view.
		fetchData();
	}

	@Override
	public void onRefresh() {
		reload();
	}

	protected void setData(List<S> items) {
		if (adapter == null) {
			return;
		}
		adapter.replaceAll(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 正在刷新时停止刷新并返回true
	 */
	@Override
	public boolean onBackPressed() {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
			return true;
		}
		
		return false;
	}

	@Override
	public void showLoading() {
		if (refreshLayout != null && !refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
	}
	
	@Override
	public void hideLoading() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	public boolean isTabEnabled() {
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
		// Position 0 must be the first visible one, and the first child's top must be within 2 px
		// of the top padding. For example, padding 0 and top 2 give true.
		return Math.abs(firstItemTop - listPadding) < 3 && firstItemPosition == 0;
	}
	
	/**
	 * @description:绑定空界面视图，根据图标资源适配
	 */
	@Override
	protected void bindEmptyView(View root) {
		// This override does not call super, so BaseFragment's own emptyView stays null and its
		// state methods only toggle contentView.
		if (root == null) {
			return;
		}
		//设置空界面图标
		ImageView emptyImage = (ImageView) root
				.findViewById(R.id.iv_empty_view);
		// The empty image here comes from getEmptyImageResId. BaseFragment's getContentViewId
		// is not consulted.
		int emptyImageResId = getEmptyImageResId();
		if (emptyImageResId != -1 && emptyImage != null) {
			emptyImage.setImageResource(emptyImageResId);
		}
		//设置空界面文字
		emptyText4 = (TextView) root.findViewById(R.id.tv_empty);
		View emptyView = root.findViewById(R.id.empty_view);
		if (emptyView != null) {
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reload();
				}
			});
			// listView must already be set whenever the layout has an empty view. The ListView
			// then shows that view while its adapter is empty.
			listView.setEmptyView(emptyView);
		}
	}
	
	@Override
	protected void setEmptyText(int resid) {
		// This writes emptyText4, the text view found by this class's bindEmptyView, rather than
		// BaseFragment's private field.
		if (emptyText4 != null) {
			emptyText4.setText(resid);
		}
	}
	

	/**
	 * 获取数据
	 */
	protected abstract void fetchData();
	
	/**
	 * 空页面图标
	 * @return:资源id，-1表示不设置
	 */
	protected int getEmptyImageResId() {
		return -1;
	}

}
