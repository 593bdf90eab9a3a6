/*
 * Builds e-sport match rows for a list where each row is addressed by one group position. A fresh
 * row inflates the shared item layout and, depending on the game type, adds one feats layout into
 * its ly_feats container. A recycled row keeps the feats row it was built with. bindView from the
 * parent then fills the row, the background shows whether the row is selected or finished, and a
 * click handler goes on the collect view. setSelectedPosition and setListener store state that
 * every later createItemView call reads.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;

public class ESportCollectItemProvider extends ESportMatchBinder {
    /**
     * -1 matches no adapter position, so no row shows as pressed until setSelectedPosition is
     * called.
     */
    protected int selectedPosition = -1;

    protected PositionClickListener.PositionClickCallback<ESportEntity> listener;

    public ESportCollectItemProvider(LayoutInflater inflater, int layoutMode) {
        super(inflater, layoutMode);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(PositionClickListener.PositionClickCallback<ESportEntity> listener) {
        this.listener = listener;
    }

    /**
     * Type values 2, 1, 6 and 4 each add their own feats layout, and any other value adds none.
     * The switch runs only when convertView is null, so a reused view is never given a second
     * feats row.
     */
    public View createItemView(int groupPosition, int type, View convertView, ViewGroup parent, ESportEntity data) {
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

        convertView = bindView(convertView, parent, data);

        int state = data.getMatchState();
        int selectResId = R.drawable.btn_item_white;
        // Selection has priority over state. In layout modes 1 and 4, a row whose state is neither
        // running nor 0 turns gray. For example, with layoutMode 2 an unselected row is white
        // whatever its state.
        if (groupPosition == selectedPosition)
            selectResId = R.drawable.btn_item_pressed;
        else if ((layoutMode == 1 || layoutMode == 4) && !MatchUtils.isRunningState(state) && state != 0)
            selectResId = R.drawable.btn_item_gray;
        ViewHelper.setBackgroundResource(convertView, R.id.item, selectResId);
        ViewHelper.setBackgroundResource(convertView, R.id.item, selectResId);

        // Modes 2 and 6, or a missing listener, return before any handler is set on the collect
        // view. A recycled row keeps whatever handler an earlier bind gave it.
        if (layoutMode == 2 || layoutMode == 6 || listener == null)
            return convertView;

        // The handler passes this row's group position and entity to the stored callback.
        View collectView = (ViewHelper.findView(convertView, R.id.collect));
        if (collectView != null)
            collectView.setOnClickListener(new PositionClickListener(groupPosition, data, listener));

        return convertView;
    }
}
