/*
 * Refreshes the changing parts of an e-sport row. It flashes the item keyed by match id, writes
 * the status text and score colour for the current state into match_state, then updates the blink
 * flag for that state. A null view or null data leaves the row untouched.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.utils.EsportUtils;

public class ESportMatchBinder2 extends ListItemBinder<ESportEntity> {
    public ESportMatchBinder2(BaseDataAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindItem(View convertView, ESportEntity data) {
        if (convertView == null || data == null) return;

        int state = data.getMatchState();
        flashItem(convertView, data.getMatchId());

        ViewHelper.setTextColor(convertView, R.id.match_state, EsportUtils.getStatusText(state), getScoreTextColor(state));

        updateBlinkFlag(convertView, state);
    }
}
