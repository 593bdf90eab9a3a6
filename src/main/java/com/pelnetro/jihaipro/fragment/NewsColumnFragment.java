/*
 * Shows the news follow tab. For a logged-in user it first fetches the followed authors and their
 * news in one request; when that yields no rows, or the user is logged out, it pages through hot
 * column authors instead. requestData picks the source from the login state and needFollowLoad.
 * The followed-authors handler sets that flag and reloads the first page, so the next load
 * switches to hot authors, while finishRefresh clears it so the followed list is tried again. Rows
 * of several types share one NewsFollowListAdapter: taps are routed by item type to profiles, the
 * follow-author screen or page jumps, and follow toggles go through a lazily created FollowManager
 * whose callback updates the matching hot-author row. Certain EventBus codes and pull-to-refresh
 * reload from the first page.
 */
package com.pelnetro.jihaipro.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.mine.MyFollowAuthorActivity;
import com.pelnetro.jihaipro.activity.news.NewsColumnActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.NewsFollowListAdapter;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.event.EventMessage;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsColumnFollowUserEntity;
import com.pelnetro.jihaipro.entity.json.NewsColumnUserListEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.entity.json.NewsUserFollowDataEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 资讯关注列表页.
 */

public class NewsColumnFragment extends NewsListFragment {

    /** 关注助手. */
    private FollowManager followHelper;
    /** 关注列表数据适配器. */
    private NewsFollowListAdapter columnAdapter;
    /** 关注列表是否为空（为空时改为拉取热门作者）. */
    private boolean needFollowLoad = false;

    /**
     * Builds the column adapter, which also stores it in columnAdapter for the click and response
     * handlers below.
     */
    @Override
    protected BaseDataAdapter createAdapter() {
        return createColumnAdapter();
    }

    /**
     * Unlike the joke list, no page name, id or type is passed in; the arguments bundle is null.
     */
    public static NewsColumnFragment newInstance() {
        NewsColumnFragment fragment = new NewsColumnFragment();
        Bundle arguments = null;
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void init() {
        // EventBus registration follows the base setup, and onDestroy undoes it.
        super.init();

        // 注册事件监听
        EventBusUtil.registerIfAbsent(this);
    }

    @Override
    protected void addHeaders(LoadMoreListView mListView) {
        // Adds exactly one header; its follow entry is wired to this fragment, so clicks reach
        // onClick, and onItemClick subtracts the header count.
        View followView = View.inflate(getContext(), R.layout.view_news_column_header, null);
        followView.findViewById(R.id.linear_follow_news_column).setOnClickListener(this);

        mListView.addHeaderView(followView);
    }

    protected NewsFollowListAdapter createColumnAdapter() {
        // 设置作者关注点击事件
        NewsFollowListAdapter adapter = new NewsFollowListAdapter(null);
        // Handles taps on controls inside rows: type 17 opens the followed-authors screen and type
        // 19 toggles following of a hot author, while other types are ignored.
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<NewsFollowListAdapter.FollowListItem>() {
            @Override
            public void onItemClick(View v, NewsFollowListAdapter.FollowListItem item, int position) {
                switch (item.type) {
                    case 17:
                        if (UserSession.isLoggedIn()) {
                            MyFollowAuthorActivity.launch(getActivity());
                        } else {
                            // Logged-out users are sent to registration with request code 102.
                            MainRegisterActivity.startForResultFromFragment(NewsColumnFragment.this, 102);
                        }
                        break;
                    case 19: {
                        NewsColumnUserListEntity.NewsColumnUserItem hotUser = item.hotUser;
                        if (hotUser == null) {
                            return;
                        }

                        String authorId = hotUser.getAuthor_id();
                        if (TextUtils.isEmpty(authorId)) {
                            return;
                        }

                        // Login is checked after the item checks, so a row without an author id
                        // does nothing even when logged out.
                        if (!UserSession.isLoggedIn()) {
                            MainRegisterActivity.startForResultFromFragment(NewsColumnFragment.this, 102);
                            return;
                        }
                        // The helper is created on first use and kept for the fragment's life;
                        // onDestroy clears its listener.
                        if (followHelper == null) {
                            followHelper = new FollowManager(getActivity(), pageName, followListener);
                        }
                        // isFollowed 1 means already followed, so the tap unfollows, and any other
                        // value follows. The position is handed back in onFollowChanged to find
                        // the row again.
                        if (hotUser.getIsFollowed() == 1) {
                            // 取消关注
                            followHelper.unfollow(authorId, position);
                        } else {
                            // 发出关注请求
                            followHelper.follow(authorId, position);
                        }

                        break;
                    }
                }
            }
        });
        // This second callback gets the raw news item and opens its author's profile; null items
        // are skipped.
        adapter.setItemCallback(new PositionClickListener.PositionClickCallback<NewsListEntity.NewsItem>() {
            @Override
            public void onItemClick(View v, NewsListEntity.NewsItem item, int position) {
                if (item != null) {
                    PersonalActivity.start(getActivity(), item.getAuthorid());
                }
            }
        });

        columnAdapter = adapter;

        return adapter;
    }

