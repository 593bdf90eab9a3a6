/*
 * Filter screen for basketball match lists, built on BaseFilterActivity. Launch extras carry the
 * full item list, the current filter names, a list type and a filter mode stored in itemCount.
 * Mode 2, which the sport launchers always use, also carries level-one, lottery and NBA sublists
 * and shows a radio group to switch among them. loadData picks the starting list from
 * AppPreferences by list type, marks items from the current filter when the stored mode matches,
 * and fills the adapter. onConfirm returns the checked names, the select-all state and, in mode 2,
 * a type code. It uses result 506 and clears the list type's bet and disclose switches.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.ArrayList;

/**
 * 篮球赛事过滤列表
 * 
 */
public class BasketballFilterActivity extends BaseFilterActivity {

	/**
	 * Public key the caller reads back. Values set by handleIntent are 1 all, 2 level one, 3
	 * lottery and 4 NBA.
	 */
	public static String EXTRA_MATCH_TYPE = "match_type";
	private static String EXTRA_LEVEL_ONE_MATCHES = "level_one_match"; // 一级赛事
	private static String EXTRA_LOTTERY_MATCHES = "match_lottery"; // 竞彩赛事
	private static String EXTRA_NBA_MATCHES = "NBA"; // NBA赛事

	private ArrayList<MatchFilterItem> levelOneItems;
	private ArrayList<MatchFilterItem> lotteryItems;
	private ArrayList<MatchFilterItem> nbaItems;
	
