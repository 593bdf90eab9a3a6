/*
 * Shows a football match's big-data panel as a list with ten row kinds: each of five sections has
 * a title row followed by its detail rows. The constructor fills the adapter's data with the fixed
 * list from createItems. getItemViewType reads each row's type, and getView switches on that type
 * to inflate the matching layout and fill it from the one sub-object that type uses. Every detail
 * row shows a toast naming its section when tapped. The type constants in BigDataItem,
 * VIEW_TYPE_COUNT and the cases in getView have to stay in step with one another.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 比分直播 - 赛事资料大数据适配器类。
 */
public class BigDataAdapter extends BaseListAdapter<BigDataAdapter.BigDataItem> {

    /**
     * super(data) runs first, and then the data field is reassigned to the list from createItems.
     * The rows shown are therefore always the seventeen built there, and the argument only reaches
     * the superclass constructor.
     */
    public BigDataAdapter(List<BigDataItem> data) {
        super(data);
        this.data = createItems();
    }

    /**
     * ListView keeps one recycle pool per view type and requires every getItemViewType result to
     * lie between 0 and this count minus one. The types here run 0 through 9, so the count has to
     * be 10.
     */
    @Override
    public int getViewTypeCount() {
        return BigDataItem.VIEW_TYPE_COUNT;
    }

    /**
     * Returns the row's own type constant. With a null or empty list it falls back to 0, which
     * still lies inside the declared range.
     */
    @Override
    public int getItemViewType(int position) {
        if (data != null && data.size() > 0) {
            return data.get(position).getType();
        }
        return 0;
    }

