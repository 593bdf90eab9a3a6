/*
 * Shows match results as a mixed list of football rows and date dividers, choosing the layout from
 * each item's type field. Football rows are built by a FootballCollectItemProvider created in the
 * constructor. Display mode changes and click callbacks pass through to that provider. Date rows
 * are inflated and bound here.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntityItem;
import com.pelnetro.jihaipro.entity.match.MatchResultSplitItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.basketball.adapter.FootballCollectItemProvider;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

public class MatchResultListAdapter extends BaseListAdapter<BaseTypeItem> {

    /**
     * The type values double as view type ids, so they must stay in the range 0 up to TYPE_EXTRA -
     * 1.
     */
    public static final int TYPE_FOOTBALL = 0;

    public static final int TYPE_DATE = TYPE_FOOTBALL + 1;

    /**
     * Counts the types and is not a real row type, which is why getViewTypeCount returns it (2).
     */
    public static final int TYPE_EXTRA = TYPE_DATE + 1;

    private FootballCollectItemProvider footballRenderer;

    public MatchResultListAdapter(List<BaseTypeItem> data, int displayMode) {
        super(data);
        // The display mode given at construction becomes the provider's starting mode.
        footballRenderer = new FootballCollectItemProvider(AppUtils.getLayoutInflater(), displayMode);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_EXTRA;
    }

    @Override
    public int getItemViewType(int position) {
        BaseTypeItem item = getItem(position);
        // Each item carries its own type, set when the list is built.
        return item != null ? item.type : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_FOOTBALL:
                BaseTypeItem item = getItem(position);
                // Any item that is not a FootballEntityItem is given to the provider with a null
                // entity.
                FootballEntity entity = item instanceof FootballEntityItem ? ((FootballEntityItem) item).entity : null;
                convertView = footballRenderer.createItemView(position, convertView, parent, entity);
                break;
            case TYPE_DATE:
                convertView = getDateView(position, convertView, parent);

                break;
        }
        return convertView;
    }

    public View getDateView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        }
        // The cast relies on only MatchResultSplitItem instances having TYPE_DATE.
        MatchResultSplitItem item = (MatchResultSplitItem) getItem(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.date, item.date);
        }
        return convertView;
    }

    /**
     * Forwards the mode to the provider. Call notifyDataSetChanged afterwards for visible rows to
     * change.
     */
    public void setDisplayMode(int displayMode) {
        if (footballRenderer != null) {
            footballRenderer.setLocalCheckVer(displayMode);
        }
    }

    /**
     * Reads the football renderer's mode, then always returns a span of 5.
     */
    public int getSpanCount() {
        if (footballRenderer != null) {
            footballRenderer.getPrefs();
        }
        return 5;
    }

    /**
     * Football row clicks report a FootballEntity, not the BaseTypeItem wrapper.
     */
    public void setFootballClickCallback(PositionClickListener.PositionClickCallback<FootballEntity> clickCallback) {
        if (footballRenderer != null) {
            footballRenderer.setListener(clickCallback);
        }
    }
}
