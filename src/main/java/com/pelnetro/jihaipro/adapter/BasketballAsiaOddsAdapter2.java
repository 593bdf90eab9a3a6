/*
 * Shows the change history of one basketball over/under line as list rows, colouring each figure
 * by how it moved against the entry at the next-higher index. loadDetail walks the entity's data
 * from the last index to the first and works out the colours for each entry. It stores them with
 * the entry in an AsiaOddsHolder, reverses the result back to data order and passes it to
 * replaceAll. getView only reads those stored colours and values, so loadDetail must run before
 * the list can show anything.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.BasketballSizeOddsDetailEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球指数-大小球盘口Adapter
 */

public class BasketballAsiaOddsAdapter2 extends BaseListAdapter<BasketballAsiaOddsAdapter2.AsiaOddsHolder> {

    /**
     * Colours are resolved once per adapter instance: red marks a rise, green a fall, and black
     * means no change or no entry to compare against.
     */
    private final int redColor = AppUtils.getColorRes(R.color.text_red_color); // 红色
    private final int greenColor = AppUtils.getColorRes(R.color.text_green_color); // 绿色
    private final int blackColor = AppUtils.getColorRes(R.color.text_black_color); // 黑色

    public BasketballAsiaOddsAdapter2() {
        super(null);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_basketball_asia_odds_detail, parent, false);
        }
        // The holder's colours were fixed in loadDetail, so binding does no comparing of its own.
        AsiaOddsHolder holder = data.get(position);
        if (holder != null) {
            BasketballSizeOddsDetailEntity.BasketballSizeOddsDetailItemData oddsItem = holder.data;
            if (oddsItem != null) {
                ViewHelper.setPriceTextColor(view, R.id.tv_item_up, oddsItem.getBig_odds(), holder.bigOddsColor);
                ViewHelper.setScaledTextColor(view, R.id.tv_item_odds, oddsItem.getOdds(), holder.oddsColor);
                ViewHelper.setPriceTextColor(view, R.id.tv_item_down, oddsItem.getSmall_odds(), holder.smallOddsColor);
                // The update time is reformatted from a full year-to-seconds timestamp down to
                // month-day hour:minute for the row.
                ViewHelper.setText(view, R.id.tv_item_date, DateUtils.convertDateFormat(oddsItem.getUpdate_time(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            }
        }
        return view;
    }

    /**
     * A null or empty data list returns early, which leaves the rows already shown in place.
     */
    public void loadDetail(BasketballSizeOddsDetailEntity entity) {
        ArrayList<BasketballSizeOddsDetailEntity.BasketballSizeOddsDetailItemData> oddsItems = entity.getData();
        if (oddsItems == null || oddsItems.size() == 0) {
            return;
        }
        List<AsiaOddsHolder> list = new ArrayList<AsiaOddsHolder>();
        List<AsiaOddsHolder> tempList = new ArrayList<AsiaOddsHolder>();

        AsiaOddsHolder pre = null;
        // Walking backwards makes pre the holder for index i+1; for data [A, B, C], C stays black,
        // B is compared with C, and A is compared with B.
        for (int i = oddsItems.size() - 1; i >= 0; i--) {
            BasketballSizeOddsDetailEntity.BasketballSizeOddsDetailItemData oddsItem = oddsItems.get(i);
            AsiaOddsHolder item = new AsiaOddsHolder(oddsItem);
            item.bigOddsColor = blackColor;
            item.oddsColor = blackColor;
            item.smallOddsColor = blackColor;
            // Only the first entry processed, the last index, has no predecessor, so all three of
            // its colours stay black.
            if (pre != null) { // 取出第一个的时候 颜色不显示

                float curBigOdds = oddsItem.getBig_odds();
                float preBigOdds = pre.data.getBig_odds();
                float curOdds = oddsItem.getOdds();
                float preOdds = pre.data.getOdds();
                float curSmallOdds = oddsItem.getSmall_odds();
                float preSmallOdds = pre.data.getSmall_odds();


                // 大球
                if (curBigOdds > preBigOdds) {
                    item.bigOddsColor = redColor;
                } else if (curBigOdds < preBigOdds) {
                    item.bigOddsColor = greenColor;
                }
                // 盘口
                FootballDetailActivity.OddsTrend oddsTrend = AppUtils.getTrend(preOdds, curOdds);
                if (oddsTrend == FootballDetailActivity.OddsTrend.RISE) {
                    item.oddsColor = redColor;
                } else if (oddsTrend == FootballDetailActivity.OddsTrend.LOWER) {
                    item.oddsColor = greenColor;
                }
                // 小球
                if (curSmallOdds > preSmallOdds) {
                    item.smallOddsColor = redColor;
                } else if (curSmallOdds < preSmallOdds) {
                    item.smallOddsColor = greenColor;
                }
            }
            tempList.add(item);
            pre = item;
        }

        // tempList was filled in reverse index order, so copying it backwards gives a list in the
        // same order as the entity's data.
        for (int i = tempList.size() - 1; i >= 0; i--) {
            AsiaOddsHolder object = tempList.get(i);
            list.add(object);
        }
        replaceAll(list);
    }

    /**
     * Pairs one odds entry with the three colours worked out for its big odds, line and small
     * odds.
     */
    public static class AsiaOddsHolder {

        private int bigOddsColor;
        private BasketballSizeOddsDetailEntity.BasketballSizeOddsDetailItemData data;
        private int oddsColor;
        private int smallOddsColor;

        AsiaOddsHolder(BasketballSizeOddsDetailEntity.BasketballSizeOddsDetailItemData itemData) {
            data = itemData;
        }

    }

}
