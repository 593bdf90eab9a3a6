/*
 * Lists point-history entries, each with a description, a finish time reformatted to minute
 * precision, and a signed change. Gains are shown in red, losses in green, and a zero change is
 * hidden.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MpPointsListEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.List;

/**
 * 积分列表适配器
 */
public class MpPointsListAdapter extends BaseListAdapter<MpPointsListEntity.MpPointsListItem>{

    private final int redColor = AppUtils.getColorRes(R.color.text_red_color);
    private final int greenColor = AppUtils.getColorRes(R.color.text_green_color);

    public MpPointsListAdapter(List<MpPointsListEntity.MpPointsListItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mp_points_list, null);
        }

        // Reads the backing list directly by position, and a null entry leaves the row as it was
        // inflated or last bound.
        MpPointsListEntity.MpPointsListItem item = data.get(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.tv_points_desc, item.getDetails());
            ViewHelper.setTextOrHide(convertView, R.id.tv_time, DateUtils.convertDateFormat(item.getFinish_time(),
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            // Forced visible first because a recycled row may have been hidden by the zero branch
            // below.
            ViewHelper.setViewVisibility(convertView, R.id.tv_points_change, View.VISIBLE);

            int points = item.getPoints();
            // A sign is added only for gains: 5 shows "+5" in red, -3 shows "-3" in green, and 0
            // hides the view.
            if (points > 0) {
                ViewHelper.setTextColor(convertView, R.id.tv_points_change, "+" + points, redColor);
            }else if (points < 0) {
                ViewHelper.setTextColor(convertView, R.id.tv_points_change, points + "", greenColor);
            }else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_points_change, View.GONE);
            }
        }

        return convertView;
    }
}
