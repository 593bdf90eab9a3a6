/*
 * A paged expandable-list page. reload resets to page 1 and calls fetchData, and subclasses return
 * groups and children through setData and paging info through setPagingData or setPageInfo. Page 1
 * replaces the adapter data, and later pages are appended to it. The next page is requested when
 * the list stops at its last row or the footer is tapped, but only while hasMore is set and
 * loading is clear. currentPage, totalPages, hasMore and loading are shared across these paths,
 * and pull-to-refresh is enabled only at the top of the list.
 */
package com.pelnetro.jihaipro.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.GroupChildAdapter;
import com.pelnetro.jihaipro.binding.LoadState;
import com.pelnetro.jihaipro.entity.json.PagingData;
import com.pelnetro.jihaipro.listener.OnListScrollListener;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.view.LoadMoreExpandListView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.util.List;

public abstract class BaseLoadMoreFragment<T extends GroupChildAdapter<G, C>, G, C> 
        extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    
    protected OnListScrollListener scrollListener;
    
    protected LoadMoreExpandListView listView;
    
    protected T adapter;
    
    protected SwipeRefreshLayout refreshLayout;
    
    protected int firstVisibleItem;
    
    protected int lastVisibleItem;
    
    /**
     * It starts at 0, so before setPageInfo runs, the end-of-list and footer checks see
     * currentPage 1 >= 0 and show NO_MORE.
     */
    protected int totalPages;
    
    protected int currentPage = 1;
    
    /**
     * reload sets it and setPageInfo clears it. While it is set, no next page is requested.
     */
    protected boolean loading = false;
    
    protected boolean hasMore = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This runs before super.onActivityCreated posts loadData, so the scroll, footer and
		// refresh listeners are in place before the first fetch. listView and refreshLayout must
		// already be set, for example in createView.
		initLoadMore();
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(
                    R.color.holo_blue_bright, R.color.holo_green_light,
                    R.color.holo_orange_light, R.color.holo_red_light
            );
            refreshLayout.setOnRefreshListener(this);
        }
        
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void loadData() {
		reload();
	}

    @Override
    public void onRefresh() {
        reload();
    }

    public void reload() {
        LogUtil.logDebug("refreshFirstPage");
        loading = true;
        // Resetting to page 1 makes the following setData replace the data instead of appending to
        // it.
        currentPage = 1;
        fetchData();
    }
    
    protected void setData(List<G> groups, List<List<C>> children) {
        if (adapter == null) {
            return;
        }
        if (currentPage == 1) {
            adapter.setData(groups, children);
        } else {
            adapter.appendData(groups, children);
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * @description: 初始化loadMore
     */
    private void initLoadMore() {
        if (listView == null) {
            return;
        }
        
        listView.setOnScrollListener(new StickyTopExpandableListView.ScrollCallback() {
		
			@Override
			public void onScroll(AbsListView view, int scrollState, int firstVisibleItem,
					int lastVisibleItem) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, scrollState, firstVisibleItem,
                            lastVisibleItem);
                }
                BaseLoadMoreFragment.this.firstVisibleItem = firstVisibleItem;
                // The third argument is treated as a count of visible rows. For example, first 10
                // with scrollState 5 gives lastVisibleItem 14.
                BaseLoadMoreFragment.this.lastVisibleItem = firstVisibleItem + scrollState - 1;
                // 仅在列表顶部时允许下拉刷新
                View firstVisibleChild = view.getChildAt(scrollState);
                int top = (firstVisibleChild == null) ? 0 : firstVisibleChild.getTop();
                // Refresh is enabled only when scrollState is 0 and the child at that index is
                // missing or has top 0. Every other case disables swiping.
                if (scrollState == 0 && (firstVisibleChild == null || top == 0)) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				  if (scrollListener != null) {
		                scrollListener.onScrollStateChanged(view, scrollState);
		          }
			        // This is the last adapter position. For example, 20 rows give 19, and
			        // reaching it adjusts the footer height.
			        int totalItemCount = listView.getAdapter().getCount() - 1;
		            if (lastVisibleItem == totalItemCount) {
		            	listView.adjustFooterHeight();
		            }
		            // 判断是否需要加载更多
		            switch (scrollState) {
		            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		                if (lastVisibleItem == totalItemCount) {
		                	// Once currentPage has reached totalPages, the footer shows NO_MORE
		                	// and nothing is fetched.
		                	if (currentPage >= totalPages) {
		        				listView.setLoadState(LoadState.NO_MORE);
		        				return;
		                    }
		                    if (!loading && hasMore) {
		                    	listView.setLoadState(LoadState.LOADING);
		                        // Incrementing before fetchData means the fetch reads the next
		                        // page number, and setData then appends instead of replacing.
		                        currentPage++;
		                        fetchData();
		                    }
		                }
		            }
			}
			
		});
        View.OnClickListener footClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A footer tap follows the same rule as stopping at the end of the list.
            	if (currentPage >= totalPages) {
    				listView.setLoadState(LoadState.NO_MORE);
    				return;
                }
                else if (!loading && hasMore) {
                	listView.setLoadState(LoadState.LOADING);
                    currentPage++;
                    fetchData();
                }
            }
        };
        listView.setOnFootClickListener(footClickListener);
    }
    
    /**
     * @description: 设置分页数据
     */
    protected void setPagingData(PagingData pagingData) {
        if (pagingData == null) {
            return;
        }
        setPageInfo(pagingData.getCurrentPage(), pagingData.getPageCount());
    }
    
    /**
     * @description: 设置页信息
     */
    protected void setPageInfo(int currentPage, int totalPages) {
        // The counters are overwritten with the caller's values. For example, page 2 of 5 sets
        // START_LOAD and hasMore, while 5 of 5 sets NO_MORE and clears hasMore. loading is cleared
        // in every case.
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        if (listView != null) {
        	if (this.currentPage >= this.totalPages) {
        		listView.setLoadState(LoadState.NO_MORE);
            } else {
            	listView.setLoadState(LoadState.START_LOAD);
            }
        }
        if (this.currentPage < this.totalPages) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        loading = false;
    }

    /**
     * 正在刷新时停止刷新并返回true
     */
    @Override
    public boolean onBackPressed() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return true;
        }
        return false;
    }


    @Override
    public void showLoading() {
        // The swipe spinner takes the place of BaseFragment's dialog, so the hideLoading call in
        // onStop stops the spinner.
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
        // It is true when there is no adapter or the adapter has no groups.
        return adapter == null || adapter.getGroupCount() <= 0;
    }

    /**
     * 获取数据
     */
    protected abstract void fetchData();
}
