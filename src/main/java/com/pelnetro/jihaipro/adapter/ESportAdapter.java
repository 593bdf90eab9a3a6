/*
 * Lists e-sport matches with date header rows mixed in, and each item's own type field picks its
 * row kind. Header rows (type 8) are built here from a date layout that shows the item's league
 * match name. Every other type goes to an ESportCollectItemProvider built with this adapter's
 * inflater. The click listener and selected position go to both the base class and that provider,
 * so both rendering paths share the same state.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.basketball.adapter.ESportCollectItemProvider;

import java.util.List;

/**
 * 电子竞技赛事列表适配器
 */
public class ESportAdapter extends BaseListAdapter<ESportEntity> {
    public static final int TYPE_DATE_HEADER = 8;
    public static final int TYPE_MATCH = 9;
    protected int spanSize = 1;
    protected final ESportCollectItemProvider typeHelper;

    public ESportAdapter(List<ESportEntity> data, int spanSize) {
        super(data);
        // The provider receives the constructor's spanSize argument.
        typeHelper = new ESportCollectItemProvider(inflater, spanSize);
    }

    @Override
    public int getViewTypeCount() {
        // Returns 10, so item types 0 through 9 are valid for Android's per-type view recycling,
        // and both constants fall inside that range.
        return TYPE_MATCH + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read directly from the data item, so each entity must carry a type
        // inside the range above.
        return getItem(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Only headers are built here. Every other type, including TYPE_MATCH, is delegated with
        // its type so the provider can pick a layout.
        if (type == TYPE_DATE_HEADER) {
            return getDateView(position, convertView, parent);
        }
        ESportEntity item = getItem(position);
        return typeHelper.createItemView(position, type, convertView, parent, item);
    }

    @Override
    public void setOnItemClickListener(PositionClickListener.PositionClickCallback<ESportEntity> listener) {
        super.setOnItemClickListener(listener);
        // Set after the base class so the provider's rows report clicks to the same callback.
        typeHelper.setListener(listener);
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        super.setSelectedPosition(selectedPosition);
        // Forwarded so rows built by the provider can reflect the selection as well.
        typeHelper.setSelectedPosition(selectedPosition);
    }

    public View getDateView(int position, View convertView, ViewGroup parent) {
        // Recycling is per view type, so any convertView reaching this point was created by this
        // method with the date layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        }
        ESportEntity item = getItem(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.date, item.getLeagueMatchName());
        }
        return convertView;
    }
}
