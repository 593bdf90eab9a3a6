/*
 * Lists recommendation articles tied to one football match, with a publish entry and a sort/filter
 * header above the list. The host activity supplies the match through setMatchDetailState and
 * lends its SwipeRefreshLayout, which this fragment drives through its own showLoading and
 * hideLoading. requestData needs a match with a non-empty id; on the first page it also reloads
 * the sort header, then loadNews fetches a page using the current sort type and order. Tapping
 * publish checks the publish history before opening the article-type dialog, and an EventBus
 * message can scroll the list to the top and refresh it. EventBus registration happens in
 * createView and is undone in onDestroy.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.NewsMatchListAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ArticleMatchHistoryEntity;
import com.pelnetro.jihaipro.entity.json.ArticleTypeEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.entity.json.PagingData;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.basketball.adapter.ArticleTypeSelector;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.recommend.MatchRecommendBaseView;
import com.pelnetro.jihaipro.view.recommend.MatchRecommendFootballHeaderView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * Function:比赛详情推荐tab
 */
public class RecommendTabFragment extends BaseListFragment2<NewsMatchListAdapter, NewsListEntity.NewsItem> {
    /**
     * Stays null until setMatchDetailState is called; requestData, the publish click and the
     * header visibility all depend on it.
     */
    private FootballDetailActivity.MatchDetailState matchInfo;

    /**
     * headerLayout and recommendHeader are always shown or hidden together by
     * updateHeaderVisibility.
     */
    private View headerLayout;
    private View recommendHeader;
    private MatchRecommendFootballHeaderView sortView;
    /**
     * Created on the first publish tap and reused after that; onDestroy clears its listener.
     */
    private ArticleTypeSelector publishHelper;
    /**
     * Becomes true after the first loadData, whether or not the request succeeds; isLoaded reports
     * it.
     */
    private boolean loaded = false;
    /**
     * sortType and sortOrder are replaced by the filter header; loadNews sends them as "free" and
     * "sort_order", starting from 0 and "return_rate".
     */
    private int sortType = 0;
    private String sortOrder = "return_rate";

    public void setMatchDetailState(FootballDetailActivity.MatchDetailState matchInfo) {
        this.matchInfo = matchInfo;

        // This can run before createView, when the header views are still null;
        // updateHeaderVisibility then returns early, and createView applies it again.
        updateHeaderVisibility(matchInfo);
    }

