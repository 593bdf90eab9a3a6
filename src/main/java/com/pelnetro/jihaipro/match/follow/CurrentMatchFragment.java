/*
 * Shows the football matches in the current window in one list with an optional banner header, and
 * keeps the parent match fragment in step with it. requestData starts the chain: when logged in
 * and the parent has no filter, the followed match ids are fetched first and handed to the parent;
 * then the banner is requested once until onStop clears bannerLoaded; then loadMatchList fetches
 * the schedule. classifyMatches sorts that schedule into category lists and filter items, applies
 * the stored filter mode and fills the adapter. Follow toggles, filter menu picks and the detail
 * screen's result all update the adapter and the parent, which is reached through getCallback.
 */
package com.pelnetro.jihaipro.match.follow;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballFilterActivity;
import com.pelnetro.jihaipro.activity.match.FootballHelpActivity;
import com.pelnetro.jihaipro.activity.match.FootballSetActivity;
import com.pelnetro.jihaipro.adapter.FootballListAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.NormalFilterItem;
import com.pelnetro.jihaipro.entity.json.FootballFollowEntity;
import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.entity.match.FootballListEntity;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.base.MatchFragment.MatchTabCallback;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.FootballSettingPopup;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 当前赛事
 */
public class CurrentMatchFragment extends BaseFootballFragment implements MatchTabCallback, MenuPopup.OnMenuItemClickListener {
	/**需要重新加载*/
	private boolean  reloadOnResume = false;
	/**比赛列表数据*/
	protected List<FootballEntity> matchList = new ArrayList<FootballEntity>();
	/**有加载banner图*/
	private boolean bannerLoaded = false;

	private View bannerLayout;
	private ImageView bannerImage;
	/**
	 * Last banner from the server; onClick opens it only when it is non-null.
	 */
	private MatchListInfoEntity.MatchListBanner banner;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// create view.
		View view = inflateView(R.layout.load_more_list_match, inflater, container, null, null, null);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
		listView = (LoadMoreListView) view.findViewById(R.id.listview);
		bindEmptyView(view);
		listView.setLoadMoreEnabled(false);
		//banner
		View headView = AppUtils.inflateViewWithParent(R.layout.match_list_banner, null);
		bannerLayout = headView.findViewById(R.id.banner_layout);
		listView.addHeaderView(headView);
		bannerImage = (ImageView) headView.findViewById(R.id.banner_image);
        //设置banner高度
        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        // Height is worked out from the screen width because the image view has no fixed size in
        // the layout used here.
        params.height = bannerHeight();
        bannerImage.setLayoutParams(params);

