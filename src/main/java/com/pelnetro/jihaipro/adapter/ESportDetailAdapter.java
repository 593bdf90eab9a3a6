/*
 * Builds an expandable list of up to three groups from an e-sport match summary: per-round live
 * scores, a head-to-head win tally and each team's recent record. setSummaryData turns the summary
 * into BaseTypeItem rows tagged with child-type constants, and getChildView dispatches on those
 * tags to inflate and bind a layout for each. Team names, logos and the game code come from
 * params, so setParams must run before setSummaryData for filtering, win counting and binding to
 * match the right team. The homeAwaySame flag is shared by the checkable group header and the
 * record builders. Clicking that header's toggle rebuilds only the recent-record group from the
 * stored histories.
 */
package com.pelnetro.jihaipro.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.match.ESportDetailSummaryEntity;
import com.pelnetro.jihaipro.entity.match.ESportParams;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.ClashBarView;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电竞比赛详情头部基本信息、综合等列表.
 */
@SuppressLint("InflateParams")
public class ESportDetailAdapter extends ExpandGroupAdapter {

    /**
     * Group titles used when the groups are built; each is added only when its group has at least
     * one row.
     */
    private final static String immediateTitle = "即时数据";
    private final static String historyTitle = "历史交锋";
    private final static String recentTitle = "近期战绩";

    /**
     * Colours are resolved once when the adapter is constructed. Red marks a win, green a loss,
     * blue a draw in recent rows, and white marks a tied round or the side a recent row is not
     * about.
     */
    private final int colorRed = AppUtils.getColorRes(R.color.text_dark_red_color);
    private final int colorBlue = AppUtils.getColorRes(R.color.text_dark_blue_color);
    private final int colorGreen = AppUtils.getColorRes(R.color.text_dark_green_color);
    private final int colorWhite = AppUtils.getColorRes(R.color.text_dark_white_color);

    /**
     * When true, recent rows keep only matches where the home team played as the record's home
     * side, or the away team as the record's away side. It starts false, so the first build is
     * unfiltered.
     */
    private boolean homeAwaySame;
    private ESportParams params;
    /**
     * Both lists are kept even when empty so the toggle can rebuild the recent group without fresh
     * summary data.
     */
    private List<ESportDetailSummaryEntity.VsHistoryEntity> homeHistory;// 主队历史
    private List<ESportDetailSummaryEntity.VsHistoryEntity> awayHistory;// 客队历史

    /**
     * Starts with no groups or children; setSummaryData supplies them through setData.
     */
    public ESportDetailAdapter() {
        super(null, null);
    }

    /**
     * Groups are created with one of these two types; only the checkable one shows the middle area
     * holding the home/away toggle.
     */
    private static final int GROUP_TYPE_COUNT = 2;
    private static final int GROUP_TYPE_PLAIN = 0;
    private static final int GROUP_TYPE_CHECKABLE = 1;

