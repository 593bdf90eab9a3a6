/*
 * Turns lists of European odds entries into one flat list of typed rows and draws each row
 * according to its type. A statistics section comes first. It holds a title with the company
 * count, a ring chart of how many companies' home and away odds rose, held or fell against their
 * opening odds, and a row naming the companies with the highest current odds. Next comes either a
 * company section (editable title, column header, maximum, minimum and average rows, then one
 * clickable row per company) or a single empty row. getItemViewType reads the type stored on each
 * BaseTypeItem, so every row built here carries one of the seven type constants. Company-name taps
 * go to the OnOddsClickListener, and edit taps go to the inherited item click listener.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalGroup;
import com.pelnetro.jihaipro.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.RingRadioView;

import java.util.ArrayList;
import java.util.List;

/**
 * 欧赔适配器
 */
public class EuropeOddsAdapter2 extends BaseDataAdapter<BaseTypeItem> {
    /** 标题 */
    private static final int TYPE_GROUP_TITLE = 0;
    /** 可编辑的标题 */
    private static final int TYPE_EDITABLE_GROUP_TITLE = 1;
    /** 欧赔数据的标题 */
    private static final int TYPE_EUROPE_TITLE = 2;
    /** 欧赔数据Item */
    private static final int TYPE_EUROPE_ITEM = 3;
    /** 欧赔数据统计视图 */
    private static final int TYPE_EUROPE_GRAPH = 4;
    /** 最高赔率视图 */
    private static final int TYPE_MAX_ODDS = 5;
    /** 空视图 */
    private static final int TYPE_EMPTY = 6;
    /** 视图类型数量 */
    private static final int VIEW_TYPE_COUNT = 7;

    /** 红色字体 */
    private final int redColor = AppUtils.getColorRes(R.color.text_red_color);
    /** 绿色字体 */
    private final int greenColor = AppUtils.getColorRes(R.color.text_green_color);
    /** 黑色字体 */
    private final int blackColor = AppUtils.getColorRes(R.color.text_black_color);
    /** 赔率条颜色 - 红色 */
    private final int oddsRedColor = AppUtils.getColorRes(R.color.odds_red_color);
    /** 赔率条颜色 - 绿色 */
    private final int oddsGreenColor = AppUtils.getColorRes(R.color.odds_green_color);
    /** 赔率条颜色 - 蓝色 */
    private final int oddsBlueColor = AppUtils.getColorRes(R.color.odds_blue_color);

    /** 赔率点击回调 */
    private OnOddsClickListener listener;

    /**
     * Passes null to the base; rows are supplied later by setOddsData or refreshOdds, which
     * replace the whole list at once.
     */
    public EuropeOddsAdapter2() {
        super(null);
    }

    /**
     * 设置赔率点击回调
     *
     * @param listener 回调实例对象
     */
    public void setOddsClickListener(OnOddsClickListener listener) {
        // The field is read when a company name is tapped, not when the row is bound, so the
        // listener may be set after rows are shown.
        this.listener = listener;
    }

    /** 赔率点击回调 */
    public interface OnOddsClickListener {
        /**
         * 点击赔率
         *
         * @param itemData 赔率项
         */
        void onOddsClick(BasketballDetailOddsEntity.EuropeOddsItemData itemData);
    }

