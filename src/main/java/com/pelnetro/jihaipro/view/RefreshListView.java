/*
 * Wraps a ListView in a SwipeRefreshLayout for pull-to-refresh, and adds a footer row that asks
 * for more data when the list is scrolled to the bottom or the footer is tapped. initView inflates
 * the layout, adds the footer, wires the empty view and the refresh callback, and then registers a
 * scroll listener. The scroll listener records the last visible position and turns the swipe
 * gesture on only while the list is at its top. A load-more request needs three things at once:
 * loadMoreEnabled is true, an OnLoadMoreListener is set, and loadMoreStatus is START_LOAD. Callers
 * change that status with setLoadMoreStatus, drive the spinner with startRefreshing and
 * stopRefreshing, and supply data with setAdapter.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.ResUtils;

/**
 * 刷新列表控件:系统下拉刷新控件+滑动至底部加载更多
 */
public class RefreshListView extends FrameLayout {

    /**
     * Footer widgets; setLoadMoreStatus rewrites their visibility and text on every status change.
     */
    protected TextView loadMoreText;
    protected View loadMoreLayout;
    protected ProgressBar loadMoreProgress;
    private ImageView emptyImage;
    private TextView emptyText;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * The three listeners may stay null; every callback site checks for null before calling.
     */
    private OnPullRefreshListener pullRefreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnEmptyViewClickListener emptyViewClickListener;
    /** 加载更多状态 */
    private LoadMoreStatus loadMoreStatus;
    /** 下拉刷新是否起作用 */
    private boolean pullRefreshEnabled;
    /** 滚动加载更多是否起作用*/
    private boolean loadMoreEnabled;
    /** 最后可见位置 */
    private int lastVisiblePosition;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // returned view is this and the lookups below search its new children.
        View view = View.inflate(context, R.layout.view_refresh_list_layout, this);
        RelativeLayout emptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        emptyImage = (ImageView) view.findViewById(R.id.iv_empty_view);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listview);

        // 加载更多视图
        View loadMoreView = ResUtils.inflateViewWithParent(R.layout.load_more, (ViewGroup) null);
        // The footer is inflated without a parent, and its inner widgets are looked up before it
        // joins the list.
        loadMoreLayout = loadMoreView.findViewById(R.id.load_more_layout);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more);  // 加载更多文字
        loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progress);  // 加载更多进度图标
        // Adding the footer here puts it in place before any adapter the caller sets, so ListView
        // wraps that adapter and its count includes this extra row.
        addFooterView(loadMoreView);

        // Both flags must be true before the next call, because setLoadMoreStatus forces NONE when
        // loading more is disabled; NONE starts the footer content hidden.
        pullRefreshEnabled = true;
        loadMoreEnabled = true;
        setLoadMoreStatus(LoadMoreStatus.NONE);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyViewClickListener != null) {
                    emptyViewClickListener.onEmptyViewClick(v);
                }
            }
        });
        // ListView switches between itself and emptyView depending on whether its adapter reports
        // no data.
        listView.setEmptyView(emptyView);

        // A tap loads more only in START_LOAD, so taps during LOADING or NO_MORE do nothing; the
        // listener receives the inner loadMoreLayout, not the tapped footer view.
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击加载更多
                if (loadMoreListener != null && loadMoreEnabled
                        && LoadMoreStatus.START_LOAD == loadMoreStatus) {
                    loadMoreListener.onLoadMore(loadMoreLayout);
                }
            }
        });

        // 下拉刷新
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // The spinner keeps running after this callback until stopRefreshing or
        // setRefreshing(false) is called.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pullRefreshListener != null) {
                    pullRefreshListener.onRefresh();
                }
            }
        });
        initScrollListener();
    }

    /**
     * 注册 ListView 滚动事件
     */
    private void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Expects an adapter to be set before scrolling starts. The size is the last adapter
            // position, which is the footer row: 20 items plus the footer gives count 21 and size
            // 20.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 滚动刷新
                int size = listView.getAdapter().getCount() - 1;
                // The check runs only once scrolling stops, so one fling produces at most one
                // request. While the status stays START_LOAD, every later stop at the bottom calls
                // onLoadMore again.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 自动加载更多
                    if (lastVisiblePosition == size && loadMoreListener != null && loadMoreEnabled
                            && LoadMoreStatus.START_LOAD == loadMoreStatus) {
                        loadMoreListener.onLoadMore(loadMoreLayout);
                    }
                }
            }

            // Example: firstVisibleItem 15 with 6 visible rows gives lastVisiblePosition 20, which
            // matches size in the 21-row case above and triggers loading. This also overrides any
            // enabled state that startRefreshing or stopRefreshing set, each time the list
            // scrolls.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 刷新控件处理
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
                View child = view.getChildAt(firstVisibleItem);
                // 头部项完全显示,可刷新
                boolean enable = firstVisibleItem == 0
                        && (child == null || child.getTop() == 0);
                // The gesture is allowed only when the first row is at the top and the caller has
                // not disabled pull-to-refresh.
                refreshLayout.setEnabled(enable && pullRefreshEnabled);
            }

        });
    }

    /**
     * 设置是否支持下拉刷新
     *
     * @param enabled true表示支持下拉刷新，false表示不支持下拉刷新
     */
    public void setPullRefreshEnabled(boolean enabled) {
        // Takes effect at the next onScroll. While false, startRefreshing and stopRefreshing
        // return at once.
        pullRefreshEnabled = enabled;
    }

    /**
     * 是否支持下拉刷新
     * @return true表示支持下拉刷新，false表示不支持下拉刷新
     */
    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }
    /**
     * 设置是否开始加载更多
     *
     * @param enabled true表示开始加载更多，false表示不开始加载更多
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // Does not change the footer now; the next setLoadMoreStatus call records NONE while this
        // is false.
        loadMoreEnabled = enabled;
    }

    /**
     * 是否能够加载更多
     * @return true表示开始加载更多，false表示不开始加载更多
     */
    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * 设置刷新事件监听
     * @param listener 刷新当前内容监听
     */
    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    /**
     * 设置加载更多事件监听
     * @param listener 加载更多事件监听
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 设置空白界面点击事件监听
     * @param listener 空白界面点击事件监听
     */
    public void setOnEmptyViewClickListener(OnEmptyViewClickListener listener) {
        this.emptyViewClickListener = listener;
    }


    /**
     * 设置列表点击事件监听
     * @param listener 列表点击事件监听
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Positions passed to the listener count header rows and the footer row.
        listView.setOnItemClickListener(listener);
    }

    /**
     * 设置 Adapter
     * @param adapter Adapter
     */
    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * 获取 Adapter
     * @return Adapter
     */
    public ListAdapter getAdapter() {
        // Because a footer is always present, this returns ListView's wrapping adapter rather than
        // the one given to setAdapter.
        return listView.getAdapter();
    }

    /**
     * 设置空白界面显示的图片资源
     * @param imageResource 图片 Id
     */
    public void setEmptyImageResource(int imageResource) {
        emptyImage.setImageResource(imageResource);
    }


    /**
     * 获取空白文本控件
     * @return 空白文本控件
     */
    public TextView getEmptyTextView() {
        return emptyText;
    }


    /** 显示空 */
    public void showEmptyText() {
        emptyText.setText(R.string.empty);
    }

    /**
     * 显示正在加载文本
     */
    public void showLoadingEmptyText() {
        emptyText.setText(R.string.empty_load);
    }

    /**
     * 设置空界面显示文字
     * @param msg 字符串
     */
    public void setEmptyText(String msg) {
        emptyText.setText(msg);
    }

    /**
     * 应用空或错误文本样式
     */
    public void applyEmptyTextStyle() {
        NetworkUtils.showEmptyOrErrorText(emptyText);
    }

    /**
     * 显示列表
     */
    public void showListView() {
        listView.setVisibility(VISIBLE);
    }

    /**
     * 开始列表刷新
     */
    public void startRefreshing() {
        // Does nothing while pull-to-refresh is disabled.
        if (!pullRefreshEnabled) {
            return;
        }
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            // The layout is enabled first because onScroll may have disabled it when the list was
            // not at its top. The work is posted, so isRefreshing is checked now, while the
            // spinner starts later on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        if (!pullRefreshEnabled) {
            return;
        }
        if (refreshLayout != null) {
            // Turns the swipe gesture off until the next onScroll decides again.
            refreshLayout.setEnabled(false);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 是否正在刷新
     * @return true表示正在刷新
     */
    public boolean isRefreshing() {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    /**
     * 设置当前是否刷新中
     * @param refreshing false表示刷新中遮罩消失
     */
    public void setRefreshing(boolean refreshing) {
        // Unlike startRefreshing and stopRefreshing, this ignores pullRefreshEnabled and leaves
        // the enabled state as it is.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * 添加头部视图:没有标志位且不能选中
     * @param view 视图对象
     */
    public void addHeaderView(View view) {
        // Headers added this way carry no data and cannot be selected.
        addHeaderView(view, null, false);
    }

    /**
     * 添加头部视图:可以自定义标志位,是否可选中
     * @param view 视图对象
     * @param data 自定义标志位
     * @param isSelectable 是否能选中
     */
    public void addHeaderView(View view, Object data, boolean isSelectable) {
        listView.addHeaderView(view, data, isSelectable);
    }

    /**
     * 添加脚部视图:没有标志位且能选中
     * @param view 视图对象
     */
    public void addFooterView(View view) {
        // Footers added this way are selectable, and this includes the load-more footer added in
        // initView.
        addFooterView(view, null, true);
    }

    /**
     * 添加脚部视图:可以自定义标志位,是否可选中
     * @param view 视图对象
     * @param data 自定义标志位
     * @param isSelectable 是否能选中
     */
    public void addFooterView(View view, Object data, boolean isSelectable) {
        listView.addFooterView(view, data, isSelectable);
    }

    /**
     * 获取头部个数
     * @return 头部个数
     */
    public int getHeaderViewsCount() {
        return listView.getHeaderViewsCount();
    }

    /**
     * 获取脚部个数
     * @return 脚部个数
     */
    public int getFooterViewsCount() {
        return listView.getFooterViewsCount();
    }

    /**
     * 检测列表是否为空
     * @return true表示空，false表示列表非空
     */
    public boolean isListEmpty() {
        // Example: 10 items, 1 header and the load-more footer give 12 - 1 - 1 = 10, so the list
        // is not empty. With no items, 1 - 0 - 1 = 0 counts as empty.
        return listView.getCount() - getHeaderViewsCount() - getFooterViewsCount() <= 0;
    }

    /**
     * 设置加载更多状态
     *
     * @param status 加载更多状态
     */
    public void setLoadMoreStatus(LoadMoreStatus status) {
        // Example: after setLoadMoreEnabled(false), a call with LOADING hides the footer content
        // and stores NONE.
        if (!loadMoreEnabled) {
            // 如果设置不能滚动加载更多,则不允许加载更多状态变化
            status = LoadMoreStatus.NONE;
        }
        switch (status) {
            case NONE:
                // Only the inner layout is hidden; the footer row itself stays in the adapter and
                // still takes up the last position.
                loadMoreLayout.setVisibility(View.GONE);
                break;
            // This is the only status in which a scroll or a tap calls onLoadMore.
            case START_LOAD:
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreText.setText(R.string.load_more);
                break;
            case LOADING:
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.VISIBLE);
                loadMoreText.setText(R.string.loading);
                break;
            case NO_MORE:
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreText.setText(R.string.no_more);
                break;
        }
        // Stored after the switch, so a disabled view records NONE whatever status was asked for.
        loadMoreStatus = status;
    }


    /**
     * 加载更多状态
     */
    public static enum LoadMoreStatus {

        /**
         * 加载更多状态都不显示
         */
        NONE,

        /**
         * 开始加载
         */
        START_LOAD,

        /**
         * 正在加载
         */
        LOADING,

        /**
         * 没有更多
         */
        NO_MORE;
    }


    /**
     * 空界面点击
     */
    public static interface OnEmptyViewClickListener {

        /**
         * 空白界面点击事件
         * @param view 视图
         */
        public void onEmptyViewClick(View view);

    }

    /**
     * 下拉刷新监听
     */
    public static interface OnPullRefreshListener {
        /**
         * 下拉刷新事件
         */
        public void onRefresh();
    }

    /**
     * 滚动加载监听
     */
    public static interface OnLoadMoreListener {
        /**
         * 加载更多事件
         */
        public void onLoadMore(View view);
    }
}
