/*
 * Schedule list built on MatchDateListFragment that adds follow and unfollow on each row and keeps
 * its filters under the EsportS preference keys. initViews hooks the row button, which flips the
 * row at once and calls followMatch. followMatch sends the request and, on errno 0, pushes the new
 * state to the parent ESportMatchFragment. isHistory returns false and getSportType returns 3.
 */
package com.pelnetro.jihaipro.match.follow;

import android.view.View;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.ESportAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowEntity;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;

import okhttp3.Response;

/**
 * 电竞赛程列表（带关注操作）
 */
public class MatchListType3Fragment extends MatchDateListFragment {

    @Override
    protected void initViews() {
        // 关注按钮点击事件
        if(null != adapter) {
            // A followed row sends type 2 and an unfollowed one type 1. The local flip happens
            // only when logged in, because followMatch otherwise opens registration instead of
            // sending anything.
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
        // Opens registration with request code 102. The early return means no request is sent and
        // no loading indicator appears.
        if(!UserSession.isLoggedIn()) {
            MainRegisterActivity.startForResultFromFragment(this, 102);
            return;
        }

        MatchFollowEntity entity = new MatchFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/esport/followEvent"});
        new HttpRequest(url, pageName, MatchFollowEntity.getParamMap(matchId, String.valueOf(followType)), entity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response request, int requestId) {
                // 开启等待提示语
                showLoading();
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                // A null response returns before the parent is told anything; onFinish still hides
                // the loading indicator.
                if (null == response) {
                    return;
                }
                MatchFollowEntity followData = (MatchFollowEntity) response;

                // 特殊处理，判断状态是否成功
                int errno = followData.getErrno();
                // Only errno 0 updates the parent: type 1 is recorded as followed and any other
                // type as unfollowed.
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
            }
        });
    }

    /**
     * These overrides store this list's filter state under its own preference keys, and each
     * getter reads what its setter writes.
     */
    @Override
    protected String getFilterTitle() {
        return AppPreferences.getEsportSFilterList();
    }

    @Override
    protected void setDateTitle(String title) {
        AppPreferences.setEsportSFilterList(title);
    }

    @Override
    protected int getFilterType() {
        return AppPreferences.getEsportSFilterMode();
    }

    @Override
    protected void setFilterType(int filterType) {
        AppPreferences.setEsportSFilterMode(filterType);
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppPreferences.getEsportSFilterByBet();
    }

    @Override
    protected void setBetFilter(boolean isOn) {
        AppPreferences.setEsportSFilterByBet(isOn);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppPreferences.getEsportSFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilter(boolean isOn) {
        AppPreferences.setEsportSFilterByDisclose(isOn);
    }

    @Override
    protected boolean isHistory() {
        // false marks this as a non-history list, unlike the results list, which returns true.
        return false;
    }

    @Override
    protected int getSportType() {
        return 3;
    }
}
