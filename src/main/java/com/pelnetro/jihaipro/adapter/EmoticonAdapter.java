/*
 * Fills a grid of emoticon drawables and reports each cell click as the cell's position plus the
 * offset given at construction, with the drawable as the item; for example, an offset of 20 makes
 * cell 3 report 23.
 */
package com.pelnetro.jihaipro.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.listener.PositionClickListener;

import java.util.List;

public class EmoticonAdapter extends BaseListAdapter<Drawable> {

    private int offset;
    public EmoticonAdapter(List<Drawable> data, int offset) {
        super(data);
        this.offset = offset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_emoticon_layout, null);
        }
        Drawable drawable = data.get(position);
        if (drawable != null) {
            ImageView ivEmoticon = (ImageView) ViewHelper.findView(convertView, R.id.iv_emoticon);
            LinearLayout linearEmoticon = (LinearLayout) ViewHelper.findView(convertView, R.id.linear_emoticon);
            ivEmoticon.setImageDrawable(drawable);
            // The click target is the enclosing layout rather than the image, so a tap anywhere in
            // the cell counts.
            linearEmoticon.setOnClickListener(new PositionClickListener<Drawable>(position + offset, drawable, itemClickListener));
        }
        return convertView;
    }

}
