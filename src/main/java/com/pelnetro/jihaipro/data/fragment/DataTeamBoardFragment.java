/*
 * Shows a league team ranking beside a list of ranking kinds: the left list holds the kinds and
 * the main list holds the teams for the selected kind. The first request sends an empty rank_type;
 * its response fills the kind list once and marks the kind the server answered with. Tapping a
 * kind clears the teams and requests that kind's key. The rankLoaded flag, reset on each view
 * creation, keeps later responses from overwriting the kind list.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.databank.FootballTeamActivity;
import com.pelnetro.jihaipro.adapter.RankTypeAdapter;
import com.pelnetro.jihaipro.adapter.TeamBoardAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataRankType;
import com.pelnetro.jihaipro.entity.json.DataTeamBoardEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.RefreshListView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 数据银行-联赛-球队榜
 */

public class DataTeamBoardFragment extends BaseLeagueFragment<DataTeamBoardEntity.DataTeamItem> {

    /**
     * Left-hand list of ranking kinds; it is made visible only once a response brings a non-empty
     * set of kinds.
     */
    private ListView rankListView;
    private RankTypeAdapter rankAdapter;
    /**
     * True once the kinds list has been filled. After that, later responses leave the kinds alone,
     * and the returned kind is marked only while this is true.
     */
    private boolean rankLoaded = false;

    public static DataTeamBoardFragment newInstance(String leagueId) {
        DataTeamBoardFragment fragment = new DataTeamBoardFragment();
        Bundle args = new Bundle();
        args.putString("league_id", leagueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateViewNoContainer(R.layout.fragment_data_team_board, inflater, null, null, null);
        rankListView = (ListView) contentView.findViewById(R.id.left_list);
        rankAdapter = new RankTypeAdapter(null);
        rankListView.setAdapter(rankAdapter);
        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap sends that kind's key as rank_type. For example, tapping the third kind
                // (position 2) clears the teams, requests with its key, and checks position 2
                // right away, before the response arrives.
                DataRankType rankType = rankAdapter.getItem(position);
                if(adapter != null) {
                    adapter.clear();
                }
                requestTeamRank(leagueId, season, rankType.getKey());
                rankAdapter.setCheckedIndex(position);
            }
        });
        // Reset with every new view, because the fresh rankAdapter starts empty and must be filled
        // again by the next response.
        rankLoaded = false;
        refreshListView = (RefreshListView) contentView.findViewById(R.id.refresh_list);
        refreshListView.setLoadMoreEnabled(false);
        refreshListView.setOnPullRefreshListener(new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        refreshListView.setOnEmptyViewClickListener(new RefreshListView.OnEmptyViewClickListener() {
            @Override
            public void onEmptyViewClick(View view) {
                reload();
            }
        });
        refreshListView.showLoadingEmptyText();
        if(adapter == null) {
            adapter = new TeamBoardAdapter(null);
        }
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataTeamBoardEntity.DataTeamItem team = adapter.getItem(position);
                FootballTeamActivity.start(getActivity(), team.getTeam_id(), team.getTeam_name());
            }
        });
        refreshListView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void reload() {
        // Needs a league id; without one, refresh gestures do nothing.
        if(TextUtils.isEmpty(leagueId)) {
            return;
        }
        // An empty rank type is what lets onSuccess mark the kind named in the response, so a
        // reload drops any kind the user had picked.
        requestTeamRank(leagueId, season, "");
    }

    /**
     * rankType is final so the posted runnable can test it; an empty value means the caller did
     * not pick a kind.
     */
    private void requestTeamRank(String leagueId, String season, final String rankType) {
        final HashMap<String, String> params = BaseEntity.createPublicParams();
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/teamRank"});
        params.put("sclass_id", leagueId);
        params.put("season", season);
        params.put("rank_type", rankType);
        HttpRequest request = new HttpRequest(requestUrl, pageName, params, new DataTeamBoardEntity(), 0);
        request.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFinish(int type) {
                stopLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int type) {
                finishLoadMore();
            }

            @Override
            public void onBeforeRequest(Response response, int type) {
                startLoading();
            }

            @Override
            public void onSuccess(IEntity result, int type) {
                final DataTeamBoardEntity entity = (DataTeamBoardEntity) result;
                if(entity != null) {
                    if(entity.getErrno() == 0) {
                        final DataTeamBoardEntity.DataTeam data = entity.getData();
                        if(data != null) {
                            // The kinds list is filled only by the first response that carries
                            // kinds. An empty or null list leaves rankLoaded false, so the next
                            // response can try again.
                            if(!rankLoaded) {
                                List<DataRankType> rankTypes = data.getRank_types();
                                if(rankTypes != null && rankTypes.size() > 0) {
                                    rankAdapter.replaceAll(rankTypes);
                                    rankLoaded = true;
                                    rankListView.setVisibility(View.VISIBLE);
                                }
                            }
                            // Filling the teams is queued with View.post, so it runs later on the
                            // UI thread, after this callback has returned and after the kinds were
                            // replaced above.
                            rankListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    DataTeamBoardEntity.DataTeamList teamList = data.getList();
                                    if(teamList != null) {
                                        // Only a request without a chosen kind marks the returned
                                        // kind; after a tap, the kinds adapter has already checked
                                        // the tapped row.
                                        if(TextUtils.isEmpty(rankType)) {
                                            //选中回传的rank type
                                            DataRankType rankType = teamList.getRank_type();
                                            if(rankLoaded) {
                                                rankAdapter.setCheckedType(rankType);
                                            }
                                        }
                                        //填充球队数据
                                        List<DataTeamBoardEntity.DataTeamItem> teamItems = teamList.getList();
                                        if(adapter != null) {
                                            // replaceAll swaps the whole team list, so no rows
                                            // from a previous kind remain.
                                            adapter.replaceAll(teamItems);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // Error responses keep the current rows and show the server message, with
                        // the generic request error as the fallback.
                        AppUtils.showToastOrDefault(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Runs on every success callback, before the posted runnable fills the teams.
                showListEmptyText();
            }
        });
    }
}
