/*
 * Binds the live parts of a basketball row onto an existing view. bindItem first lets the
 * inherited flashItem highlight the row if its match id is pending. It then writes the status
 * text, built from the state, extra-time count and match rules, in the colour that getOddsColor
 * gives for the state. Finally it toggles the state flag based on the remaining quarter time.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.utils.MatchUtils;

public class BasketballListItem extends ListItemBinder<BasketballEntity> {

    public BasketballListItem(BaseDataAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindItem(View listItemView, BasketballEntity data) {
        // Both the view and the entity must be present; otherwise nothing on the row is changed.
        if (listItemView == null || data == null) {
            return;
        }
        int matchState = data.getMatchState();
        flashItem(listItemView, data.getMatchId());
        ViewHelper.setTextColor(listItemView, R.id.match_state, MatchUtils.getStatusText(matchState, data.getExtraTimeNum(), data.getMatchRules()), getOddsColor(matchState));
        updateStateFlag(listItemView, matchState, data.getLeftMatchTime());
    }

    /**
     * The flag shows only when a remaining-time string is present and MatchUtils treats the state
     * as a quarter. Each call switches it between green and white, so repeated binding makes it
     * blink; otherwise it is hidden.
     */
    protected void updateStateFlag(View v, int matchState, String quarterTimes) {
        TextView stateView = (TextView) ViewHelper.findView(v, R.id.match_state_flag);
        if (stateView != null) {
            if (!TextUtils.isEmpty(quarterTimes) && MatchUtils.isQuarterStatus(matchState)) {
                stateView.setVisibility(View.VISIBLE);
                if (stateView.getCurrentTextColor() == colorGreen) {
                    stateView.setTextColor(colorWhite);
                } else {
                    stateView.setTextColor(colorGreen);
                }
            } else {
                stateView.setVisibility(View.GONE);
            }
        }
    }
}
