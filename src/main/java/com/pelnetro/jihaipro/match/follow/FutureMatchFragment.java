/*
 * Schedule tab of the football match list. It supplies its base class with the future-match
 * endpoint, schedule filter and sort preferences, and handlers for opening and following a match.
 * The parent FootballMatchFragment is looked up lazily, cached in callback, and then kept informed
 * of this tab's adapter, its loaded matches and any follow change. A follow tap flips the row at
 * once and sends a request. Follow changes made on the detail screen come back through
 * onActivityResult and are copied to the row and to the parent.
 */
package com.pelnetro.jihaipro.match.follow;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.MatchResultListAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FootballFollowEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener.PositionClickCallback;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * About: 赛程列表fragment
 */
public class FutureMatchFragment extends MatchListFragment
{
    @Override
    protected void loadData()
    {
        // After the base load, the parent receives this tab's adapter. The analytics event fires
        // even without a parent.
        super.loadData();
        FootballMatchFragment fragment = getParentCallback();
        if (fragment != null)
        {
            fragment.setFinishedAdapter(adapter);
        }
        MobclickAgent.onEvent(getActivity(), "mat_finished");
    }

    @Override
    protected void onListLoaded(List<FootballEntity> entities)
    {
        // Each loaded list is handed to the parent, which then refreshes its filter badge.
        FootballMatchFragment fragment = getParentCallback();
        if (fragment != null)
        {
            fragment.setFinishedMatches(entities);
            fragment.updateFilterBadge();
        }
    }

    @Override
    protected FootballMatchFragment getParentCallback()
    {
        Fragment parent = getParentFragment();
        // The parent is looked up only while callback is null; once found, the cached value is
        // returned from then on.
        if (callback == null &&  parent!= null && parent instanceof FootballMatchFragment)
        {
            callback = (FootballMatchFragment) parent;
        }
        return callback;
    }

    @Override
    protected int getPopupType()
    {
        return 3;
    }

    @Override
    protected String getListUrl()
    {
        return ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/future"});
    }

    @Override
    protected String getFilterKey()
    {
        // The filter list, filter mode, sort type and both only-filters are all read from and
        // written to the schedule entries of AppPreferences.
        return AppPreferences.getScheduleFilterList();
    }

    @Override
    protected void setFilterSummary(String summary)
    {
        AppPreferences.setScheduleFilterList(summary);
    }

    @Override
    protected int getFilterType()
    {
        return AppPreferences.getScheduleFilterMode();
    }

    @Override
    protected void setFilterTab(int filterTab)
    {
        AppPreferences.setScheduleFilterMode(filterTab);
    }

    @Override
    protected boolean isResultPage()
    {
        // Tells the base class this list is not a results page.
        return false;
    }

    @Override
    protected void applySortType(int sortType)
    {
        AppPreferences.setScheduleShowType(sortType);
    }

    @Override
    protected int getSortType()
    {
        return AppPreferences.getScheduleShowType();
    }

    @Override
    protected boolean isBetOnly()
    {
        return AppPreferences.getScheduleFilterByBet();
    }

    @Override
    protected void setBetFilterState(boolean betOnly)
    {
        // The analytics event fires only when the bet filter is switched on; the preference is
        // saved either way.
        if (betOnly)
        {
            MobclickAgent.onEvent(getActivity(), "match_schedule_only_filter_bet");
        }
        AppPreferences.setScheduleFilterByBet(betOnly);
    }

    @Override
    protected boolean isDisclosedOnly()
    {
        return AppPreferences.getScheduleFilterByDisclose();
    }

    @Override
    protected void setDisclosedFilterState(boolean disclosed)
    {
        // The event fires only when the disclose filter is switched on; the preference is saved
        // either way.
        if (disclosed)
        {
            MobclickAgent.onEvent(getActivity(), "match_schedule_only_filter_disclose");
        }
        AppPreferences.setScheduleFilterByDisclose(disclosed);
    }

