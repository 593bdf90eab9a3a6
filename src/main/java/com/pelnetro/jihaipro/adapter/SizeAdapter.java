/*
 * Binds rows of a per-team table: team logo and name, a total, three counts from getD, getZ and
 * getX, and three rates from getDl, getZl and getXl, each in its own text view. When an item click
 * listener is set, taps on the team block report the row's position and item through
 * PositionClickListener.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataSizeEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;

import java.util.List;

public class SizeAdapter extends BaseListAdapter<DataSizeEntity.DataSizeItem> {
    public SizeAdapter(List<DataSizeEntity.DataSizeItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the XML layout parameters of the root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_data_ranking_list_daxiao, null);
        }
        DataSizeEntity.DataSizeItem item = data.get(position);
        if (item != null) {
            // Fit-centred, with default_team_icon passed as the fallback drawable.
            ViewHelper.setImageUrlWithScale(convertView, R.id.iv_team_logo, item.getTeam_icon(), R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, item.getTeam_name());
            // Every value is passed to setText as returned by its getter, with no formatting.
            ViewHelper.setText(convertView, R.id.tv_match_count, item.getTotal());
            ViewHelper.setText(convertView, R.id.tv_match_big_count, item.getD());
            ViewHelper.setText(convertView, R.id.tv_match_go_count, item.getZ());
            ViewHelper.setText(convertView, R.id.tv_match_small_count, item.getX());
            ViewHelper.setText(convertView, R.id.tv_match_big_rate, item.getDl());
            ViewHelper.setText(convertView, R.id.tv_match_go_rate, item.getZl());
            ViewHelper.setText(convertView, R.id.tv_match_small_rate, item.getXl());
            // Each bind attaches a new listener carrying the current position and item, which
            // replaces one left on a recycled row.
            if (itemClickListener != null) {
                // Only the team block (linear_team) is clickable, not the whole row.
                View view = ViewHelper.findView(convertView, R.id.linear_team);
                view.setOnClickListener(new PositionClickListener<DataSizeEntity.DataSizeItem>(position, item, itemClickListener));
            }
        }
        return convertView;
    }
}
