/*
 * Shows a basketball match's text commentary as a list that grows at the top, and polls for newer
 * entries while the match is running. requestData from the paging base and the timer ticks both
 * call loadData, which sends lastRecordId to the getTextLive endpoint. On success, appendRecords
 * inserts the batch and advances lastRecordId, and then updateTitle rewrites the title and
 * refreshes matchStatus. The 5-second timer starts in onResume and after an append, and it is
 * cancelled in onPause and onDestroy. It runs only while matchStatus counts as running, the list
 * is non-empty and the app is in the foreground.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.adapter.BasketballTextLiveAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballDetailEntity;
import com.pelnetro.jihaipro.entity.json.BasketballTextLiveDetailEntity;
import com.pelnetro.jihaipro.entity.json.BasketballTextLiveItem;
import com.pelnetro.jihaipro.listener.OnListScrollListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.TitleBarHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

public class BasketballTextLiveDetailActivity extends
        BasePagingFragmentActivity<BasketballTextLiveAdapter, BasketballTextLiveItem> {

    private static final String KEY_EVENT_ID = "event_id";
    private static final String KEY_MATCH_STATUS = "match_status";
    private static final String KEY_HOME_NAME_SHORT = "home_name_short";
    private static final String KEY_AWAY_NAME_SHORT = "away_name_short";

    /**
     * 24 * 3600 * 1000 = 86,400,000 is computed in int and fits. One timer run therefore lasts a
     * day, which is 17,280 ticks at TICK_MILLIS.
     */
    private static final long DAY_MILLIS = 24 * 3600 * 1000; // 1天对应的毫秒
    private static final long TICK_MILLIS = 5000; // 5秒的倒计时间隔

    private String eventId;
    private int matchStatus;
    private String homeNameShort;
    private String awayNameShort;

    private CountDownTimer countDownTimer; // 倒计时

    private String lastRecordId = "0"; // 记录当前列表顶部记录id便于刷新显示最新数据

    private ImageView returnTopView; // 回到列表顶部

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_basketball;
    }

    @Override
    protected void initViews() {
        final Intent intent = getIntent();
        eventId = intent.getStringExtra(KEY_EVENT_ID);
        matchStatus = intent.getIntExtra(KEY_MATCH_STATUS, 0);
        homeNameShort = intent.getStringExtra(KEY_HOME_NAME_SHORT);
        awayNameShort = intent.getStringExtra(KEY_AWAY_NAME_SHORT);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.fragment_basketball_text_live_detail, "", null, null);
        // 更新标题样式
        setHelperTargetWithSize("文字直播", DisplayUtils.pxToDpInt(AppUtils.getDimensionSize(R.dimen.ui_text_30px)));

        TitleBarHelper titleBarHelper = getViewHelper();
        if (titleBarHelper != null) {
            titleBarHelper.setTitleMaxLength(20);
        }

        // refreshLayout, listView, scrollListener and adapter are inherited fields; this method
        // assigns all of them from the layout.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.load_more_list_view);
        returnTopView = (ImageView) findViewById(R.id.iv_return_top);
        initEmptyView();

        // New records arrive at the top through polling, so paging at the bottom is switched off
        // and the return-to-top button starts hidden.
        listView.setLoadMoreEnabled(false);
        returnTopView.setVisibility(View.GONE);
        scrollListener = new OnListScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // The button hides only when position 0 is the first visible row and that row sits
                // exactly at the top, or when there is no child at all. In every other case it
                // shows.
                final View firstVisibleChild = absListView.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstVisibleChild == null || firstVisibleChild
                        .getTop() == 0)) {
                    returnTopView.setVisibility(View.GONE);
                } else {
                    returnTopView.setVisibility(View.VISIBLE);
                }
            }
        };
        returnTopView.setOnClickListener(this);

        adapter = new BasketballTextLiveAdapter();
        adapter.setHomeFlagText(homeNameShort);
        adapter.setAwayFlagText(awayNameShort);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_top://返回顶部
                // Once the scroll finishes, the scroll listener is installed again through
                // setupScrollListener and the button is hidden.
                AppUtils.scrollToTop(listView, new AppUtils.ScrollCallback() {
                    @Override
                    public void onComplete() {
                        setupScrollListener();
                        returnTopView.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.lly_left://左按钮
                finish();
                break;
        }
    }

    @Override
    protected void requestData() {
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        startCountDown();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountDown();
        countDownTimer = null;
    }

    /**
     * showLoading is true only when called from requestData. Timer ticks pass false, so polling
     * never shows the loading indicator.
     */
    private void loadData(boolean showLoading) {
        requestTextLive(eventId, lastRecordId, showLoading);
    }

    private void startCountDown() {
        // No timer is started for a match that is not running or for an empty list. For an empty
        // list, appendRecords calls back here once records have arrived.
        if (!MatchUtils.isRunningState(matchStatus))
            return;
        if (adapter == null || adapter.isEmpty())
            return;
        // The timer object is built once and reused across resumes. onFinish clears the field
        // after the day-long run, so the next call builds a fresh timer.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(DAY_MILLIS, TICK_MILLIS) {

                @Override
                public void onFinish() {
                    countDownTimer = null;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // When the match has left the running state, ticking stops but one more quiet
                    // load runs to fetch the last records. When the app is in the background,
                    // ticking stops with no load, and onResume starts it again.
                    if (!MatchUtils.isRunningState(matchStatus)) {
                        stopCountDown();
                        loadData(false);
                        return;
                    }
                    if (!AppUtils.isAppActiveForeground()) {
                        stopCountDown();
                        return;
                    }
                    loadData(false);
                }
            };
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void appendRecords(List<BasketballTextLiveItem> items) {
        // Collections.reverse changes the caller's list in place. For example, a batch [a, b, c]
        // becomes [c, b, a]; c's record_id becomes lastRecordId, and the rows are inserted at
        // position 0 with c on top. A null or empty batch leaves both lastRecordId and the list
        // unchanged.
        if (adapter == null) return;
        if (items != null && !items.isEmpty()) {
            Collections.reverse(items);
            lastRecordId = items.get(0).getRecord_id();
            adapter.insertAll(0, items);
        }
        // Covers the first successful load: onResume skipped the timer while the list was empty,
        // so it is started here once rows exist. This runs before updateTitle, so it still checks
        // the matchStatus known before this response.
        if (countDownTimer == null) {
            startCountDown();
        }
    }

    private void updateTitle(BasketballDetailEntity.BasketballDetailData match) {
        if (match == null) return;
        String title = buildTitleText(match);
        if (!TextUtils.isEmpty(title)) {
            setHelperTarget(title);
        }
        // The server's state replaces the launch extra, so later ticks and startCountDown calls
        // check the current status.
        matchStatus = match.getMatch_state();
    }

    private String buildTitleText(BasketballDetailEntity.BasketballDetailData match) {
        String homeTeamName = match.getHomeTeamName();
        String awayTeamName = match.getAwayTeamName();
        // Names longer than 8 characters are cut to their first 8 characters plus "...". For
        // example, an 11-character name becomes its first 8 characters followed by "...".
        if (!TextUtils.isEmpty(homeTeamName) && homeTeamName.length() > 8) {
            homeTeamName = homeTeamName.substring(0, 8) + "...";
        }
        if (!TextUtils.isEmpty(awayTeamName) && awayTeamName.length() > 8) {
            awayTeamName = awayTeamName.substring(0, 8) + "...";
        }
        final StringBuilder builder = new StringBuilder();
        // An active match shows the score between the names, as in "A 88-90 B"; any other state
        // shows "A VS B".
        if (MatchUtils.isMatchActive(match.getMatch_state())) {
            builder.append(homeTeamName).append(" ").append(match.getHome_score()).append("-")
                    .append(match.getAway_score()).append(" ").append(awayTeamName);
        } else {
            builder.append(homeTeamName).append(" VS ").append(awayTeamName);
        }
        return builder.toString();
    }

    private void requestTextLive(String eventId, String recordId, final boolean showLoading) {
        HashMap<String, String> publicParams = BaseEntity.createPublicParams();
        publicParams.put("event_id", eventId);
        // An empty record id is sent as "0", the same value that lastRecordId starts with.
        publicParams.put("record_id", TextUtils.isEmpty(recordId) ? "0" : recordId);
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/getTextLive"});
        BasketballTextLiveDetailEntity entity = new BasketballTextLiveDetailEntity();
        HttpRequest httpRequest = new HttpRequest(requestUrl, pageName, publicParams,
                entity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int id) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception exception, int id) {
                NetworkUtils.showNetError(BasketballTextLiveDetailActivity.this);
            }

            @Override
            public void onSuccess(IEntity iEntity, int id) {
                BasketballTextLiveDetailEntity liveEntity = (BasketballTextLiveDetailEntity) iEntity;
                if (liveEntity != null) {
                    // errno 0 means success. Any other value shows errmsg through
                    // showToastWithResFallback, with request_error as the fallback resource.
                    if (liveEntity.getErrno() == 0) {
                        if (liveEntity.getData() != null) {
                            appendRecords(liveEntity.getData().getList());
                            updateTitle(liveEntity.getData().getInfo());
                        }
                    } else {
                        AppUtils.showToastWithResFallback(liveEntity.getErrmsg(), R.string.request_error);
                    }
                }
                // After every successful response, including one that reports an error through
                // errno, the empty text switches back from the loading text set in onBeforeRequest
                // to the normal empty text.
                setEmptyTextRes(R.string.empty);
            }

            @Override
            public void onBeforeRequest(Response okHttpResponse, int id) {
                // Only loads with showLoading set display the loading indicator, but every request
                // switches the empty text to the loading text.
                if (showLoading) {
                    showLoading();
                }
                setEmptyTextRes(R.string.empty_load);
            }


        });
    }

    /**
     * 启动界面
     *
     * @param context       上下文
     * @param eventId       赛事id
     * @param matchStatus   赛事状态
     * @param homeNameShort 主队简称
     * @param awayNameShort 客队简称
     */
    public static void start(Context context, String eventId, int matchStatus, String homeNameShort, String awayNameShort) {
        if (context == null) return;
        Intent intent = new Intent(context, BasketballTextLiveDetailActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra(KEY_MATCH_STATUS, matchStatus);
        intent.putExtra(KEY_HOME_NAME_SHORT, homeNameShort);
        intent.putExtra(KEY_AWAY_NAME_SHORT, awayNameShort);
        // SINGLE_TOP reuses an instance already on top instead of stacking another one. Starting
        // from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK, so that flag is
        // added only in that case.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
