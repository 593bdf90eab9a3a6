/*
 * Builds and renders the expandable live-detail list of a football match: setData turns one
 * MatchDetailLiveEntity into parallel lists of groups and child rows, and the get*View methods
 * turn each row back into a view by its integer type. Each build* method appends a
 * NormalExpandGroup together with its child list, so group index i always pairs with children
 * index i, and the inherited setData(groups, children) hands both lists to the base adapter. Child
 * rows are the BaseTypeItem subclasses nested at the bottom, and a row's type picks its binder in
 * getChildView. matchInfo and context come in through setters and should be set before setData,
 * because statistics, scores, team names, icons and the header buttons read them. The odds caches
 * and homeScore/awayScore carry state from one build to the next.
 */
package com.pelnetro.jihaipro.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballCornerOddsDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballLiveOddsDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballTextLiveDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.json.MatchDetailLiveEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.ClashBarView;
import com.pelnetro.jihaipro.view.FootballLiveChartView;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.RingProgressBar;
import com.pelnetro.jihaipro.view.RingRadioView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 足球赛事详情 即时比分 列表 适配器
 */
public class MatchDetailLiveAdapter extends NormalExpandAdapter {

    /**
     * Child row types. The values only need to be distinct and below CHILD_TYPE_COUNT. Android's
     * expandable adapters require getChildType to return 0 to getChildTypeCount() - 1 so that
     * recycled convertViews are matched to rows with the same layout.
     */
    public static final int TYPE_DAXIAO_TITLE = 0;
    public static final int TYPE_DAXIAO_START_END = 1;
    public static final int TYPE_DAXIAO_ODDS = 2;

    /**
     * Corner odds row types. The corner builders pass GROUP_TYPE_CORNER_RF (3) and
     * GROUP_TYPE_CORNER_DX (4) as the row type, and this works only because these two constants
     * share those values.
     */
    public static final int TYPE_CORNER_RF_ODDS = 3;
    public static final int TYPE_CORNER_DX_ODDS = 4;

    /**
     * Asia handicap rows reuse the same three binders as the over/under rows (TYPE_DAXIAO_*). Only
     * the type id differs, so the two groups' rows can still be told apart.
     */
    public static final int TYPE_ASIA_TITLE = 25;
    public static final int TYPE_ASIA_START_END = 26;
    public static final int TYPE_ASIA_ODDS = 27;

    /**
     * Built once per statistics group by buildStatisticsGroup and bound by bindStatisticsTotalItem
     * from a SkillStatsItem.
     */
    public static final int TYPE_STATISTICS_TOTAL = 28; // 统计 总

    public static final int TYPE_STATISTICS_ROW = 29; //统计 每行...

    /**
     * Event row types. TYPE_HOME_EVENT, TYPE_HOME_EVENT_ALT and TYPE_HOME_EVENT_EXTRA all go
     * through bindHomeEvent and the same home layout.
     */
    protected static final int TYPE_HOME_EVENT = 5; //主队事件
    protected static final int TYPE_HOME_EVENT_ALT = 6;
    protected static final int TYPE_AWAY_EVENT = 7;
    protected static final int TYPE_HOME_EVENT_IMG = 8;
    protected static final int TYPE_AWAY_EVENT_IMG = 9;
    protected static final int TYPE_HOME_PLAYER_CHANGE = 10;
    protected static final int TYPE_AWAY_PLAYER_CHANGE = 11;
    protected static final int TYPE_HOME_EVENT_EXTRA = 12;
    protected static final int TYPE_EVENT_HINT = 13;

    /**
     * Static spacer block, appended after the statistics rows and after the fallback technology
     * rows.
     */
    protected static final int TYPE_LIST_END = 14; // 列表终点block
    protected static final int TYPE_LINEUP_TITLE = 15;
    protected static final int TYPE_LINEUP_ITEM = 16;
    protected static final int TYPE_SKILL_MAIN = 17;
    protected static final int TYPE_SKILL_TECH = 18;
    protected static final int TYPE_SKILL_CONTROL = 19;
    protected static final int TYPE_SKILL_NORMAL_TITLE = 20;
    protected static final int TYPE_SKILL_NORMAL = 21;
    protected static final int TYPE_SKILL_ANALYSIS_TITLE = 22;
    protected static final int TYPE_SKILL_ANALYSIS = 23;
    protected static final int TYPE_STATISTICS_ITEM = 24;
    /**
     * In hex these are 30 and 31, the two highest child ids, so CHILD_TYPE_COUNT of 32 still
     * covers every child type.
     */
    private static final int TYPE_EVENT_TEXT = 0x1e;
    private static final int TYPE_CHART = 0x1f;

    /**
     * Must exceed the largest child type id (31). A lower value would let getChildType return a
     * type outside the range the list view's recycler expects.
     */
    protected static final int CHILD_TYPE_COUNT = 32;

    /**
     * Group header types. GROUP_TYPE_TECH headers hide the middle area that holds the detail
     * button; every other type shows it and opens a detail screen on click. The statistics,
     * technology, skill-analysis and lineup groups all use GROUP_TYPE_TECH.
     */
    protected static final int GROUP_TYPE_TECH = 0;
    protected static final int GROUP_TYPE_ASIA_ODDS = 1; // 亚赔
    protected static final int GROUP_TYPE_DAXIAO_ODDS = 2; // 大小球
    protected static final int GROUP_TYPE_CORNER_RF = 3; // 角球让分
    protected static final int GROUP_TYPE_CORNER_DX = 4; // 角球大小球
    protected static final int GROUP_TYPE_EVENTS = 5;

    /**
     * Returned by getGroupTypeCount; group types 0 to 5 must stay below it.
     */
    protected static final int GROUP_TYPE_COUNT = 6;
    /**
     * Markers used by bindSkillTech when parsing text values. A trailing percentSuffix switches
     * that row to percentage weighting, and a value equal to placeholderText counts as 1.
     */
    protected final String percentSuffix = "%";
    protected final String placeholderText = "*";
    /**
     * Score parsed from matchInfo in buildTechnologyGroup. It is kept between builds, so an empty
     * score string leaves the previous value in place. buildSkillStatsGroup resets both fields to
     * 0 when it builds a goals row.
     */
    private int homeScore;//主队比分 统技数据用
    private int awayScore;//客队比分
    /**
     * How long the highlight background on changed live odds stays before the Runnable posted in
     * bindOddsChanges clears it.
     */
    private final int highlightDurationMs = 5000;
    /**
     * Colours resolved once in the constructor. colorRise marks a live value above the initial
     * one, colorFall one below it and colorNeutral an unchanged value. colorHighlight is the
     * temporary background of a changed odds cell.
     */
    private final int colorFall;
    private final int colorNeutral;
    private final int colorHint;
    private final int colorBlue;
    private final int colorRise;
    private final int colorYellow;
    private final int colorHighlight;

    /**
     * Every RingRadioView gets {colorOddsBlue, colorOddsRed}, in the same order as its {away,
     * home} value arrays. colorDivider resets the lower timeline segment in text event rows.
     */
    private final int colorOddsRed;
    private final int colorOddsBlue;
    private final int colorOddsGreen;
    private final int colorDivider;

    /**
     * Match header state injected by setMatchInfo. When it is null, several binders fall back to
     * default team names or skip titles and icons, but buildStatisticsGroup returns without adding
     * a group.
     */
    private FootballDetailActivity.MatchDetailState matchInfo;

    /**
     * Odds from the previous buildAsiaOddsGroup call. Each new list is compared index by index
     * with its cache to mark changed live values. The caches are replaced at the end of every
     * call, with null when the new data has none.
     */
    private List<MatchDetailLiveEntity.MatchDetailLive.Odds> asiaOddsCache;
    private List<MatchDetailLiveEntity.MatchDetailLive.Odds> daXiaoOddsCache;
    private MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds cornerOddsCache;

    /**
     * One shared spinning animation for goal icons: a full 0 to 360 degree turn around the view
     * centre every 1500 ms, linear and repeated forever. bindEventRow clears it from a recycled
     * icon before deciding whether to start it again.
     */
    private final RotateAnimation spinAnimation;
    private Context context;
    /**
     * Created on the thread that constructs the adapter, and bound to that thread's looper; it
     * posts the delayed highlight resets from bindOddsChanges.
     */
    private Handler handler = new Handler();

    /**
     * Resolves every colour through AppUtils once, so the binders never look up resources per row,
     * and configures spinAnimation.
     */
    public MatchDetailLiveAdapter() {
        colorFall = AppUtils.getColorRes(R.color.text_green_color);
        colorNeutral = AppUtils.getColorRes(R.color.text_black_color);
        colorHint = AppUtils.getColorRes(R.color.text_hint_color);
        colorBlue = AppUtils.getColorRes(R.color.main_blue_color);
        colorRise = AppUtils.getColorRes(R.color.text_red_color);
        colorYellow = AppUtils.getColorRes(R.color.text_yellow_color);
        colorHighlight = AppUtils.getColorRes(R.color.match_hint_item_bg);
        colorOddsRed = AppUtils.getColorRes(R.color.odds_red_color);
        colorOddsBlue = AppUtils.getColorRes(R.color.odds_blue_color);
        colorOddsGreen = AppUtils.getColorRes(R.color.odds_green_color);
        colorDivider = AppUtils.getColorRes(R.color.divide_line);

        spinAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setFillAfter(true);
        spinAnimation.setDuration(1500);
    }

    /**
     * Needed before setData. The builders read score, team names, icons and match state from it,
     * and the detail buttons read the match id and time.
     */
    public void setMatchInfo(FootballDetailActivity.MatchDetailState matchInfo) {
        this.matchInfo = matchInfo;
    }

    /**
     * Only the detail-button click handlers use this context, to start the detail screens; without
     * it a click does nothing.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Binds a group header. For GROUP_TYPE_TECH the middle area with the detail button is hidden;
     * for the odds and events groups it is shown and given its click action. Then the expand icon
     * and its size follow group.isExpand, and the title and subtitle come from the
     * NormalExpandGroup. A null group returns the header after only the button step.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
        View headView = convertView;
        if (headView == null) {
            headView = inflater.inflate(R.layout.match_list_live_group, null);
        }

        // The group type is looked up on every call because a recycled header may have been bound
        // for a different group type, and its middle area's visibility must be reset.
        switch (getGroupType(groupPosition)) {
            case GROUP_TYPE_TECH:
                ViewHelper.setViewVisibility(headView, R.id.group_middle, View.INVISIBLE);
                break;
            case GROUP_TYPE_ASIA_ODDS:
            case GROUP_TYPE_DAXIAO_ODDS:
            case GROUP_TYPE_CORNER_RF:
            case GROUP_TYPE_CORNER_DX:
            case GROUP_TYPE_EVENTS:
                ViewHelper.setViewVisibility(headView, R.id.group_middle, View.VISIBLE);
                this.bindGroupDetailButton(groupPosition, isExpand, headView, parent, getGroupType(groupPosition));
                break;
        }

        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group == null) {
            return headView;
        }

        // getGroupView reads the expanded state stored on the group, while configureHeader uses
        // the flag passed in by the list view.
        IconTextView expandIcon = (IconTextView) ViewHelper.findView(headView, R.id.expand);
        if (expandIcon != null) {
            if (group.isExpand) {
                expandIcon.setIconText(R.string.ic_group_expand);
                expandIcon.setTextSize(expandIconSize);
            } else {
                expandIcon.setIconText(R.string.ic_group_close);
                expandIcon.setTextSize(closeIconSize);
            }
        }
        ViewHelper.setText(headView, R.id.title, group.title);
        ViewHelper.setTextOrInvisible(headView, R.id.subtitle, group.subTitle);
        return headView;
    }

    /**
     * Updates the pinned header that StickyTopExpandableListView draws above the list, using the
     * isExpand flag it receives rather than the group's own field. For button-bearing groups the
     * detail text view is handed to the list view through setHeaderChildViews. For
     * GROUP_TYPE_TECH, nulls are passed instead.
     */
    @Override
    public void configureHeader(StickyTopExpandableListView listView, View headView, int groupPosition, int alpha, int barHeight, boolean isExpand) {
        if (headView == null) {
            return;
        }

        switch (getGroupType(groupPosition)) {
            case GROUP_TYPE_TECH:
                listView.setHeaderChildViews(null, null, null);
                ViewHelper.setViewVisibility(headView, R.id.group_middle, View.INVISIBLE);
                break;
            case GROUP_TYPE_ASIA_ODDS:
            case GROUP_TYPE_DAXIAO_ODDS:
            case GROUP_TYPE_CORNER_RF:
            case GROUP_TYPE_CORNER_DX:
            case GROUP_TYPE_EVENTS:
                listView.setHeaderChildViews(ViewHelper.findView(headView, R.id.tv_text_detail), null, null);
                ViewHelper.setViewVisibility(headView, R.id.group_middle, View.VISIBLE);
                // parent is null here because the pinned header has no list parent;
                // bindGroupDetailButton does not use that argument.
                this.bindGroupDetailButton(groupPosition, isExpand, headView, null, getGroupType(groupPosition));
                break;
        }

        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {
            // Unlike getGroupView, an empty title hides the title view in the pinned header
            // through setTextOrHide.
            ViewHelper.setTextOrHide(headView, R.id.title, group.title);
            ViewHelper.setTextOrInvisible(headView, R.id.subtitle, group.subTitle);
        }

        IconTextView expandIcon = (IconTextView) ViewHelper.findView(headView, R.id.expand);
        if (expandIcon != null) {
            if (isExpand) {
                expandIcon.setIconText(R.string.ic_group_expand);
                expandIcon.setTextSize(expandIconSize);
            } else {
                expandIcon.setIconText(R.string.ic_group_close);
                expandIcon.setTextSize(closeIconSize);
            }
        }
    }

