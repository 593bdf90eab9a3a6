/*
 * Renders a list of countries where at most one row is marked selected, for a picker screen. Each
 * CountrySelectItem wraps a CountryItem plus a selection flag. selectItem clears every flag, sets
 * the chosen one and triggers a rebind. getView then shows the indicator and a white background
 * for the selected row and a gray background for the rest.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.CountrySelectAdapter.CountrySelectItem;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity.CountryItem;

import java.util.List;

public class CountrySelectAdapter extends BaseListAdapter<CountrySelectItem> {

    public CountrySelectAdapter(List<CountrySelectItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, so every field below must be rewritten on each bind.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_country_select_list, parent, false);
        }
        CountrySelectItem item = data.get(position);
        if (null != item) {
            CountryItem countryItem = item.getCountryItem();
            // When the wrapped country is null the name is left untouched, so a recycled row keeps
            // its previous text.
            if (null != countryItem) {
                ViewHelper.setText(convertView, R.id.tv_column_category, countryItem.getCountryName());
            }
            if (item.isSelected()) {
                ViewHelper.setViewVisibility(convertView, R.id.view_selected, View.VISIBLE);
                ViewHelper.setBackgroundResource(convertView, R.id.tv_column_category, R.color.white);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.view_selected, View.GONE);
                ViewHelper.setBackgroundResource(convertView, R.id.tv_column_category, R.color.bg_news_match_gray);
            }
        }
        return convertView;
    }

    public void selectItem(int pos) {
        // Clearing all flags before setting one keeps the single-selection rule. A null item
        // leaves the current selection unchanged and skips the rebind.
        if (isEmpty()) {
            return;
        }
        CountrySelectItem item = getItem(pos);
        if (null != item) {
            for (CountrySelectItem it : data) {
                it.setSelected(false);
            }
            item.setSelected(true);
            notifyDataSetChanged();
        }
    }

    public static class CountrySelectItem {
        private CountryItem countryItem;
        private boolean selected;

        /**
         * A null country leaves countryItem null, which getView tolerates by skipping the name.
         */
        public CountrySelectItem(CountryItem countryItem) {
            if (null != countryItem) {
                this.countryItem = countryItem;
            }
        }

        public CountryItem getCountryItem() {
            return countryItem;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
