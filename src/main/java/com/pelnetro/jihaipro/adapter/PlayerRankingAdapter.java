/*
 * Shows a player leaderboard whose rank numbers come from list position plus one, not from any
 * field of the item. The top three rows show a white number on a red badge, with name, team and
 * score in red. All other rows show black on a transparent badge. PlayerScoreComparator orders
 * players from highest score to lowest and is handed out through getComparator, so the displayed
 * ranks match scores only while the data is in that order.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataPlayerBoardEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.LogUtil;

import java.util.Comparator;
import java.util.List;

public class PlayerRankingAdapter extends BaseListAdapter<DataPlayerBoardEntity.DataPlayerItem> {

    /**
     * One comparator instance is kept and returned on every getComparator call.
     */
    private PlayerScoreComparator scoreComparator = new PlayerScoreComparator();

    /**
     * These colours are resolved once in the constructor and reused on every bind.
     */
    private int textWhiteColor;
    private int textBlackColor;
    private int redColor;
    private int transparentColor;

    public PlayerRankingAdapter(List<DataPlayerBoardEntity.DataPlayerItem> data) {
        super(data);
        textWhiteColor = AppUtils.getColorRes(R.color.text_white_color);
        textBlackColor = AppUtils.getColorRes(R.color.text_black_color);
        redColor = AppUtils.getColorRes(R.color.red);
        transparentColor = AppUtils.getColorRes(R.color.transparent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_ranking_player, null);
        }
        DataPlayerBoardEntity.DataPlayerItem item = data.get(position);
        if (item != null) {
            // Position 0 gives rank 1. Position 3 gives rank 4, which reaches the default branch.
            int ranking = position + 1;
            int mainColor = textBlackColor;
            switch (ranking) {
                case 1:
                case 2:
                case 3: {
                    // Ranks 1 to 3 share this case. The int rank becomes text through string
                    // concatenation.
                    ViewHelper.setTextColor(convertView, R.id.shape_tv_ranking, ranking + "", textWhiteColor);
                    ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_ranking, redColor);
                    mainColor = redColor;
                    break;
                }
                default: {
                    // Both branches set text, colour and background, so a recycled top-three row
                    // is fully reset when it shows a lower rank.
                    ViewHelper.setTextColor(convertView, R.id.shape_tv_ranking, ranking + "", textBlackColor);
                    ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_ranking, transparentColor);
                    mainColor = textBlackColor;
                    break;
                }
            }
            LogUtil.logError(item.getPlayer_icon());
            // Centre-cropped, with default_avatar passed as the fallback drawable.
            ViewHelper.setImageUrlWithScale(convertView, R.id.iv_avatar, item.getPlayer_icon(), R.drawable.default_avatar, ImageView.ScaleType.CENTER_CROP, false);
            ViewHelper.setTextColor(convertView, R.id.tv_player_name, item.getPlayer_name(), mainColor);
            ViewHelper.setTextColor(convertView, R.id.tv_team_name, item.getTeam_name(), mainColor);
            // The score is concatenated into text, so an int score such as 27 shows as "27".
            ViewHelper.setTextColor(convertView, R.id.tv_total, item.getScore() + "", mainColor);
        }
        return convertView;
    }

    @Override
    public Comparator<DataPlayerBoardEntity.DataPlayerItem> getComparator() {
        return scoreComparator;
    }

    /**
     * Static, so it holds no reference to an adapter and can be used on its own.
     */
    public static class PlayerScoreComparator implements Comparator<DataPlayerBoardEntity.DataPlayerItem> {
        @Override
        public int compare(DataPlayerBoardEntity.DataPlayerItem model1, DataPlayerBoardEntity.DataPlayerItem model2) {
            return compareScore(model1, model2);
        }

        public int compareScore(DataPlayerBoardEntity.DataPlayerItem model1, DataPlayerBoardEntity.DataPlayerItem model2) {
            // Subtracting model1 from model2 puts higher scores first. For scores 90 and 75 it
            // returns 75 - 90 = -15, so the 90-point player sorts ahead.
            return model2.getScore() - model1.getScore();
        }
    }



}
