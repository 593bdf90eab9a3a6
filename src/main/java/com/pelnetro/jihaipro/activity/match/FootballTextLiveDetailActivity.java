/*
 * Shows the text-commentary events of one football match and keeps them current while the match is
 * live. initViews reads the match id and status from the launch extras, and initData builds the
 * title, the list, the adapter and a back-to-top button that appears once the list leaves its top.
 * requestData and the timer both go through fetchEvents, whose success handler passes the event
 * list to appendEvents, which reverses it and replaces the adapter contents. A CountDownTimer
 * re-fetches every ten seconds for up to one day, and only once the match is live and the list
 * holds data. onResume starts that timer and onPause and onDestroy cancel it.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.adapter.LiveTextEventAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FootballLiveEventEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailLiveEntity;
import com.pelnetro.jihaipro.listener.OnListScrollListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.TitleBarHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Call;

public class FootballTextLiveDetailActivity
        extends BasePagingFragmentActivity<LiveTextEventAdapter, MatchDetailLiveEntity.FootballLiveTextEventItem> {
    private static final String MATCH_ID_KEY = "match_id";
    private static final String MATCH_STATUS_KEY = "match_status";
    /**
     * Total lifetime of the refresh timer: 24 * 3600 * 1000 = 86,400,000 ms, which stays below the
     * int limit, so the int product does not overflow before it widens to long.
     */
    private static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;
    /**
     * Ten-second refresh period, giving at most 8,640 ticks within the one-day lifetime.
     */
    private static final long TICK_INTERVAL_MILLIS = 10 * 1000;
    private String matchId;
    private int matchStatus;
    private ImageView returnTopView;
    /**
     * Null until startLiveRefresh creates it, and set back to null when it runs out or the
     * activity is destroyed; appendEvents uses the null state to decide whether to try starting
     * it.
     */
    private CountDownTimer refreshTimer;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        matchId = intent.getStringExtra(MATCH_ID_KEY);
        // Defaults to 0 when the extra is missing; this value alone decides through
        // MatchTextUtils.isLiveStatus whether auto-refresh runs.
        matchStatus = intent.getIntExtra(MATCH_STATUS_KEY, 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.activity_match_text_live_detail, "", null, null);
        setHelperTargetWithSize("文字直播", DisplayUtils.pxToDpInt(AppUtils.getDimensionSize(R.dimen.ui_text_30px)));
        TitleBarHelper titleBarHelper = getViewHelper();
        if (titleBarHelper != null) {
            titleBarHelper.setTitleMaxLength(20);
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.load_more_list_view);
        returnTopView = (ImageView) findViewById(R.id.iv_return_top);
        initEmptyView();
        // Each response carries the whole event list and replaces the adapter contents, so there
        // is no next page to load.
        listView.setLoadMoreEnabled(false);
        returnTopView.setVisibility(View.GONE);
        scrollListener = new OnListScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This lookup only matters when firstVisibleItem is 0, where the child index and
                // the adapter position point to the same row; a null child, before layout, counts
                // as being at the top.
                View firstVisibleItemView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() ==
                        0)) {
                    returnTopView.setVisibility(View.GONE);
                } else {
                    returnTopView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        };
        returnTopView.setOnClickListener(this);
        adapter = new LiveTextEventAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_top:
                AppUtils.scrollToTop(listView, new AppUtils.ScrollCallback() {
                    @Override
                    public void onComplete() {
                        // Runs only after the scroll animation ends: setupScrollListener from the
                        // base class is called again, and the button is hidden because the list
                        // now sits at the top.
                        setupScrollListener();
                        returnTopView.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    protected void requestData() {
        // The first load shows the loading indicator; timer ticks pass false so background
        // refreshes stay silent.
        loadEvents(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early without a timer unless the match is live and the list already has items;
        // appendEvents retries once data arrives.
        startLiveRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only cancels, so the timer object survives and onResume restarts it; while it exists,
        // appendEvents will not start another.
        stopLiveRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLiveRefresh();
        refreshTimer = null;
    }

    private void loadEvents(boolean showLoading) {
        fetchEvents(matchId, showLoading);
    }

    // 比赛进行中且已有数据时定时刷新文字直播
    private void startLiveRefresh() {
        if (!MatchTextUtils.isLiveStatus(matchStatus)) {
            return;
        }
        // An empty list means nothing has loaded yet, so polling waits until the first successful
        // response fills it.
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        if (refreshTimer == null) {
            refreshTimer = new CountDownTimer(ONE_DAY_MILLIS, TICK_INTERVAL_MILLIS) {
                @Override
                public void onFinish() {
                    // After a full day the field is cleared, so the next onResume or successful
                    // load builds a new timer.
                    refreshTimer = null;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Once the status is no longer live, polling stops and one last silent fetch
                    // picks up the final events.
                    if (!MatchTextUtils.isLiveStatus(matchStatus)) {
                        stopLiveRefresh();
                        loadEvents(false);
                        return;
                    }
                    // In the background the timer is cancelled without fetching; the next onResume
                    // starts it again.
                    if (!AppUtils.isAppActiveForeground()) {
                        stopLiveRefresh();
                        return;
                    }
                    loadEvents(false);
                }
            };
        }
        // Cancel before start so each call restarts the one-day window and puts the next tick ten
        // seconds away, instead of stacking runs.
        refreshTimer.cancel();
        refreshTimer.start();
    }

    private void stopLiveRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    private void appendEvents(List<MatchDetailLiveEntity.FootballLiveTextEventItem> items) {
        if (adapter == null) {
            return;
        }
        if (items != null && !items.isEmpty()) {
            // Reverses the response list in place, so its last element is shown first, and the
            // whole list then replaces the adapter contents. An empty or null list leaves the
            // current items in place.
            Collections.reverse(items);
            adapter.replaceAll(items);
        }
        // Only a missing timer triggers a start, for example after the first load; a running timer
        // keeps its schedule.
        if (refreshTimer == null) {
            startLiveRefresh();
        }
    }

    private void fetchEvents(String matchId, final boolean showLoading) {
        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/match/event");
        // Every request carries the shared public parameters plus match_id.
        Map<String, String> params = BaseEntity.createPublicParams();
        params.put(MATCH_ID_KEY, matchId);
        HttpRequest httpRequest = new HttpRequest(url, pageName, params, new FootballLiveEventEntity(), 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                if (showLoading) {
                    showLoading();
                }
                // While a request is in flight the empty view shows the loading text; success
                // switches it to the plain empty text and failure resets the view.
                setEmptyTextRes(R.string.empty_load);
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                resetEmptyView();
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                FootballLiveEventEntity result = (FootballLiveEventEntity) response;
                if (result != null) {
                    // errno 0 marks success; any other value leaves the list unchanged but still
                    // switches the empty text below.
                    if (result.getErrno() == 0) {
                        FootballLiveEventEntity.FootballLiveEventData data = result.getData();
                        if (data != null) {
                            appendEvents(data.getEvent_list());
                        }
                    }
                }
                setEmptyTextRes(R.string.empty);
            }

            @Override
            public void onFinish(int id) {
                // The indicator is hidden even when showLoading was false; hideLoading is called
                // either way.
                hideLoading();
            }
        });
    }

    public static void launch(Context context, String matchId, int matchStatus) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FootballTextLiveDetailActivity.class);
        intent.putExtra(MATCH_ID_KEY, matchId);
        intent.putExtra(MATCH_STATUS_KEY, matchStatus);
        // SINGLE_TOP delivers the intent to an instance already on top instead of stacking a copy.
        // A Context that is not an Activity has no task of its own, so Android requires NEW_TASK
        // there.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_football;
    }
}
