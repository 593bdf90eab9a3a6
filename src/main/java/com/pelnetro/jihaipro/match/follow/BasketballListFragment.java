/*
 * Shows a dated list of basketball matches, either upcoming or past depending on isHistoryMode,
 * with a date picker in the title bar. Loading runs in two steps: loadDates fetches the available
 * dates and picks one, then loadMatches fetches that day's matches. Those matches reach
 * showEntities, which sorts them with MatchSortComparator and inserts day-separator rows before
 * the adapter is filled. selectedDate, matchDates and matchCount are shared across these steps,
 * the title, the date menu and onActivityResult, so later calls reuse the chosen date instead of
 * asking for dates again. In upcoming mode the adapter and the loaded list are also handed to the
 * parent BasketballMatchFragment.
 */
package com.pelnetro.jihaipro.match.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BasketballDetailActivity;
import com.pelnetro.jihaipro.activity.match.BasketballFilterActivity;
import com.pelnetro.jihaipro.activity.match.BasketballSetActivity;
import com.pelnetro.jihaipro.activity.match.MatchDateMenuActivity;
import com.pelnetro.jihaipro.adapter.BasketballMatchListAdapter;
import com.pelnetro.jihaipro.base.MatchFragment.MatchTabCallback;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchDateEntity;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.entity.match.BasketballListEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.BasketballSettingPopup;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 赛程或赛果列表(包括日历)
 */
public abstract class BasketballListFragment extends BaseBasketballListFragment<BasketballMatchListAdapter, BasketballEntity> implements MatchTabCallback, MenuPopup.OnMenuItemClickListener {
    protected TextView titleView;
	protected View dateLine;
	/**
	 * Number of real match rows last shown, not counting separator rows; used for the "(共N场)"
	 * title suffix.
	 */
	protected int matchCount;
	protected View expandView;
    /**
     * Dates returned by the eventNum request; also passed to the date menu, which marks the
     * checked one.
     */
    private ArrayList<MatchDateEntity.MatchDate> matchDates;
	/**
	 * Empty means no date has been chosen yet, which makes loadDates ask the server for dates
	 * first.
	 */
	private String selectedDate = "";
	private MatchSortComparator sortComparator = new MatchSortComparator();

	/**
	 * Decides the "t" request parameter ("history" or "future") and whether the parent fragment
	 * receives the adapter and list.
	 */
	protected abstract boolean isHistoryMode();
	