	@Override
	protected void initViews() {
		super.initViews();

		// These three sublists are only put in the intent by the sport launchers; the other
		// launchers leave them null.
		levelOneItems = getIntent().getParcelableArrayListExtra(EXTRA_LEVEL_ONE_MATCHES);
		lotteryItems = getIntent().getParcelableArrayListExtra(EXTRA_LOTTERY_MATCHES);
		nbaItems = getIntent().getParcelableArrayListExtra(EXTRA_NBA_MATCHES);

		// itemCount holds the filter mode from the launcher, defaulting to 1; only 2 enables the
		// match type group.
		itemCount = getIntent().getIntExtra(filterModeExtra, 1);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		if (emptyImage != null) {
			emptyImage.setImageResource(R.drawable.empty_basketball);
		}
		
		// The zhu_cai button is relabelled NBA and switches to nbaItems; the dan_chang button is
		// hidden.
		RadioButton radioButton = (RadioButton) findViewById(R.id.zhu_cai);
		radioButton.setText("NBA");
		findViewById(R.id.dan_chang).setVisibility(View.GONE);
		
		if (matchTypeGroup != null) {
			// 过滤模式为2时显示赛事类型选择
			if (itemCount == 2) {
				matchTypeGroup.setVisibility(View.VISIBLE);
				matchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
						// Switching type only swaps the list the adapter shows. Select-all is then
						// recomputed for that list and the counts are refreshed.
						updateTypeface(checkedId);
						
						switch (checkedId) {
						case R.id.all:
							filterAdapter.setData(items);
							break;
						case R.id.level_one: // 一级赛事
							filterAdapter.setData(levelOneItems);
							break;
						case R.id.zhu_cai:
							filterAdapter.setData(nbaItems);							
							break;
						case R.id.jin_cai:
							filterAdapter.setData(lotteryItems);
							break;
						}
						
						if (selectAllCheckBox != null) {
							selectAllCheckBox.setChecked(isAllChecked());
						}
						
						updateCounts();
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
		if (itemCount == 2) {
			// The stored show type is chosen per list type, and list type 6 always starts on all.
			// For example, list type 2 with a stored show type of 4 checks the NBA button and
			// applies nbaItems.
			int typeId = -1;
			switch (listType) {
			case 1:
				typeId = AppPreferences.getBsktbShowType();
				break;
			case 2:
				typeId = AppPreferences.getBsktbRShowType();
				break;
			case 3:
				typeId = AppPreferences.getBsktbSShowType();
				break;
			case 5:
				typeId = AppPreferences.getBsktbFHistoryShowType();
				break;
			case 6:
				typeId = 1;
			}
			
			int id = R.id.all;
			switch (typeId) {
			case 1:
				id = R.id.all;
				applyItems(items);
				filterAdapter.setData(items);
				break;
			case 2: // 一级赛事
				id = R.id.level_one;
				applyItems(levelOneItems);
				filterAdapter.setData(levelOneItems);
				break;
			case 3:
				id = R.id.jin_cai;
				applyItems(lotteryItems);
				filterAdapter.setData(lotteryItems);
				break;
			case 4:
				id = R.id.zhu_cai;
				applyItems(nbaItems);
				filterAdapter.setData(nbaItems);
				break;
			}

			// When this changes the checked button, RadioGroup also fires the listener above,
			// which sets the adapter data again.
			matchTypeGroup.check(id);
			updateTypeface(id);
		} else {
			applyItems(items);
			filterAdapter.setData(items);
		}
		
		selectAllCheckBox.setChecked(isAllChecked());
		updateCounts();
	}
	
	@Override
	protected void onConfirm() {
		ArrayList<String> seleteds = getCheckedNames();

		// An empty selection keeps the screen open with a toast and sets no result.
		if (seleteds == null || seleteds.size() <= 0) {
			AppUtils.showToast("选择的赛事不能为空");
			return;
		}

		Intent intent = new Intent();
		intent.putStringArrayListExtra(filterExtra, seleteds);
		intent.putExtra(checkAllExtra, selectAllCheckBox.isChecked());

		// Only mode 2 adds the match type extra.
		if (itemCount == 2) {
			handleIntent(intent);
		}
		setResult(506, intent);

		// 重置筛选开关
		switch (listType) {
		// Only list types 1, 2, 3 and 5 have switches cleared; any other list type leaves
		// preferences untouched.
		case 1:
			AppPreferences.setBsktbFilterByBet(false);
			AppPreferences.setBsktbFilterByDisclose(false);
			break;
		case 2:
			AppPreferences.setBsktbRFilterByBet(false);
			AppPreferences.setBsktbRFilterByDisclose(false);
			break;
		case 3:
			AppPreferences.setBsktbSFilterByBet(false);
			AppPreferences.setBsktbSFilterByDisclose(false);
			break;
		case 5:
			AppPreferences.setBsktbFHistoryFilterByBet(false);
			AppPreferences.setBsktbFHistoryFilterByDisclose(false);
			break;
		}

		finish();
	}

	@Override
	protected void applyItems(ArrayList<MatchFilterItem> items) {
		// The stored filter mode is read per list type. Items are re-marked from curFilterList
		// only when it equals the current mode. For example, stored mode 1 with itemCount 2 leaves
		// each item's selected flag as it was passed in.
		int mode = -1;
		switch (listType) {
		case 1:
			mode = AppPreferences.getBsktbFilterMode();
			break;
		case 2:
			mode = AppPreferences.getBsktbRFilterMode();
			break;
		case 3:
			mode = AppPreferences.getBsktbSFilterMode();
			break;
		case 5:
			mode = AppPreferences.getBsktbFHistoryFilterMode();
			break;			
		}
		
		if (mode == itemCount) {
			// An empty or missing current filter also leaves the incoming flags unchanged.
			if (curFilterList == null || curFilterList.size() <= 0)
				return;
	
			if (items == null || items.size() < 0)
				return;
			
			int len = items.size();
			for (int i = 0; i < len; i++) {
				MatchFilterItem item = items.get(i);
				
				// Matching is by item name: listed names get selected 1 and all others 0.
				if (curFilterList.contains(item.name)) {
					item.selected = 1;
				} else {
					item.selected = 0;
				}
			}
		}
	}
	
	@Override
	protected void handleIntent(Intent intent) {
		// Maps the checked button back to the same codes loadData reads from preferences, so
		// jin_cai is 3 and zhu_cai is 4.
		int id = matchTypeGroup.getCheckedRadioButtonId();
		switch (id) {
		case R.id.all:
			intent.putExtra(EXTRA_MATCH_TYPE, 1);
			break;
		case R.id.level_one: // 一级赛事
			intent.putExtra(EXTRA_MATCH_TYPE, 2);
			break;
		case R.id.jin_cai:
			intent.putExtra(EXTRA_MATCH_TYPE, 3);
			break;
		case R.id.zhu_cai:
			intent.putExtra(EXTRA_MATCH_TYPE, 4);
			break;
		}
	}
	
	@Override
	protected void onSelectAllChanged(boolean checked) {
		// Select-all only changes the list currently shown; the other sublists keep their flags.
		int id = matchTypeGroup.getCheckedRadioButtonId();
		switch (id) {
		case R.id.all:
			setItemsChecked(checked, items);
			break;
		case R.id.level_one: // 一级赛事
			setItemsChecked(checked, levelOneItems);
			break;			
		case R.id.jin_cai:
			setItemsChecked(checked, lotteryItems);
			break;
		case R.id.zhu_cai:
			setItemsChecked(checked, nbaItems);							
			break;
		}
		
		filterAdapter.notifyDataSetChanged();
	}
	
	public static void startFilterForFragment(Fragment fragment,
			ArrayList<MatchFilterItem> items, ArrayList<String> curFilterList,
			String title, int code, int itemCount, int listType) {
		if (fragment == null || fragment.getContext() == null)
			return;

		Intent intent = new Intent(fragment.getContext(), BasketballFilterActivity.class);
		// itemCount becomes the filter mode, and the caller supplies the request code.
		intent.putExtra(filterModeExtra, itemCount);
		intent.putExtra(filterTitleExtra, title);
		intent.putExtra(listTypeExtra, listType);
		intent.putParcelableArrayListExtra(allListExtra, items);
		intent.putStringArrayListExtra(curFilterListExtra, curFilterList);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivityForResult(intent, code);
	}
	
	public static void startFilterForActivity(Activity activity,
			ArrayList<MatchFilterItem> items, ArrayList<String> curFilterList,
			String title, int code, int itemCount, int listType) {
		if (activity == null)
			return;

		Intent intent = new Intent(activity, BasketballFilterActivity.class);
		intent.putExtra(filterModeExtra, itemCount);
		intent.putExtra(filterTitleExtra, title);
		intent.putExtra(listTypeExtra, listType);
		intent.putParcelableArrayListExtra(allListExtra, items);
		intent.putStringArrayListExtra(curFilterListExtra, curFilterList);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(intent, code);
	}

	public static void startSportFilterForFragment(Fragment fragment,
			ArrayList<MatchFilterItem> items,
			ArrayList<MatchFilterItem> levelOneitems, // 一级赛事
			ArrayList<MatchFilterItem> nbaItems,
			ArrayList<MatchFilterItem> lotteryItems,
			ArrayList<String> curFilterList,
			String title, int listType) {
		if (fragment == null || fragment.getContext() == null)
			return;
		
		Intent intent = new Intent(fragment.getContext(), BasketballFilterActivity.class);
		// Sport launchers force mode 2 and always use request code 137.
		intent.putExtra(filterModeExtra, 2);
		intent.putExtra(filterTitleExtra, title);
		intent.putExtra(listTypeExtra, listType);
		intent.putParcelableArrayListExtra(allListExtra, items);
		intent.putParcelableArrayListExtra(EXTRA_LEVEL_ONE_MATCHES, levelOneitems); // 一级赛事
		intent.putParcelableArrayListExtra(EXTRA_LOTTERY_MATCHES, lotteryItems);
		intent.putParcelableArrayListExtra(EXTRA_NBA_MATCHES, nbaItems);
		intent.putStringArrayListExtra(curFilterListExtra, curFilterList);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivityForResult(intent, 137);
	}
	
	public static void startSportFilterForActivity(Activity activity,
			ArrayList<MatchFilterItem> items,
			ArrayList<MatchFilterItem> levelOneitems, // 一级赛事
			ArrayList<MatchFilterItem> nbaItems,
			ArrayList<MatchFilterItem> lotteryItems,
			ArrayList<String> curFilterList,
			String title, int listType) {
		if (activity == null)
			return;
		
		Intent intent = new Intent(activity, BasketballFilterActivity.class);
		// Same extras as the fragment launcher, started from an activity.
		intent.putExtra(filterModeExtra, 2);
		intent.putExtra(filterTitleExtra, title);
		intent.putExtra(listTypeExtra, listType);
		intent.putParcelableArrayListExtra(allListExtra, items);
		intent.putParcelableArrayListExtra(EXTRA_LEVEL_ONE_MATCHES, levelOneitems); // 一级赛事
		intent.putParcelableArrayListExtra(EXTRA_LOTTERY_MATCHES, lotteryItems);
		intent.putParcelableArrayListExtra(EXTRA_NBA_MATCHES, nbaItems);
		intent.putStringArrayListExtra(curFilterListExtra, curFilterList);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(intent, 137);
	}
	
}
