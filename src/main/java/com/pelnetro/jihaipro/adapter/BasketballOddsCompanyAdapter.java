/*
 * Lists odds companies for picking, with each row's look driven by the item's own isSelected flag:
 * a blue background and a visible right-side icon when selected, white and no icon otherwise.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.BasketballOddsCompanyItem;

import java.util.List;

/**
 * 篮球选择公司data
 */

public class BasketballOddsCompanyAdapter extends BaseListAdapter<BasketballOddsCompanyItem> {

    public BasketballOddsCompanyAdapter(List<BasketballOddsCompanyItem> list) {
        super(list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_basketball_odds_company_list, parent, false);
        }
        BasketballOddsCompanyItem item = data.get(position);
        if (item != null) {
            // Both branches set the background and the icon so that a recycled row never keeps the
            // selection look of the row it showed before.
            if (item.isSelected()) {
                ViewHelper.setBackgroundResource(view, R.id.linear_company, R.color.selected_blue_color);
                ViewHelper.setViewVisibility(view, R.id.icon_text_right, View.VISIBLE);
            } else {
                ViewHelper.setBackgroundResource(view, R.id.linear_company, R.color.white);
                ViewHelper.setViewVisibility(view, R.id.icon_text_right, View.GONE);
            }
            ViewHelper.setText(view, R.id.tv_company, item.getName());
        }
        return view;
    }
}
