/*
 * Shows the e-sport schedule list with an optional banner header, and loads it through a chain of
 * up to three requests: follow IDs, then the banner, then the match list. requestData picks the
 * entry point, and each request's callbacks start the next one, so loadMatchList ends every chain
 * that reaches it. bannerLoaded and reloadOnResume carry state between these requests and the
 * lifecycle callbacks. A follow tap flips the row at once, sends the request, and rolls the row
 * back on network failure. The overrides at the end persist this list's filter settings in
 * AppPreferences, and the parent ESportMatchFragment receives the matches, follow IDs and follow
 * state.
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

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.ESportDetailActivity;
import com.pelnetro.jihaipro.activity.match.ESportFilterActivity;
import com.pelnetro.jihaipro.activity.match.ESportListHelpActivity;
import com.pelnetro.jihaipro.activity.match.ESportSetActivity;
import com.pelnetro.jihaipro.adapter.MatchListAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowIdsEntity;
import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.entity.match.ESportListEntity;
import com.pelnetro.jihaipro.entity.match.ESportParams;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.EsportSettingPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.EsportUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电竞赛程列表
 */
public class MatchListFragment2 extends ESportBaseListFragment<MatchListAdapter, ESportEntity> {
    /**
     * Banner header container. Its visibility is set from the banner response and the close-button
     * preference, and onClick hides it when the user closes it.
     */
    private View bannerLayout;
    private ImageView bannerImage;
    private MatchListInfoEntity.MatchListBanner banner; // banner数据

