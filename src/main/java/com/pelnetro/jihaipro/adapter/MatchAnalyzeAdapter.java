/*
 * Turns one match-analysis response into groups of typed rows for an expandable list, and draws
 * each row. buildAnalysisItems runs the section builders in a fixed order. Each builder reads part
 * of the response, computes derived numbers (BiFa volume shares and balances, peak goal-rate
 * segments, half/full-time ratios) and appends a group together with its child list; setData then
 * hands both lists to the parent adapter. At draw time getChildView switches on each row's child
 * type and calls a builder that reuses or inflates a layout and binds the row object. setMatchInfo
 * supplies the team ids, names and icons that team rows and the details link read from adapter
 * fields, so it should run before those rows are shown.
 */
package com.pelnetro.jihaipro.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.databank.FootballLeagueActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeDataEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeDataEntity.AllHalfResultCount;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeDataEntity.MatchDetailDataJinShiQiu;
import com.pelnetro.jihaipro.entity.json.MatchOdds;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.RingRadioView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 赛事分析适配器
 */
public class MatchAnalyzeAdapter extends NormalExpandAdapter {
    //分析模块 GroupType
    protected static final int GROUP_TYPE_MIDDLE = 0;//特殊分组

    //分析模块 ChildType
    protected static final int CHILD_TYPE_EMPTY = 1;//两个头之间的空白栏目
    /**
     * Each child type below is the value a row reports as its type, and getChildView switches on
     * it. The values used lie in 0..12. CHILD_TYPE_EMPTY and CHILD_TYPE_DEFAULT both equal 1, so a
     * row typed with either one is drawn by getEmptyView.
     */
    protected static final int CHILD_TYPE_TEAM = 0;//球队

    //必发
    protected static final int CHILD_TYPE_DEFAULT = 1;
    protected static final int CHILD_TYPE_BIFA_TITLE = 5;//必发头部
    protected static final int CHILD_TYPE_BIFA_ROW = 6;//必发每条记录
    protected static final int CHILD_TYPE_BIFA_GRAPH = 7;//必发统计图

    //四维象限模型
    protected static final int CHILD_TYPE_SHIQIU_TEAM = 8;//球队信息行
    protected static final int CHILD_TYPE_SHIQIU_TITLE = 9;//标题状态行
    protected static final int CHILD_TYPE_SHIQIU_GRAPH = 10;//进失球时间线
    protected static final int CHILD_TYPE_SHIQIU_STAT = 11;//半场全场统计
    protected static final int CHILD_TYPE_BAN_QUAN_CHANG = 12;//半全场模型
    /**
     * Takes 2, one of the values in 0..12 not otherwise used here (3 and 4 are also free). Giving
     * a new type a value already taken would send its rows to another type's view builder in
     * getChildView.
     */
    protected static final int CHILD_TYPE_SHIQIU_DATA = 2;//进失球概率行
    /**
     * Returned by getChildTypeCount. Android's view recycling expects every child type to fall in
     * 0 to count-1, so a new type must be below 13 or this limit must be raised.
     */
    protected static final int CHILD_TYPE_LIMIT = 13;

    /**
     * Filled by setMatchInfo. They stay 0 or null until it is called with a non-null state. The
     * details click listener in getTeamView reads these fields when tapped, not when bound, so a
     * later setMatchInfo call also changes what existing listeners open.
     */
    private int homeTeamId;
    private int awayTeamId;
    private String homeLeagueCode;
    private String awayLeagueCode;

    //前缀后缀标识和一些颜色
    protected final String percentSign = "%";
    /**
     * These signs also drive parsing: parsePercent accepts only text ending in percentSign, and
     * formatScore splits on dashSign and appends quoteSign. Changing them changes which input is
     * accepted as well as how it looks.
     */
    protected final String starSign = "*";
    protected final String dashSign = "-";
    protected final String quoteSign = "'";
    /**
     * Colors are resolved once, in field initializers, when the adapter is constructed, not on
     * each bind.
     */
    private final int greenColor = AppUtils.getColorRes(R.color.text_green_color);
    private final int blackColor = AppUtils.getColorRes(R.color.text_black_color);
    private final int hintColor = AppUtils.getColorRes(R.color.text_hint_color);
    private final int mainBlueColor = AppUtils.getColorRes(R.color.main_blue_color);
    private final int redColor = AppUtils.getColorRes(R.color.text_red_color);
    private final int yellowColor = AppUtils.getColorRes(R.color.text_yellow_color);
    private final int blueColor = AppUtils.getColorRes(R.color.text_blue_color);
    private final int purpleColor = AppUtils.getColorRes(R.color.text_purple_color);
    private final int oddsRedColor = AppUtils.getColorRes(R.color.odds_red_color);
    private final int oddsBlueColor = AppUtils.getColorRes(R.color.odds_blue_color);
    private final int oddsGreenColor = AppUtils.getColorRes(R.color.odds_green_color);
    /**
     * Read on every bind of the team header row in getShiqiuTeamView. When it is null, that row
     * keeps whatever its inflated or recycled layout already shows.
     */
    private FootballDetailActivity.MatchDetailState matchInfo;

    public MatchAnalyzeAdapter() {
    }

    /**
     * Copies the ids and league codes into fields and keeps the state for later binds. A null
     * argument clears matchInfo but leaves the previously copied ids and codes in place.
     */
    public void setMatchInfo(FootballDetailActivity.MatchDetailState matchInfo) {
        this.matchInfo = matchInfo;
        if (null != matchInfo) {
            homeTeamId = matchInfo.getHomeId();
            awayTeamId = matchInfo.getAwayId();
            homeLeagueCode = matchInfo.getHomeSclassId();
            awayLeagueCode = matchInfo.getAwaySclassId();
        }
    }

    /**
     * Draws a group header. It reuses convertView when one is given, otherwise it inflates the
     * group layout without a parent.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_list_analyze_basic_group, null);
        }

        // Middle-type groups get group_middle set to INVISIBLE, which hides it but keeps its space
        // in the layout.
        if (getGroupType(groupPosition) == GROUP_TYPE_MIDDLE) {
            ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.INVISIBLE);
        }

        // The icon follows the group's own isExpand flag rather than the isExpanded argument. Both
        // the glyph and its size (expandIconSize or closeIconSize) are switched together.
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (null != group) {
            IconTextView expandView = (IconTextView) ViewHelper.findView(convertView, R.id.expand);
            if (null != expandView) {
                if (group.isExpand) {
                    expandView.setIconText(R.string.ic_group_expand);
                    expandView.setTextSize(expandIconSize);
                } else {
                    expandView.setIconText(R.string.ic_group_close);
                    expandView.setTextSize(closeIconSize);
                }
            }

            ViewHelper.setText(convertView, R.id.title, group.title);
            ViewHelper.setTextOrInvisible(convertView, R.id.subtitle, group.subTitle);
        }

        return convertView;
    }

    /**
     * Rebinds the single sticky header view for the group at groupPosition, rewriting title,
     * subtitle and icon on each call. A null headerView makes it return at once.
     */
    @Override
    public void configureHeader(StickyTopExpandableListView stickyListView, View headerView, final int groupPosition, final int childPosition, int alpha, boolean isExpanded) {
        if (null == headerView) {
            return;
        }

        // For middle groups the sticky list's header child views are cleared with nulls before
        // group_middle is hidden.
        if (getGroupType(groupPosition) == GROUP_TYPE_MIDDLE) {
            stickyListView.setHeaderChildViews(null, null, null);
            ViewHelper.setViewVisibility(headerView, R.id.group_middle, View.INVISIBLE);
        }

        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (null != group) {
            // Unlike getGroupView, the title here goes through setTextOrHide, and the icon below
            // follows the isExpanded argument rather than group.isExpand.
            ViewHelper.setTextOrHide(headerView, R.id.title, group.title);
            ViewHelper.setTextOrInvisible(headerView, R.id.subtitle, group.subTitle);
        }

        // Re-measures the header at its current width with an EXACTLY spec so that new text is
        // laid out at that width. The height argument is the current pixel height passed as a raw
        // measure spec.
        int width = headerView.getWidth();
        int hhSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        headerView.measure(hhSpec, headerView.getHeight());

        IconTextView expandView = (IconTextView) ViewHelper.findView(headerView, R.id.expand);
        if (null != expandView) {
            if (isExpanded) {
                expandView.setIconText(R.string.ic_group_expand);
                expandView.setTextSize(expandIconSize);
            } else {
                expandView.setIconText(R.string.ic_group_close);
                expandView.setTextSize(closeIconSize);
            }
        }
    }

