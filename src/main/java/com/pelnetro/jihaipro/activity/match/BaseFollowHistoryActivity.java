/*
 * Base for the followed-match history screen, with a pull-to-refresh layout around an expandable
 * list of day groups whose top group header sticks under the title bar. initData builds the views
 * and then calls the subclass hooks in a fixed order: onListReady, setupViews, loadCachedData,
 * registerCallbacks; onDestroy undoes the last with unregisterCallbacks and releaseResources.
 * Subclasses fetch data through loadHistory and refreshByDate, then push results back through
 * showPageData or replacePageData. Those go through updateGroups, which drops empty days, retitles
 * the rest with their counts, finds today's group and hands the lists to expandAdapter. onStop and
 * onResume share the needsRefresh flag, so a screen left while the app went to the background
 * reloads on its return.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.ExpandGroupAdapter;
import com.pelnetro.jihaipro.adapter.MatchFollowHistoryDateAdapter;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.MatchFollowExpandGroup;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注历史界面基类
 * 
 * @param <T> 存储比赛的类型
 *     
 */
public abstract class BaseFollowHistoryActivity<T> extends BaseFragmentActivity {

	/** 历史类型*/
	protected int historyType;

	protected StickyTopExpandableListView listView;

	protected ArrayList<MatchFollowHistoryDateAdapter.MatchFollowHistoryItem> historyItems;

	protected View titleBar;
	
	protected TextView titleView;
	
	protected int todayGroupIndex;
	
	/** 当前历史模式下的日期*/
	protected String currentDate;
	
	protected boolean clickingTitle = false;
	
	protected boolean resumed = false;
	
	protected boolean needsRefresh = false;

	protected final List<BaseExpandGroup> groups = new ArrayList<BaseExpandGroup>();

	protected final List<List<BaseTypeItem>> groupChildren = new ArrayList<List<BaseTypeItem>>();

	protected List<List<BaseTypeItem>> sourceLists;
	protected List<List<BaseTypeItem>> filteredLists;
	protected ExpandGroupAdapter expandAdapter;

	protected ArrayList<BaseFilterActivity.MatchFilterItem> matchFilterItems;

	protected ArrayList<BaseFilterActivity.MatchFilterItem> teamFilterItems;

	protected ArrayList<String> selectedMatchNames;

	protected MySwipeRefreshLayout refreshLayout;

	protected TextView emptyText;

	protected View stickyHeader;

