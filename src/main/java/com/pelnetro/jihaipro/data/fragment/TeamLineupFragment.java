/*
 * Shows a team's player lineup as one unpaged list. loadData fetches the lineup once for the given
 * team id, and a successful response fills both the header view and the list rows.
 * buildLineupItems turns the flat player array into PlayerListAdapter rows. Head coaches get at
 * most one viewType 1 header, and their viewType 2 rows stay in place. Every other position gets a
 * viewType 0 header before each run of same-position players (viewType 3 rows), and each run is
 * sorted with the PlayerListItem comparator.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.PlayerListAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.TeamPlayerEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.recommend.TeamLineupHeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 球员阵容fragment
 */
public class TeamLineupFragment extends TeamBaseFragment {
    /**
     * Created in onCreateHeader. onSuccess checks it for null before passing it the lineup data.
     */
    private TeamLineupHeaderView headerView;

    public static TeamLineupFragment newInstance() {
        TeamLineupFragment fragment = new TeamLineupFragment();
        return fragment;
    }

    @Override
    protected void onCreateHeader(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        super.onCreateHeader(inflater, rootView, savedInstanceState);
        headerView = new TeamLineupHeaderView(getActivity(), null);
        // Added as a list header, so it scrolls with the player rows and counts as a list
        // position.
        listView.addHeaderView(headerView.getContentView());
    }

    @Override
    protected void onViewReady(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        super.onViewReady(inflater, rootView, savedInstanceState);
        // The lineup arrives in a single response with no paging, so load-more is switched off.
        listView.setLoadMoreEnabled(false);
    }

    @Override
    protected BaseDataAdapter createAdapter() {
        return createLineupAdapter();
    }

    @Override
    protected void loadData(String itemId) {
        requestLineup(itemId);
    }
    /**
     * 请求球员阵容列表
     */
    private void requestLineup(String teamId) {
        // The shared request parameters plus the team id, sent to the lineup path on the data
        // host.
        HashMap<String, String> map = BaseEntity.createPublicParams();
        map.put("team_id", teamId);
        String urlTemp = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/team/lineup"});

        new HttpRequest(urlTemp, pageName, map, new TeamPlayerEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                // Loading and empty-text changes are limited to the first page, as in the failure
                // and success callbacks below.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                if (isFirstPage()) {
                    NetworkUtils.showEmptyOrErrorText(emptyText3);
                }
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                TeamPlayerEntity teamEntity = (TeamPlayerEntity) response;
                if (teamEntity != null) {
                    // An errno of 0 means success. Any other value logs the server message,
                    // falling back to the generic request-error string.
                    if (teamEntity.getErrno() == 0) {
                        if (headerView != null) {
                            headerView.setData(teamEntity.getData());
                        }
                        // buildLineupItems returns null when the data or its player list is null
                        // or empty, and that null goes straight to updateList.
                        updateList(buildLineupItems(teamEntity.getData()));
                    } else {
                        log(teamEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // After any success callback, including one with an error errno, the empty text
                // switches from the loading message to the plain empty message.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }
    /**
     * Walks the players in server order and tracks the current position run in lastPlace. On a
     * position change, the previous run is sorted, its first row is flagged isLastInGroup, the run
     * is appended, and a header for the new position follows. Example: positions A, A, B give
     * header A, two sorted A rows, header B, then one B row. Head coaches bypass grouping and are
     * appended where they occur.
     */
    private List<PlayerListAdapter.PlayerListItem> buildLineupItems(TeamPlayerEntity.TeamPlayerData teamPlayerData) {
        List<PlayerListAdapter.PlayerListItem> list = null;
        if(null != teamPlayerData && null != teamPlayerData.getList() && 0 != teamPlayerData.getList().size()) {
            list = new ArrayList<>();
            ArrayList<TeamPlayerEntity.TeamPlayerListItem> items = teamPlayerData.getList();
            List<PlayerListAdapter.PlayerListItem> groupItems = new ArrayList<>();
            String lastPlace = null;
            String lastJobId = null;
            for (TeamPlayerEntity.TeamPlayerListItem item : items) {
                //当前主教练数据为空，则直接跳过
                String curPlace = item.getPlace();
                if("主教练".equals(curPlace)){//主教练
                    if(TextUtils.isEmpty(item.getPlayer_name_j()) && TextUtils.isEmpty(item.getPlayer_icon())) {
                        continue;
                    }
                }
                if("主教练".equals(curPlace)) {
                    // lastJobId is only set here, so the coach header appears once even when coach
                    // entries are not adjacent.
                    if (TextUtils.isEmpty(lastJobId)) {
                        PlayerListAdapter.PlayerListItem headerItem = new PlayerListAdapter.PlayerListItem();
                        headerItem.viewType = 1;
                        headerItem.title = curPlace;
                        list.add(headerItem);
                        lastJobId = curPlace;
                    }
                    PlayerListAdapter.PlayerListItem playerListItem2 = new PlayerListAdapter.PlayerListItem();
                    playerListItem2.viewType = 2;
                    playerListItem2.playerInfo = item;
                    list.add(playerListItem2);
                } else {
                    // A header starts at the first non-coach player and at every position change.
                    // A position that reappears after a different one gets a second header.
                    if (TextUtils.isEmpty(lastPlace) || !lastPlace.equals(curPlace)) {
                        if(groupItems.size() > 0) {
                            if(groupItems.size() > 1) {
                                try {
                                    // The comparator is a fresh PlayerListItem. Any exception from
                                    // sorting is printed, and the run is still appended.
                                    Collections.sort(groupItems, new PlayerListAdapter.PlayerListItem());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The flag goes on whichever row is first after sorting.
                            groupItems.get(0).isLastInGroup = true;
                        }
                        list.addAll(groupItems);
                        groupItems = new ArrayList<>();
                        PlayerListAdapter.PlayerListItem headerItem = new PlayerListAdapter.PlayerListItem();
                        headerItem.viewType = 0;
                        headerItem.title = curPlace;
                        list.add(headerItem);
                        lastPlace = curPlace;
                    }
                    PlayerListAdapter.PlayerListItem playerListItem = new PlayerListAdapter.PlayerListItem();
                    playerListItem.viewType = 3;
                    playerListItem.playerInfo = item;
                    groupItems.add(playerListItem);
                }
            }
            // The final run has no later position change to flush it, so it is sorted, flagged and
            // appended here.
            if(groupItems.size() > 0) {
                if(groupItems.size() > 1) {
                    try {
                        Collections.sort(groupItems, new PlayerListAdapter.PlayerListItem());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                groupItems.get(0).isLastInGroup = true;
            }
            list.addAll(groupItems);
        }
        return list;
    }

    /**
     * The adapter starts with no data; rows arrive later through updateList.
     */
    protected PlayerListAdapter createLineupAdapter() {
        return new PlayerListAdapter(null);
    }
}
