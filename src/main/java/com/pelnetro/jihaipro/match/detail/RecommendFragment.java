/*
 * Shows a paged list of recommendation articles for one basketball match, under two list headers:
 * a publish entry and a sort/filter view. The host supplies the match id through setTitle and
 * match details through setParams. requestData sends that id with sortType and sortOrder to
 * requestNews, and the response fills the adapter and paging. updateHeaderVisibility shows the
 * publish header only to qualifying logged-in users before a match that starts within three days.
 * Tapping publish checks history before loading article types, and a delayed check can show the
 * sort hint once, recorded in AppPreferences.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.adapter.NewsMatchListAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.constants.MatchListPage;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ArticleMatchHistoryEntity;
import com.pelnetro.jihaipro.entity.json.ArticleTypeEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.entity.json.PagingData;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.basketball.adapter.ArticleTypeSelector;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.recommend.MatchRecommendBaseView;
import com.pelnetro.jihaipro.view.recommend.MatchRecommendBasketballView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 推荐 Fragment
 *
 */
public class RecommendFragment extends BaseListFragment2<NewsMatchListAdapter, NewsListEntity.NewsItem> implements MatchListPage {

    /**
     * 网络请求参数
     */
    private String matchId;
    /**
     * 0 is the starting free filter. onFilterChanged replaces both values, and requestNews sends
     * them as free and sort_order.
     */
    private int sortType = 0;
    private String sortOrder = "return_rate";
    /**
     * 布局
     */
    private View headerLayout, recommendHeader;
    /**
     * Its content view is the second list header. onDestroy releases it.
     */
    private MatchRecommendBasketballView sortPopup;
    private BasketballParams params;
    /**
     * Created on the first showPublishPopup call and reused after that.
     */
    private ArticleTypeSelector publishPopup;

