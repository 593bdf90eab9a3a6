/*
 * Renders each share target as an icon-only row using item_article_share_list, reusing recycled
 * rows. Data storage is handled by ShareBoardAdapter, and a null item leaves the recycled row
 * unchanged.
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
 *@description 文章分享列表Adapter
 */

public class ShareListAdapter extends ShareBoardAdapter {
    public ShareListAdapter(List<UmengShareItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflating with the parent but without attaching it gives the row the parent's layout
            // params while leaving it to the list to add.
            convertView = inflater.inflate(R.layout.item_article_share_list,parent,false);
        }
        UmengShareItem item = data.get(position);
        if (item != null) {
            ImageView iviIcon = (ImageView) ViewHelper.findView(convertView, R.id.iv_share_icon);
            // The icon comes from a drawable resource id carried by the share item itself.
            iviIcon.setImageResource(item.getShareIconResId());
        }
        return convertView;
    }
}