    @Override
    protected void init() {
        // Turns off the base class's refreshEnabled flag; refreshLayout here is the activity's,
        // set in onActivityCreated and loadData.
        refreshEnabled = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host must be a FootballDetailActivity; the shared layout is assigned before
        // super.onActivityCreated, so it is already set when the base class runs.
        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
        if (activity != null) {
            refreshLayout = activity.getSwipeRefreshLayout();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Registration only happens if the fragment is not already registered, so a re-created
        // view does not register twice.
        EventBusUtil.registerIfAbsent(this);

        View view = inflateView(R.layout.match_recommend_layout, inflater, container, null, null,
                null);
        listView = (LoadMoreListView) view.findViewById(R.id.listview);

        // add header
        View header = View.inflate(getContext(), R.layout.view_match_recommend_article_publish, null);
        headerLayout = header.findViewById(R.id.linear_header);
        View publishBtn = header.findViewById(R.id.linear_article_publish);
        listView.addHeaderView(header);

        listView.setIsShowBottomSpace(true);

        sortView = new MatchRecommendFootballHeaderView(getActivity(), null);
        sortView.setFilterListener(new MatchRecommendBaseView.FilterListener() {
            @Override
            public void onFilterChanged(int type, String filter) {
                // A filter change stores the new type and order, shows the shared spinner at once
                // and reloads from page one.
                sortType = type;
                sortOrder = filter;
                showLoading();
                refreshFirstPage();
            }
        });

        listView.addHeaderView(sortView.getContentView());

        adapter = new NewsMatchListAdapter(null);
        adapter.setShowHintCount(false);
        listView.setAdapter(adapter);

        bindEmptyView(view);
        recommendHeader = view.findViewById(R.id.view_recommend_header);
        View footer = view.findViewById(R.id.linear_article_publish);

        // The header's publish button and the layout's own publish view share the same id, so both
        // reach the same case in onClick.
        publishBtn.setOnClickListener(this);
        footer.setOnClickListener(this);

        // 点击跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include the header views; for example, with two headers,
                // position 2 maps to adapter item 0. Rows with no item or no jump info do nothing.
                NewsListEntity.NewsItem item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item != null) {
                    NewsListEntity.JumpInfoItem jumpInfo = item.getJump_info();
                    if (jumpInfo != null) {
                        PageRouter.jumpByType(getActivity(), jumpInfo.getJumptype(), jumpInfo.getCode(),
                                jumpInfo.getParams(), "", jumpInfo.getUrl());
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<NewsListEntity.NewsItem>() {
            @Override
            public void onItemClick(View v, NewsListEntity.NewsItem item, int position) {
                // Clicks that the adapter reports through its callback open the author's profile
                // instead of following the jump info.
                PersonalActivity.start(getActivity(), item.getAuthorid());
            }
        });

        updateHeaderVisibility(matchInfo);

        return view;
    }

    @Override
    protected void loadData() {
        // The activity's refresh layout is read again before every load, so showLoading and
        // hideLoading use the current layout.
        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
        if (activity != null) {
            refreshLayout = activity.getSwipeRefreshLayout();
        }
        super.loadData();

        loaded = true;
    }

    @Override
    protected void requestData() {
        // Without a match, or with an empty match id, no request is sent and none of the loading
        // callbacks run.
        if (matchInfo == null) {
            return;
        }

        String matchId = matchInfo.getMatchId();
        if (TextUtils.isEmpty(matchId)) {
            return;
        }

        // The sort header is reloaded only on the first page, and it gets the match id before its
        // loadData is called.
        if (isFirstPage() && sortView != null) {
            sortView.setMatchId(matchId);
            sortView.loadData();
        }

        // currentPage comes from the base list fragment; sortType and sortOrder are the values
        // last set by the filter header.
        loadNews(matchId, currentPage, sortType, sortOrder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_article_publish:
                // Nothing happens until the match state is set; otherwise the history check
                // decides whether the publish dialog opens.
                if(matchInfo != null) {
                    loadHistory(matchInfo.getMatchId());
                    MobclickAgent.onEvent(getContext(), "match_detail_recommend_article_publish");
                }
                break;
        }
    }

    //region EventBus 事件的处理
    @Subscribe
    public void onEventMainThread(Message2 msg) {
        int event = msg.getCode();
        // Only message code 4164 is handled; all other codes are ignored.
        if (event == 4164) {
            scrollToTopAndRefresh();
        }
    }
    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusUtil.unregisterIfRegistered(this);
        if (sortView != null) {
            sortView.release();
        }
        if (publishHelper != null) {
            publishHelper.clearListener();
        }
    }

    //region 供外部调用的一些方法
    @Override
    public void reloadOnShow() {
        // After the base behaviour runs, an empty list is reloaded, and a list with data only
        // checks the sort guide.
        super.reloadOnShow();
        if (getActivity() == null) {
            return;
        }

        if (isEmpty()) {
            refreshFirstPage();
        } else {
            checkPublishGuide();
        }
    }

    public boolean isLoaded() {
        return loaded;

    }
    //endregion

