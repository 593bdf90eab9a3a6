/*
 * Binds each plate filter item to a reusable row whose checked text shows the item's name and
 * whose check mark follows the item's isChecked flag, so flipping flags and refreshing the list
 * updates the marks.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.ArticleFilterEntity;

import java.util.List;

public class ArticleFilterPlateAdapter extends BaseListAdapter<ArticleFilterEntity.ArticleFilterPlateItem> {

    public ArticleFilterPlateAdapter(List<ArticleFilterEntity.ArticleFilterPlateItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view; a recycled row is rebound,
        // so the checked state must be set on every call.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_article_filter_plate_list, null);
        }
        //更新item界面
        ArticleFilterEntity.ArticleFilterPlateItem data = this.data.get(position);
        if (data != null) {
            CheckedTextView plateName = (CheckedTextView) ViewHelper.findView(convertView, R.id.checked_text);
            plateName.setText(data.getMp_name());
            plateName.setChecked(data.isChecked);
        }
        return convertView;
    }

}