    /**
     * ListView only passes back a convertView that came from a row of the same view type, so each
     * case inflates its layout when convertView is null and otherwise reuses it as that layout.
     * The four title cases share one title layout and differ only in the left icon. Each detail
     * case fills its views only when the item and its matching sub-object are non-null; otherwise
     * the view is returned as freshly inflated or as last filled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        BigDataItem item = getItem(position);
        switch (type) {
            case BigDataItem.TYPE_UNEQUAL_TITLE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_big_data_title, parent, false);
                }
                if (item != null) {
                    // The title is set through the TextView itself because the section icon goes
                    // in its left compound drawable. The zeros leave the top, right and bottom
                    // drawables empty.
                    TextView tvTitle = (TextView) ViewHelper.findView(convertView, R.id.tv_title);
                    tvTitle.setText(item.getTitle());
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bd_icon_unequal, 0, 0, 0);
                }
                break;
            case BigDataItem.TYPE_UNEQUAL:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_big_data_unequal, parent, false);
                }
                if (item != null && item.getUnequal() != null) {
                    Unequal unequal = item.getUnequal();
                    ViewHelper.setText(convertView, R.id.tv_home_name, unequal.getHomeName());
                    ViewHelper.setText(convertView, R.id.tv_guest_name, unequal.getGuestName());
                    ViewHelper.setText(convertView, R.id.tv_data, unequal.getData());
                    // The rate is hidden first and shown only when it is positive, so a recycled
                    // view never carries a rate over from an earlier row. With the built data, the
                    // first detail row has winRate 0 and stays GONE. The second has 90, and
                    // because the float is concatenated as text it reads 胜率高达 %90.0.
                    ViewHelper.setViewVisibility(convertView, R.id.tv_win_rate, View.GONE);
                    if (unequal.getWinRate() > 0) {
                        ViewHelper.setViewVisibility(convertView, R.id.tv_win_rate, View.VISIBLE);
                        ViewHelper.setText(convertView, R.id.tv_win_rate, "胜率高达 %" + unequal.getWinRate());
                    }
                    // Every bind attaches a new listener, which replaces the one the recycled view
                    // had. The click only shows the section name as a toast.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showToast("实力悬殊");
                        }
                    });
                }
                break;
            case BigDataItem.TYPE_STATE_FINE_TITLE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_big_data_title, parent, false);
                }
                if (item != null) {
                    // Same title layout as the first section; only the icon resource differs.
                    TextView tvTitle = (TextView) ViewHelper.findView(convertView, R.id.tv_title);
                    tvTitle.setText(item.getTitle());
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bd_icon_state_fine, 0, 0, 0);
                }
                break;
            case BigDataItem.TYPE_STATE_FINE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_big_data_state_fine, parent, false);
                }
                // Both value/label pairs are plain strings, so counts such as 10 and percentages
                // such as 31% appear exactly as stored.
                if (item != null && item.getStateFine() != null) {
                    StateFine stateFine = item.getStateFine();
                    ViewHelper.setText(convertView, R.id.tv_team_name, stateFine.getTeamName());
                    ViewHelper.setText(convertView, R.id.tv_recent_value, stateFine.getRecentValue());
                    ViewHelper.setText(convertView, R.id.tv_recent_data, stateFine.getRecentData());
                    ViewHelper.setText(convertView, R.id.tv_history_value, stateFine.getHistoryValue());
                    ViewHelper.setText(convertView, R.id.tv_history_data, stateFine.getHistoryData());
                    ViewHelper.setText(convertView, R.id.tv_data, stateFine.getData());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showToast("状态大好");
                        }
                    });
                }
                break;
            case BigDataItem.TYPE_EXCHANGE_INDEX_TITLE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_big_data_title, parent, false);
                }
                if (item != null) {
                    TextView tvTitle = (TextView) ViewHelper.findView(convertView, R.id.tv_title);
                    tvTitle.setText(item.getTitle());
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bd_icon_exchange_index, 0, 0, 0);
                }
                break;
            case BigDataItem.TYPE_EXCHANGE_INDEX:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_big_data_exchange_index, parent, false);
                }
                // Besides the shared name and text fields, this case also fills tv_deal_data from
                // dealData.
                if (item != null && item.getExchangeIndex() != null) {
                    ExchangeIndex exchangeIndex = item.getExchangeIndex();
                    ViewHelper.setText(convertView, R.id.tv_home_name, exchangeIndex.getHomeName());
                    ViewHelper.setText(convertView, R.id.tv_guest_name, exchangeIndex.getGuestName());
                    ViewHelper.setText(convertView, R.id.tv_data, exchangeIndex.getData());
                    ViewHelper.setText(convertView, R.id.tv_deal_data, exchangeIndex.getDealData());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showToast("交易所指数");
                        }
                    });
                }
                break;
            case BigDataItem.TYPE_HISTORY_SAME_ODDS_TITLE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_big_data_title, parent, false);
                }
                if (item != null) {
                    TextView tvTitle = (TextView) ViewHelper.findView(convertView, R.id.tv_title);
                    tvTitle.setText(item.getTitle());
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bd_icon_history_same_odds, 0, 0, 0);
                }
                break;
            case BigDataItem.TYPE_HISTORY_SAME_ODDS:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_big_data_history_same_odds, parent, false);
                }
                // Only names and one text block are shown here; the data text may span two lines
                // split by a newline.
                if (item != null && item.getHistorySameOdds() != null) {
                    HistorySameOdds historySameOdds = item.getHistorySameOdds();
                    ViewHelper.setText(convertView, R.id.tv_home_name, historySameOdds.getHomeName());
                    ViewHelper.setText(convertView, R.id.tv_guest_name, historySameOdds.getGuestName());
                    ViewHelper.setText(convertView, R.id.tv_data, historySameOdds.getData());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showToast("历史同赔");
                        }
                    });
                }
                break;
            case BigDataItem.TYPE_BANKER_ATTITUDE_TITLE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_big_data_title, parent, false);
                }
                if (item != null) {
                    TextView tvTitle = (TextView) ViewHelper.findView(convertView, R.id.tv_title);
                    tvTitle.setText(item.getTitle());
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bd_icon_banker_attitude, 0, 0, 0);
                }
                break;
            case BigDataItem.TYPE_BANKER_ATTITUDE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_big_data_banker_attitude, parent, false);
                }
                // Besides the shared fields, this case also fills tv_rate_data from rateData.
                if (item != null && item.getBankerAttitude() != null) {
                    BankerAttitude bankerAttitude = item.getBankerAttitude();
                    ViewHelper.setText(convertView, R.id.tv_home_name, bankerAttitude.getHomeName());
                    ViewHelper.setText(convertView, R.id.tv_guest_name, bankerAttitude.getGuestName());
                    ViewHelper.setText(convertView, R.id.tv_data, bankerAttitude.getData());
                    ViewHelper.setText(convertView, R.id.tv_rate_data, bankerAttitude.getRateData());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showToast("庄家态度");
                        }
                    });
                }
                break;
        }
        // For a type outside 0 to 9 no case matches, and convertView is returned without changes.
        return convertView;
    }

    /**
     * Builds the fixed 17-row list in display order: each section has a title row followed by its
     * detail rows (2 unequal, 5 state fine, 1 exchange index, 3 history same odds, 1 banker
     * attitude). Each row sets only the field that matches its type, and that is the only field
     * getView reads for it.
     */
    private List<BigDataItem> createItems() {
        List<BigDataItem> items = new ArrayList<BigDataItem>();
        BigDataItem item1_0 = new BigDataItem();
        // Title rows carry only a type and a title, and all their sub-objects stay null.
        item1_0.setType(BigDataItem.TYPE_UNEQUAL_TITLE);
        item1_0.setTitle("实力悬殊");
        items.add(item1_0);
        BigDataItem item1_1 = new BigDataItem();
        item1_1.setType(BigDataItem.TYPE_UNEQUAL);
        Unequal unequal1_1 = new Unequal();
        unequal1_1.setHomeName("新城堡联队");
        unequal1_1.setGuestName("惠灵顿凤凰");
        unequal1_1.setData("澳洲甲联赛新城堡联队排名第1，而惠灵顿凤凰排名倒数第3。\n联赛排名差异大。");
        // A zero rate keeps the rate label hidden in getView.
        unequal1_1.setWinRate(0);
        item1_1.setUnequal(unequal1_1);
        items.add(item1_1);
        BigDataItem item1_2 = new BigDataItem();
        item1_2.setType(BigDataItem.TYPE_UNEQUAL);
        Unequal unequal1_2 = new Unequal();
        unequal1_2.setHomeName("新圣徒");
        unequal1_2.setGuestName("尼威");
        unequal1_2.setData("历史近10场对阵，新圣徒胜出9场，平局1场，输0场，胜率高达90%。");
        // Ninety is above zero, so this row shows its rate label.
        unequal1_2.setWinRate(90);
        item1_2.setUnequal(unequal1_2);
        items.add(item1_2);
        BigDataItem item2_0 = new BigDataItem();
        item2_0.setType(BigDataItem.TYPE_STATE_FINE_TITLE);
        item2_0.setTitle("状态大好");
        items.add(item2_0);
        BigDataItem item2_1 = new BigDataItem();
        item2_1.setType(BigDataItem.TYPE_STATE_FINE);
        StateFine stateFine2_1 = new StateFine();
        stateFine2_1.setTeamName("切尔西");
        // The value and its label go into separate fields; getView puts them into separate views.
        stateFine2_1.setRecentValue("10");
        stateFine2_1.setHistoryValue("7");
        stateFine2_1.setRecentData("近期连胜");
        stateFine2_1.setHistoryData("历史最高");
        stateFine2_1.setData("近期10连胜，历史最高7连胜，已超历史最高值。");
        item2_1.setStateFine(stateFine2_1);
        items.add(item2_1);
        BigDataItem item2_2 = new BigDataItem();
        item2_2.setType(BigDataItem.TYPE_STATE_FINE);
        StateFine stateFine2_2 = new StateFine();
        stateFine2_2.setTeamName("康卡德流浪");
        stateFine2_2.setRecentValue("12");
        stateFine2_2.setHistoryValue("9");
        stateFine2_2.setRecentData("近期大球");
        stateFine2_2.setHistoryData("历史最高");
        stateFine2_2.setData("近期连续12场大球，历史最高9场，已超历史最高值。");
        item2_2.setStateFine(stateFine2_2);
        items.add(item2_2);
        BigDataItem item2_3 = new BigDataItem();
        item2_3.setType(BigDataItem.TYPE_STATE_FINE);
        StateFine stateFine2_3 = new StateFine();
        stateFine2_3.setTeamName("韦康比流浪");
        stateFine2_3.setRecentValue("8");
        stateFine2_3.setHistoryValue("3");
        stateFine2_3.setRecentData("近期赢盘");
        stateFine2_3.setHistoryData("历史最高");
        stateFine2_3.setData("近期连续赢盘8场，历史最高3场，已超历史最高值。");
        item2_3.setStateFine(stateFine2_3);
        items.add(item2_3);
        BigDataItem item2_4 = new BigDataItem();
        item2_4.setType(BigDataItem.TYPE_STATE_FINE);
        StateFine stateFine2_4 = new StateFine();
        stateFine2_4.setTeamName("尼威");
        // Percentages sit in the same String fields as the counts above, and nothing parses or
        // compares them.
        stateFine2_4.setRecentValue("31%");
        stateFine2_4.setHistoryValue("23%");
        stateFine2_4.setRecentData("近期进球");
        stateFine2_4.setHistoryData("平均概率");
        stateFine2_4.setData("近16场比赛，在76~90分钟时段，进球概率高达31%，平均进球概率23%。");
        item2_4.setStateFine(stateFine2_4);
        items.add(item2_4);
        BigDataItem item2_5 = new BigDataItem();
        item2_5.setType(BigDataItem.TYPE_STATE_FINE);
        StateFine stateFine2_5 = new StateFine();
        stateFine2_5.setTeamName("阿森纳");
        stateFine2_5.setRecentValue("67%");
        stateFine2_5.setHistoryValue("23%");
        stateFine2_5.setRecentData("近期控球率");
        stateFine2_5.setHistoryData("平均控球率");
        stateFine2_5.setData("近10场控球率67%，近3场控球率45%，平均控球率23%。");
        item2_5.setStateFine(stateFine2_5);
        items.add(item2_5);
        BigDataItem item3_0 = new BigDataItem();
        item3_0.setType(BigDataItem.TYPE_EXCHANGE_INDEX_TITLE);
        item3_0.setTitle("交易所指数");
        items.add(item3_0);
        BigDataItem item3_1 = new BigDataItem();
        item3_1.setType(BigDataItem.TYPE_EXCHANGE_INDEX);
        ExchangeIndex exchangeIndex3_1 = new ExchangeIndex();
        exchangeIndex3_1.setHomeName("切尔西");
        exchangeIndex3_1.setGuestName("伯恩茅斯");
        // The long text and the short dealData summary are set independently; nothing derives one
        // from the other.
        exchangeIndex3_1.setData("本场交易量30000000港币。切尔西交易占比87.77%，若切尔西胜，庄家亏损772696港币。");
        exchangeIndex3_1.setDealData("交易占比87.77%");
        item3_1.setExchangeIndex(exchangeIndex3_1);
        items.add(item3_1);
        BigDataItem item4_0 = new BigDataItem();
        item4_0.setType(BigDataItem.TYPE_HISTORY_SAME_ODDS_TITLE);
        item4_0.setTitle("历史同赔");
        items.add(item4_0);
        BigDataItem item4_1 = new BigDataItem();
        item4_1.setType(BigDataItem.TYPE_HISTORY_SAME_ODDS);
        HistorySameOdds historySameOdds4_1 = new HistorySameOdds();
        historySameOdds4_1.setHomeName("奥尔德肖特");
        historySameOdds4_1.setGuestName("禾京");
        historySameOdds4_1.setData("英非联历史欧赔同赔10场，胜40.0%平20.0%负40.0%。\n历史欧赔同赔10场，胜40.0%平20.0%负40.0%。");
        item4_1.setHistorySameOdds(historySameOdds4_1);
        items.add(item4_1);
        BigDataItem item4_2 = new BigDataItem();
        item4_2.setType(BigDataItem.TYPE_HISTORY_SAME_ODDS);
        HistorySameOdds historySameOdds4_2 = new HistorySameOdds();
        historySameOdds4_2.setHomeName("沃特福德");
        historySameOdds4_2.setGuestName("水晶宫");
        // The newline splits the text into two lines inside the single tv_data view.
        historySameOdds4_2.setData("英超历史亚赔同赔39场，赢盘20.5%走盘0%输盘79.5%。\n历史亚赔同赔178场，赢盘36.5%走盘0%输盘63.5%。");
        item4_2.setHistorySameOdds(historySameOdds4_2);
        items.add(item4_2);
        BigDataItem item4_3 = new BigDataItem();
        item4_3.setType(BigDataItem.TYPE_HISTORY_SAME_ODDS);
        HistorySameOdds historySameOdds4_3 = new HistorySameOdds();
        historySameOdds4_3.setHomeName("阿森纳");
        historySameOdds4_3.setGuestName("西布罗姆维奇");
        historySameOdds4_3.setData("德甲历史大小盘同赔23场，大球40%，走40%，小球20%。\n历史大小盘同赔190场，大球40%，走40%，小球20%。");
        item4_3.setHistorySameOdds(historySameOdds4_3);
        items.add(item4_3);
        BigDataItem item5_0 = new BigDataItem();
        item5_0.setType(BigDataItem.TYPE_BANKER_ATTITUDE_TITLE);
        item5_0.setTitle("庄家态度");
        items.add(item5_0);
        BigDataItem item5_1 = new BigDataItem();
        item5_1.setType(BigDataItem.TYPE_BANKER_ATTITUDE);
        BankerAttitude bankerAttitude5_1 = new BankerAttitude();
        bankerAttitude5_1.setHomeName("阿森纳");
        bankerAttitude5_1.setGuestName("西布罗姆维奇");
        bankerAttitude5_1.setData("初盘平均欧赔胜1.29，平5.44，负9.56，打出概率分别为72.80%，17.33%，9.87%。\n即时盘平局欧赔胜1.29，平5.44，负9.56，打出概率分别为72.80%，17.33%，9.87%。");
        // The summary is written by hand and is not computed from the odds in the data text above.
        bankerAttitude5_1.setRateData("主胜概率72%");
        item5_1.setBankerAttitude(bankerAttitude5_1);
        items.add(item5_1);
        return items;
    }


