/*
 * Renders basketball rows in a grouped list where a row is addressed by a group position and a
 * child position. Only the exact pair set through setSelected gets the pressed background.
 * Otherwise live or state-0 matches are white and all others gray. One click listener carrying
 * both positions and the entity is shared by the row and its collect button.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.utils.MatchTextUtils;

public class BasketballSelectableItem extends BasketballItemRenderer {
    /**
     * Both indices start at -1, which no position pair matches, so nothing is selected initially.
     */
    protected int selectedPosition = -1;
    protected int selectedChild = -1;

    protected ClickListenerWithData.ClickCallback itemClickCallback;

    public BasketballSelectableItem(LayoutInflater inflater, int layoutMode) {
        super(inflater, layoutMode);
    }

    public void setSelected(int selectedItem, int selectedChild) {
        this.selectedPosition = selectedItem;
        this.selectedChild = selectedChild;
    }

    public void setItemClickCallback(ClickListenerWithData.ClickCallback clickCallback) {
        itemClickCallback = clickCallback;
    }

    /**
     * data must not be null, because its state is read without a check.
     */
    public View bindItemView(int listItemPosition, int listChildPosition, View view, ViewGroup parent, BasketballEntity data) {
        View renderView = getView(view, parent, data);

        int matchState = data.getMatchState();
        int backgroundDrawable;
        // Both the group and child index must match; the same child index in another group is not
        // highlighted.
        if (listItemPosition == selectedPosition && listChildPosition == selectedChild) {
            backgroundDrawable = R.drawable.btn_item_pressed;
        } else if (MatchTextUtils.isLiveStatus(matchState) || matchState == 0) {
            backgroundDrawable = R.drawable.btn_item_white;
        } else {
            backgroundDrawable = R.drawable.btn_item_gray;
        }
        ViewHelper.setBackgroundResource(renderView, R.id.item, backgroundDrawable);
        if (itemClickCallback != null) {
            // The row and the collect button share this one listener, so the callback receives the
            // same positions and data from either click.
            ClickListenerWithData listener = new ClickListenerWithData<>(listItemPosition, listChildPosition, data, itemClickCallback);
            if (renderView != null) {
                renderView.setOnClickListener(listener);
            }
            View collectView = ViewHelper.findView(renderView, R.id.collect);
            if (collectView != null) {
                collectView.setOnClickListener(listener);
            }
        }
        // The remaining-match-time string is what decides whether the state flag is shown.
        updateStateFlag(renderView, matchState, data.getLeftMatchTime());
        return renderView;
    }
}
