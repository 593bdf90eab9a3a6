/*
 * Binds fixture rows: the match time formatted as month, day and time, both team names and logos,
 * and a centre label. The match state string is parsed to an int and checked with MatchTextUtils.
 * An active state shows the score as "home:away" and lets MatchTextUtils fill the overtime
 * explanation area. Any other state shows "VS" and hides that area.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataScheduleEntity;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

public class ScheduleAdapter extends BaseListAdapter<DataScheduleEntity.DataScheduleItem> {
    public ScheduleAdapter(List<DataScheduleEntity.DataScheduleItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_score_board_schedule_list, null);
        }
        DataScheduleEntity.DataScheduleItem item = data.get(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.tv_match_time, DateUtils.formatAsMonthDayTime(item.getMatch_time()));
            ViewHelper.setText(convertView, R.id.tv_home_team_name, item.getHome_name());
            // Home and away logos use different fallback drawables, so the two sides stay distinct
            // when an icon is missing.
            ViewHelper.setImageUrlWithScale(convertView, R.id.iv_home_team_logo, item.getHome_icon(), R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setImageUrlWithScale(convertView, R.id.iv_away_team_logo, item.getAway_icon(), R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setText(convertView, R.id.tv_away_team_name, item.getAway_name());
            // The string state is converted to an int before the status check, so "3" is tested as
            // 3.
            int matchState = StringUtils.parseIntOrZero(item.getMatch_state());
            boolean isActive = MatchTextUtils.isActiveStatus(matchState);
            if (isActive) {
                // Scores are joined with a colon, so 2 and 1 show as "2:1".
                ViewHelper.setText(convertView, R.id.tv_match_state, item.getHome_score() + ":" + item.getAway_score());
                MatchTextUtils.showOvertimeExplain(convertView, matchState, item.getExplainData(), item.getHome_name(), item.getAway_name());
            } else {
                ViewHelper.setText(convertView, R.id.tv_match_state, "VS");
                // Hidden explicitly so a recycled row from an active match does not keep its
                // overtime area.
                ViewHelper.setViewVisibility(convertView, R.id.linear_overtime, View.GONE);
            }
        }
        return convertView;
    }

}
