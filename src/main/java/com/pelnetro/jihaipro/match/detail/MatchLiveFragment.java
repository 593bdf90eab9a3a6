/*
 * Shows a match's live groups in an expandable list with a sticky header. The data comes from
 * /match/live, and it is fetched again every ten seconds while the match is live and the live tab
 * is current. bindActivity does the first fetch when the list is empty. onResume starts polling
 * and repeats a fetch flagged while the app was in the background; onPause, onStop and onDestroy
 * stop the timer. Three flags are shared by these callbacks: refreshPending decides whether a
 * fetch shows the swipe spinner, liveVisible gates manual and polled fetches until one fetch has
 * finished, and resumeRefresh marks a stop in the background. Tapping a child row opens an odds
 * detail screen chosen by the row's type.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballCornerOddsDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballLiveOddsDetailActivity;
import com.pelnetro.jihaipro.adapter.MatchDetailLiveAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.json.MatchDetailLiveEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatchLiveFragment extends BaseDetailFragment {

    private StickyTopExpandableListView listView;
    private MatchDetailLiveAdapter adapter;

    private static final int POLL_INTERVAL_MILLIS = 10 * 1000;
    private CountDownTimer pollTimer;
    /**
     * With a 10 000 ms interval, one run of the timer spans 86 400 000 ms, which is 8 640 ticks,
     * before onFinish drops the timer.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000; //1天
    private TextView emptyText;
    /**
     * True for fetches started by the user or the first bind, so onBeforeRequest shows the
     * spinner. Only a poll tick sets it back to false.
     */
    private boolean refreshPending;
    /**
     * Set in onStop when the app has left the foreground, and consumed by the next onResume.
     */
    private boolean resumeRefresh;
    private boolean liveVisible;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.match_detail_expand_list, inflater, container, null, null, null);
        listView = (StickyTopExpandableListView) rootView.findViewById(R.id.listview);
        listView.setFocusable(false);
        listView.setGroupIndicator(null);

        View stickyHeaderView = inflater.inflate(R.layout.match_list_live_group, null);
        if (listView.getHeaderViewsCount() <= 0) {
            // The sticky header is only set when the list has no header views yet.
            listView.setStickyHeaderView(stickyHeaderView);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Both the list and the adapter are toggled, so the adapter's expanded state stays
                // in step with the view.
                if (adapter != null) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                        adapter.setGroupExpanded(groupPosition, false);
                    } else {
                        parent.expandGroup(groupPosition);
                        adapter.setGroupExpanded(groupPosition, true);
                    }
                }
                // Returning true consumes the click, so the list's default toggle does not run on
                // top of the manual one.
                return true;
            }
        });
        adapter = new MatchDetailLiveAdapter();
        // Takes matchInfo as it is now, which may still be null.
        adapter.setMatchInfo(matchInfo);
        adapter.setContext(getActivity());
        listView.setAdapter(adapter);

        View footView = inflater.inflate(R.layout.match_detail_list_footer, null);
        listView.addFooterView(footView);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (matchInfo == null) {
                    return false;
                }
                int childType = adapter.getChildType(groupPosition, childPosition);
                // Row types not listed here do nothing. The method returns false in every case, so
                // the list's own child click handling still runs.
                switch (childType) {
                    case 0:
                    case 1:
                    case 2:
                        //赔率 大小球 的点击事件
                        if (matchInfo != null) {
                            FootballLiveOddsDetailActivity.start(getActivity(), matchInfo.getMatchId(), matchInfo.getMatchTimeText(), FootballLiveOddsDetailActivity.TAB_FULL_SIZE);
                            MobclickAgent.onEvent(getActivity(), "match_detail_live_odds_daxiao");
                        }
                        break;
                    case 25:
                    case 26:
                    case 27:
                        //让球事件
                        if (matchInfo != null) {
                            FootballLiveOddsDetailActivity.start(getActivity(), matchInfo.getMatchId(), matchInfo.getMatchTimeText(), FootballLiveOddsDetailActivity.TAB_FULL_HANDICAP);
                            MobclickAgent.onEvent(getActivity(), "match_detail_live_odds_let_ball");
                        }
                        break;
                    case 3:
                        //角球让球
                        FootballCornerOddsDetailActivity.start(getActivity(), matchInfo.getMatchId(), FootballCornerOddsDetailActivity.TAB_HANDICAP);
                        MobclickAgent.onEvent(getActivity(), "match_detail_live_odds_corner_let_score");
                        break;
                    case 4:
                        //角球大小球
                        FootballCornerOddsDetailActivity.start(getActivity(), matchInfo.getMatchId(), FootballCornerOddsDetailActivity.TAB_TOTAL);
                        MobclickAgent.onEvent(getActivity(), "match_detail_live_odds_corner_daxiao");
                        break;
                }
                return false;
            }
        });

        View emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This does nothing until a fetch has finished; see refreshData.
                    refreshData();
                }
            });
            listView.setEmptyView(emptyView);
        }
        return rootView;
    }

    @Override
    protected void bindActivity() {
        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
        if (activity != null) {
            swipeRefreshLayout = activity.getSwipeRefreshLayout();
        }
        if (isListEmpty()) {
            // The first load shows the spinner, and with expandList true it opens every group.
            refreshPending = true;
            requestLive(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startPolling();
        if (resumeRefresh) {
            // Fetches once to catch up on updates missed while the app was in the background, and
            // then clears the flag.
            requestLive(true);
            resumeRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a stop while the app is not in the foreground asks for a catch-up fetch on resume.
        if (!AppUtils.isAppActiveForeground()) {
            resumeRefresh = true;
        }
        stopPolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPolling();
        // With the field cleared, a later startPolling builds a new timer.
        pollTimer = null;
    }

    @Override
    public void refreshData() {
        // liveVisible is set only in a request's onFinish, so this stays a no-op until a fetch has
        // finished.
        if (liveVisible) {
            refreshPending = true;
            requestLive(true);
        }
    }

    /**
     * expandList becomes fetchLiveData's autoExpand. When it is false, groups the user collapsed
     * stay collapsed.
     */
    private void requestLive(boolean expandList) {
        if (matchInfo == null) {
            return;
        }
        String matchId = matchInfo.getMatchId();
        if (TextUtils.isEmpty(matchId)) {
            return;
        }
        fetchLiveData(matchId, expandList);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init() {

    }

    @Override
    public boolean canScrollUp() {
        if (listView == null) {
            return false;
        }
        View child = listView.getChildAt(0);
        int top = child != null ? child.getTop() : 0;
        // True only when the list shows its first item and that item's top is within 3 px of the
        // list padding. For example, top 8 and padding 6 give |2| < 3, so it returns true; top 10
        // gives 4, so it returns false. An empty list uses top 0.
        return Math.abs(top - listView.getListPaddingTop()) < 3 && listView.getFirstVisiblePosition() == 0;
    }

    public final void expandAllGroups() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getGroupCount();
        // No adapter or no groups leaves the view untouched.
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
            adapter.setGroupExpanded(i, true);
        }
    }

    @Override
    public boolean isListEmpty() {
        return adapter == null || adapter.getGroupCount() <= 0;
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.clearAll();
        }
    }

    public void startPolling() {
        if (matchInfo == null) {
            return;
        }
//        维持10秒的刷新间隔
        if (!MatchTextUtils.isLiveStatus(matchInfo.getMatchState()) || currentTabIndex != FootballDetailActivity.liveTabIndex) {
            return;
        }
        // The timer is built once and then reused by later calls until onDestroy or onFinish
        // clears it.
        if (pollTimer == null) {
            pollTimer = new CountDownTimer(ONE_DAY_MILLIS, POLL_INTERVAL_MILLIS) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick checks the foreground again and stops polling once the app is in
                    // the background.
                    if (!AppUtils.isAppActiveForeground()) {
                        stopPolling();
                        return;
                    }
                    if (MatchTextUtils.isLiveStatus(matchInfo.getMatchState()) && currentTabIndex == FootballDetailActivity.liveTabIndex) {
                        // Polled fetches do not show the spinner. They also do not fetch before
                        // the first fetch has finished, and with autoExpand false they keep the
                        // groups the user collapsed.
                        refreshPending = false;
                        if (liveVisible) {
                            requestLive(false);
                        }
                    } else {
                        // Stops once the match is no longer live or the user has left the live
                        // tab.
                        stopPolling();
                    }
                }

                @Override
                public void onFinish() {
                    pollTimer = null;
                }
            };
        }
        pollTimer.cancel();
        pollTimer.start();
    }

    public void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    private void fetchLiveData(String matchId, final boolean autoExpand) {
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/live"});
        HashMap<String, String> map = MatchDetailLiveEntity.getParams(matchId);
        MatchDetailLiveEntity entity = new MatchDetailLiveEntity();
        HttpRequest request = new HttpRequest(url, pageName, map, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int requestCode) {
                // The spinner shows only for fetches that set refreshPending.
                if (refreshPending) {
                    showLoading();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int requestCode) {
                // Only the empty text changes, so any groups already shown stay.
                NetworkUtils.showEmptyOrErrorText(emptyText);
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                MatchDetailLiveEntity data = (MatchDetailLiveEntity) entity;
                if (data != null) {
                    if (data.getErrno() == 0) {
                        if (adapter != null) {
                            // A nonzero errno keeps the current data and toasts errmsg, falling
                            // back to the request_error text.
                            // A poll (autoExpand false) keeps the groups the user closed closed,
                            // found by their titles; every other group, a new one too, opens.
                            List<String> closed = new ArrayList<String>();
                            // With autoExpand true, the loop condition fails at once and nothing
                            // is recorded. For example, groups A, B, C with B collapsed, followed
                            // by new data A, B, D, end with A and D open and B closed.
                            for (int i = 0; !autoExpand && i < adapter.getGroupCount(); i++) {
                                if (!listView.isGroupExpanded(i)) {
                                    closed.add(((NormalExpandGroup) adapter.getGroup(i)).title);
                                }
                            }
                            adapter.setData(data);
                            expandAllGroups();
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                if (closed.contains(((NormalExpandGroup) adapter.getGroup(i)).title)) {
                                    listView.collapseGroup(i);
                                    adapter.setGroupExpanded(i, false);
                                }
                            }
                        }
                    } else {
                        AppUtils.showToastOrRes(data.getErrmsg(), R.string.request_error);
                    }
                }

                // The empty text is reset after any success callback, even one with a nonzero
                // errno.
                if (emptyText != null) {
                    emptyText.setText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
                // From here on, refreshData and poll ticks may fetch. Nothing sets it back to
                // false.
                liveVisible = true;
            }
        });
    }
}
