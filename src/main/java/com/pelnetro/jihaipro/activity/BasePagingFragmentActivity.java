/*
 * Base activity for a paged LoadMoreListView with pull-to-refresh and load-on-scroll. loadData and
 * the pull gesture call refreshFirstPage, which sets currentPage to 1 and isLoading, then calls
 * the subclass's requestData. When a response arrives, the subclass passes rows to
 * onPageLoaded(List) to replace or append them, and the paging info to onPageLoaded(PagingData) or
 * updatePagingState, which sets the footer state and clears isLoading. The scroll listener
 * installed in afterInit advances currentPage and calls requestData again when scrolling stops on
 * the last item and more pages remain.
 */
package com.pelnetro.jihaipro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.LoadState;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.entity.json.PagingData;
import com.pelnetro.jihaipro.listener.OnListScrollListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.List;

/**
 * 有分页的
 */
public abstract class BasePagingFragmentActivity<T extends BaseDataAdapter<S>, S> extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Pages are numbered from 1.
     */
    protected static final int FIRST_PAGE = 1;

    protected LoadMoreListView listView;//列表
    protected T adapter;//与之适配的列表适配器
    protected SwipeRefreshLayout refreshLayout;//顶部刷新控件

    protected int currentPage = FIRST_PAGE;//用来实现加载更多功能
    protected int firstVisibleItem, lastVisibleItem;//可见Item的数量和最后一条可见Item的位置
    /**
     * Stays 0 until the first updatePagingState, so until then the scroll check treats the list as
     * having no more pages.
     */
    protected int pageCount;//总页数
    /**
     * Set when a request starts and cleared only by updatePagingState, so subclasses must call it
     * after each response before scrolling can load again.
     */
    protected boolean isLoading = false;//是否正在加载
    protected boolean hasMore = false;
    protected TextView emptyText;
    protected boolean refreshEnabled = true;

    /**
     * Optional extra listener; it receives each scroll callback before this class handles it.
     */
    protected OnListScrollListener scrollListener;

    @Override
    protected void afterInit() {
        // afterInit runs after initViews and initData, so listView must be set by then, or no
        // scroll listener is installed.
        setupScrollListener();
        if(refreshLayout != null){
            refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    protected void loadData() {
        refreshFirstPage();
    }

    @Override
    public void onRefresh() {
        refreshFirstPage();
    }

    protected abstract void requestData();

    public void refreshFirstPage() {
        LogUtil.logDebug("refreshFirstPage");
        // currentPage is reset before requestData, which reads it to choose the page;
        // onPageLoaded(List) then sees page 1 and replaces the rows.
        isLoading = true;
        currentPage = FIRST_PAGE;
        requestData();
    }

    protected void onPageLoaded(List<S> dataList) {
        if (null == adapter) {
            return;
        }

        // Page 1 replaces the list so a refresh drops old rows, while later pages append; a null
        // adapter ignores the data.
        if (currentPage == FIRST_PAGE) {
            adapter.replaceAll(dataList);
        } else {
            adapter.addAll(dataList);
        }
        adapter.notifyDataSetChanged();//更新界面
    }

    protected void onPageLoaded(PagingData pagingData) {
        if (pagingData != null) {
            updatePagingState(pagingData.getCurrentPage(), pagingData.getPageCount());
        }
    }

    protected void updatePagingState(int currentPage, int pageCount) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        // Example: page 2 of 5 sets START_LOAD and hasMore true; page 5 of 5, or any page while
        // pageCount is 0, sets NO_MORE and hasMore false.
        if (this.currentPage >= this.pageCount) {
            listView.setLoadState(LoadState.NO_MORE);//已经是最后一页
        } else {
            listView.setLoadState(LoadState.START_LOAD);//还有下一页
        }

        if (this.currentPage < this.pageCount) {
            hasMore = true;
        } else {
            hasMore = false;
        }

        isLoading = false;
    }

    protected void setupScrollListener() {
        if (null == listView) {
            return;
        }

        //实现自动加载更多的核心就在这儿啦！
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                BasePagingFragmentActivity.this.firstVisibleItem = visibleItemCount;
                // Example: first visible position 10 with 5 visible rows gives a last visible
                // position of 14, which is compared with the adapter's last index when scrolling
                // stops.
                BasePagingFragmentActivity.this.lastVisibleItem = visibleItemCount + firstVisibleItem - 1;

                View firstView = view.getChildAt(firstVisibleItem);

                if (refreshLayout == null) {
                    return;
                }

                // The pull gesture is enabled only at the very top and only if setRefreshEnabled
                // has not turned it off, so scrolling alone never re-enables a disabled refresh.
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0) && refreshEnabled) {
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
                //停止滚动且最后一项可见时，决定是否加载下一页
                int lastItemIndex = listView.getAdapter().getCount() - 1;//数据集最后一项的索引
                // Acts only on an idle stop with the last row visible. At or past the last page
                // the footer shows NO_MORE; otherwise, if no load is running and hasMore is set,
                // the page number is advanced before requestData so the subclass fetches the next
                // page.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (lastVisibleItem == lastItemIndex)) {
                    if (currentPage >= pageCount) {
                        listView.setLoadState(LoadState.NO_MORE);
                    } else if (!isLoading) {
                        if (hasMore) {
                            listView.setLoadState(LoadState.LOADING);//显示"加载中"
                            isLoading = true;
                            currentPage++;
                            requestData();//请求相应的数据
                        }
                    }
                    // Called on each idle stop at the last row, whether or not a page was
                    // requested.
                    onScrollIdle(view, scrollState);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // Unlike the non-paged base, stopping the spinner does not consume back, so the page still
        // closes.
        super.onBackPressed();
    }

    @Override
    public void showLoading() {

        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void hideLoading() {

        if (refreshLayout != null) {
            // Posted so it runs after any setRefreshing(true) that showLoading already queued;
            // hiding at once would let that pending post turn the spinner back on.
            refreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    public boolean isEmpty() {
        return null == adapter || adapter.getCount() <= 0;
    }

    public boolean isFirstPage(){
        return currentPage == FIRST_PAGE;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * 初始化空View
     */
    protected void initEmptyView() {
        // Uses the empty_view already in the layout and looks up the text and image inside it,
        // unlike setEmptyView, which takes a supplied view.
        final View emptyView = findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
            ImageView emptyImageView  = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
            if(emptyImageView != null){
                int emptyImageRes = getEmptyImageRes();
                if (emptyImageRes != -1) {
                    emptyImageView.setImageResource(emptyImageRes);
                }
            }
            emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refreshFirstPage();
                }
            });
            listView.setEmptyView(emptyView);
        }
    }

    /**
     * 以布局资源创建空view并添加到页面
     */
    protected void showEmptyMessage(int layoutId){
        // Inflated with no parent, then attached to the list's parent so that it fills it.
        View emptyMessageView = AppUtils.inflateViewWithParent(layoutId, (ViewGroup) null);
        setEmptyView(emptyMessageView, true);

    }

    protected void setEmptyView(View emptyView, boolean isGlobalOverlay){
        if(emptyView == null || listView == null) return;

        final ImageView emptyImageView  = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
        int emptyImageRes = getEmptyImageRes();
        if (emptyImageRes != -1 && emptyImageView != null) {
            emptyImageView.setImageResource(emptyImageRes);
        }
        // emptyText now points at this view's text, replacing any earlier one, so setEmptyText and
        // resetEmptyView act on it.
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshFirstPage();
            }
        });

        // 将空view添加到列表的父布局中
        if(isGlobalOverlay && listView.getParent() instanceof ViewGroup){
            ((ViewGroup) listView.getParent()).addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The view joins the hierarchy only when isGlobalOverlay is true and the list's parent is
        // a ViewGroup; otherwise it must already be in the layout to appear.
        listView.setEmptyView(emptyView);

    }

    /**
     * 子类可以重写此方法提供一张图像显示为空图。
     */
    protected int getEmptyImageRes() {
        return -1;
    }

    /**
     * Empty hook that subclasses can override to react to an idle stop at the last row.
     */
    protected void onScrollIdle(AbsListView view, int scrollState){

    }

    protected void setEmptyText(String text) {
        if (emptyText != null) {
            emptyText.setText(text);
        }
    }

    protected void setEmptyTextRes(int emptyTextResId) {
        if (emptyText != null) {
            emptyText.setText(emptyTextResId);
        }
    }

    protected void resetEmptyView() {
        NetworkUtils.showEmptyOrErrorText(emptyText);
    }

}