    /**
     * Handles whole-row taps. Only a missing adapter or item returns early; every break in the
     * switch still reaches the analytics report at the end.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (columnAdapter == null) {
            return;
        }

        // List positions include the header from addHeaders, so with one header a tap at list
        // position 3 reads adapter item 2 and is reported as 3.
        int position = i - listView.getHeaderViewsCount();
        NewsFollowListAdapter.FollowListItem item = columnAdapter.getItem(position);
        if (item == null) {
            return;
        }

        // Type 18 rows (followed users) and type 19 rows (hot authors) open a profile by their own
        // id field; every other type is treated as a news row and routed by its jump info.
        switch (item.type) {
            case 18:
                // 跳转到个人中心页面.
                NewsColumnFollowUserEntity.NewsColumnFollowUserItem followUser = item.followUser;
                if (followUser == null) {
                    break;
                }

                String followUserId = followUser.getUid();
                if (TextUtils.isEmpty(followUserId)) {
                    break;
                }

                PersonalActivity.start(getActivity(), followUserId);
                break;
            case 19:
                // 跳转到个人中心页面.
                NewsColumnUserListEntity.NewsColumnUserItem hotUser = item.hotUser;
                if (hotUser == null) {
                    break;
                }

                String authorId = hotUser.getAuthor_id();
                if (!TextUtils.isEmpty(authorId)) {
                    PersonalActivity.start(getActivity(), authorId);
                }
                break;
            default:
                // 按跳转信息打开页面.
                NewsListEntity.NewsItem newsItem = item.newsItem;
                if (newsItem == null) {
                    break;
                }

                NewsListEntity.JumpInfoItem jumpInfoItem = newsItem.getJump_info();
                if (jumpInfoItem == null) {
                    break;
                }

                PageRouter.jumpByType(getActivity(), jumpInfoItem.getJumptype(), jumpInfoItem.getCode(), jumpInfoItem.getParams(), "", jumpInfoItem.getUrl());
                // 更新已读状态
                if (columnAdapter.markNewsItemReaded(newsItem, true)) {
                    columnAdapter.notifyDataSetChanged();
                }
                break;
        }

        // 报告统计事件.
        reportItemClick(position + 1);
    }

    @Override
    public void onClick(View v) {
        // Only the header's follow entry is handled; it opens the column list with false and logs
        // an analytics event.
        switch (v.getId()) {
            case R.id.linear_follow_news_column:
                NewsColumnActivity.start(getActivity(), false);
                MobclickAgent.onEvent(getActivity(), "news_follow_jihai_no");
                break;
        }
    }

    @Override
    protected void requestData() {
        // Followed authors are fetched only when logged in and the last followed fetch was not
        // empty; otherwise hot authors are loaded at currentPage.
        if (UserSession.isLoggedIn() && !needFollowLoad) {
            // 先拉个人关注的资讯数据.
            loadFollowedAuthors();
        } else {
            // 拉热门专栏作者.
            loadHotColumns(currentPage);
        }
    }

    /**
     * 收到事件通知.
     */
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Codes 4097 and 4099 clear the list before reloading; 4146 and 4147 reload while keeping
        // the current rows.
        switch (event.getCode()) {
            case 4097:
            case 4099:
                // 清空数据后重新加载.
                finishRefresh(true);
                break;
            case 4146:
            case 4147:
                // 不清空数据重新加载.
                finishRefresh(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Ignored when the fragment is not attached to an activity.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Reloads without clearing, then posts event code 4144 on the bus.
        finishRefresh(false);
        EventBusUtil.post(new EventMessage(4144));
    }

    @Override
    protected void loadPage(int operation, String fr, String pi) {
    }

    /**
     * 销毁页面.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清空相关监听.
        if (followHelper != null) {
            followHelper.clearListener();
        }

        // 解除事件监听.
        EventBusUtil.unregisterIfRegistered(this);
    }

    /** 关注助手事件监听. */
    private FollowManager.FollowListener followListener = new FollowManager.FollowListener() {
        @Override
        public void onFollowRequestStarted() {
            showLoading();
        }

        @Override
        public void onFollowRequestFinished() {
            hideLoading();
        }

        // Updates the hot-author row at the adapter position that was passed to follow or
        // unfollow.
        @Override
        public void onFollowChanged(String uid, boolean isFollow, int position) {
            // 关注状态改变后页面需要刷新.
            if (columnAdapter == null) {
                return;
            }

            NewsFollowListAdapter.FollowListItem item = columnAdapter.getItem(position);
            if (item == null) {
                return;
            }

            // The row's type and author id are checked again because the list may have been
            // cleared or reloaded while the request ran; a mismatch leaves everything unchanged.
            if (item.type != 19) {
                return;
            }
            NewsColumnUserListEntity.NewsColumnUserItem hotUser = item.hotUser;
            if (hotUser == null) {
                return;
            }

            String authorId = hotUser.getAuthor_id();
            if (!TextUtils.equals(uid, authorId)) {
                return;
            }

            // Stores 1 or 0, the same values the click handler reads to choose between follow and
            // unfollow.
            hotUser.setIsFollowed(isFollow ? 1 : 0);
            // 通知列表刷新.
            columnAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 上报列表点击事件.
     */
    private void reportItemClick(int position) {
        // Receives an already one-based number, so adapter index 2 arrives as 3 and is sent as the
        // string "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("position", position + "");

        MobclickAgent.onEvent(getActivity(), "news_follow_user_item", params);
    }

    /**
     * 刷新页面.
     */
    private void finishRefresh(boolean shouldRefresh) {
        // Does nothing before the adapter exists.
        if (columnAdapter == null) {
            return;
        }

        if (shouldRefresh) {
            columnAdapter.clear();
        }
        // Resetting the flag makes requestData try the followed authors again instead of staying
        // on hot authors.
        needFollowLoad = false;

        // 从第一页重新加载.
        refreshFirstPage();
    }

    /**
     * 列表为空时确保列表可见.
     */
    private void showEmptyView() {
        if (listView == null) {
            return;
        }
        // Runs when either request finishes, and makes the list visible only when no rows were
        // loaded.
        if (columnAdapter != null && columnAdapter.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求用户关注资讯列表.
     */
    private void loadFollowedAuthors() {
        // Fetches the followed authors, their count and their news in a single request, and the
        // result is treated as one page.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/user/getFollowerAuthorTop");

        new HttpRequest(url, pageName, params, new NewsUserFollowDataEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestCode) {
                hideLoading();

                // If onSuccess found the followed list empty, reloading the first page now takes
                // the hot-author branch; otherwise the empty-list check runs.
                if (needFollowLoad) {
                    refreshFirstPage();
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                NewsUserFollowDataEntity result = (NewsUserFollowDataEntity) entity;
                if (result != null) {
                    if (result.getErrno() == 0) {
                        NewsUserFollowDataEntity.NewsUserFollowData data = result.getData();
                        if (data != null) {
                            if (columnAdapter != null) {
                                columnAdapter.setFollowData(data.getAuthor(), data.getNum(), data.getNews());
                                // needFollowLoad becomes true when the adapter holds no rows after
                                // the followed data is applied.
                                needFollowLoad = columnAdapter.isEmpty();
                            }

                            // The followed data is recorded as page 1 of 1.
                            updatePageState(1, 1);
                        }
                    } else {
                        // A nonzero errno shows the server message, or the generic request error
                        // string.
                        AppUtils.showToastOrRes(result.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestCode) {
            }

            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                // While the first page is loading, the empty text reads as loading.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }
        });
    }

    /**
     * 请求推荐的资讯作者数据.
     */
    private void loadHotColumns(final int page) {
        // page is sent as a decimal string.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("page", page + "");
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/column/hot");

        new HttpRequest(url, pageName, params, new NewsColumnUserListEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestCode) {
                hideLoading();
                showEmptyView();
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                NewsColumnUserListEntity result = (NewsColumnUserListEntity) entity;
                if (result != null) {
                    if (result.getErrno() == 0) {
                        NewsColumnUserListEntity.NewsColumnUserListData data = result.getData();
                        if (data != null) {
                            ArrayList<NewsColumnUserListEntity.NewsColumnUserItem> items = data.getItems();

                            if (columnAdapter != null) {
                                // isFirstPage is passed along with the rows, so the adapter can
                                // tell the first page from later ones.
                                columnAdapter.setHotUserData(items, isFirstPage());
                            }

                            // Paging metadata from the response drives further hot-author loads.
                            updatePaging(data.get_meta());
                        }
                    } else {
                        AppUtils.showToastOrRes(result.getErrmsg(), R.string.request_error);
                    }
                }

                // Runs even after an error response, switching the first page's empty text from
                // loading to empty.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestCode) {
            }

            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }
        });
    }
}
