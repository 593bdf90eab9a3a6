/*
 * Refreshes the live parts of a football row. It flashes the item by match id and writes the state
 * text into match_state. The text is coloured from the state together with getZhenRong and
 * getIsHaveMatchInfo. It then updates the state flag. A null view or null data skips everything.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.FootballEntity;

public class FootballMatchBinder extends ListItemBinder<FootballEntity> {
    public FootballMatchBinder(BaseDataAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindItem(View convertView, FootballEntity data) {
        if (convertView == null || data == null) return;

        flashItem(convertView, data.getMatchId());
        int state = data.getMatchState();

        ViewHelper.setTextColor(convertView, R.id.match_state, getStateText((data)), getMatchColor(state, data.getZhenRong(), data.getIsHaveMatchInfo()));
        updateStateFlag(convertView, state);
    }
}
