/*
 * Builds rows of head-to-head history between two basketball teams. Each VsRecordHolder pairs one
 * history record with the colors for the home name, the away name and the odds. getView reformats
 * the record's event time from yyyyMMddHHmmss to yy-MM-dd, then shows the league, both team names,
 * a "home-away" score and the odds in those colors.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.BasketballAnalyzeEntity;
import com.pelnetro.jihaipro.utils.DateUtils;

/**
 * 篮球对赛历史信息列表适配器
 */
public class BasketballVsRecordAdapter extends BaseDataAdapter<BasketballVsRecordAdapter.VsRecordHolder> {

    public BasketballVsRecordAdapter() {
        // Starts with no data; rows appear once a list is supplied through the base adapter.
        super(null);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_basketball_vs_record, null);
        }

        // Reads the backing list directly, so position must be within its bounds.
        BasketballVsRecordAdapter.VsRecordHolder vsRecordHolder = data.get(position);
        if (vsRecordHolder != null) {
            BasketballAnalyzeEntity.VsHistoryRecordItem vsHistoryRecordItem = vsRecordHolder.record;
            if (vsHistoryRecordItem != null) {
                ViewHelper.setText(contentView, R.id.tv_event_time, DateUtils.convertDateFormat(
                        vsHistoryRecordItem.getEventTime(), "yyyyMMddHHmmss", "yy-MM-dd"));
                ViewHelper.setText(contentView, R.id.tv_league_name, vsHistoryRecordItem.getLeagueName());
                ViewHelper.setTextColor(contentView, R.id.tv_home_name, vsHistoryRecordItem.getHomeName(), vsRecordHolder.homeNameColor);
                ViewHelper.setTextColor(contentView, R.id.tv_away_name, vsHistoryRecordItem.getAwayName(), vsRecordHolder.awayNameColor);
                // Scores 98 and 102 are shown as "98-102".
                ViewHelper.setText(contentView, R.id.tv_score, vsHistoryRecordItem.getHomeScore() + "-" + vsHistoryRecordItem.getAwayScore());
                ViewHelper.setTextColor(contentView, R.id.tv_score_odds, vsHistoryRecordItem.getScoreOdds(), vsRecordHolder.oddsColor);
            }
        }

        return contentView;
    }

    // 对战记录列表的数据Holder
    public static class VsRecordHolder {
        public int homeNameColor;           // 主队名称颜色
        public int awayNameColor;           // 客队名称颜色
        public int oddsColor;               // 赔率颜色
        /**
         * Package-private and set only by the constructor; a holder with a null record draws
         * nothing.
         */
        BasketballAnalyzeEntity.VsHistoryRecordItem record;    // 对赛历史记录

        public VsRecordHolder(BasketballAnalyzeEntity.VsHistoryRecordItem record) {
            this.record = record;
        }

    }
}