    @Override
    protected void onMatchClicked(FootballEntity entity, int position)
    {
        if (entity != null)
        {
            // isBet equal to 1 becomes true. The row's follow flag is passed along and marked as
            // coming from the list.
            FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions(entity.getMatchId(),
                    true, entity.getIsBet() == 1);
            options.follow = entity.isFollow;
            options.followStatusFromList = true;
            FootballDetailActivity.startFromFragment(this, options);
            // The tapped row is marked selected after the launch is requested.
            adapter.setSelectedPosition(position);
        }
        // Counted even when entity is null.
        MobclickAgent.onEvent(getActivity(), "mat_open_detail_from_schedule");
    }

    public void refreshDateChecks()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handled for this result code with an intent, whatever the requestCode, and only when
        // currentEntity is set. If the follow extra is missing, the row keeps its current value.
        if (resultCode == 509 && data != null)
        {
            if (currentEntity != null)
            {
                boolean isFollow = data.getBooleanExtra("follow", currentEntity.isFollow);
                currentEntity.isFollow = isFollow;
                String matchId = data.getStringExtra("match_id");
                // The parent is told only when a match id came back.
                if (!TextUtils.isEmpty(matchId))
                {
                    FootballMatchFragment fragment = getParentCallback();
                    if (fragment != null)
                    {
                        fragment.setFollowState(matchId, isFollow);
                    }
                }
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Base handling runs afterwards in every case.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected MatchResultListAdapter createAdapter()
    {
        final MatchResultListAdapter _adapter = new MatchResultListAdapter(null, 3);
        //赛事关注
        _adapter.setFootballClickCallback(new PositionClickCallback<FootballEntity>()
        {
            @Override
            public void onItemClick(View view, FootballEntity entity, int position)
            {
                // A signed-out user is sent to registration, and the row is left unchanged.
                if (!UserSession.isLoggedIn())
                {
                    MainRegisterActivity.start(getActivity());
                    return;
                }
                // Type 2 is sent for a followed match and 1 for an unfollowed one, chosen before
                // the flag flips.
                if (entity.isFollow)
                {
                    requestFollow(entity.getMatchId(), 2);
                } else
                {
                    requestFollow(entity.getMatchId(), 1);
                }
                // The row flips at once, without waiting for the response.
                entity.isFollow = !entity.isFollow;
                _adapter.notifyDataSetChanged();
                MobclickAgent.onEvent(getActivity(), "mat_follow_from_current");
            }
        });
        return _adapter;
    }

    protected void requestFollow(final String matchId, final int followType)
    {
        // Repeats the login check, so direct callers are also sent to registration.
        if (!UserSession.isLoggedIn())
        {
            MainRegisterActivity.start(getActivity());
            return;
        }
        FootballFollowEntity entity = new FootballFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/live/userFollowMatch"});
        // The match id and follow type are both sent as strings.
        Map<String, String> map = FootballFollowEntity.getParamMap( "" + matchId, "" + followType);
        HttpRequest httpRequest = new HttpRequest(url, pageName, map, entity, 0);
        httpRequest.build().execute(new EntityResponseHandler()
        {
            @Override
            public void onBeforeRequest(Response request, int id)
            {
                FutureMatchFragment.this.showLoading();
            }

            @Override
            public void onFinish(int id)
            {
                FutureMatchFragment.this.hideLoading();
            }

            @Override
            public void onSuccess(IEntity result, int id)
            {
                if ((FootballFollowEntity)result != null)
                {
                    FootballMatchFragment fragment = getParentCallback();
                    if (fragment != null)
                    {
                        // Type 1 sets the parent's state to followed, and any other type to not
                        // followed. The row was already flipped by the click handler.
                        if(followType == 1)
                            fragment.setFollowState(matchId, true);
                        else
                            fragment.setFollowState(matchId, false);
                    }
                }else{
                    // A null result shows a failure toast and leaves the parent unchanged.
                    AppUtils.showToast("操作失败");
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id)
            {

            }
        });
    }
}
