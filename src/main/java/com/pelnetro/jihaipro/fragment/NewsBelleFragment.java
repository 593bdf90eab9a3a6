/*
 * Shows the picture-board news list, paging it from the beauty-list endpoint and letting the user
 * open, share, like or dislike each picture. The base class runs the banner-then-list loading;
 * this class supplies the adapter and the page request. Votes update the item in memory at once
 * and then send a request without waiting for its result. EventBus events from other screens
 * report votes and new counts, and are applied to the list items or to the last opened item. The
 * fragment registers with EventBus in init and unregisters in onDestroy.
 */
package com.pelnetro.jihaipro.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.find.NewsDetailActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.share.UmengShareActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.NewsBelleListAdapter;
import com.pelnetro.jihaipro.model.Banner;
import com.pelnetro.jihaipro.model.ChannelItem;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsBelleListEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.response.SimpleEntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;

import java.util.HashMap;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

/**
 * 美女图列表Fragment（"美女"板块）
 */
public class NewsBelleFragment extends NewsListFragment {
    //当前点击的美女图item
    private NewsBelleListEntity.NewsBelleItem selectedItem;

    @Override
    protected BaseDataAdapter createAdapter() {
        // Delegates so that subclasses can override createBelleAdapter and still get a
        // NewsBelleListAdapter, which the casts below rely on.
        return createBelleAdapter();
    }

    /**
     * Builds the fragment with the shared argument bundle; init in the base class reads those
     * values back.
     */
    public static NewsBelleFragment newInstance(String plateId, String plateName, int plateType, boolean showBanner, boolean showGrid) {
        NewsBelleFragment fragment = new NewsBelleFragment();
        fragment.setArguments(createArguments(plateId, plateName, plateType,showBanner, showGrid));
        return fragment;
    }

    @Override
    protected void init() {
        super.init();
        // Registering here and unregistering in onDestroy keeps both @Subscribe handlers live for
        // the whole fragment lifetime.
        EventBusUtil.registerIfAbsent(this);
    }

    protected NewsBelleListAdapter createBelleAdapter() {
        // The adapter starts with no data; loadBellePage fills it through updateList.
        NewsBelleListAdapter newsBelleListAdapter = new NewsBelleListAdapter(null);
        newsBelleListAdapter.setOnItemClickListener(new NewsBelleListAdapter.OnBelleActionListener() {
            @Override
            public void onPraiseClick(View view, int position, NewsBelleListEntity.NewsBelleItem item) {
                if (UserSession.isLoggedIn()) {
                    // A like state of 1 (liked) or 2 (disliked) blocks any further vote, so each
                    // item takes at most one vote in either direction; any other value lets the
                    // vote through.
                    if (item.getLike() == 1||item.getLike() == 2) {
                        return;
                    }
                    // The count and state change locally before the request is sent, so the list
                    // refreshes at once; this method does not revert them if the request fails.
                    item.setSupport(item.getSupport() + 1);
                    item.setLike(1);
                    adapter.notifyDataSetChanged();
                    likeBelle(item.getBid());
                } else {
                    // Without a login no vote is recorded; the register screen is opened for a
                    // result with request code 102.
                    MainRegisterActivity.startForResultFromFragment(NewsBelleFragment.this, 102);
                }
            }

            @Override
            public void onDownClick(View view, int position, NewsBelleListEntity.NewsBelleItem item) {
                //踩
                if (UserSession.isLoggedIn()) {
                    if (item.getLike() == 1||item.getLike() == 2) {
                        return;
                    }
                    // Mirrors onPraiseClick, but raises the against count and sets state 2.
                    item.setAgainst(item.getAgainst()+1);
                    item.setLike(2);
                    adapter.notifyDataSetChanged();
                    unlikeBelle(item.getBid());
                } else {
                    MainRegisterActivity.startForResultFromFragment(NewsBelleFragment.this, 102);
                }

            }

            @Override
            public void onShareClick(View view, int position, NewsBelleListEntity.NewsBelleItem item) {
                //分享操作
                String url = ApiUrls.getExInfoUrl(item.getType(), item.getBid());
                // The share link points to the same detail URL that onItemClick opens, and the
                // item's own image URL is passed as the share image.
                BaseShareEntity shareEntity = new BaseShareEntity(
                        "美女|"+item.getTitle() + "【星辰体育】",
                        "精彩资讯，热辣点评，尽在星辰",
                        url,
                        item.getUrl()
                );
                shareEntity.setImageDrawableId(R.drawable.jihai_icon);
                UmengShareActivity.startShare(getActivity(), shareEntity);
            }
        });
        return newsBelleListAdapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // List positions include header views, so the header count is subtracted; with only the
        // three headers from addHeaders, list position 3 maps to adapter item 0.
        selectedItem = ((NewsBelleListAdapter) adapter).getItem(position - listView.getHeaderViewsCount());
        ((NewsBelleListAdapter) adapter).setItemReaded(selectedItem,true);
        NewsDetailActivity.openWithBrowser(getActivity(), ApiUrls.getExInfoUrl(selectedItem.getType(), selectedItem.getBid()),"美女图片");
    }

