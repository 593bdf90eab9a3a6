/*
 * Polls live basketball match data every five seconds while the match is running and this fragment
 * is resumed and selected. The timer starts on resume, on selection and on the first data arrival.
 * It stops on pause, on deselection, when the app leaves the foreground, or when the match stops
 * reading as running. Each tick goes through refresh, which requests the live endpoint for
 * getRequestKey() and hands successful data to setData.
 */
package com.pelnetro.jihaipro.match.detail;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BasketballExpandGroupAdapter;
import com.pelnetro.jihaipro.adapter.BasketballLiveListAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballDetailLiveEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;

import java.util.HashMap;

public class LiveDetailFragment extends DetailListFragment {
    /**
     * One-day countdown span, so the timer keeps ticking until it is cancelled; after a full day
     * onFinish clears the field.
     */
    private static final long DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * 5000 ms between ticks.
     */
    private static final long INTERVAL_MILLIS = 5*1000;

    private static final int MAX_RETRIES = 5;

    /**
     * Own copy of the match params, read for eventStatus on every timer check and tick.
     */
    private BasketballParams params;

    private CountDownTimer refreshTimer;

    @Override
    protected BasketballExpandGroupAdapter createAdapter() {
        return new BasketballLiveListAdapter(getActivity());
    }

    @Override
    public void setParams(BasketballParams params) {
        super.setParams(params);
        this.params = params;
    }

    @Override
    public void refresh() {
        // Every timer tick passes through here, so the base class's isRefreshing() decides whether
        // a tick actually hits the network.
        if (!isRefreshing()) return;
        requestLive(getRequestKey());
    }

    @Override
    public void setSelected(boolean enabled) {
        if (enabled) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    private void startTimer() {
        // Refuses to restart a timer that is still running, which would otherwise reset its
        // countdown.
        if (!canStartTimer()) return;
        if (params == null) return;
        // While the list still needs data, no polling starts; setData retries startTimer once data
        // arrives.
        if (needsData()) return;
        if (!MatchUtils.isRunningState(params.eventStatus)) return;
        // Built once and reused; later starts only cancel and restart the same instance.
        if (refreshTimer == null) {
            // polls the live data every few seconds while the match is running
            refreshTimer = new CountDownTimer(DAY_MILLIS, INTERVAL_MILLIS) {
                @Override
                public void onFinish() {
                    // Clearing the field lets setData and startTimer build a new timer after
                    // the day runs out.
                    refreshTimer = null;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Polling stops when the app goes to the background, and onResume starts it
                    // again.
                    if (!AppUtils.isAppActiveForeground()) {
                        stopTimer();
                        return;
                    }
                    if (MatchUtils.isRunningState(params.eventStatus)) {
                        refresh();
                    } else {
                        // When the status no longer reads as running, the timer stops first and
                        // one last refresh is still issued.
                        stopTimer();
                        refresh();
                    }
                }
            };
        }
        // Cancelling before start restarts the countdown from the full span.
        refreshTimer.cancel();
        refreshTimer.start();
    }

    private void stopTimer() {
        if (refreshTimer != null) refreshTimer.cancel();
    }

    private boolean canStartTimer() {
        // A missing timer counts as startable; an existing one only once it has been cancelled.
        return refreshTimer != null ? refreshTimer.isCancelled() : true;
    }

    @Override
    protected <T> void setData(T data) {
        super.setData(data);
        // Once super.setData has run, needsData can be false, so the first arrival of data can
        // start the polling that onResume refused.
        if (refreshTimer == null) startTimer();
    }

    private void requestLive(final String eventId) {
        // This local map shadows the params field; the match params are untouched.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", eventId);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/live"});
        BasketballDetailLiveEntity liveEntity = new BasketballDetailLiveEntity();
        new HttpRequest(url, pageName, params, liveEntity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity response, int taskCode) {
                BasketballDetailLiveEntity liveEntity = (BasketballDetailLiveEntity) response;
                if (liveEntity != null) {
                    // Errno 0 is success; any other value shows the server message, or
                    // request_error as the fallback.
                    if (liveEntity.getErrno() == 0) {
                        setData(liveEntity.getData());
                    } else {
                        AppUtils.showToastWithResFallback(liveEntity.getErrmsg(), R.string.request_error);
                    }
                }
                // Loading is hidden only on this path; a failure switches to the error state
                // instead.
                hideLoading();
            }

            @Override
            public void onBeforeRequest(okhttp3.Response request, int taskCode) {
                showLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int taskCode) {
                showErrorState();
            }
        });
    }
}
