/*
 * Shows one user's list of refined-read news items under a header that sums up their totals and
 * names their most-read and highest-earning articles. createView builds the list and picks which
 * pull-to-refresh layout to use: the hosting PersonalActivity's layout, or the fragment's own.
 * When the fragment is visible, requestData asks the NEWS_HOST header endpoint for data on the
 * first page only, and always asks the list endpoint for the current page. Both requests send the
 * userId given through setUserId as "uid" and "author" as "0". A successful header response goes
 * through fillHeader, which also keeps the data that reloadOnShow checks.
 */
package com.pelnetro.jihaipro.follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.find.NewsDetailActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.entity.json.PersonalInfoEntity;
import com.pelnetro.jihaipro.entity.json.PersonalRefinedReadHeaderEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人主页-精读列表
 */

public class PersonalReadFragment extends BaseListFragment2<NewsListAdapter, NewsListEntity.NewsItem> implements FollowListView {
    /**
     * Inflated once in createView and added as a non-selectable list header; fillHeader looks up
     * its text views again on each call.
     */
    private View headerView;
    /**
     * Only set through setUserId, so that call has to come before requestData for the requests to
     * carry a real uid.
     */
    private String userId;
    /**
     * Stays null while no header response with errno 0 and non-null data has arrived.
     */
    private PersonalRefinedReadHeaderEntity.PersonalRefinedReadHeaderData headerData;

    /**
     * The bundle is left empty, so the user id is supplied afterwards through setUserId, not
     * through arguments.
     */
    public static PersonalReadFragment newInstance(){
        Bundle bundle = new Bundle();
        PersonalReadFragment readFragment = new PersonalReadFragment();
        readFragment.setArguments(bundle);
        return readFragment;
    }