    @Override
    public int getViewTypeCount() {
        // ListView recycles views per type and expects every getItemViewType result to be below
        // this count, so it must cover type values 0 to 6.
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the stored item, not the position; every position must hold a
        // non-null item, or reading type throws.
        BaseTypeItem item = getItem(position);
        return item.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is inflated only when null. Reuse works because ListView hands back views of
        // the same type, and each branch rebinds its texts and listeners.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_GROUP_TITLE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }
                NormalGroup group = (NormalGroup) getItem(position);
                if (group != null) {
                    ViewHelper.setText(convertView, R.id.title, group.title);
                    ViewHelper.setTextOrHide(convertView, R.id.subtitle, group.subTitle);
                }
                break;
            // Plain and editable titles share one layout; only this branch makes the edit view
            // visible and binds a click to it.
            case TYPE_EDITABLE_GROUP_TITLE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }
                group = (NormalGroup) getItem(position);
                if (group != null) {
                    ViewHelper.setText(convertView, R.id.title, group.title);
                    ViewHelper.setTextOrHide(convertView, R.id.subtitle, group.subTitle);
                    View edit = ViewHelper.findView(convertView, R.id.edit);
                    if (edit != null) {
                        edit.setVisibility(View.VISIBLE);
                        // A new PositionClickListener is created on every bind, so a recycled view
                        // reports this position and group, not those of the row it showed before.
                        edit.setOnClickListener(new PositionClickListener<>(position, group, itemClickListener));
                    }
                }
                break;
            // The column header has nothing to bind; its OddsRow carries null odds and is never
            // cast here.
            case TYPE_EUROPE_TITLE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_europe_title, null);
                }
                break;
            case TYPE_EUROPE_ITEM:
                convertView = getEuropeView(position, convertView, parent);
                break;
            case TYPE_EUROPE_GRAPH:
                convertView = getEuropeGraphView(position, convertView, parent);
                break;
            case TYPE_MAX_ODDS:
                convertView = getMaxOddsView(position, convertView, parent);
                break;
            case TYPE_EMPTY:
                convertView = getEmptyView(position, convertView, parent);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 获取欧赔数据Item视图
     *
     * @param position    位置
     * @param convertView 视图
     * @param parent      父视图
     * @return 视图
     */
    private View getEuropeView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_odds_europe_item, null);
        }
        OddsRow row = (OddsRow) getItem(position);
        if (row != null) {
            final BasketballDetailOddsEntity.EuropeOddsItemData oddsData = row.oddsData;
            if (oddsData != null) {
                ViewHelper.setText(convertView, R.id.tv_company, oddsData.getName());
                // Only company rows are clickable; the maximum, minimum and average rows built in
                // buildCustomGroup are not.
                boolean showMore = row.clickable;
                ViewHelper.setViewVisibility(convertView, R.id.icon_text_more, showMore ? View.VISIBLE : View.GONE);
                if (showMore) {
                    ViewHelper.findView(convertView, R.id.tv_company).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onOddsClick(oddsData);
                            }
                        }
                    });
                } else {
                    // The listener is cleared because this view may have been recycled from a
                    // clickable company row and would otherwise still fire for a summary row.
                    ViewHelper.findView(convertView, R.id.tv_company).setOnClickListener(null);
                }

                float firstHomeOdds = oddsData.getFirst_home();
                float firstAwayOdds = oddsData.getFirst_away();
                float homeOdds = oddsData.getHome();
                float awayOdds = oddsData.getAway();

                ViewHelper.setPriceText(convertView, R.id.tv_first_home_odds, firstHomeOdds);
                ViewHelper.setPriceText(convertView, R.id.tv_first_away_odds, firstAwayOdds);
                // Current odds are coloured against opening odds: higher is red, lower is green,
                // equal is black. For example, opening 1.80 and current 1.85 give red.
                int homeColor = blackColor;
                if (homeOdds > firstHomeOdds) {
                    homeColor = redColor;
                } else if (homeOdds < firstHomeOdds) {
                    homeColor = greenColor;
                }
                ViewHelper.setPriceTextColor(convertView, R.id.tv_immediate_home_odds, homeOdds, homeColor);
                int awayColor = blackColor;
                if (awayOdds > firstAwayOdds) {
                    awayColor = redColor;
                } else if (awayOdds < firstAwayOdds) {
                    awayColor = greenColor;
                }
                ViewHelper.setPriceTextColor(convertView, R.id.tv_immediate_away_odds, awayOdds, awayColor);
            }
        }
        return convertView;
    }

    /**
     * 获取欧赔数据统计视图
     *
     * @param position    位置
     * @param convertView 视图
     * @param parent      父视图
     * @return 视图
     */
    private View getEuropeGraphView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_odds_europe_graph, null);
        }
        StatisticsItem item = (StatisticsItem) getItem(position);
        if (item == null) {
            return convertView;
        }

        // The colour order matches the order of the counts passed to bindRadioView: red for up,
        // blue for same, green for down.
        int[] radioColors = {oddsRedColor, oddsBlueColor, oddsGreenColor};

        int homeUp = item.homeWinUp;
        int homeSame = item.homeWinSame;
        int homeDown = item.homeWinDown;
        bindRadioView(convertView, R.id.view_home_win_radio, radioColors,
                R.id.tv_home_win_up, R.id.tv_home_win_same, R.id.tv_home_win_down,
                homeUp, homeSame, homeDown);

        int awayUp = item.awayWinUp;
        int awaySame = item.awayWinSame;
        int awayDown = item.awayWinDown;
        bindRadioView(convertView, R.id.view_away_win_radio, radioColors,
                R.id.tv_away_win_up, R.id.tv_away_win_same, R.id.tv_away_win_down,
                awayUp, awaySame, awayDown);

        return convertView;
    }

    /**
     * 获取最大赔率视图
     *
     * @param position    位置
     * @param convertView 视图
     * @param parent      父视图
     * @return 视图
     */
    private View getMaxOddsView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_odds_europe_max_odds, null);
        }

        MaxOddsItem item = (MaxOddsItem) getItem(position);
        if (item != null) {
            // The names are the joined list built in buildStatisticsGroup; the odds are shown
            // through StringUtils.formatFloat.
            ViewHelper.setText(convertView, R.id.tv_home_win_names, item.homeNames);
            ViewHelper.setText(convertView, R.id.tv_away_win_names, item.awayNames);
            ViewHelper.setText(convertView, R.id.tv_home_win_max_odds, StringUtils.formatFloat(item.homeMaxOdds));
            ViewHelper.setText(convertView, R.id.tv_away_win_max_odds, StringUtils.formatFloat(item.awayMaxOdds));
        }

        return convertView;
    }

    /**
     * 绑定赔率条视图数据
     *
     * @param rootView  根视图
     * @param radioId   赔率条视图ID
     * @param colors    赔率条颜色
     * @param upId      上涨数量TV-ID
     * @param sameId    相等数量TV-ID
     * @param downId    下降数量TV-ID
     * @param upNum     上涨数量
     * @param sameNum   相等数量
     * @param downNum   下降数量
     */
    private void bindRadioView(View rootView, int radioId, int[] colors, int upId, int sameId, int downId,
                               int upNum, int sameNum, int downNum) {
        // Precondition: the inflated layout holds a RingRadioView under radioId, since the result
        // is cast and used directly.
        RingRadioView view = (RingRadioView) ViewHelper.findView(rootView, radioId);
        // The counts are passed as floats in up, same, down order, matching the colour array. Each
        // label shows its count followed by 家.
        view.setRadios(new float[]{upNum, sameNum, downNum});
        view.setRadioColors(colors);
        ViewHelper.setText(rootView, upId, upNum + "家");
        ViewHelper.setText(rootView, sameId, sameNum + "家");
        ViewHelper.setText(rootView, downId, downNum + "家");
    }

    /**
     * 获取空视图
     *
     * @param position    位置
     * @param convertView 视图
     * @param parent      父视图
     * @return 视图
     */
    private View getEmptyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_odds_empty_item, null);
        }
        // This is the TYPE_EMPTY NormalGroup with empty title and subtitle from setOddsData. Its
        // edit button goes to the same item click listener as the editable title and passes this
        // row.
        NormalGroup item = (NormalGroup) getItem(position);
        if (item == null) {
            return convertView;
        }
        // 去添加定制数据
        View edit = ViewHelper.findView(convertView, R.id.edit_odds);
        if (edit != null) {
            edit.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
        }

        return convertView;
    }

    /**
     * 设置赔率数据列表
     *
     * @param normalOdds  普通赔率
     * @param customOdds  定制赔率
     * @param forceRefresh 是否强制刷新
     */
    public void setOddsData(List<BasketballDetailOddsEntity.EuropeOddsItemData> normalOdds,
                            List<BasketballDetailOddsEntity.EuropeOddsItemData> customOdds, boolean forceRefresh) {
        // With forceRefresh, the statistics come from normalOdds and the second section from
        // customOdds. A null or empty normal list returns early and keeps the current rows, even
        // when custom odds exist.
        if (forceRefresh) {
            if (normalOdds == null || normalOdds.isEmpty()) {
                return ;
            }
            List<BaseTypeItem> items = new ArrayList<>();
            buildStatisticsGroup(items, normalOdds);
            if (customOdds == null || customOdds.isEmpty()) {
                items.add(new NormalGroup(TYPE_EMPTY, "", ""));
            } else {
                buildCustomGroup(items, customOdds);
            }
            replaceAll(items);
        } else {
            // Without forceRefresh, customOdds is not read; refreshOdds builds the company section
            // from normalOdds.
            refreshOdds(normalOdds);
        }
    }

    /**
     * 刷新赔率表
     *
     * @param normalOdds 一般赔率
     */
    public void refreshOdds(List<BasketballDetailOddsEntity.EuropeOddsItemData> normalOdds) {
        // Null or empty input keeps the current rows. Both sections are built from the same normal
        // list, so the company section lists every normal company with its maximum, minimum and
        // average, and the empty row never appears on this path.
        if (normalOdds == null || normalOdds.isEmpty()) {
            return ;
        }
        List<BaseTypeItem> items = new ArrayList<>();
        buildStatisticsGroup(items, normalOdds);
        buildCustomGroup(items, normalOdds);
        replaceAll(items);
    }

    /**
     * 创建统计组，包括：赔率统计、最高赔率的公司
     *
     * @param items 总列表
     * @param normalOdds 一般赔率
     */
    private void buildStatisticsGroup(List<BaseTypeItem> items,
                                      List<BasketballDetailOddsEntity.EuropeOddsItemData> normalOdds) {
        // Each entry adds to exactly one home counter and one away counter by comparing current
        // with opening odds, so for n entries the three home counts sum to n.
        int normalCount = normalOdds.size();
        items.add(new NormalGroup(TYPE_GROUP_TITLE, "赔率统计", "（共" + normalCount + "家）"));
        StatisticsItem statisticsItem = new StatisticsItem(TYPE_EUROPE_GRAPH);
        float maxHomeOdds = 0;
        float maxAwayOdds = 0;
        for (int i = 0; i < normalCount; i++) {
            BasketballDetailOddsEntity.EuropeOddsItemData item = normalOdds.get(i);
            if (item.getHome() > item.getFirst_home()) {
                statisticsItem.homeWinUp += 1;
            } else if (item.getHome() == item.getFirst_home()) {
                statisticsItem.homeWinSame += 1;
            } else {
                statisticsItem.homeWinDown += 1;
            }
            if (item.getAway() > item.getFirst_away()) {
                statisticsItem.awayWinUp += 1;
            } else if (item.getAway() == item.getFirst_away()) {
                statisticsItem.awayWinSame += 1;
            } else {
                statisticsItem.awayWinDown += 1;
            }
            // Seeding from entry 0 makes each maximum equal the current odds of at least one
            // company, which the name pass below relies on to find a match.
            if (i == 0) {
                maxHomeOdds = item.getHome();
                maxAwayOdds = item.getAway();
            } else {
                if (maxHomeOdds < item.getHome()) {
                    maxHomeOdds = item.getHome();
                }
                if (maxAwayOdds < item.getAway()) {
                    maxAwayOdds = item.getAway();
                }
            }
        }

        // A second pass collects every company whose odds equal the maximum exactly, joined by 、.
        // For example, A 2.10, B 2.10 and C 1.95 give "A、B" once the trailing separator is
        // removed.
        StringBuilder homeWinNames = new StringBuilder();
        StringBuilder awayWinNames = new StringBuilder();
        for (int i = 0; i < normalCount; i++) {
            BasketballDetailOddsEntity.EuropeOddsItemData item = normalOdds.get(i);
            if (item.getHome() == maxHomeOdds) {
                homeWinNames.append(item.getName());
                homeWinNames.append("、");
            }

            if (item.getAway() == maxAwayOdds) {
                awayWinNames.append(item.getName());
                awayWinNames.append("、");
            }
        }
        if (homeWinNames.length() > 1) {
            // 去掉末尾的分隔符
            homeWinNames.deleteCharAt(homeWinNames.length()- 1);
        }
        if (awayWinNames.length() > 1) {
            // 去掉末尾的分隔符
            awayWinNames.deleteCharAt(awayWinNames.length() - 1);
        }
        // 有主胜统计数字时才添加赔率统计视图
        if (statisticsItem.hasChanges()) {
            // Every entry increments one home counter, so hasChanges is true whenever normalOdds
            // is non-empty, which both callers ensure.
            items.add(statisticsItem);
        }

        // The max-odds row is added after the chart and closes the statistics section.
        MaxOddsItem maxOddsItem = new MaxOddsItem(TYPE_MAX_ODDS);
        maxOddsItem.homeMaxOdds = maxHomeOdds;
        maxOddsItem.awayMaxOdds = maxAwayOdds;
        maxOddsItem.homeNames = homeWinNames.toString();
        maxOddsItem.awayNames = awayWinNames.toString();
        items.add(maxOddsItem);
    }

    /**
     * 创建定制组，包括：定制中的最高值、最低值、平均值，并包括所有定制数据Item
     *
     * @param items 总列表
     * @param customOdds 定制赔率
     */
    private void buildCustomGroup(List<BaseTypeItem> items,
                                  List<BasketballDetailOddsEntity.EuropeOddsItemData> customOdds) {
        // Both callers pass a non-empty list here, so count is at least 1 and the averages below
        // never divide by zero.
        int count = customOdds.size();
        items.add(new NormalGroup(TYPE_EDITABLE_GROUP_TITLE, "定制公司", "（共" + count + "家）"));
        // Header row with no odds data and not clickable; getView only inflates the column titles
        // for it.
        items.add(new OddsRow(TYPE_EUROPE_TITLE, null, false));
        // The three summary rows are new objects, so updating them never changes a company entry.
        // Their names are set here, and copyOddsItem copies only odds, so the names survive.
        BasketballDetailOddsEntity.EuropeOddsItemData maxItem = new BasketballDetailOddsEntity.EuropeOddsItemData();
        maxItem.setName("最高值");
        BasketballDetailOddsEntity.EuropeOddsItemData minItem = new BasketballDetailOddsEntity.EuropeOddsItemData();
        minItem.setName("最低值");
        BasketballDetailOddsEntity.EuropeOddsItemData aveItem = new BasketballDetailOddsEntity.EuropeOddsItemData();
        aveItem.setName(count + "家平均值");
        List<OddsRow> oddsRows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BasketballDetailOddsEntity.EuropeOddsItemData item = customOdds.get(i);
            // Company rows are collected separately and appended after the summaries, giving the
            // order maximum, minimum, average, then companies in input order.
            oddsRows.add(new OddsRow(TYPE_EUROPE_ITEM, item, true));
            // Entry 0 seeds all three summaries. Later entries raise the maxima, lower the minima
            // and add into the sums field by field, so one summary row can combine values from
            // different companies.
            if (i == 0) {
                copyOddsItem(maxItem, item);
                copyOddsItem(minItem, item);
                copyOddsItem(aveItem, item);
            } else {
                float firstHomeOdds = item.getFirst_home();
                float firstAwayOdds = item.getFirst_away();
                float homeOdds = item.getHome();
                float awayOdds = item.getAway();

                if (maxItem.getFirst_home() < firstHomeOdds) {
                    maxItem.setFirst_home(firstHomeOdds);
                }
                if (maxItem.getFirst_away() < firstAwayOdds) {
                    maxItem.setFirst_away(firstAwayOdds);
                }
                if (maxItem.getHome() < homeOdds) {
                    maxItem.setHome(homeOdds);
                }
                if (maxItem.getAway() < awayOdds) {
                    maxItem.setAway(awayOdds);
                }

                if (minItem.getFirst_home() > firstHomeOdds) {
                    minItem.setFirst_home(firstHomeOdds);
                }
                if (minItem.getFirst_away() > firstAwayOdds) {
                    minItem.setFirst_away(firstAwayOdds);
                }
                if (minItem.getHome() > homeOdds) {
                    minItem.setHome(homeOdds);
                }
                if (minItem.getAway() > awayOdds) {
                    minItem.setAway(awayOdds);
                }

                aveItem.setFirst_home(aveItem.getFirst_home() + firstHomeOdds);
                aveItem.setFirst_away(aveItem.getFirst_away() + firstAwayOdds);
                aveItem.setHome(aveItem.getHome() + homeOdds);
                aveItem.setAway(aveItem.getAway() + awayOdds);

            }

        }
        // Each sum is divided by count and rounded to two decimals by
        // StringUtils.roundTwoDecimals. For example, home odds 1.80, 1.90 and 2.00 sum to 5.70 and
        // average 1.90.
        aveItem.setFirst_home(StringUtils.roundTwoDecimals(aveItem.getFirst_home() / count));
        aveItem.setFirst_away(StringUtils.roundTwoDecimals(aveItem.getFirst_away() / count));
        aveItem.setHome(StringUtils.roundTwoDecimals(aveItem.getHome() / count));
        aveItem.setAway(StringUtils.roundTwoDecimals(aveItem.getAway() / count));

        items.add(new OddsRow(TYPE_EUROPE_ITEM, maxItem, false));
        items.add(new OddsRow(TYPE_EUROPE_ITEM, minItem, false));
        items.add(new OddsRow(TYPE_EUROPE_ITEM, aveItem, false));
        items.addAll(oddsRows);
    }

    /**
     * 复制欧赔item
     *
     * @param target 复制目标
     * @param src    复制源
     */
    private void copyOddsItem(BasketballDetailOddsEntity.EuropeOddsItemData target,
                              BasketballDetailOddsEntity.EuropeOddsItemData src) {
        // Only the four odds are copied; the name and any other fields of target stay as they
        // were.
        if (target == null || src == null) {
            return ;
        }
        target.setFirst_home(src.getFirst_home());
        target.setFirst_away(src.getFirst_away());
        target.setHome(src.getHome());
        target.setAway(src.getAway());
    }

    /** 统计实体 */
    private static class StatisticsItem extends BaseTypeItem {
        /** 主胜赔率上涨 */
        private int homeWinUp = 0;
        /** 主胜赔率持平 */
        private int homeWinSame = 0;
        /** 主胜赔率下降 */
        private int homeWinDown = 0;
        /** 客胜赔率上涨 */
        private int awayWinUp = 0;
        /** 客胜赔率持平 */
        private int awayWinSame = 0;
        /** 客胜赔率下降 */
        private int awayWinDown = 0;

        StatisticsItem(int type) {
            super(type);
        }

        /**
         * Only the home counters are checked; with at least one entry counted, one of them is
         * non-zero.
         */
        boolean hasChanges() {
            return homeWinUp != 0 || homeWinSame != 0 || homeWinDown != 0;
        }
    }

    /** 欧赔数据行 */
    private static class OddsRow extends BaseTypeItem {
        /** 公司赔率实体 */
        BasketballDetailOddsEntity.EuropeOddsItemData oddsData;
        /** 公司名是否可点击 */
        boolean clickable;

        /**
         * oddsItem may be null, as it is for the column header row.
         */
        OddsRow(int type, BasketballDetailOddsEntity.EuropeOddsItemData oddsItem, boolean clickable) {
            super(type);
            this.oddsData = oddsItem;
            this.clickable = clickable;
        }
    }

    /** 赔率最大值实体 */
    private static class MaxOddsItem extends BaseTypeItem {
        /** 主胜最高赔率 */
        private float homeMaxOdds;
        /** 客胜最高赔率 */
        private float awayMaxOdds;
        /** 主胜的公司列表 */
        private String homeNames;
        /** 客胜的公司列表 */
        private String awayNames;

        MaxOddsItem(int type) {
            super(type);
        }
    }

}
