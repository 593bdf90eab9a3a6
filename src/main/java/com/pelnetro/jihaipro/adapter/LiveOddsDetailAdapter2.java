/*
 * Shows basketball live odds entries and colours each row's home odds, odds value and away odds by
 * comparing it with the entry that follows it in the input list. setOddsList computes these
 * colours once into LiveOddsDetailRow objects, and getView only applies them.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.BasketballLiveOddsDetailEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 篮球实况赔率详情适配器
 */
public class LiveOddsDetailAdapter2 extends BaseDataAdapter<LiveOddsDetailAdapter2.LiveOddsDetailRow> {

    /**
     * Colours are resolved once in the constructor and copied into each row by setOddsList.
     */
    private int redColor;
    private int greenColor;
    private int blackColor;

    public LiveOddsDetailAdapter2() {
        super(null);
        redColor = AppUtils.getColorRes(R.color.text_red_color);
        greenColor = AppUtils.getColorRes(R.color.text_green_color);
        blackColor = AppUtils.getColorRes(R.color.text_black_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false applies the item layout's
            // parameters without adding the view to the list.
            convertView = inflater.inflate(R.layout.item_basketball_live_odds_detail, parent, false);
        }

        LiveOddsDetailRow oddsRow = data.get(position);
        if (oddsRow == null) {
            return convertView;
        }
        BasketballLiveOddsDetailEntity.BasketballLiveOddsItem oddsItem = oddsRow.oddsItem;
        if (oddsItem != null) {
            ViewHelper.setText(convertView, R.id.tv_item_info, oddsItem.getName());
            ViewHelper.setText(convertView, R.id.tv_item_score, oddsItem.getScore());
            ViewHelper.setTextColor(convertView, R.id.tv_item_home,
                    oddsItem.getConvertHomeOdds(), oddsRow.homeColor);// 主赔率
            ViewHelper.setTextColor(convertView, R.id.tv_item_status, oddsItem.getOdds(), oddsRow.oddsColor);
            ViewHelper.setTextColor(convertView, R.id.tv_item_away,
                    oddsItem.getConvertAwayOdds(), oddsRow.awayColor);// 客赔率
            // 有名称时转换时间格式，否则原样显示
            if (!TextUtils.isEmpty(oddsItem.getName())) {
                String source = oddsItem.getTime();
                ViewHelper.setText(convertView, R.id.tv_item_time,
                        DateUtils.convertDateFormat(source, "MM-dd HH:mm", "HH:mm"));
            } else {
                ViewHelper.setText(convertView, R.id.tv_item_time, oddsItem.getTime());
            }
        }
        return convertView;
    }

    /**
     * 设置赔率数据
     *
     * @param oddsList 赔率数据列表
     */
    public void setOddsList(ArrayList<BasketballLiveOddsDetailEntity.BasketballLiveOddsItem> oddsList) {
        // Null or empty input leaves the current rows unchanged.
        if (oddsList != null && oddsList.size() != 0) {
            List<LiveOddsDetailRow> rows = new ArrayList<>();
            BasketballLiveOddsDetailEntity.BasketballLiveOddsItem preItem = null;
            BasketballLiveOddsDetailEntity.BasketballLiveOddsItem oddsItem;
            // Walks from the last entry to the first, so preItem is always the entry right after
            // the current one in oddsList. The last entry has no neighbour and stays black in all
            // three columns. Example: for [A, B], B is built first in black and A is coloured
            // against B.
            int index = oddsList.size() - 1;
            while (index >= 0) {
                oddsItem = oddsList.get(index);
                LiveOddsDetailRow row = new LiveOddsDetailRow(oddsItem);
                row.homeColor = blackColor;
                row.oddsColor = blackColor;
                row.awayColor = blackColor;
                if (preItem != null) {
                    if (oddsItem.getHome_odds() > preItem.getHome_odds()) {
                        row.homeColor = redColor;
                    } else if (oddsItem.getHome_odds() < preItem.getHome_odds()) {
                        row.homeColor = greenColor;
                    }
                    // The odds value is text, and unparsable text counts as 0. A later value of 0
                    // is always green; otherwise AppUtils.getTrend decides: red for RISE, green
                    // for LOWER and black for any other result.
                    float preOdds = StringUtils.parseFloatOrDefault(preItem.getOdds(), 0);
                    float laterOdds = StringUtils.parseFloatOrDefault(oddsItem.getOdds(), 0);
                    if (laterOdds == 0) {
                        row.oddsColor = greenColor;
                    } else {
                        FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(preOdds, laterOdds);
                        if (trend == FootballDetailActivity.OddsTrend.RISE) {
                            row.oddsColor = redColor;
                        } else if (trend == FootballDetailActivity.OddsTrend.LOWER) {
                            row.oddsColor = greenColor;
                        }
                    }
                    if (oddsItem.getAway_odds() > preItem.getAway_odds()) {
                        row.awayColor = redColor;
                    } else if (oddsItem.getAway_odds() < preItem.getAway_odds()) {
                        row.awayColor = greenColor;
                    }
                }
                rows.add(row);
                preItem = oddsItem;
                index --;
            }

            // Rows were built last to first; reversing restores the order of oddsList before the
            // whole list is replaced.
            Collections.reverse(rows);// 反转
            replaceAll(rows);
        }
    }

    /** 实况赔率行数据 */
    public static class LiveOddsDetailRow {
        /** 一个比赛的实况赔率数据 */
        private BasketballLiveOddsDetailEntity.BasketballLiveOddsItem oddsItem;
        /** 主赔率颜色 */
        private int homeColor;
        /** 实况赔率颜色 */
        private int oddsColor;
        /** 客赔率颜色 */
        private int awayColor;

        LiveOddsDetailRow(BasketballLiveOddsDetailEntity.BasketballLiveOddsItem oddsItem) {
            this.oddsItem = oddsItem;
        }
    }
}
