/*
 * Turns one match-analysis response into grouped rows for an expandable list, and renders each row
 * and each group header. bindData drives the flow: bindAnalyze converts the recent-20 history into
 * stored home and away lists, then each add*Group call appends one header to groups and its child
 * list to list, keeping the two index-aligned, and setData hands both to the base adapter.
 * getChildView picks a view builder from each child's type constant, while getGroupView and
 * configureHeader show the header controls that belong to a group's type. Header toggles flip
 * adapter fields and rebuild that group's children through setChildren, so filters, team ids,
 * names and stored history lists are shared between building and clicking. setMatchInfo must run
 * before bindData, because items capture team names and the counting compares row ids with the
 * stored team ids.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.databank.FootballLeagueActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity.MatchDetailState;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity.MatchOutcome;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity.OddsTrend;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.json.LatelyZhanJiEntity.LatelyZhanJi;
import com.pelnetro.jihaipro.entity.json.LatelyZhanJiEntity.LatelyZhanJi.LatelyZhanJiItem;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.CupRank;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Feature;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Injury;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeagueIntegralRank;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.SameOddsHistoryData;
import com.pelnetro.jihaipro.entity.json.MatchOdds;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.ClashBarView;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.RingProgressBar;
import com.pelnetro.jihaipro.view.RingRadioView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the base adapter's inflater, setData, setChildren, getGroup, getChild, getChildType,
 * setGroupExpanded and icon sizes. Every child row is a BaseTypeItem subclass whose type constant
 * selects both the layout and the binder, so a new row kind needs a constant, a case in
 * getChildView and a builder that adds it.
 */
public class AnalyzeBasicAdapter extends NormalExpandAdapter {

    /**
     * Child type values pick a binder in getChildView and let the list recycle a convertView only
     * among rows of the same type. They must stay between 0 and getChildTypeCount() - 1, which
     * means below 38.
     */
    protected static final int CHILD_TYPE_TEAM = 0;
    protected static final int CHILD_TYPE_COUNT = 1;
    protected static final int CHILD_TYPE_ZHANJI_TITLE = 2;
    protected static final int CHILD_TYPE_VS_HISTORY_ITEM = 3;
    protected static final int CHILD_TYPE_CONTRAST_TITLE = 4;
    protected static final int CHILD_TYPE_CONTRAST = 5;
    /**
     * Has the same value, 6, as CHILD_TYPE_ODDS_HISTORY_TITLE, so a row of either type goes to the
     * odds-history title branch of getChildView.
     */
    protected static final int CHILD_TYPE_SAME_ODDS_TITLE = 6;
    protected static final int CHILD_TYPE_ODDS_HISTORY_TITLE = 6;
    /**
     * Offsets from 6: ITEM is 7, the integral-rank pair is 8 and 9, the handicap-trend rows are 10
     * to 12 and the future rows are 13 and 14. The literal injury types 15 to 17 fill the gap
     * before FEATURE_TITLE, which is 21.
     */
    protected static final int CHILD_TYPE_ODDS_HISTORY_ITEM = CHILD_TYPE_ODDS_HISTORY_TITLE + 1;
    protected static final int CHILD_TYPE_INTEGRAL_RANK_ITEM = CHILD_TYPE_ODDS_HISTORY_TITLE + 2;
    protected static final int CHILD_TYPE_INTEGRAL_RANK_TITLE = CHILD_TYPE_ODDS_HISTORY_TITLE + 3;
    protected static final int CHILD_TYPE_PANLU_TEAM = CHILD_TYPE_ODDS_HISTORY_TITLE + 4;
    protected static final int CHILD_TYPE_PANLU_ITEM = CHILD_TYPE_ODDS_HISTORY_TITLE + 5;
    protected static final int CHILD_TYPE_PANLU_TITLE = CHILD_TYPE_ODDS_HISTORY_TITLE + 6;
    protected static final int CHILD_TYPE_FUTURE_TITLE = CHILD_TYPE_ODDS_HISTORY_TITLE + 7;
    public static final int CHILD_TYPE_FUTURE_ITEM = CHILD_TYPE_ODDS_HISTORY_TITLE + 8;
    private static final int CHILD_TYPE_INJURY_TITLE = 15;
    private static final int CHILD_TYPE_INJURY_TYPE = 16;
    private static final int CHILD_TYPE_INJURY_ITEM = 17;
    protected static final int CHILD_TYPE_FEATURE_TITLE = CHILD_TYPE_ODDS_HISTORY_TITLE + 15;
    protected static final int CHILD_TYPE_FEATURE_ITEM = CHILD_TYPE_ODDS_HISTORY_TITLE + 16;
    /**
     * Cup and later types run from 29 (CUP_TITLE) to 37 (ZHANJI_ITEM). FUTURE_ITEM and ZHANJI_ITEM
     * are public, so code outside this adapter can test row types against them.
     */
    protected static final int CHILD_TYPE_CUP_TITLE = CHILD_TYPE_ODDS_HISTORY_TITLE + 23;
    protected static final int CHILD_TYPE_CUP_ITEM = CHILD_TYPE_ODDS_HISTORY_TITLE + 24;
    protected static final int CHILD_TYPE_STRENGTH = CHILD_TYPE_ODDS_HISTORY_TITLE + 25;
    protected static final int CHILD_TYPE_ZHANJI_GRAPH = CHILD_TYPE_ODDS_HISTORY_TITLE + 26;
    protected static final int CHILD_TYPE_ZHANJI_NODATA = CHILD_TYPE_ODDS_HISTORY_TITLE + 27;
    protected static final int CHILD_TYPE_SB_TITLE = CHILD_TYPE_ODDS_HISTORY_TITLE + 28;
    protected static final int CHILD_TYPE_SB_ODDS = CHILD_TYPE_ODDS_HISTORY_TITLE + 29;
    protected static final int CHILD_TYPE_SB_ODDS_HIGHLIGHT = CHILD_TYPE_ODDS_HISTORY_TITLE + 30;
    public static final int CHILD_TYPE_ZHANJI_ITEM = CHILD_TYPE_ODDS_HISTORY_TITLE + 31;
    /**
     * At 6 + 32 = 38, this equals the count returned by getChildTypeCount and sits one above the
     * highest type actually used (37).
     */
    protected static final int CHILD_TYPE_LIMIT = CHILD_TYPE_ODDS_HISTORY_TITLE + 32;

    /**
     * Group types choose which header block getGroupView and configureHeader show: no extra
     * controls, head-to-head toggle, recent-record toggles, data-contrast session picker or the
     * cup link. getGroupTypeCount returns 6 to cover 0..5.
     */
    protected static final int GROUP_TYPE_NONE = 0;
    protected static final int GROUP_TYPE_PLAIN = 1;
    protected static final int GROUP_TYPE_HOME_AWAY = 2;
    public static final int GROUP_TYPE_RECENT = 3;
    protected static final int GROUP_TYPE_DATA_CONTRAST = 4;
    protected static final int GROUP_TYPE_SCORE_DETAIL = 5;

    /**
     * Only the data-contrast header's click uses this list view, to expand or collapse its own
     * group; while it is null that click does nothing.
     */
    private ExpandableListView expandableListView;
    private boolean expanded = false;

    /**
     * Each history row's home and away ids are compared with these to decide whose side a result
     * is counted from and which name gets colored. They stay 0 until setMatchInfo supplies a
     * non-null state.
     */
    private int homeTeamId, awayTeamId;
    private String homeTeamName, awayTeamName;
    /**
     * Filled from getHomeIcon and getAwayIcon; team header rows pass them as the image source for
     * the team icon.
     */
    private String homeTeamTitle, awayTeamTitle;
    /**
     * Filled from getHomeSclassId and getAwaySclassId; the team-row details link passes them as
     * the first id argument to FootballLeagueActivity.start.
     */
    private String homeDetailUrl, awayDetailUrl;

    /**
     * Passed, with both team ids, to FootballLeagueActivity.start when the cup-rank header is
     * tapped.
     */
    private String leagueId, leagueName;

    /**
     * Kept so the head-to-head toggle can rebuild its rows later without the analyze object.
     */
    private List<MatchHistoryZhanJi> vsHistory;
    /**
     * Shared by the recent-record group, its three toggles and the strength group. bindAnalyze
     * fills them with freshly converted lists; addHeadToHeadGroup falls back to the response's own
     * lists only while one is null; clearAll empties and drops them.
     */
    private List<MatchHistoryZhanJi> homeHistoryList;
    private List<MatchHistoryZhanJi> awayHistoryList;

    /**
     * Both arrays need at least six entries. buildDataContrastList reads index 0, 1 or 2 for the
     * 5, 10 or 15 match sessions, or 3, 4 or 5 when the same home/away switch is on;
     * fillStrengthAverages reads index 1.
     */
    private DataContrast.DataContrastItem[] homeContrastItems;
    private DataContrast.DataContrastItem[] awayContrastItems;

    /**
     * Kept mainly for the league name used by the same-competition filter in buildRecentItems; a
     * null value makes that filter reject every row.
     */
    private MatchDetailState matchInfo;


    protected final String percentSuffix = "%";
    protected final String starSuffix = "*";

    /**
     * Says which of this match's two team ids a history row is checked against when choosing name
     * colors: the home team id or the away team id.
     */
    public enum ColorMode {
        COLOR_BY_HOME_ID, COLOR_BY_AWAY_ID
    }

    /**
     * Head-to-head filter: when true, buildVsHistoryItems keeps only meetings with the same home
     * and away sides as this match. addVsHistoryGroup resets it to false on every bind.
     */
    private boolean sameHomeAwayChecked = false;

    /**
     * Recent-record filter: when true, home-team rows must have the home team at home and
     * away-team rows must have the away team away.
     */
    private boolean homeAwayFilterChecked = false;

    /**
     * Recent-record filter: when true, a row passes only if its league name equals the non-empty
     * league name in matchInfo.
     */
    private boolean sameMatchChecked = false;

    /**
     * Raises the per-team cap of accepted recent rows in buildRecentItems from 10 to 20.
     */
    private boolean lately20Checked = false;

    /**
     * Id of the checked session radio button in the data-contrast header; buildDataContrastList
     * maps it to an array index. It keeps its value across rebinds of the header.
     */
    private int sessionId = R.id.session5;

    /**
     * Data-contrast switch that moves the chosen index up by three, from the overall columns to
     * the same home/away ones.
     */
    private boolean dataSameHomeAway = false;

    /**
     * Colors are resolved once in the constructor and reused by every row binder and by the
     * result-color helpers.
     */
    private final int greenColor;
    private final int blackColor;
    private final int hintColor;
    private final int mainBlueColor;
    private final int redColor;
    private final int yellowColor;
    private final int blueColor;
    private final int purpleColor;
    private final int oddsRedColor;
    private final int oddsBlueColor;
    private final int oddsGreenColor;

    /**
     * AppUtils.getColor is called here for every color, so the adapter must be created where those
     * resources can already be resolved.
     */
    public AnalyzeBasicAdapter() {
        greenColor = AppUtils.getColor(R.color.text_green_color);
        blackColor = AppUtils.getColor(R.color.text_black_color);
        hintColor = AppUtils.getColor(R.color.text_hint_color);
        mainBlueColor = AppUtils.getColor(R.color.main_blue_color);
        redColor = AppUtils.getColor(R.color.text_red_color);
        yellowColor = AppUtils.getColor(R.color.text_yellow_color);
        blueColor = AppUtils.getColor(R.color.text_blue_color);
        purpleColor = AppUtils.getColor(R.color.text_purple_color);
        oddsRedColor = AppUtils.getColor(R.color.odds_red_color);
        oddsBlueColor = AppUtils.getColor(R.color.odds_blue_color);
        oddsGreenColor = AppUtils.getColor(R.color.odds_green_color);
    }

    /**
     * Copies ids, names, icons, league fields and detail ids into separate fields that the
     * builders read. A null argument stores null in matchInfo but leaves all the copied fields as
     * they were. Call it before bindData, since TitleItem and MatchCountItem capture the names
     * when they are built.
     */
    public void setMatchInfo(MatchDetailState matchInfo) {
        this.matchInfo = matchInfo;
        if (this.matchInfo != null) {
            homeTeamId = this.matchInfo.getHomeId();
            awayTeamId = this.matchInfo.getAwayId();
            homeTeamName = this.matchInfo.getHomeName();
            awayTeamName = this.matchInfo.getAwayName();
            homeTeamTitle = this.matchInfo.getHomeIcon();
            awayTeamTitle = this.matchInfo.getAwayIcon();
            leagueId = this.matchInfo.getSubLeagueId();
            leagueName = this.matchInfo.getLeagueName();

            homeDetailUrl = this.matchInfo.getHomeSclassId();
            awayDetailUrl = this.matchInfo.getAwaySclassId();
        }
    }

    public void setExpandableListView(ExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }

    @Override
    public void clearAll() {
        // The stored lists are emptied in place and then set to null. When they were taken straight
        // from analyze, the entity's own lists are emptied too, since no copy is made.
        // addHeadToHeadGroup reloads from analyze only when one of them is null.
        if (homeHistoryList != null ) {
            homeHistoryList.clear();
        }
        if (awayHistoryList != null) {
            awayHistoryList.clear();
        }
        homeHistoryList = null;
        awayHistoryList = null;
        // The local lists are dropped before the base reset, so the next addHeadToHeadGroup sees
        // nulls and loads the lists from its analyze argument.
        super.clearAll();
    }

