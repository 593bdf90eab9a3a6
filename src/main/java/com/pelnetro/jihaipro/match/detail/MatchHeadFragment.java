/*
 * Fills the football match header with the league, team names, icons, score and status, and lists
 * live addresses that open a stream. info is set through setMatchDetailInfo or bindMatchInfo and
 * drawn only while rootView exists, so loadData draws whatever arrived before the view. bindScore
 * redraws only the score and status. It is called from bindMatchInfo, from updateLiveScore for the
 * same match id, and on each timer tick. The caller starts and stops the timer, and onDestroyView
 * drops rootView so that later calls skip drawing.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.activity.match.MatchVideoWebActivity;
import com.pelnetro.jihaipro.adapter.MatchLiveAddressAdapter;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchDetailInfoEntity;
import com.pelnetro.jihaipro.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihaipro.entity.match.FootballLiveEntity;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.PageRouter;

import java.util.ArrayList;

/**
 * 足球详情头部: teams, score and state of the match, refreshed every half minute while the page
 * is shown, and the list of live addresses that open the video.
 */
public class MatchHeadFragment extends BaseFragment {
    /**
     * 30 × 1000 = 30 000 ms between ticks.
     */
    private static final long TICK_MILLIS = 30 * 1000;
    private String matchId;
    private MatchDetailInfoEntity.MatchDetailInfo info;
    private View rootView;
    private MatchLiveAddressAdapter addressAdapter;
    private CountDownTimer timer;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchDetailInfo(MatchDetailInfoEntity.MatchDetailInfo info) {
        this.info = info;
    }

    public void bindMatchInfo(MatchDetailInfoEntity.MatchDetailInfo info) {
        this.info = info;
        // info is stored even when there is no view yet, so loadData can draw it later.
        if (rootView == null || info == null) {
            return;
        }
        ViewHelper.setText(rootView, R.id.tv_league, info.getLeagueName());
        ViewHelper.setText(rootView, R.id.tv_home_name, info.getHomeName());
        ViewHelper.setText(rootView, R.id.tv_away_name, info.getAwayName());
        ViewHelper.setImageUrl(rootView, R.id.iv_home_icon, info.getHome_icon(), false);
        ViewHelper.setImageUrl(rootView, R.id.iv_away_icon, info.getAway_icon(), false);
        bindScore();
    }

    public void updateLiveScore(FootballLiveEntity liveEntity) {
        // The activity has copied the live values into info already.
        if (liveEntity != null && matchId != null && matchId.equals(liveEntity.getMatchId())) {
            bindScore();
        }
    }

    private void bindScore() {
        if (rootView == null || info == null) {
            return;
        }
        int state = info.getMatch_state();
        ViewHelper.setText(rootView, R.id.tv_score, MatchTextUtils.formatScoreText(state, info.getHome_whole_goals(), info.getAway_whole_goals()));
        ViewHelper.setText(rootView, R.id.tv_match_status, MatchTextUtils.parseMatchStatusText(state, info.matchStartTime, 0, 0));
    }

    public void setLiveAddresses(ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses) {
        if (addressAdapter != null) {
            // Before createView the adapter is null and the addresses are dropped, not kept for
            // later.
            addressAdapter.replaceAll(liveAddresses);
        }
    }

    public void startTimer() {
        // Any running timer is cancelled first, so repeated calls never leave two timers ticking.
        stopTimer();
        // The span is 24 × 60 × 60 × 1000 = 86 400 000 ms, one day, which gives at most 2880 ticks
        // at 30 s each; onFinish is empty, so the refreshing stops after that.
        timer = new CountDownTimer(24 * 60 * 60 * 1000L, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // bindScore returns early once rootView is null, so ticks after onDestroyView draw
                // nothing.
                bindScore();
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Cleared so that a later stopTimer call does nothing.
            timer = null;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.match_detail_head, container, false);
        ListView addressList = (ListView) rootView.findViewById(R.id.lv_live_address);
        // The adapter starts with no data; setLiveAddresses fills it.
        addressAdapter = new MatchLiveAddressAdapter(null);
        addressList.setAdapter(addressAdapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLive(addressAdapter.getItem(position));
            }
        });
        return rootView;
    }

    /**
     * jumptype 2 opens the browser, 3 the web video page, 1 and 4 play in the header.
     */
    private void openLive(MatchLiveAddressEntity.MatchLiveAddress address) {
        // Only a FootballDetailActivity host can handle addresses; under any other host a tap does
        // nothing.
        if (address == null || !(getActivity() instanceof FootballDetailActivity)) {
            return;
        }
        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
        // jumptype values other than 1 to 4 match no case and do nothing.
        switch (address.getJumptype()) {
            case 2:
                PageRouter.openUrlInBrowser(activity, address.getUrl());
                break;
            case 3:
                MatchVideoWebActivity.openVideoPage(activity, address.getUrl(), matchId);
                break;
            case 1:
            case 4:
                activity.switchContent(3, address.getUrl(), false);
                break;
        }
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        // This draws the info that was set before the view existed.
        bindMatchInfo(info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that bindMatchInfo, bindScore and timer ticks stop touching the destroyed
        // views.
        rootView = null;
    }

    @Override
    public void onClick(View v) {
    }
}
