/*
 * Builds football match rows addressed by one group position. bindView from FootballListItem fills
 * the row, then the background marks the row as selected, finished or plain, and a
 * PositionClickListener goes on collect_ly. setMatch stores the selected position and setListener
 * stores the callback, and both are read on each createItemView call.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.MatchUtils;

public class FootballCollectItemProvider extends FootballListItem {
    protected int selectedPosition = -1;

    protected PositionClickListener.PositionClickCallback<FootballEntity> listener;

    public FootballCollectItemProvider(LayoutInflater inflater, int layoutMode) {
        super(inflater, layoutMode);
    }

    public void setMatch(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(PositionClickListener.PositionClickCallback<FootballEntity> listener) {
        this.listener = listener;
    }

    public View createItemView(int groupPosition, View convertView, ViewGroup parent, FootballEntity data) {
        convertView = bindView(convertView, parent, data);
        // Null data returns the bound view before its background or handler is touched.
        if (data == null) return convertView;

        int state = data.getMatchState();
        int selectResId = R.drawable.btn_item_white;
        // Example: in layoutMode 4, an unselected match whose state is neither running nor 0 gets
        // btn_item_gray. In layoutMode 2 it stays white.
        if (groupPosition == selectedPosition)
            selectResId = R.drawable.btn_item_pressed;
        else if ((layoutMode == 1 || layoutMode == 4) && !MatchUtils.isRunningState(state) && state != 0)
            selectResId = R.drawable.btn_item_gray;
        ViewHelper.setBackgroundResource(convertView, R.id.item, selectResId);

        if (layoutMode == 2 || layoutMode == 6 || listener == null)
            return convertView;

        // In modes 2 and 6 or without a listener, this is skipped, so a recycled row keeps its
        // earlier handler.
        View collectView = (ViewHelper.findView(convertView, R.id.collect_ly));
        if (collectView != null)
            collectView.setOnClickListener(new PositionClickListener(groupPosition, data, listener));

        return convertView;
    }
}
