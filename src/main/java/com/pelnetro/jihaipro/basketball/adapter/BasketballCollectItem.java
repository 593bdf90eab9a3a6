/*
 * Renders a basketball row through the inherited getView, then sets its background and
 * collect-button click handling. The background is pressed for the selected position. In layout
 * modes 1 and 4 it is gray for matches that are neither running nor state 0, and white otherwise.
 * setSelectedPosition and setCollectCallback only affect rows bound after they are called.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.MatchUtils;

public class BasketballCollectItem extends BasketballItemRenderer {
    protected PositionClickListener.PositionClickCallback<BasketballEntity> collectCallback;
    /**
     * -1 matches no list position, so no row appears selected until setSelectedPosition is called.
     */
    protected int selectedPosition = -1;

    public BasketballCollectItem(LayoutInflater inflater, int layoutMode) {
        super(inflater, layoutMode);
    }

    public void setSelectedPosition(int selectedItem) {
        this.selectedPosition = selectedItem;
    }

    public void setCollectCallback(PositionClickListener.PositionClickCallback<BasketballEntity> clickCallback) {
        collectCallback = clickCallback;
    }

    public View bindItemView(int listPosition, View view, ViewGroup parent, BasketballEntity data) {
        View renderView = getView(view, parent, data);
        // With null data the view is returned as getView produced it. A recycled view therefore
        // keeps the background and listener from its previous binding.
        if (data == null) {
            return renderView;
        }
        int matchState = data.getMatchState();
        int backgroundDrawable = R.drawable.btn_item_white;
        if (listPosition == selectedPosition) {
            backgroundDrawable = R.drawable.btn_item_pressed;
        } else if (layoutMode == 1
                || layoutMode == 4) {
            // Example: in mode 1 a match in state 0 stays white, while a state that MatchUtils
            // does not count as running turns gray. Other modes always stay white unless the row
            // is selected.
            if (!MatchUtils.isRunningState(matchState) && matchState != 0) {
                backgroundDrawable = R.drawable.btn_item_gray;
            }
        }
        ViewHelper.setBackgroundResource(renderView, R.id.item, backgroundDrawable);

        // Layout modes 2 and 6 never get a collect listener, and none is attached without a
        // callback.
        if (layoutMode != 2
                && layoutMode != 6
                && collectCallback != null) {
            View collectView = ViewHelper.findView(renderView, R.id.collect);
            if (collectView != null) {
                // A new listener on every bind captures the current position and entity, so clicks
                // report the row as it was last bound.
                collectView.setOnClickListener(new PositionClickListener<BasketballEntity>(listPosition, data, collectCallback));
            }
        }
        return renderView;
    }
}
