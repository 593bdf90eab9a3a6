/*
 * Turns a basketball match's Asia odds list into a flat list of typed rows for a ListView and
 * draws each kind of row. setOddsData or setOddsDataSimple builds the rows in one go: a statistics
 * title, a chart row whose rise, flat and fall counts come from comparing each company's opening
 * and current middle value, a company header, a column title row, and then one row per company. In
 * custom mode with nothing chosen, an empty-state row replaces the header, column title and
 * company rows. markHighlights fills the chart row's three leading entries and their colors from a
 * sorted copy of the list. getView picks the binding from each item's type field, and a tap on a
 * company name reaches the listener given to setClickListener.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalGroup;
import com.pelnetro.jihaipro.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.RingRadioView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Basketball detail odds adapter.
 */
public class BasketballDetailOddsAdapter extends BaseDataAdapter<BaseTypeItem> {
    /**
     * Click callback for Asia odds company.
     */
    public interface OnAsiaOddsClickListener {
        /**
         * Receives the data object of the tapped company row. It is called only if a listener has
         * been set.
         */
        void onOddsClick(BasketballDetailOddsEntity.AsiaOddsItemData oddsData);
    }

    /**
     * Row model for the column title row, which has null data, and for each company row. Its type
     * alone decides which binding getView uses.
     */
    private static class AsiaOddsItem extends BaseTypeItem {
        BasketballDetailOddsEntity.AsiaOddsItemData data;
        boolean showBottomLine;

        AsiaOddsItem(int type, BasketballDetailOddsEntity.AsiaOddsItemData data, boolean showBottomLine) {
            super(type);
            this.data = data;
            this.showBottomLine = showBottomLine;
        }
    }

    /**
     * Row model for the chart row. In setOddsData each company increments exactly one of the three
     * counters, so they add up to the company count. markHighlights fills the entry and color
     * fields.
     */
    private static class OddsSummary extends BaseTypeItem {
        int riseCount = 0;
        int flatCount = 0;
        int fallCount = 0;
        BasketballDetailOddsEntity.AsiaOddsItemData firstEntry;
        BasketballDetailOddsEntity.AsiaOddsItemData secondEntry;
        BasketballDetailOddsEntity.AsiaOddsItemData thirdEntry;
        int firstHomeColor;
        int firstAwayColor;
        int secondHomeColor;
        int secondAwayColor;
        int thirdHomeColor;
        int thirdAwayColor;

        OddsSummary(int type) {
            super(type);
        }

        /**
         * True when any counter is non-zero. This decides whether the chart row is added.
         */
        boolean hasOddsChange() {
            return riseCount != 0 || flatCount != 0 || fallCount != 0;
        }
    }

    /**
     * These ids are the type stored in each row item and also the ListView view types. They must
     * stay within 0 to VIEW_TYPE_COUNT - 1 because the ListView keeps its recycled views by type.
     */
    private static final int TYPE_GROUP_TITLE = 0;
    private static final int TYPE_GROUP_EDITABLE = 1;
    private static final int TYPE_ODDS_GRAPH = 2;
    private static final int TYPE_ASIA_TITLE = 3;
    private static final int TYPE_ODDS_ITEM = 4;
    private static final int TYPE_EMPTY = 5;
    private static final int VIEW_TYPE_COUNT = 6;

    /**
     * Colors are resolved once per adapter instance, so binding a row does no resource lookups.
     */
    private final int redColor = AppUtils.getColorRes(R.color.text_red_color);
    private final int greenColor = AppUtils.getColorRes(R.color.text_green_color);
    private final int blackColor = AppUtils.getColorRes(R.color.text_black_color);
    private final int oddsRedColor = AppUtils.getColorRes(R.color.odds_red_color);
    private final int oddsGreenColor = AppUtils.getColorRes(R.color.odds_green_color);
    private final int oddsBlueColor = AppUtils.getColorRes(R.color.odds_blue_color);

    /**
     * Read when the tap happens, so it can be set before or after data arrives.
     */
    private OnAsiaOddsClickListener clickListener;

