/*
 * Fills the rows of a league list with each league's short name and a collected or not-collected
 * icon. It attaches no click handling.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihaipro.view.IconTextView;

import java.util.List;

public class LeagueMatchAdapter extends BaseListAdapter<DataBankMatchInfoEntity.LeagueMatch> {

    public LeagueMatchAdapter(List<DataBankMatchInfoEntity.LeagueMatch> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_follow_league_match, parent, false);
        }
        DataBankMatchInfoEntity.LeagueMatch item = data.get(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.league_match_name, item.getNameShort());
            // The cast assumes the follow view in this layout is an IconTextView. A missing view
            // is skipped.
            IconTextView followView = (IconTextView) ViewHelper.findView(convertView, R.id.follow);
            if (followView != null) {
                // Only a followed value of exactly 1 shows the collected icon; any other number
                // shows the not-collected icon.
                if (item.getFollowed() == 1) {
                    followView.setIconText(R.string.ic_have_collect);
                } else {
                    followView.setIconText(R.string.ic_not_collect);
                }
            }
        }
        return convertView;
    }
}
