/*
 * Binds a cup standings list that mixes group names, column headers, team standing rows and
 * schedule rows. Each ScoreBoardRow carries its own viewType. getItemViewType reports that type so
 * the list recycles views per layout, and getView inflates the matching layout and fills it from
 * the field that type uses. Team ids passed to the constructor decide which team rows get the
 * highlight background. Schedule rows show either a score with overtime details or a plain VS,
 * depending on the parsed match state.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataCupMatchEntity;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 杯赛积分榜的列表适配器。
 */
public class DataCupScoreBoardAdapter extends BaseDataAdapter<DataCupScoreBoardAdapter.ScoreBoardRow> {

    /***
     * 正常字体颜色
     */
    private int normalTextColor = ResUtils.getColor(R.color.text_black_color);

    /***
     * 排名背景颜色
     */
    private int rankBgColor = ResUtils.getColor(R.color.transparent);

    /***
     * 高亮背景颜色
     */
    private int highlightBgColor = ResUtils.getColor(R.color.match_hint_item_bg);

    /***
     * 正常背景资源
     */
    private int normalBgRes = R.drawable.btn_item_white;

    /**
     * Both ids are fixed at construction. A team row whose team id equals either one gets
     * highlightBgColor, and the selected id is compared first. A null or empty id never matches,
     * because TextUtils.isEmpty guards each comparison.
     */
    private String selectedTeamId = null;
    private String followedTeamId = null;

    /**
     * 积分榜中的一行。
     */
    public static class ScoreBoardRow implements Serializable {

        private static final long SERIAL_ID = 1987146045714500306L;

        /**
         * 这一行是分组名。
         */
        public static final int TYPE_GROUP = 0;

        /**
         * 这一行的标题。
         */
        public static final int TYPE_HEADER = 1;

        /**
         * 这一行的资料是球队资料。
         */
        public static final int TYPE_TEAM = 2;

        /**
         * 这一行是赛程表。
         */
        public static final int TYPE_SCHEDULE = 3;

        /**
         * 其他类型的行。
         */
        public static final int TYPE_EXTRA = 4;

        /**
         * 分组名。
         */
        public String groupName;

        /**
         * 标题名。
         */
        public String headerTitle;

        /**
         * 球队积分行。
         */
        public DataCupMatchEntity.DataCupScoreBoardItem teamItem;

        /**
         * 赛程行。
         */
        public DataCupMatchEntity.DataCupScheduleItem scheduleItem;

        /**
         * 行布局的索引。
         */
        public int viewType;

        /**
         * 文本。
         */
        public String text;
    }

    public DataCupScoreBoardAdapter(List<ScoreBoardRow> matches ,String selectedTeamId, String followedTeamId) {
        super(matches);
        this.selectedTeamId = selectedTeamId;
        this.followedTeamId = followedTeamId;
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list, or a null list, reports TYPE_GROUP instead of reading a
        // row.
        if (data != null && position >= 0 && position < data.size()) {
            return data.get(position).viewType;
        }

        return ScoreBoardRow.TYPE_GROUP;
    }

