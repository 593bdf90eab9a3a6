/*
 * Builds the European-odds change table for one bookmaker: a title row followed by one content row
 * per odds record. setOddsData works out all colors up front. Each home, draw and away price turns
 * red if it is higher than the next record in the source list, green if lower, and black if equal.
 * A Kelly value of 1.0 or more turns red. getView then only applies the stored colors. The company
 * name and current time must be set before the rows are drawn, because the title and date text
 * read them.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchOddsEuropeDetailEntity;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赔率界面欧赔详情适配器
 */
public class MatchOddsEuropeDetailAdapter extends BaseListAdapter<MatchOddsEuropeDetailAdapter.OddsItem> {

    /**
     * Each OddsItem carries one of these codes, and getItemViewType reads it back to choose the
     * layout in getView.
     */
    private static final int TYPE_TITLE = 0;//标题
    private static final int TYPE_CONTENT = 1;//数据内容
    private static final int TYPE_EXTRA = 2;

    private int redColor;
    private int greenColor;
    private int blackColor;
    /**
     * Passed to getFormatDate for every content row, so it has to be set before rows are bound.
     */
    private long currentTime;
    private String companyName;

    public MatchOddsEuropeDetailAdapter(List<OddsItem> data){
        super(data);
        redColor = AppUtils.getColorRes(R.color.text_red_color);
        greenColor = AppUtils.getColorRes(R.color.text_green_color);
        blackColor = AppUtils.getColorRes(R.color.text_black_color);
    }

    public void setCompanyName(String companyName){
        this.companyName = companyName;
    }

    public void setCurrentTime(long currentTime){
        this.currentTime = currentTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_TITLE: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_odds_europe_detail_title, parent, false);
                }
                // With an empty name the title text is left as it was when inflated or last bound.
                if (!TextUtils.isEmpty(companyName)) {
                    ViewHelper.setText(convertView, R.id.tv_company_name, companyName + "数据变化");
                }
                break;
            }

            case TYPE_EXTRA:
                break;

            case TYPE_CONTENT:{

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_odds_europe_detail_content, parent, false);
                }

                OddsItem item = data.get(position);
                // The title row has a null entity, so this check keeps a content layout from
                // reading from it.
                if (item != null && item.entity != null) {

                    ViewHelper.setPriceTextColor(convertView, R.id.tv_item_data_home, item.entity.getHome_win(), item.homeColor);
                    ViewHelper.setPriceTextColor(convertView, R.id.tv_item_data_stand, item.entity.getStand_off(), item.standColor);
                    ViewHelper.setPriceTextColor(convertView, R.id.tv_item_data_guest, item.entity.getGuest_win(), item.guestColor);
                    ViewHelper.setPriceText(convertView, R.id.tv_item_return_rates, item.entity.getR());
                    ViewHelper.setPriceTextColor(convertView, R.id.tv_item_kelly_index_home, item.entity.getK_home_win(), item.homeKellyColor);
                    ViewHelper.setPriceTextColor(convertView, R.id.tv_item_kelly_index_stand, item.entity.getK_stand_off(), item.standKellyColor);
                    ViewHelper.setPriceTextColor(convertView, R.id.tv_item_kelly_index_guest, item.entity.getK_guest_win(), item.guestKellyColor);
                    ViewHelper.setText(convertView, R.id.tv_item_date, item.entity.getFormatDate(currentTime));
                }
                break;
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the stored OddsItem, so the order of data alone decides
        // which layout each position gets.
        return getItem(position).viewType;
    }

    public void setOddsData(MatchOddsEuropeDetailEntity entity){
        ArrayList<MatchOddsEuropeDetailEntity.MatchOddsEuropeDetailItemEntity> dataList = entity.getData();
        // Null or empty data returns early without calling replaceAll, so rows from an earlier
        // call stay on screen.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<OddsItem> sortedList = new ArrayList<>();
        // The title row always goes first, ahead of every content row.
        sortedList.add(0, new OddsItem(null, TYPE_TITLE));
        List<OddsItem> realDataList = new ArrayList<>();

        MatchOddsEuropeDetailEntity.MatchOddsEuropeDetailItemEntity previousItem = null;
        // The loop walks from the end so that previousItem is always the record at index i+1. The
        // last record has no neighbor and stays black. For example, home odds [2.10, 2.00, 2.05]
        // give red, green and black.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            MatchOddsEuropeDetailEntity.MatchOddsEuropeDetailItemEntity item = dataList.get(i);
            OddsItem oddsItem = new OddsItem(item, TYPE_CONTENT);
            oddsItem.homeColor = blackColor;
            oddsItem.standColor = blackColor;
            oddsItem.guestColor = blackColor;

            oddsItem.homeKellyColor = blackColor;
            oddsItem.standKellyColor = blackColor;
            oddsItem.guestKellyColor = blackColor;

            if (previousItem != null) {
                float home = item.getHome_win();
                float previousHome = previousItem.getHome_win();
                float stand = item.getStand_off();
                float previousStand = previousItem.getStand_off();
                float guest = item.getGuest_win();
                float previousGuest = previousItem.getGuest_win();
                if (home > previousHome) {
                    oddsItem.homeColor = redColor;
                } else if (home < previousHome) {
                    oddsItem.homeColor = greenColor;
                }
                if (stand > previousStand) {
                    oddsItem.standColor = redColor;
                } else if (stand < previousStand) {
                    oddsItem.standColor = greenColor;
                }
                if (guest > previousGuest) {
                    oddsItem.guestColor = redColor;
                } else if (guest < previousGuest) {
                    oddsItem.guestColor = greenColor;
                }
            }

            // Kelly colors use a fixed threshold and do not depend on the neighboring record: 1.0
            // turns red, while 0.98 stays black.
            if (item.getK_home_win() >= 1.0f) {
                oddsItem.homeKellyColor = redColor;
            }

            if (item.getK_stand_off() >= 1.0f) {
                oddsItem.standKellyColor = redColor;
            }

            if (item.getK_guest_win() >= 1.0f) {
                oddsItem.guestKellyColor = redColor;
            }

            realDataList.add(oddsItem);
            previousItem = item;
        }

        // Reversing again puts rows back in the source list's order after the title.
        for (int i = realDataList.size() - 1; i >= 0; i--) {
            sortedList.add(realDataList.get(i));
        }
        replaceAll(sortedList);
    }

    /**
     * Holds one display row with its colors already resolved, so binding does no comparisons.
     */
    public static class OddsItem {

        private int viewType = 0;
        private int homeColor;
        private int standColor;
        private int guestColor;
        private int homeKellyColor;
        private int standKellyColor;
        private int guestKellyColor;
        private MatchOddsEuropeDetailEntity.MatchOddsEuropeDetailItemEntity entity;
        OddsItem(MatchOddsEuropeDetailEntity.MatchOddsEuropeDetailItemEntity entity, int type) {
            this.entity = entity;
            viewType = type;
        }
    }
}
