/*
 * Turns a list of European odds entries into list rows. setOddsData builds one title item followed
 * by one EuropeItem per non-null company, and getView picks the layout by item class. Row taps go
 * to OnOddsClickListener with the full item list and the row position. The title's edit button
 * goes through the base class itemClickListener instead.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事详情内欧赔列表: a group title with the company count (its edit button opens the company
 * editor through itemClickListener), then one row a company with first and current odds.
 */
public class EuropeOddsAdapter extends BaseListAdapter<BaseTypeItem> {
    /**
     * Reuses MatchOddsAdapter's title type; getItemViewType maps it to view type 1 and everything
     * else to 0.
     */
    public static final int TYPE_GROUP_TITLE = MatchOddsAdapter.TYPE_GROUP_TITLE;
    public static final int TYPE_ITEM = 0;

    private OnOddsClickListener listener;

    public interface OnOddsClickListener {
        /**
         * Receives the adapter's full item list, title item included at position 0, so position
         * indexes that list rather than the companies alone.
         */
        void onOddsClick(List<BaseTypeItem> data, int position, String oddsId, String companyName);
    }

    public static class OddsGroupItem extends BaseTypeItem {
        public String title;
        public String subTitle;
        /**
         * Shows or hides the edit button on the title row; setOddsData always sets it to true.
         */
        public boolean editable;

        public OddsGroupItem(int type, String title, String subTitle, boolean editable) {
            super(type);
            this.title = title;
            this.subTitle = subTitle;
            this.editable = editable;
        }
    }

    public static class EuropeItem extends BaseTypeItem {
        public MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds odds;

        public EuropeItem(MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds odds) {
            super(TYPE_ITEM);
            this.odds = odds;
        }
    }

    /**
     * Starts with no data; setOddsData fills it later.
     */
    public EuropeOddsAdapter() {
        super(null);
    }

    public void setListener(OnOddsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given companies, or all of them when none are given.
     */
    public void setOddsData(List<MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds> odds, boolean custom) {
        // A null or empty list clears the adapter, so the title row disappears too.
        if (odds == null || odds.isEmpty()) {
            replaceAll(null);
            return;
        }
        List<BaseTypeItem> items = new ArrayList<>();
        // custom picks "定制公司", otherwise "赔率统计". The subtitle counts the list passed in, so 3
        // companies give "(共3家)".
        items.add(new OddsGroupItem(TYPE_GROUP_TITLE, custom ? "定制公司" : "赔率统计", "(共" + odds.size() + "家)", true));
        for (MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds item : odds) {
            if (item != null) {
                items.add(new EuropeItem(item));
            }
        }
        replaceAll(items);
    }

    @Override
    public int getViewTypeCount() {
        // Two recycled layouts, the title row and the company row, so getItemViewType must return
        // only 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps a recycled title view from being handed to a company row and the other way round.
        return getItem(position).type == TYPE_GROUP_TITLE ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseTypeItem item = getItem(position);
        if (item instanceof OddsGroupItem) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.match_detail_odds_group_title, null);
            }
            OddsGroupItem group = (OddsGroupItem) item;
            ViewHelper.setText(convertView, R.id.title, group.title);
            ViewHelper.setTextOrHide(convertView, R.id.subtitle, group.subTitle);
            View edit = ViewHelper.findView(convertView, R.id.edit);
            edit.setVisibility(group.editable ? View.VISIBLE : View.GONE);
            // Listeners are set on every bind because a recycled view would otherwise keep the
            // previous row's position and item.
            edit.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_odds_europe_item, null);
        }
        final MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds odds = ((EuropeItem) item).odds;
        ViewHelper.setText(convertView, R.id.company, odds.getName_cn());
        // The cp_ fields take the opening odds (first_*) and the js_ fields take the current ones.
        ViewHelper.setPriceText(convertView, R.id.cp_home, odds.getFirst_home());
        ViewHelper.setPriceText(convertView, R.id.cp_draw, odds.getFirst_draw());
        ViewHelper.setPriceText(convertView, R.id.cp_away, odds.getFirst_away());
        ViewHelper.setPriceText(convertView, R.id.js_home, odds.getHome());
        ViewHelper.setPriceText(convertView, R.id.js_draw, odds.getDraw());
        ViewHelper.setPriceText(convertView, R.id.js_away, odds.getAway());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A tap does nothing until setListener has been called.
                    listener.onOddsClick(getData(), position, odds.getOdds_id(), odds.getName_cn());
                }
            }
        });
        return convertView;
    }
}