    /**
     * Starts with no rows. Content arrives through setOddsData or setOddsDataSimple.
     */
    public BasketballDetailOddsAdapter() {
        super(null);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Returns the type stored in the row item, so every item put in the list must carry one of the
     * TYPE_ constants.
     */
    @Override
    public int getItemViewType(int position) {
        BaseTypeItem item = getItem(position);
        return item.type;
    }

    /**
     * Each branch inflates only when convertView is null, and the ListView only passes back views
     * of the same type. So the plain and editable title rows share one layout but never share a
     * view, and an edit button made visible on an editable row never appears on a plain title row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_GROUP_TITLE: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }
                NormalGroup item = (NormalGroup) getItem(position);
                if (item != null) {
                    ViewHelper.setText(convertView, R.id.title, item.title);
                    ViewHelper.setTextOrHide(convertView, R.id.subtitle, item.subTitle);
                }
                break;
            }
            case TYPE_GROUP_EDITABLE: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }
                NormalGroup item = (NormalGroup) getItem(position);
                if (item != null) {
                    ViewHelper.setText(convertView, R.id.title, item.title);
                    ViewHelper.setTextOrHide(convertView, R.id.subtitle, item.subTitle);
                    // The edit button's listener is rebuilt on each bind, so a recycled view
                    // reports this row's position and item to itemClickListener.
                    View editView = ViewHelper.findView(convertView, R.id.edit);
                    if (editView != null) {
                        editView.setVisibility(View.VISIBLE);
                        editView.setOnClickListener(new PositionClickListener<BaseTypeItem>(
                                position, item, itemClickListener));
                    }
                }
                break;
            }
            case TYPE_ODDS_GRAPH:
                convertView = bindOddsGraphView(position, convertView, parent);
                break;
            // The column title row is static, so nothing is bound after inflation.
            case TYPE_ASIA_TITLE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_asia_title, null);
                }
                break;
            case TYPE_ODDS_ITEM:
                convertView = bindAsiaItemView(position, convertView, parent);
                break;
            case TYPE_EMPTY:
                convertView = bindEmptyView(position, convertView, parent);
                break;
            default:
                break;
        }
        return convertView;
    }

    private View bindOddsGraphView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_odds_asia_graph, null);
        }
        final OddsSummary summary = (OddsSummary) getItem(position);
        if (summary != null) {
            // Values and colors are paired by index: rise with red, flat with blue, fall with
            // green. For counts 5, 2 and 3 the ring receives 5, 2 and 3 in that order.
            final int[] radioColors = new int[] { oddsRedColor,  oddsBlueColor, oddsGreenColor };
            final float[] radios = new float[] { summary.riseCount, summary.flatCount, summary.fallCount };
            RingRadioView ringRadioView = (RingRadioView) ViewHelper.findView(convertView, R.id.view_odds_radio);
            ringRadioView.setRadios(radios);
            ringRadioView.setRadioColors(radioColors);
            // Each count is shown followed by the counter suffix: riseCount 5 gives "5家".
            ViewHelper.setText(convertView, R.id.tv_odds_up, summary.riseCount + "家");
            ViewHelper.setText(convertView, R.id.tv_odds_same, summary.flatCount + "家");
            ViewHelper.setText(convertView, R.id.tv_odds_down, summary.fallCount + "家");
            // A slot is null when the sorted list has fewer than three distinct odds values. Its
            // views are cleared then.
            if (summary.firstEntry != null) {
                // The middle value always uses black. The home and away values use the colors that
                // markHighlights chose for this slot.
                ViewHelper.setScaledTextColor(convertView, R.id.tv_first_odds, summary.firstEntry.getOdds(), blackColor);
                ViewHelper.setText(convertView, R.id.tv_first_company_name, summary.firstEntry.getName());
                ViewHelper.setPriceTextColor(convertView, R.id.tv_first_home_odds,
                        summary.firstEntry.getHome_odds(), summary.firstHomeColor);
                ViewHelper.setPriceTextColor(convertView, R.id.tv_first_away_odds,
                        summary.firstEntry.getAway_odds(), summary.firstAwayColor);
            } else {
                ViewHelper.setText(convertView, R.id.tv_first_odds, "");
                ViewHelper.setText(convertView, R.id.tv_first_company_name, "");
                ViewHelper.setText(convertView, R.id.tv_first_home_odds, "");
                ViewHelper.setText(convertView, R.id.tv_first_away_odds, "");
            }
            if (summary.secondEntry != null) {
                ViewHelper.setScaledTextColor(convertView, R.id.tv_second_odds, summary.secondEntry.getOdds(), blackColor);
                ViewHelper.setText(convertView, R.id.tv_second_company_name, summary.secondEntry.getName());
                ViewHelper.setPriceTextColor(convertView, R.id.tv_second_home_odds,
                        summary.secondEntry.getHome_odds(), summary.secondHomeColor);
                ViewHelper.setPriceTextColor(convertView, R.id.tv_second_away_odds,
                        summary.secondEntry.getAway_odds(), summary.secondAwayColor);
            } else {
                ViewHelper.setText(convertView, R.id.tv_second_odds, "");
                ViewHelper.setText(convertView, R.id.tv_second_company_name, "");
                ViewHelper.setText(convertView, R.id.tv_second_home_odds, "");
                ViewHelper.setText(convertView, R.id.tv_second_away_odds, "");
            }
            if (summary.thirdEntry != null) {
                ViewHelper.setScaledTextColor(convertView, R.id.tv_third_odds, summary.thirdEntry.getOdds(), blackColor);
                ViewHelper.setText(convertView, R.id.tv_third_company_name, summary.thirdEntry.getName());
                ViewHelper.setPriceTextColor(convertView, R.id.tv_third_home_odds,
                        summary.thirdEntry.getHome_odds(), summary.thirdHomeColor);
                ViewHelper.setPriceTextColor(convertView, R.id.tv_third_away_odds,
                        summary.thirdEntry.getAway_odds(), summary.thirdAwayColor);
            } else {
                ViewHelper.setText(convertView, R.id.tv_third_odds, "");
                ViewHelper.setText(convertView, R.id.tv_third_company_name, "");
                ViewHelper.setText(convertView, R.id.tv_third_home_odds, "");
                ViewHelper.setText(convertView, R.id.tv_third_away_odds, "");
            }
        }
        return convertView;
    }

    /**
     * Shows the opening values on the left and the current values colored against them: higher is
     * red, lower is green and equal is black.
     */
    private View bindAsiaItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_odds_asia_item, null);
        }
        final AsiaOddsItem item = (AsiaOddsItem) getItem(position);
        if (item != null) {
            final BasketballDetailOddsEntity.AsiaOddsItemData data = item.data;
            if (data != null) {
                ViewHelper.setText(convertView, R.id.tv_company, data.getName());
                TextView companyText = (TextView) ViewHelper.findView(convertView, R.id.tv_company);
                // A new listener on each bind captures this row's data, so a recycled view never
                // reports an earlier row. clickListener is read only when the tap happens.
                companyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onOddsClick(data);
                        }
                    }
                });
                float firstHome = data.getFirst_home_odds();
                float firstMiddle = data.getFirst_odds();
                float firstAway = data.getFirst_away_odds();
                float currentHome = data.getHome_odds();
                float currentMiddle = data.getOdds();
                float currentAway = data.getAway_odds();
                ViewHelper.setPriceText(convertView, R.id.tv_first_home_odds, firstHome);
                ViewHelper.setNumberText(convertView, R.id.tv_first_odds, firstMiddle);
                ViewHelper.setPriceText(convertView, R.id.tv_first_away_odds, firstAway);
                int homeColor = blackColor;
                // Floats are compared exactly. Opening home 1.85 with current 1.90 gives red, and
                // current 1.80 gives green.
                if (currentHome > firstHome) {
                    homeColor = redColor;
                } else if (currentHome < firstHome) {
                    homeColor = greenColor;
                }
                ViewHelper.setPriceTextColor(convertView, R.id.tv_immediate_home_odds, currentHome, homeColor);
                // The middle value's direction comes from AppUtils.getTrend, the same call
                // setOddsData uses for the rise, flat and fall counts.
                FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(firstMiddle, currentMiddle);
                int middleColor = blackColor;
                if (trend == FootballDetailActivity.OddsTrend.RISE) {
                    middleColor = redColor;
                } else if (trend == FootballDetailActivity.OddsTrend.LOWER) {
                    middleColor = greenColor;
                }
                ViewHelper.setScaledTextColor(convertView, R.id.tv_immediate_odds, currentMiddle, middleColor);
                int awayColor = blackColor;
                if (currentAway > firstAway) {
                    awayColor = redColor;
                } else if (currentAway < firstAway) {
                    awayColor = greenColor;
                }
                ViewHelper.setPriceTextColor(convertView, R.id.tv_immediate_away_odds, currentAway, awayColor);
            }
        }
        return convertView;
    }

    private View bindEmptyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_odds_empty_item, null);
        }
        // The empty-state row is a NormalGroup with blank texts. Its edit button passes this row's
        // position and item to itemClickListener.
        NormalGroup item = (NormalGroup) getItem(position);
        if (item == null) {
            return convertView;
        }
        View editView = ViewHelper.findView(convertView, R.id.edit_odds);
        if (editView != null) {
            editView.setOnClickListener(new PositionClickListener<BaseTypeItem>(
                    position, item, itemClickListener));
        }
        return convertView;
    }

    /**
     * Set asia odds data.
     *
     * @param asiaOddsList   asia odds list.
     * @param customList     custom company odds list.
     * @param hasCustomUser  whether the custom company list is shown instead of all companies.
     */
    public void setOddsData(List<BasketballDetailOddsEntity.AsiaOddsItemData> asiaOddsList,
                            List<BasketballDetailOddsEntity.AsiaOddsItemData> customList, boolean hasCustomUser) {
        // A null or empty list returns before replaceAll, so the rows already shown stay as they
        // are.
        if (asiaOddsList == null || asiaOddsList.isEmpty()) {
            return;
        }
        final int asiaCount = asiaOddsList.size();
        List<BaseTypeItem> oddsData = new ArrayList<>();
        // The subtitle carries the total company count: 12 companies give "（共12家）".
        oddsData.add(new NormalGroup(TYPE_GROUP_TITLE, "赔率统计", "（共" + asiaCount + "家）"));
        OddsSummary oddsSummary = new OddsSummary(TYPE_ODDS_GRAPH);
        List<AsiaOddsItem> oddsItems = new ArrayList<>();
        // One pass tallies each company's trend from opening to current middle value and also
        // builds the default company rows, in input order.
        for (int index = 0; index < asiaCount; index++) {
            BasketballDetailOddsEntity.AsiaOddsItemData data = asiaOddsList.get(index);
            FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(data.getFirst_odds(), data.getOdds());
            if (trend == FootballDetailActivity.OddsTrend.RISE) {
                oddsSummary.riseCount++;
            } else if (trend == FootballDetailActivity.OddsTrend.LOWER) {
                oddsSummary.fallCount++;
            } else {
                oddsSummary.flatCount++;
            }
            oddsItems.add(new AsiaOddsItem(TYPE_ODDS_ITEM, data, true));
        }
        // Each entry increments exactly one counter and the list is non-empty here, so this holds
        // and the chart row always follows the title.
        if (oddsSummary.hasOddsChange()) {
            markHighlights(oddsSummary, asiaOddsList);
            oddsData.add(oddsSummary);
        }
        // In custom mode the chart still summarizes the full list. The company rows are replaced
        // by the custom list, and the header count uses its size.
        if (hasCustomUser) {
            if (customList != null && !customList.isEmpty()) {
                oddsItems.clear();
                int customCount = customList.size();
                for (int index = 0; index < customCount; index++) {
                    BasketballDetailOddsEntity.AsiaOddsItemData data = customList.get(index);
                    oddsItems.add(new AsiaOddsItem(TYPE_ODDS_ITEM, data, true));
                }
                oddsData.add(new NormalGroup(TYPE_GROUP_EDITABLE, "定制公司", "（共" + customCount + "家）"));
                oddsData.add(new AsiaOddsItem(TYPE_ASIA_TITLE, null, false));
                oddsData.addAll(oddsItems);
            } else {
                // Custom mode with no chosen companies shows one empty-state row instead of a
                // header and company rows.
                NormalGroup emptyGroup = new NormalGroup(TYPE_EMPTY, "", "");
                oddsData.add(emptyGroup);
            }
        } else {
            // Without custom mode every company is listed, and the header count equals the full
            // list size.
            oddsData.add(new NormalGroup(TYPE_GROUP_EDITABLE, "定制公司", "（共" + asiaCount + "家）"));
            oddsData.add(new AsiaOddsItem(TYPE_ASIA_TITLE, null, false));
            oddsData.addAll(oddsItems);
        }
        // The whole row list is swapped in at once, and its order is the display order.
        replaceAll(oddsData);
    }

    /**
     * Builds the same rows as setOddsData with custom mode off: title, chart, header, column
     * title, then every company.
     */
    public void setOddsDataSimple(List<BasketballDetailOddsEntity.AsiaOddsItemData> asiaOddsList) {
        if (asiaOddsList == null || asiaOddsList.isEmpty()) {
            return;
        }
        final int asiaCount = asiaOddsList.size();
        List<BaseTypeItem> oddsData = new ArrayList<>();
        oddsData.add(new NormalGroup(TYPE_GROUP_TITLE, "赔率统计", "（共" + asiaCount + "家）"));
        OddsSummary oddsSummary = new OddsSummary(TYPE_ODDS_GRAPH);
        List<AsiaOddsItem> oddsItems = new ArrayList<>();
        for (int index = 0; index < asiaCount; index++) {
            BasketballDetailOddsEntity.AsiaOddsItemData data = asiaOddsList.get(index);
            FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(data.getFirst_odds(), data.getOdds());
            if (trend == FootballDetailActivity.OddsTrend.RISE) {
                oddsSummary.riseCount++;
            } else if (trend == FootballDetailActivity.OddsTrend.LOWER) {
                oddsSummary.fallCount++;
            } else {
                oddsSummary.flatCount++;
            }
            oddsItems.add(new AsiaOddsItem(TYPE_ODDS_ITEM, data, true));
        }
        if (oddsSummary.hasOddsChange()) {
            markHighlights(oddsSummary, asiaOddsList);
            oddsData.add(oddsSummary);
        }
        oddsData.add(new NormalGroup(TYPE_GROUP_EDITABLE, "定制公司", "（共" + asiaCount + "家）"));
        oddsData.add(new AsiaOddsItem(TYPE_ASIA_TITLE, null, false));
        oddsData.addAll(oddsItems);
        replaceAll(oddsData);
    }

    /**
     * Sorts a copy, so the caller's list, which sets the company row order, keeps its order. The
     * sort order comes from the comparator on AsiaOddsItemData.
     */
    private OddsSummary markHighlights(OddsSummary oddsSummary, List<BasketballDetailOddsEntity.AsiaOddsItemData> asiaOddsList) {
        List<BasketballDetailOddsEntity.AsiaOddsItemData> sortedList =
                new ArrayList<>(asiaOddsList);
        Collections.sort(sortedList, new BasketballDetailOddsEntity.AsiaOddsItemData());
        // Once a slot side meets an equal or higher value, its flag stops further checks and its
        // color stays black.
        boolean firstHomeFixed = false;
        boolean firstAwayFixed = false;
        boolean secondHomeFixed = false;
        boolean secondAwayFixed = false;
        boolean thirdHomeFixed = false;
        boolean thirdAwayFixed = false;
        // Every slot starts at black, since OddsSummary's int fields otherwise hold 0, which is
        // not a resolved color.
        oddsSummary.firstHomeColor = blackColor;
        oddsSummary.firstAwayColor = blackColor;
        oddsSummary.secondHomeColor = blackColor;
        oddsSummary.secondAwayColor = blackColor;
        oddsSummary.thirdHomeColor = blackColor;
        oddsSummary.thirdAwayColor = blackColor;
        for (BasketballDetailOddsEntity.AsiaOddsItemData itemData : sortedList) {
            // The first entry in sorted order takes the first slot. Each later entry either
            // matches a slot's middle value or opens the next empty slot.
            if (oddsSummary.firstEntry == null) {
                oddsSummary.firstEntry = itemData;
                continue;
            }
            final float oldHome1 = oddsSummary.firstEntry.getHome_odds();
            final float oldAway1 = oddsSummary.firstEntry.getAway_odds();
            // Exact float equality decides whether an entry belongs to this slot. Example: slot
            // home 1.95 and a matching entry at 1.90 gives red; a later match at 1.97 sets black
            // and fixes it. Red lasts only while the slot's value is strictly higher than every
            // matching entry checked.
            if (oddsSummary.firstEntry.getOdds() == itemData.getOdds()) {
                if (!firstHomeFixed) {
                    if (oldHome1 > itemData.getHome_odds()) {
                        oddsSummary.firstHomeColor = redColor;
                    } else {
                        firstHomeFixed = true;
                        oddsSummary.firstHomeColor = blackColor;
                    }
                }
                if (!firstAwayFixed) {
                    if (oldAway1 > itemData.getAway_odds()) {
                        oddsSummary.firstAwayColor = redColor;
                    } else {
                        firstAwayFixed = true;
                        oddsSummary.firstAwayColor = blackColor;
                    }
                }
                continue;
            }
            // An entry whose middle value differs from the first slot's opens the second slot if
            // it is still empty.
            if (oddsSummary.secondEntry == null) {
                oddsSummary.secondEntry = itemData;
                continue;
            }
            final float oldHome2 = oddsSummary.secondEntry.getHome_odds();
            final float oldAway2 = oddsSummary.secondEntry.getAway_odds();
            if (oddsSummary.secondEntry.getOdds() == itemData.getOdds()) {
                if (!secondHomeFixed) {
                    if (oldHome2 > itemData.getHome_odds()) {
                        oddsSummary.secondHomeColor = redColor;
                    } else {
                        secondHomeFixed = true;
                        oddsSummary.secondHomeColor = blackColor;
                    }
                }
                if (!secondAwayFixed) {
                    if (oldAway2 > itemData.getAway_odds()) {
                        oddsSummary.secondAwayColor = redColor;
                    } else {
                        secondAwayFixed = true;
                        oddsSummary.secondAwayColor = blackColor;
                    }
                }
                continue;
            }
            // An entry that matches neither of the first two slots opens the third slot if it is
            // still empty.
            if (oddsSummary.thirdEntry == null) {
                oddsSummary.thirdEntry = itemData;
                continue;
            }
            final float oldHome3 = oddsSummary.thirdEntry.getHome_odds();
            final float oldAway3 = oddsSummary.thirdEntry.getAway_odds();
            if (oddsSummary.thirdEntry.getOdds() == itemData.getOdds()) {
                if (!thirdHomeFixed) {
                    if (oldHome3 > itemData.getHome_odds()) {
                        oddsSummary.thirdHomeColor = redColor;
                    } else {
                        thirdHomeFixed = true;
                        oddsSummary.thirdHomeColor = blackColor;
                    }
                }
                if (!thirdAwayFixed) {
                    if (oldAway3 > itemData.getAway_odds()) {
                        oddsSummary.thirdAwayColor = redColor;
                    } else {
                        thirdAwayFixed = true;
                        oddsSummary.thirdAwayColor = blackColor;
                    }
                }
            } else {
                // An entry that matches none of the three filled slots ends the walk, so no later
                // entry is examined.
                break;
            }
        }
        // Returns the same object it was given. Callers keep using the summary they passed in.
        return oddsSummary;
    }

    /**
     * Set click listener.
     * @param clickListener click listener.
     */
    public void setClickListener(OnAsiaOddsClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
