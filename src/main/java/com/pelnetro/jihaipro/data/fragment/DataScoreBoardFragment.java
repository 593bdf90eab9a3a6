/*
 * Shows a cup's standings one group per request: requestScoreBoard posts sclass_id, season and
 * group_id to /match/cupsaicheng. buildItems turns each response into rows of four view types: 0
 * group label, 1 group header, 2 team standing and 3 match. The first page replaces the adapter
 * contents and later pages append to them. Paging walks the groups from the last one in the
 * response back to the first. After each success, groupId is set to the next earlier group, so the
 * load-more listener only has to bump page and call reload. A pull, a tap on the empty view and
 * hasMore all reset page and groupId before reloading.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.databank.FootballTeamActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.DataCupScoreBoardAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataCupMatchEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

public class DataScoreBoardFragment extends BaseLeagueFragment<DataCupScoreBoardAdapter.ScoreBoardRow>{
    /**
     * 默认的页码
     */
    private static final int FIRST_PAGE = 1;
    /**
     * Number of groups fetched so far, starting at FIRST_PAGE; 1 means the next success replaces
     * the list rather than appending.
     */
    private int page = FIRST_PAGE;

    /**
     * 默认的组别
     */
    private static final String DEFAULT_GROUP_ID = "0";
    /**
     * Sent as group_id on the next request. At DEFAULT_GROUP_ID, buildItems labels the group row
     * with the last group in the response.
     */
    private String groupId = DEFAULT_GROUP_ID;
    /**
     * Group count from the latest response; 0 when there are none, which makes hasMorePages false
     * and stops load-more.
     */
    private int groupCount;

    /**
     * Rows from the latest response only; rebuilt by buildItems and appended to the adapter by
     * onSuccess.
     */
    private ArrayList<DataCupScoreBoardAdapter.ScoreBoardRow> items;

    public static DataScoreBoardFragment newInstance(String leagueId){
        DataScoreBoardFragment fragment = new DataScoreBoardFragment();
        Bundle args = new Bundle();
        args.putString("league_id", leagueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(){
        super.init();
        // Starts every new instance on the first page of the default group.
        page = FIRST_PAGE;
        groupId = DEFAULT_GROUP_ID;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateViewNoContainer(R.layout.fragment_data_score_board, inflater, null, null, null);
        refreshListView = (RefreshListView) contentView.findViewById(R.id.refresh_list);
        // Load-more is on because pages are groups, and hasMorePages decides whether a load
        // actually happens.
        refreshListView.setLoadMoreEnabled(true);

        refreshListView.setOnPullRefreshListener(new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                page = FIRST_PAGE;
                groupId = DEFAULT_GROUP_ID;
                reload();
            }
        });
        refreshListView.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(View view) {
                // page is raised before reload, so onBeforeRequest and onSuccess see a later page
                // and append instead of replacing.
                if(hasMorePages()) {
                    refreshListView.setLoadMoreStatus(RefreshListView.LoadMoreStatus.LOADING);
                    page++;
                    reload();
                }
            }
        });
        /**无数据点击重试*/
        refreshListView.setOnEmptyViewClickListener(new RefreshListView.OnEmptyViewClickListener() {
            @Override
            public void onEmptyViewClick(View view) {
                // Puts the loading text back before restarting from the first page.
                refreshListView.showLoadingEmptyText();
                page = FIRST_PAGE;
                groupId = DEFAULT_GROUP_ID;
                reload();
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Header rows are subtracted from the position. Out-of-range taps are ignored, and
                // so are group label rows (type 0) and group header rows (type 1).
                position -= refreshListView.getHeaderViewsCount();
                if (adapter != null && position >= 0 && position < adapter.getCount()) {
                    DataCupScoreBoardAdapter.ScoreBoardRow row = adapter.getItem(position);
                    if (row != null) {
                        // 3: 赛程行, 2: 球队积分行
                        if (row.viewType == 3) {
                            DataCupMatchEntity.DataCupScheduleItem scheduleItem = row.scheduleItem;
                            if (scheduleItem != null) {
                                // A match state that does not parse becomes 0 before the playing
                                // check.
                                int matchStatus = StringUtils.parseIntOrZero(scheduleItem.getMatch_state());
                                boolean isPlaying = MatchTextUtils.isPlayingStatus(matchStatus);
                                FootballDetailActivity.LaunchOptions launchOptions = new FootballDetailActivity.LaunchOptions(
                                        scheduleItem.getMatch_id(),
                                        isPlaying,
                                        true);
                                FootballDetailActivity.startForResult(getActivity(), launchOptions);
                            }
                        } else if (row.viewType == 2) {
                            DataCupMatchEntity.DataCupScoreBoardItem teamItem = row.teamItem;
                            if (teamItem != null) {
                                FootballTeamActivity.start(getActivity(), teamItem.getTeam_id(), teamItem.getTeam_name());
                            }
                        }
                    }
                }
            }
        });

        refreshListView.showLoadingEmptyText();

        // Added before setAdapter, which ListView requires on older Android versions.
        View footerView = View.inflate(getContext(), R.layout.item_data_score_board_list_footer_cup, null);
        refreshListView.addFooterView(footerView);
        // Kept across view recreation, so rows already loaded stay in place.
        if(adapter == null){
            adapter = new DataCupScoreBoardAdapter(null, getHomeId(), getAwayId());
        }

        refreshListView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void reload() {
        if (TextUtils.isEmpty(leagueId)) {
            return;
        }
        // Uses the current groupId, which after a success already names the next group to load.
        requestScoreBoard(leagueId, season, groupId);
    }

    @Override
    public void hasMore() {
        // Unlike reload, restarts from the first page and the default group, so the list is
        // rebuilt from the latest group.
        page = FIRST_PAGE;
        groupId = DEFAULT_GROUP_ID;
        reload();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 是否是第一页
     * @return true if is first page.
     */
    private boolean isFirstPage() {
        return page == FIRST_PAGE;
    }

    /**
     * 是否及之后还有更多的页
     * @return true if has more pages.
     */
    private boolean hasMorePages() {
        // With 3 groups, pages 1 and 2 report more and page 3 does not.
        if(page < groupCount){
           return true;
        }

        return false;
    }

    /**
     * 为Adapter创建数据。
     * @param groups
     * @param scoreItems
     * @param scheduleItems
     */
    private void buildItems (ArrayList<DataCupMatchEntity.DataCupGroupItem> groups,
                             ArrayList<DataCupMatchEntity.DataCupScoreBoardItem> scoreItems,
                             ArrayList<DataCupMatchEntity.DataCupScheduleItem> scheduleItems) {
        // A fresh list on each call; a response with no groups, standings or matches yields no
        // rows, so nothing is appended.
        items = new ArrayList<>();
        //添加分组
        if (groups != null && !groups.isEmpty()) {
            DataCupScoreBoardAdapter.ScoreBoardRow row = new DataCupScoreBoardAdapter.ScoreBoardRow();
            row.viewType = 0;
            //默认要显示最新的分组
            if(DEFAULT_GROUP_ID.equals(groupId)){
                DataCupMatchEntity.DataCupGroupItem groupItem = groups.get(groups.size()-1);
                row.text = groupItem.getGroup_id();
                row.groupName = groupItem.getGroup_name();
            }else{
                for(DataCupMatchEntity.DataCupGroupItem item : groups){
                    if(groupId.equals(item.getGroup_id())){
                        row.text = item.getGroup_id();
                        row.groupName = item.getGroup_name();
                        break;
                    }
                }
            }
            items.add(row);
        }

        //添加积分
        if (scoreItems != null && !scoreItems.isEmpty()) {
            String group_name = null;
            String lastGroupName = null;
            for (DataCupMatchEntity.DataCupScoreBoardItem item : scoreItems) {
                group_name = item.getGroup_name();
                //添加组别的header
                if(TextUtils.isEmpty(lastGroupName)){
                    DataCupScoreBoardAdapter.ScoreBoardRow headerRow = new DataCupScoreBoardAdapter.ScoreBoardRow();
                    headerRow.viewType = 1;
                    headerRow.headerTitle = group_name;
                    items.add(headerRow);
                    lastGroupName = group_name;
                }
                if(!TextUtils.isEmpty(lastGroupName) && !lastGroupName.equals(group_name)){
                    DataCupScoreBoardAdapter.ScoreBoardRow headerRow = new DataCupScoreBoardAdapter.ScoreBoardRow();
                    headerRow.viewType = 1;
                    headerRow.headerTitle = group_name;
                    items.add(headerRow);
                    lastGroupName = group_name;
                }

                DataCupScoreBoardAdapter.ScoreBoardRow row = new DataCupScoreBoardAdapter.ScoreBoardRow();
                row.viewType = 2;
                row.teamItem = item;
                items.add(row);
            }
        } else if (scheduleItems != null && !scheduleItems.isEmpty()) {
            for (DataCupMatchEntity.DataCupScheduleItem item : scheduleItems) {
                DataCupScoreBoardAdapter.ScoreBoardRow row = new DataCupScoreBoardAdapter.ScoreBoardRow();
                row.viewType = 3;
                row.scheduleItem = item;
                items.add(row);
            }
        }
    }

    private void requestScoreBoard(String sclassId, String season, String groupId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/cupsaicheng"});
        params.put("sclass_id", sclassId);
        params.put("season", season);
        params.put("group_id", groupId);
        new HttpRequest(url, pageName, params, new DataCupMatchEntity(), 0).build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response response, int errorCode) {
                        // Only the first page shows the full loading state; later pages rely on
                        // the footer's LOADING status.
                        if(isFirstPage()) {
                            startLoading();
                        }
                    }

                    @Override
                    public void onSuccess(IEntity entity, int errorCode) {
                        DataCupMatchEntity cupMatchEntity = (DataCupMatchEntity) entity;
                        if (cupMatchEntity != null) {
                            if (cupMatchEntity.getErrno() == 0) {
                                if (cupMatchEntity.getData() != null) {
                                    ArrayList<DataCupMatchEntity.DataCupGroupItem> groups = cupMatchEntity.getData().getGroup();
                                    ArrayList<DataCupMatchEntity.DataCupScoreBoardItem> scoreItems = cupMatchEntity.getData().getJifen();
                                    ArrayList<DataCupMatchEntity.DataCupScheduleItem> scheduleItems = cupMatchEntity.getData().getSaicheng();
                                    buildItems(groups, scoreItems, scheduleItems);
                                    // Refresh, an empty-view retry or hasMore replace the list;
                                    // load-more pages append to it.
                                    if (isFirstPage()) {
                                        adapter.clear();
                                    }
                                    adapter.addAll(items);
                                    if(groups != null && !groups.isEmpty()) {
                                        groupCount = groups.size();
                                    } else {
                                        groupCount = 0;
                                    }
                                    if (refreshListView != null) {
                                        if(hasMorePages()) {
                                            // Picks the group before the one just shown. With 3
                                            // groups, page 1 shows group 2 and selects group 1,
                                            // page 2 selects group 0, and page 3 ends paging.
                                            // Since page is below groupCount here, the index is
                                            // never negative.
                                            int index = groupCount - page - 1;
                                            if(groups != null && index < groups.size()) {
                                                DataScoreBoardFragment.this.groupId = groups.get(index).getGroup_id();
                                            }
                                            refreshListView.setLoadMoreStatus(RefreshListView.LoadMoreStatus.START_LOAD);
                                        } else {
                                            refreshListView.setLoadMoreStatus(RefreshListView.LoadMoreStatus.NONE);
                                        }
                                    }
                                }
                            } else {
                                AppUtils.showToastOrDefault(cupMatchEntity.getErrmsg(),
                                        getString(R.string.request_error));
                            }
                        }
                        // The empty-list text is refreshed only for the first page, so a later
                        // page cannot replace a list that already has rows.
                        if(isFirstPage()) {
                            showListEmptyText();
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int errorCode) {
                        if(isFirstPage()) {
                            finishLoadMore();
                        } else {
                            // The group that failed is asked again on the next load-more.
                            page--;
                            if (refreshListView != null) {
                                // The footer goes back to START_LOAD so the next load-more can ask
                                // for the same group again.
                                refreshListView.setLoadMoreStatus(RefreshListView.LoadMoreStatus.START_LOAD);
                            }
                        }
                    }

                    @Override
                    public void onFinish(int errorCode) {
                        // Pairs with onBeforeRequest, which started the loading state only for the
                        // first page.
                        if(isFirstPage()) {
                            stopLoading();
                        }
                    }
                });
    }
}
