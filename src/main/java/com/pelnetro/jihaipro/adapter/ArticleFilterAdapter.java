/*
 * Binds a list of filter-status rows so that each row shows the item's name in a CheckedTextView,
 * ticked according to the item's isChecked flag.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.ArticleFilterEntity;

import java.util.List;

/**
 * 文章筛选状态列表适配器.
 */
public class ArticleFilterAdapter extends BaseListAdapter<ArticleFilterEntity.ArticleFilterStatusItem> {

    public ArticleFilterAdapter(List<ArticleFilterEntity.ArticleFilterStatusItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so inflation happens only for a new
        // row. Every visible field is then rebound for the current position.
        if (view == null) {
            view = inflater.inflate(R.layout.item_article_filter_status_list, null);
        }

        ArticleFilterEntity.ArticleFilterStatusItem item = data.get(position);
        if (item != null) {
            CheckedTextView tvName = (CheckedTextView) ViewHelper.findView(view, R.id.checked_text);
            tvName.setText(item.getName());
            // The checked state is set on every bind, so a recycled row never keeps the tick from
            // its previous item.
            tvName.setChecked(item.isChecked);
        }

        return view;
    }
}