    /**
     * 比分直播 - 资料大数据类。
     */
    public static class BigDataItem {

        /**
         * The ten type values run from 0 to 9 without gaps, and each also serves as a ListView
         * view type. Adding one needs a new case in getView and a larger VIEW_TYPE_COUNT.
         */
        public static final int TYPE_UNEQUAL_TITLE = 0;

        public static final int TYPE_UNEQUAL = 1;

        public static final int TYPE_STATE_FINE_TITLE = 2;

        public static final int TYPE_STATE_FINE = 3;

        public static final int TYPE_EXCHANGE_INDEX_TITLE = 4;

        public static final int TYPE_EXCHANGE_INDEX = 5;

        public static final int TYPE_HISTORY_SAME_ODDS_TITLE = 6;

        public static final int TYPE_HISTORY_SAME_ODDS = 7;

        public static final int TYPE_BANKER_ATTITUDE_TITLE = 8;

        public static final int TYPE_BANKER_ATTITUDE = 9;

        /**
         * Must be one more than the largest TYPE value, because getViewTypeCount returns it
         * directly.
         */
        public static final int VIEW_TYPE_COUNT = 10;

        /**
         * Selects which of the fields below getView reads: the title for the even types 0 to 8,
         * and the matching sub-object for the odd types 1 to 9.
         */
        private int type;// 类型

