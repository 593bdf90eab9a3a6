/*
 * Shows esport matches for one chosen day: it first asks the server for the available match dates,
 * selects the first date if none is chosen yet, then fetches that day's matches. The matches go
 * through setMatches in the base class, whose filtering calls back showFilteredMatches.
 * showFilteredMatches sorts by match time string, inserts date header rows of type 8 and sets a
 * title with the date, weekday and count of real matches. The date menu screen returns a new date
 * with result code 511, which reloads the list for that day. For non-history lists the adapter and
 * raw matches are also handed to the parent ESportMatchFragment.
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
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.ESportDetailActivity;
import com.pelnetro.jihaipro.activity.match.ESportFilterActivity;
import com.pelnetro.jihaipro.activity.match.ESportSetActivity;
import com.pelnetro.jihaipro.activity.match.MatchDateMenuActivity;
import com.pelnetro.jihaipro.adapter.ESportAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchDateEntity;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.entity.match.ESportListEntity;
import com.pelnetro.jihaipro.entity.match.ESportParams;
import com.pelnetro.jihaipro.base.MatchFragment;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.EsportSettingPopup;
import com.pelnetro.jihaipro.popu.MenuPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public abstract class MatchDateListFragment extends ESportBaseListFragment<ESportAdapter, ESportEntity> implements MatchFragment.MatchTabCallback, MenuPopup.OnMenuItemClickListener {
    protected TextView titleView;
    protected View dateLine;
    protected View expandView;
    /**
     * Dates returned by the server; isChecked marks the current one for the date menu.
     */
    private ArrayList<MatchDateEntity.MatchDate> matchDates;
    /**
     * Empty means no date chosen yet, which makes requestDateList fetch dates first; once set,
     * refreshes go straight to the match list.
     */
    private String currentDate = "";
    private MatchTimeComparator timeComparator = new MatchTimeComparator();
    /**
     * Number of real match rows shown, not counting date headers.
     */
    protected int matchCount;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.match_list_date_load_more, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        titleView = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.date_layout).setOnClickListener(this);
        dateLine = view.findViewById(R.id.date_line);
        expandView = view.findViewById(R.id.expand);
        listView = (LoadMoreListView) view.findViewById(R.id.listview);
        bindEmptyView(view);
        // The whole day arrives in one response, so paging is off.
        listView.setLoadMoreEnabled(false);
        adapter = new ESportAdapter(null, getSportType());
        listView.setAdapter(adapter);
        initViews();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = listView.getHeaderViewsCount();
                ESportAdapter adapter = MatchDateListFragment.this.adapter;

                // List positions include header views, so they are shifted to get the adapter
                // index.
                int matchPosition = position - headerCount;
                ESportEntity item = adapter.getItem(matchPosition);
                // type 8 为日期分组条目
                if (item != null && item.type != 8) {
                    //保存选中的条目。
                    selectedEntity = item;
                    ESportParams params = new ESportParams();
                    // The detail screen gets the match's game type from its type id.
                    params.gameType = item.getTypeId();
                    if (isHistory()) {
                        params.isForcedShowFollow = false;
                    } else {
                        params.isForcedShowFollow = false;
                    }
                    ESportDetailActivity.startFromFragment(MatchDateListFragment.this, item.getMatchId(), params);
                    // The highlight stays until the base onActivityResult clears it after the
                    // detail screen returns.
                    MatchDateListFragment.this.adapter.setSelectedPosition(matchPosition);
                }
                // The analytics event fires on every tap, header rows included, and its name
                // depends on whether getSportType() is 2.
                if (getSportType() == 2) {
                    MobclickAgent.onEvent(getActivity(), "esport_detail_from_finished");
                } else {
                    MobclickAgent.onEvent(getActivity(), "esport_detail_from_schedule");
                }
            }
        });

        return view;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // 非历史赛事时 将适配器交给父页面。
        if (!isHistory()) {
            ESportMatchFragment listener = getListener();
            if (listener != null) {
                // Only the schedule list shares its adapter with the parent page.
                listener.setFinishedAdapter(adapter);
            }
        }
        // Rebuilds the previous selection from the stored filter title so setMatches can reapply
        // it.
        selectedFilterIds = ESportFilterActivity.splitNames(getFilterTitle());
    }

    @Override
    protected void requestData() {
        requestDateList();
    }

    @Override
    public void setTabEnabled(final boolean enabled) {
        if (listView == null) {
            return;
        }
        // Listeners are rebound, and a refresh is started if requested, only after the scroll to
        // top finishes.
        AppUtils.scrollToTop(listView, new AppUtils.ScrollCallback() {
            @Override
            public void onComplete() {
                bindScrollListeners();
                if (enabled) {
                    refreshFirstPage();
                }
            }
        });
    }

    public void refreshList() {
        // Reloads when nothing is shown, otherwise only redraws existing rows.
        if (adapter == null || adapter.isEmpty()) {
            refreshFirstPage();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.date_layout: {
                // The title drops its count while the date menu is open; the 511 result puts it
                // back.
                updateTitle(matchCount, false);
                int[] location = new int[2];
                dateLine.getLocationInWindow(location);
                // Window y of the date line plus its height, minus the status bar, places the menu
                // just below the line, e.g. 300 + 2 - 60 = 242 px.
                int height = location[1]
                        + dateLine.getHeight() - DisplayUtils.getStatusBarHeight();
                MatchDateMenuActivity.launchFromFragment(this, matchDates, currentDate, height);
            }
            break;
            case R.id.match_filter:
                new EsportSettingPopup(this, getSportType()).showAligned(view);
                break;
            case R.id.match_setting:
                ESportSetActivity.startFromFragment(this);
                break;
        }
        // The base class's click handling also runs for every view clicked here.
        super.onClick(view);
    }

    protected void updateTitle(int total, boolean hasTotal) {
        if (titleView != null) {
            if (hasTotal) {
                // Text is the current date, its full weekday name, then the match count in the
                // form "(共N场)".
                titleView.setText(currentDate + " " + getDateText() + " (共" + total + "场)");
            } else {
                titleView.setText(currentDate + " " + getDateText());
            }
        }
    }

    private String getDateText() {
        if (!TextUtils.isEmpty(currentDate)) {
            return DateUtils.getFullWeekdayName(currentDate);
        }
        return "";
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract boolean isHistory();

    /**
     * 请求赛事日期列表，已有选中日期时直接请求该日期的赛事。
     */
    protected void requestDateList() {
        // Once a date is known the date list is skipped.
        if (!TextUtils.isEmpty(currentDate)) {
            requestMatchList(currentDate);
            return;
        }

        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        final MatchDateEntity entity = new MatchDateEntity();
        if (isHistory()) {
            paramMap.put("t", "history");
        } else {
            paramMap.put("t", "future");
        }
        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/esport/eventNum");
        new HttpRequest(url, pageName, paramMap, entity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int stateCode) {
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFinish(int stateCode) {
                hideLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int stateCode) {
                hideLoading();
                // A failed date request ends loading and shows the network empty/error text.
                NetworkUtils.showEmptyOrErrorText(emptyText3);
            }

            @Override
            public void onSuccess(IEntity response, int stateCode) {
                if (response == null) {
                    setEmptyText(R.string.empty);
                    return;
                }

                MatchDateEntity dateEntity = (MatchDateEntity) response;
                int errno = dateEntity.getErrno();
                if (errno == 0) {
                    matchDates = dateEntity.getData();
                    // Picks and marks the current date before it is used for the match request.
                    updateDateChecked();
                    if (!TextUtils.isEmpty(currentDate)) {
                        requestMatchList(currentDate);
                    } else {
                        // With no date available the list stays empty and loading ends.
                        setEmptyText(R.string.empty);
                        hideLoading();
                    }
                } else {
                    setEmptyText(R.string.empty);
                    hideLoading();
                }
            }
        });
    }

    /**
     * 请求指定日期的赛事
     *
     * @param date
     */
    protected void requestMatchList(String date) {
        final ESportListEntity listEntity = new ESportListEntity();
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        // The "t" parameter selects past or upcoming matches, matching the date request.
        if (isHistory()) {
            paramMap.put("t", "history");
        } else {
            paramMap.put("t", "future");
        }
        paramMap.put("date", date);
        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/esport/eventList");
        new GetRequest(url, pageName, paramMap, listEntity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int stateCode) {
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFinish(int stateCode) {
                hideLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int stateCode) {
                NetworkUtils.showEmptyOrErrorText(emptyText3);
            }

            @Override
            public void onSuccess(IEntity response, int stateCode) {
                if (response == null) {
                    // A null response empties the list and shows a count of 0.
                    updateList(null);
                    matchCount = 0;
                    updateTitle(matchCount, true);
                    setEmptyText(R.string.empty);
                    return;
                }

                List<ESportEntity> matches = ((ESportListEntity) response).getMatchList();
                if (matches != null && matches.size() > 0) {
                    setMatches(matches);
                } else {
                    // Both branches call setMatches; the empty one also resets the count because
                    // setMatches' empty path never calls showFilteredMatches.
                    setMatches(matches);
                    matchCount = 0;
                    updateTitle(matchCount, true);
                }
                // 刷新提示条数
                if (!isHistory()) {
                    ESportMatchFragment listener = getListener();
                    if (listener != null) {
                        // The parent gets the unfiltered matches, not the filtered rows, to
                        // recompute its hints.
                        listener.setScheduleMatches(MatchDateListFragment.this.matches);
                        listener.onTabSelected();
                    }
                }
                updatePageState(1, 1);
                if (listView != null) {
                    // Each new day's list starts at the top.
                    listView.setSelection(0);
                }
                setEmptyText(R.string.empty);
            }
        });
    }

    /**
     * 设置日期标记
     */
    private void updateDateChecked() {
        if (matchDates != null && matchDates.size() > 0) {
            int size = matchDates.size();
            boolean dateEmpty = TextUtils.isEmpty(currentDate);

            for (int i = 0; i < size; i++) {
                MatchDateEntity.MatchDate matchDate = matchDates.get(i);
                if (matchDate != null) {
                    // Each entry gets its weekday name computed from its day string.
                    matchDate.week = DateUtils.getFullWeekdayName(matchDate.getDay());
                    if (dateEmpty) {
                        // With no date chosen, the first server entry becomes checked and current
                        // and the rest are unchecked.
                        if (i == 0) {
                            matchDate.isChecked = 1;
                            currentDate = matchDate.getDay();
                        } else {
                            matchDate.isChecked = 0;
                        }
                    } else {
                        if (currentDate.equals(matchDate)) {
                            matchDate.isChecked = 1;
                        } else {
                            matchDate.isChecked = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * 标记日期
     *
     * @param date
     */
    private void markCheckedDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        if (matchDates != null && matchDates.size() > 0) {
            int size = matchDates.size();
            for (int i = 0; i < size; i++) {
                MatchDateEntity.MatchDate matchDate = matchDates.get(i);
                if (matchDate != null) {
                    // At most the entry whose day equals the given date is checked; all others are
                    // cleared.
                    if (date.equals(matchDate.getDay())) {
                        matchDate.isChecked = 1;
                    } else {
                        matchDate.isChecked = 0;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The date menu result always restores the counted title but reloads only when a different
        // non-empty date came back.
        if (resultCode == 511) {
            updateTitle(matchCount, true);
            if (data != null) {
                String date = data.getStringExtra("cur_date");
                if (!TextUtils.isEmpty(date) && !date.equals(currentDate)) {
                    currentDate = date;
                    markCheckedDate(currentDate);
                    requestMatchList(currentDate);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 展示相关节点的赛事。
     *
     * @param matches
     */
    @Override
    protected void showFilteredMatches(List<ESportEntity> matches) {
        if (adapter == null) {
            return;
        }
        // For null input the count drops to 0 while the adapter keeps its current rows.
        if (matches == null || matches.size() < 0) {
            matchCount = 0;
            updateTitle(matchCount, true);
            return;
        }
        int size = matches.size();
        // 最终数据列表
        List<ESportEntity> resultList = new ArrayList<ESportEntity>();
        // 获取原始数据 并排序。
        List<ESportEntity> sortList = new ArrayList<ESportEntity>();
        // A copy is sorted so the order of matches and filteredMatches is untouched.
        sortList.addAll(matches);
        Collections.sort(sortList, timeComparator);

        ESportEntity preEntity = null;
        // 有几条分组
        int groupCount = 0;
        for (int i = 0; i < size; i++) {
            ESportEntity entity = sortList.get(i);
            if (entity != null) {
                String matchDay = DateUtils.compactToDay(entity.getMatchTimeStr());
                String preMatchDay;
                if (preEntity == null) {
                    // For the first match the previous day is taken from the selected date, so no
                    // header is added while the first match falls on that day.
                    preMatchDay = DateUtils.dateToDayOfMonth(currentDate);
                } else {
                    preMatchDay = DateUtils.compactToDay(preEntity.getMatchTimeStr());
                }
                boolean isGroup = false;
                int matchState = entity.getMatchState();
                // Matches in a state MatchUtils.isSuspendedGroup accepts never start a group. For
                // sorted matches on the selected day 5, then 5, 6, 6, one header is added before
                // the first day-6 match.
                if (!MatchUtils.isSuspendedGroup(matchState)) {
                    isGroup = preMatchDay != null ? !preMatchDay.equals(matchDay) : matchDay != null;
                }
                // 需要插入日期分组时
                if (isGroup) {
                    long date = entity.getMatchTime();
                    String dateStr = DateUtils.formatDate(date);
                    String weekDayStr = DateUtils.formatFullWeekday(date);
                    ESportEntity groupEntity = new ESportEntity();
                    groupEntity.type = 8;
                    groupEntity.setLeagueMatchName(dateStr + " " + weekDayStr);
                    resultList.add(groupEntity);
                    groupCount++;
                }
                resultList.add(entity);
                preEntity = entity;
            }
        }
        adapter.replaceAll(resultList);
        // Headers are subtracted: 5 rows with 1 header give a count of 4.
        matchCount = resultList.size() - groupCount;
        updateTitle(matchCount, true);
    }

    /**
     * Orders matches by their match time strings, compared as plain strings.
     */
    public static class MatchTimeComparator implements Comparator {
        public int order = 1;

        @Override
        public int compare(Object lhs, Object rhs) {

            return compareMatchTime((ESportEntity) lhs, (ESportEntity) rhs);
        }

        public int compareMatchTime(ESportEntity first, ESportEntity second) {
            return first.getMatchTimeStr().compareTo(second.getMatchTimeStr());
        }
    }

}
