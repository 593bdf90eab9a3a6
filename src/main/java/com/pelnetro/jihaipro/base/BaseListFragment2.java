/*
 * Base for list screens that load paged data into a LoadMoreListView under a SwipeRefreshLayout. A
 * refresh (pull, empty-view tap or loadData) resets currentPage to FIRST_PAGE and calls the
 * subclass's requestData. Reaching the last row while the list is idle, or tapping the footer,
 * increments currentPage and calls requestData again. Subclasses feed results back through
 * updateList, which replaces or appends rows depending on currentPage, and through updatePaging or
 * updatePageState, which store the server's page numbers, set the footer state and clear loading.
 * The loading, hasMore and pageCount fields are shared by the scroll, footer and refresh paths so
 * a second page request does not start while one is pending.
 */
package com.pelnetro.jihaipro.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.binding.LoadState;
import com.pelnetro.jihaipro.entity.json.PagingData;
import com.pelnetro.jihaipro.listener.OnListScrollListener;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.List;

/**
 * 使用于ListView的Fragment基础类
 */
public abstract class BaseListFragment2<T extends BaseDataAdapter<S>, S> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page numbers start at 1; while currentPage equals this value, updateList replaces the
     * adapter contents instead of appending.
     */
    protected static final int FIRST_PAGE = 1;

    /**
     * 适配器
     */
    protected T adapter;
    /**
     * 当前页
     */
    protected int currentPage = FIRST_PAGE;
    /**
     * 总页数
     */
    protected int pageCount;
    /**
     * 当前是否加载数据
     */
    protected boolean loading = false;
    /**
     * 列表视图
     */
    protected LoadMoreListView listView;
    /**
     * 可见项数量
     */
    protected int firstVisibleItem;
    /**
     * 最后一个可见项
     */
    protected int lastVisibleItem;
    /**
     * 是否有更多
     */
    protected boolean hasMore = false;
    /**
     * 刷新布局
     */
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Set by bindEmptyView from tv_empty; both setEmptyText overloads and clearEmptyText write to
     * it and do nothing while it is null.
     */
    protected TextView emptyText3;
    protected ImageView emptyImage2;
    /**
     * 是否允许刷新
     */
    protected boolean refreshEnabled = true;
    /**
     * 是否允许下拉刷新
     */
    private boolean topRefreshEnabled = true;
    /**
     * listview 滚动事件监听器
     */
    protected OnListScrollListener scrollListener;

    /**
     * listView and refreshLayout must already be assigned when this runs: a null listView leaves
     * scrolling and footer taps unbound, and a null refreshLayout or refreshEnabled set to false
     * leaves pull-to-refresh without colours or a listener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        bindScrollListeners();
        if (refreshEnabled && refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                    R.color.holo_green_light,
                    R.color.holo_orange_light,
                    R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The initial load is the same as a pull refresh, starting again from the first page.
     */
    @Override
    protected void loadData() {
        refreshFirstPage();
    }

    public void refreshFirstPage() {
        LogUtil.logDebug("refreshFirstPage");
        // Set before the request so the scroll and footer handlers do not start a page load while
        // this one is pending; it is cleared only in updatePageState.
        loading = true;
        currentPage = FIRST_PAGE;
        requestData();
    }

    /**
     * 请求数据
     */
    protected abstract void requestData();

    /**
     * Page 1 replaces all rows so a refresh drops old data, and any later page is appended. The
     * choice reads currentPage, so it depends on whether the caller has already stored the
     * server's page through updatePageState. Does nothing while no adapter is set.
     */
    protected void updateList(List<S> data) {
        if (adapter == null) {
            return;
        }
        if (currentPage == FIRST_PAGE) {
            adapter.replaceAll(data);
        } else {
            adapter.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    protected void bindScrollListeners() {
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                BaseListFragment2.this.firstVisibleItem = visibleItemCount;
                // Here firstVisibleItem is the callback parameter, so showing rows 10 to 14 gives
                // 10 + 5 - 1 = 14; onScrollStateChanged compares this value with the last adapter
                // index.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

                // After setRefreshEnabled(false), the swipe layout keeps the state that call gave
                // it, and scrolling never switches it back on.
                if (!isRefreshEnabled()) {
                    return;
                }

                View topChild = listView.getChildAt(firstVisibleItem);

                // Pull-to-refresh is enabled only while the first row sits at the very top;
                // otherwise a downward swipe inside the list would start a refresh instead of
                // scrolling up.
                boolean enabled = firstVisibleItem == 0 &&
                        (topChild == null || topChild.getTop() == 0);

                if (enabled) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(true);
                    }
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(listView, scrollState);
                }
                if (!BaseListFragment2.this.listView.isLoadMoreEnabled()) {
                    return;
                }
                // This is the index of the last adapter position: with 21 positions it is 20, and
                // a page load starts only when the list comes to rest with lastVisibleItem at 20.
                int totalItemCount = BaseListFragment2.this.listView.getAdapter().getCount() - 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount) {
                    // Past the last page the footer only shows NO_MORE; otherwise the next page is
                    // requested only if no load is pending and the last paging reply said more
                    // pages exist.
                    if (currentPage >= pageCount) {
                        BaseListFragment2.this.listView.setLoadState(LoadState.NO_MORE);
                    } else {
                        if (!loading && hasMore) {
                            BaseListFragment2.this.listView.setLoadState(LoadState.LOADING);
                            loading = true;
                            currentPage++;
                            requestData();
                        }
                    }
                }
            }
        });

        // Tapping the footer follows the same rules as reaching the bottom, so the next page can
        // also be requested by a tap.
        listView.setOnFootClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseListFragment2.this.listView.isLoadMoreEnabled()) {
                    return;
                }
                if (currentPage >= pageCount) {
                    BaseListFragment2.this.listView.setLoadState(LoadState.NO_MORE);
                } else {
                    if (!loading && hasMore) {
                        BaseListFragment2.this.listView.setLoadState(LoadState.LOADING);
                        loading = true;
                        currentPage++;
                        requestData();
                    }
                }
            }
        });
    }

    /**
     * A null paging object leaves page state, footer and loading untouched.
     */
    protected void updatePaging(PagingData paging) {
        if (paging != null) {
            updatePageState(paging.getCurrentPage(), paging.getPageCount());
        }
    }

    /**
     * 更新页面状态，当前页，总页数，是否正在加载数据，是否有更多
     */
    protected void updatePageState(final int currentPage, final int pageCount) {
        // Overwrites the locally incremented page with the server's value. Example: page 2 of 5
        // gives START_LOAD and hasMore true, and page 5 of 5 gives NO_MORE and hasMore false. A
        // pageCount of 0 with page 1 also counts as the end.
        BaseListFragment2.this.currentPage = currentPage;
        BaseListFragment2.this.pageCount = pageCount;
        if (BaseListFragment2.this.currentPage >= BaseListFragment2.this.pageCount) {
            if (listView != null) {
                listView.setLoadState(LoadState.NO_MORE);
            }
        } else {
            if (listView != null) {
                listView.setLoadState(LoadState.START_LOAD);
            }
        }
        if (BaseListFragment2.this.currentPage < pageCount) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        // This is the only place loading is reset, so further page loads wait until a paging reply
        // has been handled.
        loading = false;
    }

    /**
     * 空View显示的图片，在{@link #bindEmptyView}方法中调用
     *
     * @return 图片资源ID，-1 表示不设置
     */
    protected int getEmptyImageRes() {
        // The default of -1 leaves the layout's own image in the empty view.
        return -1;
    }

    @Override
    public boolean onBackPressed() {
        // Back first cancels a visible refresh spinner and reports the press as handled; the next
        // press is left to the caller.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showLoading() {
        if(refreshLayout != null && !refreshLayout.isRefreshing()){
            // Posted to the view's message queue so the spinner is set after any pending layout
            // pass, and only when it is not already showing.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * 隐藏数据加载状态
     */
    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 列表是否没有数据
     *
     * @return true 适配器为空或没有数据
     */
    public boolean isTabEnabled() {
        // True when no adapter is set or the adapter holds zero rows.
        if (adapter == null || adapter.getCount() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRefresh() {
        refreshFirstPage();
    }

    public boolean isFirstPage() {
        return currentPage == FIRST_PAGE;
    }

    /**
     * 判断ListView 是否处于第一条显示
     */
    public final boolean isAttached() {
        if (listView == null) {
            return false;
        }

        int top = 0;
        if (listView.getChildAt(0) != null) {
            top = listView.getChildAt(0).getTop();
        }
        int paddingTop = listView.getListPaddingTop();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // The first child must sit within 2 pixels of the list's top padding, and position 0 must
        // be the first one visible. For example, a top of 12 with padding 10 passes, while a top
        // of 13 does not.
        return Math.abs(top - paddingTop) < 3 && firstVisiblePosition == 0;
    }

    @Override
    protected void bindEmptyView(View contentView) {
        if (contentView == null || listView == null) {
            return;
        }
        ImageView emptyImage = (ImageView) contentView.findViewById(R.id.iv_empty_view);
        int emptyRes = getEmptyImageRes();
        if (emptyRes != -1 && emptyImage != null) {
            emptyImage.setImageResource(emptyRes);
        }
        emptyText3 = (TextView) contentView.findViewById(R.id.tv_empty);
        View emptyView = contentView.findViewById(R.id.empty_view);
        if (emptyView != null) {
            // Tapping the empty view reloads from page 1, and the list shows this view whenever
            // its adapter is empty.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshFirstPage();
                }
            });
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    protected void setEmptyText(int resId) {
        if (emptyText3 != null) {
            emptyText3.setText(resId);
        }
    }

    @Override
    protected void setEmptyText(String text) {
        if (emptyText3 != null) {
            emptyText3.setText(text);
        }
    }

    protected void clearEmptyText() {
        NetworkUtils.showEmptyOrErrorText(emptyText3);
    }

    /**
     * Records the choice for the scroll handler and applies it at once; while false, onScroll
     * stops toggling the layout, so it stays disabled until this is called with true.
     */
    protected void setRefreshEnabled(boolean enabled) {
        topRefreshEnabled = enabled;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    protected boolean isRefreshEnabled() {
        return topRefreshEnabled;
    }
}
