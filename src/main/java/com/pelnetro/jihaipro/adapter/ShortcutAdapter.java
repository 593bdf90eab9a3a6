/*
 * Shows shortcut items as CheckedTextView cells whose text is the item's integer value and whose
 * solid or outlined background follows its checked flag. setSelectedIndex and selectByValue
 * rewrite the checked flag of every non-null item and then redraw the list.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.R;

import java.util.List;

/**
 * 投注快捷选项的adapter
 */
public class ShortcutAdapter extends BaseDataAdapter<ShortcutAdapter.ShortcutItem> {

    public ShortcutAdapter(List<ShortcutItem> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bet_shortcuts, parent, false);
        }
        ShortcutItem item = getItem(position);
        // The layout root must itself be a CheckedTextView; any other view is returned without
        // being bound.
        if (item != null && convertView instanceof CheckedTextView) {
            CheckedTextView checkedTextView = (CheckedTextView) convertView;
            checkedTextView.setText("" + item.value);
            if (item.checked) {
                checkedTextView.setBackgroundResource(R.drawable.corner6px_orange_solid);
            } else {
                checkedTextView.setBackgroundResource(R.drawable.corner6px_orange_stroke);
            }
            checkedTextView.setChecked(item.checked);
        }
        return convertView;
    }

    public void setSelectedIndex(int index) {
        int count = getCount();
        // An index out of range leaves every flag as it was, but the list is still redrawn.
        if (index >= 0 && index < count) {
            for (int i = 0; i < count; ++i) {
                ShortcutItem item = getItem(i);
                if (item != null) {
                    if (index == i) {
                        item.checked = true;
                    } else {
                        item.checked = false;
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    public void selectByValue(double value) {
        int count = getCount();
        for (int i = 0; i < count; ++i) {
            ShortcutItem item = getItem(i);
            if (item != null) {
                // The int value is widened to double, so 10.0 matches an item of 10, while 10.5
                // matches nothing and clears every item. Items with equal values are all checked.
                if (item.value == value) {
                    item.checked = true;
                } else {
                    item.checked = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class ShortcutItem {
        public int value;
        public boolean checked = false;
    }
}
