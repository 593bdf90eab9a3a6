/*
 * Binds each share platform item to a cell showing its icon and platform name, keeping the base
 * adapter's default null comparator, so items stay in the order given.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.UmengShareItem;

import java.util.List;

/**
 * 分享面板Adapter.
 */
public class ShareBoardAdapter extends BaseDataAdapter<UmengShareItem> {

    public ShareBoardAdapter(List<UmengShareItem> dataList) {
        super(dataList);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent without attaching gives the cell the parent's layout
            // params, while the list view attaches it itself.
            convertView = inflater.inflate(R.layout.umeng_socialize_shareboard_item, parent, false);
        }

        UmengShareItem item = data.get(position);
        if (item != null) {
            ImageView iconIv = (ImageView) ViewHelper.findView(convertView, R.id.umeng_socialize_shareboard_image);
            iconIv.setImageResource(item.getShareIconResId());
            ViewHelper.setText(convertView, R.id.umeng_socialize_shareboard_pltform_name, item.getSharePlatformName());
        }


        return convertView;
    }
}
