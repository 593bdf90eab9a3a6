/*
 * Lets the user choose which odds companies to follow for one odds type, on two pages: the stored
 * custom list and the full company list. The chosen names are loaded from NewsSettings by odds
 * type and handed to both page fragments. They are passed from one page to the other whenever the
 * selected page changes, so customCompanys holds the list as of the last page switch. Company data
 * arrives through setCompanyData, which also updates the count in the tab title. Closing or
 * pressing back saves the list for the odds type and returns it with RESULT_OK.
 */
package com.pelnetro.jihaipro.activity.match;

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
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.match.detail.OddsCompanyFragment;
import com.pelnetro.jihaipro.match.detail.OddsCustomFragment;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsCompanyEntity.MatchDetailOddsCompany;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：盘口设置
 */
public class MatchOddsSetActivity extends BaseFragmentActivity {

    public static final String EXTRA_CUSTOM_COMPANYS = "custom_companys";
    public static final String EXTRA_ODDS_TYPE = "odds_type";
    private static final String EXTRA_ODDS_COMPANYS = "odds_companys";
    private TextView titleView;
    private int oddsType;
    private ArrayList<String> customCompanys;//定制公司信息
    private ArrayList<MatchDetailOddsCompany> companyEntities;//赛事公司信息
    private ArrayList<String> oddsCompanys;//当前赛事的盘口公司
    private HashMap<String, Integer> companyCounts = new HashMap<>();

    private TitledPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Mutated in place by the two update methods, which then push the whole array to the adapter.
     */
    protected final String[] tabTitles = {"我的定制", "公司列表"};
    /**
     * Index of the page treated as selected: 0 is the custom page and 1 is the company list.
     */
    private int currentTab = 0;

