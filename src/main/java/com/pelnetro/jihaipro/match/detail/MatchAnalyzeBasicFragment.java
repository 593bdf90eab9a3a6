/*
 * Basic analysis tab for a football match. It fetches data from /match/history for the current
 * match and binds it into an AnalyzeBasicAdapter as expandable groups. Clicks on type 37 and type
 * 14 rows read that row's match id and open FootballDetailActivity with flags taken from the
 * current match state. When no id is found, a toast may be shown instead. Loading is shown through
 * the host activity's swipe refresh layout, which loadData picks up before the base class loads.
 * getApiPath is protected, so subclasses may run this same flow against another endpoint.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.AnalyzeBasicAdapter;
import com.pelnetro.jihaipro.adapter.NormalExpandAdapter;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;

public class MatchAnalyzeBasicFragment extends BaseAnalyzeListFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.createView(inflater, container, savedInstanceState);
        // Only an AnalyzeBasicAdapter is given the list view; other adapter types are left as they
        // are.
        if (expandableAdapter != null) {
            if (expandableAdapter instanceof AnalyzeBasicAdapter) {
                ((AnalyzeBasicAdapter)expandableAdapter).setExpandableListView(listView);
            }

        }
        // Returns true only when a detail screen was started. Otherwise it returns false, which
        // leaves the click to ExpandableListView's default handling.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                BaseTypeItem item = expandableAdapter.getChild(groupPosition, childPosition);
                if (item != null) {
                    int type = item.type;
                    String matchId = null;
                    boolean toast = false;
                    switch (type) {
                        // For type 37 the toast flag is set even when the item is not a
                        // MatchHistoryItem, so any such row with no id shows the toast.
                        case 37:
                            if (item instanceof AnalyzeBasicAdapter.MatchHistoryItem) {
                                MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi zhanJi =
                                        ((AnalyzeBasicAdapter.MatchHistoryItem)item).getMatch();
                                if (zhanJi != null) {
                                    matchId = zhanJi.getMatchId();
                                }
                            }
                            toast = true;
                            break;
                        // For type 14 the toast flag is set only inside the FutureMatchItem
                        // branch. Other items of this type return false without a message.
                        case 14:
                            if (item instanceof AnalyzeBasicAdapter.FutureMatchItem) {
                                MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch.FutureMatchItem futureMatchItem =
                                        ((AnalyzeBasicAdapter.FutureMatchItem)item).getMatchItem();
                                if (futureMatchItem != null) {
                                    matchId = futureMatchItem.matchId;
                                }
                                toast = true;
                            }
                            break;
                    }
                    if (!TextUtils.isEmpty(matchId)) {
                        // Both flags stay false when matchInfo is null. Otherwise isZq comes from
                        // isShowFollow and isRank from isShowBet.
                        boolean isZq = false;
                        boolean isRank = false;
                        if (matchInfo != null) {
                            isZq = matchInfo.isShowFollow();
                            isRank = matchInfo.isShowBet();
                        }
                        FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions(matchId, isZq, isRank);
                        FootballDetailActivity.startForResult(getActivity(), options);
                    } else {
                        if (toast) {
                            AppUtils.showToast("该赛事暂无详情");
                        }
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    protected void loadData() {
        // The host must be a FootballDetailActivity, or this cast throws.
        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
        if (activity != null) {
            // The activity's refresh layout is stored before super.loadData runs, so the load that
            // follows already has it.
            swipeRefreshLayout = activity.getSwipeRefreshLayout();
        }
        super.loadData();
    }

    @Override
    public void refreshData() {
        // Nothing is requested until the state has a match id and both team names.
        if (matchInfo == null || TextUtils.isEmpty(matchInfo.getMatchId()) ||
                TextUtils.isEmpty(matchInfo.getHomeName()) || TextUtils.isEmpty(matchInfo.getAwayName())) {
            return;
        }
        // The adapter is given the current match state before each request, not only when it is
        // created.
        if (expandableAdapter != null) {
            ((AnalyzeBasicAdapter)expandableAdapter).setMatchInfo(matchInfo);
        }
        MatchDetailAnalyzeBasicEntity entity = new MatchDetailAnalyzeBasicEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, getApiPath()});
        new HttpRequest(url, pageName, MatchDetailAnalyzeBasicEntity.getParams(matchInfo.getMatchId()),
                entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response request, int requestCode) {
                // The list placeholder reads as loading while the request is in flight.
                showLoading();
                if (emptyText != null) {
                    emptyText.setText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                if (emptyText != null) {
                    NetworkUtils.showEmptyOrErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                // A null result clears every row and sets the empty text.
                if (result == null) {
                    emptyText.setText(R.string.empty);
                    if (expandableAdapter != null) {
                        expandableAdapter.clearAll();
                        expandableAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                MatchDetailAnalyzeBasicEntity entity = (MatchDetailAnalyzeBasicEntity) result;
                String errmsg = entity.getErrmsg();
                // With errno 0 the reply is bound and every group expanded. Any other code shows
                // the server message, or a generic failure text when the message is empty, and
                // leaves the old rows in place.
                if (entity.getErrno() == 0) {
                    if (expandableAdapter != null && (expandableAdapter instanceof  AnalyzeBasicAdapter)) {
                        ((AnalyzeBasicAdapter)expandableAdapter).bindData(entity);
                        expandAllGroups();
                    }
                } else {
                    AppUtils.showToast(TextUtils.isEmpty(errmsg) ? "请求失败" : errmsg);
                }
                // In both branches the placeholder goes back from the loading text to the empty
                // text.
                if (null != emptyText) {
                    emptyText.setText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }
        });
    }

    @Override
    protected NormalExpandAdapter createExpandAdapter(FootballDetailActivity.MatchDetailState state) {
        // The adapter starts with the state passed in; refreshData sets it again before each
        // request.
        AnalyzeBasicAdapter adapter = new AnalyzeBasicAdapter();
        adapter.setMatchInfo(state);
        return adapter;
    }

    protected String getApiPath() {
        // Endpoint path appended to DC_HOST in refreshData.
        return "/match/history";
    }
}
