/*
 * Binds legend rows, where each item shows its name beside a swatch coloured from its colour
 * string. Pure yellow "#ffff00" is swapped for the gold "#fad400" before parsing, and an empty or
 * null colour gives a transparent swatch.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataScoreBoardEntity;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

public class ExplainAdapter extends BaseListAdapter<DataScoreBoardEntity.DataExplainItem> {

    /**
     * Compared case-insensitively, so "#FFFF00" is swapped as well.
     */
    private final String yellowColour = "#ffff00";

    private final String goldColour = "#fad400";

    private int transparentColor;

    public ExplainAdapter(List<DataScoreBoardEntity.DataExplainItem> data) {
        super(data);
        transparentColor = AppUtils.getColorRes(R.color.transparent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's XML layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.item_data_score_board_explain_list, null);
        }
        // Reads the list directly instead of through getItem.
        DataScoreBoardEntity.DataExplainItem item = data.get(position);
        if (item != null) {
            String colour = item.getColour();
            if (!TextUtils.isEmpty(colour)) {
                if (yellowColour.equalsIgnoreCase(colour)) {
                    colour = goldColour;
                }
                ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_explain, AppUtils.parseColorSafe(colour));
            } else {
                // Explicitly reset to transparent so a recycled row does not keep a previous
                // item's colour.
                ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_explain, transparentColor);
            }
            ViewHelper.setText(convertView, R.id.tv_explain_title, item.getName());
        }
        return convertView;
    }
}
