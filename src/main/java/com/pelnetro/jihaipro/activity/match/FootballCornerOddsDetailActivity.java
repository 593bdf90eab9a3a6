/*
 * Shows corner-kick odds for one match in two tabs, each holding a MatchCornerOddsFragment for the
 * same match id. start passes the match id and the initial tab index, and initViews reads them
 * back. initData builds the pager, resets an unknown tab index to the handicap tab, and keeps
 * currentFragment pointing at the visible page's fragment. Selecting a page reloads that fragment,
 * and the back key is offered to currentFragment before the activity handles it.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.pager.ArrayTitledPagerAdapter;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.match.detail.MatchCornerOddsFragment;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛详情 - 角球盘赔率详情
 */
public class FootballCornerOddsDetailActivity extends BaseFragmentActivity {

    private static final String EXTRA_MATCH_ID = "match_id";
    private static final String EXTRA_KIND = "kind";

    /**
     * Tab indexes into titles and the pager; the kind extra uses the same values to choose the
     * opening tab.
     */
    public static final int TAB_HANDICAP = 0;
    public static final int TAB_TOTAL = 1;

    private final String[] titles = {"角球让分", "角球大小"};
    private ArrayTitledPagerAdapter pagerAdapter;
    private String matchId;
    private int kind;

    private BaseListFragment2<?,?> currentFragment; // 当前tab的fragment

    /**
     * 跳转到FootballCornerOddsDetailActivity
     */
    public static void start(Context context, String matchId, int kind) {
        if (context == null) {
            return; // Context不能为空
        }
        Intent intent = new Intent(context, FootballCornerOddsDetailActivity.class);
        intent.putExtra(EXTRA_MATCH_ID, matchId);
        intent.putExtra(EXTRA_KIND, kind);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance in the task instead of
        // stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        matchId = getIntent().getStringExtra(EXTRA_MATCH_ID);
        // A missing kind extra opens the handicap tab, index 0.
        kind = getIntent().getIntExtra(EXTRA_KIND, TAB_HANDICAP);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_match_live_odds_corner_detail, "赔率详情", null);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        ViewPager pager = (ViewPager) findViewById(R.id.tab_pager);
        if (kind != TAB_HANDICAP && kind != TAB_TOTAL) {
            kind = TAB_HANDICAP; // 重置角球盘盘型
        }
        // Page changes are observed through the tab strip. Each selection updates currentFragment
        // and refreshes it with reloadOnShow.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = getFragment(position);
                if (currentFragment != null) {
                    currentFragment.reloadOnShow();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setAdapter(createAdapter());
        pager.setCurrentItem(kind);
        // Keeping every page alive stops switching tabs from destroying fragments. Fresh data
        // comes from reloadOnShow on selection instead.
        pager.setOffscreenPageLimit(titles.length);
        tabs.setViewPager(pager);
        // Assigned directly for the opening tab so that back handling works before any tab change.
        // For example, kind 1 makes the total tab's fragment current.
        currentFragment = getFragment(kind);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lly_left) {
            finish(); // 左上角返回事件
        }
    }

    /**
     * 创建Adapter
     * @return Adapter
     */
    private TitledPagerAdapter createAdapter() {
        List<Fragment> fragments = new ArrayList<>();
        // The second argument follows the order of titles, so tab index 0 gets 1 and index 1 gets
        // 2.
        fragments.add(MatchCornerOddsFragment.newInstance(matchId, 1));
        fragments.add(MatchCornerOddsFragment.newInstance(matchId, 2));
        pagerAdapter = new ArrayTitledPagerAdapter(getSupportFragmentManager(), fragments, titles);
        return pagerAdapter;
    }

    /**
     * 获取制定页Fragment
     * @param index 对应页的下标
     * @return BaseListFragment2实例
     */
    public BaseListFragment2<?,?> getFragment(int index) {
        // Returns null until createAdapter has run, or when the item at that index is not a
        // BaseListFragment2.
        if (pagerAdapter == null) {
            return null;
        }
        Fragment fragment = pagerAdapter.getItem(index);
        if (fragment instanceof BaseListFragment2) {
            return (BaseListFragment2<?,?>)fragment;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The back key is consumed while the current page reports onBackPressed().
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

}
