/*
 * Shows each saved search string in its own row, inflating the history row layout when no recycled
 * view is given and writing the string into its key text view.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;

import java.util.List;

public class SearchHistoryAdapter extends BaseListAdapter<String> {

	public SearchHistoryAdapter(List<String> data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = convertView;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.item_author_search_history_list, null);
		}
		String item = getItem(position);
		// A null or empty entry skips setText.
		if (!TextUtils.isEmpty(item)) {
			ViewHelper.setText(contentView, R.id.tv_search_key, item);
		}
		return contentView;
	}
}
