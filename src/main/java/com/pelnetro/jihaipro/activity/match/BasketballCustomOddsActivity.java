/*
 * Lets the user choose which basketball odds companies to follow for one odds type. It uses two
 * pager tabs: a custom list and the full company list. The saved selection is read from
 * NewsSettings at start and given to both fragments. Each tab change copies the selection from the
 * page being left to the page being entered, so each page reflects the other's edits.
 * setCompanyData, setCustomCount and setCompanyCount take company data and counts and rewrite the
 * tab titles. Closing or pressing back saves the selection to NewsSettings and returns it with
 * RESULT_OK to the caller that used launchForResult.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.match.detail.CustomCompanyFragment;
import com.pelnetro.jihaipro.match.detail.PublicCompanyFragment;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球赔率公司定制页
 * 
 */
public class BasketballCustomOddsActivity extends BaseFragmentActivity {

	public static final String EXTRA_ODDS_TYPE = "odds_type";
	public static final String EXTRA_CUSTOM_COMPANYS = "custom_companys";
	/**
	 * Private key: only launchForResult writes it and initViews reads it; it is not part of the
	 * returned result.
	 */
	private static final String EXTRA_ODDS_COMPANYS = "odds_companys";

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private TitledPagerAdapter adapter;

	/**
	 * 0 is the custom tab and 1 the company list. It decides which fragment setCompanyData updates
	 * and whether saveAndReturnSelection reads the custom fragment.
	 */
	private int currentPage = 0; // 当前选中的页面
	private CustomCompanyFragment customFragment; // 我的定制公司fragment
	private PublicCompanyFragment companyFragment; // 公司列表公司fragment

	private int oddsType; // 赔率类型(1.欧赔 2.亚赔 3.大小球)
	private ArrayList<String> oddsCompanys; // 启动时传入的赔率公司

	/**
	 * Latest known selection of company ids; it is replaced on every tab change and is the
	 * fallback value returned when leaving from the company list tab.
	 */
	private ArrayList<String> selectedCompanys;
	private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyList;
	/**
	 * Starts as an empty map, so a tab switch before setCompanyData passes a non-null map to
	 * updateCompanies.
	 */
	private HashMap<String, Integer> companyCounts = new HashMap<>();

