/*
 * Lists match dates as tappable chips, each showing a day and a weekday with its match count. A
 * row is styled as selected when its isChecked flag is 1. selectPosition moves that flag to one
 * row and redraws the list. A callback given through setOnItemClickListener takes over row clicks
 * from the base adapter's itemClickListener.
 */
package com.pelnetro.jihaipro.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchDateEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

/**
 * 赛事 - 日期列表适配器类。
 */
public class MatchDateAdapter extends BaseListAdapter<MatchDateEntity.MatchDate> {

    /**
     * The index last passed to selectPosition. Because it starts at 0, a first call to
     * selectPosition(0) returns early and leaves the flags as loaded.
     */
    private int selectedPosition3 = 0;

    private PositionClickListener.PositionClickCallback<MatchDateEntity.MatchDate> listener;

    public MatchDateAdapter(List<MatchDateEntity.MatchDate> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_date_item, null);
        }

        MatchDateEntity.MatchDate m = getItem(position);
        if (m != null) {
            TextView date = (TextView) ViewHelper.findView(convertView, R.id.date);
            TextView week = (TextView) ViewHelper.findView(convertView, R.id.week);

            if (m.isChecked == 1) {
                convertView.setBackgroundResource(R.drawable.corner5_brown_line_white_stroke);
                int blueColor = AppUtils.getColorRes(R.color.main_blue_color);
                date.setTextColor(blueColor);
                week.setTextColor(blueColor);
            } else {
                convertView.setBackgroundResource(R.drawable.btn_follow_league_match);
                ColorStateList colorState = AppUtils.getColorStateListRes(R.color.text_black_brown);
                date.setTextColor(colorState);
                week.setTextColor(colorState);
            }

            convertView.setOnClickListener(new PositionClickListener<MatchDateEntity.MatchDate>(position, m, itemClickListener));

            date.setText(m.getDay());
            // For a match count of 5, the weekday text ends in (5场).
            week.setText(m.week+"("+m.getNum()+"场)");
        }

        // This runs after the base listener is set, so a non-null listener replaces it, since a
        // view keeps only one click listener. It also runs when m is null.
        if (listener != null)
            convertView.setOnClickListener(new PositionClickListener<MatchDateEntity.MatchDate>(position, m, listener));

        return convertView;
    }

    public void selectPosition(int position) {
        // Every row is visited, so exactly one row ends up with isChecked 1 and the rest with 0
        // before the list redraws.
        if (position != selectedPosition3) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                MatchDateEntity.MatchDate m = getItem(i);
                if (i == position) {
                    m.isChecked = 1;
                } else {
                    m.isChecked = 0;
                }
            }

            selectedPosition3 = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setOnItemClickListener(PositionClickListener.PositionClickCallback<MatchDateEntity.MatchDate> listener) {
        this.listener = listener;
    }
}