    private boolean reloadOnResume = false; // 标志从后台切回app时是否需要刷新
    /**
     * Set only after a non-null banner response and cleared in onStop, so loadBannerOrMatchList
     * skips the banner request until the fragment stops and then fetches it again.
     */
    private boolean bannerLoaded = false; // banner广告是否已经加载过了，不用重复加载

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Load-more is switched off because loadMatchList fetches the whole list in one GET with
        // no paging parameters.
        View rootView = inflateView(R.layout.load_more_list_match, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        bindEmptyView(rootView);
        listView.setLoadMoreEnabled(false);

        // banner广告
        View headerView = AppUtils.inflateViewWithParent(R.layout.match_list_banner, (ViewGroup)null);
        bannerLayout = headerView.findViewById(R.id.banner_layout);
        listView.addHeaderView(headerView);
        bannerImage = (ImageView) headerView.findViewById(R.id.banner_image);
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        layoutParams.height = getBannerHeight();
        bannerImage.setLayoutParams(layoutParams);
        // The banner image and its close button both go to onClick, which tells them apart by view
        // id.
        bannerImage.setOnClickListener(this);
        bannerLayout.findViewById(R.id.close).setOnClickListener(this);

        // initViews must run after the adapter exists, because it attaches the follow-button
        // callback only when adapter is non-null.
        adapter = new MatchListAdapter(null, 1);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        initViews();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views too. With the one banner header, tapping
                // position 3 selects adapter item 2.
                int headerCount = listView.getHeaderViewsCount();
                MatchListAdapter matchAdapter = adapter;
                ESportEntity matchEntity = matchAdapter.getItem(position - headerCount);
                if (null != matchEntity) {
                    selectedEntity = matchEntity;
                    ESportParams params = new ESportParams();
                    params.gameType = matchEntity.getTypeId();
                    params.isForcedShowFollow = true;
                    ESportDetailActivity.startFromFragment(MatchListFragment2.this, matchEntity.getMatchId(), params);

                    // 刷新列表item
                    adapter.setSelectedPosition(position - headerCount);
                }
            }
        });
        return rootView;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Registers this adapter as the parent's current one. It then rebuilds selectedFilterIds
        // from the same preference string that getFilterTitle returns and setDateTitle writes.
        ESportMatchFragment parent = getListener();
        if (null != parent) {
            parent.setCurrentAdapter(adapter);
        }

        // 获取筛选条件
        selectedFilterIds = ESportFilterActivity.splitNames(AppPreferences.getEsportFilterList());
    }

    /**
     * Uses the screen's short side so the height does not change on rotation. For example, a short
     * side of 1080 px gives 1080 * 0.14133333 ≈ 152.64, which the cast truncates to 152.
     */
    private int getBannerHeight() {
        int screenWidth = DisplayUtils.getScreenShortSide();
        return (int) (screenWidth * 0.14133333f);
    }

    @Override
    protected void requestData() {
        // 请求顺序：关注列表 -- banner数据 -- 赛程列表
        // (1) 如果已经有缓存的数据了，则可以直接请求banner数据或赛程列表
        // (2) 如果没有缓存的数据，则要先加载关注列表，显示关注标识
        ESportMatchFragment parent = getListener();
        // The follow-ID request is skipped when there is no parent, when the parent already has a
        // filter, or when the user is logged out, since that request has to send a uid.
        if (null != parent) {
            if (parent.hasFilter()) {
                // 可以先加载数据
                loadBannerOrMatchList();
            } else {
                // 没有缓存数据，先加载关注列表
                if (UserSession.isLoggedIn()) {
                    loadFollowIds();
                } else {
                    loadBannerOrMatchList();
                }
            }
        } else {
            loadBannerOrMatchList();
        }
    }

    /**
     * The list scrolls to the top before anything reloads. bindScrollListeners always runs once the
     * scroll completes, and refreshFirstPage runs only when the tab is enabled.
     */
    @Override
    public void setTabEnabled(final boolean enabled) {
        if (null == listView) {
            return;
        }
        AppUtils.scrollToTop(listView, new AppUtils.ScrollCallback() {
            @Override
            public void onComplete() {
                bindScrollListeners();

                if (enabled) {
                    refreshFirstPage();
                }
            }
        });
    }

    public void refreshList() {
        // A non-empty adapter is only redrawn. An empty or missing adapter triggers a full
        // first-page load instead.
        if (null != adapter && !adapter.isEmpty()) {
            adapter.notifyDataSetChanged();
        } else {
            refreshFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
                // Storing false hides the banner now and also makes loadBannerOrMatchList skip the
                // banner request on later loads.
                AppPreferences.setShowEsportBanner(false);
                bannerLayout.setVisibility(View.GONE);
                break;
            case R.id.banner_image:
                // banner stays null until a response that carries one arrives, so taps before then
                // do nothing.
                if (null != banner) {
                    PageRouter.jumpByMatchBanner(getActivity(), banner);
                    MobclickAgent.onEvent(getActivity(), "esport_banner");
                }
                break;

            case R.id.match_filter:
                // 筛选设置弹窗
                EsportSettingPopup popup = new EsportSettingPopup(this, 1);
                popup.showAligned(v);
                break;
            case R.id.match_setting:
                // 跳转二级页，电子比赛设置页面
                ESportSetActivity.startFromFragment(this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // reloadOnResume is set by onStop when the app left the foreground. Only the match list is
        // refetched here, not the follow IDs or the banner. The flag is cleared right away so a
        // second resume does not reload again.
        if (reloadOnResume && null != adapter) {
            loadMatchList();
            reloadOnResume = false;
        }

        // Restarts adapter live refresh whenever there are items, then redraws so the rows show
        // any state that changed while paused.
        showAdapterItems();
        if(null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyAdapterChanged() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A reload is scheduled only when AppUtils.isAppActiveForeground() reports false at stop
        // time. Otherwise onResume just redraws.
        if (!AppUtils.isAppActiveForeground()) {
            reloadOnResume = true;
        }

        // Clearing the flag means the next load fetches the banner again, as long as the
        // preference still allows it.
        bannerLoaded = false;
    }

    @Override
    public void setTabVisible(boolean visible) {
        // 开启和关闭列表的动画
        this.visible = visible;

        // Live refresh resumes only when the tab becomes visible while isTabEnabled() is false. It
        // stops when the tab is hidden, and also when it is visible and enabled.
        if (!(visible && !isTabEnabled())) {
            hideAdapterItems();
        } else {
            showAdapterItems();
        }
    }

    protected void showAdapterItems() {
        // Both helpers do nothing on an empty adapter, so they may be called before any data
        // arrives.
        if(null != adapter && adapter.getCount() > 0) {
            adapter.startLiveRefresh();
        }
    }

    protected void hideAdapterItems() {
        if(null != adapter && adapter.getCount() > 0) {
            adapter.stopLiveRefresh();
        }
    }

    //-----------------------------------赛程数据加载------------------------------------------------

    /**
     * 加载ESport轮播数据
     */
    protected void loadBanner() {
        MatchListInfoEntity entity = new MatchListInfoEntity();
        HashMap<String, String> paramMap = MatchListInfoEntity.getParams();
        // Adds type=3 to the params from MatchListInfoEntity.getParams() before posting to the
        // client API.
        paramMap.put("type", "3");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/api/client"});
        new HttpRequest(url, pageName, paramMap, entity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestId) {
                NetworkUtils.showEmptyOrErrorText(emptyText3);
                // error：这里要拉起赛程列表请求，onSuccess和onError请求一定要有一个
                loadMatchList();
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                // A null response leaves bannerLoaded false and the header unchanged, so the
                // banner is requested again on the next load.
                if (null != response) {
                    bannerLoaded = true;
                    MatchListInfoEntity data = (MatchListInfoEntity) response;
                    banner = data.getBanner();
                    if (null == banner) {
                        bannerLayout.setVisibility(View.GONE);
                    } else {
                        // The close preference is read again when the response arrives, so a
                        // banner closed while the request was running stays hidden.
                        if (AppPreferences.getShowEsportBanner()) {
                            bannerLayout.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(bannerImage, banner.getImgurl(), false);
                        } else {
                            bannerLayout.setVisibility(View.GONE);
                        }
                    }
                }

                // Runs after a null response as well, so the list loads whether or not a banner
                // arrived.
                loadMatchList();
            }

            @Override
            public void onFinish(int requestId) {
            }

            @Override
            public void onBeforeRequest(okhttp3.Response request, int requestId) {
            }
        });
    }

    /**
     * 加载ESport赛程数据
     */
    protected void loadMatchList() {
        // A plain GET with no parameters. onBeforeRequest shows the loading state, and onFinish
        // hides it.
        ESportListEntity entity = new ESportListEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.SC_HOST, "/est_event_list.txt"});
        new GetRequest(url, pageName, null, entity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response request, int requestId) {
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestId) {
                // Only the empty or error text is shown here; no retry is started.
                NetworkUtils.showEmptyOrErrorText(emptyText3);
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                if (null == response) {
                    return;
                }
                // Stamps EsportUtils.lastClickTime with server time on each non-null response.
                EsportUtils.lastClickTime = DateUtils.getServerTimeMillis();
                ESportListEntity data = (ESportListEntity) response;
                List<ESportEntity> matches = data.getMatchList();
                // An empty or missing list leaves the earlier matches in place. The parent is
                // still handed this.matches below, which then holds the previous data.
                if (null != matches && matches.size() > 0) {
                    ESportMatchFragment parent = getListener();
                    if (null != parent) {
                        parent.setFinishedMatches(matches);
                    }
                    setMatches(matches);
                }

                ESportMatchFragment parent = getListener();
                if (null != parent) {
                    // The parent receives the current list and recomputes its filter badge whether
                    // or not new rows arrived.
                    parent.setCurrentMatches(MatchListFragment2.this.matches);
                    parent.updateFilterBadge();
                }

                // Live refresh starts only when the filtered result has rows and the tab is
                // visible.
                if (null != filteredMatches && filteredMatches.size() > 0 && visible) {
                    showAdapterItems();
                }

                // Marks the data as page 1 of 1, which matches the disabled load-more, then jumps
                // back to the top of the list.
                updatePageState(1, 1);

                if (null != listView) {
                    listView.setSelection(0);
                }
                // Puts back the plain empty text that onBeforeRequest replaced with the loading
                // text.
                setEmptyText(R.string.empty);

                // 显示新手帮助提示
                showHelpTip();
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }
        });
    }

    //--------------------------------------关注相关事务逻辑 -----------------------------------------

    /**
     * 请求关注赛事ID列表
     */
    public void loadFollowIds() {
        // Without a login there is no uid to send, so this goes straight to the match list, and
        // the banner request is skipped on this path.
        if(!UserSession.isLoggedIn()) {
            loadMatchList();
            return;
        }

        // Asks for the event ids this uid follows in the current month.
        MatchFollowIdsEntity entity = new MatchFollowIdsEntity();
        HashMap<String,String> paramMap = MatchFollowIdsEntity.getParamMap();
        paramMap.put("type", "id");
        paramMap.put("uid", UserSession.getUid());
        paramMap.put("month", "current");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/esport/followEventList"});
        new HttpRequest(url, pageName, paramMap, entity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestId) {
                LogUtil.logDebug("\u5173\u6ce8\u5217\u8868\u8bf7\u6c42\u5931\u8d25");
                loadBannerOrMatchList();
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                // A null response returns here, so no banner or list request follows.
                if (null == response) {
                    return;
                }
                MatchFollowIdsEntity followData = (MatchFollowIdsEntity) response;

                // 特殊处理，判断状态是否成功
                int errno = followData.getErrno();
                // A non-zero errno shows the server's message and still loads the list, without
                // follow marks.
                if (0 != errno)
                {
                    // 取错误信息
                    AppUtils.showToast(followData.getErrmsg());
                    loadBannerOrMatchList();
                    return;
                }

                List<MatchFollowIdsEntity.MatchFollowId> followIds = followData.getData();
                // Null entries and empty event ids are dropped. An empty result still replaces the
                // parent's filter list.
                List<String> followIdsList = new ArrayList<>();
                if (null != followIds && followIds.size() > 0) {
                    int count = followIds.size();
                    for (int i = 0; i < count; i++) {
                        MatchFollowIdsEntity.MatchFollowId obj = followIds.get(i);
                        if (null != obj) {
                            String eventId = obj.getEvent_id();
                            if (!TextUtils.isEmpty(eventId)) {
                                followIdsList.add(eventId);
                            }
                        }
                    }
                }

                ESportMatchFragment parent = getListener();
                if (null != parent) {
                    parent.setFilterList(followIdsList);
                }

                // 加载赛程数据
                loadBannerOrMatchList();
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }
        });
    }

    private void loadBannerOrMatchList() {
        // The banner is requested only while bannerLoaded is false and the user has not closed it;
        // otherwise the list is requested directly.
        if (!bannerLoaded) {
            if (AppPreferences.getShowEsportBanner()) {
                loadBanner();
            } else {
                loadMatchList();
            }
        } else {
            loadMatchList();
        }
    }

    @Override
    protected void initViews() {
        // 关注按钮点击事件
        if(null != adapter) {
            // A followed row sends type 2 and any other row sends type 1. The row is flipped
            // before the server answers, but only when logged in, because followMatch otherwise
            // opens registration and sends nothing.
            PositionClickListener.PositionClickCallback onItemClickListener = new PositionClickListener.PositionClickCallback<ESportEntity>() {
                @Override
                public void onItemClick(View view, ESportEntity entity, int position) {
                    // 关注或取消关注
                    if (entity.isFollow) {
                        followMatch(entity.getMatchId(), 2);
                    } else {
                        followMatch(entity.getMatchId(), 1);
                    }

                    if (UserSession.isLoggedIn()) {
                        entity.isFollow = !entity.isFollow;
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * 请求添加/取消关注
     */
    protected void followMatch(final String matchId, final int followType) {
        // Registration starts with request code 102. A result code of 501 in onActivityResult then
        // reloads the follow ids.
        if(!UserSession.isLoggedIn()) {
            MainRegisterActivity.startForResultFromFragment(this, 102);
            return;
        }

        MatchFollowEntity entity = new MatchFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/esport/followEvent"});
        new HttpRequest(url, pageName, MatchFollowEntity.getParamMap(matchId, String.valueOf(followType)), entity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response request, int requestId) {
                // 开启等待提示语
                showLoading();
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                if (null == response) {
                    return;
                }
                MatchFollowEntity followData = (MatchFollowEntity) response;

                // 特殊处理，判断状态是否成功
                int errno = followData.getErrno();
                // On errno 0 the parent records the new state: true for type 1 and false for any
                // other type.
                if (0 == errno) {
                    ESportMatchFragment parent = getListener();
                    if (null != parent) {
                        if (followType == 1) {
                            parent.setFollowState(matchId, true);
                        } else {
                            parent.setFollowState(matchId, false);
                        }
                    }
                } else {
                    AppUtils.showToast("\u64cd\u4f5c\u5931\u8d25");
                }
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestId) {
                // 恢复本地关注状态
                if (null != adapter) {
                    MatchListAdapter matchAdapter = adapter;
                    for (int i = 0; i < matchAdapter.getCount(); i++) {
                        ESportEntity item = matchAdapter.getItem(i);
                        if (null != item && TextUtils.equals(matchId, item.getMatchId())) {
                            item.isFollow = followType == 2;
                        }
                    }
                    matchAdapter.notifyDataSetChanged();
                }
                AppUtils.showToast("\u64cd\u4f5c\u5931\u8d25");
            }
        });
    }

    //-------------------------------------新手指导相关事务逻辑 ------------------------------------

    /**
     * 显示帮助提示布局
     */
    private void showHelpTip() {
        // getActivity() is null once the fragment is detached, and then nothing is scheduled.
        if (null == getActivity()) {
            return;
        }

        // The 300 ms delay gives the list time to lay out its rows before one of them is measured.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Activity是否在最前面
                if (!AppUtils.isTopActivity(MainApplication.getAppContext(), MainTabActivity.class)) {
                    return;
                }

                // Tab当前是否选中
                if (MatchListConfig.defaultTabId != R.id.tab_match) {
                    return;
                }

                // 帮助提示显示一次以后就不会再显示了
                if (AppPreferences.getShowEsportHelp()) {
                    return;
                }

                // After setSelection(0) the banner header is child 0, so child 2 is the second
                // match row. Fewer than three visible children means no tip is shown.
                if (listView.getChildCount() > 2) {
                    int i = 2;
                    View childView = listView.getChildAt(i);
                    if (null == childView) {
                        return;
                    }
                    View matchItemView = childView.findViewById(R.id.match_list_item);
                    if (null == matchItemView) {
                        return;
                    }

                    Rect rect = new Rect();
                    matchItemView.getHitRect(rect);

                    //获取View在Window中的位置
                    int[] location = new int[2];
                    matchItemView.getLocationInWindow(location);
                    // xml中top参数，是相对于状态栏以下的
                    int y = location[1] - DisplayUtils.getStatusBarHeight();

                    // 高度
                    int height = rect.bottom - rect.top;
                    ESportListHelpActivity.startFromFragment(MatchListFragment2.this, y, height);
                    // The flag is stored only after the help screen starts, so a tip stopped by
                    // any earlier return is tried again on the next successful load.
                    AppPreferences.setShowEsportHelp(true);
                }
            }
        }, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 501 reloads the follow ids, and that chain goes on to the banner and the
        // list; any other result goes to the base class.
        if(resultCode == 501) {
            // 重新加载关注列表
            loadFollowIds();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected String getFilterTitle() {
        // These overrides keep this list's filter settings under their own AppPreferences keys,
        // and each getter reads back what its setter writes.
        return AppPreferences.getEsportFilterList();
    }

    @Override
    protected void setDateTitle(String title) {
        AppPreferences.setEsportFilterList(title);
    }

    @Override
    protected int getFilterType() {
        return AppPreferences.getEsportFilterMode();
    }

    @Override
    protected void setFilterType(int filterType) {
        AppPreferences.setEsportFilterMode(filterType);
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppPreferences.getEsportFilterByBet();
    }

    @Override
    protected void setBetFilter(boolean isOn) {
        AppPreferences.setEsportFilterByBet(isOn);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppPreferences.getEsportFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilter(boolean isOn) {
        AppPreferences.setEsportFilterByDisclose(isOn);
    }

    @Override
    protected void showFilteredMatches(List<ESportEntity> filteredMatches) {
        if (null != adapter) {
            // Filtered results replace the whole adapter contents.
            adapter.replaceAll(filteredMatches);
        }
    }

    @Override
    protected int getSportType() {
        // This list reports type 1, while the two sibling fragments return 2 and 3.
        return 1;
    }
}
