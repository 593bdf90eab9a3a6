/*
 * Adds follow toggling and its own saved settings to the shared BasketballListFragment list.
 * onFilterChanged puts a callback on the adapter that flips a row's follow flag locally for a
 * logged-in user and posts the change to the followEvent endpoint on DC_HOST. On success the host
 * fragment records the new follow state. Filter list, mode, show type, bet and disclose settings
 * are kept under the BsktbS preference keys, so they do not mix with the today or result lists.
 */
package com.pelnetro.jihaipro.match.follow;

import android.view.View;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowEntity;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;

import okhttp3.Response;
import okhttp3.Call;

public class BasketballFollowListFragment extends BasketballListFragment {

    @Override
    protected void onFilterChanged() {
        // The callback is installed only once the adapter exists. Before that, row follow clicks
        // have no handler.
        if (adapter != null) {
            PositionClickListener.PositionClickCallback<BasketballEntity> callback = new PositionClickListener
                    .PositionClickCallback<BasketballEntity>() {
                @Override
                public void onItemClick(View view, BasketballEntity entity, int position) {
                    // Code 2 is sent for a followed match and code 1 otherwise. The success
                    // handler treats code 1 as followed and anything else as not followed.
                    if (entity.isFollow) {
                        followMatch(entity.getMatchId(), 2);
                    } else {
                        followMatch(entity.getMatchId(), 1);
                    }
                    // The row flag flips before the server replies, only for a logged-in user. A
                    // logged-out user goes to login with request code 102 instead.
                    if (UserSession.isLoggedIn()) {
                        // 自动在本地改变关注显示
                        entity.isFollow = !entity.isFollow;
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            adapter.setOnItemClickListener(callback);
        }
    }

    protected void followMatch(final String matchId, final int follow) {
        if (!UserSession.isLoggedIn()) {
            // 尚未登录，跳转至登录页面
            MainRegisterActivity.startForResultFromFragment(this, 102);
            return;
        }
        MatchFollowEntity followEntity = new MatchFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/followEvent"});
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

            // Request failures are neither logged nor shown. onFinish still hides the loading
            // indicator.
            @Override
            public void onFailure(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                if (response == null) {
                    return;
                }
                MatchFollowEntity followEntity = (MatchFollowEntity) response;
                // errno 0 updates the host's follow state for this match id. Any other errno shows
                // a failure toast and leaves the host unchanged.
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

    @Override
    protected String getPageTag() {
        // These overrides read and write only the BsktbS preference keys.
        return AppPreferences.getBsktbSFilterList();
    }

    @Override
    protected void setFilterSummary(String summary) {
        AppPreferences.setBsktbSFilterList(summary);
    }

    @Override
    protected int getDefaultFilterType() {
        return AppPreferences.getBsktbSFilterMode();
    }

    @Override
    protected void selectFilterTab(int selectedTab) {
        AppPreferences.setBsktbSFilterMode(selectedTab);
    }

    @Override
    protected int getSelectedType() {
        return AppPreferences.getBsktbSShowType();
    }

    @Override
    protected void applyListType(int type) {
        AppPreferences.setBsktbSShowType(type);
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppPreferences.getBsktbSFilterByBet();
    }

    @Override
    protected void setBetFilterChecked(boolean enable) {
        AppPreferences.setBsktbSFilterByBet(enable);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppPreferences.getBsktbSFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilterChecked(boolean enable) {
        AppPreferences.setBsktbSFilterByDisclose(enable);
    }

    @Override
    protected int getFilterSource() {
        // Filter source 3. The today list uses 1 and the result list uses 2.
        return 3;
    }

    @Override
    protected boolean isHistoryMode() {
        // Runs with history mode off, unlike the result list.
        return false;
    }
}