    @Override
    protected void loadPage(int page, String plateId, String plateName) {
        // The plate id and name are ignored; this board always loads from its fixed endpoint.
        loadBellePage(page);
    }

    @Subscribe
    public void onEventMainThread(ChannelItem event) {
        // With no adapter or no items there is nothing to update, so the event is dropped.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if ("meinv".equals(event.getName())) {
            //支持或反对评论的EventBus事件，更新美女图列表的点赞或踩标识
            for (NewsBelleListEntity.NewsBelleItem item : ((NewsBelleListAdapter) adapter).getData()) {
                // The event's code is matched against the item bid; only the first matching item
                // is updated.
                if (!event.getCode().equals(item.getBid())) {
                    continue;
                }
                // A sort order of 1 applies a like and 2 a dislike. Any other value changes
                // nothing, and the loop moves on to the next item.
                if (1 ==  event.getSortOrder()) {
                    item.setLike(1);
                    item.setSupport(item.getSupport() + 1);
                    adapter.notifyDataSetChanged();
                    return;
                } else if (2 ==  event.getSortOrder()) {
                    item.setLike(2);
                    item.setAgainst(item.getAgainst() + 1);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(Banner banner) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // The Banner fields are read as data here: imageUrl must be the board name, linkUrl the
        // bid of the opened item, and width and height are taken as the new support and against
        // counts.
        if ("meinv".equals(banner.getImageUrl()) && selectedItem != null && !TextUtils.isEmpty(banner.getLinkUrl()) && banner.getLinkUrl().equals(selectedItem.getBid())) {
            // The counts are replaced with absolute values, not incremented, unlike the
            // ChannelItem handler.
            selectedItem.setSupport(banner.getWidth());
            selectedItem.setAgainst(banner.getHeight());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterIfRegistered(this);
    }


    /**
     * 加载美女图列表
     *
     * @param page 页数
     */
    private void loadBellePage(int page) {
        // The page number is sent as a string and the page size as limit, PAGE_SIZE, which is 10.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("page", "" + page);
        params.put("limit", String.valueOf(PAGE_SIZE));
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/beauty-list");
        HttpRequest request = new HttpRequest(url, pageName, params, new NewsBelleListEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int connectId) {
                // Only the first page shows the full loading view, so only the first page hides it
                // here.
                if (isFirstPage()) {
                    hideLoading();
                }
            }

            @Override
            public void onBeforeRequest(Response response, int connectId) {
                if (isFirstPage()) {
                    //显示加载视图
                    showLoading();
                    // While the first page is loading, the empty view shows loading text instead
                    // of the empty message.
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int connectId) {
                NewsBelleListEntity newsListEntity = (NewsBelleListEntity) entity;
                if (newsListEntity != null) {
                    // Only errno 0 counts as success; otherwise the server message is toasted, or
                    // a default error text if there is none.
                    if (newsListEntity.getErrno() == 0) {
                        NewsBelleListEntity.NewsBelleData newsListData = newsListEntity.getData();
                        if (newsListData != null) {
                            // updateNewCount runs before updateList, so its adapter-count check
                            // sees the list as it was before this page. On the very first load the
                            // adapter is empty, so no prompt appears.
                            updateNewCount(newsListData.getTotal());
                            updateList(newsListData.getRecord());
                            // The server's current page and page count drive the paging state used
                            // for load-more.
                            updatePageState(newsListData.getCurpage(), newsListData.getPagecount());
                        }
                    } else {
                        AppUtils.showToastOrDefault(newsListEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }

                if (isFirstPage()) {
                    // After a first-page response the empty view goes back to the normal empty
                    // text, whether or not records came back.
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int connectId) {
                if (isFirstPage()) {
                    // On a first-page failure the empty view shows a network or error text; later
                    // pages show nothing.
                    NetworkUtils.showEmptyOrErrorText(emptyText3);
                }
            }
        });
    }

    //美女图支持操作（计数）
    private void likeBelle(String msgid) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // The vote goes to the comment host under the board name, with the item bid as msgid.
        params.put("board", "meinv");
        params.put("msgid", msgid);
        String url = ApiUrls.joinStrings(ApiUrls.COMMENT_HOST, "/comments/like");
        HttpRequest request = new HttpRequest(url, pageName, params, new BaseEntity(), 0);
        request.build().execute(new SimpleEntityResponseHandler());
    }

    //美女图反对操作（计数）
    private void unlikeBelle(String msgid) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("board", "meinv");
        params.put("msgid", msgid);
        // Same request as likeBelle, differing only in the path.
        String url = ApiUrls.joinStrings(ApiUrls.COMMENT_HOST, "/comments/unlike");
        HttpRequest request = new HttpRequest(url, pageName, params, new BaseEntity(), 0);
        request.build().execute(new SimpleEntityResponseHandler());
    }

}
