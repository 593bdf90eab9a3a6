/*
 * Shows the live odds history of a match as striped rows, with the home odds, handicap status and
 * away odds colored by their change against the next entry in the source list. bindData walks the
 * entries from last to first so each can be compared with its successor. Home and away odds use
 * direct comparisons, while the handicap column asks AppUtils.getTrend for the direction. The rows
 * are restored to source order and passed to replaceAll, and getView renders the stored colors
 * along with the happen time, modify time and score.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchLiveOddsDetailEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛实时数据赔率数据列表适配器
 *
 * */

public class LiveOddsDetailAdapter extends BaseDataAdapter<LiveOddsDetailAdapter.DetailItem> {

    public LiveOddsDetailAdapter(List<DetailItem> items) {
        super(items);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_match_live_odds_detail, parent, false);
        }
        DetailItem commentItem = data.get(position);
        if(commentItem != null){
            // Even rows use the app background and odd rows use white; both are set so recycled
            // views lose their old stripe.
            if(position % 2 == 0){
                ViewHelper.setBackgroundColor(convertView, R.id.linear_content, bgColor);
            }else{
                ViewHelper.setBackgroundColor(convertView, R.id.linear_content, whiteColor);
            }

            MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity entity = commentItem.entity;

            // A non-empty happen time makes the marker visible. An all-digit value such as 45 is
            // shown as its parsed number with an apostrophe appended, 45', in red. Any other text
            // is shown as it is, in blue.
            if(!TextUtils.isEmpty(entity.getHappen_time())){
                ViewHelper.setViewVisibility(convertView, R.id.tv_happen, View.VISIBLE);
                String happenTime = entity.getHappen_time();
                if(AppUtils.isAllDigits(happenTime)){
                    ViewHelper.setTextColor(convertView, R.id.tv_happen, StringUtils.parseIntOrZero(entity.getHappen_time()) + "'", redColor);
                }else{
                    ViewHelper.setTextColor(convertView, R.id.tv_happen, happenTime, blueColor);
                }
                // With a happen time present only HH:mm is needed. Without one, the marker becomes
                // INVISIBLE, which keeps its width in the layout, and the time falls back to MM-dd
                // HH:mm. Both formats parse the modify time as yyyyMMddHHmmss.
                ViewHelper.setText(convertView, R.id.tv_item_time, DateUtils.convertDateFormat(entity.getModify_time(), "yyyyMMddHHmmss", "HH:mm"));
            }else{
                ViewHelper.setViewVisibility(convertView, R.id.tv_happen, View.INVISIBLE);
                ViewHelper.setText(convertView, R.id.tv_item_time, DateUtils.convertDateFormat(entity.getModify_time(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
            }
            ViewHelper.setText(convertView, R.id.tv_item_score, entity.getScore());
            ViewHelper.setTextColor(convertView, R.id.tv_item_home, entity.getConvertHomeOdds(), commentItem.homeColor);
            ViewHelper.setTextColor(convertView, R.id.tv_item_status, entity.getConvertStatus(), commentItem.statusColor);
            ViewHelper.setTextColor(convertView, R.id.tv_item_away, entity.getConvertAwayOdds(), commentItem.awayColor);
        }
        return convertView;
    }

    /*------------------------------------------------------------------
     *
     *   Member -
     *
    -------------------------------------------------------------------*/

    private int redColor = AppUtils.getColorRes(R.color.text_red_color);
    private int greenColor = AppUtils.getColorRes(R.color.text_green_color);
    private int blackColor = AppUtils.getColorRes(R.color.text_black_color);
    private int blueColor = AppUtils.getColorRes(R.color.text_blue_color);

    private int whiteColor = AppUtils.getColorRes(R.color.white);
    private int bgColor = AppUtils.getColorRes(R.color.app_bg);

    public void bindData(MatchLiveOddsDetailEntity entity){
        ArrayList<MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity> itemEntities = entity.getData();
        // With no entries the method returns without calling replaceAll, so earlier rows remain.
        if(itemEntities == null || itemEntities.size() == 0){
            return;
        }
        final List<DetailItem> items = new ArrayList<DetailItem>();
        final List<DetailItem> items2 = new ArrayList<DetailItem>();
        MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity afterItem = null;
        int position;
        // Iterating backwards keeps afterItem pointing at the entry with the next higher index.
        // For example, away odds of 1.02 at index 3 and 1.05 at index 4 make row 3's away color
        // green. The highest-index entry has no successor and stays black.
        for(position = itemEntities.size() - 1; position >= 0; position--){
            MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity item = itemEntities.get(position);
            DetailItem cornerItem = new DetailItem(item);
            cornerItem.homeColor = blackColor;
            cornerItem.statusColor = blackColor;
            cornerItem.awayColor = blackColor;
            if(afterItem != null){
                float homeOdds = item.getHome_odds();
                float lastHomeOdds = afterItem.getHome_odds();
                float panKou = item.getPan_kou();
                float lastPanKou = afterItem.getPan_kou();
                float awayOdds = item.getAway_odds();
                float lastAwayOdds = afterItem.getAway_odds();
                if(homeOdds > lastHomeOdds){
                    cornerItem.homeColor = redColor;
                }else if(homeOdds < lastHomeOdds){
                    cornerItem.homeColor = greenColor;
                }

                // The successor's handicap is passed first and the current one second. RISE gives
                // red, LOWER gives green, and any other result leaves the status black.
                FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(lastPanKou, panKou);
                if(trend == FootballDetailActivity.OddsTrend.RISE){
                    cornerItem.statusColor = redColor;
                }else if(trend == FootballDetailActivity.OddsTrend.LOWER){
                    cornerItem.statusColor = greenColor;
                }
                if(awayOdds > lastAwayOdds){
                    cornerItem.awayColor = redColor;
                }else if(awayOdds < lastAwayOdds){
                    cornerItem.awayColor = greenColor;
                }

            }
            // A status that converts to 封 forces green, overriding the trend color chosen above.
            if("封".equals(item.getConvertStatus())){
                cornerItem.statusColor =greenColor;
            }
            items2.add(cornerItem);
            afterItem = item;
        }
        // items2 holds rows from last to first; reversing it restores the order of getData.
        for(position = items2.size() - 1; position >= 0; position--){
            items.add(items2.get(position));
        }

        replaceAll(items);
    }


    /**
     * Holds one entity with the home, status and away colors computed in bindData, which getView
     * reads directly.
     */
    public static class DetailItem{

        private MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity entity;

        private int homeColor;
        private int statusColor;
        private int awayColor;

        DetailItem(MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity entity){
            this.entity = entity;
        }
    }
}