        /**
         * Read only for the even title types; detail rows leave it null.
         */
        private String title;// 标题

        /**
         * createItems sets only the object that matches type, so the remaining sub-object fields
         * stay null for every row.
         */
        private Unequal unequal;// 实力悬殊对象

        private StateFine stateFine;// 状态大好对象

        private ExchangeIndex exchangeIndex;// 交易所指数对象

        private HistorySameOdds historySameOdds;// 历史同赔对象

        private BankerAttitude bankerAttitude;// 庄家态度对象

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Unequal getUnequal() {
            return unequal;
        }

        public void setUnequal(Unequal unequal) {
            this.unequal = unequal;
        }

        public StateFine getStateFine() {
            return stateFine;
        }

        public void setStateFine(StateFine stateFine) {
            this.stateFine = stateFine;
        }

        public ExchangeIndex getExchangeIndex() {
            return exchangeIndex;
        }

        public void setExchangeIndex(ExchangeIndex exchangeIndex) {
            this.exchangeIndex = exchangeIndex;
        }

        public HistorySameOdds getHistorySameOdds() {
            return historySameOdds;
        }

        public void setHistorySameOdds(HistorySameOdds historySameOdds) {
            this.historySameOdds = historySameOdds;
        }

        public BankerAttitude getBankerAttitude() {
            return bankerAttitude;
        }

