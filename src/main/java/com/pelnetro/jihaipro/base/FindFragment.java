/*
 * Builds the find tab as a swipe-refresh list whose header holds carousel, index, broadcast and
 * disclose sections, and fades in a title bar as the header scrolls away. createView wires the
 * header, an adapter with no initial data and a scroll listener. loadData then calls requestData,
 * which fetches on the first page only: the header's own data plus three separate requests whose
 * callbacks each fill one part of the header. onResume and onPause start and stop the header's
 * carousel and broadcast, and reloadOnShow refreshes only while the adapter has no items.
 */
package com.pelnetro.jihaipro.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FindBroadcastEntity;
import com.pelnetro.jihaipro.entity.json.FindIndexEntity;
import com.pelnetro.jihaipro.entity.json.FindMatchDiscloseEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.listener.OnListScrollListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.recommend.FindHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 名称：发现fragment
 */
public class FindFragment extends BaseListFragment2<NewsListAdapter, NewsListEntity.NewsItem> {

    /**
     * Created in createView; the three request callbacks write their results into it.
     */
    private FindHeader header;

    private IconTextView titleView;
    /**
     * Scroll distance over which the title fades in: the carousel's position minus the title's
     * height. It stays 0 until the posted runnable in createView has run.
     */
    private float titleOffset;

    @Override
    protected void init() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_find_main, inflater, parent, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

        titleView = (IconTextView) rootView.findViewById(R.id.title);
        listView = (LoadMoreListView) refreshLayout.findViewById(R.id.listview);
        header = new FindHeader(getActivity(), null);
        header.bindRefreshLayout(refreshLayout);
        header.attachRefreshLayout(refreshLayout);
        // The header is added before setAdapter is called, which older ListView versions require
        // for header views.
        listView.addHeaderView(header.getHeaderView());
        listView.setLoadMoreEnabled(false);

        titleView.setAlpha(0);

        // The title's height is only known after layout, so titleOffset is computed in a posted
        // runnable.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                titleOffset = header.getCarouselPosition() - titleView.getHeight();
            }
        });

        bindEmptyView(rootView);
        adapter = new NewsListAdapter(null);
        listView.setAdapter(adapter);
        // While row 0, the header, is first, the negated top of its view is how far it has
        // scrolled. The alpha is that distance over titleOffset until it reaches titleOffset, then
        // 1. With an offset of 200 and a header top of -50, alpha is 0.25. Once any later row is
        // first, the title is fully opaque. While titleOffset is still 0, even the unscrolled
        // header gives 1.
        scrollListener = new OnListScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    View first = view.getChildAt(firstVisibleItem);
                    if (first != null) {
                        float top = -first.getTop();
                        if (top < titleOffset) {
                            titleView.setAlpha(top / titleOffset);
                        } else {
                            titleView.setAlpha(1);
                        }
                    }
                } else {
                    titleView.setAlpha(1);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        };
        return rootView;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.fans_empty;
    }

    @Override
    protected void loadData() {
         // Logs an analytics event each time a load starts, then delegates to requestData.
         MobclickAgent.onEvent(getActivity(), "dis_stay_current");
        requestData();
    }

    @Override
    protected void requestData() {
        // 只有第一页的时候才请求头部数据
        if (currentPage == FIRST_PAGE) {
            if (header != null) {
                header.loadData();
            }
            // Each request has its own handler, and only the index request drives the loading
            // indicator and the empty text.
            loadFindIndex();
            loadBroadcast();
            loadMatchDisclose();
        }
    }

    @Override
    public void onResume() {

        if (header != null) {
            // Carousel and broadcast run only between onResume and onPause, where they are stopped
            // again.
            header.startCarousel();
            header.startBroadcast();
            // The handpick section is refreshed on resume only when the default tab is the find
            // tab.
            if (MatchListConfig.defaultTabId == R.id.tab_find) {
                header.refreshHandpick();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {

        if (header != null) {
            header.stopCarousel();
            header.stopBroadcast();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void reloadOnShow() {
        // 刷新头部
        if (adapter != null && adapter.getCount() == 0) {
            // Runs only when the list has no items yet, so a tab that already has content keeps it
            // when shown again.
            refreshFirstPage();
            if (header != null) {
                header.refreshHandpick();
            }
        }
    }

    /**
     * 请求网络加载首页头部数据
     */
    private void loadFindIndex() {

        FindIndexEntity entity = new FindIndexEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String apiUrl = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, ApiUrls.INDEX_API});

        new HttpRequest(apiUrl, pageName, params, entity, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int requestId) {
                // Shows the loading text while the request is pending. onFinish hides the loading
                // indicator again.
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId) {
                // On failure, the empty-or-error text goes to the third empty text view, and the
                // header is not touched.
                NetworkUtils.showEmptyOrErrorText(emptyText3);
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                FindIndexEntity findIndexEntity = (FindIndexEntity) response;
                if (findIndexEntity != null) {
                    // errno 0 marks success. Otherwise the server message is shown, with the
                    // generic request error string as the fallback.
                    if (findIndexEntity.getErrno() == 0) {
                        FindIndexEntity.FindIndexItem data = findIndexEntity.getData();
                        if (data != null) {
                            header.bindIndex(data);

                            // Binding header data is enough to hide the empty view and show the
                            // list, even when the adapter itself holds no items.
                            if (listView.getEmptyView() != null) {
                                listView.getEmptyView().setVisibility(View.GONE);
                            }
                            listView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppUtils.showToastOrDefault(findIndexEntity.getErrmsg(),
                                getString(R.string.request_error));
                    }
                }
                // After any successful response, usable or not, the empty text is set back to the
                // normal empty string.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }
        });
    }

    /**
     * 请求网络，加载首页广播
     */
    private void loadBroadcast() {
        FindBroadcastEntity entity = new FindBroadcastEntity();
        HashMap<String, String> param = BaseEntity.createPublicParams();
        String apiUrl = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/barrage/indexRoll"});

        new HttpRequest(apiUrl, pageName, param, entity, 0).build().execute(new EntityResponseHandler() {
            // Broadcast failures are ignored; only a successful response updates the header.
            @Override
            public void onFailure(Call call, Exception e, int requestId) {
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                FindBroadcastEntity broadcastEntity = (FindBroadcastEntity) response;
                if (broadcastEntity != null) {
                    header.setBroadcasts(broadcastEntity.getData());
                }
            }
        });
    }

    /**
     * 请求网络，加载首页爆料数据
     */
    private void loadMatchDisclose() {
        FindMatchDiscloseEntity entity = new FindMatchDiscloseEntity();
        HashMap<String, String> param = BaseEntity.createPublicParams();
        String apiUrl = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/index/match-card"});

        new HttpRequest(apiUrl, pageName, param, entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFailure(Call call, Exception e, int requestId) {
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                FindMatchDiscloseEntity matchDiscloseEntity = (FindMatchDiscloseEntity) response;
                if (matchDiscloseEntity != null) {
                    header.setDisclose(matchDiscloseEntity.getData());
                }
            }
        });
    }
}
