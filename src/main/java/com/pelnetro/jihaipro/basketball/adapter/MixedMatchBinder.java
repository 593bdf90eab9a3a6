/*
 * Refreshes the child rows of an expandable list that mixes football, basketball and e-sport
 * matches. bindChild branches on the runtime type of each item. FootballEntityItem and
 * BasketballTypeItem unwrap their entity, and every other item is cast to
 * MatchResultExpandAdapter.MatchItem. Each branch flashes the row by match id, writes status text
 * and colour into match_state, and then updates that sport's flag. For basketball,
 * setFlagVisibility toggles the flag colour each time it runs.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.GroupChildAdapter;
import com.pelnetro.jihaipro.adapter.MatchResultExpandAdapter;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntityItem;
import com.pelnetro.jihaipro.utils.EsportUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;

public class MixedMatchBinder extends ExpandableChildBinder<BaseExpandGroup, BaseTypeItem> {
    public MixedMatchBinder(GroupChildAdapter expandAdapter) {
        super(expandAdapter);
    }

    @Override
    protected void bindChild(View convertView, BaseTypeItem data) {
        if (convertView == null || data == null) return;

        // The item's type decides which sport's text, colours and flag logic apply. A null entity
        // inside a wrapper leaves the row unchanged.
        if (data instanceof FootballEntityItem) {
            FootballEntity footballEntity = ((FootballEntityItem)data).entity;

            if (footballEntity != null) {
                flashItem(convertView, footballEntity.getMatchId());

                int state = footballEntity.getMatchState();
                ViewHelper.setTextColor(convertView, R.id.match_state, getStateText((footballEntity)), getMatchColor(state, footballEntity.getZhenRong(), footballEntity.getIsHaveMatchInfo()));
                updateStateFlag(convertView, state);
            }
        } else if (data instanceof BasketballTypeItem) {
            BasketballEntity basketballEntity = ((BasketballTypeItem)data).entity;

            if (basketballEntity != null) {
                flashItem(convertView, basketballEntity.getMatchId());
                int state = basketballEntity.getMatchState();
                // Basketball status text depends on the state, the extra-time count and the match
                // rules. Its colour comes from getOddsColor rather than the football match colour.
                ViewHelper.setTextColor(convertView, R.id.match_state, MatchUtils.getStatusText(state, basketballEntity.getExtraTimeNum(), basketballEntity.getMatchRules()), getOddsColor(state));
                setFlagVisibility(convertView, state, basketballEntity.getLeftMatchTime());
            }
        } else {
            // Any item that is neither football nor basketball must be a MatchItem. Another
            // BaseTypeItem subtype here throws ClassCastException.
            ESportEntity eSportEntity = ((MatchResultExpandAdapter.MatchItem)data).entity;
            if (eSportEntity != null) {
                flashItem(convertView, eSportEntity.getMatchId());

                int state = eSportEntity.getMatchState();
                ViewHelper.setTextColor(convertView, R.id.match_state, EsportUtils.getStatusText(state), getScoreTextColor(state));

                updateBlinkFlag(convertView, state);
            }
        }
    }

    /**
     * The flag shows only when timeText is non-empty and the state is a quarter status; otherwise
     * it is GONE. For example, remaining time "05:12" in a quarter shows the flag, while an empty
     * time hides it even mid-quarter.
     */
    private void setFlagVisibility(View convertView, int state, String timeText) {
        TextView flagView = (TextView)ViewHelper.findView(convertView, R.id.match_state_flag);
        if (flagView == null) return;
        if (!TextUtils.isEmpty(timeText) && MatchUtils.isQuarterStatus(state)) {
            // Any current colour other than green, including the colour on first draw,
            // switches to green. The blink advances one step per bindChild call.
            flagView.setVisibility(View.VISIBLE);
            // alternate the flag colour on every refresh
            if (flagView.getCurrentTextColor() == colorGreen)
                flagView.setTextColor(colorWhite);
            else
                flagView.setTextColor(colorGreen);
        } else
            flagView.setVisibility(View.GONE);
    }

    /**
     * Wraps a BasketballEntity with its holder type so it can sit in the mixed list. A null entity
     * is skipped by bindChild.
     */
    public static class BasketballTypeItem extends BaseTypeItem {
        public BasketballEntity entity;

        public BasketballTypeItem(int holderType, BasketballEntity entity) {
            super(holderType);
            this.entity = entity;
        }
    }
}