    // 分组的types，GROUP_TYPE_PLAIN=0, GROUP_TYPE_CHECKABLE = 1
    @Override
    public int getGroupTypeCount() {
        return GROUP_TYPE_COUNT;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Recycled views are reused as they are, so every branch below must reset the visibility
        // it depends on.
        if (view == null) {
            view = inflater.inflate(R.layout.esport_detail_list_group, null);
        }
        switch (getGroupType(groupPosition)) {
            case GROUP_TYPE_PLAIN:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.GONE);
                break;

            case GROUP_TYPE_CHECKABLE:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindHomeAwayToggle(groupPosition, isExpanded, view, viewGroup);
                break;
        }
        // The arrow icon here follows the group's own isExpand field, while configureHeader uses
        // its isExpanded argument.
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {
            IconTextView iconTextView = ViewHelper.findView(view, R.id.expand);
            if (iconTextView != null) {
                if (group.isExpand) {
                    iconTextView.setIconText(R.string.ic_group_expand);
                    iconTextView.setTextSize(expandIconSize);
                } else {
                    iconTextView.setIconText(R.string.ic_group_close);
                    iconTextView.setTextSize(closeIconSize);
                }
            }
            ViewHelper.setText(view, R.id.title, group.title);
        }
        return view;
    }


    // 配置吸顶显示的分组头
    @Override
    public void configureHeader(StickyTopExpandableListView listView, View headerView, int groupPosition,
                                int childPosition, int alpha, boolean isExpanded) {
        // Binds the pinned copy of a group header shown at the top of the list while its children
        // scroll beneath it.
        if (headerView == null) {
            return;
        }
        switch (getGroupType(groupPosition)) {
            case GROUP_TYPE_PLAIN:
                ViewHelper.setViewVisibility(headerView, R.id.group_middle, View.GONE);
                // A plain group registers no header child views, so a toggle registered by an
                // earlier checkable group is cleared.
                listView.setHeaderChildViews(null, null, null);
                break;

            case GROUP_TYPE_CHECKABLE:
                ViewHelper.setViewVisibility(headerView, R.id.group_middle, View.VISIBLE);
                // The toggle is handed to the list view because the sticky header is a separate
                // view from the group row that owns the listener.
                listView.setHeaderChildViews(ViewHelper.findView(headerView, R.id.checked_home_away_same), null, null);
                bindHomeAwayToggle(groupPosition, isExpanded, headerView, null);
                break;
        }
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {
            ViewHelper.setTextOrHide(headerView, R.id.title, group.title);
            ViewHelper.setTextOrInvisible(headerView, R.id.subtitle, group.subTitle);
        }
        // Re-measured after the title and subtitle change, at an exact width equal to the header's
        // current width.
        headerView.measure(View.MeasureSpec.makeMeasureSpec(headerView.getWidth(), View.MeasureSpec.EXACTLY), headerView.getHeight());
        IconTextView iconTextView = ViewHelper.findView(headerView, R.id.expand);
        if (iconTextView != null) {
            if (isExpanded) {
                iconTextView.setIconText(R.string.ic_group_expand);
                iconTextView.setTextSize(expandIconSize);
            } else {
                iconTextView.setIconText(R.string.ic_group_close);
                iconTextView.setTextSize(closeIconSize);
            }
        }
    }

    /**
     * Shared by the group row and the sticky header, so both show the same checked state and
     * attach the same rebuild action.
     */
    private void bindHomeAwayToggle(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            return;
        }
        ViewHelper.setViewVisibility(view, R.id.checked_home_away_same, View.VISIBLE);
        final CheckedTextView toggle = ViewHelper.findView(view, R.id.checked_home_away_same);
        // Recycled and sticky views take their state from the field, not from whatever the view
        // showed before.
        toggle.setChecked(homeAwaySame);
        // 点击刷新对阵双方
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not flip itself on click, so the new state is computed,
                // applied and stored here.
                boolean homeAwaySame = !toggle.isChecked();
                toggle.setChecked(homeAwaySame);
                ESportDetailAdapter.this.homeAwaySame = homeAwaySame;
                // Rows are rebuilt in the same order as addRecentRecords, home team first and then
                // away team, and replace only this group's children.
                List<BaseTypeItem> list = new ArrayList<BaseTypeItem>();
                addTeamRecords(list, homeHistory, ESportDetailAdapter.this.homeAwaySame);
                addTeamMatches(list, awayHistory, ESportDetailAdapter.this.homeAwaySame);
                setChildren(groupPosition, list);
            }
        });
    }

    /**
     * The list view needs the count of distinct child layouts for recycling; each constant is
     * stored on a row item and returned by getChildType.
     */
    private static final int CHILD_TYPE_COUNT = 5;
    private static final int CHILD_TYPE_IMMEDIATE = 0;
    private static final int CHILD_TYPE_VS_HISTORY = 1;
    private static final int CHILD_TYPE_TEAM_RECORD = 2;
    private static final int CHILD_TYPE_RECORD_TITLE = 3;
    /**
     * addTeamMatchRows creates its rows with the literal 4, which must keep matching this value.
     */
    private static final int CHILD_TYPE_RECENT_ITEM = 4;

    @Override
    public int getChildTypeCount() {
        return CHILD_TYPE_COUNT;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // A type outside these five falls through and returns the incoming view unchanged.
        switch (getChildType(groupPosition, childPosition)) {
            case CHILD_TYPE_IMMEDIATE:
                view = getImmediateDataView(groupPosition, childPosition, isLastChild, view, viewGroup);
                break;

            case CHILD_TYPE_VS_HISTORY:
                view = getVsHistoryView(groupPosition, childPosition, isLastChild, view, viewGroup);
                break;

            case CHILD_TYPE_TEAM_RECORD:
                view = getTeamRecordView(groupPosition, childPosition, isLastChild, view, viewGroup);
                break;

            case CHILD_TYPE_RECORD_TITLE:
                view = getRecordTitleView(groupPosition, childPosition, isLastChild, view, viewGroup);
                break;

            case CHILD_TYPE_RECENT_ITEM:
                view = getRecentMatchView(groupPosition, childPosition, isLastChild, view, viewGroup);
                break;
        }
        return view;
    }

    private View getImmediateDataView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // 即时数据的赛事代号
        int gameCode = getGameType();
        // Every row in this group uses the same game code from params, so a recycled view always
        // has the layout picked for that code.
        switch (gameCode) {
            case 1:
                if (view == null) {
                    view = inflater.inflate(R.layout.esport_detail_immediate_data_item_csgo, null);
                }
                break;

            case 2:
                if (view == null) {
                    view = inflater.inflate(R.layout.esport_detail_immediate_data_item_lol, null);
                }
                break;

            case 6:
                if (view == null) {
                    view = inflater.inflate(R.layout.esport_detail_immediate_data_item_storm_heroes, null);
                }
                break;

            case 4:
                if (view == null) {
                    view = inflater.inflate(R.layout.esport_detail_immediate_data_item_dota, null);
                }
                break;

            // An unlisted code, including the 0 returned when params is null, inflates the csgo
            // layout, but the binding switch below has no default case, so such rows stay unbound.
            default:
                if (view == null) {
                    view = inflater.inflate(R.layout.esport_detail_immediate_data_item_csgo, null);
                }
                break;
        }
        ScoreRoundItem item = (ScoreRoundItem) getChild(groupPosition, childPosition);
        if (item != null) {
            switch (gameCode) {
                case 1:
                    bindCsgoRound(view, item);
                    break;

                case 2:
                    bindLolRound(view, item);
                    break;

                case 6:
                    bindStormRound(view, item);
                    break;

                case 4:
                    bindDotaRound(view, item);
                    break;

            }
        }

        return view;
    }

    /**
     * Fills each side's first-half and second-half values into the kill and die fields, with the
     * side icons swapped between home and away. Only the two score fields take the round's win
     * colours.
     */
    private void bindCsgoRound(View view, ScoreRoundItem item) {
        ESportDetailSummaryEntity.EventScoreRoundsEntity round = item.round;
        if (round != null) {
            ViewHelper.setText(view, R.id.tv_round, item.mapName);
            ViewHelper.setText(view, R.id.tv_home_name, getHomeName());
            ViewHelper.setText(view, R.id.tv_home_kill_count, round.getHome_first_half());
            ViewHelper.setText(view, R.id.tv_home_die_count, round.getHome_second_half());
            ViewHelper.setImageResource(view, R.id.iv_home_kill, com.pelnetro.jihaipro.R.drawable.esport_ic_csgo_t_dark);
            ViewHelper.setImageResource(view, R.id.iv_home_die, com.pelnetro.jihaipro.R.drawable.esport_ic_csgo_ct_dark);
            ViewHelper.setTextColor(view,
                    R.id.tv_home_score, round.getHome_score() + "", item.homeColor);
            ViewHelper.setText(view, R.id.tv_away_name, getAwayName());
            ViewHelper.setText(view, R.id.tv_away_kill_count, round.getAway_first_half());
            ViewHelper.setText(view, R.id.tv_away_die_count, round.getAway_second_half());
            ViewHelper.setImageResource(view, R.id.iv_away_kill, com.pelnetro.jihaipro.R.drawable.esport_ic_csgo_ct_dark);
            ViewHelper.setImageResource(view, R.id.iv_away_die, com.pelnetro.jihaipro.R.drawable.esport_ic_csgo_t_dark);
            ViewHelper.setTextColor(view,
                    R.id.tv_away_score, round.getAway_score() + "", item.awayColor);
        }
    }


    /**
     * Shows gold in the experience field and the score in the kill field, plus towers, barracks
     * and aegis counts for each side.
     */
    private void bindDotaRound(View view, ScoreRoundItem item) {
        ESportDetailSummaryEntity.EventScoreRoundsEntity round = item.round;
        if (round != null) {
            ViewHelper.setText(view, R.id.tv_round, item.mapName);
            ViewHelper.setText(view, R.id.tv_home_name, getHomeName());
            ViewHelper.setText(view, R.id.tv_home_experience, round.getHome_gold());
            ViewHelper.setText(view, R.id.tv_home_towers_count, round.getHome_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_home_barracks_count, round.getHome_barracks_destroyed());
            ViewHelper.setText(view, R.id.tv_home_shield_count, round.getHome_aegis_obtained());
            ViewHelper.setText(view, R.id.tv_home_kill_count, round.getHome_score() + "");
            ViewHelper.setText(view, R.id.tv_away_name, getAwayName());
            ViewHelper.setText(view, R.id.tv_away_experience, round.getAway_gold());
            ViewHelper.setText(view, R.id.tv_away_towers_count, round.getAway_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_away_barracks_count, round.getAway_barracks_destroyed());
            ViewHelper.setText(view, R.id.tv_away_shield_count, round.getAway_aegis_obtained());
            ViewHelper.setText(view, R.id.tv_away_kill_count, round.getAway_score() + "");
        }
    }

    /**
     * Shows gold, towers, dragon kills and the score for each side; unlike csgo, the score text is
     * not coloured.
     */
    private void bindLolRound(View view, ScoreRoundItem item) {
        ESportDetailSummaryEntity.EventScoreRoundsEntity round = item.round;
        if (round != null) {
            ViewHelper.setText(view, R.id.tv_round, item.mapName);
            ViewHelper.setText(view, R.id.tv_home_name, getHomeName());
            ViewHelper.setText(view, R.id.tv_home_experience, round.getHome_gold());
            ViewHelper.setText(view, R.id.tv_home_towers_count, round.getHome_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_home_dragon_kill_count, round.getHome_dragon_kills());
            ViewHelper.setText(view, R.id.tv_home_kill_count, round.getHome_score() + "");
            ViewHelper.setText(view, R.id.tv_away_name, getAwayName());
            ViewHelper.setText(view, R.id.tv_away_experience, round.getAway_gold());
            ViewHelper.setText(view, R.id.tv_away_towers_count, round.getAway_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_away_dragon_kill_count, round.getAway_dragon_kills());
            ViewHelper.setText(view, R.id.tv_away_kill_count, round.getAway_score() + "");
        }
    }

    /**
     * Shows gold, towers and the score for each side.
     */
    private void bindStormRound(View view, ScoreRoundItem item) {
        ESportDetailSummaryEntity.EventScoreRoundsEntity round = item.round;
        if (round != null) {
            ViewHelper.setText(view, R.id.tv_round, item.mapName);
            ViewHelper.setText(view, R.id.tv_home_name, getHomeName());
            ViewHelper.setText(view, R.id.tv_home_experience, round.getHome_gold());
            ViewHelper.setText(view, R.id.tv_home_towers_count, round.getHome_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_home_kill_count, round.getHome_score() + "");
            ViewHelper.setText(view, R.id.tv_away_name, getAwayName());
            ViewHelper.setText(view, R.id.tv_away_experience, round.getAway_gold());
            ViewHelper.setText(view, R.id.tv_away_towers_count, round.getAway_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_away_kill_count, round.getAway_score() + "");
        }
    }

    private View getVsHistoryView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.esport_detail_vs_history_item, null);
        }
        VsHistoryItem item = (VsHistoryItem) getChild(groupPosition, childPosition);
        if (item != null) {
            // The count and the one-character suffix are built as one string. Only the final
            // character is scaled to 0.6, so for 3 wins the string has length 2 and the range is 1
            // to 2.
            String homeWinStr = item.homeWins + "胜";
            String awayWinStr = item.awayWins + "胜";
            ViewHelper.setSpannableText(view, R.id.tv_home_win_count, StringUtils.sizeRange(homeWinStr,
                    homeWinStr.length() - 1, homeWinStr.length(), 0.6f));
            ViewHelper.setSpannableText(view, R.id.tv_away_win_count, StringUtils.sizeRange(awayWinStr,
                    awayWinStr.length() - 1, awayWinStr.length(), 0.6f));
            ClashBarView clash = ViewHelper.findView(view, R.id.clash_bar);
            // The bar gets both raw counts, for example 3 and 1.
            clash.setProgress(item.homeWins, item.awayWins);
        }
        return view;
    }

    private View getTeamRecordView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.esport_detail_recent_record_summary, null);
        }
        final TeamRecordItem item = (TeamRecordItem) getChild(groupPosition, childPosition);
        if (item != null) {
            final View itemView = view;
            // The logo load is posted to the view's queue so it runs after the current layout pass
            // rather than during binding.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ViewHelper.setImageUrlWithSizesAndCallback(itemView, R.id.iv_team_logo, item.teamLogo, item.gameIcon, R.drawable.mask_polygon, 1, null, false);
                }
            });
            ViewHelper.setText(view, R.id.tv_team_name, item.teamName);
            // Shows the team's matches after any home/away filtering; for example, 5 matches gives
            // "近5场，".
            ViewHelper.setText(view, R.id.tv_total_count, "近" + item.totalMatches + "场，");
            ViewHelper.setText(view, R.id.tv_win_count, item.winCount + "");
            ViewHelper.setText(view, R.id.tv_flat_count, item.drawCount + "");
            ViewHelper.setText(view, R.id.tv_fail_count, item.loseCount + "");
            ViewHelper.setText(view, R.id.tv_win_radio, item.winRate);
        }
        return view;
    }

    /**
     * A fixed column-title row with no data to bind; addTeamRecordRow adds it right after each
     * team summary row.
     */
    private View getRecordTitleView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.esport_detail_recent_record_title, null);
        }
        return view;
    }


    private View getRecentMatchView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.esport_detail_recent_record_item, null);
        }
        RecentMatchItem item = (RecentMatchItem) getChild(groupPosition, childPosition);
        if (item != null) {
            ESportDetailSummaryEntity.VsHistoryEntity entity = item.match;
            if (entity != null) {
                // The timestamp string holds seconds. A value that cannot be parsed becomes 0, and
                // the result is multiplied by 1000 into milliseconds, so "120" becomes 120000 ms.
                ViewHelper.setText(view, R.id.tv_event_time, DateUtils.formatWithPattern(
                        StringUtils.parseLongOrDefault(entity.getEvent_unixtime(), 0L) * 1000L, "yy-MM-dd HH:mm"));
                ViewHelper.setText(view, R.id.tv_league_name, entity.getTournaments_name());
                ViewHelper.setText(view, R.id.tv_event_type, entity.getEvent_type());
                // Only the team the row is about gets a result colour; the opponent's name is
                // white.
                ViewHelper.setTextColor(view, R.id.tv_home_name, entity.getHome_name_e(), item.homeResultColor);
                ViewHelper.setTextColor(view, R.id.tv_away_name, entity.getAway_name_e(), item.awayResultColor);
                ViewHelper.setText(view, R.id.tv_score, entity.getHome_score() + " : " + entity.getAway_score());
                ViewHelper.setTextColor(view, R.id.tv_event_result, item.resultText, item.resultColor);
            }
        }
        return view;
    }

    /**
     * One live-score row per round, carrying the round plus the map name and both score colours
     * worked out in addScoreRounds.
     */
    private static class ScoreRoundItem extends BaseTypeItem {
        ESportDetailSummaryEntity.EventScoreRoundsEntity round;
        String mapName;
        int homeColor;
        int awayColor;
        String homeStr;
        String awayStr;

        ScoreRoundItem(int type, ESportDetailSummaryEntity.EventScoreRoundsEntity round) {
            super(type);
            this.round = round;
        }

    }

    /**
     * Holds the head-to-head totals counted in addVsHistorySummary; draws are in neither count.
     */
    private static class VsHistoryItem extends BaseTypeItem {
        int homeWins;
        int awayWins;

        VsHistoryItem(int type, int homeWins, int awayWins) {
            super(type);
            this.homeWins = homeWins;
            this.awayWins = awayWins;
        }
    }

    /**
     * Summary row for one team's recent matches, filled by addTeamRecordRow.
     */
    private static class TeamRecordItem extends BaseTypeItem {
        String teamLogo;
        int gameIcon;
        String teamName;
        int totalMatches;
        int winCount;
        int drawCount;
        int loseCount;
        String winRate;

        TeamRecordItem(int type) {
            super(type);
        }
    }

    /**
     * One recent match as seen from one team, with the colours and result text worked out in
     * addTeamMatchRows.
     */
    private static class RecentMatchItem extends BaseTypeItem {

        int homeResultColor;
        int awayResultColor;
        String resultText;
        int resultColor;
        ESportDetailSummaryEntity.VsHistoryEntity match;

        RecentMatchItem(int type, ESportDetailSummaryEntity.VsHistoryEntity match) {
            super(type);
            this.match = match;
        }
    }

    /**
     * A null summary returns early and leaves the list as it was. Groups are appended in a fixed
     * order and only when non-empty, so a group's position depends on which earlier groups had
     * data.
     */
    public void setSummaryData(ESportDetailSummaryEntity.ESportDetailSummaryData data) {
        if (data == null) {
            return;
        }
        List<BaseExpandGroup> groups = new ArrayList<BaseExpandGroup>();
        List<List<BaseTypeItem>> childs = new ArrayList<List<BaseTypeItem>>();

        addScoreRounds(data.getEvent_score_rounds(), groups, childs);
        addVsHistorySummary(data.getVs_history(), groups, childs);
        addRecentRecords(data.getHome_history(), data.getAway_history(), groups, childs);

        // Group and child lists are handed over together so that index i in each belongs to the
        // same group.
        this.setData(groups, childs);
    }

    private void addRecentRecords(List<ESportDetailSummaryEntity.VsHistoryEntity> home_history, List<ESportDetailSummaryEntity.VsHistoryEntity> away_history, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childs) {
        List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
        // Rows are built with the current toggle state, so a summary set after toggling arrives
        // already filtered.
        addTeamRecords(items, home_history, homeAwaySame);
        addTeamMatches(items, away_history, homeAwaySame);
        homeHistory = home_history;
        awayHistory = away_history;
        // If neither team has rows, the checkable group is left out and the toggle cannot be
        // reached.
        if(items.size() > 0) {
            groups.add(new NormalExpandGroup(recentTitle, GROUP_TYPE_CHECKABLE));
            childs.add(items);
        }
    }

    /**
     * Adds the home team's summary row, title row and match rows; addTeamMatches does the same for
     * the away team.
     */
    private void addTeamRecords(List<BaseTypeItem> items, List<ESportDetailSummaryEntity.VsHistoryEntity> matches, boolean checked) {
        if(matches == null || matches.isEmpty()) {
            return;
        }
        addTeamRecordRow(items, matches, true, checked);
        addTeamMatchRows(items, matches, true, checked);
    }

    private void addTeamMatches(List<BaseTypeItem> items, List<ESportDetailSummaryEntity.VsHistoryEntity> matches, boolean checked) {
        if(matches == null || matches.isEmpty()) {
            return;
        }
        addTeamRecordRow(items, matches, false, checked);
        addTeamMatchRows(items, matches, false, checked);
    }

    private void addTeamRecordRow(List<BaseTypeItem> items, List<ESportDetailSummaryEntity.VsHistoryEntity> matches, boolean home, boolean checked) {
        // Because && binds tighter than ||, the test reads as (home and record home equals our
        // home) or (away and record away equals our away).
        if(checked) { // 过滤主客场
            List<ESportDetailSummaryEntity.VsHistoryEntity> filtered = new ArrayList<ESportDetailSummaryEntity.VsHistoryEntity>();
            for(ESportDetailSummaryEntity.VsHistoryEntity match : matches) {
                if(home && (TextUtils.equals(match.getHome_name_e(), getHomeName())) ||
                        !home && (TextUtils.equals(match.getAway_name_e(), getAwayName()))) {
                    filtered.add(match);
                }
            }
            matches = filtered;
        }
        // If the filter removes every match, this team gets no summary row and no title row.
        if(matches == null || matches.size() == 0) {
            return;
        }
        TeamRecordItem teamRecordItem = new TeamRecordItem(CHILD_TYPE_TEAM_RECORD);
        if(home) {
            teamRecordItem.teamLogo = getHomeLogo();
            teamRecordItem.gameIcon = com.pelnetro.jihaipro.utils.EsportUtils.getGameLogoRes(getGameType());
            teamRecordItem.teamName = getHomeName();
        } else {
            teamRecordItem.teamLogo = getAwayLogo();
            teamRecordItem.teamName = getAwayName();
            teamRecordItem.gameIcon = com.pelnetro.jihaipro.utils.EsportUtils.getGameLogoRes(getGameType());
        }
        int totalCount = matches.size();
        int winCount = 0;
        int drawCount = 0;
        int lossCount = 0;
        // A team not found as the record's home side is scored from the away columns. For a record
        // at 1:2 with the team listed as home, this counts a loss.
        for(ESportDetailSummaryEntity.VsHistoryEntity match : matches) {
            if(TextUtils.equals(match.getHome_name_e(), teamRecordItem.teamName)) {
                if(match.getHome_score() > match.getAway_score()) {
                    winCount++;
                } else if(match.getHome_score() < match.getAway_score()) {
                    lossCount++;
                } else {
                    drawCount++;
                }
            } else {
                if(match.getAway_score() > match.getHome_score()) {
                    winCount++;
                } else if(match.getAway_score() < match.getHome_score()) {
                    lossCount++;
                } else {
                    drawCount++;
                }
            }
        }
        teamRecordItem.totalMatches = totalCount;
        teamRecordItem.winCount = winCount;
        teamRecordItem.drawCount = drawCount;
        teamRecordItem.loseCount = lossCount;
        // Wins are divided as a float by the filtered total and formatted to one decimal digit;
        // for example, 3 of 4 gives 0.75.
        if(totalCount > 0) {
            teamRecordItem.winRate = StringUtils.formatPercentDigits(winCount / (0f + totalCount), 1);
        } else {
            teamRecordItem.winRate = "0.0%";
        }
        // The summary row must come before the title row, and both before the match rows added by
        // addTeamMatchRows.
        items.add(teamRecordItem);
        items.add(new BaseTypeItem(CHILD_TYPE_RECORD_TITLE));
    }

    private void addTeamMatchRows(List<BaseTypeItem> items, List<ESportDetailSummaryEntity.VsHistoryEntity> matches, boolean home, boolean checked) {
        // Uses the same filter as addTeamRecordRow, so the listed matches are exactly the ones
        // counted in the summary.
        if(checked) {
            List<ESportDetailSummaryEntity.VsHistoryEntity> filtered = new ArrayList<ESportDetailSummaryEntity.VsHistoryEntity>();
            for(ESportDetailSummaryEntity.VsHistoryEntity match : matches) {
                if(home && (TextUtils.equals(match.getHome_name_e(), getHomeName())) ||
                        !home && (TextUtils.equals(match.getAway_name_e(), getAwayName()))) {
                    filtered.add(match);
                }
            }
            matches = filtered;
        }
        if(matches == null || matches.size() == 0) {
            return;
        }
        String teamName = home ? getHomeName() : getAwayName();
        for(ESportDetailSummaryEntity.VsHistoryEntity match : matches) {
            RecentMatchItem item = new RecentMatchItem(4, match);
            // Result and colour follow the team's own side. For example, if the team is the
            // record's away side and the score is 1:3, the away name turns red, the home name
            // white, and the text shows the win character.
            if(TextUtils.equals(match.getHome_name_e(), teamName)) {
                if(match.getHome_score() > match.getAway_score()){
                    item.homeResultColor = colorRed;
                    item.resultText = "赢";
                } else if (match.getHome_score() < match.getAway_score()){
                    item.homeResultColor = colorGreen;
                    item.resultText = "输";
                } else{
                    item.homeResultColor = colorBlue;
                    item.resultText = "平";
                }
                item.awayResultColor = colorWhite;
                item.resultColor = item.homeResultColor;
            } else {
                item.homeResultColor = colorWhite;
                if(match.getAway_score() > match.getHome_score()) {
                    item.awayResultColor = colorRed;
                    item.resultText = "赢";
                } else if(match.getAway_score() < match.getHome_score()) {
                    item.awayResultColor = colorGreen;
                    item.resultText = "输";
                } else {
                    item.awayResultColor = colorBlue;
                    item.resultText = "平";
                }
                item.resultColor = item.awayResultColor;
            }
            items.add(item);
        }
    }

    private void addVsHistorySummary(List<ESportDetailSummaryEntity.VsHistoryEntity> vs_history, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childs) {
        if(vs_history == null || vs_history.isEmpty()) {
            return;
        }
        List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
        int homeWins = 0;
        int awayWins = 0;
        for(ESportDetailSummaryEntity.VsHistoryEntity vsHistoryEntity : vs_history) {
            // Counts by team name: a record where our home team played as the record's away side
            // is scored from its away columns. Draws count for neither side.
            boolean swapped = TextUtils.equals(vsHistoryEntity.getAway_name_e(), getHomeName());
            boolean recordHomeWon = vsHistoryEntity.getHome_score() > vsHistoryEntity.getAway_score();
            boolean recordAwayWon = vsHistoryEntity.getHome_score() < vsHistoryEntity.getAway_score();
            if (swapped ? recordAwayWon : recordHomeWon){
                homeWins++;
            }else if (swapped ? recordHomeWon : recordAwayWon){
                awayWins ++;
            }
        }
        // If every record is a draw, both counts stay 0 and no row or group is added.
        if(homeWins > 0 || awayWins > 0) {
            items.add(new VsHistoryItem(CHILD_TYPE_VS_HISTORY, homeWins, awayWins));
        }

        if(items.size() > 0) {
            groups.add(new NormalExpandGroup(historyTitle, GROUP_TYPE_PLAIN));
            childs.add(items);
        }
    }

    /**
     * One live-score row per round, in list order. The winner of a round is red and the loser
     * green, so 16:12 makes home red and away green, and a tie makes both white.
     */
    private void addScoreRounds(List<ESportDetailSummaryEntity.EventScoreRoundsEntity> event_score_rounds, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childs) {
        if(event_score_rounds == null || event_score_rounds.isEmpty()) {
            return;
        }
        List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
        for(int i = 0; i < event_score_rounds.size(); i++) {
            ESportDetailSummaryEntity.EventScoreRoundsEntity round = event_score_rounds.get(i);
            ScoreRoundItem item = new ScoreRoundItem(CHILD_TYPE_IMMEDIATE, round);
            if(round.getHome_score() > round.getAway_score()) {
                item.homeColor = colorRed;
                item.awayColor = colorGreen;
            } else if(round.getHome_score() < round.getAway_score()) {
                item.homeColor = colorGreen;
                item.awayColor = colorRed;
            } else {
                item.homeColor = colorWhite;
                item.awayColor = colorWhite;
            }
            item.mapName = round.getMap_name();
            items.add(item);
        }
        if(items.size() > 0) {
            groups.add(new NormalExpandGroup(immediateTitle, GROUP_TYPE_PLAIN));
            childs.add(items);
        }
    }

    public void setParams(ESportParams params) {
        this.params = params;
    }

    /**
     * These getters return empty strings, and 0 for the game code, while params is null.
     * Filtering, record counting and binding then compare against those empty values.
     */
    private String getHomeName() {
        return params != null ? params.homeName : "";
    }

    private String getAwayName() {
        return params != null ? params.awayName : "";
    }

    private String getHomeLogo() {
        return params != null ? params.homeLogo : "";
    }

    private String getAwayLogo() {
        return params != null ? params.awayLogo : "";
    }

    private int getGameType() {
        return params != null ? params.gameType : 0;
    }
}
