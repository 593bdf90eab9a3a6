/*
 * Turns a basketball Asian-odds history into list rows, each colored by how its home, line and
 * away values compare with the next entry. setOddsData wraps every entry in an OddsItem, picks the
 * three colors once and passes the list to replaceAll. getView only reads the stored colors and
 * text, so colors stay fixed until the next setOddsData call.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.entity.json.BasketballAsiaOddsDetailEntity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BasketballAsiaOddsAdapter extends BaseDataAdapter<BasketballAsiaOddsAdapter.OddsItem> {

    /**
     * Colors are resolved once per adapter instance and reused for every row.
     */
    private final int redColor = AppUtils.getColorRes(R.color.text_red_color);
    private final int greenColor = AppUtils.getColorRes(R.color.text_green_color);
    private final int blackColor = AppUtils.getColorRes(R.color.text_black_color);

    /**
     * Built only in setOddsData, which fills all three colors before the item reaches the list.
     */
    public static class OddsItem {
        private BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData itemData;
        private int homeColor;
        private int oddsColor;
        private int awayColor;

        OddsItem(BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData itemData) {
            this.itemData = itemData;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is given; a recycled row keeps its old text when the
        // entry or its data is null, since nothing is overwritten then.
        if (view == null){
            view = inflater.inflate(R.layout.item_basketball_asia_odds_detail , viewGroup , false);
        }
        OddsItem oddsInfo = data.get(i);
        if(oddsInfo!=null){
            BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData oddsItemData = oddsInfo.itemData;
            if(oddsItemData!=null){
                ViewHelper.setPriceTextColor(view, R.id.tv_item_up, oddsItemData.getHome_odds(), oddsInfo.homeColor);
                ViewHelper.setScaledTextColor(view, R.id.tv_item_odds, oddsItemData.getOdds(), oddsInfo.oddsColor);
                ViewHelper.setPriceTextColor(view, R.id.tv_item_down , oddsItemData.getAway_odds() ,oddsInfo.awayColor);
                // The update time is expected as "yyyy-MM-dd HH:mm:ss" and shown as month-day and
                // time only.
                ViewHelper.setText(view ,R.id.tv_item_date , DateUtils.convertDateFormat(oddsItemData.getUpdate_time(), "yyyy-MM-dd HH:mm:ss","MM-dd HH:mm"));
            }
        }

        return view;
    }

    public BasketballAsiaOddsAdapter() {
        super(null);
    }

    /**
     * oddsEntity must be non-null, since getData is called on it directly. A null or empty data
     * list returns before replaceAll, so the rows already shown stay in place.
     */
    public void setOddsData(BasketballAsiaOddsDetailEntity oddsEntity) {
        ArrayList<BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData> allOddsInfo = oddsEntity.getData();
        if ((allOddsInfo == null) || (allOddsInfo.size() == 0)) {
            return;
        }

        List<OddsItem> list = new ArrayList<>();
        List<OddsItem> tempList = new ArrayList<>();

        BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData lastItem=null;
        // Walks from the last entry to the first, so lastItem is always the entry at index i+1;
        // the last entry has no neighbour and stays all black.
        int i = allOddsInfo.size() - 1;
        while(i>=0) {
            BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData item = allOddsInfo.get(i);
            OddsItem oddsItem = new OddsItem(item);
            oddsItem.homeColor = blackColor;
            oddsItem.oddsColor = blackColor;
            oddsItem.awayColor = blackColor;
            if(lastItem!=null){
                float currentHomeOdds = item.getHome_odds();
                float lastHomeOdds = lastItem.getHome_odds();
                float currentOdds = item.getOdds();
                float lastOdds = lastItem.getOdds();
                float currentAwayOdds = item.getAway_odds();
                float lastAwayOdds = lastItem.getAway_odds();

                // Example: home 1.95 at index 0 and 1.90 at index 1 makes row 0 red; 1.85 at index
                // 0 would make it green; equal values keep black.
                if (currentHomeOdds > lastHomeOdds) {
                    oddsItem.homeColor = redColor;
                } else if(currentHomeOdds < lastHomeOdds){
                    oddsItem.homeColor = greenColor;
                }

                // The line value goes through AppUtils.getTrend rather than a plain comparison;
                // only RISE and LOWER change the color, and any other result keeps black.
                FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(lastOdds, currentOdds);
                if (trend==FootballDetailActivity.OddsTrend.RISE) {
                    oddsItem.oddsColor = redColor;
                } else if(trend==FootballDetailActivity.OddsTrend.LOWER){
                    oddsItem.oddsColor = greenColor;
                }

                if (currentAwayOdds > lastAwayOdds) {
                    oddsItem.awayColor = redColor;
                } else if(currentAwayOdds < lastAwayOdds){
                    oddsItem.awayColor = greenColor;
                }
            }
            tempList.add(oddsItem);
            lastItem = item;
            i--;
        }

        // tempList was filled back to front, so copying it in reverse restores the entity's
        // original order before the rows are replaced.
        for(i=tempList.size()-1;i>=0;i--){
            list.add(tempList.get(i));
        }
        replaceAll(list);
    }
}
