/*
 * Shows the Asian odds history of a match, coloring the upper odds, the handicap and the lower
 * odds by how each compares with the next entry in the source list. bindData walks the entries
 * backwards so each one is compared with its successor, stores red, green or black per column in
 * an AsiaItem, then restores source order and passes the rows to replaceAll. getView renders those
 * stored colors, and formats each row's date with the value last given to setDate.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchOddsAsiaDetailEntity;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 亚洲赔率详情列表适配器
 */

public class OddsAsiaDetailAdapter extends BaseDataAdapter<OddsAsiaDetailAdapter.AsiaItem> {

    public OddsAsiaDetailAdapter(List<AsiaItem> items) {
        super(items);
    }

    /**
     * Passed to getFormatDate for every row; it stays 0 until setDate is called, so set it before
     * rows are drawn.
     */
    private long date;

    /*------------------------------------------------------------------
     *
     *   Public -
     *
    -------------------------------------------------------------------*/

    /**
     * 设置日期
     *
     * @param date 日期
     */
    public void setDate(long date){
        this.date = date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_match_odds_asia_detail, parent, false);
        }
        AsiaItem asiaItem = data.get(position);
        // Rows with no item or no entity are left as inflated or recycled, without being rebound.
        if(asiaItem != null && asiaItem.entity != null){
            // The upper and lower odds go through setPriceTextColor, while the handicap goes
            // through setTextColor with its converted text.
            ViewHelper.setPriceTextColor(convertView, R.id.tv_item_up, asiaItem.entity.getUp(), asiaItem.upColor);
            ViewHelper.setTextColor(convertView, R.id.tv_item_odds, asiaItem.entity.getConvertOdds(), asiaItem.oddsColor);
            ViewHelper.setPriceTextColor(convertView, R.id.tv_item_down, asiaItem.entity.getDown(), asiaItem.downColor);
            ViewHelper.setText(convertView, R.id.tv_item_date, asiaItem.entity.getFormatDate(date));
        }
        return convertView;
    }


    public void bindData(MatchOddsAsiaDetailEntity entity){
        final ArrayList<MatchOddsAsiaDetailEntity.MatchOddsAsiaDetailItemEntity> itemEntities = entity.getData();
        // An empty or missing data list returns before replaceAll, keeping earlier rows.
        if(itemEntities == null || itemEntities.size() == 0){
            return;
        }
        final List<AsiaItem> items = new ArrayList<AsiaItem>();
        final List<AsiaItem> items2 = new ArrayList<AsiaItem>();
        MatchOddsAsiaDetailEntity.MatchOddsAsiaDetailItemEntity afterItem = null;
        int position;
        // The backward walk keeps afterItem at the entry with the next higher index. For example,
        // up values of 0.88 at index 0 and 0.92 at index 1 make row 0's up color green, since 0.88
        // < 0.92. The last entry has no successor and keeps black in all columns.
        for(position = itemEntities.size() - 1; position >= 0; position--){
            MatchOddsAsiaDetailEntity.MatchOddsAsiaDetailItemEntity item = itemEntities.get(position);
            AsiaItem asiaItem = new AsiaItem(item);
            asiaItem.upColor = blackColor;
            asiaItem.oddsColor = blackColor;
            asiaItem.downColor = blackColor;
            if(afterItem != null){
                float up = item.getUp();
                float lastUp = afterItem.getUp();
                float odds = item.getOdds();
                float lastOdds = afterItem.getOdds();
                float down = item.getDown();
                float lastDown = afterItem.getDown();
                if(up > lastUp){
                    asiaItem.upColor = redColor;
                }else if(up < lastUp){
                    asiaItem.upColor = greenColor;
                }

                // The successor's odds are passed first and the current odds second. RISE maps to
                // red, LOWER maps to green, and any other trend stays black.
                FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(lastOdds, odds);
                if(trend == FootballDetailActivity.OddsTrend.RISE){
                    asiaItem.oddsColor = redColor;
                }else if(trend == FootballDetailActivity.OddsTrend.LOWER){
                    asiaItem.oddsColor = greenColor;
                }

                if(down > lastDown){
                    asiaItem.downColor = redColor;
                }else if(down < lastDown){
                    asiaItem.downColor = greenColor;
                }
            }
            items2.add(asiaItem);
            afterItem = item;
        }

        // items2 runs from last to first, so reading it backwards returns the rows to the order of
        // getData.
        for(position = items2.size() - 1; position >= 0; position--){
            items.add(items2.get(position));
        }

        replaceAll(items);
    }

    /*------------------------------------------------------------------
     *
     *   Member -
     *
    -------------------------------------------------------------------*/

    private int redColor = AppUtils.getColorRes(R.color.text_red_color);
    private int greenColor = AppUtils.getColorRes(R.color.text_green_color);
    private int blackColor = AppUtils.getColorRes(R.color.text_black_color);

    /**
     * Carries one entity and the up, odds and down colors chosen in bindData; the enclosing
     * adapter reads the private fields directly.
     */
    public static class AsiaItem{

        private MatchOddsAsiaDetailEntity.MatchOddsAsiaDetailItemEntity entity;

        private int upColor;
        private int oddsColor;
        private int downColor;

        AsiaItem(MatchOddsAsiaDetailEntity.MatchOddsAsiaDetailItemEntity entity){
            this.entity = entity;
        }
    }
}
