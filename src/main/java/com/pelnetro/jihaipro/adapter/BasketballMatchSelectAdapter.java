/*
 * Renders a match-picking list: type 1 rows reuse the parent's date binding, and match rows use
 * their own layout. Match rows always show a not-started state and "VS" in place of a score, and
 * show the lottery issue number only when currentMode is 3.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;

import java.util.List;

/**
 * 篮球选择比赛data
 */

public class BasketballMatchSelectAdapter extends BasketballMatchListAdapter {

    public BasketballMatchSelectAdapter(List<BasketballEntity> list, int currentMode) {
        super(list, currentMode);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int type = getItemViewType(position);
        // View type 1 goes to the parent's bindDateView; every other type is treated as a match
        // row.
        if (type == 1) {
            view = bindDateView(position, view, parent);
        } else {
            if (view == null) {
                view = inflater.inflate(R.layout.item_basketball_match_select_list, parent, false);
            }
            final BasketballEntity data = getItem(position);
            if (data != null) {
                ViewHelper.setTextColor(view, R.id.league_match_name, data.getLeagueName(), data.getLeagueMatchColor());
                ViewHelper.setText(view, R.id.match_time, data.getMatchTimeHourMinute());
                // State and score are fixed texts here, so nothing from the entity's live state is
                // shown.
                ViewHelper.setText(view, R.id.match_state, "未开");
                ViewHelper.setText(view, R.id.tv_score, "VS");
                ViewHelper.setText(view, R.id.home_team_name, data.getHomeTeamName());
                ViewHelper.setText(view, R.id.away_team_name, data.getAwayTeamName());
                // In mode 3 the issue number goes through setTextOrHide; in every other mode the
                // number view is set to GONE on each bind so a recycled row cannot keep an old
                // number.
                if (currentMode == 3) {
                    ViewHelper.setTextOrHide(view, R.id.number, data.getMatchLotteryIssue());
                } else {
                    ViewHelper.setViewVisibility(view, R.id.number, View.GONE);

                }
            }
        }
        return view;
    }

}
