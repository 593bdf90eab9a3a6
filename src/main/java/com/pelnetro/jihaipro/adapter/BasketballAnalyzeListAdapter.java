/*
 * Turns the basketball analysis payload into an expandable list and renders it. setData passes the
 * parsed data to buildGroups, which builds up to five groups, each with a flat list of typed child
 * rows; getChildView later switches on each row's child type to inflate and fill the matching
 * layout. Team ids, names and logos come from the params given to bindParams and are read while
 * rows are built, so they should be bound before data arrives. The head-to-head and recent-record
 * groups keep their raw record lists and checkbox flags in fields, so a checkbox tap flips a flag
 * and rebuilds only that group's rows through setChildren. Win, loss, draw and handicap outcomes
 * are all shown with the four text colours loaded once in the constructor.
 */
package com.pelnetro.jihaipro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BasketballVsRecordActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.json.BasketballAnalyzeEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.ClashBarView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球分析页数据适配器
 */
public class BasketballAnalyzeListAdapter extends BasketballExpandGroupAdapter {

    // 分组名称
    private static final String VS_HISTORY_GROUP_TITLE      = "\u5bf9\u8d5b\u5f80\u7ee9";
    /**
     * Each title constant is passed to a NormalExpandGroup by the matching add*Group method,
     * together with that group's type index.
     */
    private static final String RECENT_RECORD_GROUP_TITLE   = "\u8fd1\u671f\u6218\u7ee9";
    private static final String LEAGUE_ODDS_GROUP_TITLE     = "\u8054\u8d5b\u76d8\u8def\u8d70\u52bf";
    private static final String SAME_HISTORY_GROUP_TITLE    = "\u76f8\u540c\u5386\u53f2\u76d8\u53e3";
    private static final String FUTURE_GROUP_TITLE          = "\u672a\u6765\u4e09\u573a";

    // 分组数量
    private static final int GROUP_TYPE_COUNT = 3;

    // 分组索引
    /** 无筛选项的普通分组（联赛盘路走势、相同历史盘口、未来三场） */
    private static final int GROUP_TYPE_LEAGUE_ODDS = 0;
    /** 对赛往绩 */
    private static final int GROUP_TYPE_VS_HISTORY = 1;
    /** 近期战绩 */
    private static final int GROUP_TYPE_RECENT_RECORD = 2;

    // 子元素数量
    private static final int CHILD_TYPE_COUNT           = 15;

    // 子元素索引
    /** 对赛往绩总计 */
    private static final int CHILD_TYPE_VS_HISTORY_TOTAL = 0;
    /** 对赛往绩标题 */
    private static final int CHILD_TYPE_VS_HISTORY_TITLE = 1;
    /** 历史交锋项 */
    private static final int CHILD_TYPE_VS_HISTORY_ITEM = 2;

    /** 近期战绩总计 */
    private static final int CHILD_TYPE_RECENT_RECORD_SUMMARY = 3;
    /** 近期战绩标题 */
    private static final int CHILD_TYPE_RECENT_RECORD_TITLE = 4;
    /** 近期战绩项 */
    private static final int CHILD_TYPE_RECENT_RECORD_ITEM = 5;

    /** 联赛盘路走势总计 */
    private static final int CHILD_TYPE_LEAGUE_ODDS_SUMMARY = 6;
    /** 联赛盘路走势标题 */
    private static final int CHILD_TYPE_LEAGUE_ODDS_TITLE = 7;
    /** 联赛盘路走势项 */
    private static final int CHILD_TYPE_LEAGUE_ODDS_ITEM = 8;

    /** 相同历史盘口总计 */
    private static final int CHILD_TYPE_SAME_HISTORY_SUMMARY = 9;
    /** 相同历史盘口标题 */
    private static final int CHILD_TYPE_SAME_HISTORY_TITLE = 10;
    /** 相同历史盘口项 */
    private static final int CHILD_TYPE_SAME_HISTORY_ITEM = 11;

    /** 联赛未来三总计 */
    private static final int CHILD_TYPE_FUTURE_SUMMARY = 12;
    /** 联赛未来三标题 */
    private static final int CHILD_TYPE_FUTURE_TITLE = 13;
    /** 联赛未来三项 */
    private static final int CHILD_TYPE_FUTURE_ITEM = 14;

    // 对赛往绩最多显示的场次
    private static final int VS_HISTORY_MAX_COUNT = 5;

    // 相同颜色值
    private final int COLOR_RED;
    /**
     * Resolved once in the constructor so every row built later shares the same colour ints. From
     * the viewed team's side, red marks a win or beating the line, green a loss or falling short,
     * and blue an exact tie or a difference equal to the line. Black is used for the name of the
     * side that is not being judged.
     */
    private final int COLOR_GREEN;
    private final int COLOR_BLUE;
    private final int COLOR_BLACK;

    // 分割线颜色
    private final int dividerColor;

    /**
     * Match context set through bindParams. It is null until bound, and then the get*Id, get*Name
     * and get*Logo helpers fall back to empty strings.
     */
    private BasketballParams params;

    // checkbox
    private boolean       vsHistoryHomeAwaySame;
    /**
     * Filter flags of the recent-record group. All start false and live across rebuilds, so a
     * later setData or a re-bind of the header reuses the last choice instead of resetting it.
     */
    private boolean       recentHomeAwaySame;
    private boolean       recentSameMatch;
    /**
     * Raises the per-team cap from 10 to 20 records in both recent-record row builders. Its
     * checkbox is set to GONE in bindRecentRecordGroup.
     */
    private boolean       recentLately20;

    // 原始数据，用于重新筛选
    private List<BasketballAnalyzeEntity.VsHistoryRecordItem> vsHistoryRecords;
    /**
     * Raw recent-record lists for each team. addRecentRecordGroup stores them even when the group
     * ends up empty, so the checkbox handlers can refilter without parsing the JSON again.
     */
    private List<BasketballAnalyzeEntity.VsHistoryRecordItem> recentHomeRecords;
    private List<BasketballAnalyzeEntity.VsHistoryRecordItem> recentAwayRecords;

    /**
     * Needed by the details click handler to start the head-to-head screen and to report the
     * analytics event.
     */
    private Context context;

    /**
     * 构造篮球分析适配器
     * @param context 上下文
     */
    public BasketballAnalyzeListAdapter(Context context) {
        this.context = context;

        // 初始化颜色值
        COLOR_RED = ResUtils.getColorRes(R.color.text_red_color);
        COLOR_GREEN = ResUtils.getColorRes(R.color.text_green_color);
        COLOR_BLUE = ResUtils.getColorRes(R.color.text_blue_color);
        COLOR_BLACK = ResUtils.getColorRes(R.color.text_black_color);
        // Used only as an argument to setImageUrlWithSizes, together with 1 and false, whenever a
        // team logo is bound in a summary row.
        dividerColor = ResUtils.getColorRes(R.color.divide_line);
    }

