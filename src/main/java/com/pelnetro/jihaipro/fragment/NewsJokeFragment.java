/*
 * Lists jokes ten per page from the news service and lets a logged-in user vote on each joke once,
 * up or down, or share it. A vote is applied to the item and redrawn at once, then sent to the
 * comment service without using the reply. Tapping a row marks it read, opens its page in a
 * browser and remembers both the joke and the row view. Two EventBus handlers later apply vote
 * changes arriving as ChannelItem or Banner objects to those remembered targets. The fragment
 * registers with EventBus in init and unregisters in onDestroy.
 */
package com.pelnetro.jihaipro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.find.NewsDetailActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.share.UmengShareActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.NewsJokeListAdapter;
import com.pelnetro.jihaipro.model.Banner;
import com.pelnetro.jihaipro.model.ChannelItem;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsJokeListEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.response.SimpleEntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 搞笑段子列表页.
 */

public class NewsJokeFragment extends NewsListFragment {

    /** 点赞/踩事件回调参数 - 最后点击的view控件. */
    private View lastClickedView;
    /** 当前选中的笑话. */
    private NewsJokeListEntity.NewsJokeItem selectedJoke;

    /**
     * Returns the joke adapter; handlers reach it later through the base adapter field cast to
     * NewsJokeListAdapter.
     */
    @Override
    protected BaseDataAdapter createAdapter() {
        return createJokeAdapter();
    }

    /**
     * Arguments come from NewsListFragment.createArguments with the given page name, id, type and
     * flags.
     */
    public static NewsJokeFragment newInstance(String pageName, String pageId, int type, boolean isPersonal, boolean isPush) {
        NewsJokeFragment fragment = new NewsJokeFragment();
        Bundle args = NewsListFragment.createArguments(pageName, pageId, type, isPersonal, isPush);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();

        // 注册页面监听.
        EventBusUtil.registerIfAbsent(this);
    }

    /**
     * 创建笑话适配器并设置按钮点击事件.
     */
    protected NewsJokeListAdapter createJokeAdapter() {
        // Vote and share buttons are handled here; row taps go through onItemClick.
        NewsJokeListAdapter mAdapter = new NewsJokeListAdapter(null);
        mAdapter.setOnItemClickListener(new NewsJokeListAdapter.OnJokeActionListener() {
            @Override
            public void onPraiseClick(View headerView, View constentView, int position, NewsJokeListEntity.NewsJokeItem data) {
                if (UserSession.isLoggedIn()) {
                    // like 1 marks an up vote and 2 a down vote. Either value means the user has
                    // voted, so a second vote of any kind is ignored.
                    if (data.getLike() == 1 || data.getLike() == 2) {
                        return;
                    }
                    // The count and state change locally and are redrawn before the request goes
                    // out; for example, support 7 shows as 8 at once, and the request result never
                    // alters them.
                    data.setSupport(data.getSupport() + 1);
                    data.setLike(1);

                    ((NewsJokeListAdapter) adapter).updateVoteState(headerView, data);
                    likeJoke(data.getCid());
                } else {
                    MainRegisterActivity.startForResultFromFragment(NewsJokeFragment.this, 102);
                }
            }

            @Override
            public void onDownClick(View headerView, View constentView, int position, NewsJokeListEntity.NewsJokeItem data) {
                if (UserSession.isLoggedIn()) {
                    if (data.getLike() == 1 || data.getLike() == 2) {
                        return;
                    }
                    // Same flow as the up vote, but it increments against, stores 2 and calls the
                    // unlike request.
                    data.setAgainst(data.getAgainst() + 1);
                    data.setLike(2);

                    ((NewsJokeListAdapter) adapter).updateVoteState(headerView, data);
                    unlikeJoke(data.getCid());
                } else {
                    MainRegisterActivity.startForResultFromFragment(NewsJokeFragment.this, 102);
                }
            }

            @Override
            public void onShareClick(View v, int position, NewsJokeListEntity.NewsJokeItem data) {
                // The share link is the joke's external info page built from its type and id. The
                // title wraps the joke text between a fixed prefix and suffix, and the app icon is
                // set as the image drawable.
                String shareUrl = ApiUrls.getExInfoPageUrl(data.getType(), data.getCid());
                BaseShareEntity entity = new BaseShareEntity("搞笑|" + data.getContent() + "【乐动体育】", "精彩资讯，热辣点评，尽在乐动", shareUrl, data.getImgurl());
                // 设置分享图标.
                entity.setImageDrawableId(R.drawable.jihai_icon);
                UmengShareActivity.startShare(getActivity(), entity);
            }
        });

        return mAdapter;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped list position minus the header count gives the adapter index; the joke and
        // its row view are kept for the EventBus handlers below.
        selectedJoke = ((NewsJokeListAdapter) adapter).getItem(position - listView.getHeaderViewsCount());
        ((NewsJokeListAdapter) adapter).setReaded(view, selectedJoke, true);

        String url = ApiUrls.getExInfoPageUrl(selectedJoke.getType(), selectedJoke.getCid());
        NewsDetailActivity.openWithBrowser(getActivity(), url, "搞笑段子");
        lastClickedView = view;
    }

