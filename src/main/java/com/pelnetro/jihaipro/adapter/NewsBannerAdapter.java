/*
 * Fills the items of a news banner list with an image and a title.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.NewsBannerItem;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

public class NewsBannerAdapter extends BaseListAdapter<NewsBannerItem> {

    /**
     * A dimension resolved once per adapter and passed as the size argument of the image helper.
     */
    private final int imageSize = AppUtils.getDimensionOffset(R.dimen.ui_10px);

    public NewsBannerAdapter(List<NewsBannerItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the item's root are not
            // applied.
            convertView = inflater.inflate(R.layout.fragment_find_news_banner_item, null);
        }
        NewsBannerItem item = getItem(position);
        // A null item returns the view without binding, so a recycled view keeps its earlier image
        // and title.
        if (item == null) {
            return convertView;
        }

        ViewHelper.setImageUrlWithMode(convertView, R.id.image, item.getImgurl(), imageSize, false);
        ViewHelper.setText(convertView, R.id.title, item.getTitle());
        return convertView;
    }
}
