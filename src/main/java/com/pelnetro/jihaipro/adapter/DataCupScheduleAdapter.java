/*
 * Shows a cup competition schedule as one flat list that mixes group header rows and match rows,
 * each ScheduleRow tagged with its view type. getItemViewType and getViewTypeCount let the list
 * recycle header and match views separately, so getView only receives a convertView of the layout
 * that fits the row. Match rows show the kickoff time, the teams and their logos, and either the
 * score with overtime details or "VS".
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataCupMatchEntity;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

/**
 * 杯赛 赛程 适配器(分组赛事集合)
 * 
 */
public class DataCupScheduleAdapter extends BaseListAdapter<DataCupScheduleAdapter.ScheduleRow> {

	/**
	 * One list entry; its viewType decides whether groupName or matchItem is read when the row is
	 * bound.
	 */
	public static class ScheduleRow {
		public static final int TYPE_GROUP = 0;// 分组名
		public static final int TYPE_MATCH = 1;// 赛事
		private static final int TYPE_OTHER = 2;// 其它类型
		public int viewType;
		public String groupName;
		public DataCupMatchEntity.DataCupScheduleItem matchItem;
	}

	public DataCupScheduleAdapter(List<ScheduleRow> data) {
		super(data);
	}

	@Override
	public int getItemViewType(int position) {
		// A null list or a position outside it falls back to the group header type.
		if (null != data) {
			if (position >= 0 && position < data.size()) {
				return data.get(position).viewType;
			}
		}

		return ScheduleRow.TYPE_GROUP;
	}

	@Override
	public int getViewTypeCount() {
		// The list framework expects every view type to lie between 0 and this count minus one, so
		// only the values 0 and 1 fit here.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleRow data = this.data.get(position);
		switch (getItemViewType(position)) {
		case ScheduleRow.TYPE_GROUP: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_data_schedule_list_group, null);
			}

			if (data != null) {
				ViewHelper.setTextOrInvisible(convertView, R.id.tv_group_name, data.groupName);
			}
			break;
		}

		case ScheduleRow.TYPE_MATCH: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_data_score_board_schedule_list, null);
			}

			if (data != null) {
				DataCupMatchEntity.DataCupScheduleItem scheduleItem = data.matchItem;
				if (null != scheduleItem) {
					ViewHelper.setText(convertView, R.id.tv_match_time, DateUtils.formatAsMonthDayTime(scheduleItem.getMatch_time()));
					ViewHelper.setText(convertView, R.id.tv_home_team_name, scheduleItem.getHome_name());
					ViewHelper.setImageUrlWithScale(convertView, R.id.iv_home_team_logo, scheduleItem.getHome_icon(), R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
					ViewHelper.setImageUrlWithScale(convertView, R.id.iv_away_team_logo, scheduleItem.getAway_icon(), R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
					ViewHelper.setText(convertView, R.id.tv_away_team_name, scheduleItem.getAway_name());
					// A missing or unparsable match_state becomes 0, and
					// MatchTextUtils.isActiveStatus then decides between showing the score and
					// showing "VS".
					int matchState = StringUtils.parseIntOrZero(scheduleItem.getMatch_state());
					if (MatchTextUtils.isActiveStatus(matchState)) {
						// Scores are joined with a colon, so a home score of 2 and an away score
						// of 1 show as "2:1".
						ViewHelper.setText(convertView, R.id.tv_match_state, scheduleItem.getHome_score() + ":" + scheduleItem.getAway_score());

						// 加时比分显示
						MatchTextUtils.showOvertimeExplain(convertView, matchState, scheduleItem.getExplainData(), scheduleItem.getHome_name(), scheduleItem.getAway_name());
					} else {
						ViewHelper.setText(convertView, R.id.tv_match_state, "VS");
						// Hides the overtime section that the active branch leaves to
						// MatchTextUtils, so a recycled row from an active match does not keep it.
						ViewHelper.setViewVisibility(convertView, R.id.linear_overtime, View.GONE);
					}
				}
			}
			break;
		}
		}

		return convertView;
	}

}