    @Override
    protected void loadPage(int page, String fr, String pi) {
        // Paging for this list is delegated to loadJokes with the page number supplied by the base
        // class.
        loadJokes(page);
    }

    /**
     * Applies a vote delivered as a ChannelItem whose name is duanzi, whose code equals the joke
     * id and whose sort order is 1 for up or 2 for down. Nothing happens while the list is empty
     * or before any row was tapped.
     */
    @Subscribe
    public void onEventMainThread(ChannelItem channelItem) {
        if (adapter == null) {
            return;
        }
        if (((NewsJokeListAdapter) adapter).getCount() == 0) {
            return;
        }
        if (lastClickedView == null) {
            return;
        }

        String typeName = channelItem.getName();
        if ("duanzi".equals(typeName)) {
            List<NewsJokeListEntity.NewsJokeItem> data = ((NewsJokeListAdapter) adapter).getData();

            // Only the first matching joke with order 1 or 2 is changed, and the redraw goes
            // through lastClickedView.
            for (NewsJokeListEntity.NewsJokeItem item : data) {
                if (channelItem.getCode().equals(item.getCid())) {
                    if (1 == channelItem.getSortOrder()) {
                        item.setLike(1);
                        item.setSupport(item.getSupport() + 1);

                        ((NewsJokeListAdapter) adapter).updateVoteState(lastClickedView, item);
                        break;
                    } else if (2 == channelItem.getSortOrder()) {
                        item.setLike(2);
                        item.setAgainst(item.getAgainst() + 1);

                        ((NewsJokeListAdapter) adapter).updateVoteState(lastClickedView, item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Overwrites the selected joke's counts from a Banner: the image URL field must be duanzi, the
     * link URL must equal the joke id, and width and height carry the new support and against
     * counts.
     */
    @Subscribe
    public void onEventMainThread(Banner data) {
        if (adapter == null) {
            return;
        }
        if (((NewsJokeListAdapter) adapter).getCount() == 0) {
            return;
        }

        String dataType = data.getImageUrl();
        if ("duanzi".equals(dataType) && selectedJoke != null && !TextUtils.isEmpty(data.getLinkUrl())) {
            if (data.getLinkUrl().equals(selectedJoke.getCid())) {
                selectedJoke.setSupport(data.getWidth());
                selectedJoke.setAgainst(data.getHeight());

                ((NewsJokeListAdapter) adapter).updateVoteState(lastClickedView, selectedJoke);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 解绑页面监听.
        EventBusUtil.unregisterIfRegistered(this);
    }

    /**
     * 请求笑话列表.
     */
    private void loadJokes(final int page) {
        // Ten jokes per page; page and limit are both sent as strings.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("page", page + "");
        params.put("limit", String.valueOf(10));
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/dz-list");

        new HttpRequest(url, pageName, params, new NewsJokeListEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestCode) {
                // Loading is shown and hidden only for the first page, so later pages never show
                // the loading indicator.
                if (isFirstPage()) {
                    hideLoading();
                }
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                NewsJokeListEntity result = (NewsJokeListEntity) entity;
                if (result != null) {
                    if (result.getErrno() == 0) {
                        NewsJokeListEntity.NewsJokeData data = result.getData();
                        if (data != null) {
                            // The total, the records and the current and total page numbers from
                            // the response feed the base list's counter, rows and paging.
                            updateNewCount(data.getTotal());
                            updateList(data.getRecord());
                            updatePageState(data.getCurpage(), data.getPagecount());
                        }
                    } else {
                        // A nonzero errno shows the server message, or the default request error
                        // text.
                        AppUtils.showToastOrDefault(result.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Runs after both success and error responses, so the first page's empty text
                // leaves the loading state.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestCode) {
                if (isFirstPage()) {
                    // When the first page's request fails, the empty text switches to a network
                    // error or empty message.
                    NetworkUtils.showEmptyOrErrorText(emptyText3);
                }
            }

            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }
        });
    }

    /**
     * 点赞.
     */
    private void likeJoke(String msgId) {
        // Board duanzi and the joke id identify the vote; the reply goes to a
        // SimpleEntityResponseHandler and is not used here.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("board", "duanzi");
        params.put("msgid", msgId);
        String url = ApiUrls.joinStrings(ApiUrls.COMMENT_HOST, "/comments/like");

        new HttpRequest(url, pageName, params, new BaseEntity(), 0).build().execute(new SimpleEntityResponseHandler());
    }

    /**
     * 踩.
     */
    private void unlikeJoke(String msgId) {
        // Same request as likeJoke, sent to the unlike path.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("board", "duanzi");
        params.put("msgid", msgId);
        String url = ApiUrls.joinStrings(ApiUrls.COMMENT_HOST, "/comments/unlike");

        new HttpRequest(url, pageName, params, new BaseEntity(), 0).build().execute(new SimpleEntityResponseHandler());
    }
}