    /**
     * Dispatches each child row to one builder per row kind.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Every builder inflates only when convertView is null, so it relies on the list handing
        // back a recycled view of the same type. A type with no case here returns convertView as
        // passed, which may be null.
        int childType = getChildType(groupPosition, childPosition);
        switch(childType) {
            case CHILD_TYPE_EMPTY:
                convertView = getEmptyView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_TEAM:
                convertView = getTeamView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_BIFA_TITLE:
                convertView = getBifaTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_BIFA_ROW:
                convertView = getBifaRowView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_BIFA_GRAPH:
                convertView = getBifaGraphView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SHIQIU_TEAM:
                convertView = getShiqiuTeamView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SHIQIU_TITLE:
                convertView = getShiqiuTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SHIQIU_GRAPH:
                convertView = getShiqiuGraphView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SHIQIU_DATA:
                convertView = getShiqiuDataView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SHIQIU_STAT:
                convertView = getHalfStatView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_BAN_QUAN_CHANG:
                convertView = getBanQuanChangView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * Spacer between sections. It is a static layout, so only inflation happens and nothing is
     * bound.
     */
    private View getEmptyView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_empty_item, null);
        }
        return convertView;
    }

    /**
     * BiFa column header. Like the spacer, it is a static layout with nothing to bind.
     */
    private View getBifaTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_analyze_bifa_title, null);
        }
        return convertView;
    }

    /**
     * Binds one market outcome: label, price, volume, ratio, profit text, the computed profitCount
     * and heat. The cast holds because addBiFaOdds creates every CHILD_TYPE_BIFA_ROW row as a
     * BiFaRowItem.
     */
    private View getBifaRowView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_analyze_bifa, null);
        }

        BiFaRowItem item = (BiFaRowItem) getChild(groupPosition, childPosition);
        if (null == item) {
            return convertView;
        }
        BiFaRow row = item.row;
        if (null != row) {
            ViewHelper.setText(convertView, R.id.type, row.label);
            ViewHelper.setText(convertView, R.id.jia_wei, row.odds);
            ViewHelper.setText(convertView, R.id.chen_jiao_liang, row.amount);
            // The percent sign is appended only to a non-empty ratio, so an empty or null ratio is
            // shown as it is rather than as a lone "%".
            if (!TextUtils.isEmpty(row.ratio)) {
                ViewHelper.setText(convertView, R.id.bi_li, row.ratio + percentSign);
            } else {
                ViewHelper.setText(convertView, R.id.bi_li, row.ratio);
            }
            // profitCount is the int balance computed in addBiFaOdds. Concatenating it with ""
            // turns it into text, so -350 shows as "-350".
            ViewHelper.setText(convertView, R.id.ying_kui_liang, row.profitCount + "");
            ViewHelper.setText(convertView, R.id.ying_kui, row.profit);
            ViewHelper.setText(convertView, R.id.leng_re, row.heat);
        }

        return convertView;
    }

    /**
     * Draws the BiFa summary: the volume share of each outcome, a ring of the three volumes, the
     * total volume, and per-outcome balance indicators.
     */
    private View getBifaGraphView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_analyze_bifa_graph, null);
        }

        BiFaGraphItem item = (BiFaGraphItem) getChild(groupPosition, childPosition);
        if (null == item) {
            return convertView;
        }
        // The pattern groups digits in thousands with no decimals, so 1234567 becomes "1,234,567"
        // (the separator follows the default locale).
        DecimalFormat format = new DecimalFormat("###,###,###,###,###");
        // Shares are skipped when total is 0, which avoids dividing by zero; the six share and
        // volume views then keep their earlier text. Example: homeWin 600, draw 300 and awayWin
        // 100 give total 1000, so 60 and 30.
        if (item.total > 0) {
            String homeWinRateStr = StringUtils.formatFloat((0.0f + item.homeWin) * 100 / item.total);
            ViewHelper.setText(convertView, R.id.win_radio, homeWinRateStr + percentSign);
            ViewHelper.setText(convertView, R.id.win_jyl, format.format(item.homeWin));

            String drawRateStr = StringUtils.formatFloat((0.0f + item.draw) * 100 / item.total);
            ViewHelper.setText(convertView, R.id.draw_radio, drawRateStr + percentSign);
            ViewHelper.setText(convertView, R.id.draw_jyl, format.format(item.draw));

            // The away share is 100 minus the two formatted shares rather than awayWin/total, so
            // the three displayed percentages add up to 100 after rounding. In the example, 100 -
            // 60 - 30 gives 10. This relies on formatFloat output being readable by
            // Float.parseFloat.
            ViewHelper.setText(convertView, R.id.fail_radio,StringUtils.formatFloat(100 - Float.parseFloat(homeWinRateStr) - Float.parseFloat(drawRateStr)) + percentSign);
            ViewHelper.setText(convertView, R.id.fail_jyl, format.format(item.awayWin));
        }

        // The ring is given raw volumes, not percentages, and is set even when total is 0. Colors
        // are red, blue and green, matching home win, draw and away win in that order.
        RingRadioView ringView = (RingRadioView) ViewHelper.findView(convertView, R.id.spf_radio);
        int[] colors = {oddsRedColor, oddsBlueColor, oddsGreenColor};
        ringView.setRadios(new float[] {item.homeWin, item.draw, item.awayWin});
        ringView.setRadioColors(colors);

        String totalStr = null;
        // Totals of 100,000,000 or more are shown in units of 亿 (10^8), so 250,000,000 becomes
        // formatFloat(2.5) followed by 亿. Smaller totals use the grouped format.
        if (item.total >= 100000000) {
            String yi = StringUtils.formatFloat(item.total / 100000000f);
            totalStr = yi + "亿";
        } else {
            totalStr = format.format(item.total);
        }
        ViewHelper.setText(convertView, R.id.chen_jiao_liang, totalStr);

        // The updateWinLoseVisibility call right after sets win_win again for every value of
        // winWinBalance, so that call decides what finally shows.
        if (item.winWinBalance > 0) {
            ViewHelper.setViewVisibility(convertView, R.id.win_win, View.VISIBLE);
        } else if (item.winWinBalance == 0) {
            ViewHelper.setViewVisibility(convertView, R.id.win_win, View.GONE);
        }
        updateWinLoseVisibility(convertView, item.winWinBalance, R.id.win_win, R.id.fail_win);
        updateWinLoseVisibility(convertView, item.drawBalance, R.id.win_draw, R.id.fail_draw);
        updateWinLoseVisibility(convertView, item.loseBalance, R.id.win_fail, R.id.fail_fail);
        return convertView;
    }

    /**
     * Maps the sign of a balance onto two indicator views: positive shows winId, negative shows
     * loseId, and zero hides both. Each branch sets both views, so a recycled row never keeps an
     * indicator from its earlier bind.
     */
    private void updateWinLoseVisibility(View convertView, float value, int winId, int loseId) {
        if (value > 0) {
            ViewHelper.setViewVisibility(convertView, winId, View.VISIBLE);
            ViewHelper.setViewVisibility(convertView, loseId, View.GONE);
        } else if (value == 0) {
            ViewHelper.setViewVisibility(convertView, winId, View.GONE);
            ViewHelper.setViewVisibility(convertView, loseId, View.GONE);
        } else {
            ViewHelper.setViewVisibility(convertView, winId, View.GONE);
            ViewHelper.setViewVisibility(convertView, loseId, View.VISIBLE);
        }
    }

    /**
     * Row item for one market outcome. row may be null, and then getBifaRowView binds nothing.
     */
    public static class BiFaRowItem extends BaseTypeItem {
        public BiFaRow row;

        public BiFaRowItem(int type, BiFaRow row) {
            super(type);
            this.row = row;
        }
    }

    /**
     * Display strings copied from the BiFa odds entity. Only profitCount is computed: the total
     * volume minus this outcome's volume times its price.
     */
    public static class BiFaRow {
        public String label;
        public String odds;
        public String amount;
        public String ratio;
        public String profit;
        public String heat;
        public int profitCount = 0;

        public BiFaRow() {
        }
    }

    /**
     * Volumes and per-outcome balances for the graph row, filled by addBiFaOdds. The fields are
     * private but reachable from the enclosing adapter because this is a nested class. Any value
     * left unset stays 0, and the graph view treats 0 as no balance.
     */
    public static class BiFaGraphItem extends BaseTypeItem {
        private long total;
        private long homeWin;
        private long draw;
        private long awayWin;

        private float winWinBalance;
        private float drawBalance;
        private float loseBalance;

        public BiFaGraphItem(int type) {
            super(type);
        }
    }

    /**
     * Builds the "国际市场" section from body.getOdds().getBFOdds(). A null anywhere along that chain
     * adds nothing. Otherwise it adds the group with a graph row and a title row, then one row per
     * outcome whose price is present, up to three.
     */
    public void addBiFaOdds(MatchDetailAnalyzeDataEntity.MatchDetailData body, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (null == body) {
            return;
        }

        MatchOdds odds = body.getOdds();
        if (null == odds) {
            return;
        }

        MatchOdds.BiFaOdds item = odds.getBFOdds();
        if (null == item) {
            return;
        }

        List<BaseTypeItem> items = new ArrayList<>();

        // 必发图
        BiFaGraphItem graphItem = new BiFaGraphItem(CHILD_TYPE_BIFA_GRAPH);
        // The graph row is added first and filled afterwards: volumes and balances are written
        // into it as they are parsed below.
        items.add(graphItem);

        // 必发头
        items.add(new BaseTypeItem(CHILD_TYPE_BIFA_TITLE));

        long homeWin = 0;
        long draw = 0;
        long awayWin = 0;

        // 成交量和总成交量
        String cjlHome = item.getCjl_home();
        // Volumes are kept as strings for the row cells and parsed separately for the arithmetic.
        String cjlDraw = item.getCjl_draw();
        String cjlAway = item.getCjl_guest();

        // Each volume must be a plain integer string. Long.parseLong throws NumberFormatException
        // on text such as "1,200" or "12.5", which stops the whole build. An empty volume counts
        // as 0.
        if (!TextUtils.isEmpty(cjlHome)) {
            homeWin = Long.parseLong(cjlHome);
            graphItem.homeWin = homeWin;
        }

        if (!TextUtils.isEmpty(cjlDraw)) {
            draw = Long.parseLong(cjlDraw);
            graphItem.draw = draw;
        }

        if (!TextUtils.isEmpty(cjlAway)) {
            awayWin = Long.parseLong(cjlAway);
            graphItem.awayWin = awayWin;
        }

        // Example: volumes 600, 300 and 100 give a total of 1000, the base for every balance
        // below.
        long total = homeWin + draw + awayWin;
        graphItem.total = total;

        // 必发主胜
        if (!TextUtils.isEmpty(item.getJw_home())) {
            // An outcome row is created only when its price (jw) is non-empty, so the section can
            // hold anywhere from zero to three outcome rows.
            BiFaRow bifaItem = new BiFaRow();
            bifaItem.label = "主胜";
            bifaItem.ratio = item.getBl_home();
            bifaItem.amount = cjlHome;
            bifaItem.odds = item.getJw_home();
            bifaItem.heat = item.getLr_home();
            bifaItem.profit = item.getYk_home();

            if (!TextUtils.isEmpty(bifaItem.odds)) {
                // Balance = total volume - this outcome's volume × its price, truncated to int.
                // Example: total 1000, homeWin 600 and price 1.50 give 1000 - 900 = 100, so
                // win_win shows. A price of 1.80 gives -80, so fail_win shows.
                int oddsValue = (int) (total - homeWin * Float.parseFloat(bifaItem.odds));
                bifaItem.profitCount = oddsValue;
                graphItem.winWinBalance = oddsValue;
            }

            BiFaRowItem homeItem = new BiFaRowItem(CHILD_TYPE_BIFA_ROW, bifaItem);
            items.add(homeItem);
        }

        // 必发和
        if (!TextUtils.isEmpty(item.getJw_draw())) {
            BiFaRow bifaItem = new BiFaRow();
            bifaItem.label = "平局";
            bifaItem.ratio = item.getBl_draw();
            bifaItem.amount = cjlDraw;
            bifaItem.odds = item.getJw_draw();
            bifaItem.heat = item.getLr_draw();
            bifaItem.profit = item.getYk_draw();

            if (!TextUtils.isEmpty(bifaItem.odds)) {
                // Same formula for the draw: total - draw × draw price, stored as drawBalance for
                // the win_draw/fail_draw pair.
                int oddsValue = (int) (total - draw * Float.parseFloat(bifaItem.odds));
                bifaItem.profitCount = oddsValue;
                graphItem.drawBalance = oddsValue;
            }

            BiFaRowItem homeItem = new BiFaRowItem(CHILD_TYPE_BIFA_ROW, bifaItem);
            items.add(homeItem);
        }

        // 必发客
        if (!TextUtils.isEmpty(item.getJw_guest())) {
            BiFaRow bifaItem = new BiFaRow();
            bifaItem.label = "客胜";
            bifaItem.ratio = item.getBl_guest();
            bifaItem.amount = cjlAway;
            bifaItem.odds = item.getJw_guest();
            bifaItem.heat = item.getLr_guest();
            bifaItem.profit = item.getYk_guest();

            if (!TextUtils.isEmpty(bifaItem.odds)) {
                // Same formula for the away side, stored as loseBalance for the win_fail/fail_fail
                // pair.
                int oddsValue = (int) (total - awayWin * Float.parseFloat(bifaItem.odds));
                bifaItem.profitCount = oddsValue;
                graphItem.loseBalance = oddsValue;
            }

            BiFaRowItem awayItem = new BiFaRowItem(CHILD_TYPE_BIFA_ROW, bifaItem);
            items.add(awayItem);
        }

        // items already holds the graph and title rows, so this test passes whenever BFOdds
        // exists. The group and its list are appended together, which keeps groups and childItems
        // index-aligned.
        if (items.size() > 0) {
            // GROUP_TYPE_MIDDLE makes getGroupView and configureHeader hide group_middle for this
            // section.
            NormalExpandGroup group = new NormalExpandGroup("国际市场", GROUP_TYPE_MIDDLE);
            groups.add(group);
            childItems.add(items);
        }
    }
    
    /**
     * Binds a team row: the logo with the home or away drawable passed as the image fallback, the
     * name, and a details link shown only when showDetails is set.
     */
    private View getTeamView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_analyze_team, null);
        }

        final TeamItem item = (TeamItem) getChild(groupPosition, childPosition);
        if (null != item) {
            if (item.isHome) {
                ViewHelper.setImageUrlWithScale(convertView, R.id.iv_team_icon, item.logoUrl, R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
            } else {
                ViewHelper.setImageUrlWithScale(convertView, R.id.iv_team_icon, item.logoUrl, R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
            }
            ViewHelper.setText(convertView, R.id.team, item.teamName);
            // detailsView is used without a null check, so the layout must contain
            // tv_view_details.
            TextView detailsView = (TextView) ViewHelper.findView(convertView, R.id.tv_view_details);
            if (item.showDetails) {
                detailsView.setVisibility(View.VISIBLE);
                detailsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The home branch passes the home league code and the home id as teamId.
                        // The away branch passes the away league code, an empty teamId, and the
                        // away id in the teamName position.
                        if (item.isHome) {
                            String sclassId = homeLeagueCode;
                            String sclassName = "";
                            String teamId =   String.valueOf(homeTeamId);
                            String teamName = "";
                            FootballLeagueActivity.start(v.getContext(), sclassId, sclassName, teamId,teamName);
                        } else {
                            String sclassId = awayLeagueCode;
                            String sclassName = "";
                            String teamId = "";
                            String teamName =  String.valueOf(awayTeamId);
                            FootballLeagueActivity.start(v.getContext(), sclassId, sclassName, teamId,teamName);
                        }
                    }
                });
            } else {
                detailsView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Draws both teams side by side from matchInfo. The item is used only for its null check, so
     * setMatchInfo must run before this row is shown, or names and icons stay as inflated or
     * recycled.
     */
    private View getShiqiuTeamView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_shiqiu_team, null);
        }
        BaseTypeItem item = getChild(groupPosition, childPosition);
        if (null == item) {
            return convertView;
        }
        if (null != matchInfo) {
            ViewHelper.setImageUrlWithScale(convertView, R.id.home_icon, matchInfo.getHomeIcon(), R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setImageUrlWithScale(convertView, R.id.away_icon, matchInfo.getAwayIcon(), R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setText(convertView, R.id.home_name, matchInfo.getHomeName());
            ViewHelper.setText(convertView, R.id.away_name, matchInfo.getAwayName());
        }
        return convertView;
    }

    /**
     * One segment of the goal-rate table: home goal and concede rates on the left, the segment
     * label in the middle, away rates on the right. Each rate turns red when it equals its column
     * maximum. The units are non-null because addConcedeRate creates rows only for non-null pairs.
     */
    private View getShiqiuDataView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_shiqiu, null);
        }
        GoalRowItem item = (GoalRowItem) getChild(groupPosition, childPosition);
        if (null == item) {
            return convertView;
        }
        setLiveTextColor(convertView, R.id.data_left1, item.homeUnit.getJQ(), item.homeGoalHighlight);
        setLiveTextColor(convertView, R.id.data_left2, item.homeUnit.getSQ(), item.homeConcedeHighlight);
        ViewHelper.setText(convertView, R.id.data, item.homeUnit.getTime());
        setLiveTextColor(convertView, R.id.data_right1, item.awayUnit.getJQ(), item.awayGoalHighlight);
        setLiveTextColor(convertView, R.id.data_right2, item.awayUnit.getSQ(), item.awayConcedeHighlight);
        return convertView;
    }

    /**
     * Renders one quadrant card. For the home card (isHome true), the left column lists segments
     * where the home goal rate peaks and the right column segments where the away concede rate
     * peaks. For the other card, the left is home concede peaks and the right is away goal peaks.
     * The titles are swapped to match.
     */
    private View getShiqiuGraphView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_shiqiu_graph, null);
        }
        GoalTimelineItem item = (GoalTimelineItem) getChild(groupPosition, childPosition);
        if (null == item) {
            return convertView;
        }

        if (item.isHome) {
            ViewHelper.setText(convertView, R.id.title_left, "主队进球");
            ViewHelper.setText(convertView, R.id.title_right, "客队失球");
        } else {
            ViewHelper.setText(convertView, R.id.title_left, "主队失球");
            ViewHelper.setText(convertView, R.id.title_right, "客队进球");
        }

        // Both arrays must hold exactly six views, because fillRankViews indexes slots 0 to 5
        // directly.
        TextView[] leftViews = {
                (TextView) ViewHelper.findView(convertView, R.id.left_top1),
                (TextView) ViewHelper.findView(convertView, R.id.left_top2),
                (TextView) ViewHelper.findView(convertView, R.id.left_top3),
                (TextView) ViewHelper.findView(convertView, R.id.left_top4),
                (TextView) ViewHelper.findView(convertView, R.id.left_top5),
                (TextView) ViewHelper.findView(convertView, R.id.left_top6)
        };
        fillRankViews(item.events, leftViews);
        // maxFirst 0 means no segment had a positive rate, so "暂无数据" replaces the caption.
        // Otherwise the peak is appended, so 25 gives the caption followed by "25%".
        if (item.maxFirst == 0) {
            ViewHelper.setText(convertView, R.id.left_jsq_radio, "暂无数据");
        } else {
            ViewHelper.setText(convertView, R.id.left_jsq_radio, (item.isHome ? "时间段内进球概率高达" : "时间段内失球概率高达") + item.maxFirst + percentSign);
        }

        TextView[] rightViews = {
                (TextView) ViewHelper.findView(convertView, R.id.right_top1),
                (TextView) ViewHelper.findView(convertView, R.id.right_top2),
                (TextView) ViewHelper.findView(convertView, R.id.right_top3),
                (TextView) ViewHelper.findView(convertView, R.id.right_top4),
                (TextView) ViewHelper.findView(convertView, R.id.right_top5),
                (TextView) ViewHelper.findView(convertView, R.id.right_top6)
        };
        fillRankViews(item.concedeEvents, rightViews);
        if (item.maxSecond == 0) {
            ViewHelper.setText(convertView, R.id.right_jsq_radio, "暂无数据");
        } else {
            ViewHelper.setText(convertView, R.id.right_jsq_radio, (item.isHome ? "时间段内失球概率高达" : "时间段内进球概率高达") + item.maxSecond + percentSign);
        }

        return convertView;
    }

    /**
     * Makes the characters at indices 4 and 5 (end 6 is exclusive) bold and black in text of six
     * or more characters. Shorter or empty text comes back without styling.
     */
    private SpannableString highlightText(String text) {
        SpannableString result = new SpannableString(text);
        if (!TextUtils.isEmpty(text) && text.length() >= 6) {
            result.setSpan(new StyleSpan(Typeface.BOLD), 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(blackColor), 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Fills up to six fixed slots from the bottom up and hides the unused slots above, so the
     * entries sit at the bottom in list order. A null list leaves the views untouched.
     */
    private void fillRankViews(List<GoalEvent> events, TextView[] rankViews) {
        if (null == events || events.size() < 0) {
            return ;
        }
        // 左右分别最多显示6条记录
        int size = events.size();
        // Only the first six entries in list order are shown. Example with two events: event 1
        // goes to slot 5, event 0 to slot 4, and slots 0 to 3 are hidden.
        if (size > 6) {
            size = 6;
        }

        // 不超过两条时使用大号字体
        boolean isSmall = false;
        // isSmall is true for one or two entries and selects 52px converted to dp; otherwise 45px
        // is used. The converted number is passed to setTextSize.
        if (size > 0 && size <= 2) {
            isSmall = true;
        }

        int viewIndex = 0;
        int itemIndex = 5;
        // The loop walks the events backwards while itemIndex walks the slots backwards from 5, so
        // event i lands in slot 5 - (size - 1 - i).
        for (int i = size - 1; i >= 0; i--) {
            GoalEvent event = events.get(i);
            TextView view = rankViews[itemIndex];

            // Red marks a segment where both paired columns peak (see addGoalTimeline). Every
            // other entry is reset to black because these views are recycled.
            if (event.highlighted && event.opposite) {
                view.setTextColor(redColor);
            } else {
                view.setTextColor(blackColor);
            }

            view.setText(event.timeText);
            view.setVisibility(View.VISIBLE);

            if (isSmall) {
                view.setTextSize(DisplayUtils.pxToDpInt(52.0F));
            } else {
                view.setTextSize(DisplayUtils.pxToDpInt(45.0F));
            }

            itemIndex --;
        }

        // After the loop itemIndex equals 5 - size, so this hides slots 0..5-size. With no events,
        // all six slots are hidden.
        while(viewIndex <= itemIndex) {
            rankViews[viewIndex].setVisibility(View.GONE);
            viewIndex ++;
        }
    }

    /**
     * One entry in a quadrant column. order is the segment's index in the source arrays and the
     * sort key; highlighted and opposite together decide the red color in fillRankViews.
     */
    public static class GoalEvent {
        String timeText;
        int order;
        boolean highlighted = false;
        boolean opposite = false;
    }

    /**
     * Data for one quadrant card. maxFirst and maxSecond are the peak integer percentages of its
     * left and right columns; events and concedeEvents hold those columns' entries. isHome picks
     * the titles and captions.
     */
    public static class GoalTimelineItem extends BaseTypeItem {
        private int maxFirst;
        private int maxSecond;
        private List<GoalEvent> events = new ArrayList<>();
        private List<GoalEvent> concedeEvents = new ArrayList<>();
        boolean isHome;

        public GoalTimelineItem(int type, boolean isHome) {
            super(type);
            this.isHome = isHome;
        }
    }

    /**
     * Red for a column maximum, black otherwise. Both branches set a color, so recycled rows
     * reset.
     */
    private void setLiveTextColor(View view, int textId, String text, boolean highlightText) {
        if (highlightText) {
            ViewHelper.setTextColor(view, textId, text, redColor);
        } else {
            ViewHelper.setTextColor(view, textId, text, blackColor);
        }
    }

    /**
     * Header row with two left labels, a center label and two right labels. It serves both the
     * goal-rate table and the half/full count table.
     */
    private View getShiqiuTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_shiqiu_title, null);
        }
        TitleItem item = (TitleItem) getChild(groupPosition, childPosition);
        if (null == item) {
            return convertView;
        }
        ViewHelper.setText(convertView, R.id.title_left1, item.leftTitle1);
        ViewHelper.setText(convertView, R.id.title_left2, item.leftTitle2);
        ViewHelper.setText(convertView, R.id.title, item.centerTitle);
        ViewHelper.setText(convertView, R.id.title_right1, item.rightTitle1);
        ViewHelper.setText(convertView, R.id.title_right2, item.rightTitle2);
        return convertView;
    }

    /**
     * Builds the "四维象限模型" section from per-segment home and guest rate arrays. Both arrays must be
     * non-null, non-empty and of equal length, since index i pairs segment i of both teams. A
     * first pass finds the four column maxima; a second collects the segments equal to each
     * maximum into two GoalTimelineItem cards after a team header row.
     */
    public void addGoalTimeline(MatchDetailAnalyzeDataEntity.MatchDetailData body, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (null == body) {
            return;
        }

        MatchDetailDataJinShiQiu shiQiuUnit = body.getGl();
        if (null == shiQiuUnit) {
            return;
        }

        MatchDetailDataJinShiQiu.JinShiQiuUnit[] home = shiQiuUnit.getJSQ_Home();
        MatchDetailDataJinShiQiu.JinShiQiuUnit[] guest = shiQiuUnit.getJSQ_Guest();

        if (null == home || null == guest || home.length <= 0 || guest.length <= 0 || home.length != guest.length) {
            return ;
        }

        // Rates are parsed as integer percentages, and a pair with a null unit is skipped in both
        // passes. Example: home goal rates "10%", "25%", "25%" give maxHomeGoal 25.
        int size = home.length;
        int maxHomeGoal = 0;
        int maxHomeConcede = 0;
        int maxAwayGoal = 0;
        int maxAwayConcede = 0;

        MatchDetailDataJinShiQiu.JinShiQiuUnit homeUnit;
        MatchDetailDataJinShiQiu.JinShiQiuUnit guestUnit;

        // 获取最大进失球率
        for (int i = 0; i < size; i++) {
            homeUnit = home[i];
            guestUnit = guest[i];

            if (null == homeUnit || null == guestUnit) {
                continue;
            }

            int homeGoal = parsePercent(homeUnit.getJQ());
            if (maxHomeGoal < homeGoal) {
                maxHomeGoal = homeGoal;
            }

            int homeConcede = parsePercent(homeUnit.getSQ());
            if (maxHomeConcede < homeConcede) {
                maxHomeConcede = homeConcede;
            }

            int awayGoal = parsePercent(guestUnit.getJQ());
            if (maxAwayGoal < awayGoal) {
                maxAwayGoal = awayGoal;
            }

            int awayConcede = parsePercent(guestUnit.getSQ());
            if (maxAwayConcede < awayConcede) {
                maxAwayConcede = awayConcede;
            }
        }

        // The team header row comes first, then the two cards are appended after sorting.
        List<BaseTypeItem> items = new ArrayList<>();
        items.add(new BaseTypeItem(CHILD_TYPE_SHIQIU_TEAM));

        // 获取高亮进失球列表
        GoalTimelineItem leftTimeline = new GoalTimelineItem(CHILD_TYPE_SHIQIU_GRAPH, true);
        // The left card pairs home goals with away concedes; the right card pairs home concedes
        // with away goals.
        leftTimeline.maxFirst = maxHomeGoal;
        leftTimeline.maxSecond = maxAwayConcede;

        GoalTimelineItem rightTimeline = new GoalTimelineItem(CHILD_TYPE_SHIQIU_GRAPH, false);
        rightTimeline.maxFirst = maxHomeConcede;
        rightTimeline.maxSecond = maxAwayGoal;

        boolean highlight = false;
        for (int i = 0; i < size; i++) {
            homeUnit = home[i];
            guestUnit = guest[i];

            if (null == homeUnit || null == guestUnit) {
                continue;
            }

            // A rate is flagged only if it equals a positive maximum. With maxHomeGoal 25 in the
            // example, segments 1 and 2 are flagged.
            boolean homeGoalHighlight = matchesPercent(homeUnit.getJQ(), maxHomeGoal);
            boolean homeConcedeHighlight = matchesPercent(homeUnit.getSQ(), maxHomeConcede);
            boolean awayGoalHighlight = matchesPercent(guestUnit.getJQ(), maxAwayGoal);
            boolean awayConcedeHighlight = matchesPercent(guestUnit.getSQ(), maxAwayConcede);

            // The home unit's segment label is used for all four columns, for example "0-15" shown
            // as "0'-15'".
            String timeText = formatScore(homeUnit.getTime());
            if (homeGoalHighlight) {
                GoalEvent event = new GoalEvent();
                event.order = i;
                event.timeText = timeText;
                event.highlighted = homeGoalHighlight;
                // highlighted and opposite are set so that both are true only when the paired
                // columns peak in the same segment. For example, when home goals and away concedes
                // both hit their maxima in segment 2, fillRankViews draws that entry red.
                event.opposite = awayConcedeHighlight;

                leftTimeline.events.add(event);
            }

            if (homeConcedeHighlight) {
                GoalEvent event = new GoalEvent();
                event.order = i;
                event.timeText = timeText;
                event.highlighted = homeConcedeHighlight;
                event.opposite = awayGoalHighlight;

                rightTimeline.events.add(event);
            }

            if (awayGoalHighlight) {
                GoalEvent event = new GoalEvent();
                event.order = i;
                event.timeText = timeText;
                event.opposite = awayGoalHighlight;
                event.highlighted = homeConcedeHighlight;

                rightTimeline.concedeEvents.add(event);
            }

            if (awayConcedeHighlight) {
                GoalEvent event = new GoalEvent();
                event.order = i;
                event.timeText = timeText;
                event.opposite = awayConcedeHighlight;
                event.highlighted = homeGoalHighlight;

                leftTimeline.concedeEvents.add(event);
            }

            // Set for every pair of non-null units, flagged or not, so the section is dropped only
            // when every index had a null unit.
            highlight = true;
        }

        if (!highlight) {
            return;
        }

        // The group is added here and its child list at the end of the method, with no return in
        // between, so groups and childItems stay aligned.
        NormalExpandGroup group = new NormalExpandGroup("四维象限模型");
        groups.add(group);

        // 按时间段顺序排序
        ItemIndexComparator comparator = new ItemIndexComparator();
        // Entries are already appended in ascending i. Sorting by order keeps them in segment
        // order even if insertion order changes.
        Collections.sort(leftTimeline.events, comparator);
        Collections.sort(leftTimeline.concedeEvents, comparator);
        Collections.sort(rightTimeline.events, comparator);
        Collections.sort(rightTimeline.concedeEvents, comparator);

        items.add(leftTimeline);
        items.add(rightTimeline);

        childItems.add(items);
    }

    /**
     * Orders GoalEvents by segment index. The subtraction cannot overflow, because orders are
     * small non-negative array indexes. Being a raw Comparator, it throws ClassCastException for
     * anything that is not a GoalEvent.
     */
    public static class ItemIndexComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByIndex((GoalEvent) lhs, (GoalEvent) rhs);
        }

        public int compareByIndex(GoalEvent e1, GoalEvent e2) {
            return e1.order - e2.order;
        }
    }

    /**
     * Adds a minute mark after each bound of a "start-end" label, so "46-60" becomes "46'-60'".
     * Empty or null input, or a label that does not split into exactly two parts, gives null.
     */
    public String formatScore(String original) {
        if (TextUtils.isEmpty(original)) {
            return null;
        }

        String tmpStr = null;
        String[] splits = original.split(dashSign);
        if (null != splits && splits.length == 2) {
            tmpStr = splits[0] + quoteSign + dashSign + splits[1] + quoteSign;
        }
        return tmpStr;
    }

    /**
     * Five header strings bound by getShiqiuTitleView. addHalfFullSection leaves centerTitle
     * unset.
     */
    public static class TitleItem extends BaseTypeItem {

        public String leftTitle1;
        public String leftTitle2;
        public String centerTitle;
        public String rightTitle1;
        public String rightTitle2;

        public TitleItem(int type) {
            super(type);
        }
    }

    /**
     * One segment row of the goal-rate table: the two teams' units plus four flags that mark
     * column maxima. addConcedeRate sets the flags after construction.
     */
    public static class GoalRowItem extends BaseTypeItem {
        public boolean homeGoalHighlight;
        public boolean homeConcedeHighlight;
        public boolean awayGoalHighlight;
        public boolean awayConcedeHighlight;

        public MatchDetailDataJinShiQiu.JinShiQiuUnit homeUnit;
        public MatchDetailDataJinShiQiu.JinShiQiuUnit awayUnit;

        public GoalRowItem(int type, boolean isIgnoreValidate, MatchDetailDataJinShiQiu.JinShiQiuUnit home, MatchDetailDataJinShiQiu.JinShiQiuUnit away) {
            super(type, isIgnoreValidate);
            this.homeUnit = home;
            this.awayUnit = away;
        }

        public GoalRowItem(int type, MatchDetailDataJinShiQiu.JinShiQiuUnit home, MatchDetailDataJinShiQiu.JinShiQiuUnit away) {
            super(type);
            this.homeUnit = home;
            this.awayUnit = away;
        }
    }
    
    /**
     * Builds the "进失球概率" table using the same array checks as addGoalTimeline: a title row, then
     * one GoalRowItem per segment where both units are non-null. The group is added once the
     * arrays pass, so it appears with at least the title row.
     */
    public void addConcedeRate(MatchDetailAnalyzeDataEntity.MatchDetailData body, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (null == body) {
            return;
        }

        MatchDetailDataJinShiQiu shiQiuUnit = body.getGl();
        if (null == shiQiuUnit) {
            return;
        }

        MatchDetailDataJinShiQiu.JinShiQiuUnit[] home = shiQiuUnit.getJSQ_Home();
        MatchDetailDataJinShiQiu.JinShiQiuUnit[] guest = shiQiuUnit.getJSQ_Guest();

        if (null == home || null == guest || home.length <= 0 || guest.length <= 0 || home.length != guest.length) {
            return ;
        }
        NormalExpandGroup group = new NormalExpandGroup("进失球概率", "近(30)场");
        groups.add(group);

        int size = home.length;

        List<BaseTypeItem> items = new ArrayList<>();
        TitleItem titleItem = new TitleItem(CHILD_TYPE_SHIQIU_TITLE);
        titleItem.leftTitle1 = "进球";
        titleItem.leftTitle2 = "失球";
        titleItem.centerTitle = "时间段";
        titleItem.rightTitle1 = "进球";
        titleItem.rightTitle2 = "失球";
        items.add(titleItem);

        MatchDetailDataJinShiQiu.JinShiQiuUnit homeUnit;
        MatchDetailDataJinShiQiu.JinShiQiuUnit guestUnit;

        int maxHomeGoal = 0;
        int maxHomeConcede = 0;
        int maxAwayGoal = 0;
        int maxAwayConcede = 0;

        // 获取最大进失球率
        for (int i = 0; i < size; i++) {
            // Same maxima pass as in addGoalTimeline. The values feed the highlight flags in the
            // loop below.
            homeUnit = home[i];
            guestUnit = guest[i];

            if (null == homeUnit || null == guestUnit) {
                continue;
            }

            int homeGoal = parsePercent(homeUnit.getJQ());
            if (maxHomeGoal < homeGoal) {
                maxHomeGoal = homeGoal;
            }

            int homeConcede = parsePercent(homeUnit.getSQ());
            if (maxHomeConcede < homeConcede) {
                maxHomeConcede = homeConcede;
            }

            int awayGoal = parsePercent(guestUnit.getJQ());
            if (maxAwayGoal < awayGoal) {
                maxAwayGoal = awayGoal;
            }

            int awayConcede = parsePercent(guestUnit.getSQ());
            if (maxAwayConcede < awayConcede) {
                maxAwayConcede = awayConcede;
            }
        }

        for (int i = 0; i < size; i++) {
            homeUnit = home[i];
            guestUnit = guest[i];

            if (null == homeUnit || null == guestUnit) {
                continue;
            }
            // When several segments tie at a maximum, each of them is flagged.
            GoalRowItem goalItem = new GoalRowItem(CHILD_TYPE_SHIQIU_DATA, homeUnit, guestUnit);
            goalItem.homeGoalHighlight = matchesPercent(homeUnit.getJQ(), maxHomeGoal);
            goalItem.homeConcedeHighlight = matchesPercent(homeUnit.getSQ(), maxHomeConcede);
            goalItem.awayGoalHighlight = matchesPercent(guestUnit.getJQ(), maxAwayGoal);
            goalItem.awayConcedeHighlight = matchesPercent(guestUnit.getSQ(), maxAwayConcede);

            items.add(goalItem);
        }

        childItems.add(items);
    }

    /**
     * Returns false whenever max is 0, so a column with no positive rate highlights nothing, even
     * rows that parse to 0.
     */
    private boolean matchesPercent(String original, int max) {
        return  max != 0 && max == parsePercent(original);
    }

    /**
     * Reads an integer percentage, so "37%" gives 37. Empty or null text, or text without a
     * trailing "%", gives 0. A non-integer prefix such as "12.5%" makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int parsePercent(String original) {
        if (TextUtils.isEmpty(original) || !original.endsWith(percentSign)) {
            return 0;
        }
        return Integer.parseInt(original.substring(0, original.length() - 1));
    }

    /**
     * Shares its layout with the goal-rate row. The left side shows the home team's counts in home
     * and away games, the center shows the outcome label, and the right shows the away team's
     * counts.
     */
    private View getHalfStatView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_live_statistics_shiqiu, null);
        }
        HalfFullCountItem item = (HalfFullCountItem) getChild(groupPosition, childPosition);
        if (null == item) {
            return convertView;
        }

        // countItem is non-null here because addHalfFullCount wraps only non-null entries. The int
        // counts are turned into text by concatenation.
        AllHalfResultCount.AllHalfResultCountItem body = item.countItem;
        ViewHelper.setText(convertView, R.id.data_left1, body.homeTeamHomeScene + "");
        ViewHelper.setText(convertView, R.id.data_left2, body.homeTeamAwayScene + "");
        ViewHelper.setText(convertView, R.id.data, body.countType);
        ViewHelper.setText(convertView, R.id.data_right1, body.awayTeamHomeScene + "");
        ViewHelper.setText(convertView, R.id.data_right2, body.awayTeamAwayScene + "");
        return convertView;
    }

    /**
     * Binds one rate pair: the home label with the home team's rate, and the mirrored label with
     * the away team's rate.
     */
    private View getBanQuanChangView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_live_ban_quan_chang_graph, null);
        }

        HalfFullRateItem item = (HalfFullRateItem) getChild(groupPosition, childPosition);
        if (null == item) {
            return convertView;
        }

        ViewHelper.setText(convertView, R.id.home_title, item.homeLabel);
        ViewHelper.setText(convertView, R.id.away_title, item.awayLabel);

        // Both rates share one color: red when the row holds both maxima, otherwise the hint
        // color.
        int color = hintColor;
        if (item.highlighted) {
            color =  redColor;
        }

        ViewHelper.setTextColor(convertView, R.id.home_rate, item.homeRateText, color);
        ViewHelper.setTextColor(convertView, R.id.away_rate, item.awayRateText, color);
        ViewHelper.setText(convertView, R.id.home_hint, "近两赛季主队" + item.homeLabel + "打出的概率");
        ViewHelper.setText(convertView, R.id.away_hint, "近两赛季客队" + item.awayLabel + "打出的概率");
        return convertView;
    }

    /**
     * Builds two sections from the half-time/full-time count map: a count table ("半/全场胜负统计") with
     * per-team totals in its header, and a rate section ("半/全场模型") comparing paired outcomes. The
     * rate group is appended before the count group, although the count list is built first.
     */
    public void addHalfFullSection(MatchDetailAnalyzeDataEntity.MatchDetailData body, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (null == body) {
            return;
        }

        AllHalfResultCount count = body.allHalfResultCount;
        if (null == count) {
            return ;
        }
        HashMap<String, AllHalfResultCount.AllHalfResultCountItem> items = count.mCountItems;
        if (null == items || items.size() <= 0) {
            return ;
        }

        List<BaseTypeItem> list = new ArrayList<>();
        // The title row is added first; its labels are filled once the totals below are known.
        TitleItem titleItem = new TitleItem(CHILD_TYPE_SHIQIU_TITLE);
        list.add(titleItem);

        int home1 = 0;
        int home2 = 0;
        int away1 = 0;
        int away2 = 0;

        // The totals sum every entry in the map, not only the nine labels below, so an extra key
        // still raises the header counts.
        for (String key : items.keySet()) {
            AllHalfResultCount.AllHalfResultCountItem child = items.get(key);
            if (null != child) {
                home1 += child.homeTeamHomeScene;
                home2 += child.homeTeamAwayScene;
                away1 += child.awayTeamHomeScene;
                away2 += child.awayTeamAwayScene;
            }
        }
        titleItem.leftTitle1 = "主场(" + home1 + ")";
        titleItem.leftTitle2 = "客场(" + home2 + ")";
        titleItem.rightTitle1 = "主场(" + away1 + ")";
        titleItem.rightTitle2 = "客场(" + away2 + ")";
        // Rows follow a fixed order of nine labels, half-time win/draw/loss by full-time
        // win/draw/loss. A label missing from the map adds no row, so the table can have fewer
        // than nine data rows.
        String label = "半胜/全胜";
        addHalfFullCount(list, items.get(label));
        label = "半胜/全平";
        addHalfFullCount(list, items.get(label));
        label = "半胜/全负";
        addHalfFullCount(list, items.get(label));

        label = "半平/全胜";
        addHalfFullCount(list, items.get(label));
        label = "半平/全平";
        addHalfFullCount(list, items.get(label));
        label = "半平/全负";
        addHalfFullCount(list, items.get(label));

        label = "半负/全胜";
        addHalfFullCount(list, items.get(label));
        label = "半负/全平";
        addHalfFullCount(list, items.get(label));
        label = "半负/全负";
        addHalfFullCount(list, items.get(label));

        // Spacer after the counts. Together with the title row, it means list is never empty when
        // the method reaches its end.
        list.add(new BaseTypeItem(CHILD_TYPE_EMPTY));

        List<BaseTypeItem> rateItems = new ArrayList<>();

        // 计算概率时，用的分母
        float home = home1;
        // The rate denominators are the home team's total home games and the away team's total
        // away games. Example: home1 = 20, and 5 home games of 半胜/全胜 give 0.25.
        float away = away2;

        float maxHomeRate = 0;
        float maxAwayRate = 0;
        // buffer carries the running maxima into and out of collectHalfFullRatio: index 0 for home
        // rates, index 1 for away rates.
        float[] buffer = new float[] {maxHomeRate, maxAwayRate};
        // Skipped when either total is 0, so nothing is divided by zero and no rate rows are made.
        if (home > 0 && away > 0) {
            label = "半胜/全胜";
            // Each home label is paired with its mirror from the away team's side, with win and
            // loss swapped, so 半胜/全胜 for the home team meets 半负/全负 for the away team. 半平/全平 pairs
            // with itself.
            String label2 = "半负/全负";
            collectHalfFullRatio(items, rateItems, label, label2, home, away, buffer);
            maxHomeRate = buffer[0];
            maxAwayRate = buffer[1];

            label = "半胜/全平";
            label2 = "半负/全平";
            collectHalfFullRatio(items, rateItems, label, label2, home, away, buffer);
            maxHomeRate = buffer[0];
            maxAwayRate = buffer[1];

            label = "半胜/全负";
            label2 = "半负/全胜";
            collectHalfFullRatio(items, rateItems, label, label2, home, away, buffer);
            maxHomeRate = buffer[0];
            maxAwayRate = buffer[1];


            label = "半平/全胜";
            label2 = "半平/全负";
            collectHalfFullRatio(items, rateItems, label, label2, home, away, buffer);
            maxHomeRate = buffer[0];
            maxAwayRate = buffer[1];

            label = "半平/全平";
            label2 = "半平/全平";
            collectHalfFullRatio(items, rateItems, label, label2, home, away, buffer);
            maxHomeRate = buffer[0];
            maxAwayRate = buffer[1];

            label = "半平/全负";
            label2 = "半平/全胜";
            collectHalfFullRatio(items, rateItems, label, label2, home, away, buffer);
            maxHomeRate = buffer[0];
            maxAwayRate = buffer[1];


            label = "半负/全胜";
            label2 = "半胜/全负";
            collectHalfFullRatio(items, rateItems, label, label2, home, away, buffer);
            maxHomeRate = buffer[0];
            maxAwayRate = buffer[1];

            label = "半负/全平";
            label2 = "半胜/全平";
            collectHalfFullRatio(items, rateItems, label, label2, home, away, buffer);
            maxHomeRate = buffer[0];
            maxAwayRate = buffer[1];

            label = "半负/全负";
            label2 = "半胜/全胜";
            collectHalfFullRatio(items, rateItems, label, label2, home, away, buffer);
            maxHomeRate = buffer[0];
            maxAwayRate = buffer[1];

            if (rateItems.size() > 0) {
                // 处理高亮显示
                for (BaseTypeItem baseTypeItem : rateItems) {
                    // A row is highlighted only when both its rates equal the overall maxima. If
                    // the two maxima fall in different rows, no row is highlighted. Exact float
                    // comparison works here because each maximum is a copy of a rate from the same
                    // division.
                    HalfFullRateItem halfFullRateItem = (HalfFullRateItem)baseTypeItem;
                    if (halfFullRateItem.homeRate == maxHomeRate && halfFullRateItem.awayRate == maxAwayRate) {
                        halfFullRateItem.highlighted = true;
                    } else {
                        halfFullRateItem.highlighted = false;
                    }
                }
            }
        }

        // The rate group goes first and only when at least one pair had both labels in the map.
        if (rateItems.size() > 0) {
            groups.add(new NormalExpandGroup("半/全场模型"));
            childItems.add(rateItems);
        }

        // At this point list holds the title and spacer rows, so the count group is added whenever
        // the map had entries.
        if (list.size() > 0) {
            groups.add(new NormalExpandGroup("半/全场胜负统计", "（近两赛季）"));
            childItems.add(list);
        }
    }

    /**
     * Appends one rate row and raises buffer[0] and buffer[1] to the new rates if they are larger.
     * A pair with a label missing from the map adds no row.
     */
    private void collectHalfFullRatio(HashMap<String, AllHalfResultCount.AllHalfResultCountItem> map, List<BaseTypeItem> items,
                                                     String homeLabel, String awayLabel, float home, float away, float[] buffer) {

        // buffer must have exactly two slots. A zero total, an empty map or a null list returns
        // without adding a row or changing the maxima.
        if (home == 0 || away == 0 || map == null || map.isEmpty() || null == items || null == buffer || buffer.length != 2) {
            return ;
        }

        AllHalfResultCount.AllHalfResultCountItem homeItem = map.get(homeLabel);
        AllHalfResultCount.AllHalfResultCountItem awayItem = map.get(awayLabel);
        if (null == homeItem || null == awayItem) {
            return ;
        }
        // Example: homeTeamHomeScene 5 over home 20 gives 0.25, and awayTeamAwayScene 4 over away
        // 16 gives 0.25. The float divisor makes the result fractional.
        float homeRate = homeItem.homeTeamHomeScene / home;
        float awayRate = awayItem.awayTeamAwayScene / away;
        addHalfFullRatioRow(items, homeRate, awayRate, homeLabel, awayLabel);

        if (buffer[0] < homeRate) {
            buffer[0] = homeRate;
        }

        if (buffer[1] < awayRate) {
            buffer[1] = awayRate;
        }
    }

    /**
     * A null entry, which is what a label missing from the map yields, is skipped. A non-null
     * entry is wrapped as a count row.
     */
    private void addHalfFullCount(List<BaseTypeItem> items, AllHalfResultCount.AllHalfResultCountItem item) {
        if (null == item) {
            return ;
        }
        HalfFullCountItem countItem = new HalfFullCountItem(CHILD_TYPE_SHIQIU_STAT, item);
        items.add(countItem);
    }

    /**
     * Wraps one rate pair as a CHILD_TYPE_BAN_QUAN_CHANG row. highlighted starts false until
     * addHalfFullSection sets it.
     */
    private void addHalfFullRatioRow(List<BaseTypeItem> items, float homeRate, float awayRate, String homeLabel, String awayLabel) {
        if (null == items) {
            return ;
        }
        HalfFullRateItem item = new HalfFullRateItem(CHILD_TYPE_BAN_QUAN_CHANG, homeLabel, homeRate, awayLabel, awayRate);
        items.add(item);
    }

    /**
     * Count row for getHalfStatView. When built by addHalfFullCount, countItem is non-null.
     */
    public static class HalfFullCountItem extends BaseTypeItem {
        public AllHalfResultCount.AllHalfResultCountItem countItem;

        public HalfFullCountItem(int type, AllHalfResultCount.AllHalfResultCountItem countItem) {
            super(type);
            this.countItem = countItem;
        }
    }

    /**
     * Rates are fractions such as 0.25. The two text fields are derived from them once, in the
     * constructor, by StringUtils.formatPercentValue with 2 as its precision argument, so changing
     * a rate later does not update its text.
     */
    public static class HalfFullRateItem extends BaseTypeItem {
        private String homeLabel;
        private float homeRate;
        private String homeRateText;
        private String awayLabel;
        private float awayRate;
        private String awayRateText;
        boolean highlighted;

        public HalfFullRateItem(int type, String homeLabel, float homeRate, String awayLabel, float awayRate) {
            super(type);
            this.homeLabel = homeLabel;
            this.homeRate = homeRate;
            this.awayLabel = awayLabel;
            this.awayRate = awayRate;
            homeRateText = StringUtils.formatPercentValue(homeRate, 2);
            awayRateText = StringUtils.formatPercentValue(awayRate, 2);
        }
    }

    @Override
    public int getChildTypeCount() {
        // Must stay above the largest child type value in use, currently 12.
        return CHILD_TYPE_LIMIT;
    }

    @Override
    public int getGroupTypeCount() {
        // A single group type, so GROUP_TYPE_MIDDLE (0) is the only valid group type value.
        return 1;
    }
    
    /**
     * Rebuilds the whole group list from one response. Sections are added in this order: BiFa,
     * quadrant model, then half/full (rates, then counts). Each builder appends to groups and
     * childItems in pairs, so index i of both lists describes one group. A null entity or data
     * returns before setData, leaving the current content.
     */
    public void buildAnalysisItems(MatchDetailAnalyzeDataEntity dataEntity) {
        if (null == dataEntity) {
            return;
        }
        MatchDetailAnalyzeDataEntity.MatchDetailData body = dataEntity.getData();
        if (null == body) {
            return;
        }

        ArrayList<BaseExpandGroup> groups = new ArrayList<>();
        ArrayList<List<BaseTypeItem>> childItems = new ArrayList<>();

        addBiFaOdds(body, groups, childItems);
        addGoalTimeline(body, groups, childItems);
        addHalfFullSection(body, groups, childItems);

        setData(groups, childItems);
    }

    /**
     * Data for a team header row. The shorter constructors default to an empty logo URL, the home
     * side and a hidden details link.
     */
    public static class TeamItem extends BaseTypeItem {
        String teamName;
        String logoUrl;
        boolean isHome;
        boolean showDetails; // 默认不显示

        public TeamItem(int type, String teamName) {
            this(type, teamName, "", true);
        }

        public TeamItem(int type, String teamName, String logoUrl, boolean isHome) {
            this(type, teamName, logoUrl, isHome, false);
        }

        public TeamItem(int type, String teamName, String logoUrl, boolean isHome, boolean showDetails) {
            super(type);
            this.teamName = teamName;
            this.logoUrl = logoUrl;
            this.isHome = isHome;
            this.showDetails = showDetails;
        }
    }

}
