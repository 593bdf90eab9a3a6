/*
 * Builds and draws the rows of a basketball Europe odds history list. setOddsList wraps each entry
 * in an EuropeOddsRow and works out its colors once. Home and away values are compared with the
 * entry that follows in the input, and each Kelly value of 1 or more is red. getView only reads
 * these stored colors, so binding makes no comparisons.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.BasketballEuropeOddsDetailEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BasketballEuropeOddsAdapter extends BaseDataAdapter<BasketballEuropeOddsAdapter.EuropeOddsRow> {
    /**
     * Holds one entry and its text colors. setOddsList sets all four colors before the row can be
     * shown.
     */
    public static class EuropeOddsRow {
        private int homeColor;
        private int awayColor;
        private int homeKellyColor;
        private int awayKellyColor;
        private BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData data;

        EuropeOddsRow(BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData data) {
            this.data = data;
        }
    }

    private final int redColor = AppUtils.getColorRes(R.color.text_red_color);
    private final int greenColor = AppUtils.getColorRes(R.color.text_green_color);
    private final int blackColor = AppUtils.getColorRes(R.color.text_black_color);

    public BasketballEuropeOddsAdapter() {
        super(null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent without attaching lets the layout's own params apply.
            convertView = inflater.inflate(R.layout.item_basketball_europe_odds_detail, parent, false);
        }
        // Reads the adapter's stored rows directly. A null row is returned without binding.
        EuropeOddsRow europeOddsRow = data.get(position);
        if (europeOddsRow == null) {
            return convertView;
        }
        BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData itemData = europeOddsRow.data;
        if (itemData != null) {
            ViewHelper.setPriceTextColor(convertView, R.id.tv_item_data_home, itemData.getHome(), europeOddsRow.homeColor);
            ViewHelper.setPriceTextColor(convertView, R.id.tv_item_data_away, itemData.getAway(), europeOddsRow.awayColor);
            ViewHelper.setText(convertView, R.id.tv_item_return_rates, itemData.getRefund());
            ViewHelper.setPriceTextColor(convertView, R.id.tv_item_kelly_index_home, itemData.getHome_k(), europeOddsRow.homeKellyColor);
            ViewHelper.setPriceTextColor(convertView, R.id.tv_item_kelly_index_away, itemData.getAway_k(), europeOddsRow.awayKellyColor);
            // Shortens the full timestamp pattern to month-day hour:minute for display.
            ViewHelper.setText(convertView, R.id.tv_item_date, DateUtils.convertDateFormat(itemData.getUpdate_time(),
                    "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        }
        return convertView;
    }

    public void setOddsList(ArrayList<BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData> itemDatas) {
        // Null or empty input returns early, and the rows already shown remain.
        if (itemDatas == null || itemDatas.size() == 0) {
            return;
        }
        List<EuropeOddsRow> europeOddsRows = new ArrayList<>();
        BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData last = null;

        List<EuropeOddsRow> normalRows = new ArrayList<>();
        // Walking from the end means last holds the entry that follows the current one in the
        // input. Example: home values [2.10, 1.95] visit 1.95 first, which stays black with no
        // neighbour, and then 2.10 against 1.95 gives red.
        for (int i = itemDatas.size() - 1; i >= 0; i--) {
            BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData itemData = itemDatas.get(i);
            EuropeOddsRow europeOddsRow = new EuropeOddsRow(itemData);
            europeOddsRow.homeColor = blackColor;
            europeOddsRow.awayColor = blackColor;
            europeOddsRow.homeKellyColor = blackColor;
            europeOddsRow.awayKellyColor = blackColor;
            if (last != null) {
                float itemDataHome = itemData.getHome();
                float lastHome = last.getHome();
                float itemDataAway = itemData.getAway();
                float lastAway = last.getAway();
                if (itemDataHome > lastHome) {
                    europeOddsRow.homeColor = redColor;
                } else if (itemDataHome < lastHome) {
                    europeOddsRow.homeColor = greenColor;
                }
                if (itemDataAway > lastAway) {
                    europeOddsRow.awayColor = redColor;
                } else if (itemDataAway < lastAway) {
                    europeOddsRow.awayColor = greenColor;
                }
            }
            // Kelly colors ignore neighbours: 1 or more is red, and anything lower stays black.
            if (itemData.getHome_k() >= 1) {
                europeOddsRow.homeKellyColor = redColor;
            }
            if (itemData.getAway_k() >= 1) {
                europeOddsRow.awayKellyColor = redColor;
            }
            normalRows.add(europeOddsRow);
            last = itemData;
        }
        // Reversing restores input order, so row i shows input entry i.
        for (int i = normalRows.size() - 1; i >= 0; i--) {
            europeOddsRows.add(normalRows.get(i));
        }
        replaceAll(europeOddsRows);
    }
}
