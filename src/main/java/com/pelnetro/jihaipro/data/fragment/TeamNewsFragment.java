/*
 * Lists news for a team page by page. loadData requests one page of team news, using the team id,
 * season and current page held by the base fragment. On the first page it also asks the header
 * view to load its own team news. Tapping a row routes through PageRouter using the item's jump
 * info, while the adapter's own click callback opens the author's personal page. Paging metadata
 * from each response goes to updatePaging, and loading and empty states are only changed on the
 * first page.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.recommend.TeamNewsHeaderView;

import java.util.HashMap;

/**
 * 球队相关新闻列表
 */
public class TeamNewsFragment  extends TeamBaseFragment{
    /**
     * Created in onCreateHeader and added as a list header, so every list position is shifted by
     * it.
     */
    private TeamNewsHeaderView headerView;

    public static TeamNewsFragment newInstance() {
        TeamNewsFragment fragment = new TeamNewsFragment();
        return fragment;
    }

    @Override
    protected void onCreateHeader(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        super.onCreateHeader(inflater, rootView, savedInstanceState);
        headerView = new TeamNewsHeaderView(getActivity(), null);
        listView.addHeaderView(headerView.getContentView());
    }

    @Override
    protected void onViewReady(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        super.onViewReady(inflater, rootView, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Despite its name, this value is the adapter index: the list position minus the
                // header count. With one header, position 3 maps to adapter item 2. A tap on the
                // header gives a negative value and is ignored.
                int headerViewsCount = position - listView.getHeaderViewsCount();
                // The upper bound also rejects rows below the adapter's items.
                if (adapter != null && headerViewsCount >= 0 && headerViewsCount < ((NewsListAdapter) adapter).getCount()) {
                    NewsListEntity.NewsItem item = ((NewsListAdapter) adapter).getItem(headerViewsCount);
                    if (item != null && null != item.getJump_info()) {
                        NewsListEntity.JumpInfoItem jumpInfo = item.getJump_info();
                        // Only items that carry jump info navigate; the type, code, params and url
                        // all come from that info.
                        PageRouter.jumpByType(getActivity(), jumpInfo.getJumptype(), jumpInfo.getCode(), jumpInfo.getParams(), "", jumpInfo.getUrl());
                    }
                }
            }
        });
        ((NewsListAdapter) adapter).setOnItemClickListener(new PositionClickListener.PositionClickCallback<NewsListEntity.NewsItem>() {
            @Override
            public void onItemClick(View view, NewsListEntity.NewsItem item, int position) {
                // This adapter-level callback is separate from the row click above and opens the
                // author page for the item's author id.
                PersonalActivity.start(getActivity(), item.getAuthorid());
            }
        });
    }

    @Override
    protected BaseDataAdapter createAdapter() {
        return createNewsAdapter();
    }

    @Override
    protected void loadData(String itemId) {
        // The header news load runs only on the first page. It uses the teamId field, while the
        // list request uses the itemId argument.
        if (isFirstPage() && headerView != null) {
            headerView.loadTeamNews(teamId);
        }
        requestNews(itemId, season, currentPage);
    }

    protected NewsListAdapter createNewsAdapter() {
        NewsListAdapter newsListAdapter = new NewsListAdapter(null);
        newsListAdapter.setShowTypeTag(false);
        newsListAdapter.setShowHintCount(false);
        return newsListAdapter;
    }

    /**
     * 请求新闻列表
     */
    private void requestNews(String teamId, String season, int page) {
        HashMap<String, String> map = BaseEntity.createPublicParams();
        // The page number is sent as a string, and q carries the season value.
        map.put("page", "" + page);
        map.put("team_id", teamId);
        map.put("q", season);
        String urlTemp = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/news/team-news"});

        new HttpRequest(urlTemp, pageName, map, new NewsListEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                if (isFirstPage()) {
                    NetworkUtils.showEmptyOrErrorText(emptyText3);
                }
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                NewsListEntity newsResponse = (NewsListEntity) response;
                if (newsResponse != null) {
                    if (newsResponse.getErrno() == 0) {
                        NewsListEntity.NewsList list = newsResponse.getData();
                        if (null != list) {
                            // Items and the _meta paging info are applied only when data is
                            // present; a null data block leaves the list unchanged.
                            updateList(list.getItems());
                            updatePaging(list.get_meta());

                        }
                    } else {
                        // Server errors are shown as a toast, with the generic request-error
                        // string as the fallback text.
                        AppUtils.showToastOrDefault(newsResponse.getErrmsg(),
                                getString(R.string.request_error));
                    }
                }
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }
            @Override
            public void onFinish(int id) {
                // Loading is hidden only on the first page, matching where onBeforeRequest showed
                // it.
                if(isFirstPage()) {
                    hideLoading();
                }

            }
        });
    }
}
