/*
 * Shows system messages as rows of an optional image, text and timestamp, inflating the row layout
 * only when no recycled view is given.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.SystemMsgEntity.SystemMsgItem;

import java.util.List;

public class SystemMsgAdapter extends BaseListAdapter<SystemMsgItem> {

    public SystemMsgAdapter(List<SystemMsgItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_system_msg, parent, false);
        }
        SystemMsgItem item = getItem(position);
        if (null != item) {
            // Only the first row shows the top divider; the explicit GONE for every other row
            // clears it when that view is recycled further down the list.
            ViewHelper.setViewVisibility(convertView, R.id.view_top_divider, position == 0 ? View.VISIBLE : View.GONE);
            ViewHelper.setImageUrlOrHide(convertView, R.id.image, item.getImg(), false);
            ViewHelper.setText(convertView, R.id.content, item.getContent());
            ViewHelper.setText(convertView, R.id.time, item.getCtime());
        }
        return convertView;
    }

}