    private OddsCompanyFragment companyListFragment;
    private OddsCustomFragment customFragment;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Falls back to 1 when the caller sent no odds type; any type other than 2 or 3 gets the
        // default title below.
        oddsType = intent.getIntExtra(EXTRA_ODDS_TYPE, 1);
        oddsCompanys = intent.getStringArrayListExtra(EXTRA_ODDS_COMPANYS);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.match_detail_odds_set);
        findViewById(R.id.close).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        customCompanys = NewsSettings.getOddsCompanies(oddsType);

        if (null == customCompanys || customCompanys.size() <= 0) {
            // An empty list, for the company list to add the tapped companies to.
            customCompanys = new ArrayList<>();
            // With nothing stored, the screen opens on the company list instead of an empty custom
            // page.
            currentTab = 1;
        } else {
            currentTab = 0;
        }

        switch (oddsType) {
            case 2:
                titleView.setText("大小球定制");
                break;
            case 3:
                titleView.setText("亚赔定制");
                break;
            default:
                titleView.setText("欧赔定制");
                break;
        }



        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // setCompanyData and saveAndReturnSelection read currentTab, so it must follow the
                // selected page.
                currentTab = position;
                BaseFragment fragment = getPageFragment(position);
                if(fragment instanceof OddsCustomFragment){

                    OddsCustomFragment customPage = (OddsCustomFragment) fragment;
                    if (null != companyListFragment) {
                        // Copies the company page's list into the field and into the custom page,
                        // so both pages show the same selection.
                        customCompanys = companyListFragment.getCustomCompanyNames();
                        customPage.setCustomCompanyNames(customCompanys);
                    }
                    customPage.setCompanies(companyEntities, companyCounts);
                    MobclickAgent.onEvent(MatchOddsSetActivity.this, "match_detail_odds_tab_my_custom");
                }else {
                    OddsCompanyFragment companyPage =  (OddsCompanyFragment) fragment;
                    if(null != customFragment) {
                        //如果定制已被修改则保存定制的数据
                        if(customFragment.isChanged()) customFragment.saveChanges();
                        // The custom page's list is then read and handed to the company page,
                        // which redraws with it.
                        customCompanys = customFragment.getCustomCompanyNames();
                        companyPage.setCustomCompanyNames(customCompanys);
                    }
                    companyPage.refreshList();
                    MobclickAgent.onEvent(MatchOddsSetActivity.this, "match_detail_odds_tab_company_list");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        // The listener goes to the tab strip, which is bound to the pager below.
        tabStrip.setOnPageChangeListener(pageListener);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);

        viewPager.setAdapter(createPagerAdapter());
        // A limit of 2 is more than the two pages need, so both stay created while either one is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                saveAndReturnSelection();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = getPageFragment(viewPager.getCurrentItem());
        // A page fragment that handles back itself stops the save and the close.
        if(null != fragment && fragment.onBackPressed()) return;
        saveAndReturnSelection();
        super.onBackPressed();
    }

    public BaseFragment getPageFragment(int position){
        // Returns null when the adapter has no fragment at that position; otherwise the adapter's
        // item is cast to BaseFragment.
        if(null == pagerAdapter.getItem(position)) return null;
        return (BaseFragment)pagerAdapter.getItem(position);
    }

    private TitledPagerAdapter createPagerAdapter() {
        List<Fragment> fragments = new ArrayList<>();

        customFragment = new OddsCustomFragment();
        // Both fragments receive the same customCompanys and oddsCompanys references. They are
        // kept in fields so the listener and setCompanyData can reach them directly.
        customFragment.setParams(oddsType, customCompanys, oddsCompanys);
        fragments.add(customFragment);

        companyListFragment = new OddsCompanyFragment();
        companyListFragment.setParams(oddsType, customCompanys, oddsCompanys);
        fragments.add(companyListFragment);

        pagerAdapter =  new TitledPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        return pagerAdapter;
    }

    public void updateCustomTabTitle(int count){
        if (tabTitles.length > 0) {
            if(count > 0) {
                // For count 3 the title becomes 我的定制(共3家); zero or less restores the bare title.
                tabTitles[0] = "我的定制(" + "共" + String.valueOf(count) + "家" + ")";
            }else {
                tabTitles[0] = "我的定制";
            }
        }
        // The changed array is pushed to the adapter, and the strip is told to redraw its tab
        // labels.
        pagerAdapter.setTitles(tabTitles);
        tabStrip.notifyDataSetChanged();
    }

    public void updateCompanyTabTitle(int count){
        if (tabTitles.length > 1) {
            if(count > 0) {
                tabTitles[1] = "公司列表" + "(" + "共" + String.valueOf(count) + "家" + ")";
            }else {
                tabTitles[1] = "公司列表";
            }
        }
        pagerAdapter.setTitles(tabTitles);
        tabStrip.notifyDataSetChanged();
    }

    public void setCompanyData(ArrayList<MatchDetailOddsCompany> companyEntities, HashMap<String, Integer> companyCounts){
        this.companyEntities = companyEntities;
        if(null == this.companyEntities){
            // A null list shows the plain company tab title.
            updateCompanyTabTitle(0);
        }else {
            updateCompanyTabTitle(this.companyEntities.size());
        }

        this.companyCounts = companyCounts;
        // Data goes straight to the page that is selected. The custom page also gets the stored
        // fields again each time it is selected.
        if (currentTab == 0) {
            customFragment.setCompanies(companyEntities, companyCounts);
        } else {
            companyListFragment.setCompanies(companyEntities, companyCounts);
        }
    }


    public void setCustomCompanys(ArrayList<String> customCompanys){
        // Replaces the list that saveAndReturnSelection uses when the company page is selected.
        this.customCompanys = customCompanys;
    }

    private void saveAndReturnSelection() {

        Intent data = new Intent();

        ArrayList<String> companys = customCompanys;
        // On the custom page, its edits are saved first and its list is used. Otherwise the field
        // is returned, as last set on a page switch or through setCustomCompanys.
        if(currentTab == 0 && null != customFragment) {
            customFragment.saveChanges();
            companys = customFragment.getCustomCompanyNames();
        }
        // The same list is stored under this odds type and put in the result next to the type.
        NewsSettings.saveOddsCompanies(companys , oddsType);
        data.putExtra(EXTRA_CUSTOM_COMPANYS, companys);
        data.putExtra(EXTRA_ODDS_TYPE, oddsType);

        setResult(RESULT_OK, data);
    }

    public static void start(Fragment fragment, int oddsType, ArrayList<String> oddsCompanys) {
        if (null == fragment) return;
        Intent intent = new Intent(fragment.getActivity(), MatchOddsSetActivity.class);
        // Only SINGLE_TOP is set here, and the result comes back to the fragment under request
        // code 132.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_ODDS_TYPE, oddsType);
        intent.putExtra(EXTRA_ODDS_COMPANYS, oddsCompanys);
        fragment.startActivityForResult(intent, 132);
    }
}
