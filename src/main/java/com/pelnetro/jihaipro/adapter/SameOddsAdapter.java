/*
 * Builds and binds the rows of a two-level expandable list of same-odds statistics for a match, in
 * up to three sections: European odds, Asian handicap and over/under. Data enters in one of two
 * ways. buildExpandGroups appends plain groups to lists the caller supplies.
 * populateSameOddsGroups and updateSameOddsGroup instead wrap each section in a SameOddsGroup tied
 * to a SparseArray entry keyed 1, 2 or 3, and hand the lists to the base adapter. In every section
 * the children are an optional CountItem graph row, then a TitleItem header, then one OddsItem per
 * past match. getChildView dispatches on each child's type constant to a bind method, which
 * inflates a layout only when convertView is null and then fills it.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeProbEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailSameOddsCompanyEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.HistogramView;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：析-相同赔率界面adapter
 */
public class SameOddsAdapter extends NormalExpandAdapter {

    /**
     * Equals the ten child type constants 0 to 9 below. getChildTypeCount returns it so the list
     * keeps a separate recycle pool per type. A new type needs this raised, or a recycled view of
     * another layout can reach a bind method.
     */
    protected static final int CHILD_TYPE_COUNT = 10;

    /**
     * Set through setExpandListView and read only by expandGroupIfCollapsed. While it is null,
     * updateSameOddsGroup refreshes rows but does not expand the group.
     */
    private ExpandableListView expandListView;
    /**
     * 胜负颜色
     */
    private final int colorGreen = AppUtils.getColorRes(R.color.text_green_color);
    /**
     * Default colour, used for a result that matches no label and for current odds equal to the
     * opening odds.
     */
    private final int colorBlack = AppUtils.getColorRes(R.color.text_black_color);
    /**
     * Used for a win-side result and for current odds above the opening odds.
     */
    private final int colorRed = AppUtils.getColorRes(R.color.text_red_color);
    /**
     * Used for a draw-side result ("走" or "平").
     */
    private final int colorBlue = AppUtils.getColorRes(R.color.text_blue_color);
    /**
     * These three odds colours are the histogram bar colours, in the order first, second, third
     * bar.
     */
    private final int colorOddsRed = AppUtils.getColorRes(R.color.odds_red_color);
    private final int colorOddsBlue = AppUtils.getColorRes(R.color.odds_blue_color);
    private final int colorOddsGreen = AppUtils.getColorRes(R.color.odds_green_color);


    /**
     * Child view types. getChildView compares getChildType's result against these, and each value
     * must stay below CHILD_TYPE_COUNT.
     */
    private static final int TYPE_TEAM = 0;                // 队伍组item
    private static final int TYPE_ODDS_TITLE = 1;          // 赔率标题
    private static final int TYPE_GRAPH_EUROPE = 2;        // 欧赔统计百分比图表
    private static final int TYPE_GRAPH_ASIA = 3;          // 亚赔统计百分比图表
    private static final int TYPE_GRAPH_DAXIAO = 4;        // 大小统计百分比图表
    /**
     * bindOddsView and bindOddsValues also receive TYPE_ODDS_EUROPE, TYPE_ODDS_ASIA and
     * TYPE_ODDS_DAXIAO to choose result labels and the formatting of the middle value.
     */
    private static final int TYPE_ODDS_EUROPE = 5;         // 欧赔内容项
    private static final int TYPE_GRAPH_SUMMARY = 6;       // 统计图表
    private static final int TYPE_ODDS_ASIA = 7;           // 亚赔内容项
    private static final int TYPE_ODDS_DAXIAO = 8;         // 大小内容项
    /**
     * A placeholder row that the section builders add when a section has no odds rows, so the
     * group still has a child to show.
     */
    private static final int TYPE_EMPTY = 9;               // 无数据

    /**
     * Needed only for automatic expansion after updateSameOddsGroup; without it, groups keep their
     * current expanded state.
     */
    public void setExpandListView(ExpandableListView expandListView) {
        this.expandListView = expandListView;
    }

