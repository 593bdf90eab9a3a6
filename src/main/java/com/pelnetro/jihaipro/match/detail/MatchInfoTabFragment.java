/*
 * Fetches a match's information list from /match/information and shows it in one child
 * MatchInfoListFragment, which filters the list for whichever radio tab is checked. The fetched
 * list lives in informationList, and the child reads it each time showInfo is called. The flow is
 * refreshData, then requestInfo, then the handler's onFinish, then setUserVisible. On its first
 * visible call, setUserVisible runs updateTabSelection, which checks the first tab that has
 * entries; the radio listener then calls showTab, which hands the list to the child.
 * setMatchDetailState must provide a match id before refreshData sends anything.
 */
package com.pelnetro.jihaipro.match.detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeInfoEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class MatchInfoTabFragment extends BaseDetailFragment {

    private RadioGroup tabGroup;
    public static final int homeInfoId = R.id.rb_home_info;
    public static final int awayInfoId = R.id.rb_away_info;
    public static final int neutralInfoId = R.id.rb_neutral_info;
    /**
     * infoFragment is still null at first, so the first showTab for the home tab still builds a
     * child.
     */
    private int currentTabId = homeInfoId;

    private List<MatchDetailAnalyzeInfoEntity.Information> informationList;
    private String matchId;
    private boolean infoLoaded;
    private MatchInfoListFragment infoFragment;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.match_detail_info_tab, inflater, container, null, null, null);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_tab);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // showTab runs before logTabEvent, so the child shown for checkedId is already set
                // up when the event is logged.
                showTab(checkedId);
                logTabEvent(checkedId);
            }
        });
        // Fires the listener and builds the first child while informationList is still null,
        // unless the layout has already checked this button.
        tabGroup.check(homeInfoId);
        return rootView;
    }

    @Override
    protected void bindActivity() {
        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
        if (activity != null) {
            swipeRefreshLayout = activity.getSwipeRefreshLayout();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init() {

    }

    @Override
    public boolean canScrollUp() {
        // Looks only at whether the child exists and is attached, not at its scroll position.
        return infoFragment != null && infoFragment.isAttached();
    }

    @Override
    public boolean isListEmpty() {
        return informationList == null || informationList.isEmpty();
    }

    @Override
    public void setMatchDetailState(FootballDetailActivity.MatchDetailState matchInfo) {
        super.setMatchDetailState(matchInfo);
        if (matchInfo != null) {
            matchId = matchInfo.getMatchId();
        }
    }

    @Override
    public void refreshData() {
        // With no match id it returns before the loading text is shown and before any request is
        // made.
        if (TextUtils.isEmpty(matchId)) {
            return;
        }
        if (infoFragment != null) {
            infoFragment.showLoadingText();
        }
        requestInfo(matchId);
    }

    @Override
    public void refreshAdapter() {
    }

    private void showTab(int tabIndex) {
        Activity activity = getActivity();
        // Stops here, before a child fragment transaction, when the activity is gone or finishing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MatchInfoListFragment fragment = null;
        // The current child is reused only for the tab it already shows; any other id gets a new
        // instance that replaces it in fragment_content.
        if (currentTabId == tabIndex) {
            fragment = infoFragment;
        }

        if (fragment == null) {
            fragment = MatchInfoListFragment.newInstance(tabIndex);
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
        }
        fragment.setTabFragment(this);
        // Passing true sets the child's empty text to the empty string resource, not the loading
        // one.
        fragment.showInfo(informationList, true);

        infoFragment = fragment;
        currentTabId = tabIndex;
    }

    public void setUserVisible(boolean isVisibleToUser) {
        // Only the first call with true picks the tab, and infoLoaded then stops that from
        // happening again. Calls with false, and later calls with true, pass the list to the
        // child; false also clears the child's empty text.
        if (isVisibleToUser && !infoLoaded) {
            updateTabSelection(informationList);
            infoLoaded = true;
        } else {
            if (infoFragment != null) {
                infoFragment.showInfo(informationList, isVisibleToUser);
            }
        }
    }

    private void updateTabSelection(List<MatchDetailAnalyzeInfoEntity.Information> informationList) {
        int tabId = homeInfoId;
        if (informationList != null && !informationList.isEmpty()) {
            boolean hasHome = false;
            boolean hasAway = false;
            int size = informationList.size();
            for (int i = 0; i < size; i++) {
                MatchDetailAnalyzeInfoEntity.Information information = informationList.get(i);
                // type 1: home, type 0: away
                switch (information.getType()) {
                    case 1:
                        hasHome = true;
                        break;
                    case 0:
                        hasAway = true;
                }
            }

            if (!hasHome) {
                if (hasAway) {
                    tabId = awayInfoId;
                } else {
                    tabId = neutralInfoId;
                }
            }
        }
        if (tabGroup != null) {
            // RadioGroup only notifies when the checked id changes, so clearing first makes
            // check(tabId) fire the listener even if tabId was already checked. The clear itself
            // reports -1, which builds a short-lived child for id -1 before tabId's child replaces
            // it.
            tabGroup.clearCheck();
            tabGroup.check(tabId);
        }
    }

    private void logTabEvent(int tabIndex) {
        // Any other id, including -1 from clearCheck, logs nothing.
        switch (tabIndex) {
            case homeInfoId:
                MobclickAgent.onEvent(getActivity(), "football_detail_info_home");
                break;
            case neutralInfoId:
                MobclickAgent.onEvent(getActivity(), "football_detail_info_neutral");
                break;
            case awayInfoId:
                MobclickAgent.onEvent(getActivity(), "football_detail_info_away");
                break;
        }
    }

    private void requestInfo(String matchId) {
        Map<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/information"});
        MatchDetailAnalyzeInfoEntity entity = new MatchDetailAnalyzeInfoEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {

            // Belongs to this handler only, so each request starts with false. It becomes true
            // only on an errno-0 success, even when the response has no inner data.
            boolean dataLoaded;

            @Override
            public void onBeforeRequest(okhttp3.Response response, int requestCode) {
                showLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int requestCode) {
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                MatchDetailAnalyzeInfoEntity data = (MatchDetailAnalyzeInfoEntity) entity;
                if (data == null || data.getErrno() != 0) {
                    // A null body or nonzero errno leaves informationList as it was.
                    return;
                }
                MatchDetailAnalyzeInfoEntity.AnalyzeInfoData innerData = data.getData();
                if (innerData != null) {
                    informationList = innerData.getInformation();
                }
                dataLoaded = true;
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
                // Passing false after a failed or rejected request sends the old list to the child
                // with its empty text cleared. Passing true shows the result.
                setUserVisible(dataLoaded);
            }
        });
    }
}