    @Override
    protected void init() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflateView(R.layout.fragment_basketball_recommend, inflater, container, null, null, null);
        listView = (LoadMoreListView) parent.findViewById(R.id.listview);
        // The publish header is added before the sort view, so list positions are offset by
        // getHeaderViewsCount when mapped to adapter items.
        View headerView = View.inflate(getContext(), R.layout.view_match_recommend_article_publish, null);
        headerLayout = headerView.findViewById(R.id.linear_header);
        View auhorHeaderView = headerView.findViewById(R.id.linear_article_publish);
        listView.addHeaderView(headerView);
        listView.setIsShowBottomSpace(true);
        sortPopup = new MatchRecommendBasketballView(getActivity(), null);
        sortPopup.setFilterListener(new MatchRecommendBaseView.FilterListener() {
            @Override
            public void onFilterChanged(int freeType, String sortOrder) {
                RecommendFragment.this.sortType = freeType;
                RecommendFragment.this.sortOrder = sortOrder;
                // A filter change shows the loader and restarts paging at the first page with the
                // new sort values.
                showLoading();
                refreshFirstPage();
            }
        });
        listView.addHeaderView(sortPopup.getContentView());
        adapter = new NewsMatchListAdapter(null);
        adapter.setShowHintCount(false);
        listView.setAdapter(adapter);
        bindEmptyView(parent);
        // recommendHeader lives in the fragment layout, outside the list. It is shown and hidden
        // together with headerLayout.
        recommendHeader = parent.findViewById(R.id.view_recommend_header);
        // Both this view and auhorHeaderView carry the linear_article_publish id, so a tap on
        // either passes the check in onClick.
        View publishClick = parent.findViewById(R.id.linear_article_publish);
        auhorHeaderView.setOnClickListener(this);
        publishClick.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header count is subtracted first. For example, with two headers a tap at
                // position 2 maps to item 0.
                NewsListEntity.NewsItem item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item != null) {
                    NewsListEntity.JumpInfoItem jump = item.getJump_info();
                    if (jump != null) {
                        PageRouter.jumpByType(getActivity(), jump.getJumptype(), jump.getCode(), jump.getParams(), "", jump.getUrl());
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<NewsListEntity.NewsItem>() {
            @Override
            public void onItemClick(View view, NewsListEntity.NewsItem item, int position) {
                // Adapter-level clicks open the personal page for the item's author id instead of
                // following the jump info.
                PersonalActivity.start(getActivity(), item.getAuthorid());
            }
        });
        // Applies params that were set before the views existed, because updateHeaderVisibility
        // returns early while the header views are null.
        updateHeaderVisibility(params);
        return parent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 禁用下拉刷新
        refreshEnabled = false;
        // refreshEnabled is set before super so the base setup sees pull-to-refresh as disabled.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The event id comes from params, so taps before setParams do nothing.
        if (id == R.id.linear_article_publish && params != null) {
            queryArticleHistory(params.eventId);
            MobclickAgent.onEvent(getContext(), "basketball_detail_recommend_article_publish");
        }
    }

    @Override
    protected void requestData() {
        String requestKey = getRequestKey();
        // Without a match id no request is made.
        if (TextUtils.isEmpty(requestKey)) {
            return;
        }
        // 仅第一页请求时加载筛选头部
        if (isFirstPage() && sortPopup != null) {
            // The sort view is pointed at the match and reloaded only on page one. Later pages
            // keep the same header.
            sortPopup.setMatchId(requestKey);
            sortPopup.loadData();
        }
        requestNews(requestKey, currentPage, sortType, sortOrder);
    }

    @Override
    public boolean needsData() {
        // One row or fewer counts as needing data, because the placeholder from showRecommendEmpty
        // takes up a single row.
        return adapter == null || adapter.getCount() <= 1;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_basketball;
    }

    @Override
    public void refresh() {
        refreshFirstPage();
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        refreshLayout = layout;
    }

    @Override
    public String getRequestKey() {
        return matchId;
    }

    @Override
    public void setTitle(String title) {
        // The title value is stored as the match id that getRequestKey returns.
        this.matchId = title;
    }

    @Override
    public BasketballParams getParams() {
        return params;
    }

    @Override
    public void setParams(BasketballParams params) {
        this.params = params;
        // Header visibility depends on match status and time in params, so it is worked out again
        // on every call.
        updateHeaderVisibility(params);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setSelected(boolean isVisibleToUser) {
        // Only becoming visible triggers anything. Hiding does nothing.
        if (isVisibleToUser) {
            if (getActivity() == null) {
                return;
            }
            // With the tab enabled the list reloads from page one. Otherwise only the sort hint
            // check is scheduled.
            if (isTabEnabled()) {
                refreshFirstPage();
            } else {
                scheduleAutoPublishPopup();
            }
        }
    }

    @Override
    public boolean isRefreshing() {
        BasketballParams params = getParams();
        // True when params carry both a home and an away id. Any refresh in progress is not
        // checked.
        return params != null && !TextUtils.isEmpty(params.homeId) && !TextUtils.isEmpty(params.awayId);
    }

    /**
     * 列表在顶部时详情页头部可滑动
     */
    @Override
    public boolean isShowing() {
        return isAttached();
    }

    /**
     * 返回键由本页处理（停止刷新）
     */
    @Override
    public boolean handleBackPress() {
        return onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the sort view created in createView.
        if (sortPopup != null) {
            sortPopup.release();
        }
    }

    private void showNewsList(NewsListEntity.NewsList newsList) {
        if (newsList == null) {
            return;
        }
        // Items go to updateList first. The sort view then gets the total count from the paging
        // metadata.
        updateList(newsList.getItems());
        PagingData paging = newsList.get_meta();
        if (paging != null) {
            updatePaging(paging);
            if (sortPopup != null) {
                sortPopup.onTypeSelected(paging.getTotalCount());
            }
        }
    }

    /**
     * 展示空布局
     */
    private void showRecommendEmpty() {
        // A single placeholder row (itemType 9, emptyItemType 2) is added only while the adapter
        // has no rows, so repeated calls never stack placeholders.
        if (adapter != null && adapter.isEmpty()) {
            NewsListEntity.NewsItem newsItem = new NewsListEntity.NewsItem();
            newsItem.itemType = 9;
            newsItem.emptyItemType = 2;
            adapter.add(newsItem);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        // Each call also queues the sort hint check.
        scheduleAutoPublishPopup();
    }

    /**
     * 更新头布局可见状态
     */
    private void updateHeaderVisibility(BasketballParams params) {
        if (headerLayout == null || recommendHeader == null) {
            return;
        }
        // The header stays hidden unless every condition below passes.
        boolean show = false;
        if (UserSession.isLoggedIn() && params != null) {
            User user = UserSession.getInstance().getUser();
            // mp must be exactly the string "1" and mp_points must be zero or more.
            boolean isMp = user != null && "1".equals(user.getMp()) && user.getMp_points() >= 0;
            if (isMp && MatchUtils.isNotKickedOff(params.eventStatus)) {
                // A timestamp of 0 or less keeps the header hidden.
                long timestamp = DateUtils.parseMillis(params.matchTime, "yyyy-MM-dd HH:mm:ss");
                if (timestamp > 0L) {
                    long diff = timestamp - DateUtils.getServerTimeMillis();
                    // Three days is 259,200,000 ms. A match 2 days away gives a diff of
                    // 172,800,000 and shows the header; one 4 days away hides it. A past match
                    // time gives a negative diff, which also passes this check.
                    if (diff < 3 * 24 * 60 * 60 * 1000L) {
                        show = true;
                    }
                }
            }
        }
        if (show) {
            headerLayout.setVisibility(View.VISIBLE);
            recommendHeader.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
            recommendHeader.setVisibility(View.GONE);
        }
    }

    private void showPublishPopup() {
        if (publishPopup == null) {
            publishPopup = new ArticleTypeSelector(getActivity(), pageName);
            publishPopup.setListener(new ArticleTypeSelector.ArticleTypeSelectListener() {
                @Override
                public void onLoadStarted() {
                    showLoading();
                }

                @Override
                public void onLoadFinished() {
                    hideLoading();
                }

                @Override
                public void onTypesLoaded(ArticleTypeSelector selector, List<ArticleTypeEntity.ArticleTypeItem> types) {
                    if (params == null) {
                        return;
                    }
                    // The third argument is true when params has no jcId.
                    selector.showPublishTypeDialog(types, false, TextUtils.isEmpty(params.jcId));
                }

                @Override
                public void onTypeSelected(ArticleTypeSelector selector, ArticleTypeEntity.ArticleTypeItem item) {
                    // Converts the current params into article match data for the publish flow.
                    selector.startPublish(item, ArticleMatchData.convert(params), false);
                }

                @Override
                public void onSelectCancelled() {
                    MobclickAgent.onEvent(getContext(), "basketball_detail_recommend_publish_close");
                }
            });
        }
        // Called on every publish tap, including when the selector already exists.
        publishPopup.dispatchTypes();
    }

    /**
     * 初始化展示下一个提示框
     */
    private void scheduleAutoPublishPopup() {
        // A main-looper handler runs the check on the UI thread 500 ms later.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page may have been hidden during the delay. The check is then skipped.
                if (!isUserVisible()) {
                    return;
                }
                if (AppPreferences.getHintMatchRecommendSortPopup()) {
                    return;
                }
                // The flag is stored only when initOddsColors returns true, so an attempt that
                // returns false runs again on the next schedule.
                if (sortPopup != null && sortPopup.initOddsColors()) {
                    AppPreferences.setHintMatchRecommendSortPopup(true);
                }
            }
        }, 500L);
    }

    /**
     * 请求推荐列表
     */
    private void requestNews(String matchId, int page, int freeType, String order) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // page and free are sent as strings. betType is fixed to lq.
        params.put("page", "" + page);
        params.put("matchId", matchId);
        params.put("betType", "lq");
        params.put("free", "" + freeType);
        params.put("sort_order", order);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/news/match-news"});
        NewsListEntity newsListEntity = new NewsListEntity();
        new HttpRequest(url, pageName, params, newsListEntity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int statusCode) {
                // The empty text changes only for page one, so a later page leaves the current
                // message as it is.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int errorCode) {
                if (isFirstPage()) {
                    clearEmptyText();
                }
            }

            @Override
            public void onSuccess(IEntity entity, int statusCode) {
                NewsListEntity result = (NewsListEntity) entity;
                if (result != null) {
                    if (result.getErrno() == 0) {
                        showNewsList(result.getData());
                    } else {
                        // Server errors here are logged, not shown as a toast.
                        log(result.getErrmsg(), getString(R.string.request_error));
                    }
                }
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int statusCode) {
                // Only page-one requests hide the loader.
                if (isFirstPage()) {
                    hideLoading();
                }
                // Runs in onFinish, so the placeholder check follows each request.
                showRecommendEmpty();
            }
        });
    }

    /**
     * 查询历史
     */
    private void queryArticleHistory(String eventId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // type is a fixed 12 for this history query.
        params.put("match_id", eventId);
        params.put("type", "12");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/news/history"});
        ArticleMatchHistoryEntity entity = new ArticleMatchHistoryEntity();
        new HttpRequest(url, pageName, params, entity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int statusCode) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int errorCode) {

            }

            @Override
            public void onSuccess(IEntity entity, int statusCode) {
                ArticleMatchHistoryEntity result = (ArticleMatchHistoryEntity) entity;
                if (result != null) {
                    // errno is checked at two levels. The outer one covers the request. The inner
                    // one in data decides whether the publish popup opens or its message is shown,
                    // with the fallback text saying a recommendation was already published.
                    if (result.getErrno() == 0) {
                        ArticleMatchHistoryEntity.ArticleMatchHistoryData data = result.getData();
                        if (data != null) {
                            if (data.getErrno() == 0) {
                                showPublishPopup();
                            } else {
                                AppUtils.showToastWithFallback(data.getErrmsg(), "已发布过推荐文章");
                            }
                        }
                    } else {
                        AppUtils.showToastWithFallback(result.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFinish(int statusCode) {
                // Pairs with the showLoading in onBeforeRequest.
                hideLoading();
            }
        });
    }
}