	@Override
	protected void onFilterChanged() {
	}

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
		View view = inflateView(R.layout.match_list_date, inflater,
				container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.refresh);
		((MySwipeRefreshLayout)refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
			@Override
			public boolean canChildScrollUp() {
				// The refresh layout's scroll-up check is delegated to isListAtTop.
				return isListAtTop();
			}
		});
		titleView = (TextView) view.findViewById(R.id.title);
		view.findViewById(R.id.date_layout).setOnClickListener(this);
		dateLine = view.findViewById(R.id.date_line);
		expandView = view.findViewById(R.id.expand);
		listView = (ListView) view.findViewById(R.id.listview);
		
		bindEmptyView(view);
		adapter = new BasketballMatchListAdapter(null,getFilterSource());

		listView.setAdapter(adapter);
		onFilterChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View view2, int position, long arg3) {
				// ListView positions include header rows, so the header count is subtracted to get
				// the adapter index.
				int offset = listView.getHeaderViewsCount();
				BasketballMatchListAdapter matchListAdapter = adapter;
				int eventPosition = position - offset;
				BasketballEntity basketballItem = matchListAdapter.getItem(eventPosition);
				// Only type 0 rows (real matches) open the detail screen; type 1 rows are the date
				// separators built in showEntities.
				if(basketballItem!=null&&basketballItem.type==0){
					selectedEntity = basketballItem;
					BasketballParams params = new BasketballParams();
					params.eventStatus = basketballItem.getMatchState();
					if(isHistoryMode()) {
						params.isForcedShowFollow = false;
					} else {
						params.isForcedShowFollow = false;

					}
					BasketballDetailActivity.startForResult(BasketballListFragment.this,basketballItem.getMatchId(),params);
					adapter.setSelectedPosition(eventPosition);
				}
				// The analytics event is sent on every click, including separator rows, and is
				// labelled by filter source (2 maps to the finished-matches event).
				if(getFilterSource() == 2) {
					MobclickAgent.onEvent(getActivity(),"basketball_detail_from_finished");
				} else {
					MobclickAgent.onEvent(getActivity(),"basketball_detail_from_schedule");
				}
				
			}
		});
		return view;
    }

	@Override
	protected void loadData(){
		super.loadData();
		// In upcoming mode the parent match fragment gets this adapter, and later the loaded list
		// in loadMatches.
		if(!(isHistoryMode())) {
			BasketballMatchFragment followParent = getParentMatchFragment();
			if(followParent != null) {
				followParent.setFollowAdapter(adapter);
			}
		}
		// The league filter is rebuilt from the page tag before each fetch.
		selectedLeagueIds = BasketballFilterActivity.splitNames(getPageTag());
		fetchData();
	}

	@Override
	protected void fetchData() {
		loadDates();
	}

    @Override
    public void setTabEnabled(final boolean enabled) {
		// Before the view is created there is no list to scroll, so the call does nothing.
		if (listView == null)
			return;

		// The reload waits until the scroll has completed, and happens only when the tab is being
		// enabled.
		com.pelnetro.jihaipro.utils.ResUtils.scrollToTop(listView, new ResUtils.ScrollCallback() {
					@Override
					public void onComplete() {
						if(enabled)
							reload();
					}
				}
		);
    }
	
	public void refreshIfEmpty(){
		// A null adapter means the view was never built; both that case and an empty list trigger
		// a reload.
		if(adapter==null||adapter.isEmpty()){
			reload();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.date_layout:
			// The count is dropped from the title while the date menu is open; onActivityResult
			// puts it back.
			updateTitle(matchCount, false);
			int[] loc = new int[2];
			dateLine.getLocationInWindow(loc);
			// y is the bottom edge of the date line in window coordinates minus the status bar
			// height, so the menu can be placed just below the line.
			int y = dateLine.getHeight() + loc[1]
					- DisplayUtils.getStatusBarHeight();
			MatchDateMenuActivity.launchFromFragment(this, matchDates,
					selectedDate, y);
			break;
		case R.id.match_filter:
			BasketballSettingPopup basketballSettingPopup = new BasketballSettingPopup(this,
					isBetFilterOn(), isDiscloseFilterOn());
			basketballSettingPopup.showAligned(v);
			break;
		case R.id.match_setting:
			BasketballSetActivity.startFromFragment(this);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	protected void updateTitle(int count, boolean hasValue) {
		if (titleView != null) {

			// With hasValue and a count of 12, the title ends in " (共12场)"; without hasValue only
			// the date and weekday are shown.
			if (hasValue) {
				titleView.setText(selectedDate + " " + getTitleText()
						+ " (共" + count + "场)");
			} else {
				titleView.setText(selectedDate + " " + getTitleText());
			}

		}
	}

	private String getTitleText() {
		if (!TextUtils.isEmpty(selectedDate)) {
			return DateUtils.getFullWeekdayName(selectedDate);
		}
		return "";
	}

	@Override
	public void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载日期
	 */
	protected void loadDates() {
		// Once a date is chosen, the date list is not requested again and that date's matches are
		// loaded directly.
		if (!TextUtils.isEmpty(selectedDate)) {
			loadMatches(selectedDate);
			return;
		}
		HashMap<String, String> postParams = BaseEntity.createPublicParams();
		final MatchDateEntity responseEntity = new MatchDateEntity();

		final HttpRequest httpRequest;
		if (isHistoryMode()) {
			postParams.put("t", "history");
		} else {
			postParams.put("t", "future");
		}

		String api = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST,
				"/basketball/eventNum"});

		httpRequest = new HttpRequest(api,
				pageName, postParams, responseEntity, 0);

		httpRequest.build()
				.execute(new EntityResponseHandler() {
					@Override
					public void onBeforeRequest(Response call, int id) {
						showLoading();
						setEmptyText(R.string.empty_load);

					}

					@Override
					public void onFailure(Call call, Exception e, int id) {
						hideLoading();
						// The error or empty text goes into emptyText4; the list content is left
						// as it was.
						NetworkUtils.showEmptyOrErrorText(emptyText4);
					}

					@Override
					public void onSuccess(IEntity response, int id) {
						if(response == null){
							setEmptyText(R.string.empty);
						}
						MatchDateEntity dateEntity = (MatchDateEntity) response;

						if (dateEntity != null) {
							if (dateEntity.getErrno() == 0) {
								matchDates = dateEntity.getData();
								// With no date selected yet, markSelectedDate picks the first
								// returned date, so an empty result leaves selectedDate empty and
								// ends here with the empty text.
								markSelectedDate();
								if (!TextUtils.isEmpty(selectedDate)) {
									loadMatches(selectedDate);
								} else {
									setEmptyText(R.string.empty);
									hideLoading();
								}
							} else {
								setEmptyText(R.string.empty);
								hideLoading();
							}
						} else {
							setEmptyText(R.string.empty);
							hideLoading();
						}
					}

					@Override
					public void onFinish(int id) {
						hideLoading();
					}
				});

	}

	/**
	 * 加载赛程
	 * 
	 * @param date
	 */
	protected void loadMatches(String date) {
		final BasketballListEntity responseEntity = new BasketballListEntity();
		HashMap<String, String> postParams = BaseEntity.createPublicParams();
		final GetRequest httpRequest;
		if (isHistoryMode()) {
			postParams.put("t", "history");
		} else {
			postParams.put("t", "future");
		}
		// The date string is sent unchanged as it came from the date list or from the date menu's
		// "cur_date" extra.
		postParams.put("date", date);

		String api = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST,
				"/basketball/eventList"});

		httpRequest = new GetRequest(api,
				pageName, postParams, responseEntity, 0);

		httpRequest.build()
				.execute(new EntityResponseHandler() {
					@Override
					public void onBeforeRequest(Response call, int id) {
						showLoading();
						setEmptyText(R.string.empty_load);
					}

					@Override
					public void onFailure(Call call, Exception e, int id) {
						NetworkUtils.showEmptyOrErrorText(emptyText4);
					}

					@Override
					public void onSuccess(IEntity response, int id) {
                        if (response == null) {
                            // A null response clears the list and shows a count of 0 rather than
                            // keeping the previous day's matches.
                            setData((List<BasketballEntity>) null);
							matchCount = 0;
							updateTitle(matchCount, true);
							setEmptyText(R.string.empty);
							return;
						}
                        BasketballListEntity entity = (BasketballListEntity) response;
                        List<BasketballEntity> matchList = entity.getMatchList();
                        if (matchList != null && matchList.size() > 0) {
                            // A non-empty list goes through applyEntities; an empty one clears the
                            // adapter and sets the count to 0.
                            applyEntities(matchList);
                        } else {
                            setData((List<BasketballEntity>) null);
                            matchCount = 0;
                            updateTitle(matchCount, true);
                        }
						if (!(isHistoryMode())) {
							BasketballMatchFragment followParent = BasketballListFragment.this.getParentMatchFragment();
							if (followParent != null) {
								// In upcoming mode the parent receives allEntities and refreshes
								// its filter badge after each successful load.
								followParent.setFollowList(allEntities);
								followParent.updateFilterBadge();
							}
						}
                        if (listView != null) {
                            // Jumps back to the first row so a newly chosen day starts at the top.
                            listView.setSelection(0);
                        }
						setEmptyText(R.string.empty);
					}

					@Override
					public void onFinish(int id) {
						hideLoading();
					}
				});

	}

	/**
	 * 标识选择的日期
	 */
	private void markSelectedDate() {
		if (matchDates != null && matchDates.size() > 0) {
			int size = matchDates.size();
			boolean isSelectedEmpty = TextUtils.isEmpty(selectedDate);
			for (int i = 0; i < size; i++) {
				MatchDateEntity.MatchDate date = matchDates.get(i);
				if (date != null) {
					// Every date gets its weekday name filled in, whether or not it is checked.
					date.week = DateUtils.getFullWeekdayName(date.getDay());
					if (isSelectedEmpty) {
						// When nothing was selected, only index 0 is checked, and its day becomes
						// selectedDate.
						if (i == 0) {
							date.isChecked = 1;
							selectedDate = date.getDay();
						} else {
							date.isChecked = 0;
						}
					} else {
						if (selectedDate.equals(date)) {
							date.isChecked = 1;
						} else {
							date.isChecked = 0;
						}
					}
				}
			}
		}

	}

	/**
	 * 标识指定的日期
	 * 
	 * @param date
	 */
	private void checkDate(String date) {
		// An empty date changes nothing, so the previous check marks stay.
		if (TextUtils.isEmpty(date)) {
			return;
		}
		if (matchDates != null && matchDates.size() > 0) {
			int size = matchDates.size();
			for (int i = 0; i < size; i++) {
				MatchDateEntity.MatchDate selectedDate = matchDates.get(i);
				if (selectedDate != null) {
					if (date.equals(selectedDate.getDay())) {
						selectedDate.isChecked = 1;
					} else {
						selectedDate.isChecked = 0;
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent intent) {
		// Any result code other than 511 skips this handling and only goes to the superclass.
		if(resultCode == 511){
			updateTitle(matchCount, true);
			if(intent!=null){
				String newSelectedDate = intent.getStringExtra("cur_date");
				// A missing, empty or unchanged date leaves the list as it is; only a new date
				// triggers a reload.
				if(!TextUtils.isEmpty(newSelectedDate)&& !newSelectedDate.equals(selectedDate)){
					selectedDate = newSelectedDate;
					checkDate(selectedDate);
					loadMatches(selectedDate);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Orders matches for showEntities; sortMode is set through updateSortType and is 1 by default.
	 */
	public static class MatchSortComparator implements Comparator {
		public int sortMode = 1;
		
        /**
         * Compares the two objects to determine their relative ordering.
         *
         * @param o1 the first object to be compared.
         * @param o2 the second object to be compared.
         * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second.
         */
		@Override
		public int compare(Object o1, Object o2) {
			return compareEntities((BasketballEntity) o1, (BasketballEntity) o2);
		}

        /**
         * 赛程或赛果列表的比较器
         */
        public int compareEntities(BasketballEntity o1, BasketballEntity o2){
            //比较时间
			if (sortMode != 3) {
				// Any mode other than 3 orders by comparing the match-time strings as text.
				return o1.getMatchTimeStr().compareTo(o2.getMatchTimeStr());
			}
            // In mode 3, matches with the same week value are ordered by number; otherwise
            // compareWeek decides.
            if(o1.getSortByMatchLotteryWeek() == o2.getSortByMatchLotteryWeek()){
                return o1.getSortByMatchLotteryNumber() - o2.getSortByMatchLotteryNumber();
            }else{
                return compareWeek(o1.getSortByMatchLotteryWeek(),o2.getSortByMatchLotteryWeek());
            }
        }

		/**
		 * sortMode 为 3 时按星期比较
		 */
		public int compareWeek(int i1,int i2){
			//i1 小于3或不小于6时，i2 为1、2 分别按8、9比较
			int week2 = 9;
			// week2 becomes 8 or 9 only when i2 is 1 or 2 and i1 is 6 or more, or both values are
			// below 3. Example: i1=7, i2=1 gives week2=8 and week1=7, result -1.
			if(i1>=6){
				if(i2>2){
					week2 = i2;
				}else if(i2!=1){
					if(i2!=2){
						week2 = i2;
					}
				}else{
					week2 = 8;
				}
			}else if(i1>2||i2>2){
				week2 = i2;
			}else if(i2!=1){
				if(i2!=2){
					week2 = i2;
				}
			}else{
				week2 = 8;
			}
			// Mirrors the rule for week2. Example: i1=1, i2=7 gives week1=8 and week2=7, result 1,
			// so 1 sorts after 7. With i1=1, i2=4 neither is shifted and the result is -3.
			int week1 = (i1 == 1 || i1 == 2) && (i2 < 3 || i2 >= 6) ? i1 + 7 : i1;
			return week1 - week2;
		}
		
	}

	@Override
	protected void showEntities(List<BasketballEntity> entities) {
		if (adapter == null) {
		    return;
        }
		// A null list leaves the adapter untouched and sets the title count to 0.
		if(entities == null || entities.size() < 0) {
			matchCount = 0;
			updateTitle(matchCount, true);
			return;
		}
		int size = entities.size();
		// Sorting a copy keeps the caller's list in its original order.
		List<BasketballEntity> tempEntities = new ArrayList<>();
		tempEntities.addAll(entities);
		Collections.sort(tempEntities, sortComparator);
		List<BasketballEntity> newEntities = new ArrayList<>();
		String prevDate = null;
		BasketballEntity entity = null;
		int hintCount = 0;
		for(int i=0; i<size; i++) {
			BasketballEntity entity2 = tempEntities.get(i);
			if(entity2 != null) {
				String date2 = DateUtils.compactToDay(entity2.getMatchTimeStr());
				// The first match is compared with the selected date's day, and each later one
				// with the match before it.
				if(entity == null) {
					String lastMatchTime = selectedDate;
					prevDate = DateUtils.dateToDayOfMonth(lastMatchTime);
				} else {
					prevDate = DateUtils.compactToDay(entity.getMatchTimeStr());
				}
				int state = entity2.getMatchState();
				// A separator row is inserted when the day changes, except for matches in the
				// suspended state group. Example: two matches on the selected day followed by one
				// on the next day give one separator before the third match.
				if(!MatchUtils.isSuspendedGroup(state) && !(prevDate != null ? prevDate.equals(date2) : date2 == null)) {
					long matchTime = entity2.getMatchTime();
					String title = DateUtils.formatDate(matchTime);
					String week = DateUtils.formatFullWeekday(matchTime);
					BasketballEntity entity3 = new BasketballEntity();
					entity3.type = 1;
					entity3.setSplitItemTitle(title + " " + week);
					newEntities.add(entity3);
					hintCount++;
				}
				newEntities.add(entity2);
				entity = entity2;
			}
		}
		adapter.replaceAll(newEntities);
		// The separators are subtracted, so the count covers only real matches.
		matchCount = newEntities.size() - hintCount;
		updateTitle(matchCount, true);
	}

	@Override
	protected void updateSortType(int type) {
		if(adapter != null) {
			// Only the comparator mode is changed here; the new order takes effect the next time
			// showEntities runs.
			adapter.setMode(type);
		}
		if(sortComparator != null) {
		 	sortComparator.sortMode = type;
		}
		
	}

	@Override
	protected int getEmptyImageResId() {
		return R.drawable.empty_basketball;
	}

}
