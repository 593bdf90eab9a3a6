/*
 * Shows a news list whose rows come from an endpoint chosen by plate type, and on the first page
 * adds extra card rows between the fetched items. loadPage drives each load: it may start a
 * separate request for betting cards, then always calls requestNews, whose successful response
 * goes through handleNewsList and, on page one, insertSpecialItems before the list is updated.
 * Follow changes reach the author cards three ways: adapter follow clicks through FollowManager
 * and its listener, and event-bus messages. All three end in updateFollowState. The fragment
 * registers with the event bus in init and unregisters in onDestroy.
 */
package com.pelnetro.jihaipro.fragment.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchFasterBetEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.entity.json.PagingData;
import com.pelnetro.jihaipro.fragment.NewsListFragment;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.event.EventMessage;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NewsListUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import org.greenrobot.eventbus.Subscribe;

public class NewsFeedFragment extends NewsListFragment {
    /**
     * Hot-author list from the last non-empty first page; it is only tested for emptiness to
     * decide whether login-related events schedule a refresh.
     */
    private List<NewsListEntity.UserStarItem> tenWinClubs;
    /**
     * Written by the loadFasterBetItems response and read only by insertSpecialItems; the card
     * needs more than 3 entries.
     */
    private List<MatchFasterBetEntity.MatchFasterBetItem> fasterBetItems;
    /**
     * Created lazily on the first follow click by a logged-in user, then reused for later clicks.
     */
    private FollowManager followManager;
    /**
     * Shows loading while a follow request runs and applies the result to the cards; the third
     * callback argument is ignored.
     */
    private FollowManager.FollowListener followListener = new FollowManager.FollowListener() {
        @Override
        public void onFollowRequestStarted() {
            showLoading();
        }

        @Override
        public void onFollowRequestFinished() {
            hideLoading();
        }

        @Override
        public void onFollowChanged(String s, boolean b, int i) {
            updateFollowState(s, b);
        }
    };

    @Override
    protected BaseDataAdapter createAdapter() {
        return createNewsAdapter();
    }

    /**
     * Use this factory rather than the constructor so the arguments are packed by
     * NewsListFragment.createArguments.
     */
    public static NewsFeedFragment newInstance(String plateType, String plateName, int menuType, boolean isTop, boolean isRefresh) {
        NewsFeedFragment newsListFragment = new NewsFeedFragment();
        newsListFragment.setArguments(NewsListFragment.createArguments(plateType, plateName, menuType, isTop, isRefresh));
        return newsListFragment;
    }


    @Override
    protected void init() {
        super.init();

        // Paired with the unregister in onDestroy; without it onEventMainThread gets no follow or
        // refresh messages.
        EventBusUtil.registerIfAbsent(this);
    }

