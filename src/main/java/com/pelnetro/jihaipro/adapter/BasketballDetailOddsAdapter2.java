/*
 * Builds a sectioned list of typed rows for basketball over/under odds. The rows are a statistics
 * title, a ring-chart summary with rise/flat/fall counts and the top three distinct lines, a
 * customised-companies header, a column title row, and then one row per company or an empty
 * placeholder. setOddsData or setOddsDataSimple builds the BaseTypeItem list, whose type field
 * drives getItemViewType. getView then sends each row to a binder for its type. computeSummary
 * sorts a copy of the odds with the entity's own comparator to pick the summary lines. Clicks on a
 * company name go to the OnOddsClickListener given through setListener, and clicks on edit
 * controls go to the base adapter's itemClickListener.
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
 * 篮球比赛详情-大小球赔率Adapter
 */
public class BasketballDetailOddsAdapter2 extends BaseListAdapter<BaseTypeItem> {

    /**
     * View types must stay contiguous from 0 to TYPE_COUNT - 1, because getViewTypeCount returns
     * TYPE_COUNT and the list recycles views per type.
     */
    private static final int TYPE_GROUP_TITLE = 0;
    private static final int TYPE_GROUP_EDITABLE = 1;
    private static final int TYPE_ODDS_SUMMARY = 2;
    private static final int TYPE_ASIA_TITLE = 3;
    private static final int TYPE_ODDS_ITEM = 4;
    private static final int TYPE_EMPTY = 5;
    private static final int TYPE_COUNT = 6;
    private final int redColor = AppUtils.getColorRes(R.color.text_red_color); // 红色
    private final int greenColor = AppUtils.getColorRes(R.color.text_green_color); // 绿色
    private final int blackColor = AppUtils.getColorRes(R.color.text_black_color); // 黑色
    /**
     * The odds* colours are used only for the ring-chart segments; the text colours mark rises and
     * falls in the rows.
     */
    private final int oddsRedColor = AppUtils.getColorRes(R.color.odds_red_color); // 红色
    private final int oddsGreenColor = AppUtils.getColorRes(R.color.odds_green_color); // 绿色
    private final int oddsBlueColor = AppUtils.getColorRes(R.color.odds_blue_color); // 蓝色
    /**
     * May be null; the click handler checks before calling it.
     */
    private OnOddsClickListener listener;

    public BasketballDetailOddsAdapter2() {
        super(null);
    }

