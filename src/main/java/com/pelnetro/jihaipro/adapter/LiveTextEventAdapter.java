/*
 * Builds the rows of a match's live text-event list. Each row shows an event icon chosen by kind,
 * a minute label and the message with inline icons. Connector lines above and below join the rows
 * into a timeline. The adapter starts with no data.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchDetailLiveEntity;
import com.pelnetro.jihaipro.utils.MatchTextUtils;

/**
 * 足球比赛活动事件适配器
 *
 */
public class LiveTextEventAdapter extends BaseListAdapter<MatchDetailLiveEntity.FootballLiveTextEventItem> {

	public LiveTextEventAdapter() {
		super(null);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if(view == null){
			view = inflater.inflate(R.layout.match_detail_live_list_event_text_item, null);
		}
		MatchDetailLiveEntity.FootballLiveTextEventItem item = data.get(i);
		int kind = item.getKind();
		int eventIcon = MatchTextUtils.getEventIconRes(kind);
		// -1 means the kind has no icon; INVISIBLE keeps the icon's space so rows stay aligned.
		if (eventIcon != -1) {
			ViewHelper.setViewVisibility(view, R.id.iv_event_flag, View.VISIBLE);
			ViewHelper.setImageResource(view, R.id.iv_event_flag, eventIcon);
		} else {
			ViewHelper.setViewVisibility(view, R.id.iv_event_flag, View.INVISIBLE);
		}
		// The first row hides its upper line and the last hides its lower one, so a single row
		// shows neither.
		boolean isFirst = i == 0;
		boolean isLast = i == getCount() - 1;
		if (isFirst) {
			// 如果是第一项
			ViewHelper.setViewVisibility(view, R.id.view_line_prev, View.INVISIBLE);
			if (isLast) {
				ViewHelper.setViewVisibility(view, R.id.view_line_next, View.INVISIBLE);
			} else {
				ViewHelper.setViewVisibility(view, R.id.view_line_next, View.VISIBLE);
			}
		} else if (isLast) {
			// 如果是最后一项
			ViewHelper.setViewVisibility(view, R.id.view_line_prev, View.VISIBLE);
			ViewHelper.setViewVisibility(view, R.id.view_line_next, View.INVISIBLE);
		} else {
			ViewHelper.setViewVisibility(view, R.id.view_line_prev, View.VISIBLE);
			ViewHelper.setViewVisibility(view, R.id.view_line_next, View.VISIBLE);
		}
		int happenTime = item.getHappenTime();
		// The minute text depends on the event kind as well as the minute.
		String happenTimeText = MatchTextUtils.formatMinute(happenTime, kind);
		ViewHelper.setTextOrInvisible(view, R.id.tv_time, happenTimeText);
		String content = item.getContent();
		ViewHelper.setCharSequenceText(view, R.id.tv_message, MatchTextUtils.buildIconSpannedText(content));
		return view;
	}
}
