/*
 * Builds football match rows for an expandable list, where each row is addressed by a group and a
 * child position. After bindView fills the row, its background is set to pressed for the selected
 * row, white for live or state 0, and gray otherwise. When a listener is set, one
 * ClickListenerWithData serves both the row and its collect_ly view.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.utils.MatchTextUtils;

public class FootballListItemProvider extends FootballListItem {
    protected int selectedGroup = -1;
    protected int selectedChild = -1;

    protected ClickListenerWithData.ClickCallback listener;

    public FootballListItemProvider(LayoutInflater inflater, int layoutMode) {
        super(inflater, layoutMode);
    }

    public void setSelectedPosition(int selectedGroup, int selectedChild) {
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
    }

    public void setListener(ClickListenerWithData.ClickCallback listener) {
        this.listener = listener;
    }

    public View createItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent, FootballEntity data) {
        convertView = bindView(convertView, parent, data);
        // Data must be non-null here, because its state is read without a check.
        int state = data.getMatchState();
        int selectResId = R.drawable.btn_item_white;
        // For example, with selected group 1 and child 3, only the row at (1, 3) is pressed. The
        // row at (1, 2) falls through to the state test.
        if (groupPosition == selectedGroup && childPosition == selectedChild)
            selectResId = R.drawable.btn_item_pressed;
        else if (MatchTextUtils.isLiveStatus(state) || state == 0)
            selectResId = R.drawable.btn_item_white;
        else
            selectResId = R.drawable.btn_item_gray;
        ViewHelper.setBackgroundResource(convertView, R.id.item, selectResId);

        if (listener == null) return convertView;

        ClickListenerWithData clickListener = new ClickListenerWithData(groupPosition, childPosition, data, listener);
        convertView.setOnClickListener(clickListener);
        // collect_ly is used without a null check, so when a listener is set the bound layout must
        // contain that view.
        ViewHelper.findView(convertView, R.id.collect_ly).setOnClickListener(clickListener);
        return convertView;
    }
}