    /**
     * Shows the detail link in a header and labels it by group type: look_more for events,
     * odds_detail otherwise. A fresh click listener is installed on every bind, so a recycled
     * header never keeps the previous group's action.
     */
    private void bindGroupDetailButton(final int groupPosition, final boolean isExpand, View groupView, ViewGroup parent, final int groupType) {
        if (groupView == null) {
            return;
        }
        ViewHelper.setViewVisibility(groupView, R.id.text_detail_layout, View.VISIBLE);
        TextView detailView = (TextView) ViewHelper.findView(groupView, R.id.tv_text_detail);
        if (groupType == GROUP_TYPE_EVENTS) {
            detailView.setText(R.string.look_more);
        } else {
            detailView.setText(R.string.odds_detail);
        }
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks run at click time, not at bind time, so setMatchInfo and setContext
                // may arrive after the header is first drawn.
                if (matchInfo == null) {
                    return;
                }
                String matchId = matchInfo.getMatchId();
                if (context == null || TextUtils.isEmpty(matchId)) {
                    return;
                }
                // Each odds group opens its matching tab. Asia handicap and over/under go to the
                // live-odds screen together with the match time text, and the two corner groups go
                // to the corner-odds screen. The events group opens the text live screen and also
                // logs an analytics event.
                if (groupType == GROUP_TYPE_ASIA_ODDS) {
                    FootballLiveOddsDetailActivity.start(context, matchId, matchInfo.getMatchTimeText(), FootballLiveOddsDetailActivity.TAB_FULL_HANDICAP);
                } else if (groupType == GROUP_TYPE_DAXIAO_ODDS) {
                    FootballLiveOddsDetailActivity.start(context, matchId, matchInfo.getMatchTimeText(), FootballLiveOddsDetailActivity.TAB_FULL_SIZE);
                } else if (groupType == GROUP_TYPE_CORNER_RF) {
                    FootballCornerOddsDetailActivity.start(context, matchId, FootballCornerOddsDetailActivity.TAB_HANDICAP);
                } else if (groupType == GROUP_TYPE_CORNER_DX) {
                    FootballCornerOddsDetailActivity.start(context, matchId, FootballCornerOddsDetailActivity.TAB_TOTAL);
                } else if (groupType == GROUP_TYPE_EVENTS) {
                    FootballTextLiveDetailActivity.launch(context, matchId, matchInfo.getMatchState());
                    MobclickAgent.onEvent(v.getContext(), "football_detail_more_events");
                }
            }
        });
    }


    /**
     * Dispatches by child type to a binder. Each binder inflates its own layout when convertView
     * is null and fills it from getChild. Types that share a layout share a binder, so a recycled
     * view always matches the layout its binder expects.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case TYPE_DAXIAO_TITLE:
            case TYPE_ASIA_TITLE:
                convertView = bindOddsTitle(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_DAXIAO_START_END:
            case TYPE_ASIA_START_END:
                convertView = bindOddsStartEnd(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_DAXIAO_ODDS:
            case TYPE_ASIA_ODDS:
                convertView = bindOddsRow(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_STATISTICS_TOTAL:
                convertView = bindStatisticsTotalItem(groupPosition, childPosition, convertView, parent);
                break;
            case TYPE_STATISTICS_ROW:
                convertView = bindStatisticsItem(groupPosition, childPosition, convertView, parent);
                break;
            case TYPE_CORNER_RF_ODDS:
                convertView = bindCornerRfOdds(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_CORNER_DX_ODDS:
                convertView = bindCornerDxOdds(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_HOME_EVENT:
            case TYPE_HOME_EVENT_ALT:
                convertView = bindHomeEvent(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_AWAY_EVENT:
                convertView = bindAwayEvent(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_HOME_EVENT_IMG:
                convertView = bindHomeEventImg(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_AWAY_EVENT_IMG:
                convertView = bindAwayEventImg(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_AWAY_PLAYER_CHANGE:
                convertView = bindAwayPlayerChange(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_HOME_PLAYER_CHANGE:
                convertView = bindHomePlayerChange(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_HOME_EVENT_EXTRA:
                convertView = bindHomeEvent(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_EVENT_HINT:
                convertView = bindEventHint(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_LIST_END:
                convertView = bindEmptyItem(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_LINEUP_TITLE:
                convertView = bindLineupTitle(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_LINEUP_ITEM:
                convertView = bindLineupItem(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_SKILL_MAIN:
                convertView = bindSkillMain(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_SKILL_CONTROL:
                convertView = bindSkillControl(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_SKILL_TECH:
                convertView = bindSkillTech(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_SKILL_NORMAL_TITLE:
                convertView = bindSkillNormalTitle(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_SKILL_NORMAL:
                convertView = bindSkillNormal(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_SKILL_ANALYSIS_TITLE:
                convertView = bindSkillAnalysisTitle(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_SKILL_ANALYSIS:
                convertView = bindSkillAnalysis(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_STATISTICS_ITEM:
                convertView = bindNormalItem(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_EVENT_TEXT:
                convertView = bindEventTextItem(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TYPE_CHART:
                convertView = bindChartItem(convertView,groupPosition,childPosition);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 统计 总数据
     */
    private View bindStatisticsTotalItem(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

        // Fills the summary row of the statistics group. Team names come from matchInfo, or from
        // the literal home and away labels when it is null. Three ring rows (possession, attack
        // and dangerous attack) are filled through bindRadioRow from the SkillStatsItem built in
        // buildStatisticsGroup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_total, null);
        }

        // The cast relies on buildStatisticsGroup creating TYPE_STATISTICS_TOTAL rows only as
        // SkillStatsItem; the type id and the item class must change together.
        SkillStatsItem item = (SkillStatsItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return convertView;
        }

        if (matchInfo != null) {
            //主队
            ViewHelper.setText(convertView, R.id.home_team_name, matchInfo.getHomeName());
            //客队
            ViewHelper.setText(convertView, R.id.away_team_name, matchInfo.getAwayName());
        } else {
            //主队
            ViewHelper.setText(convertView, R.id.home_team_name, "主队");
            //客队
            ViewHelper.setText(convertView, R.id.away_team_name, "客队");
        }

        //控球率
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics controlStat = item.controlStat;
        bindRadioRow(convertView, controlStat, R.id.control_radio, R.id.control_home, R.id.control_away);

        //攻击
        bindRadioRow(convertView, item.firstStat, R.id.attack_radio, R.id.attack_home, R.id.attack_away);

        //危险攻击
        bindRadioRow(convertView, item.secondStat, R.id.dangerous_attack_radio, R.id.dangerous_attack_home, R.id.dangerous_attack_away);

        return convertView;
    }


    /**
     * Binds one paired line built by buildStatisticsGroup. Despite the field names, homeStat is
     * the left metric (shots, shots on target or the computed off-target value). It supplies the
     * row name, the clash bar and the data2 texts. awayStat is the card or corner metric, shown in
     * the data1 texts together with its icon.
     */
    private View bindStatisticsItem(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // 其余
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics, null);
        }
        StatPairItem item = (StatPairItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return convertView;
        }

        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics awayStat = item.awayStat;
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics homeStat = item.homeStat;


        ClashBarView clashBarView = (ClashBarView) ViewHelper.findView(convertView, R.id.clash);
        // There are three cases for the left metric. No object shows dashes and the default name.
        // A type_id of -1 is the placeholder buildStatisticsGroup creates when a metric is missing
        // or cannot be computed; it shows dashes under its real name. Anything else shows the
        // numbers.
        if (homeStat == null) {
            clashBarView.setProgress(0, 0);
            ViewHelper.setTextResource(convertView, R.id.home_data2, R.string.default_text2);
            ViewHelper.setTextResource(convertView, R.id.away_data2, R.string.default_text2);
            ViewHelper.setTextResource(convertView, R.id.name, R.string.default_text);
        } else if (homeStat.getType_id() == -1) {
            clashBarView.setProgress(0, 0);
            ViewHelper.setTextResource(convertView, R.id.home_data2, R.string.default_text2);
            ViewHelper.setTextResource(convertView, R.id.away_data2, R.string.default_text2);
            ViewHelper.setText(convertView, R.id.name, homeStat.getType_name());
        } else {
            // A 0-0 metric shows zero texts and passes 1, 1 to the bar instead of 0, 0. Non-zero
            // values pass straight through: home 8 and away 3 give setProgress(8, 3) and texts 8
            // and 3.
            if (homeStat.getHome_value() == 0 && homeStat.getAway_value() == 0) {
                clashBarView.setProgress(1, 1);
                ViewHelper.setTextResource(convertView, R.id.home_data2, R.string.zero_text);
                ViewHelper.setTextResource(convertView, R.id.away_data2, R.string.zero_text);
                ViewHelper.setText(convertView, R.id.name, homeStat.getType_name());
            } else {
                clashBarView.setProgress(homeStat.getHome_value(), homeStat.getAway_value());
                ViewHelper.setIntText(convertView, R.id.home_data2, homeStat.getHome_value());
                ViewHelper.setIntText(convertView, R.id.away_data2, homeStat.getAway_value());
                ViewHelper.setText(convertView, R.id.name, homeStat.getType_name());
            }
        }

        if (awayStat == null) {
            ViewHelper.setTextResource(convertView, R.id.home_data1, R.string.default_text2);
            ViewHelper.setTextResource(convertView, R.id.away_data1, R.string.default_text2);
        } else {

            // isEmptyData is set only on the placeholders that buildStatisticsGroup makes for
            // missing card or corner stats, so real zero counts still print as numbers.
            if (awayStat.isEmptyData) {
                ViewHelper.setTextResource(convertView, R.id.home_data1, R.string.default_text2);
                ViewHelper.setTextResource(convertView, R.id.away_data1, R.string.default_text2);
            } else {
                ViewHelper.setIntText(convertView, R.id.home_data1, awayStat.getHome_value());
                ViewHelper.setIntText(convertView, R.id.away_data1, awayStat.getAway_value());
            }

            // The icon is chosen from type_id even for placeholders, which is why
            // buildStatisticsGroup sets 11, 13 or 6 on them. Any id other than 11 or 13 falls
            // through to the corner icon.
            int type_id = awayStat.getType_id(); // id, 11 黄牌，13 红牌
            if (type_id == 11) {
                ViewHelper.setImageResource(convertView, R.id.home_icon, R.drawable.card_yellow);
                ViewHelper.setImageResource(convertView, R.id.away_icon, R.drawable.card_yellow);
            } else if (type_id == 13) {
                ViewHelper.setImageResource(convertView, R.id.home_icon, R.drawable.card_red);
                ViewHelper.setImageResource(convertView, R.id.away_icon, R.drawable.card_red);
            } else {
                ViewHelper.setImageResource(convertView, R.id.home_icon, R.drawable.card_corner);
                ViewHelper.setImageResource(convertView, R.id.away_icon, R.drawable.card_corner);
            }

        }
        return convertView;
    }

    /**
     * 统计 每行数据
     */
    private void bindRadioRow(View convertView, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics statistics, int radioViewId, int homeTextViewId, int awayTextViewId) {

        // Values go to the ring as {away, home}, matching the {blue, red} colour order. A null
        // stat or one with both values zero gives a {0, 0} ring and default dashes. For example,
        // home 60 and away 40 give ring {40, 60} and texts 60 and 40.
        RingRadioView radioView = (RingRadioView) ViewHelper.findView(convertView, radioViewId);

        radioView.setRadioColors(new int[]{colorOddsBlue, colorOddsRed});

        //空
        if (statistics == null || (statistics.getHome_value() == 0 && statistics.getAway_value() == 0)) {
            radioView.setRadios(new float[]{0f, 0f});
            ViewHelper.setTextResource(convertView, homeTextViewId, R.string.default_text2);
            ViewHelper.setTextResource(convertView, awayTextViewId, R.string.default_text2);
            return;
        }

        //非空
        int homeValue = statistics.getHome_value();
        int awayValue = statistics.getAway_value();
        radioView.setRadios(new float[]{awayValue, homeValue});
        ViewHelper.setIntText(convertView, homeTextViewId, homeValue);
        ViewHelper.setIntText(convertView, awayTextViewId, awayValue);
    }

    /**
     * 统计 每行数据..
     */
    private void bindRadioText(View convertView, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics statistics, int radioViewId, int textViewId) {

        // Writes both values into one text view. An empty stat shows an even {1, 1} ring and "- /
        // -". When both values are below 100 the separator has spaces, as in "55 / 45"; otherwise
        // it is compact, as in "120/98".
        RingRadioView radioView = (RingRadioView) ViewHelper.findView(convertView, radioViewId);

        radioView.setRadioColors(new int[]{colorOddsBlue, colorOddsRed});

        //空
        if (statistics == null || (statistics.getHome_value() == 0 && statistics.getAway_value() == 0)) {
            radioView.setRadios(new float[]{1f, 1f});
            ViewHelper.setText(convertView, textViewId, "- / -");
            return;
        }

        //非空
        int homeValue = statistics.getHome_value();
        int awayValue = statistics.getAway_value();
        radioView.setRadios(new float[]{awayValue, homeValue});
        if (homeValue < 100 && awayValue < 100) {
            ViewHelper.setText(convertView, textViewId, statistics.getHome_value() + " / " + statistics.getAway_value());
        } else {
            ViewHelper.setText(convertView, textViewId, statistics.getHome_value() + "/" + statistics.getAway_value());
        }
    }

    /**
     * Renders one text-commentary row as a timeline entry. The icon for the event kind comes from
     * MatchTextUtils; when no icon maps (signalled by -1) the icon is made invisible but keeps its
     * space. Connector lines are drawn above and below, followed by the formatted minute and the
     * message with inline icons.
     */
    private View bindEventTextItem(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_list_event_text_item, null);
        }
        TextEventItem item = (TextEventItem) getChild(groupPosition, childPosition);

        if (item != null) {

            MatchDetailLiveEntity.FootballLiveTextEventItem textEventItem = item.event;
            final int eventKind = textEventItem.getKind();
            int iconResId = MatchTextUtils.getEventIconRes(eventKind);
            if (iconResId != -1) {
                ViewHelper.setViewVisibility(convertView, R.id.iv_event_flag, View.VISIBLE);
                ViewHelper.setImageResource(convertView, R.id.iv_event_flag, iconResId);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.iv_event_flag, View.INVISIBLE);
            }

            // The lower line's colour is reset on every bind because the last-row branch replaces
            // its background with the text_live_line_more drawable. Without the reset, a recycled
            // view would keep that drawable on ordinary rows.
            ViewHelper.setBackgroundColor(convertView, R.id.view_line_next, colorDivider);
            // Line rules by position, using the flags set in addTextEvents. The first row hides
            // the upper line, and a single row hides both lines. The last of several rows shows
            // both, with the lower line drawn as the more-style drawable. Middle rows show both
            // lines.
            if (item.isFirstInType) {
                ViewHelper.setViewVisibility(convertView, R.id.view_line_prev, View.INVISIBLE);
                if (item.isLastInType) {
                    ViewHelper.setViewVisibility(convertView, R.id.view_line_next, View.INVISIBLE);
                } else {
                    ViewHelper.setViewVisibility(convertView, R.id.view_line_next, View.VISIBLE);
                }
            } else {
                if (item.isLastInType) {
                    ViewHelper.setViewVisibility(convertView, R.id.view_line_prev, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.view_line_next, View.VISIBLE);
                    ViewHelper.setBackgroundResource(convertView, R.id.view_line_next, R.drawable.text_live_line_more);
                } else {
                    ViewHelper.setViewVisibility(convertView, R.id.view_line_prev, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.view_line_next, View.VISIBLE);
                }
            }

            // formatMinute receives the kind as well as the time, so the same happen time may be
            // rendered differently per kind. setTextOrInvisible keeps the time view's space when
            // the result is empty.
            String matchTime = MatchTextUtils.formatMinute(textEventItem.getHappenTime(), eventKind);
            ViewHelper.setTextOrInvisible(convertView, R.id.tv_time, matchTime);
            ViewHelper.setCharSequenceText(convertView, R.id.tv_message, MatchTextUtils.buildIconSpannedText(
                                        textEventItem.getContent()));
        }
        return convertView;
    }

    /**
     * Binds the single chart row. Team icons come from the URLs copied into ChartItem from
     * matchInfo, with bundled home and away images passed as the fallback resource. The home
     * series, away series and event markers go to FootballLiveChartView in one setData call.
     */
    private View bindChartItem(View convertView, int groupPosition, int childPosition) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_chart_item, null);
        }
        ChartItem item = (ChartItem) getChild(groupPosition, childPosition);
        ViewHelper.setImageUrlWithStyle(convertView, R.id.home_icon, item.homeIcon, R.drawable.home, false);
        ViewHelper.setImageUrlWithStyle(convertView, R.id.away_icon, item.awayIcon, R.drawable.away, false);
        FootballLiveChartView chartView = (FootballLiveChartView) ViewHelper.findView(convertView, R.id.event_chart);
        if (chartView != null) {
            chartView.setData(item.homeChart, item.awayChart, item.events);
        }
        return convertView;
    }

    /**
     * 通用子项，仅标题文本
     */
    private View bindNormalItem(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Shows only TitleItem.title; getChildView routes TYPE_STATISTICS_ITEM rows here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_normal_item, null);
        }

        TitleItem item = (TitleItem) getChild(groupPosition, childPosition);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.title, item.title);
        }
        return convertView;
    }


    /**
     * 大小赔率
     */
    private View bindOddsTitle(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Column header of an odds group. Its layout is static, so no item data is read.
        // buildAsiaOddsGroup creates it as an OddsItem with null odds, for both the Asia and the
        // over/under groups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_daxiao_title, null);
        }

        return convertView;
    }

    /**
     * Binds an opening or pre-match odds row: the time label, the divider visibility from
     * isLastInType, then the shared initial-versus-live comparison in bindOddsChanges. Rows with
     * null odds stop after the divider step.
     */
    private View bindOddsStartEnd(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_daxiao_start_end, null);
        }
        OddsItem item = (OddsItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return convertView;
        }

        if (item.isLastInType) {
            ViewHelper.setViewVisibility(convertView, R.id.item_line, View.GONE);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.item_line, View.VISIBLE);
        }

        MatchDetailLiveEntity.MatchDetailLive.Odds odds = item.odds;
        if (odds == null) {
            return convertView;
        }
        ViewHelper.setText(convertView, R.id.time, odds.getTime());

        bindOddsChanges(convertView, odds);
        return convertView;
    }

    /**
     * Binds an in-play odds row. It adds the score at the time of the quote to the fields the
     * start/end row shows, and the same layout serves both the Asia and over/under groups.
     */
    private View bindOddsRow(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_daxiao_odds, null);
        }
        OddsItem item = (OddsItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return convertView;
        }
        MatchDetailLiveEntity.MatchDetailLive.Odds odds = item.odds;
        if (odds == null) {
            return convertView;
        }
        ViewHelper.setText(convertView, R.id.time, odds.getTime());
        ViewHelper.setText(convertView, R.id.score, odds.getScore());

        bindOddsChanges(convertView, odds);
        return convertView;
    }

    /**
     * Writes the initial (chupan) values as plain numbers and colours the live (jishi) values
     * against them: above initial uses colorRise, below uses colorFall, equal uses colorNeutral.
     * For example, initial up 0.90 with live 0.95 colours the live text with colorRise. Cells
     * whose changed flag is set get a temporary highlight background.
     */
    private void bindOddsChanges(View convertView, MatchDetailLiveEntity.MatchDetailLive.Odds odds) {
        if (odds == null) {
            return;
        }

        float chupanUp = odds.getChupanUp();
        float chupanGoal = odds.getChupanGoal();
        float chupanDown = odds.getChupanDown();
        ViewHelper.setPriceText(convertView, R.id.chupan_up, chupanUp);
        ViewHelper.setNumberText(convertView, R.id.chupan_goal, chupanGoal);
        ViewHelper.setPriceText(convertView, R.id.chupan_down, chupanDown);

        String state = odds.getOddsState();
        // When the state is "封", the live up and down texts are cleared and the state text itself
        // is written into the up cell in the neutral colour. The live goal cell is not touched in
        // this branch, so it keeps whatever the view showed before.
        if (!TextUtils.isEmpty(state) && state.equals("封")) {
            ViewHelper.setText(convertView, R.id.jishi_up, "");
            ViewHelper.setTextColor(convertView, R.id.jishi_up, state, colorNeutral);
            ViewHelper.setText(convertView, R.id.jishi_down, "");
        } else {

            float jishiUp = odds.getJishiUp();
            float jishiGoal = odds.getJishiGoal();
            float jishiDown = odds.getJishiDown();

            boolean needHighlight = false;
            int color;

            if (jishiUp > chupanUp) {
                color = colorRise;
            } else if (jishiUp < chupanUp) {
                color = colorFall;
            } else {
                color = colorNeutral;
            }
            ViewHelper.setTextColor(convertView, R.id.jishi_up, StringUtils.formatDouble(jishiUp, 2, false), color);
            View jishiUpView = ViewHelper.findView(convertView, R.id.jishi_up);
            // The changed flags read here are the ones on the same Odds object that
            // buildAsiaOddsGroup passed to compareJiShiOdds against the cached list from the
            // previous build.
            if (jishiUpView != null && odds.isJiShiUpChanged) {
                jishiUpView.setBackgroundColor(colorHighlight);
                needHighlight = true;
            }

            color = colorNeutral;
            // The goal line is compared through AppUtils.getTrend, and only its RISE and LOWER
            // results change the colour; any other result stays neutral.
            FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(chupanGoal, jishiGoal);
            if (trend == FootballDetailActivity.OddsTrend.RISE)
                color = colorRise;
            else if (trend == FootballDetailActivity.OddsTrend.LOWER)
                color = colorFall;

            ViewHelper.setTextColor(convertView, R.id.jishi_goal,
                    MatchTextUtils.formatHandicapNumeric(jishiGoal), color);
            View jishiGoalView = ViewHelper.findView(convertView, R.id.jishi_goal);
            if (jishiGoalView != null && odds.isJishiGoalChanged) {
                jishiGoalView.setBackgroundColor(colorHighlight);
                needHighlight = true;
            }

            if (jishiDown > chupanDown) {
                color = colorRise;
            } else if (jishiDown < chupanDown) {
                color = colorFall;
            } else {
                color = colorNeutral;
            }

            ViewHelper.setTextColor(convertView, R.id.jishi_down, StringUtils.formatDouble(jishiDown, 2, false), color);
            final View jishiDownView = ViewHelper.findView(convertView, R.id.jishi_down);
            if (jishiDownView != null && odds.isJishiDownChanged) {
                jishiDownView.setBackgroundColor(colorHighlight);
                needHighlight = true;
            }

            // Final copies let the anonymous Runnable capture the views. After highlightDurationMs
            // it clears the backgrounds of all three cells, even if only one was highlighted. It
            // holds the view objects, not the row, so if a view has been recycled for another row
            // in the meantime, the clear applies to that row.
            final View finalJishiUpView = jishiUpView;
            final View finalJishiGoalView = jishiGoalView;
            if (needHighlight) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalJishiUpView.setBackgroundDrawable(null);
                        finalJishiGoalView.setBackgroundDrawable(null);
                        jishiDownView.setBackgroundDrawable(null);
                    }
                }, highlightDurationMs);
            }
        }
    }

    /**
     * Uses the same initial-versus-live colouring as bindOddsChanges for the corner handicap
     * values, without the closed-state or highlight steps. Initial home and guest values are shown
     * by concatenating the float (0.9f prints as "0.9"). Live ones go through
     * StringUtils.formatDouble with two digits, and the goal line goes through
     * formatHandicapNumeric.
     */
    private View bindCornerRfOdds(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_corner_odds, null);
        }

        CornerRfItem item = (CornerRfItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return convertView;
        }

        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsRf cornerRf = item.cornerRf;
        if (cornerRf == null) {
            return convertView;
        }

        float cp_Home = cornerRf.getCp_Home();
        float cp_Goal = cornerRf.getCp_Goal();
        float cp_Guest = cornerRf.getCp_Guest();
        ViewHelper.setText(convertView, R.id.chupan_up, "" + cp_Home);
        ViewHelper.setNumberText(convertView, R.id.chupan_goal, cp_Goal);
        ViewHelper.setText(convertView, R.id.chupan_down, "" + cp_Guest);

        float js_Home = cornerRf.getJs_Home();
        float js_Goal = cornerRf.getJs_Goal();
        float js_Guest = cornerRf.getJs_Guest();

        int color = colorNeutral;
        if (js_Home > cp_Home)
            color = colorRise;
        else if (js_Home < cp_Home)
            color = colorFall;
        ViewHelper.setTextColor(convertView, R.id.jishi_up, StringUtils.formatDouble(js_Home, 2, false), color);

        color = colorNeutral;
        FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(cp_Goal, js_Goal);
        if (trend == FootballDetailActivity.OddsTrend.RISE)
            color = colorRise;
        else if (trend == FootballDetailActivity.OddsTrend.LOWER)
            color = colorFall;

        ViewHelper.setTextColor(convertView, R.id.jishi_goal, MatchTextUtils.formatHandicapNumeric(js_Goal), color);

        color = colorNeutral;
        if (js_Guest > cp_Guest)
            color = colorRise;
        else if (js_Guest < cp_Guest)
            color = colorFall;
        ViewHelper.setTextColor(convertView, R.id.jishi_down, StringUtils.formatDouble(js_Guest, 2, false), color);

        return convertView;
    }

    /**
     * Mirror of bindCornerRfOdds for the corner over/under values. It shares the
     * match_detail_live_corner_odds layout and its chupan/jishi view ids.
     */
    private View bindCornerDxOdds(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_corner_odds, null);
        }

        CornerDaxiaoItem item = (CornerDaxiaoItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return convertView;
        }

        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsDaXiao cornerDaxiao = item.cornerDaxiao;
        if (cornerDaxiao == null) {
            return convertView;
        }

        float cp_Up = cornerDaxiao.getCp_Up();
        float cp_Goal = cornerDaxiao.getCp_Goal();
        float cp_Down = cornerDaxiao.getCp_Down();

        ViewHelper.setText(convertView, R.id.chupan_up, "" + cp_Up);
        ViewHelper.setNumberText(convertView, R.id.chupan_goal, cp_Goal);
        ViewHelper.setText(convertView, R.id.chupan_down, "" + cp_Down);

        float js_Up = cornerDaxiao.getJs_Up();
        float js_Goal = cornerDaxiao.getJs_Goal();
        float js_Down = cornerDaxiao.getJs_Down();

        int color = colorNeutral;
        if (js_Up > cp_Up)
            color = colorRise;
        else if (js_Up < cp_Up)
            color = colorFall;
        ViewHelper.setTextColor(convertView, R.id.jishi_up, StringUtils.formatDouble(js_Up, 2, false), color);

        color = colorNeutral;
        FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(cp_Goal, js_Goal);
        if (trend == FootballDetailActivity.OddsTrend.RISE)
            color = colorRise;
        else if (trend == FootballDetailActivity.OddsTrend.LOWER)
            color = colorFall;
        ViewHelper.setTextColor(convertView, R.id.jishi_goal, MatchTextUtils.formatHandicapNumeric(js_Goal), color);

        color = colorNeutral;
        if (js_Down > cp_Down)
            color = colorRise;
        else if (js_Down < cp_Down)
            color = colorFall;
        ViewHelper.setTextColor(convertView, R.id.jishi_down, StringUtils.formatDouble(js_Down, 2, false), color);

        return convertView;
    }

    /**
     * Despite its name, builds up to four groups in this order: Asia handicap, over/under, corner
     * over/under and corner handicap. It then stores the new odds lists and corner odds as caches.
     * The next call compares each new row with the cached row at the same index, so the highlights
     * always compare two consecutive snapshots passed to this method.
     */
    public void buildAsiaOddsGroup(MatchDetailLiveEntity.MatchDetailLive data, List<BaseExpandGroup> groups,
                                   List<List<BaseTypeItem>> children) {

        if (data == null) {
            return;
        }
        List<MatchDetailLiveEntity.MatchDetailLive.Odds> asiaOdds = data.asiaOdds;
        if (asiaOdds != null && asiaOdds.size() > 0) {

            // The list starts with a title row whose OddsItem carries null odds; bindOddsTitle
            // never reads it.
            List<BaseTypeItem> list = new ArrayList<BaseTypeItem>();
            list.add(new OddsItem(TYPE_ASIA_TITLE, null));
            MatchDetailLiveEntity.MatchDetailLive.Odds oddItem;
            String time;

            int cacheLenght = asiaOddsCache == null ? 0 : asiaOddsCache.size();
            // The loop starts at index 1, so element 0 of the odds list never becomes a row. A
            // list of size 1 therefore yields only the title row, but the group is still added.
            for (int i = 1, size = asiaOdds.size(); i < size; i++) {
                oddItem = asiaOdds.get(i);
                time = oddItem.getTime();
                // The comparison runs only when the cache has a row at the same index. On the
                // first build the cache is null and cacheLenght is 0, so nothing is compared.
                if (i < cacheLenght) {
                    oddItem.compareJiShiOdds(asiaOddsCache.get(i));
                }

                OddsItem childItem = null;
                // A row is a start/end row when its time is a suffix of "早" (that is, "早" itself
                // or an empty string) or equals "未". Any other time makes a live odds row. The
                // start/end row at index 2 is created with the end flag.
                if ("早".endsWith(time) || "未".equals(time)) {
                    if (i == 2) {
                        list.add(new OddsItem(TYPE_ASIA_START_END, true, oddItem));
                    } else {
                        list.add(new OddsItem(TYPE_ASIA_START_END, oddItem));
                    }
                } else {
                    childItem = new OddsItem(TYPE_ASIA_ODDS, oddItem);
                    list.add(childItem);
                }
                // childItem is new on each iteration, so every live odds row, not only the final
                // one, gets isLastInType set. Start/end rows leave the flag untouched.
                if (childItem != null) {
                    childItem.isLastInType = true;
                }
            }
            // 亚盘
            groups.add(new NormalExpandGroup("让球即时赔率", GROUP_TYPE_ASIA_ODDS));
            children.add(list);
        }

        List<MatchDetailLiveEntity.MatchDetailLive.Odds> daXiaoOdds = data.daXiaoOdds;
        if (daXiaoOdds != null && daXiaoOdds.size() > 0) {

            List<BaseTypeItem> list = new ArrayList<BaseTypeItem>();
            list.add(new OddsItem(TYPE_DAXIAO_TITLE, null));
            MatchDetailLiveEntity.MatchDetailLive.Odds oddItem;
            String time;
            int cacheLenght = daXiaoOddsCache == null ? 0 : daXiaoOddsCache.size();

            for (int i = 1, size = daXiaoOdds.size(); i < size; i++) {
                oddItem = daXiaoOdds.get(i);
                time = oddItem.getTime();
                if (i < cacheLenght) {
                    oddItem.compareJiShiOdds(daXiaoOddsCache.get(i));
                }

                OddsItem childItem = null;
                if ("早".endsWith(time) || "未".equals(time)) {
                    if (i == 2) {
                        list.add(new OddsItem(TYPE_DAXIAO_START_END, true, oddItem));
                    } else {
                        list.add(new OddsItem(TYPE_DAXIAO_START_END, oddItem));
                    }
                } else {
                    childItem = new OddsItem(TYPE_DAXIAO_ODDS, oddItem);
                    list.add(childItem);
                }
                if (childItem != null) {
                    childItem.isLastInType = true;
                }
            }
            // 大小
            groups.add(new NormalExpandGroup("大小即时赔率", GROUP_TYPE_DAXIAO_ODDS));
            children.add(list);
        }

        // Corner odds are compared with the previous corner snapshot before any rows are built.
        // The over/under group is added before the handicap group, and each holds a single row
        // created with the end flag.
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds cornerOdds = data.getCorner_odds();
        if (cornerOdds != null) {

            cornerOdds.compareCornerOdds(cornerOddsCache);

            List<BaseTypeItem> cornersDxList = new ArrayList<BaseTypeItem>();
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsDaXiao dxOdds = cornerOdds.getDx_Odds();
            if (dxOdds != null) {
                NormalExpandGroup group = new NormalExpandGroup("角球大小赔率", GROUP_TYPE_CORNER_DX);
                groups.add(group);
                // GROUP_TYPE_CORNER_DX (4) is passed as the row type, and getChildView resolves it
                // to TYPE_CORNER_DX_ODDS because both equal 4. In the same way,
                // GROUP_TYPE_CORNER_RF and TYPE_CORNER_RF_ODDS both equal 3.
                CornerDaxiaoItem item = new CornerDaxiaoItem(GROUP_TYPE_CORNER_DX, true, dxOdds);
                cornersDxList.add(item);
                children.add(cornersDxList);
            }

            List<BaseTypeItem> cornersRfList = new ArrayList<BaseTypeItem>();
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsRf rfOdds = cornerOdds.getRf_Odds();
            if (rfOdds != null) {
                NormalExpandGroup group = new NormalExpandGroup("角球让分赔率", GROUP_TYPE_CORNER_RF);
                groups.add(group);

                CornerRfItem item = new CornerRfItem(GROUP_TYPE_CORNER_RF, true, rfOdds);
                cornersRfList.add(item);
                children.add(cornersRfList);
            }
        }

        // The caches are replaced even when the new lists are null or empty, so a gap in the data
        // restarts the comparison from scratch on the next build.
        asiaOddsCache = asiaOdds;
        daXiaoOddsCache = daXiaoOdds;
        cornerOddsCache = cornerOdds;
    }


    /**
     * 空item
     */
    private View bindEmptyItem(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates the end-of-list spacer for TYPE_LIST_END; it holds no data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_empty_item, null);
        }

        return convertView;
    }

    /**
     * 主队事件
     */
    private View bindHomeEvent(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // For kinds 0 and -2 the home_layout block is made INVISIBLE, keeping its space; for other
        // kinds it is shown. The icon, time and text then come from bindEventRow with isHomeEvent
        // true.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_event_home, null);
        }
        EventItem item = (EventItem) getChild(groupPosition, childPosition);
        if (item != null) {

            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent liveEvent = item.event;
            if (liveEvent.getKind() == 0 || liveEvent.getKind() == -2) {
                ViewHelper.setViewVisibility(convertView, R.id.home_layout, View.INVISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.home_layout, View.VISIBLE);
            }

            bindEventRow(groupPosition, childPosition, isLastChild, convertView, parent, true);
        }

        return convertView;
    }

    /**
     * Away-side event row. It is bound through bindEventRow with isHomeEvent false, and unlike the
     * home row it has no kind-based hiding of a layout block.
     */
    private View bindAwayEvent(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_event_away, null);
        }

        bindEventRow(groupPosition, childPosition, isLastChild, convertView, parent, false);
        return convertView;
    }

    /**
     * Sets the icon, minute and text for a standard event. Goal (1) and penalty (7) rows add the
     * score from EventItem, appended on the home side and prepended on the away side: a 2-1 score
     * gives "name(2-1)" at home and "(2-1)name" away. Kinds 2 and 3 use the card icon in colorRise
     * and colorYellow; kinds 0 and 8 use the goal icon in colorHint and colorBlue.
     */
    private void bindEventRow(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent, boolean isHomeEvent) {
        EventItem item = (EventItem) getChild(groupPosition, childPosition);

        // The icon view's animation is cleared first because the view may be recycled from a goal
        // row, whose spin would otherwise keep running on a different event.
        TextView eventIconView = (TextView)ViewHelper.findView(convertView, R.id.event_icon);
        if (eventIconView != null) {
            eventIconView.setAnimation(null);
        }

        if (item != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent liveEvent = item.event;
            if (liveEvent != null) {

                String content = liveEvent.getPlayerNameJ();
                switch (liveEvent.getKind()) {
                    case 0:
                        ViewHelper.setIconResourceAndColor(convertView, R.id.event_icon, R.string.ic_jin_qiu, colorHint);
                        break;
                    case 1:
                        // 进球
                        ViewHelper.setIconResourceAndColor(convertView, R.id.event_icon, R.string.ic_jin_qiu, colorHint);
                        if (isHomeEvent) {
                            content += ("(" + item.homeGoals + "-" + item.awayGoals + ")");
                        } else {
                            content = "(" + item.homeGoals + "-" + item.awayGoals + ")" + content;
                        }
                        // 添加动画
                        if (eventIconView != null) {
                            // Every goal icon starts the same spinAnimation instance, so all
                            // visible goal icons run on one animation object.
                            eventIconView.startAnimation(spinAnimation);
                        }
                        break;
                    case 2:
                        ViewHelper.setIconResourceAndColor(convertView, R.id.event_icon, R.string.ic_card, colorRise);
                        break;
                    case 3:
                        ViewHelper.setIconResourceAndColor(convertView, R.id.event_icon, R.string.ic_card, colorYellow);
                        break;
                    case 7:
                        // 点球
                        ViewHelper.setIconResourceAndColor(convertView, R.id.event_icon, R.string.ic_dian_qiu, colorHint);
                        if (isHomeEvent) {
                            content += ("(" + item.homeGoals + "-" + item.awayGoals + ")");
                        } else {
                            content = "(" + item.homeGoals + "-" + item.awayGoals + ")" + content;
                        }
                        break;
                    case 8:
                        ViewHelper.setIconResourceAndColor(convertView, R.id.event_icon, R.string.ic_jin_qiu, colorBlue);
                        break;
                }
                ViewHelper.setText(convertView, R.id.time, liveEvent.getHappenTime());
                ViewHelper.setText(convertView, R.id.event_content, content);
            }
            // updateItemLine, from the base adapter, runs for every non-null item, even when its
            // event is null.
            updateItemLine(convertView, item);
        }
    }

    /**
     * 主队事件 图片
     */
    private View bindHomeEventImg(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Image-icon variant of the home event row. Home and away differ only in layout and share
        // bindEventImgRow.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_event_home_img, null);
        }
        bindEventImgRow(groupPosition, childPosition, isLastChild, convertView, parent, true);

        return convertView;
    }

    private View bindAwayEventImg(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_event_away_img, null);
        }
        bindEventImgRow(groupPosition, childPosition, isLastChild, convertView, parent, false);
        return convertView;
    }

    /**
     * For image-based events the icon is a background drawable instead of icon-font text. Kind 9
     * gets the combined card image. Kind 13 gets the missed-penalty image plus the score, using
     * the same home-append and away-prepend rule as bindEventRow. Unlike bindEventRow, a null
     * event returns before updateItemLine.
     */
    private void bindEventImgRow(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent, boolean isHomeEvent) {
        EventItem item = (EventItem) getChild(groupPosition, childPosition);
        if (item != null) {

            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent liveEvent = item.event;
            if (liveEvent == null) {
                return;
            }

            String content = liveEvent.getPlayerNameJ();
            int eventType = liveEvent.getKind();
            switch (eventType) {
                case 9:// 红黄牌
                    ViewHelper.setBackgroundResource(convertView, R.id.event_icon, R.drawable.match_hong_huang_card);
                    break;
                case 13:// 点球未进
                    ViewHelper.setBackgroundResource(convertView, R.id.event_icon, R.drawable.match_dian_qiu_fail);
                    if (isHomeEvent) {
                        content += ("(" + item.homeGoals + "-" + item.awayGoals + ")");
                    } else {
                        content = "(" + item.homeGoals + "-" + item.awayGoals + ")" + content;
                    }
                    break;
            }

            ViewHelper.setText(convertView, R.id.time, liveEvent.getHappenTime());
            ViewHelper.setText(convertView, R.id.event_content, content);

            updateItemLine(convertView, item);
        }
    }

    /**
     * 换人
     */
    private View bindHomePlayerChange(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Substitution rows: both sides share bindPlayerChangeRow and differ only in layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_change_home_player, null);
        }

        bindPlayerChangeRow(groupPosition, childPosition, isLastChild, convertView, parent);
        return convertView;
    }

    private View bindAwayPlayerChange(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_change_away_player, null);
        }
        bindPlayerChangeRow(groupPosition, childPosition, isLastChild, convertView, parent);
        return convertView;
    }

    /**
     * 事件提示
     */
    private View bindEventHint(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Static hint row; no item data is read.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_list_event_hint, null);
        }

        return convertView;
    }

    /**
     * Writes the time, then getPlayerNameJ into old_player and getPlayerName2J into new_player,
     * then updates the separator line.
     */
    private void bindPlayerChangeRow(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EventItem item = (EventItem) getChild(groupPosition, childPosition);
        if (item != null) {

            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent liveEvent = item.event;
            if (liveEvent != null) {
                ViewHelper.setText(convertView, R.id.time, liveEvent.getHappenTime());
                ViewHelper.setText(convertView, R.id.old_player, liveEvent.getPlayerNameJ());
                ViewHelper.setText(convertView, R.id.new_player, liveEvent.getPlayerName2J());
            }

            updateItemLine(convertView, item);
        }
    }

    /**
     * 技术- 控球率
     */
    private View bindSkillControl(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Possession row of the technology group. Two rings show homeRate and awayRate against a
        // maximum of 100. A combined ring shows the current counts as {awayCount, homeCount}. When
        // both counts are 0, as in the rate-only item built when only jt data exists, the ring
        // block is hidden and the no-data view is shown.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_skill_control, null);
        }

        SkillCompareItem item = (SkillCompareItem) getChild(groupPosition, childPosition);
        if (item != null) {

            RingProgressBar home10 = (RingProgressBar) ViewHelper.findView(convertView, R.id.h10_control);
            home10.setProgressAndMax(item.homeRate, 100);

            RingProgressBar guest10 = (RingProgressBar) ViewHelper.findView(convertView, R.id.g10_control);
            guest10.setProgressAndMax(item.awayRate, 100);


            final RingRadioView radioView = (RingRadioView) ViewHelper.findView(convertView, R.id.control_radio);
            if (item.homeCount == 0 && item.awayCount == 0) {
                ViewHelper.setViewVisibility(convertView, R.id.ly_control, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.no_data, View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.ly_control, View.VISIBLE);
                ViewHelper.setViewVisibility(convertView, R.id.no_data, View.GONE);

                int[] colors = new int[]{colorOddsBlue, colorOddsRed};
                radioView.setRadios(new float[] {(float) item.awayCount, (float) item.homeCount});
                radioView.setRadioColors(colors);


                // 动画过程中同步显示百分比
                final TextView awayControl = (TextView) ViewHelper.findView(convertView, R.id.away_control);
                final TextView homeControl = (TextView) ViewHelper.findView(convertView, R.id.home_control);

                // The listener is replaced on every bind. It mirrors the ring's animated values
                // into the percentage texts: index 1 goes to home and index 0 to away, formatted
                // with no decimals and a "%" suffix.
                radioView.setOnRadioAnimChangeListener(new RingRadioView.OnRadioAnimChangeListener() {

                    @Override
                    public void onRadiosChanged(float[] values) {
                        if (values == null || values.length < 2) {
                            return;
                        }
                        if (homeControl != null) {
                            homeControl.setText(StringUtils.formatDouble((double) values[1], 0) + "%");
                        }
                        if (awayControl != null) {
                            awayControl.setText(StringUtils.formatDouble((double) values[0], 0) + "%");
                        }
                    }
                });

            }
        }
        return convertView;
    }

    /**
     * 技术- 其余
     */
    private View bindSkillMain(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Both bar pairs share one scale. total is the largest of homeCount, awayCount, homeRate
        // and awayRate, and each bar's layout weight is its value divided by total. For example,
        // counts 3 and 1 with rates 2.4 and 1.2 give total 3 and weights 1.0, 0.33, 0.8 and 0.4.
        // When all four values are 0, the weights stay as they were in the layout or the recycled
        // view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_skill_main, null);
        }
        SkillCompareItem item = (SkillCompareItem) getChild(groupPosition, childPosition);
        if (item != null) {

            float countTotal = item.homeCount > item.awayCount ? item.homeCount : item.awayCount;
            float rateTotal = item.homeRate > item.awayRate ? item.homeRate : item.awayRate;
            float total = countTotal;
            if (total < rateTotal) {
                total = rateTotal;
            }
            ViewHelper.setText(convertView, R.id.name, item.label);

            ViewHelper.setText(convertView, R.id.home_data, item.homeText);
            ViewHelper.setText(convertView, R.id.away_data, item.awayText);

            if (total != 0) {
                // 数据
                float weight = item.homeCount / total;
                View homeRadio = ViewHelper.findView(convertView, R.id.home_radio);
                LinearLayout.LayoutParams homeParams = (LinearLayout.LayoutParams) homeRadio.getLayoutParams();
                homeParams.weight = weight;
                homeRadio.setLayoutParams(homeParams);

                weight = item.awayCount / total;
                View awayRadio = ViewHelper.findView(convertView, R.id.away_radio);
                LinearLayout.LayoutParams awayParams = (LinearLayout.LayoutParams) awayRadio.getLayoutParams();
                awayParams.weight = weight;
                awayRadio.setLayoutParams(awayParams);
            }


            // 比率
            ViewHelper.setText(convertView, R.id.home_data10, item.homeRateText);
            ViewHelper.setText(convertView, R.id.away_data10, item.awayRateText);

            if (total != 0) {

                float weight = item.homeRate / total;
                View homeRadio = ViewHelper.findView(convertView, R.id.home_radio10);
                LinearLayout.LayoutParams homeParams = (LinearLayout.LayoutParams) homeRadio.getLayoutParams();
                homeParams.weight = weight;
                homeRadio.setLayoutParams(homeParams);

                weight = item.awayRate / total;
                View awayRadio = ViewHelper.findView(convertView, R.id.away_radio10);
                LinearLayout.LayoutParams awayParams = (LinearLayout.LayoutParams) awayRadio.getLayoutParams();
                awayParams.weight = weight;
                awayRadio.setLayoutParams(awayParams);
            }
        }
        return convertView;
    }

    /**
     * Shows a metric's raw texts and sizes two bars from parsed numbers. Each side parses to 0
     * when empty, to 1 when it is "*", to the integer before a trailing "%", or to the whole text
     * otherwise. Unparsable text becomes 0 through parseIntOrZero.
     */
    private View bindSkillTech(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_skill, null);
        }

        TechnologyItem item = (TechnologyItem) getChild(groupPosition, childPosition);
        if (item != null) {

            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze techAnalyze = item.technology;
            if (techAnalyze == null) {
                return convertView;
            }
            String homeText = techAnalyze.getHomeData();
            String awayText = techAnalyze.getAwayData();
            ViewHelper.setText(convertView, R.id.home_data, homeText);
            ViewHelper.setText(convertView, R.id.name, techAnalyze.getName());
            ViewHelper.setText(convertView, R.id.away_data, awayText);

            int homeValue;
            int awayValue;

            boolean isHomePer = false, isAwayPer = false;
            if (TextUtils.isEmpty(homeText)) {
                homeValue = 0;
            } else if (placeholderText.equals(homeText)) {
                homeValue = 1;
            } else if (homeText.endsWith(percentSuffix)) {
                isHomePer = true;
                String valueText = homeText.substring(0, homeText.length() - 1);
                if (TextUtils.isEmpty(valueText)) {
                    homeValue = 0;
                } else {
                    homeValue = StringUtils.parseIntOrZero(valueText);
                }
            } else {
                homeValue = StringUtils.parseIntOrZero(homeText);
            }

            if (TextUtils.isEmpty(awayText)) {
                awayValue = 0;
            } else if (placeholderText.equals(awayText)) {
                awayValue = 1;
            } else if (awayText.endsWith(percentSuffix)) {
                isAwayPer = true;
                String valueText = awayText.substring(0, awayText.length() - 1);
                if (TextUtils.isEmpty(valueText)) {
                    awayValue = 0;
                } else {
                    awayValue = StringUtils.parseIntOrZero(valueText);
                }
            } else {
                awayValue = StringUtils.parseIntOrZero(awayText);
            }

            // Plain counts are scaled to the larger side; if either side was a percentage, the
            // scale is their sum. For example, 7 and 3 give weights 1.0 and 0.43, while "60%" and
            // "40%" give 0.6 and 0.4. A zero scale leaves the bars unchanged.
            int max = homeValue > awayValue ? homeValue : awayValue;
            if (isHomePer || isAwayPer) {
                // 判断是不是百分比显示
                max = homeValue + awayValue;
            }
            if (max != 0) {
                // 数据
                float weight = (float) homeValue / (float) max;
                View homeRadio = ViewHelper.findView(convertView, R.id.home_radio);
                LinearLayout.LayoutParams homeParams = (LinearLayout.LayoutParams) homeRadio.getLayoutParams();
                homeParams.weight = weight;
                homeRadio.setLayoutParams(homeParams);

                weight = (float) awayValue / (float) max;
                View awayRadio = ViewHelper.findView(convertView, R.id.away_radio);
                LinearLayout.LayoutParams awayParams = (LinearLayout.LayoutParams) awayRadio.getLayoutParams();
                awayParams.weight = weight;
                awayRadio.setLayoutParams(awayParams);
            }
        }
        return convertView;
    }

    /**
     * Static header row that precedes the plain technology rows.
     */
    private View bindSkillNormalTitle(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_skill_normal_title, null);
        }

        return convertView;
    }

    /**
     * Text-only technology row with home value, name and away value, and no bars.
     */
    private View bindSkillNormal(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_skill_normal, null);
        }
        TechnologyItem item = (TechnologyItem) getChild(groupPosition, childPosition);
        if (item != null) {

            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze techAnalyze = item.technology;
            if (techAnalyze == null) {
                return convertView;
            }
            ViewHelper.setText(convertView, R.id.home_data, techAnalyze.getHomeData());
            ViewHelper.setText(convertView, R.id.name, techAnalyze.getName());
            ViewHelper.setText(convertView, R.id.away_data, techAnalyze.getAwayData());
        }
        return convertView;
    }

    /**
     * 技术分析
     */
    public void buildTechnologyGroup(MatchDetailLiveEntity.MatchDetailLive data, List<BaseExpandGroup> groups,
                                     List<List<BaseTypeItem>> children) {
        // Builds the 技术分析 group from the per-metric list and the jt summary. With no list it
        // delegates to buildSkillStatsGroup; with a list but no jt it delegates to
        // buildTechnologyFallback. Otherwise the rows are ordered: the possession row, then the
        // goals, yellow and corner compare rows, then a title and the remaining plain rows.
        if (data == null) {
            return;
        }
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze[] listTech = data.getList_items_tech();
        if (listTech != null && listTech.length > 0) {

            MatchDetailLiveEntity.MatchDetailLive.SkillStatistics jtItem = data.getJt();
            if (jtItem == null) {
                buildTechnologyFallback(data, groups, children);
                return;
            }

            int size = listTech.length;

            List<BaseTypeItem> list = new ArrayList<BaseTypeItem>();
            List<BaseTypeItem> listRight = new ArrayList<BaseTypeItem>();

            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze goalTech = null;
            // Scores are parsed with Integer.parseInt, which throws NumberFormatException for
            // non-numeric text. Empty text keeps the previous homeScore/awayScore.
            if (matchInfo != null) {
                String homeScoreStr = matchInfo.getHomeScore();
                if (!TextUtils.isEmpty(homeScoreStr)) {
                    this.homeScore = Integer.parseInt(homeScoreStr);//主队比分
                }
                String awayScoreStr = matchInfo.getAwayScore();
                if (!TextUtils.isEmpty(awayScoreStr)) {
                    this.awayScore = Integer.parseInt(awayScoreStr);//客队比分
                }
            }
            // When either team has scored, a synthetic goals metric is made from the score. If jt
            // has no goal data, it becomes a plain row at the start of the right-hand list.
            // Otherwise it is kept for the goals compare row below.
            if (homeScore != 0 || awayScore != 0) {
                goalTech = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze();
                goalTech.setHomeData(homeScore + "");
                goalTech.setAwayData(awayScore + "");
                goalTech.setName("进球"); // 字段名称
                // 如果接口字段没有数据但是有比分的情况
                if (jtItem.getGoals_h10() == 0 && jtItem.getGoals_g10() == 0) {
                    listRight.add(new TechnologyItem(TYPE_SKILL_TECH, goalTech));
                    goalTech = null;
                }
            }

            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze controlTech = null;
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze yellowTech = null;
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze cornerTech = null;
            // Possession, yellow cards and corners are pulled out of the plain list whenever jt
            // has non-zero data for them, to be shown as compare rows instead. The yellow branch
            // uses continue and the other two clear isFine, with the same effect. Null entries are
            // skipped, and a matching name whose jt data is all zero stays a plain row.
            for (int i = 0; i < size; i++) {
                boolean isFine = true;
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze techAnalyze = listTech[i];
                if (techAnalyze != null) {
                    String name = techAnalyze.getName();
                    if ("控球率".equals(name)) {
                        if (jtItem.getControlPrecent_h10() != 0 || jtItem.getControlPrecent_g10() != 0) {
                            controlTech = techAnalyze;
                            isFine = false;
                        }
                    } else if ("黄牌".equals(name)) {
                        if (jtItem.getYellow_h10() != 0 || jtItem.getYellow_g10() != 0) {
                            yellowTech = techAnalyze;
                            continue;
                        }
                    } else if ("角球".equals(name)) {
                        if (jtItem.getCorner_h10() != 0 || jtItem.getCorner_g10() != 0) {
                            cornerTech = techAnalyze;
                            isFine = false;
                        }
                    }
                    if (isFine) {
                        listRight.add(new TechnologyItem(TYPE_SKILL_TECH, techAnalyze));
                    }
                }
            }

            // The title row is inserted only when at least one plain row exists.
            if (listRight != null && listRight.size() > 0) {
                listRight.add(0, new BaseTypeItem(TYPE_SKILL_NORMAL_TITLE));
            }

            // Possession counts come from texts ending in "%": "58%" gives count 58 and keeps
            // "58%" as the text. The away side is read only if the home side parsed. Rates come
            // from jt and print as the float followed by "%", so 55 prints as "55.0%".
            if (controlTech != null) {
                SkillCompareItem item = new SkillCompareItem(TYPE_SKILL_CONTROL);
                String home = controlTech.getHomeData();
                if (!TextUtils.isEmpty(home) && home.endsWith("%")) {
                    String temp = home.substring(0, home.length() - 1);
                    item.homeCount = Integer.parseInt(temp);
                    item.homeText = home;
                    String guest = controlTech.getAwayData();
                    if (!TextUtils.isEmpty(guest) && guest.endsWith("%")) {
                        temp = guest.substring(0, guest.length() - 1);
                        item.awayCount = Integer.parseInt(temp);
                        item.awayText = guest;
                    }
                }
                if (jtItem != null) {
                    item.homeRate = jtItem.getControlPrecent_h10();
                    item.homeRateText = item.homeRate + "%";
                    item.awayRate = jtItem.getControlPrecent_g10();
                    item.awayRateText = item.awayRate + "%";
                }
                list.add(item);
            } else if (jtItem.getControlPrecent_h10() != 0 || jtItem.getControlPrecent_g10() != 0) {
                // 只有jt数据
                SkillCompareItem item = new SkillCompareItem(TYPE_SKILL_CONTROL);
                // Rate-only possession row, built when jt has possession data but the plain list
                // had no matching entry. Its counts stay 0, so bindSkillControl shows the no-data
                // view.
                if (jtItem != null) {
                    item.homeRate = jtItem.getControlPrecent_h10();
                    item.homeRateText = item.homeRate + "%";
                    item.awayRate = jtItem.getControlPrecent_g10();
                    item.awayRateText = item.awayRate + "%";
                }
                list.add(item);
            }

            // goalTech is non-null here only when there is a score and jt has goal data. A 0-0
            // match passes null, and the goals row then shows the default "0" texts.
            if (null != jtItem) {

                SkillCompareItem item;
                if (jtItem.getGoals_h10() != 0 || jtItem.getGoals_g10() != 0) {
                    item = createSkillCompareItem(goalTech, "进球", jtItem.getGoals_h10(), jtItem.getGoals_g10());
                    if (item != null) {
                        list.add(item);
                    }
                }

                if (jtItem.getYellow_h10() != 0 || jtItem.getYellow_g10() != 0) {
                    item = createSkillCompareItem(yellowTech, "黄牌", jtItem.getYellow_h10(), jtItem.getYellow_g10());
                    if (item != null) {
                        list.add(item);
                    }
                }

                if (jtItem.getCorner_h10() != 0 || jtItem.getCorner_g10() != 0) {
                    item = createSkillCompareItem(cornerTech, "角球", jtItem.getCorner_h10(), jtItem.getCorner_g10());
                    if (item != null) {
                        list.add(item);
                    }
                }
            }

            // The plain rows follow the compare rows. Unlike buildTechnologyFallback, no end block
            // is appended.
            if (listRight != null && listRight.size() > 0) {
                list.addAll(listRight);
            }

            if (list != null && list.size() > 0) {
                groups.add(new NormalExpandGroup("技术分析", GROUP_TYPE_TECH));
                children.add(list);
            }
        } else {
            buildSkillStatsGroup(data, groups, children);
        }

    }

    /**
     * Builds a TYPE_SKILL_MAIN row and never returns null. Counts and texts come from the metric
     * texts through Integer.parseInt, which throws on non-numeric text. The away text is read only
     * when the home text is non-empty, and a null metric leaves both at 0 and "0". Rates are the
     * jt values, and their texts are plain float strings: 1.5f gives "1.5" and 2f gives "2.0".
     */
    private SkillCompareItem createSkillCompareItem(MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze item, String name, float jtItemHome10, float jtItemGuest10) {
        SkillCompareItem skillCompareItem = new SkillCompareItem(TYPE_SKILL_MAIN);

        skillCompareItem.label = name;
        if (item != null) {

            String homeData = item.getHomeData();

            if (!TextUtils.isEmpty(homeData)) {
                skillCompareItem.homeCount = Integer.parseInt(homeData);
                skillCompareItem.homeText = homeData;
                String guestData = item.getAwayData();
                if (!TextUtils.isEmpty(guestData)) {
                    skillCompareItem.awayCount = Integer.parseInt(guestData);
                    skillCompareItem.awayText = guestData;
                }
            }
        }

        skillCompareItem.homeRate = jtItemHome10;
        skillCompareItem.homeRateText = skillCompareItem.homeRate + "";
        skillCompareItem.awayRate = jtItemGuest10;
        skillCompareItem.awayRateText = skillCompareItem.awayRate + "";
        return skillCompareItem;
    }

    /**
     * Used when jt is missing. Every non-null metric becomes a plain bar row, followed by the end
     * block, under the same 技术分析 title.
     */
    public void buildTechnologyFallback(MatchDetailLiveEntity.MatchDetailLive data, List<BaseExpandGroup> groups,
                                        List<List<BaseTypeItem>> children) {
        if (data == null) {
            return;
        }

        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze[] listTech = data.getList_items_tech();
        if (listTech != null && listTech.length > 0) {
            int size = listTech.length;

            List<BaseTypeItem> list = new ArrayList<BaseTypeItem>();
            for (int i = 0; i < size; i++) {
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze techAnalyze = listTech[i];
                if (techAnalyze != null) {
                    list.add(new TechnologyItem(TYPE_SKILL_TECH, techAnalyze));
                }
            }
            if (list.size() > 0) {
                list.add(new BaseTypeItem(TYPE_LIST_END));
                groups.add(new NormalExpandGroup("技术分析", GROUP_TYPE_TECH));
                children.add(list);
            }
        }

    }

    /**
     * 技术统计区域
     */
    public void buildSkillStatsGroup(MatchDetailLiveEntity.MatchDetailLive data, List<BaseExpandGroup> groups,
                                     List<List<BaseTypeItem>> children) {
        // Used when the per-metric list is empty. Builds compare rows from jt alone, in the order
        // possession, goals, yellow cards, corners, each only when its home or away value is
        // non-zero. No group is added if all of them are zero.
        if (data == null) {
            return;
        }

        MatchDetailLiveEntity.MatchDetailLive.SkillStatistics jt = data.getJt();
        if (jt == null) {
            return;
        }

        List<BaseTypeItem> list = new ArrayList<BaseTypeItem>();

        SkillCompareItem controlItem = new SkillCompareItem(TYPE_SKILL_CONTROL);
        //添加‘控球率’数据
        if (jt.getControlPrecent_h10() != 0 || jt.getControlPrecent_g10() != 0) {
            controlItem.homeRate = jt.getControlPrecent_h10();
            controlItem.homeRateText = controlItem.homeRate + "%";
            controlItem.awayRate = jt.getControlPrecent_g10();
            controlItem.awayRateText = controlItem.awayRate + "%";

            list.add(controlItem);
        }

        //添加‘进球’数据
        if (jt.getGoals_h10() != 0 || jt.getGoals_g10() != 0) {
            // Resets the score fields used by buildTechnologyGroup. The goals row reads the score
            // strings directly from matchInfo; without matchInfo, the synthetic metric is passed
            // on with no data set.
            homeScore = 0;
            awayScore = 0;

            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze goalItem =
                    new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze();
            if (matchInfo != null) {
                goalItem.setHomeData(matchInfo.getHomeScore());
                goalItem.setAwayData(matchInfo.getAwayScore());
            }
            SkillCompareItem compareItem = createSkillCompareItem(goalItem, "进球", jt.getGoals_h10(), jt.getGoals_g10());
            if (compareItem != null) {
                list.add(compareItem);
            }
        }

        //添加‘黄牌’数据
        if (jt.getYellow_h10() != 0 || jt.getYellow_g10() != 0) {

            // Yellow and corner rows pass a null metric, so their counts stay 0 with "0" texts and
            // only the rate bars carry data.
            SkillCompareItem compareItem = createSkillCompareItem(null, "黄牌", jt.getYellow_h10(), jt.getYellow_g10());
            if (compareItem != null) {
                list.add(compareItem);
            }
        }

        //添加‘角球’数据
        if (jt.getCorner_h10() != 0 || jt.getCorner_g10() != 0) {

            SkillCompareItem compareItem = createSkillCompareItem(null, "角球", jt.getCorner_h10(), jt.getCorner_g10());
            if (compareItem != null) {
                list.add(compareItem);
            }
        }

        if (list != null && list.size() > 0) {
            groups.add(new NormalExpandGroup("技术分析", GROUP_TYPE_TECH));
            children.add(list);
        }
    }


    /**
     * 阵容
     */
    private View bindLineupItem(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // One lineup row pairs the home and away players at the same index. Each side shows a
        // number and a name, and a null side is skipped, not cleared.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_lineup_item, null);
        }
        LineupItem item = (LineupItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return convertView;
        }

        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup home = item.homeLineup;
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup away = item.awayLineup;
        if (home != null) {
            ViewHelper.setText(convertView, R.id.home_palyer_no, home.getNum());
            ViewHelper.setText(convertView, R.id.home_palyer, home.getNameJ());
        }

        if (away != null) {
            ViewHelper.setText(convertView, R.id.away_palyer_no, away.getNum());
            ViewHelper.setText(convertView, R.id.away_palyer, away.getNameJ());
        }
        return convertView;
    }

    /**
     * Header with both team names; buildLineupGroups adds it only when matchInfo is set.
     */
    private View bindLineupTitle(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_lineup_title, null);
        }
        LineupTitleItem item = (LineupTitleItem) getChild(groupPosition, childPosition);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.home, item.homeTitle);
            ViewHelper.setText(convertView, R.id.away, item.awayTitle);
        }
        return convertView;
    }


    /**
     * Adds a starting-lineup group and a substitutes group. Each is built only when both sides'
     * arrays are non-empty and of equal length, because players are paired by index: 11 and 11
     * give 11 rows, while 11 and 10 give no group. Both use GROUP_TYPE_TECH, so their headers have
     * no detail button.
     */
    public void buildLineupGroups(MatchDetailLiveEntity.MatchDetailLive data, List<BaseExpandGroup> groups,
                                  List<List<BaseTypeItem>> children) {
        if (data == null) {
            return;
        }

        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup lineup = data.getLineup();
        if (lineup == null) {
            return;
        }


        //首发阵容
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup[] home = lineup.getHome();
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup[] away = lineup.getGuest();
        if (home != null && home.length > 0 && away != null && away.length > 0 && home.length == away.length) {

            List<BaseTypeItem> list = new ArrayList<BaseTypeItem>();
            //标题
            if (matchInfo != null) {
                list.add(new LineupTitleItem(matchInfo.getHomeName(), matchInfo.getAwayName()));
            }

            int count = home.length;
            for (int i = 0; i < count; i++) {
                list.add(new LineupItem(home[i], away[i]));
            }

            groups.add(new NormalExpandGroup("首发阵容", GROUP_TYPE_TECH));
            children.add(list);
        }


        //替补阵容
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup[] home_bak = lineup.getHome_bak();
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup[] away_bak = lineup.getGuest_bak();
        if (home_bak != null && home_bak.length > 0 && away_bak != null && away_bak.length > 0 && home_bak.length == away_bak.length) {

            List<BaseTypeItem> list = new ArrayList<BaseTypeItem>();
            //标题
            if (matchInfo != null) {
                list.add(new LineupTitleItem(matchInfo.getHomeName(), matchInfo.getAwayName()));
            }

            int count = home_bak.length;
            for (int i = 0; i < count; i++) {
                list.add(new LineupItem(home_bak[i], away_bak[i]));
            }

            groups.add(new NormalExpandGroup("替补阵容", GROUP_TYPE_TECH));
            children.add(list);
        }
    }

    /**
     * Static column header for the skill analysis rows.
     */
    private View bindSkillAnalysisTitle(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_skill_analysis_title, null);
        }

        return convertView;
    }

    /**
     * Writes the preformatted strings built in addSkillRow; no formatting happens at bind time.
     */
    private View bindSkillAnalysis(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_live_skill_analysis, null);
        }
        SkillAnalysisItem item = (SkillAnalysisItem) getChild(groupPosition, childPosition);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.home_skill, item.homeSkill);
            ViewHelper.setText(convertView, R.id.skill, item.skillName);
            ViewHelper.setText(convertView, R.id.away_skill, item.awaySkill);
        }

        return convertView;
    }

    /**
     * 技统数据
     */
    public void buildSkillAnalysisGroup(MatchDetailLiveEntity.MatchDetailLive data, List<BaseExpandGroup> groups,
                                        List<List<BaseTypeItem>> children) {
        // Builds the 技统数据 group from jt: a title row, then one row per metric whose four values
        // are not all zero. The group is added before its rows, so when every metric is zero it
        // appears with only the title. Only possession is formatted as a percentage.
        if (data == null) {
            return;
        }

        MatchDetailLiveEntity.MatchDetailLive.SkillStatistics jt = data.getJt();
        if (jt == null) {
            return;
        }

        groups.add(new NormalExpandGroup("技统数据", GROUP_TYPE_TECH));
        List<BaseTypeItem> skillList = new ArrayList<BaseTypeItem>();
        skillList.add(new BaseTypeItem(TYPE_SKILL_ANALYSIS_TITLE));

        addSkillRow(skillList, false, "进球", jt.getGoals_h3(), jt.getGoals_h10(), jt.getGoals_g3(), jt.getGoals_g10());

        addSkillRow(skillList, false, "失球", jt.getLossGoals_h3(), jt.getLossGoals_h10(), jt.getLossGoals_g3(), jt.getLossGoals_g10());

        addSkillRow(skillList, false, "被射门", jt.getBeShot_h3(), jt.getBeShot_h10(), jt.getBeShot_g3(), jt.getBeShot_g10());

        addSkillRow(skillList, false, "角球", jt.getCorner_h3(), jt.getCorner_h10(), jt.getCorner_g3(), jt.getCorner_g10());

        addSkillRow(skillList, false, "黄牌", jt.getYellow_h3(), jt.getYellow_h10(), jt.getYellow_g3(), jt.getYellow_g10());

        addSkillRow(skillList, false, "犯规", jt.getFouls_h3(), jt.getFouls_h10(), jt.getFouls_g3(), jt.getFouls_g10());

        addSkillRow(skillList, true, "控球率", jt.getControlPrecent_h3(), jt.getControlPrecent_h10(), jt.getControlPrecent_g3(), jt.getControlPrecent_g10());

        children.add(skillList);
    }

    /**
     * Each side's text joins its two values with "/": home as home3/home10 and guest as
     * guest3/guest10. For example, home3 of 0 puts "-" before the slash, followed by the formatted
     * home10.
     */
    private void addSkillRow(List<BaseTypeItem> skillList, boolean isPercent, String name, float home3, float home10, float guest3, float guest10) {
        if (home3 == 0 && home10 == 0 && guest3 == 0 && guest10 == 0) {
            return;
        }

        SkillAnalysisItem item = new SkillAnalysisItem(TYPE_SKILL_ANALYSIS, formatStatValue(home3, isPercent) + "/" + formatStatValue(home10, isPercent), name, formatStatValue(guest3, isPercent) + "/" + formatStatValue(guest10, isPercent));
        skillList.add(item);
    }

    /**
     * Zero becomes "-" instead of a number. Other values go through
     * StringUtils.formatDouble(value, 1, false), with a "%" suffix when keepInt is true;
     * addSkillRow passes its isPercent flag as keepInt.
     */
    private String formatStatValue(float value, boolean keepInt) {
        if (value == 0) {
            return "-";
        }

        if (keepInt) {
            return StringUtils.formatDouble(value, 1, false) + "%";
        }

        return StringUtils.formatDouble(value, 1, false);
    }

    /**
     * 技统数据行
     */
    public static class SkillAnalysisItem extends BaseTypeItem {

        /**
         * Already formatted texts, read directly by the enclosing adapter.
         */
        String homeSkill; // 主队数据
        String skillName; // 技术名称
        String awaySkill; // 客队数据

        public SkillAnalysisItem(int type, String homeSkill, String skillName, String awaySkill) {
            super(type);
            this.homeSkill = homeSkill;
            this.skillName = skillName;
            this.awaySkill = awaySkill;
        }
    }


    /**
     * 阵容-标题
     */
    public static class LineupTitleItem extends BaseTypeItem {
        /**
         * Both constructors fix the row type to TYPE_LINEUP_TITLE; the second also passes the end
         * flag to BaseTypeItem.
         */
        public String homeTitle, awayTitle;

        public LineupTitleItem(String homeTitle, String awayTitle) {
            super(TYPE_LINEUP_TITLE);
            this.homeTitle = homeTitle;
            this.awayTitle = awayTitle;
        }

        public LineupTitleItem(boolean end, String homeTitle, String awayTitle) {
            super(TYPE_LINEUP_TITLE, end);
            this.homeTitle = homeTitle;
            this.awayTitle = awayTitle;
        }
    }

    /**
     * 阵容
     */
    public static class LineupItem extends BaseTypeItem {

        /**
         * Either side may be null; bindLineupItem then leaves that half of the row untouched.
         */
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup homeLineup;
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup awayLineup;

        public LineupItem(MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup home, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup away) {
            super(TYPE_LINEUP_ITEM);
            this.homeLineup = home;
            this.awayLineup = away;
        }

        public LineupItem(boolean end, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup home, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup away) {
            super(TYPE_LINEUP_ITEM, end);
            this.homeLineup = home;
            this.awayLineup = away;
        }
    }

    /**
     * 技术统计对比对象
     */
    public static class SkillCompareItem extends BaseTypeItem {
        /**
         * Shared by the possession row (TYPE_SKILL_CONTROL) and the compare rows
         * (TYPE_SKILL_MAIN). Counts and texts hold the current metric, while rates and rate texts
         * hold the jt values. The defaults 0 and "0" are what a row shows when a source is
         * missing. The fields are private but read by the enclosing adapter, which Java permits
         * for nested classes.
         */
        private String label;
        private int homeCount = 0;
        private int awayCount = 0;
        private String homeText = "0";
        private String awayText = "0";
        private float homeRate = 0;
        private float awayRate = 0;
        private String homeRateText = "0";
        private String awayRateText = "0";

        public SkillCompareItem(int type) {
            super(type);
        }
    }

    /**
     * 技术
     */
    public static class TechnologyItem extends BaseTypeItem {
        /**
         * Used with TYPE_SKILL_TECH by the builders here. bindSkillTech and bindSkillNormal both
         * read technology and return early when it is null.
         */
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze technology;

        public TechnologyItem(int type, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze item) {
            super(type);
            technology = item;
        }

        public TechnologyItem(int type, boolean end, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze item) {
            super(type, end);
            technology = item;
        }
    }

    /**
     * 事件
     */
    public static class EventItem extends BaseTypeItem {

        /**
         * homeGoals and awayGoals hold the score shown next to goal, penalty and missed-penalty
         * events; the two-argument constructor leaves them at 0.
         */
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent event;
        private int homeGoals;
        private int awayGoals;

        public EventItem(int type, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent item) {
            super(type);
            this.event = item;
        }

        public EventItem(int type, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent item, int homeGoals, int awayGoals) {
            super(type);
            this.event = item;
            this.homeGoals = homeGoals;
            this.awayGoals = awayGoals;
        }
    }

    /**
     * 角球 大小数据
     */
    public static class CornerDaxiaoItem extends BaseTypeItem {
        /**
         * Wraps the corner over/under odds. buildAsiaOddsGroup creates it with the end flag and
         * GROUP_TYPE_CORNER_DX as its type.
         */
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsDaXiao cornerDaxiao;

        public CornerDaxiaoItem(int type, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsDaXiao item) {
            super(type);
            cornerDaxiao = item;
        }

        public CornerDaxiaoItem(int type, boolean end, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsDaXiao item) {
            super(type, end);
            cornerDaxiao = item;
        }
    }

    /**
     * 角球 让分
     */
    public static class CornerRfItem extends BaseTypeItem {
        /**
         * Wraps the corner handicap odds. buildAsiaOddsGroup creates it with the end flag and
         * GROUP_TYPE_CORNER_RF as its type.
         */
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsRf cornerRf;

        public CornerRfItem(int type, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsRf item) {
            super(type);
            cornerRf = item;
        }

        public CornerRfItem(int type, boolean end, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsRf item) {
            super(type, end);
            cornerRf = item;
        }
    }

    /**
     * Row for all six Asia and over/under types; odds is null for the two title rows.
     */
    public static class OddsItem extends BaseTypeItem {
        public MatchDetailLiveEntity.MatchDetailLive.Odds odds;

        public OddsItem(int type, MatchDetailLiveEntity.MatchDetailLive.Odds odd) {
            super(type);
            odds = odd;
        }

        public OddsItem(int type, boolean end, MatchDetailLiveEntity.MatchDetailLive.Odds odd) {
            super(type, end);
            odds = odd;
        }
    }

    /**
     * Plain title row read by bindNormalItem.
     */
    public static class TitleItem extends BaseTypeItem {
        String title;

        public TitleItem(int type, String key) {
            super(type);
            title = key;
        }
    }

    /**
     * Pairs a left metric with a card or corner metric on one statistics line; bindStatisticsItem
     * shows which field feeds which view.
     */
    public static class StatPairItem extends BaseTypeItem {
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics homeStat;
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics awayStat;

        public StatPairItem(int type, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics home,
                            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics away) {
            super(type);
            homeStat = home;
            awayStat = away;
        }
    }

    /**
     * 技术统计 数据 对象
     */
    public static class SkillStatsItem extends BaseTypeItem {

        /**
         * Holds possession (type 14), attack (43) and dangerous attack (44) for the summary row.
         * Any of them may be null, which bindRadioRow shows as dashes.
         */
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics controlStat;
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics firstStat;
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics secondStat;

        public SkillStatsItem(int type, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics controlStatis,
                              MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics firstStatis,
                              MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics secondStatis) {

            super(type);

            controlStat = controlStatis;
            firstStat = firstStatis;
            secondStat = secondStatis;
        }
    }

    /**
     * chart 数据块（图区）
     */
    public static class ChartItem extends BaseTypeItem {

        /**
         * addChartItem sets events and the icon URLs after construction; the icons stay null when
         * matchInfo is not set.
         */
        List<MatchDetailLiveEntity.FootballLiveChartItem> homeChart;
        List<MatchDetailLiveEntity.FootballLiveChartItem> awayChart;

        List<MatchDetailLiveEntity.FootballLiveChartEvent> events;

        String homeIcon, awayIcon;

        ChartItem(int type, List<MatchDetailLiveEntity.FootballLiveChartItem> homeList, List<MatchDetailLiveEntity.FootballLiveChartItem> awayList) {
            super(type);
            homeChart = homeList;
            awayChart = awayList;
        }
    }

    /**
     * 文字项
     */
    public static class TextEventItem extends BaseTypeItem {

        /**
         * isFirstInType pairs with the inherited isLastInType. addTextEvents sets both flags, and
         * bindEventTextItem reads them to draw the ends of the timeline.
         */
        MatchDetailLiveEntity.FootballLiveTextEventItem event;
        boolean isFirstInType;

        TextEventItem(int type, MatchDetailLiveEntity.FootballLiveTextEventItem eventItem) {
            super(type);
            this.event = eventItem;
        }
    }

    /**
     * Reported to the list view so that it keeps one recycling pool per child type; it must stay
     * above the largest type id, 31.
     */
    @Override
    public int getChildTypeCount() {
        return CHILD_TYPE_COUNT;
    }

    /**
     * Group types 0 to 5 fit below this count.
     */
    @Override
    public int getGroupTypeCount() {
        return GROUP_TYPE_COUNT;
    }

    /**
     * Builds the 数据总概 group only when matchInfo exists, its state passes
     * MatchTextUtils.isActiveStatus and the response has statistics. It picks statistics by
     * type_id, then always emits the same five rows: the summary ring row, three paired lines and
     * the end block. The lines pair shots with yellow cards, shots on target with red cards, and
     * off target with corners. The literal 0 group type equals GROUP_TYPE_TECH, so the header has
     * no detail button.
     */
    public void buildStatisticsGroup(MatchDetailLiveEntity.MatchDetailLive data, List<BaseExpandGroup> groups,
                                     List<List<BaseTypeItem>> children) {
        if (data == null || matchInfo == null) {
            return;
        }

        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics[] items = data.getStatistics();

        if (!MatchTextUtils.isActiveStatus(matchInfo.getMatchState())
                || items == null || items.length <= 0) {
            return;
        }

        groups.add(new NormalExpandGroup("数据总概", 0));
        List<BaseTypeItem> list = new ArrayList<BaseTypeItem>();

        //principal
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics controlStat = null;
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics firstStat = null, secondStat = null;

        //other stat
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics onTargetStat = null;
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics shotStat = null;
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics cornerStat = null;
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics yellowCardStat = null;
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics redCardStat = null;

        // If an id occurs more than once, the later entry wins. Ids not listed are ignored and
        // null entries are skipped.
        for (int i = 0, l = items.length; i < l; i++) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics item = items[i];
            if (item == null) {
                continue;
            }

            int type_id = item.getType_id();

            switch (type_id) {
                case 3://射门
                    shotStat = item;
                    break;
                case 4://射正
                    onTargetStat = item;
                    break;
                case 43://攻击
                    firstStat = item;
                    break;
                case 44://危险攻击
                    secondStat = item;
                    break;
                case 6://角球
                    cornerStat = item;
                    break;
                case 14://控球
                    controlStat = item;
                    break;
                case 11://黄牌
                    yellowCardStat = item;
                    break;
                case 13://红牌
                    redCardStat = item;
                    break;
            }
        }

        list.add(new SkillStatsItem(TYPE_STATISTICS_TOTAL, controlStat, firstStat, secondStat));//统计数据总概

        //射门
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics shotRowStat;
        // A missing shots stat becomes a placeholder with type_id -1, which bindStatisticsItem
        // shows as dashes under its name. A present stat is the response object itself, so
        // setType_name below renames that object in place.
        if (shotStat == null) {
            shotRowStat = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
            shotRowStat.setType_id(-1);// 无数据时的默认处理
        } else {
            shotRowStat = shotStat;
        }
        shotRowStat.setType_name("射门");

        //黄牌
        if (yellowCardStat == null) {
            // Placeholder card and corner stats keep their real type_id so the right icon is
            // chosen, and are marked isEmptyData so that their values print as dashes.
            yellowCardStat = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
            yellowCardStat.setType_id(11);
            yellowCardStat.isEmptyData = true;
        }
        list.add(new StatPairItem(TYPE_STATISTICS_ROW, shotRowStat, yellowCardStat));

        //射正
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics onTargetRowStat;
        if (onTargetStat == null) {
            onTargetRowStat = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
            onTargetRowStat.setType_id(-1);// 无数据时的默认处理
        } else {
            onTargetRowStat = onTargetStat;
        }
        onTargetRowStat.setType_name("射正");
        //红牌
        if (redCardStat == null) {
            redCardStat = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
            redCardStat.setType_id(13);
            redCardStat.isEmptyData = true;
        }
        list.add(new StatPairItem(TYPE_STATISTICS_ROW, onTargetRowStat, redCardStat));

        //射偏
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics offTargetStat = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
        offTargetStat.setType_name("射偏");
        // Off target is derived per side as shots minus shots on target: home 12 shots with 5 on
        // target gives 7. The result gets type_id 2. If either input is missing, it is a -1
        // placeholder instead, so it is never marked isEmptyData.
        if (shotStat != null && onTargetStat != null) {
            offTargetStat.setType_id(2);
            offTargetStat.setHome_value((shotStat.getHome_value()
                    - onTargetStat.getHome_value()));
            offTargetStat.setAway_value((shotStat.getAway_value()
                    - onTargetStat.getAway_value()));
        } else {
            offTargetStat.setType_id(-1);// 此项全是计算出来的数据，所以不单独加empty
        }
        //角球
        if (cornerStat == null) {
            cornerStat = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
            cornerStat.setType_id(6);
            cornerStat.isEmptyData = true;
        }
        list.add(new StatPairItem(TYPE_STATISTICS_ROW, offTargetStat, cornerStat));

        list.add(new BaseTypeItem(TYPE_LIST_END));
        children.add(list);
    }

    /**
     * Builds the events group from the chart data and the text commentary, chart first, and adds
     * it only when at least one of them produced a row. setData checks data for null before
     * calling this method; this method does not check it itself.
     */
    private void buildEventGroup(MatchDetailLiveEntity.MatchDetailLive data, List<BaseExpandGroup> groups,
                                 List<List<BaseTypeItem>> children) {

        List<BaseTypeItem> childList = new ArrayList<BaseTypeItem>();

        MatchDetailLiveEntity.FootballLiveChartList chartList = data.getXy_list();//即时比分图
        if (chartList != null) {
            addChartItem(childList, chartList);
        }

        List<MatchDetailLiveEntity.FootballLiveTextEventItem> textEvents = data.getEvent_list();//文字直播
        if (textEvents != null && !textEvents.isEmpty()) {
            addTextEvents(childList, textEvents);
        }

        if (!childList.isEmpty()) {
            NormalExpandGroup group = new NormalExpandGroup(
                    AppUtils.getStringRes(R.string.match_event),
                    GROUP_TYPE_EVENTS);
            groups.add(group);
            children.add(childList);
        }
    }

    /**
     * Adds commentary rows in reverse list order, so the last element becomes the first row. For
     * example, [a, b, c] gives rows c, b, a, with c flagged first and a flagged last; a single
     * event gets both flags.
     */
    private void addTextEvents(List<BaseTypeItem> childList,
                               List<MatchDetailLiveEntity.FootballLiveTextEventItem> textEvents) {
        int lastIndex = textEvents.size() - 1;
        for (int i = lastIndex; i >= 0; i--) {
            TextEventItem textEventItem = new TextEventItem(TYPE_EVENT_TEXT, textEvents.get(i));
            if (i == lastIndex) {
                textEventItem.isFirstInType = true;
            }
            if (i == 0) {
                textEventItem.isLastInType = true;
            }
            childList.add(textEventItem);
        }
    }

    /**
     * Adds one chart row when at least one team's series is non-empty. A chart whose two series
     * are both missing or empty is skipped, even if it has events.
     */
    private void addChartItem(List<BaseTypeItem> childList, MatchDetailLiveEntity.FootballLiveChartList chartList) {
        if (chartList == null) {
            return;
        }
        MatchDetailLiveEntity.FootballLiveChart xy = chartList.getXy();
        if (xy == null) {
            return;
        }

        List<MatchDetailLiveEntity.FootballLiveChartItem> homeChartItems = xy.getHome();
        List<MatchDetailLiveEntity.FootballLiveChartItem> awayChartItems = xy.getAway();

        if ((homeChartItems == null || homeChartItems.isEmpty())
                && (awayChartItems == null || awayChartItems.isEmpty())) {
            return;
        }
        ChartItem chartItem = new ChartItem(TYPE_CHART, homeChartItems, awayChartItems);
        chartItem.events = chartList.getEvent();
        if (matchInfo != null) {
            chartItem.homeIcon = matchInfo.getHomeIcon();
            chartItem.awayIcon = matchInfo.getAwayIcon();
        }
        childList.add(chartItem);
    }

    /**
     * Rebuilds everything from one response. Fresh group and child lists are filled in a fixed
     * order: statistics, events, odds (only when MatchListConfig.isZqPlayOdds allows it),
     * technology and lineups. The lists are then passed to the inherited setData. A null response
     * or null data returns without touching the current content.
     */
    public void setData(MatchDetailLiveEntity matchDetail) {
        if (matchDetail == null) {
            return;
        }

        MatchDetailLiveEntity.MatchDetailLive data = matchDetail.getData();
        if (data == null) {
            return;
        }

        List<BaseExpandGroup> groups = new ArrayList<BaseExpandGroup>();
        List<List<BaseTypeItem>> children = new ArrayList<List<BaseTypeItem>>();

        buildStatisticsGroup(data, groups, children);
        buildEventGroup(data, groups, children);

        // When play odds are off, the odds groups are skipped entirely, so the odds caches are not
        // refreshed either.
        if (MatchListConfig.isZqPlayOdds()) {//是否提供开盘玩法
            buildAsiaOddsGroup(data, groups, children);
        }

        buildTechnologyGroup(data, groups, children);
        buildLineupGroups(data, groups, children);

        setData(groups, children);
    }
}