	@Override
	protected void initViews() {
		// historyType is read in initViews, so it is fixed before initData and any other hook
		// runs.
		historyType = getHistoryType();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.follow_match_history);
		titleBar = findViewById(R.id.title_bar);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.match_filter).setOnClickListener(this);
		findViewById(R.id.title_layout).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		
		refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh);
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// Pull-to-refresh reloads the date currently held in currentDate; the subclass
					// decides what a null date means.
					refreshByDate(currentDate);
				}
			});
		}
		// The refresh layout asks this callback through canChildScrollUp, and the answer comes
		// from isListAtTop.
		refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
			@Override
			public boolean canChildScrollUp() {
				return isListAtTop();
			}
		});

		listView = (StickyTopExpandableListView) findViewById(R.id.listview);
		View emptyView = findViewById(R.id.empty_view);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the empty view retries: with no date chosen it runs a non-immediate
				// history load, otherwise it reloads the current date.
				if (TextUtils.isEmpty(currentDate)) {
					loadHistory(false);
				} else {
					refreshByDate(currentDate);
				}
			}

		});
		listView.setEmptyView(emptyView);
		listView.setFocusable(false);
		listView.setGroupIndicator(null);
		// ExpandableListView吸顶头部
		stickyHeader = AppUtils.inflateViewWithParent(R.layout.match_result_list_group, (ViewGroup) null);
		// The sticky header is attached only when the list has no header views; a tap on it
		// toggles the group currently at the top.
		if (listView.getHeaderViewsCount() <= 0) {
			listView.setStickyHeaderView(stickyHeader);
		}
		stickyHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.toggleTopGroup();
			}
		});
		onListReady(listView);

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// The adapter's expanded flag is updated with each expand or collapse so group
				// views can reflect the state; returning true stops the list's own toggle from
				// running a second time.
				if (parent.isGroupExpanded(groupPosition)) {
					expandAdapter.setGroupExpanded(groupPosition, false);
					parent.collapseGroup(groupPosition);
				} else {
					expandAdapter.setGroupExpanded(groupPosition, true);
					parent.expandGroup(groupPosition);
				}
				return true;
			}

		});

		setupViews();
		
		loadCachedData();
		registerCallbacks();
	}

	@Override
	protected void loadData() {
		MobclickAgent.onEvent(this, "mat_finished");
		// A null or empty filter string gives null selectedMatchNames, meaning no league names are
		// picked.
		selectedMatchNames = FootballFilterActivity.splitNames(getFilterParam());
		loadHistory(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// Refreshes group views and counts on each return to the screen, then reloads once if
		// onStop flagged the app as having left the foreground, clearing the flag so later resumes
		// do not reload again.
		expandAdapter.notifyDataSetChanged();
		updateCounts();
		if (needsRefresh) {
			loadHistory(true);
			needsRefresh = false;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (!AppUtils.isAppActiveForeground()) {
			needsRefresh = true;
		}
		resumed = false;
	}
	
	@Override
	protected void onDestroy() {
		unregisterCallbacks();
		releaseResources();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back :
			finish();
			break;
		case R.id.match_filter :
			onFilterClick(v);
			break;
		case R.id.title_layout :
			// While clickingTitle is true, further title taps are ignored; this method sets it
			// just before loadHistory(false).
			if (clickingTitle) {
				return;
			}
			clickingTitle = true;
			loadHistory(false);
			break;
		default :
			break;
		}
	}
	
	/**
	 * 获取当前类型
	 * @return {@link BaseFollowHistoryActivity#historyType}
	 */
	protected abstract int getHistoryType();
	
	/**
	 * 相关控件初始化操作
	 */
	protected abstract void setupViews();
	
	/**
	 * ExpandableListView准备好之后回调
	 * @param listView
	 */
	protected abstract void onListReady(ListView listView);

	protected abstract void loadHistory(boolean loadDataNow);
	
	protected abstract void onFilterClick(View v);
	
	/**
	 * 界面初始化完成后回调
	 *
	 */
	protected abstract void loadCachedData();
	
	/**
	 * 注册回调函数(广播)，与unregisterCallbacks成对
	 */
	protected abstract void registerCallbacks();

	/**
	 * 解注册回调函数
	 *
	 */
	protected abstract void unregisterCallbacks();
	
	/**
	 * 释放资源
	 *
	 */
	protected abstract void releaseResources();
	
	/**
	 * 按日期刷新数据
	 * @param currenDate
	 */
	protected abstract void refreshByDate(String currenDate);
	
	/**
	 * 滑动到指定位置
	 * @param index
	 */
	protected abstract void scrollToIndex(int index);
	
	/**
	 * 设置当前页码
	 * @param page
	 */
	protected abstract void setPageIndex(int page);
	
	/**
	 * 获取筛选参数，以逗号分隔
	 * @return
	 */
	protected abstract String getFilterParam();
	
	/**
	 * 获取标题栏底部在窗口中的位置（不含状态栏）
	 * @return
	 */
	protected int getStickyOffset() {
		// getLocationInWindow fills location with x and y, so location[1] is the bar's top. For
		// example, height 48, top 72 and status bar 24 give 96.
		int [] location = new int [2];
		titleBar.getLocationInWindow(location);
		return titleBar.getHeight() + location[1] - DisplayUtils.getStatusBarHeight();
	}

	@Override
	public void onBackPressed() {
		// The first back press only stops a running refresh; a second press finishes the screen.
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		} else {
			finish();
		}
	}

	@Override
	public void showLoading() {
		if (refreshLayout != null && !refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
	}

	@Override
	public void hideLoading() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * 能否触发刷新事件
	 * @return
	 */
	public final  boolean isListAtTop(){
		if (listView == null) {
			return false;
		}
		int middleItemFirstVisibleItem = 0;
		// A list with no children counts its first child top as 0, which with zero padding reads
		// as at the top.
		int childTop = listView.getChildAt(0) == null ? 0 : listView.getChildAt(0).getTop();
		int paddingTop = this.listView.getListPaddingTop();
		int firstVisibleItem = listView.getFirstVisiblePosition();
		// The check allows a small offset. For example, padding 0 and child top -2 give 2 < 3, so
		// position 0 counts as the top, while -3 does not.
		boolean isTop = Math.abs(childTop - paddingTop) < 3;
		if (isTop && firstVisibleItem == middleItemFirstVisibleItem) {
			return true;
		}
		return false;
	}
	
	public static String buildGroupTitle(String dateTime, int count) {
		// For example, buildGroupTitle("周三", 4) returns "周三 (共4场)" followed by three tab
		// characters.
		StringBuilder builder = new StringBuilder();
		builder.append(dateTime);
		builder.append(" (");
		builder.append("共");
		builder.append(count);
		builder.append("场)");
		builder.append("\t\t\t");
		return builder.toString();
	}
	
	/**
	 * 找到今天的下标
	 * @param groups
	 * @return 如果没有找到今天的下表则返回-1
	 */
	protected int findTodayIndex(List<BaseExpandGroup> groups) {
		int groupCount = groups.size();
		// The field todayGroupIndex is overwritten on every call, and it stays -1 when no group
		// matches. Every non-null group must be a MatchFollowExpandGroup, because of the cast, and
		// is matched by its dayAndWeek text.
		todayGroupIndex = -1;
		String todayDate = MatchTextUtils.formatDateTime(DateUtils.getServerTimeMillis());
		for (int i = 0; i < groupCount; i++) {
			BaseExpandGroup group = groups.get(i);
			if (group != null && todayDate.equals(((MatchFollowExpandGroup)group).dayAndWeek)) {
				todayGroupIndex = i;
				break;
			}
		}
		return todayGroupIndex;
	}
	
	/**
	 * 刷新显示。子类在拿到数据并处理数据结束之后，数据源回调方法
	 * @param groups
	 * @param children
	 */
	protected void updateGroups(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
		if (expandAdapter == null) {
			return;
		}
		List<BaseExpandGroup> _groups = new ArrayList<BaseExpandGroup>();
		List<List<BaseTypeItem>> _children = new ArrayList<List<BaseTypeItem>>();

		// Groups are kept only when a non-empty child list exists at the same index, so groups
		// beyond the end of children are dropped. For example, groups [A, B, C] and children [[x],
		// [], [y, z]] keep A and C, and C moves to index 1.
		if (groups != null && children != null) {
			int groupSize = groups.size();
			int childrenSize = children.size();
			for (int i = 0; i < groupSize; i++) {
				if (i < childrenSize) {
					List<BaseTypeItem> child = children.get(i);
					if (child != null && child.size() > 0) {
						MatchFollowExpandGroup newGroup = (MatchFollowExpandGroup) groups.get(i);
						// This rewrites the title on the caller's group object, not on a copy.
						newGroup.title = MatchTextUtils.formatMatchTitle(newGroup.dayAndWeek, child.size());
						_groups.add(newGroup);
						_children.add(children.get(i));
					}
				}
			}
		}
		
		// Today's index is looked up in the filtered list, so it matches adapter positions;
		// scrollToIndex receives -1 when today is absent and is called before the adapter gets the
		// new data.
		int todayGroupIndex = findTodayIndex(_groups);
		scrollToIndex(todayGroupIndex);

		expandAdapter.setData(_groups, _children);
		expandAdapter.notifyDataSetChanged();
	}

	/**
	 * The page index advances only for non-empty results, but updateGroups always runs, so an
	 * empty page replaces the adapter contents with empty lists.
	 */
	public void showPageData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children, int pageIndex) {
		if (children != null && children.size() > 0) {
			setPageIndex(pageIndex);
		}
		updateGroups(groups, children);
			
		expandAllGroups();
	}

	public void replacePageData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children, int pageIndex) {
		// Unlike showPageData, an empty result clears the adapter outright instead of passing
		// through updateGroups.
		if (children != null && children.size() > 0) {
			setPageIndex(pageIndex);
			updateGroups(groups, children);
			
			expandAllGroups();
		} else {
			expandAdapter.clearAll();
			expandAdapter.notifyDataSetChanged();
		}
	}

	public final void expandAllGroups() {
		if (expandAdapter == null || expandAdapter.getGroupCount() <= 0) {
			return;
		}
		int groupSize = expandAdapter.getGroupCount();
		for (int i = 0; i < groupSize; i++) {
			// Both the list view and the adapter's expanded flags are set for each group, so they
			// agree the same way the group click handler keeps them.
			listView.expandGroup(i);
			expandAdapter.setGroupExpanded(i, true);
		}
	}
	
	/**
	 * 获取今天对应的日期
	 * @return
	 */
	protected String getTodayDate() {
		return DateUtils.formatYearMonth(DateUtils.getServerTimeMillis());
	}

	/**
	 * 页面恢复显示时回调，用于更新数量显示
	 */
	protected void updateCounts() {
	}
	
	/**
	 * 返回比赛日期描述
	 * @param match
	 * @return
	 */
	protected String formatMatchDate(FootballEntity match) {
		// Returns null for a null match; otherwise the compact match-time string is parsed to
		// milliseconds and shown as month-day, two spaces, then the full weekday.
		String matchDateTime = null;
		if (match != null) {
			long matchTime = DateUtils.parseCompactMillis(match.getMatchTime());
			matchDateTime = formatTime(matchTime);
		}
		return matchDateTime;
	}
	
	private String formatTime(long time) {
		return DateUtils.formatMonthDay(time) + "  " + DateUtils.formatFullWeekday(time);
	}


	// 处理关注变化和日期筛选的返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result 508 reloads the current date; BaseMatchSetActivity sets this result when the user
		// leaves it with back.
		case 508:
			refreshByDate(currentDate);
			break;
		case 512://日期筛选回调
			// This shows the returned date in the title and loads that date, but this code does
			// not store it in currentDate, so a later pull-to-refresh still uses the old value.
			if (data != null) {
				String date = data.getStringExtra("date");
				titleView.setText(date + "关注的赛事");
				refreshByDate(date);
			}
			expandAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public abstract void setMatchData(List<T> list);
}
