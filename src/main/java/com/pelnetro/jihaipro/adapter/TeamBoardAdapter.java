/*
 * Shows a team leaderboard whose rank numbers come from list position plus one. The top three rows
 * show a white number on a red badge, with the team name and score in red. All other rows show
 * black on transparent. TeamScoreComparator orders teams from highest score to lowest and is
 * returned by getComparator, so displayed ranks match scores only while the data follows that
 * order.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataTeamBoardEntity;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.Comparator;
import java.util.List;

/**
 * 说明：球队积分数据榜
 */
public class TeamBoardAdapter extends BaseListAdapter<DataTeamBoardEntity.DataTeamItem> {
    /**
     * One comparator instance is kept and returned on every getComparator call.
     */
    private TeamScoreComparator scoreComparator = new TeamScoreComparator();

    /**
     * These colours are resolved once in the constructor so binding does no resource lookups.
     */
    private int textWhiteColor;
    private int textBlackColor;
    private int redColor;
    private int transparentColor;
    private int avatarRingColor;

    public TeamBoardAdapter(List<DataTeamBoardEntity.DataTeamItem> data) {
        super(data);
        textWhiteColor = AppUtils.getColorRes(R.color.text_white_color);
        textBlackColor = AppUtils.getColorRes(R.color.text_black_color);
        redColor = AppUtils.getColorRes(R.color.red);
        transparentColor = AppUtils.getColorRes(R.color.transparent);
        avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_ranking_team, null);
        }
        DataTeamBoardEntity.DataTeamItem item = data.get(position);
        if (item != null) {
            // Position 0 gives rank 1. Position 5 gives rank 6, which takes the default branch.
            int ranking = position + 1;
            int mainColor = textBlackColor;
            switch (ranking) {
                case 1:
                case 2:
                // Both branches set the rank text, its colour and the badge background, so
                // recycled rows switch cleanly between top-three and ordinary styling.
                case 3: {
                    ViewHelper.setTextColor(convertView, R.id.shape_tv_ranking, ranking + "", textWhiteColor);
                    ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_ranking, redColor);
                    mainColor = redColor;
                    break;
                }
                default: {
                    ViewHelper.setTextColor(convertView, R.id.shape_tv_ranking, ranking + "", textBlackColor);
                    ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_ranking, transparentColor);
                    mainColor = textBlackColor;
                    break;
                }
            }
            // The team icon loads into iv_icon fit-centred, with default_avatar passed as the
            // fallback drawable.
            ViewHelper.setImageUrlWithScale(convertView, R.id.iv_icon, item.getTeam_icon(), R.drawable.default_avatar, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setTextColor(convertView, R.id.tv_team_name, item.getTeam_name(), mainColor);
            // The score becomes text through concatenation, so 54 shows as "54".
            ViewHelper.setTextColor(convertView, R.id.tv_total, item.getScore() + "", mainColor);
        }
        return convertView;
    }

    @Override
    public Comparator<DataTeamBoardEntity.DataTeamItem> getComparator() {
        return scoreComparator;
    }

    /**
     * Static, so it holds no adapter reference and can sort team lists on its own.
     */
    public static class TeamScoreComparator implements Comparator<DataTeamBoardEntity.DataTeamItem> {
        @Override
        public int compare(DataTeamBoardEntity.DataTeamItem o1, DataTeamBoardEntity.DataTeamItem o2) {
            return compareScore(o1, o2);
        }

        public int compareScore(DataTeamBoardEntity.DataTeamItem o1, DataTeamBoardEntity.DataTeamItem o2) {
            // Returning o2 minus o1 sorts higher scores first. For scores 40 and 55 it returns 55
            // - 40 = 15, so the 55-point team comes first.
            return o2.getScore() - o1.getScore();
        }
    }

}