    /**
     * 不同类型的行显示不同的内容。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views per view type. A non-null convertView therefore already holds
        // the layout that the matching case below inflates, and only its contents need rebinding.
        ScoreBoardRow row = data.get(position);

        switch (getItemViewType(position)) {
            case ScoreBoardRow.TYPE_GROUP:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_data_score_board_list_group, null);
                }

                if (row != null) {
                    ViewHelper.setTextOrInvisible(convertView, R.id.tv_group_name, row.groupName);
                }
                break;

            case ScoreBoardRow.TYPE_HEADER:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_data_score_board_list_header, null);
                }

                if (row != null) {
                    ViewHelper.setTextOrInvisible(convertView, R.id.tv_team_group_title, row.headerTitle);
                }
                break;

            case ScoreBoardRow.TYPE_TEAM:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_data_score_board_list, null);
                }

                if (row != null) {
                    DataCupMatchEntity.DataCupScoreBoardItem teamItem = row.teamItem;

                    if (teamItem != null) {
                        // Rank colour and background are written on every bind, so a recycled view
                        // never keeps styling from another position.
                        ViewHelper.setTextColor(convertView, R.id.shape_tv_ranking, teamItem.getRank(), normalTextColor);
                        ViewHelper.setBackgroundResource(convertView, R.id.shape_tv_ranking, rankBgColor);
                        ViewHelper.setImageUrlWithScale(convertView, R.id.iv_team_logo, teamItem.getTeam_icon(), R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
                        ViewHelper.setText(convertView, R.id.tv_team_name, teamItem.getTeam_name());
                        ViewHelper.setText(convertView, R.id.tv_session, teamItem.getTotal());
                        ViewHelper.setText(convertView, R.id.tv_session_win, teamItem.getS());
                        ViewHelper.setText(convertView, R.id.tv_session_flat, teamItem.getP());
                        ViewHelper.setText(convertView, R.id.tv_session_lose, teamItem.getF());
                        // The two values are joined with a slash, so 12 and 7 display as 12/7.
                        ViewHelper.setText(convertView, R.id.tv_jin_shi_ball, teamItem.getDq() + "/" + teamItem.getSq());
                        ViewHelper.setText(convertView, R.id.tv_score, teamItem.getJh());

                        // The selected team is checked before the followed team, though both get
                        // the same colour. The final else restores the normal drawable, so a
                        // recycled view that was highlighted for another team loses that colour.
                        if (!TextUtils.isEmpty(selectedTeamId) && selectedTeamId.equals(teamItem.getTeam_id())) {
                            ViewHelper.setBackgroundColor(convertView, R.id.linear_item_data, highlightBgColor);
                        } else if (!TextUtils.isEmpty(followedTeamId) && followedTeamId.equals(teamItem.getTeam_id())) {
                            ViewHelper.setBackgroundColor(convertView, R.id.linear_item_data, highlightBgColor);
                        } else {
                            ViewHelper.setBackgroundResource(convertView, R.id.linear_item_data, normalBgRes);
                        }
                    }
                }
                break;

            case ScoreBoardRow.TYPE_SCHEDULE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_data_score_board_schedule_list, null);
                }

                if (row != null) {
                    DataCupMatchEntity.DataCupScheduleItem scheduleItem = row.scheduleItem;
                    if (scheduleItem != null) {
                        ViewHelper.setText(convertView, R.id.tv_match_time, DateUtils.formatAsMonthDayTime(scheduleItem.getMatch_time()));
                        ViewHelper.setText(convertView, R.id.tv_home_team_name, scheduleItem.getHome_name());
                        ViewHelper.setImageUrlWithScale(convertView, R.id.iv_home_team_logo, scheduleItem.getHome_icon(), R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
                        ViewHelper.setImageUrlWithScale(convertView, R.id.iv_away_team_logo, scheduleItem.getAway_icon(), R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
                        ViewHelper.setText(convertView, R.id.tv_away_team_name, scheduleItem.getAway_name());
                        // The state string is turned into an int so that MatchTextUtils can
                        // classify it.
                        int matchState = StringUtils.parseIntOrZero(scheduleItem.getMatch_state());

                        // Active states show the score, so home 2 and away 1 display as 2:1, and
                        // MatchTextUtils fills the overtime area. Other states show VS and hide
                        // linear_overtime, so a recycled view does not keep overtime details from
                        // an earlier match.
                        if (MatchTextUtils.isActiveStatus(matchState)) {
                            ViewHelper.setText(convertView, R.id.tv_match_state, scheduleItem.getHome_score() + ":" + scheduleItem.getAway_score());

                            MatchTextUtils.showOvertimeExplain(convertView, matchState, scheduleItem.getExplainData(), scheduleItem.getHome_name(), scheduleItem.getAway_name());
                        } else {
                            ViewHelper.setText(convertView, R.id.tv_match_state, "VS");
                            ViewHelper.setViewVisibility(convertView, R.id.linear_overtime, View.GONE);
                        }
                    }
                }
                break;
        }

        return convertView;
    }

    /**
     * 积分榜中共有四种不同布局。
     */
    @Override
    public int getViewTypeCount() {
        // This count must cover every type getItemViewType returns for per-type recycling to work.
        // The four layouts match the four cases handled in getView.
        return 4;
    }
}
