/*
 * A filter screen for football matches on top of BaseFilterActivity, with two modes chosen by the
 * filter mode extra. In mode 10, which the WithTabs launchers always pass, a match-type radio
 * group switches the adapter between five lists: items, levelOneItems, jinCaiItems, zhuCaiItems
 * and danChangItems. The opening tab comes from the list type's stored show type. In any other
 * mode, only the full list is shown. onConfirm returns the checked names and the select-all state
 * with result 506; in mode 10 it also adds the chosen match-type code. It then clears the list
 * type's bet and disclose flags.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/***
 * 足球赛事筛选
 */
public class FootballFilterActivity extends BaseFilterActivity {
    /**
     * Public key for the match-type code that handleIntent puts in the result. The values 5, 4, 6,
     * 8 and 7 correspond to the five tabs.
     */
    public static String EXTRA_MATCH_TYPE = "match_type";
    private static String EXTRA_LEVEL_ONE_MATCH = "level_one_match";
    private static String EXTRA_FOOTBALL_LOTTERY = "football_lottery";
    private static String EXTRA_MATCH_LOTTERY = "match_lottery";
    private static String EXTRA_SINGLE_BET = "danguan";

    /**
     * The tab lists are read from extras in initViews. Each one is null when the activity was
     * started by a launcher that does not put it.
     */
    private ArrayList<MatchFilterItem> levelOneItems;
    private ArrayList<MatchFilterItem> jinCaiItems;
    private ArrayList<MatchFilterItem> zhuCaiItems;
    private ArrayList<MatchFilterItem> danChangItems;