    /**
     * One layout serves every group type; the switch shows the block for this type and wires its
     * controls, then the common title, subtitle and expand icon are bound.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied to the returned view.
            view = inflater.inflate(R.layout.match_list_analyze_basic_group, null);
        }
        // show/hide group view for different type
        int groupType = getGroupType(groupPosition);
        switch (groupType) {
            case GROUP_TYPE_NONE:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.INVISIBLE);
                break;
            case GROUP_TYPE_HOME_AWAY:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindHeadToHeadGroup(groupPosition, isExpanded, view, parent);
                break;
            case GROUP_TYPE_DATA_CONTRAST:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindNormalGroup(groupPosition, isExpanded, view, parent);
                break;
            case GROUP_TYPE_SCORE_DETAIL:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindScoreDetailGroup(groupPosition, isExpanded, view, parent);
                break;
            case GROUP_TYPE_RECENT:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindHomeAwayGroup(groupPosition, isExpanded, view, parent);
                break;
        }

        // bind data
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        // The icon follows the group's stored isExpand flag, not the isExpanded argument;
        // configureHeader uses the argument instead.
        if (group != null) {
            IconTextView expandIcon = (IconTextView) ViewHelper.findView(view, R.id.expand);
            if (expandIcon != null) {
                if (group.isExpand) {
                    expandIcon.setIconText(R.string.ic_group_expand);
                    expandIcon.setTextSize(expandIconSize);
                } else {
                    expandIcon.setIconText(R.string.ic_group_close);
                    expandIcon.setTextSize(closeIconSize);
                }
            }

            ViewHelper.setText(view, R.id.title, group.title);
            // setTextOrInvisible is used for the subtitle, while configureHeader binds the title
            // with setTextOrHide.
            ViewHelper.setTextOrInvisible(view, R.id.subtitle, group.subTitle);
        }
        return view;
    }

    /**
     * Shows only the head-to-head block. A new click listener is attached on every bind, so the
     * closure always holds the current groupPosition, even on a recycled header.
     */
    private void bindHeadToHeadGroup(final int groupPosition, boolean isExpanded, View view, final ViewGroup parent) {
        if (view == null) {
            return;
        }
        ViewHelper.setViewVisibility(view, R.id.duisai_layout, View.VISIBLE);
        ViewHelper.setViewVisibility(view, R.id.jinqi_layout, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.data_comparison, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.score_detail_layout, View.GONE);
        final CheckedTextView homeAwaySame = (CheckedTextView) ViewHelper.findView(view, R.id.home_away_same);
        homeAwaySame.setChecked(sameHomeAwayChecked);
        homeAwaySame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself on click, so the state is flipped by hand
                // and copied into the field that buildVsHistoryItems reads.
                boolean tring = !homeAwaySame.isChecked();
                homeAwaySame.setChecked(tring);
                sameHomeAwayChecked = tring;
                // Rebuilt from the stored vsHistory and always counted from the home team's side.
                // When vsHistory is null or empty the builder returns null, and that null is
                // passed to setChildren as it is.
                List<BaseTypeItem> list = buildVsHistoryItems(null, vsHistory, ColorMode.COLOR_BY_HOME_ID, homeTeamId);
                setChildren(groupPosition, list);
            }
        });
    }

    /**
     * Shows the recent-record block with three toggles. Each toggle flips its own field and
     * rebuilds the whole group, home half first and then away half, so the row order matches
     * addHeadToHeadGroup.
     */
    private void bindHomeAwayGroup(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            return;
        }

        ViewHelper.setViewVisibility(view, R.id.duisai_layout, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.jinqi_layout, View.VISIBLE);
        ViewHelper.setViewVisibility(view, R.id.data_comparison, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.score_detail_layout, View.GONE);

        final CheckedTextView sameHomeAway = (CheckedTextView) ViewHelper.findView(view, R.id.same_home_away);
        sameHomeAway.setChecked(homeAwayFilterChecked);
        sameHomeAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tring = !sameHomeAway.isChecked();
                sameHomeAway.setChecked(tring);
                homeAwayFilterChecked = tring;
                // A new list each time, because buildRecentItems appends to the list it is given;
                // reusing the old children would duplicate rows.
                List<BaseTypeItem> list = new ArrayList<>();
                buildRecentItems(list, homeHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId, true);
                buildRecentItems(list, awayHistoryList, ColorMode.COLOR_BY_AWAY_ID, awayTeamId, false);
                setChildren(groupPosition, list);
            }
        });

        final CheckedTextView sameMatch = (CheckedTextView) ViewHelper.findView(view, R.id.same_match);
        sameMatch.setChecked(sameMatchChecked);
        sameMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tring = !sameMatch.isChecked();
                sameMatch.setChecked(tring);
                sameMatchChecked = tring;
                List<BaseTypeItem> list = new ArrayList<>();
                buildRecentItems(list, homeHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId, true);
                buildRecentItems(list, awayHistoryList, ColorMode.COLOR_BY_AWAY_ID, awayTeamId, false);
                setChildren(groupPosition, list);
            }
        });

        final CheckedTextView lately20 = (CheckedTextView) ViewHelper.findView(view, R.id.lately20);
        lately20.setChecked(lately20Checked);
        lately20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tring = !lately20.isChecked();
                lately20.setChecked(tring);
                lately20Checked = tring;
                // Only this toggle skips the rebuild while homeHistoryList is null. The other two
                // still call setChildren, with a list left empty when both stored lists are null,
                // because buildRecentItems adds nothing for a null history.
                if (homeHistoryList != null) {
                    List<BaseTypeItem> list = new ArrayList<>();
                    buildRecentItems(list, homeHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId, true);
                    buildRecentItems(list, awayHistoryList, ColorMode.COLOR_BY_AWAY_ID, awayTeamId, false);
                    setChildren(groupPosition, list);
                }
            }
        });
    }

    /**
     * Bound for GROUP_TYPE_DATA_CONTRAST. Tapping normal_group expands or collapses through the
     * list view and records the new state with setGroupExpanded, so the expand icon drawn by
     * getGroupView matches it.
     */
    private void bindNormalGroup(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            return;
        }

        View group = ViewHelper.findView(view, R.id.normal_group);
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableListView == null) {
                    return;
                }
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                    setGroupExpanded(groupPosition, false);
                } else {
                    expandableListView.expandGroup(groupPosition);
                    setGroupExpanded(groupPosition, true);
                }
            }
        });

        ViewHelper.setViewVisibility(view, R.id.duisai_layout, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.jinqi_layout, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.data_comparison, View.VISIBLE);
        ViewHelper.setViewVisibility(view, R.id.score_detail_layout, View.GONE);
        // The radio group may be missing from the layout, so it is null-checked, unlike the
        // CheckedTextView lookups.
        RadioGroup sessionGroup = (RadioGroup) ViewHelper.findView(view, R.id.rg_session);
        if (sessionGroup != null) {
            sessionGroup.check(sessionId);
            sessionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // The id is stored before rebuilding because buildDataContrastList reads
                    // sessionId rather than taking it as an argument.
                    sessionId = checkedId;
                    List<BaseTypeItem> list = buildDataContrastList();
                    // A null or empty result (arrays under six entries, or an id outside the three
                    // sessions) leaves the current children in place instead of clearing them.
                    if (list != null && list.size() > 0) {
                        setChildren(groupPosition, list);
                    }
                }
            });
        }

        final CheckedTextView dataSameView = (CheckedTextView) ViewHelper.findView(view, R.id.data_same_home_away);
        dataSameView.setChecked(dataSameHomeAway);
        dataSameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tring = !dataSameView.isChecked();
                dataSameView.setChecked(tring);
                dataSameHomeAway = tring;
                // Reads both dataSameHomeAway and sessionId, so e.g. same home/away on with
                // session10 selected uses contrast index 4.
                List<BaseTypeItem> list = buildDataContrastList();
                if (list != null && list.size() > 0) {
                    setChildren(groupPosition, list);
                }
            }
        });
    }

    /**
     * Bound for GROUP_TYPE_SCORE_DETAIL (the cup-rank group); the whole block is the tap target.
     */
    private void bindScoreDetailGroup(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            return;
        }

        ViewHelper.setViewVisibility(view, R.id.duisai_layout, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.jinqi_layout, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.data_comparison, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.score_detail_layout, View.VISIBLE);
        View group = ViewHelper.findView(view, R.id.score_detail_layout);
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Team ids are passed as strings; with no setMatchInfo they are "0", and leagueId
                // and leagueName may be null.
                FootballLeagueActivity.start(v.getContext(), leagueId, leagueName, String.valueOf(homeTeamId), String.valueOf(awayTeamId));
            }
        });
    }

    /**
     * Rebinds the pinned header view for the group at the top of the list, using the same per-type
     * binders as getGroupView. setHeaderChildViews receives the header's tappable controls, with
     * null in unused slots.
     */
    @Override
    public void configureHeader(StickyTopExpandableListView stickyTopExpandableListView, View view, int groupPosition, int firstChildPosition, int childCount, boolean isExpanded) {
        if (view == null) {
            return;
        }
        int groupType = getGroupType(groupPosition);
        switch (groupType) {
            case GROUP_TYPE_NONE:
                // Groups with no header controls register no child views, so taps on the pinned
                // header reach none of the toggles.
                stickyTopExpandableListView.setHeaderChildViews(null, null, null);
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.INVISIBLE);
                break;
            case GROUP_TYPE_HOME_AWAY:
                stickyTopExpandableListView.setHeaderChildViews(ViewHelper.findView(view, R.id.home_away_same), null, null);
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindHeadToHeadGroup(groupPosition, isExpanded, view, null);
                break;
            case GROUP_TYPE_DATA_CONTRAST:
                stickyTopExpandableListView.setHeaderChildViews(ViewHelper.findView(view, R.id.data_same_home_away), null, null);
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindNormalGroup(groupPosition, isExpanded, view, null);
                break;
            case GROUP_TYPE_SCORE_DETAIL:
                stickyTopExpandableListView.setHeaderChildViews(ViewHelper.findView(view, R.id.score_detail_layout), null, null);
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindScoreDetailGroup(groupPosition, isExpanded, view, null);
                break;
            case GROUP_TYPE_RECENT:
                View sameHomeAwayView = ViewHelper.findView(view, R.id.same_home_away);
                View sameMatchView = ViewHelper.findView(view, R.id.same_match);
                View lately20View = ViewHelper.findView(view, R.id.lately20);
                // The recent-record header is the only one with three controls: the same
                // home/away, same competition and 20-match toggles.
                stickyTopExpandableListView.setHeaderChildViews(sameHomeAwayView, sameMatchView, lately20View);
                stickyTopExpandableListView.setHeaderChildViews(sameHomeAwayView, sameMatchView, lately20View);
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindHomeAwayGroup(groupPosition, isExpanded, view, null);
                break;
        }
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {
            ViewHelper.setTextOrHide(view, R.id.title, group.title);
            ViewHelper.setTextOrInvisible(view, R.id.subtitle, group.subTitle);
        }
        // Re-measured at the current width after the texts change, because the pinned header is
        // not laid out by the list like a normal row.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = view.getHeight();
        view.measure(widthSpec, heightSpec);
        IconTextView expandIcon = (IconTextView) ViewHelper.findView(view, R.id.expand);
        if (expandIcon != null) {
            // Uses the isExpanded argument here, whereas getGroupView reads the group's isExpand
            // field.
            if (isExpanded) {
                expandIcon.setIconText(R.string.ic_group_expand);
                expandIcon.setTextSize(expandIconSize);
            } else {
                expandIcon.setIconText(R.string.ic_group_close);
                expandIcon.setTextSize(closeIconSize);
            }
        }
    }

    /**
     * Looks up the row's type and hands off to one binder per type; a type without a case returns
     * convertView unchanged, which can be null. CHILD_TYPE_VS_HISTORY_ITEM and
     * CHILD_TYPE_ZHANJI_ITEM share one binder, since both hold a MatchHistoryItem.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int childType = getChildType(groupPosition, childPosition);
        switch (childType) {
            case CHILD_TYPE_ZHANJI_TITLE:
                convertView = getZhanJiTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_COUNT:
                convertView = getZhanJiCountView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_VS_HISTORY_ITEM:
            case CHILD_TYPE_ZHANJI_ITEM:
                convertView = getHistoryMatchView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_CONTRAST_TITLE:
                convertView = getContrastTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_CONTRAST:
                convertView = getContrastView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_ODDS_HISTORY_TITLE:
                convertView = getOddsHistoryTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_ODDS_HISTORY_ITEM:
                convertView = getOddsHistoryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_INTEGRAL_RANK_ITEM:
                convertView = getIntegralRankView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_INTEGRAL_RANK_TITLE:
                convertView = getIntegralRankTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_TEAM:
                convertView = getTeamChildView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_ZHANJI_NODATA:
                convertView = getNoDataView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_PANLU_TITLE:
                convertView = getPanluTrendTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_PANLU_ITEM:
                convertView = getPanluTrendView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_PANLU_TEAM:
                convertView = getPanluTrendTeamView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_FUTURE_TITLE:
                convertView = getFutureTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_FUTURE_ITEM:
                convertView = getFutureView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_FEATURE_TITLE:
                convertView = getFeatureTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_FEATURE_ITEM:
                convertView = getFeatureView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_CUP_TITLE:
                convertView = getCupRankTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_CUP_ITEM:
                convertView = getCupRankView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_ZHANJI_GRAPH:
                convertView = getZhanJiGraphView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_STRENGTH:
                convertView = getStrengthContrastView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SB_TITLE:
                convertView = getSbOddsTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SB_ODDS:
                convertView = getSbOddsView(groupPosition, childPosition, isLastChild, convertView, parent, false);
                break;
            case CHILD_TYPE_SB_ODDS_HIGHLIGHT:
                convertView = getSbOddsView(groupPosition, childPosition, isLastChild, convertView, parent, true);
                break;
            case CHILD_TYPE_INJURY_ITEM:
                convertView = getInjuryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_INJURY_TITLE:
                convertView = getInjuryTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_INJURY_TYPE:
                convertView = getInjuryTypeView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * Static row with no data binding, added by buildVsHistoryItems when the head-to-head filter
     * leaves no meeting.
     */
    private View getNoDataView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_nodata, null);
        }
        return view;
    }

    private View getZhanJiTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_zhanji_title, null);
        }
        return view;
    }

    /**
     * Binds a MatchCountItem built by buildRecentItems: a team name, b accepted rows, c wins, d
     * draws, e losses, f win rate text and g handicap-win rate text. For example b = 10 shows
     * "近10场，".
     */
    private View getZhanJiCountView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_zhanji_count, null);
        }
        MatchCountItem item = (MatchCountItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        ViewHelper.setTextOrHide(view, R.id.team_name, item.a);
        ViewHelper.setText(view, R.id.scene_count, "近" + item.b + "场，");
        ViewHelper.setText(view, R.id.win_count, "" + item.c);
        ViewHelper.setText(view, R.id.draw_count, "" + item.d);
        ViewHelper.setText(view, R.id.fail_count, "" + item.e);
        ViewHelper.setText(view, R.id.win_radio, item.f);
        ViewHelper.setTextOrHideWithSibling(view, R.id.yin_pan_radio, item.g, R.id.yin_pan);
        return view;
    }

    /**
     * Draws the head-to-head rings. The total counts only rows with a known result, so it can be
     * below b; e.g. 3 wins, 1 draw, 2 losses give a total of 6 and a win ring of 3 out of 6.
     */
    private View getZhanJiGraphView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_zhanji_graph, null);
        }
        MatchCountItem item = (MatchCountItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        float total = item.c + item.d + item.e;
        // With no counted results the whole block is skipped, so a recycled view keeps whatever it
        // showed before.
        if (total > 0) {
            RingProgressBar winRing = (RingProgressBar) ViewHelper.findView(view, R.id.win_ring);
            winRing.setProgressAndMax(item.c, total);
            winRing.setUpdateAnim(true);
            ViewHelper.setText(view, R.id.win_value, "" + item.c);
            RingProgressBar drawRing = (RingProgressBar) ViewHelper.findView(view, R.id.draw_ring);
            drawRing.setProgressAndMax(item.d, total);
            drawRing.setUpdateAnim(true);
            ViewHelper.setText(view, R.id.draw_value, "" + item.d);
            RingProgressBar failRing = (RingProgressBar) ViewHelper.findView(view, R.id.fail_ring);
            failRing.setProgressAndMax(item.e, total);
            failRing.setUpdateAnim(true);
            ViewHelper.setText(view, R.id.fail_value, "" + item.e);
            ViewHelper.setText(view, R.id.scene_count, "近" + item.b + "场，");
            ViewHelper.setTextOrHide(view, R.id.team_name, item.a);
            ViewHelper.setText(view, R.id.win_radio, item.f);
        }
        return view;
    }

    private View getZhanJiCountAltView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_zhanji_count, null);
        }
        MatchCountItem item = (MatchCountItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        ViewHelper.setTextOrHide(view, R.id.team_name, item.a);
        ViewHelper.setText(view, R.id.scene_count, "近" + item.b + "场，");
        ViewHelper.setText(view, R.id.win_count, "" + item.c);
        ViewHelper.setText(view, R.id.draw_count, "" + item.d);
        ViewHelper.setText(view, R.id.fail_count, "" + item.e);
        ViewHelper.setText(view, R.id.win_radio, item.f);
        ViewHelper.setTextOrHideWithSibling(view, R.id.yin_pan_radio, item.g, R.id.yin_pan);
        return view;
    }

    /**
     * Binds one past match: date, league, names, full-time and half-time score, and handicap with
     * its outcome. Only one team name is colored, the side that is this match's team; the other
     * stays black.
     */
    private View getHistoryMatchView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_zhanji, null);
        }
        MatchHistoryItem item = (MatchHistoryItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        MatchHistoryZhanJi match = item.getMatch();
        if (match == null) {
            return view;
        }

        ViewHelper.setText(view, R.id.year, match.getMatchYear());
        ViewHelper.setText(view, R.id.day, match.getMatchMounthDay());
        ViewHelper.setText(view, R.id.match, match.getLeagueName());
        int homeColor = blackColor;
        int awayColor = blackColor;
        MatchOutcome type = match.getMatchResultType();
        switch (item.colorMode) {
            // Under COLOR_BY_HOME_ID, if the row's home id is this match's home team, the home
            // name takes the home-side color; otherwise that team is taken to be the away side.
            // E.g. a listed home WIN then turns the away name green.
            case COLOR_BY_HOME_ID:
                if (homeTeamId == match.getHomeId()) {
                    homeColor = resultColorForHome(type);
                } else {
                    awayColor = resultColorForAway(type);
                }
                break;
            case COLOR_BY_AWAY_ID:
                // Under COLOR_BY_AWAY_ID the away team id is compared with the row's home id,
                // because this match's away team may have hosted that game.
                if (awayTeamId == match.getHomeId()) {
                    homeColor = resultColorForHome(type);
                } else {
                    awayColor = resultColorForAway(type);
                }
                break;
        }
        ViewHelper.setTextColor(view, R.id.home, match.getHomeName(), homeColor);
        ViewHelper.setText(view, R.id.score_whole, "(" + match.getHomeOverallScore() + "-" + match.getAwayOverallScore() + ")");
        ViewHelper.setText(view, R.id.score_half, "(" + match.getHalfScore() + ")");
        ViewHelper.setTextColor(view, R.id.away, match.getAwayName(), awayColor);

        // The handicap outcome is colored from the listed home side's view. Both texts are cleared
        // when it is null, so a recycled row shows no stale handicap.
        if (match.getPanLuType() != null) {
            int panluColor = resultColorForHome(match.getPanLuType());
            ViewHelper.setTextColor(view, R.id.panlu, MatchTextUtils.formatHandicapFromString(match.getPanLu()), panluColor);
            ViewHelper.setTextColor(view, R.id.panlu_result, match.getPanLuResult(), panluColor);
        } else {
            ViewHelper.setText(view, R.id.panlu, "");
            ViewHelper.setText(view, R.id.panlu_result, "");
        }

        return view;
    }

    /**
     * Colors from the listed home side's view: red for a win, blue for a draw, green for a loss.
     * A null argument gives black.
     */
    private int resultColorForHome(MatchOutcome result) {
        if (result == null) {
            return blackColor;
        }
        switch (result) {
            case WIN:
                return redColor;
            case DRAW:
                return blueColor;
            case FAIL:
                return greenColor;
            default:
                return blackColor;
        }
    }

    /**
     * Mirror of resultColorForHome for the listed away side: the outcome is stated for the home
     * side, so a home WIN gives green and a home FAIL gives red; draws stay blue and null gives
     * black.
     */
    private int resultColorForAway(MatchOutcome result) {
        if (result == null) {
            return blackColor;
        }
        switch (result) {
            case WIN:
                return greenColor;
            case DRAW:
                return blueColor;
            case FAIL:
                return redColor;
            default:
                return blackColor;
        }
    }

    /**
     * Stores the meeting list for the head-to-head toggle and resets that toggle to off, so every
     * bind starts unfiltered. The group is added only when the builder returns rows.
     */
    public void addVsHistoryGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                                  List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        vsHistory = analyze.vsHistoryList;
        if (vsHistory != null) {
            sameHomeAwayChecked = false;
            List<BaseTypeItem> items = buildVsHistoryItems(null, vsHistory, ColorMode.COLOR_BY_HOME_ID, homeTeamId);
            if (items != null && items.size() > 0) {
                groups.add(new NormalExpandGroup("对赛往绩", GROUP_TYPE_HOME_AWAY));
                list.add(items);
            }
        }
    }

    /**
     * Keeps lists already stored (normally bindAnalyze's converted recent-20 lists) and reads the
     * response's own lists only when either stored list is null. It then builds the home half and
     * the away half into one list.
     */
    public void addHeadToHeadGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                                   List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        List<BaseTypeItem> items = new ArrayList<>();
        if (homeHistoryList == null || awayHistoryList == null) {
            homeHistoryList = analyze.homeHistoryList;
            awayHistoryList = analyze.awayHistoryList;
        }

        buildRecentItems(items, homeHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId, true);
        buildRecentItems(items, awayHistoryList, ColorMode.COLOR_BY_AWAY_ID, awayTeamId, false);
        // items is never null here, so only the size test matters; with both histories null or
        // empty the group is left out.
        if (items != null && items.size() > 0) {
            groups.add(new NormalExpandGroup("近期战绩", GROUP_TYPE_RECENT));
            list.add(items);
        }
    }

    /**
     * Like addHeadToHeadGroup, but it always replaces the stored lists with the response's own
     * lists, discarding any converted lists from bindAnalyze.
     */
    public void addRecentGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                               List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        List<BaseTypeItem> items = new ArrayList<>();
        homeHistoryList = analyze.homeHistoryList;
        awayHistoryList = analyze.awayHistoryList;
        buildRecentItems(items, homeHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId, true);
        buildRecentItems(items, awayHistoryList, ColorMode.COLOR_BY_AWAY_ID, awayTeamId, false);
        if (items != null && items.size() > 0) {
            groups.add(new NormalExpandGroup("近期战绩", GROUP_TYPE_RECENT));
            list.add(items);
        }
    }

    /**
     * Builds, in order, the graph count row, the column title, the meeting rows that pass the
     * head-to-head filter and, when the filter removes all, a no-data row. Results are counted
     * from the side of team id; the count row is filled after the loop. Returns null for a null or
     * empty history.
     */
    private List<BaseTypeItem> buildVsHistoryItems(List<BaseTypeItem> input, List<MatchHistoryZhanJi> history,
                                                       ColorMode mode, int id) {
        if (history == null || history.size() <= 0) {
            return null;
        }
        List<BaseTypeItem> items = input;
        if (items == null) {
            items = new ArrayList<>();
        }
        // Added first and filled after the loop, so the graph row carries totals of the rows
        // listed below it.
        MatchCountItem countItem = new MatchCountItem(CHILD_TYPE_ZHANJI_GRAPH);
        items.add(countItem);
        items.add(new BaseTypeItem(CHILD_TYPE_ZHANJI_TITLE));
        int len = history.size();
        List<BaseTypeItem> historyList = new ArrayList<>();
        int count = 0;
        for (int i=0; i<len; i++) {
            MatchHistoryZhanJi zhanJi = history.get(i);
            if (zhanJi != null) {
                // With the filter on, a meeting passes only if its home and away ids equal this
                // match's home and away team ids; reversed fixtures are skipped.
                if (!sameHomeAwayChecked || ((zhanJi.getHomeId() == homeTeamId) && (zhanJi.getAwayId() == awayTeamId))) {
                    MatchHistoryItem child = new MatchHistoryItem(CHILD_TYPE_VS_HISTORY_ITEM, zhanJi);
                    child.colorMode = mode;
                    historyList.add(child);
                    ++count;

                    // count results from the view of the given team
                    MatchOutcome result = zhanJi.getMatchResultType();
                    if (result != null) {
                        switch(result) {
                            case WIN:
                                // The result is the listed home side's result. If id is that home
                                // side a WIN counts as a win, otherwise as a loss; FAIL works the
                                // other way round, and a null result counts the row but no
                                // outcome.
                                if (id == zhanJi.getHomeId()) {
                                    ++countItem.c;
                                } else {
                                    ++countItem.e;
                                }
                                break;
                            case DRAW:
                                ++countItem.d;
                                break;
                            case FAIL:
                                if (id == zhanJi.getHomeId()) {
                                    ++countItem.e;
                                } else {
                                    ++countItem.c;
                                }
                                break;
                        }
                    }
                }
            }
        }

        // add the matched items, or a no-data item when the home/away filter leaves none
        if (historyList.size() > 0) {
            items.addAll(historyList);
        } else if(sameHomeAwayChecked){
            items.add(new BaseTypeItem(CHILD_TYPE_ZHANJI_NODATA));
        }

        // update counter state
        countItem.b = count;
        countItem.a = homeTeamName;
        if (count == 0) {
            // A zero count would divide by zero, so a fixed text is used. Otherwise the rate is
            // wins over listed meetings: 4 wins in 10 gives 0.4, formatted with one digit.
            countItem.f = "0.0%";
        } else {
            countItem.f = StringUtils.formatPercentDigits(countItem.c / (count + 0.0f), 1);
        }
        // Meetings carry no handicap-win rate here, so g is always null for head-to-head rows.
        countItem.g = null;
        return items;
    }

    /**
     * Appends a count row, a column title and up to 10 (or 20) rows that pass the venue and
     * competition filters, counting results and handicap outcomes as it goes. Returns null and
     * leaves input untouched for a null or empty history, so that team's half simply does not
     * appear.
     */
    private List<BaseTypeItem> buildRecentItems(List<BaseTypeItem> input, List<MatchHistoryZhanJi> history,
                                                ColorMode mode, int id, boolean isHome) {
        if (history == null || history.size() <= 0) {
            return null;
        }
        List<BaseTypeItem> items;
        if (input == null) {
            items = new ArrayList<>();
        } else {
            items = input;
        }
        MatchCountItem countItem = new MatchCountItem(CHILD_TYPE_COUNT);
        items.add(countItem);
        items.add(new BaseTypeItem(CHILD_TYPE_ZHANJI_TITLE));
        int len = history.size();
        // The count row's team name follows the color mode: home team name for COLOR_BY_HOME_ID,
        // away team name for COLOR_BY_AWAY_ID.
        if (mode == ColorMode.COLOR_BY_HOME_ID) {
            countItem.a = homeTeamName;
        } else if (mode == ColorMode.COLOR_BY_AWAY_ID) {
            countItem.a = awayTeamName;
        }
        int count = 0;
        int panluCount = 0;
        int panluFirst = 0;
        int panluSecond = 0;
        for (int i=0; i<len; i++) {
            // The cap is tested before each row and only accepted rows raise count, so
            // filtered-out rows do not use it up; e.g. with 25 rows and half filtered out, the
            // first 10 accepted rows are still shown.
            if (lately20Checked) {
                if (count >= 20) {
                    break;
                }
            } else {
                if (count >= 10) {
                    break;
                }
            }
            MatchHistoryZhanJi zhanJi = history.get(i);
            if (zhanJi != null) {
                // Away half: with the venue filter on, a row is kept only if the away team id is
                // the row's away id. The home half below checks the home team id against the row's
                // home id.
                if (!isHome) {
                    if (!(homeAwayFilterChecked && awayTeamId != zhanJi.getAwayId())) {
                        // With the competition filter on, a null matchInfo or an empty league name
                        // rejects every row, so that half shows only its count and title rows.
                        if (!sameMatchChecked || (matchInfo != null && !TextUtils.isEmpty(matchInfo.getLeagueName())
                                && matchInfo.getLeagueName().equals(zhanJi.getLeagueName()))) {
                            MatchHistoryItem child = new MatchHistoryItem(CHILD_TYPE_ZHANJI_ITEM, zhanJi);
                            child.colorMode = mode;
                            items.add(child);
                            ++count;
                            // Handicap tally: WIN adds to panluFirst and the total, DRAW to
                            // panluSecond and the total, FAIL only to the total; a null type adds
                            // nothing.
                            if (zhanJi.getPanLuType() != null) {
                                switch (zhanJi.getPanLuType()) {
                                    case WIN:
                                        ++panluFirst;
                                        ++panluCount;
                                        break;
                                    case DRAW:
                                        ++panluSecond;
                                        ++panluCount;
                                        break;
                                    case FAIL:
                                        ++panluCount;
                                        break;
                                }
                            }
                            // Same result counting as buildVsHistoryItems, from the side of the
                            // team id passed in.
                            MatchOutcome result = zhanJi.getMatchResultType();
                            if (result != null) {
                                switch(result) {
                                    case WIN:
                                        if (id == zhanJi.getHomeId()) {
                                            ++countItem.c;
                                        } else {
                                            ++countItem.e;
                                        }
                                        break;
                                    case DRAW:
                                        ++countItem.d;
                                        break;
                                    case FAIL:
                                        if (id == zhanJi.getHomeId()) {
                                            ++countItem.e;
                                        } else {
                                            ++countItem.c;
                                        }
                                        break;
                                }
                            }
                        }
                    }
                } else {
                    if (!(homeAwayFilterChecked && homeTeamId != zhanJi.getHomeId())) {
                        if (!sameMatchChecked || (matchInfo != null && !TextUtils.isEmpty(matchInfo.getLeagueName())
                                && matchInfo.getLeagueName().equals(zhanJi.getLeagueName()))) {
                            MatchHistoryItem child = new MatchHistoryItem(CHILD_TYPE_ZHANJI_ITEM, zhanJi);
                            child.colorMode = mode;
                            items.add(child);
                            ++count;
                            if (zhanJi.getPanLuType() != null) {
                                switch (zhanJi.getPanLuType()) {
                                    case WIN:
                                        ++panluFirst;
                                        ++panluCount;
                                        break;
                                    case DRAW:
                                        ++panluSecond;
                                        ++panluCount;
                                        break;
                                    case FAIL:
                                        ++panluCount;
                                        break;
                                }
                            }
                            MatchOutcome result = zhanJi.getMatchResultType();
                            if (result != null) {
                                switch(result) {
                                    case WIN:
                                        if (id == zhanJi.getHomeId()) {
                                            ++countItem.c;
                                        } else {
                                            ++countItem.e;
                                        }
                                        break;
                                    case DRAW:
                                        ++countItem.d;
                                        break;
                                    case FAIL:
                                        if (id == zhanJi.getHomeId()) {
                                            ++countItem.e;
                                        } else {
                                            ++countItem.c;
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // update counter state
        countItem.b = count;
        if (count == 0) {
            countItem.f = "0";
        } else {
            countItem.f = StringUtils.formatPercentDigits(countItem.c / (count + 0.0f), 1);
        }
        // g is "0" when there is no handicap result or every one is a draw (panluCount equals
        // panluSecond). Otherwise it is wins over all handicap results, draws included: 6 wins, 2
        // draws and 2 losses give 6 / 10 = 0.6.
        if (panluCount - panluSecond == 0) {
            countItem.g = "0";
        } else {
            countItem.g = StringUtils.formatPercentDigits(panluFirst / (panluCount + 0.0f), 1);
        }

        return items;
    }

    private View getContrastTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_contrast_title, null);
        }
        return view;
    }

    /**
     * Binds a DataContrastItem: a holds the raw contrast entry, b the average goals conceded
     * worked out in buildDataContrastList, and c the team name.
     */
    private View getContrastView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_contrast, null);
        }
        DataContrastItem item = (DataContrastItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        DataContrast.DataContrastItem data = item.a;
        if (data != null) {
            ViewHelper.setTextOrHide(view, R.id.team, item.c);
            ViewHelper.setText(view, R.id.match, data.getTotalMatch());
            ViewHelper.setText(view, R.id.total_in, data.getObtain());
            // The scored average comes straight from the entry; the conceded average in b is
            // derived from lose and totalMatch instead.
            ViewHelper.setText(view, R.id.average_in, StringUtils.formatFloatString(data.getAvgObtain(), 1));
            ViewHelper.setText(view, R.id.total_lose, data.getLose());
            ViewHelper.setText(view, R.id.average_lose, item.b);
            ViewHelper.setText(view, R.id.win_radio, StringUtils.formatPercentString(data.getWinScale(), 1));
            ViewHelper.setText(view, R.id.draw_radio, StringUtils.formatPercentString(data.getDrawScale(), 1));
            ViewHelper.setText(view, R.id.fail_radio, StringUtils.formatPercentString(data.getLoseScale(), 1));
        }
        return view;
    }

    /**
     * Stores both contrast arrays so the session and same home/away controls can rebuild the rows
     * later with buildDataContrastList.
     */
    public void addDataContrastGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                                     List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        DataContrast contrast = analyze.getContrast();
        if (contrast == null) {
            return;
        }
        homeContrastItems = contrast.getListHome();
        awayContrastItems = contrast.getListAway();
        List<BaseTypeItem> items = buildDataContrastList();
        if (items != null && items.size() > 0) {
            groups.add(new NormalExpandGroup("数据对比", GROUP_TYPE_DATA_CONTRAST));
            list.add(items);
        }
    }

    /**
     * Picks one contrast column for each team from the session id and the same home/away switch,
     * and builds a title row plus one row per team. Returns null when either array is null or
     * shorter than six, or when sessionId is not one of the three session buttons.
     */
    private List<BaseTypeItem> buildDataContrastList() {
        if (homeContrastItems == null || homeContrastItems.length < 6 || awayContrastItems == null || awayContrastItems.length < 6) {
            return null;
        }
        List<BaseTypeItem> items = null;
        int index = -1;
        // Index mapping: session5, 10 and 15 give 0, 1 and 2, or 3, 4 and 5 with the same
        // home/away switch on; e.g. switch on with session15 gives 5.
        if (dataSameHomeAway) {
            switch (sessionId) {
                case R.id.session5:
                    index = 3;
                    break;
                case R.id.session10:
                    index = 4;
                    break;
                case R.id.session15:
                    index = 5;
                    break;
            }
        } else {
            switch (sessionId) {
                case R.id.session5:
                    index = 0;
                    break;
                case R.id.session10:
                    index = 1;
                    break;
                case R.id.session15:
                    index = 2;
                    break;
            }
        }
        if (index == -1) {
            return null;
        }
        items = new ArrayList<>();
        items.add(new BaseTypeItem(CHILD_TYPE_CONTRAST_TITLE));
        String homeTag = this.homeTeamName;
        DataContrast.DataContrastItem homeData = homeContrastItems[index];
        if (homeData != null) {
            DataContrastItem homeItem = new DataContrastItem(CHILD_TYPE_CONTRAST, homeData);
            // Float.parseFloat throws on null or non-numeric text, so lose and totalMatch must
            // hold numbers. The average is lose / match: 12 conceded in 10 matches gives 1.2,
            // formatted with one digit.
            float lose = Float.parseFloat(homeData.getLose());
            float match = Float.parseFloat(homeData.getTotalMatch());
            // A total of 0 shows "0" instead of dividing by zero.
            if (match == 0) {
                homeItem.b = "0";
            } else {
                homeItem.b = StringUtils.formatDouble(lose / match, 1, false);
            }
            homeItem.c = homeTag;
            items.add(homeItem);
        }
        String awayTag = this.awayTeamName;
        DataContrast.DataContrastItem awayData = awayContrastItems[index];
        if (awayData != null) {
            DataContrastItem awayItem = new DataContrastItem(CHILD_TYPE_CONTRAST, awayData);
            float lose = Float.parseFloat(awayData.getLose());
            float match = Float.parseFloat(awayData.getTotalMatch());
            if (match == 0) {
                awayItem.b = "0";
            } else {
                awayItem.b = StringUtils.formatDouble(lose / match, 1, false);
            }
            awayItem.c = awayTag;
            items.add(awayItem);
        }
        // When both chosen entries are null the list holds only the title row, and it is still
        // returned as non-empty.
        return items;
    }

    private View getOddsHistoryTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_odds_history_title, null);
        }
        return view;
    }

    /**
     * Binds one same-handicap past match. Which name is colored depends on whether this match's
     * team name equals the upper side text from getUpOdds.
     */
    private View getOddsHistoryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_odds_history, null);
        }
        OddsHistoryItem item = (OddsHistoryItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        SameOddsHistoryData.SameOddsHistory data = item.a;
        if (data != null) {
            int upColor = blackColor;
            int downColor = blackColor;
            MatchOutcome result = data.getMatchResultType();
            switch (item.mode) {
                case COLOR_BY_HOME_ID:
                    // If the team name equals the upper side, the upper text takes the home-side
                    // color; otherwise the lower text takes the away-side color. An empty team
                    // name leaves both black.
                    if (!TextUtils.isEmpty(homeTeamName)) {
                        if (homeTeamName.equals(data.getUpOdds())) {
                            upColor = resultColorForHome(result);
                        } else {
                            downColor = resultColorForAway(result);
                        }
                    }
                    break;
                case COLOR_BY_AWAY_ID:
                    if (!TextUtils.isEmpty(awayTeamName)) {
                        if (awayTeamName.equals(data.getUpOdds())) {
                            upColor = resultColorForHome(result);
                        } else {
                            downColor = resultColorForAway(result);
                        }
                    }
                    break;
            }
            ViewHelper.setText(view, R.id.match, data.getLeagueName());
            ViewHelper.setText(view, R.id.date, data.getMatchTime());
            ViewHelper.setTextColor(view, R.id.shang_pan, data.getUpOdds(), upColor);
            ViewHelper.setText(view, R.id.chu_pan, data.getChuPan());
            ViewHelper.setTextColor(view, R.id.xia_pan, data.getDownOdds(), downColor);
            ViewHelper.setText(view, R.id.score, data.getHomeScore() + "-" + data.getAwayScore());
            // The handicap result is colored from the listed home side's view, the same rule used
            // in getHistoryMatchView.
            int resultColor = resultColorForHome(data.getPanLuType());
            ViewHelper.setTextColor(view, R.id.panlu, data.getPanLu(), resultColor);
        }
        return view;
    }

    /**
     * For each team with history it adds a team row (no details link), a column title and one row
     * per non-null entry, marking home entries COLOR_BY_HOME_ID and away entries COLOR_BY_AWAY_ID.
     * The group is skipped when both lists are empty.
     */
    public void addSameOddsGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                                 List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        SameOddsHistoryData oddsHistoryData = analyze.getOdds_history();
        if (oddsHistoryData != null) {
            List<BaseTypeItem> items = new ArrayList<>();
            List<SameOddsHistoryData.SameOddsHistory> historyList = oddsHistoryData.homeOddsHistoryList;
            if (historyList != null && historyList.size() > 0) {
                items.add(new TitleItem(CHILD_TYPE_TEAM, homeTeamName, homeTeamTitle, true, false));
                items.add(new BaseTypeItem(CHILD_TYPE_ODDS_HISTORY_TITLE));
                int len = historyList.size();
                for (int i=0; i<len; i++) {
                    SameOddsHistoryData.SameOddsHistory data = historyList.get(i);
                    if (data != null) {
                        items.add(new OddsHistoryItem(CHILD_TYPE_ODDS_HISTORY_ITEM, data, ColorMode.COLOR_BY_HOME_ID));
                    }
                }
            }
            historyList = oddsHistoryData.awayOddsHistoryList;
            if (historyList != null && historyList.size() > 0) {
                items.add(new TitleItem(CHILD_TYPE_TEAM, awayTeamName, awayTeamTitle, false, false));
                items.add(new BaseTypeItem(CHILD_TYPE_ODDS_HISTORY_TITLE));
                int len = historyList.size();
                for (int i=0; i<len; i++) {
                    SameOddsHistoryData.SameOddsHistory data = historyList.get(i);
                    if (data != null) {
                        items.add(new OddsHistoryItem(CHILD_TYPE_ODDS_HISTORY_ITEM, data, ColorMode.COLOR_BY_AWAY_ID));
                    }
                }
            }
            if (items.size() > 0) {
                groups.add(new NormalExpandGroup("相同历史盘口", GROUP_TYPE_NONE));
                list.add(items);
            }
        }
    }


    private View getIntegralRankTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_integral_rank_title, null);
        }
        return view;
    }

    /**
     * Binds one league-standing line straight from the entry's string fields, with no formatting.
     */
    private View getIntegralRankView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_integral_rank, null);
        }
        IntegralRankItem item = (IntegralRankItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        LeagueIntegralRankItem data = item.a;
        if (data != null) {
            ViewHelper.setText(view, R.id.scene, data.scene);
            ViewHelper.setText(view, R.id.match, data.match);
            ViewHelper.setText(view, R.id.win, data.win);
            ViewHelper.setText(view, R.id.draw, data.draw);
            ViewHelper.setText(view, R.id.fail, data.fail);
            ViewHelper.setText(view, R.id.get, data.get);
            ViewHelper.setText(view, R.id.lose, data.lose);
            ViewHelper.setText(view, R.id.retained, data.retained);
            ViewHelper.setText(view, R.id.score, data.score);
            ViewHelper.setText(view, R.id.rank, data.rank);
            ViewHelper.setText(view, R.id.winRadio, data.winRadio);
        }
        return view;
    }

    /**
     * Same layout as the same-odds group, but the team rows are built with hasDetails true, so
     * getTeamChildView shows a details link opening that team's league page.
     */
    public void addIntegralRankGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                                     List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        LeagueIntegralRank rank = analyze.getSclass_rank();
        if (rank != null) {
            List<BaseTypeItem> items = new ArrayList<>();
            List<LeagueIntegralRankItem> historyList = rank.homeIntegralRank;
            if (historyList != null && historyList.size() > 0) {
                items.add(new TitleItem(CHILD_TYPE_TEAM, homeTeamName, homeTeamTitle, true, true));
                items.add(new BaseTypeItem(CHILD_TYPE_INTEGRAL_RANK_TITLE));
                int len = historyList.size();
                for (int i=0; i<len; i++) {
                    LeagueIntegralRankItem data = historyList.get(i);
                    if (data != null) {
                        items.add(new IntegralRankItem(CHILD_TYPE_INTEGRAL_RANK_ITEM, data));
                    }
                }
            }
            historyList = rank.awayIntegralRank;
            if (historyList != null && historyList.size() > 0) {
                items.add(new TitleItem(CHILD_TYPE_TEAM, awayTeamName, awayTeamTitle, false, true));
                items.add(new BaseTypeItem(CHILD_TYPE_INTEGRAL_RANK_TITLE));
                int len = historyList.size();
                for (int i=0; i<len; i++) {
                    LeagueIntegralRankItem data = historyList.get(i);
                    if (data != null) {
                        items.add(new IntegralRankItem(CHILD_TYPE_INTEGRAL_RANK_ITEM, data));
                    }
                }
            }
            if (items.size() > 0) {
                groups.add(new NormalExpandGroup("联赛积分排行"));
                list.add(items);
            }
        }
    }

    private View getCupRankTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_cup_integral_rank_title, null);
        }
        return view;
    }

    /**
     * Binds one cup-standing row from the entry's string fields.
     */
    private View getCupRankView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_cup_integral_rank, null);
        }
        CupRankItem item = (CupRankItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        CupRank data = item.a;
        if (data != null) {
            ViewHelper.setText(view, R.id.rank, data.rank);
            ViewHelper.setText(view, R.id.team, data.team_name);
            ViewHelper.setText(view, R.id.sum, data.total);
            ViewHelper.setText(view, R.id.win, data.win);
            ViewHelper.setText(view, R.id.draw, data.draw);
            ViewHelper.setText(view, R.id.fail, data.fail);
            ViewHelper.setText(view, R.id.get, data.get);
            ViewHelper.setText(view, R.id.lose, data.lose);
            ViewHelper.setText(view, R.id.retained, data.retained);
            ViewHelper.setText(view, R.id.score, data.score);
        }
        return view;
    }

    /**
     * The title row is added before the loop, so once ranks is non-empty the size test always
     * passes, even if every entry is null. GROUP_TYPE_SCORE_DETAIL gives this group the header
     * link to the league page.
     */
    public void addCupRankGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                                List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        List<CupRank> ranks = analyze.getCupRankList();
        if (ranks != null && ranks.size() > 0) {
            List<BaseTypeItem> items = new ArrayList<>();
            items.add(new BaseTypeItem(CHILD_TYPE_CUP_TITLE));
            int len = ranks.size();
            for (int i=0; i<len; i++) {
                CupRank rank = ranks.get(i);
                if (rank != null) {
                    items.add(new CupRankItem(CHILD_TYPE_CUP_ITEM, rank));
                }
            }
            if (items.size() > 0) {
                groups.add(new NormalExpandGroup("杯赛积分排行", GROUP_TYPE_SCORE_DETAIL));
                list.add(items);
            }
        }
    }

    private View getFutureTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_futrue3_title, null);
        }
        return view;
    }

    /**
     * Splits the compact match time into a year line and a month-day line through DateUtils. Each
     * team name is colored by getTeamNameColor from the side whose fixture list the row came from.
     */
    private View getFutureView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_futrue3, null);
        }
        FutureMatchItem item = (FutureMatchItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        FutureMatch.FutureMatchItem data = item.a;
        if (data != null) {
            ViewHelper.setText(view, R.id.year, DateUtils.compactToYear(data.matchTime));
            ViewHelper.setText(view, R.id.day, DateUtils.compactToMonth(data.matchTime) + "-" + DateUtils.compactToDay(data.matchTime));
            ViewHelper.setText(view, R.id.match, data.leagueName);
            ViewHelper.setTextColor(view, R.id.home, data.homeName, getTeamNameColor(item.b, data.homeName));
            ViewHelper.setTextColor(view, R.id.away, data.awayName, getTeamNameColor(item.b, data.awayName));
            ViewHelper.setText(view, R.id.interval, data.interval);
        }
        return view;
    }

    /**
     * Red marks this match's team in a fixture list. In the home team's list (isHome true) any
     * name equal to homeTeamName is red, whether that team plays at home or away in the fixture;
     * other names, empty ones included, stay black.
     */
    private int getTeamNameColor(boolean isHome, String teamName) {
        if(isHome) {
            if(!TextUtils.isEmpty(teamName)) {
                if(teamName.equals(homeTeamName)) {
                    return redColor;
                }
            }
        } else {
            if(!TextUtils.isEmpty(teamName)) {
                if(teamName.equals(awayTeamName)) {
                    return redColor;
                }
            }
        }
        return blackColor;
    }

    /**
     * For each side with fixtures it adds a team row without a details link, a title row and one
     * row per non-null fixture, flagged with that side so the names are colored for the right
     * team.
     */
    public void addFutureMatchGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                                    List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        FutureMatch matches = analyze.getSclass_future_3();
        if (matches != null) {
            List<BaseTypeItem> items = new ArrayList<>();
            List<FutureMatch.FutureMatchItem> matchList = matches.homeMatchItem;
            if (matchList != null && matchList.size() > 0) {
                items.add(new TitleItem(CHILD_TYPE_TEAM, homeTeamName, homeTeamTitle, true));
                items.add(new BaseTypeItem(CHILD_TYPE_FUTURE_TITLE));
                int len = matchList.size();
                for (int i=0; i<len; i++) {
                    FutureMatch.FutureMatchItem match = matchList.get(i);
                    if (match != null) {
                        items.add(new FutureMatchItem(CHILD_TYPE_FUTURE_ITEM, match, true));
                    }
                }
            }
            matchList = matches.awayMatchItem;
            if (matchList != null && matchList.size() > 0) {
                items.add(new TitleItem(CHILD_TYPE_TEAM, awayTeamName, awayTeamTitle, false));
                items.add(new BaseTypeItem(CHILD_TYPE_FUTURE_TITLE));
                int len = matchList.size();
                for (int i=0; i<len; i++) {
                    FutureMatch.FutureMatchItem match = matchList.get(i);
                    if (match != null) {
                        items.add(new FutureMatchItem(CHILD_TYPE_FUTURE_ITEM, match, false));
                    }
                }
            }
            if (items.size() > 0) {
                groups.add(new NormalExpandGroup("未来三场", GROUP_TYPE_NONE));
                list.add(items);
            }
        }
    }


    private View getPanluTrendTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_panlu_trend_title, null);
        }
        return view;
    }

    /**
     * Binds a team's handicap-trend summary: icon (the home or away drawable as placeholder),
     * name, six handicap outcomes and six over/under marks.
     */
    private View getPanluTrendTeamView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_panlu_trend_team, null);
        }
        PanluTrendTeamItem item = (PanluTrendTeamItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        LeaguePanluTrendGroup.PanluTrendCount data = item.a;
        if (data != null) {
            if (item.d) {
                ViewHelper.setImageUrlWithScale(view, R.id.iv_team_icon, item.c, R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
            } else {
                ViewHelper.setImageUrlWithScale(view, R.id.iv_team_icon, item.c, R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
            }
            ViewHelper.setText(view, R.id.team, item.b);
            setResultTextColor(view, R.id.result1, data.result1);
            setResultTextColor(view, R.id.result2, data.result2);
            setResultTextColor(view, R.id.result3, data.result3);
            setResultTextColor(view, R.id.result4, data.result4);
            setResultTextColor(view, R.id.result5, data.result5);
            setResultTextColor(view, R.id.result6, data.result6);
            setBigSmallTextColor(view, R.id.daxiao1, data.daXiao1);
            setBigSmallTextColor(view, R.id.daxiao2, data.daXiao2);
            setBigSmallTextColor(view, R.id.daxiao3, data.daXiao3);
            setBigSmallTextColor(view, R.id.daxiao4, data.daXiao4);
            setBigSmallTextColor(view, R.id.daxiao5, data.daXiao5);
            setBigSmallTextColor(view, R.id.daxiao6, data.daXiao6);
        }
        return view;
    }

    /**
     * Fixed texts compared with the server's outcome strings; only exact matches are recolored.
     */
    private final String winText = "赢";
    private final String walkText = "走";
    private final String loseText = "输";
    /**
     * winText turns red, walkText blue and loseText green. Any other text, null included, leaves
     * the view untouched, so a recycled row can keep earlier text.
     */
    private void setResultTextColor(View view, int id, String text) {
        if (winText.equals(text)) {
            ViewHelper.setTextColor(view, id, text, redColor);
        } else if (walkText.equals(text)) {
            ViewHelper.setTextColor(view, id, text, blueColor);
        } else if (loseText.equals(text)) {
            ViewHelper.setTextColor(view, id, text, greenColor);
        }
    }

    private final String bigText = "大";
    private final String smallText = "小";
    /**
     * bigText turns red and smallText green; any other value leaves the view as it was.
     */
    private void setBigSmallTextColor(View view, int id, String text) {
        if (bigText.equals(text)) {
            ViewHelper.setTextColor(view, id, text, redColor);
        } else if (smallText.equals(text)) {
            ViewHelper.setTextColor(view, id, text, greenColor);
        }
    }

    /**
     * Binds one trend row: the label stored in item.b, then the win, push and loss counts and
     * over/under counts with their rates as the entry provides them.
     */
    private View getPanluTrendView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_panlu_trend, null);
        }
        PanluTrendItem item = (PanluTrendItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        LeaguePanluTrendGroup.PanluTrend data = item.a;
        if (data != null) {
            ViewHelper.setText(view, R.id.scene, item.b);
            ViewHelper.setText(view, R.id.win, data.winPan);
            ViewHelper.setText(view, R.id.zhou_shui, data.zhouShui);
            ViewHelper.setText(view, R.id.fail, data.failPan);
            ViewHelper.setText(view, R.id.win_radio, data.winPanRadio);
            ViewHelper.setText(view, R.id.da_qiu, data.daQiu);
            ViewHelper.setText(view, R.id.da_qiu_raido, data.daQiuRadio);
            ViewHelper.setText(view, R.id.xiao_qiu, data.xiaoQiu);
            ViewHelper.setText(view, R.id.xiao_qiu_radio, data.xiaoQiuRadio);
        }
        return view;
    }

    /**
     * For each side with trend data it adds the team summary row when counts exist, a column title
     * whenever that side's group is non-null, then up to three rows for whole-match, home and away
     * trends, each labelled with the fixed title passed in.
     */
    public void addPanluTrendGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                                   List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        LeaguePanluTrend trend = analyze.getSclass_chart();
        if (trend != null) {
            List<BaseTypeItem> items = new ArrayList<>();
            LeaguePanluTrendGroup group = trend.homePanluTrend;
            if (group != null) {
                if (group.panLuTrentCount != null) {
                    items.add(new PanluTrendTeamItem(CHILD_TYPE_PANLU_TEAM,
                            group.panLuTrentCount, homeTeamName, homeTeamTitle, true));
                }
                items.add(new BaseTypeItem(CHILD_TYPE_PANLU_TITLE));
                if (group.allTrend != null) {
                    items.add(new PanluTrendItem(CHILD_TYPE_PANLU_ITEM, group.allTrend, "全场"));
                }
                if (group.homeTrend != null) {
                    items.add(new PanluTrendItem(CHILD_TYPE_PANLU_ITEM, group.homeTrend, "主"));
                }
                if (group.awayTrend != null) {
                    items.add(new PanluTrendItem(CHILD_TYPE_PANLU_ITEM, group.awayTrend, "客"));
                }
            }

            group = trend.awayPanluTrend;
            if (group != null) {
                if (group.panLuTrentCount != null) {
                    items.add(new PanluTrendTeamItem(CHILD_TYPE_PANLU_TEAM, group.panLuTrentCount,
                            awayTeamName, awayTeamTitle, false));
                }
                items.add(new BaseTypeItem(CHILD_TYPE_PANLU_TITLE));
                if (group.allTrend != null) {
                    items.add(new PanluTrendItem(CHILD_TYPE_PANLU_ITEM, group.allTrend, "全场"));
                }
                if (group.homeTrend != null) {
                    items.add(new PanluTrendItem(CHILD_TYPE_PANLU_ITEM, group.homeTrend, "主"));
                }
                if (group.awayTrend != null) {
                    items.add(new PanluTrendItem(CHILD_TYPE_PANLU_ITEM, group.awayTrend, "客"));
                }
            }
            // A side whose group is non-null always adds its title row, so the group appears even
            // when every trend inside it is null.
            if (items.size() > 0) {
                groups.add(new NormalExpandGroup("联赛盘路走势", GROUP_TYPE_NONE));
                list.add(items);
            }
        }
    }

    private View getFeatureTitleView(int groupPosition, int childPosition, boolean isLastChild,
                                     View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_feature_title, null);
        }
        return view;
    }

    /**
     * Binds one feature row: title and win, draw and loss texts. A null entry leaves the recycled
     * view's text as it was.
     */
    private View getFeatureView(int groupPosition, int childPosition, boolean isLastChild,
                                View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_feature, null);
        }
        FeatureItem item = (FeatureItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Feature.FeatureItem data = item.a;
        if (data != null) {
            ViewHelper.setText(view, R.id.match, data.title);
            ViewHelper.setText(view, R.id.win, data.win);
            ViewHelper.setText(view, R.id.draw, data.draw);
            ViewHelper.setText(view, R.id.fail, data.fail);
        }
        return view;
    }

    /**
     * Always adds the title and four rows (home before and after, away before and after), even
     * when some entries are null, so with a non-null feature object the group is always added.
     */
    public void addFeatureGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                                List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }

        Feature feature = analyze.featureObj;
        if (feature != null) {
            List<BaseTypeItem> items = new ArrayList<>();

            items.add(new BaseTypeItem(CHILD_TYPE_FEATURE_TITLE));
            items.add(new FeatureItem(CHILD_TYPE_FEATURE_ITEM, feature.homeBeforeDuiZhen));
            items.add(new FeatureItem(CHILD_TYPE_FEATURE_ITEM, feature.homeAfterDuiZhen));
            items.add(new FeatureItem(CHILD_TYPE_FEATURE_ITEM, feature.awayBeforeDuiZhen));
            items.add(new FeatureItem(CHILD_TYPE_FEATURE_ITEM, feature.awayAfterDuiZhen));
            if (items.size() > 0) {
                groups.add(new NormalExpandGroup("战绩特征", GROUP_TYPE_NONE));
                list.add(items);
            }
        }
    }

    /**
     * Binds a team header row: icon from item.b with the home or away drawable as placeholder,
     * name from item.a and, when item.d is set, a visible details link.
     */
    private View getTeamChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_team, null);
        }
        final TitleItem item = (TitleItem) getChild(groupPosition, childPosition);
        if (item != null) {
            if (item.c) {
                ViewHelper.setImageUrlWithScale(view, R.id.iv_team_icon, item.b, R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
            } else {
                ViewHelper.setImageUrlWithScale(view, R.id.iv_team_icon, item.b, R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
            }
            ViewHelper.setText(view, R.id.team, item.a);

            TextView detailView = (TextView) ViewHelper.findView(view, R.id.tv_view_details);
            if (item.d) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The home link passes the home detail id with the home team id in the
                        // third argument, the away link the away detail id with the away team id
                        // in the fourth, and empty strings elsewhere.
                        if (item.c) {
                            String id = homeDetailUrl;
                            FootballLeagueActivity.start(v.getContext(), id, "", String.valueOf(homeTeamId), "");
                        } else {
                            String id = awayDetailUrl;
                            FootballLeagueActivity.start(v.getContext(), id, "", "", String.valueOf(awayTeamId));
                        }
                    }
                });
            } else {
                // Hidden rather than left as recycled, because convertView may come from a row
                // that showed the link.
                detailView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private View getSbOddsTitleView(int groupPosition, int childPosition, boolean isLastChild,
                                    View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_sb_odds_title, null);
        }
        return view;
    }

    /**
     * Binds one odds line: opening values (a, b, c) in the cp_ columns and current values (d, e,
     * f) in the js_ columns. Each current value is red above its opening value, green below and
     * black when equal; e.g. opening 2.10 and current 1.95 shows green.
     */
    private View getSbOddsView(int groupPosition, int childPosition, boolean isLastChild,
                               View convertView, ViewGroup parent, boolean highlight) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_sb_odds, null);
        }
        OddsItem item = (OddsItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        OddsValues data = item.a;
        // With the empty flag set, every column shows "0", the odds_type label too, and the parsed
        // values are ignored.
        if (item.c) {
            ViewHelper.setText(view, R.id.odds_type, "0");
            ViewHelper.setText(view, R.id.cp_up, "0");
            ViewHelper.setText(view, R.id.cp_goal, "0");
            ViewHelper.setText(view, R.id.cp_down, "0");

            ViewHelper.setText(view, R.id.js_up, "0");
            ViewHelper.setText(view, R.id.js_goal, "0");
            ViewHelper.setText(view, R.id.js_down, "0");
        } else {
            if (data != null) {
                float oldUp = data.a;
                float oldGoal = data.b;
                float oldDown = data.c;

                ViewHelper.setText(view, R.id.odds_type, item.b);
                ViewHelper.setPriceText(view, R.id.cp_up, oldUp);
                // Highlighted rows (handicap and over/under) show the middle value through
                // setNumberText instead of price formatting.
                if (highlight) {
                    ViewHelper.setNumberText(view, R.id.cp_goal, oldGoal);
                } else {
                    ViewHelper.setPriceText(view, R.id.cp_goal, oldGoal);
                }
                ViewHelper.setPriceText(view, R.id.cp_down, oldDown);

                float newUp = data.d;
                float newGoal = data.e;
                float newDown = data.f;

                int newUpColor = blackColor;
                if (newUp > oldUp) {
                    newUpColor = redColor;
                } else if (newUp < oldUp) {
                    newUpColor = greenColor;
                }
                ViewHelper.setPriceTextColor(view, R.id.js_up, newUp, newUpColor);
                int newGoalColor = blackColor;
                // Unlike the outer columns, the middle value's direction comes from
                // AppUtils.getTrend, not from a plain numeric comparison.
                OddsTrend trend = AppUtils.getTrend(oldGoal, newGoal);
                if (trend == OddsTrend.RISE) {
                    newGoalColor = redColor;
                } else if (trend == OddsTrend.LOWER) {
                    newGoalColor = greenColor;
                }
                if (highlight) {
                    ViewHelper.setNumberTextColor(view, R.id.js_goal, newGoal, newGoalColor);
                } else {
                    ViewHelper.setPriceTextColor(view, R.id.js_goal, newGoal, newGoalColor);
                }
                int newDownColor = blackColor;
                if (newDown > oldDown) {
                    newDownColor = redColor;
                } else if (newDown < oldDown) {
                    newDownColor = greenColor;
                }
                ViewHelper.setPriceTextColor(view, R.id.js_down, newDown, newDownColor);
            }
        }
        return view;
    }

    /**
     * Builds the pre-match odds group: a title row and three OddsItem rows for the European,
     * handicap and over/under markets. Values are parsed with parseFloatSafe even when text is
     * missing, while the empty flag depends only on whether the market's opening home or over text
     * is empty.
     */
    public void addTeamGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                             List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }

        MatchOdds matchOdds = analyze.getOdds();
        if (matchOdds != null) {
            List<BaseTypeItem> items = new ArrayList<>();
            items.add(new BaseTypeItem(CHILD_TYPE_SB_TITLE));

            // european odds
            OddsValues values = new OddsValues();
            values.a = AppUtils.parseFloatSafe(matchOdds.getFirstHomeWin());
            values.b = AppUtils.parseFloatSafe(matchOdds.getFirstStandoff());
            values.c = AppUtils.parseFloatSafe(matchOdds.getFirstAwayWin());
            values.d = AppUtils.parseFloatSafe(matchOdds.getHomeWin());
            values.e = AppUtils.parseFloatSafe(matchOdds.getStandoff());
            values.f = AppUtils.parseFloatSafe(matchOdds.getAwayWin());
            // Only the first opening value is tested; the other five fields of the market can be
            // missing while the row still shows parsed numbers.
            boolean empty = TextUtils.isEmpty(matchOdds.getFirstHomeWin());
            if (empty) {
                items.add(new OddsItem(CHILD_TYPE_SB_ODDS, values, "欧", true));
            } else {
                items.add(new OddsItem(CHILD_TYPE_SB_ODDS, values, "欧", false));
            }

            values = new OddsValues();
            values.a = AppUtils.parseFloatSafe(matchOdds.getFirstHomeOdds());
            values.b = AppUtils.parseFloatSafe(matchOdds.getFirstLetGoal());
            values.c = AppUtils.parseFloatSafe(matchOdds.getFirstAwayOdds());
            values.d = AppUtils.parseFloatSafe(matchOdds.getHomeOdds());
            values.e = AppUtils.parseFloatSafe(matchOdds.getLetGoal());
            values.f = AppUtils.parseFloatSafe(matchOdds.getAwayOdds());
            empty = TextUtils.isEmpty(matchOdds.getFirstHomeOdds());
            // Handicap and over/under rows use the highlight type, so their middle column goes
            // through the number formatters in getSbOddsView.
            if (empty) {
                items.add(new OddsItem(CHILD_TYPE_SB_ODDS_HIGHLIGHT, values, "亚", true));
            } else {
                items.add(new OddsItem(CHILD_TYPE_SB_ODDS_HIGHLIGHT, values, "亚", false));
            }

            values = new OddsValues();
            values.a = AppUtils.parseFloatSafe(matchOdds.getFirstOverOdds());
            values.b = AppUtils.parseFloatSafe(matchOdds.getFirstOU());
            values.c = AppUtils.parseFloatSafe(matchOdds.getFirstUnderOdds());
            values.d = AppUtils.parseFloatSafe(matchOdds.getOverOdds());
            values.e = AppUtils.parseFloatSafe(matchOdds.getOU());
            values.f = AppUtils.parseFloatSafe(matchOdds.getUnderOdds());
            empty = TextUtils.isEmpty(matchOdds.getFirstOverOdds());
            if (empty) {
                items.add(new OddsItem(CHILD_TYPE_SB_ODDS_HIGHLIGHT, values, "大小", true));
            } else {
                items.add(new OddsItem(CHILD_TYPE_SB_ODDS_HIGHLIGHT, values, "大小", false));
            }

            // The title and three market rows are always added, so the group appears whenever the
            // odds object is non-null.
            if (items.size() > 0) {
                groups.add(new NormalExpandGroup("SB赛前赔率", GROUP_TYPE_NONE));
                list.add(items);
            }
        }
    }

    /**
     * a holds the six parsed values, b the market label shown in odds_type, and c the flag that
     * replaces every column with "0".
     */
    public static class OddsItem extends BaseTypeItem {
        public OddsValues a;
        public String b;
        public boolean c;

        public OddsItem(int type, OddsValues data, String odds, boolean empty) {
            super(type);
            a = data;
            b = odds;
            c = empty;
        }
    }

    /**
     * a, b and c are the opening values and d, e and f the current ones, each read in up, goal,
     * down order by getSbOddsView.
     */
    public static class OddsValues {
        public float a;
        public float b;
        public float c;
        public float d;
        public float e;
        public float f;
    }

    /**
     * Binds the strength comparison row. Each of the four sections is shown or hidden by its flag,
     * and the overall score and clash bar use k computed in computeStrengthScores.
     */
    private View getStrengthContrastView(int groupPosition, int childPosition,
                                         boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_strength_contrast, null);
        }
        StrengthContrastItem item = (StrengthContrastItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }

        StrengthStats homeStats = item.homeStats;
        StrengthStats awayStats = item.awayStats;
        if (homeStats == null || awayStats == null) {
            return view;
        }
        ViewHelper.setText(view, R.id.home_score, StringUtils.formatFloat(homeStats.k));
        // Both k values add up to 100 whenever at least one dimension counted, since each
        // dimension's two shares sum to 1; so the away score is 100 minus the home score, e.g.
        // 62.5 gives 37.5. Away k of 0 or less shows "0.00".
        ViewHelper.setText(view, R.id.away_score, awayStats.k > 0 ? StringUtils.formatFloat(100 - homeStats.k) : "0.00");

        ClashBarView clash = (ClashBarView) ViewHelper.findView(view, R.id.clash);
        clash.setProgress(item.homeStats.k, item.awayStats.k);

        // Every ring gets this color array, with oddsBlueColor listed before oddsRedColor.
        int[] colors = new int[]{oddsBlueColor, oddsRedColor};
        // zhan li
        int visibility = View.VISIBLE;
        // Overall section: wins, draws and losses from the first ten rows (a, b, c) and points d,
        // shown as whole numbers, with the away points listed before the home points in the ring.
        if (item.hasOverall) {
            ViewHelper.setText(view, R.id.home_spf, formatWinDrawLoss(homeStats.a, homeStats.b, homeStats.c));
            ViewHelper.setText(view, R.id.home_spf_score, "" + (int) homeStats.d);

            RingRadioView radioView = (RingRadioView) ViewHelper.findView(view, R.id.zhan_li_radio);
            radioView.setRadios(new float[]{awayStats.d, homeStats.d});
            radioView.setRadioColors(colors);

            ViewHelper.setText(view, R.id.away_spf, formatWinDrawLoss(awayStats.a, awayStats.b, awayStats.c));
            ViewHelper.setText(view, R.id.away_spf_score, "" + (int) awayStats.d);
        } else {
            visibility = View.GONE;
        }
        ViewHelper.setViewVisibility(view, R.id.ly_zhan_li, visibility);

        // same home away
        visibility = View.VISIBLE;
        // Same-venue section: e, f and g from up to ten rows where the team had the same venue as
        // in this match, with h as points.
        if (item.hasRecent) {
            ViewHelper.setText(view, R.id.same_home_spf, formatWinDrawLoss(homeStats.e, homeStats.f, homeStats.g));
            ViewHelper.setText(view, R.id.same_home_spf_score, "" + (int) homeStats.h);

            RingRadioView radioView = (RingRadioView) ViewHelper.findView(view, R.id.home_away_radio);
            radioView.setRadios(new float[]{awayStats.h, homeStats.h});
            radioView.setRadioColors(colors);

            ViewHelper.setText(view, R.id.same_away_spf, formatWinDrawLoss(awayStats.e, awayStats.f, awayStats.g));
            ViewHelper.setText(view, R.id.same_away_spf_score, "" + (int) awayStats.h);
        } else {
            visibility = View.GONE;
        }
        ViewHelper.setViewVisibility(view, R.id.ly_same_home_away, visibility);

        // attack
        visibility = View.VISIBLE;
        if (item.hasAttack) {
            ViewHelper.setText(view, R.id.home_avg_obtain, StringUtils.formatDouble(homeStats.i, 1, false));
            RingRadioView radioView = (RingRadioView) ViewHelper.findView(view, R.id.attack_radio);
            float homeValue = homeStats.i;
            float awayValue = awayStats.i;
            // When both averages are 0, the ring gets 50 and 50 so it draws an even split instead
            // of two zero values.
            if (awayStats.i == 0 && homeStats.i == 0) {
                homeValue = 50;
                awayValue = 50;
            }
            radioView.setRadios(new float[]{awayValue, homeValue});
            radioView.setRadioColors(colors);
            ViewHelper.setText(view, R.id.away_avg_obtain, StringUtils.formatDouble(awayStats.i, 1, false));
        } else {
            visibility = View.GONE;
        }
        ViewHelper.setViewVisibility(view, R.id.ly_attack, visibility);

        // guard
        visibility = View.VISIBLE;
        if (item.hasGuard) {
            ViewHelper.setText(view, R.id.home_avg_lose, StringUtils.formatDouble(homeStats.j, 1, false));
            RingRadioView radioView = (RingRadioView) ViewHelper.findView(view, R.id.guard_radio);
            float homeValue = homeStats.j;
            float awayValue = awayStats.j;
            if (awayStats.j == 0 && homeStats.j == 0) {
                homeValue = 50;
                awayValue = 50;
            }
            // The conceded ring lists the home value first, the reverse of the other three rings,
            // so with the same color array the two sides swap positions.
            radioView.setRadios(new float[]{homeValue, awayValue});
            radioView.setRadioColors(colors);
            ViewHelper.setText(view, R.id.away_avg_lose, StringUtils.formatDouble(awayStats.j, 1, false));
        } else {
            visibility = View.GONE;
        }
        ViewHelper.setViewVisibility(view, R.id.ly_guard, visibility);
        return view;
    }

    /**
     * Truncates each count to an int, so 6, 2 and 2 give "6胜2平2负 积"; the points figure is shown in
     * a separate field.
     */
    private String formatWinDrawLoss(float win, float draw, float lose) {
        return (int)win + "胜" + (int)draw + "平" + (int)lose + "负" + " 积";
    }

    /**
     * Collects averages from the data contrast and counts from the recent history, then computes
     * scores. bindData calls it after bindAnalyze, so the stored converted lists are used when
     * both exist; otherwise the response's lists are read.
     */
    private void addStrengthGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                                  List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        StrengthContrastItem item = new StrengthContrastItem(CHILD_TYPE_STRENGTH);

        DataContrast contrast = analyze.getContrast();
        boolean recent = false;
        if (contrast != null) {
            recent = fillStrengthAverages(contrast.getListHome(), item.homeStats);
            // The |= makes contrast data from either team switch on both the attack and the
            // defence sections.
            recent |= fillStrengthAverages(contrast.getListAway(), item.awayStats);
            if (recent) {
                item.hasGuard = true;
                item.hasAttack = true;
            }
        }

        List<BaseTypeItem> children = null;
        if (homeHistoryList != null && awayHistoryList != null) {
            children = buildStrengthItems(homeHistoryList, awayHistoryList, item);
        } else {
            children = buildStrengthItems(analyze.homeHistoryList, analyze.awayHistoryList, item);
        }
        // buildStrengthItems returns null on these same four flags being false, so children is
        // non-null whenever the group is added.
        if (item.hasAttack || item.hasGuard || item.hasRecent || item.hasOverall) {
            groups.add(new NormalExpandGroup("实力对比", GROUP_TYPE_NONE));
            list.add(children);
        }
    }

    /**
     * Fills the counts, computes the scores, and returns a one-element list holding the item, or
     * null when no section has data.
     */
    private List<BaseTypeItem> buildStrengthItems(
            List<MatchHistoryZhanJi> homeHistoryList,
            List<MatchHistoryZhanJi> awayHistoryList, StrengthContrastItem item) {
        if (item == null) {
            item = new StrengthContrastItem(CHILD_TYPE_STRENGTH);
        }

        fillStrengthStats(homeHistoryList, awayHistoryList, item);

        // compute each side's strength score
        computeStrengthScores(item);

        if (!item.hasAttack && !item.hasGuard && !item.hasRecent && !item.hasOverall) {
            return null;
        }
        List<BaseTypeItem> children = new ArrayList<>();
        children.add(item);
        return children;
    }

    /**
     * The four flags decide which sections getStrengthContrastView shows; hasOverall and hasRecent
     * are set in computeStrengthScores, hasAttack and hasGuard in addStrengthGroup.
     */
    public static class StrengthContrastItem extends BaseTypeItem {
        boolean hasOverall = false;
        boolean hasRecent = false;
        boolean hasAttack = false;
        boolean hasGuard = false;
        StrengthStats homeStats = new StrengthStats();
        StrengthStats awayStats = new StrengthStats();
        public StrengthContrastItem(int type) {
            super(type);
        }
    }

    /**
     * d and h are points at three per win and one per draw. i and j come from the contrast's
     * 10-match entry as average goals scored and conceded.
     */
    public static class StrengthStats {
        private float a, b, c, d;  // first 10 matches
        private float e, f, g, h;  // up to 10 matches at the same home/away side
        /**
         * Score from 0 to 100 written by computeStrengthScores; the home and away scores add up to
         * 100 when at least one dimension counted.
         */
        private float k;
        private float i = 0.0f, j = 0.0f;

        /**
         * Reset before counting, so a second pass over the same stats does not add to earlier
         * totals.
         */
        public void resetOverall() {
            a = b = c = d = 0;
        }
        public void resetRecent() {
            e = f = g = h = 0;
        }
    }

    /**
     * Counts the first ten results of each team, then the results of up to ten games played at the
     * same venue as in this match.
     */
    private void fillStrengthStats(
            List<MatchHistoryZhanJi> homeHistoryList,
            List<MatchHistoryZhanJi> awayHistoryList, StrengthContrastItem item) {
        if (item == null) {
            item = new StrengthContrastItem(CHILD_TYPE_STRENGTH);
        }

        countRecentResults(homeHistoryList, item.homeStats, homeTeamId, true);
        countRecentResults(awayHistoryList, item.awayStats, awayTeamId, false);
        countLast10Results(homeHistoryList, item.homeStats, homeTeamId, true);
        countLast10Results(awayHistoryList, item.awayStats, awayTeamId, false);
    }

    /**
     * For each dimension with a non-zero sum it turns both sides' values into shares of that sum,
     * then averages the home shares and the away shares over the number of dimensions used, scaled
     * to 100. For example, points 18 vs 12 give 0.6 and 0.4, same-venue points 10 vs 10 give 0.5
     * each, conceded 1.0 vs 1.5 give 0.6 and 0.4, and no attack data: home (0.6 + 0.5 + 0.6) * 100
     * / 3 ≈ 56.7, away ≈ 43.3.
     */
    private void computeStrengthScores(StrengthContrastItem item) {
        if (item == null) {
            return;
        }
        StrengthStats homeStat = item.homeStats;
        StrengthStats awayStat = item.awayStats;
        if (homeStat == null || awayStat == null) {
            return;
        }
        float teamResultScoreSum = homeStat.d + awayStat.d;
        float recentResultScoreSum = homeStat.h + awayStat.h;
        float attackSum = homeStat.i + awayStat.i;
        float guardSum = homeStat.j + awayStat.j;

        float homeResult = 0.0f;
        float awayResult = 0.0f;
        float homeRecent = 0.0f;
        float awayRecent = 0.0f;
        float homeAttack = 0.0f;
        float awayAttack = 0.0f;
        float homeGuard = 0.0f;
        float awayGuard = 0.0f;
        int dividend = 0;
        // A zero points sum turns the overall section off, and that dimension does not count
        // towards dividend.
        if (teamResultScoreSum == 0) {
            item.hasOverall = false;
        } else {
            item.hasOverall = true;
            homeResult = homeStat.d / teamResultScoreSum;
            awayResult = awayStat.d / teamResultScoreSum;
            dividend += 1;
        }
        if (recentResultScoreSum == 0) {
            item.hasRecent = false;
        } else {
            item.hasRecent = true;
            homeRecent = homeStat.h / recentResultScoreSum;
            awayRecent = awayStat.h / recentResultScoreSum;
            dividend += 1;
        }
        if (attackSum != 0) {
            dividend += 1;
            homeAttack = homeStat.i / attackSum;
            awayAttack = awayStat.i / attackSum;
        }
        if (guardSum != 0) {
            dividend += 1;
            // Defence shares are swapped: each side gets the other's conceded average over the
            // sum, so conceding fewer goals gives the larger share.
            homeGuard = awayStat.j / guardSum;
            awayGuard = homeStat.j / guardSum;
        }
        homeStat.k = (homeResult + homeRecent + homeAttack + homeGuard) * 100 / dividend;
        awayStat.k = (awayResult + awayRecent + awayAttack + awayGuard) * 100 / dividend;
    }

    /**
     * Reads entry 1 of the contrast array (the 10-match overall column in buildDataContrastList's
     * mapping): i is the scored average and j is conceded over matches, e.g. 12 over 10 gives 1.2.
     * Returns false for a null or short array or a total that is not positive.
     */
    private boolean fillStrengthAverages(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast.DataContrastItem[] result, StrengthStats stats) {
        // Float.parseFloat throws on non-numeric text, and the short-circuit means index 1 is read
        // only once the length check has passed.
        if (result == null || result.length < 6 || !(Float.parseFloat(result[1].getTotalMatch()) > 0)) {
            return false;
        }
        stats.i = Float.parseFloat(result[1].getAvgObtain());
        float lose = Float.parseFloat(result[1].getLose());
        float match = Float.parseFloat(result[1].getTotalMatch());
        if (match > 0) {
            stats.j = (lose / match);
        }
        return true;
    }

    /**
     * Counts wins, draws and losses over the first ten rows whatever the venue, from the side of
     * teamId, and sets d = 3a + b; e.g. 6 wins, 2 draws and 2 losses give 20 points. Null rows and
     * null results use a slot but add nothing.
     */
    private void countRecentResults(List<MatchHistoryZhanJi> history, StrengthStats statObj, int teamId, boolean bHome) {
        if (history == null || history.size() <= 0 || statObj == null) {
            return;
        }
        int len = history.size();
        if (len > 10) {
            len = 10;
        }
        statObj.resetOverall();
        for (int i=0; i<len; i++) {
            MatchHistoryZhanJi zhanJi = history.get(i);
            if (zhanJi != null) {
                MatchOutcome result = zhanJi.getMatchResultType();
                if (result != null) {
                    switch(result) {
                        case WIN:
                            if (teamId == zhanJi.getHomeId()) {
                                ++statObj.a;
                            } else {
                                ++statObj.c;
                            }
                            break;
                        case DRAW:
                            ++statObj.b;
                            break;
                        case FAIL:
                            if (teamId == zhanJi.getHomeId()) {
                                ++statObj.c;
                            } else {
                                ++statObj.a;
                            }
                            break;
                    }
                }
            }
        }
        statObj.d = statObj.a * 3 + statObj.b;
    }

    /**
     * Counts only rows where the team had the same venue as in this match. matchCount rises before
     * the limit test, so the eleventh matching row ends the loop after ten have been counted.
     * Returns true even when nothing matches, which leaves h at 0.
     */
    private boolean countLast10Results(List<MatchHistoryZhanJi> history, StrengthStats statObj, int teamId, boolean bHome) {
        if (history == null || history.size() <= 0 || statObj == null) {
            return false;
        }
        int len = history.size();
        statObj.resetRecent();
        int matchCount = 0;
        for (int i=0; i<len; i++) {
            MatchHistoryZhanJi zhanJi = history.get(i);
            if (zhanJi != null) {
                if (!isMatchingTeam(bHome, zhanJi, statObj)) {
                    continue;
                }
                ++matchCount;
                if (matchCount > 10) {
                    break;
                }
                MatchOutcome result = zhanJi.getMatchResultType();
                if (result != null) {
                    switch(result) {
                        case WIN:
                            if (teamId == zhanJi.getHomeId()) {
                                ++statObj.e;
                            } else {
                                ++statObj.g;
                            }
                            break;
                        case DRAW:
                            ++statObj.f;
                            break;
                        case FAIL:
                            if (teamId == zhanJi.getHomeId()) {
                                ++statObj.g;
                            } else {
                                ++statObj.e;
                            }
                            break;
                    }
                }
            }
        }
        statObj.h = statObj.e * 3 + statObj.f;
        return true;
    }

    /**
     * The home side counts a row when homeTeamId is that row's home id, the away side when
     * awayTeamId is that row's away id.
     */
    private boolean isMatchingTeam(boolean isHome, MatchHistoryZhanJi zhanJi, StrengthStats statObj) {
        if (isHome) {
            if (homeTeamId == zhanJi.getHomeId()) {
                return true;
            }
        } else {
            if (awayTeamId == zhanJi.getAwayId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the recent-20 home and away items into MatchHistoryZhanJi through
     * LatelyZhanJi2MatchHistoryZhanJi, skipping null items and null conversions. The lists are
     * new, so clearAll empties these lists and not the response's.
     */
    public void bindAnalyze(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze) {
        if (analyze == null) {
            return;
        }
        LatelyZhanJi history = analyze.getHistory20();
        List<MatchHistoryZhanJi> homeList = new ArrayList<>();
        List<MatchHistoryZhanJi> awayList = new ArrayList<>();
        if (history != null) {
            List<LatelyZhanJiItem> histories = history.getListHomeMatches();
            int len;
            if (histories != null && histories.size() > 0) {
                len = histories.size();
                for (int i=0; i<len; i++) {
                    LatelyZhanJiItem data = histories.get(i);
                    if (data != null) {
                        MatchHistoryZhanJi zhanJi = MatchHistoryZhanJi.LatelyZhanJi2MatchHistoryZhanJi(data);
                        if (zhanJi != null) {
                            homeList.add(zhanJi);
                        }
                    }
                }
            }
            histories = history.getListAwayMatches();
            if (histories != null && histories.size() > 0) {
                len = histories.size();
                for (int i=0; i<len; i++) {
                    LatelyZhanJiItem data = histories.get(i);
                    if (data != null) {
                        MatchHistoryZhanJi zhanJi = MatchHistoryZhanJi.LatelyZhanJi2MatchHistoryZhanJi(data);
                        if (zhanJi != null) {
                            awayList.add(zhanJi);
                        }
                    }
                }
            }
        }

        // a non-empty converted list replaces the stored history list
        if (homeList != null && homeList.size() > 0) {
            homeHistoryList = homeList;
            if (homeHistoryList != null) {
                if (homeList.size() > homeHistoryList.size()) {
                    homeHistoryList = homeList;
                }
            } else {
                homeHistoryList = homeList;
            }
        }
        if (awayList != null && awayList.size() > 0) {
            awayHistoryList = awayList;
            if (awayHistoryList != null) {
                if (awayList.size() > awayHistoryList.size()) {
                    awayHistoryList = awayList;
                }
            } else {
                awayHistoryList = awayList;
            }
        }
    }

    private View getInjuryTitleView(int groupPosition, int childPosition,
                                    boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_injury_title, null);
        }
        return view;
    }

    /**
     * The section heading text comes from TitleItem.a; the other TitleItem fields are not used
     * here.
     */
    private View getInjuryTypeView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_injury_type, null);
        }
        TitleItem item = (TitleItem) getChild(groupPosition, childPosition);
        if (item != null) {
            ViewHelper.setText(view, R.id.type, item.a);
        }
        return view;
    }

    /**
     * Binds one row pairing a home player and an away player by position. A null side leaves that
     * side's text as the recycled view had it.
     */
    private View getInjuryView(int groupPosition, int childPosition, boolean isLastChild,
                               View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_analyze_injury, null);
        }
        InjuryItem item = (InjuryItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return view;
        }
        Injury.TeamMember hmeMember = item.homeMember;
        Injury.TeamMember awayMember = item.awayMember;

        if (hmeMember != null) {
            ViewHelper.setText(view, R.id.home_number, hmeMember.getNum());
            ViewHelper.setText(view, R.id.home_name, hmeMember.getNameJ());
        }
        if (awayMember != null) {
            ViewHelper.setText(view, R.id.away_number, awayMember.getNum());
            ViewHelper.setText(view, R.id.away_name, awayMember.getNameJ());
        }

        return view;
    }

    /**
     * One injury or suspension row; either member may be null when one team's list is shorter than
     * the other's.
     */
    public static class InjuryItem extends BaseTypeItem {
        public Injury.TeamMember homeMember;
        public Injury.TeamMember awayMember;
        public InjuryItem(int type) {
            super(type);
        }
    }

    /**
     * Builds two sections, one for the S arrays and one for the T arrays, each with a type
     * heading, a column title and as many rows as the longer side; e.g. 3 home and 1 away entries
     * give 3 rows, rows 2 and 3 with only a home player. A section whose two arrays are both empty
     * or null is left out.
     */
    public void addInjuryGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze,
                               List<BaseExpandGroup> groups, List<List<BaseTypeItem>> list) {
        if (analyze == null) {
            return;
        }
        Injury injury = analyze.getInjury();
        if (injury == null) {
            return;
        }
        Injury.TeamMember[] home_s = injury.getHome_S();
        Injury.TeamMember[] home_t = injury.getHome_T();
        Injury.TeamMember[] guest_s = injury.getGuest_S();
        Injury.TeamMember[] guest_t = injury.getGuest_T();
        int homeSLen = 0;
        int homeTLen = 0;
        int awaySLen = 0;
        int awayTLen = 0;
        if (home_s != null) {
            homeSLen = home_s.length;
        }
        if (home_t != null) {
            homeTLen = home_t.length;
        }
        if (guest_s != null) {
            awaySLen = guest_s.length;
        }
        if (guest_t != null) {
            awayTLen = guest_t.length;
        }
        List<BaseTypeItem> items = new ArrayList<>();
        int len = homeSLen > awaySLen ? homeSLen : awaySLen;

        if (len > 0) {
            // The one-argument TitleItem constructor gives an empty image, the home flag and no
            // details link, none of which getInjuryTypeView reads.
            items.add(new TitleItem(CHILD_TYPE_INJURY_TYPE, "伤  病"));
            items.add(new BaseTypeItem(CHILD_TYPE_INJURY_TITLE));
            for(int i=0; i<len; i++) {
                InjuryItem item = new InjuryItem(CHILD_TYPE_INJURY_ITEM);
                if (i < homeSLen) {
                    item.homeMember = home_s[i];
                }
                if (i < awaySLen) {
                    item.awayMember = guest_s[i];
                }
                items.add(item);
            }
        }
        len = homeTLen > awayTLen ? homeTLen : awayTLen;
        if (len > 0) {
            items.add(new TitleItem(CHILD_TYPE_INJURY_TYPE, "停  赛"));
            items.add(new BaseTypeItem(CHILD_TYPE_INJURY_TITLE));
            for(int i=0; i<len; i++) {
                InjuryItem item = new InjuryItem(CHILD_TYPE_INJURY_ITEM);
                if (i < homeTLen) {
                    item.homeMember = home_t[i];
                }
                if (i < awayTLen) {
                    item.awayMember = guest_t[i];
                }
                items.add(item);
            }
        }

        if (items != null && items.size() > 0) {
            groups.add(new NormalExpandGroup("伤停情况", GROUP_TYPE_NONE));
            list.add(items);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * The call order fixes the order of the groups on screen. bindAnalyze runs first so the
     * strength and recent-record groups read the converted history, and setData receives the
     * index-aligned group and child lists.
     */
    public void bindData(MatchDetailAnalyzeBasicEntity entity) {
        if (entity == null) {
            return;
        }
        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze analyze = entity.getData();
        if (analyze == null) {
            return;
        }

        List<BaseExpandGroup> groups = new ArrayList<>();
        List<List<BaseTypeItem>> list = new ArrayList<>();

        bindAnalyze(analyze);
        addTeamGroup(analyze, groups, list);
        addStrengthGroup(analyze, groups, list);
        addVsHistoryGroup(analyze, groups, list);
        addInjuryGroup(analyze, groups, list);
        addHeadToHeadGroup(analyze, groups, list);
        addDataContrastGroup(analyze, groups, list);
        addSameOddsGroup(analyze, groups, list);
        addIntegralRankGroup(analyze, groups, list);
        addCupRankGroup(analyze, groups, list);
        addPanluTrendGroup(analyze, groups, list);
        addFeatureGroup(analyze, groups, list);
        addFutureMatchGroup(analyze, groups, list);
        setData(groups, list);
    }

    /**
     * Must be greater than the highest child type in use, which is 37 (CHILD_TYPE_ZHANJI_ITEM), so
     * that getChildType values stay in range for view recycling; 38 matches CHILD_TYPE_LIMIT.
     */
    @Override
    public int getChildTypeCount() {
        return 38;
    }

    /**
     * Covers group types 0 to 5, GROUP_TYPE_NONE through GROUP_TYPE_SCORE_DETAIL.
     */
    @Override
    public int getGroupTypeCount() {
        return 6;
    }

    /**
     * a is the displayed name or heading, b the image source, c the home flag choosing the
     * placeholder drawable and the detail target, and d whether the details link is shown.
     */
    public static class TitleItem extends BaseTypeItem {
        String a;
        String b;
        boolean c;
        boolean d;
        public TitleItem(int type, String title) {
            this(type, title, "", true);
        }
        public TitleItem(int type, String name, String title, boolean isHome) {
            this(type, name, title, isHome, false);
        }
        public TitleItem(int type, String name, String title, boolean isHome, boolean hasDetails) {
            super(type);
            a = name;
            b = title;
            c = isHome;
            d = hasDetails;
        }
    }

    /**
     * Pairs a same-handicap entry with the color mode that decides whether this match's home or
     * away team name is looked for in the upper side text.
     */
    public static class OddsHistoryItem extends BaseTypeItem {
        SameOddsHistoryData.SameOddsHistory a;
        ColorMode mode;
        public OddsHistoryItem(int type, SameOddsHistoryData.SameOddsHistory data, ColorMode mode) {
            super(type);
            a = data;
            this.mode = mode;
        }
    }

    public static class IntegralRankItem extends BaseTypeItem {
        LeagueIntegralRankItem a;
        public IntegralRankItem(int type, LeagueIntegralRankItem data) {
            super(type);
            a = data;
        }
    }

    public static class CupRankItem extends BaseTypeItem {
        CupRank a;
        public CupRankItem(int type,CupRank data) {
            super(type);
            a = data;
        }
    }

    /**
     * b records which side's fixture list the entry came from; getFutureView passes it to
     * getTeamNameColor.
     */
    public static class FutureMatchItem extends BaseTypeItem {
        private boolean b;
        FutureMatch.FutureMatchItem a;
        public FutureMatchItem(int type, FutureMatch.FutureMatchItem data, boolean isHome) {
            super(type);
            a = data;
            b = isHome;
        }

        public FutureMatch.FutureMatchItem getMatchItem() {
            return a;
        }
    }

    /**
     * a holds the trend counts, b the team name, c the icon source and d the home flag choosing
     * the placeholder drawable.
     */
    public static class PanluTrendTeamItem extends BaseTypeItem {
        LeaguePanluTrendGroup.PanluTrendCount a;
        String b, c;
        boolean d;
        public PanluTrendTeamItem(int type, LeaguePanluTrendGroup.PanluTrendCount data, String team, String icon, boolean isHome) {
            super(type);
            a = data;
            b = team;
            c = icon;
            d = isHome;
        }
    }

    /**
     * b is the label shown in the scene column, a the trend entry that supplies the counts.
     */
    public static class PanluTrendItem extends BaseTypeItem {
        String b;
        LeaguePanluTrendGroup.PanluTrend a;
        public PanluTrendItem(int type, LeaguePanluTrendGroup.PanluTrend data, String title) {
            super(type);
            a = data;
            b = title;
        }
    }

    public static class FeatureItem extends BaseTypeItem {
        Feature.FeatureItem a;
        public FeatureItem(int type, Feature.FeatureItem data) {
            super(type);
            a = data;
        }
    }

    /**
     * Every builder here sets colorMode right after construction; getHistoryMatchView switches on
     * it, and a switch on a null enum throws NullPointerException.
     */
    public static class MatchHistoryItem extends BaseTypeItem {
        MatchHistoryZhanJi a;
        public ColorMode colorMode;
        public MatchHistoryItem(int type, MatchHistoryZhanJi zhanJi) {
            super(type);
            a = zhanJi;
        }

        public MatchHistoryZhanJi getMatch() {
            return a;
        }
    }

    /**
     * a team name, b rows counted, c wins, d draws, e losses, f win-rate text, g handicap-win-rate
     * text; builders fill the counts while adding rows and set the texts afterwards.
     */
    public static class MatchCountItem extends BaseTypeItem {
        public String a;
        public int b, c, d, e;
        public String f, g;
        public MatchCountItem(int type) {
            super(type);
        }
    }

    /**
     * a is the raw contrast entry, b the conceded-per-match text worked out in
     * buildDataContrastList, and c the team name.
     */
    public static class DataContrastItem extends BaseTypeItem {
        DataContrast.DataContrastItem a;
        public String b, c;
        public DataContrastItem(int type, DataContrast.DataContrastItem data) {
            super(type);
            a = data;
        }
    }
}
