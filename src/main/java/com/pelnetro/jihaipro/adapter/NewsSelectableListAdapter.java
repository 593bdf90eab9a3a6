/*
 * Extends the news list with a selection mode. After the base binding, each row hides its top and
 * ad tags, and while selection mode is on it shows a select icon colored by the item's isSelected
 * flag.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

/**
 * 支持选择模式的新闻列表适配器
 */
public class NewsSelectableListAdapter extends NewsListAdapter {

    private boolean selectMode;
    private int selectedColor;
    private int unselectedColor;

    public NewsSelectableListAdapter(List<NewsListEntity.NewsItem> data) {
        super(data);
        unselectedColor = AppUtils.getColorRes(R.color.text_unselected_color);
        selectedColor = AppUtils.getColorRes(R.color.main_blue_color);
    }

    /**
     * Only stores the flag, so rows change the next time they are bound, for example after
     * notifyDataSetChanged.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected void bindCommonInfo(View convertView, int position, NewsListEntity.NewsItem item, boolean
            isImage, boolean showPlayIcon) {
        // The base binding runs first, so the hide and select calls below override whatever it set
        // on those views.
        super.bindCommonInfo(convertView, position, item, isImage, showPlayIcon);

        ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_top, View.GONE);
        ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_ads, View.GONE);
        if (selectMode) {
            ViewHelper.setViewVisibility(convertView, R.id.icon_select, View.VISIBLE);
            // The color is the only thing that marks selection: main blue when isSelected is set,
            // the unselected gray-text color when it is not.
            ViewHelper.setIconResourceAndColor(convertView, R.id.icon_select, R.string
                    .ic_selected, item.isSelected ? selectedColor : unselectedColor);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.icon_select, View.GONE);
        }
    }
}
