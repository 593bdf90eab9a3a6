/*
 * Shows today's basketball matches under an optional banner header and lets the user follow or
 * unfollow a match from its row. loadData hands the adapter to the host fragment and refreshes the
 * league filter ids, then fetchData picks a path. When the host has no filter and the user is
 * logged in, the followed event ids are fetched first and given to the host. Every path ends in
 * loadMatches, which fetches the banner before the match list until a banner response has arrived.
 * The bannerLoaded and needReload flags are cleared and set across onStop and onResume, so
 * returning from the background refetches both the banner and the list.
 */
package com.pelnetro.jihaipro.match.follow;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.BasketballDetailActivity;
import com.pelnetro.jihaipro.activity.match.BasketballFilterActivity;
import com.pelnetro.jihaipro.activity.match.BasketballListHelpActivity;
import com.pelnetro.jihaipro.activity.match.BasketballSetActivity;
import com.pelnetro.jihaipro.adapter.BasketballListAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowIdsEntity;
import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.entity.match.BasketballListEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.BasketballSettingPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 篮球当天列表
 */
public class BasketballCurrentListFragment extends BaseBasketballListFragment<BasketballListAdapter, BasketballEntity> {

    /**
     * Set in onStop only when the whole app has left the foreground. onResume then re-requests the
     * match list once and clears the flag.
     */
    private boolean needReload = false;

    /**
     * 列表轮播
     **/
    private View bannerLayout;
    /**
     * Header image whose height is set from the screen's short side. Clicks on it are routed to
     * onClick.
     */
    private ImageView bannerImage;
    /**
     * Null until a banner response carries one, so a banner click before then does nothing.
     */
    private MatchListInfoEntity.MatchListBanner banner;
    /**
     * Becomes true on any non-null banner response, and loadMatches then skips the banner request.
     * onStop clears it, so the next load after the fragment stops asks for the banner again.
     */
    private boolean bannerLoaded = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflateView(R.layout.match_list, inflater, container, null, null, null);

