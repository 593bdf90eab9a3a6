/*
 * Shows a cup league's schedule one round (group) at a time. reload sends the league id, season
 * and groupId to the cupsaicheng endpoint. A successful response replaces the round list,
 * bindGroups picks the round to show, showRoundPicker refreshes the picker's data, and buildItems
 * rebuilds the adapter rows by placing group-header rows between match rows. The previous/next
 * buttons and the picker change roundIndex and groupId and then reload. groupId and roundIndex are
 * shared by all of these, and DEFAULT_GROUP means no round has been chosen yet.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.DataCupScheduleAdapter;
import com.pelnetro.jihaipro.adapter.DataCupScheduleAdapter.ScheduleRow;
import com.pelnetro.jihaipro.basketball.adapter.ViewRotator;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataCupMatchEntity;
import com.pelnetro.jihaipro.entity.json.DataCupMatchEntity.DataCupGroupItem;
import com.pelnetro.jihaipro.entity.json.DataCupMatchEntity.DataCupScheduleItem;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.RefreshListView;
import com.pelnetro.jihaipro.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

public class CupScheduleFragment extends BaseLeagueFragment<ScheduleRow> {

    /**
     * Sent as group_id when no round is chosen; bindGroups then takes the round whose flag is "1"
     * in the response as the current one.
     */
    private static final String DEFAULT_GROUP = "0";

    private RelativeLayout roundLayout;
    private View roundDivider;
    private TextView roundText;
    private OptionsPickerView<String> roundPicker;
    /**
     * Built by bindGroups from groups in the same order, so roundIndex addresses the same round in
     * both lists.
     */
    private ArrayList<String> roundNames;
    private ArrayList<DataCupGroupItem> groups;
    /**
     * Index of the round being shown. Once a response has been bound, groupId holds that round's
     * id.
     */
    private int roundIndex;
    private String groupId = DEFAULT_GROUP;

    private IconTextView selectIcon;

    public static CupScheduleFragment newInstance(String leagueId) {
        CupScheduleFragment fragment = new CupScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LEAGUE_ID, leagueId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateViewNoContainer(R.layout.fragment_data_schedule, inflater, null, null, null);
        roundLayout = (RelativeLayout) view.findViewById(R.id.relative_round);
        roundDivider = view.findViewById(R.id.view_divider_round);
        roundText = (TextView) view.findViewById(R.id.tv_round_text);
        selectIcon = (IconTextView) view.findViewById(R.id.icon_tv_select);
        refreshListView = (RefreshListView) view.findViewById(R.id.refresh_list);

        view.findViewById(R.id.linear_prev_round).setOnClickListener(this);
        view.findViewById(R.id.linear_current_round).setOnClickListener(this);
        view.findViewById(R.id.linear_next_round).setOnClickListener(this);

        // 完善刷新、空布局、加载更多
        roundLayout.setVisibility(View.GONE);
        // The round bar stays hidden until bindGroups receives at least one round and makes it
        // visible.
        roundDivider.setVisibility(View.GONE);
        // No page parameter is sent with the request, so load-more is switched off.
        refreshListView.setLoadMoreEnabled(false);
        refreshListView.setOnPullRefreshListener(new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        refreshListView.setOnEmptyViewClickListener(new RefreshListView.OnEmptyViewClickListener() {
            @Override
            public void onEmptyViewClick(View rootView) {
                // Tapping the empty view shows the loading text and repeats the request for the
                // current league, season and group.
                refreshListView.showLoadingEmptyText();
                reload();
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so they are shifted to adapter positions;
                // with one header, list position 3 is adapter row 2.
                int realPosition = position - refreshListView.getHeaderViewsCount();
                if (adapter == null || adapter.getCount() <= 0) {
                    return;
                }
                if (realPosition >= adapter.getCount()) {
                    return;
                }
                ScheduleRow item = adapter.getItem(realPosition);
                if (item == null) {
                    return;
                }
                DataCupScheduleItem matchItem = item.matchItem;
                // Only match rows (viewType 1) open the detail screen; group-header rows (viewType
                // 0) carry no matchItem.
                if (item.viewType == 1 && matchItem != null) {

                    // 跳转到比赛详情
                    int status = StringUtils.parseIntOrZero(matchItem.getMatch_state());
                    boolean match_is_play = MatchTextUtils.isPlayingStatus(status);
                    FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions(matchItem.getMatch_id(), match_is_play, true);
                    FootballDetailActivity.startForResult(getActivity(), options);
                }
            }
        });
        refreshListView.showLoadingEmptyText();
        // The adapter outlives a recreated view. When one already exists, the round bar and its
        // label are restored from the retained roundNames and roundIndex instead of waiting for a
        // new response.
        if (adapter == null) {
            adapter = new DataCupScheduleAdapter(null);
        } else {
            roundLayout.setVisibility(View.VISIBLE);
            roundDivider.setVisibility(View.VISIBLE);
            if (roundNames != null && roundIndex < roundNames.size()) {
                // A negative index is clamped to the first round before the label is read.
                if (roundIndex < 0) {
                    roundIndex = 0;
                }
                roundText.setText(roundNames.get(roundIndex));
            }
        }
        refreshListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_next_round:
                if (groups == null || groups.size()== 0) {
                    break;
                }
                // Moves forward only while a later round exists: with 5 rounds, index 3 becomes 4,
                // and index 4 shows the last-round toast. The label is not set here; bindGroups
                // sets it from roundIndex when the response arrives.
                if (roundIndex >= 0 && roundIndex < groups.size() - 1) {
                    roundIndex ++;
                    groupId = groups.get(roundIndex).getGroup_id();
                    reload();
                } else {
                     AppUtils.showToast("已到当前赛季最后一轮比赛！");
                }
                break;

            case R.id.linear_prev_round:
                if (groups == null || groups.size()== 0) {
                    break;
                }
                // Moves back only from index 1 or higher; index 0 shows the first-round toast.
                if (roundIndex > 0 && roundIndex < groups.size()) {
                    roundIndex --;
                    groupId = groups.get(roundIndex).getGroup_id();
                    reload();
                } else {
                    AppUtils.showToast("已到当前赛季第一轮比赛！");
                }
                break;

            case R.id.linear_current_round:
                if (groups == null || groups.size()== 0) {
                    break;
                }
                // The picker is built only by showRoundPicker after a successful response, so
                // before that reopenRoundPicker does nothing. The picker's dismiss listener
                // collapses the rotated icon again.
                reopenRoundPicker();
                ViewRotator.expand(selectIcon);
                break;

            default:
                break;
        }

    }

    @Override
    public void hasMore() {
        // Resetting to DEFAULT_GROUP lets the next response choose its own flagged round instead
        // of sending a group id that belonged to the previous season.
        groupId = DEFAULT_GROUP;
        reload();
    }

    @Override
    public void reload() {
        // No request is made without a league id; season and groupId are sent as they are.
        if (TextUtils.isEmpty(leagueId)) {
            return;
        }
        requestSchedule(leagueId, season, groupId);
    }

    /**
     * Creates the picker once; after each response it only refreshes the round names and the
     * preselected index, and it does not show the picker.
     */
    private void showRoundPicker() {
        if (roundNames == null || roundNames.size() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (roundPicker == null) {
            roundPicker = new OptionsPickerView<>(getActivity());
            roundPicker.setTitle("");
            roundPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Choosing the round already shown does nothing. Otherwise the label updates
                    // at once and groupId follows the new index before the reload.
                    if (roundIndex != options1) {
                        roundIndex = options1;
                        if (roundNames != null && roundNames.size() > 0) {
                            if (roundIndex < roundNames.size()) {
                                roundText.setText(roundNames.get(roundIndex));
                            }
                        }
                        if (groups != null) {
                            if (roundIndex < groups.size()) {
                                groupId = groups.get(roundIndex).getGroup_id();
                            }
                        }
                        reload();
                    }
                }
            });
            roundPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ViewRotator.collapse(selectIcon);
                }
            });
        }
        roundPicker.setPicker(roundNames);
        roundPicker.setSelectOptions(roundIndex, 0, 0);
        roundPicker.setCyclic(false);
    }

    private void reopenRoundPicker() {
        if (roundPicker == null) {
            return;
        }
        // Syncs the wheel with roundIndex again, since the previous/next buttons may have changed
        // it since the picker was last shown.
        roundPicker.setSelectOptions(roundIndex, 0, 0);
        roundPicker.show();
    }

    /**
     * Rebuilds roundNames and decides which round is current. While groupId is DEFAULT_GROUP, the
     * round flagged "1" wins: for rounds [A, B(flag 1), C], roundIndex becomes 1 and groupId
     * becomes B's id. Otherwise the round at the kept roundIndex is used. If no round matches, the
     * label is set to empty text and groupId keeps its value.
     */
    private void bindGroups(ArrayList<DataCupGroupItem> group) {
        roundNames = new ArrayList<>();
        // An empty or missing list leaves roundNames empty and does not change the round bar's
        // visibility.
        if (group == null || group.isEmpty()) {
            return;
        }
        String currentRoundText = "";
        for (int i = 0; i < group.size(); i ++) {
            DataCupGroupItem item = group.get(i);
            String roundText = item.getGroup_name();
            String group_flag = item.getGroup_flag();
            roundNames.add(roundText);
            if (DEFAULT_GROUP.equals(groupId)) {
                if ("1".equals(group_flag)) {
                    roundIndex = i;
                    currentRoundText = item.getGroup_name();
                    groupId = item.getGroup_id();
                }
            } else {
                if (roundIndex == i) {
                    currentRoundText = item.getGroup_name();
                    groupId = item.getGroup_id();
                }
            }
        }
        roundLayout.setVisibility(View.VISIBLE);
        roundDivider.setVisibility(View.VISIBLE);
        roundText.setText(currentRoundText);
    }

    /**
     * Flattens matches into rows, adding a header row (viewType 0) before each match whose
     * non-blank group name differs from the last header. Group names A, A, B give header A, match,
     * match, header B, match. A, blank, A gives only one header, because a blank name neither adds
     * a header nor resets lastGroupName.
     */
    private ArrayList<ScheduleRow> buildItems(ArrayList<DataCupScheduleItem> scheduleItems) {
        ArrayList<ScheduleRow> items = new ArrayList<>();
        if (scheduleItems != null && scheduleItems.size() > 0) {
            String lastGroupName = null;      // 最后绑定的分组名称数据
            for (DataCupScheduleItem scheduleItem : scheduleItems) {
                String groupName = scheduleItem.getGroup_name();
                if (groupName != null && !TextUtils.isEmpty(groupName.trim())) {
                    // 有分组名称数据
                    if (TextUtils.isEmpty(lastGroupName) || !lastGroupName.equals(groupName)) {
                        // 该分组还没与比赛落点
                        lastGroupName = scheduleItem.getGroup_name();
                        ScheduleRow groupItem = new ScheduleRow();
                        groupItem.viewType = 0;
                        groupItem.groupName = groupName;
                        items.add(groupItem);
                    }
                }

                ScheduleRow item = new ScheduleRow();
                item.viewType = 1;
                item.matchItem = scheduleItem;
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public boolean onBackPressed() {
        // An open round picker takes the back press before the base class can cancel a refresh.
        if (roundPicker != null && roundPicker.isShowing()) {
            roundPicker.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * The callbacks wrap the request in the list's refresh indicator: onBeforeRequest starts it
     * and onFinish stops it.
     */
    private void requestSchedule(String sclassId, final String seasonId, String groupId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/cupsaicheng"});
        params.put("sclass_id", sclassId);
        params.put("season", seasonId);
        params.put("group_id", groupId);
        HttpRequest request = new HttpRequest(url, pageName, params, new DataCupMatchEntity(), 0);
        request.build().execute(new EntityResponseHandler() {

            @Override
            public void onFinish(int id) {
                stopLoading();
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                startLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                DataCupMatchEntity cupMatchEntity = (DataCupMatchEntity) entity;
                if (cupMatchEntity != null) {
                    // Only errno 0 replaces groups and rows. Any other code keeps the current list
                    // and shows the server's message, or the default error text.
                    if (cupMatchEntity.getErrno() == 0) {
                        // 请求成功
                        if (cupMatchEntity.getData() != null) {
                            ArrayList<DataCupScheduleItem> saicheng = cupMatchEntity.getData().getSaicheng();
                            groups = cupMatchEntity.getData().getGroup();
                            // bindGroups must run before showRoundPicker, because the picker reads
                            // the roundNames and roundIndex that bindGroups sets.
                            bindGroups(groups);
                            showRoundPicker();
                            if (adapter != null) {
                                // Rows are replaced, not appended, so each round lists only its
                                // own matches.
                                adapter.clear();
                                adapter.addAll(buildItems(saicheng));
                            }
                        }
                    } else {
                        AppUtils.showToastOrDefault(cupMatchEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Runs after every response that reaches onSuccess, including error codes, so an
                // empty list shows its empty text instead of the loading text.
                showListEmptyText();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                // On failure only the empty-text style is applied; rows from the last successful
                // round stay in place.
                finishLoadMore();
            }
        });
    }
}
