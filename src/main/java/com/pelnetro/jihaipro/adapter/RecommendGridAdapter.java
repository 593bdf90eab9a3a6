/*
 * Fills each grid cell with a jump entry's image and title, plus a new marker whose visibility
 * follows is_show. The image loader is chosen per URL, and the cell layout is reused whenever a
 * convertView is supplied.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.image.ImageOptions;

import java.util.List;

public class RecommendGridAdapter extends BaseListAdapter<JumpListEntity.JumpItem> {

    public RecommendGridAdapter(List<JumpListEntity.JumpItem> data) {
        super(data);
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_recommend_grid_list, parent, false);
        }
        JumpListEntity.JumpItem item = data.get(position);
        if (item != null) {
			// An is_show of 1 shows the marker; any other value hides it, which also resets a
			// recycled cell.
			ViewHelper.setViewVisibility(contentView, R.id.new_icon, item.getIs_show() == 1 ? View.VISIBLE : View.GONE);
            // The image is loaded only if the layout contains iv_image.
            ImageView image = ViewHelper.findView(contentView, R.id.iv_image);
            if (image != null) {
            	String imgUrl = item.getImgurl();
            	// Only URLs ending in ".gif" (case-sensitive) use loadImageSkipMemoryCache with
            	// default options. Null, empty and other URLs use loadImage with the circle
            	// placeholder.
            	if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(".gif")) {
            		ImageLoader.loadImageSkipMemoryCache(image, imgUrl, ImageOptions.getDefaultOptions(), null, false);
            	} else {
            		ImageLoader.loadImageWithBorder(image, imgUrl, R.drawable.default_img_circle, -1, 2f, false);
            	}
            }
            ViewHelper.setText(contentView, R.id.tv_name, item.getTitle());
        }
        return contentView;
    }
}
