/*
 * Shows a three-tab pager of big-star lists, each tab a BigStarListFragment that loads from its
 * own ApiUrls endpoint. initViews reads the opening tab from the intent. initData then builds the
 * layout, wires the tab strip listener, attaches the adapter from createPagerAdapter and selects
 * that tab. Selecting a page logs a MobclickAgent event chosen by position, and each scroll state
 * change asks the page returned by getCurrentFragment to refresh its first page. The TAB_*
 * constants, tabTitles and the fragment order in createPagerAdapter must stay aligned by index.
 */
package com.pelnetro.jihaipro.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.star.BigStarListFragment;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 大咖名人
 */
public class BigStarActivity extends BaseFragmentActivity {

    /**
     * 推荐
     */
    public static final int TAB_RECOMMEND = 0;
    /**
     * 名人
     */
    public static final int TAB_FAMOUS = 1;
    /**
     * 达人
     */
    public static final int TAB_DOYEN = 2;

    /**
     * Tab标题.
     */
    protected final String[] tabTitles = {"推荐", "名人", "达人"};

    /**
     * 打开的默认页面索引.
     */
    private static final String EXTRA_TAB_ID = "tab_id";

    /**
     * ViewPager.
     */
    private ViewPager viewPager;

    /**
     * 列表Adapter.
     */
    private TitledPagerAdapter pagerAdapter;

    /**
     * Tab栏
     */
    private PagerSlidingTabStrip tabStrip;

    /**
     * 默认选中tab
     */
    private int initialTab;

    @Override
    protected void initViews() {
        // Read here because initData uses it in setCurrentItem; start() puts no tab extra, so
        // launches through it fall back to TAB_RECOMMEND (0).
        initialTab = getIntent().getIntExtra(EXTRA_TAB_ID, TAB_RECOMMEND);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 设置内容布局
        setContentViewWithArgs(R.layout.pager_sliding, AppUtils.getStringRes(R.string.big_star), null);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions follow the fragment order in createPagerAdapter.
                switch (position) {
                    case TAB_RECOMMEND:
                        MobclickAgent.onEvent(BigStarActivity.this, "dis_biggie_list_tab_recommendation_from_current");
                        break;

                    case TAB_FAMOUS:
                        MobclickAgent.onEvent(BigStarActivity.this, "dis_biggie_list_tab_famous_from_current");
                        break;

                    case TAB_DOYEN:
                        MobclickAgent.onEvent(BigStarActivity.this, "dis_biggie_list_tab_doyen_from_current");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fires on each scroll state change of a swipe (dragging, settling, idle), so one
                // swipe can trigger several first-page refreshes of whichever page is current at
                // that moment.
                BaseListFragment2 fragment = getCurrentFragment();
                fragment.refreshFirstPage();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        viewPager.setAdapter(createPagerAdapter());
        viewPager.setCurrentItem(initialTab);
        // A limit of 2 with three pages keeps every page alive: on tab 0, pages 1 and 2 both stay
        // retained, so swiping between tabs does not rebuild a list.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.fly_right:
                break;

            case R.id.lly_left:
                // The left header area acts as back and closes the screen.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 初始化PagerView适配器.
     *
     * @return 数据适配器
     */
    private TitledPagerAdapter createPagerAdapter() {
        // Fragments are added in TAB_* order (recommend 0, famous 1, doyen 2), so each index
        // matches both tabTitles and the analytics switch in onPageSelected.
        List<Fragment> fragments = new ArrayList<Fragment>();
        BigStarListFragment recommendListFragment = new BigStarListFragment();
        recommendListFragment.setUrl(ApiUrls.CELEBRITY_RECOMMEND_LIST_API);
        fragments.add(recommendListFragment);
        BigStarListFragment noahListFragment = new BigStarListFragment();
        noahListFragment.setUrl(ApiUrls.CELEBRITY_ISV_LIST_API);
        fragments.add(noahListFragment);

        BigStarListFragment doyenListFragment = new BigStarListFragment();
        doyenListFragment.setUrl(ApiUrls.CELEBRITY_DAREN_LIST_API);
        fragments.add(doyenListFragment);
        //显示ViewPager数据
        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        return pagerAdapter;
    }

    /**
     * 获取当前显示的Fragment.
     *
     * @return 当前显示的fragment
     */
    public BaseListFragment2 getCurrentFragment() {
        int currentPage = viewPager.getCurrentItem();
        // Returns null when the adapter has no item at the current index; the cast below requires
        // the page there to be a BaseListFragment2.
        if (null == pagerAdapter.getItem(currentPage)) {
            return null;
        }
        return (BaseListFragment2) pagerAdapter.getItem(currentPage);
    }

    /**
     * 打开大咖名人
     *
     * @param context Context
     */
    public static void start(Activity context) {
        // A null context returns before launching or logging the analytics event.
        if (null == context) {
            return;
        }
        Intent recommendIntent = new Intent(context, BigStarActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task, clearing screens above
        // it and delivering the intent to it instead of stacking a second copy.
        recommendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        recommendIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(recommendIntent);
        //友盟统计
        MobclickAgent.onEvent(context, "dis_biggie_list_more_from_finished");
    }

    @Override
    protected void loadData() {

    }
}