        /** swipe刷新布局 */
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        ((MySwipeRefreshLayout) refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                return isListAtTop();
            }
        });

        /** 列表view */
        listView = (ListView) view.findViewById(R.id.listview);
        bindEmptyView(view);

        /** 添加顶部轮播图 */
        View bannerParent = AppUtils.inflateViewWithParent(R.layout.match_list_banner, (ViewGroup) null);
        bannerLayout = bannerParent.findViewById(R.id.banner_layout);
        // The header is added before setAdapter, which older ListView versions require. It shifts
        // every adapter position by the header count, and the item click handler below compensates
        // for that.
        listView.addHeaderView(bannerParent);

        /** 顶部轮播图 */
        bannerImage = (ImageView) bannerParent.findViewById(R.id.banner_image);
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        // The height is a fixed fraction of the short screen side. For example, a 1080 px short
        // side gives (int)(1080 × 0.14133333) = 152 px.
        layoutParams.height = getBannerHeight();
        bannerImage.setLayoutParams(layoutParams);
        bannerImage.setOnClickListener(this);
        View closeView = bannerLayout.findViewById(R.id.close);
        closeView.setOnClickListener(this);

        /** adapter */
        adapter = new BasketballListAdapter(null, 1);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        onFilterChanged();

        // 设置列表item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows. With the single banner header, clicked
                // position 3 becomes adapter item 2.
                int headerViews = listView.getHeaderViewsCount();
                BasketballListAdapter listAdapter = adapter;
                position = position - headerViews;
                BasketballEntity entity = listAdapter.getItem(position);
                // Only type 0 entities open the detail page. The analytics event below is still
                // sent for every click, including clicks on other types.
                if (entity != null && entity.type == 0) {
                    // The detail page is started for a result, with the follow button forced
                    // visible and the entity's match state passed in params.
                    selectedEntity = entity;
                    BasketballParams params = new BasketballParams();
                    params.eventStatus = entity.getMatchState();
                    params.isForcedShowFollow = true;
                    BasketballDetailActivity.startForResult(BasketballCurrentListFragment.this, entity
                            .getMatchId(), params);
                    adapter.setSelectedPosition(position);
                }
                MobclickAgent.onEvent(getActivity(), "basketball_detail_from_current");
            }
        });
        return view;
    }

    @Override
    protected void loadData() {
        super.loadData();
        /** 将列表adapter关联到host fragment上 */
        BasketballMatchFragment host = getParentMatchFragment();
        if (host != null) {
            // The host keeps a reference to this adapter.
            host.setLiveAdapter(adapter);
        }

        // 更新联赛筛选ids
        selectedLeagueIds = BasketballFilterActivity.splitNames(AppPreferences.getBsktbFilterList());
        // 获取比赛列表
        fetchData();
    }

    private int getBannerHeight() {
        return (int) (DisplayUtils.getScreenShortSide() * 0.14133333F);
    }

    @Override
    protected void fetchData() {
        // With an active host filter, or with no user logged in, the match list loads without
        // fetching follow ids. Only a logged-in user with no host filter goes through
        // requestFollowList first. Without a host, the matches load directly.
        BasketballMatchFragment host = getParentMatchFragment();
        if (host != null) {
            if (host.hasFilter()) {
                loadMatches();
            } else if (UserSession.isLoggedIn()) {
                requestFollowList();
            } else {
                loadMatches();
            }
        } else {
            loadMatches();
        }
    }

    @Override
    public void setTabEnabled(final boolean enabled) {
        // listView is null until createView has run, and then nothing is scrolled or reloaded.
        if (listView == null) {
            return;
        }
        // The list scrolls to the top first, and only after that finishes does an enabled tab
        // reload.
        AppUtils.scrollToTop(listView, new AppUtils.ScrollCallback() {
            @Override
            public void onComplete() {
                if (enabled) {
                    reload();
                }
            }
        });
    }

    public void refreshIfEmpty() {
        // Reloads when the adapter is missing or holds no rows, and leaves a populated list alone.
        if (adapter == null || adapter.isEmpty()) {
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // 关闭轮播图
                AppPreferences.setShowBaketballBanner(false);
                bannerLayout.setVisibility(View.GONE);
                break;
            case R.id.banner_image:
                if (banner != null) {
                    PageRouter.jumpByMatchBanner(getActivity(), banner);
                    MobclickAgent.onEvent(getContext(), "basketball_banner");
                }
                break;
            case R.id.match_setting:
                // 跳转至设置页面
                BasketballSetActivity.startFromFragment(this);
                break;
            case R.id.match_filter:
                // The popup is built with the current bet and disclose filter states read from
                // preferences.
                final BasketballSettingPopup settingPopup = new BasketballSettingPopup(this, isBetFilterOn(),
                        isDiscloseFilterOn());
                settingPopup.showAligned(v);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload happens only after a background stop and only once adapter exists. The flag
        // is cleared so later resumes do not refetch.
        if (needReload && adapter != null) {
            requestMatchList();
            needReload = false;
        }
        // Live refresh restarts whenever the fragment resumes, and the rows redraw even without
        // new data.
        resumeAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Moving to another screen of this app leaves needReload unchanged. Only the app going to
        // the background marks the list for reload.
        if (!AppUtils.isAppActiveForeground()) {
            needReload = true;
        }
        // Forces a fresh banner request on the next loadMatches.
        bannerLoaded = false;
    }

    @Override
    public void setTabVisible(boolean visible) {
        visibleToUser = visible;
        // Live refresh resumes only when the tab is visible and isTabEnabled() is false. In every
        // other case, including a hidden tab, it is paused.
        if (visible && !isTabEnabled()) {
            resumeAdapter();
        } else {
            pauseAdapter();
        }
    }

    protected void resumeAdapter() {
        // Both helpers do nothing while the adapter is missing or empty.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.refreshIfLive();
        }
    }

    protected void pauseAdapter() {
        if (adapter != null && adapter.getCount() > 0) {
            adapter.pauseRefresh();
        }
    }

    /**
     * 请求列表上方的轮播图
     */
    protected void requestBanner() {
        MatchListInfoEntity infoEntity = new MatchListInfoEntity();
        HashMap<String, String> paramMap = MatchListInfoEntity.getParams();
        // The banner request posts the shared MatchListInfoEntity params plus type "2" to the
        // client API on DC_HOST.
        paramMap.put("type", "2");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/api/client"});
        HttpRequest httpRequest = new HttpRequest(url, pageName, paramMap, infoEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestId) {
            }

            @Override
            public void onBeforeRequest(Response response, int id) {

            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                // A failed banner request does not block the list: the error text is shown and the
                // match list is still requested. bannerLoaded stays false, so the next loadMatches
                // retries the banner.
                NetworkUtils.showEmptyOrErrorText(emptyText4);
                requestMatchList();
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                // bannerLoaded is set even when the response carries no banner, so an empty banner
                // answer is not asked for again until onStop.
                if (response != null) {
                    bannerLoaded = true;
                    MatchListInfoEntity entity = (MatchListInfoEntity) response;
                    banner = entity.getBanner();
                    if (banner == null) {
                        bannerLayout.setVisibility(View.GONE);
                    } else if (AppPreferences.getShowBaketballBanner()) {
                        bannerLayout.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(bannerImage, banner.getImgurl(), false);
                    } else {
                        bannerLayout.setVisibility(View.GONE);
                    }
                }
                // The match list follows the banner response on every outcome, so the banner
                // header state is settled before rows arrive.
                requestMatchList();
            }
        });
    }

    /**
     * 请求所有的篮球赛事列表
     */
    protected void requestMatchList() {
        BasketballListEntity listEntity = new BasketballListEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.SC_HOST, "/bkb_event_list.txt"});
        // A plain GET with no parameters, parsed into BasketballListEntity.
        GetRequest request = new GetRequest(url, pageName, null, listEntity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
                // The loading text shows while the request runs and is switched to the normal
                // empty text after a successful response.
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                NetworkUtils.showEmptyOrErrorText(emptyText4);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                if (response == null) {
                    return;
                }
                // The server time of the last list update is recorded in MatchUtils.
                MatchUtils.lastActionTime = DateUtils.getServerTimeMillis();
                BasketballListEntity listEntity = (BasketballListEntity) response;
                List<BasketballEntity> entityList = listEntity.getMatchList();
                // A null or empty match list leaves the current entities in place. The host is
                // still given the existing allEntities and asked to update its filter badge.
                if (entityList != null && entityList.size() > 0) {
                    BasketballMatchFragment host = getParentMatchFragment();
                    if (host != null) {
                        host.setLiveMatchList(entityList);
                    }
                    // applyEntities fills allEntities and displayEntities, which the next lines
                    // hand to the host and check.
                    applyEntities(entityList);
                }
                /** 更新数据列表*/
                BasketballMatchFragment host = getParentMatchFragment();
                if (host != null) {
                    host.setMatchList(allEntities);
                    host.updateFilterBadge();
                }
                // Live refresh restarts only when some rows are displayed and the tab is visible.
                if (displayEntities != null && displayEntities.size() > 0 && visibleToUser) {
                    resumeAdapter();
                }
                if (listView != null) {
                    // Selection 0 is the banner header, so every successful load jumps back to the
                    // very top.
                    listView.setSelection(0);
                }
                setEmptyText(R.string.empty);
                // The usage guide is checked only after list data has been applied.
                showListHelp();
            }
        });
    }

    /**
     * 请求关注列表（带"关注"标记）
     */
    public void requestFollowList() {
        // Without a login there are no follow ids to fetch, so the plain match list is requested
        // instead.
        if (!UserSession.isLoggedIn()) {
            requestMatchList();
            return;
        }
        MatchFollowIdsEntity idsEntity = new MatchFollowIdsEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/followEventList"});
        HashMap<String, String> paramMap = MatchFollowIdsEntity.getParamMap();
        // Asks for the ids of the current month's followed events for this uid.
        paramMap.put("type", "id");
        paramMap.put("uid", UserSession.getUid());
        paramMap.put("month", "current");
        HttpRequest httpRequest = new HttpRequest(url, pageName, paramMap, idsEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                LogUtil.logDebug("关注列表请求失败");
                // When the follow ids fail to load, the matches still load, without updating the
                // host's filter list.
                loadMatches();
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                if (response == null) {
                    return;
                }
                MatchFollowIdsEntity followIdsEntity = (MatchFollowIdsEntity) response;
                // A non-zero errno shows the server message and loads the matches without follow ids.
                if (followIdsEntity.getErrno() != 0) {
                    AppUtils.showToast(followIdsEntity.getErrmsg());
                    loadMatches();
                    return;
                }
                List<MatchFollowIdsEntity.MatchFollowId> followIdList = followIdsEntity.getData();
                List<String> ids = new ArrayList<>();
                // Null entries and empty event ids are skipped. Duplicates are kept. An empty
                // result still reaches the host as an empty list.
                if (followIdList != null && followIdList.size() > 0) {
                    int len = followIdList.size();
                    for (int i = 0; i < len; i++) {
                        MatchFollowIdsEntity.MatchFollowId eventId = followIdList.get(i);
                        if (eventId != null) {
                            String id2 = eventId.getEvent_id();
                            if (!TextUtils.isEmpty(id2)) {
                                ids.add(id2);
                            }
                        }
                    }
                }
                BasketballMatchFragment host = getParentMatchFragment();
                if (host != null) {
                    // The followed ids go to the host before loadMatches, so the host has them
                    // when the match list arrives.
                    host.setFilterList(ids);
                }
                loadMatches();
            }
        });
    }

    private void loadMatches() {
        // Until a banner response has set bannerLoaded, the banner is fetched first if the user
        // still allows it. Otherwise the match list is requested straight away.
        if (!bannerLoaded) {
            if (AppPreferences.getShowBaketballBanner()) {
                requestBanner();
            } else {
                requestMatchList();
            }
        } else {
            requestMatchList();
        }
    }

    @Override
    protected void onFilterChanged() {
        if (adapter != null) {
            PositionClickListener.PositionClickCallback<BasketballEntity> callback = new PositionClickListener
                    .PositionClickCallback<BasketballEntity>() {
                @Override
                public void onItemClick(View view, BasketballEntity entity, int position) {
                    // A followed match sends code 2 and an unfollowed one sends code 1. In
                    // followMatch's success handler, code 1 maps to a followed state and any other
                    // code to not followed.
                    if (entity.isFollow) {
                        followMatch(entity.getMatchId(), 2);
                    } else {
                        followMatch(entity.getMatchId(), 1);
                    }
                    // The row's flag is flipped and redrawn at once, before the server answers,
                    // and only for a logged-in user. A logged-out user is sent to login with the
                    // flag unchanged.
                    if (UserSession.isLoggedIn()) {
                        // 自动在本地改变关注显示
                        entity.isFollow = !entity.isFollow;
                        adapter.notifyDataSetChanged();
                    }
                    MobclickAgent.onEvent(getActivity(), "mat_follow_from_current");
                }
            };
            adapter.setOnItemClickListener(callback);
        }

    }

    protected void followMatch(final String matchId, final int follow) {
        // A logged-out user is sent to the login page with request code 102. onActivityResult
        // reloads the follow ids when the result code is 501.
        if (!UserSession.isLoggedIn()) {
            // 尚未登录，跳转至登录页面
            MainRegisterActivity.startForResultFromFragment(this, 102);
            return;
        }
        MatchFollowEntity followEntity = new MatchFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/followEvent"});
        // The match id and the follow code, as a string, form the request parameters.
        HttpRequest httpRequest = new HttpRequest(url, pageName, MatchFollowEntity.getParamMap(matchId, String
                .valueOf(follow)), followEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                LogUtil.logDebug("操作失败");
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                if (response == null) {
                    return;
                }
                MatchFollowEntity followEntity = (MatchFollowEntity) response;
                // errno 0 means the server accepted the request, and only then is the host's
                // follow state updated. Any other errno shows a failure toast.
                if (followEntity.getErrno() == 0) {
                    BasketballMatchFragment host = getParentMatchFragment();
                    if (host != null) {
                        if (follow == 1) {
                            host.setFollowState(matchId, true);
                        } else {
                            host.setFollowState(matchId, false);
                        }
                    }
                } else {
                    AppUtils.showToast("操作失败");
                }
            }
        });
    }

    /**
     * 显示列表使用指引
     */
    private void showListHelp() {
        // A detached fragment has no activity, so the guide is not scheduled.
        if (getActivity() == null) {
            return;
        }
        // The check runs 300 ms later on the list's queue and reads the child views as laid out at
        // that moment.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The guide appears only when the main tab activity is on top, the match tab is
                // the default tab, and the guide has not been shown before.
                if (!AppUtils.isTopActivity(MainApplication.getAppContext(), MainTabActivity.class)) {
                    // 判断当前页面是否为首页
                    return;
                }
                if (MatchListConfig.defaultTabId != R.id.tab_match) {
                    return;
                }
                if (AppPreferences.getShowBsktbHelp()) {
                    return;
                }
                int count = listView.getChildCount();
                // At least three child views must be laid out, and the third one is measured. The
                // banner header counts as a child while it is in view.
                if (count > 2) {
                    View child = listView.getChildAt(2);
                    if (child == null) {
                        return;
                    }
                    View itemView = child.findViewById(R.id.match_list_item);
                    if (itemView == null) {
                        return;
                    }
                    Rect rect = new Rect();
                    itemView.getHitRect(rect);

                    int[] coordinates = new int[2];
                    itemView.getLocationInWindow(coordinates);
                    // The item's window y minus the status bar height gives its top offset. For
                    // example, a window y of 500 with a 60 px status bar gives 440. The item's
                    // height comes from its hit rectangle.
                    int top = coordinates[1] - DisplayUtils.getStatusBarHeight();
                    int itemHeight = rect.bottom - rect.top;
                    BasketballListHelpActivity.startHelp(BasketballCurrentListFragment.this, top, itemHeight);
                    // The guide is marked as shown, so it appears at most once.
                    AppPreferences.setShowBsktbHelp(true);
                }
            }
        }, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with code 501, whatever the request code, reloads the follow ids and then the
        // matches. All other results go to the base class.
        if (resultCode == 501) {
            requestFollowList();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageTag() {
        // The page tag is the same saved filter string that loadData splits into league ids.
        return AppPreferences.getBsktbFilterList();
    }

    @Override
    protected void setFilterSummary(String summary) {
        // This fragment keeps its filter list, filter mode, show type, bet filter and disclose
        // filter under the Bsktb preference keys. The follow and result fragments use the BsktbS
        // and BsktbR keys.
        AppPreferences.setBsktbFilterList(summary);
    }

    @Override
    protected int getDefaultFilterType() {
        return AppPreferences.getBsktbFilterMode();
    }

    @Override
    protected void selectFilterTab(int selectedTab) {
        AppPreferences.setBsktbFilterMode(selectedTab);
    }

    @Override
    protected int getSelectedType() {
        return AppPreferences.getBsktbShowType();
    }

    @Override
    protected void applyListType(int type) {
        AppPreferences.setBsktbShowType(type);
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppPreferences.getBsktbFilterByBet();
    }

    @Override
    protected void setBetFilterChecked(boolean enable) {
        AppPreferences.setBsktbFilterByBet(enable);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppPreferences.getBsktbFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilterChecked(boolean enable) {
        AppPreferences.setBsktbFilterByDisclose(enable);
    }

    @Override
    protected void showEntities(List<BasketballEntity> displayEntities) {
        if (adapter != null) {
            // Displayed rows replace the adapter's whole content.
            adapter.replaceAll(displayEntities);
        }
    }

    @Override
    protected void updateSortType(int sortType) {
        if (adapter != null) {
            adapter.setSortMode(sortType);
        }
    }

    @Override
    protected int getFilterSource() {
        // Filter source 1. The follow list returns 3 and the result list returns 2.
        return 1;
    }
}
