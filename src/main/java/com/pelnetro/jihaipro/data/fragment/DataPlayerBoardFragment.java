/*
 * Shows a two-pane player ranking: rank types in the left list and players in the right. reload
 * asks /match/playerRank with an empty rank_type. The first response that carries rank types fills
 * the left list once, and that response's own rank type becomes the checked item. Tapping a type
 * clears the players and requests that type. Each successful response replaces the player list
 * inside a Runnable posted to the left list.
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
import com.pelnetro.jihaipro.adapter.PlayerRankingAdapter;
import com.pelnetro.jihaipro.adapter.RankTypeAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataPlayerBoardEntity;
import com.pelnetro.jihaipro.entity.json.DataRankType;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.RefreshListView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 球员榜的数据列表
 */
public class DataPlayerBoardFragment extends BaseLeagueFragment<DataPlayerBoardEntity.DataPlayerItem> {
    private ListView leftList;
    private RankTypeAdapter rankAdapter;
    /**
     * Set once the left list is filled, so later responses leave the rank types alone; reset in
     * createView because each new view gets a fresh, empty RankTypeAdapter.
     */
    private boolean rankTypesLoaded = false;

    public static DataPlayerBoardFragment newInstance(String leagueId) {
        DataPlayerBoardFragment fragment = new DataPlayerBoardFragment();
        Bundle args = new Bundle();
        args.putString("league_id", leagueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View unpatchContentView = inflateViewNoContainer(R.layout.fragment_data_player_board, inflater, null, null, null);
        leftList = (ListView) unpatchContentView.findViewById(R.id.left_list);
        // Created anew for every view, unlike the player adapter, which is kept across recreation.
        rankAdapter = new RankTypeAdapter(null);
        leftList.setAdapter(rankAdapter);
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old players are cleared first, so they are not shown under the new type
                // while its request runs, and the tapped row is marked checked at once.
                DataRankType dataRankType = rankAdapter.getItem(position);
                if (adapter != null) {
                    adapter.clear();
                }
                requestPlayerBoard(leagueId, season, dataRankType.getKey());
                rankAdapter.setCheckedIndex(position);
            }
        });
        // The RankTypeAdapter above is empty again, so the next success must refill it.
        rankTypesLoaded = false;
        refreshListView = (RefreshListView) unpatchContentView.findViewById(R.id.refresh_list);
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
        if (adapter == null) {
            adapter = new PlayerRankingAdapter(null);
        }
        refreshListView.setAdapter(adapter);
        return unpatchContentView;
    }

    @Override
    public void reload() {
        if (TextUtils.isEmpty(leagueId)) {
            return;
        }
        // An empty rank_type requests the default ranking; the response then tells which type to
        // check in the left list.
        requestPlayerBoard(leagueId, this.season, "");
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * rankType is final so the posted Runnable can test whether this was the default request.
     */
    private void requestPlayerBoard(String sclassId, String season, final String rankType) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/playerRank"});
        params.put("sclass_id", sclassId);
        params.put("season", season);
        params.put("rank_type", rankType);
        new HttpRequest(url, this.pageName, params, new DataPlayerBoardEntity(), 0).build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response response, int errorCode) {
                        startLoading();
                    }

                    @Override
                    public void onSuccess(IEntity entity, int errorCode) {
                        DataPlayerBoardEntity playerBoardEntity = (DataPlayerBoardEntity) entity;
                        if (playerBoardEntity != null) {
                            if (playerBoardEntity.getErrno() == 0) {
                                final DataPlayerBoardEntity.DataPlayer data = playerBoardEntity.getData();
                                if (data != null) {
                                    // A null or empty type list leaves rankTypesLoaded false, so
                                    // the next successful response tries again.
                                    if (!rankTypesLoaded) {
                                        List<DataRankType> rankTypeList = data.getRank_types();
                                        if (rankTypeList != null && rankTypeList.size() > 0) {
                                            rankAdapter.replaceAll(rankTypeList);
                                            rankTypesLoaded = true;
                                            // The left list is made visible only once it has types
                                            // to show.
                                            leftList.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Runs later on the list's message queue, so showListEmptyText
                                    // below is called before the player list is replaced.
                                    leftList.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DataPlayerBoardEntity.DataPlayerList dataPlayerList = data.getList();
                                            if (dataPlayerList != null) {
                                                // Only the default request takes its checked type
                                                // from the response; for a tapped type,
                                                // setCheckedIndex has already marked the row.
                                                if (TextUtils.isEmpty(rankType)) {
                                                    DataRankType checkedRankType = dataPlayerList.getRank_type();
                                                    if (rankTypesLoaded) {
                                                        rankAdapter.setCheckedType(checkedRankType);
                                                    }
                                                }
                                                List<DataPlayerBoardEntity.DataPlayerItem> list = dataPlayerList.getList();
                                                if (adapter != null) {
                                                    // replaceAll swaps the whole player list; a null
                                                    // inner list leaves the adapter untouched.
                                                    adapter.replaceAll(list);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // A non-zero errno shows the server message as a toast, or
                                // request_error when the message is empty.
                                AppUtils.showToastOrDefault(playerBoardEntity.getErrmsg(),
                                        getString(R.string.request_error));
                            }
                        }
                        showListEmptyText();
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int errorCode) {
                        // Only the load-more state is finished; onFinish stops the loading state.
                        finishLoadMore();
                    }

                    @Override
                    public void onFinish(int errorCode) {
                        stopLoading();
                    }
                });
    }

}