    /**
     * 相同赔率group item
     *
     *  相同欧赔分组
     *      欧赔百分比图表
     *      欧赔title 胜负
     *      欧赔赔率详情
     *  相同亚赔分组
     *      亚赔百分比图表
     *      亚赔title 盘口
     *      亚赔赔率详情
     *  相同大小盘分组
     *      大小盘百分比图表
     *      大小盘title 大小
     *      大小盘赔率详情
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The type picks both the layout and the cast applied to getChild, so an item's type must
        // agree with its class (CountItem, TitleItem or OddsItem).
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case TYPE_EMPTY: {
                // The empty row carries no data, so a recycled view is returned as it is.
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.match_empty_no_data_item, null);
                }
                break;
            }
            // Team rows are TitleItems whose title goes into the team text view.
            case TYPE_TEAM: {
                // 队伍
                convertView = bindTeamView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            }
            case TYPE_ODDS_TITLE: {
                convertView = bindOddsTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            }
            // All three odds row types share one layout. The type is passed on to pick the result
            // labels and the middle-value format.
            case TYPE_ODDS_EUROPE:
            case TYPE_ODDS_ASIA:
            case TYPE_ODDS_DAXIAO: {
                // 赔率内容
                convertView = bindOddsView(groupPosition, childPosition, isLastChild, convertView, parent, type);
                break;
            }
            // All graph types share one layout. Their labels come from CountItem.countType, not
            // from this view type.
            case TYPE_GRAPH_EUROPE:
            case TYPE_GRAPH_ASIA:
            case TYPE_GRAPH_DAXIAO:
            case TYPE_GRAPH_SUMMARY: {
                convertView = bindGraphView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            }
        }
        return convertView;
    }

    /**
     * 相同赔率分组
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated only once; a recycled header view is refilled below.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.match_list_analyze_basic_group, null);
        }
        // The cast holds because both builders add NormalExpandGroup or its subclass
        // SameOddsGroup.
        NormalExpandGroup groupItem = (NormalExpandGroup) getGroup(groupPosition);
        if(groupItem != null){
            getGroupType(groupPosition);
            // Only a SameOddsGroup carries a company item. For a plain NormalExpandGroup the name
            // views are left as they are.
            if(groupItem instanceof SameOddsGroup){
                SameOddsGroup analysisItem = (SameOddsGroup) groupItem;
                // Defaults to an empty string, so a group with no company item hides both the name
                // and its expand arrow.
                String itemName = "";
                if(analysisItem.sameOddsItem != null){
                    itemName = analysisItem.sameOddsItem.getName();
                }
                TextView nameView = (TextView) ViewHelper.findView(convertView, R.id.name);
                View nameViewExpand = ViewHelper.findView(convertView, R.id.name_expand);
                if(nameView != null && nameViewExpand != null){
                    // The name and its arrow are shown or hidden together.
                    if(!TextUtils.isEmpty(itemName)){
                        nameView.setText(itemName);
                        nameView.setVisibility(View.VISIBLE);
                        nameViewExpand.setVisibility(View.VISIBLE);
                    }else{
                        nameView.setVisibility(View.GONE);
                        nameViewExpand.setVisibility(View.GONE);
                    }
                    // Listeners are rebuilt on every bind because a recycled view may now stand
                    // for another group position. PositionClickListener passes that position and
                    // group to groupClickListener.
                    nameView.setOnClickListener(new PositionClickListener<BaseExpandGroup>(groupPosition, analysisItem, groupClickListener));
                    nameViewExpand.setOnClickListener(new PositionClickListener<BaseExpandGroup>(groupPosition, analysisItem, groupClickListener));
                }
            }
            //隐藏中间部分内容
            ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.INVISIBLE);
            //刷新扩展图标
            IconTextView expandIcon = (IconTextView) ViewHelper.findView(convertView, R.id.expand);
            // The icon follows the group's own isExpand flag, which expandGroupIfCollapsed keeps
            // in step through setGroupExpanded.
            if(expandIcon != null){
                if(groupItem.isExpand){
                    expandIcon.setIconText(R.string.ic_group_expand);
                    expandIcon.setTextSize(expandIconSize);
                }else{
                    expandIcon.setIconText(R.string.ic_group_close);
                    expandIcon.setTextSize(closeIconSize);
                }
            }
            // setTextOrInvisible keeps the subtitle's space in the layout even when it is empty.
            ViewHelper.setText(convertView, R.id.title, groupItem.title);
            ViewHelper.setTextOrInvisible(convertView, R.id.subtitle, groupItem.subTitle);
        }
        return convertView;
    }

    /**
     * 配制悬浮窗口
     */
    @Override
    public void configureHeader(StickyTopExpandableListView header, View convertView, int currentGroupPosition, int firstVisibleItem, int firstVisibleItemPosition, boolean showHeader) {
        // Without a header view there is nothing to fill or measure.
        if(convertView == null){
            return;
        }
        // Repeats getGroupView's name binding for the group now pinned at the top of the list.
        NormalExpandGroup groupItem = (NormalExpandGroup) getGroup(currentGroupPosition);
        if(groupItem != null){
            getGroupType(currentGroupPosition);
            if(groupItem instanceof SameOddsGroup){
                SameOddsGroup analysisItem = (SameOddsGroup) groupItem;
                String itemName = "";
                if(analysisItem.sameOddsItem != null){
                    itemName = analysisItem.sameOddsItem.getName();
                }
                TextView nameView = (TextView) ViewHelper.findView(convertView, R.id.name);
                View nameViewExpand = ViewHelper.findView(convertView, R.id.name_expand);
                if(nameView != null && nameViewExpand != null){
                    // Hands the two name views to the sticky header before their text and
                    // visibility change.
                    header.setHeaderChildViews(nameView, nameViewExpand, null);
                    if(!TextUtils.isEmpty(itemName)){
                        nameView.setText(itemName);
                        nameView.setVisibility(View.VISIBLE);
                        nameViewExpand.setVisibility(View.VISIBLE);
                    }else{
                        nameView.setVisibility(View.GONE);
                        nameViewExpand.setVisibility(View.GONE);
                    }
                    nameView.setOnClickListener(new PositionClickListener<BaseExpandGroup>(currentGroupPosition, analysisItem, groupClickListener));
                    nameViewExpand.setOnClickListener(new PositionClickListener<BaseExpandGroup>(currentGroupPosition, analysisItem, groupClickListener));
                }
            }
            // Unlike getGroupView, this uses setTextOrHide for the title.
            ViewHelper.setTextOrHide(convertView, R.id.title, groupItem.title);
            ViewHelper.setTextOrInvisible(convertView, R.id.subtitle, groupItem.subTitle);
        }
        // Re-measures the header at its current width once its texts have changed.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(convertView.getWidth(), View.MeasureSpec.EXACTLY), convertView.getHeight());
        IconTextView expandIcon = (IconTextView) ViewHelper.findView(convertView, R.id.expand);
        if(expandIcon != null){
            // Here the icon follows the caller's showHeader flag, not the group's isExpand flag.
            if(showHeader){
                expandIcon.setIconText(R.string.ic_group_expand);
                expandIcon.setTextSize(expandIconSize);
            }else{
                expandIcon.setIconText(R.string.ic_group_close);
                expandIcon.setTextSize(closeIconSize);
            }
        }
    }