    @Override
    public int getItemViewType(final int position) {
        // The type comes from the field set when setOddsData or setOddsDataSimple created the
        // item.
        BaseTypeItem item = getItem(position);
        return item.type;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_GROUP_TITLE:
                if (view == null) {
                    view = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }
                NormalGroup groupItem = (NormalGroup) getItem(position);
                if (groupItem != null) {
                    ViewHelper.setText(view, R.id.title, groupItem.title);
                    ViewHelper.setTextOrHide(view, R.id.subtitle, groupItem.subTitle);
                }
                break;
            // This row uses the same layout as a plain title but also shows the edit view and
            // wires its click. Views are recycled per type, so a title row never picks up a
            // visible edit view from this type.
            case TYPE_GROUP_EDITABLE:
                if (view == null) {
                    view = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }
                NormalGroup groupItem2 = (NormalGroup) getItem(position);
                if (groupItem2 != null) {
                    ViewHelper.setText(view, R.id.title, groupItem2.title);
                    ViewHelper.setTextOrHide(view, R.id.subtitle, groupItem2.subTitle);
                    View editView = ViewHelper.findView(view, R.id.edit);
                    if (editView != null) {
                        editView.setVisibility(View.VISIBLE);
                        editView.setOnClickListener(new PositionClickListener<>(position, groupItem2, itemClickListener));
                    }
                }
                break;
            case TYPE_ODDS_SUMMARY:
                view = getOddsSummaryView(position, view, parent);
                break;
            // The column title row is static, so nothing is bound.
            case TYPE_ASIA_TITLE:
                if (view == null) {
                    view = inflater.inflate(R.layout.basketball_detail_odds_asia_title, null);
                }
                break;
            case TYPE_ODDS_ITEM:
                view = getOddsItemView(position, view, parent);
                break;
            case TYPE_EMPTY:
                view = getEmptyView(position, view, parent);
                break;
            default:
                break;
        }
        return view;
    }

    private View getOddsSummaryView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.basketball_detail_odds_size_graph, null);
        }
        OddsSummaryItem item = (OddsSummaryItem) getItem(position);
        if (item != null) {
            // The colours and numbers arrays are aligned by index: rise with red, flat with blue,
            // fall with green.
            int[] colors = {oddsRedColor, oddsBlueColor, oddsGreenColor};
            float[] numbers = new float[]{item.riseCount, item.evenCount, item.fallCount};
            RingRadioView radioView = (RingRadioView) ViewHelper.findView(view, R.id.view_odds_radio);
            radioView.setRadios(numbers);
            radioView.setRadioColors(colors);
            ViewHelper.setText(view, R.id.tv_odds_up, item.riseCount + "家");
            ViewHelper.setText(view, R.id.tv_odds_same, item.evenCount + "家");
            ViewHelper.setText(view, R.id.tv_odds_down, item.fallCount + "家");

            // Each of the three slots is bound only when computeSummary found a company for it.
            if (item.firstOdds != null) {
                ViewHelper.setScaledTextColor(view, R.id.tv_first_odds, item.firstOdds.getOdds(), blackColor);
                ViewHelper.setText(view, R.id.tv_first_company_name, item.firstOdds.getName());
                ViewHelper.setPriceTextColor(view, R.id.tv_first_big_odds, item.firstOdds.getBig_odds(), item.firstBigColor);
                ViewHelper.setPriceTextColor(view, R.id.tv_first_small_odds, item.firstOdds.getSmall_odds(), item.firstSmallColor);
            }
            if (item.secondOdds != null) {
                ViewHelper.setScaledTextColor(view, R.id.tv_second_odds, item.secondOdds.getOdds(), blackColor);
                ViewHelper.setText(view, R.id.tv_second_company_name, item.secondOdds.getName());
                ViewHelper.setPriceTextColor(view, R.id.tv_second_big_odds, item.secondOdds.getBig_odds(), item.secondBigColor);
                ViewHelper.setPriceTextColor(view, R.id.tv_second_small_odds, item.secondOdds.getSmall_odds(), item.secondSmallColor);
            }
            if (item.thirdOdds != null) {
                ViewHelper.setScaledTextColor(view, R.id.tv_third_odds, item.thirdOdds.getOdds(), blackColor);
                ViewHelper.setText(view, R.id.tv_third_company_name, item.thirdOdds.getName());
                ViewHelper.setPriceTextColor(view, R.id.tv_third_big_odds, item.thirdOdds.getBig_odds(), item.thirdBigColor);
                ViewHelper.setPriceTextColor(view, R.id.tv_third_small_odds, item.thirdOdds.getSmall_odds(), item.thirdSmallColor);
            }
        }
        return view;
    }

    private View getOddsItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.basketball_detail_odds_asia_item, null);
        }
        OddsDetailItem item = (OddsDetailItem) getItem(position);
        if (item != null) {
            final BasketballDetailOddsEntity.SizeOddsItemData oddsData = item.data;
            if (oddsData != null) {
                ViewHelper.setText(view, R.id.tv_company, oddsData.getName());
                TextView tvCompany = (TextView) ViewHelper.findView(view, R.id.tv_company);
                // A new listener is set on each bind so that a recycled row reports the company it
                // shows now, not the one it showed before.
                tvCompany.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onOddsClick(oddsData);
                        }
                    }
                });
                float firstBigOdds = oddsData.getFirst_big_odds();
                float firstOdds = oddsData.getFirst_odds();
                float firstSmallOdds = oddsData.getFirst_small_odds();
                float curBigOdds = oddsData.getBig_odds();
                float curOdds = oddsData.getOdds();
                float curSmallOdds = oddsData.getSmall_odds();

                ViewHelper.setPriceText(view, R.id.tv_first_home_odds, firstBigOdds);
                ViewHelper.setNumberText(view, R.id.tv_first_odds, firstOdds);
                ViewHelper.setPriceText(view, R.id.tv_first_away_odds, firstSmallOdds);
                // Big odds are coloured against the company's first big odds; for example, first
                // 1.85 and current 1.90 gives red, and current 1.80 gives green.
                int color = blackColor;
                if (curBigOdds > firstBigOdds) {
                    color = redColor;
                } else if (curBigOdds < firstBigOdds) {
                    color = greenColor;
                }
                ViewHelper.setPriceTextColor(view, R.id.tv_immediate_home_odds, curBigOdds, color);

                // The line uses AppUtils.getTrend from first to current, and its RISE/LOWER result
                // picks red or green.
                FootballDetailActivity.OddsTrend offsetTrend = AppUtils.getTrend(firstOdds, curOdds);
                int offsetColor = blackColor;
                if (offsetTrend == FootballDetailActivity.OddsTrend.RISE) {
                    offsetColor = redColor;
                } else if (offsetTrend == FootballDetailActivity.OddsTrend.LOWER) {
                    offsetColor = greenColor;
                }
                ViewHelper.setScaledTextColor(view, R.id.tv_immediate_odds, curOdds, offsetColor);

                // The colour is reset to black before the small-odds comparison so the big-odds
                // result does not carry over.
                color = blackColor;
                if (curSmallOdds > firstSmallOdds) {
                    color = redColor;
                } else if (curSmallOdds < firstSmallOdds) {
                    color = greenColor;
                }
                ViewHelper.setPriceTextColor(view, R.id.tv_immediate_away_odds, curSmallOdds, color);
            }
        }
        return view;
    }

    /**
     * The placeholder row is shown when customised companies were asked for but there are none;
     * its edit button reports position and item to itemClickListener.
     */
    private View getEmptyView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_odds_empty_item, null);
        }
        NormalGroup groupItem = (NormalGroup) getItem(position);
        if (groupItem == null) {
            return view;
        }
        View editView = ViewHelper.findView(view, R.id.edit_odds);
        if (editView != null) {
            editView.setOnClickListener(new PositionClickListener<>(position, groupItem, itemClickListener));
        }
        return view;
    }

    /**
     * 设置大小球赔率信息
     *
     * @param oddsList      全部公司赔率
     * @param sizeOddsItems 定制公司赔率
     * @param isShowExpend  为true时列表显示定制公司，否则显示全部公司
     */
    public void setOddsData(List<BasketballDetailOddsEntity.SizeOddsItemData> oddsList, List<BasketballDetailOddsEntity.SizeOddsItemData> sizeOddsItems, boolean isShowExpend) {
        // Null or empty input returns without calling replaceAll, so the previous rows stay.
        if (oddsList == null || oddsList.isEmpty()) {
            return;
        }
        List<BaseTypeItem> list = new ArrayList<>();
        int count = oddsList.size();
        list.add(new NormalGroup(TYPE_GROUP_TITLE, "赔率统计", "（共" + count + "家）"));
        OddsSummaryItem summaryItem = new OddsSummaryItem(TYPE_ODDS_SUMMARY);
        List<BaseTypeItem> tempList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BasketballDetailOddsEntity.SizeOddsItemData oddsItem = oddsList.get(i);
            // Every company adds to exactly one counter: current line above the first line counts
            // as a rise, exact float equality as flat, and anything else as a fall.
            if (oddsItem.getOdds() > oddsItem.getFirst_odds()) {
                summaryItem.riseCount++;
            } else if (oddsItem.getOdds() == oddsItem.getFirst_odds()) {
                summaryItem.evenCount++;
            } else {
                summaryItem.fallCount++;
            }
            // Rows for all companies are prepared here and are used unless the customised list
            // replaces them below.
            tempList.add(new OddsDetailItem(TYPE_ODDS_ITEM, oddsItem, true));
        }

        // oddsList is non-empty at this point and each loop pass increments one counter, so this
        // check passes and the summary row is always added.
        if (summaryItem.hasCounts()) {
            summaryItem = computeSummary(summaryItem, oddsList);
            list.add(summaryItem);
        }

        // When true, the customised companies replace the all-company rows; if there are none, a
        // single TYPE_EMPTY row stands in for the header, title and rows.
        if (isShowExpend) {
            if (sizeOddsItems != null && !sizeOddsItems.isEmpty()) {
                tempList.clear();
                // count is reassigned so the header shows the number of customised companies.
                count = sizeOddsItems.size();
                for (int i = 0; i < count; i++) {
                    BasketballDetailOddsEntity.SizeOddsItemData oddsItem = sizeOddsItems.get(i);
                    tempList.add(new OddsDetailItem(TYPE_ODDS_ITEM, oddsItem, true));
                }
                list.add(new NormalGroup(TYPE_GROUP_EDITABLE, "定制公司", "（共" + count + "家）"));
                // The column title row carries null data and isDataRow false; binding
                // TYPE_ASIA_TITLE never reads data.
                list.add(new OddsDetailItem(TYPE_ASIA_TITLE, null, false));
                list.addAll(tempList);
            } else {
                list.add(new NormalGroup(TYPE_EMPTY, "", ""));
            }
        } else {
            // The all-company rows are shown under the customised header, with count still the
            // full oddsList size.
            list.add(new NormalGroup(TYPE_GROUP_EDITABLE, "定制公司", "（共" + count + "家）"));
            list.add(new OddsDetailItem(TYPE_ASIA_TITLE, null, false));
            list.addAll(tempList);
        }
        replaceAll(list);
    }

    /**
     * 设置大小球赔率信息，列表显示全部公司
     *
     * @param oddsList 全部公司赔率
     */
    public void setOddsDataSimple(List<BasketballDetailOddsEntity.SizeOddsItemData> oddsList) {
        // Builds the same rows as the non-expanded branch of setOddsData; null or empty input
        // leaves the current rows unchanged.
        if (oddsList == null || oddsList.isEmpty()) {
            return;
        }

        List<BaseTypeItem> list = new ArrayList<>();
        int count = oddsList.size();
        list.add(new NormalGroup(TYPE_GROUP_TITLE, "赔率统计", "（共" + count + "家）"));
        OddsSummaryItem summaryItem = new OddsSummaryItem(TYPE_ODDS_SUMMARY);
        List<BaseTypeItem> tempList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BasketballDetailOddsEntity.SizeOddsItemData oddsItem = oddsList.get(i);
            if (oddsItem.getOdds() > oddsItem.getFirst_odds()) {
                summaryItem.riseCount++;
            } else if (oddsItem.getOdds() == oddsItem.getFirst_odds()) {
                summaryItem.evenCount++;
            } else {
                summaryItem.fallCount++;
            }
            tempList.add(new OddsDetailItem(TYPE_ODDS_ITEM, oddsItem, true));
        }
        if (summaryItem.hasCounts()) {
            summaryItem = computeSummary(summaryItem, oddsList);
            list.add(summaryItem);
        }
        list.add(new NormalGroup(TYPE_GROUP_EDITABLE, "定制公司", "（共" + count + "家）"));
        list.add(new OddsDetailItem(TYPE_ASIA_TITLE, null, false));
        list.addAll(tempList);
        replaceAll(list);
    }

    // 排序后取前三个不同盘口，同盘口下大小球赔率高于其余公司时标红
    private OddsSummaryItem computeSummary(OddsSummaryItem summaryItem, List<BasketballDetailOddsEntity.SizeOddsItemData> oddsList) {
        // The copy is sorted, so the caller's list and the per-company rows built from it keep
        // their order.
        List<BasketballDetailOddsEntity.SizeOddsItemData> sortedList = new ArrayList<BasketballDetailOddsEntity.SizeOddsItemData>(oddsList);
        Collections.sort(sortedList, new BasketballDetailOddsEntity.SizeOddsItemData());

        // All six colours start black; only strictly higher big or small odds within a slot's line
        // can turn them red.
        summaryItem.firstBigColor = blackColor;
        summaryItem.firstSmallColor = blackColor;
        summaryItem.secondBigColor = blackColor;
        summaryItem.secondSmallColor = blackColor;
        summaryItem.thirdBigColor = blackColor;
        summaryItem.thirdSmallColor = blackColor;

        boolean isThirdBigSame = false;
        boolean isSecondBigSame = false;
        boolean isFistBigSame = false;
        boolean isThirdSmallSame = false;
        boolean isSecondSmallSame = false;
        boolean isFistSmallSame = false;

        int len = sortedList.size();
        for (int i = 0; i < len; i++) {
            BasketballDetailOddsEntity.SizeOddsItemData oddsItem = sortedList.get(i);
            // The first sorted entry fills the first slot.
            if (summaryItem.firstOdds == null) {
                summaryItem.firstOdds = oddsItem;
                continue;
            }

            float firstBigOddsTemp = summaryItem.firstOdds.getBig_odds();
            float firstSmallOddsTemp = summaryItem.firstOdds.getSmall_odds();

            // For each later entry on the first slot's line, the slot stays red only while its big
            // (or small) odds are strictly above that entry's. The first tie or higher value turns
            // it black and latches the flag: with slot big odds 1.90, entries at 1.85 then 1.80
            // leave it red, but a later 1.90 fixes it black.
            if (summaryItem.firstOdds.getOdds() == oddsItem.getOdds()) {
                if (!isFistBigSame) {
                    if (firstBigOddsTemp > oddsItem.getBig_odds()) {
                        summaryItem.firstBigColor = redColor;
                    } else {
                        isFistBigSame = true;
                        summaryItem.firstBigColor = blackColor;
                    }
                }
                if (!isFistSmallSame) {
                    if (firstSmallOddsTemp > oddsItem.getSmall_odds()) {
                        summaryItem.firstSmallColor = redColor;
                    } else {
                        isFistSmallSame = true;
                        summaryItem.firstSmallColor = blackColor;
                    }
                }
                // Entries on the first slot's line are consumed here, so they can never fill the
                // second or third slot.
                continue;
            }

            // The first entry whose line differs from the first slot's fills the second slot.
            if (summaryItem.secondOdds == null) {
                summaryItem.secondOdds = oddsItem;
                continue;
            }

            float secondBigOddsTemp = summaryItem.secondOdds.getBig_odds();
            float secondSmallOddsTemp = summaryItem.secondOdds.getSmall_odds();

            if (summaryItem.secondOdds.getOdds() == oddsItem.getOdds()) {
                if (!isSecondBigSame) {
                    if (secondBigOddsTemp > oddsItem.getBig_odds()) {
                        summaryItem.secondBigColor = redColor;
                    } else {
                        isSecondBigSame = true;
                        summaryItem.secondBigColor = blackColor;
                    }
                }
                if (!isSecondSmallSame) {
                    if (secondSmallOddsTemp > oddsItem.getSmall_odds()) {
                        summaryItem.secondSmallColor = redColor;
                    } else {
                        isSecondSmallSame = true;
                        summaryItem.secondSmallColor = blackColor;
                    }
                }
                continue;
            }

            // The next entry matching neither the first nor the second line fills the third slot.
            if (summaryItem.thirdOdds == null) {
                summaryItem.thirdOdds = oddsItem;
                continue;
            }
            float thirdBigOdds = summaryItem.thirdOdds.getBig_odds();
            float thirdSmallOdds = summaryItem.thirdOdds.getSmall_odds();

            // Once all three slots are filled, the first entry matching none of their lines ends
            // the loop, so no later entries are compared.
            if (summaryItem.thirdOdds.getOdds() != oddsItem.getOdds()) {
                break;
            }
            if (!isThirdBigSame) {
                if (thirdBigOdds > oddsItem.getBig_odds()) {
                    summaryItem.thirdBigColor = redColor;
                } else {
                    isThirdBigSame = true;
                    summaryItem.thirdBigColor = blackColor;
                }
            }
            if (!isThirdSmallSame) {
                if (thirdSmallOdds > oddsItem.getSmall_odds()) {
                    summaryItem.thirdSmallColor = redColor;
                } else {
                    isThirdSmallSame = true;
                    summaryItem.thirdSmallColor = blackColor;
                }
            }

        }

        return summaryItem;
    }

    /**
     * Sets the receiver for company-name clicks; passing null turns those clicks into no-ops.
     */
    public void setListener(OnOddsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    public interface OnOddsClickListener {
        void onOddsClick(BasketballDetailOddsEntity.SizeOddsItemData oddsData);
    }

    /**
     * Holds the rise/flat/fall counts, up to three representative companies with distinct lines,
     * and the big and small colour chosen for each.
     */
    private static class OddsSummaryItem extends BaseTypeItem {

        BasketballDetailOddsEntity.SizeOddsItemData firstOdds;
        BasketballDetailOddsEntity.SizeOddsItemData secondOdds;
        BasketballDetailOddsEntity.SizeOddsItemData thirdOdds;
        int firstSmallColor;
        int secondSmallColor;
        int thirdSmallColor;
        int firstBigColor;
        int secondBigColor;
        int thirdBigColor;
        int riseCount = 0;
        int evenCount = 0;
        int fallCount = 0;

        OddsSummaryItem(int type) {
            super(type);
        }

        /**
         * True once any company has been counted; counts start at zero.
         */
        boolean hasCounts() {
            return riseCount != 0 || evenCount != 0 || fallCount != 0;
        }
    }

    /**
     * Wraps one company's odds as a list row; data is null and isDataRow false for the column
     * title row.
     */
    private static class OddsDetailItem extends BaseTypeItem {
        BasketballDetailOddsEntity.SizeOddsItemData data;
        boolean isDataRow;

        OddsDetailItem(int type, BasketballDetailOddsEntity.SizeOddsItemData oddsData, boolean isDataRow) {
            super(type);
            this.data = oddsData;
            this.isDataRow = isDataRow;
        }
    }

}
