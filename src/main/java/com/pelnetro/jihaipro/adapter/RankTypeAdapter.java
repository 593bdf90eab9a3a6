/*
 * Shows DataRankType entries as checkable tabs whose isChecked flag drives both the checked text
 * and which of select_view or right_line is visible. setCheckedIndex and setCheckedType rewrite
 * that flag across the whole list and then refresh it, so getView only reads the state.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataRankType;

import java.util.List;

/**
 * 资料的排名类型列表适配器。
 */
public class RankTypeAdapter extends BaseDataAdapter<DataRankType> {

    public RankTypeAdapter(List<DataRankType> datas) {
        super(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_rank_type, null);
        }

        DataRankType rankType = data.get(position);

        if (rankType != null) {
            CheckedTextView checkedTextView = (CheckedTextView) ViewHelper.findView(convertView, R.id.checked_text);
            checkedTextView.setText(rankType.getName());
            checkedTextView.setChecked(rankType.isChecked);

            // Both views are set in each branch because a recycled row may still show the opposite
            // state.
            if (rankType.isChecked) {
                ViewHelper.setViewVisibility(convertView, R.id.select_view, View.VISIBLE);
                ViewHelper.setViewVisibility(convertView, R.id.right_line, View.GONE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.select_view, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.right_line, View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * 设置选中项。
     *
     * @param position The index of item.
     */
    public void setCheckedIndex(int position) {
        if (isEmpty()) {
            return;
        }

        int size = data.size();

        // Checks only the entry at position and clears the rest. With four entries and position 2,
        // entries 0, 1 and 3 end unchecked. A position outside the list clears every flag, and
        // null entries are skipped.
        for (int i = 0; i < size; i++) {
            DataRankType rankType = data.get(i);

            if (rankType != null) {
                if (i == position) {
                    rankType.isChecked = true;
                } else {
                    rankType.isChecked = false;
                }
            }
        }

        // Redraws the list so getView picks up the new flags.
        notifyDataSetChanged();
    }

    /**
     * 设置选中项。
     *
     * @param checkType The select type.
     */
    public void setCheckedType(DataRankType checkType) {
        if (isEmpty()) {
            return;
        }

        int size = data.size();

        // Matches by key equality, so every entry sharing checkType's key is checked and all
        // others are cleared. Null entries are skipped, and the list is redrawn afterwards.
        for (int i = 0; i < size; i++) {
            DataRankType rankType = data.get(i);

            if (rankType != null) {
                if (rankType.getKey().equals(checkType.getKey())) {
                    rankType.isChecked = true;
                } else {
                    rankType.isChecked = false;
                }
            }
        }

        notifyDataSetChanged();
    }
}
