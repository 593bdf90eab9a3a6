/*
 * Fetches a per-team table for the inherited league id and season, lists it, and opens the team
 * page when a row is tapped. The view wires pull-to-refresh and the empty-view tap to reload,
 * which sends one request. The response handler drives the inherited loading hooks and, on errno
 * 0, swaps the adapter contents wholesale. Load-more is off, so each load replaces the whole list.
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
import com.pelnetro.jihaipro.adapter.SizeAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataSizeEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 数据银行-联赛-大小球数据
 */

public class DataSizeFragment extends BaseLeagueFragment<DataSizeEntity.DataSizeItem> {

    /**
     * Only the league id goes into the arguments, under the "league_id" key; nothing here sets a
     * season.
     */
    public static DataSizeFragment newInstance(String leagueId) {
        DataSizeFragment fragment = new DataSizeFragment();
        Bundle args = new Bundle();
        args.putString("league_id", leagueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateViewNoContainer(R.layout.fragment_data_size_list, inflater, null, null, null);
        refreshListView = (RefreshListView) contentView.findViewById(R.id.refresh_list);
        // Load-more is switched off because onSuccess replaces the whole list each time and the
        // request carries no page parameter.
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
        // An existing adapter is kept, so a recreated view rebinds to the rows already loaded
        // instead of starting empty.
        if(adapter == null) {
            adapter = new SizeAdapter(null);
        }
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows, so the header count is subtracted. For
                // example, with one header, tapping position 3 reads adapter item 2, and a tap on
                // the header itself (index -1) or past the end is ignored.
                int index = position - refreshListView.getHeaderViewsCount();
                if(adapter == null || index < 0 || index >= adapter.getCount()) {
                    return;
                }
                DataSizeEntity.DataSizeItem item = adapter.getItem(index);
                if(item != null) {
                    FootballTeamActivity.start(getActivity(), item.getTeam_id(), item.getTeam_name());
                }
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
        // Without a league id there is nothing to request, so pull-to-refresh and empty-view taps
        // do nothing until one is set.
        if(TextUtils.isEmpty(leagueId)) {
            return;
        }
        requestData(leagueId, season);
    }

    private void requestData(String leagueId, String season) {
        // Starts from the shared public parameter map and adds the league id as sclass_id plus the
        // season; a null season goes into the map as is.
        final HashMap<String, String> params = BaseEntity.createPublicParams();
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/daxiao"});
        params.put("sclass_id", leagueId);
        params.put("season", season);
        HttpRequest request = new HttpRequest(requestUrl, pageName, params, new DataSizeEntity(), 0);
        request.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFinish(int type) {
                // Ends the loading state, pairing with the startLoading call made in
                // onBeforeRequest.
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
                DataSizeEntity entity = (DataSizeEntity) result;
                if(entity != null) {
                    // errno 0 marks success: the list is cleared and refilled with the returned
                    // items, so rows from an earlier load never remain. Any other errno keeps the
                    // current rows and shows the server message through showToastOrDefault, with
                    // the generic request error text as the fallback.
                    if(entity.getErrno() == 0) {
                        ArrayList<DataSizeEntity.DataSizeItem> items = entity.getData();
                        if(adapter != null) {
                            adapter.clear();
                            adapter.addAll(items);
                        }
                    } else {
                        AppUtils.showToastOrDefault(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Runs on every success callback, including a null entity or a nonzero errno, so
                // the empty state is updated however the response turned out.
                showListEmptyText();
            }
        });
    }
}