        public void setBankerAttitude(BankerAttitude bankerAttitude) {
            this.bankerAttitude = bankerAttitude;
        }
    }

    /**
     * 比分直播 - 实力悬殊类。
     */
    public static class Unequal {

        private String homeName;// 主队名

        private String guestName;// 客队名

        private String data;// 数据

        /**
         * Compared with zero in getView. Zero or less hides the rate label; any positive value is
         * shown after a percent sign, with its float decimal part.
         */
        private float winRate;// 胜率

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public String getGuestName() {
            return guestName;
        }

        public void setGuestName(String guestName) {
            this.guestName = guestName;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public float getWinRate() {
            return winRate;
        }

        public void setWinRate(float winRate) {
            this.winRate = winRate;
        }

    }

    /**
     * 比分直播 - 状态大好类。
     */
    public static class StateFine {

        private String teamName;// 球队名

        /**
         * Set as written into tv_recent_value, for example 10 or 31%; recentData is its label and
         * goes into tv_recent_data.
         */
        private String recentValue;// 近期值

        /**
         * Set into tv_history_value, with historyData as its label in tv_history_data.
         */
        private String historyValue;// 历史值

        private String recentData;// 近期数据

        private String historyData;// 历史数据

        private String data;// 数据

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getRecentValue() {
            return recentValue;
        }

