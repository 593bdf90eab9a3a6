/*
 * Shows basketball live odds for one match in four tabs: full-game and half-game handicap, then
 * full-game and half-game total. Each tab is a LiveOddsFragment for the same match id with its own
 * pair of numeric arguments. The kind extra selects the opening tab. Selecting a tab remembers its
 * fragment and calls reloadOnShow on it, and back presses go to that fragment first.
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
import com.pelnetro.jihaipro.match.detail.LiveOddsFragment;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球实时赔率详情页
 */
public class BasketballLiveOddsDetailActivity extends BaseFragmentActivity {

	public static final int KIND_FULL_HANDICAP = 0; // 全场让分
	public static final int KIND_HALF_HANDICAP = 1; // 半场让分
	public static final int KIND_FULL_TOTAL = 2; // 全场总分
	public static final int KIND_HALF_TOTAL = 3; // 半场总分
	private static final String EXTRA_MATCH_ID = "match_id";
	private static final String EXTRA_KIND = "kind";

	private String matchId; // 赛事id
	/**
	 * Tab indexes equal the KIND_ constants, so kind is used directly as the page position.
	 */
	private int kind; // 初始tab页面的索引

	private final String[] tabTitles = {"全场让分", "半场让分", "全场总分", "半场总分"};
	private ArrayTitledPagerAdapter adapter;
	private BaseListFragment2<?,?> currentFragment;

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		matchId = intent.getStringExtra(EXTRA_MATCH_ID);
		kind = intent.getIntExtra(EXTRA_KIND, KIND_FULL_HANDICAP);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentViewWithArgs(R.layout.activity_basketball_live_odds_detail,
				getString(R.string.odds_detail), null);

		PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
		ViewPager viewPager = (ViewPager) findViewById(R.id.tab_pager);

		// Any kind outside 0 to 3 opens the first tab, e.g. kind 5 gives position 0.
		final int pos = (kind == KIND_FULL_HANDICAP || kind == KIND_HALF_HANDICAP
				|| kind == KIND_FULL_TOTAL || kind == KIND_HALF_TOTAL) ? kind : KIND_FULL_HANDICAP;

		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				currentFragment = getFragment(position);
				if (currentFragment != null) {
					currentFragment.reloadOnShow();
				}
			}
		});

		TitledPagerAdapter pagerAdapter = createAdapter();
		viewPager.setAdapter(pagerAdapter);
		// The limit equals the page count (4), so every tab's fragment stays alive while
		// switching.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setCurrentItem(pos);
		tabStrip.setViewPager(viewPager);

		// Set directly for the opening page so back handling works before any tab change;
		// reloadOnShow is not called for it here.
		currentFragment = getFragment(pos);
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lly_left) {
			finish();
		}
	}

	private TitledPagerAdapter createAdapter() {
		List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
		// Argument pairs follow tabTitles order: (1,1), (2,1), (1,2), (2,2), keeping index and
		// KIND constant aligned.
		fragments.add(LiveOddsFragment.newInstance(matchId, 1, 1));

		fragments.add(LiveOddsFragment.newInstance(matchId, 2, 1));

		fragments.add(LiveOddsFragment.newInstance(matchId, 1, 2));

		fragments.add(LiveOddsFragment.newInstance(matchId, 2, 2));

		adapter = new ArrayTitledPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
		return adapter;
	}

	/**
	 * Returns null when the adapter is not built yet or the page is not a BaseListFragment2.
	 */
	private BaseListFragment2<?, ?> getFragment(int index) {
		if (adapter == null)
			return null;

		android.support.v4.app.Fragment fragment = adapter.getItem(index);
		if (fragment instanceof BaseListFragment2)
			return (BaseListFragment2<?, ?>) fragment;
		else
			return null;
	}

	@Override
	public void onBackPressed() {
		if (currentFragment != null) {
			// Back is ignored while the current page's onBackPressed() is true.
			if (currentFragment.onBackPressed())
				return;
		}

		super.onBackPressed();
	}

	/**
	 * 启动篮球实时赔率详情页
	 *
	 * @param context
	 * @param matchId
	 * @param kind    0：全场让分，1：半场让分，2：全场总分，3：半场总分
	 */
	public static void launch(Context context, String matchId, int kind) {
		if (context == null) return;

		Intent intent = new Intent(context, BasketballLiveOddsDetailActivity.class);
		intent.putExtra(EXTRA_MATCH_ID, matchId);
		intent.putExtra(EXTRA_KIND, kind);
		// With CLEAR_TOP and SINGLE_TOP, an existing instance of this screen is brought forward
		// and receives the intent in onNewIntent rather than being created again.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
}
