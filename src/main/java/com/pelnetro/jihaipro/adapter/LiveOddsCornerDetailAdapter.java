/*
 * Shows the corner odds history of a live match as striped rows, coloring each value by how it
 * compares with the next entry in the source list. bindCornerData walks the detail entries from
 * last to first so each one can be compared with the entry after it. It stores red for a higher
 * value, green for a lower one and black otherwise in a CornerItem, then restores source order and
 * passes the rows to replaceAll. getView only reads those stored colors and does no comparison of
 * its own.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchLiveOddsCornerDetailEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛实时数据赔率数据列表适配器
 *
 * */

public class LiveOddsCornerDetailAdapter extends BaseDataAdapter<LiveOddsCornerDetailAdapter.CornerItem> {

    public LiveOddsCornerDetailAdapter(List<CornerItem> items) {
        super(items);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_match_live_odds_corner_detail, parent, false);
        }
        CornerItem cornerItem = data.get(position);
        if(cornerItem != null){
            // Even positions get the app background and odd positions get white, giving
            // alternating stripes; both branches set the color so recycled views don't keep the
            // wrong stripe.
            if(position % 2 == 0){
                ViewHelper.setBackgroundColor(convertView, R.id.linear_content, bgColor);
            }else{
                ViewHelper.setBackgroundColor(convertView, R.id.linear_content, whiteColor);
            }

            MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity entity = cornerItem.entity;

            // Only the first row shows the header line.
            if(position == 0){
                ViewHelper.setViewVisibility(convertView, R.id.view_line_header, View.VISIBLE);
            }else{
                ViewHelper.setViewVisibility(convertView, R.id.view_line_header, View.GONE);
            }

            ViewHelper.setText(convertView, R.id.tv_item_corner, entity.getCorner());
            ViewHelper.setTextColor(convertView, R.id.tv_item_home, entity.getConvertHomeOdds(), cornerItem.homeColor);
            ViewHelper.setTextColor(convertView, R.id.tv_item_status, entity.getConvertStatus(), cornerItem.statusColor);
            ViewHelper.setTextColor(convertView, R.id.tv_item_away, entity.getConvertAwayOdds(), cornerItem.awayColor);

            // The row whose corner label is 初盘 shows month and day along with the time; every
            // other row shows only HH:mm. Both parse the raw date as yyyyMMddHHmmss.
            if(isInitialLine(entity.getCorner())){
                ViewHelper.setText(convertView, R.id.tv_item_time, DateUtils.convertDateFormat(entity.getDate(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
            }else{
                ViewHelper.setText(convertView, R.id.tv_item_time, DateUtils.convertDateFormat(entity.getDate(), "yyyyMMddHHmmss", "HH:mm"));
            }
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

    private int whiteColor = AppUtils.getColorRes(R.color.white);
    private int bgColor = AppUtils.getColorRes(R.color.app_bg);

    /**
     * Compares against the literal label, so any other text, including null, is treated as a
     * normal row.
     */
    private boolean isInitialLine(String corner){
        return "初盘".equals(corner);
    }

    public void bindCornerData(MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDataEntity entity){
        ArrayList<MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity> itemEntities = entity.getDetail();
        // An empty or missing detail list returns before replaceAll, so rows from an earlier bind
        // stay on screen.
        if(itemEntities == null || itemEntities.size() == 0){
            return;
        }
        final List<CornerItem> items = new ArrayList<CornerItem>();
        final List<CornerItem> items2 = new ArrayList<CornerItem>();
        MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity afterItem = null;
        int position;
        // The walk runs backwards so that afterItem always holds the entry at the next higher
        // index. For example, with home odds 0.95 at index 0 and 0.90 at index 1, row 0's home
        // color is red because 0.95 > 0.90. The last entry has no successor and stays black in all
        // three columns.
        for(position = itemEntities.size() - 1; position >= 0; position--){
            MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity item = itemEntities.get(position);
            CornerItem cornerItem = new CornerItem(item);
            cornerItem.homeColor = blackColor;
            cornerItem.statusColor = blackColor;
            cornerItem.awayColor = blackColor;
            if(afterItem != null){
                float homeOdds = item.getHome_odds();
                float lastHomeOdds = afterItem.getHome_odds();
                float goal = item.getGoal();
                float lastGoal = afterItem.getGoal();
                float awayOdds = item.getAway_odds();
                float lastAwayOdds = afterItem.getAway_odds();
                if(homeOdds > lastHomeOdds){
                    cornerItem.homeColor = redColor;
                }else if(homeOdds < lastHomeOdds){
                    cornerItem.homeColor = greenColor;
                }
                // Goal movement drives the status column color the same way: a higher value is
                // red, a lower one green, and an equal one black.
                if(goal > lastGoal){
                    cornerItem.statusColor = redColor;
                }else if(goal < lastGoal){
                    cornerItem.statusColor =greenColor;
                }
                if(awayOdds > lastAwayOdds){
                    cornerItem.awayColor = redColor;
                }else if(awayOdds < lastAwayOdds){
                    cornerItem.awayColor = greenColor;
                }
            }
            // A status that converts to 封 is always green, overriding whatever the goal comparison
            // chose.
            if("封".equals(item.getConvertStatus())){
                cornerItem.statusColor =greenColor;
            }
            items2.add(cornerItem);
            afterItem = item;
        }
        // items2 was filled from last to first, so copying it in reverse puts rows back in the
        // same order as getDetail returned them.
        for(position = items2.size() - 1; position >= 0; position--){
            items.add(items2.get(position));
        }

        replaceAll(items);
    }


    /**
     * Pairs an entity with the three text colors chosen in bindCornerData. The fields are private
     * to this class but readable by the enclosing adapter.
     */
    public static class CornerItem{

        private MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity entity;

        private int homeColor;
        private int statusColor;
        private int awayColor;

        CornerItem(MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity entity){
            this.entity = entity;
        }
    }
}