    /**
     * 绑定统计百分比图表
     */
    private View bindGraphView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflated once per recycled view; the histogram is reconfigured on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_analyze_prob_odds_graph, null);
        }
        // The cast holds for the graph types because the builders create only CountItems with
        // TYPE_GRAPH_* types.
        CountItem item = (CountItem) getChild(groupPosition, childPosition);
        if (item == null) {
            return convertView;
        }
        // When the count is null, a recycled view keeps its previous contents.
        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount count = item.probabilityCount;
        if (count != null) {
            HistogramView histogramView = (HistogramView) ViewHelper.findView(convertView, R.id.histogram);
            // Each colour pairs with the data and label at the same index: win, draw, loss.
            int[] barColors = new int[]{colorOddsRed, colorOddsBlue, colorOddsGreen};
            String[] dataNames = new String[3];
            String[] subDataNames = new String[3];
            // countType is set by the builders right after constructing the CountItem. The title
            // reads, for example, "近12场相同欧赔数据" when matchCount is 12.
            switch (item.countType) {
                case CountItem.TYPE_EUROPE:
                    ViewHelper.setText(convertView, R.id.graph_title, "近" + count.matchCount + "场相同欧赔数据");
                    dataNames[0] = "胜";
                    dataNames[1] = "平";
                    dataNames[2] = "负";
                    subDataNames[0] = "主胜";
                    subDataNames[1] = "平局";
                    subDataNames[2] = "客胜";
                    break;
                case CountItem.TYPE_ASIA:
                    ViewHelper.setText(convertView, R.id.graph_title, "近" + count.matchCount + "场相同亚赔数据");
                    dataNames[0] = "赢";
                    dataNames[1] = "走";
                    dataNames[2] = "输";
                    subDataNames[0] = "上盘";
                    subDataNames[1] = "让球";
                    subDataNames[2] = "下盘";
                    break;
                case CountItem.TYPE_DAXIAO:
                    ViewHelper.setText(convertView, R.id.graph_title, "近" + count.matchCount + "场相同大小数据");
                    dataNames[0] = "大";
                    dataNames[1] = "走";
                    dataNames[2] = "小";
                    subDataNames[0] = "大球";
                    subDataNames[1] = "盘口";
                    subDataNames[2] = "小球";
                    break;
            }
            // The three ratio strings are parsed to numbers. The maximum is their sum, so with
            // parsed values 5, 3 and 2 the maximum is 10 and the first bar fills half the scale.
            float data1 = StringUtils.parsePercent(count.winRadio);
            float data2 = StringUtils.parsePercent(count.drawRadio);
            float data3 = StringUtils.parsePercent(count.failRadio);
            float[] datas = new float[]{data1, data2, data3};
            histogramView.setMaxDataSize(data1 + data2 + data3);
            histogramView.setDatas(datas);
            histogramView.setDataNames(dataNames);
            histogramView.setBarColors(barColors);
            // Each bar's label is its value formatted as a percentage with no decimal digits.
            histogramView.setDataToTextListener(new HistogramView.DataToTextListener() {
                @Override
                public String format(float dataValue) {
                    return StringUtils.formatPercentDigits(dataValue, 0);
                }
            });
            ViewHelper.setText(convertView, R.id.data1_name, subDataNames[0]);
            ViewHelper.setText(convertView, R.id.data2_name, subDataNames[1]);
            ViewHelper.setText(convertView, R.id.data3_name, subDataNames[2]);
            // Opening odds of the first listed match, copied into the CountItem by the section
            // builders.
            ViewHelper.setText(convertView, R.id.data1_first_odds, item.firstUpOdds);
            ViewHelper.setText(convertView, R.id.data2_first_odds, item.firstGoalOdds);
            ViewHelper.setText(convertView, R.id.data3_first_odds, item.firstDownOdds);
        }
        return convertView;
    }

    /**
     * 绑定相同赔率标题
     */
    private View bindOddsTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Fills the header row above the match rows, for example "胜负", "盘口" or "大小".
        if(convertView == null){
            convertView = inflater.inflate(R.layout.match_detail_analyze_prob_odds_title, null);
        }
        TitleItem item = (TitleItem) getChild(groupPosition, childPosition);
        if(item != null){
            ViewHelper.setText(convertView, R.id.item_type, item.title);
        }
        return convertView;
    }


    /**
     * 欧赔统计
     */
    private View bindOddsCountView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Fills a count row: a caption such as "近N场<name>相同欧赔" built from matchCount and name,
        // followed by the three ratios. The win count is forced visible.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.match_detail_analyze_prob_odds_count, null);
        }
        CountItem item = (CountItem) getChild(groupPosition, childPosition);
        if(item == null){
            return convertView;
        }
        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount count = item.probabilityCount;
        if(count != null){
            ViewHelper.setText(convertView, R.id.name, "近" + count.matchCount + "场" + count.name + "相同欧赔");
            ViewHelper.setTextWithVisibility(convertView, R.id.win_count, count.winRadio, View.VISIBLE);
            ViewHelper.setText(convertView, R.id.draw_count, count.drawRadio);
            ViewHelper.setText(convertView, R.id.fail_count, count.failRadio);
        }
        return convertView;
    }

    /**
     * 亚赔统计
     */
    private View bindAsiaCountView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same as bindOddsCountView but with its own layout, and the caption ends in "相同亚赔".
        if(convertView == null){
            convertView = inflater.inflate(R.layout.match_detail_analyze_prob_odds_count2, null);
        }
        CountItem item = (CountItem) getChild(groupPosition, childPosition);
        if(item == null){
            return convertView;
        }
        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount count = item.probabilityCount;
        if(count != null){
            ViewHelper.setText(convertView, R.id.name, "近" + count.matchCount + "场" + count.name + "相同亚赔");
            ViewHelper.setTextWithVisibility(convertView, R.id.win_count, count.winRadio, View.VISIBLE);
            ViewHelper.setText(convertView, R.id.draw_count, count.drawRadio);
            ViewHelper.setText(convertView, R.id.fail_count, count.failRadio);
        }
        return convertView;
    }

    /**
     * 绑定相同赔率内容
     */
    private View bindOddsView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent, int type) {
        // One row per past match: competition, team names, score, opening and current odds, and a
        // coloured result.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.match_detail_analyze_prob_odds, null);
        }
        // The cast holds because only OddsItems carry TYPE_ODDS_* types.
        OddsItem item = (OddsItem) getChild(groupPosition, childPosition);
        if(item == null){
            return convertView;
        }
        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds = item.odds;
        if(odds != null){
            ViewHelper.setText(convertView, R.id.match, odds.matchName);
            ViewHelper.setText(convertView, R.id.home_name, odds.homeName);
            ViewHelper.setText(convertView, R.id.away_name, odds.awayName);
            // Concatenating with an empty string passes the score to setText as text.
            ViewHelper.setText(convertView, R.id.home_score, "" + odds.homeScore);
            ViewHelper.setText(convertView, R.id.away_score, "" + odds.awayScore);
            // 即时赔率、初盘赔率
            bindOddsValues(convertView, odds, type);
            // The labels must match the result strings in the data. The win, draw and loss order
            // matches the up, middle and down odds columns.
            String winName = null;
            String drawName = null;
            String failName = null;
            switch (type){
                case TYPE_ODDS_EUROPE: {
                    winName = "胜";
                    drawName = "平";
                    failName = "负";
                    break;
                }
                case TYPE_ODDS_ASIA: {
                    winName = "赢";
                    drawName = "走";
                    failName = "输";
                    break;
                }
                case TYPE_ODDS_DAXIAO: {
                    winName = "大";
                    drawName = "走";
                    failName = "小";
                    break;
                }
            }
            // A matching result is red for win, blue for draw and green for loss; anything else
            // stays black. For example, an Asian row with result "走" is blue. A null result
            // matches nothing, because equals(null) is false.
            int resultColor = colorBlack;
            if(winName.equals(odds.result)){
                resultColor = colorRed;
            }else if(drawName.equals(odds.result)){
                resultColor = colorBlue;
            }else if(failName.equals(odds.result)){
                resultColor = colorGreen;
            }
            ViewHelper.setTextColor(convertView, R.id.result, odds.result, resultColor);
        }
        return convertView;
    }

    /**
     * 绑定赔率数据
     * @param view
     * @param odds
     * @param type 赔率类型
     */
    private void bindOddsValues(View view, MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds, int type) {
        // Opening odds. The up and down values are prices, and the middle value is a price only
        // for European odds.
        float chupanUp = odds.chupanUp;
        float chupanGoal = odds.chupanGoal;
        float chupanDown = odds.chupanDown;
        ViewHelper.setPriceText(view, R.id.chupan_up, chupanUp);
        // For European odds the middle value is the draw price. For Asian and over/under it is the
        // handicap line, so it goes through setNumberText instead.
        if(type == TYPE_ODDS_EUROPE){
            ViewHelper.setPriceText(view, R.id.chupan_goal, chupanGoal);
        }else{
            ViewHelper.setNumberText(view, R.id.chupan_goal, chupanGoal);
        }
        ViewHelper.setPriceText(view, R.id.chupan_down, chupanDown);

        float jishiUp = odds.jishiUp;
        float jishiGoal = odds.jishiGoal;
        float jishiDown = odds.jishiDown;
        // 即时赔率相对初盘升高显示红色，降低显示绿色
        int color = colorBlack;
        // Current up odds are compared directly with the opening value. For example, 1.90 at
        // opening and 2.05 now is red, the reverse is green, and equal is black.
        if(jishiUp > chupanUp){
            color = colorRed;
        }else if(jishiUp < chupanUp){
            color = colorGreen;
        }
        ViewHelper.setPriceTextColor(view, R.id.jishi_up, jishiUp, color);

        // The middle value's direction comes from AppUtils.getTrend rather than a plain
        // comparison. RISE is red, LOWER is green, anything else is black.
        FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(chupanGoal, jishiGoal);
        if(trend == FootballDetailActivity.OddsTrend.RISE){
            color = colorRed;
        }else if(trend == FootballDetailActivity.OddsTrend.LOWER){
            color = colorGreen;
        }else{
            color = colorBlack;
        }
        if(type == TYPE_ODDS_EUROPE){
            ViewHelper.setPriceTextColor(view, R.id.jishi_goal, jishiGoal, color);
        }else{
            ViewHelper.setNumberTextColor(view, R.id.jishi_goal, jishiGoal, color);
        }

        // Reset to black, because color still holds the middle value's colour.
        color = colorBlack;
        if(jishiDown > chupanDown){
            color = colorRed;
        }else if(jishiDown < chupanDown){
            color = colorGreen;
        }
        ViewHelper.setPriceTextColor(view, R.id.jishi_down, jishiDown, color);
    }

    /**
     * 构建详情数据层次等级
     * @param analyzeProbability 分析
     * @param groupItems 小组数据
     * @param groupData 内容数据
     */
    public void buildExpandGroups(MatchDetailAnalyzeProbEntity.AnalyzeProbability analyzeProbability, List<BaseExpandGroup> groupItems, List<List<BaseTypeItem>> groupData){
        // Returns silently, without touching the caller's lists, when no analysis or odds data is
        // present. Results are appended, never cleared, so the caller must pass fresh lists.
        if(analyzeProbability == null) return;
        MatchDetailAnalyzeProbEntity.Bet365 listBet365 = analyzeProbability.getBet365();
        if(listBet365 == null) return;
        // 欧赔赔率数据
        List<BaseTypeItem> oddsEuropeItems = new ArrayList<BaseTypeItem>();
        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount europeCount = listBet365.europeCount;
        List<MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds> oddsEuropeList = listBet365.europeOddsList;
        // A section with a null or empty match list produces no group at all. The SameOddsGroup
        // path instead adds a TYPE_EMPTY row.
        if(oddsEuropeList != null && oddsEuropeList.size() > 0){
            CountItem countTypeItem = null;
            if(europeCount != null){
                countTypeItem = new CountItem(TYPE_GRAPH_EUROPE, europeCount);
                countTypeItem.countType = CountItem.TYPE_EUROPE;
                oddsEuropeItems.add(countTypeItem);
            }
            // The title row is added even when there is no count entity, so a non-empty match list
            // always yields at least two rows.
            TitleItem titleItem = new TitleItem(TYPE_ODDS_TITLE, "胜负");
            oddsEuropeItems.add(titleItem);
            int len = oddsEuropeList.size();
            for(int i=0; i<len; i++){
                MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds = oddsEuropeList.get(i);
                OddsItem oddsItem = new OddsItem(TYPE_ODDS_EUROPE, odds);
                // Only the first match's opening odds go into the graph row. The European middle
                // value is formatted as a two-decimal price.
                if(i == 0 && countTypeItem != null){
                    countTypeItem.firstUpOdds = StringUtils.formatDouble(odds.chupanUp, 2);
                    countTypeItem.firstGoalOdds = StringUtils.formatDouble(odds.chupanGoal, 2);
                    countTypeItem.firstDownOdds = StringUtils.formatDouble(odds.chupanDown, 2);
                }
                oddsEuropeItems.add(oddsItem);
            }
        }
        // Groups and their child lists are appended together, so index i in groupItems matches
        // index i in groupData.
        if(oddsEuropeItems.size() > 0){
            groupItems.add(new NormalExpandGroup("相同欧赔"));
            groupData.add(oddsEuropeItems);
        }

        // 亚赔赔率数据
        List<BaseTypeItem> oddsAsiaItems = new ArrayList<BaseTypeItem>();
        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount asiaCount = listBet365.asiaCount;
        List<MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds> oddsAsiaList = listBet365.asiaOddsList;
        if(oddsAsiaList != null && oddsAsiaList.size() > 0){
            CountItem countTypeItem = null;
            if(asiaCount != null){
                countTypeItem = new CountItem(TYPE_GRAPH_ASIA, asiaCount);
                countTypeItem.countType = CountItem.TYPE_ASIA;
                oddsAsiaItems.add(countTypeItem);
            }
            TitleItem titleItem = new TitleItem(TYPE_ODDS_TITLE, "盘口");
            oddsAsiaItems.add(titleItem);
            int len = oddsAsiaList.size();
            for(int i=0; i<len; i++){
                MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds = oddsAsiaList.get(i);
                OddsItem oddsItem = new OddsItem(TYPE_ODDS_ASIA, odds);
                if(i == 0 && countTypeItem != null){
                    countTypeItem.firstUpOdds = StringUtils.formatDouble(odds.chupanUp, 2);
                    // For Asian odds the first match's middle value is a handicap line, formatted
                    // by formatHandicapNumeric instead of as a price.
                    countTypeItem.firstGoalOdds = MatchTextUtils.formatHandicapNumeric(odds.chupanGoal);
                    countTypeItem.firstDownOdds = StringUtils.formatDouble(odds.chupanDown, 2);
                }
                oddsAsiaItems.add(oddsItem);
            }
        }
        if(oddsAsiaItems.size() > 0){
            // A plain NormalExpandGroup carries no company item, so the header shows no company
            // name.
            groupItems.add(new NormalExpandGroup("相同亚赔"));
            groupData.add(oddsAsiaItems);
        }

        // 大小盘赔率数据
        List<BaseTypeItem> oddsDaXiaoItems = new ArrayList<BaseTypeItem>();
        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount daXiaoCount = listBet365.daXiaoCount;
        List<MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds> oddsDaXiaoList = listBet365.daXiaoOddsList;
        if(oddsDaXiaoList != null && oddsDaXiaoList.size() > 0){
            CountItem countTypeItem = null;
            if(daXiaoCount != null){
                countTypeItem = new CountItem(TYPE_GRAPH_DAXIAO, daXiaoCount);
                countTypeItem.countType = CountItem.TYPE_DAXIAO;
                oddsDaXiaoItems.add(countTypeItem);
            }
            TitleItem titleItem = new TitleItem(TYPE_ODDS_TITLE, "大小");
            oddsDaXiaoItems.add(titleItem);
            int len = oddsDaXiaoList.size();
            for(int i=0; i<len; i++){
                MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds = oddsDaXiaoList.get(i);
                OddsItem oddsItem = new OddsItem(TYPE_ODDS_DAXIAO, odds);
                if(i == 0 && countTypeItem != null){
                    countTypeItem.firstUpOdds = StringUtils.formatDouble(odds.chupanUp, 2);
                    countTypeItem.firstGoalOdds = MatchTextUtils.formatHandicapNumeric(odds.chupanGoal);
                    countTypeItem.firstDownOdds = StringUtils.formatDouble(odds.chupanDown, 2);
                }
                oddsDaXiaoItems.add(oddsItem);
            }
        }
        if(oddsDaXiaoItems.size() > 0){
            groupItems.add(new NormalExpandGroup("相同大小盘"));
            groupData.add(oddsDaXiaoItems);
        }
    }

    /**
     * 绑定队伍
     */
    private View bindTeamView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Fills a team row from a TitleItem's title.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.match_detail_analyze_team, null);
        }
        TitleItem item = (TitleItem) getChild(groupPosition, childPosition);
        if(item != null){
            ViewHelper.setText(convertView, R.id.team, item.title);
        }
        return convertView;
    }

    /**
     * Must match the number of distinct child types returned for recycling.
     */
    @Override
    public int getChildTypeCount() {
        return CHILD_TYPE_COUNT;
    }

    /**
     * The graph row for one section. Its type is a TYPE_GRAPH_* view type, while countType (1 to
     * 3) separately chooses the labels. The constructor leaves countType at 0, and with 0 the
     * label switch matches no case, so the builders set it afterwards.
     */
    public static class CountItem extends BaseTypeItem {
        public static final int TYPE_EUROPE = 1;
        public static final int TYPE_ASIA = 2;
        public static final int TYPE_DAXIAO = 3;

        /**
         * Holds the match count and the win, draw and loss ratios shown in the histogram.
         */
        public MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount probabilityCount;

        public int countType;
        // 首场比赛的初盘赔率
        private String firstUpOdds;
        private String firstGoalOdds;
        private String firstDownOdds;

        public CountItem(int type, MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount probabilityCount) {
            super(type);
            this.probabilityCount = probabilityCount;
        }
    }

    /**
     * A single line of text, used for the odds title row and for team rows.
     */
    public static class TitleItem extends BaseTypeItem {
        String title;

        public TitleItem(int type, String title) {
            super(type);
            this.title = title;
        }
    }

    /**
     * One past match's odds and result, rendered by bindOddsView according to its TYPE_ODDS_*
     * type.
     */
    public static class OddsItem extends BaseTypeItem {
        public String label;
        public MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds;

        public OddsItem(int type, MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds) {
            super(type);
            this.odds = odds;
        }

    }

    /**
     * Replaces the adapter's data with one SameOddsGroup for each of the three types present in
     * the array. With no analysis or an empty array it returns early, and the current data stays.
     */
    public void populateSameOddsGroups(MatchDetailAnalyzeProbEntity.AnalyzeProbability analyzeProbability, SparseArray<MatchDetailSameOddsCompanyEntity.MatchDetailSameOddsCompanyItem> sameOddsArray) {
        if(analyzeProbability == null || sameOddsArray == null || sameOddsArray.size() == 0){
            return;
        }
        ArrayList<BaseExpandGroup> groupItems = new ArrayList<>();
        ArrayList<List<BaseTypeItem>> groupData = new ArrayList<>();
        // A missing odds block still yields the groups, each with only the TYPE_EMPTY row.
        addSameOddsGroups(analyzeProbability.getBet365(), groupItems, groupData, sameOddsArray);
        setData(groupItems, groupData);
    }

    /**
     * Refreshes, in place, the first SameOddsGroup whose groupType equals type, using new company
     * data and new rows. It relies on the lists set by populateSameOddsGroups.
     */
    public void updateSameOddsGroup(MatchDetailAnalyzeProbEntity.AnalyzeProbability analyzeProbability, SparseArray<MatchDetailSameOddsCompanyEntity.MatchDetailSameOddsCompanyItem> array,
                                    int type) {
        // Before any data is set there is nothing to update.
        if(groups == null || groups.isEmpty() || children == null || children.isEmpty()){
            return;
        }
        MatchDetailAnalyzeProbEntity.Bet365 listBet365 = analyzeProbability.getBet365();
        int len = groups.size();
        // Scans groups in order and stops at the first match through the break. When no group
        // matches, nothing is notified.
        for(int i = 0; i < len; i++){
            BaseExpandGroup groupItem = groups.get(i);
            if(!(groupItem instanceof SameOddsGroup)){
                continue;
            }
            SameOddsGroup sameOddsGroup = (SameOddsGroup) groupItem;
            if(sameOddsGroup.groupType != type){
                continue;
            }
            // The company entry is replaced with array.get(type). A missing entry leaves it null,
            // and the header then hides the name.
            sameOddsGroup.sameOddsItem = array.get(type);
            // Only indexes that exist in children are rebuilt. The group's company item is updated
            // either way.
            if(i < children.size()){
                List<BaseTypeItem> items = children.get(i);
                // The existing list is cleared and refilled in place, so the adapter's children
                // list shows the new rows without a new setData.
                items.clear();
                if(listBet365 != null){
                    if(type == SameOddsGroup.TYPE_EUROPE){
                        addEuropeItems(listBet365, items);
                    }else if(type == SameOddsGroup.TYPE_ASIA){
                        addAsiaItems(listBet365, items);
                    }else if(type == SameOddsGroup.TYPE_DAXIAO){
                        addDaXiaoItems(listBet365, items);
                    }
                }
                // Keeps at least one child so the expanded group shows the empty-data row.
                if(items.isEmpty()){
                    items.add(new BaseTypeItem(TYPE_EMPTY));
                }
            }
            // Data is refreshed first and the group then expanded, so the new rows are what become
            // visible.
            notifyDataSetChanged();
            expandGroupIfCollapsed(i);
            break;
        }
    }

    /**
     * Expands the group on the list view and records it in the adapter, so the isExpand flag that
     * drives the header icon agrees.
     */
    private void expandGroupIfCollapsed(int groupPosition) {
        if(expandListView != null && !expandListView.isGroupExpanded(groupPosition)){
            expandListView.expandGroup(groupPosition);
            setGroupExpanded(groupPosition, true);
        }
    }

    /**
     * Adds groups in a fixed order (European, Asian, over/under), but only for types whose company
     * entry is in the array. Every group added gets at least one child row.
     */
    private void addSameOddsGroups(MatchDetailAnalyzeProbEntity.Bet365 listBet365, List<BaseExpandGroup> groupItems, List<List<BaseTypeItem>> groupData, SparseArray<MatchDetailSameOddsCompanyEntity.MatchDetailSameOddsCompanyItem> array) {
        // 相同欧赔
        List<BaseTypeItem> oddsEuropeItems = new ArrayList<BaseTypeItem>();
        MatchDetailSameOddsCompanyEntity.MatchDetailSameOddsCompanyItem sameOddsEuropeItem = array.get(SameOddsGroup.TYPE_EUROPE);
        if(sameOddsEuropeItem != null){
            if(listBet365 != null){
                addEuropeItems(listBet365, oddsEuropeItems);
            }
            if(oddsEuropeItems.isEmpty()){
                oddsEuropeItems.add(new BaseTypeItem(TYPE_EMPTY));
            }
            groupItems.add(new SameOddsGroup("相同欧赔", SameOddsGroup.TYPE_EUROPE, sameOddsEuropeItem));
            groupData.add(oddsEuropeItems);
        }

        // 相同亚赔
        MatchDetailSameOddsCompanyEntity.MatchDetailSameOddsCompanyItem sameOddsAsiaItem = array.get(SameOddsGroup.TYPE_ASIA);
        if(sameOddsAsiaItem != null){
            List<BaseTypeItem> oddsAsiaItems = new ArrayList<BaseTypeItem>();
            if(listBet365 != null){
                addAsiaItems(listBet365, oddsAsiaItems);
            }
            if(oddsAsiaItems.isEmpty()){
                oddsAsiaItems.add(new BaseTypeItem(TYPE_EMPTY));
            }
            groupItems.add(new SameOddsGroup("相同亚赔", SameOddsGroup.TYPE_ASIA, sameOddsAsiaItem));
            groupData.add(oddsAsiaItems);
        }

        // 相同大小盘
        MatchDetailSameOddsCompanyEntity.MatchDetailSameOddsCompanyItem sameOddsDaXiaoItem = array.get(SameOddsGroup.TYPE_DAXIAO);
        if(sameOddsDaXiaoItem != null){
            List<BaseTypeItem> oddsDaXiaoItems = new ArrayList<BaseTypeItem>();
            if(listBet365 != null){
                addDaXiaoItems(listBet365, oddsDaXiaoItems);
            }
            if(oddsDaXiaoItems.isEmpty()){
                oddsDaXiaoItems.add(new BaseTypeItem(TYPE_EMPTY));
            }
            groupItems.add(new SameOddsGroup("相同大小盘", SameOddsGroup.TYPE_DAXIAO, sameOddsDaXiaoItem));
            groupData.add(oddsDaXiaoItems);
        }
    }

    /**
     * Appends an optional graph row, a "胜负" title row, then one row per match. A null or empty
     * match list appends nothing, which the callers then replace with the empty row.
     */
    private void addEuropeItems(MatchDetailAnalyzeProbEntity.Bet365 listBet365, List<BaseTypeItem> items) {
        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount europeCount = listBet365.europeCount;
        List<MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds> oddsEuropeList = listBet365.europeOddsList;
        if(oddsEuropeList != null && oddsEuropeList.size() > 0){
            CountItem countTypeItem = null;
            if(europeCount != null){
                countTypeItem = new CountItem(TYPE_GRAPH_EUROPE, europeCount);
                countTypeItem.countType = CountItem.TYPE_EUROPE;
                items.add(countTypeItem);
            }
            TitleItem titleItem = new TitleItem(TYPE_ODDS_TITLE, "胜负");
            items.add(titleItem);
            int len = oddsEuropeList.size();
            for(int i=0; i<len; i++){
                MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds = oddsEuropeList.get(i);
                OddsItem oddsItem = new OddsItem(TYPE_ODDS_EUROPE, odds);
                // Only the first match's opening odds are copied into the graph row, all formatted
                // with two decimals.
                if(i == 0 && countTypeItem != null){
                    countTypeItem.firstUpOdds = StringUtils.formatDouble(odds.chupanUp, 2);
                    countTypeItem.firstGoalOdds = StringUtils.formatDouble(odds.chupanGoal, 2);
                    countTypeItem.firstDownOdds = StringUtils.formatDouble(odds.chupanDown, 2);
                }
                items.add(oddsItem);
            }
        }
    }

    /**
     * Same layout as addEuropeItems with a "盘口" title. The first match's middle value is formatted
     * as a handicap line.
     */
    private void addAsiaItems(MatchDetailAnalyzeProbEntity.Bet365 listBet365, List<BaseTypeItem> items) {
        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount asiaCount = listBet365.asiaCount;
        List<MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds> oddsAsiaList = listBet365.asiaOddsList;
        if(oddsAsiaList != null && oddsAsiaList.size() > 0){
            CountItem countTypeItem = null;
            if(asiaCount != null){
                countTypeItem = new CountItem(TYPE_GRAPH_ASIA, asiaCount);
                countTypeItem.countType = CountItem.TYPE_ASIA;
                items.add(countTypeItem);
            }
            TitleItem titleItem = new TitleItem(TYPE_ODDS_TITLE, "盘口");
            items.add(titleItem);
            int len = oddsAsiaList.size();
            for(int i=0; i<len; i++){
                MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds = oddsAsiaList.get(i);
                OddsItem oddsItem = new OddsItem(TYPE_ODDS_ASIA, odds);
                if(i == 0 && countTypeItem != null){
                    countTypeItem.firstUpOdds = StringUtils.formatDouble(odds.chupanUp, 2);
                    countTypeItem.firstGoalOdds = MatchTextUtils.formatHandicapNumeric(odds.chupanGoal);
                    countTypeItem.firstDownOdds = StringUtils.formatDouble(odds.chupanDown, 2);
                }
                items.add(oddsItem);
            }
        }
    }

    /**
     * Same layout as addAsiaItems with a "大小" title. The middle value is again formatted as a
     * handicap line.
     */
    private void addDaXiaoItems(MatchDetailAnalyzeProbEntity.Bet365 listBet365, List<BaseTypeItem> items) {
        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount daXiaoCount = listBet365.daXiaoCount;
        List<MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds> oddsDaXiaoList = listBet365.daXiaoOddsList;
        if(oddsDaXiaoList != null && oddsDaXiaoList.size() > 0){
            CountItem countTypeItem = null;
            if(daXiaoCount != null){
                countTypeItem = new CountItem(TYPE_GRAPH_DAXIAO, daXiaoCount);
                countTypeItem.countType = CountItem.TYPE_DAXIAO;
                items.add(countTypeItem);
            }
            TitleItem titleItem = new TitleItem(TYPE_ODDS_TITLE, "大小");
            items.add(titleItem);
            int len = oddsDaXiaoList.size();
            for(int i=0; i<len; i++){
                MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds = oddsDaXiaoList.get(i);
                OddsItem oddsItem = new OddsItem(TYPE_ODDS_DAXIAO, odds);
                if(i == 0 && countTypeItem != null){
                    countTypeItem.firstUpOdds = StringUtils.formatDouble(odds.chupanUp, 2);
                    countTypeItem.firstGoalOdds = MatchTextUtils.formatHandicapNumeric(odds.chupanGoal);
                    countTypeItem.firstDownOdds = StringUtils.formatDouble(odds.chupanDown, 2);
                }
                items.add(oddsItem);
            }
        }
    }

    /**
     * A group header tied to one odds type. groupType (1 to 3) is both the SparseArray key used to
     * fetch sameOddsItem and the key updateSameOddsGroup matches on.
     */
    public static class SameOddsGroup extends NormalExpandGroup {

        static final int TYPE_EUROPE = 1;
        static final int TYPE_ASIA = 2;
        static final int TYPE_DAXIAO = 3;

        /**
         * Set once in the constructor. updateSameOddsGroup finds a group by this value, so two
         * groups of the same type would leave the second one never updated.
         */
        public int groupType;

        /**
         * Source of the name shown in the group header. updateSameOddsGroup may replace it, and
         * null hides the name.
         */
        public MatchDetailSameOddsCompanyEntity.MatchDetailSameOddsCompanyItem sameOddsItem;

        SameOddsGroup(String title, int groupType, MatchDetailSameOddsCompanyEntity.MatchDetailSameOddsCompanyItem sameOddsItem) {
            super(title);
            this.groupType = groupType;
            this.sameOddsItem = sameOddsItem;
        }
    }
}
