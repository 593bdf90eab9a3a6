/*
 * Base fragment for news board lists: it reads board settings from the arguments, builds a list
 * with three header views, and loads data in pages. A first-page load requests banner and grid
 * data first, and the list page request starts from that request's onFinish; later pages call
 * loadPage directly. Subclasses supply the adapter and loadPage, and call updateNewCount with the
 * server total. Comparing that total with the previous one shows a prompt when at least three new
 * articles have arrived. lastRefreshTime and the scroll-tracked atListTop flag let refreshIfStale
 * reload the first page after ten minutes, but only while the list sits at the top.
 */
package com.pelnetro.jihaipro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.entity.json.NewsBannerEntity;
import com.pelnetro.jihaipro.entity.json.PagingData;
import com.pelnetro.jihaipro.listener.OnListScrollListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.NewsListUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.recommend.NewsBannerView;
import com.pelnetro.jihaipro.view.recommend.RecommendGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻板块列表Fragment基类（可带轮播图和豆腐块Header）
 */
public abstract class NewsListFragment<T extends BaseDataAdapter<S>, S> extends BaseListFragment2<T, S>
        implements AdapterView.OnItemClickListener {
    //默认分页大小（每页加载的列表条数）
    protected static final int PAGE_SIZE = 10;
    /**
     * Fewer new articles than this since the last total shows no prompt.
     */
    private static final int MIN_NEW_ARTICLE_PROMPT_COUNT = 3;

    //构造参数
    private static final String ARG_PLATE_ID = "plate_id";//板块id
    private static final String ARG_PLATE_NAME = "plate_name";//板块名称
    private static final String ARG_PLATE_TYPE = "plate_type";//板块类型
    private static final String ARG_SHOW_BANNER = "show_banner";//是否显示轮播图
    private static final String ARG_SHOW_GRID = "show_grid";//是否显示豆腐块

    //板块信息（fragment构造参数）
    protected int plateType;
    private String plateId;
    private String plateName;

    //列表banner,豆腐块布局和数据
    private NewsBannerView carouselHeader;
    private RecommendGridView tofuHeader;
    private boolean showBanner;
    private boolean showGrid;

    //新文章提示信息
    private LinearLayout messageLayout;
    private TextView messageText;
    private int lastTotalCount;

    //上次刷新时间
    private long lastRefreshTime;

    // 列表是否滚动到顶部
    private boolean atListTop = true;


    /**
     * Without arguments the fields keep their defaults: null ids, type 0, and both headers
     * switched off.
     */
    @Override
    protected void init() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            plateId = arguments.getString(ARG_PLATE_ID);
            plateName = arguments.getString(ARG_PLATE_NAME);
            plateType = arguments.getInt(ARG_PLATE_TYPE);
            showBanner = arguments.getBoolean(ARG_SHOW_BANNER);
            showGrid = arguments.getBoolean(ARG_SHOW_GRID);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_base_news_item, inflater, container, null, null, null);

        // refreshLayout must be set before addHeaders, because the banner header binds to it.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        listView = (LoadMoreListView) refreshLayout.findViewById(R.id.listview);
        bindEmptyView(view);
        // The headers are added before setAdapter, which older ListView versions require.
        addHeaders(listView);

        scrollListener = new OnListScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstVisibleView = view.getChildAt(firstVisibleItem);
                // True only when the first visible position is 0 and the view read by
                // getChildAt(firstVisibleItem) is absent or flush with the top; refreshIfStale
                // reads this flag.
                atListTop = firstVisibleItem == 0 && (firstVisibleView == null || firstVisibleView.getTop() == 0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        };

        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    //派生类实现
    protected abstract T createAdapter();

    @Override
    protected void requestData() {
        // Loads only when the fragment is visible to the user, so hidden tabs don't fetch.
        if (isUserVisible()) {
            loadCurrentPage();
        }
    }

    @Override
    public void reloadOnShow() {
        if (getActivity() == null) {
            return;
        }
        // Reloads on show only when the adapter has no items, so a filled list keeps its scroll
        // position and data.
        if (adapter != null && adapter.isEmpty()) {
            loadCurrentPage();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 添加列表Header
     */
    protected void addHeaders(LoadMoreListView listView) {
        // 文章更新提示语
        View messagePromptView = AppUtils.inflateViewWithParent(R.layout.view_news_message_prompt, (ViewGroup) null);
        // The prompt starts hidden, and it is added as a non-selectable header so taps on it are
        // not item clicks.
        messageLayout = (LinearLayout) messagePromptView.findViewById(R.id.linear_message);
        messageText = (TextView) messagePromptView.findViewById(R.id.tv_message);
        messageLayout.setVisibility(View.GONE);
        listView.addHeaderView(messagePromptView, null, false);

        //轮播图
        carouselHeader = new NewsBannerView(getActivity(), null);
        // The banner is bound to the swipe-refresh layout and created hidden; applyBannerData
        // fills it later.
        carouselHeader.bindSwipeRefresh(refreshLayout);
        carouselHeader.setBannerVisible(false);
        carouselHeader.setDividerHidden(true);
        listView.addHeaderView(carouselHeader.getContentView());

        //推荐豆腐块
        tofuHeader = new RecommendGridView(getActivity(), null);
        // The grid header is added last, so it sits below the prompt and the banner.
        tofuHeader.setDividerVisible(true);
        listView.addHeaderView(tofuHeader.getContentView());
    }

    /**
     * 更新视图布局、banner图和数据
     */
    private void loadCurrentPage() {
        // On the first page the list is loaded from the banner request's onFinish, so the list
        // request follows the banner request. Later pages skip the banner.
        if (isFirstPage()) {
            requestBanner(plateId, plateName);

        } else {
            loadPage(currentPage, plateId, plateName);

        }

        // The refresh time is stamped when the request starts, not when it succeeds, so a failed
        // load still resets the ten-minute timer.
        lastRefreshTime = DateUtils.getServerTimeMillis();
    }

    /**
     * 隐藏加载动画
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        // Clearing the inherited loading flag lets the next page request go through.
        this.loading = false;
    }

    //创建Fragment构造参数
    public static Bundle createArguments(String plateId, String plateName, int plateType, boolean showBanner, boolean showGrid) {
        // Keys must match those read in init.
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PLATE_ID, plateId);
        arguments.putString(ARG_PLATE_NAME, plateName);
        arguments.putInt(ARG_PLATE_TYPE, plateType);
        arguments.putBoolean(ARG_SHOW_BANNER, showBanner);
        arguments.putBoolean(ARG_SHOW_GRID, showGrid);
        return arguments;
    }

    /**
     * 获取列表指定position的数据源
     *
     * @return 列表数据item
     */
    protected S getItemAt(int position) {
        // The position is passed to the adapter unchanged, so callers must already have removed
        // header offsets.
        if (adapter != null) {
            return adapter.getItem(position);
        } else {
            return null;
        }
    }

    /**
     * 加载列表数据
     *
     * @param page 当前页码
     */
    protected abstract void loadPage(int page, String plateId, String plateName);

    /**
     * 处理列表分页数据
     */
    protected void handlePagingData(PagingData pagingData) {
        // A null paging object leaves the stored total unchanged.
        if (pagingData != null) {
            updateNewCount(pagingData.getTotalCount());
        }
    }

    /**
     * 更新列表新增文章数量的提示信息
     *
     * @param totalCount 文章总数（用来统计新增文章数量）
     */
    protected void updateNewCount(int totalCount) {
        // The first total only seeds lastTotalCount, so no prompt appears. With a previous total
        // of 20 and a new one of 25, newCount is 5, which is at least 3, so the prompt shows if
        // this is the first page and the list already has items.
        if (lastTotalCount > 0) {
            int newCount = totalCount - lastTotalCount;
            if (isFirstPage() && adapter != null && adapter.getCount() > 0 && newCount >= MIN_NEW_ARTICLE_PROMPT_COUNT) {
                showNewCountPrompt(AppUtils.getFormattedString(R.string.news_recommend_new_article_prompt, newCount));
            }

        }
        // Stored every time, including when no prompt shows, so the next comparison is against the
        // latest total.
        lastTotalCount = totalCount;
    }

    /**
     * 隔一段时间后刷新列表
     */
    protected void scheduleRefresh() {
        // After 500 ms the first page is reloaded through loadPage alone, skipping the banner
        // request that loadCurrentPage would make.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = true;
                currentPage = FIRST_PAGE;
                loadPage(currentPage, plateId, plateName);
            }
        }, 500);
    }

    // 距上次刷新超过10分钟且列表在顶部时自动刷新新闻列表
    public void refreshIfStale() {
        // The age check runs now, but atListTop is checked only when the delayed task runs; if the
        // list has scrolled by then, nothing reloads.
        if (DateUtils.getServerTimeMillis() - lastRefreshTime > 600000L) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (atListTop) {
                        currentPage = FIRST_PAGE;
                        loading = true;
                        loadCurrentPage();
                    }
                }
            }, 500);
        }
    }

    /**
     * 列表新文章数量提示（轮播图上方）
     *
     * @param message 提示消息
     */
    private void showNewCountPrompt(String message) {
        // An empty message or a prompt view not yet created leaves the prompt untouched.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (messageText == null) {
            return;
        }

        messageText.setText(message);

        // The prompt is animated open to 32 dp, converted to pixels with the app context.
        int linearHeight = AppUtils.dpToPx(MainApplication.getAppContext(), 32);
        NewsListUtils.animateLayoutHeight(messageLayout, linearHeight);
    }

    private void applyBannerData(NewsBannerEntity.NewsBannerData bannerData) {
        if (bannerData == null) {
            return;
        }

        if (carouselHeader != null) {
            List<JumpListEntity.JumpItem> carouselList = bannerData.getCarousel();
            // When a header is switched off, it gets an empty list instead of the server data, so
            // it shows nothing rather than stale items.
            if (!showBanner) {
                carouselList = new ArrayList<>();
            }
            carouselHeader.setData(carouselList);
        }

        if (tofuHeader != null) {
            List<JumpListEntity.JumpItem> tofuList = bannerData.getTofu();
            if (!showGrid) {
                tofuList = new ArrayList<>();
            }
            tofuHeader.setData(tofuList);
        }
    }

    private void requestBanner(String plateId, String plateName) {
        // The plate id and name are sent as the plate and plate_name parameters.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("plate", plateId);
        params.put("plate_name", plateName);
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/banner/news-plate");
        HttpRequest request = new HttpRequest(url, pageName, params, new NewsBannerEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int connectId) {
                // The list request starts as soon as the banner request has finished, independent
                // of the banner result. It uses this fragment's fields, not the method parameters.
                loadPage(currentPage, NewsListFragment.this.plateId, NewsListFragment.this.plateName);
            }

            @Override
            public void onBeforeRequest(okhttp3.Response response, int connectId) {
                // Loading is shown on every banner request; hiding it is left to the list
                // request's handlers.
                showLoading();

                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int connectId) {
                NewsBannerEntity bannerEntity = (NewsBannerEntity) entity;
                if (bannerEntity != null) {
                    // A non-zero errno keeps the old header data and toasts the server message, or
                    // a default error text.
                    if (bannerEntity.getErrno() == 0) {
                        applyBannerData(bannerEntity.getData());
                    } else {
                        AppUtils.showToastOrDefault(bannerEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int connectId) {
                // do nothing
            }
        });
    }
}