    @Override
    protected void initViews() {
        super.initViews();
        levelOneItems = getIntent().getParcelableArrayListExtra(EXTRA_LEVEL_ONE_MATCH);
        jinCaiItems = getIntent().getParcelableArrayListExtra(EXTRA_MATCH_LOTTERY);
        zhuCaiItems = getIntent().getParcelableArrayListExtra(EXTRA_FOOTBALL_LOTTERY);
        danChangItems = getIntent().getParcelableArrayListExtra(EXTRA_SINGLE_BET);
        // itemCount holds the filter mode and defaults to 9; only the value 10 turns on the tabs.
        itemCount = getIntent().getIntExtra(filterModeExtra, 9);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (matchTypeGroup != null) {
            // In tab mode, the radio group is shown and drives which list the adapter holds. In
            // every other mode it is hidden.
            if (itemCount == 10) {
                matchTypeGroup.setVisibility(View.VISIBLE);
                matchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // On a tab change, the adapter is pointed at that tab's list, then
                        // select-all and the counts are recomputed from it. Each list keeps its
                        // own selected flags across tab switches.
                        updateTypeface(checkedId);
                        switch (checkedId) {
                            case R.id.all:
                                filterAdapter.setData(items);
                                break;
                            case R.id.level_one:
                                filterAdapter.setData(levelOneItems);
                                MobclickAgent.onEvent(FootballFilterActivity.this, "match_filter_tab_one_level");
                                break;
                            case R.id.jin_cai:
                                filterAdapter.setData(jinCaiItems);
                                break;
                            case R.id.zhu_cai:
                                filterAdapter.setData(zhuCaiItems);
                                break;
                            case R.id.dan_chang:
                                filterAdapter.setData(danChangItems);
                                break;
                        }
                        // The null check protects this listener, which can run before loadData
                        // uses selectAllCheckBox.
                        if (selectAllCheckBox != null) {
                            selectAllCheckBox.setChecked(isAllChecked());
                        }
                        FootballFilterActivity.this.updateCounts();
                    }
                });
            } else {
                matchTypeGroup.setVisibility(View.GONE);
            }
        }
        afterInit();
    }

    @Override
    protected void loadData() {
        int mode;
        // In tab mode, the stored show type picks the opening tab. List type 6 always opens on the
        // full list (5). An unknown list type leaves mode at -1, so R.id.all is checked but no
        // list is applied or handed to the adapter here.
        if (itemCount == 10) {
            mode = -1;
            switch (listType) {
                case 1:
                    mode = AppPreferences.getShowType();
                    break;
                case 2:
                    mode = AppPreferences.getResultShowType();
                    break;
                case 3:
                    mode = AppPreferences.getScheduleShowType();
                    break;
                case 5:
                    mode = AppPreferences.getFollowHistoryShowType();
                    break;
                case 6:
                    mode = 5;
                    break;
            }
            // Example: a stored show type of 6 checks the jin_cai tab, restores selections in
            // jinCaiItems and shows that list.
            int checkedId = R.id.all;
            // These codes match the ones handleIntent writes back: 5 for all, 4 for level_one, 6
            // for jin_cai, 8 for zhu_cai and 7 for dan_chang.
            switch (mode) {
                case 5:
                    applyItems(items);
                    filterAdapter.setData(items);
                    break;
                case 4:
                    checkedId = R.id.level_one;
                    applyItems(levelOneItems);
                    filterAdapter.setData(levelOneItems);
                    break;
                case 6:
                    checkedId = R.id.jin_cai;
                    applyItems(jinCaiItems);
                    filterAdapter.setData(jinCaiItems);
                    break;
                case 8:
                    checkedId = R.id.zhu_cai;
                    applyItems(zhuCaiItems);
                    filterAdapter.setData(zhuCaiItems);
                    break;
                case 7:
                    checkedId = R.id.dan_chang;
                    applyItems(danChangItems);
                    filterAdapter.setData(danChangItems);
                    break;
            }
            // When the id differs from the current check, check() also fires the change listener,
            // which sets the same list and recomputes the counts again.
            matchTypeGroup.check(checkedId);
            updateTypeface(checkedId);
        } else {
            // Without tabs, only the full list is marked and shown.
            applyItems(items);
            filterAdapter.setData(items);
        }
        // Select-all and the counts are derived from whichever list the adapter holds at this
        // point.
        selectAllCheckBox.setChecked(isAllChecked());
        updateCounts();
    }

    @Override
    protected void onConfirm() {
        // A null or empty name list keeps the screen open and shows a toast instead of setting a
        // result.
        ArrayList<String> nameList = getCheckedNames();
        if (nameList != null && nameList.size() > 0) {
            Intent resultIntent = new Intent();
            resultIntent.putStringArrayListExtra(filterExtra, nameList);
            resultIntent.putExtra(checkAllExtra, selectAllCheckBox.isChecked());
            // The match-type code is added only in tab mode; single-list results carry only names
            // and the select-all state.
            if (itemCount == 10) {
                handleIntent(resultIntent);
            }
            setResult(506, resultIntent);
            // List types 6 and anything else outside 1, 2, 3 and 5 leave the bet and disclose
            // preferences unchanged.
            switch (listType) {
                case 1:
                    AppPreferences.setFilterByBet(false);
                    AppPreferences.setFilterByDisclose(false);
                    break;
                case 2:
                    AppPreferences.setResultFilterByBet(false);
                    AppPreferences.setResultFilterByDisclose(false);
                    break;
                case 3:
                    AppPreferences.setScheduleFilterByBet(false);
                    AppPreferences.setScheduleFilterByDisclose(false);
                    break;
                case 5:
                    AppPreferences.setFollowHistoryFilterByBet(false);
                    AppPreferences.setFollowHistoryFilterByDisclose(false);
                    break;
            }
            finish();
        } else {
            ResUtils.showToast("选择的赛事不能为空");
        }
    }

    @Override
    protected void applyItems(ArrayList<MatchFilterItem> items) {
        // Works like the e-sport version but reads the football filter modes. It marks only the
        // list passed in, so in tab mode just the opening tab's list gets the previous selection.
        // mode stays -1 for list types without a stored mode, and the marking is then skipped.
        int mode = -1;
        switch (listType) {
            case 1:
                mode = AppPreferences.getFilterMode();
                break;
            case 2:
                mode = AppPreferences.getResultFilterMode();
                break;
            case 3:
                mode = AppPreferences.getScheduleFilterMode();
                break;
            case 5:
                mode = AppPreferences.getFollowHistoryFilterMode();
                break;
        }
        // For example, with stored mode 10 and itemCount 10, each item becomes selected = 1 if its
        // name is in curFilterList, and 0 otherwise. A null or empty curFilterList leaves the
        // flags as they arrived.
        if (mode == itemCount) {
            if (curFilterList == null || curFilterList.size() <= 0) {
                return;
            }
            if (items == null || items.size() < 0) {
                return;
            }
            int count = items.size();
            for (int i = 0; i < count; ++i) {
                MatchFilterItem filterItem = items.get(i);
                if (curFilterList.contains(filterItem.name)) {
                    filterItem.selected = 1;
                } else {
                    filterItem.selected = 0;
                }
            }
        }
    }

    /**
     * 处理Intent对象
     *
     * @param intent Intent对象
     */
    @Override
    protected void handleIntent(Intent intent) {
        int matchType;
        // Maps the checked tab to its match-type code. When no radio button is checked, the id is
        // -1 and the method returns without adding the extra.
        switch (matchTypeGroup.getCheckedRadioButtonId()) {
            case R.id.all:
                matchType = 5;
                break;
            case R.id.level_one:
                matchType = 4;
                break;
            case R.id.jin_cai:
                matchType = 6;
                break;
            case R.id.zhu_cai:
                matchType = 8;
                break;
            case R.id.dan_chang:
                matchType = 7;
                break;
            default:
                return;
        }
        intent.putExtra(EXTRA_MATCH_TYPE, matchType);
    }

    @Override
    protected void onSelectAllChanged(boolean checked) {
        // Select-all affects only the visible tab's list, and the other lists keep their flags. In
        // non-tab mode, the checked id decides which list is changed.
        switch (matchTypeGroup.getCheckedRadioButtonId()) {
            case R.id.all:
                setItemsChecked(checked, items);
                break;
            case R.id.level_one:
                setItemsChecked(checked, levelOneItems);
                break;
            case R.id.jin_cai:
                setItemsChecked(checked, jinCaiItems);
                break;
            case R.id.zhu_cai:
                setItemsChecked(checked, zhuCaiItems);
                break;
            case R.id.dan_chang:
                setItemsChecked(checked, danChangItems);
                break;
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * 跳转到足球赛事筛选页面
     *
     * @param fragment 被跳转的Fragment
     */
    public static void startFromFragment(Fragment fragment, ArrayList<MatchFilterItem> fullList, ArrayList<String> curList, String title,
                                         int requestCode, int filterMode, int listType) {
        // Starts the single-list form unless filterMode is 10. No tab lists are put, so those
        // fields stay null.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), FootballFilterActivity.class);
        intent.putExtra(filterModeExtra, filterMode);
        intent.putExtra(filterTitleExtra, title);
        intent.putExtra(listTypeExtra, listType);
        intent.putParcelableArrayListExtra(allListExtra, fullList);
        intent.putStringArrayListExtra(curFilterListExtra, curList);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到足球赛事筛选页面
     *
     * @param activity Activity对象
     */
    public static void startFromActivity(Activity activity, ArrayList<MatchFilterItem> fullList, ArrayList<String> curList, String title,
                                         int requestCode, int filterMode, int listType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FootballFilterActivity.class);
        intent.putExtra(filterModeExtra, filterMode);
        intent.putExtra(filterTitleExtra, title);
        intent.putExtra(listTypeExtra, listType);
        intent.putParcelableArrayListExtra(allListExtra, fullList);
        intent.putStringArrayListExtra(curFilterListExtra, curList);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到足球赛事Tab筛选列表
     *
     * @param fragment 需要跳转页面的Fragment
     * @param allList  通用的列表数据
     * @param curList  当前的选中数据
     * @param title    标题
     * @param listType 列表类型
     */
    public static void startFromFragmentWithTabs(Fragment fragment, ArrayList<MatchFilterItem> allList, ArrayList<MatchFilterItem> levelOneItems,
                                                 ArrayList<MatchFilterItem> footballLotteryItems, ArrayList<MatchFilterItem> matchLotteryItems,
                                                 ArrayList<MatchFilterItem> singleBetItems, ArrayList<String> curList, String title, int listType) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), FootballFilterActivity.class);
        // Always uses mode 10 and request code 118. matchLotteryItems goes under
        // EXTRA_MATCH_LOTTERY and is read back as jinCaiItems; footballLotteryItems goes under
        // EXTRA_FOOTBALL_LOTTERY and is read back as zhuCaiItems.
        intent.putExtra(filterModeExtra, 10);
        intent.putExtra(filterTitleExtra, title);
        intent.putExtra(listTypeExtra, listType);
        intent.putParcelableArrayListExtra(allListExtra, allList);
        intent.putParcelableArrayListExtra(EXTRA_LEVEL_ONE_MATCH, levelOneItems);
        intent.putParcelableArrayListExtra(EXTRA_MATCH_LOTTERY, matchLotteryItems);
        intent.putParcelableArrayListExtra(EXTRA_FOOTBALL_LOTTERY, footballLotteryItems);
        intent.putParcelableArrayListExtra(EXTRA_SINGLE_BET, singleBetItems);
        intent.putStringArrayListExtra(curFilterListExtra, curList);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, 118);
    }

    /**
     * 跳转到足球赛事Tab筛选列表
     *
     * @param activity Activity对象
     * @param allList  通用的列表数据
     * @param curList  当前的筛选列表
     * @param title    标题
     */
    public static void startFromActivityWithTabs(Activity activity, ArrayList<MatchFilterItem> allList, ArrayList<MatchFilterItem> levelOneItems,
                                                 ArrayList<MatchFilterItem> footballLotteryItems, ArrayList<MatchFilterItem> matchLotteryItems,
                                                 ArrayList<MatchFilterItem> singleBetItems, ArrayList<String> curList, String title, int listType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FootballFilterActivity.class);
        // Builds the same extras and request code 118 as startFromFragmentWithTabs, with the
        // result delivered to the activity.
        intent.putExtra(filterModeExtra, 10);
        intent.putExtra(filterTitleExtra, title);
        intent.putExtra(listTypeExtra, listType);
        intent.putParcelableArrayListExtra(allListExtra, allList);
        intent.putParcelableArrayListExtra(EXTRA_LEVEL_ONE_MATCH, levelOneItems);
        intent.putParcelableArrayListExtra(EXTRA_MATCH_LOTTERY, matchLotteryItems);
        intent.putParcelableArrayListExtra(EXTRA_FOOTBALL_LOTTERY, footballLotteryItems);
        intent.putParcelableArrayListExtra(EXTRA_SINGLE_BET, singleBetItems);
        intent.putStringArrayListExtra(curFilterListExtra, curList);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 118);
    }
}
