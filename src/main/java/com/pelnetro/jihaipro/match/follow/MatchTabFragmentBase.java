/*
 * Base fragment for a four-tab match screen. It inflates the layout, fills the ViewPager with the
 * subclass's adapter, links it to the tab strip and shows either the filter icon or the
 * follow-history icon depending on the tab. It tracks which page is visible through
 * MatchTabCallback and stores a set of filtered match IDs that drives the follow-tab badge. It
 * also passes incoming match hints to a popup with a sound, and runs a repeating timer that calls
 * refreshScores while the app is in the foreground. onStop sets needsRefresh, and the next
 * onResume uses it to restart score refresh and reload matches.
 */
package com.pelnetro.jihaipro.match.follow;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.pager.ArrayTitledPagerAdapter;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.base.MatchFragment.MatchTabCallback;
import com.pelnetro.jihaipro.popu.MatchHintPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class MatchTabFragmentBase extends BaseFragment {
	/**
	 * 86,400,000 ms. It is the timer's total length, so a timer ticks for at most one day before
	 * onFinish clears it.
	 */
	protected static final int DAY_MILLIS = 24 * 3600 * 1000;
	/**========== 参数列表KEY 开始==========*/
	public static final String KEY_MATCH_ID = "match_id";
	public static final String KEY_IS_FOLLOW_MATCH = "is_follow_match";
	/**========== 参数列表KEY 结束==========*/
	public static final int TAB_LIVE = 0;
	public static final int TAB_RESULT = 1;
	public static final int TAB_SCHEDULE = 2;
	public static final int TAB_FOLLOW = 3;
	/**
	 * Indexed by the TAB_* constants, so their values must follow this order.
	 */
	protected final String[] tabTitles = {"即时", "赛果", "赛程", "关注"};
	protected PagerSlidingTabStrip tabStrip;
	protected ViewPager viewPager;
	protected ArrayTitledPagerAdapter pagerAdapter;
	protected int currentTab;
	protected HashMap<String, Integer> hintTypeIndex = new HashMap<String, Integer>();
	protected HashMap<String, Integer> hintIdIndex = new HashMap<String, Integer>();
	protected final List<MatchHint> matchHints = new ArrayList<MatchHint>();
	/**
	 * Orders hints by ascending hintType.
	 */
	protected final HintComparator hintComparator = new HintComparator();
	protected CountDownTimer countDownTimer;
	protected MatchHintPopup hintPopup;
	protected View matchDropIcon;
	protected IconTextView filterIcon;
	protected IconTextView followHistoryIcon;
	/**
	 * Used as a set of match IDs: each key maps to itself.
	 */
	protected HashMap<String, String> filterMap = new HashMap<String, String>();
	protected boolean pendingRefresh;
	protected boolean hasFilterList = false;
	/**
	 * Set by every onStop and cleared by the next onResume after it restarts refresh and reloads.
	 */
	protected boolean needsRefresh;

	/**
	 * Read only in createView, where it picks the first page and the icon state. Calling it after
	 * the view exists does not move the pager.
	 */
	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
	}

	public abstract void setFollowState(String matchId, boolean isFollow);

	@Override
	protected void init() {

	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View mainLayout = inflater.inflate(R.layout.fragment_match, container, false);
		matchDropIcon = mainLayout.findViewById(R.id.match_drop_icon);
		mainLayout.findViewById(R.id.title_layout).setOnClickListener(this);
		mainLayout.findViewById(R.id.ly_match_select).setOnClickListener(this);
		((IconTextView) mainLayout.findViewById(R.id.itv_data_bank)).setOnClickListener(this);
		filterIcon = (IconTextView) mainLayout.findViewById(R.id.match_filter);
		filterIcon.setOnClickListener(this);
		followHistoryIcon = (IconTextView) mainLayout.findViewById(R.id.match_follow_history);
		followHistoryIcon.setOnClickListener(this);
		mainLayout.findViewById(R.id.match_setting).setOnClickListener(this);
		mainLayout.findViewById(R.id.match_setting).setOnClickListener(this);
		tabStrip = (PagerSlidingTabStrip) mainLayout.findViewById(R.id.tab_strip);
		viewPager = (ViewPager) mainLayout.findViewById(R.id.tab_pager);
		viewPager.setAdapter(createPagerAdapter());
		viewPager.setCurrentItem(currentTab);
		// Keeps up to four pages alive on each side of the current one, so no page of this pager
		// is destroyed while swiping.
		viewPager.setOffscreenPageLimit(4);
		// Reads the pagerAdapter field, so the subclass must have set it by now.
		updateTabState();
		// The follow tab swaps the filter icon for the follow-history icon.
		if (currentTab == TAB_FOLLOW) {
			filterIcon.setVisibility(View.GONE);
			followHistoryIcon.setVisibility(View.VISIBLE);
		} else {
			filterIcon.setVisibility(View.VISIBLE);
			followHistoryIcon.setVisibility(View.GONE);
		}
		tabStrip.setViewPager(viewPager);
		hintPopup = new MatchHintPopup(getActivity(), viewPager);
		return mainLayout;
	}

	protected abstract TitledPagerAdapter createPagerAdapter();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_layout:
				// Only a double click on the title re-enables the current page.
				if (AppUtils.isDoubleClick()) {
					final MatchTabCallback callback = getCurrentFragment();
					if (callback != null) {
						callback.setTabEnabled(true);
					}
					MobclickAgent.onEvent(getActivity(), "match_tab_top_jihai_text");
				}
				break;
		}
	}

	protected void updateTabState() {
		// Marks every page hidden before showing the current one, so at most one page is marked
		// visible.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			MatchTabCallback tabFragment = (MatchTabCallback) pagerAdapter.getItem(i);
			tabFragment.setTabVisible(false);
		}
		final MatchTabCallback callback = getCurrentFragment();
		if (callback != null) {
			callback.setTabVisible(true);
		}
	}

	public abstract void onTabSelected();

	public MatchTabCallback getCurrentFragment() {
		final int currentItem = viewPager.getCurrentItem();
		// Returns null when the adapter has no fragment at the pager's current index.
		if (null == pagerAdapter.getItem(currentItem)) {
			return null;
		}
		return (MatchTabCallback) pagerAdapter.getItem(currentItem);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public abstract void onRefresh();

	@Override
	public void onResume() {
		super.onResume();
		// True only after an onStop, so the first resume skips this and only calls onTabSelected.
		if (needsRefresh) {
			startScoreRefresh();
			loadMatches();
			needsRefresh = false;
		}
		onTabSelected();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The timer stops only when the whole app leaves the foreground. If only this fragment
		// stops, the timer keeps running, but a refresh is still scheduled for the next resume.
		if (!AppUtils.isAppActiveForeground()) {
			stopTimer();
		}
		needsRefresh = true;
	}

	protected abstract void startScoreRefresh();

	public boolean hasFilter() {
		return hasFilterList;
	}

	/**
	 * Replaces the filter contents. hasFilterList becomes true even for a null or empty list, so
	 * hasFilter reports that a filter was set, not that it has entries.
	 */
	public void setFilterList(List<String> enableMatchList) {
		if (null == filterMap) {
			filterMap = new HashMap<String, String>();
		} else {
			filterMap.clear();
		}
		if (enableMatchList != null && enableMatchList.size() > 0) {
			for (String matchId : enableMatchList) {
				filterMap.put(matchId, matchId);
			}
		}
		hasFilterList = true;
	}

	public void updateFilterBadge() {
		if (pagerAdapter != null) {
			// The badge is the count of filtered IDs: three IDs give "3", and none gives an empty
			// title.
			String badge = "";
			if (filterMap != null && filterMap.size() > 0) {
				badge = "" + filterMap.size();
			}
			pagerAdapter.setTitleAt(TAB_FOLLOW, badge);
			tabStrip.updateTabTitle(TAB_FOLLOW);
		}
	}

	public abstract void loadMatches();

	protected void notifyHints(List<MatchHint> hintList) {
		// Hints are shown only when the fragment is active, privilegeD is true and privilegeC is
		// false.
		if (!isActive()) {
			return;
		}
		if (!MatchListConfig.privilegeD || MatchListConfig.privilegeC) {
			return;
		}
		// Only the first two hints are used. If either of them is null, the popup shows nothing,
		// but the doorbell sound still plays with hintType 3.
		if (hintList != null && hintList.size() > 0) {
			int soundId = R.raw.doorbell;
			int hintType = 3;
			if (hintList.size() > 1) {
				final MatchHint hint1 = hintList.get(0);
				final MatchHint hint2 = hintList.get(1);
				if (hint1 != null && hint2 != null) {
					soundId = MatchHintPopup.getSoundId(hint1, hint2);
					hintPopup.showHint(hint1);
					hintPopup.showHint(hint2);
					hintType = MatchHintPopup.compareHintPriority(hint1, hint2);
				}
			} else {
				// With a single hint, its own resource and hintType choose the sound.
				final MatchHint hint = hintList.get(0);
				soundId = MatchHintPopup.getHintResource(hint);
				hintPopup.showHint(hintList.get(0));
				hintType = hint.hintType;
			}
			hintPopup.playSound(hintType, soundId);
			hintPopup.delayIfEnabled(hintType);
		}
	}

	/**
	 * 启动计时器
	 */
	protected void startTimer() {
		// The timer is built once and reused. onFinish clears it, so the next call after a full
		// day builds a new one with a fresh interval.
		if (countDownTimer == null) {
			int scoreInterval = getRefreshInterval();
			countDownTimer = new CountDownTimer(DAY_MILLIS, scoreInterval) {
				@Override
				public void onFinish() {
					countDownTimer = null;
				}

				@Override
				public void onTick(long millisUntilFinished) {
                    /*检测程序是否进入后台,如果是则停止计时器*/
					if (!AppUtils.isAppActiveForeground()) {
						stopTimer();
					} else {
						refreshScores();
					}
				}
			};
		}
		countDownTimer.cancel();
	}

	protected abstract int getRefreshInterval();

	public abstract void refreshScores();

	/**
	 * 停止计时器
	 */
	protected void stopTimer() {
		// Cancelling keeps the instance, so startTimer reuses it rather than building another.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public boolean onBackPressed() {
		// The back press goes to the current page, which decides whether it is consumed.
		final MatchTabCallback callback = getCurrentFragment();
		if (callback != null) {
			return callback.onBackPressed();
		}
		// With no current page the back press is not consumed.
		return false;
	}

	/**
	 * Raw Comparator: compare casts both arguments to MatchHint and throws ClassCastException for
	 * any other type.
	 */
	public static class HintComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			final MatchHint matchHint = (MatchHint) lhs;
			final MatchHint matchHint2 = (MatchHint) rhs;
			return compareHints(matchHint, matchHint2);
		}

		public int compareHints(MatchHint matchHint, MatchHint matchHint2) {
			// For example, hintType 1 against 3 gives -2, so the lower type sorts first.
			return matchHint.hintType - matchHint2.hintType;
		}
	}

}