    protected NewsListAdapter createNewsAdapter() {
        final NewsListAdapter adapter = new NewsListAdapter(null);
        adapter.setActivity(getActivity());
        // Type tags are shown only when NewsListUtils accepts the plate type as a valid item type.
        adapter.setShowTypeTag(NewsListUtils.isValidItemType(plateType));
        // This listener handles the author area of a row and opens the author's profile; whole-row
        // clicks go to onItemClick.
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<NewsListEntity.NewsItem>() {
            @Override
            public void onItemClick(View view, NewsListEntity.NewsItem newsItem, int position) {
                PersonalActivity.start(getActivity(), newsItem.getAuthorid());
            }
        });
        adapter.setUserStarActionListener(new NewsListAdapter.UserStarActionListener() {
            @Override
            public void onUserStarClick(View view, NewsListEntity.UserStarItem userStarItem) {
                PersonalActivity.start(getActivity(), userStarItem.getUid());
            }

            @Override
            public void onFollowClick(View view, NewsListEntity.UserStarItem userStarItem) {
                // Guests are sent to registration with request code 102 instead of following.
                if (UserSession.isLoggedIn()) {
                    if (followManager == null) {
                        followManager = new FollowManager(getActivity(), pageName, followListener);
                    }
                    // An isFollowed of 1 means already followed, so the click toggles. The card
                    // flag is not changed here; it changes when the listener's onFollowChanged
                    // fires.
                    if (userStarItem.getIsFollowed() == 1) {
                        followManager.unfollow(userStarItem.getUid(), 0);
                    } else {
                        followManager.follow(userStarItem.getUid(), 0);
                    }
                } else {
                    MainRegisterActivity.startForResultFromFragment(NewsFeedFragment.this, 102);
                }
            }
        });
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) {
            return;
        }
        // ListView positions include header views, so the header count is subtracted to get the
        // adapter index; with one header, position 3 maps to item 2.
        int headerCount = listView.getHeaderViewsCount();
        NewsListEntity.NewsItem newsItem = ((NewsListAdapter) adapter).getItem(position - headerCount);
        if (newsItem == null) {
            return;
        }
        // Type 13 is the author-count banner added by insertSpecialItems; it has no jump info of
        // its own, so it opens the news tab and logs an event instead.
        if (newsItem.itemType == 13) {
            MainTabActivity.launch(getActivity(), R.id.tab_news, null, 4);
            MobclickAgent.onEvent(this.getActivity(), "news_author_add_banner");
            return;
        }
        //点击处理跳转
        NewsListEntity.JumpInfoItem jump_info = newsItem.getJump_info();
        if (jump_info == null) {
            return;
        }

        // Navigation is delegated to PageRouter by jump type; after it the row is marked read and
        // the adapter redrawn only if markRead reports a change.
        PageRouter.jumpByType(getActivity(), jump_info.getJumptype(), jump_info.getCode(), jump_info.getParams(), "", jump_info.getUrl());
        //修改列表已读状态
        if (((NewsListAdapter) adapter).markRead(newsItem, true)) {
            ((NewsListAdapter) adapter).notifyDataSetChanged();
        }

        // Types 7, 8 and 15 are counted as ad clicks for analytics, after the jump.
        if (newsItem.itemType == 7 || newsItem.itemType == 8
                || newsItem.itemType == 15) {
            MobclickAgent.onEvent(this.getActivity(), "news_list_ads");
        }
    }

    @Override
    protected void loadPage(int pageInx, String plate, String plateName) {
        // Betting cards are fetched only for the first page with the card config on and a topic or
        // video plate, the same conditions insertSpecialItems checks before showing them.
        if (isFirstPage() && MatchListConfig.isJhCard() && (NewsListUtils.isTopicType(plateType) || NewsListUtils.isVideoType(plateType))) {
            loadFasterBetItems(plateType);
        }

        // The news request is sent right away and does not wait for the card request.
        // insertSpecialItems uses whatever fasterBetItems holds when the news response arrives.
        requestNews(pageInx, plate, plateName);
    }

    @Override
    public void reloadOnShow() {
        super.reloadOnShow();
        if (getActivity() == null) {
            return;
        }
        // A list that already has rows is refreshed only if stale; an empty list is not refreshed
        // here.
        if (adapter != null && !((NewsListAdapter) adapter).isEmpty()) {
            refreshIfStale();
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessage message){
        // Codes 4097 and 4099 schedule a refresh only when the last first page carried hot
        // authors. Codes 4146 and 4147 carry the author uid in the text. Other codes are ignored.
        switch (message.getCode()) {
            case 4097:
            case 4099:
                if (tenWinClubs != null && !tenWinClubs.isEmpty()) {
                    scheduleRefresh();
                }
                break;
            case 4146://关注状态变化
                updateFollowState(message.getText(), true);
                break;
            case 4147://取消关注状态变化
                updateFollowState(message.getText(), false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterIfRegistered(this);
    }

    /**
     * Does nothing for an empty uid or an empty adapter. Otherwise it scans every row's
     * hotAuthorItems; the break leaves only the inner loop, so the same uid in another row's card
     * is updated too, with a redraw per match.
     */
    private void updateFollowState(String uid, boolean followed) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        if (adapter != null && !((NewsListAdapter) adapter).isEmpty()) {
            List<NewsListEntity.NewsItem> dataList = ((NewsListAdapter) adapter).getData();
            for (NewsListEntity.NewsItem item : dataList) {
                if (item.hotAuthorItems == null || item.hotAuthorItems.size() == 0) {
                    continue;
                }

                List<NewsListEntity.UserStarItem> starItems = item.hotAuthorItems;
                for (NewsListEntity.UserStarItem starItem : starItems) {
                    if (uid.equals(starItem.getUid())) {
                        starItem.setIsFollowed(followed ? 1 : 0);
                        ((NewsListAdapter) adapter).notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    private void handleNewsList(NewsListEntity.NewsList newsData) {
        // A null payload leaves the list and paging untouched.
        if (newsData == null) return;
        List<NewsListEntity.NewsItem> dataList = newsData.getItems();
        PagingData pagingData = newsData.get_meta();
        // Paging setup and special rows happen only on the first page; later pages go to
        // updateList as received.
        if(isFirstPage()) {//仅首次请求列表数据时解析分页信息
            handlePagingData(pagingData);

            // An empty first page gets no special rows, and tenWinClubs keeps its previous value.
            if (dataList != null && !dataList.isEmpty()) {
                tenWinClubs = newsData.getTen_win_club();
                dataList = insertSpecialItems(dataList, plateType, newsData.getDaren(), newsData.getTen_win_club(), newsData.getJihaiNum());
            }
        }
        updateList(dataList);
        updatePaging(pagingData);
    }

    /**
     * Copies the items into a new list, adding clones of an item with a replaced itemType after
     * indexes 1, 3 and 5. With 6 items and every extra present, the order is item0, item1,
     * talent(12), item2, item3, banner(13), card(6), item4, item5, authors(4), which gives 10
     * rows. With 3 items only the talent board can be added.
     */
    private List<NewsListEntity.NewsItem> insertSpecialItems(List<NewsListEntity.NewsItem> dataList, int plateType, NewsListEntity.NewsTalentData daren, List<NewsListEntity.UserStarItem> starClubs, int authorCount) {
        boolean hasAuthorCount = authorCount > 0;
        List<MatchFasterBetEntity.MatchFasterBetItem> matchFasterBetItems = fasterBetItems;
        boolean hasMatchFasterBetItems = false;
        // The card is added only with more than 3 entries; 3 or fewer shows no card.
        if (MatchListConfig.isJhCard() && (NewsListUtils.isTopicType(plateType)
                || NewsListUtils.isVideoType(plateType)) && matchFasterBetItems != null && matchFasterBetItems.size() > 3) {
            hasMatchFasterBetItems = true;
        }
        boolean hasHotAuthors = starClubs != null && !starClubs.isEmpty();

        List<NewsListEntity.NewsItem> tempList = new ArrayList<NewsListEntity.NewsItem>();
        NewsListEntity.NewsItem newsItem, jihaiItem;
        for (int i = 0; i < dataList.size(); i++) { //遍历列表
            newsItem = dataList.get(i);
            tempList.add(newsItem);
            // The index checks use the source index i, not the position in tempList, so earlier
            // insertions do not shift later slots.
            if(i == 1) { //第2条后插入达人榜
                if(daren != null) {
                    jihaiItem = (NewsListEntity.NewsItem) newsItem.clone();
                    jihaiItem.itemType = 12;
                    jihaiItem.talentData = daren;
                    tempList.add(jihaiItem);
                }
            } else if (i == 3) { //第4条后插入推荐达人、预测方案
                // The banner goes before the betting card when both are present.
                if (hasAuthorCount) {
                    jihaiItem = (NewsListEntity.NewsItem) newsItem.clone();
                    jihaiItem.itemType = 13;
                    jihaiItem.authorCount = authorCount;
                    tempList.add(jihaiItem);
                }

                if (hasMatchFasterBetItems) {//竞彩卡片
                    jihaiItem = (NewsListEntity.NewsItem) newsItem.clone();
                    jihaiItem.itemType = 6;
                    jihaiItem.matchCardItems = matchFasterBetItems;
                    tempList.add(jihaiItem);
                }
            } else if (i == 5) {
                if (hasHotAuthors) {
                    //推荐的达人信息
                    jihaiItem = (NewsListEntity.NewsItem) newsItem.clone();
                    jihaiItem.itemType = 4;
                    jihaiItem.hotAuthorItems = starClubs;
                    tempList.add(jihaiItem);
                }
            }
        }

        return tempList;
    }

    private void loadFasterBetItems(int plateType) {
        String url = "";
        // A plate that is neither topic nor video leaves the URL empty, and no request is sent.
        if(NewsListUtils.isTopicType(plateType)) {
            url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/index/recommend-list");
        } else if(NewsListUtils.isVideoType(plateType)) {
            url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/index/recommend-list-lq");
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HashMap<String, String> params = BaseEntity.createPublicParams();
        new HttpRequest(url, this.pageName, params, new MatchFasterBetEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int statusCode) {
                MatchFasterBetEntity dataEntity = (MatchFasterBetEntity) entity;
                // A nonzero errno or a failure keeps the previous fasterBetItems.
                if (dataEntity != null && dataEntity.getErrno() == 0) {
                    fasterBetItems = dataEntity.getData();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int statusCode) {
            }
        });
    }

    /**
     * Maps plate types 16 to 22 to their endpoints, with 20 and 21 sharing the list endpoint; any
     * other value uses the generic news path.
     */
    private String buildNewsUrl(int plateType){
        String url;
        switch (plateType) {
            case 16:
                url =  ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/top-return");
                break;
            case 17:
                url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/series-win");
                break;
            case 18:
                url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/top-return-free");
                break;
            case 19:
                url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/recommend-plate");
                break;
            case 20:
            case 21:
                url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/list");
                break;
            case 22:
                url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/special");
                break;
            default:
                url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news");
                break;
        }
        return url;
    }

    private void requestNews(final int pageInx, String plateType, String plateName) {
        // The URL comes from the int field this.plateType. The String parameter of the same name
        // shadows it and is sent as "plate".
        String url = buildNewsUrl(this.plateType);

        HashMap<String, String> params = BaseEntity.createPublicParams();
        // The page index is sent as a decimal string.
        params.put("page", pageInx + "");
        params.put("plate", plateType);
        params.put("plate_name", plateName);

        new HttpRequest(url, this.pageName, params, new NewsListEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int statusCode) {
                // The loading indicator and empty text change only for the first page; later pages
                // load without them.
                if (isFirstPage()) {
                    hideLoading();
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response okHttpResponse, int statusCode) {
                // While the first page loads, the empty view shows the loading text instead of the
                // empty message.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int statusCode) {
                NewsListEntity dataEntity = (NewsListEntity) entity;
                // A nonzero errno shows the server message or the fallback string; a null entity
                // is skipped without a message.
                if (dataEntity != null) {
                    if (dataEntity.getErrno() == 0) {
                        handleNewsList(dataEntity.getData());
                    } else {
                        AppUtils.showToastOrRes(dataEntity.getErrmsg(), R.string.request_error);
                    }
                }
                // After any successful response, including an error errno, the first page's empty
                // view switches to the empty message.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int statusCode) {
                // A failed first page only clears the empty text; the list keeps its current rows.
                if (isFirstPage()) {
                    clearEmptyText();
                }
            }
        });
    }

}
