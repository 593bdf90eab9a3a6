/*
 * A filter screen for e-sport matches, built on BaseFilterActivity. The launchers put the full
 * item list, the currently selected names, the title, the list type, the filter mode and a layout
 * flag into the Intent, and initViews reads the flag and the mode back. initData hides the
 * match-type tabs and sets the grid to three or two columns. loadData restores earlier selections,
 * but only when the stored e-sport filter mode for the list type equals the mode passed in, and
 * then fills the adapter. onConfirm returns the checked names with result code 506 and clears that
 * list type's bet and disclose flags; if nothing is checked, it shows a toast.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.ResUtils;

import java.util.ArrayList;

/***
 * 电竞赛事筛选列表
 *
 */
public class ESportFilterActivity extends BaseFilterActivity {

    /**
     * Intent key for the column flag. When the extra is absent, getBooleanExtra falls back to
     * true, which gives the three-column grid.
     */
    protected static String EXTRA_ESPORT_FILTER = "is_filiter_esport_type";
    private boolean isEsportFilter = true;

    @Override
    protected void initViews() {
        super.initViews();
        // Both extras are read after super.initViews(). A missing filter mode defaults to 1.
        isEsportFilter = getIntent().getBooleanExtra(EXTRA_ESPORT_FILTER, true);
        // itemCount holds the filter mode from the launcher; applyItems compares it with the
        // stored mode for the list type.
        itemCount = getIntent().getIntExtra(filterModeExtra, 1);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // E-sport lists offer no match-type tabs, so the radio group is always hidden here.
        matchTypeGroup.setVisibility(View.GONE);
        if(isEsportFilter){
            gridView.setNumColumns(3);
        }else {
            gridView.setNumColumns(2);
        }
        // The empty-state image is replaced only when the base class has supplied the view.
        if (emptyImage != null) {
            emptyImage.setImageResource(R.drawable.empty_esport);
        }
    }

    @Override
    protected void loadData() {
        // applyItems must run before setData so that the adapter shows the restored selected
        // flags. The select-all box and the counts are then derived from the same list.
        applyItems(items);
        filterAdapter.setData(items);
        selectAllCheckBox.setChecked(isAllChecked());
        updateCounts();
    }

    @Override
    protected void onConfirm() {
        // A null or empty name list keeps the screen open and shows a toast; no result is set.
        ArrayList<String> nameList = getCheckedNames();
        if (nameList != null && nameList.size() > 0) {
            Intent resultIntent = new Intent();
            resultIntent.putStringArrayListExtra(filterExtra, nameList);
            resultIntent.putExtra(checkAllExtra, selectAllCheckBox.isChecked());
            // Choosing matches by name sets the bet and disclose filters to false for this list
            // type. List types other than 1, 2, 3 and 5 leave the preferences unchanged.
            setResult(506, resultIntent);
            switch (listType) {
                case 1:
                    AppPreferences.setEsportFilterByBet(false);
                    AppPreferences.setEsportFilterByDisclose(false);
                    break;
                case 2:
                    AppPreferences.setEsportRFilterByBet(false);
                    AppPreferences.setEsportRFilterByDisclose(false);
                    break;
                case 3:
                    AppPreferences.setEsportSFilterByBet(false);
                    AppPreferences.setEsportSFilterByDisclose(false);
                    break;
                case 5:
                    AppPreferences.setEsportFHistoryFilterByBet(false);
                    AppPreferences.setEsportFHistoryFilterByDisclose(false);
                    break;
            }
            finish();
        } else {
            ResUtils.showToast("选择的赛事不能为空");
        }
    }


    @Override
    protected void applyItems(ArrayList<MatchFilterItem> items) {
        // mode stays -1 for list types with no stored e-sport mode. For example, with list type 4
        // and the default filter mode 1, the check below fails and items keep the selected values
        // they arrived with.
        int mode = -1;
        switch (listType) {
            case 1:
                mode = AppPreferences.getEsportFilterMode();
                break;
            case 2:
                mode = AppPreferences.getEsportRFilterMode();
                break;
            case 3:
                mode = AppPreferences.getEsportSFilterMode();
                break;
            case 5:
                mode = AppPreferences.getEsportFHistoryFilterMode();
                break;
        }
        // The previous selection is reapplied only when the stored mode matches this launch's
        // filter mode. For example, with stored mode 1 and filter mode 1, each item gets selected
        // = 1 if its name is in curFilterList, and 0 otherwise. A null or empty curFilterList
        // leaves every item untouched.
        if (mode == itemCount) {
            if (curFilterList == null || curFilterList.size() <= 0) {
                return;
            }
            if (items == null || items.size() < 0) {
                return;
            }
            int count = items.size();
            for (int i = 0; i < count; i++) {
                MatchFilterItem filterItem = items.get(i);
                if (curFilterList.contains(filterItem.name)) {
                    filterItem.selected = 1;
                } else {
                    filterItem.selected = 0;
                }
            }
        }
    }

    @Override
    protected void onSelectAllChanged(boolean checked) {
        // Without tabs, select-all always acts on the whole list; notifyDataSetChanged then
        // redraws the grid.
        setItemsChecked(checked, items);
        filterAdapter.notifyDataSetChanged();
    }


    /**
     * Starts the filter for a result under requestCode and does nothing when the fragment or its
     * context is null. FLAG_ACTIVITY_SINGLE_TOP reuses an instance that is already on top.
     */
    public static void startFromFragment(Fragment fragment, int filterMode, ArrayList<MatchFilterItem> fullList, ArrayList<String> curList,
                                         String title, int listType, boolean isEsportFilter, int requestCode) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ESportFilterActivity.class);
        intent.putExtra(filterModeExtra, filterMode);
        intent.putExtra(filterTitleExtra, title);
        intent.putExtra(listTypeExtra, listType);
        intent.putExtra(EXTRA_ESPORT_FILTER,isEsportFilter);
        intent.putParcelableArrayListExtra(allListExtra, fullList);
        intent.putStringArrayListExtra(curFilterListExtra, curList);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Builds the same Intent as startFromFragment but starts it from the activity, so
     * onActivityResult is delivered to that activity.
     */
    public static void startFromActivity(Activity activity, int filterMode, ArrayList<MatchFilterItem> fullList, ArrayList<String> curList,
                                         String title, int listType, boolean isEsportFilter, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ESportFilterActivity.class);
        intent.putExtra(filterModeExtra, filterMode);
        intent.putExtra(filterTitleExtra, title);
        intent.putExtra(listTypeExtra, listType);
        intent.putExtra(EXTRA_ESPORT_FILTER,isEsportFilter);
        intent.putParcelableArrayListExtra(allListExtra, fullList);
        intent.putStringArrayListExtra(curFilterListExtra, curList);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }


}
