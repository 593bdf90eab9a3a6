/*
 * Shows a team's fixtures in month sections with sticky headers, scrolls to the most relevant
 * match, and lets the user follow or unfollow matches. loadData fetches the whole schedule once.
 * bindSchedule sorts it, groups it by year-month into header and child lists for
 * ScheduleListAdapter, picks a scroll target and starts the adapter countdown. selectedItem, the
 * match last opened in the detail screen, is the state that EventBus messages update: follow
 * changes and live state or score records for that match are written into it, and the list is
 * redrawn. Follow requests and bulk follow changes edit the adapter's items in place and post a
 * follow event for each changed match.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.ScheduleListAdapter;
import com.pelnetro.jihaipro.adapter.SectionedListAdapter;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.model.TaskRecord;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FootballFollowEntity;
import com.pelnetro.jihaipro.entity.json.TeamMatchFollowEntity;
import com.pelnetro.jihaipro.entity.json.TeamScheduleListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.HeaderStickyListView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TeamScheduleFragment extends TeamBaseFragment {

    /**
     * Set when a row is tapped to open the match detail. The bus handlers only apply updates whose
     * id matches it.
     */
    private TeamScheduleListEntity.TeamScheduleListItem selectedItem;
    private HeaderStickyListView stickyListView;

    public static TeamScheduleFragment newInstance() {
        TeamScheduleFragment fragment = new TeamScheduleFragment();
        return fragment;
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        // This registration is paired with the unregister at the end of onDestroy.
        EventBusUtil.registerIfAbsent(this);
        View view = inflateView(R.layout.fragment_team_schedule, inflater, rootView, null, null, null);
        stickyListView = (HeaderStickyListView) view.findViewById(R.id.header_sticky_list_view);
        // listView is the inner list of the sticky-header view, so code working on listView acts
        // on that inner list.
        listView = stickyListView.getListView();
        listView.setId(R.id.list_view);
        listView.setDividerHeight(0);
        listView.addFooterView(View.inflate(getContext(), R.layout.view_team_schedule_footer, null));
        bindEmptyView(view);
        ImageView emptyImage = (ImageView) view.findViewById(R.id.iv_empty_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyImage.getLayoutParams();
        // Pushes the empty-state image 120dp down.
        params.topMargin = DisplayUtils.dpToPx(120.0F);
        emptyImage.setLayoutParams(params);
        // The adapter is created here and given the inner list, then attached through the sticky
        // view.
        adapter = createScheduleAdapter();
        ((ScheduleListAdapter) adapter).setListView(stickyListView.getListView());
        stickyListView.setAdapter((SectionedListAdapter) adapter);
        stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is the first visible item.
                setRefreshLayoutEnabled(firstVisibleItem == 0);
            }
        });
        // The listeners in onViewReady cast and use the adapter created above, so this call comes
        // last.
        onViewReady(inflater, rootView, savedInstanceState);

        return view;
    }

    @Override
    protected void bindScrollListeners() {
        // do nothing
    }

    @Override
    protected void onViewReady(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        super.onViewReady(inflater, rootView, savedInstanceState);
        // The schedule comes in one request, so load-more is off.
        listView.setLoadMoreEnabled(false);
        ((ScheduleListAdapter) adapter).setOnItemClickListener(new SectionedListAdapter.SectionClickListener() {
            @Override
            public void onSectionItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // Remembered so that later bus messages about this match can update its row.
                selectedItem = ((ScheduleListAdapter) adapter).getChildItem(section, position);
                if(selectedItem != null) {
                    // The match state is parsed as an int, 0 when unparsable, and decides whether
                    // the detail screen opens in playing mode.
                    boolean matchPlaying = MatchTextUtils.isPlayingStatus(StringUtils.parseIntOrZero(selectedItem.getMatch_state()));
                    FootballDetailActivity.LaunchOptions launchOptions = new FootballDetailActivity.LaunchOptions(selectedItem.getSchedule_id(), matchPlaying, true);
                    FootballDetailActivity.startForResult(getActivity(), launchOptions);
                }
            }
        });//响应点击事件

        ((ScheduleListAdapter) adapter).setOnItemClickListener(new PositionClickListener.PositionClickCallback<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>>() {
            @Override
            public void onItemClick(View view, ArrayList<TeamScheduleListEntity.TeamScheduleListItem> item, int position) {
                if(null != item && item.size() > 0 && position < item.size()) {
                    TeamScheduleListEntity.TeamScheduleListItem scheduleListItem = item.get(position);
                    if(null != scheduleListItem) {
                        // An is_sub of "1" means the match is already followed, so 2 is sent; any
                        // other value sends 1.
                        followMatch(scheduleListItem.getSchedule_id(), "1".equals(scheduleListItem.getIs_sub()) ? 2 : 1);
                    }
                }
            }
        });//响应关注事件

    }

    @Override
    protected BaseDataAdapter createAdapter() {
        return createScheduleAdapter();
    }

    @Override
    protected void loadData(String itemId) {
        // The parameters carry the team id and the session uid.
        HashMap<String, String> map = TeamMatchFollowEntity.getParams(itemId, UserSession.getUid());
        String urlTemp = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/team/schedule"});

        new HttpRequest(urlTemp, pageName, map, new TeamScheduleListEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                NetworkUtils.showEmptyOrErrorText(emptyText3);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                TeamScheduleListEntity scheduleEntity = (TeamScheduleListEntity) response;
                if (scheduleEntity != null) {
                    if (scheduleEntity.getErrno() == 0) {
                        // Non-empty data is grouped into sections. Empty or null data and a null
                        // response only switch to the empty text, and an error errno is logged
                        // with the generic fallback.
                        if (null != scheduleEntity.getData() && scheduleEntity.getData().size() > 0) {
                            bindSchedule(scheduleEntity.getData());
                        } else {
                            setEmptyText(R.string.empty);
                        }
                    } else {
                        log(scheduleEntity.getErrmsg(), getString(R.string.request_error));
                    }
                } else {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }


    protected ScheduleListAdapter createScheduleAdapter() {
        return new ScheduleListAdapter(getActivity(), null, null);
    }

    /**
     * 监听事件总线消息
     * @param message
     */
    @Subscribe
    public void onEventMainThread(Message2 message) {
        // Both codes touch only the row held in selectedItem, and only when the message text
        // equals its schedule id. updateItemFollow then skips states that have not changed.
        switch (message.getCode()) {
            case 4152://添加赛程关注
                if (selectedItem != null && !TextUtils.isEmpty(message.getText()) &&
                        message.getText().equals(selectedItem.getSchedule_id()))
                {
                    updateItemFollow(selectedItem, true);
                }
                break;

            case 4153://取消赛程关注
                if (selectedItem != null && !TextUtils.isEmpty(message.getText()) &&
                        message.getText().equals(selectedItem.getSchedule_id()))
                {
                    updateItemFollow(selectedItem, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Applies a live update to the selected match. The record's tag is compared to its schedule
     * id, its code becomes the match state, its title and content become the home and guest
     * scores, and a positive time becomes the actual start time.
     */
    @Subscribe
    public void onEventMainThread(TaskRecord record) {
        if(selectedItem == null || TextUtils.isEmpty(record.getTag())) {
            return;
        }
        if(adapter == null) {
            return;
        }
        if(record.getTag().equals(selectedItem.getSchedule_id())) {
            // Read before the state is overwritten. If the old state is one that isHalfPlaying
            // accepts, the countdown is restarted after the update.
            boolean halfFirst = MatchTextUtils.isHalfPlaying(StringUtils.parseIntOrZero(selectedItem.getMatch_state()));
            selectedItem.setMatch_state(String.valueOf(record.getCode()));
            selectedItem.setHome_score(record.getTitle());
            selectedItem.setGuest_score(record.getContent());
            if(record.getTime() > 0) {
                selectedItem.matchActualStartTime = record.getTime();
            }
            ((ScheduleListAdapter) adapter).notifyDataSetChanged();
            if(halfFirst) {
                setFooterVisible(true);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Stops the adapter countdown before teardown; the bus is unregistered last.
        setFooterVisible(false);
        super.onDestroy();
        EventBusUtil.unregisterIfRegistered(this);
    }

    /**
     * Sorts the items, then builds one year-month header per child list. addPos tracks each row's
     * flat position, headers included: for items in January, January and February, the header is
     * 0, the items are 1 and 2, the next header is 3 and the item is 4. scrollPos takes the
     * position of the first match that is live and started at most three days ago, or not started
     * with a future start time. If no match qualifies, it falls back to the adapter count minus
     * two.
     */
    private void bindSchedule(ArrayList<TeamScheduleListEntity.TeamScheduleListItem> items) {
        if(adapter == null) {
            return;
        }
        Collections.sort(items, new TeamScheduleListEntity.TeamScheduleListItem());
        List<String> headerList = new ArrayList<String>();
        List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> itemList = new ArrayList<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>>();
        String lastDateStr = null;
        ArrayList<TeamScheduleListEntity.TeamScheduleListItem> childList = new ArrayList<TeamScheduleListEntity.TeamScheduleListItem>();
        int addPos = 0;
        int scrollPos = 0;
        for(TeamScheduleListEntity.TeamScheduleListItem item: items) {
            // Items whose match time does not convert from yyyy-MM-dd HH:mm:ss to yyyy-MM are left
            // out of every list.
            String curDateStr = DateUtils.convertDateFormat(item.getMatch_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM");
            if(TextUtils.isEmpty(curDateStr)) {
                continue;
            }
            if(TextUtils.isEmpty(lastDateStr)) {
                headerList.add(curDateStr);
                addPos++;
            } else if(!lastDateStr.equals(curDateStr)) {
                // On a month change, the previous month's child list is closed and a new header
                // starts.
                itemList.add(childList);
                headerList.add(curDateStr);
                addPos++;
                childList = new ArrayList<TeamScheduleListEntity.TeamScheduleListItem>();
            } else {
                curDateStr = lastDateStr;
            }
            int state = StringUtils.parseIntOrZero(item.getMatch_state());
            // 3 * 24 * 60 * 60 * 1000 is three days in milliseconds, and the long suffix makes the
            // product a long. Positions start at 1, so once scrollPos is set it is never 0 again,
            // and only the first qualifying match counts.
            if(scrollPos == 0 &&
                    ((MatchTextUtils.isLiveStatus(state) && (DateUtils.getServerTimeMillis() - item.matchStartTime <= 3 * 24 * 60 * 60 * 1000l)) ||
                            (MatchTextUtils.isNotStarted(state) && item.matchStartTime > DateUtils.getServerTimeMillis())
                    )) {
                scrollPos = addPos;
            }
            childList.add(item);
            lastDateStr = curDateStr;
            addPos++;
        }
        // The last month's child list is added after the loop. If every item was skipped, this
        // adds one empty child list with no header.
        itemList.add(childList);
        ((ScheduleListAdapter)adapter).updateData(headerList, itemList);
        if(scrollPos == 0) {
            scrollPos = ((ScheduleListAdapter)adapter).getCount() - 2;
        }
        if(null != stickyListView) {
            int offset = DisplayUtils.dpToPx(15.0F);
            stickyListView.scrollToPosition(scrollPos, offset);
        }
        // When the list opens scrolled away from the top, pull-to-refresh is off until the scroll
        // listener sees the first row again.
        if(scrollPos >= 1) {
            setRefreshLayoutEnabled(false);
        }
        // Starts the adapter countdown once the data is bound.
        setFooterVisible(true);
    }

    /**
     * 启动或停止列表的计时刷新
     * @param visible true:启动；false:停止
     */
    @Override
    public void setFooterVisible(boolean visible) {
        // Does nothing without data; otherwise true starts the adapter's countdown and false stops
        // it.
        if(adapter == null || ((ScheduleListAdapter) adapter).isEmpty()) {
            return;
        }
        if(visible) {
            ((ScheduleListAdapter) adapter).startCountdown();
        }else {
            ((ScheduleListAdapter) adapter).stopCountdown();
        }
    }

    /**
     * 请求关注
     */
    private void followMatch(final String scheduleId, final int follow){
        // A logged-out user is sent to the register screen with request code 102, and no request
        // is made.
        if(!UserSession.isLoggedIn()) {
            MainRegisterActivity.startForResultFromFragment(this, 102);
            return;
        }

        HashMap<String, String> map = FootballFollowEntity.getParamMap(scheduleId, "" + follow);
        String urlTemp = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST,"/live/userFollowMatch"});

        new HttpRequest(urlTemp, pageName, map, new FootballFollowEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                FootballFollowEntity followResponse = (FootballFollowEntity)response;
                if(null != followResponse) {
                    if(followResponse.getErrno() == 0) {
                        // A follow value of 1 was a follow request, so success marks the match
                        // followed; 2 marks it unfollowed.
                        updateFollowState(scheduleId, 1 == follow);
                    } else {
                        log(followResponse.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {

            }

            @Override
            public void onFinish(int id) {
                // Runs after success or failure; failure shows nothing else.
                hideLoading();
            }
        });
    }

    /**
     * Applies the new state to the row with this schedule id. The inner break stops at the first
     * match within a month, but every month is still searched.
     */
    private void updateFollowState(String matchId, boolean isFollow) {
        if(adapter == null || ((ScheduleListAdapter) adapter).isEmpty() || TextUtils.isEmpty(matchId)) {
            return;
        }
        List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> data = ((ScheduleListAdapter) adapter).getData();
        if(null != data && data.size() > 0) {
            for(ArrayList<TeamScheduleListEntity.TeamScheduleListItem> list : data) {
                for(TeamScheduleListEntity.TeamScheduleListItem item : list) {
                    if(matchId.equals(item.getSchedule_id())) {
                        updateItemFollow(item, isFollow);
                        break;
                    }
                }
            }
        }
    }
    /**
     * 更新指定条目关注显示
     *
     * @param item 待更新项
     * @param isFollow true:关注；false：取消关注
     */
    private void updateItemFollow(TeamScheduleListEntity.TeamScheduleListItem item, boolean isFollow) {
        if(null == item || null == adapter || ((ScheduleListAdapter) adapter).isEmpty()) {
            return;
        }
        String newSub = isFollow ? "1" : "0";
        // Only a real change rewrites is_sub, redraws the list and posts the follow event, so a
        // repeated call with the same state posts nothing.
        boolean isChange = !newSub.equals(item.getIs_sub());
        if (isChange) {
            item.setIs_sub(newSub);
            ((ScheduleListAdapter) adapter).notifyDataSetChanged();

            postFollowEvent(isFollow, item.getSchedule_id());
        }
    }

    /**
     * 设置所有关注状态
     * @param headerViewVisible true:关注；false：取消关注
     */
    @Override
    public void setHeaderVisible(boolean headerViewVisible) {
        // Sets is_sub to 1 or 0 from the argument on every postponed, pending or live match,
        // posting a follow event for each one that changes. The list is redrawn once at the end,
        // and matches in other states keep their value.
        if(getActivity() == null) return;
        if(adapter == null || ((ScheduleListAdapter) adapter).isEmpty()) {
            return;
        }
        List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> data = ((ScheduleListAdapter) adapter).getData();
        if(null != data && data.size() > 0) {
            for(ArrayList<TeamScheduleListEntity.TeamScheduleListItem> list : data) {
                for(TeamScheduleListEntity.TeamScheduleListItem item : list) {
                    int state = StringUtils.parseIntOrZero(item.getMatch_state());
                    if(MatchTextUtils.isPostponedOrPending(state) || MatchTextUtils.isLiveStatus(state)) {
                        String headerViewState = headerViewVisible?"1":"0";
                        boolean isChange = !headerViewState.equals(item.getIs_sub());
                        if (isChange) {
                            item.setIs_sub(headerViewState);
                            postFollowEvent(headerViewVisible, item.getSchedule_id());
                        }
                    }
                } //for
            } //for
            ((ScheduleListAdapter) adapter).notifyDataSetChanged();
        } else {
            return;
        }
    }

    /**
     * 发送添加/取消 关注：4163～取消；4162～添加
     * @param isFollow true:关注；false：取消关注
     * @param matchId
     */
    private void postFollowEvent(boolean isFollow, String matchId) {
        // The message text carries the match id, the same id that the bus handlers compare
        // against.
        int event = isFollow ? 4162 : 4163;
        EventBusUtil.post(new Message2(event, matchId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 501 reloads the whole schedule for the current team, whatever the request
        // code; other results are ignored here.
        if(resultCode == 501) {
            loadData(teamId);
        }
    }
}
