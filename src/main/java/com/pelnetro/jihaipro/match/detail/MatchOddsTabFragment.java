/*
 * Hosts the europe, asia and daxiao odds tabs in fragment_content. Each tab's fragment is built
 * the first time its radio id is shown and is then cached in tabCache. refreshData sends one
 * /odds/getInfo request for all tabs. applyOddsEntity keeps the result in oddsData and binds it
 * into each tab fragment built so far, and getOddsData exposes it to the children, which get this
 * host through setOddsTabFragment. canScrollUp and isListEmpty ask the current tab, and
 * refreshAdapter goes to every cached tab.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.Collection;
import java.util.HashMap;

public class MatchOddsTabFragment extends BaseDetailFragment {

    private RadioGroup tabGroup;
    //Tab页对应的Fragment缓存
    private HashMap<Integer, BaseDetailFragment2> tabCache =
            new HashMap<Integer, BaseDetailFragment2>();
    //Tab对应站位的Id
    public static final int europeTabId = R.id.europe_odds;
    public static final int asiaTabId = R.id.asia_odds;
    public static final int daxiaoTabId = R.id.daxiao;
    private int currentTabId = europeTabId;
    private BaseDetailFragment2 currentTab;
    private EuropeOddsFragment europeFragment;
    private AsiaOddsFragment asiaFragment;
    private AsiaOddsFragment daxiaoFragment;
    /**
     * Null until the first errno-0 response that carries data, and kept when a later response has
     * no data.
     */
    MatchDetailOddsEntity.MatchDetailOdds oddsData;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.match_detail_odds_tab, inflater, container, null, null, null);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.tab);
        // Checked before the listener is attached, so this does not call showTab; bindActivity
        // shows the tab instead.
        tabGroup.check(currentTabId);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentTabId = checkedId;
                showTab(checkedId);
            }
        });
        return rootView;
    }

    @Override
    protected void bindActivity() {
        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
        if (activity != null) {
            swipeRefreshLayout = activity.getSwipeRefreshLayout();
        }
        // Shows currentTabId, which is europe at first, or whichever tab was last selected.
        showTab(currentTabId);
    }


    private void showTab(int pageIndex) {
        BaseDetailFragment2 fragment = tabCache.get(pageIndex);
        if (fragment == null) {
            // Each branch also stores the fragment in its own field, so applyOddsEntity can bind
            // odds into it. An id that matches no case returns below, and currentTab stays
            // unchanged.
            switch (pageIndex) {
                case europeTabId:
                    europeFragment = new EuropeOddsFragment();
                    europeFragment.setOddsTabFragment(this);
                    europeFragment.setMatchInfo(matchInfo);
                    fragment = europeFragment;
                    break;
                case daxiaoTabId:
                    daxiaoFragment = new AsiaOddsFragment();
                    daxiaoFragment.setOddsTabFragment(this);
                    daxiaoFragment.setOddsType(2);
                    daxiaoFragment.setMatchInfo(matchInfo);
                    fragment = daxiaoFragment;
                    break;
                case asiaTabId:
                    asiaFragment = new AsiaOddsFragment();
                    asiaFragment.setOddsTabFragment(this);
                    asiaFragment.setOddsType(3);
                    asiaFragment.setMatchInfo(matchInfo);
                    fragment = asiaFragment;
                    break;
            }
            if (fragment == null) {
                return;
            }
            tabCache.put(pageIndex, fragment);
        }
        currentTabId = pageIndex;
        currentTab = fragment;
        if (currentTab != null) {
            // onTabSelected is called before the transaction that puts the fragment in the
            // container.
            currentTab.onTabSelected();
        }
        Fragment topFragment = getChildFragmentManager().findFragmentById(R.id.fragment_content);
        // add is used when the container is empty and replace otherwise. A replaced tab leaves the
        // container but stays in tabCache, so selecting it again re-adds the same instance.
        if (topFragment == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.fragment_content, fragment);
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_content, fragment);
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void refreshData() {
        // Without a match id, no request is sent and no loading state is shown.
        if (matchInfo == null || TextUtils.isEmpty(matchInfo.getMatchId())) {
            return;
        }
        final MatchDetailOddsEntity entity = new MatchDetailOddsEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/odds/getInfo"});
        HashMap<String, String> params = MatchDetailOddsEntity.getParams(matchInfo.getMatchId());
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(okhttp3.Response response, int requestCode) {
                showLoading();
                if (currentTab != null) {
                    // Only the tab showing now gets the loading text, and other cached tabs keep
                    // their old text.
                    currentTab.setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int requestCode) {
                if (currentTab != null) {
                    currentTab.setEmptyText(R.string.request_error);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                if(entity != null){
                    MatchDetailOddsEntity data = (MatchDetailOddsEntity) entity;
                    String msg = data.getErrmsg();
                    int status = data.getErrno();
                    if (status == 0) {
                        applyOddsEntity(data);
                    } else {
                        // An empty errmsg falls back to a fixed message.
                        AppUtils.showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
                    }
                }

                if (currentTab != null) {
                    // Runs after any success callback, so a rejected response also ends on the
                    // empty text rather than the loading text.
                    currentTab.setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }
        });
    }

    @Override
    public boolean canScrollUp() {
        BaseDetailFragment2 fragment = tabCache.get(currentTabId);
        if (fragment != null) {
            return fragment.canScrollUp();
        }
        // False until a tab has been shown.
        return false;
    }

    public MatchDetailOddsEntity.MatchDetailOdds getOddsData() {
        return oddsData;
    }

    private void applyOddsEntity(MatchDetailOddsEntity entity) {
        if(entity == null){
            return;
        }
        oddsData = entity.getData();
        if(oddsData == null){
            return;
        }

        // Only tabs already built get the data at this point.
        if(europeFragment != null){
            europeFragment.bindOdds(oddsData);
        }
        if(asiaFragment != null){
            asiaFragment.bindOdds(oddsData);
        }
        if(daxiaoFragment != null){
            daxiaoFragment.bindOdds(oddsData);
        }

    }

    @Override
    public boolean isListEmpty() {
        BaseDetailFragment2 fragment = tabCache.get(currentTabId);
        if (fragment != null) {
            return fragment.isListEmpty();
        }
        // True until a tab has been shown.
        return true;
    }

    @Override
    public void refreshAdapter() {
        if (tabCache == null) {
            return;
        }
        Collection<BaseDetailFragment2> fragments = tabCache.values();
        for (BaseDetailFragment2 fragment : fragments) {
            if (fragment != null) {
                fragment.refreshAdapter();
            }
        }
    }

    @Override
    public void showLoading() {
        // Skips the call when the spinner is already running.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    public boolean hasRefreshAction() {
        // Returns false, unlike the default in BaseDetailFragment.
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