    //region 私有方法
    private void scrollToTopAndRefresh() {
        // There is nothing to scroll or refresh when the list is empty or the views are not built
        // yet.
        if (adapter == null || adapter.isEmpty() || listView == null) {
            return;
        }

        listView.setSelection(0);
        // The refresh runs 1000 ms after the list jumps to the top.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFirstPage();
            }
        }, 1000);
    }

    /**
     * 根据登录状态、用户权限及开赛时间更新recommendHeader / headerLayout显示状态
     */
    private void updateHeaderVisibility(FootballDetailActivity.MatchDetailState matchInfo) {
        if (headerLayout == null || recommendHeader == null) {
            return;
        }

        // The headers are visible only if every check passes: logged in, match present, user mp
        // equal to "1" with mp_points of 0 or more, jcIssue accepted by isLotteryNum, and a
        // positive start time less than three days away.
        boolean visible = true;
        if (!UserSession.isLoggedIn() || matchInfo == null) {
            visible = false;
        } else {
            User user = UserSession.getInstance().getUser();
            if (user == null || !"1".equals(user.getMp()) || user.getMp_points() < 0) {
                visible = false;
            } else {
                if (!MatchTextUtils.isLotteryNum(matchInfo.getJcIssue())) {
                    visible = false;
                } else {
                    long startTime = matchInfo.getMatchStartTime();
                    // 259200000 ms is 3 × 24 × 3600 × 1000. For example, a start two days after
                    // server time gives 172800000, which is less, so the headers stay visible; a
                    // start time of 0 always hides them.
                    if (startTime <= 0 || startTime - DateUtils.getServerTimeMillis() >= 259200000L) { // 距开赛3天及以上不显示
                        visible = false;
                    }
                }
            }
        }

        if (visible) {
            headerLayout.setVisibility(View.VISIBLE);
            recommendHeader.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
            recommendHeader.setVisibility(View.GONE);
        }
    }


    /**
     * Always returns false.
     */
    public boolean showsEmptyView() {
        return false;
    }

    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    public void refresh() {
        refreshFirstPage();
    }

    @Override
    public void showLoading() {
        // The refresh animation is only started if it is not already running.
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

    private void showPublishDialog() {
        // The selector and its listener are built once; later taps only call dispatchTypes again.
        if (publishHelper == null) {
            publishHelper = new ArticleTypeSelector(getActivity(), pageName);
            publishHelper.setListener(new ArticleTypeSelector.ArticleTypeSelectListener() {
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
                    if (matchInfo == null) {
                        return;
                    }
                    // haveHandicap is always true; emptyHandicap is true when the match has no
                    // jcIssue.
                    boolean haveHandicap = true;
                    boolean emptyHandicap = TextUtils.isEmpty(matchInfo.getJcIssue());
                    selector.showPublishTypeDialog(types, haveHandicap, emptyHandicap);
                }

                @Override
                public void onTypeSelected(ArticleTypeSelector selector, ArticleTypeEntity.ArticleTypeItem selectedType) {
                    // The chosen type is published together with the current match, converted by
                    // ArticleMatchData.convert.
                    selector.startPublish(selectedType, ArticleMatchData.convert(matchInfo), false);
                }

                @Override
                public void onSelectCancelled() {
                    MobclickAgent.onEvent(getContext(), "football_detail_recommend_publish_close");
                }
            });
        }

        // Starts the selector; the listener callbacks above then drive the shared spinner and the
        // type dialog.
        publishHelper.dispatchTypes();
    }

    private void showRecommendEmpty() {
        // When the response left the list empty, a single placeholder item is added so the empty
        // state shows inside the list, below the headers.
        if (adapter != null && adapter.isEmpty()) {
            NewsListEntity.NewsItem item = new NewsListEntity.NewsItem();
            item.itemType = 9;
            item.emptyItemType = 1;
            adapter.add(item);
        }

        // Reached from onFinish after every news request, so header visibility and the sort guide
        // are checked again each time.
        updateHeaderVisibility(matchInfo);
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }

        checkPublishGuide();
    }

    private void handleNewsList(NewsListEntity.NewsList result) {
        if (result == null) {
            return;
        }

        // updateList and updatePaging are base-class steps; the sort header then receives the
        // total count from the paging meta.
        updateList(result.getItems());

        PagingData paging = result.get_meta();
        if (paging != null) {
            updatePaging(paging);

            if (sortView != null) {
                sortView.onTypeSelected(paging.getTotalCount());
            }
        }
    }

    private void checkPublishGuide() {
        // Posted 500 ms later on the main looper; by then the tab may be hidden, which is why
        // visibility is checked inside.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isUserVisible()) {
                    return;
                }

                // The guide shows at most once: the preference is set only after initOddsColors
                // returns true, so an unsuccessful attempt is tried again on a later call.
                if (AppPreferences.getHintMatchRecommendSortPopup()) {
                    return;
                }

                if (sortView != null && sortView.initOddsColors()) {
                    AppPreferences.setHintMatchRecommendSortPopup(true);
                }
            }
        }, 500);
    }
    //endregion

    //region 网络请求
    private void loadNews(String matchid, int page, int free, String sortOrder) {
        // The page number is sent as a decimal string, and the "free" param carries sortType.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("page", "" + page);
        params.put("matchId", matchid);
        params.put("betType", "zq");
        params.put("free", "" + free);
        params.put("sort_order", sortOrder);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/news/match-news"});
        NewsListEntity entity = new NewsListEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onBeforeRequest(okhttp3.Response request, int id) {
                        // Empty-text changes only happen on the first page, so loading more pages
                        // does not touch the empty view.
                        if (isFirstPage()) {
                            setEmptyText(R.string.empty_load);
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int id) {
                        if (isFirstPage()) {
                            clearEmptyText();
                        }
                    }

                    @Override
                    public void onSuccess(IEntity responseEntity, int id) {
                        NewsListEntity newsListEntity = (NewsListEntity) responseEntity;
                        if (newsListEntity != null) {
                            if (newsListEntity.getErrno() == 0) {
                                // A non-zero errno is only logged, with request_error as the
                                // second value, and no toast is shown.
                                handleNewsList(newsListEntity.getData());
                            } else {
                                log(newsListEntity.getErrmsg(), getString(R.string.request_error));
                            }
                        }

                        if (isFirstPage()) {
                            setEmptyText(R.string.empty);
                        }
                    }

                    @Override
                    public void onFinish(int id) {
                        // The spinner is only hidden for first-page loads.
                        if (isFirstPage()) {
                            hideLoading();
                        }

                        // 空状态及标志栏显隐的控制
                        showRecommendEmpty();
                    }
                });
    }

    private void loadHistory(String matchId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        // Asks for the publish history of this match with type "2".
        params.put("type", "2");

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/news/history"});
        ArticleMatchHistoryEntity entity = new ArticleMatchHistoryEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onBeforeRequest(okhttp3.Response request, int id) {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(IEntity responseEntity, int id) {
                        ArticleMatchHistoryEntity historyEntity = (ArticleMatchHistoryEntity) responseEntity;
                        if (historyEntity != null) {
                            // There are two errno levels: the response errno for the request
                            // itself and the data errno for whether publishing is allowed. Only
                            // when both are 0 does the dialog open; otherwise the server message
                            // is shown as a toast, or a fallback text if it is missing.
                            if (historyEntity.getErrno() == 0) {
                                ArticleMatchHistoryEntity.ArticleMatchHistoryData result = historyEntity.getData();
                                if (result != null) {
                                    if (result.getErrno() == 0) {
                                        showPublishDialog();
                                    } else {
                                        String msg = result.getErrmsg();
                                        AppUtils.showToastWithFallback(msg, "已发布过推荐文章");
                                    }
                                }
                            } else {
                                AppUtils.showToastWithFallback(historyEntity.getErrmsg(), getString(R.string.request_error));
                            }
                        }
                    }

                    @Override
                    public void onFinish(int id) {
                        // Runs after both success and error, so the spinner started in onBeforeRequest is
                        // always stopped.
                        hideLoading();
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int id) {
                    }
                });
    }
    //endregion
}