		bannerImage.setOnClickListener(this);
		bannerLayout.findViewById(R.id.close).setOnClickListener(this);
		//adapter
		adapter = new FootballListAdapter(null, 1);
		listView.setAdapter(adapter);
		adapter.setListView(listView);
		// Must run after the adapter exists, because setupFollowListener does nothing while
		// adapter is null.
		setupFollowListener();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Header views count toward position; with one header, tapping position 3 reads
				// adapter item 2.
				int count = listView.getHeaderViewsCount();
				FootballListAdapter cAdapter = adapter;
				FootballEntity entity = cAdapter.getItem(position - count);
				if (null != entity) {
					// Kept so onActivityResult can copy the follow state the detail screen sends
					// back onto this entity.
					selectedEntity = entity;
					FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions(
							entity.getMatchId(), true, entity.getIsBet() == 1);
					options.follow = entity.isFollow;
					options.followStatusFromList = true;
					FootballDetailActivity.startFromFragment(CurrentMatchFragment.this,options);
					adapter.setSelectedPosition(position - count);
				}
				// This analytics event is sent on every tap, even when no entity was found at that
				// position.
				MobclickAgent.onEvent(getActivity(), "mat_open_detail_from_current");
			}
		});
		return view;
	}

	@Override
	protected void loadData() {
		// Hands the adapter to the parent and loads the saved filter names into selectedFilters,
		// which classifyMatches reads to pick a filter.
		super.loadData();
        //set adapter
		FootballMatchFragment fragment = getCallback();
		if (null != fragment) {
			fragment.setLiveAdapter(adapter);
		}

        MobclickAgent.onEvent(getActivity(), "mat_current");
		selectedFilters = FootballFilterActivity.splitNames(AppPreferences.getFilterList());
	}

	/**
	 * 根据屏幕计算banner高度
	 */
	private int bannerHeight() {
		// Uses the short side, so rotation does not change the height: 1080 × 0.14133333 = 152.64,
		// which the cast truncates to 152.
		int width = DisplayUtils.getScreenShortSide();
		return (int) (width * 0.14133333f);
	}

	@Override
	protected void requestData() {
		FootballMatchFragment fragment = getCallback();
		if (null != fragment) {
			// With a parent filter set, the followed-match request is skipped and the banner or
			// schedule loads straight away.
			if (fragment.hasFilter()) {
				fetchMatchData();
			} else {
				loadFollowedMatches();
			}
		} else {
			// With no parent, the followed-match list is never requested.
			fetchMatchData();
		}
	}


	@Override
	public void setTabEnabled(final boolean refresh) {
		if (null == listView) return;
		// Listeners are bound again and the optional refresh runs only once the scroll to the top
		// has finished.
		AppUtils.scrollToTop(listView, new AppUtils.ScrollCallback() {
			@Override
			public void onComplete() {
				bindScrollListeners();
				if (refresh) {
					refreshFirstPage();
				}
			}
		});
	}

	public void refreshMatches() {
		// A non-empty adapter only redraws its rows; an empty one reloads the first page.
		if (null != adapter && !adapter.isEmpty()) {
			adapter.notifyDataSetChanged();
		} else {
			refreshFirstPage();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.match_filter:
				new FootballSettingPopup(this, 1).showAligned(v);
                MobclickAgent.onEvent(getActivity(), "mat_filter");

				break;
			case R.id.match_setting:
				FootballSetActivity.start(this);
				break;
			case R.id.banner_image:
				if (banner != null) {
					// Nothing happens on a tap until a banner has arrived from requestBanner.
					PageRouter.jumpByMatchBanner(getActivity(), banner);
				    MobclickAgent.onEvent(getContext(), "match_banner");
				}
				break;
			case R.id.close:
				// The saved choice stops later banner replies from showing the banner again,
				// because requestBanner and fetchMatchData both check it.
				AppPreferences.setShowMatchBanner(false);
				bannerLayout.setVisibility(View.GONE);
				break;
            default:
                break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (reloadOnResume && adapter != null) {
			loadMatchList();
			reloadOnResume = false;
		}
	}

    /**
     * 通知更新
     */
	public void notifyAdapterChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onStop() {
        super.onStop();
        // Stopping while another screen of the app is on top does not mark a reload; only leaving
        // the app does.
        if (!AppUtils.isAppActiveForeground()) {
            reloadOnResume = true;
        }
        bannerLoaded = false;
    }

    /**
     * 请求banner
     */
	protected void requestBanner() {
		MatchListInfoEntity entity = new MatchListInfoEntity();
		// Writes the key into the params map returned by MatchListInfoEntity.getParams, which is
		// then sent with the request.
		MatchListInfoEntity.getParams().put("key", "1");
		String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/api/client"});
		new HttpRequest(url, pageName, MatchListInfoEntity.getParams(), entity, 0).build().enqueue(
				new EntityResponseHandler() {
					@Override
					public void onFinish(int requestId) {
					}

					@Override
					public void onBeforeRequest(okhttp3.Response response, int requestId) {
					}

					@Override
					public void onSuccess(IEntity entity, int requestId) {
						MatchListInfoEntity infoEntity = (MatchListInfoEntity) entity;
						if (null != infoEntity) {
							// Set only when a reply object exists; a failed request leaves it
							// false, so the next fetchMatchData asks for the banner again.
							bannerLoaded = true;
							String issue = infoEntity.getIssue();
							if (!TextUtils.isEmpty(issue)){
								// The issue value, when present, replaces filterDay, the value
								// classifyMatches hands to matchesDayFilter for football lottery
								// matches.
								filterDay = StringUtils.parseIntOrZero(issue);
							}
							banner = infoEntity.getBanner();
							if (bannerLayout != null) {
								if (banner == null) {
									bannerLayout.setVisibility(View.GONE);
								} else {
                                    // The banner stays hidden when the user has closed it before,
                                    // even though the server sent one.
                                    if (AppPreferences.getShowMatchBanner()) {// 是否允许开启Banner
                                        bannerLayout.setVisibility(View.VISIBLE);
                                        ImageLoader.loadImage(bannerImage, banner.getImgurl(), false);
                                    } else {
                                        bannerLayout.setVisibility(View.GONE);
                                    }
                                }
							}
						}
						// Success and failure both go on to the schedule, so a missing banner
						// never blocks the match list.
						loadMatchList();
					}

					@Override
					public void onFailure(okhttp3.Call call, Exception ex, int requestId) {
						NetworkUtils.showNetError(getActivity());
						loadMatchList();
					}
				});
	}

    /**
     * 请求赛程数据
     */
	protected void loadMatchList() {
		FootballListEntity entity = new FootballListEntity();
		String url = ApiUrls.joinStrings(new String[]{ApiUrls.SC_HOST, "/schedule_0_0.txt"});
		new GetRequest(url, pageName, null, entity, 0).build().enqueue(new EntityResponseHandler() {

			@Override
			public void onFinish(int requestId) {
				hideLoading();
			}

			@Override
			public void onBeforeRequest(okhttp3.Response response, int requestId) {
				// The empty view shows the loading text until the reply comes and replaces it.
				showLoading();
				setEmptyText(R.string.empty_load);
			}

			@Override
			public void onSuccess(IEntity entity, int requestId) {
				if (null == entity || null == adapter) {
					setEmptyText(R.string.empty);
					return;
				}
				// Server time is stored before sorting so match text and time checks use the same
				// clock as classifyMatches.
				MatchTextUtils.DEFAULT_TIMESTAMP = DateUtils.getServerTimeMillis();
				// Cleared here because classifyMatches only adds to matchList; when the new list
				// is empty, the parent is given an empty list below.
				matchList.clear();
				//match
				List<FootballEntity> newList = ((FootballListEntity) entity).getMatchList();

				// An empty or missing schedule skips classifyMatches, so the category lists and
				// filter items from the last load remain.
				if (null != newList && newList.size() > 0) {
					FootballMatchFragment fragment = getCallback();
					if (null != fragment) {
						fragment.setScheduleMatches(newList);
					}
					//筛选匹配数据
					classifyMatches(newList);
				}

				FootballMatchFragment fragment = getCallback();
				if (null != fragment) {
					fragment.setLiveMatches(matchList);
					fragment.updateFilterBadge();
				}

				if (null != displayMatches && displayMatches.size() > 0) {
					// The adapter starts only when the fragment is visible and there is at least
					// one match to show.
					if (visibleToUser) startAdapter();
				}
				// 页面加载状态
				updatePageState(1, 1);
				setEmptyText(R.string.empty);

				// Runs after every successful load; showHelpTip itself decides whether the guide
				// can appear.
				showHelpTip();
			}

			@Override
			public void onFailure(okhttp3.Call call, Exception ex, int requestId) {
				NetworkUtils.showNetError(getActivity());
			}
		});
	}

    /**
     * 已登录时先加载关注赛事列表，再加载赛程；未登录时直接加载赛程
     */
	public void loadFollowedMatches() {
		// Guests skip the followed-match request and the banner step and go straight to the
		// schedule.
		if (!UserSession.isLoggedIn()) {
			//加载列表
			loadMatchList();
			return;
		}
		HashMap<String, String> params = MatchTextUtils.createRequestParams();
		// The ym value limits the followed list to the current set of matches.
		params.put("ym", "current");
		FootballListEntity entity = new FootballListEntity();
		String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/live/getUserFollowMatchList"});
		new HttpRequest(url, pageName, params, entity, 0).build().enqueue(new EntityResponseHandler() {

			@Override
			public void onFinish(int requestId) {
				hideLoading();
			}

			@Override
			public void onBeforeRequest(okhttp3.Response response, int requestId) {
				showLoading();
			}

			@Override
			public void onSuccess(IEntity entity, int requestId) {
				if (null == entity || null == adapter) return;
				List<FootballEntity> list = ((FootballListEntity) entity).getMatchList();
				// Holds only non-empty match ids; null entities and blank ids are dropped.
				List<String> favourites = new ArrayList<String>();
				if (null != list && list.size() > 0) {
					int size = list.size();
					for (int i = 0; i < size; i++) {
						FootballEntity fEntity = list.get(i);
						if (null != fEntity) {
							String matchId = fEntity.getMatchId();
							if (!TextUtils.isEmpty(matchId)) {
								favourites.add(matchId);
							}
						}
					}
				}
				//filter
				FootballMatchFragment fragment = getCallback();
				if (null != fragment) {
					// The parent receives the ids even when the list is empty, replacing any
					// earlier set.
					fragment.setFilterList(favourites);
				}
				fetchMatchData();
			}

			@Override
			public void onFailure(okhttp3.Call call, Exception ex, int requestId) {
				LogUtil.logDebug("关注列表请求失败");
				NetworkUtils.showNetError(getActivity());
				// A failed followed-match request still goes on to the banner and schedule, so the
				// list never stays empty for that reason.
				fetchMatchData();
			}
		});
	}

	private void fetchMatchData() {
		if (!bannerLoaded) {
            if (AppPreferences.getShowMatchBanner()) {// 是否允许开启Banner
                requestBanner();
            } else {
                loadMatchList();
            }
		} else {
			loadMatchList();
		}
	}

	/**
	 * 分类可显示的赛事
	 *
	 * @param list
	 */
	protected void classifyMatches(List<FootballEntity> list) {
		// 全部赛事列表
		if (allMatches == null) {
			allMatches = new ArrayList<>();
		} else {
			allMatches.clear();
		}

		//levelOneMatches  一级联赛列表
		if (levelOneMatches == null) {
			levelOneMatches = new ArrayList<>();
		} else {
			levelOneMatches.clear();
		}

		//lotteryMatches  竞彩列表
		if (lotteryMatches == null) {
			lotteryMatches = new ArrayList<>();
		} else {
			lotteryMatches.clear();
		}

		//footballLotteryMatches 足彩列表
		if (footballLotteryMatches == null) {
			footballLotteryMatches = new ArrayList<>();
		} else {
			footballLotteryMatches.clear();
		}

		// danChangMatches 单场列表
		if (danChangMatches == null) {
			danChangMatches = new ArrayList<>();
		} else {
			danChangMatches.clear();
		}

		//list为空时，所有列表都为空
		if (null == list || list.size() == 0) {
			// On empty input the adapter is cleared and the method returns before the filter items
			// are rebuilt, so the old filter choices remain.
			displayMatches = null;
			adapter.replaceAll(displayMatches);
			return;
		}

		// 各分类列表对应的赛事筛选项
		HashMap<String, NormalFilterItem> filterItemDateMap = new HashMap<String, NormalFilterItem>();
		HashMap<String, NormalFilterItem> filterItemMatchTimeMap = new HashMap<String, NormalFilterItem>();
		HashMap<String, NormalFilterItem> filterItemRoundMap = new HashMap<String, NormalFilterItem>();
		HashMap<String, NormalFilterItem> filterItemLeagueMap = new HashMap<String, NormalFilterItem>();
		HashMap<String, NormalFilterItem> filterItemTeamMap = new HashMap<String, NormalFilterItem>();

		for (int i = 0; i < list.size(); i++) {
			FootballEntity baseEntity = list.get(i);
			if (baseEntity != null) {
				// 用户设置的关注列表，默认为false
				baseEntity.isFollow = false;
				try {
					//解析时间
					Locale.setDefault(Locale.CHINA);
					Date dateTime = createTimeFormat().parse(baseEntity.getMatchTime());
					Calendar now = Calendar.getInstance();
					// One Calendar is used for both times: first the match time is read, then the
					// same object is moved to the server's current time.
					now.setTime(dateTime);

					//赛事时间
					int itemYear = now.get(Calendar.YEAR);
					int itemDayOfYear = now.get(Calendar.DAY_OF_YEAR);
					int itemHourOfDay = now.get(Calendar.HOUR_OF_DAY);

					//当前时间
					now.setTime(new Date(DateUtils.getServerTimeMillis()));
					int currentYear = now.get(Calendar.YEAR);
					int currentDayOfYear = now.get(Calendar.DAY_OF_YEAR);
					// 星期几，周一为1，周日为7
					int dayOfWeek = now.get(Calendar.DAY_OF_WEEK) - 1;
					int currentDay = dayOfWeek == 0 ? 7 : dayOfWeek;
					int currentHourOfDay = now.get(Calendar.HOUR_OF_DAY);

					String leagueName = baseEntity.getLeagueName();
					String leagueMatchId = baseEntity.getLeagueMatchId();
					int valueOrDefaultValue = MatchTextUtils.selectValueOrDefault(baseEntity.isLevelOneLeague(), baseEntity.getSortByLeagueLevelFlag());

					//全部赛事列表
					if (isInTimeWindow(itemYear, itemDayOfYear, itemHourOfDay, currentYear, currentDayOfYear, currentHourOfDay)) {
						allMatches.add(baseEntity); // 加入 全部赛事列表
						addFilterItemWithoutValue(filterItemDateMap, leagueName, leagueMatchId, "无赛事名", valueOrDefaultValue);

						if (baseEntity.isLevelOneLeague()) {
							//一级联赛列表
							levelOneMatches.add(baseEntity);
							addFilterItemWithoutValue(filterItemMatchTimeMap, leagueName, leagueMatchId, "无赛事名", valueOrDefaultValue);
						}
					}

					//竞彩列表
					if (baseEntity.getMatchLottery() == 1) {          // 是否是竞彩赛事
						int sortByMatchLotteryWeek = baseEntity.getSortByMatchLotteryWeek();
						boolean matchesWeekFilter = matchesWeekFilter(itemYear, itemDayOfYear, itemHourOfDay, currentYear, currentDayOfYear, currentHourOfDay, currentDay, sortByMatchLotteryWeek);
						//是竞彩列表
						if (matchesWeekFilter) {
							lotteryMatches.add(baseEntity );

							addFilterItemWithoutValue(filterItemLeagueMap, leagueName, leagueMatchId, "无赛事名", valueOrDefaultValue);

						}
					}

					//足彩列表
					if (baseEntity.getFootBallLottery() == 1) {     //是否足彩
						// Football lottery matches are kept by their issue through
						// matchesDayFilter, not by match time.
						boolean inTimeWindow = matchesDayFilter(baseEntity.getFootBallIssue());
						if (inTimeWindow) {
							footballLotteryMatches.add(baseEntity );
							addFilterItemWithoutValue(filterItemRoundMap, leagueName, leagueMatchId, "无赛事名", valueOrDefaultValue);

						}
					}
					//单场列表
					if (baseEntity.getDanChang() == 1) { // 是否单场
						boolean inTimeWindow = isWithinOneDay(baseEntity.getMatchTime());
						if (inTimeWindow) {
							danChangMatches.add(baseEntity );
							addFilterItemWithoutValue(filterItemTeamMap, leagueName, leagueMatchId, "无赛事名", valueOrDefaultValue);

						}
					}

					// matchList is cleared by loadMatchList before each schedule load. contains
					// keeps the same entity from being added twice.
					if (!matchList.contains(baseEntity)) {
						matchList.add(baseEntity);
					}
				} catch (Exception e) {
					// 数据异常时跳过该场比赛
				}
			}
		}

		this.dateFilterItems = buildFilterItems(filterItemDateMap, 1);
		// The match time items are built with 3 where the other four use 1.
		this.matchTimeFilterItems = buildFilterItems(filterItemMatchTimeMap, 3);
		this.roundFilterItems = buildFilterItems(filterItemRoundMap, 1);
		this.leagueSelectFilterItems = buildFilterItems(filterItemLeagueMap, 1);
		this.teamFilterItems = buildFilterItems(filterItemTeamMap, 1);

		int showType = AppPreferences.getShowType();
		// Picks the base set by the saved show type; the filter branches below refine from it.
		selectMatchesByType(showType);
		buildLeagueFilters();
		buildOddsFilters(showType);
		adapter.setSortType(showType);

		int count = AppPreferences.getFilterMode();
		// Mode 13 ignores and clears the saved selection and filters only by the bet and disclose
		// flags.
		if (count == 13 ) { // 13 【只看关注】和【只看披露】
			if (selectedFilters != null ) {
				selectedFilters.clear();
			}
			displayMatches= filterByBetAndDisclose(AppPreferences.getFilterByBet(), AppPreferences.getFilterByDisclose());
			adapter.replaceAll(displayMatches);
		} else if (selectedFilters != null && selectedFilters.size() > 0) {
			// Any other mode with a non-empty selection leaves displayMatches and the adapter as
			// they were.
			switch (count) {
				case 10:// 赛事筛选
					displayMatches= filterByLeagueIds(selectedFilters);
					adapter.replaceAll(displayMatches);
					break;
				case 11:// 让球筛选
					displayMatches= filterByHandicap(selectedFilters);
					adapter.replaceAll(displayMatches);
					break;
				case 12:// 大小筛选
					displayMatches= filterByOverUnder(selectedFilters);
					adapter.replaceAll(displayMatches);
					break;
			}
		} else {
			// With no selection the full set chosen by selectMatchesByType is shown.
			displayMatches = currentMatches;
			adapter.replaceAll(displayMatches);
		}
		// The toast appears only when a filter emptied the view while all, level one, football
		// lottery or single matches were present; lottery matches are not checked.
		if (((null != allMatches && allMatches.size() > 0)
					|| (null != levelOneMatches && levelOneMatches.size() > 0)
					|| (null != footballLotteryMatches && footballLotteryMatches.size() > 0)
					|| (null != danChangMatches && danChangMatches.size() > 0))
				&& (null == displayMatches || displayMatches.size() <= 0)) {
			AppUtils.showToast("暂无符合条件的赛事，请重新筛选。");
		}
	}

	/**
	 * Chooses a window from the current hour and tests the match against it. Before 10:00 it keeps
	 * same-day matches before noon and previous-day matches from noon on; 10:00 to 11:59 keeps
	 * every same-day match plus previous-day matches from noon; 12:00 to 17:59 keeps same-day
	 * matches from 06:00 and next-day matches before noon; from 18:00 it keeps same-day matches
	 * from noon and next-day matches before noon. Example: now January 1 at 08:00, match December
	 * 31 (day 365 of a common year) at 20:00 is kept.
	 */
	public boolean isInTimeWindow(int itemYear,int itemDayOfYear, int itemHourOfDay , int currentYear,int currentDayOfYear, int currentHourOfDay) {
		boolean inTimeWindow = false;
		if (currentHourOfDay >= 0 && currentHourOfDay < 10) {
			if (itemYear == currentYear) {
				if (itemDayOfYear == currentDayOfYear) {
					inTimeWindow = itemHourOfDay < 12;
				} else if (itemDayOfYear == currentDayOfYear - 1) {
					inTimeWindow = itemHourOfDay >= 12;
				}
			} else if (itemYear == currentYear - 1) {
				//赛事是闰年
				if (DateUtils.isLeapYear(itemYear)) {
					inTimeWindow = itemDayOfYear == 366 && currentDayOfYear == 1 && itemHourOfDay >= 12;
				} else {
					inTimeWindow = itemDayOfYear == 365 && currentDayOfYear == 1 && itemHourOfDay >= 12;
				}
			}
		} else if (currentHourOfDay >= 10 && currentHourOfDay < 12) {
			if (itemYear == currentYear) {
				if (itemDayOfYear == currentDayOfYear) {
					inTimeWindow = itemHourOfDay < 24;
				} else if (itemDayOfYear == currentDayOfYear - 1) {
					inTimeWindow = itemHourOfDay >= 12;
				}
			} else if (itemYear == currentYear - 1) {
				if (DateUtils.isLeapYear(itemYear)) {
					inTimeWindow = itemDayOfYear == 366 && currentDayOfYear == 1 && itemHourOfDay >= 12;
				} else{
					inTimeWindow = itemDayOfYear == 365 && currentDayOfYear == 1 && itemHourOfDay >= 12;
				}
			}
		} else if (currentHourOfDay >= 12 && currentHourOfDay < 18) {
			if (itemYear == currentYear) {
				if (itemDayOfYear == currentDayOfYear) {
					inTimeWindow = itemHourOfDay >= 6;
				} else if (itemDayOfYear == currentDayOfYear + 1) {
					inTimeWindow = itemHourOfDay < 12;
				}
			}  else if (itemYear == currentYear + 1) {
				// Here the match is in the next year, so the leap test uses the current year to
				// find its last day.
				if (DateUtils.isLeapYear(currentYear)) {
					inTimeWindow = currentDayOfYear == 366 && itemDayOfYear == 1 && itemHourOfDay < 12;
				} else {
					inTimeWindow = currentDayOfYear == 365  && itemDayOfYear == 1 && itemHourOfDay < 12;
				}
			}
		} else {
			if (itemYear == currentYear) {
				if (itemDayOfYear == currentDayOfYear) {
					inTimeWindow = itemHourOfDay >= 12;
				} else if (itemDayOfYear == currentDayOfYear + 1) {
					inTimeWindow = itemHourOfDay < 12;
				}
			} else if (itemYear == currentYear + 1) {
				if (DateUtils.isLeapYear(currentYear)) {
					inTimeWindow = currentDayOfYear == 366 && itemDayOfYear == 1 && itemHourOfDay < 12;
				} else {
					inTimeWindow = currentDayOfYear == 365 && itemDayOfYear == 1 && itemHourOfDay < 12;
				}
			}
		}
		return inTimeWindow;
	}

    @Override
    protected void setupFollowListener() {
        if (adapter != null) {
            PositionClickListener.PositionClickCallback<FootballEntity> clickListener = new PositionClickListener.PositionClickCallback<FootballEntity>() {
                @Override
                public void onItemClick(View view, FootballEntity item, int position) {
					// 游客登陆
					if (!UserSession.isLoggedIn()) {
						MainRegisterActivity.start(getActivity());
						return;
					}
                    // 关注
					if (item.isFollow) {
						// 取消关注接口
						followMatch(item.getMatchId(), 2);
					} else {
						// 关注接口
						followMatch(item.getMatchId(), 1);
					}
					// The flag is flipped at once, without waiting for followMatch's reply.
					item.isFollow = !item.isFollow;
					adapter.notifyDataSetChanged();

                    MobclickAgent.onEvent(getActivity(), "mat_follow_from_current");
                }
            };
            adapter.setOnItemClickListener(clickListener);
        }
    }

    /**
     * 关注赛事
     *
     * @param matchId 赛事id
     * @param followType 1 关注，2 取消关注
     */
    protected void followMatch(final String matchId, final int followType) {
        if (!UserSession.isLoggedIn()) {
			// Request code 102 goes with the registration screen; the follow is not sent for a
			// guest.
			MainRegisterActivity.startForResultFromFragment(this, 102);
            return;
        }
        FootballFollowEntity entity = new FootballFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/live/userFollowMatch"});
        HashMap<String, String> paramMap = FootballFollowEntity.getParamMap(matchId, "" + followType);
        new HttpRequest(url, pageName, paramMap, entity, 0).build().enqueue(
                new EntityResponseHandler() {
                    @Override
                    public void onFinish(int requestId) {
                        hideLoading();
                    }

                    @Override
                    public void onBeforeRequest(okhttp3.Response response, int requestId) {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(IEntity entity, int requestId) {
                        if (null == adapter) return;
                        FootballFollowEntity followEntity = (FootballFollowEntity) entity;
						if (null != followEntity) {
							// Only errno 0 updates the parent; any other value shows a failure
							// toast.
							if (followEntity.getErrno() == 0) {
								FootballMatchFragment fragment = getCallback();
								if (null != fragment) {
                                    if (followType == 1) {
                                        // The parent is told the new follow state by match id.
                                        fragment.setFollowState(matchId, true);
                                    } else {
                                        fragment.setFollowState(matchId, false);
                                    }
								}
							} else {
								AppUtils.showToast("操作失败");
							}
						}
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception ex, int requestId) {

                    }
                });
    }

    @Override
    public void onMenuItemClick(View view) {
        switch (view.getId()) {
			case R.id.item_match:
				// The saved selection is passed back only when the current mode is league filter;
				// otherwise the screen opens with none chosen.
				if (filterMode == 10) {
					FootballFilterActivity.startFromFragmentWithTabs(this, dateFilterItems, matchTimeFilterItems, roundFilterItems, leagueSelectFilterItems, teamFilterItems, selectedFilters, "赛事筛选", 1);
				} else {
					FootballFilterActivity.startFromFragmentWithTabs(this, dateFilterItems, matchTimeFilterItems, roundFilterItems, leagueSelectFilterItems, teamFilterItems, null, "赛事筛选", 1);
				}
				break;
			case R.id.item_plate:
				// The handicap and over/under screens always receive the current selection,
				// whatever the mode.
				FootballFilterActivity.startFromFragment(this, yaPanFilterItems, selectedFilters, "让球筛选", 119, 11, 1);
				break;
			case R.id.item_size:
				FootballFilterActivity.startFromFragment(this, overUnderFilterItems, selectedFilters, "大小筛选", 120, 12, 1);
				break;
			case R.id.item_bet_filter:
				if (selectedFilters != null) {
					selectedFilters.clear();
				}
				AppPreferences.setFilterMode(13); // 13 【只看关注】和【只看披露】
				// The bet flag is flipped and saved while the disclose flag is kept, and both then
				// filter the list; the disclose item below does the reverse.
				boolean filterByBet = !AppPreferences.getFilterByBet();
				boolean filterByDisclose = AppPreferences.getFilterByDisclose();
				AppPreferences.setFilterByBet(filterByBet);
				displayMatches= filterByBetAndDisclose(filterByBet, filterByDisclose);
				adapter.replaceAll(displayMatches);
				// The field and the saved mode are both set to 13, so the next classifyMatches
				// keeps this filter.
				filterMode = 13;
                if (filterByBet) {
                    MobclickAgent.onEvent(getActivity(), "match_only_filter_bet");
                }
				break;
			case R.id.item_disclose_filter:
				if (selectedFilters != null) {
					selectedFilters.clear();
				}
				AppPreferences.setFilterMode(13); // 13 【只看关注】和【只看披露】
				filterByBet = AppPreferences.getFilterByBet();
				filterByDisclose = !AppPreferences.getFilterByDisclose();
				AppPreferences.setFilterByDisclose(filterByDisclose);
				displayMatches= filterByBetAndDisclose(filterByBet, filterByDisclose);
				adapter.replaceAll(displayMatches);
				filterMode = 13;
                if (filterByDisclose) {
                    MobclickAgent.onEvent(getActivity(), "match_only_filter_disclose");
                }
				break;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this result code is read; for any other code the follow state is left alone and
		// only the base class handles the result.
		if (resultCode == 509) { // 详情返回
			if (null != data && null != selectedEntity) {
				// The entity's current state is the default, so a reply without the follow extra
				// changes nothing.
				boolean follow = data.getBooleanExtra("follow", selectedEntity.isFollow);
				selectedEntity.isFollow = follow;
				String matchId = data.getStringExtra("match_id");
				if (!TextUtils.isEmpty(matchId)) {
					FootballMatchFragment fragment = getCallback();
					if (null != fragment) {
						fragment.setFollowState(matchId, follow);
						// The parent's tab is selected again only when a match id came back.
						fragment.onTabSelected();
					}
				}

				if (null != adapter) {
					adapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	private void showHelpTip() {
		if (null == getActivity())  return;
		if (!MatchListConfig.debugEnabled) {
			// The 300 ms delay lets the list lay out its rows before one is measured.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!AppUtils.isTopActivity(MainApplication.getAppContext(), MainTabActivity.class)) return;
					if (MatchListConfig.defaultTabId != R.id.tab_match) return;
					if (AppPreferences.getShowMatchHelp()) return;
					// Needs more than two visible children; child 2 counts the banner header, so
					// it is usually the second match row.
					if (listView.getChildCount() > 2) {
						View child = listView.getChildAt(2);
						if (null == child) return;
						child = child.findViewById(R.id.match_list_item);
						if (null == child) return;
						Rect frameRect= new Rect();
						child.getHitRect(frameRect);
						int[] location = new int[2];
						child.getLocationInWindow(location);
						// The row's window position is moved up by the status bar height so the
						// guide lines up under it.
						int startY = location[1] - DisplayUtils.getStatusBarHeight();
						int height = frameRect.bottom - frameRect.top;
						FootballHelpActivity.startForResult(CurrentMatchFragment.this, startY, height);
						// Marked as shown once the guide starts, so it appears only once.
						AppPreferences.setShowMatchHelp(true);
					}
				}
			}, 300);
		}
		// This flag is cleared on the first load whether or not the guide appeared.
		if (AppPreferences.getIsFirstShowHelp()) {
			AppPreferences.setIsFirstShowHelp(false);
		}
	}
}