        public void setRecentValue(String recentValue) {
            this.recentValue = recentValue;
        }

        public String getRecentData() {
            return recentData;
        }

        public void setRecentData(String recentData) {
            this.recentData = recentData;
        }

        public String getHistoryValue() {
            return historyValue;
        }

        public void setHistoryValue(String historyValue) {
            this.historyValue = historyValue;
        }

        public String getHistoryData() {
            return historyData;
        }

        public void setHistoryData(String historyData) {
            this.historyData = historyData;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

    }

    /**
     * 比分直播 - 交易所指数类。
     */
    public static class ExchangeIndex {

        private String homeName;// 主队名

        private String guestName;// 客队名

        private String data;// 数据

        /**
         * Shown in tv_deal_data as a ready-made string such as 交易占比87.77%.
         */
        private String dealData;// 交易数据

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public String getGuestName() {
            return guestName;
        }

        public void setGuestName(String guestName) {
            this.guestName = guestName;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDealData() {
            return dealData;
        }

        public void setDealData(String dealData) {
            this.dealData = dealData;
        }

    }

    /**
     * 比分直播 - 历史同赔。
     */
    public static class HistorySameOdds {

        private String homeName;// 主队名

        private String guestName;// 客队名

        /**
         * May hold two lines separated by a newline, which the TextView shows as they are.
         */
        private String data;// 数据

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public String getGuestName() {
            return guestName;
        }

        public void setGuestName(String guestName) {
            this.guestName = guestName;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

    }

    /**
     * 比分直播 - 庄家态度。
     */
    public static class BankerAttitude {

        private String homeName;// 主队名

        private String guestName;// 客队名

        private String data;// 数据

        /**
         * Set into tv_rate_data as a prepared summary such as 主胜概率72%.
         */
        private String rateData;// 主胜概率

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public String getGuestName() {
            return guestName;
        }

        public void setGuestName(String guestName) {
            this.guestName = guestName;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getRateData() {
            return rateData;
        }

        public void setRateData(String rateData) {
            this.rateData = rateData;
        }

    }

}
