/*
 * Shows a paged list of recommendations for one user and one bet type, both fixed in the argument
 * bundle at creation and read back in init. The layout depends on the host. Inside
 * PersonalActivity it disables its own refresh layout, uses the activity's one and puts the empty
 * image 120dp from the top. Elsewhere it keeps its own pull to refresh and places the image
 * relative to half the screen's long side. Each page is requested from "/common/home/recommend".
 * When a uid is present, a header view reloads on first-page requests and receives the total count
 * from the response paging. Item clicks go through PageRouter using each item's jump info.
 */
package com.pelnetro.jihaipro.follow;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.entity.json.PagingData;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.recommend.PersonalRecommendView;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * Description: 个人中心 个人推荐列表界面
 */
public class PersonalRecommendListFragment extends BaseListFragment2<NewsListAdapter, NewsListEntity.NewsItem> {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_BET_TYPE = "bet_type";
    private PersonalRecommendView recommendView;
    private String userId;
    private String betType;

    /**
     * userId may be null or empty. In that case no recommendation header is added.
     */
    public static PersonalRecommendListFragment newInstance(String userId, String betType) {
        PersonalRecommendListFragment fragment = new PersonalRecommendListFragment();

        Bundle args = new Bundle();
        args.putString(KEY_USER_ID, userId);
        args.putString(KEY_BET_TYPE, betType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // With no arguments, userId and betType both stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString(KEY_USER_ID);
            betType = arguments.getString(KEY_BET_TYPE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView =  inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listview);

        ImageView emptyView = (ImageView) contentView.findViewById(R.id.iv_empty_view);

        int topMargin;
        RelativeLayout.LayoutParams layoutParams;
        // Layout rules are rebuilt in code in both branches, so whatever the XML sets is replaced.
        if (getActivity() instanceof PersonalActivity) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topMargin = AppUtils.dpToPx(MainApplication.getAppContext(), 120.0F);
            layoutParams.topMargin = topMargin;
            emptyView.setLayoutParams(layoutParams);

            // The local layout is disabled before the field is replaced, so the spinner drives the
            // activity's layout instead. bindEmptyView is not called in this branch.
            refreshLayout.setEnabled(false);
            refreshLayout = ((PersonalActivity) getActivity()).getRefreshLayout();
            refreshEnabled = false;
        } else {
            // For example, a long side of 1920px at 3x density gives 960 - 540 = 420px.
            topMargin = DisplayUtils.getScreenLongSide() / 2 - DisplayUtils.dpToPx(180.0F);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = topMargin;
            emptyView.setLayoutParams(layoutParams);

            bindEmptyView(contentView);
            refreshLayout.setEnabled(true);
        }
        // With a header present, click positions are offset by one.
        if (!TextUtils.isEmpty(userId)) {
            recommendView = new PersonalRecommendView(getActivity(), null);
            recommendView.setUid(userId);
            recommendView.setRecommendType(betType);
            listView.addHeaderView(recommendView.getContentView(), null, false);
        }
        adapter = new NewsListAdapter(null);
        // The type tag appears only on the "all" tab, where items of mixed bet types share one
        // list.
        adapter.setShowTypeTag(TextUtils.equals("all", betType));
        adapter.setShowHintCount(false);
        adapter.setShowFreeTag(true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header count, which is 0 when no uid was given.
                NewsListEntity.NewsItem newsItem = adapter.getItem(position - listView.getHeaderViewsCount());
                if (newsItem == null) {
                    return;
                }
                NewsListEntity.JumpInfoItem jumpInfoItem = newsItem.getJump_info();
                if (jumpInfoItem != null) {
                    PageRouter.jumpByType(getActivity(), jumpInfoItem.getJumptype(), jumpInfoItem.getCode(), jumpInfoItem.getParams(), "", jumpInfoItem.getUrl());
                }
            }
        });

        return contentView;
    }

    @Override
    protected void requestData() {
        // The header reloads only with the first page, not when more pages load.
        if (isFirstPage() && recommendView != null) {
            recommendView.loadData();
        }
        requestNews(currentPage, userId, betType);
    }

    @Override
    public void reloadOnShow() {
        super.reloadOnShow();
        if (getActivity() == null) {
            return;
        }
        // Unlike the dynamic fragment, this does not check user visibility, only whether the tab
        // is enabled.
        if (isTabEnabled()) {
            refreshFirstPage();
        }
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_default;
    }

    /**
     * The parent tab fragment forwards a shared layout here, replacing the one chosen in
     * createView.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onClick(View v) {

    }

    private void handleNewsList(NewsListEntity.NewsList newsList) {
        // A null list leaves the adapter and paging as they were.
        if (newsList == null) {
            return;
        }
        updateList(newsList.getItems());
        PagingData pagingData = newsList.get_meta();
        if (pagingData != null) {
            updatePaging(pagingData);
            if (recommendView != null) {
                // The paging total count is passed to the header's selectType.
                recommendView.selectType(pagingData.getTotalCount());
            }
        }
    }

    private void requestNews(int page, String userId, String betType) {
        //下载最新的新闻列表数据
        HashMap<String, String> param = BaseEntity.createPublicParams();
        param.put("page", page + "");
        param.put("uid", userId);
        param.put("author", "0");
        //推荐类型
        param.put("betType", betType);
        final String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/home/recommend"});
        HttpRequest request = new HttpRequest(url, pageName, param,
                new NewsListEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int taskId) {
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int taskId) {
                if (isFirstPage()) {
                    clearEmptyText();
                }
            }

            @Override
            public void onSuccess(IEntity entity, int taskId) {
                NewsListEntity newsEntity = (NewsListEntity) entity;
                if (newsEntity != null) {
                    if (newsEntity.getErrno() == 0) {
                        NewsListEntity.NewsList newsList = newsEntity.getData();
                        handleNewsList(newsList);
                    } else {
                        // A non-zero errno leaves the list unchanged and passes errmsg and the
                        // request_error text to AppUtils.showToastOrDefault.
                        AppUtils.showToastOrDefault(newsEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Runs after both success and error responses, replacing the loading text set in
                // onBeforeRequest.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int taskId) {
                // Only first-page loads stop the spinner, whichever layout it currently refers to.
                if (isFirstPage()) {
                    hideLoading();
                }
            }
        });
    }
}