    @Override
    protected void init() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) containerView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) containerView.findViewById(R.id.listview);
        bindEmptyView(containerView);
        ImageView emtpyImage = (ImageView) containerView.findViewById(R.id.iv_empty_view);
        // Inside PersonalActivity, the empty image sits 120dp below the top, and the fragment's
        // own swipe layout is disabled.
        if (getActivity() instanceof PersonalActivity) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = DisplayUtils.dpToPx(120.0F);
            emtpyImage.setLayoutParams(params);
            refreshLayout.setEnabled(false);
            // The refreshLayout field now points at the activity's layout, so this fragment's
            // later uses of that field act on the activity's layout until setRefreshLayout
            // replaces it.
            refreshLayout = ((PersonalActivity) getActivity()).getRefreshLayout();
            refreshEnabled = false;
        } else {
            // The empty image goes 180dp above the screen's vertical middle; for example, with a
            // 1920px long side and dpToPx(180) giving 540, topMargin is 960 - 540 = 420px.
            int i = DisplayUtils.getScreenLongSide() / 2;
            int topMargin = i - DisplayUtils.dpToPx(180.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = topMargin;
            emtpyImage.setLayoutParams(params);
            refreshLayout.setEnabled(true);
        }

        headerView = AppUtils.inflateViewWithParent(R.layout.view_personal_refined_read_header, (ViewGroup)null);
        // Passing false makes the header non-selectable, so tapping it does not reach the item
        // click listener.
        listView.addHeaderView(headerView, null, false);
        // The adapter starts with no data; items arrive later through updateList in loadPage.
        adapter = new NewsListAdapter(null);
        adapter.setShowHintCount(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the header first, so with one header, position 1 maps to
                // adapter item 0.
                NewsListEntity.NewsItem item = adapter.getItem(position-listView.getHeaderViewsCount());
                if(item != null){
                    NewsListEntity.JumpInfoItem jumpInfoItem = item.getJump_info();
                    if(jumpInfoItem != null){
                        // Navigation happens only when the item has jump info; its type, code,
                        // params and url pass straight to PageRouter, with an empty string in the
                        // fourth slot.
                        PageRouter.jumpByType(getActivity(), jumpInfoItem.getJumptype(), jumpInfoItem.getCode(), jumpInfoItem.getParams(), "", jumpInfoItem.getUrl());
                        // The list is redrawn only when markRead reports a change, so tapping an
                        // item that is already read skips notifyDataSetChanged.
                        if (adapter.markRead(item, true)){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        return containerView;
    }

    @Override
    protected void requestData() {
        // Nothing is requested while the fragment is hidden from the user.
        if (isUserVisible()){
            // The header is fetched only with the first page, so loading later pages leaves the
            // header's content as it was.
            if (isFirstPage()) {
                requestHeader(userId);
            }
            loadPage(currentPage, userId);
        }
    }

    @Override
    public void reloadOnShow(){
        super.reloadOnShow();
        // super.reloadOnShow runs first; the rest is skipped once the fragment is detached from
        // its activity.
        if (getActivity() == null) {
            return;
        }
        // 头部数据为空或tab开启时才刷新
        if (headerData != null && !isTabEnabled()) {
            return;
        }
        // When the fragment is hidden, it sets the user-visible hint to true rather than calling
        // refreshFirstPage directly.
        if (isUserVisible()) {
            refreshFirstPage();
        } else {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout layout) {
        // Lets the host swap in another refresh layout, replacing the field that createView may
        // already have pointed at PersonalActivity's layout.
        refreshLayout = layout;
    }

    @Override
    public void reloadFirstPage() {
        // Reloading restarts from the first page, which also requests the header again.
        refreshFirstPage();
    }

    @Override
    public void showPersonalInfo(PersonalInfoEntity.PersonalBean userInfo) {
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_default;
    }

    /**
     * 刷新头布局
     */
    private void fillHeader(final PersonalRefinedReadHeaderEntity.PersonalRefinedReadHeaderData headerData){
        // The views are looked up on every call, because only headerView is kept as a field.
        TextView total_count = (TextView) headerView.findViewById(R.id.tv_total_article_count);
        TextView total_read_conut = (TextView) headerView.findViewById(R.id.tv_total_read_count);
        TextView read_highest = (TextView) headerView.findViewById(R.id.tv_read_highest);
        TextView earnings_highest = (TextView) headerView.findViewById(R.id.tv_earnings_highest);

        //填充上面的精读文章数量信息
        PersonalRefinedReadHeaderEntity.PersonalRefinedReadSummary summary = headerData.getSummary();
        // Both counts default to "0" when the summary is missing or a field is empty; for example,
        // total "12" with an empty browse value gives "总精读12篇" and "总阅读量0".
        String total = "0", total_read = "0";
        if (summary != null){
            if(!TextUtils.isEmpty(summary.getTotal())){
                total = summary.getTotal();
            }
            if (!TextUtils.isEmpty(summary.getBrowse())){
                total_read = summary.getBrowse();
            }
        }
        String total_count_str = "总精读" + total + "篇";
        String total_read_conut_str = "总阅读量" + total_read;
        total_count.setText(total_count_str);
        total_read_conut.setText(total_read_conut_str);

        //填充阅读量最高的文章、收益最高的文章信息
        final PersonalRefinedReadHeaderEntity.PersonalRefinedReadBrowse topBrowse = headerData.getTopBrowse();
        // The most-read line is hidden when there is no title; when it is shown, a tap opens the
        // article detail by topBrowse's id.
        if (topBrowse != null && !TextUtils.isEmpty(topBrowse.getTitle())){
            read_highest.setVisibility(View.VISIBLE);
            String read_highest_str = "阅读量最高的文章：《" + topBrowse.getTitle() + "》";
            read_highest.setText(read_highest_str);
            read_highest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsDetailActivity.openDetailWithTitle(getActivity(), topBrowse.getId(), "");
                }
            });
        }else {
            read_highest.setVisibility(View.GONE);
        }
        // This works like the most-read line, except the tap opens the article by payNews's
        // news_id.
        final PersonalRefinedReadHeaderEntity.PersonalRefinedReadPayNews payNews = headerData.getPayNews();
        if (payNews
                != null && !TextUtils.isEmpty(payNews.getTitle())){
            earnings_highest.setVisibility(View.VISIBLE);
            String earnings_highest_str = "收益最高的文章：《" + payNews.getTitle() + "》";
            earnings_highest.setText(earnings_highest_str);
            earnings_highest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsDetailActivity.openDetailWithTitle(getActivity(), payNews.getNews_id(), "");
                }
            });
        }else {
            earnings_highest.setVisibility(View.GONE);
        }
        // This is stored last. A non-null headerData is what reloadOnShow checks to skip further
        // reloads.
        this.headerData = headerData;
    }

    // --------------------------------------- 网络请求 ---------------------------------------

    private void requestHeader(String userId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("uid", userId);
        params.put("author", "0");
        // The header endpoint lives on NEWS_HOST under /common/home/read-head, the same host as
        // the list endpoint.
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/home/read-head"});
        PersonalRefinedReadHeaderEntity headerEntity = new PersonalRefinedReadHeaderEntity();
        HttpRequest createReq = new HttpRequest(requestUrl, pageName, params, headerEntity, 0);
        createReq.build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity response, int httpRequestId) {
                PersonalRefinedReadHeaderEntity headerEntity = (PersonalRefinedReadHeaderEntity) response;
                // With a null entity or null data, the callback returns without touching the
                // header or headerData, so reloadOnShow keeps refreshing.
                if (null == headerEntity || null == headerEntity.getData()) {
                    return;
                }
                if (headerEntity.getErrno() == 0) {
                    fillHeader(headerEntity.getData());
                }else {
                    // A non-zero errno leaves the header unchanged and passes the server message
                    // and the request_error string to log.
                    log(headerEntity.getErrmsg(), getString(R.string.request_error));
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int httpRequestId) {

            }
        });
    }

    private void loadPage(int page, String userId) {
        NewsListEntity entity = new NewsListEntity();
        // The page number goes in through NewsListEntity.getParamMap, and uid and author are added
        // on top.
        HashMap<String, String> params = NewsListEntity.getParamMap(page);
        params.put("uid", userId);
        params.put("author", "0");
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/home/read"});
        HttpRequest createReq = new HttpRequest(requestUrl, pageName, params, entity, 0);
        createReq.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int httpRequestId) {
                // On the first page, the loading text is shown before the request is sent.
                // onSuccess then replaces it with the empty text.
                if (isFirstPage()){
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int httpRequestId) {
                // On the first page, a failed request clears the loading text.
                if (isFirstPage()){
                    clearEmptyText();
                }
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                NewsListEntity entity = (NewsListEntity) response;
                // When entity or data is null, neither the list nor the paging is updated, but the
                // first page still switches to the empty text below.
                if (null != entity && null != entity.getData()) {
                    if (entity.getErrno() == 0) {
                        updateList(entity.getData().getItems());
                    } else {
                        log(entity.getErrmsg(), getString(R.string.request_error));
                    }
                    // Paging is updated from _meta whenever data is present, even when errno is
                    // non-zero and the list was left unchanged.
                    updatePaging(entity.getData().get_meta());
                }
                if (isFirstPage()){
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int httpRequestId) {
                // Only first-page loads end by hiding the loading indicator.
                if (isFirstPage()) {
                    hideLoading();
                }
            }
        });
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onClick(View view) {

    }
}
