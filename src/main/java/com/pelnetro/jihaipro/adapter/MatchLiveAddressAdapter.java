/*
 * Shows each live address entry as a choice row holding its memo text; the row is inflated against
 * the parent without being attached, so the layout's own size params apply.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchLiveAddressEntity;

import java.util.List;

public class MatchLiveAddressAdapter extends BaseListAdapter<MatchLiveAddressEntity.MatchLiveAddress> {
	public MatchLiveAddressAdapter(List<MatchLiveAddressEntity.MatchLiveAddress> data) {
		super(data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.choice_list_item, parent, false);
		}

		// A null entry leaves a recycled row with its previous text.
		MatchLiveAddressEntity.MatchLiveAddress data = getItem(position);
		if (data != null) {
            ViewHelper.setText(convertView, R.id.address, data.getMemo());
		}
		return convertView;
	}

}
