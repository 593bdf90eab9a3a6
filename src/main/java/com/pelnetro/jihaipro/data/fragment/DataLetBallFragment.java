/*
 * Lists one league's 让球 records for one season in a pull-to-refresh list with no load-more. A
 * pull, a tap on the empty view and the base class all go through reload, which posts sclass_id
 * and season to /match/panlu. A successful response replaces the adapter contents with the
 * returned items. Tapping a row opens that team's page. The adapter survives view recreation, so
 * rows from the last response stay until the next one arrives.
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
import com.pelnetro.jihaipro.adapter.LetBallAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataLetBallEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 让球数据列表
 */
public class DataLetBallFragment extends BaseLeagueFragment<DataLetBallEntity.DataLetBallItem> {

    /**
     * The league id is stored under "league_id" for the base class to read back.
     */
    public static DataLetBallFragment newInstance(String leagueId) {
        DataLetBallFragment fragment = new DataLetBallFragment();
        Bundle args = new Bundle();
        args.putString("league_id", leagueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View unpatchContentView = inflateViewNoContainer(R.layout.fragment_data_let_ball_list, inflater, null, null, null);
        refreshListView = (RefreshListView) unpatchContentView.findViewById(R.id.refresh_list);
        // There is no paging: every request asks for the whole season, and a success replaces the
        // list.
        refreshListView.setLoadMoreEnabled(false);
        refreshListView.setOnPullRefreshListener(new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        /**无数据点击重试*/
        refreshListView.setOnEmptyViewClickListener(new RefreshListView.OnEmptyViewClickListener() {
            @Override
            public void onEmptyViewClick(View view) {
                reload();
            }
        });
        refreshListView.showLoadingEmptyText();
        // Reused when the view is rebuilt, so the list keeps its rows; a new adapter starts empty.
        if (adapter == null) {
            adapter = new LetBallAdapter(null);
        }
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows, so they are subtracted. With one header, a
                // tap at position 3 maps to item 2, and taps on headers or footers fall outside
                // the range and are ignored.
                position -= refreshListView.getHeaderViewsCount();
                if (adapter != null && position >= 0 && position < adapter.getCount()) {
                    DataLetBallEntity.DataLetBallItem letBallItem = adapter.getItem(position);
                    if (letBallItem != null) {
                        FootballTeamActivity.start(getActivity(), letBallItem.getTeam_id(), letBallItem.getTeam_name());
                    }
                }
            }
        });
        refreshListView.setAdapter(adapter);
        return unpatchContentView;
    }

    @Override
    public void reload() {
        // Without a league id no request is made, and the list keeps its loading text.
        if (TextUtils.isEmpty(leagueId)) {
            return;
        }
        requestLetBall(leagueId, this.season);
    }

    private void requestLetBall(String sclassId, String season) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/panlu"});
        params.put("sclass_id", sclassId);
        params.put("season", season);
        // The response is parsed into a new DataLetBallEntity. The loading state starts in
        // onBeforeRequest and is stopped in onFinish.
        new HttpRequest(url, pageName, params, new DataLetBallEntity(), 0).build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response response, int errorCode) {
                        startLoading();
                    }

                    @Override
                    public void onSuccess(IEntity entity, int errorCode) {
                        DataLetBallEntity letBallEntity = (DataLetBallEntity) entity;
                        if (letBallEntity != null) {
                            // errno 0 means success; clear followed by addAll swaps in the new
                            // list. Any other errno shows the server message as a toast, or
                            // request_error when the message is empty.
                            if (letBallEntity.getErrno() == 0) {
                                ArrayList<DataLetBallEntity.DataLetBallItem> data = letBallEntity.getData();
                                if (adapter != null) {
                                    adapter.clear();
                                    adapter.addAll(data);
                                }
                            } else {
                                AppUtils.showToastOrDefault(letBallEntity.getErrmsg(),
                                        getString(R.string.request_error));
                            }
                        }
                        // Runs on every success path, including a null entity or an error errno,
                        // so the empty-list text reflects whatever the adapter now holds.
                        showListEmptyText();
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int errorCode) {
                        // Only the load-more state is finished here; ending the loading state is
                        // left to onFinish.
                        finishLoadMore();
                    }

                    @Override
                    public void onFinish(int errorCode) {
                        stopLoading();
                    }
                });
    }

    @Override
    public void onClick(View view) {

    }
}
