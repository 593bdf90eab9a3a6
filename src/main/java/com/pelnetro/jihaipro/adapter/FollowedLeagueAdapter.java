/*
 * Adapts the user's followed leagues to DragSortGridView. It renders each league's short name,
 * with a delete marker that is visible only in edit mode. It also supplies a separately styled
 * view for a tile being dragged. Drag reordering updates the backing list in place through
 * moveItem, and getMatches hands that same list back so the caller can read the new order.
 */
package com.pelnetro.jihaipro.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.DragSortGridView;

import java.util.List;

/**
 * 关注的联赛列表适配器.
 */
public class FollowedLeagueAdapter extends DragSortGridView.DragSortBaseAdapter<DataBankMatchInfoEntity.LeagueMatch> {
    /**
     * A single Rect is reused on every getDragBounds call. The returned object is overwritten by
     * the next call, so callers must copy it if they keep it.
     */
    private Rect dragBounds;

    public FollowedLeagueAdapter(List<DataBankMatchInfoEntity.LeagueMatch> entities) {
        super(entities);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_followed_league_match, parent, false);
        }

        DataBankMatchInfoEntity.LeagueMatch item = getItem(position);
        if (item != null) {
            TextView tvName = (TextView) ViewHelper.findView(view, R.id.league_match_name);
            if (tvName != null) {
                tvName.setText(item.getNameShort());
            }

            View deleteView = ViewHelper.findView(view, R.id.delete);
            if (deleteView != null) {
                // Visibility is set in both branches, so recycled tiles follow the current
                // editMode flag.
                if (editMode) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.INVISIBLE);
                }
            }
        }

        return view;
    }

    /**
     * Builds the floating view for a tile being dragged. It uses the same layout as getView, with
     * a stroked white background and black name text, so it stands out from the grid.
     */
    @Override
    public View getDragView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_followed_league_match, parent, false);
        }

        DataBankMatchInfoEntity.LeagueMatch item = getItem(position);
        if (item != null) {
            TextView tvName = (TextView) ViewHelper.findView(view, R.id.league_match_name);
            if (tvName != null) {
                tvName.setText(item.getNameShort());
                tvName.setBackgroundResource(R.drawable.corner5_gray_stroke_white_solid);
                tvName.setTextColor(AppUtils.getColorRes(R.color.text_black_color));
            }
        }

        // The delete marker is hidden on the drag view in every mode, even when the item is null.
        ViewHelper.setViewVisibility(view, R.id.delete, View.INVISIBLE);

        return view;
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public void moveItem(int from, int to) {
        // Removing first means `to` counts positions in the shortened list. For example, moving 0
        // to 2 on [A, B, C] removes A to leave [B, C], then inserts it at the end, giving [B, C,
        // A].
        DataBankMatchInfoEntity.LeagueMatch item = data.remove(from);
        data.add(to, item);
    }

    @Override
    public Rect getDragBounds(View view) {
        // The rectangle is zeroed before each use, so a null view yields an empty Rect at 0,0.
        if (dragBounds == null) {
            dragBounds = new Rect();
        } else {
            dragBounds.left = 0;
            dragBounds.top = 0;
            dragBounds.right = 0;
            dragBounds.bottom = 0;
        }

        if (view != null) {
            // The bounds are those of the name view in the parent's coordinates: the tile's offset
            // plus the name's offset inside it. For example, a tile at (100, 200) with its name at
            // (10, 5), 80 wide and 30 high, gives left 110, top 205, right 190 and bottom 235.
            dragBounds.left = view.getLeft();
            dragBounds.top = view.getTop();

            View nameView = view.findViewById(R.id.league_match_name);
            if (nameView != null) {
                dragBounds.left += nameView.getLeft();
                dragBounds.top += nameView.getTop();

                dragBounds.right = dragBounds.left + nameView.getWidth();
                dragBounds.bottom = dragBounds.top + nameView.getHeight();
            }
        }

        return dragBounds;
    }

    public List<DataBankMatchInfoEntity.LeagueMatch> getMatches() {
        return data;
    }
}
