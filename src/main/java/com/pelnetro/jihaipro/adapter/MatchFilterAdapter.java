/*
 * Shows league filter items as grid cells whose background follows each item's selected flag. Taps
 * go to the base class itemClickListener with the item and its position.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BaseFilterActivity.MatchFilterItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事筛选格子：联赛名称，选中与未选中用不同背景
 */
public class MatchFilterAdapter extends BaseListAdapter<MatchFilterItem> {

    public MatchFilterAdapter(List<MatchFilterItem> dataList) {
        super(dataList);
    }

    /**
     * Keeps the caller's list, so the filter screen and the grid share the same items.
     */
    public void setData(List<MatchFilterItem> dataList) {
        // Keeps the caller's list itself, not a copy. A null list becomes a new empty list, so the
        // adapter never holds null here.
        this.data = dataList == null ? new ArrayList<MatchFilterItem>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_filter_item, parent, false);
        }
        MatchFilterItem item = getItem(position);
        // The inflated layout's root must be a TextView, since convertView is cast to one
        // directly.
        TextView nameView = (TextView) convertView;
        nameView.setText(item.displayName);
        // Only selected == 1 counts as selected; any other value draws the unselected stroke.
        nameView.setBackgroundResource(item.selected == 1 ? R.drawable.corner5_light_blue_solid : R.drawable.corner5_blue_stroke);
        convertView.setOnClickListener(new PositionClickListener<MatchFilterItem>(position, item, itemClickListener));
        return convertView;
    }
}
