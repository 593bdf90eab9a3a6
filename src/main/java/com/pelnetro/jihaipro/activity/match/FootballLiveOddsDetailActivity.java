/*
 * Shows live odds for one match as four swipeable tabs: full-time and half-time handicap, and
 * full-time and half-time over/under. start packs the match id, the match time and the requested
 * tab into the Intent, and initViews reads them back. initData then builds one fragment per tab
 * and opens the pager on the requested tab. currentFragment follows the selected tab, so it gets
 * reloadOnShow on selection and gets first say on the back key.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.pager.ArrayTitledPagerAdapter;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.match.detail.OddsFragmentFactory;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时赔率详情界面
 */
public class FootballLiveOddsDetailActivity extends BaseFragmentActivity {

    /**
     * These values are also pager positions, in the same order as tabTitles and the fragments
     * built in createAdapter.
     */
    public static final int TAB_FULL_HANDICAP = 0;//实时亚赔
    public static final int TAB_HALF_HANDICAP = 1;//实时半场亚赔
    public static final int TAB_FULL_SIZE = 2;//实时大小
    public static final int TAB_HALF_SIZE = 3;//实时半场大小

    private static final String MATCH_ID_KEY = "match_id";
    private static final String MATCH_TIME_KEY = "match_time";
    private static final String KIND_KEY = "kind";

    private String matchId;
    private String matchTime;
    /**
     * 打开的tab类型
     */
    private int kind;

    private ArrayTitledPagerAdapter tabAdapter;

    /**
     * The fragment on the visible tab. It is null when the adapter item is not a
     * BaseListFragment2.
     */
    private BaseListFragment2<?, ?> currentFragment;

    private final String[] tabTitles = {
            "全场让球",
            "半场让球",
            "全场大小",
            "半场大小"
    };

    /**
     * A null context is ignored. CLEAR_TOP with SINGLE_TOP reuses an instance already on top of
     * the stack instead of stacking a second one.
     */
    public static void start(Context context, String matchId, String matchTime, int kind) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FootballLiveOddsDetailActivity.class);
        intent.putExtra(MATCH_ID_KEY, matchId);
        intent.putExtra(MATCH_TIME_KEY, matchTime);
        intent.putExtra(KIND_KEY, kind);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        matchId = getIntent().getStringExtra(MATCH_ID_KEY);
        matchTime = getIntent().getStringExtra(MATCH_TIME_KEY);
        // A missing kind falls back to the full-time handicap tab.
        kind = getIntent().getIntExtra(KIND_KEY, TAB_FULL_HANDICAP);
        matchTime = formatMatchTime(matchTime);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_match_live_odds_detail, "赔率详情", null);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);

        ViewPager tabPager = (ViewPager) findViewById(R.id.tab_pager);
        int pagerPosition;
        // Any kind outside 0..3 opens the first tab. For example, kind 7 gives position 0.
        if (kind == TAB_FULL_HANDICAP || kind == TAB_HALF_HANDICAP || kind == TAB_FULL_SIZE || kind == TAB_HALF_SIZE) {
            pagerPosition = kind;
        } else {
            pagerPosition = TAB_FULL_HANDICAP;
        }
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching tabs makes the new tab's fragment reload its data.
                currentFragment = getFragment(position);
                if (currentFragment != null) {
                    currentFragment.reloadOnShow();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        TitledPagerAdapter adapter = createAdapter();
        tabPager.setAdapter(adapter);
        // The limit equals the tab count (4), so every tab's fragment stays alive while the user
        // swipes.
        tabPager.setOffscreenPageLimit(adapter.getCount());
        tabPager.setCurrentItem(pagerPosition);
        tabStrip.setViewPager(tabPager);
        // The starting tab is selected before the strip is bound to the pager, so the selection
        // listener does not run for it, and the field is set here instead.
        currentFragment = getFragment(pagerPosition);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lly_left) {
            finish();
        }
    }

    private String formatMatchTime(String time) {
        // A time in yyyy-MM-dd HH:mm:ss form is rewritten as compact yyyyMMddHHmmss. Empty text,
        // or text without a '-' (already compact), is returned unchanged.
        if (!TextUtils.isEmpty(time) && time.contains("-")) {
            return DateUtils.convertDateFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");
        }
        return time;
    }

    private TitledPagerAdapter createAdapter() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The third argument picks full time (0) or half time (1), and the fourth picks handicap
        // (1) or over/under (2). The list order must match tabTitles and the TAB_ constants.
        fragments.add(OddsFragmentFactory.newInstance(matchId, matchTime, 0, 1));//实时全场让球
        fragments.add(OddsFragmentFactory.newInstance(matchId, matchTime, 1, 1)); //实时半场让球
        fragments.add(OddsFragmentFactory.newInstance(matchId, matchTime, 0, 2));//实时全场大小
        fragments.add(OddsFragmentFactory.newInstance(matchId, matchTime, 1, 2)); //实时半场大小

        tabAdapter = new ArrayTitledPagerAdapter(getSupportFragmentManager(), fragments,
                tabTitles);
        return tabAdapter;
    }

    /**
     * Returns null before createAdapter has run, or when the item at that position is not a
     * BaseListFragment2.
     */
    private BaseListFragment2<?, ?> getFragment(int position) {
        if (tabAdapter == null) {
            return null;
        }
        Fragment fragment = tabAdapter.getItem(position);
        if (fragment instanceof BaseListFragment2) {
            return (BaseListFragment2<?, ?>) fragment;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the current fragment reports onBackPressed() as true. Back
        // behaves normally with no fragment or a false result.
        boolean consumed = currentFragment != null && currentFragment.onBackPressed();
        if (!consumed) {
            super.onBackPressed();
        }
    }
}
