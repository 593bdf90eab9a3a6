/*
 * Shows a list of plain strings, one per row, by reusing or inflating the menu row layout and
 * writing the string at the given position into its text view.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;

import java.util.List;

/**
 * popupwindow listview 数据适配器
 */
public class MenuPopupAdapter extends BaseListAdapter<String> {
	
	public MenuPopupAdapter(List<String> data) {
		super(data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = convertView;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.menu_popu_item, parent, false);
		}
		// Reads data by index directly, so position must be within the list size.
		ViewHelper.setText(contentView, R.id.item, data.get(position));
		return contentView;
	}
}