	/**
	 * The array is final but its elements are rewritten by setCustomCount and setCompanyCount to
	 * append counts.
	 */
	protected final String[] tabTitles = { "我的定制",
			"公司列表" };

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		// Defaults to 1 when the extra is missing; a value outside 1 to 3 leaves the title text
		// unchanged in the switch below.
		oddsType = intent.getIntExtra(EXTRA_ODDS_TYPE, 1);
		oddsCompanys = intent.getStringArrayListExtra(EXTRA_ODDS_COMPANYS);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.match_detail_odds_set);
		findViewById(R.id.close).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		switch (oddsType) {
		case 1:
			title.setText("欧赔定制");
			break;
		case 2:
			title.setText("亚赔定制");
			break;
		case 3:
			title.setText("大小球定制");
			break;
		}

		// A non-empty saved list opens the custom tab; a null or empty one opens the company list,
		// e.g. 0 saved ids gives currentPage 1.
		selectedCompanys = loadSavedCompanys(oddsType);
		if (selectedCompanys != null && selectedCompanys.size() > 0)
			currentPage = 0;
		else
			currentPage = 1;

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				// Entering the custom tab pulls ids from the company fragment and pushes the
				// cached company list. Entering the company tab commits the custom fragment's ids,
				// including pending edits, and hands them over.
				BaseFragment fragment = getTabFragment(position);
				if (fragment instanceof CustomCompanyFragment) {
					CustomCompanyFragment custom = (CustomCompanyFragment) fragment;
					if (companyFragment != null) {
						selectedCompanys = companyFragment.getCustomIds();
						custom.setCustomIds(selectedCompanys);
					}
					
					custom.updateCompanies(companyList, companyCounts);
				} else {
					PublicCompanyFragment company = (PublicCompanyFragment) fragment;
					if (customFragment != null) {
						if (customFragment.isEditing())
							customFragment.saveCustomIds();

						selectedCompanys = customFragment.saveCustomIds();
						company.setCustomIds(selectedCompanys);
					}
					
					company.refreshAdapter();
				}
			}
		});

		viewPager = (ViewPager) findViewById(R.id.tab_pager);
		viewPager.setAdapter(createAdapter());
		// A limit of 2 keeps both pages alive, so neither fragment loses its selection when the
		// other tab is shown.
		viewPager.setOffscreenPageLimit(2);
		tabStrip.setViewPager(viewPager);
		
		// Runs after setViewPager, so the tab strip follows the opening page chosen from the saved
		// selection.
		viewPager.setCurrentItem(currentPage);
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.close) {
			saveAndReturnSelection();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (viewPager != null) {
			BaseFragment fragment = getTabFragment(viewPager.getCurrentItem());
			// Back is ignored while the shown page's onBackPressed() is true; no result is set then.
			if (fragment != null && fragment.onBackPressed()) {
				return;
			}
		}

		saveAndReturnSelection();
		super.onBackPressed();
	}

	/**
	 * adapter is only assigned in createAdapter, so this must not be called before initData has
	 * built it.
	 */
	public BaseFragment getTabFragment(int pos) {
		if (adapter.getItem(pos) == null)
			return null;

		return (BaseFragment) adapter.getItem(pos);
	}

	private TitledPagerAdapter createAdapter() {
		List<Fragment> fragments = new ArrayList<Fragment>();

		customFragment = new CustomCompanyFragment();
		// Both fragments receive the same selectedCompanys list and launch companies at creation.
		customFragment.setParams(oddsType, selectedCompanys, oddsCompanys);
		fragments.add(customFragment);

		companyFragment = new PublicCompanyFragment();
		companyFragment.setParams(oddsType, selectedCompanys, oddsCompanys);
		fragments.add(companyFragment);

		adapter = new TitledPagerAdapter(getSupportFragmentManager(), fragments,
				tabTitles);

		return adapter;
	}

	// 设置已定制赔率公司的数量
	public void setCustomCount(int count) {
		// A count of 5 gives "我的定制(共5家)"; 0 or less restores the plain title.
		if (tabTitles.length > 0) {
			if (count > 0)
				tabTitles[0] = "我的定制(共" + count + "家)";
			else
				tabTitles[0] = "我的定制";
		}

		adapter.setTitles(tabTitles);
		tabStrip.notifyDataSetChanged();
	}

	// 设置公司列表的数量
	public void setCompanyCount(int count) {
		if (tabTitles.length > 1) {
			if (count > 0)
				tabTitles[1] = "公司列表(共" + count + "家)";
			else
				tabTitles[1] = "公司列表";
		}

		adapter.setTitles(tabTitles);
		tabStrip.notifyDataSetChanged();
	}

	public void setCompanyData(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyList, HashMap<String, Integer> counts) {
		// Kept so a later tab switch can pass the same list and counts to the custom fragment.
		this.companyList = companyList;
		if (companyList == null) {
			setCompanyCount(0);
		} else {
			setCompanyCount(this.companyList.size());
		}

		this.companyCounts = counts;

		// Only the page not currently shown is updated here; the custom page gets the data again
		// each time it is selected.
		if (currentPage == 0)
			companyFragment.updateCompanies(companyList, counts);
		else
			customFragment.updateCompanies(companyList, counts);
	}

	private ArrayList<String> loadSavedCompanys(int type) {
		return NewsSettings.getBasketballOddsCompanies(type);
	}

	private void saveAndReturnSelection() {
		// From the company list tab, the selection last copied during a tab switch is used; from
		// the custom tab, ids are read fresh from its fragment.
		ArrayList<String> changedCompanys = selectedCompanys;

		if (currentPage == 0 && customFragment != null) {
			customFragment.saveCustomIds();
			changedCompanys = customFragment.saveCustomIds();
		}

		// Saved before the result is built, so the stored preference and the returned list are the
		// same selection.
		NewsSettings.saveBasketballOddsCompanies(changedCompanys, oddsType);

		Intent intent = new Intent();
		intent.putExtra(EXTRA_CUSTOM_COMPANYS, changedCompanys);
		intent.putExtra(EXTRA_ODDS_TYPE, oddsType);
		setResult(Activity.RESULT_OK, intent);
	}

	public static void launchForResult(Fragment fragment, int type,
			ArrayList<String> oddsCompanys) {
		if (fragment == null)
			return;

		Intent intent = new Intent(fragment.getActivity(),
				BasketballCustomOddsActivity.class);
		intent.putExtra(EXTRA_ODDS_TYPE, type);
		intent.putExtra(EXTRA_ODDS_COMPANYS, oddsCompanys);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 132 is what the caller's onActivityResult must match.
		fragment.startActivityForResult(intent, 132);
	}

}
