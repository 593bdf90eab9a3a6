/*
 * Builds e-sport match rows for an expandable list, where each row is addressed by a group and a
 * child position. A fresh row inflates the shared item layout and adds a feats layout chosen by
 * game type. Existing rows skip that step. When data is present, the row is bound, its background
 * reflects selection or live state, and one ClickListenerWithData is attached to both the whole
 * row and its collect view. Both clicks therefore reach the same callback with the same positions
 * and entity.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;

public class ESportListItemProvider extends ESportMatchBinder {
    /**
     * A row shows as pressed only when both its group and child equal these values. With the -1
     * defaults, nothing is selected.
     */
    protected int selectedGroup = -1;
    protected int selectedChild = -1;

    protected ClickListenerWithData.ClickCallback listener;

    public ESportListItemProvider(LayoutInflater inflater, int layoutMode) {
        super(inflater, layoutMode);
    }

    public void setSelectedPosition(int selectedGroup, int selectedChild) {
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
    }

    public void setListener(ClickListenerWithData.ClickCallback listener) {
        this.listener = listener;
    }

    /**
     * The type value picks the feats layout the same way as in the collect provider: 2, 1, 6 and 4
     * each add one, and other values add nothing. This happens only for newly inflated views.
     */
    public View createItemView(int groupPosition, int childPosition, int type, View convertView, ViewGroup parent, ESportEntity data) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bifen_esport_list_item, parent, false);
            LinearLayout featLayout = (LinearLayout)ViewHelper.findView(convertView, R.id.ly_feats);
            View featsView = null;
            // attach the feats row that belongs to the game type
            switch (type) {
                case 2:
                    if (featLayout != null) {
                        featsView = AppUtils.inflateViewWithParent(R.layout.bifen_esport_lol_feats, null);
                        featLayout.addView(featsView);
                    }

                    break;
                case 1:
                    if (featLayout != null) {
                        featsView = AppUtils.inflateViewWithParent(R.layout.bifen_esport_cs_feats, null);
                        featLayout.addView(featsView);
                    }

                    break;
                case 6:
                    if (featLayout != null) {
                        featsView = AppUtils.inflateViewWithParent(R.layout.bifen_esport_storm_feats, null);
                        featLayout.addView(featsView);
                    }

                    break;
                case 4:
                    if (featLayout != null) {
                        featsView = AppUtils.inflateViewWithParent(R.layout.bifen_esport_dota_feats, null);
                        featLayout.addView(featsView);
                    }

                    break;
            }

        }

        // With null data the inflated or recycled view is returned as it is, with no binding,
        // background or handler change.
        if (data != null) {
            convertView = bindView(convertView, parent, data);

            int state = data.getMatchState();
            int selectResId = R.drawable.btn_item_white;
            // Unlike the collect provider, graying does not depend on layoutMode. An unselected
            // row is white for a live status or state 0 and gray for anything else.
            if (groupPosition == selectedGroup && childPosition == selectedChild)
                selectResId = R.drawable.btn_item_pressed;
            else if (MatchTextUtils.isLiveStatus(state) || state == 0)
                selectResId = R.drawable.btn_item_white;
            else
                selectResId = R.drawable.btn_item_gray;
            ViewHelper.setBackgroundResource(convertView, R.id.item, selectResId);

            if (listener == null) return convertView;

            // A single listener instance is shared so that a tap on the row and a tap on the
            // collect view report identical group, child and data.
            ClickListenerWithData clickListener = new ClickListenerWithData(groupPosition, childPosition, data, listener);
            if (convertView != null)
                convertView.setOnClickListener(clickListener);

            View collectView = (ViewHelper.findView(convertView, R.id.collect));
            if (collectView != null)
                collectView.setOnClickListener(clickListener);
        }

        return convertView;
    }
}