    @Override
    protected void bindGroupContent(int groupPosition, boolean isChildRowsVisible, View view,
                                    ViewGroup viewGroup) {
        // The base class binds the shared header first. This override then toggles the filter
        // strip, group_middle, which only the head-to-head and recent-record groups show, and
        // wires their controls.
        super.bindGroupContent(groupPosition, isChildRowsVisible, view, viewGroup);
        switch (getGroupType(groupPosition)) {
            // The same-handicap and future groups are also created with this type, so none of the
            // three plain groups gets a filter strip.
            case GROUP_TYPE_LEAGUE_ODDS:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.GONE);
                break;
            case GROUP_TYPE_VS_HISTORY:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindVsHistoryGroup(groupPosition, isChildRowsVisible, view, viewGroup);
                break;
            case GROUP_TYPE_RECENT_RECORD:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindRecentRecordGroup(groupPosition, isChildRowsVisible, view, viewGroup);
                break;
        }
    }

    @Override
    protected void bindStickyHeader(StickyTopExpandableListView parent, View view, int groupPosition, int firstVisibleItemPosition, int firstVisibileGroupPosition, boolean isChildRowsVisible) {
        // The pinned header uses the same group layout, so the strip visibility and checkbox
        // binding are repeated here to keep the pinned copy in step with the group row it mirrors.
        super.bindStickyHeader(parent, view, groupPosition, firstVisibleItemPosition, firstVisibileGroupPosition, isChildRowsVisible);
        switch (getGroupType(groupPosition)) {
            case GROUP_TYPE_LEAGUE_ODDS:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.GONE);
                // A plain group has no interactive children, so all three header slots are
                // cleared.
                parent.setHeaderChildViews(null, null, null);
                break;
            case GROUP_TYPE_VS_HISTORY:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                // Hands the head-to-head checkbox and the details link to the list and leaves the
                // third slot empty.
                parent.setHeaderChildViews(ViewHelper.findView(view, R.id.checked_vs_record_home_away_same),
                        ViewHelper.findView(view, R.id.tv_group_details), null);
                // Passing null as the parent is harmless because neither bind helper reads that
                // argument.
                bindVsHistoryGroup(groupPosition, isChildRowsVisible, view, null);
                break;
            case GROUP_TYPE_RECENT_RECORD:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                parent.setHeaderChildViews(
                        ViewHelper.findView(view, R.id.checked_recent_record_home_away_same),
                        ViewHelper.findView(view, R.id.checked_recent_record_same_match),
                        ViewHelper.findView(view, R.id.checked_recent_record_lately20));
                bindRecentRecordGroup(groupPosition, isChildRowsVisible, view, null);
                break;
        }
    }

    /**
     * Shows the head-to-head filter row, hides the recent-record row, sets the details text and
     * installs two click handlers that capture groupPosition. The listeners are replaced on every
     * bind, so a recycled header acts on the group it was last bound to.
     */
    private void bindVsHistoryGroup(final int groupPosition, boolean isChildRowsVisible, View groupView, ViewGroup parent) {
        if (groupView == null) {
            return;
        }
        ViewHelper.setViewVisibility(groupView, R.id.group_linear_vs_record, View.VISIBLE);
        ViewHelper.setViewVisibility(groupView, R.id.group_linear_recent_record, View.GONE);
        ViewHelper.setTextOrHide(groupView, R.id.tv_group_details, "\u67e5\u770b\u66f4\u591a");
        final CheckedTextView checkBox = (CheckedTextView)ViewHelper.findView(groupView, R.id.checked_vs_record_home_away_same);
        // The box is driven from the field, not from the view's own state, so a reused header view
        // shows the current filter value.
        checkBox.setChecked(vsHistoryHomeAwaySame);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // A CheckedTextView does not toggle itself when clicked, so the handler flips the
            // state by hand and then stores it in the field.
            boolean isChecked = !checkBox.isChecked();
            checkBox.setChecked(isChecked);

            vsHistoryHomeAwaySame = isChecked;
            // Rows are rebuilt from the saved raw list, not from the rows on screen, so turning
            // the filter off brings back records it had hidden. If filtering leaves nothing, an
            // empty list is handed to setChildren for this group position.
            List<BaseTypeItem> typeItems = new ArrayList<>();
            fillVsHistoryItems(typeItems, vsHistoryRecords, vsHistoryHomeAwaySame);
            setChildren(groupPosition, typeItems);
            }
        });

        ViewHelper.findView(groupView, R.id.tv_group_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Passes the full unfiltered list, so the detail screen gets every record, not only
            // the five rows shown here.
            BasketballVsRecordActivity.start(context, getHomeId(), vsHistoryRecords);
            MobclickAgent.onEvent(context, "basketball_detail_analyze_vs_history_all");
            }
        });
    }

    /**
     * Shows the recent-record filter row and wires three checkboxes that share one pattern: flip
     * the box, store the flag, rebuild both team sections from the saved raw lists with all three
     * flags.
     */
    private void bindRecentRecordGroup(final int groupPosition, boolean isChildRowsVisible, View groupView, ViewGroup parent) {
        if (groupView == null) {
            return;
        }
        ViewHelper.setViewVisibility(groupView, R.id.group_linear_vs_record, View.GONE);
        ViewHelper.setViewVisibility(groupView, R.id.group_linear_recent_record, View.VISIBLE);
        // This group has no details link, so the shared header view is hidden.
        ViewHelper.setViewVisibility(groupView, R.id.tv_group_details, View.GONE);
        final CheckedTextView checkBoxHomeAwaySame = (CheckedTextView)ViewHelper.findView(groupView, R.id.checked_recent_record_home_away_same);
        final CheckedTextView checkBoxSameMatch = (CheckedTextView)ViewHelper.findView(groupView, R.id.checked_recent_record_same_match);
        final CheckedTextView checkBoxLately20 = (CheckedTextView)ViewHelper.findView(groupView, R.id.checked_recent_record_lately20);
        // The 20-game box is hidden on every bind, so the UI gives no way to change recentLately20
        // here.
        checkBoxLately20.setVisibility(View.GONE);
        checkBoxHomeAwaySame.setChecked(recentHomeAwaySame);
        checkBoxHomeAwaySame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            boolean isChecked = !checkBoxHomeAwaySame.isChecked();
            checkBoxHomeAwaySame.setChecked(isChecked);

            recentHomeAwaySame = isChecked;
            // The flags combine, so both sections are rebuilt with all three current values. Home
            // rows are added before away rows, the same order addRecentRecordGroup uses for the
            // first build.
            List<BaseTypeItem> typeItems = new ArrayList<>();
            addHomeRecentRecords(typeItems, recentHomeRecords, recentHomeAwaySame, recentSameMatch, recentLately20);
            addAwayRecentRecords(typeItems, recentAwayRecords, recentHomeAwaySame, recentSameMatch, recentLately20);
            setChildren(groupPosition, typeItems);
            }
        });
        checkBoxSameMatch.setChecked(recentSameMatch);
        checkBoxSameMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            boolean isChecked = !checkBoxSameMatch.isChecked();
            checkBoxSameMatch.setChecked(isChecked);

            recentSameMatch = isChecked;
            // Same rebuild as the venue toggle, this time after the league filter changed.
            List<BaseTypeItem> typeItems = new ArrayList<>();
            addHomeRecentRecords(typeItems, recentHomeRecords, recentHomeAwaySame, recentSameMatch, recentLately20);
            addAwayRecentRecords(typeItems, recentAwayRecords, recentHomeAwaySame, recentSameMatch, recentLately20);
            setChildren(groupPosition, typeItems);
            }
        });
        checkBoxLately20.setChecked(recentLately20);
        checkBoxLately20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            boolean isChecked = !checkBoxLately20.isChecked();
            checkBoxLately20.setChecked(isChecked);

            recentLately20 = isChecked;
            // Same rebuild again, after the 20-game cap flag changed.
            List<BaseTypeItem> typeItems = new ArrayList<>();
            addHomeRecentRecords(typeItems, recentHomeRecords, recentHomeAwaySame, recentSameMatch, recentLately20);
            addAwayRecentRecords(typeItems, recentAwayRecords, recentHomeAwaySame, recentSameMatch, recentLately20);
            setChildren(groupPosition, typeItems);
            }
        });
    }

    /**
     * Dispatches on the row's child type. The list hands each helper a convertView of the same
     * child type, because getChildTypeCount reports 15 and the type constants run 0 to 14, so
     * every helper inflates only when convertView is null.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        switch (getChildType(groupPosition, childPosition)) {
            case CHILD_TYPE_VS_HISTORY_TOTAL:
                convertView = getVsHistoryTotalView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_VS_HISTORY_TITLE:
                convertView = getVsHistoryTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_VS_HISTORY_ITEM:
                convertView = getVsHistoryItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_RECENT_RECORD_SUMMARY:
                convertView = getRecentSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_RECENT_RECORD_TITLE:
                convertView = getRecentRecordTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_RECENT_RECORD_ITEM:
                convertView = getRecentRecordItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_LEAGUE_ODDS_SUMMARY:
                convertView = getLeagueOddsSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_LEAGUE_ODDS_TITLE:
                convertView = getLeagueOddsTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_LEAGUE_ODDS_ITEM:
                convertView = getLeagueOddsItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SAME_HISTORY_SUMMARY:
                convertView = getSameHistorySummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SAME_HISTORY_TITLE:
                convertView = getSameHistoryTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SAME_HISTORY_ITEM:
                convertView = getSameHistoryItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_FUTURE_SUMMARY:
                convertView = getLeagueFutureSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_FUTURE_TITLE:
                convertView = getLeagueFutureTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_FUTURE_ITEM:
                convertView = getLeagueFutureItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
        }
        // A type outside the cases leaves convertView as it came in.
        return convertView;
    }

    private View getVsHistoryTotalView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent so the list can attach the view itself. Layout params on the
            // XML root are therefore not applied.
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_vs_history_total, null);
        }
        // The cast depends on fillVsHistoryItems having added a VsHistoryTotalItem under this
        // child type.
        VsHistoryTotalItem item = (VsHistoryTotalItem)getChild(groupPosition, childPosition);
        if (item != null) {
            String homeText = item.homeWin + "\u80dc";
            String awayStrong = item.awayWin + "\u80dc";

            // sizeRange scales only the last character, the appended suffix, to half size. For a
            // count of 3 the string has length 2, so only index 1 shrinks.
            ViewHelper.setSpannableText(convertView, R.id.tv_home_win_count, StringUtils.sizeRange(homeText, homeText.length()-1, homeText.length(), 0.5f));
            ViewHelper.setSpannableText(convertView, R.id.tv_away_win_count, StringUtils.sizeRange(awayStrong, awayStrong.length() - 1, awayStrong.length(), 0.5f));
            ((ClashBarView) ViewHelper.findView(convertView, R.id.clash_bar)).setProgress(item.homeWin, item.awayWin);

            // The averages were already formatted to one decimal in fillVsHistoryItems. The total
            // is homeWin + awayWin, which equals the number of records counted because each record
            // adds to exactly one side.
            String homeAverage = "\u573a\u5747 " + item.homeAvgScore + "\u5206";
            String totalCount = "\u5171 " + (item.homeWin + item.awayWin) + "\u573a";

            String awayAverage = "\u573a\u5747 " + item.awayAvgScore + "\u5206";
            // The red span starts at the space after the fixed prefix and ends before the last
            // character, so only the number shows in red. The total starts at index 1 because its
            // prefix is one character shorter.
            ViewHelper.setSpannableText(convertView, R.id.tv_home_average_score, StringUtils.colorRange(homeAverage, 2, homeAverage.length() - 1, COLOR_RED));
            ViewHelper.setSpannableText(convertView, R.id.tv_total_count, StringUtils.colorRange(totalCount, 1, totalCount.length() - 1, COLOR_RED));
            ViewHelper.setSpannableText(convertView, R.id.tv_away_average_score, StringUtils.colorRange(awayAverage, 2, awayAverage.length() - 1, COLOR_RED));
        }

        return convertView;
    }

    private View getVsHistoryTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_vs_history_title, null);
        }
        return convertView;
    }

    /**
     * Formats the date at bind time from yyyyMMddHHmmss to yy-MM-dd. All three colours were chosen
     * when the row was built.
     */
    private View getVsHistoryItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_vs_history_item, null);
        }

        VsHistoryItem item = (VsHistoryItem)getChild(groupPosition, childPosition);
        if (item != null) {
            BasketballAnalyzeEntity.VsHistoryRecordItem data = item.item;
            if (data != null) {
                ViewHelper.setText(convertView, R.id.tv_event_time, DateUtils.convertDateFormat(data.getEventTime(), "yyyyMMddHHmmss", "yy-MM-dd"));
                ViewHelper.setText(convertView, R.id.tv_league_name, data.getLeagueName());
                // resultColor paints the record's home name and opponentResultColor its away name.
                // Whichever of the two is the viewed home team gets red or green, and the other
                // gets black.
                ViewHelper.setTextColor(convertView, R.id.tv_home_name, data.getHomeName(), item.resultColor);
                ViewHelper.setTextColor(convertView, R.id.tv_away_name, data.getAwayName(), item.opponentResultColor);
                ViewHelper.setText(convertView, R.id.tv_score, data.getHomeScore() + "-" + data.getAwayScore());
                ViewHelper.setTextColor(convertView, R.id.tv_score_odds, data.getScoreOdds(), item.scoreDiffColor);
            }
        }

        return convertView;
    }

    /**
     * Shows the team header plus the counts and rate strings that addRecentSummaryRow prepared.
     * The rates arrive fully formatted, including the fallback text used when a rate has no base.
     */
    private View getRecentSummaryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_recent_record_summary, null);
        }

        RecentSummaryItem item = (RecentSummaryItem)getChild(groupPosition, childPosition);
        if (item != null) {
            ViewHelper.setImageUrlWithSizes(convertView, R.id.iv_team_logo, item.logoUrl, item.logoRes, dividerColor, 1, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, item.teamName);
            ViewHelper.setText(convertView, R.id.tv_total_count, "\u8fd1" + item.totalCount + "\u573a\uff0c");
            ViewHelper.setText(convertView, R.id.tv_win_count, item.winCount + "");
            ViewHelper.setText(convertView, R.id.tv_fail_count, item.loseCount + "");
            ViewHelper.setText(convertView, R.id.tv_win_radio, item.winRate);
            ViewHelper.setText(convertView, R.id.tv_win_odds_radio, item.winOddsRate);
            ViewHelper.setText(convertView, R.id.tv_big_odds_radio, item.bigOddsRate);
        }

        return convertView;
    }

    private View getRecentRecordTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_recent_record_title, null);
        }
        return convertView;
    }

    /**
     * Unlike the head-to-head rows, this row reads a date that addRecentMatchRows already
     * formatted into item.date.
     */
    private View getRecentRecordItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_recent_record_item, null);
        }
        RecentRecordItem item = (RecentRecordItem)getChild(groupPosition, childPosition);
        if (item != null) {
            BasketballAnalyzeEntity.VsHistoryRecordItem data = item.item;
            if (data != null) {
                ViewHelper.setText(convertView, R.id.tv_event_time, item.date);
                ViewHelper.setText(convertView, R.id.tv_league_name, data.getLeagueName());
                ViewHelper.setTextColor(convertView, R.id.tv_home_name, data.getHomeName(), item.resultColor);
                ViewHelper.setTextColor(convertView, R.id.tv_away_name, data.getAwayName(), item.opponentResultColor);
                ViewHelper.setText(convertView, R.id.tv_score, data.getHomeScore() + "-" + data.getAwayScore());
                ViewHelper.setTextColor(convertView, R.id.tv_odds, data.getScoreOdds(), item.handicapColor);
            }
        }

        return convertView;
    }

    /**
     * Twelve result cells: tv_result_0 to tv_result_5 are coloured by setWinLoseText and
     * tv_result_6 to tv_result_11 by setOverUnderText. The count label is a fixed string that is
     * not derived from data.
     */
    private View getLeagueOddsSummaryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_odds_chart_summary, null);
        }

        LeagueOddsSummaryItem item = (LeagueOddsSummaryItem)getChild(groupPosition, childPosition);
        if (item != null) {
            BasketballAnalyzeEntity.LeagueOddsChartResultItem resultItem = item.resultItem;
            if (resultItem != null) {
                ViewHelper.setImageUrlWithSizes(convertView, R.id.iv_team_logo, item.logoUrl, item.logoRes, dividerColor, 1, false);
                ViewHelper.setText(convertView, R.id.tv_team_name, item.teamName);
                ViewHelper.setText(convertView, R.id.tv_total_count, "\u8fd16\u573a");

                setWinLoseText(convertView, R.id.tv_result_0, resultItem.getResult0());
                setWinLoseText(convertView, R.id.tv_result_1, resultItem.getResult1());
                setWinLoseText(convertView, R.id.tv_result_2, resultItem.getResult2());
                setWinLoseText(convertView, R.id.tv_result_3, resultItem.getResult3());
                setWinLoseText(convertView, R.id.tv_result_4, resultItem.getResult4());
                setWinLoseText(convertView, R.id.tv_result_5, resultItem.getResult5());

                setOverUnderText(convertView, R.id.tv_result_6, resultItem.getResult6());
                setOverUnderText(convertView, R.id.tv_result_7, resultItem.getResult7());
                setOverUnderText(convertView, R.id.tv_result_8, resultItem.getResult8());
                setOverUnderText(convertView, R.id.tv_result_9, resultItem.getResult9());
                setOverUnderText(convertView, R.id.tv_result_10, resultItem.getResult10());
                setOverUnderText(convertView, R.id.tv_result_11, resultItem.getResult11());
            }
        }

        return convertView;
    }

    /**
     * Maps three fixed result strings to red, blue and green. Any other value, including null,
     * leaves the cell as it was, because TextUtils.equals is false for every branch.
     */
    private void setWinLoseText(View convertView, int resId, String result) {
        if (TextUtils.equals("\u8d62", result)) {
            ViewHelper.setTextColor(convertView, resId, result, COLOR_RED);
        } else if (TextUtils.equals("\u8d70", result)) {
            ViewHelper.setTextColor(convertView, resId, result, COLOR_BLUE);
        } else if (TextUtils.equals("\u8f93", result)) {
            ViewHelper.setTextColor(convertView, resId, result, COLOR_GREEN);
        }
    }

    /**
     * Same scheme for the over/under cells. The middle string is the same one that setWinLoseText
     * colours blue.
     */
    private void setOverUnderText(View convertView, int resId, String result) {
        if (TextUtils.equals("\u5927", result)) {
            ViewHelper.setTextColor(convertView, resId, result, COLOR_RED);
        } else if (TextUtils.equals("\u8d70", result)) {
            ViewHelper.setTextColor(convertView, resId, result, COLOR_BLUE);
        } else if (TextUtils.equals("\u5c0f", result)) {
            ViewHelper.setTextColor(convertView, resId, result, COLOR_GREEN);
        }
    }

    private View getLeagueOddsTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_odds_chart_title, null);
        }
        return convertView;
    }

    /**
     * The left block shows the handicap counts and rate and the right block the over/under counts
     * and rate, all read directly from the parsed chart item. Counts are turned into text by
     * concatenation with an empty string.
     */
    private View getLeagueOddsItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_odds_chart_item, null);
        }

        LeagueOddsItem item = (LeagueOddsItem)getChild(groupPosition, childPosition);
        if (item != null) {
            BasketballAnalyzeEntity.LeagueOddsChartItem oddsItem = item.oddsItem;
            if (oddsItem != null) {
                ViewHelper.setText(convertView, R.id.tv_type, item.label);
                ViewHelper.setText(convertView, R.id.tv_win_count, oddsItem.getWinOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_go_count, oddsItem.getGoOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_fail_count, oddsItem.getFailOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_win_odds_radio, oddsItem.getWinOddsRadio());

                ViewHelper.setText(convertView, R.id.tv_big_count, oddsItem.getBigOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_size_go_count, oddsItem.getSizeGoOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_small_count, oddsItem.getSmallOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_big_odds_radio, oddsItem.getBigOddsRadio());
            }
        }

        return convertView;
    }

    /**
     * Team header of the same-handicap group: logo with its default drawable, and the team name.
     */
    private View getSameHistorySummaryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_same_history_odds_summary, null);
        }

        SameHistoryTeamItem item = (SameHistoryTeamItem)getChild(groupPosition, childPosition);
        if (item != null) {
            ViewHelper.setImageUrlWithSizes(convertView, R.id.iv_team_logo, item.logoUrl, item.logoRes, dividerColor, 1, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, item.teamName);
        }

        return convertView;
    }

    private View getSameHistoryTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_same_history_odds_title, null);
        }

        return convertView;
    }

    /**
     * The colours come from addSameHistoryRows. The date is converted here the same way as in the
     * head-to-head rows.
     */
    private View getSameHistoryItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_same_history_odds_item, null);
        }

        SameHistoryMatchItem item = (SameHistoryMatchItem)getChild(groupPosition, childPosition);
        if (item != null) {
            BasketballAnalyzeEntity.VsHistoryRecordItem data = item.item;
            if (data != null) {
                ViewHelper.setText(convertView, R.id.tv_event_time, DateUtils.convertDateFormat(data.getEventTime(), "yyyyMMddHHmmss", "yy-MM-dd"));
                ViewHelper.setText(convertView, R.id.tv_league_name, data.getLeagueName());
                ViewHelper.setTextColor(convertView, R.id.tv_home_name, data.getHomeName(), item.resultColor);
                ViewHelper.setTextColor(convertView, R.id.tv_away_name, data.getAwayName(), item.opponentResultColor);
                ViewHelper.setText(convertView, R.id.tv_score, data.getHomeScore() + "-" + data.getAwayScore());
                // The delta is absolute, so 98-105 shows 7 whichever side won.
                ViewHelper.setText(convertView, R.id.tv_score_delta, Math.abs(data.getHomeScore() - data.getAwayScore()) + "");
                ViewHelper.setTextColor(convertView, R.id.tv_score_odds, data.getScoreOdds(), item.handicapColor);
            }
        }

        return convertView;
    }

    /**
     * Team header of the future-games group, filled like the other summary headers.
     */
    private View getLeagueFutureSummaryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_future_summary, null);
        }

        LeagueFutureTeamItem item = (LeagueFutureTeamItem)getChild(groupPosition, childPosition);
        if (item != null) {
            ViewHelper.setImageUrlWithSizes(convertView, R.id.iv_team_logo, item.logoUrl, item.logoRes, dividerColor, 1, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, item.teamName);
        }

        return convertView;
    }

    private View getLeagueFutureTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_future_title, null);
        }

        return convertView;
    }

    /**
     * tv_interval_days shows the string as supplied. The two name colours come from
     * addLeagueFutureRows.
     */
    private View getLeagueFutureItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_future_item, null);
        }

        LeagueFutureMatchItem item = (LeagueFutureMatchItem)getChild(groupPosition, childPosition);
        if (item != null) {
            BasketballAnalyzeEntity.LeagueFutureItem data = item.item;
            if (data != null) {
                ViewHelper.setText(convertView, R.id.tv_event_time, DateUtils.convertDateFormat(data.getEventTime(), "yyyyMMddHHmmss", "yy-MM-dd"));
                ViewHelper.setText(convertView, R.id.tv_league_name, data.getLeagueName());
                ViewHelper.setTextColor(convertView, R.id.tv_home_name, data.getHomeName(), item.homeColor);
                ViewHelper.setTextColor(convertView, R.id.tv_away_name, data.getAwayName(), item.awayColor);
                ViewHelper.setText(convertView, R.id.tv_interval_days, data.getIntervalDays());
            }
        }

        return convertView;
    }

    /**
     * Only a BasketballAnalyzeData payload is handled. Any other type, including null, fails
     * instanceof and leaves the current groups as they are.
     */
    @Override
    public <T> void setData(T data) {
        if (data instanceof BasketballAnalyzeEntity.BasketballAnalyzeData) {
            BasketballAnalyzeEntity.BasketballAnalyzeData analyzeData = (BasketballAnalyzeEntity.BasketballAnalyzeData)data;
            buildGroups(analyzeData);
        }
    }

    /**
     * Stored only. Rows built earlier keep the names and logos copied into them until the next
     * build.
     */
    @Override
    public void bindParams(BasketballParams params) {
        this.params = params;
    }

    /**
     * The getters read params on every call, so filters applied after a new bindParams compare
     * against the new ids.
     */
    private String getHomeId() {
        if (params != null) {
            return params.homeId;
        }
        return "";
    }

    private String getAwayId() {
        if (params != null) {
            return params.awayId;
        }
        return "";
    }

    private String getHomeName() {
        if (params != null) {
            return params.homeName;
        }
        return "";
    }

    private String getAwayName() {
        if (params != null) {
            return params.awayName;
        }
        return "";
    }

    private String getHomeLogo() {
        if (params != null) {
            return params.homeLogo;
        }
        return "";
    }

    private String getAwayLogo() {
        if (params != null) {
            return params.awayLogo;
        }
        return "";
    }

    private String getLeagueId() {
        if (params != null) {
            return params.leagueId;
        }
        return "";
    }

    /**
     * Groups are appended in a fixed order: head-to-head, recent records, league odds,
     * same-handicap history, future games. Each add method skips its group when it produces no
     * rows, so later groups move up a position. The two lists stay aligned because every add
     * method appends to both or to neither.
     */
    private void buildGroups(BasketballAnalyzeEntity.BasketballAnalyzeData data) {
        ArrayList<BaseExpandGroup> expandGroups = new ArrayList<>();
        ArrayList<List<BaseTypeItem>> allTypeItems = new ArrayList<>();

        // 对赛往绩
        addVsHistoryGroup(data.getVs_history(), expandGroups, allTypeItems);
        // 两队近期战绩
        addRecentRecordsFromJson(data.getHome_history(), data.getAway_history(), expandGroups, allTypeItems);
        // 联赛盘路走势
        addLeagueOddsGroup(data.getSclass_chart(), expandGroups, allTypeItems);
        // 分别相同历史盘口
        addSameHistoryGroup(data.getOdds_history(), expandGroups, allTypeItems);
        // 联赛未来三场
        addLeagueFutureGroup(data.getSclass_future_3(), expandGroups, allTypeItems);

        // Calls the base class's two-list setData overload, not the generic override above.
        setData(expandGroups, allTypeItems);
    }

    /**
     * The raw list is saved before any filtering so the checkbox can widen the result again later.
     * If the initial filter leaves no rows, the group is dropped but the list stays saved.
     */
    private void addVsHistoryGroup(String originalData, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> allTypeItems) {
        List<BasketballAnalyzeEntity.VsHistoryRecordItem> records = MatchUtils.parseVsHistory(originalData);
        if (records == null || records.isEmpty()) {
            return;
        }

        vsHistoryRecords = records;
        List<BaseTypeItem> typeItems = new ArrayList<>();
        fillVsHistoryItems(typeItems, records, vsHistoryHomeAwaySame);

        if (typeItems.size() > 0) {
            NormalExpandGroup group = new NormalExpandGroup(VS_HISTORY_GROUP_TITLE, GROUP_TYPE_VS_HISTORY);
            groups.add(group);
            allTypeItems.add(typeItems);
        }
    }

    private void fillVsHistoryItems(List<BaseTypeItem> typeItems, List<BasketballAnalyzeEntity.VsHistoryRecordItem> records, boolean homeAwaySame) {
        // With the filter on, only meetings where the current home team was also the host and the
        // current away team the visitor are kept.
        if (homeAwaySame) {
            List<BasketballAnalyzeEntity.VsHistoryRecordItem> preRecords = new ArrayList<>();
            for (BasketballAnalyzeEntity.VsHistoryRecordItem record : records) {
                if (TextUtils.equals(record.getHomeId(), getHomeId()) && TextUtils.equals(record.getAwayId(), getAwayId())) {
                    preRecords.add(record);
                }
            }
            records = preRecords;
        }
        // Returning before the totals prevents a division by zero in the averages. Callers receive
        // an unchanged list and treat it as an empty group.
        if (records.isEmpty()) {
            return;
        }

        String homeTeamId = getHomeId();

        /**
         * 对赛往绩列表
         */
        List<VsHistoryItem> historyItems = new ArrayList<>();

        // 主队胜利场次
        int homeWinCount = 0;
        // 客队胜利场次
        int awayWinCount = 0;
        // 主客队各自总得分
        float homeScoreSum = 0, awayScoreSum = 0;

        for (BasketballAnalyzeEntity.VsHistoryRecordItem item : records) {
            VsHistoryItem historyItem = new VsHistoryItem(CHILD_TYPE_VS_HISTORY_ITEM, item);
            // Each meeting is viewed from the current home team's side. When that team hosted,
            // scores count as they are.
            if (TextUtils.equals(item.getHomeId(), homeTeamId)) {
                homeScoreSum += item.getHomeScore();
                awayScoreSum += item.getAwayScore();

                // 本队胜利
                if (item.getHomeScore() > item.getAwayScore()) {
                    ++homeWinCount;
                    historyItem.resultColor = COLOR_RED;
                } else {
                    ++awayWinCount;
                    historyItem.resultColor = COLOR_GREEN;
                }
                historyItem.opponentResultColor = COLOR_BLACK;

                // Unparsable odds default to 0, so the colour then follows the plain result. With
                // a line: 102-97 against 3.5 gives 5 > 3.5 and red.
                float origin = StringUtils.parseFloatOrDefault(item.getScoreOdds(), 0.0f);
                if (item.getHomeScore() - item.getAwayScore() > origin) {
                    historyItem.scoreDiffColor = COLOR_RED;
                } else if (item.getHomeScore() - item.getAwayScore() < origin) {
                    historyItem.scoreDiffColor = COLOR_GREEN;
                } else {
                    historyItem.scoreDiffColor = COLOR_BLUE;
                }
            } else {
                // 分数要调换
                homeScoreSum += item.getAwayScore();
                awayScoreSum += item.getHomeScore();

                // 本队为客队
                historyItem.resultColor = COLOR_BLACK;
                // Here the current home team was the visitor, so a win by the record's home side
                // counts for the away team and colours that name green.
                if (item.getHomeScore() > item.getAwayScore()) {
                    ++awayWinCount;
                    historyItem.opponentResultColor = COLOR_GREEN;
                } else {
                    ++homeWinCount;
                    historyItem.opponentResultColor = COLOR_RED;
                }

                // Same comparison with mirrored colours, so red still means the current home team
                // came out ahead. For example, 95-100 against -2.5 gives -5 < -2.5 and red.
                float origin = StringUtils.parseFloatOrDefault(item.getScoreOdds(), 0.0f);
                if (item.getHomeScore() - item.getAwayScore() > origin) {
                    historyItem.scoreDiffColor = COLOR_GREEN;
                } else if (item.getHomeScore() - item.getAwayScore() < origin) {
                    historyItem.scoreDiffColor = COLOR_RED;
                } else {
                    historyItem.scoreDiffColor = COLOR_BLUE;
                }
            }
            historyItems.add(historyItem);
        }

        // 设置总计
        VsHistoryTotalItem vsHistoryTotalItem = new VsHistoryTotalItem(CHILD_TYPE_VS_HISTORY_TOTAL);
        vsHistoryTotalItem.homeWin = homeWinCount;
        vsHistoryTotalItem.awayWin = awayWinCount;

        // 设置场均得分
        float totalCount = homeWinCount + awayWinCount;
        vsHistoryTotalItem.homeAvgScore = StringUtils.formatDouble((double) (homeScoreSum / totalCount), 1);
        vsHistoryTotalItem.awayAvgScore = StringUtils.formatDouble((double) (awayScoreSum / totalCount), 1);

        typeItems.add(vsHistoryTotalItem);
        typeItems.add(new BaseTypeItem(CHILD_TYPE_VS_HISTORY_TITLE));
        // The total row covers every filtered record, but at most VS_HISTORY_MAX_COUNT detail rows
        // follow. With 8 meetings the totals cover all 8 and the rows show the first 5 in list
        // order.
        if (historyItems.size() > VS_HISTORY_MAX_COUNT) {
            typeItems.addAll(historyItems.subList(0, VS_HISTORY_MAX_COUNT));
        } else {
            typeItems.addAll(historyItems);
        }
    }

    /**
     * Each team's JSON string is parsed separately. A null or empty result is skipped by the
     * per-team adders.
     */
    private void addRecentRecordsFromJson(String homeTeamHistory, String awayTeamHistory, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> allTypeItems) {
        addRecentRecordGroup(MatchUtils.parseVsHistory(homeTeamHistory),
                MatchUtils.parseVsHistory(awayTeamHistory), groups, allTypeItems);
    }

    /**
     * Rows for the home team come before rows for the away team. Each section is a summary, then a
     * title, then the match rows.
     */
    private void addRecentRecordGroup(List<BasketballAnalyzeEntity.VsHistoryRecordItem> homeRecords, List<BasketballAnalyzeEntity.VsHistoryRecordItem> awayRecords, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> allTypeItems) {
        List<BaseTypeItem> typeItems = new ArrayList<>();
        addHomeRecentRecords(typeItems, homeRecords, recentHomeAwaySame, recentSameMatch, recentLately20);
        addAwayRecentRecords(typeItems, awayRecords, recentHomeAwaySame, recentSameMatch, recentLately20);

        // Saved after building, whether or not any rows were produced, so the checkbox handlers
        // can refilter later.
        recentHomeRecords = homeRecords;
        recentAwayRecords = awayRecords;
        if (typeItems.size() > 0) {
            NormalExpandGroup group = new NormalExpandGroup(RECENT_RECORD_GROUP_TITLE, GROUP_TYPE_RECENT_RECORD);
            groups.add(group);
            allTypeItems.add(typeItems);
        }
    }

    /**
     * The summary and the match rows each apply the same filters and cap to the same input, so the
     * counts in the summary match the rows listed below it.
     */
    private void addHomeRecentRecords(List<BaseTypeItem> typeItems, List<BasketballAnalyzeEntity.VsHistoryRecordItem> records, boolean homeAwaySame, boolean sameMatch, boolean lately20) {
        // 记录不存在
        if (records == null || records.isEmpty()) {
            return;
        }
        addRecentSummaryRow(typeItems, records, true, homeAwaySame, sameMatch, lately20);
        addRecentMatchRows(typeItems, records, true, homeAwaySame, sameMatch, lately20);
    }

    private void addAwayRecentRecords(List<BaseTypeItem> typeItems, List<BasketballAnalyzeEntity.VsHistoryRecordItem> records, boolean homeAwaySame, boolean sameMatch, boolean lately20) {
        if (records == null || records.isEmpty()) {
            return;
        }
        addRecentSummaryRow(typeItems, records, false, homeAwaySame, sameMatch, lately20);
        addRecentMatchRows(typeItems, records, false, homeAwaySame, sameMatch, lately20);
    }

    private void addRecentSummaryRow(List<BaseTypeItem> typeItems, List<BasketballAnalyzeEntity.VsHistoryRecordItem> records, boolean homeTeam, boolean homeAwaySame, boolean sameMatch, boolean lately20) {
        // 过滤记录
        List<BasketballAnalyzeEntity.VsHistoryRecordItem> filteredRecords;
        // The venue filter keeps only games played at the same venue as now: the home team's home
        // games, or the away team's away games. sameMatch further keeps only games whose league id
        // equals the current league id.
        if (homeAwaySame) {
            filteredRecords = new ArrayList<>();
            if (sameMatch) {
                for (BasketballAnalyzeEntity.VsHistoryRecordItem record : records) {
                    if (TextUtils.equals(record.getLeagueId(), getLeagueId())) {
                        if ((homeTeam && TextUtils.equals(record.getHomeId(), getHomeId())) || (!homeTeam && TextUtils.equals(record.getAwayId(), getAwayId()))) {
                            filteredRecords.add(record);
                        }
                    }
                }
            } else {
                for (BasketballAnalyzeEntity.VsHistoryRecordItem record : records) {
                    if ((homeTeam && TextUtils.equals(record.getHomeId(), getHomeId())) || (!homeTeam && TextUtils.equals(record.getAwayId(), getAwayId()))) {
                        filteredRecords.add(record);
                    }
                }
            }
        } else {
            if (sameMatch) {
                filteredRecords = new ArrayList<>();
                for (BasketballAnalyzeEntity.VsHistoryRecordItem record : records) {
                    if (TextUtils.equals(record.getLeagueId(), getLeagueId())) {
                        filteredRecords.add(record);
                    }
                }
            } else {
                // With no filter, the caller's list is used directly. The subList views below only
                // read from it.
                filteredRecords = records;
            }
        }
        if (filteredRecords == null || filteredRecords.size() == 0) {
            return;
        }

        // Cap of 10 records by default, up to 20 with lately20. For example, 15 games give 10
        // normally and all 15 with lately20, while 25 give 20. subList(0, n) keeps the front of
        // the list.
        if (filteredRecords.size() > 10) {
            if (lately20) {
                if (filteredRecords.size() > 20) {
                    filteredRecords = filteredRecords.subList(0, 20);
                }
            } else {
                filteredRecords = filteredRecords.subList(0, 10);
            }
        }

        RecentSummaryItem summaryItem = new RecentSummaryItem(CHILD_TYPE_RECENT_RECORD_SUMMARY);

        String teamId;
        if (homeTeam) {
            teamId = getHomeId();
            summaryItem.logoUrl = getHomeLogo();
            summaryItem.logoRes = R.drawable.basketball_home_default;
            summaryItem.teamName = getHomeName();
        } else {
            teamId = getAwayId();
            summaryItem.logoUrl = getAwayLogo();
            summaryItem.logoRes = R.drawable.basketball_away_default;
            summaryItem.teamName = getAwayName();
        }

        // 总场次
        int totalCount = filteredRecords.size();
        // 胜场次
        int winCount = 0;
        // 平场次
        int drawCount = 0;
        // 负场次
        int failCount = 0;

        // 让分胜场次
        int handicapWinCount = 0;
        // 让分平场次
        int handicapDrawCount = 0;
        // 让分负场次
        int handicapFailCount = 0;
        // 大小分场次
        int totalOddsCount = 0;
        // 大分场次
        int exceedTotalCount = 0;

        for (BasketballAnalyzeEntity.VsHistoryRecordItem record : filteredRecords) {
            // Games are counted from teamId's side: as host, its score is homeScore; otherwise its
            // score is awayScore.
            if (TextUtils.equals(record.getHomeId(), teamId)) {
                if (record.getHomeScore() > record.getAwayScore()) {
                    ++winCount;
                } else if (record.getHomeScore() < record.getAwayScore()) {
                    ++failCount;
                } else {
                    ++drawCount;
                }

                // 0.11 表示没有让分数据
                float origin = StringUtils.parseFloatOrDefault(record.getScoreOdds(), 0.11f);
                // Records without a parsable line add to no handicap counter, so they drop out of
                // the handicap rate's base.
                if (origin != 0.11f) {
                    // The line is tested against home minus away. For example, 110-100 against 6.5
                    // gives 10 > 6.5 and a handicap win for the host.
                    if (record.getHomeScore() - record.getAwayScore() > origin) {
                        ++handicapWinCount;
                    } else if (record.getHomeScore() - record.getAwayScore() < origin) {
                        ++handicapFailCount;
                    } else {
                        ++handicapDrawCount;
                    }
                }
            } else {
                if (record.getAwayScore() > record.getHomeScore()) {
                    ++winCount;
                } else if (record.getAwayScore() < record.getHomeScore()) {
                    ++failCount;
                } else {
                    ++drawCount;
                }

                float origin = StringUtils.parseFloatOrDefault(record.getScoreOdds(), 0.11f);
                if (origin != 0.11f) {
                    // For the visiting team the test is inverted: the home side beating the line
                    // is a handicap loss.
                    if (record.getHomeScore() - record.getAwayScore() > origin) {
                        ++handicapFailCount;
                    } else if (record.getHomeScore() - record.getAwayScore() < origin) {
                        ++handicapWinCount;
                    } else {
                        ++handicapDrawCount;
                    }
                }
            }

            // Only a positive total-points line counts toward the over/under base. For example,
            // 104+99 = 203 against 198.5 adds one over.
            double scoreOdds = StringUtils.parseDoubleOrDefault(record.getTotalScoreOdds(), 0.0);
            if (scoreOdds > 0) {
                ++totalOddsCount;
                if (record.getHomeScore() + record.getAwayScore() > scoreOdds) {
                    ++ exceedTotalCount;
                }
            }
        }

        summaryItem.totalCount = totalCount;
        summaryItem.winCount = winCount;
        summaryItem.drawCount = drawCount;
        summaryItem.loseCount = failCount;
        // Because of the earlier return, totalCount is at least 1 here. For example, 6 wins out of
        // 10 passes 0.6 to formatPercentDigits with one digit.
        if (totalCount > 0) {
            summaryItem.winRate = StringUtils.formatPercentDigits(winCount / (totalCount + 0.0f), 1);
        } else {
            summaryItem.winRate = "-%";
        }
        // The base counts only games that had a line. 4 handicap wins out of 8 lined games gives
        // 0.5 even if 10 games were played.
        int handicapTotalCount = handicapDrawCount + handicapWinCount + handicapFailCount;
        if (handicapTotalCount > 0) {
            summaryItem.winOddsRate = StringUtils.formatPercentDigits(handicapWinCount / (handicapTotalCount + 0.0f), 1);
        } else {
            summaryItem.winOddsRate = "-%";
        }
        // The check is on the over count, so zero overs shows the fallback text even when lines
        // exist. Otherwise the rate is overs divided by lined games.
        if (exceedTotalCount > 0) {
            summaryItem.bigOddsRate = StringUtils.formatPercentDigits(exceedTotalCount / (totalOddsCount + 0.0f), 1);
        } else {
            summaryItem.bigOddsRate = "-%";
        }
        // The title row is added only together with a summary, so a section with nothing left
        // after filtering adds no rows at all.
        typeItems.add(summaryItem);
        typeItems.add(new BaseTypeItem(CHILD_TYPE_RECENT_RECORD_TITLE));
    }

    /**
     * Repeats the filter and cap of addRecentSummaryRow on the same inputs, so the rows listed are
     * exactly the games the summary counted.
     */
    private void addRecentMatchRows(List<BaseTypeItem> typeItems, List<BasketballAnalyzeEntity.VsHistoryRecordItem> records, boolean homeTeam, boolean homeAwaySame, boolean sameMatch, boolean lately20) {
        List<BasketballAnalyzeEntity.VsHistoryRecordItem> filteredRecords;
        if (homeAwaySame) {
            filteredRecords = new ArrayList<>();
            if (sameMatch) {
                for (BasketballAnalyzeEntity.VsHistoryRecordItem record : records) {
                    if (TextUtils.equals(record.getLeagueId(), getLeagueId())) {
                        if ((homeTeam && TextUtils.equals(record.getHomeId(), getHomeId())) || (!homeTeam && TextUtils.equals(record.getAwayId(), getAwayId()))) {
                            filteredRecords.add(record);
                        }
                    }
                }
            } else {
                for (BasketballAnalyzeEntity.VsHistoryRecordItem record : records) {
                    if ((homeTeam && TextUtils.equals(record.getHomeId(), getHomeId())) || (!homeTeam && TextUtils.equals(record.getAwayId(), getAwayId()))) {
                        filteredRecords.add(record);
                    }
                }
            }
        } else {
            if (sameMatch) {
                filteredRecords = new ArrayList<>();
                for (BasketballAnalyzeEntity.VsHistoryRecordItem record : records) {
                    if (TextUtils.equals(record.getLeagueId(), getLeagueId())) {
                        filteredRecords.add(record);
                    }
                }
            } else {
                filteredRecords = records;
            }
        }
        if (filteredRecords == null || filteredRecords.size() == 0) {
            return;
        }

        if (filteredRecords.size() > 10) {
            if (lately20) {
                if (filteredRecords.size() > 20) {
                    filteredRecords = filteredRecords.subList(0, 20);
                }
            } else {
                filteredRecords = filteredRecords.subList(0, 10);
            }
        }

        String teamId = homeTeam ? getHomeId() : getAwayId();

        // 设置具体历史交锋
        for (BasketballAnalyzeEntity.VsHistoryRecordItem record : filteredRecords) {
            RecentRecordItem historyItem = new RecentRecordItem(CHILD_TYPE_RECENT_RECORD_ITEM, record);
            // Formatted once here so that binding a recycled row does no date parsing.
            historyItem.date = DateUtils.convertDateFormat(record.getEventTime(), "yyyyMMddHHmmss", "yy-MM-dd");
            // Colours follow the head-to-head scheme, except that a tie gets blue and the name of
            // the other side gets black.
            if (TextUtils.equals(record.getHomeId(), teamId)) {
                if (record.getHomeScore() > record.getAwayScore()) {
                    historyItem.resultColor = COLOR_RED;
                } else if (record.getHomeScore() < record.getAwayScore()) {
                    historyItem.resultColor = COLOR_GREEN;
                } else {
                    historyItem.resultColor = COLOR_BLUE;
                }
                historyItem.opponentResultColor = COLOR_BLACK;
                float origin = StringUtils.parseFloatOrDefault(record.getScoreOdds(), 0.0f);
                if (record.getHomeScore() - record.getAwayScore() > origin) {
                    historyItem.handicapColor = COLOR_RED;
                } else if (record.getHomeScore() - record.getAwayScore() < origin) {
                    historyItem.handicapColor = COLOR_GREEN;
                } else {
                    historyItem.handicapColor = COLOR_BLUE;
                }
            } else {
                historyItem.resultColor = COLOR_BLACK;
                if (record.getHomeScore() > record.getAwayScore()) {
                    historyItem.opponentResultColor = COLOR_GREEN;
                } else if (record.getHomeScore() < record.getAwayScore()) {
                    historyItem.opponentResultColor = COLOR_RED;
                } else {
                    historyItem.opponentResultColor = COLOR_BLUE;
                }

                // Mirrored for the visiting team: the home side beating the line turns green,
                // falling short turns red.
                float origin = StringUtils.parseFloatOrDefault(record.getScoreOdds(), 0.0f);
                if (record.getHomeScore() - record.getAwayScore() > origin) {
                    historyItem.handicapColor = COLOR_GREEN;
                } else if (record.getHomeScore() - record.getAwayScore() < origin) {
                    historyItem.handicapColor = COLOR_RED;
                } else {
                    historyItem.handicapColor = COLOR_BLUE;
                }
            }
            typeItems.add(historyItem);
        }
    }

    /**
     * Created with the plain group type. Each team whose chart parses adds five rows, and the
     * group is dropped when neither team adds any.
     */
    private void addLeagueOddsGroup(BasketballAnalyzeEntity.HomeAwayItem leagueOddsChart, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> allTypeItems) {
        if (leagueOddsChart == null) {
            return;
        }
        List<BaseTypeItem> typeItems = new ArrayList<>();
        // 主队信息
        BasketballAnalyzeEntity.LeagueOddsChartData homeChartData = MatchUtils.parseLeagueOdds(leagueOddsChart.getHome());
        // 客队信息
        BasketballAnalyzeEntity.LeagueOddsChartData awayChartData = MatchUtils.parseLeagueOdds(leagueOddsChart.getAway());

        // 填充主队信息
        addLeagueOddsRows(homeChartData, true, typeItems);
        // 填充客队信息
        addLeagueOddsRows(awayChartData, false, typeItems);

        if (typeItems.size() > 0) {
            NormalExpandGroup group = new NormalExpandGroup(LEAGUE_ODDS_GROUP_TITLE, GROUP_TYPE_LEAGUE_ODDS);
            groups.add(group);
            allTypeItems.add(typeItems);
        }
    }

    /**
     * Adds a summary row, a title row and three odds rows taken from getAll, getHome and getAway.
     * The values are stored as they are and null-checked only at bind time.
     */
    private void addLeagueOddsRows(BasketballAnalyzeEntity.LeagueOddsChartData chartData, boolean homeTeam, List<BaseTypeItem> typeItems) {
        if (chartData == null) {
            return;
        }

        // 添加总计项
        LeagueOddsSummaryItem summaryItem = new LeagueOddsSummaryItem(CHILD_TYPE_LEAGUE_ODDS_SUMMARY);
        summaryItem.resultItem = chartData.getResult();
        if (homeTeam) {
            summaryItem.logoUrl = getHomeLogo();
            summaryItem.logoRes = R.drawable.basketball_home_default;
            summaryItem.teamName = getHomeName();
        } else {
            summaryItem.logoUrl = getAwayLogo();
            summaryItem.logoRes = R.drawable.basketball_away_default;
            summaryItem.teamName = getAwayName();
        }
        typeItems.add(summaryItem);

        // 添加标题项
        typeItems.add(new BaseTypeItem(CHILD_TYPE_LEAGUE_ODDS_TITLE));
        // 全场
        LeagueOddsItem allFilledItem = new LeagueOddsItem(CHILD_TYPE_LEAGUE_ODDS_ITEM);
        allFilledItem.label = "\u5168\u573a";
        allFilledItem.oddsItem = chartData.getAll();
        typeItems.add(allFilledItem);
        // 主场
        LeagueOddsItem homeFilledItem = new LeagueOddsItem(CHILD_TYPE_LEAGUE_ODDS_ITEM);
        homeFilledItem.label = "\u4e3b";
        homeFilledItem.oddsItem = chartData.getHome();
        typeItems.add(homeFilledItem);
        // 客场
        LeagueOddsItem awayFilledItem = new LeagueOddsItem(CHILD_TYPE_LEAGUE_ODDS_ITEM);
        awayFilledItem.label = "\u5ba2";
        awayFilledItem.oddsItem = chartData.getAway();
        typeItems.add(awayFilledItem);
    }

    /**
     * Parsed with parseVsHistoryShort rather than parseVsHistory, and created with the plain group
     * type, so there is no filter strip.
     */
    private void addSameHistoryGroup(BasketballAnalyzeEntity.HomeAwayItem sameHistoryOdds, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> allTypeItems) {
        if (sameHistoryOdds == null) {
            return;
        }

        List<BaseTypeItem> typeItems = new ArrayList<>();

        // 主队相同历史盘口
        List<BasketballAnalyzeEntity.VsHistoryRecordItem> homeHistoryRecords = MatchUtils.parseVsHistoryShort(sameHistoryOdds.getHome());
        // 客队相同历史盘口
        List<BasketballAnalyzeEntity.VsHistoryRecordItem> awayHistoryRecords = MatchUtils.parseVsHistoryShort(sameHistoryOdds.getAway());

        addSameHistoryRows(homeHistoryRecords, true, typeItems);
        addSameHistoryRows(awayHistoryRecords, false, typeItems);

        if (typeItems.size() > 0) {
            NormalExpandGroup group = new NormalExpandGroup(SAME_HISTORY_GROUP_TITLE, GROUP_TYPE_LEAGUE_ODDS);
            groups.add(group);
            allTypeItems.add(typeItems);
        }
    }

    /**
     * Unlike the recent-record rows, every record is listed, with no cap and no summary counts.
     * The summary row carries only the logo and name.
     */
    private void addSameHistoryRows(List<BasketballAnalyzeEntity.VsHistoryRecordItem> sameHistoryRecords,boolean homeTeam, List<BaseTypeItem> typeItems) {
        if (sameHistoryRecords == null || sameHistoryRecords.isEmpty()) {
            return;
        }

        // 添加相同历史项
        SameHistoryTeamItem summaryItem = new SameHistoryTeamItem(CHILD_TYPE_SAME_HISTORY_SUMMARY);
        if (homeTeam) {
            summaryItem.logoUrl = getHomeLogo();
            summaryItem.logoRes = R.drawable.basketball_home_default;
            summaryItem.teamName = getHomeName();
        } else {
            summaryItem.logoUrl = getAwayLogo();
            summaryItem.logoRes = R.drawable.basketball_away_default;
            summaryItem.teamName = getAwayName();
        }
        typeItems.add(summaryItem);
        // 标题
        typeItems.add(new BaseTypeItem(CHILD_TYPE_SAME_HISTORY_TITLE));

        String teamId = homeTeam ? getHomeId() : getAwayId();

        for (BasketballAnalyzeEntity.VsHistoryRecordItem item : sameHistoryRecords) {
            // The viewed team's name gets red, green or blue by result and the other name gets
            // black. The handicap colour is mirrored when the team was away, as in the
            // recent-record rows.
            SameHistoryMatchItem matchItem = new SameHistoryMatchItem(CHILD_TYPE_SAME_HISTORY_ITEM);
            matchItem.item = item;
            if (TextUtils.equals(item.getHomeId(), teamId)) {
                if (item.getHomeScore() > item.getAwayScore()) {
                    matchItem.resultColor = COLOR_RED;
                } else if (item.getHomeScore() < item.getAwayScore()) {
                    matchItem.resultColor = COLOR_GREEN;
                } else {
                    matchItem.resultColor = COLOR_BLUE;
                }
                matchItem.opponentResultColor = COLOR_BLACK;

                float origin = StringUtils.parseFloatOrDefault(item.getScoreOdds(), 0.0f);
                if (item.getHomeScore() - item.getAwayScore() > origin) {
                    matchItem.handicapColor = COLOR_RED;
                } else if (item.getHomeScore() - item.getAwayScore() < origin) {
                    matchItem.handicapColor = COLOR_GREEN;
                } else {
                    matchItem.handicapColor = COLOR_BLUE;
                }
            } else {
                if (item.getHomeScore() > item.getAwayScore()) {
                    matchItem.opponentResultColor = COLOR_GREEN;
                } else if (item.getHomeScore() < item.getAwayScore()) {
                    matchItem.opponentResultColor = COLOR_RED;
                } else {
                    matchItem.opponentResultColor = COLOR_BLUE;
                }
                matchItem.resultColor = COLOR_BLACK;

                float origin = StringUtils.parseFloatOrDefault(item.getScoreOdds(), 0.0f);
                if (item.getHomeScore() - item.getAwayScore() > origin) {
                    matchItem.handicapColor = COLOR_GREEN;
                } else if (item.getHomeScore() - item.getAwayScore() < origin) {
                    matchItem.handicapColor = COLOR_RED;
                } else {
                    matchItem.handicapColor = COLOR_BLUE;
                }
            }
            typeItems.add(matchItem);
        }
    }

    /**
     * Each team with at least one parsed game adds a summary, a title and its game rows. The group
     * is dropped when neither team adds any.
     */
    private void addLeagueFutureGroup(BasketballAnalyzeEntity.HomeAwayItem sclassFuture, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> allTypeItems) {
        if (sclassFuture == null) {
            return;
        }

        List<BaseTypeItem> typeItems = new ArrayList<>();

        // 主队未来比赛
        List<BasketballAnalyzeEntity.LeagueFutureItem> homeGames = MatchUtils.parseLeagueFuture(sclassFuture.getHome());
        // 客队未来比赛
        List<BasketballAnalyzeEntity.LeagueFutureItem> awayGames = MatchUtils.parseLeagueFuture(sclassFuture.getAway());

        // 填充主队未来三场数据
        addLeagueFutureRows(homeGames, true, typeItems);
        // 填充客队未来三场数据
        addLeagueFutureRows(awayGames, false, typeItems);

        if (typeItems.size() > 0) {
            NormalExpandGroup group = new NormalExpandGroup(FUTURE_GROUP_TITLE, GROUP_TYPE_LEAGUE_ODDS);
            groups.add(group);
            allTypeItems.add(typeItems);
        }
    }

    /**
     * Every parsed game is added. This code applies no cap to the number of rows.
     */
    private void addLeagueFutureRows(List<BasketballAnalyzeEntity.LeagueFutureItem> games, boolean homeTeam, List<BaseTypeItem> typeItems) {
        if (games == null || games.isEmpty()) {
            return;
        }

        // 添加总计项
        LeagueFutureTeamItem summaryItem = new LeagueFutureTeamItem(CHILD_TYPE_FUTURE_SUMMARY);
        if (homeTeam) {
            summaryItem.logoUrl = getHomeLogo();
            summaryItem.logoRes = R.drawable.basketball_home_default;
            summaryItem.teamName = getHomeName();
        } else {
            summaryItem.logoUrl = getAwayLogo();
            summaryItem.logoRes = R.drawable.basketball_away_default;
            summaryItem.teamName = getAwayName();
        }
        typeItems.add(summaryItem);

        // 标题
        typeItems.add(new BaseTypeItem(CHILD_TYPE_FUTURE_TITLE));

        // 未来三场实际对阵
        for (BasketballAnalyzeEntity.LeagueFutureItem item : games) {
            LeagueFutureMatchItem matchItem = new LeagueFutureMatchItem(CHILD_TYPE_FUTURE_ITEM);
            matchItem.item = item;
            // A name turns red when it is either team of the current match, so a game between the
            // two turns both names red. Any other team stays black.
            if (TextUtils.equals(item.getHomeId(), getHomeId()) || TextUtils.equals(item.getHomeId(), getAwayId())) {
                matchItem.homeColor = COLOR_RED;
            } else {
                matchItem.homeColor = COLOR_BLACK;
            }
            if (TextUtils.equals(item.getAwayId(), getHomeId()) || TextUtils.equals(item.getAwayId(), getAwayId())) {
                matchItem.awayColor = COLOR_RED;
            } else {
                matchItem.awayColor = COLOR_BLACK;
            }

            typeItems.add(matchItem);
        }
    }

    /**
     * The base class inflates this layout for group headers. The binders above look up
     * group_middle, both filter rows, the three checkboxes and tv_group_details in it.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.basketball_detail_list_group_analyze;
    }

    /**
     * Must stay equal to the number of child type constants, 0 to 14, so that each type keeps its
     * own recycled views.
     */
    @Override
    public int getChildTypeCount() {
        return CHILD_TYPE_COUNT;
    }

    /**
     * Three group types: plain, head-to-head and recent-record, indexed 0 to 2.
     */
    @Override
    public int getGroupTypeCount(){
        return GROUP_TYPE_COUNT;
    }

    /**
     * 对赛往绩总计
     */
    private static class VsHistoryTotalItem extends BaseTypeItem {
        /** 对赛往绩主队胜场次 */
        int homeWin;
        /** 对赛往绩客队胜场次 */
        int awayWin;
        /** 对赛往绩主队场均得分 */
        String homeAvgScore;
        /** 对赛往绩客队场均得分 */
        String awayAvgScore;

        /**
         * Created with CHILD_TYPE_VS_HISTORY_TOTAL. The counts and the formatted averages are
         * filled in by fillVsHistoryItems.
         */
        VsHistoryTotalItem(int type) {
            super(type);
        }
    }

    /**
     * 对赛往绩实体
     */
    private static class VsHistoryItem extends BaseTypeItem {
        /**
         * The record this row displays. The colours below are decided once, when the rows are
         * built.
         */
        BasketballAnalyzeEntity.VsHistoryRecordItem item;
        /** 结果颜色 */
        int resultColor;
        /** 对手结果颜色 */
        int opponentResultColor;
        /** 得分与设定的差值颜色 */
        int scoreDiffColor;

        VsHistoryItem(int type, BasketballAnalyzeEntity.VsHistoryRecordItem item) {
            super(type);
            this.item = item;
        }
    }

    /**
     * 近期战绩总计
     */
    private static class RecentSummaryItem extends BaseTypeItem {
        /**
         * 对应主客logo
         */
        String logoUrl;

        /**
         * 对应主客占位符
         */
        int logoRes;

        /**
         * 球队名称
         */
        String teamName;

        /**
         * 总场次
         */
        int totalCount;

        /**
         * 赢场次
         */
        int winCount;

        /**
         * 平场次
         */
        int drawCount;

        /**
         * 输场次
         */
        int loseCount;

        /**
         * 胜率
         */
        String winRate;

        /**
         * 赢盘率
         */
        String winOddsRate;

        /**
         * 大分率
         */
        String bigOddsRate;

        RecentSummaryItem(int type) {
            super(type);
        }
    }

    /**
     * 近期战绩小项
     */
    private static class RecentRecordItem extends BaseTypeItem {
        /**
         * The same record object as in the saved raw list, held by reference.
         */
        BasketballAnalyzeEntity.VsHistoryRecordItem item;
        /** 结果颜色 */
        int resultColor;
        /** 对手结果颜色 */
        int opponentResultColor;
        /** 得分与设定的差值颜色 */
        int handicapColor;

        /**
         * Display date already converted to yy-MM-dd by addRecentMatchRows.
         */
        String date;

        RecentRecordItem(int type, BasketballAnalyzeEntity.VsHistoryRecordItem item) {
            super(type);
            this.item = item;
        }
    }

    /**
     * Summary row of one team in the league odds group. resultItem supplies the twelve result
     * cells and is null-checked before binding.
     */
    private static class LeagueOddsSummaryItem extends BaseTypeItem {
        BasketballAnalyzeEntity.LeagueOddsChartResultItem resultItem;
        /**
         * 对应主客logo
         */
        String logoUrl;

        /**
         * 对应主客占位符
         */
        int logoRes;

        /**
         * 球队名称
         */
        String teamName;

        LeagueOddsSummaryItem(int type) {
            super(type);
        }
    }

    /**
     * label holds one of the three fixed labels set by addLeagueOddsRows. If oddsItem is null, the
     * row's text views are left unfilled.
     */
    private static class LeagueOddsItem extends BaseTypeItem {
        String label;
        BasketballAnalyzeEntity.LeagueOddsChartItem oddsItem;

        LeagueOddsItem(int type) {
            super(type);
        }
    }

    /**
     * Team header row of the same-handicap group, holding only the logo and name.
     */
    private static class SameHistoryTeamItem extends BaseTypeItem {
        /**
         * 对应主客logo
         */
        String logoUrl;

        /**
         * 对应主客占位符
         */
        int logoRes;

        /**
         * 球队名称
         */
        String teamName;

        SameHistoryTeamItem(int type) {
            super(type);
        }
    }

    /**
     * item is set after construction by addSameHistoryRows, not through the constructor.
     */
    private static class SameHistoryMatchItem extends BaseTypeItem {
        BasketballAnalyzeEntity.VsHistoryRecordItem item;
        /** 结果颜色 */
        int resultColor;
        /** 对手结果颜色 */
        int opponentResultColor;
        /** 得分与设定的差值颜色 */
        int handicapColor;

        SameHistoryMatchItem(int type) {
            super(type);
        }
    }

    /**
     * Team header row of the future-games group, filled like the other summary headers.
     */
    private static class LeagueFutureTeamItem extends BaseTypeItem {
        /**
         * 对应主客logo
         */
        String logoUrl;

        /**
         * 对应主客占位符
         */
        int logoRes;

        /**
         * 球队名称
         */
        String teamName;

        LeagueFutureTeamItem(int type) {
            super(type);
        }
    }

    /**
     * Holds one future game, with a colour for each name that marks whether it belongs to a team
     * of the current match.
     */
    private static class LeagueFutureMatchItem extends BaseTypeItem {
        BasketballAnalyzeEntity.LeagueFutureItem item;
        /** 主队球队名称颜色 */
        int homeColor;
        /** 客队球队名称颜色 */
        int awayColor;

        LeagueFutureMatchItem(int type) {
            super(type);
        }
    }
}
